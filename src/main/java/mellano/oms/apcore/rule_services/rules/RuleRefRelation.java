/*
 * Represents a reference relation between a dominant and a subordinate rule tree node, taken from
 * a product-tree reference relation and optionally tied to an ApAssociation. One of the
 * _ruleRefRelation initializers must run before use; it stores the nodes and resolves the PC
 * Relation from the relation id and version id. Methods that need association data delegate to the
 * association when one is set and otherwise return fixed defaults (OR state, null ids, the object
 * itself). Failures in the wrapped calls are not thrown: they are pushed as message 3009 onto the
 * session message stack and a neutral value is returned.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.rule_services.om.ProductTreeRefRelation;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

public abstract class RuleRefRelation extends RuleBase implements
                                                                           RuleInterface {
    public static final String atch$RuleRefRelation$NoTransaction = "yes";
    public static final String atch$RuleRefRelation$PrimaryKey = "ObjName";

    private ProductTreeRefRelation refRelation;
    private RuleTreeNode dominant;
    private RuleTreeNode subordinate;
    private Relation pcRelation;
    /**
     * Null when the three-argument initializer was used; every association-backed getter below
     * checks for this.
     */
    private ApAssociation association;

    /**
     * Loads a persisted instance by primary key through the data manager; the key field is named
     * by the PrimaryKey constant above.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RuleRefRelation.class,
                                                                    pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(RuleRefRelation.class,
                                                          pk);
    }

    /**
     * Initializes the reference relation and resolves its PC relation.
     */
    public void _ruleRefRelation(ProductTreeRefRelation refRelation,
                                 ApAssociation association,
                                 RuleTreeNode dominant,
                                 RuleTreeNode subordinate) {
        this.refRelation = refRelation;
        this.dominant = dominant;
        this.subordinate = subordinate;
        this.association = association;
        // The PC relation is resolved only here, so a later setRefRelation swaps the reference
        // relation but keeps this resolved Relation.
        this.pcRelation =
                Relation.getRelationByRidAndVid(refRelation.getRelationId(),
                                                refRelation.getRelationVerId());
    }

    /**
     * Same as the other initializer but without an association, which leaves the
     * association-backed getters returning their defaults.
     */
    public void _ruleRefRelation(ProductTreeRefRelation refRelation,
                                 RuleTreeNode dominant, 
                                 RuleTreeNode subordinate) {
        this.refRelation = refRelation;
        this.dominant = dominant;
        this.subordinate = subordinate;
        this.pcRelation =
                Relation.getRelationByRidAndVid(refRelation.getRelationId(),
                                                refRelation.getRelationVerId());
    }

    public ProductTreeRefRelation refRelation() {
        return refRelation;
    }

    public void setRefRelation(ProductTreeRefRelation refRelation) {
        this.refRelation = refRelation;
    }

    public RuleTreeNode getDominant() {
        return dominant;
    }

    public void setDominant(RuleTreeNode dominant) {
        this.dominant = dominant;
    }

    public RuleTreeNode getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(RuleTreeNode subordinate) {
        this.subordinate = subordinate;
    }

    @Override
    public Relation getPCRelation() {
        return pcRelation;
    }

    @Override
    public RuleAuxInterface getSubordinateItemExt() {
        return getSubordinate();
    }

    public ApAssociation getAssociation() {
        return association;
    }

    @Override
    public APStateTP.APState getVersionStateExt() {
        // With no association the relation is treated as being in the OR version state.
        if (association != null) {
            return association.getVersionStateVal();
        }
        return APStateTP.OR;
    }

    public OmOrderAction getOrderAction() {
        if (association != null) {
            return association.getOrderAction();
        }
        return null;
    }

    @Override
    public String getAPId() {
        if (association != null) {
            return association.getAPId();
        }
        return null;
    }

    @Override
    public String getVersionIdVal() {
        if (association != null) {
            return association.getVersionIdVal();
        }
        return null;
    }

    /* Instance ID built from the dominant and subordinate instance IDs */
    @Override
    public String getInstanceId() {
        // Both nodes must be set; for instance ids "A1" and "B2" the result is "A1__B2".
        return dominant.getProductNode().getinstanceId() + "__" +
                subordinate.getProductNode().getinstanceId();
    }

    @Override
    public OmOrderAction getOrderActionVal() {
        if (association != null) {
            return association.getOrderAction();
        }
        return null;
    }

    @Override
    public RuleInterface getNewVersionForRuleExt(PcExpression iExpression,
                                                 boolean iParentDirection,
                                                 ApItemHolder ioDominant,
                                                 ApItemHolder ioSubordinate,
                                                 BooleanHolder ioPerformAction) {
        try {
            // Without an association there is nothing to re-version, so this relation itself
            // stands as the new version.
            if (association == null) {
                return this;
            }
            return association.getNewVersionForRuleExt(iExpression,
                                                       iParentDirection,
                                                       ioDominant, ioSubordinate,
                                                       ioPerformAction);
        } catch (Exception e) {
            // On failure the error goes to the session stack and null is returned, so callers must
            // handle a null relation.
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public RuleAuxInterface getDominantItemForRule() {
        return getDominant();
    }

    /**
     * Wraps the inherited accessor so a failure yields null plus a stack message rather than an
     * exception.
     */
    public PcExpression getNotCompliantRuleVal() {
        try {
            return getnotCompliantRule();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public void setNotCompliantRuleVal(PcExpression newval) {
        try {
            setnotCompliantRule(newval);
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    @Override
    public ListSet getAllNotCompliantRulesVal() {
        try {
            return getallNotCompliantRules();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // An empty set on failure lets callers iterate the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    @Override
    public void setAllNotCompliantRulesVal(ListSet newval) {
        try {
            setallNotCompliantRules(newval);
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    @Override
    public void addAllNotCompliantRules(ListSet newval) {
        try {
            // Builds the union in a new ProtectableListSet from the current rules and the new
            // ones, then stores it, rather than adding into the set returned by the getter.
            ListSet ls = new ProtectableListSet(getallNotCompliantRules());
            ls.addAll(newval);
            setallNotCompliantRules(ls);
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    @Override
    public APStatusTP.APStatus getItemStatusVal() {
        // A reference relation always reports the AC status, whatever the association holds.
        return APStatusTP.AC;
    }

    @Override
    public AssociationTypeTP.AssociationType getType() {
        try {
            Relation relation = getPCRelation();
            // No PC relation was resolved at initialization, so no association type can be given.
            if (relation == null) {
                return null;
            }
            return relation.getAssociationTypeVal();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}

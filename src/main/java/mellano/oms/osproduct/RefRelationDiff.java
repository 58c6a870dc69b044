package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.pc.Relation;

import java.util.List;

@SuppressWarnings("serial")
public abstract class RefRelationDiff extends IlEntity implements Persistent, NonTransactional {

    /**
     * These constants mark the entity as non-transactional and keyed by ObjName. This matches
     * NonTransactional and the primary-key lookups in find and create.
     */
    public static final String atch$RefRelationDiff$NoTransaction = "yes";
    public static final String atch$RefRelationDiff$PrimaryKey = "ObjName";

    //@visibility: hidden
    private ApItem comparingComponent = null;

    //@visibility: hidden
    private Relation relation = null;
    
    //@visibility: hidden
    private ApAssociation association = null;


    /**
     * The component that is references by the comparing component.
     */
    //@visibility: hidden
    //@AutoRefresh
    private ApItem referencedComponent = null;

    /**
     * What is the compatible action when comparing the relation between
     * comparingComponent and reference component at Source and Target.
     */
    //@visibility: hidden
    private int diffAction = 0;
    
    //@visibility: hidden
    private ItemDiff parentItemDiff = null;
    
    //@visibility: hidden
    /**
     * This attribute holds a Converted Compatible Action from the ObjectList.DiffAction,
     * to compare with the ItemDiff.ContextOrderAction.
     */
    private Object convertedDiffAction = null;
    
    //@visibility: hidden
    /**
     * The final status of the item
     */
    private APStatusTP.APStatus finalStatus = null;

    /**
     * Generates new RefRelationDiff entity out of the given parameters.
     * @param itemDiff The parent item difference
     * @param compItem The comparing item which references the refItem
     * @param refItem The referenced item
     * @param relation The relation between the items
     * @param association The association between the items
     * @return RefRelationDiff
     */
    private static RefRelationDiff createRefRelationDiff(ItemDiff itemDiff, ApItem compItem, ApItem refItem, Relation relation, ApAssociation association) {

        RefRelationDiff refDiffAnon = null;
        APStatusTP.APStatus calculatedStatus = null;
        
        // The diff is created as an anonymous entity. If creation yields null, no diff is
        // returned.
        refDiffAnon = (RefRelationDiff)Factory.CreateAnon(RefRelationDiff.class);

        if (refDiffAnon == null) {
            return null;
        }

        // All five references are set even when some are null. The final status is only computed
        // when association, compItem and refItem are all present; otherwise finalStatus stays
        // null.
        refDiffAnon.setAssociation(association);
        refDiffAnon.setComparingComponent(compItem);
        refDiffAnon.setParentItemDiff(itemDiff);
        refDiffAnon.setReferencedComponent(refItem);
        refDiffAnon.setRelation(relation);
        
        //Assign OS final status to each referenced component
        if ((association != null) && (compItem != null) && (refItem != null))
            {
            // itemDiff is used without a null check here. The status starts from the parent's
            // calculation for this association and the comparing item's context order action.
            calculatedStatus = itemDiff.calculateStatus(association, compItem.getContextOrderAction());
            /*
            Calculation of final status according to the item and all of its references statuses.
            In case status is Service Effecting (CE), item status is CE
            */
            if (calculatedStatus != APStatusTP.CE) {
                //and the association was not changed
                if (!((association.getVersionStateVal() == APStateTP.OR) && (association.hasChangedAttr(ApVersion._itemStatus.getName())))) {
                    if ((itemDiff.getm_sourceItem().getFinalStatusVal()==APStatusTP.CE)
                            ||
                            (refItem.getFinalStatusVal()==APStatusTP.CE)
                        ) {
                        calculatedStatus = APStatusTP.CE;
                    }
                }
            }       
            //Assign final status
            refDiffAnon.setFinalStatus(calculatedStatus);

            }

        return refDiffAnon;

    }

    /**
     * Creates RefRelationDiff according to DOMINANT or SUBORDINATE version
     * @param itemDiff must be not null
     * @param compItem must be not null
     * @param refComponent must be not null
     * @param isDominant whether the source item is the dominant side
     */
    public static RefRelationDiff createRefRelationDiff(ItemDiff itemDiff, ApItem compItem, ApItem refComponent, boolean isDominant) {

        ApAssociation association = null;
        
        // itemDiff is used before the null checks below, so it must not be null; the other
        // arguments are checked.
        ApItem sourceItem = itemDiff.getm_sourceItem();
        
        if ((compItem == null) || (refComponent == null) || (sourceItem == null)) {
            return null;
        }
        
        // Subordinate side: the first of the source item's dominant associations whose dominant
        // item has refComponent's AP id is used. Matching is by AP id, not by object identity, and
        // later matches are ignored.
        if (!isDominant) {
            List<ApAssociation> associations = sourceItem.getDomAssociations();
            if ((associations == null) || (associations.isEmpty())) {
                return null;
            }
            
            /*
             * Takes the first association in the list whose dominant item is refComponent
             */
            for (ApAssociation tempAssociation : associations)
            {
                if ((tempAssociation.getDominantItem() != null) && tempAssociation.getDominantItem().getAPIdVal().equals(refComponent.getAPIdVal())) 
                {
                    association = tempAssociation;
                    break;
                }
            }
        }
        else { //isDominant
            association = (ApAssociation) sourceItem.getAssociation(refComponent);
        }
        if (association == null) {
            return null;
        }
        
        return createRefRelationDiff(itemDiff, compItem, refComponent, association.getPCRelation(), association);
    }

    /**
     * Creates RefRelationDiff according to DOMINANT or SUBORDINATE version
     * @param itemDiff must be not null
     * @param compItem must be not null
     * @param association must be not null
     */
    public static RefRelationDiff createRefRelationDiff(ItemDiff itemDiff, ApItem compItem, ApAssociation association) {

        ApItem sourceItem = itemDiff.getm_sourceItem();

        if ((compItem == null) || (association == null) || (sourceItem == null)) {
            return null;
        }
                
        //Taking care of AP & Item versions
        association.setContextByVersion(sourceItem);
        
        //General purpose - Obtaining reference component        
        boolean isDominant = association.getDOMINANTVal().getAPIdVal().equals(sourceItem.getAPIdVal());  
        ApItem refComponent = isDominant ? association.getSubordinateItem() : association.getDominantItem();
        
        if (refComponent == null) {
            return null;
        }
        
        return createRefRelationDiff(itemDiff, compItem, refComponent, association.getPCRelation(), association);

    }
    
    /**
     * Compares the relation between the comparingComponent and the referenced component.
     * Currently always returns success.
     * @return ErrorCode
     */
    public ErrorCode calculateRefRelationDiff(){       
        return ErrorCode.successCN;
    }

    /**
     *@return ApAssociation
     */
    public ApAssociation getAssociation() {
        return this.association;
    }

    /**
     * @param association
     */
    public void setAssociation(ApAssociation association) {
        this.association = association;
    }    


    /**
     *@return ApItem
     */
    public ApItem getComparingComponent() {
        return this.comparingComponent;
    }

    /**
     * @param comparingComponent
     */
    public void setComparingComponent(ApItem comparingComponent) {
        this.comparingComponent = comparingComponent;
    }


    /**
     * @return the diffAction
     */
    public int getDiffAction() {
        return diffAction;
    }

    /**
     * @param diffAction the diffAction to set
     */
    public void setDiffAction(int diffAction) {
        this.diffAction = diffAction;
    }

    /**
     * @return the parentItemDiff
     */
    public ItemDiff getParentItemDiff() {
        return parentItemDiff;
    }

    /**
     * @param parentItemDiff the parentItemDiff to set
     */
    public void setParentItemDiff(ItemDiff parentItemDiff) {
        this.parentItemDiff = parentItemDiff;
    }

    /**
     * @return the referencedComponent
     */
    public ApItem getReferencedComponent() {
        return referencedComponent;
    }

    /**
     * @param referencedComponent the referencedComponent to set
     */
    public void setReferencedComponent(ApItem referencedComponent) {
        this.referencedComponent = referencedComponent;
    }


    /**
     * @return the relation
     */
    public Relation getRelation() {
        return relation;
    }

    /**
     * @param relation the relation to set
     */
    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    /**
     * Returns convertedDiffAction
     * @return the convertedDiffAction
     */
    public Object getConvertedDiffAction() {
        return convertedDiffAction;
    }

    /**
     * Sets the convertedDiffAction
     * @param convertedDiffAction the convertedDiffAction to set
     */
    public void setConvertedDiffAction(Object convertedDiffAction) {
        this.convertedDiffAction = convertedDiffAction;
    }


    /**
     * Returns finalStatus
     * @return the finalStatus
     */
    public APStatusTP.APStatus getFinalStatus() {
        return finalStatus;
    }

    /**
     * Sets the finalStatus
     * @param finalStatus the finalStatus to set
     */
    public void setFinalStatus(APStatusTP.APStatus finalStatus) {
        this.finalStatus = finalStatus;
    }


    /**
     * The primary key is the ObjName value, as declared by the PrimaryKey constant.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RefRelationDiff.class, pk);

    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(RefRelationDiff.class, pk);

    }


}

/*
 * Defines the operations the rules engine needs from a rule-side relation between two rule items:
 * its association type and PC relation, its version state, ids and order action, its dominant and
 * subordinate items, an association check, and a record of the rules it is not compliant with.
 * RuleRefRelation implements it, answering most of these from an optional ApAssociation.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

import java.util.List;

public interface RuleInterface {
    AssociationTypeTP.AssociationType getType();

    boolean getSelectedVal();

    APStateTP.APState getVersionStateExt();

    String getAPId();

    String getVersionIdVal();

    RuleAuxInterface getSubordinateItemExt();

    /**
     * Checks the relation in one direction against dominant and subordinate lists and cached
     * action codes, reporting the outcome as an ErrorCode.
     */
    ErrorCode checkAssociationValues(boolean isParentDirection,
                                     List dominantList,
                                     List subordinateList,
                                     List cachedActionCodesList,
                                     Boolean originCreation,
                                     APStatusTP.APStatus oppositeSideStatus);

    OmOrderAction getOrderActionVal();

    /**
     * The holder arguments are in/out parameters, so an implementation can hand back new dominant
     * and subordinate items and say whether the action should be performed.
     */
    RuleInterface getNewVersionForRuleExt(PcExpression iExpression,
                                          boolean iParentDirection,
                                          ApItemHolder ioDominant,
                                          ApItemHolder ioSubordinate,
                                          BooleanHolder ioPerformAction);

    RuleAuxInterface getDominantItemForRule();

    Relation getPCRelation();

    void resetRulesCheck();

    ErrorCode recalcSeverity(ErrorCode orig);

    /**
     * The not-compliant rules in the given set are merged into those already recorded for this
     * relation.
     */
    void addAllNotCompliantRules(ListSet pc2);

    void setNotCompliantRuleVal(PcExpression rule);

    ErrorCode getMostSevereSeverity();
    
    String getInstanceId();

}

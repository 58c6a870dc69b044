package mellano.oms.opi.pc;

/**
 * Element "ruleAssignments" holding repeated ruleAssignment children.
 */
public class OpiAssignmentRuleSet extends mellano.oms.opi.base.OpiElementSet {
}

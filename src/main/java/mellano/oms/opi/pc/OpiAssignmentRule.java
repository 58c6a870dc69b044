package mellano.oms.opi.pc;

/**
 * Element "ruleAssignment": one assignment of a rule.
 */
public class OpiAssignmentRule extends mellano.oms.opi.base.OpiElement {
}

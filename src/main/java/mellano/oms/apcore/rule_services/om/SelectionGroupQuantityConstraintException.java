/*
 * Only forwards the rule message and optional cause to RuleMessageException, giving a distinct
 * type to throw and catch.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.omsinterface.RuleMessage;

public class SelectionGroupQuantityConstraintException extends RuleMessageException {
    public SelectionGroupQuantityConstraintException (RuleMessage msg) {
        super(msg);
    }
    
    public SelectionGroupQuantityConstraintException (RuleMessage msg, Throwable t) {
        super(msg, t);
    }
}

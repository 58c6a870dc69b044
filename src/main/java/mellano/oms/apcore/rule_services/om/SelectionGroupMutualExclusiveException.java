/*
 * Another RuleMessageException subtype with no extra state, which lets catch blocks and instanceof
 * checks tell this case apart.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.omsinterface.RuleMessage;

public class SelectionGroupMutualExclusiveException extends RuleMessageException {
    public SelectionGroupMutualExclusiveException (RuleMessage msg) {
        super(msg);
    }
    
    public SelectionGroupMutualExclusiveException (RuleMessage msg, Throwable t) {
        super(msg, t);
    }
}

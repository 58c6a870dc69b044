/*
 * Exception that keeps the RuleMessage it was built from and uses that message's text as its own
 * message.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.error.ApplicationException;
import mellano.oms.omsinterface.RuleMessage;

public class RuleMessageException extends ApplicationException {
    private RuleMessage ruleMessage = null;
    
    public RuleMessageException (RuleMessage msg) {
        super(msg.getmessege());
        ruleMessage = msg;
    }
    
    public RuleMessageException (RuleMessage msg, Throwable t) {
        super(msg.getmessege(), t);
        ruleMessage = msg;
    }

    public RuleMessage getRuleMessage() {
        return ruleMessage;
    }

    /**
     * Replacing the rule message leaves the exception's text as the constructor set it.
     */
    public void setRuleMessage(RuleMessage msg) {
        ruleMessage = msg;
    }
    
    
}

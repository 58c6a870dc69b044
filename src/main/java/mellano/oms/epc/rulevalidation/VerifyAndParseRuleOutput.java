/*
 * Carries the result of checking a rule: the rule, action and failure-action texts, a message and
 * a pass or fail flag. Every field is set and read through plain accessors with no checks.
 */
package mellano.oms.epc.rulevalidation;

public class VerifyAndParseRuleOutput {
	
	private String ruleAsString;
	private String actionAsString;
	private String failureActionAsString;
	private String message;
	/**
	 * Stays false until set, so an output that is never filled in reads as failed.
	 */
	private boolean verifictionStatus;

	public String getActionAsString() {
		return actionAsString;
	}

	public void setActionAsString(String actionAsString) {
		this.actionAsString = actionAsString;
	}

	public String getFailureActionAsString() {
		return failureActionAsString;
	}

	public void setFailureActionAsString(String failureActionAsString) {
		this.failureActionAsString = failureActionAsString;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRuleAsString() {
		return ruleAsString;
	}

	public void setRuleAsString(String ruleAsString) {
		this.ruleAsString = ruleAsString;
	}

	public boolean isVerifictionStatus() {
		return verifictionStatus;
	}

	public void setVerifictionStatus(boolean verifictionStatus) {
		this.verifictionStatus = verifictionStatus;
	}
	

}

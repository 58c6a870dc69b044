/*
 * Mutable record of one rule evaluation: the rule's name, type, expression, compliance flag,
 * reference type, catalog and context items, related parent and subordinate items, an error
 * description, and customer, user and offer strings. Every field is public and is also exposed
 * through plain getters and setters. storePcRulesInformation records a method's inputs and output
 * as a RulesDebugData entry. That entry is appended to the debug list of the instance returned by
 * RuleInfoGeneral.getRuleInfoExp(), which need not be the object it is called on.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RuleRefTypeTP;
import mellano.oms.pc.PcCatalogItem;

import java.util.ArrayList;
import java.util.List;

public class RuleInfoExp {

	/*
	 * Used to store PC rules debug data.
	 */
	protected List debugDataList = new ArrayList();

	/*
	 * Rule logic/ statement.
	 */
	public String ruleExpression = null;

	/*
	 * Rule type.
	 */
	public String ruleType = null;

	/*
	 * Rule name.
	 */
	public String ruleName = null;

	/*
	 * Rule compliant / non compliant.
	 */
	public boolean conditionStat = true;

	/*
	 * Expression status.
	 */
	public String expStat = null;

	/*
	 * Expression type.
	 */
	public String expressionType = null;

	/*
	 * Reference type.
	 */
	public RuleRefTypeTP.RuleRefType refType = null;

	/*
	 * Catalog item of the rule.
	 */
	public PcCatalogItem catalogItem = null;

	/*
	 * Context catalog item.
	 */
	public PcCatalogItem context = null;

	/*
	 * Exception message associated with this problem.
	 */
	public String exceptionMessage = null;

	/*
	 * Problem description.
	 */
	public String problemDesc = null;

	/*
	 * Output node.
	 */
	public Object nodeObj = null;

	/*
	 * Parent item associated with this problem.
	 */
	public RuleAuxInterface parentItem = null;

	/*
	 * Sub-ordinate item associated with this problem.
	 */
	public RuleAuxInterface subordinateItem = null;

	/**
	 * Customer, user and offer are held as plain strings, not as entity references.
	 */
	public String customer = null;

	public String user = null;

	public String offer = null;

	/**
	 * Returns the held list itself, so additions made by storePcRulesInformation show through it
	 * when this is the instance RuleInfoGeneral returns.
	 */
	public List getDebugDataList() {
		return debugDataList;
	}

	/**
	 * Replacing the list with null makes a later add from storePcRulesInformation throw on this
	 * instance; that exception is caught and pushed as message 3009.
	 */
	public void setDebugDataList(List list) {
		this.debugDataList = list;
	}

	public PcCatalogItem getCatalogItem() {
		return catalogItem;
	}

	public void setCatalogItem(PcCatalogItem item) {
		this.catalogItem = item;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String message) {
		this.exceptionMessage = message;
	}

	public String getExpressionType() {
		return expressionType;
	}

	public void setExpressionType(String expressionType) {
		this.expressionType = expressionType;
	}

	public Object getNode() {
		return nodeObj;
	}

	public void setNode(Object node) {
		this.nodeObj = node;
	}

	public RuleAuxInterface getParentItem() {
		return parentItem;
	}

	public void setParentItem(RuleAuxInterface parentItem) {
		this.parentItem = parentItem;
	}

	public String getProblemDesc() {
		return problemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	public String getRuleExpression() {
		return ruleExpression;
	}

	public void setRuleExpression(String ruleExpression) {
		this.ruleExpression = ruleExpression;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public RuleAuxInterface getSubordinateItem() {
		return subordinateItem;
	}

	public void setSubordinateItem(RuleAuxInterface subordinateItem) {
		this.subordinateItem = subordinateItem;
	}

	/**
	 * Starts true, so a rule counts as compliant until something sets this to false.
	 */
	public boolean getConditionStat() {
		return conditionStat;
	}

	public void setConditionStat(boolean conditionStat) {
		this.conditionStat = conditionStat;
	}

	public String getExpStat() {
		return expStat;
	}

	public void setExpStat(String expStat) {
		this.expStat = expStat;
	}

	public PcCatalogItem getContext() {
		return context;
	}

	public void setContext(PcCatalogItem context) {
		this.context = context;
	}

	public RuleRefTypeTP.RuleRefType getRefType() {
		return refType;
	}

	public void setRefType(RuleRefTypeTP.RuleRefType refType) {
		this.refType = refType;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	/**
	 * Creates the PC RulesDebugData object which will be used for debugging.
	 */
	public void storePcRulesInformation(String methodName, Object outputParam, List inputParam) {
		try {
			// The factory result is cast to RulesDebugData, and init receives the inputs, the
			// output and the method name in that order.
			RulesDebugData debugData = (RulesDebugData) Factory.CreateAnon(RulesDebugData.class);
			debugData.init(inputParam, outputParam, methodName);
			// Appends to the list of the instance returned by RuleInfoGeneral.getRuleInfoExp(),
			// not to this object's debugDataList.
			RuleInfoGeneral.getRuleInfoExp().getDebugDataList().add(debugData);
		} catch (Exception e) {
			// Any failure here, including a failed cast, is pushed as message 3009 and the call
			// returns normally, so a missing debug entry does not stop rule processing.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

}

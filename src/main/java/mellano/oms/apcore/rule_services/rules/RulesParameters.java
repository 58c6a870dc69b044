package mellano.oms.apcore.rule_services.rules;

import mellano.oms.ahi.Base;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.SalesChannelsIndForRulesTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DynRelatedActivitiesIndForRulesTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class encapsulate all relevant parameters used for rule invocation through RuleService
 */

public class RulesParameters {

	protected Relation contextRelation;
	protected RuleTypeTP.RuleType ruleType;
	protected RuleExpTypeTP.RuleExpType expType;
	protected String guiFormName;
	protected List validationStage;
	protected String saleChannelCode;
	protected ApCustomerProxy customer;
	protected String customerId;
	protected UserProxy user;
	protected String userId;

	/**
	 * Sets the given fields, then fills the sale channel, user id and customer id from the current
	 * session. A null validationStage becomes all three default stages through the setter.
	 */
	public static RulesParameters createRulesParameters(Relation contextRelation, RuleTypeTP.RuleType ruleType,
			RuleExpTypeTP.RuleExpType expType, String formName, java.util.List validationStage) {
		RulesParameters rulesParam = new RulesParameters();
		rulesParam.setContextRelation(contextRelation);
		rulesParam.setRuleType(ruleType);
		rulesParam.setExpType(expType);
		rulesParam.setGuiFormName(formName);
		rulesParam.setValidationStage(validationStage);
		rulesParam.initializeDataFromSession();
		return rulesParam;
	}

	/**
	 * The given customer is stored, but the customer id still comes from the session. getCustomer
	 * returns that customer only when the session supplied a customer id.
	 */
	public static RulesParameters createRulesParameters(ApCustomerProxy customer, RuleExpTypeTP.RuleExpType expType, String formName) {
		RulesParameters rulesParam = new RulesParameters();
		rulesParam.setCustomer(customer);
		rulesParam.setExpType(expType);
		rulesParam.setValidationStage(null);
		rulesParam.setGuiFormName(formName);
		rulesParam.initializeDataFromSession();
		return rulesParam;
	}

	/**
	 * A single stage is wrapped in a list. A null stage leaves the list null, so the setter
	 * substitutes all three default stages.
	 */
	public static RulesParameters createRulesParameters(String formName, ValidationStageTP.ValidationStage validationStage) {
		List vs = null;
		if (validationStage != null) {
			vs = new ArrayList();
			vs.add(validationStage);
		}
		return createRulesParameters(null, null, null, formName, vs);
	}

	public static RulesParameters createRulesParameters(String formName, List validationStage) {
		return createRulesParameters(null, null, null, formName, validationStage);
	}

	public static RulesParameters createRulesParameters(RuleExpTypeTP.RuleExpType expType, String formName,
			ValidationStageTP.ValidationStage validationStage) {
		List vs = null;
		if (validationStage != null) {
			vs = new ArrayList();
			vs.add(validationStage);
		}
		return createRulesParameters(null, null, expType, formName, vs);
	}

	public static RulesParameters createRulesParameters(RuleExpTypeTP.RuleExpType expType, String formName, List validationStage) {
		return createRulesParameters(null, null, expType, formName, validationStage);
	}

	/**
	 * The "customer" entry may be a Customer, whose ID is used, or an id string. The session is
	 * read only when there is no such entry, so in that case the user id stays null and user-based
	 * rules are filtered out.
	 */
	public static RulesParameters createRulesParamtersForAMSS(String formName, String salesChannel, Map map) {
		RulesParameters rulesParam = new RulesParameters();
		rulesParam.setGuiFormName(formName);
		List validation = null;
		if (map.containsKey("validation")) {
			validation = (List) map.get("validation");
		}
		rulesParam.setValidationStage(validation);
		String customerId = null;
		if (map.containsKey("customer")) {
			Object obj = map.get("customer");
			if (obj instanceof Customer) {
				customerId = ((Customer) obj).getID();
			} else
				customerId = (String) obj;
			rulesParam.setCustomerId(customerId);
		} else {
			rulesParam.initializeDataFromSession();
		}
		// Set last so it replaces any channel read from the session. Passing null here turns
		// channel filtering off.
		rulesParam.setSaleChannelCode(salesChannel);
		return rulesParam;
	}

	/**
	 * Shallow copy: the same validation-stage list and proxy objects are shared.
	 * assignmentActivated is not copied and starts false. getCustomer and getUser may create
	 * proxies on this object while copying.
	 */
	public RulesParameters copy() {
		RulesParameters newRulesParam = new RulesParameters();
		newRulesParam.setContextRelation(getContextRelation());
		newRulesParam.setCustomer(getCustomer());
		newRulesParam.setCustomerId(getCustomerId());
		newRulesParam.setExpType(getExpType());
		newRulesParam.setGuiFormName(getGuiFormName());
		newRulesParam.setRuleType(getRuleType());
		newRulesParam.setSaleChannelCode(getSaleChannelCode());
		newRulesParam.setUser(getUser());
		newRulesParam.setUserId(getUserId());
		newRulesParam.setValidationStage(getValidationStage());
		return newRulesParam;
	}

	/**
	 * With no current session every field stays as it was. The sale channel and user id are read
	 * before the activity checks, so they are set even when there is no activity or order action.
	 */
	protected void initializeDataFromSession() {
		IlSession session = (IlSession) IlSession.getCurrentSession();
		if (session == null) {
			return;
		}
		saleChannelCode = session.getSalesChannel();
		// An HrmUser's own id is preferred over the session's user id.
		if (IlSession.getSession().getUser() instanceof HrmUser) {
			userId = ((HrmUser) IlSession.getSession().getUser()).getUserIdVal();
		} else {
			userId = IlSession.getSession().getUserId();
		}
		Base activity = (Base) session.getActivityVal();

		if (activity == null) {
			return;
		}
		OmOrderAction oa = activity.getOrderAction();
		if (oa == null) {
			return;
		}
		customerId = oa.getcustomerId();
	}

	/**
	 * Once true it stays true, because the setter ignores later calls.
	 */
	protected boolean assignmentActivated = false;

	/**
	 * @return the customer
	 */
	public ApCustomerProxy getCustomer() {
		// A null customerId means no customer, even when a proxy was set directly. The proxy is
		// looked up once and then cached.
		if (customerId == null)
			return null;
		if (customer == null) {
			customer = ApCustomerProxy.getOrCreateCustomerProxy(customerId);
		}
		return customer;
	}

	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(ApCustomerProxy customer) {
		this.customer = customer;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the user
	 */
	public UserProxy getUser() {
		// A null userId means no user, even when a proxy was set directly. The proxy is looked up
		// once and then cached.
		if (userId == null)
			return null;
		if (user == null) {
			user = UserProxy.getOrCreateUserProxy(userId);
		}
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(UserProxy user) {
		this.user = user;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the contextRelation
	 */
	public Relation getContextRelation() {
		return contextRelation;
	}

	/**
	 * @param contextRelation the contextRelation to set
	 */
	public void setContextRelation(Relation contextRelation) {
		this.contextRelation = contextRelation;
	}

	/**
	 * @return the expType
	 */
	public RuleExpTypeTP.RuleExpType getExpType() {
		return expType;
	}

	/**
	 * @param expType the expType to set
	 */
	public void setExpType(RuleExpTypeTP.RuleExpType expType) {
		this.expType = expType;
	}

	/**
	 * @return the guiFormName
	 */
	public String getGuiFormName() {
		return guiFormName;
	}

	/**
	 * @param guiFormName the guiFormName to set
	 */
	public void setGuiFormName(String guiFormName) {
		this.guiFormName = guiFormName;
	}

	/**
	 * @return the ruleType
	 */
	public RuleTypeTP.RuleType getRuleType() {
		return ruleType;
	}

	/**
	 * @param ruleType the ruleType to set
	 */
	public void setRuleType(RuleTypeTP.RuleType ruleType) {
		this.ruleType = ruleType;
	}

	/**
	 * @return the saleChannelCode
	 */
	public String getSaleChannelCode() {
		return saleChannelCode;
	}

	/**
	 * @param saleChannelCode the saleChannelCode to set
	 */
	public void setSaleChannelCode(String saleChannelCode) {
		this.saleChannelCode = saleChannelCode;
	}

	/**
	 * @return the validationStage
	 */
	public List getValidationStage() {
		return validationStage;
	}

	/**
	 * @param validationStage the validationStage to set
	 */
	public void setValidationStage(List validationStage) {
		// A non-null list is kept as the same object. Null becomes all three stages, which
		// filterByValidationStage treats as "filter nothing".
		if (validationStage != null) {
			this.validationStage = validationStage;
		} else {
			this.validationStage = new ArrayList();
			this.validationStage.add(ValidationStageTP.INITIATION);
			this.validationStage.add(ValidationStageTP.COMPLETE_BMC);
			this.validationStage.add(ValidationStageTP.COMPLETION);
		}
	}

	/**
	 * @param val the assignmentActivated to set; ignored once it is already set
	 */
	public void setAssignmentActivated(boolean val) {
		if (assignmentActivated)
			return;
		assignmentActivated = val;
	}

	/**
	 * @return the assignmentActivated
	 */
	public boolean isAssignmentActivated() {
		return assignmentActivated;
	}

	/**
	 * Removes from expList every rule that any of the filters rejects
	 */
	public void filterRules(List expList) {
		// A rule is kept only when every filter returns false. Evaluation short-circuits, so later
		// filters, including the proxy lookups, run only for rules not yet rejected.
		Iterator iter = expList.iterator();
		while (iter.hasNext()) {
			PcExpression exp = (PcExpression) iter.next();
			if (!filterByValidationStage(exp) && !filterBySalesChannel(exp) && !filterByRuleType(exp)
					&& !filterByExpType(exp) && !filterByGUIFormName(exp) && !filterCustomerUserRules(exp)) {
				continue;
			}
			iter.remove();
		}
	}

	/**
	 * Check the validationStage of the rule $exp. Filter out the rule if it's
	 * validation stage don't match the current session validation stage
	 */
	protected boolean filterByValidationStage(PcExpression exp) {
		// When all three stages are requested every rule is kept, and a rule with no stage is
		// always kept. Otherwise the rule survives if any requested stage code is in its map; an
		// empty list rejects every rule that has a stage.
		if (validationStage.contains(ValidationStageTP.INITIATION) && validationStage.contains(ValidationStageTP.COMPLETION)
				&& validationStage.contains(ValidationStageTP.COMPLETE_BMC)) { // case when AMSS calls ruleService with
																				// all validation stages
			return false;
		} else if (exp.getValidationStage() == null) { // if rule don't relate with any validationStage then we assume
			// that the rule is not to be filtered.
			return false;
		}
		Iterator itr_vs = validationStage.iterator();
		while (itr_vs.hasNext()) {
			ValidationStageTP.ValidationStage s = (ValidationStageTP.ValidationStage) itr_vs.next();
			if (exp.getValidationStageMap().containsKey(s.getCode())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check the rule is applicable for the current sale channel. Filter out the
	 * rule if it is not active for current channel
	 */
	protected boolean filterBySalesChannel(PcExpression exp) {
		// With no channel, channel filtering is skipped. Only rules whose channels are SELECTED
		// can be rejected.
		if (saleChannelCode == null) {
			return false;
		}
		if (exp.getSalesChannelsInd() == SalesChannelsIndForRulesTP.SELECTED
				&& !exp.isActiveForSaleChannel(saleChannelCode)) {
			return true;
		}

		return false;
	}

	/**
	 * A rule whose text calls myObj.getUser() or myObj.getCustomer() is rejected when that object
	 * cannot be resolved. Both present keeps every rule.
	 */
	protected boolean filterCustomerUserRules(PcExpression exp) {
		if (getCustomer() != null && getUser() != null) {
			return false;
		} else {
			if (getUser() == null
					&& (exp.findStrInExpression(")myObj.getUser()).") || exp.findStrInExpression("myObj.getUser()."))) {
				return true;
			} else if (getCustomer() == null
					&& (exp.findStrInExpression(")myObj.getCustomer()).")
							|| exp.findStrInExpression("myObj.getCustomer()."))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check the the rule is of type $ruleType. Filter out the rule if it is not of
	 * requested type
	 */
	protected boolean filterByRuleType(PcExpression exp) {
		// Compared by identity, so a null ruleType keeps only rules whose rule type is also null.
		if (exp.getRuleTypeVal() != ruleType) {
			return true;
		}
		return false;
	}

	/**
	 * Check the rule if it has at least one condition action function or one
	 * assignment function. Filter out the rule if it remain empty
	 */
	private boolean filterByExpType(PcExpression exp) {
		// CO keeps only rules with no success and no failure actions. AS keeps only rules with at
		// least one such action. Null keeps all.
		if (expType == null)
			return false;
		if (expType == RuleExpTypeTP.CO) {
			if (!exp.getOnSuccess().isEmpty() || !exp.getOnFailure().isEmpty()) {
				return true;
			}
		} else if (expType == RuleExpTypeTP.AS) {
			if (exp.getOnSuccess().isEmpty() && exp.getOnFailure().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private boolean filterByGUIFormName(PcExpression exp) {
		// A null or empty form name skips this filter. A keeps the rule; E rejects rules that list
		// the form; S keeps only rules that list the form; any other indicator keeps the rule.
		if (guiFormName != null && guiFormName.length() > 0) {
			DynRelatedActivitiesIndForRulesTP.DynRelatedActivitiesIndForRules ind = exp.getrelatedActivitiesIndForRules();
			if (ind == DynRelatedActivitiesIndForRulesTP.A) {
				return false;
			}
			if (ind == DynRelatedActivitiesIndForRulesTP.E) {
				if (exp.isActivitiesInMap(guiFormName)) {
					return true;
				}
			} else if (ind == DynRelatedActivitiesIndForRulesTP.S) {
				if (!exp.isActivitiesInMap(guiFormName)) {
					return true;
				}
			}

		}
		return false;
	}
}

/*
 * Evaluates product-catalog rule expressions (PcExpression) against configuration nodes and the
 * associations between them, reporting outcomes as IlMessages on the session stack and as
 * RuleMessage entries in a ProductResult. The public overloads that take loose arguments pack them
 * into a RulesParameters and delegate to the overload that takes one. The recursive entry point
 * opens per-thread (tls) rule state in RulesImplementation and then calls the recursive walk. The
 * walk shares one visited-association set and visits a node's own rules, the associations below
 * it, and the RE associations above it. Per-node and per-association evaluation then fire each
 * expression's on-failure or on-success child expressions in execution-sequence order. Severities
 * are folded with ApController.computeMostSevereSeverity, and caught exceptions become message
 * 3009 plus errorCN.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleRefTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.npc.CheckRules;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.Initializer;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state: every method except formatId is static, and the only fields are the
 * two logs and the read-only filter lists passed to getAssociations and checkAssociationValues.
 */
public class RuleServices implements FormatRuleDebugMessInterface {
    /**
     * Immutable one- and two-element filter lists of association and catalog item types;
     * associationTypeRE limits association lookups to RE associations in the recursive walk.
     */
    protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);
    protected static final List associationTypeRE = Collections.singletonList(AssociationTypeTP.RE);
    protected static final List catalogItemTypeCO = Collections.singletonList(CatalogItemTypeTP.CO);
    protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);
    protected static final List assTypesCN_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType[]{
            AssociationTypeTP.CN, AssociationTypeTP.SH}));
    protected static final List assTypesRE_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType[]{
            AssociationTypeTP.RE, AssociationTypeTP.SH}));
    protected static final List catalogItemTypesPP_CC_CO = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType[]{
            CatalogItemTypeTP.PP, CatalogItemTypeTP.CC, CatalogItemTypeTP.CO}));
    protected static final List catalogItemTypesCO_PP = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType[]{
            CatalogItemTypeTP.CO, CatalogItemTypeTP.PP}));

    /**
     * Debug trace of rule evaluation; _plog below records elapsed time and final severity for the
     * recursive entry point.
     */
    public static final Log log = LogManagerFactory.get().find(RuleServices.class);
    private static final Log _plog = LogManagerFactory.get().findPerformance(RuleServices.class);

/**
 * Delegates with no GUI form name and no expression-type filter; the customer and base node
 * arguments are not forwarded.
 */
public static ErrorCode activateCompatibilityRulesRecursively(RuleInterface ruleNodeBase,
                                                              RuleAuxInterface ruleNode, ApCustomerProxy iCustomer, List iComponentTypes,
                                                              List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg, ProductResult result) {
    return activateCompatibilityRulesRecursivelyFilterByGUIFormName(ruleNodeBase, ruleNode, iCustomer,
                                                                    iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, null, result,null);
}

/**
	runs the rules on the rulaAxulNode, its sub-assosications and recursivly on the relation
	use the role in the iRelationRoles	
*/

public static ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(
    RuleInterface ruleNodeBase, RuleAuxInterface ruleNode,
    ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles,
    List iAssociationTypes, boolean iDisplayMsg, String GUIFormName,
    ProductResult result, RuleExpTypeTP.RuleExpType iExpType) {

	// Context relation and rule type are left null here because the callee overwrites both before
	// evaluating.
	RulesParameters rulesParam = RulesParameters
	    .createRulesParameters(null, null, iExpType, GUIFormName, null);
	
	return activateCompatibilityRulesRecursivelyFilterByGUIFormName(ruleNode,
	    iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result,
	    rulesParam);
}

/**
 * Top-level recursive run of compatibility (CO) rules. It forces the context relation to the
 * node's root relation, opens the per-thread rule state and, only if none exists yet, computes
 * cross-products. It then starts the walk with the node's own rules enabled and an empty visited
 * set. The finally block closes the per-thread state on every exit, including the early return and
 * the exception path.
 */
public static ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(
    RuleAuxInterface ruleNode, List iComponentTypes, List iRelationRoles,
    List iAssociationTypes, boolean iDisplayMsg, ProductResult result,
    RulesParameters rulesParam) {
	
	RuleInfoGeneral ruleInfoGen = null;
	// Starts at successCN so the performance entry in finally still has a severity when the method
	// returns early or throws.
	ErrorCode mostSevereSeverity = ErrorCode.successCN;
	long startTime = System.currentTimeMillis();
	// Records whether this call created the cross-products, so that only the creating call clears
	// them and a nested call leaves the outer call's set in place.
	boolean cleanCrossProducts = false;
	
	try {
		// Mutates the caller's RulesParameters: any context relation or rule type already in it is
		// replaced.
		rulesParam.setContextRelation(ruleNode.getRootRelationVal());
		rulesParam.setRuleType(RuleTypeTP.CO);
		
		ListSet associationsInConfiguration = new TypedListSet(
		    RuleInterface.class);

		//start the tls performRules and activityName
		if (!checkConfigurationChanged()) {
			return ErrorCode.successCN;
		}

		if (!PCInitializer.getdisplayRuleDebugMessages() && log.canLogDebug()) {
			log.debug("Starting rule evaluation");
		}
		RulesImplementation.start();
		// Cross-products are computed from this node only when the thread has none; for example,
		// when an outer run already stored a set, this call reuses it and leaves
		// cleanCrossProducts false.
		if (RulesImplementation.getCrossProducts() == null
		    || RulesImplementation.getCrossProducts().isEmpty()) {
			HashSet<RuleAuxMethodsInterface> crossProducts = RulesImplementation
			    .getInstance()
			    .calculateCrossProducts(ruleNode);
			RulesImplementation.startCrossProductsTls(crossProducts);
			cleanCrossProducts = true;
		}

		if (PCInitializer.getdisplayRuleDebugMessages()) {
			// With debug messages enabled, rule details are gathered under the activity name and
			// written out in finally. An unknown form name is used as the activity name as it
			// stands.
			ruleInfoGen = RulesImplementation.getInstance()
			    .getRuleInfoGeneralInstance();
			String activityName = DescTextTP.getActivityName(rulesParam
			    .getGuiFormName());
			if (activityName != null) {
				ruleInfoGen.setActivityName(activityName);
			} else {// the activity is not familar, human readable
				ruleInfoGen.setActivityName(rulesParam.getGuiFormName());
			}
			ruleInfoGen.setRuleType(RuleTypeTP.CO);
		}

		// Passed as a holder because the walk replaces the set object itself (wrapping it in a
		// ProtectableListSet) and every recursive level must see the same set.
		ListSetHolder associationsInConfigurationH = new ListSetHolder(
		    associationsInConfiguration);

		// iCheckDominant true and iOnlyRefAssoc false, so the root node's own rules run first when
		// the component types include CO.
		mostSevereSeverity = checkRulesForCustomerRecursivelyFilterByFormName(
		    ruleNode, iComponentTypes, iRelationRoles,
		    iAssociationTypes, iDisplayMsg, true, false,
		    associationsInConfigurationH, result,rulesParam);

		return mostSevereSeverity;
	} catch (Exception e) {
		// Any exception ends the run as errorCN with message 3009 carrying the exception; the
		// finally block still tears down the per-thread state.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	} finally {
		// Non-null only if the debug branch was reached before any exception.
		if (ruleInfoGen != null) {
			ruleInfoGen.writeRuleDataToLog();
		}
		//remove all tls
		RulesImplementation.end();
		if (cleanCrossProducts)
			RulesImplementation.endCrossProductsTls();
		
		if (!RulesImplementation.isDisplayRuleMessages() && log.canLogDebug()) {
			log.debug("Ending rule evaluation");
		}
		// Logs elapsed milliseconds and the final severity; for example, a 120 ms run ending in
		// successCN is logged as 120 with " |@ST: " followed by successCN.
		if (_plog.canLogPerformance()) {
			StringBuffer sb = new StringBuffer();
			long endTime = System.currentTimeMillis();
			sb.append(" |@CM: ");
			sb
			    .append("RuleServices::activateCompatibilityRulesRecursivelyFilterByGUIFormName");
			sb.append(" |@ST: ").append(mostSevereSeverity);
			_plog.performance(endTime - startTime, sb.toString());
		}
	}
}

/**
 * Non-recursive variant with no GUI form name filter.
 */
public static ErrorCode activateCompatibilityRules(
    RuleAuxInterface ruleNode, ApCustomerProxy iCustomer, boolean iDisplayMsg, ProductResult result) {
	return activateCompatibilityRulesFilterByGUIFormName(ruleNode, iCustomer,
	    iDisplayMsg, null,result);
}

/**
 runs the compatibility rules of the rulaAxulNode in the context of its root relation
 */
public static ErrorCode activateCompatibilityRulesFilterByGUIFormName(
    RuleAuxInterface ruleNode, ApCustomerProxy iCustomer, boolean iDisplayMsg,
    String GUIFromName, ProductResult result) {
	
	try {
		// Runs only this node's own CO rules in the context of its root relation, with a forced
		// reset and no customer or expression-type filter; associations are not visited.
		Relation rootRelation = ruleNode.getRootRelationVal();
		
		RuleTypeTP.RuleType ruleType = RuleTypeTP.CO;
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		
		mostSevereSeverity = checkRulesForCustomerFilterByGUIFormName(ruleNode,
		    null, rootRelation, ruleType, iDisplayMsg, true,
		    GUIFromName,result,null);
		
		// The summary message for the overall severity is pushed only when display is requested;
		// rule-level messages were already handled during evaluation.
		if (iDisplayMsg) {
			ApController.pushMessageForRules(mostSevereSeverity);
		}
		
		return mostSevereSeverity;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

public static ErrorCode checkRulesForCustomer(
    RuleAuxInterface ruleNode, ApCustomerProxy iCustomer, Relation iContextRelation,
    RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset, ProductResult result) {

	// Delegates with no GUI form name and no expression-type filter.
	return checkRulesForCustomerFilterByGUIFormName(ruleNode, iCustomer,
	    iContextRelation, iRuleType, iDisplayMsg, iDoForceReset, null,result,null);
}

/**
 runs the rules of the rulaAxulNode filtered by gui form name
 */
public static ErrorCode checkRulesForCustomerFilterByGUIFormName(
    RuleAuxInterface ruleNode, ApCustomerProxy iCustomer,
    Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
    boolean iDisplayMsg, boolean iDoForceReset, String GUIFromName, ProductResult result, RuleExpTypeTP.RuleExpType iExpType) {
	
	// Packs the loose arguments into a fresh RulesParameters; the user slot is left null.
	RulesParameters rulesParam = RulesParameters.createRulesParameters(iContextRelation,
	    iRuleType, iExpType, GUIFromName, null);
	
	return checkRulesForCustomerFilterByGUIFormName(ruleNode, iDisplayMsg,
	    iDoForceReset, result, rulesParam);

}

/**
 * Returns the expressions ordered by PcExpression.sortExpressionBySequence as a new typed set,
 * leaving the input unchanged. Empty input, or any exception, yields the shared
 * EpiCollections.EMPTY_LISTSET, so an exception here means no follow-up expressions run. Callers
 * only iterate the result.
 */
private static ListSet _sortExpressionsByExecutionSequence(
    ListSet i_exprsToSort) {

	try {
		ListSet retVal = EpiCollections.EMPTY_LISTSET;
		if (!i_exprsToSort.isEmpty()) {

			// Sorting happens on a copy because Collections.sort needs a List.
			List localList = new ArrayList(i_exprsToSort);
			Collections.sort(localList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return PcExpression.sortExpressionBySequence(
					    (PcExpression) o1, (PcExpression) o2);
				}
			});

			// The new set is filled in sorted order, and the callers execute the expressions in
			// the order they iterate it.
			retVal = new TypedListSet(PcExpression.class);
			retVal.addAll(localList);
		}

		return retVal;

	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}

/** 
 runs the rules of the rulaAxulNode filtered by the rules parameters */
public static ErrorCode checkRulesForCustomerFilterByGUIFormName(
    RuleAuxInterface ruleNode, boolean iDisplayMsg, boolean iDoForceReset,
    ProductResult result, RulesParameters rulesParam) {
	
	try {
		
		// Evaluates a single node's own rules. Each expression whose evaluation status is not
		// successCN is reported and counted as informational, and no actions fire for it.
		// Otherwise its on-failure (OF) or on-success (OS) children run. The loop stops early once
		// an OS action removed the item.
		boolean evaluateResult = true;
		PcruleName pcRuleName = null;
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		IlMessage msg = null;

		LanguageTP.Language defLanguage = IlSession.getCorrectLanguage();
		String defChannelCode = IlSession.getSession().getSalesChannel();

		// The check state is reset when the caller forces it or the node has no association;
		// otherwise earlier results on the node are kept and accumulate.
		if (iDoForceReset == true || !ruleNode.hasAssociation()) {

			ruleNode.resetRulesCheck();

		}

		// A hook decides from the node's final status whether rules apply at all; when it says no,
		// the node counts as successful.
		if(OmHooks.isRulesCheckRequired(ruleNode.getFinalStatusVal()) == false){
    		return ErrorCode.successCN;
    	}
	
		
		// An empty set (for example when the node has no catalog item) means the loop does nothing
		// and the node's existing severity is returned.
		ListSet expressions = getRelevantRulesFilterByGUIFormName(ruleNode, rulesParam);

		if (!RulesImplementation.isDisplayRuleMessages() && log.canLogDebug()) {
			log.debug("RETRIEVED " + expressions.size() + " RULES");
			Iterator iter = expressions.iterator();
			while (iter.hasNext()) {
				PcExpression rule = (PcExpression) iter.next();
				log.debug(rule.getExpression());
			}
		}

		ErrorCode oStatus = null;
		// Out-parameter for the status of each evaluation, separate from the boolean outcome that
		// evaluate returns.
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

		for (Iterator _itr_e = expressions.iterator(); _itr_e
		    .hasNext();) {
			PcExpression e = (PcExpression) _itr_e.next();

			// The boolean is the rule's truth value, while oStatusH reports whether evaluation
			// itself worked; only a successCN status leads to actions.
			evaluateResult = e
			    .evaluate(ruleNode, rulesParam.getCustomer(), null, null, rulesParam.getUser(),
			        oStatusH);
			oStatus = oStatusH.value;

			//check if rule return value
			if (oStatus != ErrorCode.successCN) {

				// The message names the rule in the default language (274) or, with no name, the
				// expression id (252); both messages go to the session stack and to the result.
				if (iDisplayMsg) {
					pcRuleName = e.getRuleNameOfDefaultLanguage();
					if (pcRuleName != null) {
						msg = new IlMessage(274, pcRuleName
						    .getNameTextVal());
						    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						    result.getRuleMessage().add(createRuleMessage(ruleNode, msg));						
					} else {
						msg = new IlMessage(252, e.getIdVal());
						IlSession.getSession().getMESSAGE_STACKVal()
						    .push(msg);
						    result.getRuleMessage().add(createRuleMessage(ruleNode, msg));
					}
				}

				mostSevereSeverity = ApController
				    .computeMostSevereSeverity(mostSevereSeverity,
				        ErrorCode.informationalCN);
				continue;
			}

			// A false condition selects the expression's on-failure children and a true one
			// selects its on-success children.
			if (!evaluateResult) {
				activateRulesOnComponents(e, RuleRefTypeTP.OF, result,
				    ruleNode, iDisplayMsg, defLanguage,
				    defChannelCode, rulesParam);

			} else {
				
				activateRulesOnComponents(e, RuleRefTypeTP.OS, result,
				    ruleNode, iDisplayMsg, defLanguage,
				    defChannelCode, rulesParam);
				
				//stop evaluating once an action removed the item
				if(ruleNode.isItemRemovedByRule()){
				    break;
				}
			}

		}
		
		// The result is the node's own accumulated severity, which HandleRuleMessage raises
		// through recalcSeverity, so it can reflect checks from before this call when no reset was
		// done.
		return ruleNode.getMostSevereSeverity();
		
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}

}

/**
 * Reports an evaluated expression's message for the chosen outcome (OF or OS), then runs that
 * outcome's child expressions in sequence order. Each child runs against the newest version of the
 * item, and the version returned for one child becomes the node for the next.
 */
protected static void activateRulesOnComponents(PcExpression expr,
    RuleRefTypeTP.RuleRefType msgType, ProductResult result,
    RuleInterface ruleNode, boolean iDisplayMsg,
    LanguageTP.Language defLanguage, String defChannelCode,
    RulesParameters rulesParam) {

	try {
		IlMessage detailedMsg = null;
		RuleAuxInterface apitem = null;
		ErrorCode oStatus = null;
		// Sentinel for "no message severity". It stays unchanged when no rule name exists for this
		// language, channel and outcome, when the name's message type differs from msgType, or
		// when the name defines no severity.
		int messageSeverity = -2147483647;
		ErrorCode ruleResult = ErrorCode.successCN;
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
		ErrorCodeHolder oRuleResultH = new ErrorCodeHolder(ruleResult);

		// The rule name is chosen by session language, sales channel and outcome type.
		PcruleName pcRuleName = expr.getRuleNameByParams(defLanguage,
		    defChannelCode, msgType);
		if (pcRuleName != null) {
			messageSeverity = HandleRuleMessage(pcRuleName, expr,
			    msgType, result, ruleNode, iDisplayMsg,
			    oRuleResultH);
			ruleResult = oRuleResultH.value;
		}

		// pcRuleName cannot be null here, because messageSeverity only leaves the sentinel after
		// HandleRuleMessage ran on a non-null name.
		if ((iDisplayMsg == true)
		    && (messageSeverity != -2147483647)) {
			// A hook picks between the brief message 247 and the detailed message 275. Message 275
			// carries the node's name, reference objects for RuleTreeNode nodes, and the order
			// action as "processObject" for NPCComponentNode nodes.
			if (!OmHooks.isRuleDetailedMessageAllowed()){
				detailedMsg = new IlMessage(247, pcRuleName);
			}
			else{
				detailedMsg = new IlMessage(275, pcRuleName
				    .getMessageTextVal(), ((RuleAuxInterface) ruleNode)
				    .getNameForMessage());
				if(ruleNode instanceof  RuleTreeNode ){
					ProductConfigurationServices.getInstance()
				    .addRefObjectsToIlMessage(detailedMsg,
				        (RuleTreeNode) ruleNode);
					
				}
				if(ruleNode instanceof NPCComponentNode){
					OmOrderAction orderActionRelatedToNode = ((NPCComponentNode)ruleNode).getOrderActionVal();
					if (orderActionRelatedToNode != null){
						detailedMsg.addMessageRefObject("processObject", orderActionRelatedToNode);
					}
					
				}
			}
			// Severity is the converted rule severity set by HandleRuleMessage.
			detailedMsg.setErrorSeverity(ruleResult);

			// The hook gates only the session-stack push; the ProductResult receives the message
			// either way.
			if(OmHooks.isToDisplayRuleMessage(pcRuleName)){
				IlSession.getSession().getMESSAGE_STACKVal().push(
				    detailedMsg);				
			}
			
			result.getRuleMessage().add(createRuleMessage(ruleNode, detailedMsg));
		}

		// Any outcome type other than OF or OS leaves this set empty, so no child expressions run.
		ListSet sortedExprList = new TypedListSet(PcExpression.class);

		if (((Object) msgType).equals(RuleRefTypeTP.OF)) {
			sortedExprList = _sortExpressionsByExecutionSequence(expr
			    .getOnFailure());
		} else if (((Object) msgType).equals(RuleRefTypeTP.OS)) {
			sortedExprList = _sortExpressionsByExecutionSequence(expr
			    .getOnSuccess());
		}
		
		for (Iterator _itr_o = sortedExprList.iterator(); _itr_o
		    .hasNext();) {
			PcExpression o = (PcExpression) _itr_o.next();

			// Asks the current node for the version to act on. For example, if the first child
			// yields version B, the second child's lookup is made on B rather than on the original
			// node.
			apitem = ((RuleAuxInterface) ruleNode)
			    .getNewVersionForRuleOnItemVal(o);
			o.evaluate(apitem, rulesParam.getCustomer(), null, null, rulesParam.getUser(), oStatusH);

			//continue with the new version of the item
			if (apitem != null && (ruleNode != apitem)) {
				ruleNode = apitem;
			}
		}

		// Set after the loop even when no child expression ran; an exception before this point
		// leaves the flag unchanged.
		rulesParam.setAssignmentActivated(true);

	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 * Association counterpart of activateRulesOnComponents. It reports the outcome message with both
 * item names, marks the association non-compliant on an errorCN result, and runs child expressions
 * with dominant and subordinate holders that may be swapped for new versions. It returns successCN
 * whatever the children did, and errorCN only when an exception is caught.
 */
protected static ErrorCode activateRulesOnAssociations(PcExpression expr,
    RuleRefTypeTP.RuleRefType msgType, ProductResult result,
    RuleInterface ruleNode, boolean iDisplayMsg, boolean iParentDirection,
    LanguageTP.Language defLanguage, String defChannelCode,
    RulesParameters rulesParam) {

	try {

		int messageSeverity = -2147483647;
		IlMessage msg = null;
		IlMessage detailedMsg = null;
		ErrorCode ruleResult = ErrorCode.successCN;
		ErrorCode oStatus = null;
		boolean performAction = true;
		RuleInterface verForRule = null;

		ErrorCodeHolder oRuleResultH = new ErrorCodeHolder(ruleResult);
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

		// Both items are used for message names without a null check. The caller in this class
		// returns early when either item is missing.
		RuleAuxInterface dominantItem = ruleNode
		    .getDominantItemForRule();
		RuleAuxInterface subordinateItem = ruleNode
		    .getSubordinateItemExt();

		//first level- activate complience message

		PcruleName pcRuleName = expr.getRuleNameByParams(defLanguage,
		    defChannelCode, msgType);

		if (pcRuleName != null) {
			messageSeverity = (HandleRuleMessage(pcRuleName, expr,
			    msgType, result, ruleNode, iDisplayMsg,
			    oRuleResultH));
			ruleResult = oRuleResultH.value;
		}

		if (iDisplayMsg == true
		    && messageSeverity != -2147483647) {

			// Always wraps the brief message 247 in the two-item message 276; there is no
			// detailed-message hook here.
			msg = new IlMessage(247, pcRuleName);
			detailedMsg = new IlMessage(276, msg, dominantItem
			    .getNameForMessage(), subordinateItem
			    .getNameForMessage());

			detailedMsg.setErrorSeverity(ruleResult);

			if (OmHooks.isToDisplayRuleMessage(pcRuleName)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
				    detailedMsg);
			}

			result.getRuleMessage().add(createRuleMessage(ruleNode, detailedMsg));

		}
		// Only an errorCN rule result marks the association non-compliant; warnings and
		// informational results do not.
		if (ruleResult == ErrorCode.errorCN) {
			ruleNode.setNotCompliantRuleVal(expr);
		}

		ListSet newList = new TypedListSet(PcExpression.class);

		if (((Object) msgType).equals(RuleRefTypeTP.OF)) {
			newList = _sortExpressionsByExecutionSequence(expr
			    .getOnFailure());
		} else if (((Object) msgType).equals(RuleRefTypeTP.OS)) {
			newList = _sortExpressionsByExecutionSequence(expr
			    .getOnSuccess());
		}
		for (Iterator _itr_o = newList.iterator(); _itr_o.hasNext();) {
			PcExpression o = (PcExpression) _itr_o.next();

			// Fresh holders start from the current items each round, so versions swapped in by one
			// child carry over to the next through setItemVal.
			ApItemHolder dominantItemH = new ApItemHolder(dominantItem
			    .getItemVal());
			ApItemHolder subordinateItemH = new ApItemHolder(
			    subordinateItem.getItemVal());
			BooleanHolder performActionH = new BooleanHolder(
			    performAction);

			verForRule = ruleNode.getNewVersionForRuleExt(o,
			    iParentDirection, dominantItemH, subordinateItemH,
			    performActionH);

			dominantItem = dominantItem.setItemVal(dominantItemH.value);
			subordinateItem = subordinateItem
			    .setItemVal(subordinateItemH.value);
			// performAction carries over between children: once a version lookup sets it false,
			// the next holder starts false, and that child is skipped unless the lookup sets it
			// back to true.
			performAction = performActionH.value;
			if (performAction) {
				o.evaluate(verForRule, rulesParam.getCustomer(), dominantItem, subordinateItem,
				    rulesParam.getUser(), oStatusH);
				rulesParam.setAssignmentActivated(true);
			}
		}

		// Child evaluation statuses are not folded in, so a normal return is always successCN.
		return ErrorCode.successCN;

	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getIlMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 return all relevant rules filter by gui form name   
 */
protected static ListSet getRelevantRulesFilterByGUIFormName(
    RuleAuxInterface ruleNode, RuleExpTypeTP.RuleExpType iExpType,
    Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
    String GUIFormName, ProductResult result) {
    
	// Unlike the overload below, this one has no try block, so a null catalog item or a failure in
	// the lookup reaches the caller as an exception.
	RulesParameters rulesParam = RulesParameters.createRulesParameters(iContextRelation,
		    iRuleType, iExpType, GUIFormName, null);
	
    PcCatalogItem catalogItem = ruleNode.getCatalogItem();
	
    return catalogItem.getRelevantExpressionsFilterByGUIFormName(rulesParam);
}

/**
 return all relevant rules filter by gui form name based on rulesParameters   
 */
protected static ListSet getRelevantRulesFilterByGUIFormName(
    RuleAuxInterface ruleNode, RulesParameters rulesParam) {

	// A node without a catalog item gets message 164 and an empty rule set, so callers simply
	// evaluate nothing.
	try {
		PcCatalogItem catalogItem = ruleNode.getCatalogItem();
		if (catalogItem == null) {
			IlSession.getSession().getMESSAGE_STACKVal().push(
			    new IlMessage(164));
			return EpiCollections.EMPTY_LISTSET;

		}
		return catalogItem
		    .getRelevantExpressionsFilterByGUIFormName(rulesParam);
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}

/**
 runs the rules on the rulaAxulNode, its sub-assosications and recursivly on the relation
 use the role in the iRelationRoles	
 */
public static ErrorCode checkRulesForCustomerRecursively(
    RuleTreeNode ruleNode, ApCustomerProxy iCustomer,
    Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
    List iComponentTypes, List iRelationRoles, List iAssociationTypes,
    boolean iDisplayMsg, boolean iCheckDominant,
    boolean iOnlyRefAssoc, ListSetHolder ioAssociations, ProductResult result) {
    
	// Delegates with no GUI form name and no expression-type filter.
	return checkRulesForCustomerRecursivelyFilterByFormName(ruleNode,
	    iCustomer, iContextRelation, iRuleType,
	    iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,
	    iCheckDominant, iOnlyRefAssoc, ioAssociations, null,result,null);
    
}

/**
 runs the rules on the rulaAxulNode, its sub-assosications and recursivly on the relation
 use the role in the iRelationRoles
 */
public static ErrorCode checkRulesForCustomerRecursivelyFilterByFormName(
    RuleAuxInterface ruleNode, ApCustomerProxy iCustomer,
    Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
    List iComponentTypes, List iRelationRoles, List iAssociationTypes,
    boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc,
    ListSetHolder ioAssociations, String GUIFormName, ProductResult result, RuleExpTypeTP.RuleExpType iExpType) {
	
	// Builds the parameters from the loose arguments; the user slot is left null.
	RulesParameters rulesParam = RulesParameters.createRulesParameters(iContextRelation,
		    iRuleType, iExpType, GUIFormName, null);
    
	return checkRulesForCustomerRecursivelyFilterByFormName(ruleNode, iComponentTypes,
	    iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant,
	    iOnlyRefAssoc, ioAssociations, result,rulesParam);
}

/**
 runs the rules on the rulaAxulNode, its sub-assosications and recursivly on the relation
 use the role in the iRelationRoles
 ("Master Relationship")

 */
public static ErrorCode checkRulesForCustomerRecursivelyFilterByFormName(
    RuleAuxInterface ruleNode, List iComponentTypes, List iRelationRoles,
    List iAssociationTypes, boolean iDisplayMsg, boolean iCheckDominant,
    boolean iOnlyRefAssoc, ListSetHolder ioAssociations, ProductResult result, RulesParameters rulesParam) {

	// Recursive walk in three phases. First, optionally, the node's own rules. Second, its active
	// sub-associations: each unvisited, selected one is evaluated and followed down to its
	// subordinate item, or across to another product for RE associations. Third, the RE
	// associations in which the node is subordinate, followed up to the dominant product. The
	// shared ioAssociations set ensures each association is handled once per run, which also stops
	// cycles.
	try{
		ErrorCode evaluationResult = ErrorCode.successCN;
	ErrorCode mostSevereSeverity = ErrorCode.successCN;
	// Both flags are constant true: sub-associations are always checked as dominant, and
	// association rules always run in parent direction.
	boolean asDominant = true;
	boolean parentDirection = true;
	ListSet domAssociations = null;
	// Aliases the caller's association-type filter for the decision whether to run the parent-flow
	// phase.
	List tempRelList = iAssociationTypes;

	Relation otherRootRelation = null;
	RuleAuxInterface mainItem;

	List refRels = Collections.EMPTY_LIST;
	OmOrderAction associationOA = null;

	RuleAuxInterface assocItem = null;
	RuleAuxInterface domItem = null;

	if(OmHooks.isRulesCheckRequired(ruleNode.getFinalStatusVal()) == false){
		return ErrorCode.successCN;
	}
	
	// Own rules run only at a level where iCheckDominant is set, component types include CO and
	// only-ref mode is off. Recursive calls pass iCheckDominant false and run the subordinate
	// item's own rules separately.
	if (iCheckDominant == true && !iComponentTypes.isEmpty()
	    && iComponentTypes.contains(CatalogItemTypeTP.CO)
	    && !iOnlyRefAssoc) {

		ruleNode.resetRulesCheck();

		evaluationResult = checkRulesForCustomerFilterByGUIFormName(
			    ruleNode, iDisplayMsg, false, result,rulesParam);
		mostSevereSeverity = ApController.computeMostSevereSeverity(
		    mostSevereSeverity, evaluationResult);
	}
	  	
	// With all three filters empty, the walk ends with successCN whatever the own-rule check above
	// produced.
	if (iComponentTypes.isEmpty() && iRelationRoles.isEmpty()
	    && iAssociationTypes.isEmpty()) {
		return ErrorCode.successCN;
	}

	//check subassociation			

	if (iOnlyRefAssoc == true) {
		refRels = associationTypeRE;
	}

	// Only active (APStatusTP.AC) associations matching the RE restriction and component types are
	// returned.
	ListSet subAssociations = ruleNode.getAssociations(true, refRels,
			Collections.EMPTY_LIST, iComponentTypes, null,
	    APStatusTP.AC);

	// Wraps the shared visited set on every level; because the holder is shared, the additions
	// below are seen by callers and siblings.
	ioAssociations.value = new ProtectableListSet(ioAssociations.value);

	for (Iterator _itr_a = subAssociations.iterator(); _itr_a
	    .hasNext();) {
		RuleInterface a = (RuleInterface) _itr_a.next();

		//if already inside do nothing
		if (a.getSelectedVal() == false
		    || ioAssociations.value.contains(a)) {
		} else {

			assocItem = a
			    .getSubordinateItemExt();

			// A selected association without a subordinate item aborts the whole walk with message
			// 178 and errorCN when it is not RE. It does the same when it is in a non-cancelled
			// state with an order action that exists and is not in status TC.
			if (assocItem == null) {// check if should exist
				associationOA = a
				    .getOrderActionVal();				
				if (a.getType() != AssociationTypeTP.RE
						|| (!(a.getVersionStateExt()==APStateTP.CA))
				    && associationOA != null
				    && associationOA.getOrderActionStatusVal() != OrderActionStatusTP.TC) {

					IlMessage msg = new IlMessage(178, a.getAPId(),
					    a.getVersionIdVal());
					IlSession.getSession().getMESSAGE_STACKVal()
					    .push(msg);
					    result.getRuleMessage().add(createRuleMessage(ruleNode, msg));
					return ErrorCode.errorCN;
				}

			}
			if (assocItem != null) {

				// Marked visited before its rules run, so a later path back to the same
				// association is ignored.
				ioAssociations.value.add(a);				                                                            				
				
				// Associations that pass the type, role and component filters get their own rules
				// evaluated. Non-RE associations that fail the filters are still descended into,
				// so filters are applied per association and do not prune subtrees.
				if(a.checkAssociationValues(asDominant, iAssociationTypes, iRelationRoles, iComponentTypes, null, APStatusTP.AC) == ErrorCode.successCN){

					evaluationResult = checkRulesForCustomerOnAssociation(a,
					    parentDirection, iDisplayMsg, result, rulesParam);

					mostSevereSeverity = ApController
					    .computeMostSevereSeverity(mostSevereSeverity,
					        evaluationResult);
					// An errorCN from the association's rules stops the walk from going past it,
					// though siblings are still visited.
					if (evaluationResult != ErrorCode.errorCN) {
						//if the constraint type is RE then get the relation and execute the rules on the attached relation
						if (a.getType() == AssociationTypeTP.RE) {
							
							// For RE associations a hook decides whether to continue into the
							// other product. A subordinate item without a main item returns at
							// once, skipping the remaining siblings and the parent-flow phase.
							if (OmHooks.getInstance().isExecuteRuleOnReRelation(a)) {
							
								mainItem = assocItem
								    .getMainItemVal();
								if (mainItem == null) {
									return mostSevereSeverity;
								}

								//calculating the relation that is attached to this association
								otherRootRelation = assocItem
								    .getRootRelationVal();
								// A copy carries the other product's root relation as context, so
								// the change does not leak into this level's parameters. The
								// recursion runs in only-ref mode with no own-rule check.
								RulesParameters subRulesParam = rulesParam.copy();
								subRulesParam.setContextRelation(otherRootRelation);

								evaluationResult = checkRulesForCustomerRecursivelyFilterByFormName(
								    mainItem, iComponentTypes, iRelationRoles,
								    iAssociationTypes, iDisplayMsg, false,
								    true, ioAssociations, result, subRulesParam);
								mostSevereSeverity = ApController
								    .computeMostSevereSeverity(
								        mostSevereSeverity,
								        evaluationResult);
							}							
						}
						else{
						//recursivly for rules on the descendents
							evaluationResult = checkRulesForCustomerFilterByGUIFormName(assocItem, iDisplayMsg, false, result,rulesParam);
							mostSevereSeverity = ApController
							    .computeMostSevereSeverity(
							        mostSevereSeverity,
							        evaluationResult);

							// After the subordinate item's own rules, the walk continues below it
							// with the same parameters and shared visited set.
							evaluationResult = checkRulesForCustomerRecursivelyFilterByFormName(assocItem,
									iComponentTypes, iRelationRoles,
									iAssociationTypes, iDisplayMsg, false,
									false, ioAssociations, result, rulesParam);
							
							mostSevereSeverity = ApController
						    .computeMostSevereSeverity(
						        mostSevereSeverity,
						        evaluationResult);
						
						}
					}

				} else {
					//recursicly for each sub assosciation exetution.
					if (a.getType() != AssociationTypeTP.RE) {
						//recursivly for rules on the descendents
						evaluationResult = checkRulesForCustomerRecursivelyFilterByFormName(
						    a.getSubordinateItemExt(), iComponentTypes,
						    iRelationRoles, iAssociationTypes, iDisplayMsg,
						    false, false, ioAssociations, 
						    result,
						    rulesParam);
						mostSevereSeverity = ApController
						    .computeMostSevereSeverity(
						        mostSevereSeverity,
						        evaluationResult);
					}
				}

			}

		}

	}			

	//if there was an error, no need to continue
	if (evaluationResult == ErrorCode.errorCN) {
		// Only the most recent evaluation result is tested here. For example, an errorCN from the
		// first sub-association followed by successCN from the second does not stop the walk,
		// though mostSevereSeverity still holds the error.
		return ErrorCode.errorCN;
	}

	// The parent-flow phase runs only when the association-type filter is empty or includes RE.
	// With a filter of [CN], for example, the walk returns here.
	if (!tempRelList.isEmpty()
	    && !tempRelList.contains(AssociationTypeTP.RE)) {
		return mostSevereSeverity;
	}

	//---------------------
	//check the RE associations in which this node is the subordinate (parent flow)

	domAssociations = ruleNode.getAssociations(false,
	    associationTypeRE, Collections.EMPTY_LIST,iComponentTypes, null,
	    APStatusTP.AC);
	// Each selected, non-cancelled and unvisited RE association in which this node is the
	// subordinate is followed toward its dominant item.
	for (Iterator _itr_a = domAssociations.iterator(); _itr_a
	    .hasNext();) {
		RuleInterface a = (RuleInterface) _itr_a.next();

		if ((a.getVersionStateExt() != APStateTP.CA)
		    && (a.getSelectedVal() == true)	
		    && (!ioAssociations.value.contains(a))) {
			
			domItem = a.getDominantItemForRule();

			// A selected, uncancelled, unvisited association with no dominant item ends the whole
			// walk with message 179 and errorCN when its order action exists and is not in status
			// TC; otherwise it is passed over.
			if (domItem == null) {// check if should exist
				associationOA = a
				    .getOrderActionVal();
				if (a.getType() == AssociationTypeTP.RE
				    && (a.getVersionStateExt() != APStateTP.CA)
					    && associationOA != null
					    && associationOA.getOrderActionStatusVal() != OrderActionStatusTP.TC) {
					IlMessage msg = new IlMessage(179, a.getAPId(),
					    a.getVersionIdVal());
					IlSession.getSession().getMESSAGE_STACKVal()
					    .push(msg);
					return ErrorCode.errorCN;
				}
			}

			if (domItem != null) {//there is a positive association. Sub-components must be performed				
				
				// Marked visited before evaluation, as in the first phase.
				ioAssociations.value.add(a);	
				// The values are checked against RE only, not against the caller's association
				// types.
				if(a.checkAssociationValues(false, associationTypeRE, iRelationRoles, iComponentTypes, null, APStatusTP.AC) == ErrorCode.successCN){

					//both directions => parent conditions
					otherRootRelation = domItem.getRootRelationVal();
					// The association's rules run in the context of the dominant product's root
					// relation, in a copy of the parameters.
					RulesParameters subRulesParam = rulesParam.copy();
					subRulesParam.setContextRelation(otherRootRelation);
					evaluationResult = checkRulesForCustomerOnAssociation(a,
					    parentDirection, iDisplayMsg, result, subRulesParam);
					// In this phase an errorCN aborts the whole walk immediately, unlike the
					// sub-association phase.
					if (evaluationResult == ErrorCode.errorCN) {
						return ErrorCode.errorCN;
					}
					// The assignment flag set on the copy is passed back, so the caller sees
					// actions fired while evaluating in the other product's context.
					rulesParam.setAssignmentActivated(subRulesParam.isAssignmentActivated());

					mostSevereSeverity = ApController
					    .computeMostSevereSeverity(mostSevereSeverity,
					        evaluationResult);
					
					// When the hook allows it, the dominant product's main item is walked in
					// only-ref mode. A missing main item returns successCN at once, dropping the
					// severity gathered so far.
					if (OmHooks.getInstance().isExecuteRuleOnReRelation(a)) {

						mainItem = domItem
						    .getMainItemVal();
						if (mainItem == null) {
							return ErrorCode.successCN;
						}
						//recursivly for rules on the main item
						evaluationResult = checkRulesForCustomerRecursivelyFilterByFormName(
						    mainItem, iComponentTypes, iRelationRoles,
						    iAssociationTypes, iDisplayMsg, false,
						    true, ioAssociations, result, rulesParam);
						if (evaluationResult == ErrorCode.errorCN) {
							return ErrorCode.errorCN;
						}

						mostSevereSeverity = ApController
						    .computeMostSevereSeverity(mostSevereSeverity,
						        evaluationResult);

					}

					} else {
					//evaluate it should be as dominant, if the item has dominand relation
					if (a.getType() != AssociationTypeTP.RE) {
						//recursivly for rules on the  dominant item
						evaluationResult = checkRulesForCustomerRecursivelyFilterByFormName(
						    domItem, iComponentTypes,
						    iRelationRoles, iAssociationTypes, iDisplayMsg,
						    false, false, ioAssociations, result, rulesParam);

						mostSevereSeverity = ApController
						    .computeMostSevereSeverity(
						        mostSevereSeverity,
						        evaluationResult);

					}
				}

			}

		}

	}			

	// The most severe result seen across own rules, sub-associations and parent-flow associations.
	return mostSevereSeverity;
}
catch(Exception e){
	// Any exception in the walk becomes message 3009 and errorCN for this level; callers fold it
	// into their own severity.
	IlMessage msg = new IlMessage(3009,e,true);
	IlSession.getSession().getMessageStack().push (msg);
	return ErrorCode.errorCN;
}
}

/**
 * Unconditionally true, so the recursive entry point never skips evaluation.
 */
public static boolean checkConfigurationChanged() {
	return true;
}

/**
 * True when a relation id can be resolved for the node's product node and reference parents. A
 * null id gives false, and an exception pushes message 3009 and also gives false.
 */
public static boolean hasAssociation(RuleTreeNode ruleNode) {
	try {
		String relId = ProductConfigurationServices.getInstance()
		    ._getRelationId(ruleNode.getProductNode(),
		        ruleNode.getRefParentsMap());

		if (relId == null) {
			return false;
		} else
			return true;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getIlMessageStack().push(msg);
		return false;
	}

}

/**
 * Delegates with no GUI form name; the customer argument is not forwarded.
 */
public static ErrorCode checkRulesForCustomerOnAssociation(
	    RuleInterface ruleNode, ApCustomerProxy iCustomer,
	    Relation iContextRelation, RuleTypeTP.RuleType iRuleType,
	    boolean iParentDirection, boolean iDisplayMsg,
	    ProductResult result, RuleExpTypeTP.RuleExpType iExpType) {
	
	RulesParameters rulesParam = RulesParameters.createRulesParameters(iContextRelation,
		    iRuleType, iExpType, null, null);
	
	return checkRulesForCustomerOnAssociation(ruleNode, iParentDirection,
	    iDisplayMsg, result, rulesParam);

}

/**
 * Evaluates the rules defined on an association's relation with both its dominant and subordinate
 * items. A missing dominant item (179) or subordinate item (178) ends the call with errorCN before
 * any rule runs. Each expression evaluated with status successCN triggers its OF or OS children
 * through activateRulesOnAssociations. The result is the association's own accumulated severity.
 */
public static ErrorCode checkRulesForCustomerOnAssociation(
    RuleInterface ruleNode, boolean iParentDirection, boolean iDisplayMsg,
    ProductResult result, RulesParameters rulesParam) {
	
	try {
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		PcruleName pcRuleName = null;
		IlMessage returnedMsg = null;

		LanguageTP.Language defLanguage = IlSession.getCorrectLanguage();
		String defChannelCode = IlSession.getSession().getSalesChannel();

		RuleAuxInterface dominantItem = ruleNode
		    .getDominantItemForRule();
		ListSet expressions = EpiCollections.EMPTY_LISTSET;        
		
		if (dominantItem == null) {
			// Pushes message 179 with the association as its reference object and empty text
			// arguments.
			IlSession.getSession().getIlMessageStack().push(179 ,
			    new TypedList(String.class), ruleNode, null, null,
			    null, 0);
			
			return ErrorCode.errorCN;

		} else if (ruleNode instanceof ApAssociation
		    || ruleNode instanceof RuleRefRelation) {
			// Associations and reference relations carry their rules on their catalog relation.
			expressions = ruleNode.getPCRelation().getRelevantExpressions(
			    rulesParam);
			
		} else{
			// Any other node must implement RuleAuxMethodsInterface; otherwise the cast throws and
			// the call ends as errorCN through the catch. Its previous relation takes precedence
			// over the catalog relation.
			RuleAuxMethodsInterface ruleAux =(RuleAuxMethodsInterface) ruleNode;
			Relation rel = ruleAux.getPreviousRelationVal();
			if ( rel != null){	
				expressions = rel.getRelevantExpressions(rulesParam);
			}
			else{
//				in cases when dominat item is a member of a product and the the association is on its root
				expressions = ruleNode.getPCRelation().getRelevantExpressions(
						rulesParam);
			}
			
		}
		RuleAuxInterface subordinateItem = ruleNode
		    .getSubordinateItemExt();
		if (subordinateItem == null) {
			IlSession.getSession().getIlMessageStack().push(178,new TypedList(String.class), ruleNode, null,null, null, 0);
			return ErrorCode.errorCN;
		}
		
		// The reset happens only after both null checks pass, so an early error return leaves the
		// association's earlier check state in place.
		ruleNode.resetRulesCheck();

		
		boolean evaluateResult = true;

		ErrorCode oStatus = null;
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

		for (Iterator _itr_e = expressions.iterator(); _itr_e
		    .hasNext();) {
			PcExpression e = (PcExpression) _itr_e.next();
			// Unlike per-node evaluation, both ends of the association are passed to the
			// expression.
			evaluateResult = e.evaluate(ruleNode, rulesParam.getCustomer(),
			    dominantItem, subordinateItem,
			    rulesParam.getUser(), oStatusH);
			oStatus = oStatusH.value;

			//check if rule return value     
			if (oStatus == ErrorCode.successCN) {
				if (!evaluateResult) {

					activateRulesOnAssociations(e,
					    RuleRefTypeTP.OF, result, ruleNode,
					    iDisplayMsg, iParentDirection, defLanguage,
					    defChannelCode, rulesParam);

				} else {

					activateRulesOnAssociations(e,
					    RuleRefTypeTP.OS, result, ruleNode,
					    iDisplayMsg, iParentDirection, defLanguage,
					    defChannelCode, rulesParam);

				}
			} else {
					
				// A failed evaluation is reported by rule name (274) or expression id (252) when
				// display is on, counted as informational, and fires no actions.
				if (iDisplayMsg) {
					pcRuleName = e.getRuleNameOfDefaultLanguage();
					
					if (pcRuleName != null) {
						
						returnedMsg = new IlMessage(274, pcRuleName);
						IlSession.getSession()
						    .getIlMessageStack().push(
						        returnedMsg);
						result.getRuleMessage().add(createRuleMessage(ruleNode, returnedMsg));						
					} else {
						IlMessage msg = new IlMessage(252, e.getIdVal());
						IlSession.getSession().getMESSAGE_STACKVal()
						    .push(msg);
						 result.getRuleMessage().add(createRuleMessage(ruleNode, msg));
					}
				}
				mostSevereSeverity = ApController
				    .computeMostSevereSeverity(mostSevereSeverity,
				        ErrorCode.informationalCN);
			}

		}
		// Returns the association's severity as raised by HandleRuleMessage, not the local
		// informational tally.
		mostSevereSeverity = ruleNode.getMostSevereSeverity();;

		return mostSevereSeverity;
		
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getIlMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * Converts an IlMessage into a RuleMessage for the ProductResult and returns null when either
 * argument is null. The message's error severity must be an ErrorCode, since the cast throws
 * otherwise. Rule id and message id both come from the message id, and the temporary component id
 * is filled only for RuleAuxInterface nodes.
 */
public static RuleMessage createRuleMessage(RuleInterface ruleNode,
    IlMessage msg) {
 	
 	if ((ruleNode == null) || (msg == null))
	    return null;

	String instanceId = ruleNode.getInstanceId();

	RuleMessage rm = new RuleMessage();
	rm.setinstanceId(instanceId);
	rm.setseverityAsInt(((ErrorCode)msg.getErrorSeverity()).value);
	rm.setruleID(Utils.strCast(msg.getMsgId()));
	rm.setruleName(msg.getMsgName());
	rm.setmessege(msg.getMsgText());
	rm.setmessageID(String.valueOf(msg.getMsgId()));

	rm.setapId(ruleNode.getAPId());
	
	if (ruleNode instanceof RuleAuxInterface)
		rm.setrelatedComponentTemporaryID(((RuleAuxInterface)ruleNode).getTemporaryIDForMessage());
	return rm;
}

@Override
public String formatId() {
	// Concatenates Utils.strCast(this) with the Class object's string form, which begins with
	// "class " followed by the full class name.
	return "Class Name " + Utils.strCast(this)+ getClass();
}

/**
 * Handles the message of one rule name for one outcome and returns its severity or the sentinel.
 * The message acts only when its type equals msgType. With no defined severity, message 248 is
 * displayed at once and added to the result, and the out-parameter stays successCN. With a defined
 * severity, that value is converted to an ErrorCode, returned through the holder and used to raise
 * the node's severity.
 */
private static int HandleRuleMessage(PcruleName pcRuleName,
    PcExpression expr, RuleRefTypeTP.RuleRefType msgType,
    ProductResult result, RuleInterface ruleNode, boolean iDisplayMsg,
    ErrorCodeHolder oRuleResult) {

	try {

		// Reset first so the caller never sees a stale result from an earlier rule.
		oRuleResult.value = ErrorCode.successCN;
		int messageSeverity = -2147483647;
		IlMessage msg = null;

		if (((Object) pcRuleName.getMessageTypeVal()).equals(msgType)) {

			messageSeverity = pcRuleName.getMessageSeverityVal();
			
			//no severity defined for the rule message
			if (messageSeverity == -2147483647) {

				msg = new IlMessage(248, pcRuleName
				    .getMessageTextVal(), expr.getIdVal());

				if(ruleNode instanceof  RuleTreeNode ){
					ProductConfigurationServices.getInstance()
				    .addRefObjectsToIlMessage(msg,
				        (RuleTreeNode) ruleNode);
					
				}
				
				msg.displayMsg();
				result.getRuleMessage().add(createRuleMessage(ruleNode, msg));
			} else {//convert the severity of the rule message
				ErrorCode resultErrCode = ApController.convertMessageSeverity(messageSeverity);
				oRuleResult.value = resultErrCode;
				ruleNode.recalcSeverity(resultErrCode);
			}

		}
		// The expression is recorded as not compliant whenever no exception occurs, whether or not
		// the message type matched and for both OF and OS outcomes.
		ruleNode.addAllNotCompliantRules(EpiCollections
		    .singletonTypedListSet(PcExpression.class, expr));
		return messageSeverity;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		// On an exception, the sentinel makes the caller skip its detailed message, and the
		// not-compliant entry may not have been added.
		return -2147483647;
	}

}

// runs the initiation stage rules on each of the given root products
public static void activateInitiationRulesOnProducts(HashSet<RuleAuxMethodsInterface> products,
                                              ProductConfigurationContext productConfCtx)
        throws DynamicProductCreationException {
    // A null set does nothing. HashSet iteration order is unspecified, so the order in which
    // products are checked, and which failure is reported first, is not fixed.
    if ( products != null ) {
        // In old-foundation mode one validation request is built for the INITIATION stage, passed
        // under the "validation" key of the reference-parent map, and reused with each product set
        // as its main node.
        if ( Initializer.isOldNPCFoundation() ) {
            Map refParents = new HashMap();
            String dynPrMessage = "Problem occured while creation the Product Configuration Tree";
            List<ValidationStageTP.ValidationStage> validationStages = new ArrayList<ValidationStageTP.ValidationStage>(1);
            validationStages.add(ValidationStageTP.INITIATION);
            refParents.put("validation", validationStages);
            ActivityData activityData = productConfCtx.getActivityData();
            ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN checkRulesRequestRTN
                    = ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN.create(null, activityData, activityData.getRelationRoles(), refParents,
                    null, productConfCtx.getSaleChannel(), null);
            ProductConfigurationValidationService pcvs = ProductConfigurationValidationService.getInstance();
            for (RuleAuxMethodsInterface rootProduct : products) {
                // Products must be RuleTreeNode instances in this mode and NPCMainNode instances
                // in the other; a mismatch throws a ClassCastException that this method does not
                // catch.
                checkRulesRequestRTN.setMainRTN((RuleTreeNode)rootProduct);
                ProductConfigurationValidationService.CheckRulesResponse checkRulesResponse
                        = pcvs.checkRulesOnRTN(checkRulesRequestRTN);
                // The first product whose check is not successCN ends the loop with a
                // DynamicProductCreationException wrapping a ProcessingException built from the
                // response result; later products are not checked.
                if (checkRulesResponse.getErrorCode() != ErrorCode.successCN) {
                    ProcessingException e = ProductConfigurationServices.createProcessingExceptionFromProductResult(checkRulesResponse.getResult());
                    throw new DynamicProductCreationException(dynPrMessage, e);
                }
            }
        } else {
            for (RuleAuxMethodsInterface rootProduct : products) {
                NPCMainNode mainNode = (NPCMainNode)rootProduct;

                // Otherwise a new CheckRules is created through the factory for each product,
                // bound to it and run at the INITIATION stage. No outcome is checked here, so only
                // exceptions from execute stop the loop.
                CheckRules checkRules = (CheckRules)Factory.CreateAnon(CheckRules.class);
                checkRules.setMainNode(mainNode);
                checkRules.setValidationStage(ValidationStageTP.INITIATION);

                checkRules.execute();
            }
        }
    }
}

}

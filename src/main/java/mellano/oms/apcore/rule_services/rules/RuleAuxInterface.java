/*
 * Extends RuleInterface with what rule processing needs from a configuration item. It runs
 * compatibility rules over associations, recursively and optionally filtered by GUI form name and
 * rule expression type, with results going into a ProductResult. It reads the root relation,
 * catalog item, final status and backing item, and tracks the most severe severity and the
 * non-compliant rules. It also moves to the main item or a newer version for a rule scope.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

import java.util.List;

public interface RuleAuxInterface extends RuleInterface {

	ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy customerProxy, List associations, List parents, List rules, boolean recursive, ProductResult productResult);

	ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy customerProxy, List associations, List parents, List rules, boolean recursive, String guiFormName,ProductResult productResult, RuleExpTypeTP.RuleExpType ruleExpType); 

	boolean checkConfigurationChanged();

	boolean hasAssociation();

	Relation getRootRelationVal();

	ErrorCode getm_mostSevereSeverity();

	/**
	 * Setter paired with getm_mostSevereSeverity for the severity gathered during rule runs.
	 */
	void setm_mostSevereSeverity(ErrorCode severity);

	void setAllNotCompliantRulesVal(ListSet notCompliantRules);

	APStatusTP.APStatus getFinalStatusVal();

	PcCatalogItem getCatalogItem();

	String getNameForMessage();

	RuleAuxInterface getNewVersionForRuleOnItemVal(PcExpression ruleScope);

	ListSet getAssociations(boolean actual, List associationTypes, List parents, List rules, Boolean selected, APStatusTP.APStatus status);

	@Override
	boolean getSelectedVal();
	
	RuleAuxInterface getMainItemVal();

	/**
	 * Returns a RuleAuxInterface, so callers can use the result of setting the item directly.
	 */
	RuleAuxInterface setItemVal(RuleAuxInterface rtnForRules);
	
	public ApItem getItemVal();
	
	public boolean isItemRemovedByRule();
	
	public String getTemporaryIDForMessage();


}

/*
 * Extends RuleMethodsInterface with the item-side methods that rule code calls on a configuration
 * item. These cover sub-associations, including ceased ones, and relations, both root and
 * previous. They also cover attributes, selection, the new and removed states, the item type,
 * price plans and charge events, and moving to the dominant item, the updated version or products
 * in an offer by name. createNewSubordinateForRule adds a child for a given relation.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.List;

public interface RuleAuxMethodsInterface extends RuleMethodsInterface {

	ListSet getSubAssociationsForRules();

	ListSet getCeasedSubAssociatoinsForRules();

	PcCatalogItem getCatalogItem();

	RuleAuxInterface getDominantItemForRule();

	Relation getRootRelationVal();

	Relation getPreviousRelationVal();

	List calculateChargeEvents(List existingChargeEvents);

	RuleAuxInterface createNewSubordinateForRule(Relation relation);

	boolean isConstant();

	boolean getSelectedVal();

	boolean isFromTemplateType(String templateType);

	ListSet getRefParentsForRules();

	@Override
	void setAttribute(String attrCode, Object attrValue);
	
	@Override
	String getStringAttribute(String attrCode);
	double getDoubleAttributeForRule(String attrCode);

	boolean isNewItem();

	boolean isRemoved();

	boolean isRemovedInActivity();

	/**
	 * Combines a subtree flag, a catalog item ID and a removed-by-rule flag to test whether a
	 * constant child was removed.
	 */
	boolean isRemovedConstantChildByCondition(boolean subtree, String catalogItemID,
			boolean removedByRule);

	void setSelectedVal(boolean selected);
	
	public ApItem getItemVal();
	
	@Override
	public ActionTypeTP.ActionType getOrderActionType();
	@Override
	public ActionTypeTP.ActionType getCurrentOAType();

	ListSet getPcPricePlanList();
	
	ListSet getSubordinates(List associationTypes, List parents, List rules, Boolean selected, APStatusTP.APStatus status);

	CatalogItemTypeTP.CatalogItemType getItemType();
	
	boolean isTemporaryComponent();

	ApCustomerProxy getCustomerProxy();
	
	List<RuleAuxMethodsInterface> getAllProductsInOfferByName(String componentName);

	RuleAuxMethodsInterface getUpdatedVersion();
}

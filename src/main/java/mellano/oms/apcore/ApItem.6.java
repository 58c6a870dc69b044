package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Date;
import java.util.List;

/**
 * This class represents an instance of a catalog item.
 */
public abstract class ApItem extends ApVersion implements BusinessObject, OnCreate, OnLoad, ValidValuesCb, Payable,
		RuleAuxInterface, CrossDiscountRulesItemIfc, RuleAuxMethodsInterface, FormatRuleDebugMessInterface, DisplayInfo,
		ApItemInterface, HasMacroLock, ModifiableConstraints 
{

	/**
	 * Activates the compatibility rules regarding the given Item and all below Items recursively, filtered by GUI form name.
	 * 
	 * @param iCustomer
	 *            ApCustomerProxy object to be evaluated by the rules.
	 * @param iComponentTypes
	 *            List of ComponentType elements.
	 * @param iRelationRoles
	 *            List of RelationRole elements.
	 * @param iAssociationTypes
	 *            List of AssociationType elements.
	 * @param iDisplayMsg
	 *            flag to display messages.
	 * @param GUIFormName
	 * 			  name of the GUI form used for filtering
	 * @return ErrorCode
	 */
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, String GUIFormName) {
		// Like almost every method in this class, this only forwards to a service object from a
		// getService_ accessor. A change here affects only this entry point; a change in the
		// service affects every caller of it.
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iCustomer,iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,GUIFormName);
	}
	
	
	/**
	 * Activates the compatibility rules recursively using the given rules parameters.
	 */
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName( List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, RulesParameters rulesParam) {
		// The customer and form name are not passed on their own here, so the rules service takes
		// whatever it needs from rulesParam.
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iComponentTypes, iRelationRoles,
				iAssociationTypes, iDisplayMsg, rulesParam);

	}

	/**
	 * Activates the compatibility rules regarding the given Item and all below Items recursively, filtered by GUI form name and expression type.
	 */
	@Override
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, String GUIFormName,ProductResult result,RuleExpTypeTP.RuleExpType iExpType) {
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iCustomer,iComponentTypes,iRelationRoles, iAssociationTypes, iDisplayMsg,GUIFormName,result,iExpType);
	}

	
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg,ProductResult result, RulesParameters rulesParam) {
		// This overload takes a RulesParameters object and a ProductResult, with no customer and
		// no form name passed separately.
		return getService_CompRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(iComponentTypes,iRelationRoles,iAssociationTypes,iDisplayMsg,result,rulesParam);
	}

	/**
	 * Used to evaluate all the compatibility rules related to the Item.
	 * 
	 * @param iCustomer
	 *            ApCustomerProxy object to be evaluated by the rules
	 * @param iContextRelation
	 *            Relation connecting this Item and its parent
	 * @param iRuleType
	 *            Type of rules we want to work with
	 * @param iDisplayMsg
	 *            Flag to display messages
	 * @param iDoForceReset
	 *            Flag to force a reset of previous checks
	 * @return ErrorCode
	 */
	public ErrorCode checkRulesForCustomer(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset) {
		return getService_CompRules().checkRulesForCustomer(iCustomer, iContextRelation,
				iRuleType, iDisplayMsg, iDoForceReset);
	}

	public ErrorCode checkRulesForCustomerFilterByGUIFormName(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset, String GUIFormName) {
		return getService_CompRules().checkRulesForCustomerFilterByGUIFormName(iCustomer,
				iContextRelation, iRuleType, iDisplayMsg, iDoForceReset, GUIFormName);
	}

	/**
	 * Allows filtering the rules related to the given Item by expression type.
	 */
	public ErrorCode checkRulesForCustomerFilterByGUIFormNameWithRuleExp(ApCustomerProxy iCustomer,
			Relation iContextRelation, RuleTypeTP.RuleType iRuleType, boolean iDisplayMsg, boolean iDoForceReset,
			String GUIFormName, RuleExpTypeTP.RuleExpType iExpType) {
		return getService_CompRules().checkRulesForCustomerFilterByGUIFormNameWithRuleExp(iCustomer,
				iContextRelation, iRuleType, iDisplayMsg, iDoForceReset, GUIFormName, iExpType);
	}

	/**
	 * Used to check rules regarding the given Item and all below Items recursively.
	 */
	public ErrorCode checkRulesForCustomerRecursively(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles, List iAssociationTypes,
			boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc, ListSetHolder ioAssociations) {
		// ioAssociations is an in/out holder handed to the service as is. Its contents on entry
		// can matter, and it may hold more entries on return.
		return getService_CompRules().checkRulesForCustomerRecursively(iCustomer, iContextRelation, iRuleType,
				iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant, iOnlyRefAssoc, ioAssociations);
	}

	public ErrorCode checkRulesForCustomerRecursivelyFilterByFormName(ApCustomerProxy iCustomer, Relation iContextRelation,
			RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles, List iAssociationTypes,
			boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc, ListSetHolder ioAssociations,
			String GUIFormName) {
		// This is the recursive check with an extra GUI form name filter; the filtering itself
		// happens in the compatibility-rules service.
		return getService_CompRules().checkRulesForCustomerRecursivelyFilterByFormName(iCustomer, iContextRelation, iRuleType,
				iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, iCheckDominant, iOnlyRefAssoc, ioAssociations, GUIFormName);
		
	}

	public ErrorCode checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(ApCustomerProxy iCustomer,
			Relation iContextRelation, RuleTypeTP.RuleType iRuleType, List iComponentTypes, List iRelationRoles,
			List iAssociationTypes, boolean iDisplayMsg, boolean iCheckDominant, boolean iOnlyRefAssoc,
			ListSetHolder ioAssociations, String GUIFormName, RuleExpTypeTP.RuleExpType iExpType) {
		// This adds an expression-type filter on top of the form-name filter. The argument order
		// matches the shorter overload, with GUIFormName and iExpType appended.
		return getService_CompRules().checkRulesForCustomerRecursivelyFilterByFormNameWithRuleExp(iCustomer,
				iContextRelation, iRuleType, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg,
				iCheckDominant, iOnlyRefAssoc, ioAssociations, GUIFormName, iExpType);
	}


	/**
	 * Creates the optional subtree under this item.
	 * 
	 * @return ErrorCode
	 */
	public ErrorCode createOptionalSubTree(List iComponentTypes,
			List iRelationRoles, List iChargeEventsList, List iAssociationTypes,
			boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional) {
		return getService_Create().createOptionalSubTree(iComponentTypes,
				iRelationRoles, iChargeEventsList, iAssociationTypes,
				iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional);
	}

	public ErrorCode createOptionalSubTreeFromRule(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean isFromRule) {
		// Unlike createOptionalSubTree, which goes through the create service, this rule-triggered
		// variant goes to the compatibility-rules service. The two paths may therefore behave
		// differently for the same arguments.
		return getService_CompRules().createOptionalSubTreeFromRule(iComponentTypes, iRelationRoles, iChargeEventsList, iAssociationTypes,
				iOneLevelSubTree, iCreateOptionalItems, iForceCreateOptional, isFromRule);
	}


	/**
	 * Sets valid Items as Selected.
	 */
	public ErrorCode setSelectedAllMandatory() 
	{
		return getService_Misc().setSelectedAllMandatory();
	}

	/**
	 * Removes all unselected items.
	 */
	public ErrorCode removeUnselectedItems() 
	{
		return getService_Remove().removeUnselectedItems();
	}

	/**
	 *  Hook for selecting an associated product.
	 */
	public boolean selectAssociatedProductHook(ApItem iDomItem, OmOrderAction iOA, ApItem iSubItem, Relation rel) {
		return getService_Indicators().selectAssociatedProductHook(iDomItem, iOA, iSubItem, rel);
	}

	/**
	 *  Hook for checking an associated product.
	 */
	public boolean checkAssociatedProductHook(ApItem iDomItem, OmOrderAction iOA, ApItem iSubItem, Relation iRel) {
		return getService_Indicators().checkAssociatedProductHook(iDomItem, iOA, iSubItem, iRel);
	}

	/**
	 * Variant of {@link #createOptionalSubTree} with provisioning and new-parent flags.
	 */
	public ErrorCode _createOptionalSubTree(List iComponentTypes, List iRelationRoles,
			List iChargeEventsList, List iAssociationTypes,
			boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean iIsProvWithChanges, boolean iIsNewParent) {
		// This adds iIsProvWithChanges and iIsNewParent to the createOptionalSubTree parameters;
		// every argument is passed on unchanged.
		return getService_Create()._createOptionalSubTree(iComponentTypes, iRelationRoles, iChargeEventsList,
 iAssociationTypes, iOneLevelSubTree,
				iCreateOptionalItems, iForceCreateOptional, iIsProvWithChanges, iIsNewParent);
	}

	public ErrorCode _createOptionalSubTreeFromRule(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, boolean iOneLevelSubTree, BooleanValTP.BooleanVal iCreateOptionalItems,
			boolean iForceCreateOptional, boolean iIsProvWithChanges, boolean iIsNewParent, boolean isFromRule) {
		// This follows the same split as the non-underscore pair. The FromRule variant goes to the
		// compatibility-rules service, while _createOptionalSubTree goes to the create service.
		return getService_CompRules()._createOptionalSubTreeFromRule(iComponentTypes,iRelationRoles,iChargeEventsList,
				iAssociationTypes,iOneLevelSubTree,iCreateOptionalItems,iForceCreateOptional,
				iIsProvWithChanges, iIsNewParent, isFromRule);
	}

	/**
	 * Gets the default relations that are not yet assigned, with their quantities.
	 */
	public ErrorCode getDefaultUnassignedRelations(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			ListSetHolder oUnassignedRelations, ListHolder oUnassignedQuantityList) {
		// The results come back through oUnassignedRelations and oUnassignedQuantityList; the
		// returned ErrorCode carries only the status. Callers must supply non-empty holders to
		// read them.
		return getService_PC().getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, iChargeEventsList,
				iAssociationTypes, iCreateOptionalItems, iForceCreateOptional, oUnassignedRelations,
				oUnassignedQuantityList);
	}

	public ErrorCode getDefaultUnassignedRelations(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			ListSetHolder oUnassignedRelations, ListHolder oUnassignedQuantityList, List iFoundAssociations,
			boolean iIsProvWithChanges) {
		// Same as the shorter overload, plus iFoundAssociations and iIsProvWithChanges, both
		// passed straight to the pricing-catalog service.
		return getService_PC().getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, iChargeEventsList,
				iAssociationTypes, iCreateOptionalItems, iForceCreateOptional, oUnassignedRelations,
				oUnassignedQuantityList, iFoundAssociations, iIsProvWithChanges);
	}

	public ErrorCode getDefaultUnassignedRelations(List iComponentTypes, List iRelationRoles, List iChargeEventsList,
			List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			ListSetHolder oUnassignedRelations, ListHolder oUnassignedQuantityList, List iFoundAssociations,
			boolean iIsProvWithChanges, Relation root) {
		// This is the widest overload; it also forwards a root Relation. Outputs still arrive
		// through the two holders.
		return getService_PC().getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, iChargeEventsList,
				iAssociationTypes, iCreateOptionalItems, iForceCreateOptional, oUnassignedRelations,
				oUnassignedQuantityList, iFoundAssociations, iIsProvWithChanges, root);
	}

	/**
	 * Basic constant item object creation
	 *
	 * @param iClassName
	 *            Dynamic class name to create
	 * @param iObjectName
	 *            object name
	 */
	public static ApItem createConstantItem(String iClassName, String iObjectName) 
	{
		// This is static, so it reaches the constants service through a static method and reads no
		// state of any item instance.
		return ApService_Constants.createConstantItem(iClassName, iObjectName);
	}

	/**
	 * Creates the constant sub-items under this item.
	 * 
	 * @param iPreRelation
	 *            Relation preceding the subordinates. Can be null.
	 */
	protected ErrorCode createConstantSubTree(Relation iPreRelation) 
	{
		// The documentation allows iPreRelation to be null; it is passed through unchanged, so the
		// service must cope with null.
		return getService_Constants().createConstantSubTree(iPreRelation);
	}

	/**
	 * Creates a constant subordinate for the given catalog relation.
	 * 
	 * @param iCatalogRelation
	 *            Pc relation connecting this item
	 * @return mellano.oms.apcore.ApItem Constant sub item that was created
	 */
	public ApItem createConstantSubordinate(Relation iCatalogRelation, ErrorCodeHolder oStatus) 
	{
		// The new item is the return value, while the status comes back through oStatus. Callers
		// should inspect the holder as well as the returned item.
		return getService_Constants().createConstantSubordinate(iCatalogRelation, oStatus);
	}
	
	/**
	 * Convenience method - creates a constant subordinate by class and object name
	 */
	public static ApItem createConstantSubordinateByName(String iClassName, String iObjectName, ErrorCodeHolder oStatus) 
	{
		// This is static as well. Unlike createConstantSubordinate, no parent item is involved,
		// and the status is reported through oStatus.
		return ApService_Constants.createConstantSubordinateByName(iClassName, iObjectName, oStatus);
	}

	/**
	 * Add the specified item as selected constant object
	 */
	public ErrorCode addSelectedConstantSub(ApItem iConstantItem) 
	{
		return getService_Constants().addSelectedConstantSub(iConstantItem);
	}

	public void removeConstantSubordinate(ApItem iConstantItem) 
	{
		getService_Constants().removeConstantSubordinate(iConstantItem);
	}
	
	public ErrorCode handleActionTypeSetting(ComponentEventTP.ComponentEvent iAction) {
		return getService_Misc().handleActionTypeSetting(iAction);
	}

	@Override
	public boolean isConstant() 
	{
		// Constant status is asked of the constants service on every call rather than read from a
		// field of this class.
		return getService_Constants().isConstant();
	}
	
	
	/**
	 * Mark the specified item as selected constant subordinate
	 */
	public void setSelectedConstantSub(ApItem iConstantItem) 
	{
		getService_Constants().setSelectedConstantSub(iConstantItem);
	}

	/**
	 * Mark the specified item as unselected constant subordinate
	 */
	public void unselectConstantSub(ApItem iConstantItem) 
	{
		getService_Constants().unselectConstantSub(iConstantItem);
	}

	/**
	 * Get the constant subordinates for this item
	 * 
	 * @param iItemTypes
	 *            List of restrictive ItemType objects or null
	 * @param iGetOptional
	 *            Get optional subordinates
	 */
	public ListSet getConstantSubordinates(List iItemTypes, boolean iGetOptional) 
	{
		// The documentation allows iItemTypes to be null for no type restriction; the argument is
		// forwarded unchanged.
		return getService_Constants().getConstantSubordinates(iItemTypes, iGetOptional);
	}

	/**
	 * Gets all constant subordinates of this item.
	 */
	public ListSet getAllConstantSubordinates() 
	{
		return getService_Constants().getAllConstantSubordinates();
	}

	/**
	 * Gets the relation between this Item and the specified subordinate item.
	 * 
	 * @return Relation
	 */
	public Relation getRelationToSubordinateItem(ApItem childItem, Relation iRootRelation, Relation iPreRelation) 
	{
		return getService_PC().getRelationToSubordinateItem(childItem, iRootRelation, iPreRelation);
	}

	/**
	 * Checks the constant value of this item.
	 * 
	 * @param parentItem
	 *            parent of this item
	 * @param iRoles
	 *            the relation roles to check
	 * @param iItemTypes 
	 * 			  the item types to check
	 */
	protected boolean checkConstantValue(ApItem parentItem, List iRoles, List iItemTypes)
	{
		return getService_Constants().checkConstantValue(parentItem, iRoles, iItemTypes);
	}

	/**
	 * Creates the subordinate object for the given relation.
	 * 
	 * @param iRelation
	 *            pc rel connecting parent & new object
	 * @return Newly created object
	 */
	public ApItem basicCreateSubordinates(Relation iRelation, ErrorCodeHolder oStatus) 
	{
		// The status comes back through oStatus, not the returned item.
		return getService_Create().basicCreateSubordinates(iRelation, oStatus);
	}

	/*
	 * Creates only the subordinate item for the given relation, not the entire subtree.
	 */
	public ApItem createSubordinateItemOnly(Relation iRelation, ErrorCodeHolder oStatus) {
		// This shares the create service with basicCreateSubordinates but is a distinct service
		// method; status again goes through oStatus.
		return getService_Create().createSubordinateItemOnly(iRelation, oStatus);
	}

	/**
	 * Returns the catalog item id; on failure a message is pushed to the session message stack and null is returned.
	 * 
	 * @return String
	 */
	public String getCatalogItemIdVal() 
	{
		// Any exception from the lookup is caught here and not rethrown, so callers only ever see
		// a null return; they must check for null rather than rely on an exception reaching them.
		try
		{
			return getcatalogItemId();
		}
		catch (Exception e) 
		{
			// The caught exception goes into the message, so its details stay on the current
			// session's message stack for whoever reads it later.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Null is the only failure signal. By the time a caller sees it, the message has
			// already been pushed, so a caller that retries may push it again.
			return null;
		}
	}

	/**
	 * used to check the associations from this item.
	 * 
	 * @return ErrorCode
	 */
	public ErrorCode checkFromItems() 
	{
		return getService_Misc().checkFromItems();
	}

	/**
	 * used to check the associations to this item.
	 * @return ErrorCode
	 */
	public ErrorCode checkToItems()
	{
		return getService_Misc().checkToItems();
	}
	
	/**
	 * Updates the subordinate item of the given relation
	 */
	public ErrorCode updateSubItem(Relation iRelation) 
	{
		return getService_Misc().updateSubItem(iRelation);
	}

	/**
	 * @return boolean
	 */
	public boolean isBeingRemoved()
	{
		return getService_Remove().isBeingRemoved();
	}
	
	/**
	 * Used to retrieve all products referenced by the configuration of this item.<br>
	 * 
	 * @param ioReferencedProducts
	 */
	public ErrorCode getConfigurationReferences(ListSetHolder ioReferencedProducts)
	{
		return getService_CorrespondingItems().getConfigurationReferences(ioReferencedProducts);
	}	

	/**
	 * utility method - get all references in configuration
	 */
	public ListSet getAllReferences(List iStatuses) 
	{
		return getService_CorrespondingItems().getAllReferences(iStatuses);
	}

	/**
	 * Return a list of all referenced products. Also stores the associations through which the referenced products are reached.
	 * 
	 * @param o_associations
	 *            ListHolder (can be null)
	 * @return List
	 */
	public List getAllReferencedProducts(boolean asDominant, ListHolder o_associations) {
		// The documentation allows o_associations to be null; it is forwarded unchanged, so any
		// null handling is the service's.
		return getService_CorrespondingItems().getAllReferencedProducts(asDominant, o_associations);
	}	

	public boolean checkReferenceCompatibility(ApItem iItem) 
	{
		return getService_Misc().checkReferenceCompatibility(iItem);
	}

	public static String createDynamicObjName(String iApid, String iApVersionId, String iAtrName, String iAtrContext) 
	{
		// This is static and uses no item state; the resulting name depends only on the four
		// strings passed in.
		return ApService_Create.createDynamicObjName(iApid, iApVersionId, iAtrName, iAtrContext);
	}
	
	public void addItemAttribute(String iAtrName, String iAtrValue) 
	{
		getService_Attributes().addItemAttribute(iAtrName, iAtrValue);
	}

	public void addRelationAttribute(String iAtrName, String iAtrValue)	
	{
		getService_Attributes().addRelationAttribute(iAtrName, iAtrValue);
	}
	
	/**
	 * Gets the value of the given attribute.
	 * 
	 * @param iAtrName : name of the Attribute
	 */
	public Object getAtrValue(String iAtrName) 
	{
		return getService_Attributes().getAtrValue(iAtrName);
	}
	
	/**
	 * Sets the attribute value with the writable check.
	 */
	@Override
	public ApItem setAtrValue(String iAtrName, Object ioAtrValue) 
	{
		// This passes false, so the two-argument form always applies the writable check. Only the
		// three-argument overload called with true can set an attribute that is not writable.
		return setAtrValue(iAtrName, ioAtrValue, false);
	}

	/**
	 * Sets the attribute value.
	 * 
	 * @param iAtrName
	 *            Name of attribute
	 * @param ioAtrValue
	 *            the value to be set.
	 * @param ignoreWritableCheck
	 * 			  when true, the attribute is set even if it is not writable.					
	 */
	public ApItem setAtrValue(String iAtrName, Object ioAtrValue, boolean ignoreWritableCheck) {
		// Both setAtrValue overloads end here, so a change to how attributes are set belongs in
		// the attributes service, not in either overload.
		return getService_Attributes().setAtrValue(iAtrName, ioAtrValue, ignoreWritableCheck);
	}
	

	
	@Override
	public ErrorCode setRelationAtrValue(String iAtrName, Object ioAtrValue) 
	{
			return getService_Attributes().setRelationAtrValue(iAtrName, ioAtrValue);
	}
	
	
	/**
	 * Creates the info string for the given attribute
	 * 
	 * @param iAttribute :
	 *            The attribute
	 * @return String
	 */
	public static String createDynAtrInfo(Apattribute iAttribute) 
	{
		// This is static; it works only from the given attribute, without any item instance.
		return ApService_Attributes.createDynAtrInfo(iAttribute);
	}
	
	
	/**
	 * Creates the dynamic attributes list of this item from the given previous version.
	 * 
	 * @param copyServiceId
	 * @param createFromNewPCVersion 
	 */
	public ErrorCode createDynamicAttrsList(ApVersion iPreVersion, boolean copyServiceId, boolean createFromNewPCVersion) 
	{
		// iPreVersion is the source that the attribute list is built from, and the two flags are
		// passed on unchanged.
		return getService_Attributes().createDynamicAttrsList(iPreVersion, copyServiceId, createFromNewPCVersion);
	}
	
	/** Checks whether the attribute value is valid for copy
	 *        
	 * @param newItem
	 * @param newAttrVal
	 * @param doCopyInvalidVV
	 **/		
	public static boolean isValidForCopy(ApItem newItem, Object newAttrVal, PcItemProperty currentCatalogProp, boolean copyServiceId, boolean doCopyInvalidVV) 
	{
		// This is static and forwards all five arguments, including doCopyInvalidVV.
		return ApService_Attributes.isValidForCopy(newItem, newAttrVal, currentCatalogProp, copyServiceId, doCopyInvalidVV);
	}
	
	/** Checks whether the attribute value is valid for copy
	 **/		
	public static boolean isValidForCopy(ApItem newItem, Object newAttrVal, PcItemProperty currentCatalogProp, boolean copyServiceId) 
	{
		// This overload omits doCopyInvalidVV and calls a separate four-argument service method
		// rather than choosing a value for that flag here.
		return ApService_Attributes.isValidForCopy(newItem, newAttrVal, currentCatalogProp, copyServiceId);
	}		

	/**
	 * @return boolean 
	 */
	@Override
	public boolean isItem() 
	{
		return getService_Indicators().isItem();
	}

	/**
	 * Initializes the subtree of this item.
	 */
	public ErrorCode initSubTree() 
	{
		return getService_Init().initSubTree();
	}

	/**
	 * @return Returns the objectName.
	 */
	@Override
	public String getObjectName() 
	{
		return getService_Misc().getObjectName();
	}

	/**
	 * Used to determine whether the given order action belongs to this product
	 */
	@Override
	public boolean isOAofMyProduct(String iOAItemInstanceId) 
	{
		// The order action is matched by its item instance id string only; the matching itself
		// happens in the indicators service.
		return getService_Indicators().isOAofMyProduct(iOAItemInstanceId);
	}
	
	public ApItem getNewVersionForRuleOnItem(PcExpression iExpression) 
	{
		return getService_CompRules().getNewVersionForRuleOnItem(iExpression);
	}
	
	@Override
	public boolean checkConfigurationChanged() 
	{
		// This is answered by the validate service on each call.
		return getService_Validate().checkConfigurationChanged();
	}
	
	protected ListSet getRelevantRules(RuleExpTypeTP.RuleExpType iExpType, Relation iContextRelation, RuleTypeTP.RuleType iRuleType) 
	{
		// This is protected, so only subclasses and the package can call it; the public rule-check
		// methods are the outside entry points.
		return getService_CompRules().getRelevantRules(iExpType, iContextRelation, iRuleType);
	}

	/**
	 * Get the compatibility rules related to this item by expression type, context relation, rule type and GUI form name
	 * @param iExpType
	 * @param iContextRelation
	 * @param iRuleType
	 * @param GUIFormName
	 * @return
	 */
	protected ListSet getRelevantRulesFilterByGUIFormName(RuleExpTypeTP.RuleExpType iExpType, Relation iContextRelation, RuleTypeTP.RuleType iRuleType, String GUIFormName) 
	{
		// Like getRelevantRules, but it also forwards GUIFormName to narrow the rule set.
		return getService_CompRules().getRelevantRulesFilterByGUIFormName(iExpType,iContextRelation, iRuleType, GUIFormName);
	}

	/**
	 * Check if this Item is a mandatory component.
	 * @return
	 */
	@Override
	public boolean isMandatoryComponent() 
	{
		return getService_Indicators().isMandatoryComponent();
	}

	/**
	 * Create a new Price-Plan for this Item according to the offer level Price-Plans.
	 * @return ErrorCode 
	 **/
	public ErrorCode createPricePlanFromOfferLevel() 
	{
		return getService_Pricing().createPricePlanFromOfferLevel();
	}

	/**
	 * Create an offer level Price-Plan for the given catalog price plan.
	 * @param iPricePlan the catalog price plan
	 * @param oStatus the returned status
	 * @return ApPricePlan 
	 **/
	public ApPricePlan createPricePlanFromOfferLevelByPC(PcPricePlan iPricePlan,
			ErrorCodeHolder oStatus) 
	{
		return getService_Pricing().createPricePlanFromOfferLevelByPC(iPricePlan, oStatus);
	}

	/**
	 * Create an offer level Price-Plan for the given price plan relation. <br>
	 * @param iPricePlanRel is the Relation to the price plan
	 * @param oStatus the returned status
	 * @return the price plan
	 **/
	public ApPricePlan createPricePlanFromOfferLevelByRelation(ChargeRelation iPricePlanRel, ErrorCodeHolder oStatus) 
	{
		return getService_Pricing().createPricePlanFromOfferLevelByRelation(iPricePlanRel, oStatus);
	}

	@Override
	public Date getLastSchedulingDateVal() 
	{
		// This is answered by the date service, not by a field of this class.
		return getService_Date().getLastSchedulingDateVal();
	}

	@Override
	public ErrorCode setStartDateVal(Date iDate) 
	{
		// This override routes start-date changes to the date service, so date rules live there
		// rather than in the version base class.
		return getService_Date().setStartDateVal(iDate);
	}

	public boolean isValidForAddToOffer() {
		return getService_Validate().isValidForAddToOffer();
	}
	
	/**
	 * Sets the dominant item of this item.
	 */
	protected ErrorCode setDomItem(ApItem iDominant) 
	{
		// This is protected, so only subclasses and the package can change the dominant item;
		// outside callers cannot.
		return getService_CorrespondingItems().setDomItem(iDominant);
	}

	public ApOffer getRootOffer() 
	{
		return getService_CorrespondingItems().getRootOffer();
	}
	
	protected ErrorCode updateAssociation(Relation iRelation, ApItem iSubordinate) 
	{
		// This is protected; it forwards the relation and subordinate together to the misc
		// service.
		return getService_Misc().updateAssociation(iRelation, iSubordinate);
	}

	protected ErrorCode initAssociation(Relation iRelation) 
	{
		// This is protected; association setup is routed to the init service, whereas
		// updateAssociation goes to the misc service.
		return getService_Init().initAssociation(iRelation);
	}

	/**
	 * Adds a subordinate item.
	 */
	protected ErrorCode addSubItem(ApItem iSubordinate) 
	{
		// This is protected; adding a subordinate goes through the create service, the same one
		// that builds optional subtrees.
		return getService_Create().addSubItem(iSubordinate);
	}	
}

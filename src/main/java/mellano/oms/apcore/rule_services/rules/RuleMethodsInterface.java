/*
 * Declares what rule logic can ask of, and do to, a single catalog item in an order, and pairs
 * most of those operations with string metadata describing them. The abstract methods cover
 * counts, tests and lookups over related items, sums of attribute values, order-action and address
 * lookups, typed attribute access, and commands that change the item or how it is shown. Lookups
 * that reach another item return RuleAuxMethodsInterface, so a rule can continue from that item.
 * Nothing in the language links the constants to the method declarations, so they must be kept in
 * step by hand.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CustomerProxyOs;

import java.util.Date;

/**
 * Every field here is implicitly public static final, so each atch$ string is a compile-time
 * constant shared by all implementors. Every method is implicitly abstract, since none has a body.
 * The constants are named atch$<methodName>$<key>, with keys drawn from PCE_EXPORT,
 * PCE_Category_Hint, Signature, PCE_Function_Attribute_Names and PCE_Description. Anything that
 * finds them by name depends on that exact spelling, including the method-name part.
 */
public interface RuleMethodsInterface {
	// methods
	// queries
	public int countChildsByName(String childName);

	/**
	 * Typed overload. The plan type and the promotional indicator are enum values, so only known
	 * values can be passed. The boolean is labelled IncludeSubElements in the parameter-names
	 * constant for this method. The Signature constant for countPricePlanByType spells out this
	 * overload.
	 */
	public int countPricePlanByType(
			PlanTypeTP.PlanType priceType,
			PricePlanPromotionalIndTP.PricePlanPromotionalInd promotional,
			boolean locateByType);

	/**
	 * String overload of the same count, taking type and indicator as text. No atch$ constant
	 * spells out this parameter list, so the metadata describes only the enum form above.
	 */
	public int countPricePlanByType(String priceType, String promotional, boolean locateByType);

	/**
	 * Per its description constant, this returns the dominant item that holds this one by
	 * containment. It is returned as RuleAuxMethodsInterface, so a rule can keep querying from the
	 * parent.
	 */
	public RuleAuxMethodsInterface getParentVal();

	/**
	 * Name-based methods take a catalog item name, labelled CatalogItemName in the metadata. This
	 * one gives only the first matching subordinate, so when several share the name, the others
	 * are not reachable through it; countChildsByName tells how many exist.
	 */
	public RuleAuxMethodsInterface getChildByName(String childName);

	/**
	 * Marked SET in its metadata, so it changes the item rather than reading it. Its description
	 * says the child is added only if the name is defined in the catalog.
	 */
	public void addChildByName(String name);

	/**
	 * SET operation that removes a subordinate chosen by caption. Use removeChildByType to remove
	 * by template.
	 */
	public void removeChildByName(String name);

	/**
	 * Type-based methods take a component template name (label ComponentTemplate) instead of a
	 * caption. This is the template counterpart of countChildsByName.
	 */
	public int countChildsByType(String templateName);

	/**
	 * Boolean form of the caption lookup. Use it when only presence matters, rather than comparing
	 * countChildsByName with zero.
	 */
	public boolean hasChildByName(String name);

	/**
	 * Boolean form of the template lookup, the counterpart of countChildsByType.
	 */
	public boolean hasChildByType(String templateName);

	/**
	 * Unlike getParentVal, which follows containment, this follows a referenced relation. It gives
	 * the first dominant item whose caption matches, so with several matches the choice depends on
	 * the order the implementation walks them.
	 */
	public RuleAuxMethodsInterface getReferencedParentByName(String dominantName);	

	/**
	 * Template-based counterpart of getReferencedParentByName. It too yields only the first
	 * matching dominant item in a referenced relation.
	 */
	public RuleAuxMethodsInterface getReferencedParentByType(String dominantTemplateName);

	/**
	 * Totals one attribute across all children of the given template and returns a double. The
	 * named attribute therefore has to hold numeric values for the sum to mean anything.
	 */
	public double sumAtrValByChildTypeAndAtrName(String childTypeName, String atrName);

	/**
	 * Parent-side counterpart of sumAtrValByChildTypeAndAtrName. It totals the named attribute
	 * over this item's parents of the given template.
	 */
	public double sumAtrValByParentTypeAndAtrName(String parentTypeName, String atrName);

	/**
	 * True only for a subordinate with this caption that was created in the current order action.
	 * Children that already existed before it do not count.
	 */
	public boolean hasNewChildByName(String childName);

	/**
	 * The parameter is named childName, but the metadata labels it ComponentTemplate, so callers
	 * pass a template. The creation-in-current-action rule is the same as in hasNewChildByName.
	 */
	public boolean hasNewChildByType(String childName);

	/**
	 * Per its description, this needs a child created in a different order action and removed in
	 * the current one. So a child both created and removed in the current action is not what it
	 * reports.
	 */
	public boolean isRemovedChildByName(String childName);

	/**
	 * Template form of isRemovedChildByName. The parameter keeps the name childName, while the
	 * metadata label is ComponentTemplate.
	 */
	public boolean isRemovedChildByType(String childName);

	/**
	 * SET operation. Per its description, it creates the first catalog-defined subordinate of the
	 * given template. Only components have templates, so business items cannot be added this way.
	 */
	public void addChildByType(String templateName);

	/**
	 * Removes only the first subordinate defined by the template. Repeat the call, or check
	 * countChildsByType, when several must go.
	 */
	public void removeChildByType(String templateName);

	// Sum commands

	public double sumAtrValByChildNameAndAtrByName(String name, String iAttribute);

	/**
	 * Has the same parameters as sumAtrValByChildNameAndAtrByName just above it. Only that
	 * ...AtrByName form has atch$ constants, so the metadata names that one and not this.
	 */
	public double sumAtrValByChildNameAndAtrName(String name, String iAttribute);

	/**
	 * Per its description constant, this sums the attribute over all parents of this item that
	 * have the given caption.
	 */
	public double sumAtrValByParentNameAndAtrByName(String name, String iAttribute);

	/**
	 * Same parameter list as sumAtrValByParentNameAndAtrByName. No atch$ constants refer to this
	 * name.
	 */
	public double sumAtrValByParentNameAndAtrName(String name, String iAttribute);

	// parent queries:

	public int countParentsByName(String name);

	/**
	 * Counts dominant items by template. Its metadata labels the argument ComponentTemplate, not a
	 * caption.
	 */
	public int countParentsByType(String type);

	/**
	 * Presence test for a dominant item with the given caption, the boolean counterpart of
	 * countParentsByName.
	 */
	public boolean hasParentsByName(String name);

	/**
	 * Presence test over dominant items. Its parameter-names constant is ComponentTemplate, so the
	 * argument is a template name.
	 */
	public boolean hasParentsByType(String type);

	// countCustomerProductsbyname/type && countCustomerOffersbyname
	public int countCustomerProductsByName(String name, boolean state);

	/**
	 * The boolean is labelled includeOrdered in the metadata, so it chooses whether products still
	 * in ordering are counted. The first argument is a product template, labelled ProductTemplate
	 * rather than ComponentTemplate.
	 */
	public int countCustomerProductsByType(String templateName, boolean state);

	/**
	 * Counts the customer's offers by catalog name, using the same includeOrdered flag as the
	 * product counts.
	 */
	public int countCustomerOffersByName(String name, boolean state);

	// OA type
	public ActionTypeTP.ActionType getOrderActionType();

	/**
	 * Per the description constants, getOrderActionType reports the order action of this item,
	 * while this reports the current order action. Both return ActionTypeTP.ActionType.
	 */
	public ActionTypeTP.ActionType getCurrentOAType();

	// Address
	public Address getInstallationAddress();

	/**
	 * Gives the mode of the whole order that holds this item, as a value from the dynamic domain
	 * DynOrderModeTP.
	 */
	public DynOrderModeTP.DynOrderMode getOrderMode();

	/**
	 * Returns true when the item's order action is an amend, per its description. Being a
	 * primitive boolean, the result is never null.
	 */
	public boolean getOrderActionIsAmend();

	/**
	 * Returns the owning customer as a CustomerProxyOs. No atch$ constants describe this method,
	 * unlike getCustomerAddress.
	 */
	public CustomerProxyOs getCustomer();

	/**
	 * The customer's address, which is separate from the item-level getInstallationAddress. Both
	 * return the same Address type, so the method chosen decides which address a rule sees.
	 */
	public Address getCustomerAddress();

	// attribute	
	public void setAttribute(String attributeName, Object newValue);
	
	/**
	 * Typed getters read the named dynamic attribute. This one returns its string value.
	 */
	public String getStringAttribute(String name);
	
	/**
	 * The result is a primitive int, so it can never be null. getAttributeAsInteger has a boxed
	 * return type for callers that need to tell when a value is absent.
	 */
	public int getIntegerAttribute(String name);

	/**
	 * Primitive boolean result; an attribute read this way cannot come back as null.
	 */
	public boolean getBooleanAttribute(String name);

	/**
	 * Primitive double result. getAttributeAsDouble is the boxed alternative.
	 */
	public double getDoubleAttribute(String name);

	/**
	 * Returns java.util.Date, a mutable type, so a caller that changes the returned object may
	 * affect whatever the implementation holds.
	 */
	public Date getDateAttribute(String name);

	/**
	 * Like getStringAttribute, this takes a name and returns a String, but it is described as
	 * returning the attribute value. The two are separate entries in the metadata.
	 */
	public String getAttribute(String name);

	/**
	 * Its boxed Integer return type can hold null, which int getIntegerAttribute cannot. No atch$
	 * constants describe it.
	 */
	public Integer getAttributeAsInteger(String name);

	/**
	 * Boxed counterpart of getDoubleAttribute, with the same null-carrying return type. No atch$
	 * constants describe it.
	 */
	public Double getAttributeAsDouble(String name);
	
	// Item related methods.
	public void removeVersion();

	/**
	 * The make... commands are marked SET. Per their descriptions, they change how the attribute
	 * or component is presented during configuration; they do not change its value.
	 */
	public void makeAttributeDisabled(String attributeName);

	/**
	 * Hides the named attribute, per its description, in the same configuration step as
	 * makeAttributeDisabled.
	 */
	public void makeAttributeHidden(String attributeName);

	/**
	 * Marks the named attribute mandatory in that configuration step.
	 */
	public void makeAttributeMandatory(String attributeName);

	/**
	 * Disables every attribute of this component at once, instead of calling makeAttributeDisabled
	 * for each name.
	 */
	public void makeComponentAttributesDisabled();

	/**
	 * Disables the component itself, not just its attributes; makeComponentAttributesDisabled
	 * covers the attributes.
	 */
	public void makeComponentDisabled();

	/**
	 * Hides the whole component in the configuration step.
	 */
	public void makeComponentHidden();

	/**
	 * Marks the whole component mandatory in the configuration step.
	 */
	public void makeComponentMandatory();

	/**
	 * GET check that the item exists. Call it before commands that act on the item when its
	 * existence is uncertain.
	 */
	public boolean isItemExist();

	/**
	 * SET command that removes this item itself. removeChildByName and removeChildByType act on
	 * subordinates instead.
	 */
	public void removeItem();

	/**
	 * Returns an ApItem directly rather than a RuleAuxMethodsInterface. The other rule methods are
	 * therefore not available on the result through this type.
	 */
	public ApItem getPreviousItem();

	/**
	 * Per its description, this reports that the item is marked for removal, which can be tested
	 * separately from isItemExist.
	 */
	public boolean isItemRemoved();
	
	
	/**
	 * Returns the component status as plain text, with no enum type to limit its values.
	 */
	public String getStatus();
	
	/**
	 * Per its description, this compares against the status set in the negotiated order action,
	 * and the input is one of the two values listed in that description.
	 */
	public boolean isStatusChangedTo(String toStatus);
	
	
	/**
	 * Indexed overload for an attribute that holds several entries; index picks the entry to
	 * overwrite. The Signature constant for setAttribute spells the two-argument form, so this
	 * overload is not described by the metadata.
	 */
	public void setAttribute(String attributeName,int index,  Object newValue);
	
	/**
	 * Gives the number of entries in a complex attribute, which bounds the index passed to the
	 * indexed setAttribute.
	 */
	public int getComplexAttributeLength(String attributeName);	
	
	/**
	 * Searches the entries of a complex attribute for the given text. This is the only membership
	 * test offered for such attributes.
	 */
	public boolean valueExistForComplexAttribute(String attributeName, String valueToSearch) ;
	
	/**
	 * The population-category counts narrow children first by populationCategory and then by one
	 * more condition: here a feature.
	 */
	public int countChildrenByFeature( String populationCategory, String feature );
	
	/**
	 * Takes a criterion and its required value together, so a child matches only if it has that
	 * criterion with that value.
	 */
	public int countChildrenByCriterionValue( String populationCategory, String criterion, String criterionValue );

	/**
	 * The second condition is a category, compared alongside populationCategory.
	 */
	public int countChildrenByCategory( String populationCategory, String category );
	
	/**
	 * The same three filters are offered for price plans instead of children; this one matches by
	 * feature.
	 */
	public int countPricePlansByFeature( String populationCategory, String feature );
	
	/**
	 * Price-plan counterpart of countChildrenByCriterionValue, needing both criterion and value to
	 * match.
	 */
	public int countPricePlansByCriterionValue( String populationCategory, String criterion, String criterionValue );
	
	/**
	 * Price-plan counterpart of countChildrenByCategory.
	 */
	public int countPricePlansByCategory( String populationCategory, String category );
	
	/**
	 * Return if temporary number supported for number portability
	 */
	public boolean isTemporaryNumberSupported();
	
	/************* Aux S methods ****************/
	public boolean hasProductInOrderByName(String CID);
	
	/**
	 * Per its description constant, this looks across the whole order, not just this item's
	 * subordinates. It gives the first product in ordering or assigned state with the given CID.
	 */
	public RuleAuxMethodsInterface getProductInOrderByName(String CID);
	
	/**
	 * Counts every such product in the order, where getProductInOrderByName stops at the first.
	 */
	public int countProductInOrderByName(String CID);
	
	 /**
	  * This function checks whether the order has a product, in the ordering or assigned state,
	  * which was provided by the offer with the given CID.
	  * 
	  * @param CID
	  * @return True - if such a product exists, false - otherwise
	  */
	public boolean hasOfferInOrderByName(String CID);

	/** 
	 * This function checks wether the current item unit is an offer which includes additional 
	 * products, with the given CID, in the ordering or assigned state
	 * 
	 * @param CID
	 */
	public boolean hasProductInOfferByName(String CID);
		
	/** 
	 * This function returns the first product, with the given CID, in the ordering or assigned
	 * state, under the offer which provided the current item unit
	 * 
	 * @param CID
	 */
	public RuleAuxMethodsInterface getProductInOfferByName(String CID);
	
	/**
	 * This function counts wether the current item unit is an offer which includes additional 
	 * products, with the given CID, in the ordering or assigned state
	 * 
	 * @param CID
	 */
	public int countProductsInOfferByName(String CID);
	
	/**
	* This function checks wether the current item unit is a product which is included in the
	* given offer.
	*
	* @param CID - identifies the offer we expect to find this product under
	*/
	public  boolean isIncludedInOffer(String CID);
	
	
	/** *************** External S methods **************** */
	
	  
	/**
	 * This function returns true if the given code equals to the quickActionCode's Caption
	 * @param actionCode
	 */
	public  boolean isQuickActionCode(String actionCode);
	  
	/**
	 * This function returns true if the given group equals to the quickActionCode's group
	 * @param group
	 */ 
	public  boolean isQuickActionGroup(QuickActionGroupTP.QuickActionGroup group);
	
	/**
	 * This function returns true if the given group equals to the quickActionCode's group
	 * @param group
	 */ 
	public  boolean isQuickActionGroup(String group);

	
	/**
	 * Metadata for countChildsByName. Marked exported, GET, one parameter labelled
	 * CatalogItemName. Its Signature text has a space before java.lang.String, and the text is not
	 * checked against the real declaration.
	 */
	final String atch$countChildsByName$PCE_EXPORT					 = "YES";	
	final String atch$countChildsByName$PCE_Category_Hint			 = "GET" ;
	final String atch$countChildsByName$Signature					 = "int countChildsByName( java.lang.String)";
	final String atch$countChildsByName$PCE_Function_Attribute_Names = "CatalogItemName" ;
	final String atch$countChildsByName$PCE_Description				 = "Return the number of the subordinates of the current item by the subordinates caption" ;
	
	/**
	 * Metadata for the enum overload of countPricePlanByType. Its Signature writes the nested enum
	 * types in fully qualified form.
	 */
	final String atch$countPricePlanByType$PCE_EXPORT					= "YES";
	final String atch$countPricePlanByType$PCE_Category_Hint			= "GET" ;
	/**
	 * The parameter labels in the next constant are comma-separated, in the same order as the
	 * types written here.
	 */
	final String atch$countPricePlanByType$Signature					= "int countPricePlanByType(mellano.oms.infra.domains.PlanTypeTP.PlanType, mellano.oms.infra.domains.PricePlanPromotionalIndTP.PricePlanPromotionalInd, boolean)";
	final String atch$countPricePlanByType$PCE_Function_Attribute_Names = "PricePlanType, PromotionInd, IncludeSubElements" ;
	final String atch$countPricePlanByType$PCE_Description				= "Counts price plans associated with this item" ;
	
	/**
	 * No-argument methods such as getParentVal have no PCE_Function_Attribute_Names constant.
	 */
	final String atch$getParentVal$PCE_EXPORT					= "YES";
	final String atch$getParentVal$PCE_Category_Hint			= "GET" ;
	final String atch$getParentVal$Signature					= "mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface getParentVal()";
	final String atch$getParentVal$PCE_Description				= "Returns the Parent = Dominant item, related to this item by containment" ;

	/**
	 * Metadata for getChildByName. Its description fixes the first-match behaviour.
	 */
	final String atch$getChildByName$PCE_EXPORT					 = "YES";	
	final String atch$getChildByName$PCE_Category_Hint			 = "GET" ;
	final String atch$getChildByName$Signature					 = "mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface getChildByName( java.lang.String)";
	final String atch$getChildByName$PCE_Function_Attribute_Names = "CatalogItemName" ;
	final String atch$getChildByName$PCE_Description				 = "Return the first subordinate of the item that has a caption like asked" ;
	
	/**
	 * Metadata for addChildByName, hinted SET because it changes the item.
	 */
	final String atch$addChildByName$PCE_EXPORT					 = "YES";	
	final String atch$addChildByName$PCE_Category_Hint			 = "SET" ;
	final String atch$addChildByName$Signature					 = "void addChildByName( java.lang.String)";
	final String atch$addChildByName$PCE_Function_Attribute_Names = "CatalogItemName" ;
	final String atch$addChildByName$PCE_Description				 = "Add child by it's name ( only if its define in the PC ), the method is an implementation of a rule in PCE" ;
	
	/**
	 * Metadata for removeChildByName, also hinted SET.
	 */
	final String atch$removeChildByName$PCE_EXPORT					= "YES";	
	final String atch$removeChildByName$PCE_Category_Hint			= "SET" ;
	final String atch$removeChildByName$Signature					= "void removeChildByName( java.lang.String)";
	final String atch$removeChildByName$PCE_Function_Attribute_Names = "CatalogItemName" ;
	final String atch$removeChildByName$PCE_Description				= "Remove child by its caption " ;

	
	/**
	 * Metadata for countChildsByType, whose argument is labelled ComponentTemplate.
	 */
	final String atch$countChildsByType$PCE_EXPORT					 = "YES";	
	final String atch$countChildsByType$PCE_Category_Hint			 = "GET" ;
	final String atch$countChildsByType$Signature					 = "int countChildsByType( java.lang.String)";
	final String atch$countChildsByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$countChildsByType$PCE_Description				 = "Return the number of the subordinates of the current item by its template" ;

	/**
	 * In this group the Signature constant comes first. The order of constants within a group
	 * makes no difference to their values.
	 */
	final String atch$hasChildByName$Signature					   = "boolean hasChildByName(java.lang.String)";
	final String atch$hasChildByName$PCE_EXPORT					   = "YES";	
	final String atch$hasChildByName$PCE_Category_Hint			   = "GET" ;
	final String atch$hasChildByName$PCE_Function_Attribute_Names  = "CatalogItemName" ;
	final String atch$hasChildByName$PCE_Description			   = "True or False after checking whether an Item has subordinates with this caption or not" ;


	/**
	 * Metadata for hasChildByType.
	 */
	final String atch$hasChildByType$Signature					   = "boolean hasChildByType( java.lang.String)";
	final String atch$hasChildByType$PCE_EXPORT						= "YES";	
	final String atch$hasChildByType$PCE_Category_Hint				= "GET" ;
	final String atch$hasChildByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$hasChildByType$PCE_Description				   = "True or False after checking whether an Item has subordinates with this template or not" ;


	/**
	 * Metadata for getReferencedParentByName, with a fully qualified return type in its Signature.
	 */
	final String atch$getReferencedParentByName$Signature					= "mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface getReferencedParentByName( java.lang.String)";
	final String atch$getReferencedParentByName$PCE_EXPORT						= "YES";	
	final String atch$getReferencedParentByName$PCE_Category_Hint				= "GET" ;
	final String atch$getReferencedParentByName$PCE_Function_Attribute_Names = "CatalogItemName" ;
	final String atch$getReferencedParentByName$PCE_Description				= "Returns the first dominant item, in a referenced relation,That match the input caption" ;
	

	/**
	 * Metadata for getReferencedParentByType. Extra spaces in these declarations change nothing.
	 */
	final String atch$getReferencedParentByType$Signature					 = "mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface getReferencedParentByType( java.lang.String)";
	final String atch$getReferencedParentByType$PCE_EXPORT               = "YES";
	final String atch$getReferencedParentByType$PCE_Category_Hint        = "GET";
	final String atch$getReferencedParentByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$getReferencedParentByType$PCE_Description             = "This method returns the first dominant item, in a referenced relation,That match the input type";


	/**
	 * Metadata for sumAtrValByChildTypeAndAtrName, with two labels: template, then attribute.
	 */
	final String atch$sumAtrValByChildTypeAndAtrName$PCE_EXPORT			= "YES";
	final String atch$sumAtrValByChildTypeAndAtrName$PCE_Category_Hint			= "GET" ;
	final String atch$sumAtrValByChildTypeAndAtrName$Signature					= "double sumAtrValByChildTypeAndAtrName( java.lang.String, java.lang.String)";
	final String atch$sumAtrValByChildTypeAndAtrName$PCE_Function_Attribute_Names = "ComponentTemplate, AttributeName" ;
	final String atch$sumAtrValByChildTypeAndAtrName$PCE_Description				= "Return summary of the attributes with the given attribute names of all the child items of the selected template." ;

	/**
	 * Metadata for sumAtrValByParentTypeAndAtrName. Its description uses the parameter names
	 * iAttribute and iTemplate, which are not the names declared on the method.
	 */
	final String atch$sumAtrValByParentTypeAndAtrName$Signature					= "double sumAtrValByParentTypeAndAtrName( java.lang.String, java.lang.String)";
	final String atch$sumAtrValByParentTypeAndAtrName$PCE_EXPORT                   = "YES";
	final String atch$sumAtrValByParentTypeAndAtrName$PCE_Category_Hint            = "GET";
	final String atch$sumAtrValByParentTypeAndAtrName$PCE_Function_Attribute_Names = "ComponentTemplate, AttributeName" ;
	final String atch$sumAtrValByParentTypeAndAtrName$PCE_Description             = "The sum of attribute iAttribute for parent of this item by the type iTemplate the return value is the total sum";

	
	/**
	 * Metadata for hasNewChildByName.
	 */
	final String atch$hasNewChildByName$PCE_EXPORT					    = "YES";	
	final String atch$hasNewChildByName$PCE_Category_Hint			     = "GET" ;
	final String atch$hasNewChildByName$Signature					     = "boolean hasNewChildByName(java.lang.String)";
	final String atch$hasNewChildByName$PCE_Function_Attribute_Names  = "CatalogItemName" ;
	final String atch$hasNewChildByName$PCE_Description				 = "Checks if this item has a subordinate item with input name which was created in current order action." ;

	
	/**
	 * Metadata for hasNewChildByType. The label ComponentTemplate records what the childName
	 * parameter really takes.
	 */
	final String atch$hasNewChildByType$PCE_EXPORT      			   = "YES";	
	final String atch$hasNewChildByType$PCE_Category_Hint			   = "GET" ;
	final String atch$hasNewChildByType$Signature					   = "boolean hasNewChildByType(java.lang.String)";
	final String atch$hasNewChildByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$hasNewChildByType$PCE_Description			   = "Checks if this item has a subordinate item from input template, which was created in current order action." ;

	/**
	 * Metadata for isRemovedChildByName. The description states the different-action-then-removed
	 * rule.
	 */
	final String atch$isRemovedChildByName$PCE_EXPORT      			     = "YES";	
	final String atch$isRemovedChildByName$PCE_Category_Hint			     = "GET" ;
	final String atch$isRemovedChildByName$Signature					     = "boolean isRemovedChildByName(java.lang.String)";
	final String atch$isRemovedChildByName$PCE_Function_Attribute_Names  = "CatalogItemName" ;
	final String atch$isRemovedChildByName$PCE_Description			 	 = "This method checks if this item had a subordinate item with input name which was created in a different order action, and removed in current order action." ;

	/**
	 * Metadata for isRemovedChildByType.
	 */
	final String atch$isRemovedChildByType$PCE_EXPORT      			     = "YES";	
	final String atch$isRemovedChildByType$PCE_Category_Hint			     = "GET" ;
	final String atch$isRemovedChildByType$Signature					     = "boolean isRemovedChildByType(java.lang.String)";
	final String atch$isRemovedChildByType$PCE_Function_Attribute_Names  = "ComponentTemplate" ;
	final String atch$isRemovedChildByType$PCE_Description			 	 = "This method checks if this item has a subordinate item from input template which was created in a different order action, and removed in current order action." ;

	
	/**
	 * Metadata for addChildByType. Its description limits it to components.
	 */
	final String atch$addChildByType$PCE_EXPORT      			    = "YES";	
	final String atch$addChildByType$PCE_Category_Hint			    = "SET" ;
	final String atch$addChildByType$Signature					    = "void addChildByType( java.lang.String)";
	final String atch$addChildByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$addChildByType$PCE_Description			    = "This method create first subordinate item defined in product catalogue with input template under this item.t is not suitable for business item - just for components, since template exists for components only" ;

	/**
	 * Metadata for removeChildByType.
	 */
	final String atch$removeChildByType$PCE_EXPORT      			= "YES";	
	final String atch$removeChildByType$PCE_Category_Hint			= "SET" ;
	final String atch$removeChildByType$Signature				    = "void removeChildByType( java.lang.String)";
	final String atch$removeChildByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$removeChildByType$PCE_Description			    = "This method removes the first subordinate item under this item which is defined according to input template." ;
	
	/**
	 * Metadata for the ...AtrByName child sum. No group exists for sumAtrValByChildNameAndAtrName.
	 */
	final String atch$sumAtrValByChildNameAndAtrByName$Signature    				= "double sumAtrValByChildNameAndAtrByName( java.lang.String, java.lang.String)";
	final String atch$sumAtrValByChildNameAndAtrByName$PCE_EXPORT      			= "YES";	
	final String atch$sumAtrValByChildNameAndAtrByName$PCE_Category_Hint			= "GET" ;
	final String atch$sumAtrValByChildNameAndAtrByName$PCE_Function_Attribute_Names = "CatalogItemName, AttributeName" ;
	final String atch$sumAtrValByChildNameAndAtrByName$PCE_Description			    = "This method returns the sum of attribute iAttribute for all childs of this item by the name iCaptionv the return value is the total sum" ;

	/**
	 * Metadata for the ...AtrByName parent sum.
	 */
	final String atch$sumAtrValByParentNameAndAtrByName$Signature    				= "double sumAtrValByParentNameAndAtrByName( java.lang.String, java.lang.String)";
	final String atch$sumAtrValByParentNameAndAtrByName$PCE_EXPORT      			= "YES";	
	final String atch$sumAtrValByParentNameAndAtrByName$PCE_Category_Hint			= "GET" ;
	final String atch$sumAtrValByParentNameAndAtrByName$PCE_Function_Attribute_Names = "CatalogItemName, AttributeName" ;
	final String atch$sumAtrValByParentNameAndAtrByName$PCE_Description			    = "sum of attribute iAttribute for all parents of this item by the name iCaption." ;

	/**
	 * Metadata for countParentsByName. Here the Signature text has no space inside the
	 * parentheses.
	 */
	final String atch$countParentsByName$Signature					= "int countParentsByName(java.lang.String)";
	final String atch$countParentsByName$PCE_Function_Attribute_Names      = "CatalogItemName";
	final String atch$countParentsByName$PCE_EXPORT                        = "YES";
	final String atch$countParentsByName$PCE_Description                   = "The method returns the number of dominant items with a name as the input caption";
	final String atch$countParentsByName$PCE_Category_Hint                 = "GET";


	/**
	 * Metadata for countParentsByType.
	 */
	final String atch$countParentsByType$Signature					      = "int countParentsByType(java.lang.String)";
	final String atch$countParentsByType$PCE_Function_Attribute_Names      = "ComponentTemplate";
	final String atch$countParentsByType$PCE_EXPORT                        = "YES";
	final String atch$countParentsByType$PCE_Description                   = "The method returns the number of dominants items from type as the input template";
	final String atch$countParentsByType$PCE_Category_Hint                 = "GET";

	/**
	 * Metadata for hasParentsByName.
	 */
	final String atch$hasParentsByName$Signature					 = "boolean hasParentsByName(java.lang.String)";
	final String atch$hasParentsByName$PCE_EXPORT                  = "YES";
	final String atch$hasParentsByName$PCE_Category_Hint           = "GET";
	final String atch$hasParentsByName$PCE_Function_Attribute_Names = "CatalogItemName" ;
	final String atch$hasParentsByName$PCE_Description             = "TRUE if any of the dominants items has a caption equivalent to the input parameter. Otherwise, return FALSE";

	/**
	 * Metadata for hasParentsByType, labelled ComponentTemplate. Its description text is the same
	 * as the one for hasParentsByName.
	 */
	final String atch$hasParentsByType$Signature					    = "boolean hasParentsByType(java.lang.String)";
	final String atch$hasParentsByType$PCE_EXPORT                 = "YES"; 
	final String atch$hasParentsByType$PCE_Category_Hint          = "GET";
	final String atch$hasParentsByType$PCE_Function_Attribute_Names = "ComponentTemplate" ;
	final String atch$hasParentsByType$PCE_Description            = "TRUE if any of the dominants items has a caption equivalent to the input parameter. Otherwise, return FALSE";

	/**
	 * Metadata for countCustomerProductsByName. Its second label, includeOrdered, names the
	 * boolean.
	 */
	final String atch$countCustomerProductsByName$PCE_EXPORT 					= "YES";
	final String atch$countCustomerProductsByName$PCE_Category_Hint				= "GET" ;
	final String atch$countCustomerProductsByName$Signature						= "int countCustomerProductsByName( java.lang.String, boolean)";
	final String atch$countCustomerProductsByName$PCE_Function_Attribute_Names	= "CatalogItemName , includeOrdered" ;
	final String atch$countCustomerProductsByName$PCE_Description					= "Returns the number of products of the customer by the given name" ;

	/**
	 * Metadata for countCustomerProductsByType, labelled ProductTemplate.
	 */
	final String atch$countCustomerProductsByType$PCE_EXPORT 					= "YES";
	final String atch$countCustomerProductsByType$PCE_Category_Hint				= "GET" ;
	final String atch$countCustomerProductsByType$Signature						= "int countCustomerProductsByType( java.lang.String, boolean)";
	final String atch$countCustomerProductsByType$PCE_Function_Attribute_Names	= "ProductTemplate , includeOrdered" ;
	final String atch$countCustomerProductsByType$PCE_Description					= "Returns the number of products of the customer by the given template" ;

	/**
	 * Metadata for countCustomerOffersByName. Its description says template although the label is
	 * CatalogItemName.
	 */
	final String atch$countCustomerOffersByName$PCE_EXPORT 					= "YES";
	final String atch$countCustomerOffersByName$PCE_Category_Hint				= "GET" ;
	final String atch$countCustomerOffersByName$Signature						= "int countCustomerOffersByName( java.lang.String, boolean)";
	final String atch$countCustomerOffersByName$PCE_Function_Attribute_Names	= "CatalogItemName , includeOrdered" ;
	final String atch$countCustomerOffersByName$PCE_Description					= "Returns the number of offers of the customer by the given template" ;

	/**
	 * Here and for the address methods, the Signature text uses short type names such as
	 * ActionType and Address rather than fully qualified ones.
	 */
	final String atch$getOrderActionType$PCE_Category_Hint         = "GET" ;
	final String atch$getOrderActionType$PCE_EXPORT                = "YES";
	final String atch$getOrderActionType$Signature                 = "ActionType getOrderActionType()";
	final String atch$getOrderActionType$PCE_Description           = "Get the action type of the order action of this item";

	/**
	 * Metadata for getCurrentOAType.
	 */
	final String atch$getCurrentOAType$PCE_Category_Hint          = "GET" ;
	final String atch$getCurrentOAType$PCE_EXPORT                 = "YES";
	final String atch$getCurrentOAType$Signature                  = "ActionType getCurrentOAType()";
	final String atch$getCurrentOAType$PCE_Description            = "Get the action type of the current order action of this item";

	/**
	 * Metadata for getInstallationAddress.
	 */
	final String atch$getInstallationAddress$PCE_EXPORT          = "YES";
	final String atch$getInstallationAddress$PCE_Category_Hint   = "GET" ;
	final String atch$getInstallationAddress$Signature           = "Address getInstallationAddress()";
	final String atch$getInstallationAddress$PCE_Description     = "Get the installtion Address object of this item";

	/**
	 * Metadata for getOrderMode, whose Signature does qualify its return type in full.
	 */
	final String atch$getOrderMode$PCE_EXPORT          = "YES";
	final String atch$getOrderMode$PCE_Category_Hint   = "GET" ;
	final String atch$getOrderMode$Signature           = "mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getOrderMode()";
	final String atch$getOrderMode$PCE_Description     = "Get the Order Mode of the order related to this item";

	/**
	 * Metadata for getOrderActionIsAmend.
	 */
	final String atch$getOrderActionIsAmend$PCE_Category_Hint   = "GET" ;
	final String atch$getOrderActionIsAmend$PCE_EXPORT          = "YES";
	final String atch$getOrderActionIsAmend$Signature           = "boolean getOrderActionIsAmend()";
	final String atch$getOrderActionIsAmend$PCE_Description     = "Returns true if the order action of this item is amend, otherwise, false";

	/**
	 * Metadata for getCustomerAddress.
	 */
	final String atch$getCustomerAddress$PCE_EXPORT          = "YES";
	final String atch$getCustomerAddress$PCE_Category_Hint   = "GET" ;
	final String atch$getCustomerAddress$Signature           = "Address getCustomerAddress()";
	final String atch$getCustomerAddress$PCE_Description     = "Return the address of the customer that owns this item";

	/**
	 * The setAttribute group describes only the (String, Object) overload named in its Signature.
	 * The indexed overload shares the method name, so it cannot have a separate group under this
	 * naming scheme.
	 */
	final String atch$setAttribute$PCE_EXPORT = "YES";

	/**
	 * SET hint, since the call writes a value.
	 */
	final String atch$setAttribute$PCE_Category_Hint = "SET";

	/**
	 * The Signature gives Object for the new value, so any type can be passed.
	 */
	final String atch$setAttribute$Signature = "void setAttribute(java.lang.String, java.lang.Object)";

	/**
	 * Description for the setAttribute group.
	 */
	final String atch$setAttribute$PCE_Description = "sets the string value of the input dynamic attribute of item";

	/**
	 * The labels AttributeName and NewValue match the two declared parameters in order.
	 */
	final String atch$setAttribute$PCE_Function_Attribute_Names = "AttributeName, NewValue";

	/**
	 * Each typed getter has a five-constant group with a GET hint and one AttributeName label.
	 */
	final String atch$getStringAttribute$PCE_EXPORT = "YES";

	final String atch$getStringAttribute$PCE_Category_Hint = "GET";

	final String atch$getStringAttribute$Signature = "java.lang.String getStringAttribute(java.lang.String)";

	final String atch$getStringAttribute$PCE_Description = "Returns string value of the input attribute";

	final String atch$getStringAttribute$PCE_Function_Attribute_Names = "AttributeName";

	final String atch$getIntegerAttribute$PCE_EXPORT = "YES";

	final String atch$getIntegerAttribute$PCE_Category_Hint = "GET";

	final String atch$getIntegerAttribute$Signature = "int getIntegerAttribute(java.lang.String)";

	final String atch$getIntegerAttribute$PCE_Description = "Returns integer value of the input attribute";

	final String atch$getIntegerAttribute$PCE_Function_Attribute_Names = "AttributeName";

	final String atch$getBooleanAttribute$PCE_EXPORT = "YES";

	final String atch$getBooleanAttribute$PCE_Category_Hint = "GET";

	final String atch$getBooleanAttribute$Signature = "boolean getBooleanAttribute(java.lang.String)";

	final String atch$getBooleanAttribute$PCE_Description = "Returns boolean value of the input attribute";

	final String atch$getBooleanAttribute$PCE_Function_Attribute_Names = "AttributeName";

	final String atch$getDoubleAttribute$PCE_EXPORT = "YES";

	final String atch$getDoubleAttribute$PCE_Category_Hint = "GET";

	final String atch$getDoubleAttribute$Signature = "double getDoubleAttribute(java.lang.String)";

	final String atch$getDoubleAttribute$PCE_Description = "Returns double value of the input attribute";

	final String atch$getDoubleAttribute$PCE_Function_Attribute_Names = "AttributeName";

	final String atch$getDateAttribute$PCE_EXPORT = "YES";

	final String atch$getDateAttribute$PCE_Category_Hint = "GET";

	final String atch$getDateAttribute$Signature = "java.util.Date getDateAttribute(java.lang.String)";

	final String atch$getDateAttribute$PCE_Description = "Returns date value of the input attribute";

	final String atch$getDateAttribute$PCE_Function_Attribute_Names = "AttributeName";

	final String atch$getAttribute$PCE_EXPORT = "YES";

	final String atch$getAttribute$PCE_Category_Hint = "GET";

	final String atch$getAttribute$Signature = "java.lang.String getAttribute(java.lang.String)";

	final String atch$getAttribute$PCE_Description = "Returns attribute value of the input attribute";

	final String atch$getAttribute$PCE_Function_Attribute_Names = "AttributeName";


	/**
	 * Metadata for the make... presentation commands. Those with a parameter carry an
	 * AttributeName label, and the component-wide ones carry none.
	 */
	final String atch$makeAttributeDisabled$PCE_EXPORT								= "YES";
	final String atch$makeAttributeDisabled$PCE_Category_Hint							= "SET" ;
	final String atch$makeAttributeDisabled$Signature								= "void makeAttributeDisabled( java.lang.String)";
	final String atch$makeAttributeDisabled$PCE_Function_Attribute_Names	= "AttributeName"	;
	final String atch$makeAttributeDisabled$PCE_Description							= "disables the selected attribute in the Negotiate Product Configuration activity."	;

	/**
	 * Metadata for makeAttributeHidden.
	 */
	final String atch$makeAttributeHidden$PCE_EXPORT								= "YES";
	final String atch$makeAttributeHidden$PCE_Category_Hint							= "SET" ;
	final String atch$makeAttributeHidden$Signature								= "void makeAttributeHidden( java.lang.String)";
	final String atch$makeAttributeHidden$PCE_Function_Attribute_Names	= "AttributeName"	;
	final String atch$makeAttributeHidden$PCE_Description							= "hides the selected attribute in the Negotiate Product Configuration activity."	;

	/**
	 * Metadata for makeAttributeMandatory.
	 */
	final String atch$makeAttributeMandatory$PCE_EXPORT								= "YES";
	final String atch$makeAttributeMandatory$PCE_Category_Hint							= "SET" ;
	final String atch$makeAttributeMandatory$Signature								= "void makeAttributeMandatory( java.lang.String)";
	final String atch$makeAttributeMandatory$PCE_Function_Attribute_Names	= "AttributeName"	;
	final String atch$makeAttributeMandatory$PCE_Description							= "sets this attribute as mandatory in the Negotiate Product Configuration activity."	;

	/**
	 * Metadata for makeComponentAttributesDisabled. It has no parameter, so it has no label
	 * constant.
	 */
	final String atch$makeComponentAttributesDisabled$PCE_EXPORT								= "YES";
	final String atch$makeComponentAttributesDisabled$PCE_Category_Hint							= "SET" ;
	final String atch$makeComponentAttributesDisabled$Signature								= "void makeComponentAttributesDisabled()";
	final String atch$makeComponentAttributesDisabled$PCE_Description							= "sets all the attributes on this component as disabled in the Negotiate Product Configuration activity."	;


	/**
	 * Metadata for makeComponentDisabled. Its Signature text keeps a space between the empty
	 * parentheses.
	 */
	final String atch$makeComponentDisabled$PCE_EXPORT								= "YES";
	final String atch$makeComponentDisabled$PCE_Category_Hint							= "SET" ;
	final String atch$makeComponentDisabled$Signature								= "void makeComponentDisabled( )";
	final String atch$makeComponentDisabled$PCE_Description							= "disables the current component in the Negotiate Product Configuration activity."	;

	/**
	 * Metadata for makeComponentHidden.
	 */
	final String atch$makeComponentHidden$PCE_EXPORT								= "YES";
	final String atch$makeComponentHidden$PCE_Category_Hint							= "SET" ;
	final String atch$makeComponentHidden$Signature								= "void makeComponentHidden( )";
	final String atch$makeComponentHidden$PCE_Description							= "hides the current component in the Negotiate Product Configuration activity."	;

	/**
	 * Metadata for makeComponentMandatory.
	 */
	final String atch$makeComponentMandatory$PCE_EXPORT								= "YES";
	final String atch$makeComponentMandatory$PCE_Category_Hint							= "SET" ;
	final String atch$makeComponentMandatory$Signature								= "void makeComponentMandatory( )";
	final String atch$makeComponentMandatory$PCE_Description							= "sets the current component as mandatory in the Negotiate Product Configuration activity."	;


	/**
	 * Metadata for isItemExist.
	 */
	final String atch$isItemExist$PCE_EXPORT								= "YES";
	final String atch$isItemExist$PCE_Category_Hint							= "GET" ;
	final String atch$isItemExist$Signature										= "boolean isItemExist( )";
	final String atch$isItemExist$PCE_Description							= "returns true if this item exists."	;


	/**
	 * Metadata for removeItem, hinted SET.
	 */
	final String atch$removeItem$PCE_EXPORT								= "YES";
	final String atch$removeItem$PCE_Category_Hint							= "SET" ;
 	final String atch$removeItem$Signature										= "void removeItem( )";
	final String atch$removeItem$PCE_Description							= "Removes this item."	;

	/**
	 * Metadata for getPreviousItem. Its Signature uses the short return type ApItem.
	 */
	final String atch$getPreviousItem$PCE_EXPORT								= "YES";
	final String atch$getPreviousItem$PCE_Category_Hint							= "GET" ;
	final String atch$getPreviousItem$Signature										= "ApItem getPreviousItem( )";
	final String atch$getPreviousItem$PCE_Description							= "Returns the previous item."	;

 	/**
 	 * Metadata for isItemRemoved.
 	 */
 	final String atch$isItemRemoved$PCE_EXPORT								= "YES";
	final String atch$isItemRemoved$PCE_Category_Hint							= "GET" ;
	final String atch$isItemRemoved$Signature										= "boolean isItemRemoved( )";
	final String atch$isItemRemoved$PCE_Description							= "returns true if this item Marked for removal."	;
	
	/**
	 * Metadata for getStatus.
	 */
	final String atch$getStatus$PCE_EXPORT								= "YES";
	final String atch$getStatus$PCE_Category_Hint							= "GET" ;
	final String atch$getStatus$Signature										= "java.lang.String getStatus()";
	final String atch$getStatus$PCE_Description							= "Return the component status";

	/**
	 * Metadata for isStatusChangedTo, with one parameter labelled Status.
	 */
	final String atch$isStatusChangedTo$PCE_EXPORT								= "YES";
	final String atch$isStatusChangedTo$PCE_Category_Hint						= "GET" ;
	final String atch$isStatusChangedTo$Signature								= "boolean isStatusChangedTo( java.lang.String)";
	final String atch$isStatusChangedTo$PCE_Function_Attribute_Names			= "Status"	;
	final String atch$isStatusChangedTo$PCE_Description							= "Indication if the component status was changed in the negotiated OA to the input value (the value can be either AC or SU)."	;

	/**
	 * The population-category groups label their parameters with a requested prefix, unlike the
	 * declared parameter names.
	 */
	final String atch$countChildrenByFeature$PCE_EXPORT = "YES";
	final String atch$countChildrenByFeature$PCE_Category_Hint = "GET" ;
	final String atch$countChildrenByFeature$Signature = "int countChildrenByFeature(java.lang.String, java.lang.String)";
	final String atch$countChildrenByFeature$PCE_Function_Attribute_Names = "requestedPopulationCategory, requestedFeature";
	final String atch$countChildrenByFeature$PCE_Description = "count all children which match the requestedPopulationCategory and the requestedFeature";
	
	/**
	 * Three labels, one for each parameter of countChildrenByCriterionValue.
	 */
	final String atch$countChildrenByCriterionValue$PCE_EXPORT = "YES";
	final String atch$countChildrenByCriterionValue$PCE_Category_Hint = "GET" ;
	final String atch$countChildrenByCriterionValue$Signature = "int countChildrenByCriterionValue(java.lang.String, java.lang.String, java.lang.String)";
	final String atch$countChildrenByCriterionValue$PCE_Function_Attribute_Names = "requestedPopulationCategory, requestedCriterion, requestedCriterionValue";
	final String atch$countChildrenByCriterionValue$PCE_Description = "count all children which match the requestedPopulationCategory, requestedCriterion and requestedCriterionValue";
	
	/**
	 * Metadata for countChildrenByCategory.
	 */
	final String atch$countChildrenByCategory$PCE_EXPORT = "YES";
	final String atch$countChildrenByCategory$PCE_Category_Hint = "GET" ;
	final String atch$countChildrenByCategory$Signature = "int countChildrenByCategory(java.lang.String, java.lang.String)";
	final String atch$countChildrenByCategory$PCE_Function_Attribute_Names = "requestedPopulationCategory, requestedCategory";
	final String atch$countChildrenByCategory$PCE_Description = "count all children which match the requestedPopulationCategory and the requestedCategory";


	/**
	 * Metadata for countPricePlansByFeature.
	 */
	final String atch$countPricePlansByFeature$PCE_EXPORT = "YES";
	final String atch$countPricePlansByFeature$PCE_Category_Hint = "GET" ;
	final String atch$countPricePlansByFeature$Signature = "int countPricePlansByFeature(java.lang.String, java.lang.String)";
	final String atch$countPricePlansByFeature$PCE_Function_Attribute_Names = "requestedPopulationCategory, requestedFeature";
	final String atch$countPricePlansByFeature$PCE_Description = "count all price plans which match the requestedPopulationCategory and the requestedFeature";
	
	/**
	 * Metadata for countPricePlansByCriterionValue.
	 */
	final String atch$countPricePlansByCriterionValue$PCE_EXPORT = "YES";
	final String atch$countPricePlansByCriterionValue$PCE_Category_Hint = "GET" ;
	final String atch$countPricePlansByCriterionValue$Signature = "int countPricePlansByCriterionValue(java.lang.String, java.lang.String, java.lang.String)";
	final String atch$countPricePlansByCriterionValue$PCE_Function_Attribute_Names = "requestedPopulationCategory, requestedCriterion, requestedCriterionValue";
	final String atch$countPricePlansByCriterionValue$PCE_Description = "count all price plans which match the requestedPopulationCategory, requestedCriterion and requestedCriterionValue";
	
	/**
	 * Metadata for countPricePlansByCategory.
	 */
	final String atch$countPricePlansByCategory$PCE_EXPORT = "YES";
	final String atch$countPricePlansByCategory$PCE_Category_Hint = "GET" ;
	final String atch$countPricePlansByCategory$Signature = "int countPricePlansByCategory(java.lang.String, java.lang.String)";
	final String atch$countPricePlansByCategory$PCE_Function_Attribute_Names = "requestedPopulationCategory, requestedCategory";
	final String atch$countPricePlansByCategory$PCE_Description = "count all price plans which match the requestedPopulationCategory and the requestedCategory";
	
	/**
	 * Metadata for isTemporaryNumberSupported. The mixed indentation of these lines has no effect.
	 */
	final String atch$isTemporaryNumberSupported$PCE_EXPORT = "YES";
  final String atch$isTemporaryNumberSupported$PCE_Category_Hint = "GET" ;
  final String atch$isTemporaryNumberSupported$Signature = "boolean isTemporaryNumberSupported()";
  final String atch$isTemporaryNumberSupported$PCE_Description = "Return if temporary number supported for number portability";
  

/** ************** S methods PCE Export data start **********************/
	final String atch$hasProductInOrderByName$Signature						= "boolean hasProductInOrderByName(java.lang.String)";
	/**
	 * Metadata for hasProductInOrderByName. This group's Signature constant sits just above this
	 * line.
	 */
	final String atch$hasProductInOrderByName$PCE_EXPORT								= "YES";
	final String atch$hasProductInOrderByName$PCE_Category_Hint							= "GET" ;
	final String atch$hasProductInOrderByName$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$hasProductInOrderByName$PCE_Description								= "True or False after checking whether an Order has product (in ordering or assigned state) with the input product CID or not"	;

	/**
	 * Metadata for getProductInOrderByName.
	 */
	final String atch$getProductInOrderByName$Signature						= "mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface getProductInOrderByName( java.lang.String)";
	final String atch$getProductInOrderByName$PCE_EXPORT								= "YES";
	final String atch$getProductInOrderByName$PCE_Category_Hint							= "GET" ;
	final String atch$getProductInOrderByName$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$getProductInOrderByName$PCE_Description								= "Return the first product (in ordering or assigned state) under the Order that match to the input product CID"	;

	/**
	 * Metadata for countProductInOrderByName.
	 */
	final String atch$countProductInOrderByName$Signature						= "int countProductInOrderByName( java.lang.String)";
	final String atch$countProductInOrderByName$PCE_EXPORT								= "YES";
	final String atch$countProductInOrderByName$PCE_Category_Hint							= "GET" ;
	final String atch$countProductInOrderByName$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$countProductInOrderByName$PCE_Description								= "Return the number of products (in ordering or assigned state), under the Order that match to the input product CID"	;

	/**
	 * Metadata for hasOfferInOrderByName. Like the method's javadoc, it checks for products
	 * provided by the offer, not for the offer item itself.
	 */
	final String atch$hasOfferInOrderByName$Signature						= "boolean hasOfferInOrderByName(java.lang.String)";
	final String atch$hasOfferInOrderByName$PCE_EXPORT					= "YES";
	final String atch$hasOfferInOrderByName$PCE_Category_Hint			= "GET" ;
	final String atch$hasOfferInOrderByName$PCE_Function_Attribute_Names= "CatalogItemName"	;
	final String atch$hasOfferInOrderByName$PCE_Description				= "True or False after checking whether an Order has product (in ordering or assigned state) which provided by the input offer CID or not"	;

	/**
	 * Metadata for hasProductInOfferByName.
	 */
	final String atch$hasProductInOfferByName$Signature						= "boolean hasProductInOfferByName(java.lang.String)";
	final String atch$hasProductInOfferByName$PCE_EXPORT								= "YES";
	final String atch$hasProductInOfferByName$PCE_Category_Hint							= "GET" ;
	final String atch$hasProductInOfferByName$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$hasProductInOfferByName$PCE_Description								= "True or False after checking whether the assigned offer which used to provide this product, has other product (in ordering or assigned state) with the input product CID or not"	;

	/**
	 * Metadata for getProductInOfferByName, describing a first-match lookup under the offer.
	 */
	final String atch$getProductInOfferByName$Signature						= "mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface getProductInOfferByName( java.lang.String)";
	final String atch$getProductInOfferByName$PCE_EXPORT								= "YES";
	final String atch$getProductInOfferByName$PCE_Category_Hint							= "GET" ;
	final String atch$getProductInOfferByName$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$getProductInOfferByName$PCE_Description								= "Return the first product (in ordering or assigned state), under the assigned offer which used to provide this product, that match to the input product CID"	;

	/**
	 * Metadata for countProductsInOfferByName.
	 */
	final String atch$countProductsInOfferByName$Signature						= "int countProductsInOfferByName( java.lang.String)";
	final String atch$countProductsInOfferByName$PCE_EXPORT								= "YES";
	final String atch$countProductsInOfferByName$PCE_Category_Hint							= "GET" ;
	final String atch$countProductsInOfferByName$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$countProductsInOfferByName$PCE_Description								= "Return the number of products (in ordering or assigned state), under the assigned offer which used to provide this product, that match to the input product CID"	;

	/**
	 * Metadata for isIncludedInOffer.
	 */
	final String atch$isIncludedInOffer$Signature						= "boolean isIncludedInOffer(java.lang.String)";
	final String atch$isIncludedInOffer$PCE_EXPORT								= "YES";
	final String atch$isIncludedInOffer$PCE_Category_Hint							= "GET" ;
	final String atch$isIncludedInOffer$PCE_Function_Attribute_Names		= "CatalogItemName"	;
	final String atch$isIncludedInOffer$PCE_Description								= "True or False after checking whether this product, has been provided by the input offer CID or not"	;
	

	/**
	 * Metadata for isQuickActionCode, whose single argument is labelled code.
	 */
	final String atch$isQuickActionCode$Signature						= "boolean isQuickActionCode(java.lang.String)";
	final String atch$isQuickActionCode$PCE_EXPORT								= "YES";
	final String atch$isQuickActionCode$PCE_Category_Hint							= "GET" ;
	final String atch$isQuickActionCode$PCE_Function_Attribute_Names		= "code"	;
	final String atch$isQuickActionCode$PCE_Description								= "true or false after checking whether the code equals to the quickAction's Caption"	;
	
	/**
	 * This group's Signature names the QuickActionGroup enum overload. The String overload of
	 * isQuickActionGroup has no separate group, because both share one method name.
	 */
	final String atch$isQuickActionGroup$Signature						= "boolean isQuickActionGroup(mellano.oms.infra.domains.QuickActionGroupTP.QuickActionGroup)";
	final String atch$isQuickActionGroup$PCE_EXPORT								= "YES";
	final String atch$isQuickActionGroup$PCE_Category_Hint							= "GET" ;
	final String atch$isQuickActionGroup$PCE_Function_Attribute_Names		= "group"	;
	final String atch$isQuickActionGroup$PCE_Description								= "true or false after checking whether the group equals to the quickAction's group"	;
}

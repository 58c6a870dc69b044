package mellano.oms.opi.base;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

/**
 * Grammar of OPI responses. Its protected registration methods attach attributes
 * and child content definitions to the grammar elements.
 */
public class OpiResponseGrammar extends Grammar
{
	protected void regoffer()
	{
	    GrammarElement elem = findElement( "offer" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // apId with requiredCN is also declared on SLA and pricePlan, and all three add usersRefs,
        // ownerRef and payersRefs children with bounds 0 and 1.
        atr = new GrammarAttributeCls( "apId", type, AttributeType.requiredCN, elem );
        // Each attribute here is both built with elem as its parent and then added to elem. Every
        // method in this class does both steps, and new attributes should keep both.
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "offerDefinition" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "offers" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "products" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "usersRefs" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "ownerRef" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "payersRefs" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "businessItems" ), 0, 1, elem ) );
	}
	
	protected void regorderActions()
	{
	    GrammarElement elem = findElement( "orderActions" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // The bounds 1 and -1 are the pair every list wrapper in this grammar uses (errors,
        // codeMaps, pendingOrders and the rest). Single children elsewhere use 0 and 1, or 1 and
        // 1.
        elem.add( new ContentSimple( findElement( "orderAction" ), 1, -1, elem ) );
	}
	
	protected void regoverdueAssignments()
	{
	    GrammarElement elem = findElement( "overdueAssignments" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // "assignment" is also the child looked up by regassignmentsInDelivery, so both wrappers
        // name the same element. Attributes registered for assignment apply under both.
        elem.add( new ContentSimple( findElement( "assignment" ), 1, -1, elem ) );
	}
	
	protected void regpricePlanDefinition()
	{
	    GrammarElement elem = findElement( "pricePlanDefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // All thirteen attributes are typed XmlString, including promotionCutDate and the is...
        // indicators. This grammar declares no date or boolean type for them. Five use requiredCN
        // (pricePlanReference, cId, name, pricePlanType, isChargeForSuspend) and the other eight
        // use impliedCN. Each attribute gets its own new XmlString, because the type variable is
        // reassigned before every constructor call, so no instance is shared.
        type = new XmlString();
        atr = new GrammarAttributeCls( "pricePlanReference", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "isMandatory", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "cId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "name", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "commitmentPeriod", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "pricePlanType", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "promotionalOfferInd", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "promotionDuration", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "promotionInterval", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "promotionCutDate", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "isVisible", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "isEnabled", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "isChargeForSuspend", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        // catalogItemDetails is also added under SLADefinition and catalogItemDefinition, always
        // with bounds 0 and 1.
        elem.add( new ContentSimple( findElement( "catalogItemDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "chargeCodesDefinitions" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "billingParameters" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "billingDynamicProperties" ), 0, 1, elem ) );
	}
	
	protected void regSLA()
	{
	    GrammarElement elem = findElement( "SLA" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "apId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        // SLADefinition here is the element whose attributes and content regSLADefinition
        // registers.
        elem.add( new ContentSimple( findElement( "SLADefinition" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "itemDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "SLADetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "businessItems" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "usersRefs" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "ownerRef" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "payersRefs" ), 0, 1, elem ) );
	}
	
	protected void regsourceProducts()
	{
	    GrammarElement elem = findElement( "sourceProducts" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "productDefinition" ), 1, -1, elem ) );
	}
	
	protected void regvalidValues()
	{
	    GrammarElement elem = findElement( "validValues" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // validValue is the only child of validValues, with the list bounds 1 and -1.
        elem.add( new ContentSimple( findElement( "validValue" ), 1, -1, elem ) );
	}
	
	protected void regruleName()
	{
	    GrammarElement elem = findElement( "ruleName" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // All four ruleName attributes use requiredCN, and no child content is added.
        atr = new GrammarAttributeCls( "nameText", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "groupId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "description", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "messageText", type, AttributeType.requiredCN, elem );
        elem.add( atr );
	}
	
	protected void regactivities()
	{
	    GrammarElement elem = findElement( "activities" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "activity" ), 1, -1, elem ) );
	}
	
	protected void regdependentComponents()
	{
	    GrammarElement elem = findElement( "dependentComponents" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // "component" is also the child of associatedComponents, so both wrappers name the same
        // element.
        elem.add( new ContentSimple( findElement( "component" ), 1, -1, elem ) );
	}
	
	protected void regdynamicProperty()
	{
	    GrammarElement elem = findElement( "dynamicProperty" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // propertyName and propertyId are declared the same way on staticProperty, so both
        // property kinds share those two impliedCN attributes.
        atr = new GrammarAttributeCls( "propertyName", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "propertyId", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "absDefaultValue", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        // Every attribute of dynamicProperty uses impliedCN, but domain is added with bounds 1 and
        // 1. It is the only child here not given 0 and 1.
        elem.add( new ContentSimple( findElement( "domain" ), 1, 1, elem ) );
        elem.add( new ContentSimple( findElement( "optionalDomains" ), 0, 1, elem ) );
	}
	
	protected void regassignmentsInDelivery()
	{
	    GrammarElement elem = findElement( "assignmentsInDelivery" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "assignment" ), 1, -1, elem ) );
	}
	
	protected void regsubComponentsDefinitions()
	{
	    GrammarElement elem = findElement( "subComponentsDefinitions" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "subComponentDefinition" ), 1, -1, elem ) );
	}
	
	protected void regpropertyDisplay()
	{
	    GrammarElement elem = findElement( "propertyDisplay" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // relationId, redoMode, relationVersionId, amendMode, propertyId, refType and OAtype all
        // use requiredCN, unlike the impliedCN propertyId on staticProperty and dynamicProperty.
        atr = new GrammarAttributeCls( "relationId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "redoMode", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "relationVersionId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "amendMode", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "propertyId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "refType", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "OAtype", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        // dispXml is added with bounds 1 and 1, and all seven attributes above use requiredCN.
        elem.add( new ContentSimple( findElement( "dispXml" ), 1, 1, elem ) );
	}
	
	protected void regassociatedComponentDefinition()
	{
	    GrammarElement elem = findElement( "associatedComponentDefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // componentDefinition appears here with bounds 1 and 1, while componentsDefinitions lists
        // it with 1 and -1. Both look up the same name.
        elem.add( new ContentSimple( findElement( "componentDefinition" ), 1, 1, elem ) );
        // This is the element whose content regsourceProducts registers as a productDefinition
        // list.
        elem.add( new ContentSimple( findElement( "sourceProducts" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "relationDefinition" ), 0, 1, elem ) );
	}
	
	protected void regpendingOrders()
	{
	    GrammarElement elem = findElement( "pendingOrders" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // "order" is also the child looked up by regordersHistory, so pending and historical
        // orders share one element name and its definition.
        elem.add( new ContentSimple( findElement( "order" ), 1, -1, elem ) );
	}
	
	protected void regorderActionAddition()
	{
	    GrammarElement elem = findElement( "orderActionAddition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

	}
	
	protected void regcodeMaps()
	{
	    GrammarElement elem = findElement( "codeMaps" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "codeMap" ), 1, -1, elem ) );
	}
	
	protected void regchargeEvents()
	{
	    GrammarElement elem = findElement( "chargeEvents" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "chargeEvent" ), 1, -1, elem ) );
	}
	
	protected void regerrors()
	{
	    GrammarElement elem = findElement( "errors" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // error is the only child of errors, with the list bounds 1 and -1.
        elem.add( new ContentSimple( findElement( "error" ), 1, -1, elem ) );
	}
	
	protected void regSLADefinition()
	{
	    GrammarElement elem = findElement( "SLADefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // SLADefinition repeats the isMandatory (impliedCN), cId and name (requiredCN) attributes
        // of pricePlanDefinition. Its reference attribute is SLAReference in place of
        // pricePlanReference.
        type = new XmlString();
        atr = new GrammarAttributeCls( "isMandatory", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "cId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "name", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "SLAReference", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "catalogItemDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "SLAsCategories" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "businessItemsDefinitions" ), 0, 1, elem ) );
	}
	
	protected void regpricePlanDetails()
	{
	    GrammarElement elem = findElement( "pricePlanDetails" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

	}
	
	protected void regorderAction()
	{
	    GrammarElement elem = findElement( "orderAction" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // orderUnitId and referenceNumber both use requiredCN. Every child content of orderAction
        // is added with bounds 0 and 1.
        atr = new GrammarAttributeCls( "orderUnitId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "referenceNumber", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "orderActionDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "orderActionAddition" ), 0, 1, elem ) );
        // This orderActions child is the same name that regorderActions registers as holding
        // orderAction, so the two methods refer to each other and an orderAction may nest further
        // orderAction elements through it, with no depth limit set by this grammar. Change either
        // method with the other in mind.
        elem.add( new ContentSimple( findElement( "orderActions" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "product" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "tasks" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "activities" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "remarks" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "attachments" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "events" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "provisioningInfo" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "currentOAStatuses" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "historyOAStatuses" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "orderActionDocuments" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "trackingApplications" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "xmlRequest" ), 0, 1, elem ) );
	}
	
	protected void regcustomerDetails()
	{
	    GrammarElement elem = findElement( "customerDetails" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // All twelve customerDetails attributes use impliedCN. The only child content is
        // customerCategories with bounds 0 and 1.
        type = new XmlString();
        atr = new GrammarAttributeCls( "creditClass", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "creditStatus", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "marketSegment", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "communicationLanguage", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "blackListInd", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "title", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "firstName", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "officialLanguage", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "lastName", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "blackListReason", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "rootCustomerId", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "rootCustomerName", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "customerCategories" ), 0, 1, elem ) );
	}
	
	protected void regstaticProperty()
	{
	    GrammarElement elem = findElement( "staticProperty" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // Both staticProperty attributes use impliedCN. regstaticProperties lists this element
        // with bounds 1 and -1.
        type = new XmlString();
        atr = new GrammarAttributeCls( "propertyName", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "propertyId", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "staticPropValues" ), 0, 1, elem ) );
	}
	
	protected void regcomponentsDefinitions()
	{
	    GrammarElement elem = findElement( "componentsDefinitions" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // componentDefinition is listed here with bounds 1 and -1, unlike the single occurrence in
        // associatedComponentDefinition.
        elem.add( new ContentSimple( findElement( "componentDefinition" ), 1, -1, elem ) );
	}
	
	protected void regordersHistory()
	{
	    GrammarElement elem = findElement( "ordersHistory" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "order" ), 1, -1, elem ) );
	}
	
	protected void regruleAssignments()
	{
	    GrammarElement elem = findElement( "ruleAssignments" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "ruleAssignment" ), 1, -1, elem ) );
	}
	
	protected void regstaticProperties()
	{
	    GrammarElement elem = findElement( "staticProperties" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "staticProperty" ), 1, -1, elem ) );
	}
	
	protected void regpayersRefs()
	{
	    GrammarElement elem = findElement( "payersRefs" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // payersRefs is added as optional content of offer, SLA and pricePlan. The payerRef list
        // under it uses bounds 1 and -1.
        elem.add( new ContentSimple( findElement( "payerRef" ), 1, -1, elem ) );
	}
	
	protected void regpricePlansDefinitions()
	{
	    GrammarElement elem = findElement( "pricePlansDefinitions" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "pricePlanDefinition" ), 1, -1, elem ) );
	}
	
	protected void regcatalogItemDefinition()
	{
	    GrammarElement elem = findElement( "catalogItemDefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // cId, name and itemType all use requiredCN.
        type = new XmlString();
        atr = new GrammarAttributeCls( "cId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "name", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "itemType", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "catalogItemDetails" ), 0, 1, elem ) );
	}
	
	protected void regCategory()
	{
	    // The lookup string is "category" in lower case, even though the method name is
	    // capitalised. The string passed, not the method name, picks the element.
	    GrammarElement elem = findElement( "category" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "categoryCode", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        // "Properties" is looked up with a capital P and bounds 1 and 1.
        elem.add( new ContentSimple( findElement( "Properties" ), 1, 1, elem ) );
	}
	
	protected void regassociatedComponents()
	{
	    GrammarElement elem = findElement( "associatedComponents" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        elem.add( new ContentSimple( findElement( "component" ), 1, -1, elem ) );
	}
	
	protected void regactivity()
	{
	    GrammarElement elem = findElement( "activity" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // executionDate is the only impliedCN attribute of activity. The other eight use
        // requiredCN.
        type = new XmlString();
        atr = new GrammarAttributeCls( "executionDate", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "state", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "activityName", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "role", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "performerId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "ExceptionIndication", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "OAowner", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        // OACreationDate and OADueDate are XmlString like every attribute in this grammar, with no
        // date type declared.
        atr = new GrammarAttributeCls( "OACreationDate", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "OADueDate", type, AttributeType.requiredCN, elem );
        elem.add( atr );
	}
	
	protected void regpricePlan()
	{
	    GrammarElement elem = findElement( "pricePlan" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "apId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        // pricePlan requires billingID in addition to apId.
        type = new XmlString();
        atr = new GrammarAttributeCls( "billingID", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        // pricePlanDefinition is the same element that pricePlansDefinitions lists with bounds 1
        // and -1, so its attribute set applies in both places.
        elem.add( new ContentSimple( findElement( "pricePlanDefinition" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "itemDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "pricePlanDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "chargeCodes" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "chargeInfos" ), 0, 1, elem ) );
        // usersRefs, ownerRef and payersRefs follow the same order as in offer and SLA.
        elem.add( new ContentSimple( findElement( "usersRefs" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "ownerRef" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "payersRefs" ), 0, 1, elem ) );
	}
	
}

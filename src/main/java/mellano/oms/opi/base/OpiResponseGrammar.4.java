package mellano.oms.opi.base;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentChoice;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

// Methods that register attributes and child content models for a set of
// grammar elements of the OPI response.
public class OpiResponseGrammar extends Grammar {
	
	/**
	 * Registers 22 string attributes on "orderDetails". Nine of them use requiredCN
	 * (orderUnitType, orderStatus, organizationOwnerId, serviceRequiredDate, orderMode, priority,
	 * customerId, isActive, applicationDate) and the other 13 use impliedCN. One "customer" child
	 * with bounds 0,1 follows.
	 */
	protected void regorderDetails() {
		// findElement must return an element for this name, since a null here raises
		// NullPointerException at the first elem.add. The same holds for every reg method in this
		// class.
		GrammarElement elem = findElement("orderDetails");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// A new XmlString is created for each attribute, so no two attributes share one type
		// instance.
		type = new XmlString();
		atr = new GrammarAttributeCls("orderUnitType", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("orderStatus", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("organizationOwnerId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("contactId", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("serviceRequiredDate", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("groupId", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("proposalName", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("orderMode", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("priority", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("customerId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("isActive", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("proposalExpiryDate", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("applicationDate", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("extReferenceNumber", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("salesChannel", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("creationDate", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("projectName", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("extReferenceRemark", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("customerReconractInd", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("recontactPeriod", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("recontactMonth", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("recontactYear", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("customer"), 0,1,elem));
	}
	
	/**
	 * "Attribute" has one impliedCN attribute and exactly one "Categories" child with bounds 1,1.
	 */
	protected void regAttribute() {
		GrammarElement elem = findElement("Attribute");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("DisplayOrder", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("Categories"), 1,1,elem));
	}
	
	protected void regproperty() {
		GrammarElement elem = findElement("property");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("propertyName", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("propertyId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		// Both property children use -1 for both bounds, unlike the 1,-1 used for list children
		// such as "document" or "chargeCode".
		elem.add(new ContentSimple(findElement("dynamicProperty"), -1,-1,elem));
		elem.add(new ContentSimple(findElement("staticProperty"), -1,-1,elem));
	}
	
	/**
	 * "description" gets attributes only and no child content. descriptionText is the one
	 * impliedCN attribute of the four.
	 */
	protected void regdescription() {
		GrammarElement elem = findElement("description");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("descriptionId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("descriptionText", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("descriptionPurpose", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("language", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
	}
	
	/**
	 * Every attribute on validValue is impliedCN. The optional-bounded "codeMaps" child uses 0,1.
	 */
	protected void regvalidValue() {
		GrammarElement elem = findElement("validValue");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("max", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("min", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("code", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("decodeForGui", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("codeMaps"), 0,1,elem));
	}
	
	/**
	 * relationProperties has no attributes, only "relationProperty" children with bounds 1,-1.
	 */
	protected void regrelationProperties() {
		GrammarElement elem = findElement("relationProperties");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("relationProperty"), 1,-1,elem));
	}
	
	protected void regbody() {
		GrammarElement elem = findElement("body");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// Only this choice is attached to body; every alternative below goes into the choice
		// rather than onto the body element. The choice has bounds 1,1 and is tied to
		// OpiBody.class, while each alternative has bounds 0,1.
		ContentChoice choice = new ContentChoice(OpiBody.class,1,1);
		elem.add(choice);
		choice.add(new ContentSimple(findElement("assignment"), 0,1,elem));
		choice.add(new ContentSimple(findElement("SLAsDefinitions"), 0,1,elem));
		// This is a second entry for the "assignment" element. It has the explicit name
		// "assignment_1" so it stays distinct from the unnamed "assignment" entry above.
		choice.add(new ContentSimple("assignment_1",findElement("assignment"), 0,1,elem));
		choice.add(new ContentSimple(findElement("catalogItemDefinition"), 0,1,elem));
		choice.add(new ContentSimple(findElement("catalogItemsDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("chargeCodesDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("commitmentTermsDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("component"), 0,1,elem));
		choice.add(new ContentSimple(findElement("componentDefinition"), 0,1,elem));
		choice.add(new ContentSimple(findElement("componentProperty"), 0,1,elem));
		choice.add(new ContentSimple(findElement("componentsDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("customer"), 0,1,elem));
		choice.add(new ContentSimple(findElement("domain"), 0,1,elem));
		choice.add(new ContentSimple(findElement("domains"), 0,1,elem));
		choice.add(new ContentSimple(findElement("milestone"), 0,1,elem));
		choice.add(new ContentSimple(findElement("offerDefinition"), 0,1,elem));
		choice.add(new ContentSimple(findElement("offersDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("order"), 0,1,elem));
		choice.add(new ContentSimple(findElement("orderAction"), 0,1,elem));
		choice.add(new ContentSimple(findElement("orders"), 0,1,elem));
		choice.add(new ContentSimple(findElement("pendingOrders"), 0,1,elem));
		choice.add(new ContentSimple(findElement("pricePlansDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("processesDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("product"), 0,1,elem));
		choice.add(new ContentSimple(findElement("productCharges"), 0,1,elem));
		choice.add(new ContentSimple(findElement("productDefinition"), 0,1,elem));
		choice.add(new ContentSimple(findElement("products"), 0,1,elem));
		choice.add(new ContentSimple(findElement("productsDefinitions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("role"), 0,1,elem));
		choice.add(new ContentSimple(findElement("system"), 0,1,elem));
		choice.add(new ContentSimple(findElement("user"), 0,1,elem));
		choice.add(new ContentSimple(findElement("versions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("address"), 0,1,elem));
		choice.add(new ContentSimple(findElement("team"), 0,1,elem));
		choice.add(new ContentSimple(findElement("propertyList"), 0,1,elem));
		choice.add(new ContentSimple(findElement("orderActions"), 0,1,elem));
		choice.add(new ContentSimple(findElement("xmlRequest"), 0,1,elem));
		choice.add(new ContentSimple(findElement("categoryList"), 0,1,elem));
		choice.add(new ContentSimple(findElement("categoryHierarchies"), 0,1,elem));
	}
	
	/**
	 * Registers nine attributes on server; processName is the only one using requiredCN.
	 */
	protected void regserver() {
		GrammarElement elem = findElement("server");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("startTime", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("numUsers", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("commandLine", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("processName", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("sibAcceptor", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("udaAddress", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("logicalName", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("serverType", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("dbConnection", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("users"), 0,1,elem));
	}
	
	/**
	 * parentDomain holds exactly one "domain" child with bounds 1,1. The same "domain" element is
	 * also a body alternative and a relationProperty child.
	 */
	protected void regparentDomain() {
		GrammarElement elem = findElement("parentDomain");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("domain"), 1,1,elem));
	}
	
	/**
	 * On user, userId is the only requiredCN attribute of three. It is followed by thirteen
	 * children, each with bounds 0,1.
	 */
	protected void reguser() {
		GrammarElement elem = findElement("user");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("currentLoginServer", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("userId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("loginDate", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("userDetails"), 0,1,elem));
		elem.add(new ContentSimple(findElement("teams"), 0,1,elem));
		elem.add(new ContentSimple(findElement("supervisedTeams"), 0,1,elem));
		elem.add(new ContentSimple(findElement("defaultTeam"), 0,1,elem));
		elem.add(new ContentSimple(findElement("defaultSupervisedTeam"), 0,1,elem));
		elem.add(new ContentSimple(findElement("toDoList"), 0,1,elem));
		elem.add(new ContentSimple(findElement("uncommitedAssignments"), 0,1,elem));
		elem.add(new ContentSimple(findElement("assignmentsInDelivery"), 0,1,elem));
		elem.add(new ContentSimple(findElement("assignmentsInNotification"), 0,1,elem));
		elem.add(new ContentSimple(findElement("completedOrCancelledOrderActions"), 0,1,elem));
		elem.add(new ContentSimple(findElement("overdueAssignments"), 0,1,elem));
		elem.add(new ContentSimple(findElement("exceptions"), 0,1,elem));
		elem.add(new ContentSimple(findElement("ordersHistory"), 0,1,elem));
	}
	
	/**
	 * documents has no attributes, only "document" children with bounds 1,-1.
	 */
	protected void regdocuments() {
		GrammarElement elem = findElement("documents");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("document"), 1,-1,elem));
	}
	
	/**
	 * relationProperty has no attributes and two children, each with bounds 0,1.
	 */
	protected void regrelationProperty() {
		GrammarElement elem = findElement("relationProperty");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("domain"), 0,1,elem));
		elem.add(new ContentSimple(findElement("propertyDisplays"), 0,1,elem));
	}
	
	/**
	 * chargeCodes has no attributes, only "chargeCode" children with bounds 1,-1.
	 */
	protected void regchargeCodes() {
		GrammarElement elem = findElement("chargeCodes");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("chargeCode"), 1,-1,elem));
	}
	
	/**
	 * "name" gets four attributes, all requiredCN, and no child content. Its "language" attribute
	 * is registered separately from the one on description.
	 */
	protected void regname() {
		GrammarElement elem = findElement("name");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("nameText", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("namePurpose", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("nameId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("language", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
	}
	
	/**
	 * On product, apId is the only requiredCN attribute of three. It is followed by eleven
	 * children, each with bounds 0,1. "customer" is also a child of orderDetails and a body
	 * alternative.
	 */
	protected void regproduct() {
		GrammarElement elem = findElement("product");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("serviceType", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("serviceId", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("apId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("productDefinition"), 0,1,elem));
		elem.add(new ContentSimple(findElement("offer"), 0,1,elem));
		elem.add(new ContentSimple(findElement("component"), 0,1,elem));
		elem.add(new ContentSimple(findElement("usersRefs"), 0,1,elem));
		elem.add(new ContentSimple(findElement("ownerRef"), 0,1,elem));
		elem.add(new ContentSimple(findElement("payersRefs"), 0,1,elem));
		elem.add(new ContentSimple(findElement("businessItems"), 0,1,elem));
		elem.add(new ContentSimple(findElement("pendingOrders"), 0,1,elem));
		elem.add(new ContentSimple(findElement("versions"), 0,1,elem));
		elem.add(new ContentSimple(findElement("trackingApplications"), 0,1,elem));
		elem.add(new ContentSimple(findElement("customer"), 0,1,elem));
	}
	
	/**
	 * All five attributes on processDefinition use requiredCN.
	 */
	protected void regprocessDefinition() {
		GrammarElement elem = findElement("processDefinition");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("processMapName", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("cId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("isCancel", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("name", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("processMapAction", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("catalogItemDetails"), 0,1,elem));
	}
	
	/**
	 * All four attributes on productDefinition use requiredCN. cId and name are registered
	 * separately here and on processDefinition, each with its own XmlString.
	 */
	protected void regproductDefinition() {
		GrammarElement elem = findElement("productDefinition");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("cId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("productTemplateId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("name", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("productTemplateName", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("catalogItemDetails"), 0,1,elem));
		elem.add(new ContentSimple(findElement("relationToOffer"), 0,1,elem));
		elem.add(new ContentSimple(findElement("processesDefinitions"), 0,1,elem));
		elem.add(new ContentSimple(findElement("subComponentDefinition"), 0,1,elem));
		elem.add(new ContentSimple(findElement("businessItemsDefinitions"), 0,1,elem));
		elem.add(new ContentSimple(findElement("dynamicAttributes"), 0,1,elem));
	}
	
	/**
	 * Registers 12 attributes on relationDefinition, 7 requiredCN and 5 impliedCN.
	 * defaultQuantity, minimumQuantity and maximumQuantity are registered as XmlString, not as a
	 * numeric type.
	 */
	protected void regrelationDefinition() {
		GrammarElement elem = findElement("relationDefinition");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		type = new XmlString();
		atr = new GrammarAttributeCls("versionId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("isBulk", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("relationId", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("isConstant", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("role", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("associationType", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("isMandatory", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("defaultQuantity", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("maximumQuantity", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("InParentsOAscope", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("additionalReference", type,
				AttributeType.impliedCN, elem);
		elem.add(atr);
		type = new XmlString();
		atr = new GrammarAttributeCls("minimumQuantity", type,
				AttributeType.requiredCN, elem);
		elem.add(atr);
		elem.add(new ContentSimple(findElement("relationProperties"), 0,1,elem));
		elem.add(new ContentSimple(findElement("rules"), 0,1,elem));
	}
	
	/**
	 * SLAsCategories has no attributes, only "SLACategory" children with bounds 1,-1.
	 */
	protected void regSLAsCategories() {
		GrammarElement elem = findElement("SLAsCategories");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("SLACategory"), 1,-1,elem));
	}
	
	/**
	 * dependingMilestones has no attributes, only "milestone" children with bounds 1,-1.
	 */
	protected void regdependingMilestones() {
		GrammarElement elem = findElement("dependingMilestones");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		elem.add(new ContentSimple(findElement("milestone"), 1,-1,elem));
	}
	
	/**
	 * commitmentTermDetails is looked up here but gets no attributes and no child content.
	 */
	protected void regcommitmentTermDetails() {
		GrammarElement elem = findElement("commitmentTermDetails");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
	}
	
}

package mellano.oms.opi.base;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

/*
 * Registers attributes and child content models for the response elements
 * of the OPI response grammar.
 */
public class OpiResponseGrammar extends Grammar {

	/**
	 * itemProperty gets eight attributes, four of them requiredCN (isMandatory, propertyName,
	 * isConstant, propertyId), and three children, all with bounds (0, 1). Nothing here checks for
	 * an earlier registration, so a second call adds every attribute and child again.
	 */
	protected void regitemProperty() {

		// findElement must find the element. If it returns null, the first elem.add throws a
		// NullPointerException. This holds for the parent lookup in every method of this class.
		GrammarElement elem = findElement("itemProperty");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		// Each attribute gets its own new XmlString, so no type instance is shared between
		// attributes or elements. Every attribute in this class is typed as a plain string,
		// including flags, dates and quantities.
		type = new XmlString();
		atr = new GrammarAttributeCls("useAsServiceId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isDynamic", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isMandatory", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("defaultValue", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("propertyName", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isConstant", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("description", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("propertyId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		// Each ContentSimple links a child element to this one with two count bounds and the
		// parent. Across this class the bounds take only the forms (0, 1), (1, 1) and (1, -1).
		elem.add(new ContentSimple( findElement("domain"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("propertyDisplays"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("displayView"), 0, 1, elem));

	}

	protected void regSLADetails() {

		GrammarElement elem = findElement("SLADetails");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

	}

	/**
	 * Two of the four attributes are requiredCN (templateId, absDefaultValue). The domain child is
	 * held to (1, 1).
	 */
	protected void regstaticPropValue() {

		GrammarElement elem = findElement("staticPropValue");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("isDynamic", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("templateName", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("templateId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("absDefaultValue", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		// domain has bounds (1, 1) here but (0, 1) under itemProperty. Each parent keeps its own
		// registration, so changing one leaves the other as it is.
		elem.add(new ContentSimple( findElement("domain"), 1, 1, elem));

		elem.add(new ContentSimple( findElement("optionalDomains"), 0, 1, elem));

	}

	/**
	 * Both attributes are requiredCN. itemProperty is the only child, with bounds (1, 1), so its
	 * own attributes and children nest under componentProperty.
	 */
	protected void regcomponentProperty() {

		GrammarElement elem = findElement("componentProperty");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("componentName", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		elem.add(new ContentSimple( findElement("itemProperty"), 1, 1, elem));

	}

	/**
	 * category is the only child, with bounds (1, 1). That is the same form used for
	 * abstractDomain, not the (1, -1) used by productsDefinitions, events, servers and
	 * assignmentsInNotification.
	 */
	protected void regCategories() {

		GrammarElement elem = findElement("Categories");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("category"), 1, 1, elem));

	}

	/**
	 * These attribute names start with a capital letter. XML names are case-sensitive, so
	 * EventName and eventName would be two different attributes. Only EventName is impliedCN; the
	 * other six are requiredCN. No child content is registered.
	 */
	protected void regeventLog() {

		GrammarElement elem = findElement("eventLog");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("EventName", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("EventType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("EventSeverity", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("EventMessage", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("OrderActionId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("LogId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("ActivityName", type, AttributeType.requiredCN, elem);
		elem.add(atr);


	}

	protected void regassignmentsInNotification() {

		GrammarElement elem = findElement("assignmentsInNotification");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("assignment"), 1, -1, elem));

	}

	/**
	 * orderActionDetails gets 45 attributes: 14 requiredCN and 31 impliedCN, with no child
	 * content. The order of the add calls below is the order of registration.
	 */
	protected void regorderActionDetails() {

		GrammarElement elem = findElement("orderActionDetails");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("duration", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("parentRelation", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("orderTypeName", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("earlyDate", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("serviceRequiredDate", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isMain", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("quantity", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("orderUnitType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("applicationDate", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("customerId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("systemCancelReason", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("parentOrderUnitId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("configuration", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("orderActionStatus", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("xmlFilePath", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("organizationOwnerId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("cancelReason", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		// language is requiredCN here but impliedCN on request. Each element keeps its own
		// attribute list.
		atr = new GrammarAttributeCls("language", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("contactId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isActive", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("dueDate", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("priority", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		// From here to the end of the method every attribute is impliedCN. The last requiredCN one
		// is priority.
		type = new XmlString();
		atr = new GrammarAttributeCls("incomingXMLId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("xmlFileName", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("provisioningCompletionDate", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("extReferenceNumber", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("extReferenceRemark", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("creationDate", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("salesChannel", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("ownerRole", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("creatorId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("customerReconractInd", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("recontactPeriod", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("recontactMonth", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("recontactYear", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("oaGroup", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("reasonFreeText", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("instAddressType", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("amendDueDateInd", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("ceaseServiceRequiredDate", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("applicationReferenceId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("applicationReferenceName", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("custOrderReference", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("reasonId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("lastUpdatedUser", type, AttributeType.impliedCN, elem);
		elem.add(atr);

	}

	/**
	 * All four attributes are requiredCN, and no child content is registered.
	 */
	protected void regerror() {

		GrammarElement elem = findElement("error");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("severity", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("description", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("code", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("errorType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

	}

	/**
	 * domain gets ten attributes, all requiredCN except defaultValue, and four children with
	 * bounds (0, 1). The abstractDomain child itself holds exactly one domain (1, 1), so the
	 * nesting can repeat: domain, abstractDomain, domain and so on. Each abstractDomain level must
	 * contain a domain, and the chain ends at a domain without an abstractDomain child.
	 */
	protected void regdomain() {

		GrammarElement elem = findElement("domain");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("dataSize", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("domainName", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isDefault", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		// isConstant is requiredCN here and on itemProperty, but impliedCN on relationToOffer.
		atr = new GrammarAttributeCls("isConstant", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("dataTypeCode", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isAbstract", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("defaultValue", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("domainTypeCode", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("dataType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("domainType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		elem.add(new ContentSimple( findElement("validValues"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("parentDomain"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("abstractDomain"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("childrenDomains"), 0, 1, elem));

	}

	/**
	 * All six attributes are impliedCN, so request carries no required attribute. header lists
	 * request with bounds (0, 1).
	 */
	protected void regrequest() {

		GrammarElement elem = findElement("request");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("ID", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("currentDatetime", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("datetime", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("language", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("applicationId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("reportName", type, AttributeType.impliedCN, elem);
		elem.add(atr);

	}

	/**
	 * hostName is requiredCN and numUsers impliedCN. servers has bounds (0, 1), and regservers
	 * gives servers a single server registration with (1, -1).
	 */
	protected void regsystem() {

		GrammarElement elem = findElement("system");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("numUsers", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("hostName", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		elem.add(new ContentSimple( findElement("servers"), 0, 1, elem));

	}

	/**
	 * isMandatory is impliedCN here, while it is requiredCN on itemProperty and relationToOffer.
	 */
	protected void regcommitmentTermDefinition() {

		GrammarElement elem = findElement("commitmentTermDefinition");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("isMandatory", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("name", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("commitmentType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		elem.add(new ContentSimple( findElement("catalogItemDetails"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("commitmentPeriods"), 0, 1, elem));

	}

	protected void regproductsDefinitions() {

		GrammarElement elem = findElement("productsDefinitions");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("productDefinition"), 1, -1, elem));

	}

	protected void regevents() {

		GrammarElement elem = findElement("events");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("eventLog"), 1, -1, elem));

	}

	/**
	 * apId is the only requiredCN attribute. All twelve children take bounds (0, 1).
	 */
	protected void regcomponent() {

		GrammarElement elem = findElement("component");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("serviceType", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("serviceId", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("apId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		elem.add(new ContentSimple( findElement("componentDefinition"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("itemDetails"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("technicalDetails"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("subcomponents"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("associatedComponents"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("dependentComponents"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("usersRefs"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("ownerRef"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("payersRefs"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("businessItems"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("migratedItem"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("migratedToItem"), 0, 1, elem));

	}

	protected void regservers() {

		GrammarElement elem = findElement("servers");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("server"), 1, -1, elem));

	}

	/**
	 * minimumQuantity and maximumQuantity are requiredCN and defaultQuantity is impliedCN. Since
	 * all three are XmlString, this grammar neither compares them nor checks that they are
	 * numbers.
	 */
	protected void regrelationToOffer() {

		GrammarElement elem = findElement("relationToOffer");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		type = new XmlString();
		atr = new GrammarAttributeCls("versionId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isBulk", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("relationId", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isConstant", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("role", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("associationType", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("isMandatory", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("defaultQuantity", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("maximumQuantity", type, AttributeType.requiredCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("InParentsOAscope", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("additionalReference", type, AttributeType.impliedCN, elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls("minimumQuantity", type, AttributeType.requiredCN, elem);
		elem.add(atr);

	}

	/**
	 * abstractDomain holds domain with bounds (1, 1). Together with the (0, 1) abstractDomain
	 * child in regdomain, this forms the repeating nesting described there.
	 */
	protected void regabstractDomain() {

		GrammarElement elem = findElement("abstractDomain");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("domain"), 1, 1, elem));

	}

	/**
	 * Both children have bounds (0, 1), and no attributes are registered on header.
	 */
	protected void regheader() {

		GrammarElement elem = findElement("header");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

		elem.add(new ContentSimple( findElement("session"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("request"), 0, 1, elem));

	}

}

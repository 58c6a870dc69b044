package mellano.oms.opi.base;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

/**
 * Registers the attributes and child content of each response element. Every reg method fetches
 * its element by name with findElement and adds entries to it. The text after "reg" matches the
 * element name exactly, including case, as in regProperties and regSLAsDefinitions.
 */
public class OpiResponseGrammar extends Grammar{
protected void regcommitmentTermsDefinitions() {
	GrammarElement elem = findElement("commitmentTermsDefinitions");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	// The bounds 1,-1 are the pair every list wrapper in this class uses for its repeated child.
	// Single optional children use 0,1 instead.
	elem.add(new ContentSimple(findElement("commitmentTermDefinition"),1,-1,elem));
};
protected void regorder() {
	GrammarElement elem = findElement("order");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	// requiredCN marks an attribute as required and impliedCN as optional, following the DTD
	// #REQUIRED and #IMPLIED convention. A fresh XmlString is created for each attribute rather
	// than reusing one instance.
	atr = new GrammarAttributeCls("orderUnitId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("referenceNumber",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	// Apart from the required orderUnitId and referenceNumber attributes, every part of order is
	// an optional single child.
	elem.add(new ContentSimple(findElement("orderDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("orderAddition"),0,1,elem));
	elem.add(new ContentSimple(findElement("orderActions"),0,1,elem));
	elem.add(new ContentSimple(findElement("remarks"),0,1,elem));
	elem.add(new ContentSimple(findElement("attachments"),0,1,elem));
	elem.add(new ContentSimple(findElement("provisioningInfo"),0,1,elem));
	elem.add(new ContentSimple(findElement("sourceOrder"),0,1,elem));
	elem.add(new ContentSimple(findElement("duplicatedOrders"),0,1,elem));
};
protected void regnames() {
	GrammarElement elem = findElement("names");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("name"),1,-1,elem));
};
protected void regProperties() {
	GrammarElement elem = findElement("Properties");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("Property"),1,-1,elem));
};
protected void regitemProperties() {
	GrammarElement elem = findElement("itemProperties");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("itemProperty"),1,-1,elem));
};
protected void regSLAsDefinitions() {
	GrammarElement elem = findElement("SLAsDefinitions");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("SLADefinition"),1,-1,elem));
};
protected void regchargeCode() {
	GrammarElement elem = findElement("chargeCode");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("apId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("chargeCodeDefinition"),0,1,elem));
	elem.add(new ContentSimple(findElement("itemDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("chargeCodeDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("usersRefs"),0,1,elem));
	elem.add(new ContentSimple(findElement("ownerRef"),0,1,elem));
	elem.add(new ContentSimple(findElement("payersRefs"),0,1,elem));
};
protected void reghistoryOAStatuses() {
	GrammarElement elem = findElement("historyOAStatuses");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("orderActionStatus"),1,-1,elem));
};
protected void regaddress() {
	GrammarElement elem = findElement("address");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("addressId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	// addressDetails is also registered as a child of customer. Both parents share this one
	// definition.
	elem.add(new ContentSimple(findElement("addressDetails"),0,1,elem));
};
protected void regparentCategory() {
	GrammarElement elem = findElement("parentCategory");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("categoryName",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("categoryId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	// parentCategory lists itself as a child. This makes the element recursive, so a category's
	// ancestors form a chain of nested parentCategory elements. The 0,1 bounds let that chain stop
	// at any depth. Raising the lower bound to 1 would require a further parentCategory inside
	// every parentCategory, so no finite document could satisfy it.
	elem.add(new ContentSimple(findElement("parentCategory"),0,1,elem));
};
protected void regchargeEvent() {
	GrammarElement elem = findElement("chargeEvent");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	// The attribute chargeEvent shares its name with the element that carries it. No child content
	// is registered for chargeEvent.
	atr = new GrammarAttributeCls("chargeEvent",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("versionId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

};
protected void reguserRef() {
	GrammarElement elem = findElement("userRef");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("userId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	// Here only userId is required. ownerRef follows the same pattern, with ownerId required and
	// contactId optional.
	atr = new GrammarAttributeCls("contactId",type,AttributeType.impliedCN,elem);
	elem.add(atr);
};
protected void regassociatedComponentsDefinitions() {
	GrammarElement elem = findElement("associatedComponentsDefinitions");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("associatedComponentDefinition"),1,-1,elem));
};
protected void regcategories() {
	GrammarElement elem = findElement("categories");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("category"),1,-1,elem));
};
protected void regtoDoList() {
	GrammarElement elem = findElement("toDoList");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("assignment"),1,-1,elem));
};
protected void regaddressDetails() {
	GrammarElement elem = findElement("addressDetails");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	// All ten attributes of addressDetails are impliedCN, and no child content is added, so an
	// addressDetails element with no attributes fits this registration.
	atr = new GrammarAttributeCls("state",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("street",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("streetNumber",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("country",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("emailAddress",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("faxNumber",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("postOfficeBox",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("municipality",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("postCode",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("district",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
protected void regdocument() {
	GrammarElement elem = findElement("document");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	// Unlike the other methods, document adds its child entry before its attributes.
	elem.add(new ContentSimple(findElement("channels"),0,1,elem));

type = new XmlString();
	atr = new GrammarAttributeCls("documentId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("documentPurpose",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("hyperlink",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("language",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("type",type,AttributeType.requiredCN,elem);
	elem.add(atr);

};
protected void regownerRef() {
	GrammarElement elem = findElement("ownerRef");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("ownerId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("contactId",type,AttributeType.impliedCN,elem);
	elem.add(atr);
};
protected void regproductCharges() {
	GrammarElement elem = findElement("productCharges");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("serviceType",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("serviceId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	// productCharges and chargeCode both require an apId attribute.
	atr = new GrammarAttributeCls("apId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("chargeCodes"),0,1,elem));
};
protected void regrule() {
	GrammarElement elem = findElement("rule");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("groupOrder",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("assignmentRules",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("versionId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("groupId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("ruleName",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("messageSeverity",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("ruleType",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("contextCid",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	// The rule element has both an attribute and a child element named ruleName. Only this child
	// entry gets its own label, ruleName_1, which keeps it distinct from the attribute of the same
	// name. Its bounds are 1,1, unlike the 0,1 used for every other child of rule.
	elem.add(new ContentSimple("ruleName_1",findElement("ruleName"),1,1,elem));
	elem.add(new ContentSimple(findElement("ruleAssignments"),0,1,elem));
};
protected void regcustomer() {
	GrammarElement elem = findElement("customer");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("customerId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("customerDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("addressDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("orders"),0,1,elem));
	elem.add(new ContentSimple(findElement("products"),0,1,elem));
};
protected void regusersRefs() {
	GrammarElement elem = findElement("usersRefs");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("userRef"),1,-1,elem));
};
protected void reguncommitedAssignments() {
	GrammarElement elem = findElement("uncommitedAssignments");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("assignment"),1,-1,elem));
};
protected void regcatalogItemsDefinitions() {
	GrammarElement elem = findElement("catalogItemsDefinitions");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("catalogItemDefinition"),1,-1,elem));
};
protected void regservice() {
	GrammarElement elem = findElement("service");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	// header is the only child of service with bounds 1,1. body and errors are both 0,1, so a
	// service holding just a header fits these bounds.
	elem.add(new ContentSimple(findElement("header"),1,1,elem));
	elem.add(new ContentSimple(findElement("body"),0,1,elem));
	elem.add(new ContentSimple(findElement("errors"),0,1,elem));
};
protected void regversions() {
	GrammarElement elem = findElement("versions");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	// versions repeats the product element, not a separate version element.
	elem.add(new ContentSimple(findElement("product"),1,-1,elem));
};
protected void regassignmentOrderInfo() {
	GrammarElement elem = findElement("assignmentOrderInfo");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("orderActionPriority",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("cancelAmendInd",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("orderMode",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("orderReferenceNumber",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("orderActionType",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	// dueDate and applicationDate are XmlString like every other attribute here, not a date type.
	atr = new GrammarAttributeCls("dueDate",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("customerId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("applicationDate",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("projectName",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
protected void regorders() {
	GrammarElement elem = findElement("orders");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("order"),1,-1,elem));
};
protected void regrole() {
	GrammarElement elem = findElement("role");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("roleId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("toDoList"),0,1,elem));
	elem.add(new ContentSimple(findElement("exceptions"),0,1,elem));
	elem.add(new ContentSimple(findElement("overdueAssignments"),0,1,elem));
};
protected void regdynamicProperties() {
	GrammarElement elem = findElement("dynamicProperties");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("dynamicProperty"),1,-1,elem));
};
protected void regcategory() {
	GrammarElement elem = findElement("category");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("categoryCode",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("categoryId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("categoryPurpose",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("attributeNames"),0,1,elem));
	elem.add(new ContentSimple(findElement("categoryFeatures"),0,1,elem));
	elem.add(new ContentSimple(findElement("categoryCriteria"),0,1,elem));
	// Categories reach the recursive parentCategory chain through this optional child.
	elem.add(new ContentSimple(findElement("parentCategory"),0,1,elem));
};
protected void regofferDefinition() {
	GrammarElement elem = findElement("offerDefinition");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("offerType",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("cId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("name",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("isStandAlone",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("offerCategory",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("serviceType",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("serviceTypeCode",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("catalogItemDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("relationToOffer"),0,1,elem));
	elem.add(new ContentSimple(findElement("offersDefinitions"),0,1,elem));
	elem.add(new ContentSimple(findElement("productsDefinitions"),0,1,elem));
	elem.add(new ContentSimple(findElement("businessItemsDefinitions"),0,1,elem));
	elem.add(new ContentSimple(findElement("marketingParameters"),0,1,elem));
	elem.add(new ContentSimple(findElement("dynamicAttributes"),0,1,elem));
};
protected void regsession() {
	GrammarElement elem = findElement("session");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	// ID is the only entry registered for session, and it is optional.
	atr = new GrammarAttributeCls("ID",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
protected void regdescriptions() {
	GrammarElement elem = findElement("descriptions");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

	elem.add(new ContentSimple(findElement("description"),1,-1,elem));
};
protected void regmilestoneDetails() {
	GrammarElement elem = findElement("milestoneDetails");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	// All six milestoneDetails attributes are requiredCN, and no child content is registered.
	atr = new GrammarAttributeCls("startDate",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("dueDate",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("milestoneStatus",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("endDate",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("configuration",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("dominantMSCounter",type,AttributeType.requiredCN,elem);
	elem.add(atr);

};
}

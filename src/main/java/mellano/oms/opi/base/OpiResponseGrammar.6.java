package mellano.oms.opi.base;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentChoice;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.order.OpiTasks;
import mellano.oms.opi.pc.OpiBusinessItemsDefinitions;
import mellano.oms.opi.product.OpiBusinessItems;

/**
 * Protected registration methods that build the grammar for individual
 * response elements, attaching their attributes and child content rules.
 */
public class OpiResponseGrammar extends Grammar
{
    @SuppressWarnings("unused")
	protected void regbusinessItemsDefinitions()
	{
        GrammarElement elem = findElement("businessItemsDefinitions");
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        
        // The content is one choice group bound to OpiBusinessItemsDefinitions, not a fixed
        // sequence of children. The choice and each of its four members carry the same 1 and -1
        // bounds that repeated list children use throughout this class.
        ContentChoice chc1 = new ContentChoice(OpiBusinessItemsDefinitions.class, 1, -1);
        elem.add(chc1);

        // chargeCodeDefinition is also looked up by chargeCodesDefinitions.
        // commitmentTermDefinition is also looked up by commitmentTerm. A change to how those
        // names are registered reaches every parent that finds them by name.
        chc1.add(new ContentSimple(findElement("chargeCodeDefinition"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("pricePlanDefinition"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("commitmentTermDefinition"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("SLADefinition"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regchildrenDomains()
	{
        GrammarElement elem = findElement("childrenDomains");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        // The domain element is looked up by both childrenDomains and optionalDomains. Its
        // registration is shared by both lists.
        elem.add(new ContentSimple(findElement("domain"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regremark()
	{
        GrammarElement elem = findElement("remark");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // All five remark attributes are requiredCN, so a remark needs each of them.
        atr = new GrammarAttributeCls("lastModification", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("csrId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("remarkId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("remDescription", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("type", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regattachment()
	{
        GrammarElement elem = findElement("attachment");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // All four attachment attributes are requiredCN.
        atr = new GrammarAttributeCls("name", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("attachmentId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("reference", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("purpose", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regitemDetails()
	{
        GrammarElement elem = findElement("itemDetails");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // Only startDate, versionState, endDate, bulkIndicator and itemStatus are requiredCN on
        // itemDetails. Every other attribute in this method is impliedCN, so check which group a
        // new attribute belongs to before adding it.
        type = new XmlString();
        atr = new GrammarAttributeCls("startDate", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("actionType", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("provisioningDate", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("versionState", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("endDate", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("firstInstallationDate", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("bulkIndicator", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("itemStatus", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("bulkQuantity", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("installationAddressId", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("provider", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("locationId", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("temporaryIndicator", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("requestedExpirationDate", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("secretIndicator", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("correctedAP", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("siteID", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("reason", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        // Every optional child in this class is added with bounds 0 and 1. remarks and attachments
        // are the wrapper elements that regremarks and regattachments fill with remark and
        // attachment entries at bounds 1 and -1.
        elem.add(new ContentSimple(findElement("remarks"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("attachments"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("installationAddress"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("connection"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regstaticPropValues()
	{
        GrammarElement elem = findElement("staticPropValues");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("staticPropValue"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regProperty()
	{
        GrammarElement elem = findElement("Property");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // Property and its Name and Value attributes are spelled with capital first letters. Both
        // attributes are impliedCN.
        atr = new GrammarAttributeCls("Name", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("Value", type, AttributeType.impliedCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regcommitmentTerm()
	{
        GrammarElement elem = findElement("commitmentTerm");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("apId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        // itemDetails is looked up here as well as under products' items. The whole attribute set
        // from regitemDetails, five requiredCN and thirteen impliedCN, applies inside
        // commitmentTerm too.
        elem.add(new ContentSimple(findElement("commitmentTermDefinition"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("itemDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("commitmentTermDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("usersRefs"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("ownerRef"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("payersRefs"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regassignmentProductInfo()
	{
        GrammarElement elem = findElement("assignmentProductInfo");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("itemCaption", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("serviceId", type, AttributeType.impliedCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regcompletedOrCancelledOrderActions()
	{
        GrammarElement elem = findElement("completedOrCancelledOrderActions");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("orderAction"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regcodeMap()
	{
        GrammarElement elem = findElement("codeMap");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // Both codeMap attributes are requiredCN.
        atr = new GrammarAttributeCls("extType", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("decode", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regsubComponentDefinition()
	{
        GrammarElement elem = findElement("subComponentDefinition");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("componentDefinition"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("relationDefinition"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regmilestone()
	{
        GrammarElement elem = findElement("milestone");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // milestone requires milestoneType plus the same order-action pair as assignment. Its four
        // children below are each optional and single.
        atr = new GrammarAttributeCls("milestoneType", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("orderActionId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("orderActionRefNum", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        elem.add(new ContentSimple(findElement("milestoneDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("enablingMilestones"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("dependingMilestones"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("rendezvous"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regcommitmentPeriod()
	{
        GrammarElement elem = findElement("commitmentPeriod");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // version and cId are requiredCN here and also on SLACategory. Each element registers its
        // own copy of the pair.
        atr = new GrammarAttributeCls("version", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        // The element commitmentPeriod carries an attribute of the same name. They are separate
        // registrations, so renaming one leaves the other unchanged.
        atr = new GrammarAttributeCls("commitmentPeriod", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regpayerRef()
	{
        GrammarElement elem = findElement("payerRef");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // payerId is the only requiredCN attribute on payerRef. contactId is impliedCN here but
        // requiredCN on contact, because requirement is set per element, not per attribute name.
        atr = new GrammarAttributeCls("payerId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("contactId", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("ban", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("payingPurpose", type, AttributeType.impliedCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regremarks()
	{
        GrammarElement elem = findElement("remarks");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("remark"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regattachments()
	{
        GrammarElement elem = findElement("attachments");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("attachment"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regrules()
	{
        GrammarElement elem = findElement("rules");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("rule"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regorderAddition()
	{
        GrammarElement elem = findElement("orderAddition");
        SimpleType type = null;
        // No attribute or content is added for orderAddition, so this class gives the element
        // nothing to accept.
        GrammarAttributeCls atr = null;

	}

    @SuppressWarnings("unused")
	protected void regdispXml()
	{
        GrammarElement elem = findElement("dispXml");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        // dispXml holds at most one Attribute child. The name is passed with a capital first
        // letter, unlike most element names in this class.
        elem.add(new ContentSimple(findElement("Attribute"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regpropertyList()
	{
        GrammarElement elem = findElement("propertyList");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        // Both property groups are optional and single, so a propertyList may hold either one,
        // both or neither.
        elem.add(new ContentSimple(findElement("staticProperties"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("dynamicProperties"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regcontact()
	{
        GrammarElement elem = findElement("contact");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("phone", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("mobile", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("email", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("fax", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        // contactId is the only requiredCN attribute of contact. Every other contact field is
        // impliedCN.
        atr = new GrammarAttributeCls("contactId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("contactName", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("role", type, AttributeType.impliedCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regtechnicalDetails()
	{
        // As with orderAddition, technicalDetails gets no attributes or content here.
        GrammarElement elem = findElement("technicalDetails");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

	}

    @SuppressWarnings("unused")
	protected void regoptionalDomains()
	{
        GrammarElement elem = findElement("optionalDomains");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        // This uses the same domain lookup as regchildrenDomains, with the same 1 and -1 bounds.
        elem.add(new ContentSimple(findElement("domain"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regproducts()
	{
        GrammarElement elem = findElement("products");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("product"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regtasks()
	{
        GrammarElement elem = findElement("tasks");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // The tasks choice is bound to OpiTasks and offers assignment and milestone. The
        // assignment element is also the only child of exceptions, so attributes added in
        // regassignment apply to both lists.
        ContentChoice chc1 = new ContentChoice(OpiTasks.class, 1, -1);
        elem.add(chc1);

        chc1.add(new ContentSimple(findElement("assignment"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("milestone"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regexceptions()
	{
        GrammarElement elem = findElement("exceptions");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        // exceptions holds only assignment entries, while tasks accepts either assignment or
        // milestone through its choice.
        elem.add(new ContentSimple(findElement("assignment"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regoffersDefinitions()
	{
        GrammarElement elem = findElement("offersDefinitions");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("offerDefinition"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regbusinessItems()
	{
        GrammarElement elem = findElement("businessItems");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // The businessItems choice is bound to OpiBusinessItems. Its commitmentTerm member is the
        // element that regcommitmentTerm fills with apId and six optional children, and that
        // includes a nested itemDetails.
        ContentChoice chc1 = new ContentChoice(OpiBusinessItems.class, 1, -1);
        elem.add(chc1);

        chc1.add(new ContentSimple(findElement("pricePlan"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("chargeCode"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("chargeInfo"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("commitmentTerm"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("SLA"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regSLACategory()
	{
        GrammarElement elem = findElement("SLACategory");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("version", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("categoryCode", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    @SuppressWarnings("unused")
	protected void regchargeCodesDefinitions()
	{
        GrammarElement elem = findElement("chargeCodesDefinitions");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("chargeCodeDefinition"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regassignment()
	{
        GrammarElement elem = findElement("assignment");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        // displayName, orderActionId and orderActionRefNum are all requiredCN. The last two are
        // also requiredCN on milestone, so both kinds of task carry the same order-action
        // reference pair.
        atr = new GrammarAttributeCls("displayName", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("orderActionId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("orderActionRefNum", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        // The three detail children are each optional and single. assignmentProductInfo is the
        // element registered by regassignmentProductInfo with itemCaption required and serviceId
        // not.
        elem.add(new ContentSimple(findElement("assignmentDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("assignmentOrderInfo"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("assignmentProductInfo"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regcatalogItemDetails()
	{
        GrammarElement elem = findElement("catalogItemDetails");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        // On catalogItemDetails, only versionId, definitionState, itemType and caption are
        // requiredCN. The remaining eleven attributes are impliedCN.
        type = new XmlString();
        atr = new GrammarAttributeCls("createdBy", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("versionId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("usagePeriodTo", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("lastModifiedBy", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("definitionState", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("isConstant", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("lastModificationDate", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("creationDate", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("itemType", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("sellingPeriodTo", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("checkedOutBy", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("sellingPeriodFrom", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("usagePeriodFrom", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("checkedOutFor", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("caption", type, AttributeType.requiredCN, elem);
        elem.add(atr);


        // The six children are optional and single. The rules child is the wrapper that regrules
        // fills with one or more rule entries.
        elem.add(new ContentSimple(findElement("names"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("documents"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("descriptions"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("contacts"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("categories"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("rules"), 0, 1, elem));
	}

    @SuppressWarnings("unused")
	protected void regprocessesDefinitions()
	{
        GrammarElement elem = findElement("processesDefinitions");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("processDefinition"), 1, -1, elem));
	}

    @SuppressWarnings("unused")
	protected void regcontacts()
	{
        GrammarElement elem = findElement("contacts");
        SimpleType type = null;
        GrammarAttributeCls atr = null;


        elem.add(new ContentSimple(findElement("contact"), 1, -1, elem));
	}

}

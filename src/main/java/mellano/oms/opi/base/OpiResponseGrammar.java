package mellano.oms.opi.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlGrammarManager;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.infra.Factory;

/**
 * Grammar for OpiResponse documents, backed by a DTD. Each instance adds itself to the shared
 * grammar manager while it is being constructed. Callers that want one common instance use
 * create() rather than the public constructor.
 */
public class OpiResponseGrammar extends Grammar {
	protected static final Log log = LogManagerCls.findLog(OpiResponseGrammar.class);

	/**
	 * PCDATA is the DTD term for parsed character data. The other constants hold names exactly as
	 * written, and XML names are case sensitive, so pairs such as PropertyCN and propertyCN, or
	 * AttributeCN and attributeCN, refer to different names.
	 */
	public static final String PCDATACN = "PCDATA";
	public static final String commitmentTermsDefinitionsCN = "commitmentTermsDefinitions";
	public static final String orderCN = "order";
	public static final String namesCN = "names";
	public static final String PropertiesCN = "Properties";
	public static final String itemPropertiesCN = "itemProperties";
	public static final String SLAsDefinitionsCN = "SLAsDefinitions";
	public static final String chargeCodeCN = "chargeCode";
	public static final String historyOAStatusesCN = "historyOAStatuses";
	public static final String addressCN = "address";
	public static final String parentCategoryCN = "parentCategory";
	public static final String chargeEventCN = "chargeEvent";
	public static final String userRefCN = "userRef";
	public static final String associatedComponentsDefinitionsCN = "associatedComponentsDefinitions";
	public static final String categoriesCN = "categories";
	public static final String toDoListCN = "toDoList";
	public static final String generalNotificationCN = "generalNotification";
	public static final String addressDetailsCN = "addressDetails";
	public static final String documentCN = "document";
	public static final String orderActionDocumentCN = "orderActionDocument";
	public static final String ownerRefCN = "ownerRef";
	public static final String membersCN = "members";
	public static final String productChargesCN = "productCharges";
	public static final String ruleCN = "rule";
	public static final String connectionCN = "connection";
	public static final String customerCN = "customer";
	public static final String usersRefsCN = "usersRefs";
	public static final String uncommitedAssignmentsCN = "uncommitedAssignments";
	public static final String catalogItemsDefinitionsCN = "catalogItemsDefinitions";
	public static final String serviceCN = "service";
	public static final String versionsCN = "versions";
	public static final String assignmentOrderInfoCN = "assignmentOrderInfo";
	public static final String defaultSupervisedTeamCN = "defaultSupervisedTeam";
	public static final String ordersCN = "orders";
	public static final String roleCN = "role";
	public static final String dynamicPropertiesCN = "dynamicProperties";
	public static final String categoryCN = "category";
	public static final String offerDefinitionCN = "offerDefinition";
	public static final String sessionCN = "session";
	public static final String generalNotificationsCN = "generalNotifications";
	public static final String descriptionsCN = "descriptions";
	public static final String milestoneDetailsCN = "milestoneDetails";
	public static final String orderDetailsCN = "orderDetails";
	public static final String AttributeCN = "Attribute";
	public static final String propertyCN = "property";
	public static final String descriptionCN = "description";
	public static final String validValueCN = "validValue";
	public static final String relationPropertiesCN = "relationProperties";
	public static final String bodyCN = "body";
	public static final String serverCN = "server";
	public static final String parentDomainCN = "parentDomain";
	public static final String defaultTeamCN = "defaultTeam";
	public static final String userCN = "user";
	public static final String documentsCN = "documents";
	public static final String provisioningInfoCN = "provisioningInfo";
	public static final String relationPropertyCN = "relationProperty";
	public static final String chargeCodesCN = "chargeCodes";
	public static final String nameCN = "name";
	public static final String productCN = "product";
	public static final String processDefinitionCN = "processDefinition";
	public static final String productDefinitionCN = "productDefinition";
	public static final String relationDefinitionCN = "relationDefinition";
	public static final String SLAsCategoriesCN = "SLAsCategories";
	public static final String dependingMilestonesCN = "dependingMilestones";
	public static final String commitmentTermDetailsCN = "commitmentTermDetails";
	public static final String offerCN = "offer";
	public static final String orderActionsCN = "orderActions";
	public static final String overdueAssignmentsCN = "overdueAssignments";
	public static final String pricePlanDefinitionCN = "pricePlanDefinition";
	public static final String SLACN = "SLA";
	public static final String sourceProductsCN = "sourceProducts";
	public static final String validValuesCN = "validValues";
	public static final String customerCategoriesCN = "customerCategories";
	public static final String ruleNameCN = "ruleName";
	public static final String migratedItemCN = "migratedItem";
	public static final String installationAddressCN = "installationAddress";
	public static final String rolesCN = "roles";
	public static final String activitiesCN = "activities";
	public static final String dependentComponentsCN = "dependentComponents";
	public static final String dynamicPropertyCN = "dynamicProperty";
	public static final String assignmentsInDeliveryCN = "assignmentsInDelivery";
	public static final String subComponentsDefinitionsCN = "subComponentsDefinitions";
	public static final String propertyDisplayCN = "propertyDisplay";
	public static final String associatedComponentDefinitionCN = "associatedComponentDefinition";
	public static final String pendingOrdersCN = "pendingOrders";
	public static final String trackingApplicationCN = "trackingApplication";
	public static final String trackingApplicationsCN = "trackingApplications";
	public static final String orderActionAdditionCN = "orderActionAddition";
	public static final String codeMapsCN = "codeMaps";
	public static final String chargeEventsCN = "chargeEvents";
	public static final String errorsCN = "errors";
	public static final String SLADefinitionCN = "SLADefinition";
	public static final String orderActionStatusCN = "orderActionStatus";
	public static final String pricePlanDetailsCN = "pricePlanDetails";
	public static final String orderActionCN = "orderAction";
	public static final String customerDetailsCN = "customerDetails";
	public static final String staticPropertyCN = "staticProperty";
	public static final String componentsDefinitionsCN = "componentsDefinitions";
	public static final String teamCN = "team";
	public static final String ordersHistoryCN = "ordersHistory";
	public static final String ruleAssignmentsCN = "ruleAssignments";
	public static final String staticPropertiesCN = "staticProperties";
	public static final String locationCN = "location";
	public static final String payersRefsCN = "payersRefs";
	public static final String pricePlansDefinitionsCN = "pricePlansDefinitions";
	public static final String catalogItemDefinitionCN = "catalogItemDefinition";
	/**
	 * Holds the same string as categoryCN, so either constant gives the same lookup result.
	 */
	public static final String CategoryCN = "category";
	public static final String associatedComponentsCN = "associatedComponents";
	public static final String activityCN = "activity";
	public static final String pricePlanCN = "pricePlan";
	public static final String businessItemsDefinitionsCN = "businessItemsDefinitions";
	public static final String childrenDomainsCN = "childrenDomains";
	public static final String remarkCN = "remark";
	public static final String attachmentCN = "attachment";
	public static final String itemDetailsCN = "itemDetails";
	public static final String teamDetailsCN = "teamDetails";
	public static final String staticPropValuesCN = "staticPropValues";
	public static final String locationDetailsCN = "locationDetails";
	public static final String PropertyCN = "Property";
	public static final String currentOAStatusesCN = "currentOAStatuses";
	public static final String commitmentTermCN = "commitmentTerm";
	public static final String teamsCN = "teams";
	public static final String assignmentProductInfoCN = "assignmentProductInfo";
	public static final String completedOrCancelledOrderActionsCN = "completedOrCancelledOrderActions";
	public static final String codeMapCN = "codeMap";
	public static final String customerCategoryCN = "customerCategory";
	public static final String subComponentDefinitionCN = "subComponentDefinition";
	public static final String milestoneCN = "milestone";
	public static final String supervisedTeamsCN = "supervisedTeams";
	public static final String commitmentPeriodCN = "commitmentPeriod";
	public static final String payerRefCN = "payerRef";
	public static final String remarksCN = "remarks";
	public static final String attachmentsCN = "attachments";
	public static final String rulesCN = "rules";
	public static final String migratedToItemCN = "migratedToItem";
	public static final String orderAdditionCN = "orderAddition";
	public static final String dispXmlCN = "dispXml";
	public static final String propertyListCN = "propertyList";
	public static final String contactCN = "contact";
	public static final String technicalDetailsCN = "technicalDetails";
	public static final String optionalDomainsCN = "optionalDomains";
	public static final String productsCN = "products";
	public static final String tasksCN = "tasks";
	public static final String exceptionsCN = "exceptions";
	public static final String offersDefinitionsCN = "offersDefinitions";
	public static final String businessItemsCN = "businessItems";
	public static final String SLACategoryCN = "SLACategory";
	public static final String orderActionDocumentsCN = "orderActionDocuments";
	public static final String chargeCodesDefinitionsCN = "chargeCodesDefinitions";
	public static final String assignmentCN = "assignment";
	public static final String catalogItemDetailsCN = "catalogItemDetails";
	public static final String processesDefinitionsCN = "processesDefinitions";
	public static final String contactsCN = "contacts";
	public static final String itemPropertyCN = "itemProperty";
	public static final String SLADetailsCN = "SLADetails";
	public static final String staticPropValueCN = "staticPropValue";
	public static final String componentPropertyCN = "componentProperty";
	/**
	 * Differs from categoriesCN only in the capital letter, so the two are separate names.
	 */
	public static final String CategoriesCN = "Categories";
	public static final String eventLogCN = "eventLog";
	public static final String assignmentsInNotificationCN = "assignmentsInNotification";
	public static final String orderActionDetailsCN = "orderActionDetails";
	public static final String errorCN = "error";
	public static final String domainCN = "domain";
	public static final String requestCN = "request";
	public static final String systemCN = "system";
	public static final String commitmentTermDefinitionCN = "commitmentTermDefinition";
	public static final String productsDefinitionsCN = "productsDefinitions";
	public static final String eventsCN = "events";
	public static final String componentCN = "component";
	public static final String serversCN = "servers";
	public static final String relationToOfferCN = "relationToOffer";
	public static final String abstractDomainCN = "abstractDomain";
	public static final String headerCN = "header";
	public static final String assignmentDetailsCN = "assignmentDetails";
	public static final String propertyDisplaysCN = "propertyDisplays";
	public static final String userDetailsCN = "userDetails";
	public static final String rendezvousCN = "rendezvous";
	public static final String enablingMilestonesCN = "enablingMilestones";
	public static final String ruleAssignmentCN = "ruleAssignment";
	public static final String usersCN = "users";
	public static final String componentDefinitionCN = "componentDefinition";
	public static final String chargeCodeDefinitionCN = "chargeCodeDefinition";
	public static final String chargeCodeDetailsCN = "chargeCodeDetails";
	public static final String subcomponentsCN = "subcomponents";
	public static final String offersCN = "offers";
	public static final String domainsCN = "domains";
	public static final String commitmentPeriodsCN = "commitmentPeriods";
	public static final String xmlRequestCN = "xmlRequest";
	public static final String sourceOrderCN = "sourceOrder";
	public static final String duplicatedOrdersCN = "duplicatedOrders";
	public static final String attributeNameCN = "attributeName";
	public static final String attributeNamesCN = "attributeNames";
	public static final String categoryFeatureCN = "categoryFeature";
	public static final String categoryFeaturesCN = "categoryFeatures";
	public static final String categoryCriterionCN = "categoryCriterion";
	public static final String categoryCriteriaCN = "categoryCriteria";
	public static final String criterionValuesCN = "criterionValues";
	public static final String criterionValueCN = "criterionValue";
	public static final String categoryListCN = "categoryList";
	public static final String marketingParameterCN = "marketingParameter";
	public static final String marketingParametersCN = "marketingParameters";
	public static final String marketingParameterValueCN = "marketingParameterValue";
	public static final String marketingParameterValuesCN = "marketingParameterValues";
	public static final String categoryOfferCN = "categoryOffer";
	public static final String categoryOffersCN = "categoryOffers";
	public static final String subCategoriesCN = "subCategories";
	public static final String categoryNodeCN = "categoryNode";
	public static final String categoryHierarchyCN = "categoryHierarchy";
	public static final String categoryHierarchiesCN = "categoryHierarchies";
	public static final String displayViewCN = "displayView";
	public static final String channelCN = "channel";
	public static final String channelsCN = "channels";
	public static final String chargeInfoCN = "chargeInfo";
	public static final String chargeInfosCN = "chargeInfos";
	public static final String billingDynamicPropertyCN = "billingDynamicProperty";
	public static final String billingDynamicPropertiesCN = "billingDynamicProperties";
	public static final String billingValidValueCN = "billingValidValue";
	public static final String billingValidValuesCN = "billingValidValues";
	public static final String billingDomainCN = "billingDomain";
	public static final String billingParameterCN = "billingParameter";
	public static final String billingParametersCN = "billingParameters";
	public static final String dynamicAttributesCN = "dynamicAttributes";
	public static final String dynamicAttributeCN = "dynamicAttribute";
	public static final String nameLocalizationsCN = "nameLocalizations";
	public static final String valueLocalizationsCN = "valueLocalizations";

	/**
	 * Shared instance. It is only read and written inside the synchronized create(), so it needs
	 * no volatile. Instances built directly through the constructor are never stored here.
	 */
	static protected OpiResponseGrammar theOne = null;

	/**
	 * Initialize the Grammar object, register it with the grammar manager
	 * and register all element definitions.
	 */
	public OpiResponseGrammar() throws IllegalValueException {
		// The grammar name and DTD type are fixed by the superclass call, before any other setup
		// runs.
		super("OpiResponse", GrammarType.DtdCN);
		// The location is set before the grammar is handed to the manager, so the manager never
		// holds this object without one.
		setLocation("file:/home/builduser/o/oms4/bb/generic/v40_0/mellano/oms/opi/xml/inc/opi_response.dtd");

		// The manager gets this instance before init() has defined any elements. Any lookup the
		// manager does in between sees an empty grammar.
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		// Every construction adds one more grammar to the manager, including ones not made through
		// create(). If init() below throws, the exception leaves the constructor after this add
		// has already run.
		gm.add(this);

		// init() is protected and called from the constructor. An override in a subclass runs
		// before that subclass's own field initializers have run.
		init();

	}
	/**
	 * Returns the shared grammar instance, creating it on first use.
	 */
	static synchronized public OpiResponseGrammar create() throws IllegalValueException {
		// The check and the assignment happen under the class lock. Concurrent first calls
		// therefore build only one instance through this method.
		if (theOne == null) {
			// The instance is made through Factory rather than new, and the result is cast. The
			// factory must return an OpiResponseGrammar or a subclass, or a ClassCastException
			// follows. If this call throws, theOne stays null and the next call tries again.
			theOne = (OpiResponseGrammar) Factory.CreateAnon(OpiResponseGrammar.class);
		}
		return theOne;
	}

	/**
	 * Builds the element set of the grammar. createElements1() always runs before any reg call.
	 * The reg calls then run in this fixed order. The first one that throws IllegalValueException
	 * stops the rest, so every later element in the list stays unregistered and the exception
	 * reaches the constructor.
	 */
	protected void init() throws IllegalValueException {
		// Runs first, ahead of every per-element registration below. New reg calls belong after
		// it.
		createElements1();

		regcommitmentTermsDefinitions();
		regorder();
		regnames();
		regProperties();
		regitemProperties();
		regSLAsDefinitions();
		regchargeCode();
		reghistoryOAStatuses();
		regparentCategory();
		regchargeEvent();
		reguserRef();
		regassociatedComponentsDefinitions();
		regcategories();
		regtoDoList();
		regaddressDetails();
		regdocument();
		regownerRef();
		regproductCharges();
		regrule();
		regcustomer();
		regusersRefs();
		reguncommitedAssignments();
		regcatalogItemsDefinitions();
		regservice();
		regversions();
		regassignmentOrderInfo();
		regorders();
		regrole();
		regdynamicProperties();
		regcategory();
		regofferDefinition();
		regsession();
		regdescriptions();
		regmilestoneDetails();
		regorderDetails();
		regAttribute();
		regproperty();
		regdescription();
		regvalidValue();
		regrelationProperties();
		regbody();
		regserver();
		regparentDomain();
		reguser();
		regdocuments();
		regrelationProperty();
		regchargeCodes();
		regname();
		regproduct();
		regprocessDefinition();
		regproductDefinition();
		regrelationDefinition();
		regSLAsCategories();
		regdependingMilestones();
		regcommitmentTermDetails();
		regoffer();
		regorderActions();
		regoverdueAssignments();
		regpricePlanDefinition();
		regSLA();
		regsourceProducts();
		regvalidValues();
		regruleName();
		regactivities();
		regdependentComponents();
		regdynamicProperty();
		regassignmentsInDelivery();
		regsubComponentsDefinitions();
		regpropertyDisplay();
		regassociatedComponentDefinition();
		regpendingOrders();
		regorderActionAddition();
		regcodeMaps();
		regchargeEvents();
		regerrors();
		regSLADefinition();
		regpricePlanDetails();
		regorderAction();
		regcustomerDetails();
		regstaticProperty();
		regcomponentsDefinitions();
		regordersHistory();
		regruleAssignments();
		regstaticProperties();
		regpayersRefs();
		regpricePlansDefinitions();
		regcatalogItemDefinition();
		regassociatedComponents();
		regactivity();
		regpricePlan();
		regbusinessItemsDefinitions();
		regchildrenDomains();
		regremark();
		regattachment();
		regitemDetails();
		regstaticPropValues();
		regProperty();
		regcommitmentTerm();
		regassignmentProductInfo();
		regcompletedOrCancelledOrderActions();
		regcodeMap();
		regsubComponentDefinition();
		regmilestone();
		regcommitmentPeriod();
		regpayerRef();
		regremarks();
		regattachments();
		regrules();
		regorderAddition();
		regdispXml();
		regpropertyList();
		regcontact();
		regtechnicalDetails();
		regoptionalDomains();
		regproducts();
		regtasks();
		regexceptions();
		regoffersDefinitions();
		regbusinessItems();
		regSLACategory();
		regchargeCodesDefinitions();
		regassignment();
		regcatalogItemDetails();
		regprocessesDefinitions();
		regcontacts();
		regitemProperty();
		regSLADetails();
		regstaticPropValue();
		regcomponentProperty();
		regCategories();
		regeventLog();
		regassignmentsInNotification();
		regorderActionDetails();
		regerror();
		regdomain();
		regrequest();
		regsystem();
		regcommitmentTermDefinition();
		regproductsDefinitions();
		regevents();
		regcomponent();
		regservers();
		regrelationToOffer();
		regabstractDomain();
		regheader();
		regassignmentDetails();
		regpropertyDisplays();
		regrendezvous();
		regenablingMilestones();
		regruleAssignment();
		regusers();
		regcomponentDefinition();
		regchargeCodeDefinition();
		regchargeCodeDetails();
		regsubcomponents();
		regoffers();
		regdomains();
		regcommitmentPeriods();
		// From here to regxmlRequest() the calls follow alphabetical order, unlike the block
		// above. The order matters only if one reg method depends on another having run.
		regaddress();
		regconnection();
		regcurrentOAStatuses();
		regcustomerCategories();
		regcustomerCategory();
		regdefaultSupervisedTeam();
		regdefaultTeam();
		reggeneralNotification();
		reggeneralNotifications();
		reginstallationAddress();
		reglocation();
		reglocationDetails();
		regmembers();
		regmigratedItem();
		regmigratedToItem();
		regorderActionDocument();
		regorderActionDocuments();
		regorderActionStatus();
		regprovisioningInfo();
		regsupervisedTeams();
		regteam();
		regteamDetails();
		regteams();
		regtrackingApplication();
		regtrackingApplications();
		reguserDetails();
		regxmlRequest();
		// The calls from here on come in groups: each singular element is followed by its plural
		// container, for example attributeName then attributeNames.
		regsourceOrder();
		regduplicatedOrders();
		regattributeName();
		regattributeNames();
		regcategoryFeature();
		regcategoryFeatures();
		regcategoryCriterion();
		regcategoryCriteria();
		regcategoryList();
		regmarketingParameter();
		regmarketingParameters();
		regcategoryOffer();
		regcategoryOffers();
		regsubCategories();
		regcategoryNode();
		regcategoryHierarchy();
		regcategoryHierarchies();
		regdisplayView();
		regchannel();
		regchannels();
		regchargeInfo();
		regchargeInfos();
		regbillingDynamicProperty();
		regbillingDynamicProperties();
		regbillingValidValue();
		regbillingValidValues();
		regbillingDomain();
		regbillingParameter();
		regbillingParameters();
		// Here the plural container comes before the singular element, the reverse of the groups
		// above.
		regcriterionValues();
		regcriterionValue();
		regmarketingParameterValues();
		regmarketingParameterValue();
		regdynamicAttributes();
		regdynamicAttribute();
		regnameLocalizations();
		regvalueLocalizations();
	}
}

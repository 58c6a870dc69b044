/*
 * Builds, in code, a DTD-style grammar for OPI responses. It ties each response element name to
 * the Java class that represents it, then records each element's attributes and allowed children.
 * The constructor adds the new instance to the shared XML grammar manager and then calls init.
 * init first creates every element through createElements1, then calls one reg method per element.
 * Each reg method fetches its element by name, adds string-typed attributes marked required or
 * implied, and adds ContentSimple or ContentChoice entries with lower and upper occurrence bounds.
 * create() builds one instance lazily and returns that same instance on later calls.
 */
package mellano.oms.opi.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlGrammarManager;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.infra.Factory;
import mellano.epi.xml.internal.GrammarElement;
import mellano.oms.opi.customer.OpiAddressDetails;
import mellano.oms.opi.customer.OpiCustomer;
import mellano.oms.opi.customer.OpiCustomerDetails;
import mellano.oms.opi.customer.OpiLocation;
import mellano.oms.opi.customer.OpiLocationDetails;
import mellano.oms.opi.order.OpiActivities;
import mellano.oms.opi.order.OpiActivity;
import mellano.oms.opi.order.OpiAssignment;
import mellano.oms.opi.order.OpiAssignmentDetails;
import mellano.oms.opi.order.OpiAssignmentOrderInfo;
import mellano.oms.opi.order.OpiAssignmentProductInfo;
import mellano.oms.opi.order.OpiAttachment;
import mellano.oms.opi.order.OpiAttachments;
import mellano.oms.opi.order.OpiCurrentOaStatuses;
import mellano.oms.opi.order.OpiDependingMilestones;
import mellano.oms.opi.order.OpiDuplicatedOrders;
import mellano.oms.opi.order.OpiEnablingMilestones;
import mellano.oms.opi.order.OpiEventLog;
import mellano.oms.opi.order.OpiEvents;
import mellano.oms.opi.order.OpiHistoryOaStatuses;
import mellano.oms.opi.order.OpiMilestone;
import mellano.oms.opi.order.OpiMilestoneDetails;
import mellano.oms.opi.order.OpiOaDocument;
import mellano.oms.opi.order.OpiOaDocuments;
import mellano.oms.opi.order.OpiOaStatus;
import mellano.oms.opi.order.OpiOrder;
import mellano.oms.opi.order.OpiOrderAction;
import mellano.oms.opi.order.OpiOrderActionAddition;
import mellano.oms.opi.order.OpiOrderActionDetails;
import mellano.oms.opi.order.OpiOrderActions;
import mellano.oms.opi.order.OpiOrderAddition;
import mellano.oms.opi.order.OpiOrderDetails;
import mellano.oms.opi.order.OpiOrders;
import mellano.oms.opi.order.OpiProvisioningInfo;
import mellano.oms.opi.order.OpiRemark;
import mellano.oms.opi.order.OpiRemarks;
import mellano.oms.opi.order.OpiRendezvous;
import mellano.oms.opi.order.OpiSourceOrder;
import mellano.oms.opi.order.OpiTasks;
import mellano.oms.opi.order.OpiTrackingApplication;
import mellano.oms.opi.order.OpiTrackingApplications;
import mellano.oms.opi.order.OpiXmlRequest;
import mellano.oms.opi.pc.OpiAbstractDomain;
import mellano.oms.opi.pc.OpiAssignmentRule;
import mellano.oms.opi.pc.OpiAssignmentRuleSet;
import mellano.oms.opi.pc.OpiAssociatedComponentDefinition;
import mellano.oms.opi.pc.OpiAssociatedComponentsDefinitions;
import mellano.oms.opi.pc.OpiAttributeName;
import mellano.oms.opi.pc.OpiAttributeNames;
import mellano.oms.opi.pc.OpiBusinessItemsDefinitions;
import mellano.oms.opi.pc.OpiCatalogItemDefinition;
import mellano.oms.opi.pc.OpiCatalogItemDetails;
import mellano.oms.opi.pc.OpiCatalogItemsDefinitions;
import mellano.oms.opi.pc.OpiCategories;
import mellano.oms.opi.pc.OpiCategory;
import mellano.oms.opi.pc.OpiCategoryCriteria;
import mellano.oms.opi.pc.OpiCategoryCriterion;
import mellano.oms.opi.pc.OpiCategoryFeature;
import mellano.oms.opi.pc.OpiCategoryFeatures;
import mellano.oms.opi.pc.OpiCategoryHierarchies;
import mellano.oms.opi.pc.OpiCategoryHierarchy;
import mellano.oms.opi.pc.OpiCategoryList;
import mellano.oms.opi.pc.OpiCategoryNode;
import mellano.oms.opi.pc.OpiCategoryOffer;
import mellano.oms.opi.pc.OpiCategoryOffers;
import mellano.oms.opi.pc.OpiChannel;
import mellano.oms.opi.pc.OpiChannels;
import mellano.oms.opi.pc.OpiChargeCodeDefinition;
import mellano.oms.opi.pc.OpiChargeCodesDefinitions;
import mellano.oms.opi.pc.OpiChargeEvent;
import mellano.oms.opi.pc.OpiChargeEvents;
import mellano.oms.opi.pc.OpiChildrenDomains;
import mellano.oms.opi.pc.OpiCodeMap;
import mellano.oms.opi.pc.OpiCodeMaps;
import mellano.oms.opi.pc.OpiCommitmentPeriod;
import mellano.oms.opi.pc.OpiCommitmentPeriods;
import mellano.oms.opi.pc.OpiCommitmentTermDefinition;
import mellano.oms.opi.pc.OpiCommitmentTermsDefinitions;
import mellano.oms.opi.pc.OpiComponentDefinition;
import mellano.oms.opi.pc.OpiComponentProperty;
import mellano.oms.opi.pc.OpiComponentsDefinitions;
import mellano.oms.opi.pc.OpiConditionRule;
import mellano.oms.opi.pc.OpiContact;
import mellano.oms.opi.pc.OpiContacts;
import mellano.oms.opi.pc.OpiCriterionValue;
import mellano.oms.opi.pc.OpiCriterionValues;
import mellano.oms.opi.pc.OpiDescription;
import mellano.oms.opi.pc.OpiDescriptions;
import mellano.oms.opi.pc.OpiDispAttribute;
import mellano.oms.opi.pc.OpiDispCategories;
import mellano.oms.opi.pc.OpiDispProperties;
import mellano.oms.opi.pc.OpiDispProperty;
import mellano.oms.opi.pc.OpiDispXml;
import mellano.oms.opi.pc.OpiDisplayView;
import mellano.oms.opi.pc.OpiDocument;
import mellano.oms.opi.pc.OpiDocuments;
import mellano.oms.opi.pc.OpiDomain;
import mellano.oms.opi.pc.OpiDomains;
import mellano.oms.opi.pc.OpiDynamicProperty;
import mellano.oms.opi.pc.OpiDynamicPropertys;
import mellano.oms.opi.pc.OpiItemDisplayProp;
import mellano.oms.opi.pc.OpiItemDisplayPropSet;
import mellano.oms.opi.pc.OpiItemProperties;
import mellano.oms.opi.pc.OpiItemProperty;
import mellano.oms.opi.pc.OpiMarketingParameter;
import mellano.oms.opi.pc.OpiMarketingParameterValue;
import mellano.oms.opi.pc.OpiMarketingParameterValues;
import mellano.oms.opi.pc.OpiMarketingParameters;
import mellano.oms.opi.pc.OpiName;
import mellano.oms.opi.pc.OpiNameLocalizations;
import mellano.oms.opi.pc.OpiNames;
import mellano.oms.opi.pc.OpiOfferDefinition;
import mellano.oms.opi.pc.OpiOffersDefinitions;
import mellano.oms.opi.pc.OpiOptionalDomains;
import mellano.oms.opi.pc.OpiParentCategory;
import mellano.oms.opi.pc.OpiParentDomain;
import mellano.oms.opi.pc.OpiPricePlanDefinition;
import mellano.oms.opi.pc.OpiPricePlansDefinitions;
import mellano.oms.opi.pc.OpiProcessDefinition;
import mellano.oms.opi.pc.OpiProcessesDefinitions;
import mellano.oms.opi.pc.OpiProductDefinition;
import mellano.oms.opi.pc.OpiProductsDefinitions;
import mellano.oms.opi.pc.OpiProperty;
import mellano.oms.opi.pc.OpiPropertyList;
import mellano.oms.opi.pc.OpiRelProperties;
import mellano.oms.opi.pc.OpiRelProperty;
import mellano.oms.opi.pc.OpiRelationDefinition;
import mellano.oms.opi.pc.OpiRelationToOffer;
import mellano.oms.opi.pc.OpiRuleName;
import mellano.oms.opi.pc.OpiRuleSet;
import mellano.oms.opi.pc.OpiSlaCategory;
import mellano.oms.opi.pc.OpiSladefinition;
import mellano.oms.opi.pc.OpiSlasCategories;
import mellano.oms.opi.pc.OpiSlasDefinitions;
import mellano.oms.opi.pc.OpiSourceProducts;
import mellano.oms.opi.pc.OpiStaticPropValue;
import mellano.oms.opi.pc.OpiStaticPropValues;
import mellano.oms.opi.pc.OpiStaticProperty;
import mellano.oms.opi.pc.OpiStaticPropertys;
import mellano.oms.opi.pc.OpiSubCategories;
import mellano.oms.opi.pc.OpiSubComponentDefinition;
import mellano.oms.opi.pc.OpiSubComponentsDefinitions;
import mellano.oms.opi.pc.OpiValidValue;
import mellano.oms.opi.pc.OpiValidValues;
import mellano.oms.opi.pc.OpiValueLocalizations;
import mellano.oms.opi.product.OpiAssociatedComponents;
import mellano.oms.opi.product.OpiBillingDomain;
import mellano.oms.opi.product.OpiBillingDynamicProperties;
import mellano.oms.opi.product.OpiBillingDynamicProperty;
import mellano.oms.opi.product.OpiBillingParameter;
import mellano.oms.opi.product.OpiBillingParameters;
import mellano.oms.opi.product.OpiBillingValidValue;
import mellano.oms.opi.product.OpiBillingValidValues;
import mellano.oms.opi.product.OpiBusinessItems;
import mellano.oms.opi.product.OpiChargeCode;
import mellano.oms.opi.product.OpiChargeCodeDetails;
import mellano.oms.opi.product.OpiChargeCodes;
import mellano.oms.opi.product.OpiChargeInfo;
import mellano.oms.opi.product.OpiChargeInfos;
import mellano.oms.opi.product.OpiCommitmentTerm;
import mellano.oms.opi.product.OpiCommitmentTermDetails;
import mellano.oms.opi.product.OpiComponent;
import mellano.oms.opi.product.OpiConnection;
import mellano.oms.opi.product.OpiDependentComponents;
import mellano.oms.opi.product.OpiDynamicAttribute;
import mellano.oms.opi.product.OpiDynamicAttributes;
import mellano.oms.opi.product.OpiInstallationAddress;
import mellano.oms.opi.product.OpiItemDetails;
import mellano.oms.opi.product.OpiMigratedItem;
import mellano.oms.opi.product.OpiMigratedToItem;
import mellano.oms.opi.product.OpiOffer;
import mellano.oms.opi.product.OpiOffers;
import mellano.oms.opi.product.OpiOwnerRef;
import mellano.oms.opi.product.OpiPayerRef;
import mellano.oms.opi.product.OpiPayersRefs;
import mellano.oms.opi.product.OpiPendingOrders;
import mellano.oms.opi.product.OpiPricePlan;
import mellano.oms.opi.product.OpiPricePlanDetails;
import mellano.oms.opi.product.OpiProduct;
import mellano.oms.opi.product.OpiProductCharges;
import mellano.oms.opi.product.OpiProducts;
import mellano.oms.opi.product.OpiSla;
import mellano.oms.opi.product.OpiSladetails;
import mellano.oms.opi.product.OpiSubcomponents;
import mellano.oms.opi.product.OpiTechnicalDetails;
import mellano.oms.opi.product.OpiUserRef;
import mellano.oms.opi.product.OpiUsersRefs;
import mellano.oms.opi.product.OpiVersions;
import mellano.oms.opi.system.OpiServer;
import mellano.oms.opi.system.OpiServers;
import mellano.oms.opi.system.OpiSystem;
import mellano.oms.opi.system.OpiUsers;
import mellano.oms.opi.user.OpiAssignmentsInDelivery;
import mellano.oms.opi.user.OpiAssignmentsInNotification;
import mellano.oms.opi.user.OpiCompletedOrCancelledOrderActions;
import mellano.oms.opi.user.OpiExceptions;
import mellano.oms.opi.user.OpiGeneralNotification;
import mellano.oms.opi.user.OpiGeneralNotifications;
import mellano.oms.opi.user.OpiOrdersHistory;
import mellano.oms.opi.user.OpiOverdueAssignments;
import mellano.oms.opi.user.OpiRole;
import mellano.oms.opi.user.OpiTeam;
import mellano.oms.opi.user.OpiToDoList;
import mellano.oms.opi.user.OpiUncommitedAssignments;
import mellano.oms.opi.user.OpiUser;
import mellano.oms.osopi.OpiAddress;
import mellano.oms.osopi.OpiCustomerCategories;
import mellano.oms.osopi.OpiCustomerCategory;
import mellano.oms.osopi.OpiDefaultSupervisedTeam;
import mellano.oms.osopi.OpiDefaultTeam;
import mellano.oms.osopi.OpiMembers;
import mellano.oms.osopi.OpiSupervisedTeams;
import mellano.oms.osopi.OpiTeamDetails;
import mellano.oms.osopi.OpiTeams;
import mellano.oms.osopi.OpiUserDetails;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.epi.xml.internal.ContentChoice;

/**
 * Extends the library Grammar, whose add and findElement hold the name-to-element table that
 * createElements1 fills and the reg methods read. init and every reg method are protected and not
 * final, so a subclass can replace a single element's definition by overriding its reg method;
 * init reaches each one through an ordinary virtual call.
 */
public class OpiResponseGrammar extends Grammar {
	protected static final Log log = LogManagerCls.findLog(OpiResponseGrammar.class);

	/**
	 * These constants hold element names for callers to use. The methods in this class do not use
	 * them: they spell the same names as string literals. Renaming an element therefore means
	 * changing the literal in createElements1, the literal in its reg method, and every
	 * findElement call that refers to it as a child, as well as the constant here.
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
	 * CategoryCN holds the same text as categoryCN. Both constants name the one "category"
	 * element; only the Java identifiers differ.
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
	/**
	 * PropertyCN ("Property") and propertyCN ("property") differ only by case. XML names are
	 * case-sensitive, so they are two separate elements, mapped to OpiDispProperty and OpiProperty
	 * with unrelated definitions.
	 */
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
	 * CategoriesCN ("Categories") and categoriesCN ("categories") are likewise separate elements
	 * because of case. The capitalised one maps to OpiDispCategories and allows exactly one
	 * category. The lower-case one maps to OpiCategories and allows one or more.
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
	 * Holds the instance that create() returns. In this class it is read and written only inside
	 * the static synchronized create, so the class lock guards every access. It stays null until a
	 * create call completes without throwing.
	 */
	static protected OpiResponseGrammar theOne = null;

	/**
	 * Initialize the Grammar object, register it with the grammar manager
	 * and register all element definitions.
	 */
	public OpiResponseGrammar() throws IllegalValueException {
		// Passes the grammar name and the DTD grammar kind to Grammar. The attribute flags used
		// below (requiredCN and impliedCN) follow the DTD #REQUIRED and #IMPLIED conventions.
		super("OpiResponse", GrammarType.DtdCN);
		// Only records a schema location on the grammar. Nothing in this class reads that
		// location, and init below defines every element in code.
		setLocation("file:/home/builduser/o/oms4/bb/generic/v40_0/mellano/oms/opi/xml/inc/opi_response.dtd");

		// The grammar is added to the manager before init runs, so the manager holds this instance
		// while its elements are still being created. If init throws IllegalValueException, the
		// constructor fails, but the add on the next line has already happened.
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		gm.add(this);

		// Because init is called from the constructor, a subclass override of init or of any reg
		// method runs before that subclass's own field initialisers. An override must not rely on
		// subclass fields being set yet.
		init();

	}
	/**
	 * Returns the shared grammar instance, creating it on first use.
	 */
	static synchronized public OpiResponseGrammar create() throws IllegalValueException {
		// Lazy creation. The first call finds theOne null, builds the grammar and stores it; later
		// calls return the stored object. Two threads calling at the same moment are serialised by
		// the static synchronized modifier, so the second thread sees the stored instance and does
		// not build another. If construction throws, nothing is stored, and the next call tries
		// again.
		if (theOne == null) {
			// Factory.CreateAnon receives the class, and its result is cast back. Whatever it
			// returns must therefore be an OpiResponseGrammar or a subclass, otherwise the cast
			// throws ClassCastException.
			theOne = (OpiResponseGrammar) Factory.CreateAnon(OpiResponseGrammar.class);
		}
		return theOne;
	}

	protected void init() throws IllegalValueException {
		// Must run first. Every reg method fetches its own element, and each child it refers to,
		// through findElement by name. Those names are in the grammar only after createElements1
		// has added them.
		createElements1();

		// Once createElements1 has run, the reg calls do not need a parent-before-child order. For
		// example, regorder here already refers to orderDetails, remarks and provisioningInfo,
		// whose definitions are filled in later by regorderDetails, regremarks and
		// regprovisioningInfo. It can do so because a content entry is built from the element
		// object that findElement returns. A new element needs both an entry in createElements1
		// and a reg call in this list.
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
		regcriterionValues();
		regcriterionValue();
		regmarketingParameterValues();
		regmarketingParameterValue();
		regdynamicAttributes();
		regdynamicAttribute();
		regnameLocalizations();
		regvalueLocalizations();
	}

/**
 * Grammar that maps XML element names of OPI responses to their matching OPI classes.
 */

  protected void createElements1() throws IllegalValueException {
	// A single local is reused: each GrammarElement is built and immediately passed to add, which
	// stores it in the grammar under its tag name so that findElement can return it later. Each
	// entry fixes the class that stands for that element in a response.
	GrammarElement elem;
     elem = new GrammarElement("commitmentTermsDefinitions", OpiCommitmentTermsDefinitions.class);
    add(elem);
     elem = new GrammarElement("order", OpiOrder.class);
    add(elem);
     elem = new GrammarElement("names", OpiNames.class);
    add(elem);
     // "Properties" here, and "Property", "Attribute" and "Categories" further down, are
     // capitalised tags mapped to the OpiDisp classes. Because XML names are case-sensitive, they
     // stay separate from the lower-case "property" and "categories" entries.
     elem = new GrammarElement("Properties", OpiDispProperties.class);
    add(elem);
     elem = new GrammarElement("itemProperties", OpiItemProperties.class);
    add(elem);
     elem = new GrammarElement("SLAsDefinitions", OpiSlasDefinitions.class);
    add(elem);
     elem = new GrammarElement("chargeCode", OpiChargeCode.class);
    add(elem);
     elem = new GrammarElement("historyOAStatuses", OpiHistoryOaStatuses.class);
    add(elem);
     // address resolves to OpiAddress from mellano.oms.osopi, while addressDetails uses the
     // customer package. The two tags are independent entries.
     elem = new GrammarElement("address", OpiAddress.class);
    add(elem);
     elem = new GrammarElement("parentCategory", OpiParentCategory.class);
    add(elem);
     elem = new GrammarElement("chargeEvent", OpiChargeEvent.class);
    add(elem);
     elem = new GrammarElement("userRef", OpiUserRef.class);
    add(elem);
     elem = new GrammarElement("associatedComponentsDefinitions", OpiAssociatedComponentsDefinitions.class);
    add(elem);
     elem = new GrammarElement("categories", OpiCategories.class);
    add(elem);
     elem = new GrammarElement("toDoList", OpiToDoList.class);
    add(elem);
     elem = new GrammarElement("addressDetails", OpiAddressDetails.class);
    add(elem);
     elem = new GrammarElement("document", OpiDocument.class);
    add(elem);
     elem = new GrammarElement("ownerRef", OpiOwnerRef.class);
    add(elem);
     elem = new GrammarElement("productCharges", OpiProductCharges.class);
    add(elem);
     // The tag "rule" maps to OpiConditionRule, not to a class named after the tag; "rules" below
     // maps to OpiRuleSet. Search by tag name rather than class name when tracing rule handling.
     elem = new GrammarElement("rule", OpiConditionRule.class);
    add(elem);
     elem = new GrammarElement("customer", OpiCustomer.class);
    add(elem);
     elem = new GrammarElement("usersRefs", OpiUsersRefs.class);
    add(elem);
     elem = new GrammarElement("uncommitedAssignments", OpiUncommitedAssignments.class);
    add(elem);
     elem = new GrammarElement("catalogItemsDefinitions", OpiCatalogItemsDefinitions.class);
    add(elem);
     // OpiService, OpiSession, OpiBody, OpiErrors, OpiError, OpiRequest and OpiHeader are used
     // without an import, so Java resolves them from this class's own package.
     elem = new GrammarElement("service", OpiService.class);
    add(elem);
     elem = new GrammarElement("versions", OpiVersions.class);
    add(elem);
     elem = new GrammarElement("assignmentOrderInfo", OpiAssignmentOrderInfo.class);
    add(elem);
     elem = new GrammarElement("orders", OpiOrders.class);
    add(elem);
     elem = new GrammarElement("role", OpiRole.class);
    add(elem);
     // The plural tags "dynamicProperties" and "staticProperties" map to OpiDynamicPropertys and
     // OpiStaticPropertys, spelled that way.
     elem = new GrammarElement("dynamicProperties", OpiDynamicPropertys.class);
    add(elem);
     elem = new GrammarElement("category", OpiCategory.class);
    add(elem);
     elem = new GrammarElement("offerDefinition", OpiOfferDefinition.class);
    add(elem);
     elem = new GrammarElement("session", OpiSession.class);
    add(elem);
     elem = new GrammarElement("descriptions", OpiDescriptions.class);
    add(elem);
     elem = new GrammarElement("milestoneDetails", OpiMilestoneDetails.class);
    add(elem);
     elem = new GrammarElement("orderDetails", OpiOrderDetails.class);
    add(elem);
     elem = new GrammarElement("Attribute", OpiDispAttribute.class);
    add(elem);
     elem = new GrammarElement("property", OpiProperty.class);
    add(elem);
     elem = new GrammarElement("description", OpiDescription.class);
    add(elem);
     elem = new GrammarElement("validValue", OpiValidValue.class);
    add(elem);
     elem = new GrammarElement("relationProperties", OpiRelProperties.class);
    add(elem);
     elem = new GrammarElement("body", OpiBody.class);
    add(elem);
     elem = new GrammarElement("server", OpiServer.class);
    add(elem);
     elem = new GrammarElement("parentDomain", OpiParentDomain.class);
    add(elem);
     elem = new GrammarElement("user", OpiUser.class);
    add(elem);
     elem = new GrammarElement("documents", OpiDocuments.class);
    add(elem);
     elem = new GrammarElement("relationProperty", OpiRelProperty.class);
    add(elem);
     elem = new GrammarElement("chargeCodes", OpiChargeCodes.class);
    add(elem);
     elem = new GrammarElement("name", OpiName.class);
    add(elem);
     elem = new GrammarElement("product", OpiProduct.class);
    add(elem);
     elem = new GrammarElement("processDefinition", OpiProcessDefinition.class);
    add(elem);
     elem = new GrammarElement("productDefinition", OpiProductDefinition.class);
    add(elem);
     elem = new GrammarElement("relationDefinition", OpiRelationDefinition.class);
    add(elem);
     elem = new GrammarElement("SLAsCategories", OpiSlasCategories.class);
    add(elem);
     elem = new GrammarElement("dependingMilestones", OpiDependingMilestones.class);
    add(elem);
     elem = new GrammarElement("commitmentTermDetails", OpiCommitmentTermDetails.class);
    add(elem);
     elem = new GrammarElement("offer", OpiOffer.class);
    add(elem);
     elem = new GrammarElement("orderActions", OpiOrderActions.class);
    add(elem);
     elem = new GrammarElement("overdueAssignments", OpiOverdueAssignments.class);
    add(elem);
     elem = new GrammarElement("pricePlanDefinition", OpiPricePlanDefinition.class);
    add(elem);
     elem = new GrammarElement("SLA", OpiSla.class);
    add(elem);
     elem = new GrammarElement("sourceProducts", OpiSourceProducts.class);
    add(elem);
     elem = new GrammarElement("validValues", OpiValidValues.class);
    add(elem);
     elem = new GrammarElement("ruleName", OpiRuleName.class);
    add(elem);
     elem = new GrammarElement("activities", OpiActivities.class);
    add(elem);
     elem = new GrammarElement("dependentComponents", OpiDependentComponents.class);
    add(elem);
     elem = new GrammarElement("dynamicProperty", OpiDynamicProperty.class);
    add(elem);
     elem = new GrammarElement("assignmentsInDelivery", OpiAssignmentsInDelivery.class);
    add(elem);
     elem = new GrammarElement("subComponentsDefinitions", OpiSubComponentsDefinitions.class);
    add(elem);
     // "propertyDisplay" maps to OpiItemDisplayProp, and "propertyDisplays" further down maps to
     // OpiItemDisplayPropSet.
     elem = new GrammarElement("propertyDisplay", OpiItemDisplayProp.class);
    add(elem);
     elem = new GrammarElement("associatedComponentDefinition", OpiAssociatedComponentDefinition.class);
    add(elem);
     elem = new GrammarElement("pendingOrders", OpiPendingOrders.class);
    add(elem);
     elem = new GrammarElement("orderActionAddition", OpiOrderActionAddition.class);
    add(elem);
     elem = new GrammarElement("codeMaps", OpiCodeMaps.class);
    add(elem);
     elem = new GrammarElement("chargeEvents", OpiChargeEvents.class);
    add(elem);
     elem = new GrammarElement("errors", OpiErrors.class);
    add(elem);
     elem = new GrammarElement("SLADefinition", OpiSladefinition.class);
    add(elem);
     elem = new GrammarElement("pricePlanDetails", OpiPricePlanDetails.class);
    add(elem);
     elem = new GrammarElement("orderAction", OpiOrderAction.class);
    add(elem);
     elem = new GrammarElement("customerDetails", OpiCustomerDetails.class);
    add(elem);
     elem = new GrammarElement("staticProperty", OpiStaticProperty.class);
    add(elem);
     elem = new GrammarElement("componentsDefinitions", OpiComponentsDefinitions.class);
    add(elem);
     elem = new GrammarElement("ordersHistory", OpiOrdersHistory.class);
    add(elem);
     // "ruleAssignments" maps to OpiAssignmentRuleSet, and "ruleAssignment" further down maps to
     // OpiAssignmentRule.
     elem = new GrammarElement("ruleAssignments", OpiAssignmentRuleSet.class);
    add(elem);
     elem = new GrammarElement("staticProperties", OpiStaticPropertys.class);
    add(elem);
     elem = new GrammarElement("payersRefs", OpiPayersRefs.class);
    add(elem);
     elem = new GrammarElement("pricePlansDefinitions", OpiPricePlansDefinitions.class);
    add(elem);
     elem = new GrammarElement("catalogItemDefinition", OpiCatalogItemDefinition.class);
    add(elem);
     elem = new GrammarElement("associatedComponents", OpiAssociatedComponents.class);
    add(elem);
     elem = new GrammarElement("activity", OpiActivity.class);
    add(elem);
     elem = new GrammarElement("pricePlan", OpiPricePlan.class);
    add(elem);
     elem = new GrammarElement("businessItemsDefinitions", OpiBusinessItemsDefinitions.class);
    add(elem);
     elem = new GrammarElement("childrenDomains", OpiChildrenDomains.class);
    add(elem);
     elem = new GrammarElement("remark", OpiRemark.class);
    add(elem);
     elem = new GrammarElement("attachment", OpiAttachment.class);
    add(elem);
     elem = new GrammarElement("itemDetails", OpiItemDetails.class);
    add(elem);
     elem = new GrammarElement("staticPropValues", OpiStaticPropValues.class);
    add(elem);
     elem = new GrammarElement("Property", OpiDispProperty.class);
    add(elem);
     elem = new GrammarElement("commitmentTerm", OpiCommitmentTerm.class);
    add(elem);
     elem = new GrammarElement("assignmentProductInfo", OpiAssignmentProductInfo.class);
    add(elem);
     elem = new GrammarElement("completedOrCancelledOrderActions", OpiCompletedOrCancelledOrderActions.class);
    add(elem);
     elem = new GrammarElement("codeMap", OpiCodeMap.class);
    add(elem);
     elem = new GrammarElement("subComponentDefinition", OpiSubComponentDefinition.class);
    add(elem);
     elem = new GrammarElement("milestone", OpiMilestone.class);
    add(elem);
     elem = new GrammarElement("commitmentPeriod", OpiCommitmentPeriod.class);
    add(elem);
     elem = new GrammarElement("payerRef", OpiPayerRef.class);
    add(elem);
     elem = new GrammarElement("remarks", OpiRemarks.class);
    add(elem);
     elem = new GrammarElement("attachments", OpiAttachments.class);
    add(elem);
     elem = new GrammarElement("rules", OpiRuleSet.class);
    add(elem);
     elem = new GrammarElement("orderAddition", OpiOrderAddition.class);
    add(elem);
     elem = new GrammarElement("dispXml", OpiDispXml.class);
    add(elem);
     elem = new GrammarElement("propertyList", OpiPropertyList.class);
    add(elem);
     elem = new GrammarElement("contact", OpiContact.class);
    add(elem);
     elem = new GrammarElement("technicalDetails", OpiTechnicalDetails.class);
    add(elem);
     elem = new GrammarElement("optionalDomains", OpiOptionalDomains.class);
    add(elem);
     elem = new GrammarElement("products", OpiProducts.class);
    add(elem);
     elem = new GrammarElement("tasks", OpiTasks.class);
    add(elem);
     elem = new GrammarElement("exceptions", OpiExceptions.class);
    add(elem);
     elem = new GrammarElement("offersDefinitions", OpiOffersDefinitions.class);
    add(elem);
     elem = new GrammarElement("businessItems", OpiBusinessItems.class);
    add(elem);
     elem = new GrammarElement("SLACategory", OpiSlaCategory.class);
    add(elem);
     elem = new GrammarElement("chargeCodesDefinitions", OpiChargeCodesDefinitions.class);
    add(elem);
     elem = new GrammarElement("assignment", OpiAssignment.class);
    add(elem);
     elem = new GrammarElement("catalogItemDetails", OpiCatalogItemDetails.class);
    add(elem);
     elem = new GrammarElement("processesDefinitions", OpiProcessesDefinitions.class);
    add(elem);
     elem = new GrammarElement("contacts", OpiContacts.class);
    add(elem);
     elem = new GrammarElement("itemProperty", OpiItemProperty.class);
    add(elem);
     elem = new GrammarElement("SLADetails", OpiSladetails.class);
    add(elem);
     elem = new GrammarElement("staticPropValue", OpiStaticPropValue.class);
    add(elem);
     elem = new GrammarElement("componentProperty", OpiComponentProperty.class);
    add(elem);
     elem = new GrammarElement("eventLog", OpiEventLog.class);
    add(elem);
     elem = new GrammarElement("assignmentsInNotification", OpiAssignmentsInNotification.class);
    add(elem);
     elem = new GrammarElement("orderActionDetails", OpiOrderActionDetails.class);
    add(elem);
     elem = new GrammarElement("error", OpiError.class);
    add(elem);
     elem = new GrammarElement("domain", OpiDomain.class);
    add(elem);
     elem = new GrammarElement("request", OpiRequest.class);
    add(elem);
     elem = new GrammarElement("system", OpiSystem.class);
    add(elem);
     elem = new GrammarElement("commitmentTermDefinition", OpiCommitmentTermDefinition.class);
    add(elem);
     elem = new GrammarElement("productsDefinitions", OpiProductsDefinitions.class);
    add(elem);
     elem = new GrammarElement("events", OpiEvents.class);
    add(elem);
     elem = new GrammarElement("component", OpiComponent.class);
    add(elem);
     elem = new GrammarElement("servers", OpiServers.class);
    add(elem);
     elem = new GrammarElement("relationToOffer", OpiRelationToOffer.class);
    add(elem);
     elem = new GrammarElement("abstractDomain", OpiAbstractDomain.class);
    add(elem);
     elem = new GrammarElement("header", OpiHeader.class);
    add(elem);
     elem = new GrammarElement("assignmentDetails", OpiAssignmentDetails.class);
    add(elem);
     elem = new GrammarElement("propertyDisplays", OpiItemDisplayPropSet.class);
    add(elem);
     elem = new GrammarElement("rendezvous", OpiRendezvous.class);
    add(elem);
     elem = new GrammarElement("enablingMilestones", OpiEnablingMilestones.class);
    add(elem);
     elem = new GrammarElement("ruleAssignment", OpiAssignmentRule.class);
    add(elem);
     elem = new GrammarElement("users", OpiUsers.class);
    add(elem);
     elem = new GrammarElement("componentDefinition", OpiComponentDefinition.class);
    add(elem);
     elem = new GrammarElement("chargeCodeDefinition", OpiChargeCodeDefinition.class);
    add(elem);
     elem = new GrammarElement("chargeCodeDetails", OpiChargeCodeDetails.class);
    add(elem);
     elem = new GrammarElement("subcomponents", OpiSubcomponents.class);
    add(elem);
     elem = new GrammarElement("offers", OpiOffers.class);
    add(elem);
     elem = new GrammarElement("domains", OpiDomains.class);
    add(elem);
     elem = new GrammarElement("commitmentPeriods", OpiCommitmentPeriods.class);
    add(elem);
     elem = new GrammarElement("Categories", OpiDispCategories.class);
    add(elem);
     // The order action tags use shortened class names: "orderActionDocument" maps to
     // OpiOaDocument, and "orderActionStatus" further down maps to OpiOaStatus.
     elem = new GrammarElement("orderActionDocument", OpiOaDocument.class);
    add(elem);
     elem = new GrammarElement("orderActionDocuments", OpiOaDocuments.class);
    add(elem);
     elem = new GrammarElement("connection", OpiConnection.class);
    add(elem);
     elem = new GrammarElement("customerCategories", OpiCustomerCategories.class);
    add(elem);
     elem = new GrammarElement("customerCategory", OpiCustomerCategory.class);
    add(elem);
     elem = new GrammarElement("defaultSupervisedTeam", OpiDefaultSupervisedTeam.class);
    add(elem);
     elem = new GrammarElement("defaultTeam", OpiDefaultTeam.class);
    add(elem);
     elem = new GrammarElement("generalNotification", OpiGeneralNotification.class);
    add(elem);
     elem = new GrammarElement("generalNotifications", OpiGeneralNotifications.class);
    add(elem);
     elem = new GrammarElement("installationAddress", OpiInstallationAddress.class);
    add(elem);
     elem = new GrammarElement("location", OpiLocation.class);
    add(elem);
     elem = new GrammarElement("locationDetails", OpiLocationDetails.class);
    add(elem);
     elem = new GrammarElement("members", OpiMembers.class);
    add(elem);
     elem = new GrammarElement("migratedItem", OpiMigratedItem.class);
    add(elem);
     elem = new GrammarElement("migratedToItem", OpiMigratedToItem.class);
    add(elem);
     elem = new GrammarElement("provisioningInfo", OpiProvisioningInfo.class);
    add(elem);
     elem = new GrammarElement("supervisedTeams", OpiSupervisedTeams.class);
    add(elem);
     elem = new GrammarElement("team", OpiTeam.class);
    add(elem);
     elem = new GrammarElement("teamDetails", OpiTeamDetails.class);
    add(elem);
     elem = new GrammarElement("teams", OpiTeams.class);
    add(elem);
     elem = new GrammarElement("trackingApplication", OpiTrackingApplication.class);
    add(elem);
     elem = new GrammarElement("trackingApplications", OpiTrackingApplications.class);
    add(elem);
     elem = new GrammarElement("userDetails", OpiUserDetails.class);
    add(elem);
     elem = new GrammarElement("orderActionStatus", OpiOaStatus.class);
    add(elem);
     elem = new GrammarElement("currentOAStatuses", OpiCurrentOaStatuses.class);
    add(elem);
     elem = new GrammarElement("xmlRequest", OpiXmlRequest.class);
    add(elem);
     elem = new GrammarElement("sourceOrder", OpiSourceOrder.class);
    add(elem);
     elem = new GrammarElement("duplicatedOrders", OpiDuplicatedOrders.class);
    add(elem);
     elem = new GrammarElement("attributeName", OpiAttributeName.class);
    add(elem);
     elem = new GrammarElement("attributeNames", OpiAttributeNames.class);
    add(elem);
     elem = new GrammarElement("categoryFeature", OpiCategoryFeature.class);
    add(elem);
     elem = new GrammarElement("categoryFeatures", OpiCategoryFeatures.class);
    add(elem);
     elem = new GrammarElement("categoryCriterion", OpiCategoryCriterion.class);
    add(elem);
     elem = new GrammarElement("categoryCriteria", OpiCategoryCriteria.class);
    add(elem);
     elem = new GrammarElement("categoryList", OpiCategoryList.class);
    add(elem);
     elem = new GrammarElement("marketingParameter", OpiMarketingParameter.class);
    add(elem);
     elem = new GrammarElement("marketingParameters", OpiMarketingParameters.class);
    add(elem);
     elem = new GrammarElement("categoryOffer", OpiCategoryOffer.class);
    add(elem);
     elem = new GrammarElement("categoryOffers", OpiCategoryOffers.class);
    add(elem);
     elem = new GrammarElement("subCategories", OpiSubCategories.class);
    add(elem);
     elem = new GrammarElement("categoryNode", OpiCategoryNode.class);
    add(elem);
     elem = new GrammarElement("categoryHierarchy", OpiCategoryHierarchy.class);
    add(elem);
     elem = new GrammarElement("categoryHierarchies", OpiCategoryHierarchies.class);
    add(elem);
     elem = new GrammarElement("displayView", OpiDisplayView.class);
    add(elem);
     elem = new GrammarElement("channel", OpiChannel.class);
    add(elem);
     elem = new GrammarElement("channels", OpiChannels.class);
    add(elem);
     elem = new GrammarElement("chargeInfo", OpiChargeInfo.class);
    add(elem);
     elem = new GrammarElement("chargeInfos", OpiChargeInfos.class);
    add(elem);
     elem = new GrammarElement("billingDynamicProperty", OpiBillingDynamicProperty.class);
    add(elem);
     elem = new GrammarElement("billingDynamicProperties", OpiBillingDynamicProperties.class);
    add(elem);
     elem = new GrammarElement("billingValidValue", OpiBillingValidValue.class);
    add(elem);
     elem = new GrammarElement("billingValidValues", OpiBillingValidValues.class);
    add(elem);
     elem = new GrammarElement("billingDomain", OpiBillingDomain.class);
    add(elem);
     elem = new GrammarElement("billingParameter", OpiBillingParameter.class);
    add(elem);
     elem = new GrammarElement("billingParameters", OpiBillingParameters.class);
    add(elem);
     elem = new GrammarElement("criterionValues", OpiCriterionValues.class);
    add(elem);
     elem = new GrammarElement("criterionValue", OpiCriterionValue.class);
    add(elem);
     elem = new GrammarElement("marketingParameterValues", OpiMarketingParameterValues.class);
    add(elem);
     elem = new GrammarElement("marketingParameterValue", OpiMarketingParameterValue.class);
    add(elem);
     elem = new GrammarElement("dynamicAttributes", OpiDynamicAttributes.class);
    add(elem);
     elem = new GrammarElement("dynamicAttribute", OpiDynamicAttribute.class);
    add(elem);
     elem = new GrammarElement("nameLocalizations", OpiNameLocalizations.class);
    add(elem);
     elem = new GrammarElement("valueLocalizations", OpiValueLocalizations.class);
    add(elem);
  }

/**
 * A list wrapper. It holds commitmentTermDefinition children with lower bound 1 and upper bound
 * -1. Throughout this grammar, that pair is the one given to list wrappers, with -1 leaving the
 * count open. A wrapper with three definitions fits; an empty wrapper falls short of the lower
 * bound.
 */
protected void regcommitmentTermsDefinitions() {
	GrammarElement elem = findElement("commitmentTermsDefinitions");

	elem.add(new ContentSimple(findElement("commitmentTermDefinition"),1,-1,elem));
};
/**
 * An order has two required attributes, orderUnitId and referenceNumber, and eight optional
 * children. The definition is recursive: orderDetails may hold a customer, a customer may hold
 * orders, and sourceOrder and duplicatedOrders each wrap further order elements. An order can
 * therefore nest inside another order to any depth.
 */
protected void regorder() {
	GrammarElement elem = findElement("order");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

// Every attribute in this grammar is given a fresh XmlString as its type, including dates, flags,
// quantities and prices. At this level such values are therefore plain text, and nothing here
// compares or converts them.
type = new XmlString();
	// requiredCN marks an attribute that must be present on the element. The impliedCN used
	// elsewhere marks one that may be left out, with no default supplied, as with DTD #REQUIRED
	// and #IMPLIED.
	atr = new GrammarAttributeCls("orderUnitId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("referenceNumber",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	// Lower bound 0 with upper bound 1 makes a child optional and single. An order with one
	// remarks child and no attachments fits; an order with two remarks children does not.
	elem.add(new ContentSimple(findElement("orderDetails"),0,1,elem));
	elem.add(new ContentSimple(findElement("orderAddition"),0,1,elem));
	elem.add(new ContentSimple(findElement("orderActions"),0,1,elem));
	elem.add(new ContentSimple(findElement("remarks"),0,1,elem));
	elem.add(new ContentSimple(findElement("attachments"),0,1,elem));
	elem.add(new ContentSimple(findElement("provisioningInfo"),0,1,elem));
	elem.add(new ContentSimple(findElement("sourceOrder"),0,1,elem));
	elem.add(new ContentSimple(findElement("duplicatedOrders"),0,1,elem));
};
/**
 * One or more name children. The same name element is reused by nameLocalizations and
 * valueLocalizations, so a localized name or value has the same four required attributes as a
 * catalog name.
 */
protected void regnames() {
	GrammarElement elem = findElement("names");

	elem.add(new ContentSimple(findElement("name"),1,-1,elem));
};
/**
 * Capitalised Properties holds one or more capitalised Property children, each of which carries
 * only Name and Value. This display-side pair is unrelated to the lower-case property element,
 * which requires propertyName and propertyId.
 */
protected void regProperties() {
	GrammarElement elem = findElement("Properties");

	elem.add(new ContentSimple(findElement("Property"),1,-1,elem));
};
/**
 * One or more itemProperty children. componentDefinition uses this wrapper as its optional
 * property list; componentProperty and billingParameter instead refer to a single itemProperty
 * directly.
 */
protected void regitemProperties() {
	GrammarElement elem = findElement("itemProperties");

	elem.add(new ContentSimple(findElement("itemProperty"),1,-1,elem));
};
/**
 * One or more SLADefinition children. This wrapper is also one of the alternatives a body may
 * carry, so a response can return a whole SLA definition list at top level.
 */
protected void regSLAsDefinitions() {
	GrammarElement elem = findElement("SLAsDefinitions");

	elem.add(new ContentSimple(findElement("SLADefinition"),1,-1,elem));
};
/**
 * A charge code requires apId and has six optional children. The same outline of apId, itemDetails
 * and the users, owner and payers references recurs, with variations, on SLA, commitmentTerm,
 * pricePlan and component; offer and product carry apId and the three reference children but no
 * itemDetails.
 */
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
/**
 * One or more orderActionStatus children. currentOAStatuses wraps the same element, so a status
 * entry has identical attributes in the current and the history list.
 */
protected void reghistoryOAStatuses() {
	GrammarElement elem = findElement("historyOAStatuses");

	elem.add(new ContentSimple(findElement("orderActionStatus"),1,-1,elem));
};
/**
 * An address requires addressId and may carry one addressDetails. customer and installationAddress
 * also refer to addressDetails directly, but they add no addressId of their own.
 */
protected void regaddress() {
	GrammarElement elem = findElement("address");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("addressId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("addressDetails"),0,1,elem));
};
/**
 * Requires categoryName and categoryId and may contain another parentCategory. Ancestry is
 * therefore written as a chain of any depth: a category with a parent and a grandparent nests one
 * parentCategory inside another, and the innermost one ends the chain by leaving out the child.
 */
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

	elem.add(new ContentSimple(findElement("parentCategory"),0,1,elem));
};
/**
 * Attributes only, no children, so a chargeEvent is an empty element. Its attribute is also named
 * chargeEvent; XML allows that because attribute names and element names do not clash.
 */
protected void regchargeEvent() {
	GrammarElement elem = findElement("chargeEvent");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("chargeEvent",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("versionId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

};
/**
 * A user reference requires userId and may name a contactId. ownerRef repeats this pair with
 * ownerId. payerRef uses payerId and adds ban and payingPurpose, both optional.
 */
protected void reguserRef() {
	GrammarElement elem = findElement("userRef");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("userId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("contactId",type,AttributeType.impliedCN,elem);
	elem.add(atr);
};
/**
 * One or more associatedComponentDefinition children. componentDefinition uses this wrapper for
 * its optional associated-component list.
 */
protected void regassociatedComponentsDefinitions() {
	GrammarElement elem = findElement("associatedComponentsDefinitions");

	elem.add(new ContentSimple(findElement("associatedComponentDefinition"),1,-1,elem));
};
/**
 * One or more category children. The display-side Categories element points at the same category
 * element but allows exactly one, so a category has the same definition in both places.
 */
protected void regcategories() {
	GrammarElement elem = findElement("categories");

	elem.add(new ContentSimple(findElement("category"),1,-1,elem));
};
protected void regtoDoList() {
	GrammarElement elem = findElement("toDoList");

	elem.add(new ContentSimple(findElement("assignment"),1,-1,elem));
};
/**
 * All ten attributes are implied and there are no children, so an empty addressDetails element is
 * valid and any subset of the address fields may appear. address, customer and installationAddress
 * all refer to this element.
 */
protected void regaddressDetails() {
	GrammarElement elem = findElement("addressDetails");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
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
/**
 * A document may list channels, the same wrapper that categoryHierarchy's channel entries use. Of
 * its five attributes, only hyperlink is implied; documentId, documentPurpose, language and type
 * are required.
 */
protected void regdocument() {
	GrammarElement elem = findElement("document");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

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
/**
 * A single owner reference. Elements that carry references allow at most one ownerRef, but the
 * usersRefs and payersRefs lists may hold any number of entries, each list needing at least one
 * when present.
 */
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
/**
 * Carries the same three attributes as product and component: optional serviceType and serviceId,
 * and a required apId. The charges themselves sit in an optional chargeCodes list, which in turn
 * holds chargeCode elements.
 */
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
	atr = new GrammarAttributeCls("apId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("chargeCodes"),0,1,elem));
};
/**
 * A rule has eight attributes. Six are required: groupOrder, versionId, groupId, ruleName,
 * messageSeverity and ruleType. assignmentRules and contextCid are implied. rules wraps this
 * element, and rules hang off catalogItemDetails and relationDefinition.
 */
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

	// This entry passes its own content name, ruleName_1, with bounds 1 and 1, so a rule must
	// contain exactly one ruleName child. The element also has a required attribute called
	// ruleName, registered above. The child entry carries the distinct name instead of being left
	// unnamed like the other entries.
	elem.add(new ContentSimple("ruleName_1",findElement("ruleName"),1,1,elem));
	elem.add(new ContentSimple(findElement("ruleAssignments"),0,1,elem));
};
/**
 * A customer requires customerId and may carry details, an address, orders and products.
 * orderDetails and product can each hold a customer, and a customer can hold orders and products,
 * so these elements can nest inside one another.
 */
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
/**
 * One or more userRef children. A holder with three users writes three userRef elements inside one
 * usersRefs.
 */
protected void regusersRefs() {
	GrammarElement elem = findElement("usersRefs");

	elem.add(new ContentSimple(findElement("userRef"),1,-1,elem));
};
/**
 * One or more assignment children. The tag is spelled uncommitedAssignments, and the lookup below
 * must use exactly that spelling.
 */
protected void reguncommitedAssignments() {
	GrammarElement elem = findElement("uncommitedAssignments");

	elem.add(new ContentSimple(findElement("assignment"),1,-1,elem));
};
/**
 * One or more catalogItemDefinition children. This wrapper is also a body alternative.
 */
protected void regcatalogItemsDefinitions() {
	GrammarElement elem = findElement("catalogItemsDefinitions");

	elem.add(new ContentSimple(findElement("catalogItemDefinition"),1,-1,elem));
};
/**
 * A service element carries exactly one header (bounds 1 and 1), then optionally a body and an
 * errors list. A service with a header and errors but no body fits; a service with no header does
 * not.
 */
protected void regservice() {
	GrammarElement elem = findElement("service");

	elem.add(new ContentSimple(findElement("header"),1,1,elem));
	elem.add(new ContentSimple(findElement("body"),0,1,elem));
	elem.add(new ContentSimple(findElement("errors"),0,1,elem));
};
/**
 * One or more product children. product can itself hold versions, so version lists can nest inside
 * the products they list.
 */
protected void regversions() {
	GrammarElement elem = findElement("versions");

	elem.add(new ContentSimple(findElement("product"),1,-1,elem));
};
/**
 * Nine attributes and no children. Seven are required: orderActionPriority, orderMode,
 * orderReferenceNumber, orderActionType, dueDate, customerId and applicationDate. cancelAmendInd
 * and projectName may be left out. assignment and generalNotification both refer to this element.
 */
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
/**
 * One or more order children. customer uses this wrapper, and it is also a body alternative.
 */
protected void regorders() {
	GrammarElement elem = findElement("orders");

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
/**
 * One or more dynamicProperty children. propertyList uses this wrapper next to staticProperties.
 */
protected void regdynamicProperties() {
	GrammarElement elem = findElement("dynamicProperties");

	elem.add(new ContentSimple(findElement("dynamicProperty"),1,-1,elem));
};
/**
 * A category has three required attributes: categoryCode, categoryId and categoryPurpose. It may
 * carry attribute names, features, criteria and a parentCategory chain. categories, categoryList,
 * Categories and categoryNode all refer to this one element.
 */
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
	elem.add(new ContentSimple(findElement("parentCategory"),0,1,elem));
};
/**
 * Seven attributes, of which only cId and name are required. The optional offersDefinitions child
 * makes the definition recursive, so an offer definition can list nested offer definitions to any
 * depth. Products, business items, marketing parameters and dynamic attributes hang off it as
 * optional children.
 */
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
/**
 * Only an implied ID attribute and no children. header may carry one session.
 */
protected void regsession() {
	GrammarElement elem = findElement("session");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("ID",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more description children. catalogItemDetails uses this wrapper.
 */
protected void regdescriptions() {
	GrammarElement elem = findElement("descriptions");

	elem.add(new ContentSimple(findElement("description"),1,-1,elem));
};
/**
 * Six attributes, all required, and no children. A milestoneDetails element must carry startDate,
 * dueDate, milestoneStatus, endDate, configuration and dominantMSCounter.
 */
protected void regmilestoneDetails() {
	GrammarElement elem = findElement("milestoneDetails");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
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

// Methods that register attributes and child content models for a set of
// grammar elements of the OPI response.
	
	protected void regorderDetails() {
		// orderDetails has 22 attributes. Nine are required: orderUnitType, orderStatus,
		// organizationOwnerId, serviceRequiredDate, orderMode, priority, customerId, isActive and
		// applicationDate. The other thirteen are implied. The customer's ID is therefore always
		// present as an attribute, while the full customer element is an optional child.
		GrammarElement elem = findElement("orderDetails");
		SimpleType type = null;
		GrammarAttributeCls atr = null;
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
		// The optional customer child links order details back to a full customer, which may
		// itself hold orders; this is one of the recursive paths in the grammar.
		elem.add(new ContentSimple(findElement("customer"), 0,1,elem));
	}
	
	/**
	 * Attribute is part of the display chain: propertyDisplays, propertyDisplay, dispXml,
	 * Attribute, Categories, category. It has an implied DisplayOrder and requires exactly one
	 * Categories child.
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
	
	/**
	 * A property requires propertyName and propertyId. Its children are dynamicProperty and
	 * staticProperty, each of which in turn requires exactly one domain child.
	 */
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
		elem.add(new ContentSimple(findElement("dynamicProperty"), -1,-1,elem));
		elem.add(new ContentSimple(findElement("staticProperty"), -1,-1,elem));
	}
	
	/**
	 * Same outline as name: an ID, a purpose and a language, all required. The difference is that
	 * descriptionText is implied here, whereas nameText is required on name.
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
	 * All four attributes are implied, so a valid value may give a range (min and max), a code, or
	 * both. Its optional codeMaps list holds codeMap elements, each requiring extType and decode.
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
	 * One or more relationProperty children. relationDefinition uses this wrapper; relationToOffer
	 * has no children at all.
	 */
	protected void regrelationProperties() {
		GrammarElement elem = findElement("relationProperties");
		elem.add(new ContentSimple(findElement("relationProperty"), 1,-1,elem));
	}
	
	protected void regbody() {
		GrammarElement elem = findElement("body");
		// The choice has bounds 1 and 1, so a body holds exactly one of the alternatives added
		// below; each alternative's own 0 and 1 caps it at a single occurrence. A body with one
		// orders element fits; a body with both an order and a customer does not. The entries are
		// added to the choice, while elem is still passed as the owning element.
		ContentChoice choice = new ContentChoice(OpiBody.class,1,1);
		elem.add(choice);
		choice.add(new ContentSimple(findElement("assignment"), 0,1,elem));
		choice.add(new ContentSimple(findElement("SLAsDefinitions"), 0,1,elem));
		// assignment is offered a second time. This entry passes the explicit name assignment_1,
		// so the two choice entries for the same element carry different names.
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
	 * Nine attributes, of which only processName is required. The optional users list reaches user
	 * elements, which can lead on through teams, team and members back to user.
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
	 * Requires exactly one domain, and a domain may in turn carry a parentDomain. This forms an
	 * upward chain of domains; childrenDomains gives the downward direction.
	 */
	protected void regparentDomain() {
		GrammarElement elem = findElement("parentDomain");
		elem.add(new ContentSimple(findElement("domain"), 1,1,elem));
	}
	
	/**
	 * A user requires userId, with loginDate and currentLoginServer optional, and may carry
	 * thirteen optional lists and references. The teams child leads to team, whose members list
	 * holds user again, so users and teams nest within each other.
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
	 * One or more document children. catalogItemDetails uses this wrapper.
	 */
	protected void regdocuments() {
		GrammarElement elem = findElement("documents");
		elem.add(new ContentSimple(findElement("document"), 1,-1,elem));
	}
	
	/**
	 * No attributes. A relation property may carry one domain and one propertyDisplays list, both
	 * optional, so an empty relationProperty is valid.
	 */
	protected void regrelationProperty() {
		GrammarElement elem = findElement("relationProperty");
		elem.add(new ContentSimple(findElement("domain"), 0,1,elem));
		elem.add(new ContentSimple(findElement("propertyDisplays"), 0,1,elem));
	}
	
	/**
	 * One or more chargeCode children. productCharges and pricePlan use this wrapper.
	 */
	protected void regchargeCodes() {
		GrammarElement elem = findElement("chargeCodes");
		elem.add(new ContentSimple(findElement("chargeCode"), 1,-1,elem));
	}
	
	/**
	 * All four attributes are required. nameLocalizations and valueLocalizations reuse this
	 * element, so a localized value is also written with nameText, namePurpose, nameId and
	 * language.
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
	 * A product carries the same three attributes as component and productCharges, with apId
	 * required. It has eleven optional children. Through customer, versions and pendingOrders it
	 * can reach other products and orders, so product trees can nest.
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
	 * Five required attributes: processMapName, cId, isCancel, name and processMapAction. The only
	 * child is an optional catalogItemDetails.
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
	 * Four required attributes: cId, productTemplateId, name and productTemplateName. Among its
	 * six optional children, subComponentDefinition is referenced singly, not through the plural
	 * subComponentsDefinitions wrapper that componentDefinition uses.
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
	 * Twelve attributes. Seven are required: versionId, relationId, role, associationType,
	 * isMandatory, maximumQuantity and minimumQuantity. The quantities are plain strings, so a
	 * minimumQuantity of "0" and a maximumQuantity of "5" are not checked against each other here.
	 * relationToOffer has the same twelve attributes with the same flags but no children.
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
	 * One or more SLACategory children. SLADefinition uses this wrapper.
	 */
	protected void regSLAsCategories() {
		GrammarElement elem = findElement("SLAsCategories");
		elem.add(new ContentSimple(findElement("SLACategory"), 1,-1,elem));
	}
	
	/**
	 * One or more milestone children. enablingMilestones and rendezvous wrap the same element, and
	 * a milestone may hold all three lists, so milestones link into a graph of any depth.
	 */
	protected void regdependingMilestones() {
		GrammarElement elem = findElement("dependingMilestones");
		elem.add(new ContentSimple(findElement("milestone"), 1,-1,elem));
	}
	
	/**
	 * Registers neither attributes nor children, so this element carries only its class mapping
	 * from createElements1.
	 */
	protected void regcommitmentTermDetails() {
		GrammarElement elem = findElement("commitmentTermDetails");
	}

/**
 * Grammar of OPI responses. Its protected registration methods attach attributes
 * and child content definitions to the grammar elements.
 */
	protected void regoffer()
	{
	    // An offer requires apId. Its optional offers child leads back to offer, so offers nest to
	    // any depth; products and businessItems hang off the same level.
	    GrammarElement elem = findElement( "offer" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "apId", type, AttributeType.requiredCN, elem );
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
	    // One or more orderAction children. orderAction may in turn hold orderActions, so order
	    // actions form a tree; an action with two sub-actions writes them in one nested
	    // orderActions list.
	    GrammarElement elem = findElement( "orderActions" );

        elem.add( new ContentSimple( findElement( "orderAction" ), 1, -1, elem ) );
	}
	
	protected void regoverdueAssignments()
	{
	    // One or more assignment children; user, team and role each may carry this list.
	    GrammarElement elem = findElement( "overdueAssignments" );

        elem.add( new ContentSimple( findElement( "assignment" ), 1, -1, elem ) );
	}
	
	protected void regpricePlanDefinition()
	{
	    // Thirteen attributes. Five are required: pricePlanReference, cId, name, pricePlanType and
	    // isChargeForSuspend. The eight promotion, visibility and mandatory flags are implied. The
	    // children carry catalog details, charge code definitions and billing parameters.
	    GrammarElement elem = findElement( "pricePlanDefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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
        // This commitmentPeriod is a string attribute of the price plan definition. It is separate
        // from the commitmentPeriod element, because attribute and element names do not share a
        // namespace.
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
        elem.add( new ContentSimple( findElement( "catalogItemDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "chargeCodesDefinitions" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "billingParameters" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "billingDynamicProperties" ), 0, 1, elem ) );
	}
	
	protected void regSLA()
	{
	    // An SLA requires apId and may carry its definition, item details, SLA details, business
	    // items and the three reference lists. SLADetails has no content of its own in this
	    // grammar.
	    GrammarElement elem = findElement( "SLA" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "apId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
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
	    // One or more productDefinition children. associatedComponentDefinition carries this list
	    // as an optional child.
	    GrammarElement elem = findElement( "sourceProducts" );

        elem.add( new ContentSimple( findElement( "productDefinition" ), 1, -1, elem ) );
	}
	
	protected void regvalidValues()
	{
	    // One or more validValue children. domain carries this list as an optional child.
	    GrammarElement elem = findElement( "validValues" );

        elem.add( new ContentSimple( findElement( "validValue" ), 1, -1, elem ) );
	}
	
	protected void regruleName()
	{
	    // All four attributes are required. nameText has the same attribute name as on name, but
	    // ruleName is its own element, and rule requires exactly one of it.
	    GrammarElement elem = findElement( "ruleName" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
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
	    // One or more activity children. orderAction carries this list as an optional child.
	    GrammarElement elem = findElement( "activities" );

        elem.add( new ContentSimple( findElement( "activity" ), 1, -1, elem ) );
	}
	
	protected void regdependentComponents()
	{
	    // One or more component children. component itself may carry this list, so components
	    // reference further components here.
	    GrammarElement elem = findElement( "dependentComponents" );

        elem.add( new ContentSimple( findElement( "component" ), 1, -1, elem ) );
	}
	
	protected void regdynamicProperty()
	{
	    // All three attributes are implied. The element requires exactly one domain (bounds 1 and
	    // 1) and may add an optionalDomains list. staticPropValue uses the same domain and
	    // optionalDomains outline.
	    GrammarElement elem = findElement( "dynamicProperty" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "propertyName", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "propertyId", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "absDefaultValue", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "domain" ), 1, 1, elem ) );
        elem.add( new ContentSimple( findElement( "optionalDomains" ), 0, 1, elem ) );
	}
	
	protected void regassignmentsInDelivery()
	{
	    // One or more assignment children; user and team may each carry this list.
	    GrammarElement elem = findElement( "assignmentsInDelivery" );

        elem.add( new ContentSimple( findElement( "assignment" ), 1, -1, elem ) );
	}
	
	protected void regsubComponentsDefinitions()
	{
	    // One or more subComponentDefinition children. Each may hold a componentDefinition, which
	    // may hold this list again, so component definitions nest recursively.
	    GrammarElement elem = findElement( "subComponentsDefinitions" );

        elem.add( new ContentSimple( findElement( "subComponentDefinition" ), 1, -1, elem ) );
	}
	
	protected void regpropertyDisplay()
	{
	    // Seven attributes, all required. The element must contain exactly one dispXml, which may
	    // carry the Attribute, Categories and category display chain.
	    GrammarElement elem = findElement( "propertyDisplay" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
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
        elem.add( new ContentSimple( findElement( "dispXml" ), 1, 1, elem ) );
	}
	
	protected void regassociatedComponentDefinition()
	{
	    // Requires exactly one componentDefinition, with sourceProducts and relationDefinition
	    // optional. An entry without its componentDefinition does not fit.
	    GrammarElement elem = findElement( "associatedComponentDefinition" );

        elem.add( new ContentSimple( findElement( "componentDefinition" ), 1, 1, elem ) );
        elem.add( new ContentSimple( findElement( "sourceProducts" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "relationDefinition" ), 0, 1, elem ) );
	}
	
	protected void regpendingOrders()
	{
	    // One or more order children. product carries this list as an optional child, and the list
	    // is also a body alternative.
	    GrammarElement elem = findElement( "pendingOrders" );

        elem.add( new ContentSimple( findElement( "order" ), 1, -1, elem ) );
	}
	
	protected void regorderActionAddition()
	{
	    // Registers nothing beyond the element lookup, so orderActionAddition keeps only its class
	    // mapping.
	    GrammarElement elem = findElement( "orderActionAddition" );

	}
	
	protected void regcodeMaps()
	{
	    // One or more codeMap children. validValue carries this list as an optional child.
	    GrammarElement elem = findElement( "codeMaps" );

        elem.add( new ContentSimple( findElement( "codeMap" ), 1, -1, elem ) );
	}
	
	protected void regchargeEvents()
	{
	    // One or more chargeEvent children. chargeCodeDefinition carries this list as an optional
	    // child.
	    GrammarElement elem = findElement( "chargeEvents" );

        elem.add( new ContentSimple( findElement( "chargeEvent" ), 1, -1, elem ) );
	}
	
	protected void regerrors()
	{
	    // One or more error children. service carries this list after its header and optional
	    // body.
	    GrammarElement elem = findElement( "errors" );

        elem.add( new ContentSimple( findElement( "error" ), 1, -1, elem ) );
	}
	
	protected void regSLADefinition()
	{
	    // cId, name and SLAReference are required, while isMandatory may be left out, as on the
	    // other definition elements. The three children are optional.
	    GrammarElement elem = findElement( "SLADefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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
	    // No attributes or children are added, so pricePlanDetails carries only its class mapping.
	    GrammarElement elem = findElement( "pricePlanDetails" );

	}
	
	protected void regorderAction()
	{
	    // An order action requires the same two attributes as order, orderUnitId and
	    // referenceNumber, and may carry fifteen optional children. The orderActions child leads
	    // back to orderAction, which makes order actions a tree. The tasks child offers
	    // assignments or milestones.
	    GrammarElement elem = findElement( "orderAction" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "orderUnitId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "referenceNumber", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "orderActionDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "orderActionAddition" ), 0, 1, elem ) );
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
	    // Twelve attributes, all implied, so an empty customerDetails element is valid. The only
	    // child is an optional customerCategories list, whose entries require categoryValue and
	    // categoryType.
	    GrammarElement elem = findElement( "customerDetails" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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
	    // Both attributes are implied. The element may carry a staticPropValues list, whose
	    // entries each require exactly one domain.
	    GrammarElement elem = findElement( "staticProperty" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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
	    // One or more componentDefinition children. This wrapper is also a body alternative.
	    GrammarElement elem = findElement( "componentsDefinitions" );

        elem.add( new ContentSimple( findElement( "componentDefinition" ), 1, -1, elem ) );
	}
	
	protected void regordersHistory()
	{
	    // One or more order children. user and team may each carry this history list.
	    GrammarElement elem = findElement( "ordersHistory" );

        elem.add( new ContentSimple( findElement( "order" ), 1, -1, elem ) );
	}
	
	protected void regruleAssignments()
	{
	    // One or more ruleAssignment children. rule carries this list as an optional child.
	    GrammarElement elem = findElement( "ruleAssignments" );

        elem.add( new ContentSimple( findElement( "ruleAssignment" ), 1, -1, elem ) );
	}
	
	protected void regstaticProperties()
	{
	    // One or more staticProperty children. propertyList carries this list as an optional
	    // child.
	    GrammarElement elem = findElement( "staticProperties" );

        elem.add( new ContentSimple( findElement( "staticProperty" ), 1, -1, elem ) );
	}
	
	protected void regpayersRefs()
	{
	    // One or more payerRef children. The elements that accept an ownerRef also accept this
	    // list.
	    GrammarElement elem = findElement( "payersRefs" );

        elem.add( new ContentSimple( findElement( "payerRef" ), 1, -1, elem ) );
	}
	
	protected void regpricePlansDefinitions()
	{
	    // One or more pricePlanDefinition children. This wrapper is also a body alternative.
	    GrammarElement elem = findElement( "pricePlansDefinitions" );

        elem.add( new ContentSimple( findElement( "pricePlanDefinition" ), 1, -1, elem ) );
	}
	
	protected void regcatalogItemDefinition()
	{
	    // cId, name and itemType are required. The optional catalogItemDetails child also requires
	    // an itemType attribute of its own.
	    GrammarElement elem = findElement( "catalogItemDefinition" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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
	    GrammarElement elem = findElement( "category" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "categoryCode", type, AttributeType.impliedCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "Properties" ), 1, 1, elem ) );
	}
	
	protected void regassociatedComponents()
	{
	    // One or more component children. component may carry this list.
	    GrammarElement elem = findElement( "associatedComponents" );

        elem.add( new ContentSimple( findElement( "component" ), 1, -1, elem ) );
	}
	
	protected void regactivity()
	{
	    // Nine attributes, and only executionDate may be left out. ExceptionIndication and the OA
	    // fields are capitalised exactly as written, and XML matches attribute names by case.
	    GrammarElement elem = findElement( "activity" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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
        atr = new GrammarAttributeCls( "OACreationDate", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "OADueDate", type, AttributeType.requiredCN, elem );
        elem.add( atr );
	}
	
	protected void regpricePlan()
	{
	    // A price plan requires apId and billingID, and may carry eight optional children.
	    // billingID differs in case from the billingId attribute of chargeInfo, so the two are
	    // separate attribute names.
	    GrammarElement elem = findElement( "pricePlan" );
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls( "apId", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        type = new XmlString();
        atr = new GrammarAttributeCls( "billingID", type, AttributeType.requiredCN, elem );
        elem.add( atr );
        elem.add( new ContentSimple( findElement( "pricePlanDefinition" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "itemDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "pricePlanDetails" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "chargeCodes" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "chargeInfos" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "usersRefs" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "ownerRef" ), 0, 1, elem ) );
        elem.add( new ContentSimple( findElement( "payersRefs" ), 0, 1, elem ) );
	}

/**
 * Protected registration methods that build the grammar for individual
 * response elements, attaching their attributes and child content rules.
 */
    @SuppressWarnings("unused")
	protected void regbusinessItemsDefinitions()
	{
        GrammarElement elem = findElement("businessItemsDefinitions");
        
        // A repeatable choice. Its bounds 1 and -1 let the business item definitions pick
        // alternatives one or more times, and each alternative has bounds 1 and -1 of its own. For
        // example, two chargeCodeDefinition elements followed by one SLADefinition fit; an empty
        // businessItemsDefinitions does not.
        ContentChoice chc1 = new ContentChoice(OpiBusinessItemsDefinitions.class, 1, -1);
        elem.add(chc1);

        chc1.add(new ContentSimple(findElement("chargeCodeDefinition"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("pricePlanDefinition"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("commitmentTermDefinition"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("SLADefinition"), 1, -1, elem));
	}

    /**
     * One or more domain children. Together with parentDomain, this lets a domain point both down
     * to its children and up to its parent.
     */
    @SuppressWarnings("unused")
	protected void regchildrenDomains()
	{
        GrammarElement elem = findElement("childrenDomains");


        elem.add(new ContentSimple(findElement("domain"), 1, -1, elem));
	}

    /**
     * A remark requires all five attributes: lastModification, csrId, remarkId, remDescription and
     * type. It has no children.
     */
    @SuppressWarnings("unused")
	protected void regremark()
	{
        GrammarElement elem = findElement("remark");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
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

    /**
     * All four attributes are required and there are no children. attachments wraps this element
     * for order, orderAction and itemDetails.
     */
    @SuppressWarnings("unused")
	protected void regattachment()
	{
        GrammarElement elem = findElement("attachment");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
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

    /**
     * Eighteen attributes. Five are required: startDate, versionState, endDate, bulkIndicator and
     * itemStatus. The rest are implied. Its four optional children attach remarks, attachments, an
     * installation address and a connection to the item.
     */
    @SuppressWarnings("unused")
	protected void regitemDetails()
	{
        GrammarElement elem = findElement("itemDetails");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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

        elem.add(new ContentSimple(findElement("remarks"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("attachments"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("installationAddress"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("connection"), 0, 1, elem));
	}

    /**
     * One or more staticPropValue children. staticProperty carries this list as an optional child.
     */
    @SuppressWarnings("unused")
	protected void regstaticPropValues()
	{
        GrammarElement elem = findElement("staticPropValues");


        elem.add(new ContentSimple(findElement("staticPropValue"), 1, -1, elem));
	}

    /**
     * Capitalised Property has Name and Value, both implied, and no children.
     * billingDynamicProperty also has Name and Value, but there both are required.
     */
    @SuppressWarnings("unused")
	protected void regProperty()
	{
        GrammarElement elem = findElement("Property");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("Name", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("Value", type, AttributeType.impliedCN, elem);
        elem.add(atr);
	}

    /**
     * A commitment term requires apId and follows the same outline as chargeCode, with
     * commitmentTermDefinition and commitmentTermDetails in place of the charge code parts.
     * commitmentTermDetails has no content of its own.
     */
    @SuppressWarnings("unused")
	protected void regcommitmentTerm()
	{
        GrammarElement elem = findElement("commitmentTerm");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("apId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        elem.add(new ContentSimple(findElement("commitmentTermDefinition"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("itemDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("commitmentTermDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("usersRefs"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("ownerRef"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("payersRefs"), 0, 1, elem));
	}

    /**
     * itemCaption is required and serviceId implied. assignment may carry this element as an
     * optional child.
     */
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

    /**
     * One or more orderAction children. user and team may each carry this list.
     */
    @SuppressWarnings("unused")
	protected void regcompletedOrCancelledOrderActions()
	{
        GrammarElement elem = findElement("completedOrCancelledOrderActions");


        elem.add(new ContentSimple(findElement("orderAction"), 1, -1, elem));
	}

    /**
     * Both attributes are required and there are no children. codeMaps wraps this element under
     * validValue.
     */
    @SuppressWarnings("unused")
	protected void regcodeMap()
	{
        GrammarElement elem = findElement("codeMap");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("extType", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("decode", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    /**
     * No attributes. The element may hold a componentDefinition, and a componentDefinition may
     * hold subComponentsDefinitions, so definitions recurse through this element.
     */
    @SuppressWarnings("unused")
	protected void regsubComponentDefinition()
	{
        GrammarElement elem = findElement("subComponentDefinition");


        elem.add(new ContentSimple(findElement("componentDefinition"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("relationDefinition"), 0, 1, elem));
	}

    /**
     * A milestone requires milestoneType, orderActionId and orderActionRefNum. Its
     * enablingMilestones, dependingMilestones and rendezvous children each wrap further
     * milestones.
     */
    @SuppressWarnings("unused")
	protected void regmilestone()
	{
        GrammarElement elem = findElement("milestone");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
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

    /**
     * All three attributes are required. The commitmentPeriod attribute shares the element's own
     * name, which XML allows.
     */
    @SuppressWarnings("unused")
	protected void regcommitmentPeriod()
	{
        GrammarElement elem = findElement("commitmentPeriod");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("version", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("commitmentPeriod", type, AttributeType.requiredCN, elem);
        elem.add(atr);
	}

    /**
     * payerId is required; contactId, ban and payingPurpose are implied.
     */
    @SuppressWarnings("unused")
	protected void regpayerRef()
	{
        GrammarElement elem = findElement("payerRef");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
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

    /**
     * One or more remark children. order, orderAction and itemDetails may each carry this list.
     */
    @SuppressWarnings("unused")
	protected void regremarks()
	{
        GrammarElement elem = findElement("remarks");


        elem.add(new ContentSimple(findElement("remark"), 1, -1, elem));
	}

    /**
     * One or more attachment children.
     */
    @SuppressWarnings("unused")
	protected void regattachments()
	{
        GrammarElement elem = findElement("attachments");


        elem.add(new ContentSimple(findElement("attachment"), 1, -1, elem));
	}

    /**
     * One or more rule children. catalogItemDetails and relationDefinition may each carry this
     * list.
     */
    @SuppressWarnings("unused")
	protected void regrules()
	{
        GrammarElement elem = findElement("rules");


        elem.add(new ContentSimple(findElement("rule"), 1, -1, elem));
	}

    /**
     * Registers nothing beyond the element lookup, so orderAddition keeps only its class mapping.
     */
    @SuppressWarnings("unused")
	protected void regorderAddition()
	{
        GrammarElement elem = findElement("orderAddition");

	}

    /**
     * The Attribute child is optional here, although Attribute itself requires exactly one
     * Categories child once present.
     */
    @SuppressWarnings("unused")
	protected void regdispXml()
	{
        GrammarElement elem = findElement("dispXml");


        elem.add(new ContentSimple(findElement("Attribute"), 0, 1, elem));
	}

    /**
     * No attributes. The two optional lists of static and dynamic properties can both appear,
     * either one, or neither, so an empty propertyList is valid.
     */
    @SuppressWarnings("unused")
	protected void regpropertyList()
	{
        GrammarElement elem = findElement("propertyList");


        elem.add(new ContentSimple(findElement("staticProperties"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("dynamicProperties"), 0, 1, elem));
	}

    /**
     * Seven attributes, of which only contactId is required.
     */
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
        atr = new GrammarAttributeCls("contactId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("contactName", type, AttributeType.impliedCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("role", type, AttributeType.impliedCN, elem);
        elem.add(atr);
	}

    /**
     * No attributes or children are added, so technicalDetails carries only its class mapping.
     */
    @SuppressWarnings("unused")
	protected void regtechnicalDetails()
	{
        GrammarElement elem = findElement("technicalDetails");

	}

    /**
     * One or more domain children. dynamicProperty and staticPropValue may each carry this list
     * next to their required domain.
     */
    @SuppressWarnings("unused")
	protected void regoptionalDomains()
	{
        GrammarElement elem = findElement("optionalDomains");


        elem.add(new ContentSimple(findElement("domain"), 1, -1, elem));
	}

    /**
     * One or more product children. customer and offer may each carry this list.
     */
    @SuppressWarnings("unused")
	protected void regproducts()
	{
        GrammarElement elem = findElement("products");


        elem.add(new ContentSimple(findElement("product"), 1, -1, elem));
	}

    /**
     * A repeatable choice between assignment and milestone. Its bounds 1 and -1 allow, for
     * example, two assignments followed by a milestone; a tasks element with no task does not fit.
     */
    @SuppressWarnings("unused")
	protected void regtasks()
	{
        GrammarElement elem = findElement("tasks");

        ContentChoice chc1 = new ContentChoice(OpiTasks.class, 1, -1);
        elem.add(chc1);

        chc1.add(new ContentSimple(findElement("assignment"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("milestone"), 1, -1, elem));
	}

    /**
     * One or more assignment children.
     */
    @SuppressWarnings("unused")
	protected void regexceptions()
	{
        GrammarElement elem = findElement("exceptions");


        elem.add(new ContentSimple(findElement("assignment"), 1, -1, elem));
	}

    /**
     * One or more offerDefinition children. offerDefinition may carry this list, which makes offer
     * definitions nest.
     */
    @SuppressWarnings("unused")
	protected void regoffersDefinitions()
	{
        GrammarElement elem = findElement("offersDefinitions");


        elem.add(new ContentSimple(findElement("offerDefinition"), 1, -1, elem));
	}

    /**
     * A repeatable choice over five item kinds: pricePlan, chargeCode, chargeInfo, commitmentTerm
     * and SLA, each allowed one or more times per pick. A businessItems with two pricePlan
     * elements and one SLA fits; an empty businessItems does not.
     */
    @SuppressWarnings("unused")
	protected void regbusinessItems()
	{
        GrammarElement elem = findElement("businessItems");

        ContentChoice chc1 = new ContentChoice(OpiBusinessItems.class, 1, -1);
        elem.add(chc1);

        chc1.add(new ContentSimple(findElement("pricePlan"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("chargeCode"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("chargeInfo"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("commitmentTerm"), 1, -1, elem));
        chc1.add(new ContentSimple(findElement("SLA"), 1, -1, elem));
	}

    /**
     * All three attributes are required and there are no children.
     */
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

    /**
     * One or more chargeCodeDefinition children. pricePlanDefinition may carry this list.
     */
    @SuppressWarnings("unused")
	protected void regchargeCodesDefinitions()
	{
        GrammarElement elem = findElement("chargeCodesDefinitions");


        elem.add(new ContentSimple(findElement("chargeCodeDefinition"), 1, -1, elem));
	}

    /**
     * An assignment requires displayName, orderActionId and orderActionRefNum, and may carry its
     * details, its order info and its product info. generalNotification reuses the first two of
     * these without the assignment wrapper.
     */
    @SuppressWarnings("unused")
	protected void regassignment()
	{
        GrammarElement elem = findElement("assignment");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

        type = new XmlString();
        atr = new GrammarAttributeCls("displayName", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("orderActionId", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        type = new XmlString();
        atr = new GrammarAttributeCls("orderActionRefNum", type, AttributeType.requiredCN, elem);
        elem.add(atr);

        elem.add(new ContentSimple(findElement("assignmentDetails"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("assignmentOrderInfo"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("assignmentProductInfo"), 0, 1, elem));
	}

    /**
     * Fifteen attributes. Only versionId, definitionState, itemType and caption are required. The
     * six optional children attach names, documents, descriptions, contacts, categories and rules.
     * Most definition elements carry this element as their first optional child.
     */
    @SuppressWarnings("unused")
	protected void regcatalogItemDetails()
	{
        GrammarElement elem = findElement("catalogItemDetails");
        SimpleType type = null;
        GrammarAttributeCls atr = null;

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


        elem.add(new ContentSimple(findElement("names"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("documents"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("descriptions"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("contacts"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("categories"), 0, 1, elem));
        elem.add(new ContentSimple(findElement("rules"), 0, 1, elem));
	}

    /**
     * One or more processDefinition children. productDefinition may carry this list.
     */
    @SuppressWarnings("unused")
	protected void regprocessesDefinitions()
	{
        GrammarElement elem = findElement("processesDefinitions");


        elem.add(new ContentSimple(findElement("processDefinition"), 1, -1, elem));
	}

    /**
     * One or more contact children. catalogItemDetails may carry this list.
     */
    @SuppressWarnings("unused")
	protected void regcontacts()
	{
        GrammarElement elem = findElement("contacts");


        elem.add(new ContentSimple(findElement("contact"), 1, -1, elem));
	}

/*
 * Registers attributes and child content models for the response elements
 * of the OPI response grammar.
 */

	protected void regitemProperty() {

		// Eight attributes. isMandatory, propertyName, isConstant and propertyId are required. The
		// element may carry a domain, display settings and a display view. componentProperty
		// requires exactly one itemProperty, and billingParameter may carry one.
		GrammarElement elem = findElement("itemProperty");

		SimpleType type = null;

		GrammarAttributeCls atr = null;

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

		elem.add(new ContentSimple( findElement("domain"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("propertyDisplays"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("displayView"), 0, 1, elem));

	}

	protected void regSLADetails() {

		// No attributes or children are added, so SLADetails carries only its class mapping.
		GrammarElement elem = findElement("SLADetails");

	}

	protected void regstaticPropValue() {

		// templateId and absDefaultValue are required, while isDynamic and templateName may be
		// left out. Exactly one domain is required, with optionalDomains allowed alongside.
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

		elem.add(new ContentSimple( findElement("domain"), 1, 1, elem));

		elem.add(new ContentSimple( findElement("optionalDomains"), 0, 1, elem));

	}

	protected void regcomponentProperty() {

		// componentName and cId are required, and exactly one itemProperty must appear. This
		// element is also a body alternative.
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

	protected void regCategories() {

		// Exactly one category (bounds 1 and 1). This differs from the lower-case categories
		// wrapper, which takes one or more.
		GrammarElement elem = findElement("Categories");

		elem.add(new ContentSimple( findElement("category"), 1, 1, elem));

	}

	protected void regeventLog() {

		// Seven capitalised attributes and no children. Only EventName may be left out. events
		// wraps this element for orderAction.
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

		// One or more assignment children.
		GrammarElement elem = findElement("assignmentsInNotification");

		elem.add(new ContentSimple( findElement("assignment"), 1, -1, elem));

	}

	protected void regorderActionDetails() {

		// 45 attributes and no children. Fourteen are required: orderTypeName,
		// serviceRequiredDate, isMain, orderUnitType, applicationDate, customerId,
		// parentOrderUnitId, configuration, orderActionStatus, organizationOwnerId, language,
		// isActive, dueDate and priority. This orderActionStatus is a string attribute, separate
		// from the orderActionStatus element used in the status lists.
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

	protected void regerror() {

		// All four attributes are required and there are no children. errors wraps this element.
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

	protected void regdomain() {

		// Ten attributes, of which only defaultValue may be left out. The optional children allow
		// valid values and parent, abstract and child domains, so a domain can point to other
		// domains in several directions.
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

	protected void regrequest() {

		// All six attributes are implied and there are no children. header may carry one request.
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

	protected void regsystem() {

		// hostName is required and numUsers implied. The optional servers list holds server
		// elements, which may each list their users.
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

	protected void regcommitmentTermDefinition() {

		// cId, name and commitmentType are required. The optional commitmentPeriods list holds
		// commitmentPeriod elements, each requiring version, cId and commitmentPeriod.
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

		// One or more productDefinition children.
		GrammarElement elem = findElement("productsDefinitions");

		elem.add(new ContentSimple( findElement("productDefinition"), 1, -1, elem));

	}

	protected void regevents() {

		// One or more eventLog children.
		GrammarElement elem = findElement("events");

		elem.add(new ContentSimple( findElement("eventLog"), 1, -1, elem));

	}

	protected void regcomponent() {

		// A component requires apId, like product, and may carry twelve optional children.
		// subcomponents, associatedComponents and dependentComponents each list further
		// components. migratedItem and migratedToItem each require exactly one component, so
		// components nest recursively.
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

		// One or more server children. system carries this list as an optional child.
		GrammarElement elem = findElement("servers");

		elem.add(new ContentSimple( findElement("server"), 1, -1, elem));

	}

	protected void regrelationToOffer() {

		// Has the same twelve attributes and flags as relationDefinition but adds no children, so
		// a relationToOffer is an empty element.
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

	protected void regabstractDomain() {

		// Requires exactly one domain (bounds 1 and 1).
		GrammarElement elem = findElement("abstractDomain");

		elem.add(new ContentSimple( findElement("domain"), 1, 1, elem));

	}

	protected void regheader() {

		// No attributes. session and request are each optional, so an empty header is valid, and
		// service requires one header.
		GrammarElement elem = findElement("header");

		elem.add(new ContentSimple( findElement("session"), 0, 1, elem));

		elem.add(new ContentSimple( findElement("request"), 0, 1, elem));

	}


	/**
	 * Twenty attributes. Only state, configuration, isException and activityCategory are required.
	 * The team attribute here is a plain string, not the team element. The element has no
	 * children.
	 */
	protected void regassignmentDetails(){
			// Get the element
			GrammarElement elem = findElement("assignmentDetails");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("executionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("state", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("eventType", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("startDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("configuration", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("team", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("completionStatus", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("isException", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("duration", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("roleId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("endDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("mode", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("actDescription", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("performerId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("priority", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("activityCategory", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("completionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("dueDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("firstExecutionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("lastExecutionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * One or more propertyDisplay children. relationProperty and itemProperty may each carry this
	 * list.
	 */
	protected void regpropertyDisplays(){
			// Get the element
			GrammarElement elem = findElement("propertyDisplays");



			// Add content
			elem.add(new ContentSimple(findElement("propertyDisplay"), 1, -1, elem));
		}
	
	/**
	 * An optional description attribute and one or more milestone children.
	 */
	protected void regrendezvous(){
			// Get the element
			GrammarElement elem = findElement("rendezvous");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("description", type, AttributeType.impliedCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("milestone"), 1, -1, elem));
		}
	
	/**
	 * One or more milestone children. milestone may carry this list.
	 */
	protected void regenablingMilestones(){
			// Get the element
			GrammarElement elem = findElement("enablingMilestones");



			// Add content
			elem.add(new ContentSimple(findElement("milestone"), 1, -1, elem));
		}
	
	/**
	 * All four attributes are required and there are no children.
	 */
	protected void regruleAssignment(){
			// Get the element
			GrammarElement elem = findElement("ruleAssignment");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("refType", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("expressionType", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("ruleId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("expression", type, AttributeType.requiredCN, elem);
			elem.add(atr);
		}
	
	/**
	 * One or more user children. server carries this list as an optional child.
	 */
	protected void regusers(){
			// Get the element
			GrammarElement elem = findElement("users");



			// Add content
			elem.add(new ContentSimple(findElement("user"), 1, -1, elem));
		}
	
	/**
	 * Seven attributes; only serviceType may be left out. Its six optional children cover catalog
	 * details, item properties, sub-component and associated-component definitions, business item
	 * definitions and a display view. It is referenced from associatedComponentDefinition,
	 * subComponentDefinition and component.
	 */
	protected void regcomponentDefinition(){
			// Get the element
			GrammarElement elem = findElement("componentDefinition");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("name", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("implementedComponentId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("implementedComponentName", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("serviceType", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("serviceTypeCode", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("isSuspendAllowed", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("catalogItemDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("itemProperties"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("subComponentsDefinitions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("associatedComponentsDefinitions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("businessItemsDefinitions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("displayView"), 0, 1, elem));
		}
	
	/**
	 * chargeCategory, cId, name and chargeCodeReference are required, and isMandatory is implied.
	 * The optional children attach catalog details, charge events and billing parameters.
	 */
	protected void regchargeCodeDefinition(){
			// Get the element
			GrammarElement elem = findElement("chargeCodeDefinition");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("isMandatory", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("chargeCategory", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("cId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("name", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("chargeCodeReference", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("catalogItemDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("chargeEvents"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("billingParameters"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("billingDynamicProperties"), 0, 1, elem));
		}
	
	/**
	 * Registers nothing beyond the element lookup, so chargeCodeDetails keeps only its class
	 * mapping.
	 */
	protected void regchargeCodeDetails(){
			// Get the element
			GrammarElement elem = findElement("chargeCodeDetails");

		}
	
	/**
	 * One or more component children.
	 */
	protected void regsubcomponents(){
			// Get the element
			GrammarElement elem = findElement("subcomponents");



			// Add content
			elem.add(new ContentSimple(findElement("component"), 1, -1, elem));
		}
	
	/**
	 * One or more offer children. offer may carry this list.
	 */
	protected void regoffers(){
			// Get the element
			GrammarElement elem = findElement("offers");



			// Add content
			elem.add(new ContentSimple(findElement("offer"), 1, -1, elem));
		}
	
	/**
	 * One or more domain children. This wrapper is a body alternative.
	 */
	protected void regdomains(){
			// Get the element
			GrammarElement elem = findElement("domains");



			// Add content
			elem.add(new ContentSimple(findElement("domain"), 1, -1, elem));
		}
	
	/**
	 * One or more commitmentPeriod children.
	 */
	protected void regcommitmentPeriods(){
			// Get the element
			GrammarElement elem = findElement("commitmentPeriods");



			// Add content
			elem.add(new ContentSimple(findElement("commitmentPeriod"), 1, -1, elem));
		}
	
	/**
	 * All three attributes are implied and there are no children. itemDetails may carry one
	 * connection.
	 */
	protected void regconnection(){
			// Get the element
			GrammarElement elem = findElement("connection");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("lastName", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("firstName", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("title", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * One or more orderActionStatus children, with the same element as historyOAStatuses.
	 */
	protected void regcurrentOAStatuses(){
			// Get the element
			GrammarElement elem = findElement("currentOAStatuses");



			// Add content
			elem.add(new ContentSimple(findElement("orderActionStatus"), 1, -1, elem));
		}
	
	/**
	 * One or more customerCategory children.
	 */
	protected void regcustomerCategories(){
			// Get the element
			GrammarElement elem = findElement("customerCategories");



			// Add content
			elem.add(new ContentSimple(findElement("customerCategory"), 1, -1, elem));
		}
	
	/**
	 * Both attributes are required and there are no children.
	 */
	protected void regcustomerCategory(){
			// Get the element
			GrammarElement elem = findElement("customerCategory");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("categoryValue", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("categoryType", type, AttributeType.requiredCN, elem);
			elem.add(atr);
		}
	
	/**
	 * Exactly one team (bounds 1 and 1). defaultTeam has the same shape.
	 */
	protected void regdefaultSupervisedTeam(){
			// Get the element
			GrammarElement elem = findElement("defaultSupervisedTeam");



			// Add content
			elem.add(new ContentSimple(findElement("team"), 1, 1, elem));
		}
	
	/**
	 * Exactly one team. A user may carry both defaultTeam and defaultSupervisedTeam.
	 */
	protected void regdefaultTeam(){
			// Get the element
			GrammarElement elem = findElement("defaultTeam");



			// Add content
			elem.add(new ContentSimple(findElement("team"), 1, 1, elem));
		}
	
	/**
	 * description and customerId are required. The notification reuses assignmentDetails and
	 * assignmentOrderInfo without an assignment wrapper.
	 */
	protected void reggeneralNotification(){
			// Get the element
			GrammarElement elem = findElement("generalNotification");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("description", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("customerId", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("assignmentDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("assignmentOrderInfo"), 0, 1, elem));
		}
	
	/**
	 * One or more generalNotification children. team may carry this list; user has no such child.
	 */
	protected void reggeneralNotifications(){
			// Get the element
			GrammarElement elem = findElement("generalNotifications");



			// Add content
			elem.add(new ContentSimple(findElement("generalNotification"), 1, -1, elem));
		}
	
	/**
	 * No attributes, unlike address, which requires addressId. Both addressDetails and
	 * locationDetails are optional, so an empty installationAddress is valid.
	 */
	protected void reginstallationAddress(){
			// Get the element
			GrammarElement elem = findElement("installationAddress");



			// Add content
			elem.add(new ContentSimple(findElement("addressDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("locationDetails"), 0, 1, elem));
		}
	
	/**
	 * locationId is required, and locationDetails is optional.
	 */
	protected void reglocation(){
			// Get the element
			GrammarElement elem = findElement("location");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("locationId", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("locationDetails"), 0, 1, elem));
		}
	
	/**
	 * All three attributes are implied and there are no children.
	 */
	protected void reglocationDetails(){
			// Get the element
			GrammarElement elem = findElement("locationDetails");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("unit", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("floor", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("block", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * One or more user children. team may carry this list, and user may carry teams, so the two
	 * nest.
	 */
	protected void regmembers(){
			// Get the element
			GrammarElement elem = findElement("members");



			// Add content
			elem.add(new ContentSimple(findElement("user"), 1, -1, elem));
		}
	
	/**
	 * Requires exactly one component. migratedToItem has the same shape.
	 */
	protected void regmigratedItem(){
			// Get the element
			GrammarElement elem = findElement("migratedItem");



			// Add content
			elem.add(new ContentSimple(findElement("component"), 1, 1, elem));
		}
	
	/**
	 * Requires exactly one component.
	 */
	protected void regmigratedToItem(){
			// Get the element
			GrammarElement elem = findElement("migratedToItem");



			// Add content
			elem.add(new ContentSimple(findElement("component"), 1, 1, elem));
		}
	
	/**
	 * Eight attributes. docLanguage, docId, catalogName, quantity and docType are required;
	 * mediaType, documentAddress and sendDate are implied.
	 */
	protected void regorderActionDocument(){
			// Get the element
			GrammarElement elem = findElement("orderActionDocument");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("mediaType", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("docLanguage", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("documentAddress", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("docId", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("catalogName", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("quantity", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("sendDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("docType", type, AttributeType.requiredCN, elem);
			elem.add(atr);
		}
	
	/**
	 * One or more orderActionDocument children. orderAction may carry this list.
	 */
	protected void regorderActionDocuments(){
			// Get the element
			GrammarElement elem = findElement("orderActionDocuments");



			// Add content
			elem.add(new ContentSimple(findElement("orderActionDocument"), 1, -1, elem));
		}
	
	/**
	 * startDate and oaStatus are required, and endDate may be left out, for example on a status
	 * that has no end date yet.
	 */
	protected void regorderActionStatus(){
			// Get the element
			GrammarElement elem = findElement("orderActionStatus");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("startDate", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("oaStatus", type, AttributeType.requiredCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("endDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * Twenty-four attributes, all implied, and no children, so an empty provisioningInfo is valid.
	 * Costs and dates are stored as plain strings.
	 */
	protected void regprovisioningInfo(){
			// Get the element
			GrammarElement elem = findElement("provisioningInfo");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("serviceId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("asapInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("NPRId", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("alapRelatedOARef", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("estimatedTargetDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("infraConflictDesc", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("alapInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("operatorPortingImportInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("portingComplexityCode", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("severalAppointmentInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("estimatedCost", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("statusTsiAlloc", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("infraConflictFreeText", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("loa", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("appointmentDateAndTime", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("fullPartialInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("amendInd", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("billingEndDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("closeWithoutAutho", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("preCabledSite", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("activeSn", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("provisioningCompletionDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("groupEstimatedCost", type, AttributeType.impliedCN, elem);
			elem.add(atr);



			type = new XmlString();
			atr = new  GrammarAttributeCls("billingStartDate", type, AttributeType.impliedCN, elem);
			elem.add(atr);
		}
	
	/**
	 * One or more team children. user may carry this list.
	 */
	protected void regsupervisedTeams(){
			// Get the element
			GrammarElement elem = findElement("supervisedTeams");



			// Add content
			elem.add(new ContentSimple(findElement("team"), 1, -1, elem));
		}
	
	/**
	 * A team requires teamId and may carry eleven optional children. Unlike user, it may list
	 * members and generalNotifications. Through members, the grammar returns to user.
	 */
	protected void regteam(){
			// Get the element
			GrammarElement elem = findElement("team");

			SimpleType type = null;
			GrammarAttributeCls atr = null;


			// Add attributes to it

			type = new XmlString();
			atr = new  GrammarAttributeCls("teamId", type, AttributeType.requiredCN, elem);
			elem.add(atr);


			// Add content
			elem.add(new ContentSimple(findElement("teamDetails"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("members"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("toDoList"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("uncommitedAssignments"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("assignmentsInDelivery"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("assignmentsInNotification"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("completedOrCancelledOrderActions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("overdueAssignments"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("exceptions"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("generalNotifications"), 0, 1, elem));


			// Add content
			elem.add(new ContentSimple(findElement("ordersHistory"), 0, 1, elem));
		}
/**
 * Only an implied name attribute. attributeNames wraps this element.
 */
protected void regattributeName() {
	GrammarElement elem = findElement("attributeName");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("name",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more attributeName children. category, categoryCriterion, categoryFeature and
 * marketingParameter may each carry this list.
 */
protected void regattributeNames() {
	GrammarElement elem = findElement("attributeNames");

	elem.add(new ContentSimple(findElement("attributeName"),1,-1,elem));
};
/**
 * Name and dataType are required, while ID, Min, Max and mappedDomainName are implied. Min and Max
 * are strings, so nothing here checks that Min is not greater than Max.
 */
protected void regbillingDomain() {
	GrammarElement elem = findElement("billingDomain");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("ID",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Name",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("dataType",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Min",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Max",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("mappedDomainName",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("billingValidValues"),0,1,elem));
};
/**
 * One or more billingDynamicProperty children.
 */
protected void regbillingDynamicProperties() {
	GrammarElement elem = findElement("billingDynamicProperties");

	elem.add(new ContentSimple(findElement("billingDynamicProperty"),1,-1,elem));
};
/**
 * Name and Value are both required and there are no children.
 */
protected void regbillingDynamicProperty() {
	GrammarElement elem = findElement("billingDynamicProperty");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("Name",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Value",type,AttributeType.requiredCN,elem);
	elem.add(atr);

};
/**
 * Eight attributes, of which ID, Name and Reference are required. The element may carry a billing
 * domain, an item property and billing dynamic properties.
 */
protected void regbillingParameter() {
	GrammarElement elem = findElement("billingParameter");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("ID",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Name",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Reference",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Position",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("parameterLevel",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("isMandatory",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("isMapRequired",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("defaultValue",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("billingDomain"),0,1,elem));
	elem.add(new ContentSimple(findElement("itemProperty"),0,1,elem));
	elem.add(new ContentSimple(findElement("billingDynamicProperties"),0,1,elem));
};
/**
 * One or more billingParameter children. pricePlanDefinition and chargeCodeDefinition may each
 * carry this list.
 */
protected void regbillingParameters() {
	GrammarElement elem = findElement("billingParameters");

	elem.add(new ContentSimple(findElement("billingParameter"),1,-1,elem));
};
/**
 * Code and Decode are required, and mappedCode is implied. Their capitalisation differs from the
 * code and decode names on codeMap and validValue.
 */
protected void regbillingValidValue() {
	GrammarElement elem = findElement("billingValidValue");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("Code",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Decode",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("mappedCode",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more billingValidValue children. billingDomain carries this list as an optional child.
 */
protected void regbillingValidValues() {
	GrammarElement elem = findElement("billingValidValues");

	elem.add(new ContentSimple(findElement("billingValidValue"),1,-1,elem));
};
/**
 * One or more categoryCriterion children.
 */
protected void regcategoryCriteria() {
	GrammarElement elem = findElement("categoryCriteria");

	elem.add(new ContentSimple(findElement("categoryCriterion"),1,-1,elem));
};
/**
 * Both attributes are implied. The optional children attach attribute names, a domain and
 * criterion values.
 */
protected void regcategoryCriterion() {
	GrammarElement elem = findElement("categoryCriterion");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("criterionId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("criterionCode",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("attributeNames"),0,1,elem));
	elem.add(new ContentSimple(findElement("domain"),0,1,elem));
	elem.add(new ContentSimple(findElement("criterionValues"),0,1,elem));
};
/**
 * featureId and featureCode are required, and an attributeNames list may follow.
 */
protected void regcategoryFeature() {
	GrammarElement elem = findElement("categoryFeature");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("featureId",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("featureCode",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("attributeNames"),0,1,elem));
};
/**
 * One or more categoryFeature children.
 */
protected void regcategoryFeatures() {
	GrammarElement elem = findElement("categoryFeatures");

	elem.add(new ContentSimple(findElement("categoryFeature"),1,-1,elem));
};
/**
 * One or more categoryHierarchy children. This wrapper is a body alternative.
 */
protected void regcategoryHierarchies() {
	GrammarElement elem = findElement("categoryHierarchies");

	elem.add(new ContentSimple(findElement("categoryHierarchy"),1,-1,elem));
};
/**
 * categoryId is implied. The hierarchy needs at least one channel and at least one categoryNode; a
 * hierarchy with no nodes does not fit.
 */
protected void regcategoryHierarchy() {
	GrammarElement elem = findElement("categoryHierarchy");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("categoryId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("channel"),1,-1,elem));
	elem.add(new ContentSimple(findElement("categoryNode"),1,-1,elem));
};
/**
 * One or more category children. This wrapper is a body alternative.
 */
protected void regcategoryList() {
	GrammarElement elem = findElement("categoryList");

	elem.add(new ContentSimple(findElement("category"),1,-1,elem));
};
/**
 * Both attributes are implied. The optional subCategories child holds further categoryNode
 * elements, so category nodes form a tree.
 */
protected void regcategoryNode() {
	GrammarElement elem = findElement("categoryNode");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("categoryRelationId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("previousRelationId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("category"),0,1,elem));
	elem.add(new ContentSimple(findElement("subCategories"),0,1,elem));
	elem.add(new ContentSimple(findElement("categoryOffers"),0,1,elem));
};
/**
 * offerId is implied. The optional children attach an offer definition, features and criteria.
 */
protected void regcategoryOffer() {
	GrammarElement elem = findElement("categoryOffer");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("offerId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("offerDefinition"),0,1,elem));
	elem.add(new ContentSimple(findElement("categoryFeatures"),0,1,elem));
	elem.add(new ContentSimple(findElement("categoryCriteria"),0,1,elem));
};
/**
 * One or more categoryOffer children. categoryNode may carry this list.
 */
protected void regcategoryOffers() {
	GrammarElement elem = findElement("categoryOffers");

	elem.add(new ContentSimple(findElement("categoryOffer"),1,-1,elem));
};
/**
 * All three attributes are implied and there are no children.
 */
protected void regchannel() {
	GrammarElement elem = findElement("channel");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("code",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("language",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("name",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more channel children. document may carry this list.
 */
protected void regchannels() {
	GrammarElement elem = findElement("channels");

	elem.add(new ContentSimple(findElement("channel"),1,-1,elem));
};
/**
 * Fourteen attributes, of which only chargeCodeType is required. apId is implied here, while it is
 * required on chargeCode. Prices and amounts are plain strings.
 */
protected void regchargeInfo() {
	GrammarElement elem = findElement("chargeInfo");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("chargeCodeType",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("chargeCodeReference",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("actualPrice",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("Currency",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("originalPrice",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("chargeFrequency",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("chargeFrequencyUnit",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("overrideAmount",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("overrideAmountType",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("overrideReason",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("AllowedOverrideType",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("apId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("chargeDescription",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("billingId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("chargeCodeDefinition"),0,1,elem));
};
/**
 * One or more chargeInfo children. pricePlan may carry this list.
 */
protected void regchargeInfos() {
	GrammarElement elem = findElement("chargeInfos");

	elem.add(new ContentSimple(findElement("chargeInfo"),1,-1,elem));
};
/**
 * Both attributes are implied. decodeForGUI is capitalised differently from validValue's
 * decodeForGui, so the two are separate attribute names.
 */
protected void regcriterionValue() {
	GrammarElement elem = findElement("criterionValue");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("code",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("decodeForGUI",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more criterionValue children.
 */
protected void regcriterionValues() {
	GrammarElement elem = findElement("criterionValues");

	elem.add(new ContentSimple(findElement("criterionValue"),1,-1,elem));
};
/**
 * All three attributes are implied and there are no children.
 */
protected void regdisplayView() {
	GrammarElement elem = findElement("displayView");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("enabled",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("visible",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("mask",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more order children. order may carry this list.
 */
protected void regduplicatedOrders() {
	GrammarElement elem = findElement("duplicatedOrders");

	elem.add(new ContentSimple(findElement("order"),1,-1,elem));
};
/**
 * name and value are required, with optional localization lists built from name elements.
 */
protected void regdynamicAttribute() {
	GrammarElement elem = findElement("dynamicAttribute");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("name",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("value",type,AttributeType.requiredCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("nameLocalizations"),0,1,elem));
	elem.add(new ContentSimple(findElement("valueLocalizations"),0,1,elem));
};
/**
 * One or more dynamicAttribute children.
 */
protected void regdynamicAttributes() {
	GrammarElement elem = findElement("dynamicAttributes");

	elem.add(new ContentSimple(findElement("dynamicAttribute"),1,-1,elem));
};
/**
 * parameterId is implied. The optional children attach attribute names and values.
 */
protected void regmarketingParameter() {
	GrammarElement elem = findElement("marketingParameter");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("parameterId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

	elem.add(new ContentSimple(findElement("attributeNames"),0,1,elem));
	elem.add(new ContentSimple(findElement("marketingParameterValues"),0,1,elem));
};
/**
 * Same two implied attributes as criterionValue, including the decodeForGUI capitalisation.
 */
protected void regmarketingParameterValue() {
	GrammarElement elem = findElement("marketingParameterValue");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("code",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("decodeForGUI",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more marketingParameterValue children.
 */
protected void regmarketingParameterValues() {
	GrammarElement elem = findElement("marketingParameterValues");

	elem.add(new ContentSimple(findElement("marketingParameterValue"),1,-1,elem));
};
/**
 * One or more marketingParameter children. offerDefinition may carry this list.
 */
protected void regmarketingParameters() {
	GrammarElement elem = findElement("marketingParameters");

	elem.add(new ContentSimple(findElement("marketingParameter"),1,-1,elem));
};
/**
 * One or more name children, reusing the catalog name element.
 */
protected void regnameLocalizations() {
	GrammarElement elem = findElement("nameLocalizations");

	elem.add(new ContentSimple(findElement("name"),1,-1,elem));
};
/**
 * One or more order children, despite the singular tag name.
 */
protected void regsourceOrder() {
	GrammarElement elem = findElement("sourceOrder");

	elem.add(new ContentSimple(findElement("order"),1,-1,elem));
};
/**
 * One or more categoryNode children.
 */
protected void regsubCategories() {
	GrammarElement elem = findElement("subCategories");

	elem.add(new ContentSimple(findElement("categoryNode"),1,-1,elem));
};
/**
 * All three attributes are implied and there are no children.
 */
protected void regteamDetails() {
	GrammarElement elem = findElement("teamDetails");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("name",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("frontEndBackEndFlag",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("defaultSalesChannel",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more team children. user may carry this list.
 */
protected void regteams() {
	GrammarElement elem = findElement("teams");

	elem.add(new ContentSimple(findElement("team"),1,-1,elem));
};
/**
 * code and isMain are both required.
 */
protected void regtrackingApplication() {
	GrammarElement elem = findElement("trackingApplication");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("code",type,AttributeType.requiredCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("isMain",type,AttributeType.requiredCN,elem);
	elem.add(atr);

};
/**
 * One or more trackingApplication children. product and orderAction may each carry this list.
 */
protected void regtrackingApplications() {
	GrammarElement elem = findElement("trackingApplications");

	elem.add(new ContentSimple(findElement("trackingApplication"),1,-1,elem));
};
/**
 * All four attributes are implied, so an empty userDetails is valid.
 */
protected void reguserDetails() {
	GrammarElement elem = findElement("userDetails");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("firstName",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("lastName",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("language",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("securityProfileID",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
/**
 * One or more name children, so localized values reuse the name element.
 */
protected void regvalueLocalizations() {
	GrammarElement elem = findElement("valueLocalizations");

	elem.add(new ContentSimple(findElement("name"),1,-1,elem));
};
/**
 * All three attributes are implied. orderAction may carry an xmlRequest, and it is also a body
 * alternative.
 */
protected void regxmlRequest() {
	GrammarElement elem = findElement("xmlRequest");
	SimpleType type=null;
	GrammarAttributeCls atr=null;

type = new XmlString();
	atr = new GrammarAttributeCls("requestId",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("data",type,AttributeType.impliedCN,elem);
	elem.add(atr);

type = new XmlString();
	atr = new GrammarAttributeCls("context",type,AttributeType.impliedCN,elem);
	elem.add(atr);

};
}

/*
 * Builds the interface-side configuration tree (DynamicProduct, Component, PricePlan, ChargeInfo,
 * Deposit, property, domain and display-view objects) from product-catalog entities. When an
 * assigned item ID is given, it also fills values from the assigned item, which it looks up
 * through ApController by order action or by date. Each public create method takes a parameter
 * object from the nested input hierarchy, which carries a relation ID and version, usually a
 * catalog key, and often a refParents map shared by one whole build. That map is read and written
 * as the tree grows: "omOA" holds the order action, createNewProductMainNodes stores "relToMC",
 * "Product", "MainComponent" and "oaType", and createComponent records each child component
 * against its parent. Sub-objects are mostly delegated back to ProductConfigurationServices
 * helpers, and many creators catch any exception, push IlMessage 3009 onto the session message
 * stack and return null.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;
import mellano.oms.omsinterface.AdOnOfferDefinition;
import mellano.oms.omsinterface.Attachment;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.Document;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OfferDefinition;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductDefinition;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.Remark;
import mellano.oms.omsinterface.SelectionGroup;
import mellano.oms.omsinterface.ValidValue;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.LocalizedProp;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcDeposit;
import mellano.oms.pc.PcDocument;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.PcSelectionGroup;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This Class instantiates Il Product Infrastructure classes on the fly according to the given input.
 */
public class CreateItemServices {

    /**
     * Lazily set single instance; it is written only inside the synchronized getInstance, so every
     * caller after the first gets the same object.
     */
    private static CreateItemServices instance = null;

    /**
     * Synchronized so two threads making the first call cannot both see null and build two
     * instances. The object comes from Factory.CreateAnon instead of a constructor, so whatever
     * that factory returns for this class is what all callers share.
     */
    public synchronized static CreateItemServices getInstance() {
        if (instance == null) {
            instance = (CreateItemServices) Factory.CreateAnon(CreateItemServices.class);
        }
        return instance;
    }


    /**
     * Root of most input parameter objects: it holds the relation ID and version of the catalog
     * relation the built item hangs under. Setters return this, so an input can be completed by
     * chaining after its constructor.
     */
    public abstract static class BaseRelationInput {
        private String relationID;
        private int relationVersion;

        public BaseRelationInput(String iRelationID, int iRelationVersion) {
            relationID = iRelationID;
            relationVersion = iRelationVersion;
        }

        public String getRelationID() {
            return relationID;
        }

        public BaseRelationInput setRelationID(String val) {
            relationID = val;
            return this;
        }

        public int getRelationVersion() {
            return relationVersion;
        }

        public BaseRelationInput setRelationVersion(int val) {
            relationVersion = val;
            return this;
        }
    }

    /**
     * Adds the catalog item key (ID and version) and the refParents map. The map is stored by
     * reference, so entries the create methods put into it stay visible to the caller and to later
     * calls in the same build.
     */
    public abstract static class CreateItemInput extends BaseRelationInput {
        private String catalogID;
        private int catalogVersion;
        private Map refParentsMap;

        public CreateItemInput(String iCatalogID, int iCatalogVersion, String iRelationID, int iRelationVersion,
                Map iRefParentsMap) {
            super(iRelationID, iRelationVersion);
            catalogID = iCatalogID;
            catalogVersion = iCatalogVersion;
            refParentsMap = iRefParentsMap;
        }

        public String getCatalogID() {
            return catalogID;
        }

        public CreateItemInput setCatalogID(String val) {
            catalogID = val;
            return this;
        }

        public int getCatalogVersion() {
            return catalogVersion;
        }

        public CreateItemInput setCatalogVersion(int val) {
            catalogVersion = val;
            return this;
        }

        public Map getRefParentsMap() {
            return refParentsMap;
        }

        public CreateItemInput setRefParentsMap(Map val) {
            refParentsMap = val;
            return this;
        }
    }

    /**
     * Input for createDeposit; leaving apDeposit null makes createDeposit build a new catalog-only
     * deposit with a fresh billing ID and associate UID instead of copying from an assigned
     * deposit.
     */
    public static class CreateDepositInput extends CreateItemInput {
        private ApDeposit apDeposit;

        public CreateDepositInput(String iCatalogID, int iCatalogVersion, String iRelationID, int iRelationVersion,
                Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }


        public ApDeposit getApDeposit() {
            return apDeposit;
        }

        public CreateDepositInput setApDeposit(ApDeposit val) {
            apDeposit = val;
            return this;
        }

    }

    /**
     * Input for createChargeInfo; when associatedID is set it wins over the assigned charge's AP
     * ID as the associated item of the result, and when it is null the AP ID is used.
     */
    public static class CreateChargeInfoInput extends CreateItemInput {
        private ApChargeInfo apChargeInfo;
        private String associatedID;

        public CreateChargeInfoInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }

        public ApChargeInfo getApChargeInfo() {
            return apChargeInfo;
        }

        public CreateChargeInfoInput setApChargeInfo(ApChargeInfo val) {
            apChargeInfo = val;
            return this;
        }

        public String getAssociatedID() {
            return associatedID;
        }

        public CreateChargeInfoInput setAssociatedID(String val) {
            associatedID = val;
            return this;
        }
    }

    /**
     * Adds the assigned item ID and the date used to fetch that item when refParents holds no
     * "omOA" order action; consumers replace a null date with the current date before the lookup.
     */
    public abstract static class CreateVersionedItemInput extends CreateItemInput {
        private Date requiredDate;
        private String apID;

        public CreateVersionedItemInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }

        public Date getRequiredDate() {
            return requiredDate;
        }

        public CreateVersionedItemInput setRequiredDate(Date val) {
            requiredDate = val;
            return this;
        }

        public String getApID() {
            return apID;
        }

        public CreateVersionedItemInput setApID(String apID) {
            this.apID = apID;
            return this;
        }
    }

    /**
     * Adds nothing to its base; createPricePlan reads the catalog key, relation key, assigned ID,
     * required date and refParents from it.
     */
    public static class CreatePricePlanInput extends CreateVersionedItemInput {
        public CreatePricePlanInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }
    }

    /**
     * Component input: parent is the component the new one is attached to and must be set whenever
     * isMain is false, because createComponent calls addComponent on it. attributeValues maps
     * property ID to value, and offerID names an add-on offer to attach.
     */
    public static class CreateComponentInput extends CreateVersionedItemInput {
        private Component parent;
        private Map attributeValues;
        private boolean isMain;
        private String offerID;

        public CreateComponentInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }

        public Map getAttributeValues() {
            return attributeValues;
        }

        public CreateComponentInput setAttributeValues(Map attributeValues) {
            this.attributeValues = attributeValues;
            return this;
        }

        public boolean isMain() {
            return isMain;
        }

        public CreateComponentInput setMain(boolean isMain) {
            this.isMain = isMain;
            return this;
        }

        public String getOfferID() {
            return offerID;
        }

        public CreateComponentInput setOfferID(String offerID) {
            this.offerID = offerID;
            return this;
        }

        public Component getParent() {
            return parent;
        }

        public CreateComponentInput setParent(Component parent) {
            this.parent = parent;
            return this;
        }


    }

    /**
     * Input for createDynamicProduct; when mainItem is set, the definitions, remarks, attachments
     * and bulk relation come from that item and the catalog ID and version fields are not read.
     */
    public static class CreateDynamicProductInput extends CreateItemInput {
        private String apID;
        private String contextOAType;
        private String customerID;
        private ApItem mainItem;
        private String orderActionID;
        private String salesChannel;

        public CreateDynamicProductInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }

        public String getApID() {
            return apID;
        }

        public CreateDynamicProductInput setApID(String apID) {
            this.apID = apID;
            return this;
        }


        public String getContextOAType() {
            return contextOAType;
        }

        public CreateDynamicProductInput setContextOAType(String contextOAType) {
            this.contextOAType = contextOAType;
            return this;
        }

        public String getCustomerID() {
            return customerID;
        }


        public CreateDynamicProductInput setCustomerID(String customerID) {
            this.customerID = customerID;
            return this;
        }


        public ApItem getMainItem() {
            return mainItem;
        }

        public CreateDynamicProductInput setMainItem(ApItem mainItem) {
            this.mainItem = mainItem;
            return this;
        }


        public String getOrderActionID() {
            return orderActionID;
        }

        public CreateDynamicProductInput setOrderActionID(String orderActionID) {
            this.orderActionID = orderActionID;
            return this;
        }

        public String getSalesChannel() {
            return salesChannel;
        }

        public CreateDynamicProductInput setSalesChannel(String salesChannel) {
            this.salesChannel = salesChannel;
            return this;
        }

    }

    /**
     * oaType is passed unchanged to _createCatalogItem as the context order action type of the
     * definition's catalog item.
     */
    public static class CreateProductDefinitionInput extends CreateItemInput {
        private String oaType;

        public CreateProductDefinitionInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }

        public String getOaType() {
            return oaType;
        }

        public CreateProductDefinitionInput setOaType(String oaType) {
            this.oaType = oaType;
            return this;
        }
    }


    /**
     * Extends only the relation base, since the offer is the relation's parent item and needs no
     * catalog key of its own; a relation version of -1 makes createOfferDefinition resolve the
     * relation through refParents instead of by exact version.
     */
    public static class CreateOfferDefinitionInput extends BaseRelationInput {
        private String oaType;
        private Map refParentsMap;

        public CreateOfferDefinitionInput(String iRelationID, int iRelationVersion, String iOaType, Map iRefParentsMap) {
            super(iRelationID, iRelationVersion);
            oaType = iOaType;
            refParentsMap = iRefParentsMap;
        }

        public String getOaType() {
            return oaType;
        }

        public CreateOfferDefinitionInput setOaType(String oaType) {
            this.oaType = oaType;
            return this;
        }

        public Map getRefParentsMap() {
            return refParentsMap;
        }

        public CreateOfferDefinitionInput setRefParentsMap(Map refParentsMap) {
            this.refParentsMap = refParentsMap;
            return this;
        }
    }



    /**
     * Input for createNewProductMainNodes; either apProduct or both catalog IDs must be given,
     * otherwise nothing is created. existingTrees, holdDomRef and holdSubRef are only passed on to
     * _setRefLinks.
     */
    public static class CreateNewProductMainNodesInput {
        private ApItem apProduct;
        private String offerCatalogID;
        private String productCatalogID;
        private ActionTypeTP.ActionType oaType;
        private Map refParentsMap;
        private Map existingTrees;
        private Map holdDomRef;
        private Map holdSubRef;
        private String salesChannel;
        private boolean isAdOnOffer;

        public CreateNewProductMainNodesInput(String iOfferCatalogID, String iProductCatalogID,
                ActionTypeTP.ActionType iOaType, Map iRefParentsMap, String iSalesChannel) {
            offerCatalogID = iOfferCatalogID;
            productCatalogID = iProductCatalogID;
            oaType = iOaType;
            refParentsMap = iRefParentsMap;
            salesChannel = iSalesChannel;
        }

        public ApItem getApProduct() {
            return apProduct;
        }

        public CreateNewProductMainNodesInput setApProduct(ApItem apProduct) {
            this.apProduct = apProduct;
            return this;
        }

        public Map getExistingTrees() {
            return existingTrees;
        }

        public CreateNewProductMainNodesInput setExistingTrees(Map existingTrees) {
            this.existingTrees = existingTrees;
            return this;
        }

        public Map getHoldDomRef() {
            return holdDomRef;
        }

        public CreateNewProductMainNodesInput setHoldDomRef(Map holdDomRef) {
            this.holdDomRef = holdDomRef;
            return this;
        }

        public Map getHoldSubRef() {
            return holdSubRef;
        }

        public CreateNewProductMainNodesInput setHoldSubRef(Map holdSubRef) {
            this.holdSubRef = holdSubRef;
            return this;
        }

        public boolean isAdOnOffer() {
            return isAdOnOffer;
        }

        public CreateNewProductMainNodesInput setAdOnOffer(boolean isAdOnOffer) {
            this.isAdOnOffer = isAdOnOffer;
            return this;
        }

        public ActionTypeTP.ActionType getOaType() {
            return oaType;
        }

        public CreateNewProductMainNodesInput setOaType(ActionTypeTP.ActionType oaType) {
            this.oaType = oaType;
            return this;
        }

        public String getOfferCatalogID() {
            return offerCatalogID;
        }

        public CreateNewProductMainNodesInput setOfferCatalogID(String offercatalogID) {
            offerCatalogID = offercatalogID;
            return this;
        }

        public String getProductCatalogID() {
            return productCatalogID;
        }

        public CreateNewProductMainNodesInput setProductCatalogID(String productCatalogID) {
            this.productCatalogID = productCatalogID;
            return this;
        }

        public Map getRefParentsMap() {
            return refParentsMap;
        }

        public CreateNewProductMainNodesInput setRefParentsMap(Map refParentsMap) {
            this.refParentsMap = refParentsMap;
            return this;
        }

        public String getSalesChannel() {
            return salesChannel;
        }

        public CreateNewProductMainNodesInput setSalesChannel(String salesChannel) {
            this.salesChannel = salesChannel;
            return this;
        }
    }

    /**
     * contextOAType is the order action type code used to pick the display view, and is handed to
     * getOrCreatePropertyDefinitionDisplayView together with the relation key.
     */
    public static class CreatePropertyDefinitionInput extends BaseRelationInput {
        PcItemProperty pcItemProperty;
        String contextOAType;

        public CreatePropertyDefinitionInput(PcItemProperty iPcItemProperty, String iRelationID,
                int iRelationVersion, String iContextOAType) {
            super(iRelationID, iRelationVersion);
            pcItemProperty = iPcItemProperty;
            contextOAType = iContextOAType;
        }

        public String getContextOAType() {
            return contextOAType;
        }

        public CreatePropertyDefinitionInput setContextOAType(String contextOAType) {
            this.contextOAType = contextOAType;
            return this;
        }

        public PcItemProperty getPcItemProperty() {
            return pcItemProperty;
        }

        public CreatePropertyDefinitionInput setPcItemProperty(PcItemProperty pcItemProperty) {
            this.pcItemProperty = pcItemProperty;
            return this;
        }
    }

    /**
     * value is the raw property value; createItemProperty reformats it when the property is a date
     * and decodes it through the valid values when the domain type is DomainTypeTP.DI.
     */
    public static class CreateItemPropertyInput extends CreatePropertyDefinitionInput {
        private String value;
        private Map refParentsMap;

        public CreateItemPropertyInput(PcItemProperty iPcItemProperty, String iRelationID,
                int iRelationVersionID, String iContextOAType) {
            super(iPcItemProperty, iRelationID, iRelationVersionID, iContextOAType);
        }

        public Map getRefParentsMap() {
            return refParentsMap;
        }

        public CreateItemPropertyInput setRefParentsMap(Map refParentsMap) {
            this.refParentsMap = refParentsMap;
            return this;
        }

        public String getValue() {
            return value;
        }

        public CreateItemPropertyInput setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Base for display-view inputs; activityName is passed into the display-properties parameters,
     * and only when it is non-null do the creators run the changed check.
     */
    public abstract static class BaseCreateDisplayViewInput extends BaseRelationInput {
        private String contextOAType;
        private String activityName;

        public BaseCreateDisplayViewInput(String iRelationID, int iRelationVersion, String iContextOAType,
                String iActivityName) {
            super(iRelationID, iRelationVersion);
            contextOAType = iContextOAType;
            activityName = iActivityName;
        }

        public String getActivityName() {
            return activityName;
        }

        public BaseCreateDisplayViewInput setActivityName(String activityName) {
            this.activityName = activityName;
            return this;
        }


        public String getContextOAType() {
            return contextOAType;
        }

        public BaseCreateDisplayViewInput setContextOAType(String contextOAType) {
            this.contextOAType = contextOAType;
            return this;
        }
    }

    public static class CreateItemDisplayViewInput extends BaseCreateDisplayViewInput {
        private PcCatalogItem pcCatalogItem;

        public CreateItemDisplayViewInput(PcCatalogItem iPcCatalogItem, String iRelationID, int iRelationVersionID,
                String iContextOAType, String iActivityName) {
            super(iRelationID, iRelationVersionID, iContextOAType, iActivityName);
            pcCatalogItem = iPcCatalogItem;
        }

        public PcCatalogItem getPcCatalogItem() {
            return pcCatalogItem;
        }

        public CreateItemDisplayViewInput setPcCatalogItem(PcCatalogItem pcCatalogItem) {
            this.pcCatalogItem = pcCatalogItem;
            return this;
        }
    }

    public static class CreatePropertyDisplayViewInput extends BaseCreateDisplayViewInput {
        private PcItemProperty pcItemProperty;

        public CreatePropertyDisplayViewInput(PcItemProperty iPcItemProperty, String iRelationID,
                int iRelationVersionID, String iContextOAType, String iActivityName) {
            super(iRelationID, iRelationVersionID, iContextOAType, iActivityName);
            pcItemProperty = iPcItemProperty;
        }

        public PcItemProperty getPcItemProperty() {
            return pcItemProperty;
        }

        public CreatePropertyDisplayViewInput setPcItemProperty(PcItemProperty pcItemProperty) {
            this.pcItemProperty = pcItemProperty;
            return this;
        }
    }

    /**
     * pcItem is the catalog entity copied into a CatalogItem; a null relation ID makes
     * createCatalogItem skip the display view, since the view is resolved per relation.
     */
    public static class CreateCatalogItemInput extends BaseRelationInput {
        private PcCatalogItem pcItem;
        private String oaType;

        public CreateCatalogItemInput(PcCatalogItem iPcItem, String iRelationID, int iRelationVersion,
                String iOaType) {
            super(iRelationID, iRelationVersion);
            pcItem = iPcItem;
            oaType = iOaType;
        }

        public String getOaType() {
            return oaType;
        }

        public CreateCatalogItemInput setOaType(String oaType) {
            this.oaType = oaType;
            return this;
        }

        public PcCatalogItem getPcItem() {
            return pcItem;
        }

        public CreateCatalogItemInput setPcItem(PcCatalogItem pcItem) {
            this.pcItem = pcItem;
            return this;
        }
    }

    /**
     * item is the assigned item used to recover a selection group that the relation cannot supply;
     * when it is null, createRelationDefinition tries the assigned main component found through
     * refParents.
     */
    public static class CreateRelationInput extends BaseRelationInput {
        private ApItem item;
        private Date requiredDate;
        private Map refParentsMap;

        public CreateRelationInput(String iRelationID, int iRelationVersion, ApItem iItem, Date iRequiredDate,
                Map iRefParentsMap) {
            super(iRelationID, iRelationVersion);
            item = iItem;
            requiredDate = iRequiredDate;
            refParentsMap = iRefParentsMap;
        }

        public ApItem getItem() {
            return item;
        }

        public CreateRelationInput setItem(ApItem item) {
            this.item = item;
            return this;
        }

        public Map getRefParentsMap() {
            return refParentsMap;
        }

        public CreateRelationInput setRefParentsMap(Map refParentsMap) {
            this.refParentsMap = refParentsMap;
            return this;
        }

        public Date getRequiredDate() {
            return requiredDate;
        }

        public CreateRelationInput setRequiredDate(Date requiredDate) {
            this.requiredDate = requiredDate;
            return this;
        }
    }

    /**
     * attributeValues maps property ID to value; createItemProperties removes each entry it
     * consumes, so after the call the map holds only IDs the catalog item has no property for.
     */
    public static class CreateItemPropertiesInput extends CreateItemInput {
        private Map attributeValues;
        private String oaType;

        public CreateItemPropertiesInput(String iCatalogID, int iCatalogVersion, String iRelationID,
                int iRelationVersion, Map iRefParentsMap) {
            super(iCatalogID, iCatalogVersion, iRelationID, iRelationVersion, iRefParentsMap);
        }

        public String getOaType() {
            return oaType;
        }

        public CreateItemPropertiesInput setOaType(String oaType) {
            this.oaType = oaType;
            return this;
        }

        public Map getAttributeValues() {
            return attributeValues;
        }

        public CreateItemPropertiesInput setAttributeValues(Map values) {
            attributeValues = values;
            return this;
        }
    }

    /**
     * Builds a Deposit for the catalog deposit item under the given relation. With an assigned
     * ApDeposit, IDs, one charge info and the external ID come from it; without one, the deposit
     * gets action ItemActionTP.AD, a new billing ID and a fresh associate UID. There is no catch
     * block here, so exceptions reach the caller.
     */
    public Deposit createDeposit(CreateDepositInput input) {

        Deposit dep = new Deposit();
        Map refParents = input.getRefParentsMap();
        dep.setcatalogID(input.getCatalogID());
        dep.setrelationId(input.getRelationID());

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        // The catalog ID must resolve through refParents to a PcDeposit, otherwise the cast
        // throws.
        PcDeposit pcDep = (PcDeposit) pcs.getCatalogItemByKey(input.getCatalogID(), refParents);

        dep.setdepositReference(pcDep.getExternalIdVal());

        // The product action type derived from refParents is turned into its string code and
        // becomes the context order action type of the nested catalog item.
        ActionTypeTP.ActionType actionType = pcs._getProductActionType(refParents);
        dep.setCatalogItem(pcs._createCatalogItem(pcDep, input.getRelationID(), input.getRelationVersion(),
                pcs._custCodeToString(actionType)));

        ApDeposit apDep = input.getApDeposit();

        //get the offer code
        DynamicProduct dynProd = ProductConfigurationServices.getProduct(refParents);
        String offerCode = dynProd.getOfferDefinition().getCatalogItem().getexternalID();
        dep.setofferCode(offerCode);

        //check if AP deposit exists
        if (apDep != null) {
            dep.setapID(apDep.getAPId());
            dep.setbillingID(apDep.getdepositID());

            //add chargeInfo 
            OmOrderAction oa = (OmOrderAction) refParents.get("omOA");
            List relevantCIs = apDep.getRelevantChargeInfosByOA(oa);
            if (relevantCIs != null && !relevantCIs.isEmpty()) {
                // The relation is looked up from the deposit's own relation ID through refParents,
                // and its child item supplies the catalog key for the charge info input.
                Relation r = pcs.getRelationByKey(apDep.getRelationIdVal(), refParents);
                // Only the first relevant charge info is used; any further ones are not copied to
                // the deposit.
                ApChargeInfo apChargeInfo = (ApChargeInfo) relevantCIs.get(0); //assume one chargeInfo per AP Deposit
                CreateChargeInfoInput createCIInput = new CreateChargeInfoInput(r.getchildId(),
                        r.getCHILDVal().getVersionIdVal(), r.getRelationIdVal(), r.getVersionIdVal(), refParents);
                createCIInput.setApChargeInfo(apChargeInfo);
                ChargeInfo ci = createChargeInfo(createCIInput);
                dep.setChargeInfo(ci);
            }

            //add calcDeposit info
            CalculatedDeposit calculatedDeposit = apDep.getcalculatedDeposit();
            // The external ID comes from the calculated deposit attached to the assigned deposit,
            // so that object has to exist for an assigned deposit.
            dep.setexternalId(calculatedDeposit.getexternalID());

            //AP Deposits are always associated by items
            dep.setassociateItemID(dep.getapID());
        }
        else {
            // New deposits get their billing ID from CalculatedDeposit.getNewDepositID and the
            // ItemActionTP.AD action code.
            dep.setbillingID(CalculatedDeposit.getNewDepositID());
            dep.setaction(ItemActionTP.AD.getCode());
            dep.setassociateItemID(ExternalQuotationServices.getInstance().createUID());
        }

        return dep;
    }


    /**
     * Builds a ChargeInfo from up to two sources: the catalog charge code, taken from catalogId or
     * from the child of relationId when that child is CatalogItemTypeTP.CC, and the assigned
     * ApChargeInfo for price and override values. It returns null when catalogId, apCharge and
     * relationId are all null, or when any step throws.
     */
    public ChargeInfo createChargeInfo(CreateChargeInfoInput input) {
        String catalogId = input.getCatalogID();
        int catalogVerId = input.getCatalogVersion();
        ApChargeInfo apCharge = input.getApChargeInfo();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        String associatedId = input.getAssociatedID();
        Map refParents = input.getRefParentsMap();
        try {
            ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

            if (catalogId == null && apCharge == null && relationId == null)
                return null; // can not create charge info
            ChargeInfo ci = new ChargeInfo();
            // apId starts as an empty string so it is non-null for catalog-only charge infos; the
            // assigned block below overwrites it.
            ci.setapId(""); // by default

            PcCatalogItem pcItem = null;
            // Example: catalogId null, relationId "R1" whose child is a charge code. The child
            // becomes pcItem and its ID and version replace catalogId and catalogVerId, so the
            // next lookup reloads it by that key. If the child is not CatalogItemTypeTP.CC, pcItem
            // stays null and only the price block can fill values.
            if (catalogId == null && relationId != null) { // Try to get cid from relationId
                Relation rel = pcs.getRelationByKey(relationId, refParents);
                PcCatalogItem item = rel.getCHILDVal();
                if (item != null && item.getItemTypeVal() == CatalogItemTypeTP.CC) {
                    pcItem = (PcChargeCode) item;
                    catalogId = rel.getCHILDVal().getCIdVal();
                    catalogVerId = rel.getCHILDVal().getVersionIdVal();
                }
            }
            // A lookup by ID and version replaces pcItem whenever a catalog ID is known; an item
            // not found leaves pcItem null, so the catalog fields stay unset.
            if (catalogId != null)
                pcItem = PcCatalogItem.getCatalogItemByCidAndVersion(catalogId, catalogVerId);
            // Set new CatalogItem for charge info
            if (pcItem != null) {
                // The catalog item is built from the catalog ID, which may have been resolved from
                // the relation above, together with the action type code taken from refParents.
                ci.setCatalogItem(pcs._createCatalogItem(catalogId, catalogVerId, relationId, relationVerId,
                        pcs._custCodeToString(pcs._getProductActionType(refParents)), refParents));

                ci.setcatalogID(pcItem.getCIdVal());
                ci.setrelationId(relationId);
                ci.setchargeCodeReference(pcItem.getCaptionVal());
                // Only a PcChargeCode gives a charge code type from its charge category; when an
                // assigned charge exists, its charge type replaces this value further down.
                if (pcItem instanceof PcChargeCode) {
                    PcChargeCode pcChargeCode = (PcChargeCode) pcItem;
                    ci.setchargeCodeType(pcs._custToString(pcChargeCode.getChargeCategoryVal()));
                }
                // The name is copied from the catalog item just built, so that item must be set
                // before this line.
                ci.setname(ci.getCatalogItem().getname());
                ci.setassociateItemId(associatedId);
                // The mandatory flag is 1 only when the relation's IsMandatory equals
                // BooleanValTP.TRUE; any other value gives 0.
                if (relationId != null) {
                    Relation rel = pcs.getRelationByKey(relationId, refParents);
                    ci.setisMandatoryAsInt((rel.getIsMandatoryVal() == BooleanValTP.TRUE) ? 1 : 0);
                }
            }
            // Set price values for charge info
            if (apCharge != null) {
                // All price, frequency, currency and override fields come from the assigned
                // charge; a catalog-only charge info leaves them unset.
                ci.setactualPriceAsDouble(pcs._custDouble(apCharge.getActualPriceVal()));
                ci.setallowedOverrideType(pcs._custToString(apCharge.getAllowedOverrideTypeVal()));
                ci.setapId(apCharge.getAPId());
                ci.setbillingID(apCharge.getBillingIDVal());
                ci.setchargeFrequencyAsInt(apCharge.getmultiplier());
                ci.setchargeFrequencyUnit(pcs._custToString(apCharge.getFrequencyVal()));
                ci.setchargeDescription(apCharge.getDescriptionVal());
                ci.setcurrency(pcs._custToString(apCharge.getCurrencyVal()));
                ci.setoriginalPriceAsDouble(pcs._custDouble(apCharge.getOriginalPriceVal()));
                ci.setoverrideAmountAsDouble(apCharge.getoverrideAmount());
                ci.setoverrideAmountType(pcs._custToString(apCharge.getOverrideAmountTypeVal()));
                ci.setoverrideReason(pcs._custToString(apCharge.getOverrideReasonVal()));
                ci.setoverrideReasonFreeText(apCharge.getOverrideReasonFreeTextVal());
                // The associated ID from the input takes precedence over the charge's own AP ID.
                // This rule is applied again here because the catalog block runs only when pcItem
                // was found.
                if (associatedId == null)
                    ci.setassociateItemId(apCharge.getAPId());
                else
                    ci.setassociateItemId(associatedId);

                // The assigned charge type overwrites any charge code type taken from the catalog
                // category above.
                ci.setchargeCodeType(pcs._custToString(apCharge.getChargeTypeVal()));
            }
            // Every charge info built here starts as not removed by quotation.
            ci.setisRemovedByQuotationAsBoolean(false);
            return ci;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a PricePlan from the catalog PcPricePlan and the relation found by exact ID and
     * version. Without an assigned ID it returns this catalog-only plan with apID "" and assigned
     * 0. With one, it fetches the ApPricePlan, adds its relevant charge infos, billing ID and
     * status, and returns null if the fetch fails instead of falling back to the catalog-only
     * plan.
     */
    public PricePlan createPricePlan(CreatePricePlanInput input) {
        String catalogId = input.getCatalogID();
        int catalogVerId = input.getCatalogVersion();
        String assignedItemId = input.getApID();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        Map refParents = input.getRefParentsMap();
        Date iRequiredDate = input.getRequiredDate();

        try {
            ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
            // The context language is read once and used for both the description and the GUI
            // name.
            LanguageTP.Language language = pcs.contextLanguage.get();

            PricePlan pp = new PricePlan();

            // The catalog item must be a PcPricePlan; a wrong type or a missing item throws and
            // ends in the catch block.
            PcPricePlan pcItem = (PcPricePlan) PcCatalogItem.getCatalogItemByCidAndVersion(catalogId, catalogVerId);
            // Get pcRel by RelationVid and RelationId
            Relation pcRel = Relation.getRelationByRidAndVid(relationId, relationVerId);

            // Set the new attributes
            pp.setCatalogItem(pcs._createCatalogItem(catalogId, catalogVerId, relationId, relationVerId,
                    pcs._custCodeToString(pcs._getProductActionType(refParents)), refParents));
            pp.setapID((assignedItemId == null) ? "" : assignedItemId);
            pp.setassignedAsInt((assignedItemId == null) ? 0 : 1);
            pp.setcatalogID(catalogId);
            pp.setdescription(pcItem.getDescTextByPurposeAndLang(null, language));
            // Mandatory only when all four hold: the relation is mandatory, the relation is not
            // deleted, the plan is not deleted, and the plan is sellable. Example: a mandatory
            // relation to a deleted plan gives isMandatory 0.
            boolean isMandatory =
                    ((pcRel.getIsMandatoryVal() == BooleanValTP.TRUE) && (pcRel.getIsDeletedVal() == BooleanValTP.FALSE)
                            && (pcItem.getIsDeletedVal() == BooleanValTP.FALSE) && pcs
                            .isPcCatalogItemSellable(pcItem));

            pp.setisMandatoryAsInt(isMandatory ? 1 : 0);

            // Default only when the relation's default quantity is exactly 1; 0 or 2 both give
            // false.
            pp.setisDefaultAsBoolean(pcRel.getDefaultQuantityVal() == 1);
            pp.setname(pcItem.getNameForGUIVal(language));
            pp.setpricePlanCode(pcItem.getExternalIdVal());
            pp.setisPayableAsBoolean(pcItem.getIsPayableVal());
            pp.setpricePlanType(pcs._custToString(pcItem.getPricePlanTypeVal()));
            pp.setrelationId(relationId);
            pp.setrelationVersion(String.valueOf(relationVerId));
            // Every plan starts with action ItemActionTP.NONE; nothing in this method sets another
            // action.
            pp.setaction(ItemActionTP.NONE.getCode());
            pp.setisVisibleAsBoolean(pcItem.getisVisible());
            pp.setisEnabledForSelectionAsBoolean(pcRel.getisEnabledVal());
            pp.setchargeForSuspend(InterfaceFilter.booleanToFlag(pcItem.getisChargeForSuspendVal()));

            if (assignedItemId == null) {
                return pp;
            }

            ErrorCodeHolder oStatusH = new ErrorCodeHolder();
            OmOrderAction omOA = (OmOrderAction) refParents.get("omOA");

            ApPricePlan apPP;
            // An order action in refParents takes precedence; the date lookup is used only without
            // one, and a missing date becomes the current date.
            if (omOA != null) {
                apPP = (ApPricePlan) ApController.getItemByOA(assignedItemId, omOA, oStatusH);
            }
            else {
                if (iRequiredDate == null) {
                    iRequiredDate = DateTime.getDate();
                }
                apPP = (ApPricePlan) ApController.getItemByDate(assignedItemId, iRequiredDate, oStatusH);
            }

            // Both a success status code and a non-null plan are required; either failing returns
            // null for the whole plan.
            if (oStatusH.value == ErrorCode.successCN && (apPP != null)) {
                Iterator itr_c = apPP.getRelevantChargeInfosByOA(omOA).iterator();

                for (; itr_c.hasNext();) {
                    ApChargeInfo apChargeInfo = (ApChargeInfo) itr_c.next();
                    // The relation is resolved from the assigned plan's relation ID through
                    // refParents on each pass, and its child supplies the catalog key of every
                    // charge info.
                    Relation r = pcs.getRelationByKey(apPP.getRelationIdVal(), refParents);
                    ChargeInfo ci =
                            pcs._createChargeInfo(r.getchildId(), r.getCHILDVal().getVersionIdVal(), apChargeInfo,
                                    r.getRelationIdVal(), r.getVersionIdVal(), null, refParents);

                    pp.addChargeInfo(ci);
                }

                // Billing ID and item status code are taken from the assigned plan only after its
                // charge infos have been added.
                pp.setbillingID(apPP.getBillingIDVal());
                pp.setstatus(apPP.getItemStatusVal().getCode());

            }
            else {
                return null;
            }

            return pp;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a Component, or with isMain fills the product object found in refParents as its own
     * main component. Without an assigned ID it uses every catalog property with defaults and may
     * attach an add-on offer; with one it uses the given attribute values. Non-main components are
     * attached to the parent and recorded against it in refParents.
     */
    public Component createComponent(CreateComponentInput input) {
        String productCatalogId = input.getCatalogID();
        int productCatalogVerId = input.getCatalogVersion();
        String assignedItemId = input.getApID();
        Component father = input.getParent();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        Map refParents = input.getRefParentsMap();
        Map values = input.getAttributeValues();
        boolean isMain = input.isMain();
        String offerId = input.getOfferID();
        Date iRequiredDate = input.getRequiredDate();

        try {
            ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
            // Every path below that sets a non-null offer ID also replaces this value, so this
            // initial value never reaches _createAdOnOfferDefinition.
            int addOnOfferVerId = -2147483647;
            // With isMain the product returned from refParents is used as the component itself, so
            // the fields set below land on the product.
            Component nc = isMain ? ProductConfigurationServices.getProduct(refParents) : new Component();
            nc.setassignedAsInt((assignedItemId == null) ? 0 : 1);

            // Catalog and assigned-item data are filled through the ProductConfigurationServices
            // helper before the instance ID and properties are set.
            pcs._createAbstractProductItemType(productCatalogId, productCatalogVerId, assignedItemId, relationId,
                    relationVerId, values, iRequiredDate, nc, refParents, offerId);
            // Instance ID: the main component uses the assigned ID or else the relation ID. A
            // non-main catalog component gets "Repository_" plus the relation ID, e.g. "R7" gives
            // "Repository_R7", which becomes "Repository_R7_OFF1" once offer "OFF1" is attached
            // below.
            if (isMain) {
                nc.setinstanceId((assignedItemId == null) ? relationId : assignedItemId);
            }
            else {
                nc.setinstanceId((assignedItemId == null) ? ("Repository_" + relationId) : assignedItemId);
            }

            String contextOAType = pcs._custCodeToString(pcs._getProductActionType(refParents));
            // Catalog case: item properties come from the catalog key and relation, with no value
            // map supplied.
            if (assignedItemId == null) { // Catalog Case use all properties and default values 
                nc.setItemProperty((TypedCollection) pcs._createItemProperties(productCatalogId, productCatalogVerId,
                        relationId, relationVerId, contextOAType, refParents));
                if (!isMain) {
                    // Without an explicit offer, the parent's add-on offer is inherited together
                    // with its version; with one, the version is resolved through refParents.
                    if (offerId == null) {
                        AdOnOfferDefinition offer = father.getAdOnOfferDefinition();
                        if (offer != null) {
                            offerId = offer.getCatalogItem().getcatalogID();
                            // The version ID is held as a string and converted here; a non-numeric
                            // value throws and ends in the catch block.
                            addOnOfferVerId = (new Integer(offer.getCatalogItem().getversionID())).intValue();
                        }
                    }
                    else {
                        addOnOfferVerId = pcs.getCatalogItemVersion(offerId, refParents);
                    }

                    if (offerId != null) {
                        nc.setAdOnOfferDefinition(pcs._createAdOnOfferDefinition(offerId, addOnOfferVerId, refParents));
                        nc.setinstanceId(nc.getinstanceId() + "_" + offerId);
                    }
                }
            }
            else { // Order Case use all assigned properties
                // Order case: item properties are created from the given values map alongside the
                // catalog key.
                nc.setItemProperty((TypedCollection) pcs._createItemProperties(productCatalogId, productCatalogVerId,
                        values, relationId, relationVerId, contextOAType, refParents));

                // Only a non-empty value map triggers the second pass over the assigned item's
                // attributes.
                if (values != null && !values.isEmpty()) {
                    // handle properties of offer that were not on SD
                    addMissingAssignedProperties(nc, input, contextOAType);
                }
            }

            // Only non-main components are attached to the father. refParents then gets an entry
            // keyed by the new component object itself that points to its parent.
            if (!isMain) {
                father.addComponent(nc);
                refParents.put(nc, father);
                // calculate av quantity and set it on new component
                if (assignedItemId != null) {
                    nc.setavailableQuantityAsInt(0);
                }
                else {
                    int count = pcs._calculateAvQuantity(father, relationId, offerId, refParents);
                    nc.setavailableQuantityAsInt(count);
                }
            }
            else {
                // The main component gets 1 when it comes from the catalog and 0 when it is
                // assigned.
                int q = (assignedItemId != null) ? 0 : 1;
                nc.setavailableQuantityAsInt(q);
            }

            // Catalog-only components get item details with status APStatusTP.AC, running from now
            // to DateTime.getMaxTime; assigned ones get none from this line.
            if (assignedItemId == null)
                nc.setItemDetails(pcs._createItemDetails(APStatusTP.AC));
            return nc;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Fills the shared parts of a component in place: the catalog item, then assigned-item details
     * with charge infos and deposits when the item can be fetched, then the relation definition
     * and price plans. If an assigned ID is given but the fetch fails, it returns early and leaves
     * the relation definition and price plans unset. There is no catch block, so exceptions reach
     * the caller.
     */
    public void initAbstractProductItemType(CreateComponentInput input, Component componentToInit) {
        String catalogId = input.getCatalogID();
        int catalogVerId = input.getCatalogVersion();
        String assignedItemId = input.getApID();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        Date iRequiredDate = input.getRequiredDate();
        Map refParents = input.getRefParentsMap();
        String offerId = input.getOfferID();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        componentToInit.setCatalogItem(pcs._createCatalogItem(catalogId, catalogVerId, relationId, relationVerId,
                pcs._custCodeToString(pcs._getProductActionType(refParents)), refParents));

        // Defaults of action ItemActionTP.NONE and an empty APID stay in place for catalog-only
        // components and for a failed fetch.
        componentToInit.setaction(ItemActionTP.NONE.getCode());
        componentToInit.setAPID("");
        ApItem item = null;
        if (assignedItemId != null) {
            ErrorCodeHolder oStatusH = new ErrorCodeHolder();
            OmOrderAction omOA = (OmOrderAction) refParents.get("omOA");
            if (omOA != null) {
                item = ApController.getItemByOA(assignedItemId, omOA, oStatusH);
            }
            else {
                if (iRequiredDate == null) {
                    iRequiredDate = DateTime.getDate();
                }
                item = ApController.getItemByDate(assignedItemId, iRequiredDate, oStatusH);
            }

            // An early return here also skips the relation definition and price plans, so a
            // component with an unfetchable assigned ID stays partly filled.
            if ((oStatusH.value != ErrorCode.successCN) || (item == null)) {
                return;
            }

            componentToInit.setItemDetails(pcs._createItemDetails(item));
            componentToInit.setAPID(assignedItemId);
            componentToInit.setserviceID(item.getserviceId());
            componentToInit.setsiteID(item.getSiteIDVal());
            componentToInit.setbulkQuantityAsInt(item.getBulkQuantityVal());
            componentToInit.setbulkIndicator(InterfaceFilter.booleanToFlag(item.getBulkIndicatorVal()));
            componentToInit.setAddress(pcs._createAddress(item));
            componentToInit.setLocation(pcs._createLocation(item));

            // Charge infos held directly on the item are built with no catalog key, an associated
            // ID of "0" and null refParents. Their charge code reference then holds an order
            // action code: a cancelled order action gives AmendIndicatorTP.AC, another order
            // action gives its type name, and with none the item's own order action type is used.
            Iterator itr_c = item.getRelevantChargeInfosByOA(omOA).iterator();
            for (; itr_c.hasNext();) {
                ApChargeInfo apChargeInfo = (ApChargeInfo) itr_c.next();
                ChargeInfo ci = pcs._createChargeInfo(null, 0, apChargeInfo, null, 0, "0", null);
                OmOrderAction oa = apChargeInfo.getOrderActionVal();
                // Cancellation is tested against BooleanValTP._1; a null order action skips to the
                // item's own type.
                if ((oa != null) && (oa.isCancel() == BooleanValTP._1))
                    ci.setchargeCodeReference(AmendIndicatorTP.AC.getCode());
                else if (oa != null)
                    ci.setchargeCodeReference(oa.getOrderTypeNameVal().getCode());
                else
                    ci.setchargeCodeReference(item.getOrderActionType().getCode());
                componentToInit.addChargeInfo(ci);
            }

            // Charge infos under each charge code of the item's service pricing are keyed on the
            // child of that charge code's relation, as price plan charges are.
            Iterator itr_c1 = item.getService_Pricing().getChargeCodes().iterator();
            for (; itr_c1.hasNext();) {
                ApChargeCode apChargeCode = (ApChargeCode) itr_c1.next();
                Iterator itr_ci = apChargeCode.getRelevantChargeInfosByOA(omOA).iterator();
                for (; itr_ci.hasNext();) {
                    ApChargeInfo apChargeInfo = (ApChargeInfo) itr_ci.next();
                    Relation r = pcs.getRelationByKey(apChargeCode.getRelationIdVal(), refParents);
                    ChargeInfo ci =
                            pcs._createChargeInfo(r.getchildId(), r.getCHILDVal().getVersionIdVal(), apChargeInfo,
                                    r.getRelationIdVal(), r.getVersionIdVal(), null, refParents);

                    componentToInit.addChargeInfo(ci);
                }
            }

            // Each relevant deposit is converted through createDeposit with its own catalog key
            // and relation key, which also adds that deposit's first charge info.
            List<ApDeposit> depositList = item.getService_Pricing().getRelevantDepositsByOA(omOA);
            for (ApDeposit apDeposit : depositList) {
                Relation r = pcs.getRelationByKey(apDeposit.getRelationIdVal(), refParents);
                CreateDepositInput depositInput =
                        new CreateDepositInput(apDeposit.getCatalogItemIdVal(), apDeposit.getCatalogItem()
                                .getVersionIdVal(), r.getRelationIdVal(), r.getVersionIdVal(), refParents);
                depositInput.setApDeposit(apDeposit);
                Deposit dep = createDeposit(depositInput);
                componentToInit.addDeposit(dep);
            }

        }

        // The relation definition receives the fetched item (null in the catalog case) and the
        // date, which was defaulted to now only when the fetch went by date.
        RelationDefinition rd =
                pcs._createRelationDefinition(relationId, relationVerId, item, iRequiredDate, refParents);

        // A display view whose mandatory text is "False" forces the relation definition to
        // non-mandatory, overriding the relation's own flag; the catalog item and its display view
        // must both be set by this point.
        if (componentToInit.getCatalogItem().getDisplayView().getmandatory().equals("False"))
            rd.setisMandatoryAsBoolean(false);
        componentToInit.setRelationDefinition(rd);
        componentToInit.setrelationID(relationId);
        // The component's bulk indicator is set from the relation definition's bulk flag, which
        // counts as bulk only when it equals 1.
        componentToInit.setbulkIndicator(InterfaceFilter.booleanToFlag(rd.getisBulkAsInt() == 1));

        // deal with price plans
        if (offerId == null || !pcs._isMain(refParents, componentToInit)) { 
            TypedCollection pps = (TypedCollection) pcs._createPricePlans(componentToInit, iRequiredDate, refParents, offerId);
            componentToInit.setPricePlan(pps);
        }

    }

    /**
     * Add to component the properties that were on the offer, but not on the SD, so they are not in AP
     * @param nc the new component that should already have the properties that were in AP
     * @param createComponentInput the input the component was created from
     * @param contextOAType the order action type of the context
     */
    private void addMissingAssignedProperties(Component nc, CreateComponentInput createComponentInput,
            String contextOAType) {


        Map values = createComponentInput.getAttributeValues();
        String assignedItemId = createComponentInput.getApID();
        Map refParents = createComponentInput.getRefParentsMap();
        Date iRequiredDate = createComponentInput.getRequiredDate();
        String relationId = createComponentInput.getRelationID();
        int relVersionId = createComponentInput.getRelationVersion();

        // The assigned item is fetched again by order action, or by date defaulting to now, the
        // same way initAbstractProductItemType does.
        ApItem item = null;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        OmOrderAction omOA = (OmOrderAction) refParents.get("omOA");
        if (omOA != null) {
            item = ApController.getItemByOA(assignedItemId, omOA, oStatusH);
        }
        else {
            if (iRequiredDate == null) {
                iRequiredDate = DateTime.getDate();
            }
            item = ApController.getItemByDate(assignedItemId, iRequiredDate, oStatusH);
        }
        // A failed fetch or a null item makes the method return with nothing added.
        if ((oStatusH.value == ErrorCode.successCN) && (item != null)) {

            ListSet assignedProperties = item.getItemAttributeList();

            ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

            // An item property with its given value is appended for each assigned attribute whose
            // property ID is a key in values; attributes missing from the map are skipped.
            for (Iterator it = assignedProperties.iterator(); it.hasNext();) {
                Apattribute attr = (Apattribute) it.next();
                PcItemProperty ip = attr.getItemProperty();
                String propID = ip.getPropertyIdVal();

                // containsKey is used, so an ID mapped to null still yields a property, with a
                // null value.
                if (values.containsKey(propID)) {
                    String val = (String) values.get(ip.getPropertyIdVal());
                    ItemProperty nip = pcs._createItemProperty(ip, val, relationId, relVersionId, contextOAType, refParents);
                    nc.addItemProperty(nip);
                }

            }


        }
    }


    /**
     * Builds the DynamicProduct shell: IDs, product and offer definitions, and the bulk indicator.
     * With a main item the definitions come from that item's recorded product definition and
     * relation, and valid actions, remarks and attachments are added; without one they come from
     * the input catalog key and relation.
     */
    public DynamicProduct createDynamicProduct(CreateDynamicProductInput input) {

        String productCatalogId = input.getCatalogID();
        int productCatalogVerId = input.getCatalogVersion();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        String iContextOAType = input.getContextOAType();

        String customerId = input.getCustomerID();
        ApItem mainItem = input.getMainItem();
        String orderActionId = input.getOrderActionID();
        String salesChannel = input.getSalesChannel();
        Map refParents = input.getRefParentsMap();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            DynamicProduct np = new DynamicProduct();
            np.setorderActionID(orderActionId);
            np.setcustomerID(customerId);
            
            // variables for defining bulk indication.
			// whether the product is bulk or not.
			String relId = relationId;
			// The bulk relation key starts as the input relation and is replaced by the main
			// item's relation when there is one, so the bulk flag follows the relation the
			// definitions were built from.
			int relVerId = relationVerId;
            if (mainItem != null) {
                // Valid actions depend on the sales channel from the input as well as on the main
                // item.
                np.setValidActionsForStatus(pcs._createValidActionsForStatus(mainItem, salesChannel));
                np.setRemark(pcs._createRemark(mainItem));
                np.setAttachment(pcs._createAttachment(mainItem));

				relId = mainItem.getRelationIdVal();
				relVerId = mainItem.getPcRelationVerVal();

                np.setProductDefinition(pcs._createProductDefinition(mainItem.getProductDefinitionIdVal(), mainItem
                        .getProductDefVerVal(), mainItem.getRelationIdVal(), mainItem.getPcRelationVerVal(),
                        iContextOAType, refParents));
                np.setOfferDefinition(pcs._createOfferDefinition(mainItem, iContextOAType, refParents));
            }
            else {
                np.setProductDefinition(pcs._createProductDefinition(productCatalogId, productCatalogVerId, relationId,
                        relationVerId, iContextOAType, refParents));
                np.setOfferDefinition(pcs._createOfferDefinition(relationId, relationVerId, iContextOAType, refParents));
            }
            
            // The relation is looked up by exact ID and version; a relation that cannot be found
            // throws on the next line and ends in the catch block.
            Relation relation = Relation.getRelationByRidAndVid(relId, relVerId);
			boolean isBulk = relation.getIsBulkVal();
			
			np.setbulkIndicator(InterfaceFilter.booleanToFlag(isBulk));
			// Bulk quantity is always 1 on a newly built product.
			np.setbulkQuantityAsInt(1);

            return np;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a PropertyDefinition from a PcItemProperty with its display view, domain and dynamic
     * properties. The mandatory flag is set twice: first from the item property, then from the
     * display view's "True" text, so the display view has the final word.
     */
    public PropertyDefinition createPropertyDefinition(CreatePropertyDefinitionInput input) {
        PcItemProperty ip = input.getPcItemProperty();
        String relationId = input.getRelationID();
        int relVersionId = input.getRelationVersion();
        String contextOAType = input.getContextOAType();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            PropertyDefinition iprop = new PropertyDefinition();
            PcProperty p = ip.getPROPERTYVal();

            iprop.setpropertyID(ip.getpropertyId());
            iprop.setpropertyName(ip.getPropertyName());
            iprop.setdomainName(ip.getDomainNameVal());


            String defValue = ip.getDefaultValueVal();
            // Only non-empty defaults of date properties are reformatted for the GUI; an empty
            // string passes through unchanged.
            if (defValue != null && !defValue.equals("") && (ip.isDateProperty()))
                defValue = pcs._convertDateToGUIFormat(defValue);
            iprop.setdefaultValue(defValue);

            // This value is replaced a few lines below once the display view is known.
            iprop.setisMandatoryAsBoolean(ip.getisMandatory() == BooleanValTP._1);
            iprop.setdescription(ip.getDescriptionByLanguage(pcs.contextLanguage.get()));
            iprop.setuseAsServiceIdAsBoolean(ip.getUseAsServiceId());
            // The display view is fetched or created for this relation and context order action
            // type; it must be non-null, since its mandatory and changed values are read right
            // away.
            PropertyDefinitionDisplayView dv =
                    pcs.getOrCreatePropertyDefinitionDisplayView(ip, relationId, relVersionId, contextOAType);
            iprop.setPropertyDefinitionDisplayView(dv);

            // replace the mandatory of property definition with the display view one
            iprop.setisMandatoryAsBoolean("True".equals(dv.getmandatory()));
            iprop.setDomain(pcs._createDomain(ip));
            iprop.setisSharedAsBoolean(p.getisSharedVal());
            iprop.setpreAcceptanceIndicatorAsBoolean(ip.getPROPERTY().getpreAcceptanceIndicatorVal());
            iprop.setisConstantAsBoolean(ip.getIsConstantVal() == BooleanValTP._1);
            iprop.setprimaryIdentifierAsBoolean(ip.getPrimaryIdentifierVal());

            iprop.setDynamicProperty(pcs._createDynamicProperties(p.getDynBillPropsVal()));

            // The changed flag is copied only when the display view reports 1; otherwise the
            // definition keeps its own default.
            if (iprop.getPropertyDefinitionDisplayView().getchangedAsInt() == 1) {
                iprop.setchangedAsInt(1);
            }

            return iprop;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds an ItemProperty: its definition, a localized name, the value (reformatted when the
     * property is a date) and the decoded value for display.
     */
    public ItemProperty createItemProperty(CreateItemPropertyInput input) {

        PcItemProperty ip = input.getPcItemProperty();
        String iValue = input.getValue();
        String relationId = input.getRelationID();
        int relVersionId = input.getRelationVersion();
        String contextOAType = input.getContextOAType();
        Map refParents = input.getRefParentsMap();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            ItemProperty nip = new ItemProperty();
            nip.setPropertyDefinition(pcs._createPropertyDefinition(ip, relationId, relVersionId, contextOAType));
            nip.setpropertyID(ip.getPropertyIdVal());
            // The name follows the context language found through refParents; without a localized
            // entry the property's own name is used.
            LocalizedProp lp =
                    ip.getPROPERTYVal().getLocalizedPropByLanguage(pcs._getContextLanguage(refParents));
            nip.setpropertyName((lp != null) ? lp.getNameValueVal() : ip.getPropertyName());
            if (iValue != null && !iValue.equals("") && (ip.isDateProperty()))
                iValue = pcs._convertDateToGUIFormat(iValue);
            nip.setvalue(iValue);
            // A null value or the literal text "unknown" gives a null decode; an empty string
            // falls through to the decoding branch.
            if (iValue == null || iValue.equals("unknown")) {
                nip.setdecodeValue(null);
            }
            else {
                // DomainTypeTP.DI values are decoded through the dynamic domain's valid values. A
                // code missing there is looked up in the abstract domain and added to this
                // definition's domain as a valid value, so the GUI list contains it. A code
                // missing from both leaves ddsV null, which throws and ends in the catch block.
                if (ip.getDYNAMIC_DOMAINVal().getDomainTypeVal() == DomainTypeTP.DI) {
                    DdsValue ddsV = ip.getDYNAMIC_DOMAINVal().getValidValueObjByCode(iValue);
                    if (ddsV == null) {
                        ddsV = ip.getDYNAMIC_DOMAINVal().getABS_DOMAINVal().getValidValueObjByCode(iValue);
                        nip.getPropertyDefinition().getDomain().addValidValue(pcs._createValidValue(ddsV));
                    }
                    nip.setdecodeValue(ddsV.getDecode(ExternalSystemTypeTP.GUI,
                            (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(pcs._custCodeToString(pcs.contextLanguage.get()))));
                }
                else {
                    // Values of other domain types are shown as they are, so the decode equals the
                    // value.
                    nip.setdecodeValue(iValue);
                }
            }

            return nip;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Plain holder for the three results of getDataForParsingDisplayView: the resolved action
     * type, the display XML and the relation.
     */
    private static class DataForParsingDisplayView {
        ActionTypeTP.ActionType actionType;
        String infoXML;
        Relation relation;
    }

    /**
     * Find Relation by key and versionID if exists.
     * 
     * @param o
     * @param relationId
     * @param relVersionId
     * @param contextOAType
     * @param activityName
     * @param isToUseMaxVersionPropertyEnabled
     * @return the {@link DataForParsingDisplayView data} for parsing display view if relation found, otherwise null.
     */
    private DataForParsingDisplayView getDataForParsingDisplayView(Object o, String relationId, int relVersionId,
            String contextOAType, String activityName, boolean isToUseMaxVersionPropertyEnabled) {
        // A relation that cannot be found yields null. createPropertyDefinitionDisplayView reads
        // this result's fields without a check, so in that case it ends in its catch block and
        // returns null.
        Relation relation = Relation.getRelationByRidAndVid(relationId, relVersionId);
        if (relation == null) {
            return null;
        }
        ActionTypeTP.ActionType actionType = null;
        // A null context type falls back to ActionTypeTP.A; any other code is resolved through
        // ActionTypeTP.def.
        if (contextOAType != null) {
            actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(contextOAType);
        }
        else {
            actionType = ActionTypeTP.A; // by default
        }
        DisplayPropertiesParams dispPropParam = ProductConfigurationServices.createSpecificDisplayPropertiesParams(
                actionType, activityName);
        // The display XML is chosen by the item, the action type and activity parameters, and the
        // max-version switch passed in.
        String infoXML = relation.getRelevantItemDispProperty(o, dispPropParam, isToUseMaxVersionPropertyEnabled);
        DataForParsingDisplayView retVal = new DataForParsingDisplayView();
        retVal.actionType = actionType;
        retVal.infoXML = infoXML;
        retVal.relation = relation;
        return retVal;
    }

    private static class DisplayViewSpecialIndications {
        boolean deletedOrUnsellable = false;
        boolean locked = false;
    }

    /**
     * A DisplayView can be enabled only when relation is not deleted/unsellable and when it is not locked on the
     * current activity.
     * 
     * @return a {@link DisplayViewSpecialIndications object} holding locked/deleted/unsellable indications.
     */
    private DisplayViewSpecialIndications getDisplayViewSpecialIndications(Relation relation) {
        // Starts with both flags false; each is set only by the checks below.
        DisplayViewSpecialIndications retVal = new DisplayViewSpecialIndications();

        // check deleted status
        PcCatalogItem comp = relation.getCHILDVal();
        // Deleted when either the relation or its child item is BooleanValTP.TRUE deleted;
        // sellability is checked only when neither is deleted.
        retVal.deletedOrUnsellable = (relation.getIsDeletedVal() == BooleanValTP.TRUE)
                || (comp.getIsDeletedVal() == BooleanValTP.TRUE);
        // check unsellable status
        if (!retVal.deletedOrUnsellable) {
            OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();
            sessionData.getSalabilityChecksDate();

            boolean isSellable = ProductConfigurationServices.getInstance().isPcCatalogItemSellable(comp);
            retVal.deletedOrUnsellable = !isSellable;
        }

        // Locked only when the session activity has a non-empty list of relation roles that lacks
        // this relation's role. Example: roles [X, Y] and relation role Z give locked; no
        // activity, or a null or empty list, gives unlocked.
        NegotiableActivity activity = (NegotiableActivity) IlSession.getSession().getActivityVal();
        if (activity != null) {
            List relationRoles = activity.getRelationRolesVal();
            if (relationRoles != null && !relationRoles.isEmpty()) {
                retVal.locked = !relationRoles.contains(relation.getRoleVal());
            }

        }
        return retVal;
    }

    /**
     * Builds the display view of a property under a relation: defaults when there is no display
     * XML, otherwise parsed values; then it forces disabled and mandatory from flags, runs the
     * changed check, and passes everything to _setDisplayView.
     */
    public PropertyDefinitionDisplayView createPropertyDefinitionDisplayView(CreatePropertyDisplayViewInput input) {
        PcItemProperty o = input.getPcItemProperty();
        String relationId = input.getRelationID();
        int relVersionId = input.getRelationVersion();
        String contextOAType = input.getContextOAType();
        String activityName = input.getActivityName();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

        try {
            DataForParsingDisplayView dataForParse =
                    getDataForParsingDisplayView(o, relationId, relVersionId, contextOAType, activityName,
                            VersionManager.isUseMaxRelevantPcVerForDisplayProperty());
            ActionTypeTP.ActionType actionType = dataForParse.actionType;
            String infoXML = dataForParse.infoXML;
            Relation relation = dataForParse.relation;

            boolean isConstant = false;
            boolean isMandatory = false;

            PropertyDefinitionDisplayView dv = new PropertyDefinitionDisplayView();
            // Defaults: order -1, enabled and visible "True", mandatory from the property, one
            // line and an empty mask. Edit type is 1 for DomainTypeTP.DI, 3 for DomainTypeTP.GE
            // with DdsDataTypeTP.BL, 5 for DomainTypeTP.GE with DdsDataTypeTP.DT, and 0 for
            // anything else.
            if (infoXML == null || infoXML.length() == 0) {
                dv.setdisplayOrderAsInt(-1);
                dv.setenabled("True");
                dv.setvisible("True");
                dv.setmandatory((o.getIsMandatoryVal() == BooleanValTP.TRUE) ? "True" : "False");
                dv.seteditTypeAsInt(0);
                DomainTypeTP.DomainType domainType = o.getDYNAMIC_DOMAINVal().getDomainTypeVal();
                if (domainType == DomainTypeTP.DI)
                    dv.seteditTypeAsInt(1);
                else if (domainType == DomainTypeTP.GE) {
                    DdsDataTypeTP.DdsDataType dataType = o.getDYNAMIC_DOMAINVal().getDataTypeVal();
                    if (dataType == DdsDataTypeTP.BL)
                        dv.seteditTypeAsInt(3);
                    else if (dataType == DdsDataTypeTP.DT)
                        dv.seteditTypeAsInt(5);
                }
                dv.setnumberOfLinesAsInt(1);
                dv.setmask("");
            }
            else {
                pcs._parsePropertyXML(infoXML, dv);
            }

            // Any IsMandatory value other than BooleanValTP._0 makes the property mandatory. The
            // flag can only turn mandatory to "True"; a parsed "False" stays when the property is
            // not mandatory.
            isMandatory = !(o.getIsMandatoryVal() == BooleanValTP._0);
            // Constant when the relation's child item is constant or the property's flag is
            // anything but BooleanValTP._0. A constant property is disabled without the special
            // indications being checked.
            isConstant =
                    relation.getCHILDVal().getIsConstantVal() || !(o.getIsConstantVal() == BooleanValTP._0);
            if (isConstant) {
                dv.setenabled("False");
            }
            else {
                DisplayViewSpecialIndications specialCond = getDisplayViewSpecialIndications(relation);
                if (specialCond.deletedOrUnsellable || specialCond.locked) {
                    dv.setenabled("False");
                }
            }

            if (isMandatory)
                dv.setmandatory("True");

            // The changed check runs only when an activity name is given, and it can only set the
            // flag, never clear it.
            if (activityName != null) {
                if (pcs.isPropertyDefinitionDisplayViewChanged(dv, o, relation, actionType))
                    dv.setchangedAsInt(1);
            }
            // Called last, after enabled, mandatory and changed are settled, with the full
            // context.
            pcs._setDisplayView(dv, o, contextOAType, activityName, relationId);

            return dv;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Same pattern for a catalog item's display view, with some differences: a missing relation
     * returns null directly and there is no catch block. A deleted or unsellable relation only
     * stops mandatory from being forced to "True"; a "True" already set by the defaults or the
     * parsed XML stays. A locked relation disables the view as a constant item would.
     */
    public DisplayView createItemDisplayView(CreateItemDisplayViewInput input) {
        PcCatalogItem o = input.getPcCatalogItem();
        String relationId = input.getRelationID();
        int relVersionId = input.getRelationVersion();
        String contextOAType = input.getContextOAType();
        String activityName = input.getActivityName();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        boolean isConstant = false;
        boolean isMandatory = false;
        DisplayView dv = null;
        Relation relation = Relation.getRelationByRidAndVid(relationId, relVersionId);

        if (relation == null)
            return null;

        ActionTypeTP.ActionType actionType = null;
        if (contextOAType != null) {
            actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(contextOAType);
        }
        else {
            actionType = ActionTypeTP.A; // by default
        }

        dv = new DisplayView();
        DisplayPropertiesParams dispPropParam = ProductConfigurationServices.createSpecificDisplayPropertiesParams(
                actionType, activityName);
        String infoXML = relation.getRelevantItemDispProperty(o, dispPropParam, VersionManager.isUseMaxRelevantPcVerForDisplayProperty());
        if (infoXML == null || infoXML.length() == 0) {
            // The default display order here is the string "-1", where the property view uses the
            // integer setter.
            dv.setdisplayOrder("-1");
            dv.setenabled("True");
            dv.setvisible("True");
            dv.setmandatory((relation.getIsMandatoryVal() == BooleanValTP.TRUE) ? "True" : "False");
            dv.setmask("");
        }
        else {
            pcs._parseXML(infoXML, dv);
        }

        DisplayViewSpecialIndications specialCond = getDisplayViewSpecialIndications(relation);
        // The item's own constant flag is the starting point; the locked indication below can only
        // turn it on.
        isConstant = o.getIsConstantVal();
        isMandatory = relation.getIsMandatoryVal() == BooleanValTP.TRUE;
        if (specialCond.deletedOrUnsellable) {
            isMandatory = false;
        }
        if (specialCond.locked) {
            isConstant = true;
        }
        if (isConstant)
            dv.setenabled("False");
        if (isMandatory)
            dv.setmandatory("True");

        // As for properties, a non-null activity name is required before the changed flag can be
        // set.
        if (activityName != null) {
            if (pcs.isDisplayViewChanged(dv, o, relation, actionType))
                dv.setchangedAsInt(1);
        }
        pcs._setDisplayView(dv, o, contextOAType, activityName, relationId);

        return dv;
    }

    /**
     * Copies a catalog entity into a CatalogItem: display view only when a relation ID is given,
     * documents, names and codes, and component-only fields for CatalogItemTypeTP.CO.
     */
    public CatalogItem createCatalogItem(CreateCatalogItemInput input) {
        PcCatalogItem pcItem = input.getPcItem();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        String oaType = input.getOaType();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            CatalogItem ci = new CatalogItem();
            if (relationId != null) {
                ci.setDisplayView(pcs.getOrCreateDisplayView(pcItem, relationId, relationVerId, oaType));
            }
            ci.setDocument((TypedCollection) pcs._createDocuments(pcItem));
            ci.setcatalogID(pcItem.getCIdVal());
            ci.setdescription(pcItem.getDescTextByPurposeAndLang(null, pcs.contextLanguage.get()));
            ci.setitemType(pcs._custCodeToString(pcItem.getItemTypeVal()));
            ci.setversionID(Utils.strCast(pcItem.getVersionIdVal()));
            ci.setcode(pcItem.getCaptionVal());
            // The name is taken only from the PcName with a null purpose; without one the name
            // stays unset.
            PcName pcName = pcItem.getNameByPurpose(null);
            if (pcName != null)
                ci.setname(Utils.strCast(pcName.getNameTextVal()));
            if (pcItem.getItemTypeVal() == CatalogItemTypeTP.CO) {
                PcComponentDefinition comp = (PcComponentDefinition) pcItem;
                ci.setserviceType(pcs._custCodeToString(comp.getServiceType()));
                // The service type name is decoded in the session locale, and it is null when the
                // component has no service type.
                ci.setserviceTypeName(comp.getServiceType() != null ? comp.getServiceType().getDecode(
                        IlSession.getSession().getLocale()) : null);
                ci.setisSuspendAllowedAsBoolean(comp.getisSuspendAllowedVal());
            }
            // Deleted and sellable are computed independently, so an item can be reported as both
            // deleted and sellable.
            boolean isDeleted = pcItem.getIsDeletedVal() == BooleanValTP.TRUE;
            ci.setisDeletedAsBoolean(isDeleted);
            boolean isSellable = pcs.isPcCatalogItemSellable(pcItem);
            ci.setisSellableAsBoolean(isSellable);
            ci.setexternalID(pcItem.getExternalIdVal());
            // The sold-standalone flag comes from the item's sellable indicator, separate from the
            // sellability check above.
            ci.setisSoldStandaloneAsBoolean(pcItem.getSellableIndVal());
            ci.setDynamicProperty(pcs._createDynamicProperties(pcItem.getDynBillPropsVal()));

            return ci;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a ProductDefinition with the product level code and a catalog item; it returns null
     * when the definition cannot be found by ID and version.
     */
    public ProductDefinition createProductDefinition(CreateProductDefinitionInput input) {
        String catalogItemId = input.getCatalogID();
        int catalogItemVersionId = input.getCatalogVersion();
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        String oaType = input.getOaType();
        Map refParents = input.getRefParentsMap();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            ProductDefinition negPD = new ProductDefinition();
            PcProductDefinition pd =
                    (PcProductDefinition) PcCatalogItem
                            .getCatalogItemByCidAndVersion(catalogItemId, catalogItemVersionId);
            if (pd == null)
                return null;
            ProductLevelTP.ProductLevel productLevel = pd.getproductLevelVal();
            negPD.setitemLevel(productLevel.getCode());

            negPD.setCatalogItem(pcs._createCatalogItem(catalogItemId, catalogItemVersionId, relationId,
                    relationVerId, oaType, refParents));

            return negPD;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a RelationDefinition from the relation found by exact ID and version. The selection
     * group comes from the relation when it resolves; otherwise the method tries to recover it
     * through the assigned product at that product's effective PC version and marks the recovered
     * group deleted.
     */
    public RelationDefinition createRelationDefinition(CreateRelationInput input) {
        String relationId = input.getRelationID();
        int relationVerId = input.getRelationVersion();
        ApItem item = input.getItem();
        Date iRequiredDate = input.getRequiredDate();
        Map refParents = input.getRefParentsMap();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            Relation relation = Relation.getRelationByRidAndVid(relationId, relationVerId);
            if (relation == null)
                return null;
            RelationDefinition rd = new RelationDefinition();

            rd.setrelationId(relationId);
            rd.setversionID(String.valueOf(relation.getVersionIdVal()));
            rd.setrole(pcs._custToString(relation.getRoleVal()));
            // Mandatory unless the relation's flag is BooleanValTP._0.
            rd.setisMandatoryAsBoolean(!(relation.getIsMandatoryVal() == BooleanValTP._0));
            rd.setassociationType(pcs._custToString(relation.getAssociationTypeVal()));
            rd.setminimumQuantityAsInt(relation.getMinimumQuantityVal());
            rd.setmaximumQuantityAsInt(relation.getMaximumQuantityVal());
            rd.setdefaultQuantityAsInt(relation.getDefaultQuantityVal());
            rd.setisBulkAsInt(relation.getIsBulkVal() ? 1 : 0);
            rd.setDynamicProperty(pcs._createDynamicProperties(relation.getDynBillPropsVal()));

            // Check if relation is deleted
            boolean isDeleted =
                    (relation.getIsDeletedVal() == BooleanValTP.TRUE)
                            || (pcs.getRelationByKey(relationId, refParents) == null);
            rd.setisDeletedAsBoolean(isDeleted);

            // Recovery is attempted only when the relation names a selection group ID but the
            // group itself is not returned.
            String cidSG = relation.getpcSelectionGroupIDVal();
            if (cidSG != null) {
                PcSelectionGroup sg = relation.getPcSelectionGroupVal();
                if (sg != null) {
                    rd.setSelectionGroup(pcs._createSelectionGroup(sg));
                }
                else { // selection group not found, retrieve it using the AP
                    // The item used for recovery is the input item, or else the main component
                    // from refParents when that component is assigned (assignedAsInt above 0).
                    // With no item and no map, nothing is recovered.
                    ApItem itemForRetrievingSG = item;
                    ApItem main = null;
                    ErrorCodeHolder oStatusH = null;
                    if (itemForRetrievingSG == null && refParents != null) {
                        // get the main component from ref parents
                        Component mainCmp = pcs._getMainComponent(refParents);
                        if (mainCmp.getassignedAsInt() > 0) {
                            String mainItemApId = mainCmp.getAPID();
                            oStatusH = new ErrorCodeHolder();
                            // get the AP product by order action or by date
                            OmOrderAction omOA = (OmOrderAction) refParents.get("omOA");
                            if (omOA != null) {
                                itemForRetrievingSG = ApController.getItemByOA(mainItemApId, omOA, oStatusH);
                            }
                            else {
                                if (iRequiredDate == null) {
                                    iRequiredDate = DateTime.getDate();
                                }
                                itemForRetrievingSG = ApController.getItemByDate(mainItemApId, iRequiredDate, oStatusH);
                            }
                        }

                    }
                    if (itemForRetrievingSG != null) {
                        // The effective version starts at 0 and is compared with the current PC
                        // version held in VersionManager.ms_PcVersionId.
                        int effectPcVer = 0;
                        int currentPcVer = VersionManager.ms_PcVersionId;
                        // For APStateTP.AS the item's context is set to its own start date under a
                        // temporary ApContext user, to read the main item's effective PC version.
                        // The finally block resets the user even when reading throws.
                        if (itemForRetrievingSG.getVersionStateExt() == APStateTP.AS) {
                            ApContext.setUser("_createRelationDefinition");
                            try {
                                Date stDate = itemForRetrievingSG.getStartDateVal();
                                // set the AP with that date as context
                                itemForRetrievingSG.setContext(null, stDate, false);
                                // get the main of AP
                                main = itemForRetrievingSG.getMainItem();
                                // get the effective PC version
                                effectPcVer = main.getEffectivePCVerVal();
                            }
                            finally {
                                ApContext.resetUser();
                            }
                            // A group is reloaded only when the versions differ. Example: current
                            // 12 and effective 10 fetch group cidSG at version 10; equal versions
                            // leave sg null, so no group is set.
                            if (currentPcVer != effectPcVer) { // get the new SG
                                sg =
                                        (PcSelectionGroup) PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(cidSG,
                                                -2147483647, effectPcVer);
                            }
                        }
                        else if (itemForRetrievingSG.getVersionStateExt() == APStateTP.OR) {
                            // get the main item of the order action
                            main = itemForRetrievingSG.getOrderActionVal().getAPITEM_REL();
                            oStatusH = new ErrorCodeHolder();
                            // get the current main AP item
                            ApItem assignedMain = ApController.getCurrentlyAssignedItem(main.getAPId(), oStatusH);
                            if (assignedMain != null && oStatusH.getValue() == ErrorCode.successCN) {
                                // get the effective PCVer of the currently assigned item
                                effectPcVer = assignedMain.getEffectivePCVerVal();
                                 // get the new SG
                                if (currentPcVer != effectPcVer) {
                                    sg =
                                            (PcSelectionGroup) PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(
                                                    cidSG, -2147483647, effectPcVer);
                                }
                            }
                            else { // currently assigned main item not found
                                // When the currently assigned main item is not found, IlMessage
                                // 174 with its AP ID is pushed and sg stays null.
                                IlMessage msg =
                                        new IlMessage(174, " getCurrentlyAssignedItem "
                                                + main.getAPId());
                                IlSession.getSession().getMessageStack().push(msg);
                            }
                        }
                        // sg can only be non-null here through one of the reloads above, because
                        // this branch is entered only after the relation returned no group.
                        if (sg != null) { // create the dynamic SG and mark it as deleted
                            // covers the case of AS or OR and succeeded to get sg with new PCVer
                            SelectionGroup dynSg = pcs._createSelectionGroup(sg);
                            rd.setSelectionGroup(dynSg);
                            CatalogItem catI = dynSg.getCatalogItem();
                            catI.setisDeletedAsBoolean(true);
                        }
                    }
                }
            }


            return rd;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    

    /**
     * Builds an OfferDefinition whose catalog item is the parent of the relation. A version of -1
     * resolves the relation through refParents; any other version uses an exact lookup. A missing
     * relation returns null, and there is no catch block.
     */
    public OfferDefinition createOfferDefinition(CreateOfferDefinitionInput input) {
        String relationId = input.getRelationID();
        int relVerId = input.getRelationVersion();
        String oaType = input.getOaType();
        Map refParents = input.getRefParentsMap();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        Relation relationToOffer = null;

        //Get the relation of the specified version
        if (relVerId == -1)
            relationToOffer = pcs.getRelationByKey(relationId, refParents);
        else
            relationToOffer = Relation.getRelationByRidAndVid(relationId, relVerId);

        if (relationToOffer == null)
            return null;
        OfferDefinition od = new OfferDefinition();
        // Set the new attributes
        od.setCatalogItem(pcs._createCatalogItem(relationToOffer.getPARENTVal().getCIdVal(), relationToOffer
                .getPARENTVal().getVersionIdVal(), relationId, relVerId, oaType, refParents));
        return od;
    }

    /**
     * Builds one item property for each catalog property of the item, then sorts the list by
     * display order.
     */
    public List createItemProperties(CreateItemPropertiesInput input) {
        String cid = input.getCatalogID();
        int versionId = input.getCatalogVersion();
        Map values = input.getAttributeValues();
        String relationId = input.getRelationID();
        int relVersionId = input.getRelationVersion();
        String contextOAType = input.getOaType();
        Map refParents = input.getRefParentsMap();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            List properties = pcs._getProperties(cid, versionId, refParents);
            List itemProperties = new TypedList(ItemProperty.class);

            // A null property list gives an empty typed list rather than null.
            if (properties == null)
                return itemProperties;
            Iterator ip_itr = properties.iterator();
            while (ip_itr.hasNext()) {
                PcItemProperty ip = (PcItemProperty) ip_itr.next();
                // With a value map, each ID is removed from it and a missing ID gives a null
                // value, not the default. Example: values {P1:"5"} and properties P1, P2 give P1
                // "5", P2 null, and an empty map afterwards. Without a map, every property gets
                // its catalog default.
                String val = (values != null) ? (String) values.remove(ip.getpropertyId()) : ip.getDefaultValueVal();
                itemProperties.add(pcs._createItemProperty(ip, val, relationId, relVersionId, contextOAType, refParents));
            }
            // Sorting happens after every property has been added, so the returned order is
            // display order rather than catalog order.
            ProductConfigurationSort.getInstance().sortPropertiesByDisplayOrder(itemProperties);
            return itemProperties;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds the top of the tree, the DynamicProduct and its main component, from an assigned
     * product or from an offer and product catalog pair. It writes context into refParents before
     * creating the main component, then adds the root relation definition, ref links and an
     * optional add-on offer. Any failure in the chain yields null.
     */
    public DynamicProduct createNewProductMainNodes(CreateNewProductMainNodesInput input) {
        ApItem apProduct = input.getApProduct();
        String offercatalogId = input.getOfferCatalogID();
        String productCatalogId = input.getProductCatalogID();
        ActionTypeTP.ActionType oaType = input.getOaType();
        Map refParents = input.getRefParentsMap();
        Map existingTrees = input.getExistingTrees();
        Map holdDomRef = input.getHoldDomRef();
        Map holdSubRef = input.getHoldSubRef();
        String salesChannel = input.getSalesChannel();
        boolean isAdOnOffer = input.isAdOnOffer();

        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            String pdId = null;
            int pdVerId = -1;
            String cId = null;
            int cVerId = -1;
            String apId = null;
            String rootRelationId = null;
            int rootRelationVerId = -1;
            String relationToMainComponentId = null;
            int relationToMainComponentVerId = -1;
            PcProductDefinition pd = null;
            ProductOfferDefinition pod = null;
            PcCatalogItem pcMainItem = null;
            String customerId = null;
            // Either an assigned product or both catalog IDs must be present; otherwise there is
            // nothing to create.
            if ((apProduct == null) && ((offercatalogId == null) || (productCatalogId == null)))
                return null; // nothing to create
            if (apProduct != null) {
                pd = apProduct.getProductDefinition();
                pcMainItem = apProduct.getCATALOG_ITEM();

                // The product definition ID and version are taken from the product definition the
                // item returns; the definition is then looked up again by the ID and version
                // recorded on the item, and that lookup replaces pd for the later steps.
                pdId = pd.getcId();
                pdVerId = pd.getVersionIdVal();
                cId = pcMainItem.getCIdVal();

                cVerId = pcMainItem.getVersionIdVal();

                apId = apProduct.getAPId();
                ApOffer offer = apProduct.getOffer();
                // The offer definition is loaded at the version recorded on the item's offer, not
                // at the current catalog version.
                pod =
                        (ProductOfferDefinition) PcCatalogItem.getCatalogItemByCidAndVersion(offer
                                .getCatalogItemIdVal(), offer.getItemDefVerVal());
                pd =
                        (PcProductDefinition) PcCatalogItem.getCatalogItemByCidAndVersion(apProduct
                                .getProductDefinitionIdVal(), apProduct.getProductDefVerVal());
                // get the root relation of the AP product
                Relation root = apProduct.getRootRelationVal();
                rootRelationId = root.getRelationIdVal();
                rootRelationVerId = root.getVersionIdVal();
                // for AS without an order action force the root and previous relations on the AP product
                if (apProduct.getVersionStateVal() == APStateTP.AS && null == refParents.get("omOA")) {
                    apProduct.setRootRelationForced(root);
                    apProduct.setPreviousRelationForced(pd.getRelationToMainComponent());
                }
                // get the customer from the AP product
                customerId = apProduct.getCustomerIdVal();
                if (apProduct.getVersionStateVal() == APStateTP.OR) {
                    // in OR state add the order action to the context
                    if (null == refParents.get("omOA")) {
                        OmOrderAction omOa = apProduct.getOrderActionVal();
                        refParents.put("omOA", omOa);
                    }
                }

            }
            else {
                // no AP so create a product catalog item
                pd = (PcProductDefinition) pcs.getCatalogItemByKey(productCatalogId, refParents);
                pod = (ProductOfferDefinition) pcs.getCatalogItemByKey(offercatalogId, refParents);
                // The "customer" entry may hold a Customer object or a plain ID string; any other
                // type makes the cast throw.
                if (refParents.containsKey("customer")) {
                    Object obj = refParents.get("customer");
                    if (obj instanceof Customer) {
                        customerId = ((Customer) obj).getID();
                    }
                    else {
                        customerId = (String) obj;
                    }
                }
                pdId = productCatalogId;
                pdVerId = pd.getVersionIdVal();
                // The root is the relation from the offer to the product definition; if there is
                // none, the root ID stays null and its version -1.
                Relation root = pod.getRelationToProduct(pd);
                if (root != null) {
                    rootRelationId = root.getRelationIdVal();
                    rootRelationVerId = root.getVersionIdVal();
                }
                pcMainItem = pd.getMainComponent();
                cId = pcMainItem.getCIdVal();
                cVerId = pcMainItem.getVersionIdVal();
            }

            Relation relToMainComponent = pd.getRelationToMainComponent();
            //while we are here also get the relationId and verId of the relation between the product definition and the main component 
            relationToMainComponentId = relToMainComponent.getRelationIdVal();
            relationToMainComponentVerId = relToMainComponent.getVersionIdVal();
            // Stored under "relToMC" before the product and main component are built, so helpers
            // reading refParents can find it.
            refParents.put("relToMC", relToMainComponent);
            DynamicProduct product =
                    pcs._createDynamicProduct(pdId, pdVerId, apId, rootRelationId, rootRelationVerId, Utils
                            .strCast(oaType), customerId, apProduct, null, salesChannel, refParents);
            if (product == null)
                return null;
            // The same product object is stored under both "Product" and "MainComponent", together
            // with the order action type under "oaType".
            refParents.put("Product", product);
            refParents.put("MainComponent", product);
            refParents.put("oaType", oaType); 

            // When the hook asks for the last PC version, only the main component's version is
            // replaced by the current global version; the product definition keeps its own.
            if (OmHooks.isUseLastPCVersion(oaType)) {
                cVerId = VersionManager.ms_PcVersionId;
            }

            // Created with isMain true and no offer, with property values taken from the assigned
            // product, and with its start date as the required date when there is one.
            Component mainComponent =
                    pcs._createComponent(cId, cVerId, apId, product, relationToMainComponentId,
                            relationToMainComponentVerId, refParents, pcs._getItemPropertyValues(apProduct), true, null,
                            (apProduct == null) ? null : apProduct.getStartDateVal());
            if (mainComponent == null)
                return null;

            product.setRelationDefinition(pcs._createRelationDefinition(rootRelationId, rootRelationVerId));

            // The product's relation ID is the root relation, which is null when no root relation
            // was found.
            product.setrelationID(rootRelationId); 

            // add ref links
            pcs._setRefLinks(product, apProduct, existingTrees, holdDomRef, holdSubRef, refParents);
            // if adOn offer was selected
            if (isAdOnOffer && pod != null) {
                mainComponent.setAdOnOfferDefinition(pcs._createAdOnOfferDefinition(pod.getCIdVal(), pod
                        .getVersionIdVal(), refParents));
            }
            return product;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Turns the item's attachments into Attachment objects; a null or empty list gives an empty
     * typed list. There is no catch block.
     */
    public TypedList createProductAttachments(ApItem item) {
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        List elements = item.getAttachments();
        Iterator itr;
        TypedList collection;
        collection = new TypedList(Attachment.class);
        if (elements == null || elements.isEmpty())
            return collection;
        itr = elements.iterator();
        while (itr.hasNext()) {
            OmAttachment element = (OmAttachment) itr.next();
            Attachment newObj = new Attachment();
            newObj.setname(element.getNameVal());
            newObj.setpurpose(pcs._custCodeToString(element.getpurpose()));
            newObj.setreference(element.getReferenceVal());

            collection.add(newObj);
        }

        return collection;
    }


    /**
     * Turns the item's remarks into Remark objects with text, modification date and type code; a
     * null or empty list gives an empty typed list.
     */
    public TypedList createProductRemark(ApItem item) {
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        List elements = item.getREMARKs();
        Iterator itr;
        TypedList collection;
        collection = new TypedList(Remark.class);
        if (elements == null || elements.isEmpty())
            return collection;
        itr = elements.iterator();
        while (itr.hasNext()) {
            OmRemark element = (OmRemark) itr.next();
            Remark newObj = new Remark();
            newObj.setremarkText(element.getremDescription());
            newObj.setlastModificationDateAsDate(element.getLastModificationVal());
            newObj.setremarkType(pcs._custCodeToString(element.getTypeVal()));
            collection.add(newObj);
        }

        return collection;
    }


    /**
     * Turns the catalog item's documents into Document objects, each with quantity 1 and the
     * current context language; a null or empty list gives an empty typed list.
     */
    public List createDocuments(PcCatalogItem pcItem) {
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            TypedList collection = new TypedList(Document.class);
            List elements = pcItem.getDOCUMENTsVal();
            if (elements == null || elements.isEmpty())
                return collection;
            Iterator itr = elements.iterator();
            while (itr.hasNext()) {
                PcDocument element = (PcDocument) itr.next();
                Document newObj = new Document();

                newObj.sethyperLink(element.getHyperlinkVal());
                newObj.settype(element.getTypeVal());
                newObj.setdocumentId(element.getdocumentId());
                newObj.setdocumentPurpose(pcs._custCodeToString(element.getDocumentPurposeVal()));
                newObj.setquantityAsInt(1);
                newObj.setlanguage(pcs._custCodeToString(pcs.contextLanguage.get()));
                newObj.setisURLAsBoolean(element.getIsUrlVal());

                collection.add(newObj);
            }
            return collection;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds ItemDetails for an assigned item. The first installation date comes from the first
     * version, or from the first cancelled version when there is no first version. Sub-status
     * fields are set only when a sub-status exists, and the installation address comes from the
     * item's main item.
     */
    public ItemDetails createItemDetails(ApItem item) {
        ItemDetails idt = new ItemDetails();
        ApVersion apVersion;
        apVersion =
                (item.getFirstVersion() != null) ? item.getFirstVersion() : item.getFirstVersionFromCancelled();
        idt.setFirstInstallationDateAsDate(apVersion.getStartDateVal());
        idt.setItemStatusCode(ProductConfigurationServices.getInstance()._custCodeToString(item.getItemStatusVal()));
        idt.setItemStatus(item.getItemStatusVal().getDecode(IlSession.getSession().getLocale()));
        if (item.getItemSubStatusVal() != null) {
            idt.setItemSubStatusCode(ProductConfigurationServices.getInstance()._custCodeToString(item
                    .getItemSubStatusVal()));
            idt.setItemSubStatus(item.getItemSubStatusVal().getDecode(IlSession.getSession().getLocale()));
        }
        idt.setinstallationAddressId(item.getMainItem().getinstallationAddressId());
        idt.setsiteId(item.getSiteIDVal());
        idt.setstartDateAsDate(item.getStartDateVal());
        idt.setendDateAsDate(item.getEndDateVal());
        return idt;
    }

    /**
     * ItemDetails for an item that is not assigned yet: the given status with its locale decode,
     * valid from now until DateTime.getMaxTime.
     */
    public ItemDetails createItemDetails(APStatusTP.APStatus status) {
        ItemDetails idt = new ItemDetails();
        idt.setItemStatusCode(status.getCode());
        idt.setItemStatus(status.getDecode(IlSession.getSession().getLocale()));
        idt.setstartDateAsDate(DateTime.getDate());
        idt.setendDateAsDate(DateTime.getMaxTime());
        return idt;
    }


    /**
     * Builds a Domain with data type and domain type codes and their decodes in the session
     * locale. The default value is reformatted only for DdsDataTypeTP.DT, and the valid values are
     * added.
     */
    public Domain createDomain(PcItemProperty ip) {
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

        try {
            Domain dm = new Domain();
            DdsDynamicDomain dd = ip.getDYNAMIC_DOMAINVal();
            DdsDataTypeTP.DdsDataType dataType = dd.getDataTypeVal();
            dm.setdomainName(ip.getDomainNameVal());
            dm.setdataTypeCode(pcs._custToString(dataType));
            // The decode is looked up from the code just stored, so the code and its decode always
            // come from the same value.
            dm.setdataType(DdsDataTypeTP.def.findByCode(dm.getdataTypeCode()).getDecode(IlSession
                    .getSession().getLocale()));
            dm.setdomainTypeCode(pcs._custToString(dd.getDomainTypeVal()));
            dm.setdomainType(DomainTypeTP.def.findByCode(dm.getdomainTypeCode()).getDecode(IlSession
                    .getSession().getLocale()));
            String defValue = dd.getDefaultValueVal();
            if (defValue != null && !defValue.equals("") && (dataType == DdsDataTypeTP.DT))
                defValue = pcs._convertDateToGUIFormat(defValue);
            dm.setdefaultValue(defValue);
            dm.setdataSizeAsInt(dd.getDataSizeVal());
            dm.setValidValue((TypedCollection) pcs._createValidValues(dd));

            return dm;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Builds the valid values of a domain in their stored order, then for DomainTypeTP.DI domains
     * re-sorts them: DdsDataTypeTP.CH by GUI decode text and DdsDataTypeTP.NU by integer code. A
     * null domain or one with no values gives an empty list.
     */
    public List createValidValues(DdsDynamicDomain dd) {
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            List vvs = new TypedList(ValidValue.class);
            if (dd == null || dd.getDdsValues().isEmpty())
                return vvs;
            Iterator vv_itr = dd.getDdsValues().iterator();
            while (vv_itr.hasNext()) {
                DdsValue dv = (DdsValue) vv_itr.next();
                vvs.add(pcs._createValidValue(dv));
            }
            if (dd.getdomainType() == DomainTypeTP.DI) {
                Object[] array = vvs.toArray();
                if (dd.getdataType() == DdsDataTypeTP.CH) {
                    // Text order by GUI decode, so "Blue" comes before "Red"; a null decode throws
                    // and ends in the catch block.
                    Arrays.sort(array, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            ValidValue v1 = (ValidValue) o1;
                            ValidValue v2 = (ValidValue) o2;
                            String decode1 = v1.getdecodeForGui();
                            String decode2 = v2.getdecodeForGui();
                            return decode1.compareTo(decode2);
                        }
                    });

                }
                else if (dd.getdataType() == DdsDataTypeTP.NU) {
                    // Numeric order by code: codes "10", "9", "100" sort as 9, 10, 100, where text
                    // order would give "10", "100", "9". A non-numeric code makes parseInt throw,
                    // and the whole list becomes null.
                    Arrays.sort(array, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            ValidValue v1 = (ValidValue) o1;
                            ValidValue v2 = (ValidValue) o2;
                            int code1 = Integer.parseInt(v1.getcode());
                            int code2 = Integer.parseInt(v2.getcode());
                            return code1 - code2;
                        }
                    });
                }
                // The list is cleared and refilled because the sort ran on an array copy; for
                // other data types of a DomainTypeTP.DI domain the same order is written back.
                vvs.clear();
                for (int i = 0; i < array.length; i++) {
                    vvs.add(array[i]);

                }
            }
            return vvs;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Copies one domain value's code, minimum and maximum, and takes its GUI decode in the context
     * language.
     */
    public ValidValue createValidValue(DdsValue dv) {
        ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
        try {
            ValidValue vv = new ValidValue();
            vv.setcode(dv.getCodeVal());
            vv.setminAsDouble(dv.getMinVal());
            vv.setmaxAsDouble(dv.getMaxVal());
            vv.setdecodeForGui(dv.getDecode(ExternalSystemTypeTP.GUI,
                    (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(pcs._custCodeToString(pcs.contextLanguage.get()))));
            return vv;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

}

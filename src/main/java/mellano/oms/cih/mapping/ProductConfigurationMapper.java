/*
 * Converts a negotiated product's rule tree (RuleTreeNode, Component, PricePlan, ChargeInfo) into
 * external AvailableProduct and ImplementedProduct trees, and writes an ImplementedProduct sent
 * back by a caller onto that rule tree. The outbound path builds the available tree first, then an
 * implemented tree that points into it, then adds restricted actions and top-level totals and
 * prunes unsellable availables. The inbound path validates recursively, pushing IlMessage objects
 * on the session stack, and only mutates nodes, price plans, charges and children when validation
 * passes. Results depend on the sales channel, on DataMapper map-context flags, and on the
 * activeStatuses list held by the singleton.
 */
package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.services.caching.CachingService;
import mellano.oms.ics.MappingContext;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.IcsBaseRequest;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.enums.caching.CachingMode;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import mellano.epi.util.ListSet;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.RelationsParameters;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferRelationDescriptionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogOfferRelationRoleRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.ProcessInstance;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.util.Arrays;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeDetails;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.apcore.ApContext;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.VersionManager;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.invoicing.lib.ExternalRecord;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import mellano.epi.domains.EncodedStringType;
import mellano.oms.apcore.rule_services.om.ProductConfigurationSort;
import mellano.oms.infra.Domain;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;
import java.util.Set;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.omsinterface.RelationDefinition;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import java.util.HashSet;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.ValidValue;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeNameRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttributeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.pc.PcExpressionHolder;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.domains.OverrideReasonTP;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOneTimeChargeDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import com.mellano.cih.services.oms.rvt.enums.ProductConfigurationAvailableActionRVT;
import java.util.Locale;
import mellano.oms.apcore.rule_services.om.CreateItemServices;
import mellano.oms.cih.mapping.npc.CatalogCIHCache;
import mellano.oms.cih.mapping.npc.CreateAvailableTree;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;

/**
 * Product Configuration Mapper
 *
 */
public class ProductConfigurationMapper
{
    /**
     * Lazily created singleton. Callers should reach the mapper through getInstance, because that
     * is the only place activeStatuses is filled, and doCreateExternalComponent reads that list
     * for every child component it considers.
     */
    private static ProductConfigurationMapper instance;

    //active statuses
    private List<APStatusTP.APStatus> activeStatuses = null;

    /**
     * Get the only instance of ProductConfigurationMapper
     *
     * @return the only instance of ProductConfigurationMapper
     */
    public static synchronized ProductConfigurationMapper getInstance()
    {
        // The method is synchronized, so only one thread can build the instance and its status
        // list. A second caller waits and then receives the same object with the list already
        // complete.
        if (instance == null)
        {
            instance = (ProductConfigurationMapper)Factory.CreateAnon(ProductConfigurationMapper.class);
            // The status list is filled before the instance is published. It starts with AC, and
            // OmHooks may append more statuses. Only child nodes whose item status is in this list
            // become child ImplementedProducts.
            instance.activeStatuses = new ArrayList<APStatusTP.APStatus>();
            instance.activeStatuses.add(APStatusTP.AC);
            OmHooks.getInstance()._mGetAdditionalActiveStatuses(instance.activeStatuses); 
        }
        return instance;
    }
  
    /**
     * Create an ImplementedProduct from a NegotiatedProduct
     *
     * @param negProd NegotiatedProduct
     * @param activity Activity containing the product negotiation context
     * @return a ImplementedProduct
     */
    public ImplementedProduct createExternalProductConfigurationTree(NegotiatedProduct negProd, 
                                                                     ProductConfigurationActivity activity,
                                                                     OrderingContext ordContext)
    {
        // Activity overload: it derives the configuration context from the activity and passes no
        // previous product. As a result no previous-price totals are attached to the price plans.
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        return createExternalProductConfigurationTree(negProd, null, prodConfCtx, ordContext);
    }

    /**
     * Create an ImplementedProduct from a NegotiatedProduct
     *
     * @param negProd NegotiatedProduct
     * @return a ImplementedProduct
     */
    public ImplementedProduct createExternalProductConfigurationTree(NegotiatedProduct negProd, 
                                                                     NegotiatedProduct prevNegProd, 
                                                                     ProductConfigurationContext prodConfCtx, 
                                                                     OrderingContext ordContext)
    {
        // The arguments are bundled into the input object without migratedItems, so the built tree
        // gets no migrate ReplaceOfferInfo from that map.
        ExternalProductConfigurationTreeInput input = new ExternalProductConfigurationTreeInput(negProd, prevNegProd, prodConfCtx, ordContext); 
        return createExternalProductConfigurationTree(input);
    }

    /**
     * Parameter object for createExternalProductConfigurationTree. Only negProd is required.
     * prevNegProd supplies previous price-plan totals, and migratedItems adds migrate info to
     * components and price plans.
     */
    public static class ExternalProductConfigurationTreeInput 
    {
        private NegotiatedProduct negProd;
        private NegotiatedProduct prevNegProd;
        private ProductConfigurationContext prodConfCtx;
        private OrderingContext ordContext;
        
        
        /**
         * Keyed by AP item ID. setMigrateInfoForComponent and setMigrateInfoForPP look up
         * component AP IDs, migratedFrom IDs, moved-to IDs and price plan AP IDs here.
         */
        private Map<String, MigrateInfo> migratedItems;

        public Map<String, MigrateInfo> getMigratedItems()
        {
            return migratedItems;
        }
        public void setMigratedItems(Map<String, MigrateInfo> migratedItems)
        {
            this.migratedItems = migratedItems;
        }

        public NegotiatedProduct getNegProd()
        {
            return negProd;
        }
        public void setNegProd(NegotiatedProduct negProd)
        {
            this.negProd = negProd;
        }

        public OrderingContext getOrdContext()
        {
            return ordContext;
        }
        public void setOrdContext(OrderingContext ordContext)
        {
            this.ordContext = ordContext;
        }

        public ProductConfigurationContext getProdConfCtx()
        {
            return prodConfCtx;
        }
        public void setProdConfCtx(ProductConfigurationContext prodConfCtx)
        {
            this.prodConfCtx = prodConfCtx;
        }


        public NegotiatedProduct getPrevNegProd()
        {
            return prevNegProd;
        }

        public void setPrevNegProd(NegotiatedProduct prevNegProd)
        {
            this.prevNegProd = prevNegProd;
        }

        /**
         * Four-argument form: migratedItems stays null, so no migrate info is produced.
         */
        public ExternalProductConfigurationTreeInput(NegotiatedProduct negProd,
                NegotiatedProduct prevNegProd, ProductConfigurationContext prodConfCtx,
                OrderingContext ordContext)
        {
            super();
            this.negProd = negProd;
            this.prevNegProd = prevNegProd;
            this.prodConfCtx = prodConfCtx;
            this.ordContext = ordContext;
        }
        
        /**
         * Full form, used when migrate information about replaced offer items must appear on the
         * implemented tree.
         */
        public ExternalProductConfigurationTreeInput(NegotiatedProduct negProd,
                NegotiatedProduct prevNegProd, ProductConfigurationContext prodConfCtx,
                OrderingContext ordContext, Map<String, MigrateInfo> migratedItems)
        {
            super();
            this.negProd = negProd;
            this.prevNegProd = prevNegProd;
            this.prodConfCtx = prodConfCtx;
            this.ordContext = ordContext;
            this.migratedItems = migratedItems;
        }
    }

    /**
     * The order of steps matters. The available tree is built first because every
     * ImplementedProduct references its AvailableProduct. Restricted actions and replace-offer
     * data need the finished implemented tree. The top-level catalog product must be on the
     * available root before updateSpecialAvailablesRecursively runs.
     */
    public ImplementedProduct createExternalProductConfigurationTree(ExternalProductConfigurationTreeInput input)
    {
        NegotiatedProduct negProd = input.getNegProd();
        NegotiatedProduct prevNegProd = input.getPrevNegProd();
        ProductConfigurationContext prodConfCtx = input.getProdConfCtx();
        OrderingContext ordContext = input.getOrdContext();
        Map<String, MigrateInfo> migratedItems = input.getMigratedItems();
        

        // The root node's product node must be a DynamicProduct, as the cast below requires. The
        // previous root is only used to match children by AP ID for previous totals.
        RuleTreeNode mainItem = negProd.getProductRoot();
        RuleTreeNode prevMainItem = null;
        if (prevNegProd != null)
        {
            prevMainItem = prevNegProd.getProductRoot();
        }
        DynamicProduct dynProd = (DynamicProduct)mainItem.getProductNode();
        
        // Whether price plans, one-time charges and deposits are produced is decided once per call
        // from the session's sales channel.
        boolean doCreatePricePlans = doCreatePricingInformation();
        // The available tree mirrors the catalog structure under the root component. The
        // implemented tree built next attaches to it, and it may add missing child availables
        // while doing so.
        AvailableProduct availProd = createAvailableProductTree(dynProd, prodConfCtx, doCreatePricePlans);
        // A null parent marks this as the root, which later selects setImplementedDisplayInfo4Main
        // instead of the per-child display computation.
        ImplementedProductTreeInput implProdTreeInput = new ImplementedProductTreeInput(mainItem, prevMainItem, availProd, null, prodConfCtx);
        implProdTreeInput.setMigratedItems(migratedItems);
        ImplementedProduct implProd = createImplementedProductTree(implProdTreeInput);

        // Calculate restricted actions
        OmOrderAction currentOrderAction = negProd.getTargetOrderAction();
        // Restricted actions are computed per node from item status and recursed to children
        // matched by temporary ID. This needs the target order action for the suspend check.
        updateRestrictedActions(mainItem, implProd, currentOrderAction);
        // [START] Replace Offer
        ApItem apItem = mainItem.getItemVal();
        // Replace-offer information is only derived for items whose version state is OR.
        if (apItem != null && apItem.getVersionStateVal() == APStateTP.OR)
        {
            setReplaceOfferOperOnProduct(apItem, implProd);
        }
        // [END] Replace Offer 
        
        ImplementedTopLevelProductDetails implTopLevel = createImplTopLevel(negProd, prodConfCtx);
        // Top-level details carry totals, currency, catalog versions, quantity position and charge
        // overrides.
        implProd.setImplementedTopLevelProductDetails(implTopLevel);
        // AvailableProduct should know its topLevel product so special available product could be calculated
        availProd.setTopLevelCatalogProduct(implTopLevel.getCatalogProduct());
        // This prunes deleted or unsellable children from the available tree and disables the
        // parent's display when any child is pruned or locked.
        updateSpecialAvailablesRecursively(availProd);
        
        // Strips catalog parameters from the implemented product according to the ordering
        // context's caching mode, after the tree is complete.
        removeOrderingCatalogProductParams(ordContext, implProd);

        // Clear the rule messages of the negotiated product
        negProd.setRuleMessages(Collections.EMPTY_LIST);
   
        // Returns the populated implemented tree; the negotiated product's rule messages have just
        // been replaced by an empty list.
        return implProd;
    }

    /*
     * [START] Replace Offer
     */
    /**
     * Set ReplaceOfferOper on the implemented product.
     * Calculation currently handled on server.
     *
     * @param apItem ApItem used to deduce whether it was created as child of OR
     * @param implProd ImplementedProduct to which the calculation results should be put on 
     */
    protected void setReplaceOfferOperOnProduct(ApItem apItem, ImplementedProduct implProd)
    {
        // The flag comes from the map context and defaults to true when absent.
        Boolean isMigrateModeSupported = (Boolean)DataMapper.getMapContext("isMigrateSupported");
        if(isMigrateModeSupported == null)
        {
            isMigrateModeSupported = Boolean.TRUE;
        }
        
        // The operation is derived from the item's order action. Later checks override earlier
        // ones: FP is set first and can be replaced by PR, PC or PP.
        OmOrderAction oa = apItem.getOrderActionVal();
        ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
        
        // Pending future order action when migrate mode is not supported
        if(!isMigrateModeSupported && apItem.getService_Misc().hasPendingFutureOA())
        {
            roOper = ReplaceOfferOperTP.FP;
        }
        
        // Does apItem have PartOfRO on its OaName?
        if (oa.isPartOfReplaceOffer())
        {
            roOper = ReplaceOfferOperTP.PR;
        }
        // Is apItem created as a result of a cease OA?
        else if (OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal()))
        {
            roOper = ReplaceOfferOperTP.PC;
        }
        // Is apItem packaged as a part of the pending sub-tree?
        // Product in the pending sub-tree of the offer for replacement
        // with a future provide OA
        else if (!apItem.getSubTreeCreatedVal() || !isMigrateModeSupported && OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()))
        {
            roOper = ReplaceOfferOperTP.PP;
        }
        
       
        // When no case applies, the product's existing ReplaceOfferInfo is left untouched.
        if (roOper != null)
        {  
            ReplaceOfferInfo replaceOfferInfo = ReplaceOfferMapper.createReplaceOfferInfo(roOper);
            implProd.setReplaceOfferInfo(replaceOfferInfo);
        }
    }
    /*
     * [END] Replace Offer
     */
    public void removeOrderingCatalogProductParams(OrderingContext ordContext, ImplementedProduct implProd)
    {
        // Flags by caching mode: no context or no mode gives NO_CACHING; full catalog gives
        // OPC_DETAILS; None gives NO_CACHING. Any other mode passes an empty flag list.
        List<String> flags = new ArrayList<String>();
        if (ordContext == null || ordContext.getCachingMode() == null)
        {
            // if the ordering context is not set then do not cache anything
            flags.add("NO_CACHING");
        }
        else
        {
            CachingMode chMode = ordContext.getCachingMode();
            if(chMode.equals(CachingMode.CachingModeFullCatalog))
            {
                flags.add("OPC_DETAILS");
            }
            else if(chMode.equals(CachingMode.CachingModeNone))
            {
                flags.add("NO_CACHING");
            }
        }
        // CachingService removes catalog parameters from implProd according to the chosen flags.
        CachingService.getInstance().removeOrderingCatalogProductParameters(implProd, flags);
    }

    /**
     * Validate implemented product and if succeed update items and order actions in
     * the rule tree node tree to reflect the new product instance after a negotiation activity
     *
     * @param negProd NegotiatedProduct
     * @param mainItemIP Implemented Product that was selected in the UI
     * @param activity activity containing the product negotiation context
     * @return true if the operation succeeded; otherwise, it return false
     */
    public boolean validateImplementedProductAndUpdateRuleTreeNode(NegotiatedProduct negProd, 
                                                                   ImplementedProduct mainItemIP,  
                                                                   ProductConfigurationActivity activity) throws InvalidUsageException
    {
        // Activity overload: it resolves the configuration context through
        // ProductConfigurationContextMapper and delegates.
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        return validateImplementedProductAndUpdateRuleTreeNode(negProd, mainItemIP, prodConfCtx);
    }
    
    /**
     * Validate the input ImplementedProduct and if succeed update items and order actions in the ApItem tree to
     * reflect the new product instance after a negotiation activity
     *
     * @param negProd NegotiatedProduct
     * @param mainItemIP main item ImplementedProduct
     * @param prodConfCtx product configuration context
     * @return Boolean
     */
    public boolean validateImplementedProductAndUpdateRuleTreeNode(NegotiatedProduct negProd, 
                                                                   ImplementedProduct mainItemIP, 
                                                                   ProductConfigurationContext prodConfCtx) 
                                                                   throws InvalidUsageException
    {
        // Validation runs before any mutation. The rule tree is changed only when the whole sent
        // tree validates, so a rejected request leaves the nodes as they were.
        boolean res;
        // RuleTreeNodeline object to operate on
        RuleTreeNode mainItemRTN = negProd.getProductRoot();
        // List of rule messages to hold the result of validation
        List<RuleMessage> ruleMessageList;  
        // Rule messages are cleared first, so a failed validation leaves null rather than stale
        // messages from an earlier call.
        negProd.setRuleMessages(null);
        
        // validate input ImplementedProduct with recursion setId containing entity IDs so it will be
        // set on updated apItems.
        res = validateInputImplementedProductRecursively(mainItemRTN, mainItemIP);
        
        // The order action is taken from the root node before updating. It may be null, which the
        // quote-flag step below checks.
        OmOrderAction oa = mainItemRTN.getOrderActionVal();
        
        /* update RuleorderActionRefLine and and Items in the ApItem tree */
        if (res)
        {
            // Every message on the session stack is converted, including any pushed during
            // validation, so warnings raised there reach the negotiated product.
            ruleMessageList = new ArrayList<RuleMessage>();
            // include the rule message created in current service call
            IlMessageStack messageStuck = (IlMessageStack)IlSession.getSession().getIlMessageStack();
            Iterator it = messageStuck.getMessages().iterator();
            while (it.hasNext())
            {
                IlMessage msg = (IlMessage)it.next();
                RuleMessage rm = ProductConfigurationServices.getInstance()._createNewRuleMessage(msg);
                ruleMessageList.add(rm);
            }
            negProd.setRuleMessages(ruleMessageList);
              
            try
            {
                // updateRuleTreeNode may set rules-updated and prices-updated to false while it
                // applies attributes, price plans, overrides and children.
                updateRuleTreeNode(mainItemRTN, mainItemIP, prodConfCtx, negProd);
                // When an override changed a price, the prices-updated flag is false, and the
                // order action is told its current quote is stale.
                if (!negProd.isPricesUpdated() && oa != null)
                {
                    oa.setisCurrentQuoteUpdated(false);
                }
            }
            catch (Exception e)
            {
                // Any exception turns into a false result. Changes already applied to the tree
                // before the exception are not undone by this method.
                return false;
            }
        }
        return res;
    }

    /**
     * Every offer is checked even after a failure, so all problems are pushed on the message stack
     * in one pass. The result is false if any check failed.
     */
    public boolean validateImplementedOfferArray(ImplementedOffer[] parselectedOffers)
    {
        boolean resultInd = true;
        IlMessage msg = null;
        // The activity comes from the session and is cast to SelectOffersAndProducts; the lookups
        // below read its negotiated offers.
        SelectOffersAndProducts activity = (SelectOffersAndProducts)IlSession.getSession().getActivityVal();

        for (int i = 0; i < parselectedOffers.length; i++)
        {
            String apOfferID = null;
            ImplementedOffer impOffer = parselectedOffers[i];

            /* Checkes that impOffer refers to an existing Negotiated Offer */
            NegotiatedOffer negOffer = null;
            if (impOffer.getAssignedOfferID() != null)
            {
                // An existing offer is found by the master ID of its assigned offer ID. A new
                // offer is found by temporary ID.
                apOfferID = EntityIDBaseAssist.getOMSMasterId(impOffer.getAssignedOfferID());
                if (apOfferID != null && apOfferID.length() > 0)
                {
                    negOffer = getNegotiatedOfferByApID(apOfferID, activity);
                }
            }
            else
            {
                negOffer = getNegotiatedOfferByTemporaryID(impOffer.getTemporaryID(), activity);
            }

            OrderingCatalogOfferID catOffID = impOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
            String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(catOffID);
            String offerVID = OPCEntityIDBaseAssist.getOPCVersion(catOffID);
            // A missing version is passed as -Integer.MAX_VALUE, the same placeholder used for
            // product and relation lookups elsewhere in this class.
            int intOfferVer = (offerVID != null) ? Integer.parseInt(offerVID) : -2147483647;
            PcCatalogItem pcCatalogItemOffer = PcCatalogItem.getCatalogItemByCidAndVersion(offerCID, intOfferVer);
            ProductOfferDefinition pcOffer = null;

            // The catalog item must exist and be of type OF; otherwise the offer's products are
            // not checked.
            if (pcCatalogItemOffer == null || pcCatalogItemOffer.getItemTypeVal() != CatalogItemTypeTP.OF)
            {
                msg = new IlMessage(1000043, offerCID);
                IlSession.getSession().getMessageStack().push(msg);
                resultInd = false;
            }
            else
            {
                pcOffer = (ProductOfferDefinition)pcCatalogItemOffer;
                String offerName = pcOffer.getNameForGUIVal();

                /*
                 * Determine the customer ID used for the eligibility check.
                 */
                String customerId = null;
                // The customer comes from the activity's order, but in an ICS session the
                // request's customer replaces it.
                if (activity != null)
                    customerId = activity.getorderActionRef().getorder().getCustomerIdVal();

                if (IlSession.getSession().isIcsSession()) //ICS
                {
                    MappingContext context = (MappingContext) IlSession.getSession().getMappingContext();
                    Service service = context.getService();
                    IcsBaseRequest request = ((IcsBaseRequest) service.getRequestElement());
                    customerId = request.getCustomer().getID();
                }

                /*
                 * Eligibility and sellability are checked only for offers without an assigned ID
                 */
                if (apOfferID == null)
                {
                    boolean isEligible = validateOfferEligibility(pcOffer, customerId);
                    if (!isEligible)
                    {
                        // ICS sessions get a message carrying the customer ID and the offer name,
                        // while other sessions get one carrying only the GUI name.
                        if (IlSession.getSession().isIcsSession()) //ICS
                        {
                            msg = new IlMessage(3055, customerId, pcOffer.getnameForGUI());
                            IlSession.getSession().getMessageStack().push(msg);
                            resultInd = false;
                            continue;
                        }
                        msg = new IlMessage(1000044, offerName);
                        IlSession.getSession().getMessageStack().push(msg);
                        resultInd = false;
                        continue;
                    }

                    // Sellability passes when the offer is salable today or the order mode is RA.
                    boolean isSellable = validateOfferSellability(pcOffer, activity);
                    if (!isSellable)
                    {
                        msg = new IlMessage(236, offerName);
                        IlSession.getSession().getMessageStack().push(msg);
                        resultInd = false;
                        continue;
                    }
                }

                ImplementedProduct[] impProductArray = impOffer.getChildImplementedProducts();
                // An offer with no child products fails and skips the product and quantity checks.
                if (impProductArray.length == 0)
                {
                    msg = new IlMessage(709, offerName);
                    IlSession.getSession().getMessageStack().push(msg);
                    resultInd = false;
                }
                else
                {
                    // When the activity has no matching offer, a transient NegotiatedOffer is
                    // built only for counting. It is not added to the activity.
                    if (negOffer == null)
                    {
                        negOffer = new NegotiatedOffer();
                        negOffer.setPcOffer(pcOffer);
                        negOffer.setTemporaryID(impOffer.getTemporaryID());
                        if (apOfferID != null)
                        {
                            ErrorCodeHolder statusH = new ErrorCodeHolder(null);
                            // The assigned offer is loaded at the maximum time and must be an OF
                            // item; otherwise the offer is skipped with a message.
                            ApItem apOffer = ApController.getItemByDate(apOfferID, DateTime.getMaxTime(), statusH);
                            if (statusH.value != ErrorCode.successCN || apOffer == null || apOffer.getCatalogItem().getitemType() != CatalogItemTypeTP.OF)
                            {
                                msg = new IlMessage(1000193, apOfferID);
                                IlSession.getSession().getMessageStack().push(msg);
                                resultInd = false;
                                continue;
                            }
                            negOffer.setApOffer((ApOffer)apOffer);
                            negOffer.setOfferApID(apOfferID);
                        }

                    }

                    /* calculate number of products under each negotiated offer */
                    Map<Relation, Integer> productToQuantityHashMap = initProductQuantityByRelationMap(negOffer);

                    /* Checks all implemented products under offer */
                    boolean areProductsValid = validateImplementedProductArray(impProductArray, negOffer, pcOffer, productToQuantityHashMap);

                    /* Checks that numbers of products are within Min,Max range */
                    boolean areRangesValid = validateProductsQuantityInRange(productToQuantityHashMap);
                    // The product checks and the range checks both run before their results are
                    // combined, so both sets of messages are pushed.
                    if (!areProductsValid || !areRangesValid)
                        resultInd = false;
                }
            }
        }
        return resultInd;
    }

    /**
     * handle negotiated products removed from the implemented offer.
     *
     * @param negOffer
     * @param removedNegotiatedProductsTmpIDs
     * @param activity
     */
    public void handleRemovedProducts(NegotiatedOffer negOffer, Collection<String> removedNegotiatedProductsTmpIDs, Activity activity)
    {

        // The iterator's remove is used, so products can be dropped from the offer while looping.
        for (Iterator<NegotiatedProduct> it = negOffer.getProducts().iterator(); it.hasNext();)
        {
            NegotiatedProduct negProd = it.next();

            // Products are matched by the temporary ID of their root node against the removed IDs.
            if (removedNegotiatedProductsTmpIDs.contains(negProd.getProductRoot().getTemporaryID()))
            {
                // handle pending actions
                if (negProd.getProductRoot().getItemVal() != null)
                {
                    // Only products that already have an item have their target order action
                    // queued for cancellation; new products are simply dropped.
                    List<ProcessObject> pr2remove = activity.getProcessObjectsToCancel();
                    if (pr2remove == null)
                        pr2remove = new ArrayList<ProcessObject>();

                    pr2remove.add(negProd.getTargetOrderAction());
                    // The list is written back because it may have been created here when the
                    // activity had none.
                    activity.setProcessObjectsToCancel(pr2remove);
                }

                it.remove();
            }
        }

    }

    /**
     * Get NegotiatedOffer from Activity list by Temporary Offer ID
     *
     * @param temporaryID temporary ID
     * @param activity SelectOffersAndProducts Activity
     *
     * @return NegotiatedOffer
     *
     */
    protected NegotiatedOffer getNegotiatedOfferByTemporaryID(String temporaryID, SelectOffersAndProducts activity)
    {
        // Null inputs yield null. Otherwise the first offer whose temporary ID matches is
        // returned.
        if (temporaryID == null || activity == null)
            return null;

        Iterator iterNegoOffer = activity.getNegotiatedOffers().iterator();
        while (iterNegoOffer.hasNext())
        {
            NegotiatedOffer negOffer = (NegotiatedOffer)iterNegoOffer.next();
            if (temporaryID.equals(negOffer.getTemporaryID()))
            {
                return negOffer;
            }
        }
        return null;
    }

    /**
     * Walks the component tree depth first and fills both maps keyed by catalog product ID and
     * catalog relation ID. A repeated ID overwrites the earlier entry.
     */
    public void createOrderingCatalogProductsAndRelations(Component component, HashMap orderingCatalogProducts, HashMap orderingCatalogRelations, 
                                                             boolean doCreatePricePlans)
    {
        // Attributes and invisible attributes are always included here, regardless of the sales
        // channel.
        OrderingCatalogProduct catProd = createOrderingCatalogProduct(component, doCreatePricePlans, true, true);
        OrderingCatalogRelation catRelation = createOrderingCatalogRelation(component);
        orderingCatalogProducts.put(catProd.getCatalogProductID(), catProd);
        orderingCatalogRelations.put(catRelation.getCatalogRelationID(), catRelation);
        Iterator it = component.getComponent().iterator();
        while (it.hasNext())
        {
            Component subComp = (Component)it.next();
            subComp.getCatalogItem().getDisplayView();
            // Only repository components are descended into. Their subtrees are added to the same
            // two maps.
            if (ProductConfigurationServices.isRepositoryComponent(subComp))
            {
                createOrderingCatalogProductsAndRelations(subComp, orderingCatalogProducts, orderingCatalogRelations, doCreatePricePlans);
            }
        }
    }


/**
 * This class is responsible for mapping Catalog Product offer relationship-tree
 * to the Catalog Product View objects that are used to represent the
 * relationship-tree.
 */

	/**
	 * Acts as a factory method to create StepInstance for New Product according
	 * to the passed Implemented Product.
	 * 
	 * @param implProd
	 * @param delegateStepInst
	 * @return the new step instance
	 */
	public StepInstance createStepInstanceForNewProduct(ImplementedProduct implProd, StepInstance delegateStepInst) {
		// The delegate step's data object supplies the order action header that serves as the
		// template for the new step.
		OrderingProcessInstanceDataObject delegateProcInstDO = (OrderingProcessInstanceDataObject) delegateStepInst
				.getProcessInstance().getProcessDataObject();
		OrderActionHeader orderActionHeader = delegateProcInstDO.getOrderActionHeader();

		StepInstance stepInst = new StepInstance();
		ProcessInstance procInst = new ProcessInstance();
		OrderingProcessInstanceDataObject procInstDO = new OrderingProcessInstanceDataObject();

		AssignedProductHeader assProdHeader = new AssignedProductHeader();

		// The assigned product header is filled from the top-level details: the offer and product
		// catalog IDs and names, plus assigned and service IDs.
		OrderingCatalogProduct catProd = implProd.getImplementedTopLevelProductDetails().getCatalogProduct();
		ImplementedOffer implOffer = implProd.getImplementedTopLevelProductDetails().getImplementedOffer();
		OrderingCatalogOffer catOffer = implOffer.getAvailableOffer().getCatalogOffer();

		assProdHeader.setCatalogOfferID(catOffer.getCatalogOfferID());
		assProdHeader.setCatalogOfferName(catOffer.getCatalogOfferDetails().getName());
		assProdHeader.setTopLevel(true);
		assProdHeader.setTopLevelCatalogID(catProd.getCatalogProductID());
		assProdHeader.setName(catProd.getCatalogProductDetails().getCatalogProductName());
		assProdHeader.setAssignedOfferID(implOffer.getAssignedOfferID());
		assProdHeader.setAssignedProductID(implProd.getAssignedProductID());
		assProdHeader.setServiceID(implProd.getServiceID());

		procInstDO.setAssignedProductHeader(assProdHeader);

		// clone the order action header without its ID and rebuild its user actions
		OrderActionHeader clonedOA = (OrderActionHeader) orderActionHeader.clone();
		// The clone gets a new array of the same length, filled below with new
		// OrderActionUserAction objects. Changing allowed flags therefore does not alter the
		// delegate header's user actions.
		clonedOA.setAvailableUserActions(new OrderActionUserAction[orderActionHeader.getAvailableUserActions().length]);
		// The ID is cleared so the cloned header does not point at the delegate's order action.
		clonedOA.setOrderActionID(null);
		// Mandatory is read from the product's relation in the offer and decides whether CA is
		// allowed.
		boolean isMandatoryInOffer = implProd.getAvailableProduct().getCatalogRelation().getCatalogRelationDetails()
				.isMandatory();

		for (int index = 0; index < orderActionHeader.getAvailableUserActions().length; index++) {
			OrderActionUserAction newOAUserAction = new OrderActionUserAction();
			OrderActionUserAction originalOAUserAction = orderActionHeader.getAvailableUserActions(index);

			newOAUserAction.setAction(originalOAUserAction.getAction());
			newOAUserAction.setMultipleAllowed(originalOAUserAction.isMultipleAllowed());

			// Rules by action code: CA is allowed only for non-mandatory products, CO is always
			// allowed, and any other action copies the original flag. Example: a mandatory product
			// with CA originally allowed ends with CA disallowed.
			String valStr = newOAUserAction.getAction().getValueAsString();
			// if product is mandatory - CA is not supported.
			if (valStr.equals(OrderActionOperationTP.CA.getCode())) {
				newOAUserAction.setAllowed(!isMandatoryInOffer);
			} else if (valStr.equals(OrderActionOperationTP.CO.getCode())) {
				newOAUserAction.setAllowed(true);
			} else {
				newOAUserAction.setAllowed(originalOAUserAction.isAllowed());
			}

			clonedOA.setAvailableUserActions(index, newOAUserAction);
		}

		procInstDO.setOrderActionHeader(clonedOA);
		procInst.setProcessDataObject(procInstDO);

		// The new process instance takes its stages from the delegate's process instance, and the
		// step is created active.
		procInst.setStages(delegateStepInst.getProcessInstance().getStages());
		stepInst.setProcessInstance(procInst);
		stepInst.setActive(true);

		return (stepInst);
	}

	/**
	 * Acts as a factory method to create NegotiatedOffer according to the
	 * passed ImplementedOffer.
	 * 
	 * @param implOffer
	 * @param activity
	 * @return the new negotiated offer
	 * @throws InvalidUsageException
	 */
	public NegotiatedOffer createNegotiatedOfferByImplementedOffer(ImplementedOffer implOffer,
			SelectOffersAndProducts activity) throws InvalidUsageException {

		// The offer joins the activity's list before the assigned offer is checked. If the
		// InvalidUsageException below is thrown, the offer stays in the list.
		NegotiatedOffer negOffer = new NegotiatedOffer();
		activity.getNegotiatedOffers().add(negOffer);

		// base tempID
		negOffer.setTemporaryID(implOffer.getTemporaryID());

		// get current pcOffer
		OrderingCatalogOffer catOffer = implOffer.getAvailableOffer().getCatalogOffer();
		OrderingCatalogOfferID catOffID = catOffer.getCatalogOfferID();

		// The catalog item key is the OMS master ID of the catalog offer ID. The result is cast to
		// ProductOfferDefinition without a type check.
		String offerCID = EntityIDBaseAssist.getOMSMasterId(catOffID);

		ProductOfferDefinition pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(offerCID);

		negOffer.setPcOffer(pcOffer);

		// get assigned offer ID if existing
		AssignedOfferID assOffID = implOffer.getAssignedOfferID();

		// With an assigned offer ID, the existing offer is loaded at the maximum time and must be
		// of type OF; otherwise an InvalidUsageException is thrown.
		if (assOffID != null) {
			// get corresponding apOffer
			String apID = EntityIDBaseAssist.getOMSMasterId(assOffID);
			ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
			// load existing apOffer structure
			ApItem apOffer = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);

			if (apOffer == null || oStatus.value != ErrorCode.successCN
					|| apOffer.getCatalogItem().getItemTypeVal() != CatalogItemTypeTP.OF) {
				throw new InvalidUsageException("Invalid ap id of offer used for add product to offer"); //$NON-NLS-1$
			}

			negOffer.setApOffer((ApOffer) apOffer);
			negOffer.setOfferApID(apOffer.getAPId());

			// update offer totals unless the activity is in OPO mode
			if (activity.getActivityMode() != AHModeTP.OPO) {
				// Totals from the offer's products that are not part of the activity are added,
				// except when the activity mode is OPO.
				activity.updateOfferTotalsFromProductsNotInActivity(negOffer);
			}
		}
		return negOffer;
	}

	/**
	 * Build AvailableProduct tree - the requirement is to create the minimal
	 * AvailableProduct tree from the PC product tree
	 * @param rootRelation - from.
	 * @param includeExpired
	 * @return The CIH AvailableProduct tree.
	 */
	public AvailableProduct createCatalogProductConfigurationTreeFromRootRelation(Relation rootRelation,
			boolean includeExpired) {
		// Only a PR child produces a tree; for any other item type null is returned.
		IlSession session = IlSession.getSession();
		PcCatalogItem childItem = rootRelation.getCHILD();
		AvailableProduct availProd = null;
		if (childItem.getitemType() == CatalogItemTypeTP.PR) {

			PcProductDefinition prodDef = (PcProductDefinition) childItem;
			// Map only the top level here, the rest is built by
			// createAvailableProductSubItemRec
			OrderingCatalogProduct topLevel = new OrderingCatalogProduct();
			// Only the top-level product is mapped here; the second overload fills the catalog
			// product, charges and children.
			DataMapper.map(session, prodDef, topLevel);

			OrderingCatalogRelation catRel = new OrderingCatalogRelation();
			DataMapper.map(session, rootRelation, catRel);

			availProd = new AvailableProduct();
			availProd.setTopLevelCatalogProduct(topLevel);
			availProd.setCatalogRelation(catRel);
			// The available product ID is the root relation's ID, which is what
			// addComponent2Parent and the comparator look up later.
			availProd.setAvailableProductID(rootRelation.getRelationIdVal());

			createCatalogProductConfigurationTreeFromRootRelation(availProd, rootRelation, includeExpired);
		}
		return availProd;
	}

	/**
	 * Build AvailableProduct tree - the requirement is to create the minimal
	 * AvailableProduct tree from the PC product tree.
	 * 
	 * @param availProd
	 *            - to.
	 * @param rootRelation
	 *            - from.
	 */
	public void createCatalogProductConfigurationTreeFromRootRelation(AvailableProduct availProd,
			Relation rootRelation, boolean includeExpired) {

		// Price plans (PP) and one-time charges (CC) hanging directly under the product are
		// collected first and later merged with those of the main component.
		ArrayList<OrderingCatalogPricing> pricePlans = new ArrayList<OrderingCatalogPricing>();
		ArrayList<OrderingCatalogOneTimeCharge> chargeCodes = new ArrayList<OrderingCatalogOneTimeCharge>();

		// The visibility policy comes from the sales channel; it decides whether invisible price
		// plans are kept.
		boolean doRetrieveInvisible = doRetrieveInvisible();

		PcProductDefinition pcProduct = (PcProductDefinition) rootRelation.getCHILDVal();

		RelationsParameters relationsParameters = new RelationsParameters();
		relationsParameters.setRootRelation(rootRelation);
		List subRelations;
		// The relations parameters carry the root relation and are shared with the recursive
		// component builder, which also updates their previous relation.
		subRelations = pcProduct.getRelevantSubRelations(relationsParameters);

		Iterator itr_rel = subRelations.iterator();
		while (itr_rel.hasNext()) {
			Relation relOfItem = (Relation) itr_rel.next();
			PcCatalogItem item = relOfItem.getCHILDVal();

			// Unless expired items are requested, anything not valid on the SL date context is
			// skipped.
			if (!includeExpired) {
				if (!item.isValidOnDate(DateContextTP.SL, null)) {
					continue;
				}
			}
			if (item.getItemTypeVal() == CatalogItemTypeTP.PP) {
				PcPricePlan pricePlan = (PcPricePlan) item;
				if (!doRetrieveInvisible) {
					if (!pricePlan.getisVisible()) {
						continue;
					}
				}
				// The relation to a price plan or charge code is cast to ChargeRelation, because
				// the pricing and charge mappers need it.
				OrderingCatalogPricing catalogPricing = createOrderingCatalogPricing(pricePlan,
						(ChargeRelation) relOfItem);
				pricePlans.add(catalogPricing);
			} else if (item.getItemTypeVal() == CatalogItemTypeTP.CC) {
				PcChargeCode chargeCode = (PcChargeCode) item;
				OrderingCatalogOneTimeCharge catalogOneTimeCharge = createOrderingCatalogOneTimeCharge(chargeCode,
						(ChargeRelation) relOfItem);
				chargeCodes.add(catalogOneTimeCharge);
			}
		}

		// The main component's subtree is built recursively. Its catalog product and children
		// become the root's, so the main component has no node of its own.
		AvailableProduct availMainItem = createAvailableProductSubItemRec(availProd,
				pcProduct.getRelationToMainComponent(), relationsParameters, includeExpired);
		availMainItem.getCatalogProduct().getCatalogProductDetails();

		// Product-level entries come first, then those of the main component. Example: one
		// product-level plan and two component plans give the array [product plan, component plan
		// 1, component plan 2].
		OrderingCatalogPricing[] mainCmpPPs = availMainItem.getCatalogPricings();
		if (mainCmpPPs != null && mainCmpPPs.length > 0) {
			pricePlans.addAll(Arrays.asList(mainCmpPPs));
		}
		OrderingCatalogOneTimeCharge[] mainCmpOCs = availMainItem.getCatalogOneTimeCharges();
		if (mainCmpOCs != null && mainCmpOCs.length > 0) {
			chargeCodes.addAll(Arrays.asList(mainCmpOCs));
		}

		availMainItem.setCatalogPricings(pricePlans.toArray(new OrderingCatalogPricing[pricePlans.size()]));
		availMainItem.setCatalogOneTimeCharges(chargeCodes.toArray(new OrderingCatalogOneTimeCharge[chargeCodes.size()]));

		// Only the main component's catalog product and children are copied to the root. The
		// merged pricing arrays stay on availMainItem.
		availProd.setCatalogProduct(availMainItem.getCatalogProduct());
		availProd.setChildAvailableProducts(availMainItem.getChildAvailableProducts());

		// the children now belong to the root, so point their parent to it
		AvailableProduct[] childAvailableProducts = availProd.getChildAvailableProducts();
		// Each direct child is pointed at the root. The recursive builder passes this same root as
		// the parent argument at every depth.
		if (childAvailableProducts != null) {
			for (AvailableProduct product : childAvailableProducts) {
				product.setParent(availProd);
			}
		}
	}

	/**
	 * @param pcOffer
	 * @return offer relation represented by respective map
	 */
	public Map<String, OrderingCatalogOfferRelation> createOfferRelations(ProductOfferDefinition pcOffer) {

		// relation Map
        Map<String, OrderingCatalogOfferRelation> offerRelsByRelID = new HashMap<String, OrderingCatalogOfferRelation>();
        // One OrderingCatalogOfferRelation is kept per relation ID, with a parallel map collecting
        // the target offer IDs for that relation across all roles.
        Map<String, List<OrderingCatalogOfferID>> relatedOffersByRelID = new HashMap<String, List<OrderingCatalogOfferID>>();
        Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> offerRelations = pcOffer.mapPcOfferToOffersByRoles();

        // The outer loop is per role. The same relation ID can appear under several roles and then
        // accumulates targets from each.
        for (List<PcOfferToOffers> relsList : offerRelations.values()) {

            for (PcOfferToOffers rel : relsList) {
                String relID = rel.getrelationID();
                OrderingCatalogOfferRelation offerRel = offerRelsByRelID.get(relID);

                // if not found in the new map --> add the relation
                if (offerRel == null) {
                    int relVer = rel.getversionID();
                    offerRel = new OrderingCatalogOfferRelation();

                    OrderingCatalogOfferRelationID offerRelID = new OrderingCatalogOfferRelationID();
                    // setting the master id
                    OPCEntityIDBaseAssist.setOPCMasterID(offerRelID, relID, String.valueOf(relVer));
                    offerRel.setRelationID(offerRelID);

                    OrderingCatalogOfferRelationDetails offerRelDetails = new OrderingCatalogOfferRelationDetails();
                    offerRelDetails.setDescription(new OrderingCatalogOfferRelationDescriptionRVT(relID, rel
                            .getDescTextByPurposeAndLang(null, null)));
                    offerRelDetails.setRole(new OrderingCatalogOfferRelationRoleRVT(rel.getrelationRole().getCode(), rel
                            .getrelationRole().getDecode(IlSession.getSession().getLocale())));
                    offerRel.setRelationDetails(offerRelDetails);

                    offerRelsByRelID.put(relID, offerRel);

                }

                // handle related offer ids
                List<OrderingCatalogOfferID> relatedOffers = relatedOffersByRelID.get(relID);
                if (relatedOffers == null) {
                    relatedOffers = new ArrayList<OrderingCatalogOfferID>();
                    relatedOffersByRelID.put(relID, relatedOffers);
                }
                OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
                // Target offer IDs carry only the target's catalog ID, not a version. A target
                // listed twice is added twice.
                EntityIDBaseAssist.setOMSMasterId(catOfferID, rel.gettargetOfferCID());
                relatedOffers.add(catOfferID);
            }

            // update each relation with its related offer ids
            for (Map.Entry<String, OrderingCatalogOfferRelation> entry : offerRelsByRelID.entrySet()) {
                String relID = entry.getKey();
                OrderingCatalogOfferRelation cihOfferRel = entry.getValue();
                List<OrderingCatalogOfferID> relatedOffers = relatedOffersByRelID.get(relID);
                cihOfferRel.getRelationDetails().setRelatedOfferIDs(
                        relatedOffers.toArray(new OrderingCatalogOfferID[relatedOffers.size()]));
            }

        }
        // The result is keyed by relation ID; map order is not meaningful.
        return offerRelsByRelID;
	}

	/**
	 * Builds the AvailableProduct of a component and, recursively, of its
	 * sub components, with their price plans and one time charges.
	 * 
	 * @param parent
	 *            - to.
	 * @param relation
	 *            - relation to the item in pcTree (parsed PcItem)
	 * @param relationsParameters
	 * @param includeExpired
	 * @return AvailableProduct
	 */
	protected AvailableProduct createAvailableProductSubItemRec(AvailableProduct parent, Relation relation,
			RelationsParameters relationsParameters, boolean includeExpired) {

		// Builds one component level: CO children recurse, PP children become pricings, CC
		// children become one-time charges. The component's own AvailableProduct is built only if
		// it is a CO and valid or expired items are allowed; otherwise null is returned.
		AvailableProduct availProd = null;
		ArrayList<AvailableProduct> components = new ArrayList<AvailableProduct>();
		ArrayList<OrderingCatalogPricing> pricePlans = new ArrayList<OrderingCatalogPricing>();
		ArrayList<OrderingCatalogOneTimeCharge> chargeCodes = new ArrayList<OrderingCatalogOneTimeCharge>();

		IlSession session = IlSession.getSession();
		boolean doRetrieveInvisible = doRetrieveInvisible();

		CompositeCatalogItem catalogItem = (CompositeCatalogItem) relation.getCHILDVal();
		// The previous relation is set before this level's sub relations are fetched. Recursive
		// calls overwrite it, but this level's list has already been computed by then.
		relationsParameters.setPreviousRelation(relation);
		ListSet subItems = catalogItem.getRelevantSubRelations(relationsParameters);
		// Sub relations are filtered to the association types listed in
		// ImplementedProductMapper.associationTypeCN.
		catalogItem.filterRelsByAssociationTypes(subItems, ImplementedProductMapper.associationTypeCN);
		Iterator itr_rel = subItems.iterator();
		while (itr_rel.hasNext()) {
			Relation relOfItem = (Relation) itr_rel.next();
			PcCatalogItem item = relOfItem.getCHILDVal();

			if (!includeExpired) {
				if (!item.isValidOnDate(DateContextTP.SL, null)) {
					continue;
				}
			}

			// Recursion happens before this level is finished, so the child list follows the
			// relation order returned by the catalog.
			if (item.getItemTypeVal() == CatalogItemTypeTP.CO) {

				// Recurrence call
				AvailableProduct subProduct = createAvailableProductSubItemRec(parent, relOfItem, relationsParameters,
						includeExpired);
				components.add(subProduct);
			} else if (item.getItemTypeVal() == CatalogItemTypeTP.PP) {
				PcPricePlan pricePlan = (PcPricePlan) item;
				if (!doRetrieveInvisible) {
					if (!pricePlan.getisVisible()) {
						continue;
					}
				}
				OrderingCatalogPricing catalogPricing = createOrderingCatalogPricing(pricePlan,
						(ChargeRelation) relOfItem);
				pricePlans.add(catalogPricing);
			} else if (item.getItemTypeVal() == CatalogItemTypeTP.CC) {
				PcChargeCode chargeCode = (PcChargeCode) item;
				OrderingCatalogOneTimeCharge catalogOneTimeCharge = createOrderingCatalogOneTimeCharge(chargeCode,
						(ChargeRelation) relOfItem);
				chargeCodes.add(catalogOneTimeCharge);
			}
		}

		// set the current pcItem component to base structures
		if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.CO
				&& (includeExpired || catalogItem.isValidOnDate(DateContextTP.SL, null))) {

			OrderingCatalogProduct catalogProduct = new OrderingCatalogProduct();
			DataMapper.map(session, catalogItem, catalogProduct);

			OrderingCatalogRelation catRel = new OrderingCatalogRelation();
			DataMapper.map(session, relation, catRel);

			availProd = new AvailableProduct();
			availProd.setCatalogProduct(catalogProduct);
			availProd.setCatalogRelation(catRel);
			// The ID is the relation ID to this component, matching what
			// getSuitableAvailableProductUnderParent and the comparator expect.
			availProd.setAvailableProductID(relation.getRelationIdVal());
			// The recursion hands the parent argument down unchanged, so nested components receive
			// the same parent as their ancestors.
			availProd.setParent(parent);

			availProd.getCatalogProduct().getCatalogProductDetails();

			// The arrays are built from what survived the expiry and visibility filters; empty
			// lists give empty arrays, never null.
			availProd.setCatalogPricings(pricePlans.toArray(new OrderingCatalogPricing[pricePlans.size()]));
			availProd.setCatalogOneTimeCharges(chargeCodes.toArray(new OrderingCatalogOneTimeCharge[chargeCodes.size()]));
			availProd.setChildAvailableProducts(components.toArray(new AvailableProduct[components.size()]));

		}
		return availProd;
	}

	/**
	 * Two-step mapping: the charge relation is mapped onto the pricing object, then the price plan
	 * onto its details.
	 */
	protected OrderingCatalogPricing createOrderingCatalogPricing(PcPricePlan pricePlan, ChargeRelation chargeRelation) {
		IlSession session = IlSession.getSession();
		OrderingCatalogPricing catalogPricing = new OrderingCatalogPricing();
		DataMapper.map(session, chargeRelation, catalogPricing);
		DataMapper.map(session, pricePlan, catalogPricing.getCatalogPricingDetails());
		return catalogPricing;
	}

	/**
	 * The details object is created and attached first, then the charge relation is mapped onto
	 * the outer object.
	 */
	public OrderingCatalogOneTimeCharge createOrderingCatalogOneTimeCharge(PcChargeCode pcChargeCode,
			ChargeRelation chargeRelation) {
		IlSession session = IlSession.getSession();
		OrderingCatalogOneTimeCharge catalogOneTimeCharge = new OrderingCatalogOneTimeCharge();
		OrderingCatalogOneTimeChargeDetails catalogOneTimeChargeDetails = new OrderingCatalogOneTimeChargeDetails();
		DataMapper.map(session, pcChargeCode, catalogOneTimeChargeDetails);
		catalogOneTimeCharge.setCatalogOneTimeChargeDetails(catalogOneTimeChargeDetails);
		DataMapper.map(session, chargeRelation, catalogOneTimeCharge);
		return catalogOneTimeCharge;
	}

    protected ImplementedProduct createImplementedProductTree(RuleTreeNode treeNode, AvailableProduct availProd,
            ImplementedProduct parent, ProductConfigurationActivity activity) {
        // Activity overload: it resolves the context and passes no previous node, so no previous
        // totals are produced.
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance()
                .getProductNegotiationContextFromActivity(activity);
        return createImplementedProductTree(treeNode, null, availProd, parent, prodConfCtx);
    }
    protected ImplementedProduct createImplementedProductTree(RuleTreeNode treeNode, RuleTreeNode prevTreeNode,
            AvailableProduct availProd, ImplementedProduct parent, ProductConfigurationContext prodConfCtx) {
        // The arguments are wrapped so the recursion can pass one mutable input object.
        ImplementedProductTreeInput input =
            new ImplementedProductTreeInput(treeNode, prevTreeNode, availProd, parent, prodConfCtx);
        return createImplementedProductTree(input);
    }
    
    /*
     * 
     * This inner class wraps the argument for method: createImplementedProductTree(...)
     * 
     */
    public class ImplementedProductTreeInput {
    	/**
    	 * The fields are reassigned while the tree is built: createSubTreeForChildren points them
    	 * at each child and restores them after the child returns. This is a non-static inner
    	 * class, so each instance belongs to a mapper instance.
    	 */
    	private RuleTreeNode              treeNode;
        private RuleTreeNode              prevTreeNode;
        private AvailableProduct          availProd;
        private ImplementedProduct        parent;
        private ProductConfigurationContext prodConfCtx;
        private Map<String, MigrateInfo>  migratedItems;
        
		public AvailableProduct getAvailProd() {
			return availProd;
		}
		public void setAvailProd(AvailableProduct availProd) {
			this.availProd = availProd;
		}
		public Map<String, MigrateInfo> getMigratedItems() {
			return migratedItems;
		}
		public void setMigratedItems(Map<String, MigrateInfo> migratedItems) {
			this.migratedItems = migratedItems;
		}
		public ImplementedProduct getParent() {
			return parent;
		}
		public void setParent(ImplementedProduct parent) {
			this.parent = parent;
		}
		public RuleTreeNode getPrevTreeNode() {
			return prevTreeNode;
		}
		public void setPrevTreeNode(RuleTreeNode prevTreeNode) {
			this.prevTreeNode = prevTreeNode;
		}
		public ProductConfigurationContext getProdConfCtx() {
			return prodConfCtx;
		}
		public void setProdConfCtx(ProductConfigurationContext prodConfCtx) {
			this.prodConfCtx = prodConfCtx;
		}
		public RuleTreeNode getTreeNode() {
			return treeNode;
		}
		public void setTreeNode(RuleTreeNode treeNode) {
			this.treeNode = treeNode;
		}
		
		public ImplementedProductTreeInput(RuleTreeNode treeNode,
				RuleTreeNode prevTreeNode, AvailableProduct availProd,
				ImplementedProduct parent,
				ProductConfigurationContext prodConfCtx) {
			super();
			this.treeNode = treeNode;
			this.prevTreeNode = prevTreeNode;
			this.availProd = availProd;
			this.parent = parent;
			this.prodConfCtx = prodConfCtx;
		}
        
    }
    
    /**
     * Builds one implemented node, then its children through the same input object. The input's
     * parent is set to this node before the children are walked.
     */
    protected ImplementedProduct createImplementedProductTree(ImplementedProductTreeInput input) {
    	
    	RuleTreeNode treeNode = input.getTreeNode();
    	AvailableProduct availProd = input.getAvailProd();
    	ImplementedProduct parent = input.getParent();
    	
    	Map<String, MigrateInfo> migratedItems = input.getMigratedItems();
    	
        Component component = treeNode.getProductNode();
        final boolean doRetrieveInvisible = doRetrieveInvisible();
        // Basic mapping sets action NONE, the mapped component fields, the available product, the
        // parent, the temporary ID and the new-in-OA flag.
        ImplementedProduct implProd = basicCreateImplProd(treeNode, availProd, parent);
        
        // Migrate info runs first. It always sets ReplaceOfferInfo, possibly to null, so the RM
        // check below only fills it when it is still null.
        if (migratedItems != null){
        	setMigrateInfoForComponent(implProd, component, migratedItems);
        }
        
        // An RM action on the component yields an RM ReplaceOfferInfo unless migrate info already
        // provided one.
        if (component.getaction() != null && implProd.getReplaceOfferInfo() == null ){
	        if (ActionGroups.isActionMatch( component.getaction(), ItemActionTP.RM))
	        	implProd.setReplaceOfferInfo(ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.RM));
        }
        
        // Map-context flags: mapAttributes defaults to true, and mapTopLevelOnly defaults to
        // false.
        Boolean mapAttributes = (Boolean)DataMapper.getMapContext("mapAttributes");
        if (mapAttributes==null) mapAttributes = true;
        
        
        Boolean mapTopLevelOnly = (Boolean)DataMapper.getMapContext("mapTopLevelOnly");
        if (mapTopLevelOnly==null) mapTopLevelOnly = false;
        
        // Attributes are mapped only when requested and the call is not top-level only. Otherwise
        // an empty array is set, never null.
        final boolean doRetrieveAttributes = mapAttributes && !mapTopLevelOnly; 
        if (doRetrieveAttributes){        
        	implProd.setImplementedAttributes(createImplementedAttributes(implProd, availProd, component, doRetrieveInvisible));
        }
        else{
        	implProd.setImplementedAttributes(new ImplementedAttribute[0]);
        }
        
        List<ImplementedProduct> subImplProdList = new ArrayList<ImplementedProduct>();
        List<ImplementedPricingReference> subPricePlanList = new ArrayList<ImplementedPricingReference>();
        List<ImplementedProduct> deletedSubImplProdList = new ArrayList<ImplementedProduct>();
        if (!mapTopLevelOnly){
	        List<RuleTreeNode> childNodes = treeNode.getChildrenLinks();
	        // implProd becomes the parent of the children
	        input.setParent(implProd);
	        // Children are matched with the previous tree by AP ID. Component and price plan
	        // results go to separate lists.
	        createSubTreeForChildren(childNodes, subImplProdList, subPricePlanList, input, doRetrieveInvisible);
	        
	        // Create deleted items hierarchy
	        if ((treeNode.getDeletedChildrenLinks() != null)) {
	        	List<RuleTreeNode> deletedChilNodes = treeNode.getDeletedChildrenLinks();
	        	// Deleted child nodes build a separate removed-children list, but their price
	        	// plans go into the same pricing list as the live ones.
	        	createSubTreeForChildren(deletedChilNodes, deletedSubImplProdList, subPricePlanList, input, doRetrieveInvisible);
	        }
        }
        
        // Set implemented one time charges of the current level
        if (!mapTopLevelOnly && doCreateExternalOneTimeCharges()){
			// One-time charges of this level are grouped by catalog ID, with context charge infos
			// excluded.
			ImplementedOneTimeCharge[] charges = createImplementedOneTimeCharges(component);
			implProd.setImplementedOneTimeCharges(charges);         
        }
        
        // Set implemented Deposit from current level
        if (!mapTopLevelOnly && doCreateExternalDeposit()){
        	TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
			// Deposits fill the total amount object passed in; it keeps its initial values when
			// the component has no deposits.
			CalculatedDeposit[] deposits = createImplementedDeposits(treeNode, totalDepositAmount);
			implProd.setCalculatedDeposits(deposits);   
			implProd.setTotalDepositAmount(totalDepositAmount);
        }
        
        //Set deleted items hierarchy 
        ImplementedProduct[] deletedSubImplProducts = new ImplementedProduct[deletedSubImplProdList.size()];
        deletedSubImplProdList.toArray(deletedSubImplProducts);
        // Arrays are always set, empty rather than null, so later loops over children and pricings
        // can index them directly.
        implProd.setRemovedChildImplementedProducts(deletedSubImplProducts);
        
        ImplementedProduct[] implementedProductArr = new ImplementedProduct[subImplProdList.size()];
        subImplProdList.toArray(implementedProductArr);
        implProd.setChildImplementedProducts(implementedProductArr);
        ImplementedPricingReference[] implementedPricingReferenceArr = new ImplementedPricingReference[subPricePlanList.size()];
        subPricePlanList.toArray(implementedPricingReferenceArr);
        implProd.setImplementedPricings(implementedPricingReferenceArr);
        // The root takes display info from the available tree; non-root nodes recompute it for
        // their children when rules changed it.
        if (parent == null) {
        	setImplementedDisplayInfo4Main(implProd);
        }
        else if (!mapTopLevelOnly){
        	setImplementedDisplayInfo4Children(implProd, component, availProd);
        }
        return implProd;
	}

    protected void createSubTreeForChildren(List<RuleTreeNode> childNodes,
			List<ImplementedProduct> subImplProdList,
			List<ImplementedPricingReference> subPricePlanList,
			ImplementedProductTreeInput input,
			boolean doRetrieveInvisible
			) {

    	
		// Input's parent, previous node, available product and tree node describe the level being
		// filled, and are restored after each child.
		ImplementedProduct implProd = input.getParent();
		RuleTreeNode prevTreeNode = input.getPrevTreeNode();
		AvailableProduct availProd = input.getAvailProd();
		RuleTreeNode treeNode = input.getTreeNode();
		Map<String, MigrateInfo> migratedItems = input.getMigratedItems();
		
		for (RuleTreeNode subTreeNode : childNodes) {
		    // The previous counterpart is found by AP ID. New items without an AP ID get no
		    // counterpart and so no previous totals.
		    RuleTreeNode prevSubTreeNode = getCoordinatedSubcomponent(prevTreeNode, subTreeNode);
		    // Components must pass visibility and active-status filtering; charge info and other
		    // node kinds are ignored.
		    if (subTreeNode.isComponent() && doCreateExternalComponent(subTreeNode, doRetrieveInvisible)) {
		        input.setTreeNode(subTreeNode);
		        input.setPrevTreeNode(prevSubTreeNode);
		        ImplementedProduct childImplPrd = createChildImplementedProduct(input, doRetrieveInvisible);
		        /*
		         * restoring back the original argument objects, to be reassigned with new coordinated nodes of the next subTreeNode iteration
		         * * note,  availProd was reassigned inside call of createChildImplementedProduct()
		         */
		        input.setAvailProd(availProd);
		        input.setParent(implProd);
		        input.setTreeNode(treeNode);
		        input.setPrevTreeNode(prevTreeNode);
		        
		        if (childImplPrd != null)
		            subImplProdList.add(childImplPrd);
		    }
		    else if (subTreeNode.isPricePlan() && doCreateExternalPricePlan(subTreeNode, doRetrieveInvisible)) {
		    	// Pricing references use the parent's available pricings, plus previous totals
		    	// when a counterpart exists.
		    	ImplementedPricingReference subImplPP = createImplementedPricing(subTreeNode, prevSubTreeNode, implProd);
		    	// Migrate info for a price plan is only computed when a migrate map was supplied.
		    	if (migratedItems != null){
		    		PricePlan pp = subTreeNode.getPricePlanNode();
		    		setMigrateInfoForPP(subImplPP, pp, migratedItems);
		    	}
		    	subPricePlanList.add(subImplPP);
		    }
		}
	}
	
	protected void setImplementedDisplayInfo4Children(ImplementedProduct implProd, Component component, AvailableProduct availProd) {
	    // Display info is keyed by relation ID, the same value used as each child's available
	    // product ID.
	    HashMap<String, OrderingProductDisplayInformation> childrenDisplayInfoMap = getProductDisplayInfo4Children(component, availProd);
	    OrderingProductDisplayInformation[] childProductsDisplayInformation = 
	        childrenDisplayInfoMap.values().toArray(new OrderingProductDisplayInformation[childrenDisplayInfoMap.size()]);
	    implProd.setChildProductsDisplayInformation(childProductsDisplayInformation);
	    ImplementedProduct[] childImplementedProductsArr = implProd.getChildImplementedProducts();
	    for (int i=0;i<childImplementedProductsArr.length;i++) {
	    	ImplementedProduct childImpl = childImplementedProductsArr[i];
	        // A child whose relation has no entry in the map gets null display info.
	        String childAvailableProductID = childImpl.getAvailableProduct().getAvailableProductID();
	        OrderingProductDisplayInformation childDisplayInfo = childrenDisplayInfoMap.get(childAvailableProductID);
	        childImpl.setProductDisplayInformation(childDisplayInfo);
	    }
	}

	protected void setMigrateInfoForPP(ImplementedPricingReference subImplPP,
			PricePlan pp, Map<String, MigrateInfo> migratedItems) {
		// A price plan gets MI when its AP ID is in the migrate map or it records a migratedFrom
		// item.
		if(((pp.getapID() != null) && migratedItems.containsKey(pp.getapID())) || pp.getmigratedFrom() != null){
			ReplaceOfferInfo roInfo = ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.MI);
			subImplPP.setReplaceOfferInfo(roInfo);
		}
	}
	
	// creates ImplementedProduct for a child from RuleTreeNode; returns null for hidden or repository components
    protected ImplementedProduct createChildImplementedProduct(ImplementedProductTreeInput input, boolean doRetrieveInvisible) {

    	// Returns null for an invisible component when invisible items are not retrieved, and for
    	// a repository component.
    	RuleTreeNode subTreeNode = input.getTreeNode();
        Component subComp = subTreeNode.getProductNode();
        
        DisplayView dv = (DisplayView) subComp.getCatalogItem().getDisplayView();
        if ((doRetrieveInvisible || "True".equals(dv.getvisible())) && !ProductConfigurationServices.isRepositoryComponent(subComp)) {
            AvailableProduct availProd = input.getAvailProd();
            ProductConfigurationContext prodConfCtx = input.getProdConfCtx();
            // Matching uses relation ID only; the version argument is not compared by the helper.
            AvailableProduct subAvail = getSuitableAvailableProductUnderParent(availProd, subComp.getrelationID(), subComp.getRelationDefinition().getversionID());
            if (subAvail == null) {
                // A missing child available is built and inserted, and the parent's children are
                // re-sorted with availableProductComparator. The available tree grows to match the
                // implemented tree.
                subAvail = createAvailableProductTree(subComp, prodConfCtx, doCreatePricingInformation());
                // add the new subAvail to the parent's children, kept sorted by availableProductComparator
                AvailableProduct[] availableProductArr = availProd.getChildAvailableProducts();
                List<AvailableProduct> childAvailProdList = new ArrayList<AvailableProduct>(Arrays.asList(availableProductArr));
                childAvailProdList.add(subAvail);
                availableProductArr = childAvailProdList.toArray(new AvailableProduct[childAvailProdList.size()]);
                Arrays.sort(availableProductArr, availableProductComparator);
                availProd.setChildAvailableProducts(availableProductArr);
            }
            
            // The input now points at the child's available product; the caller restores the
            // parent's afterwards.
            input.setAvailProd(subAvail);
            return createImplementedProductTree(input);
        }
        return null;
    }
    
    protected ImplementedAttribute[] createImplementedAttributes(ImplementedProduct implProd, AvailableProduct availProd, Component component, boolean doRetrieveInvisible) {
        // Only visible properties are included unless invisible retrieval is on. Each attribute is
        // linked to its catalog attribute by property ID.
        List<ImplementedAttribute> attributeList = new ArrayList<ImplementedAttribute>();
        for (Iterator it = component.getItemProperty().iterator(); it.hasNext();) {
            ItemProperty itemProp = (ItemProperty)it.next();
            PropertyDefinitionDisplayView dv = (PropertyDefinitionDisplayView) itemProp.getPropertyDefinition().getPropertyDefinitionDisplayView();
            if (doRetrieveInvisible || "True".equals(dv.getvisible())){
            	ImplementedAttribute implAttr = createImplementedAttribute(itemProp, availProd);
            	attributeList.add(implAttr);
            }
        }
        return (ImplementedAttribute[])attributeList.toArray(new ImplementedAttribute[attributeList.size()]);
    }
    
	protected void setMigrateInfoForComponent(ImplementedProduct implProd, Component component, Map<String, MigrateInfo> migratedItems){
		// Cases: the component's own AP ID is in the map, so it is a migrate source; otherwise a
		// migratedFrom value makes it a target; otherwise null is set.
		ReplaceOfferInfo roInfo = null;
		if ((component.getAPID() != null) && migratedItems.containsKey(component.getAPID())){
			roInfo = ReplaceOfferMapper.getInstance().createROInfoForSourceOfMigrate(migratedItems.get(component.getAPID()));
		}
		else if (component.getmigratedFrom() != null){
			//first try to get info about the migrated to old product from the cache
			MigrateInfo migrateInfo = null;
			// The target info is found directly under migratedFrom or, failing that, under the ID
			// of the item the migratedFrom item moved to.
			if (migratedItems.containsKey(component.getmigratedFrom())) {
				migrateInfo = migratedItems.get(component.getmigratedFrom()); 
			} 
			else{ 
				// otherwise look up the item the migratedFrom item was moved to
				ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();
				// The item is loaded at the maximum time; the error holder is not examined here.
				ApItem movedItem = ApController.getItemByDate(component.getmigratedFrom(), DateTime.getMaxTime(), errorCodeHolder);
				ApVersion movedToItem = movedItem.getService_Move().getMovedToItemVal();
				if (movedToItem != null)
					migrateInfo = migratedItems.get(movedToItem.getAPIdVal()); 
			} 
			// migrateInfo can still be null here when neither lookup finds an entry.
			roInfo = ReplaceOfferMapper.getInstance().createROInfoForTargetOfMigrate(migrateInfo);
		}
		implProd.setReplaceOfferInfo(roInfo);
	}
	
    private RuleTreeNode getCoordinatedSubcomponent(RuleTreeNode prevTreeNode, RuleTreeNode subTreeNode) {
        
    	// Returns the first previous child with the same AP ID, or null when either node is
    	// missing or the new node has no AP ID.
    	RuleTreeNode prevSubTreeNode = null;
    	if (prevTreeNode == null || subTreeNode == null) {
            return prevSubTreeNode;
        }
        
    	String apID = subTreeNode.getAPId();
        if (apID == null) {
            return null;
        }

        List<RuleTreeNode> childList = prevTreeNode.getChildrenLinks();
        if (childList != null) {
            for (RuleTreeNode childNode : childList) {
                if (apID.equals(childNode.getAPId())) {
                    prevSubTreeNode = childNode;
                    break;
                }
            }
        }
        return prevSubTreeNode;
    }	
    
    /**
     * Activity overload: it resolves the context through ProductConfigurationContextMapper.
     */
    protected ImplementedTopLevelProductDetails createImplTopLevel(NegotiatedProduct negProd, ProductConfigurationActivity activity) {
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance()
                .getProductNegotiationContextFromActivity(activity);
        return createImplTopLevel(negProd, prodConfCtx);
    }    


  /**
   * Create an implemented top level product details based on application product.
   * Note: Product action is handled outside this method.
   * 
   * @param negProd
   *            Negotiated product object
   * 
   * @param prodConfCtx
   *            Product Configuration Context
   * 
   * @return ImplementedTopLevelProductDetails
   */
  protected ImplementedTopLevelProductDetails createImplTopLevel(NegotiatedProduct negProd, ProductConfigurationContext prodConfCtx) {
    // The root's product node must be a DynamicProduct, the same precondition as the outbound
    // tree.
    DynamicProduct dynProd = (DynamicProduct)negProd.getProductRoot().getProductNode();

    ImplementedTopLevelProductDetails implTopLevel = new ImplementedTopLevelProductDetails();
    DataMapper.map(IlSession.getSession(), dynProd, implTopLevel);

    // calculate totals
    TotalCharges productTotals = negProd.getProductTotalCharges();
    TotalPrices cihProductTotals = new TotalPrices();
    // Without totals on the negotiated product, an empty TotalPrices is still set.
    if (productTotals != null) {
      DataMapper.map(IlSession.getSession(), productTotals, cihProductTotals);
    }

    implTopLevel.setTotalPrices(cihProductTotals);

    // set product recurring totals frequency
    ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
    // The frequency is the one used for totals; getTotalPricesOfChargeList also keeps only
    // recurring charges of this frequency.
    RecurringChargeFrequencyRVT rvt = new RecurringChargeFrequencyRVT(frequency.getCode(), frequency.getDecode(IlSession
        .getSession().getLocale()));
    implTopLevel.setTotalRCFrequency(rvt);

    // Mark Implemented top level product as a "Group Product"
    String itemLevel = dynProd.getProductDefinition().getitemLevel();
    // Group level is true only when the product definition's item level equals the GROUP code.
    boolean isGroupLevel = itemLevel.equals(ProductLevelTP.GROUP.getCode());
    implTopLevel.getCatalogProduct().getCatalogProductDetails().setGroupLevel(isGroupLevel);

    OmOrderAction oa = negProd.getTargetOrderAction();

    // With an order action, the creation catalog version is the item's effective catalog version.
    // Without one, the current version is used and no quantity position is computed.
    if (oa != null) {
      OrderActionID oaID = new OrderActionID();
      DataMapper.map(IlSession.getSession(), oa, oaID);
      implTopLevel.setOrderActionID(oaID);

      // determine sequence in quantity and quantity
      IntegerHolder oSequenceInQuantity = new IntegerHolder();
      IntegerHolder oInstancesQuantity = new IntegerHolder();
      this.determineProductQuantity(oa.getAPITEM_RELVal(), oSequenceInQuantity, oInstancesQuantity);

      implTopLevel.setSequenceInQuantity(oSequenceInQuantity.value);
      implTopLevel.setInstancesQuantity(oInstancesQuantity.value);

      implTopLevel.setCreationCatalogVersion(String.valueOf(oa.getAPITEM_RELVal().getEffectivePCVerVal()));
    } else {
      implTopLevel.setCreationCatalogVersion(String.valueOf(VersionManager.ms_PcVersionId));
    }

    // When the negotiated product has no customer, IDs come from the order action or, failing
    // that, from the context customer.
    MlCustomer customer = negProd.getMlCustomer();
    if (customer == null) {
      String customerID = null;
      String rootCustomerID = null;

      if (oa != null) {
        customerID = oa.getCustomerIdVal();
        rootCustomerID = oa.getorder().getrootCustomerIdVal();

      } else {
        // Without an order action, prodConfCtx and its customer must be set; the root customer
        // falls back to the customer itself.
        customerID = prodConfCtx.getCustomer().getID();
        RootCustomer rootCust = prodConfCtx.getCustomer().getRootCustomer();
        rootCustomerID = (rootCust != null ? rootCust.getID() : customerID);
      }

      // A root customer equal to the customer is passed as null. Example: customer C with root C
      // is looked up as (C, null).
      if (customerID.equals(rootCustomerID)) {
        rootCustomerID = null;
      }

      customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
    }

    String currencyCode = customer.getCurrencyVal();
    Currency curr = new Currency(currencyCode);
    implTopLevel.setCurrency(curr);

    // The effective catalog version is always the current one, unlike the creation version above.
    String catVerID = String.valueOf(VersionManager.ms_PcVersionId);
    implTopLevel.setEffectiveCatalogVersion(catVerID);

    // check if external one time charges should be created
    if (doCreateExternalOneTimeCharges()) {

      // initialize charge code charges
      ImplementedProductMapper.getInstance().initializeChargeCodeCharges(implTopLevel, negProd, dynProd);

      // The first context charge info is kept. ci is reset to null on every mismatch, so no match
      // leaves null, and the override then gets allowed type None.
      ChargeInfo ci = null;
      Iterator itrCI = dynProd.getChargeInfo().iterator();
      while (itrCI.hasNext()) {
        ci = (ChargeInfo)itrCI.next();

        if (ExternalQuotationServices.isContextChargeInfo(ci)) {
          break;
        }
        ci = null;
      }
      ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(ci);
      implTopLevel.getActivityOneTimeCharges().setActivityOneTimeChargeInformation(overrideInformation);
    }

    // fill in total deposit information
    TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
    // Deposit totals come straight from the negotiated product rather than from the component
    // deposits.
    totalDepositAmount.setActualTotalAmount(negProd.getDepositActualTotalAmount());
    totalDepositAmount.setOriginalTotalAmount(negProd.getDepositOriginalTotalAmount());
    implTopLevel.setTotalDepositAmount(totalDepositAmount);
    return implTopLevel;
  }

  /**
   * Determine the product quantity among the products of the offer that share the main item's product definition
   * 
   * @param mainItem
   *            root item object
   * @param oSequenceInQuantity
   *            Integer - position of the main item among those products
   * @param oInstancesQuantity
   *            Integer - number of those products
   */
  private void determineProductQuantity(ApItem mainItem, IntegerHolder oSequenceInQuantity, IntegerHolder oInstancesQuantity) {
    // When the offer allows at most one instance, both values are 1 and no offer products are
    // loaded.
    Relation rel2Offer = mainItem.getRootRelationVal();
    if (rel2Offer.getMaximumQuantityVal() == 1) {
      oSequenceInQuantity.value = 1;
      oInstancesQuantity.value = 1;
      return;
    }

    ListSet products = null;
    ApOffer apOffer = mainItem.getOffer();

    // The offer's products are read at the maximum time under a temporary context user, which the
    // finally block always resets.
    try {
      ApContext.setUser("determineProductQuantity");
      apOffer.setContext(null, DateTime.getMaxTime(), false);
      products = apOffer.getProducts();
    } finally {
      ApContext.resetUser();
    }

    String productCID = mainItem.getProductDefinitionIdVal();
    int sequenceValue = 0;
    int numInstancesValue = 0;

    Iterator it = products.iterator();
    while (it.hasNext()) {
      ApItem prod = (ApItem)it.next();

      // Only products with the main item's product definition are counted. The sequence counts
      // those for which compareIDs(main, other) is non-negative. Example: of three matches, two
      // non-negative comparisons give sequence 2 of 3.
      if (prod.getProductDefinitionIdVal().equals(productCID)) {
        numInstancesValue++;

        int res = Utils.compareIDs(mainItem.getAPId(), prod.getAPId());
        if (res >= 0) {
          sequenceValue++;
        }
      }
    }
    oSequenceInQuantity.value = sequenceValue;
    oInstancesQuantity.value = numInstancesValue;
  }

  /**
   * Create an implemented attribute from an item property.
   * 
   * @param itemProp
   *            the item property object
   * @param availProd
   *            the available product of this implemented attribute
   * @return implemented attribute
   */
  protected ImplementedAttribute createImplementedAttribute(ItemProperty itemProp, AvailableProduct availProd) {
    // create implemented attribute
    ImplementedAttribute implAttr = new ImplementedAttribute();

    // set the selected value only if not unknown
    String val = itemProp.getvalue();
    // A property value of "unknown" is treated as no selection, and the selected value stays
    // unset.
    if (val != null && !val.equals("unknown")) {
      implAttr.setSelectedValue(val);
    }

    // get the catalog attribute for this implemented attribute
    OrderingCatalogAttribute catAttr = getCatalogAttribute(availProd, itemProp.getpropertyID());

    // The catalog attribute is null when the available product has no attribute with this property
    // ID.
    implAttr.setCatalogAttribute(catAttr);

    return implAttr;
  }

  /**
   * Create an implemented product from a sub node in treeNode and by a given parent implemented product and available product
   * that contains the OrderingCatalogProduct of the implemented product (need to be passed to relate between application product
   * and ordering product).
   * 
   * @param treeNode
   *            the rule tree node of the implemented product
   * @param availProd
   *            the available product of this implemented product
   * @param parent
   *            the parent implemented product
   * @return the implemented product
   */
  protected ImplementedProduct basicCreateImplProd(RuleTreeNode treeNode, AvailableProduct availProd, ImplementedProduct parent) {
    IlSession session = IlSession.getSession();

    Component component = treeNode.getProductNode();

    // Create new implemented product
    ImplementedProduct implProd = new ImplementedProduct();
    // The action starts as NONE before mapping; mapping the component may set a different action.
    ImplementedProductActionRVT implementedProductActionRVT = new ImplementedProductActionRVT(ItemActionTP.NONE.getCode(),
        ItemActionTP.NONE.getDecode(session.getLocale()));
    implProd.setAction(implementedProductActionRVT);
    DataMapper.map(session, component, implProd);

    implProd.setAvailableProduct(availProd);
    implProd.setParentImplementedProduct(parent);

    // The temporary ID is what the inbound path uses to match implemented products back to rule
    // tree nodes.
    implProd.setTemporaryID(treeNode.getTemporaryID());
    implProd.setCreatedInCurrentOrderAction(treeNode.isNewItemInOA());

    return implProd;
  }

  /**
   * create Implemented Pricing information
   * 
   * @param ppTreeNode
   *            price plan tree node
   * @param parent
   *            parent implemented product
   * @return the implemented pricing reference
   */
  protected ImplementedPricingReference createImplementedPricing(RuleTreeNode ppTreeNode, ImplementedProduct parent) {
    // Convenience overload with no previous node, so no previous totals or quote are attached.
    return createImplementedPricing(ppTreeNode, null, parent);
  }

  /**
   * create Implemented Pricing information
   * 
   * @param ppTreeNode
   *            price plan tree node
   * @param prevPpTreeNode
   *            previous price plan tree node, may be null
   * @param parent
   *            parent implemented product
   * @return the implemented pricing reference
   */
  protected ImplementedPricingReference createImplementedPricing(RuleTreeNode ppTreeNode, RuleTreeNode prevPpTreeNode,
      ImplementedProduct parent) {
    // The result gets its catalog pricing, current totals, an optional previous quote and totals,
    // and one-time override info.
    PricePlan pp = ppTreeNode.getPricePlanNode();

    ImplementedPricingReference implPP = new ImplementedPricingReference();
    DataMapper.map(IlSession.getSession(), pp, implPP);

    // attempt to find the OrderingCatalogPricing in the catalog for the parent
    OrderingCatalogPricing[] catPPArr = parent.getAvailableProduct().getCatalogPricings();
    if (catPPArr != null) {
      for (int i = 0; i < catPPArr.length; i++) {
        OrderingCatalogPricing catPP = catPPArr[i];
        String ppCID = OPCEntityIDBaseAssist.getOPCCatalogID(catPP.getCatalogPricingID());

        // Matching compares catalog IDs only; the first plan with the same ID wins whatever its
        // version.
        if (ppCID.equals(pp.getcatalogID())) {
          implPP.setCatalogPricing(catPP);
          break;
        }
      }
    }

    // pricing not available in catalog - create it
    if (implPP.getCatalogPricing() == null) {
      // A plan missing from the parent's available pricings is taken from the object cache
      // instead.
      OrderingCatalogPricing catPP = createOrderingCatalogPricing(pp);
      implPP.setCatalogPricing(catPP);
    }

    QuoteCustomerOffer quoteCustomerOffer = new QuoteCustomerOffer();
    // calculate total
    TotalPrices totalPrices = getTotalPricesOfChargeList(pp.getChargeInfo(), quoteCustomerOffer);
    // attach quotation information
    implPP.setQuoteCustomerOffer(quoteCustomerOffer);

    // Only the previous recurring total is carried over; previous one-time totals are not added to
    // the current TotalPrices.
    if (prevPpTreeNode != null) {
      PricePlan prevPp = prevPpTreeNode.getPricePlanNode();
      QuoteCustomerOffer prevQuoteCustomerOffer = new QuoteCustomerOffer();
      // calculate previous total
      TotalPrices prevTotalPrices = getTotalPricesOfChargeList(prevPp.getChargeInfo(), prevQuoteCustomerOffer);
      // attach previous quotation information
      implPP.setPreviousQuoteCustomerOffer(prevQuoteCustomerOffer);

      // take previous total RC into account
      totalPrices.setPreviousTotalRC(prevTotalPrices.getTotalRC());
    }

    implPP.setTotalPrices(totalPrices);

    // handle one time charges
    ChargeInfo ci = null;
    // The override info comes from the first OneTime charge; with none, ci is null and allowed
    // type None results.
    Iterator it = pp.getChargeInfo().iterator();
    while (it.hasNext()) {
      ci = (ChargeInfo)it.next();

      if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
        break;
      }
      ci = null;
    }
    implPP.setOneTimeChargesOverrideInformation(createChargeOverrideInformation(ci));

    return implPP;
  }

  /**
   * calculate the totals OC and RC from a given price plan charges and attach charge info list
   * 
   * @param chargeInfoList
   * @param io_quoteCustomerOffer
   * @return the calculated totals
   */
  protected TotalPrices getTotalPricesOfChargeList(Collection chargeInfoList, QuoteCustomerOffer io_quoteCustomerOffer) {
    // One-time charges add actual and original prices and, with a quote, a ChargeEntityType each.
    // Recurring charges count only at the totals frequency. Example: OC 10 (original 12), RC 5 at
    // that frequency, RC 60 at another gives OC 10, original 12, RC 5.
    double totalOC = 0;
    double totalRC = 0;
    double originalTotalPriceOC = 0;
    ChargeEntityType chargeEntityType = null;
    ExternalRecord externalRecord = null;
    ArrayList<ChargeEntityType> chargeEntityTypes_OC = new ArrayList<ChargeEntityType>();
    ArrayList<ExternalRecord> externalRecord_RC = new ArrayList<ExternalRecord>();

    // A null or empty list gives zero totals and, with a quote, empty charge arrays.
    if (chargeInfoList != null && !chargeInfoList.isEmpty()) {
      String defaultFrequency = ActivityServices.getm_frequencyUsedInTotals().getCode();

      Iterator it = chargeInfoList.iterator();
      while (it.hasNext()) {
        ChargeInfo ci = (ChargeInfo)it.next();

        double amount = ci.getactualPriceAsDouble();

        if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
          totalOC += amount;
          originalTotalPriceOC += ci.getoriginalPriceAsDouble();
          if (io_quoteCustomerOffer != null) {
            chargeEntityType = new ChargeEntityType();
            DataMapper.map(IlSession.getSession(), ci, chargeEntityType);
            chargeEntityTypes_OC.add(chargeEntityType);
          }
        } else if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())
            && ci.getchargeFrequencyUnit().equals(defaultFrequency)) {
          totalRC += amount;
          if (io_quoteCustomerOffer != null) {
            externalRecord = new ExternalRecord();
            DataMapper.map(IlSession.getSession(), ci, externalRecord);
            externalRecord_RC.add(externalRecord);
          }
        }
      }
    }

    TotalPrices totalPrices = new TotalPrices();
    totalPrices.setTotalOC(totalOC);
    totalPrices.setTotalRC(totalRC);
    totalPrices.setOriginalTotalOC(originalTotalPriceOC);

    // The quote's lists are set only when a quote object was passed, even if they are empty.
    if (io_quoteCustomerOffer != null) {
      io_quoteCustomerOffer.setOneTimeChargeList(chargeEntityTypes_OC
          .toArray(new ChargeEntityType[chargeEntityTypes_OC.size()]));
      io_quoteCustomerOffer.setRecurringChargeList(externalRecord_RC
          .toArray(new ExternalRecord[externalRecord_RC.size()]));
    }

    return totalPrices;
  }

  // methods that allow individual elements to be excluded.

  /**
   * Determines if an external component should be created
   * 
   * @param cmpNode
   *            the "dynamic component" node in the processing tree
   * @param doRetrieveInvisible
   *            if invisible elements should be retrieved.
   * @return true if the component should be created
   */
  protected boolean doCreateExternalComponent(RuleTreeNode cmpNode, boolean doRetrieveInvisible) {
    // A component is created when it is visible (or invisible retrieval is on) and its item status
    // is in activeStatuses.
    Component subComp = cmpNode.getProductNode();
    DisplayView dv = subComp.getCatalogItem().getDisplayView();

    if ((doRetrieveInvisible || "True".equals(dv.getvisible())) && activeStatuses.contains(cmpNode.getItemStatusVal())) {
      return true;
    }

    return false;
  }

  /**
   * Determines if an external priceplan should be created
   * 
   * @param ppNode
   *            the price plan node in the processing tree
   * @param doRetrieveInvisible
   *            if invisible elements should be retrieved.
   * @return true if the price plan should be created
   */
  protected boolean doCreateExternalPricePlan(RuleTreeNode ppNode, boolean doRetrieveInvisible) {
    // Price plans require pricing to be enabled for the sales channel, and then visibility or
    // invisible retrieval.
    if (this.doCreatePricingInformation()) {
      PricePlan pp = ppNode.getPricePlanNode();
      return pp.getisVisibleAsBoolean() || doRetrieveInvisible;
    }

    return false;
  }

  /**
   * determines if external one time charges should be created
   * 
   * @return true if external one time charges should be created
   */
  protected boolean doCreateExternalOneTimeCharges() {
    // One-time charges follow the same sales-channel pricing flag.
    return this.doCreatePricingInformation();
  }

  /**
   * determines if total deposit amount should be created
   * 
   * @return true if total deposit amount should be created
   */
  protected boolean doCreateExternalDeposit() {
    // Deposits also follow the pricing flag.
    return this.doCreatePricingInformation();
  }

  // resolves the configuration context from the activity and updates the tree node with it
  protected void updateRuleTreeNode(RuleTreeNode treeNode, ImplementedProduct implProd, ProductConfigurationActivity activity,
      NegotiatedProduct negProd) throws InvalidUsageException {
    // Activity overload: it resolves the context and delegates.
    ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance()
        .getProductNegotiationContextFromActivity(activity);
    this.updateRuleTreeNode(treeNode, implProd, prodConfCtx, negProd);
  }

    /**
     * This method should be used to update a RuleTreeNode with the content of an ImplementedProduct
     * @param treeNode The rule tree node to update.
     * @param implProd The implemented product holding the new content
     * @param prodConfCtx The product configuration context used for the price plans
     * @param negProd The IL negotiated product
     * @throws InvalidUsageException
     */
    protected void updateRuleTreeNode(RuleTreeNode treeNode,
                                      ImplementedProduct implProd,
                                      ProductConfigurationContext prodConfCtx,
                                      NegotiatedProduct negProd)
     throws InvalidUsageException
    {
        // Differing temporary IDs mark a node that was newly created for this implemented product;
        // its children are then matched by relation rather than by temporary ID.
        boolean isNewCmp = !treeNode.getTemporaryID().equals(implProd.getTemporaryID());

        //Since we are updating this anyway, lets do it now.
        treeNode.setTemporaryID(implProd.getTemporaryID());

        //Get action to update (if needed)
        ItemActionTP.ItemAction action = ItemActionTP.NONE;
        if (implProd.getAction() != null)
        {
            // The action is read and then cleared on the implemented product, so it is applied
            // once per node.
            action = (ItemActionTP.ItemAction)ItemActionTP.def.findByCode(implProd.getAction().getValueAsString());
            
            implProd.setAction(null);
        }

        //Check if we need to update the root RuleTreeNode
        boolean isUpdate = action == ItemActionTP.UP;

        /*
         *The Component is only updated if the action is "UP".
         */
        if (isUpdate)
        {
            // Update the bulk quantity of bulk items
            if (treeNode.getIsBulk())
            {
                // Only bulk nodes take the sent bulk quantity.
                treeNode.getProductNode().setbulkQuantityAsInt(implProd.getActualBulkQuantity());
            }

            //Get the component
            Component component = treeNode.getProductNode();

            /* The action may only be raised to UP here.
             */
             //TODO: is it ever possible that the action is remove??? if so we need to update
            if (component.getaction() == null || component.getaction().equals(ItemActionTP.NONE.getCode()))
            	component.setaction(ItemActionTP.UP.getCode());

            //Attributes
            //If DerivedFrom has changed, need to update.
            if (!Utils.strCompare(component.getItemDetails().getDerivedFrom(), implProd.getDerivedFrom()))
            {
                // Derived-from and derived status are copied only when they differ, compared with
                // Utils.strCompare.
                component.getItemDetails().setDerivedFrom(implProd.getDerivedFrom());
            }

            //If Status has changed, need to update.
            if (!Utils.strCompare(component.getItemDetails().getDerivedStatusCode(),
                    implProd.getDerivedStatus().getValueAsString()))
            {
                component.getItemDetails().setDerivedStatusCode(implProd.getDerivedStatus().getValueAsString());
            }

            //Mark the rule tree as changed and update the attributes.
            negProd.setRulesUpdated(false);
            // The rule tree is marked out of date before the attributes are applied.
            updateRTNAttributes(treeNode, implProd);
            
        } 

        /*
         * Update Price Plans and pass on the pricing context.
         */
        if (doCreatePricingInformation())
        {
            // The pricing steps run on every node, whatever its action, when the sales channel
            // returns pricing.
            updateRTNPricePlans(treeNode, implProd, prodConfCtx, negProd);
            
            // Overrides from one-time charges and activity charges are written into the node's
            // charge infos.
            updateChargeCodeAndActivityContextCharges(implProd, treeNode.getProductNode().getChargeInfo(), negProd);
            
            //Check if deposit exist
            Component component = treeNode.getProductNode();
            if ((component.getDeposit() != null) && (!component.getDeposit().isEmpty()))
            {
                // Deposit overrides are applied only when the item is new or is relevant for the
                // deposit quote of the node's order action.
                boolean isOverrideAllowed = isOverrideAllowedOnComponentDeposits(treeNode);
                
                //If override allowed populate the deposit list with the override values.
                if (isOverrideAllowed)
                {
                    updateDepositChargeInfos(implProd, component, negProd);
                }
            }
        }


        /*
         * Handle the 'children', which depend on mode.
         */

        ImplementedProduct[] childImplProdArr = implProd.getChildImplementedProducts();
        // Component children keyed by temporary ID. What is left after matching is the set of
        // children the caller did not send back.
        HashMap<String, RuleTreeNode> componentsByID = new HashMap<String, RuleTreeNode>();

        //Add the children to the childMap
        for (Iterator it = treeNode.getChildrenLinks().iterator(); it.hasNext();)
        {
            RuleTreeNode rtn = (RuleTreeNode)it.next();
            if (rtn.isComponent())
            {
                componentsByID.put(rtn.getTemporaryID(), rtn);
            }
        }

        /*
         * Update all the child components.
         * That is: update the children and create the pricePlans for each, using the same price plan context.
         */
        if (childImplProdArr != null)
        {
            for (int j = 0; j < childImplProdArr.length; j++)
            {
                ImplementedProduct childImplProd = childImplProdArr[j];
                RuleTreeNode rtn = null;

                // For a new node, a child is matched by relation and provider temporary ID.
                // Otherwise the match is by temporary ID and the entry is removed from the
                // leftover map.
                if (isNewCmp)
                {
                   //new child - find equivalent
                   rtn = getNewEquivalentRTNChild(treeNode, childImplProd);
                   //Remove the equivalent child if such a child was found
                   if (rtn != null)
                   {
                      componentsByID.remove(rtn.getTemporaryID());
                   }
                }
                else
                {
                   //The following line removes the child from the Map of "No-Longer-Children"
                   rtn = componentsByID.remove(childImplProd.getTemporaryID());
                }
                // Matched children are updated recursively. Unmatched ones are created through
                // addComponent2Parent with action AD.
                if (rtn != null)
                {
                    //call updateRTN recursively.
                    updateRuleTreeNode(rtn, childImplProd, prodConfCtx, negProd);
                }
                else
                {
                    //add child - for existing parent.
                    addComponent2Parent(treeNode, childImplProd, prodConfCtx, negProd);
                }
            }
        }

        //Remove children that were not sent from CIH.
        Set<ItemUserActionEnum> allowedActions = null;
        //A suspended product restricts the actions allowed on its children
        if (APStatusTP.SU.getCode().equals(treeNode.getProductNode().getItemDetails().getItemStatusCode()))
        {
        	// A suspended parent limits what can be done to its children to the hook's allowed
        	// set.
        	allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
        }
        // Leftover children are removed only when no restriction applies or RMS is allowed.
        if (!componentsByID.isEmpty() && (allowedActions == null || allowedActions.contains(ItemUserActionEnum.RMS)))
        {
            //as the no longer children are components extract the components from the map
            Collection<RuleTreeNode> nlc = componentsByID.values();

            for (RuleTreeNode rtn : nlc)
            {
            	Component childCmp = rtn.getProductNode();
            	boolean isChildSuspended = APStatusTP.SU.getCode().equals(childCmp.getItemDetails().getItemStatusCode());

            	// A suspended child also needs RM in the allowed set; otherwise it is kept.
            	if (isChildSuspended && allowedActions == null)
            	{
            		allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
            	}
            	if (isChildSuspended && !allowedActions.contains(ItemUserActionEnum.RM))
            	{
            		continue;
            	}

                //Only visible items are removed
                if ("True".equals(rtn.getProductNode().getCatalogItem().getDisplayView().getvisible()))
                {
                	// Only visible leftovers are removed, so invisible children that the caller
                	// never saw survive.
                	treeNode.removeChild(rtn);
                    negProd.setRulesUpdated(false);
                }
            }
        }

        //Keep the children ordered by sales channel.
        ProductConfigurationSort.getInstance().sortNodesBySalesChannel(treeNode.getChildrenLinks());
    }

    /*
     * this method takes the ChargeOverride Information on the implemented product and applies it to the one
     * time charge info and to the activity context charge info
     */
    protected void updateChargeCodeAndActivityContextCharges(ImplementedProduct implProd, Collection chargeInfos, NegotiatedProduct negProd)
    {
    	// Non-context charge infos are grouped by catalog ID, so each one-time charge can reach
    	// all its charge infos.
    	Map<String, List<ChargeInfo>> catalogIdToChargInfosMap = mapChargeInfos(chargeInfos);           

        // Update the OneTimeChargeInfo
        ImplementedOneTimeCharge[] oneTimeCharges = implProd.getImplementedOneTimeCharges();
        ChargeOverrideInformation overrideInfo = null;
        // Each allowed override goes to the charge infos of its catalog ID: the first takes the
        // full amount and the rest take 0. Example: override 30 over three infos gives 30, 0, 0.
        for (int i = 0; oneTimeCharges != null && i < oneTimeCharges.length; i++)
        {
            overrideInfo = oneTimeCharges[i].getOneTimeChargesOverrideInformation();
            if ( doesOverrideDataExistAndAllowed(overrideInfo) )
            {
                OrderingCatalogOneTimeChargeID chargeID = oneTimeCharges[i].getCatalogOneTimeCharge()
                                                        .getCatalogOneTimeChargeID();
                String strChargeID = OPCEntityIDBaseAssist.getOPCCatalogID( chargeID );
                List<ChargeInfo>  lstChargeInfo = catalogIdToChargInfosMap.get(strChargeID);
                boolean isFirstCharge = true;
               
                for( ChargeInfo ci: lstChargeInfo)
                {
                	updateChargeInfoWithOverrideInformation( ci, overrideInfo, isFirstCharge, negProd );  
                	isFirstCharge = false;
                }
            }
        }

        // Update the ActivityOneTimeChargesInformation
        ImplementedTopLevelProductDetails implTopLevelProductDetails = implProd.getImplementedTopLevelProductDetails();
        // The activity-level override exists only on the root, where top-level details are set.
        if( implTopLevelProductDetails != null )
        {
            ActivityOneTimeChargesInformation chargesInformation = implTopLevelProductDetails.getActivityOneTimeCharges();
            if( chargesInformation != null && chargesInformation.getActivityOneTimeChargeInformation() != null )
            {
                overrideInfo = chargesInformation.getActivityOneTimeChargeInformation();
                // The activity override is spread over the context charge infos with the same
                // first-takes-all rule.
                if (doesOverrideDataExistAndAllowed(overrideInfo))
                {
                    boolean isFirstCharge = true;
                    for(Iterator itrCI = chargeInfos.iterator(); itrCI.hasNext();)
                    {
                        ChargeInfo ci = (ChargeInfo) itrCI.next();
                        if (ExternalQuotationServices.isContextChargeInfo(ci))
                        {
                            updateChargeInfoWithOverrideInformation(ci, overrideInfo, isFirstCharge, negProd);
                            isFirstCharge = false;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applies the override information of the calculated deposits to the deposit charge infos of the component.
     * @param implProd
     * @param component
     * @param negProd
     */
    protected void updateDepositChargeInfos(ImplementedProduct implProd, Component component, NegotiatedProduct negProd)
    {
        // Update the deposit ChargeInfo
        CalculatedDeposit[] calculatedDeposit = implProd.getCalculatedDeposits();
        // Each deposit's override is written to the charge info with the same billing ID; each is
        // treated as a first charge.
        ChargeOverrideInformation overrideInfo = null;
        for (int i = 0; calculatedDeposit != null && i < calculatedDeposit.length; i++)
        {
            overrideInfo = calculatedDeposit[i].getOverrideInformation();
            if (doesOverrideDataExistAndAllowed(overrideInfo))
            {
                ChargeInfo ci = findDepositChargeInfo(component, calculatedDeposit[i].getID());
                updateChargeInfoWithOverrideInformation( ci, overrideInfo, true, negProd );
            }
        }
        
    }
   
    /**
     * This method find a ChargeInfo for a given Deposit Billing ID on the given component.
     * Method assumes only single deposit is created for a single Billing ID.  This is true as long as Billing ID an 
     * and OC are related one-to-one.  Since Billing ID can be a combination of OC and custom attributes we can have
     * two deposit ocs or multiple deposit charge codes on a single deposit oc with different billing ids. 
     * In this case the assumption holds
     * 
     * @param component
     * @param depositID
     * @return
     */
    private ChargeInfo findDepositChargeInfo(Component component, String depositID)
    {
        // Returns the first deposit charge info whose billing ID equals the deposit ID, or null.
        ChargeInfo ci = null;
        Collection componentDeposits = component.getDeposit();
        if (componentDeposits != null)
        {
            for (Iterator itrDe = componentDeposits.iterator(); itrDe.hasNext();)
            {
                Deposit componentDeposit = (Deposit) itrDe.next();
                if (componentDeposit.getbillingID().equals(depositID))
                {
                    ci = componentDeposit.getChargeInfo();
                    break;
                }
            }
        }
        
        return ci;
    }

    /**
     * This method should be used to update the attributes of an rule tree node with the negotiated configuration
     * @param treeNode
     * @param implProd
     */
    protected void updateRTNAttributes(RuleTreeNode treeNode, ImplementedProduct implProd)
    {
    	//RTN attributes
    	ImplementedAttribute[] implementedAttributesArr = implProd.getImplementedAttributes();

    	//Item attributes
    	Component component = treeNode.getProductNode();

    	// Take session context
    	IlSession session = IlSession.getSession();

    	// mapping of negotiated entities 
    	HashMap<String, ItemProperty> propertiesByID = mapAttritubtesByID(component);

    	//Make sure the attributes are not null
    	if (implementedAttributesArr != null && implementedAttributesArr.length != 0)
    	{
    		//Iterate on all implemented attributes and for each one find corresponding item entity and update it
    		for (int i = 0; i < implementedAttributesArr.length; i++)
    		{
    			// The matched property is removed from the map, so what remains after the loop are
    			// the properties not sent.
    			ImplementedAttribute implAttr = implementedAttributesArr[i];
    			String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();
    			// IDs come from the same visible-property map that
    			// validateInputImplementedProductAttributes checks when the action is UP.
    			ItemProperty itemProp = propertiesByID.remove(attrID);

    			// Retrieve the selected value
    			String cihVVCode = implAttr.getSelectedValue();

    			//Check if the attribute is the service ID, if so update serviceID and update the configuration's ID
    			if (itemProp.getPropertyDefinition().getuseAsServiceIdAsBoolean() && !areStringsEqual(component.getserviceID(), cihVVCode))
    			{
    				//Update the attribute serviceID 
    				component.setserviceID(cihVVCode);

    				//update action to UP if needed
    				String act = component.getaction();
    				// A service ID change raises the action to UP from null, NONE or NULL; the
    				// other updates below raise it from null or NONE only.
    				if (act == null || act.equals(ItemActionTP.NONE.getCode()) || act.equals(ItemActionTP.NULL.getCode()))
    				{
    					component.setaction(ItemActionTP.UP.getCode());
    				}

    			}

    			//If the updated attribute is identifier, i.e. primaryIdentifier, update the configuration's primary identifier value
    			if (itemProp.getPropertyDefinition().getprimaryIdentifierAsBoolean() && !areStringsEqual(component.getprimaryIdentifier(), cihVVCode))
    			{
    				// The primary identifier follows the attribute marked as primary identifier.
    				component.setprimaryIdentifier(cihVVCode);

    				//update action to UP if needed
    				if ((component.getaction() == null) || component.getaction().equals(ItemActionTP.NONE.getCode()))
    				{
    					component.setaction(ItemActionTP.UP.getCode());
    				}
    			}


    			//Now if attribute was indeed updated update action to UP 
    			if (!areStringsEqual(cihVVCode, itemProp.getvalue()))
    			{
    				//update action to UP if needed
    				if ((component.getaction() == null) || component.getaction().equals(ItemActionTP.NONE.getCode()))
    				{
    					// A value change is detected with areStringsEqual, so null, empty and
    					// "unknown" count as the same and do not trigger an update.
    					component.setaction(ItemActionTP.UP.getCode());
    				}	   	                
    				// set newly negotiated value on attribute
    				itemProp.setvalue(cihVVCode);

    				//update decode as well
    				if (itemProp.getPropertyDefinition().getDomain().getdomainTypeCode().equals(DomainTypeTP.DI.getCode()))
    				{
    					// For DI domains the decode is looked up in the session locale; an unknown
    					// domain uses the code as decode.
    					String domainName = itemProp.getPropertyDefinition().getDomain().getdomainName();
    					OmsDomain domain = Domain.getDomain(domainName);
    					if (domain == null)
    					{
    						itemProp.setdecodeValue(cihVVCode);
    					}
    					else
    					{
    						//Extract decode value
    						EncodedStringType.EncodedString es = domain.findByCode(cihVVCode);
    						String decode = es.getDecode(session.getLocale());

    						itemProp.setdecodeValue(decode);
    					}
    				}
    				else
    				{
    					// Non-DI domains use the code itself as decode.
    					itemProp.setdecodeValue(cihVVCode);
    				}
    			}
    		}
    		
    		// default values for visible and enabled properties that were not sent
    		
    		for (ItemProperty prop : propertiesByID.values())
    		{
    			// Properties not sent are reset only when visible and enabled; others keep their
    			// values.
    			boolean isVisible = "True".equals(prop.getPropertyDefinition().getPropertyDefinitionDisplayView().getvisible());
    			boolean isEnabled = "True".equals(prop.getPropertyDefinition().getPropertyDefinitionDisplayView().getenabled());
    			
    			if (!(isVisible && isEnabled))
    			{
    				continue;
    			}
    			
    			// GE domains reset by data type: CH and DT to null, BL to "false", NU and DB to
    			// "0". Other domain types reset to null.
    			DomainTypeTP.DomainType domainType = (DomainTypeTP.DomainType)DomainTypeTP.def.findByCode(prop.getPropertyDefinition().getDomain().getdomainTypeCode());
    			if(domainType == DomainTypeTP.GE)
    			{
    				// The lookup result is cast through Object to the data type enum.
    				DdsDataTypeTP.DdsDataType domainDataType=(DdsDataTypeTP.DdsDataType)(Object)DdsDataTypeTP.def.findByCode(prop.getPropertyDefinition().getDomain().getdataTypeCode());
    				if (domainDataType==DdsDataTypeTP.CH || domainDataType==DdsDataTypeTP.DT)
    				{
    					prop.setvalue(null);
    				}
    				else if (domainDataType==DdsDataTypeTP.BL)
    				{
    					// String.valueOf(Boolean.FALSE) gives "false", the same spelling
    					// validateGeneralDomain accepts for BL.
    					prop.setvalue(String.valueOf(Boolean.FALSE));
    				}
    				else if (domainDataType==DdsDataTypeTP.NU || domainDataType==DdsDataTypeTP.DB)
    				{
    					prop.setvalue("0");
    				}
    			}
    			else
    			{
    				prop.setvalue(null);
        		}
    		}
    	}
    }
    
    
    /**
     * This method should be used to update the pricePlans of an rule tree node with the negotiated pricePlans
     * @param treeNode The rule tree node to update.
     * @param implProd The implemented product that contains the pricePlans.
     * @param activity Target activity (e.g. location order activity or location configuration activity)  
     * @param negProd The IL negotiated product
     * @throws InvalidUsageException
     */
    protected void updateRTNPricePlans(RuleTreeNode treeNode, ImplementedProduct implProd, ProductConfigurationActivity activity, NegotiatedProduct negProd) throws InvalidUsageException
    {
        /* Create ProductConfigurationContext */
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        // Activity overload: it resolves the context and delegates.
        updateRTNPricePlans(treeNode, implProd, prodConfCtx, negProd);
    }

    /**
     * This method should be used to update the pricePlans of an rule tree node with the negotiated pricePlans
     * @param treeNode The rule tree node to update.
     * @param implProd The implemented product that contains the pricePlans.
     * @param prodConfCtx ProductConfigurationContext for the Price Plan
     * @param negProd The IL negotiated product
     * @throws InvalidUsageException
     */
    protected void updateRTNPricePlans(RuleTreeNode treeNode, ImplementedProduct implProd, ProductConfigurationContext prodConfCtx, NegotiatedProduct negProd) throws InvalidUsageException
    {
   	   // Visible plan nodes (or all, with invisible retrieval) are keyed by catalog ID. Of two
   	   // nodes with the same ID, only the later one is kept in the map.
   	   HashMap<String, RuleTreeNode> rtnPPMap = new HashMap<String, RuleTreeNode>();
   		
   	   // The sent pricings drive the update; an empty or null array leaves every mapped node to be
   	   // removed below.
   	   ImplementedPricingReference[] cihPPList = implProd.getImplementedPricings();
   		
   	   for (Iterator it = treeNode.getChildrenLinks().iterator(); it.hasNext();)
       {
           RuleTreeNode rtn = (RuleTreeNode)it.next();
           if (rtn.isPricePlan() && (rtn.getPricePlanNode().getisVisibleAsBoolean() || doRetrieveInvisible()))
           {
               rtnPPMap.put(rtn.getCatalogItem().getCIdVal(), rtn);
           }
       }
   	   
       if (cihPPList != null && cihPPList.length != 0)
       {
           //Iterate on all price plans
           for (int i = 0; i < cihPPList.length; i++)
           {
        	   // For each sent pricing: no node means add one, no charges means clear the node's
        	   // charges, otherwise apply the one-time override. A newly added node gets no
        	   // override in this call.
        	   ImplementedPricingReference cihPP = cihPPList[i];
               
               //Get the price plan the IL configuration
               String cihCID = OPCEntityIDBaseAssist.getOPCCatalogID(cihPP.getCatalogPricing().getCatalogPricingID());
        	   
               //if price plan already has node then remove it from map
               RuleTreeNode rtn = rtnPPMap.remove(cihCID);
               //no node exists for this price plan yet, so create one
               if (rtn == null)
               {
                   //Create node
                   rtn = treeNode.addPricePlan(cihCID);
                   
                   //Add as child
                   treeNode.addChild(rtn);
                   
                   //Set flag to false as the rule tree has been updated
                   negProd.setRulesUpdated(false);
               }
               else if ( !this.doesPricingReferenceHaveCharges( cihPP ))
               {
                   //if there are no charges sent then clear them on the PPN
                   rtn.getPricePlanNode().setChargeInfo( null );
               }
               else
               {
	               //now find overrides on OT charges if PP as any
	               ChargeOverrideInformation overrideInformation = cihPP.getOneTimeChargesOverrideInformation();
	               // The override is spread over the plan's OneTime charge infos; the first takes
	               // the full amount and later ones take 0.
	               if ( doesOverrideDataExistAndAllowed(overrideInformation))
	               {
	                    ChargeInfo ci = null;
	                    boolean isFirstCharge = true;
	                    for(Iterator it = rtn.getPricePlanNode().getChargeInfo().iterator(); it.hasNext();)
	                    {
	                       ci = (ChargeInfo) it.next();
	                       if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode()))
	                       {
	                            updateChargeInfoWithOverrideInformation( ci, overrideInformation, isFirstCharge, negProd );
	                            isFirstCharge = false;
	                       }
	                    }
	               }
            	   
               }
           }
       
       }
  
       // remove the remaining price plans, which were not sent
       if (!rtnPPMap.isEmpty())
       {
           //extract the remaining price plan nodes from the map
           Collection<RuleTreeNode> nlc = rtnPPMap.values();

           //Remove from RuleTreeNode
           for (RuleTreeNode rtn : nlc)
           { 
               // Nodes for plans not sent are removed, and the rule tree is marked out of date.
               treeNode.removeChild(rtn);
               
               //Set flag to false as the rule tree has changed
               negProd.setRulesUpdated(false);
           }
       }
    }

    /*
     * Indicates if override information exists and its allowed override type is not None
     */
    protected boolean doesOverrideDataExistAndAllowed(ChargeOverrideInformation overrideInformation)
    {
        // True only when override info exists with a non-null allowed type whose code is not None.
        if( overrideInformation != null )
        {
            AllowedOverrideTypeRVT allowedOverrideType = overrideInformation.getAllowedOverrideType();
            if( allowedOverrideType != null )
            {
                String allowedOverrideCode = allowedOverrideType.getValueAsString();
                if ( !AllowedOverrideTypeTP.None.getCode().equals(allowedOverrideCode) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Provide a common routine to indicate if we should copy applicable charges to the price plan
     */
    protected boolean doesPricingReferenceHaveCharges(ImplementedPricingReference cihPP)
    {
        // True when the quote holds at least one one-time or one recurring charge.
        boolean retVal = false;
        QuoteCustomerOffer allCharges = cihPP.getQuoteCustomerOffer();
        if( allCharges != null )
        {
            ChargeEntityType[] ocCharges = allCharges.getOneTimeChargeList();
            ExternalRecord [] rcCharges = allCharges.getRecurringChargeList();
            if ( (ocCharges != null && ocCharges.length > 0) 
                || (rcCharges != null && rcCharges.length > 0))
            {
               retVal = true;
            }
        
        }
        return retVal;
    }

/**
 * This mapper handles the mapping between om and the ordering activities lib,
 * Bean of type ProductConfigurationServices (OSACT)
 */

    /**
     * updates Business interaction charge override information
     * @param chargeinfo - OM charge information
     * @param overrideInfo - ChargeOverrideInformation
     * @param isFirstCharge - boolean
     * @param negProd - NegotiatedProduct
     */
    protected void updateChargeInfoWithOverrideInformation(ChargeInfo chargeinfo, ChargeOverrideInformation overrideInfo, boolean isFirstCharge,
                                                           NegotiatedProduct negProd) {
        // The doubles are compared exactly; any difference marks prices as not updated.
        if (chargeinfo.getoverrideAmountAsDouble() != overrideInfo.getOverrideAmount()) {
            negProd.setPricesUpdated(false);
        }
        // Only the first charge of a group carries the amount. Example: an override of 30 over two
        // charge infos gives 30 and 0.
        if (isFirstCharge) {
            chargeinfo.setoverrideAmountAsDouble(overrideInfo.getOverrideAmount());
        }
        else {
            chargeinfo.setoverrideAmountAsDouble(0);
        }

        chargeinfo.setoverrideReasonFreeText(overrideInfo.getOverrideReasonFreeText());

        // A missing amount type is stored as None first, so the comparison below has a non-null
        // code.
        String origOverrideAmountCode = chargeinfo.getoverrideAmountType();
        // 	  just to make sure that compare will work if override amount type is null
        if (origOverrideAmountCode == null) {
            origOverrideAmountCode = OverrideAmountTypeTP.None.getCode();
            chargeinfo.setoverrideAmountType(origOverrideAmountCode);
        }
        String newOverrideAmountCode = overrideInfo.getOverrideAmountType().getValueAsString();
        // A changed amount type also marks prices as not updated and is copied.
        if (!origOverrideAmountCode.equals(newOverrideAmountCode)) {
            negProd.setPricesUpdated(false);
            // needs to be updated
            chargeinfo.setoverrideAmountType(
                    overrideInfo.getOverrideAmountType().getValueAsString());
        }
        // The reason is copied only when provided; otherwise the charge info keeps its current
        // reason.
        if (overrideInfo.getOverrideReason() != null) {
            chargeinfo.setoverrideReason(overrideInfo.getOverrideReason().getValueAsString());
        } else
        {
            overrideInfo.setOverrideReason(null);
        }
    }

    /**
     * answers whether the rule tree node should be added to the product tree
     *  returned to the gui. Charge infos are never added; price plans and
     *  components are filtered by their external creation rules and visibility.
     * @param rtn - RuleTreeNode
     * @return boolean
     */
    protected boolean shouldItemBeAddedByGUI(RuleTreeNode rtn) {
        // Charge info nodes are never added. Price plans and components follow the same creation
        // rules as the outbound tree.
        if (rtn.isChargeInfo()) {
            return false;
        }
        if (rtn.isPricePlan()) {
            if (!doCreateExternalPricePlan(rtn, doRetrieveInvisible())) {
                return false;
            }
        }
        if (rtn.isComponent()) {
            boolean doRetrieveInvisible = doRetrieveInvisible();
            if (!doCreateExternalComponent(rtn, doRetrieveInvisible)) {
                return false;
            }

            if (!doRetrieveInvisible) {
                if (!"True".equals(
                        rtn.getProductNode().getCatalogItem().getDisplayView().getvisible())) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Add a component as a child to the the given parent, using referernce
     *  parents map. The relation ID will be the one supported by the parent node
     * @param treeNode - RuleTreeNode
     * @param subImplProd - ImplementedProduct
     * @param activity - ProductConfigurationActivity
     * @param negProd - NegotiatedProduct
     * @throws InvalidUsageException
     */
    protected void addComponent2Parent(RuleTreeNode treeNode, ImplementedProduct subImplProd,
                                       ProductConfigurationActivity activity, NegotiatedProduct negProd) throws InvalidUsageException {
        // Activity overload: it resolves the context and delegates.
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        addComponent2Parent(treeNode, subImplProd, prodConfCtx, negProd);
    }

    /**
     * Add a component as a child to the the given parent, using referernce
     *  parents map. The relation ID will be the one supported by the parent node
     * @param treeNode - RuleTreeNode
     * @param subImplProd - ImplementedProduct
     * @param prodConfCtx - ProductConfigurationContext
     * @param negProd - NegotiatedProduct
     * @throws InvalidUsageException
     */
    protected void addComponent2Parent(RuleTreeNode treeNode,
                                       ImplementedProduct subImplProd,
                                       ProductConfigurationContext prodConfCtx, NegotiatedProduct negProd) throws
            InvalidUsageException {
        try {
            // The sent available product ID is the relation ID used to find the catalog relation.
            String relationID = subImplProd.getAvailableProduct().getAvailableProductID();
            Relation relation = null;
            RuleTreeNode mainRTN = treeNode.getMainProduct();
            ApItem mainItem = mainRTN.getItemVal();
            // When the main item uses an older catalog version, the relation is read in that
            // version; otherwise, including a new main item, the current one is used.
            if (mainItem != null
                && mainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId) {
                relation = Relation.getRelationByRidAndVid(relationID,
                                                           mainItem.getEffectivePCVerVal());

            } else {
                relation = Relation.getRelationByKey(relationID);
            }
            Map refParentsMap = treeNode.getRefParentsMap();
            // The child component is created with action AD, together with its subtree, under the
            // parent's product node.
            Component childCmp = ProductConfigurationServices.addChildWithNewSubTree(
                    treeNode.getProductNode(), relation, refParentsMap, ItemActionTP.AD.getCode());
            childCmp.setaction(ItemActionTP.AD.getCode());
            // create the child rulenode
            RuleTreeNode childNode = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
            RuleTreeNodeBuilder builder =
                new RuleTreeNodeBuilder(childCmp, refParentsMap, treeNode, mainRTN);
            builder.setCreateSubTreeUnderNode(true);
            childNode._componentRuleTreeNode(builder);
            // The new child is filled from the implemented product before it is attached. Any
            // error is wrapped in InvalidUsageException.
            updateRuleTreeNode(childNode, subImplProd, prodConfCtx, negProd);
            treeNode.addChild(childNode);
            negProd.setRulesUpdated(false); // now the rules are out of sync
        }
        catch (Exception e) {
            throw new InvalidUsageException(e);
        }
    }

    /**
     * iterates over the structure and does several things such as validation
     *  and removal of actions
     * @param rtn - RuleTreeNode
     * @param implProd - ImplementedProduct
     * @return boolean
     */
    protected boolean validateInputImplementedProductRecursively(RuleTreeNode rtn,
                                                               ImplementedProduct implProd) {
        // Validates one level and recurses into children. res becomes false on a failure but
        // checks continue, so messages accumulate.
        boolean res = true;
        Set<ItemUserActionEnum> allowedActions = null;
        Component component = rtn.getProductNode();
        ImplementedProduct[] childImplProdArr = implProd.getChildImplementedProducts();
        // get the actions allowed for suspended components
        if (APStatusTP.SU.getCode().equals(component.getItemDetails().getItemStatusCode())) {
            // For a suspended component, the hook's allowed actions govern updates (UA), adds
            // (ADS) and removals (RMS, RM).
            allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
        }
        // handle changes to specific components
        if (implProd.getAction() != null &&
            ItemActionTP.UP.getCode().equals(implProd.getAction().getValueAsString())) {
            // check if this action is allowed
            ItemUserActionEnum updateAction = ItemUserActionEnum.UA;
            // Updates need UA when suspended; a disallowed update is silently dropped by clearing
            // the action.
            if (allowedActions == null || allowedActions.contains(updateAction)) {
                // the only action allowed on modify - is the "implicit" update on the object
                // and this is validated (currently only the attributes are validated)
                boolean attributesValidateForCheckPoint = validateInputImplementedProductAttributes(component, implProd);
                if (attributesValidateForCheckPoint == false) {
                    res = false;
                }
            } else {
                // when the update is not allowed - the implied update is dropped
                implProd.setAction(null);
            }
        }

        // Three maps: sent temporary IDs per relation for quantity checks, existing visible child
        // nodes by temporary ID, and visible repository components by relation ID.
        HashMap<String,Set<String>> childImplTmpIDsMapByRelationID = new HashMap<String,Set<String>>();
        HashMap<String,RuleTreeNode> childRTNMapByTmpID = mapRTNComponents4GUI(rtn);
        HashMap<String,Component> childCmpMapByRelationID = mapComponents4GUI(component);
        if (childImplProdArr != null) {
            int len = childImplProdArr.length;
            // to keep track of adding series of child components that are not allowed to be added
            Set<Integer> childImplProdIdxNotAdd = new HashSet<Integer>();
            for (int i = 0; i < len; i++) {
                ImplementedProduct childImpl = childImplProdArr[i];
                String tmpID = childImpl.getTemporaryID();
                String relationIDStr = null;
                // Each sent child is removed from the node map, so leftovers are existing children
                // that were not sent.
                RuleTreeNode childRtn = childRTNMapByTmpID.remove(tmpID);
                if (childRtn == null) {
                    // An unknown child is an add, which needs ADS when suspended.
                    ItemUserActionEnum addAction = ItemUserActionEnum.ADS;
                    if (allowedActions == null || allowedActions.contains(addAction)) {
                        // this child is not yet in the child nodes - a candidate for an add child action
                        relationIDStr = childImpl.getAvailableProduct().getAvailableProductID();
                        // New children are resolved by relation ID because components cannot be
                        // found by temporary ID.
                        Component childCmp = childCmpMapByRelationID.get(relationIDStr);

                        // since we do not have capabilities of getting child component
                        // by tmp id - if the component not found we try to search it by relation id
                        if (childCmp == null) {
                            // no corresponding temp id or relation exists for the child
                            String prodName = component.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000035,
                                              prodName, relationIDStr);
                            IlSession.getSession().getMessageStack().push(msg);
                            res = false;
                            // A missing relation fails validation, and the child is not counted
                            // for quantities.
                            continue; // go on to next child, don't try to validate this corrupt one
                        } else if (!"True".equals(childCmp.getCatalogItem().getDisplayView().getenabled())) {
                            String prodName = component.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000227,
                                              prodName);
                            IlSession.getSession().getMessageStack().push(msg);
                            // A disabled component cannot be added; the child is skipped and not
                            // counted.
                            res = false;
                            continue; // go on to next child, don't try to validate this corrupt one
                        } else {
                            // this is needed since childRtn is null and we enter the recursion already here
                            childRtn = RuleTreeNode.createTmp4Component(childCmp);
                        }
                    } else {
                        // when this child is not already added and we do not allow new addition
                        // of child components - the object is added to the problem list
                        String orderingCatalogProductName = component.getCatalogItem().getname();
                        IlMessage msg =
                            new IlMessage(1000341,
                                          orderingCatalogProductName);
                        msg.addMessageRefObject("componentTempID", rtn.getTemporaryID());
                        IlSession.getSession().getMessageStack().push(msg);
                        // The index is recorded so the child can be removed from the sent array. A
                        // message is pushed, but res stays unchanged.
                        childImplProdIdxNotAdd.add(i);
                        // there is no child node to validate - the child is dropped below
                        continue;
                    }
                } else {
                    // For existing children, the relation ID comes from the node's relation to its
                    // father.
                    relationIDStr = childRtn.getRelationToFather().getRelationIdVal();
                }
                // New children recurse on a temporary node built from the catalog component.
                if (!validateInputImplementedProductRecursively(childRtn, childImpl)) {
                    res = false;
                }
                // Sent children are counted per relation with a set, so the same temporary ID sent
                // twice counts once.
                Set<String> tmpIDsList = childImplTmpIDsMapByRelationID.get(relationIDStr);
                if (tmpIDsList == null) {
                    tmpIDsList = new HashSet<String>();
                    childImplTmpIDsMapByRelationID.put(relationIDStr, tmpIDsList);
                }
                tmpIDsList.add(tmpID);
            }
            if (!childImplProdIdxNotAdd.isEmpty()) {
                // remove the new child components that we are not allowed to add
                ImplementedProduct[] newChildArr = new ImplementedProduct[childImplProdArr.length - childImplProdIdxNotAdd.size()];
                int j = 0;
                for (int i = 0; i < childImplProdArr.length; i++) {
                    if (!childImplProdIdxNotAdd.contains(i)) {
                        newChildArr[j] = childImplProdArr[i];
                        j++;
                    }
                }
                implProd.setChildImplementedProducts(newChildArr);
            }
            // childMap is going to contain also potential children which were deleted
            // so all elements in that hash are going to be marked as to be removed
            if (!childRTNMapByTmpID.isEmpty()) {
                // Removals blocked by a suspended parent or child only push messages; res is not
                // set to false here.
                ItemUserActionEnum removeChildAction = ItemUserActionEnum.RMS;
                if (allowedActions != null && !allowedActions.contains(removeChildAction)) {
                    String orderingCatalogProductName = component.getCatalogItem().getname();
                    IlMessage msg =
                        new IlMessage(1000341, orderingCatalogProductName);
                    msg.addMessageRefObject("componentTempID", rtn.getTemporaryID());
                    IlSession.getSession().getMessageStack().push(msg);
                } else {
                    for (RuleTreeNode childRtn : childRTNMapByTmpID.values()) {
                        Component childCmp = childRtn.getProductNode();
                        boolean childSuspended = false;
                        if (APStatusTP.SU.getCode().equals(childCmp.getItemDetails().getItemStatusCode())) {
                            childSuspended = true;
                            if (allowedActions == null) {
                                allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
                            }
                        }

                        // check if subproduct will be able to be removed on suspend state
                        ItemUserActionEnum removeAction = ItemUserActionEnum.RM;

                        // A suspended child can only be removed when RM is allowed.
                        if (childSuspended && !allowedActions.contains(removeAction)) {
                            String orderingCatalogProductName = childCmp.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000341,
                                              orderingCatalogProductName);
                            msg.addMessageRefObject("componentTempID", childRtn.getTemporaryID());
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                    }
                }
            }
        }
        //  validation for minimum and maximum child quantities (this is being applied for all subproducts)
        for (Component childCmp : childCmpMapByRelationID.values()) {
            // Counts are checked for every catalog child relation. Example: min 2, max 4, one sent
            // child is under the minimum.
            String relationID= childCmp.getrelationID();
            RelationDefinition rel = childCmp.getRelationDefinition();
            Set<String> tmpIDsList = childImplTmpIDsMapByRelationID.get(relationID);
            int cntVal = tmpIDsList == null ? 0 : tmpIDsList.size();
            Integer minVal = new Integer(rel.getminimumQuantityAsInt());
            Integer maxVal =new Integer(rel.getmaximumQuantityAsInt());
             String compName = childCmp.getCatalogItem().getname();

            // The minimum is enforced only when an existing child of that relation was left out. A
            // mandatory, undeleted, sellable relation gives message 1000029; otherwise 1000038 is
            // given only when something was sent.
            if (minVal > cntVal &&
                // the min and the max may not hold while the product catalog version changes
                !isUnderMinBecasuePCVersionChange(rtn, tmpIDsList, relationID)) {
                if (rel.getisMandatoryAsBoolean() &&
                    !childCmp.getCatalogItem().getisDeletedAsBoolean() &&
                    !childCmp.getRelationDefinition().getisDeletedAsBoolean() &&
                    childCmp.getCatalogItem().getisSellableAsBoolean()
                    ) {
                    IlMessage msg =
                        new IlMessage(1000029, compName, String.valueOf(minVal), String.valueOf(maxVal));
                    IlSession.getSession().getMessageStack().push(msg);
                    res = false;
                } else if (cntVal > 0) {
                    IlMessage msg =
                        new IlMessage(1000038, compName, String.valueOf(minVal), String.valueOf(maxVal));
                    IlSession.getSession().getMessageStack().push(msg);
                    res = false;
                }
            }
            // Exceeding the maximum always fails; the message code depends on whether the relation
            // is mandatory.
            if (maxVal < cntVal) {
                IlMessage msg = null;
                if (rel.getisMandatoryAsBoolean()) {
                    msg =
                            new IlMessage(1000029, compName, String.valueOf(minVal), String.valueOf(maxVal));
                } else {
                    msg =new IlMessage(1000038, compName, String.valueOf(minVal), String.valueOf(maxVal));
                }
                IlSession.getSession().getMessageStack().push(msg);
                res = false;
            }
        }

        List childRTNsList = rtn.getChildrenLinks();
        if (childRTNsList != null && !childRTNsList.isEmpty()) {

            // now verify that all subproducts that have to be there are indeed there
            boolean retrieveInvisible = doRetrieveInvisible();
            // Existing child components whose display view is not enabled must be sent back under
            // their relation, if visible or when invisible retrieval is on.
            for (Iterator it = childRTNsList.iterator(); it.hasNext(); ) {
                RuleTreeNode childRTN = (RuleTreeNode)it.next();
                if (childRTN.isComponent()) {
                    // currently we only enforce adding subproducts that are hidden if the caller
                    // has requested to handle also the invisible subproducts on the object model
                    if (!"True".equals(childRTN.getProductNode().getCatalogItem().getDisplayView().getenabled()) &&
                        ("True".equals(childRTN.getProductNode().getCatalogItem().getDisplayView().getvisible()) ||
                         retrieveInvisible)) {
                        String relID = childRTN.getProductNode().getrelationID();
                        Set<String> tmpIDs = childImplTmpIDsMapByRelationID.get(relID);

                        if (tmpIDs == null || !tmpIDs.contains(childRTN.getTemporaryID())){
                            String prodName = component.getCatalogItem().getname();
                            IlMessage msg =
                                new IlMessage(1000228,
                                              prodName);
                            IlSession.getSession().getMessageStack().push(msg);
                            res = false;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * create an object of type availableProduct using available product component
     * @param component - ap_instance on object model
     * @param activity - ProductConfigurationActivity
     * @param doCreatePricePlans - boolean
     * @return AvailableProduct
     */
    protected AvailableProduct createAvailableProductTree(Component component,
                                                       ProductConfigurationActivity activity, boolean doCreatePricePlans) {
        // Activity overload: it resolves the context and delegates.
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        return createAvailableProductTree(component, prodConfCtx, doCreatePricePlans);
    }

    protected AvailableProduct createAvailableProductTree(Component component,
                                                       ProductConfigurationContext prodConfCtx, boolean doCreatePricePlans) {
        // mapAttributes defaults to true. mapTopLevelOnly forces attributes and price plans off
        // and suppresses children.
        boolean doRetrieveInvisible = doRetrieveInvisible();
        AvailableProduct availProd = new AvailableProduct();
        Boolean mapAttributes = (Boolean)DataMapper.getMapContext("mapAttributes");
        Boolean mapTopLevelOnly = (Boolean)DataMapper.getMapContext("mapTopLevelOnly");
        if (mapTopLevelOnly == null)
            mapTopLevelOnly = false;
        boolean doRetrieveAttributes = (mapAttributes == null ? true : mapAttributes);
        if (mapTopLevelOnly) {
            doRetrieveAttributes = false;
            doCreatePricePlans = false;
        }
        OrderingCatalogProduct catProd =
            createOrderingCatalogProduct(availProd, component, doCreatePricePlans,doRetrieveAttributes, doRetrieveInvisible);

        OrderingCatalogRelation catRelation = createOrderingCatalogRelation(component);
        availProd.setCatalogProduct(catProd);
        availProd.setCatalogRelation(catRelation);

        // The available product ID is the component's relation ID.
        availProd.setAvailableProductID(component.getrelationID());

role_check: {
            // With a non-empty role list the product starts locked and is unlocked when its
            // relation role matches. An empty list unlocks it. A null context leaves the lock
            // state untouched.
            if (prodConfCtx != null) {
                List<RoleTP.Role> roleList = prodConfCtx.getRoles();
                String cmpRole = component.getRelationDefinition().getrole();
                if (roleList != null && !roleList.isEmpty()) {
                    // start by locking for all roles since specific role list in context
                    availProd.setLocked(true);
                    for (Iterator roleIterator = roleList.iterator(); roleIterator.hasNext(); ) {
                        RoleTP.Role r = (RoleTP.Role)roleIterator.next();
                        if (areStringsEqual(r.getCode(), cmpRole)) {
                            // the component's role is in the list - unlock it
                            availProd.setLocked(false);
                            // The labeled break leaves the role block as soon as a match unlocks
                            // the product.
                            break role_check;
                        }
                    }
                } else {
                    // role list was empty or null - so we unlock all
                    availProd.setLocked(false);
                }
            }
        }

        //go a level deeper and get childs
        List<AvailableProduct> childAvailProdList = new ArrayList<AvailableProduct>();
        if (!mapTopLevelOnly) {
            for (Iterator it = component.getComponent().iterator(); it.hasNext(); ) {
                Component subComp = (Component)it.next();
                DisplayView dv = subComp.getCatalogItem().getDisplayView();
                // Children are visible (or all, with invisible retrieval) repository components,
                // each with this node as parent.
                if (doRetrieveInvisible || "True".equals(dv.getvisible())) {
                    if (ProductConfigurationServices.isRepositoryComponent(subComp)) {
                        AvailableProduct subAvailProd =
                                createAvailableProductTree(subComp, prodConfCtx, doCreatePricePlans);
                        subAvailProd.setParent(availProd);
                        childAvailProdList.add(subAvailProd);
                    }
                }
            }
        }
        AvailableProduct[] availableProductArr = new AvailableProduct[childAvailProdList.size()];
        availableProductArr = childAvailProdList.toArray(availableProductArr);

        // Children are sorted by relation sort order and caption so they keep a stable display
        // order.
        Arrays.sort(availableProductArr, availableProductComparator);
        availProd.setChildAvailableProducts(availableProductArr);
        OrderingProductDisplayInformation productDisplayInfo = createDisplayInfo4Available(component);
        availProd.setProductDisplayInformation(productDisplayInfo);

        return availProd;
    }

    /**
     * generate display information object of type OrderingProductDisplayInformation for product offered in GUI
     * @param component - ap_instance on object model
     * @return - OrderingProductDisplayInformation
     */
    protected OrderingProductDisplayInformation createDisplayInfo4Available(Component component){

        // The display info is mapped from the catalog display view plus the mandatory flag, the
        // relation ID and the visible attribute info.
        DisplayView catalogItemDisplayView = component.getCatalogItem().getDisplayView();
        OrderingProductDisplayInformation productDisplayInfo = new OrderingProductDisplayInformation();



        DataMapper.map(IlSession.getSession(), catalogItemDisplayView, productDisplayInfo);
        productDisplayInfo.setMandatory(component.getRelationDefinition().getisMandatoryAsBoolean());
        productDisplayInfo.setAvailableProductID(component.getrelationID());

        List<OrderingAttributeDisplayInformation> attributeDisplayInfoList = new ArrayList<OrderingAttributeDisplayInformation>();
        for (Iterator it = component.getItemProperty().iterator(); it.hasNext();) {
            ItemProperty itemProperty = (ItemProperty)it.next();
            PropertyDefinitionDisplayView propertyDisplayView = itemProperty.getPropertyDefinition().getPropertyDefinitionDisplayView();
            // skip invisible attributes unless invisible ones are requested
            if (!"True".equals(propertyDisplayView.getvisible()) && !doRetrieveInvisible()) {
                continue;
            }
            OrderingAttributeDisplayInformation attributeDisplayInfo =
                new OrderingAttributeDisplayInformation();
            DataMapper.map(IlSession.getSession(), propertyDisplayView, attributeDisplayInfo);

            attributeDisplayInfo.setCatalogAttributeID(itemProperty.getpropertyID());

            attributeDisplayInfoList.add(attributeDisplayInfo);
        }
        OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = new OrderingAttributeDisplayInformation[attributeDisplayInfoList.size()];
        attributeDisplayInfoArr = attributeDisplayInfoList.toArray(attributeDisplayInfoArr);
        productDisplayInfo.setAttributesDisplayInformation(attributeDisplayInfoArr);
        return productDisplayInfo;
    }

    protected void updateSpecialAvailablesRecursively(AvailableProduct availProd)
    {
        // The node must have a non-null child array. Children that are deleted, unsellable, or
        // have a deleted relation are dropped; kept children are processed recursively.
        AvailableProduct[] availChildrenArr = availProd.getChildAvailableProducts();
        int len = availChildrenArr.length;
        List newAvailChildrenList = new ArrayList();
        for (int i=0; i<len; i++)
        {
            AvailableProduct availProdChild = availChildrenArr[i];
            OrderingCatalogProductDetails catProdDetails = availProdChild.getCatalogProduct().getCatalogProductDetails();
            OrderingCatalogRelationDetails catRelDetails = availProdChild.getCatalogRelation().getCatalogRelationDetails 
(); 
            boolean doRemove = catProdDetails.isDeleted() || 
                               !catProdDetails.isSellable() || 
                               catRelDetails.isDeleted();
            if (!doRemove) {
                newAvailChildrenList.add(availProdChild);
                updateSpecialAvailablesRecursively(availProdChild);
            }
            // Any dropped or locked child disables the parent's display. Example: a locked but
            // sellable child stays in the tree, yet the parent is disabled.
            if (doRemove || availProdChild.isLocked())
                availProd.getProductDisplayInformation().setEnabled(false);
        }
        // Update available Products array if changed
        int newLen = newAvailChildrenList.size();
        // The array is replaced only when something was dropped.
        if (newLen != len)
        {
            AvailableProduct newAvailChildrenArr[] = 
                    (AvailableProduct[])newAvailChildrenList.toArray(new AvailableProduct[newLen]);
            availProd.setChildAvailableProducts(newAvailChildrenArr);
        }
    }
	///////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////
	// create CIH objects	
	///////////////////////////////////////////////////////////////////////
	/**
    * A Comparator of two available products, by the sort order and caption of their relations.
    */
    protected Comparator availableProductComparator = new Comparator()
    {
        // Each comparison resolves both relations by ID and version (missing version gives
        // -Integer.MAX_VALUE), then orders by sort order and caption.
        public int compare(Object o1, Object o2) 
        {
        		AvailableProduct p1=(AvailableProduct)o1;
        		AvailableProduct p2=(AvailableProduct)o2;
        		OrderingCatalogRelationID cihRelID1 = p1.getCatalogRelation().getCatalogRelationID();
        		OrderingCatalogRelationID cihRelID2 = p2.getCatalogRelation().getCatalogRelationID();
            String relID1 = OPCEntityIDBaseAssist.getOPCCatalogID(cihRelID1);
            String relID2 = OPCEntityIDBaseAssist.getOPCCatalogID(cihRelID2);
            String verID1 = OPCEntityIDBaseAssist.getOPCVersion(cihRelID1);
            String verID2 = OPCEntityIDBaseAssist.getOPCVersion(cihRelID2);
            int ver1 = verID1 != null ? Integer.parseInt(verID1) : -Integer.MAX_VALUE;
            int ver2 = verID2 != null ? Integer.parseInt(verID2) : -Integer.MAX_VALUE;
            Relation rel1 = Relation.getRelationByRidAndVid(relID1, ver1);
            Relation rel2 = Relation.getRelationByRidAndVid(relID2, ver2);
		    return Relation.compareBySortOrderAndCaption(rel1, rel2);
        }      
    };
	
    /**
    * create a OrderingCatalogProduct object form PC Component.
    * @param component PC Component object.
    * @return OrderingCatalogProduct object
    */
    protected OrderingCatalogProduct createOrderingCatalogProduct(Component component, boolean doCreatePricePlans)
    {
        // Two-argument form: attributes are on, and invisible retrieval follows the sales channel.
        boolean doRetrieveInvisible = doRetrieveInvisible();
        return createOrderingCatalogProduct(component, doCreatePricePlans, true, doRetrieveInvisible);
    }
    
    protected OrderingCatalogProduct createOrderingCatalogProduct(Component component, boolean doCreatePricePlans, 
                                                                  boolean doRetrieveAttributes, boolean doRetrieveInvisible)
    {
        // Passes no available product, so price plans are not attached anywhere.
        return createOrderingCatalogProduct(null, component, doCreatePricePlans, doRetrieveAttributes, doRetrieveInvisible);
    }
    
    /**
     * Price plans go onto the available product, not the catalog product, and only when one is
     * given and pricing is requested.
     */
    protected OrderingCatalogProduct createOrderingCatalogProduct(AvailableProduct availProd, Component component, boolean doCreatePricePlans, 
                                                                  boolean doRetrieveAttributes, boolean doRetrieveInvisible)
    {
        OrderingCatalogProduct catProd = new OrderingCatalogProduct();
        DataMapper.map(IlSession.getSession(),component.getCatalogItem(), catProd);
        Collection pricePlans = component.getPricePlan();
        if (availProd != null && doCreatePricePlans && pricePlans != null && !pricePlans.isEmpty()) {
            availProd.setCatalogPricings( createCatalogPricePlans(pricePlans) );
        }
        if (doRetrieveAttributes)
        {
            List<OrderingCatalogAttribute> catAttrList = new ArrayList<OrderingCatalogAttribute>();
            for (Iterator it = component.getItemProperty().iterator(); it.hasNext();)
            {
                ItemProperty itemProp = (ItemProperty)it.next();
                PropertyDefinition propertyDef = itemProp.getPropertyDefinition();
                PropertyDefinitionDisplayView dv = itemProp.getPropertyDefinition().getPropertyDefinitionDisplayView();
                // Each visible (or, when requested, invisible) property becomes a catalog
                // attribute named from the item property's ID and name.
                if (doRetrieveInvisible || "True".equals(dv.getvisible()))
                {
                    OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
                    DataMapper.map(IlSession.getSession(), propertyDef, catAttr);
                    OrderingCatalogAttributeDetails catAttrDetails = catAttr.getCatalogAttributeDetails();
                    catAttrDetails.setName(new OrderingCatalogAttributeNameRVT(
                                        itemProp.getpropertyID(), 
                                        itemProp.getpropertyName()));
                    catAttrList.add(catAttr);
                }
            }
            catProd.getCatalogProductDetails().setCatalogAttributes(
                    (OrderingCatalogAttribute[])catAttrList.toArray(new OrderingCatalogAttribute[catAttrList.size()]));
        }
        return catProd;
    }

    /**
    * create a OrderingCatalogRelation object form PC Component.
    * @param component PC Component object.
    * @return OrderingCatalogRelation object
    */
    protected OrderingCatalogRelation createOrderingCatalogRelation(Component component)
    {
        
        // The relation object comes from a cache keyed by the relation definition.
        RelationDefinition relDef = component.getRelationDefinition();
        OrderingCatalogRelation catRelation = (OrderingCatalogRelation)ProductConfigurationCIHCache.getCIHObject(relDef);
        OrderingCatalogRelationDetails catRelationDet = catRelation.getCatalogRelationDetails();
        // When the deleted flag differs, a clone is refreshed so the cached object stays as it
        // was; a mandatory difference alone returns the cached object.
        if (relDef.getisDeletedAsBoolean() != catRelationDet.isDeleted())
        {
            // Change relation parameters from retrieve time, but not in cache itself..
            catRelation = (OrderingCatalogRelation)catRelation.clone();
            catRelationDet = catRelation.getCatalogRelationDetails();
            catRelationDet.setDeleted(relDef.getisDeletedAsBoolean());
            catRelationDet.setMandatory(relDef.getisMandatoryAsBoolean());

        }
        return catRelation;
    }

    /**
    * create a array of OrderingCatalogPricing objects form Collection of PC PricePlan.
    * @param pricePlans a collection of PC PricePlan objects.
    * @return OrderingCatalogPricing array of objects
    */
    protected OrderingCatalogPricing[] createCatalogPricePlans(Collection pricePlans) 
    {
        // Plans are kept when visible (or invisible retrieval is on), not deleted and sellable.
        boolean doRetrieveInvisible = doRetrieveInvisible();
        List<OrderingCatalogPricing> pricePlanList = new ArrayList<OrderingCatalogPricing>();
        for (Iterator it = pricePlans.iterator(); it.hasNext();)
        {
            PricePlan pp = (PricePlan)it.next();
            if ((doRetrieveInvisible || pp.getisVisibleAsBoolean()) &&
                    !pp.getCatalogItem().getisDeletedAsBoolean() &&
                    pp.getCatalogItem().getisSellableAsBoolean())
            {
                OrderingCatalogPricing catPP = createOrderingCatalogPricing(pp);
                pricePlanList.add(catPP);
            }
        }    
        return pricePlanList.toArray(new OrderingCatalogPricing[pricePlanList.size()]);
    }
    
    protected OrderingCatalogPricing createOrderingCatalogPricing(PricePlan pp)
    {
        // A cached pricing is cloned when deleted, sellable or enabled-for-selection differs. The
        // clone gets deleted, sellable and mandatory (getisMandatoryAsInt equal to 1) refreshed.
        OrderingCatalogPricing catPP = (OrderingCatalogPricing)ProductConfigurationCIHCache.getCIHObject(pp);
        OrderingCatalogPricingDetails catPPDet = catPP.getCatalogPricingDetails();
        CatalogItem catItem = pp.getCatalogItem();
        if ( catItem.getisDeletedAsBoolean() != catPPDet.isDeleted() ||  
             catItem.getisSellableAsBoolean() != catPPDet.isSellable() ||
             pp.getisEnabledForSelectionAsBoolean() != catPPDet.isEnabledForSelection())
        {
            // Change Price Plan parameters from retrieve time, but not in cache itself..
            catPP = (OrderingCatalogPricing)catPP.clone();
            catPPDet = catPP.getCatalogPricingDetails();
            catPPDet.setDeleted(catItem.getisDeletedAsBoolean());
            catPPDet.setSellable(catItem.getisSellableAsBoolean());
            catPPDet.setMandatory(pp.getisMandatoryAsInt() == 1);
        }
        return catPP;
    }
    
    protected void referenceAttributeDataType(AvailableProduct rootAvail)
    {
        // All attributes in the tree are collected. Those sharing a data type name are pointed at
        // the first data type object seen with that name.
        List<OrderingCatalogAttribute> catalogAttrs = new ArrayList<OrderingCatalogAttribute>();
        getAllCatalogAttributesRecursively(rootAvail, catalogAttrs);
        HashMap<String, OrderingAttributeDataType> attributeDataTypesMap = new HashMap<String, OrderingAttributeDataType>(); 
        for(OrderingCatalogAttribute attr:catalogAttrs) 
        {
            OrderingCatalogAttributeDetails attrDetails = attr.getCatalogAttributeDetails();
            String attrDataTypeName = attrDetails.getAttributeDataType().getName();
            if(attributeDataTypesMap.containsKey(attrDataTypeName))
            {
                OrderingAttributeDataType adt = attributeDataTypesMap.get(attrDataTypeName);
                attrDetails.setAttributeDataType(adt);
            }
            else
                attributeDataTypesMap.put(attrDataTypeName, attrDetails.getAttributeDataType());
        }
    }
    
    public boolean doRetrieveInvisible()
	{
        // Invisible retrieval is a property of the session's sales channel behaviour.
        IlSession session = IlSession.getSession();
        String salesChannel = session.getsalesChannel();
        return SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(salesChannel);
		
	}
    
    /**
    * check the value of doReturnPricingInfo in cih behavior.
    * @return boolean if should create pricing information.
    */
	protected boolean doCreatePricingInformation()
	{
	    // Pricing output is also decided by the sales channel behaviour.
	    String salesChannelCode = IlSession.getSession().getsalesChannel();
		return SalesChannelBehaviorRef.doReturnPricingInfo(salesChannelCode);
	}
	
	///////////////////////////////////////////////////////////////////////
    // validation of implementedProduct
    ///////////////////////////////////////////////////////////////////////
    
    protected boolean validateInputImplementedProductAttributes(Component component, ImplementedProduct implProd)
    {
        // Stops at the first failure. Unknown IDs, invalid values and changes to constant
        // attributes fail. An ID sent twice fails on its second occurrence because the first
        // removed it from the map.
        ImplementedAttribute[] implAttrArr = implProd.getImplementedAttributes();
        HashMap<String, ItemProperty> attrMap = mapAttritubtesByID(component);
        String prodName = component.getCatalogItem().getname();
        if (implAttrArr != null) 
        {
            int len = implAttrArr.length;
            for (int i=0; i<len; i++) 
            {
                ImplementedAttribute implAttr = implAttrArr[i];
                String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();
                ItemProperty ip = attrMap.remove(attrID);
                if (ip == null)
                {
                    IlMessage msg = new IlMessage(1000039,  attrID,  prodName);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                String attrVal = implAttr.getSelectedValue();
                if (!isValueValid(attrVal, ip.getPropertyDefinition().getDomain()))
                {
                    IlMessage msg = new IlMessage(1000037, ip.getpropertyName(), attrVal);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                // A constant attribute may be sent empty or unchanged; any other value fails.
                if (ip.getPropertyDefinition().getisConstantAsBoolean() &&
                		attrVal != null && attrVal.length()!=0 && !attrVal.equals(ip.getvalue()))
                {
                    String attrName = ip.getpropertyName();
                    String serviceID = component.getserviceID();
                    // A missing service ID is sent as an empty string in the message parameters.
                    if (serviceID == null)
                        serviceID = "";
                    List<String> params = new ArrayList<String>();
                    params.add( attrName );
                    params.add( prodName );
                    params.add( serviceID );
                    IlMessage msg = new IlMessage(1000226, params);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                }
                    
            }
        }
        return true;
    }
    
    protected boolean isValueValid(String cihCode, mellano.oms.omsinterface.Domain domain)
	{
	
		// Null or empty values are always valid. GE, DI and RA domains are checked; any other
		// domain type is invalid.
		if (cihCode==null || cihCode.length()==0)
			return true;
		String domainTypeCode = domain.getdomainTypeCode();
		if (domainTypeCode.equals(DomainTypeTP.GE.getCode()))
		{	return validateGeneralDomain( domain,  cihCode);
		}
		if (domainTypeCode.equals(DomainTypeTP.DI.getCode()))
		{	return validateDisrecteDomain( domain,  cihCode);
		}

		if (domainTypeCode.equals(DomainTypeTP.RA.getCode()))
		{	return validateRangeDomain(domain,  cihCode);
		}

		return false;
	}

	protected boolean validateRangeDomain(mellano.oms.omsinterface.Domain domain, String cihCode)
	{
		try
		{
			// Valid when any range contains the value, with both ends inclusive. Example: ranges
			// [1,5] and [10,20] accept "12" and reject "7".
			double selectedVal = Double.parseDouble(cihCode);
			for (Iterator iter = domain.getValidValue().iterator(); iter.hasNext();)
			{
				ValidValue vv = (ValidValue) iter.next();
				double min = vv.getminAsDouble();
		    	double max = vv.getmaxAsDouble();
				if (selectedVal>= min && selectedVal <= max)
					return true;
			}
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	protected boolean validateDisrecteDomain(mellano.oms.omsinterface.Domain domain, String cihCode)
	{
		// Valid only for an exact, case-sensitive match with a valid value code.
		for (Iterator iter = domain.getValidValue().iterator(); iter.hasNext();)
		{
			ValidValue vv = (ValidValue) iter.next();
			if (vv.getcode().equals(cihCode))
				return true;
		}
		
		return false;
	}

	protected boolean validateGeneralDomain(mellano.oms.omsinterface.Domain domain, String cihCode)
	{
		String domainDataTypeCode = domain.getdataTypeCode();
    	int domainDataSize = domain.getdataSizeAsInt();
		
		if (domainDataTypeCode.equals(DdsDataTypeTP.CH.getCode()))
		{	
			// CH values are valid up to the domain's data size in characters.
			if (cihCode.length() > domainDataSize)
				return false;
			return true;
		}

		if (domainDataTypeCode.equals(DdsDataTypeTP.NU.getCode()))
		{	
			try
			{
				// NU uses Integer.parseInt, so "1.5" or values outside the int range fail.
				Integer.parseInt(cihCode);
				return true;
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
		if (domainDataTypeCode.equals(DdsDataTypeTP.DB.getCode()))
		{	
			try
			{
				Double.parseDouble(cihCode);
				return true;
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		if (domainDataTypeCode.equals(DdsDataTypeTP.DT.getCode()))
		{	
			try
			{		
				// DT is parsed with the GUI date format. On success the code falls through to the
				// checks below and ends up returning true.
				SimpleDateFormat dateFormat = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
				dateFormat.parse(cihCode);
			}
			catch (IllegalArgumentException iae)
			{
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		if (domainDataTypeCode.equals(DdsDataTypeTP.BL.getCode()))
		{	
			// BL accepts only "true" and "false" as spelled by Boolean.toString; other data types
			// are valid.
			if ( !cihCode.equals(Boolean.TRUE.toString()) && !cihCode.equals(Boolean.FALSE.toString()) )
				return false;
			return true;
		}
		
		return true;
	
	}
	
    protected boolean validateImplementedProductArray(ImplementedProduct[] impProductArray, 
            NegotiatedOffer negOffer, ProductOfferDefinition pcOffer,
            Map<Relation, Integer> productToQuantityHashMap)
	{
		// Each sent product is resolved to its offer relation and counted into the quantity map.
		// Unresolvable products push a message and are not counted.
		boolean resultInd=true;
		Relation relation=null;
		
		// generate Negotiated product HashMap
		Map<String, NegotiatedProduct> negProducts2TemporaryIDMap= null;
		
		if(negOffer!=null)
		{
			// Negotiated products are indexed by root temporary ID, which is how assigned products
			// are found.
			negProducts2TemporaryIDMap=new HashMap<String, NegotiatedProduct>();
			for (Iterator it = negOffer.getProducts().iterator(); it.hasNext();) {
	                NegotiatedProduct negProd = (NegotiatedProduct) it.next();
	                String tmpID = negProd.getProductRoot().getTemporaryID();
	                negProducts2TemporaryIDMap.put(tmpID, negProd); 
	            }
	    }
        // validate relevant relations
        for (int i=0;i<impProductArray.length;i++)
        {
        	ImplementedProduct impProduct=impProductArray[i];
        	// if assignedProductID isn't null, the product is looked up in the negotiated offer
        	if(  impProduct.getAssignedProductID() !=null )
        	{
        		 // For an assigned product the relation comes from its existing item's root
        		 // relation.
        		 String tmpID = impProduct.getTemporaryID();
        		 NegotiatedProduct negProd = negProducts2TemporaryIDMap.get( tmpID );
        		 if(negProd==null)
        		 {
        			 String apProductsId=EntityIDBaseAssist.getOMSMasterId(impProduct.getAssignedProductID());
        			 IlMessage msg=new IlMessage(1000042,apProductsId);  
        			 IlSession.getSession().getMessageStack().push(msg);
        			 resultInd=false;
        			 continue;
        		 }		 
        		 ApItem mainItem = negProd.getProductRoot().getItemVal();
        		 relation = mainItem.getRootRelationVal();
        		 
        	}
        	else{
	        	// A new product is resolved through its top-level catalog product ID and version,
	        	// and must be of type PR.
	        	OrderingCatalogProductID orderingCatalogProductID=impProduct.getAvailableProduct().getTopLevelCatalogProduct().getCatalogProductID();
	        	String prodCid=OPCEntityIDBaseAssist.getOPCCatalogID(orderingCatalogProductID);
	        	String prodVer = OPCEntityIDBaseAssist.getOPCVersion(orderingCatalogProductID);
        	
	        	int intProdVer = prodVer != null ? Integer.parseInt(prodVer) : -Integer.MAX_VALUE;
	        	PcCatalogItem pcCatalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(prodCid,intProdVer);
	        	if (pcCatalogItem==null || pcCatalogItem.getItemTypeVal()!=CatalogItemTypeTP.PR)
	        	{
	        		 IlMessage msg = new IlMessage(1000045, prodCid);
	        		 IlSession.getSession().getMessageStack().push(msg);
	        		 resultInd = false;
	        		 continue;
	        	}
        		PcProductDefinition pcProductDefinition = (PcProductDefinition) pcCatalogItem;
	        	// The offer must have a relation to that product definition.
	        	relation = pcOffer.getRelationToProduct(pcProductDefinition);
        		if (relation == null) {
        			String offerName = pcOffer.getNameForGUIVal();
        			String prodName = pcProductDefinition.getNameForGUIVal();
        			IlMessage msg = new IlMessage(1000040,offerName,prodName);
        			IlSession.getSession().getMessageStack().push(msg);
        			resultInd = false;
        			continue;
        		}
        	}
        	
        	// Each resolved product adds one to its relation's count. Example: two new products of
        	// one relation with one existing product give 3.
        	Integer quantity = productToQuantityHashMap.get(relation);	
            
             productToQuantityHashMap.put(relation, quantity + 1);
		}	
        return resultInd;	
	}

    /*
     * Validate that quantity of products does not exceed maximum allowed quantity nor less than minimum allowed
     * quantity. returns true if validation passes otherwise false.
     */
    protected boolean validateProductsQuantityInRange(Map<Relation, Integer> productToQuantityHashMap) {
        // Counts include existing offer products not being negotiated plus the sent ones. A count
        // outside the minimum and maximum fails.
        boolean result = true;
        for (Map.Entry<Relation, Integer> entry : productToQuantityHashMap.entrySet()) {
            Relation relation = entry.getKey();
            int minQuantity = relation.getMinimumQuantityVal();
            int maxQuantity = relation.getMaximumQuantityVal();
            int quantity = entry.getValue().intValue();

            if (quantity > maxQuantity || quantity < minQuantity) {
                String prodName = relation.getCHILDVal().getNameForGUIVal();
                // ICS sessions pass the bounds as Integer objects; other sessions pass them as
                // strings.
                if (IlSession.getSession().isIcsSession()) {
                    IlMessage msg = new IlMessage(3062, prodName, new Integer(minQuantity),
                            new Integer(maxQuantity));
                    IlSession.getSession().getMessageStack().push(msg);
                    result = false;
                } else {
                    IlMessage msg = new IlMessage(1000029, prodName, String.valueOf(minQuantity),
                            String.valueOf(maxQuantity));
                    IlSession.getSession().getMessageStack().push(msg);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * return the negotiated offer referenced by apOfferId from the input activity or null if apOfferId is null or does
     * not exist in activity.
     */
    protected NegotiatedOffer getNegotiatedOfferByApID(String apOfferId, SelectOffersAndProducts activity) {
        // Null IDs give null. Otherwise the first offer with the same AP ID is returned.
        if (apOfferId == null) {
            return null;
        }

        Collection lstNegotiatedOffers = activity.getNegotiatedOffers();
        for (Iterator iterNegoOffer = lstNegotiatedOffers.iterator(); iterNegoOffer.hasNext();) {
            NegotiatedOffer negOffer = (NegotiatedOffer) iterNegoOffer.next();
            if (negOffer.getOfferApID() != null && apOfferId.equals(negOffer.getOfferApID())) {
                return negOffer;
            }
        }
        return null;
    }

    /**
     * @return true if offer is eligible for the user and customer combination
     */
    public boolean validateOfferEligibility(ProductOfferDefinition pcOffer, String customerId) {
        // The eligibility check uses the hook's relevant user and the customer; EA or DA results
        // count as eligible.
        String userId = OmHooks.getRelevantUserId();

        PcExpressionHolder expressionHolder = new PcExpressionHolder();
        Map severityMap = new HashMap();
        DisplayOfferTP.DisplayOffer dispOffer = pcOffer.checkEligibilityForUserAndCustomerByType(customerId, userId,
                expressionHolder, severityMap, true);

        return (dispOffer == DisplayOfferTP.EA || dispOffer == DisplayOfferTP.DA);
    }

    /**
     * @return true if the offer can be sold at the current date or if the order mode of the activity's order is RA
     */
    protected boolean validateOfferSellability(ProductOfferDefinition pcOffer, SelectOffersAndProducts activity) {
        // Delegates using the activity's order.
        return validateOfferSellability(pcOffer, activity.getorderActionRef().getorder());
    }

    /**
     * Sellable today, or the order mode is RA.
     */
    public boolean validateOfferSellability(ProductOfferDefinition pcOffer, OmOrder order) {
        return (pcOffer.isSalableOrHasValidTimeLimitedRules(DateTime.getDate()))
                || order.getOrderModeVal() == DynOrderModeTP.RA;
    }

    private void setImplementedDisplayInfo4Main(ImplementedProduct mainImplProd) {
        // Main products
        AvailableProduct availProd = mainImplProd.getAvailableProduct();
        // The root and each child share their available products' display info objects; nothing is
        // recomputed here.
        mainImplProd.setProductDisplayInformation(availProd.getProductDisplayInformation());

        // Children
        AvailableProduct[] childAvailArr = availProd.getChildAvailableProducts();
        // Child display info follows the available children's order, one entry per available
        // child.
        OrderingProductDisplayInformation[] childDisplayInfoArr = new OrderingProductDisplayInformation[childAvailArr.length];
        for (int i = 0; i < childAvailArr.length; i++) {
            AvailableProduct childAvail = childAvailArr[i];
            childDisplayInfoArr[i] = childAvail.getProductDisplayInformation();
        }
        mainImplProd.setChildProductsDisplayInformation(childDisplayInfoArr);

        // Child implemented products
        ImplementedProduct[] childImplProdArr = mainImplProd.getChildImplementedProducts();
        for (int i = 0; i < childImplProdArr.length; i++) {
            ImplementedProduct childImpl = childImplProdArr[i];
            childImpl.setProductDisplayInformation(childImpl.getAvailableProduct().getProductDisplayInformation());
        }
    }

    protected HashMap<String, OrderingProductDisplayInformation> getProductDisplayInfo4Children(Component parentCmp,
            AvailableProduct parentAvail) {
        // Each repository child gets recomputed display info when rules changed it, else the
        // available child's.
        HashMap<String, OrderingProductDisplayInformation> displayInfoMap = new HashMap<String, OrderingProductDisplayInformation>();

        HashMap<String, AvailableProduct> availMap = new HashMap<String, AvailableProduct>();

        int childAvailableProductsLength = parentAvail.getChildAvailableProducts().length;
        for (int i = 0; i < childAvailableProductsLength; i++) {
            AvailableProduct childAvail = parentAvail.getChildAvailableProducts()[i];
            availMap.put(childAvail.getAvailableProductID(), childAvail);
        }

        for (Iterator it = parentCmp.getComponent().iterator(); it.hasNext();) {
            Component childCmp = (Component) it.next();
            if (ProductConfigurationServices.isRepositoryComponent(childCmp)) {
                AvailableProduct childAvail = availMap.get(childCmp.getrelationID());
                OrderingProductDisplayInformation availableChildDisplayInfo = childAvail != null ? childAvail
                        .getProductDisplayInformation() : null;
                OrderingProductDisplayInformation childDisplayInfo = getIfChangedProductDisplayInfo4Implemented(
                        childCmp, availableChildDisplayInfo);
                if (childDisplayInfo == null) {
                    childDisplayInfo = availableChildDisplayInfo;
                }
                // Keyed by relation ID; null is stored when neither source exists.
                displayInfoMap.put(childCmp.getrelationID(), childDisplayInfo);
            }
        }
        return displayInfoMap;
    }

    protected OrderingProductDisplayInformation getIfChangedProductDisplayInfo4Implemented(Component component,
            OrderingProductDisplayInformation availableDisplayInfo) {
        // Returns null when neither the attributes nor the product display differ, telling the
        // caller to reuse the available info.
        OrderingProductDisplayInformation displayInfo = null;

        OrderingAttributeDisplayInformation[] availableAttrDisplayInfoArr = (availableDisplayInfo != null ? availableDisplayInfo
                .getAttributesDisplayInformation() : null);
        OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = getIfChangedAttributeDisplayInfoArr4Implemented(
                component.getItemProperty(), availableAttrDisplayInfoArr);

        if (attributeDisplayInfoArr != null) {
            displayInfo = new OrderingProductDisplayInformation();
            displayInfo.setAttributesDisplayInformation(attributeDisplayInfoArr);
        }

        DisplayView displayView = component.getCatalogItem().getDisplayView();

        // A changed product view or changed attributes produce a fully mapped display info with
        // the mandatory flag and relation ID.
        if (isDisplayViewChangedByRules(component, availableDisplayInfo) || displayInfo != null) {

            if (displayInfo == null) {
                displayInfo = new OrderingProductDisplayInformation();
                displayInfo.setAttributesDisplayInformation(availableAttrDisplayInfoArr);
            }

            DataMapper.map(IlSession.getSession(), displayView, displayInfo);
            displayInfo.setMandatory(component.getRelationDefinition().getisMandatoryAsBoolean());
            displayInfo.setAvailableProductID(component.getrelationID());
        }

        return displayInfo;
    }

    private OrderingAttributeDisplayInformation[] getIfChangedAttributeDisplayInfoArr4Implemented(
            Collection itemPropertyList, OrderingAttributeDisplayInformation[] availableDisplayInfoArr) {
        // The result keeps the available order with changed entries substituted, drops invisible
        // ones unless requested, and appends new ones. It is null when nothing changed.
        HashMap<String, OrderingAttributeDisplayInformation> availeDisplayInfoMap = new HashMap<String, OrderingAttributeDisplayInformation>();
        if (availableDisplayInfoArr != null) {
            for (int i = 0; i < availableDisplayInfoArr.length; i++) {
                OrderingAttributeDisplayInformation availAttrDI = availableDisplayInfoArr[i];
                availeDisplayInfoMap.put(availAttrDI.getCatalogAttributeID(), availAttrDI);
            }
        }

        HashMap<String, OrderingAttributeDisplayInformation> updatedDisplayInfos = new HashMap<String, OrderingAttributeDisplayInformation>();
        for (Iterator it = itemPropertyList.iterator(); it.hasNext();) {
            ItemProperty itemProperty = (ItemProperty) it.next();
            OrderingAttributeDisplayInformation availAttrDI = availeDisplayInfoMap
                    .get(itemProperty.getpropertyID());
            OrderingAttributeDisplayInformation displayInfo = getIfChangedAttributeDisplayInfo4Implemented(
                    itemProperty.getPropertyDefinition(), availAttrDI);
            if (displayInfo != null) {
                updatedDisplayInfos.put(itemProperty.getpropertyID(), displayInfo);
            }
        }

        if (!updatedDisplayInfos.isEmpty()) {
            List<OrderingAttributeDisplayInformation> attributeDisplayInfoArr4ImplementedList = new ArrayList<OrderingAttributeDisplayInformation>();
            if (availableDisplayInfoArr != null) {
                for (int i = 0; i < availableDisplayInfoArr.length; i++) {
                    OrderingAttributeDisplayInformation availDisplayInfo = availableDisplayInfoArr[i];
                    OrderingAttributeDisplayInformation implDisplayInfo = updatedDisplayInfos
                            .remove(availDisplayInfo.getCatalogAttributeID());
                    if (implDisplayInfo == null) {
                        implDisplayInfo = availDisplayInfo;
                    }
                    // Invisible entries are left out unless invisible retrieval is on.
                    if (implDisplayInfo.isVisible() || doRetrieveInvisible()) {
                        attributeDisplayInfoArr4ImplementedList.add(implDisplayInfo);
                    }
                }
            }

            // Attributes with no available counterpart are appended after the available ones.
            for (Iterator it = updatedDisplayInfos.values().iterator(); it.hasNext();) {
                OrderingAttributeDisplayInformation implDisplayInfo = (OrderingAttributeDisplayInformation) it.next();
                attributeDisplayInfoArr4ImplementedList.add(implDisplayInfo);
            }

            return (OrderingAttributeDisplayInformation[]) attributeDisplayInfoArr4ImplementedList
                    .toArray(new OrderingAttributeDisplayInformation[attributeDisplayInfoArr4ImplementedList.size()]);
        } else {
            return null;
        }

    }

    private OrderingAttributeDisplayInformation getIfChangedAttributeDisplayInfo4Implemented(
            PropertyDefinition propertyDefinition, OrderingAttributeDisplayInformation availAttrDI) {
        // Returns a freshly mapped entry only when rules changed mandatory, enabled or visible.
        PropertyDefinitionDisplayView displayView = propertyDefinition.getPropertyDefinitionDisplayView();
        if (isDisplayViewChangedByRules(displayView, availAttrDI)) {
            OrderingAttributeDisplayInformation displayInfo = new OrderingAttributeDisplayInformation();
            DataMapper.map(IlSession.getSession(), displayView, displayInfo);
            displayInfo.setCatalogAttributeID(propertyDefinition.getpropertyID());
            return displayInfo;
        } else {
            return null;
        }
    }

    protected boolean isDisplayViewChangedByRules(Component component, OrderingProductDisplayInformation availProdDI) {
        // A missing available entry counts as changed.
        if (availProdDI == null) {
            return true;
        }
        DisplayView displayView = component.getCatalogItem().getDisplayView();
        return (component.getRelationDefinition().getisMandatoryAsBoolean() != availProdDI.isMandatory()
                || "True".equals(displayView.getenabled()) != availProdDI.isEnabled() || "True".equals(displayView
                .getvisible()) != availProdDI.isVisible());
    }

    protected boolean isDisplayViewChangedByRules(PropertyDefinitionDisplayView displayView,
            OrderingAttributeDisplayInformation availAttrDI) {
        // Same comparison for attributes, using the "True" string of the display view.
        if (availAttrDI == null) {
            return true;
        } else {
            return ("True".equals(displayView.getmandatory()) != availAttrDI.isMandatory()
                    || "True".equals(displayView.getenabled()) != availAttrDI.isEnabled() || "True".equals(displayView
                    .getvisible()) != availAttrDI.isVisible());
        }
    }

	protected ImplementedOneTimeCharge[] createImplementedOneTimeCharges(Component component) {
        // Returns null when the component has no charge info collection.
        ImplementedOneTimeCharge[] oneTimeCharges = null;
        if (component.getChargeInfo() != null) {
            Map<String, List<ChargeInfo>> chargeInfoMap = mapChargeInfos(component.getChargeInfo());
            List<ImplementedOneTimeCharge> lstCharges = createImplementedOneTimeCharges(chargeInfoMap);
            if (lstCharges != null) {
                oneTimeCharges = (ImplementedOneTimeCharge[]) lstCharges
                        .toArray(new ImplementedOneTimeCharge[lstCharges.size()]);
            }
        }
        return oneTimeCharges;
    }

    protected CalculatedDeposit[] createImplementedDeposits(RuleTreeNode treeNode,
            TotalDepositAmount totalDepositAmount) {
        // Removed deposits are skipped, as are deposits whose original price is not positive.
        Collection componentDeposits = treeNode.getProductNode().getDeposit();
        List<CalculatedDeposit> lstCalculatedDeposit = new ArrayList<CalculatedDeposit>();
        if (componentDeposits != null && componentDeposits.size() > 0) {
            // Override permission is computed once and stamped on every deposit.
            boolean isOverrideAllowed = isOverrideAllowedOnComponentDeposits(treeNode);
            Iterator itrDe;
            Deposit componentDeposit;
            ChargeInfo ci;
            double calcActual;
            double calcOriginal;
            totalDepositAmount.setActualTotalAmount(0);
            totalDepositAmount.setOriginalTotalAmount(0);
            calcActual = 0;
            calcOriginal = 0;
            for (itrDe = componentDeposits.iterator(); itrDe.hasNext();) {
                componentDeposit = (Deposit) itrDe.next();
                if (ActionGroups.isActionMatch(componentDeposit.getaction(), ItemActionTP.RM)) {
                    continue;
                }
                ci = componentDeposit.getChargeInfo();
                if (ci != null && ci.getoriginalPriceAsDouble() > 0) {
                    CalculatedDeposit calculatedDeposit = new CalculatedDeposit();
                    calculatedDeposit.setName(componentDeposit.getCatalogItem().getname());
                    calculatedDeposit.setDescription(componentDeposit.getCatalogItem().getdescription());
                    calculatedDeposit.setID(componentDeposit.getbillingID());
                    calculatedDeposit.setOriginalAmount(ci.getoriginalPriceAsDouble());
                    ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(ci);
                    calculatedDeposit.setOverrideInformation(overrideInformation);
                    calculatedDeposit.setOverrideAllowed(isOverrideAllowed);
                    lstCalculatedDeposit.add(calculatedDeposit);
                    // Totals add the included deposits. Example: 50 actual (60 original) and 20
                    // give totals 70 and 80.
                    calcActual += ci.getactualPriceAsDouble();
                    calcOriginal += ci.getoriginalPriceAsDouble();
                }
            }
            totalDepositAmount.setActualTotalAmount(calcActual);
            totalDepositAmount.setOriginalTotalAmount(calcOriginal);

        }
        return (CalculatedDeposit[]) lstCalculatedDeposit
                .toArray(new CalculatedDeposit[lstCalculatedDeposit.size()]);
    }

    protected boolean isOverrideAllowedOnComponentDeposits(RuleTreeNode treeNode) {
        // A new item (no item) allows overrides. Otherwise the order action stored under "omOA"
        // must exist and the item must be relevant for its deposit quote.
        ApItem item = treeNode.getItemVal();
        OmOrderAction oa = (OmOrderAction) treeNode.getRefParentsMap().get("omOA");

        return item == null || oa != null && item.getService_Indicators().isRelevantForDepositQuote(oa);
    }

    protected List<ImplementedOneTimeCharge> createImplementedOneTimeCharges(Map<String, List<ChargeInfo>> chargeInfoMap) {
        // One charge per catalog ID group; the first charge info supplies the catalog details and
        // the override info.
        if (chargeInfoMap != null) {

            Collection<List<ChargeInfo>> chargeInfoListCollection = chargeInfoMap.values();

            List<ImplementedOneTimeCharge> lstImplOneTimeCharges = new ArrayList<ImplementedOneTimeCharge>();
            for (List<ChargeInfo> lstChargeInfos : chargeInfoListCollection) {
                ImplementedOneTimeCharge implOneTimeCharge = new ImplementedOneTimeCharge();
                // Groups are non-empty because mapChargeInfos only creates a list when adding to
                // it.
                ChargeInfo firstChargeInfo = lstChargeInfos.get(0);

                QuoteCustomerOffer quoteCustomerOffer = new QuoteCustomerOffer();
                TotalPrices totalPrices = getTotalPricesOfChargeList(lstChargeInfos, quoteCustomerOffer);
                OrderingCatalogOneTimeCharge catalogCharge = createOrderingCatalogOneTimeCharge(firstChargeInfo
                        .getCatalogItem());

                ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(firstChargeInfo);

                implOneTimeCharge.setCharges(quoteCustomerOffer.getOneTimeChargeList());
                // calculated total charges (getTotalOC - selling price, getOriginalTotalOC - original price)
                implOneTimeCharge.setTotalCharges(totalPrices.getTotalOC());
                implOneTimeCharge.setOriginalTotalCharges(totalPrices.getOriginalTotalOC());
                
                implOneTimeCharge.setCatalogOneTimeCharge(catalogCharge);
                implOneTimeCharge.setOneTimeChargesOverrideInformation(overrideInformation);
                implOneTimeCharge.setName(catalogCharge.getCatalogOneTimeChargeDetails().getName());

                lstImplOneTimeCharges.add(implOneTimeCharge);

            }
            return lstImplOneTimeCharges;
        } else {
            return null;
        }
    }

    protected Map<String, List<ChargeInfo>> mapChargeInfos(Collection chargeInfos) {
        // Context charge infos are excluded. The rest are grouped by catalog ID, in iteration
        // order within each group.
        Map<String, List<ChargeInfo>> chargeInfoMap = new HashMap<String, List<ChargeInfo>>();
        Iterator itrCI = chargeInfos.iterator();

        while (itrCI.hasNext()) {
            ChargeInfo chargeInfo = (ChargeInfo) itrCI.next();
            if (!ExternalQuotationServices.isContextChargeInfo(chargeInfo)) {
                String key = chargeInfo.getcatalogID();
                List<ChargeInfo> lstChargeInfos = chargeInfoMap.get(key);
                if (lstChargeInfos == null) {
                    lstChargeInfos = new ArrayList<ChargeInfo>();
                }
                lstChargeInfos.add(chargeInfo);
                chargeInfoMap.put(key, lstChargeInfos);
            }
        }
        return chargeInfoMap;
    }

	protected ChargeOverrideInformation createChargeOverrideInformation(ChargeInfo chargeInfo)
	{
		// A null charge info gives only allowed type None, which doesOverrideDataExistAndAllowed
		// treats as no override.
		ChargeOverrideInformation chargeOverrideInformation = new ChargeOverrideInformation();
		Locale locale = IlSession.getSession().getLocale();
		String code = null;
		String decode = null;
		if (chargeInfo == null)
		{
			code = AllowedOverrideTypeTP.None.getCode();
			decode = AllowedOverrideTypeTP.None.getDecode(locale);
			chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(code, decode));
		}
		else
		{
			//allowedOverrideType
			code = chargeInfo.getallowedOverrideType();
			AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType = 
					(AllowedOverrideTypeTP.AllowedOverrideType)AllowedOverrideTypeTP.def.findByCode(code);
			decode = allowedOverrideType.getDecode(locale);
			chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(code, decode));

			//overrideAmountType
			code = chargeInfo.getoverrideAmountType();
			// A missing amount type becomes None; the reason is decoded only when present.
			if (code == null)
				code = OverrideAmountTypeTP.None.getCode();
			OverrideAmountTypeTP.OverrideAmountType overrideAmountType = 
					(OverrideAmountTypeTP.OverrideAmountType)OverrideAmountTypeTP.def.findByCode(code);
			decode = overrideAmountType.getDecode(locale);
			chargeOverrideInformation.setOverrideAmountType(new OverrideAmountTypeRVT(code, decode));

			//overrideReason
			code = chargeInfo.getoverrideReason();
			if (code != null) // OverrideReason may be not provided
			{
				OverrideReasonTP.OverrideReason overrideReason = 
						(OverrideReasonTP.OverrideReason)OverrideReasonTP.def.findByCode(code);
				decode = overrideReason.getDecode(locale);
				chargeOverrideInformation.setOverrideReason(new OverrideReasonRVT(code, decode));
			}
			
			//overrideAmount
			chargeOverrideInformation.setOverrideAmount(chargeInfo.getoverrideAmountAsDouble());
			
			//overrideReasonFreeText
			chargeOverrideInformation.setOverrideReasonFreeText(chargeInfo.getoverrideReasonFreeText());
		}
		
		return chargeOverrideInformation;
	}
	
	protected OrderingCatalogOneTimeCharge createOrderingCatalogOneTimeCharge(CatalogItem oneTimeCatalogItem)
	{
		// Built directly from the catalog item's ID, version, name and description, not from a
		// cache.
		OrderingCatalogOneTimeCharge catalogOneTimeCharge = new OrderingCatalogOneTimeCharge();
		
		String id   = oneTimeCatalogItem.getcatalogID();
		String ver  = oneTimeCatalogItem.getversionID();
		String name = oneTimeCatalogItem.getname();
		String desc = oneTimeCatalogItem.getdescription();
		
		OrderingCatalogOneTimeChargeID chargeID = new OrderingCatalogOneTimeChargeID();
		OPCEntityIDBaseAssist.setOPCMasterID(chargeID,id, ver);
		
		OrderingCatalogOneTimeChargeDetails details = new OrderingCatalogOneTimeChargeDetails();
		OrderingCatalogOneTimeChargeNameRVT nameRVT = new OrderingCatalogOneTimeChargeNameRVT(id, name);
		OrderingCatalogOneTimeChargeDescriptionRVT descriptionRVT = new OrderingCatalogOneTimeChargeDescriptionRVT(id, desc);
		details.setName(nameRVT);
		details.setDescription(descriptionRVT);
		
		catalogOneTimeCharge.setCatalogOneTimeChargeID(chargeID);
		catalogOneTimeCharge.setCatalogOneTimeChargeDetails(details);
			
		return catalogOneTimeCharge;
	}

	private RuleTreeNode getNewEquivalentRTNChild(RuleTreeNode parent, ImplementedProduct childImpl)
	{
		// Returns the first child with the same relation ID whose temporary ID is a provider ID.
		String cihRelationID = childImpl.getAvailableProduct().getAvailableProductID();
		
		Iterator it = parent.getChildrenLinks().iterator();
		while(it.hasNext())
		{
			RuleTreeNode childNode = (RuleTreeNode)it.next();
			String rtnRelationID = childNode.getRelationToFather().getRelationIdVal();
			if (rtnRelationID.equals(cihRelationID))
			{
				String rtnTmpID = childNode.getTemporaryID();
				if (RTNTemporaryID.isProviderID(rtnTmpID))
				{
					return childNode;
				}
			}		
		}
		return null;
	}
	
	private OrderingCatalogAttribute getCatalogAttribute(AvailableProduct availProd, String propertyID)
	{
		// Linear search by attribute ID; returns null when absent.
		int len = availProd.getCatalogProduct().getCatalogProductDetails().getCatalogAttributes().length;
		for (int i = 0; i < len; i++)
		{
			OrderingCatalogAttribute catAttr = availProd.getCatalogProduct().getCatalogProductDetails().getCatalogAttributes()[i];
			if (catAttr.getCatalogAttributeID().equals(propertyID))
				return catAttr;
		}
		return null;
	}
	
	private AvailableProduct getSuitableAvailableProductUnderParent(AvailableProduct parent, String relationID, String pcVerID)
	{
		// Matches on available product ID only; pcVerID is not used.
		int len = parent.getChildAvailableProducts().length;
		for (int i = 0; i < len; i++)
		{
			AvailableProduct avail = parent.getChildAvailableProducts()[i];
			String cihRelationID = avail.getAvailableProductID();
			if (cihRelationID.equals(relationID))
				return avail;
		}
		
		return null;
	}
	
	private void getAllCatalogAttributesRecursively(AvailableProduct availProd, List<OrderingCatalogAttribute> catalogAttrList)
	{
		// Collects attributes in pre-order: the node's own first, then each child's subtree.
		OrderingCatalogProductDetails catProdDetails = availProd.getCatalogProduct().getCatalogProductDetails();
		OrderingCatalogAttribute[] catalogAttributeArr = catProdDetails.getCatalogAttributes();
		if (catalogAttributeArr != null && catalogAttributeArr.length > 0)
		{
			for (int i = 0; i < catalogAttributeArr.length; i++)
			{
				OrderingCatalogAttribute param = catalogAttributeArr[i];
				catalogAttrList.add(param);
			}
		}
		
		AvailableProduct[] childAvailableProducts = availProd.getChildAvailableProducts();
		if (childAvailableProducts != null && childAvailableProducts.length > 0)
		{
			for (int i = 0; i < childAvailableProducts.length; i++)
			{
				AvailableProduct childAvail = childAvailableProducts[i];
				getAllCatalogAttributesRecursively(childAvail, catalogAttrList);
			}			
		}
	}

	private Map<Relation, Integer> initProductQuantityByRelationMap(NegotiatedOffer negOffer) {
		// Every PR relation of the offer starts at zero, then existing products not being
		// negotiated are counted.
		Map<Relation, Integer> productToQuantityHashMap = new HashMap<Relation, Integer>();

		// init the map with all product relations of the offer, each with quantity zero
		ListSet  relations2Products =  negOffer.getPcOffer().getSubRelations();
		Iterator itr = relations2Products.iterator();
		while (itr.hasNext()) {
			Relation relation = (Relation) itr.next();
			if (relation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR)
				productToQuantityHashMap.put(relation, 0);
		}

		ApOffer apOffer = negOffer.getApOffer();
		if (apOffer != null) {
			// AP IDs of negotiated products are excluded so they are counted once, by
			// validateImplementedProductArray.
			Set<String> negProdsApIDs = new HashSet<String>();
			List<NegotiatedProduct> negProdList = negOffer.getProducts();
			if (negProdList != null && !negProdList.isEmpty()) {
				for (NegotiatedProduct negProd: negProdList) {
					String apID = negProd.getProductRoot().getAPId();
					if (apID != null)
					negProdsApIDs.add(apID);
				}
			}
	
			try
			{
				// Products are read at the maximum time under a temporary context user, which the
				// finally block resets.
				ApContext.setUser("getAllProductsInOffer");
				apOffer.setContext(null, DateTime.getMaxTime(), false);
				
				ListSet products = apOffer.getProducts();
				Iterator it = products.iterator();
				while (it.hasNext())
				{
					ApItem prod = (ApItem)it.next();
					if (!negProdsApIDs.contains(prod.getAPId())) {
						Relation rel = prod.getRootRelationVal();
						int quantity = productToQuantityHashMap.get(rel).intValue();
						quantity++;
						productToQuantityHashMap.put(rel, quantity);
					}
				}
			} finally {
				ApContext.resetUser();
			}
		}
		return productToQuantityHashMap;
	}
	
	private HashMap<String, Component> mapComponents4GUI(Component parent) {
		
		// Visible (or all) repository components keyed by relation ID. Two components with one
		// relation keep only the later one.
		boolean doRetrieveInvisible = doRetrieveInvisible();	
		
		HashMap<String, Component> cmpMap = new HashMap<String, Component>();
		
		Iterator it = parent.getComponent().iterator();
		while(it.hasNext()) {
			Component cmp = (Component)it.next();
			if (ProductConfigurationServices.isRepositoryComponent(cmp) &&
					(doRetrieveInvisible || "True".equals(cmp.getCatalogItem().getDisplayView().getvisible())))
				cmpMap.put(cmp.getrelationID(), cmp);
		}
		
		return cmpMap;
	}
	
	private HashMap<String, RuleTreeNode> mapRTNComponents4GUI(RuleTreeNode parent)
	{
		// Visible component child nodes keyed by temporary ID; empty when there are no children.
		boolean doRetrieveInvisible = doRetrieveInvisible();
		HashMap<String, RuleTreeNode> cmpMap = new HashMap<String, RuleTreeNode>();
		
		if (parent.getChildrenLinks() == null || parent.getChildrenLinks().isEmpty())
			return cmpMap;
		
		Iterator it = parent.getChildrenLinks().iterator();
		while(it.hasNext())
		{
			RuleTreeNode rtn = (RuleTreeNode)it.next();
			if (rtn.isComponent())
			{
				Component cmp = rtn.getProductNode();
				if (doRetrieveInvisible || "True".equals(cmp.getCatalogItem().getDisplayView().getvisible()))
					cmpMap.put(rtn.getTemporaryID(), rtn);
			}
		}
		
		return cmpMap;
	}
	
	private HashMap<String, ItemProperty> mapAttritubtesByID(Component component)
	{
		// Visible (or all) properties keyed by property ID. Used by both validation and update, so
		// they see the same set.
		boolean doRetrieveInvisible = doRetrieveInvisible();	
		HashMap<String, ItemProperty> attrMap = new HashMap<String, ItemProperty>();

		Iterator it = component.getItemProperty().iterator();
		while(it.hasNext()) {
			ItemProperty ip = (ItemProperty)it.next();
			if (doRetrieveInvisible ||
					"True".equals(ip.getPropertyDefinition().getPropertyDefinitionDisplayView().getvisible()))
				attrMap.put(ip.getpropertyID(), ip);
		}
		
		return attrMap;
	}
	
	private boolean areStringsEqual(String str1, String str2)
	{
		// Null, "" and "unknown" are all treated as the same empty value; otherwise equals is
		// used. Example: (null, "unknown") is equal, and ("a", null) is not.
		if (((str1 == null || str1.equals("") || str1.equals("unknown")) && 
			(str2 == null || str2.equals("") || str2.equals("unknown"))) || 
			(str1 != null && str2 != null && str1.equals(str2)))
			return true;
		
		return false;
	}
	
	private boolean isUnderMinBecasuePCVersionChange(RuleTreeNode rtn, Set<String> tmpIDsList, String relationID)
	{
		// True when no existing child of the relation was left out, so a shortfall is not blamed
		// on the caller. With no children at all, it is also true.
		List childRTNs = rtn.getChildrenLinks();
		if (childRTNs == null || childRTNs.isEmpty())
			return true;
		
		Iterator it = childRTNs.iterator();
		while(it.hasNext())
		{
			RuleTreeNode child = (RuleTreeNode)it.next();
			if (child.isComponent() &&
				child.getProductNode().getrelationID().equals(relationID) &&
				(tmpIDsList == null || !tmpIDsList.contains(child.getTemporaryID())))
			{
				return false;
			}
		}		
		
		return true;
	}
		
	protected void updateRestrictedActions(RuleTreeNode treeNode, ImplementedProduct implProd, OmOrderAction currentOrderAction)
	{
		
		// SU items restrict each action missing from the hook's set, plus RS unless resume is
		// allowed. AC items restrict SU when suspend is not allowed and always RS. Other statuses
		// set nothing.
		List<ProductConfigurationAvailableActionRVT>  retrictedActions = new ArrayList<ProductConfigurationAvailableActionRVT>();
				
		if (treeNode.getItemStatusVal() == APStatusTP.SU)
		{
			Set<ItemUserActionEnum> actionsAllowedforSuspendSubproductSet = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU);
			
			ItemUserActionEnum[] itemUserActionEnumAllValues = ItemUserActionEnum.values();
			for (int i = 0; i < itemUserActionEnumAllValues.length; i++) 
			{
				// Resume is handled as a special case: its availability is taken from the RTN
				if (itemUserActionEnumAllValues[i].compareTo(ItemUserActionEnum.RS) == 0) 
				{
					boolean custIsResumeAllowed = treeNode.isResumeAllowed();
					
					if(!custIsResumeAllowed) 
					{
						updateRestrictedAction (itemUserActionEnumAllValues[i], retrictedActions);
					}
					continue;
				}
				if (!(actionsAllowedforSuspendSubproductSet.contains(itemUserActionEnumAllValues[i]))) {
					updateRestrictedAction (itemUserActionEnumAllValues[i], retrictedActions);
				}			
			}
			implProd.setRestrictedActions(retrictedActions.toArray(new ProductConfigurationAvailableActionRVT[retrictedActions.size()]));
		}
		else if (treeNode.getItemStatusVal() == APStatusTP.AC)
		{
			boolean custIsSuspendAllowed = true;
			AvailableProduct availProduct = implProd.getAvailableProduct();
			boolean catalogAllowSuspend = availProduct.getCatalogProduct().getCatalogProductDetails().isAllowSuspend();
			
			if(!catalogAllowSuspend) 
			{
				custIsSuspendAllowed = false;
			}
			
			// The node is asked about suspension only when the catalog allows it.
			if(catalogAllowSuspend) 
			{
				custIsSuspendAllowed = treeNode.isSuspendAllowed(currentOrderAction);
			}
			
			
			if(!custIsSuspendAllowed) 
			{
				updateRestrictedAction (ItemUserActionEnum.SU, retrictedActions);
			}
			
			updateRestrictedAction (ItemUserActionEnum.RS, retrictedActions);
			implProd.setRestrictedActions(retrictedActions.toArray(new ProductConfigurationAvailableActionRVT[retrictedActions.size()]));		
							
		}
		// Recursion runs for every status, so children are processed even when this node has none.
		updateRestrictedActionsRecursively(treeNode, implProd, currentOrderAction);
	}
		
	
	private void updateRestrictedAction(ItemUserActionEnum itemUserAction, 
			List<ProductConfigurationAvailableActionRVT>  iRetrictedActions) 
	{
		// The action's enum name is used as the RVT value.
		ProductConfigurationAvailableActionRVT productConfigurationAvailableAction = new ProductConfigurationAvailableActionRVT(itemUserAction.name());
		iRetrictedActions.add(productConfigurationAvailableAction);
	}
	

	protected void updateRestrictedActionsRecursively(RuleTreeNode treeNode, ImplementedProduct implProd, OmOrderAction currentOrderAction)
	{
		// Children are matched to implemented children by temporary ID; unmatched nodes are
		// skipped.
		List ruleTreeNodeChildren = treeNode.getChildrenLinks();
		HashMap<String, ImplementedProduct> childImplementedProductMap = new HashMap<String, ImplementedProduct>();
		
		ImplementedProduct childImplementedProduct = null;
		ImplementedProduct[] childrenImplementedProduct = implProd.getChildImplementedProducts();
		
		for (int i=0; i < childrenImplementedProduct.length; i++) 
		{
			childImplementedProduct = childrenImplementedProduct[i];
			String temporaryId = childImplementedProduct.getTemporaryID();
			childImplementedProductMap.put(temporaryId, childImplementedProduct);
		}
		
		Iterator _itr_c = ruleTreeNodeChildren.iterator();
		while (_itr_c.hasNext()) 
		{
			RuleTreeNode ruleTreeNodeChild = (RuleTreeNode) _itr_c.next();
			if (ruleTreeNodeChild.isComponent())
			{
				String tempIDKey = ruleTreeNodeChild.getTemporaryID();
				ImplementedProduct localImplementedProduct = childImplementedProductMap.get(tempIDKey);
				if (localImplementedProduct != null)
				{
					updateRestrictedActions(ruleTreeNodeChild, localImplementedProduct, currentOrderAction);
				}
			}
		}
		
	}
	
	public AvailableProduct createExternalAvailableProduct(NegotiatedProduct negProd, ProductConfigurationContext prodConfCtx, OrderingContext ordContext)
	{
		// Builds only the available tree with its top-level product, then prunes it, without an
		// implemented tree.
		RuleTreeNode mainItem = negProd.getProductRoot();
		DynamicProduct dynProd = (DynamicProduct)mainItem.getProductNode();
			
		boolean doCreatePricePlans = doCreatePricingInformation();
		
		AvailableProduct availProd = createAvailableProductTree(dynProd, prodConfCtx, doCreatePricePlans);
		
		// set top level catalog product:
		OrderingCatalogProduct topLevelProduct = new OrderingCatalogProduct();
		DataMapper.map(IlSession.getSession(), dynProd.getProductDefinition(), topLevelProduct);
		
		availProd.setTopLevelCatalogProduct(topLevelProduct);
		
		updateSpecialAvailablesRecursively(availProd);
		
		return availProd;
	}

	/**
	 * Defaults: expired products excluded, expansion level 1, no forced full build.
	 * buildAllProducts is read directly by createAvailableOffer.
	 */
	public static class BuildAvailableOfferInput{
		private ProductOfferDefinition pcOffer;
		private boolean includeExpiredOffers = false;
		private int expansionLevel = 1;
		private Set<Relation> offersToProductsRelationWithFullConfiguration;
		private List<AvailableProduct> availableProductsWithFullConfiguration;
		private boolean buildAllProducts = false;

		public BuildAvailableOfferInput(ProductOfferDefinition pcOffer) {
			this.pcOffer = pcOffer;
		}
		
		public BuildAvailableOfferInput(ProductOfferDefinition pcOffer,
										boolean includeExpiredOffers, 
										int expansionLevel,  
										Set<Relation> offersToProductsRelationWithFullConfiguration, 
										List<AvailableProduct> availableProductsWithFullConfiguration) {
			this.pcOffer = pcOffer;
			this.includeExpiredOffers = includeExpiredOffers;
			this.expansionLevel = expansionLevel;
			this.offersToProductsRelationWithFullConfiguration = offersToProductsRelationWithFullConfiguration;
			this.availableProductsWithFullConfiguration = availableProductsWithFullConfiguration;
		}
		public BuildAvailableOfferInput (ProductOfferDefinition pcOffer,
										boolean includeExpiredOffers, 
										int expansionLevel,  
										Set<Relation> offersToProductsRelationWithFullConfiguration, 
										List<AvailableProduct> availableProductsWithFullConfiguration,
										boolean buildAllProducts) {
			this.pcOffer = pcOffer;
			this.includeExpiredOffers = includeExpiredOffers;
			this.expansionLevel = expansionLevel;
			this.offersToProductsRelationWithFullConfiguration = offersToProductsRelationWithFullConfiguration;
			this.availableProductsWithFullConfiguration = availableProductsWithFullConfiguration;
			this.buildAllProducts = buildAllProducts;
		}

		public List<AvailableProduct> getAvailableProductsWithFullConfiguration() {
			return availableProductsWithFullConfiguration;
		}

		public void setAvailableProductsWithFullConfiguration(List<AvailableProduct> availableProductsWithFullConfiguration) {
			this.availableProductsWithFullConfiguration = availableProductsWithFullConfiguration;
		}

		public int getExpansionLevel() {
			return expansionLevel;
		}

		public void setExpansionLevel(int expansionLevel) {
			this.expansionLevel = expansionLevel;
		}

		public boolean isIncludeExpiredOffers() {
			return includeExpiredOffers;
		}

		public void setIncludeExpiredOffers(boolean includeExpiredOffers) {
			this.includeExpiredOffers = includeExpiredOffers;
		}

		public Set<Relation> getOffersToProductsRelationWithFullConfiguration() {
			return offersToProductsRelationWithFullConfiguration;
		}

		public void setOffersToProductsRelationWithFullConfiguration(Set<Relation> offersToProductsRelationWithFullConfiguration) {
			this.offersToProductsRelationWithFullConfiguration = offersToProductsRelationWithFullConfiguration;
		}

		public ProductOfferDefinition getPcOffer() {
			return pcOffer;
		}

		public void setPcOffer(ProductOfferDefinition pcOffer) {
			this.pcOffer = pcOffer;
		}
		
	}
	
	public AvailableOffer createAvailableOffer(BuildAvailableOfferInput input) {
		// The offer is mapped, expired products are dropped, and selected products are replaced
		// with fully built trees. Returns null when no product remains.
		AvailableOffer availableOffer = new AvailableOffer();
		ProductOfferDefinition pcOffer = input.getPcOffer();
		boolean includeExpiredOffers = input.isIncludeExpiredOffers();
		int expansionLevel = input.getExpansionLevel();
		Set<Relation> offersToProductsRelationWithFullConfiguration = input.getOffersToProductsRelationWithFullConfiguration();
		List<AvailableProduct> availableProductsWithFullConfiguration = input.getAvailableProductsWithFullConfiguration();

		DataMapper.map(IlSession.getSession(), pcOffer, availableOffer);
		AvailableProduct[] products = availableOffer.getChildAvailableProducts();
		Map<String, AvailableProduct> relIDToAvailProd = new HashMap<String, AvailableProduct>();
		if (products != null) {
			for (AvailableProduct product : products) {
				relIDToAvailProd.put(product.getAvailableProductID(), product);
			}
		}
		// Drop products whose definition or main component is not valid for sale
		if (!includeExpiredOffers){
			ListSet childRels = pcOffer.getSubRelations();
			Iterator it = childRels.iterator();
			while (it.hasNext()) {
				Relation rel = (Relation) it.next();
				PcCatalogItem childItem = rel.getCHILD();
				// A product is dropped when it or its main component is invalid on the SL date.
				if (childItem.getitemType() == CatalogItemTypeTP.PR && !childItem.isValidOnDate(DateContextTP.SL, null)){
					relIDToAvailProd.remove(rel.getRelationIdVal());
					continue;
				}
				if (childItem.getitemType() == CatalogItemTypeTP.PR){
					PcProductDefinition	product = (PcProductDefinition) childItem;
					Relation relToMainCmp = product.getRelationToMainComponent();
					if (!relToMainCmp.getCHILDVal().isValidOnDate(DateContextTP.SL, null)) {
						relIDToAvailProd.remove(rel.getRelationIdVal());
					}
				}
			}

			Collection<AvailableProduct> productsList = relIDToAvailProd.values();
			// The array is rebuilt from map values, so product order follows the HashMap, not the
			// catalog.
			availableOffer.setChildAvailableProducts(productsList.toArray(new AvailableProduct[productsList.size()]));
			products = availableOffer.getChildAvailableProducts();
		}
		
		if (products != null && products.length != 0){
			ListSet childRels = pcOffer.getSubRelations();
			DisplayPropertiesParams dpp = new DisplayPropertiesParams();
			// Display parameters are fixed for the SelectOffersAndProducts form with a PR action
			// type.
			dpp.setAmendMode((AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode("N"));
			dpp.setRedoMode((AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode("N"));
			
			dpp.setGuiFormName("SelectOffersAndProducts");
			dpp.setOrderActionType(ActionTypeTP.PR);
			dpp.setOrderMode(DynADOrderModeTP.DE);
			Iterator it = childRels.iterator();
			while (it.hasNext()) {
				Relation rel = (Relation) it.next();
				PcCatalogItem childItem = rel.getCHILDVal();
				// Build the full available tree for products that need their full configuration
				if (childItem.getitemType() == CatalogItemTypeTP.PR && (expansionLevel > 1 || input.buildAllProducts || (offersToProductsRelationWithFullConfiguration!=null && offersToProductsRelationWithFullConfiguration.contains(rel)))){
					AvailableProduct availProd = relIDToAvailProd.get(rel.getRelationIdVal());
					if (availProd != null) {
						// The tree builder is set to skip attributes and display info and to start
						// from the main component relation.
						CreateAvailableTree createAvailableTree = (CreateAvailableTree) Factory.CreateAnon(CreateAvailableTree.class);
						createAvailableTree.setMapAttributes(false);
						createAvailableTree.setRelationToOffer(rel);
						PcProductDefinition pcProd = (PcProductDefinition) childItem;
						createAvailableTree.setRelationToAvail(pcProd.getRelationToMainComponent());
						createAvailableTree.setMapDisplayInfo(false);
						createAvailableTree.setDisplayPropertiesParams(dpp);
						createAvailableTree.execute();
						AvailableProduct avail = createAvailableTree.getOutputAvailProd();
						// The full tree replaces the shallow entry and is also appended to the
						// list of fully configured products.
						relIDToAvailProd.put(rel.getRelationIdVal(), avail);
						if (availableProductsWithFullConfiguration == null) {
							availableProductsWithFullConfiguration = new ArrayList<AvailableProduct>();
						}
						availableProductsWithFullConfiguration.add(avail);
					}
				}
			}
	
				Collection<AvailableProduct> productsList = relIDToAvailProd.values();
				availableOffer.setChildAvailableProducts(productsList.toArray(new AvailableProduct[productsList.size()]));
					
				return availableOffer;
		}else{
			return null;
		}
			
	}
	
	/**
	 * Parameter object for one recursion step: the item, its relation and the shared relations
	 * parameters.
	 */
	public static class BuildAvailableProductFromCatalogInput{
		private CompositeCatalogItem itemDefenition;
		private Relation parentRelation;
		private RelationsParameters relationsParameters;

		public BuildAvailableProductFromCatalogInput(
				CompositeCatalogItem itemDefenition, Relation parentRelation,
				RelationsParameters relationsParameters) {
			super();
			this.itemDefenition = itemDefenition;
			this.parentRelation = parentRelation;
			this.relationsParameters = relationsParameters;
		}
		public CompositeCatalogItem getItemDefenition() {
			return itemDefenition;
		}
		public void setItemDefenition(CompositeCatalogItem itemDefenition) {
			this.itemDefenition = itemDefenition;
		}
		public Relation getParentRelation() {
			return parentRelation;
		}
		public void setParentRelation(Relation parentRelation) {
			this.parentRelation = parentRelation;
		}
		public RelationsParameters getRelationsParameters() {
			return relationsParameters;
		}
		public void setRelationsParameters(RelationsParameters relationsParameters) {
			this.relationsParameters = relationsParameters;
		}
	}
	
	public AvailableProduct buildAvailableProductFromProductDefinition(PcProductDefinition prodDef, Relation relToOffer){
		// A full tree is built from the main component only when mapAllCatalogInfo is true;
		// otherwise an empty product gets the cached top level.
		IlSession session = IlSession.getSession();
		AvailableProduct availProd = null;
		Boolean mapAllCatalogInfo = (Boolean) DataMapper.getMapContext("mapAllCatalogInfo");
		if (mapAllCatalogInfo != null && mapAllCatalogInfo){
			Relation relToMainCmp = prodDef.getRelationToMainComponent();
			CompositeCatalogItem mainComponent = (CompositeCatalogItem) relToMainCmp.getCHILDVal();
			RelationsParameters relParams = new RelationsParameters();
			relParams.setRootRelation(relToOffer);
			BuildAvailableProductFromCatalogInput buildAvailableProductInput = 
					new BuildAvailableProductFromCatalogInput(mainComponent, relToMainCmp, relParams);
			availProd = buildAvailableProductFromCatalogRecursively(buildAvailableProductInput);
		}
		// An invisible main component yields null from the recursion, which is replaced with an
		// empty product.
		if (availProd == null) {
			availProd = new AvailableProduct();
		}

		OrderingCatalogProduct topLevel = (OrderingCatalogProduct) CatalogCIHCache.getCIHObject(session, prodDef,OrderingCatalogProduct.class);
		OrderingCatalogRelation catRel =(OrderingCatalogRelation) CatalogCIHCache.getCIHObject(session, relToOffer,OrderingCatalogRelation.class);
		availProd.setTopLevelCatalogProduct(topLevel);
		availProd.setCatalogRelation(catRel);
		availProd.setAvailableProductID(relToOffer.getRelationIdVal());
		return availProd;
	}

	
	public AvailableProduct buildAvailableProductFromCatalogRecursively(BuildAvailableProductFromCatalogInput buildAvailableProductFromCatalogInput){
		// The map context must hold an "actionType", because the display views are computed with
		// its code.
		IlSession session = IlSession.getSession();
		CompositeCatalogItem itemDef = buildAvailableProductFromCatalogInput.getItemDefenition();
		Relation parentRelation = buildAvailableProductFromCatalogInput.getParentRelation();
		RelationsParameters relationsParameters = buildAvailableProductFromCatalogInput.getRelationsParameters();
		String relationId = parentRelation.getRelationIdVal();
		int relVersionId = parentRelation.getVersionIdVal();
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) DataMapper.getMapContext(
				"actionType");

		boolean doRetrieveInvisible = doRetrieveInvisible();

		AvailableProduct availProd = null;
		OrderingProductDisplayInformation productDisplayInformation = createProductDisplayInfo4Available(itemDef, parentRelation);
		// Invisible items return null unless invisible retrieval is on.
		if (productDisplayInformation.isVisible() || doRetrieveInvisible) {
			availProd = new AvailableProduct();
			ListSet childRels = itemDef.getRelevantSubRelations(relationsParameters);
			List<AvailableProduct> availProdList = new ArrayList<AvailableProduct>();
			Iterator it = childRels.iterator();
			while (it.hasNext()) {
				Relation rel = (Relation) it.next();
				PcCatalogItem childItem = rel.getCHILD();
				if( childItem.getitemType()==CatalogItemTypeTP.CO){
					PcComponentDefinition compDef = (PcComponentDefinition) childItem;
					BuildAvailableProductFromCatalogInput buildAvailableProductInput = 
							new BuildAvailableProductFromCatalogInput(compDef, rel, relationsParameters);
					AvailableProduct childAvailProd = buildAvailableProductFromCatalogRecursively(buildAvailableProductInput);
					
					// Each kept child gets its catalog relation and its relation ID as available
					// ID.
					if (childAvailProd != null){
						OrderingCatalogRelation catRel = new OrderingCatalogRelation();
						DataMapper.map(session, rel, catRel);
						childAvailProd.setCatalogRelation(catRel);
						childAvailProd.setAvailableProductID(rel.getRelationIdVal());
						availProdList.add(childAvailProd);

					}
				}
			}
			availProd.setChildAvailableProducts(availProdList
					.toArray(new AvailableProduct[availProdList.size()]));
			List props = itemDef.getAllItemPropertys();
			List<OrderingCatalogAttribute> availAttribList = new ArrayList<OrderingCatalogAttribute>();
			List<OrderingAttributeDisplayInformation> attributeDisplayInfoList = new ArrayList<OrderingAttributeDisplayInformation>();
			Iterator itr = props.iterator();
	
			while (itr.hasNext()) {
				PcItemProperty iprop = (PcItemProperty) itr.next();
	
				PropertyDefinitionDisplayView propertyDisplayView;
			
				// The attribute display view is computed per property for this relation ID,
				// version and action type.
				propertyDisplayView = CreateItemServices.getInstance().createPropertyDefinitionDisplayView(new CreateItemServices.CreatePropertyDisplayViewInput(iprop, relationId, relVersionId, actionType.getCode(), null));
				// Only visible attributes are mapped, unless invisible ones are requested too
				if ( ("True".equals(propertyDisplayView.getvisible()) ) || doRetrieveInvisible) {
					OrderingAttributeDisplayInformation attributeDisplayInfo 
						= new OrderingAttributeDisplayInformation();
					DataMapper.map(IlSession.getSession(), propertyDisplayView, attributeDisplayInfo);
					attributeDisplayInfo.setCatalogAttributeID(iprop.getPropertyIdVal());
					attributeDisplayInfoList.add(attributeDisplayInfo);
	
					OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
					DataMapper.map(IlSession.getSession(), iprop, catAttr);
					availAttribList.add(catAttr);
				}
			}
			OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = attributeDisplayInfoList.toArray(new OrderingAttributeDisplayInformation[attributeDisplayInfoList.size()]);
			productDisplayInformation.setAttributesDisplayInformation(
					attributeDisplayInfoArr);
	
			availProd.setProductDisplayInformation(productDisplayInformation);
			// The catalog product carries only the attributes that passed the visibility filter.
			OrderingCatalogProduct catalogProduct = new OrderingCatalogProduct();
			DataMapper.map(session, itemDef, catalogProduct);
			catalogProduct.getCatalogProductDetails().setCatalogAttributes(availAttribList.toArray(new OrderingCatalogAttribute[availAttribList.size()]));
			availProd.setCatalogProduct(catalogProduct);
		}
		return availProd;
	}
	
	protected OrderingProductDisplayInformation createProductDisplayInfo4Available(
			CompositeCatalogItem itemDef, 
			Relation relToItem) {
		// Enabled and visible come from the computed display view's "True" strings; mandatory
		// comes from the relation.
		String relationId = relToItem.getRelationIdVal();
		doRetrieveInvisible();
		int relVersionId = relToItem.getVersionIdVal();
		ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) DataMapper.getMapContext(
				"actionType");
				
		
		DisplayView catalogItemDisplayView = CreateItemServices.getInstance().createItemDisplayView(new CreateItemServices.CreateItemDisplayViewInput(itemDef, relationId, relVersionId, actionType.getCode(), null));
	
		OrderingProductDisplayInformation productDisplayInfo = new OrderingProductDisplayInformation();
		productDisplayInfo.setEnabled("True".equals(catalogItemDisplayView.getenabled()));
		productDisplayInfo.setVisible("True".equals(catalogItemDisplayView.getvisible()));
		productDisplayInfo.setMandatory(BooleanValTP.TRUE.equals(relToItem.getIsMandatoryVal()));
		productDisplayInfo.setAvailableProductID(relationId);
		return productDisplayInfo;
	}
}

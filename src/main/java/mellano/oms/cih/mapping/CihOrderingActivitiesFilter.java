package mellano.oms.cih.mapping;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.apqs.AssociationDetails;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.cih.mapping.npc.CalculateReplaceOfferTargets;
import mellano.oms.cih.mapping.npc.CatalogCIHCache;
import mellano.oms.cih.mapping.npc.CreateAvailableROOperations;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.cih.mapping.npc.CreateImplementedProductsForSimpleNPC;
import mellano.oms.cih.mapping.npc.CreateImplementedTree;
import mellano.oms.cih.mapping.npc.CreateOrderSummary;
import mellano.oms.cih.mapping.npc.RemovedItemMappingModeEnum;
import mellano.oms.cih.mapping.npc.UpdateImplementedOffers;
import mellano.oms.cih.mapping.npc.UpdateImplementedProduct;
import mellano.oms.cih.mapping.npc.UpdateImplementedProductsForSimpleNPC;
import mellano.oms.cih.mapping.npc.ValidateImplementedOffers;
import mellano.oms.cih.mapping.npc.ValidateImplementedProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.ProductActionTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.ChangeOwnershipActivity;
import mellano.oms.osact.foundation.DistributePayments;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.NegotiateCustomerDeposit;
import mellano.oms.osact.foundation.NegotiateMoveAttributes;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.osact.foundation.OrderSummaryActivity;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ReplaceOfferActivity;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osact.foundation.SubmitOrderActivity;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.FictitiousManualActivity;
import mellano.oms.osact.general.NegotiateInstallationAddressEmbedded;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.MoveAttributesData;
import mellano.oms.osact.services.OrderAttributesData;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.LocalizedProp;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;
import mellano.oms.rmconnector.RMServices;
import mellano.oms.services.assignedproduct.RetrieveAssignedProductOrderingService;
import mellano.oms.services.order.OrderSummaryData;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.NoteID;
import com.mellano.cih.common.datatypes.NoteIdAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductDisplayInformation;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeDescriptionRVT;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferRelationDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ElementTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.NoteTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogOfferRelationRoleRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.order.lib.OrderSummarySDO;
import com.mellano.cih.services.order.lib.UpdatedOrder;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.AssignedReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ChangeOwnershipSDO;
import com.mellano.cih.services.orderingactivities.lib.CustomerDiscounts;
import com.mellano.cih.services.orderingactivities.lib.DistributionSDO;
import com.mellano.cih.services.orderingactivities.lib.FictitiousManualActivitySDO;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.LogicalResource;
import com.mellano.cih.services.orderingactivities.lib.MustReplaceOffer;
import com.mellano.cih.services.orderingactivities.lib.MustReplaceProduct;
import com.mellano.cih.services.orderingactivities.lib.NegotiateDepositSDO;
import com.mellano.cih.services.orderingactivities.lib.NegotiateInstallationAddressSDO;
import com.mellano.cih.services.orderingactivities.lib.NegotiateMoveAttributesSDO;
import com.mellano.cih.services.orderingactivities.lib.OffersAndProductsSDO;
import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;
import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;
import com.mellano.cih.services.orderingactivities.lib.ProductDependenciesSDO;
import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersSDO;
import com.mellano.cih.services.orderingactivities.lib.SchedulingInfo;
import com.mellano.cih.services.orderingactivities.lib.SubmitOrderSDO;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingactivities.lib.UpdateOrderActionAttributesSDO;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ValueMapFilter while doing its work in static methods; the shown code reaches the
 * instance through getInstance() to call populateAvailableOperationsForSourceProducts.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CihOrderingActivitiesFilter implements ValueMapFilter {

    // Keys into the DataMapper map context; a value is put under a key with setMapContexts and
    // read back with DataMapper.getMapContext by the mapping methods in this class.
    public static final String ACTIVITY_INSTANCE = "activity";
    public static final String ORDERING_CONTEXT = "ordering_context";
    public static final String NAVIGATION_RESULT_INFO = "navigationResultInfo";
    public static final String STEP_INSTANCES_INFO = "stepInstancesInfo";
    public static final String MAP_ATTRIBUTES = "mapAttributes";
    public static final int RELATION_LENGTH = 1;
    // Holds a Map<String, MigrateInfo> keyed by source assigned-product id, as returned by
    // MultiReplaceOffer.getMigratedSourceItems.
    public static final String MIGRATED_ITEMS = "migratedItems";
    // Put as true when the number of source offers exceeds
    // Initializer.getMaximumOfferNumberForConfigurationRetrieval, and removed again before target
    // offers are mapped, so only source offers are affected.
    public static final String MAP_TOP_LEVEL_ONLY = "mapTopLevelOnly";
    // Read by negotiatedOffer2ImplementedOffer as a Boolean; when absent it is treated as false
    // and no order action type is copied onto the top-level product.
    public static final String MAP_OA_TYPE_FOR_PRODUCT = "mapOATypeForProduct";
    public static final String MAP_ALL_CATALOG_INFO = "mapAllCatalogInfo";
    public static final String ACTION_TYPE = "actionType";
    
    // Performance logger used only to time activity2SDO.
    private static final Log _plog =
        LogManagerFactory.get().findPerformance(CihOrderingActivitiesFilter.class);

    // Error logger, written when CalculateReplaceOfferTargets returns errorCN.
    private static Log log = LogManagerFactory.get().find(CihOrderingActivitiesFilter.class);
    public static final String MIGRATE_SUPPORTED = "isMigrateSupported";
    // Lazily assigned singleton; volatile so a thread reading it in getInstance() without the lock
    // sees the fully assigned reference.
    private static volatile CihOrderingActivitiesFilter instance = null;
    // Resource-type translation tables loaded once when the class is initialised: the first turns
    // a LogicalResource type into a DispResource external type, the second turns an external type
    // back into the LogicalResource type.
    private static Map<String, String> handleResourcesDecodeToCodeMap = RMServices.getHandleResourcesDeocdeToCodeMap();
    private static Map<String, String> handleResourcesCodeToDecodeMap = RMServices.getHandleResourcesTypesMap();
    
    // Returns the existing instance without locking; only the first callers fall into
    // createInstance, which re-checks under the class lock so one instance is assigned.
    public static CihOrderingActivitiesFilter getInstance() {
        if (instance != null) {
            return instance;
        }
        createInstance();
        return instance;
    }

    // Synchronized on the class; the second null check stops a thread that waited for the lock
    // from replacing an instance another thread has just created.
    private static synchronized void createInstance() {
        if (instance != null) {
            return;
        }

        instance = (CihOrderingActivitiesFilter)Factory.CreateAnon(CihOrderingActivitiesFilter.class);
    }

    // Wraps the product in a fresh ProductConfigurationSDO and installs it as the step's data
    // object, replacing whatever data object the step held before.
    private static void updateStepInstWithImplementedProduct(StepInstance stepInst,
                                                             ImplementedProduct implProd) {
        ProductConfigurationSDO prodConfSDO = new ProductConfigurationSDO();
        prodConfSDO.setImplementedProduct(implProd);
        stepInst.setStepDataObject(prodConfSDO);
    }

    // Builds an ImplementedOffer from a NegotiatedOffer: sets the assigned offer id, maps the
    // catalog offer, builds one ImplementedProduct tree per negotiated product and sums their
    // prices and deposits into offer totals. It reads the activity, ordering context, navigation
    // result, migrated items and MAP_OA_TYPE_FOR_PRODUCT from the map context, so the caller must
    // install them before mapping.
    public static void
        negotiatedOffer2ImplementedOffer(NegotiatedOffer parmyObj,
                                         ImplementedOffer objImplementedOffer) {
        IlSession session = IlSession.getSession();
        //Set AssignedOfferID
        String apID = parmyObj.getOfferApID();
        // A null or empty AP id means the offer has no assigned instance yet, so no
        // AssignedOfferID is set on the result.
        if (apID != null && !apID.equals("")) {
            AssignedOfferID assignedOfferID = new AssignedOfferID();
            EntityIDBaseAssist.setOMSMasterId(assignedOfferID, apID);
            objImplementedOffer.setAssignedOfferID(assignedOfferID);
        } //if

        //Set AvailableOffer -> CatalogOffer
        ProductOfferDefinition pcOffer = parmyObj.getPcOffer();

        //map
        AvailableOffer availableOffer = new AvailableOffer();
        // The mapped AvailableOffer carries the child available products that the loop below
        // searches to copy each product's top-level catalog product.
        DataMapper.map(session, pcOffer, availableOffer);

        //set up the pointer
        objImplementedOffer.setAvailableOffer(availableOffer);


        List <NegotiatedProduct> negotiatedProducts = parmyObj.getProducts();
        // An offer with no products returns here with only its id and available offer; child
        // products, totals and the RC frequency stay unset.
        if (negotiatedProducts == null || negotiatedProducts.isEmpty()) {
            return;
        }
        //Set ChildImplementedProducts

        ImplementedProduct[] implementedProductArray =
            new ImplementedProduct[negotiatedProducts.size()];
        int index = 0;
        //map each negotiated product as a single implemented product

        SelectOfferBase activity =
            (SelectOfferBase)DataMapper.getMapContext(ACTIVITY_INSTANCE);
        ProductConfigurationMapper mapper =
            ProductConfigurationMapper.getInstance();
            
        //get context data
        OrderingContext ordContext =
            (OrderingContext)DataMapper.getMapContext(ORDERING_CONTEXT);

        NavigationResultInfo navigationResultInfo =
            (NavigationResultInfo)DataMapper.getMapContext(NAVIGATION_RESULT_INFO);
        
        Map<String, MigrateInfo> migratedItems =
        (Map<String, MigrateInfo>)DataMapper.getMapContext(CihOrderingActivitiesFilter.MIGRATED_ITEMS);
        
        Boolean mapOATypeForProduct = (Boolean)DataMapper.getMapContext
        			(CihOrderingActivitiesFilter.MAP_OA_TYPE_FOR_PRODUCT);            
        if(mapOATypeForProduct == null) {
            mapOATypeForProduct = Boolean.FALSE;
        }

        // Index 0 is read, so a non-null NavigationResultInfo must carry at least one step
        // instance; that step serves as the template when a step instance is created for a new
        // product.
        StepInstance delegateStepInst = null;
        if(navigationResultInfo != null) {
            delegateStepInst = navigationResultInfo.getStepInstances()[0];
        }
		// Offer totals start from the charges of the offer's products that are outside this
		// activity, so the final totals cover the whole offer and not only the products mapped
		// here.
		TotalCharges totalsFromProductsNotInActivity = parmyObj.getTotalsFromProductsNotInActivity();
        double totalOfferOC = totalsFromProductsNotInActivity.gettotalOCAsDouble();
        double totalOfferRC = totalsFromProductsNotInActivity.gettotalRCAsDouble();
        // Original OC is the overridden amount added back to the current OC; for example
        // outside-activity OC 10 with 2 overridden gives a starting original OC of 12.
        double totalOfferOriginalOC = totalsFromProductsNotInActivity.gettotalOverridedOCAsDouble() + totalOfferOC;
        double totalOfferActualDeposit = parmyObj.getTotalActualDepositsFromProductsNotInActivity();
        double totalOfferOriginalDeposit = parmyObj.getTotalOrigionalDepositsFromProductsNotInActivity();        
        // Discount, tax, override and prorated totals start at zero and are built only from the
        // products mapped in the loop.
        double discountTotalOC = 0.0;
        double discountTotalRC = 0.0;
        double taxTotalOC = 0.0;
        double taxTotalRC = 0.0;
        double overrideTotalOC = 0.0;
        double proratedTotalRC = 0.0;
		double proratedDiscountTotalRC = 0.0;
		double proratedTaxTotalRC = 0.0;
		         
        for (Iterator itr = negotiatedProducts.iterator(); itr.hasNext(); ) {
            NegotiatedProduct negotiatedProduct =
                (NegotiatedProduct)itr.next();

            //create product negotiatio context according to activity context
            ProductConfigurationContext prodConfCtx =
                ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);

            //map all negotiated product information from the external Data Source
            ProductConfigurationMapper.ExternalProductConfigurationTreeInput input =
                new ProductConfigurationMapper.ExternalProductConfigurationTreeInput(negotiatedProduct,
                                                                        null,
                                                                        prodConfCtx,
                                                                        ordContext,
                                                                        migratedItems);
                                                                        
            // Builds the whole implemented product tree for this negotiated product from the
            // external data, using the migrated-items map to resolve migrated parts.
            ImplementedProduct implementedProduct =
                mapper.createExternalProductConfigurationTree(input);                                                                        
            
            //establish backwards pointer from the top level product
            ImplementedTopLevelProductDetails implTopLevelDetails =
                implementedProduct.getImplementedTopLevelProductDetails();
                
            // Copies the product's action type as an OrderActionTypeRVT, decoded in the session
            // locale, only when the context flag is on and the product has an action type.
            if(mapOATypeForProduct && negotiatedProduct.getActionType() != null) {
                OrderActionTypeRVT oaTypeRVT = new OrderActionTypeRVT(negotiatedProduct.getActionType().getCode()
                	,negotiatedProduct.getActionType().getDecode(session.getLocale()));
                implTopLevelDetails.setOrderActionType(oaTypeRVT);
            }
            

            // The back pointer must be set before updateStepInstances4NegProd, which reads the
            // implemented offer from the top-level details to fill the assigned product header.
            implTopLevelDetails.setImplementedOffer(objImplementedOffer);
            
            // Fictitious products, and calls with no navigation result in the context, leave the
            // step instances untouched.
            if(!(negotiatedProduct.isFictitious()) && navigationResultInfo != null) {
            	updateStepInstances4NegProd(negotiatedProduct, navigationResultInfo, 
            				activity, implementedProduct, delegateStepInst);
            }              

            //also need to pass the catalog product down from TopLevel Available Product
            //to this product's AvailableProduct and then CatalogProduct
            for (int i = 0; i < availableOffer.getChildAvailableProducts().length; i++) {
                AvailableProduct availTopLevel =
                    (AvailableProduct)availableOffer.getChildAvailableProducts()[i];
                String availTopLevelID =
                    availTopLevel.getAvailableProductID();
                if (availTopLevelID.equals(implementedProduct.getAvailableProduct().getAvailableProductID())) {
                    OrderingCatalogProduct topLevleCatProd =
                        (OrderingCatalogProduct)availTopLevel.getTopLevelCatalogProduct();
                    implementedProduct.getAvailableProduct().setTopLevelCatalogProduct(topLevleCatProd);
                    break;
                }

            }
            //add product to array
            implementedProductArray[index] = implementedProduct;

            //totals
            TotalPrices productTotals = implementedProduct.getImplementedTopLevelProductDetails().getTotalPrices();
            // Accumulates each product's top-level totals onto the running offer totals; for
            // example outside-activity OC 10 plus products with OC 5 and 7 gives an offer OC of
            // 22.
            totalOfferOC = totalOfferOC + productTotals.getTotalOC();
			totalOfferRC = totalOfferRC + productTotals.getTotalRC();
			totalOfferOriginalOC = totalOfferOriginalOC + productTotals.getOriginalTotalOC();
			discountTotalOC = discountTotalOC + productTotals.getDiscountTotalOC();
			discountTotalRC = discountTotalRC + productTotals.getDiscountTotalRC();
			taxTotalOC = taxTotalOC + productTotals.getTaxTotalOC();
			taxTotalRC = taxTotalRC + productTotals.getTaxTotalRC();
			overrideTotalOC = overrideTotalOC + productTotals.getOverrideTotalOC();
			proratedTotalRC = proratedTotalRC + productTotals.getProratedTotalRC();
			proratedDiscountTotalRC = proratedDiscountTotalRC + productTotals.getProratedDiscountTotalRC();
			proratedTaxTotalRC = proratedTaxTotalRC + productTotals.getProratedTaxTotalRC();
			
			// Deposits are summed the same way, starting from the actual and original deposits of
			// products outside the activity.
			TotalDepositAmount productDepositTotals = implementedProduct.getImplementedTopLevelProductDetails().getTotalDepositAmount();
			totalOfferActualDeposit = totalOfferActualDeposit + productDepositTotals.getActualTotalAmount();
			totalOfferOriginalDeposit = totalOfferOriginalDeposit + productDepositTotals.getOriginalTotalAmount();    
                        
            
            index++;
        }

        //set the products on the offer
        objImplementedOffer.setChildImplementedProducts(implementedProductArray);
        
        // Only the eleven totals accumulated above are written into the offer's TotalPrices.
        TotalPrices offerTotals = new TotalPrices();
        offerTotals.setTotalOC(totalOfferOC);
       	offerTotals.setTotalRC(totalOfferRC);
       	offerTotals.setOriginalTotalOC(totalOfferOriginalOC);
       	offerTotals.setDiscountTotalOC(discountTotalOC);
       	offerTotals.setDiscountTotalRC(discountTotalRC);
       	offerTotals.setTaxTotalOC(taxTotalOC);
       	offerTotals.setTaxTotalRC(taxTotalRC);
       	offerTotals.setOverrideTotalOC(overrideTotalOC);
       	offerTotals.setProratedTotalRC(proratedTotalRC);
       	offerTotals.setProratedDiscountTotalRC(proratedDiscountTotalRC);
       	offerTotals.setProratedTaxTotalRC(proratedTaxTotalRC);
                
        objImplementedOffer.setTotalPrices(offerTotals);
        
        TotalDepositAmount offerTotalDepositPrices = new TotalDepositAmount();
        offerTotalDepositPrices.setActualTotalAmount(totalOfferActualDeposit);
        offerTotalDepositPrices.setOriginalTotalAmount(totalOfferOriginalDeposit);
        objImplementedOffer.setTotalDepositAmount(offerTotalDepositPrices);
        
        // The RC frequency is the one ActivityServices uses for totals, decoded in the session
        // locale so the label matches the user's language.
        ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
        RecurringChargeFrequencyRVT frequencyRVT =
			new RecurringChargeFrequencyRVT(frequency.getCode(),frequency.getDecode(session.getLocale()));   
		objImplementedOffer.setTotalRCFrequency(frequencyRVT);     
    }
    
    // Finds or creates the step instance for a negotiated product's order action, activates it,
    // stores the implemented product in it and updates the order action and assigned product
    // headers. A product with a target order action looks for the step whose order action id
    // matches; a product with no target and an action type that is null or not global on an AP/OA
    // gets a new step built from the delegate step and appended to the navigation result.
    private static void updateStepInstances4NegProd(NegotiatedProduct negotiatedProduct, 
    			NavigationResultInfo navigationResultInfo, SelectOfferBase activity, 
    			ImplementedProduct implementedProduct, StepInstance delegateStepInst) {
    	
		StepInstance stepInst = null;    
		OmOrderAction orderAction = negotiatedProduct.getTargetOrderAction();
        if(orderAction != null) {
        	String oaID = orderAction.getOrderUnitIdVal(); 
        	for(int i = 0; i < navigationResultInfo.getStepInstances().length; i++) {
	        	stepInst = navigationResultInfo.getStepInstances()[i];
	        	OrderingProcessInstanceDataObject procDataObj =
	                (OrderingProcessInstanceDataObject)
	                    stepInst.getProcessInstance().getProcessDataObject();
	            OrderActionID oaIDObj = procDataObj.getOrderActionHeader().getOrderActionID();
	            String curOaID = EntityIDBaseAssist.getOMSMasterId(oaIDObj);
	            if(oaID.equals(curOaID)) {
	            	// In LQ mode a step whose order action has already passed the
	            	// select-offers-and-products activity is deactivated; every other match is
	            	// activated.
	            	if(activity.getActivityMode() == AHModeTP.LQ && 
	            			orderAction.getisPassedSelectOffersAndProductsActivity())
	            	{
	            		stepInst.setActive(false);
	            	}
	            	else
		                stepInst.setActive(true);
	                break;
	            }
	            // Clearing the variable after each miss ensures that when no step matches,
	            // stepInst is null and the header updates below are skipped.
	            stepInst = null;
        	}
        } else if(negotiatedProduct.getActionType() == null || 
            !OaNameGroup.getInstance().isGlobalOnAPOA(negotiatedProduct.getActionType())) {
            stepInst = ProductConfigurationMapper.getInstance().
                createStepInstanceForNewProduct(implementedProduct, delegateStepInst);
            
            // The step array cannot grow, so it is copied to a list, the new step appended and a
            // new array installed on the navigation result.
            List<StepInstance> stepInstsList = new ArrayList<StepInstance>(
                Arrays.asList(navigationResultInfo.getStepInstances()));
            stepInstsList.add(stepInst);
            
            navigationResultInfo.setStepInstances(
                stepInstsList.toArray(new StepInstance[stepInstsList.size()]));
        }    

        if(stepInst != null) {
            updateStepInstWithImplementedProduct(stepInst, implementedProduct);
            // Headers are updated only for products with an action type; without one the step just
            // receives the implemented product.
            if(negotiatedProduct.getActionType() != null) {
	            OrderingProcessInstanceDataObject procDataObj =
	            	(OrderingProcessInstanceDataObject)
	                    stepInst.getProcessInstance().getProcessDataObject();
	            OrderActionHeader oaHeader = procDataObj.getOrderActionHeader();
	            // The order action header takes the product's action type so the step shows the
	            // action being performed on that product.
	            oaHeader.setOrderActionType(
                    CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(
                        negotiatedProduct.getActionType()));
	            
	            ImplementedOffer implOffer = implementedProduct.
	            	getImplementedTopLevelProductDetails().getImplementedOffer();
	            AssignedOfferID assOfferID = implOffer.getAssignedOfferID();
	            OrderingCatalogOffer catOffer = implOffer.getAvailableOffer().getCatalogOffer();
	            OrderingCatalogOfferNameRVT offerName = catOffer.getCatalogOfferDetails().getName();
	            // When the header has replace-offer details, they are replaced by the result of
	            // clone() before the current and new offer fields are written.
	            if(oaHeader.getReplaceOfferOrderActionDetails() != null) {
	            	oaHeader.setReplaceOfferOrderActionDetails(
	            		(ReplaceOfferOrderActionDetails)oaHeader.getReplaceOfferOrderActionDetails().clone());
	            	
	            	// For the change part of a replace-offer action the activity is cast to
	            	// MultiReplaceOffer, so that action type can only be handled with a
	            	// MultiReplaceOffer activity; the current offer is the source offer of the
	            	// product and the new offer is the one just built.
	            	if(OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(negotiatedProduct.getActionType())) {
		            	//new offer in this case
	                    NegotiatedOffer negOffer = ((MultiReplaceOffer)activity).
	                        getSourceOfferOfSourcePorduct(EntityIDBaseAssist.getOMSMasterId(
	                                implementedProduct.getAssignedProductID()));
	            		AssignedOfferID srcAssOfferID = new AssignedOfferID();
	            		EntityIDBaseAssist.setOMSMasterId(srcAssOfferID, negOffer.getOfferApID());
		            	oaHeader.getReplaceOfferOrderActionDetails().setCurrentAssignedOfferID(srcAssOfferID);
		            	OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(negOffer.getPcOffer().getCIdVal(),
                                                                                              negOffer.getPcOffer().getNameForGUIVal());            	
		            	oaHeader.getReplaceOfferOrderActionDetails().setCurrentOfferName(nameRVT);
		            	oaHeader.getReplaceOfferOrderActionDetails().setNewAssignedOfferID(assOfferID);
		            	oaHeader.getReplaceOfferOrderActionDetails().setNewOfferName(offerName);
		            }
		            else {
		            	// For any other action type the new offer id and name are cleared, leaving
		            	// only the current offer fields in the details.
		            	oaHeader.getReplaceOfferOrderActionDetails().setNewAssignedOfferID(null);
	    	        	oaHeader.getReplaceOfferOrderActionDetails().setNewOfferName(null);		            
		            }
	            }
	            // The assigned product header receives the catalog offer id, offer name and
	            // assigned offer id of the offer the product now belongs to.
	            AssignedProductHeader assProdHeader = procDataObj.getAssignedProductHeader();
	            assProdHeader.setCatalogOfferID(catOffer.getCatalogOfferID());
	            assProdHeader.setCatalogOfferName(offerName);
	            assProdHeader.setAssignedOfferID(assOfferID);
            }
        }
    }

    // Same as implementedOffers2SOAPActivity but discards the returned ErrorCode, so a validation
    // failure is silent to the caller.
    public static void implementedOffers2selectOffersAndProductActivity(ImplementedOffer[] parselectedOffers,
                                                                        SelectOffersAndProducts selectOffersAndProducts)
        throws InvalidUsageException   {

        implementedOffers2SOAPActivity(parselectedOffers, selectOffersAndProducts);
    }

    // Writes selected ImplementedOffers back into a SelectOffersAndProducts activity and returns
    // successCN or an error code. The old foundation matches each input offer to a negotiated
    // offer by temporary id, maps it and drops negotiated offers missing from the input; the new
    // foundation runs ValidateImplementedOffers and, if it succeeds, UpdateImplementedOffers.
    public static ErrorCode implementedOffers2SOAPActivity(ImplementedOffer[] parselectedOffers,
                                                           SelectOffersAndProducts selectOffersAndProducts)
        throws InvalidUsageException {
        try {
            // Null input with Apply not pressed means there is nothing to write back, so the call
            // succeeds without touching the activity.
            if(parselectedOffers == null && !selectOffersAndProducts.isApplyPressed()) {
                return ErrorCode.successCN;
            }
            
            boolean isAddProductToOfferMode = 
                selectOffersAndProducts.getorderActionRef().getAddProductToOfferIndVal();
            // In add-product-to-offer mode the first offer is read; if it carries no child
            // products the call succeeds without any change.
            if(isAddProductToOfferMode && parselectedOffers[0].getChildImplementedProducts() == null) {
                return ErrorCode.successCN;
            }
            
            if (Initializer.isOldNPCFoundation())
            {
                // Validation runs before anything is modified, so an invalid array returns errorCN
                // with the activity unchanged.
                boolean isValid = ProductConfigurationMapper.getInstance().validateImplementedOfferArray(parselectedOffers);
                if(!isValid)
                {
                    return ErrorCode.errorCN;
                }
                Map contextMap = createMapContext4SelectOfferActivity(selectOffersAndProducts);
                DataMapper.setMapContexts(contextMap);
                Map<String, NegotiatedOffer> negotiatedOfferMapByUniqueID =
                    new HashMap<String, NegotiatedOffer>();
                // Indexes the activity's current negotiated offers by temporary id; with duplicate
                // ids the later offer replaces the earlier one in the map.
                for (NegotiatedOffer offer : selectOffersAndProducts.getNegotiatedOffers())
                {
                    negotiatedOfferMapByUniqueID.put(offer.getTemporaryID(), offer);
                }

                for (int i = 0; i < parselectedOffers.length; i++)
                {
                    ImplementedOffer implOffer = parselectedOffers[i];
                    String tmpOfferID = implOffer.getTemporaryID();
                    NegotiatedOffer negOffer =
                        negotiatedOfferMapByUniqueID.remove(tmpOfferID);

                    // An unknown temporary id is accepted only when RTNTemporaryID.isConsumerID
                    // says so; such an offer gets a new negotiated offer built from the
                    // implemented offer, and any other unknown id throws.
                    if (negOffer == null && !RTNTemporaryID.isConsumerID(tmpOfferID))
                    {
                        throw new DataMapperException("assigned Offer not found" + tmpOfferID);
                    }

                    if (negOffer == null)
                    {

                        negOffer = ProductConfigurationMapper.getInstance().createNegotiatedOfferByImplementedOffer(implOffer, selectOffersAndProducts);

                    }

                    DataMapper.map(IlSession.getSession(), implOffer, negOffer);
                }

                if(!negotiatedOfferMapByUniqueID.isEmpty())
                {
                    // Negotiated offers left unmatched are removed from the activity, so the
                    // activity ends with exactly the offers the caller sent plus nothing stale.
                    selectOffersAndProducts.getNegotiatedOffers().removeAll(negotiatedOfferMapByUniqueID.values());
                }
                return ErrorCode.successCN;
            }else
            {
                ValidateImplementedOffers validateImplementedOffers =
                    (ValidateImplementedOffers) Factory.CreateAnon(ValidateImplementedOffers.class);
                validateImplementedOffers.setActivity(selectOffersAndProducts);
                validateImplementedOffers.setImplOfferArr(parselectedOffers);
                ErrorCode status = validateImplementedOffers.execute();
                
                // Update runs only after validation returns successCN; any other status is
                // returned as is.
                if(status != ErrorCode.successCN) {
                    return status;
                }

                
                
                UpdateImplementedOffers updateImplementedOffers =
                    (UpdateImplementedOffers) Factory.CreateAnon(UpdateImplementedOffers.class);
                
                updateImplementedOffers.setActivity(selectOffersAndProducts);
                updateImplementedOffers.setImplOfferArr(parselectedOffers);
                status = updateImplementedOffers.execute();
                
                return status;
            }
            
        } catch (Exception e) {
            // Every exception, including DataMapperException from an unknown offer, reaches the
            // caller as InvalidUsageException.
            throw new InvalidUsageException(e);
        } finally {
            // The map context is cleared on every exit, including the early returns, so callers
            // cannot rely on context values after this call.
            DataMapper.setMapContexts(null);
        }    
    }

    // Reconciles a negotiated offer's products with the implemented products by temporary id:
    // unknown ids get a new NegotiatedProduct appended to the offer, and negotiated products
    // absent from the input are passed to handleRemovedProducts. Whether a product is fully mapped
    // depends on the activity mode read from the context.
    public static void
        implementedProducts2negoteietedOffer(ImplementedProduct[] parchildImplementedProducts,
                                             NegotiatedOffer objNegotiatedOffer) {
        Map<String, NegotiatedProduct> negotiatedProductMapByTmpID = new HashMap<String, NegotiatedProduct>();
        SelectOfferBase activity = (SelectOfferBase) DataMapper.getMapContext(ACTIVITY_INSTANCE);
		
		// With no activity in the context the mode defaults to OPO, which does not trigger full
		// configuration.
		AHModeTP.AHMode activityMode = activity != null ?
		    activity.getActivityMode() : AHModeTP.OPO;
		boolean isFullConfiguration =
		    activityMode == AHModeTP.FUL;
		        
        
        for (NegotiatedProduct negProd : objNegotiatedOffer.getProducts()) {
            // Indexes the existing negotiated products by the temporary id of their product root;
            // each root must be non-null here.
            negotiatedProductMapByTmpID.put(negProd.getProductRoot().getTemporaryID(), negProd);
        }

        for (int i = 0; i < parchildImplementedProducts.length; i++) {
            ImplementedProduct impProd = parchildImplementedProducts[i];
            String productTmpID = impProd.getTemporaryID();
            NegotiatedProduct negProd =
                negotiatedProductMapByTmpID.remove(productTmpID);
            if (negProd == null) {
                negProd = new NegotiatedProduct();
                objNegotiatedOffer.getProducts().add(negProd);
            }
                
            // Full configuration applies in FUL mode, or in LQ mode when the product has no target
            // order action or its order action has not passed select offers and products; for
            // example LQ with a target order action that has passed gives false.
            boolean doFullConfig = isFullConfiguration || 
                (activityMode == AHModeTP.LQ && 
                   (negProd.getTargetOrderAction() == null ||
                       !negProd.getTargetOrderAction().getisPassedSelectOffersAndProductsActivity()));                    
            
            if (doFullConfig) {
                DataMapper.map(IlSession.getCurrentSession(), impProd, negProd);
            } else if (negProd.getProductRoot() == null){
				String offerCID = objNegotiatedOffer.getPcOffer().getCIdVal();
				OrderingCatalogProductID catProdID = impProd.getAvailableProduct().getTopLevelCatalogProduct().getCatalogProductID();
				String productCID = EntityIDBaseAssist.getOMSMasterId(catProdID);        
				ProductConfigurationActivityServices.getInstance().updateNegotiatedProductWithMainItemOnly(
							negProd, null, offerCID, productCID);
				// The temporary id is copied onto the new root so a later call matches this
				// negotiated product instead of creating another.
				negProd.getProductRoot().setTemporaryID(impProd.getTemporaryID());	  	
            }
        }

        // Products whose temporary ids were never matched are handed over as removed, but only
        // when an activity is in the context.
        if(activity != null) {
            ProductConfigurationMapper.getInstance().handleRemovedProducts(
                objNegotiatedOffer, 
                negotiatedProductMapByTmpID.keySet(),                activity);
        }
    }

    // Applies an implemented product to a negotiated product within a ProductConfigurationActivity
    // from the map context. If the product already has a rule tree, validation updates it and an
    // invalid input returns silently; otherwise a default rule tree is built from the catalog
    // relation, stamped with the input's temporary id and quoted, and a failed quote or product
    // creation throws DataMapperException.
    public static void
        implementedProduct2negotiatedProduct(ImplementedProduct parmyObj,
                                             NegotiatedProduct objNegotiatedProduct) throws
        InvalidUsageException {

		ProductConfigurationActivity activity = (ProductConfigurationActivity)DataMapper.getMapContext(ACTIVITY_INSTANCE);
		ProductConfigurationMapper mapper = ProductConfigurationMapper.getInstance();

		if(objNegotiatedProduct.getProductRoot() != null){
		   boolean isInputValid = mapper.validateImplementedProductAndUpdateRuleTreeNode(objNegotiatedProduct, parmyObj, activity);
		   if(!isInputValid){
		   		return;
		   }
        }else{
			// The language comes from IlSession.getCorrectLanguage and is passed to the rule tree
			// creation so names resolve in that language.
			String language = IlSession.getCorrectLanguage().getCode();
			OmOrderAction oa = activity.getorderActionRef();    	
	        try{
				String relationID = parmyObj.getAvailableProduct().getAvailableProductID();
				// The available product id is used directly as the catalog relation key; its
				// parent is the offer catalog id and its child the product catalog id.
				Relation rel = Relation.getRelationByKey(relationID);
				String offerCID = rel.getparentId();
				String productCID = rel.getchildId();

				DynOrderModeTP.DynOrderMode orderMode = oa.getorder().getOrderModeVal();
				OmsBpaStep step = (OmsBpaStep)activity.getStep();
				String activityName = step.getLogicalName();
				
				// The request uses action type PR together with the order mode and the step's
				// logical name, and the flags request the default configuration.
				GetNegotiatedProductRequest request = ProductConfigurationActivityServices.getInstance().createNegotiatedProductRequest(
																offerCID, productCID, orderMode, activityName, ActionTypeTP.PR);
				List flags = ProductConfigurationServices.getInstance().createFlagsForDefaultConfiguration();
							
				RuleTreeNode ruleTreeNode = CreateRuleTreeNode.getInstance().getNegotiatedProductNode(oa.getSalesChannelVal()
													,language, request, flags, null, activity);
				// The temporary id is carried over so the new root can be matched to the
				// implemented product on later mappings.
				ruleTreeNode.setTemporaryID(parmyObj.getTemporaryID());		
										
		        objNegotiatedProduct.setProductRoot(ruleTreeNode);  

        		ObjectHolder billingExceptionHolder= new ObjectHolder();
				ErrorCode status = ProductConfigurationActivityServices.getInstance().doQuote(activity, objNegotiatedProduct, billingExceptionHolder);	

				// Any status other than successCN from doQuote aborts the mapping with a
				// DataMapperException.
				if (status != ErrorCode.successCN)
				{
					throw new DataMapperException("error during qutation");
				}					

			}catch(DynamicProductCreationException e){
				throw new DataMapperException(e.getMessage());	
			}
        }
    }

    // Builds a fresh context map for offer-selection mappings: the current ordering context and
    // navigation result are carried over, the activity is stored, and MAP_ATTRIBUTES is true for
    // every mode except OPO (for example OPO gives false, FUL gives true).
    private static Map createMapContext4SelectOfferActivity(SelectOfferBase activity)
    {
        OrderingContext ordContext =
                (OrderingContext)DataMapper.getMapContext(ORDERING_CONTEXT);

        NavigationResultInfo navigationResultInfo =
                (NavigationResultInfo)DataMapper.getMapContext(NAVIGATION_RESULT_INFO);


        boolean mapAttributes = (activity.getActivityMode() != AHModeTP.OPO);

        Map contextMap = new HashMap();
        contextMap.put(ORDERING_CONTEXT,ordContext);
        contextMap.put(NAVIGATION_RESULT_INFO,navigationResultInfo);
        contextMap.put(ACTIVITY_INSTANCE,activity);
        contextMap.put(MAP_ATTRIBUTES,mapAttributes);
        return contextMap;

    }

    // Fills the SDO's selected offers from a select-offers activity. The old foundation installs a
    // new context and maps each NegotiatedOffer, setting null when the activity has no list; the
    // new foundation builds each offer with CreateImplementedOffer and leaves the SDO untouched
    // when there are no offer nodes.
    public static void selectOffersAndProductActivity2OffersAndProductsSDO(SelectOffersAndProducts selectOffersAndProducts,
                    OffersAndProductsSDO offersAndProductsSDO) {
        NavigationResultInfo navigationResultInfo =
            (NavigationResultInfo)DataMapper.getMapContext(NAVIGATION_RESULT_INFO);
        
        if (Initializer.isOldNPCFoundation())
        {
            Map contextMap = createMapContext4SelectOfferActivity(selectOffersAndProducts);
            DataMapper.setMapContexts(contextMap);
            ImplementedOffer[] implementedOfferArray = null;

            List<NegotiatedOffer> negotiatedOffers = selectOffersAndProducts.getNegotiatedOffers();
            if (negotiatedOffers != null)
            {
                IlSession session = IlSession.getSession();
                // The array keeps the order of the activity's negotiated offers.
                implementedOfferArray = new ImplementedOffer[negotiatedOffers.size()];

                int index = 0;
                for (NegotiatedOffer negotiatedOffer : negotiatedOffers)
                {
                    ImplementedOffer implementedOffer = new ImplementedOffer();
                    DataMapper.map(session, negotiatedOffer, implementedOffer);
                    implementedOfferArray[index] = implementedOffer;
                    index++;
                }
            }
            offersAndProductsSDO.setSelectedOffers(implementedOfferArray);
        }else
        {
            OrderingContext ordContext =
                    (OrderingContext)DataMapper.getMapContext(ORDERING_CONTEXT);
            if(selectOffersAndProducts.getOfferNodes() != null) {
                ImplementedOffer[] implementedOfferArray =
                    new ImplementedOffer[selectOffersAndProducts.getOfferNodes().size()];

                // Each offer node gets its own CreateImplementedOffer command, fed the activity,
                // navigation result and ordering context read from the current map context.
                for (int i=0;i<implementedOfferArray.length;i++) {
                    OfferNode on =
                        selectOffersAndProducts.getOfferNodes().get(i);
                    CreateImplementedOffer createImplementedOffer =
                        (CreateImplementedOffer)Factory.CreateAnon(CreateImplementedOffer.class);
                    createImplementedOffer.setActivity(selectOffersAndProducts);
                    createImplementedOffer.setNavigationResultInfo(navigationResultInfo);
                    createImplementedOffer.setOfferNode(on);
                    createImplementedOffer.setOrdContext(ordContext);
                    createImplementedOffer.execute();
                    implementedOfferArray[i] = createImplementedOffer.getImplOffer();
                }
                offersAndProductsSDO.setSelectedOffers(implementedOfferArray);
            }
        }
    }


    // When more than one step instance exists and at least one active step has an assigned product
    // header with a catalog offer id, removes the last active step that lacks one. For example
    // active steps A (with offer), B and C (both without) lead to C being removed and B kept.
    private static void handleFictitiousStepInstancesInSelectOffersAndProducts(NavigationResultInfo navigationResultInfo) {
        StepInstance[] stepInstArr = navigationResultInfo.getStepInstances();
        boolean nonFictActiveExist = false;
        StepInstance activeFictStepInst = null;
        // A single step instance, or none, is never removed.
        if(stepInstArr != null && stepInstArr.length > 1) {
            int numStepInsts = stepInstArr.length;
            for(int i = 0; i < numStepInsts; i++) {
                StepInstance stepInst = stepInstArr[i];
                OrderingProcessInstanceDataObject procDO =
                    (OrderingProcessInstanceDataObject)stepInst.getProcessInstance().getProcessDataObject();
                if(stepInst.isActive()) {
                    if(procDO.getAssignedProductHeader() != null &&
                        procDO.getAssignedProductHeader().getCatalogOfferID() != null) {
                        nonFictActiveExist = true;
                    }
                    else {
                        activeFictStepInst = stepInst;
                    }
                }
            }
            if(nonFictActiveExist && activeFictStepInst != null) {
                List<StepInstance> stepInstList = 
                    new ArrayList<StepInstance>(Arrays.asList(stepInstArr));
                stepInstList.remove(activeFictStepInst);
                stepInstArr =
                    stepInstList.toArray(new StepInstance[stepInstList.size()]);
                navigationResultInfo.setStepInstances(stepInstArr);
            }
        }
    }


    // Lists the offer's child relations found with default RelationsParameters and turns each one
    // whose child is of type PR into an AvailableProduct; other child types are skipped and no
    // match gives an empty array.
    public static
        AvailableProduct[]
        productOfferDefinition2AvailableProductArray(ProductOfferDefinition paramObj) {
        ListSet childRels = paramObj.getRelevSubRelByParams(new RelationsParameters());

        List<AvailableProduct> availProdList = new ArrayList<AvailableProduct>();

        for (Iterator it = childRels.iterator(); it.hasNext(); ) {

            Relation rel = (Relation)it.next();
            PcCatalogItem childItem = rel.getCHILD();
            if (childItem.getitemType() == CatalogItemTypeTP.PR) {
                PcProductDefinition prodDef = (PcProductDefinition)childItem;
                AvailableProduct availProd =
                    ProductConfigurationMapper.getInstance().buildAvailableProductFromProductDefinition(prodDef, rel);
                availProdList.add(availProd);
            }
        }
        return (AvailableProduct[])availProdList.toArray(new AvailableProduct[availProdList.size()]);
    }

    // Turns an element type into its RVT with the code and the decode in the session locale; null
    // input gives null.
    public static
        ElementTypeRVT ElementType2ElementTypeRVT(ElementTypeTP.ElementType parAction) {
        if (parAction == null)
            return null;

        String decode = parAction.getDecode(IlSession.getSession().getLocale());
        return new ElementTypeRVT(parAction.getCode(),

                               decode);
    }

    // Looks the element type up by the RVT's string code; the RVT must be non-null.
    public static
        ElementTypeTP.ElementType ElementTypeRVT2ElementType(ElementTypeRVT elementTypeRVT) {
        String code = elementTypeRVT.getValueAsString();
        return (ElementTypeTP.ElementType)ElementTypeTP.def.findByCode(code);
    }

    // Turns a remark type into a NoteTypeRVT with the code and the session-locale decode; null
    // input gives null.
    public static
        NoteTypeRVT RemarkType2NoteTypeRVT(RemarkTypeTP.RemarkType parAction) {
        if (parAction == null)
            return null;

        String decode = parAction.getDecode(IlSession.getSession().getLocale());
        return new NoteTypeRVT(parAction.getCode(),

                            decode);
    }

    // Looks the remark type up by the RVT's string code; the RVT must be non-null.
    public static
        RemarkTypeTP.RemarkType NoteTypeRVT2RemarkType(NoteTypeRVT noteTypeRVT) {
        String code = noteTypeRVT.getValueAsString();
        return (RemarkTypeTP.RemarkType)RemarkTypeTP.def.findByCode(code);
    }

    
    // Looks the product action up by the RVT's string code; the RVT must be non-null.
    public static ProductActionTP.ProductAction
        ProductActionRVT2ProductAction(ProductActionRVT productActionRVT) {
        String code = productActionRVT.getValueAsString();
        return (ProductActionTP.ProductAction)ProductActionTP.def.findByCode(code);
    }

    // ApFilter splits the object name into two keys, and the first and second key become the two
    // parts of the NoteID.
    public static NoteID objName2NoteID(String objName) throws Exception
    {
        NoteID obj = null;
        obj = new NoteID();
        String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
        NoteIdAssist.setNoteId(obj, twoKeys[0], twoKeys[1] );
        return obj;
    }
    
    
    public static String noteID2RemarkId(NoteID noteID) throws Exception
    {
        String remarkId = null;
        remarkId = NoteIdAssist.getRemarkId(noteID);
        return remarkId;
    }   
    
    public static String noteID2ElementId(NoteID noteID) throws Exception
    {
        String elementId = null;
        elementId = NoteIdAssist.getElementId(noteID);
        return elementId;
    }

    // Produces the top-level implemented product for a product configuration sync activity, from
    // the negotiated product tree in the old foundation or from the activity's main node through
    // CreateImplementedTree in the new one.
    public static ImplementedProduct
        npcSync2ImplementedProduct(NegotiateProductConfigurationSync activity) {

        NegotiatedProduct negProd = activity.getNegotiatedProduct();
        OrderingContext ordContext =
            (OrderingContext)DataMapper.getMapContext(ORDERING_CONTEXT);
        ImplementedProduct implProd = null;

        if (Initializer.isOldNPCFoundation())
        {
            implProd = ProductConfigurationMapper.getInstance().createExternalProductConfigurationTree(negProd, activity, ordContext);
        }else
        {
            CreateImplementedTree createImplementedTree = (CreateImplementedTree) Factory.CreateAnon(CreateImplementedTree.class);
            createImplementedTree.setMainNode(activity.getMainNode());
            // The relations to disabled pricing plans are passed so the command can take them into
            // account while building the tree.
            createImplementedTree.setRels2DisabledPPs(activity.getRels2DisabledPPs());
            createImplementedTree.setOrdContext(ordContext);
            createImplementedTree.execute();

            implProd = createImplementedTree.getMainImpl();

        }

        return implProd;
    }

    // Builds a minimal top-level ImplementedProduct from a main node: order action id, catalog
    // relation and product from CatalogCIHCache, an offer holding only its catalog offer id,
    // totals, deposits and the customer's currency. No child products or attributes are created.
    public static ImplementedProduct npcMainNode2TopLevelProduct(
            NPCMainNode parMainNode){
        ImplementedProduct implementedProduct = new ImplementedProduct();
        ImplementedTopLevelProductDetails topLevel = new ImplementedTopLevelProductDetails();
        ImplementedOffer implOffer = new ImplementedOffer();
        AvailableOffer availOffer = new AvailableOffer();
        AvailableProduct availableProduct = new AvailableProduct();
        OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
        OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
        OrderActionID orderActionID = new OrderActionID();
        DataMapper.map(IlSession.getSession(), parMainNode.getOrderAction(),orderActionID);

        topLevel.setOrderActionID(orderActionID);
        OrderingCatalogRelation catRel =
            (OrderingCatalogRelation)CatalogCIHCache.getCIHObject(IlSession.getSession(), parMainNode.getRelationToOffer(), OrderingCatalogRelation.class);
        availableProduct.setCatalogRelation(catRel);
        // The available product id is the id of the main node's relation to its offer, the same
        // key implementedProduct2negotiatedProduct uses to look a relation up.
        availableProduct.setAvailableProductID(parMainNode.getRelationToOffer().getRelationIdVal());
        ProductOfferDefinition pcOffer=(ProductOfferDefinition) parMainNode.getRelationToOffer().getPARENTVal();
        // The catalog offer id combines the parent offer's catalog id with its version turned into
        // a string, for example version 3 becomes "3".
        OPCEntityIDBaseAssist.setOPCMasterID(catOfferID,pcOffer.getCIdVal(),
                String.valueOf(pcOffer.getVersionIdVal()) );
        catOffer.setCatalogOfferID(catOfferID);
        availOffer.setCatalogOffer(catOffer);
        implOffer.setAvailableOffer(availOffer);
        topLevel.setImplementedOffer(implOffer);
        OrderingCatalogProduct topLevelCatProd=
            (OrderingCatalogProduct)CatalogCIHCache.getCIHObject(IlSession.getSession(),
                        parMainNode.getRelationToOffer().getCHILDVal(),
                        OrderingCatalogProduct.class);
        topLevel.setCatalogProduct(topLevelCatProd);
        TotalCharges totalCharges = parMainNode.getProductTotalCharges();
        TotalPrices totalPrices = new TotalPrices();
        DataMapper.map(IlSession.getSession(), totalCharges,totalPrices);
		topLevel.setTotalPrices(totalPrices);

        TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
        totalDepositAmount.setActualTotalAmount(parMainNode.getDepositActualTotalAmount());
        totalDepositAmount.setOriginalTotalAmount(parMainNode.getDepositOriginalTotalAmount());
        topLevel.setTotalDepositAmount(totalDepositAmount);
        topLevel.setCurrency(new Currency(parMainNode.getMlCustomer().getCurrencyVal()));
        implementedProduct.setImplementedTopLevelProductDetails(topLevel);
        implementedProduct.setAvailableProduct(availableProduct);
        return implementedProduct;
    }

    // Builds simple implemented products for the active components involved in quick actions,
    // passing the active attributes per component so only those attributes are considered.
    public static ImplementedProduct[] npcSync2SimpleImplementedProducts
            (NegotiateProductConfigurationSync activity)
    {
        Set<NPCComponentNode> activeCompsInvolvedInQuickActions =
            activity.getActiveComponentsInvolvedInQuickActions();
        
        Map<NPCComponentNode, Set<NPCAttribute>> activeAttributesInvolvedInQAs = 
            activity.getActiveAttributesInvolvedInQAsByComponent();

        CreateImplementedProductsForSimpleNPC
                createImplementedProductsForSimpleNPC =
                (CreateImplementedProductsForSimpleNPC) 
                    Factory.CreateAnon(CreateImplementedProductsForSimpleNPC.class);
        createImplementedProductsForSimpleNPC.setComponentNodes
                (activeCompsInvolvedInQuickActions);

        createImplementedProductsForSimpleNPC.setAttributesInvolvedInQAs(activeAttributesInvolvedInQAs);
        createImplementedProductsForSimpleNPC.execute();

        return createImplementedProductsForSimpleNPC.getImplementedProducts();

    }
    
    // Builds simple implemented products for the removed components involved in quick actions;
    // unlike the active case, no attribute map is set.
    public static ImplementedProduct[] npcSync2RemovedImplementedProducts
            (NegotiateProductConfigurationSync activity)
    {
        Set<NPCComponentNode> removedCompsInvolvedInQuickActions =
            activity.getRemovedComponentsInvolvedInQuickActions();

        CreateImplementedProductsForSimpleNPC
                createImplementedProductsForSimpleNPC =
                (CreateImplementedProductsForSimpleNPC) 
                    Factory.CreateAnon(CreateImplementedProductsForSimpleNPC.class);
        createImplementedProductsForSimpleNPC.setComponentNodes
                (removedCompsInvolvedInQuickActions);

        createImplementedProductsForSimpleNPC.execute();

        return createImplementedProductsForSimpleNPC.getImplementedProducts();

    }

    // Applies implemented products back onto the active quick-action components; with a null or
    // empty component set the input is ignored.
    public static void implementedProducts2NpcSync(
                ImplementedProduct[] parActiveImplementedProducts,
            NegotiateProductConfigurationSync activity)
    {

        Set<NPCComponentNode> activeCompsInvolvedInQuickActions =
            activity.getActiveComponentsInvolvedInQuickActions();

        if(activeCompsInvolvedInQuickActions != null &&
            !activeCompsInvolvedInQuickActions.isEmpty())
        {
            UpdateImplementedProductsForSimpleNPC
                        update = 
                (UpdateImplementedProductsForSimpleNPC) Factory.CreateAnon
                    (UpdateImplementedProductsForSimpleNPC.class);

            update.setImplProducts(parActiveImplementedProducts);
            update.setCompNodes(activeCompsInvolvedInQuickActions);

            update.execute();
        }
    }

    // Applies an implemented product back to a sync activity. The old foundation validates it and
    // updates the rule tree; the new one calls fixContext, validates against the main node and
    // runs UpdateImplementedProduct only when validation returns successCN, leaving the node as it
    // was otherwise.
    public static void implementedProduct2NpcSync(
                ImplementedProduct parImplementedProduct,
            NegotiateProductConfigurationSync activity) throws InvalidUsageException
    {        
    	if (Initializer.isOldNPCFoundation()){ 
			NegotiatedProduct negProd = activity.getNegotiatedProduct();
			ProductConfigurationMapper.getInstance().validateImplementedProductAndUpdateRuleTreeNode(negProd, parImplementedProduct, activity);    	
    	}else {
            activity.fixContext();
            NPCMainNode mainNode =
                activity.getMainNode();

            ValidateImplementedProduct
            validate =
                    (ValidateImplementedProduct) Factory.CreateAnon
                (ValidateImplementedProduct.class);
            validate.setMainImpl(parImplementedProduct);
            validate.setMainNode(mainNode);

            ErrorCode status = validate.execute();
            if(status == ErrorCode.successCN) {
                UpdateImplementedProduct
                        update =
                    (UpdateImplementedProduct) Factory.CreateAnon
                        (UpdateImplementedProduct.class);
                update.setMainImpl(parImplementedProduct);
                update.setMainNode(mainNode);

                update.execute();
            }
    	}
    }

    // Creates an instance of the activity's SDO class by reflection and maps the activity into it,
    // timing the work for the performance log. Returns null when the activity has no SDO class or
    // the class cannot be instantiated.
    @SuppressWarnings({ "unchecked"})
    public static BaseSDO activity2SDO(NegotiableActivity activity)
    {
    	// The start time is taken only when performance logging is on, so the clock is not read
    	// otherwise.
    	long startTime = _plog.canLogPerformance() ? 
                System.currentTimeMillis() : 0;
        BaseSDO sdo = null;
        Class sdoClass = activity.getSdoClass();
        if(sdoClass != null) {
            try {
                sdo = (BaseSDO)sdoClass.newInstance();
            } catch(Exception e) {
                return null;
            }            
            DataMapper.map(IlSession.getSession(), activity, sdo);
        }
        if (_plog.canLogPerformance()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            // The elapsed time is logged only if the logger accepts that duration, so fast calls
            // can be left out.
            if (_plog.canLogPerformance(elapsedTime)) {
                _plog.performance(elapsedTime,
                    "mellano.oms.cih.mapping.CihOrderingActivitiesFilter::activity2SDO | Activity = " + activity.getLogicalName() + " " + activity.getObjName());
            }
        }
        return sdo;
    }
    
    public static void sdo2Activity(BaseSDO sdo, NegotiableActivity activity)
    {
        DataMapper.map(IlSession.getSession(), sdo, activity);
    }
    
    // Builds the order action distribution array from the activity's charges-for-distribution map.
    public static void mapDistribtuionActivity2SDO(DistributePayments activity, DistributionSDO sdo)
    {
    	HashMap charges4Distribution = activity.getCharges4Distribution();
    	OrderActionDistribution[]orderActionDistributionArr =
                DistributionMapper.getInstance().createOrderActionDistributionArray(charges4Distribution);
        sdo.setOrderActionsDistribution(orderActionDistributionArr);
    }
    
    // Validates the SDO's distribution against the activity's charges map and updates that map in
    // place.
    public static void mapDistribtuionSDO2Activity(DistributionSDO sdo, DistributePayments activity)
    {
    	HashMap charges4Distribution = activity.getCharges4Distribution();
       	OrderActionDistribution[] oaDistributionArr = sdo.getOrderActionsDistribution();
        DistributionMapper.getInstance().validateAndUpdateDistribution(charges4Distribution, oaDistributionArr);
    }

    // Copies the order id and message only when both the activity and the SDO are non-null.
    public static void submitOrderActivity2SubmitOrderSDO(
                        SubmitOrderActivity activity,
                        SubmitOrderSDO submitOrderSDO){
        OrderID orderID = null;

        if((activity != null) && (submitOrderSDO != null)){
            orderID = new OrderID();
            orderID.setOrderID(activity.getOrderIdVal());
            submitOrderSDO.setOrderID(orderID);
            submitOrderSDO.setMessage(activity.getMessage());
	}
    }

    public static void submitOrderSDO2SubmitOrderActivity(SubmitOrderSDO parmyObj,
                                                          SubmitOrderActivity objOrderSummaryActivity){

    }


    // Builds an OrderSummary from the activity, through createAndInitOrderSummary with the
    // invisible-items and catalog-details flags in the old foundation, or through
    // CreateOrderSummary in the new one.
    public static OrderSummary OrderSummaryActivity2OrderSummary(OrderSummaryActivity activity){
        OrderSummary orderSummary = null;
        if (Initializer.isOldNPCFoundation())
        {
            // The ordering context passed on this path is always null.
            OrderingContext ordContext = null;
            boolean retrieveInvisible = 
                ProductConfigurationMapper.getInstance().doRetrieveInvisible();
    
            OrderSummaryData orderSummaryData = activity.getOrderSummaryData();
            boolean isRetrievePCinfo = activity.isReturnProductCatalogDetails();
            orderSummary =  ImplementedProductMapper.getInstance().createAndInitOrderSummary( 
                                                                                       orderSummaryData, 
                                                                                       retrieveInvisible, 
                                                                                       ordContext,
                                                                                       isRetrievePCinfo);
        }else
        {
            OrderSummaryInfo orderSummaryInfo = activity.getOrderSummaryInfo();
            CreateOrderSummary createOrderSummary = 
                (CreateOrderSummary) Factory.CreateAnon(CreateOrderSummary.class);

            createOrderSummary.setOrderSummaryInfo(orderSummaryInfo);
            createOrderSummary.execute();

            orderSummary = createOrderSummary.getOrderSummary();

        }

        return orderSummary;
    }
    
    // Fills the order summary SDO through CreateOrderSummary without checking the foundation,
    // copying the summary, customer discounts and the cross-product discount flag from the same
    // command.
    public static void orderSummaryActivity2OrderSummarySDO(
                        OrderSummaryActivity objOrderSummaryActivity,
                                OrderSummarySDO parmyObj){


            OrderSummaryInfo orderSummaryInfo = objOrderSummaryActivity.getOrderSummaryInfo();
            CreateOrderSummary createOrderSummary = 
                (CreateOrderSummary)Factory.CreateAnon(CreateOrderSummary.class);
                                
            createOrderSummary.setOrderSummaryInfo(orderSummaryInfo);
            createOrderSummary.execute();

			OrderSummary orderSummary =	createOrderSummary.getOrderSummary();
			CustomerDiscounts customerDiscounts = createOrderSummary.getCustomerDiscounts();
			boolean crossProductDiscountsHandledForCustomer = createOrderSummary.isCrossProductDiscountsHandledForCustomer();
			
			parmyObj.setOrderSummary(orderSummary);
			parmyObj.setCustomerDiscounts(customerDiscounts);
			parmyObj.setCrossProductDiscountsHandledForCustomer(crossProductDiscountsHandledForCustomer);


    }
    
    public static void orderSummarySDO2OrderSummaryActivity(
                    OrderSummarySDO parmyObj,
                    OrderSummaryActivity objOrderSummaryActivity){


        
    }
    
    // Copies the external remark only when both objects are non-null.
    public static void FictitiousManualActivity2FictitiousManualActivitySDO(
													                        FictitiousManualActivity fictitiousManualActivity,
													                        FictitiousManualActivitySDO fictitiousManualActivitySDO){
		if((fictitiousManualActivity != null) && (fictitiousManualActivitySDO != null)){
			fictitiousManualActivitySDO.setExternalRemark(fictitiousManualActivity.getm_externalRemark());
		}
    }
    
    // Copies the external remark back only when both objects are non-null.
    public static void fictitiousManualActivitySDO2FictitiousManualActivity(
													                FictitiousManualActivitySDO fictitiousManualActivitySDO,
													                FictitiousManualActivity fictitiousManualActivity){
		if((fictitiousManualActivity != null) && (fictitiousManualActivitySDO != null)){
			fictitiousManualActivity.setm_externalRemark(fictitiousManualActivitySDO.getExternalRemark());
		}
    }
    
    // Writes the SDO's new offer into the matching ReplaceOfferHandler's new negotiated offer.
    // Nothing happens when there is no new offer or the activity is in OPO mode, or when the
    // handler reports an error.
    public static void replaceOfferSdo2ReplaceOfferActivity(ReplaceOfferData replaceOfferData,
    				ReplaceOfferActivity replaceOfferActivity) {
    	if(replaceOfferData.getNewOffer() == null) {
    		return;
    	}    				                    				
    	
    	if(replaceOfferActivity.getActivityMode() != AHModeTP.OPO) {
    		Map contextMap = createMapContext4SelectOfferActivity(replaceOfferActivity);
    		DataMapper.setMapContexts(contextMap);
    		ImplementedOffer newImplOffer = replaceOfferData.getNewOffer();
    		AssignedOfferID assOfferID = newImplOffer.getAssignedOfferID();
    		String offerApID = null;
    		// Handlers are looked up by an AP id; a new offer without an assigned id falls back to
    		// the current offer's assigned id.
    		if(assOfferID != null) {
    			offerApID = EntityIDBaseAssist.getOMSMasterId(assOfferID);
    		}
    		else {
    			assOfferID = replaceOfferData.getCurrentOffer().getAssignedOfferID();
    			offerApID = EntityIDBaseAssist.getOMSMasterId(assOfferID);
    		}
    		ReplaceOfferHandler replaceOfferHandler =
    			replaceOfferActivity.getReplaceOfferHandlerByApId(offerApID);
    		if(!replaceOfferHandler.isError()) {
    			NegotiatedOffer newNegOffer = replaceOfferHandler.getNewNegOffer();
    			DataMapper.map(IlSession.getSession(), newImplOffer, newNegOffer);
    		}    			
    	}
    } 
    
    // Maps only the first handler in the activity's list, so the list must hold at least one; the
    // context map is passed to ReplaceOfferMapper rather than installed.
    public static ReplaceOfferData replaceOfferActivity2ReplaceOfferSDO(ReplaceOfferActivity replaceOfferActivity) {    				         
       	ReplaceOfferHandler handler = replaceOfferActivity.getReplaceOfferHandlerList().get(0);
       	Map contextMap = 
           			createMapContext4SelectOfferActivity(replaceOfferActivity);
        return ReplaceOfferMapper.getInstance().
            replaceOfferHandler2ReplaceOfferData(handler, contextMap);
    }
    
    // Fills the relations state from the activity through four ProductDependenciesMapper builders:
    // implemented product, scheduling info, updated step instances and updated orders.
    public static void productDependenciesActivity2ProductRelationState(ProductDependenciesActivity activity,
					                                ProductRelationsState prodRelsState) {
        ImplementedProduct implProd = new ImplementedProduct();
        ArrayList<StepInstance> stepInstances = new ArrayList<StepInstance>();
        ArrayList<UpdatedOrder> updatedOrders = new ArrayList<UpdatedOrder>();
        SchedulingInfo srd = new SchedulingInfo();                                    
        implProd = ProductDependenciesMapper.getInstance().buildImplProdForProductDependencies(activity);        
        srd = ProductDependenciesMapper.getInstance().buildSRDInfoForProductDependencies(activity);
        stepInstances = ProductDependenciesMapper.getInstance().buildStepInstancesForProductDependencies(activity);
        updatedOrders = ProductDependenciesMapper.getInstance().buildUpdatedOrdersForProductDependencies(activity);
        
        prodRelsState.setUpdatedStepInstances(stepInstances.
                            toArray(new StepInstance[stepInstances.size()]));
        
        prodRelsState.setProductRelations(implProd);
        prodRelsState.setSchedulingInfo(srd);
        prodRelsState.setUpdatedOrders(updatedOrders.
                            toArray(new UpdatedOrder[updatedOrders.size()]));
    }

    // Maps the activity into one ProductRelationsState; the state is a new local object, so the
    // resulting array has exactly one element.
    public static void productDependenciesActivity2ProductDependenciesSDO(ProductDependenciesActivity activity,
					                                ProductDependenciesSDO sdo) {
        ProductRelationsState state = new ProductRelationsState();        
        ArrayList<ProductRelationsState> stateList = new ArrayList<ProductRelationsState>();
	for (int i = 0; i<1; i++) {
	        DataMapper.map(IlSession.getSession(), activity, state);
	        if(state != null) {
	            stateList.add(state);
	        }	}	sdo.setProductsRelationsState(stateList.
                            toArray(new ProductRelationsState[stateList.size()]));
    }


    
    // Builds a single OrderActionData for a change-ownership activity: it lists the previous
    // assigned product of each order action whose AP item is not in FI state and maps the
    // change-owner order into it. It then installs a context with the ordering context, navigation
    // result and this activity, and drops a redundant fictitious step instance.
    public static void ChangeOwnershipActivity2ChangeOwnershipSDO(
                        ChangeOwnershipActivity changeOwnershipActivity,
                        ChangeOwnershipSDO changeOwnershipSDO){                     
        List<OmOrderAction> oAList =  changeOwnershipActivity.getOrderActionList();
        ArrayList<AssignedProductRef> lstAssignedProductRef= new ArrayList<AssignedProductRef>();
        OrderActionData [] orderActionDataList = new OrderActionData[1];
        orderActionDataList[0] = new OrderActionData();
        for(int i=0; i<oAList.size(); i++)
        {
            OmOrderAction oa = oAList.get(i);
            if(oa!=null)
            {
                ApItem apItem = oa.getAPITEM_RELVal();
                // Items in state FI are skipped, so only the other version states contribute
                // assigned products.
                if(apItem!=null && apItem.getVersionStateVal()!=APStateTP.FI)
                {
                    AssignedProductRef mAssignedProductRef =  new AssignedProductRef();
                    ApItem prevApitem=apItem.getPreviousItem();              
                    // The previous item's AP id is used, so every included AP item must have a
                    // previous item.
                    mAssignedProductRef.setAssignedProductID(
                         CihAssignedProductFilter.apid2AssignedProductID(prevApitem.getAPId()));
                    lstAssignedProductRef.add(mAssignedProductRef);  
                }                                      
            }//if
       }//for   
           
               
        OmOrder changeOwnerOrder =changeOwnershipActivity.getChangeOwnerOrder();
        if(changeOwnerOrder!=null)
        {
            DataMapper.map(IlSession.getSession(), changeOwnerOrder, orderActionDataList[0]);
        }//if

        // Assigned products are set only when at least one was found; otherwise the field keeps
        // whatever the order mapping left.
        if(lstAssignedProductRef.size()>0)
        {
            AssignedProductRef [] mAssignedProductRef = new AssignedProductRef[lstAssignedProductRef.size()];
            lstAssignedProductRef.toArray(mAssignedProductRef);                           
            orderActionDataList[0].setAssignedProducts(mAssignedProductRef);
        }

        changeOwnershipSDO.setOrderActionData(orderActionDataList);                       
               
        OrderingContext ordContext =
                    (OrderingContext)DataMapper.getMapContext(ORDERING_CONTEXT);
        NavigationResultInfo navigationResultInfo =
                    (NavigationResultInfo)DataMapper.getMapContext(NAVIGATION_RESULT_INFO);
        
        Map contextMap = new HashMap();
        contextMap.put(ORDERING_CONTEXT,ordContext);
        contextMap.put(NAVIGATION_RESULT_INFO,navigationResultInfo);
        contextMap.put(ACTIVITY_INSTANCE,changeOwnershipActivity);
        // The context is installed before fictitious steps are handled, so later mappings in the
        // same run see this activity.
        DataMapper.setMapContexts(contextMap);                           
        
        handleFictitiousStepInstancesInSelectOffersAndProducts(navigationResultInfo);
    }
    
    // Collects the AP ids of all assigned products across every order action data into one list,
    // duplicates included, and stores it on the activity; a null array leaves the activity
    // unchanged.
    public static void ChangeOwnershipSDO2ChangeOwnershipActivity(
                        ChangeOwnershipSDO changeOwnershipSDO,
                        ChangeOwnershipActivity changeOwnershipActivity){
        
        OrderActionData[] orderActionDataList =
                        changeOwnershipSDO.getOrderActionData();
        if(orderActionDataList!=null)
        {
            List<String> apIDList =new ArrayList<String>();  
            for (int k = 0; k < orderActionDataList.length; k++)
            {
                AssignedProductRef[] assignedProducts =  orderActionDataList[k].getAssignedProducts();
                if(assignedProducts!=null)
                {
                    for (int i = 0; i < assignedProducts.length; i++)
                    {
                        String apID = EntityIDBaseAssist.getOMSMasterId(
                                                        assignedProducts[i].getAssignedProductID());
            	        apIDList.add(apID);
                    }
                }
            }                    
            changeOwnershipActivity.setApIDList(apIDList);
            
        }//if
        
        
    }
    
        // Looks the override reason up by the RVT's string code.
        public static OverrideReasonTP.OverrideReason overrideReasonRVT2OverrideReason(OverrideReasonRVT overrideReason){
            return (OverrideReasonTP.OverrideReason)OverrideReasonTP.def.findByCode(overrideReason.getValueAsString());
        }
        
        // Looks the override amount type up by the RVT's string code.
        public static OverrideAmountTypeTP.OverrideAmountType overrideAmountTypeRVT2OverrideAmountType(OverrideAmountTypeRVT overrideAmountTypeRVT){
                return (OverrideAmountTypeTP.OverrideAmountType)OverrideAmountTypeTP.def.findByCode(overrideAmountTypeRVT.getValueAsString());
        }
        
        // Maps the activity's calculated deposit into a new CalculatedDeposit and sets its
        // override-allowed flag from whether the activity's override information is editable.
        public static void NegotiateCustomerDepositToNegotiateDepositSDO(
                        NegotiateCustomerDeposit activity,
                        NegotiateDepositSDO negotiateDepositSDO){
               negotiateDepositSDO.setCustomerAgreedEditable(activity.isCustomerAgreedEditable());
               CalculatedDeposit calculatedDeposit = new CalculatedDeposit();
               DataMapper.map(IlSession.getSession(), activity.getCalculatedDeposit(),calculatedDeposit);
               calculatedDeposit.setOverrideAllowed(activity.isOverrideInformationEditable());
               negotiateDepositSDO.setCalculatedDeposit(calculatedDeposit);

        }
        
        // Copies the installation address id and site id from the activity to the SDO.
        public static void NegotiateInstallationAddressEmbeddedToNegotiateInstallationAddressSDO(
                        NegotiateInstallationAddressEmbedded activity,
                        NegotiateInstallationAddressSDO negotiateInstallationAddressSDO){

                negotiateInstallationAddressSDO.setAddressID(activity.getAddressID());
                negotiateInstallationAddressSDO.setSiteID(activity.getSiteID());
        }
        
        // Copies the installation address id and site id from the SDO back to the activity.
        public static void NegotiateInstallationAddressSDOToNegotiateInstallationAddressEmbedded(
                        NegotiateInstallationAddressSDO negotiateInstallationAddressSDO,
                        NegotiateInstallationAddressEmbedded activity){

            
                activity.setAddressID(negotiateInstallationAddressSDO.getAddressID());
                activity.setSiteID(negotiateInstallationAddressSDO.getSiteID());
        }
        
        // Chooses the old or new replace-offers mapping by foundation.
        public static void multiReplaceOffer2ReplaceOffersSDO(MultiReplaceOffer activity, 
                										ReplaceOffersSDO replaceOffersSDO) {
            if (Initializer.isOldNPCFoundation()) {
        		oldMultiReplaceOffer2ReplaceOffersSDO(activity, replaceOffersSDO);
        	}else {
        		newMultiReplaceOffer2ReplaceOffersSDO(activity, replaceOffersSDO);
        		
        	}
        }
    
    // Old-foundation replace-offer output. If the activity already has negotiated offers they are
    // mapped as the targets only; otherwise source offers are mapped without attributes, then
    // target offers, and replace-offer operations are set on both sides. Must-replace lists and
    // output filtering run in either case.
    private static void oldMultiReplaceOffer2ReplaceOffersSDO(MultiReplaceOffer activity, 
							ReplaceOffersSDO replaceOffersSDO) {
        Map contextMap = createMapContext4SelectOfferActivity(activity);
        // Maps AP id to each source implemented product at every tree level, and each of those
        // products to the source offer that first contained it; both feed
        // updateReplaceOfferInfoForMigratedTargetItems.
        Map<String, ImplementedProduct> srcApIdsrcImpldProd = new HashMap<String,
                    ImplementedProduct>();
        Map<ImplementedProduct, ImplementedOffer> srcApIdsrcOffer =
                    new HashMap<ImplementedProduct, ImplementedOffer>();
    
    List<NegotiatedOffer> negotiatedOffers = activity.getNegotiatedOffers();
    if (negotiatedOffers != null)
    {
        DataMapper.setMapContexts(contextMap);
        IlSession session = IlSession.getSession();
        ImplementedOffer[] implementedOfferArray = null;

        implementedOfferArray = new ImplementedOffer[negotiatedOffers.size()];
        int index = 0;
        for (NegotiatedOffer negotiatedOffer : negotiatedOffers)
        {
            ImplementedOffer implementedOffer = new ImplementedOffer();
            DataMapper.map(session, negotiatedOffer, implementedOffer);
            implementedOfferArray[index] = implementedOffer;
            index++;
        }                 
        replaceOffersSDO.setTargetOffers(implementedOfferArray);
    }else
    {
            // Source offers are mapped without attributes, and the migrated items are put in the
            // context for the nested offer mapping.
            contextMap.put(MAP_ATTRIBUTES,false);
            contextMap.put(MIGRATED_ITEMS,activity.getMigratedSourceItems());
        DataMapper.setMapContexts(contextMap);
        // Source top-level products by AP id; updateTargetProductsReplaceOfferOpers removes every
        // one it matches to a target, so what remains afterwards are source products not moved to
        // any target.
        Map<String, ImplementedProduct> srcProdsByApID = new HashMap<String, ImplementedProduct>();
        if (!activity.getSourceOffers().isEmpty()) {
            int numSrcOffers = activity.getSourceOffers().size();
            // Too many source offers switch nested mappings to top level only; for example with a
            // maximum of 5, six source offers set MAP_TOP_LEVEL_ONLY.
            if(numSrcOffers > Initializer.getMaximumOfferNumberForConfigurationRetrieval()) {
                contextMap.put(MAP_TOP_LEVEL_ONLY, true);
            }
            ImplementedOffer[] srcOffersArr = new ImplementedOffer[numSrcOffers];
            int i = 0;
            for (NegotiatedOffer negOffer : activity.getSourceOffers().values()) {
                ImplementedOffer srcOffer = new ImplementedOffer();
                DataMapper.map(IlSession.getSession(), negOffer, srcOffer);
                Map<String, OrderingCatalogOfferRelation> cihOfferRelByRelID =
                    ProductConfigurationMapper.getInstance().createOfferRelations(negOffer.getPcOffer());
                // The source offer's relations to other offers are rebuilt from the catalog offer
                // and replace those set by the mapping.
                srcOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().setRelationsToOffers(
                        cihOfferRelByRelID.values().toArray(new OrderingCatalogOfferRelation[cihOfferRelByRelID.size()]));
                srcOffersArr[i] = srcOffer;
                
                for (ImplementedProduct srcImplProduct :
                    srcOffer.getChildImplementedProducts()) {

                    populateImplProductsMapRecusrsively(srcApIdsrcImpldProd, srcImplProduct);

                    // Each pass rescans every product collected so far and only adds missing ones,
                    // so a product stays linked to the first source offer that contained it.
                    for (ImplementedProduct srcImplProd : srcApIdsrcImpldProd.values()) {
                        if (!srcApIdsrcOffer.containsKey(srcImplProd)) {

                            srcApIdsrcOffer.put(srcImplProd, srcOffer);
                        }
                    }
                }
                ReplaceOfferMapper.setReplaceOfferAvailableOper4ProductsInSourceOffer(
                    srcProdsByApID, srcOffer, negOffer, activity);
                i++;
            }                            
            replaceOffersSDO.setSourceOffers(srcOffersArr);
        }
        // Removed before targets are mapped so target offers are mapped in full.
        contextMap.remove(MAP_TOP_LEVEL_ONLY);
            if(!activity.getTargetExistingOffers().isEmpty() || 
                !activity.getTargetNewOffers().isEmpty())
            {
             // Target offers include attributes unless the activity is in OPO mode.
             if( activity.getActivityMode() != AHModeTP.OPO)
               contextMap.put(MAP_ATTRIBUTES,true);
            List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
            allTgtOffers.addAll(activity.getTargetExistingOffers().values());
            allTgtOffers.addAll(activity.getTargetNewOffers().values());
            List<ImplementedOffer> tgtOffersList = new ArrayList<ImplementedOffer>();
            for(NegotiatedOffer negOffer : allTgtOffers) {

                // Target offers with no products are left out of the SDO.
                if(!negOffer.getProducts().isEmpty()) {
                    ImplementedOffer tgtOffer  = new ImplementedOffer();

                    List<NegotiatedProduct> otherProds = 
                        activity.getOtherProductsOfTargetOffer(negOffer.getOfferApID());
                    if(!otherProds.isEmpty()) {
                        // Other products of the target offer are added only for the mapping and
                        // removed again right after it, so the negotiated offer ends with its
                        // original product list.
                        negOffer.getProducts().addAll(otherProds);
                    }
                    DataMapper.map(IlSession.getSession(), negOffer, tgtOffer);
                    // An offer with no other products is shown as a catalog offer unless one of
                    // its products has a migrate-change action type.
                    if(otherProds.isEmpty()) {
                        boolean isCatalogOffer = true;
                        for(NegotiatedProduct negProd : negOffer.getProducts()){
                            if(OaNameGroup.getInstance().
                                    isMigrateChangeOA(negProd.getActionType())) 
                            {
                                isCatalogOffer = false;
                                break;
                            }
                        }
                        tgtOffer.setDisplayOfferAsCatalogOffer(isCatalogOffer);
                                            
                    }
                    else {
                        negOffer.getProducts().removeAll(otherProds);
                    }
                    // AP ids of the other products are collected so
                    // updateTargetProductsReplaceOfferOpers skips them.
                    Set<String> otherProdsApIDs = new HashSet<String>();
                    for(NegotiatedProduct negProd : otherProds)
                    {
                            otherProdsApIDs.add(negProd.getProductRoot().getAPId());
                    }

                    updateTargetProductsReplaceOfferOpers(tgtOffer, srcProdsByApID, 
                                                    otherProdsApIDs, activity);
                    updateReplaceOfferInfoForMigratedTargetItems(activity, srcProdsByApID, 
                    srcApIdsrcImpldProd, srcApIdsrcOffer, tgtOffer);
                    tgtOffersList.add(tgtOffer);
                }
            }
            ImplementedOffer[] tgtOffersArr = 
                tgtOffersList.toArray(new ImplementedOffer[tgtOffersList.size()]);
            replaceOffersSDO.setTargetOffers(tgtOffersArr);
                 
            // Source products no target claimed get their leftover operations (ceased, migrated or
            // kept).
            if(srcProdsByApID != null && srcProdsByApID.size() != 0){
                updateSrcProductLeft(srcProdsByApID, activity);
            }
        }
    }
        mapMustReplaceOffers2ReplaceOffersSDO(activity,replaceOffersSDO);
        mapMustReplaceProducts2ReplaceOffersSDO(activity,replaceOffersSDO);
		filterOutput(replaceOffersSDO);
    }


	// Runs both recursive ReplaceOfferMapper filters over every top-level child product of each
	// source and target offer; offers with no child products, and null offer arrays, are skipped.
	private static void filterOutput(ReplaceOffersSDO replaceOfferSDO) {
		//filter source offers
		if(replaceOfferSDO.getSourceOffers() != null) {
			for(ImplementedOffer implOffer :   replaceOfferSDO.getSourceOffers()) {
				if(implOffer.getChildImplementedProducts() != null) {
					for (ImplementedProduct implProd : implOffer.getChildImplementedProducts()) {
						ReplaceOfferMapper.getInstance().filterRecursivelyChildImplementedProducts(implProd);
						ReplaceOfferMapper.getInstance().filterRecursivelyRemovedChildImplementedProducts(implProd);
					}
				}
			}
		}
		//filter target offers
		
		if(replaceOfferSDO.getTargetOffers() != null) {
			for(ImplementedOffer implOffer :   replaceOfferSDO.getTargetOffers()) {
				if(implOffer.getChildImplementedProducts() != null)
				for (ImplementedProduct implProd : implOffer.getChildImplementedProducts()) {
					ReplaceOfferMapper.getInstance().filterRecursivelyChildImplementedProducts(implProd);
					ReplaceOfferMapper.getInstance().filterRecursivelyRemovedChildImplementedProducts(implProd);
				}
			}
		}
	}

    // Gives migrated target products the replace-offer info of their migration source, then marks
    // other top-level target products of a catalog-displayed offer with an NW operation. It maps
    // the whole target tree by AP id and inverts the migrated-items map from target AP id to
    // source AP id, taking the target from the rule tree node in the old foundation and from the
    // item node in the new one.
    private static void updateReplaceOfferInfoForMigratedTargetItems(
                    MultiReplaceOffer activity,
                    Map<String, ImplementedProduct> srcProdsByApID,
                    Map<String, ImplementedProduct> srcApIdsrcImpldProd,
                    Map<ImplementedProduct, ImplementedOffer> srcApIdsrcOffer,
                    ImplementedOffer tgtOffer) {

        Map<String, ImplementedProduct> tgtApIdtgtImpldProd = new HashMap<String,
                ImplementedProduct>();
        for (ImplementedProduct tgtImplProduct :
                tgtOffer.getChildImplementedProducts()) {

            populateImplProductsMapRecusrsively(tgtApIdtgtImpldProd, tgtImplProduct);
        }

        Map<String, String> tgtApIdSrcApId = new HashMap<String, String>();

        for (String srcApId : activity.getMigratedSourceItems().keySet()) {
                MigrateInfo mi = activity.getMigratedSourceItems().get(srcApId);
                if (Initializer.isOldNPCFoundation())
                {
                    // If two sources migrate to the same target, the source visited later wins in
                    // this map.
                    tgtApIdSrcApId.put(mi.getTargetItemRTN().getAPId(), srcApId);
                }
                else
                {
                    tgtApIdSrcApId.put(mi.getTargetItemNode().getAPId(), srcApId);

                }
        }

        // Only migration targets actually present in this target offer's tree receive the
        // migration info.
        for (Map.Entry<String, String> entry : tgtApIdSrcApId.entrySet()) {
            //entry.getKey()  - targetApid
            //entry.getValue() -srcApid for this target
            if (tgtApIdtgtImpldProd.get(entry.getKey()) != null) {

                String srcAPID = entry.getValue();
                ReplaceOfferInfo roInfo =
                    ReplaceOfferMapper.getInstance().createROInfoForTargetOfMigrate(activity.
                    getMigratedSourceItems().get(srcAPID));

                tgtApIdtgtImpldProd.get(entry.getKey()).setReplaceOfferInfo(roInfo);
            }
        }
        for (ImplementedProduct tgtImplProd :
                tgtOffer.getChildImplementedProducts()) {
            String tgtProdApid = EntityIDBaseAssist.getOMSMasterId(
                    tgtImplProd.getAssignedProductID());
            String tgtOfferApid = EntityIDBaseAssist.getOMSMasterId(
                    tgtOffer.getAssignedOfferID());
            // A top-level product that is not a migration target gets a new info with an NW
            // operation when the offer displays as a catalog offer and its info is null or selects
            // an operation other than TR. An info whose selected operation is null is left alone.
            if (!tgtApIdSrcApId.containsKey(tgtProdApid) &&
                tgtOffer.isDisplayOfferAsCatalogOffer() && 
                ( tgtImplProd.getReplaceOfferInfo() == null ||
                (tgtImplProd.getReplaceOfferInfo() != null &&
                 tgtImplProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation() != null &&
                 !tgtImplProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().
                                    getOperation().getValueAsString().equals(
                                    ReplaceOfferOperTP.TR.getCode())))
                 ) {
                //create fake operation
                ReplaceOffersAndProductsOperation roapo =
                    ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.NW);
                ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
                roInfo.setSelectedReplaceOfferAndProductOperation(roapo);
                tgtApIdtgtImpldProd.get(tgtProdApid).setReplaceOfferInfo(roInfo);

            }
        }

    }

    // Adds the product, then its children, then its removed children, to the map by AP id, depth
    // first; a repeated AP id is overwritten by the later product.
    private static void populateImplProductsMapRecusrsively(
                    Map<String, ImplementedProduct> apId2ImplProd,
                    ImplementedProduct parent) {

        apId2ImplProd.put(EntityIDBaseAssist.getOMSMasterId(parent.getAssignedProductID()), parent);
        if (parent.getChildImplementedProducts() != null && 
        	parent.getChildImplementedProducts().length != 0) {
            for (ImplementedProduct implProduct :
                 parent.getChildImplementedProducts()) {
                populateImplProductsMapRecusrsively(apId2ImplProd, implProduct);
            }
        }
         if (parent.getRemovedChildImplementedProducts() != null && 
         	 parent.getRemovedChildImplementedProducts().length != 0){
            for (ImplementedProduct implProduct :
                 parent.getRemovedChildImplementedProducts()) {
                populateImplProductsMapRecusrsively(apId2ImplProd, implProduct);
            }
        }
    }

    // Sets operations on source products no target claimed. Products to cease get MI on their
    // existing info if migrated, or a new CE info otherwise, and RM is applied recursively;
    // products with no info or with a selected PR operation get KP recursively; all others keep
    // their info.
    private static void updateSrcProductLeft(Map<String, ImplementedProduct> srcProdsByApID, 
						MultiReplaceOffer activity){
        for(ImplementedProduct srcProd : srcProdsByApID.values()) {
            String apID = EntityIDBaseAssist.getOMSMasterId(srcProd.getAssignedProductID());
            if(activity.getProducts2Cease().containsKey(apID)){
                if(activity.getMigratedSourceItems().containsKey(apID)) {
                    // A migrated product must already carry replace-offer info, since only its
                    // selected operation is replaced here.
                    srcProd.getReplaceOfferInfo().setSelectedReplaceOfferOperation(
                        ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.MI));
                }
                else {
                    srcProd.setReplaceOfferInfo(
                        ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.CE));
                }
                ReplaceOfferMapper.setReplaceOfferOperRecursively(srcProd, ReplaceOfferOperTP.RM);
            } else if (srcProd.getReplaceOfferInfo() == null ||
            	(srcProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation() != null && 
                srcProd.getReplaceOfferInfo().
                                    getSelectedReplaceOfferAndProductOperation().
                                    getOperation().getValueAsString().
                                    equals(ReplaceOfferOperTP.PR.getCode()))){
                
				srcProd.setReplaceOfferInfo(
					ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.KP));
				ReplaceOfferMapper.setReplaceOfferOperRecursively(srcProd, ReplaceOfferOperTP.KP);    
            }                          
        }        
    }

    // Turns each must-replace offer entry into a MustReplaceOffer with its indicator code and the
    // offer's AP id; the array is sized from getMustReplaceOffersSize, so that count must equal
    // the number of entries iterated or the array overflows or ends with nulls.
    private static void mapMustReplaceOffers2ReplaceOffersSDO(MultiReplaceOffer activity, 
		ReplaceOffersSDO replaceOffersSDO)
	{
        MustReplaceOffer[] mustReplaceOffers =
            new MustReplaceOffer[activity.getMustReplaceOffersSize()];
        int count = 0;
        for (MultiReplaceOffer.MustReplaceOffersEntry offerEntry : activity.getMustReplaceOffers())
        {
            AssignedOfferID offerId = new AssignedOfferID();
            EntityIDBaseAssist.setOMSMasterId(offerId,offerEntry.getApItemId());

            MustReplaceOffer mustReplaceOffer = new MustReplaceOffer();

            mustReplaceOffer.setReplaceInd(offerEntry.getMustBeReplacedInd().getCode());
            mustReplaceOffer.setSourceProduct(offerId) ;

            mustReplaceOffers[count++] = mustReplaceOffer;
        }
        replaceOffersSDO.setMustReplaceOffers(mustReplaceOffers);
	}
	// Same as the offer variant but for products, using AssignedProductID for the source product;
	// the size must equal the number of entries.
	private static void mapMustReplaceProducts2ReplaceOffersSDO(MultiReplaceOffer activity, 
		ReplaceOffersSDO replaceOffersSDO)
	{
        MustReplaceProduct[] mustReplaceProducts =
            new MustReplaceProduct[activity.getMustReplaceProductsSize()];
        int count = 0;
        for (MultiReplaceOffer.MustReplaceProductsEntry productEntry : activity.getMustReplaceProducts())
        {
            AssignedProductID productId = new AssignedProductID();
            EntityIDBaseAssist.setOMSMasterId(productId,productEntry.getApItemId());

            MustReplaceProduct mustReplaceProduct = new MustReplaceProduct();

            mustReplaceProduct.setReplaceInd(productEntry.getMustBeReplacedInd().getCode());
            mustReplaceProduct.setSourceProduct(productId) ;

            mustReplaceProducts[count++] = mustReplaceProduct;
        }
		replaceOffersSDO.setMustReplaceProducts(mustReplaceProducts);
	}
	
    // Sets replace-offer operations on a target offer's top-level products, skipping the AP ids of
    // other products. A product also found among source products is marked TR on both sides, each
    // pointing at the other side's offer, and the marking continues down both trees; an unmatched
    // product in a catalog-displayed offer is marked NW recursively.
    private static void updateTargetProductsReplaceOfferOpers(ImplementedOffer tgtOffer,
	                                                 Map<String,
	                                                 ImplementedProduct> srcProdsByApID,
						    						 Set<String> otherProdsApIDs, 
						    						 MultiReplaceOffer activity) {                
        String targetOfferKey =
            ReplaceOfferMapper.getReplaceOfferKey(tgtOffer);
        String targetOfferName =
            tgtOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().
            getName().getLocalizedValue();
        for (ImplementedProduct tgtProd : tgtOffer.getChildImplementedProducts()) {
            String apID = EntityIDBaseAssist.getOMSMasterId(tgtProd.getAssignedProductID());

            if (!otherProdsApIDs.contains(apID)) {
            
            // Removing the match from the source map is what leaves only unclaimed products for
            // the later leftover pass.
            ImplementedProduct srcProd = srcProdsByApID.remove(apID);
            if(srcProd != null) {
                ImplementedOffer srcOffer = srcProd.
                                getImplementedTopLevelProductDetails()
                                .getImplementedOffer();
                String srcOfferKey =
                    ReplaceOfferMapper.getReplaceOfferKey(srcOffer);
                String srcOfferName =
                    srcOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().
                    getName().getLocalizedValue();
                // The target's selected operation carries the source offer's replace-offer key and
                // name, so the target shows where it came from.
                ReplaceOfferOperationRVT roOperRVT =
                    new ReplaceOfferOperationRVT(srcOfferKey, srcOfferName);
                
                ReplaceOffersAndProductsOperation roapo =
                    ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.TR);
                roapo.setTargetOffer(srcOffer);
                
                ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
                roInfo.setSelectedReplaceOfferOperation(roOperRVT);    
                roInfo.setSelectedReplaceOfferAndProductOperation(roapo);
                tgtProd.setReplaceOfferInfo(roInfo);
                
                roInfo = srcProd.getReplaceOfferInfo();   
                // A source product without info gets a new one here before its operations are set.
                if(roInfo == null) { 
                    roInfo = new ReplaceOfferInfo();
                    srcProd.setReplaceOfferInfo(roInfo);
                }
                ReplaceOffersAndProductsOperation srcRoapo = 
                    ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.TR);
                srcRoapo.setTargetOffer(tgtOffer);
                srcProd.getReplaceOfferInfo().
                    setSelectedReplaceOfferOperation(
                            ReplaceOfferMapper.createReplaceOfferOperationRVT(
                                    ReplaceOfferOperTP.TR));
                srcProd.getReplaceOfferInfo().setSelectedReplaceOfferAndProductOperation(srcRoapo);
                //recursively update offer operations on the product which is being transferred					
                setReplaceOfferOperRecursivelyOnSourceAndTarget(tgtProd, srcProd, activity);
            }else if(tgtOffer.isDisplayOfferAsCatalogOffer()) {
				ReplaceOfferMapper.setReplaceOfferSelectedOper(ReplaceOfferOperTP.NW, tgtProd);
                ReplaceOffersAndProductsOperation roapo = 
                        ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.NW);
                ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
                roInfo.setSelectedReplaceOfferAndProductOperation(roapo);
                tgtProd.setReplaceOfferInfo(roInfo);
                ReplaceOfferMapper.setReplaceOfferOperRecursively(tgtProd, ReplaceOfferOperTP.NW);
            }
          }
        }
    }
    
    // Pairs children and pricings of a transferred product by AP id. Paired children are marked TR
    // on both sides and recursed; unpaired target children are marked TR when migrate is not
    // supported and their item action type is NA, otherwise NW recursively; unpaired source
    // children become RM recursively. Paired pricings are TR on both sides, unpaired target
    // pricings NW, unpaired source pricings CE.
    private static void setReplaceOfferOperRecursivelyOnSourceAndTarget(ImplementedProduct tgtProd,
    						ImplementedProduct srcProd, MultiReplaceOffer activity) {
        Map<String, ImplementedProduct> srcProdByApID = new HashMap<String, ImplementedProduct>();
        Map<String, ImplementedPricingReference> srcPPByApID = new HashMap<String,
                ImplementedPricingReference>();
        if(srcProd.getChildImplementedProducts() != null) {                                 
            for(ImplementedProduct srcChildProd : srcProd.getChildImplementedProducts()) {
                String apID = EntityIDBaseAssist.getOMSMasterId(srcChildProd.getAssignedProductID());
                srcProdByApID.put(apID, srcChildProd);
            }										         
        }
        if(srcProd.getImplementedPricings() != null) {
            for(ImplementedPricingReference srcImplPP : srcProd.getImplementedPricings()) {
				String apID = EntityIDBaseAssist.getOMSMasterId(srcImplPP.getAssignedPricingID());
				srcPPByApID.put(apID, srcImplPP);							
            }							
        }
        if(tgtProd.getChildImplementedProducts() != null) {
            for(ImplementedProduct tgtChildProd : tgtProd.getChildImplementedProducts()) {
                String apID = EntityIDBaseAssist.getOMSMasterId(tgtChildProd.getAssignedProductID());
                // Removing the paired source child leaves in the map only source children with no
                // target counterpart, which the loop after this one marks RM.
                ImplementedProduct srcChildProd = srcProdByApID.remove(apID);
                if(srcChildProd == null) {
                    if(!activity.isMigrateSupported()) {
                        String implProdActionType =
                            tgtChildProd.getItemActionType().getValueAsString().trim();
                        ItemActionTypeTP.ItemActionType correspondingItmActionType =
                            (ItemActionTypeTP.ItemActionType)ItemActionTypeTP.def.findByCode(implProdActionType);
                        if(correspondingItmActionType == ItemActionTypeTP.NA) {
                            ReplaceOfferMapper.setReplaceOfferSelectedOper(
                                ReplaceOfferOperTP.TR, tgtChildProd);
                        }
                        else {
                            ReplaceOfferMapper.setReplaceOfferOperRecursively(tgtChildProd, 
                                                    ReplaceOfferOperTP.NW);
                        }     
                                              
                    }
                    else {
                        ReplaceOfferMapper.setReplaceOfferOperRecursively(tgtChildProd, 
                                                                    ReplaceOfferOperTP.NW);
                     }	
				}
				else {
					srcChildProd.setReplaceOfferInfo(
						ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.TR));
					ReplaceOfferMapper.setReplaceOfferSelectedOper(ReplaceOfferOperTP.TR, tgtChildProd);
					ReplaceOfferMapper.setReplaceOfferSelectedOper(ReplaceOfferOperTP.TR, srcChildProd);
					setReplaceOfferOperRecursivelyOnSourceAndTarget(tgtChildProd, srcChildProd, activity);
				}
            }
        }
        for(ImplementedProduct srcChildProd : srcProdByApID.values()) {
            srcChildProd.setReplaceOfferInfo(
                ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.RM));
            ReplaceOfferMapper.setReplaceOfferOperRecursively(srcChildProd, ReplaceOfferOperTP.RM);
        }
        if(tgtProd.getImplementedPricings() != null) {
            for (ImplementedPricingReference tgtImplPP : tgtProd.getImplementedPricings()) {
                String apID = EntityIDBaseAssist.getOMSMasterId(tgtImplPP.getAssignedPricingID());
                // Removing the paired pricing likewise leaves only unpaired source pricings for
                // the CE loop.
                ImplementedPricingReference srcImplPP = srcPPByApID.remove(apID);
                ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
                if(srcImplPP == null) {
                    roOper = ReplaceOfferOperTP.NW;
                }
                else {
                    roOper = ReplaceOfferOperTP.TR;
					ReplaceOfferInfo roInfo = ReplaceOfferMapper.createReplaceOfferInfo(roOper);    
					srcImplPP.setReplaceOfferInfo(roInfo);

                }
				ReplaceOfferInfo roInfo = ReplaceOfferMapper.createReplaceOfferInfo(roOper);    
				tgtImplPP.setReplaceOfferInfo(roInfo);

	    	}
        }
        for (ImplementedPricingReference srcImplPP : srcPPByApID.values()) {
			ReplaceOfferInfo roInfo = ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.CE);
			srcImplPP.setReplaceOfferInfo(roInfo);
        }

    }

    // Writes a replace-offers SDO back into the activity, unless it is in OPO mode. Source
    // products first update their main nodes, products in more than one order action are updated
    // from the step instances, and then each target offer with child products is applied through
    // the old or new foundation path.
    public static void replaceOffersSDO2MultiReplaceOffer(
                        ReplaceOffersSDO replaceOffersSDO, 
                        MultiReplaceOffer activity) {

        if (activity.getActivityMode() != AHModeTP.OPO) {
            Map<String, NPCMainNode> apidSourceMainNodeMap = new HashMap<String, NPCMainNode>();
            sourceImplOffer2OfferNodes(apidSourceMainNodeMap, activity, 
                replaceOffersSDO.getSourceOffers());
            sourceImplprod2ProdNodes(activity);

            ImplementedOffer[] tgtOffersArr =
                replaceOffersSDO.getTargetOffers();
            if(tgtOffersArr != null) {
                for(int i=0 ; i<tgtOffersArr.length; i++) {
                    ImplementedOffer tgtOffer = tgtOffersArr[i];
                    String offerApID =
                        EntityIDBaseAssist.getOMSMasterId(tgtOffer.getAssignedOfferID());														
                    if(tgtOffer.getChildImplementedProducts() != null) {
		                if (Initializer.isOldNPCFoundation())
                            oldReplaceOffersSDO2MultiReplaceOffer(activity, tgtOffer);
                        else
                            newReplaceOffersSDO2MultiReplaceOffer(
                                    apidSourceMainNodeMap, activity, tgtOffer);
                    }
                }
            }
        }
    } 

    // For each source offer, finds its offer node by AP id and applies each top-level implemented
    // product to the matching main node, validating first and updating only on successCN. Main
    // nodes without an AP id, or whose AP id is already a key of getLatestConfigMap, are not
    // collected, so their products are skipped; the map filled here is later read by
    // newReplaceOffersSDO2MultiReplaceOffer.
    private static void sourceImplOffer2OfferNodes(
                    Map<String, NPCMainNode> apidSourceMainNodeMap, 
                    MultiReplaceOffer activity, 
                    ImplementedOffer[] sourceOffers)
    {
        
        if(sourceOffers != null) {
            for(ImplementedOffer srcOffer : sourceOffers){                                            
                String offerApID =
                    EntityIDBaseAssist.getOMSMasterId(srcOffer.getAssignedOfferID());
                // Every source offer in the SDO must have an offer node under its AP id.
                OfferNode srcOfferNode = activity.getSourceOfferNodes().get(offerApID);
                for (NPCMainNode product:
                     srcOfferNode.getProducts())
                {
                    if(product.getAPId()!=null){
                        if(!activity.getLatestConfigMap().containsKey(product.getAPId())){
                            apidSourceMainNodeMap.put(product.getAPId(), product);
                        }
                    }
                }
                // run on top level products
                for(ImplementedProduct srcImplProd : srcOffer.getChildImplementedProducts()) {
                    String prodApID =
                        EntityIDBaseAssist.getOMSMasterId(srcImplProd.getAssignedProductID());
                    if(apidSourceMainNodeMap.containsKey(prodApID)) {
                        // update main node from implementedprod
                        NPCMainNode prodNode = apidSourceMainNodeMap.get(prodApID);
                        ValidateImplementedProduct
                        validate = (ValidateImplementedProduct) Factory.CreateAnon
                            (ValidateImplementedProduct.class);
                        validate.setMainImpl(srcImplProd);
                        validate.setMainNode(prodNode);
                        ErrorCode status = validate.execute();
                        if(status == ErrorCode.successCN) {
                            UpdateImplementedProduct
                                    updateImplementedProduct =
                                (UpdateImplementedProduct) Factory.CreateAnon
                                    (UpdateImplementedProduct.class);
                            updateImplementedProduct.setMainImpl(srcImplProd);
                            updateImplementedProduct.setMainNode(prodNode);
                            status = updateImplementedProduct.execute();
                        }
                    }
                }                    
            }
        }

    }
 /**
  * necessary for multi OA for one main item
  * @param activity
  */
    private static void sourceImplprod2ProdNodes(MultiReplaceOffer activity)
    {
        // Reads the step instances array from the context, so STEP_INSTANCES_INFO must be set
        // before this mapping; steps with a data object are expected to hold a
        // ProductConfigurationSDO.
        StepInstance[] stepinsts =
            (StepInstance[])DataMapper.getMapContext(STEP_INSTANCES_INFO);

        for (int i = 0; i < stepinsts.length; i++)
        {
            StepInstance stepinst = stepinsts[i];
            if(stepinst.getStepDataObject() != null){
            ImplementedProduct srcImplProd =
                ((ProductConfigurationSDO)stepinst.
                 getStepDataObject()).
                getImplementedProduct();
            String oa =      
            EntityIDBaseAssist.getOMSMasterId(srcImplProd.getImplementedTopLevelProductDetails()
                                                         .getOrderActionID());            
            // The multi-order-action map is keyed by order action id, taken here from the
            // implemented product's top-level details.
            if (activity.getProductsInMoreThanOneOA().containsKey(oa))
            {
                NPCMainNode prodNode  = activity.getProductsInMoreThanOneOA().get(oa);
                ValidateImplementedProduct
                validate = (ValidateImplementedProduct) Factory.CreateAnon
                    (ValidateImplementedProduct.class);
                validate.setMainImpl(srcImplProd);
                validate.setMainNode(prodNode);
                ErrorCode status = validate.execute();
                if(status == ErrorCode.successCN) {
                    UpdateImplementedProduct
                            updateImplementedProduct =
                        (UpdateImplementedProduct) Factory.CreateAnon
                            (UpdateImplementedProduct.class);
                    updateImplementedProduct.setMainImpl(srcImplProd);
                    updateImplementedProduct.setMainNode(prodNode);
                    status = updateImplementedProduct.execute();
                }
                
            }
            }
        }
    }

    // Old-foundation write-back of one target offer: finds the negotiated offer, then maps each
    // target product into the negotiated product whose root has the same temporary id. A
    // negotiated offer must be found, since its products are read without a null check.
    private static void oldReplaceOffersSDO2MultiReplaceOffer(
                        MultiReplaceOffer activity, ImplementedOffer tgtOffer) {
        Map contextMap = 
                        createMapContext4SelectOfferActivity(activity);
        DataMapper.setMapContexts(contextMap);
        IlSession session = IlSession.getSession();                                            
        //find target offer
        String offerApID =
                        EntityIDBaseAssist.getOMSMasterId(tgtOffer.getAssignedOfferID());                                                        
        NegotiatedOffer negOffer = null;

        // The labelled block is left with break as soon as the offer is found among the activity's
        // negotiated offers.
        FindNegOffer:
        {
            if(offerApID != null) {
                // After the first visit the activity's negotiated offers are searched by AP id; on
                // the first visit the target-existing map is used.
                if(!activity.isFirstTimeInActivity()) {
                    for(NegotiatedOffer curOffer : activity.getNegotiatedOffers()) {
                        if(offerApID.equals(curOffer.getOfferApID())) {
                            negOffer = curOffer;
                            break FindNegOffer;
                        }
                    }
                }
                else {
                    negOffer = activity.getTargetExistingOffers().get(offerApID);
                }
            }
        }
        if(negOffer == null) {
            String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(
                    tgtOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
            negOffer = activity.getTargetNewOffers().get(offerCID);            
            // A new offer found by catalog id is rejected when the SDO offer has an AP id that
            // differs from it; for example SDO id X against negotiated id Y gives null.
            if((negOffer != null) && (offerApID != null) && (!offerApID.equals(negOffer.getOfferApID()))) {
                negOffer = null;
            } 
        }                                
        ImplementedProduct[] tgtProdsArr =
            tgtOffer.getChildImplementedProducts();
        for(int j = 0; j < tgtProdsArr.length; j++) {
            ImplementedProduct tgtProd = tgtProdsArr[j];
            String tmpID = tgtProd.getTemporaryID();
            for(NegotiatedProduct negProd : negOffer.getProducts()) {
                if(tmpID.equals(negProd.getProductRoot().getTemporaryID())) {
                    DataMapper.map(session, tgtProd, negProd);
                    break;
                }
            }                                                
        }
    }

    // New-foundation write-back of one target offer: finds its offer node, then updates the main
    // node whose temporary id matches each target product. The offer node must be found, since its
    // products are read without a null check.
    private static void newReplaceOffersSDO2MultiReplaceOffer(
                    Map<String, NPCMainNode> apidSourceMainNodeMap, 
                    MultiReplaceOffer activity, 
                    ImplementedOffer tgtOffer)
    {
        //find target offer
        String offerApID =
            EntityIDBaseAssist.getOMSMasterId(tgtOffer.getAssignedOfferID());
        OfferNode offerNode = null;  
        
        FindOfferNode:
        {
            if(offerApID != null) {
                // On the first visit the target-existing nodes are used; later, migrate mode
                // searches all offer nodes by AP id and other modes keep using the target-existing
                // map.
                if(activity.isFirstTimeInActivity()) {
                    offerNode = activity.getTargetExistingOfferNodes().get(offerApID);
                }
                else if(activity.isMigrateSupported())
                {
                    for(OfferNode curOfferNode : activity.getOfferNodes())
                    {
                        if(offerApID.equals(curOfferNode.getApOffer().getAPIdVal()))
                        {
                            offerNode = curOfferNode;
                            break FindOfferNode;
                        }
                    }
                }

                else
                {
                    offerNode = activity.getTargetExistingOfferNodes().get(offerApID);
                }
            }
        }
        if(offerNode == null) {
            String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(
                tgtOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
            offerNode = activity.getTargetNewOfferNodes().get(offerCID);
            // A new-offer node found by catalog id is rejected only when both sides have AP ids
            // and they differ.
            if((offerNode != null) && (offerApID != null)   && (offerNode.getApOffer() != null) 
                    && (!offerApID.equals(offerNode.getApOffer().getAPIdVal()))) {
                offerNode = null;
            }
        }
        ImplementedProduct[] tgtProdsArr =
            tgtOffer.getChildImplementedProducts();
        for (int j = 0; j < tgtProdsArr.length; j++) {
            ImplementedProduct tgtProd = tgtProdsArr[j];
            String tmpID = tgtProd.getTemporaryID();
            for (NPCMainNode prodNode : offerNode.getProducts()) {
                if (tmpID.equals(prodNode.getTemporaryID())) {
                    String prodApID =
                        EntityIDBaseAssist.getOMSMasterId(tgtProd.getAssignedProductID());
                    // A product already applied as a source main node and whose selected operation
                    // is EX is not updated again; continue resumes the inner loop, so it is
                    // updated only if another main node carries the same temporary id.
                    if(apidSourceMainNodeMap.containsKey(prodApID) && isROExisting(tgtProd))
                    {
                        continue;
                    }
                    UpdateImplementedProduct update =
                            (UpdateImplementedProduct)Factory.CreateAnon
                                                            (UpdateImplementedProduct.class);
                    update.setMainImpl(tgtProd);
                    update.setMainNode(prodNode);
                    update.execute();
                    break;
                }
            }
        }
    }

    // True only when the product has replace-offer info with a selected operation whose code is
    // EX.
    private static boolean isROExisting(ImplementedProduct tgtProd)
    {
        return tgtProd.getReplaceOfferInfo() != null &&
            tgtProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation()!=null &&                                
            tgtProd.getReplaceOfferInfo().getSelectedReplaceOfferAndProductOperation().
            getOperation().getValueAsString().
            equals(ReplaceOfferOperTP.EX.getCode());
    }

    // Fills an AssignedReferenceRelation from association details: the generic mapping runs first,
    // then dates, ids, status and state are set explicitly, and the connected and referenced
    // products are resolved from the dominant and subordinate items depending on the relation
    // type. Both referenced views get display information and a computed status when their headers
    // exist.
    public static void mapAssociationDetails2AssignedReferenceRelation(
                        AssociationDetails assocDetails, 
                        AssignedReferenceRelation refRel)
    {

        DataMapper.map(IlSession.getSession(), assocDetails, refRel);

        // set the effective since date based on the first version Date 
        refRel.setEffectiveSinceDate(assocDetails.getAssociation().getFirstVersionStartDate());
        
        // mark the effective until date for ceased relations or non-last versions
        if (assocDetails.getAssociation().getItemStatusVal() == APStatusTP.CE
            || ! assocDetails.getAssociation().isLastVersion())
        {

            // Ceased relations and versions that are not the last get an until date equal to this
            // association's own start date.
            refRel.setEffectiveUntilDate(assocDetails.getAssociation().getStartDateVal());
        }
        refRel.setAssignedReferenceRelationID(
            ProductDependenciesMapper.getAssignedReferenceRelationID(assocDetails.getAssociation()));
        
        refRel.setCatalogReferenceRelationID(
            			CihOrderingProductCatalogFilter.relationIDAndVersion2OrderingCatalogReferenceRelationID(
                            assocDetails.getAssociation().getPCRelation().getRelationIdVal(),
                            assocDetails.getAssociation().getPCRelation().getVersionIdVal()));
    
        // The status is looked up by the code held in the details and then turned into an RVT.
        refRel.setReferenceRelationStatus(
                    CihOmsIntermediateFilter.associationStatus2RVT(
                        (APStatusTP.APStatus)APStatusTP.def.findByCode(assocDetails.getReferenceRelationStatus())));
        refRel.setReferenceRelationState(
            CihOmsIntermediateFilter.associationState2RVT(assocDetails.getAssociation().getVersionStateVal()));
    
        SearchAssignedProduct sapRefProd = new SearchAssignedProduct();
        SearchAssignedProduct sapRefSubProd = new SearchAssignedProduct();
    
        ApItem connectedProd = null;
        ApItem referencedProd = null;

        // The relation type must be non-null; AP means the dominant item is connected and the
        // subordinate referenced, any other value swaps them and also copies the mandatory flag.
        if(assocDetails.getReferenceRelationType().equals("AP")){
            //AP reference relationship
            //the component will be the dominant item and the subproduct will be the subordinate item
            connectedProd = assocDetails.getDominantItem();
            referencedProd = assocDetails.getSubordonateItem();
        } else {
            //PP reference relationship
            //the component will be the subordinate and the sub product the dominant
            connectedProd = assocDetails.getSubordonateItem();
            referencedProd = assocDetails.getDominantItem();
            refRel.setMandatoryForReferenced(assocDetails.isMandatory());
        }

        refRel.setConnectedSubproduct(CihAssignedProductFilter.apItem2AssignedProductID(connectedProd));

    
        // The named mapping fills one search result for the referenced item's main item and
        // another for the referenced item itself.
        DataMapper.map(IlSession.getSession(), "ApItem_SearchAssignedProduct",  (referencedProd.getMainItem()), sapRefProd);
        DataMapper.map(IlSession.getSession(), "ApItem_SearchAssignedProduct", referencedProd, sapRefSubProd);
    
        AssignedProductHeader assignedHeader = sapRefProd.getAssignedProductHeader();
        DynamicAttribute[] dynamicAttr = null;
        DynamicAttribute[] dynamicAttrSub = null;
        AssignedProductDisplayInformation dispInformation= null;

        // Display information is set only on headers the mapping produced; a null header is left
        // null.
        if(assignedHeader!= null){

            dispInformation = new AssignedProductDisplayInformation();
            dispInformation.setVisible(RetrieveAssignedProductOrderingService.getVisibilityForAssignedProduct(referencedProd.getMainItem()));
            dynamicAttr = RetrieveAssignedProductOrderingService.getDynamicAttributesForAssignedProduct(referencedProd.getMainItem());
            dispInformation.setDynamicAttributes(dynamicAttr);
            assignedHeader.setAssignedProductDisplayInformation(dispInformation);
        }

        assignedHeader = sapRefSubProd.getAssignedProductHeader();
        if(assignedHeader!= null){
            dispInformation = new AssignedProductDisplayInformation();
            dispInformation.setVisible(RetrieveAssignedProductOrderingService.getVisibilityForAssignedProduct(referencedProd));
            dynamicAttrSub = RetrieveAssignedProductOrderingService.getDynamicAttributesForAssignedProduct(referencedProd);
            dispInformation.setDynamicAttributes(dynamicAttrSub);
            assignedHeader.setAssignedProductDisplayInformation(dispInformation);
        }

    
        // Status is computed separately for the main item and the sub-item, and applied only when
        // both the status and the header are non-null.
        AssignedProductStatusRVT statusRVT = CihAssignedProductFilter.calculateStatusForItem(referencedProd.getMainItem());
        if(statusRVT!=null && sapRefProd.getAssignedProductHeader() != null) sapRefProd.getAssignedProductHeader().setProductStatus(statusRVT);
        statusRVT = CihAssignedProductFilter.calculateStatusForItem(referencedProd);
        if(statusRVT!=null && sapRefSubProd.getAssignedProductHeader() != null) sapRefSubProd.getAssignedProductHeader().setProductStatus(statusRVT);
    
        refRel.setReferencedProduct(sapRefProd);
        refRel.setReferencedSubproduct(sapRefSubProd);
    }
    
    // Copies the new address and site onto the activity's move data; when a linked other activity
    // instance exists, the same SDO is mapped into it and nullOtherActivityInst is then called on
    // this activity.
    public static void updateMoveAttributesData(NegotiateMoveAttributesSDO moveSDO,
                                                NegotiateMoveAttributes objNegotiateMoveAttributes)
    {
        MoveAttributesData moveAttributesData =  objNegotiateMoveAttributes.getMoveAttributesData(); 
        moveAttributesData.setNewAddressID(moveSDO.getNewAddressID());
        moveAttributesData.setNewSiteID(moveSDO.getNewSiteID());
        NegotiateMoveAttributes otherActivityInst =
            objNegotiateMoveAttributes.getOtherActivityInst();
        if(otherActivityInst != null)
        {
            DataMapper.map(IlSession.getSession(), moveSDO, otherActivityInst);
            objNegotiateMoveAttributes.nullOtherActivityInst();
        }
        
    }

    // Copies the four connection and disconnection dates, then maps the update-order-action SDO
    // into the same data object; because that mapping runs last, any field it writes overrides the
    // values set just before it.
    public static void updateOrderAttributesData(NegotiateMoveAttributesSDO moveSDO,
                                                 NegotiateMoveAttributes objNegotiateMoveAttributes)
                                                 
    {
        
        OrderAttributesData orderAttributesData = objNegotiateMoveAttributes.getOrderAttributesData();
        orderAttributesData.setConnectedDate(moveSDO.getConnectedDate());
        orderAttributesData.setConnectionDueDate(moveSDO.getConnectionDueDate());
        orderAttributesData.setDisconnectedDate(moveSDO.getDisconnectedDate());
        orderAttributesData.setDisconnectionDueDate(moveSDO.getDisconnectionDueDate());

        UpdateOrderActionAttributesSDO uoaaSDO =  moveSDO.getUpdateOrderActionSDO();
        DataMapper.map(IlSession.getSession(), uoaaSDO, orderAttributesData);
    }  
    
    // Builds the attribute description from the localized property for the session's language; the
    // property must have a localized entry for that language.
    public static OrderingCatalogAttributeDescriptionRVT pcProperty2AttributeDescription(
                                            PcProperty prop)
	{
		LanguageTP.Language lang = IlSession.getCorrectLanguage();
		LocalizedProp lp = prop.getLocalizedPropByLanguage(lang);
		lp.getNameValueVal();

		String desc = lp.getDescriptionValueVal();

		return new OrderingCatalogAttributeDescriptionRVT(
                                        prop.getPropertyIdVal(), desc);
}
    	
	// Builds the attribute name from the localized property for the session's language; the
	// property must have a localized entry for that language.
	public static OrderingCatalogAttributeNameRVT pcProperty2AttributeName(
                                        PcProperty prop)
	{
		LanguageTP.Language lang = IlSession.getCorrectLanguage();
		LocalizedProp lp = prop.getLocalizedPropByLanguage(lang);
		String name = lp.getNameValueVal();

		lp.getDescriptionValueVal();

		return new OrderingCatalogAttributeNameRVT(
                                        prop.getPropertyIdVal(), name);
	}


    // Maps top-level products only, not their children, by AP id; a repeated AP id keeps the last
    // product.
    private static Map<String, ImplementedProduct> mapSrcProdsByApID(
                                                ImplementedProduct[] implProdsArr)
    {
        Map<String, ImplementedProduct> map = new HashMap<String, ImplementedProduct>();
        for(ImplementedProduct ip : implProdsArr) {
            String apID = EntityIDBaseAssist.getOMSMasterId(ip.getAssignedProductID());
            map.put(apID, ip);
        }
        return map;
    }


    // New-foundation replace-offer output. If the activity has offer nodes they are built as the
    // targets only; otherwise source offers are built with removed items shown as removed,
    // products in more than one order action get their own offers, target offers are built, and
    // replace-offer operations are set on both sides. Must-replace lists, available source
    // operations, pre-negotiation mode and output filtering follow.
    private static void newMultiReplaceOffer2ReplaceOffersSDO(
            MultiReplaceOffer activity, ReplaceOffersSDO replaceOffersSDO) {
        Map contextMap = createMapContext4SelectOfferActivity(activity);
        NavigationResultInfo navigationResultInfo =
            (NavigationResultInfo)contextMap.get(NAVIGATION_RESULT_INFO);
        OrderingContext ordContext =
            (OrderingContext)contextMap.get(ORDERING_CONTEXT);
        Map<String, ImplementedProduct> srcApIdsrcImpldProd = new HashMap<String,
            ImplementedProduct>();
        Map<ImplementedProduct, ImplementedOffer> srcApIdsrcOffer =
            new HashMap<ImplementedProduct, ImplementedOffer>();

        List<OfferNode> negotiatedOffers = activity.getOfferNodes();
        // Starts as an immutable empty map; populateUnselectedSourceOffersMap also returns an
        // empty map, so no source offer is treated as unselected.
        Map<String, OfferNode> sourceOfferUnselected = Collections.emptyMap();

        if(negotiatedOffers != null) {
            IlSession.getSession();
            ImplementedOffer[] implementedOfferArray = null;

            implementedOfferArray = new ImplementedOffer[negotiatedOffers.size()];
            int index = 0;
            for(OfferNode offerNode : negotiatedOffers) {
                CreateImplementedOffer createImplementedOffer =
                    (CreateImplementedOffer)Factory.CreateAnon(CreateImplementedOffer.class);
                createImplementedOffer.setActivity(activity);
                createImplementedOffer.setNavigationResultInfo(navigationResultInfo);
                createImplementedOffer.setOfferNode(offerNode);
                createImplementedOffer.setOrdContext(ordContext);
                createImplementedOffer.execute();
                ImplementedOffer implementedOffer = createImplementedOffer.getImplOffer();
                implementedOfferArray[index] = implementedOffer;
                index++;
            }
            replaceOffersSDO.setTargetOffers(implementedOfferArray);
    }else {
        // Migrated items are put in the context before it is installed, for the nested mappings.
        contextMap.put(MIGRATED_ITEMS, activity.getMigratedSourceItems());

        DataMapper.setMapContexts(contextMap);
        Map<String, ImplementedProduct> srcProdsByApID = new HashMap<String, ImplementedProduct>();

        boolean mapAttributes = (activity.getActivityMode() != AHModeTP.OPO);
        
        if (!activity.getSourceOfferNodes().isEmpty()) {
            int numSrcOffers = activity.getSourceOfferNodes().size();
            // Too many source offers limit nested mapping to top level; for example a maximum of 5
            // with six source offers sets the flag.
            if(numSrcOffers > Initializer.getMaximumOfferNumberForConfigurationRetrieval()) {
                contextMap.put(MAP_TOP_LEVEL_ONLY, true);
            }
            ImplementedOffer[] srcOffersArr = new ImplementedOffer[numSrcOffers];
            int i = 0;
            if(!activity.isMigrateSupported())
            {
                sourceOfferUnselected = populateUnselectedSourceOffersMap(activity);
            }
            for (OfferNode offerNode : activity.getSourceOfferNodes().values()) {

            CreateImplementedOffer createImplementedOffer =
                    (CreateImplementedOffer)Factory.CreateAnon(CreateImplementedOffer.class);
            createImplementedOffer.setActivity(activity);
            createImplementedOffer.setNavigationResultInfo(navigationResultInfo);
            createImplementedOffer.setOfferNode(offerNode);
            createImplementedOffer.setOrdContext(ordContext);
            createImplementedOffer.setMapAttributes(mapAttributes);
            createImplementedOffer.setCurrentOrder(activity.getorderActionRef().getorder());
            createImplementedOffer.setMigratedItems(activity.getMigratedSourceItems());
            // Removed items appear as removed products rather than being left out.
            createImplementedOffer.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);
            if(!activity.isMigrateSupported())
            {
                // Without migrate support, main nodes transferred to an existing target offer are
                // excluded from the source offer's output.
                createImplementedOffer.
                    setMainNodesNotToMap(filterOutTransfferedProductsFromSrcOffer(activity, offerNode));
            }
            createImplementedOffer.execute();
            ImplementedOffer srcOffer = createImplementedOffer.getImplOffer();
            if(!activity.isMigrateSupported())
            {
                // Without migrate support the source offer lists every catalog offer holding any
                // of its products; with it, the offer's own catalog relations are used.
                populateTargetOffersSuperset(activity, offerNode, srcOffer);
            }
            else
            {
                Map<String, OrderingCatalogOfferRelation> cihOfferRelByRelID =
                        ProductConfigurationMapper.getInstance()
                        .createOfferRelations(offerNode.getPcOffer());
                srcOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails()
                        .setRelationsToOffers(cihOfferRelByRelID.values()
                        .toArray(new OrderingCatalogOfferRelation[cihOfferRelByRelID.size()]));
            }
                srcOffersArr[i] = srcOffer;
                // Products are indexed only for offers with child products that are not marked
                // unselected.
                if(srcOffer.getChildImplementedProducts() != null &&
                    !sourceOfferUnselected.containsKey(offerNode.getApOffer().getAPIdVal())) {

                for (ImplementedProduct srcImplProduct :
                        srcOffer.getChildImplementedProducts()) {

                    populateImplProductsMapRecusrsively(srcApIdsrcImpldProd, srcImplProduct);

                    for(ImplementedProduct srcImplProd : srcApIdsrcImpldProd.values()) {
                        if (!srcApIdsrcOffer.containsKey(srcImplProd)) {

                            srcApIdsrcOffer.put(srcImplProd, srcOffer);
                        }
                    }

                }
                // Top-level source products go into the map that
                // updateTargetProductsReplaceOfferOpers later drains.
                srcProdsByApID.putAll(mapSrcProdsByApID(srcOffer.getChildImplementedProducts()));
                
                }
                i++;
            }
            replaceOffersSDO.setSourceOffers(srcOffersArr);
        }
 		// Products handled under more than one order action get a separate implemented offer and
 		// step update.
 		if(!activity.getProductsInMoreThanOneOA().isEmpty())
            createOfferForProductsInMoreThanOneOA(activity, ordContext, navigationResultInfo, replaceOffersSDO);
        
        // Cleared before targets are built so target offers are mapped in full.
        contextMap.remove(MAP_TOP_LEVEL_ONLY);
        if(!activity.getTargetExistingOfferNodes().isEmpty() || 
            !activity.getTargetNewOfferNodes().isEmpty())
        {
            List<OfferNode> allTgtOffers = new ArrayList<OfferNode>();
            allTgtOffers.addAll(activity.getTargetExistingOfferNodes().values());
            allTgtOffers.addAll(activity.getTargetNewOfferNodes().values());
            List<ImplementedOffer> tgtOffersList = new ArrayList<ImplementedOffer>();
            for(OfferNode negOffer : allTgtOffers) {

                if(!negOffer.getProducts().isEmpty()) {
                    ImplementedOffer tgtOffer;  
                    String offerApID = null;
                    if(negOffer.getApOffer() != null){
                        offerApID =
                            negOffer.getApOffer().getAPIdVal();
                    }
                    // For new target offers without an AP offer the id passed is null.
                    List<NPCMainNode> otherProds = 
                        activity.getOtherMainNodesOfTargetOffer(offerApID);
                    
                    // Other main nodes are added to the target offer only in migrate mode, and
                    // removed again after building if any were present.
                    if(activity.isMigrateSupported() && !otherProds.isEmpty()) {
                        negOffer.getProducts().addAll(otherProds);
                    }
                    CreateImplementedOffer createImplementedOffer =
                        (CreateImplementedOffer)Factory.CreateAnon(CreateImplementedOffer.class);
                    createImplementedOffer.setActivity(activity);
                    createImplementedOffer.setMapAttributes(mapAttributes);
                    createImplementedOffer.setNavigationResultInfo(navigationResultInfo);
                    createImplementedOffer.setOfferNode(negOffer);
                    createImplementedOffer.setOrdContext(ordContext);
                    createImplementedOffer.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);
                    createImplementedOffer.execute();
                    tgtOffer = createImplementedOffer.getImplOffer();
                    
                    if(activity.isMigrateSupported())
                    {
                        if(otherProds.isEmpty()) {
                            boolean isCatalogOffer = true;
                            for(NPCMainNode negProd : negOffer.getProducts()) {
                                if(OaNameGroup.getInstance().
                                        isMigrateChangeOA(negProd.getOaType())) 
                                {
                                    isCatalogOffer = false;
                                    break;
                                }
                            }
                            tgtOffer.setDisplayOfferAsCatalogOffer(isCatalogOffer);

                        }
                        else {
                            negOffer.getProducts().removeAll(otherProds);
                        }
                    }
                    else
                    {
                        // Without migrate support every target offer is displayed as a catalog
                        // offer.
                        tgtOffer.setDisplayOfferAsCatalogOffer(true);
                    }
                    Set<String> otherProdsApIDs = new HashSet<String>();
                    if(otherProds != null){
                        for(NPCMainNode negProd : otherProds) {
                            otherProdsApIDs.add(negProd.getAPId());
                        }
                    }
                    List<NPCMainNode> negpProds = negOffer.getProducts();
                    // Must run before updateTargetProductsReplaceOfferOpers, which removes matched
                    // products from srcProdsByApID; a target node that is also a source product
                    // with a target offer node entry is recorded as transferred.
                    for(NPCMainNode negProd : negpProds) {
                        String negProdApId = negProd.getAPId();
                        if(srcProdsByApID.containsKey(negProdApId)){
                            if(activity.getTargetOfferNodeOfProduct().containsKey(negProdApId))
                                activity.getTransferredItemNodes().put(negProdApId,negProd);
                        }
                    }
                    updateTargetProductsReplaceOfferOpers(tgtOffer, srcProdsByApID,
                                                    otherProdsApIDs, 
                                                    activity);
                    if(activity.isMigrateSupported()) {
    
                        updateReplaceOfferInfoForMigratedTargetItems(activity, srcProdsByApID, 
                            srcApIdsrcImpldProd, srcApIdsrcOffer, tgtOffer);
                    }
                    tgtOffersList.add(tgtOffer);
                }
            }
            ImplementedOffer[] tgtOffersArr =
                tgtOffersList.toArray(new ImplementedOffer[tgtOffersList.size()]);
            replaceOffersSDO.setTargetOffers(tgtOffersArr);
        }

        if(srcProdsByApID != null && srcProdsByApID.size() != 0){
            // Leftover source products are updated unless there are no target offers and nothing
            // to cease or cancel; for example with no targets but one product to cease, the update
            // still runs.
            if(!(activity.getTargetExistingOfferNodes().isEmpty() && 
                activity.getTargetNewOfferNodes().isEmpty() &&
                activity.getProducts2Cease().isEmpty() &&        
                activity.getProducts2Cancel().isEmpty()))
            {
                if(!activity.isMigrateSupported()) 
                {
                    updateSrcProductLeftROOnly(srcProdsByApID, activity);
                }
                else 
                {
                updateSrcProductLeft(srcProdsByApID, activity);
            }
        }
        }
    }
        mapMustReplaceOffers2ReplaceOffersSDO(activity,replaceOffersSDO);
        mapMustReplaceProducts2ReplaceOffersSDO(activity,replaceOffersSDO);
        // Available operations are computed only without migrate support, outside amend mode and
        // when source offers exist.
        if(!activity.isMigrateSupported() && !activity.isAmendOAInd()
            && replaceOffersSDO.getSourceOffers() != null)
        {
            // Called through the singleton because populateAvailableOperationsForSourceProducts is
            // an instance method.
            getInstance().populateAvailableOperationsForSourceProducts(
            replaceOffersSDO.getSourceOffers(),
            activity, sourceOfferUnselected.keySet());
        }
        setPreNegotiationMode(activity, replaceOffersSDO);
        filterOutput(replaceOffersSDO);
    }

    // For each main node used by more than one order action, builds an ImplementedOffer from its
    // source offer: the source offer's totals are copied, this product's old totals subtracted and
    // the newly built tree's totals added. The new product is linked to that offer and its step
    // instance updated. The SDO's source offers must already be set and include an offer with the
    // node's temporary id.
    protected static void createOfferForProductsInMoreThanOneOA(MultiReplaceOffer activity, OrderingContext ordContext, NavigationResultInfo navigationResultInfo, ReplaceOffersSDO replaceOffersSDO) {
        ImplementedOffer implOffer;
        for(NPCMainNode mainNode : activity.getProductsInMoreThanOneOA().values()){
        	implOffer = new ImplementedOffer();
        	OfferNode offerNode = activity.getSourceOfferNodes().get(mainNode.getItem().getOffer().getAPId());
            // Main nodes whose offer is not among the source offer nodes are skipped.
            if(offerNode == null) continue;
        	mainNode.setOfferNode(offerNode);
            implOffer.setTemporaryID(offerNode.getTemporaryID());
            if(offerNode.getApOffer() != null){
                AssignedOfferID assOffID= new AssignedOfferID();
                EntityIDBaseAssist.setOMSMasterId(assOffID, offerNode.getApOffer().getAPIdVal());
                implOffer.setAssignedOfferID(assOffID);
            }

            ImplementedProduct[] srcImplProds = null;
            ImplementedOffer[] srcOffers = replaceOffersSDO.getSourceOffers();
            int srcOffersCount = srcOffers.length;
            ImplementedOffer srcImplOffers;
			for(int srcIndex = 0; srcIndex < srcOffersCount; srcIndex++){
				srcImplOffers = srcOffers[srcIndex];
				if(srcImplOffers.getTemporaryID().equals(offerNode.getTemporaryID())){
                    // Copies of the source totals are used so the adjustments below do not change
                    // the source offer in the SDO; the available offer object itself is shared.
                    implOffer.setTotalDepositAmount(initTotalDepositAmount(srcImplOffers.getTotalDepositAmount()));
                    implOffer.setTotalPrices(initTotalPrices(srcImplOffers.getTotalPrices()));
                    implOffer.setTotalRCFrequency(srcImplOffers.getTotalRCFrequency());
                    srcImplProds = srcImplOffers.getChildImplementedProducts();
                    implOffer.setAvailableOffer(srcImplOffers.getAvailableOffer());
					break;
				}
			}
			
            for(ImplementedProduct srcProd : srcImplProds){
                String srcProdAPID = EntityIDBaseAssist.getOMSMasterId(srcProd.getAssignedProductID());
                if(srcProdAPID.equals(mainNode.getAPId())){
                    // Removing the old product's figures first keeps the offer total correct; for
                    // example source OC 100, old product 30 and rebuilt product 40 give 110.
                    subtractOldProductTotalsToOfferTotals(srcProd, implOffer.getTotalPrices(), implOffer.getTotalDepositAmount());
                    break;
                }
            }
            
            CreateImplementedTree createImplementedTree =
                (CreateImplementedTree) Factory.CreateAnon(CreateImplementedTree.class);
            createImplementedTree.setMainNode(mainNode);
            // The rebuilt tree always includes attributes and charge information.
            createImplementedTree.setMapAttributes(true);
            createImplementedTree.setMapChargeInfos(true);
            createImplementedTree.setOrdContext(ordContext);
            createImplementedTree.setMigratedItems(activity.getMigratedSourceItems());
            createImplementedTree.setCurrentOrder(activity.getorderActionRef().getorder());
            createImplementedTree.setRemovedMode(RemovedItemMappingModeEnum.AS_REMOVED);
            createImplementedTree.setMigrateSupported(activity.isMigrateSupported());
            createImplementedTree.execute();
            
            ImplementedProduct implementedProduct = createImplementedTree.getMainImpl();
            addProductTotalsToOfferTotals(implementedProduct, implOffer.getTotalPrices(), implOffer.getTotalDepositAmount());

            ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
            ImplementedTopLevelProductDetails implTopLevelDetails =
                implementedProduct.getImplementedTopLevelProductDetails();
            implTopLevelDetails.setImplementedOffer(implOffer);
            // Uses the main-node variant, which only activates an existing step and never creates
            // one.
            updateStepInstances4NegProd(mainNode, implementedProduct, navigationResultInfo);

        }//for   
    }

    // Copies into a new TotalPrices the same twelve fields that addProductTotalsToOfferTotals and
    // subtractOldProductTotalsToOfferTotals adjust.
    protected static TotalPrices initTotalPrices(TotalPrices oldTotalPrices) {
        TotalPrices offerTotals = new TotalPrices();

        offerTotals.setTotalOC(oldTotalPrices.getTotalOC());
        offerTotals.setTotalRC(oldTotalPrices.getTotalRC());
        offerTotals.setOriginalTotalOC(oldTotalPrices.getOriginalTotalOC());
        offerTotals.setPreviousTotalRC(oldTotalPrices.getPreviousTotalRC());
        offerTotals.setDiscountTotalOC(oldTotalPrices.getDiscountTotalOC());
        offerTotals.setDiscountTotalRC(oldTotalPrices.getDiscountTotalRC());
        offerTotals.setTaxTotalOC(oldTotalPrices.getTaxTotalOC());
        offerTotals.setTaxTotalRC(oldTotalPrices.getTaxTotalRC());
        offerTotals.setOriginalTotalRC(oldTotalPrices.getOriginalTotalRC());
        offerTotals.setPreviousTaxTotalRC(oldTotalPrices.getPreviousTaxTotalRC());
        offerTotals.setProratedDiscountTotalRC(oldTotalPrices.getProratedDiscountTotalRC());
        offerTotals.setProratedTotalRC(oldTotalPrices.getProratedTotalRC());

        return offerTotals;
    }

    // Copies the actual and original deposit amounts into a new object.
    protected static TotalDepositAmount initTotalDepositAmount(TotalDepositAmount oldTotalDepositAmount) {
        TotalDepositAmount offerTotalDepositPrices = new TotalDepositAmount();
        offerTotalDepositPrices.setActualTotalAmount(oldTotalDepositAmount.getActualTotalAmount());
        offerTotalDepositPrices.setOriginalTotalAmount(oldTotalDepositAmount.getOriginalTotalAmount());
        return offerTotalDepositPrices;
    }

    // Adds each of the product's twelve price totals and two deposit totals onto the offer totals
    // in place.
    protected static void addProductTotalsToOfferTotals(ImplementedProduct implProd, TotalPrices offerTotals
     				, TotalDepositAmount  offerDepositTotals) {
		
		TotalPrices productTotals = implProd.getImplementedTopLevelProductDetails().getTotalPrices();
		offerTotals.setTotalOC(offerTotals.getTotalOC() + productTotals.getTotalOC());
		offerTotals.setTotalRC(offerTotals.getTotalRC() + productTotals.getTotalRC());
		offerTotals.setOriginalTotalOC(offerTotals.getOriginalTotalOC() + productTotals.getOriginalTotalOC());
        offerTotals.setPreviousTotalRC(offerTotals.getPreviousTotalRC() + productTotals.getPreviousTotalRC());
		offerTotals.setDiscountTotalOC(offerTotals.getDiscountTotalOC() + productTotals.getDiscountTotalOC());
		offerTotals.setDiscountTotalRC(offerTotals.getDiscountTotalRC() + productTotals.getDiscountTotalRC());
		offerTotals.setTaxTotalOC(offerTotals.getTaxTotalOC() + productTotals.getTaxTotalOC());
		offerTotals.setTaxTotalRC(offerTotals.getTaxTotalRC() + productTotals.getTaxTotalRC());
        offerTotals.setOriginalTotalRC(offerTotals.getOriginalTotalRC() + productTotals.getOriginalTotalRC());
        offerTotals.setPreviousTaxTotalRC(offerTotals.getPreviousTaxTotalRC() + productTotals.getPreviousTaxTotalRC());
		offerTotals.setProratedDiscountTotalRC(offerTotals.getProratedDiscountTotalRC() + productTotals.getProratedDiscountTotalRC());
		offerTotals.setProratedTotalRC(offerTotals.getProratedTotalRC() + productTotals.getProratedTotalRC());

		TotalDepositAmount productDepositTotals = implProd.getImplementedTopLevelProductDetails().getTotalDepositAmount();
		offerDepositTotals.setActualTotalAmount(offerDepositTotals.getActualTotalAmount() + productDepositTotals.getActualTotalAmount());
		offerDepositTotals.setOriginalTotalAmount(offerDepositTotals.getOriginalTotalAmount() + productDepositTotals.getOriginalTotalAmount());    
     }
    // Subtracts each of the product's twelve price totals and two deposit totals from the offer
    // totals in place; for example offer RC 50 minus product RC 20 leaves 30.
    protected static void subtractOldProductTotalsToOfferTotals(ImplementedProduct implProd, TotalPrices offerTotals
     			, TotalDepositAmount  offerDepositTotals) {

		TotalPrices productTotals = implProd.getImplementedTopLevelProductDetails().getTotalPrices();
		offerTotals.setTotalOC(offerTotals.getTotalOC() - productTotals.getTotalOC());
		offerTotals.setTotalRC(offerTotals.getTotalRC() - productTotals.getTotalRC());
		offerTotals.setOriginalTotalOC(offerTotals.getOriginalTotalOC() - productTotals.getOriginalTotalOC());
        offerTotals.setPreviousTotalRC(offerTotals.getPreviousTotalRC() - productTotals.getPreviousTotalRC());
		offerTotals.setDiscountTotalOC(offerTotals.getDiscountTotalOC() - productTotals.getDiscountTotalOC());
		offerTotals.setDiscountTotalRC(offerTotals.getDiscountTotalRC() - productTotals.getDiscountTotalRC());
		offerTotals.setTaxTotalOC(offerTotals.getTaxTotalOC() - productTotals.getTaxTotalOC());
		offerTotals.setTaxTotalRC(offerTotals.getTaxTotalRC() - productTotals.getTaxTotalRC());
        offerTotals.setOriginalTotalRC(offerTotals.getOriginalTotalRC() - productTotals.getOriginalTotalRC());
        offerTotals.setPreviousTaxTotalRC(offerTotals.getPreviousTaxTotalRC() - productTotals.getPreviousTaxTotalRC());
		offerTotals.setProratedDiscountTotalRC(offerTotals.getProratedDiscountTotalRC() - productTotals.getProratedDiscountTotalRC());
		offerTotals.setProratedTotalRC(offerTotals.getProratedTotalRC() - productTotals.getProratedTotalRC());

		TotalDepositAmount productDepositTotals = implProd.getImplementedTopLevelProductDetails().getTotalDepositAmount();
		offerDepositTotals.setActualTotalAmount(offerDepositTotals.getActualTotalAmount() - productDepositTotals.getActualTotalAmount());
		offerDepositTotals.setOriginalTotalAmount(offerDepositTotals.getOriginalTotalAmount() - productDepositTotals.getOriginalTotalAmount());    
    }

    // Main-node variant of the step update: when the node has an order action, the step with the
    // same order action id is activated and given the product, and its header takes the node's
    // order action type when one is set. No LQ check is made and no step is created.
    private static void updateStepInstances4NegProd(NPCMainNode mainNode, 
                ImplementedProduct implementedProduct,
                NavigationResultInfo navigationResultInfo) {
            
            StepInstance stepInst = null;
            OmOrderAction orderAction = mainNode.getOrderAction();
            if(orderAction != null) {
                String oaID = orderAction.getOrderUnitIdVal(); 
                for(int i = 0; i < navigationResultInfo.getStepInstances().length; i++) {
                    stepInst = navigationResultInfo.getStepInstances()[i];
                    OrderingProcessInstanceDataObject procDataObj =
                        (OrderingProcessInstanceDataObject)
                            stepInst.getProcessInstance().getProcessDataObject();
                    OrderActionID oaIDObj = procDataObj.getOrderActionHeader().getOrderActionID();
                    String curOaID = EntityIDBaseAssist.getOMSMasterId(oaIDObj);
                    if(oaID.equals(curOaID)) {
                        stepInst.setActive(true);
                        break;
                    }
                    stepInst = null;
                }
            } 
            
            if(stepInst != null) {
                updateStepInstWithImplementedProduct(stepInst, implementedProduct);
                if(mainNode.getOaType() != null) {
                    OrderingProcessInstanceDataObject procDataObj =
                        (OrderingProcessInstanceDataObject)
                            stepInst.getProcessInstance().getProcessDataObject();
                    OrderActionHeader oaHeader = procDataObj.getOrderActionHeader();
                    oaHeader.setOrderActionType(
                        CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(mainNode.getOaType()));
                }
            }
        }


    // The pre-negotiation flag is whether the order action's AP item is fictitious; that AP item
    // must be non-null.
    private static void setPreNegotiationMode(MultiReplaceOffer activity,
                                              ReplaceOffersSDO replaceOffersSDO)
    {
        OmOrderAction orderAction = activity.getorderActionRef();
        replaceOffersSDO.setPreNegotiationMode(orderAction.getAPITEM_RELVal().isFictitious());
    }
    private static Set<NPCMainNode> filterOutTransfferedProductsFromSrcOffer(MultiReplaceOffer activity, OfferNode offerNode)
	{
	    // for the transferred products from the source offer
	    // we want to leave only the main node which was transferred to the target.
        boolean isTargetExistingOffer = activity.getTargetExistingOfferNodes().containsKey(offerNode.getApOffer().getAPIdVal());
        // for target new offer, no need to filter out any main node, since these nodes are not transferred to it
        if(!isTargetExistingOffer)
        {
            return Collections.emptySet();
        }
        //Set of main nodes for the source offer, which will be built in CreateImplementedOffer
        Set<NPCMainNode> productsTranfToExistingOffer = new HashSet<NPCMainNode>();
        for(NPCMainNode node :offerNode.getProducts())
        {
            // Compared by identity, so only nodes whose target offer node is this very source
            // offer node are kept.
            if(activity.getTargetOfferNodeOfProduct().get(node.getAPId()) == offerNode)
            {
                productsTranfToExistingOffer.add(node);
            }
            else
            {
                OmOrderAction oa = node.getOrderAction();
                // Because && binds tighter than ||, a node qualifies either with an active
                // pure-provide order action whose id equals its id before replace offer, or with
                // no order action and a pure-provide order action type.
                if(oa != null && oa.isActive() && 
                   OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal()) &&
                   oa.getOrderUnitIdVal().
                           equals(oa.getOrderActionIDBeforeReplaceOfferVal()) 
                   || oa== null &&OaNameGroup.getInstance().isPureProvideOA(node.getOrderActionType())) 
               {
                    productsTranfToExistingOffer.add(node);
                }
            }
        }
        return productsTranfToExistingOffer;
    }

    // Replaces the source offer's relations with one relation per catalog offer that contains any
    // of its products, found through the offers indexed by product catalog id. Each relation uses
    // the offer's catalog id and version as its id, role RO, and the offer itself as the related
    // offer; the HashSet removes repeats, so relation order is not fixed.
    private static void populateTargetOffersSuperset(MultiReplaceOffer activity, OfferNode offerNode,
            ImplementedOffer srcOffer)
    {
        Map<String, Set<ProductOfferDefinition>> productOffersMap =
            Queryagent.getOffersIndexedByProductCID(false);
        Set<ProductOfferDefinition> targetOffersByProduct = new HashSet<ProductOfferDefinition>();
        for(NPCMainNode node : offerNode.getProducts())
        {
            Set<ProductOfferDefinition> prodOfferDef = productOffersMap.get(node.getRelationToOffer().getchildId());
            if(prodOfferDef != null)
            {
                targetOffersByProduct.addAll(prodOfferDef);
            }
        }
        List<OrderingCatalogOfferRelation> targetOfferRelations =
            new ArrayList<OrderingCatalogOfferRelation>();
        for(ProductOfferDefinition offer : targetOffersByProduct)
        {
            OrderingCatalogOfferRelation offerRel = new OrderingCatalogOfferRelation();
            String  relID = offer.getCIdVal();
            int relVer = offer.getVersionIdVal();

            OrderingCatalogOfferRelationID offerRelID =
                new OrderingCatalogOfferRelationID();
            OPCEntityIDBaseAssist.setOPCMasterID(offerRelID, relID, String.valueOf(relVer));
            offerRel.setRelationID(offerRelID);

            OrderingCatalogOfferRelationDetails offerRelDetails =
                new OrderingCatalogOfferRelationDetails();
            offerRelDetails.setDescription(new  OrderingCatalogOfferRelationDescriptionRVT(relID,
                offer.getDescTextByPurposeAndLang(null,null)));
            offerRelDetails.setRole(new OrderingCatalogOfferRelationRoleRVT(
                    ProductOfferingRelationRoleTP.RO.getCode(), ProductOfferingRelationRoleTP.RO
                    .getDecode(IlSession.getSession().getLocale())));
            OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
            EntityIDBaseAssist.setOMSMasterId(catOfferID, relID);
            offerRelDetails.setRelatedOfferIDs(new OrderingCatalogOfferID[]{catOfferID});
            offerRel.setRelationDetails(offerRelDetails);
            targetOfferRelations.add(offerRel);
        }
        srcOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails()
                .setRelationsToOffers(targetOfferRelations.toArray(
            new OrderingCatalogOfferRelation[targetOfferRelations.size()]));
    }

    // Returns an immutable empty map.
    private static Map<String, OfferNode> populateUnselectedSourceOffersMap(MultiReplaceOffer activity)
    {
        return Collections.emptyMap();
    }

    // Leftover update without migrate support: a product whose order action is a pure cease in the
    // current order, or that is listed to cease or cancel, gets MI on its existing info if
    // migrated or a new CE info otherwise, and then RM recursively. Other products not recorded as
    // transferred get their operations from updateReplaceOfferDataOnProductConfiguration.
    private static void updateSrcProductLeftROOnly(
            Map<String, ImplementedProduct> srcProdsByApID, 
            MultiReplaceOffer activity)
    {
        for(ImplementedProduct srcProd : srcProdsByApID.values()) {
            String apID = EntityIDBaseAssist.getOMSMasterId(srcProd.getAssignedProductID());
            boolean isCease = false;
            // Every leftover product must have a source main node under its AP id.
            NPCMainNode sourceMainNode = activity.getAllSourceMainNodes().get(apID);
            OmOrderAction oa = sourceMainNode.getOrderActionVal();
            if(oa != null)
                isCease =  activity.isOAContainedInCurrentOrder(oa) 
                    && OaNameGroup.getInstance().isPureCeaseOA(oa.getOrderTypeNameVal());
            if(isCease || activity.getProducts2Cease().containsKey(apID) 
                       || activity.getProducts2Cancel().containsKey(apID)){
                if(activity.getMigratedSourceItems().containsKey(apID)) {
                    srcProd.getReplaceOfferInfo().setSelectedReplaceOfferOperation(
                        ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.MI));
                }
                else {
                    srcProd.setReplaceOfferInfo(
                        ReplaceOfferMapper.createReplaceOfferInfo(ReplaceOfferOperTP.CE));
                    // A product ceased by its own order action is also taken out of the set of
                    // source main nodes without a selected action.
                    if(isCease) activity.getSrcMainNodesUnselectedAction().remove(sourceMainNode);
                }
                ReplaceOfferMapper.setReplaceOfferOperRecursively(srcProd, ReplaceOfferOperTP.RM);
            }
            else {
                if(!activity.getTransferredItemNodes().containsKey(apID))
                	updateReplaceOfferDataOnProductConfiguration(srcProd, activity);               
            }                          
        }        
    }


 	// Sets operations on the product tree from its current operation code: CE or MI become RM
 	// recursively, transferred products are handled item by item, TR becomes RM, KP or UN become
 	// KP, and any other code clears the operation recursively. The CE and MI check runs first, so
 	// it wins even for transferred products.
 	private static void updateReplaceOfferDataOnProductConfiguration(ImplementedProduct implProd, MultiReplaceOffer activity){
		AssignedProductID assProdID = implProd.getAssignedProductID();
		String roOper = null;
		Map<String,NPCNode> transferredItems = 	activity.getTransferredItemNodes();
		Map<String, NPCNode> transferredItemsROOnly = activity.getTransferredNodesMapROOnlyMode();		
		String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
		roOper =  ReplaceOfferMapper.getReplaceOfferOperation(implProd);
		if(ReplaceOfferOperTP.CE.getCode().equals(roOper) || 
		  ReplaceOfferOperTP.MI.getCode().equals(roOper)){
		      ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, 
                                        ReplaceOfferOperTP.RM);
		} // or it was transferred par of items to the targer offer
		else if(transferredItems.containsKey(apID) || 
                    transferredItemsROOnly.containsKey(implProd.getTemporaryID())) 
		{
			setOpers4TransferredProductRecursively(implProd,activity);
		}
		else if(ReplaceOfferOperTP.TR.getCode().equals(roOper))
		{
                    ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, 
                                                       ReplaceOfferOperTP.RM);
		}
		else if(ReplaceOfferOperTP.KP.getCode().equals(roOper) || 
                    ReplaceOfferOperTP.UN.getCode().equals(roOper))
		{
			ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, 
                                        ReplaceOfferOperTP.KP);
		}
                else
                {
                    ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, null);                    
                }
     }

    // Marks a transferred product tree: each product, and each pricing, found in the transferred
    // maps gets TR and others RM, and removed children get RM recursively. Info is created only
    // where none exists, so operations already set are kept.
    private static void setOpers4TransferredProductRecursively(
                        ImplementedProduct implProd, MultiReplaceOffer activity){
        AssignedProductID assProdID = implProd.getAssignedProductID();
        ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
        String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
		Map<String,NPCNode> transferredItems = activity.getTransferredItemNodes();
		Map<String, NPCNode> transferredItemsROOnly = activity.getTransferredNodesMapROOnlyMode();
        // Items are looked up by AP id in the transferred map and by temporary id in the RO-only
        // map.
        if(!transferredItems.containsKey(apID) &&
            !transferredItemsROOnly.containsKey(implProd.getTemporaryID()))
        {
            roOper = ReplaceOfferOperTP.RM;
        } else
        {
            roOper = ReplaceOfferOperTP.TR;
        }
        
        if(implProd.getReplaceOfferInfo() == null) {
            ReplaceOfferInfo roi = ReplaceOfferMapper.createReplaceOfferInfo(roOper);
            implProd.setReplaceOfferInfo(roi);
   
        }
        ImplementedPricingReference[] implPPsArr = implProd.getImplementedPricings();
        if(implPPsArr != null && implPPsArr.length > 0){
            ImplementedPricingReference implPP = null;
            for(int i = 0; i < implPPsArr.length; i++){
                implPP = implPPsArr[i];
                AssignedPricingReferenceID assPricID =
                            implPP.getAssignedPricingID();
                ReplaceOfferOperTP.ReplaceOfferOper ppROOper = null;
                String cid =
                    OPCEntityIDBaseAssist.getOPCCatalogID(
                                implPP.getCatalogPricing().getCatalogPricingID());
                String ppApID = EntityIDBaseAssist.getOMSMasterId(assPricID);
                //check if PP is in the map
                if(!transferredItems.containsKey(ppApID)&&
                    !transferredItemsROOnly.containsKey(implProd.getTemporaryID()+cid))
                {
                    ppROOper = ReplaceOfferOperTP.RM;
                }
                else
                {
                    ppROOper = ReplaceOfferOperTP.TR;
                }
                if(implPP.getReplaceOfferInfo() == null) {
                    ReplaceOfferInfo ppROI =
                        ReplaceOfferMapper.createReplaceOfferInfo(ppROOper);
                    implPP.setReplaceOfferInfo(ppROI);
                }
            }
        }
        ImplementedProduct[] childImplProdsArr = 
            implProd.getChildImplementedProducts();
        if(childImplProdsArr != null && childImplProdsArr.length > 0){
            for(int i=0; i < childImplProdsArr.length; i++){
                setOpers4TransferredProductRecursively(
                    childImplProdsArr[i], activity);
            }
        }
        
        ImplementedProduct[] removedChildImplProdsArr = 
            implProd.getRemovedChildImplementedProducts();
        if(removedChildImplProdsArr != null && removedChildImplProdsArr.length > 0){
            for(int i=0; i < removedChildImplProdsArr.length; i++){
                ReplaceOfferMapper.setReplaceOfferOperRecursively(
                    removedChildImplProdsArr[i], ReplaceOfferOperTP.RM);
            }
        }
        
    }
    
    // Lists the replace-offer operations each source product may take. It gathers source main
    // nodes other than transferred copies, builds a must-replace map from product and offer
    // entries, asks CalculateReplaceOfferTargets for each node's available target offers, and has
    // CreateAvailableROOperations produce the operations set on the product's info. Nothing
    // happens when there are no target offers.
    protected void populateAvailableOperationsForSourceProducts(
                ImplementedOffer[] srcOffersArr, 
                MultiReplaceOffer activity, final Set<String> srcOffersUnselected)
    {
        List<OfferNode> targetOffers = new ArrayList<OfferNode>(
            activity.getTargetNewOfferNodes().values());
        targetOffers.addAll(activity.getTargetExistingOfferNodes().values());
        
        if(targetOffers.isEmpty()) 
        {
            return;
        }

        Map<String, NPCMainNode> apidSrcProdMap = new HashMap<String, NPCMainNode>();
        for(OfferNode sourceOffers : activity.getSourceOfferNodes().values())
        {
            if(srcOffersUnselected.contains(sourceOffers.getApOffer().getAPIdVal()))
            {
                continue;
            }
            for(NPCMainNode child : sourceOffers.getProducts())
            {
                OfferNode targetOffer = activity.getTargetOfferNodeOfProduct().get(child.getAPId());
                // A node whose target offer node is its own offer node is the transferred copy and
                // is left out of the source products.
                boolean isTransfferedCopy = 
                    (targetOffer != null) ? (targetOffer == child.getOfferNode()): false;
                if(!isTransfferedCopy)
                {
                    apidSrcProdMap.put(child.getAPId(), child);
                }
            }
        }
        
        Map<String, Boolean> mustReplaceIndMap = new HashMap<String, Boolean>();
        for(MultiReplaceOffer.MustReplaceProductsEntry entry : activity.getMustReplaceProducts())
        {
            mustReplaceIndMap.put(entry.getApItemId(),
                                  (entry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory));
        }
        
        // Offer entries run after product entries, so a product of a mandatory offer is marked
        // true even if its own entry said false.
        for(MultiReplaceOffer.MustReplaceOffersEntry offerEntry : activity.getMustReplaceOffers())
        {
            String mustReplaceOfferApID = offerEntry.getApItemId();
            if(offerEntry.getMustBeReplacedInd() == 
                OfferProductReplaceIndicatorTP.Mandatory) //product is mandatory by mandatory offer
            {
                OfferNode offer = activity.getSourceOfferNodes().get(mustReplaceOfferApID);
                if(offer != null)
                {
                    for(NPCMainNode node : offer.getProducts())
                    {
                        mustReplaceIndMap.put(node.getAPId(), true);
                    }
                    
                }
            }
        }

        ErrorCode status = ErrorCode.successCN;
        CalculateReplaceOfferTargets calculateReplaceOfferTargets =
            (CalculateReplaceOfferTargets)Factory.CreateAnon(CalculateReplaceOfferTargets.class);
        calculateReplaceOfferTargets.setSourceProducts(apidSrcProdMap.values());
        calculateReplaceOfferTargets.setTargetOffers(targetOffers);
        calculateReplaceOfferTargets.setPerformSystemResolve(false);
        calculateReplaceOfferTargets.setMroActivity(activity);
        status = calculateReplaceOfferTargets.execute();        

        // Only errorCN is logged and stops the update; any other status proceeds to read the
        // results.
        if(status == ErrorCode.errorCN)
        {
            if(log.canLogError())log.error("Cannot calculate target offers for source products, need to set the reference to MultiReplaceOffer Activity in the service CalculateReplaceOfferTargets prior to invoking execute on it.");
        }
        else
        {
            Map<NPCMainNode, List<OfferNode>> srcNodes2AvailableTargetsMap = 
                calculateReplaceOfferTargets.getSrcNodes2AvailableTargetsMap();
            for(ImplementedOffer srcOffer : srcOffersArr)
            {
                if(srcOffersUnselected.contains
                       (EntityIDBaseAssist.getOMSMasterId(srcOffer.getAssignedOfferID())))
                {
                    continue;
                }
                for(ImplementedProduct srcProd: srcOffer.getChildImplementedProducts())
                {
                    
                    NPCMainNode mainNode = apidSrcProdMap.get(
                        EntityIDBaseAssist.getOMSMasterId(srcProd.getAssignedProductID()));
                    List<OfferNode> availableTargetOfferNodes = 
                        srcNodes2AvailableTargetsMap.get(mainNode);
                    
                    // Products without info get an empty one so the available operations can be
                    // stored on it.
                    if(srcProd.getReplaceOfferInfo() == null)
                        srcProd.setReplaceOfferInfo(new ReplaceOfferInfo());
                    
                    CreateAvailableROOperations createAvailableROOperations =
                        (CreateAvailableROOperations)Factory.CreateAnon(CreateAvailableROOperations.class);
                    createAvailableROOperations.setActivity(activity);
                    createAvailableROOperations.setAvailableTargetOfferNodes(availableTargetOfferNodes);
                    createAvailableROOperations.setMainNode(mainNode);
                    if(mustReplaceIndMap.get(mainNode.getAPId()) != null)
                        createAvailableROOperations.
                            setMustReplace(mustReplaceIndMap.get(mainNode.getAPId()).booleanValue());
                    else
                        createAvailableROOperations.setMustReplace(false);
                    // Selection is requested only when more than one target offer is available;
                    // the target list must be non-null.
                    createAvailableROOperations.setSelect(availableTargetOfferNodes.size() > 1);
                    createAvailableROOperations.execute();
                    
                    List<ReplaceOffersAndProductsOperation> availableROOpers =
                        createAvailableROOperations.getAvailableOpers();
                    
                    // An empty or null result leaves the product's available operations as they
                    // were.
                    if(availableROOpers != null && !availableROOpers.isEmpty())
                    {
                        ReplaceOfferInfo roInfo = srcProd.getReplaceOfferInfo();
                        roInfo.setAvailableReplaceOfferAndProductOperations(
                            availableROOpers.toArray(new ReplaceOffersAndProductsOperation[availableROOpers.size()]));
                    }
                }
            }
        }
    }
    
    // Turns each logical resource into a DispResource with its value and the external type code
    // looked up from the resource type; an unknown type gives a null external type. The release
    // list is set only when the input is non-null.
    public static void logicalResourceList2NPCSyncDispResourceList(LogicalResource[] inRes, NegotiateProductConfigurationSync npc) {
        List<DispResource> resourceListForRelease = new ArrayList<DispResource>();
        if(inRes != null)
        {
            for(LogicalResource res : inRes)
            {   
                DispResource disp = (DispResource)Factory.CreateAnon(DispResource.class);
                disp.setvalueVal(res.getResourceValue());
                disp.setexternalType(handleResourcesDecodeToCodeMap.get(res.getResourceType()));
                resourceListForRelease.add(disp);
            }
            npc.setResourceListForRelease(resourceListForRelease);
    }    
    }
    
    // Same conversion as for the sync activity, storing the release list on a SelectOfferBase;
    // null input leaves it unchanged.
    public static void logicalResourceList2SOBDispResourceList(LogicalResource[] inRes, SelectOfferBase sob) {
        List<DispResource> resourceListForRelease = new ArrayList<DispResource>();
        if(inRes != null)
        {
            for(LogicalResource res : inRes)
            {
                DispResource disp = (DispResource)Factory.CreateAnon(DispResource.class);
                disp.setvalueVal(res.getResourceValue());
                disp.setexternalType(handleResourcesDecodeToCodeMap.get(res.getResourceType()));
                resourceListForRelease.add(disp);
            }
            sob.setResourceListForRelease(resourceListForRelease);
        }
    }

    // Sets the deposit currency by code only when a currency is given.
    public static void cihCurrencyToapbizCurrency(Currency parCurrency,
            mellano.oms.apbiz.CalculatedDeposit objCalculatedDeposit) {
        if(parCurrency != null){
            objCalculatedDeposit.setcurrency((CurrencyTP.Currency) CurrencyTP.def.findByCode(parCurrency.getValueAsString()));
        }
    }
    // Sets the allowed override type by code only when one is given.
    public static void cihAllowedOTToapbizAllowedOT(
            AllowedOverrideTypeRVT parOverrideInformation,
            mellano.oms.apbiz.CalculatedDeposit objCalculatedDeposit) {
        if(parOverrideInformation != null){
        objCalculatedDeposit.setallowedOverrideType((AllowedOverrideTypeTP.AllowedOverrideType) AllowedOverrideTypeTP.def.findByCode(parOverrideInformation.getValueAsString())); 
        }
    }
    
    // Sets the override amount type by code only when one is given.
    public static void cihOverrideToapbizOverride(
            OverrideAmountTypeRVT parOverrideInformation,
            mellano.oms.apbiz.CalculatedDeposit objCalculatedDeposit) {
        if(parOverrideInformation != null){
        objCalculatedDeposit.setoverrideAmountType((OverrideAmountTypeTP.OverrideAmountType) OverrideAmountTypeTP.def.findByCode(parOverrideInformation.getValueAsString()));
        }
    }

    // Sets the override reason by code only when one is given.
    public static void cihOverrideReasonToapbizOverrideReason(
            OverrideReasonRVT parOverrideInformation,
            mellano.oms.apbiz.CalculatedDeposit objCalculatedDeposit) {
        if(parOverrideInformation != null){
        objCalculatedDeposit.setoverrideReason((OverrideReasonTP.OverrideReason) OverrideReasonTP.def.findByCode(parOverrideInformation.getValueAsString()));
        }
    }

    // Turns release resources back into logical resources, translating the external type code; a
    // code with no entry is passed through as is. A null or empty list gives null rather than an
    // empty array.
    public static LogicalResource[] dispResources2LogicalResources(
            List<DispResource> resourceListForRelease) {
        LogicalResource[] logicalResources = null;
        if(resourceListForRelease != null && !resourceListForRelease.isEmpty())
        {
            logicalResources = new LogicalResource[resourceListForRelease.size()];
            int i = 0;
            String resourceType = null;
            for(DispResource dispResource : resourceListForRelease)
            {
                resourceType = handleResourcesCodeToDecodeMap.get(dispResource.getexternalTypeVal());
                LogicalResource lr = new LogicalResource();
                lr.setResourceType(resourceType == null?dispResource.getexternalTypeVal():resourceType);
                lr.setResourceValue(dispResource.getvalueVal());
                logicalResources[i++] = lr; 
            }                                                 
        }
        return logicalResources;
    }

    // Copies the cross-product discount flag from the sync activity to the SDO.
    public static void npcSync2CrossProductDiscountsHandledForCustomer(
            NegotiateProductConfigurationSync parmyObj,
            ProductConfigurationSDO objProductConfigurationSDO) {

        objProductConfigurationSDO.setCrossProductDiscountsHandledForCustomer(parmyObj.isCrossProductDiscountsHandledForCustomer());
    }
}

package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.ahi.Base;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApDiscountInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.ApTaxInfo;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.DisplayInfo;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.DisplayViewServices;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CalculatedDepositActionTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderOperationTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OrderUnitValidAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.RetrieveDepositResult;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.ArInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import mellano.oms.services.order.OrderActionSummaryData;
import mellano.oms.services.order.OrderSummaryData;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Action;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.common.datatypes.OrderUserAction;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.common.datatypes.rvt.PaymentCategory;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.customeraccount.lib.PostPaidChannelID;
import com.mellano.cih.services.customeraccount.lib.PrepaidAccountID;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.invoicing.lib.ExternalRecord;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.offer.lib.OfferID;
import com.mellano.cih.services.offer.lib.OfferInstance;
import com.mellano.cih.services.oms.enums.productdependencies.ReferenceRelationAvailableUserAction;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.CalculatedDepositActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionUserActionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderUserActionRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationActionRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.order.lib.OrderedOfferSummary;
import com.mellano.cih.services.order.lib.ReplaceOfferOrderActionsSummary;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionSummary;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.AvailableReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.MainPaymentDirection;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Per-call data travels only through method arguments and the two input holders; the instance
 * itself keeps the catalog-type lists that init fills once, which buildImplementedProduct reads on
 * every call.
 */
public class ImplementedProductMapper {
	
	/**
	 * The shared instance. getInstance creates it on first use, and nothing in this class replaces
	 * it afterwards.
	 */
	private static ImplementedProductMapper m_instance;
	
	/**
	 * Start of a display-XML Visible property element, ending at the opening quote of its value.
	 */
	public static final String VISIBLE    = "<Property Name=\"Visible\" Value=\"";	
	
	/** pointer to Display Property Defaults */	
	protected boolean m_isDefaultVisibilityKnown = false;
	private boolean m_defaultVisibility = false;
	
	/**
	 * Attribute value that createImplementedAttribute treats the same as no value, so the
	 * attribute is reported with a null selected value.
	 */
	private static final String UNKNOWN = "unknown";
	
	/**
	 * ID prefix by which buildImplProdWithReferenceRelationData recognizes an association still
	 * holding a temporary ID; such relations are reported with the add action.
	 */
	private static final String tempPrefix = "temp_";
	
	/**
	 * Synchronized so two threads cannot both see null and each create an instance. The object
	 * comes from Factory.CreateAnon instead of a constructor, and init runs before the instance is
	 * returned, so the type lists are filled before any caller can use them.
	 */
	public static synchronized ImplementedProductMapper getInstance(){
		if (m_instance==null){
			m_instance=(ImplementedProductMapper)Factory.CreateAnon(ImplementedProductMapper.class);
			m_instance.init();
		}
		return m_instance;
	}
	
	/**
	 * Fills the filters that buildImplementedProduct hands to the item queries: catalogItemTypes
	 * picks the subordinate kinds that are walked (CO, CC, PP, DP), and componentType limits
	 * reference-relation lookups to CO items. A subclass that overrides this method must still set
	 * both lists, because they are passed to the queries without a null check.
	 */
	protected void init(){
		this.catalogItemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		this.catalogItemTypes.add(CatalogItemTypeTP.CO);
		this.catalogItemTypes.add(CatalogItemTypeTP.CC);
		this.catalogItemTypes.add(CatalogItemTypeTP.PP);
		this.catalogItemTypes.add(CatalogItemTypeTP.DP);
		
		this.componentType = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		this.componentType.add(CatalogItemTypeTP.CO);
	}

	
	
	
	/**
	 * Association-type filter holding only CN; buildImplementedProduct uses it to fetch the items
	 * under a product.
	 */
	protected final static List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);
	protected final static List catalogItemTypesPP_CC_CO = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType[]{CatalogItemTypeTP.PP,CatalogItemTypeTP.CC,CatalogItemTypeTP.CO}));
	
	private List<CatalogItemTypeTP.CatalogItemType> catalogItemTypes = null;
	private List<CatalogItemTypeTP.CatalogItemType> componentType = null;

	
	/************  Order Summary  **************/
	public OmOrder retrieveOrder(OrderRef i_orderRef){
		// Looks the order up first by the OMS master ID carried in the order ID. It falls back to
		// the order reference number only when that ID is empty or the first lookup finds nothing.
		// The result is null when the reference has no order ID or when neither lookup finds an
		// order.
		OmOrder order = null;
		String orderID = null;
		String omsOrderMasterId = null;
		if (i_orderRef.getOrderID()!=null){
			
			omsOrderMasterId = EntityIDBaseAssist.getOMSMasterId(i_orderRef.getOrderID());
			if (Utils.isNotEmpty(omsOrderMasterId)){
				OmOrderHolder omOrderHolder = new OmOrderHolder();
				// Only a successCN status is accepted. Any other code leaves order null, so the
				// reference-number lookup below is tried.
				if (mellano.oms.oem.OmOrder.getOrderByUnitId(omsOrderMasterId,false,omOrderHolder) == ErrorCode.successCN)
					order = omOrderHolder.value;
			}
			if (order == null)
			{	
				orderID = i_orderRef.getOrderID().getOrderID();
				if (Utils.isNotEmpty(orderID))
					order = OmOrder.getOrderByOrderRefNum(orderID);
			}
		}
		
		
		
		return order;
	}
	
	
	/**
	 * Create and initiate the order summary RVT object
	 * 
	 * @param i_orderSummaryData - the data from which we build the RVT object 
	 * @return OrderSummary rvt - the RVT object
	 */
	public OrderSummary createAndInitOrderSummary(OrderSummaryData i_orderSummaryData, boolean i_retrieveInvisible){
		// Delegates with no ordering context and with catalog info off, so no catalog product or
		// available-product tree is attached to the summaries.
		return createAndInitOrderSummary(i_orderSummaryData, i_retrieveInvisible, null, false);
	}
	
	
	/**
	 * Create and initiate the order summary RVT object
	 * 
	 * @param i_orderSummaryData - the data from which we build the RVT object 
	 * @return OrderSummary rvt - the RVT object
	 */
	public OrderSummary createAndInitOrderSummary(OrderSummaryData i_orderSummaryData, boolean i_retrieveInvisible, OrderingContext ordContext, boolean i_retrieveCatalogInfo){
		// Builds the summary in three passes that share one orderTotal. Non-provide actions are
		// listed flat, provide actions are grouped per offer, and replaced-offer actions are
		// grouped per offer ID. Deposit sums are collected from each action's top-level details
		// and then from the deposit service for removed deposits. The order-level
		// TotalDepositAmount is set only when the original sum ends up non-zero.
		List<OrderActionSummaryData> provideOAs = i_orderSummaryData.getProvideOAs();
		List<OrderActionSummaryData> nonProvideOAs = i_orderSummaryData.getNonProvideOAs();
		OrderHeader      orderHeader      = new OrderHeader();		
		OrderSummary     orderSummary     = new OrderSummary();	      
		OrderActionSummary orderActionSummary   = null; 
		List<OrderActionSummary> orderActionSummaryList = null;
		Map<ApOffer, List<OrderActionSummary>> offerRelatedProductsMap = null;
		TotalPrices orderTotal = new TotalPrices();
		Set<ApOffer> provideOffers = null;
		// Shared by every non-provide and provide action built below. buildImplementedProduct puts
		// removed deposits into it under their external ID, so all of them can be priced in one
		// service call near the end of this method.
		Map<String, CollectDeposits> collectDepositsMap = new HashMap<String, CollectDeposits> (); 
		
		OmOrder currentOrder = i_orderSummaryData.getOrder();
		
		DataMapper.map(IlSession.getSession(), currentOrder, orderHeader);
		
		orderSummary.setOrderHeader(orderHeader);
		
		double orderDepositActual = 0;
		double orderDepositOriginal = 0;
		
		// Non-provide actions go into the flat list and also into offerRelatedProductsMap. Their
		// offers therefore get an ImplementedOffer with summed totals, even though only provide
		// offers get an OrderedOfferSummary.
		if (nonProvideOAs!=null && !nonProvideOAs.isEmpty()) {
			offerRelatedProductsMap = new HashMap<ApOffer, List<OrderActionSummary>>();
			orderActionSummaryList = new ArrayList<OrderActionSummary>();	
			for (OrderActionSummaryData oasd : nonProvideOAs) {
				// The previous quote product lets recurring pricings carry a previous total. The
				// provide loop below passes null in its place.
				CreateAndInitOrderActionSummaryInput createOASinput = new CreateAndInitOrderActionSummaryInput(oasd.getOrderAction(), i_retrieveInvisible, orderTotal, oasd.getQuoteDynProduct(), oasd.getPreviousQuoteDynProduct());
				createOASinput.setCollectDepositsMap(collectDepositsMap);
				createOASinput.setRetrieveCatalogInfo(i_retrieveCatalogInfo);
				createOASinput.setOrderingContext(ordContext);
				
				orderActionSummary = createAndInitOrderActionSummary(createOASinput);
				orderActionSummaryList.add(orderActionSummary);
				addOfferToMap(oasd.getOrderAction(), orderActionSummary, offerRelatedProductsMap);
				
				// A null product means the root item was invisible and invisible items were not
				// requested. The summary is still listed, but it adds no deposit.
				if (orderActionSummary.getProduct() != null) {
					TotalDepositAmount totalDepositAmount = orderActionSummary.getProduct().getImplementedTopLevelProductDetails().getTotalDepositAmount();
					if (totalDepositAmount != null) {
						orderDepositActual += totalDepositAmount.getActualTotalAmount();
						orderDepositOriginal += totalDepositAmount.getOriginalTotalAmount();
					}
				}
			}
		}
		if (provideOAs!=null && !provideOAs.isEmpty()) {
			provideOffers = new HashSet<ApOffer>();
			// Created here when there were no non-provide actions, so addOfferToMap always
			// receives a map.
			if (offerRelatedProductsMap == null) {
				offerRelatedProductsMap = new HashMap<ApOffer, List<OrderActionSummary>>();
			}
			for (OrderActionSummaryData oasd : provideOAs) {
				CreateAndInitOrderActionSummaryInput createOASinput = new CreateAndInitOrderActionSummaryInput(oasd.getOrderAction(), i_retrieveInvisible, orderTotal, oasd.getQuoteDynProduct(), null);
				createOASinput.setCollectDepositsMap(collectDepositsMap);
				createOASinput.setRetrieveCatalogInfo(i_retrieveCatalogInfo);
				createOASinput.setOrderingContext(ordContext);
				
				orderActionSummary = createAndInitOrderActionSummary(createOASinput);
				addOfferToMap(oasd.getOrderAction(), orderActionSummary, offerRelatedProductsMap);
				
				// The set removes duplicates, so an offer with several provide actions yields one
				// OrderedOfferSummary that lists all of them.
				ApOffer apOffer = oasd.getOrderAction().getAPITEM_RELVal().getOffer();
				provideOffers.add(apOffer);
				
				if (orderActionSummary.getProduct() != null) {
					TotalDepositAmount totalDepositAmount = orderActionSummary.getProduct().getImplementedTopLevelProductDetails().getTotalDepositAmount();
					if (totalDepositAmount != null) {
						orderDepositActual += totalDepositAmount.getActualTotalAmount();
						orderDepositOriginal += totalDepositAmount.getOriginalTotalAmount();
					}
				}
			}
		}
		// Must run after both loops. It sets one shared ImplementedOffer on every product of an
		// offer and sums their totals, so every action has to be in the map first.
		initializeImplementedOffers(offerRelatedProductsMap, ordContext, i_retrieveCatalogInfo);
		
		List<OrderedOfferSummary> orderedOfferSummaryList = null;
		if (provideOffers != null) {
			orderedOfferSummaryList = new ArrayList<OrderedOfferSummary>();
			// All summaries of an offer hold the same ImplementedOffer after
			// initializeImplementedOffers, so the one taken from the first summary stands for the
			// whole offer.
			for (ApOffer offer : provideOffers) {
				OrderedOfferSummary orderOfferSummary = new OrderedOfferSummary();
				List<OrderActionSummary> offerProductspList = offerRelatedProductsMap.get(offer);
				orderOfferSummary.setOrderActionSummary(offerProductspList.toArray(new OrderActionSummary[offerProductspList.size()]));
				orderOfferSummary.setImplementedOffer(offerProductspList.iterator().next().getProduct().getImplementedTopLevelProductDetails().getImplementedOffer());
				orderedOfferSummaryList.add(orderOfferSummary);
			}
		}
		
		// Replaced-offer actions add into the same orderTotal but use a deposit map local to that
		// method, so their removed deposits are not part of the service call below.
		ReplaceOfferOrderActionsSummary[] replaceOfferOrderActionsSummaryArr = createReplaceOfferOrderActionsSummaryArray(i_orderSummaryData.getReplacedOfferOAsByApOfferID(), i_retrieveInvisible, orderTotal);
		// update the order deposit for the replaced offer order, if any.
		if (replaceOfferOrderActionsSummaryArr != null) {
			for (ReplaceOfferOrderActionsSummary roOAs : replaceOfferOrderActionsSummaryArr) {
				OrderActionSummary[] oaSumArr = roOAs.getOrderActionSummary();
				for (OrderActionSummary oaSum : oaSumArr) {
					TotalDepositAmount totalDepositAmount = oaSum.getProduct().getImplementedTopLevelProductDetails().getTotalDepositAmount();
					if (totalDepositAmount != null) {
						orderDepositActual += totalDepositAmount.getActualTotalAmount();
						orderDepositOriginal += totalDepositAmount.getOriginalTotalAmount();
					}
				}
			}
		}
		
		// Empty lists leave the summary fields unset instead of setting empty arrays.
		if (orderActionSummaryList!=null && !orderActionSummaryList.isEmpty()) {
			orderSummary.setNonProvideOrderActionsSummary(orderActionSummaryList.toArray(new OrderActionSummary[orderActionSummaryList.size()]));
		}
		if (orderedOfferSummaryList!=null && !orderedOfferSummaryList.isEmpty()) {
			orderSummary.setProvideOrderActionsSummary(orderedOfferSummaryList.toArray(new OrderedOfferSummary[orderedOfferSummaryList.size()]));
		}
		
		orderSummary.setReplaceOfferOrderActionsSummary(replaceOfferOrderActionsSummaryArr);
		
		orderSummary.setTotalPrices(orderTotal);

		// A customer deposit is reported only for orders not in TC status, and only when the
		// calculated deposit was accepted and has no external ID yet.
		if (currentOrder.getOrderStatusVal() != OrderStatusTP.TC) {
			CalculatedDeposit calcDeposit = currentOrder.getcalculatedDeposit();
			if ((calcDeposit != null) && (calcDeposit.isacceptInd() == true) && (calcDeposit.getexternalID() == null)) {
				com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit customerDeposit = new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit();
				DataMapper.map(IlSession.getSession(), calcDeposit, customerDeposit);

				orderSummary.setCustomerDeposit(customerDeposit);
			}
		}
		
		// Removed deposits collected during the builds are priced here. The paid amounts returned
		// by the service, already negated, are added to both the actual and the original order
		// totals.
		if((collectDepositsMap != null) && (collectDepositsMap.size() > 0)) {
			DoubleHolder hldrOrderDepositOriginal = new DoubleHolder(0);
			DoubleHolder hldrOrderDepositActual = new DoubleHolder(0);
			retrieveDepositAmountFromAR(collectDepositsMap, hldrOrderDepositOriginal, hldrOrderDepositActual);
			orderDepositActual += hldrOrderDepositActual.value;
			orderDepositOriginal += hldrOrderDepositOriginal.value;
			
		}
		
		// Example: two actions with original deposits 100 and 50 plus one removed deposit with
		// paid amount 30 (returned as -30) give an original total of 120. If the sums cancel out
		// to 0, no total is set.
		if (orderDepositOriginal != 0) {
			TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
			totalDepositAmount.setActualTotalAmount(orderDepositActual);
			totalDepositAmount.setOriginalTotalAmount(orderDepositOriginal);
			orderSummary.setTotalDepositAmount(totalDepositAmount);
		}
		
		return orderSummary;
	}


	/**
	 * Sends the calculated deposit of every collected ApDeposit in one call and matches each
	 * result back to its entry by external ID. Each paid amount is negated unless it is zero. It
	 * is then recorded as an RM deposit on the owning product through setDepositImplementedProduct
	 * and added to both holders. Example: a result with paid amount 40 gives -40 on the deposit,
	 * on the product totals and in both holders.
	 */
	protected void retrieveDepositAmountFromAR(Map<String, CollectDeposits> collectDepositsMap, DoubleHolder hldrOrderDepositOriginal, DoubleHolder hldrOrderDepositActual) {
		List<RetrieveDepositResult> lCreateDepositResultList = null;
		List<CalculatedDeposit> calculatedDepositList = new ArrayList<CalculatedDeposit>();
		
		for (Map.Entry<String, CollectDeposits> entry : collectDepositsMap.entrySet()) {
			calculatedDepositList.add(entry.getValue().getApDeposit().getcalculatedDeposit());
		}
		
		lCreateDepositResultList = callRetrieveDepositService(calculatedDepositList);
		
		for(RetrieveDepositResult depositResult: lCreateDepositResultList) {
			// The lookup depends on the service returning the same external ID that
			// buildImplementedProduct used as the map key.
			CollectDeposits collectDeposits = collectDepositsMap.get(depositResult.getm_ExternalId());
			com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculatedDeposit = buildCalculatedDepositFromAR(collectDeposits.getApDeposit());
			double paidAmount = depositResult.getm_TotalPaidAmount().doubleValue();
			// The zero check keeps 0 from being turned into -0.0.
			paidAmount = (paidAmount == 0) ? paidAmount : paidAmount * -1;
			calculatedDeposit.setPaidAmount(paidAmount);
			setDepositImplementedProduct(calculatedDeposit, collectDeposits.getImplProduct());
			hldrOrderDepositOriginal.value += calculatedDeposit.getPaidAmount();
			hldrOrderDepositActual.value += calculatedDeposit.getPaidAmount();
			// The original amount is set after the totals were updated. It lands on the deposit
			// object that setDepositImplementedProduct already attached to the product, and it
			// does not change any sum.
			calculatedDeposit.setOriginalAmount(calculatedDeposit.getPaidAmount());
		}
	
		
	}

	/**
	 * Builds a deposit with the ApDeposit's description, ID and name and the RM action. No amounts
	 * are set here; the caller adds the paid amount.
	 */
	private com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit buildCalculatedDepositFromAR(ApDeposit i_apDeposit) {
		com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculatedDeposit = new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit();
		setCalculatedDepositFromApDeposit(i_apDeposit, calculatedDeposit);
		
		Locale locale = IlSession.getSession().getLocale();
		calculatedDeposit.setAction(new CalculatedDepositActionRVT(CalculatedDepositActionTP.RM.getCode(), CalculatedDepositActionTP.RM.getDecode(locale)));
		
		return calculatedDeposit;
	}

	/**
	 * Attaches the deposit to the product and adds its paid amount to the product's own
	 * TotalDepositAmount and to the nearest ancestor that has top-level details. A product with no
	 * deposits yet gets a new one-element array and a new total equal to the paid amount.
	 * Otherwise the array is copied with the deposit appended, and the existing totals are
	 * increased.
	 */
	private void setDepositImplementedProduct(com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculatedDeposit, ImplementedProduct implProduct)	 {
		if ((implProduct.getCalculatedDeposits() == null) || (implProduct.getCalculatedDeposits().length == 0)) {
			com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit[] calcDpstArr = new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit[1];
			calcDpstArr[0] = calculatedDeposit;
			implProduct.setCalculatedDeposits(calcDpstArr);
			
			TotalDepositAmount componentTotalDeposit = new TotalDepositAmount();
			componentTotalDeposit.setOriginalTotalAmount(calculatedDeposit.getPaidAmount());
			componentTotalDeposit.setActualTotalAmount(calculatedDeposit.getPaidAmount());
			implProduct.setTotalDepositAmount(componentTotalDeposit);
		} else {
			ArrayList<com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit> calculatedDeposits = new ArrayList<com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit>(Arrays.asList(implProduct.getCalculatedDeposits()));
			calculatedDeposits.add(calculatedDeposit);
			implProduct.setCalculatedDeposits(calculatedDeposits.toArray(new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit[calculatedDeposits.size()]));
			
			// A product that already has deposits also has a TotalDepositAmount, because
			// buildImplementedProduct sets the array and the total together.
			double depositTotalAmount = implProduct.getTotalDepositAmount().getOriginalTotalAmount();
			depositTotalAmount += calculatedDeposit.getPaidAmount();
			implProduct.getTotalDepositAmount().setOriginalTotalAmount(depositTotalAmount);
			
			depositTotalAmount = implProduct.getTotalDepositAmount().getActualTotalAmount();
			depositTotalAmount += calculatedDeposit.getPaidAmount();
			implProduct.getTotalDepositAmount().setActualTotalAmount(depositTotalAmount);
		}
		
		// Walks up the parents until top-level details are found. Only the root built by
		// createAndInitOrderActionSummary gets such details, together with a TotalDepositAmount,
		// so a nested component climbs to that root.
		ImplementedTopLevelProductDetails implTopLevel = implProduct.getImplementedTopLevelProductDetails();
		while	(implTopLevel == null) {
			implProduct =  implProduct.getParentImplementedProduct();
			implTopLevel = implProduct.getImplementedTopLevelProductDetails();
		}
		double depositlAmount =implTopLevel.getTotalDepositAmount().getActualTotalAmount();
		depositlAmount += calculatedDeposit.getPaidAmount();
		implTopLevel.getTotalDepositAmount().setActualTotalAmount(depositlAmount);
		
		depositlAmount =implTopLevel.getTotalDepositAmount().getOriginalTotalAmount();
		depositlAmount += calculatedDeposit.getPaidAmount();
		implTopLevel.getTotalDepositAmount().setOriginalTotalAmount(depositlAmount);
		
		
	}


	/**
	 * Returns null for a null or empty map. Otherwise it returns one
	 * ReplaceOfferOrderActionsSummary per map entry, in map iteration order, each holding the
	 * summaries of that entry's order actions in list order. Prices go into the shared orderTotal;
	 * removed deposits go into a map local to this call.
	 */
	protected ReplaceOfferOrderActionsSummary[] createReplaceOfferOrderActionsSummaryArray(Map<String, List<OrderActionSummaryData>> replacedOfferOAsByApOfferID, boolean i_retrieveInvisible, TotalPrices orderTotal) {
		if (replacedOfferOAsByApOfferID!=null && replacedOfferOAsByApOfferID.size()!=0) {
			Map<String, CollectDeposits> collectDepositsMap = new HashMap<String, CollectDeposits>();  
			OrderActionSummary orderActionSummary = null;
			List<ReplaceOfferOrderActionsSummary> replaceOfferOrderActionsSummaryList = new ArrayList<ReplaceOfferOrderActionsSummary>();
			
			for (Map.Entry<String, List<OrderActionSummaryData>> replacedOfferEntry : replacedOfferOAsByApOfferID.entrySet()) {
				List<OrderActionSummary> orderActionSummaryList = new ArrayList<OrderActionSummary>();
				ApOffer newOffer = null;
				for (OrderActionSummaryData oasd : replacedOfferEntry.getValue()) {
					if (newOffer == null) {
						newOffer = oasd.getOrderAction().getAPITEM_RELVal().getOffer();
					}
					// These inputs leave catalog info off and the ordering context null, so
					// replaced-offer products carry no catalog product.
					CreateAndInitOrderActionSummaryInput createOASinput = new CreateAndInitOrderActionSummaryInput(oasd.getOrderAction(), i_retrieveInvisible, orderTotal, oasd.getQuoteDynProduct(), oasd.getPreviousQuoteDynProduct());
					createOASinput.setCollectDepositsMap(collectDepositsMap);
					orderActionSummary = createAndInitOrderActionSummary(createOASinput);
					orderActionSummaryList.add(orderActionSummary);
				}
				ReplaceOfferOrderActionsSummary replaceOfferOrderActionsSummary = new ReplaceOfferOrderActionsSummary();
				replaceOfferOrderActionsSummary.setOrderActionSummary(orderActionSummaryList.toArray(new OrderActionSummary[orderActionSummaryList.size()]));
				replaceOfferOrderActionsSummaryList.add(replaceOfferOrderActionsSummary);
			}
			return replaceOfferOrderActionsSummaryList.toArray(new ReplaceOfferOrderActionsSummary[replaceOfferOrderActionsSummaryList.size()]);
		}
		return null;
	}

	
	
	/**
	 * Groups summaries by the ApOffer of the action's item and creates the list the first time an
	 * offer is seen. Grouping follows ApOffer's own equality, because the offer object is the map
	 * key.
	 */
	protected void addOfferToMap(OmOrderAction i_orderAction, OrderActionSummary io_orderActionSummary, Map<ApOffer, List<OrderActionSummary>> io_offersRelatedProductsMap) {
		ApOffer offer = i_orderAction.getAPITEM_RELVal().getOffer();
		List<OrderActionSummary> offerProductspList = io_offersRelatedProductsMap.get(offer);
		if (offerProductspList == null) {
			offerProductspList = new ArrayList<OrderActionSummary>();
			io_offersRelatedProductsMap.put(offer, offerProductspList);
		}
		offerProductspList.add(io_orderActionSummary);
	}

	/**
	 * Runs with no context and with catalog info off, so the offers get only their name, ID,
	 * frequency and totals.
	 */
	protected void initializeImplementedOffers(Map<ApOffer, List<OrderActionSummary>> io_offersRelatedProductsMap) {
		initializeImplementedOffers(io_offersRelatedProductsMap, null, false);
	}
	
	/**
	 * For each offer in the map, builds one ImplementedOffer, sets that same object on every
	 * product's top-level details, and gives it totals summed over those products. Example:
	 * products with OC 10 and 5 and RC 20 and 0 give the offer OC 15 and RC 20. A null map does
	 * nothing, and summaries with a null product are skipped and add nothing.
	 */
	protected void initializeImplementedOffers(Map<ApOffer, List<OrderActionSummary>> io_offersRelatedProductsMap, OrderingContext ordContext, boolean retrieveCatalogInfo) {
		if (io_offersRelatedProductsMap == null) return;
		
		ImplementedProductMapper impMapper = ImplementedProductMapper.getInstance();
		
		for (Map.Entry<ApOffer, List<OrderActionSummary>> entry : io_offersRelatedProductsMap.entrySet()) {
			ApOffer offer= entry.getKey();
			List<OrderActionSummary> offerProductspList = entry.getValue();
			ImplementedOffer impOffer = new ImplementedOffer();
			
			double totalOfferOC = 0.0;
			double totalOfferRC = 0.0;
			double originalTotalOfferOC = 0.0;
			TotalPrices productTotals = null;
			impOffer = impMapper.buildImplementedOffer(offer);
				
			// With catalog info on, mapAllCatalogInfo is set to false in the DataMapper context
			// before the available offer is mapped into the ImplementedOffer. This method does not
			// clear that context afterwards.
			if (retrieveCatalogInfo){
				Map contextMap = new HashMap();
				contextMap.put("mapAllCatalogInfo", false);
				DataMapper.setMapContexts(contextMap);

				ProductOfferDefinition pcOffer = (ProductOfferDefinition) offer.getCatalogItem();
				ImplementedOfferMapper.getInstance().mapavailableOfferInImplOffer(impOffer, pcOffer, ordContext);
			}
			for (OrderActionSummary orderSum : offerProductspList) {
				if (orderSum.getProduct() == null) {
					continue;
				}
				orderSum.getProduct().getImplementedTopLevelProductDetails().setImplementedOffer(impOffer);
				productTotals = orderSum.getProduct().getImplementedTopLevelProductDetails().getTotalPrices();
				totalOfferOC += productTotals.getTotalOC();
				totalOfferRC += productTotals.getTotalRC();
				originalTotalOfferOC += productTotals.getOriginalTotalOC();
			}
			TotalPrices offerTotals = new TotalPrices();
			offerTotals.setTotalOC(totalOfferOC);
			offerTotals.setTotalRC(totalOfferRC);
			offerTotals.setOriginalTotalOC(originalTotalOfferOC);
			impOffer.setTotalPrices(offerTotals);
		}
	}
	
	
	/**
	 * Parameter holder for createAndInitOrderActionSummary. The setters return this, so the
	 * optional deposit map, catalog flag and context can be chained after the constructor.
	 * orderTotal is an accumulator shared across calls, not a result for one action alone.
	 */
	public static class CreateAndInitOrderActionSummaryInput{
		private OmOrderAction orderAction;
		private boolean retrieveInvisible;
		private TotalPrices orderTotal;
		private DynamicProduct dynProduc;
		private DynamicProduct prevDynProduc;
		/**
		 * Null unless set. It has to be set whenever a removed deposit can occur, because
		 * buildImplementedProduct puts into it without a null check.
		 */
		private Map<String, CollectDeposits> collectDepositsMap;
		private boolean retrieveCatalogInfo;
		private OrderingContext orderingContext;
		
		public CreateAndInitOrderActionSummaryInput(OmOrderAction i_orderAction, boolean i_retrieveInvisible, TotalPrices io_orderTotal,DynamicProduct i_dynProduct,DynamicProduct i_prev_dynProduct){
			setOrderAction(i_orderAction);
			setOrderTotal(io_orderTotal);
			setRetrieveInvisible(i_retrieveInvisible);
			setDynProduc(i_dynProduct);
			setPrevDynProduc(i_prev_dynProduct);
		}

		public CreateAndInitOrderActionSummaryInput setOrderAction(OmOrderAction orderAction) {
			this.orderAction = orderAction;
			
			return this;
		}

		public OmOrderAction getOrderAction() {
			return orderAction;
		}

		public CreateAndInitOrderActionSummaryInput setRetrieveInvisible(boolean retrieveInvisible) {
			this.retrieveInvisible = retrieveInvisible;
			
			return this;
		}

		public boolean isRetrieveInvisible() {
			return retrieveInvisible;
		}

		public CreateAndInitOrderActionSummaryInput setOrderTotal(TotalPrices orderTotal) {
			this.orderTotal = orderTotal;
			
			return this;
		}

		public TotalPrices getOrderTotal() {
			return orderTotal;
		}

		public CreateAndInitOrderActionSummaryInput setDynProduc(DynamicProduct dynProduc) {
			this.dynProduc = dynProduc;
			
			return this;
		}

		public DynamicProduct getDynProduc() {
			return dynProduc;
		}

		public CreateAndInitOrderActionSummaryInput setPrevDynProduc(DynamicProduct prevDynProduc) {
			this.prevDynProduc = prevDynProduc;
			
			return this;
		}

		public DynamicProduct getPrevDynProduc() {
			return prevDynProduc;
		}

		public CreateAndInitOrderActionSummaryInput setCollectDepositsMap(Map<String, CollectDeposits> collectDepositsMap) {
			this.collectDepositsMap = collectDepositsMap;
			
			return this;
		}

		public Map<String, CollectDeposits> getCollectDepositsMap() {
			return collectDepositsMap;
		}

		public CreateAndInitOrderActionSummaryInput setRetrieveCatalogInfo(boolean retrieveCatalogInfo) {
			this.retrieveCatalogInfo = retrieveCatalogInfo;
			
			return this;
		}

		public boolean isRetrieveCatalogInfo() {
			return retrieveCatalogInfo;
		}

		public CreateAndInitOrderActionSummaryInput setOrderingContext(OrderingContext orderingContext) {
			this.orderingContext = orderingContext;
			
			return this;
		}

		public OrderingContext getOrderingContext() {
			return orderingContext;
		}
		
	}
	
	/**
	 * Create and initiate the order action summary RVT object
	 * 
	 * @param i_orderAction - the data from which we build the RVT object 
	 * @return orderActionSummary rvt - the RVT object
	 */
	public OrderActionSummary createAndInitOrderActionSummary(OmOrderAction i_orderAction, boolean i_retrieveInvisible, TotalPrices io_orderTotal,DynamicProduct i_dynProduct,DynamicProduct i_prev_dynProduct){
		// Builds with no deposit map, with catalog info off and with no ordering context.
		CreateAndInitOrderActionSummaryInput input = new CreateAndInitOrderActionSummaryInput(i_orderAction, i_retrieveInvisible, io_orderTotal, i_dynProduct, i_prev_dynProduct);
	
		return createAndInitOrderActionSummary(input);
	}
	
	/**
	 * Create and initiate the order action summary RVT object
	 * 
	 * @param input - the order action and the options from which we build the RVT object 
	 * @return orderActionSummary rvt - the RVT object
	 */
	public OrderActionSummary createAndInitOrderActionSummary(CreateAndInitOrderActionSummaryInput input){
		
		// Steps: a cancel action is swapped for its parent, its header is mapped, the
		// available-product tree is built if requested, and the product tree is built with a fresh
		// grandTotal and deposit total. Top-level details are then attached, and grandTotal is
		// folded into the caller's total. The summary's product is null when the root item is
		// invisible and invisible items were not requested; in that case the caller's total is
		// left unchanged.
		OrderActionHeader     orderActionHeader	    = new OrderActionHeader();	
		OrderActionSummary    orderActionSummary    = new OrderActionSummary();
		ImplementedProduct    implProd              = null;
		ImplementedTopLevelProductDetails implTopLevel              = null;
		TotalPrices           grandTotal            = new TotalPrices();
		TotalDepositAmount    totalDepositAmount    = new TotalDepositAmount();
		
		OmOrderAction i_orderAction = input.getOrderAction();
		
		boolean i_retrieveInvisible = input.isRetrieveInvisible();
		TotalPrices io_orderTotal = input.getOrderTotal();
		DynamicProduct i_dynProduct = input.getDynProduc();
		DynamicProduct i_prev_dynProduct = input.getPrevDynProduc();
		Map<String, CollectDeposits> collectDepositsMap = input.getCollectDepositsMap();
		boolean i_retrieveCatalogInfo = input.isRetrieveCatalogInfo();
		OrderingContext ordContext = input.getOrderingContext();
		
		// A cancelling action is replaced by its parent order unit, so the header, the item and
		// the prices all come from the action being cancelled.
		if(i_orderAction.isCancel() == BooleanValTP.TRUE){
			OmOrderUnitHolder orderUnitHolder = new OmOrderUnitHolder();
			i_orderAction.getParentOrderUnit(orderUnitHolder);
			i_orderAction = (OmOrderAction)orderUnitHolder.value;		
		}
		
		DataMapper.map(IlSession.getSession(), i_orderAction, orderActionHeader);					
		orderActionSummary.setOrderActionHeader(orderActionHeader);
		
		AvailableProduct availProduct = null;
		// The available tree comes from the quoted dynamic product when one exists, otherwise from
		// the catalog relation of the action's item. buildImplementedProduct later splits it per
		// child by relation ID.
		if (i_retrieveCatalogInfo) {
			if (i_dynProduct != null) {
				ProductConfigurationContext productConfigurationContext = null;
				availProduct = ProductConfigurationMapper.getInstance().createAvailableProductTree(i_dynProduct, productConfigurationContext, true);
			} else if (i_orderAction != null && i_orderAction.getAPITEM_RELVal() != null) {
				Relation relation = null;
				relation = i_orderAction.getAPITEM_RELVal().getPCRelation();
				availProduct = ProductConfigurationMapper.getInstance().createCatalogProductConfigurationTreeFromRootRelation(relation, false);
			}
		}
		
		// A fresh grandTotal collects only this action's prices, and it is added to the order
		// total below. The same builder object is reused and repointed for every child during
		// recursion.
		BuildImplementedProductIO builder = new BuildImplementedProductIO(i_orderAction.getAPITEM_RELVal(), null, i_orderAction, grandTotal, i_retrieveInvisible);
		builder.setComponent(i_dynProduct).setprevComponent(i_prev_dynProduct).
		setTotalDepositAmount(totalDepositAmount).setCollectDepositsMap(collectDepositsMap).
		setAvailableProduct(availProduct);

		implProd = buildImplementedProduct(builder);
		 
		if (i_retrieveCatalogInfo && i_dynProduct != null && ordContext != null) {
			ProductConfigurationMapper.getInstance().removeOrderingCatalogProductParams(ordContext, implProd);
		}
								
		if (implProd != null) {
			// buildImplTopLevelProduct also adds the activity one-time charges into grandTotal and
			// stores grandTotal as the top-level TotalPrices, so the order total below already
			// includes them.
			implTopLevel = buildImplTopLevelProduct(i_orderAction, i_dynProduct, grandTotal);
			if (!i_retrieveCatalogInfo) {
				implTopLevel.setCatalogProduct(null);
			} else {
				populateProductCatalogDetails(implTopLevel, availProduct, i_orderAction, i_dynProduct);
			}
			
			implProd.setImplementedTopLevelProductDetails(implTopLevel);
			// The root product's own totals come only from its charges and pricings, so the
			// activity charges are added to them here. Example: product OC 50 and activity charges
			// 10 give product OC 60.
			if (implProd.getTotalPrices() != null) {
				if (implTopLevel != null && implTopLevel.getActivityOneTimeCharges() != null) {
					implProd.getTotalPrices().setTotalOC(implProd.getTotalPrices().getTotalOC() + implTopLevel.getActivityOneTimeCharges().getTotalCharges());
					implProd.getTotalPrices().setOriginalTotalOC(implProd.getTotalPrices().getOriginalTotalOC() + implTopLevel.getActivityOneTimeCharges().getOriginalTotalCharges());
				}
			}
		
			//totalPrice rvt
			double totalOC = io_orderTotal.getTotalOC();
			double totalRC = io_orderTotal.getTotalRC();
			double previousRC = io_orderTotal.getPreviousTotalRC();
			
			// Every grandTotal field is added into the caller's total, so summaries built with the
			// same TotalPrices accumulate. Example: two actions with OC 60 and 40 leave the order
			// OC at 100.
			io_orderTotal.setTotalOC(totalOC + grandTotal.getTotalOC());
			io_orderTotal.setTotalRC(totalRC + grandTotal.getTotalRC());
			io_orderTotal.setPreviousTotalRC(previousRC + grandTotal.getPreviousTotalRC());
			io_orderTotal.setDiscountTotalOC(io_orderTotal.getDiscountTotalOC()+grandTotal.getDiscountTotalOC());
			io_orderTotal.setDiscountTotalRC(io_orderTotal.getDiscountTotalRC()+grandTotal.getDiscountTotalRC());
			io_orderTotal.setTaxTotalOC(io_orderTotal.getTaxTotalOC()+grandTotal.getTaxTotalOC());
			io_orderTotal.setTaxTotalRC(io_orderTotal.getTaxTotalRC()+grandTotal.getTaxTotalRC());
			io_orderTotal.setOverrideTotalOC(io_orderTotal.getOverrideTotalOC()+grandTotal.getOverrideTotalOC());
			io_orderTotal.setProratedTotalRC(io_orderTotal.getProratedTotalRC()+grandTotal.getProratedTotalRC());
			io_orderTotal.setProratedDiscountTotalRC(io_orderTotal.getProratedDiscountTotalRC()+grandTotal.getProratedDiscountTotalRC());
			io_orderTotal.setProratedTaxTotalRC(io_orderTotal.getProratedTaxTotalRC()+grandTotal.getProratedTaxTotalRC());
			io_orderTotal.setPreviousTaxTotalRC(io_orderTotal.getPreviousTaxTotalRC()+grandTotal.getPreviousTaxTotalRC());			
			io_orderTotal.setOriginalTotalOC(io_orderTotal.getOriginalTotalOC()+grandTotal.getOriginalTotalOC());
			
			// The root's deposit total holds what addTotalDeposit summed over all priced deposits
			// in the tree; setDepositImplementedProduct may add to it later.
			if (totalDepositAmount != null) {
				implTopLevel.setTotalDepositAmount(totalDepositAmount);
			}
		}
		
		orderActionSummary.setProduct(implProd);
		
		return orderActionSummary;
	}
	
	/**
	 * Carries the state of one recursive build. Before recursing into each child,
	 * buildImplementedProduct overwrites apItem, parentImplProduct, component, prevComponent and,
	 * when a tree exists, availableProduct, and it does not restore them. grandTotal,
	 * totalDepositAmount and collectDepositsMap are shared by the whole tree.
	 */
	public static class BuildImplementedProductIO {
		private ApItem 			apItem;
		private ImplementedProduct 	parentImplProduct;
		private OmOrderAction 			orderAction;
		private TotalPrices 			grandTotal;
		private boolean 			retrieveInvisible;
		private Component 			component;
		private Component 			prevComponent;
		private TotalDepositAmount		totalDepositAmount;
		private Map<String, CollectDeposits> collectDepositsMap;
		/**
		 * When false, buildImplementedProduct does not set the pricing and one-time charge arrays
		 * on the product, so the totals step finds none of them there.
		 */
		private boolean             retrievePricing = true;
		private AvailableProduct availableProduct = null;
		
		public BuildImplementedProductIO(ApItem i_item, ImplementedProduct io_parentImplProduct, OmOrderAction i_orderAction, TotalPrices o_grandTotal, boolean i_retrieveInvisible) {
			this.apItem = i_item;
			this.parentImplProduct = io_parentImplProduct;
			this.orderAction = i_orderAction;
			this.grandTotal = o_grandTotal;
			this.retrieveInvisible = i_retrieveInvisible;
		}

		public ApItem getApItem() {
			return apItem;
		}

		public BuildImplementedProductIO setApItem(ApItem apItem) {
			this.apItem = apItem;
			
			return this;
		}

		public Component getComponent() {
			return component;
		}

		public BuildImplementedProductIO setComponent(Component component) {
			this.component = component;
			
			return this;
		}

		public TotalPrices getGrandTotal() {
			return grandTotal;
		}

		public BuildImplementedProductIO setGrandTotal(TotalPrices grandTotal) {
			this.grandTotal = grandTotal;
			
			return this;
		}

		public OmOrderAction getOrderAction() {
			return orderAction;
		}

		public BuildImplementedProductIO setOrderAction(OmOrderAction orderAction) {
			this.orderAction = orderAction;
			
			return this;
		}
	
		public ImplementedProduct getParentImplProduct() {
			return parentImplProduct;
		}

		public BuildImplementedProductIO setParentImplProduct(ImplementedProduct parentImplProduct) {
			this.parentImplProduct = parentImplProduct;
			
			return this;
		}

		public Component getprevComponent() {
			return prevComponent;
		}

		public BuildImplementedProductIO setprevComponent(Component prevComponent) {
			this.prevComponent = prevComponent;
			
			return this;
		}

		public boolean isRetrieveInvisible() {
			return retrieveInvisible;
		}

		public BuildImplementedProductIO setRetrieveInvisible(boolean retrieveInvisible) {
			this.retrieveInvisible = retrieveInvisible;
			
			return this;
		}

		public TotalDepositAmount getTotalDepositAmount() {
			return totalDepositAmount;
		}

		public BuildImplementedProductIO setTotalDepositAmount(TotalDepositAmount totalDepositAmount) {
			this.totalDepositAmount = totalDepositAmount;
			
			return this;
		}

		public Map<String, CollectDeposits> getCollectDepositsMap() {
			return collectDepositsMap;
		}

		public BuildImplementedProductIO setCollectDepositsMap(Map<String, CollectDeposits> collectDepositsMap) {
			this.collectDepositsMap = collectDepositsMap;
			
			return this;
		}
		
		public boolean getRetrievePricing() {
			return this.retrievePricing;
		}
		
		public void setRetrievePricing(boolean i_retrievePricing) {
			this.retrievePricing = i_retrievePricing;
		}

		public AvailableProduct getAvailableProduct() {
			return availableProduct;
		}

		public void setAvailableProduct(AvailableProduct i_availableProduct) {
			this.availableProduct = i_availableProduct;
		}		
	}
	
	/**
	 * Pairs a removed ApDeposit with the product that owns it, so the paid amount returned by the
	 * deposit service can be recorded on that product. The constructor is package-private, so only
	 * code in this package creates entries.
	 */
	public static class CollectDeposits {
		private ImplementedProduct implProduct;
		private ApDeposit apDeposit;
		
		//package protected constructor
		CollectDeposits(ImplementedProduct iImplProduct, ApDeposit iApDeposit) {
			implProduct = iImplProduct;
			apDeposit = iApDeposit;
		}

		public ImplementedProduct getImplProduct() {
			return implProduct;
		}

		public void setImplProduct(ImplementedProduct implProduct) {
			this.implProduct = implProduct;
		}

		public ApDeposit getApDeposit() {
			return apDeposit;
		}

		public void setApDeposit(ApDeposit apDeposit) {
			this.apDeposit = apDeposit;
		}
	}
	
	/**
	 * Builds with a deposit total of its own that the caller does not receive, and with no deposit
	 * map and no available-product tree.
	 */
	public ImplementedProduct buildImplementedProduct(ApItem i_item,ImplementedProduct io_parentImplProduct, OmOrderAction i_orderAction, TotalPrices o_grandTotal, boolean i_retrieveInvisible, Component i_component, Component i_prev_component){
		TotalDepositAmount	  totalDepositAmount = new TotalDepositAmount();		
		BuildImplementedProductIO builder = new BuildImplementedProductIO(i_item, io_parentImplProduct, i_orderAction, o_grandTotal, i_retrieveInvisible);
		
		builder.setComponent(i_component).setprevComponent(i_prev_component).setTotalDepositAmount(totalDepositAmount);
		
		return buildImplementedProduct(builder);

	
	}
	
	/**
	 * Builds the product for one item and, through recursion, its CO children. It returns null and
	 * skips the whole subtree when the item is invisible and invisible items were not requested;
	 * when they are requested the product is kept and flagged invisible. For each subordinate kept
	 * by sortAndFilterItems it adds a pricing reference (PP), a one-time charge (CC), a deposit
	 * (DP) or a child product (CO). Prices come from the quoted component when one is given,
	 * otherwise from the item's charge infos for the order action.
	 */
	public ImplementedProduct buildImplementedProduct(BuildImplementedProductIO input){
		ImplementedProduct      implProduct             = new ImplementedProduct();			
		ImplementedProduct      childImplProduct        = null;
		ArrayList<ImplementedProduct> implementedProductChilds      = new ArrayList<ImplementedProduct>();
		ArrayList<ImplementedOneTimeCharge> implementedOneTimeCharges   = new ArrayList<ImplementedOneTimeCharge>();
		ImplementedOneTimeCharge implOneTimeCharge      = null;	
		
		com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit               calculatedDeposit             = null;				
		TotalDepositAmount	  totalComponentDepositAmount = new TotalDepositAmount();
		ArrayList<com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit> calculatedDeposits             = new ArrayList<com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit>();		
		
		ArrayList<ImplementedPricingReference> implPricingReferences   = new ArrayList<ImplementedPricingReference>();
		ImplementedPricingReference implPricingRef              = null;
		
		ProductConfigurationMapper      pcm                              = ProductConfigurationMapper.getInstance();
		
		Map<String, AvailableProduct> mapAvailableProduct = null;
		Map<String, OrderingCatalogPricing> mapCatalogPP = null;
		OrderingCatalogPricing[] orderingCatalogPricings = null;
		OrderingCatalogPricing catPP = null;
		
		ApItem i_item = input.getApItem();
		ImplementedProduct io_parentImplProduct = input.getParentImplProduct();
		OmOrderAction i_orderAction = input.getOrderAction();
		boolean i_retrieveInvisible = input.isRetrieveInvisible();
		Component i_component = input.getComponent();
		Component i_prev_component = input.getprevComponent();
		boolean retrievePricing = input.getRetrievePricing();
		AvailableProduct availableProduct = input.getAvailableProduct();
		
		implProduct.setAvailableProduct(availableProduct);

        /*
        * check item's visibility
        */
        if(!isVisibleObject(i_item,i_orderAction,i_item.getObjName())) {
            if(!i_retrieveInvisible){
                //Stop to proceed product as it is not visible
                return null;
            }else{
                implProduct.setVisible(false);
            }
        }else{
            implProduct.setVisible(true);
        }
        
        /*
        * map base item part
        */        
        DataMapper.map(IlSession.getSession(), i_item, implProduct);		
        
        /*
        * calculate Action 
        */        
        implProduct.setAction(calculateImpProductAction(i_item, i_orderAction));

        /*
        * calculate CreatedInCurrentOrderAction 
        */        
        if(i_item.isFirstVersion() && i_item.isWritable()){
        		// Set only for a writable first version. Other items keep whatever value the
        		// mapping above left.
        		implProduct.setCreatedInCurrentOrderAction(true);
        }
        
        //AP Temp Implicit Id association
		implProduct.setTemporaryID(i_item.getTemporaryIdVal());
		
        // Products 
        implProduct.setParentImplementedProduct(io_parentImplProduct);
        

		/*
		* set all the items ImplementedReferenceRelation (data located on the connection in ol)
		*/	
		
		boolean returnConnectionFlag = OmHooks.returnConnectionsHook();
		
		// Reference relations are built only when the hook allows it. The relation-type hook then
		// picks associations where this item is dominant, where it is subordinate, or both.
		if (returnConnectionFlag){
			
			List subAssociations = new ArrayList();
			List subAssociationsForAssociatedRelations = new ArrayList();
			
			OmHooks.RelationsType relationTypeFlag = OmHooks.returnRelationsTypeHook();
			
			// Only RE associations are read, filtered by the CO catalog-item type held in
			// componentType.
			if ( relationTypeFlag.equals(OmHooks.RelationsType.BOTH) || relationTypeFlag.equals(OmHooks.RelationsType.DEPENDENT) )
				 subAssociations = i_item.getAssociations(true,EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),new TypedList(RoleTP.Role.class),componentType,null,null);
	        if ( relationTypeFlag.equals(OmHooks.RelationsType.BOTH) || relationTypeFlag.equals(OmHooks.RelationsType.ASSOCIATED) )
	        	 subAssociationsForAssociatedRelations = i_item.getAssociations(false,EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),new TypedList(RoleTP.Role.class),componentType,null,null);
	        
	        List<ImplementedReferenceRelation> implementedRefRelations = new ArrayList<ImplementedReferenceRelation>();
	        // When existing relations are not wanted, only associations made by the same order
	        // action as this item's main item are kept. Associations whose other side does not
	        // resolve are skipped in both loops.
	        boolean returnExistingRelations = OmHooks.returnExistingRelationsHook();
	        
	        
	        Iterator subAssociationIterator = subAssociations.iterator();
	        while(subAssociationIterator.hasNext()){
	        	ApAssociation association = (ApAssociation)subAssociationIterator.next();
	        	if (association.getSubordinateItem()!=null &&
	        			(returnExistingRelations ||
	        			    ( !returnExistingRelations && association.getOrderActionVal() == i_item.getMainItemVal().getOrderActionVal() ) 
	        			)
	        	)	
	        		implementedRefRelations.addAll(buildImplementedReferenceRelationForOrderSummary(association, i_item, Boolean.valueOf(true), i_orderAction));
	        }
	        
	        Iterator associatedRelationIterator = subAssociationsForAssociatedRelations.iterator();
	        while(associatedRelationIterator.hasNext()){
	        	ApAssociation association = (ApAssociation)associatedRelationIterator.next();
	        	if (association.getDominantItem()!=null &&  
	        			(returnExistingRelations ||
	        			    ( !returnExistingRelations && association.getOrderActionVal() == i_item.getMainItemVal().getOrderActionVal() ) 
	        			)
	        	)	 
	        		implementedRefRelations.addAll(buildImplementedReferenceRelationForOrderSummary(association, i_item, Boolean.valueOf(false), i_orderAction));
	        }
	        
	        
	        if (implementedRefRelations.size()>0)
	        	implProduct.setImplementedReferenceRelations(implementedRefRelations.toArray(new ImplementedReferenceRelation[0]));
		}
					
        /*
        * create Implemented products and charges
        */
        List subItems = i_item.getSubordinates(associationTypeCN, Collections.EMPTY_LIST, catalogItemTypes, null, null);	
        
        // Filtering has to happen before the loop. Otherwise charge codes and CE items of other
        // order actions would add their charges to this summary.
        sortAndFilterItems(subItems, i_orderAction);
        
        // For a cancelled order action, add the component's one-time charges that are not linked to an existing charge code
        if (i_orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC && i_component!=null) {
        	// Charge infos of the component are grouped by catalog ID. A group is dropped when its
        	// first entry is tied to a charge code that the item holds for this order action and
        	// that has the same catalog ID, so only charges with no matching AP charge code
        	// remain, each marked AD. Example: group X tied to a present charge code and group Y
        	// tied to none leave only Y.
        	Map<String, List<ChargeInfo>>chargeInfoMap = pcm.mapChargeInfos(i_component.getChargeInfo());
        	
        	List apChargeCodes = i_item.getService_Pricing().getChargesByOA(i_orderAction.getOrderUnitIdVal(), false);
        	Iterator itrCC = apChargeCodes.iterator();
        	
        	while (itrCC.hasNext()) {
        		ApChargeCode chargeCode = (ApChargeCode) itrCC.next();
        		String apId = chargeCode.getAPId();
        		String catID = chargeCode.getCatalogItemIdVal();
        		
        		List<ChargeInfo> chList = chargeInfoMap.get(catID); 
     
        		if (chList!=null && !chList.isEmpty()){
        			String assocID = chList.get(0).getassociateItemId();
        			if (assocID!=null && assocID.equals(apId)) {
        				chargeInfoMap.remove(catID);
        			}
        		}
        	}
     
        	List<ImplementedOneTimeCharge> charges = pcm.createImplementedOneTimeCharges(chargeInfoMap);
        	if (charges!=null && charges.size()>0) {
        		for (ImplementedOneTimeCharge ocCharge : charges) {
        			Locale locale = IlSession.getSession().getLocale();
        			ocCharge.setAction( new ImplementedProductActionRVT(ItemActionTP.AD.getCode(), ItemActionTP.AD.getDecode(locale) ) );
        			implementedOneTimeCharges.add(ocCharge);	
        		}
        	}
		}
        
        // Child available products are indexed by available-product ID, and pricings by catalog
        // ID. Each subordinate can then find its catalog counterpart by relation ID or by catalog
        // item ID.
        if (availableProduct != null) {
	        mapAvailableProduct = createAvailableProductsMap(availableProduct.getChildAvailableProducts()); 
	        orderingCatalogPricings = availableProduct.getCatalogPricings();
	        
	        if (orderingCatalogPricings != null && orderingCatalogPricings.length > 0) {
	        	mapCatalogPP = createPPMap(orderingCatalogPricings);
	        }
        }

        Iterator itr = subItems.iterator();
        
        while (itr.hasNext()) {
        	ApItem subItem = (ApItem)itr.next();
        	if (subItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PP){
        		ApPricePlan apPricePlan = (ApPricePlan)subItem;
        		// The previous quoted plan is looked up even without a current component, so both
        		// branches below can record a previous recurring total.
        		implPricingRef = buildImplementedPricingRef(apPricePlan,i_orderAction);
        		
        		PricePlan prevPpDyn = getComponentSubPricePlan(i_prev_component, apPricePlan);
        		if(i_component !=null){
        		
        			PricePlan ppDyn   = getComponentSubPricePlan(i_component, apPricePlan);
        			// When a quoted component has no matching plan, a cancelled action gets
        			// explicit zero totals, and other statuses leave the totals unset.
        			if (ppDyn!=null){
        				initializePricePlanCharges(implPricingRef, i_orderAction, ppDyn, prevPpDyn);		       			
		       		}else{
		       			if (i_orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
		       				TotalPrices zeroTotals = pcm.getTotalPricesOfChargeList(null, null);
		       				implPricingRef.setTotalPrices(zeroTotals);
		       			}
		       		} 	
	        	}else{
	        		initializePricePlanCharges(implPricingRef, i_orderAction, apPricePlan, prevPpDyn);
	        	}
        		
        		// The pricing is attached only when a pricing map exists. A plan with no catalog
        		// pricing under its catalog ID gets null.
        		if (mapCatalogPP != null) {
        			catPP = mapCatalogPP.get(apPricePlan.getCatalogItemIdVal());	        			
        			implPricingRef.setCatalogPricing(catPP);
        		}
        		
        		implPricingReferences.add(implPricingRef);
        	}else if(subItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CC){
        		ApChargeCode apChargeCode = (ApChargeCode)subItem;        		      
        		implOneTimeCharge = buildImplementedOneTimeCharge(apChargeCode,i_orderAction);        		        		        		        		
        		
				// With a component, charges come from its charge infos tied to this charge code's
				// AP ID. The lookup returns null only when the component has no charge infos at
				// all, so an empty match still goes through initialization. Without a component,
				// charges come from the charge code's own infos for the order action.
				if(i_component!=null){
				   	List<ChargeInfo> chargeInfoListdyn = getChargeInfosOfApChargeCodeFromComponent(i_component, apChargeCode);
				    if (chargeInfoListdyn!=null){
				    	initializeChargeCodeCharges(implOneTimeCharge, null, apChargeCode,i_component);
		       		}else{
		       			if (i_orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
								implOneTimeCharge.setOriginalTotalCharges(0);
								implOneTimeCharge.setTotalCharges(0);
		       			}
		       		} 	
	        	}else{
	        		initializeChargeCodeCharges(implOneTimeCharge, i_orderAction, apChargeCode,null);
	        	}
        		
				implementedOneTimeCharges.add(implOneTimeCharge);
        	}else if (subItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.DP){
        		// A deposit is priced when the owning product is added, or when an active item
        		// goes through a change-ownership or re-establish action. For a product being
        		// removed or cancel-added, the deposit is parked in the shared map, unless it
        		// migrated or moved to another item, and the deposit service prices it later. A
        		// cancelled removal gets a CRM deposit without amounts.
        		ApDeposit apDeposit = (ApDeposit) subItem;
        		boolean isChangeOwnershipOrReestablishOA = OaNameGroup.getInstance().isChangeOwnershipOA(i_orderAction.getOrderTypeNameVal()) ||
        												   OaNameGroup.getInstance().isReestablishOA(i_orderAction.getOrderTypeNameVal());
        		boolean isActiveStatus = i_item.isActiveStatus(i_item.getItemStatusVal());
        		// The choice follows the owning product's action, not an action computed for the
        		// deposit item.
        		if (implProduct.getAction().getValueAsString().equals(ItemActionTP.AD.getCode()) ||
        			(isChangeOwnershipOrReestablishOA && isActiveStatus))       			 
        		{         			 
        			calculatedDeposit = buildCalculatedDeposit(apDeposit,i_orderAction, totalComponentDepositAmount);
        		} else if (implProduct.getAction().getValueAsString().equals(ItemActionTP.RM.getCode()) ||
        				   implProduct.getAction().getValueAsString().equals(ItemActionTP.CAD.getCode())) {
        				
        			if ( (apDeposit.getService_Migrate().getMIGRATED_TO_ITEMVal() == null) && apDeposit.getService_Move().getMovedToItemVal() == null ) {		
	        			CollectDeposits collectDeposits = new CollectDeposits(implProduct, apDeposit);
	        			// Keyed by the deposit's external ID, so a second deposit with the same ID
	        			// replaces the first in the map.
	        			input.getCollectDepositsMap().put(apDeposit.getcalculatedDeposit().getexternalID(), collectDeposits);
        			}
        		}
        		else if (implProduct.getAction().getValueAsString().equals(ItemActionTP.CRM.getCode())) {        			 
        			calculatedDeposit = buildCalculatedDepositForCRM(apDeposit);
        		}
        		if (calculatedDeposit != null) {
        			calculatedDeposits.add(calculatedDeposit);
        		}	
        	}else if (subItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO) {        		        		
        		/* retrieve component and Previous component that is associated with the subItem */
        		Component subDyn  = getComponentSubComponent(i_component, subItem);
        		Component prevSubDyn  = getComponentSubComponent(i_prev_component, subItem);
        		// The shared input is repointed to the child before recursing. The parent's loop
        		// keeps working because it reads its own item and components from locals taken at
        		// entry.
        		input.setApItem(subItem);
        		input.setParentImplProduct(implProduct);
        		input.setComponent(subDyn);
        		input.setprevComponent(prevSubDyn);
        		// A child with no entry under its relation ID gets null, and its own descendants
        		// then get no available product either. When this product has no tree, the input
        		// keeps null for its children.
        		if (mapAvailableProduct != null) {
        			input.setAvailableProduct(mapAvailableProduct.get(subItem.getRelationIdVal()));
        		}
        		childImplProduct = buildImplementedProduct(input);
        		if (childImplProduct != null) {
        			implementedProductChilds.add(childImplProduct);
        		}
        	}        	        	
        }
        
        if (calculatedDeposits.size() > 0) {
        	implProduct.setCalculatedDeposits(calculatedDeposits.toArray(new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit[calculatedDeposits.size()]));
        	implProduct.setTotalDepositAmount(totalComponentDepositAmount);
        	// Only priced deposits add to the component total, which is rolled up once into the
        	// order action deposit total held by the input.
        	addTotalDeposit(input, totalComponentDepositAmount);
        }
        
        implProduct.setChildImplementedProducts(implementedProductChilds.toArray(new ImplementedProduct[implementedProductChilds.size()]));
        // When pricing is not retrieved, these arrays are not set here, and the totals step below
        // sees no charges from this method.
        if (retrievePricing) {
        	implProduct.setImplementedPricings(implPricingReferences.toArray(new ImplementedPricingReference[implPricingReferences.size()]));
        	implProduct.setImplementedOneTimeCharges(implementedOneTimeCharges.toArray(new ImplementedOneTimeCharge[implementedOneTimeCharges.size()]));
        }
        
        // A product's TotalPrices covers only its own pricings and charges, not its children.
        // Visible children already added their sums to the grand total during recursion, so each
        // visible product is counted once. Invisible products add nothing and keep no TotalPrices
        // from this step.
        if (implProduct.isVisible()) {
        	calculateImplProdTotalPrices(implProduct, input.getGrandTotal());	
        }
          
		return implProduct;
	
	} 
		
	
	/**
	 * Keys child available products by available-product ID, which buildImplementedProduct looks
	 * up with each item's relation ID. A later duplicate ID replaces an earlier one.
	 */
	private Map<String, AvailableProduct> createAvailableProductsMap(
			AvailableProduct[] i_availableProducts) {
		Map<String, AvailableProduct> mapAvailableProducts = null;
		String relationId = null;
		mapAvailableProducts = new HashMap<String, AvailableProduct>();

        
		for(AvailableProduct itr_AvaliableProduct: i_availableProducts) {
			relationId= itr_AvaliableProduct.getAvailableProductID();
			mapAvailableProducts.put(relationId, itr_AvaliableProduct);
		}
		
		return mapAvailableProducts;
	}
	
	/**
	 * Keys pricings by the catalog ID extracted from their pricing ID, so they match ApPricePlan
	 * catalog item IDs. Duplicates keep the last pricing.
	 */
	private Map<String, OrderingCatalogPricing> createPPMap(
			OrderingCatalogPricing[] orderingCatalogPricings) {
		Map<String, OrderingCatalogPricing> mapCatalogPP = null;
		String catalogPPKey = null;

		mapCatalogPP = new HashMap<String, OrderingCatalogPricing>();
		for (OrderingCatalogPricing itr_catalogPP : orderingCatalogPricings) {
			catalogPPKey = OPCEntityIDBaseAssist.getOPCCatalogID(itr_catalogPP.getCatalogPricingID());
			mapCatalogPP.put(catalogPPKey, itr_catalogPP);
		}
		
		return mapCatalogPP;
	}

	/**
	 * @param input
	 * @param totalComponentDepositAmount
	 */
	private void addTotalDeposit(BuildImplementedProductIO input, TotalDepositAmount totalComponentDepositAmount) {
    	// Adds a component's actual and original deposit totals into the order-action total
    	// carried by the input, which createAndInitOrderActionSummary later sets on the top-level
    	// details. Example: a running 100/120 plus a component's 20/25 gives 120/145.
    	double totalAmount = input.getTotalDepositAmount().getActualTotalAmount();
		totalAmount += totalComponentDepositAmount.getActualTotalAmount();
		input.getTotalDepositAmount().setActualTotalAmount(totalAmount);
			
		totalAmount = input.getTotalDepositAmount().getOriginalTotalAmount();
		totalAmount += totalComponentDepositAmount.getOriginalTotalAmount();
		input.getTotalDepositAmount().setOriginalTotalAmount(totalAmount);
	}
	
    
    /**
     * Get Price Plan representation from Component by ApPricePlan
     * @param i_component
     * @param i_apPricePlan
     * @return
     */
    protected  PricePlan getComponentSubPricePlan(Component i_component, ApPricePlan i_apPricePlan) {    	
    	// Returns the first plan of the component whose AP ID equals the ApPricePlan's. It returns
    	// null when the component is null, has no plans, or has no matching plan.
    	PricePlan retVal = null;
    	if ((i_component != null) && (i_component.getPricePlan() != null)) {
       		Iterator itrpp  = i_component.getPricePlan().iterator();
       		while (itrpp.hasNext()) {
       			PricePlan ppDyn = (PricePlan)itrpp.next();
       			if(ppDyn.getapID().equals(i_apPricePlan.getAPId())){
       				retVal = ppDyn;
       				break;
       			}	            			
       		}        		
       	}	        		
    	return retVal;        				
    }	
    
    /**
     * Get Component by AP Item 
     * @param i_component
     * @param i_apItem
     * @return
     */
    protected  Component getComponentSubComponent(Component i_component, ApItem i_apItem) {    	
    	// Returns the first child component whose AP ID equals the item's. It returns null for a
    	// null component, for one with no children, or when nothing matches.
    	Component retVal = null;
    	if ((i_component != null) && (i_component.getComponent() != null)) {
       		Iterator itrCO = i_component.getComponent().iterator();
       		while (itrCO.hasNext()) {
       			Component coDyn = (Component)itrCO.next();
       			if(coDyn.getAPID().equals(i_apItem.getAPId())){
       				retVal = coDyn;
       				break;
       			}	            			
       		}        		
       	}	        		
    	return retVal;        				
    }    
    
    
    
    /**
     * Get Charge Info List of ApChargeCode from Component 
     * @param i_component
     * @param i_apChargeCode
     * @return
     */
    protected List<ChargeInfo> getChargeInfosOfApChargeCodeFromComponent(Component i_component, ApChargeCode i_apChargeCode) { 
    	// Returns null only when the component or its charge infos are null. Otherwise it returns
    	// a list, possibly empty, of the infos whose associate item ID equals the charge code's AP
    	// ID. The CC branch of buildImplementedProduct depends on this difference between null and
    	// empty.
    	List<ChargeInfo> chargeInfoList = null;
    	if ((i_component != null) && (i_component.getChargeInfo() != null)) {
    		chargeInfoList = new  ArrayList<ChargeInfo>();
    		Iterator itrCI = i_component.getChargeInfo().iterator();
       		while (itrCI.hasNext()) {
       			ChargeInfo ci = (ChargeInfo)itrCI.next();
       			if(i_apChargeCode.getAPId().equals(ci.getassociateItemId())){
       				chargeInfoList.add(ci);
       			}	            			
       		}        		
       	}	        		
    	return chargeInfoList;        				
    }
        
    
    
	/**
	 * Changes the list in place, so the list must be modifiable. Charge codes and CE items survive
	 * only when they belong to exactly this order-action object; afterwards every remaining item
	 * is sorted.
	 */
	public void sortAndFilterItems(List io_items, final OmOrderAction i_orderAction) {
		/*
		 * filter out all charge codes that are related to order actions other
		 * than the ones selected for the order summary or preview.
		 */
		Iterator itrItem = io_items.iterator();
		while (itrItem.hasNext()) {
			ApItem item = (ApItem) itrItem.next();
			if (item.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CC || item.getItemStatusVal() == APStatusTP.CE) {				
				// The comparison is by reference, so a different OmOrderAction object for the same
				// action still counts as another action.
				if (item.getOrderActionVal() == null || item.getOrderActionVal() != i_orderAction) {
					itrItem.remove();
				}
			}
		}

		// Ties on caption are broken by AP ID in descending order: when compareIDs reports o1 as
		// greater, o1 sorts first. Example: items with equal captions and IDs 5 and 3 come out as
		// 5, then 3.
		Collections.sort(io_items, new Comparator() {
			public int compare(Object o1, Object o2) {
				int sortOrder = Queryagent.compareItemsByCaption(((ApItem)o1).getCatalogItem(),((ApItem)o2).getCatalogItem());
				if(sortOrder  == 0){
					sortOrder = Utils.compareIDs(((ApItem)o1).getAPId(),((ApItem)o2).getAPId());
					if (sortOrder > 0){ //if ((ApItem)o1 was created later than (ApItem)o2)
						sortOrder = -1;
					}
					else 
						sortOrder = 1;
				}
				return sortOrder;						
			}
		}); // Sort by catalog item caption, then by AP ID
	}

	/**
	 * Sums the product's own one-time charges and pricing references into a new TotalPrices on the
	 * product. When a grand total is given, the same sums are added to it. Charges contribute only
	 * OC, original OC, discount, tax and override amounts, while pricings contribute every field,
	 * including RC, prorated and previous ones. Example: a charge of 10 and a pricing with OC 5
	 * and RC 20 give OC 15 and RC 20.
	 */
	public void  calculateImplProdTotalPrices(ImplementedProduct implProd, TotalPrices o_grandTotal) {
		TotalPrices impProdTotals = new TotalPrices();


		double totalImpProdOC = 0.0;
		double totalImpProdRC = 0.0;
		double totalImpProdPreviousRC = 0.0;
		double previousTaxTotalRC = 0.0;
		double originalTotalOC = 0.0;
		double discountTotalOC = 0.0;
		double discountTotalRC = 0.0;
		double taxTotalOC = 0.0;
		double taxTotalRC = 0.0;
		double overrideTotalOC = 0.0;
		double proratedTotalRC = 0.0;
		double proratedDiscountTotalRC = 0.0;
		double proratedTaxTotalRC = 0.0;
	
		
		ImplementedOneTimeCharge[] impOT = implProd.getImplementedOneTimeCharges();
		if (impOT != null) {
			for (int i=0; i<impOT.length; i++) {
				ImplementedOneTimeCharge chargeOC = impOT[i];
				totalImpProdOC += chargeOC.getTotalCharges();
				originalTotalOC += chargeOC.getOriginalTotalCharges();
				discountTotalOC += chargeOC.getDiscountTotalCharges();
				taxTotalOC += chargeOC.getTaxTotalCharges();
				overrideTotalOC += chargeOC.getOverrideTotalCharges();
			}
		}
		
		ImplementedPricingReference[] impPP = implProd.getImplementedPricings();	
		if (impPP != null) {
			for (int i=0; i<impPP.length; i++) {
				ImplementedPricingReference charge = impPP[i];
				totalImpProdRC += charge.getTotalPrices().getTotalRC();
				totalImpProdOC += charge.getTotalPrices().getTotalOC();
				discountTotalOC += charge.getTotalPrices().getDiscountTotalOC();
				discountTotalRC += charge.getTotalPrices().getDiscountTotalRC();
				taxTotalOC += charge.getTotalPrices().getTaxTotalOC();
				taxTotalRC += charge.getTotalPrices().getTaxTotalRC();
				
				overrideTotalOC += charge.getTotalPrices().getOverrideTotalOC();
				proratedTotalRC += charge.getTotalPrices().getProratedTotalRC();
				proratedDiscountTotalRC += charge.getTotalPrices().getProratedDiscountTotalRC();
				proratedTaxTotalRC += charge.getTotalPrices().getProratedTaxTotalRC();
				totalImpProdPreviousRC += charge.getTotalPrices().getPreviousTotalRC();
				previousTaxTotalRC += charge.getTotalPrices().getPreviousTaxTotalRC();
				originalTotalOC += charge.getTotalPrices().getOriginalTotalOC();
			}
		}			

		impProdTotals.setTotalOC(totalImpProdOC);
		impProdTotals.setTotalRC(totalImpProdRC);
		impProdTotals.setPreviousTotalRC(totalImpProdPreviousRC);
		impProdTotals.setPreviousTaxTotalRC(previousTaxTotalRC);
		impProdTotals.setOriginalTotalOC(originalTotalOC);
		impProdTotals.setDiscountTotalOC(discountTotalOC);
		impProdTotals.setDiscountTotalRC(discountTotalRC);
		impProdTotals.setTaxTotalOC(taxTotalOC);
		impProdTotals.setTaxTotalRC(taxTotalRC);
		impProdTotals.setOverrideTotalOC(overrideTotalOC);
		impProdTotals.setProratedTotalRC(proratedTotalRC);
		impProdTotals.setProratedDiscountTotalRC(proratedDiscountTotalRC);
		impProdTotals.setProratedTaxTotalRC(proratedTaxTotalRC);
		implProd.setTotalPrices(impProdTotals);
		
		if( o_grandTotal!=null )
		{
			o_grandTotal.setTotalOC(o_grandTotal.getTotalOC()+totalImpProdOC);
			o_grandTotal.setTotalRC(o_grandTotal.getTotalRC()+totalImpProdRC);
			o_grandTotal.setOriginalTotalOC(o_grandTotal.getOriginalTotalOC()+originalTotalOC);
			o_grandTotal.setDiscountTotalOC(o_grandTotal.getDiscountTotalOC()+discountTotalOC);
			o_grandTotal.setDiscountTotalRC(o_grandTotal.getDiscountTotalRC()+discountTotalRC);
			o_grandTotal.setTaxTotalOC(o_grandTotal.getTaxTotalOC()+taxTotalOC);
			o_grandTotal.setTaxTotalRC(o_grandTotal.getTaxTotalRC()+taxTotalRC);
			o_grandTotal.setOverrideTotalOC(o_grandTotal.getOverrideTotalOC()+overrideTotalOC);	
			o_grandTotal.setProratedTotalRC(o_grandTotal.getProratedTotalRC()+proratedTotalRC);
			o_grandTotal.setProratedDiscountTotalRC(o_grandTotal.getProratedDiscountTotalRC()+proratedDiscountTotalRC);
			o_grandTotal.setProratedTaxTotalRC(o_grandTotal.getProratedTaxTotalRC()+proratedTaxTotalRC);
			o_grandTotal.setPreviousTotalRC(o_grandTotal.getPreviousTotalRC()+totalImpProdPreviousRC);
			o_grandTotal.setPreviousTaxTotalRC(o_grandTotal.getPreviousTaxTotalRC()+previousTaxTotalRC);
		}
	}
	
	/**
	 * Builds the root-only details: a catalog product from a quoted product definition, the RC
	 * frequency, the order-action ID, the customer's currency, the creation and effective catalog
	 * versions, the quantity position, the activity one-time charges and the main payer. It adds
	 * the activity charges into io_grandTotal and then stores that same object as the details'
	 * TotalPrices, so later additions to the grand total also show there.
	 */
	public ImplementedTopLevelProductDetails buildImplTopLevelProduct(OmOrderAction i_orderAction, Component i_dynComponent, TotalPrices  io_grandTotal) {		
		ImplementedTopLevelProductDetails implTopLevel = new ImplementedTopLevelProductDetails();		
		ApPayerReference apPayerReference = null;
		MainPaymentDirection mainPaymentDirection = null;
		PostPaidChannelID postPaidChannelID = null;
		PrepaidAccountID prepaidAccountID = null;
		PayerPaymentCategoryTP.PayerPaymentCategory payerPaymentCategory = null;
		String ban = null;
		double productOTCharges = 0;
		double productOriginalTotalOC = 0;
		if (i_dynComponent != null && i_dynComponent instanceof DynamicProduct){
			DynamicProduct dynProduct = (DynamicProduct)i_dynComponent;
			if(dynProduct.getProductDefinition() != null)
			{
				OrderingCatalogProduct catalogProduct = new OrderingCatalogProduct();
				DataMapper.map(IlSession.getSession(), dynProduct.getProductDefinition(), catalogProduct);
				implTopLevel.setCatalogProduct(catalogProduct);
			}
		}		
		
		ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
		RecurringChargeFrequencyRVT rvt= new RecurringChargeFrequencyRVT(frequency.getCode(), frequency.getDecode(IlSession.getSession().getLocale()));
			
		
		implTopLevel.setTotalRCFrequency(rvt);
			
		OrderActionID oaID = new OrderActionID();
		DataMapper.map(IlSession.getSession(), i_orderAction, oaID);
		implTopLevel.setOrderActionID(oaID);
		
		
		String  customerId        = i_orderAction.getCustomerIdVal();
		String  rootCustomerId    = i_orderAction.getorder().getrootCustomerIdVal();
		
		// When the action's customer is the root customer, null is passed as the root ID to the
		// customer lookup.
		if(customerId.equals(rootCustomerId)){
			rootCustomerId         = null;
		}
		
		MlCustomer customer           = MlCustomer.GetCustomerByIDs(customerId ,rootCustomerId, null, null);
		
		String currencyCode = customer.getCurrencyVal();
		
		Currency curr = new Currency(currencyCode);
		
		implTopLevel.setCurrency(curr);
		
		int effectedPCver = i_orderAction.getAPITEM_RELVal().getEffectivePCVerVal();			
		implTopLevel.setCreationCatalogVersion(String.valueOf(effectedPCver));

			
		// The creation version comes from the item, and the effective version from VersionManager.
		String catVerID = String.valueOf(VersionManager.ms_PcVersionId); 
		implTopLevel.setEffectiveCatalogVersion(catVerID);
			

		ErrorCodeHolder statH = new ErrorCodeHolder();
		// The sequence stays 1 unless the action belongs to a quantity above 1. Example: one of
		// five instances reports quantity 5 and its own sequence number.
		int instanceQuan = ActivityServices.getQuantityIfOApartOfQuantity(i_orderAction, statH);
		implTopLevel.setInstancesQuantity(instanceQuan);
		
		int quantitySeq = 1;
		if (instanceQuan>1){
			quantitySeq = i_orderAction.getQuantitySequenceNumber();
		}
		implTopLevel.setSequenceInQuantity(quantitySeq);
		
		// Activity charges are added into the grand total only when one is given.
		// createAndInitOrderActionSummary adds them separately to the root product's own totals.
		initializeChargeCodeCharges(implTopLevel, i_orderAction, i_dynComponent);
		if (implTopLevel.getActivityOneTimeCharges() != null) {
			if (io_grandTotal!=null) {
				productOTCharges = io_grandTotal.getTotalOC() + implTopLevel.getActivityOneTimeCharges().getTotalCharges();
				productOriginalTotalOC = io_grandTotal.getOriginalTotalOC() + implTopLevel.getActivityOneTimeCharges().getOriginalTotalCharges();

				io_grandTotal.setTotalOC(productOTCharges);
				io_grandTotal.setOriginalTotalOC(productOriginalTotalOC);
				io_grandTotal.setDiscountTotalOC(io_grandTotal.getDiscountTotalOC()+implTopLevel.getActivityOneTimeCharges().getDiscountTotalCharges());
				io_grandTotal.setTaxTotalOC(io_grandTotal.getTaxTotalOC()+implTopLevel.getActivityOneTimeCharges().getTaxTotalCharges());				
				io_grandTotal.setOverrideTotalOC(io_grandTotal.getOverrideTotalOC()+implTopLevel.getActivityOneTimeCharges().getOverrideTotalCharges());
			}
		}
		implTopLevel.setTotalPrices(io_grandTotal);
		
		apPayerReference = i_orderAction.getAPITEM_RELVal().getMainPayer();
		
		if (apPayerReference != null) {
			mainPaymentDirection = new MainPaymentDirection();
			postPaidChannelID = new PostPaidChannelID();
			prepaidAccountID = new PrepaidAccountID();
			
			ban = apPayerReference.getBanVal();
			
			// Without a BAN, the channel and account IDs are still set but carry no billing master
			// ID.
			if (ban != null) {
				EntityIDBaseAssist.setBillingMasterId(postPaidChannelID, ban);
				EntityIDBaseAssist.setBillingMasterId(prepaidAccountID, ban);				
			}
			payerPaymentCategory = apPayerReference.getpaymentCategory();
			
			if(payerPaymentCategory != null)
			{
				mainPaymentDirection.setPaymentCategory(new PaymentCategory(payerPaymentCategory.getCode()));
			}
			
			mainPaymentDirection.setMainPostPaidChannelID(postPaidChannelID);
			mainPaymentDirection.setMainPrepaidAccountID(prepaidAccountID);
			mainPaymentDirection.setBillingArrangmentAlias(apPayerReference.getNameVal());			
			implTopLevel.setMainPaymentDirection(mainPaymentDirection);			
		}
		
		return implTopLevel;
	}		
	
	/** The method initializes the activity one-time charges of the ImplementedTopLevelProductDetails of an order unit,
	 * from the order action of the negotiatedProduct or from the dynamic component when one is given.
	 */	
	public void initializeChargeCodeCharges(ImplementedTopLevelProductDetails io_implTopLevelProduct, NegotiatedProduct i_negProduct, Component i_dynComponent) {
		// Collects only one-time charges. Without a component, they come from the root item's
		// charge infos for the target action, summing actual, original, override, discount and tax
		// amounts, including taxes on discounts. With a component, they come from its charge infos
		// that ExternalQuotationServices marks as context charges. Example: actual 50, original
		// 60, one discount of 5 taxed 1 and an own tax of 4 give totals 50 and 60, discount 5 and
		// tax 5.
		ArrayList<ChargeEntityType> chargeEntityTypes = new ArrayList<ChargeEntityType>();
		OmOrderAction orderAction = i_negProduct.getTargetOrderAction();
		double oneTimeCharges = 0;
		double discountTotalCharges = 0;
		double overrideTotalCharges = 0;
		double taxTotalCharges = 0;
		Double actualPrice = null;
		ChargeEntityType chargeEntityType = null;
		ActivityOneTimeChargesInformation activityOneTimeChargesInformation = null;
		double originalTotalCharges = 0;
		List<ApChargeInfo> apChargeInfoList = null;
		List<ChargeInfo> chargeInfoList = null;
		ChargeOverrideInformation chargeOverrideInformation = null;
		
		if (i_dynComponent == null) {
			apChargeInfoList = orderAction.getAPITEM_RELVal().getRelevantChargeInfosByOA(orderAction);
			
			for (ApChargeInfo chargeInfo : apChargeInfoList) {
				if (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime) {
					chargeEntityType = new ChargeEntityType();
					DataMapper.map(IlSession.getSession(), chargeInfo, chargeEntityType);
					chargeEntityTypes.add(chargeEntityType);
					actualPrice = chargeInfo.getActualPriceVal();
					overrideTotalCharges += chargeInfo.getOverrideAmountVal();
					if (chargeInfo.getDiscountsVal() != null) {
						for (ApDiscountInfo discount : chargeInfo.getDiscountsVal()) {
							discountTotalCharges += discount.getDiscountAmountVal();
							if (discount.getAllTaxes() != null) {
								for (ApTaxInfo tax : discount.getAllTaxes()) {
									taxTotalCharges += tax.getTaxAmountVal();
								}
							} 
						}
					}
					if (chargeInfo.getAllTaxes() != null) {
						for (ApTaxInfo tax : chargeInfo.getAllTaxes()) {
							taxTotalCharges += tax.getTaxAmountVal();
						}
					}
					if (chargeInfo.getOriginalPriceVal() != null) {
						originalTotalCharges += chargeInfo.getOriginalPriceVal();
					}
					if (actualPrice != null) {
						oneTimeCharges += actualPrice;
					}
				}
			}
		} else {
			if (i_dynComponent.getChargeInfo() != null) {
				 chargeInfoList = (List<ChargeInfo>)i_dynComponent.getChargeInfo(); 
					Iterator itr = chargeInfoList.iterator();
	    			while (itr.hasNext()) {
	    				ChargeInfo ci = (ChargeInfo)itr.next();
	    				if (ExternalQuotationServices.isContextChargeInfo(ci) && ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
							chargeEntityType = new ChargeEntityType();
							DataMapper.map(IlSession.getSession(), ci, chargeEntityType);
							chargeEntityTypes.add(chargeEntityType);
							originalTotalCharges += ci.getoriginalPriceAsDouble();
							oneTimeCharges += ci.getactualPriceAsDouble();
							overrideTotalCharges += ci.getoverrideAmountAsDouble();
	    					if (ci.getDiscountInfo()  != null) {
	    						for (Iterator iterator = ci.getDiscountInfo().iterator(); iterator.hasNext();) {
	    							DiscountInfo discInfo = (DiscountInfo)iterator.next();
	    							discountTotalCharges += discInfo.getdiscountAmountAsDouble();
	    							if (discInfo.getTaxInfo() != null) {
	    								for (Iterator iterator2 = discInfo.getTaxInfo().iterator(); iterator2.hasNext();) {
	    									taxTotalCharges += ((TaxInfo)iterator2.next()).gettaxAmountAsDouble();
	    	    						}
	    							}
								}
	    					}
	    					if (ci.getTaxInfo() != null) {
	    						for (Iterator iterator = ci.getTaxInfo().iterator(); iterator.hasNext();) {
									taxTotalCharges += ((TaxInfo)iterator.next()).gettaxAmountAsDouble();
	    						}
	    					}
	    				}
	    			}  
			}
		}
		
		Locale locale = IlSession.getSession().getLocale();
		
		activityOneTimeChargesInformation = new ActivityOneTimeChargesInformation();
		
		// The activity name comes from the first source available: the negotiated product's action
		// type, then the action's parent relation unless it is NA, then CA for a TC action, then
		// the action type. With none of these it stays unset.
		if (i_negProduct.getActionType() != null) {
			activityOneTimeChargesInformation.setContextActivityName(i_negProduct.getActionType().getDecode(locale));
		} else if (orderAction.getParentRelationVal() != null && orderAction.getParentRelationVal() != OrderActionParentRelationTP.NA) {
			activityOneTimeChargesInformation.setContextActivityName(orderAction.getParentRelationVal().getDecode(locale));
		} else if (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
			activityOneTimeChargesInformation.setContextActivityName(OrderActionParentRelationTP.CA.getDecode(locale));
		} else if (orderAction.getOrderTypeNameVal() != null) {
			activityOneTimeChargesInformation.setContextActivityName(orderAction.getOrderTypeNameVal().getDecode(locale));
		}
		
		activityOneTimeChargesInformation.setOriginalTotalCharges(originalTotalCharges);
		activityOneTimeChargesInformation.setActivityOneTimeCharges(chargeEntityTypes.toArray(new ChargeEntityType[chargeEntityTypes.size()]));
		activityOneTimeChargesInformation.setAction(new ImplementedProductActionRVT(ItemActionTP.AD.getCode(), ItemActionTP.AD.getDecode(locale) ) );		
		activityOneTimeChargesInformation.setTotalCharges(oneTimeCharges);
		activityOneTimeChargesInformation.setDiscountTotalCharges(discountTotalCharges);
		activityOneTimeChargesInformation.setTaxTotalCharges(taxTotalCharges);
		activityOneTimeChargesInformation.setOverrideTotalCharges(overrideTotalCharges);
		
		// Override info comes from whichever list was read. With a component whose charge infos
		// are null, both lists stay null and no override info is set.
		if (apChargeInfoList == null && chargeInfoList != null) {
			chargeOverrideInformation = buildOneTimeChargesOverrideInformationByChargeInfo(chargeInfoList);
		} else if (chargeInfoList == null && apChargeInfoList != null) {
			chargeOverrideInformation = buildOneTimeChargesOverrideInformationByApChargeInfo(apChargeInfoList);
		}
		
		activityOneTimeChargesInformation.setActivityOneTimeChargeInformation(chargeOverrideInformation);
		
		io_implTopLevelProduct.setActivityOneTimeCharges(activityOneTimeChargesInformation);
	}

	/** The method initializes the activity one-time charges of the ImplementedTopLevelProductDetails of an order unit,
	 * from the given orderAction or from the dynamic component when one is given.
	 */
	public void initializeChargeCodeCharges(ImplementedTopLevelProductDetails io_implTopLevelProduct, OmOrderAction i_orderAction, Component i_dynComponent) {
		// Wraps the action in a NegotiatedProduct with no action type, so the activity name is
		// taken from the action itself.
		NegotiatedProduct negProduct = new NegotiatedProduct();
		negProduct.setTargetOrderAction(i_orderAction);
		initializeChargeCodeCharges(io_implTopLevelProduct, negProduct, i_dynComponent);
	}

		
	/**
	 * Calculate the implemented product items Action 
	 * 
	 * @param i_item - AP item
	 * @param i_orderAction - Order Action
	 * @return ImplementedProductActionRVT - calculated Action of the object as RVT
	 */	
	public ImplementedProductActionRVT calculateImpProductAction(ApItem i_item, OmOrderAction i_orderAction){				
		// The action is first taken from the order-action type (cease, suspend, re-establish,
		// resume, or their cancel forms when the action is in TC status). For other types it comes
		// from the item. In a cancelled action, a first version created by that action is CAD and
		// later versions fall back to their status. Otherwise a writable first version is AD, or
		// SU when suspended, and other writable items fall back to their status. Anything still
		// undecided becomes NONE.
		Locale locale = IlSession.getSession().getLocale();						
		ImplementedProductActionRVT implementedProductActionRVT = null;	
		ItemActionTP.ItemAction itemAction = null;
		boolean isCancelOA = false;
		ActionTypeTP.ActionType oaType = i_orderAction.getOrderTypeNameVal();
		boolean isCheckItemStatus = false;
		
			if(i_orderAction.getOrderActionStatusVal() ==  OrderActionStatusTP.TC){
				isCancelOA = true;
			}
		itemAction = impProductActionByOAType(oaType, isCancelOA);
		
		if(itemAction == null){
			if(isCancelOA){
				ErrorCodeHolder oStatusH  = new ErrorCodeHolder();
                // In a cancelled action, only items among the versions of that action are
                // considered. Other items stay NONE.
                ListSet originalOAcreatedItems = ApController.getAllVersions(i_orderAction, oStatusH);
                
                if(originalOAcreatedItems != null && !originalOAcreatedItems.isEmpty() && originalOAcreatedItems.contains(i_item)){
                	if(i_item.isFirstVersion()){
    	  				itemAction = ItemActionTP.CAD;	  				
    	  			}else{
    	  				isCheckItemStatus = true;
    	  			}
                }
			}else{
				if(i_item.isFirstVersion() && i_item.isWritable()){
					itemAction = i_item.getItemStatusVal() == APStatusTP.SU ? ItemActionTP.SU : ItemActionTP.AD ;					
	  			}else if(i_item.isWritable()){	  				
	  				isCheckItemStatus = true;
	  			}
			}
			if (isCheckItemStatus){
				itemAction = impProductActionByItemStatus(i_item, isCancelOA);
			}			
			if(itemAction == null){
				itemAction = ItemActionTP.NONE;
			}						
		}else{
					
			// For the RS action, writable CE items become RM, writable SU items become SU, other
			// writable items keep RS, and read-only items become NONE.
			if(itemAction == ItemActionTP.RS ){
				if(i_item.isWritable()){
					if(i_item.getItemStatusVal()== APStatusTP.CE){
						itemAction = ItemActionTP.RM;
					}else if(i_item.getItemStatusVal()== APStatusTP.SU){
						itemAction = ItemActionTP.SU;
					}
				}else{
					itemAction = ItemActionTP.NONE;
				}
			}				
			// SU drops to NONE when the item is already at its final status.
			if (itemAction == ItemActionTP.SU && i_item.getItemStatusVal() == i_item.getFinalStatusVal()){
  				itemAction = ItemActionTP.NONE;
  			}				
			// Under re-establish, an item that is still suspended shows SU instead of UP.
			if(OaNameGroup.getInstance().isReestablishOA(oaType) && itemAction == ItemActionTP.UP){
				itemAction = i_item.getItemStatusVal() == APStatusTP.SU ? ItemActionTP.SU : itemAction;
			}
		}
				
		implementedProductActionRVT = new ImplementedProductActionRVT(itemAction.getCode(), itemAction.getDecode(locale) );
				
		return implementedProductActionRVT;		
	}

	/**
	 * Maps the action-type group to an item action, using the cancel variant for a cancellation.
	 * It returns null for any other type, and callers then apply item-level rules. Groups are
	 * checked in the order cease, suspend, re-establish, resume, so a type in several groups gets
	 * the first match.
	 */
	public ItemActionTP.ItemAction impProductActionByOAType(
			ActionTypeTP.ActionType i_oaType, boolean i_isCancelOA) {
		ItemActionTP.ItemAction itemAction = null;
		if(OaNameGroup.getInstance().isCeaseOA(i_oaType)){
			if(i_isCancelOA){
				itemAction = ItemActionTP.CRM;
			}else{
				itemAction = ItemActionTP.RM;
			}
		}else if(OaNameGroup.getInstance().isSuspendOA(i_oaType)){
			if(i_isCancelOA){
				itemAction = ItemActionTP.CSU;
			}else{
				itemAction = ItemActionTP.SU;
			}
		}else if(OaNameGroup.getInstance().isReestablishOA(i_oaType)){
			if(i_isCancelOA){
				itemAction = ItemActionTP.CUP;
			}else{
				itemAction = ItemActionTP.UP;
			}				
		}else if(OaNameGroup.getInstance().isResumeOA(i_oaType)){
			if(i_isCancelOA){
				itemAction = ItemActionTP.CRS;
			}else{
				itemAction = ItemActionTP.RS;
			}			
		}
		return itemAction;
	}

	/**
	 * Read-only items are NONE. Writable AC or SU items are UP (CUP on cancel), CE items are RM
	 * (CRM), and a later version under an amended PR action is AD (CAD). Anything else is NONE.
	 */
	public ItemActionTP.ItemAction impProductActionByItemStatus(ApItem i_item,
			boolean i_isCancelOA) {
		ItemActionTP.ItemAction itemAction = ItemActionTP.NONE;
		
 		if (i_item.isWritable()){
 			//active,suspended 			
 			if(i_item.getItemStatusVal() == APStatusTP.AC || i_item.getItemStatusVal() == APStatusTP.SU){
 				if (i_isCancelOA){
 					itemAction = ItemActionTP.CUP;
 				}else{ 					
 					itemAction = ItemActionTP.UP;
 				}
 			}else if (i_item.getItemStatusVal() == APStatusTP.CE){ 				
 				if (i_isCancelOA){
 					itemAction = ItemActionTP.CRM;
 				}else{
 					itemAction = ItemActionTP.RM;
 				}
  	  		}else if(!i_item.isFirstVersion() && i_item.getOrderActionIsAmend() && i_item.getOrderActionType() == ActionTypeTP.PR){
 				if(i_isCancelOA){
 					itemAction = ItemActionTP.CAD;
 				}else{
 					itemAction = ItemActionTP.AD;
 				}
 	  		}
 		}
 		return itemAction;
	}
	
	/**
	 * Fills only the assigned ID, the name and the RC frequency. initializeImplementedOffers sets
	 * the totals later.
	 */
	public ImplementedOffer buildImplementedOffer (ApOffer i_offer) {
		IlSession session = IlSession.getSession();
		ImplementedOffer implementedOffer = new ImplementedOffer();
		
		AssignedOfferID apID = new AssignedOfferID();
		EntityIDBaseAssist.setOMSMasterId(apID, i_offer.getAPId());
		implementedOffer.setAssignedOfferID(apID);
		
		ProductOfferDefinition productOfferDefinition = (ProductOfferDefinition)i_offer.getCatalogItem();
		
		String offerName = productOfferDefinition.getNameForGUIVal();	
		String offerID = productOfferDefinition.getcId();
		
		OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID, offerName);
		implementedOffer.setName(nameRVT);

		ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
		RecurringChargeFrequencyRVT rvt= new RecurringChargeFrequencyRVT(frequency.getCode(), frequency.getDecode(session.getLocale()));
		implementedOffer.setTotalRCFrequency(rvt);
		
		return implementedOffer;
	}
	
	/**
	 * Sets only the name, with no assigned ID or totals, for a catalog offer given without an
	 * ApOffer.
	 */
	public ImplementedOffer buildImplementedOfferForPCOfferDefinition (ProductOfferDefinition pcOffer) {
		ImplementedOffer implementedOffer = new ImplementedOffer();
		
		
		ProductOfferDefinition productOfferDefinition = pcOffer;
		
		String offerName = productOfferDefinition.getNameForGUIVal();	
		String offerID = productOfferDefinition.getcId();
		
		OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID, offerName);
		implementedOffer.setName(nameRVT);
		
		return implementedOffer;
	}

	
	/**
	 * The action is computed from the charge-code item itself, so it can differ from its product's
	 * action. initializeChargeCodeCharges fills in the amounts.
	 */
	public ImplementedOneTimeCharge buildImplementedOneTimeCharge(ApChargeCode i_chargeCode, OmOrderAction i_orderAction) {		
		ImplementedOneTimeCharge impOneTimeCharge       = new ImplementedOneTimeCharge();																	
				
		String chargeCodeName = i_chargeCode.getCatalogItem().getNameForGUIVal();
		String chargeCodeID = i_chargeCode.getCatalogItem().getcId();
		
		OrderingCatalogOneTimeChargeNameRVT nameRVT = new OrderingCatalogOneTimeChargeNameRVT(chargeCodeID, chargeCodeName);
		impOneTimeCharge.setName(nameRVT);
		
		impOneTimeCharge.setAction(calculateImpProductAction(i_chargeCode, i_orderAction));				
		
		return impOneTimeCharge;
	}
	
	/**
	 * Uses only the first charge info for the action. It returns null when there is none or when
	 * its original price is not above 0, so such deposits are neither listed nor totalled.
	 * Otherwise the deposit gets the AD action and override info, and its original and actual
	 * prices are added to the component total. Example: original 200 and actual 150 add 200 and
	 * 150.
	 */
	protected com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit buildCalculatedDeposit(ApDeposit i_apDeposit, OmOrderAction i_orderAction, TotalDepositAmount o_totalDepositAmount) {
		com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculatedDeposit = null;
		List chargeInfos = null;
    	ChargeOverrideInformation chargeOverrideInformation = null;
		
    	chargeInfos = i_apDeposit.getRelevantChargeInfosByOA(i_orderAction);
    	
    	if (chargeInfos != null && !chargeInfos.isEmpty()){
    		ApChargeInfo  ci = (ApChargeInfo)chargeInfos.get(0);
    		
	    	if (ci != null && ci.getOriginalPriceVal() > 0){
		       	calculatedDeposit = new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit();
	    		
		       	setCalculatedDepositFromApDeposit(i_apDeposit, calculatedDeposit);
		       	
	    		{
		    		chargeOverrideInformation = buildOneTimeChargesOverrideInformation(ci.getAllowedOverrideTypeVal(), ci.getOverrideAmountTypeVal(), ci.getOverrideReasonVal(), 
		    																		   ci.getOverrideReasonFreeTextVal(), ci.getOverrideAmountVal());
		    		calculatedDeposit.setOverrideInformation(chargeOverrideInformation);
	    		}
	    		
	    		Locale locale = IlSession.getSession().getLocale();
	    		
	    		calculatedDeposit.setAction(new CalculatedDepositActionRVT(CalculatedDepositActionTP.AD.getCode(), CalculatedDepositActionTP.AD.getDecode(locale)));
	    		calculatedDeposit.setOriginalAmount( ci.getOriginalPriceVal());
	    		
		    	double originalAmount = o_totalDepositAmount.getOriginalTotalAmount() + ci.getOriginalPriceVal();
		    	o_totalDepositAmount.setOriginalTotalAmount(originalAmount);
		    	
		    	double actualAmount = o_totalDepositAmount.getActualTotalAmount() + ci.getActualPriceVal();
		    	o_totalDepositAmount.setActualTotalAmount(actualAmount);
			}	    
    	}
    	
		return calculatedDeposit;		
	}
	
	/**
	 * Copies the description in the session's language, the ID and the name from the deposit and
	 * its catalog item. No amounts or action are set.
	 */
	private void setCalculatedDepositFromApDeposit(ApDeposit i_apDeposit, com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculatedDeposit) {
		LanguageTP.Language contextLanguage = IlSession.getCorrectLanguage();	
		
    	calculatedDeposit.setDescription(i_apDeposit.getCatalogItem().getDescTextByPurposeAndLang(null, contextLanguage ));
    	calculatedDeposit.setID(i_apDeposit.getdepositID());
		calculatedDeposit.setName(i_apDeposit.getCatalogItem().getNameForGUIVal());
	}
	
	/**
	 * CRM deposits carry no amounts and add nothing to any total.
	 */
	protected com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit buildCalculatedDepositForCRM(ApDeposit i_apDeposit) {
		com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculatedDeposit = new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit();
		
		setCalculatedDepositFromApDeposit(i_apDeposit, calculatedDeposit);
		
		Locale locale = IlSession.getSession().getLocale();
		
		calculatedDeposit.setAction(new CalculatedDepositActionRVT(CalculatedDepositActionTP.CRM.getCode(), CalculatedDepositActionTP.CRM.getDecode(locale)));
		
		return calculatedDeposit;		
	}
	
	/**
	 * The one place where the deposit service is called, with null as its second argument. Being
	 * protected, it can be overridden by a subclass.
	 */
	protected List<RetrieveDepositResult> callRetrieveDepositService(List<CalculatedDeposit> calculatedDepositList) {
		return ArInterface.getArInstance().retrieveDepositService(calculatedDepositList,null);		
	}
	


	/**
	 * Create and build the implemented pricing reference of the AP price plan
	 * 
	 * @param i_pricePlan - AP price plan
	 * @return implemented pricing reference 
	 */	
	
	public ImplementedPricingReference buildImplementedPricingRef(ApPricePlan i_pricePlan, OmOrderAction i_orderAction) {
		// Sets the ID, the name, the quote-offer keys from the plan's billing ID and caption, and
		// the action computed for the plan item. initializePricePlanCharges sets the totals later.
		ImplementedPricingReference implPricingRef = new ImplementedPricingReference();								
		QuoteCustomerOffer quoteCustomerOffer = null;
				
		AssignedPricingReferenceID apID = new AssignedPricingReferenceID();
		EntityIDBaseAssist.setOMSMasterId(apID, i_pricePlan.getAPId());
		implPricingRef.setAssignedPricingID(apID);
		
		String pricePlanName = i_pricePlan.getCatalogItem().getNameForGUIVal();
		String pricePlanID = i_pricePlan.getCatalogItem().getcId();
		
		OrderingCatalogPricingReferenceNameRVT nameRVT = new OrderingCatalogPricingReferenceNameRVT(pricePlanID, pricePlanName);
		implPricingRef.setName(nameRVT);
				
		quoteCustomerOffer = createQuoteCustomerOffer(i_pricePlan);
		implPricingRef.setQuoteCustomerOffer(quoteCustomerOffer);
		
		implPricingRef.setAction(calculateImpProductAction(i_pricePlan, i_orderAction));
		
		return implPricingRef;
	}
	
	
	/**
	 * Totals come from the plan's charge infos for this action. Passing the quote offer makes
	 * getTotalPricesOfApChargeList fill its one-time and recurring lists as well. When a previous
	 * quoted plan exists, its RC total becomes the previous RC, and its own quote offer is
	 * attached.
	 */
	public void initializePricePlanCharges(ImplementedPricingReference i_implPricingRef, OmOrderAction i_orderAction, ApPricePlan i_pricePlan, PricePlan i_prev_pricePlan) {		
		TotalPrices totalPrices = getTotalPricesOfApChargeList(i_pricePlan.getRelevantChargeInfosByOA(i_orderAction), i_implPricingRef.getQuoteCustomerOffer());
		
		List<ApChargeInfo> apChargeInfoList = i_pricePlan.getRelevantChargeInfosByOA(i_orderAction);
        
		if(i_prev_pricePlan!=null){
			QuoteCustomerOffer		prevQuoteCustomerOffer	= createQuoteCustomerOffer(i_prev_pricePlan);	
			TotalPrices tp = ProductConfigurationMapper.getInstance().getTotalPricesOfChargeList(i_prev_pricePlan.getChargeInfo(), prevQuoteCustomerOffer);
		
			i_implPricingRef.setPreviousQuoteCustomerOffer(prevQuoteCustomerOffer);
			totalPrices.setPreviousTotalRC(tp.getTotalRC());
		}
		
		i_implPricingRef.setTotalPrices(totalPrices);

		ChargeOverrideInformation chargeOverrideInformation = buildOneTimeChargesOverrideInformationByApChargeInfo(apChargeInfoList);
		
		i_implPricingRef.setOneTimeChargesOverrideInformation(chargeOverrideInformation);
	}
	
	
	/**
	 * Same as the ApPricePlan version, but totals come from the quoted plan's charge infos.
	 * Override info comes from its first one-time charge.
	 */
	public void initializePricePlanCharges(ImplementedPricingReference i_implPricingRef, OmOrderAction i_orderAction, PricePlan i_pricePlan, PricePlan i_prev_pricePlan) {		
		
		TotalPrices totalPrices = ProductConfigurationMapper.getInstance().getTotalPricesOfChargeList(i_pricePlan.getChargeInfo(), i_implPricingRef.getQuoteCustomerOffer());
		List<ChargeInfo> chargeInfoList = (List<ChargeInfo>)i_pricePlan.getChargeInfo();
        
		if(i_prev_pricePlan!=null){
			QuoteCustomerOffer		prevQuoteCustomerOffer	= createQuoteCustomerOffer(i_prev_pricePlan);	
			TotalPrices tp = ProductConfigurationMapper.getInstance().getTotalPricesOfChargeList(i_prev_pricePlan.getChargeInfo(), prevQuoteCustomerOffer);
		
			i_implPricingRef.setPreviousQuoteCustomerOffer(prevQuoteCustomerOffer);
			totalPrices.setPreviousTotalRC(tp.getTotalRC());
		}
		
		i_implPricingRef.setTotalPrices(totalPrices);

		ChargeOverrideInformation chargeOverrideInformation = buildOneTimeChargesOverrideInformationByChargeInfo(chargeInfoList);
		
		i_implPricingRef.setOneTimeChargesOverrideInformation(chargeOverrideInformation);
	}
	
	/**
	 * Without a component, every charge info for the action is listed as a charge, but only
	 * one-time ones add to the totals. With a component, the infos tied to this charge code are
	 * totalled through a fresh quote offer, and its one-time list becomes the charges. Example: a
	 * one-time 30 (original 35) and a recurring 10 list both and total 30/35.
	 */
	public void initializeChargeCodeCharges(ImplementedOneTimeCharge i_implOneTimeCharge, OmOrderAction i_orderAction, ApChargeCode i_chargeCode, Component i_dynComponent) {
		TotalPrices totalPrices  = null;
		List chargeInfos = new ArrayList();
		ArrayList<ChargeEntityType> chargeEntityTypes = new ArrayList<ChargeEntityType>();
		double oneTimeCharges = 0;
		Double actualPrice = null;
		double originalTotalCharges = 0;
		List<ApChargeInfo> apChargeInfoList = null;
		List<ChargeInfo> chargeInfoListdyn = null;
		ChargeOverrideInformation chargeOverrideInformation = null;
		
		if (i_dynComponent == null){
			chargeInfos = i_chargeCode.getRelevantChargeInfosByOA(i_orderAction);
			
			apChargeInfoList = chargeInfos;
			Iterator itr = chargeInfos.iterator();
			
			while (itr.hasNext()) {
				ApChargeInfo chargeInfo = (ApChargeInfo)itr.next();
				ChargeEntityType chargeEntityType = new ChargeEntityType();
				DataMapper.map(IlSession.getSession(), chargeInfo, chargeEntityType);
				chargeEntityTypes.add(chargeEntityType);
				
	    		if(chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime){
	    			actualPrice = chargeInfo.getActualPriceVal();
	    			if (chargeInfo.getOriginalPriceVal() != null) {
	    				originalTotalCharges += chargeInfo.getOriginalPriceVal();
	    			}
	    			if (actualPrice != null) {
	    				oneTimeCharges += actualPrice;
	    			}
	    		}
	    	}
			i_implOneTimeCharge.setCharges(chargeEntityTypes.toArray(new ChargeEntityType[chargeEntityTypes.size()]));		
			i_implOneTimeCharge.setTotalCharges(oneTimeCharges);
			i_implOneTimeCharge.setOriginalTotalCharges(originalTotalCharges);
		} else {
			chargeInfoListdyn = getChargeInfosOfApChargeCodeFromComponent(i_dynComponent, i_chargeCode);
			QuoteCustomerOffer quoteCustomerOffer = new QuoteCustomerOffer();		
			totalPrices = ProductConfigurationMapper.getInstance().getTotalPricesOfChargeList(chargeInfoListdyn, quoteCustomerOffer);
			i_implOneTimeCharge.setCharges(quoteCustomerOffer.getOneTimeChargeList());
			i_implOneTimeCharge.setTotalCharges(totalPrices.getTotalOC());
			i_implOneTimeCharge.setOriginalTotalCharges(totalPrices.getOriginalTotalOC());
		}
		
		if (apChargeInfoList == null && chargeInfoListdyn != null) {
			chargeOverrideInformation = buildOneTimeChargesOverrideInformationByChargeInfo(chargeInfoListdyn);
		} else if (chargeInfoListdyn == null && apChargeInfoList != null) {
			chargeOverrideInformation = buildOneTimeChargesOverrideInformationByApChargeInfo(apChargeInfoList);
		}
		
		i_implOneTimeCharge.setOneTimeChargesOverrideInformation(chargeOverrideInformation);

	}	

	/**
	 * Builds the offer key from a billing ID parsed as an int and a catalog identifier: the
	 * caption for an ApPricePlan, and the code for anything else, which must then be a PricePlan.
	 * A null plan gives an empty offer, and a billing ID that is not a whole number makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public QuoteCustomerOffer createQuoteCustomerOffer(Object i_pricePlan){
		QuoteCustomerOffer quoteCustomerOffer = new QuoteCustomerOffer();
		
		if(i_pricePlan!=null){
			int intOfferInstance;
			String strOfferID;
			
			if(i_pricePlan instanceof ApPricePlan){
				ApPricePlan pricePlan = (ApPricePlan)i_pricePlan;
				// Find Billing Reference
				intOfferInstance = Integer.parseInt(pricePlan.getBillingIDVal());
				// Find catalog item caption
				strOfferID = pricePlan.getCatalogItem().getCaptionVal();
			}else{
				PricePlan pricePlan = (PricePlan)i_pricePlan;
				// Find Billing Reference
				intOfferInstance = Integer.parseInt(pricePlan.getbillingID());
				// Find catalog item code
				strOfferID = pricePlan.getCatalogItem().getcode();
			}
			
			OfferInstance offIns= new OfferInstance();
			offIns.setOfferInstance(intOfferInstance);				
			quoteCustomerOffer.setOfferInstanceID(offIns);
			
			OfferID offID = new OfferID();
			offID.setOfferID(strOfferID);
			quoteCustomerOffer.setOfferID(offID);
		}
		return quoteCustomerOffer;		
	}
	/**
	 * One-time charges add to OC and original OC. Recurring charges add to RC only when their
	 * frequency code matches the frequency used in totals, and any other charge is ignored. With a
	 * quote offer, the counted charges are also mapped into its one-time and recurring lists,
	 * replacing any lists it had. Example: one-time 12, recurring 20 at the totals frequency and
	 * recurring 100 at another give OC 12 and RC 20.
	 */
	public TotalPrices getTotalPricesOfApChargeList(Collection chargeInfoList, QuoteCustomerOffer io_quoteCustomerOffer){
		double totalOC = 0;
		double totalRC = 0;
		ChargeEntityType chargeEntityType = null;
		ExternalRecord externalRecord = null;
		ArrayList chargeEntityTypes_OC = new ArrayList();
		ArrayList externalRecord_RC = new ArrayList();
		String defaultFrequency = ActivityServices.getm_frequencyUsedInTotals().getCode();
		double originalTotalOC = 0;
		
    	Iterator it = chargeInfoList.iterator();
    	
    	while (it.hasNext()) {
    		ApChargeInfo ci = (ApChargeInfo)it.next();
    		double amount = ci.getActualPriceVal();
    		if (ci.getChargeTypeVal() == ChargeCodeTypeTP.OneTime){
    			if (ci.getOriginalPriceVal() != null) {    			
    				originalTotalOC += ci.getOriginalPriceVal();
				}
    			totalOC += amount;    			
    			if (io_quoteCustomerOffer != null) {
    				chargeEntityType = new ChargeEntityType();
	    			DataMapper.map(IlSession.getSession(), ci, chargeEntityType);
	    			chargeEntityTypes_OC.add(chargeEntityType);
    			}
    		}else  if ((ci.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) && (ci.getFrequencyVal().getCode().equals(defaultFrequency))){
     			totalRC += amount;
     			if (io_quoteCustomerOffer != null) {		     			
    	    		externalRecord = new ExternalRecord();
    	    		DataMapper.map(IlSession.getSession(), ci, externalRecord);
    	    		externalRecord_RC.add(externalRecord);
     			}
    		}
    	}  
    	
    	TotalPrices totalPrices = new TotalPrices();
    	totalPrices.setTotalOC(totalOC);
    	totalPrices.setTotalRC(totalRC);
    	totalPrices.setOriginalTotalOC(originalTotalOC);
    	
    	if (io_quoteCustomerOffer != null) {
	    	io_quoteCustomerOffer.setOneTimeChargeList((ChargeEntityType[])chargeEntityTypes_OC.toArray(new ChargeEntityType[chargeEntityTypes_OC.size()]));
	    	io_quoteCustomerOffer.setRecurringChargeList((ExternalRecord[])externalRecord_RC.toArray(new ExternalRecord[externalRecord_RC.size()]));
    	}
    	
		return totalPrices;
	}
	
	/**
	 * Keeps every attribute when invisible ones are requested, otherwise only those the display
	 * XML shows. Only the selected value of each attribute is mapped.
	 */
	public ImplementedAttribute[] buildImplementedAttributes(ApItem i_item, OmOrderAction i_orderAction, boolean i_retrieveInvisible){
		List attributeList = new ArrayList();
				
        Iterator it = i_item.getItemAttributeList().iterator();
        
        while (it.hasNext()) {
        	Apattribute itemAtr = (Apattribute)it.next();
        	if(i_retrieveInvisible || isVisibleObject(itemAtr,i_orderAction,itemAtr.getObjName())) {
        		ImplementedAttribute implAttr = createImplementedAttribute(itemAtr);
        		attributeList.add(implAttr);
        	}
        }
				
		return (ImplementedAttribute[])attributeList.toArray(new ImplementedAttribute[attributeList.size()]);
	}		
		
		/**
		 * Retrieves specific display XML of the given object by using the current activity
		 */
		public String getRelevantDispXML(Object i_object, OmOrderAction i_orderAction) {
			// Inside an activity tied to an order action, the action type and the step's logical
			// name select the display properties. Otherwise PCInitializer.activityNameForAPView is
			// used with no action type.
			String xmlStr = null;
			ActionTypeTP.ActionType actType = null;
			Base activity = (Base)IlSession.getSession().getActivityVal();
			String activityName = PCInitializer.activityNameForAPView;
			
			if (activity!=null && activity.getorderActionRef()!=null){		       
			   actType = i_orderAction.getOrderTypeNameVal();
			   OmsBpaStep step = (OmsBpaStep)activity.getStep();
			   activityName = step.getLogicalName();			   
			}
			
			DisplayPropertiesParams dispPropParam = ProductConfigurationServices.createSpecificDisplayPropertiesParams(actType, activityName);
			
			xmlStr = getRelevantDispXML(i_object , dispPropParam);
			
			return xmlStr;
		}
	
		/**
		 * Retrieves specific display XML of the given object by using the given display properties
		 */
		public String getRelevantDispXML(Object i_object,DisplayPropertiesParams displayPropertiesParams) {
			
			// The object has to implement DisplayInfo; otherwise the cast throws
			// ClassCastException.
			return ((DisplayInfo)i_object).getRelevantDispXML(displayPropertiesParams);
		}
	
		
		/**
		 * The UNKNOWN marker and null both become a null selected value, and any other value is
		 * kept as its string form.
		 */
		protected ImplementedAttribute createImplementedAttribute(Apattribute i_itemAtr) {
			ImplementedAttribute implAttr = new ImplementedAttribute();
			String code = Utils.strCast(i_itemAtr.getValue());						
						
			if(code != null && !code.equals(UNKNOWN)){
				implAttr.setSelectedValue(code);
			}else{
				implAttr.setSelectedValue(null);
			}
		
			return implAttr;
		}
		
		/**
		 * Check if the object is visible
		 */
		public boolean isVisibleObject(Object i_object, OmOrderAction i_orderAction, String i_pk){
			// Visibility is worked out on each call from the display XML for the current activity
			// and the object's key. No result is cached.
			String xmlStr = getRelevantDispXML(i_object, i_orderAction);
			return isVisible(xmlStr, i_pk);
		}
		
		/**
		 * Check if the object is visible
		 */
		public boolean isVisible(String i_xmlStr,String i_pk){
			return DisplayViewServices.getInstance().isVisible(i_xmlStr, i_pk);
		}
		
		/**
		 * get default visibility for this object
		 * @return  default visibility
		 */
		public boolean getDefaultVisibility(){	
			return DisplayViewServices.getInstance().getDefaultVisibility();
		}		
	 
		/**
		 * Calculate the visibility rules of the object with the given PK.
		 * 
		 * @return true if rule returns true, false if returns false.
		 */
		public boolean calculateVisibilityRules(String i_pk){

			return DisplayViewServices.getInstance().calculateVisibilityRules(i_pk);

		}
		
		/** Create OrderUserActions rvt from  OmOrder
		 *  method should be called in only order summary activity 
		 * @param i_omsOrder
		 * @return
		 */
		public List getOrderUserActions(OmOrder i_omsOrder) {
		
			// Lists every order operation with an allowed flag, not only the allowed ones. Resume
			// negotiation is allowed for active or TC orders that are valid for negotiation, and
			// AM and WA are always listed as not allowed.
			List actionList = new ArrayList(); 
			
			boolean resumeNegotiationAllowed = false;
			if( ((i_omsOrder.isActive()) || (i_omsOrder.getOrderStatusVal()==OrderStatusTP.TC)) && i_omsOrder.isValidForNegotiation() )
				resumeNegotiationAllowed = true;
			
			
			actionList.add( populateAction( OrderOperationTP.RE , resumeNegotiationAllowed, false) );  
			actionList.add( populateAction( OrderOperationTP.CA , i_omsOrder.isCancelAllowd(), true) );
			actionList.add( populateAction( OrderOperationTP.CP , i_omsOrder.isCancelPartialAllowed(), true) );
			actionList.add( populateAction( OrderOperationTP.WC , i_omsOrder.isWithdrawCancelAllowed(), true) );
			actionList.add( populateAction( OrderOperationTP.DC , i_omsOrder.isDiscontinueAllowed(), true) );
			actionList.add( populateAction( OrderOperationTP.AM , false, false) );
			actionList.add( populateAction( OrderOperationTP.WA , false, false) );
			actionList.add( populateAction( OrderOperationTP.ED , i_omsOrder.isEditDetailsAllowed(), false) );					
			populateHandOverActions(i_omsOrder, actionList);

			
			return actionList;
		}


		/**
		 * With the new hand-over behavior, RO is added only when some sales channel accepts
		 * relinquishing, and it then carries those channels. Otherwise TO and RO are always added
		 * with the order's own flags.
		 */
		private void populateHandOverActions(OmOrder order, List actionList) {
			if(OmHooks.isHandOverOrderNewFunctionality()){
				actionList.add( populateAction(OrderOperationTP.TO, order.isTakeOverAllowedNew(), true));

				List<OmsalesChannelRef> salesChannels = OmsalesChannelRef.getSalesChannelValidValues();
				
				List<OmsalesChannelRef> relinquishAbleChannels = new ArrayList<OmsalesChannelRef>();
				for(OmsalesChannelRef targetChannel: salesChannels){
					if(order.isRelinquishAllowed(targetChannel)){
						relinquishAbleChannels.add(targetChannel);
					}
				}
				//if there are channels we can relinquish into--add in the action
				if(!relinquishAbleChannels.isEmpty()){
					OrderUserAction action = (OrderUserAction)populateAction( OrderOperationTP.RO, order.isRelinquishAllowed(), true);
					ArrayList<SalesChannelRVT> rvtArr = new ArrayList<SalesChannelRVT>();
					for(OmsalesChannelRef channel: relinquishAbleChannels){
						SalesChannelRVT rvt = CihOmsIntermediateFilter.OmsalesChannelRef2SalesChannelRVT(channel);
						rvtArr.add(rvt);
					}
					action.setRelinquishChannels(Arrays.copyOf(rvtArr.toArray(), rvtArr.size(), SalesChannelRVT[].class));
					actionList.add(action);
				}
			}else{
				actionList.add(populateAction(  OrderOperationTP.TO, order.isTakeOverAllowed(), true) );
				actionList.add(populateAction(  OrderOperationTP.RO, order.isRelinquishAllowed(), true) );
			}
		}

		
		/**
		 * Builds an order-level action named in the session locale, with the allowed and
		 * multipleAllowed flags stored as given.
		 */
		private Action populateAction(OrderOperationTP.OrderOperation orderOperation, boolean allowed ,boolean multipleAllowed) {
			OrderUserAction action = new OrderUserAction();
			action.setAction(new OrderUserActionRVT(orderOperation.getCode(), orderOperation.getDecode(IlSession.getSession().getLocale())));
			action.setAllowed( allowed );
			action.setMultipleAllowed(multipleAllowed);
			return action;					
		}

		
		/** Create OrderActionUserActions rvt from  OmOrderAction 
		 *  method should be called only in 
		 *  order summary activity when asking for more details 
		 * @param i_omsOrderAction
		 * @return
		 */
		public List getOrderActionUserActions(OmOrderAction i_omsOrderAction ) { 
			// The valid-actions string holds flags separated by ^. After the separators are
			// removed, each character position stands for one action, and only the positions
			// handled by the switch are reported, with '1' meaning allowed. Example: ^1^0^0^1^1
			// becomes 10011, which gives RE allowed, CA not allowed (position 2), AM allowed and
			// WA allowed. Positions beyond the string's length are simply not listed.
			String validActions = ""; 
			List actionList = new ArrayList();
		
			validActions = i_omsOrderAction.getValidActions();				
					
			if( validActions!=null && !"".equals(validActions)) {
				
				validActions = removeDelimeters(validActions);
					
					for( int i =0; i< validActions.length(); ++i) {
						
						switch (i) {
							case 0 : 									
										actionList.add( populateAction(OrderActionOperationTP.RE.getCode(),
												   					   OrderUnitValidAction.resumeCN.toString(), 
												   					   validActions.charAt(i) ) );										
																		break;
							case 2 :  
										actionList.add( populateAction(OrderActionOperationTP.CA.getCode(),
				   		                                               OrderUnitValidAction.cancelCN.toString(), 
				   		                                               validActions.charAt(i) ) );
																		break;
							case 3 :
										actionList.add( populateAction(OrderActionOperationTP.AM.getCode(),
				   		   		                                       OrderUnitValidAction.amendCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
							case 4 :
										actionList.add( populateAction(OrderActionOperationTP.WA.getCode(),
				   		   		                                       OrderUnitValidAction.withdrawAmendCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
							case 17:
										actionList.add( populateAction(OrderActionOperationTP.DC.getCode(),
				   		   		                                       OrderUnitValidAction.discontinueCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
							case 18:
										actionList.add( populateAction(OrderActionOperationTP.ED.getCode(),
				   		   		                                       OrderUnitValidAction.editableCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;								
							case 19:
										actionList.add( populateAction(OrderActionOperationTP.WC.getCode(),
				   		   		                                       OrderUnitValidAction.withdrawCancelCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
							case 20:
										actionList.add( populateAction(OrderActionOperationTP.CO.getCode(),
				   		   		                                       OrderUnitValidAction.cancelOfferCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
							case 24 :	
										actionList.add( populateAction(OrderActionOperationTP.CF.getCode(),
				   		   		                                       OrderUnitValidAction.cancelReplaceOfferCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
	
	
							case 25 :
										actionList.add( populateAction(OrderActionOperationTP.GO.getCode(),
				   		   		                                       OrderUnitValidAction.configureOfferCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
																		break;
							case 26:	
										actionList.add( populateAction(OrderActionOperationTP.AV.getCode(),
				   		   		                                       OrderUnitValidAction.changeAdvisorCN.toString(), 
				   		   		                                       validActions.charAt(i) ) );
							}							
								
					}									
				} 
					return actionList;
		 }
		
		/**
		 * Any character other than '1' means not allowed.
		 */
		private Action populateAction( String code, String name , char  bool) {
				OrderActionUserAction action = new OrderActionUserAction();
				action.setAction(new OrderActionUserActionRVT( code, name ) );
				if( bool =='1')
				  action.setAllowed(true);
				else
				  action.setAllowed(false);
				
				return action;
		}
		 /* Remove the dividers from the given  string
		  * @param actionsString
		  * @return String object
		*/
		 private String removeDelimeters(String actionsString){
			 // Joins the tokens between ^ signs, so empty tokens from repeated separators
			 // disappear. Example: a^^b becomes ab.
			 StringTokenizer strTokenizer = null;
			 String actionResult = "";
		     StringBuffer objNameBuf = new StringBuffer();
		     strTokenizer  =new StringTokenizer(actionsString,"^");
				
		     while (strTokenizer.hasMoreElements()) {
		      objNameBuf.append((String) strTokenizer.nextElement());
		     }
		     actionResult = objNameBuf.toString();
				
				return  actionResult;
			 }
		 
		 /**
		  * Only the first one-time charge in the list is considered. If its override types rule it
		  * out, null is returned even when a later charge would qualify.
		  */
		 private ChargeOverrideInformation buildOneTimeChargesOverrideInformationByApChargeInfo(List<ApChargeInfo> apChargeInfoList) {
				ChargeOverrideInformation chargeOverrideInformation = null;
				
				if (apChargeInfoList != null) {
					for (ApChargeInfo ci : apChargeInfoList) {
			    		if(ci.getChargeTypeVal() == ChargeCodeTypeTP.OneTime){
			    			chargeOverrideInformation = buildOneTimeChargesOverrideInformation(ci.getAllowedOverrideTypeVal(), ci.getOverrideAmountTypeVal(),
			    					ci.getOverrideReasonVal(), ci.getOverrideReasonFreeTextVal(), ci.getOverrideAmountVal());
			    			break;
			    		}
			    	}
				}
				return chargeOverrideInformation;
			}
		 
		 /**
		  * Returns null unless both the allowed override type and the amount type are set and not
		  * None. The reason and its free text are copied only when a reason is given, while the
		  * amount is always copied.
		  */
		 private ChargeOverrideInformation buildOneTimeChargesOverrideInformation(AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType, OverrideAmountTypeTP.OverrideAmountType overrideAmountType,
			OverrideReasonTP.OverrideReason overrideReason, String overrideReasonFreeTextVal, double overrideAmountVal) {
			 	ChargeOverrideInformation chargeOverrideInformation = null;
			 	
			    if(allowedOverrideType  !=  null && allowedOverrideType != AllowedOverrideTypeTP.None && overrideAmountType != null && overrideAmountType != OverrideAmountTypeTP.None) {
			    	
			    	Locale locale = IlSession.getSession().getLocale();
			    	
			    	chargeOverrideInformation = new ChargeOverrideInformation();
			    	chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(allowedOverrideType.getCode(),allowedOverrideType.getDecode(locale)));
			    	chargeOverrideInformation.setOverrideAmountType(new OverrideAmountTypeRVT(overrideAmountType.getCode(),overrideAmountType.getDecode(locale)));
			    	if (overrideReason != null) {
			    		chargeOverrideInformation.setOverrideReason(new OverrideReasonRVT(overrideReason.getCode(),overrideReason.getDecode(locale)));
						chargeOverrideInformation.setOverrideReasonFreeText(overrideReasonFreeTextVal);
			    	}
			    	chargeOverrideInformation.setOverrideAmount(overrideAmountVal);
			    }
			    return chargeOverrideInformation;
			}
		 
		 /**
		  * Converts the quoted charge's string codes to domain values with findByCode and then
		  * applies the same rule. Here too only the first one-time charge counts.
		  */
		 private ChargeOverrideInformation buildOneTimeChargesOverrideInformationByChargeInfo(List<ChargeInfo> chargeInfoList) {
				ChargeOverrideInformation chargeOverrideInformation = null;
				AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType = null;
				OverrideAmountTypeTP.OverrideAmountType overrideAmountType = null;
				OverrideReasonTP.OverrideReason overrideReason = null;
				
				if (chargeInfoList != null) {
					for (ChargeInfo ci : chargeInfoList) {
			    		if(ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())){
			    			allowedOverrideType = (AllowedOverrideTypeTP.AllowedOverrideType)AllowedOverrideTypeTP.def.findByCode(ci.getallowedOverrideType());
			    			overrideAmountType = (OverrideAmountTypeTP.OverrideAmountType)OverrideAmountTypeTP.def.findByCode(ci.getoverrideAmountType());
			    			overrideReason = (OverrideReasonTP.OverrideReason)OverrideReasonTP.def.findByCode(ci.getoverrideReason());
			    			chargeOverrideInformation = buildOneTimeChargesOverrideInformation(allowedOverrideType, overrideAmountType,	overrideReason, ci.getoverrideReasonFreeText(), ci.getoverrideAmountAsDouble());
			    			break;
			    		}
			    	}
				}
				return chargeOverrideInformation;
			}
		 
		 /**
		  * For each displayed associating component, builds that component as a product with the
		  * reference relations selected under its catalog relation, wraps it in its chain of
		  * dominant items, and merges all chains into one tree. Children with option UC keep their
		  * current association, which is marked as having a dependent order action when a
		  * depending provide action exists. Other children get new associations, and a PN choice
		  * marks every relation collected so far for that component as dependent.
		  */
		 public ImplementedProduct buildImplProdWithReferenceRelationData(
					List<DispAssociatedComponent> dispAssocComps,
					ProductDependenciesActivity activity) {
				ImplementedProduct implProduct = new ImplementedProduct();
				ArrayList<ImplementedProduct> tempImplProds = new ArrayList<ImplementedProduct>();
			
				AvailableReferenceRelation availableRefRel = null;
				Relation relation = null;
				int minQuantity = 0;
				int maxQuantity = 0;
				ReferenceRelationActionRVT addAction = new ReferenceRelationActionRVT(ItemActionTP.AD.getCode(), ItemActionTP.AD.getDecode(IlSession.getSession().getLocale()));
			
				ErrorCodeHolder oStatus  = new ErrorCodeHolder();
				for(DispAssociatedComponent dispAssocComp : dispAssocComps){				
					ArrayList<ImplementedReferenceRelation> implRefRelations = new ArrayList<ImplementedReferenceRelation>();
					ArrayList<ImplementedReferenceRelation> newImplRefRelations = new ArrayList<ImplementedReferenceRelation>();
					ArrayList<AvailableReferenceRelation> availbleRefRels = new ArrayList<AvailableReferenceRelation>();
					ImplementedProduct tmpImplProduct = new ImplementedProduct();
					ImplementedProduct imlpProdWithRefComp = new ImplementedProduct();
					
					relation = dispAssocComp.getCATALOG_RELATIONVal();	
					
					DataMapper.map(IlSession.getSession(), dispAssocComp.getPARENT_COMPONENTVal(), imlpProdWithRefComp);
					
					availableRefRel = ProductDependenciesMapper.getInstance().createAvailableRefRelation(relation, true, activity.getOrderAction());				
						minQuantity = relation.getMinimumQuantityVal();
						maxQuantity = relation.getMaximumQuantityVal();
						
						Iterator itr = dispAssocComp.getSELECTED_CHILDS().iterator();
						while(itr.hasNext()){
							DispAssociatedComponent selectedChild = (DispAssociatedComponent)itr.next();
							if(selectedChild.getselectedOption() == DynSelectedOptionTP.UC){
								ImplementedReferenceRelation implRefRel = ProductDependenciesMapper.getInstance().buildImplementedReferenceRelationForAssociation(selectedChild.getCURRENT_ASSOCIATIONVal(), availableRefRel, true, null);
								Set<OmOrderAction> dependingOA = selectedChild.retrieveOAForCancel(selectedChild.getCurrent().getASSOCIATED_ITEMVal());
								if(dependingOA != null){
									Iterator iter = dependingOA.iterator();
									while(iter.hasNext()){
										OmOrderAction oa = (OmOrderAction)iter.next();
										// Non-provide actions are removed from the returned set in
										// place, so only provide actions make the relation
										// dependent.
										if(!OaNameGroup.getInstance().isProvideOA(oa.getorderTypeName())){
											iter.remove();
										}
									}
									if(!dependingOA.isEmpty()){
										implRefRel.setHasDependentOrderAction(true);
									}
								}
								implRefRelations.add(implRefRel);
							}else{
							
								newImplRefRelations = ProductDependenciesMapper.getInstance().buildImplementedReferenceRelationForNewAssociation(selectedChild, availableRefRel, true);
									implRefRelations.addAll(newImplRefRelations);
									if(selectedChild.getselectedOption() == DynSelectedOptionTP.PN){
										for(ImplementedReferenceRelation implRefRel: implRefRelations){
											implRefRel.setHasDependentOrderAction(true);
										}
									}
							}
						}
					ReferenceRelationAvailableUserAction[] availableUserActions;					
					// Delete is offered only when the minimum is below the maximum minus the
					// available quantity. Example: minimum 1, maximum 3 and 1 available gives 1 >=
					// 2 as false, so replace and delete are both offered; with 2 available, 1 >= 1
					// holds and only replace is offered.
					if(minQuantity >=  maxQuantity - availableRefRel.getAvailableQuantity()){
						availableUserActions = new ReferenceRelationAvailableUserAction[1];
						availableUserActions[0] = ReferenceRelationAvailableUserAction.replaceCN;
					}else{
						availableUserActions = new ReferenceRelationAvailableUserAction[2];
						availableUserActions[0] = ReferenceRelationAvailableUserAction.replaceCN;
						availableUserActions[1] = ReferenceRelationAvailableUserAction.deleteCN;
					}
					
					
					for(ImplementedReferenceRelation implRefRel: implRefRelations){
						implRefRel.setAvailableUserActions(availableUserActions);
						
						String associationId = EntityIDBaseAssist.getOMSMasterId(implRefRel.getAssignedReferenceRelationID());
						// A relation still holding a temporary ID, or one whose ID matches a
						// version created by the activity's order action, is shown as added.
						if(associationId.startsWith(tempPrefix)){
							implRefRel.setPerformedAction(addAction);
						}				
						ListSet allCreatedVersions = ApController.getAllVersions(activity.getorderActionRef(), oStatus);
						
				       Iterator itr1 = allCreatedVersions.iterator();
						while(itr1.hasNext()){				
							ApVersion apVersion = (ApVersion)itr1.next();
							if( apVersion.getAPId().equals(associationId)){
								implRefRel.setPerformedAction(addAction);
							}					
						}
					}
					
					availbleRefRels.add(availableRefRel);
					AvailableProduct availableProduct = createAvailableProduct(dispAssocComp.getPARENT_COMPONENTVal().getCATALOG_ITEM());
					availableProduct.setAvailableReferenceRelations(availbleRefRels.toArray(new AvailableReferenceRelation[availbleRefRels.size()]));
					imlpProdWithRefComp.setAvailableProduct(availableProduct);						
					if(implRefRelations != null && !implRefRelations.isEmpty()){
						imlpProdWithRefComp.setImplementedReferenceRelations(implRefRelations.toArray(new ImplementedReferenceRelation[implRefRelations.size()]));
					}
					tmpImplProduct = buildImplementedProductRecursivelyForAssignedItem(dispAssocComp.getPARENT_COMPONENTVal(), imlpProdWithRefComp, null);
					tempImplProds.add(tmpImplProduct);
				}
				implProduct = mergeTmpImplProds(tempImplProds);
				return implProduct;
			}

		/**
		 * Wraps only the catalog item's details and ID, with no relation or pricing.
		 */
		public AvailableProduct createAvailableProduct(PcCatalogItem catalogItem) {
			AvailableProduct availableProd = new AvailableProduct();
			OrderingCatalogProduct catalogProd = new OrderingCatalogProduct();
			OrderingCatalogProductDetails catalogProdDetails = new OrderingCatalogProductDetails();
			OrderingCatalogProductID catalogProdID = new OrderingCatalogProductID();
			
			DataMapper.map(IlSession.getSession(), catalogItem, catalogProdDetails);
			DataMapper.map(IlSession.getSession(), catalogItem, catalogProdID);
			
			catalogProd.setCatalogProductDetails(catalogProdDetails);
			catalogProd.setCatalogProductID(catalogProdID);
			availableProd.setCatalogProduct(catalogProd);
			return availableProd;
		}	

		/**
		 * For each removed component that has depending or associating components, builds it with
		 * the reference and available relations filled by ProductDependenciesMapper, wraps it in
		 * its dominant chain, and merges the results. Components with neither list contribute
		 * nothing, and when none contribute the result is null.
		 */
		public ImplementedProduct buildImplProdWithResolveDependenciesData(
				List<DisplayRemovedComponent> dispRemovedComps,
				DependenciesManager dpm) {
			ArrayList<ImplementedProduct> implementedProds = new ArrayList<ImplementedProduct>();
			
			for(DisplayRemovedComponent removedComponent : dispRemovedComps){
				ArrayList<ImplementedReferenceRelation> implementedRefRelations = new ArrayList<ImplementedReferenceRelation>();
				ArrayList<AvailableReferenceRelation> availbleRefRels = new ArrayList<AvailableReferenceRelation>();
				ImplementedProduct tmpProduct = new ImplementedProduct();
			
				List<DisplayDependingComponent> compsDepend = new ArrayList<DisplayDependingComponent>(removedComponent.getDISPLAY_DEPENDING_COMPONENTs());
				List<DisplayDependingComponent> compsAssoc = new ArrayList<DisplayDependingComponent>(removedComponent.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			
				compsDepend.addAll(compsAssoc);
				if(compsDepend != null && !compsDepend.isEmpty()){
			
					ProductDependenciesMapper.getInstance().buildRefRelationsForResolveDependency(removedComponent ,compsDepend, implementedRefRelations, availbleRefRels, dpm );
					DataMapper.map(IlSession.getSession(), removedComponent.getActualRemovedItemVal(), tmpProduct);
					AvailableProduct availableProduct = createAvailableProduct(removedComponent.getActualRemovedItemVal().getCatalogItem());
					availableProduct.setAvailableReferenceRelations(availbleRefRels.toArray(new AvailableReferenceRelation[availbleRefRels.size()]));
					tmpProduct.setAvailableProduct(availableProduct);
					tmpProduct.setImplementedReferenceRelations(implementedRefRelations.toArray(new ImplementedReferenceRelation[implementedRefRelations.size()]));
					ImplementedProduct implProduct = buildImplementedProductRecursivelyForAssignedItem(removedComponent.getActualRemovedItemVal(), tmpProduct, null);
				
					implementedProds.add(implProduct);
				}
			  }
			return mergeTmpImplProds(implementedProds);
		}

		/**
		 * Passes a null root relation.
		 */
		public ImplementedProduct buildImplemenedProductRecursivelyForNewItem(Relation relation, MlCustomer customer, ImplementedProduct implProduct){
			return buildImplemenedProductRecursivelyForNewItem(relation,  customer, implProduct, null);	        
		    
		}
		
		/**
		 * Builds a product chain upward from a catalog relation. Each product gets AC status, the
		 * name of its relation's child and an available product holding the relation. While the
		 * parent is not a PR item, a new empty product is wrapped around the current one and the
		 * walk continues with the previous relation. At a PR parent, the current product takes the
		 * parent's name and top-level details for the given customer, and it is returned.
		 */
		public ImplementedProduct buildImplemenedProductRecursivelyForNewItem(Relation relation, MlCustomer customer, ImplementedProduct implProduct, Relation rootRelation){
			if(implProduct == null){
				implProduct = new ImplementedProduct();
			}
	        AssignedProductStatusRVT apStatusRVT = CihOmsIntermediateFilter.itemStatus2RVT(APStatusTP.AC);
			implProduct.setProductStatus(apStatusRVT);	        
		    
	        OrderingCatalogProductNameRVT ordCatProdNamervt = CihOmsIntermediateFilter.getNameFromPcCatalogItem(relation.getCHILDVal());	        	
	        implProduct.setName(ordCatProdNamervt);

		    
		    AvailableProduct availableProduct = createAvailableProduct(relation.getCHILDVal());
			OrderingCatalogRelation catRel = new OrderingCatalogRelation();
			DataMapper.map(IlSession.getSession(), relation, catRel);
			availableProduct.setCatalogRelation(catRel);
			implProduct.setAvailableProduct(availableProduct);
			if(relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR ){			
				ImplementedTopLevelProductDetails implTopLevelPrdDtls  = buildImplTopLevelProductForProductDependencies(null, customer);
				ordCatProdNamervt = CihOmsIntermediateFilter.getNameFromPcCatalogItem(relation.getPARENTVal());	        	
				implProduct.setName(ordCatProdNamervt);
				implProduct.setImplementedTopLevelProductDetails(implTopLevelPrdDtls);
				return implProduct;
			}	        
		   
			ImplementedProduct implProdDom = new ImplementedProduct();
			ArrayList<ImplementedProduct> implementedProductChilds      = new ArrayList<ImplementedProduct>();
		    implementedProductChilds.add(implProduct);
		    implProdDom.setChildImplementedProducts(implementedProductChilds.toArray(new ImplementedProduct[implementedProductChilds.size()]));
		     
		   return buildImplemenedProductRecursivelyForNewItem(relation.getRelevantPreviousRelation(rootRelation),  customer, implProdDom, rootRelation);
		}
		
		
		/**
		 * Walks from an item up through its dominant items until it reaches a main item or an item
		 * with no dominant item. At each step the product built so far becomes the only child of a
		 * product mapped from the dominant item. The top product gets top-level details and is
		 * returned. A given status is set on every product in the chain; with null, statuses stay
		 * as mapped.
		 */
		public ImplementedProduct buildImplementedProductRecursivelyForAssignedItem(  ApItem item,  ImplementedProduct implProduct, APStatusTP.APStatus status){
			ApItem domItem = null;
			if (implProduct == null){
				implProduct = new ImplementedProduct();
				DataMapper.map(IlSession.getSession(),  item, implProduct);
			}
			
			if(status != null){
				AssignedProductStatusRVT apStatusRVT = CihOmsIntermediateFilter.itemStatus2RVT(status);
				implProduct.setProductStatus(apStatusRVT);
			}
			
			
			if( !item.isMain()){				
				domItem = item.getDominantItem();
									
				}else
					domItem = null;
			
			if (domItem == null){
				ImplementedTopLevelProductDetails implTopLevelPrdDtls = buildImplTopLevelProductForProductDependencies(item,  null);
				implProduct.setImplementedTopLevelProductDetails(implTopLevelPrdDtls);
				return implProduct;			
			}			
			
			ImplementedProduct implProdDom = new ImplementedProduct();
			DataMapper.map(IlSession.getSession(),  domItem, implProdDom);
		
		    ArrayList<ImplementedProduct> implementedProductChilds      = new ArrayList<ImplementedProduct>();
		    implementedProductChilds.add(implProduct);
		    implProdDom.setChildImplementedProducts(implementedProductChilds.toArray(new ImplementedProduct[implementedProductChilds.size()]));
			
			return buildImplementedProductRecursivelyForAssignedItem(domItem, implProdDom, status);	        
		    
		}
		
		/**
		 * With an item, the customer comes from the item, and the order action is reported only
		 * when the item's version is OR and its previous version is not. An OR previous version
		 * sets multipleOrders and suppresses the action. Without an item, the given customer is
		 * used and no action or order is set.
		 */
		public ImplementedTopLevelProductDetails buildImplTopLevelProductForProductDependencies(ApItem item, MlCustomer customer) {			
			ImplementedTopLevelProductDetails implTopLevelPrdDtls = new ImplementedTopLevelProductDetails();
				OrderActionID oaID = new OrderActionID();
				OrderID orderID = new OrderID();
				OmOrderAction oa = null;
				OmOrder order = null;				
				implTopLevelPrdDtls.setMultipleOrders(false);
				if (item != null) {
					customer = item.getCustomerProxy().getCustomer();
					if(item.getVersionStateVal() == APStateTP.OR){
						oa = item.getOrderActionVal();
					}
					boolean isPreviousVersionOrdered = false;
					// Which previous-version accessor is used depends on the versioning mechanism
					// in effect.
					if (Ilinitializer.isOldVersioningMechanism()){
						isPreviousVersionOrdered = item.getPreviousVersion() != null && item.getPreviousVersion().getVersionStateVal() == APStateTP.OR;
					} else {
						isPreviousVersionOrdered = item.getPreviousVersionHeader() != null && item.getPreviousVersionHeader().getVersionStateVal() == APStateTP.OR;
					}
					if (isPreviousVersionOrdered){
						implTopLevelPrdDtls.setMultipleOrders(true);
						oa = null;
					}
				}
				if (oa != null) {
					DataMapper.map(IlSession.getSession(), oa, oaID);
					implTopLevelPrdDtls.setOrderActionID(oaID);
					
					order = oa.getorder();
					OrderActionTypeRVT oaTypeRVT = CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(oa.getOrderTypeNameVal());
		
					implTopLevelPrdDtls.setOrderActionType(oaTypeRVT);	    				
					DataMapper.map(IlSession.getSession(), order, orderID);
					implTopLevelPrdDtls.setOrderID(orderID);
					
				}
				CustomerProfileHeader custProfHeader = new CustomerProfileHeader();
				CustomerProfileID custProfID = new CustomerProfileID();
				
				EntityIDBaseAssist.setOMSMasterId(custProfID, customer.getCustomerIdVal());
				custProfID.setCustomerId(customer.getCustomerIdVal());		
				custProfHeader.setCustomerProfileID(custProfID);
				custProfHeader.setCustomerName(customer.getCustomerNameVal());
				implTopLevelPrdDtls.setCustomerProfileHeader(custProfHeader);
					
			return implTopLevelPrdDtls;
		}

		/**
		 * Returns null for an empty or null list and the only product for a list of one. Otherwise
		 * every product is merged into the first, which is returned. The first is also merged into
		 * itself; the relation helpers then return without copying because source and target are
		 * the same object.
		 */
		public ImplementedProduct mergeTmpImplProds(List<ImplementedProduct> implProds) {
			if(implProds == null || implProds.isEmpty()){
				return null;
			}
			if(implProds.size() == 1){
				return implProds.get(0);
			}
			ImplementedProduct fullImplProd = implProds.get(0);
			
			for(ImplementedProduct implProduct : implProds){
				mergeImplProd(implProduct, fullImplProd);
			}
			
			return fullImplProd;
		}
		
		/**
		 * Matches the source's children to the target's by assigned-product master ID, or by
		 * catalog-relation ID for children without one. Unmatched children are appended. Matched
		 * ones get the source's relations appended and are merged recursively. When the target has
		 * no children, it takes the source's children and relations as they are.
		 */
		public void mergeImplProd(ImplementedProduct iImplProd , ImplementedProduct ioFullImplProd){
			ImplementedProduct[] childImplProds = iImplProd.getChildImplementedProducts();
			ImplementedProduct[] childfullImplProd = ioFullImplProd.getChildImplementedProducts();
			HashMap<String, ImplementedProduct> mapOfAssignedChildsFull = new HashMap<String, ImplementedProduct>();
			HashMap<String, ImplementedProduct> mapOfNewChildsFull = new HashMap<String, ImplementedProduct>();
			if (childfullImplProd == null || childfullImplProd.length == 0){
				ioFullImplProd.setChildImplementedProducts(childImplProds);				
				addImplementedRefRelationToImplementedProduct(iImplProd, ioFullImplProd);
				addAvailableReferenceRelationToImplementedProduct(iImplProd, ioFullImplProd);
				return;
			}
			mapChilds(childfullImplProd, mapOfAssignedChildsFull, mapOfNewChildsFull);
			
			String apId = null;
			String relationId = null;
			ImplementedProduct tmpImplProd = null;
			for(int i = 0; i< childImplProds.length; i++){
				
				apId = EntityIDBaseAssist.getMasterId(childImplProds[i].getAssignedProductID());
				if (apId != null){
					tmpImplProd = mapOfAssignedChildsFull.get(apId);
				}else{
					relationId = EntityIDBaseAssist.getMasterId(childImplProds[i].getAvailableProduct().getCatalogRelation().getCatalogRelationID());
					tmpImplProd = mapOfNewChildsFull.get(relationId);
				}
				if(tmpImplProd == null){
					int origLength = ioFullImplProd.getChildImplementedProducts().length;
					ImplementedProduct[] tmpChildImplProd = new ImplementedProduct[origLength + 1];
					
					System.arraycopy(ioFullImplProd.getChildImplementedProducts(), 0, tmpChildImplProd, 0, origLength);
					tmpChildImplProd[origLength] = childImplProds[i];
					ioFullImplProd.setChildImplementedProducts(tmpChildImplProd);
				}else{
					// Relations are appended only when the source child has reference relations;
					// its available relations are appended along with them.
					if (childImplProds[i].getImplementedReferenceRelations() != null) {
						addImplementedRefRelationToImplementedProduct(childImplProds[i], tmpImplProd);
						addAvailableReferenceRelationToImplementedProduct(childImplProds[i], tmpImplProd);
					}
					mergeImplProd(childImplProds[i], tmpImplProd);
				}
			}
			
		}

		/**
		 * Appends the source relations after the target's in a new array. Nothing happens when
		 * both are the same object or the source has none. Example: 2 target relations and 3
		 * source relations give 5, with the target's first.
		 */
		private void addImplementedRefRelationToImplementedProduct(	ImplementedProduct srcImplProd, ImplementedProduct destImplProd) {
			if (srcImplProd == destImplProd) {
				return;
			}
			if (srcImplProd.getImplementedReferenceRelations() == null || srcImplProd.getImplementedReferenceRelations().length ==0){
				return;
			}
			ImplementedReferenceRelation[] srcImplRefRels = srcImplProd.getImplementedReferenceRelations();
			ImplementedReferenceRelation[] destImplRefRels = destImplProd.getImplementedReferenceRelations();
			int destL = 0;
			int srcL = srcImplRefRels.length;
			if (destImplRefRels == null) {
				destImplRefRels = new ImplementedReferenceRelation[srcImplRefRels.length];
			} else {
				destL = destImplRefRels.length;
			}
			ImplementedReferenceRelation[] mergedImplRefRels = new ImplementedReferenceRelation[destL +	srcL];
			System.arraycopy(destImplRefRels, 0, mergedImplRefRels, 0, destL);
			System.arraycopy(srcImplRefRels, 0, mergedImplRefRels, destL, srcL);
			destImplProd.setImplementedReferenceRelations(mergedImplRefRels);
			return;
		}

		/**
		 * The same append, applied to the available relations of the available product. The target
		 * must already have an available product.
		 */
		private void addAvailableReferenceRelationToImplementedProduct(ImplementedProduct srcImplProd, ImplementedProduct destImplProd) {
			if (srcImplProd == destImplProd) {
				return;
			}
			if (srcImplProd.getAvailableProduct() == null || srcImplProd.getAvailableProduct().getAvailableReferenceRelations() == null || srcImplProd.getAvailableProduct().getAvailableReferenceRelations().length ==0){
				return;
			}
			AvailableReferenceRelation[] srcAvlRefRels = srcImplProd.getAvailableProduct().getAvailableReferenceRelations();
			AvailableReferenceRelation[] destAvlRefRels = destImplProd.getAvailableProduct().getAvailableReferenceRelations();
			int destL = 0;
			int srcL = srcAvlRefRels.length;
			
			if (destAvlRefRels == null) {
				destAvlRefRels = new AvailableReferenceRelation[srcAvlRefRels.length];
			} else {
				destL = destAvlRefRels.length;
			}
			AvailableReferenceRelation[] mergedAvlRefRels = new AvailableReferenceRelation[destL + srcL];
			System.arraycopy(destAvlRefRels, 0, mergedAvlRefRels, 0, destL);
			System.arraycopy(srcAvlRefRels, 0, mergedAvlRefRels, destL, srcL);
			destImplProd.getAvailableProduct().setAvailableReferenceRelations(mergedAvlRefRels);
			return;
		}

		/**
		 * Children with an assigned-product ID go into the first map by master ID, and the others
		 * into the second by catalog-relation master ID. A null array leaves both maps empty, and
		 * duplicate keys keep the last child.
		 */
		private void mapChilds(ImplementedProduct[] childImplProds, HashMap<String, ImplementedProduct> oAssignedChildMap, HashMap<String, ImplementedProduct> oNewChildMap){
			if (childImplProds == null) {
				return;
			}
			for(int i=0; i<childImplProds.length; i++){
				if(childImplProds[i].getAssignedProductID() != null){
					oAssignedChildMap.put(EntityIDBaseAssist.getMasterId(childImplProds[i].getAssignedProductID()), childImplProds[i]);
				}else{
					oNewChildMap.put(EntityIDBaseAssist.getMasterId(childImplProds[i].getAvailableProduct().getCatalogRelation().getCatalogRelationID()), childImplProds[i]);
				}
			}
		}	
	
		
	/**
	 * Builds the entries for one association as seen from the negotiated item, where the
	 * referenced product is the other side raised to its main item. Usually this gives one entry.
	 * It gives two when the same order action replaced the referenced product: an RM entry for the
	 * previous one and an AD entry for the new one. A CE association made by another order action
	 * yields an empty list.
	 */
	private List<ImplementedReferenceRelation> buildImplementedReferenceRelationForOrderSummary(
			ApAssociation association, ApItem negotiatedProduct,	Boolean isDominantProduct, OmOrderAction i_orderAction) {
		
		List<ImplementedReferenceRelation> implRefRelationList = new ArrayList<ImplementedReferenceRelation>();
		
		ImplementedReferenceRelation implRefRelation = new ImplementedReferenceRelation();
		
		//Map RelusionID after resolving to version
		association.setContextByVersion(negotiatedProduct);
		
		AssignedReferenceRelationID associationID = new AssignedReferenceRelationID();
		// The ID includes the association's version, so each version of the association gets its
		// own ID.
		APEnitityIDBaseIDVersionAssist.setAPMasterID(associationID, association.getAPId(), association.getVersionIdVal());
		
		implRefRelation.setAssignedReferenceRelationID(associationID);
		
		//Build the product depended related
		
		implRefRelation.setDominantProduct(isDominantProduct);
		
			//Referenced product
			ApItem referencedProductItem = null;
			
			// When this item is dominant, the referenced product is the subordinate side, and the
			// dominant side otherwise.
			if(isDominantProduct)
				referencedProductItem = association.getSubordinateItem();
			else
				referencedProductItem = association.getDominantItem();

			// fall back to the first version when no item is resolved in the current context
			if( referencedProductItem == null ) {
	            referencedProductItem = (isDominantProduct) ? (ApItem)association.getSUBORDINATEVal().getFirstVersion() : (ApItem)association.getDOMINANTVal().getFirstVersion();
                referencedProductItem.setOwnContext(false);
			}
			
			//if item is not main go to main item
			referencedProductItem = referencedProductItem.getMainItem();
			
			implRefRelation.setReferencedProduct(buildImplementedProductForOrderSummary(referencedProductItem));
			ApItem previousVersionitem =null;
			ApItem currentVersionitem =null;
			if(isDominantProduct){
				if((association.getPreviousVersion())!=null)
				previousVersionitem = association.getPreviousVersion().getSubordinateItem();
				if(association.getSubordinateItem()!=null)
				currentVersionitem= association.getSubordinateItem();
			}else{
				if((association.getPreviousVersion())!=null)
				previousVersionitem = association.getPreviousVersion().getDominantItem();
				if(association.getDominantItem()!=null)
				currentVersionitem= association.getDominantItem();
			}
			
			//set the ReferenceRelation Action
			ItemActionTP.ItemAction action = null;
			
			// Actions are derived from the association itself only when it was changed by the same
			// order action as the negotiated item's main item. Otherwise the order-action type
			// decides, and when that gives null no action is set.
			if(association.getOrderActionVal() == negotiatedProduct.getMainItemVal().getOrderActionVal()){
				if(association.getItemStatusVal()==APStatusTP.AC){
					
					if (association.isFirstVersion())
						action = ItemActionTP.AD;
					else {
						if (previousVersionitem!=null  && currentVersionitem!=null) {
							if(!previousVersionitem.getAPId().equals(currentVersionitem.getAPId())){
								
								//When a reference relation is replaced with another reference relation in the same OA,  
								//we need to have two entries in the order summary: the old one is removed (RM) and a new one is added.  
								
								ImplementedProduct removedProduct = buildImplementedProductForOrderSummary(previousVersionitem.getMainItem());
								
								ImplementedReferenceRelation removedReferenceRelation = new ImplementedReferenceRelation();
								removedReferenceRelation.setReferencedProduct(removedProduct);
								removedReferenceRelation.setAssignedReferenceRelationID(associationID);
								removedReferenceRelation.setDominantProduct(isDominantProduct);
								removedReferenceRelation.setPerformedAction(new ReferenceRelationActionRVT(ItemActionTP.RM.getCode(), ItemActionTP.RM.getDecode(IlSession.getSession().getLocale())));
								
								implRefRelationList.add(removedReferenceRelation);
  								
  								//set action for added
  								action = ItemActionTP.AD;
							}
						}
					}
				}else if(association.getItemStatusVal()==APStatusTP.CE){
					action = ItemActionTP.RM;
				}
			}else if(association.getItemStatusVal() == APStatusTP.CE){
				return new ArrayList<ImplementedReferenceRelation>();
			}
			
			if(action==null){
				ActionTypeTP.ActionType	oaType		=	i_orderAction.getOrderTypeNameVal();
				boolean isCancelOA = false;
    			if(i_orderAction.getOrderActionStatusVal() ==  OrderActionStatusTP.TC)
    				isCancelOA = true;
				action = impProductActionByOAType(oaType, isCancelOA);
			}
			
			if(action != null)
				implRefRelation.setPerformedAction(new ReferenceRelationActionRVT(action.getCode(),action.getDecode(IlSession.getSession().getLocale())));
		
		implRefRelationList.add(implRefRelation);
		return implRefRelationList;
	}

	/**
	 * Builds a light product holding only the name, service ID, assigned ID and status, with no
	 * children or prices.
	 */
	private ImplementedProduct buildImplementedProductForOrderSummary(ApItem referencedProductItem) {
		ImplementedProduct referencedProduct = new ImplementedProduct();
		
		//Map Name
		referencedProduct.setName(CihOmsIntermediateFilter.mapApItemToAssignedProductHeaderName(referencedProductItem));
		referencedProduct.setServiceID(referencedProductItem.getServiceIdVal());
		
		AssignedProductID apID = new AssignedProductID();
		CihCommonFilter.omsID2cihID(referencedProductItem.getAPId(), apID);
		referencedProduct.setAssignedProductID(apID);
		
		// Map Assigned Product Status
		referencedProduct.setProductStatus(CihOmsIntermediateFilter.itemStatus2RVT(referencedProductItem.getItemStatusVal()));
		
		return referencedProduct;
	}
	/**
	 * Makes the top-level details and the available product point at the same catalog product:
	 * whichever side has one gives it to the other. When both or neither have one, a new catalog
	 * product is mapped from the quoted product definition, or from the relation's child when that
	 * child is a PR definition, and set on both, replacing what they had. If neither source
	 * applies, the new catalog product is set on both without any data mapped into it.
	 */
	private void populateProductCatalogDetails(
			ImplementedTopLevelProductDetails implTopLevel,
			AvailableProduct availProduct, 
			OmOrderAction orderAction, 
			DynamicProduct dynProduct) {
		
		if((implTopLevel != null && implTopLevel.getCatalogProduct() == null) && (availProduct != null && availProduct.getTopLevelCatalogProduct() != null)) {
			implTopLevel.setCatalogProduct(availProduct.getTopLevelCatalogProduct());
		} else if ((implTopLevel != null && implTopLevel.getCatalogProduct() != null) && (availProduct != null && availProduct.getTopLevelCatalogProduct() == null)) {
			availProduct.setTopLevelCatalogProduct(implTopLevel.getCatalogProduct());
		}
		else {
			OrderingCatalogProduct catalogProduct = new OrderingCatalogProduct();
			IlSession session = IlSession.getSession();

			if (dynProduct != null && dynProduct.getProductDefinition() != null) {
				DataMapper.map(session, dynProduct.getProductDefinition(),	catalogProduct);
			} else if (orderAction != null && orderAction.getAPITEM_RELVal() != null) {
				Relation relation = null;
				relation = orderAction.getAPITEM_RELVal().getPCRelation();
				
				PcCatalogItem childItem = relation.getCHILD();

				if(childItem.getitemType() == CatalogItemTypeTP.PR)
				{
					PcProductDefinition prodDef = (PcProductDefinition)childItem;		
					DataMapper.map(session, prodDef, catalogProduct);
				}
			}
			if (implTopLevel != null) {
				implTopLevel.setCatalogProduct(catalogProduct);
			}
			if (availProduct != null) {
				availProduct.setTopLevelCatalogProduct(catalogProduct);
			}
		}
	}


}

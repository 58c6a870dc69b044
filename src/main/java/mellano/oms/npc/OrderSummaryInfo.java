/*
 * Builds the summary of an order's actions, prices the products involved and applies discount
 * rules, then sorts the results for display. init() is the entry point and needs the order and
 * other inputs to be set through the setters first. It creates one OrderActionSummaryInfo per
 * order action and files each into provide, non-provide or replaced-offer groups. It then sets
 * item contexts with updateApContext and runs quoteIfRequired, which either applies stored
 * temporary discounts without quoting or runs discount rules and quotes in one batch. The fields
 * oaSummaryInfo, allOASummaries, otherProducts and the *4ProductLoad inputs are shared state
 * between these steps, and empty protected hooks let subclasses act around each external command.
 */
package mellano.oms.npc;

import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.OrderTmpDiscount;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.cih.mapping.npc.GetDiscountsUpdatedByRules;
import mellano.oms.customerview.GetOrderedProductsViews;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.OrderSummaryActivity;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Queryagent;

import com.mellano.cih.services.orderingactivities.lib.CustomerDiscounts;
import com.mellano.ordering.rules.AllDiscounts;
import com.mellano.ordering.rules.ExecuteAnalyseUpdateDiscountRules;
import com.mellano.ordering.rules.UpdateProductTmpDiscounts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderSummaryInfo {
	/**
	 * Values compared with the sales channel's configured order-summary sort in init; any other
	 * value leaves every group in creation order.
	 */
	private static final String ByProductNameCN = "ByProductName";
	private static final String ByOrderActionTypeCN = "ByOrderActionType";
    protected OrderSummaryActivity activity;
	protected OmOrder order;
	protected List<OmOrderAction> orderActions;
	/**
	 * Each summary that init files lands in exactly one of these three collections; the map is
	 * keyed by the replaced offer's AP ID, and each of its lists is sorted separately.
	 */
	protected List<OrderActionSummaryInfo> provideOAs = new ArrayList<OrderActionSummaryInfo>();
	protected List<OrderActionSummaryInfo> nonProvideOAs = new ArrayList<OrderActionSummaryInfo>();
	protected Map<String, List<OrderActionSummaryInfo>> replacedOfferOAsByOAGroupID = new HashMap<String, List<OrderActionSummaryInfo>>();
    /**
     * Summary most recently created by init; quoteIfRequired and loadProducts read the customer of
     * its current main node, and null after init means no order action was summarized.
     */
    protected OrderActionSummaryInfo oaSummaryInfo;
	protected IlSession session;
	protected boolean isQuotationRequired =  true;
	protected boolean orderActionSummariesRequired = true;
	private CustomerDiscounts customerDiscounts;
	protected boolean initializeAttributeDisplayView = false;
	/**
	 * Matched against order actions by reference in getMainNodeByOA; when left null every summary
	 * gets a null input main node.
	 */
	protected List<NPCMainNode> allMainNodes = null;
	protected QuoteProductForAllModes quoteProductForAllModes;
	protected ExecuteAnalyseUpdateDiscountRules executeAnalyseUpdateDiscountRules;
	protected GetOrderedProductsViews getOrderedProductsViews;
	protected UpdateProductTmpDiscounts updateProductTmpDiscounts;
	/**
	 * Inputs to loadProducts, set by quoteIfRequired just before each call: customer and order
	 * narrow the query, the included AP IDs restrict it, and the flag excludes the current main
	 * nodes of all summaries.
	 */
	protected String customerId4ProductLoad = null;
	protected String orderId4ProductLoad = null;
	protected List<String> includedApIds4ProductLoad = null;
	protected boolean excludeOASummaryApIds4ProductLoad = false;
	//for discounts rules
	private boolean returnCrossProductDiscounts;

    public boolean isreturnCrossProductDiscounts() {
		return returnCrossProductDiscounts;
	}

	public void setreturnCrossProductDiscounts(
			boolean returnCrossProductDiscounts) {
		this.returnCrossProductDiscounts = returnCrossProductDiscounts;
	}

	/**
	 * Products outside the summarized order actions: rebuilt by loadProducts, or set in the
	 * discount-rules quoting path to the rule and quote products left after the summarized main
	 * nodes are removed.
	 */
	protected List<ProductAndComponentsView> otherProducts = null;

	public List<ProductAndComponentsView> getOtherProducts() {
		return otherProducts;
	}

	public void setOtherProducts(List<ProductAndComponentsView> otherProducts) {
		this.otherProducts = otherProducts;
	}

	/**
	 * Every summary created by init, in creation order, whichever group it was filed in; quoting,
	 * context setting and product loading all iterate this list.
	 */
	private List<OrderActionSummaryInfo> allOASummaries = new ArrayList<OrderActionSummaryInfo>();

	public List<OrderActionSummaryInfo> getAllOASummaries() {
		return allOASummaries;
	}

	public boolean isInitializeAttributeDisplayView() {
		return initializeAttributeDisplayView;
	}

	public boolean isQuotationRequired() {
		return isQuotationRequired;
	}

	public void setQuotationRequired(boolean isQuotationRequired) {
		this.isQuotationRequired = isQuotationRequired;
	}

	public boolean isOrderActionSummariesRequired() {
		return orderActionSummariesRequired;
	}

	public void setOrderActionSummariesRequired(
			boolean orderActionSummariesRequired) {
		this.orderActionSummariesRequired = orderActionSummariesRequired;
	}
	
	public OrderSummaryActivity getActivity() {
		return activity;
	}

	public void setActivity(OrderSummaryActivity activity) {
		this.activity = activity;
	}

	public List<OrderActionSummaryInfo> getNonProvideOAs() {
		return nonProvideOAs;
	}
	
	public List<OrderActionSummaryInfo> getProvideOAs() {
		return provideOAs;
	}
	
	public Map<String, List<OrderActionSummaryInfo>> getReplacedOfferOAsByOAGroupID() {
		return replacedOfferOAsByOAGroupID;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}

	public OmOrder getOrder() {
		return order;
	}

	public void setOrderActions(List<OmOrderAction> orderActions) {
		this.orderActions = orderActions;
	}

	public void setInitializeAttributeDisplayView(boolean val) {
		this.initializeAttributeDisplayView = val;
	}

	public void setMainNodes(List<NPCMainNode> allMainNodes) {
		this.allMainNodes = allMainNodes;
	}
	
	public List<NPCMainNode> getMainNodes() {
		return allMainNodes;
	}
	
	public CustomerDiscounts getCustomerDiscounts() {
		return customerDiscounts;
	}

	public void setCustomerDiscounts(CustomerDiscounts customerDiscounts) {
		this.customerDiscounts = customerDiscounts;
	}

	/**
	 * Returns the first non-success status, from a summary's init or from quoteIfRequired, without
	 * sorting; the failing summary is already in allOASummaries but in no group.
	 */
	public ErrorCode init() {
		List<ProductIfc> otherProductsToQuote = null;
		if (!isOrderActionSummariesRequired()) {
			return ErrorCode.successCN;
		}
		ErrorCode status = ErrorCode.successCN;
		session = IlSession.getSession();
		// Only a self-loaded list is filtered: actions given through setOrderActions are used as
		// they are. Here actions with configuration Q, a fictitious main item, or status FI, FU,
		// BA, AM, TC or CA are removed in place through the iterator.
		if (orderActions == null) {
			ListSetHolder oasH = new ListSetHolder();
			order.getAllChildren(oasH, false);
			orderActions = oasH.value;
			for (Iterator<OmOrderAction> it = orderActions.iterator(); it.hasNext();) {
				OmOrderAction oa = it.next();
				OrderActionStatusTP.OrderActionStatus oaStatus = oa.getOrderActionStatusVal(); 
				if (oa.getConfigOAVal() == ConfigurationTP.Q || oa.getAPITEM_RELVal().isFictitious() || 
					oaStatus == OrderActionStatusTP.FI || oaStatus == OrderActionStatusTP.FU || 
					oaStatus == OrderActionStatusTP.BA || oaStatus == OrderActionStatusTP.AM ||
					oaStatus == OrderActionStatusTP.TC || oaStatus == OrderActionStatusTP.CA) {
					it.remove();
				}				
			}			
		}
		
		for (OmOrderAction oa : orderActions) {
			boolean isQuoteEnabled = true;
			// A canceled pure provide action is never quoted; every other action follows the
			// isQuotationRequired flag.
			if (isQuotationRequired && OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal()) && oa.isCancel() == BooleanValTP._1) {
				isQuoteEnabled = false;
			}
			// Each summary is configured before its own init, so the activity, action, quoting
			// flag and input main node must all be in place first; the main node may be null.
			oaSummaryInfo = (OrderActionSummaryInfo)Factory.CreateAnon(OrderActionSummaryInfo.class);
			oaSummaryInfo.setActivity(activity);
			oaSummaryInfo.setOrderAction(oa);
			oaSummaryInfo.setQuotationRequired(isQuotationRequired && isQuoteEnabled);
			oaSummaryInfo.setInitializeAttributeDisplayView(initializeAttributeDisplayView);
			NPCMainNode mainNode = getMainNodeByOA(oa);
			oaSummaryInfo.setInputMainNode(mainNode);
			
			// Added before init runs so that later steps and callers see it even if its init
			// fails.
			allOASummaries.add(oaSummaryInfo);
			
			preOASummaryInitHook();
			status = oaSummaryInfo.init();
			postOASummaryInitHook();
			if (status != ErrorCode.successCN) {
				return status;
			}
			
			// A replaced-offer action is grouped by offer unless it is pure provide and no other
			// action on the same offer is non-pure-provide; for example a replaced offer whose
			// actions are all pure provide lands in provideOAs, not in the map.
			boolean isSameOfferHasNonProvideOrderActions = isSameOfferHasNonProvideOrderActions(oa);
			boolean isPureProvide = OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal());
			if (oa.isPartOfReplaceOffer() && (!isPureProvide || isSameOfferHasNonProvideOrderActions)) {				
				String oaGroupID = oa.getReplacedOfferApIDVal();				
				List<OrderActionSummaryInfo> l = replacedOfferOAsByOAGroupID.get(oaGroupID);
				if (l == null) {
					l = new ArrayList<OrderActionSummaryInfo>();
					replacedOfferOAsByOAGroupID.put(oaGroupID, l);
				}
				l.add(oaSummaryInfo);
			} else {
				if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal())) {
					provideOAs.add(oaSummaryInfo);
				} else {
					nonProvideOAs.add(oaSummaryInfo);
				}
			}
			
			if (otherProductsToQuote == null) {
				otherProductsToQuote = new ArrayList<ProductIfc>();
			}
			otherProductsToQuote.add(oaSummaryInfo.getCurrentMainNode());		
		}
				
		// Contexts are set on every item before quoting, so each priced item carries the context
		// of its order action or start date.
		updateApContext();
		
		status = quoteIfRequired();
		if (status != ErrorCode.successCN) {
			return status;
		}
		
		// The sort is chosen from the session's sales channel; session is also read by the
		// action-type comparator.
		String sortMethod = SalesChannelBehaviorRef.getOrderSummarySortBySalesChannel(session.getSalesChannel());
		if (ByProductNameCN.equals(sortMethod)) {
			sortOrderActionSummaryInfoListByProductName(provideOAs);
			sortOrderActionSummaryInfoListByProductName(nonProvideOAs);
			for (List<OrderActionSummaryInfo> replacedOfferOAs : replacedOfferOAsByOAGroupID.values()) {
				sortOrderActionSummaryInfoListByProductName(replacedOfferOAs);
			}
		}
		else if (ByOrderActionTypeCN.equals(sortMethod)) {
			sortOrderActionSummaryInfoListByOAType(provideOAs);
			sortOrderActionSummaryInfoListByOAType(nonProvideOAs);
			for (List<OrderActionSummaryInfo> replacedOfferOAs : replacedOfferOAsByOAGroupID.values()) {
				sortOrderActionSummaryInfoListByOAType(replacedOfferOAs);
			}
		}
		
		return status;
	}
	
	/**
	 * Builds one pricing-only quotation context per product, using the product's customer currency
	 * and this order, then runs a single QuoteProductForAllModes over all of them; a null or empty
	 * list returns success without quoting.
	 */
	private ErrorCode quoteMultipleProducts(List<ProductIfc> products) {
		ErrorCode status = ErrorCode.successCN;
		if (products != null && !products.isEmpty()) {
			List<QuoteProductBase.ProductQuotationContext> productsForQuote = new ArrayList<QuoteProductBase.ProductQuotationContext>();
			for (ProductIfc prod : products) {
				QuoteProductBase.ProductQuotationContext productQuotationContext = (QuoteProductBase.ProductQuotationContext)Factory.CreateAnon(QuoteProductBase.ProductQuotationContext.class);
				productQuotationContext.mainNode = prod;
				productQuotationContext.quotationMode = QuotationModeEnum.OnlyPricing;
				productQuotationContext.currency = prod.getMlCustomer().getCurrencyVal();
				ListSetHolder oOrderActions = new ListSetHolder();
				order.getAllChildren(oOrderActions, false);
				OmOrderAction oa = (OmOrderAction)oOrderActions.value.get(0);
				productQuotationContext.order = order;
				productsForQuote.add(productQuotationContext);
			}
			quoteProductForAllModes = (QuoteProductForAllModes)Factory.CreateAnon(QuoteProductForAllModes.class);
			quoteProductForAllModes.setProductsForQuote(productsForQuote);
			preQuoteProductForAllModesHook();
			status = quoteProductForAllModes.execute();
			if (status != ErrorCode.successCN) {
				// An error is downgraded to a warning while other non-success statuses pass
				// through unchanged; in either case a billing exception held by the command is
				// pushed onto the session message stack as message 3183, and the post hook is
				// skipped.
				if (status == ErrorCode.errorCN) {
					status = ErrorCode.warningCN;
				}
				if (quoteProductForAllModes != null && quoteProductForAllModes.getBillingExceptionHolder() != null && 
					quoteProductForAllModes.getBillingExceptionHolder().value != null) {
					Exception e =  (Exception) quoteProductForAllModes.getBillingExceptionHolder().value;
					IlMessage msg = new IlMessage(3183, e.getMessage());
					IlSession.getSession().getMessageStack().push(msg);
				}
				return status;
			}
			postQuoteProductForAllModesHook();
		}		
		return status;
	}

	/**
	 * Offers are compared by reference across all kept order actions, skipping oa itself; the
	 * first other action on the same offer that is not pure provide gives true.
	 */
	private boolean isSameOfferHasNonProvideOrderActions(OmOrderAction oa) {
		for (OmOrderAction currentOrderAction : orderActions) {			
			if (currentOrderAction == oa) {
				continue;				
			}
			else {
				if (currentOrderAction.getAPITEM_RELVal().getOffer() == oa.getAPITEM_RELVal().getOffer()) {					
					if (!OaNameGroup.getInstance().isPureProvideOA(currentOrderAction.getOrderTypeNameVal())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Orders by product definition caption, then due date, then quantity sequence number;
	 * Collections.sort is stable, so full ties keep their creation order.
	 */
	protected void sortOrderActionSummaryInfoListByProductName(List<OrderActionSummaryInfo> ioOrderActions) {
		Collections.sort(ioOrderActions, new Comparator<OrderActionSummaryInfo>() {
			public int compare(OrderActionSummaryInfo o1, OrderActionSummaryInfo o2) {
				OmOrderAction oa1 = o1.getOrderAction();
				OmOrderAction oa2 = o2.getOrderAction();				
				int sortOrder = Queryagent.compareItemsByCaption(oa1.getAPITEM_RELVal().getProductDefinition(), 
						oa2.getAPITEM_RELVal().getProductDefinition());
				if (sortOrder == 0)	{
					sortOrder = OmOrderAction.compareByDueDate(oa1, oa2);
					if (sortOrder == 0) {
						sortOrder = OmOrderAction.compareByQuantitySequenceNum(oa1, oa2);
					}					
				}
				return sortOrder;
			}	
		});
	}
	
	/**
	 * Orders by action type name decoded in the session locale and compared with a collator, then
	 * by offer caption, then by product definition caption.
	 */
	protected void sortOrderActionSummaryInfoListByOAType(List<OrderActionSummaryInfo> ioOrderActions) {
		Collections.sort(ioOrderActions, new Comparator<OrderActionSummaryInfo>() {
			public int compare(OrderActionSummaryInfo o1, OrderActionSummaryInfo o2) {
				OmOrderAction oa1 = o1.getOrderAction();
				OmOrderAction oa2 = o2.getOrderAction();
				String oa1ActionType = null;
				String oa2ActionType = null;
				oa1ActionType = oa1.getOrderTypeNameVal().getDecode(session.getLocale());
				oa2ActionType = oa2.getOrderTypeNameVal().getDecode(session.getLocale());			
				int sortOrder = Ilstring.compareWithCollator(oa1ActionType, oa2ActionType);
				if (sortOrder == 0)	{
					sortOrder = Queryagent.compareItemsByCaption(oa1.getAPITEM_RELVal().getPcOffer(), oa2.getAPITEM_RELVal().getPcOffer());
					if (sortOrder == 0) { 
						sortOrder = Queryagent.compareItemsByCaption(oa1.getAPITEM_RELVal().getProductDefinition(), 
								oa2.getAPITEM_RELVal().getProductDefinition());
					}
				}
				return sortOrder;
			}
		});
	}

	/**
	 * Returns the first node whose order action is the same object, or null when none matches or
	 * no nodes were set.
	 */
	protected NPCMainNode getMainNodeByOA(OmOrderAction orderAction) {
		if (allMainNodes != null) {
			for (NPCMainNode mainNode : allMainNodes) {
				if (orderAction == mainNode.getOrderActionVal()) {
					return mainNode;
				}
			}
		}
		return null;
	}	
	
	protected void preOASummaryInitHook() {}
	
	protected void postOASummaryInitHook() {}

    /**
     * Stores a fresh rules command in executeAnalyseUpdateDiscountRules so that callers read its
     * getProducts() afterwards; each call replaces the previous command, and the post hook runs
     * only on success.
     */
    private ErrorCode executeDiscountRules(List<NPCMainNode> allMainNodesList, List<NPCMainNode> closedMainNodes, OmOrder order, MlCustomer customer, Collection<String> removedProductsApIDs) {
    	ErrorCode status = ErrorCode.successCN;
		executeAnalyseUpdateDiscountRules = (ExecuteAnalyseUpdateDiscountRules)Factory.CreateAnon(ExecuteAnalyseUpdateDiscountRules.class);
		executeAnalyseUpdateDiscountRules.setAllMainNodes(allMainNodesList);
		executeAnalyseUpdateDiscountRules.setCustomer(customer);
		executeAnalyseUpdateDiscountRules.setOrder(order);
		executeAnalyseUpdateDiscountRules.setOtherMainNodes(closedMainNodes);
		executeAnalyseUpdateDiscountRules.setRemovedProductsApIDs(removedProductsApIDs);
		executeAnalyseUpdateDiscountRules.setQuoteOthers(true);
					
		
		preLaunchDiscountRulesHook();
		status = executeAnalyseUpdateDiscountRules.execute();
		if (status != ErrorCode.successCN) {
			return status;
		}		
		postLaunchDiscountRulesHook();
		return status;		
	}
	
	protected void preLaunchDiscountRulesHook() {}
	
	protected void postLaunchDiscountRulesHook() {}
	
	/**
	 * Does nothing when no summary was created. Rule handling is decided once, from the global
	 * setting and the customer of the last created summary, and temporary discounts are loaded by
	 * order ID only when rules apply.
	 */
	private ErrorCode quoteIfRequired() {
		ErrorCode status = ErrorCode.successCN;
		if (oaSummaryInfo == null) {
			return status;
		}
		
		boolean hasDiscountRules = Ilinitializer.hasDiscountRules() && 
				OmHooks.isDiscountsHandledForCustomer(oaSummaryInfo.getCurrentMainNode().getMlCustomer());
		List<OrderTmpDiscount> orderTmpDiscount = hasDiscountRules ? 
				OrderTmpDiscount.loadByOrderID(order.getOrderUnitIdVal()) : null;
		// toCalculateDiscounts runs only when no summary asks for quotation, because of
		// short-circuit evaluation, so the clearing of a single fictitious temporary discount
		// happens only then.
		boolean isQuoteRequiredForAny = isQuoteRequiredForAny() || 
				toCalculateDiscounts(orderTmpDiscount);
		Map<String, List<String>> productsByOldCustomerIDs = new HashMap<String, List<String>>();
		Map<String, String> rootCustIDByCustID = new HashMap<String, String>();
		// Groups the main item AP IDs of change-ownership actions by the previous owner's customer
		// ID and records that customer's root ID on first sight; for example two such actions
		// moving items ap1 and ap2 away from customer C yield C mapped to ap1 and ap2.
		if (isQuoteRequiredForAny) {
            for (OmOrderAction oa : orderActions) {
				if (OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal())) {
					ApItem mainItem = oa.getAPITEM_RELVal();
					ApItem prevItem = mainItem.getPreviousItemWithoutHistoryList();
					String customrID = prevItem.getCustomerIdVal();
					List<String> list = productsByOldCustomerIDs.get(customrID);
					if (list == null) {
						list  = new ArrayList<String>();
						productsByOldCustomerIDs.put(customrID, list);
						rootCustIDByCustID.put(customrID, prevItem.getRootCustomerID());
					}
					list.add(mainItem.getAPIdVal());
				}
			}
		}
		// Discounts are applied from the stored temporary discounts without rerunning rules. With
		// rules on, the list reaching here is non-empty or was just emptied by
		// toCalculateDiscounts, since an empty or null load makes that method return true.
		if (!isQuoteRequiredForAny) {
			if (hasDiscountRules) {
				if (!orderTmpDiscount.isEmpty()) {
					customerId4ProductLoad = order.getCustomerIdVal();
					orderId4ProductLoad = order.getorderUnitId();
					includedApIds4ProductLoad = null;
					excludeOASummaryApIds4ProductLoad = true;
					loadProducts();
				}
				else {
					otherProducts = new ArrayList<ProductAndComponentsView>();
				}
				List<ProductIfc> allProducts = new ArrayList<ProductIfc>();
				for (OrderActionSummaryInfo oaSummary : allOASummaries) {
					allProducts.add(oaSummary.getCurrentMainNode());
				}				
				// Collects the main item IDs of temporary discounts that belong to no summarized
				// product; for example discounts on A (summarized) and B (not summarized) queue
				// only B.
				List <String> otherCustProdId = new ArrayList<String>();
				Map<String, String> allProductsApIdMap = new HashMap<String, String>();					
				for (ProductIfc prod : allProducts) {
					String apId = prod.getAPId();
					allProductsApIdMap.put(apId, apId);
				}				
				for (OrderTmpDiscount otd : orderTmpDiscount) {
					String discountMainApId = otd.getMainItemID();
					if (allProductsApIdMap.get(discountMainApId) == null) {
						otherCustProdId.add(discountMainApId);
					}
				}
				// loadProducts starts otherProducts afresh, so when this second load runs, only
				// the views for the queued IDs remain in otherProducts.
				if (!otherCustProdId.isEmpty()) {
					customerId4ProductLoad = null;
					orderId4ProductLoad = null;
					includedApIds4ProductLoad = otherCustProdId;
					excludeOASummaryApIds4ProductLoad = false;
					loadProducts();
				}
				allProducts.addAll(otherProducts);
				status = updateProductTmpDiscounts(allProducts, orderTmpDiscount);
				if (returnCrossProductDiscounts) {
					getDiscountsUpdatedByRules(allProducts);
				}
				// Drops from otherProducts the entries that, by removeIrrelevant's test, neither
				// gained nor lost discounts and need no quote.
				removeIrrelevant((List<ProductIfc>)(List<?>)otherProducts);								
			}			
		}
		else{
			// Quoting path. Non-canceled, non-cease summaries feed the rules, and those in status
			// DO are also passed as closed nodes; canceled or cease summaries are only queued for
			// quoting when the hook asks, they are not pure provide or provide-part-of-move, and
			// not in DO.
			List<ProductIfc> otherProductsToQuote = null;
			if (hasDiscountRules) {
				List<NPCMainNode> closedMainNodes = new ArrayList<NPCMainNode>();
				List<NPCMainNode> allMainNodesList = new ArrayList<NPCMainNode>();
				for (OrderActionSummaryInfo oaSummaryInfo : allOASummaries) {
					if (oaSummaryInfo.getOrderAction().isCancel() != BooleanValTP.TRUE
							&& !OaNameGroup.getInstance().isCeaseOA(oaSummaryInfo.getOrderAction().getOrderTypeNameVal())) {
						allMainNodesList.add(oaSummaryInfo.getCurrentMainNode());
						if (oaSummaryInfo.getOrderAction().getOrderActionStatusVal() == OrderActionStatusTP.DO) {
							closedMainNodes.add(oaSummaryInfo.getCurrentMainNode());
						} 
					}
					else {
						if (OmHooks.doCallQuotationInOrderSummary(oaSummaryInfo.getOrderAction())
								&& !OaNameGroup.getInstance().isPureProvideOA(oaSummaryInfo.getOrderAction().getOrderTypeNameVal())
								&& !OaNameGroup.getInstance().isProvidePartOfMoveOA(oaSummaryInfo.getOrderAction().getOrderTypeNameVal()) 
								&& oaSummaryInfo.getOrderAction().getOrderActionStatusVal() != OrderActionStatusTP.DO) {
							if (otherProductsToQuote == null) {
								otherProductsToQuote = new ArrayList<ProductIfc>();
							}
							otherProductsToQuote.add(oaSummaryInfo.getCurrentMainNode());
						}
					}
				}
				
				// Runs rules for the order's customer, taken from the last created summary, with
				// no removed products.
				status = executeDiscountRules(allMainNodesList, closedMainNodes, order, oaSummaryInfo.getCurrentMainNode().getMlCustomer(), Collections.<String>emptyList());
				if (status != ErrorCode.successCN) {
					return status;
				}
				
				List<ProductIfc> products = executeAnalyseUpdateDiscountRules.getProducts();
				// Each previous owner of a moved product has rules run with no nodes, no order and
				// the moved AP IDs as removed products, but only when discounts are handled for
				// that customer; its rule products join the batch.
				for (String sourceCustomer : productsByOldCustomerIDs.keySet()) {
					String rootCustID = rootCustIDByCustID.get(sourceCustomer); 
					MlCustomer sourceCust = MlCustomer.GetCustomerByIDs(sourceCustomer, rootCustID, null, null);
					
					boolean hasDiscountRulesSourceCustomer = Ilinitializer.hasDiscountRules() && OmHooks.isDiscountsHandledForCustomer(sourceCust);
					if (hasDiscountRulesSourceCustomer) {
						status = executeDiscountRules(Collections.<NPCMainNode>emptyList(), Collections.<NPCMainNode> emptyList(), null, sourceCust, productsByOldCustomerIDs.get(sourceCustomer));
						if (status != ErrorCode.successCN) {
							return status;
						}
						products.addAll(executeAnalyseUpdateDiscountRules.getProducts());
					}						
				}
				
				// Filtering comes before the canceled or cease products are added, so those are
				// quoted whether or not their discounts changed.
				removeIrrelevant(products);				
				if (otherProductsToQuote != null) {
					products.addAll(otherProductsToQuote);
				}
				
				status = quoteMultipleProducts(products);
				if (status != ErrorCode.successCN) {
					return status;
				}
				
				if (returnCrossProductDiscounts) {
					// Reads products from whichever rules run executed last, which is a previous
					// owner's run when one took place.
					getDiscountsUpdatedByRules(executeAnalyseUpdateDiscountRules.getProducts());
				}
				// removeAll matches by equals; what remains becomes otherProducts, and temporary
				// discounts are then applied only to the closed main nodes.
				products.removeAll(allMainNodesList);
				otherProducts = (List<ProductAndComponentsView>)(List<?>)products;
				status = updateProductTmpDiscounts((List<ProductIfc>)(List<?>)closedMainNodes, orderTmpDiscount);
			} else {				
				// Without rules, a product is quoted when the hook asks, the action is not in DO,
				// and it is either not canceled or a non-pure-provide provide-part-of-move action.
				List<ProductIfc> products = new ArrayList<ProductIfc>();
				for (OrderActionSummaryInfo oaSummaryInfo : allOASummaries) {
					boolean isQuoteRequiredForProduct = OmHooks.doCallQuotationInOrderSummary(oaSummaryInfo.getOrderAction()) && 
							(oaSummaryInfo.getOrderAction().isCancel() != BooleanValTP.TRUE ||
							(!OaNameGroup.getInstance().isPureProvideOA(oaSummaryInfo.getOrderAction().getOrderTypeNameVal()) &&
							OaNameGroup.getInstance().isProvidePartOfMoveOA(oaSummaryInfo.getOrderAction().getOrderTypeNameVal())))
							&& oaSummaryInfo.getOrderAction().getOrderActionStatusVal() != OrderActionStatusTP.DO;
					if (isQuoteRequiredForProduct) {
						products.add(oaSummaryInfo.getCurrentMainNode());
					}
				}
				status = quoteMultipleProducts(products);
			}
		}
		if (status != ErrorCode.successCN) {
			return status;
		}
		
        // Previous main nodes are quoted in a separate batch, only after the current products
        // succeeded.
        status = quotePrevMainNodes();
		
		return status;
	}

	/**
	 * True only when quotation is required and the hook asks for quotation on at least one
	 * summarized action.
	 */
	protected boolean isQuoteRequiredForAny() {
		if (isQuotationRequired) {
			for (OrderActionSummaryInfo oaSummaryInfo : allOASummaries) {
				boolean isQuoteRequiredForAny = OmHooks.doCallQuotationInOrderSummary(oaSummaryInfo.getOrderAction());
				if (isQuoteRequiredForAny) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Collects each summary's non-null previous main node and quotes them together; no previous
	 * nodes means success with no quote.
	 */
	private ErrorCode quotePrevMainNodes() {
		List<ProductIfc> prevMainNodeList = new ArrayList<ProductIfc>();
		for (OrderActionSummaryInfo oaSummaryInfo : allOASummaries) {
			NPCMainNode prevMainNode = oaSummaryInfo.getPrevMainNode();
			if (prevMainNode != null) {
				prevMainNodeList.add(prevMainNode);
			}
		}
		return quoteMultipleProducts(prevMainNodeList);
	}
	
	/**
	 * The context comes from the order action when the item's version state is OR and from its
	 * start date otherwise; the previous main node gets its own context the same way, but only
	 * when the current main item exists.
	 */
	public void updateApContext() {
		for (OrderActionSummaryInfo oaSummaryInfo : allOASummaries) {
			ApItem currentMainItem = oaSummaryInfo.getCurrentMainNode().getItemVal();
			if (currentMainItem != null) {
				ApContext context;
				if (currentMainItem.getVersionStateVal() == APStateTP.OR) {
					context = ApContext.New(oaSummaryInfo.getCurrentMainNode().getOrderAction());
				} else {
					context = ApContext.New(currentMainItem.getStartDateVal());
				}
				updateApContext(oaSummaryInfo.getCurrentMainNode(), context);
	
				if (oaSummaryInfo.getPrevMainNode() != null) { 
					ApItem prevMain = oaSummaryInfo.getPrevMainNode().getItem();			
					if (prevMain.getVersionStateVal() == APStateTP.OR) {
						context = ApContext.New(prevMain.getOrderAction());
					} else {
						context = ApContext.New(prevMain.getStartDateVal());		
					}
					updateApContext(oaSummaryInfo.getPrevMainNode(), context);
				}
			}
		}	
	}
	
	/**
	 * Applies one context to the node's item, then recursively to its children and its removed
	 * children, so the whole tree shares it.
	 */
	private void updateApContext(NPCNode node, ApContext context) {
		if (node.getItem() != null) {
			node.getItem().setContext(context);
		}
		for (NPCNode child : node.getChildren()) {
			updateApContext(child, context);
		}
		for (NPCNode child : node.getRemovedChildren()) {
			updateApContext(child, context);
		}
	}
	
	/**
	 * Reads its inputs from the *4ProductLoad fields and always replaces otherProducts. The
	 * anonymous customer is queried with no state criteria and others with assigned and submitted;
	 * IDs of TC-status actions are passed as canceled.
	 */
	private void loadProducts() {
		boolean isAnonymous = customerId4ProductLoad !=null && AnonymousCustomerServices.getInstance().getAnonymousCustomerId().equals(customerId4ProductLoad);
		otherProducts = new ArrayList<ProductAndComponentsView>();		
		getOrderedProductsViews = (GetOrderedProductsViews)Factory.CreateAnon(GetOrderedProductsViews.class);
		getOrderedProductsViews.setCustomerID(customerId4ProductLoad);
		getOrderedProductsViews.setMapFullDetails(true);
		getOrderedProductsViews.setOrderID(orderId4ProductLoad);
		getOrderedProductsViews.setShouldQueryPricePlan(true);
		List<String> excludedApIds = null;
		if (excludeOASummaryApIds4ProductLoad) {
			excludedApIds = new ArrayList<String>();
			for (OrderActionSummaryInfo oaSummary : allOASummaries) {
				excludedApIds.add(oaSummary.getCurrentMainNode().getAPId());
			}
		}
		getOrderedProductsViews.setApIDs(includedApIds4ProductLoad);
		getOrderedProductsViews.setExcludedApIDs(excludedApIds);
		getOrderedProductsViews.setProductViewStateCriteria(isAnonymous 
				? GetOrderedProductsViews.ProductViewStateCriteria.NONE : GetOrderedProductsViews.ProductViewStateCriteria.ASSIGNED_AND_SUBMITTED);
		
		ListSetHolder oOrderActions = new ListSetHolder();
		order.getAllChildren(oOrderActions, false);
		Map<String, OmOrderAction> oaIDs2OAs = new HashMap<String, OmOrderAction>();
		Set<String> canceledOAIDs = new HashSet<String>();
		for (Iterator<OmOrderAction> it = oOrderActions.value.iterator(); it.hasNext();) {
			OmOrderAction oa = it.next();
			oaIDs2OAs.put(oa.getOrderUnitIdVal(), oa);
			if (oa.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
				canceledOAIDs.add(oa.getOrderUnitIdVal());
			}
		}
		getOrderedProductsViews.setCanceledOAIDs(canceledOAIDs);
		preGetOrderedProductsViewsHook();
		getOrderedProductsViews.execute();
		postGetOrderedProductsViewsHook();
		
		// Ceased views are skipped. When loading by customer every view gets the last summary's
		// customer, otherwise each view's customer is looked up from its own IDs.
		for (ProductAndComponentsView view : getOrderedProductsViews.getProducts()) {
			if (view.getItemStatus() == APStatusTP.CE) { //ignore ceased
			}
			else {
				if (customerId4ProductLoad != null) {
					view.setMlCustomer(oaSummaryInfo.getCurrentMainNode().getMlCustomer());
				}
				else {
					MlCustomer cust = MlCustomer.GetCustomerByIDs(view.getProduct().getCustomerID(), 
							view.getProduct().getRootCustomerID(), null, null);
					view.setMlCustomer(cust);					
				}
				otherProducts.add(view);
			}		
		}		
	}
	
	protected void postGetOrderedProductsViewsHook() {
		
	}

	protected void preGetOrderedProductsViewsHook() {
		
	}

	protected void preQuoteProductForAllModesHook() {
		
	}

	protected void postQuoteProductForAllModesHook() {
		
	}

	/**
	 * Replaces customerDiscounts with the result computed for the given products and this order.
	 */
	private void getDiscountsUpdatedByRules(List<ProductIfc> prod) {
		GetDiscountsUpdatedByRules getDiscountsUpdatedByRules;
		getDiscountsUpdatedByRules = (GetDiscountsUpdatedByRules)Factory.CreateAnon(GetDiscountsUpdatedByRules.class);
		getDiscountsUpdatedByRules.setProducts(prod);
		getDiscountsUpdatedByRules.setCurrentOrder(order);
		getDiscountsUpdatedByRules.execute();
		customerDiscounts = getDiscountsUpdatedByRules.getCustomerDiscounts();
	}

	/**
	 * Removes in place each product with no new and no removed discounts, unless it is a main node
	 * whose action the hook marks for quotation and whose status is not DO.
	 */
	private void removeIrrelevant(List<ProductIfc> products) {
		for (Iterator<ProductIfc> it = products.iterator(); it.hasNext();) {
			ProductIfc prod = it.next();
			AllDiscounts oAllDiscounts = (AllDiscounts)Factory.CreateAnon(AllDiscounts.class);
			prod.getAllDiscounts(oAllDiscounts);
			boolean isQuoteRequiredForProduct = !oAllDiscounts.getNewDiscountList().isEmpty() || 
					!oAllDiscounts.getRemovedDiscountList().isEmpty();
			if (!isQuoteRequiredForProduct && prod instanceof NPCMainNode) {
				NPCMainNode mainNode = (NPCMainNode)prod;
				isQuoteRequiredForProduct = OmHooks.doCallQuotationInOrderSummary(mainNode.getOrderAction()) && 
						mainNode.getOrderAction().getOrderActionStatusVal() != OrderActionStatusTP.DO;
			}
			if (!isQuoteRequiredForProduct) {
				it.remove();
			}
		}
	}

	/**
	 * Only with discount rules on: a null or empty list gives true, and a single fictitious entry
	 * is cleared and gives false; any other list, or rules off, gives false.
	 */
	private boolean toCalculateDiscounts(List<OrderTmpDiscount> orderTmpDiscount) {
		if (Ilinitializer.hasDiscountRules()) {
			if (orderTmpDiscount == null || orderTmpDiscount.isEmpty()) {
				return true;
			}
			else {
				if (orderTmpDiscount.size() == 1) { 
					if (orderTmpDiscount.get(0).isFictitious()) {
						orderTmpDiscount.clear();
						return false;
					}
				}
			}
		}
		return false;
	}
	
	protected void preUpdateProductTmpDiscountsHook() {
		
	}
	
	protected void postUpdateProductTmpDiscountsHook() {
		
	}
	
	/**
	 * Runs a fresh command per product and stops at the first failure, so earlier products stay
	 * updated; the field keeps the last command and the post hook runs only after a success.
	 */
	private ErrorCode updateProductTmpDiscounts(List<ProductIfc> allProducts, List<OrderTmpDiscount> orderTmpDiscount) {
		ErrorCode status = ErrorCode.successCN;
		for (ProductIfc product : allProducts) {
			updateProductTmpDiscounts = (UpdateProductTmpDiscounts)Factory.CreateAnon(UpdateProductTmpDiscounts.class);
			updateProductTmpDiscounts.setProduct(product);
			updateProductTmpDiscounts.setTempDiscounts(orderTmpDiscount);
			preUpdateProductTmpDiscountsHook();
			status = updateProductTmpDiscounts.execute();
			if (status != ErrorCode.successCN) {
				return status;
			}
			postUpdateProductTmpDiscountsHook();
		}
		return status;
	}
	
}

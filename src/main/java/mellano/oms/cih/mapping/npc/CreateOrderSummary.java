/*
 * Builds an order-summary response for one order by mapping the order header and each of its order
 * actions into summary objects. Each action summary gets its product tree from a fresh
 * CreateImplementedTree run. Actions come in three groups: non-provide, provide grouped by the
 * offer that owns them, and replace-offer grouped by OA group ID. As each action summary is built,
 * its top-level totals are added to shared order-wide price and deposit totals, and provide
 * actions are also summed per offer. Callers must set orderSummaryInfo before execution, and
 * subclasses can act through empty hooks around tree creation and discount-rule execution.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.SalesChannelBehaviorTP;
import mellano.oms.npc.OrderActionSummaryInfo;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.order.lib.OrderedOfferSummary;
import com.mellano.cih.services.order.lib.ReplaceOfferOrderActionsSummary;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionSummary;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.CustomerDiscounts;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Run as an inner service: executeImpl fills orderSummary, and the getters expose it and the
 * rule-updated discounts afterwards.
 */
public class CreateOrderSummary extends InnerServiceBase {
  /**
   * Input for the run; executeImpl dereferences it without a null check, so it must be set first.
   */
  protected OrderSummaryInfo orderSummaryInfo;
  protected OrderSummary orderSummary;
  protected CustomerDiscounts customerDiscounts;
  /**
   * Assigned only when there is at least one OA summary; otherwise it keeps its earlier value,
   * false on a new instance.
   */
  protected boolean crossProductDiscountsHandledForCustomer;
  /**
   * Holds the last rule-execution command so the pre and post hooks can reach it.
   */
  protected GetDiscountsUpdatedByRules getDiscountsUpdatedByRules;
  /**
   * Captured at the start of executeImpl and reused by createOrderActionSummary for header
   * mapping.
   */
  protected IlSession session;
  /**
   * Order-wide running totals, recreated on every run and added to by updateOrderPrices.
   */
  protected TotalPrices totalPrices;
  protected TotalDepositAmount totalDeposits;
  /**
   * Replaced for every order action, so after a run it holds the command for the last action
   * processed.
   */
  protected CreateImplementedTree createImplementedTree;
  /**
   * Records the failing status of the most recent tree creation; executeImpl returns it when
   * createOrderActionSummary yields null.
   */
  private ErrorCode implementedTreeStatus = ErrorCode.successCN;

  /**
   * Drives both available-item mapping and attribute mapping in each implemented tree.
   */
  protected boolean attributesRequired = false;

  public void setAttributesRequired(boolean attributesRequired) {
    this.attributesRequired = attributesRequired;
  }

  public OrderSummary getOrderSummary() {
    return orderSummary;
  }

  public void setOrderSummaryInfo(OrderSummaryInfo orderSummaryInfo) {
    this.orderSummaryInfo = orderSummaryInfo;
  }

  public CustomerDiscounts getCustomerDiscounts() {
    return customerDiscounts;
  }

  public boolean isCrossProductDiscountsHandledForCustomer() {
    return crossProductDiscountsHandledForCustomer;
  }

  @Override
  protected ErrorCode executeImpl() {

    ErrorCode status = ErrorCode.successCN;

    // A new summary per run, so results from an earlier execution are not carried over.
    orderSummary = new OrderSummary();
    session = IlSession.getSession();

    // mapping for Order header
    OmOrder order = orderSummaryInfo.getOrder();
    OrderHeader cihOrderHeader = new OrderHeader();
    DataMapper.map(session, order, cihOrderHeader);
    orderSummary.setOrderHeader(cihOrderHeader);
    // The totals must exist before the first updateOrderPrices call, which reads and adds into
    // them.
    totalPrices = new TotalPrices();
    totalDeposits = new TotalDepositAmount();

    // Sized to the non-provide action count and filled by index in list order.
    OrderActionSummary[] oaSummaryArr = new OrderActionSummary[orderSummaryInfo.getNonProvideOAs()
        .size()];

    // non-provide mapping
    int i = 0;
    for (OrderActionSummaryInfo oaInfo : orderSummaryInfo.getNonProvideOAs()) {
      oaSummaryArr[i] = createOrderActionSummary(oaInfo);
      // A null summary means tree creation failed; the run stops at once with that status, leaving
      // only what was already set on orderSummary.
      if (oaSummaryArr[i] == null) {
        return implementedTreeStatus;
      }
      // All three action groups feed the same order totals, so every mapped action is counted
      // once.
      updateOrderPrices(oaSummaryArr[i]);
      i++;
    }
    orderSummary.setNonProvideOrderActionsSummary(oaSummaryArr);

    // provide mapping
    // map implemented offers
    // build map of all first level OAs . key = ApOffer value = list of OA summaries
    Map<ApOffer, List<OrderActionSummary>> oaSummaryByApOffer =
        new HashMap<ApOffer, List<OrderActionSummary>>();
    // Groups provide actions by the offer of their current main node's item; the map uses
    // ApOffer's equals and hashCode, and offers come out in HashMap order rather than input order.
    for (OrderActionSummaryInfo oaInfo : orderSummaryInfo.getProvideOAs()) {
      OrderActionSummary oaSummary = createOrderActionSummary(oaInfo);
      if (oaSummary == null) {
        return implementedTreeStatus;
      }
      updateOrderPrices(oaSummary);
      // get parent offer
      ApOffer offer = oaInfo.getCurrentMainNode().getItem().getOffer();
      List<OrderActionSummary> l = oaSummaryByApOffer.get(offer);
      if (l == null) {
        l = new ArrayList<OrderActionSummary>();
        oaSummaryByApOffer.put(offer, l);
      }
      l.add(oaSummary);
    }
    // now iterate over map and create mapping for OAs by parent offer
    OrderedOfferSummary[] offerSummaryArr = new OrderedOfferSummary[oaSummaryByApOffer.size()];
    i = 0;
    for (Map.Entry<ApOffer, List<OrderActionSummary>> entry : oaSummaryByApOffer.entrySet()) {
      ApOffer offer = entry.getKey();
      List<OrderActionSummary> oaSumList = entry.getValue();
      OrderedOfferSummary offerSummary = new OrderedOfferSummary();

      // mapping OrderActionSummary array
      offerSummary.setOrderActionSummary(oaSumList
          .toArray(new OrderActionSummary[oaSumList.size()]));
      // mapping ImplementedOffer
      ImplementedOffer implOffer = createImplementedOffer(offer, oaSumList);
      offerSummary.setImplementedOffer(implOffer);
      // set the ordered products as children of the offer
      ImplementedProduct[] ipArr = new ImplementedProduct[oaSumList.size()];
      int j = 0;
      for (OrderActionSummary oaSummary : oaSumList) {
        ipArr[j] = oaSummary.getProduct();
        j++;
      }
      implOffer.setChildImplementedProducts(ipArr);
      offerSummaryArr[i] = offerSummary;
      i++;
    }
    orderSummary.setProvideOrderActionsSummary(offerSummaryArr);

    // mapping replaceOffer OA
    ReplaceOfferOrderActionsSummary[] roSummaryArr =
        new ReplaceOfferOrderActionsSummary[orderSummaryInfo.getReplacedOfferOAsByOAGroupID()
            .size()];
    i = 0;
    for (Map.Entry<String, List<OrderActionSummaryInfo>> entry : orderSummaryInfo
        .getReplacedOfferOAsByOAGroupID().entrySet()) {
      List<OrderActionSummaryInfo> oaInfoList = entry.getValue();
      ReplaceOfferOrderActionsSummary roSummary = new ReplaceOfferOrderActionsSummary();
      // Reassigns the local variable only; the non-provide array was already handed to
      // orderSummary and is not changed.
      oaSummaryArr = new OrderActionSummary[oaInfoList.size()];
      int j = 0;
      for (OrderActionSummaryInfo oaInfo : oaInfoList) {
        oaSummaryArr[j] = createOrderActionSummary(oaInfo);
        if (oaSummaryArr[j] == null) {
          return implementedTreeStatus;
        }
        updateOrderPrices(oaSummaryArr[j]);
        j++;
      }
      roSummary.setOrderActionSummary(oaSummaryArr);
      roSummaryArr[i] = roSummary;
      i++;
    }
    orderSummary.setReplaceOfferOrderActionsSummary(roSummaryArr);

    // mapping of totals
    orderSummary.setTotalPrices(totalPrices);
    orderSummary.setTotalDepositAmount(totalDeposits);

    // mapping of accepted customer deposit without external ID
    if (order.getOrderStatusVal() != OrderStatusTP.TC) {
      CalculatedDeposit calcDeposit = order.getcalculatedDeposit();
      // Only an accepted deposit that has no external ID is copied into the summary.
      if (calcDeposit != null && calcDeposit.isacceptInd() && calcDeposit.getexternalID() == null) {
        com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit customerDeposit =
            new com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit();
        DataMapper.map(session, calcDeposit, customerDeposit);
        orderSummary.setCustomerDeposit(customerDeposit);
      }
    }

    // If rule execution is required, get the updated discounts
    if (!orderSummaryInfo.getAllOASummaries().isEmpty()) {
      // The customer is read from the first OA summary's current main node and used for the whole
      // order.
      MlCustomer cust =
          orderSummaryInfo.getAllOASummaries().get(0).getCurrentMainNode().getMlCustomer();
      crossProductDiscountsHandledForCustomer = OmHooks.isDiscountsHandledForCustomer(cust);

      // Rules run only when discount rules exist and the customer's discounts are handled; their
      // status becomes the method's result.
      if (Ilinitializer.hasDiscountRules() && crossProductDiscountsHandledForCustomer) {
        status = updateCustomerDiscounts();
      }
    }

    return status;
  }

  /**
   * Gathers the products the discount rules should see: products outside the order plus order
   * products not being ceased, deduplicated by a HashSet before rule execution.
   */
  private ErrorCode updateCustomerDiscounts() {
    ErrorCode status = ErrorCode.successCN;
    List<OrderActionSummaryInfo> allOASummaries = orderSummaryInfo.getAllOASummaries();
    Set<ProductIfc> products = new HashSet<ProductIfc>();

    // Add the non-order products first.
    List<ProductAndComponentsView> otherProducts = orderSummaryInfo.getOtherProducts();
    if (otherProducts != null) {
      products.addAll(otherProducts);
    }

    // add the order products, except those being ceased
    for (OrderActionSummaryInfo oaSummaryInfo : allOASummaries) {
      oaSummaryInfo.getOrderAction();
      // Ceased products are left out, so discounts are computed over what remains after the order.
      if (!OaNameGroup.getInstance().isCeaseOA(oaSummaryInfo.getCurrentMainNode().getOaType())) {
        products.add(oaSummaryInfo.getCurrentMainNode());
      }

    }

    // Uses a new command instance on every call and keeps it in the field for the hooks.
    getDiscountsUpdatedByRules = (GetDiscountsUpdatedByRules) Factory.CreateAnon(GetDiscountsUpdatedByRules.class);
    getDiscountsUpdatedByRules.setCurrentOrder(orderSummaryInfo.getOrder());
    // The list follows HashSet iteration order, not the order products were added.
    getDiscountsUpdatedByRules.setProducts(new ArrayList<ProductIfc>(products));
    // Runs after the order and products are set, so a subclass can inspect or adjust the inputs.
    preGetDiscountsUpdatedByRulesHook();
    status = getDiscountsUpdatedByRules.execute();
    // On failure the post hook is skipped and customerDiscounts keeps its earlier value.
    if (status != ErrorCode.successCN) {
      return status;
    }
    postGetDiscountsUpdatedByRulesHook();
    customerDiscounts = getDiscountsUpdatedByRules.getCustomerDiscounts();

    return status;
  }

  /**
   * Empty by default; runs only after a successful rule execution and before customerDiscounts is
   * read.
   */
  protected void postGetDiscountsUpdatedByRulesHook() {

  }

  /**
   * Empty by default; runs just before the rule command executes.
   */
  protected void preGetDiscountsUpdatedByRulesHook() {

  }

  /**
   * Builds the offer-level node: IDs and catalog name from the offer, an available-offer view
   * unless the channel behaves as call center, the recurring-charge frequency used in totals, and
   * totals summed from the offer's actions.
   */
  private ImplementedOffer createImplementedOffer(ApOffer offer, List<OrderActionSummary> oaSumList) {
    IlSession session = IlSession.getSession();
    ImplementedOffer implementedOffer = new ImplementedOffer();
    AssignedOfferID apID = new AssignedOfferID();
    // The offer's AP ID is placed into a new AssignedOfferID through the shared entity-ID helper.
    EntityIDBaseAssist.setOMSMasterId(apID, offer.getAPId());
    implementedOffer.setAssignedOfferID(apID);
    implementedOffer.setTemporaryID(offer.getTemporaryIdVal());
    ProductOfferDefinition productOfferDefinition =
        (ProductOfferDefinition) offer.getCatalogItem();
    String offerName = productOfferDefinition.getNameForGUIVal();
    String offerID = productOfferDefinition.getcId();
    OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID, offerName);
    implementedOffer.setName(nameRVT);
    String salesChannel = orderSummaryInfo.getOrder().getSalesChannelVal();
    SalesChannelBehaviorTP.SalesChannelBehavior behavior = SalesChannelBehaviorRef.getGeneralBehavior(salesChannel);
    // Call-center channels get no available-offer mapping; every other behavior maps the catalog
    // definition.
    if (behavior != SalesChannelBehaviorTP.CallCenterBehavior) {
      AvailableOffer availOffer = new AvailableOffer();
      DataMapper.map(session, productOfferDefinition, availOffer);
      implementedOffer.setAvailableOffer(availOffer);
    }

    ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
    // Carries both the frequency code and its decode in the session locale.
    RecurringChargeFrequencyRVT rvt = new RecurringChargeFrequencyRVT(frequency.getCode(), frequency.getDecode(session.getLocale()));
    implementedOffer.setTotalRCFrequency(rvt);
    TotalPrices offerTotalPrices = new TotalPrices();
    for (OrderActionSummary oaSummary : oaSumList) {
      addProductTotalsToOfferTotals(oaSummary, offerTotalPrices);
    }
    implementedOffer.setTotalPrices(offerTotalPrices);
    return implementedOffer;
  }

  /**
   * Maps the action header, then runs a newly created CreateImplementedTree for the action's
   * current and previous main nodes and deposits. Returns null on failure after storing the status
   * in implementedTreeStatus.
   */
  protected OrderActionSummary createOrderActionSummary(OrderActionSummaryInfo oaInfo) {
    OrderActionSummary oaSummary = new OrderActionSummary();
    OmOrderAction oa = oaInfo.getOrderAction();
    OrderActionHeader oaHeader = new OrderActionHeader();
    DataMapper.map(session, oa, oaHeader);
    oaSummary.setOrderActionHeader(oaHeader);

    // Each call replaces the field with a fresh instance, which the pre and post hooks can reach.
    createImplementedTree = (CreateImplementedTree) Factory.CreateAnon(CreateImplementedTree.class);
    createImplementedTree.setCancelledDepositsByParentApID(oaInfo.getCancelledDepositsByParentApID());
    createImplementedTree.setCeasedDepositsByParentApID(oaInfo.getCeasedDepositsByParentApID());
    createImplementedTree.setDepositResults(oaInfo.getDepositResults());
    createImplementedTree.setMainNode(oaInfo.getCurrentMainNode());
    // Action and reference-product mapping are always on and removed items are mapped as ceased;
    // available and attribute mapping follow attributesRequired.
    createImplementedTree.setMapAction(true);
    createImplementedTree.setMapAvailable(attributesRequired);
    createImplementedTree.setPrevMainNode(oaInfo.getPrevMainNode());
    createImplementedTree.setRemovedMode(RemovedItemMappingModeEnum.AS_CEASED);
    createImplementedTree.setMapAttributes(attributesRequired);
    createImplementedTree.setMapReferenceProducts(true);
    // Runs after all setters, so a subclass can override any of the settings above.
    preCreateImplementedTreeHook();
    ErrorCode treeStatus = createImplementedTree.execute();
    if (treeStatus != ErrorCode.successCN) {
      implementedTreeStatus = treeStatus;
      return null;
    }
    // Runs only when tree creation succeeded.
    postCreateImplementedTreeHook();

    // The main implemented product becomes the summary's product, and both total methods later
    // read its top-level details.
    ImplementedProduct implProd = createImplementedTree.getMainImpl();
    oaSummary.setProduct(implProd);
    return oaSummary;
  }

  /**
   * Adds fourteen price fields and two deposit fields from the action's top-level product details
   * into the order totals; for example, two actions with TotalRC 10 and 15 leave TotalRC at 25.
   */
  protected void updateOrderPrices(OrderActionSummary oaSummary) {
    TotalPrices oaTotals = oaSummary.getProduct().getImplementedTopLevelProductDetails().getTotalPrices();
    TotalDepositAmount oaDepTotals = oaSummary.getProduct().getImplementedTopLevelProductDetails().getTotalDepositAmount();
    totalPrices.setOriginalTotalOC(totalPrices.getOriginalTotalOC()
        + oaTotals.getOriginalTotalOC());
    totalPrices.setPreviousTotalRC(totalPrices.getPreviousTotalRC()
        + oaTotals.getPreviousTotalRC());
    totalPrices.setTotalOC(totalPrices.getTotalOC() + oaTotals.getTotalOC());
    totalPrices.setTotalRC(totalPrices.getTotalRC() + oaTotals.getTotalRC());
    totalPrices.setDiscountTotalOC(totalPrices.getDiscountTotalOC()
        + oaTotals.getDiscountTotalOC());
    totalPrices.setDiscountTotalRC(totalPrices.getDiscountTotalRC()
        + oaTotals.getDiscountTotalRC());
    totalPrices.setTaxTotalOC(totalPrices.getTaxTotalOC() + oaTotals.getTaxTotalOC());
    totalPrices.setTaxTotalRC(totalPrices.getTaxTotalRC() + oaTotals.getTaxTotalRC());
    totalPrices.setOriginalTotalRC(totalPrices.getOriginalTotalRC()
        + oaTotals.getOriginalTotalRC());
    totalPrices.setOverrideTotalOC(totalPrices.getOverrideTotalOC()
        + oaTotals.getOverrideTotalOC());
    totalPrices.setProratedTotalRC(totalPrices.getProratedTotalRC()
        + oaTotals.getProratedTotalRC());
    totalPrices.setProratedDiscountTotalRC(totalPrices.getProratedDiscountTotalRC()
        + oaTotals.getProratedDiscountTotalRC());
    totalPrices.setProratedTaxTotalRC(totalPrices.getProratedTaxTotalRC()
        + oaTotals.getProratedTaxTotalRC());
    totalPrices.setPreviousTaxTotalRC(totalPrices.getPreviousTaxTotalRC() +
                                      oaTotals.getPreviousTaxTotalRC());

    // Only actual and original deposit amounts are accumulated.
    totalDeposits.setActualTotalAmount(totalDeposits.getActualTotalAmount() +
                                       oaDepTotals.getActualTotalAmount());
    totalDeposits.setOriginalTotalAmount(totalDeposits.getOriginalTotalAmount() +
                                         oaDepTotals.getOriginalTotalAmount());
  }

  /**
   * Empty by default; runs after the tree command is configured and before it executes.
   */
  protected void preCreateImplementedTreeHook() {

  }

  /**
   * Empty by default; runs only after a successful tree execution.
   */
  protected void postCreateImplementedTreeHook() {

  }

  /**
   * Sums the same fourteen price fields as updateOrderPrices, but into the per-offer totals and
   * without deposits; a field summed in only one of the two methods makes offer and order totals
   * disagree.
   */
  protected void addProductTotalsToOfferTotals(OrderActionSummary oaSummary,
                                               TotalPrices offerTotalPrices) {

    TotalPrices productTotalPrices = oaSummary.getProduct().getImplementedTopLevelProductDetails().getTotalPrices();
    offerTotalPrices.setOriginalTotalOC(offerTotalPrices.getOriginalTotalOC()
        + productTotalPrices.getOriginalTotalOC());
    offerTotalPrices.setPreviousTotalRC(offerTotalPrices.getPreviousTotalRC()
        + productTotalPrices.getPreviousTotalRC());
    offerTotalPrices.setTotalOC(offerTotalPrices.getTotalOC() + productTotalPrices.getTotalOC());
    offerTotalPrices.setTotalRC(offerTotalPrices.getTotalRC() + productTotalPrices.getTotalRC());
    offerTotalPrices.setDiscountTotalOC(offerTotalPrices.getDiscountTotalOC()
        + productTotalPrices.getDiscountTotalOC());
    offerTotalPrices.setDiscountTotalRC(offerTotalPrices.getDiscountTotalRC()
        + productTotalPrices.getDiscountTotalRC());
    offerTotalPrices.setTaxTotalOC(offerTotalPrices.getTaxTotalOC()
        + productTotalPrices.getTaxTotalOC());
    offerTotalPrices.setTaxTotalRC(offerTotalPrices.getTaxTotalRC()
        + productTotalPrices.getTaxTotalRC());
    offerTotalPrices.setOriginalTotalRC(offerTotalPrices.getOriginalTotalRC()
        + productTotalPrices.getOriginalTotalRC());
    offerTotalPrices.setOverrideTotalOC(offerTotalPrices.getOverrideTotalOC()
        + productTotalPrices.getOverrideTotalOC());
    offerTotalPrices.setProratedTotalRC(offerTotalPrices.getProratedTotalRC()
        + productTotalPrices.getProratedTotalRC());
    offerTotalPrices.setProratedDiscountTotalRC(offerTotalPrices.getProratedDiscountTotalRC()
        + productTotalPrices.getProratedDiscountTotalRC());
    offerTotalPrices.setProratedTaxTotalRC(offerTotalPrices.getProratedTaxTotalRC()
        + productTotalPrices.getProratedTaxTotalRC());
    offerTotalPrices.setPreviousTaxTotalRC(offerTotalPrices.getPreviousTaxTotalRC()
        + productTotalPrices.getPreviousTaxTotalRC());
  }


}

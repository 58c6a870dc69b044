package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.invoicing.lib.ExternalRecord;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Maps negotiated products, rule tree nodes and price plans into implemented product, attribute
 * and pricing structures. The protected doCreate methods decide which elements are included.
 */
public class ProductConfigurationMapper {

  /**
   * Statuses for which a component is treated as active in doCreateExternalComponent; the field
   * starts as null.
   */
  private List<APStatusTP.APStatus> activeStatuses = null;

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
    DynamicProduct dynProd = (DynamicProduct)negProd.getProductRoot().getProductNode();

    ImplementedTopLevelProductDetails implTopLevel = new ImplementedTopLevelProductDetails();
    DataMapper.map(IlSession.getSession(), dynProd, implTopLevel);

    // calculate totals
    TotalCharges productTotals = negProd.getProductTotalCharges();
    TotalPrices cihProductTotals = new TotalPrices();
    // Totals are always set, even when the product has none; in that case they keep the defaults
    // of a new TotalPrices.
    if (productTotals != null) {
      DataMapper.map(IlSession.getSession(), productTotals, cihProductTotals);
    }

    implTopLevel.setTotalPrices(cihProductTotals);

    // set product recurring totals frequency
    ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices.getm_frequencyUsedInTotals();
    // The frequency is sent both as its code and as its decode in the session locale.
    RecurringChargeFrequencyRVT rvt = new RecurringChargeFrequencyRVT(frequency.getCode(), frequency.getDecode(IlSession
        .getSession().getLocale()));
    implTopLevel.setTotalRCFrequency(rvt);

    // Mark Implemented top level product as a "Group Product"
    String itemLevel = dynProd.getProductDefinition().getitemLevel();
    // itemLevel must be non-null for this comparison.
    boolean isGroupLevel = itemLevel.equals(ProductLevelTP.GROUP.getCode());
    implTopLevel.getCatalogProduct().getCatalogProductDetails().setGroupLevel(isGroupLevel);

    OmOrderAction oa = negProd.getTargetOrderAction();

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

      // With an order action, the creation version is the item's effective catalog version.
      // Otherwise it is the current global version.
      implTopLevel.setCreationCatalogVersion(String.valueOf(oa.getAPITEM_RELVal().getEffectivePCVerVal()));
    } else {
      implTopLevel.setCreationCatalogVersion(String.valueOf(VersionManager.ms_PcVersionId));
    }

    MlCustomer customer = negProd.getMlCustomer();
    if (customer == null) {
      String customerID = null;
      String rootCustomerID = null;

      if (oa != null) {
        customerID = oa.getCustomerIdVal();
        rootCustomerID = oa.getorder().getrootCustomerIdVal();

      } else {
        customerID = prodConfCtx.getCustomer().getID();
        RootCustomer rootCust = prodConfCtx.getCustomer().getRootCustomer();
        // Without a root customer the customer stands as its own root, so the check below turns
        // the root ID into null.
        rootCustomerID = (rootCust != null ? rootCust.getID() : customerID);
      }

      // A customer that is its own root is looked up with a null root ID. customerID must be
      // non-null here, or this call fails.
      if (customerID.equals(rootCustomerID)) {
        rootCustomerID = null;
      }

      // A lookup happens only when the negotiated product carries no customer.
      customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
    }

    String currencyCode = customer.getCurrencyVal();
    Currency curr = new Currency(currencyCode);
    implTopLevel.setCurrency(curr);

    // The effective version is always the current global version, whether or not there is an order
    // action.
    String catVerID = String.valueOf(VersionManager.ms_PcVersionId);
    implTopLevel.setEffectiveCatalogVersion(catVerID);

    // check if external one time charges should be created
    if (doCreateExternalOneTimeCharges()) {

      // initialize charge code charges
      ImplementedProductMapper.getInstance().initializeChargeCodeCharges(implTopLevel, negProd, dynProd);

      ChargeInfo ci = null;
      Iterator itrCI = dynProd.getChargeInfo().iterator();
      while (itrCI.hasNext()) {
        ci = (ChargeInfo)itrCI.next();

        if (ExternalQuotationServices.isContextChargeInfo(ci)) {
          break;
        }
        // Clearing ci after each miss means only a context charge info survives the loop. When
        // none is found, null is passed on to build the override information.
        ci = null;
      }
      ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(ci);
      implTopLevel.getActivityOneTimeCharges().setActivityOneTimeChargeInformation(overrideInformation);
    }

    // fill in total deposit information
    TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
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
    Relation rel2Offer = mainItem.getRootRelationVal();
    // A relation allowing at most one instance is reported as 1 of 1 without loading the offer's
    // products.
    if (rel2Offer.getMaximumQuantityVal() == 1) {
      oSequenceInQuantity.value = 1;
      oInstancesQuantity.value = 1;
      return;
    }

    ListSet products = null;
    ApOffer apOffer = mainItem.getOffer();

    // The user is set before the offer context is switched. The finally block resets it even if
    // reading the products throws.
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

      if (prod.getProductDefinitionIdVal().equals(productCID)) {
        numInstancesValue++;

        // Sequence counts the same-definition products whose compareIDs result against the main
        // item is zero or positive, so it acts as a 1-based position. Example: three matches,
        // where the main item compares greater than one and equal to itself, give sequence 2 and
        // instances 3.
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
    // The literal "unknown" is treated like null, leaving the selected value unset.
    if (val != null && !val.equals("unknown")) {
      implAttr.setSelectedValue(val);
    }

    // get the catalog attribute for this implemented attribute
    OrderingCatalogAttribute catAttr = getCatalogAttribute(availProd, itemProp.getpropertyID());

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
    // Each new implemented product starts with action NONE before the component is mapped onto it.
    ImplementedProductActionRVT implementedProductActionRVT = new ImplementedProductActionRVT(ItemActionTP.NONE.getCode(),
        ItemActionTP.NONE.getDecode(session.getLocale()));
    implProd.setAction(implementedProductActionRVT);
    DataMapper.map(session, component, implProd);

    implProd.setAvailableProduct(availProd);
    implProd.setParentImplementedProduct(parent);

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
    // Same as the full overload with no previous price plan, so no previous quote or previous RC
    // total is set.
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
    PricePlan pp = ppTreeNode.getPricePlanNode();

    ImplementedPricingReference implPP = new ImplementedPricingReference();
    DataMapper.map(IlSession.getSession(), pp, implPP);

    // attempt to find the OrderingCatalogPricing in the catalog for the parent
    OrderingCatalogPricing[] catPPArr = parent.getAvailableProduct().getCatalogPricings();
    if (catPPArr != null) {
      for (int i = 0; i < catPPArr.length; i++) {
        OrderingCatalogPricing catPP = catPPArr[i];
        String ppCID = OPCEntityIDBaseAssist.getOPCCatalogID(catPP.getCatalogPricingID());

        // The first catalog pricing whose catalog ID matches wins. Later duplicates are ignored.
        if (ppCID.equals(pp.getcatalogID())) {
          implPP.setCatalogPricing(catPP);
          break;
        }
      }
    }

    // pricing not available in catalog - create it
    if (implPP.getCatalogPricing() == null) {
      OrderingCatalogPricing catPP = createOrderingCatalogPricing(pp);
      implPP.setCatalogPricing(catPP);
    }

    QuoteCustomerOffer quoteCustomerOffer = new QuoteCustomerOffer();
    // calculate total
    TotalPrices totalPrices = getTotalPricesOfChargeList(pp.getChargeInfo(), quoteCustomerOffer);
    // attach quotation information
    implPP.setQuoteCustomerOffer(quoteCustomerOffer);

    // The previous plan only supplies the previous quote and the previous RC total. The current OC
    // and RC totals come from the current plan alone.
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
    Iterator it = pp.getChargeInfo().iterator();
    while (it.hasNext()) {
      ci = (ChargeInfo)it.next();

      if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
        break;
      }
      // Same pattern as for context charges: ci is the first one-time charge, or null when the
      // plan has none.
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
    double totalOC = 0;
    double totalRC = 0;
    double originalTotalPriceOC = 0;
    ChargeEntityType chargeEntityType = null;
    ExternalRecord externalRecord = null;
    ArrayList<ChargeEntityType> chargeEntityTypes_OC = new ArrayList<ChargeEntityType>();
    ArrayList<ExternalRecord> externalRecord_RC = new ArrayList<ExternalRecord>();

    // A null or empty list yields all-zero totals. When a quote offer is given, it still receives
    // empty arrays rather than nulls.
    if (chargeInfoList != null && !chargeInfoList.isEmpty()) {
      String defaultFrequency = ActivityServices.getm_frequencyUsedInTotals().getCode();

      Iterator it = chargeInfoList.iterator();
      while (it.hasNext()) {
        ChargeInfo ci = (ChargeInfo)it.next();

        double amount = ci.getactualPriceAsDouble();

        if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
          totalOC += amount;
          // The original OC total sums original prices, while totalOC sums actual prices. The gap
          // between them shows the one-time overrides.
          originalTotalPriceOC += ci.getoriginalPriceAsDouble();
          // With no quote offer, only totals are computed and no charge is mapped.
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
    Component subComp = cmpNode.getProductNode();
    DisplayView dv = subComp.getCatalogItem().getDisplayView();

    // The visible flag must equal "True" exactly. An invisible component passes only when
    // invisible elements are requested. Either way, its status must be in activeStatuses.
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
    // Price plans are created only when pricing information is enabled. Then a plan passes if it
    // is visible or if invisible elements are requested.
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
    // One-time charges and deposit each delegate to the pricing flag. A subclass can override
    // either one alone to exclude just that element.
    return this.doCreatePricingInformation();
  }

  /**
   * determines if total deposit amount should be created
   * 
   * @return true if total deposit amount should be created
   */
  protected boolean doCreateExternalDeposit() {
    return this.doCreatePricingInformation();
  }

  // resolves the configuration context from the activity and updates the tree node with it
  protected void updateRuleTreeNode(RuleTreeNode treeNode, ImplementedProduct implProd, ProductConfigurationActivity activity,
      NegotiatedProduct negProd) throws InvalidUsageException {
    // The configuration context is resolved from the activity, and then the context-based overload
    // does the update.
    ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance()
        .getProductNegotiationContextFromActivity(activity);
    this.updateRuleTreeNode(treeNode, implProd, prodConfCtx, negProd);
  }
}

/*
 * Builds one charge destination for an order action: the payer (BAN, name, prepaid or postpaid
 * type and root account) that a price plan, an event group or a whole paying purpose is charged
 * to, with price plans also summing their one-time and recurring charges, discounts and taxes.
 * Each static factory gets an instance from Factory.CreateAnon and runs an init overload. Every
 * init overload sets item, purpose and payment category and then calls initCharge, which picks the
 * destination and stores the shared OrderActionChargesDistribution. validateAndResolve later fills
 * a missing BAN from equivalent charges and pushes user messages. apply and
 * updateDefaultPayerDistribution then write the destination onto payer references, creating new
 * payers through createPayers where needed.
 */
package mellano.oms.osact.services;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDiscountInfo;
import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.ApTaxInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.gui.GUIResourceBundle;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.PaymentCategoryTP;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.osact.Initializer;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.MlPayer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcEventGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the chosen destination and charge totals for one item, plus the related items that share
 * that destination.
 */
public class BillingChargeDistribution
  {
  /**
   * The item whose charges are distributed. For price plans and event groups it is the plan or
   * group itself; for the payer-based factory it is the order action's related item.
   */
  private ApItem                                            item;
  /**
   * Paying purpose: OR for price plans, UC for event groups, or whatever the payer-based factory
   * is given. apply, createPayers and getName branch on it.
   */
  private PayingPurposeTP.PayingPurpose                     type;
  /**
   * BOTH for price plans and payer-based entries, or the event group's own category. initCharge
   * compares it with chargeToType to drop a mismatched destination.
   */
  private PaymentCategoryTP.PaymentCategory                 paymentCategory;
  private PayerPaymentCategoryTP.PayerPaymentCategory       chargeToType;
  /**
   * The billing arrangement number (BAN). It comes from ApPayerReference.getBanVal(), from
   * distribution fields, or from an equivalent charge.
   */
  private java.lang.String                                  chargeToID;
  private java.lang.String                                  chargeToName;
  private java.lang.String                                  accountName;
  private java.lang.String                                  accountID;

  private java.lang.String                                  description;
  /**
   * When true, validateAndResolve accepts the entry without checking or changing it.
   */
  private boolean                                           isDisabledForGUI;
  /**
   * Sum of actual prices of one-time charge infos; every other charge type is added to totalRC
   * instead.
   */
  private double                                            totalOC;
  private double                                            discountTotalOC;
  private double                                            taxTotalOC;
  private double                                            totalRC;
  private double                                            discountTotalRC;
  private double                                            taxTotalRC;
  private double                                            overrideTotalOC;
  /**
   * Filled in two steps: charge-info prorated prices are added while summing, and the last step of
   * the price-plan init then adds the prorated discount and tax totals into it.
   */
  private double                                            proratedTotalRC;
  private double                                            proratedDiscountTotalRC;
  private double                                            proratedTaxTotalRC;
  /**
   * Items that receive the same payer when payers are created or updated; defaults lazily to a
   * list holding only item.
   */
  private List <? extends ApItem>                           relatedItems;
  /**
   * Shared by all entries of the order action; assigned at the end of initCharge and read by
   * getCustomer, apply and validateAndResolve.
   */
  private OrderActionChargesDistribution                    orderActionChargesDistribution;

    /**
     * @return the accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @param accountName the accountName to set
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * @return the accountID
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * @param accountID the accountID to set
     */
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

  public ApItem getItem()
    {
    return item;
    }

  /**
   * Same effect as setItem: stores the given item.
   */
  public void setApId(ApItem item)
    {
    this.item = item;
    }

  public String getChargeToID()
    {
    return chargeToID;
    }

  public void setChargeToID(String chargeToID)
    {
    this.chargeToID = chargeToID;
    }

  public java.lang.String getChargeToName()
    {
    return chargeToName;
    }

  public void setChargeToName(java.lang.String chargeToName)
    {
    this.chargeToName = chargeToName;
    }     

  public PayerPaymentCategoryTP.PayerPaymentCategory getChargeToType()
    {
    return chargeToType;
    }

  public void setChargeToType(PayerPaymentCategoryTP.PayerPaymentCategory chargeToType)
    {
    this.chargeToType = chargeToType;
    }

  public String getDescription()
    {
    return description;
    }

  public void setDescription(String description)
    {
    this.description = description;
    }

  public PaymentCategoryTP.PaymentCategory getPaymentCategory()
    {
    return paymentCategory;
    }

  public void setPaymentCategory(PaymentCategoryTP.PaymentCategory paymentCategory)
    {
    this.paymentCategory = paymentCategory;
    }

  public PayingPurposeTP.PayingPurpose getType()
    {
    return type;
    }

  public void setType(PayingPurposeTP.PayingPurpose type)
    {
    this.type = type;
    }

  public boolean isDisabledForGUI()
    {
    return isDisabledForGUI;
    }

  public void setDisabledForGUI(boolean isDisabledForGUI)
    {
    this.isDisabledForGUI = isDisabledForGUI;
    }

  /**
   * @param item the item to set
   */
  public void setItem(ApItem item) {
      this.item = item;
  }

  /**
   * @return the totalOC
   */
  public double getTotalOC() {
      return totalOC;
  }

  /**
   * @param totalOC the totalOC to set
   */
  public void setTotalOC(double totalOC) {
      this.totalOC = totalOC;
  }

  /**
   * @return the taxTotalOC
   */
  public double getTaxTotalOC() {
      return taxTotalOC;
  }

  /**
   * @param taxTotalOC the taxTotalOC to set
   */
  public void setTaxTotalOC(double taxTotalOC) {
      this.taxTotalOC = taxTotalOC;
  }

  public double getTaxTotalRC() {
      return taxTotalRC;
  }

  /**
   * @return the totalRC
   */
  public double getTotalRC() {
      return totalRC;
  }

  /**
   * @param totalRC the totalRC to set
   */
  public void setTotalRC(double totalRC) {
      this.totalRC = totalRC;
  }

  /**
   * @return the discountTotalOC
   */
  public double getDiscountTotalOC() {
      return discountTotalOC;
  }

  /**
   * @param discountTotalOC the discountTotalOC to set
   */
  public void setDiscountTotalOC(double discountTotalOC) {
      this.discountTotalOC = discountTotalOC;
  }

  /**
   * @return the discountTotalRC
   */
  public double getDiscountTotalRC() {
      return discountTotalRC;
  }

  /**
   * @param discountTotalRC the discountTotalRC to set
   */
  public void setDiscountTotalRC(double discountTotalRC) {
      this.discountTotalRC = discountTotalRC;
  }

  /**
   * @return the overrideTotalOC
   */
  public double getOverrideTotalOC() {
      return overrideTotalOC;
  }

  /**
   * @param overrideTotalOC the overrideTotalOC to set
   */
  public void setOverrideTotalOC(double overrideTotalOC) {
      this.overrideTotalOC = overrideTotalOC;
  }

  /**
   * @return the proratedDiscountTotalRC
   */
  public double getProratedDiscountTotalRC() {
      return proratedDiscountTotalRC;
  }

  /**
   * @param proratedDiscountTotalRC the proratedDiscountTotalRC to set
   */
  public void setProratedDiscountTotalRC(double proratedDiscountTotalRC) {
      this.proratedDiscountTotalRC = proratedDiscountTotalRC;
  }

  /**
   * @return the proratedTaxTotalRC
   */
  public double getProratedTaxTotalRC() {
      return proratedTaxTotalRC;
  }

  /**
   * @param proratedTaxTotalRC the proratedTaxTotalRC to set
   */
  public void setProratedTaxTotalRC(double proratedTaxTotalRC) {
      this.proratedTaxTotalRC = proratedTaxTotalRC;
  }

  /**
   * @return the proratedTotalRC
   */
  public double getProratedTotalRC() {
      return proratedTotalRC;
  }

  /**
   * @param proratedTotalRC the proratedTotalRC to set
   */
  public void setProratedTotalRC(double proratedTotalRC) {
      this.proratedTotalRC = proratedTotalRC;
  }

  /**
   * @param taxTotalRC the taxTotalRC to set
   */
  public void setTaxTotalRC(double taxTotalRC) {
      this.taxTotalRC = taxTotalRC;
  }

  /**
   * @return the relatedItems
   */
  public List<? extends ApItem> getRelatedItems() {
      // Built once and cached, so a later setItem does not change it. If item is still null, the
      // list holds a single null.
      if (relatedItems == null) {
          List<ApItem> lst = new ArrayList<ApItem>();
          lst.add(getItem());
          relatedItems = lst;
      }
      return relatedItems;
  }

  /**
   * @param relatedItems the relatedItems to set
   */
  public void setRelatedItems(List<? extends ApItem> relatedItems) {
      this.relatedItems = relatedItems;
  }
  /**
   * Creates an entry for a paying purpose of the order action's related item, with the given payer
   * as the candidate destination.
   */
  public static BillingChargeDistribution createBillingChargeDistribution(ApPayerReference payer, 
		  OrderActionChargesDistribution oacd, 
		  PayingPurposeTP.PayingPurpose payingPurpose,
		  DistributionFields distributionFields, 
		  int mode, 
		  boolean doDisable)
    {
    BillingChargeDistribution bcd = (BillingChargeDistribution)Factory.CreateAnon(BillingChargeDistribution.class);
    bcd.init(payer, oacd, payingPurpose, distributionFields, mode ,doDisable);
    return bcd;
    }

  protected void init(ApPayerReference payer, OrderActionChargesDistribution oacd, 
                      PayingPurposeTP.PayingPurpose payingPurpose,
                      DistributionFields distributionFields, int mode, boolean doDisable)
    {
    // With category BOTH, neither prepaid/postpaid mismatch test in initCharge can match, so the
    // chosen destination is kept.
    setItem(oacd.getOrderAction().getAPITEM_RELVal());
    setType(payingPurpose);
    setPaymentCategory(PaymentCategoryTP.BOTH);
    initCharge(payer, oacd, distributionFields, mode, doDisable);
    }

  /**
   * Wraps the arguments in a CreateBCDInputForPP. npcPricePlanNodesByApID stays null, so a
   * non-null pricePlansByApID sends the totals to one of the dynamic branches.
   */
  public static BillingChargeDistribution createBillingChargeDistribution(ApPricePlan pricePlan,
                                                                         List <ApPricePlan> relatedPricePlans, 
																		 OrderActionChargesDistribution oacd, 
																		 DistributionFields distributionFields,
																		  int mode, 
																		  boolean doDisable,
																		  HashMap<String, PricePlan> pricePlansByApID)
    {
	  CreateBCDInputForPP createBcdInput = new CreateBCDInputForPP(pricePlan, relatedPricePlans, oacd, distributionFields);
      createBcdInput.setMode(mode);
      createBcdInput.setDoDisable(doDisable);
      createBcdInput.setPricePlansByApID(pricePlansByApID);
      return createBillingChargeDistribution(createBcdInput);
    }

  /**
   * Main price-plan factory. The input decides which source of charge infos init reads.
   */
  public static BillingChargeDistribution createBillingChargeDistribution(CreateBCDInputForPP createBcdInput) {
	  BillingChargeDistribution bcd = (BillingChargeDistribution) Factory.CreateAnon(
			  BillingChargeDistribution.class);
	    bcd.init(createBcdInput);
	    return bcd;
  }

  /**
   * Instance-level form of the price-plan overload above; it delegates to
   * init(CreateBCDInputForPP).
   */
  protected void init(ApPricePlan pricePlan, List <ApPricePlan> relatedPricePlans, 
                      OrderActionChargesDistribution oacd, DistributionFields distributionFields, int mode, 
                      boolean doDisable, 
					  HashMap<String, PricePlan> pricePlansByApID)
    {
	  CreateBCDInputForPP createBcdInput = new CreateBCDInputForPP(pricePlan, relatedPricePlans, oacd, distributionFields);
      createBcdInput.setMode(mode);
      createBcdInput.setDoDisable(doDisable);
      createBcdInput.setPricePlansByApID(pricePlansByApID);
      init(createBcdInput);
    }

  protected void init(CreateBCDInputForPP createBcdInput) {
    setItem(createBcdInput.getPricePlan());
    setRelatedItems(createBcdInput.getRelatedPricePlans());
    PcCatalogItem pcPricePlan = createBcdInput.getPricePlan().getCatalogItem();
    // Passes a null purpose and the session's language to choose the catalog description text.
    setDescription(pcPricePlan.getDescTextByPurposeAndLang(null, IlSession.getCorrectLanguage()));
    setPaymentCategory(PaymentCategoryTP.BOTH);
    // The payer to override is the one of type OR (Override), if it exists.
    setType(PayingPurposeTP.OR);
    // The OR payer can be absent; initCharge then takes the destination from the distribution
    // fields, if any.
    initCharge(getPayerByPurpose(getItem(), PayingPurposeTP.OR), createBcdInput.getOacd(), 
               createBcdInput.getDistributionFields(), createBcdInput.getMode(), createBcdInput.isDoDisable());

      // Chooses the charge source. When both maps are null, the charge infos stored on each
      // related plan are used. Otherwise, with the old NPC foundation flag, pricePlansByApID is
      // used. In all other cases npcPricePlanNodesByApID is used. Each dynamic branch expects an
      // entry for every related plan's AP id.
      if (createBcdInput.getPricePlansByApID() == null && createBcdInput.getNpcPricePlanNodesByApID() == null) {
          for (ApPricePlan curPP : createBcdInput.getRelatedPricePlans()) {
        ListSet chargeInfos = curPP.getChargeInfos();
        Iterator itCI = chargeInfos.iterator();
        while (itCI.hasNext()) {
          ApChargeInfo curCI = (ApChargeInfo) itCI.next();
          // For example, a one-time charge of 50 and a recurring charge of 20 with a 2 tax give
          // totalOC 50, totalRC 20 and taxTotalRC 2.
          if (curCI.getChargeTypeVal() == ChargeCodeTypeTP.OneTime) {
            totalOC += curCI.getActualPriceVal();
            addDiscountsAndTotalsForApChargeInfoOC(curCI);
          }
          else {
            totalRC += curCI.getActualPriceVal();
            addDiscountsAndTotalsForApChargeInfoRC(curCI);
          }
        }
      }
      }
      else if (Initializer.isOldNPCFoundation()) {
          for (ApPricePlan curPP : createBcdInput.getRelatedPricePlans()) {
              PricePlan dynPP = createBcdInput.getPricePlansByApID().get(curPP.getAPId());
              
              // This branch adds only the actual prices, so the discount, tax and prorated totals
              // keep their current values.
              for(Iterator it = dynPP.getChargeInfo().iterator(); it.hasNext();) {
                  ChargeInfo ci = (ChargeInfo) it.next();
                  if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
                      totalOC += ci.getactualPriceAsDouble();
                  }
                  else {
                      totalRC += ci.getactualPriceAsDouble();
                  }
             }
          }
      }
      else {
          for (ApPricePlan curPP : createBcdInput.getRelatedPricePlans()) {
              // Charge infos come from the NPC node keyed by the related plan's AP id, and their
              // discounts and taxes are added as well.
              NPCPricePlanNode npcPPNode = createBcdInput.getNpcPricePlanNodesByApID().get(curPP.getAPId());
              for (ChargeInfo ci : npcPPNode.getChargeInfos()) {
                  if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
                      totalOC += ci.getactualPriceAsDouble();
                      addDiscountsAndTotalsFoChargeInfoOC(ci);
                  }
                  else {
                      totalRC += ci.getactualPriceAsDouble();
                      addDiscountsAndTotalsFoChargeInfoRC(ci);
          }
        }
      }
      }
     // For example, a prorated price sum of 10, prorated discounts of 2 and prorated taxes of 1
     // make proratedTotalRC 13.
     proratedTotalRC = proratedTotalRC + proratedDiscountTotalRC + proratedTaxTotalRC;
    }


  /**
   * Adds the charge's own taxes, then for each discount both its amount and its taxes, all into
   * the one-time totals. Null tax or discount collections are skipped.
   */
  private void addDiscountsAndTotalsForApChargeInfoOC(ApChargeInfo apChargeInfo) {
    if (apChargeInfo.getAllTaxes() != null) {
      Iterator<ApTaxInfo> it = apChargeInfo.getAllTaxes().iterator();
      while (it.hasNext()) {
        ApTaxInfo tax = it.next();
        taxTotalOC += tax.getTaxAmountVal();
      }
    }

    if (apChargeInfo.getDiscountsVal() != null) {
      Iterator<ApDiscountInfo> itDiscounts = apChargeInfo.getDiscountsVal().iterator();
      while (itDiscounts.hasNext()) {
        ApDiscountInfo discount = itDiscounts.next();
        discountTotalOC += discount.getDiscountAmountVal();
        if (discount.getAllTaxes() != null) {
          Iterator<ApTaxInfo> itTaxes = discount.getAllTaxes().iterator();
          while (itTaxes.hasNext()) {
            ApTaxInfo tax = itTaxes.next();
            taxTotalOC += tax.getTaxAmountVal();
          }
        }
      }
    }
  }


  /**
   * Recurring form of the one-time helper above. It also adds the prorated tax and discount
   * amounts, each only when that value is non-null.
   */
  private void addDiscountsAndTotalsForApChargeInfoRC(ApChargeInfo apChargeInfo) {
    if (apChargeInfo.getAllTaxes() != null) {
      Iterator<ApTaxInfo> it = apChargeInfo.getAllTaxes().iterator();
      while (it.hasNext()) {
        ApTaxInfo tax = it.next();
        taxTotalRC += tax.getTaxAmountVal();
        if (tax.getProratedTaxAmountVal()  != null) {
            proratedTaxTotalRC += tax.getProratedTaxAmountVal();          
        }
      }
    }

    if (apChargeInfo.getDiscountsVal() != null) {
      Iterator<ApDiscountInfo> itDiscounts = apChargeInfo.getDiscountsVal().iterator();
      while (itDiscounts.hasNext()) {
        ApDiscountInfo discount = itDiscounts.next();
        discountTotalRC += discount.getDiscountAmountVal();
        if (discount.getProratedDiscountAmountVal() != null) {
            proratedDiscountTotalRC += discount.getProratedDiscountAmountVal();          
        }
        if (discount.getAllTaxes() != null) {
          Iterator<ApTaxInfo> itTaxes = discount.getAllTaxes().iterator();
          while (itTaxes.hasNext()) {
            ApTaxInfo tax = itTaxes.next();
            taxTotalRC += tax.getTaxAmountVal();
            if (tax.getProratedTaxAmountVal() != null) {
                proratedTaxTotalRC += tax.getProratedTaxAmountVal();
            }
          }
        }
      }
     
      // proratedTotalRC is incremented only if there are discounts.
        proratedTotalRC += apChargeInfo.getproratedAmountVal();      
    }

  }

/**
 * NPC form for one-time charges. The raw collections are cast element by element to DiscountInfo
 * and TaxInfo, and taxes on discounts count toward taxTotalOC.
 */
private void addDiscountsAndTotalsFoChargeInfoOC(ChargeInfo chargeInfo) {  
    if (chargeInfo.getDiscountInfo() != null) {
        for (Object discountObj : chargeInfo.getDiscountInfo()) {
            DiscountInfo discount = (DiscountInfo) discountObj;
            discountTotalOC += discount.getdiscountAmountAsDouble();
            if (discount.getTaxInfo() != null) {
                for (Object tax : discount.getTaxInfo()) {
                    taxTotalOC += ((TaxInfo) tax).gettaxAmountAsDouble();
                }
            }
        }
    }
    if (chargeInfo.getTaxInfo() != null) {
        for (Object tax : chargeInfo.getTaxInfo()) {
            taxTotalOC += ((TaxInfo) tax).gettaxAmountAsDouble();
        }
    }
}

/**
 * NPC form for recurring charges. The prorated getters are added with no null test.
 */
private void addDiscountsAndTotalsFoChargeInfoRC(ChargeInfo chargeInfo) {  
     if (chargeInfo.getDiscountInfo() != null) {
          for (Object discountObj : chargeInfo.getDiscountInfo()) {
              DiscountInfo discount = (DiscountInfo) discountObj;
              discountTotalRC += discount.getdiscountAmountAsDouble();
              proratedDiscountTotalRC += discount.getproratedDiscountAmountAsDouble();
              if (discount.getTaxInfo() != null) {
                  for (Object tax : discount.getTaxInfo()) {
                      taxTotalRC += ((TaxInfo) tax).gettaxAmountAsDouble();
                      proratedTaxTotalRC += ((TaxInfo) tax).getproratedTaxAmountAsDouble();
                  }
              }
          }
      }
      if (chargeInfo.getTaxInfo() != null) {
          for (Object tax : chargeInfo.getTaxInfo()) {
              taxTotalRC += ((TaxInfo) tax).gettaxAmountAsDouble();
              proratedTaxTotalRC += ((TaxInfo) tax).getproratedTaxAmountAsDouble();
          }
      }
      // Unlike the ApChargeInfo path, the prorated price is added for every recurring charge info,
      // whether or not it has discounts.
      proratedTotalRC += chargeInfo.getproratedPriceAsDouble();      
}
      
  /**
   * Creates an entry for an event group; the related event groups share its destination.
   */
  public static BillingChargeDistribution createBillingChargeDistribution(ApEventGroup eventGroup,
                                                                         List <ApEventGroup> relatedEGs, 
																		 OrderActionChargesDistribution oacd, 
																		 DistributionFields distributionFields,
																		  int mode, 
																		  boolean doDisable)
    {
    BillingChargeDistribution bcd = 
      (BillingChargeDistribution)Factory.CreateAnon(BillingChargeDistribution.class);
    bcd.init(eventGroup, relatedEGs, oacd, distributionFields, mode, doDisable);
    return bcd;
    }

  protected void init(ApEventGroup eventGroup, List <ApEventGroup> relatedEGs, 
                      OrderActionChargesDistribution oacd, DistributionFields distributionFields, int mode, boolean doDisable)
    {
    PcEventGroup pcEventGroup = (PcEventGroup)eventGroup.getCatalogItem();
    setItem(eventGroup);
    setRelatedItems(relatedEGs);
    setDescription(pcEventGroup.getDescTextByPurposeAndLang(null, IlSession.getCorrectLanguage()));
    // Takes the category from the catalog event group, so a PRE or POST group can have a
    // mismatched payer cleared in initCharge.
    setPaymentCategory(pcEventGroup.getpaymentCategoryVal());
    setType(PayingPurposeTP.UC);
    // The candidate payer is the group's first active UC payer, or null if it has none.
    initCharge(getPayerByPurpose(getItem(), PayingPurposeTP.UC), oacd, distributionFields, mode, doDisable);
    }

  /**
   * Returns the first element of the item's active payers for the purpose, or null when the list
   * is null or empty.
   */
  protected static ApPayerReference getPayerByPurpose(ApItem item,
                                                      PayingPurposeTP.PayingPurpose payingPurpose)
    {
    List payers = item.getAssignedPayersByPurposeAndStatus(payingPurpose, APStatusTP.AC);
    if(payers == null || payers.isEmpty())
      return null;
    else
      return (ApPayerReference)payers.get(0);
    }
    
    /**
     * True when the main item's default payer for this purpose exists and its BAN equals the
     * fields' chargeToID. initCharge calls it only after checking that the fields and their
     * chargeToID are non-null.
     */
    private boolean isDistributionFieldsLikeDefaultPayer(DistributionFields distributionFields) {
        ApPayerReference defPayer = getItem().getMainItem().getAssignedPayer(type);
        return defPayer != null && defPayer.getBanVal().equals(distributionFields.getchargeToID());
    }
        
  /**
   * Initializes the charge destination before payers are created. The payer's BAN is used when
   * mode is 0, no distribution fields are given, or they match the default payer.
   */
  protected final void initCharge(ApPayerReference payer, OrderActionChargesDistribution oacd, 
        DistributionFields distributionFields, int mode, boolean doDisable) {
	// For example, with a payer, mode 1 and fields naming a BAN other than the default payer's,
	// the fields win. With mode 0 the payer wins. If payer and fields are both null, the
	// destination stays unset.
	if ((payer != null) &&
		(mode == 0 ||
		 distributionFields == null ||
		 distributionFields.getchargeToID() == null ||
		 isDistributionFieldsLikeDefaultPayer(distributionFields))) {
        setChargeToID(payer.getBanVal());
        setChargeToName(payer.getNameVal());
        // Converts the payer's payment category into a PayerPaymentCategory by its code.
        setChargeToType((PayerPaymentCategoryTP.PayerPaymentCategory) PayerPaymentCategoryTP.def.findByCode(payer.getpaymentCategory().getCode())); 
        setAccountName(payer.getrootCustomerName());
        setAccountID(payer.getrootCustomerID());        
    }
    else if (distributionFields != null){
        setChargeToType(distributionFields.getchargeToType());
        setChargeToID(distributionFields.getchargeToID());
        setChargeToName(distributionFields.getchargeToName());
        setAccountName(distributionFields.getaccountName());
        setAccountID(distributionFields.getaccountID());
    }
    // A prepaid payer on a postpaid-only charge, or a postpaid payer on a prepaid-only charge,
    // leaves the entry with no destination. The && tests bind before the ||.
    if (getChargeToType() == PayerPaymentCategoryTP.PREPAID && getPaymentCategory() == PaymentCategoryTP.POST
    || getChargeToType() == PayerPaymentCategoryTP.POSTPAID && getPaymentCategory() == PaymentCategoryTP.PRE) {
        setChargeToID(null);
        setChargeToName(null);
        setChargeToType(null);
        setAccountName(null);
        setAccountID(null);
    }
    // Only the first prepaid destination with a BAN is recorded on the shared distribution; later
    // entries leave it unchanged.
    if (oacd.getProductPrepaidDistributionFields() == null && getChargeToType() == PayerPaymentCategoryTP.PREPAID && 
        getChargeToID() != null){
        DistributionFields productPrepaidDistribution = DistributionFields.createDistributionFields(
                PayerPaymentCategoryTP.PREPAID.getCode(), getChargeToID(), getChargeToName(), 
                getAccountName(), getAccountID()
        );
        oacd.setProductPrepaidDistributionFields(productPrepaidDistribution);                           
    }
    setDisabledForGUI(doDisable);
    // Stored last; getCustomer, apply and validateAndResolve read it, so instances must pass
    // through initCharge before those are used.
    orderActionChargesDistribution = oacd;
    }

  /**
   * Creates a payer for each target item with this entry's BAN and purpose, then writes the
   * distribution values onto it. It returns errorCN at the first failure, and payers already
   * created for earlier items are not removed here.
   */
  protected ErrorCode createPayers()
    {
    MlCustomer customer = getCustomer();
    ErrorCode status = ErrorCode.successCN;
    ErrorCodeHolder statusH = new ErrorCodeHolder(status);
    List<? extends ApItem> items = null;
    if(getType() == PayingPurposeTP.UC)
      {
      // UC entries come only from the event-group init, so item is an ApEventGroup here.
      ApEventGroup eg = (ApEventGroup)getItem();
      if(eg.getPcEventGroup().getisPrimaryVal())
        {
        // A primary event group gets its payer on the main item instead of on the related groups.
        List<ApItem> tmpItems = new ArrayList<ApItem>();
        tmpItems.add(eg.getMainItem());
        items = tmpItems;
        }
      }
    if(items == null)
      items = getRelatedItems();

    for (ApItem curItem: items)
      {
      // createNewPayer reports its status through the holder, which is read right after the call.
      ApPayerReference payer = curItem.createNewPayer(customer, getChargeToID(), null, getType(), statusH);
      status = statusH.value;
      if(status != ErrorCode.successCN)
        return ErrorCode.errorCN;
      payer.updateDistributionValues(getChargeToType(), getChargeToID(), getChargeToName(), getAccountName(), getAccountID());
      }
    return ErrorCode.successCN;
    }

  private MlCustomer getCustomer()
    {
    return getOrderActionChargesDistribution().getCustomer();
    }

  /**
   * A null payer means a new one must be created. A payer other than the default is updated in
   * place. The default payer itself is updated only for OC, or for UC when the item's event group
   * is primary.
   */
  protected boolean isPayerToUpdate(ApPayerReference defPayer, ApPayerReference payer)
    {
    if(payer == null)
      return false;
    if(payer != defPayer)
      return true;
    if(payer.getpayingPurposeVal() == PayingPurposeTP.OC)
      return true;
    if(payer.getpayingPurposeVal() == PayingPurposeTP.UC)
      {
      PcEventGroup pcEG = (PcEventGroup)getItem().getCatalogItem();
      return pcEG.getisPrimaryVal();
      }
    return false;
    }

  /**
   * Does nothing unless a BAN is set. For MN it updates a change version of the default payer, or
   * creates payers when there is none. For other purposes it creates or updates the item's own
   * payer when that payer is missing or has a different BAN.
   */
  public ErrorCode apply()
    {
    if(getChargeToID() != null)
      {
        ApPayerReference defPayer = getItem().getMainItem().getAssignedPayer(getType()); 
        // The default payer is changed only when the distribution is not from billing and its BAN
        // differs from this entry's.
        if(defPayer != null && getType() == PayingPurposeTP.MN && !getOrderActionChargesDistribution().isDistrFromBilling() && !getChargeToID().equals(defPayer.getBanVal())) {
            defPayer = (ApPayerReference)defPayer.getVersionForChange(); 
            defPayer.updateDistributionValues(getChargeToType(), getChargeToID(), getChargeToName(), getAccountName(), getAccountID());
        }
        else if (defPayer == null && getType() == PayingPurposeTP.MN) {
            if(createPayers() != ErrorCode.successCN)
                return ErrorCode.errorCN;
        }
        else {
          ApPayerReference payer = getItem().getAssignedPayer(getType());
          // A payer that already carries this BAN is left unchanged.
          if(payer == null || !payer.getBanVal().equals(getChargeToID()))
            {
            if(!isPayerToUpdate(defPayer, payer))
              {
              if(createPayers() != ErrorCode.successCN)
                return ErrorCode.errorCN;
              }
            else // Update payer distribution
              {
              List <? extends ApItem> items = getRelatedItems();
              for (ApItem curItem: items)
                {
                // Updates each related item's payer of this purpose with the same five
                // distribution values.
                ApPayerReference curPayer = curItem.getAssignedPayer(getType());
                curPayer.updateDistributionValues(getChargeToType(), getChargeToID(), getChargeToName(), getAccountName(), getAccountID());
                }
              }
            }
        }
    // Runs only when a BAN is set and no early error return happened, and records the prepaid
    // destination once per order action, as initCharge does.
    if(getChargeToType() == PayerPaymentCategoryTP.PREPAID && getOrderActionChargesDistribution().getProductPrepaidDistributionFields() == null){
        DistributionFields df = 
            DistributionFields.createDistributionFields(getChargeToType().getCode(),
                                                        getChargeToID(), getChargeToName(),
                                                        getAccountName(), getAccountID());
        getOrderActionChargesDistribution().setProductPrepaidDistributionFields(df);
    }     
      }

    return ErrorCode.successCN;
    }

  /**
   * Validates the payment destination of the current charge.
   * If no BAN is set, it is taken from an equivalent charge that has one.
   * If the BAN is still missing where one is required, or the billing arrangement
   * is not valid, validation fails. Otherwise the BAN is redirected to all equivalent charges.
   *
   * @param thisOADist the order action charges distribution
   * @param equivalentCharges charges that share the destination
   * @param isGroupLevel whether a BAN is always required
   * @return true if the charge is valid
   */
    public boolean validateAndResolve(OrderActionChargesDistribution thisOADist, List<BillingChargeDistribution> equivalentCharges, boolean isGroupLevel) {
        // Disabled entries are accepted as they are, and equivalent charges are not touched.
        if(isDisabledForGUI())
            return true;

        if (getChargeToID() == null) {
            // The first equivalent charge that has a BAN is copied, and one redirect message is
            // pushed. Account name and ID are not copied.
            for (BillingChargeDistribution bcd : equivalentCharges) {
                if (bcd.getChargeToID() != null) {
                    setChargeToID(bcd.getChargeToID());
                    setChargeToType(bcd.getChargeToType());
                    setChargeToName(bcd.getChargeToName());
                    pushRedirectMessage(thisOADist);
                    break;
                }
            }
        }
        // Fails when the BAN is still null or empty and at least one of these holds: the check is
        // group level, the fictitious primary payer has no BAN, or this UC entry's charge type
        // differs from that of the default UC entry.
        if (Utils.isNullOrEmpty(getChargeToID()) && 
        (isGroupLevel ||
        Utils.isNullOrEmpty(thisOADist.getFictitiousForPrimaryPayer().getChargeToID()) ||
        getType() == PayingPurposeTP.UC && getChargeToType() != thisOADist.getDefaultUCBillingChargeDistribution().getChargeToType())) {
            List<String> params = new ArrayList<String>();
            params.add(getName());
            params.add(thisOADist.getOrderAction().getOrderTypeNameVal().getDecode(IlSession.getSession().getLocale()));
            params.add(getItem().getProductName());
            // The parameters are the entry's display name, the order type in the session locale,
            // and the product name.
            IlMessage msg = new IlMessage(1000126, params);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

        // The BAN check is a protected hook; in this class it accepts every BAN.
        if (!isValidBillingArrangement(thisOADist.getCustomer(), getChargeToID()))
            return false;

        // Each equivalent charge with a missing or different BAN takes this BAN, type and name,
        // and gets its own redirect message; its account name and ID are kept.
        if(getChargeToID() != null){
            for (BillingChargeDistribution bcd : equivalentCharges) {
                if (bcd.getChargeToID() == null || !bcd.getChargeToID().equals(getChargeToID())) {
                    bcd.setChargeToID(getChargeToID());
                    bcd.setChargeToType(getChargeToType());
                    bcd.setChargeToName(getChargeToName());
                    bcd.pushRedirectMessage(thisOADist);
                }
            }
        }
        return true;
    }

    /**
     * OC entries use a resource-bundle label in the session locale; the others use the catalog
     * item's GUI name.
     */
    private String getName() {
        if (getType() == PayingPurposeTP.OC) 
            return GUIResourceBundle.getProperty("OC_DISTRIBUTION_NAME", IlSession.getSession().getLocale());
        return getItem().getCatalogItem().getNameForGUIVal();
    }

  /**
   * Builds the redirect message. For a postpaid destination it uses 5 parameters: item name, BAN,
   * charge-to name, order type and entry name. For other destinations it uses 4, and without the
   * charge-to name index4OAType stays 2, so the order type is at 2 and the entry name at 3.
   */
  private void pushRedirectMessage(OrderActionChargesDistribution thisOADist)
    {
    int index4OAType = 2;
    int msgID;
    String [] params = null;
    if(getChargeToType() == PayerPaymentCategoryTP.POSTPAID)
      {
      msgID = 1000124;
      params = new String [5];
      params[2] = getChargeToName();
      index4OAType ++;
      }
    else
      {
      msgID = 1000125;
      params = new String [4];
      }
    params[0] = getItem().getCatalogItem().getNameForGUIVal();
    params[1] = getChargeToID();
    Locale local = IlSession.getSession().getLocale();
    params[index4OAType] = thisOADist.getOrderAction().getOrderTypeNameVal().getDecode(local);
    params[index4OAType + 1] = getName();
    
    IlMessage msg = new IlMessage(msgID, params);
    IlSession.getSession().getMessageStack().push(msg);
    }

  /**
   * Leaves things as they are when the default payer already has this BAN. Updates the default
   * payer when its purpose matches this entry's. If the purpose differs, creates a new payer on
   * the item. With no default payer it runs apply.
   */
  public void updateDefaultPayerDistribution()
    {
    ApPayerReference defPayer = getItem().getMainItem().getAssignedPayer(getType());
    if(defPayer != null)
      {
      if(getChargeToID() != null && defPayer.getBanVal().equals(getChargeToID()))
        return;
      // The main item's payer found for this purpose can carry another paying purpose; in that
      // case a new payer of this purpose is created instead of changing it.
      if( getType() == defPayer.getpayingPurposeVal())
        {
        defPayer.updateDistributionValues(getChargeToType(), getChargeToID(), getChargeToName(), getAccountName(), getAccountID());
        }
      else
        {
        MlCustomer customer = getCustomer();
        ErrorCodeHolder statusH = new ErrorCodeHolder(null);
        ApPayerReference payer = getItem().createNewPayer(customer, getChargeToID(), null, getType(), statusH);
        ErrorCode status = statusH.value;
        if(status != ErrorCode.successCN)
          {
          // A failed payer creation ends the method silently, with no message pushed.
          return;
          }
        payer.updateDistributionValues(getChargeToType(), getChargeToID(), getChargeToName(), getAccountName(), getAccountID());
        }
      }
    else
      apply();
    }

  /**
   * Copies only the BAN, charge-to name and payment category; the account name and ID are left as
   * they were.
   */
  public void populatePayer(MlPayer payer)
    {
    setChargeToID(payer.getBanVal());
    setChargeToName(payer.getchargeToName());
    setChargeToType(payer.getpaymentCategory());
    }


  /**
   * Returns true for every customer and BAN, so validateAndResolve fails here only if a subclass
   * overrides this.
   */
  protected boolean isValidBillingArrangement(MlCustomer customer, String BAN)  {
      return true;
  }
  
public OrderActionChargesDistribution getOrderActionChargesDistribution() {
	return orderActionChargesDistribution;
}

public void setOrderActionChargesDistribution(
		OrderActionChargesDistribution orderActionChargesDistribution) {
	this.orderActionChargesDistribution = orderActionChargesDistribution;
}

/**
 * Parameter object for the price-plan factories. Mode defaults to 1, so initCharge's mode-0
 * shortcut does not apply unless it is set. doDisable defaults to false. Both maps default to
 * null, which selects the stored ApChargeInfo totals.
 */
public static class CreateBCDInputForPP {
	private ApPricePlan pricePlan;
	private List<ApPricePlan> relatedPricePlans;
	private OrderActionChargesDistribution oacd;
	private DistributionFields distributionFields;
	private int mode = 1;
	private boolean doDisable = false;
	private Map<String, PricePlan> pricePlansByApID = null;
	private Map<String, NPCPricePlanNode> npcPricePlanNodesByApID = null;
	
	//Mandatory params
	public CreateBCDInputForPP(ApPricePlan iPricePlan, List<ApPricePlan> iRelatedPricePlans, 
			OrderActionChargesDistribution iOacd, DistributionFields iDistributionFields) {
		setPricePlan(iPricePlan);
		setRelatedPricePlans(iRelatedPricePlans);
		setOacd(iOacd);
		setDistributionFields(iDistributionFields);
	}

	public DistributionFields getDistributionFields() {
		return distributionFields;
	}
	
	public void setDistributionFields(DistributionFields distributionFields) {
		this.distributionFields = distributionFields;
	}
	
	public boolean isDoDisable() {
		return doDisable;
	}
	
	public void setDoDisable(boolean doDisable) {
		this.doDisable = doDisable;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	public Map<String, NPCPricePlanNode> getNpcPricePlanNodesByApID() {
		return npcPricePlanNodesByApID;
	}

	public void setNpcPricePlanNodesByApID(
			Map<String, NPCPricePlanNode> npcPricePlanNodesByApID) {
		this.npcPricePlanNodesByApID = npcPricePlanNodesByApID;
	}

	public OrderActionChargesDistribution getOacd() {
		return oacd;
	}
	
	public void setOacd(OrderActionChargesDistribution oacd) {
		this.oacd = oacd;
	}
	
	public ApPricePlan getPricePlan() {
		return pricePlan;
	}
	
	public void setPricePlan(ApPricePlan pricePlan) {
		this.pricePlan = pricePlan;
	}
	
	public Map<String, PricePlan> getPricePlansByApID() {
		return pricePlansByApID;
	}
	
	public void setPricePlansByApID(Map<String, PricePlan> pricePlansByApID) {
		this.pricePlansByApID = pricePlansByApID;
	}
	
	public List<ApPricePlan> getRelatedPricePlans() {
		return relatedPricePlans;
	}	
	
	public void setRelatedPricePlans(List<ApPricePlan> relatedPricePlans) {
		this.relatedPricePlans = relatedPricePlans;
	}
}

}

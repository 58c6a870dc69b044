/*
 * Simulates a prorated-quote session bean. getProratedQuote validates the request and turns each
 * customer activity into a one-time charge, priced from static maps in QuotationServicesHelper. It
 * turns each offer into one-time and recurring charges, priced through helper lookups by offer id
 * and action. Tax and discount items are attached when the header flags ask for them, using fixed
 * rates from getRate, and fixed override amounts are read from name/value attribute arrays.
 * getBulkProratedQuote runs getProratedQuote once per input, and the only per-instance state is a
 * Random that prices activity codes the shared map does not yet hold.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerActivityInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.datatypes.QPBaseRateInfo;
import mellano.bl3g.datatypes.QPDiscountItemInfo;
import mellano.bl3g.datatypes.QPEventInfo;
import mellano.bl3g.datatypes.QPHeaderInfo;
import mellano.bl3g.datatypes.QPProratedRateInfo;
import mellano.bl3g.datatypes.QPTaxInputInfo;
import mellano.bl3g.datatypes.QPUndiscountedPlanInfo;
import mellano.bl3g.datatypes.QTaxItemInfo;
import mellano.bl3g.domains.DOMAINbl1desc;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.crossabp.datatypes.HLFFetchChargesAndOutageCreditInputInfo;
import mellano.crossabp.datatypes.HLFFetchChargesAndOutageCreditOutputInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetBulkProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.HLFGetEstimatedBillInputInfo;
import mellano.crossabp.datatypes.HLFGetEstimatedBillOutputInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteInputInfo;
import mellano.crossabp.datatypes.HLFGetProratedQuoteOutputInfo;
import mellano.crossabp.datatypes.HLFOrderChargeRequestInputInfo;
import mellano.crossabp.datatypes.HLFOrderChargeRequestOutputInfo;
import mellano.crossabp.datatypes.HLFPostOutageCreditInputInfo;
import mellano.crossabp.datatypes.HLFPostOutageCreditOutputInfo;
import mellano.crossabp.exceptions.CABPException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class HLFQuotationServicesBean
  implements SessionBean
{
  private static final long serialVersionUID = -6431010707462311213L;
  private static final String CHARGE_TYPE_ONETIME = "OC";
  private static final String CHARGE_TYPE_RECURRING = "RC";
  private static final String OVERRIDE_AMOUNT_TYPE_NONE = "N";
  private static final String OVERRIDE_AMOUNT_TYPE_FIX_AMOUNT = "F";
  private static final String OVERRIDE_AMOUNT = "Override amount";
  private static final String ORIGINAL_AMOUNT = "Original charge amount";
  private static final String ALLOWED_OVERRIDE_TYPE = "Allowed override type";
  private static final String ALLOWED_OVERRIDE_TYPE_WAIVE = "W";
  private static final String ALLOWED_OVERRIDE_TYPE_NONE = "N";
  private static final String ALLOWED_OVERRIDE_TYPE_OVERRIDE = "O";
  private static final String ASSIGNED_PRODUCT_ID = "Assigned product ID";
  private static final String CHARGE_DESCRIPTION = "Charge description";
  private static final String IS_SUSPENDED = "Is Suspended";
  private static final int ADD_OFFER = 401;
  private static final int REMOVE_OFFER = 402;
  private static final int CURRENT_OFFER = 403;
  private static final String CHANGE_TYPE = "Change type";
  private static final String RC_OVERRIDE_AMOUNT_TYPE = "RC override amount type";
  private static final String RC_OVERRIDE_AMOUNT = "RC override amount";
  private static final String OVERRIDE_AMOUNT_TYPE = "Override amount type";
  /**
   * Rounding argument that getAmount hands to QuotationServicesHelper.round; its effect is decided
   * inside that helper.
   */
  private static final BigDecimal BD_MULTI = new BigDecimal(100.0D);
  /**
   * Multipliers passed to getRate, which scales a base of 0.1 by them: DISC_RATE feeds discount
   * items, AMT_RATE feeds tax items and proration.
   */
  private static final int DISC_RATE = 1;
  private static final int AMT_RATE = 3;
  /**
   * Compared with the header's calculate-discount, calculate-tax and proration bytes in
   * getProratedQuote.
   */
  private static final byte YES = 89;
  /**
   * Instance-level generator advanced by every getAmount call, so the random price a new activity
   * code receives depends on how many draws this bean instance made before.
   */
  private Random rand = new Random();

  /**
   * The lifecycle callbacks and setSessionContext do nothing; no resources are held, and the
   * session context passed in is discarded.
   */
  public void ejbActivate() {
  }

  public void ejbPassivate() {
  }

  public void ejbRemove() {
  }

  public void setSessionContext(SessionContext sessionContext) {
  }

  public void ejbCreate() {
  }

  public HLFFetchChargesAndOutageCreditOutputInfo fetchChargesAndOutageCredit(HLFFetchChargesAndOutageCreditInputInfo inputData)
    throws CABPException
  {
    return null;
  }

  public HLFOrderChargeRequestOutputInfo orderChargeRequest(HLFOrderChargeRequestInputInfo inputdata)
    throws CABPException
  {
    return null;
  }

  public HLFPostOutageCreditOutputInfo postOutageCredit(HLFPostOutageCreditInputInfo inputdata)
    throws CABPException
  {
    return null;
  }

  /**
   * Builds the quote as QPQuoteResponseInfo parts in a fixed order. First comes an event with one
   * one-time charge per customer activity, added even when there are none. Next comes one part
   * holding a QPCustomerOfferInfo per offer. A third part with an undiscounted plan is added only
   * when discounts are requested, so the result has two or three entries.
   */
  public HLFGetProratedQuoteOutputInfo getProratedQuote(HLFGetProratedQuoteInputInfo inputdata)
    throws CABPException, RemoteException
  {
    HLFGetProratedQuoteOutputInfo output = new HLFGetProratedQuoteOutputInfo();

    QPHeaderInfo qpHeaderInfo = inputdata.getQpheaderinfo();

    // Each flag is true only when its byte equals YES (89).
    boolean calcDiscInd = qpHeaderInfo.getCalculateDiscountInd() == YES;

    // Collects the response parts in the order they are added; they are copied into a typed array
    // at the end.
    ArrayList proratedQuoteResponseList = new ArrayList();
    boolean calcTaxInd = qpHeaderInfo.getCalculateTaxInd() == YES;

    boolean prorateInd = qpHeaderInfo.getProrationInd() == YES;

    // This count only sizes a placeholder array, which the next assignment replaces with the input
    // array itself, possibly null; MAX_OFFERS below guards that null case.
    int numberOfoffers = inputdata.getQofferinfo() != null ? inputdata.getQofferinfo().length : 0;
    QOfferInfo[] qOfferInfoList = new QOfferInfo[numberOfoffers];

    qOfferInfoList = inputdata.getQofferinfo();

    QCustomerActivitiesInfo qCustomerActivitiesInfo = inputdata.getQcustomeractivitiesinfo();

    QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo = inputdata.getQcustomerglobalparamsinfo();

    QPTaxInputInfo qpTaxInputInfo = inputdata.getQptaxinputinfo();

    QPQuoteResponseInfo tmpQPQuoteResponseInfoObj = null;

    // Throws CABPException when the header or the global params are missing; it never returns
    // false, so its result is not checked. Invalid content inside the header or the tax input is
    // only printed, and the quote continues.
    isGetPQuoteParamsValid(qpHeaderInfo, qOfferInfoList, qCustomerActivitiesInfo, qCustomerGlobalParamsInfo, qpTaxInputInfo);

    QPEventInfo qPEvent = new QPEventInfo();

    int MAX_CHARGE_INFO = 0;
    // The activity count stays 0 when no activities are given, or their list is unassigned or null, so no activity
    // charges are built.
    if (qCustomerActivitiesInfo != null && (!qCustomerActivitiesInfo.isQCustomerActivityListUnAssigned()) && (!qCustomerActivitiesInfo.isQCustomerActivityListNull()))
    {
      MAX_CHARGE_INFO = qCustomerActivitiesInfo.getQCustomerActivityList().length;
		}
		
		// Runs before any price-map lookup; a SQLException from it is wrapped in CABPException, so
		// the whole quote fails.
		try {
			QuotationServicesHelper.getPricesForCustomerActivities();
    } catch (SQLException e) {
      throw new CABPException(e);
    }
    // One charge slot per activity; a zero-length array is still attached to the event when there
    // are no activities.
    mellano.bl3g.datatypes.QPCETInfo[] qpCetList = new mellano.bl3g.datatypes.QPCETInfo[MAX_CHARGE_INFO];

    for (int i = 0; i < MAX_CHARGE_INFO; i++) {
      // Each activity charge starts fully unassigned and always carries revenue code OC.
      QPCETInfo qpCETInfo = new QPCETInfo();

      qpCETInfo.setUnAssignedAll();

      qpCETInfo.setRevenueCode("OC");

      QCustomerActivityInfo customerActivityInfo = qCustomerActivitiesInfo.getQCustomerActivityList()[i];

      // Prices and allowed override types are kept per activity code in static maps on
      // QuotationServicesHelper, so they are shared across every bean instance and call.
      Double amount = (Double)QuotationServicesHelper.customerActivitiesMap.get(customerActivityInfo.getActivityCode());

      String overrideType = (String)QuotationServicesHelper.overrideInfoMap.get(customerActivityInfo.getActivityCode());

      // A code with no cached price gets a random one from getAmount, which is stored back into
      // the map under that code.
      if (amount == null) {
        amount = getAmount();
        QuotationServicesHelper.customerActivitiesMap.put(customerActivityInfo.getActivityCode(), amount);
      }

      // A code with no cached override type is recorded as W.
      if (overrideType == null) {
        overrideType = "W";
        QuotationServicesHelper.overrideInfoMap.put(customerActivityInfo.getActivityCode(), overrideType);
      }

      // With no Override amount type attribute, or with type N, the charge uses the mapped price.
      // With type F and an Override amount present, the parsed value is used, e.g. "12.5" gives
      // 12.5. Type F without an amount, or any other type, leaves the amount unset here, and a
      // non-numeric override throws NumberFormatException out of the method.
      if (getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), "Override amount type") == null) {
        qpCETInfo.setAmount(amount.doubleValue());
      }
      else
      {
        String overrideAmountType = getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), "Override amount type")[0];

        if (overrideAmountType.equals("N")) {
          qpCETInfo.setAmount(amount.doubleValue());
        }
        else if (overrideAmountType.equals("F")) {
          String[] complexAttribute = getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), "Override amount");
          if (complexAttribute != null) {
            double overrideAmount = Double.parseDouble(complexAttribute[0]);

            qpCETInfo.setAmount(overrideAmount);
          }
        }
      }

      // qCustomerGlobalParamsInfo is non-null here, because validation throws when it is missing.
      qpCETInfo.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());

      // Five slots; two are always filled and two more only when an Assigned product ID is given,
      // and unused slots stay null in the array attached to the charge.
      ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[5];
      int dynamicIndex = -1;
      dynamicIndex++;
      // The original amount is always the mapped price, even when an F override changed the charge
      // amount.
      String origAmount = amount.toString();
      addComplexAttributeInfo(attributeInfo, dynamicIndex, "Original charge amount", origAmount);

      dynamicIndex++;
      // Only N and O are reported as such; every other stored type, including the default, is
      // reported as W.
      if (overrideType.equals("N"))
        addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", "N");
      else if (overrideType.equals("O"))
        addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", "O");
      else {
        addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", "W");
      }

      String[] assignedProductIDValue = new String[1];
      assignedProductIDValue = getComplexAttributeValue(qCustomerActivitiesInfo.getQCustomerActivityList()[i].getDynamicAttributeList(), "Assigned product ID");

      // The product ID and a description are added as a pair only when the attribute exists and
      // its first value is non-null. ID "0" gets the context description; any other ID gets the
      // charge-code one.
      if ((assignedProductIDValue != null) && (assignedProductIDValue[0] != null)) {
        dynamicIndex++;
        addComplexAttributeInfo(attributeInfo, dynamicIndex, "Assigned product ID", assignedProductIDValue[0]);

        if (assignedProductIDValue[0].equals("0")) {
          dynamicIndex++;
          addComplexAttributeInfo(attributeInfo, dynamicIndex, "Charge description", "Context OC Charge");
        }
        else
        {
          dynamicIndex++;
          addComplexAttributeInfo(attributeInfo, dynamicIndex, "Charge description", "OC Charge  from ChargeCode");
        }
      }

      qpCETInfo.setDynamicAttributeList(attributeInfo);

      // Tax is computed on the charge amount as it stands after the override choice, which may be
      // unset when an F override had no amount.
      if (calcTaxInd) {
        QTaxItemInfo qTaxItemInfo = new QTaxItemInfo();
        fillQTaxItemInfo(qTaxItemInfo, qpCETInfo.getAmount(), qpHeaderInfo.getRequestEffectiveDate());

        qpCETInfo.setQTaxItemInfo(qTaxItemInfo);
      }
      // fillQPDiscountItemInfo overwrites slot 0 of this tax list with the discount's own tax
      // item, so the element created here is replaced.
      if (calcDiscInd) {
        QPDiscountItemInfo[] qpDiscountItemInfo = new QPDiscountItemInfo[1];
        qpDiscountItemInfo[0] = new QPDiscountItemInfo();
        QTaxItemInfo[] qTaxItemInfoList = new QTaxItemInfo[1];
        qTaxItemInfoList[0] = new QTaxItemInfo();
        fillQPDiscountItemInfo(qpDiscountItemInfo[0], qTaxItemInfoList, qpCETInfo.getAmount(), qpCETInfo.getAmountCurrency(), qpHeaderInfo.getRequestEffectiveDate());

        qpCETInfo.setQPDiscountItemInfo(qpDiscountItemInfo);
      }

      qpCETInfo.completeNotAssignedData();

      qpCetList[i] = qpCETInfo;
    }

    qPEvent.setQPCetList(qpCetList);
    // The event takes the domain's default type, and its start time is the header's request
    // effective date.
    qPEvent.setType(DOMAINbl1desc.getDefaultValue());
    qPEvent.setStartTime(qpHeaderInfo.getRequestEffectiveDate());
    qPEvent.completeNotAssignedData();

    tmpQPQuoteResponseInfoObj = new QPQuoteResponseInfo();
    qPEvent.setQPExternalRecordInfoUnAssigned();
    qPEvent.setDynamicAttributeListUnAssigned();
    tmpQPQuoteResponseInfoObj.setQPEvent(qPEvent);
    proratedQuoteResponseList.add(tmpQPQuoteResponseInfoObj);

    // A null offer list yields an empty offers array rather than an exception.
    int MAX_OFFERS = qOfferInfoList != null ? qOfferInfoList.length : 0;
    mellano.bl3g.datatypes.QPCustomerOfferInfo[] qpCustomerOffersList = new mellano.bl3g.datatypes.QPCustomerOfferInfo[MAX_OFFERS];

    long offerId = 0L;
    int actionId;
    for (int i = 0; i < MAX_OFFERS; i++) {
      boolean isSuspended = false;
      QPCustomerOfferInfo qpCustomerOfferInfo = new QPCustomerOfferInfo();
      qpCustomerOfferInfo.setUnAssignedAll();

      // Suspension is read from the offer's customer parameters and set only by the exact value
      // "Yes". It selects the suspended prices and descriptions below.
      String[] isSuspendedArray = getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "Is Suspended");

      if ((isSuspendedArray != null) && (isSuspendedArray[0].equals("Yes"))) {
        isSuspended = true;
      }
      // The action id chooses the branch below, and offerId feeds every price lookup.
      actionId = qOfferInfoList[i].getOfferActivityId();
      offerId = qOfferInfoList[i].getOfferId();
      // All five prices are looked up for every offer whatever its action; each branch uses only
      // its own.
      double priceForAdd = QuotationServicesHelper.getOfferPriceForAdd(offerId, isSuspended);

      double priceForCurrent = QuotationServicesHelper.getOfferPriceForCurrent(offerId, isSuspended);

      double rcPriceForAdd = QuotationServicesHelper.getOfferRcPriceForAdd(offerId, isSuspended);

      double rcPriceForCurrent = QuotationServicesHelper.getOfferRcPriceForCurrent(offerId, isSuspended);

      double priceForRemove = QuotationServicesHelper.getOfferPriceForRemove(offerId);

      // The allowed override type for the offer's one-time charges comes from the last digit of
      // the offer id; recurring records always report N instead.
      String allowedOverrideType = getAllowedOverrideType(offerId);
      // Both counts are fixed at 1, so the ADD and CURRENT branches each build exactly one
      // one-time charge and one recurring record, and the > 0 checks always pass.
      int ocChargesNumber = 1;
      int rcChargesNumber = 1;

      // An offer whose action id is none of ADD_OFFER, REMOVE_OFFER or CURRENT_OFFER gets no
      // charges, only its id and instance.
      if (actionId == ADD_OFFER) {
        if (ocChargesNumber > 0) {
          mellano.bl3g.datatypes.QPCETInfo[] qpCetListPricePlanList = new mellano.bl3g.datatypes.QPCETInfo[ocChargesNumber];
          for (int j = 0; j < ocChargesNumber; j++) {
            QPCETInfo qpCETInfo = new QPCETInfo();
            qpCETInfo.setUnAssignedAll();
            qpCETInfo.setRevenueCode("OC");

            String overrideAmountType = null;
            // One-time overrides come from the offer's activity list, following the same N/F rules
            // as activity charges, with priceForAdd as the base.
            if (getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Override amount type") == null) {
              qpCETInfo.setAmount(priceForAdd);
            }
            else {
              overrideAmountType = getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Override amount type")[0];

              if (overrideAmountType.equals("N")) {
                qpCETInfo.setAmount(priceForAdd);
              }
              else if (overrideAmountType.equals("F")) {
                String[] complexAttribute = getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Override amount");
                if (complexAttribute != null) {
                  double overrideAmount = Double.parseDouble(complexAttribute[0]);

                  qpCETInfo.setAmount(overrideAmount);
                }
              }
            }

            qpCETInfo.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
            // Four slots, of which three are filled; the last stays null.
            ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[4];
            int dynamicIndex = -1;

            dynamicIndex++;
            // The original amount records priceForAdd regardless of any override.
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Original charge amount", String.valueOf(priceForAdd));

            dynamicIndex++;
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", allowedOverrideType);

            dynamicIndex++;
            String desc = null;
            if (isSuspended)
              desc = "New OC Charge under suspended Price Plan";
            else {
              desc = "New OC Charge under Price Plan";
            }

            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Charge description", desc);
            qpCETInfo.setDynamicAttributeList(attributeInfo);

            if (calcTaxInd) {
              QTaxItemInfo qTaxItemInfo = new QTaxItemInfo();
              // Offer charges are taxed and discounted as of the offer's effective date, not the
              // header's request date.
              fillQTaxItemInfo(qTaxItemInfo, qpCETInfo.getAmount(), qOfferInfoList[i].getOfferEffectiveDate());

              qpCETInfo.setQTaxItemInfo(qTaxItemInfo);
            }

            if (calcDiscInd) {
              QPDiscountItemInfo[] qpDiscountItemInfoList = new QPDiscountItemInfo[1];
              QTaxItemInfo[] qTaxItemInfoList = new QTaxItemInfo[1];
              qpDiscountItemInfoList[0] = new QPDiscountItemInfo();
              fillQPDiscountItemInfo(qpDiscountItemInfoList[0], qTaxItemInfoList, qpCETInfo.getAmount(), qpCETInfo.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate());

              qpCETInfo.setQPDiscountItemInfo(qpDiscountItemInfoList);
            }

            qpCETInfo.completeNotAssignedData();

            qpCetListPricePlanList[j] = qpCETInfo;
          }

          qpCustomerOfferInfo.setQPCetList(qpCetListPricePlanList);
        }

        if (rcChargesNumber > 0) {
          mellano.bl3g.datatypes.QPExternalRecordInfo[] qpExternalRecordInfoList = new mellano.bl3g.datatypes.QPExternalRecordInfo[rcChargesNumber];
          for (int j = 0; j < rcChargesNumber; j++) {
            QPExternalRecordInfo qpExternalRecord = new QPExternalRecordInfo();

            QPBaseRateInfo qpBaseRateInfo = new QPBaseRateInfo();
            qpExternalRecord.setUnAssignedAll();

            qpExternalRecord.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
            ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[3];
            int dynamicIndex = -1;

            dynamicIndex++;
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", "N");

            dynamicIndex++;
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Original charge amount", String.valueOf(rcPriceForAdd));

            dynamicIndex++;
            String descrc = null;
            if (isSuspended)
              descrc = "New RC Charge under suspended Price Plan";
            else {
              descrc = "New RC Charge under Price Plan";
            }
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Charge description", descrc);
            qpExternalRecord.setDynamicAttributeList(attributeInfo);

            // Recurring overrides come from the offer's customer parameters under separate RC
            // attribute names, and they set the base rate rather than an amount. Type F without an
            // RC override amount leaves the base rate unset.
            if (getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "RC override amount type") == null)
            {
              qpBaseRateInfo.setBaseRate(rcPriceForAdd);
            }
            else {
              String overrideAmountType = getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "RC override amount type")[0];

              if (overrideAmountType.equals("N")) {
                qpBaseRateInfo.setBaseRate(rcPriceForAdd);
              }
              else if (overrideAmountType.equals("F")) {
                String[] complexAttribute = getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "RC override amount");
                if (complexAttribute != null) {
                  double overrideAmount = Double.parseDouble(complexAttribute[0]);

                  qpBaseRateInfo.setBaseRate(overrideAmount);
                }
              }
            }

            // Tax and discount for the recurring record are built on the final base rate, after
            // the override choice.
            fillBaseRateInfo(qpBaseRateInfo, qpBaseRateInfo.getBaseRate(), qpExternalRecord.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate(), calcTaxInd, calcDiscInd);

            qpExternalRecord.setBaseRateInfo(qpBaseRateInfo);

            // Proration scales the base rate and always carries its own tax and discount; see
            // fillQPProratedRateInfo.
            if (prorateInd) {
              QPProratedRateInfo qpProratedRateInfo = new QPProratedRateInfo();
              fillQPProratedRateInfo(qpProratedRateInfo, qpBaseRateInfo.getBaseRate(), qpExternalRecord.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate());

              qpExternalRecord.setProratedRateInfo(qpProratedRateInfo);
            }

            // Four specific offer ids get frequency multiplier 2 with one of two frequency codes;
            // every other offer gets multiplier 1.
            if ((qOfferInfoList[i].getOfferId() == 32310L) || (qOfferInfoList[i].getOfferId() == 32518L)) {
              qpExternalRecord.setFrequency((byte)68);
              qpExternalRecord.setFrequencyMultiplier((short)2);
            }
            else if ((qOfferInfoList[i].getOfferId() == 32074L) || (qOfferInfoList[i].getOfferId() == 32396L)) {
              qpExternalRecord.setFrequency((byte)87);
              qpExternalRecord.setFrequencyMultiplier((short)2);
            }
            else {
              qpExternalRecord.setFrequency((byte)77);
              qpExternalRecord.setFrequencyMultiplier((short)1);
            }
            qpExternalRecord.completeNotAssignedData();

            qpExternalRecordInfoList[j] = qpExternalRecord;
          }

          qpCustomerOfferInfo.setQPExternalRecordList(qpExternalRecordInfoList);
        }

      }
      else if (actionId == REMOVE_OFFER) {
        // A removal yields a termination fee only when the activity list has no Change type
        // attribute; with one present, the offer carries no charges.
        String changeType = null;
        if (getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Change type") != null) {
          changeType = getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Change type")[0];
        }

        if (changeType == null) {
          mellano.bl3g.datatypes.QPCETInfo[] qpCetListTermination = new mellano.bl3g.datatypes.QPCETInfo[1];

          QPCETInfo qpCETInfoPP = new QPCETInfo();
          qpCETInfoPP.setUnAssignedAll();
          qpCETInfoPP.setRevenueCode("OC");
          // The termination fee is always priceForRemove; no override attributes are read for it.
          qpCETInfoPP.setAmount(priceForRemove);
          qpCETInfoPP.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());
          ComplexAttributeInfo[] dynamicAttribute = new ComplexAttributeInfo[3];
          int dynamicIndex = -1;

          dynamicIndex++;
          addComplexAttributeInfo(dynamicAttribute, dynamicIndex, "Original charge amount", String.valueOf(priceForRemove));

          dynamicIndex++;
          addComplexAttributeInfo(dynamicAttribute, dynamicIndex, "Allowed override type", allowedOverrideType);

          dynamicIndex++;
          addComplexAttributeInfo(dynamicAttribute, dynamicIndex, "Charge description", "termination fee");
          qpCETInfoPP.setDynamicAttributeList(dynamicAttribute);

          if (calcTaxInd) {
            QTaxItemInfo qTaxItemInfoPP = new QTaxItemInfo();
            fillQTaxItemInfo(qTaxItemInfoPP, qpCETInfoPP.getAmount(), qOfferInfoList[i].getOfferEffectiveDate());

            qpCETInfoPP.setQTaxItemInfo(qTaxItemInfoPP);
          }

          if (calcDiscInd) {
            QPDiscountItemInfo[] qpDiscountItemInfoList = new QPDiscountItemInfo[1];
            qpDiscountItemInfoList[0] = new QPDiscountItemInfo();

            QTaxItemInfo[] qTaxItemInfoList = new QTaxItemInfo[1];
            fillQPDiscountItemInfo(qpDiscountItemInfoList[0], qTaxItemInfoList, qpCETInfoPP.getAmount(), qpCETInfoPP.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate());

            qpCETInfoPP.setQPDiscountItemInfo(qpDiscountItemInfoList);
          }

          qpCETInfoPP.completeNotAssignedData();

          qpCetListTermination[0] = qpCETInfoPP;
          qpCustomerOfferInfo.setQPCetList(qpCetListTermination);
        }

      }
      else if (actionId == CURRENT_OFFER) {
        // Mirrors the ADD branch but prices with priceForCurrent and rcPriceForCurrent and uses
        // the existing-plan descriptions.
        if (ocChargesNumber > 0) {
          mellano.bl3g.datatypes.QPCETInfo[] qpCetListExisting = new mellano.bl3g.datatypes.QPCETInfo[ocChargesNumber];
          for (int j = 0; j < ocChargesNumber; j++) {
            QPCETInfo qpCETInfoExisting = new QPCETInfo();
            qpCETInfoExisting.setUnAssignedAll();
            qpCETInfoExisting.setRevenueCode("OC");

            String overrideAmountType = null;

            if (getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Override amount type") == null) {
              qpCETInfoExisting.setAmount(priceForCurrent);
            }
            else {
              overrideAmountType = getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Override amount type")[0];

              if (overrideAmountType.equals("N")) {
                qpCETInfoExisting.setAmount(priceForCurrent);
              }
              else if (overrideAmountType.equals("F")) {
                String[] complexAttribute = getComplexAttributeValue(qOfferInfoList[i].getOfferActivityList(), "Override amount");
                if (complexAttribute != null) {
                  double overrideAmount = Double.parseDouble(complexAttribute[0]);

                  qpCETInfoExisting.setAmount(overrideAmount);
                }
              }
            }
            qpCETInfoExisting.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());

            ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[3];
            int dynamicIndex = -1;
            dynamicIndex++;
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Original charge amount", String.valueOf(priceForCurrent));

            dynamicIndex++;
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", allowedOverrideType);

            dynamicIndex++;
            String descEx = null;
            if (isSuspended)
              descEx = "OC Charge under suspended Existing Price Plan";
            else {
              descEx = "OC Charge under Existing Price Plan";
            }
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Charge description", descEx);
            qpCETInfoExisting.setDynamicAttributeList(attributeInfo);

            if (calcTaxInd) {
              QTaxItemInfo qTaxItemInfoEx = new QTaxItemInfo();
              fillQTaxItemInfo(qTaxItemInfoEx, qpCETInfoExisting.getAmount(), qOfferInfoList[i].getOfferEffectiveDate());

              qpCETInfoExisting.setQTaxItemInfo(qTaxItemInfoEx);
            }

            if (calcDiscInd) {
              QPDiscountItemInfo[] qpDiscountItemInfoExisting = new QPDiscountItemInfo[1];
              qpDiscountItemInfoExisting[0] = new QPDiscountItemInfo();

              QTaxItemInfo[] qTaxItemInfoList = new QTaxItemInfo[1];
              fillQPDiscountItemInfo(qpDiscountItemInfoExisting[0], qTaxItemInfoList, qpCETInfoExisting.getAmount(), qpCETInfoExisting.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate());

              qpCETInfoExisting.setQPDiscountItemInfo(qpDiscountItemInfoExisting);
            }

            qpCETInfoExisting.completeNotAssignedData();

            qpCetListExisting[j] = qpCETInfoExisting;
          }

          qpCustomerOfferInfo.setQPCetList(qpCetListExisting);
        }

        if (rcChargesNumber > 0) {
          mellano.bl3g.datatypes.QPExternalRecordInfo[] qpExternalRecordInfoRCList = new mellano.bl3g.datatypes.QPExternalRecordInfo[rcChargesNumber];
          for (int j = 0; j < rcChargesNumber; j++) {
            QPExternalRecordInfo qpExternalRecordInfoExisting = new QPExternalRecordInfo();

            QPBaseRateInfo qpBaseRateInfo = new QPBaseRateInfo();
            qpExternalRecordInfoExisting.setUnAssignedAll();

            qpExternalRecordInfoExisting.setAmountCurrency(qCustomerGlobalParamsInfo.getCustomerOfferCurrency());

            ComplexAttributeInfo[] attributeInfo = new ComplexAttributeInfo[3];
            int dynamicIndex = -1;
            dynamicIndex++;
            // Recurring records report N as the allowed override type, whatever the offer id.
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Allowed override type", "N");

            dynamicIndex++;

            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Original charge amount", String.valueOf(rcPriceForCurrent));

            dynamicIndex++;
            String descrcEx = null;
            if (isSuspended)
              descrcEx = "RC Charge under suspended Existing Price Plan";
            else {
              descrcEx = "RC Charge under Existing Price Plan";
            }
            addComplexAttributeInfo(attributeInfo, dynamicIndex, "Charge description", descrcEx);

            qpExternalRecordInfoExisting.setDynamicAttributeList(attributeInfo);

            // Same recurring override rules as the ADD branch, with rcPriceForCurrent as the base.
            if (getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "RC override amount type") == null)
            {
              qpBaseRateInfo.setBaseRate(rcPriceForCurrent);
            } else {
              String overrideAmountType = getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "RC override amount type")[0];

              if (overrideAmountType.equals("N")) {
                qpBaseRateInfo.setBaseRate(rcPriceForCurrent);
              }
              else if (overrideAmountType.equals("F")) {
                String[] complexAttribute = getComplexAttributeValue(qOfferInfoList[i].getOfferCustomerParameterList(), "RC override amount");

                if (complexAttribute != null) {
                  double overrideAmount = Double.parseDouble(complexAttribute[0]);

                  qpBaseRateInfo.setBaseRate(overrideAmount);
                }
              }
            }

            fillBaseRateInfo(qpBaseRateInfo, qpBaseRateInfo.getBaseRate(), qpExternalRecordInfoExisting.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate(), calcTaxInd, calcDiscInd);
            qpBaseRateInfo.completeNotAssignedData();
            qpExternalRecordInfoExisting.setBaseRateInfo(qpBaseRateInfo);

            if (prorateInd) {
              QPProratedRateInfo qpProratedRateInfoRC = new QPProratedRateInfo();
              fillQPProratedRateInfo(qpProratedRateInfoRC, qpBaseRateInfo.getBaseRate(), qpExternalRecordInfoExisting.getAmountCurrency(), qOfferInfoList[i].getOfferEffectiveDate());

              qpProratedRateInfoRC.completeNotAssignedData();
              qpExternalRecordInfoExisting.setProratedRateInfo(qpProratedRateInfoRC);
            }

            // Existing recurring charges always use the default frequency and multiplier, with no
            // offer-id exceptions.
            qpExternalRecordInfoExisting.setFrequency((byte)77);

            qpExternalRecordInfoExisting.setFrequencyMultiplier((short)1);

            qpExternalRecordInfoExisting.completeNotAssignedData();

            qpExternalRecordInfoRCList[j] = qpExternalRecordInfoExisting;
          }

          qpCustomerOfferInfo.setQPExternalRecordList(qpExternalRecordInfoRCList);
        }

      }

      // Id and instance are copied for every offer, including those whose action matched no
      // branch.
      qpCustomerOfferInfo.setOfferId(qOfferInfoList[i].getOfferId());
      qpCustomerOfferInfo.setOfferInsance(qOfferInfoList[i].getOfferInstance());

      qpCustomerOfferInfo.completeNotAssignedData();

      qpCustomerOffersList[i] = qpCustomerOfferInfo;
    }

    // The offers part is added even when the offers array is empty.
    tmpQPQuoteResponseInfoObj = new QPQuoteResponseInfo();
    tmpQPQuoteResponseInfoObj.setUnAssignedAll();
    tmpQPQuoteResponseInfoObj.setQPCustomerOffersList(qpCustomerOffersList);
    tmpQPQuoteResponseInfoObj.completeNotAssignedData();
    proratedQuoteResponseList.add(tmpQPQuoteResponseInfoObj);

    // The undiscounted plan part holds only fixed text and is added only when discounts are
    // requested.
    if (calcDiscInd) {
      QPUndiscountedPlanInfo[] qpUndiscountedPlanInfoList = new QPUndiscountedPlanInfo[1];
      qpUndiscountedPlanInfoList[0] = new QPUndiscountedPlanInfo();
      fillQPUndiscountedPlanInfo(qpUndiscountedPlanInfoList[0]);

      tmpQPQuoteResponseInfoObj = new QPQuoteResponseInfo();
      tmpQPQuoteResponseInfoObj.setQpundiscountedPlanInfo(qpUndiscountedPlanInfoList);
      proratedQuoteResponseList.add(tmpQPQuoteResponseInfoObj);
    }

    // The typed array has exactly the list's size, so toArray fills it in place and keeps the
    // order: event, offers, then the optional plan.
    mellano.bl3g.datatypes.QPQuoteResponseInfo[] proratedQuoteResponseArray = new mellano.bl3g.datatypes.QPQuoteResponseInfo[proratedQuoteResponseList.size()];
    proratedQuoteResponseList.toArray(proratedQuoteResponseArray);
    output.setQpquoteresponseinfo(proratedQuoteResponseArray);
    return output;
  }

  /**
   * Fills one tax item for a given taxable amount. It is used directly for charges and, through
   * the other fill methods, for discounts, base rates and prorated rates.
   */
  private void fillQTaxItemInfo(QTaxItemInfo qTaxItemInfo, double amount, Date offerEffectiveDate)
  {
    qTaxItemInfo.setTaxCode("TX1");
    // The tax amount is the taxable amount times getRate(AMT_RATE). For example, 50 at a rate of 0.3
    // gives 15. Code, type, authority and exemption are fixed for every item.
    qTaxItemInfo.setTaxAmount(amount * getRate(AMT_RATE));
    qTaxItemInfo.setTaxRate(getRate(AMT_RATE));
    qTaxItemInfo.setTaxType("VAT");
    qTaxItemInfo.setTaxAuthority("COUNTRY");
    qTaxItemInfo.setTaxableAmount(amount);
    qTaxItemInfo.setExemptionType((byte)78);
    qTaxItemInfo.setEffectiveDate(offerEffectiveDate);

    qTaxItemInfo.setDynamicAttributeList("Geocode");
  }

  /**
   * Fills one discount item and writes its tax item into slot 0 of the caller's array, which is
   * then attached to the discount, so that array ends up referenced by the discount item.
   */
  private void fillQPDiscountItemInfo(QPDiscountItemInfo qpDiscountItemInfo, QTaxItemInfo[] qtaxItemInfoList, double amount, String currency, Date offerEffectiveDate)
  {
    // The discount is getRate(DISC_RATE) times the amount. It is stored negated, while its tax item is
    // built on the positive value. For example, an amount of 50 with a rate of 0.1 gives a
    // discount amount of -5.0 and a tax item on 5.0.
    double discountAmount = getRate(DISC_RATE) * amount;
    qpDiscountItemInfo.setDiscountAmount(-1.0D * discountAmount);
    qpDiscountItemInfo.setAmountCurrency(currency);
    qpDiscountItemInfo.setChargeType("DS");
    qpDiscountItemInfo.setServiceReceiverType((byte)67);
    qpDiscountItemInfo.setChargeCode("CH1");
    qpDiscountItemInfo.setRevenueCode("OC");
    qpDiscountItemInfo.setEffectiveDate(offerEffectiveDate);

    qtaxItemInfoList[0] = new QTaxItemInfo();

    QTaxItemInfo qtaxItemInfo = new QTaxItemInfo();
    fillQTaxItemInfo(qtaxItemInfo, discountAmount, offerEffectiveDate);
    qtaxItemInfo.completeNotAssignedData();
    qtaxItemInfoList[0] = qtaxItemInfo;
    qpDiscountItemInfo.setQTaxItemInfo(qtaxItemInfoList);
    qpDiscountItemInfo.completeNotAssignedData();
  }

  /**
   * Writes fixed text only; nothing from the request affects it.
   */
  private void fillQPUndiscountedPlanInfo(QPUndiscountedPlanInfo qpUndiscountedPlanInfo)
  {
    qpUndiscountedPlanInfo.setDiscountComponent("5% DISCOUNT ON ALL USAGE");
    qpUndiscountedPlanInfo.setDiscountPlanDesc("DISCOUNT");
    qpUndiscountedPlanInfo.setDisocuntPlan("PLAN1");
  }

  /**
   * Adds tax, discount, both or neither to a base rate, following the two flags; with both flags
   * off, the base rate is left untouched.
   */
  private void fillBaseRateInfo(QPBaseRateInfo qpBaseRateInfo, Double amount, String currency, Date offerEffectiveDate, boolean calcTaxInd, boolean calcDiscInd)
  {
    if (calcTaxInd) {
      QTaxItemInfo[] qtaxItemInfoList = new QTaxItemInfo[1];
      qtaxItemInfoList[0] = new QTaxItemInfo();
      fillQTaxItemInfo(qtaxItemInfoList[0], amount, offerEffectiveDate);
      qpBaseRateInfo.setQTaxItemInfo(qtaxItemInfoList);
    }
    if (calcDiscInd) {
      QPDiscountItemInfo[] qpDiscountItemInfoList = new QPDiscountItemInfo[1];
      qpDiscountItemInfoList[0] = new QPDiscountItemInfo();
      QTaxItemInfo[] qtaxItemInfoListDisc = new QTaxItemInfo[1];
      fillQPDiscountItemInfo(qpDiscountItemInfoList[0], qtaxItemInfoListDisc, amount, currency, offerEffectiveDate);
      qpBaseRateInfo.setQpDiscountItemInfo(qpDiscountItemInfoList);
    }
  }

  /**
   * Unlike fillBaseRateInfo, this always builds both tax and discount, even when the header's tax
   * and discount flags are off.
   */
  private void fillQPProratedRateInfo(QPProratedRateInfo qpProratedRateInfo, Double amount, String currency, Date offerEffectiveDate)
  {
    QTaxItemInfo[] qTaxItemInfo = new QTaxItemInfo[1];
    qTaxItemInfo[0] = new QTaxItemInfo();
    // The amount passed in is replaced by amount * getRate(AMT_RATE) before tax and discount are built,
    // so both are computed on the prorated figure. For example, with a rate of 0.3, a base of 20
    // becomes 6, the tax on it is 1.8 and the discount is -0.6.
    amount = amount * getRate(AMT_RATE);
    qpProratedRateInfo.setProratedRate(amount);
    fillQTaxItemInfo(qTaxItemInfo[0], amount, offerEffectiveDate);
    qpProratedRateInfo.setQTaxItemInfo(qTaxItemInfo);

    QPDiscountItemInfo[] qpDiscountItemInfoList = new QPDiscountItemInfo[1];
    qpDiscountItemInfoList[0] = new QPDiscountItemInfo();
    QTaxItemInfo[] qTaxItemInfoList = new QTaxItemInfo[1];
    fillQPDiscountItemInfo(qpDiscountItemInfoList[0], qTaxItemInfoList, amount, currency, offerEffectiveDate);
    qpProratedRateInfo.setQpDiscountItemInfo(qpDiscountItemInfoList);
  }

  /**
   * The header and the global params are mandatory: a null for either prints a message and throws
   * CABPException. Offers, activities and tax input are checked only when present.
   */
  private boolean isGetPQuoteParamsValid(QPHeaderInfo qpHeaderInfo, QOfferInfo[] qOfferInfoList, QCustomerActivitiesInfo qCustomerActivitiesInfo, QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo, QPTaxInputInfo qpTaxInputInfo)
    throws CABPException
  {
    if (qpHeaderInfo != null) {
      checkQPHeaderInfo(qpHeaderInfo, "getProratedQuote");
      if (qOfferInfoList != null) {
        QuotationServicesHelper.checkQOfferInfo(qOfferInfoList, "getProratedQuote");
      }
      if (qCustomerActivitiesInfo != null) {
        QuotationServicesHelper.checkQCustomerActivitiesInfo(qCustomerActivitiesInfo, "getProratedQuote");
      }
      if (qCustomerGlobalParamsInfo != null)
        QuotationServicesHelper.checkQCustomerGlobalParamsInfo(qCustomerGlobalParamsInfo, "getProratedQuote");
      else {
        System.out.println("getProratedQuote: Mandatory parameter QCustomerGlobalParamsInfo is null");

        throw new CABPException(new Throwable());
      }
      if (qpTaxInputInfo != null) {
        checkQPTaxInputInfo(qpTaxInputInfo, "getProratedQuote");
      }
      return true;
    }
    System.out.println("getProratedQuote: Mandatory parameter qpHeaderInfo is null");

    throw new CABPException(new Throwable());
  }

  /**
   * A validation failure is printed with the caller's method name and swallowed, so an invalid
   * header does not stop the quote.
   */
  private void checkQPHeaderInfo(QPHeaderInfo headerInfo, String method)
  {
    try
    {
      headerInfo.checkData();
    } catch (InvalidDataException ide) {
      System.out.println(method + ": Invalid QPHeaderInfo " + ide.getMessage());
    }
  }

  /**
   * Same print-and-continue handling as checkQPHeaderInfo, applied to the tax input.
   */
  private void checkQPTaxInputInfo(QPTaxInputInfo qpTaxInputInfo, String method)
  {
    try {
      qpTaxInputInfo.checkData();
    } catch (InvalidDataException ide) {
      System.out.println(method + ": Invalid QPTaxInputInfo " + ide.getMessage());
    }
  }

  /**
   * Draws a uniform value in [0, 1) from the instance Random and passes it with BD_MULTI to the
   * helper's round; the result becomes an activity code's cached price.
   */
  private double getAmount()
  {
    return QuotationServicesHelper.round(this.rand.nextDouble(), BD_MULTI);
  }

  /**
   * Multiplies the base 0.1 by newRate and hands the product to the helper's round with a
   * BigDecimal of 1.0. For AMT_RATE the product is 0.1 * 3, which in double arithmetic is
   * 0.30000000000000004.
   */
  private double getRate(int newRate)
  {
    double Rate = 0.1D;
    BigDecimal BD_RATE = new BigDecimal(1.0D);
    return QuotationServicesHelper.round(Rate * newRate, BD_RATE);
  }

  /**
   * Linear search that returns the value array of the first attribute whose name matches exactly,
   * or null when the array is null or no name matches. Elements must be non-null, and callers read
   * element 0, so a matched attribute must carry at least one value.
   */
  private String[] getComplexAttributeValue(ComplexAttributeInfo[] complexAttribute, String attributeName)
  {
    if (complexAttribute != null) {
      for (int i = 0; i < complexAttribute.length; i++)
        if (complexAttribute[i].getAttributeName().equals(attributeName)) {
          return complexAttribute[i].getAttributeValue();
        }
    }
    return null;
  }

  /**
   * Creates a fresh attribute in the given slot with a one-element value array. The position must
   * lie within the array, and any entry already there is replaced.
   */
  private void addComplexAttributeInfo(ComplexAttributeInfo[] array, int position, String name, String value)
  {
    String[] attributeValue = new String[1];
    array[position] = new ComplexAttributeInfo();
    array[position].setUnAssignedAll();
    array[position].setAttributeName(name);
    attributeValue[0] = value;
    array[position].setAttributeValue(attributeValue);
  }

  /**
   * Maps the last decimal digit of the offer id: 0 to 2 give W, 3 to 7 give O, and 8 or 9 give N.
   * For example, 32318 gives N and 32313 gives O. A negative id has a negative remainder, falls to
   * the default case and keeps W.
   */
  private String getAllowedOverrideType(long offerID) {
    int offerIdRange = (int)(offerID % 10L);
    String allowedOverrideType = "W";

    switch (offerIdRange) {
    case 0:
    case 1:
    case 2:
      allowedOverrideType = "W";
      break;
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
      allowedOverrideType = "O";
      break;
    case 8:
    case 9:
      allowedOverrideType = "N";
      break;
    default:
      break;
    }

    return allowedOverrideType;
  }

  public HLFGetEstimatedBillOutputInfo getEstimatedBill(HLFGetEstimatedBillInputInfo paramHLFGetEstimatedBillInputInfo)
    throws RemoteException, CABPException
  {
    return null;
  }

  /**
   * Returns one output per input, in the same order, each pairing getProratedQuote's result with
   * the input's request id. A CABPException from any element ends the whole call, and no partial
   * array is returned.
   */
  public HLFGetBulkProratedQuoteOutputInfo[] getBulkProratedQuote(HLFGetBulkProratedQuoteInputInfo[] paramArrayOfHLFGetBulkProratedQuoteInputInfo)
    throws RemoteException, CABPException
  {
	HLFGetBulkProratedQuoteOutputInfo[] output = new HLFGetBulkProratedQuoteOutputInfo[paramArrayOfHLFGetBulkProratedQuoteInputInfo.length];
	
	// Write index into output, advanced once per input.
	int i=0;

    for (HLFGetBulkProratedQuoteInputInfo bulkInput : paramArrayOfHLFGetBulkProratedQuoteInputInfo)
    {
		HLFGetProratedQuoteOutputInfo outputInfo = getProratedQuote(bulkInput.getHlfgetproratedquoteinputinfo());
		
		HLFGetBulkProratedQuoteOutputInfo bulkOutputInfo = new HLFGetBulkProratedQuoteOutputInfo();
		
		bulkOutputInfo.setHlfgetproratedquoteoutputinfo(outputInfo);
		bulkOutputInfo.setRequestidinfo(bulkInput.getRequestidinfo());
		
		output[i++] = bulkOutputInfo;
    }
    
    return output;
  }
}

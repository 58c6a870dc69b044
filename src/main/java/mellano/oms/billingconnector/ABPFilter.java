/*
 * Converts values between order-management business objects (order actions, price plans, charges,
 * payers, customers, deposits) and the billing side's intermediate records (headers, offers,
 * customer activities, CET and external records, tax and discount items). It works in both
 * directions. Outgoing methods pick activity codes, dates, pay channels and payment categories.
 * They read settings from ABPServices, call ABPHooks for defaults and extra attributes, and build
 * ComplexAttributeInfo name/value lists. Incoming methods run each intermediate record through a
 * named DataMap from ABPServices, using Utils.mapExternalDataMap with
 * Direction.intermediateToBizCN, and attach the resulting ChargeInfo, TaxInfo or DiscountInfo to
 * its owner. Every member is static and the only shared state is one InterfaceGenerator and a few
 * constants; the order-action offer methods read back any offer activity list already stored and
 * write the merged list, so attributes set before them are carried along.
 */
package mellano.oms.billingconnector;

import mellano.bl3g.datatypes.CRCustomerActivitiesInfo;
import mellano.bl3g.datatypes.CRCustomerActivityInfo;
import mellano.bl3g.datatypes.CRCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.CROfferInfo;
import mellano.bl3g.datatypes.ComplexAttributeInfo;
import mellano.bl3g.datatypes.QCETInfo;
import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerActivityInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QExternalRecordInfo;
import mellano.bl3g.datatypes.QHeaderInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.datatypes.QPCETInfo;
import mellano.bl3g.datatypes.QPDiscountItemInfo;
import mellano.bl3g.datatypes.QPExternalRecordInfo;
import mellano.bl3g.datatypes.QPHeaderInfo;
import mellano.bl3g.datatypes.QTaxItemInfo;
import mellano.bl3g.domains.DOMAINbl1amount;
import mellano.core.mapping.ValueMapFilter;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.BillingParameterLevelTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.PaymentCategoryTP;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.osmediation.InterfaceGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ABPFilter implements ValueMapFilter
{
        /**
         * If the amendIndicator is AC the activityCode should be a configurable ABP variable
         * called cancelActivityCode, otherwise the order action type.
         */
        public static void OrderActionToQHeaderInfo_activityCode(OrderAction oa, QHeaderInfo qhi)
        {
                // The null test comes first so that a missing amend indicator falls through to the
                // order action type. For example, indicator AC gives the configured cancel
                // activity code, while any other indicator, or none, gives getorderActionType().
                if(oa.getamendIndicator() != null && oa.getamendIndicator().equals(AmendIndicatorTP.AC.getCode()))
                        qhi.setActivityCode(ABPServices.getcancelActivityCode());
                else
                        qhi.setActivityCode(oa.getorderActionType());
        }

        /**
         * Applies the same rule as OrderActionToQHeaderInfo_activityCode but returns the code
         * instead of storing it, so both need changing together if the rule changes.
         */
        public static String OrderActionToActivityCode(OrderAction oa)
        {
                if(oa.getamendIndicator() != null && oa.getamendIndicator().equals(AmendIndicatorTP.AC.getCode()))
                        return ABPServices.getcancelActivityCode();
                return oa.getorderActionType();
        }

        /**
         * If the send current date flag is on, the issue date of the billing info
         * is sent, or the current system date when no issue date is set.
         * Otherwise nothing is set.
         */
        public static void BillingInfoToQHeaderInfo_issueDate(BillingInfo bi, QHeaderInfo qhi)
        {
                // With the flag off the header's issue date is left exactly as it was; nothing is
                // cleared or defaulted.
                if(ABPServices.getsendCurrentDate())
                {
                        Date issueDate = bi.getissueDateAsDate();
                        // A null issue date is replaced by DateTime.getDate(), so with the flag on
                        // the header always receives some date.
                        issueDate = (issueDate == null) ? DateTime.getDate() : issueDate;
                        // In case where provider did not set the billing date we send the current date to the billing system.
                        qhi.setIssueDate(issueDate);
                }
        }

        /**
         * The billing info is not consulted; every header gets the same configured activity
         * origin.
         */
        public static String BillingInfoToQHeaderInfo_activityOrigin(BillingInfo parthis)
        {
                return (ABPServices.getactivityOrigin());

        }

         /**
          * Returns "POST" whatever the price plan holds; getPaymentCategory further down is the
          * variant that looks at the payer's category.
          */
         public static String PricePlanToCROfferInfo_PaymentCategory(PricePlan parthis)
         {
               return "POST";
         }

        /**
         * Translates an item action code into a configured offer activity id: AD gives addOffer,
         * RM gives removeOffer and UP gives currentOffer. The action must not be null, since
         * equals is called on it.
         */
        public static int PricePlanToCROfferInfo_offerActivityId(String action)
        {
                if(action.equals(ItemActionTP.AD.getCode()))
                        return ABPServices.getaddOffer();
                if(action.equals(ItemActionTP.RM.getCode()))
                        return ABPServices.getremoveOffer();
                if(action.equals(ItemActionTP.UP.getCode()))
                        return ABPServices.getcurrentOffer();
                // Fixed fallback returned for every action code other than AD, RM and UP.
                return -1061109568;
        }

        /**
         * Only the first payer in the collection is used; an empty collection leaves the pay
         * channel id unset.
         */
        public static void PricePlan_PayerToCROfferInfo_payChannelId(TypedCollection ppPayer, CROfferInfo oi)
        {
                if(ppPayer.iterator().hasNext())
                {
                        Payer payer = (Payer)ppPayer.iterator().next();
                        // The payer's external ID must be decimal text that fits a long; otherwise
                        // Long.parseLong throws NumberFormatException out of the filter.
                        oi.setPayChannelId(Long.parseLong(payer.getexternalID()));
                }
        }

        /**
         * Stores the builder's result as is, which is null when no offer activity attributes
         * apply.
         */
        public static void PricePlanToCROfferInfo_offerActivityList(PricePlan parthis, CROfferInfo trjobj)
        {
                trjobj.setOfferActivityList(createOfferActivityList(parthis));
        }

        /**
         * Sets the pay channel from the first payer of the charge.
         */
        public static void ChargeInfo_PayerToCRCustomerActivityInfo_payChannel(TypedCollection ciPayer, CRCustomerActivityInfo cai)
        {
                // An empty collection leaves the pay channel unset; with several payers only the
                // first one returned by the iterator counts.
                if(!ciPayer.isEmpty())
                {
                        Payer payer = (Payer)ciPayer.iterator().next();
                        // As with the offer pay channel, the external ID is parsed as a long and a
                        // non-numeric ID throws NumberFormatException.
                        cai.setPayChannel(Long.parseLong(payer.getexternalID()));
                }
        }

        /**
         * Maps the AC charge code reference to the configured cancel activity code.
         */

        public static String ChargeInfo_ChargeCodeReferenceToCustomerActivityInfo_ActivityCode(String parchargeCodeReference)
        {
                // The reference must be non-null. A reference equal to the AC code becomes the
                // configured cancel activity code; any other reference is passed through
                // unchanged.
                if(parchargeCodeReference.equals(AmendIndicatorTP.AC.getCode()))
                        return ABPServices.getcancelActivityCode();
                else
                        return parchargeCodeReference;
        }


        /**
         * If the OrderAction has reason set the activityReasonCode should be set
         * accordingly, otherwise to the default reason code from the hooks.
         */
        public static void OrderActionToCRCustomerActivityInfo_activityreasonCode(OrderAction oa, CRCustomerActivityInfo cai)
        {
            // Only a null reason triggers the fallback; ABPHooks receives the whole order action
            // to decide the default code.
            if(oa.getreason() != null)
            {
                cai.setActivityReasonCode(oa.getreason());
            }
            else
            {
                cai.setActivityReasonCode(ABPHooks.getDefaultActivityReasonCode(oa));
            }
        }

        /**
         * Returns always the constant 0 for all the billing systems.
         */
        public static int CustomerToCRCustomerActivityInfo_customerBusinessEntity(Customer parthis)
        {
            // The customer argument is ignored.
            return 0;
        }


        /**
         * Maps a BillingMapping containing a list of <b>CRCustomerActivityInfo</b>
         * objects into a <b>CRCustomerActivitiesInfo</b> object.
         *
         * @see          mellano.oms.billingconnector.BillingMapping
         * @see          mellano.bl3g.datatypes.CRCustomerActivityInfo
         * @see          mellano.bl3g.datatypes.CRCustomerActivitiesInfo
         */
        public static void BillingMappingToCRCustomerActivitiesInfo_CRCustomerActivitieInfo(BillingMapping parthis, CRCustomerActivitiesInfo objCRCustomerActivitiesInfo)
        {
            // Hands over the list held by the billing mapping directly, without copying or
            // filtering it.
            objCRCustomerActivitiesInfo.setCRCustomerActivityList(parthis.getCRCustomerActivityInfoList());
        }

        /**
         * If the OrderAction has reason set the activityReasonCode should be set
         * accordingly, otherwise to the default reason code from the hooks.
         */
        public static void OrderActionToQCustomerActivityInfo_activityreasonCode(OrderAction oa, QCustomerActivityInfo cai)
        {
            // Same rule as the CRCustomerActivityInfo variant above; keep the two in step.
            if(oa.getreason() != null)
            {
                cai.setActivityReasonCode(oa.getreason());
            }
            else
            {
                cai.setActivityReasonCode(ABPHooks.getDefaultActivityReasonCode(oa));
            }
        }

        /**
         * Each call to createOfferActivityList rebuilds the list and runs
         * ABPHooks.addOfferActivityListToOfferInfo, so here the hook runs twice per mapping: once
         * for the null test and once for the stored value. A null result leaves the offer's
         * existing list untouched.
         */
        public static void PricePlanToQOfferInfo_offerActivityList(PricePlan parthis, QOfferInfo trjobj) {
                if (createOfferActivityList(parthis) != null)
                        trjobj.setOfferActivityList(createOfferActivityList(parthis));
        }

        /**
         * Builds the offer activity attributes in a fixed order: change type, the override block
         * from the first one-time charge, the zero override for immediate payment, the proposal
         * id, then hook-supplied entries. Returns null rather than an empty array when nothing
         * applies, so callers can leave the list unassigned.
         */
        private static ComplexAttributeInfo[] createOfferActivityList (PricePlan parthis){
               List offerActivityList = new ArrayList();

               // The change type attribute is added only when the price plan carries one; its name
               // comes from configuration.
               if(parthis.getchangeType() != null)
               {
                    ComplexAttributeInfo attr = null;
                    attr = ABPServices.createComplexAttributeInfo(ABPServices.getchangeType(), parthis.getchangeType());
                    offerActivityList.add(attr);
               }

               // Only the first one time charge is used for the override values
               ChargeInfo OCcharge = null;
               // Each charge inspected must have a non-null charge code type, because equals is
               // called on it; charges after the first one-time charge are never looked at.
               TypedCollection chargeInfos = parthis.getChargeInfo();
               Iterator it = chargeInfos.iterator();
               while(it.hasNext())
               {
                       ChargeInfo charge = (ChargeInfo)it.next();
                       if(charge.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode()))
                       {
                               OCcharge = charge;
                               break;
                       }
               }

                 // The override block is sent only when the one-time charge has an override amount
                 // type other than the None code. A null type or None skips the amount, type and
                 // reason attributes entirely.
                 if(OCcharge!=null && OCcharge.getoverrideAmountType()!=null && ! OCcharge.getoverrideAmountType().equals(OverrideAmountTypeTP.None.getCode()))
                 {
                       offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideAmount(), OCcharge.getoverrideAmount()));
                       offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideAmountType(), OCcharge.getoverrideAmountType()));

                       // Free text takes precedence. When present, the reason is sent as the Other
                       // code together with the text; otherwise the charge's own reason code is
                       // sent alone, and with neither no reason attribute is added.
                       if(OCcharge.getoverrideReasonFreeText() != null)
                       {
                               offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideReason(), OverrideReasonTP.Other.getCode()));
                               offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideReasonFreeText(), OCcharge.getoverrideReasonFreeText()));
                     }
                     else if(OCcharge.getoverrideReason() != null)
                     {
                             offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideReason(), OCcharge.getoverrideReason()));
                     }

                 }
                 // An immediate-payment one-time charge gets a zero fixed-amount override with the
                 // configured IC reason. If the override block above also applied, the list then
                 // holds two overrideAmount entries, the charge's own first and the zero one after
                 // it.
                 if(OCcharge !=null && OCcharge.getchargePaymentType()!=null && OCcharge.getchargePaymentType().equals(ChargePaymentTypeTP.IMMEDIATE.getCode()))
                 {

                       offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideAmount(), OVERRIDE_AMOUNT_FOR_IC));
                       offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideAmountType(), OverrideAmountTypeTP.FixAmount.getCode()));
                       offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getoverrideReason(), ABPServices.getOverrideReasonForIC()));

                 }

                 // The price plan's offer code travels to billing under the configured proposal id
                 // attribute name.
                 if(parthis.getofferCode()!=null)
                      offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices.getProposalId(), parthis.getofferCode()));

                 // Hook attributes are appended last. The hook must return a non-null collection,
                 // since addAll is called on its result.
                 offerActivityList.addAll(ABPHooks.addOfferActivityListToOfferInfo(parthis));

               if(!offerActivityList.isEmpty())
               {
                     // toArray with a presized typed array yields a ComplexAttributeInfo[] of
                     // exactly the list's size.
                     ComplexAttributeInfo[] array = new ComplexAttributeInfo[offerActivityList.size()];
                     array  = (ComplexAttributeInfo[])offerActivityList.toArray(array);
                             return array;
               }
               return null;
       }

       /**
        * Zero override amount, kept as text because attribute values are strings, used for
        * immediate-payment one-time charges.
        */
       private final static String OVERRIDE_AMOUNT_FOR_IC = "0";

        /**
         * Appends the order action's offer activity attributes to the offer activity list.
         */
        public static void OrderActionToCROfferInfo(OrderAction parmyObj, CROfferInfo objCROfferInfo)
        {

            // The order action attributes are appended after the offer activity list, if any.
            ComplexAttributeInfo[] objCROfferArray = objCROfferInfo.getOfferActivityList();

            // Existing entries keep their positions and the order action's entries follow. For
            // example, an existing [changeType, proposalId] becomes [changeType, proposalId,
            // salesChannel]; with no existing list the result is just [salesChannel].
            ComplexAttributeInfo[] OrderActionComplexAttributeInfoArray = orderActionToOfferActivityList (parmyObj);

                        // A fresh list is built each time, so the array read from the offer is
                        // never modified in place.
                        List<ComplexAttributeInfo> list = new ArrayList<ComplexAttributeInfo>();
                        if (objCROfferArray != null)
                                list.addAll(Arrays.asList(objCROfferArray));
                        list.addAll(Arrays.asList(OrderActionComplexAttributeInfoArray));

                        // The merged array replaces the offer's list; its length is the old length
                        // plus one.
                        objCROfferInfo.setOfferActivityList(list.toArray(new ComplexAttributeInfo[list.size()]));
        }

        /**
         * Appends the order action's offer activity attributes to the offer activity list.
         */
        public static void OrderActionToQOfferInfo(OrderAction parmyObj, QOfferInfo objQOfferInfo) {

                // Same merge as OrderActionToCROfferInfo, applied to the quotation offer record.
                ComplexAttributeInfo[] objQOfferArray = objQOfferInfo.getOfferActivityList();

                ComplexAttributeInfo[] OrderActionComplexAttributeInfoArray = orderActionToOfferActivityList(parmyObj);

                List<ComplexAttributeInfo> list = new ArrayList<ComplexAttributeInfo>();
                if (objQOfferArray != null)
                        list.addAll(Arrays.asList(objQOfferArray));
                list.addAll(Arrays.asList(OrderActionComplexAttributeInfoArray));

                objQOfferInfo.setOfferActivityList(list.toArray(new ComplexAttributeInfo[list.size()]));
        }

        /**
         * Always returns a one-element array holding the sales channel attribute, so the callers'
         * Arrays.asList never receives null.
         */
        private static ComplexAttributeInfo[] orderActionToOfferActivityList(OrderAction parmyObj) {

                List<ComplexAttributeInfo> offerActivityList = new ArrayList<ComplexAttributeInfo>();

                offerActivityList.add(ABPServices.createComplexAttributeInfo(ABPServices
                                .getSalesChannelToBilling(), parmyObj.getsalesChannel()));

                ComplexAttributeInfo[] array = new ComplexAttributeInfo[offerActivityList.size()];
                array = (ComplexAttributeInfo[]) offerActivityList.toArray(array);
                return array;
        }

        /**
         * Hands the billing mapping's quotation activity list to the record unchanged.
         */
        public static void BillingMappingToQCustomerActivitiesInfo_QCustomerActivitieInfo(BillingMapping parthis, QCustomerActivitiesInfo objCRCustomerActivitiesInfo)
        {
            objCRCustomerActivitiesInfo.setQCustomerActivityList(parthis.getqCustomerActivityInfoList());
        }

        /**
         * This method build the the ChargeInfo dynamic attribute list
         *
         * @param complexAttributes -- ComplexAttributeInfo array
         * @param chargeInfo -- ChargeInfo
         */
        public static void QCETInfoToChargeInfo_DynamicAttributes(ComplexAttributeInfo[] complexAttributes, ChargeInfo chargeInfo)
        {
            // The array must be non-null; null entries are skipped. Only the first value of each
            // attribute is read, so every attribute needs at least one value. Names are compared
            // with configured keys and the first matching branch wins; unrecognised names set
            // nothing here but are still passed to the hook at the end.
            final int complexAttributesNum = complexAttributes.length;
            boolean containsAllowedOverrideType = false;
            for(int i = 0; i < complexAttributesNum; ++i)
            {
                ComplexAttributeInfo complexAttr = complexAttributes[i];
                if(complexAttr != null)
                {
                    String name = complexAttr.getAttributeName();
                    String val =  complexAttr.getAttributeValue()[0];
                    // The original amount is copied as text into the charge's original price.
                    if(name.equals(ABPServices.getoriginalAmount()))
                        chargeInfo.setoriginalPrice(val);
                    else if(name.equals(ABPServices.getallowedOverrideType()))
                    {
                        // The flag records that billing sent an allowed override type, so the None
                        // default after the loop does not overwrite it.
                        chargeInfo.setallowedOverrideType(val);
                        containsAllowedOverrideType = true;
                    }
                    else if(name.equals(ABPServices.getassignedProductID()))
                        chargeInfo.setassociateItemId(val);
                    else if(name.equals(ABPServices.getchargeDescription()))
                        chargeInfo.setchargeDescription(val);
                    else if(name.equals(ABPServices.getactivityCode()))
                        chargeInfo.setchargeCodeReference(val);
                    else if(name.equals(ABPServices.getPaymentType()))
                    {
                        // Only a value equal to the IMMEDIATE code yields IMMEDIATE; any other
                        // payment type value is stored as BILL.
                        if (val.equals(ChargePaymentTypeTP.IMMEDIATE.getCode()))
                            chargeInfo.setchargePaymentType(ChargePaymentTypeTP.IMMEDIATE.getCode());
                        else
                            chargeInfo.setchargePaymentType(ChargePaymentTypeTP.BILL.getCode());
                    }
                }
            }

            // Without an allowed override type attribute the charge is marked None, so the field
            // is always assigned after this method.
            if(!containsAllowedOverrideType)
                chargeInfo.setallowedOverrideType(AllowedOverrideTypeTP.None.getCode());

            // The hook runs after the standard fields are set, so it sees the full attribute array
            // and can overwrite any of them.
            ABPHooks.addDynamicAttributesToChargeInfoFromQCETInfo(complexAttributes,chargeInfo);
         }

        /**
         * This filter maps the dynamic attributes of a QCETInfo object that represents a Deposit object.
         * @param qcetInfo The QCETInfo object containing the filtered dynamic attributes.
         * @param deposit The Deposit to which the resulting dynamic attributes are hung.
         */
        public static void QCETInfoToDeposit_DynamicAttributes(QCETInfo qcetInfo, Deposit deposit)
        {
            // Delegates to CETInfoToDeposit with the record's amount, currency, dynamic attributes
            // and revenue code.
            CETInfoToDeposit(qcetInfo.getAmount(), qcetInfo.getAmountCurrency(), qcetInfo.getDynamicAttributeList(), qcetInfo.getRevenueCode(), deposit);
        }

        /**
         * This filter maps the dynamic attributes of a list of <b>ComplexAttributeInfo</b> that represent a deposit object.
         * <b>ComplexAttributeInfo</b> is a generic intermediate object.
         * The <b>parDynamicAttributeList</b> is the original list <b>ComplexAttributeInfo</b>
         *
         * @param parAmount To be set as the <b>Amount</b> attribute of the segment in ABP
         * @param parAmountCurrency To be set as the <b>Currency</b> attribute of the segment in ABP
         * @param parDynamicAttributeList List of <b>ComplexAttributeInfo</b>
         * @param parRevenueCode To be set as the <b>revenueCode</b> attribute of the segment in ABP
         * @param deposit - <b>Deposit</b>
         */
        public static void CETInfoToDeposit(double parAmount, String parAmountCurrency, ComplexAttributeInfo[] parDynamicAttributeList, String parRevenueCode, Deposit deposit)
        {
            // Follows the same attribute rules as QCETInfoToChargeInfo_DynamicAttributes, but on a
            // new ChargeInfo that is attached to the deposit before the loop. The product ID and
            // activity code go to the deposit itself as associateItemID and depositReference. The
            // revenue code is stored as the charge code type.
            ComplexAttributeInfo[] complexAttributes = parDynamicAttributeList;
            final int complexAttributesNum = complexAttributes.length;
            boolean containsAllowedOverrideType = false;
            ChargeInfo chargeInfo = new ChargeInfo();
            chargeInfo.setactualPriceAsDouble(parAmount);
            chargeInfo.setcurrency(parAmountCurrency);
            chargeInfo.setchargeCodeType(parRevenueCode);
            // The charge is attached first, so every later change to chargeInfo is visible through
            // the deposit.
            deposit.setChargeInfo(chargeInfo);

            for(int i = 0; i < complexAttributesNum; ++i)
            {
                ComplexAttributeInfo complexAttr = complexAttributes[i];
                if(complexAttr != null)
                {
                    String name = complexAttr.getAttributeName();
                    // As in the charge variant, only the first value of each attribute is read and
                    // it must exist.
                    String val =  complexAttr.getAttributeValue()[0];
                    if(name.equals(ABPServices.getoriginalAmount()))
                        chargeInfo.setoriginalPrice(val);
                    else if(name.equals(ABPServices.getallowedOverrideType()))
                    {
                        chargeInfo.setallowedOverrideType(val);
                        containsAllowedOverrideType = true;
                    }
                    else if(name.equals(ABPServices.getassignedProductID()))
                        deposit.setassociateItemID(val);
                    else if(name.equals(ABPServices.getchargeDescription()))
                        chargeInfo.setchargeDescription(val);
                    else if(name.equals(ABPServices.getactivityCode()))
                        deposit.setdepositReference(val);
                    else if(name.equals(ABPServices.getPaymentType()))
                    {
                        if (val.equals(ChargePaymentTypeTP.IMMEDIATE.getCode()))
                            chargeInfo.setchargePaymentType(ChargePaymentTypeTP.IMMEDIATE.getCode());
                        else
                            chargeInfo.setchargePaymentType(ChargePaymentTypeTP.BILL.getCode());
                    }
                }
            }

            // Defaults the allowed override type to None when billing did not send one.
            if(!containsAllowedOverrideType)
                chargeInfo.setallowedOverrideType(AllowedOverrideTypeTP.None.getCode());

            // A deposit built here is always marked as not removed by quotation, using the text
            // "false".
            chargeInfo.setisRemovedByQuotation("false");

            // The deposit hook receives the raw attribute array after all standard fields are set.
            ABPHooks.addDynamicAttributesToDepositFromQCETInfo(complexAttributes,deposit);
        }

        /**
         * This filter maps the dynamic attributes of a QPCETInfo object that represents a Deposit object.
         * @param qpcetInfo The QPCETInfo object containing the filtered dynamic attributes.
         * @param deposit The Deposit to be set.
         */
        public static void QPCETInfoToDeposit_DynamicAttributes(QPCETInfo qpcetInfo, Deposit deposit)
        {
            // Same delegation as the QCETInfo variant, so both record types produce identically
            // shaped deposits.
            CETInfoToDeposit(qpcetInfo.getAmount(), qpcetInfo.getAmountCurrency(), qpcetInfo.getDynamicAttributeList(), qpcetInfo.getRevenueCode(), deposit);
        }

        /**
         * Charges mapped from external records are always recurring charges.
         */
        public static void MapChargeCodeType(QExternalRecordInfo qExternalRecordInfo, ChargeInfo chargeInfo)
        {
            // The external record is ignored; every charge mapped here is marked with the
            // Recurring code.
            chargeInfo.setchargeCodeType(ChargeCodeTypeTP.Recurring.getCode());
        }

        /**
         * Converts an amount of the <em>DOMAINbl1amount</em> domain into
         * its string form, or null when the amount is the domain's null value.
         *
         * @param amount Amount to be converted into String
         */
        public static String amountToActualPrice(double amount)
        {
                // DOMAINbl1amount.isNull recognises the domain's null amount and turns it into a
                // Java null.
                if (DOMAINbl1amount.isNull(amount)) {
                        return null;
                }

                // Any other amount uses Java's double formatting, e.g. 12.5 gives "12.5" and 10
                // gives "10.0".
                return String.valueOf(amount);
        }


        /**
         * Maps a <b>QCETInfo</b> and <b>QExternalRecordsList</b> arrays to the <b>PricePlan</b> object's ChargeInfo.
         */
        public static void QCETListAndQExternalRecordListToPricePlan(QCETInfo[] qCetList, QExternalRecordInfo[] qExternalRecordsList, PricePlan pricePlan) throws DataMapException {

                // One-time charges from the CET list are added before recurring charges from the
                // external records, and each group keeps its input order.
                ChargeInfo[] chargeInfoOCList = MapQCETInfoListToChargeInfoList(qCetList);
                for (int i = 0; i < chargeInfoOCList.length; i++)
                        pricePlan.addChargeInfo(chargeInfoOCList[i]);

                ChargeInfo[] chargeInfoRCList = MapQExternalRecordListToChargeInfoList(qExternalRecordsList);
                for (int i = 0; i < chargeInfoRCList.length; i++)
                        pricePlan.addChargeInfo(chargeInfoRCList[i]);

        }

        /**
         * Does the same work as QCETListAndQExternalRecordListToPricePlan for the QP record types,
         * but maps inline and looks up the data map once per element. Both arrays must be
         * non-null; CET charges are added first.
         */
        public static void QPCETListAndQPExternalRecordListToPricePlan(QPCETInfo[] qpCetList, QPExternalRecordInfo[] qpExternalRecordsList, PricePlan pricePlan) throws DataMapException
        {
               // Iterate through the OC list
               ChargeInfo[] chargeInfoOCList = new ChargeInfo[qpCetList.length];
               for(int i = 0; i < qpCetList.length; i++)
               {
                      QPCETInfo qpCet = qpCetList[i];
                      ChargeInfo chargeInfo = new ChargeInfo();
                      // Uses the "ChargeInfo_QPCETInfo" map; each element gets a new ChargeInfo,
                      // so no charge object is shared between records.
                      Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("ChargeInfo_QPCETInfo"), qpCet,
                                      chargeInfo, Direction.intermediateToBizCN);
                      chargeInfoOCList[i] = chargeInfo;
                }

                for(int i = 0; i < chargeInfoOCList.length; i++)
                        pricePlan.addChargeInfo(chargeInfoOCList[i]);

               // The external record array has the same length as the charge array built from it,
               // and index i of one maps to index i of the other.
               ChargeInfo[] chargeInfoRCList = new ChargeInfo[qpExternalRecordsList.length];
               for(int i = 0; i < chargeInfoRCList.length; i++)
               {
                      chargeInfoRCList[i] = new ChargeInfo();
                      Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("ChargeInfo_QPExternalRecordInfo"),
                                               qpExternalRecordsList[i], chargeInfoRCList[i], Direction.intermediateToBizCN);
               }
               for(int i = 0; i < chargeInfoRCList.length; i++)
                        pricePlan.addChargeInfo(chargeInfoRCList[i]);

        }

        /**
         * Maps a CETInfo arrays to the <b>BillingMapping</b> object's CustomerActivityChargeInfo attributes.
         */
        public static void QCETListToBillingMapping(QCETInfo[] qCetList, BillingMapping billingMapping)throws DataMapException
        {
                // The new array replaces whatever charge list the billing mapping held.
                ChargeInfo[] chargeInfoList = MapQCETInfoListToChargeInfoList(qCetList);
                billingMapping.setCustomerActivityChargeInfoList(chargeInfoList);
        }

        /**
         * This routine converts a <b>QCETInfo</b> array to an array of its corresponding <b>ChargeInfo</b> objects.
         * A <b>DataMap</b> is used to map the <b>QCETInfo</b> object to a <b>ChargeInfo</b> object.
         * This newly genrated array is returned.
         *
         * @param qCetList <b>QCETInfo</b> array
         * @return <b>ChargeInfo</b> generated array
         */
        public static ChargeInfo[] MapQCETInfoListToChargeInfoList(QCETInfo[] qCetList) throws DataMapException
        {
                // The data map is fetched once and reused for every element. The result has the
                // same length and order as the input, so an empty input gives an empty array; the
                // input must not be null, since its length is read.
                DataMap qCetToChargeInfoMap = ABPServices.getInstance().getABPDataMap("ChargeInfo_QCETInfo");

                final int qCetNum = qCetList.length;
                ChargeInfo[] chargeInfoList = new ChargeInfo[qCetNum];

                for(int i = 0; i < qCetNum; ++i)
                {
                      QCETInfo qCet = qCetList[i];

                      ChargeInfo chargeInfo = new ChargeInfo();

                      // Maps in the intermediate-to-business direction, filling the new ChargeInfo
                      // from the CET record.
                      Utils.mapExternalDataMap(qCetToChargeInfoMap, qCet, chargeInfo, Direction.intermediateToBizCN);
                      chargeInfoList[i] = chargeInfo;
                }
                return chargeInfoList;
         }

                 /**
          * This routine converts a <b>QExternalRecordInfo</b> array to an array of its corresponding <b>ChargeInfo</b> objects.
          * A <b>DataMap</b> is used to map the <b>QExternalRecordInfo</b> object to a <b>ChargeInfo</b> object.
          * This newly genrated array is returned.
          *
          * @param qExternalRecordsList <b>QExternalRecordInfo</b> array
          * @return <b>ChargeInfo</b> generated array
          */
        public static ChargeInfo[] MapQExternalRecordListToChargeInfoList(QExternalRecordInfo[] qExternalRecordsList) throws DataMapException
        {
                // Same pattern as MapQCETInfoListToChargeInfoList using
                // "ChargeInfo_QExternalRecordInfo"; despite its name, qCetNum below counts
                // external records.
                DataMap qExternalRecordToChargeInfoMap = ABPServices.getInstance().getABPDataMap("ChargeInfo_QExternalRecordInfo");

                final int qCetNum = qExternalRecordsList.length;
                ChargeInfo[] chargeInfoList = new ChargeInfo[qCetNum];

                for(int i = 0; i < qCetNum; ++i)
                {
                     QExternalRecordInfo qExternalRecord = qExternalRecordsList[i];
                     ChargeInfo chargeInfo = new ChargeInfo();

                     Utils.mapExternalDataMap(qExternalRecordToChargeInfoMap, qExternalRecord, chargeInfo, Direction.intermediateToBizCN);
                     chargeInfoList[i] = chargeInfo;
                }

                return chargeInfoList;
        }


        /**
         * Obtained once when the class loads and shared by every stringToDate call.
         */
        private static final InterfaceGenerator generator = InterfaceGenerator.getInstance();

         /**
          * A utility method for converting a string into a date.
          * Basically it just calls decodeToCode provided by the InterfaceGenerator.
          * @param strDate The date String
          * @return The converted date
          * @see InterfaceGenerator
          */
        public static Date stringToDate(String strDate) throws DataMapException
        {
                // The generator's decodeToCode with Date.class does the parsing; its
                // DataMapException propagates to the caller.
                return (Date)generator.decodeToCode(strDate,Date.class);
        }

         public static String ByteToString(byte byteParam)
        {
          // Casting a byte to char sign-extends. A byte such as 89 gives "Y", as produced by
          // BooleanToYorN, while a negative byte like -1 gives the character U+FFFF.
          char c = (char) byteParam;
                  return String.valueOf(c);
        }

        public static void customerToCustomerId(Customer customer, CRCustomerGlobalParamsInfo cRCustomerGlobalParamsInfo)
        {
                // Always sets an ID, using the root customer's ID when the customer is not the
                // root itself.
                cRCustomerGlobalParamsInfo.setCustomerId(customerToCustomerID(customer));
        }

        public static void customerToCustomerIdForQuotation(Customer customer, QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo)
        {
                // Only customers whose anonymous indicator is 0 get an ID; for any other value the
                // quotation's customer ID stays as it was.
                if (customer.getanonymousIndicatorAsInt() == 0)
                {
                        qCustomerGlobalParamsInfo.setCustomerId(customerToCustomerID(customer));
                }
        }

        // Uses the root customer's ID when the customer is not itself the root
        private static int customerToCustomerID(Customer customer) {
                // For example, customer "105" under root "100" yields 100, while customer "100"
                // with root "100", or with no root, yields its own ID. The chosen ID must parse as
                // an int or NumberFormatException is thrown.
                RootCustomer rootCustomer = customer.getRootCustomer();
                if((rootCustomer!=null)&&(!customer.getID().equals(rootCustomer.getID()))) {
                    return Integer.parseInt(rootCustomer.getID());
                }
                return Integer.parseInt(customer.getID());
        }

        public static void pricePlanToEffectiveAndExpirationDate(PricePlan pricePlan,CROfferInfo cROfferInfo)
        {
                // With the flag on the effective date is the current date. The expiration is also
                // the current date whenever the price plan has an expiration date, because the
                // plan's own date is only tested for presence. A plan without one leaves the
                // expiration unassigned.
                if(ABPServices.getsendCurrentDate())
                {
                        cROfferInfo.setOfferEffectiveDate(DateTime.getDate());
                        if(pricePlan.getexpirationDate() != null)
                                cROfferInfo.setOfferExpirationDate(DateTime.getDate());
                        else
                                cROfferInfo.setOfferExpirationDateUnAssigned();
                } else
                {
                        // With the flag off both dates are explicitly marked unassigned rather
                        // than left untouched.
                        cROfferInfo.setOfferEffectiveDateUnAssigned();
                        cROfferInfo.setOfferExpirationDateUnAssigned();
                }
        }

        public static void setRequestEffectiveDateForQHeaderInfo(String billingDate,QHeaderInfo qHeaderInfo) {
                // Only the send-current-date flag decides: on, the request is effective now; off,
                // the field is marked unassigned.
                if (ABPServices.getsendCurrentDate()) {
                        qHeaderInfo.setRequestEffectiveDate(DateTime.getDate());
                } else {
                        qHeaderInfo.setRequestEffectiveDateUnAssigned();
                }
        }

        public static void setRequestEffectiveDateForQPHeaderInfo(String billingDate,QPHeaderInfo qpHeaderInfo) {
                // Same rule as for QHeaderInfo, applied to the QP header.
                if (ABPServices.getsendCurrentDate()) {
                        qpHeaderInfo.setRequestEffectiveDate(DateTime.getDate());
                } else {
                        qpHeaderInfo.setRequestEffectiveDateUnAssigned();
                }
        }

        public static ComplexAttributeInfo[] createComplexAttributeInfoShared(Attribute[] dynamicAttributeListChargeInfo, AttributeMultipleVal[] dynamicAttributeListChargeInfoMultiVal) throws DataMapException {
        // Keeps only attributes whose level equals the SH code.
        return createComplexAttributeInfo(dynamicAttributeListChargeInfo, dynamicAttributeListChargeInfoMultiVal, BillingParameterLevelTP.SH.getCode());
        }

        public static ComplexAttributeInfo[] createComplexAttributeInfoComponent(Attribute[] dynamicAttributeListChargeInfo, AttributeMultipleVal[] dynamicAttributeListChargeInfoMultiVal) throws DataMapException {
        // Keeps only attributes whose level equals the CO code.
        return createComplexAttributeInfo(dynamicAttributeListChargeInfo, dynamicAttributeListChargeInfoMultiVal, BillingParameterLevelTP.CO.getCode());
        }

        public static ComplexAttributeInfo[] createComplexAttributeInfoAll(Attribute[] dynamicAttributeListChargeInfo, AttributeMultipleVal[] dynamicAttributeListChargeInfoMultiVal) throws DataMapException {
        // A null level disables the filter, so every attribute is converted.
        return createComplexAttributeInfo(dynamicAttributeListChargeInfo, dynamicAttributeListChargeInfoMultiVal, null);
        }

        /**
         * Single-value attributes are converted first, then multi-value ones, each through its own
         * data map. When filtering, every attribute's level must be non-null because equals is
         * called on it. For example, level CO with [A(SH), B(CO)] gives [B]. Null input arrays add
         * nothing; the result is never null but may be empty.
         */
        private static ComplexAttributeInfo[] createComplexAttributeInfo(Attribute[] dynamicAttributeListChargeInfo, AttributeMultipleVal[] dynamicAttributeListChargeInfoMultiVal, String level) throws DataMapException {
                List complexAttributeInfoList = new ArrayList();
                //To be used as an intermediate object instead of String for the One to One values
                if(dynamicAttributeListChargeInfo != null)
                {
                   for (int i = 0; i < dynamicAttributeListChargeInfo.length; i++)
                   {
                      //Filter by level if needed
                      if(level == null || dynamicAttributeListChargeInfo[i].getlevel().equals(level))
                      {
                         ComplexAttributeInfo complexAttributeInfo = new ComplexAttributeInfo();
                         // Marking every field unassigned first means any field the data map does
                         // not fill stays unassigned in the record sent to billing.
                         complexAttributeInfo.setUnAssignedAll();
                         // The data map is looked up again for each attribute that passes the
                         // filter.
                         DataMap dmAttribute_ComplexAttributeInfo = ABPServices.getInstance().getABPDataMap("Attribute_ComplexAttributeInfo");
                         Utils.mapExternalDataMap(dmAttribute_ComplexAttributeInfo, dynamicAttributeListChargeInfo[i],complexAttributeInfo, Direction.bizToIntermediateCN);
                         complexAttributeInfoList.add(complexAttributeInfo);
                      }
                   }
                }

                //To be used as an intermediate object instead of String array for the One to Many values
                if (dynamicAttributeListChargeInfoMultiVal != null)
                {
                   for (int i = 0; i < dynamicAttributeListChargeInfoMultiVal.length; i++)
                   {
                      //Filter by level if needed
                      if(level == null || dynamicAttributeListChargeInfoMultiVal[i].getlevel().equals(level))
                      {
                         ComplexAttributeInfo complexAttributeInfo = new ComplexAttributeInfo();
                         // Same reset as for single-value attributes, before the multi-value map
                         // fills the record.
                         complexAttributeInfo.setUnAssignedAll();
                         DataMap dmAttributeMultipleVal_ComplexAttributeInfo = ABPServices.getInstance().getABPDataMap("AttributeMultipleVal_ComplexAttributeInfo");
                         Utils.mapExternalDataMap(dmAttributeMultipleVal_ComplexAttributeInfo, dynamicAttributeListChargeInfoMultiVal[i],complexAttributeInfo, Direction.bizToIntermediateCN);
                         complexAttributeInfoList.add(complexAttributeInfo);
                      }
                   }
                }

                // The array keeps the list order: single-value attributes first, then multi-value
                // ones.
                ComplexAttributeInfo[] complexAttributeInfoArray = new ComplexAttributeInfo[complexAttributeInfoList.size()];
                complexAttributeInfoArray  = (ComplexAttributeInfo[])complexAttributeInfoList.toArray(complexAttributeInfoArray);
                return complexAttributeInfoArray;
        }

        /**
         * Charges mapped from billing's events (CETs) are one-time charges.
         */
        public static void MapOneTimeChargeCodeType(Object cetInfo, ChargeInfo chargeInfo)
        {
            // The CET record is ignored; every charge mapped here is marked with the OneTime code,
            // mirroring MapChargeCodeType for recurring charges.
            chargeInfo.setchargeCodeType(ChargeCodeTypeTP.OneTime.getCode());
        }

        /**
         * The value of an attribute as billing's attribute takes it: a list of its one value.
         */
        public static String[] attributeValueToComplexAttributeValue(String value) {
                // Wraps the value in a one-element array, the shape
                // QCETInfoToChargeInfo_DynamicAttributes reads back with index 0.
                return new String[] {value};
        }

        public static String getPaymentCategory(TypedCollection payers){
              // Only the first payer counts. "PRE" is returned only when its category equals the
              // PRE code; a null or different category, or no payers at all, gives "POST".
              if(!payers.isEmpty())
              {
                       Payer payer=(Payer)payers.iterator().next();
                       if(PaymentCategoryTP.PRE.getCode().equals(payer.getpaymentCategory()))
                                return "PRE";
                       else  return "POST";
              } else  return "POST";

        }

         // Prefers the RC payer, falls back to the main payer
         public static void subScriberPayerToCROfferInfopayChannelId(TypedCollection payers,CROfferInfo crOfferInfo){
             // A payer whose purpose is RC wins at once and ends the loop. Otherwise the last MN
             // payer seen is used. For example [MN a, RC b] gives b, and [MN a, MN c] gives c.
             // Payers with other purposes are ignored, and every payer examined must have a
             // non-null purpose.
             Payer payer=null;
             Payer mainPayer=null;
            for(Iterator iter=payers.iterator();iter.hasNext();){
               Payer p=(Payer)iter.next();
               if(p.getpayingPurpose().equals(PayingPurposeTP.RC.getCode())){
                 payer=p;
                 break;
               }else if(p.getpayingPurpose().equals(PayingPurposeTP.MN.getCode())){
                 mainPayer=p;
               }
            }
            if(payer==null){
                payer=mainPayer;
            }
            // With neither an RC nor an MN payer the pay channel id is left unset; a chosen
            // payer's external ID must parse as a long.
            if(payer!=null)
                 crOfferInfo.setPayChannelId(Long.parseLong(payer.getexternalID()));
         }

         /**
          * A null array leaves the charge untouched. Each tax item is mapped through
          * "TaxInfo_QTaxItemInfo" in input order, and the results are appended to any tax list the
          * charge already has.
          */
         public static void QTaxItemInfoToTaxInfo_ChargeInfo(QTaxItemInfo[] qTaxTemInfos, ChargeInfo chargeInfo) throws DataMapException   {
        if(qTaxTemInfos!=null) {
            TypedList taxInfos=new TypedList(TaxInfo.class);
            for(QTaxItemInfo qTaxTemInfo:qTaxTemInfos) {
                TaxInfo taxInfo=new TaxInfo();
                Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("TaxInfo_QTaxItemInfo"), qTaxTemInfo, taxInfo, Direction.intermediateToBizCN);
                taxInfos.add(taxInfo);
            }
            // Appending to an existing list keeps taxes mapped earlier for the same charge rather
            // than replacing them.
            if(chargeInfo.getTaxInfo()==null) chargeInfo.setTaxInfo(taxInfos);
            else chargeInfo.getTaxInfo().addAll(taxInfos);
        }
    }

    /**
     * Same pattern as the tax mapping, using "DiscountInfo_QPDiscountItemInfo" and appending to
     * the charge's discount list.
     */
    public static void QPDiscountItemInfoToDiscountInfo_ChargeInfo(QPDiscountItemInfo[] qpDiscountItemInfos, ChargeInfo chargeInfo) throws DataMapException   {
        if(qpDiscountItemInfos!=null) {
            TypedList discountInfos=new TypedList(DiscountInfo.class);
            for(QPDiscountItemInfo qpDiscountItemInfo:qpDiscountItemInfos) {
                DiscountInfo discountInfo=new DiscountInfo();
                Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("DiscountInfo_QPDiscountItemInfo"), qpDiscountItemInfo, discountInfo, Direction.intermediateToBizCN);
                discountInfos.add(discountInfo);
            }
            if(chargeInfo.getDiscountInfo()==null) chargeInfo.setDiscountInfo(discountInfos);
            else chargeInfo.getDiscountInfo().addAll(discountInfos);
        }
    }

         /**
          * Maps taxes onto a discount instead of a charge, with the same null handling and append
          * rule.
          */
         public static void QTaxItemInfoToTaxInfo_DiscountInfo(QTaxItemInfo[] qTaxTemInfos, DiscountInfo discountInfo) throws DataMapException   {
        if(qTaxTemInfos!=null) {
            TypedList taxInfos=new TypedList(TaxInfo.class);
            for(QTaxItemInfo qTaxTemInfo:qTaxTemInfos) {
                TaxInfo taxInfo=new TaxInfo();
                Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("TaxInfo_QTaxItemInfo"), qTaxTemInfo, taxInfo, Direction.intermediateToBizCN);
                taxInfos.add(taxInfo);
            }

            if(discountInfo.getTaxInfo()==null) discountInfo.setTaxInfo(taxInfos);
            else discountInfo.getTaxInfo().addAll(taxInfos);
        }
    }
    /**
     * Base-rate taxes are mapped and indexed by taxCode_exemptionType_authority, e.g.
     * "VAT_N_STATE". Base items sharing a key keep only the last one. Each prorated item must
     * match such a key, and its amount is stored as text on the matching TaxInfo. Unlike the other
     * tax methods, the charge's tax list is replaced, and its order follows the HashMap, not the
     * input.
     */
    public static void QTaxInfoFromBaseRateAndProratedRateToTaxInfoInChargeInfo(QTaxItemInfo[] qTaxItemInfo_BaseRateInfo,QTaxItemInfo[] qTaxItemInfo_ProratedRateInfo, ChargeInfo chargeInfo) throws DataMapException   {
        if(qTaxItemInfo_BaseRateInfo!=null) {
            //key = taxCode_exemptionType_taxAuthority
            Map<String,TaxInfo> key_taxInfos=new HashMap();
            for(QTaxItemInfo baseRateTaxInfo:qTaxItemInfo_BaseRateInfo) {
                TaxInfo taxInfo=new TaxInfo();
                Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("TaxInfo_QTaxItemInfo"),baseRateTaxInfo, taxInfo, Direction.intermediateToBizCN);
                // The key is built from the mapped TaxInfo, while the prorated side builds it from
                // the raw item, so both must render the same text for a match.
                String key=taxInfo.gettaxCode() + "_" + taxInfo.getexemptionType() + "_" + taxInfo.gettaxAuthority();
                key_taxInfos.put(key,taxInfo);
            }

            if(qTaxItemInfo_ProratedRateInfo!=null) {
                for(QTaxItemInfo proratedRateTaxInfo:qTaxItemInfo_ProratedRateInfo) {
                    // The raw exemption type is cast to char so it joins the key as a character,
                    // e.g. 'N', rather than as its number.
                    String key=proratedRateTaxInfo.getTaxCode() + "_" + (char)proratedRateTaxInfo.getExemptionType() + "_" + proratedRateTaxInfo.getTaxAuthority();
                    TaxInfo taxInfo=key_taxInfos.get(key);
                    // The prorated amount is stored as text via String.valueOf on the matched base
                    // entry.
                    taxInfo.setproratedTaxAmount(String.valueOf(proratedRateTaxInfo.getTaxAmount()));
                }
            }

            TypedCollection taxInfos = new TypedList(TaxInfo.class);
            taxInfos.addAll(key_taxInfos.values());
            chargeInfo.setTaxInfo(taxInfos);
        }
    }

    /**
     * Each base-rate discount is mapped, and when any prorated items exist, every discount
     * receives the first prorated item's amount as text. A null base array leaves the charge
     * untouched; results are appended to any existing discount list.
     */
    public static void QPDiscountItemInfoFromBaseRateAndProratedRateToDiscountInfoInChargeInfo(QPDiscountItemInfo[] qpDiscountItemInfo_BaseRateInfo,QPDiscountItemInfo[] qpDiscountItemInfo_ProratedRateInfo, ChargeInfo chargeInfo) throws DataMapException   {
        if(qpDiscountItemInfo_BaseRateInfo!=null) {
            TypedList discountInfos=new TypedList(DiscountInfo.class);
            for(QPDiscountItemInfo qpDiscountItemInfo:qpDiscountItemInfo_BaseRateInfo) {
                DiscountInfo discountInfo=new DiscountInfo();
                Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("DiscountInfo_QPDiscountItemInfo"), qpDiscountItemInfo, discountInfo, Direction.intermediateToBizCN);
                if(qpDiscountItemInfo_ProratedRateInfo!=null && qpDiscountItemInfo_ProratedRateInfo.length>0) {
                    // Only index 0 of the prorated array is read, whatever its length or the
                    // number of base discounts.
                    discountInfo.setproratedDiscountAmount(String.valueOf(qpDiscountItemInfo_ProratedRateInfo[0].getDiscountAmount()));
                }
                discountInfos.add(discountInfo);
            }
            if(chargeInfo.getDiscountInfo()==null) chargeInfo.setDiscountInfo(discountInfos);
            else chargeInfo.getDiscountInfo().addAll(discountInfos);
        }
    }

        /**
         * Single-byte forms of 'Y' and 'N', as returned by BooleanToYorN and turned back into text
         * by ByteToString.
         */
        private static final byte YES = (byte)('Y');
    private static final byte NO = (byte)('N');

    /**
     * This method maps booleanInd to char value ('Y'/'N').
     * @param booleanInd boolean value
     * @return  - 'Y'/'N'
     */
    public static byte BooleanToYorN(boolean booleanInd)
    {
    // Starts from 'N' and switches to 'Y' only for true, so the result is always one of the two
    // bytes.
    byte YorN = NO;
        if (booleanInd)
            YorN = YES;
        return YorN;
    }

}

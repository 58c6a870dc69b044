/*
 * Writes billing identifiers into the distribution channels of CIH order action distributions,
 * using the payers found in the matching ICS order action request. updateDistribution resolves
 * each distribution's order action by its master id and fetches the request element. It first
 * builds the separate-bill payer map: a one-time-charge payer plus recurring and usage payers
 * keyed by catalog id, gathered recursively through the product tree. If that map has any entry,
 * each channel gets its own payer. Otherwise a single-bill map keyed by prepaid and postpaid is
 * built, and each channel gets the payer matching its payment category.
 */
package mellano.oms.cih.mapping;

import mellano.epi.util.TypedCollection;
import mellano.oms.ics.Filter;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.PaymentCategoryTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.rvt.PaymentCategory;
import com.mellano.cih.services.customeraccount.lib.DistributionChannelId;
import com.mellano.cih.services.customeraccount.lib.PostPaidChannelID;
import com.mellano.cih.services.customeraccount.lib.PrepaidAccountID;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ImplementedDistributionChannel;
import com.mellano.cih.services.orderingactivities.lib.ImplementedEventGroup;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Updates the distribution channels of CIH order action distributions with the
 * payers found in the ICS order action request, for separate bill and single bill scenarios.
 */
public class IcsDistributionMapping
{
   //-----------------------------------------------------------------------------
    // Singleton
    //-----------------------------------------------------------------------------
   private static IcsDistributionMapping instance;

   /**
    * Map keys: ONE_TIME_PAYER shares the separate-bill map with catalog ids, while the prepaid and
    * postpaid keys are used only in the single-bill map.
    */
   private static String ONE_TIME_PAYER= "oneTimePayer";
   private static String POSTPAID_PAYER= "postPaidPayer";
   private static String PREPAID_PAYER= "prePaidPayer";

   /**
    * Creates the shared instance on the first call; synchronized so concurrent first calls still
    * produce a single instance.
    */
   public static synchronized IcsDistributionMapping getInstance()
   {
       if (instance == null) {
           instance = (IcsDistributionMapping) Factory.CreateAnon(IcsDistributionMapping.class);
       }

       return instance;
   }
   //-----------------------------------------------------------------------------

   protected void updateDistribution(OrderActionDistribution[] oaDistributionArr)
   {
      // The array must not be null.
      for (int i = 0; i < oaDistributionArr.length; i++) // Enumerate Distribution Channels
      {
         // Obtain Distribution OrderAction
         OrderActionDistribution oaDist = oaDistributionArr[i];
         OrderActionID orderActionIDObj =
               oaDist.getOrderActionHeader().getOrderActionID();
         // The OMS master id is used both to look up the OmOrderAction and to select this action's
         // request element from its ICS service.
         String oaID = EntityIDBaseAssist.getOMSMasterId(orderActionIDObj);
         // Obtain ICS XML Element for this OrderAction
         OmOrderAction oa = (OmOrderAction)OmOrderAction.getOrderActionByOUId(oaID).get(0);
         // A distribution whose order action or ICS service is missing is left unchanged.
         if (oa != null && oa.getICSService() != null)
         {
           OrderActionRequest oaRequest = oa.getICSService().getOrderActionRequestElement(oaID);

            // first check if we have separate bill -
            Map<String, Payer> payerMap = getSeparateBillPayerInfo(oaRequest);
            // Any separate-bill entry, whether one-time or per catalog id, selects the
            // separate-bill path; the single-bill map is built only when there is none.
            if (payerMap.size() > 0)
            {
               updateSeparateBillOADistribution(payerMap, oaDist);
            }
            else
            {
               payerMap = getSingleBillPayerInfo(oaRequest);
               updateSingleBillOADistribution(payerMap, oaDist);
            }
         }
 
      }
   }

    private void  updateSingleBillOADistribution(Map<String, Payer> payerMap, OrderActionDistribution oaDist)
    {
       // The one-time-charge channel is updated whenever it exists, while pricing and event group
       // channels are updated only when enabled for distribution.
       if (oaDist.getOneTimeChargeDistribution() != null)
        {
            ImplementedDistributionChannel ocPCN = oaDist.getOneTimeChargeDistribution().getDistributionChannel();
            updateSingleBillDistribution(ocPCN, payerMap);
        }
        ImplementedPricingReference[] ppArr = oaDist.getPricingDistribution();

        if(ppArr != null && ppArr.length != 0)
        {
            for (int i = 0; i < ppArr.length; i++) // Enumerate Distribution Channels
            {
                ImplementedPricingReference implPP = ppArr[i];
                if(!implPP.isEnabledForDistribution())
                   continue;
                updateSingleBillDistribution(implPP.getDistributionChannel(), payerMap);

            }
        }

        ImplementedEventGroup[] egArr = oaDist.getEventGroupDistribution();

        // Event groups come last, so returning early here skips nothing else.
        if(egArr == null || egArr.length == 0)
            return;

        for (int i = 0; i < egArr.length; i++) // Enumerate Distribution Channels
        {
            ImplementedEventGroup  implEG = egArr[i];
            if(!implEG.isEnabledForDistribution())
               continue;

            updateSingleBillDistribution(implEG.getDistributionChannel(), payerMap);

        }
    }

    private void  updateSingleBillDistribution(ImplementedDistributionChannel ocPCN, Map<String, Payer> payerMap)
    {
        // Both payers are looked up by the fixed keys filled by getSingleBillPayerInfo.
        Payer prePaidPayer = payerMap.get(PREPAID_PAYER);
        Payer postPaidPayer = payerMap.get(POSTPAID_PAYER);
        // update only when both a prepaid and a postpaid payer are present
        if (prePaidPayer == null || postPaidPayer == null)
           return;

        // The new id replaces the channel's existing one at the end even if neither category below
        // matches, e.g. a channel with another category ends up with an empty id.
        DistributionChannelId distributionChannelId = new DistributionChannelId();

        // A postpaid channel gets the postpaid payer's name as alias and its external id as the
        // billing master id; a prepaid channel gets only the prepaid account id, with no alias.
        if(PaymentCategoryTP.POST.getCode().equals(ocPCN.getPaymentCategory().getValueAsString()))
        {
           ocPCN.setBillingArrangmentAlias(postPaidPayer.getname());
           PostPaidChannelID postPaidChannelID = new  PostPaidChannelID();
           EntityIDBaseAssist.setBillingMasterId(postPaidChannelID, postPaidPayer.getexternalID());
           distributionChannelId.setPostpaidChannel(postPaidChannelID);
        }

        if(PaymentCategoryTP.PRE.getCode().equals(ocPCN.getPaymentCategory().getValueAsString()))
        {
           PrepaidAccountID prePaidAccountID = new  PrepaidAccountID();
           EntityIDBaseAssist.setBillingMasterId(prePaidAccountID, prePaidPayer.getexternalID());
           distributionChannelId.setPrepaidAccount(prePaidAccountID);
        }

        ocPCN.setDistributionChannelID(distributionChannelId);

    }
    
    /**
     * Sorts the product's payers by payment category; when several payers share a category the
     * last one iterated wins. With no product, or when Filter.toAbstract yields null, the map is
     * empty and updateSingleBillDistribution then returns without changes.
     */
    private   Map<String, Payer> getSingleBillPayerInfo(OrderActionRequest request)
    {
      Map<String, Payer> payerMap = new HashMap<String, Payer>();
      if (request.getProduct() != null)
      {
         AbstractProduct product = Filter.toAbstract(request.getProduct());
         if (product != null) // not delete
         {
            for (Iterator iter = product.getPayer().iterator(); iter.hasNext();)
            {
               Payer payer = (Payer)iter.next();
               if(PaymentCategoryTP.POST.getCode().equals(payer.getpaymentCategory()))
               {
                  payerMap.put(POSTPAID_PAYER, payer);
               }
               if(PaymentCategoryTP.PRE.getCode().equals(payer.getpaymentCategory()))
               {
                  payerMap.put(PREPAID_PAYER, payer);
               }
            }
         }
      }
       return payerMap;
    }

   /**
    * Each channel looks up its payer by a different key: the one-time charge uses ONE_TIME_PAYER,
    * a pricing reference uses its catalog pricing master id, and an event group uses its catalog
    * event group master id. Channels without a payer keep their current values.
    */
   protected void updateSeparateBillOADistribution(Map<String, Payer> payerMap, OrderActionDistribution oaDist)
   {
      // Set Payer details for OC Distribution
      Payer payer = payerMap.get(ONE_TIME_PAYER);

      if(payer != null && oaDist.getOneTimeChargeDistribution() != null)
      {
         ImplementedDistributionChannel ocPCN =
               oaDist.getOneTimeChargeDistribution().getDistributionChannel();
         updateSeparateBillDistributionChannel(payer, ocPCN, false);
      }

      // Set Payer details for RC Distribution(s)
      ImplementedPricingReference[] ppArr = oaDist.getPricingDistribution();
      if (ppArr == null || ppArr.length == 0)
      {
         // do nothing
      }
      else
      {
         for (int i = 0; i < ppArr.length; i++) // Enumerate Distribution Channels
         {
            ImplementedPricingReference implPP = ppArr[i];
            // The key must equal the catalog id stored by getPayerInfo for the price plan, or no
            // payer is found.
            String cid = EntityIDBaseAssist.getOMSMasterId(implPP.getCatalogPricing().getCatalogPricingID());
            payer = payerMap.get(cid);
            if(payer != null && implPP.isEnabledForDistribution())
               updateSeparateBillDistributionChannel(payer, implPP.getDistributionChannel(), false);
         }
      }

      // Set Payer details for EG Distribution(s)
      ImplementedEventGroup[] egArr = oaDist.getEventGroupDistribution();
      if (egArr == null || egArr.length == 0)
      {
         // do nothing
      }
      else
      {
         for (int i = 0; i < egArr.length; i++) // Enumerate Distribution Channels
         {
            ImplementedEventGroup implEG = egArr[i];
            String cid = EntityIDBaseAssist.getOMSMasterId(implEG.getCatalogEventGroup().getCatalogEventGroupID());
            payer = payerMap.get(cid);
            if(payer != null && implEG.isEnabledForDistribution())
               updateSeparateBillDistributionChannel(payer, implEG.getDistributionChannel(), true);
         }
      }
   }

   private void updateSeparateBillDistributionChannel(Payer payer, ImplementedDistributionChannel implDistChannel, boolean isEventGroup)
   {
      // Values that Filter.filterUnknown maps to null are treated as absent; when both are absent
      // the channel is left as it is.
      String externalID = Filter.filterUnknown(payer.getexternalID());
      String paymentCategory = Filter.filterUnknown(payer.getpaymentCategory());

      //do nothing
      if (externalID == null && paymentCategory == null)
      {
        return;
      }

      // The category object is applied only to channels that are not event groups.
      PaymentCategory implPaymentCategory = new PaymentCategory(paymentCategory);
      DistributionChannelId distributionChannelId = new DistributionChannelId();
      // payment category is not set on event groups
      if(!isEventGroup)
         implDistChannel.setPaymentCategory(implPaymentCategory);

      // The channel's category is read after the optional update. For an event group it stays the
      // channel's own, so a payer whose category differs leaves the new id empty.
      String implPaymentCatagory =  implDistChannel.getPaymentCategory().getValueAsString();

      if(paymentCategory != null && paymentCategory.equals(implPaymentCatagory))
      {
          // Postpaid sets the billing arrangement id and alias; prepaid sets only the prepaid
          // account id, and any other category sets neither.
          if(PaymentCategoryTP.POST.getCode().equals(paymentCategory))
          {
              PostPaidChannelID postPaidChannelID = new  PostPaidChannelID();
              EntityIDBaseAssist.setBillingMasterId(postPaidChannelID, externalID);
              distributionChannelId.setPostpaidChannel(postPaidChannelID);
              implDistChannel.setBillingArrangmentAlias(payer.getname());
          }
          else if(PaymentCategoryTP.PRE.getCode().equals(paymentCategory))
          {
              PrepaidAccountID prepaidAccountID = new PrepaidAccountID();
              EntityIDBaseAssist.setBillingMasterId(prepaidAccountID, externalID);
              distributionChannelId.setPrepaidAccount(prepaidAccountID);
          }
      }

      // Always replaces the channel's id, even with an empty one when the categories did not
      // match.
      implDistChannel.setDistributionChannelID(distributionChannelId);
   }


    /**
     * Returns an empty map when there is no product or when Filter.toAbstract yields null; an
     * empty result makes updateDistribution fall back to the single-bill path.
     */
    private Map<String, Payer>  getSeparateBillPayerInfo(OrderActionRequest oaRequest)
    {
        Map<String, Payer> payerMap = new HashMap<String, Payer>();
        if (oaRequest.getProduct() != null)
        {
            AbstractProduct product = Filter.toAbstract(oaRequest.getProduct());
            if (product == null) // delete
               return payerMap;

            // One time charge payer
            for(Iterator iter = product.getPayer().iterator(); iter.hasNext(); )
             {
                 Payer payer = (Payer)iter.next();
                 // The first payer with the one-time-charge paying purpose is kept; the break
                 // ignores any later ones.
                 if (PayingPurposeTP.OC.getCode().equals(payer.getpayingPurpose()))
                 {
                    payerMap.put(ONE_TIME_PAYER, payer);
                    break;
                 }
             }


            // Recurring charges
            getPayerInfo(product, payerMap);

            return payerMap;
        }
        else
        {
            return  payerMap;// Do nothing.
        }
    }


    /**
     * Walks the product tree depth first. Each price plan's recurring-charge payer is keyed by the
     * plan's catalog id, and each of its event groups' usage-charge payers by the group's catalog
     * id. An item's own plans are stored before its children's, so a child with the same catalog
     * id overwrites the parent's entry.
     */
    protected void getPayerInfo(AbstractProductItem product, Map<String, Payer> payerMap)
    {
        Payer payer;

        for (Iterator<PricePlan> iter = product.getPricePlan().iterator(); iter.hasNext();)
        {
            PricePlan pp = iter.next();
            payer = getPayer(PayingPurposeTP.RC.getCode(), pp.getPayer());
            if (payer != null)
            {
               String cid = Filter.filterUnknown(pp.getcatalogID());
               // When the plan's own catalog id is filtered out as unknown, the catalog item's id
               // is used as the key instead.
               if(cid == null)
                  cid = pp.getCatalogItem().getcatalogID();
               payerMap.put(cid, payer);
            }


            for (Iterator<EventGroup> iterator = pp.getEventGroup().iterator();iterator.hasNext();)
            {
                EventGroup eg = iterator.next();
                payer = getPayer(PayingPurposeTP.UC.getCode(), eg.getPayer());
                if (payer != null)
                {
                   String cid = Filter.filterUnknown(eg.getcatalogID());
                   payerMap.put(cid, payer);
                }
            }
        }

        //recurse down the product hierarchy
        for (Iterator<AbstractProductItem> iter = product.getExtraElements().iterator();
             iter.hasNext();)
        {
            AbstractProductItem item = iter.next();
            getPayerInfo(item, payerMap);
        }



    }

    /**
     * Returns the first payer whose paying purpose equals the given code, or null when none
     * matches or the collection is empty.
     */
    private Payer getPayer(String payingPurpose, TypedCollection payers)
    {

        for (Iterator iter = payers.iterator(); iter.hasNext(); )
        {
            Payer payer = (Payer)iter.next();
            if(payingPurpose.equals(payer.getpayingPurpose()))
                return payer;
        }

        return null;

    }


}

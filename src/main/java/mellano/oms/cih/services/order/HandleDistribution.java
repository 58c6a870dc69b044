package mellano.oms.cih.services.order;

import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcEventGroup;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.customeraccount.lib.DistributionChannelId;
import com.mellano.cih.services.orderingactivities.lib.ImplementedDistributionChannel;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;

import java.util.HashMap;
import java.util.List;

/**
 * Copies distribution channel data from implemented products onto the payers of order action
 * items, matching them by temporary ID.
 */
public class HandleDistribution
{

  /**
   * Retrieve the distribution channel related data from the implemented product
   * (via the implemented distribution channel) , set the distribution channel
   * related data to the order action.
   * 
   * @param orderActionList
   * @param implementedProds
   * @throws InvalidUsageException
   */
  public void setDistribution(List<OmOrderAction> orderActionList, List<ImplementedProduct> implementedProds) throws InvalidUsageException
  {

    // A null or empty product list returns without touching any order action.
    if (implementedProds == null || implementedProds.size() <= 0)
    {
      // return if no implemented products are supplied .
      return;

    }
    // map the implemented distribution channel to the temporary ID of the
    // related implemented product .
    HashMap<String, ImplementedDistributionChannel> mapTempIdImplDistChannel = new HashMap<String, ImplementedDistributionChannel>();
    ImplementedDistributionChannel implDistribChannel = null;
    for (int indx = 0; indx < implementedProds.size(); indx++)
    {
      ImplementedProduct implProd = implementedProds.get(indx);
      ImplementedTopLevelProductDetails details = implProd.getImplementedTopLevelProductDetails();
      if (details != null)
      {
        implDistribChannel = details.getDistributionChannel();
        if (implDistribChannel != null)
        {
          // Keyed by temporary ID, so a later product with the same ID replaces the earlier one.
          // Products with no details or no channel are skipped.
          mapTempIdImplDistChannel.put(implProd.getTemporaryID(), implDistribChannel);

        }
      }
    }
    for (OmOrderAction orderAction : orderActionList)
    {
      // Actions in status CA are skipped before the item check, so they never throw.
      if (orderAction.getStatus() == OrderActionStatusTP.CA)
      {
        continue;
      }

      // An action without an item aborts the loop. Payers already updated for earlier actions keep
      // their changes.
      ApItem currItem = orderAction.getAPITEM_RELVal();
      if (currItem == null)
      {
        throw new InvalidUsageException("This action is not supported for the chosen product");

      }
      String temporaryId = currItem.getTemporaryIdVal();
      implDistribChannel = mapTempIdImplDistChannel.get(temporaryId);
      if (implDistribChannel == null)
      {
        // if no implemented distribution channel is found then forget about
        // distribution for the current order action.
        continue;
      }

      // The anonymous-customer check is reached only for actions that have a matching channel.
      MlCustomer customer = MlCustomer.GetCustomerByCustomerId(orderAction.getorder().getCustomerIdVal());
      if (customer.getisAnonymous())
      {
        throw new InvalidUsageException("Distribution Channel is not supported for anonymous customer");
      }
      ErrorCode status = null;
      String chargeTypeStr = implDistribChannel.getPaymentCategory().getValueAsString();

      // The payment category check applies only to SUBSCRIBER level items.
      if (currItem.getProductDefinition().getproductLevelVal() == ProductLevelTP.SUBSCRIBER && !validPayerCategory(currItem, chargeTypeStr))
      {
        throw new InvalidUsageException("The payment category of the distribution channel is not valid for one or more of the products");
      }

      PayerPaymentCategoryTP.PayerPaymentCategory payerPaymentCategory = (PayerPaymentCategoryTP.PayerPaymentCategory) PayerPaymentCategoryTP.def.findByCode(chargeTypeStr);
      PayerPaymentCategoryTP.PayerPaymentCategory chargeType = null;
      String chargeToID = null;// Actually it's the Ref for the default BA or
      // payer
      DistributionChannelId distributionChannelId = implDistribChannel.getDistributionChannelID();
      // For any category other than POSTPAID or PREPAID, chargeType and chargeToID stay null and
      // are passed on as null.
      if (payerPaymentCategory == PayerPaymentCategoryTP.POSTPAID)
      {

        chargeType = PayerPaymentCategoryTP.POSTPAID;
        chargeToID = EntityIDBaseAssist.getBillingMasterId(distributionChannelId.getPostpaidChannel());

      }
      else if (payerPaymentCategory == PayerPaymentCategoryTP.PREPAID)
      {

        chargeType = PayerPaymentCategoryTP.PREPAID;
        chargeToID = EntityIDBaseAssist.getBillingMasterId(distributionChannelId.getPrepaidAccount());

      }

      ErrorCodeHolder statusH = new ErrorCodeHolder(status);
      // The existing main payer is reused. A new payer with purpose MN is created for the customer
      // only when none exists.
      ApPayerReference payer = currItem.getMainPayer();
      if (payer == null)
      {
        payer = currItem.createNewPayer(customer, chargeToID, null, PayingPurposeTP.MN, statusH);
        if (payer == null)
        {
          throw new InvalidUsageException("Unable to create a payer for the chosen product");
        }
      }
      payer.updateDistributionValues(chargeType, chargeToID, implDistribChannel.getBillingArrangmentAlias(), null, orderAction.getorder().getCustomerIdVal());

    }

  }

  /**
   * Check if the given charge type matches the payment category of the
   * product's primary event group
   * 
   * @param product
   * @param chargeTypeStr
   * @return
   */
  protected boolean validPayerCategory(ApItem product, String chargeTypeStr)
  {
    // Only the first event group flagged as primary is used; a product without a primary price
    // plan has none.
    List<ApEventGroup> eventGroups = product.getPrimaryPricePlan() == null ? null : product.getPrimaryPricePlan().getEventGroups();
    PcEventGroup primaryPcEventGroup = null;
    // Look for the primary event group
    if (!(eventGroups == null || eventGroups.isEmpty()))
    {
      for (ApEventGroup eventGroup : eventGroups)
      {
        if (eventGroup.getPcEventGroup().getisPrimaryVal())
        {
          primaryPcEventGroup = eventGroup.getPcEventGroup();
          break;
        }
      }
    }

    if (primaryPcEventGroup == null)
    {
      // We're only worried about validating if the charge category of the
      // payer makes sense with this ProductCatalog event group,
      // if no product catalog event group is specified on the product, then we
      // can consider that the charge category is valid.
      return true;
    }

    // Compared as exact category code strings.
    String primaryPcEventGroupPayCat = primaryPcEventGroup.getpaymentCategoryVal().getCode();
    return primaryPcEventGroupPayCat.equals(chargeTypeStr);
  }

}

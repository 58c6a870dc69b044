/*
 * Static wrappers that take ID strings, resolve them to offers, orders or order actions, and call
 * the matching method on the service instance returned by getInstance(). Every method follows the
 * same path: it looks up and checks each ID, throwing at the first one that fails. The verify
 * methods then pass an empty set and two empty maps for the instance call to fill. Afterwards they
 * turn the domain objects into plain strings and store them in a CommonResult under the four
 * public keys. Any Exception raised along the way is caught and returned as a failed CommonResult
 * rather than thrown.
 */
package mellano.oms.ocs;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.unittest.CommonResult;

import com.mellano.cih.exception.InvalidUsageException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WithdrawCancelServicesTest extends WithdrawCancelServices
{

  // Keys for storing results in CommonResult
  public static final String VERIFY_RESULT_KEY =
    "verifyResult";
  /**
   * Holds a LinkedList of order-unit ID strings, one for each order action left in the requested
   * set after the verify call.
   */
  public static final String REQUEST_OA_LIST_KEY =
    "reqOAIDs";
  /**
   * Holds a HashMap from the same keys as the valid map to LinkedLists of three-element String
   * arrays built by convertValidForWithrawMap.
   */
  public static final String VALID_FOR_WITHDRAW_MAP_KEY =
    "validForWithdraw";
  /**
   * Same shape as the valid-map entry, built from the map of order actions that the verify call
   * reported as not valid.
   */
  public static final String NOT_VALID_FOR_WITHDRAW_MAP_KEY =
    "notValidForWithdraw";

  /**
   * Resolves the offer ID to an ApOffer, asks the service instance for its order, and stores that
   * order's unit ID string as the single unkeyed result.
   */
  public static CommonResult determinOrderForOffer(String offerID)
  {
    CommonResult res = new CommonResult();
    try
    {
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        // The item is looked up as of ApDatetime.maxDate, and the status comes back through the
        // holder rather than the return value.
        ApItem item = ApController.getItemByDate(offerID, ApDatetime.maxDate, oStatusH);
        // The status is tested separately from the null test, so an item returned with a
        // non-success code is still rejected; the instanceof test guards the cast below.
        if (item == null || !(item instanceof ApOffer) || oStatusH.value != ErrorCode.successCN)
        {
            throw new InvalidUsageException("there is no offer with id = " + offerID);
        }
        ApOffer apOffer = (ApOffer) item;
      OmOrder order =
        getInstance().determinOrderForOffer(apOffer);
      // A valid offer with no order from the service is a failure, not an empty result.
      if (order == null)
        throw new InvalidUsageException("there is no Provide process for offer with id = " + offerID);
        res.setResult(order.getOrderUnitIdVal());
    }
    catch (Exception e)
    {
      // Each exception from the try block, including the InvalidUsageException thrown above,
      // becomes a failed result carrying this message and the cause.
      return res.fail("Method determinOrderForOffer failed", e);
    }
    return res;
  }

  /**
   * Checks both IDs before calling the service and returns the relevant order actions as a list of
   * their unit ID strings.
   */
  public static CommonResult getAllRelevantOAsForOrder(String orderID, String offerID)
  {
    CommonResult res = new CommonResult();
    try
    {
      OmOrder order = null;
      OmOrderHolder orderH = new OmOrderHolder(order);;
      ErrorCode errorCode = null;
      // The lookup reports through its return code and fills the holder, so the order is read back
      // from orderH.value after the call.
      errorCode = OmOrder.getOrderByUnitId(orderID, false, orderH);
      order = orderH.value;
      if (errorCode != ErrorCode.successCN || order == null)
      {
        throw new InvalidUsageException("invalid Order ID - "
          + orderID);
      }
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        // The fetched offer only validates the ID; the service call below receives offerID, not
        // the ApOffer.
        ApItem item = ApController.getItemByDate(offerID, ApDatetime.maxDate, oStatusH);
        if (item == null || !(item instanceof ApOffer) || oStatusH.value != ErrorCode.successCN)
        {
            throw new InvalidUsageException("there is no offer with id = " + offerID);
        }
      Set oas =
        getInstance().getAllRelevantOAsForOrder(order, offerID);
      LinkedList linkedOAs = convertOASet2LinkedList(oas);
      res.setResult(linkedOAs);
    }
    catch (Exception e)
    {
      return res.fail("Method checkWithdrawCancelAllowed failed", e);
    }
    return res;
  }

  /**
   * Looks up each order action ID in list order and fails the whole call at the first unknown one,
   * so no partial verification is done.
   */
  public static CommonResult verifyOrderActions(List oaIDs)
  {
    CommonResult res = new CommonResult();
    try
    {
      List orderActions = new LinkedList();
      for (Iterator itr = oaIDs.iterator(); itr.hasNext();)
      {
        String oaID = (String) itr.next();
        OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
        if (oa == null)
          throw new Exception("invalid OA ID - " + oaID);
        else
          orderActions.add(oa);
      }
      // These three collections are outputs: they are passed empty to the instance call and read
      // back after it returns.
      Set requestedOrderActions = new HashSet();
      Map mOrderActionsValidForWithdrawCancel = new HashMap();
      Map mOrderActionsNotValidForWithdrawCancel =
        new HashMap();
      boolean verifyResult =
        getInstance().verifyOrderActions(orderActions, requestedOrderActions,
        mOrderActionsValidForWithdrawCancel, mOrderActionsNotValidForWithdrawCancel);
      // Conversion runs after the call, so the stored results reflect whatever the instance call
      // placed in the set and maps.
      LinkedList reqOAIDs = convertOASet2LinkedList(requestedOrderActions);
      HashMap validForWithdraw =
        convertValidForWithrawMap(mOrderActionsValidForWithdrawCancel);
      HashMap notValidForWithdraw =
        convertValidForWithrawMap(mOrderActionsNotValidForWithdrawCancel);
      // Unlike the two lookup methods, results go under four named keys instead of one unkeyed
      // value.
      res.setResult(VERIFY_RESULT_KEY, Boolean.valueOf(verifyResult));
      res.setResult(REQUEST_OA_LIST_KEY, reqOAIDs);
      res.setResult(VALID_FOR_WITHDRAW_MAP_KEY, validForWithdraw);
      res.setResult(NOT_VALID_FOR_WITHDRAW_MAP_KEY, notValidForWithdraw);
    }
    catch (Exception e)
    {
      return res.fail("Method verifyOrderActions failed", e);
    }
    return res;
  }

  /**
   * Same flow as verifyOrderActions, except that each ID is resolved to an OmOrder by unit ID
   * before verification.
   */
  public static CommonResult verifyOrders(List orderIDs)
  {
    CommonResult res = new CommonResult();
    try
    {
      List orders = new LinkedList();
      for (Iterator itr = orderIDs.iterator(); itr.hasNext();)
      {
        String orderID = (String) itr.next();
        OmOrder order = null;
        OmOrderHolder orderH = new OmOrderHolder(order);;
        ErrorCode errorCode = null;
        errorCode = OmOrder.getOrderByUnitId(orderID, false, orderH);
        order = orderH.value;
        // A non-success error code and an empty holder both count as an invalid order ID.
        if (errorCode != ErrorCode.successCN || order == null)
        {
          throw new Exception("invalid Order ID - "
            + orderID);
        }
        else
          orders.add(order);
      }
      Set requestedOrderActions = new HashSet();
      Map mOrderActionsValidForWithdrawCancel = new HashMap();
      Map mOrderActionsNotValidForWithdrawCancel =
        new HashMap();
      boolean verifyResult =
        getInstance().verifyOrders(orders, requestedOrderActions, mOrderActionsValidForWithdrawCancel,
        mOrderActionsNotValidForWithdrawCancel);
      LinkedList reqOAIDs = convertOASet2LinkedList(requestedOrderActions);
      HashMap validForWithdraw =
        convertValidForWithrawMap(mOrderActionsValidForWithdrawCancel);
      HashMap notValidForWithdraw =
        convertValidForWithrawMap(mOrderActionsNotValidForWithdrawCancel);
      res.setResult(VERIFY_RESULT_KEY, Boolean.valueOf(verifyResult));
      res.setResult(REQUEST_OA_LIST_KEY, reqOAIDs);
      res.setResult(VALID_FOR_WITHDRAW_MAP_KEY, validForWithdraw);
      res.setResult(NOT_VALID_FOR_WITHDRAW_MAP_KEY, notValidForWithdraw);
    }
    catch (Exception e)
    {
      return res.fail("Method verifyOrders failed", e);
    }
    return res;
  }

  /**
   * Resolves each offer and its order up front, so an offer without an order fails the whole call
   * instead of being skipped.
   */
  public static CommonResult verifyOffers(List offerIDs)
  {
    CommonResult res = new CommonResult();
    try
    {
      List offers = new LinkedList();
      // Passed to the service together with the offer list, so it can get each offer's order
      // without looking it up again.
      Map offerIDToOrder = new HashMap();
      for (Iterator itr = offerIDs.iterator(); itr.hasNext();)
      {
          String offerID = (String) itr.next();
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        ApItem item = ApController.getItemByDate(offerID, ApDatetime.maxDate, oStatusH);
        if (item == null || !(item instanceof ApOffer) || oStatusH.value != ErrorCode.successCN)
        {
            throw new InvalidUsageException("there is no offer with id = " + offerID);
        }
        ApOffer apOffer = (ApOffer) item;
        OmOrder order = getInstance().determinOrderForOffer(apOffer);
        if (order == null)
          throw new InvalidUsageException("there is no Provide process for offer with id = " + offerID);
        else
        {
            offers.add(apOffer);
          // With a duplicate offer ID the offer is added to the list twice, but the map keeps one
          // entry because the later put replaces the earlier one.
          offerIDToOrder.put(offerID, order);
        }
      }
      Set requestedOrderActions = new HashSet();
      Map mOrderActionsValidForWithdrawCancel = new HashMap();
      Map mOrderActionsNotValidForWithdrawCancel =
        new HashMap();
      boolean verifyResult =
        getInstance().verifyOffers(offers, requestedOrderActions, offerIDToOrder, 
        mOrderActionsValidForWithdrawCancel, mOrderActionsNotValidForWithdrawCancel);
      LinkedList reqOAIDs = convertOASet2LinkedList(requestedOrderActions);
      HashMap validForWithdraw =
        convertValidForWithrawMap(mOrderActionsValidForWithdrawCancel);
      HashMap notValidForWithdraw =
        convertValidForWithrawMap(mOrderActionsNotValidForWithdrawCancel);
      res.setResult(VERIFY_RESULT_KEY, Boolean.valueOf(verifyResult));
      res.setResult(REQUEST_OA_LIST_KEY, reqOAIDs);
      res.setResult(VALID_FOR_WITHDRAW_MAP_KEY, validForWithdraw);
      res.setResult(NOT_VALID_FOR_WITHDRAW_MAP_KEY, notValidForWithdraw);
    }
    catch (Exception e)
    {
      return res.fail("Method verifyOffers failed", e);
    }
    return res;
  }

  // Utilities

  private static LinkedList convertOASet2LinkedList(Set origList)
  {
    // Maps each OmOrderAction to its order-unit ID string in the set's iteration order; an empty
    // set gives an empty list.
    LinkedList newList = new LinkedList();
    for (Iterator itr = origList.iterator(); itr.hasNext();)
    {
      // The cast requires the set to hold only OmOrderAction objects; any other element throws
      // ClassCastException, which the caller's catch turns into a failed result.
      OmOrderAction oa = (OmOrderAction) itr.next();
      newList.add(oa.getOrderUnitIdVal());
    }
    return newList;
  }

  private static HashMap convertValidForWithrawMap(Map origMap)
  {
    // Rebuilds the map under the same keys, turning each list of WithdrawCancelOrderActionInfo
    // into a LinkedList of String arrays while keeping the list order.
    HashMap newMap = new HashMap();
    for (Iterator itr = origMap.entrySet().iterator(); itr.hasNext();)
    {
      Map.Entry entry = (Map.Entry) itr.next();
      // Keys and values are cast, so the source map must hold String keys and List values.
      String key = (String) entry.getKey();
      List infos = (List) entry.getValue();
      LinkedList oaInfos = new LinkedList();
      for (Iterator itr2 = infos.iterator(); itr2.hasNext();)
      {
        WithdrawCancelOrderActionInfo info =
          (WithdrawCancelOrderActionInfo) itr2.next();
        // Each array holds the order action's unit ID, then the allowed flag as "true" or "false",
        // then the message ID as text from String.valueOf.
        String[] infoStr = new String[3];
        infoStr[0] =
          info.getOrderAction().getOrderUnitIdVal();
        infoStr[1] = String.valueOf(info.isAllowed());
        infoStr[2] = String.valueOf(info.getMessageID());
        oaInfos.add(infoStr);
      }
      newMap.put(key, oaInfos);
    }
    return newMap;
  }

}

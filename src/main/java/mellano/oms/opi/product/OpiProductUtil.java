package mellano.oms.opi.product;

import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.opi.order.OpiOrderUtil;
import mellano.oms.oshooks.AssignedProductHooks;

import java.util.Date;
import java.util.List;

/**
 * Lookup helpers for assigned product items. Each method reports exceptions on the session message
 * stack and returns null instead of throwing.
 */
public class OpiProductUtil 
{
    
  /**
  * getProductByParameters - get product by parameters
  * @param serviceId The service ID of the product.
  * @param apId The AP (Assigned Product) ID.
  * @param date The date to get the product at.
  * @param orderActionId The order action ID.
  * @param refNum The order action reference number.
  * @return ApItem The product item.
  */
  public static ApItem getProductByParameters(String serviceId, String apId, Date date,
                                                        String orderActionId, String refNum)
  {
    try
    {
        
      // A non-null serviceId replaces any apId passed in. If that lookup finds nothing, the result
      // is null even when an apId was given.
      OmOrderAction orderAction = null;
      ApItem item = null;
      //step 0: get the AP ID (Assigned product ID) from the Service ID if service ID exist
      if (serviceId != null)
        apId = getAPIdByServiceId(serviceId);
      
      // We check whether we have apId, either given directly by the user
      // or found from the service ID given by the user.
      if (apId == null)
      {
        return null;
      }
      
      // Step 1: if we have date use it to get the product by it
      if (date != null)
      {
        // A date takes precedence, and orderActionId and refNum are then ignored.
        item = getItemByDate(apId, date);
      }
      else
      {
        // Step 2: get the OA using the given OA ID
        orderAction = OpiOrderUtil.getOrderActionByRefNumOrId(orderActionId, refNum);

        // Step 3: if we got the OA, get the main item belonging to it
        if (orderAction != null)
        {
          // If no order action is found, the item stays null.
          item = getItemByOA(orderAction);
          
          // Step 4: check if the item found on OA refers to the same product as the AP we have
          if (item != null && !item.getAPId().equals(apId))
          {
            // If different, get product by using the due date of the OA found
            item = getItemByDate(apId, orderAction.getDueDateVal());
          }
        }
      }
      // Null when no order action was found, its main item lookup failed, or the date lookup found
      // nothing.
      return item;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
    } 
  }
    
  /**
  * getComponentByParameters - get component by parameters
  * @param serviceId The service ID of the product.
  * @param apId The AP (Assigned Product) ID.
  * @param date The date to get the component at.
  * @return ApItem The component item.
  */
  public static ApItem getComponentByParameters(String serviceId, String apId, Date date)
  {
    try
    {
      //step 0: get the AP ID (Assigned product ID) from the Service ID if service ID exist
      if (serviceId != null)
        apId = getAPIdByServiceId(serviceId);
      
      // We check whether we have apId, either given directly by the user
      // or found from the service ID given by the user.
      if (apId == null)
      {
        return null;
      }          

      // The date is passed on unchecked, so a null date reaches ApController as it is.
      return getItemByDate(apId, date);
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
    } 
  }
    
  /**
  * getAPIdByServiceId - get the AP ID (Assigned Product ID) by Service ID
  * @param serviceId The service ID.
  * @return The AP (Assigned Product ID).
  */
  public static String getAPIdByServiceId(String serviceId) 
  {                                              
    try
    { 
      String keyValue = null; 
      // One service ID can yield several AP IDs; the hook picks which one is used.
      List<String> apIds = OpiUtil.getQueryExecutedUsingPreparedStatment(serviceId); 
      keyValue = AssignedProductHooks.getApIdFromListOfApIds(apIds);
      return keyValue;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
  * getItemByOA - get the main item related to the given Order Action
  * @param orderAction The product's order action.
  * @return product.
  */
  public static ApItem getItemByOA(OmOrderAction orderAction) 
  {
    try
    {
      return ApController.getMainItem(orderAction);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
  * getItemByDate - get the item of the AP at the given Date
  * @param apId The AP related to the product.
  * @param date The date to get the item at.
  * @return product.
  */
  public static ApItem getItemByDate(String apId, Date date) 
  {
    try
    {
      ErrorCode stat = null;
      // The call needs a status holder, but its content is not checked here; only the returned
      // item is used.
      ErrorCodeHolder statH = new ErrorCodeHolder(stat);
      return ApController.getItemByDate(apId, date, statH);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
}

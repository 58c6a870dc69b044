/*
 * Gathers one order's search result: the order, a wrapper per order action, the user action names
 * offered for the order, and a title. Order actions come in through addOmOrderAction or
 * addOmOrderActions, each wrapped in a new OrderingSearchOrderAction, and getAddressIdListForAps
 * later reads the installation address IDs back from the wrappers' items. The hasOrderActions flag
 * changes only through its setter, not when actions are added.
 */
package mellano.oms.services.datatypes.order;

import mellano.oms.apcore.ApItem;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.services.datatypes.orderaction.OrderingSearchOrderAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderingSearchOrder 
{
   OmOrder                          omOrder;
   /**
    * Raw list that holds only OrderingSearchOrderAction objects, since getAddressIdListForAps
    * casts every element to that type.
    */
   ArrayList                        orderingSearchOrderActions = new ArrayList();
   ArrayList                        orderAvailableUserActions = new ArrayList();
   List                             rootCustomerIDsList = new ArrayList();
   boolean                          hasOrderActions;
   protected String                     searchTitle;
   
   
   /**
    * Yields the IDs in the same order as the actions and keeps duplicates, so two actions on one
    * address give its ID twice. An action is skipped if it has no item or its item has no ID, and
    * with no actions the list is empty.
    */
   public List getAddressIdListForAps()
   {
      List aps = new ArrayList();
      Iterator orderingSearchOrderActionsIterator = orderingSearchOrderActions.iterator();
      OrderingSearchOrderAction orderingSearchOrderAction = null;
      ApItem  apItem;
      while (orderingSearchOrderActionsIterator.hasNext())
      {
         orderingSearchOrderAction = 
                               (OrderingSearchOrderAction)orderingSearchOrderActionsIterator.next();
         apItem = orderingSearchOrderAction.getApItem();
         if (apItem != null && null != apItem.getInstallationAddressIdVal())
         {
            aps.add(apItem.getInstallationAddressIdVal());
         }   
      }   
      return aps;
   }   
      
   public String[] getUserActions() 
   {
      // Because the array is sized exactly, toArray fills it in place; it holds the user actions
      // in insertion order and is empty, not null, when none were added.
      String[] userActions = new String[orderAvailableUserActions.size()];
      orderAvailableUserActions.toArray(userActions);
      return(userActions);
   }
   /**
    * @return Order object
    */

   public OmOrder getOmOrder()
   {
      return omOrder;
   }

   /**
    * @param inOmOrder
    */
   
   public void setOmOrder(OmOrder inOmOrder)
   {
      omOrder = inOmOrder;
   }

   
   /**
    * Each element is cast to OmOrderAction, wrapped, and its order unit ID is added at the same
    * position in the result. An empty input list gives an empty result.
    */
   public List<String> addOmOrderActions(List inOmOfferList)
   {
      List<String>        ids = new ArrayList<String>();
      Iterator          omOrderActionsIterator = inOmOfferList.iterator();
      OmOrderAction                  orderAction;
      while(omOrderActionsIterator.hasNext())
      {
         orderAction = (OmOrderAction)omOrderActionsIterator.next();
         addOmOrderAction(orderAction);
         ids.add(orderAction.getOrderUnitIdVal());
      }
      return ids;
   }
   
   
   /** 
    * @return List of OrderingSearchOrderAction
    */
   public List getOrderingSearchOrderActions()
   {
      // Returns the internal list itself, so changes made by a caller alter this search order.
      return(orderingSearchOrderActions);
   }
   
   public void addOmOrderAction(OmOrderAction omOrderAction)
   {
      // Only the order action is set, so the wrapper's item stays null until setApItem is called,
      // and until then getAddressIdListForAps skips it.
      OrderingSearchOrderAction orderingSearchOrderAction = 
                                                new OrderingSearchOrderAction();
      orderingSearchOrderAction.setOmOrderAction(omOrderAction);
      orderingSearchOrderActions.add(orderingSearchOrderAction);
   }
   
   /**
    * @return Returns the searchTitle.
    */
   public String getSearchTitle()
   {
      return searchTitle;
   }
   /**
    * @param searchTitle The searchTitle to set.
    */
   public void setSearchTitle(String searchTitle)
   {
      this.searchTitle = searchTitle;
   }
   
   public void addUserAction(String userAction)
   {
      orderAvailableUserActions.add(userAction);
   }

   /**
    * @return Returns the hasOrderActions.
    */
   public boolean isHasOrderActions()
   {
      return hasOrderActions;
   }
   /**
    * @param inHasOrderActions The hasOrderActions to set.
    */
   public void setHasOrderActions(boolean inHasOrderActions)
   {
      this.hasOrderActions = inHasOrderActions;
   }
}

/*
 * Abstract non-transactional business object, keyed by ObjName, that holds an order-locate filter
 * and runs the order search for the GUI. getFilterObjectVal must be called first to create the
 * filter, because locateOrders reads it without a null check. locateOrders then records the filter
 * in the GUI user profile, opens the customer's order tree and renders it into the caller's
 * holder. Errors push message 3009 and yield null or ErrorCode.errorCN.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.OqsTreeViewFilterBase;

public abstract class LocateObject extends FilterObject implements BusinessObject, NonTransactional {
  public static final String atch$LocateObject$NoTransaction = "yes";
  public static final String atch$LocateObject$PrimaryKey = "ObjName";
  public static final String atch$locateOrders$Signature = "mellano.oms.infra.ErrorCode locateOrders( java.lang.String[])";

  public LocateObject() {
  }

  public static FilterObject find(String pk) {
    return (FilterObject) DataManagerFactory.get().findByPrimaryKey(LocateObject.class, pk);
  }

  public static FilterObject create(String pk) throws DataManagerException {
    return (FilterObject) DataManagerFactory.get().create(LocateObject.class, pk);
  }

  public static LocateObject GetGUILOCATE_OBJECT() {
    try {
      LocateObject obj = null;
      obj = (LocateObject)Factory.CreateAnon("mellano.oms.gui.LocateObject");
      return obj;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }  
  }

   @Override
   public OqsTreeViewFilterBase  getFilterObjectVal(String customerId) {
     try {
       // The customer id is applied only when the filter is first created; a later call with
       // another customerId returns the filter still set to the first one.
       if (getfilterObject() == null) {
         setfilterObject(OqsTreeViewFilterBase.getLocateObj());
         getfilterObject().setCustomerIdVal(customerId);
       }
       return getfilterObject();
     } catch (Exception iOE) {

       IlMessage msg = new IlMessage(3009, iOE, true);
       IlSession.getSession().getMessageStack().push(msg);

       return null;
     }

   }

   public ErrorCode locateOrders(ListHolder oResults) {
     try {
       IlSession.getSession();

       ListSet objTrees = new TypedListSet(CollapsedTree.class);
       
       UpUserProfile userProfile = (UpUserProfile) IlSession.getSession().getGuiUserProfileVal();
       // The filter is enabled for the search and disabled again after it; if an exception occurs
       // in between, it stays enabled and errorCN is returned.
       getfilterObject().setIsDisabledVal(false);
       userProfile.setLocateOrdersVal(getfilterObject());
       ListSetHolder objTreesH;



       objTreesH = new ListSetHolder(objTrees);
       // Searches by the filter's customer id with no order id.
       CollapsedTree.openOrdersTree(getfilterObject().getCustomerIdVal(),null,objTreesH);
       objTrees = new ProtectableListSet(objTreesH.value);

       // An empty tree leaves oResults.value unchanged, while the call still returns successCN.
       if (!objTrees.isEmpty()) {

         oResults.value = new ProtectableList(Guiservices.ObjArrayToStrArray(objTrees,
                                                               GuiString.orderLocateAtrs));

       }

       getfilterObject().setIsDisabledVal(true);
       return ErrorCode.successCN;
     } catch (Exception iOE) {

       IlMessage msg = new IlMessage(3009, iOE, true);
       IlSession.getSession().getMessageStack().push(msg);

       return ErrorCode.errorCN;
     }

   
  }
}

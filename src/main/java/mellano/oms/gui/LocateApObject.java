/*
 * Abstract non-transactional business object, keyed by ObjName, that supplies a lazily created
 * locate filter for AP tree views. find and create go through the data manager with
 * LocateApObject.class as the type, and getGUILOCATE_AP_OBJECT builds a new instance through the
 * factory on each call, pushing message 3009 and returning null on failure.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.apqs.QsTreeViewFilterBase;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class LocateApObject extends FilterApObject implements BusinessObject, NonTransactional {
  public static final String atch$LocateApObject$NoTransaction = "yes";
  public static final String atch$LocateApObject$PrimaryKey = "ObjName";

  public LocateApObject() {
  }

  public static FilterApObject find(String pk) {
    return (FilterApObject) DataManagerFactory.get().findByPrimaryKey(LocateApObject.class, pk);
  }

  public static FilterApObject create(String pk) throws DataManagerException {
    return (FilterApObject) DataManagerFactory.get().create(LocateApObject.class, pk);
  }

   @Override
   public QsTreeViewFilterBase  getFilterObjectVal(String customerId) {
     try {
       // The filter is fetched once from QsTreeViewFilterBase.getLocateObj and then reused on
       // later calls.
       if (getfilterObject() == null) {
         setfilterObject(QsTreeViewFilterBase.getLocateObj());
       }
       return getfilterObject();
     } catch (Exception iOE) {

       IlMessage msg = new IlMessage(3009, iOE, true);
       IlSession.getSession().getMessageStack().push(msg);

       return null;
     }

   }

  
  static public LocateApObject getGUILOCATE_AP_OBJECT() {
    try {
      return (LocateApObject)Factory.CreateAnon(LocateApObject.class);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }  
  }


}

/*
 * Holds one lazily created MlHook instance and serves static entry points.
 * isToSearchCustomerInCacheHook delegates to that instance's overridable method, so the concrete
 * subclass built by Factory.CreateAnon decides the result.
 */
package mellano.oms.osmancust;

import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.FilterContextTP;

public abstract class MlHook
  implements BusinessObject
{
  public static final String atch$MlHook$PrimaryKey = "ObjName";
  /**
   * Volatile so that a thread seeing a non-null value in getInstance also sees the fully built
   * object.
   */
  private static volatile MlHook hookObj = null;
  
  public abstract String getObjName();
  
  public abstract void setObjName(String objName)
    throws ReadOnlyAttributeException;
  
  /**
   * The unsynchronized null check keeps later calls lock-free; only the first callers enter
   * createInstance.
   */
  public static MlHook getInstance()
  {
    if (hookObj == null) {
      createInstance();
    }
    return hookObj;
  }
  
  /**
   * The null check is repeated under the class lock so that threads racing past the first check
   * create only one instance.
   */
  private static synchronized void createInstance()
  {
    if (hookObj == null) {
      hookObj = (MlHook)Factory.CreateAnon(MlHook.class);
    }
  }
  
  public static boolean isFilterRequired(String customerId, FilterContextTP.FilterContext filterContext)
  {
    throw new AssertionException("Function mellano.oms.gnmancust.MlHook.isFilterRequired() is not migrated yet");
  }
  
  public static ErrorCode setAdditionalAttrs(AnyObjectHolder io_iToObj, Object iFromObj)
  {
    try
    {
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return ErrorCode.errorCN;
  }
  
  public static boolean isToSearchCustomerInCacheHook()
  {
    MlHook mlHook = getInstance();
    return mlHook._isToSearchCustomerInCacheHook();
  }
  
  /**
   * Reads the session's current activity as a NegotiableActivity and returns false only when that
   * activity retrieves customers from an external system. With no activity the result is true, and
   * an activity of another type throws ClassCastException, which is not caught.
   */
  public boolean _isToSearchCustomerInCacheHook()
  {
    NegotiableActivity activity = (NegotiableActivity)IlSession.getSession().getActivityVal();
    if (activity != null) {
      return !activity.isRetrieveCustomerFromExternalSystem();
    }
    return true;
  }
}

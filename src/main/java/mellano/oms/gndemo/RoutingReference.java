/*
 * Persistent business object that links to a Routing plan and keeps an integer counter beside it;
 * find and create go through the data manager, keyed by ObjName. The public *Val methods wrap the
 * abstract accessors: they catch any exception, push message 3009 onto the session stack and
 * return a fallback instead of throwing. Both setters write through the abstract setters directly
 * and report successCN whenever they return without throwing.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

abstract public class RoutingReference extends IlEntity implements BusinessObject
{
  public static final String atch$RoutingReference$PrimaryKey = "ObjName";

  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RoutingReference.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(RoutingReference.class, pk);
  }

  // Basic getters and setters for field routingPlan
  abstract protected Routing getroutingPlan();

  abstract protected void setroutingPlan(Routing value);

  // Basic getters and setters for field refCounter
  abstract protected int getrefCounter();

  abstract protected void setrefCounter(int value);

  /**
   * Null means either that no plan is stored or that a failure was reported on the message stack.
   */
  public Routing getRoutingPlanVal()
  {
    try
    {
      return getroutingPlan();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  public ErrorCode setRoutingPlanVal(Routing newval)
  {
    try
    {
      setroutingPlan(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  public int getRefCounterVal()
  {
    try
    {
      return getrefCounter();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    // Fallback when the getter throws; a stored counter of -2147483647 looks the same, so callers
    // must check the message stack to tell them apart.
    return -2147483647;
  }

  public ErrorCode setRefCounterVal(int newval)
  {
    try
    {
      setrefCounter(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }
}

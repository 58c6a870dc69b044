/*
 * Keeps a timer as a stored business object whose primary key is its ObjName, and looks instances
 * up or creates them through the data manager. The user id accessors wrap the abstract getuserId
 * and setuserId and do not let exceptions through; on any exception they push a message built from
 * it onto the session's message stack.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Timer;

public abstract class IcsTimer extends Timer implements BusinessObject
{
  public static final String atch$IcsTimer$PrimaryKey = "ObjName";

  public abstract String getObjName(); 

  public abstract void setObjName(String objName )  throws ReadOnlyAttributeException ;
  public static IcsTimer find(String pk) { return (IcsTimer) DataManagerFactory.get().findByPrimaryKey(IcsTimer.class, pk); }
  public static IcsTimer create(String pk) throws DataManagerException { return (IcsTimer) DataManagerFactory.get().create(IcsTimer.class, pk); }

  protected abstract String getuserId(); 
  protected abstract void setuserId(String userId ); 
  public String getUserIdVal() 
  {
    try
    {
      return getuserId();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // A null result can mean the read failed or the stored value is null, and the caller cannot
      // tell which from the return value alone.
      return null;
    }
  }

  public void setUserIdVal(String newval)
  {
    try
    {
      setuserId(newval);
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

}

/*
 * Builds and caches Mluser entities that copy a user's id and role from a user session or from the
 * HRM mass user. GetUserByUserId and getMassUser both check Uti.isMem first and build a new entity
 * through Factory.createEntity only when that returns null. They then fill the entity through the
 * public *Val setters, which wrap the abstract storage accessors. Failures are reported as
 * numbered messages on the session message stack, and null is returned.
 */
package mellano.oms.osmancust;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;

public abstract class Mluser
  extends IlEntity
  implements BusinessObject, NonTransactional
{
  /**
   * Marks the entity as non-transactional, together with the NonTransactional interface declared
   * above.
   */
  public static final String atch$Mluser$NoTransaction = "Yes";
  public static final String atch$Mluser$PrimaryKey = "ObjName";
  
  public static IlEntity find(String primaryKey)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Mluser.class, primaryKey);
  }
  
  public static IlEntity create(String ObjName)
    throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(Mluser.class, ObjName);
  }
  
  protected abstract String getuserId();
  
  protected abstract void setuserId(String value);
  
  protected abstract String getroleId();
  
  protected abstract void setroleId(String value);
  
  protected abstract String getroleName();
  
  protected abstract void setroleName(String value);
  
  /**
   * Getter pattern used by all three attributes: an exception from the abstract accessor is pushed
   * as IlMessage 3009 and null is returned, so null can mean either unset or failed.
   */
  public String getUserIdVal()
  {
    try
    {
      return getuserId();
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return null;
  }
  
  /**
   * Setter pattern: an exception is pushed as IlMessage 3009 and swallowed, so the caller cannot
   * tell that the value was not stored.
   */
  public void setUserIdVal(String newVal)
  {
    try
    {
      setuserId(newVal);
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
  }
  
  public String getRoleIdVal()
  {
    try
    {
      return getroleId();
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return null;
  }
  
  public void setRoleIdVal(String newVal)
  {
    try
    {
      setroleId(newVal);
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
  }
  
  public String getRoleNameVal()
  {
    try
    {
      return getroleName();
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return null;
  }
  
  public void setRoleNameVal(String newVal)
  {
    try
    {
      setroleName(newVal);
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
  }
  
  /**
   * Returns the Mluser for a user id, building one from that user's session when none is found. A
   * null id pushes message 398, a missing session or a failed creation pushes 388, and an
   * exception pushes 3009; each case returns null.
   */
  public static Mluser GetUserByUserId(String iUserId)
  {
    try
    {
      Mluser myUser = null;
      IlMessageStack msgStack = null;
      
      IlSession userSession = null;
      if (iUserId != null)
      {
        // Uti.isMem is tried first, and a non-null result is returned as is, without refreshing it
        // from the session.
        myUser = (Mluser)Uti.isMem(Mluser.class, Utils.strCast(iUserId));
        if (myUser == null)
        {
          // A session must exist for the user; otherwise message 388 is pushed with the IlSession
          // class name as its argument.
          userSession = IlSession.getUserSession(Utils.strCast(iUserId));
          if (userSession == null)
          {
            msgStack = IlSession.getSession().getMESSAGE_STACKVal();
            msgStack.push(388, EpiCollections.singletonTypedList(String.class, "mellano.oms.infra.IlSession"), null, null, null, null, 0);
            return null;
          }
          // The holder starts as null, since myUser is null here, and Factory.createEntity writes
          // the created entity into it.
          IlEntityHolder myUserH = new IlEntityHolder(myUser);
          Factory.createEntity(Mluser.class, Utils.strCast(iUserId), myUserH);
          myUser = (Mluser)myUserH.value;
          // Message 388 is pushed again, this time with the Mluser class name, to tell a failed
          // creation apart from a missing session.
          if (myUser == null)
          {
            msgStack = IlSession.getSession().getMESSAGE_STACKVal();
            msgStack.push(388, EpiCollections.singletonTypedList(String.class, "mellano.oms.osmancust.Mluser"), null, null, null, null, 0);
            return null;
          }
          // The user id comes from the session's getUserId and the role id from its getRoleIdVal.
          myUser.setUserIdVal(userSession.getUserId());
          myUser.setRoleIdVal(userSession.getRoleIdVal());
          myUser.setRoleNameVal(Utils.strCast(userSession.getRoleIdVal()));
        }
        return myUser;
      }
      // Reached only when iUserId is null; message 398 is pushed with an empty argument list.
      msgStack = IlSession.getSession().getMESSAGE_STACKVal();
      msgStack.push(398, new TypedList(String.class), null, null, null, null, 0);
      return null;
    }
    catch (Exception e)
    {
      IlMessage es = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(es);
    }
    return null;
  }
  
  /**
   * Returns the Mluser for the HRM mass user, keyed by HrmManager.getMassUserPrefix(). This method
   * has no catch, so any exception from HRM, the factory or the privilege lookup reaches the
   * caller.
   */
  public static Mluser getMassUser()
  {
    Mluser myUser = null;
    IlMessageStack msgStack = null;
    
    String userId = HrmManager.getMassUserPrefix();
    myUser = (Mluser)Uti.isMem(Mluser.class, Utils.strCast(userId));
    if (myUser == null)
    {
      // The HRM mass user is created before the entity, so a failed createEntity still leaves that
      // HRM call done, and then pushes message 388 and returns null.
      HrmUser massUser = HrmManager.createMassUser();
      IlEntityHolder myUserH = new IlEntityHolder(myUser);
      Factory.createEntity(Mluser.class, Utils.strCast(userId), myUserH);
      myUser = (Mluser)myUserH.value;
      if (myUser == null)
      {
        msgStack = IlSession.getSession().getMESSAGE_STACKVal();
        msgStack.push(388, EpiCollections.singletonTypedList(String.class, "mellano.oms.osmancust.Mluser"), null, null, null, null, 0);
        return null;
      }
      myUser.setUserIdVal(massUser.getUserIdVal());
      // The role is the first entry of the mass user's privileges, cast to String.
      String role = (String)massUser.getPrivs().get(0);
      myUser.setRoleIdVal(role);
      myUser.setRoleNameVal(Utils.strCast(role));
    }
    return myUser;
  }
}

/*
 * Wraps a user record (Mluser) in a cached, non-transactional entity so rule code can read the
 * user's id, role id and role name. getOrCreateUserProxy first resolves the proxy class name from
 * a rule keyword. It then looks for an existing proxy in the user's session, then through
 * Uti.isMem. Only if neither has one does it load the Mluser and build a proxy with
 * Factory.GetOrCreateMem, linking the two with setUSER_REF. The getters read through getUser and
 * report failures by pushing an IlMessage onto the session's message stack and returning null
 * instead of throwing.
 */
package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.RuleKeywordTP;
import mellano.oms.osmancust.Mluser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class UserProxy extends IlEntity implements BusinessObject, NonTransactional, Serializable
{
	
  public static IlEntity find(String pk)
  {
    return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(UserProxy.class, pk));
  }

  /**
   * A DataManagerException from the data manager is not caught here and reaches the caller.
   */
  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity) (DataManagerFactory.get().create(UserProxy.class, pk));
  }

  /**
   * Implemented by the concrete subclass; getOrCreateUserProxy fills it with the Mluser loaded for
   * the requested id.
   */
  protected abstract Mluser getUSER_REF();

  protected abstract void setUSER_REF(Mluser user);
	
  /**
   * Metadata constants named atch$<member>$<key>; these mark the class as cache-managed,
   * non-transactional and keyed by ObjName.
   */
  public static final String atch$UserProxy$CacheManagedClass = "Yes";
  public static final String atch$UserProxy$NoTransaction = "yes";
  public static final String atch$UserProxy$PrimaryKey = "ObjName";

  /**
   * Any exception from the subclass accessor becomes message 3009 on the current session's stack
   * plus a null result, so callers need only a null check.
   */
  public Mluser getUser()
  {
    try
    {
      return getUSER_REF();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * The lookup runs in a fixed order: the proxy attached to the user's session, then Uti.isMem,
   * then a new proxy from Factory.GetOrCreateMem. A proxy found in the first two steps is returned
   * without further checks. Any exception pushes message 3009 and yields null.
   */
  public static UserProxy getOrCreateUserProxy(String iUserId) 
  {
    new IlEntityHolder();
    try
    {
        // here we initialize the Class Name
        if (ms_className == null)
        {
          // Resolved lazily; if the lookup fails it returns null, so the next call tries again.
          ms_className = _getUserProxyClassName();
        }
        // Null when no session exists for this id; the method then skips the first step and
        // attaches nothing at the end.
        IlSession userSession = IlSession.getUserSession(Utils.strCast(iUserId));
        UserProxy userProxy = null;
        if (userSession != null)
        {
          userProxy = (UserProxy) userSession.getUserProxy();
          if (userProxy != null) 
          {
            return userProxy;
          }
        }
        userProxy = (UserProxy) Uti.isMem(ms_className, Utils.strCast(iUserId));
		if (userProxy != null) 
		{
			return userProxy;
		}
        // Messages for a missing user or proxy go to the caller's session, not the looked-up
        // user's session.
        IlSession currentSession = IlSession.getSession();
        Mluser user = Mluser.GetUserByUserId(iUserId) ;

        // An unknown user id stops here, before any proxy is made, with message 388 naming Mluser.
        if (user == null)
        {
          IlMessage msg = new IlMessage(388, "mellano.oms.osmancust.Mluser");
          currentSession.getMESSAGE_STACKVal().push(msg);
          return null;
        }
        userProxy = (UserProxy)Factory.GetOrCreateMem(ms_className,Utils.strCast(iUserId));

        if (userProxy == null)
        {
          IlMessage msg = new IlMessage(388, "mellano.oms.hrm.UserProxy");
          currentSession.getMESSAGE_STACKVal().push(msg);
          return null;
        }
        //Set the business object
        userProxy.setUSER_REF(user);
        // attach the proxy to the user's session, if there is one
        if(userSession != null)
        {
          // Attaching lets the next call for this id return at the first step.
          userSession.setUserProxy(userProxy);
        }
        return userProxy;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  
  /**
   * Returns the code of the rule keyword whose English decode is "User". If no keyword matches,
   * getCode throws on null. That is caught like any other failure: message 3009 is pushed and null
   * returned.
   */
  private static String _getUserProxyClassName()
  {
    try
    {
      String atrName = "User";
    
      RuleKeywordTP.RuleKeyword user = (RuleKeywordTP.RuleKeyword)RuleKeywordTP.def.findByDecode(Locale.ENGLISH, atrName);
      return user.getCode();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }

  static String ms_className = null;

  public static final String atch$getUserId$Signature = "String getUserId()";
  public static final String atch$getUserId$PCE_EXPORT = "YES";
  public static final String atch$getUserId$PCE_Category_Hint = "USER";
  public static final String atch$getUserId$PCE_Description = "Return the user id";


  /**
   * Returns the Mluser's user id, or null with message 381 when no user is linked. The finally
   * block runs on every path, early returns included. When rule message display is on, it records
   * the method name, returnValue and this proxy. After an exception returnValue is still null, so
   * null is both recorded and returned.
   */
  public String getUserId()
  {
    String returnValue = null;
    try
    {
      Mluser user = getUser();
      if (user == null) 
      {
          IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
        returnValue = null; return returnValue;
      }
      returnValue = user.getUserIdVal();
      return returnValue;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally
    {
      if (RulesImplementation.isDisplayRuleMessages())
      {
        List inpArg = new ArrayList();
        inpArg.add(this);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getUserId", returnValue, inpArg);
      }
    }

    return null;
  }

  public static final String atch$getRoleId$Signature = "String getRoleId()";
  public static final String atch$getRoleId$PCE_EXPORT = "YES";
  public static final String atch$getRoleId$PCE_Category_Hint = "USER";
  public static final String atch$getRoleId$PCE_Description = "Return the role id of this user ";

  /**
   * Same pattern as getUserId, reading the role id.
   */
  public String getRoleId()
  {
    String returnValue = null;
    
    try
    {
      Mluser user = getUser();
      if (user == null) 
      {
           IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
           returnValue = null; return returnValue;
      }
      returnValue = user.getRoleIdVal();
      return returnValue;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally
    {
      if (RulesImplementation.isDisplayRuleMessages())
      {
        List inpArg = new ArrayList();
        inpArg.add(this);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getRoleId", returnValue, inpArg);
      }
    }

    return null;
  }

  public static final String atch$getRoleName$Signature = "String getRoleName()";
  public static final String atch$getRoleName$PCE_EXPORT = "YES";
  public static final String atch$getRoleName$PCE_Category_Hint = "USER";
  public static final String atch$getRoleName$PCE_Description = "Return the role name of this user ";

  /**
   * Same pattern as getUserId, reading the role name.
   */
  public String getRoleName()
  {
    String returnValue = null;
    try
    {
      Mluser user = getUser();
      if (user == null) 
      {
          IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
          returnValue = null; return returnValue;
      }
      returnValue = user.getRoleNameVal();
      return returnValue;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    finally
    {
      if (RulesImplementation.isDisplayRuleMessages())
      {
        List inpArg = new ArrayList();
        inpArg.add(this);
        RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getRoleName", returnValue, inpArg);
      }
    }

    return null;
  }
}

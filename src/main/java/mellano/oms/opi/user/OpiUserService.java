/*
 * Exposes the user services as static methods. Each takes a request XML string and returns the
 * response string that OpiService.invokeService produces for a key made of this class's name, '::'
 * and the method name. The class keeps no state beyond the dir setting. getToDoList lets
 * exceptions escape; every other method catches them, pushes message 3009 onto the session's
 * message stack and returns null.
 */
package mellano.oms.opi.user;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiService;

public class OpiUserService extends OpiService
{
  /**
   * Static and publicly writable, so a value set through setdir or directly is seen by all code
   * using this class.
   */
  public static String dir ="user";

  public static String getdir ()
  {
    return dir;
  }

  public static void setdir ( String newval )
  {
    dir = newval;
  }
  /**
   * Unlike the methods below, this one does not catch exceptions from invokeService, so they reach
   * the caller.
   */
  public static String getToDoList (String iRequestXML )
  {
    return OpiService.invokeService("mellano.oms.opi.user.OpiUserService::getToDoList", iRequestXML);

  }
  public static String getToDoListByTeam (String iRequestXML )
  {
      try
      {
          // The request XML is passed on unchanged. On failure, null rather than a response string
          // tells the caller the call did not complete, since the error itself goes only to the
          // message stack.
          return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getToDoListByTeam",
                  iRequestXML);
      } catch (Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }

  }
    public static String getUncommitedAssignmentsByTeam (String iRequestXML )
    {
        try
        {
            // The key is a string literal kept apart from the method name, so a renamed method
            // must have its key edited to match.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getUncommitedAssignmentsByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getAssignmentsInDeliveryByTeam (String iRequestXML )
    {
        try
        {
            // Same wrap-and-log pattern as getToDoListByTeam; only the key differs.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getAssignmentsInDeliveryByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getAssignmentsInNotificationByTeam (String iRequestXML )
    {
        try
        {
            // Any Exception, checked or unchecked, is caught here; errors that are not Exceptions
            // are not.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getAssignmentsInNotificationByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getCompletedOrCancelledOrderActionsByTeam (String iRequestXML )
    {
        try
        {
            // The returned string is whatever invokeService builds for this key, passed through
            // untouched.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActionsByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getOverdueAssignmentsByTeam (String iRequestXML )
    {
        try
        {
            // A null return means invokeService threw; the cause is the exception held in message
            // 3009 on the session stack.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getOverdueAssignmentsByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getExceptionsByTeam (String iRequestXML )
    {
        try
        {
            // Logging depends on IlSession.getSession() inside the catch, so an exception thrown
            // there escapes this method.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getExceptionsByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getGeneralNotificationsByTeam (String iRequestXML )
    {
        try
        {
            // Same pattern again; the key names the general notifications service.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getGeneralNotificationsByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getOrdersHistoryByTeam (String iRequestXML )
    {
        try
        {
            // The request XML goes through unchanged; nothing here reads or checks it before
            // invokeService.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getOrdersHistoryByTeam",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getUserDetails (String iRequestXML )
    {
        try
        {
            // Uses the same key scheme as the team methods, with the key ending in getUserDetails.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getUserDetails",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getTeamDetails (String iRequestXML )
    {
        try
        {
            // Last of the wrappers; its key ends in getTeamDetails and it follows the same catch,
            // log and null-return path.
            return OpiService.invokeService(
                  "mellano.oms.opi.user.OpiUserService::getTeamDetails",
                  iRequestXML);
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  

}

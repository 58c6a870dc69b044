package mellano.oms.opi.system;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.user.OpiUserProxy;

import java.net.InetAddress;

/**
 * <b>Doctype OpiSystemBody</b>
 * <pre>
 * Attributes: NONE
 * Elements:
 *   - system : <a href="mellano.oms.opi.system.OpiSystem.html">mellano.oms.opi.system.OpiSystem</a>
 * </pre>
 *
 */
public class OpiSystemBody extends OpiBody
{
  /**
   * Request body that carries the parsed system element.
   */
  public OpiSystemBody()
  {}

  public static final String atch$system$XMLElementName="system";
  public static final String atch$OpiSystemBody$XMLElementName="body";
  public static final String atch$OpiSystemBody$DOCTYPE="@@abstract@@";
  public OpiSystem system;

  /**
   * Get system from each instance variable of this of this object
   */
  public OpiSystem getsystem()
  {
    return ( system );
  }

  /**
   * Set the <a href="mellano.oms.opi.system.OpiSystem.html">mellano.oms.opi.system.OpiSystem</a> in each instance variable of this object
   */
  public void setsystem(OpiSystem val)
  {
    system = val;
  }

  /**
   * Builds a new system proxy holding the local host name and the total user count. On any
   * failure, such as the local host name not resolving, the error goes onto the session message
   * stack and null is returned.
   */
  public Object getObjectForSystem(Object obj)
  {
    try
    {
      // Created by class name through Factory because OpiSystemProxy is abstract.
      OpiSystemProxy sysObj = (OpiSystemProxy)Factory.CreateAnon("mellano.oms.opi.system.OpiSystemProxy");

      sysObj.sethostName(InetAddress.getLocalHost().getHostName());
      sysObj.setnumUsers(OpiUserProxy.getTotalUserNumber());

      return sysObj;
    }
    catch (Exception exception)
    {
      IlMessage msg =  new IlMessage(3009, exception, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

} // OpiSystemBody

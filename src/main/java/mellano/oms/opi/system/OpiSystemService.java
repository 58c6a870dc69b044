/*
 * Exposes getSystemDetails as a static entry point that hands the request XML to
 * OpiService.invokeService under a qualified service name, turning any failure into a message on
 * the session stack.
 */
package mellano.oms.opi.system;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiService;

/**
 * <b>Doctype OpiSystemService</b>
 * <pre>
 * Attributes: NONE
 * Elements: NONE
 * </pre>
 *
 */
public class OpiSystemService extends OpiService
{
  public OpiSystemService()
  {}

  public static final String atch$OpiSystemService$NoTransaction="yes";
  public static final String atch$OpiSystemService$Supervisor="supervisor1";
  public static final String atch$OpiSystemService$Date="Oct-24-2002";
  public static String dir = "system";

  public static String getdir()
  {
    return dir;
  }

  public static void setdir(String newval)
  {
    dir = newval;
  }

  public static String getSystemDetails(String iRequestXML)
  {
    try
    {
      // The target is this class's qualified name and the method name joined by "::".
      return OpiService.invokeService("mellano.oms.opi.system.OpiSystemService::getSystemDetails", iRequestXML);
    } catch (Exception e)
    {
      // Errors are not rethrown, so a null return means failure and the cause is on the message
      // stack.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

} // OpiSystemService

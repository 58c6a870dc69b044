/*
 * Request body for user services that carries one OpiUser. getObjectForUser turns the body's
 * userId and password parameters into an OpiUserProxy, the kind of parameter OpiUser's
 * getObjectFor methods accept.
 */
package mellano.oms.opi.user;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

public class OpiUserBody extends OpiBody
{

  public OpiUserBody()
  {
    super();
  }
  public static final String atch$user$XMLElementName = "user";
  public static final String atch$OpiUserBody$XMLElementName = "body";
  public static final String atch$OpiUserBody$DOCTYPE = "@@abstract@@";

   public OpiUser user;

  public OpiUser getuser ()
  {
    return user;
  }

  public void setuser ( OpiUser val )
  {
    user = val;
  }

  /**
   * Builds the proxy only when par is null, creating it by class name through Factory.CreateAnon;
   * a non-null par returns null. Parameters that are not OpiUserParameters fail the cast, which is
   * logged as message 3009 and also yields null.
   */
  public Object getObjectForUser(Object par)
  {
    try
    {
      String data = null;
      OpiUserProxy userObj = null;
      
      /* get request parameters values */
      if (par == null)
      {
        data = ((OpiUserParameters)getparameters()).getuserId();
        userObj = (OpiUserProxy)Factory.CreateAnon(
            "mellano.oms.opi.user.OpiUserProxy");
        userObj.setuserId(data);
        data = ((OpiUserParameters)getparameters()).getpassword();
        userObj.setpassword(data);
      }

      return userObj;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

}

/*
 * Body for getUserDetails that fetches the user from HrmManager by passing both the userId and the
 * password taken from OpiGetUserDetailsParameters.
 */
package mellano.oms.osopi;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.user.OpiUserBody;
import mellano.oms.osmediation.HrmManager;

public class OpiGetUserDetailsBody extends OpiUserBody {
   public static final String atch$OpiGetUserDetailsBody$XMLElementName                                     = "body";
   public static final String atch$OpiGetUserDetailsBody$DOCTYPE                                            = "mellano.oms.opi.user.OpiUserService::getUserDetails";


   public Object getObjectForUser(Object obj) {
      try { 
         String userId = null;
         // getparameters() is cast to OpiGetUserDetailsParameters; a different type throws, and
         // the catch below handles it.
         userId = ((OpiGetUserDetailsParameters)getparameters()).getuserId();
         String password = null;
         password = ((OpiGetUserDetailsParameters)getparameters()).getpassword();
         // The obj argument is not used; the result comes only from getUser.
         return HrmManager.getInstance().getUser(userId, password);
      } catch(Exception e) {
         // Exceptions are reported on the session message stack, and null is returned.
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

}

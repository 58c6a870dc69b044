/*
 * Static entry point for the address service. getAddressDetails passes the request XML string to
 * the inherited invokeService, using an operation key that matches the DOCTYPE of the
 * OpiGetAddressDetails body, expansion and parameters classes. Failures are turned into session
 * messages rather than exceptions.
 */
package mellano.oms.osopi;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiService;

public class OpiAddressService extends OpiService {
   
   /**
    * A mutable static value, so setdir changes it for every caller in the process.
    */
   public static String dir = "address";

   /*******************************************************************************
    Standard directory accessors
    *******************************************************************************/
   public static String getdir()                            { return dir; }
   public static void setdir(String newval)                 { OpiAddressService.dir = newval; }



   /*******************************************************************************
    * public methods
    *******************************************************************************/
   /**
    * getAddressDetails - returns address details given an addressId
    */
   public static String getAddressDetails (String iRequestXML) {
      try {
         // The key string is the same text used as the DOCTYPE by the OpiGetAddressDetails
         // classes.
         return invokeService ("mellano.oms.osopi.OpiAddressService::getAddressDetails", iRequestXML);
      } catch(Exception e) {
         // On failure the exception is pushed to the session message stack and null is returned,
         // so callers must test for null rather than catch.
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

}

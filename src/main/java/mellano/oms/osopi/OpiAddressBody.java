/*
 * Request body for the address service that holds an OpiAddress and resolves which address to
 * report from the request parameters. getObjectForAddress reads addressId from getparameters(),
 * which it casts to OpiAddressParameters, and calls Address.getAddressById only when the caller
 * passes no object.
 */
package mellano.oms.osopi;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.osmediation.Address;

public class OpiAddressBody extends OpiBody {
   public static final String atch$address$XMLElementName                                                = "address";
   public static final String atch$OpiAddressBody$XMLElementName                                     = "body";
   public static final String atch$OpiAddressBody$DOCTYPE                                               = "@@abstract@@";

   /*******************************************************************************
    * Accessors for address properties
    *******************************************************************************/
   public OpiAddress getaddress()                                   { return this.address; }
   public void       setaddress(OpiAddress val) { this.address = val; }


   public Object getObjectForAddress(Object obj) {
      try { 
         String addressId = null;
         // The id is read before the null check, so a parameters object of the wrong type fails
         // here even when obj is supplied.
         addressId = ((OpiAddressParameters)getparameters()).getaddressId();
         // A non-null argument is returned unchanged and the lookup is skipped.
         if(obj == null)
            obj = (Object) Address.getAddressById(addressId);
         return obj;
      } catch(Exception e) {
         // Any exception, from the cast or from the lookup, is pushed as an IlMessage onto the
         // current session's message stack, and null is returned instead of a thrown exception.
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }


   /*******************************************************************************
    * public Member Fields
    *******************************************************************************/
   public OpiAddress address; 
}

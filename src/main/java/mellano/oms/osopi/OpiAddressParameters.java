/*
 * Request parameters for the address service, holding the addressId that OpiAddressBody reads to
 * look up an address. The abstract doctype is replaced in OpiGetAddressDetailsParameters.
 */
package mellano.oms.osopi;

import mellano.oms.opi.base.OpiParameters;

public class OpiAddressParameters extends OpiParameters {
   /**
    * addressId is declared a REQUIRED CDATA attribute, but nothing in this class enforces that, so
    * an unset id stays null and is passed on as null.
    */
   public static final String atch$addressId$XMLAttributeName                                            = "addressId";
   public static final String atch$addressId$XMLAttributeType								= "CDATA";
   public static final String atch$addressId$XMLAtrType                                                  = "REQUIRED";
   public static final String atch$OpiAddressParameters$XMLElementName                                       = "parameters";
   public static final String atch$OpiAddressParameters$DOCTYPE                                              = "@@abstract@@";

   /*******************************************************************************
    * Accessors for addressId properties
    *******************************************************************************/
   public String getaddressId()                                     { return this.addressId; }
   /**
    * The setter and the public field write the same storage, so either way of setting the value
    * gives the same result.
    */
   public void     setaddressId(String val)                   { this.addressId = val; }


   /*******************************************************************************
    * public Member Fields
    *******************************************************************************/
   public String addressId; 
}

/*
 * Expansion element for the address service that carries one OpiAddress child under the element
 * name address. Its doctype is marked abstract, and OpiGetAddressDetailsExpansion supplies the
 * operation doctype.
 */
package mellano.oms.osopi;

import mellano.oms.opi.base.OpiExpansion;

public class OpiAddressExpansion extends OpiExpansion {
   public static final String atch$address$XMLElementName                                                    = "address";
   public static final String atch$OpiAddressExpansion$XMLElementName                                        = "expansion";
   public static final String atch$OpiAddressExpansion$DOCTYPE                                               = "@@abstract@@";

   /*******************************************************************************
    * Accessors for address properties
    *******************************************************************************/
   public OpiAddress getaddress()                                   { return this.address; }
   /**
    * The field is public, so it can be assigned directly as well as through this setter.
    */
   public void       setaddress(OpiAddress val) { this.address = val; }


   /*******************************************************************************
    * public Member Fields
    *******************************************************************************/
   public OpiAddress address; 
}

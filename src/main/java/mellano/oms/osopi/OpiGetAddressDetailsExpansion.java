/*
 * Concrete expansion for getAddressDetails; it inherits the OpiAddress child from
 * OpiAddressExpansion and sets only the operation doctype.
 */
package mellano.oms.osopi;

public class OpiGetAddressDetailsExpansion extends OpiAddressExpansion {
   public static final String atch$OpiGetAddressDetailsExpansion$XMLElementName                             = "expansion";
   public static final String atch$OpiGetAddressDetailsExpansion$DOCTYPE                                    = "mellano.oms.osopi.OpiAddressService::getAddressDetails";
}

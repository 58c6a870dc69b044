/*
 * Concrete body for the getAddressDetails operation; it inherits the address lookup from
 * OpiAddressBody and only sets the operation doctype.
 */
package mellano.oms.osopi;

public class OpiGetAddressDetailsBody extends OpiAddressBody {
   public static final String atch$OpiGetAddressDetailsBody$XMLElementName                                  = "body";
   public static final String atch$OpiGetAddressDetailsBody$DOCTYPE                                         = "mellano.oms.osopi.OpiAddressService::getAddressDetails";
}

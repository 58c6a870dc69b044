/*
 * Concrete parameters for getAddressDetails; it inherits addressId from OpiAddressParameters and
 * replaces the abstract doctype with the operation key.
 */
package mellano.oms.osopi;

public class OpiGetAddressDetailsParameters extends OpiAddressParameters {
   public static final String atch$OpiGetAddressDetailsParameters$XMLElementName                            = "parameters";
   public static final String atch$OpiGetAddressDetailsParameters$DOCTYPE                                   = "mellano.oms.osopi.OpiAddressService::getAddressDetails";
}

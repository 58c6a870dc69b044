/*
 * Concrete expansion for getUserDetails that reuses OpiUserExpansion and adds only the element
 * name and the operation doctype.
 */
package mellano.oms.osopi;

import mellano.oms.opi.user.OpiUserExpansion;

public class OpiGetUserDetailsExpansion extends OpiUserExpansion {
   public static final String atch$OpiGetUserDetailsExpansion$XMLElementName                                = "expansion";
   public static final String atch$OpiGetUserDetailsExpansion$DOCTYPE                                       = "mellano.oms.opi.user.OpiUserService::getUserDetails";
}

/*
 * Concrete expansion for getTeamDetails that reuses OpiTeamExpansion and adds only the element
 * name and the operation doctype.
 */
package mellano.oms.osopi;

import mellano.oms.opi.user.OpiTeamExpansion;

public class OpiGetTeamDetailsExpansion extends OpiTeamExpansion {
   public static final String atch$OpiGetTeamDetailsExpansion$XMLElementName                                = "expansion";
   public static final String atch$OpiGetTeamDetailsExpansion$DOCTYPE                                       = "mellano.oms.opi.user.OpiUserService::getTeamDetails";
}

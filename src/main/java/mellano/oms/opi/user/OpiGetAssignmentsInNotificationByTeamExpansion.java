/*
 * Names the "expansion" element for getAssignmentsInNotificationByTeam; the class adds only naming
 * constants to OpiTeamExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInNotificationByTeamExpansion extends OpiTeamExpansion {

  public static final String atch$OpiGetAssignmentsInNotificationByTeamExpansion$XMLElementName =
    "expansion";
  public static final String atch$OpiGetAssignmentsInNotificationByTeamExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInNotificationByTeam";

}

/*
 * Names the "parameters" element for getAssignmentsInNotificationByTeam, adding its element name
 * and DOCTYPE while taking everything else from OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInNotificationByTeamParameters extends OpiTeamParameters {

  public static final String atch$OpiGetAssignmentsInNotificationByTeamParameters$XMLElementName =
    "parameters";
  public static final String atch$OpiGetAssignmentsInNotificationByTeamParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInNotificationByTeam";

}

/*
 * Defines the "body" element for getAssignmentsInNotificationByTeam, adding only element name and
 * DOCTYPE constants to OpiTeamBody.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInNotificationByTeamBody extends OpiTeamBody {

  public static final String atch$OpiGetAssignmentsInNotificationByTeamBody$XMLElementName = "body";
  public static final String atch$OpiGetAssignmentsInNotificationByTeamBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInNotificationByTeam";

}

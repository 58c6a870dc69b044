/*
 * Defines the "body" element of the team-based getAssignmentsInDeliveryByTeam call, adding only
 * naming constants to what OpiTeamBody provides.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInDeliveryByTeamBody extends OpiTeamBody {

  public static final String atch$OpiGetAssignmentsInDeliveryByTeamBody$XMLElementName = "body";
  public static final String atch$OpiGetAssignmentsInDeliveryByTeamBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInDeliveryByTeam";

}

/*
 * Names the "parameters" element for getAssignmentsInDeliveryByTeam, inheriting every field and
 * method from OpiTeamParameters and adding just its element name and DOCTYPE.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInDeliveryByTeamParameters extends OpiTeamParameters {

  public static final String atch$OpiGetAssignmentsInDeliveryByTeamParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetAssignmentsInDeliveryByTeamParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInDeliveryByTeam";

}

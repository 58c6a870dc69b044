/*
 * Names the "expansion" element for getAssignmentsInDeliveryByTeam; all behaviour comes from
 * OpiTeamExpansion, with only name and DOCTYPE constants added.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInDeliveryByTeamExpansion extends OpiTeamExpansion {

  public static final String atch$OpiGetAssignmentsInDeliveryByTeamExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetAssignmentsInDeliveryByTeamExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInDeliveryByTeam";

}

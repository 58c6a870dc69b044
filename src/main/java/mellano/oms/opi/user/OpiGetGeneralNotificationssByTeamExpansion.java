/*
 * Holds the "expansion" element name and the getGeneralNotificationsByTeam operation string in two
 * constants, and adds no state or methods to OpiTeamExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetGeneralNotificationssByTeamExpansion extends OpiTeamExpansion {
  public final static String atch$OpiGetGeneralNotificationssByTeamExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetGeneralNotificationssByTeamExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getGeneralNotificationsByTeam";

  /**
   * OpiGetGeneralNotificationssByTeamExpansion.
   * @public
   * @return non
   */
  public OpiGetGeneralNotificationssByTeamExpansion() {
  }
}

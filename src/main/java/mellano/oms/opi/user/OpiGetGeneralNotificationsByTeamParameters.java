/*
 * Declares the element name "parameters" and the operation string for
 * getGeneralNotificationsByTeam as static constants; all parameter fields and accessors are
 * inherited from OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetGeneralNotificationsByTeamParameters extends OpiTeamParameters {
  public final static String atch$OpiGetGeneralNotificationsByTeamParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetGeneralNotificationsByTeamParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getGeneralNotificationsByTeam";

  /**
   * OpiGetGeneralNotificationsByTeamParameters.
   * @public
   * @return non
   */
  public OpiGetGeneralNotificationsByTeamParameters() {
  }
}

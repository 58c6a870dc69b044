/*
 * Sets the element name "body" and the getGeneralNotificationsByTeam operation string as public
 * constants, keeping every other behaviour of OpiTeamBody as inherited.
 */
package mellano.oms.opi.user;

public class OpiGetGeneralNotificationsByTeamBody extends OpiTeamBody {
  public final static String atch$OpiGetGeneralNotificationsByTeamBody$XMLElementName = "body";
  public final static String atch$OpiGetGeneralNotificationsByTeamBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getGeneralNotificationsByTeam";

  /**
   * OpiGetGeneralNotificationsByTeamBody.
   * @public
   * @return non
   */
  public OpiGetGeneralNotificationsByTeamBody() {
  }
}

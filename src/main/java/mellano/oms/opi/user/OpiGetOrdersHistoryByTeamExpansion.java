/*
 * Gives the element name "expansion" and the getOrdersHistoryByTeam operation string as public
 * constants for this OpiTeamExpansion subclass, which overrides nothing.
 */
package mellano.oms.opi.user;

public class OpiGetOrdersHistoryByTeamExpansion extends OpiTeamExpansion {


  public final static String atch$OpiGetOrdersHistoryByTeamExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetOrdersHistoryByTeamExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getOrdersHistoryByTeam";

  /**
   * OpiGetOrdersHistoryByTeamExpansion.
   * @public
   * @return non
   */
  public OpiGetOrdersHistoryByTeamExpansion() {
  }
}

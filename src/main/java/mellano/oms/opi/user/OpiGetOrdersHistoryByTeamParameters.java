/*
 * Names the "parameters" element and the getOrdersHistoryByTeam operation in two constants; the
 * team id and months fields come from OpiTeamOrdersHistoryParameters.
 */
package mellano.oms.opi.user;

public class OpiGetOrdersHistoryByTeamParameters 
  extends OpiTeamOrdersHistoryParameters{
 
  public final static String atch$OpiGetOrdersHistoryByTeamParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetOrdersHistoryByTeamParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getOrdersHistoryByTeam";

  /**
   * OpiGetOrdersHistoryByTeamParameters.
   * @public
   * @return non
   */
  public OpiGetOrdersHistoryByTeamParameters() {
  }
}

/*
 * Links the element name "parameters" to the getOrdersHistory operation string; fields such as the
 * user id and months are inherited from OpiOrdersHistoryParameters.
 */
package mellano.oms.opi.user;

public class OpiGetOrdersHistoryParameters extends OpiOrdersHistoryParameters {

  public final static String atch$OpiGetOrdersHistoryParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetOrdersHistoryParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getOrdersHistory";

  /**
   * OpiGetOrdersHistoryParameters.
   * @public
   * @return non
   */
  public OpiGetOrdersHistoryParameters() {
  }
}

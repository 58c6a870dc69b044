/*
 * Declares "expansion" and the getOrdersHistory operation string as static constants, with an
 * empty constructor and no overrides of OpiUserExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetOrdersHistoryExpansion extends OpiUserExpansion {


  public final static String atch$OpiGetOrdersHistoryExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetOrdersHistoryExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getOrdersHistory";

  /**
   * OpiGetOrdersHistoryExpansion.
   * @public
   * @return non
   */
  public OpiGetOrdersHistoryExpansion() {
  }
}

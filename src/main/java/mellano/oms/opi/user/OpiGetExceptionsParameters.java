/*
 * Carries the element name "parameters" and the getExceptions operation string as constants; all
 * request fields come from OpiUserParameters.
 */
package mellano.oms.opi.user;

public class OpiGetExceptionsParameters extends OpiUserParameters {


  public final static String atch$OpiGetExceptionsParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetExceptionsParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getExceptions";

  /**
   * OpiGetExceptionsParameters.
   * @public
   * @return non
   */
  public OpiGetExceptionsParameters() {
  }
}

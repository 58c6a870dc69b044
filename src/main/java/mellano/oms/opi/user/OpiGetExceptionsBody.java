/*
 * Supplies the constants "body" and the getExceptions operation string for this OpiUserBody
 * subclass, which overrides no inherited method.
 */
package mellano.oms.opi.user;

public class OpiGetExceptionsBody extends OpiUserBody {


  public final static String atch$OpiGetExceptionsBody$XMLElementName = "body";
  public final static String atch$OpiGetExceptionsBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getExceptions";

  /**
   * OpiGetExceptionsBody.
   * @public
   * @return non
   */
  public OpiGetExceptionsBody() {
  }  
}

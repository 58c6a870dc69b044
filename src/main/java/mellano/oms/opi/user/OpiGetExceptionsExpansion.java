/*
 * Labels this OpiUserExpansion subclass with the element name "expansion" and the getExceptions
 * operation string, adding no fields or methods of its own.
 */
package mellano.oms.opi.user;

public class OpiGetExceptionsExpansion extends OpiUserExpansion {


  public final static String atch$OpiGetExceptionsExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetExceptionsExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getExceptions";

  /**
   * OpiGetExceptionsExpansion.
   * @public
   * @return non
   */
  public OpiGetExceptionsExpansion() {
  }
}

/*
 * Labels this OpiRoleBody subclass with the element name "body" and the getRoleExceptions
 * operation string, overriding no inherited method.
 */
package mellano.oms.opi.user;

public class OpiGetRoleExceptionsBody extends OpiRoleBody {


  public final static String atch$OpiGetRoleExceptionsBody$XMLElementName = "body";
  public final static String atch$OpiGetRoleExceptionsBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getRoleExceptions";

  /**
   * OpiGetRoleExceptionsBody.
   * @public
   * @return non
   */
  public OpiGetRoleExceptionsBody() {
  }
}

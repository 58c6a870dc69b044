/*
 * Defines "expansion" and the getRoleExceptions operation string as public constants; the empty
 * constructor keeps OpiRoleExpansion behaviour as it is.
 */
package mellano.oms.opi.user;

public class OpiGetRoleExceptionsExpansion extends OpiRoleExpansion {


  public final static String atch$OpiGetRoleExceptionsExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetRoleExceptionsExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getRoleExceptions";

  /**
   * OpiGetRoleExceptionsExpansion.
   * @public
   * @return non
   */
  public OpiGetRoleExceptionsExpansion() {
  }
}

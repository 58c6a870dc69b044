/*
 * Holds the element name "parameters" and the getRoleExceptions operation string in two constants;
 * all role parameter fields are inherited from OpiRoleParameters.
 */
package mellano.oms.opi.user;

public class OpiGetRoleExceptionsParameters extends OpiRoleParameters {


  public final static String atch$OpiGetRoleExceptionsParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetRoleExceptionsParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getRoleExceptions";

  /**
   * OpiGetRoleExceptionsParameters.
   * @public
   * @return non
   */
  public OpiGetRoleExceptionsParameters() {
  }
}

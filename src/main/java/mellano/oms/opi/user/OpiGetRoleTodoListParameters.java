/*
 * Declares the element name "parameters" and the getRoleToDoList operation string as static
 * constants, inheriting all role parameter fields from OpiRoleParameters.
 */
package mellano.oms.opi.user;

public class OpiGetRoleTodoListParameters extends OpiRoleParameters {


  public final static String atch$OpiGetRoleTodoListParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetRoleTodoListParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getRoleToDoList";

  /**
   * OpiGetRoleTodoListParameters.
   * @public
   * @return non
   */
  public OpiGetRoleTodoListParameters() {
  }
}

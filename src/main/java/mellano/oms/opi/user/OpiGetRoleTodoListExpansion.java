/*
 * Holds "expansion" and the getRoleToDoList operation string as constants; the no-argument
 * constructor adds nothing to OpiRoleExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetRoleTodoListExpansion extends OpiRoleExpansion {


  public final static String atch$OpiGetRoleTodoListExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetRoleTodoListExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getRoleToDoList";

  /**
   * OpiGetRoleTodoListExpansion.
   * @public
   * @return non
   */
  public OpiGetRoleTodoListExpansion() {
  }
}

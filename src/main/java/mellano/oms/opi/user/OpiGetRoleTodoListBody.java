/*
 * Exposes the element name "body" and the getRoleToDoList operation string as public constants for
 * this OpiRoleBody subclass.
 */
package mellano.oms.opi.user;

public class OpiGetRoleTodoListBody extends OpiRoleBody {


  public final static String atch$OpiGetRoleTodoListBody$XMLElementName = "body";
  public final static String atch$OpiGetRoleTodoListBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getRoleToDoList";

  /**
   * OpiGetRoleTodoListBody.
   * @public
   * @return non
   */
  public OpiGetRoleTodoListBody() {
  }
}

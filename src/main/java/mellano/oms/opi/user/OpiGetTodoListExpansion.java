/*
 * Declares "expansion" and the getToDoList operation string as public constants, with an empty
 * constructor and no overrides of OpiUserExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetTodoListExpansion extends OpiUserExpansion {

  public final static String atch$OpiGetTodoListExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetTodoListExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getToDoList";

  /**
   * OpiGetTodoListExpansion.
   * @public
   * @return non
   */
  public OpiGetTodoListExpansion() {
  }
}

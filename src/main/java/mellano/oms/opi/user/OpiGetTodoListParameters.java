/*
 * Holds the element name "parameters" and the getToDoList operation string in constants; request
 * fields are inherited from OpiUserParameters.
 */
package mellano.oms.opi.user;

public class OpiGetTodoListParameters extends OpiUserParameters {


  public final static String atch$OpiGetTodoListParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetTodoListParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getToDoList";
	
	
	/**
	 * OpiGetTodoListParameters.
	 * @public
	 * @return non
	 */
	public OpiGetTodoListParameters(){}
	
}

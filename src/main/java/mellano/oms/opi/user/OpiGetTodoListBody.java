/*
 * Carries the element name "body" and the getToDoList operation string as constants, overriding
 * nothing in OpiUserBody.
 */
package mellano.oms.opi.user;

public class OpiGetTodoListBody extends OpiUserBody {
	

	
    public final static String atch$OpiGetTodoListBody$XMLElementName = "body";
	public final static String atch$OpiGetTodoListBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getToDoList";
	
	
	/**
	 * OpiGetTodoListBody.
	 * @public
	 * @return non
	 */
	public OpiGetTodoListBody(){}
	
}

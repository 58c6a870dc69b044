/*
 * Pairs "body" with the getToDoListByTeam operation string in two public constants; the class adds
 * no behaviour to OpiTeamBody.
 */
package mellano.oms.opi.user;

public class OpiGetTodoListByTeamBody extends OpiTeamBody {
	
    public final static String atch$OpiGetTodoListByTeamBody$XMLElementName = "body";
	public final static String atch$OpiGetTodoListByTeamBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getToDoListByTeam";
	
	
	/**
	 * OpiGetTodoListByTeamBody.
	 * @public
	 * @return non
	 */
	public OpiGetTodoListByTeamBody(){}
	
}

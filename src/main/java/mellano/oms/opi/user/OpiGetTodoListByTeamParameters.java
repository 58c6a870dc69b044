/*
 * Sets the element name "parameters" and the getToDoListByTeam operation string as static
 * constants; all team parameter fields come from OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetTodoListByTeamParameters extends OpiTeamParameters {


  public final static String atch$OpiGetTodoListByTeamParameters$XMLElementName = "parameters";
	public final static String atch$OpiGetTodoListByTeamParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getToDoListByTeam";
	
	
	/**
	 * OpiGetTodoListByTeamParameters.
	 * @public
	 * @return non
	 */
	public OpiGetTodoListByTeamParameters(){}
	
}

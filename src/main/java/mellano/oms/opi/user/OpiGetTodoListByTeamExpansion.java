/*
 * Names the "expansion" element and the getToDoListByTeam operation string as constants, leaving
 * every OpiTeamExpansion method as inherited.
 */
package mellano.oms.opi.user;

public class OpiGetTodoListByTeamExpansion extends OpiTeamExpansion {
	
    public final static String atch$OpiGetTodoListByTeamExpansion$XMLElementName = "expansion";
	public final static String atch$OpiGetTodoListByTeamExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getToDoListByTeam";
	
	
	/**
	 * OpiGetTodoListByTeamExpansion.
	 * @public
	 * @return non
	 */
	public OpiGetTodoListByTeamExpansion(){}
	
}

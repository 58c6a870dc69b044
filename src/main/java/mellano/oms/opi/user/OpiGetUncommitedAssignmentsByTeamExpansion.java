/*
 * Pairs the element name "expansion" with the getUncommitedAssignmentsByTeam operation string in
 * two constants, relying on OpiTeamExpansion for every field and method.
 */
package mellano.oms.opi.user;

public class OpiGetUncommitedAssignmentsByTeamExpansion extends OpiTeamExpansion {
	
	
    public final static String atch$OpiGetUncommitedAssignmentsByTeamExpansion$XMLElementName = "expansion";
	public final static String atch$OpiGetUncommitedAssignmentsByTeamExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getUncommitedAssignmentsByTeam";
	
	 /**
	 * OpiGetUncommitedAssignmentsByTeamExpansion.
	 * @public
	 * @return non
	 */
	public OpiGetUncommitedAssignmentsByTeamExpansion(){}
	
}

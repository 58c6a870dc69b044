/*
 * Declares the element name "expansion" and the getOverdueAssignmentsByTeam operation string as
 * constants, relying on OpiTeamExpansion for all fields and methods.
 */
package mellano.oms.opi.user;

public class OpiGetOverdueAssignmentsByTeamExpansion extends OpiTeamExpansion {
	
    public final static String atch$OpiGetOverdueAssignmentsByTeamExpansion$XMLElementName = "expansion";
	public final static String atch$OpiGetOverdueAssignmentsByTeamExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getOverdueAssignmentsByTeam";
	
	
	/**
	 * OpiGetOverdueAssignmentsByTeamExpansion.
	 * @public
	 * @return non
	 */
	public OpiGetOverdueAssignmentsByTeamExpansion(){}
	
}

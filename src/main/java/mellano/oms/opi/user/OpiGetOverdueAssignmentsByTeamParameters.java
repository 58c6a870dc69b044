/*
 * Carries the element name "parameters" and the getOverdueAssignmentsByTeam operation string as
 * public constants; every parameter accessor is inherited from OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetOverdueAssignmentsByTeamParameters extends OpiTeamParameters {
	
	
    public final static String atch$OpiGetOverdueAssignmentsByTeamParameters$XMLElementName = "parameters";
	public final static String atch$OpiGetOverdueAssignmentsByTeamParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getOverdueAssignmentsByTeam";
	
	
	/**
	 * OpiGetOverdueAssignmentsByTeamParameters.
	 * @public
	 * @return non
	 */
	public OpiGetOverdueAssignmentsByTeamParameters(){}
	
}

/*
 * Defines the element name "parameters" and the getUncommitedAssignmentsByTeam operation string as
 * public constants; all parameter accessors come unchanged from OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetUncommitedAssignmentsByTeamParameters extends OpiTeamParameters {
	
	
    public final static String atch$OpiGetUncommitedAssignmentsByTeamParameters$XMLElementName = "parameters";
	public final static String atch$OpiGetUncommitedAssignmentsByTeamParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getUncommitedAssignmentsByTeam";
	
	
	/**
	 * OpiGetUncommitedAssignmentsByTeamParameters.
	 * @public
	 * @return non
	 */
	public OpiGetUncommitedAssignmentsByTeamParameters(){}
	
}

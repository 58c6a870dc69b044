/*
 * Declares "body" and the getUncommitedAssignmentsByTeam operation string as static constants; the
 * empty constructor adds no state to OpiTeamBody.
 */
package mellano.oms.opi.user;

public class OpiGetUncommitedAssignmentsByTeamBody extends OpiTeamBody {
	
    public final static String atch$OpiGetUncommitedAssignmentsByTeamBody$XMLElementName = "body";
	public final static String atch$OpiGetUncommitedAssignmentsByTeamBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getUncommitedAssignmentsByTeam";
	
	
	/**
	 * OpiGetUncommitedAssignmentsByTeamBody.
	 * @public
	 * @return non
	 */
	public OpiGetUncommitedAssignmentsByTeamBody(){}
	
}

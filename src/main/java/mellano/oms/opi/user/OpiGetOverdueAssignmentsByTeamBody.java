/*
 * Pairs "body" with the getOverdueAssignmentsByTeam operation string in two static constants; the
 * empty constructor adds nothing to OpiTeamBody.
 */
package mellano.oms.opi.user;

public class OpiGetOverdueAssignmentsByTeamBody extends OpiTeamBody {
	
    public final static String atch$OpiGetOverdueAssignmentsByTeamBody$XMLElementName = "body";
	public final static String atch$OpiGetOverdueAssignmentsByTeamBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getOverdueAssignmentsByTeam";
	
	
	/**
	 * OpiGetOverdueAssignmentsByTeamBody.
	 * @public
	 * @return non
	 */
	public OpiGetOverdueAssignmentsByTeamBody(){}
	
}

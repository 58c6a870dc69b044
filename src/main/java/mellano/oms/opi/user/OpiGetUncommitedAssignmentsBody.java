/*
 * Gives the element name "body" and the getUncommitedAssignments operation string as public
 * constants and keeps all OpiUserBody methods as inherited.
 */
package mellano.oms.opi.user;

public class OpiGetUncommitedAssignmentsBody extends OpiUserBody {
	

	
    public final static String atch$OpiGetUncommitedAssignmentsBody$XMLElementName = "body";
	public final static String atch$OpiGetUncommitedAssignmentsBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getUncommitedAssignments";
	
	
	/**
	 * OpiGetUncommitedAssignmentsBody.
	 * @public
	 * @return non
	 */
	public OpiGetUncommitedAssignmentsBody(){}
	
}

/*
 * Holds the element name "body" and the getOverdueAssignments operation string as public constants
 * and leaves all OpiUserBody methods as inherited.
 */
package mellano.oms.opi.user;

public class OpiGetOverdueAssignmentsBody extends OpiUserBody {
	

	
    public final static String atch$OpiGetOverdueAssignmentsBody$XMLElementName = "body";
	public final static String atch$OpiGetOverdueAssignmentsBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getOverdueAssignments";
	
	
	/**
	 * OpiGetOverdueAssignmentsBody.
	 * @public
	 * @return non
	 */
	public OpiGetOverdueAssignmentsBody(){}
	
}

/*
 * Sets the element name "parameters" and the getOverdueAssignments operation string as static
 * constants; request fields come from OpiUserParameters unchanged.
 */
package mellano.oms.opi.user;

public class OpiGetOverdueAssignmentsParameters extends OpiUserParameters {
	
	
    public final static String atch$OpiGetOverdueAssignmentsParameters$XMLElementName = "parameters";
	public final static String atch$OpiGetOverdueAssignmentsParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getOverdueAssignments";
	
	
	/**
	 * OpiGetOverdueAssignmentsParameters.
	 * @public
	 * @return non
	 */
	public OpiGetOverdueAssignmentsParameters(){}
	
}

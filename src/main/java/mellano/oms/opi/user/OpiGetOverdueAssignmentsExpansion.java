/*
 * Names the "expansion" element and the getOverdueAssignments operation in two constants, adding
 * no state or behaviour to OpiUserExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetOverdueAssignmentsExpansion extends OpiUserExpansion {
	
	
    public final static String atch$OpiGetOverdueAssignmentsExpansion$XMLElementName = "expansion";
	public final static String atch$OpiGetOverdueAssignmentsExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getOverdueAssignments";
	
	
	/**
	 * OpiGetOverdueAssignmentsExpansion.
	 * @public
	 * @return non
	 */
	public OpiGetOverdueAssignmentsExpansion(){}
	
}

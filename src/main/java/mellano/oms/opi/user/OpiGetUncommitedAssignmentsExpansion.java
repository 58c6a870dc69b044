/*
 * Declares the expansion element for the getUncommitedAssignments user service operation, adding
 * only its XML element name and DOCTYPE constants.
 */
package mellano.oms.opi.user;

public class OpiGetUncommitedAssignmentsExpansion
    extends OpiUserExpansion
{
    public static final String atch$OpiGetUncommitedAssignmentsExpansion$XMLElementName="expansion";
    public static final String atch$OpiGetUncommitedAssignmentsExpansion$DOCTYPE="mellano.oms.opi.user.OpiUserService::getUncommitedAssignments";


}

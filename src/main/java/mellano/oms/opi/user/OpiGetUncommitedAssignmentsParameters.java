/*
 * Declares the parameters element for the getUncommitedAssignments user service operation; beyond
 * what OpiUserParameters provides, it adds only the XML element name and DOCTYPE constants.
 */
package mellano.oms.opi.user;

public class OpiGetUncommitedAssignmentsParameters
    extends OpiUserParameters
{
    public static final String atch$OpiGetUncommitedAssignmentsParameters$XMLElementName="parameters";
    public static final String atch$OpiGetUncommitedAssignmentsParameters$DOCTYPE="mellano.oms.opi.user.OpiUserService::getUncommitedAssignments";


}

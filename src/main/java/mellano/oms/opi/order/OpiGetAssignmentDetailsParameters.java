/*
 * Binds the "parameters" element name to the getAssignmentDetails doctype; every behaviour of this
 * class is inherited from OpiAssignmentParameters.
 */
package mellano.oms.opi.order;

public class OpiGetAssignmentDetailsParameters extends OpiAssignmentParameters
{
	public static final String atch$OpiGetAssignmentDetailsParameters$XMLElementName="parameters";
	public static final String atch$OpiGetAssignmentDetailsParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getAssignmentDetails";

}

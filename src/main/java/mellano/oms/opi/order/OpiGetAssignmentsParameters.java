/*
 * Binds the "parameters" element name to the getAssignments doctype; all of its behaviour is
 * inherited from OpiOrderActionParameters.
 */
package mellano.oms.opi.order;

public class OpiGetAssignmentsParameters extends OpiOrderActionParameters
{
	public static final String atch$OpiGetAssignmentsParameters$XMLElementName="parameters";
	public static final String atch$OpiGetAssignmentsParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getAssignments";

}

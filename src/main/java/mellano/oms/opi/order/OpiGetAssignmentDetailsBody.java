/*
 * Binds the "body" element name to the getAssignmentDetails doctype; OpiAssignmentBody supplies
 * all its content handling.
 */
package mellano.oms.opi.order;

public class OpiGetAssignmentDetailsBody extends OpiAssignmentBody
{
	public static final String atch$OpiGetAssignmentDetailsBody$XMLElementName="body";
	public static final String atch$OpiGetAssignmentDetailsBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getAssignmentDetails";

}

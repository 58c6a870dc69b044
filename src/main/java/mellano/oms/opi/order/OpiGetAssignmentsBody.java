/*
 * Binds the "body" element name to the getAssignments doctype; OpiOrderActionBody supplies all its
 * content handling.
 */
package mellano.oms.opi.order;

public class OpiGetAssignmentsBody extends OpiOrderActionBody
{
	public static final String atch$OpiGetAssignmentsBody$XMLElementName="body";
	public static final String atch$OpiGetAssignmentsBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getAssignments";

}

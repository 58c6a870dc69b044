/*
 * Binds the "expansion" element name to the getAssignments doctype; all of its behaviour is
 * inherited from OpiOrderActionExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetAssignmentsExpansion extends OpiOrderActionExpansion
{
	public static final String atch$OpiGetAssignmentsExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetAssignmentsExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getAssignments";

}

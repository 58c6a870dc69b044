/*
 * Binds the "expansion" element name to the getAssignmentDetails doctype; every behaviour of this
 * class is inherited from OpiAssignmentExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetAssignmentDetailsExpansion extends OpiAssignmentExpansion
{
	public static final String atch$OpiGetAssignmentDetailsExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetAssignmentDetailsExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getAssignmentDetails";

}

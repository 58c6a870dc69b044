/*
 * Binds the "body" element name to the getMilestoneDetails doctype; OpiMilestoneBody supplies all
 * its content handling.
 */
package mellano.oms.opi.order;

public class OpiGetMilestoneDetailsBody extends OpiMilestoneBody
{
	public static final String atch$OpiGetMilestoneDetailsBody$XMLElementName="body";
	public static final String atch$OpiGetMilestoneDetailsBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getMilestoneDetails";

}

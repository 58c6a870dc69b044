/*
 * Binds the "parameters" element name to the getMilestoneDetails doctype; every behaviour of this
 * class is inherited from OpiMilestoneParameters.
 */
package mellano.oms.opi.order;

public class OpiGetMilestoneDetailsParameters extends OpiMilestoneParameters
{
	public static final String atch$OpiGetMilestoneDetailsParameters$XMLElementName="parameters";
	public static final String atch$OpiGetMilestoneDetailsParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getMilestoneDetails";

}

/*
 * Binds the "expansion" element name to the getMilestoneDetails doctype; all of its behaviour is
 * inherited from OpiMilestoneExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetMilestoneDetailsExpansion extends OpiMilestoneExpansion
{
	public static final String atch$OpiGetMilestoneDetailsExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetMilestoneDetailsExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getMilestoneDetails";

}

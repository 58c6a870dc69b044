/*
 * Binds the "parameters" element name to the getMilestones doctype; all of its behaviour is
 * inherited from OpiOrderActionParameters.
 */
package mellano.oms.opi.order;

public class OpiGetMilestonesParameters extends OpiOrderActionParameters
{
	public static final String atch$OpiGetMilestonesParameters$XMLElementName="parameters";
	public static final String atch$OpiGetMilestonesParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getMilestones";

}

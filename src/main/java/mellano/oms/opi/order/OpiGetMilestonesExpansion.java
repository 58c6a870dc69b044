/*
 * Binds the "expansion" element name to the getMilestones doctype; its behaviour is inherited from
 * OpiOrderActionExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetMilestonesExpansion extends OpiOrderActionExpansion
{
	public static final String atch$OpiGetMilestonesExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetMilestonesExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getMilestones";

}

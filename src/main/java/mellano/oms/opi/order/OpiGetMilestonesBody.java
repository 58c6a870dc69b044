/*
 * Binds the "body" element name to the getMilestones doctype; OpiOrderActionBody supplies all its
 * content handling.
 */
package mellano.oms.opi.order;

public class OpiGetMilestonesBody extends OpiOrderActionBody
{
	public static final String atch$OpiGetMilestonesBody$XMLElementName="body";
	public static final String atch$OpiGetMilestonesBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getMilestones";

}

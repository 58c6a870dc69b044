/*
 * Binds the "body" element name to the getDependencies doctype; OpiMilestoneBody supplies all its
 * content handling.
 */
package mellano.oms.opi.order;

public class OpiGetDependenciesBody extends OpiMilestoneBody
{
	public static final String atch$OpiGetDependenciesBody$XMLElementName="body";
	public static final String atch$OpiGetDependenciesBody$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getDependencies";

}

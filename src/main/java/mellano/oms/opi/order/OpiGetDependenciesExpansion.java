/*
 * Binds the "expansion" element name to the getDependencies doctype; all of its behaviour is
 * inherited from OpiMilestoneExpansion.
 */
package mellano.oms.opi.order;

public class OpiGetDependenciesExpansion extends OpiMilestoneExpansion
{
	public static final String atch$OpiGetDependenciesExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetDependenciesExpansion$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getDependencies";

}

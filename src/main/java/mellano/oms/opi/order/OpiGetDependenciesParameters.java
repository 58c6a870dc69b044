/*
 * Binds the "parameters" element name to the getDependencies doctype; all of its behaviour is
 * inherited from OpiMilestoneParameters.
 */
package mellano.oms.opi.order;

public class OpiGetDependenciesParameters extends OpiMilestoneParameters
{
	public static final String atch$OpiGetDependenciesParameters$XMLElementName="parameters";
	public static final String atch$OpiGetDependenciesParameters$DOCTYPE="mellano.oms.opi.order.OpiOrderService::getDependencies";

}

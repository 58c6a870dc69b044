/*
 * Declares the "expansion" element for the getPropertyDetails operation and reuses the component
 * property expansion it extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetPropertyDetailsDetailsExpansion extends OpiComponentPropertyExpansion 
{
	public static final String atch$OpiGetPropertyDetailsDetailsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetPropertyDetailsDetailsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getPropertyDetails";
}

/*
 * Declares the "parameters" element for the getPropertyDetails operation and reuses the component
 * property parameters it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetPropertyDetailsParameters extends OpiComponentPropertyParameters 
{
	public static final String atch$OpiGetPropertyDetailsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetPropertyDetailsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getPropertyDetails";
}

/*
 * Declares the "body" element for the getPropertyDetails operation and reuses the component
 * property body it extends.
 */
package mellano.oms.opi.pc;

public class OpiGetPropertyDetailsBody extends OpiComponentPropertyBody 
{
	public static final String atch$OpiGetPropertyDetailsBody$XMLElementName = "body";
	public static final String atch$OpiGetPropertyDetailsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getPropertyDetails";
}

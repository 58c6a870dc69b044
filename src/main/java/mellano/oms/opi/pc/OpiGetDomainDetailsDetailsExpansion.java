/*
 * Declares the "expansion" element for the getDomainDetails operation and reuses the domain
 * expansion it extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetDomainDetailsDetailsExpansion extends OpiDomainExpansion 
{
	public static final String atch$OpiGetDomainDetailsDetailsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetDomainDetailsDetailsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDomainDetails";
}

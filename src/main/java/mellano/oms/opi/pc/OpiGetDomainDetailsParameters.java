/*
 * Declares the "parameters" element for getDomainDetails and reuses the domain parameters it
 * extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetDomainDetailsParameters extends OpiDomainParameters 
{
	public static final String atch$OpiGetDomainDetailsParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetDomainDetailsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDomainDetails";
}

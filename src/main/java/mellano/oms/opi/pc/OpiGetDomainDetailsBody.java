/*
 * Declares the "body" element for the getDomainDetails operation and reuses the domain body it
 * extends, tagged with that DOCTYPE.
 */
package mellano.oms.opi.pc;

public class OpiGetDomainDetailsBody extends OpiDomainBody 
{
	public static final String atch$OpiGetDomainDetailsBody$XMLElementName = "body";
	public static final String atch$OpiGetDomainDetailsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getDomainDetails";
}

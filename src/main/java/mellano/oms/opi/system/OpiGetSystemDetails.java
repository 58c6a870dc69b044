/*
 * Parameters element tagged with the DOCTYPE of OpiSystemService::getSystemDetails, adding nothing
 * to OpiSystemParameters.
 */
package mellano.oms.opi.system;

public   class OpiGetSystemDetails extends OpiSystemParameters
{
	public static final String atch$OpiGetSystemDetails$XMLElementName = "parameters";
	public static final String atch$OpiGetSystemDetails$DOCTYPE = "mellano.oms.opi.system.OpiSystemService::getSystemDetails";
}

/*
 * Expansion element tagged for the getSystemDetails operation of OpiSystemService; every inherited
 * member comes from OpiSystemExpansion.
 */
package mellano.oms.opi.system;

public   class OpiGetSystemDetailsExpansion extends OpiSystemExpansion
{
	public static final String atch$OpiGetSystemDetailsExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetSystemDetailsExpansion$DOCTYPE = "mellano.oms.opi.system.OpiSystemService::getSystemDetails";
}

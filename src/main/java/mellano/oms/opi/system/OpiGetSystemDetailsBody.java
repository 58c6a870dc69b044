/*
 * Body element tagged for the getSystemDetails operation of OpiSystemService, inheriting all
 * behaviour from OpiSystemBody.
 */
package mellano.oms.opi.system;

public   class OpiGetSystemDetailsBody extends OpiSystemBody
{
	public static final String atch$OpiGetSystemDetailsBody$XMLElementName = "body";
	public static final String atch$OpiGetSystemDetailsBody$DOCTYPE = "mellano.oms.opi.system.OpiSystemService::getSystemDetails";
}

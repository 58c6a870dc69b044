/*
 * Holds the propertyList element of a getPropertyList expansion as a public field with a plain
 * getter and setter, under the element name "expansion" and that operation's DOCTYPE.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiGetPropertyListExpansion extends OpiExpansion
{
	public static final String atch$OpiGetPropertyListExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetPropertyListExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getPropertyList";
	public static final String atch$propertyList$XMLElementName = "propertyList";
	public OpiPropertyList propertyList;

public OpiPropertyList getpropertyList() {
	return propertyList;
}

public void setpropertyList(OpiPropertyList val) {
	propertyList = val;
}
 
}

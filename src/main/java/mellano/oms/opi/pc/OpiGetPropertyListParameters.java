/*
 * Carries the request parameters of getPropertyList: a single implementedComponentId, mapped to an
 * XML attribute of CDATA type. The property list body reads it during expansion as the template
 * id. Leaving it null makes that body add dynamic properties as well as static ones.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiParameters;

public class OpiGetPropertyListParameters extends OpiParameters
{

	public static final String atch$implementedComponentId$XMLAttributeName = "implementedComponentId";
	public static final String atch$implementedComponentId$XMLAttributeType = "CDATA";
	public static final String atch$OpiGetPropertyListParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetPropertyListParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getPropertyList";
	public String implementedComponentId;

public String getimplementedComponentId() {
	return implementedComponentId;
}

public void setimplementedComponentId(String val) {
	implementedComponentId = val;
}
 
}

/*
 * Holds one offer definition under the element name "expansion". The class only stores and returns
 * that field, and everything else is inherited from OpiExpansion.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiOfferDefinitionExpansion extends OpiExpansion
{
    static public final String atch$offerDefinition$XMLElementName = "offerDefinition";
	public static final String atch$OpiOfferDefinitionExpansion$XMLElementName = "expansion";
	public static final String atch$OpiOfferDefinitionExpansion$DOCTYPE = "@@abstract@@";


	public OpiOfferDefinitionExpansion()
	{
	}
	
	public OpiOfferDefinition offerDefinition;

	public OpiOfferDefinition getofferDefinition()
    {
    	return offerDefinition;
    }

    public void setofferDefinition(OpiOfferDefinition val)
    {
    	offerDefinition = val;
    }
}

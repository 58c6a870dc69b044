/*
 * Holds one offer definition as a message body. getObjectForOfferDefinition takes the OF item from
 * the inherited parameters, which must be OpiCatalogItemParameters.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiBody;

public class OpiOfferDefinitionBody extends OpiBody
{
    static public final String atch$offerDefinition$XMLElementName = "offerDefinition";
	public static final String atch$OpiOfferDefinitionBody$XMLElementName = "body";
	public static final String atch$OpiOfferDefinitionBody$DOCTYPE = "@@abstract@@";


	public OpiOfferDefinitionBody()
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

	public Object getObjectForOfferDefinition(Object obj)
	{
		try
		{
			// A failed cast is caught and reported as message 3009 on the session stack. Invalid
			// parameters give null without any message.
			OpiCatalogItemParameters params = (OpiCatalogItemParameters)getparameters();
			if (!params.isValid())
			{
				return null;
			}
			return params.getItem(CatalogItemTypeTP.OF);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}

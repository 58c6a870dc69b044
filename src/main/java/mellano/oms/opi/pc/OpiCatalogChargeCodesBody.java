/*
 * Response body that holds the chargeCodesDefinitions child and supplies its source objects, which
 * are the catalog items of type CC taken from the request parameters.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiBody;

public class OpiCatalogChargeCodesBody extends OpiBody{
	
	//XML Element Names:
 	public static final String atch$chargeCodesDefinitions$XMLElementName="chargeCodesDefinitions";
 	public static final String atch$OpiCatalogChargeCodesBody$XMLElementName="body";

 	public static final String atch$OpiCatalogChargeCodesBody$DOCTYPE="@@abstract@@";
	public OpiChargeCodesDefinitions getchargeCodesDefinitions() {
		return chargeCodesDefinitions;
	}
	public void setchargeCodesDefinitions(OpiChargeCodesDefinitions val) {	
		this.chargeCodesDefinitions = val;	}

    public OpiChargeCodesDefinitions chargeCodesDefinitions;

	/**
	 * Ignores obj and asks the request's OpiGetCatalogChargeCodesParameters for its CC items. If
	 * the parameters are of another class or the lookup throws, message 3009 is pushed on the
	 * session stack and the shared empty list set is returned.
	 */
	public ListSet getObjectsForChargeCodesDefinitions(Object obj) {
		try{


			OpiGetCatalogChargeCodesParameters param = (OpiGetCatalogChargeCodesParameters)getparameters();
			return param.getItems(CatalogItemTypeTP.CC); 
				
		} catch(Exception e) {  
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET ;
 		}
 	}

}

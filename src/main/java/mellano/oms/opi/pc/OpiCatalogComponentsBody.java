/*
 * Response body that holds the componentsDefinitions child and supplies its source objects, which
 * are the catalog items of type CO taken from the request parameters.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiBody;

public class OpiCatalogComponentsBody extends OpiBody{
	
	//XML Element Names:
 	public static final String atch$componentsDefinitions$XMLElementName="componentsDefinitions";
 	public static final String atch$OpiCatalogComponentsBody$XMLElementName="body";

 	public static final String atch$OpiCatalogComponentsBody$DOCTYPE="@@abstract@@";
	public OpiComponentsDefinitions getcomponentsDefinitions() {
		return componentsDefinitions;
	}
	public void setcomponentsDefinitions(OpiComponentsDefinitions val) {	
		this.componentsDefinitions = val;	}

    public OpiComponentsDefinitions componentsDefinitions;

	/**
	 * Ignores obj and asks the request's OpiGetCatalogComponentsParameters for its CO items. If
	 * the parameters are of another class or the lookup throws, message 3009 is pushed on the
	 * session stack and the shared empty list set is returned.
	 */
	public ListSet getObjectsForComponentsDefinitions(Object obj) {
		try{


			OpiGetCatalogComponentsParameters param = (OpiGetCatalogComponentsParameters)getparameters();
			return param.getItems(CatalogItemTypeTP.CO); 
				
		} catch(Exception e) {  
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET ;
 		}
 	}

}

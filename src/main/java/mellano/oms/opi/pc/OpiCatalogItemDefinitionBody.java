package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Request body holding one catalogItemDefinition; resolves the catalog object named by the typed
 * parameters.
 */
public class OpiCatalogItemDefinitionBody extends mellano.oms.opi.base.OpiBody{

	//element Name constants
	public final static String atch$catalogItemDefinition$XMLElementName = "catalogItemDefinition";


	//class Name constant
	public final static String atch$OpiCatalogItemDefinitionBody$XMLElementName = "body";//CatalogItemDefinitionBody


	//DOCTYPE Constant
	public final static String atch$OpiCatalogItemDefinitionBody$DOCTYPE = "@@abstract@@";


	//the row elements instance members
		public mellano.oms.opi.pc.OpiCatalogItemDefinition catalogItemDefinition;
		//instance getters
		public mellano.oms.opi.pc.OpiCatalogItemDefinition getcatalogItemDefinition(){
			return this.catalogItemDefinition;
	 	}
		//instance setters
		public void setcatalogItemDefinition(mellano.oms.opi.pc.OpiCatalogItemDefinition _data){
			this.catalogItemDefinition =  _data;
	 	}


		/**
	Get the relevant object corresponding to the requested item type.

	If the parameters are not valid, null is returned.
	*/
	public Object getObjectForCatalogItemDefinition(Object obj){
	try {
	    // Parameters of another type fail this cast. Like invalid parameters, they lead to null,
	    // with message 3009 pushed.
	    OpiTypedCatalogItemParameters params = (mellano.oms.opi.pc.OpiTypedCatalogItemParameters)getparameters();
	    if (!params.isValid())
	        return null;

	    // The lookup key is the itemType carried by the parameters themselves.
	    return params.getItem(params.getitemType());
	}
	catch (Exception e){
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
	}

}

package mellano.oms.opi.pc;

/**
 * Expansion holding one catalogItemDefinition. Its element name is "expansion", with the same
 * abstract DOCTYPE marker as the body.
 */
public class OpiCatalogItemDefinitionExpansion extends mellano.oms.opi.base.OpiExpansion{

	//element Name constants
	public final static String atch$catalogItemDefinition$XMLElementName = "catalogItemDefinition";


	//class Name constant
	public final static String atch$OpiCatalogItemDefinitionExpansion$XMLElementName = "expansion";//CatalogItemDefinitionExpansion


	//DOCTYPE Constant
	public final static String atch$OpiCatalogItemDefinitionExpansion$DOCTYPE = "@@abstract@@";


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

}

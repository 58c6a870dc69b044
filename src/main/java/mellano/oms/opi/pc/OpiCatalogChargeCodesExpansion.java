/*
 * Expansion element that carries one chargeCodesDefinitions child through a public field with a
 * plain getter and setter; unlike the matching body class, it has no method that supplies source
 * objects.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiCatalogChargeCodesExpansion extends OpiExpansion{
	
	//XML Element Names:
 	public static final String atch$chargeCodesDefinitions$XMLElementName="chargeCodesDefinitions";
 	public static final String atch$OpiCatalogChargeCodesExpansion$XMLElementName="expansion";

 	public static final String atch$OpiCatalogChargeCodesExpansion$DOCTYPE="@@abstract@@";
	public OpiChargeCodesDefinitions getchargeCodesDefinitions() {
		return chargeCodesDefinitions;
	}
	public void setchargeCodesDefinitions(OpiChargeCodesDefinitions val) {	
		this.chargeCodesDefinitions = val;	}

    public OpiChargeCodesDefinitions chargeCodesDefinitions;


}

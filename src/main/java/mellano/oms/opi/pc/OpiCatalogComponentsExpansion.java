/*
 * Expansion element that carries one componentsDefinitions child through a public field with a
 * plain getter and setter; unlike the matching body class, it has no method that supplies source
 * objects.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiCatalogComponentsExpansion extends OpiExpansion{
	
	//XML Element Names:
 	public static final String atch$componentsDefinitions$XMLElementName="componentsDefinitions";
 	public static final String atch$OpiCatalogComponentsExpansion$XMLElementName="expansion";

 	public static final String atch$OpiCatalogComponentsExpansion$DOCTYPE="@@abstract@@";
	public OpiComponentsDefinitions getcomponentsDefinitions() {
		return componentsDefinitions;
	}
	public void setcomponentsDefinitions(OpiComponentsDefinitions val) {	
		this.componentsDefinitions = val;	}

    public OpiComponentsDefinitions componentsDefinitions;


}

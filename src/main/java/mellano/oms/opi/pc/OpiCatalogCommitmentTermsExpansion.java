/*
 * Expansion element that carries one commitmentTermsDefinitions child in a public field with a
 * plain getter and setter; it holds that reference and adds no logic and no source-object method.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiCatalogCommitmentTermsExpansion extends OpiExpansion{
	
	//XML Element Names:
 	public static final String atch$commitmentTermsDefinitions$XMLElementName="commitmentTermsDefinitions";
 	public static final String atch$OpiCatalogCommitmentTermsExpansion$XMLElementName="expansion";

 	public static final String atch$OpiCatalogCommitmentTermsExpansion$DOCTYPE="@@abstract@@";
	public OpiCommitmentTermsDefinitions getcommitmentTermsDefinitions() {
		return commitmentTermsDefinitions;
	}
	public void setcommitmentTermsDefinitions(OpiCommitmentTermsDefinitions val) {	
		this.commitmentTermsDefinitions = val;	}

    public OpiCommitmentTermsDefinitions commitmentTermsDefinitions;


}

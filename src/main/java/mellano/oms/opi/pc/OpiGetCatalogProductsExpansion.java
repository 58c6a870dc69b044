/*
 * Expansion element type for getCatalogProducts. It adds only its XML element name and doctype
 * constants to OpiCatalogProductsExpansion.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogProductsExpansion extends OpiCatalogProductsExpansion{
    
    public static final String atch$OpiGetCatalogProductsExpansion$XMLElementName="expansion";
    public static final String atch$OpiGetCatalogProductsExpansion$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProducts";    
    
    public OpiGetCatalogProductsExpansion(){
        super();
    }
}

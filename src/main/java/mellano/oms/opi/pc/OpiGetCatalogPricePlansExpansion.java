/*
 * Expansion element type for getCatalogPricePlans. It adds only its XML element name and doctype
 * constants to OpiCatalogPricePlansExpansion, with no other behavior.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogPricePlansExpansion extends OpiCatalogPricePlansExpansion{

    public static final String atch$OpiGetCatalogPricePlansExpansion$XMLElementName="expansion";
    public static final String atch$OpiGetCatalogPricePlansExpansion$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogPricePlans";    
    
    public OpiGetCatalogPricePlansExpansion(){
        super();
    }
}

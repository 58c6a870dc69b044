/*
 * Request body type for getCatalogPricePlans. It adds only its XML element name and doctype
 * constants to OpiCatalogPricePlansBody.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogPricePlansBody extends OpiCatalogPricePlansBody{

    public static final String atch$OpiGetCatalogPricePlansBody$XMLElementName="body";
    public static final String atch$OpiGetCatalogPricePlansBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogPricePlans";
    
    public OpiGetCatalogPricePlansBody(){
        super();
    }
    
    
}

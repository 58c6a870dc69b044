/*
 * Request body type for getCatalogProducts. It adds only its element name and doctype constants to
 * OpiCatalogProductsBody.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogProductsBody extends OpiCatalogProductsBody{
    public static final String atch$OpiGetCatalogProductsBody$XMLElementName="body";
    public static final String atch$OpiGetCatalogProductsBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProducts";
    
    public OpiGetCatalogProductsBody(){
        super();
    }
}

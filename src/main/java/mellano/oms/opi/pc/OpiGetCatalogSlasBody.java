/*
 * Request body type for getCatalogSLAs. It adds only its element name and doctype constants to
 * OpiCatalogSlasBody.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogSlasBody extends OpiCatalogSlasBody{

    public static final String atch$OpiGetCatalogSlasBody$XMLElementName = "body";
    public static final String atch$OpiGetCatalogSlasBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogSLAs";

    public OpiGetCatalogSlasBody(){
        super();
    }
    
    
}

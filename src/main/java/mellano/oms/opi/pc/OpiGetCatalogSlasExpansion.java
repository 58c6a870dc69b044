/*
 * Expansion element type for getCatalogSLAs. It adds only its XML element name and doctype
 * constants to OpiCatalogSlasExpansion.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogSlasExpansion extends OpiCatalogSlasExpansion{

    public static final String atch$OpiGetCatalogSlasExpansion$XMLElementName = "expansion";
    public static final String atch$OpiGetCatalogSlasExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogSLAs";

    public OpiGetCatalogSlasExpansion(){
        super();
    }
}

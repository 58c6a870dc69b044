/*
 * Expansion element type for getCatalogProcesses. It adds only its XML element name and doctype
 * constants to OpiCatalogProcessesExpansion, with no other behavior.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogProcessesExpansion extends OpiCatalogProcessesExpansion{

    public static final String atch$OpiGetCatalogProcessesExpansion$XMLElementName="expansion";
    public static final String atch$OpiGetCatalogProcessesExpansion$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProcesses";    
    
    public OpiGetCatalogProcessesExpansion(){
        super();
    }
}

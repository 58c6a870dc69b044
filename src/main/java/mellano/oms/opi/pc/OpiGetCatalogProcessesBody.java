/*
 * Request body type for getCatalogProcesses. It adds only its element name and doctype constants
 * to OpiCatalogProcessesBody.
 */
package mellano.oms.opi.pc;

public class OpiGetCatalogProcessesBody extends OpiCatalogProcessesBody{

    public static final String atch$OpiGetCatalogProcessesBody$XMLElementName="body";
    public static final String atch$OpiGetCatalogProcessesBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProcesses";
    
    public OpiGetCatalogProcessesBody(){
        super();
    }
    
    
}

/*
 * Body element type for getComponentProperties. It adds only element name and doctype constants to
 * OpiComponentDefinitionBody.
 */
package mellano.oms.opi.pc;

public class OpiGetComponentPropertiesBody extends OpiComponentDefinitionBody{
    public static final String atch$OpiGetComponentPropertiesBody$XMLElementName="body";
    public static final String atch$OpiGetComponentPropertiesBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getComponentProperties";
    
}

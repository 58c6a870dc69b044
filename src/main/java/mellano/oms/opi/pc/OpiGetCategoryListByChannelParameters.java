/*
 * Parameters element type for getCategoryListByChannel. It adds only element name and doctype
 * constants to OpiCategoryParameters.
 */
package mellano.oms.opi.pc;

public class OpiGetCategoryListByChannelParameters extends OpiCategoryParameters{
    public static final String atch$OpiGetCategoryListByChannelParameters$XMLElementName="parameters";
    public static final String atch$OpiGetCategoryListByChannelParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategoryListByChannel";
}

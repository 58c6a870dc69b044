/*
 * Parameters element type for getCategoryHierarchyByChannel. It adds only element name and doctype
 * constants to OpiCategoryParameters.
 */
package mellano.oms.opi.pc;

public class OpiGetCategoryHierarchyByChannelParameters extends OpiCategoryParameters{
    public static final String atch$OpiGetCategoryHierarchyByChannelParameters$XMLElementName="parameters";
    public static final String atch$OpiGetCategoryHierarchyByChannelParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategoryHierarchyByChannel";
}

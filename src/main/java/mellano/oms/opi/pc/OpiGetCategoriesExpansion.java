/*
 * Expansion element type for getCategories. It adds only element name and doctype constants to its
 * superclass.
 */
package mellano.oms.opi.pc;

public class OpiGetCategoriesExpansion extends OpiCatalogItemDefinitionExpansion{
public static final String atch$OpiGetCategoriesExpansion$XMLElementName="expansion";
public static final String atch$OpiGetCategoriesExpansion$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategories";

}

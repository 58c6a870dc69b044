/*
 * Body element type for getCategories. It adds only element name and doctype constants to its
 * superclass.
 */
package mellano.oms.opi.pc;

public class OpiGetCategoriesBody extends OpiCatalogItemDefinitionBody{
public static final String atch$OpiGetCategoriesBody$XMLElementName="body";
public static final String atch$OpiGetCategoriesBody$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategories";
}

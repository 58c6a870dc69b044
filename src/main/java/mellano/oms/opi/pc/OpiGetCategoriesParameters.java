/*
 * Parameters element type for getCategories. It adds only element name and doctype constants to
 * its superclass.
 */
package mellano.oms.opi.pc;

public class OpiGetCategoriesParameters extends OpiTypedCatalogItemParameters{
public static final String atch$OpiGetCategoriesParameters$XMLElementName="parameters";
public static final String atch$OpiGetCategoriesParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategories";

}

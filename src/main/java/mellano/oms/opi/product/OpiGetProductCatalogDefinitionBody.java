/*
 * Declares the body element of the getProductCatalogDefinition call; all behaviour comes from
 * OpiProductByOaOrDateBody, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductCatalogDefinitionBody for getProductCatalogDefinition method.
 */
public class OpiGetProductCatalogDefinitionBody extends OpiProductByOaOrDateBody {

  public static final String atch$OpiGetProductCatalogDefinitionBody$XMLElementName = "body";
  
  public static final String atch$OpiGetProductCatalogDefinitionBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductCatalogDefinition";

}

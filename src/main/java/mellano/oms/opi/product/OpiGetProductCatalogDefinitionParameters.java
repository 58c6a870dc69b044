/*
 * Declares the parameters element of the getProductCatalogDefinition call; all behaviour comes
 * from OpiProductByOaOrDateParameters, and the two constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductCatalogDefinitionParameters for getProductCatalogDefinition method.
 */
public class OpiGetProductCatalogDefinitionParameters extends OpiProductByOaOrDateParameters {

  public static final String atch$OpiGetProductCatalogDefinitionParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetProductCatalogDefinitionParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductCatalogDefinition";

}

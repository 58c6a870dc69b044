/*
 * Declares the expansion element of the getProductCatalogDefinition call; all behaviour comes from
 * OpiProductExpansion, and the two constants give only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductCatalogDefinitionExpansion for getProductCatalogDefinition method.
 */
public class OpiGetProductCatalogDefinitionExpansion extends OpiProductExpansion {

  public static final String atch$OpiGetProductCatalogDefinitionExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetProductCatalogDefinitionExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductCatalogDefinition";

}

/*
 * Declares the expansion element of the getProductsByParameters call; all behaviour comes from
 * OpiProductsExpansion, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductsByParametersExpansion for getProductsByParameters method.
 */
public class OpiGetProductsByParametersExpansion extends OpiProductsExpansion {

  public static final String atch$OpiGetProductsByParametersExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetProductsByParametersExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductsByParameters";

}

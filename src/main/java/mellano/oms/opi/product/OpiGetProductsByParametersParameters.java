/*
 * Declares the parameters element of the getProductsByParameters call; all behaviour comes from
 * OpiProductsFilterParameters, and the constants give only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductsByParametersParameters for getProductsByParameters method.
 */
public class OpiGetProductsByParametersParameters extends OpiProductsFilterParameters {

  public static final String atch$OpiGetProductsByParametersParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetProductsByParametersParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductsByParameters";

}

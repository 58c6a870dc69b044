/*
 * Declares the body element of the getProductsByParameters call, inheriting everything from
 * OpiProductsBody and adding only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductsByParametersBody for getProductsByParameters method.
 */
public class OpiGetProductsByParametersBody extends OpiProductsBody {

  public static final String atch$OpiGetProductsByParametersBody$XMLElementName = "body";
  
  public static final String atch$OpiGetProductsByParametersBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductsByParameters";

}

/*
 * Declares the parameters element of the getProductBusinessItems call; all behaviour is inherited
 * from OpiProductByOaOrDateParameters, and the constants give only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductBusinessItemsParameters for getProductBusinessItems method.
 */
public class OpiGetProductBusinessItemsParameters extends OpiProductByOaOrDateParameters {

  public static final String atch$OpiGetProductBusinessItemsParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetProductBusinessItemsParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductBusinessItems";

}

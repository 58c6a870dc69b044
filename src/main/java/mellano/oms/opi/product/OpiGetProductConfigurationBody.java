/*
 * Declares the body element of the getProductConfiguration call; all behaviour comes from
 * OpiProductByOaOrDateBody, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductConfigurationBody for getProductConfiguration method.
 */
public class OpiGetProductConfigurationBody extends OpiProductByOaOrDateBody {

  public static final String atch$OpiGetProductConfigurationBody$XMLElementName = "body";
  
  public static final String atch$OpiGetProductConfigurationBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductConfiguration";

}

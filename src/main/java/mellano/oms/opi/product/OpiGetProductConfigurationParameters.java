/*
 * Declares the parameters element of the getProductConfiguration call; all behaviour comes from
 * OpiProductByOaOrDateParameters, and the constants give only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductConfigurationParameters for getProductConfiguration method.
 */
public class OpiGetProductConfigurationParameters extends OpiProductByOaOrDateParameters {

  public static final String atch$OpiGetProductConfigurationParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetProductConfigurationParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductConfiguration";

}

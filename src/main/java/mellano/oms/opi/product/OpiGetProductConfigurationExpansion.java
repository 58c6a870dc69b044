/*
 * Declares the expansion element of the getProductConfiguration call; all behaviour comes from
 * OpiProductExpansion, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductConfigurationExpansion for getProductConfiguration method.
 */
public class OpiGetProductConfigurationExpansion extends OpiProductExpansion {

  public static final String atch$OpiGetProductConfigurationExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetProductConfigurationExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductConfiguration";

}

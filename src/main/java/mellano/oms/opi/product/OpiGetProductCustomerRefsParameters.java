/*
 * Declares the parameters element of the getProductCustomerRefs call; all behaviour comes from
 * OpiProductByOaOrDateParameters, and the constants give only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductCustomerRefsParameters for getProductCustomerRefs method.
 */
public class OpiGetProductCustomerRefsParameters extends OpiProductByOaOrDateParameters {

  public static final String atch$OpiGetProductCustomerRefsParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetProductCustomerRefsParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductCustomerRefs";

}

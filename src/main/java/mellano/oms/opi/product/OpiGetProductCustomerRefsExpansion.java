/*
 * Declares the expansion element of the getProductCustomerRefs call; all behaviour comes from
 * OpiProductExpansion, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductCustomerRefsExpansion for getProductCustomerRefs method.
 */
public class OpiGetProductCustomerRefsExpansion extends OpiProductExpansion {

  public static final String atch$OpiGetProductCustomerRefsExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetProductCustomerRefsExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductCustomerRefs";

}

/*
 * Declares the body element of the getProductCustomerRefs call, inheriting everything from
 * OpiProductByOaOrDateBody and adding only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductCustomerRefsBody for getProductCustomerRefs method.
 */
public class OpiGetProductCustomerRefsBody extends OpiProductByOaOrDateBody {

  public static final String atch$OpiGetProductCustomerRefsBody$XMLElementName = "body";
  
  public static final String atch$OpiGetProductCustomerRefsBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductCustomerRefs";

}

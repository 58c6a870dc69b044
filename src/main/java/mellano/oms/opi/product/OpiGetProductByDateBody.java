/*
 * Declares the body element of the getProductByDate call, inheriting everything from
 * OpiProductByDateBody and adding only the element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductByDateBody for getProductByDate method.
 */
public class OpiGetProductByDateBody extends OpiProductByDateBody {

  public static final String atch$OpiGetProductByDateBody$XMLElementName = "body";
  
  public static final String atch$OpiGetProductByDateBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductByDate";

}

/*
 * Declares the parameters element of the getProductByDate call, inheriting everything from
 * OpiItemByDateParameters and adding only the element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductByDateParameters for getProductByDate method.
 */
public class OpiGetProductByDateParameters extends OpiItemByDateParameters {

  public static final String atch$OpiGetProductByDateParameters$XMLElementName = "parameters";
  
  public static final String atch$OpiGetProductByDateParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductByDate";

}

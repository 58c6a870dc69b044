/*
 * Declares the expansion element of the getProductByDate call, inheriting everything from
 * OpiProductExpansion and adding only the element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductByDateExpansion for getProductByDate method.
 */
public class OpiGetProductByDateExpansion extends OpiProductExpansion
{
  public static final String atch$OpiGetProductByDateExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetProductByDateExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductByDate";
}

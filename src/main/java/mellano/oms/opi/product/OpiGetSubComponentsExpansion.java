/*
 * Declares the expansion element of the getSubComponents call, inheriting everything from
 * OpiComponentExpansion and adding only its element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetSubComponentsExpansion for getSubComponents method.
 */
public class OpiGetSubComponentsExpansion extends OpiComponentExpansion {

  public static final String atch$OpiGetSubComponentsExpansion$XMLElementName = "expansion";
  
  public static final String atch$OpiGetSubComponentsExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getSubComponents";

}

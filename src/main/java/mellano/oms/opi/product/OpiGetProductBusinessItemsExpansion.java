/*
 * Declares the expansion element of the getProductBusinessItems call; every behaviour comes from
 * OpiProductExpansion, and the constants give only the element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductBusinessItemsExpansion for getProductBusinessItems method.
 */
public class OpiGetProductBusinessItemsExpansion extends OpiProductExpansion {

  public static final String atch$OpiGetProductBusinessItemsExpansion$XMLElementName = "expansion";

  public static final String atch$OpiGetProductBusinessItemsExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductBusinessItems";

}

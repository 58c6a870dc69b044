/*
 * Maps the product expansion to element expansion of OpiProductService getContainingProduct.
 */
package mellano.oms.opi.product;

public class OpiGetContainingProductExpansion extends OpiProductExpansion {
	public static final String atch$OpiGetContainingProductExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetContainingProductExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getContainingProduct";

}

/*
 * Maps the item-by-date parameters to element parameters of OpiProductService
 * getContainingProduct.
 */
package mellano.oms.opi.product;

public class OpiGetContainingProductParameters extends OpiItemByDateParameters {
	public static final String atch$OpiGetContainingProductParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetContainingProductParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getContainingProduct";

}

/*
 * Maps the containing-product body to element body of OpiProductService getContainingProduct.
 */
package mellano.oms.opi.product;

public class OpiGetContainingProductBody extends OpiContainingProductBody {
	public static final String atch$OpiGetContainingProductBody$XMLElementName = "body";
	public static final String atch$OpiGetContainingProductBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getContainingProduct";

}

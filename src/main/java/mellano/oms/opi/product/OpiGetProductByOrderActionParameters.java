/*
 * Declares the parameters element of the getProductByOrderAction call; all behaviour comes from
 * OpiProductByOaParameters, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductByOrderActionParameters for getProductByOrderAction method.
 */
public class OpiGetProductByOrderActionParameters extends OpiProductByOaParameters {

	public static final String atch$OpiGetProductByOrderActionParameters$XMLElementName = "parameters";
	
	public static final String atch$OpiGetProductByOrderActionParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductByOrderAction";

}

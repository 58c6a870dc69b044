/*
 * Declares the expansion element of the getProductByOrderAction call; all behaviour comes from
 * OpiProductExpansion, and the constants give only element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductByOrderActionExpansion for getProductByOrderAction method.
 */
public class OpiGetProductByOrderActionExpansion extends OpiProductExpansion {

	public static final String atch$OpiGetProductByOrderActionExpansion$XMLElementName = "expansion";
	
	public static final String atch$OpiGetProductByOrderActionExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductByOrderAction";

}

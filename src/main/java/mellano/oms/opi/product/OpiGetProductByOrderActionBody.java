/*
 * Declares the body element of the getProductByOrderAction call, inheriting everything from
 * OpiProductByOaBody and adding only the element name and doctype.
 */
package mellano.oms.opi.product;

/**
 * OpiGetProductByOrderActionBody for getProductByOrderAction method.
 */
public class OpiGetProductByOrderActionBody extends OpiProductByOaBody {

	public static final String atch$OpiGetProductByOrderActionBody$XMLElementName = "body";
	  
	public static final String atch$OpiGetProductByOrderActionBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getProductByOrderAction";

	
}

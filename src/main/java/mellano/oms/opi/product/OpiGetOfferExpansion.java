/*
 * Names the product expansion as element expansion of OpiProductService getOffer.
 */
package mellano.oms.opi.product;

public class OpiGetOfferExpansion extends OpiProductExpansion {
	public static final String atch$OpiGetOfferExpansion$XMLElementName = "expansion";
	public static final String atch$OpiGetOfferExpansion$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getOffer";

}

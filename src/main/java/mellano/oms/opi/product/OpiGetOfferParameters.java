/*
 * Names the offering-or-date parameters as element parameters of OpiProductService getOffer.
 */
package mellano.oms.opi.product;

public class OpiGetOfferParameters extends OpiProductByOaOrDateParameters {
	public static final String atch$OpiGetOfferParameters$XMLElementName = "parameters";
	public static final String atch$OpiGetOfferParameters$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getOffer";

}

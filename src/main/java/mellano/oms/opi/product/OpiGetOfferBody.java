/*
 * Names the offering-or-date body as element body of OpiProductService getOffer.
 */
package mellano.oms.opi.product;

public class OpiGetOfferBody extends OpiProductByOaOrDateBody {
	public static final String atch$OpiGetOfferBody$XMLElementName = "body";
	public static final String atch$OpiGetOfferBody$DOCTYPE = "mellano.oms.opi.product.OpiProductService::getOffer";

}

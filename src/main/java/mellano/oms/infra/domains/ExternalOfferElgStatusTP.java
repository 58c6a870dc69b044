/*
 * Defines a domain of ExternalOfferElgStatus encoded strings, with the shared instance def and
 * four status constants. Each constant is fetched by its three-letter code when the class
 * initializes, once def exists.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ExternalOfferElgStatusTP extends OmsDomain {
	public static final ExternalOfferElgStatusTP def = new ExternalOfferElgStatusTP();
	/**
	 * Each field name equals its code string, so SUC is found with "SUC". The lookups need def to
	 * be declared above them, because static fields initialize in order; otherwise findByCode
	 * would be called on null.
	 */
	public static final ExternalOfferElgStatusTP.ExternalOfferElgStatus SUC = (ExternalOfferElgStatusTP.ExternalOfferElgStatus) def
			.findByCode("SUC");
	public static final ExternalOfferElgStatusTP.ExternalOfferElgStatus WAR = (ExternalOfferElgStatusTP.ExternalOfferElgStatus) def
			.findByCode("WAR");
	public static final ExternalOfferElgStatusTP.ExternalOfferElgStatus BLK = (ExternalOfferElgStatusTP.ExternalOfferElgStatus) def
			.findByCode("BLK");
	public static final ExternalOfferElgStatusTP.ExternalOfferElgStatus BLU = (ExternalOfferElgStatusTP.ExternalOfferElgStatus) def
			.findByCode("BLU");

	/**
	 * Supplies the nested value class to the OmsDomain base.
	 */
	protected Class getValueClass() {
		return ExternalOfferElgStatusTP.ExternalOfferElgStatus.class;
	}

	public static class ExternalOfferElgStatus extends EncodedStringType.EncodedString {
	}
}

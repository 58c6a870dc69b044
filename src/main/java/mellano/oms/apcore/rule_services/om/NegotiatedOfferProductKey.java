package mellano.oms.apcore.rule_services.om;

/**
 * keep the product key within Offer
 */
public class NegotiatedOfferProductKey {
	/**
	 * Holds only the two ids and keeps Object equality, so two keys with the same ids are
	 * different map keys.
	 */
	private String offerTemporaryID; // offer temporary id.
	private String productTemporaryID; // product temporary id.

	public String getOfferTemporaryID() {
		return offerTemporaryID;
	}

	public void setOfferTemporaryID(String val) {
		offerTemporaryID = val;
	}	
	
	public String getProductTemporaryID() {
		return productTemporaryID;
	}

	public void setProductTemporaryID(String val) {
		productTemporaryID = val;
	}
	 
}

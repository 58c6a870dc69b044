package mellano.oms.ocs;

import mellano.oms.apbiz.ApOffer;

/**
 * Represents information about whether a specific offer can be withdrawn/cancelled followed with enriching information
 */
/*@ node { "labels" : ["x-apbiz"]} */
public class WithdrawCancelOfferInfo extends WithdrawCancelInfo {
	
	private ApOffer offer;
	
	/**
	 * Constructs an info object for an offer
	 */
	/*@ constructor { "labels" : ["x-apbiz"]} */
	public WithdrawCancelOfferInfo(ApOffer offer, boolean isAllowed, String orderID) {
		// The base constructor takes only the flag, so the order ID is set here. Neither offer nor
		// orderID is checked for null.
		super(isAllowed);
		this.offer = offer;
		setOrderID(orderID);
	}
	
	/**
	 * Returns the offer for which this info represents
	 * 
	 * @return the offer
	 */
	/*@ property { "labels" : ["x-apbiz"]} */
	public ApOffer getOffer() {
		return offer;
	}
	
	/**
	 * Sets the offer on which this info object holds data
	 * 
	 * @param offer the offer to set
	 * @return this object (fluent interface)
	 */
	/*@ property { "labels" : ["internal"] } */
	public WithdrawCancelOfferInfo setOffer(ApOffer offer) {
		// The order ID is not updated to match the new offer.
		this.offer = offer;
		return this;
	}
	
}

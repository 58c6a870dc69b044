/*
 * Extends the shared QCustomerOfferInfo with setters for its id, instance and nested lists; arrays
 * are stored by reference, so later edits to them show through.
 */
package mellano.oms.simulator;

public class QCustomerOfferInfo extends mellano.bl3g.datatypes.QCustomerOfferInfo {
	
	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
	
	public void setOfferInsance(int offerInstance) {
		this.offerInstance = offerInstance;
	}
	
	public void setQCetList(mellano.bl3g.datatypes.QCETInfo[] qCetList) {
		this.qCetList = qCetList;
	}
	
	public void setQExternalRecordList(mellano.bl3g.datatypes.QExternalRecordInfo[] qExternalRecordsList) {
		this.qExternalRecordsList = qExternalRecordsList;
	}

}

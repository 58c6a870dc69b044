/*
 * Extends the shared QPCustomerOfferInfo with setters for its id, instance and nested lists;
 * setQPCetList writes the inherited qPCETInfo field, and arrays are stored without copying.
 */
package mellano.oms.simulator;

public class QPCustomerOfferInfo extends mellano.bl3g.datatypes.QPCustomerOfferInfo{
	
	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
	
	public void setOfferInsance(int offerInstance) {
		this.offerInstance = offerInstance;
	}
	
	public void setQPCetList(mellano.bl3g.datatypes.QPCETInfo[] qpCetList) {
		this.qPCETInfo = qpCetList;
	}
	
	public void setQPExternalRecordList(mellano.bl3g.datatypes.QPExternalRecordInfo[] qpExternalRecordsList) {
		this.qPExternalRecordsList = qpExternalRecordsList;
	}

}

// Stand-in for the billing system's client library (outside code, not available): the QPCustomerOfferInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPCustomerOfferInfo extends DataInfo {
    protected long offerId;

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
        assigned("offerId");
    }

    protected int offerInstance;

    public int getOfferInstance() {
        return offerInstance;
    }

    public void setOfferInstance(int offerInstance) {
        this.offerInstance = offerInstance;
        assigned("offerInstance");
    }

    protected QPCETInfo[] qPCETInfo;

    public QPCETInfo[] getQPCETInfo() {
        return qPCETInfo;
    }

    public void setQPCETInfo(QPCETInfo[] qPCETInfo) {
        this.qPCETInfo = qPCETInfo;
        assigned("qPCETInfo");
    }

    protected QPExternalRecordInfo[] qPExternalRecordsList;

    public QPExternalRecordInfo[] getQPExternalRecordsList() {
        return qPExternalRecordsList;
    }

    public void setQPExternalRecordsList(QPExternalRecordInfo[] qPExternalRecordsList) {
        this.qPExternalRecordsList = qPExternalRecordsList;
        assigned("qPExternalRecordsList");
    }
}

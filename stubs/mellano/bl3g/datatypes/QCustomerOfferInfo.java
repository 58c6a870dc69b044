// Stand-in for the billing system's client library (outside code, not available): the QCustomerOfferInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QCustomerOfferInfo extends DataInfo {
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

    protected QCETInfo[] qCetList;

    public QCETInfo[] getQCetList() {
        return qCetList;
    }

    public void setQCetList(QCETInfo[] qCetList) {
        this.qCetList = qCetList;
        assigned("qCetList");
    }

    protected QExternalRecordInfo[] qExternalRecordsList;

    public QExternalRecordInfo[] getQExternalRecordsList() {
        return qExternalRecordsList;
    }

    public void setQExternalRecordsList(QExternalRecordInfo[] qExternalRecordsList) {
        this.qExternalRecordsList = qExternalRecordsList;
        assigned("qExternalRecordsList");
    }
}

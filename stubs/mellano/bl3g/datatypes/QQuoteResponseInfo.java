// Stand-in for the billing system's client library (outside code, not available): the QQuoteResponseInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QQuoteResponseInfo extends DataInfo {
    protected QEventInfo qEvent;

    public QEventInfo getQEvent() {
        return qEvent;
    }

    public void setQEvent(QEventInfo qEvent) {
        this.qEvent = qEvent;
        assigned("qEvent");
    }

    protected QCustomerOfferInfo[] qCustomerOffersList;

    public QCustomerOfferInfo[] getQCustomerOffersList() {
        return qCustomerOffersList;
    }

    public void setQCustomerOffersList(QCustomerOfferInfo[] qCustomerOffersList) {
        this.qCustomerOffersList = qCustomerOffersList;
        assigned("qCustomerOffersList");
    }
}

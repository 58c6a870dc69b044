// Stand-in for the billing system's client library (outside code, not available): the QPQuoteResponseInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class QPQuoteResponseInfo extends DataInfo {
    protected QPEventInfo qPEvent;

    public QPEventInfo getQPEvent() {
        return qPEvent;
    }

    public void setQPEvent(QPEventInfo qPEvent) {
        this.qPEvent = qPEvent;
        assigned("qPEvent");
    }

    protected QPUndiscountedPlanInfo[] qpundiscountedPlanInfo;

    public QPUndiscountedPlanInfo[] getQpundiscountedPlanInfo() {
        return qpundiscountedPlanInfo;
    }

    public void setQpundiscountedPlanInfo(QPUndiscountedPlanInfo[] qpundiscountedPlanInfo) {
        this.qpundiscountedPlanInfo = qpundiscountedPlanInfo;
        assigned("qpundiscountedPlanInfo");
    }

    protected QPCustomerOfferInfo[] qpCustomerOffersList;

    public QPCustomerOfferInfo[] getQpCustomerOffersList() {
        return qpCustomerOffersList;
    }

    public void setQpCustomerOffersList(QPCustomerOfferInfo[] qpCustomerOffersList) {
        this.qpCustomerOffersList = qpCustomerOffersList;
        assigned("qpCustomerOffersList");
    }
}

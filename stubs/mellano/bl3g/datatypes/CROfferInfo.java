// Stand-in for the billing system's client library (outside code, not available): the CROfferInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class CROfferInfo extends DataInfo {
    protected long payChannelId;

    public long getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(long payChannelId) {
        this.payChannelId = payChannelId;
        assigned("payChannelId");
    }

    protected ComplexAttributeInfo[] offerActivityList;

    public ComplexAttributeInfo[] getOfferActivityList() {
        return offerActivityList;
    }

    public void setOfferActivityList(ComplexAttributeInfo[] offerActivityList) {
        this.offerActivityList = offerActivityList;
        assigned("offerActivityList");
    }

    protected ComplexAttributeInfo[] offerCustomerParameterList;

    public ComplexAttributeInfo[] getOfferCustomerParameterList() {
        return offerCustomerParameterList;
    }

    public void setOfferCustomerParameterList(ComplexAttributeInfo[] offerCustomerParameterList) {
        this.offerCustomerParameterList = offerCustomerParameterList;
        assigned("offerCustomerParameterList");
    }
}

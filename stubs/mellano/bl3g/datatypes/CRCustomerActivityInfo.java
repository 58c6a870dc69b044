// Stand-in for the billing system's client library (outside code, not available): the CRCustomerActivityInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class CRCustomerActivityInfo extends DataInfo {
    protected long payChannel;

    public long getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(long payChannel) {
        this.payChannel = payChannel;
        assigned("payChannel");
    }

    protected String activityReasonCode;

    public String getActivityReasonCode() {
        return activityReasonCode;
    }

    public void setActivityReasonCode(String activityReasonCode) {
        this.activityReasonCode = activityReasonCode;
        assigned("activityReasonCode");
    }
}

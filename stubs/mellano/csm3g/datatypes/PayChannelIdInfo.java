// Stand-in for the customer management system's client library (outside code, not available): the PayChannelIdInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class PayChannelIdInfo extends DataInfo {
    protected int payChannelId;

    public int getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
        assigned("payChannelId");
    }
}

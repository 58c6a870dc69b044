// Stand-in for the customer management system's client library (outside code, not available): the ChargeDistributionDetailsInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class ChargeDistributionDetailsInfo extends DataInfo {
    protected int targetPayChannelId;

    public int getTargetPayChannelId() {
        return targetPayChannelId;
    }

    public void setTargetPayChannelId(int targetPayChannelId) {
        this.targetPayChannelId = targetPayChannelId;
        assigned("targetPayChannelId");
    }
}

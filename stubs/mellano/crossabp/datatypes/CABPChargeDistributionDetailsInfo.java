// Stand-in for the billing system's client library (outside code, not available): the CABPChargeDistributionDetailsInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class CABPChargeDistributionDetailsInfo extends DataInfo {
    protected String chargeSplitType;

    public String getChargeSplitType() {
        return chargeSplitType;
    }

    public void setChargeSplitType(String chargeSplitType) {
        this.chargeSplitType = chargeSplitType;
        assigned("chargeSplitType");
    }

    protected int offerInstanceId;

    public int getOfferInstanceId() {
        return offerInstanceId;
    }

    public void setOfferInstanceId(int offerInstanceId) {
        this.offerInstanceId = offerInstanceId;
        assigned("offerInstanceId");
    }

    protected CABPPayChannelDetailsInfo targetPayChannelDetailsInfo;

    public CABPPayChannelDetailsInfo getTargetPayChannelDetailsInfo() {
        return targetPayChannelDetailsInfo;
    }

    public void setTargetPayChannelDetailsInfo(CABPPayChannelDetailsInfo targetPayChannelDetailsInfo) {
        this.targetPayChannelDetailsInfo = targetPayChannelDetailsInfo;
        assigned("targetPayChannelDetailsInfo");
    }
}

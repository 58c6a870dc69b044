// Stand-in for the billing system's client library (outside code, not available): the CABPEventDistributionDetailsInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

/**
 * Each setter stores its value as given, then records the field's name through the inherited
 * assigned call.
 */
public class CABPEventDistributionDetailsInfo extends DataInfo {
    protected int offerInstanceId;

    public int getOfferInstanceId() {
        return offerInstanceId;
    }

    public void setOfferInstanceId(int offerInstanceId) {
        this.offerInstanceId = offerInstanceId;
        assigned("offerInstanceId");
    }

    protected String eventGroupItem;

    public String getEventGroupItem() {
        return eventGroupItem;
    }

    public void setEventGroupItem(String eventGroupItem) {
        this.eventGroupItem = eventGroupItem;
        assigned("eventGroupItem");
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

// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesChangeSubscriberDistributionInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * Each setter stores the reference it is given, with no copy and no null check, and passes
 * assigned() the matching field name. Each getter hands back that same object, or null if it was
 * never set. The class declares no checkData of its own.
 */
public class SubscriberServicesChangeSubscriberDistributionInputInfo extends DataInfo {
    protected PayChannelIdInfo defaultOCPayChannelIdInfo;

    public PayChannelIdInfo getDefaultOCPayChannelIdInfo() {
        return defaultOCPayChannelIdInfo;
    }

    public void setDefaultOCPayChannelIdInfo(PayChannelIdInfo defaultOCPayChannelIdInfo) {
        this.defaultOCPayChannelIdInfo = defaultOCPayChannelIdInfo;
        assigned("defaultOCPayChannelIdInfo");
    }

    protected PayChannelIdInfo defaultRCPayChannelIdInfo;

    public PayChannelIdInfo getDefaultRCPayChannelIdInfo() {
        return defaultRCPayChannelIdInfo;
    }

    public void setDefaultRCPayChannelIdInfo(PayChannelIdInfo defaultRCPayChannelIdInfo) {
        this.defaultRCPayChannelIdInfo = defaultRCPayChannelIdInfo;
        assigned("defaultRCPayChannelIdInfo");
    }

    protected PayChannelIdInfo primaryEventPayChannelIdInfo;

    public PayChannelIdInfo getPrimaryEventPayChannelIdInfo() {
        return primaryEventPayChannelIdInfo;
    }

    public void setPrimaryEventPayChannelIdInfo(PayChannelIdInfo primaryEventPayChannelIdInfo) {
        this.primaryEventPayChannelIdInfo = primaryEventPayChannelIdInfo;
        assigned("primaryEventPayChannelIdInfo");
    }

    protected ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo;

    public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfo() {
        return chargeDistributionDetailsInfo;
    }

    public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo) {
        this.chargeDistributionDetailsInfo = chargeDistributionDetailsInfo;
        assigned("chargeDistributionDetailsInfo");
    }

    protected EventDistributionDetailsInfo[] eventDistributionDetailsInfo;

    public EventDistributionDetailsInfo[] getEventDistributionDetailsInfo() {
        return eventDistributionDetailsInfo;
    }

    public void setEventDistributionDetailsInfo(EventDistributionDetailsInfo[] eventDistributionDetailsInfo) {
        this.eventDistributionDetailsInfo = eventDistributionDetailsInfo;
        assigned("eventDistributionDetailsInfo");
    }
}

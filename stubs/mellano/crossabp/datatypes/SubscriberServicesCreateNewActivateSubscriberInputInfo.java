// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesCreateNewActivateSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * Holds three pay channel ids, one price plan and six arrays, among them an AddressInfo array.
 * Each setter keeps the reference it is given, with no copy and no null check, and then passes
 * assigned() the exact field name. Each getter returns that same object, or null before its setter
 * runs. The class declares no checkData of its own, unlike the HLFServices input types in this
 * package, whose checkData bodies are empty.
 */
public class SubscriberServicesCreateNewActivateSubscriberInputInfo extends DataInfo {
    protected PayChannelIdInfo defaultOCPayChannelInfo;

    public PayChannelIdInfo getDefaultOCPayChannelInfo() {
        return defaultOCPayChannelInfo;
    }

    public void setDefaultOCPayChannelInfo(PayChannelIdInfo defaultOCPayChannelInfo) {
        this.defaultOCPayChannelInfo = defaultOCPayChannelInfo;
        assigned("defaultOCPayChannelInfo");
    }

    protected PayChannelIdInfo defaultRCPayChannelInfo;

    public PayChannelIdInfo getDefaultRCPayChannelInfo() {
        return defaultRCPayChannelInfo;
    }

    public void setDefaultRCPayChannelInfo(PayChannelIdInfo defaultRCPayChannelInfo) {
        this.defaultRCPayChannelInfo = defaultRCPayChannelInfo;
        assigned("defaultRCPayChannelInfo");
    }

    protected PayChannelIdInfo primaryEventDistribution;

    public PayChannelIdInfo getPrimaryEventDistribution() {
        return primaryEventDistribution;
    }

    public void setPrimaryEventDistribution(PayChannelIdInfo primaryEventDistribution) {
        this.primaryEventDistribution = primaryEventDistribution;
        assigned("primaryEventDistribution");
    }

    protected SrvAgrInfo pricePlan;

    public SrvAgrInfo getPricePlan() {
        return pricePlan;
    }

    public void setPricePlan(SrvAgrInfo pricePlan) {
        this.pricePlan = pricePlan;
        assigned("pricePlan");
    }

    protected SrvAgrInfo[] additionaloffers;

    public SrvAgrInfo[] getAdditionaloffers() {
        return additionaloffers;
    }

    public void setAdditionaloffers(SrvAgrInfo[] additionaloffers) {
        this.additionaloffers = additionaloffers;
        assigned("additionaloffers");
    }

    protected ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo;

    public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfo() {
        return chargeDistributionDetailsInfo;
    }

    public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo) {
        this.chargeDistributionDetailsInfo = chargeDistributionDetailsInfo;
        assigned("chargeDistributionDetailsInfo");
    }

    protected LogicalResourceInfo[] logicalResourceInfo;

    public LogicalResourceInfo[] getLogicalResourceInfo() {
        return logicalResourceInfo;
    }

    public void setLogicalResourceInfo(LogicalResourceInfo[] logicalResourceInfo) {
        this.logicalResourceInfo = logicalResourceInfo;
        assigned("logicalResourceInfo");
    }

    protected ParameterInfo[] parameters;

    public ParameterInfo[] getParameters() {
        return parameters;
    }

    public void setParameters(ParameterInfo[] parameters) {
        this.parameters = parameters;
        assigned("parameters");
    }

    protected PhysicalResourceInfo[] physicalResourceInfo;

    public PhysicalResourceInfo[] getPhysicalResourceInfo() {
        return physicalResourceInfo;
    }

    public void setPhysicalResourceInfo(PhysicalResourceInfo[] physicalResourceInfo) {
        this.physicalResourceInfo = physicalResourceInfo;
        assigned("physicalResourceInfo");
    }

    protected EventDistributionDetailsInfo[] eventDistributionDetailsInfo;

    public EventDistributionDetailsInfo[] getEventDistributionDetailsInfo() {
        return eventDistributionDetailsInfo;
    }

    public void setEventDistributionDetailsInfo(EventDistributionDetailsInfo[] eventDistributionDetailsInfo) {
        this.eventDistributionDetailsInfo = eventDistributionDetailsInfo;
        assigned("eventDistributionDetailsInfo");
    }

    protected AddressInfo[] addressInfo;

    public AddressInfo[] getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo[] addressInfo) {
        this.addressInfo = addressInfo;
        assigned("addressInfo");
    }
}

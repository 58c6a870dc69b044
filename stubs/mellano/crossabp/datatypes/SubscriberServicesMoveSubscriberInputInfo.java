// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesMoveSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.MoveSubscriberPolicyInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * Is the object that HLFServicesMoveSubscriberInputInfo holds, and it carries fifteen fields. It
 * has the same twelve fields as SubscriberServicesRenewCancelledSubscriberInputInfo, plus
 * movePolicy, moveToCustomer and addressInfo. Here addressInfo is a single AddressInfo, where the
 * create-and-activate input takes an array. Each setter stores the reference it is given, with no
 * copy and no null check, and passes assigned() the matching field name. A getter returns null
 * until its setter has run. The class declares no checkData of its own.
 */
public class SubscriberServicesMoveSubscriberInputInfo extends DataInfo {
    protected SubscriberIdInfo subscriberIdInfo;

    public SubscriberIdInfo getSubscriberIdInfo() {
        return subscriberIdInfo;
    }

    public void setSubscriberIdInfo(SubscriberIdInfo subscriberIdInfo) {
        this.subscriberIdInfo = subscriberIdInfo;
        assigned("subscriberIdInfo");
    }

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

    protected MoveSubscriberPolicyInfo movePolicy;

    public MoveSubscriberPolicyInfo getMovePolicy() {
        return movePolicy;
    }

    public void setMovePolicy(MoveSubscriberPolicyInfo movePolicy) {
        this.movePolicy = movePolicy;
        assigned("movePolicy");
    }

    protected SrvAgrInfo pricePlan;

    public SrvAgrInfo getPricePlan() {
        return pricePlan;
    }

    public void setPricePlan(SrvAgrInfo pricePlan) {
        this.pricePlan = pricePlan;
        assigned("pricePlan");
    }

    protected SrvAgrInfo[] offersToAdd;

    public SrvAgrInfo[] getOffersToAdd() {
        return offersToAdd;
    }

    public void setOffersToAdd(SrvAgrInfo[] offersToAdd) {
        this.offersToAdd = offersToAdd;
        assigned("offersToAdd");
    }

    protected SrvAgrInfo[] offersToRemove;

    public SrvAgrInfo[] getOffersToRemove() {
        return offersToRemove;
    }

    public void setOffersToRemove(SrvAgrInfo[] offersToRemove) {
        this.offersToRemove = offersToRemove;
        assigned("offersToRemove");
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

    protected AddressInfo addressInfo;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        assigned("addressInfo");
    }

    protected CustomerIdInfo moveToCustomer;

    public CustomerIdInfo getMoveToCustomer() {
        return moveToCustomer;
    }

    public void setMoveToCustomer(CustomerIdInfo moveToCustomer) {
        this.moveToCustomer = moveToCustomer;
        assigned("moveToCustomer");
    }
}

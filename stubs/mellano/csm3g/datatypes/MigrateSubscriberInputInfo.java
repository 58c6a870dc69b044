// Stand-in for the customer management system's client library (outside code, not available): the MigrateSubscriberInputInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class MigrateSubscriberInputInfo extends DataInfo {
    protected LogicalResourceInfo[] logicalResourceInfo;

    public LogicalResourceInfo[] getLogicalResourceInfo() {
        return logicalResourceInfo;
    }

    public void setLogicalResourceInfo(LogicalResourceInfo[] logicalResourceInfo) {
        this.logicalResourceInfo = logicalResourceInfo;
        assigned("logicalResourceInfo");
    }

    protected ParameterInfo[] parameterInfo;

    public ParameterInfo[] getParameterInfo() {
        return parameterInfo;
    }

    public void setParameterInfo(ParameterInfo[] parameterInfo) {
        this.parameterInfo = parameterInfo;
        assigned("parameterInfo");
    }

    protected PhysicalResourceInfo[] physicalResourceInfo;

    public PhysicalResourceInfo[] getPhysicalResourceInfo() {
        return physicalResourceInfo;
    }

    public void setPhysicalResourceInfo(PhysicalResourceInfo[] physicalResourceInfo) {
        this.physicalResourceInfo = physicalResourceInfo;
        assigned("physicalResourceInfo");
    }

    protected SrvAgrInfo newPricePlan;

    public SrvAgrInfo getNewPricePlan() {
        return newPricePlan;
    }

    public void setNewPricePlan(SrvAgrInfo newPricePlan) {
        this.newPricePlan = newPricePlan;
        assigned("newPricePlan");
    }

    protected PayChannelIdInfo defaultPayChannelIdInfo;

    public PayChannelIdInfo getDefaultPayChannelIdInfo() {
        return defaultPayChannelIdInfo;
    }

    public void setDefaultPayChannelIdInfo(PayChannelIdInfo defaultPayChannelIdInfo) {
        this.defaultPayChannelIdInfo = defaultPayChannelIdInfo;
        assigned("defaultPayChannelIdInfo");
    }

    protected ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo;

    public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfo() {
        return chargeDistributionDetailsInfo;
    }

    public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo) {
        this.chargeDistributionDetailsInfo = chargeDistributionDetailsInfo;
        assigned("chargeDistributionDetailsInfo");
    }
}

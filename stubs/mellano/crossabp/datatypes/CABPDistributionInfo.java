// Stand-in for the billing system's client library (outside code, not available): the CABPDistributionInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.EntityIdInfo;
import mellano.gen3g.datatypes.DataInfo;

public class CABPDistributionInfo extends DataInfo {
    protected CABPChargeDistributionDetailsInfo[] cabpChargeDistributionDetailsInfoArray;

    public CABPChargeDistributionDetailsInfo[] getCabpChargeDistributionDetailsInfoArray() {
        return cabpChargeDistributionDetailsInfoArray;
    }

    public void setCabpChargeDistributionDetailsInfoArray(CABPChargeDistributionDetailsInfo[] cabpChargeDistributionDetailsInfoArray) {
        this.cabpChargeDistributionDetailsInfoArray = cabpChargeDistributionDetailsInfoArray;
        assigned("cabpChargeDistributionDetailsInfoArray");
    }

    protected CABPEventDistributionDetailsInfo[] cabpEventDistributionDetailsInfoArray;

    public CABPEventDistributionDetailsInfo[] getCabpEventDistributionDetailsInfoArray() {
        return cabpEventDistributionDetailsInfoArray;
    }

    public void setCabpEventDistributionDetailsInfoArray(CABPEventDistributionDetailsInfo[] cabpEventDistributionDetailsInfoArray) {
        this.cabpEventDistributionDetailsInfoArray = cabpEventDistributionDetailsInfoArray;
        assigned("cabpEventDistributionDetailsInfoArray");
    }

    protected CABPPayChannelDetailsInfo defaultOCPayChannelDetailsInfo;

    public CABPPayChannelDetailsInfo getDefaultOCPayChannelDetailsInfo() {
        return defaultOCPayChannelDetailsInfo;
    }

    public void setDefaultOCPayChannelDetailsInfo(CABPPayChannelDetailsInfo defaultOCPayChannelDetailsInfo) {
        this.defaultOCPayChannelDetailsInfo = defaultOCPayChannelDetailsInfo;
        assigned("defaultOCPayChannelDetailsInfo");
    }

    protected CABPPayChannelDetailsInfo defaultRCPayChannelDetailsInfo;

    public CABPPayChannelDetailsInfo getDefaultRCPayChannelDetailsInfo() {
        return defaultRCPayChannelDetailsInfo;
    }

    public void setDefaultRCPayChannelDetailsInfo(CABPPayChannelDetailsInfo defaultRCPayChannelDetailsInfo) {
        this.defaultRCPayChannelDetailsInfo = defaultRCPayChannelDetailsInfo;
        assigned("defaultRCPayChannelDetailsInfo");
    }

    protected CABPPayChannelDetailsInfo primaryPayChannelDetailsInfo;

    public CABPPayChannelDetailsInfo getPrimaryPayChannelDetailsInfo() {
        return primaryPayChannelDetailsInfo;
    }

    public void setPrimaryPayChannelDetailsInfo(CABPPayChannelDetailsInfo primaryPayChannelDetailsInfo) {
        this.primaryPayChannelDetailsInfo = primaryPayChannelDetailsInfo;
        assigned("primaryPayChannelDetailsInfo");
    }

    protected EntityIdInfo entityIdInfo;

    public EntityIdInfo getEntityIdInfo() {
        return entityIdInfo;
    }

    public void setEntityIdInfo(EntityIdInfo entityIdInfo) {
        this.entityIdInfo = entityIdInfo;
        assigned("entityIdInfo");
    }
}

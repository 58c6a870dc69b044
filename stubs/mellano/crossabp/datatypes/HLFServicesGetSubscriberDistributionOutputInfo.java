// Stand-in for the billing system's client library (outside code, not available): the HLFServicesGetSubscriberDistributionOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesGetSubscriberDistributionOutputInfo extends DataInfo {
    protected CABPDistributionInfo[] cabpSubscriberDistributionInfoArray;

    public CABPDistributionInfo[] getCabpSubscriberDistributionInfoArray() {
        return cabpSubscriberDistributionInfoArray;
    }

    public void setCabpSubscriberDistributionInfoArray(CABPDistributionInfo[] cabpSubscriberDistributionInfoArray) {
        this.cabpSubscriberDistributionInfoArray = cabpSubscriberDistributionInfoArray;
        assigned("cabpSubscriberDistributionInfoArray");
    }
}

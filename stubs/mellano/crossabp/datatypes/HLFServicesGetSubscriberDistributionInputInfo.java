// Stand-in for the billing system's client library (outside code, not available): the HLFServicesGetSubscriberDistributionInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesGetSubscriberDistributionInputInfo extends DataInfo {
    protected SubscriberIdInfo[] subscriberIdInfoArray;

    public SubscriberIdInfo[] getSubscriberIdInfoArray() {
        return subscriberIdInfoArray;
    }

    public void setSubscriberIdInfoArray(SubscriberIdInfo[] subscriberIdInfoArray) {
        this.subscriberIdInfoArray = subscriberIdInfoArray;
        assigned("subscriberIdInfoArray");
    }
}

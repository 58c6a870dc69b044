// Stand-in for the billing system's client library (outside code, not available): the HLFServicesCreateSubscriberOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesCreateSubscriberOutputInfo extends DataInfo {
    protected SubscriberIdsInfo subscriberIdsInfo;

    public SubscriberIdsInfo getSubscriberIdsInfo() {
        return subscriberIdsInfo;
    }

    public void setSubscriberIdsInfo(SubscriberIdsInfo subscriberIdsInfo) {
        this.subscriberIdsInfo = subscriberIdsInfo;
        assigned("subscriberIdsInfo");
    }

    public boolean isSubscriberIdsInfoNull() {
        return subscriberIdsInfo == null;
    }
}

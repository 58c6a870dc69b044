// Stand-in for the customer management system's client library (outside code, not available): the SubscriberIdsInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class SubscriberIdsInfo extends DataInfo {
    protected SubscriberIdInfo subscriberId;

    public SubscriberIdInfo getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(SubscriberIdInfo subscriberId) {
        this.subscriberId = subscriberId;
        assigned("subscriberId");
    }

    public boolean isSubscriberIdNull() {
        return subscriberId == null;
    }
}

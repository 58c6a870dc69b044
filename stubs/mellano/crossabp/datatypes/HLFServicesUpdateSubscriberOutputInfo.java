// Stand-in for the billing system's client library (outside code, not available): the HLFServicesUpdateSubscriberOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.SubscriberServicesUpdateSubscriberOutputInfo;
import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesUpdateSubscriberOutputInfo extends DataInfo {
    protected SubscriberServicesUpdateSubscriberOutputInfo subscriberServicesUpdateSubscriberOutputInfo;

    public SubscriberServicesUpdateSubscriberOutputInfo getSubscriberServicesUpdateSubscriberOutputInfo() {
        return subscriberServicesUpdateSubscriberOutputInfo;
    }

    public void setSubscriberServicesUpdateSubscriberOutputInfo(SubscriberServicesUpdateSubscriberOutputInfo subscriberServicesUpdateSubscriberOutputInfo) {
        this.subscriberServicesUpdateSubscriberOutputInfo = subscriberServicesUpdateSubscriberOutputInfo;
        assigned("subscriberServicesUpdateSubscriberOutputInfo");
    }
}

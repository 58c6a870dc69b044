// Stand-in for the billing system's client library (outside code, not available): the HLFServicesRenewSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesRenewSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesRenewCancelledSubscriberInputInfo subscriberServicesRenewCancelledSubscriberInputInfo;

    public SubscriberServicesRenewCancelledSubscriberInputInfo getSubscriberServicesRenewCancelledSubscriberInputInfo() {
        return subscriberServicesRenewCancelledSubscriberInputInfo;
    }

    public void setSubscriberServicesRenewCancelledSubscriberInputInfo(SubscriberServicesRenewCancelledSubscriberInputInfo subscriberServicesRenewCancelledSubscriberInputInfo) {
        this.subscriberServicesRenewCancelledSubscriberInputInfo = subscriberServicesRenewCancelledSubscriberInputInfo;
        assigned("subscriberServicesRenewCancelledSubscriberInputInfo");
    }
}

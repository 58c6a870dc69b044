// Stand-in for the billing system's client library (outside code, not available): the HLFServicesRenewSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesRenewSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesRenewCancelledSubscriberInputInfo subscriberServicesRenewCancelledSubscriberInputInfo;

    public SubscriberServicesRenewCancelledSubscriberInputInfo getSubscriberServicesRenewCancelledSubscriberInputInfo() {
        return subscriberServicesRenewCancelledSubscriberInputInfo;
    }

    public void setSubscriberServicesRenewCancelledSubscriberInputInfo(SubscriberServicesRenewCancelledSubscriberInputInfo subscriberServicesRenewCancelledSubscriberInputInfo) {
        this.subscriberServicesRenewCancelledSubscriberInputInfo = subscriberServicesRenewCancelledSubscriberInputInfo;
        assigned("subscriberServicesRenewCancelledSubscriberInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

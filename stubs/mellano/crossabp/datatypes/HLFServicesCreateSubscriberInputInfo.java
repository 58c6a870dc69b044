// Stand-in for the billing system's client library (outside code, not available): the HLFServicesCreateSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesCreateSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesCreateNewActivateSubscriberInputInfo subscriberServicesCreateNewActivateSubscriberInputInfo;

    public SubscriberServicesCreateNewActivateSubscriberInputInfo getSubscriberServicesCreateNewActivateSubscriberInputInfo() {
        return subscriberServicesCreateNewActivateSubscriberInputInfo;
    }

    public void setSubscriberServicesCreateNewActivateSubscriberInputInfo(SubscriberServicesCreateNewActivateSubscriberInputInfo subscriberServicesCreateNewActivateSubscriberInputInfo) {
        this.subscriberServicesCreateNewActivateSubscriberInputInfo = subscriberServicesCreateNewActivateSubscriberInputInfo;
        assigned("subscriberServicesCreateNewActivateSubscriberInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

// Stand-in for the billing system's client library (outside code, not available): the HLFServicesSuspendSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesSuspendSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesSuspendSubscriberInputInfo subscriberServicesSuspendSubscriberInputInfo;

    public SubscriberServicesSuspendSubscriberInputInfo getSubscriberServicesSuspendSubscriberInputInfo() {
        return subscriberServicesSuspendSubscriberInputInfo;
    }

    public void setSubscriberServicesSuspendSubscriberInputInfo(SubscriberServicesSuspendSubscriberInputInfo subscriberServicesSuspendSubscriberInputInfo) {
        this.subscriberServicesSuspendSubscriberInputInfo = subscriberServicesSuspendSubscriberInputInfo;
        assigned("subscriberServicesSuspendSubscriberInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

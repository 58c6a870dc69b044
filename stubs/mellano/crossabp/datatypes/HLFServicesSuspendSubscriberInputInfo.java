// Stand-in for the billing system's client library (outside code, not available): the HLFServicesSuspendSubscriberInputInfo type; it keeps the values it is given, and holds its inner request from the start.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesSuspendSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesSuspendSubscriberInputInfo subscriberServicesSuspendSubscriberInputInfo;

    /** Made with the request's own SubscriberServicesSuspendSubscriberInputInfo, into which the connector maps the request. */
    public HLFServicesSuspendSubscriberInputInfo() {
        subscriberServicesSuspendSubscriberInputInfo = new SubscriberServicesSuspendSubscriberInputInfo();
    }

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

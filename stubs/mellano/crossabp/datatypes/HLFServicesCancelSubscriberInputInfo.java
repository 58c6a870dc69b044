// Stand-in for the billing system's client library (outside code, not available): the HLFServicesCancelSubscriberInputInfo type; it keeps the values it is given, and holds its inner request from the start.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesCancelSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesCancelSubscriberInputInfo subscriberServicesCancelSubscriberInputInfo;

    /** Made with the request's own SubscriberServicesCancelSubscriberInputInfo, into which the connector maps the request. */
    public HLFServicesCancelSubscriberInputInfo() {
        subscriberServicesCancelSubscriberInputInfo = new SubscriberServicesCancelSubscriberInputInfo();
    }

    public SubscriberServicesCancelSubscriberInputInfo getSubscriberServicesCancelSubscriberInputInfo() {
        return subscriberServicesCancelSubscriberInputInfo;
    }

    public void setSubscriberServicesCancelSubscriberInputInfo(SubscriberServicesCancelSubscriberInputInfo subscriberServicesCancelSubscriberInputInfo) {
        this.subscriberServicesCancelSubscriberInputInfo = subscriberServicesCancelSubscriberInputInfo;
        assigned("subscriberServicesCancelSubscriberInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

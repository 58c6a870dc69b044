// Stand-in for the billing system's client library (outside code, not available): the HLFServicesMoveSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesMoveSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesMoveSubscriberInputInfo subscriberServicesMoveSubscriberInputInfo;

    public SubscriberServicesMoveSubscriberInputInfo getSubscriberServicesMoveSubscriberInputInfo() {
        return subscriberServicesMoveSubscriberInputInfo;
    }

    public void setSubscriberServicesMoveSubscriberInputInfo(SubscriberServicesMoveSubscriberInputInfo subscriberServicesMoveSubscriberInputInfo) {
        this.subscriberServicesMoveSubscriberInputInfo = subscriberServicesMoveSubscriberInputInfo;
        assigned("subscriberServicesMoveSubscriberInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

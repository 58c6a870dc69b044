// Stand-in for the billing system's client library (outside code, not available): the CRCustomerGlobalParamsInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class CRCustomerGlobalParamsInfo extends DataInfo {
    protected int customerId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
        assigned("customerId");
    }

    protected long subscriberId;

    public long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(long subscriberId) {
        this.subscriberId = subscriberId;
        assigned("subscriberId");
    }

    public boolean isSubscriberIdNull() {
        return !isAssigned("subscriberId");
    }

    public boolean isSubscriberIdUnAssigned() {
        return !isAssigned("subscriberId");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

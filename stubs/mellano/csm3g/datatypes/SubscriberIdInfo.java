// Stand-in for the customer management system's client library (outside code, not available): the SubscriberIdInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class SubscriberIdInfo extends DataInfo {
    protected int subscrNumber;

    public int getSubscrNumber() {
        return subscrNumber;
    }

    public void setSubscrNumber(int subscrNumber) {
        this.subscrNumber = subscrNumber;
        assigned("subscrNumber");
    }

    public boolean isSubscrNumberNull() {
        return !isAssigned("subscrNumber");
    }
}

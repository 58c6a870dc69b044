// Stand-in for the billing system's client library (outside code, not available): the HLFServicesRestoreSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesRestoreSubscriberInputInfo extends DataInfo {
    protected HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo;

    public HLFServicesUpdateSubscriberInputInfo getHLFServicesUpdateSubscriberInputInfo() {
        return hLFServicesUpdateSubscriberInputInfo;
    }

    public void setHLFServicesUpdateSubscriberInputInfo(HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo) {
        this.hLFServicesUpdateSubscriberInputInfo = hLFServicesUpdateSubscriberInputInfo;
        assigned("hLFServicesUpdateSubscriberInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

// Stand-in for the billing system's client library (outside code, not available): the HLFServicesRestoreSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesRestoreSubscriberInputInfo extends DataInfo {
    protected HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo;

    public HLFServicesUpdateSubscriberInputInfo getHLFServicesUpdateSubscriberInputInfo() {
        return hLFServicesUpdateSubscriberInputInfo;
    }

    public void setHLFServicesUpdateSubscriberInputInfo(HLFServicesUpdateSubscriberInputInfo hLFServicesUpdateSubscriberInputInfo) {
        this.hLFServicesUpdateSubscriberInputInfo = hLFServicesUpdateSubscriberInputInfo;
        assigned("hLFServicesUpdateSubscriberInputInfo");
    }
}

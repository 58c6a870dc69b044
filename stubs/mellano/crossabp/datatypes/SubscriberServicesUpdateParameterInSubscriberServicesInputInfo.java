// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesUpdateParameterInSubscriberServicesInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.ParameterInfo;
import mellano.gen3g.datatypes.DataInfo;

public class SubscriberServicesUpdateParameterInSubscriberServicesInputInfo extends DataInfo {
    protected ParameterInfo parameterInfo;

    public ParameterInfo getParameterInfo() {
        return parameterInfo;
    }

    public void setParameterInfo(ParameterInfo parameterInfo) {
        this.parameterInfo = parameterInfo;
        assigned("parameterInfo");
    }
}

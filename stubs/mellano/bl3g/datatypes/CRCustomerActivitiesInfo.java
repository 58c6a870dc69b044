// Stand-in for the billing system's client library (outside code, not available): the CRCustomerActivitiesInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class CRCustomerActivitiesInfo extends DataInfo {
    protected CRCustomerActivityInfo[] cRCustomerActivityList;

    public CRCustomerActivityInfo[] getCRCustomerActivityList() {
        return cRCustomerActivityList;
    }

    public void setCRCustomerActivityList(CRCustomerActivityInfo[] cRCustomerActivityList) {
        this.cRCustomerActivityList = cRCustomerActivityList;
        assigned("cRCustomerActivityList");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

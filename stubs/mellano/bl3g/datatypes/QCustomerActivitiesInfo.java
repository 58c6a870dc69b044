// Stand-in for the billing system's client library (outside code, not available): the QCustomerActivitiesInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class QCustomerActivitiesInfo extends DataInfo {
    protected QCustomerActivityInfo[] qCustomerActivityList;

    public QCustomerActivityInfo[] getQCustomerActivityList() {
        return qCustomerActivityList;
    }

    public void setQCustomerActivityList(QCustomerActivityInfo[] qCustomerActivityList) {
        this.qCustomerActivityList = qCustomerActivityList;
        assigned("qCustomerActivityList");
    }

    public boolean isQCustomerActivityListNull() {
        return qCustomerActivityList == null;
    }

    public boolean isQCustomerActivityListUnAssigned() {
        return !isAssigned("qCustomerActivityList");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

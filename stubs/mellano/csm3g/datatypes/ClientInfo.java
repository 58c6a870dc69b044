// Stand-in for the customer management system's client library (outside code, not available): the ClientInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class ClientInfo extends DataInfo {
    protected Date logicalDate;

    public Date getLogicalDate() {
        return logicalDate;
    }

    public void setLogicalDate(Date logicalDate) {
        this.logicalDate = logicalDate;
        assigned("logicalDate");
    }
}

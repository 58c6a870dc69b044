// Stand-in for the outside systems' shared client library (outside code, not available): the LogicalDateInfo type; it keeps the values it is given.
package mellano.jf.app.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class LogicalDateInfo extends DataInfo {
    protected Date logicalDate;

    public Date getLogicalDate() {
        return logicalDate;
    }

    public void setLogicalDate(Date logicalDate) {
        this.logicalDate = logicalDate;
        assigned("logicalDate");
    }
}

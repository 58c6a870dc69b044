// Stand-in for the billing system's client library (outside code, not available): the QHeaderInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class QHeaderInfo extends DataInfo {
    protected String activityCode;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
        assigned("activityCode");
    }

    protected Date issueDate;

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
        assigned("issueDate");
    }

    protected Date requestEffectiveDate;

    public Date getRequestEffectiveDate() {
        return requestEffectiveDate;
    }

    public void setRequestEffectiveDate(Date requestEffectiveDate) {
        this.requestEffectiveDate = requestEffectiveDate;
        assigned("requestEffectiveDate");
    }

    public void setRequestEffectiveDateUnAssigned() {
        unassign("requestEffectiveDate");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}

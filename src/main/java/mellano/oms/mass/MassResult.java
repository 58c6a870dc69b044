package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * Result of a mass request or of one of its checks: whether it passed, why not, and the id of the request.
 */
public class MassResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean status;
    private String rejectReason;
    private String requestID;

    public boolean isStatus() {
        return status;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean val) {
        status = val;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String val) {
        rejectReason = val;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String val) {
        requestID = val;
    }
}

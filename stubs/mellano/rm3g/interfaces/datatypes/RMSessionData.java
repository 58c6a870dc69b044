// Stand-in for the resource management system's client library (outside code, not available): the RMSessionData type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import java.io.Serializable;
import java.util.Date;

public class RMSessionData implements Serializable {
    protected Date sessionDateTime;

    public Date getSessionDateTime() {
        return sessionDateTime;
    }

    public void setSessionDateTime(Date sessionDateTime) {
        this.sessionDateTime = sessionDateTime;
    }
}

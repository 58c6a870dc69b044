// Stand-in for the resource management system's client library (outside code, not available): the StatusInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class StatusInfo extends DataInfo {
    protected String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        assigned("status");
    }
}

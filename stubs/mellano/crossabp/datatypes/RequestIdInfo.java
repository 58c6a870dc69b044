// Stand-in for the billing system's client library (outside code, not available): the RequestIdInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class RequestIdInfo extends DataInfo {
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        assigned("id");
    }
}

// Stand-in for the customer management system's client library (outside code, not available): the UnitIdInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnitIdInfo extends DataInfo {
    protected int chNodeId;

    public int getChNodeId() {
        return chNodeId;
    }

    public void setChNodeId(int chNodeId) {
        this.chNodeId = chNodeId;
        assigned("chNodeId");
    }
}

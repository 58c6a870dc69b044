// Stand-in for the resource management system's client library (outside code, not available): the RMEntityIdInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class RMEntityIdInfo extends DataInfo {
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        assigned("value");
    }

    protected String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        assigned("type");
    }

    protected int poolId;

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
        assigned("poolId");
    }
}

// Stand-in for the resource management system's client library (outside code, not available): the PaginationInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class PaginationInfo extends DataInfo {
    protected byte direction;

    public byte getDirection() {
        return direction;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
        assigned("direction");
    }
}

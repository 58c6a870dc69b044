// Stand-in for the customer management system's client library (outside code, not available): the EntityIdInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class EntityIdInfo extends DataInfo {
    protected int entityId;

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
        assigned("entityId");
    }
}

// Stand-in for the customer management system's client library (outside code, not available): the ClosedAndReopenedOfferInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class ClosedAndReopenedOfferInfo extends DataInfo {
    protected int oldOfferInstanceId;

    public int getOldOfferInstanceId() {
        return oldOfferInstanceId;
    }

    public void setOldOfferInstanceId(int oldOfferInstanceId) {
        this.oldOfferInstanceId = oldOfferInstanceId;
        assigned("oldOfferInstanceId");
    }

    protected int newOfferInstanceId;

    public int getNewOfferInstanceId() {
        return newOfferInstanceId;
    }

    public void setNewOfferInstanceId(int newOfferInstanceId) {
        this.newOfferInstanceId = newOfferInstanceId;
        assigned("newOfferInstanceId");
    }
}

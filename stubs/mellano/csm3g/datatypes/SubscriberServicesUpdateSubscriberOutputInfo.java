// Stand-in for the customer management system's client library (outside code, not available): the SubscriberServicesUpdateSubscriberOutputInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class SubscriberServicesUpdateSubscriberOutputInfo extends DataInfo {
    protected ClosedAndReopenedOfferInfo[] closedAndReopenedOffers;

    public ClosedAndReopenedOfferInfo[] getClosedAndReopenedOffers() {
        return closedAndReopenedOffers;
    }

    public void setClosedAndReopenedOffers(ClosedAndReopenedOfferInfo[] closedAndReopenedOffers) {
        this.closedAndReopenedOffers = closedAndReopenedOffers;
        assigned("closedAndReopenedOffers");
    }

    public boolean isClosedAndReopenedOffersNull() {
        return closedAndReopenedOffers == null;
    }

    public boolean isClosedAndReopenedOffersUnAssigned() {
        return !isAssigned("closedAndReopenedOffers");
    }
}

// Stand-in for the billing system's client library (outside code, not available): the HLFServicesMoveSubscriberOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.OffersComparisonInfo;
import mellano.csm3g.datatypes.SubscriberIdsInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * Carries new and previous subscriber ids and offer changes; the Null checks read the fields
 * directly, while the UnAssigned pair goes through isAssigned and unassign, which leave the stored
 * array in place.
 */
public class HLFServicesMoveSubscriberOutputInfo extends DataInfo {
    protected SubscriberIdsInfo newSubscriberIdInfo;

    public SubscriberIdsInfo getNewSubscriberIdInfo() {
        return newSubscriberIdInfo;
    }

    public void setNewSubscriberIdInfo(SubscriberIdsInfo newSubscriberIdInfo) {
        this.newSubscriberIdInfo = newSubscriberIdInfo;
        assigned("newSubscriberIdInfo");
    }

    public boolean isNewSubscriberIdInfoNull() {
        return newSubscriberIdInfo == null;
    }

    protected SubscriberIdsInfo prevSubscriberIdInfo;

    public SubscriberIdsInfo getPrevSubscriberIdInfo() {
        return prevSubscriberIdInfo;
    }

    public void setPrevSubscriberIdInfo(SubscriberIdsInfo prevSubscriberIdInfo) {
        this.prevSubscriberIdInfo = prevSubscriberIdInfo;
        assigned("prevSubscriberIdInfo");
    }

    protected OffersComparisonInfo[] subscriberOffersChanges;

    public OffersComparisonInfo[] getSubscriberOffersChanges() {
        return subscriberOffersChanges;
    }

    public void setSubscriberOffersChanges(OffersComparisonInfo[] subscriberOffersChanges) {
        this.subscriberOffersChanges = subscriberOffersChanges;
        assigned("subscriberOffersChanges");
    }

    public boolean isSubscriberOffersChangesNull() {
        return subscriberOffersChanges == null;
    }

    public boolean isSubscriberOffersChangesUnAssigned() {
        return !isAssigned("subscriberOffersChanges");
    }

    public void setSubscriberOffersChangesUnAssigned() {
        unassign("subscriberOffersChanges");
    }
}

// Stand-in for the service interface library (outside code, not available): input of a orderingactivities service
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import java.io.Serializable;

public class GetProductDefaultConfigurationAndTotalPricesInput implements Serializable {
    private CustomerProfileID customerProfileID;
    private OrderingCatalogOfferRefStruct[] offers;
    private SubscriptionGroupID subscriptionGroupID;

    public void setCustomerProfileID(CustomerProfileID customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public void setOffers(OrderingCatalogOfferRefStruct[] offers) {
        this.offers = offers;
    }

    public void setSubscriptionGroupID(SubscriptionGroupID subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }
}

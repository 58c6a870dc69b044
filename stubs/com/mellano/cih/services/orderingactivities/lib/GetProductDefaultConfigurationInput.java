// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.rvt.domain.LogicalNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import java.io.Serializable;

public class GetProductDefaultConfigurationInput implements Serializable {
    private LogicalNameRVT activity;
    private CustomerProfileID customerProfileID;
    private OrderingCatalogOfferRefStruct[] offers;
    private OrderActionTypeRVT orderActionType;
    private String pathToOffer;
    private SubscriptionGroupID subscriptionGroupID;

    public LogicalNameRVT getActivity() {
        return activity;
    }

    public CustomerProfileID getCustomerProfileID() {
        return customerProfileID;
    }

    public void setCustomerProfileID(CustomerProfileID customerProfileID) {
        this.customerProfileID = customerProfileID;
    }

    public OrderingCatalogOfferRefStruct[] getOffers() {
        return offers;
    }

    public void setOffers(OrderingCatalogOfferRefStruct[] offers) {
        this.offers = offers;
    }

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }

    public String getPathToOffer() {
        return pathToOffer;
    }

    public SubscriptionGroupID getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setSubscriptionGroupID(SubscriptionGroupID subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }

    public void setActivity(LogicalNameRVT activity) {
        this.activity = activity;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public void setPathToOffer(String pathToOffer) {
        this.pathToOffer = pathToOffer;
    }
}

// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfileRef;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import java.io.Serializable;

public class CheckCustomerOffersInput implements Serializable {
    private OrderingCatalogOfferID[] catalogOffers;
    private CustomerProfileRef customerProfileRef;

    public OrderingCatalogOfferID[] getCatalogOffers() {
        return catalogOffers;
    }

    public CustomerProfileRef getCustomerProfileRef() {
        return customerProfileRef;
    }

    public void setCatalogOffers(OrderingCatalogOfferID[] catalogOffers) {
        this.catalogOffers = catalogOffers;
    }

    public void setCustomerProfileRef(CustomerProfileRef customerProfileRef) {
        this.customerProfileRef = customerProfileRef;
    }
}

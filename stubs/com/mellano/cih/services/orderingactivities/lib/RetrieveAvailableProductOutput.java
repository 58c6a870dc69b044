// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class RetrieveAvailableProductOutput implements Serializable {
    private AvailableProduct[] availableProducts;

    public void setAvailableProducts(AvailableProduct[] availableProducts) {
        this.availableProducts = availableProducts;
    }
}

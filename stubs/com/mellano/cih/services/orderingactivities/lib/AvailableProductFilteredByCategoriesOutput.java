// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class AvailableProductFilteredByCategoriesOutput implements Serializable {
    private AvailableProduct availableProduct;

    public void setAvailableProduct(AvailableProduct availableProduct) {
        this.availableProduct = availableProduct;
    }
}

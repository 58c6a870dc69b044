// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class CreateSubProductsOutput implements Serializable {
    private CreateSubProducts[] createSubProducts;

    public void setCreateSubProducts(CreateSubProducts[] createSubProducts) {
        this.createSubProducts = createSubProducts;
    }
}

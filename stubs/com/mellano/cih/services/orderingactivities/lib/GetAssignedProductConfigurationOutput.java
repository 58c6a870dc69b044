// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class GetAssignedProductConfigurationOutput implements Serializable {
    private ImplementedProduct[] implementedProducts;

    public void setImplementedProducts(ImplementedProduct[] implementedProducts) {
        this.implementedProducts = implementedProducts;
    }
}

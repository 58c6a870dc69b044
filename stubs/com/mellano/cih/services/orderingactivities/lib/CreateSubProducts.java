// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class CreateSubProducts implements Serializable {
    private ImplementedProduct[] implementedProducts;
    private String parentID;

    public void setImplementedProducts(ImplementedProduct[] implementedProducts) {
        this.implementedProducts = implementedProducts;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }
}

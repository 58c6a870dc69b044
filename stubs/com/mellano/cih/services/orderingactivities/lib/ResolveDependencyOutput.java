// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ResolveDependencyOutput implements Serializable {
    private ProductRelationsState[] productRelationsState;

    public void setProductRelationsState(ProductRelationsState[] productRelationsState) {
        this.productRelationsState = productRelationsState;
    }
}

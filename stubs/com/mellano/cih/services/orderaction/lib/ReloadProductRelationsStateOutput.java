// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.orderingactivities.lib.ProductRelationsState;
import java.io.Serializable;

public class ReloadProductRelationsStateOutput implements Serializable {
    private ProductRelationsState[] productRelationsState;

    public void setProductRelationsState(ProductRelationsState[] productRelationsState) {
        this.productRelationsState = productRelationsState;
    }
}

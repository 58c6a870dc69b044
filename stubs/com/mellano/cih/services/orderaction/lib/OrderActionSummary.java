// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import java.io.Serializable;

public class OrderActionSummary implements Serializable {
    private OrderActionHeader orderActionHeader;
    private ImplementedProduct product;

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }

    public ImplementedProduct getProduct() {
        return product;
    }

    public void setProduct(ImplementedProduct product) {
        this.product = product;
    }
}

// Stand-in for the maker's shared information model (outside code, not available): the ProductOrderItemEvent type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customerorder;

import java.io.Serializable;

public class ProductOrderItemEvent implements Serializable {
    protected AllowedOrderStatusChange type;

    public AllowedOrderStatusChange getType() {
        return type;
    }

    public void setType(AllowedOrderStatusChange type) {
        this.type = type;
    }

    protected ProductOrderItem relatedOrderItem;

    public ProductOrderItem getRelatedOrderItem() {
        return relatedOrderItem;
    }

    public void setRelatedOrderItem(ProductOrderItem relatedOrderItem) {
        this.relatedOrderItem = relatedOrderItem;
    }
}

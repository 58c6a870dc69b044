// Stand-in for the maker's shared service library (outside code, not available): the results of SearchProductOrderItemService: the order items found and their actions; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem;

public class ProductOrderSvcSearchProductOrderItemResults implements OperationResults {
    protected ProductOrderItem[] productOrderItems;

    public ProductOrderItem[] getProductOrderItems() {
        return productOrderItems;
    }

    public void setProductOrderItems(ProductOrderItem[] productOrderItems) {
        this.productOrderItems = productOrderItems;
    }

    protected ProductOrderItemAction[] productOrderItemActions;

    public ProductOrderItemAction[] getProductOrderItemActions() {
        return productOrderItemActions;
    }

    public void setProductOrderItemActions(ProductOrderItemAction[] productOrderItemActions) {
        this.productOrderItemActions = productOrderItemActions;
    }
}

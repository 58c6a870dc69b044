// Stand-in for the maker's shared service library (outside code, not available): the inputs of the business service SearchProductOrderItemService: the ordering context of the call, the filter and the return masks; it keeps the values it is given.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.aif.consumer.OperationInputs;

public class ProductOrderSvcSearchProductOrderItemInputs extends OperationInputs {
    protected OrderingContext orderingContext;

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }

    protected ProductOrderItemFilterInfo productOrderItemFilter;

    public ProductOrderItemFilterInfo getProductOrderItemFilter() {
        return productOrderItemFilter;
    }

    public void setProductOrderItemFilter(ProductOrderItemFilterInfo productOrderItemFilter) {
        this.productOrderItemFilter = productOrderItemFilter;
    }

    protected SearchProductOrderItemMask[] returnMasks;

    public SearchProductOrderItemMask[] getReturnMasks() {
        return returnMasks;
    }

    public void setReturnMasks(SearchProductOrderItemMask[] returnMasks) {
        this.returnMasks = returnMasks;
    }
}

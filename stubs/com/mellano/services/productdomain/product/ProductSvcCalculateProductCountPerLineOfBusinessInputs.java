// Stand-in for the maker's shared service library (outside code, not available): the inputs of the business service CalculateProductCountPerLineOfBusinessService: the ordering context of the call and the filter (the customer); it keeps the values it is given.
package com.mellano.services.productdomain.product;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.services.customerdomain.customerorder.OrderingContext;

public class ProductSvcCalculateProductCountPerLineOfBusinessInputs extends OperationInputs {
    protected OrderingContext orderingContext;

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }

    protected ProductCountFilterInfo filterInfo;

    public ProductCountFilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(ProductCountFilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }
}

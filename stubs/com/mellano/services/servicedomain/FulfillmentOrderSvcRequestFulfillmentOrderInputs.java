// Stand-in for the maker's shared service library (outside code, not available): the FulfillmentOrderSvcRequestFulfillmentOrderInputs type; it keeps the values it is given.
package com.mellano.services.servicedomain;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.services.common.ApplicationContext;

public class FulfillmentOrderSvcRequestFulfillmentOrderInputs extends OperationInputs {
    protected ApplicationContext appCtx;

    public ApplicationContext getAppCtx() {
        return appCtx;
    }

    public void setAppCtx(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    protected ProductOrder productOrder;

    public ProductOrder getProductOrder() {
        return productOrder;
    }

    public void setProductOrder(ProductOrder productOrder) {
        this.productOrder = productOrder;
    }
}

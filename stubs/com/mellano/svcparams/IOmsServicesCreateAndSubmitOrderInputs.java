// Stand-in for the maker's shared service parameter library (outside code, not available): the IOmsServicesCreateAndSubmitOrderInputs type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.CreateAndSubmitOrderInput;

public class IOmsServicesCreateAndSubmitOrderInputs extends OperationInputs {
    protected CreateAndSubmitOrderInput createAndSubmitOrderInput;

    public CreateAndSubmitOrderInput getCreateAndSubmitOrderInput() {
        return createAndSubmitOrderInput;
    }

    public void setCreateAndSubmitOrderInput(CreateAndSubmitOrderInput createAndSubmitOrderInput) {
        this.createAndSubmitOrderInput = createAndSubmitOrderInput;
    }

    protected OrderingContext orderingContext;

    public OrderingContext getOrderingContext() {
        return orderingContext;
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }

    protected ApplicationContext applicationContext;

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}

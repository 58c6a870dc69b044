// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;
import java.util.Date;

public class RescheduleOrderActionInput implements Serializable {
    private Date newServiceRequiredDate;
    private OrderActionRef orderActionRef;
    private StepContext stepContext;

    public Date getNewServiceRequiredDate() {
        return newServiceRequiredDate;
    }

    public OrderActionRef getOrderActionRef() {
        return orderActionRef;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setNewServiceRequiredDate(Date newServiceRequiredDate) {
        this.newServiceRequiredDate = newServiceRequiredDate;
    }

    public void setOrderActionRef(OrderActionRef orderActionRef) {
        this.orderActionRef = orderActionRef;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}

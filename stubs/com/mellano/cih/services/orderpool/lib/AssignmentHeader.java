// Stand-in for the service interface library (outside code, not available): datatype of the order pool services
package com.mellano.cih.services.orderpool.lib;

import java.io.Serializable;

public class AssignmentHeader implements Serializable {
    private String orderActionID;
    private String stepInstanceID;

    public String getOrderActionID() {
        return orderActionID;
    }

    public String getStepInstanceID() {
        return stepInstanceID;
    }

    public void setOrderActionID(String orderActionID) {
        this.orderActionID = orderActionID;
    }

    public void setStepInstanceID(String stepInstanceID) {
        this.stepInstanceID = stepInstanceID;
    }
}

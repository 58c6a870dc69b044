// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import java.io.Serializable;

public class AmendOrderActionOutput implements Serializable {
    private Message[] informationMessages;
    private OrderOperationValidation orderOperationValidation;
    private String[] processID;

    public Message[] getInformationMessages() {
        return informationMessages;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public OrderOperationValidation getOrderOperationValidation() {
        return orderOperationValidation;
    }

    public void setOrderOperationValidation(OrderOperationValidation orderOperationValidation) {
        this.orderOperationValidation = orderOperationValidation;
    }

    public String[] getProcessID() {
        return processID;
    }

    public void setProcessID(String[] processID) {
        this.processID = processID;
    }
}

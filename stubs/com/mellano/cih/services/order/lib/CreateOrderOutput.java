// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ProductMessages;
import java.io.Serializable;

public class CreateOrderOutput implements Serializable {
    private OrderSummary createdOrderData;
    private Message[] informationMessages;
    private ProductMessages[] messages;

    public OrderSummary getCreatedOrderData() {
        return createdOrderData;
    }

    public void setCreatedOrderData(OrderSummary createdOrderData) {
        this.createdOrderData = createdOrderData;
    }

    public Message[] getInformationMessages() {
        return informationMessages;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public ProductMessages[] getMessages() {
        return messages;
    }

    public void setMessages(ProductMessages[] messages) {
        this.messages = messages;
    }
}

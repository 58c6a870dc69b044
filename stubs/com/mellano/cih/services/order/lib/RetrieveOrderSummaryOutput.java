// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class RetrieveOrderSummaryOutput implements Serializable {
    private Message[] informationMessages;
    private OrderSummary[] orderSummary;

    public Message[] getInformationMessages() {
        return informationMessages;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public OrderSummary[] getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(OrderSummary[] orderSummary) {
        this.orderSummary = orderSummary;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ProductMessages;
import java.io.Serializable;

public class UpdateOrderOutput implements Serializable {
    private Message[] informationMessages;
    private ProductMessages[] messages;
    private OrderSummary updatedOrderData;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setMessages(ProductMessages[] messages) {
        this.messages = messages;
    }

    public void setUpdatedOrderData(OrderSummary updatedOrderData) {
        this.updatedOrderData = updatedOrderData;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class RetrieveOrderOutput implements Serializable {
    private Message[] informationMessage;
    private Order[] order;

    public Message[] getInformationMessage() {
        return informationMessage;
    }

    public Order[] getOrder() {
        return order;
    }

    public void setInformationMessage(Message[] informationMessage) {
        this.informationMessage = informationMessage;
    }

    public void setOrder(Order[] order) {
        this.order = order;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class RetrieveOrderActionOutput implements Serializable {
    private Message[] informationMessages;
    private OrderAction[] orderAction;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setOrderAction(OrderAction[] orderAction) {
        this.orderAction = orderAction;
    }
}

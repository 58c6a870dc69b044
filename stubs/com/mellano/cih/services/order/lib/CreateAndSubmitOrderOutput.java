// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ProductMessages;
import com.mellano.cih.services.processmanager.lib.ActionProcess;
import java.io.Serializable;

public class CreateAndSubmitOrderOutput implements Serializable {
    private ActionProcess[] actionProcesses;
    private OrderSummary createdOrderData;
    private Message[] informationMessages;
    private ProductMessages[] messages;
    private String processGroupID;

    public void setActionProcesses(ActionProcess[] actionProcesses) {
        this.actionProcesses = actionProcesses;
    }

    public void setCreatedOrderData(OrderSummary createdOrderData) {
        this.createdOrderData = createdOrderData;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setMessages(ProductMessages[] messages) {
        this.messages = messages;
    }

    public void setProcessGroupID(String processGroupID) {
        this.processGroupID = processGroupID;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class CancelOrderOutput implements Serializable {
    private boolean cancelProcessExists;
    private Message[] informationMessages;
    private CancelOrderOutputData[] orders;

    public boolean isCancelProcessExists() {
        return cancelProcessExists;
    }

    public void setCancelProcessExists(boolean cancelProcessExists) {
        this.cancelProcessExists = cancelProcessExists;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public CancelOrderOutputData[] getOrders() {
        return orders;
    }

    public void setOrders(CancelOrderOutputData[] orders) {
        this.orders = orders;
    }
}

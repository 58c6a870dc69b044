// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;
import java.util.Date;

public class GetOrderActionDueDateOutput implements Serializable {
    private Date dueDate;
    private Message[] informationMessages;

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }
}

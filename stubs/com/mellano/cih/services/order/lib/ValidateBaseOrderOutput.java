// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderActionReason;
import java.io.Serializable;

public class ValidateBaseOrderOutput implements Serializable {
    private boolean allowedForAll;
    private Message[] informationMessages;
    private OrderActionReason[] reasonList;

    public void setAllowedForAll(boolean allowedForAll) {
        this.allowedForAll = allowedForAll;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setReasonList(OrderActionReason[] reasonList) {
        this.reasonList = reasonList;
    }
}

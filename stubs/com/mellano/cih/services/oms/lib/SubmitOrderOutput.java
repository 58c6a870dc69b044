// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class SubmitOrderOutput implements Serializable {
    private Message[] informationMessages;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }
}

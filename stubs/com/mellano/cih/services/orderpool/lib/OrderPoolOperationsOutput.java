// Stand-in for the service interface library (outside code, not available): output of the order pool services
package com.mellano.cih.services.orderpool.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class OrderPoolOperationsOutput implements Serializable {
    private Message[] informationMessages;
    private NavigationResultInfo navigationResult;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }

    public Message[] getInformationMessages() {
        return informationMessages;
    }

    public NavigationResultInfo getNavigationResult() {
        return navigationResult;
    }
}

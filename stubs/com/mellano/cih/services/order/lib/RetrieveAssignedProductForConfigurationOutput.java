// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProductFeedback;
import java.io.Serializable;

public class RetrieveAssignedProductForConfigurationOutput implements Serializable {
    private ImplementedProductFeedback[] assignedProductsForConfiguration;
    private Message[] informationMessages;

    public void setAssignedProductsForConfiguration(ImplementedProductFeedback[] assignedProductsForConfiguration) {
        this.assignedProductsForConfiguration = assignedProductsForConfiguration;
    }

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferFeedback;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProductFeedback;
import java.io.Serializable;

public class RetrieveProductForConfigurationInOrderOutput implements Serializable {
    private Message[] informationMessages;
    private ImplementedProductFeedback[] modifiedProductsForConfiguration;
    private ImplementedOfferFeedback[] newProductsForConfiguration;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setModifiedProductsForConfiguration(ImplementedProductFeedback[] modifiedProductsForConfiguration) {
        this.modifiedProductsForConfiguration = modifiedProductsForConfiguration;
    }

    public void setNewProductsForConfiguration(ImplementedOfferFeedback[] newProductsForConfiguration) {
        this.newProductsForConfiguration = newProductsForConfiguration;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.Message;
import java.io.Serializable;

public class RetrieveCatalogProductForConfigurationOutput implements Serializable {
    private Message[] informationMessages;
    private ImplementedOfferFeedback[] newProductsForConfiguration;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public ImplementedOfferFeedback[] getNewProductsForConfiguration() {
        return newProductsForConfiguration;
    }

    public void setNewProductsForConfiguration(ImplementedOfferFeedback[] newProductsForConfiguration) {
        this.newProductsForConfiguration = newProductsForConfiguration;
    }
}

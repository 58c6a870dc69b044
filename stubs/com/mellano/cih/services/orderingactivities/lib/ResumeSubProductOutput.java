// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ResumeSubProductOutput implements Serializable {
    private ImplementedProductFeedback implementedProductFeedback;

    public void setImplementedProductFeedback(ImplementedProductFeedback implementedProductFeedback) {
        this.implementedProductFeedback = implementedProductFeedback;
    }
}

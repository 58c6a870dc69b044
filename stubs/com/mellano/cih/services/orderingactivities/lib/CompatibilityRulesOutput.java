// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class CompatibilityRulesOutput extends NavigationOutputBase {
    private ImplementedProductFeedback[] implementedProductFeedback;

    public ImplementedProductFeedback[] getImplementedProductFeedback() {
        return implementedProductFeedback;
    }

    public void setImplementedProductFeedback(ImplementedProductFeedback[] implementedProductFeedback) {
        this.implementedProductFeedback = implementedProductFeedback;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.oms.lib.NavigationOutputBase;

public class QuoteOutput extends NavigationOutputBase {
    private CustomerDiscounts customerDiscounts;
    private ImplementedProductFeedback[] implementedProductFeedback;

    public void setCustomerDiscounts(CustomerDiscounts customerDiscounts) {
        this.customerDiscounts = customerDiscounts;
    }

    public ImplementedProductFeedback[] getImplementedProductFeedback() {
        return implementedProductFeedback;
    }

    public void setImplementedProductFeedback(ImplementedProductFeedback[] implementedProductFeedback) {
        this.implementedProductFeedback = implementedProductFeedback;
    }
}

// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderingactivities.lib.BaseSDO;
import com.mellano.cih.services.orderingactivities.lib.CustomerDiscounts;

public class OrderSummarySDO extends BaseSDO {
    private boolean crossProductDiscountsHandledForCustomer;
    private CustomerDiscounts customerDiscounts;
    private OrderSummary orderSummary;

    public void setCrossProductDiscountsHandledForCustomer(boolean crossProductDiscountsHandledForCustomer) {
        this.crossProductDiscountsHandledForCustomer = crossProductDiscountsHandledForCustomer;
    }

    public void setCustomerDiscounts(CustomerDiscounts customerDiscounts) {
        this.customerDiscounts = customerDiscounts;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
    }
}

// Stand-in for the service interface library (outside code, not available): output of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import java.io.Serializable;

public class SaveOrderOutput implements Serializable {
    private NavigationResultInfo navigationResult;
    private OrderSummary orderSummary;

    public void setNavigationResult(NavigationResultInfo navigationResult) {
        this.navigationResult = navigationResult;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
    }
}

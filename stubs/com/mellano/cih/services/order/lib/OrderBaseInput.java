// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import java.io.Serializable;

public class OrderBaseInput implements Serializable {
    private OrderDataSettingOptions behaviorOptions;
    private CalculatedDeposit calculateDeposit;
    private Order order;
    private OrderActionData[] orderActions;

    public OrderDataSettingOptions getBehaviorOptions() {
        return behaviorOptions;
    }

    public void setBehaviorOptions(OrderDataSettingOptions behaviorOptions) {
        this.behaviorOptions = behaviorOptions;
    }

    public CalculatedDeposit getCalculateDeposit() {
        return calculateDeposit;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public OrderActionData[] getOrderActions() {
        return orderActions;
    }

    public void setOrderActions(OrderActionData[] orderActions) {
        this.orderActions = orderActions;
    }

    public void setCalculateDeposit(CalculatedDeposit calculateDeposit) {
        this.calculateDeposit = calculateDeposit;
    }
}

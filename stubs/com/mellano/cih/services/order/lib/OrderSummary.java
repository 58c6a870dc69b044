// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderaction.lib.OrderActionSummary;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import java.io.Serializable;

public class OrderSummary implements Serializable {
    private CalculatedDeposit customerDeposit;
    private OrderActionSummary[] nonProvideOrderActionsSummary;
    private OrderHeader orderHeader;
    private OrderedOfferSummary[] provideOrderActionsSummary;
    private ReplaceOfferOrderActionsSummary[] replaceOfferOrderActionsSummary;
    private TotalDepositAmount totalDepositAmount;
    private TotalPrices totalPrices;

    public void setCustomerDeposit(CalculatedDeposit customerDeposit) {
        this.customerDeposit = customerDeposit;
    }

    public void setNonProvideOrderActionsSummary(OrderActionSummary[] nonProvideOrderActionsSummary) {
        this.nonProvideOrderActionsSummary = nonProvideOrderActionsSummary;
    }

    public OrderHeader getOrderHeader() {
        return orderHeader;
    }

    public void setOrderHeader(OrderHeader orderHeader) {
        this.orderHeader = orderHeader;
    }

    public OrderedOfferSummary[] getProvideOrderActionsSummary() {
        return provideOrderActionsSummary;
    }

    public void setProvideOrderActionsSummary(OrderedOfferSummary[] provideOrderActionsSummary) {
        this.provideOrderActionsSummary = provideOrderActionsSummary;
    }

    public void setReplaceOfferOrderActionsSummary(ReplaceOfferOrderActionsSummary[] replaceOfferOrderActionsSummary) {
        this.replaceOfferOrderActionsSummary = replaceOfferOrderActionsSummary;
    }

    public void setTotalDepositAmount(TotalDepositAmount totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public TotalPrices getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(TotalPrices totalPrices) {
        this.totalPrices = totalPrices;
    }
}

// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class CustomerDiscounts implements Serializable {
    private Discount[] currentOrderDiscounts;
    private Discount[] otherCustomerDiscounts;
    private Discount[] sourceCustomerDiscounts;

    public Discount[] getCurrentOrderDiscounts() {
        return currentOrderDiscounts;
    }

    public void setCurrentOrderDiscounts(Discount[] currentOrderDiscounts) {
        this.currentOrderDiscounts = currentOrderDiscounts;
    }

    public Discount[] getOtherCustomerDiscounts() {
        return otherCustomerDiscounts;
    }

    public void setOtherCustomerDiscounts(Discount[] otherCustomerDiscounts) {
        this.otherCustomerDiscounts = otherCustomerDiscounts;
    }

    public Discount[] getSourceCustomerDiscounts() {
        return sourceCustomerDiscounts;
    }

    public void setSourceCustomerDiscounts(Discount[] sourceCustomerDiscounts) {
        this.sourceCustomerDiscounts = sourceCustomerDiscounts;
    }
}

// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

public class NegotiateDepositSDO extends BaseSDO {
    private CalculatedDeposit calculatedDeposit;
    private boolean customerAgreedEditable;

    public void setCalculatedDeposit(CalculatedDeposit calculatedDeposit) {
        this.calculatedDeposit = calculatedDeposit;
    }

    public void setCustomerAgreedEditable(boolean customerAgreedEditable) {
        this.customerAgreedEditable = customerAgreedEditable;
    }
}

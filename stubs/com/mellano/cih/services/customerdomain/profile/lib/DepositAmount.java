// Stand-in for the service interface library (outside code, not available): datatype of the customer profile services
package com.mellano.cih.services.customerdomain.profile.lib;

import java.io.Serializable;

public class DepositAmount implements Serializable {
    private String amountValue;
    private String currencyCode;
    private String[] depositID;

    public String getAmountValue() {
        return amountValue;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String[] getDepositID() {
        return depositID;
    }

    public void setAmountValue(String amountValue) {
        this.amountValue = amountValue;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDepositID(String[] depositID) {
        this.depositID = depositID;
    }
}

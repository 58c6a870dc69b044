// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.services.oms.rvt.domain.CalculatedDepositActionRVT;
import java.io.Serializable;

public class CalculatedDeposit implements Serializable {
    private CalculatedDepositActionRVT action;
    private Currency currency;
    private String description;
    private String id;
    private String name;
    private double originalAmount;
    private boolean overrideAllowed;
    private ChargeOverrideInformation overrideInformation;
    private double paidAmount;

    public void setAction(CalculatedDepositActionRVT action) {
        this.action = action;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setOverrideAllowed(boolean overrideAllowed) {
        this.overrideAllowed = overrideAllowed;
    }

    public ChargeOverrideInformation getOverrideInformation() {
        return overrideInformation;
    }

    public void setOverrideInformation(ChargeOverrideInformation overrideInformation) {
        this.overrideInformation = overrideInformation;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }
}

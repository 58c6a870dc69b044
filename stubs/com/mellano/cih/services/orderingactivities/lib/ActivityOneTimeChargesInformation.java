// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import java.io.Serializable;

public class ActivityOneTimeChargesInformation implements Serializable {
    private ImplementedProductActionRVT action;
    private ChargeOverrideInformation activityOneTimeChargeInformation;
    private ChargeEntityType[] activityOneTimeCharges;
    private String contextActivityName;
    private double discountTotalCharges;
    private double originalTotalCharges;
    private double overrideTotalCharges;
    private double taxTotalCharges;
    private double totalCharges;

    public void setAction(ImplementedProductActionRVT action) {
        this.action = action;
    }

    public ChargeOverrideInformation getActivityOneTimeChargeInformation() {
        return activityOneTimeChargeInformation;
    }

    public void setActivityOneTimeChargeInformation(ChargeOverrideInformation activityOneTimeChargeInformation) {
        this.activityOneTimeChargeInformation = activityOneTimeChargeInformation;
    }

    public void setActivityOneTimeCharges(ChargeEntityType[] activityOneTimeCharges) {
        this.activityOneTimeCharges = activityOneTimeCharges;
    }

    public void setContextActivityName(String contextActivityName) {
        this.contextActivityName = contextActivityName;
    }

    public double getDiscountTotalCharges() {
        return discountTotalCharges;
    }

    public void setDiscountTotalCharges(double discountTotalCharges) {
        this.discountTotalCharges = discountTotalCharges;
    }

    public double getOriginalTotalCharges() {
        return originalTotalCharges;
    }

    public void setOriginalTotalCharges(double originalTotalCharges) {
        this.originalTotalCharges = originalTotalCharges;
    }

    public double getOverrideTotalCharges() {
        return overrideTotalCharges;
    }

    public void setOverrideTotalCharges(double overrideTotalCharges) {
        this.overrideTotalCharges = overrideTotalCharges;
    }

    public double getTaxTotalCharges() {
        return taxTotalCharges;
    }

    public void setTaxTotalCharges(double taxTotalCharges) {
        this.taxTotalCharges = taxTotalCharges;
    }

    public double getTotalCharges() {
        return totalCharges;
    }

    public void setTotalCharges(double totalCharges) {
        this.totalCharges = totalCharges;
    }
}

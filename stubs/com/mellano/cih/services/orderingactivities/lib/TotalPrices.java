// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class TotalPrices implements Serializable {
    private double discountTotalOC;
    private double discountTotalRC;
    private double originalTotalOC;
    private double originalTotalRC;
    private double overrideTotalOC;
    private double previousTaxTotalRC;
    private double previousTotalRC;
    private double proratedDiscountTotalRC;
    private double proratedTaxTotalRC;
    private double proratedTotalRC;
    private double taxTotalOC;
    private double taxTotalRC;
    private double totalOC;
    private double totalRC;

    public double getDiscountTotalOC() {
        return discountTotalOC;
    }

    public void setDiscountTotalOC(double discountTotalOC) {
        this.discountTotalOC = discountTotalOC;
    }

    public double getDiscountTotalRC() {
        return discountTotalRC;
    }

    public void setDiscountTotalRC(double discountTotalRC) {
        this.discountTotalRC = discountTotalRC;
    }

    public double getOriginalTotalOC() {
        return originalTotalOC;
    }

    public void setOriginalTotalOC(double originalTotalOC) {
        this.originalTotalOC = originalTotalOC;
    }

    public double getOriginalTotalRC() {
        return originalTotalRC;
    }

    public void setOriginalTotalRC(double originalTotalRC) {
        this.originalTotalRC = originalTotalRC;
    }

    public double getOverrideTotalOC() {
        return overrideTotalOC;
    }

    public void setOverrideTotalOC(double overrideTotalOC) {
        this.overrideTotalOC = overrideTotalOC;
    }

    public double getPreviousTaxTotalRC() {
        return previousTaxTotalRC;
    }

    public void setPreviousTaxTotalRC(double previousTaxTotalRC) {
        this.previousTaxTotalRC = previousTaxTotalRC;
    }

    public double getPreviousTotalRC() {
        return previousTotalRC;
    }

    public void setPreviousTotalRC(double previousTotalRC) {
        this.previousTotalRC = previousTotalRC;
    }

    public double getProratedDiscountTotalRC() {
        return proratedDiscountTotalRC;
    }

    public void setProratedDiscountTotalRC(double proratedDiscountTotalRC) {
        this.proratedDiscountTotalRC = proratedDiscountTotalRC;
    }

    public double getProratedTaxTotalRC() {
        return proratedTaxTotalRC;
    }

    public void setProratedTaxTotalRC(double proratedTaxTotalRC) {
        this.proratedTaxTotalRC = proratedTaxTotalRC;
    }

    public double getProratedTotalRC() {
        return proratedTotalRC;
    }

    public void setProratedTotalRC(double proratedTotalRC) {
        this.proratedTotalRC = proratedTotalRC;
    }

    public double getTaxTotalOC() {
        return taxTotalOC;
    }

    public void setTaxTotalOC(double taxTotalOC) {
        this.taxTotalOC = taxTotalOC;
    }

    public double getTaxTotalRC() {
        return taxTotalRC;
    }

    public void setTaxTotalRC(double taxTotalRC) {
        this.taxTotalRC = taxTotalRC;
    }

    public double getTotalOC() {
        return totalOC;
    }

    public void setTotalOC(double totalOC) {
        this.totalOC = totalOC;
    }

    public double getTotalRC() {
        return totalRC;
    }

    public void setTotalRC(double totalRC) {
        this.totalRC = totalRC;
    }
}

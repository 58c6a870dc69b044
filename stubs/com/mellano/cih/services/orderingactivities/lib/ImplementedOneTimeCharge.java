// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import java.io.Serializable;

public class ImplementedOneTimeCharge implements Serializable {
    private ImplementedProductActionRVT action;
    private OrderingCatalogOneTimeCharge catalogOneTimeCharge;
    private ChargeEntityType[] charges;
    private double discountTotalCharges;
    private OrderingCatalogOneTimeChargeNameRVT name;
    private ChargeOverrideInformation oneTimeChargesOverrideInformation;
    private double originalTotalCharges;
    private double overrideTotalCharges;
    private double taxTotalCharges;
    private double totalCharges;

    public void setAction(ImplementedProductActionRVT action) {
        this.action = action;
    }

    public OrderingCatalogOneTimeCharge getCatalogOneTimeCharge() {
        return catalogOneTimeCharge;
    }

    public void setCatalogOneTimeCharge(OrderingCatalogOneTimeCharge catalogOneTimeCharge) {
        this.catalogOneTimeCharge = catalogOneTimeCharge;
    }

    public void setCharges(ChargeEntityType[] charges) {
        this.charges = charges;
    }

    public double getDiscountTotalCharges() {
        return discountTotalCharges;
    }

    public void setDiscountTotalCharges(double discountTotalCharges) {
        this.discountTotalCharges = discountTotalCharges;
    }

    public void setName(OrderingCatalogOneTimeChargeNameRVT name) {
        this.name = name;
    }

    public ChargeOverrideInformation getOneTimeChargesOverrideInformation() {
        return oneTimeChargesOverrideInformation;
    }

    public void setOneTimeChargesOverrideInformation(ChargeOverrideInformation oneTimeChargesOverrideInformation) {
        this.oneTimeChargesOverrideInformation = oneTimeChargesOverrideInformation;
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

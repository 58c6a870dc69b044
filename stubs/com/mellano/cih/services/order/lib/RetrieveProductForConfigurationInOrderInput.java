// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import java.io.Serializable;

public class RetrieveProductForConfigurationInOrderInput implements Serializable {
    private boolean compatibilityCheckRequired;
    private CompatibilityChecksOptions compatibilityChecksOptions;
    private OrderID orderID;
    private AssignedProductRef[] orderProducts;
    private boolean quotationRequired;
    private boolean returnRemovedSubproducts;

    public boolean isCompatibilityCheckRequired() {
        return compatibilityCheckRequired;
    }

    public void setCompatibilityCheckRequired(boolean compatibilityCheckRequired) {
        this.compatibilityCheckRequired = compatibilityCheckRequired;
    }

    public CompatibilityChecksOptions getCompatibilityChecksOptions() {
        return compatibilityChecksOptions;
    }

    public void setCompatibilityChecksOptions(CompatibilityChecksOptions compatibilityChecksOptions) {
        this.compatibilityChecksOptions = compatibilityChecksOptions;
    }

    public OrderID getOrderID() {
        return orderID;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }

    public AssignedProductRef[] getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(AssignedProductRef[] orderProducts) {
        this.orderProducts = orderProducts;
    }

    public boolean isQuotationRequired() {
        return quotationRequired;
    }

    public void setQuotationRequired(boolean quotationRequired) {
        this.quotationRequired = quotationRequired;
    }

    public boolean isReturnRemovedSubproducts() {
        return returnRemovedSubproducts;
    }

    public void setReturnRemovedSubproducts(boolean returnRemovedSubproducts) {
        this.returnRemovedSubproducts = returnRemovedSubproducts;
    }
}

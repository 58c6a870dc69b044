// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import java.io.Serializable;
import java.util.Date;

public class RetrieveAssignedProductForConfigurationInput implements Serializable {
    private AssignedProductRef[] assignedProducts;
    private boolean compatibilityCheckRequired;
    private CompatibilityChecksOptions compatibilityChecksOptions;
    private OrderActionTypeRVT orderActionType;
    private boolean quotationRequired;
    private Date quoteEffectiveDate;

    public AssignedProductRef[] getAssignedProducts() {
        return assignedProducts;
    }

    public void setAssignedProducts(AssignedProductRef[] assignedProducts) {
        this.assignedProducts = assignedProducts;
    }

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

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public boolean isQuotationRequired() {
        return quotationRequired;
    }

    public void setQuotationRequired(boolean quotationRequired) {
        this.quotationRequired = quotationRequired;
    }

    public Date getQuoteEffectiveDate() {
        return quoteEffectiveDate;
    }

    public void setQuoteEffectiveDate(Date quoteEffectiveDate) {
        this.quoteEffectiveDate = quoteEffectiveDate;
    }
}

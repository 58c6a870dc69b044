// Stand-in for the service interface library (outside code, not available): datatype of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import java.io.Serializable;

public class OrderDataSettingOptions implements Serializable {
    private boolean allOrderDataReturned;
    private boolean attributesRequired;
    private boolean compatibilityCheckRequired;
    private CompatibilityChecksOptions compatibilityChecksOptions;
    private boolean eligibilityCheckRequired;
    private boolean handleInputOrderActionsOnly;
    private boolean noChargesModified;
    private boolean quotationRequired;
    private boolean returnOrderHeaderOnly;
    private boolean skipMandatoryResourceCheck;

    public boolean isAllOrderDataReturned() {
        return allOrderDataReturned;
    }

    public void setAllOrderDataReturned(boolean allOrderDataReturned) {
        this.allOrderDataReturned = allOrderDataReturned;
    }

    public boolean isAttributesRequired() {
        return attributesRequired;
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

    public boolean isEligibilityCheckRequired() {
        return eligibilityCheckRequired;
    }

    public void setEligibilityCheckRequired(boolean eligibilityCheckRequired) {
        this.eligibilityCheckRequired = eligibilityCheckRequired;
    }

    public boolean isHandleInputOrderActionsOnly() {
        return handleInputOrderActionsOnly;
    }

    public boolean isNoChargesModified() {
        return noChargesModified;
    }

    public boolean isQuotationRequired() {
        return quotationRequired;
    }

    public void setQuotationRequired(boolean quotationRequired) {
        this.quotationRequired = quotationRequired;
    }

    public boolean isReturnOrderHeaderOnly() {
        return returnOrderHeaderOnly;
    }

    public void setReturnOrderHeaderOnly(boolean returnOrderHeaderOnly) {
        this.returnOrderHeaderOnly = returnOrderHeaderOnly;
    }

    public boolean isSkipMandatoryResourceCheck() {
        return skipMandatoryResourceCheck;
    }

    public void setAttributesRequired(boolean attributesRequired) {
        this.attributesRequired = attributesRequired;
    }

    public void setHandleInputOrderActionsOnly(boolean handleInputOrderActionsOnly) {
        this.handleInputOrderActionsOnly = handleInputOrderActionsOnly;
    }

    public void setNoChargesModified(boolean noChargesModified) {
        this.noChargesModified = noChargesModified;
    }

    public void setSkipMandatoryResourceCheck(boolean skipMandatoryResourceCheck) {
        this.skipMandatoryResourceCheck = skipMandatoryResourceCheck;
    }
}

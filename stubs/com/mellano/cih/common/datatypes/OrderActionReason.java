// Stand-in for the service interface library (outside code, not available): common datatype of the service calls
package com.mellano.cih.common.datatypes;

import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import java.io.Serializable;

public class OrderActionReason implements Serializable {
    private String localizedValue;
    private OrderActionReasonRVT reason;
    private boolean reasonTextRequired;
    private String valueAsString;

    public String getLocalizedValue() {
        return localizedValue;
    }

    public OrderActionReasonRVT getReason() {
        return reason;
    }

    public void setReason(OrderActionReasonRVT reason) {
        this.reason = reason;
    }

    public boolean isReasonTextRequired() {
        return reasonTextRequired;
    }

    public void setReasonTextRequired(boolean reasonTextRequired) {
        this.reasonTextRequired = reasonTextRequired;
    }

    public String getValueAsString() {
        return valueAsString;
    }

    public void setLocalizedValue(String localizedValue) {
        this.localizedValue = localizedValue;
    }

    public void setValueAsString(String valueAsString) {
        this.valueAsString = valueAsString;
    }
}

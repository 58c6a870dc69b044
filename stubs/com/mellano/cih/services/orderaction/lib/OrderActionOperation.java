// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.OrderActionReason;
import java.io.Serializable;

public class OrderActionOperation implements Serializable {
    private OrderActionReason reason;
    private String reasonText;

    public OrderActionReason getReason() {
        return reason;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReason(OrderActionReason reason) {
        this.reason = reason;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }
}

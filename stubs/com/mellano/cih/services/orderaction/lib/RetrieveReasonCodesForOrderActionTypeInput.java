// Stand-in for the service interface library (outside code, not available): input of a orderaction service
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import java.io.Serializable;

public class RetrieveReasonCodesForOrderActionTypeInput implements Serializable {
    private OrderActionTypeRVT orderActionType;

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }
}

// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderActionReason;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import java.io.Serializable;

public class OrderActionReasonList implements Serializable {
    private Message[] informationMessages;
    private OrderActionTypeRVT orderActionType;
    private OrderActionReason[] reasonList;
    private boolean reasonMandatory;

    public void setInformationMessages(Message[] informationMessages) {
        this.informationMessages = informationMessages;
    }

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public OrderActionReason[] getReasonList() {
        return reasonList;
    }

    public void setReasonList(OrderActionReason[] reasonList) {
        this.reasonList = reasonList;
    }

    public void setReasonMandatory(boolean reasonMandatory) {
        this.reasonMandatory = reasonMandatory;
    }
}

// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInput;
import java.io.Serializable;

public class ApplyOrderRequestInput implements Serializable {
    private CancelOrderInput cancelOrderInput;
    private OrderRef orderRef;
    private ReplaceOfferInput replaceOfferInput;
    private StartOrderInput startOrderInput;

    public CancelOrderInput getCancelOrderInput() {
        return cancelOrderInput;
    }

    public OrderRef getOrderRef() {
        return orderRef;
    }

    public ReplaceOfferInput getReplaceOfferInput() {
        return replaceOfferInput;
    }

    public StartOrderInput getStartOrderInput() {
        return startOrderInput;
    }

    public void setCancelOrderInput(CancelOrderInput cancelOrderInput) {
        this.cancelOrderInput = cancelOrderInput;
    }

    public void setOrderRef(OrderRef orderRef) {
        this.orderRef = orderRef;
    }

    public void setReplaceOfferInput(ReplaceOfferInput replaceOfferInput) {
        this.replaceOfferInput = replaceOfferInput;
    }

    public void setStartOrderInput(StartOrderInput startOrderInput) {
        this.startOrderInput = startOrderInput;
    }
}

// Stand-in for the maker's shared service library (outside code, not available): the inputs of the
// operation FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem, the message that the fulfillment
// system sends to OrderingMDB (the application context and the notification); it keeps the values it is given.
package com.mellano.services.servicedomain;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.services.common.ApplicationContext;

public class FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs extends OperationInputs {
    protected ApplicationContext appCtx;

    public ApplicationContext getAppCtx() {
        return appCtx;
    }

    public void setAppCtx(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    protected FulfillmentOperationResponse notification;

    public FulfillmentOperationResponse getNotification() {
        return notification;
    }

    public void setNotification(FulfillmentOperationResponse notification) {
        this.notification = notification;
    }
}

// Stand-in for the service interface library (outside code, not available): input of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import java.io.Serializable;

public class AmendOrderActionInput implements Serializable {
    private DynamicAttribute[] dynamicAttributes;
    private OrderActionRef[] orderActionRef;
    private int quickActionID;

    public DynamicAttribute[] getDynamicAttributes() {
        return dynamicAttributes;
    }

    public OrderActionRef[] getOrderActionRef() {
        return orderActionRef;
    }

    public void setOrderActionRef(OrderActionRef[] orderActionRef) {
        this.orderActionRef = orderActionRef;
    }

    public int getQuickActionID() {
        return quickActionID;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    public void setQuickActionID(int quickActionID) {
        this.quickActionID = quickActionID;
    }
}

// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import java.io.Serializable;

public class WithdrawCancelOrderInput implements Serializable {
    private boolean autoWithdrawDepend;
    private MaskInfo maskInfo;
    private AssignedOfferRef[] withdrawOffersRef;
    private OrderActionRef[] withdrawOrderActionsRef;
    private OrderRef[] withdrawOrdersRef;

    public boolean isAutoWithdrawDepend() {
        return autoWithdrawDepend;
    }

    public void setAutoWithdrawDepend(boolean autoWithdrawDepend) {
        this.autoWithdrawDepend = autoWithdrawDepend;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }

    public AssignedOfferRef[] getWithdrawOffersRef() {
        return withdrawOffersRef;
    }

    public void setWithdrawOffersRef(AssignedOfferRef[] withdrawOffersRef) {
        this.withdrawOffersRef = withdrawOffersRef;
    }

    public OrderActionRef[] getWithdrawOrderActionsRef() {
        return withdrawOrderActionsRef;
    }

    public void setWithdrawOrderActionsRef(OrderActionRef[] withdrawOrderActionsRef) {
        this.withdrawOrderActionsRef = withdrawOrderActionsRef;
    }

    public OrderRef[] getWithdrawOrdersRef() {
        return withdrawOrdersRef;
    }

    public void setWithdrawOrdersRef(OrderRef[] withdrawOrdersRef) {
        this.withdrawOrdersRef = withdrawOrdersRef;
    }
}

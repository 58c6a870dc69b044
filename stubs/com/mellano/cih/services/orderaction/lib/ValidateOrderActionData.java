// Stand-in for the service interface library (outside code, not available): orderaction datatype
package com.mellano.cih.services.orderaction.lib;

import java.io.Serializable;

public class ValidateOrderActionData implements Serializable {
    private boolean cancelProcessRequired;
    private String dependsOnReason;

    public void setCancelProcessRequired(boolean cancelProcessRequired) {
        this.cancelProcessRequired = cancelProcessRequired;
    }

    public void setDependsOnReason(String dependsOnReason) {
        this.dependsOnReason = dependsOnReason;
    }
}

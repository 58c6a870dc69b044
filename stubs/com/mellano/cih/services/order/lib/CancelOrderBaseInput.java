// Stand-in for the service interface library (outside code, not available): input of the order services
package com.mellano.cih.services.order.lib;

import java.io.Serializable;

public class CancelOrderBaseInput implements Serializable {
    private boolean autoCancelDependents;
    private boolean validateBundle;

    public boolean isAutoCancelDependents() {
        return autoCancelDependents;
    }

    public void setAutoCancelDependents(boolean autoCancelDependents) {
        this.autoCancelDependents = autoCancelDependents;
    }

    public boolean isValidateBundle() {
        return validateBundle;
    }

    public void setValidateBundle(boolean validateBundle) {
        this.validateBundle = validateBundle;
    }
}

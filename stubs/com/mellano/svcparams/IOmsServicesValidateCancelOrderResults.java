// Stand-in for the maker's shared service parameter library (outside code, not available): the IOmsServicesValidateCancelOrderResults type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;

public class IOmsServicesValidateCancelOrderResults implements OperationResults {
    protected ValidateCancelOrderOutput validateCancelOrderOutput;

    public ValidateCancelOrderOutput getValidateCancelOrderOutput() {
        return validateCancelOrderOutput;
    }

    public void setValidateCancelOrderOutput(ValidateCancelOrderOutput validateCancelOrderOutput) {
        this.validateCancelOrderOutput = validateCancelOrderOutput;
    }
}

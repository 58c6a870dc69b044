// Stand-in for the maker's shared service parameter library (outside code, not available): the IOmsServicesCreateAndSubmitOrderResults type; it keeps the values it is given.
package com.mellano.svcparams;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.services.order.lib.CreateAndSubmitOrderOutput;

public class IOmsServicesCreateAndSubmitOrderResults implements OperationResults {
    protected CreateAndSubmitOrderOutput createAndSubmitOrderOutput;

    public CreateAndSubmitOrderOutput getCreateAndSubmitOrderOutput() {
        return createAndSubmitOrderOutput;
    }

    public void setCreateAndSubmitOrderOutput(CreateAndSubmitOrderOutput createAndSubmitOrderOutput) {
        this.createAndSubmitOrderOutput = createAndSubmitOrderOutput;
    }
}

// Stand-in for the maker's shared service library (outside code, not available): the GuidedSellingSvcValidateProductOfferingInstanceResults type; it keeps the values it is given.
package com.mellano.services.marketsalesdomain.guidedselling;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.common.RuleExecutionMessage;

public class GuidedSellingSvcValidateProductOfferingInstanceResults implements OperationResults {
    protected boolean validationSucceded;

    public boolean isValidationSucceded() {
        return validationSucceded;
    }

    public void setValidationSucceded(boolean validationSucceded) {
        this.validationSucceded = validationSucceded;
    }

    protected RuleExecutionMessage[] productOfferingInstanceValidationMessages;

    public RuleExecutionMessage[] getProductOfferingInstanceValidationMessages() {
        return productOfferingInstanceValidationMessages;
    }

    public void setProductOfferingInstanceValidationMessages(RuleExecutionMessage[] productOfferingInstanceValidationMessages) {
        this.productOfferingInstanceValidationMessages = productOfferingInstanceValidationMessages;
    }
}

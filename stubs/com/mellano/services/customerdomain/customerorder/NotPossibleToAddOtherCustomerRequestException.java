// Stand-in for the maker's shared service library (outside code, not available): the NotPossibleToAddOtherCustomerRequestException error, with its message and cause.
package com.mellano.services.customerdomain.customerorder;

import com.mellano.informationmodel.common.FlexAttr;

public class NotPossibleToAddOtherCustomerRequestException extends Exception {
    public NotPossibleToAddOtherCustomerRequestException() {
    }

    public NotPossibleToAddOtherCustomerRequestException(String message) {
        super(message);
    }

    public NotPossibleToAddOtherCustomerRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotPossibleToAddOtherCustomerRequestException(Throwable cause) {
        super(cause);
    }

    protected FlexAttr[] flexAttrs;

    public NotPossibleToAddOtherCustomerRequestException(FlexAttr[] flexAttrs, String message) {
        super(message);
        this.flexAttrs = flexAttrs;
    }

    public FlexAttr[] getFlexAttrs() {
        return flexAttrs;
    }
}

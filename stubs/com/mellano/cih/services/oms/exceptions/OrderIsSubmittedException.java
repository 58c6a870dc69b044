// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class OrderIsSubmittedException extends CihBaseException {
    public OrderIsSubmittedException() {
    }

    public OrderIsSubmittedException(String message) {
        super(message);
    }

    public OrderIsSubmittedException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderIsSubmittedException(Throwable cause) {
        super(cause);
    }

    public OrderIsSubmittedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class OrderActionIsCompletedException extends CihBaseException {
    public OrderActionIsCompletedException() {
    }

    public OrderActionIsCompletedException(String message) {
        super(message);
    }

    public OrderActionIsCompletedException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderActionIsCompletedException(Throwable cause) {
        super(cause);
    }

    public OrderActionIsCompletedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

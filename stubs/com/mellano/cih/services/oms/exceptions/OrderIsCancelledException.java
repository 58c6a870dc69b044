// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class OrderIsCancelledException extends CihBaseException {
    public OrderIsCancelledException() {
    }

    public OrderIsCancelledException(String message) {
        super(message);
    }

    public OrderIsCancelledException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderIsCancelledException(Throwable cause) {
        super(cause);
    }

    public OrderIsCancelledException(LocalizableString localizableString) {
        super(localizableString);
    }
}

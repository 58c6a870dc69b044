// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class OrderActionIsCancelledException extends CihBaseException {
    public OrderActionIsCancelledException() {
    }

    public OrderActionIsCancelledException(String message) {
        super(message);
    }

    public OrderActionIsCancelledException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderActionIsCancelledException(Throwable cause) {
        super(cause);
    }

    public OrderActionIsCancelledException(LocalizableString localizableString) {
        super(localizableString);
    }
}

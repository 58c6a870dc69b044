// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class OrderNegotiationCompletedException extends CihBaseException {
    public OrderNegotiationCompletedException() {
    }

    public OrderNegotiationCompletedException(String message) {
        super(message);
    }

    public OrderNegotiationCompletedException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderNegotiationCompletedException(Throwable cause) {
        super(cause);
    }

    public OrderNegotiationCompletedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

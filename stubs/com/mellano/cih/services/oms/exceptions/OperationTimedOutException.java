// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class OperationTimedOutException extends CihBaseException {
    public OperationTimedOutException() {
    }

    public OperationTimedOutException(String message) {
        super(message);
    }

    public OperationTimedOutException(String message, Throwable cause) {
        super(message, cause);
    }

    public OperationTimedOutException(Throwable cause) {
        super(cause);
    }

    public OperationTimedOutException(LocalizableString localizableString) {
        super(localizableString);
    }
}

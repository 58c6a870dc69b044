// Stand-in for the service interface library (outside code, not available): exception of the service calls
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class NotRepeatableStepException extends CihBaseException {
    public NotRepeatableStepException() {
    }

    public NotRepeatableStepException(String message) {
        super(message);
    }

    public NotRepeatableStepException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotRepeatableStepException(Throwable cause) {
        super(cause);
    }

    public NotRepeatableStepException(LocalizableString localizableString) {
        super(localizableString);
    }
}

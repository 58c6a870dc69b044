// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import mellano.core.strings.LocalizableString;

public class NotRepeatableStepException extends NavigationException {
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

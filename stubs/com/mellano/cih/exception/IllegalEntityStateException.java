// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class IllegalEntityStateException extends CihBaseException {
    public IllegalEntityStateException() {
    }

    public IllegalEntityStateException(String message) {
        super(message);
    }

    public IllegalEntityStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalEntityStateException(Throwable cause) {
        super(cause);
    }

    public IllegalEntityStateException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class InvalidImplementationException extends CihBaseException {
    public InvalidImplementationException() {
    }

    public InvalidImplementationException(String message) {
        super(message);
    }

    public InvalidImplementationException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidImplementationException(Throwable cause) {
        super(cause);
    }

    public InvalidImplementationException(LocalizableString localizableString) {
        super(localizableString);
    }
}

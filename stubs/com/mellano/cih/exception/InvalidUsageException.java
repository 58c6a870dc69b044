// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class InvalidUsageException extends CihBaseException {
    public InvalidUsageException() {
    }

    public InvalidUsageException(String message) {
        super(message);
    }

    public InvalidUsageException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidUsageException(Throwable cause) {
        super(cause);
    }

    public InvalidUsageException(LocalizableString localizableString) {
        super(localizableString);
    }
}

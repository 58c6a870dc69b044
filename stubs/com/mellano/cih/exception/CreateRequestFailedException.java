// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class CreateRequestFailedException extends CihBaseException {
    public CreateRequestFailedException() {
    }

    public CreateRequestFailedException(String message) {
        super(message);
    }

    public CreateRequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CreateRequestFailedException(Throwable cause) {
        super(cause);
    }

    public CreateRequestFailedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class DataNotFoundException extends CihBaseException {
    public DataNotFoundException() {
    }

    public DataNotFoundException(String message) {
        super(message);
    }

    public DataNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataNotFoundException(Throwable cause) {
        super(cause);
    }

    public DataNotFoundException(LocalizableString localizableString) {
        super(localizableString);
    }
}

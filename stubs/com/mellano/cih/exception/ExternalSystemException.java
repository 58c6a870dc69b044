// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class ExternalSystemException extends CihBaseException {
    public ExternalSystemException() {
    }

    public ExternalSystemException(String message) {
        super(message);
    }

    public ExternalSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExternalSystemException(Throwable cause) {
        super(cause);
    }

    public ExternalSystemException(LocalizableString localizableString) {
        super(localizableString);
    }
}

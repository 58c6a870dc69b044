// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class MandatoryParameterMissingException extends CihBaseException {
    public MandatoryParameterMissingException() {
    }

    public MandatoryParameterMissingException(String message) {
        super(message);
    }

    public MandatoryParameterMissingException(String message, Throwable cause) {
        super(message, cause);
    }

    public MandatoryParameterMissingException(Throwable cause) {
        super(cause);
    }

    public MandatoryParameterMissingException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class IllegalNavigationException extends CihBaseException {
    public IllegalNavigationException() {
    }

    public IllegalNavigationException(String message) {
        super(message);
    }

    public IllegalNavigationException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalNavigationException(Throwable cause) {
        super(cause);
    }

    public IllegalNavigationException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class CihSessionExpiredException extends CihBaseException {
    public CihSessionExpiredException() {
    }

    public CihSessionExpiredException(String message) {
        super(message);
    }

    public CihSessionExpiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public CihSessionExpiredException(Throwable cause) {
        super(cause);
    }

    public CihSessionExpiredException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class CihBaseException extends Exception {
    private LocalizableString localizableString;

    public CihBaseException() {
    }

    public CihBaseException(String message) {
        super(message);
    }

    public CihBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public CihBaseException(Throwable cause) {
        super(cause);
    }

    public CihBaseException(LocalizableString localizableString) {
        super(String.valueOf(localizableString));
        this.localizableString = localizableString;
    }

    public LocalizableString getLocalizableString() {
        return localizableString;
    }
}

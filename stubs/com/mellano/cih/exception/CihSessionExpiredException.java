// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class CihSessionExpiredException extends RuntimeException {
    private LocalizableString localizableString;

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
        super(String.valueOf(localizableString));
        this.localizableString = localizableString;
    }

    public LocalizableString getLocalizableString() {
        return localizableString;
    }
}

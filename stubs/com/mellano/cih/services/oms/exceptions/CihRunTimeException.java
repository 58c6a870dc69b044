// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import mellano.core.strings.LocalizableString;

public class CihRunTimeException extends RuntimeException {
    private LocalizableString localizableString;

    public CihRunTimeException() {
    }

    public CihRunTimeException(String message) {
        super(message);
    }

    public CihRunTimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CihRunTimeException(Throwable cause) {
        super(cause);
    }

    public CihRunTimeException(LocalizableString localizableString) {
        super(String.valueOf(localizableString));
        this.localizableString = localizableString;
    }

    public LocalizableString getLocalizableString() {
        return localizableString;
    }
}

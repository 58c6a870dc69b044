// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import mellano.core.strings.LocalizableString;

public class RefDataUpdatedException extends CihRunTimeException {
    public RefDataUpdatedException() {
    }

    public RefDataUpdatedException(String message) {
        super(message);
    }

    public RefDataUpdatedException(String message, Throwable cause) {
        super(message, cause);
    }

    public RefDataUpdatedException(Throwable cause) {
        super(cause);
    }

    public RefDataUpdatedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

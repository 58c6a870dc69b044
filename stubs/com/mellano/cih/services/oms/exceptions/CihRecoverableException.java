// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import mellano.core.strings.LocalizableString;

public class CihRecoverableException extends CihRunTimeException {
    public CihRecoverableException() {
    }

    public CihRecoverableException(String message) {
        super(message);
    }

    public CihRecoverableException(String message, Throwable cause) {
        super(message, cause);
    }

    public CihRecoverableException(Throwable cause) {
        super(cause);
    }

    public CihRecoverableException(LocalizableString localizableString) {
        super(localizableString);
    }
}

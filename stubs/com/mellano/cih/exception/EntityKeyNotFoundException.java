// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.exception;

import mellano.core.strings.LocalizableString;

public class EntityKeyNotFoundException extends CihBaseException {
    public EntityKeyNotFoundException() {
    }

    public EntityKeyNotFoundException(String message) {
        super(message);
    }

    public EntityKeyNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public EntityKeyNotFoundException(Throwable cause) {
        super(cause);
    }

    public EntityKeyNotFoundException(LocalizableString localizableString) {
        super(localizableString);
    }
}

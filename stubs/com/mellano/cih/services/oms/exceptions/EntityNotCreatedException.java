// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class EntityNotCreatedException extends CihBaseException {
    public EntityNotCreatedException() {
    }

    public EntityNotCreatedException(String message) {
        super(message);
    }

    public EntityNotCreatedException(String message, Throwable cause) {
        super(message, cause);
    }

    public EntityNotCreatedException(Throwable cause) {
        super(cause);
    }

    public EntityNotCreatedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class EntityLockedException extends CihBaseException {
    public EntityLockedException() {
    }

    public EntityLockedException(String message) {
        super(message);
    }

    public EntityLockedException(String message, Throwable cause) {
        super(message, cause);
    }

    public EntityLockedException(Throwable cause) {
        super(cause);
    }

    public EntityLockedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

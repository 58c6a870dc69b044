// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class ConsumerOutOfSyncException extends CihBaseException {
    public ConsumerOutOfSyncException() {
    }

    public ConsumerOutOfSyncException(String message) {
        super(message);
    }

    public ConsumerOutOfSyncException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConsumerOutOfSyncException(Throwable cause) {
        super(cause);
    }

    public ConsumerOutOfSyncException(LocalizableString localizableString) {
        super(localizableString);
    }
}

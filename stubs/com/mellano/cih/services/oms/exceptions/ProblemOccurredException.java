// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class ProblemOccurredException extends CihBaseException {
    public ProblemOccurredException() {
    }

    public ProblemOccurredException(String message) {
        super(message);
    }

    public ProblemOccurredException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProblemOccurredException(Throwable cause) {
        super(cause);
    }

    public ProblemOccurredException(LocalizableString localizableString) {
        super(localizableString);
    }
}

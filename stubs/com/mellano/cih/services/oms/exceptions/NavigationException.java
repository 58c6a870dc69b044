// Stand-in for the service interface library (outside code, not available): exception of the service calls
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class NavigationException extends CihBaseException {
    public NavigationException() {
    }

    public NavigationException(String message) {
        super(message);
    }

    public NavigationException(String message, Throwable cause) {
        super(message, cause);
    }

    public NavigationException(Throwable cause) {
        super(cause);
    }

    public NavigationException(LocalizableString localizableString) {
        super(localizableString);
    }
}

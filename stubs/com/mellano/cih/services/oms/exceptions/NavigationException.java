// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import mellano.core.strings.LocalizableString;

public class NavigationException extends IllegalNavigationException {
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

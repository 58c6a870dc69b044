// Stand-in for the service interface library (outside code, not available): exception of the service calls, with its message and cause
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;
import mellano.core.strings.LocalizableString;

public class SRDEarlierThanRecommendedException extends CihBaseException {
    public SRDEarlierThanRecommendedException() {
    }

    public SRDEarlierThanRecommendedException(String message) {
        super(message);
    }

    public SRDEarlierThanRecommendedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRDEarlierThanRecommendedException(Throwable cause) {
        super(cause);
    }

    public SRDEarlierThanRecommendedException(LocalizableString localizableString) {
        super(localizableString);
    }
}

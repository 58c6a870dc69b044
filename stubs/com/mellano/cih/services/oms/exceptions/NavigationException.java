// Stand-in for the service interface library (outside code, not available): exception of the service calls
package com.mellano.cih.services.oms.exceptions;

import com.mellano.cih.exception.CihBaseException;

public class NavigationException extends CihBaseException {
}

// Stand-in for the service interface library (outside code, not available): exception of the service calls
package com.mellano.cih.exception;

public class CihSessionExpiredException extends CihBaseException {
}

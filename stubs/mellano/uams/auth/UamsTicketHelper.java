// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's ticket check.
package mellano.uams.auth;

import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsOperationException;
import mellano.uams.UamsSecurityException;

public interface UamsTicketHelper {
    boolean isValid(Object context, String ticket) throws UamsSecurityException, UamsNotFoundException, UamsOperationException;
}

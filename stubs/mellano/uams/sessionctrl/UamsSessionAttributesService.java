// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's session attribute service.
package mellano.uams.sessionctrl;

import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsOperationException;
import mellano.uams.UamsSecurityException;

public interface UamsSessionAttributesService {
    UamsSessionAttribute[] getAttributes(Object context, String ticket, String[] names)
            throws UamsSecurityException, UamsNotFoundException, UamsOperationException;
}

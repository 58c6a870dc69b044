// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's direct login service.
package mellano.uamsimpl.client.login.direct;

import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsSecurityException;
import mellano.uams.login.direct.UamsDirectLoginContext;

public interface DirectLoginServiceWrapper {
    UamsDirectLoginContext login(String userName, String password) throws UamsSecurityException, UamsNotFoundException;
}

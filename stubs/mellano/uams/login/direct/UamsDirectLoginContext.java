// Stand-in for the sign-in system's client library (outside code, not available): the result of a direct login to the sign-in system.
package mellano.uams.login.direct;

import java.util.Hashtable;

public interface UamsDirectLoginContext {
    String getErrorMessage();

    int getStatus();

    int getAuthLevel();

    long getUserStatus();

    String getTicket();

    Hashtable getProfile();
}

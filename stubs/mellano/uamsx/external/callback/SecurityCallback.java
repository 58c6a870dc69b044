// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's callback into an application that signs its users in.
package mellano.uamsx.external.callback;

import java.util.Map;
import java.util.Properties;
import mellano.uamsx.external.ActivityNotSupportedException;
import mellano.uamsx.external.OperationException;
import mellano.uamsx.external.SecurityViolationException;
import mellano.uamsx.external.authz.AuthorizationResult;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.login.SecurityLoginResponse;
import mellano.uamsx.external.sess.SessionValidationException;

public interface SecurityCallback {
    void init(String serviceName, Properties params) throws OperationException;

    void terminate() throws OperationException;

    boolean checkSupportedActivities(long activityFlag);

    boolean isTokenValid(String token) throws OperationException;

    Object getSessionObject(String token) throws SessionValidationException, OperationException;

    String bind(String token, String data) throws SessionValidationException, ActivityNotSupportedException, OperationException;

    String getUserName(String token) throws SessionValidationException, OperationException;

    SecurityLoginResponse login(SecurityLoginContext loginContext, SecurityLoginInputData loginData) throws SecurityViolationException, ActivityNotSupportedException, OperationException;

    boolean logout(String token) throws ActivityNotSupportedException;

    AuthorizationResult getAuthzDecision(String sessionToken, String action, Map resourceContext) throws SessionValidationException, ActivityNotSupportedException, OperationException;

    boolean validatePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword) throws SessionValidationException, SecurityViolationException, ActivityNotSupportedException, OperationException;

    void changePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword) throws SessionValidationException, SecurityViolationException, ActivityNotSupportedException, OperationException;

    Map getUserProfile(String sessionToken) throws SessionValidationException, ActivityNotSupportedException, OperationException;

    void refreshSession(String sessionToken) throws SessionValidationException, ActivityNotSupportedException, OperationException;
}

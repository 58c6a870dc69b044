// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's base for application callbacks: the subclass checks the user; this base keeps the sessions that it granted, one store for every callback instance, under tickets of the sign-in system (mellano.uams.UamsSystem).
package mellano.uamsx.external.callback;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import mellano.uams.UamsException;
import mellano.uams.UamsSystem;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;
import mellano.uamsx.external.ActivityNotSupportedException;
import mellano.uamsx.external.OperationException;
import mellano.uamsx.external.SecurityViolationException;
import mellano.uamsx.external.authz.AuthorizationResult;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.login.SecurityLoginResponse;
import mellano.uamsx.external.sess.SessionValidationException;

public abstract class SecurityCallbackBase implements SecurityCallback {
    private static final Map<String, SecurityLoginContext> sessions = new ConcurrentHashMap<String, SecurityLoginContext>();
    private static final Map<String, String> userNames = new ConcurrentHashMap<String, String>();
    protected String serviceName;
    protected Properties params;

    /** Checks the user's password; returns the user's native token, or throws. */
    protected abstract String authenticate(SecurityLoginContext ctx, String userName, char[] password, Map map)
            throws SecurityViolationException, OperationException;

    /** Checks a ticket of another sign-in; returns the native token, or null when it is refused. */
    protected abstract String createNativeToken(SecurityLoginContext ctx, SecurityLoginInputData data);

    public void init(String serviceName, Properties params) throws OperationException {
        this.serviceName = serviceName;
        this.params = params;
    }

    public void terminate() throws OperationException {
        sessions.clear();
        userNames.clear();
    }

    /** Only login, logout and the session queries are supported. */
    public boolean checkSupportedActivities(long activityFlag) {
        return false;
    }

    public SecurityLoginResponse login(SecurityLoginContext loginContext, SecurityLoginInputData loginData)
            throws SecurityViolationException, ActivityNotSupportedException, OperationException {
        String nativeToken;
        if (loginData.getTicket() != null) {
            nativeToken = createNativeToken(loginContext, loginData);
        } else {
            Map map = loginData.getProperties() != null ? loginData.getProperties() : new HashMap();
            nativeToken = authenticate(loginContext, loginData.getUsername(), loginData.getPassword(), map);
        }
        if (nativeToken == null) {
            throw new SecurityViolationException("Login refused");
        }
        String token;
        try {
            token = ((DirectLoginServiceWrapper) UamsSystem.getService(null, "UamsDirectLogin")).login(loginData.getUsername(), null).getTicket();
        } catch (UamsException e) {
            throw new SecurityViolationException(e.getMessage());
        }
        sessions.put(token, loginContext);
        if (loginData.getUsername() != null) {
            userNames.put(token, loginData.getUsername());
        }
        return new SecurityLoginResponse(token, nativeToken);
    }

    public boolean logout(String token) throws ActivityNotSupportedException {
        userNames.remove(token);
        UamsSystem.close(token);
        return sessions.remove(token) != null;
    }

    public boolean isTokenValid(String token) throws OperationException {
        return token != null && sessions.containsKey(token);
    }

    protected SecurityLoginContext session(String token) throws SessionValidationException {
        SecurityLoginContext ctx = token == null ? null : sessions.get(token);
        if (ctx == null) {
            throw new SessionValidationException("No session for token " + token);
        }
        return ctx;
    }

    public Object getSessionObject(String token) throws SessionValidationException, OperationException {
        return session(token);
    }

    public String getUserName(String token) throws SessionValidationException, OperationException {
        session(token);
        return userNames.get(token);
    }

    public Map getUserProfile(String sessionToken)
            throws SessionValidationException, ActivityNotSupportedException, OperationException {
        return session(sessionToken).getUserProfile();
    }

    public void refreshSession(String sessionToken)
            throws SessionValidationException, ActivityNotSupportedException, OperationException {
        session(sessionToken);
    }

    public String bind(String token, String data)
            throws SessionValidationException, ActivityNotSupportedException, OperationException {
        throw new ActivityNotSupportedException("bind");
    }

    public AuthorizationResult getAuthzDecision(String sessionToken, String action, Map resourceContext)
            throws SessionValidationException, ActivityNotSupportedException, OperationException {
        throw new ActivityNotSupportedException("getAuthzDecision");
    }

    public boolean validatePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword)
            throws SessionValidationException, SecurityViolationException, ActivityNotSupportedException, OperationException {
        throw new ActivityNotSupportedException("validatePassword");
    }

    public void changePassword(String sessionToken, String user, char[] oldPassword, char[] newPassword)
            throws SessionValidationException, SecurityViolationException, ActivityNotSupportedException, OperationException {
        throw new ActivityNotSupportedException("changePassword");
    }
}

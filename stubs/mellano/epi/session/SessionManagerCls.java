// Stand-in for the platform's session manager (outside code, not available): a server component
// that makes the sessions (a subclass overrides newSession to make its own kind) and knows their
// timeout (setting "SessionTimeout", seconds, default 1800).
package mellano.epi.session;

import java.util.HashMap;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

public class SessionManagerCls extends ConfigurableCls {
    private int sessionTimeout = 1800;

    public SessionManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object t = initialSettings == null ? null : initialSettings.get("SessionTimeout");
        if (t != null) {
            sessionTimeout = Integer.parseInt(t.toString().trim());
        }
        SessionManagerFactory.set(this);
    }

    /** The plain manager that the factory makes when no component made one. */
    static SessionManagerCls plain() {
        try {
            return new SessionManagerCls(new HashMap());
        } catch (ManagementException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes a session of the kind this manager makes. */
    public EpiSessionContext createSession(String name) {
        return newSession(name);
    }

    protected EpiSessionContext newSession(String name) {
        return new EpiSessionContext(name);
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int seconds) {
        sessionTimeout = seconds;
    }
}

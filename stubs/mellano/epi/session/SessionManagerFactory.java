// Stand-in for the platform's session manager factory (outside code, not available): gives the
// session manager that was made last, a plain one until then.
package mellano.epi.session;

public class SessionManagerFactory {
    private static SessionManagerCls manager;

    public static synchronized SessionManagerCls get() {
        if (manager == null) {
            manager = SessionManagerCls.plain();
        }
        return manager;
    }

    static synchronized void set(SessionManagerCls m) {
        manager = m;
    }

    public static synchronized boolean isSet() {
        return manager != null;
    }
}

// Stand-in for the platform's authorization manager factory (outside code, not available): gives
// the manager that was set; until then one that knows no groups, so nobody has a privilege.
package mellano.epi.security;

public class AuthorizationManagerFactory {
    private static AuthorizationManager manager = principal -> new String[0];

    public static synchronized AuthorizationManager get() {
        return manager;
    }

    public static synchronized void set(AuthorizationManager m) {
        manager = m;
    }
}

// Stand-in for the platform's client connection (outside code, not available): looks the home
// object up through JNDI at the provider URL with the connection's user, and registers itself with
// the client connection manager under its id.
package mellano.epi.appserver;

import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ClientConnectionCls implements ClientConnection {
    private final String connectionId;
    private final String appName;
    private final String url;
    private final String jndiName;
    private final String homeClassName;
    private final String user;
    private final String password;

    public ClientConnectionCls(String connectionId, String appName, String url, String jndiName,
            String homeClassName, String user, String password) {
        this.connectionId = connectionId;
        this.appName = appName;
        this.url = url;
        this.jndiName = jndiName;
        this.homeClassName = homeClassName;
        this.user = user;
        this.password = password;
        ClientConnectionManagerFactory.get().add(this);
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getAppName() {
        return appName;
    }

    public Object lookup() throws ClientConnectionException {
        Hashtable<String, String> env = new Hashtable<>();
        if (url != null) {
            env.put(Context.PROVIDER_URL, url);
        }
        if (user != null) {
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }
        try {
            return new InitialContext(env).lookup(jndiName);
        } catch (NamingException e) {
            throw new ClientConnectionException("cannot look up " + jndiName + " (" + homeClassName + ") at " + url, e);
        }
    }

    public Object doAs(PrivilegedAction action) {
        return action.run();
    }
}

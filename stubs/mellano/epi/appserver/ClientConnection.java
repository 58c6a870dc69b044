// Stand-in for the platform's client connection (outside code, not available): a connection to a
// remote application whose home object is looked up by JNDI name.
package mellano.epi.appserver;

import java.security.PrivilegedAction;

public interface ClientConnection {

    String getConnectionId();

    /** The home object of the remote application. */
    Object lookup() throws ClientConnectionException;

    /** Runs action as the connection's user. */
    Object doAs(PrivilegedAction action);
}

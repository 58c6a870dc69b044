// Stand-in for the platform's application server information (outside code, not available).
package mellano.epi.appserver;

import java.sql.Connection;

public interface AppServerInfo {

    /** The name of this server node. */
    String getNodeName();

    String getAppServerName();

    /** Readies a pooled connection to be given back: an open transaction on it is rolled back. */
    void cleanupConnection(Connection con);
}

// Stand-in for the platform's application server information factory (outside code, not
// available): the node is named by the "mellano.epi.nodeName" property, else by the host.
package mellano.epi.appserver;

import java.sql.Connection;
import java.sql.SQLException;

public class AppServerInfoFactory {
    private static final AppServerInfo info = new AppServerInfo() {
        public String getNodeName() {
            String n = System.getProperty("mellano.epi.nodeName");
            if (n == null) {
                try {
                    n = java.net.InetAddress.getLocalHost().getHostName();
                } catch (java.io.IOException e) {
                    n = "localhost";
                }
            }
            return n;
        }

        public String getAppServerName() {
            return "standalone";
        }

        public void cleanupConnection(Connection con) {
            try {
                if (con != null && !con.isClosed() && !con.getAutoCommit()) {
                    con.rollback();
                }
            } catch (SQLException e) {
                // the connection is closed by the caller anyway
            }
        }
    };

    public static AppServerInfo get() {
        return info;
    }
}

// Stand-in for the platform's JdbcConnector (outside code, not available).
package mellano.epi.datamanager.jdbc;

public class JdbcConnector {
}

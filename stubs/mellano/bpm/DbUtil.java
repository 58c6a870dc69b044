// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): DbUtil, connections to the server's general data store.
package mellano.bpm;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbUtil {

  private static final String DATA_STORE = "GEN_DS";

  public static JdbcConnector getJdbcConnector() {
    return (JdbcConnector) DataStore.find(DATA_STORE).getConnector();
  }

  public static Connection getConnection() throws SQLException {
    return getJdbcConnector().getConnection();
  }

  /** Closes whichever of the three is not null; a failure to close one does not stop the others. */
  public static void closeDbResources(Connection con, Statement stmt, ResultSet rs) {
    try {
      if (rs != null)
        rs.close();
    } catch (SQLException e) {
    }
    try {
      if (stmt != null)
        stmt.close();
    } catch (SQLException e) {
    }
    try {
      if (con != null)
        con.close();
    } catch (SQLException e) {
    }
  }
}

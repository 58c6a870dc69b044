// Stand-in for the platform's JDBC resource helper (outside code, not available): closes what is
// given, each in its own try, and ignores failures to close.
package mellano.epi.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ResourceCloseUtil {

    public static void closeDbResources(Connection con, Statement stmt, ResultSet rs) {
        closeResultSet(rs);
        closeStatement(stmt);
        closeConnection(con);
    }

    public static void closeResultSet(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            // closing failed: nothing left to do
        }
    }

    public static void closeStatement(Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
            // closing failed: nothing left to do
        }
    }

    public static void closeConnection(Connection con) {
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
            // closing failed: nothing left to do
        }
    }
}

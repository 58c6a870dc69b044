// Stand-in for the platform's CLOB helper (outside code, not available): reads and binds text
// columns.
package mellano.epi.datamanager;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class EpiClob {

    public static String getString(ResultSet rs, int index) throws SQLException {
        Clob c = rs.getClob(index);
        return c == null ? null : c.getSubString(1, (int) c.length());
    }

    public static void setClob(String value, PreparedStatement pstmt, int index) throws SQLException {
        if (value == null) {
            pstmt.setNull(index, Types.CLOB);
        } else {
            pstmt.setCharacterStream(index, new StringReader(value), value.length());
        }
    }
}

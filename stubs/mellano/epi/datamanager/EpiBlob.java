// Stand-in for the platform's BLOB helper (outside code, not available): reads and binds binary
// columns.
package mellano.epi.datamanager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class EpiBlob {

    public static byte[] getBytes(ResultSet rs, int index) throws SQLException {
        return rs.getBytes(index);
    }

    public static void setBlob(byte[] value, PreparedStatement pstmt, int index) throws SQLException {
        if (value == null) {
            pstmt.setNull(index, Types.BLOB);
        } else {
            pstmt.setBytes(index, value);
        }
    }
}

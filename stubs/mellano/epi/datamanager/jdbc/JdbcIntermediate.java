// Stand-in for the platform's JDBC intermediate (outside code, not available): one row of a table,
// read and written column by column through the attributes of the row class.
package mellano.epi.datamanager.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import mellano.epi.reflect.Attribute;

public interface JdbcIntermediate {

    String getTableName();

    String getColumnName(Attribute atr);

    int getDependencyOrder();

    /** Reads the column of atr at position index of rs into this row. */
    void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException;

    /** Binds the column of atr of this row to parameter index of pstmt. */
    void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException;

    boolean isNull(Attribute atr);

    long getLoadTime();

    boolean setLoadTime(long loadTime);
}

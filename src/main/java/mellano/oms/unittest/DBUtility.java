/*
 * Runs one SQL query on a connection from DbUtil, passing each row to a callback until it returns
 * false or rows run out, then releases all resources in finally.
 */
package mellano.oms.unittest;

import mellano.bpm.DbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBUtility {
	
	public interface RecordSetCallback {
		public boolean process(ResultSet rs) throws SQLException;
	}
	
	/**
	 * Returns true only if at least one row reached the callback; an SQLException, even after rows
	 * were processed, yields false.
	 */
	public static boolean query(String sql, RecordSetCallback callBack) {
		boolean res = false;
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			conn = DbUtil.getConnection();
			stmt = conn.prepareStatement(sql);
			rs = stmt.executeQuery();
			boolean getNextRecord = true;
			while (getNextRecord && rs.next()) {
				getNextRecord = callBack.process(rs);
				res = true;
			}
		} catch (SQLException ex) {
			return false;
		} finally {
			DbUtil.closeDbResources(conn, stmt, rs);
		}
		return res;
	}


}

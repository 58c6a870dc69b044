/*
 * Maps one row of the TBOA_NP_IMPORT table to a bean with eleven nullable fields, one per column,
 * and moves values between those fields and JDBC result sets and prepared statements. A static
 * block builds a lookup from each reflected attribute's rank to the position of its column name in
 * the column list. Each column-level method turns an Attribute into that position through
 * checkRank and then switches on it. The column list, the switch cases and the field order must
 * stay aligned: position 0 is APM_MODIFIER_ID and position 10 is REJECT_TYPE. A per-instance load
 * time can only move forward.
 */
package mellano.oms.osact.osswitch.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

//BEGIN_BEAN
public class TBOA_NP_IMPORT extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Indexed by attribute rank, holds the column position in _cols; filled once by the static
	 * block and read by checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * Column positions in this array are the case labels used by setAttribute, setParameter and
	 * isNull, so inserting or reordering a name shifts every switch.
	 */
	private static final String[] _cols = {
		"APM_MODIFIER_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ERROR_TXT",
		"LAST_REQUEST_NUMBER",
		"OA_ID",
		"REDO_ALLOWED",
		"REJECT_CODE",
		"REJECT_TYPE",
	};
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means the load time was never set; getLoadTime rejects that state.
	 */
	private long _loadTime = 0;

	static {
		// Each attribute's rank is used directly as an index into _ranks, which is sized by the
		// attribute count, so ranks are expected to run from 0 to count minus one.
		Attribute[] atrs = Attribute.getAttributes(TBOA_NP_IMPORT.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// A name missing from _cols gives indexOf -1, which stops class initialisation with an
			// exception rather than leaving a rank that would match no switch case.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private java.lang.String APM_MODIFIER_ID;
	private java.lang.String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private java.lang.String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private java.lang.String ERROR_TXT;
	private java.lang.Integer LAST_REQUEST_NUMBER;
	private java.lang.String OA_ID;
	private java.lang.String REDO_ALLOWED;
	private java.lang.String REJECT_CODE;
	private java.lang.String REJECT_TYPE;

	/**
	 * Returns value for APM_MODIFIER_ID attribute.
	 * @return value
	 */
	public java.lang.String getAPM_MODIFIER_ID()
	{
		return APM_MODIFIER_ID;
	}

	/**
	 * Returns value for CTCV_CONV_ID attribute.
	 * @return value
	 */
	public java.lang.String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}

	/**
	 * Returns value for CTDB_CRE_DATETIME attribute.
	 * @return value
	 */
	public java.sql.Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}

	/**
	 * Returns value for CTDB_LAST_UPDATOR attribute.
	 * @return value
	 */
	public java.lang.String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}

	/**
	 * Returns value for CTDB_UPD_DATETIME attribute.
	 * @return value
	 */
	public java.sql.Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}

	/**
	 * Returns value for ERROR_TXT attribute.
	 * @return value
	 */
	public java.lang.String getERROR_TXT()
	{
		return ERROR_TXT;
	}

	/**
	 * Returns value for LAST_REQUEST_NUMBER attribute.
	 * @return value
	 */
	public java.lang.Integer getLAST_REQUEST_NUMBER()
	{
		return LAST_REQUEST_NUMBER;
	}

	/**
	 * Returns value for OA_ID attribute.
	 * @return value
	 */
	public java.lang.String getOA_ID()
	{
		return OA_ID;
	}

	/**
	 * Returns value for REDO_ALLOWED attribute.
	 * @return value
	 */
	public java.lang.String getREDO_ALLOWED()
	{
		return REDO_ALLOWED;
	}

	/**
	 * Returns value for REJECT_CODE attribute.
	 * @return value
	 */
	public java.lang.String getREJECT_CODE()
	{
		return REJECT_CODE;
	}

	/**
	 * Returns value for REJECT_TYPE attribute.
	 * @return value
	 */
	public java.lang.String getREJECT_TYPE()
	{
		return REJECT_TYPE;
	}

	/**
	 * Sets the value for APM_MODIFIER_ID attribute.
	 * @param val
	 */
	public void setAPM_MODIFIER_ID(java.lang.String val)
	{
		APM_MODIFIER_ID = val;
	}

	/**
	 * Sets the value for CTCV_CONV_ID attribute.
	 * @param val
	 */
	public void setCTCV_CONV_ID(java.lang.String val)
	{
		CTCV_CONV_ID = val;
	}

	/**
	 * Sets the value for CTDB_CRE_DATETIME attribute.
	 * @param val
	 */
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}

	/**
	 * Sets the value for CTDB_LAST_UPDATOR attribute.
	 * @param val
	 */
	public void setCTDB_LAST_UPDATOR(java.lang.String val)
	{
		CTDB_LAST_UPDATOR = val;
	}

	/**
	 * Sets the value for CTDB_UPD_DATETIME attribute.
	 * @param val
	 */
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}

	/**
	 * Sets the value for ERROR_TXT attribute.
	 * @param val
	 */
	public void setERROR_TXT(java.lang.String val)
	{
		ERROR_TXT = val;
	}

	/**
	 * Sets the value for LAST_REQUEST_NUMBER attribute.
	 * @param val
	 */
	public void setLAST_REQUEST_NUMBER(java.lang.Integer val)
	{
		LAST_REQUEST_NUMBER = val;
	}

	/**
	 * Sets the value for OA_ID attribute.
	 * @param val
	 */
	public void setOA_ID(java.lang.String val)
	{
		OA_ID = val;
	}

	/**
	 * Sets the value for REDO_ALLOWED attribute.
	 * @param val
	 */
	public void setREDO_ALLOWED(java.lang.String val)
	{
		REDO_ALLOWED = val;
	}

	/**
	 * Sets the value for REJECT_CODE attribute.
	 * @param val
	 */
	public void setREJECT_CODE(java.lang.String val)
	{
		REJECT_CODE = val;
	}

	/**
	 * Sets the value for REJECT_TYPE attribute.
	 * @param val
	 */
	public void setREJECT_TYPE(java.lang.String val)
	{
		REJECT_TYPE = val;
	}

	public long getLoadTime()
	{
		// Only a positive value counts as set; with the initial 0 the call throws instead of
		// returning a meaningless time.
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime)
	{
		// Accepts only a strictly later time: with _loadTime at 100, setLoadTime(50) or
		// setLoadTime(100) returns false and keeps 100, while setLoadTime(150) stores it and
		// returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		return "TBOA_NP_IMPORT";
	}

	public String getColumnName (Attribute atr)
	{
		// The translated position picks the name, so an attribute of rank r gets _cols[_ranks[r]],
		// not _cols[r].
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	/**
	 * Copies column index of the current result-set row into the field chosen by the attribute's
	 * translated position; the caller owns the cursor and the mapping of index to column.
	 */
	public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0:
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 2:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 4:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 5:
				ERROR_TXT = rs.getString(index);
				break;
			case 6:
			{
				// getInt returns 0 for SQL NULL, so wasNull must be checked immediately afterwards
				// to tell a stored 0 from a missing value; without it a NULL column would load as
				// 0.
				int requestNumber = rs.getInt(index);
				if (rs.wasNull()) {
					LAST_REQUEST_NUMBER = null;
				} else {
					LAST_REQUEST_NUMBER = JdkCompatibilityHelperFactory.get().makeInteger(requestNumber);
				}
				break;
			}
			case 7:
				OA_ID = rs.getString(index);
				break;
			case 8:
				REDO_ALLOWED = rs.getString(index);
				break;
			case 9:
				REJECT_CODE = rs.getString(index);
				break;
			case 10:
				REJECT_TYPE = rs.getString(index);
				break;
		}
	}

	/**
	 * Binds the field chosen by the attribute's position to parameter index; a null field is bound
	 * with setNull and the JDBC type of its column (VARCHAR, TIMESTAMP or INTEGER), so the driver
	 * receives a typed NULL.
	 */
	public void setParameter (PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0:
				if (APM_MODIFIER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, APM_MODIFIER_ID);
				}
				break;
			case 1:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 2:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 3:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 4:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 5:
				if (ERROR_TXT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, ERROR_TXT);
				}
				break;
			case 6:
				if (LAST_REQUEST_NUMBER == null) {
					pstmt.setNull(index, Types.INTEGER);
				}
				else {
					// The boxed value is unboxed only on this branch, after the null check, which
					// keeps a missing request number from throwing.
					pstmt.setInt(index, LAST_REQUEST_NUMBER.intValue());
				}
				break;
			case 7:
				if (OA_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, OA_ID);
				}
				break;
			case 8:
				if (REDO_ALLOWED == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, REDO_ALLOWED);
				}
				break;
			case 9:
				if (REJECT_CODE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, REJECT_CODE);
				}
				break;
			case 10:
				if (REJECT_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				}
				else {
					pstmt.setString(index, REJECT_TYPE);
				}
				break;
		}

	}

	/**
	 * Reports whether the field behind the attribute holds null, using the same position
	 * translation as the reading and binding methods.
	 */
	public boolean isNull (Attribute atr) {
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0:
				return APM_MODIFIER_ID == null;
			case 1:
				return CTCV_CONV_ID == null;
			case 2:
				return CTDB_CRE_DATETIME == null;
			case 3:
				return CTDB_LAST_UPDATOR == null;
			case 4:
				return CTDB_UPD_DATETIME == null;
			case 5:
				return ERROR_TXT == null;
			case 6:
				return LAST_REQUEST_NUMBER == null;
			case 7:
				return OA_ID == null;
			case 8:
				return REDO_ALLOWED == null;
			case 9:
				return REJECT_CODE == null;
			case 10:
				return REJECT_TYPE == null;
		}

		// Reached only if a position outside 0 to 10 comes back from _ranks; the static block
		// accepts only indexes from _cols, which has eleven entries.
		return false;
	}

	private int checkRank (Attribute atr) {
		int rank = atr.getRank();
		// A rank outside the bounds of _ranks is rejected with an argument exception naming the
		// attribute, before it could index the array.
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		// Returns the column position rather than the rank itself; for example, if the attribute
		// with rank 3 is named OA_ID, this returns 7.
		return _ranks[rank];
	}

}
//END_BEAN

/*
 * Holds one row of the TBSLA_CATEGORY table and moves its eight columns between JDBC result sets,
 * prepared statements and typed fields. When the class loads, the static block links each
 * reflected Attribute to the column in _cols that has the same name, and it fails class loading if
 * any attribute has no such column. setAttribute, setParameter, isNull and getColumnName all pass
 * through checkRank to turn an attribute into that column index and then switch on it. Load time
 * is separate per-instance state that can only move forward.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBSLA_CATEGORY extends OmsAbstractIntermediate implements JdbcIntermediate {
	/**
	 * Indexed by attribute rank. Each entry holds the position in _cols of the column whose name
	 * equals that attribute's name, and the static block fills it once.
	 */
	private static final int[] _ranks;
	/**
	 * The order here fixes the case numbers in setAttribute, setParameter and isNull, so
	 * reordering this array means renumbering those switches in step.
	 */
	private static final String[] _cols = {"CID", "CATEGORY_CODE", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", "ENTITY_TYPE", "PCVERSION_ID"};
	private static final int _dependencyOrder = 0;
	
	/**
	 * Zero means no load time has been recorded, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0L;
	
	static {
		// Each attribute's rank is used directly as an index into _ranks, so ranks must lie
		// between 0 and atrs.length - 1.
		Attribute[] atrs = Attribute.getAttributes(TBSLA_CATEGORY.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Set to -1 first so that a name with no matching column can be detected after the
			// search.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no same-named column aborts class initialization, so the mismatch
			// shows up on first use of the class rather than during some later read or write.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}	
	
	private java.lang.String CID;
	private java.lang.String CATEGORY_CODE;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private java.lang.String CTDB_LAST_UPDATOR;
	private java.lang.String CTCV_CONV_ID;
	private java.lang.String ENTITY_TYPE;
	private java.lang.Integer PCVERSION_ID;
	
	public String getCID() {
		return CID;
	}
	public String getCATEGORY_CODE() {
		return CATEGORY_CODE;
	}
	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}
	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}
	public java.lang.Integer getPCVERSION_ID() {
		return PCVERSION_ID;
	}
	
	public void setCID(String val) {
		CID = val;
	}
	public void setCATEGORY_CODE(String val) {
		CATEGORY_CODE = val;
	}
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}
	public void setPCVERSION_ID(java.lang.Integer val) {
		PCVERSION_ID = val;
	}
	
	/**
	 * Returns the stored time only after setLoadTime has raised it above zero; otherwise it throws
	 * EpiIllegalArgumentException.
	 */
	public long getLoadTime() {
		if (_loadTime > 0L) return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	
	/**
	 * Keeps only the latest time. With 100 stored, passing 90 or 100 returns false and leaves 100;
	 * passing 150 stores it and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
	
	public String getTableName() {
		return "TBSLA_CATEGORY";
	}

	/**
	 * Turns the attribute into a column index through checkRank, then reads the name at that
	 * position in _cols.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	public int getDependencyOrder() {
		return _dependencyOrder;
	}
	
	/**
	 * Copies the value at the given result-set index into the field chosen by the attribute's
	 * column index. The attribute picks the field, while index only picks the result-set position.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			this.CID = rs.getString(index);
			if (rs.wasNull()) this.CID = null;
			break;
		case 1:
			this.CATEGORY_CODE = rs.getString(index);
			if (rs.wasNull()) this.CATEGORY_CODE = null;
			break;
		case 2:
			this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) this.CTDB_CRE_DATETIME = null;
			break;
		case 3:
			this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) this.CTDB_UPD_DATETIME = null;
			break;
		case 4:
			this.CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) this.CTDB_LAST_UPDATOR = null;
			break;
		case 5:
			this.CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) this.CTCV_CONV_ID = null;
			break;
		case 6:
			this.ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull()) this.ENTITY_TYPE = null;
			break;
		case 7: {
			// getInt yields 0 for SQL NULL, so wasNull is what keeps a real version 0 apart from a
			// missing one.
			int versionId = rs.getInt(index);
			if (rs.wasNull()) this.PCVERSION_ID = null;
			else this.PCVERSION_ID = new java.lang.Integer(versionId);
			break;
		 }
		}
	}
	
	/**
	 * Binds the chosen field to the statement position and sends a typed SQL NULL when the field
	 * is null, so the driver still receives the column's type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			if (this.CID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.CID);
			break;
		case 1:
			if (this.CATEGORY_CODE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.CATEGORY_CODE);
			break;
		case 2:
			if (this.CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
			break;
		case 3:
			if (this.CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
			break;
		case 4:
			if (this.CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.CTDB_LAST_UPDATOR);
			break;
		case 5:
			if (this.CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.CTCV_CONV_ID);
			break;
		case 6:
			if (this.ENTITY_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.ENTITY_TYPE);
			break;
		case 7:
			if (this.PCVERSION_ID == null) pstmt.setNull(index, java.sql.Types.INTEGER);
			else pstmt.setInt(index, this.PCVERSION_ID);
			break;
		}
	}
	
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank) {
		case 0: 
			return (this.CID == null);
		case 1: 
			return (this.CATEGORY_CODE == null);
		case 2: 
			return (this.CTDB_CRE_DATETIME == null);
		case 3: 
			return (this.CTDB_UPD_DATETIME == null);
		case 4: 
			return (this.CTDB_LAST_UPDATOR == null);
		case 5: 
			return (this.CTCV_CONV_ID == null);
		case 6: 
			return (this.ENTITY_TYPE == null);
		case 7: 
			return (this.PCVERSION_ID == null);
		// Cannot be reached while _cols has eight entries, because the static block only stores
		// indexes 0 to 7.
		default:
			return false;
		}	 
	}
	
	/**
	 * Throws EpiIllegalArgumentException for a rank outside the _ranks array, and otherwise
	 * returns the column index the static block recorded for that rank.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}


	
}

/*
 * Holds one row of the TBSOURCE_ITEM table and transfers its nine columns between JDBC result
 * sets, prepared statements and typed fields. When the class loads, the static block matches every
 * reflected Attribute by name to a position in _cols, and class loading fails if any attribute has
 * no match. Every attribute-driven method calls checkRank to get that position and then switches
 * on it. The case numbers therefore follow this file's _cols order, which differs from the
 * category table's: for example CTDB_LAST_UPDATOR is case 3 here.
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

public class TBSOURCE_ITEM extends OmsAbstractIntermediate implements JdbcIntermediate {
	/**
	 * Maps attribute rank to column position in _cols. It is written once during class
	 * initialization and only read afterwards.
	 */
	private static final int[] _ranks;
	/**
	 * The array position of each name is the case number used by the switches below, so an
	 * insertion here shifts every later case.
	 */
	private static final String[] _cols = {"AFFECTED_ITEM_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE", "ITEM_TYPE", "PCVERSION_ID", "RELATION_ID"};
	private static final int _dependencyOrder = 0;
	
	/**
	 * Stays at 0 until setLoadTime stores a larger value.
	 */
	private long _loadTime = 0L;
	
	static {
		// Runs once per class load. An attribute rank at or beyond atrs.length would fall outside
		// _ranks, so ranks are expected to be dense from 0.
		Attribute[] atrs = Attribute.getAttributes(TBSOURCE_ITEM.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// This sentinel survives only if no column name matches, which triggers the failure
			// below.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// Throwing here stops the class from initializing, so no instance can exist with an
			// attribute that has no column.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}	
	
	private java.lang.String AFFECTED_ITEM_ID;
	private java.lang.String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private java.lang.String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private java.lang.String ENTITY_TYPE;
	private java.lang.String ITEM_TYPE;
	private java.lang.Integer PCVERSION_ID;
	private java.lang.String RELATION_ID;
	
	public String getAFFECTED_ITEM_ID() {
		return AFFECTED_ITEM_ID;
	}
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}
	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}
	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}
	public String getITEM_TYPE() {
		return ITEM_TYPE;
	}
	public java.lang.Integer getPCVERSION_ID() {
		return PCVERSION_ID;
	}
	public String getRELATION_ID() {
		return RELATION_ID;
	}
	
	public void setAFFECTED_ITEM_ID(String val) {
		AFFECTED_ITEM_ID = val;
	}
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}
	public void setITEM_TYPE(String val) {
		ITEM_TYPE = val;
	}
	public void setPCVERSION_ID(java.lang.Integer val) {
		PCVERSION_ID = val;
	}
	public void setRELATION_ID(String val) {
		RELATION_ID = val;
	}
	
	/**
	 * Fails with EpiIllegalArgumentException unless a positive time has been recorded, so callers
	 * must call setLoadTime first.
	 */
	public long getLoadTime() {
		if (_loadTime > 0L) return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	
	/**
	 * Updates only when the new time is strictly greater. Repeated or older times return false,
	 * which tells the caller nothing changed.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
	
	public String getTableName() {
		return "TBSOURCE_ITEM";
	}

	/**
	 * The column name comes from _cols at the index checkRank derives from the attribute's rank.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	public int getDependencyOrder() {
		return _dependencyOrder;
	}
	
	/**
	 * Reads position index of the current row into the field selected by the attribute's column
	 * index; an attribute outside the valid range fails in checkRank before any read.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			this.AFFECTED_ITEM_ID = rs.getString(index);
			// getString already returns null for SQL NULL, so this check only keeps the field
			// pattern uniform with the primitive case.
			if (rs.wasNull()) this.AFFECTED_ITEM_ID = null;
			break;
		case 1:
			this.CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) this.CTCV_CONV_ID = null;
			break;
		case 2:
			this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) this.CTDB_CRE_DATETIME = null;
			break;
		case 3:
			this.CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) this.CTDB_LAST_UPDATOR = null;
			break;
		case 4:
			this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) this.CTDB_UPD_DATETIME = null;
			break;
		case 5:
			this.ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull()) this.ENTITY_TYPE = null;
			break;
		case 6:
			this.ITEM_TYPE = rs.getString(index);
			if (rs.wasNull()) this.ITEM_TYPE = null;
			break;
		case 7: {
			// A primitive getInt reports SQL NULL as 0, so wasNull decides whether the field
			// becomes null or a boxed value.
			int versionId = rs.getInt(index);
			if (rs.wasNull()) this.PCVERSION_ID = null;
			else this.PCVERSION_ID = new java.lang.Integer(versionId);
			break;
		 }
		// RELATION_ID sits after PCVERSION_ID in _cols, so it takes the last case.
		case 8:
			this.RELATION_ID = rs.getString(index);
			if (rs.wasNull()) this.RELATION_ID = null;
			break;
		}
	}
	
	/**
	 * Writes the selected field into parameter index. Null fields go out through setNull with the
	 * matching java.sql.Types code instead of a value.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			if (this.AFFECTED_ITEM_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.AFFECTED_ITEM_ID);
			break;
		case 1:
			if (this.CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.CTCV_CONV_ID);
			break;
		case 2:
			if (this.CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
			break;
		case 3:
			if (this.CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.CTDB_LAST_UPDATOR);
			break;
		case 4:
			if (this.CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
			break;
		case 5:
			if (this.ENTITY_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.ENTITY_TYPE);
			break;
		case 6:
			if (this.ITEM_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.ITEM_TYPE);
			break;
		case 7:
			if (this.PCVERSION_ID == null) pstmt.setNull(index, java.sql.Types.INTEGER);
			else pstmt.setInt(index, this.PCVERSION_ID);
			break;
		case 8:
			if (this.RELATION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, this.RELATION_ID);
			break;
		}
	}
	
	/**
	 * Reports whether the field behind the attribute currently holds null, so a caller can tell an
	 * empty column without reading the field's type.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank) {
		case 0: 
			return (this.AFFECTED_ITEM_ID == null);
		case 1: 
			return (this.CTCV_CONV_ID == null);
		case 2: 
			return (this.CTDB_CRE_DATETIME == null);
		case 3: 
			return (this.CTDB_LAST_UPDATOR == null);
		case 4: 
			return (this.CTDB_UPD_DATETIME == null);
		case 5: 
			return (this.ENTITY_TYPE == null);
		case 6: 
			return (this.ITEM_TYPE == null);
		case 7: 
			return (this.PCVERSION_ID == null);
		case 8: 
			return (this.RELATION_ID == null);
		// All nine column positions have their own case, so this branch is not reached for any
		// index the static block can produce.
		default:
			return false;
		}	 
	}
	
	/**
	 * Guards the lookup into _ranks by throwing EpiIllegalArgumentException for a negative rank or
	 * one past the array end, then returns the stored column position.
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

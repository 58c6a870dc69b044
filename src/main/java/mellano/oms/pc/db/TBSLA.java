/*
 * Maps rows of the TBSLA table to and from Java fields for the JDBC data manager, using the same
 * scheme as TBSELECTION_GROUP. A static block resolves attribute ranks to positions in _cols at
 * class load, and checkRank translates an Attribute through that table. The switches in
 * getColumnName, setAttribute, setParameter and isNull then act on the resolved position. The
 * stored load time only advances, and reading it before it is set throws.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.Types;

public class TBSLA extends OmsAbstractIntermediate implements JdbcIntermediate {

	private static final int[] _ranks;
	/**
	 * This order differs from TBSELECTION_GROUP's, with CTDB_CRE_DATETIME at 1 and PCVERSION_ID at
	 * 7, and the case labels below are numbered by this array.
	 */
	private static final String[] _cols = {
		"CID", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", 
		"CTDB_LAST_UPDATOR", "CTCV_CONV_ID", "SLA_REFERENCE", 
		"ENTITY_TYPE", "PCVERSION_ID"
	};

	private static final int _dependencyOrder = 0;
	/**
	 * Zero until setLoadTime is given a positive value; getLoadTime throws while it stays zero or
	 * below.
	 */
	private long            _loadTime = 0;
	// attributes
	private String  CID;
	private java.sql.Timestamp  CTDB_CRE_DATETIME;
	private java.sql.Timestamp  CTDB_UPD_DATETIME;
	private String  CTDB_LAST_UPDATOR;
	private String  CTCV_CONV_ID;
	private String  SLA_REFERENCE;
	private String  ENTITY_TYPE;
	private Integer  PCVERSION_ID;

	// resolve ranks array
	static {
		Attribute[] atrs = Attribute.getAttributes(TBSLA.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// The slot is pre-marked -1 so that an attribute without a same-named column is
			// detected; a rank at or beyond atrs.length would fail on this store.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// Unmatched attributes abort class initialisation with message 54, so every attribute
			// must have a column of the same name in _cols.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
											atrs[i].getDeclaringClass().getName(),
											atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	// get methods
	public String getCID() { return CID; }
	public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	public String getSLA_REFERENCE() { return SLA_REFERENCE; }
	public String getENTITY_TYPE() { return ENTITY_TYPE; }
	public Integer getPCVERSION_ID() { return PCVERSION_ID; }

	// set methods
	public void setCID(String val) { this.CID = val; }
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { this.CTDB_CRE_DATETIME = val; }
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { this.CTDB_UPD_DATETIME = val; }
	public void setCTDB_LAST_UPDATOR(String val) { this.CTDB_LAST_UPDATOR = val; }
	public void setCTCV_CONV_ID(String val) { this.CTCV_CONV_ID = val; }
	public void setSLA_REFERENCE(String val) { this.SLA_REFERENCE = val; }
	public void setENTITY_TYPE(String val) { this.ENTITY_TYPE = val; }
	public void setPCVERSION_ID(Integer val) { this.PCVERSION_ID = val; }

	// interface methods
	public long getLoadTime() {
		// A non-positive value means no load time was recorded, and it is reported as an illegal
		// argument with message 42.
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Keeps the largest time seen: with 200 stored, setLoadTime(200) returns false, while
		// setLoadTime(250) replaces it and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() { return "TBSLA"; }

	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() { return _dependencyOrder; }

	public void setAttribute(java.sql.ResultSet rs,
			int index,
			Attribute atr)
		throws java.sql.SQLException {
		int rank = checkRank(atr);
		// The case number is the _cols position from checkRank; wasNull is queried immediately
		// after each get because it describes only the last column read.
		switch (rank) {
			case 0:
				CID = rs.getString(index);
				if (rs.wasNull()) {
					CID = null;
				}
				break;
			case 1:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_CRE_DATETIME = null;
				}
				break;
			case 2:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_UPD_DATETIME = null;
				}
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) {
					CTDB_LAST_UPDATOR = null;
				}
				break;
			case 4:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) {
					CTCV_CONV_ID = null;
				}
				break;
			case 5:
				SLA_REFERENCE = rs.getString(index);
				if (rs.wasNull()) {
					SLA_REFERENCE = null;
				}
				break;
			case 6:
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					ENTITY_TYPE = null;
				}
				break;
			case 7:
				{
					// getInt yields 0 for SQL NULL, so the value is boxed only when wasNull is
					// false, which keeps NULL as null and a real 0 as Integer 0.
					int _val7 = rs.getInt(index);
					if (rs.wasNull()) {
						PCVERSION_ID = null;
					} else {
						PCVERSION_ID = new Integer(_val7);
					}
				}
				break;
		}
	}

	public void setParameter(java.sql.PreparedStatement pstmt,
			int index,
			Attribute atr)
		throws java.sql.SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			// Null fields are bound with setNull and the matching JDBC type (VARCHAR, TIMESTAMP or
			// INTEGER), so the statement parameter is set in either case.
			case 0:
				if (CID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CID);
				}
				break;
			case 1:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 2:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 3:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 4:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 5:
				if (SLA_REFERENCE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, SLA_REFERENCE);
				}
				break;
			case 6:
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ENTITY_TYPE);
				}
				break;
			case 7:
				if (PCVERSION_ID == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, PCVERSION_ID.intValue());
				}
				break;
		}
	}

	/**
	 * True only when the field at the attribute's _cols position is null.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return (CID == null);
			case 1:
				return (CTDB_CRE_DATETIME == null);
			case 2:
				return (CTDB_UPD_DATETIME == null);
			case 3:
				return (CTDB_LAST_UPDATOR == null);
			case 4:
				return (CTCV_CONV_ID == null);
			case 5:
				return (SLA_REFERENCE == null);
			case 6:
				return (ENTITY_TYPE == null);
			case 7:
				return (PCVERSION_ID == null);
		}
		return false;
	}

	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// Ranks outside the table raise message 42 instead of an array index exception; in-range
		// ranks return the _cols position filled at class load.
		if (rank >= 0 && rank < _ranks.length) {
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

}

/*
 * Holds one row of the TBPRICE_PLAN table and moves it between JDBC and its fields, one attribute
 * at a time. A static block maps each reflected Attribute's rank to its position in _cols.
 * checkRank applies that map, so each per-column switch (reading from a ResultSet, binding to a
 * PreparedStatement, testing for null, naming the column) lands on the right field. A load time
 * stamps the row and only moves forward.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.Types;

/**
 * Row holder for table TBPRICE_PLAN: a price plan of the catalog by CID and catalog version.
 */
public class TBPRICE_PLAN extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Indexed by attribute rank and holding the matching _cols position; sized by the attribute
	 * count, so each rank must lie below that count.
	 */
	private static final int[] _ranks;
	/** Position here is the case label in every switch below. */
	private static final String[] _cols = {
		"CID", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", "PRICE_PLAN_REF", "PRICE_PLAN_TYPE", "IS_VISIBLE", "ENTITY_TYPE", "PCVERSION_ID"
	};

	private static final int _dependencyOrder = 0;
	/**
	 * Stays 0 until setLoadTime records a positive time; getLoadTime refuses to answer while it is
	 * 0.
	 */
	private long            _loadTime = 0;
	// attributes
	private String  CID;
	private java.sql.Timestamp  CTDB_CRE_DATETIME;
	private java.sql.Timestamp  CTDB_UPD_DATETIME;
	private String  CTDB_LAST_UPDATOR;
	private String  CTCV_CONV_ID;
	private String  PRICE_PLAN_REF;
	private String  PRICE_PLAN_TYPE;
	private String  IS_VISIBLE;
	private String  ENTITY_TYPE;
	private Integer  PCVERSION_ID;

	// resolve ranks array
	static {
		Attribute[] atrs = Attribute.getAttributes(TBPRICE_PLAN.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			// The rank indexes _ranks directly, so a rank outside 0 to length-1 fails class
			// initialization with an index error; the -1 marks the slot as unresolved until a name
			// matches.
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// Exact, case-sensitive name match; for example an attribute named PRICE_PLAN_TYPE
			// resolves to position 6, and the first match wins.
			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute name with no matching column fails class initialization.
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
	public String getPRICE_PLAN_REF() { return PRICE_PLAN_REF; }
	public String getPRICE_PLAN_TYPE() { return PRICE_PLAN_TYPE; }
	public String getIS_VISIBLE() { return IS_VISIBLE; }
	public String getENTITY_TYPE() { return ENTITY_TYPE; }
	public Integer getPCVERSION_ID() { return PCVERSION_ID; }

	// set methods
	public void setCID(String val) { this.CID = val; }
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { this.CTDB_CRE_DATETIME = val; }
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { this.CTDB_UPD_DATETIME = val; }
	public void setCTDB_LAST_UPDATOR(String val) { this.CTDB_LAST_UPDATOR = val; }
	public void setCTCV_CONV_ID(String val) { this.CTCV_CONV_ID = val; }
	public void setPRICE_PLAN_REF(String val) { this.PRICE_PLAN_REF = val; }
	public void setPRICE_PLAN_TYPE(String val) { this.PRICE_PLAN_TYPE = val; }
	public void setIS_VISIBLE(String val) { this.IS_VISIBLE = val; }
	public void setENTITY_TYPE(String val) { this.ENTITY_TYPE = val; }
	public void setPCVERSION_ID(Integer val) { this.PCVERSION_ID = val; }

	// interface methods
	public long getLoadTime() {
		// A load time of 0 means none was recorded yet, so reading it throws.
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only a strictly later time: with 100 stored, setLoadTime(100) returns false and
	 * keeps 100, while setLoadTime(150) stores 150 and returns true. A zero or negative argument
	 * never replaces the initial 0.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() { return "TBPRICE_PLAN"; }

	/**
	 * Goes through checkRank, so an out-of-range rank throws before _cols is indexed.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() { return _dependencyOrder; }

	/**
	 * Copies the value at the given ResultSet column index into the field chosen by the
	 * attribute's rank; the caller decides the index, this method only chooses the field.
	 */
	public void setAttribute(java.sql.ResultSet rs,
			int index,
			Attribute atr)
		throws java.sql.SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				CID = rs.getString(index);
				// The wasNull test makes an SQL NULL land as Java null whatever the getter
				// returned for it; the same pattern repeats for each column.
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
				PRICE_PLAN_REF = rs.getString(index);
				if (rs.wasNull()) {
					PRICE_PLAN_REF = null;
				}
				break;
			case 6:
				PRICE_PLAN_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					PRICE_PLAN_TYPE = null;
				}
				break;
			case 7:
				IS_VISIBLE = rs.getString(index);
				if (rs.wasNull()) {
					IS_VISIBLE = null;
				}
				break;
			case 8:
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					ENTITY_TYPE = null;
				}
				break;
			case 9:
				{
					// getInt yields 0 for SQL NULL, so wasNull is what tells a stored 0 from NULL;
					// without it a NULL PCVERSION_ID would read back as 0.
					int _val9 = rs.getInt(index);
					PCVERSION_ID = rs.wasNull() ? null : Integer.valueOf(_val9);
				}
				break;
		}
	}

	/** Null fields are bound as typed SQL NULL. */
	public void setParameter(java.sql.PreparedStatement pstmt,
			int index,
			Attribute atr)
		throws java.sql.SQLException {
		// The SQL type given to setNull follows each field's Java type: VARCHAR for the strings,
		// TIMESTAMP for the two datetimes, INTEGER for PCVERSION_ID.
		int rank = checkRank(atr);
		switch (rank) {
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
				if (PRICE_PLAN_REF == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PRICE_PLAN_REF);
				}
				break;
			case 6:
				if (PRICE_PLAN_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PRICE_PLAN_TYPE);
				}
				break;
			case 7:
				if (IS_VISIBLE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_VISIBLE);
				}
				break;
			case 8:
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ENTITY_TYPE);
				}
				break;
			case 9:
				if (PCVERSION_ID == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					// Unboxed only after the null test, so a null PCVERSION_ID never reaches
					// intValue.
					pstmt.setInt(index, PCVERSION_ID.intValue());
				}
				break;
		}
	}

	/**
	 * Uses the same rank-to-field mapping as setAttribute and setParameter, so a field read as SQL
	 * NULL reports true here and is bound back as typed NULL.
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
				return (PRICE_PLAN_REF == null);
			case 6:
				return (PRICE_PLAN_TYPE == null);
			case 7:
				return (IS_VISIBLE == null);
			case 8:
				return (ENTITY_TYPE == null);
			case 9:
				return (PCVERSION_ID == null);
		}
		return false;
	}

	/** Rejects ranks outside the attribute count; otherwise returns the _cols index. */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
			// Every slot filled by the static block holds 0 to 9, because a name with no column
			// already aborted class loading; each switch therefore always finds its case.
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

}

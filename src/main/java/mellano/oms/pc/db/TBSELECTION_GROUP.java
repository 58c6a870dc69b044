/*
 * Maps one row of the TBSELECTION_GROUP table to and from Java fields for the JDBC data manager.
 * At class load a static block resolves each reflected Attribute's rank to a position in _cols.
 * After that, checkRank turns any Attribute into that position, and getColumnName, setAttribute,
 * setParameter and isNull all switch on it. setAttribute fills fields from a ResultSet and
 * setParameter binds them to a PreparedStatement, while the getters and setters read and write the
 * same fields. The per-instance load time only moves forward, and it must be set before it can be
 * read.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.Types;

public class TBSELECTION_GROUP extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Indexed by an attribute's rank, each entry holds the position in _cols of the column with
	 * the same name; for example the attribute named MAXIMUM maps to 9 whatever its rank is.
	 */
	private static final int[] _ranks;
	/**
	 * Case n in setAttribute, setParameter and isNull handles _cols[n], so reordering or inserting
	 * a name here means renumbering every switch below.
	 */
	private static final String[] _cols = {
		"CID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", 
		"CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DISPLAY_SEQUENCE", 
		"ENTITY_TYPE", "IS_MANDATORY", "IS_MUTUAL_EXCLUSIVE", "MAXIMUM", 
		"MINIMUM", "PARENT_ID", "PARENT_ITEM_TYPE", "PARENT_VERSION", 
		"PCVERSION_ID"
	};

	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded yet; getLoadTime throws until setLoadTime stores a
	 * positive value.
	 */
	private long            _loadTime = 0;
	// attributes
	private String  CID;
	private String  CTCV_CONV_ID;
	private java.sql.Timestamp  CTDB_CRE_DATETIME;
	private String  CTDB_LAST_UPDATOR;
	private java.sql.Timestamp  CTDB_UPD_DATETIME;
	private Integer  DISPLAY_SEQUENCE;
	private String  ENTITY_TYPE;
	private String  IS_MANDATORY;
	private String  IS_MUTUAL_EXCLUSIVE;
	private Long  MAXIMUM;
	private Long  MINIMUM;
	private String  PARENT_ID;
	private String  PARENT_ITEM_TYPE;
	private Integer  PARENT_VERSION;
	private Integer  PCVERSION_ID;

	// resolve ranks array
	static {
		// Runs once at class initialisation, and because a static initialiser throwing an
		// unchecked exception surfaces as an ExceptionInInitializerError, a failure here leaves
		// the class unusable.
		Attribute[] atrs = Attribute.getAttributes(TBSELECTION_GROUP.class);
		// The array is sized by the attribute count, so every rank reported by getAttributes must
		// lie in 0 to atrs.length - 1 or the store below goes out of bounds.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// The slot is marked unresolved before the linear name search over _cols; a match
			// overwrites it and stops the search at the first equal name.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no column of the same name aborts initialisation with message 54,
			// which names the declaring class and the attribute.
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
	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	public Integer getDISPLAY_SEQUENCE() { return DISPLAY_SEQUENCE; }
	public String getENTITY_TYPE() { return ENTITY_TYPE; }
	public String getIS_MANDATORY() { return IS_MANDATORY; }
	public String getIS_MUTUAL_EXCLUSIVE() { return IS_MUTUAL_EXCLUSIVE; }
	public Long getMAXIMUM() { return MAXIMUM; }
	public Long getMINIMUM() { return MINIMUM; }
	public String getPARENT_ID() { return PARENT_ID; }
	public String getPARENT_ITEM_TYPE() { return PARENT_ITEM_TYPE; }
	public Integer getPARENT_VERSION() { return PARENT_VERSION; }
	public Integer getPCVERSION_ID() { return PCVERSION_ID; }

	// set methods
	public void setCID(String val) { this.CID = val; }
	public void setCTCV_CONV_ID(String val) { this.CTCV_CONV_ID = val; }
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { this.CTDB_CRE_DATETIME = val; }
	public void setCTDB_LAST_UPDATOR(String val) { this.CTDB_LAST_UPDATOR = val; }
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { this.CTDB_UPD_DATETIME = val; }
	public void setDISPLAY_SEQUENCE(Integer val) { this.DISPLAY_SEQUENCE = val; }
	public void setENTITY_TYPE(String val) { this.ENTITY_TYPE = val; }
	public void setIS_MANDATORY(String val) { this.IS_MANDATORY = val; }
	public void setIS_MUTUAL_EXCLUSIVE(String val) { this.IS_MUTUAL_EXCLUSIVE = val; }
	public void setMAXIMUM(Long val) { this.MAXIMUM = val; }
	public void setMINIMUM(Long val) { this.MINIMUM = val; }
	public void setPARENT_ID(String val) { this.PARENT_ID = val; }
	public void setPARENT_ITEM_TYPE(String val) { this.PARENT_ITEM_TYPE = val; }
	public void setPARENT_VERSION(Integer val) { this.PARENT_VERSION = val; }
	public void setPCVERSION_ID(Integer val) { this.PCVERSION_ID = val; }

	// interface methods
	public long getLoadTime() {
		// A load time of zero or below counts as never loaded, so callers must call setLoadTime
		// with a positive value first.
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Only a strictly later time is kept: with 100 stored, setLoadTime(90) and
		// setLoadTime(100) return false and leave 100, while setLoadTime(150) stores 150 and
		// returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() { return "TBSELECTION_GROUP"; }

	public String getColumnName(Attribute atr) {
		// checkRank returns the _cols position rather than the raw rank, so the name returned is
		// the column the attribute was matched to at class load.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() { return _dependencyOrder; }

	public void setAttribute(java.sql.ResultSet rs,
			int index,
			Attribute atr)
		throws java.sql.SQLException {
		int rank = checkRank(atr);
		// wasNull is asked right after each read and before any other column is read, because it
		// reports only on the most recent get call.
		switch (rank) {
			case 0:
				CID = rs.getString(index);
				if (rs.wasNull()) {
					CID = null;
				}
				break;
			case 1:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) {
					CTCV_CONV_ID = null;
				}
				break;
			case 2:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_CRE_DATETIME = null;
				}
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) {
					CTDB_LAST_UPDATOR = null;
				}
				break;
			case 4:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_UPD_DATETIME = null;
				}
				break;
			case 5:
				{
					// getInt returns 0 for SQL NULL, so the primitive is boxed only when wasNull
					// is false; a stored 0 stays Integer 0 while NULL becomes null.
					int _val5 = rs.getInt(index);
					if (rs.wasNull()) {
						DISPLAY_SEQUENCE = null;
					} else {
						DISPLAY_SEQUENCE = new Integer(_val5);
					}
				}
				break;
			case 6:
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					ENTITY_TYPE = null;
				}
				break;
			case 7:
				IS_MANDATORY = rs.getString(index);
				if (rs.wasNull()) {
					IS_MANDATORY = null;
				}
				break;
			case 8:
				IS_MUTUAL_EXCLUSIVE = rs.getString(index);
				if (rs.wasNull()) {
					IS_MUTUAL_EXCLUSIVE = null;
				}
				break;
			case 9:
				{
					// The same pattern applies with getLong: a NULL MAXIMUM becomes null rather
					// than 0L, which keeps an absent value distinct from zero.
					long _val9 = rs.getLong(index);
					if (rs.wasNull()) {
						MAXIMUM = null;
					} else {
						MAXIMUM = new Long(_val9);
					}
				}
				break;
			case 10:
				{
					long _val10 = rs.getLong(index);
					if (rs.wasNull()) {
						MINIMUM = null;
					} else {
						MINIMUM = new Long(_val10);
					}
				}
				break;
			case 11:
				PARENT_ID = rs.getString(index);
				if (rs.wasNull()) {
					PARENT_ID = null;
				}
				break;
			case 12:
				PARENT_ITEM_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					PARENT_ITEM_TYPE = null;
				}
				break;
			case 13:
				{
					int _val13 = rs.getInt(index);
					if (rs.wasNull()) {
						PARENT_VERSION = null;
					} else {
						PARENT_VERSION = new Integer(_val13);
					}
				}
				break;
			case 14:
				{
					int _val14 = rs.getInt(index);
					if (rs.wasNull()) {
						PCVERSION_ID = null;
					} else {
						PCVERSION_ID = new Integer(_val14);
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
			case 0:
				// Each case binds a null field with setNull and the column's JDBC type, and
				// otherwise binds the field value, so the parameter at index is set either way.
				if (CID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CID);
				}
				break;
			case 1:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 2:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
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
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 5:
				if (DISPLAY_SEQUENCE == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, DISPLAY_SEQUENCE.intValue());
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
				if (IS_MANDATORY == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_MANDATORY);
				}
				break;
			case 8:
				if (IS_MUTUAL_EXCLUSIVE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_MUTUAL_EXCLUSIVE);
				}
				break;
			case 9:
				if (MAXIMUM == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setLong(index, MAXIMUM.longValue());
				}
				break;
			case 10:
				if (MINIMUM == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setLong(index, MINIMUM.longValue());
				}
				break;
			case 11:
				if (PARENT_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PARENT_ID);
				}
				break;
			case 12:
				if (PARENT_ITEM_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PARENT_ITEM_TYPE);
				}
				break;
			case 13:
				if (PARENT_VERSION == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, PARENT_VERSION.intValue());
				}
				break;
			case 14:
				if (PCVERSION_ID == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, PCVERSION_ID.intValue());
				}
				break;
		}
	}

	/**
	 * Reports whether the field behind the attribute currently holds null, using the same _cols
	 * position as the other switches.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				return (CID == null);
			case 1:
				return (CTCV_CONV_ID == null);
			case 2:
				return (CTDB_CRE_DATETIME == null);
			case 3:
				return (CTDB_LAST_UPDATOR == null);
			case 4:
				return (CTDB_UPD_DATETIME == null);
			case 5:
				return (DISPLAY_SEQUENCE == null);
			case 6:
				return (ENTITY_TYPE == null);
			case 7:
				return (IS_MANDATORY == null);
			case 8:
				return (IS_MUTUAL_EXCLUSIVE == null);
			case 9:
				return (MAXIMUM == null);
			case 10:
				return (MINIMUM == null);
			case 11:
				return (PARENT_ID == null);
			case 12:
				return (PARENT_ITEM_TYPE == null);
			case 13:
				return (PARENT_VERSION == null);
			case 14:
				return (PCVERSION_ID == null);
		}
		return false;
	}

	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// Ranks outside the _ranks array are rejected with message 42 instead of letting an array
		// index exception escape; in-range ranks are translated to their _cols position.
		if (rank >= 0 && rank < _ranks.length) {
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

}

/*
 * Holds one row of the TBAP_HUNTING_ASSOC table in eight fields and moves them to and from JDBC. A
 * table built once at class load maps each reflected attribute's rank to the position of the
 * column with the same name. checkRank turns an attribute into that position, and setAttribute,
 * setParameter, isNull and getColumnName all switch on it. setAttribute fills a field from a
 * result set and setParameter binds a field into a prepared statement. The load time can only move
 * forward and must be set to a positive value before it can be read.
 */
package mellano.oms.osproduct.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * TBAP_HUNTING_ASSOC
 */
public class TBAP_HUNTING_ASSOC extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Indexed by attribute rank; each slot holds the position in _cols of the column with that
	 * attribute's name, so rank order and column order need not match.
	 */
	private static final int[] _ranks;

	/**
	 * Position 0 is AP_ID through position 7 is SEQUENCE; these positions are the case labels of
	 * every switch below, so reordering this list means reordering those cases.
	 */
	private static final String[] _cols = { "AP_ID", "AP_VERSION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "GDN_IND", "SEQUENCE" };

	// Maps each attribute rank to the index of its column in _cols
	static {
		Attribute[] atrs = Attribute.getAttributes(TBAP_HUNTING_ASSOC.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column name stops class initialisation with an
			// illegal-state error, so a bad mapping fails on first use of the class.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private static final int _dependencyOrder = 0;

	private long _loadTime = 0;

	/**
	 * One field per column, where null stands for SQL NULL; SEQUENCE is a boxed Integer so it can
	 * hold null too.
	 */
	private String AP_ID;
	private String AP_VERSION_ID;
	private String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String GDN_IND;
	private Integer SEQUENCE;

	public String getAP_ID() {
		return AP_ID;
	}

	public String getAP_VERSION_ID() {
		return AP_VERSION_ID;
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

	public String getGDN_IND() {
		return GDN_IND;
	}

	public Integer getSEQUENCE() {
		return SEQUENCE;
	}

	public void setAP_ID(String val) {
		AP_ID = val;
	}

	public void setAP_VERSION_ID(String val) {
		AP_VERSION_ID = val;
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

	public void setGDN_IND(String val) {
		GDN_IND = val;
	}

	public void setSEQUENCE(Integer val) {
		SEQUENCE = val;
	}

	/**
	 * Throws an illegal-argument error until setLoadTime has stored a positive value.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Keeps the largest time seen: with 100 stored, 90 returns false and leaves 100, while 120
	 * stores it and returns true. On a fresh instance, 0 or a negative value returns false and
	 * getLoadTime keeps failing.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBAP_HUNTING_ASSOC";
	}

	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Copies the column at the given result-set index into the field picked by the attribute's
	 * column position.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				AP_ID = rs.getString(index);
				if (rs.wasNull()) {
					AP_ID = null;
				}
				break;
			case 1 :
				AP_VERSION_ID = rs.getString(index);
				if (rs.wasNull()) {
					AP_VERSION_ID = null;
				}
				break;
			case 2 :
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) {
					CTCV_CONV_ID = null;
				}
				break;
			case 3 :
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_CRE_DATETIME = null;
				}
				break;
			case 4 :
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) {
					CTDB_LAST_UPDATOR = null;
				}
				break;
			case 5 :
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					CTDB_UPD_DATETIME = null;
				}
				break;
			case 6 :
				GDN_IND = rs.getString(index);
				if (rs.wasNull()) {
					GDN_IND = null;
				}
				break;
			case 7 :
				// getInt returns 0 for SQL NULL, so wasNull is what separates a stored zero from a
				// missing value and leaves SEQUENCE null in that case.
				int sequenceValue = rs.getInt(index);
				if (rs.wasNull()) {
					SEQUENCE = null;
				} else {
					SEQUENCE = new Integer(sequenceValue);
				}
				break;
		}
	}

	/**
	 * Binds the picked field at the given parameter index; a null field goes through setNull with
	 * its column type (VARCHAR, TIMESTAMP or INTEGER) rather than as a value.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				if (AP_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, AP_ID);
				}
				break;
			case 1 :
				if (AP_VERSION_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, AP_VERSION_ID);
				}
				break;
			case 2 :
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 3 :
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 4 :
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 5 :
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 6 :
				if (GDN_IND == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, GDN_IND);
				}
				break;
			case 7 :
				if (SEQUENCE == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
				} else {
					pstmt.setInt(index, SEQUENCE.intValue());
				}
				break;
		}
	}

	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				return AP_ID == null;
			case 1 :
				return AP_VERSION_ID == null;
			case 2 :
				return CTCV_CONV_ID == null;
			case 3 :
				return CTDB_CRE_DATETIME == null;
			case 4 :
				return CTDB_LAST_UPDATOR == null;
			case 5 :
				return CTDB_UPD_DATETIME == null;
			case 6 :
				return GDN_IND == null;
			case 7 :
				return SEQUENCE == null;
		}
		return false;
	}

	/**
	 * Rejects a rank below 0 or not below the attribute count with an illegal-argument error, then
	 * returns the column position. Example: if the attribute named GDN_IND had rank 2, this
	 * returns 6, and every switch acts on GDN_IND.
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

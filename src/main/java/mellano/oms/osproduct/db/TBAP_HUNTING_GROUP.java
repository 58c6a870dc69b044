/*
 * Holds one row of the TBAP_HUNTING_GROUP table in nine fields, each either a String or a
 * Timestamp, and moves them between JDBC result sets, prepared statements and the object. At class
 * load, each reflected attribute's rank is matched by name to a column position. Every per-column
 * method then goes through checkRank and switches on that position. The load time is stored only
 * when it grows, and reading it fails until a positive value has been set.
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
 * TBAP_HUNTING_GROUP
 */
public class TBAP_HUNTING_GROUP extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Maps attribute rank to column position in _cols; filled once by the static block and read
	 * only through checkRank.
	 */
	private static final int[] _ranks;

	/**
	 * The index of each name is the case label used for it in setAttribute, setParameter and
	 * isNull: ENTITY_TYPE is 6, GDN 7 and HUNTING_METHOD 8.
	 */
	private static final String[] _cols = { "AP_ID", "AP_VERSION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE", "GDN", "HUNTING_METHOD" };

	// Maps each attribute rank to the index of its column in _cols
	static {
		Attribute[] atrs = Attribute.getAttributes(TBAP_HUNTING_GROUP.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Starts each slot at -1 so the check after the search can tell that no column name
			// matched.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// A failed match throws an illegal-state error during class initialisation, naming the
			// declaring class and the attribute.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private static final int _dependencyOrder = 0;

	private long _loadTime = 0;

	/**
	 * Column values for one row; a null field means SQL NULL and is bound as a typed null when
	 * written.
	 */
	private String AP_ID;
	private String AP_VERSION_ID;
	private String CTCV_CONV_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String GDN;
	private String HUNTING_METHOD;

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

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	public String getGDN() {
		return GDN;
	}

	public String getHUNTING_METHOD() {
		return HUNTING_METHOD;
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

	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	public void setGDN(String val) {
		GDN = val;
	}

	public void setHUNTING_METHOD(String val) {
		HUNTING_METHOD = val;
	}

	/**
	 * Throws an illegal-argument error while the stored time is still 0 or below.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Only advances: with 200 stored, 200 returns false because the test is strict, and 250 stores
	 * 250 and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBAP_HUNTING_GROUP";
	}

	/**
	 * Looks up the name through the mapped position, so the result is the column that actually
	 * matched this attribute's name.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Reads the result-set column at index into the field for the attribute's column position;
	 * wasNull confirms SQL NULL so the field is left null.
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
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull()) {
					ENTITY_TYPE = null;
				}
				break;
			case 7 :
				GDN = rs.getString(index);
				if (rs.wasNull()) {
					GDN = null;
				}
				break;
			case 8 :
				HUNTING_METHOD = rs.getString(index);
				if (rs.wasNull()) {
					HUNTING_METHOD = null;
				}
				break;
		}
	}

	/**
	 * Binds the field for the attribute's column position at the given parameter index; timestamp
	 * columns use TIMESTAMP and the rest VARCHAR when the field is null.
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
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, ENTITY_TYPE);
				}
				break;
			case 7 :
				if (GDN == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, GDN);
				}
				break;
			case 8 :
				if (HUNTING_METHOD == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, HUNTING_METHOD);
				}
				break;
		}
	}

	/**
	 * Reports on the field as it stands now, so the answer follows the last setAttribute or setter
	 * call, not the database.
	 */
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
				return ENTITY_TYPE == null;
			case 7 :
				return GDN == null;
			case 8 :
				return HUNTING_METHOD == null;
		}
		return false;
	}

	/**
	 * Guards the _ranks lookup: a rank below 0 or not below the attribute count throws an
	 * illegal-argument error naming the attribute. Example: if the attribute named GDN had rank 0,
	 * this returns 7, and the switches read or write GDN.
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

/*
 * Holds one row of the TBAP_PHONE_NUMBER table as ten fields and copies them between those fields
 * and JDBC result sets and prepared statements. A static block maps each reflected Attribute's
 * rank to the position of the same-named column in _cols. checkRank hands that position to
 * getColumnName, setAttribute, setParameter and isNull, which each switch on it. Every column here
 * is read and bound as a String or Timestamp, with typed SQL NULLs for null fields. The load time
 * is a separate value that only increases.
 */
package mellano.oms.gndemo.db;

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
 * Intermediate for table: TBAP_PHONE_NUMBER
 */

public class TBAP_PHONE_NUMBER extends OmsAbstractIntermediate
	implements JdbcIntermediate {

	/**
	 * Rank-to-column table: slot r holds the _cols position of the attribute whose rank is r, set
	 * once at class load.
	 */
	private static final int[] _ranks;
	/**
	 * Column positions 0 to 9 are the case numbers used by every switch below, so this order and
	 * those cases must stay in step.
	 */
	private static final String[] _cols = {
	"AP_ID",
	"AP_VERSION_ID",
	"CTDB_CRE_DATETIME",
	"CTDB_UPD_DATETIME",
	"CTDB_LAST_UPDATOR",
	"CTCV_CONV_ID",
	"ENTITY_TYPE",
	"PHONE_NUMBER",
	"NUMBER_TYPE",
	"VANITY_CLASS",
	};

	private static final int _dependencyOrder = 0;
	/**
	 * Stays zero until setLoadTime receives a positive value, and getLoadTime throws until then.
	 */
	private long _loadTime = 0;

	static {
		// For example, an Attribute named PHONE_NUMBER with rank r finds j = 7, so _ranks[r] = 7
		// and later calls reach case 7. The match is an exact, case-sensitive equals.
		Attribute[] atrs = Attribute.getAttributes(TBAP_PHONE_NUMBER.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Starts each slot as unmatched so the check after the search can detect a missing
			// column.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// No column for this attribute name aborts class initialisation, which the JVM reports
			// as ExceptionInInitializerError.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	// ==================================================================
	//                    Column Fields and Accessors
	// ==================================================================

	private String AP_ID;

	/**
	 * The accessors are plain field reads and writes; setAttribute fills the same fields directly.
	 */
	public String getAP_ID() {
		return AP_ID;
	}

	private String AP_VERSION_ID;

	public String getAP_VERSION_ID() {
		return AP_VERSION_ID;
	}

	private Timestamp CTDB_CRE_DATETIME;

	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	private Timestamp CTDB_UPD_DATETIME;

	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	private String CTDB_LAST_UPDATOR;

	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	private String CTCV_CONV_ID;

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	private String ENTITY_TYPE;

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	private String PHONE_NUMBER;

	public String getPHONE_NUMBER() {
		return PHONE_NUMBER;
	}

	private String NUMBER_TYPE;

	public String getNUMBER_TYPE() {
		return NUMBER_TYPE;
	}

	private String VANITY_CLASS;

	public String getVANITY_CLASS() {
		return VANITY_CLASS;
	}

	public void setAP_ID(String val) {
		this.AP_ID = val;
	}

	public void setAP_VERSION_ID(String val) {
		this.AP_VERSION_ID = val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) {
		this.CTDB_CRE_DATETIME = val;
	}

	public void setCTDB_UPD_DATETIME(Timestamp val) {
		this.CTDB_UPD_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(String val) {
		this.CTDB_LAST_UPDATOR = val;
	}

	public void setCTCV_CONV_ID(String val) {
		this.CTCV_CONV_ID = val;
	}

	public void setENTITY_TYPE(String val) {
		this.ENTITY_TYPE = val;
	}

	public void setPHONE_NUMBER(String val) {
		this.PHONE_NUMBER = val;
	}

	public void setNUMBER_TYPE(String val) {
		this.NUMBER_TYPE = val;
	}

	public void setVANITY_CLASS(String val) {
		this.VANITY_CLASS = val;
	}

	// ==================================================================
	//                          Load Time
	// ==================================================================

	public long getLoadTime() {
		// A load time of zero or less counts as unset.
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Only a strictly larger value replaces the current one: starting from 0, 20 returns true,
		// then 10 returns false and 20 stays.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	// ==================================================================
	//                     Implementation of JdbcIntermediate
	// ==================================================================

	public String getTableName() {
		return "TBAP_PHONE_NUMBER";
	}

	/**
	 * The name comes from _cols through the rank lookup, not from the Attribute.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException {
			
		// rank chooses the field and index chooses the result-set column; the wasNull check after
		// each read makes a SQL NULL end as a null field.
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			this.AP_ID = rs.getString(index);
			if (rs.wasNull()) { this.AP_ID = null; }
			break;
		case 1:
			this.AP_VERSION_ID = rs.getString(index);
			if (rs.wasNull()) { this.AP_VERSION_ID = null; }
			break;
		case 2:
			this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) { this.CTDB_CRE_DATETIME = null; }
			break;
		case 3:
			this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) { this.CTDB_UPD_DATETIME = null; }
			break;
		case 4:
			this.CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) { this.CTDB_LAST_UPDATOR = null; }
			break;
		case 5:
			this.CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) { this.CTCV_CONV_ID = null; }
			break;
		case 6:
			this.ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull()) { this.ENTITY_TYPE = null; }
			break;
		case 7:
			this.PHONE_NUMBER = rs.getString(index);
			if (rs.wasNull()) { this.PHONE_NUMBER = null; }
			break;
		case 8:
			this.NUMBER_TYPE = rs.getString(index);
			if (rs.wasNull()) { this.NUMBER_TYPE = null; }
			break;
		case 9:
			this.VANITY_CLASS = rs.getString(index);
			if (rs.wasNull()) { this.VANITY_CLASS = null; }
			break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException {

		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			// Null fields are bound with setNull and the column's JDBC type, which here is VARCHAR
			// or TIMESTAMP.
			if (AP_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_ID);
			}
			break;
		case 1:
			if (AP_VERSION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_VERSION_ID);
			}
			break;
		case 2:
			if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
			break;
		case 3:
			if (CTDB_UPD_DATETIME == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
			break;
		case 4:
			if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
			break;
		case 5:
			if (CTCV_CONV_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, CTCV_CONV_ID);
			}
			break;
		case 6:
			if (ENTITY_TYPE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ENTITY_TYPE);
			}
			break;
		case 7:
			if (PHONE_NUMBER == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, PHONE_NUMBER);
			}
			break;
		case 8:
			if (NUMBER_TYPE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, NUMBER_TYPE);
			}
			break;
		case 9:
			if (VANITY_CLASS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, VANITY_CLASS);
			}
			break;
		}
	}

	/**
	 * Checks only the in-memory field for the attribute.
	 */
	public boolean isNull(Attribute atr) {

		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			return (AP_ID == null);
		case 1:
			return (AP_VERSION_ID == null);
		case 2:
			return (CTDB_CRE_DATETIME == null);
		case 3:
			return (CTDB_UPD_DATETIME == null);
		case 4:
			return (CTDB_LAST_UPDATOR == null);
		case 5:
			return (CTCV_CONV_ID == null);
		case 6:
			return (ENTITY_TYPE == null);
		case 7:
			return (PHONE_NUMBER == null);
		case 8:
			return (NUMBER_TYPE == null);
		case 9:
			return (VANITY_CLASS == null);
		// Only a position outside 0..9 reaches this, and it is reported as not null.
		default:
			return false;
		}
	}

	/**
	 * Rejects a rank outside the _ranks array with EpiIllegalArgumentException before returning
	 * the stored column position.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

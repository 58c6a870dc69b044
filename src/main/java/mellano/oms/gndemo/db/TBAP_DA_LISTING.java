/*
 * Holds one row of the TBAP_DA_LISTING table as seventeen fields and copies values between those
 * fields and JDBC result sets and prepared statements. At class load, a static block pairs each
 * reflected Attribute's rank with the position of the same-named column in _cols. checkRank then
 * turns any Attribute into that position, and getColumnName, setAttribute, setParameter and isNull
 * all switch on it. Values read from a ResultSet go straight into the fields, and setParameter
 * binds them back, writing typed SQL NULLs for null fields. A separate load time can only ever
 * move forward.
 */
package mellano.oms.gndemo.db;

import mellano.epi.datamanager.EpiClob;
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
 * Intermediate for table: TBAP_DA_LISTING
 */

public class TBAP_DA_LISTING extends OmsAbstractIntermediate
	implements JdbcIntermediate {

	/**
	 * Indexed by Attribute rank, each slot holds the position in _cols of the column with the same
	 * name; it is filled once by the static block and read only through checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * Column names in the order the switch cases below number them, so position 0 is AP_ID and
	 * position 16 is AREA_OF_LISTINGS. Reordering or inserting here shifts every case number in
	 * setAttribute, setParameter and isNull, so those must change together.
	 */
	private static final String[] _cols = {
	"AP_ID",
	"AP_VERSION_ID",
	"CTDB_CRE_DATETIME",
	"CTDB_UPD_DATETIME",
	"CTDB_LAST_UPDATOR",
	"CTCV_CONV_ID",
	"ENTITY_TYPE",
	"IS_FEDERAL",
	"STATE",
	"CITY",
	"NPA",
	"MASTER_DIR",
	"DIR1",
	"DIR2",
	"DIR3",
	"IS_DA_DESIRED",
	"AREA_OF_LISTINGS",
	};

	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been set yet; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;

	static {
		// Builds _ranks by matching names. For example, an Attribute named CITY with rank r gets
		// _ranks[r] = 9, so every later lookup for it lands on case 9. Names are compared with
		// equals, so case and spelling must match a _cols entry exactly.
		Attribute[] atrs = Attribute.getAttributes(TBAP_DA_LISTING.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched so the check after the search can tell whether a column
			// name was found.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column stops class initialisation; because this runs
			// in a static block, the exception surfaces as an ExceptionInInitializerError and the
			// class cannot be used.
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
	 * The getters and setters read and write the fields directly with no checks; setAttribute
	 * below writes the same fields without going through the setters.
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

	private String IS_FEDERAL;

	public String getIS_FEDERAL() {
		return IS_FEDERAL;
	}

	private String STATE;

	public String getSTATE() {
		return STATE;
	}

	private String CITY;

	public String getCITY() {
		return CITY;
	}

	private String NPA;

	public String getNPA() {
		return NPA;
	}

	private String MASTER_DIR;

	public String getMASTER_DIR() {
		return MASTER_DIR;
	}

	private String DIR1;

	public String getDIR1() {
		return DIR1;
	}

	private String DIR2;

	public String getDIR2() {
		return DIR2;
	}

	private String DIR3;

	public String getDIR3() {
		return DIR3;
	}

	private String IS_DA_DESIRED;

	public String getIS_DA_DESIRED() {
		return IS_DA_DESIRED;
	}

	private String AREA_OF_LISTINGS;

	public String getAREA_OF_LISTINGS() {
		return AREA_OF_LISTINGS;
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

	public void setIS_FEDERAL(String val) {
		this.IS_FEDERAL = val;
	}

	public void setSTATE(String val) {
		this.STATE = val;
	}

	public void setCITY(String val) {
		this.CITY = val;
	}

	public void setNPA(String val) {
		this.NPA = val;
	}

	public void setMASTER_DIR(String val) {
		this.MASTER_DIR = val;
	}

	public void setDIR1(String val) {
		this.DIR1 = val;
	}

	public void setDIR2(String val) {
		this.DIR2 = val;
	}

	public void setDIR3(String val) {
		this.DIR3 = val;
	}

	public void setIS_DA_DESIRED(String val) {
		this.IS_DA_DESIRED = val;
	}

	public void setAREA_OF_LISTINGS(String val) {
		this.AREA_OF_LISTINGS = val;
	}

	// ==================================================================
	//                          Load Time
	// ==================================================================

	public long getLoadTime() {
		// Only a positive value counts as set, so calling this before any successful setLoadTime
		// throws.
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Accepts only a strictly larger value and reports whether it did. Starting from 0,
		// setLoadTime(100) returns true, then setLoadTime(50) and setLoadTime(100) both return
		// false and leave 100. Zero or negative arguments never take effect.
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
		return "TBAP_DA_LISTING";
	}

	/**
	 * Resolves the attribute's rank to a column position, so the name returned comes from _cols,
	 * not from the attribute itself.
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
			
		// index is the JDBC column index in rs, while rank picks the field; the two are
		// independent, so the caller decides which result-set column feeds which attribute.
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			this.AP_ID = rs.getString(index);
			// wasNull reports on the last column read, so each field ends as null whenever the
			// stored value was SQL NULL, whatever the getter returned.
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
			this.IS_FEDERAL = rs.getString(index);
			if (rs.wasNull()) { this.IS_FEDERAL = null; }
			break;
		case 8:
			this.STATE = rs.getString(index);
			if (rs.wasNull()) { this.STATE = null; }
			break;
		case 9:
			this.CITY = rs.getString(index);
			if (rs.wasNull()) { this.CITY = null; }
			break;
		case 10:
			this.NPA = rs.getString(index);
			if (rs.wasNull()) { this.NPA = null; }
			break;
		case 11:
			this.MASTER_DIR = rs.getString(index);
			if (rs.wasNull()) { this.MASTER_DIR = null; }
			break;
		case 12:
			this.DIR1 = rs.getString(index);
			if (rs.wasNull()) { this.DIR1 = null; }
			break;
		case 13:
			this.DIR2 = rs.getString(index);
			if (rs.wasNull()) { this.DIR2 = null; }
			break;
		case 14:
			this.DIR3 = rs.getString(index);
			if (rs.wasNull()) { this.DIR3 = null; }
			break;
		case 15:
			this.IS_DA_DESIRED = rs.getString(index);
			if (rs.wasNull()) { this.IS_DA_DESIRED = null; }
			break;
		case 16:
			// AREA_OF_LISTINGS is a CLOB column, read through EpiClob.getString rather than
			// rs.getString, and the wasNull check that follows still decides whether it ends as
			// null.
			this.AREA_OF_LISTINGS = EpiClob.getString(rs, index);
			if (rs.wasNull()) { this.AREA_OF_LISTINGS = null; }
			break;
		}
	}

	/**
	 * Binds one field into pstmt at the given parameter index, choosing the field by column
	 * position just as setAttribute does.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException {

		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			// A null field is bound with setNull and the column's JDBC type (VARCHAR, TIMESTAMP or
			// CLOB) instead of passing null to the typed setter.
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
			if (IS_FEDERAL == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, IS_FEDERAL);
			}
			break;
		case 8:
			if (STATE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, STATE);
			}
			break;
		case 9:
			if (CITY == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, CITY);
			}
			break;
		case 10:
			if (NPA == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, NPA);
			}
			break;
		case 11:
			if (MASTER_DIR == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MASTER_DIR);
			}
			break;
		case 12:
			if (DIR1 == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, DIR1);
			}
			break;
		case 13:
			if (DIR2 == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, DIR2);
			}
			break;
		case 14:
			if (DIR3 == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, DIR3);
			}
			break;
		case 15:
			if (IS_DA_DESIRED == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, IS_DA_DESIRED);
			}
			break;
		case 16:
			if (AREA_OF_LISTINGS == null) {
				// The CLOB column is bound with Types.CLOB when null and through EpiClob.setClob
				// otherwise, mirroring how setAttribute reads it.
				pstmt.setNull(index, java.sql.Types.CLOB);
			} else {
				EpiClob.setClob(AREA_OF_LISTINGS, pstmt, index);
			}
			break;
		}
	}

	/**
	 * Answers from the Java field alone, without consulting the database.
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
			return (IS_FEDERAL == null);
		case 8:
			return (STATE == null);
		case 9:
			return (CITY == null);
		case 10:
			return (NPA == null);
		case 11:
			return (MASTER_DIR == null);
		case 12:
			return (DIR1 == null);
		case 13:
			return (DIR2 == null);
		case 14:
			return (DIR3 == null);
		case 15:
			return (IS_DA_DESIRED == null);
		case 16:
			return (AREA_OF_LISTINGS == null);
		// Reached only for a position outside 0..16, which is then reported as not null.
		default:
			return false;
		}
	}

	/**
	 * Shared lookup for every Attribute-based method. It rejects a rank outside 0.._ranks.length-1
	 * with EpiIllegalArgumentException and otherwise returns the column position stored by the
	 * static block.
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

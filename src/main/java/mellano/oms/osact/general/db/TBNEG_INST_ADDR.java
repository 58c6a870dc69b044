/*
 * Holds the values of the TBNEG_INST_ADDR table's 32 columns as fields and moves them between JDBC
 * and the object through Attribute descriptors. A static initializer builds a table that maps each
 * attribute's rank to the column's position in _cols. setAttribute reads a ResultSet column into
 * the matching field, setParameter binds a field into a PreparedStatement, and isNull tests it;
 * all three go through checkRank to turn a rank into a position. The load time can only move
 * forward, and it must be set to a positive value before getLoadTime is called.
 */
package mellano.oms.osact.general.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Each instance carries one set of column values plus a load time; getters and setters give direct
 * access to the fields, and the JdbcIntermediate methods below do the SQL transfer.
 */
public class TBNEG_INST_ADDR extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Indexed by attribute rank, holding that attribute's position in _cols; its length is the
	 * number of attributes reported for this class, and after class initialization every entry is
	 * a valid position from 0 to 31.
	 */
	private static final int[] _ranks;
	/**
	 * The position of each name here is the case number used by setAttribute, setParameter and
	 * isNull, so reordering, inserting or removing a name means renumbering those switches to
	 * match; attribute names must equal one of these strings exactly.
	 */
	private static final String[] _cols = new String[] {
		"ORDER_ACTION_ID"
		,"CTDB_CRE_DATETIME"
		,"CTDB_UPD_DATETIME"
		,"CTCV_CONV_ID"
		,"CTDB_LAST_UPDATOR"
		,"IS_FIX_OFFICIAL"
		,"IS_VALID_TEAM"
		,"IS_OFFICIAL_AS_INST"
		,"IS_MANUAL_TSI"
		,"IS_LOCATION_RETRIEVED"
		,"ADDRESS_TYPE"
		,"MANUAL_TSI_REASON"
		,"UNIT"
		,"FLOOR"
		,"BLOCK"
		,"POST_CODE"
		,"STREET_NUMBER"
		,"PARTIAL_REASON"
		,"TITLE"
		,"COUNTRY"
		,"RELATED_SN"
		,"MUNICIPALITY"
		,"STATE"
		,"DISTRICT"
		,"ENTITY_TYPE"
		,"STREET_NAME"
		,"NAME"
		,"FIRST_NAME"
		,"LAST_NAME"
		,"PARTIAL_DESC"
		,"MANUAL_TSI_DESC"
		,"ADDRESS_ID"
	};

	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;

	/**
	 * One field per entry of _cols, in the same order; the two timestamp columns are
	 * java.sql.Timestamp and all others are String, which sets the JDBC type used in setParameter.
	 */
	private String ORDER_ACTION_ID;
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String CTCV_CONV_ID;
	private String CTDB_LAST_UPDATOR;
	private String IS_FIX_OFFICIAL;
	private String IS_VALID_TEAM;
	private String IS_OFFICIAL_AS_INST;
	private String IS_MANUAL_TSI;
	private String IS_LOCATION_RETRIEVED;
	private String ADDRESS_TYPE;
	private String MANUAL_TSI_REASON;
	private String UNIT;
	private String FLOOR;
	private String BLOCK;
	private String POST_CODE;
	private String STREET_NUMBER;
	private String PARTIAL_REASON;
	private String TITLE;
	private String COUNTRY;
	private String RELATED_SN;
	private String MUNICIPALITY;
	private String STATE;
	private String DISTRICT;
	private String ENTITY_TYPE;
	private String STREET_NAME;
	private String NAME;
	private String FIRST_NAME;
	private String LAST_NAME;
	private String PARTIAL_DESC;
	private String MANUAL_TSI_DESC;
	private String ADDRESS_ID;


	static {
		// Runs once when the class is loaded, so any mismatch between attribute names and _cols
		// stops the class from being used at all rather than failing on a later read or write.
		Attribute[] atrs = Attribute.getAttributes(TBNEG_INST_ADDR.class);
		_ranks = new int[atrs.length];
		for(int i=0; i<atrs.length; i++) {
			// The rank is used directly as an index into _ranks, so ranks are expected to lie in 0
			// to atrs.length - 1; a rank outside that range throws during initialization.
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched before the search so the check below can detect a name
			// missing from _cols.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// Linear search by exact, case-sensitive name; for example an attribute named UNIT
			// with rank 5 matches _cols[12] and stores _ranks[5] = 12.
			for(int j=0; j<_cols.length; j++) {
				if(atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An exception thrown from a static initializer makes class initialization fail, so
			// the class cannot be used afterwards; the message is built from entry 54 of Msg.def
			// with the declaring class name and the unmatched attribute name.
			if(_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}


	/**
	 * Plain accessors; the Timestamp getters hand back the stored object itself, so changing it
	 * changes this instance's value.
	 */
	public String getORDER_ACTION_ID() { return ORDER_ACTION_ID; }
	public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	public String getIS_FIX_OFFICIAL() { return IS_FIX_OFFICIAL; }
	public String getIS_VALID_TEAM() { return IS_VALID_TEAM; }
	public String getIS_OFFICIAL_AS_INST() { return IS_OFFICIAL_AS_INST; }
	public String getIS_MANUAL_TSI() { return IS_MANUAL_TSI; }
	public String getIS_LOCATION_RETRIEVED() { return IS_LOCATION_RETRIEVED; }
	public String getADDRESS_TYPE() { return ADDRESS_TYPE; }
	public String getMANUAL_TSI_REASON() { return MANUAL_TSI_REASON; }
	public String getUNIT() { return UNIT; }
	public String getFLOOR() { return FLOOR; }
	public String getBLOCK() { return BLOCK; }
	public String getPOST_CODE() { return POST_CODE; }
	public String getSTREET_NUMBER() { return STREET_NUMBER; }
	public String getPARTIAL_REASON() { return PARTIAL_REASON; }
	public String getTITLE() { return TITLE; }
	public String getCOUNTRY() { return COUNTRY; }
	public String getRELATED_SN() { return RELATED_SN; }
	public String getMUNICIPALITY() { return MUNICIPALITY; }
	public String getSTATE() { return STATE; }
	public String getDISTRICT() { return DISTRICT; }
	public String getENTITY_TYPE() { return ENTITY_TYPE; }
	public String getSTREET_NAME() { return STREET_NAME; }
	public String getNAME() { return NAME; }
	public String getFIRST_NAME() { return FIRST_NAME; }
	public String getLAST_NAME() { return LAST_NAME; }
	public String getPARTIAL_DESC() { return PARTIAL_DESC; }
	public String getMANUAL_TSI_DESC() { return MANUAL_TSI_DESC; }
	public String getADDRESS_ID() { return ADDRESS_ID; }

	/**
	 * Setters do no checks; a null stored here is later written as SQL NULL by setParameter and
	 * reported by isNull.
	 */
	public void setORDER_ACTION_ID(String val) { ORDER_ACTION_ID = val; }
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { CTDB_CRE_DATETIME = val; }
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { CTDB_UPD_DATETIME = val; }
	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	public void setIS_FIX_OFFICIAL(String val) { IS_FIX_OFFICIAL = val; }
	public void setIS_VALID_TEAM(String val) { IS_VALID_TEAM = val; }
	public void setIS_OFFICIAL_AS_INST(String val) { IS_OFFICIAL_AS_INST = val; }
	public void setIS_MANUAL_TSI(String val) { IS_MANUAL_TSI = val; }
	public void setIS_LOCATION_RETRIEVED(String val) { IS_LOCATION_RETRIEVED = val; }
	public void setADDRESS_TYPE(String val) { ADDRESS_TYPE = val; }
	public void setMANUAL_TSI_REASON(String val) { MANUAL_TSI_REASON = val; }
	public void setUNIT(String val) { UNIT = val; }
	public void setFLOOR(String val) { FLOOR = val; }
	public void setBLOCK(String val) { BLOCK = val; }
	public void setPOST_CODE(String val) { POST_CODE = val; }
	public void setSTREET_NUMBER(String val) { STREET_NUMBER = val; }
	public void setPARTIAL_REASON(String val) { PARTIAL_REASON = val; }
	public void setTITLE(String val) { TITLE = val; }
	public void setCOUNTRY(String val) { COUNTRY = val; }
	public void setRELATED_SN(String val) { RELATED_SN = val; }
	public void setMUNICIPALITY(String val) { MUNICIPALITY = val; }
	public void setSTATE(String val) { STATE = val; }
	public void setDISTRICT(String val) { DISTRICT = val; }
	public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
	public void setSTREET_NAME(String val) { STREET_NAME = val; }
	public void setNAME(String val) { NAME = val; }
	public void setFIRST_NAME(String val) { FIRST_NAME = val; }
	public void setLAST_NAME(String val) { LAST_NAME = val; }
	public void setPARTIAL_DESC(String val) { PARTIAL_DESC = val; }
	public void setMANUAL_TSI_DESC(String val) { MANUAL_TSI_DESC = val; }
	public void setADDRESS_ID(String val) { ADDRESS_ID = val; }

	/**
	 * Fails unless setLoadTime has stored a positive value, throwing EpiIllegalArgumentException
	 * with message 42 of Msg.def.
	 */
	public long getLoadTime() {
		if(_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only a strictly later time and reports whether it was stored; with _loadTime at 100,
	 * passing 100 returns false and leaves it, passing 150 returns true and stores it. Because the
	 * start value is 0, zero or negative times are never stored.
	 */
	public boolean setLoadTime(long loadTime) {
		if(_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBNEG_INST_ADDR";
	}

	/**
	 * Converts the attribute's rank to a column name through _ranks; with the mapping above, rank
	 * 5 gives position 12 and the name UNIT.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * index is the column's position in the ResultSet and is independent of the attribute rank;
	 * the switch is chosen by the _cols position that checkRank returns.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch(rank) {
			// Each case reads with the getter that matches the field's type, then sets the field
			// to null when the driver reports SQL NULL, so a NULL column always leaves null in the
			// field.
			case 0: ORDER_ACTION_ID = rs.getString(index); if(rs.wasNull()) ORDER_ACTION_ID = null; break;
			case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index); if(rs.wasNull()) CTDB_CRE_DATETIME = null; break;
			case 2: CTDB_UPD_DATETIME = rs.getTimestamp(index); if(rs.wasNull()) CTDB_UPD_DATETIME = null; break;
			case 3: CTCV_CONV_ID = rs.getString(index); if(rs.wasNull()) CTCV_CONV_ID = null; break;
			case 4: CTDB_LAST_UPDATOR = rs.getString(index); if(rs.wasNull()) CTDB_LAST_UPDATOR = null; break;
			case 5: IS_FIX_OFFICIAL = rs.getString(index); if(rs.wasNull()) IS_FIX_OFFICIAL = null; break;
			case 6: IS_VALID_TEAM = rs.getString(index); if(rs.wasNull()) IS_VALID_TEAM = null; break;
			case 7: IS_OFFICIAL_AS_INST = rs.getString(index); if(rs.wasNull()) IS_OFFICIAL_AS_INST = null; break;
			case 8: IS_MANUAL_TSI = rs.getString(index); if(rs.wasNull()) IS_MANUAL_TSI = null; break;
			case 9: IS_LOCATION_RETRIEVED = rs.getString(index); if(rs.wasNull()) IS_LOCATION_RETRIEVED = null; break;
			case 10: ADDRESS_TYPE = rs.getString(index); if(rs.wasNull()) ADDRESS_TYPE = null; break;
			case 11: MANUAL_TSI_REASON = rs.getString(index); if(rs.wasNull()) MANUAL_TSI_REASON = null; break;
			case 12: UNIT = rs.getString(index); if(rs.wasNull()) UNIT = null; break;
			case 13: FLOOR = rs.getString(index); if(rs.wasNull()) FLOOR = null; break;
			case 14: BLOCK = rs.getString(index); if(rs.wasNull()) BLOCK = null; break;
			case 15: POST_CODE = rs.getString(index); if(rs.wasNull()) POST_CODE = null; break;
			case 16: STREET_NUMBER = rs.getString(index); if(rs.wasNull()) STREET_NUMBER = null; break;
			case 17: PARTIAL_REASON = rs.getString(index); if(rs.wasNull()) PARTIAL_REASON = null; break;
			case 18: TITLE = rs.getString(index); if(rs.wasNull()) TITLE = null; break;
			case 19: COUNTRY = rs.getString(index); if(rs.wasNull()) COUNTRY = null; break;
			case 20: RELATED_SN = rs.getString(index); if(rs.wasNull()) RELATED_SN = null; break;
			case 21: MUNICIPALITY = rs.getString(index); if(rs.wasNull()) MUNICIPALITY = null; break;
			case 22: STATE = rs.getString(index); if(rs.wasNull()) STATE = null; break;
			case 23: DISTRICT = rs.getString(index); if(rs.wasNull()) DISTRICT = null; break;
			case 24: ENTITY_TYPE = rs.getString(index); if(rs.wasNull()) ENTITY_TYPE = null; break;
			case 25: STREET_NAME = rs.getString(index); if(rs.wasNull()) STREET_NAME = null; break;
			case 26: NAME = rs.getString(index); if(rs.wasNull()) NAME = null; break;
			case 27: FIRST_NAME = rs.getString(index); if(rs.wasNull()) FIRST_NAME = null; break;
			case 28: LAST_NAME = rs.getString(index); if(rs.wasNull()) LAST_NAME = null; break;
			case 29: PARTIAL_DESC = rs.getString(index); if(rs.wasNull()) PARTIAL_DESC = null; break;
			case 30: MANUAL_TSI_DESC = rs.getString(index); if(rs.wasNull()) MANUAL_TSI_DESC = null; break;
			case 31: ADDRESS_ID = rs.getString(index); if(rs.wasNull()) ADDRESS_ID = null; break;
			// _ranks only holds positions 0 to 31, each of which has a case, so mapped attributes
			// always land on a case above.
			default: break;
		}
	}

	/**
	 * Binds the field chosen by the attribute's _cols position to parameter index of the
	 * statement; the statement's parameter order is set by the caller, not by this class.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch(rank) {
			// A null field is bound with setNull and the SQL type matching its Java type, VARCHAR
			// for String and TIMESTAMP for the two datetime fields; otherwise the value is bound
			// with the typed setter.
			case 0: if(ORDER_ACTION_ID == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, ORDER_ACTION_ID); break;
			case 1: if(CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP); else pstmt.setTimestamp(index, CTDB_CRE_DATETIME); break;
			case 2: if(CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP); else pstmt.setTimestamp(index, CTDB_UPD_DATETIME); break;
			case 3: if(CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, CTCV_CONV_ID); break;
			case 4: if(CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, CTDB_LAST_UPDATOR); break;
			case 5: if(IS_FIX_OFFICIAL == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, IS_FIX_OFFICIAL); break;
			case 6: if(IS_VALID_TEAM == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, IS_VALID_TEAM); break;
			case 7: if(IS_OFFICIAL_AS_INST == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, IS_OFFICIAL_AS_INST); break;
			case 8: if(IS_MANUAL_TSI == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, IS_MANUAL_TSI); break;
			case 9: if(IS_LOCATION_RETRIEVED == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, IS_LOCATION_RETRIEVED); break;
			case 10: if(ADDRESS_TYPE == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, ADDRESS_TYPE); break;
			case 11: if(MANUAL_TSI_REASON == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, MANUAL_TSI_REASON); break;
			case 12: if(UNIT == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, UNIT); break;
			case 13: if(FLOOR == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, FLOOR); break;
			case 14: if(BLOCK == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, BLOCK); break;
			case 15: if(POST_CODE == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, POST_CODE); break;
			case 16: if(STREET_NUMBER == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, STREET_NUMBER); break;
			case 17: if(PARTIAL_REASON == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, PARTIAL_REASON); break;
			case 18: if(TITLE == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, TITLE); break;
			case 19: if(COUNTRY == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, COUNTRY); break;
			case 20: if(RELATED_SN == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, RELATED_SN); break;
			case 21: if(MUNICIPALITY == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, MUNICIPALITY); break;
			case 22: if(STATE == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, STATE); break;
			case 23: if(DISTRICT == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, DISTRICT); break;
			case 24: if(ENTITY_TYPE == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, ENTITY_TYPE); break;
			case 25: if(STREET_NAME == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, STREET_NAME); break;
			case 26: if(NAME == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, NAME); break;
			case 27: if(FIRST_NAME == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, FIRST_NAME); break;
			case 28: if(LAST_NAME == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, LAST_NAME); break;
			case 29: if(PARTIAL_DESC == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, PARTIAL_DESC); break;
			case 30: if(MANUAL_TSI_DESC == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, MANUAL_TSI_DESC); break;
			case 31: if(ADDRESS_ID == null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, ADDRESS_ID); break;
			// No case matches only for positions outside 0 to 31, and then nothing is bound.
			default: break;
		}
	}

	/**
	 * Reports whether the field for the attribute currently holds null, which after setAttribute
	 * also means the column was SQL NULL.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch(rank) {
			case 0: return ORDER_ACTION_ID == null;
			case 1: return CTDB_CRE_DATETIME == null;
			case 2: return CTDB_UPD_DATETIME == null;
			case 3: return CTCV_CONV_ID == null;
			case 4: return CTDB_LAST_UPDATOR == null;
			case 5: return IS_FIX_OFFICIAL == null;
			case 6: return IS_VALID_TEAM == null;
			case 7: return IS_OFFICIAL_AS_INST == null;
			case 8: return IS_MANUAL_TSI == null;
			case 9: return IS_LOCATION_RETRIEVED == null;
			case 10: return ADDRESS_TYPE == null;
			case 11: return MANUAL_TSI_REASON == null;
			case 12: return UNIT == null;
			case 13: return FLOOR == null;
			case 14: return BLOCK == null;
			case 15: return POST_CODE == null;
			case 16: return STREET_NUMBER == null;
			case 17: return PARTIAL_REASON == null;
			case 18: return TITLE == null;
			case 19: return COUNTRY == null;
			case 20: return RELATED_SN == null;
			case 21: return MUNICIPALITY == null;
			case 22: return STATE == null;
			case 23: return DISTRICT == null;
			case 24: return ENTITY_TYPE == null;
			case 25: return STREET_NAME == null;
			case 26: return NAME == null;
			case 27: return FIRST_NAME == null;
			case 28: return LAST_NAME == null;
			case 29: return PARTIAL_DESC == null;
			case 30: return MANUAL_TSI_DESC == null;
			case 31: return ADDRESS_ID == null;
			// A position without a case is reported as not null.
			default: return false;
		}
	}

	/**
	 * Validates the raw rank against the bounds of _ranks before indexing, then returns the column
	 * position, not the rank; every JdbcIntermediate method above depends on this translation.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// A rank below zero or at or beyond the number of attributes throws
		// EpiIllegalArgumentException with message 42 of Msg.def and the attribute name, instead
		// of an array index error.
		if(rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

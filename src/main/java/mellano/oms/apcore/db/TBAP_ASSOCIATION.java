package mellano.oms.apcore.db;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Intermediate class for table TBAP_ASSOCIATION.
 */
public class TBAP_ASSOCIATION extends OmsAbstractIntermediate implements
		JdbcIntermediate {
	/* section for internal table management */

	private static final int[] _ranks;

	/**
	 * This column order defines the case numbers in setAttribute, setParameter and isNull:
	 * position 0 is ALL_CHANGED_ATTR and position 22 is SUB_STATE. Inserting or reordering a name
	 * shifts every later index, so all three switches must be renumbered to match.
	 */
	private static final String[] _cols = new String[] {
			"ALL_CHANGED_ATTR", "APM_MODIFIER_ID", "AP_ID",
			"AP_ID_DOMINANT", "AP_ID_SUBORDINATE", "AP_VERSION_ID",
			"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME", "END_DATE", "ENTITY_TYPE",
			"MAIN_ITEM_ID", "ORDER_ACTION_ID", "ORDER_MODE",
			"PC_RELATION_ID", "PC_RELATION_VER", "PURPOSE",
			"RELATION_ATRS_LIST", "START_DATE", "STATE", "STATUS", "SUB_STATE"

	};

	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded yet; see getLoadTime.
	 */
	private long _loadTime = 0;

	/* End of section for internal table management */

	static {
		// _ranks: maps each attribute rank to its column index
		Attribute atrs[] = Attribute.getAttributes(TBAP_ASSOCIATION.class);
		// Ranks are used directly as array indices, so they must fall in 0 to atrs.length - 1.
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// The stored value is the column's position in _cols, so every attribute name must
			// appear there with exactly the same spelling. For example, an attribute named AP_ID
			// with rank 5 gives _ranks[5] = 2, and the switches later select case 2.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// indexOf returns -1 for a name missing from _cols. Throwing here, during class
			// initialization, stops the class from loading rather than letting the mismatch
			// surface later in a read or write.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
						atrs[i].getDeclaringClass().getName(), atrs[i]
								.getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	} // static

	/* attributes - PLEASE ADD GETTERS FOR ANY NEW ATTRIBUTE !!!!!! */
	private String ALL_CHANGED_ATTR;

	private String APM_MODIFIER_ID;

	private String AP_ID;

	private String AP_ID_DOMINANT;

	private String AP_ID_SUBORDINATE;

	private String AP_VERSION_ID;

	private String CTCV_CONV_ID;

	private Timestamp CTDB_CRE_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private Timestamp CTDB_UPD_DATETIME;

	private Timestamp END_DATE;

	private String ENTITY_TYPE;

	private String MAIN_ITEM_ID;

	private String ORDER_ACTION_ID;

	private String ORDER_MODE;

	private String PC_RELATION_ID;

	private Integer PC_RELATION_VER;

	private String PURPOSE;

	private String RELATION_ATRS_LIST;

	private Timestamp START_DATE;

	private String STATE;

	private String STATUS;

	private String SUB_STATE;

	/**
	 * get the column value for attribute ALL_CHANGED_ATTR
	 */
	public String getALL_CHANGED_ATTR() {
		return ALL_CHANGED_ATTR;
	}

	/**
	 * get the column value for attribute APM_MODIFIER_ID
	 */
	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}

	/**
	 * get the column value for attribute AP_ID
	 */
	public String getAP_ID() {
		return AP_ID;
	}

	/**
	 * get the column value for attribute AP_ID_DOMINANT
	 */
	public String getAP_ID_DOMINANT() {
		return AP_ID_DOMINANT;
	}

	/**
	 * get the column value for attribute AP_ID_SUBORDINATE
	 */
	public String getAP_ID_SUBORDINATE() {
		return AP_ID_SUBORDINATE;
	}

	/**
	 * get the column value for attribute AP_VERSION_ID
	 */
	public String getAP_VERSION_ID() {
		return AP_VERSION_ID;
	}

	/**
	 * get the column value for attribute CTCV_CONV_ID
	 */
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	/**
	 * get the column value for attribute CTDB_CRE_DATETIME
	 */
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	/**
	 * get the column value for attribute CTDB_LAST_UPDATOR
	 */
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	/**
	 * get the column value for attribute CTDB_UPD_DATETIME
	 */
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	/**
	 * get the column value for attribute END_DATE
	 */
	public Timestamp getEND_DATE() {
		return END_DATE;
	}

	/**
	 * get the column value for attribute ENTITY_TYPE
	 */
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	/**
	 * get the column value for attribute MAIN_ITEM_ID
	 */
	public String getMAIN_ITEM_ID() {
		return MAIN_ITEM_ID;
	}

	/**
	 * get the column value for attribute ORDER_ACTION_ID
	 */
	public String getORDER_ACTION_ID() {
		return ORDER_ACTION_ID;
	}

	/**
	 * get the column value for attribute ORDER_MODE
	 */
	public String getORDER_MODE() {
		return ORDER_MODE;
	}

	/**
	 * get the column value for attribute PC_RELATION_ID
	 */
	public String getPC_RELATION_ID() {
		return PC_RELATION_ID;
	}

	/**
	 * get the column value for attribute PC_RELATION_VER
	 */
	public Integer getPC_RELATION_VER() {
		return PC_RELATION_VER;
	}

	/**
	 * get the column value for attribute PURPOSE
	 */
	public String getPURPOSE() {
		return PURPOSE;
	}

	/**
	 * get the column value for attribute RELATION_ATRS_LIST
	 */
	public String getRELATION_ATRS_LIST() {
		return RELATION_ATRS_LIST;
	}

	/**
	 * get the column value for attribute START_DATE
	 */
	public Timestamp getSTART_DATE() {
		return START_DATE;
	}

	/**
	 * get the column value for attribute STATE
	 */
	public String getSTATE() {
		return STATE;
	}

	/**
	 * get the column value for attribute STATUS
	 */
	public String getSTATUS() {
		return STATUS;
	}

	/**
	 * get the column value for attribute SUB_STATE
	 */
	public String getSUB_STATE() {
		return SUB_STATE;
	}

	/**
	 * set the column value for attribute ALL_CHANGED_ATTR
	 * 
	 * @param val
	 *            the new value
	 */
	public void setALL_CHANGED_ATTR(String val) {
		ALL_CHANGED_ATTR = val;
	}

	/**
	 * set the column value for attribute APM_MODIFIER_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setAPM_MODIFIER_ID(String val) {
		APM_MODIFIER_ID = val;
	}

	/**
	 * set the column value for attribute AP_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setAP_ID(String val) {
		AP_ID = val;
	}

	/**
	 * set the column value for attribute AP_ID_DOMINANT
	 * 
	 * @param val
	 *            the new value
	 */
	public void setAP_ID_DOMINANT(String val) {
		AP_ID_DOMINANT = val;
	}

	/**
	 * set the column value for attribute AP_ID_SUBORDINATE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setAP_ID_SUBORDINATE(String val) {
		AP_ID_SUBORDINATE = val;
	}

	/**
	 * set the column value for attribute AP_VERSION_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setAP_VERSION_ID(String val) {
		AP_VERSION_ID = val;
	}

	/**
	 * set the column value for attribute CTCV_CONV_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	/**
	 * set the column value for attribute CTDB_CRE_DATETIME
	 * 
	 * @param val
	 *            the new value
	 */
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	/**
	 * set the column value for attribute CTDB_LAST_UPDATOR
	 * 
	 * @param val
	 *            the new value
	 */
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	/**
	 * set the column value for attribute CTDB_UPD_DATETIME
	 * 
	 * @param val
	 *            the new value
	 */
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	/**
	 * set the column value for attribute END_DATE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setEND_DATE(Timestamp val) {
		END_DATE = val;
	}

	/**
	 * set the column value for attribute ENTITY_TYPE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	/**
	 * set the column value for attribute MAIN_ITEM_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setMAIN_ITEM_ID(String val) {
		MAIN_ITEM_ID = val;
	}

	/**
	 * set the column value for attribute ORDER_ACTION_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setORDER_ACTION_ID(String val) {
		ORDER_ACTION_ID = val;
	}

	/**
	 * set the column value for attribute ORDER_MODE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setORDER_MODE(String val) {
		ORDER_MODE = val;
	}

	/**
	 * set the column value for attribute PC_RELATION_ID
	 * 
	 * @param val
	 *            the new value
	 */
	public void setPC_RELATION_ID(String val) {
		PC_RELATION_ID = val;
	}

	/**
	 * set the column value for attribute PC_RELATION_VER
	 * 
	 * @param val
	 *            the new value
	 */
	public void setPC_RELATION_VER(Integer val) {
		PC_RELATION_VER = val;
	}

	/**
	 * set the column value for attribute PURPOSE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setPURPOSE(String val) {
		PURPOSE = val;
	}

	/**
	 * set the column value for attribute RELATION_ATRS_LIST
	 * 
	 * @param val
	 *            the new value
	 */
	public void setRELATION_ATRS_LIST(String val) {
		RELATION_ATRS_LIST = val;
	}

	/**
	 * set the column value for attribute START_DATE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setSTART_DATE(Timestamp val) {
		START_DATE = val;
	}

	/**
	 * set the column value for attribute STATE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setSTATE(String val) {
		STATE = val;
	}

	/**
	 * set the column value for attribute STATUS
	 * 
	 * @param val
	 *            the new value
	 */
	public void setSTATUS(String val) {
		STATUS = val;
	}

	/**
	 * set the column value for attribute SUB_STATE
	 * 
	 * @param val
	 *            the new value
	 */
	public void setSUB_STATE(String val) {
		SUB_STATE = val;
	}

	/* methods for handling the loading time of this bean ****************** */
	/**
	 * return the loading time of this bean
	 */
	public long getLoadTime() {
		// _loadTime starts at 0 and setLoadTime only raises it, so it stays 0 until a positive
		// time is set. Reading it before then throws EpiIllegalArgumentException.
		if (_loadTime > 0) {
			return _loadTime;
		} else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	} // getLoadTime

	public boolean setLoadTime(long loadTime) {
		// The load time only moves forward. With 1000 stored, passing 900 or 1000 leaves it
		// unchanged and returns false; passing 1500 stores it and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		} else {
			return false;
		}
	} // setLoadTime

	public String getTableName() {
		return ("TBAP_ASSOCIATION");
	} // getTableName

	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	} // getColumnName

	public int getDependencyOrder() {
		return _dependencyOrder;
	} // getDependencyOrder

	/**
	 * Reads the value at index of the current row of rs into the field for atr. The cursor is not
	 * moved here, so the caller must have positioned it on a row.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
			throws SQLException {
		int rank = checkRank(atr);
		// There is no default branch, so a column index without a case leaves every field
		// unchanged.
		switch (rank) {
		case 0: // ALL_CHANGED_ATTR
			ALL_CHANGED_ATTR = rs.getString(index);
			break;
		case 1: // APM_MODIFIER_ID
			APM_MODIFIER_ID = rs.getString(index);
			break;
		case 2: // AP_ID
			AP_ID = rs.getString(index);
			break;
		case 3: // AP_ID_DOMINANT
			AP_ID_DOMINANT = rs.getString(index);
			break;
		case 4: // AP_ID_SUBORDINATE
			AP_ID_SUBORDINATE = rs.getString(index);
			break;
		case 5: // AP_VERSION_ID
			AP_VERSION_ID = rs.getString(index);
			break;
		case 6: // CTCV_CONV_ID
			CTCV_CONV_ID = rs.getString(index);
			break;
		case 7: // CTDB_CRE_DATETIME
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			break;
		case 8: // CTDB_LAST_UPDATOR
			CTDB_LAST_UPDATOR = rs.getString(index);
			break;
		case 9: // CTDB_UPD_DATETIME
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			break;
		case 10: // END_DATE
			END_DATE = rs.getTimestamp(index);
			break;
		case 11: // ENTITY_TYPE
			ENTITY_TYPE = rs.getString(index);
			break;
		case 12: // MAIN_ITEM_ID
			MAIN_ITEM_ID = rs.getString(index);
			break;
		case 13: // ORDER_ACTION_ID
			ORDER_ACTION_ID = rs.getString(index);
			break;
		case 14: // ORDER_MODE
			ORDER_MODE = rs.getString(index);
			break;
		case 15: // PC_RELATION_ID
			PC_RELATION_ID = rs.getString(index);
			break;
		case 16: // PC_RELATION_VER
			// getInt returns 0 for SQL NULL, so wasNull is the only way to tell a stored 0 from
			// NULL. A NULL column yields a null Integer.
			int PC_RELATION_VER_i = rs.getInt(index);
			if (rs.wasNull())
				PC_RELATION_VER = null;
			else
				PC_RELATION_VER = JdkCompatibilityHelperFactory.get()
						.makeInteger(PC_RELATION_VER_i);
			break;
		case 17: // PURPOSE
			PURPOSE = rs.getString(index);
			break;
		case 18: // RELATION_ATRS_LIST
			RELATION_ATRS_LIST = EpiClob.getString(rs, index);
			// wasNull reports on the column just read. A SQL NULL CLOB always leaves the field
			// null, whatever EpiClob.getString returned.
			if (rs.wasNull())
				RELATION_ATRS_LIST = null;
			break;
		case 19: // START_DATE
			START_DATE = rs.getTimestamp(index);
			break;
		case 20: // STATE
			STATE = rs.getString(index);
			break;
		case 21: // STATUS
			STATUS = rs.getString(index);
			break;
		case 22: // SUB_STATE
			SUB_STATE = rs.getString(index);
			break;
		}

	} // setAttribute

	/**
	 * Binds this object's value for atr to the parameter at index of pstmt. The field's null-ness
	 * decides between setNull and the typed setter.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
			throws SQLException {
		int rank = checkRank(atr);
		// There is no default branch, so a column index without a case binds nothing.
		switch (rank) {
		case 0: // ALL_CHANGED_ATTR
			if (ALL_CHANGED_ATTR == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, ALL_CHANGED_ATTR);
			break;
		case 1: // APM_MODIFIER_ID
			if (APM_MODIFIER_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, APM_MODIFIER_ID);
			break;
		case 2: // AP_ID
			if (AP_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, AP_ID);
			break;
		case 3: // AP_ID_DOMINANT
			if (AP_ID_DOMINANT == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, AP_ID_DOMINANT);
			break;
		case 4: // AP_ID_SUBORDINATE
			if (AP_ID_SUBORDINATE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, AP_ID_SUBORDINATE);
			break;
		case 5: // AP_VERSION_ID
			if (AP_VERSION_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, AP_VERSION_ID);
			break;
		case 6: // CTCV_CONV_ID
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CTCV_CONV_ID);
			break;
		case 7: // CTDB_CRE_DATETIME
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;
		case 8: // CTDB_LAST_UPDATOR
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;
		case 9: // CTDB_UPD_DATETIME
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;
		case 10: // END_DATE
			if (END_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, END_DATE);
			break;
		case 11: // ENTITY_TYPE
			if (ENTITY_TYPE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, ENTITY_TYPE);
			break;
		case 12: // MAIN_ITEM_ID
			if (MAIN_ITEM_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, MAIN_ITEM_ID);
			break;
		case 13: // ORDER_ACTION_ID
			if (ORDER_ACTION_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, ORDER_ACTION_ID);
			break;
		case 14: // ORDER_MODE
			if (ORDER_MODE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, ORDER_MODE);
			break;
		case 15: // PC_RELATION_ID
			if (PC_RELATION_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, PC_RELATION_ID);
			break;
		case 16: // PC_RELATION_VER
			// setInt takes a primitive, so null must be checked first. Unboxing a null Integer
			// would throw NullPointerException.
			if (PC_RELATION_VER == null)
				pstmt.setNull(index, java.sql.Types.INTEGER);
			else
				pstmt.setInt(index, PC_RELATION_VER.intValue());
			break;
		case 17: // PURPOSE
			if (PURPOSE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, PURPOSE);
			break;
		case 18: // RELATION_ATRS_LIST
			// A null field is bound as a typed NULL: CLOB here, and VARCHAR, TIMESTAMP or INTEGER
			// in the other cases, matching each column's type. Non-null text goes through
			// EpiClob.setClob rather than setString.
			if (RELATION_ATRS_LIST == null)
				pstmt.setNull(index, java.sql.Types.CLOB);
			else
				EpiClob.setClob(RELATION_ATRS_LIST, pstmt, index);
			break;
		case 19: // START_DATE
			if (START_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, START_DATE);
			break;
		case 20: // STATE
			if (STATE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, STATE);
			break;
		case 21: // STATUS
			if (STATUS == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, STATUS);
			break;
		case 22: // SUB_STATE
			if (SUB_STATE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, SUB_STATE);
			break;
		}

	} // setParameter

	/**
	 * Reports whether the in-memory field is null; the database is not consulted.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
		case 0: // ALL_CHANGED_ATTR
			return ALL_CHANGED_ATTR == null;
		case 1: // APM_MODIFIER_ID
			return APM_MODIFIER_ID == null;
		case 2: // AP_ID
			return AP_ID == null;
		case 3: // AP_ID_DOMINANT
			return AP_ID_DOMINANT == null;
		case 4: // AP_ID_SUBORDINATE
			return AP_ID_SUBORDINATE == null;
		case 5: // AP_VERSION_ID
			return AP_VERSION_ID == null;
		case 6: // CTCV_CONV_ID
			return CTCV_CONV_ID == null;
		case 7: // CTDB_CRE_DATETIME
			return CTDB_CRE_DATETIME == null;
		case 8: // CTDB_LAST_UPDATOR
			return CTDB_LAST_UPDATOR == null;
		case 9: // CTDB_UPD_DATETIME
			return CTDB_UPD_DATETIME == null;
		case 10: // END_DATE
			return END_DATE == null;
		case 11: // ENTITY_TYPE
			return ENTITY_TYPE == null;
		case 12: // MAIN_ITEM_ID
			return MAIN_ITEM_ID == null;
		case 13: // ORDER_ACTION_ID
			return ORDER_ACTION_ID == null;
		case 14: // ORDER_MODE
			return ORDER_MODE == null;
		case 15: // PC_RELATION_ID
			return PC_RELATION_ID == null;
		case 16: // PC_RELATION_VER
			return PC_RELATION_VER == null;
		case 17: // PURPOSE
			return PURPOSE == null;
		case 18: // RELATION_ATRS_LIST
			return RELATION_ATRS_LIST == null;
		case 19: // START_DATE
			return START_DATE == null;
		case 20: // STATE
			return STATE == null;
		case 21: // STATUS
			return STATUS == null;
		case 22: // SUB_STATE
			return SUB_STATE == null;
		// Any column index outside 0 to 22 reports not null.
		default:
			return false;
		}
	} // isNull

	/**
	 * Converts an attribute's rank into its column index in _cols. The switch statements in
	 * setAttribute, setParameter and isNull dispatch on that column index, not on the raw rank. A
	 * rank below zero, or at or past the number of attributes, throws EpiIllegalArgumentException
	 * instead of indexing out of bounds.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		} else {
			return _ranks[rank];
		}
	}

} // TBAP_ASSOCIATION

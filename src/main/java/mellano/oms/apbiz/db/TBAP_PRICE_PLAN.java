/*
 * Holds one row of the TBAP_PRICE_PLAN table as typed fields and copies values between those
 * fields and JDBC result sets or prepared statements. When the class loads, a static block pairs
 * each Attribute reported for the class with the position of its name in _cols. checkRank turns an
 * attribute into that position. The position then picks the switch case in setAttribute,
 * setParameter and isNull, and the column name in getColumnName. Plain getters and setters reach
 * the same fields. A separate load time only moves forward, and reading it throws until a positive
 * value has been stored.
 */
package mellano.oms.apbiz.db;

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
 * Each instance is one mutable row with no synchronization, so concurrent writers of one instance
 * must coordinate outside this class.
 */
public class TBAP_PRICE_PLAN extends OmsAbstractIntermediate implements JdbcIntermediate 
{
	/**
	 * Indexed by an attribute's own rank, and holds the position of that attribute's column in
	 * _cols. Its length equals the number of attributes, not the number of columns.
	 */
	private static final int[] _ranks;
	/**
	 * The order of these names fixes the case numbers used in every switch below: case 0 is
	 * ACTION_TYPE and case 34 is SUB_STATE. Reordering, inserting or removing a name here means
	 * renumbering the cases in setAttribute, setParameter and isNull to match, or values land in
	 * the wrong field.
	 */
	private static final String[] _cols = {"ACTION_TYPE","ALL_CHANGED_ATTR","APM_MODIFIER_ID","AP_ID","AP_ID_DOMINANT","AP_VERSION_ID","BILLING_ID","COMMITTED_IND","CROSS_PRODUCT_RULE_ID","CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","CUSTOMER_ID","END_DATE","ENTITY_TYPE","IN_OFFER_LEVEL","ITEM_ACTION_TYPE","ITEM_DEF_ID","ITEM_DEF_VER","MAIN_ITEM_ID","MIGRATED_PROD_ID","MIGRATED_TO_ITEM","ORDER_ACTION_ID","PARTITION_KEY","PC_RELATION_ID","PC_RELATION_VER","PERIOD","PERIOD_START_DATE","PROV_DATE","START_DATE","STATE","STATUS","SUB_STATUS","SUB_STATE"};
	/**
	 * Constant handed out unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	// Maps each attribute rank to the index of its column in _cols
	static {
		// Only getRank and getName of each Attribute are used here. Each rank must lie in 0 to
		// n-1, where n is the number of attributes, or the store into _ranks fails while the class
		// is initializing.
		final Attribute[] atrs = Attribute.getAttributes(TBAP_PRICE_PLAN.class);
		_ranks = new int[atrs.length];
		final List cols = Arrays.asList(_cols);
		
		for (int i=0; i<atrs.length; i++) {
			final int origRank = atrs[i].getRank();
			// For example, an attribute named AP_ID gets the value 3 at its rank, because AP_ID is
			// the fourth name in _cols. Every call for that attribute then runs case 3.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An attribute whose name is not in _cols makes indexOf return -1. Throwing here stops
			// the class from initializing at all. Because of this check, every stored position
			// lies between 0 and 34.
			if (_ranks[origRank] == -1) {
				final String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Zero means no load time has been recorded. setLoadTime only ever raises this value, so it
	 * never becomes negative.
	 */
	private long _loadTime = 0;

	private String ACTION_TYPE;
	private String ALL_CHANGED_ATTR;
	private String APM_MODIFIER_ID;
	private String AP_ID;
	private String AP_ID_DOMINANT;
	private String AP_VERSION_ID;
	private String BILLING_ID;
	private String COMMITTED_IND;
	private String CROSS_PRODUCT_RULE_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String CUSTOMER_ID;
	private Timestamp END_DATE;
	private String ENTITY_TYPE;
	private String IN_OFFER_LEVEL;
	private String ITEM_ACTION_TYPE;
	private String ITEM_DEF_ID;
	private Integer ITEM_DEF_VER;
	private String MAIN_ITEM_ID;
	private String MIGRATED_PROD_ID;
	private String MIGRATED_TO_ITEM;
	private String ORDER_ACTION_ID;
	private Integer PARTITION_KEY;
	private String PC_RELATION_ID;
	private Integer PC_RELATION_VER;
	private Integer PERIOD;
	private Timestamp PERIOD_START_DATE;
	private Timestamp PROV_DATE;
	private Timestamp START_DATE;
	private String STATE;
	private String STATUS;
	private String SUB_STATUS;
	private String SUB_STATE;

	public TBAP_PRICE_PLAN() 
	{
	}

	/**
	 * The getters and setters return and assign the fields directly, with no checks. A value
	 * stored through a setter is what setParameter later binds and what isNull reports.
	 */
	public String getACTION_TYPE()
	{
		return ACTION_TYPE;
	}

	public String getALL_CHANGED_ATTR()
	{
		return ALL_CHANGED_ATTR;
	}

	public String getAPM_MODIFIER_ID()
	{
		return APM_MODIFIER_ID;
	}

	public String getAP_ID()
	{
		return AP_ID;
	}

	public String getAP_ID_DOMINANT()
	{
		return AP_ID_DOMINANT;
	}

	public String getAP_VERSION_ID()
	{
		return AP_VERSION_ID;
	}

	public String getBILLING_ID()
	{
		return BILLING_ID;
	}

	public String getCOMMITTED_IND()
	{
		return COMMITTED_IND;
	}

	public String getCROSS_PRODUCT_RULE_ID()
	{
		return CROSS_PRODUCT_RULE_ID;
	}

	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}

	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}

	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}

	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}

	public String getCUSTOMER_ID()
	{
		return CUSTOMER_ID;
	}

	public Timestamp getEND_DATE()
	{
		return END_DATE;
	}

	public String getENTITY_TYPE()
	{
		return ENTITY_TYPE;
	}

	public String getIN_OFFER_LEVEL()
	{
		return IN_OFFER_LEVEL;
	}

	public String getITEM_ACTION_TYPE()
	{
		return ITEM_ACTION_TYPE;
	}

	public String getITEM_DEF_ID()
	{
		return ITEM_DEF_ID;
	}

	/**
	 * The Integer fields may hold null. setAttribute stores null for a NULL database value instead
	 * of 0.
	 */
	public Integer getITEM_DEF_VER()
	{
		return ITEM_DEF_VER;
	}

	public String getMAIN_ITEM_ID()
	{
		return MAIN_ITEM_ID;
	}

	public String getMIGRATED_PROD_ID()
	{
		return MIGRATED_PROD_ID;
	}

	public String getMIGRATED_TO_ITEM()
	{
		return MIGRATED_TO_ITEM;
	}

	public String getORDER_ACTION_ID()
	{
		return ORDER_ACTION_ID;
	}

	public Integer getPARTITION_KEY()
	{
		return PARTITION_KEY;
	}

	public String getPC_RELATION_ID()
	{
		return PC_RELATION_ID;
	}

	public Integer getPC_RELATION_VER()
	{
		return PC_RELATION_VER;
	}

	public Integer getPERIOD()
	{
		return PERIOD;
	}

	public Timestamp getPERIOD_START_DATE()
	{
		return PERIOD_START_DATE;
	}

	public Timestamp getPROV_DATE()
	{
		return PROV_DATE;
	}

	public Timestamp getSTART_DATE()
	{
		return START_DATE;
	}

	public String getSTATE()
	{
		return STATE;
	}

	public String getSTATUS()
	{
		return STATUS;
	}

	public String getSUB_STATUS()
	{
		return SUB_STATUS;
	}

	public String getSUB_STATE()
	{
		return SUB_STATE;
	}

	public void setACTION_TYPE(String val)
	{
		ACTION_TYPE = val;
	}

	public void setALL_CHANGED_ATTR(String val)
	{
		ALL_CHANGED_ATTR = val;
	}

	public void setAPM_MODIFIER_ID(String val)
	{
		APM_MODIFIER_ID = val;
	}

	public void setAP_ID(String val)
	{
		AP_ID = val;
	}

	public void setAP_ID_DOMINANT(String val)
	{
		AP_ID_DOMINANT = val;
	}

	public void setAP_VERSION_ID(String val)
	{
		AP_VERSION_ID = val;
	}

	public void setBILLING_ID(String val)
	{
		BILLING_ID = val;
	}

	public void setCOMMITTED_IND(String val)
	{
		COMMITTED_IND = val;
	}

	public void setCROSS_PRODUCT_RULE_ID(String val)
	{
		CROSS_PRODUCT_RULE_ID = val;
	}

	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}

	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}

	public void setCUSTOMER_ID(String val)
	{
		CUSTOMER_ID = val;
	}

	public void setEND_DATE(Timestamp val)
	{
		END_DATE = val;
	}

	public void setENTITY_TYPE(String val)
	{
		ENTITY_TYPE = val;
	}

	public void setIN_OFFER_LEVEL(String val)
	{
		IN_OFFER_LEVEL = val;
	}

	public void setITEM_ACTION_TYPE(String val)
	{
		ITEM_ACTION_TYPE = val;
	}

	public void setITEM_DEF_ID(String val)
	{
		ITEM_DEF_ID = val;
	}

	public void setITEM_DEF_VER(Integer val)
	{
		ITEM_DEF_VER = val;
	}

	public void setMAIN_ITEM_ID(String val)
	{
		MAIN_ITEM_ID = val;
	}

	public void setMIGRATED_PROD_ID(String val)
	{
		MIGRATED_PROD_ID = val;
	}

	public void setMIGRATED_TO_ITEM(String val)
	{
		MIGRATED_TO_ITEM = val;
	}

	public void setORDER_ACTION_ID(String val)
	{
		ORDER_ACTION_ID = val;
	}

	public void setPARTITION_KEY(Integer val)
	{
		PARTITION_KEY = val;
	}

	public void setPC_RELATION_ID(String val)
	{
		PC_RELATION_ID = val;
	}

	public void setPC_RELATION_VER(Integer val)
	{
		PC_RELATION_VER = val;
	}

	public void setPERIOD(Integer val)
	{
		PERIOD = val;
	}

	public void setPERIOD_START_DATE(Timestamp val)
	{
		PERIOD_START_DATE = val;
	}

	public void setPROV_DATE(Timestamp val)
	{
		PROV_DATE = val;
	}

	public void setSTART_DATE(Timestamp val)
	{
		START_DATE = val;
	}

	public void setSTATE(String val)
	{
		STATE = val;
	}

	public void setSTATUS(String val)
	{
		STATUS = val;
	}

	public void setSUB_STATUS(String val)
	{
		SUB_STATUS = val;
	}

	public void setSUB_STATE(String val)
	{
		SUB_STATE = val;
	}

	/**
	 * Throws instead of returning 0, so a caller cannot mistake "never recorded" for a real time.
	 * Only a value that setLoadTime has accepted can be returned.
	 */
	public long getLoadTime() 
	{
		if (_loadTime > 0) return _loadTime;

		final String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) 
	{
		// The comparison is strict. Starting from 0, setLoadTime(100) returns true and stores 100.
		// A later setLoadTime(100) or setLoadTime(50) returns false and keeps 100.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() 
	{
		return "TBAP_PRICE_PLAN";
	}

	/**
	 * The attribute goes through checkRank and the result indexes _cols. For the AP_ID example,
	 * this returns "AP_ID".
	 */
	public String getColumnName(Attribute atr) 
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() 
	{
		return _dependencyOrder;
	}

	/**
	 * Reads the column at JDBC position index from the current row of rs into the field that the
	 * attribute's mapped position selects. index and rank are separate: index is wherever the
	 * query placed the column. There is no default case because checkRank can only yield 0 to 34.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException 
	{
		int rank = checkRank(atr);
		switch (rank) {

			case 0:
				// The getString and getTimestamp calls already return null for SQL NULL, so the
				// String and Timestamp cases need no wasNull check.
				ACTION_TYPE = rs.getString(index);
				break;
			case 1:
				ALL_CHANGED_ATTR = rs.getString(index);
				break;
			case 2:
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 3:
				AP_ID = rs.getString(index);
				break;
			case 4:
				AP_ID_DOMINANT = rs.getString(index);
				break;
			case 5:
				AP_VERSION_ID = rs.getString(index);
				break;
			case 6:
				BILLING_ID = rs.getString(index);
				break;
			case 7:
				COMMITTED_IND = rs.getString(index);
				break;
			case 8:
				CROSS_PRODUCT_RULE_ID = rs.getString(index);
				break;
			case 9:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 10:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 11:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 12:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 13:
				CUSTOMER_ID = rs.getString(index);
				break;
			case 14:
				END_DATE = rs.getTimestamp(index);
				break;
			case 15:
				ENTITY_TYPE = rs.getString(index);
				break;
			case 16:
				IN_OFFER_LEVEL = rs.getString(index);
				break;
			case 17:
				ITEM_ACTION_TYPE = rs.getString(index);
				break;
			case 18:
				ITEM_DEF_ID = rs.getString(index);
				break;
			case 19:
				// getInt returns 0 for SQL NULL. wasNull must therefore be called right after
				// getInt, before any other read on rs, so that NULL stays null and is not stored
				// as 0.
				final int ITEM_DEF_VER_RES = rs.getInt(index);
				if (rs.wasNull()) {
					ITEM_DEF_VER = null;
				} else {
					// The field only becomes non-null on this path, boxed through the helper from
					// the primitive that was read.
					ITEM_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(ITEM_DEF_VER_RES);
				}
				break;
			case 20:
				MAIN_ITEM_ID = rs.getString(index);
				break;
			case 21:
				MIGRATED_PROD_ID = rs.getString(index);
				break;
			case 22:
				MIGRATED_TO_ITEM = rs.getString(index);
				break;
			case 23:
				ORDER_ACTION_ID = rs.getString(index);
				break;
			case 24:
				// Same NULL handling as ITEM_DEF_VER: a NULL PARTITION_KEY is kept as null, not 0.
				final int PARTITION_KEY_RES = rs.getInt(index);
				if (rs.wasNull()) {
					PARTITION_KEY = null;
				} else {
					PARTITION_KEY = JdkCompatibilityHelperFactory.get().makeInteger(PARTITION_KEY_RES);
				}
				break;
			case 25:
				PC_RELATION_ID = rs.getString(index);
				break;
			case 26:
				// Same NULL handling, so isNull can tell a stored 0 from a missing value.
				final int PC_RELATION_VER_RES = rs.getInt(index);
				if (rs.wasNull()) {
					PC_RELATION_VER = null;
				} else {
					PC_RELATION_VER = JdkCompatibilityHelperFactory.get().makeInteger(PC_RELATION_VER_RES);
				}
				break;
			case 27:
				final int PERIOD_RES = rs.getInt(index);
				if (rs.wasNull()) {
					PERIOD = null;
				} else {
					PERIOD = JdkCompatibilityHelperFactory.get().makeInteger(PERIOD_RES);
				}
				break;
			case 28:
				PERIOD_START_DATE = rs.getTimestamp(index);
				break;
			case 29:
				PROV_DATE = rs.getTimestamp(index);
				break;
			case 30:
				START_DATE = rs.getTimestamp(index);
				break;
			case 31:
				STATE = rs.getString(index);
				break;
			case 32:
				STATUS = rs.getString(index);
				break;
			case 33:
				SUB_STATUS = rs.getString(index);
				break;
			case 34:
				SUB_STATE = rs.getString(index);
				break;

		}
	}

	/**
	 * Binds the selected field to parameter position index of pstmt. A null field is sent as SQL
	 * NULL rather than passed to a typed setter.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException 
	{
		int rank = checkRank(atr);
		switch (rank) {

			case 0:
				if (ACTION_TYPE == null) {
					// The type code given to setNull follows the field's Java type: 12 for String
					// fields, 93 for Timestamp fields and 4 for Integer fields. These are the
					// java.sql.Types codes for VARCHAR, TIMESTAMP and INTEGER. A new column must
					// use the code that matches its type.
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, ACTION_TYPE);
				}
				break;
			case 1:
				if (ALL_CHANGED_ATTR == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, ALL_CHANGED_ATTR);
				}
				break;
			case 2:
				if (APM_MODIFIER_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, APM_MODIFIER_ID);
				}
				break;
			case 3:
				if (AP_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, AP_ID);
				}
				break;
			case 4:
				if (AP_ID_DOMINANT == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, AP_ID_DOMINANT);
				}
				break;
			case 5:
				if (AP_VERSION_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, AP_VERSION_ID);
				}
				break;
			case 6:
				if (BILLING_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, BILLING_ID);
				}
				break;
			case 7:
				if (COMMITTED_IND == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, COMMITTED_IND);
				}
				break;
			case 8:
				if (CROSS_PRODUCT_RULE_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, CROSS_PRODUCT_RULE_ID);
				}
				break;
			case 9:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 10:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, 93);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 11:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 12:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, 93);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 13:
				if (CUSTOMER_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, CUSTOMER_ID);
				}
				break;
			case 14:
				if (END_DATE == null) {
					pstmt.setNull(index, 93);
				} else {
					pstmt.setTimestamp(index, END_DATE);
				}
				break;
			case 15:
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, ENTITY_TYPE);
				}
				break;
			case 16:
				if (IN_OFFER_LEVEL == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, IN_OFFER_LEVEL);
				}
				break;
			case 17:
				if (ITEM_ACTION_TYPE == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, ITEM_ACTION_TYPE);
				}
				break;
			case 18:
				if (ITEM_DEF_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, ITEM_DEF_ID);
				}
				break;
			case 19:
				if (ITEM_DEF_VER == null) {
					pstmt.setNull(index, 4);
				} else {
					// The Integer is auto-unboxed here. The null test just above is what keeps
					// this line from throwing NullPointerException.
					pstmt.setInt(index, ITEM_DEF_VER);
				}
				break;
			case 20:
				if (MAIN_ITEM_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, MAIN_ITEM_ID);
				}
				break;
			case 21:
				if (MIGRATED_PROD_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, MIGRATED_PROD_ID);
				}
				break;
			case 22:
				if (MIGRATED_TO_ITEM == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, MIGRATED_TO_ITEM);
				}
				break;
			case 23:
				if (ORDER_ACTION_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, ORDER_ACTION_ID);
				}
				break;
			case 24:
				if (PARTITION_KEY == null) {
					pstmt.setNull(index, 4);
				} else {
					// Same unboxing guard as ITEM_DEF_VER.
					pstmt.setInt(index, PARTITION_KEY);
				}
				break;
			case 25:
				if (PC_RELATION_ID == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, PC_RELATION_ID);
				}
				break;
			case 26:
				if (PC_RELATION_VER == null) {
					pstmt.setNull(index, 4);
				} else {
					pstmt.setInt(index, PC_RELATION_VER);
				}
				break;
			case 27:
				if (PERIOD == null) {
					pstmt.setNull(index, 4);
				} else {
					pstmt.setInt(index, PERIOD);
				}
				break;
			case 28:
				if (PERIOD_START_DATE == null) {
					pstmt.setNull(index, 93);
				} else {
					pstmt.setTimestamp(index, PERIOD_START_DATE);
				}
				break;
			case 29:
				if (PROV_DATE == null) {
					pstmt.setNull(index, 93);
				} else {
					pstmt.setTimestamp(index, PROV_DATE);
				}
				break;
			case 30:
				if (START_DATE == null) {
					pstmt.setNull(index, 93);
				} else {
					pstmt.setTimestamp(index, START_DATE);
				}
				break;
			case 31:
				if (STATE == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, STATE);
				}
				break;
			case 32:
				if (STATUS == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, STATUS);
				}
				break;
			case 33:
				if (SUB_STATUS == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, SUB_STATUS);
				}
				break;
			case 34:
				if (SUB_STATE == null) {
					pstmt.setNull(index, 12);
				} else {
					pstmt.setString(index, SUB_STATE);
				}
				break;

		}
	}

	/**
	 * Reports whether the field for the attribute currently holds null. After setAttribute, this
	 * reflects whether the database value was NULL, including for the Integer columns.
	 */
	public boolean isNull(Attribute atr) 
	{
		int rank = checkRank(atr);
		switch (rank) {

			case 0:
				return ACTION_TYPE == null;
			case 1:
				return ALL_CHANGED_ATTR == null;
			case 2:
				return APM_MODIFIER_ID == null;
			case 3:
				return AP_ID == null;
			case 4:
				return AP_ID_DOMINANT == null;
			case 5:
				return AP_VERSION_ID == null;
			case 6:
				return BILLING_ID == null;
			case 7:
				return COMMITTED_IND == null;
			case 8:
				return CROSS_PRODUCT_RULE_ID == null;
			case 9:
				return CTCV_CONV_ID == null;
			case 10:
				return CTDB_CRE_DATETIME == null;
			case 11:
				return CTDB_LAST_UPDATOR == null;
			case 12:
				return CTDB_UPD_DATETIME == null;
			case 13:
				return CUSTOMER_ID == null;
			case 14:
				return END_DATE == null;
			case 15:
				return ENTITY_TYPE == null;
			case 16:
				return IN_OFFER_LEVEL == null;
			case 17:
				return ITEM_ACTION_TYPE == null;
			case 18:
				return ITEM_DEF_ID == null;
			case 19:
				return ITEM_DEF_VER == null;
			case 20:
				return MAIN_ITEM_ID == null;
			case 21:
				return MIGRATED_PROD_ID == null;
			case 22:
				return MIGRATED_TO_ITEM == null;
			case 23:
				return ORDER_ACTION_ID == null;
			case 24:
				return PARTITION_KEY == null;
			case 25:
				return PC_RELATION_ID == null;
			case 26:
				return PC_RELATION_VER == null;
			case 27:
				return PERIOD == null;
			case 28:
				return PERIOD_START_DATE == null;
			case 29:
				return PROV_DATE == null;
			case 30:
				return START_DATE == null;
			case 31:
				return STATE == null;
			case 32:
				return STATUS == null;
			case 33:
				return SUB_STATUS == null;
			case 34:
				return SUB_STATE == null;

			// The mapped position is always 0 to 34, so the default branch is reached only if the
			// case list and _cols drift apart.
			default:
				return false;
		}
	}

	/**
	 * The first check guards the array access against ranks the static block never saw. For
	 * example, a rank equal to _ranks.length, or any negative rank, throws
	 * EpiIllegalArgumentException before _ranks is indexed. A rank in range returns its column
	 * position, which the callers use as a switch case and as a _cols index.
	 */
	private int checkRank(Attribute atr) 
	{
		final int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			final String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

}

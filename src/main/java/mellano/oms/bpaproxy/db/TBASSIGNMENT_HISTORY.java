/*
 * Maps one row of the TBASSIGNMENT_HISTORY table onto a Java object with one private field per
 * column, so a generic JDBC layer can read and write those fields by Attribute rather than by
 * field name. When the class loads, the static block builds _ranks, which turns each Attribute's
 * rank into the position of its column name in the alphabetical _cols array. checkRank applies
 * that table, and getColumnName, setAttribute, setParameter and isNull all switch on the resulting
 * column index, so their case numbers must follow the order of _cols. setAttribute copies a
 * ResultSet column into a field, setParameter binds a field to a PreparedStatement parameter with
 * a typed NULL when the field is null, and isNull tells whether the field holds null. A separate
 * load-time stamp only moves forward and must be set to a positive value before it can be read.
 */
package mellano.oms.bpaproxy.db;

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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Represents a TBASSIGNMENT_HISTORY table row
 */
public class TBASSIGNMENT_HISTORY extends OmsAbstractIntermediate implements
		JdbcIntermediate {

	/**
	 * Indexed by Attribute rank; each entry is the position in _cols of the column that bears the
	 * attribute's name. It is filled once by the static block and read only through checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * Column names in alphabetical order; a name's position here is the case number used in
	 * setAttribute, setParameter and isNull (DUE_DATE is 14, XML_ID is 48), so inserting or
	 * reordering a name shifts every later case. It is declared above the static block, and static
	 * initializers run in textual order, so the array is already set when that block searches it.
	 */
	private static final String[] _cols = { "ACTIVITY_CATEGORY",
			"ACTIVITY_ID", "ACTIVITY_MODE", "APM_MODIFIER_ID",
			"ASSIGNMENT_CONFIG", "ASSIGNMENT_IDX", "COMPLETION_DATE",
			"COMPLETION_STATUS", "CTCV_CONV_ID", "CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DESCRIPTION",
			"DISPLAY_NAME", "DUE_DATE", "ENTITY_TYPE", "EVENT_TYPE",
			"EXCLUDE_MIGRATE_IND", "EXECUTION_DATE", "FIRST_EXECUTION_DATE",
			"FORM_ID", "HOLD_UNTIL_DATE", "IS_APPLIED", "IS_BACK_ALLOWED",
			"IS_EXCEPTION", "IS_PROMPT_FORM", "IS_REDO_ALLOWED",
			"IS_SKIP_IF_COMPLETED", "IS_SKIP_ON_BACK",
			"LAST_NEGOTIABLE_STEP", "LAST_STEP", "MAIN_CASE_ID", "MID_STAT",
			"ORDER_ACTION_ID", "ORDER_ID", "PERFORMER_ID", "PRIORITY",
			"QUANTITY_STEP_INST_ID", "RETRY_ATTEMPTS_LEFT",
			"RETRY_NEXT_DATE", "RETRY_POLICY_ID", "ROLE_ID", "STATE",
			"STEP_ID", "STEP_IMPL_FUNC", "STEP_INSTANCE_ID", "TEAM",
			"XML_CUSTOMER_ID", "XML_ID" };
	/**
	 * Returned unchanged by getDependencyOrder; zero for this table.
	 */
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded. getLoadTime throws while it is zero, and
	 * setLoadTime only raises it, so once it holds a positive stamp it never returns to zero.
	 */
	private long _loadTime = 0;
	/**
	 * Each String field is read with getString in setAttribute and bound as VARCHAR, or as a
	 * VARCHAR NULL, in setParameter.
	 */
	private String ACTIVITY_CATEGORY;
	private String ACTIVITY_ID;
	private String ACTIVITY_MODE;
	private String APM_MODIFIER_ID;
	private String ASSIGNMENT_CONFIG;
	/**
	 * Boxed Integer so that SQL NULL (null) stays distinct from a stored 0; EVENT_TYPE, MID_STAT,
	 * PRIORITY and RETRY_ATTEMPTS_LEFT follow the same rule.
	 */
	private Integer ASSIGNMENT_IDX;
	/**
	 * Timestamp fields are read with getTimestamp, which yields null for SQL NULL, and are bound
	 * as TIMESTAMP.
	 */
	private Timestamp COMPLETION_DATE;
	private String COMPLETION_STATUS;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String DESCRIPTION;
	private String DISPLAY_NAME;
	private Timestamp DUE_DATE;
	private String ENTITY_TYPE;
	private Integer EVENT_TYPE;
	private String EXCLUDE_MIGRATE_IND;
	private Timestamp EXECUTION_DATE;
	private Timestamp FIRST_EXECUTION_DATE;
	private String FORM_ID;
	private Timestamp HOLD_UNTIL_DATE;
	private String IS_APPLIED;
	private String IS_BACK_ALLOWED;
	private String IS_EXCEPTION;
	private String IS_PROMPT_FORM;
	private String IS_REDO_ALLOWED;
	private String IS_SKIP_IF_COMPLETED;
	private String IS_SKIP_ON_BACK;
	private String LAST_NEGOTIABLE_STEP;
	private String LAST_STEP;
	private String MAIN_CASE_ID;
	private Integer MID_STAT;
	private String ORDER_ACTION_ID;
	private String ORDER_ID;
	private String PERFORMER_ID;
	private Integer PRIORITY;
	private String QUANTITY_STEP_INST_ID;
	private Integer RETRY_ATTEMPTS_LEFT;
	private Timestamp RETRY_NEXT_DATE;
	private String RETRY_POLICY_ID;
	private String ROLE_ID;
	private String STATE;
	private String STEP_ID;
	private String STEP_IMPL_FUNC;
	private String STEP_INSTANCE_ID;
	private String TEAM;
	private String XML_CUSTOMER_ID;
	/**
	 * The only 64-bit field: it is read with getLong plus a wasNull check and bound as BIGINT.
	 */
	private Long XML_ID;

	// Maps each attribute rank to the index of its column in _cols
	static {
		// _ranks is sized by the attribute count and indexed by rank, so every rank returned here
		// has to lie in 0..atrs.length-1.
		Attribute[] atrs = Attribute.getAttributes(TBASSIGNMENT_HISTORY.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// The lookup is by exact column name, so an attribute named ASSIGNMENT_IDX maps to 5
			// wherever its rank falls; indexOf gives -1 for a name that matches no column.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// A name without a column stops class initialization with message 54, so the class
			// cannot be used with a partial mapping.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
						atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/// <code>ACTIVITY_CATEGORY</code> attribute.
	public String getACTIVITY_CATEGORY() {
		// The getters return the field as stored, with no copy or default; null means the column
		// was SQL NULL when read or the field was never set.
		return ACTIVITY_CATEGORY;
	}

	/// <code>ACTIVITY_ID</code> attribute.
	public String getACTIVITY_ID() {
		return ACTIVITY_ID;
	}

	/// <code>ACTIVITY_MODE</code> attribute.
	public String getACTIVITY_MODE() {
		return ACTIVITY_MODE;
	}

	/// <code>APM_MODIFIER_ID</code> attribute.
	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}

	/// <code>ASSIGNMENT_CONFIG</code> attribute.
	public String getASSIGNMENT_CONFIG() {
		return ASSIGNMENT_CONFIG;
	}

	/// <code>ASSIGNMENT_IDX</code> attribute.
	public Integer getASSIGNMENT_IDX() {
		return ASSIGNMENT_IDX;
	}

	/// <code>COMPLETION_DATE</code> attribute.
	public Timestamp getCOMPLETION_DATE() {
		// Returns the same mutable Timestamp instance the field holds, so changing it through the
		// returned reference also changes this row object.
		return COMPLETION_DATE;
	}

	/// <code>COMPLETION_STATUS</code> attribute.
	public String getCOMPLETION_STATUS() {
		return COMPLETION_STATUS;
	}

	/// <code>CTCV_CONV_ID</code> attribute.
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	/// <code>CTDB_CRE_DATETIME</code> attribute.
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	/// <code>CTDB_LAST_UPDATOR</code> attribute.
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	/// <code>CTDB_UPD_DATETIME</code> attribute.
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	/// <code>DESCRIPTION</code> attribute.
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	/// <code>DISPLAY_NAME</code> attribute.
	public String getDISPLAY_NAME() {
		return DISPLAY_NAME;
	}

	/// <code>DUE_DATE</code> attribute.
	public Timestamp getDUE_DATE() {
		return DUE_DATE;
	}

	/// <code>ENTITY_TYPE</code> attribute.
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	/// <code>EVENT_TYPE</code> attribute.
	public Integer getEVENT_TYPE() {
		// Null here distinguishes a NULL EVENT_TYPE from an event type of 0, because setAttribute
		// checks wasNull.
		return EVENT_TYPE;
	}

	/// <code>EXCLUDE_MIGRATE_IND</code> attribute.
	public String getEXCLUDE_MIGRATE_IND() {
		return EXCLUDE_MIGRATE_IND;
	}

	/// <code>EXECUTION_DATE</code> attribute.
	public Timestamp getEXECUTION_DATE() {
		return EXECUTION_DATE;
	}

	/// <code>FIRST_EXECUTION_DATE</code> attribute.
	public Timestamp getFIRST_EXECUTION_DATE() {
		return FIRST_EXECUTION_DATE;
	}

	/// <code>FORM_ID</code> attribute.
	public String getFORM_ID() {
		return FORM_ID;
	}

	/// <code>HOLD_UNTIL_DATE</code> attribute.
	public Timestamp getHOLD_UNTIL_DATE() {
		return HOLD_UNTIL_DATE;
	}

	/// <code>IS_APPLIED</code> attribute.
	public String getIS_APPLIED() {
		return IS_APPLIED;
	}

	/// <code>IS_BACK_ALLOWED</code> attribute.
	public String getIS_BACK_ALLOWED() {
		return IS_BACK_ALLOWED;
	}

	/// <code>IS_EXCEPTION</code> attribute.
	public String getIS_EXCEPTION() {
		return IS_EXCEPTION;
	}

	/// <code>IS_PROMPT_FORM</code> attribute.
	public String getIS_PROMPT_FORM() {
		return IS_PROMPT_FORM;
	}

	/// <code>IS_REDO_ALLOWED</code> attribute.
	public String getIS_REDO_ALLOWED() {
		return IS_REDO_ALLOWED;
	}

	/// <code>IS_SKIP_IF_COMPLETED</code> attribute.
	public String getIS_SKIP_IF_COMPLETED() {
		return IS_SKIP_IF_COMPLETED;
	}

	/// <code>IS_SKIP_ON_BACK</code> attribute.
	public String getIS_SKIP_ON_BACK() {
		return IS_SKIP_ON_BACK;
	}

	/// <code>LAST_NEGOTIABLE_STEP</code> attribute.
	public String getLAST_NEGOTIABLE_STEP() {
		return LAST_NEGOTIABLE_STEP;
	}

	/// <code>LAST_STEP</code> attribute.
	public String getLAST_STEP() {
		return LAST_STEP;
	}

	/// <code>MAIN_CASE_ID</code> attribute.
	public String getMAIN_CASE_ID() {
		return MAIN_CASE_ID;
	}

	/// <code>MID_STAT</code> attribute.
	public Integer getMID_STAT() {
		return MID_STAT;
	}

	/// <code>ORDER_ACTION_ID</code> attribute.
	public String getORDER_ACTION_ID() {
		return ORDER_ACTION_ID;
	}

	/// <code>ORDER_ID</code> attribute.
	public String getORDER_ID() {
		return ORDER_ID;
	}

	/// <code>PERFORMER_ID</code> attribute.
	public String getPERFORMER_ID() {
		return PERFORMER_ID;
	}

	/// <code>PRIORITY</code> attribute.
	public Integer getPRIORITY() {
		return PRIORITY;
	}

	/// <code>QUANTITY_STEP_INST_ID</code> attribute.
	public String getQUANTITY_STEP_INST_ID() {
		return QUANTITY_STEP_INST_ID;
	}

	/// <code>RETRY_ATTEMPTS_LEFT</code> attribute.
	public Integer getRETRY_ATTEMPTS_LEFT() {
		return RETRY_ATTEMPTS_LEFT;
	}

	/// <code>RETRY_NEXT_DATE</code> attribute.
	public Timestamp getRETRY_NEXT_DATE() {
		return RETRY_NEXT_DATE;
	}

	/// <code>RETRY_POLICY_ID</code> attribute.
	public String getRETRY_POLICY_ID() {
		return RETRY_POLICY_ID;
	}

	/// <code>ROLE_ID</code> attribute.
	public String getROLE_ID() {
		return ROLE_ID;
	}

	/// <code>STATE</code> attribute.
	public String getSTATE() {
		return STATE;
	}

	/// <code>STEP_ID</code> attribute.
	public String getSTEP_ID() {
		return STEP_ID;
	}

	/// <code>STEP_IMPL_FUNC</code> attribute.
	public String getSTEP_IMPL_FUNC() {
		return STEP_IMPL_FUNC;
	}

	/// <code>STEP_INSTANCE_ID</code> attribute.
	public String getSTEP_INSTANCE_ID() {
		return STEP_INSTANCE_ID;
	}

	/// <code>TEAM</code> attribute.
	public String getTEAM() {
		return TEAM;
	}

	/// <code>XML_CUSTOMER_ID</code> attribute.
	public String getXML_CUSTOMER_ID() {
		return XML_CUSTOMER_ID;
	}

	/// <code>XML_ID</code> attribute.
	public Long getXML_ID() {
		// Returns the boxed Long, which is null when XML_ID was read as SQL NULL.
		return XML_ID;
	}

	/// <code>ACTIVITY_CATEGORY</code> attribute.
	public void setACTIVITY_CATEGORY(String val) {
		// The setters store the reference as given, with no check; a null makes setParameter bind
		// a VARCHAR NULL and makes isNull report true for this column.
		ACTIVITY_CATEGORY = val;
	}

	/// <code>ACTIVITY_ID</code> attribute.
	public void setACTIVITY_ID(String val) {
		ACTIVITY_ID = val;
	}

	/// <code>ACTIVITY_MODE</code> attribute.
	public void setACTIVITY_MODE(String val) {
		ACTIVITY_MODE = val;
	}

	/// <code>APM_MODIFIER_ID</code> attribute.
	public void setAPM_MODIFIER_ID(String val) {
		APM_MODIFIER_ID = val;
	}

	/// <code>ASSIGNMENT_CONFIG</code> attribute.
	public void setASSIGNMENT_CONFIG(String val) {
		ASSIGNMENT_CONFIG = val;
	}

	/// <code>ASSIGNMENT_IDX</code> attribute.
	public void setASSIGNMENT_IDX(Integer val) {
		// Null is accepted and is later bound as an INTEGER NULL; a non-null value is unboxed only
		// when setParameter calls setInt.
		ASSIGNMENT_IDX = val;
	}

	/// <code>COMPLETION_DATE</code> attribute.
	public void setCOMPLETION_DATE(Timestamp val) {
		// Stores the caller's Timestamp itself, so later changes to that object show up in this
		// row.
		COMPLETION_DATE = val;
	}

	/// <code>COMPLETION_STATUS</code> attribute.
	public void setCOMPLETION_STATUS(String val) {
		COMPLETION_STATUS = val;
	}

	/// <code>CTCV_CONV_ID</code> attribute.
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	/// <code>CTDB_CRE_DATETIME</code> attribute.
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	/// <code>CTDB_LAST_UPDATOR</code> attribute.
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	/// <code>CTDB_UPD_DATETIME</code> attribute.
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	/// <code>DESCRIPTION</code> attribute.
	public void setDESCRIPTION(String val) {
		DESCRIPTION = val;
	}

	/// <code>DISPLAY_NAME</code> attribute.
	public void setDISPLAY_NAME(String val) {
		DISPLAY_NAME = val;
	}

	/// <code>DUE_DATE</code> attribute.
	public void setDUE_DATE(Timestamp val) {
		DUE_DATE = val;
	}

	/// <code>ENTITY_TYPE</code> attribute.
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	/// <code>EVENT_TYPE</code> attribute.
	public void setEVENT_TYPE(Integer val) {
		EVENT_TYPE = val;
	}

	/// <code>EXCLUDE_MIGRATE_IND</code> attribute.
	public void setEXCLUDE_MIGRATE_IND(String val) {
		EXCLUDE_MIGRATE_IND = val;
	}

	/// <code>EXECUTION_DATE</code> attribute.
	public void setEXECUTION_DATE(Timestamp val) {
		EXECUTION_DATE = val;
	}

	/// <code>FIRST_EXECUTION_DATE</code> attribute.
	public void setFIRST_EXECUTION_DATE(Timestamp val) {
		FIRST_EXECUTION_DATE = val;
	}

	/// <code>FORM_ID</code> attribute.
	public void setFORM_ID(String val) {
		FORM_ID = val;
	}

	/// <code>HOLD_UNTIL_DATE</code> attribute.
	public void setHOLD_UNTIL_DATE(Timestamp val) {
		HOLD_UNTIL_DATE = val;
	}

	/// <code>IS_APPLIED</code> attribute.
	public void setIS_APPLIED(String val) {
		IS_APPLIED = val;
	}

	/// <code>IS_BACK_ALLOWED</code> attribute.
	public void setIS_BACK_ALLOWED(String val) {
		IS_BACK_ALLOWED = val;
	}

	/// <code>IS_EXCEPTION</code> attribute.
	public void setIS_EXCEPTION(String val) {
		IS_EXCEPTION = val;
	}

	/// <code>IS_PROMPT_FORM</code> attribute.
	public void setIS_PROMPT_FORM(String val) {
		IS_PROMPT_FORM = val;
	}

	/// <code>IS_REDO_ALLOWED</code> attribute.
	public void setIS_REDO_ALLOWED(String val) {
		IS_REDO_ALLOWED = val;
	}

	/// <code>IS_SKIP_IF_COMPLETED</code> attribute.
	public void setIS_SKIP_IF_COMPLETED(String val) {
		IS_SKIP_IF_COMPLETED = val;
	}

	/// <code>IS_SKIP_ON_BACK</code> attribute.
	public void setIS_SKIP_ON_BACK(String val) {
		IS_SKIP_ON_BACK = val;
	}

	/// <code>LAST_NEGOTIABLE_STEP</code> attribute.
	public void setLAST_NEGOTIABLE_STEP(String val) {
		LAST_NEGOTIABLE_STEP = val;
	}

	/// <code>LAST_STEP</code> attribute.
	public void setLAST_STEP(String val) {
		LAST_STEP = val;
	}

	/// <code>MAIN_CASE_ID</code> attribute.
	public void setMAIN_CASE_ID(String val) {
		MAIN_CASE_ID = val;
	}

	/// <code>MID_STAT</code> attribute.
	public void setMID_STAT(Integer val) {
		MID_STAT = val;
	}

	/// <code>ORDER_ACTION_ID</code> attribute.
	public void setORDER_ACTION_ID(String val) {
		ORDER_ACTION_ID = val;
	}

	/// <code>ORDER_ID</code> attribute.
	public void setORDER_ID(String val) {
		ORDER_ID = val;
	}

	/// <code>PERFORMER_ID</code> attribute.
	public void setPERFORMER_ID(String val) {
		PERFORMER_ID = val;
	}

	/// <code>PRIORITY</code> attribute.
	public void setPRIORITY(Integer val) {
		PRIORITY = val;
	}

	/// <code>QUANTITY_STEP_INST_ID</code> attribute.
	public void setQUANTITY_STEP_INST_ID(String val) {
		QUANTITY_STEP_INST_ID = val;
	}

	/// <code>RETRY_ATTEMPTS_LEFT</code> attribute.
	public void setRETRY_ATTEMPTS_LEFT(Integer val) {
		RETRY_ATTEMPTS_LEFT = val;
	}

	/// <code>RETRY_NEXT_DATE</code> attribute.
	public void setRETRY_NEXT_DATE(Timestamp val) {
		RETRY_NEXT_DATE = val;
	}

	/// <code>RETRY_POLICY_ID</code> attribute.
	public void setRETRY_POLICY_ID(String val) {
		RETRY_POLICY_ID = val;
	}

	/// <code>ROLE_ID</code> attribute.
	public void setROLE_ID(String val) {
		ROLE_ID = val;
	}

	/// <code>STATE</code> attribute.
	public void setSTATE(String val) {
		// STATE is a plain String with no check of its content; any text, including an empty
		// string, is stored and bound as given.
		STATE = val;
	}

	/// <code>STEP_ID</code> attribute.
	public void setSTEP_ID(String val) {
		STEP_ID = val;
	}

	/// <code>STEP_IMPL_FUNC</code> attribute.
	public void setSTEP_IMPL_FUNC(String val) {
		STEP_IMPL_FUNC = val;
	}

	/// <code>STEP_INSTANCE_ID</code> attribute.
	public void setSTEP_INSTANCE_ID(String val) {
		STEP_INSTANCE_ID = val;
	}

	/// <code>TEAM</code> attribute.
	public void setTEAM(String val) {
		TEAM = val;
	}

	/// <code>XML_CUSTOMER_ID</code> attribute.
	public void setXML_CUSTOMER_ID(String val) {
		XML_CUSTOMER_ID = val;
	}

	/// <code>XML_ID</code> attribute.
	public void setXML_ID(Long val) {
		// A null XML_ID is later bound as a BIGINT NULL rather than as 0.
		XML_ID = val;
	}

	/**Returns the load time of the row*/
	public long getLoadTime() {
		// Only positive stamps count; the initial 0 means the row has no recorded load time.
		if (_loadTime > 0) {
			return _loadTime;
		}
		// Throws message 42 naming this method instead of returning 0, so callers must first store
		// a positive value with setLoadTime.
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**Sets the load time of the row*/
	public boolean setLoadTime(long loadTime) {
		// Accepts only a strictly later stamp and reports whether it did. Starting from 0,
		// setLoadTime(100) returns true, then 100 again or 50 returns false and 100 stays; a zero
		// or negative value is never stored.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**Returns the table name*/
	public String getTableName() {
		// A fixed literal, unrelated to any instance state.
		return "TBASSIGNMENT_HISTORY";
	}

	/**Returns the table column name associated with this attribute*/
	public String getColumnName(Attribute atr) {
		// The rank is translated through _ranks, so the result follows the attribute's name. For
		// an attribute named DUE_DATE the index is 14 and the result is "DUE_DATE"; a rank outside
		// _ranks throws in checkRank.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**Returns the dependency order*/
	public int getDependencyOrder() {
		// The same for every instance, because the field is a static constant.
		return _dependencyOrder;
	}

	/**
	 * Sets the object field according to the result set column.
	 */
	public void setAttribute(ResultSet rs, int pos, Attribute atr)
			throws SQLException {
		// pos is the ResultSet column position chosen by the caller and need not equal the column
		// index; the index only selects which field receives the value.
		int rank = checkRank(atr);
		// An index without a case falls to default and leaves every field unchanged.
		switch (rank) {

		case 0: {
			ACTIVITY_CATEGORY = rs.getString(pos);
			break;
		}
		case 1: {
			ACTIVITY_ID = rs.getString(pos);
			break;
		}
		case 2: {
			ACTIVITY_MODE = rs.getString(pos);
			break;
		}
		case 3: {
			APM_MODIFIER_ID = rs.getString(pos);
			break;
		}
		case 4: {
			ASSIGNMENT_CONFIG = rs.getString(pos);
			break;
		}
		case 5: {
			// getInt returns 0 for SQL NULL, so only wasNull, called right after the read, tells
			// NULL apart from a real 0. Every Integer and Long column repeats this pattern.
			int ivalue = rs.getInt(pos);
			if (rs.wasNull()) {
				ASSIGNMENT_IDX = null;
			} else {
				// The non-null int is boxed through the compatibility helper before it is stored.
				ASSIGNMENT_IDX = JdkCompatibilityHelperFactory.get()
						.makeInteger(ivalue);
			}
			break;
		}
		case 6: {
			// getTimestamp already returns null for SQL NULL, so Timestamp and String columns need
			// no wasNull check.
			COMPLETION_DATE = rs.getTimestamp(pos);
			break;
		}
		case 7: {
			COMPLETION_STATUS = rs.getString(pos);
			break;
		}
		case 8: {
			CTCV_CONV_ID = rs.getString(pos);
			break;
		}
		case 9: {
			CTDB_CRE_DATETIME = rs.getTimestamp(pos);
			break;
		}
		case 10: {
			CTDB_LAST_UPDATOR = rs.getString(pos);
			break;
		}
		case 11: {
			CTDB_UPD_DATETIME = rs.getTimestamp(pos);
			break;
		}
		case 12: {
			DESCRIPTION = rs.getString(pos);
			break;
		}
		case 13: {
			DISPLAY_NAME = rs.getString(pos);
			break;
		}
		case 14: {
			DUE_DATE = rs.getTimestamp(pos);
			break;
		}
		case 15: {
			ENTITY_TYPE = rs.getString(pos);
			break;
		}
		case 16: {
			// Same NULL-versus-0 handling as ASSIGNMENT_IDX: a NULL EVENT_TYPE becomes null, not
			// 0.
			int ivalue = rs.getInt(pos);
			if (rs.wasNull()) {
				EVENT_TYPE = null;
			} else {
				EVENT_TYPE = JdkCompatibilityHelperFactory.get().makeInteger(
						ivalue);
			}
			break;
		}
		case 17: {
			EXCLUDE_MIGRATE_IND = rs.getString(pos);
			break;
		}
		case 18: {
			EXECUTION_DATE = rs.getTimestamp(pos);
			break;
		}
		case 19: {
			FIRST_EXECUTION_DATE = rs.getTimestamp(pos);
			break;
		}
		case 20: {
			FORM_ID = rs.getString(pos);
			break;
		}
		case 21: {
			HOLD_UNTIL_DATE = rs.getTimestamp(pos);
			break;
		}
		case 22: {
			IS_APPLIED = rs.getString(pos);
			break;
		}
		case 23: {
			IS_BACK_ALLOWED = rs.getString(pos);
			break;
		}
		case 24: {
			IS_EXCEPTION = rs.getString(pos);
			break;
		}
		case 25: {
			IS_PROMPT_FORM = rs.getString(pos);
			break;
		}
		case 26: {
			IS_REDO_ALLOWED = rs.getString(pos);
			break;
		}
		case 27: {
			IS_SKIP_IF_COMPLETED = rs.getString(pos);
			break;
		}
		case 28: {
			IS_SKIP_ON_BACK = rs.getString(pos);
			break;
		}
		case 29: {
			LAST_NEGOTIABLE_STEP = rs.getString(pos);
			break;
		}
		case 30: {
			LAST_STEP = rs.getString(pos);
			break;
		}
		case 31: {
			MAIN_CASE_ID = rs.getString(pos);
			break;
		}
		case 32: {
			int ivalue = rs.getInt(pos);
			if (rs.wasNull()) {
				MID_STAT = null;
			} else {
				MID_STAT = JdkCompatibilityHelperFactory.get().makeInteger(
						ivalue);
			}
			break;
		}
		case 33: {
			ORDER_ACTION_ID = rs.getString(pos);
			break;
		}
		case 34: {
			ORDER_ID = rs.getString(pos);
			break;
		}
		case 35: {
			PERFORMER_ID = rs.getString(pos);
			break;
		}
		case 36: {
			int ivalue = rs.getInt(pos);
			if (rs.wasNull()) {
				PRIORITY = null;
			} else {
				PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(
						ivalue);
			}
			break;
		}
		case 37: {
			QUANTITY_STEP_INST_ID = rs.getString(pos);
			break;
		}
		case 38: {
			// A NULL retry count becomes null, which stays distinct from 0 attempts left.
			int ivalue = rs.getInt(pos);
			if (rs.wasNull()) {
				RETRY_ATTEMPTS_LEFT = null;
			} else {
				RETRY_ATTEMPTS_LEFT = JdkCompatibilityHelperFactory.get()
						.makeInteger(ivalue);
			}
			break;
		}
		case 39: {
			RETRY_NEXT_DATE = rs.getTimestamp(pos);
			break;
		}
		case 40: {
			RETRY_POLICY_ID = rs.getString(pos);
			break;
		}
		case 41: {
			ROLE_ID = rs.getString(pos);
			break;
		}
		case 42: {
			STATE = rs.getString(pos);
			break;
		}
		case 43: {
			STEP_ID = rs.getString(pos);
			break;
		}
		case 44: {
			STEP_IMPL_FUNC = rs.getString(pos);
			break;
		}
		case 45: {
			STEP_INSTANCE_ID = rs.getString(pos);
			break;
		}
		case 46: {
			TEAM = rs.getString(pos);
			break;
		}
		case 47: {
			XML_CUSTOMER_ID = rs.getString(pos);
			break;
		}
		case 48: {
			// Read as a long so the full 64-bit range is kept; wasNull again separates NULL from
			// 0.
			long lvalue = rs.getLong(pos);
			if (rs.wasNull()) {
				XML_ID = null;
			} else {
				XML_ID = JdkCompatibilityHelperFactory.get().makeLong(lvalue);
			}
			break;
		}
		// Reached only for an index outside 0..48; nothing is assigned.
		default:
			break;
		}
	}

	/**
	 * Sets a PreparedStatement parameter according to the object field.
	 */
	public void setParameter(PreparedStatement pstmt, int pos, Attribute atr)
			throws SQLException {
		// Uses the same translation as setAttribute, so the value bound at pos comes from the
		// field named after the attribute.
		int rank = checkRank(atr);
		switch (rank) {

		case 0: {
			// A null field is bound with setNull and a SQL type that matches the field's Java
			// type: VARCHAR, INTEGER, TIMESTAMP or BIGINT.
			if (ACTIVITY_CATEGORY == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ACTIVITY_CATEGORY);
			}
			break;
		}
		case 1: {
			if (ACTIVITY_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ACTIVITY_ID);
			}
			break;
		}
		case 2: {
			if (ACTIVITY_MODE == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ACTIVITY_MODE);
			}
			break;
		}
		case 3: {
			if (APM_MODIFIER_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, APM_MODIFIER_ID);
			}
			break;
		}
		case 4: {
			if (ASSIGNMENT_CONFIG == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ASSIGNMENT_CONFIG);
			}
			break;
		}
		case 5: {
			if (ASSIGNMENT_IDX == null) {
				pstmt.setNull(pos, Types.INTEGER);
			} else {
				// setInt takes a primitive, so the Integer is unboxed here; the null check just
				// above keeps the unboxing from throwing a NullPointerException.
				pstmt.setInt(pos, ASSIGNMENT_IDX);
			}
			break;
		}
		case 6: {
			if (COMPLETION_DATE == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				// The field's own Timestamp is passed to the statement, so its value at bind time
				// is what gets sent.
				pstmt.setTimestamp(pos, COMPLETION_DATE);
			}
			break;
		}
		case 7: {
			if (COMPLETION_STATUS == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, COMPLETION_STATUS);
			}
			break;
		}
		case 8: {
			if (CTCV_CONV_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, CTCV_CONV_ID);
			}
			break;
		}
		case 9: {
			if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, CTDB_CRE_DATETIME);
			}
			break;
		}
		case 10: {
			if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, CTDB_LAST_UPDATOR);
			}
			break;
		}
		case 11: {
			if (CTDB_UPD_DATETIME == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, CTDB_UPD_DATETIME);
			}
			break;
		}
		case 12: {
			if (DESCRIPTION == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, DESCRIPTION);
			}
			break;
		}
		case 13: {
			if (DISPLAY_NAME == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, DISPLAY_NAME);
			}
			break;
		}
		case 14: {
			if (DUE_DATE == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, DUE_DATE);
			}
			break;
		}
		case 15: {
			if (ENTITY_TYPE == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ENTITY_TYPE);
			}
			break;
		}
		case 16: {
			if (EVENT_TYPE == null) {
				// INTEGER matches how setAttribute reads EVENT_TYPE with getInt, so a round trip
				// keeps NULL as NULL.
				pstmt.setNull(pos, Types.INTEGER);
			} else {
				pstmt.setInt(pos, EVENT_TYPE);
			}
			break;
		}
		case 17: {
			if (EXCLUDE_MIGRATE_IND == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, EXCLUDE_MIGRATE_IND);
			}
			break;
		}
		case 18: {
			if (EXECUTION_DATE == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, EXECUTION_DATE);
			}
			break;
		}
		case 19: {
			if (FIRST_EXECUTION_DATE == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, FIRST_EXECUTION_DATE);
			}
			break;
		}
		case 20: {
			if (FORM_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, FORM_ID);
			}
			break;
		}
		case 21: {
			if (HOLD_UNTIL_DATE == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, HOLD_UNTIL_DATE);
			}
			break;
		}
		case 22: {
			if (IS_APPLIED == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_APPLIED);
			}
			break;
		}
		case 23: {
			if (IS_BACK_ALLOWED == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_BACK_ALLOWED);
			}
			break;
		}
		case 24: {
			if (IS_EXCEPTION == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_EXCEPTION);
			}
			break;
		}
		case 25: {
			if (IS_PROMPT_FORM == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_PROMPT_FORM);
			}
			break;
		}
		case 26: {
			if (IS_REDO_ALLOWED == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_REDO_ALLOWED);
			}
			break;
		}
		case 27: {
			if (IS_SKIP_IF_COMPLETED == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_SKIP_IF_COMPLETED);
			}
			break;
		}
		case 28: {
			if (IS_SKIP_ON_BACK == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, IS_SKIP_ON_BACK);
			}
			break;
		}
		case 29: {
			if (LAST_NEGOTIABLE_STEP == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, LAST_NEGOTIABLE_STEP);
			}
			break;
		}
		case 30: {
			if (LAST_STEP == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, LAST_STEP);
			}
			break;
		}
		case 31: {
			if (MAIN_CASE_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, MAIN_CASE_ID);
			}
			break;
		}
		case 32: {
			if (MID_STAT == null) {
				pstmt.setNull(pos, Types.INTEGER);
			} else {
				pstmt.setInt(pos, MID_STAT);
			}
			break;
		}
		case 33: {
			if (ORDER_ACTION_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ORDER_ACTION_ID);
			}
			break;
		}
		case 34: {
			if (ORDER_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ORDER_ID);
			}
			break;
		}
		case 35: {
			if (PERFORMER_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, PERFORMER_ID);
			}
			break;
		}
		case 36: {
			if (PRIORITY == null) {
				pstmt.setNull(pos, Types.INTEGER);
			} else {
				pstmt.setInt(pos, PRIORITY);
			}
			break;
		}
		case 37: {
			if (QUANTITY_STEP_INST_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, QUANTITY_STEP_INST_ID);
			}
			break;
		}
		case 38: {
			if (RETRY_ATTEMPTS_LEFT == null) {
				pstmt.setNull(pos, Types.INTEGER);
			} else {
				pstmt.setInt(pos, RETRY_ATTEMPTS_LEFT);
			}
			break;
		}
		case 39: {
			if (RETRY_NEXT_DATE == null) {
				pstmt.setNull(pos, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(pos, RETRY_NEXT_DATE);
			}
			break;
		}
		case 40: {
			if (RETRY_POLICY_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, RETRY_POLICY_ID);
			}
			break;
		}
		case 41: {
			if (ROLE_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, ROLE_ID);
			}
			break;
		}
		case 42: {
			if (STATE == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, STATE);
			}
			break;
		}
		case 43: {
			if (STEP_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, STEP_ID);
			}
			break;
		}
		case 44: {
			if (STEP_IMPL_FUNC == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, STEP_IMPL_FUNC);
			}
			break;
		}
		case 45: {
			if (STEP_INSTANCE_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, STEP_INSTANCE_ID);
			}
			break;
		}
		case 46: {
			if (TEAM == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, TEAM);
			}
			break;
		}
		case 47: {
			if (XML_CUSTOMER_ID == null) {
				pstmt.setNull(pos, Types.VARCHAR);
			} else {
				pstmt.setString(pos, XML_CUSTOMER_ID);
			}
			break;
		}
		case 48: {
			if (XML_ID == null) {
				pstmt.setNull(pos, Types.BIGINT);
			} else {
				// Unboxed for setLong; a null XML_ID cannot get here because of the check above.
				pstmt.setLong(pos, XML_ID);
			}
			break;
		}
		// An index without a case binds nothing, so parameter pos stays unset in the statement.
		default:
			break;
		}
	}

	/**Tells if the field is null*/
	public boolean isNull(Attribute atr) {
		// Translates the rank exactly as setParameter does, so isNull is true for a column exactly
		// when setParameter would bind a NULL for it.
		int rank = checkRank(atr);
		switch (rank) {

		case 0: {
			// A plain null test: an empty string counts as not null.
			return ACTIVITY_CATEGORY == null;
		}
		case 1: {
			return ACTIVITY_ID == null;
		}
		case 2: {
			return ACTIVITY_MODE == null;
		}
		case 3: {
			return APM_MODIFIER_ID == null;
		}
		case 4: {
			return ASSIGNMENT_CONFIG == null;
		}
		case 5: {
			return ASSIGNMENT_IDX == null;
		}
		case 6: {
			return COMPLETION_DATE == null;
		}
		case 7: {
			return COMPLETION_STATUS == null;
		}
		case 8: {
			return CTCV_CONV_ID == null;
		}
		case 9: {
			return CTDB_CRE_DATETIME == null;
		}
		case 10: {
			return CTDB_LAST_UPDATOR == null;
		}
		case 11: {
			return CTDB_UPD_DATETIME == null;
		}
		case 12: {
			return DESCRIPTION == null;
		}
		case 13: {
			return DISPLAY_NAME == null;
		}
		case 14: {
			return DUE_DATE == null;
		}
		case 15: {
			return ENTITY_TYPE == null;
		}
		case 16: {
			return EVENT_TYPE == null;
		}
		case 17: {
			return EXCLUDE_MIGRATE_IND == null;
		}
		case 18: {
			return EXECUTION_DATE == null;
		}
		case 19: {
			return FIRST_EXECUTION_DATE == null;
		}
		case 20: {
			return FORM_ID == null;
		}
		case 21: {
			return HOLD_UNTIL_DATE == null;
		}
		case 22: {
			return IS_APPLIED == null;
		}
		case 23: {
			return IS_BACK_ALLOWED == null;
		}
		case 24: {
			return IS_EXCEPTION == null;
		}
		case 25: {
			return IS_PROMPT_FORM == null;
		}
		case 26: {
			return IS_REDO_ALLOWED == null;
		}
		case 27: {
			return IS_SKIP_IF_COMPLETED == null;
		}
		case 28: {
			return IS_SKIP_ON_BACK == null;
		}
		case 29: {
			return LAST_NEGOTIABLE_STEP == null;
		}
		case 30: {
			return LAST_STEP == null;
		}
		case 31: {
			return MAIN_CASE_ID == null;
		}
		case 32: {
			return MID_STAT == null;
		}
		case 33: {
			return ORDER_ACTION_ID == null;
		}
		case 34: {
			return ORDER_ID == null;
		}
		case 35: {
			return PERFORMER_ID == null;
		}
		case 36: {
			return PRIORITY == null;
		}
		case 37: {
			return QUANTITY_STEP_INST_ID == null;
		}
		case 38: {
			return RETRY_ATTEMPTS_LEFT == null;
		}
		case 39: {
			return RETRY_NEXT_DATE == null;
		}
		case 40: {
			return RETRY_POLICY_ID == null;
		}
		case 41: {
			return ROLE_ID == null;
		}
		case 42: {
			return STATE == null;
		}
		case 43: {
			return STEP_ID == null;
		}
		case 44: {
			return STEP_IMPL_FUNC == null;
		}
		case 45: {
			return STEP_INSTANCE_ID == null;
		}
		case 46: {
			return TEAM == null;
		}
		case 47: {
			return XML_CUSTOMER_ID == null;
		}
		case 48: {
			return XML_ID == null;
		}
		default:
			break;
		}
		// Reached only through default for an index without a case, which is reported as not null.
		return false;
	}

	private int checkRank(Attribute atr) {
		// The method returns the column index, not the rank: an attribute of rank r named STATE
		// gives _ranks[r] = 42.
		int rank = atr.getRank();
		// A negative rank, or one at or beyond _ranks.length, throws message 42 naming the
		// attribute before any switch runs.
		if (rank >= 0 && rank < _ranks.length) {
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
}

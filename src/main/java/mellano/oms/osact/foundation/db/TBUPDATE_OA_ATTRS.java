/*
 * Holds one row of the TBUPDATE_OA_ATTRS table as 54 typed fields and moves values between those
 * fields and JDBC result sets and prepared statements. A static block builds a map from each
 * framework attribute's rank to the position of its column name in the column list. Every
 * per-attribute method goes through checkRank to turn an attribute into that position before
 * switching on it. setAttribute fills fields from a ResultSet, setParameter binds them to a
 * PreparedStatement with typed nulls, and isNull reports whether a field is unset. A separate load
 * time only moves forward and must be set before it is read.
 */
package mellano.oms.osact.foundation.db;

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
 * Every JDBC method here takes the ResultSet or PreparedStatement and the 1-based index from the
 * caller and uses them only for that one call; which attribute goes at which index is decided by
 * the caller.
 */
public class TBUPDATE_OA_ATTRS extends OmsAbstractIntermediate implements JdbcIntermediate {
   
	/**
	 * Indexed by an attribute's rank, each slot holds the position of that attribute's column in
	 * _cols; that position, not the raw rank, is the case label used by every switch below.
	 */
	private static final int[] _ranks;

	/**
	 * Column names in alphabetical order; a name's position here is the case number that reads,
	 * binds and null-checks its field, so inserting, removing or reordering a name shifts every
	 * later case and must be matched in setAttribute, setParameter and isNull. Example:
	 * ORDER_ACTION_ID sits at position 41, which is case 41 in each switch.
	 */
	private static final String[] _cols = new String[] { 
		"APM_MODIFIER_ID", "APPLICATION_DATE", "APPOINTMENT_DATE",
		"BILL_END_DATE", "BILL_START_DATE", "COMPLEXITY_CODE",
		"CREATION_DATE", "CREATOR", "CTCV_CONV_ID",
		"CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME",
		"CUSTOMER_ID", "CUSTOMER_NAME", "CUST_ORDER_REF",
		"DUE_DATE", "EARLY_DATE", "ENTITY_TYPE",
		"EXECUTION_DATE", "EXT_REF_NUM", "EXT_REF_REMARK",
		"FULL_PARTIAL_IND", "GROUP_ID", "IS_ALAP",
		"IS_AMEND", "IS_ASAP", "IS_CANCEL",
		"IS_CLOSE_NO_AUTHORIZATION", "IS_CONVERTED", "IS_CUST_RECONTACT",
		"IS_LOA", "IS_PRE_CABLE", "IS_REMARKS",
		"IS_SEVERAL_APP", "IS_TEMPORARY", "MOVE_CEASE_SRD",
		"NPR_ID", "OA_REASON_ID", "OA_REASON_TEXT",
		"OA_REFERENCE_NUMBER", "OPERATOR_PORTING", "ORDER_ACTION_ID",
		"OWNER", "PROVISION_DATE", "RECONTACT_MONTH",
		"RECONTACT_PERIOD", "RECONTACT_YEAR", "RELATED_OA_REF",
		"SALES_CHANNEL", "SERVICE_REQ_DATE", "TEMP_END_DATE",
		"TRACKING_APP", "XML_FILE_NAME", "XML_FILE_TEXT"
	}; 
 
	/**
	 * Returned unchanged by getDependencyOrder for every instance; 0 is the value this table
	 * reports for insert ordering.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded: getLoadTime refuses to answer while it is 0, and
	 * setLoadTime only replaces it with a strictly larger value.
	 */
	private long _loadTime = 0L;

	/**
	 * Each field is read and written through the case matching its column's position in _cols; a
	 * null field is bound as SQL NULL by setParameter and reported true by isNull.
	 */
	private String  APM_MODIFIER_ID;
	private Timestamp  APPLICATION_DATE;
	private Timestamp  APPOINTMENT_DATE;
	private Timestamp  BILL_END_DATE;
	private Timestamp  BILL_START_DATE;
	private String  COMPLEXITY_CODE;
	private Timestamp  CREATION_DATE;
	private String  CREATOR;
	private String  CTCV_CONV_ID;
	private Timestamp  CTDB_CRE_DATETIME;
	private String  CTDB_LAST_UPDATOR;
	private Timestamp  CTDB_UPD_DATETIME;
	private String  CUSTOMER_ID;
	private String  CUSTOMER_NAME;
	private String  CUST_ORDER_REF;
	private Timestamp  DUE_DATE;
	private Timestamp  EARLY_DATE;
	private String  ENTITY_TYPE;
	private Timestamp  EXECUTION_DATE;
	private String  EXT_REF_NUM;
	private String  EXT_REF_REMARK;
	private String  FULL_PARTIAL_IND;
	private String  GROUP_ID;
	private String  IS_ALAP;
	private String  IS_AMEND;
	private String  IS_ASAP;
	private String  IS_CANCEL;
	private String  IS_CLOSE_NO_AUTHORIZATION;
	private String  IS_CONVERTED;
	private String  IS_CUST_RECONTACT;
	private String  IS_LOA;
	private String  IS_PRE_CABLE;
	private String  IS_REMARKS;
	private String  IS_SEVERAL_APP;
	private String  IS_TEMPORARY;
	private Timestamp  MOVE_CEASE_SRD;
	private String  NPR_ID;
	private String  OA_REASON_ID;
	private String  OA_REASON_TEXT;
	private String  OA_REFERENCE_NUMBER;
	private String  OPERATOR_PORTING;
	private String  ORDER_ACTION_ID;
	private String  OWNER;
	private Timestamp  PROVISION_DATE;
	/**
	 * RECONTACT_MONTH and RECONTACT_YEAR are boxed types so that SQL NULL can be kept as null
	 * rather than as 0; see cases 44 and 46 in setAttribute.
	 */
	private Long RECONTACT_MONTH;
	private String  RECONTACT_PERIOD;
	private Integer RECONTACT_YEAR;
	private String  RELATED_OA_REF;
	private String  SALES_CHANNEL;
	private Timestamp  SERVICE_REQ_DATE;
	private Timestamp  TEMP_END_DATE;
	private String  TRACKING_APP;
	private String  XML_FILE_NAME;
	private String  XML_FILE_TEXT;

	static {
		// Runs once when the class is initialised; an exception thrown here makes the class
		// unusable, because the JVM records the failed initialisation and does not retry it.
		Attribute[] atrs = Attribute.getAttributes(TBUPDATE_OA_ATTRS.class);
		// Sized by the number of attributes, so each attribute's rank is expected to lie between 0
		// and atrs.length - 1.
		_ranks = new int[atrs.length];
		// Wraps _cols in a fixed-size list so indexOf can find a name's position; the match is by
		// equals, so case and spelling must be identical.
		List cols = Arrays.asList(_cols);
		for (int i=0;i<atrs.length;i++)
		{
			// The rank is used directly as the array slot, so if two attributes reported the same
			// rank, only the later one's column position would remain.
			int origRank = atrs[i].getRank();
			// Stores the column position under the attribute's rank. Example: an attribute named
			// CUSTOMER_NAME gets 13 here, so later calls with that attribute reach case 13.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// A name absent from _cols gives -1; failing at class load keeps -1 out of _ranks,
			// where it would otherwise reach the switches and match no case.
			if (_ranks[origRank] == -1)
			{
				// Builds the framework's message number 54 from the declaring class and the
				// attribute name, so the failure names the attribute that has no column.
				String msg = Msg.def.get(54,
				        atrs[i].getDeclaringClass().getName(),
				        atrs[i].getName());
				// Thrown from a static initializer, so this exception is necessarily unchecked;
				// the JVM wraps it in ExceptionInInitializerError on the first use of the class.
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	 
	/**
	 * Getters return the stored reference itself; for Timestamp fields, a caller that mutates the
	 * returned object also changes this row's value.
	 */
	public String getAPM_MODIFIER_ID() { return APM_MODIFIER_ID; }

	public Timestamp getAPPLICATION_DATE() { return APPLICATION_DATE; }

	public Timestamp getAPPOINTMENT_DATE() { return APPOINTMENT_DATE; }

	public Timestamp getBILL_END_DATE() { return BILL_END_DATE; }

	public Timestamp getBILL_START_DATE() { return BILL_START_DATE; }

	public String getCOMPLEXITY_CODE() { return COMPLEXITY_CODE; }

	public Timestamp getCREATION_DATE() { return CREATION_DATE; }

	public String getCREATOR() { return CREATOR; }

	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }

	public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }

	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }

	public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }

	public String getCUSTOMER_ID() { return CUSTOMER_ID; }

	public String getCUSTOMER_NAME() { return CUSTOMER_NAME; }

	public String getCUST_ORDER_REF() { return CUST_ORDER_REF; }

	public Timestamp getDUE_DATE() { return DUE_DATE; }

	public Timestamp getEARLY_DATE() { return EARLY_DATE; }

	public String getENTITY_TYPE() { return ENTITY_TYPE; }

	public Timestamp getEXECUTION_DATE() { return EXECUTION_DATE; }

	public String getEXT_REF_NUM() { return EXT_REF_NUM; }

	public String getEXT_REF_REMARK() { return EXT_REF_REMARK; }

	public String getFULL_PARTIAL_IND() { return FULL_PARTIAL_IND; }

	public String getGROUP_ID() { return GROUP_ID; }

	public String getIS_ALAP() { return IS_ALAP; }

	public String getIS_AMEND() { return IS_AMEND; }

	public String getIS_ASAP() { return IS_ASAP; }

	public String getIS_CANCEL() { return IS_CANCEL; }

	public String getIS_CLOSE_NO_AUTHORIZATION() { return IS_CLOSE_NO_AUTHORIZATION; }

	public String getIS_CONVERTED() { return IS_CONVERTED; }

	public String getIS_CUST_RECONTACT() { return IS_CUST_RECONTACT; }

	public String getIS_LOA() { return IS_LOA; }

	public String getIS_PRE_CABLE() { return IS_PRE_CABLE; }

	public String getIS_REMARKS() { return IS_REMARKS; }

	public String getIS_SEVERAL_APP() { return IS_SEVERAL_APP; }

	public String getIS_TEMPORARY() { return IS_TEMPORARY; }

	public Timestamp getMOVE_CEASE_SRD() { return MOVE_CEASE_SRD; }

	public String getNPR_ID() { return NPR_ID; }

	public String getOA_REASON_ID() { return OA_REASON_ID; }

	public String getOA_REASON_TEXT() { return OA_REASON_TEXT; }

	public String getOA_REFERENCE_NUMBER() { return OA_REFERENCE_NUMBER; }

	public String getOPERATOR_PORTING() { return OPERATOR_PORTING; }

	public String getORDER_ACTION_ID() { return ORDER_ACTION_ID; }

	public String getOWNER() { return OWNER; }

	public Timestamp getPROVISION_DATE() { return PROVISION_DATE; }

	/**
	 * After setAttribute, null here stands for SQL NULL and never for 0, because setAttribute
	 * checks wasNull before boxing.
	 */
	public Long getRECONTACT_MONTH() { return RECONTACT_MONTH; }

	public String getRECONTACT_PERIOD() { return RECONTACT_PERIOD; }

	public Integer getRECONTACT_YEAR() { return RECONTACT_YEAR; }

	public String getRELATED_OA_REF() { return RELATED_OA_REF; }

	public String getSALES_CHANNEL() { return SALES_CHANNEL; }

	public Timestamp getSERVICE_REQ_DATE() { return SERVICE_REQ_DATE; }

	public Timestamp getTEMP_END_DATE() { return TEMP_END_DATE; }

	public String getTRACKING_APP() { return TRACKING_APP; }

	public String getXML_FILE_NAME() { return XML_FILE_NAME; }

	public String getXML_FILE_TEXT() { return XML_FILE_TEXT; }

	 
	/**
	 * Setters store the argument as given with no checks; passing null makes setParameter bind SQL
	 * NULL and isNull report true for that column.
	 */
	public void setAPM_MODIFIER_ID(String val) { APM_MODIFIER_ID = val; }

	public void setAPPLICATION_DATE(Timestamp val) { APPLICATION_DATE = val; }

	public void setAPPOINTMENT_DATE(Timestamp val) { APPOINTMENT_DATE = val; }

	public void setBILL_END_DATE(Timestamp val) { BILL_END_DATE = val; }

	public void setBILL_START_DATE(Timestamp val) { BILL_START_DATE = val; }

	public void setCOMPLEXITY_CODE(String val) { COMPLEXITY_CODE = val; }

	public void setCREATION_DATE(Timestamp val) { CREATION_DATE = val; }

	public void setCREATOR(String val) { CREATOR = val; }

	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }

	public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }

	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }

	public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }

	public void setCUSTOMER_ID(String val) { CUSTOMER_ID = val; }

	public void setCUSTOMER_NAME(String val) { CUSTOMER_NAME = val; }

	public void setCUST_ORDER_REF(String val) { CUST_ORDER_REF = val; }

	public void setDUE_DATE(Timestamp val) { DUE_DATE = val; }

	public void setEARLY_DATE(Timestamp val) { EARLY_DATE = val; }

	public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }

	public void setEXECUTION_DATE(Timestamp val) { EXECUTION_DATE = val; }

	public void setEXT_REF_NUM(String val) { EXT_REF_NUM = val; }

	public void setEXT_REF_REMARK(String val) { EXT_REF_REMARK = val; }

	public void setFULL_PARTIAL_IND(String val) { FULL_PARTIAL_IND = val; }

	public void setGROUP_ID(String val) { GROUP_ID = val; }

	public void setIS_ALAP(String val) { IS_ALAP = val; }

	public void setIS_AMEND(String val) { IS_AMEND = val; }

	public void setIS_ASAP(String val) { IS_ASAP = val; }

	public void setIS_CANCEL(String val) { IS_CANCEL = val; }

	public void setIS_CLOSE_NO_AUTHORIZATION(String val) { IS_CLOSE_NO_AUTHORIZATION = val; }

	public void setIS_CONVERTED(String val) { IS_CONVERTED = val; }

	public void setIS_CUST_RECONTACT(String val) { IS_CUST_RECONTACT = val; }

	public void setIS_LOA(String val) { IS_LOA = val; }

	public void setIS_PRE_CABLE(String val) { IS_PRE_CABLE = val; }

	public void setIS_REMARKS(String val) { IS_REMARKS = val; }

	public void setIS_SEVERAL_APP(String val) { IS_SEVERAL_APP = val; }

	public void setIS_TEMPORARY(String val) { IS_TEMPORARY = val; }

	public void setMOVE_CEASE_SRD(Timestamp val) { MOVE_CEASE_SRD = val; }

	public void setNPR_ID(String val) { NPR_ID = val; }

	public void setOA_REASON_ID(String val) { OA_REASON_ID = val; }

	public void setOA_REASON_TEXT(String val) { OA_REASON_TEXT = val; }

	public void setOA_REFERENCE_NUMBER(String val) { OA_REFERENCE_NUMBER = val; }

	public void setOPERATOR_PORTING(String val) { OPERATOR_PORTING = val; }

	public void setORDER_ACTION_ID(String val) { ORDER_ACTION_ID = val; }

	public void setOWNER(String val) { OWNER = val; }

	public void setPROVISION_DATE(Timestamp val) { PROVISION_DATE = val; }

	public void setRECONTACT_MONTH(Long val) { RECONTACT_MONTH = val; }

	public void setRECONTACT_PERIOD(String val) { RECONTACT_PERIOD = val; }

	public void setRECONTACT_YEAR(Integer val) { RECONTACT_YEAR = val; }

	public void setRELATED_OA_REF(String val) { RELATED_OA_REF = val; }

	public void setSALES_CHANNEL(String val) { SALES_CHANNEL = val; }

	public void setSERVICE_REQ_DATE(Timestamp val) { SERVICE_REQ_DATE = val; }

	public void setTEMP_END_DATE(Timestamp val) { TEMP_END_DATE = val; }

	public void setTRACKING_APP(String val) { TRACKING_APP = val; }

	public void setXML_FILE_NAME(String val) { XML_FILE_NAME = val; }

	public void setXML_FILE_TEXT(String val) { XML_FILE_TEXT = val; }

	/**
	 * Fails rather than returning 0 when no positive load time has been recorded, so callers must
	 * call setLoadTime with a positive value first.
	 */
	public long getLoadTime() {
		if (_loadTime > 0L) {
			return _loadTime;
		}
		// Uses message number 42, the same one checkRank uses, here filled with the method name so
		// the error names the call that failed.
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only a strictly later time and reports whether it did. Example: starting from 0,
	 * setLoadTime(100) returns true, setLoadTime(50) returns false and leaves 100, and
	 * setLoadTime(100) again returns false. Zero or negative values are never accepted, so they
	 * can never satisfy getLoadTime.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * @return name of the table corresponding to this class.
	 */
	public String getTableName() {
		// Fixed literal equal to the class name; it is not derived from any field or from _cols.
		return "TBUPDATE_OA_ATTRS";
	}

	/**
	 * @return the column in the database table that corresponds to the attribute
	 */
	public String getColumnName(Attribute atr) {
		// checkRank yields the column position, so this returns the _cols entry at that position;
		// for example, position 22 gives GROUP_ID.
		int rank = checkRank(atr);
		return _cols[rank];
	}
    
	/**
	 * @return integer specifying the order in which the intermediates 
	 * should be inserted into the database.
	 */
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Set value of the attribute from the SQL result set.
	 *
	 * @param rs SQL result set to read data from
	 * @param index 1-based column index in the result set
	 * that corresponds to the attribute
	 * @param atr attribute to set value for
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		// The switch label is the column position from _ranks, not the attribute's raw rank; the
		// caller's index only says which result-set column to read.
		int rank = checkRank(atr);
		// A position with no case falls through silently, leaving every field as it was and
		// raising no error.
		switch(rank) {
		case 0:
			// String and Timestamp columns are taken directly, since JDBC's getString and
			// getTimestamp already return null for SQL NULL.
			APM_MODIFIER_ID = rs.getString(index);
			break;
		case 1:
			APPLICATION_DATE = rs.getTimestamp(index);
			break;
		case 2:
			APPOINTMENT_DATE = rs.getTimestamp(index);
			break;
		case 3:
			BILL_END_DATE = rs.getTimestamp(index);
			break;
		case 4:
			BILL_START_DATE = rs.getTimestamp(index);
			break;
		case 5:
			COMPLEXITY_CODE = rs.getString(index);
			break;
		case 6:
			CREATION_DATE = rs.getTimestamp(index);
			break;
		case 7:
			CREATOR = rs.getString(index);
			break;
		case 8:
			CTCV_CONV_ID = rs.getString(index);
			break;
		case 9:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			break;
		case 10:
			CTDB_LAST_UPDATOR = rs.getString(index);
			break;
		case 11:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			break;
		case 12:
			CUSTOMER_ID = rs.getString(index);
			break;
		case 13:
			CUSTOMER_NAME = rs.getString(index);
			break;
		case 14:
			CUST_ORDER_REF = rs.getString(index);
			break;
		case 15:
			DUE_DATE = rs.getTimestamp(index);
			break;
		case 16:
			EARLY_DATE = rs.getTimestamp(index);
			break;
		case 17:
			ENTITY_TYPE = rs.getString(index);
			break;
		case 18:
			EXECUTION_DATE = rs.getTimestamp(index);
			break;
		case 19:
			EXT_REF_NUM = rs.getString(index);
			break;
		case 20:
			EXT_REF_REMARK = rs.getString(index);
			break;
		case 21:
			FULL_PARTIAL_IND = rs.getString(index);
			break;
		case 22:
			GROUP_ID = rs.getString(index);
			break;
		case 23:
			IS_ALAP = rs.getString(index);
			break;
		case 24:
			IS_AMEND = rs.getString(index);
			break;
		case 25:
			IS_ASAP = rs.getString(index);
			break;
		case 26:
			IS_CANCEL = rs.getString(index);
			break;
		case 27:
			IS_CLOSE_NO_AUTHORIZATION = rs.getString(index);
			break;
		case 28:
			IS_CONVERTED = rs.getString(index);
			break;
		case 29:
			IS_CUST_RECONTACT = rs.getString(index);
			break;
		case 30:
			IS_LOA = rs.getString(index);
			break;
		case 31:
			IS_PRE_CABLE = rs.getString(index);
			break;
		case 32:
			IS_REMARKS = rs.getString(index);
			break;
		case 33:
			IS_SEVERAL_APP = rs.getString(index);
			break;
		case 34:
			IS_TEMPORARY = rs.getString(index);
			break;
		case 35:
			MOVE_CEASE_SRD = rs.getTimestamp(index);
			break;
		case 36:
			NPR_ID = rs.getString(index);
			break;
		case 37:
			OA_REASON_ID = rs.getString(index);
			break;
		case 38:
			OA_REASON_TEXT = rs.getString(index);
			break;
		case 39:
			OA_REFERENCE_NUMBER = rs.getString(index);
			break;
		case 40:
			OPERATOR_PORTING = rs.getString(index);
			break;
		case 41:
			ORDER_ACTION_ID = rs.getString(index);
			break;
		case 42:
			OWNER = rs.getString(index);
			break;
		case 43:
			PROVISION_DATE = rs.getTimestamp(index);
			break;
		case 44:
			// getLong returns 0 for SQL NULL, so wasNull must be asked straight after it, before
			// any other read on rs, to tell a stored 0 from a missing value. Example: NULL leaves
			// RECONTACT_MONTH null; 7 gives a Long holding 7, wrapped through the compatibility
			// helper.
			long recontactMonth = rs.getLong(index);
			if (rs.wasNull())
				RECONTACT_MONTH = null;
			else
				RECONTACT_MONTH = JdkCompatibilityHelperFactory.get().makeLong(recontactMonth);
			break;
		case 45:
			RECONTACT_PERIOD = rs.getString(index);
			break;
		case 46:
			// Same pattern as case 44, but with getInt; without the wasNull check a NULL year
			// would be stored as 0.
			int recontactYear = rs.getInt(index);
			if (rs.wasNull())
				RECONTACT_YEAR = null;
			else
				RECONTACT_YEAR = JdkCompatibilityHelperFactory.get().makeInteger(recontactYear);
			break;
		case 47:
			RELATED_OA_REF = rs.getString(index);
			break;
		case 48:
			SALES_CHANNEL = rs.getString(index);
			break;
		case 49:
			SERVICE_REQ_DATE = rs.getTimestamp(index);
			break;
		case 50:
			TEMP_END_DATE = rs.getTimestamp(index);
			break;
		case 51:
			TRACKING_APP = rs.getString(index);
			break;
		case 52:
			XML_FILE_NAME = rs.getString(index);
			break;
		case 53:
			XML_FILE_TEXT = rs.getString(index);
			break;
		}
	}

	/**
	 * Set the value of the attribute as a parameter, 
	 * in order to persist this intermediate in the database.
	 *
	 * @param pstmt statement to set the parameter with
	 * @param index 1-based index of the parameter
	 * that corresponds to the attribute
	 * @param atr attribute to get value of
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {

		// Each case binds the field or, when it is null, calls setNull with the column's JDBC type
		// so that the driver receives a typed NULL; parameter order comes from the caller's index,
		// not from the position here.
		int rank = checkRank(atr);
		switch(rank) {
		case 0:
			if (APM_MODIFIER_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, APM_MODIFIER_ID);
			break;
		case 1:
			// Timestamp fields are bound with setTimestamp; a null one becomes a NULL of type
			// TIMESTAMP.
			if (APPLICATION_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, APPLICATION_DATE);
			break;
		case 2:
			if (APPOINTMENT_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, APPOINTMENT_DATE);
			break;
		case 3:
			if (BILL_END_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, BILL_END_DATE);
			break;
		case 4:
			if (BILL_START_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, BILL_START_DATE);
			break;
		case 5:
			if (COMPLEXITY_CODE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, COMPLEXITY_CODE);
			break;
		case 6:
			if (CREATION_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CREATION_DATE);
			break;
		case 7:
			if (CREATOR == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CREATOR);
			break;
		case 8:
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CTCV_CONV_ID);
			break;
		case 9:
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;
		case 10:
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;
		case 11:
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;
		case 12:
			if (CUSTOMER_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CUSTOMER_ID);
			break;
		case 13:
			if (CUSTOMER_NAME == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CUSTOMER_NAME);
			break;
		case 14:
			if (CUST_ORDER_REF == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, CUST_ORDER_REF);
			break;
		case 15:
			if (DUE_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, DUE_DATE);
			break;
		case 16:
			if (EARLY_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, EARLY_DATE);
			break;
		case 17:
			if (ENTITY_TYPE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, ENTITY_TYPE);
			break;
		case 18:
			if (EXECUTION_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, EXECUTION_DATE);
			break;
		case 19:
			if (EXT_REF_NUM == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, EXT_REF_NUM);
			break;
		case 20:
			if (EXT_REF_REMARK == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, EXT_REF_REMARK);
			break;
		case 21:
			if (FULL_PARTIAL_IND == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, FULL_PARTIAL_IND);
			break;
		case 22:
			if (GROUP_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, GROUP_ID);
			break;
		case 23:
			if (IS_ALAP == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_ALAP);
			break;
		case 24:
			if (IS_AMEND == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_AMEND);
			break;
		case 25:
			if (IS_ASAP == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_ASAP);
			break;
		case 26:
			if (IS_CANCEL == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_CANCEL);
			break;
		case 27:
			if (IS_CLOSE_NO_AUTHORIZATION == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_CLOSE_NO_AUTHORIZATION);
			break;
		case 28:
			if (IS_CONVERTED == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_CONVERTED);
			break;
		case 29:
			if (IS_CUST_RECONTACT == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_CUST_RECONTACT);
			break;
		case 30:
			if (IS_LOA == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_LOA);
			break;
		case 31:
			if (IS_PRE_CABLE == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_PRE_CABLE);
			break;
		case 32:
			if (IS_REMARKS == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_REMARKS);
			break;
		case 33:
			if (IS_SEVERAL_APP == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_SEVERAL_APP);
			break;
		case 34:
			if (IS_TEMPORARY == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, IS_TEMPORARY);
			break;
		case 35:
			if (MOVE_CEASE_SRD == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, MOVE_CEASE_SRD);
			break;
		case 36:
			if (NPR_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, NPR_ID);
			break;
		case 37:
			if (OA_REASON_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, OA_REASON_ID);
			break;
		case 38:
			if (OA_REASON_TEXT == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, OA_REASON_TEXT);
			break;
		case 39:
			if (OA_REFERENCE_NUMBER == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, OA_REFERENCE_NUMBER);
			break;
		case 40:
			if (OPERATOR_PORTING == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, OPERATOR_PORTING);
			break;
		case 41:
			if (ORDER_ACTION_ID == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, ORDER_ACTION_ID);
			break;
		case 42:
			if (OWNER == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, OWNER);
			break;
		case 43:
			if (PROVISION_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, PROVISION_DATE);
			break;
		case 44:
			// RECONTACT_MONTH is bound with setLong when present and as a NULL of type INTEGER
			// when absent.
			if (RECONTACT_MONTH == null)
				pstmt.setNull(index, java.sql.Types.INTEGER);
			else
				pstmt.setLong(index, RECONTACT_MONTH.longValue());
			break;
		case 45:
			if (RECONTACT_PERIOD == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, RECONTACT_PERIOD);
			break;
		case 46:
			// intValue is called only after the null check, because unboxing a null Integer would
			// throw NullPointerException.
			if (RECONTACT_YEAR == null)
				pstmt.setNull(index, java.sql.Types.INTEGER);
			else
				pstmt.setInt(index, RECONTACT_YEAR.intValue());
			break;
		case 47:
			if (RELATED_OA_REF == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, RELATED_OA_REF);
			break;
		case 48:
			if (SALES_CHANNEL == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, SALES_CHANNEL);
			break;
		case 49:
			if (SERVICE_REQ_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, SERVICE_REQ_DATE);
			break;
		case 50:
			if (TEMP_END_DATE == null)
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, TEMP_END_DATE);
			break;
		case 51:
			if (TRACKING_APP == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, TRACKING_APP);
			break;
		case 52:
			if (XML_FILE_NAME == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, XML_FILE_NAME);
			break;
		case 53:
			if (XML_FILE_TEXT == null)
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
				pstmt.setString(index, XML_FILE_TEXT);
			break;
		}
	}

	/**
	 * Uses the same position mapping as setAttribute and setParameter, so the same attribute
	 * always checks the field those methods read and bind.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch(rank) {
		case 0:
			return APM_MODIFIER_ID == null;
		case 1:
			return APPLICATION_DATE == null;
		case 2:
			return APPOINTMENT_DATE == null;
		case 3:
			return BILL_END_DATE == null;
		case 4:
			return BILL_START_DATE == null;
		case 5:
			return COMPLEXITY_CODE == null;
		case 6:
			return CREATION_DATE == null;
		case 7:
			return CREATOR == null;
		case 8:
			return CTCV_CONV_ID == null;
		case 9:
			return CTDB_CRE_DATETIME == null;
		case 10:
			return CTDB_LAST_UPDATOR == null;
		case 11:
			return CTDB_UPD_DATETIME == null;
		case 12:
			return CUSTOMER_ID == null;
		case 13:
			return CUSTOMER_NAME == null;
		case 14:
			return CUST_ORDER_REF == null;
		case 15:
			return DUE_DATE == null;
		case 16:
			return EARLY_DATE == null;
		case 17:
			return ENTITY_TYPE == null;
		case 18:
			return EXECUTION_DATE == null;
		case 19:
			return EXT_REF_NUM == null;
		case 20:
			return EXT_REF_REMARK == null;
		case 21:
			return FULL_PARTIAL_IND == null;
		case 22:
			return GROUP_ID == null;
		case 23:
			return IS_ALAP == null;
		case 24:
			return IS_AMEND == null;
		case 25:
			return IS_ASAP == null;
		case 26:
			return IS_CANCEL == null;
		case 27:
			return IS_CLOSE_NO_AUTHORIZATION == null;
		case 28:
			return IS_CONVERTED == null;
		case 29:
			return IS_CUST_RECONTACT == null;
		case 30:
			return IS_LOA == null;
		case 31:
			return IS_PRE_CABLE == null;
		case 32:
			return IS_REMARKS == null;
		case 33:
			return IS_SEVERAL_APP == null;
		case 34:
			return IS_TEMPORARY == null;
		case 35:
			return MOVE_CEASE_SRD == null;
		case 36:
			return NPR_ID == null;
		case 37:
			return OA_REASON_ID == null;
		case 38:
			return OA_REASON_TEXT == null;
		case 39:
			return OA_REFERENCE_NUMBER == null;
		case 40:
			return OPERATOR_PORTING == null;
		case 41:
			return ORDER_ACTION_ID == null;
		case 42:
			return OWNER == null;
		case 43:
			return PROVISION_DATE == null;
		case 44:
			return RECONTACT_MONTH == null;
		case 45:
			return RECONTACT_PERIOD == null;
		case 46:
			return RECONTACT_YEAR == null;
		case 47:
			return RELATED_OA_REF == null;
		case 48:
			return SALES_CHANNEL == null;
		case 49:
			return SERVICE_REQ_DATE == null;
		case 50:
			return TEMP_END_DATE == null;
		case 51:
			return TRACKING_APP == null;
		case 52:
			return XML_FILE_NAME == null;
		case 53:
			return XML_FILE_TEXT == null;
		};
		// Reached only when the position matches no case; such a column is reported as not null.
		return false;
	}

	/**
	 * Turns an attribute into its column position. The range test guards the array read, so an
	 * out-of-range rank becomes the framework's message 42 with the attribute's name instead of an
	 * ArrayIndexOutOfBoundsException.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// Example: with 54 attributes, ranks 0 to 53 pass and return their stored position, while
		// a rank of 54 or -1 goes to the exception below.
		if (0 <= rank && rank < _ranks.length) {
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
}

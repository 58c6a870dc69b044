/*
 * Holds one row of the TBCD_SALES_CHANNEL_BEHAVIOR table for a JDBC data layer, which fills it
 * from a ResultSet and binds it into PreparedStatements one column at a time. Each of those calls
 * passes an Attribute whose reflective rank is turned into a position in the column-name array
 * through a static table, and that position selects the field to read, bind or null-check. The
 * static initializer builds that table when the class loads, so every per-column method depends on
 * it. A load timestamp records when the field values were loaded and can only increase.
 */
package mellano.oms.osact.foundation.db;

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
import java.util.Arrays;
import java.util.List;

public class TBCD_SALES_CHANNEL_BEHAVIOR extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Maps an attribute rank to a position in _cols; it is indexed by Attribute.getRank() and
	 * sized by the number of attributes reflection reports for this class, which need not equal
	 * the column count.
	 */
	private static final int _ranks[];
	/**
	 * The position of each name here is the case number used in setAttribute, setParameter and
	 * isNull, so inserting or reordering a name means renumbering all three switches; for example
	 * SALES_CHANNEL sits at 19 and is handled by case 19 everywhere.
	 */
	private static final String _cols[] = {
		"APPLICATION_ID",
		"BLOCK_PENDING_OA_IN_ICS",
		"CHECK_IF_ORDER_IS_SUBMITTED",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"GENERAL_BEHAVIOR",
		"LAZY_LOAD",
		"NEGOTIATE_CUSTOMER_DEPOSIT",
		"NEG_MODE",
		"ORDER_SUMMARY_SORT",
		"REASSIGN_ROLE_ID",
		"REASSIGN_SUBMIT_ACTIVITY",
		"REASSIGN_TEAM",
		"RELEASE_LOCKED_ORDERS",
		"RELEASE_LOCKED_ORDER_FOR_CHNL",
		"RETRIEVE_INVISIBLE_CONF",
		"RETURN_PRICING_INFO",
		"SALES_CHANNEL",
		"SUPPORT_NO_AVAILABLE_ASGMNT"
	};
	

	/**
	 * Constant zero, returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Starts at zero and is only ever raised by setLoadTime, so zero reliably means no load time
	 * has been recorded yet.
	 */
	private long _loadTime = 0; // time at which the attributes content was loaded

	private String APPLICATION_ID;
	private String BLOCK_PENDING_OA_IN_ICS;
	private String CHECK_IF_ORDER_IS_SUBMITTED;
	private String CTCV_CONV_ID;
	/**
	 * The two Timestamp fields are read with getTimestamp and bound as Types.TIMESTAMP; every
	 * other field is read with getString and bound as Types.VARCHAR.
	 */
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	private String GENERAL_BEHAVIOR;
	private String LAZY_LOAD;
	private String NEGOTIATE_CUSTOMER_DEPOSIT;
	private String NEG_MODE;
	private String ORDER_SUMMARY_SORT;
	private String REASSIGN_ROLE_ID;
	private String REASSIGN_SUBMIT_ACTIVITY;
	private String REASSIGN_TEAM;
	private String RELEASE_LOCKED_ORDERS;
	private String RELEASE_LOCKED_ORDER_FOR_CHNL;
	private String RETRIEVE_INVISIBLE_CONF;
	private String RETURN_PRICING_INFO;
	private String SALES_CHANNEL;
	private String SUPPORT_NO_AVAILABLE_ASGMNT;

	static
	{
		// Runs once at class load; any failure here is thrown from a static initializer, so the
		// class fails to initialize and every later use of it fails as well.
		Attribute[] atrs = Attribute.getAttributes(TBCD_SALES_CHANNEL_BEHAVIOR.class);
		_ranks=new int[atrs.length];
	
		List cols = Arrays.asList(_cols);
		for (int i=0; i<atrs.length; i++)
		{
			// Assumes ranks run from 0 to atrs.length-1; a rank outside that range would throw
			// ArrayIndexOutOfBoundsException during initialization.
			int origRank = atrs[i].getRank();
			// Looks up the attribute by name, so an attribute named NEG_MODE with rank r gets
			// _ranks[r] = 10 regardless of its declaration order.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An attribute whose name is not in _cols is rejected here, which guarantees every
			// stored position lies within 0 to 20.
			if (_ranks[origRank]==-1)
			{
				// The message carries the declaring class and the unmatched attribute name.
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	// getters
	public String getAPPLICATION_ID() {
		return APPLICATION_ID;
	}
	public String getBLOCK_PENDING_OA_IN_ICS() {
		return BLOCK_PENDING_OA_IN_ICS;
	}
	public String getCHECK_IF_ORDER_IS_SUBMITTED() {
		return CHECK_IF_ORDER_IS_SUBMITTED;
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
	public String getGENERAL_BEHAVIOR() {
		return GENERAL_BEHAVIOR;
	}
	public String getLAZY_LOAD() {
		return LAZY_LOAD;
	}
	public String getNEGOTIATE_CUSTOMER_DEPOSIT() {
		return NEGOTIATE_CUSTOMER_DEPOSIT;
	}
	public String getNEG_MODE() {
		return NEG_MODE;
	}
	public String getORDER_SUMMARY_SORT() {
		return ORDER_SUMMARY_SORT;
	}
	public String getREASSIGN_ROLE_ID() {
		return REASSIGN_ROLE_ID;
	}
	public String getREASSIGN_SUBMIT_ACTIVITY() {
		return REASSIGN_SUBMIT_ACTIVITY;
	}
	public String getREASSIGN_TEAM() {
		return REASSIGN_TEAM;
	}
	public String getRELEASE_LOCKED_ORDERS() {
		return RELEASE_LOCKED_ORDERS;
	}
	public String getRELEASE_LOCKED_ORDER_FOR_CHNL() {
		return RELEASE_LOCKED_ORDER_FOR_CHNL;
	}
	public String getRETRIEVE_INVISIBLE_CONF() {
		return RETRIEVE_INVISIBLE_CONF;
	}
	public String getRETURN_PRICING_INFO() {
		return RETURN_PRICING_INFO;
	}
	public String getSALES_CHANNEL() {
		return SALES_CHANNEL;
	}
	public String getSUPPORT_NO_AVAILABLE_ASGMNT() {
		return SUPPORT_NO_AVAILABLE_ASGMNT;
	}

	// setters
	public void setAPPLICATION_ID(String val) {
		APPLICATION_ID = val;
	}
	public void setBLOCK_PENDING_OA_IN_ICS(String val) {
		BLOCK_PENDING_OA_IN_ICS = val;
	}
	public void setCHECK_IF_ORDER_IS_SUBMITTED(String val) {
		CHECK_IF_ORDER_IS_SUBMITTED = val;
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
	public void setGENERAL_BEHAVIOR(String val) {
		GENERAL_BEHAVIOR = val;
	}
	public void setLAZY_LOAD(String val) {
		LAZY_LOAD = val;
	}
	public void setNEGOTIATE_CUSTOMER_DEPOSIT(String val) {
		NEGOTIATE_CUSTOMER_DEPOSIT = val;
	}
	public void setNEG_MODE(String val) {
		NEG_MODE = val;
	}
	public void setORDER_SUMMARY_SORT(String val) {
		ORDER_SUMMARY_SORT = val;
	}
	public void setREASSIGN_ROLE_ID(String val) {
		REASSIGN_ROLE_ID = val;
	}
	public void setREASSIGN_SUBMIT_ACTIVITY(String val) {
		REASSIGN_SUBMIT_ACTIVITY = val;
	}
	public void setREASSIGN_TEAM(String val) {
		REASSIGN_TEAM = val;
	}
	public void setRELEASE_LOCKED_ORDERS(String val) {
		RELEASE_LOCKED_ORDERS = val;
	}
	public void setRELEASE_LOCKED_ORDER_FOR_CHNL(String val) {
		RELEASE_LOCKED_ORDER_FOR_CHNL = val;
	}
	public void setRETRIEVE_INVISIBLE_CONF(String val) {
		RETRIEVE_INVISIBLE_CONF = val;
	}
	public void setRETURN_PRICING_INFO(String val) {
		RETURN_PRICING_INFO = val;
	}
	public void setSALES_CHANNEL(String val) {
		SALES_CHANNEL = val;
	}
	public void setSUPPORT_NO_AVAILABLE_ASGMNT(String val) {
		SUPPORT_NO_AVAILABLE_ASGMNT = val;
	}

	/**
	 * Returns the recorded time only after setLoadTime has stored a positive value; before that it
	 * throws EpiIllegalArgumentException built from message 42 naming this method.
	 */
	public long getLoadTime() {
		if (_loadTime>0)
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 * Accepts only a strictly later time and reports whether it was stored: with 1000 recorded,
	 * 900 or 1000 returns false and leaves 1000, while 1500 returns true and replaces it.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime<loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * Literal table name that pairs with the column names getColumnName returns.
	 */
	public String getTableName() {
		return "TBCD_SALES_CHANNEL_BEHAVIOR";
	}

	/**
	 * Translates the attribute rank through checkRank, so an out-of-range rank throws instead of
	 * returning a name.
	 */
	public String getColumnName(Attribute atr) {
		// need to override to give names according to database table
		int rank = checkRank(atr);
		return _cols[rank];
	}
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * The index is the ResultSet column position chosen by the caller and is unrelated to the
	 * rank; only the Attribute decides which field receives the value.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		// No default branch is needed because checkRank only yields positions 0 to 20, each
		// covered by a case. A SQL NULL comes back as Java null from getString and getTimestamp,
		// so isNull then reports true for that column.
		switch (rank)
		{
			case 0: 
				APPLICATION_ID = rs.getString(index);
				break;
			case 1: 
				BLOCK_PENDING_OA_IN_ICS = rs.getString(index);
				break;
			case 2: 
				CHECK_IF_ORDER_IS_SUBMITTED = rs.getString(index);
				break;
			case 3: 
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 4: 
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 5: 
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 6: 
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 7: 
				GENERAL_BEHAVIOR = rs.getString(index);
				break;
			case 8: 
				LAZY_LOAD = rs.getString(index);
				break;
			case 9: 
				NEGOTIATE_CUSTOMER_DEPOSIT = rs.getString(index);
				break;
			case 10: 
				NEG_MODE = rs.getString(index);
				break;
			case 11: 
				ORDER_SUMMARY_SORT = rs.getString(index);
				break;
			case 12: 
				REASSIGN_ROLE_ID = rs.getString(index);
				break;
			case 13: 
				REASSIGN_SUBMIT_ACTIVITY = rs.getString(index);
				break;
			case 14: 
				REASSIGN_TEAM = rs.getString(index);
				break;
			case 15: 
				RELEASE_LOCKED_ORDERS = rs.getString(index);
				break;
			case 16: 
				RELEASE_LOCKED_ORDER_FOR_CHNL = rs.getString(index);
				break;
			case 17: 
				RETRIEVE_INVISIBLE_CONF = rs.getString(index);
				break;
			case 18: 
				RETURN_PRICING_INFO = rs.getString(index);
				break;
			case 19: 
				SALES_CHANNEL = rs.getString(index);
				break;
			case 20: 
				SUPPORT_NO_AVAILABLE_ASGMNT = rs.getString(index);
				break;
		}
	}
	/**
	 * Binds the field selected by the attribute at the given parameter index, passing an explicit
	 * typed NULL when the field is null so the driver still receives a SQL type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank)
		{
			// If APPLICATION_ID is null, parameter index is set with setNull and VARCHAR;
			// otherwise its string value is bound. The same pattern repeats for every case below.
			case 0: 
				if (APPLICATION_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, APPLICATION_ID);
				break;
			case 1: 
				if (BLOCK_PENDING_OA_IN_ICS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, BLOCK_PENDING_OA_IN_ICS);
				break;
			case 2: 
				if (CHECK_IF_ORDER_IS_SUBMITTED == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CHECK_IF_ORDER_IS_SUBMITTED);
				break;
			case 3: 
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			// Timestamp columns use Types.TIMESTAMP for the NULL binding, matching the
			// setTimestamp call used for non-null values.
			case 4: 
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 5: 
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 6: 
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 7: 
				if (GENERAL_BEHAVIOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, GENERAL_BEHAVIOR);
				break;
			case 8: 
				if (LAZY_LOAD == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, LAZY_LOAD);
				break;
			case 9: 
				if (NEGOTIATE_CUSTOMER_DEPOSIT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, NEGOTIATE_CUSTOMER_DEPOSIT);
				break;
			case 10: 
				if (NEG_MODE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, NEG_MODE);
				break;
			case 11: 
				if (ORDER_SUMMARY_SORT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, ORDER_SUMMARY_SORT);
				break;
			case 12: 
				if (REASSIGN_ROLE_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, REASSIGN_ROLE_ID);
				break;
			case 13: 
				if (REASSIGN_SUBMIT_ACTIVITY == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, REASSIGN_SUBMIT_ACTIVITY);
				break;
			case 14: 
				if (REASSIGN_TEAM == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, REASSIGN_TEAM);
				break;
			case 15: 
				if (RELEASE_LOCKED_ORDERS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RELEASE_LOCKED_ORDERS);
				break;
			case 16: 
				if (RELEASE_LOCKED_ORDER_FOR_CHNL == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RELEASE_LOCKED_ORDER_FOR_CHNL);
				break;
			case 17: 
				if (RETRIEVE_INVISIBLE_CONF == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RETRIEVE_INVISIBLE_CONF);
				break;
			case 18: 
				if (RETURN_PRICING_INFO == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, RETURN_PRICING_INFO);
				break;
			case 19: 
				if (SALES_CHANNEL == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, SALES_CHANNEL);
				break;
			case 20: 
				if (SUPPORT_NO_AVAILABLE_ASGMNT == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, SUPPORT_NO_AVAILABLE_ASGMNT);
				break;
		}
	}

	/**
	 * Reports the current in-memory field, so it reflects whatever setAttribute or a setter last
	 * stored, not the database.
	 */
	public boolean isNull(Attribute atr) {
		// true if ouput is NULL
		// false if NOT NULL or not determined at all
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: 
				return APPLICATION_ID == null;
			case 1: 
				return BLOCK_PENDING_OA_IN_ICS == null;
			case 2: 
				return CHECK_IF_ORDER_IS_SUBMITTED == null;
			case 3: 
				return CTCV_CONV_ID == null;
			case 4: 
				return CTDB_CRE_DATETIME == null;
			case 5: 
				return CTDB_LAST_UPDATOR == null;
			case 6: 
				return CTDB_UPD_DATETIME == null;
			case 7: 
				return GENERAL_BEHAVIOR == null;
			case 8: 
				return LAZY_LOAD == null;
			case 9: 
				return NEGOTIATE_CUSTOMER_DEPOSIT == null;
			case 10: 
				return NEG_MODE == null;
			case 11: 
				return ORDER_SUMMARY_SORT == null;
			case 12: 
				return REASSIGN_ROLE_ID == null;
			case 13: 
				return REASSIGN_SUBMIT_ACTIVITY == null;
			case 14: 
				return REASSIGN_TEAM == null;
			case 15: 
				return RELEASE_LOCKED_ORDERS == null;
			case 16: 
				return RELEASE_LOCKED_ORDER_FOR_CHNL == null;
			case 17: 
				return RETRIEVE_INVISIBLE_CONF == null;
			case 18: 
				return RETURN_PRICING_INFO == null;
			case 19: 
				return SALES_CHANNEL == null;
			case 20: 
				return SUPPORT_NO_AVAILABLE_ASGMNT == null;
		}
		// Fallback for a position no case covers; checkRank's table never yields one.
		return false;
	}

	// private functions
	private int checkRank(Attribute atr)
	{
		// Rejects a rank below zero or at or beyond _ranks.length with EpiIllegalArgumentException
		// built from message 42 and the attribute name, then translates it; with 21 attributes,
		// rank 21 throws while rank 5 returns _ranks[5].
		int rank=atr.getRank();
		if ((rank<0)||(rank>=_ranks.length))
		{
			String msg=Msg.def.get(42,atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
	
}

/*
 * Holds one row of a search over orders and their retrieval criteria, and lets a JDBC data manager
 * fill and read it one field at a time through Attribute objects. When the class loads, a static
 * initializer maps each Attribute rank to a position in the column-name array. checkRank turns an
 * incoming Attribute into that position, and getColumnName, setAttribute, setParameter and isNull
 * all select their field by it. Load time is kept per instance and can only move forward. The
 * getters and setters read and write the same fields as the JDBC methods.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class OQS_SEARCH_ORDER_HEADER_INTERMEDIATE implements JdbcIntermediate {

	/**
	 * The Oracle (+) outer join keeps every order. An order with several retrieval criteria gives
	 * one row per NAME/VALUE pair, and an order with none gives one row with NAME and VALUE null.
	 */
	public static final String atch__OQS_SEARCH_ORDER_HEADER_INTERMEDIATE__Query = "select ord.order_unit_id, "
			+ "ord.order_mode, ord.status, ord.proposal_name, "
			+ " ord.application_date, ord.service_req_date, ord.sales_channel, "
			+ " ord.prop_expiry_date, ord.cust_order_ref, ord.ext_ref_num, "
			+ " ord.current_sales_channel, ord.address_id, ord.is_created_anonymous, "
			+ " ord.root_customer_id, ord_crit.NAME, ord_crit.VALUE from tborder ord, "
			+ "tborder_retrieval_criteria ord_crit where ord_crit.order_id(+) = ord.order_unit_id";

	/**
	 * Column names in select-list order. A name's position here is the case label used by
	 * setAttribute, setParameter and isNull, so reordering this array means renumbering those
	 * switches.
	 */
	private static final String[] _cols = { "ORDER_UNIT_ID", "ORDER_MODE",
			"STATUS", "PROPOSAL_NAME", "APPLICATION_DATE", "SERVICE_REQ_DATE",
			"SALES_CHANNEL", "PROP_EXPIRY_DATE", "CUST_ORDER_REF",
			"EXT_REF_NUM", "CURRENT_SALES_CHANNEL", "ADDRESS_ID",
			"IS_CREATED_ANONYMOUS", "ROOT_CUSTOMER_ID", "NAME", "VALUE" };

	/**
	 * Indexed by Attribute rank, each entry holds the _cols position of the attribute with that
	 * rank; only the static initializer fills it.
	 */
	private static final int[] _ranks;
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means not yet set; setLoadTime only ever raises it.
	 */
	private long _loadTime = 0;
	private String ORDER_UNIT_ID;
	private String ORDER_MODE;
	private String STATUS;
	private String PROPOSAL_NAME;
	private Timestamp APPLICATION_DATE;
	private Timestamp SERVICE_REQ_DATE;
	private String SALES_CHANNEL;
	private Timestamp PROP_EXPIRY_DATE;
	private String CUST_ORDER_REF;
	private String EXT_REF_NUM;
	private String CURRENT_SALES_CHANNEL;
	private String ADDRESS_ID;
	private String IS_CREATED_ANONYMOUS;
	private String ROOT_CUSTOMER_ID;
	private String NAME;
	private String VALUE;

	static {
		// Runs when the class loads, so an attribute whose name is not in _cols fails here with
		// EpiIllegalStateException instead of on a later read. _ranks is indexed by each
		// attribute's own rank, so ranks must lie between zero and the attribute count minus one.
		Attribute[] atrs = Attribute.getAttributes(OQS_SEARCH_ORDER_HEADER_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// indexOf matches by equals, so case counts: the attribute name must equal the
			// upper-case entry. For example, STATUS maps to 2 whatever its rank.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1) {
				String msg = Msg.def
						.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	public String getORDER_UNIT_ID() {
		return ORDER_UNIT_ID;
	}

	public String getORDER_MODE() {
		return ORDER_MODE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public String getPROPOSAL_NAME() {
		return PROPOSAL_NAME;
	}

	public Timestamp getAPPLICATION_DATE() {
		return APPLICATION_DATE;
	}

	public Timestamp getSERVICE_REQ_DATE() {
		return SERVICE_REQ_DATE;
	}

	public String getSALES_CHANNEL() {
		return SALES_CHANNEL;
	}

	public Timestamp getPROP_EXPIRY_DATE() {
		return PROP_EXPIRY_DATE;
	}

	public String getCUST_ORDER_REF() {
		return CUST_ORDER_REF;
	}

	public String getEXT_REF_NUM() {
		return EXT_REF_NUM;
	}

	public String getCURRENT_SALES_CHANNEL() {
		return CURRENT_SALES_CHANNEL;
	}

	public String getADDRESS_ID() {
		return ADDRESS_ID;
	}

	public String getIS_CREATED_ANONYMOUS() {
		return IS_CREATED_ANONYMOUS;
	}

	public String getROOT_CUSTOMER_ID() {
		return ROOT_CUSTOMER_ID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getVALUE() {
		return VALUE;
	}

	public void setORDER_UNIT_ID(String val) {
		ORDER_UNIT_ID = val;
	}

	public void setORDER_MODE(String val) {
		ORDER_MODE = val;
	}

	public void setSTATUS(String val) {
		STATUS = val;
	}

	public void setPROPOSAL_NAME(String val) {
		PROPOSAL_NAME = val;
	}

	public void setAPPLICATION_DATE(Timestamp val) {
		APPLICATION_DATE = val;
	}

	public void setSERVICE_REQ_DATE(Timestamp val) {
		SERVICE_REQ_DATE = val;
	}

	public void setSALES_CHANNEL(String val) {
		SALES_CHANNEL = val;
	}

	public void setPROP_EXPIRY_DATE(Timestamp val) {
		PROP_EXPIRY_DATE = val;
	}

	public void setCUST_ORDER_REF(String val) {
		CUST_ORDER_REF = val;
	}

	public void setEXT_REF_NUM(String val) {
		EXT_REF_NUM = val;
	}

	public void setCURRENT_SALES_CHANNEL(String val) {
		CURRENT_SALES_CHANNEL = val;
	}

	public void setADDRESS_ID(String val) {
		ADDRESS_ID = val;
	}

	public void setIS_CREATED_ANONYMOUS(String val) {
		IS_CREATED_ANONYMOUS = val;
	}

	public void setROOT_CUSTOMER_ID(String val) {
		ROOT_CUSTOMER_ID = val;
	}

	public void setNAME(String val) {
		NAME = val;
	}

	public void setVALUE(String val) {
		VALUE = val;
	}

	// //////////////////////////////////////////////////
	//
	// mellano.epi.datamanager.jdbc.JdbcIntermediate Interface
	//
	// //////////////////////////////////////////////////

	public long getLoadTime() {
		// Any value not above zero, including the initial 0, counts as unset and throws. Callers
		// must first pass a positive value to setLoadTime.
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Only a strictly later time is stored. With 100 held, passing 90 or 100 returns false and
		// keeps 100; passing 120 returns true and stores 120.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	@Override
	public String getTableName() {
		// Returns an empty name, since the data for this type comes from the join in the query
		// constant.
		return "";
	}

	public String getColumnName(Attribute atr) {
		// An out-of-range rank throws EpiIllegalArgumentException inside checkRank before the
		// array is read.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		// Switches on the _cols position, not the raw rank. A position with no case leaves every
		// field unchanged.
		switch (rank) {
		case 0:
			ORDER_UNIT_ID = rs.getString(index);
			// wasNull is checked right after each read so that SQL NULL is stored as Java null,
			// for string and timestamp columns alike.
			if (rs.wasNull()) {
				ORDER_UNIT_ID = null;
			}
			break;
		case 1:
			ORDER_MODE = rs.getString(index);
			if (rs.wasNull()) {
				ORDER_MODE = null;
			}
			break;
		case 2:
			STATUS = rs.getString(index);
			if (rs.wasNull()) {
				STATUS = null;
			}
			break;
		case 3:
			PROPOSAL_NAME = rs.getString(index);
			if (rs.wasNull()) {
				PROPOSAL_NAME = null;
			}
			break;
		case 4:
			APPLICATION_DATE = rs.getTimestamp(index);
			if (rs.wasNull()) {
				APPLICATION_DATE = null;
			}
			break;
		case 5:
			SERVICE_REQ_DATE = rs.getTimestamp(index);
			if (rs.wasNull()) {
				SERVICE_REQ_DATE = null;
			}
			break;
		case 6:
			SALES_CHANNEL = rs.getString(index);
			if (rs.wasNull()) {
				SALES_CHANNEL = null;
			}
			break;
		case 7:
			PROP_EXPIRY_DATE = rs.getTimestamp(index);
			if (rs.wasNull()) {
				PROP_EXPIRY_DATE = null;
			}
			break;
		case 8:
			CUST_ORDER_REF = rs.getString(index);
			if (rs.wasNull()) {
				CUST_ORDER_REF = null;
			}
			break;
		case 9:
			EXT_REF_NUM = rs.getString(index);
			if (rs.wasNull()) {
				EXT_REF_NUM = null;
			}
			break;
		case 10:
			CURRENT_SALES_CHANNEL = rs.getString(index);
			if (rs.wasNull()) {
				CURRENT_SALES_CHANNEL = null;
			}
			break;
		case 11:
			ADDRESS_ID = rs.getString(index);
			if (rs.wasNull()) {
				ADDRESS_ID = null;
			}
			break;
		case 12:
			IS_CREATED_ANONYMOUS = rs.getString(index);
			if (rs.wasNull()) {
				IS_CREATED_ANONYMOUS = null;
			}
			break;
		case 13:
			ROOT_CUSTOMER_ID = rs.getString(index);
			if (rs.wasNull()) {
				ROOT_CUSTOMER_ID = null;
			}
			break;
		case 14:
			NAME = rs.getString(index);
			if (rs.wasNull()) {
				NAME = null;
			}
			break;
		case 15:
			VALUE = rs.getString(index);
			if (rs.wasNull()) {
				VALUE = null;
			}
			break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
			throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			// A null field is bound with setNull and its column's SQL type, because setNull takes
			// a type. That type is VARCHAR here and TIMESTAMP for the three date columns.
			if (ORDER_UNIT_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ORDER_UNIT_ID);
			}
			break;
		case 1:
			if (ORDER_MODE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ORDER_MODE);
			}
			break;
		case 2:
			if (STATUS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, STATUS);
			}
			break;
		case 3:
			if (PROPOSAL_NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, PROPOSAL_NAME);
			}
			break;
		case 4:
			if (APPLICATION_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, APPLICATION_DATE);
			}
			break;
		case 5:
			if (SERVICE_REQ_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, SERVICE_REQ_DATE);
			}
			break;
		case 6:
			if (SALES_CHANNEL == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, SALES_CHANNEL);
			}
			break;
		case 7:
			if (PROP_EXPIRY_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, PROP_EXPIRY_DATE);
			}
			break;
		case 8:
			if (CUST_ORDER_REF == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, CUST_ORDER_REF);
			}
			break;
		case 9:
			if (EXT_REF_NUM == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, EXT_REF_NUM);
			}
			break;
		case 10:
			if (CURRENT_SALES_CHANNEL == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, CURRENT_SALES_CHANNEL);
			}
			break;
		case 11:
			if (ADDRESS_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ADDRESS_ID);
			}
			break;
		case 12:
			if (IS_CREATED_ANONYMOUS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, IS_CREATED_ANONYMOUS);
			}
			break;
		case 13:
			if (ROOT_CUSTOMER_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ROOT_CUSTOMER_ID);
			}
			break;
		case 14:
			if (NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, NAME);
			}
			break;
		case 15:
			if (VALUE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, VALUE);
			}
			break;
		}
	}

	/**
	 * Uses the same _cols-position switch as setAttribute and reports whether the field currently
	 * holds null.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			return ORDER_UNIT_ID == null;
		case 1:
			return ORDER_MODE == null;
		case 2:
			return STATUS == null;
		case 3:
			return PROPOSAL_NAME == null;
		case 4:
			return APPLICATION_DATE == null;
		case 5:
			return SERVICE_REQ_DATE == null;
		case 6:
			return SALES_CHANNEL == null;
		case 7:
			return PROP_EXPIRY_DATE == null;
		case 8:
			return CUST_ORDER_REF == null;
		case 9:
			return EXT_REF_NUM == null;
		case 10:
			return CURRENT_SALES_CHANNEL == null;
		case 11:
			return ADDRESS_ID == null;
		case 12:
			return IS_CREATED_ANONYMOUS == null;
		case 13:
			return ROOT_CUSTOMER_ID == null;
		case 14:
			return NAME == null;
		case 15:
			return VALUE == null;
		// Any position outside 0..15 reports not null instead of throwing.
		default:
			return false;
		}
	}

	// //////////////////////////////////////////////////
	//
	// Internal Service Methods
	//
	// //////////////////////////////////////////////////

	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// The bound is the length of _ranks, which is the attribute count. A rank of -1, or one
		// equal to that length, falls through to the exception.
		if ((rank >= 0) && (rank < _ranks.length)) {
			return _ranks[rank];
		}
		// The message carries the attribute name, so the exception identifies the rejected
		// attribute.
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
}

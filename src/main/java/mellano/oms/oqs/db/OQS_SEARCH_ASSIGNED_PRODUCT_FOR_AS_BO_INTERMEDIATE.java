/*
 * Maps one row of a multi-table join over assigned items, catalog entries, price plans and name
 * texts into an object with 31 column fields, for a JDBC layer that works through the
 * JdbcIntermediate interface and Attribute objects. A static initializer builds a table that turns
 * each reflected attribute's rank into a position in the column-name list. getColumnName,
 * setAttribute, setParameter and isNull all pass through checkRank to get that position, then
 * switch on it to read or write the matching field. Null fields stand for SQL NULL in both
 * directions. Each instance also keeps a load timestamp that can only move forward.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/** This class represents a tuple from table &lt;&lt;unknown&gt;&gt; */
public class OQS_SEARCH_ASSIGNED_PRODUCT_FOR_AS_BO_INTERMEDIATE implements JdbcIntermediate
{

	/**
	 * Implicit inner joins: ap is linked to its main item through main_item_id; the main item's
	 * ap_id_dominant gives the offer item, whose name comes from TBNAME by definition id and
	 * version. ap must have a catalog entry of ITEM_TYPE 'CO' and a name row. pp is any item
	 * dominated by ap, and its price plan supplies PRICING_NAME_TEXT, so one component yields one
	 * row per matching price-plan item. The select aliases follow the same order as _cols. The
	 * text ends without a trailing space after its last condition.
	 */
	public static final String atch__OQS_SEARCH_ASSIGNED_PRODUCT_FOR_AS_BO_INTERMEDIATE__Query =
		"select " +
		"ap.AP_ID as COMP_AP_ID, " +
		"ap.AP_VERSION_ID as COMP_AP_VERSION_ID, " +
		"ap.SERVICE_TYPE as COMP_SERVICE_TYPE, " +
		"ap.ITEM_DEF_ID as COMP_ITEM_DEF_ID, " +
		"ap.ITEM_DEF_VER as COMP_ITEM_DEF_VER, " +
		"ap.START_DATE as COMP_START_DATE, " +
		"ap.END_DATE as COMP_END_DATE, " +
		"ap.SERVICE_ID as COMP_SERVICE_ID, " +
		"ap.SITE_ID as COMP_SITE_ID, " +
		"ap.INSTAL_ADDRESS_ID as COMP_INSTAL_ADDRESS_ID, " +
		"ap.STATE as COMP_STATE, " +
		"ap_main.AP_ID as MAIN_AP_ID, " +
		"ap_main.AP_VERSION_ID as MAIN_AP_VERSION_ID, " +
		"ap_main.CUSTOMER_ID as MAIN_CUSTOMER_ID, " +
		"ap_main.SUBSCRIBER_ID as MAIN_SUBSCRIBER_ID, " +
		"ap_main.START_DATE as MAIN_START_DATE, " +
		"ap_main.SERVICE_TYPE as MAIN_SERVICE_TYPE, " +
		"ap_main.STATUS as MAIN_STATUS, " +
		"ap_main.sub_status AS main_sub_status, " +
		"ap.STATUS as COMP_STATUS, " +
		"ap.sub_status AS comp_sub_status, " +
		"ap_main.SERVICE_ID as MAIN_SERVICE_ID, " +
		"ap_main.SITE_ID as MAIN_SITE_ID, " +
		"ap_main.INSTAL_ADDRESS_ID as MAIN_INSTAL_ADDRESS_ID, " +
		"ap_main.ACTION_TYPE as MAIN_ORDER_ACTION_TYPE, " +
		"off_name.NAME_TEXT as OFFER_MAIN_NAME_TEXT, " +
		"ap_cat.CAPTION as MAIN_CAPTION, " +
		"ap_name.NAME_TEXT as MAIN_NAME_TEXT, " +
		"pp_name.NAME_TEXT as PRICING_NAME_TEXT, " +
		"OFFER.ITEM_DEF_ID as item_offer_def_id, " +
		"OFFER.ITEM_DEF_VER as item_offer_def_ver " +
		
		
		"from TBAP_ITEM ap, TBAP_ITEM ap_main, TBAP_ITEM offer, TBAP_ITEM pp, TBNAME off_name, " +
		"TBCATALOG_ITEM ap_cat, TBNAME ap_name, TBPRICE_PLAN pp_cat, TBNAME pp_name " + "where " +
			
		"ap.main_item_id = ap_main.ap_id AND "+ 
		"ap_main.ap_id_dominant = offer.ap_id AND "+
		"offer.item_def_id = off_name.cid AND "+
		"offer.item_def_ver = off_name.pcversion_id AND "+


		"ap.item_def_id = ap_cat.cid AND "+
		"ap.item_def_ver = ap_cat.pcversion_id AND "+
		"ap_cat.ITEM_TYPE = 'CO' AND "+
			
		"ap.item_def_id = ap_name.cid AND "+
		"ap.item_def_ver = ap_name.pcversion_id AND "+
		"ap.ap_id = pp.ap_id_dominant AND "+
			
		"pp.item_def_id = pp_cat.cid AND "+
		"pp.item_def_ver = pp_cat.pcversion_id AND "+
		"pp_cat.cid = pp_name.cid AND "+
		"pp_cat.pcversion_id = pp_name.pcversion_id"
		;

	/**
	 * Indexed by an attribute's rank, holding that attribute's position in _cols; filled once by
	 * the static block and read only through checkRank.
	 */
	private static final int[] _ranks;

	/**
	 * Position n in this array is the case label n in setAttribute, setParameter and isNull, so
	 * reordering it without the switches would send values to the wrong fields. For example,
	 * "MAIN_STATUS" sits at 17, and case 17 reads and writes MAIN_STATUS.
	 */
	private static final String[] _cols = {
			"COMP_AP_ID", "COMP_AP_VERSION_ID", "COMP_SERVICE_TYPE", "COMP_ITEM_DEF_ID", 
			"COMP_ITEM_DEF_VER", "COMP_START_DATE", "COMP_END_DATE", "COMP_SERVICE_ID", 
			"COMP_SITE_ID", "COMP_INSTAL_ADDRESS_ID", "COMP_STATE", "MAIN_AP_ID", 
			"MAIN_AP_VERSION_ID", "MAIN_CUSTOMER_ID", "MAIN_SUBSCRIBER_ID", "MAIN_START_DATE", 
			"MAIN_SERVICE_TYPE", "MAIN_STATUS", "MAIN_SUB_STATUS", "COMP_STATUS", 
			"COMP_SUB_STATUS", "MAIN_SERVICE_ID", "MAIN_SITE_ID", "MAIN_INSTAL_ADDRESS_ID", 
			"MAIN_ORDER_ACTION_TYPE", "OFFER_MAIN_NAME_TEXT", "MAIN_CAPTION", "MAIN_NAME_TEXT", 
			"PRICING_NAME_TEXT", "ITEM_OFFER_DEF_ID", "ITEM_OFFER_DEF_VER" };

	static {
		// Attributes the framework reports for this class; their ranks index _ranks and their
		// names are looked up in _cols.
		Attribute[] atrs = Attribute.getAttributes(OQS_SEARCH_ASSIGNED_PRODUCT_FOR_AS_BO_INTERMEDIATE.class);
		// Sized by the attribute count, so every rank must lie between 0 and count minus one or
		// the store on the next lines fails during class initialization.
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// indexOf compares with equals, so an attribute name must match a _cols entry exactly,
			// including case; "MAIN_SUB_STATUS" is found at 18.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// A name absent from _cols gives -1. Throwing here inside a static initializer stops
			// the class from loading at all, so a mismatch surfaces at first use of the class
			// rather than as a wrong field later.
			if (_ranks[origRank] == -1) {
				// Message built from the shared message table with the declaring class and
				// attribute names as arguments.
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded; getLoadTime refuses to answer until setLoadTime
	 * stores a positive value.
	 */
	private long _loadTime = 0;

	/**
	 * One field per _cols entry, in the same order. Version columns use Integer rather than int so
	 * that null can represent SQL NULL alongside 0.
	 */
	private String COMP_AP_ID;
	private String COMP_AP_VERSION_ID;
	private String COMP_SERVICE_TYPE;
	private String COMP_ITEM_DEF_ID;
	private java.lang.Integer COMP_ITEM_DEF_VER;
	private java.sql.Timestamp COMP_START_DATE;
	private java.sql.Timestamp COMP_END_DATE;
	private String COMP_SERVICE_ID;
	private String COMP_SITE_ID;
	private String COMP_INSTAL_ADDRESS_ID;
	private String COMP_STATE;
	private String MAIN_AP_ID;
	private String MAIN_AP_VERSION_ID;
	private String MAIN_CUSTOMER_ID;
	private String MAIN_SUBSCRIBER_ID;
	private java.sql.Timestamp MAIN_START_DATE;
	private String MAIN_SERVICE_TYPE;
	private String MAIN_STATUS;
	private String MAIN_SUB_STATUS;
	private String COMP_STATUS;
	private String COMP_SUB_STATUS;
	private String MAIN_SERVICE_ID;
	private String MAIN_SITE_ID;
	private String MAIN_INSTAL_ADDRESS_ID;
	private String MAIN_ORDER_ACTION_TYPE;
	private String OFFER_MAIN_NAME_TEXT;
	private String MAIN_CAPTION;
	private String MAIN_NAME_TEXT;
	private String PRICING_NAME_TEXT;
	private String ITEM_OFFER_DEF_ID;
	private java.lang.Integer ITEM_OFFER_DEF_VER;


	/**
	 * Plain accessors; they return the stored values, including null where the column was SQL
	 * NULL.
	 */
	public java.lang.String getCOMP_AP_ID()
	{
		return COMP_AP_ID;
	}

	public java.lang.String getCOMP_AP_VERSION_ID()
	{
		return COMP_AP_VERSION_ID;
	}

	public java.lang.String getCOMP_SERVICE_TYPE()
	{
		return COMP_SERVICE_TYPE;
	}

	public java.lang.String getCOMP_ITEM_DEF_ID()
	{
		return COMP_ITEM_DEF_ID;
	}

	public java.lang.Integer getCOMP_ITEM_DEF_VER()
	{
		return COMP_ITEM_DEF_VER;
	}

	public java.sql.Timestamp getCOMP_START_DATE()
	{
		return COMP_START_DATE;
	}

	public java.sql.Timestamp getCOMP_END_DATE()
	{
		return COMP_END_DATE;
	}

	public java.lang.String getCOMP_SERVICE_ID()
	{
		return COMP_SERVICE_ID;
	}

	public java.lang.String getCOMP_SITE_ID()
	{
		return COMP_SITE_ID;
	}

	public java.lang.String getCOMP_INSTAL_ADDRESS_ID()
	{
		return COMP_INSTAL_ADDRESS_ID;
	}

	public java.lang.String getCOMP_STATE()
	{
		return COMP_STATE;
	}

	public java.lang.String getMAIN_AP_ID()
	{
		return MAIN_AP_ID;
	}

	public java.lang.String getMAIN_AP_VERSION_ID()
	{
		return MAIN_AP_VERSION_ID;
	}

	public java.lang.String getMAIN_CUSTOMER_ID()
	{
		return MAIN_CUSTOMER_ID;
	}

	public java.lang.String getMAIN_SUBSCRIBER_ID()
	{
		return MAIN_SUBSCRIBER_ID;
	}

	public java.sql.Timestamp getMAIN_START_DATE()
	{
		return MAIN_START_DATE;
	}

	public java.lang.String getMAIN_SERVICE_TYPE()
	{
		return MAIN_SERVICE_TYPE;
	}

	public java.lang.String getMAIN_STATUS()
	{
		return MAIN_STATUS;
	}

	public java.lang.String getMAIN_SUB_STATUS()
	{
		return MAIN_SUB_STATUS;
	}

	public java.lang.String getCOMP_STATUS()
	{
		return COMP_STATUS;
	}

	public java.lang.String getCOMP_SUB_STATUS()
	{
		return COMP_SUB_STATUS;
	}

	public java.lang.String getMAIN_SERVICE_ID()
	{
		return MAIN_SERVICE_ID;
	}

	public java.lang.String getMAIN_SITE_ID()
	{
		return MAIN_SITE_ID;
	}

	public java.lang.String getMAIN_INSTAL_ADDRESS_ID()
	{
		return MAIN_INSTAL_ADDRESS_ID;
	}

	public java.lang.String getMAIN_ORDER_ACTION_TYPE()
	{
		return MAIN_ORDER_ACTION_TYPE;
	}

	public java.lang.String getOFFER_MAIN_NAME_TEXT()
	{
		return OFFER_MAIN_NAME_TEXT;
	}

	public java.lang.String getMAIN_CAPTION()
	{
		return MAIN_CAPTION;
	}

	public java.lang.String getMAIN_NAME_TEXT()
	{
		return MAIN_NAME_TEXT;
	}

	public java.lang.String getPRICING_NAME_TEXT()
	{
		return PRICING_NAME_TEXT;
	}

	public java.lang.String getITEM_OFFER_DEF_ID()
	{
		return ITEM_OFFER_DEF_ID;
	}

	public java.lang.Integer getITEM_OFFER_DEF_VER()
	{
		return ITEM_OFFER_DEF_VER;
	}


	/**
	 * Plain mutators; they do not touch _loadTime and do no checks, so null is accepted and later
	 * bound as SQL NULL by setParameter.
	 */
	public void setCOMP_AP_ID(java.lang.String val)
	{
		COMP_AP_ID = val;
	}

	public void setCOMP_AP_VERSION_ID(java.lang.String val)
	{
		COMP_AP_VERSION_ID = val;
	}

	public void setCOMP_SERVICE_TYPE(java.lang.String val)
	{
		COMP_SERVICE_TYPE = val;
	}

	public void setCOMP_ITEM_DEF_ID(java.lang.String val)
	{
		COMP_ITEM_DEF_ID = val;
	}

	public void setCOMP_ITEM_DEF_VER(java.lang.Integer val)
	{
		COMP_ITEM_DEF_VER = val;
	}

	public void setCOMP_START_DATE(java.sql.Timestamp val)
	{
		COMP_START_DATE = val;
	}

	public void setCOMP_END_DATE(java.sql.Timestamp val)
	{
		COMP_END_DATE = val;
	}

	public void setCOMP_SERVICE_ID(java.lang.String val)
	{
		COMP_SERVICE_ID = val;
	}

	public void setCOMP_SITE_ID(java.lang.String val)
	{
		COMP_SITE_ID = val;
	}

	public void setCOMP_INSTAL_ADDRESS_ID(java.lang.String val)
	{
		COMP_INSTAL_ADDRESS_ID = val;
	}

	public void setCOMP_STATE(java.lang.String val)
	{
		COMP_STATE = val;
	}

	public void setMAIN_AP_ID(java.lang.String val)
	{
		MAIN_AP_ID = val;
	}

	public void setMAIN_AP_VERSION_ID(java.lang.String val)
	{
		MAIN_AP_VERSION_ID = val;
	}

	public void setMAIN_CUSTOMER_ID(java.lang.String val)
	{
		MAIN_CUSTOMER_ID = val;
	}

	public void setMAIN_SUBSCRIBER_ID(java.lang.String val)
	{
		MAIN_SUBSCRIBER_ID = val;
	}

	public void setMAIN_START_DATE(java.sql.Timestamp val)
	{
		MAIN_START_DATE = val;
	}

	public void setMAIN_SERVICE_TYPE(java.lang.String val)
	{
		MAIN_SERVICE_TYPE = val;
	}

	public void setMAIN_STATUS(java.lang.String val)
	{
		MAIN_STATUS = val;
	}

	public void setMAIN_SUB_STATUS(java.lang.String val)
	{
		MAIN_SUB_STATUS = val;
	}

	public void setCOMP_STATUS(java.lang.String val)
	{
		COMP_STATUS = val;
	}

	public void setCOMP_SUB_STATUS(java.lang.String val)
	{
		COMP_SUB_STATUS = val;
	}

	public void setMAIN_SERVICE_ID(java.lang.String val)
	{
		MAIN_SERVICE_ID = val;
	}

	public void setMAIN_SITE_ID(java.lang.String val)
	{
		MAIN_SITE_ID = val;
	}

	public void setMAIN_INSTAL_ADDRESS_ID(java.lang.String val)
	{
		MAIN_INSTAL_ADDRESS_ID = val;
	}

	public void setMAIN_ORDER_ACTION_TYPE(java.lang.String val)
	{
		MAIN_ORDER_ACTION_TYPE = val;
	}

	public void setOFFER_MAIN_NAME_TEXT(java.lang.String val)
	{
		OFFER_MAIN_NAME_TEXT = val;
	}

	public void setMAIN_CAPTION(java.lang.String val)
	{
		MAIN_CAPTION = val;
	}

	public void setMAIN_NAME_TEXT(java.lang.String val)
	{
		MAIN_NAME_TEXT = val;
	}

	public void setPRICING_NAME_TEXT(java.lang.String val)
	{
		PRICING_NAME_TEXT = val;
	}

	public void setITEM_OFFER_DEF_ID(java.lang.String val)
	{
		ITEM_OFFER_DEF_ID = val;
	}

	public void setITEM_OFFER_DEF_VER(java.lang.Integer val)
	{
		ITEM_OFFER_DEF_VER = val;
	}

	/**
	 * Only a positive stored time is returned, so a new instance or one never given a positive
	 * time throws instead of reporting 0.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0) {
			return _loadTime;
		} else {
			// Message built from the shared message table with the method name as argument.
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}

	/**
	 * Keeps the newer time only. Starting at 0, setLoadTime(100) stores 100 and returns true;
	 * setLoadTime(50) and a repeat setLoadTime(100) both return false and leave 100 in place. A
	 * zero or negative argument never replaces the initial 0.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns an empty name; the row comes from the joined query rather than from a single table.
	 */
	public java.lang.String getTableName()
	{
		return "";
	}

	/**
	 * Translates the attribute's rank through checkRank, then reads the name at that position. An
	 * attribute whose rank maps to 25 gives "OFFER_MAIN_NAME_TEXT".
	 */
	public java.lang.String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Always 0 for this class.
	 */
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	/**
	 * index is the ResultSet column position chosen by the caller, while the attribute's rank
	 * picks the field, so the two need not be equal. Since _ranks only holds values 0 to 30, every
	 * call reaches one of the cases below.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				COMP_AP_ID = rs.getString(index);
			break;
			case 1:
				COMP_AP_VERSION_ID = rs.getString(index);
			break;
			case 2:
				COMP_SERVICE_TYPE = rs.getString(index);
			break;
			case 3:
				COMP_ITEM_DEF_ID = rs.getString(index);
			break;
			// getInt returns 0 for SQL NULL, so wasNull must be checked right after it to tell
			// NULL apart from a stored 0. A NULL column leaves the field null, while 0 becomes an
			// Integer holding 0.
			case 4: {
				int intVal = rs.getInt(index);
				if (rs.wasNull()) {
					COMP_ITEM_DEF_VER = null;
				} else {
					COMP_ITEM_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intVal);
				}
			}
			break;
			case 5:
				// getTimestamp and getString return null for SQL NULL, so these cases need no
				// wasNull check.
				COMP_START_DATE = rs.getTimestamp(index);
			break;
			case 6:
				COMP_END_DATE = rs.getTimestamp(index);
			break;
			case 7:
				COMP_SERVICE_ID = rs.getString(index);
			break;
			case 8:
				COMP_SITE_ID = rs.getString(index);
			break;
			case 9:
				COMP_INSTAL_ADDRESS_ID = rs.getString(index);
			break;
			case 10:
				COMP_STATE = rs.getString(index);
			break;
			case 11:
				MAIN_AP_ID = rs.getString(index);
			break;
			case 12:
				MAIN_AP_VERSION_ID = rs.getString(index);
			break;
			case 13:
				MAIN_CUSTOMER_ID = rs.getString(index);
			break;
			case 14:
				MAIN_SUBSCRIBER_ID = rs.getString(index);
			break;
			case 15:
				MAIN_START_DATE = rs.getTimestamp(index);
			break;
			case 16:
				MAIN_SERVICE_TYPE = rs.getString(index);
			break;
			case 17:
				MAIN_STATUS = rs.getString(index);
			break;
			case 18:
				MAIN_SUB_STATUS = rs.getString(index);
			break;
			case 19:
				COMP_STATUS = rs.getString(index);
			break;
			case 20:
				COMP_SUB_STATUS = rs.getString(index);
			break;
			case 21:
				MAIN_SERVICE_ID = rs.getString(index);
			break;
			case 22:
				MAIN_SITE_ID = rs.getString(index);
			break;
			case 23:
				MAIN_INSTAL_ADDRESS_ID = rs.getString(index);
			break;
			case 24:
				MAIN_ORDER_ACTION_TYPE = rs.getString(index);
			break;
			case 25:
				OFFER_MAIN_NAME_TEXT = rs.getString(index);
			break;
			case 26:
				MAIN_CAPTION = rs.getString(index);
			break;
			case 27:
				MAIN_NAME_TEXT = rs.getString(index);
			break;
			case 28:
				PRICING_NAME_TEXT = rs.getString(index);
			break;
			case 29:
				ITEM_OFFER_DEF_ID = rs.getString(index);
			break;
			// Same NULL-versus-0 handling as case 4, for the offer definition version.
			case 30: {
				int intVal = rs.getInt(index);
				if (rs.wasNull()) {
					ITEM_OFFER_DEF_VER = null;
				} else {
					ITEM_OFFER_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intVal);
				}
			}
			break;
		}
	}

	/**
	 * Binds the field selected by the attribute's rank to parameter position index. A null field
	 * is bound with setNull using the JDBC type matching the field: VARCHAR for strings, INTEGER
	 * for versions, TIMESTAMP for dates.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (COMP_AP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_AP_ID);
				}
			break;
			case 1:
				if (COMP_AP_VERSION_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_AP_VERSION_ID);
				}
			break;
			case 2:
				if (COMP_SERVICE_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_SERVICE_TYPE);
				}
			break;
			case 3:
				if (COMP_ITEM_DEF_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_ITEM_DEF_ID);
				}
			break;
			case 4:
				if (COMP_ITEM_DEF_VER == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					// Auto-unboxing is reached only after the null check, so it cannot throw here.
					pstmt.setInt(index, COMP_ITEM_DEF_VER);
				}
			break;
			case 5:
				if (COMP_START_DATE == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, COMP_START_DATE);
				}
			break;
			case 6:
				if (COMP_END_DATE == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, COMP_END_DATE);
				}
			break;
			case 7:
				if (COMP_SERVICE_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_SERVICE_ID);
				}
			break;
			case 8:
				if (COMP_SITE_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_SITE_ID);
				}
			break;
			case 9:
				if (COMP_INSTAL_ADDRESS_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_INSTAL_ADDRESS_ID);
				}
			break;
			case 10:
				if (COMP_STATE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_STATE);
				}
			break;
			case 11:
				if (MAIN_AP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_AP_ID);
				}
			break;
			case 12:
				if (MAIN_AP_VERSION_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_AP_VERSION_ID);
				}
			break;
			case 13:
				if (MAIN_CUSTOMER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_CUSTOMER_ID);
				}
			break;
			case 14:
				if (MAIN_SUBSCRIBER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_SUBSCRIBER_ID);
				}
			break;
			case 15:
				if (MAIN_START_DATE == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, MAIN_START_DATE);
				}
			break;
			case 16:
				if (MAIN_SERVICE_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_SERVICE_TYPE);
				}
			break;
			case 17:
				if (MAIN_STATUS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_STATUS);
				}
			break;
			case 18:
				if (MAIN_SUB_STATUS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_SUB_STATUS);
				}
			break;
			case 19:
				if (COMP_STATUS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_STATUS);
				}
			break;
			case 20:
				if (COMP_SUB_STATUS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMP_SUB_STATUS);
				}
			break;
			case 21:
				if (MAIN_SERVICE_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_SERVICE_ID);
				}
			break;
			case 22:
				if (MAIN_SITE_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_SITE_ID);
				}
			break;
			case 23:
				if (MAIN_INSTAL_ADDRESS_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_INSTAL_ADDRESS_ID);
				}
			break;
			case 24:
				if (MAIN_ORDER_ACTION_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_ORDER_ACTION_TYPE);
				}
			break;
			case 25:
				if (OFFER_MAIN_NAME_TEXT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, OFFER_MAIN_NAME_TEXT);
				}
			break;
			case 26:
				if (MAIN_CAPTION == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_CAPTION);
				}
			break;
			case 27:
				if (MAIN_NAME_TEXT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_NAME_TEXT);
				}
			break;
			case 28:
				if (PRICING_NAME_TEXT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PRICING_NAME_TEXT);
				}
			break;
			case 29:
				if (ITEM_OFFER_DEF_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ITEM_OFFER_DEF_ID);
				}
			break;
			case 30:
				if (ITEM_OFFER_DEF_VER == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					pstmt.setInt(index, ITEM_OFFER_DEF_VER);
				}
			break;
		}
	}

	/**
	 * Reports whether the Java field is null, which after setAttribute matches SQL NULL in the
	 * source column. The false default only matters for a rank with no case, which the 0 to 30
	 * values in _ranks never produce.
	 */
	public boolean isNull(Attribute atr)
	{
		boolean ret = false;
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				ret = COMP_AP_ID == null;
			break;
			case 1:
				ret = COMP_AP_VERSION_ID == null;
			break;
			case 2:
				ret = COMP_SERVICE_TYPE == null;
			break;
			case 3:
				ret = COMP_ITEM_DEF_ID == null;
			break;
			case 4:
				ret = COMP_ITEM_DEF_VER == null;
			break;
			case 5:
				ret = COMP_START_DATE == null;
			break;
			case 6:
				ret = COMP_END_DATE == null;
			break;
			case 7:
				ret = COMP_SERVICE_ID == null;
			break;
			case 8:
				ret = COMP_SITE_ID == null;
			break;
			case 9:
				ret = COMP_INSTAL_ADDRESS_ID == null;
			break;
			case 10:
				ret = COMP_STATE == null;
			break;
			case 11:
				ret = MAIN_AP_ID == null;
			break;
			case 12:
				ret = MAIN_AP_VERSION_ID == null;
			break;
			case 13:
				ret = MAIN_CUSTOMER_ID == null;
			break;
			case 14:
				ret = MAIN_SUBSCRIBER_ID == null;
			break;
			case 15:
				ret = MAIN_START_DATE == null;
			break;
			case 16:
				ret = MAIN_SERVICE_TYPE == null;
			break;
			case 17:
				ret = MAIN_STATUS == null;
			break;
			case 18:
				ret = MAIN_SUB_STATUS == null;
			break;
			case 19:
				ret = COMP_STATUS == null;
			break;
			case 20:
				ret = COMP_SUB_STATUS == null;
			break;
			case 21:
				ret = MAIN_SERVICE_ID == null;
			break;
			case 22:
				ret = MAIN_SITE_ID == null;
			break;
			case 23:
				ret = MAIN_INSTAL_ADDRESS_ID == null;
			break;
			case 24:
				ret = MAIN_ORDER_ACTION_TYPE == null;
			break;
			case 25:
				ret = OFFER_MAIN_NAME_TEXT == null;
			break;
			case 26:
				ret = MAIN_CAPTION == null;
			break;
			case 27:
				ret = MAIN_NAME_TEXT == null;
			break;
			case 28:
				ret = PRICING_NAME_TEXT == null;
			break;
			case 29:
				ret = ITEM_OFFER_DEF_ID == null;
			break;
			case 30:
				ret = ITEM_OFFER_DEF_VER == null;
			break;
		}
		return ret;
	}

	/**
	 * Every attribute-driven method depends on this step: it rejects a raw rank outside 0 to
	 * _ranks.length - 1, then returns the _cols position stored for it. For example, raw rank 3
	 * returns _ranks[3], while -1 or the array length throws an EpiIllegalArgumentException whose
	 * message is built from the attribute's name. Only the numeric rank is checked, so any
	 * Attribute with an in-range rank is accepted.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

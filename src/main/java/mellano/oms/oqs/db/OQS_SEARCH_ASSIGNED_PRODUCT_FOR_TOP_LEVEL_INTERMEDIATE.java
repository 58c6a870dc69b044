/*
 * Holds one row of a query that pairs each main item having state 'AS' and status 'AC' with its
 * visible pricing-plan items, along with the dominant offer, English names and two Y/N flags. It
 * implements JdbcIntermediate: the data layer reads result columns in through setAttribute, binds
 * values out through setParameter, and asks isNull or getColumnName for a given Attribute. Each of
 * those calls first passes through checkRank, which turns the attribute's rank into a position in
 * _cols using the _ranks table built once by the static initializer. The switch cases are keyed by
 * that _cols position, so the cases, the _cols order and the fields must change together.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.infra.DateTime;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Each instance carries one result row, which is one pairing of a main item with one of its
 * pricing items, so a main item with two matching pricing items yields two instances; fields start
 * null and are filled column by column by setAttribute or directly through the setters.
 */
public class OQS_SEARCH_ASSIGNED_PRODUCT_FOR_TOP_LEVEL_INTERMEDIATE
		implements JdbcIntermediate {

	/**
	 * Computed once at class load and pasted into the query text, where TO_DATE parses it with the
	 * 'YYYYMMDDHH24MISS' mask, so DateTime.toOracleTime must produce that 14-digit layout or the
	 * database rejects the query; because it is concatenated rather than bound, the query constant
	 * is fixed for the life of the class.
	 */
	public static final String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);
	public static final String atch__OQS_SEARCH_ASSIGNED_PRODUCT_FOR_TOP_LEVEL_INTERMEDIATE__Query = 
	"SELECT /*+ RULE */ *  FROM" + 
	 " (SELECT " +
	 "  NVL ((SELECT 'Y' FROM tbap_item orderitem WHERE orderitem.ap_id = ap_main.ap_id" +
	 " AND orderitem.state = 'OR' AND ROWNUM = 1), 'N' ) PENDING_ORDERS" +
	 " , NVL ((SELECT 'Y' FROM tbap_item child" +
	 " WHERE CHILD.AP_ID_DOMINANT = ap_main.ap_id" +
	 " AND child.state <> 'CA'" +
	 " AND ROWNUM = 1), 'N' ) HAS_CHILDREN" +
	 " , pp.ap_id as ap_item_id, pp.ap_version_id as ap_item_version_id" +
	 ", ap_main.ap_id AS main_ap_id, ap_main.ap_version_id AS main_ap_version_id" +
	 ", ap_main.service_id AS comp_service_id" +
	 ", ap_main.customer_id AS main_customer_id, ap_main.subscriber_id AS main_subscriber_id" +
	 ", ap_main.start_date AS main_start_date, ap_main.service_type AS main_service_type" +
	 ", ap_main.status AS main_status, ap_main.sub_status AS main_sub_status, ap_main.service_id AS main_service_id" +
	 ", ap_main.site_id AS main_site_id, ap_main.instal_address_id AS main_instal_address_id" +
	 ", ap_main.state AS main_state" +
	 ", off_name.name_text AS offer_main_name_text, ap_name.name_text AS main_name_text" +
	 ", pp_name.name_text AS pricing_name_text" +
	 ", ap_main.subscribed_with_ap" +
	 " FROM tbname off_name, tbname ap_name, tbname pp_name, tbap_item offer, tbap_item pp, tbap_item ap_main" +
	 " WHERE (" +
	 "    ap_main.state = 'AS' AND ap_main.status = 'AC'" +
	 " AND ap_main.end_date >= TO_DATE(" + '\'' +  oracleMaxDate + '\'' +  ",'YYYYMMDDHH24MISS')" +
	 " AND ap_main.item_def_id = ap_name.cid" +
	 " AND ap_main.item_def_ver = ap_name.pcversion_id"  +
	 " AND ap_main.main_ind = '1'" +
	 " AND ap_name.LANGUAGE = 'EN'" +
	 " AND ap_main.ap_id_dominant = offer.ap_id " +
	 " AND offer.item_def_id = off_name.cid" +
	 " AND offer.item_def_ver = off_name.pcversion_id" +
	 " AND off_name.LANGUAGE = 'EN'" +
	 " AND (" +
	 "    pp.ap_id_dominant = ap_main.ap_id" + 
	 " AND  pp.status <> 'CE'" +
	 " AND pp.start_date <= ap_main.end_date" +
	 " AND pp.end_date = ap_main.end_date" +
	 " AND pp.state = 'AS'" +
	 " AND pp.main_item_id = ap_main.ap_id" +
	 " AND EXISTS ( SELECT 1" +
	 " FROM tbprice_plan pr" +
	 " WHERE pr.cid = pp.item_def_id" +
	 " AND pr.pcversion_id = pp.item_def_ver" +
	" AND pr.is_visible = '1')" +
	 " )" +
	" )" +
	" AND pp.item_def_id = pp_name.cid" +
	" AND pp.item_def_ver = pp_name.pcversion_id" +
	" AND pp_name.LANGUAGE = 'EN'" +
	")";

	/**
	 * Indexed by Attribute rank; each entry holds the position of that attribute's column name in
	 * _cols, and is filled once by the static initializer.
	 */
	private static final int[] _ranks;
	/**
	 * The position of each name here is the case label used by setAttribute, setParameter and
	 * isNull: "MAIN_AP_ID" sits at position 5, so case 5 reads and binds MAIN_AP_ID. Inserting or
	 * reordering names without renumbering those cases sends values to the wrong field, and each
	 * attribute name must appear here or class initialization fails.
	 */
	private static final String[] _cols = { "PENDING_ORDERS", "HAS_CHILDREN",
			"ORDER_DETAILS", "AP_ITEM_ID", "AP_ITEM_VERSION_ID",
			"MAIN_AP_ID", "MAIN_AP_VERSION_ID", "COMP_SERVICE_ID",
			"MAIN_CUSTOMER_ID", "MAIN_SUBSCRIBER_ID", "MAIN_START_DATE",
			"MAIN_SERVICE_TYPE", "MAIN_STATUS", "MAIN_SUB_STATUS",
			"MAIN_SERVICE_ID", "MAIN_SITE_ID", "MAIN_INSTAL_ADDRESS_ID",
			"MAIN_STATE", "OFFER_MAIN_NAME_TEXT", "MAIN_NAME_TEXT",
			"PRICING_NAME_TEXT", "SUBSCRIBED_WITH_AP",
			"ROOT_CUSTOMER_ID", "AP_DOMINANT_ID", "AP_ITEM_TYPE",
			"AP_STATUS", "AP_START_DATE", "AP_PROVISIONING_DATE",
			"ITEM_DEF_ID", "ITEM_DEF_VER","ITEM_OFFER_DEF_ID","ITEM_OFFER_DEF_VER"};

	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time recorded yet; only setLoadTime changes it, and only upward.
	 */
	private long _loadTime = 0;
	/**
	 * Holds 'Y' or 'N' when read from the query, never null there because of NVL.
	 */
	private String PENDING_ORDERS;
	private String HAS_CHILDREN;
	private String ORDER_DETAILS;
	private String AP_ITEM_ID;
	private String AP_ITEM_VERSION_ID;
	private String MAIN_AP_ID;
	private String MAIN_AP_VERSION_ID;
	/**
	 * The query fills this from the same ap_main.service_id column as MAIN_SERVICE_ID, so both
	 * carry the same value for its rows.
	 */
	private String COMP_SERVICE_ID;
	private String MAIN_CUSTOMER_ID;
	private String MAIN_SUBSCRIBER_ID;
	/**
	 * Timestamp fields are read with getTimestamp and bound with the TIMESTAMP SQL type.
	 */
	private Timestamp MAIN_START_DATE;
	private String MAIN_SERVICE_TYPE;
	private String MAIN_STATUS;
	private String MAIN_SUB_STATUS;
	private String MAIN_SERVICE_ID;
	private String MAIN_SITE_ID;
	private String MAIN_INSTAL_ADDRESS_ID;
	private String MAIN_STATE;
	private String OFFER_MAIN_NAME_TEXT;
	private String MAIN_NAME_TEXT;
	private String PRICING_NAME_TEXT;
	private String SUBSCRIBED_WITH_AP;
	private String ROOT_CUSTOMER_ID;
	private String AP_DOMINANT_ID;
	private String AP_ITEM_TYPE;
	private String AP_STATUS;
	private Timestamp AP_START_DATE;
	private Timestamp AP_PROVISIONING_DATE;
	private String ITEM_DEF_ID;
	/**
	 * Boxed so a SQL NULL stays null instead of collapsing to 0; see the wasNull check in
	 * setAttribute.
	 */
	private Integer ITEM_DEF_VER;
	private String ITEM_OFFER_DEF_ID;
	private Integer ITEM_OFFER_DEF_VER;

	public OQS_SEARCH_ASSIGNED_PRODUCT_FOR_TOP_LEVEL_INTERMEDIATE() {
	}

	// Maps each attribute's rank to the index of its column in _cols.
	static {
		// Each reflected attribute's name must match an entry of _cols exactly. Example: an
		// attribute named MAIN_AP_ID with rank 3 gives _ranks[3] = 5, its position in _cols.
		Attribute[] atrs = Attribute
				.getAttributes(OQS_SEARCH_ASSIGNED_PRODUCT_FOR_TOP_LEVEL_INTERMEDIATE.class);
		// Sized by the attribute count, so ranks must run from 0 to that count minus 1; a larger
		// rank makes the store below throw ArrayIndexOutOfBoundsException during class
		// initialization.
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);

		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());

			// indexOf gives -1 for a name absent from _cols; throwing here surfaces as
			// ExceptionInInitializerError on first use of the class, instead of letting a later
			// switch act on position -1.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i]
						.getDeclaringClass().getName(), atrs[i]
						.getName());
				throw new EpiIllegalStateException(msg);
			}
		}

	}

	/**
	 * Getters and setters only read and write the fields, with no checks or conversion, so a value
	 * set here reaches setParameter unchanged.
	 */
	public String getPENDING_ORDERS() {
		return PENDING_ORDERS;
	}

	public String getHAS_CHILDREN() {
		return HAS_CHILDREN;
	}

	public String getAP_ITEM_ID() {
		return AP_ITEM_ID;
	}

	public String getAP_ITEM_VERSION_ID() {
		return AP_ITEM_VERSION_ID;
	}

	public String getCOMP_SERVICE_ID() {
		return COMP_SERVICE_ID;
	}

	public String getMAIN_AP_ID() {
		return MAIN_AP_ID;
	}

	public String getMAIN_AP_VERSION_ID() {
		return MAIN_AP_VERSION_ID;
	}

	public String getMAIN_CUSTOMER_ID() {
		return MAIN_CUSTOMER_ID;
	}

	public String getMAIN_SUBSCRIBER_ID() {
		return MAIN_SUBSCRIBER_ID;
	}

	public Timestamp getMAIN_START_DATE() {
		return MAIN_START_DATE;
	}

	public Timestamp getAP_START_DATE() {
		return AP_START_DATE;
	}

	public String getMAIN_SERVICE_TYPE() {
		return MAIN_SERVICE_TYPE;
	}

	public String getMAIN_STATUS() {
		return MAIN_STATUS;
	}

	public String getAP_STATUS() {
		return AP_STATUS;
	}

	public String getMAIN_SERVICE_ID() {
		return MAIN_SERVICE_ID;
	}

	public String getMAIN_SITE_ID() {
		return MAIN_SITE_ID;
	}

	public String getMAIN_INSTAL_ADDRESS_ID() {
		return MAIN_INSTAL_ADDRESS_ID;
	}

	public String getOFFER_MAIN_NAME_TEXT() {
		return OFFER_MAIN_NAME_TEXT;
	}

	public String getMAIN_NAME_TEXT() {
		return MAIN_NAME_TEXT;
	}

	public String getPRICING_NAME_TEXT() {
		return PRICING_NAME_TEXT;
	}

	public String getMAIN_SUB_STATUS() {
		return MAIN_SUB_STATUS;
	}

	public String getSUBSCRIBED_WITH_AP() {
		return SUBSCRIBED_WITH_AP;
	}

	public String getMAIN_STATE() {
		return MAIN_STATE;
	}

	public String getORDER_DETAILS() {
		return ORDER_DETAILS;
	}

	public String getROOT_CUSTOMER_ID() {
		return ROOT_CUSTOMER_ID;
	}

	public String getAP_DOMINANT_ID() {
		return AP_DOMINANT_ID;
	}

	public String getAP_ITEM_TYPE() {
		return AP_ITEM_TYPE;
	}

	public Timestamp getAP_PROVISIONING_DATE() {

		return AP_PROVISIONING_DATE;
	}

	public String getITEM_DEF_ID() {
		return ITEM_DEF_ID;
	}

	public Integer getITEM_DEF_VER() {

		return ITEM_DEF_VER;
	}
	public String getITEM_OFFER_DEF_ID() {
		return ITEM_OFFER_DEF_ID;
	}

	public Integer getITEM_OFFER_DEF_VER() {

		return ITEM_OFFER_DEF_VER;
	}

	/**
	 * Setters fill fields directly, without checkRank or a ResultSet.
	 */
	public void setPENDING_ORDERS(String val) {
		PENDING_ORDERS = val;
	}

	public void setHAS_CHILDREN(String val) {
		HAS_CHILDREN = val;
	}

	public void setAP_ITEM_ID(String val) {
		AP_ITEM_ID = val;
	}

	public void setAP_ITEM_VERSION_ID(String val) {
		AP_ITEM_VERSION_ID = val;
	}

	public void setCOMP_SERVICE_ID(String val) {
		COMP_SERVICE_ID = val;
	}

	public void setMAIN_AP_ID(String val) {
		MAIN_AP_ID = val;
	}

	public void setMAIN_AP_VERSION_ID(String val) {
		MAIN_AP_VERSION_ID = val;
	}

	public void setMAIN_CUSTOMER_ID(String val) {
		MAIN_CUSTOMER_ID = val;
	}

	public void setMAIN_SUBSCRIBER_ID(String val) {
		MAIN_SUBSCRIBER_ID = val;
	}

	public void setMAIN_START_DATE(Timestamp val) {
		MAIN_START_DATE = val;
	}

	public void setAP_START_DATE(Timestamp val) {
		AP_START_DATE = val;
	}

	public void setMAIN_SERVICE_TYPE(String val) {
		MAIN_SERVICE_TYPE = val;
	}

	public void setMAIN_STATUS(String val) {
		MAIN_STATUS = val;
	}

	public void setAP_STATUS(String val) {
		AP_STATUS = val;
	}

	public void setMAIN_SERVICE_ID(String val) {
		MAIN_SERVICE_ID = val;
	}

	public void setMAIN_SITE_ID(String val) {
		MAIN_SITE_ID = val;
	}

	public void setMAIN_INSTAL_ADDRESS_ID(String val) {
		MAIN_INSTAL_ADDRESS_ID = val;
	}

	public void setOFFER_MAIN_NAME_TEXT(String val) {
		OFFER_MAIN_NAME_TEXT = val;
	}

	public void setMAIN_NAME_TEXT(String val) {
		MAIN_NAME_TEXT = val;
	}

	public void setPRICING_NAME_TEXT(String val) {
		PRICING_NAME_TEXT = val;
	}

	public void setMAIN_SUB_STATUS(String val) {
		MAIN_SUB_STATUS = val;
	}

	public void setSUBSCRIBED_WITH_AP(String val) {
		SUBSCRIBED_WITH_AP = val;
	}

	public void setMAIN_STATE(String val) {
		MAIN_STATE = val;
	}

	public void setORDER_DETAILS(String val) {
		ORDER_DETAILS = val;
	}

	public void setROOT_CUSTOMER_ID(String val) {
		ROOT_CUSTOMER_ID = val;
	}

	public void setAP_DOMINANT_ID(String val) {
		AP_DOMINANT_ID = val;
	}

	public void setAP_ITEM_TYPE(String val) {
		AP_ITEM_TYPE = val;
	}

	public void setITEM_DEF_ID(String val) {
		ITEM_DEF_ID = val;
	}

	public void setITEM_DEF_VER(Integer val) {
		ITEM_DEF_VER = val;
	}

	public void setAP_PROVISIONING_DATE(Timestamp val) {
		AP_PROVISIONING_DATE = val;
	}
	
	public void setITEM_OFFER_DEF_ID(String val) {
		ITEM_OFFER_DEF_ID = val;
	}

	public void setITEM_OFFER_DEF_VER(Integer val) {
		ITEM_OFFER_DEF_VER = val;
	}
	
	/**
	 * Throws until setLoadTime has stored a positive value, so a fresh instance with _loadTime 0
	 * cannot report a load time; the message comes from Msg.def with the method name.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		}

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Keeps only the newest time: with _loadTime 100, setLoadTime(50) returns false and leaves
	 * 100, while setLoadTime(200) stores 200 and returns true. Zero or negative values never
	 * replace the initial 0, so getLoadTime keeps throwing after them.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}

		return false;
	}

	public String getTableName() {
		return "";
	}

	/**
	 * Goes through checkRank, so an attribute of rank 3 mapped to position 5 returns "MAIN_AP_ID".
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Reads the column at the caller's result-set index into the field picked by the attribute's
	 * _cols position; the index and the position are independent of each other. Strings use
	 * getString and dates getTimestamp, and SQL NULL leaves those fields null.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
			throws SQLException {
		int rank = checkRank(atr);

		switch (rank) {
		case 0:
			PENDING_ORDERS = rs.getString(index);
			break;

		case 1:
			HAS_CHILDREN = rs.getString(index);
			break;

		case 2:
			ORDER_DETAILS = rs.getString(index);
			break;

		case 3:
			AP_ITEM_ID = rs.getString(index);
			break;

		case 4:
			AP_ITEM_VERSION_ID = rs.getString(index);
			break;

		case 5:
			MAIN_AP_ID = rs.getString(index);
			break;

		case 6:
			MAIN_AP_VERSION_ID = rs.getString(index);
			break;

		case 7:
			COMP_SERVICE_ID = rs.getString(index);
			break;

		case 8:
			MAIN_CUSTOMER_ID = rs.getString(index);
			break;

		case 9:
			MAIN_SUBSCRIBER_ID = rs.getString(index);
			break;

		case 10:
			MAIN_START_DATE = rs.getTimestamp(index);
			break;

		case 11:
			MAIN_SERVICE_TYPE = rs.getString(index);
			break;

		case 12:
			MAIN_STATUS = rs.getString(index);
			break;

		case 13:
			MAIN_SUB_STATUS = rs.getString(index);
			break;

		case 14:
			MAIN_SERVICE_ID = rs.getString(index);
			break;

		case 15:
			MAIN_SITE_ID = rs.getString(index);
			break;

		case 16:
			MAIN_INSTAL_ADDRESS_ID = rs.getString(index);
			break;

		case 17:
			MAIN_STATE = rs.getString(index);
			break;

		case 18:
			OFFER_MAIN_NAME_TEXT = rs.getString(index);
			break;

		case 19:
			MAIN_NAME_TEXT = rs.getString(index);
			break;

		case 20:
			PRICING_NAME_TEXT = rs.getString(index);
			break;

		case 21:
			SUBSCRIBED_WITH_AP = rs.getString(index);
			break;

		case 22:
			ROOT_CUSTOMER_ID = rs.getString(index);
			break;

		case 23:
			AP_DOMINANT_ID = rs.getString(index);
			break;

		case 24:
			AP_ITEM_TYPE = rs.getString(index);
			break;

		case 25:
			AP_STATUS = rs.getString(index);
			break;

		case 26:
			AP_START_DATE = rs.getTimestamp(index);
			break;

		case 27:
			AP_PROVISIONING_DATE = rs.getTimestamp(index);
			break;

		case 28:
			ITEM_DEF_ID = rs.getString(index);
			break;

		case 29: {
			// getInt returns 0 for SQL NULL, so wasNull must be checked right after it, before any
			// other read from rs, to tell a real 0 from a missing value.
			int value = rs.getInt(index);

			if (rs.wasNull()) {
				ITEM_DEF_VER = null;
			} else {
				ITEM_DEF_VER = JdkCompatibilityHelperFactory.get()
						.makeInteger(value);
			}

			break;
		}

		case 30:
				ITEM_OFFER_DEF_ID = rs.getString(index);
				break;

		case 31: {
		  // Same null handling as case 29, applied to the offer definition version.
		  int value = rs.getInt(index);
		
		      if (rs.wasNull()) {
		       ITEM_OFFER_DEF_VER = null;
		       } else {
		       ITEM_OFFER_DEF_VER = JdkCompatibilityHelperFactory.get()
		       .makeInteger(value);
		       }
		
		       break;
		      }
		}
	}

	/**
	 * Binds the field picked by the attribute's _cols position to the given parameter index; a
	 * null field goes through setNull with the SQL type that matches the field (VARCHAR, TIMESTAMP
	 * or INTEGER) so the driver receives a typed null.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
			throws SQLException {
		int rank = checkRank(atr);

		switch (rank) {
		case 0:
			if (PENDING_ORDERS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, PENDING_ORDERS);
			}

			break;

		case 1:
			if (HAS_CHILDREN == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, HAS_CHILDREN);
			}

			break;

		case 2:
			if (ORDER_DETAILS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ORDER_DETAILS);
			}

			break;

		case 3:
			if (AP_ITEM_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_ITEM_ID);
			}

			break;

		case 4:
			if (AP_ITEM_VERSION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_ITEM_VERSION_ID);
			}

			break;

		case 5:
			if (MAIN_AP_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_AP_ID);
			}

			break;

		case 6:
			if (MAIN_AP_VERSION_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_AP_VERSION_ID);
			}

			break;

		case 7:
			if (COMP_SERVICE_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, COMP_SERVICE_ID);
			}

			break;

		case 8:
			if (MAIN_CUSTOMER_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_CUSTOMER_ID);
			}

			break;

		case 9:
			if (MAIN_SUBSCRIBER_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_SUBSCRIBER_ID);
			}

			break;

		case 10:
			if (MAIN_START_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, MAIN_START_DATE);
			}

			break;

		case 11:
			if (MAIN_SERVICE_TYPE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_SERVICE_TYPE);
			}

			break;

		case 12:
			if (MAIN_STATUS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_STATUS);
			}

			break;

		case 13:
			if (MAIN_SUB_STATUS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_SUB_STATUS);
			}

			break;

		case 14:
			if (MAIN_SERVICE_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_SERVICE_ID);
			}

			break;

		case 15:
			if (MAIN_SITE_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_SITE_ID);
			}

			break;

		case 16:
			if (MAIN_INSTAL_ADDRESS_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_INSTAL_ADDRESS_ID);
			}

			break;

		case 17:
			if (MAIN_STATE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_STATE);
			}

			break;

		case 18:
			if (OFFER_MAIN_NAME_TEXT == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, OFFER_MAIN_NAME_TEXT);
			}

			break;

		case 19:
			if (MAIN_NAME_TEXT == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, MAIN_NAME_TEXT);
			}

			break;

		case 20:
			if (PRICING_NAME_TEXT == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, PRICING_NAME_TEXT);
			}

			break;

		case 21:
			if (SUBSCRIBED_WITH_AP == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, SUBSCRIBED_WITH_AP);
			}

			break;

		case 22:
			if (ROOT_CUSTOMER_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ROOT_CUSTOMER_ID);
			}

			break;

		case 23:
			if (AP_DOMINANT_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_DOMINANT_ID);
			}

			break;

		case 24:
			if (AP_ITEM_TYPE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_ITEM_TYPE);
			}

			break;

		case 25:
			if (AP_STATUS == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, AP_STATUS);
			}

			break;

		case 26:
			if (AP_START_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, AP_START_DATE);
			}

			break;

		case 27:
			if (AP_PROVISIONING_DATE == null) {
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, AP_PROVISIONING_DATE);
			}

			break;

		case 28:
			if (ITEM_DEF_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ITEM_DEF_ID);
			}

			break;

		case 29:
			if (ITEM_DEF_VER == null) {
				pstmt.setNull(index, java.sql.Types.INTEGER);
			} else {
				// intValue runs only in the non-null branch, so a null version is never unboxed.
				pstmt.setInt(index, ITEM_DEF_VER.intValue());
			}

			break;

		case 30:
				if (ITEM_OFFER_DEF_ID == null) {
				    pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
				    pstmt.setString(index, ITEM_OFFER_DEF_ID);
				}
		
				break;
		
		case 31:
				if (ITEM_OFFER_DEF_VER == null) {
				    pstmt.setNull(index, java.sql.Types.INTEGER);
				} else {
				    pstmt.setInt(index, ITEM_OFFER_DEF_VER.intValue());
				}
		}
	}

	/**
	 * After setAttribute this mirrors SQL NULL in the read column, including the two integer
	 * versions because of the wasNull checks.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);

		switch (rank) {
		case 0:
			return (PENDING_ORDERS == null);

		case 1:
			return (HAS_CHILDREN == null);

		case 2:
			return (ORDER_DETAILS == null);

		case 3:
			return (AP_ITEM_ID == null);

		case 4:
			return (AP_ITEM_VERSION_ID == null);

		case 5:
			return (MAIN_AP_ID == null);

		case 6:
			return (MAIN_AP_VERSION_ID == null);

		case 7:
			return (COMP_SERVICE_ID == null);

		case 8:
			return (MAIN_CUSTOMER_ID == null);

		case 9:
			return (MAIN_SUBSCRIBER_ID == null);

		case 10:
			return (MAIN_START_DATE == null);

		case 11:
			return (MAIN_SERVICE_TYPE == null);

		case 12:
			return (MAIN_STATUS == null);

		case 13:
			return (MAIN_SUB_STATUS == null);

		case 14:
			return (MAIN_SERVICE_ID == null);

		case 15:
			return (MAIN_SITE_ID == null);

		case 16:
			return (MAIN_INSTAL_ADDRESS_ID == null);

		case 17:
			return (MAIN_STATE == null);

		case 18:
			return (OFFER_MAIN_NAME_TEXT == null);

		case 19:
			return (MAIN_NAME_TEXT == null);

		case 20:
			return (PRICING_NAME_TEXT == null);

		case 21:
			return (SUBSCRIBED_WITH_AP == null);

		case 22:
			return (ROOT_CUSTOMER_ID == null);

		case 23:
			return (AP_DOMINANT_ID == null);

		case 24:
			return (AP_ITEM_TYPE == null);

		case 25:
			return (AP_STATUS == null);

		case 26:
			return (AP_START_DATE == null);

		case 27:
			return (AP_PROVISIONING_DATE == null);

		case 28:
			return (ITEM_DEF_ID == null);

		case 29:
			return (ITEM_DEF_VER == null);
			
		case 30:
				return (ITEM_OFFER_DEF_ID == null);
		
		case 31:
				return (ITEM_OFFER_DEF_VER == null);
		// Not reached through checkRank, whose results are positions found in _cols by indexOf and
		// so always lie between 0 and 31.
		default:
			return false;
		}
	}

	/**
	 * Checking the rank bounds first means a negative or too-large rank raises
	 * EpiIllegalArgumentException with a message naming the attribute, rather than
	 * ArrayIndexOutOfBoundsException from the lookup.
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

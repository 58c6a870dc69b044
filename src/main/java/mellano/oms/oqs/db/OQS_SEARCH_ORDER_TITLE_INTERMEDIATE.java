/*
 * Holds one row of a search over order actions, together with the names of each action's product
 * and dominant offer, and lets a JDBC data manager fill and read it by Attribute. At class load, a
 * static initializer maps Attribute ranks to positions in the column-name array. checkRank applies
 * that map on every JDBC call, and the switches select a field by the resulting position. Every
 * column here is a string.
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
import java.util.Arrays;
import java.util.List;

public class OQS_SEARCH_ORDER_TITLE_INTERMEDIATE implements JdbcIntermediate {

	/**
	 * Each action must match an item on both ap_id and ap_version_id. The product name, the
	 * dominant offer item and the offer name are Oracle (+) outer joins, so if any is missing the
	 * action row still appears with PRODUCT_NAME or OFFER_NAME null. The aliases product_name and
	 * offer_name give those columns their names.
	 */
	public static final String atch__OQS_SEARCH_ORDER_TITLE_INTERMEDIATE__Query = "select oa.order_unit_id, "
			+ "oa.parent_order_unit, oa.action_type, oa.add_product_ind, "
			+ " prd_name.name_text product_name, off_name.name_text offer_name "
			+ "from tborder_action oa, "
			+ " tbap_item ap, "
			+ " tbname prd_name, "
			+ " tbap_item offer, "
			+ " tbname off_name "
			+ "where oa.ap_id = ap.ap_id "
			+ " AND oa.ap_version_id = ap.ap_version_id "
			+ " AND ap.product_def_id = prd_name.cid(+) "
			+ " AND ap.product_def_ver = prd_name.pcversion_id(+) "
			+ " AND ap.ap_id_dominant = offer.ap_id(+) "
			+ " AND offer.item_def_id = off_name.cid(+) "
			+ " AND offer.item_def_ver = off_name.pcversion_id(+)";

	/**
	 * Case labels follow this order, not the order of the field declarations. For example,
	 * ADD_PRODUCT_IND is position 3 here although it is declared last among the fields.
	 */
	private static final String[] _cols = { "ORDER_UNIT_ID",
			"PARENT_ORDER_UNIT", "ACTION_TYPE", "ADD_PRODUCT_IND",
			"PRODUCT_NAME", "OFFER_NAME" };

	private static final int[] _ranks;
	private static final int _dependencyOrder = 0;
	private long _loadTime = 0;
	private String ORDER_UNIT_ID;
	private String PARENT_ORDER_UNIT;
	private String ACTION_TYPE;
	private String PRODUCT_NAME;
	private String OFFER_NAME;
	private String ADD_PRODUCT_IND;

	static {
		// Loading the class fails with EpiIllegalStateException if any attribute name is absent
		// from _cols. Each rank indexes _ranks directly, so it must be below the attribute count.
		Attribute[] atrs = Attribute.getAttributes(OQS_SEARCH_ORDER_TITLE_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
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

	public String getPARENT_ORDER_UNIT() {
		return PARENT_ORDER_UNIT;
	}

	public String getACTION_TYPE() {
		return ACTION_TYPE;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public String getOFFER_NAME() {
		return OFFER_NAME;
	}

	public String getADD_PRODUCT_IND() {
		return ADD_PRODUCT_IND;
	}

	public void setORDER_UNIT_ID(String val) {
		ORDER_UNIT_ID = val;
	}

	public void setPARENT_ORDER_UNIT(String val) {
		PARENT_ORDER_UNIT = val;
	}

	public void setACTION_TYPE(String val) {
		ACTION_TYPE = val;
	}

	public void setADD_PRODUCT_IND(String val) {
		ADD_PRODUCT_IND = val;
	}

	public void setPRODUCT_NAME(String val) {
		PRODUCT_NAME = val;
	}

	public void setOFFER_NAME(String val) {
		OFFER_NAME = val;
	}

	// //////////////////////////////////////////////////
	//
	// mellano.epi.datamanager.jdbc.JdbcIntermediate Interface
	//
	// //////////////////////////////////////////////////

	public long getLoadTime() {
		// A value of zero or less, including the initial 0, means setLoadTime has not stored a
		// positive time, so this throws.
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Only a strictly greater time replaces the stored one. With 50 held, passing 50 returns
		// false and passing 60 stores 60.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	@Override
	public String getTableName() {
		return "";
	}

	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		// Converts the attribute to its _cols position first. A position without a case leaves all
		// fields as they were.
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			ORDER_UNIT_ID = rs.getString(index);
			if (rs.wasNull()) {
				ORDER_UNIT_ID = null;
			}
			break;
		case 1:
			PARENT_ORDER_UNIT = rs.getString(index);
			if (rs.wasNull()) {
				PARENT_ORDER_UNIT = null;
			}
			break;
		case 2:
			ACTION_TYPE = rs.getString(index);
			if (rs.wasNull()) {
				ACTION_TYPE = null;
			}
			break;
		// Position 3 is ADD_PRODUCT_IND, matching _cols, even though its field is declared after
		// OFFER_NAME.
		case 3:
			ADD_PRODUCT_IND = rs.getString(index);
			if (rs.wasNull()) {
				ADD_PRODUCT_IND = null;
			}
			break;
		case 4:
			PRODUCT_NAME = rs.getString(index);
			if (rs.wasNull()) {
				PRODUCT_NAME = null;
			}
			break;
		case 5:
			OFFER_NAME = rs.getString(index);
			if (rs.wasNull()) {
				OFFER_NAME = null;
			}
			break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
			throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			// Every null field is bound as VARCHAR, since setNull needs a type and all six columns
			// are strings.
			if (ORDER_UNIT_ID == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ORDER_UNIT_ID);
			}
			break;
		case 1:
			if (PARENT_ORDER_UNIT == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, PARENT_ORDER_UNIT);
			}
			break;
		case 2:
			if (ACTION_TYPE == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ACTION_TYPE);
			}
			break;
		case 3:
			if (ADD_PRODUCT_IND == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, ADD_PRODUCT_IND);
			}
			break;
		case 4:
			if (PRODUCT_NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, PRODUCT_NAME);
			}
			break;
		case 5:
			if (OFFER_NAME == null) {
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			} else {
				pstmt.setString(index, OFFER_NAME);
			}
			break;
		}
	}

	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			return ORDER_UNIT_ID == null;
		case 1:
			return PARENT_ORDER_UNIT == null;
		case 2:
			return ACTION_TYPE == null;
		case 3:
			return ADD_PRODUCT_IND == null;
		case 4:
			return PRODUCT_NAME == null;
		case 5:
			return OFFER_NAME == null;
		// Positions outside 0..5 report not null instead of throwing.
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
		// The rank must fall within _ranks; anything outside that range throws
		// EpiIllegalArgumentException with the attribute name in the message.
		if ((rank >= 0) && (rank < _ranks.length)) {
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
}

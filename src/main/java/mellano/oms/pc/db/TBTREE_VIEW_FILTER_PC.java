/*
 * Holds one row of the TBTREE_VIEW_FILTER_PC table as twenty String and Timestamp fields and moves
 * them to and from JDBC. A static initializer maps each reflected Attribute's rank to that
 * attribute's position in the column name array, and class loading fails if any attribute name has
 * no matching column. setAttribute, setParameter, isNull and getColumnName all go through
 * checkRank to turn an Attribute into that position. setAttribute then fills the matching field
 * from a ResultSet, setParameter binds it into a PreparedStatement, and isNull tests it. A
 * separate load time can only move forward and must be set to a positive value before it can be
 * read.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Instances are mutable and unsynchronized. The plain getters and setters neither check nor change
 * the load time.
 */
public class TBTREE_VIEW_FILTER_PC 
	extends OmsAbstractIntermediate implements JdbcIntermediate {

	/** 
	 OMS infrastructure lookup from attribute rank to column index.
	 */
	private static final int[] _ranks;
	/**
	 * The position of each name here is the case number used by the switches in setAttribute,
	 * setParameter and isNull: CATEGORY_NAMES is 0, FILTER_ID is 9 and SALES_CHANNEL is 19.
	 * Reordering, inserting or removing an entry without renumbering those cases would read or
	 * bind the wrong field. Each entry must also equal an Attribute name exactly, or the static
	 * initializer throws.
	 */
	private static final String[] _cols = {
		"CATEGORY_NAMES", "CHARGE_EVENTS", "CONTACT_NAMES",
		"CONTAINING_ITEMS", "CTCV_CONV_ID",
		"CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME",
		"ENTITY_TYPE", "FILTER_ID", "FROM_DATE",
		"IMPL_COMP_ID", "ITEM_TYPE", "NAME",
		"NOT_SEL_OFFERS", "OFFER_CATEGORY", "OFFER_TYPE",
		"PROP_NAMES_VALUES", "TO_DATE", "SALES_CHANNEL",
	};
	static {
		// _ranks is sized by the attribute count and indexed by each attribute's rank, so ranks
		// must run from 0 to one less than that count. A rank outside that range fails here with
		// an index error.
		final Attribute[] atrs = Attribute.getAttributes(
			TBTREE_VIEW_FILTER_PC.class);
		_ranks = new int[atrs.length];
		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Minus one marks "no column found" until the search below succeeds.
			_ranks[origRank] = -1;
			final String atrName = atrs[i].getName();
			// Linear search by exact, case-sensitive name, stopping at the first match. For
			// example, an attribute named FILTER_ID stores 9 at its rank's slot, whatever that
			// rank is.
			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column aborts static initialization. The class then
			// cannot be loaded, rather than failing later on a single record.
			if (_ranks[origRank] == -1) {
				final String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(),
					atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means the record has no load time yet. getLoadTime treats any value that is not
	 * positive as unset.
	 */
	private long _loadTime=0;

	/** Getter for CATEGORY_NAMES. */
	public String
	getCATEGORY_NAMES() { return CATEGORY_NAMES; }
	/** Getter for CHARGE_EVENTS. */
	public String
	getCHARGE_EVENTS() { return CHARGE_EVENTS; }
	/** Getter for CONTACT_NAMES. */
	public String
	getCONTACT_NAMES() { return CONTACT_NAMES; }
	/** Getter for CONTAINING_ITEMS. */
	public String
	getCONTAINING_ITEMS() { return CONTAINING_ITEMS; }
	/** Getter for CTCV_CONV_ID. */
	public String
	getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	/** Getter for CTDB_CRE_DATETIME. */
	public Timestamp
	getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	/** Getter for CTDB_LAST_UPDATOR. */
	public String
	getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	/** Getter for CTDB_UPD_DATETIME. */
	public Timestamp
	getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	/** Getter for ENTITY_TYPE. */
	public String
	getENTITY_TYPE() { return ENTITY_TYPE; }
	/** Getter for FILTER_ID. */
	public String
	getFILTER_ID() { return FILTER_ID; }
	/** Getter for FROM_DATE. */
	public Timestamp
	getFROM_DATE() { return FROM_DATE; }
	/** Getter for IMPL_COMP_ID. */
	public String
	getIMPL_COMP_ID() { return IMPL_COMP_ID; }
	/** Getter for ITEM_TYPE. */
	public String
	getITEM_TYPE() { return ITEM_TYPE; }
	/** Getter for NAME. */
	public String
	getNAME() { return NAME; }
	/** Getter for NOT_SEL_OFFERS. */
	public String
	getNOT_SEL_OFFERS() { return NOT_SEL_OFFERS; }
	/** Getter for OFFER_CATEGORY. */
	public String
	getOFFER_CATEGORY() { return OFFER_CATEGORY; }
	/** Getter for OFFER_TYPE. */
	public String
	getOFFER_TYPE() { return OFFER_TYPE; }
	/** Getter for PROP_NAMES_VALUES. */
	public String
	getPROP_NAMES_VALUES() { return PROP_NAMES_VALUES; }
	/** Getter for TO_DATE. */
	public Timestamp
	getTO_DATE() { return TO_DATE; }
	/** Getter for SALES_CHANNEL. */
	public String
	getSALES_CHANNEL() { return SALES_CHANNEL; }

	/** Setter for CATEGORY_NAMES. */
	public void
	setCATEGORY_NAMES(String val) { CATEGORY_NAMES = val; }
	/** Setter for CHARGE_EVENTS. */
	public void
	setCHARGE_EVENTS(String val) { CHARGE_EVENTS = val; }
	/** Setter for CONTACT_NAMES. */
	public void
	setCONTACT_NAMES(String val) { CONTACT_NAMES = val; }
	/** Setter for CONTAINING_ITEMS. */
	public void
	setCONTAINING_ITEMS(String val) { CONTAINING_ITEMS = val; }
	/** Setter for CTCV_CONV_ID. */
	public void
	setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	/** Setter for CTDB_CRE_DATETIME. */
	public void
	setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
	/** Setter for CTDB_LAST_UPDATOR. */
	public void
	setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	/** Setter for CTDB_UPD_DATETIME. */
	public void
	setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
	/** Setter for ENTITY_TYPE. */
	public void
	setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
	/** Setter for FILTER_ID. */
	public void
	setFILTER_ID(String val) { FILTER_ID = val; }
	/** Setter for FROM_DATE. */
	public void
	setFROM_DATE(Timestamp val) { FROM_DATE = val; }
	/** Setter for IMPL_COMP_ID. */
	public void
	setIMPL_COMP_ID(String val) { IMPL_COMP_ID = val; }
	/** Setter for ITEM_TYPE. */
	public void
	setITEM_TYPE(String val) { ITEM_TYPE = val; }
	/** Setter for NAME. */
	public void
	setNAME(String val) { NAME = val; }
	/** Setter for NOT_SEL_OFFERS. */
	public void
	setNOT_SEL_OFFERS(String val) { NOT_SEL_OFFERS = val; }
	/** Setter for OFFER_CATEGORY. */
	public void
	setOFFER_CATEGORY(String val) { OFFER_CATEGORY = val; }
	/** Setter for OFFER_TYPE. */
	public void
	setOFFER_TYPE(String val) { OFFER_TYPE = val; }
	/** Setter for PROP_NAMES_VALUES. */
	public void
	setPROP_NAMES_VALUES(String val) { PROP_NAMES_VALUES = val; }
	/** Setter for TO_DATE. */
	public void
	setTO_DATE(Timestamp val) { TO_DATE = val; }
	/** Setter for SALES_CHANNEL. */
	public void
	setSALES_CHANNEL(String val) { SALES_CHANNEL = val; }

	/**
	 Returns the loadTime that this record was read in.
	 */
	public long getLoadTime() {
		// Only a positive value counts as set. A fresh record, or one that only ever received zero
		// or negative times, throws instead of returning.
		if (_loadTime > 0) { return _loadTime; }
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 Sets the loadTime to the given time, if
	 that time is later than the existing time.
	 */
	public boolean setLoadTime(long loadTime) {
		// The comparison is strict, so the time only moves forward. With _loadTime at 100,
		// setLoadTime(100) and setLoadTime(90) return false and leave 100 in place, while
		// setLoadTime(150) stores 150 and returns true. Because the field starts at 0, negative
		// times are never stored.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		} 
		return false;
	}
	/** OMS infrastructure method. */	
	public String getTableName() { 
		// Fixed name, independent of any instance state.
		return "TBTREE_VIEW_FILTER_PC"; 
	}
	/** OMS infrastructure method. */
	public String getColumnName(Attribute atr) {
		// Because the initializer matched attributes to columns by name, the returned column name
		// always equals the attribute's own name. An attribute whose rank is out of range throws
		// from checkRank.
		final int rank = checkRank(atr);
		return _cols[rank];
	}
	/** OMS infrastructure method. */
	public int getDependencyOrder() { return _dependencyOrder; }
	
	/**
	 * Each field mirrors one column, and null stands for SQL NULL in both directions: setAttribute
	 * stores null for a NULL column, and setParameter binds NULL for a null field.
	 */
	private String CATEGORY_NAMES; // java.lang.String
	private String CHARGE_EVENTS; // java.lang.String
	private String CONTACT_NAMES; // java.lang.String
	private String CONTAINING_ITEMS; // java.lang.String
	private String CTCV_CONV_ID; // java.lang.String
	private Timestamp CTDB_CRE_DATETIME; // java.sql.Timestamp
	private String CTDB_LAST_UPDATOR; // java.lang.String
	private Timestamp CTDB_UPD_DATETIME; // java.sql.Timestamp
	private String ENTITY_TYPE; // java.lang.String
	private String FILTER_ID; // java.lang.String
	private Timestamp FROM_DATE; // java.sql.Timestamp
	private String IMPL_COMP_ID; // java.lang.String
	private String ITEM_TYPE; // java.lang.String
	private String NAME; // java.lang.String
	private String NOT_SEL_OFFERS; // java.lang.String
	private String OFFER_CATEGORY; // java.lang.String
	private String OFFER_TYPE; // java.lang.String
	private String PROP_NAMES_VALUES; // java.lang.String
	private Timestamp TO_DATE; // java.sql.Timestamp
	private String SALES_CHANNEL; // java.lang.String
	
	/* ------------------------- Jdbc Infrastructure ------------------------- */
			
	/** 
	 OMS Infrastructure generated method, supports rapid setAttribute().
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
	throws SQLException {
		// The switch runs on the column position from checkRank, not on the raw attribute rank.
		// index is the JDBC column number in rs, which starts at 1.
		final int rank = checkRank(atr);
		switch (rank) {
			case 0: // CATEGORY_NAMES
				CATEGORY_NAMES = rs.getString(index); 
				// wasNull refers to the value read just before it, so it must stay directly after
				// the get call. For getString and getTimestamp, JDBC already returns null on SQL
				// NULL, and this makes the null explicit.
				if (rs.wasNull()) { 
					CATEGORY_NAMES = null; 
				}
				break;
			case 1: // CHARGE_EVENTS
				CHARGE_EVENTS = rs.getString(index); 
				if (rs.wasNull()) { 
					CHARGE_EVENTS = null; 
				}
				break;
			case 2: // CONTACT_NAMES
				CONTACT_NAMES = rs.getString(index); 
				if (rs.wasNull()) { 
					CONTACT_NAMES = null; 
				}
				break;
			case 3: // CONTAINING_ITEMS
				CONTAINING_ITEMS = rs.getString(index); 
				if (rs.wasNull()) { 
					CONTAINING_ITEMS = null; 
				}
				break;
			case 4: // CTCV_CONV_ID
				CTCV_CONV_ID = rs.getString(index); 
				if (rs.wasNull()) { 
					CTCV_CONV_ID = null; 
				}
				break;
			case 5: // CTDB_CRE_DATETIME
				// Timestamp columns are read with getTimestamp. Changing a field's Java type means
				// changing this getter, the matching setNull type in setParameter, and the field
				// declaration together.
				CTDB_CRE_DATETIME = rs.getTimestamp(index); 
				if (rs.wasNull()) { 
					CTDB_CRE_DATETIME = null; 
				}
				break;
			case 6: // CTDB_LAST_UPDATOR
				CTDB_LAST_UPDATOR = rs.getString(index); 
				if (rs.wasNull()) { 
					CTDB_LAST_UPDATOR = null; 
				}
				break;
			case 7: // CTDB_UPD_DATETIME
				CTDB_UPD_DATETIME = rs.getTimestamp(index); 
				if (rs.wasNull()) { 
					CTDB_UPD_DATETIME = null; 
				}
				break;
			case 8: // ENTITY_TYPE
				ENTITY_TYPE = rs.getString(index); 
				if (rs.wasNull()) { 
					ENTITY_TYPE = null; 
				}
				break;
			case 9: // FILTER_ID
				FILTER_ID = rs.getString(index); 
				if (rs.wasNull()) { 
					FILTER_ID = null; 
				}
				break;
			case 10: // FROM_DATE
				FROM_DATE = rs.getTimestamp(index); 
				if (rs.wasNull()) { 
					FROM_DATE = null; 
				}
				break;
			case 11: // IMPL_COMP_ID
				IMPL_COMP_ID = rs.getString(index); 
				if (rs.wasNull()) { 
					IMPL_COMP_ID = null; 
				}
				break;
			case 12: // ITEM_TYPE
				ITEM_TYPE = rs.getString(index); 
				if (rs.wasNull()) { 
					ITEM_TYPE = null; 
				}
				break;
			case 13: // NAME
				NAME = rs.getString(index); 
				if (rs.wasNull()) { 
					NAME = null; 
				}
				break;
			case 14: // NOT_SEL_OFFERS
				NOT_SEL_OFFERS = rs.getString(index); 
				if (rs.wasNull()) { 
					NOT_SEL_OFFERS = null; 
				}
				break;
			case 15: // OFFER_CATEGORY
				OFFER_CATEGORY = rs.getString(index); 
				if (rs.wasNull()) { 
					OFFER_CATEGORY = null; 
				}
				break;
			case 16: // OFFER_TYPE
				OFFER_TYPE = rs.getString(index); 
				if (rs.wasNull()) { 
					OFFER_TYPE = null; 
				}
				break;
			case 17: // PROP_NAMES_VALUES
				PROP_NAMES_VALUES = rs.getString(index); 
				if (rs.wasNull()) { 
					PROP_NAMES_VALUES = null; 
				}
				break;
			case 18: // TO_DATE
				TO_DATE = rs.getTimestamp(index); 
				if (rs.wasNull()) { 
					TO_DATE = null; 
				}
				break;
			case 19: // SALES_CHANNEL
				SALES_CHANNEL = rs.getString(index); 
				if (rs.wasNull()) { 
					SALES_CHANNEL = null; 
				}
				break;
			default: break;
		}	
	}
	

	/** 
	 OMS Infrastructure generated method, supports rapid setParameter().
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
	throws SQLException {
		// index is the parameter position in pstmt, which starts at 1. The field's current value
		// is bound as it stands, so callers set fields before binding.
		final int rank = checkRank(atr);
		switch (rank) {
			case 0: // CATEGORY_NAMES
				// A null field is bound with setNull and the VARCHAR SQL type for String columns.
				// Timestamp columns use TIMESTAMP instead, as in case 5.
				if (CATEGORY_NAMES == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CATEGORY_NAMES); 
				}
				break;
			case 1: // CHARGE_EVENTS
				if (CHARGE_EVENTS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CHARGE_EVENTS); 
				}
				break;
			case 2: // CONTACT_NAMES
				if (CONTACT_NAMES == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CONTACT_NAMES); 
				}
				break;
			case 3: // CONTAINING_ITEMS
				if (CONTAINING_ITEMS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CONTAINING_ITEMS); 
				}
				break;
			case 4: // CTCV_CONV_ID
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID); 
				}
				break;
			case 5: // CTDB_CRE_DATETIME
				if (CTDB_CRE_DATETIME == null) {
					// Timestamp fields are bound as NULL of type TIMESTAMP, so the driver receives
					// the column's type even when there is no value.
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
				}
				break;
			case 6: // CTDB_LAST_UPDATOR
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR); 
				}
				break;
			case 7: // CTDB_UPD_DATETIME
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
				}
				break;
			case 8: // ENTITY_TYPE
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ENTITY_TYPE); 
				}
				break;
			case 9: // FILTER_ID
				if (FILTER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, FILTER_ID); 
				}
				break;
			case 10: // FROM_DATE
				if (FROM_DATE == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, FROM_DATE); 
				}
				break;
			case 11: // IMPL_COMP_ID
				if (IMPL_COMP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IMPL_COMP_ID); 
				}
				break;
			case 12: // ITEM_TYPE
				if (ITEM_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ITEM_TYPE); 
				}
				break;
			case 13: // NAME
				if (NAME == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, NAME); 
				}
				break;
			case 14: // NOT_SEL_OFFERS
				if (NOT_SEL_OFFERS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, NOT_SEL_OFFERS); 
				}
				break;
			case 15: // OFFER_CATEGORY
				if (OFFER_CATEGORY == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, OFFER_CATEGORY); 
				}
				break;
			case 16: // OFFER_TYPE
				if (OFFER_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, OFFER_TYPE); 
				}
				break;
			case 17: // PROP_NAMES_VALUES
				if (PROP_NAMES_VALUES == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PROP_NAMES_VALUES); 
				}
				break;
			case 18: // TO_DATE
				if (TO_DATE == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, TO_DATE); 
				}
				break;
			case 19: // SALES_CHANNEL
				if (SALES_CHANNEL == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, SALES_CHANNEL); 
				}
				break;
			default: break;
		}	
	}


	/** 
	 OMS infrastructure method, check if value is NULL.
	 */	
	public boolean isNull(Attribute atr) {
		// Answers from the in-memory field, not from the database. After setAttribute reads a NULL
		// column, or after a setter is given null, this returns true for that attribute.
		final int rank = checkRank(atr);
		switch (rank) {
			case 0: // CATEGORY_NAMES
				return (CATEGORY_NAMES == null);
			case 1: // CHARGE_EVENTS
				return (CHARGE_EVENTS == null);
			case 2: // CONTACT_NAMES
				return (CONTACT_NAMES == null);
			case 3: // CONTAINING_ITEMS
				return (CONTAINING_ITEMS == null);
			case 4: // CTCV_CONV_ID
				return (CTCV_CONV_ID == null);
			case 5: // CTDB_CRE_DATETIME
				return (CTDB_CRE_DATETIME == null);
			case 6: // CTDB_LAST_UPDATOR
				return (CTDB_LAST_UPDATOR == null);
			case 7: // CTDB_UPD_DATETIME
				return (CTDB_UPD_DATETIME == null);
			case 8: // ENTITY_TYPE
				return (ENTITY_TYPE == null);
			case 9: // FILTER_ID
				return (FILTER_ID == null);
			case 10: // FROM_DATE
				return (FROM_DATE == null);
			case 11: // IMPL_COMP_ID
				return (IMPL_COMP_ID == null);
			case 12: // ITEM_TYPE
				return (ITEM_TYPE == null);
			case 13: // NAME
				return (NAME == null);
			case 14: // NOT_SEL_OFFERS
				return (NOT_SEL_OFFERS == null);
			case 15: // OFFER_CATEGORY
				return (OFFER_CATEGORY == null);
			case 16: // OFFER_TYPE
				return (OFFER_TYPE == null);
			case 17: // PROP_NAMES_VALUES
				return (PROP_NAMES_VALUES == null);
			case 18: // TO_DATE
				return (TO_DATE == null);
			case 19: // SALES_CHANNEL
				return (SALES_CHANNEL == null);
			default: break;
		}
		// Reached only through the default branch. Every mapped position from 0 to 19 returns
		// directly above.
		return false;
	}

	/**
	 * Validates the attribute's rank against the table size, then translates the rank into a
	 * position in _cols. Because initialization succeeded, any rank inside the range yields a
	 * position from 0 to 19. With twenty attributes, a rank of 20 or -1 throws
	 * EpiIllegalArgumentException naming the attribute.
	 */
	private int checkRank(Attribute atr) {
		final int rank = atr.getRank();
		if ((rank >= 0) && (rank < _ranks.length)) {
			return _ranks[rank];
		}
		final String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
}

/*
 * Holds eight string values read from the TBPRODUCT, TBAP_ITEM and TBNAME tables and moves them
 * between JDBC and the object through the JdbcIntermediate methods. When the class is initialized,
 * a static block takes the attributes from Attribute.getAttributes for this class and maps each
 * attribute's rank to a position in the parallel _atrs and _cols arrays. Initialization fails if
 * an attribute name has no entry. Each per-attribute method first turns the attribute's rank into
 * that position through checkRank, then switches on it: setAttribute reads a ResultSet column into
 * a field, setParameter binds a field into a PreparedStatement, and isNull tests a field. A load
 * time is kept apart from the row data and can only move forward.
 */
package mellano.oms.apcore.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

@SuppressWarnings("all")
public class ITEM_WITH_NAME_AND_LEVEL_INTER implements JdbcIntermediate
{
 	/** mapping between _atrs and _cols ranks */
	private static final int[] _ranks;

	/**
	 * Attribute names matched during class initialization; entry i pairs with _cols entry i and
	 * with case i in each switch, so the three must be reordered together.
	 */
	private static final String[] _atrs = {"itemLevel", "customerID", "itemStatus", "apID", "apVersionId", "cid", "nameForGUI", "mainApID"};

	/**
	 * Each column carries its table prefix, matching the three tables listed by getTableName; for
	 * example, position 6 pairs nameForGUI with TBNAME.NAME_TEXT.
	 */
	private static final String[] _cols = {"TBPRODUCT.ITEM_LEVEL", "TBAP_ITEM.CUSTOMER_ID", "TBAP_ITEM.STATUS", "TBAP_ITEM.AP_ID", "TBAP_ITEM.AP_VERSION_ID", "TBAP_ITEM.ITEM_DEF_ID", "TBNAME.NAME_TEXT", "TBAP_ITEM.MAIN_ITEM_ID"};

	private String itemLevel;

	private String customerID;

	private String itemStatus;

	private String apID;

	private String apVersionId;

	private String cid;

	private String nameForGUI;

	private String mainApID;

	/**
	 * Returns TBPRODUCT.ITEM_LEVEL value
	 */
	public String getitemLevel() {
		return itemLevel;
	}

	/**
	 * Returns TBAP_ITEM.CUSTOMER_ID value
	 */
	public String getcustomerID() {
		return customerID;
	}

	/**
	 * Returns TBAP_ITEM.STATUS value
	 */
	public String getitemStatus() {
		return itemStatus;
	}

	/**
	 * Returns TBAP_ITEM.AP_ID value
	 */
	public String getapID() {
		return apID;
	}

	/**
	 * Returns TBAP_ITEM.AP_VERSION_ID value
	 */
	public String getapVersionId() {
		return apVersionId;
	}

	/**
	 * Returns TBAP_ITEM.ITEM_DEF_ID value
	 */
	public String getcid() {
		return cid;
	}

	/**
	 * Returns TBNAME.NAME_TEXT value
	 */
	public String getnameForGUI() {
		return nameForGUI;
	}

	/**
	 * Returns TBAP_ITEM.MAIN_ITEM_ID value
	 */
	public String getmainApID() {
		return mainApID;
	}

	public void setitemLevel(String val) {
		itemLevel = val;
	}

	public void setcustomerID(String val) {
		customerID = val;
	}

	public void setitemStatus(String val) {
		itemStatus = val;
	}

	public void setapID(String val) {
		apID = val;
	}

	public void setapVersionId(String val) {
		apVersionId = val;
	}

	public void setcid(String val) {
		cid = val;
	}

	public void setnameForGUI(String val) {
		nameForGUI = val;
	}

	public void setmainApID(String val) {
		mainApID = val;
	}

	/**
	 * Returns a comma-separated list of three tables rather than one name; no join condition is
	 * supplied by this class.
	 */
	public String getTableName() {
		return "TBPRODUCT, TBAP_ITEM, TBNAME";
	}

	/**
	 * Goes through checkRank, so an out-of-range rank throws instead of indexing _cols.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}

	/**
	 * Reads column position index of the current row into the field chosen by the attribute's
	 * mapped position; all eight columns are read as strings, and index must be the position the
	 * caller used for this attribute's column.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException  {
		int rank = checkRank(atr);
		switch(rank) {
			//	TBPRODUCT.ITEM_LEVEL
			case 0:
				itemLevel = rs.getString(index);
				// Tested right after getString because wasNull reports on the most recent read;
				// SQL NULL leaves the field null.
				if (rs.wasNull()) {
					itemLevel = null;
				}
				break;

			//	TBAP_ITEM.CUSTOMER_ID
			case 1:
				customerID = rs.getString(index);
				if (rs.wasNull()) {
					customerID = null;
				}
				break;

			//	TBAP_ITEM.STATUS
			case 2:
				itemStatus = rs.getString(index);
				if (rs.wasNull()) {
					itemStatus = null;
				}
				break;

			//	TBAP_ITEM.AP_ID
			case 3:
				apID = rs.getString(index);
				if (rs.wasNull()) {
					apID = null;
				}
				break;

			//	TBAP_ITEM.AP_VERSION_ID
			case 4:
				apVersionId = rs.getString(index);
				if (rs.wasNull()) {
					apVersionId = null;
				}
				break;

			//	TBAP_ITEM.ITEM_DEF_ID
			case 5:
				cid = rs.getString(index);
				if (rs.wasNull()) {
					cid = null;
				}
				break;

			//	TBNAME.NAME_TEXT
			case 6:
				nameForGUI = rs.getString(index);
				if (rs.wasNull()) {
					nameForGUI = null;
				}
				break;

			//	TBAP_ITEM.MAIN_ITEM_ID
			case 7:
				mainApID = rs.getString(index);
				if (rs.wasNull()) {
					mainApID = null;
				}
				break;
		}
	}

	/**
	 * Binds one field to parameter position index; a null field is sent through setNull typed as
	 * VARCHAR instead of through setString.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch(rank) {
			//	TBPRODUCT.ITEM_LEVEL
			case 0:
				if (itemLevel == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, itemLevel);
				}
				break;

			//	TBAP_ITEM.CUSTOMER_ID
			case 1:
				if (customerID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, customerID);
				}
				break;

			//	TBAP_ITEM.STATUS
			case 2:
				if (itemStatus == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, itemStatus);
				}
				break;

			//	TBAP_ITEM.AP_ID
			case 3:
				if (apID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, apID);
				}
				break;

			//	TBAP_ITEM.AP_VERSION_ID
			case 4:
				if (apVersionId == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, apVersionId);
				}
				break;

			//	TBAP_ITEM.ITEM_DEF_ID
			case 5:
				if (cid == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, cid);
				}
				break;

			//	TBNAME.NAME_TEXT
			case 6:
				if (nameForGUI == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, nameForGUI);
				}
				break;

			//	TBAP_ITEM.MAIN_ITEM_ID
			case 7:
				if (mainApID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, mainApID);
				}
				break;

		}
	}

	/**
	 * Answers from the in-memory field only, without touching the database; checkRank still
	 * rejects an out-of-range rank.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch(rank) {
			//	TBPRODUCT.ITEM_LEVEL
			case 0:
				return (itemLevel == null);

			//	TBAP_ITEM.CUSTOMER_ID
			case 1:
				return (customerID == null);

			//	TBAP_ITEM.STATUS
			case 2:
				return (itemStatus == null);

			//	TBAP_ITEM.AP_ID
			case 3:
				return (apID == null);

			//	TBAP_ITEM.AP_VERSION_ID
			case 4:
				return (apVersionId == null);

			//	TBAP_ITEM.ITEM_DEF_ID
			case 5:
				return (cid == null);

			//	TBNAME.NAME_TEXT
			case 6:
				return (nameForGUI == null);

			//	TBAP_ITEM.MAIN_ITEM_ID
			case 7:
				return (mainApID == null);

			default:
				return false;
		}
	}

	/**
	 * Checks only the numeric range of the rank and then returns the position stored for it. A
	 * rank below 0, or at least the attribute count, throws EpiIllegalArgumentException with a
	 * message naming the attribute.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0  &&  rank < _ranks.length) {
			return _ranks[rank];
		} else {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
	}

    static {
        // check class definition validity
        Attribute[] atrs = Attribute.getAttributes(ITEM_WITH_NAME_AND_LEVEL_INTER.class);
        // Sized to the attribute count and indexed by rank, so every rank must be below that count
        // for the stores below to succeed.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
        	int origRank = atrs[i].getRank();
            // The -1 marks "not found" until the search matches a name; it is tested after the
            // loop.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Searches _atrs, not _cols, because attribute names differ from column names; for
            // example, attribute cid matches position 5 and so reads and writes
            // TBAP_ITEM.ITEM_DEF_ID.
            for (int j = 0; j < _atrs.length; j++) {
                if (atrName.equals(_atrs[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no entry makes class initialization fail, so a mismatch surfaces
            // when the class is first loaded.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                    atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded; getLoadTime refuses it and setLoadTime only
     * raises it.
     */
    private long _loadTime = 0;

    /**
     * Returns a value only after setLoadTime has stored a positive time; before that it throws
     * EpiIllegalArgumentException.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
        	return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    public boolean setLoadTime(long loadTime) {
        // Keeps the time monotonic: with 100 stored, 150 is stored and returns true, while 100 or
        // 80 returns false; a zero or negative value is never stored.
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;  /* change */
        }
        return false;   /* no change!! */
    }

}

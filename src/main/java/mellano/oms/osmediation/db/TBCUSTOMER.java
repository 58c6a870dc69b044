/*
 * Holds one TBCUSTOMER row as 27 String and Timestamp fields and copies values between those
 * fields and JDBC. The static block maps each reflected Attribute's rank to a position in _cols.
 * checkRank applies that map, so getColumnName, setAttribute, setParameter and isNull all work on
 * the same column position. setAttribute fills a field from a ResultSet column, setParameter binds
 * a field to a PreparedStatement placeholder, and isNull reports whether a field is unset. A load
 * time is kept apart from the row data and only ever moves forward.
 */
package mellano.oms.osmediation.db;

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
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public class TBCUSTOMER extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Indexed by an Attribute's rank, each slot holds that attribute's position in _cols. It is
     * filled once in the static block and read only through checkRank.
     */
    private static final int[] _ranks;
    /**
     * The names are in alphabetical order, and each position is the case label used for that
     * column in setAttribute, setParameter and isNull. Inserting or reordering a name shifts every
     * later position, so all three switches must be changed to match.
     */
    private static final String[] _cols = {
		"APM_MODIFIER_ID",
		"COMMUNICATION_LANGUAGE",
		"CREDIT_CLASS",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"CURRENCY",
		"CUSTOMER_ID",
		"CUSTOMER_RANK",
		"CUSTOMER_TYPE",
		"CYCLE_CODE",
		"ENTITY_TYPE",
		"FIRST_NAME",
		"IS_ANONYMOUS",
		"LAST_NAME",
		"LAST_READ_FROM_EXT_SYS",
		"LST_PREVNTEL_CHK",
		"MARKET_SEGMENT",
		"OFFICIAL_ADDRESS_ID",
		"OFFICIAL_LANGUAGE",
		"PRIVACY_PREFERENCES",
		"RES_POOL_ID",
		"ROOT_CUST_ID",
		"SITE_ID",
		"SUB_TYPE",
		"TITLE"
	};

    static {
        // Each rank is used directly as an index into _ranks, so ranks must run from 0 to
        // atrs.length - 1. A rank outside that range fails with ArrayIndexOutOfBoundsException
        // while the class is being initialized.
        Attribute[] atrs = Attribute.getAttributes(TBCUSTOMER.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Matching is by exact name. For example, if the attribute with rank 3 is named
            // CUSTOMER_ID, indexOf returns 8, so _ranks[3] becomes 8 and rank 3 then reaches case
            // 8 in every switch.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // indexOf returns -1 when a reflected attribute has no entry in _cols. Throwing here
            // stops the class from initializing, so a field and column list that disagree are
            // caught at first use rather than through silent misbinding.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                    atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    private static final int _dependencyOrder = 0;

    /**
     * Zero means no load time has been recorded yet. Because setLoadTime needs a strictly larger
     * value, a stored value is always positive.
     */
    private long _loadTime = 0;

	private String APM_MODIFIER_ID;

	private String COMMUNICATION_LANGUAGE;

	private String CREDIT_CLASS;

	private String CTCV_CONV_ID;

	private Timestamp CTDB_CRE_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private Timestamp CTDB_UPD_DATETIME;

	private String CURRENCY;

	private String CUSTOMER_ID;

	private String CUSTOMER_RANK;

	private String CUSTOMER_TYPE;

	private String CYCLE_CODE;

	private String ENTITY_TYPE;

	private String FIRST_NAME;

	private String IS_ANONYMOUS;

	private String LAST_NAME;

	private Timestamp LAST_READ_FROM_EXT_SYS;

	private Timestamp LST_PREVNTEL_CHK;

	private String MARKET_SEGMENT;

	private String OFFICIAL_ADDRESS_ID;

	private String OFFICIAL_LANGUAGE;

	private String PRIVACY_PREFERENCES;

	private String RES_POOL_ID;

	private String ROOT_CUST_ID;

	private String SITE_ID;

	private String SUB_TYPE;

	private String TITLE;

	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}

	public String getCOMMUNICATION_LANGUAGE() {
		return COMMUNICATION_LANGUAGE;
	}

	public String getCREDIT_CLASS() {
		return CREDIT_CLASS;
	}

	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	public String getCURRENCY() {
		return CURRENCY;
	}

	public String getCUSTOMER_ID() {
		return CUSTOMER_ID;
	}
	
	public String getCUSTOMER_RANK() {
		return CUSTOMER_RANK;
	}

	public String getCUSTOMER_TYPE() {
		return CUSTOMER_TYPE;
	}

	public String getCYCLE_CODE() {
		return CYCLE_CODE;
	}

	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	public String getFIRST_NAME() {
		return FIRST_NAME;
	}

	public String getIS_ANONYMOUS() {
		return IS_ANONYMOUS;
	}

	public String getLAST_NAME() {
		return LAST_NAME;
	}

	public Timestamp getLAST_READ_FROM_EXT_SYS() {
		return LAST_READ_FROM_EXT_SYS;
	}

	public Timestamp getLST_PREVNTEL_CHK() {
		return LST_PREVNTEL_CHK;
	}

	public String getMARKET_SEGMENT() {
		return MARKET_SEGMENT;
	}

	public String getOFFICIAL_ADDRESS_ID() {
		return OFFICIAL_ADDRESS_ID;
	}

	public String getOFFICIAL_LANGUAGE() {
		return OFFICIAL_LANGUAGE;
	}

	public String getPRIVACY_PREFERENCES() {
		return PRIVACY_PREFERENCES;
	}

	public String getRES_POOL_ID() {
		return RES_POOL_ID;
	}

	public String getROOT_CUST_ID() {
		return ROOT_CUST_ID;
	}

	public String getSITE_ID() {
		return SITE_ID;
	}

	public String getSUB_TYPE() {
		return SUB_TYPE;
	}

	public String getTITLE() {
		return TITLE;
	}


	public void setAPM_MODIFIER_ID(String val) {
		APM_MODIFIER_ID = val;
	}

	public void setCOMMUNICATION_LANGUAGE(String val) {
		COMMUNICATION_LANGUAGE = val;
	}

	public void setCREDIT_CLASS(String val) {
		CREDIT_CLASS = val;
	}

	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	public void setCURRENCY(String val) {
		CURRENCY = val;
	}

	public void setCUSTOMER_ID(String val) {
		CUSTOMER_ID = val;
	}
	
	public void setCUSTOMER_RANK(String val) {
		CUSTOMER_RANK = val;
	}

	public void setCUSTOMER_TYPE(String val) {
		CUSTOMER_TYPE = val;
	}

	public void setCYCLE_CODE(String val) {
		CYCLE_CODE = val;
	}

	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	public void setFIRST_NAME(String val) {
		FIRST_NAME = val;
	}

	public void setIS_ANONYMOUS(String val) {
		IS_ANONYMOUS = val;
	}

	public void setLAST_NAME(String val) {
		LAST_NAME = val;
	}

	public void setLAST_READ_FROM_EXT_SYS(Timestamp val) {
		LAST_READ_FROM_EXT_SYS = val;
	}

	public void setLST_PREVNTEL_CHK(Timestamp val) {
		LST_PREVNTEL_CHK = val;
	}

	public void setMARKET_SEGMENT(String val) {
		MARKET_SEGMENT = val;
	}

	public void setOFFICIAL_ADDRESS_ID(String val) {
		OFFICIAL_ADDRESS_ID = val;
	}

	public void setOFFICIAL_LANGUAGE(String val) {
		OFFICIAL_LANGUAGE = val;
	}

	public void setPRIVACY_PREFERENCES(String val) {
		PRIVACY_PREFERENCES = val;
	}

	public void setRES_POOL_ID(String val) {
		RES_POOL_ID = val;
	}

	public void setROOT_CUST_ID(String val) {
		ROOT_CUST_ID = val;
	}

	public void setSITE_ID(String val) {
		SITE_ID = val;
	}

	public void setSUB_TYPE(String val) {
		SUB_TYPE = val;
	}

	public void setTITLE(String val) {
		TITLE = val;
	}


    public long getLoadTime() {
        // Only a positive value counts as set, so calling this before any successful setLoadTime
        // throws instead of returning 0.
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime) {
        // Keeps the maximum value seen. If the stored value is 100, setLoadTime(90) and
        // setLoadTime(100) both return false and leave 100 in place, while setLoadTime(150) stores
        // 150 and returns true. Zero and negative values are never accepted.
        if (_loadTime < loadTime) { //take the latest loadTime
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBCUSTOMER";
    }

    /**
     * Resolves the attribute through checkRank and returns the name at that position in _cols. An
     * attribute of rank 3 that maps to 8 yields "CUSTOMER_ID".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException {
        // The switch is on the column position, not on the attribute's own rank. JDBC getString
        // and getTimestamp return null for an SQL NULL, so a NULL column leaves its field null,
        // and isNull then reports true for it.
        int rank = checkRank(atr);
        switch (rank) {
			case 0:
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1:
				COMMUNICATION_LANGUAGE = rs.getString(index);
				break;
			case 2:
				CREDIT_CLASS = rs.getString(index);
				break;
			case 3:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 4:
				// The four Timestamp columns (positions 4, 6, 16 and 17) are read with
				// getTimestamp. Every other column is read with getString, so a new column must
				// use the getter that matches its field type.
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 5:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 6:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 7:
				CURRENCY = rs.getString(index);
				break;
			case 8:
				CUSTOMER_ID = rs.getString(index);
				break;
			case 9:
				CUSTOMER_RANK = rs.getString(index);
				break;
			case 10:
				CUSTOMER_TYPE = rs.getString(index);
				break;
			case 11:
				CYCLE_CODE = rs.getString(index);
				break;
			case 12:
				ENTITY_TYPE = rs.getString(index);
				break;
			case 13:
				FIRST_NAME = rs.getString(index);
				break;
			case 14:
				IS_ANONYMOUS = rs.getString(index);
				break;
			case 15:
				LAST_NAME = rs.getString(index);
				break;
			case 16:
				LAST_READ_FROM_EXT_SYS = rs.getTimestamp(index);
				break;
			case 17:
				LST_PREVNTEL_CHK = rs.getTimestamp(index);
				break;
			case 18:
				MARKET_SEGMENT = rs.getString(index);
				break;
			case 19:
				OFFICIAL_ADDRESS_ID = rs.getString(index);
				break;
			case 20:
				OFFICIAL_LANGUAGE = rs.getString(index);
				break;
			case 21:
				PRIVACY_PREFERENCES = rs.getString(index);
				break;
			case 22:
				RES_POOL_ID = rs.getString(index);
				break;
			case 23:
				ROOT_CUST_ID = rs.getString(index);
				break;
			case 24:
				SITE_ID = rs.getString(index);
				break;
			case 25:
				SUB_TYPE = rs.getString(index);
				break;
			case 26:
				TITLE = rs.getString(index);
				break;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        // Binds exactly one placeholder per call. The caller chooses index, so the order of
        // placeholders in the SQL is the caller's responsibility, not this class's.
        int rank = checkRank(atr);
        switch (rank) {
			case 0:
				// A null field is bound with setNull and an explicit SQL type instead of passing
				// null to setString. This gives the driver the parameter type for the NULL:
				// VARCHAR for String fields.
				if (APM_MODIFIER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, APM_MODIFIER_ID);
				}
				break;
			case 1:
				if (COMMUNICATION_LANGUAGE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, COMMUNICATION_LANGUAGE);
				}
				break;
			case 2:
				if (CREDIT_CLASS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CREDIT_CLASS);
				}
				break;
			case 3:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 4:
				if (CTDB_CRE_DATETIME == null) {
					// Timestamp fields pass Types.TIMESTAMP to setNull. Giving VARCHAR here would
					// not match the column's declared type.
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 5:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 6:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 7:
				if (CURRENCY == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CURRENCY);
				}
				break;
			case 8:
				if (CUSTOMER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CUSTOMER_ID);
				}
				break;
			case 9:
				if (CUSTOMER_RANK == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CUSTOMER_RANK);
				}
				break;
			case 10:
				if (CUSTOMER_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CUSTOMER_TYPE);
				}
				break;
			case 11:
				if (CYCLE_CODE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CYCLE_CODE);
				}
				break;
			case 12:
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ENTITY_TYPE);
				}
				break;
			case 13:
				if (FIRST_NAME == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, FIRST_NAME);
				}
				break;
			case 14:
				if (IS_ANONYMOUS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, IS_ANONYMOUS);
				}
				break;
			case 15:
				if (LAST_NAME == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, LAST_NAME);
				}
				break;
			case 16:
				if (LAST_READ_FROM_EXT_SYS == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, LAST_READ_FROM_EXT_SYS);
				}
				break;
			case 17:
				if (LST_PREVNTEL_CHK == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, LST_PREVNTEL_CHK);
				}
				break;
			case 18:
				if (MARKET_SEGMENT == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MARKET_SEGMENT);
				}
				break;
			case 19:
				if (OFFICIAL_ADDRESS_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, OFFICIAL_ADDRESS_ID);
				}
				break;
			case 20:
				if (OFFICIAL_LANGUAGE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, OFFICIAL_LANGUAGE);
				}
				break;
			case 21:
				if (PRIVACY_PREFERENCES == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, PRIVACY_PREFERENCES);
				}
				break;
			case 22:
				if (RES_POOL_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, RES_POOL_ID);
				}
				break;
			case 23:
				if (ROOT_CUST_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ROOT_CUST_ID);
				}
				break;
			case 24:
				if (SITE_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, SITE_ID);
				}
				break;
			case 25:
				if (SUB_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, SUB_TYPE);
				}
				break;
			case 26:
				if (TITLE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, TITLE);
				}
				break;
        }
    }
    
    public boolean isNull(Attribute atr){
		// Uses the same position mapping as setAttribute and setParameter, so it reports on the
		// field that setParameter would bind for the same attribute.
		int rank = checkRank(atr);
		switch (rank) {
				case 0:
					return APM_MODIFIER_ID == null;
				case 1:
					return COMMUNICATION_LANGUAGE == null;
				case 2:
					return CREDIT_CLASS == null;
				case 3:
					return CTCV_CONV_ID == null;
				case 4:
					return CTDB_CRE_DATETIME == null;
				case 5:
					return CTDB_LAST_UPDATOR == null;
				case 6:
					return CTDB_UPD_DATETIME == null;
				case 7:
					return CURRENCY == null;
				case 8:
					return CUSTOMER_ID == null;
				case 9:
					return CUSTOMER_RANK == null;
				case 10:
					return CUSTOMER_TYPE == null;
				case 11:
					return CYCLE_CODE == null;
				case 12:
					return ENTITY_TYPE == null;
				case 13:
					return FIRST_NAME == null;
				case 14:
					return IS_ANONYMOUS == null;
				case 15:
					return LAST_NAME == null;
				case 16:
					return LAST_READ_FROM_EXT_SYS == null;
				case 17:
					return LST_PREVNTEL_CHK == null;
				case 18:
					return MARKET_SEGMENT == null;
				case 19:
					return OFFICIAL_ADDRESS_ID == null;
				case 20:
					return OFFICIAL_LANGUAGE == null;
				case 21:
					return PRIVACY_PREFERENCES == null;
				case 22:
					return RES_POOL_ID == null;
				case 23:
					return ROOT_CUST_ID == null;
				case 24:
					return SITE_ID == null;
				case 25:
					return SUB_TYPE == null;
				case 26:
					return TITLE == null;
			}
			// checkRank only returns values stored in _ranks. Those are either an indexOf result
			// from 0 to 26 or the default 0, so every value matches a case and this line is
			// reached only if _cols gains entries without matching cases.
			return false;
	}

    /**
     * Shared gate for all per-attribute methods. A null atr fails with NullPointerException at
     * getRank, before any bounds check.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // Rejects a rank outside _ranks before it is used as an index. This turns an out-of-range
        // rank into an EpiIllegalArgumentException naming the attribute, rather than an
        // ArrayIndexOutOfBoundsException.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Converts the attribute's reflected rank into its position in _cols. Callers never switch
        // on the raw rank.
        return _ranks[rank];
    }
}

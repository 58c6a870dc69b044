/*
 * Holds one row of the DISCOUNT_RULE_PRODUCTS table as nine nullable fields and moves them to and
 * from JDBC through the JdbcIntermediate methods. A static initializer maps each reflected
 * Attribute's rank to the position of its name in _cols, and checkRank applies that map before
 * getColumnName, setAttribute, setParameter and isNull switch on the position. The two quantity
 * columns are boxed Integers, so reading and binding them needs explicit SQL NULL handling that
 * the string and timestamp columns get from their JDBC calls. The load time is a per-instance
 * stamp that only moves forward and must be set before it is read.
 */
package com.mellano.ordering.rules.db;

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
import java.util.Arrays;
import java.util.List;

public class DISCOUNT_RULE_PRODUCTS extends OmsAbstractIntermediate implements JdbcIntermediate
{
	private static final int [] _ranks;
	/**
	 * OFFERING_CID sits last at position 8, after RULE_ID, and the switches use case 8 for it; the
	 * order of this array, not the field declarations, defines every case number, and each field
	 * name must appear here or class loading fails.
	 */
	private static final String[] _cols = new String[] { "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME", "MAXIMUM_QUANTITY", "MINIMUM_QUANTITY", "PRODUCT_CID", "RULE_ID","OFFERING_CID" };
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded; getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;	
    private java.lang.String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private java.lang.String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    /**
     * Boxed so a SQL NULL quantity stays distinct from a stored 0, here and in MINIMUM_QUANTITY.
     */
    private java.lang.Integer MAXIMUM_QUANTITY;
    private java.lang.Integer MINIMUM_QUANTITY;
    private java.lang.String PRODUCT_CID;
    private java.lang.String RULE_ID;
    private java.lang.String OFFERING_CID;
    
    static {
		// Runs once at class load: MAXIMUM_QUANTITY is found at position 4, so _ranks[rank of
		// MAXIMUM_QUANTITY] becomes 4. An attribute whose name is missing from _cols yields -1 and
		// aborts initialisation with an EpiIllegalStateException.
		Attribute [] atrs =
				Attribute.getAttributes(DISCOUNT_RULE_PRODUCTS.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
    
    public java.lang.String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;
    }
    public java.sql.Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;
    }
    public java.lang.String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;
    }
    public java.sql.Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;
    }
    public java.lang.Integer getMAXIMUM_QUANTITY()
    {
        return MAXIMUM_QUANTITY;
    }
    public java.lang.Integer getMINIMUM_QUANTITY()
    {
        return MINIMUM_QUANTITY;
    }
    public java.lang.String getPRODUCT_CID()
    {
        return PRODUCT_CID;
    }
    public java.lang.String getRULE_ID()
    {
        return RULE_ID;
    }
    public java.lang.String getOFFERING_CID()
	{
		return OFFERING_CID;
	}
    public void setCTCV_CONV_ID(java.lang.String val)
    {
        CTCV_CONV_ID = val;
    }
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }
    public void setCTDB_LAST_UPDATOR(java.lang.String val)
    {
        CTDB_LAST_UPDATOR = val;
    }
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }
    public void setMAXIMUM_QUANTITY(java.lang.Integer val)
    {
        MAXIMUM_QUANTITY = val;
    }
    public void setMINIMUM_QUANTITY(java.lang.Integer val)
    {
        MINIMUM_QUANTITY = val;
    }
    public void setPRODUCT_CID(java.lang.String val)
    {
        PRODUCT_CID = val;
    }
    public void setRULE_ID(java.lang.String val)
    {
        RULE_ID = val;
    }
public void setOFFERING_CID(java.lang.String oFFERING_CID)
{
	OFFERING_CID = oFFERING_CID;
}

	/**
	 * Returns the stamp only after setLoadTime has stored a positive value; on a fresh instance it
	 * throws EpiIllegalArgumentException rather than returning 0.
	 */
	public long getLoadTime() {
		if (_loadTime > 0L) {
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only strictly newer times: with 1000 stored, passing 1200 stores it and returns
	 * true, while 1000 or 900 leave it unchanged and return false.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		} else {
			return false;
		}
	}

	public String getTableName() {
		return "DISCOUNT_RULE_PRODUCTS";
	}

	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}
	
	/**
	 * The index argument is the result set column to read, chosen by the caller; the attribute
	 * only selects which field receives it.
	 */
	public  void setAttribute(ResultSet rs, int index,
			Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: CTCV_CONV_ID = rs.getString(index);  break;
			case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index);  break;
			case 2: CTDB_LAST_UPDATOR = rs.getString(index);  break;
			case 3: CTDB_UPD_DATETIME = rs.getTimestamp(index);  break;
			case 4:
				// getInt gives 0 for a SQL NULL, so wasNull must be checked right after it, before
				// any other read on rs, to tell a stored 0 from a missing quantity.
				int _val4 = rs.getInt(index);
				if (rs.wasNull()) { 
					MAXIMUM_QUANTITY = null;
				} else {
					MAXIMUM_QUANTITY = JdkCompatibilityHelperFactory.get().makeInteger(_val4);
				}
				break;
			case 5:
				int _val5 = rs.getInt(index);
				if (rs.wasNull()) { 
					MINIMUM_QUANTITY = null;
				} else {
					MINIMUM_QUANTITY = JdkCompatibilityHelperFactory.get().makeInteger(_val5);
				}
				break;
			case 6: PRODUCT_CID = rs.getString(index);  break;
			case 7: RULE_ID = rs.getString(index);  break;
			case 8: OFFERING_CID = rs.getString(index);  break;
		}
	}

	/**
	 * A null field is sent with setNull and its column's SQL type; the quantities are unboxed with
	 * intValue only after the null check, so a null quantity never throws.
	 */
	public void setParameter(PreparedStatement pstmt, int index,
			Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 1:
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 2:
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 3:
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 4:
				// INTEGER is the type passed for a missing quantity, matching the setInt used when
				// a value is present.
				if (MAXIMUM_QUANTITY == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
				} else {
					pstmt.setInt(index, MAXIMUM_QUANTITY.intValue());
				}
				break;
			case 5:
				if (MINIMUM_QUANTITY == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
				} else {
					pstmt.setInt(index, MINIMUM_QUANTITY.intValue());
				}
				break;
			case 6:
				if (PRODUCT_CID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, PRODUCT_CID);
				}
				break;
			case 7:
				if (RULE_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, RULE_ID);
				}
				break;
			case 8:
				if (OFFERING_CID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, OFFERING_CID);
				}
				break;
		}
	}

	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: return (CTCV_CONV_ID == null);
			case 1: return (CTDB_CRE_DATETIME == null);
			case 2: return (CTDB_LAST_UPDATOR == null);
			case 3: return (CTDB_UPD_DATETIME == null);
			case 4: return (MAXIMUM_QUANTITY == null);
			case 5: return (MINIMUM_QUANTITY == null);
			case 6: return (PRODUCT_CID == null);
			case 7: return (RULE_ID == null);
			case 8: return (OFFERING_CID == null);
		}
		// Not reached in practice: every entry in _ranks is a position 0 to 8 in the nine-name
		// _cols array, and each has a case.
		return false;
	}

	/**
	 * Translates an attribute's reflected rank to its _cols position; a negative rank or one at or
	 * past the table length throws EpiIllegalArgumentException instead of indexing out of bounds.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
		  return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

}

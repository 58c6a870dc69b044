/*
 * Holds one row of the DISCOUNT_RULE_DESCRIPTION table as seven nullable fields and moves them to
 * and from JDBC through the JdbcIntermediate methods. A static initializer builds a table that
 * turns each reflected Attribute's rank into the position of its column name in _cols. checkRank
 * applies that table, and getColumnName, setAttribute, setParameter and isNull all switch on the
 * resulting position. The load time is a separate per-instance stamp that only moves forward and
 * must be set before it is read.
 */
package com.mellano.ordering.rules.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class DISCOUNT_RULE_DESCRIPTION extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by an attribute's reflected rank; each entry is that attribute's position in _cols,
	 * which is the number the switch statements below use.
	 */
	private static final int [] _ranks;
	/**
	 * A column's position here is its case number in setAttribute, setParameter and isNull, so
	 * reordering or inserting a name means renumbering all three switches; every field name must
	 * appear here spelled exactly as the field, or class loading fails.
	 */
	private static final String[] _cols = new String[] { "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME", "DESCRIPTION", "LANGUAGE", "RULE_ID", };
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded; getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;	
    private java.lang.String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private java.lang.String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private java.lang.String DESCRIPTION;
    private java.lang.String LANGUAGE;
    private java.lang.String RULE_ID;
	static {
		// Runs once at class load and looks up each reflected attribute's name in _cols: RULE_ID
		// is found at position 6, so _ranks[rank of RULE_ID] becomes 6. A field with no matching
		// column yields -1 and aborts initialisation with an EpiIllegalStateException.
		Attribute [] atrs =
				Attribute.getAttributes(DISCOUNT_RULE_DESCRIPTION.class);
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
    public java.lang.String getDESCRIPTION()
    {
        return DESCRIPTION;
    }
    public java.lang.String getLANGUAGE()
    {
        return LANGUAGE;
    }
    public java.lang.String getRULE_ID()
    {
        return RULE_ID;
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
    public void setDESCRIPTION(java.lang.String val)
    {
        DESCRIPTION = val;
    }
    public void setLANGUAGE(java.lang.String val)
    {
        LANGUAGE = val;
    }
    public void setRULE_ID(java.lang.String val)
    {
        RULE_ID = val;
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
	 * true, while 1000 or 900 leave it unchanged and return false, so 0 or less is never stored.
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
		return "DISCOUNT_RULE_DESCRIPTION";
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
			case 4: DESCRIPTION = rs.getString(index);  break;
			case 5: LANGUAGE = rs.getString(index);  break;
			case 6: RULE_ID = rs.getString(index);  break;
		}
	}

	/**
	 * A null field is sent with setNull and its column's SQL type (VARCHAR or TIMESTAMP) instead
	 * of a typed setter.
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
				if (DESCRIPTION == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, DESCRIPTION);
				}
				break;
			case 5:
				if (LANGUAGE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, LANGUAGE);
				}
				break;
			case 6:
				if (RULE_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} else {
					pstmt.setString(index, RULE_ID);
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
			case 4: return (DESCRIPTION == null);
			case 5: return (LANGUAGE == null);
			case 6: return (RULE_ID == null);
		}
		// Not reached in practice: every entry in _ranks is a position 0 to 6 in the seven-name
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

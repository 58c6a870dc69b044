/*
 * Holds one row of the DISCOUNT_COMPILED_RULE table in seven fields and copies values between
 * those fields and JDBC. When the class loads, a static initializer matches each Attribute of the
 * class to a column name in _cols and records that column's position in _ranks. The load fails if
 * any attribute has no column. Every attribute-based method calls checkRank to turn an Attribute's
 * rank into that position, then switches on it: setAttribute fills a field from a ResultSet,
 * setParameter binds it to a PreparedStatement and isNull tests it. A separate load time can only
 * move forward and must be set before it is read.
 */
package com.mellano.ordering.rules.db;

import mellano.epi.datamanager.EpiBlob;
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

/**
 * Each switch case number is a position in _cols, not the attribute's own rank; checkRank
 * translates one into the other.
 */
public class DISCOUNT_COMPILED_RULE
        extends OmsAbstractIntermediate
        implements JdbcIntermediate {

    private static final int dependencyOrder = 0;
    
    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this row's value
     * too.
     */
    public byte[] getADD_BYTECODE() {
        return ADD_BYTECODE;
    }
    public byte[] getBYTECODE() {
        return BYTECODE;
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
    public String getRULE_ID() {
        return RULE_ID;
    }
    /**
     * Stores the caller's array reference without copying it, so later changes to that array show
     * up here.
     */
    public void setADD_BYTECODE(byte[] val) {
        ADD_BYTECODE = val;
    }
    public void setBYTECODE(byte[] val) {
        BYTECODE = val;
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
    public void setRULE_ID(String val) {
        RULE_ID = val;
    }

    /**
     * Zero means no load time has been stored yet, and getLoadTime refuses to return it.
     */
    private long _loadTime = 0;
    /**
     * Throws EpiIllegalArgumentException with message 42 until setLoadTime has stored a positive
     * value, so callers must stamp the row first.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    /**
     * Keeps only a strictly later time: with _loadTime at 100, setLoadTime(90) or setLoadTime(100)
     * returns false and leaves 100, while setLoadTime(120) stores 120 and returns true. A zero or
     * negative argument never replaces the initial 0.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "DISCOUNT_COMPILED_RULE";
    }

    /**
     * Maps the attribute through checkRank to its _cols position, so an attribute whose rank
     * translates to 6 yields "RULE_ID".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return dependencyOrder;
    }

    /**
     * Reads the column at index of the current ResultSet row into the field chosen by the
     * attribute and leaves the other fields untouched.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
        	ADD_BYTECODE = EpiBlob.getBytes(rs, index);
        	// wasNull reports on the column just read, so it must follow getBytes directly; it
        	// makes a SQL NULL end up as a null field whatever EpiBlob.getBytes returned.
        	if(rs.wasNull()) { ADD_BYTECODE = null; }
            break;
        case 1:
        	BYTECODE = EpiBlob.getBytes(rs, index);
        	if(rs.wasNull()) { BYTECODE = null; }
            break;
        case 2:
            // String and timestamp columns need no wasNull test because getString and getTimestamp
            // already return null for SQL NULL.
            CTCV_CONV_ID = rs.getString(index);
            break;
        case 3:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            break;
        case 4:
            CTDB_LAST_UPDATOR = rs.getString(index);
            break;
        case 5:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            break;
        case 6:
            RULE_ID = rs.getString(index);
            break;
        }
    }

    /**
     * A null field is sent with setNull and its column's SQL type (BLOB, VARCHAR or TIMESTAMP), so
     * the statement always gets a typed value for the parameter.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            if (ADD_BYTECODE == null) {
                pstmt.setNull(index, Types.BLOB);
            }
            else {
                EpiBlob.setBlob(ADD_BYTECODE, pstmt, index);
            }
            break;
        case 1:
            if (BYTECODE == null) {
                pstmt.setNull(index, Types.BLOB);
            }
            else {
                EpiBlob.setBlob(BYTECODE, pstmt, index);
            }
            break;
        case 2:
            if (CTCV_CONV_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, CTCV_CONV_ID);
            }
            break;
        case 3:
            if (CTDB_CRE_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;
        case 4:
            if (CTDB_LAST_UPDATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;
        case 5:
            if (CTDB_UPD_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;
        case 6:
            if (RULE_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, RULE_ID);
            }
            break;
        }
    }

    /**
     * An out-of-range rank throws in checkRank before any field is tested.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return ADD_BYTECODE == null;
        case 1:
            return BYTECODE == null;
        case 2:
            return CTCV_CONV_ID == null;
        case 3:
            return CTDB_CRE_DATETIME == null;
        case 4:
            return CTDB_LAST_UPDATOR == null;
        case 5:
            return CTDB_UPD_DATETIME == null;
        case 6:
            return RULE_ID == null;
        }
        // Reached only when the translated position has no case above.
        return false;
    }

    /**
     * Column names in the order the switch cases use, with case n handling _cols[n]. A field whose
     * name is missing here stops the class from loading.
     */
    private static final String[] _cols = new String[] { 
    	 "ADD_BYTECODE", 
    	 "BYTECODE", 
    	 "CTCV_CONV_ID", 
         "CTDB_CRE_DATETIME", 
         "CTDB_LAST_UPDATOR", 
         "CTDB_UPD_DATETIME", 
         "RULE_ID"
    };

    /**
     * Indexed by Attribute rank, and each entry holds a position in _cols. Its length, the number
     * of attributes found, is the bound that checkRank enforces.
     */
    private static final int[] _ranks;

    // Maps each attribute rank to its column index in _cols.
    static {
        Attribute[] atrs = Attribute.getAttributes(DISCOUNT_COMPILED_RULE.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Example: an attribute named RULE_ID with rank 0 sets _ranks[0] to 6. Writing at
            // origRank expects each rank to be below the attribute count.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // indexOf gives -1 for a name absent from _cols. Throwing here aborts class
            // initialization, so a mismatch between fields and column names shows on first use of
            // the class rather than at a later read.
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                        atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Rejects ranks outside 0 to _ranks.length - 1 with EpiIllegalArgumentException (message 42)
     * before they can index _ranks, then returns the _cols position stored for the rank.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
 
    /**
     * Each field stays null until it is set or read, and setParameter writes a null back as SQL
     * NULL.
     */
    private byte[] ADD_BYTECODE;
    private byte[] BYTECODE;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String RULE_ID;
}

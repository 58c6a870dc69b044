/*
 * Holds one row of the DISCOUNT_SOL_C_RULE table, six fields including a byte-array BYTECODE
 * column, and copies them to and from JDBC one attribute at a time. The static block maps
 * attribute ranks to positions in _cols. checkRank validates a rank and returns that position,
 * which setAttribute, setParameter, isNull and getColumnName all switch or index on. BYTECODE is
 * read and bound through EpiBlob, while the other columns use plain JDBC calls. Each object also
 * keeps a load time that can only increase.
 */
package com.mellano.ordering.rules.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.Types;

public class DISCOUNT_SOL_C_RULE extends OmsAbstractIntermediate implements JdbcIntermediate

{
    private static final int[] _ranks;
    /**
     * Case numbers in every switch follow this order, so "BYTECODE" must stay at position 0 and
     * "RULE_ID" at position 5 unless all switches are renumbered. Each name must equal an
     * attribute name, or class loading fails.
     */
    private static final String[] _cols = { "BYTECODE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "RULE_ID" };

    private static final int _dependencyOrder = 0;

    private long _loadTime = 0L;

    /**
     * The getter and setter store and return the same array reference, so changes a caller makes
     * to that array show up in this object.
     */
    private byte[] BYTECODE;

    private String CTCV_CONV_ID;

    private java.sql.Timestamp CTDB_CRE_DATETIME;

    private String CTDB_LAST_UPDATOR;

    private java.sql.Timestamp CTDB_UPD_DATETIME;

    private String RULE_ID;

    public byte[] getBYTECODE() {
        return BYTECODE;
    }

    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }

    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }

    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }

    public String getRULE_ID() {
        return RULE_ID;
    }

    public void setBYTECODE(byte[] BYTECODE) {
        this.BYTECODE = BYTECODE;
    }

    public void setCTCV_CONV_ID(String CTCV_CONV_ID) {
        this.CTCV_CONV_ID = CTCV_CONV_ID;
    }

    public void setCTDB_CRE_DATETIME(java.sql.Timestamp CTDB_CRE_DATETIME) {
        this.CTDB_CRE_DATETIME = CTDB_CRE_DATETIME;
    }

    public void setCTDB_LAST_UPDATOR(String CTDB_LAST_UPDATOR) {
        this.CTDB_LAST_UPDATOR = CTDB_LAST_UPDATOR;
    }

    public void setCTDB_UPD_DATETIME(java.sql.Timestamp CTDB_UPD_DATETIME) {
        this.CTDB_UPD_DATETIME = CTDB_UPD_DATETIME;
    }

    public void setRULE_ID(String RULE_ID) {
        this.RULE_ID = RULE_ID;
    }

    /**
     * Throws EpiIllegalArgumentException until setLoadTime has stored a positive value.
     */
    public long getLoadTime() {
        if (_loadTime > 0L) 
            return _loadTime;
        else {
            String msg = mellano.epi.datamanager.jdbc.Msg.def.get(42, "getLoadTime()");
            throw new mellano.epi.error.EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Stores the value only when it is strictly greater than the current one. From 0,
     * setLoadTime(10) returns true, then setLoadTime(10) returns false.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else 
            return false;
    }

    public String getTableName() {
        return "DISCOUNT_SOL_C_RULE";
    }

    public java.lang.String getColumnName(mellano.epi.reflect.Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads column index of the ResultSet into the field at the _cols position that checkRank
     * returns.
     */
    public void setAttribute(java.sql.ResultSet rs, int index, mellano.epi.reflect.Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                this.BYTECODE = mellano.epi.datamanager.EpiBlob.getBytes(rs, index);
                // wasNull reports on the column just read, so a SQL NULL BLOB leaves BYTECODE null
                // whatever EpiBlob.getBytes returned.
                if (rs.wasNull()) 
                    this.BYTECODE = null;
                break;
            case 1:
                this.CTCV_CONV_ID = rs.getString(index);
                break;
            case 2:
                this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
            case 3:
                this.CTDB_LAST_UPDATOR = rs.getString(index);
                break;
            case 4:
                this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
            case 5:
                this.RULE_ID = rs.getString(index);
                break;
            default:
                break;
        }
    }

    /**
     * Null fields are bound with setNull and a type matching the column. BYTECODE uses Types.BLOB,
     * and a non-null array is handed to EpiBlob.setBlob instead of a plain setter.
     */
    public void setParameter(java.sql.PreparedStatement pstmt, int index, mellano.epi.reflect.Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                if (BYTECODE == null) {
                    pstmt.setNull(index, Types.BLOB);
                } else {
                    mellano.epi.datamanager.EpiBlob.setBlob(BYTECODE, pstmt, index);
                }
                break;
            case 1:
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            case 2:
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            case 3:
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;
            case 4:
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;
            case 5:
                if (RULE_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, RULE_ID);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tests the current field value; a position with no case returns false.
     */
    public boolean isNull(mellano.epi.reflect.Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                return (BYTECODE == null);
            case 1:
                return (CTCV_CONV_ID == null);
            case 2:
                return (CTDB_CRE_DATETIME == null);
            case 3:
                return (CTDB_LAST_UPDATOR == null);
            case 4:
                return (CTDB_UPD_DATETIME == null);
            case 5:
                return (RULE_ID == null);
            default:
                return false;
        }
    }

    /**
     * Ranks outside 0 to _ranks.length - 1 raise EpiIllegalArgumentException. A valid rank returns
     * its _cols position, for example 0 for the attribute named "BYTECODE".
     */
    private int checkRank(mellano.epi.reflect.Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = mellano.epi.datamanager.jdbc.Msg.def.get(42, atr.getName());
            throw new mellano.epi.error.EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

    // Maps each attribute's rank to the index of its column in _cols.
    static  {
        // Runs once at class load, after _cols has been set. If any attribute name is missing from
        // _cols, EpiIllegalStateException is thrown and the class fails to initialize.
        mellano.epi.reflect.Attribute[] atrs = mellano.epi.reflect.Attribute.getAttributes(DISCOUNT_SOL_C_RULE.class);
        _ranks = new int[atrs.length];
        java.util.List cols = java.util.Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1) {
                String msg = mellano.epi.datamanager.jdbc.Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new mellano.epi.error.EpiIllegalStateException(msg);
            }
        }
    }
}

/*
 * Holds one row of the DISCOUNT_RULE_SOLUTION table as twelve nullable fields and copies them to
 * and from JDBC one attribute at a time. A static block runs once when the class loads and builds
 * _ranks, which turns an attribute's rank into the position of its column name in _cols. checkRank
 * is called by every per-attribute method; it checks the rank and returns that position.
 * setAttribute reads one ResultSet column into a field, setParameter binds one field to a
 * PreparedStatement placeholder, isNull tests a field and getColumnName names its column. Each
 * object also keeps a load time that can only increase.
 */
package com.mellano.ordering.rules.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.Types;

public class DISCOUNT_RULE_SOLUTION extends OmsAbstractIntermediate implements JdbcIntermediate

{
    /**
     * Indexed by attribute rank; each entry is the position of that attribute's column name in
     * _cols. It is filled once by the static block and read only through checkRank.
     */
    private static final int[] _ranks;
    /**
     * The order of these names fixes the case numbers in setAttribute, setParameter and isNull
     * (for example, "RULE_ID" at position 10 is case 10). If you reorder or insert a name,
     * renumber every switch to match. Names are matched exactly against attribute names, so a name
     * with no matching attribute makes class loading fail.
     */
    private static final String[] _cols = { "CONDITION", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DISCOUNT_CIDS", "DISCOUNT_SEQ", "IS_CHANGED", "NUMBER_OF_INSTANCES", "PRODUCT_CID", "RULE_ID", "OFFERING_CID" };

    private static final int _dependencyOrder = 0;

    /**
     * 0 means no load time has been recorded yet; getLoadTime refuses that value.
     */
    private long _loadTime = 0L;

    private String CONDITION;

    private String CTCV_CONV_ID;

    private java.sql.Timestamp CTDB_CRE_DATETIME;

    private String CTDB_LAST_UPDATOR;

    private java.sql.Timestamp CTDB_UPD_DATETIME;

    private String DISCOUNT_CIDS;

    private Integer DISCOUNT_SEQ;

    private Integer IS_CHANGED;

    private Integer NUMBER_OF_INSTANCES;

    private String PRODUCT_CID;

    private String RULE_ID;

    private String OFFERING_CID;

    public String getCONDITION() {
        return CONDITION;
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

    public String getDISCOUNT_CIDS() {
        return DISCOUNT_CIDS;
    }

    public Integer getDISCOUNT_SEQ() {
        return DISCOUNT_SEQ;
    }

    public Integer getIS_CHANGED() {
        return IS_CHANGED;
    }

    public Integer getNUMBER_OF_INSTANCES() {
        return NUMBER_OF_INSTANCES;
    }

    public String getPRODUCT_CID() {
        return PRODUCT_CID;
    }

    public String getRULE_ID() {
        return RULE_ID;
    }

    public String getOFFERING_CID() {
        return OFFERING_CID;
    }

    public void setCONDITION(String CONDITION) {
        this.CONDITION = CONDITION;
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

    public void setDISCOUNT_CIDS(String DISCOUNT_CIDS) {
        this.DISCOUNT_CIDS = DISCOUNT_CIDS;
    }

    public void setDISCOUNT_SEQ(Integer DISCOUNT_SEQ) {
        this.DISCOUNT_SEQ = DISCOUNT_SEQ;
    }

    public void setIS_CHANGED(Integer IS_CHANGED) {
        this.IS_CHANGED = IS_CHANGED;
    }

    public void setNUMBER_OF_INSTANCES(Integer NUMBER_OF_INSTANCES) {
        this.NUMBER_OF_INSTANCES = NUMBER_OF_INSTANCES;
    }

    public void setPRODUCT_CID(String PRODUCT_CID) {
        this.PRODUCT_CID = PRODUCT_CID;
    }

    public void setRULE_ID(String RULE_ID) {
        this.RULE_ID = RULE_ID;
    }

    public void setOFFERING_CID(String OFFERING_CID) {
        this.OFFERING_CID = OFFERING_CID;
    }

    /**
     * Returns the recorded load time, or throws EpiIllegalArgumentException while no positive time
     * has been set.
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
     * Accepts only a strictly larger value and returns whether it was stored. Starting from 0,
     * setLoadTime(500) stores 500 and returns true; a second setLoadTime(500) or setLoadTime(300)
     * returns false and leaves 500 in place.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else 
            return false;
    }

    public String getTableName() {
        return "DISCOUNT_RULE_SOLUTION";
    }

    /**
     * checkRank has already turned the rank into a position in _cols, so the lookup cannot go out
     * of bounds. An attribute named "CONDITION" resolves to position 0 and returns "CONDITION".
     */
    public java.lang.String getColumnName(mellano.epi.reflect.Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * index is the ResultSet column position chosen by the caller and is separate from the
     * attribute rank. The switch is on the _cols position that checkRank returns, so each case
     * writes the field whose name sits at that position.
     */
    public void setAttribute(java.sql.ResultSet rs, int index, mellano.epi.reflect.Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                this.CONDITION = rs.getString(index);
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
                this.DISCOUNT_CIDS = rs.getString(index);
                break;
            case 6:
                // getInt returns 0 for SQL NULL, so wasNull, checked straight after the read, is
                // what tells a stored 0 apart from a missing value.
                int _discountSeqValue = rs.getInt(index);
                if (rs.wasNull()) 
                    this.DISCOUNT_SEQ = null;
                else 
                    this.DISCOUNT_SEQ = JdkCompatibilityHelperFactory.get().makeInteger(_discountSeqValue);
                break;
            case 7:
                // Same null handling as DISCOUNT_SEQ: without wasNull, a NULL column would become
                // 0.
                int _isChangedValue = rs.getInt(index);
                if (rs.wasNull()) 
                    this.IS_CHANGED = null;
                else 
                    this.IS_CHANGED = JdkCompatibilityHelperFactory.get().makeInteger(_isChangedValue);
                break;
            case 8:
                // Same null handling: wasNull must be checked before any other column is read,
                // because it only reports on the most recent read.
                int _numberOfInstancesValue = rs.getInt(index);
                if (rs.wasNull()) 
                    this.NUMBER_OF_INSTANCES = null;
                else 
                    this.NUMBER_OF_INSTANCES = JdkCompatibilityHelperFactory.get().makeInteger(_numberOfInstancesValue);
                break;
            case 9:
                this.PRODUCT_CID = rs.getString(index);
                break;
            case 10:
                this.RULE_ID = rs.getString(index);
                break;
            case 11:
                this.OFFERING_CID = rs.getString(index);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the field chosen by the attribute to placeholder index. Null fields are bound with
     * setNull and a java.sql.Types code that matches the column kind (VARCHAR, TIMESTAMP or
     * INTEGER); non-null fields go through the matching typed setter.
     */
    public void setParameter(java.sql.PreparedStatement pstmt, int index, mellano.epi.reflect.Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                if (CONDITION == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CONDITION);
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
                if (DISCOUNT_CIDS == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, DISCOUNT_CIDS);
                }
                break;
            case 6:
                // A null Integer is bound as SQL NULL rather than being unboxed; calling intValue
                // on null would throw NullPointerException.
                if (DISCOUNT_SEQ == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, DISCOUNT_SEQ.intValue());
                }
                break;
            case 7:
                if (IS_CHANGED == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, IS_CHANGED.intValue());
                }
                break;
            case 8:
                if (NUMBER_OF_INSTANCES == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, NUMBER_OF_INSTANCES.intValue());
                }
                break;
            case 9:
                if (PRODUCT_CID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, PRODUCT_CID);
                }
                break;
            case 10:
                if (RULE_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, RULE_ID);
                }
                break;
            case 11:
                if (OFFERING_CID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, OFFERING_CID);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the attribute's field is currently null. The result reflects whatever
     * setAttribute or a setter stored last.
     */
    public boolean isNull(mellano.epi.reflect.Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                return (CONDITION == null);
            case 1:
                return (CTCV_CONV_ID == null);
            case 2:
                return (CTDB_CRE_DATETIME == null);
            case 3:
                return (CTDB_LAST_UPDATOR == null);
            case 4:
                return (CTDB_UPD_DATETIME == null);
            case 5:
                return (DISCOUNT_CIDS == null);
            case 6:
                return (DISCOUNT_SEQ == null);
            case 7:
                return (IS_CHANGED == null);
            case 8:
                return (NUMBER_OF_INSTANCES == null);
            case 9:
                return (PRODUCT_CID == null);
            case 10:
                return (RULE_ID == null);
            case 11:
                return (OFFERING_CID == null);
            default:
                return false;
        }
    }

    /**
     * Rejects ranks outside 0 to _ranks.length - 1 with EpiIllegalArgumentException, then returns
     * the _cols position for the rank. For example, a rank mapped to "IS_CHANGED" returns 7. All
     * switch statements depend on this value.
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
        // _cols is set by its field initializer, which comes earlier in the file, so it is ready
        // here because static initializers run in textual order.
        mellano.epi.reflect.Attribute[] atrs = mellano.epi.reflect.Attribute.getAttributes(DISCOUNT_RULE_SOLUTION.class);
        // The array has one slot per attribute, and each attribute is stored at its own rank. That
        // placement assumes every rank lies between 0 and atrs.length - 1.
        _ranks = new int[atrs.length];
        java.util.List cols = java.util.Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // indexOf returns -1 when an attribute has no column of the same name. This block then
            // throws EpiIllegalStateException, and because it is thrown from a static initializer,
            // the class fails to initialize.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1) {
                String msg = mellano.epi.datamanager.jdbc.Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new mellano.epi.error.EpiIllegalStateException(msg);
            }
        }
    }
}

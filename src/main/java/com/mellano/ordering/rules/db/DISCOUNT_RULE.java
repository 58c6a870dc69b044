/*
 * Holds one row of the DISCOUNT_RULE table in seventeen fields and copies values between those
 * fields and JDBC. When the class loads, a static initializer pairs each Attribute of the class
 * with a column name in _cols and stores its column position in _ranks. The load fails if a name
 * is missing. setAttribute, setParameter, isNull and getColumnName each call checkRank to turn an
 * Attribute's rank into that position, then switch on it. They read a field from a ResultSet, bind
 * it to a PreparedStatement, test it for null or name its column. Integer columns get an explicit
 * null check in both directions, and a load time can only move forward.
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
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Switch case numbers are positions in _cols, so case 0 is ADDRESS_BASED and case 16 is TO_DATE,
 * whatever rank Attribute gives those fields.
 */
public class DISCOUNT_RULE
        extends OmsAbstractIntermediate
        implements JdbcIntermediate {

    private static final int dependencyOrder = 0;
    
    /**
     * The integer fields are boxed so that a SQL NULL stays distinct from 0.
     */
    public Integer getADDRESS_BASED() {
        return ADDRESS_BASED;
    }
    public String getCONDITION_TO_ADD() {
        return CONDITION_TO_ADD;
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
    public String getCUSTOMER_PARAMETERS() {
        return CUSTOMER_PARAMETERS;
    }
    public String getDISCOUNT_QUALIFICATION() {
        return DISCOUNT_QUALIFICATION;
    }
    /**
     * Returns the stored Timestamp object itself; Timestamp is mutable, so a caller that changes
     * it changes this row.
     */
    public Timestamp getFROM_DATE() {
        return FROM_DATE;
    }
    public String getGROUP_ID() {
        return GROUP_ID;
    }
    public Integer getIS_CHANGED() {
        return IS_CHANGED;
    }
    public Integer getIS_DELETED() {
        return IS_DELETED;
    }
    public String getMATCH_TYPE() {
        return MATCH_TYPE;
    }
    public Integer getPRIORITY_IN_GROUP() {
        return PRIORITY_IN_GROUP;
    }
    public String getPRODUCT_OFFERING_ID() {
        return PRODUCT_OFFERING_ID;
    }
    public String getRULE_ID() {
        return RULE_ID;
    }
    public Timestamp getTO_DATE() {
        return TO_DATE;
    }
    public void setADDRESS_BASED(Integer val) {
        ADDRESS_BASED = val;
    }
    public void setCONDITION_TO_ADD(String val) {
        CONDITION_TO_ADD = val;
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
    public void setCUSTOMER_PARAMETERS(String val) {
        CUSTOMER_PARAMETERS = val;
    }
    public void setDISCOUNT_QUALIFICATION(String val) {
        DISCOUNT_QUALIFICATION = val;
    }
    /**
     * Keeps the given Timestamp object rather than a copy.
     */
    public void setFROM_DATE(Timestamp val) {
        FROM_DATE = val;
    }
    public void setGROUP_ID(String val) {
        GROUP_ID = val;
    }
    public void setIS_CHANGED(Integer val) {
        IS_CHANGED = val;
    }
    public void setIS_DELETED(Integer val) {
        IS_DELETED = val;
    }
    public void setMATCH_TYPE(String val) {
        MATCH_TYPE = val;
    }
    public void setPRIORITY_IN_GROUP(Integer val) {
        PRIORITY_IN_GROUP = val;
    }
    public void setPRODUCT_OFFERING_ID(String val) {
        PRODUCT_OFFERING_ID = val;
    }
    public void setRULE_ID(String val) {
        RULE_ID = val;
    }
    public void setTO_DATE(Timestamp val) {
        TO_DATE = val;
    }

    /**
     * Zero marks an unset load time.
     */
    private long _loadTime = 0;
    /**
     * Throws EpiIllegalArgumentException with message 42 until setLoadTime has stored a positive
     * value, so a freshly built row must be stamped before its load time is read.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    /**
     * Only a strictly later time replaces the stored one: from 0, setLoadTime(50) stores 50 and
     * returns true, and a following setLoadTime(50) or setLoadTime(40) returns false and keeps 50.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "DISCOUNT_RULE";
    }

    /**
     * Example: an attribute whose rank translates to 13 returns "PRIORITY_IN_GROUP".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return dependencyOrder;
    }

    /**
     * Copies the column at index of the current ResultSet row into the field picked by the
     * attribute, overwriting its earlier value and leaving the other fields alone.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0: {
            int value = rs.getInt(index);
            // getInt returns 0 for a SQL NULL, so wasNull, called right after that read, decides
            // between null and a real 0.
            if (rs.wasNull()) {
                ADDRESS_BASED = null;
            }
            else {
                // A real value, including 0, is boxed through the helper obtained from
                // JdkCompatibilityHelperFactory.
                ADDRESS_BASED = JdkCompatibilityHelperFactory.get().makeInteger(value);
            }
            break;
        }
        // String and timestamp columns need no wasNull test because getString and getTimestamp
        // return null for SQL NULL themselves.
        case 1:
            CONDITION_TO_ADD = rs.getString(index);
            break;
        case 2:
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
            CUSTOMER_PARAMETERS = rs.getString(index);
            break;
        case 7:
            DISCOUNT_QUALIFICATION = rs.getString(index);
            break;
        case 8:
            FROM_DATE = rs.getTimestamp(index);
            break;
        case 9:
            GROUP_ID = rs.getString(index);
            break;
        // Same NULL handling as ADDRESS_BASED: a NULL IS_CHANGED column becomes null, and a stored
        // 0 stays 0.
        case 10: {
            int value = rs.getInt(index);
            if (rs.wasNull()) {
                IS_CHANGED = null;
            }
            else {
                IS_CHANGED = JdkCompatibilityHelperFactory.get().makeInteger(value);
            }
            break;
        }
        case 11: {
            int value = rs.getInt(index);
            if (rs.wasNull()) {
                IS_DELETED = null;
            }
            else {
                IS_DELETED = JdkCompatibilityHelperFactory.get().makeInteger(value);
            }
            break;
        }
        case 12:
            MATCH_TYPE = rs.getString(index);
            break;
        // PRIORITY_IN_GROUP follows the same getInt-then-wasNull pattern, so a missing priority is
        // null rather than 0.
        case 13: {
            int value = rs.getInt(index);
            if (rs.wasNull()) {
                PRIORITY_IN_GROUP = null;
            }
            else {
                PRIORITY_IN_GROUP = JdkCompatibilityHelperFactory.get().makeInteger(value);
            }
            break;
        }
        case 14:
            PRODUCT_OFFERING_ID = rs.getString(index);
            break;
        case 15:
            RULE_ID = rs.getString(index);
            break;
        case 16:
            TO_DATE = rs.getTimestamp(index);
            break;
        }
    }

    /**
     * Binds the field picked by the attribute to parameter index. Each null field is sent with
     * setNull and its column's SQL type (INTEGER, VARCHAR or TIMESTAMP), so the driver gets a
     * typed NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            // The null test must come first, because setInt below unboxes the Integer and would
            // throw NullPointerException on null.
            if (ADDRESS_BASED == null) {
                pstmt.setNull(index, Types.INTEGER);
            }
            else {
                // Auto-unboxing turns the Integer into the int that setInt takes.
                pstmt.setInt(index, ADDRESS_BASED);
            }
            break;
        case 1:
            if (CONDITION_TO_ADD == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, CONDITION_TO_ADD);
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
            if (CUSTOMER_PARAMETERS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, CUSTOMER_PARAMETERS);
            }
            break;
        case 7:
            if (DISCOUNT_QUALIFICATION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, DISCOUNT_QUALIFICATION);
            }
            break;
        case 8:
            if (FROM_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index, FROM_DATE);
            }
            break;
        case 9:
            if (GROUP_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, GROUP_ID);
            }
            break;
        case 10:
            if (IS_CHANGED == null) {
                pstmt.setNull(index, Types.INTEGER);
            }
            else {
                pstmt.setInt(index, IS_CHANGED);
            }
            break;
        case 11:
            if (IS_DELETED == null) {
                pstmt.setNull(index, Types.INTEGER);
            }
            else {
                pstmt.setInt(index, IS_DELETED);
            }
            break;
        case 12:
            if (MATCH_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, MATCH_TYPE);
            }
            break;
        case 13:
            if (PRIORITY_IN_GROUP == null) {
                pstmt.setNull(index, Types.INTEGER);
            }
            else {
                pstmt.setInt(index, PRIORITY_IN_GROUP);
            }
            break;
        case 14:
            if (PRODUCT_OFFERING_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, PRODUCT_OFFERING_ID);
            }
            break;
        case 15:
            if (RULE_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else {
                pstmt.setString(index, RULE_ID);
            }
            break;
        case 16:
            if (TO_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index, TO_DATE);
            }
            break;
        }
    }

    /**
     * Tells whether the field behind the attribute holds null right now; checkRank throws first
     * for a rank out of range.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return ADDRESS_BASED == null;
        case 1:
            return CONDITION_TO_ADD == null;
        case 2:
            return CTCV_CONV_ID == null;
        case 3:
            return CTDB_CRE_DATETIME == null;
        case 4:
            return CTDB_LAST_UPDATOR == null;
        case 5:
            return CTDB_UPD_DATETIME == null;
        case 6:
            return CUSTOMER_PARAMETERS == null;
        case 7:
            return DISCOUNT_QUALIFICATION == null;
        case 8:
            return FROM_DATE == null;
        case 9:
            return GROUP_ID == null;
        case 10:
            return IS_CHANGED == null;
        case 11:
            return IS_DELETED == null;
        case 12:
            return MATCH_TYPE == null;
        case 13:
            return PRIORITY_IN_GROUP == null;
        case 14:
            return PRODUCT_OFFERING_ID == null;
        case 15:
            return RULE_ID == null;
        case 16:
            return TO_DATE == null;
        }
        // Reached only for a translated position with no case above.
        return false;
    }

    /**
     * Column names in switch-case order, with case n handling _cols[n]. A new column needs an
     * entry here, a field and a case in setAttribute, setParameter and isNull. A field whose name
     * is absent here stops the class from loading.
     */
    private static final String[] _cols = new String[] { 
    	 "ADDRESS_BASED", 
    	 "CONDITION_TO_ADD", 
    	 "CTCV_CONV_ID", 
         "CTDB_CRE_DATETIME", 
         "CTDB_LAST_UPDATOR", 
         "CTDB_UPD_DATETIME", 
         "CUSTOMER_PARAMETERS", 
         "DISCOUNT_QUALIFICATION", 
         "FROM_DATE", 
         "GROUP_ID", 
         "IS_CHANGED", 
         "IS_DELETED", 
         "MATCH_TYPE", 
         "PRIORITY_IN_GROUP", 
         "PRODUCT_OFFERING_ID", 
         "RULE_ID", 
         "TO_DATE"
    };

    /**
     * Indexed by Attribute rank and holding positions in _cols. Its length, the number of
     * attributes found, is the bound that checkRank enforces.
     */
    private static final int[] _ranks;

    // Maps each attribute rank to its column index in _cols.
    static {
        // The attribute list comes from Attribute.getAttributes for this class, and each entry's
        // name must appear in _cols.
        Attribute[] atrs = Attribute.getAttributes(DISCOUNT_RULE.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Example: an attribute named GROUP_ID with rank 2 sets _ranks[2] to 9, its position
            // in _cols. Writing at origRank expects each rank to be below the attribute count.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // indexOf gives -1 for a name absent from _cols. Throwing EpiIllegalStateException
            // with message 54, the declaring class and the attribute name aborts class
            // initialization, so the mismatch shows on first use of the class.
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                        atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Validates the rank, then translates it: a rank of 3 returns _ranks[3], the _cols position
     * that every switch uses.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // A negative rank, or one at or past _ranks.length, would index outside the array, so it
        // is reported as EpiIllegalArgumentException with message 42 and the attribute name.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
 
    /**
     * Each field stays null until it is set or read, and setParameter sends a null back to the
     * database as SQL NULL.
     */
    private Integer ADDRESS_BASED;
    private String CONDITION_TO_ADD;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String CUSTOMER_PARAMETERS;
    private String DISCOUNT_QUALIFICATION;
    private Timestamp FROM_DATE;
    private String GROUP_ID;
    private Integer IS_CHANGED;
    private Integer IS_DELETED;
    private String MATCH_TYPE;
    private Integer PRIORITY_IN_GROUP;
    private String PRODUCT_OFFERING_ID;
    private String RULE_ID;
    private Timestamp TO_DATE;
}

/*
 * Holds one row of the TBCALCULATED_DEPOSIT table as a Java object and moves its 26 column values
 * to and from JDBC. A static initializer maps each reflected Attribute's rank to that column's
 * position in _cols. checkRank uses that map so getColumnName, setAttribute, setParameter and
 * isNull can pick the right field with a switch on the column position. setAttribute fills a field
 * from a ResultSet column, setParameter binds a field into a PreparedStatement and writes SQL NULL
 * for null fields, and isNull reports whether a field holds null. A separate load time starts
 * unset at zero, can only grow, and must be set before getLoadTime is called.
 */
package mellano.oms.apbiz.db;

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
 * One instance holds one row. Each column field starts null and stays null until setAttribute or
 * its setter assigns it. The switch case numbers in setAttribute, setParameter and isNull are
 * positions in _cols, so reordering, adding or removing a column means changing _cols, the fields
 * and all three switches together.
 */
public class TBCALCULATED_DEPOSIT extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Indexed by Attribute rank, holding that attribute's position in _cols. It is built once in
     * the static block and only read afterwards, by checkRank.
     */
    private static final int _ranks[];

    /**
     * Column names in alphabetical order. A name's position here is the case number used by every
     * switch below, for example CURRENCY at position 12 and STATUS at position 25.
     */
    private static final String _cols[] = {
         "ACCEPT_IND",
         "ACTUAL_AMOUNT",
         "ALLOWED_OVERRIDE_TYPE",
         "APM_MODIFIER_ID",
         "ASSOCIATED_ITEM_ID",
         "COPIED_FROM_DEPOSIT_ID",
         "COPIED_TO_DEPOSIT_ID",
         "CREATION_REASON",
         "CTCV_CONV_ID",
         "CTDB_CRE_DATETIME",
         "CTDB_LAST_UPDATOR",
         "CTDB_UPD_DATETIME",
         "CURRENCY",
         "CUSTOMER_ID",
         "DEPOSIT_ID",
         "DEPOSIT_LEVEL",
         "EXTERNAL_ID",
         "INVOICE_NUMBER",
         "ORDER_ACTION_ID",
         "ORDER_ID",
         "ORIGINAL_AMOUNT",
         "OVERRIDE_AMOUNT_TYPE",
         "OVERRIDE_REASON",
         "OVERRIDE_REASON_FREE_TEXT",
         "RETURNED_IND",
         "STATUS"
    };

    /**
     * The fixed value returned by getDependencyOrder. It is the same for every instance.
     */
    private static final int _dependencyOrder = 0;
     
    /**
     * Zero means no load time has been recorded yet. setLoadTime only ever raises it, and
     * getLoadTime refuses to return it while it is still zero.
     */
    private long _loadTime = 0;
    
    /**
     * Every column field uses a wrapper or reference type, so null can stand for SQL NULL. Integer
     * is used for the two indicator columns, Double for the two amount columns, Timestamp for the
     * two CTDB datetime columns, and String for the rest.
     */
    private java.lang.Integer ACCEPT_IND;
         
    private java.lang.Double ACTUAL_AMOUNT;
         
    private java.lang.String ALLOWED_OVERRIDE_TYPE;
         
    private java.lang.String APM_MODIFIER_ID;
         
    private java.lang.String ASSOCIATED_ITEM_ID;
         
    private java.lang.String COPIED_FROM_DEPOSIT_ID;
         
    private java.lang.String COPIED_TO_DEPOSIT_ID;
         
    private java.lang.String CREATION_REASON;
         
    private java.lang.String CTCV_CONV_ID;
         
    private java.sql.Timestamp CTDB_CRE_DATETIME;
         
    private java.lang.String CTDB_LAST_UPDATOR;
         
    private java.sql.Timestamp CTDB_UPD_DATETIME;
         
    private java.lang.String CURRENCY;
         
    private java.lang.String CUSTOMER_ID;
         
    private java.lang.String DEPOSIT_ID;
         
    private java.lang.String DEPOSIT_LEVEL;
         
    private java.lang.String EXTERNAL_ID;
         
    private java.lang.String INVOICE_NUMBER;
         
    private java.lang.String ORDER_ACTION_ID;
         
    private java.lang.String ORDER_ID;
         
    private java.lang.Double ORIGINAL_AMOUNT;
         
    private java.lang.String OVERRIDE_AMOUNT_TYPE;
         
    private java.lang.String OVERRIDE_REASON;
         
    private java.lang.String OVERRIDE_REASON_FREE_TEXT;
         
    private java.lang.Integer RETURNED_IND;
         
    private java.lang.String STATUS;
         
    static {
        // Runs once when the class loads and builds the rank-to-column map. If any attribute's
        // name is missing from _cols, class initialization fails with an exception, so every
        // mapped position lies in 0..25.
        Attribute atrs[] = Attribute.getAttributes(TBCALCULATED_DEPOSIT.class);        
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            // Each attribute's rank must lie in 0..atrs.length-1 because it is used directly as an
            // index into _ranks. The slot it writes is chosen by rank, not by the loop counter.
            int origRank = atrs[i].getRank();
            // indexOf compares names exactly, case included. For example, an attribute named
            // ORDER_ID gets position 19, whatever its rank is.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1) {
                // Builds the error text from the declaring class name and the attribute name, so
                // the failure identifies the field that has no matching column.
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    /**
     * Getters return the field as stored, with no conversion and no check. The Timestamp getters
     * hand back the same object held in the field, so a caller that changes it changes this row's
     * value.
     */
    public java.lang.Integer getACCEPT_IND() {
        return ACCEPT_IND;
    }
    
    public java.lang.Double getACTUAL_AMOUNT() {
        return ACTUAL_AMOUNT;
    }
    
    public java.lang.String getALLOWED_OVERRIDE_TYPE() {
        return ALLOWED_OVERRIDE_TYPE;
    }
    
    public java.lang.String getAPM_MODIFIER_ID() {
        return APM_MODIFIER_ID;
    }
    
    public java.lang.String getASSOCIATED_ITEM_ID() {
        return ASSOCIATED_ITEM_ID;
    }
    
    public java.lang.String getCOPIED_FROM_DEPOSIT_ID() {
        return COPIED_FROM_DEPOSIT_ID;
    }
    
    public java.lang.String getCOPIED_TO_DEPOSIT_ID() {
        return COPIED_TO_DEPOSIT_ID;
    }
    
    public java.lang.String getCREATION_REASON() {
        return CREATION_REASON;
    }
    
    public java.lang.String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }
    
    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }
    
    public java.lang.String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }
    
    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }
    
    public java.lang.String getCURRENCY() {
        return CURRENCY;
    }
    
    public java.lang.String getCUSTOMER_ID() {
        return CUSTOMER_ID;
    }
    
    public java.lang.String getDEPOSIT_ID() {
        return DEPOSIT_ID;
    }
    
    public java.lang.String getDEPOSIT_LEVEL() {
        return DEPOSIT_LEVEL;
    }
    
    public java.lang.String getEXTERNAL_ID() {
        return EXTERNAL_ID;
    }
    
    public java.lang.String getINVOICE_NUMBER() {
        return INVOICE_NUMBER;
    }
    
    public java.lang.String getORDER_ACTION_ID() {
        return ORDER_ACTION_ID;
    }
    
    public java.lang.String getORDER_ID() {
        return ORDER_ID;
    }
    
    public java.lang.Double getORIGINAL_AMOUNT() {
        return ORIGINAL_AMOUNT;
    }
    
    public java.lang.String getOVERRIDE_AMOUNT_TYPE() {
        return OVERRIDE_AMOUNT_TYPE;
    }
    
    public java.lang.String getOVERRIDE_REASON() {
        return OVERRIDE_REASON;
    }
    
    public java.lang.String getOVERRIDE_REASON_FREE_TEXT() {
        return OVERRIDE_REASON_FREE_TEXT;
    }
    
    public java.lang.Integer getRETURNED_IND() {
        return RETURNED_IND;
    }
    
    public java.lang.String getSTATUS() {
        return STATUS;
    }
    
    /**
     * Setters store the value as given, null included, and do no validation. A null set here is
     * later bound as SQL NULL by setParameter and reported by isNull. Setters do not touch
     * _loadTime.
     */
    public void setACCEPT_IND(java.lang.Integer val) {
        ACCEPT_IND = val;
    }
    
    public void setACTUAL_AMOUNT(java.lang.Double val) {
        ACTUAL_AMOUNT = val;
    }
    
    public void setALLOWED_OVERRIDE_TYPE(java.lang.String val) {
        ALLOWED_OVERRIDE_TYPE = val;
    }
    
    public void setAPM_MODIFIER_ID(java.lang.String val) {
        APM_MODIFIER_ID = val;
    }
    
    public void setASSOCIATED_ITEM_ID(java.lang.String val) {
        ASSOCIATED_ITEM_ID = val;
    }
    
    public void setCOPIED_FROM_DEPOSIT_ID(java.lang.String val) {
        COPIED_FROM_DEPOSIT_ID = val;
    }
    
    public void setCOPIED_TO_DEPOSIT_ID(java.lang.String val) {
        COPIED_TO_DEPOSIT_ID = val;
    }
    
    public void setCREATION_REASON(java.lang.String val) {
        CREATION_REASON = val;
    }
    
    public void setCTCV_CONV_ID(java.lang.String val) {
        CTCV_CONV_ID = val;
    }
    
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }
    
    public void setCTDB_LAST_UPDATOR(java.lang.String val) {
        CTDB_LAST_UPDATOR = val;
    }
    
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }
    
    public void setCURRENCY(java.lang.String val) {
        CURRENCY = val;
    }
    
    public void setCUSTOMER_ID(java.lang.String val) {
        CUSTOMER_ID = val;
    }
    
    public void setDEPOSIT_ID(java.lang.String val) {
        DEPOSIT_ID = val;
    }
    
    public void setDEPOSIT_LEVEL(java.lang.String val) {
        DEPOSIT_LEVEL = val;
    }
    
    public void setEXTERNAL_ID(java.lang.String val) {
        EXTERNAL_ID = val;
    }
    
    public void setINVOICE_NUMBER(java.lang.String val) {
        INVOICE_NUMBER = val;
    }
    
    public void setORDER_ACTION_ID(java.lang.String val) {
        ORDER_ACTION_ID = val;
    }
    
    public void setORDER_ID(java.lang.String val) {
        ORDER_ID = val;
    }
    
    public void setORIGINAL_AMOUNT(java.lang.Double val) {
        ORIGINAL_AMOUNT = val;
    }
    
    public void setOVERRIDE_AMOUNT_TYPE(java.lang.String val) {
        OVERRIDE_AMOUNT_TYPE = val;
    }
    
    public void setOVERRIDE_REASON(java.lang.String val) {
        OVERRIDE_REASON = val;
    }
    
    public void setOVERRIDE_REASON_FREE_TEXT(java.lang.String val) {
        OVERRIDE_REASON_FREE_TEXT = val;
    }
    
    public void setRETURNED_IND(java.lang.Integer val) {
        RETURNED_IND = val;
    }
    
    public void setSTATUS(java.lang.String val) {
        STATUS = val;
    }
    
    /**
     * Returns the recorded load time only once setLoadTime has stored a positive value. While it
     * is still at its initial zero, it throws an EpiIllegalArgumentException whose message names
     * getLoadTime().
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Accepts only a strictly later time and returns whether the value changed. For example, with
     * the stored value at 100, passing 90 or 100 returns false and leaves 100, while passing 150
     * stores 150 and returns true. Zero or negative values are therefore never stored.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    /**
     * Returns the table name as a fixed literal. It matches the class name but is not derived from
     * it.
     */
    public String getTableName() {
        return "TBCALCULATED_DEPOSIT";
    }

    /**
     * Translates an attribute into its column name through checkRank. For example, an attribute
     * whose rank maps to 14 yields DEPOSIT_ID. An out-of-range rank throws instead of returning a
     * name.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    /**
     * Always returns the class-wide constant 0, whatever the instance holds.
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * index is the JDBC column position in the result set, counted from 1. It is independent of
     * the attribute's rank, which only decides which field is written. Only the one field chosen
     * by the rank changes, and the others keep their values.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {    
            // getInt returns 0 for SQL NULL, so wasNull must be checked right after the read to
            // tell a stored 0 from a missing value. Without that check a NULL would become the
            // Integer 0.
            case 0: {
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    ACCEPT_IND = null;
                } else {
                    ACCEPT_IND = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 1: {
                // getDouble likewise returns 0.0 for SQL NULL, so the wasNull test is what keeps a
                // missing amount null instead of 0.0.
                double doubleValue = rs.getDouble(index);
                if (rs.wasNull()) {
                    ACTUAL_AMOUNT = null;
                } else {
                    ACTUAL_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(doubleValue);
                }
                break;
            }
            // Strings need no wasNull check, because JDBC getString already returns null for SQL
            // NULL.
            case 2: {
                ALLOWED_OVERRIDE_TYPE = rs.getString(index);
                break;
            }
            case 3: {
                APM_MODIFIER_ID = rs.getString(index);
                break;
            }
            case 4: {
                ASSOCIATED_ITEM_ID = rs.getString(index);
                break;
            }
            case 5: {
                COPIED_FROM_DEPOSIT_ID = rs.getString(index);
                break;
            }
            case 6: {
                COPIED_TO_DEPOSIT_ID = rs.getString(index);
                break;
            }
            case 7: {
                CREATION_REASON = rs.getString(index);
                break;
            }
            case 8: {
                CTCV_CONV_ID = rs.getString(index);
                break;
            }
            // getTimestamp also returns null for SQL NULL, so the result is stored as is.
            case 9: {
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
            }
            case 10: {
                CTDB_LAST_UPDATOR = rs.getString(index);
                break;
            }
            case 11: {
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
            }
            case 12: {
                CURRENCY = rs.getString(index);
                break;
            }
            case 13: {
                CUSTOMER_ID = rs.getString(index);
                break;
            }
            case 14: {
                DEPOSIT_ID = rs.getString(index);
                break;
            }
            case 15: {
                DEPOSIT_LEVEL = rs.getString(index);
                break;
            }
            case 16: {
                EXTERNAL_ID = rs.getString(index);
                break;
            }
            case 17: {
                INVOICE_NUMBER = rs.getString(index);
                break;
            }
            case 18: {
                ORDER_ACTION_ID = rs.getString(index);
                break;
            }
            case 19: {
                ORDER_ID = rs.getString(index);
                break;
            }
            // Same NULL handling as ACTUAL_AMOUNT. A 0.0 is stored only when the column really
            // holds zero.
            case 20: {
                double doubleValue = rs.getDouble(index);
                if (rs.wasNull()) {
                    ORIGINAL_AMOUNT = null;
                } else {
                    ORIGINAL_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(doubleValue);
                }
                break;
            }
            case 21: {
                OVERRIDE_AMOUNT_TYPE = rs.getString(index);
                break;
            }
            case 22: {
                OVERRIDE_REASON = rs.getString(index);
                break;
            }
            case 23: {
                OVERRIDE_REASON_FREE_TEXT = rs.getString(index);
                break;
            }
            // Same NULL handling as ACCEPT_IND, so an absent RETURNED_IND stays null rather than
            // becoming 0.
            case 24: {
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    RETURNED_IND = null;
                } else {
                    RETURNED_IND = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 25: {
                STATUS = rs.getString(index);
                break;
            }
        }
    }

    /**
     * Binds the field chosen by the attribute's rank to parameter position index of the statement,
     * counted from 1. A null field is sent as setNull with the JDBC type that matches the field's
     * Java type, and a non-null field is sent with the typed setter.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {    
            // The null test must come before setInt, because passing the Integer to setInt unboxes
            // it and a null field would throw a NullPointerException.
            case 0: {
                if (ACCEPT_IND == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    // Auto-unboxing turns the Integer into an int here, which is safe only because
                    // the null case was handled just above.
                    pstmt.setInt(index, ACCEPT_IND);
                }
                break;
            }
            case 1: {
                if (ACTUAL_AMOUNT == null) {
                    pstmt.setNull(index, Types.DOUBLE);
                } else {
                    pstmt.setDouble(index, ACTUAL_AMOUNT);
                }
                break;
            }
            // Every String column is bound as VARCHAR when null, and every following String case
            // repeats this pattern.
            case 2: {
                if (ALLOWED_OVERRIDE_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ALLOWED_OVERRIDE_TYPE);
                }
                break;
            }
            case 3: {
                if (APM_MODIFIER_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, APM_MODIFIER_ID);
                }
                break;
            }
            case 4: {
                if (ASSOCIATED_ITEM_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ASSOCIATED_ITEM_ID);
                }
                break;
            }
            case 5: {
                if (COPIED_FROM_DEPOSIT_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, COPIED_FROM_DEPOSIT_ID);
                }
                break;
            }
            case 6: {
                if (COPIED_TO_DEPOSIT_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, COPIED_TO_DEPOSIT_ID);
                }
                break;
            }
            case 7: {
                if (CREATION_REASON == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CREATION_REASON);
                }
                break;
            }
            case 8: {
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            }
            // Timestamp columns use Types.TIMESTAMP for null, matching the setTimestamp call used
            // for non-null values.
            case 9: {
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            }
            case 10: {
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;
            }
            case 11: {
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;
            }
            case 12: {
                if (CURRENCY == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CURRENCY);
                }
                break;
            }
            case 13: {
                if (CUSTOMER_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CUSTOMER_ID);
                }
                break;
            }
            case 14: {
                if (DEPOSIT_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, DEPOSIT_ID);
                }
                break;
            }
            case 15: {
                if (DEPOSIT_LEVEL == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, DEPOSIT_LEVEL);
                }
                break;
            }
            case 16: {
                if (EXTERNAL_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, EXTERNAL_ID);
                }
                break;
            }
            case 17: {
                if (INVOICE_NUMBER == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, INVOICE_NUMBER);
                }
                break;
            }
            case 18: {
                if (ORDER_ACTION_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_ACTION_ID);
                }
                break;
            }
            case 19: {
                if (ORDER_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_ID);
                }
                break;
            }
            case 20: {
                if (ORIGINAL_AMOUNT == null) {
                    pstmt.setNull(index, Types.DOUBLE);
                } else {
                    pstmt.setDouble(index, ORIGINAL_AMOUNT);
                }
                break;
            }
            case 21: {
                if (OVERRIDE_AMOUNT_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, OVERRIDE_AMOUNT_TYPE);
                }
                break;
            }
            case 22: {
                if (OVERRIDE_REASON == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, OVERRIDE_REASON);
                }
                break;
            }
            case 23: {
                if (OVERRIDE_REASON_FREE_TEXT == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, OVERRIDE_REASON_FREE_TEXT);
                }
                break;
            }
            case 24: {
                if (RETURNED_IND == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, RETURNED_IND);
                }
                break;
            }
            case 25: {
                if (STATUS == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, STATUS);
                }
                break;
            }
        }
    }

    /**
     * Reports whether the field for the attribute currently holds null. This reflects the latest
     * setter call or setAttribute read, not what is in the database now.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {    
            case 0:
                return ACCEPT_IND == null;
            case 1:
                return ACTUAL_AMOUNT == null;
            case 2:
                return ALLOWED_OVERRIDE_TYPE == null;
            case 3:
                return APM_MODIFIER_ID == null;
            case 4:
                return ASSOCIATED_ITEM_ID == null;
            case 5:
                return COPIED_FROM_DEPOSIT_ID == null;
            case 6:
                return COPIED_TO_DEPOSIT_ID == null;
            case 7:
                return CREATION_REASON == null;
            case 8:
                return CTCV_CONV_ID == null;
            case 9:
                return CTDB_CRE_DATETIME == null;
            case 10:
                return CTDB_LAST_UPDATOR == null;
            case 11:
                return CTDB_UPD_DATETIME == null;
            case 12:
                return CURRENCY == null;
            case 13:
                return CUSTOMER_ID == null;
            case 14:
                return DEPOSIT_ID == null;
            case 15:
                return DEPOSIT_LEVEL == null;
            case 16:
                return EXTERNAL_ID == null;
            case 17:
                return INVOICE_NUMBER == null;
            case 18:
                return ORDER_ACTION_ID == null;
            case 19:
                return ORDER_ID == null;
            case 20:
                return ORIGINAL_AMOUNT == null;
            case 21:
                return OVERRIDE_AMOUNT_TYPE == null;
            case 22:
                return OVERRIDE_REASON == null;
            case 23:
                return OVERRIDE_REASON_FREE_TEXT == null;
            case 24:
                return RETURNED_IND == null;
            case 25:
                return STATUS == null;
        }
        // Every value checkRank can return lies in 0..25 and has a case above, so this return
        // exists only to satisfy the compiler.
        return false;
    }

    /**
     * Shared by every attribute-based method and turns an Attribute into a position in _cols. The
     * lookup goes through _ranks instead of using the rank directly, because rank order and column
     * order can differ.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // A rank outside the bounds of _ranks, including a negative one, is rejected here rather
        // than causing an array index exception.
        if (rank >= 0 && rank < _ranks.length) {
            return _ranks[rank];
        }
        // The error message names the attribute, and the same exception type is used as in
        // getLoadTime.
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }
    
}

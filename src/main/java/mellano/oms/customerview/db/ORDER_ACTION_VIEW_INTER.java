/*
 * Holds one row of the order action view query and moves its 24 columns between JDBC and typed
 * fields. A static initialiser pairs every reflected Attribute of this class with a position in
 * the column-name list, and checkRank uses that pairing so getColumnName, setAttribute,
 * setParameter and isNull all switch on the same column position. setAttribute fills fields from a
 * ResultSet, setParameter binds them into a PreparedStatement, and isNull reports which are empty;
 * a null field stands for SQL NULL in each direction. A separate load time must be set to a
 * positive value before getLoadTime will return it.
 */
package mellano.oms.customerview.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * This is Intermediate Data Object Class for the order action view query.
 */
public class ORDER_ACTION_VIEW_INTER implements JdbcIntermediate {

    /**
     * SQL filter script of atch__ORDER_ACTION_VIEW_INTER
     */
    public static final String atch__ORDER_ACTION_VIEW_INTER__Query =
        "select OA.ORDER_UNIT_ID, OA.STATUS, OA.DUE_DATE, OA.REFERENCE_NUMBER, OA.ACTION_TYPE, OA.CANCEL_ALLOWED, OA.AMEND_ALLOWED_IND, OA.SERVICE_REQ_DATE, OA.APPLICATION_DATE, OA.REASON_ID, OA.REASON_FREE_TEXT, OA.CUST_ORDER_REF, OA.EXT_REF_NUM, OA.ORDER_ID, OA.QUICK_ACTION_ID, I.AP_ID, I.AP_VERSION_ID, I.SERVICE_ID, I.PRODUCT_DEF_ID, I.PRODUCT_DEF_VER, C.LINE_OF_BUSINESS, OA.QUICK_ACTION_VERSION_ID, OA.PARENT_ORDER_UNIT, OA.PARENT_RELATION " +
            "from TBORDER_ACTION OA, TBAP_ITEM I, TBPRODUCT P LEFT JOIN TBCATALOG_ITEM_CTG CC ON CC.CID = P.CID AND CC.PCVERSION_ID = P.PCVERSION_ID LEFT JOIN TBCATEGORY C ON C.CATEGORY_ID = CC.CATEGORY_ID " +
            "where OA.ORDER_UNIT_ID = I.ORDER_ACTION_ID " +
            "AND I.MAIN_IND = '1' " +
            "AND I.PRODUCT_DEF_ID = P.CID AND I.PRODUCT_DEF_VER = P.PCVERSION_ID";
        

    /**
     * Column names in select-list order; a name's index here is the case number used by every
     * switch below, so reordering this list means renumbering all those cases to match.
     */
    private static final String[] _cols;
    /**
     * Maps an attribute rank to that attribute's index in _cols; filled once by the static block
     * and read by checkRank on every column access.
     */
    private static final int[] _ranks;

    static {
        // build meta-data arrays
        Attribute[] atrs = Attribute.getAttributes(ORDER_ACTION_VIEW_INTER.class);
        // Sized by the attribute count and indexed by each attribute's own rank, so ranks must lie
        // between 0 and atrs.length - 1 for the loop below to stay inside the array.
        _ranks = new int[atrs.length];
        
        // Assigning _cols inside the call fills the static field and gives a List view of the same
        // names, used only for the indexOf lookups below.
        List cols = Arrays.asList(_cols = new String[]{
            "ORDER_UNIT_ID",
            "STATUS",
            "DUE_DATE",
            "REFERENCE_NUMBER",
            "ACTION_TYPE",
            "CANCEL_ALLOWED",
            "AMEND_ALLOWED_IND",
            "SERVICE_REQ_DATE",
            "APPLICATION_DATE",
            "REASON_ID",
            "REASON_FREE_TEXT",
            "CUST_ORDER_REF",
            "EXT_REF_NUM",
            "ORDER_ID",
            "QUICK_ACTION_ID",
            "AP_ID",
            "AP_VERSION_ID",
            "SERVICE_ID",
            "PRODUCT_DEF_ID",
            "PRODUCT_DEF_VER",
            "LINE_OF_BUSINESS",
            "QUICK_ACTION_VERSION_ID",
            "PARENT_ORDER_UNIT",
            "PARENT_RELATION"
        });
        
        // Visits every reflected attribute once and records which column it belongs to, keyed by
        // its rank rather than by its place in atrs.
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // For an attribute named DUE_DATE with rank 5, indexOf gives 2, so _ranks[5] becomes 2
            // and that attribute later reaches case 2 in each switch and is read and bound as a
            // timestamp.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name is missing from _cols has no column, so class initialisation
            // fails here instead of at the first query.
            if (_ranks[origRank] == -1) {
                // The message is built from the shared message table with the declaring class and
                // attribute name as arguments.
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    /**
     * Returned unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Zero means no load time has been recorded; setLoadTime only ever moves it forward.
     */
    private long _loadTime = 0;
    /**
     * Row values, one per selected column; a null field stands for SQL NULL both when read by
     * setAttribute and when bound by setParameter.
     */
    private String ORDER_UNIT_ID;
    private String STATUS;
    private Timestamp DUE_DATE;
    private String REFERENCE_NUMBER;
    private String ACTION_TYPE;
    private String CANCEL_ALLOWED;
    private String AMEND_ALLOWED_IND;
    private Timestamp SERVICE_REQ_DATE;
    private Timestamp APPLICATION_DATE;
    private String REASON_ID;
    private String REASON_FREE_TEXT;
    private String CUST_ORDER_REF;
    private String EXT_REF_NUM;
    private String ORDER_ID;
    /**
     * Numeric columns are held as Integer, not int, so a NULL can be kept apart from zero.
     */
    private Integer QUICK_ACTION_ID;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String SERVICE_ID;
    private String PRODUCT_DEF_ID;
    private Integer PRODUCT_DEF_VER;
    private String LINE_OF_BUSINESS;
    private Integer QUICK_ACTION_VERSION_ID;
    private String PARENT_ORDER_UNIT;
    private String PARENT_RELATION;
    
    
    public String getORDER_UNIT_ID() {
        return ORDER_UNIT_ID;
    }
    
    public String getSTATUS() {
        return STATUS;
    }
    
    /**
     * Returns the stored Timestamp object itself, so a caller that changes it changes this row;
     * the other Timestamp getters behave the same way.
     */
    public java.sql.Timestamp getDUE_DATE() {
        return DUE_DATE;
    }
    
    public String getREFERENCE_NUMBER() {
        return REFERENCE_NUMBER;
    }
    
    public String getACTION_TYPE() {
        return ACTION_TYPE;
    }
    
    public String getCANCEL_ALLOWED() {
        return CANCEL_ALLOWED;
    }
    
    public String getAMEND_ALLOWED_IND() {
        return AMEND_ALLOWED_IND;
    }
    
    public java.sql.Timestamp getSERVICE_REQ_DATE() {
        return SERVICE_REQ_DATE;
    }
    
    public java.sql.Timestamp getAPPLICATION_DATE() {
        return APPLICATION_DATE;
    }
    
    public String getREASON_ID() {
        return REASON_ID;
    }
    
    public String getREASON_FREE_TEXT() {
        return REASON_FREE_TEXT;
    }
    
    public String getCUST_ORDER_REF() {
        return CUST_ORDER_REF;
    }
    
    public String getEXT_REF_NUM() {
        return EXT_REF_NUM;
    }
    
    public String getORDER_ID() {
        return ORDER_ID;
    }
    
    public Integer getQUICK_ACTION_ID() {
        return QUICK_ACTION_ID;
    }
    
    public String getAP_ID() {
        return AP_ID;
    }
    
    public String getAP_VERSION_ID() {
        return AP_VERSION_ID;
    }
    
    public String getSERVICE_ID() {
        return SERVICE_ID;
    }
    
    public String getPRODUCT_DEF_ID() {
        return PRODUCT_DEF_ID;
    }
    
    public Integer getPRODUCT_DEF_VER() {
        return PRODUCT_DEF_VER;
    }
    
    public String getLINE_OF_BUSINESS() {
        return LINE_OF_BUSINESS;
    }
    
    public Integer getQUICK_ACTION_VERSION_ID() {
        return QUICK_ACTION_VERSION_ID;
    }

    public String getPARENT_ORDER_UNIT() {
        return PARENT_ORDER_UNIT;
    }

    public String getPARENT_RELATION() {
        return PARENT_RELATION;
    }
    
    
    /**
     * Setters store the value as given with no checks; null is allowed and later binds as SQL NULL
     * in setParameter.
     */
    public void setORDER_UNIT_ID(String val) {
        ORDER_UNIT_ID = val;
    }
    
    public void setSTATUS(String val) {
        STATUS = val;
    }
    
    public void setDUE_DATE(java.sql.Timestamp val) {
        DUE_DATE = val;
    }
    
    public void setREFERENCE_NUMBER(String val) {
        REFERENCE_NUMBER = val;
    }
    
    public void setACTION_TYPE(String val) {
        ACTION_TYPE = val;
    }
    
    public void setCANCEL_ALLOWED(String val) {
        CANCEL_ALLOWED = val;
    }
    
    public void setAMEND_ALLOWED_IND(String val) {
        AMEND_ALLOWED_IND = val;
    }
    
    public void setSERVICE_REQ_DATE(java.sql.Timestamp val) {
        SERVICE_REQ_DATE = val;
    }
    
    public void setAPPLICATION_DATE(java.sql.Timestamp val) {
        APPLICATION_DATE = val;
    }
    
    public void setREASON_ID(String val) {
        REASON_ID = val;
    }
    
    public void setREASON_FREE_TEXT(String val) {
        REASON_FREE_TEXT = val;
    }
    
    public void setCUST_ORDER_REF(String val) {
        CUST_ORDER_REF = val;
    }
    
    public void setEXT_REF_NUM(String val) {
        EXT_REF_NUM = val;
    }
    
    public void setORDER_ID(String val) {
        ORDER_ID = val;
    }
    
    public void setQUICK_ACTION_ID(Integer val) {
        QUICK_ACTION_ID = val;
    }
    
    public void setAP_ID(String val) {
        AP_ID = val;
    }
    
    public void setAP_VERSION_ID(String val) {
        AP_VERSION_ID = val;
    }
    
    public void setSERVICE_ID(String val) {
        SERVICE_ID = val;
    }
    
    public void setPRODUCT_DEF_ID(String val) {
        PRODUCT_DEF_ID = val;
    }
    
    public void setPRODUCT_DEF_VER(Integer val) {
        PRODUCT_DEF_VER = val;
    }
    
    public void setLINE_OF_BUSINESS(String val) {
        LINE_OF_BUSINESS = val;
    }
    
    public void setQUICK_ACTION_VERSION_ID(Integer val) {
        QUICK_ACTION_VERSION_ID = val;
    }

    public void setPARENT_ORDER_UNIT(String val) {
        PARENT_ORDER_UNIT = val;
    }

    public void setPARENT_RELATION(String val) {
        PARENT_RELATION = val;
    }

    
    /**
     * Throws rather than returning zero, so a caller must first pass a positive value to
     * setLoadTime.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long l) {
        // Accepts only a strictly larger time: with 100 stored, setLoadTime(50) and
        // setLoadTime(100) return false and keep 100, while setLoadTime(150) stores it and returns
        // true. Since the field starts at 0, a zero or negative value is never stored.
        if (_loadTime < l) {
            _loadTime = l;
            return true;
        }
        return false;
    }

    public String getTableName() {
        // Returns an empty string rather than a table name; the columns come from the multi-table
        // query above.
        return "";
    }

    public String getColumnName(Attribute atr) {
        // Translates the attribute's rank through _ranks into a _cols index; with the DUE_DATE
        // example above, rank 5 gives index 2 and the name DUE_DATE.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads the value at the caller's ResultSet index into the field chosen by the attribute's
     * column position; the index is used as given and is not checked against the column list.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0://ORDER_UNIT_ID
                ORDER_UNIT_ID = rs.getString(index);
                break;
            case 1://STATUS
                STATUS = rs.getString(index);
                break;
            case 2://DUE_DATE
                DUE_DATE = rs.getTimestamp(index);
                break;
            case 3://REFERENCE_NUMBER
                REFERENCE_NUMBER = rs.getString(index);
                break;
            case 4://ACTION_TYPE
                ACTION_TYPE = rs.getString(index);
                break;
            case 5://CANCEL_ALLOWED
                CANCEL_ALLOWED = rs.getString(index);
                break;
            case 6://AMEND_ALLOWED_IND
                AMEND_ALLOWED_IND = rs.getString(index);
                break;
            case 7://SERVICE_REQ_DATE
                SERVICE_REQ_DATE = rs.getTimestamp(index);
                break;
            case 8://APPLICATION_DATE
                APPLICATION_DATE = rs.getTimestamp(index);
                break;
            case 9://REASON_ID
                REASON_ID = rs.getString(index);
                break;
            case 10://REASON_FREE_TEXT
                REASON_FREE_TEXT = rs.getString(index);
                break;
            case 11://CUST_ORDER_REF
                CUST_ORDER_REF = rs.getString(index);
                break;
            case 12://EXT_REF_NUM
                EXT_REF_NUM = rs.getString(index);
                break;
            case 13://ORDER_ID
                ORDER_ID = rs.getString(index);
                break;
            case 14://QUICK_ACTION_ID
                {
                    // getInt returns 0 for SQL NULL, so wasNull must be checked right after it: a
                    // NULL QUICK_ACTION_ID ends as null, while a stored 0 ends as an Integer
                    // holding 0.
                    int intval = rs.getInt(index);
                    if (rs.wasNull()) {
                        QUICK_ACTION_ID = null;
                    } else {
                        // The int is turned into the Integer field value through the shared
                        // compatibility helper.
                        QUICK_ACTION_ID = JdkCompatibilityHelperFactory.get().makeInteger(intval);
                    }
                }
                break;
            case 15://AP_ID
                AP_ID = rs.getString(index);
                break;
            case 16://AP_VERSION_ID
                AP_VERSION_ID = rs.getString(index);
                break;
            case 17://SERVICE_ID
                SERVICE_ID = rs.getString(index);
                break;
            case 18://PRODUCT_DEF_ID
                PRODUCT_DEF_ID = rs.getString(index);
                break;
            case 19://PRODUCT_DEF_VER
                {
                    // Same getInt then wasNull sequence as QUICK_ACTION_ID, so a NULL product
                    // version stays null instead of becoming 0.
                    int intval = rs.getInt(index);
                    if (rs.wasNull()) {
                        PRODUCT_DEF_VER = null;
                    } else {
                        PRODUCT_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intval);
                    }
                }
                break;
            case 20://LINE_OF_BUSINESS
                LINE_OF_BUSINESS = rs.getString(index);
                break;
            case 21://QUICK_ACTION_VERSION_ID
                {
                    // Same getInt then wasNull sequence, keeping a NULL quick action version apart
                    // from 0.
                    int intval = rs.getInt(index);
                    if (rs.wasNull()) {
                        QUICK_ACTION_VERSION_ID = null;
                    } else {
                        QUICK_ACTION_VERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(intval);
                    }
                }
                break;
            case 22://PARENT_ORDER_UNIT
                PARENT_ORDER_UNIT = rs.getString(index);
                break;
            case 23://PARENT_RELATION
                PARENT_RELATION = rs.getString(index);
                break;
            // A position with no case leaves every field unchanged.
            default: // do nothing
        }
    }

    /**
     * Binds the field for the attribute's column to the statement parameter at index; null fields
     * are sent with setNull and a JDBC type code so the driver still knows the column type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0://ORDER_UNIT_ID
                if (ORDER_UNIT_ID == null) {
                    // String fields send their NULL as VARCHAR, timestamp fields as TIMESTAMP and
                    // Integer fields as INTEGER, matching the setter used for the non-null case.
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_UNIT_ID);
                }
                break;
            case 1://STATUS
                if (STATUS == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, STATUS);
                }
                break;
            case 2://DUE_DATE
                if (DUE_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, DUE_DATE);
                }
                break;
            case 3://REFERENCE_NUMBER
                if (REFERENCE_NUMBER == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, REFERENCE_NUMBER);
                }
                break;
            case 4://ACTION_TYPE
                if (ACTION_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ACTION_TYPE);
                }
                break;
            case 5://CANCEL_ALLOWED
                if (CANCEL_ALLOWED == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CANCEL_ALLOWED);
                }
                break;
            case 6://AMEND_ALLOWED_IND
                if (AMEND_ALLOWED_IND == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, AMEND_ALLOWED_IND);
                }
                break;
            case 7://SERVICE_REQ_DATE
                if (SERVICE_REQ_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, SERVICE_REQ_DATE);
                }
                break;
            case 8://APPLICATION_DATE
                if (APPLICATION_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, APPLICATION_DATE);
                }
                break;
            case 9://REASON_ID
                if (REASON_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, REASON_ID);
                }
                break;
            case 10://REASON_FREE_TEXT
                if (REASON_FREE_TEXT == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, REASON_FREE_TEXT);
                }
                break;
            case 11://CUST_ORDER_REF
                if (CUST_ORDER_REF == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CUST_ORDER_REF);
                }
                break;
            case 12://EXT_REF_NUM
                if (EXT_REF_NUM == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, EXT_REF_NUM);
                }
                break;
            case 13://ORDER_ID
                if (ORDER_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_ID);
                }
                break;
            case 14://QUICK_ACTION_ID
                if (QUICK_ACTION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // The null check comes first because setInt unboxes the Integer, which would
                    // throw NullPointerException on null.
                    pstmt.setInt(index, QUICK_ACTION_ID);
                }
                break;
            case 15://AP_ID
                if (AP_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, AP_ID);
                }
                break;
            case 16://AP_VERSION_ID
                if (AP_VERSION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, AP_VERSION_ID);
                }
                break;
            case 17://SERVICE_ID
                if (SERVICE_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, SERVICE_ID);
                }
                break;
            case 18://PRODUCT_DEF_ID
                if (PRODUCT_DEF_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, PRODUCT_DEF_ID);
                }
                break;
            case 19://PRODUCT_DEF_VER
                if (PRODUCT_DEF_VER == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // Unboxed only after the null check above, as with QUICK_ACTION_ID.
                    pstmt.setInt(index, PRODUCT_DEF_VER);
                }
                break;
            case 20://LINE_OF_BUSINESS
                if (LINE_OF_BUSINESS == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, LINE_OF_BUSINESS);
                }
                break;
            case 21://QUICK_ACTION_VERSION_ID
                if (QUICK_ACTION_VERSION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // Unboxed only after the null check above, as with QUICK_ACTION_ID.
                    pstmt.setInt(index, QUICK_ACTION_VERSION_ID);
                }
                break;
            case 22://PARENT_ORDER_UNIT
                if (PARENT_ORDER_UNIT == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, PARENT_ORDER_UNIT);
                }
                break;
            case 23://PARENT_RELATION
                if (PARENT_RELATION == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, PARENT_RELATION);
                }
                break;
            // A position with no case binds nothing, leaving that parameter as it was.
            default: // do nothing
        }
    }

    /**
     * Answers from the field alone, so a field filled from SQL NULL by setAttribute and a field
     * never set both report true.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0://ORDER_UNIT_ID
                return ORDER_UNIT_ID == null;
            case 1://STATUS
                return STATUS == null;
            case 2://DUE_DATE
                return DUE_DATE == null;
            case 3://REFERENCE_NUMBER
                return REFERENCE_NUMBER == null;
            case 4://ACTION_TYPE
                return ACTION_TYPE == null;
            case 5://CANCEL_ALLOWED
                return CANCEL_ALLOWED == null;
            case 6://AMEND_ALLOWED_IND
                return AMEND_ALLOWED_IND == null;
            case 7://SERVICE_REQ_DATE
                return SERVICE_REQ_DATE == null;
            case 8://APPLICATION_DATE
                return APPLICATION_DATE == null;
            case 9://REASON_ID
                return REASON_ID == null;
            case 10://REASON_FREE_TEXT
                return REASON_FREE_TEXT == null;
            case 11://CUST_ORDER_REF
                return CUST_ORDER_REF == null;
            case 12://EXT_REF_NUM
                return EXT_REF_NUM == null;
            case 13://ORDER_ID
                return ORDER_ID == null;
            case 14://QUICK_ACTION_ID
                return QUICK_ACTION_ID == null;
            case 15://AP_ID
                return AP_ID == null;
            case 16://AP_VERSION_ID
                return AP_VERSION_ID == null;
            case 17://SERVICE_ID
                return SERVICE_ID == null;
            case 18://PRODUCT_DEF_ID
                return PRODUCT_DEF_ID == null;
            case 19://PRODUCT_DEF_VER
                return PRODUCT_DEF_VER == null;
            case 20://LINE_OF_BUSINESS
                return LINE_OF_BUSINESS == null;
            case 21://QUICK_ACTION_VERSION_ID
                return QUICK_ACTION_VERSION_ID == null;
            case 22://PARENT_ORDER_UNIT
                return PARENT_ORDER_UNIT == null;
            case 23://PARENT_RELATION
                return PARENT_RELATION == null;
            default:
                // A position with no case reports not null.
                return false;
        }
    }
    
    /**
     * Shared by all column methods: rejects a rank outside _ranks with EpiIllegalArgumentException
     * before any array access, otherwise returns the _cols position recorded for that rank when
     * the class loaded.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // A negative rank, or one equal to or above the attribute count, is out of range; with 24
        // attributes, rank 23 passes and rank 24 throws.
        if (rank >= 0 && rank < _ranks.length) {
            return _ranks[rank];
        }
        // The message is built from the shared message table with the attribute's name as
        // argument.
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}

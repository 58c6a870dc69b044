/*
 * Holds one row of the ORDER_TMP_DISCOUNT table as mutable fields and moves values between those
 * fields and JDBC result sets and prepared statements. Each attribute-based method first passes
 * the Attribute through checkRank, which uses the static _ranks table to turn the attribute's rank
 * into a position 0 to 19 in _cols. That position selects the switch case in setAttribute,
 * setParameter and isNull, and the column name in getColumnName. The static initializer builds
 * that table once by matching attribute names against _cols, and stops class loading if any name
 * has no column. A separate load time can only move forward and cannot be read until it has been
 * set.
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

public class ORDER_TMP_DISCOUNT
        extends OmsAbstractIntermediate
        implements JdbcIntermediate
{
    // Attributes:
    private String APM_MODIFIER_ID;
    /**
     * Every column value is kept in an object type (String, Timestamp or Double), so a null field
     * stands for SQL NULL; setAttribute, setParameter and isNull all rely on that.
     */
    private String CROSS_PRODUCT_RULE_ID;
    private String CTCV_CONV_ID;

    public String getAPM_MODIFIER_ID(){
        return APM_MODIFIER_ID;
    }

    public String getCROSS_PRODUCT_RULE_ID(){
        return CROSS_PRODUCT_RULE_ID;
    }

    public String getCTCV_CONV_ID(){
        return CTCV_CONV_ID;
    }
    private Timestamp CTDB_CRE_DATETIME;

    public Timestamp getCTDB_CRE_DATETIME(){
        return CTDB_CRE_DATETIME;
    }
    private String CTDB_LAST_UPDATOR;

    public String getCTDB_LAST_UPDATOR(){
        return CTDB_LAST_UPDATOR;
    }
    private Timestamp CTDB_UPD_DATETIME;

    public Timestamp getCTDB_UPD_DATETIME(){
        return CTDB_UPD_DATETIME;
    }
    private String DISCOUNT_CATALOG_ID;

    public String getDISCOUNT_CATALOG_ID(){
        return DISCOUNT_CATALOG_ID;
    }
    private String DISCOUNT_NOT_EXIST;

    public String getDISCOUNT_NOT_EXIST(){
        return DISCOUNT_NOT_EXIST;
    }
    private String MAIN_ITEM_ID;

    public String getMAIN_ITEM_ID(){
        return MAIN_ITEM_ID;
    }
    private String ORDER_ID;

    public String getORDER_ID(){
        return ORDER_ID;
    }
    private String PARENT_AP_ID;

    public String getPARENT_AP_ID(){
        return PARENT_AP_ID;
    }
    /**
     * Numeric columns use Double rather than double so that NULL read from the database survives a
     * round trip instead of becoming 0.0.
     */
    private Double PRORATED_TAX_TOTAL_RC;

    public Double getPRORATED_TAX_TOTAL_RC(){
        return PRORATED_TAX_TOTAL_RC;
    }
    private Double PRORATED_TOTAL_RC;

    public Double getPRORATED_TOTAL_RC(){
        return PRORATED_TOTAL_RC;
    }
    private String STATUS;

    public String getSTATUS(){
        return STATUS;
    }
    private Double TAX_TOTAL_OC;

    public Double getTAX_TOTAL_OC(){
        return TAX_TOTAL_OC;
    }
    private Double TAX_TOTAL_RC;

    public Double getTAX_TOTAL_RC(){
        return TAX_TOTAL_RC;
    }
    private Double TOTAL_OC;

    public Double getTOTAL_OC(){
        return TOTAL_OC;
    }
    private String TOTAL_OC_DESC;

    public String getTOTAL_OC_DESC(){
        return TOTAL_OC_DESC;
    }
    private Double TOTAL_RC;

    public Double getTOTAL_RC(){
        return TOTAL_RC;
    }
    private String TOTAL_RC_DESC;

    public String getTOTAL_RC_DESC(){
        return TOTAL_RC_DESC;
    }
    public void setAPM_MODIFIER_ID(String val){
        APM_MODIFIER_ID = val;
    }

    public void setCROSS_PRODUCT_RULE_ID(String val){
        CROSS_PRODUCT_RULE_ID = val;
    }

    public void setCTCV_CONV_ID(String val){
        CTCV_CONV_ID = val;
    }
    public void setCTDB_CRE_DATETIME(Timestamp val){
        CTDB_CRE_DATETIME = val;
    }
    public void setCTDB_LAST_UPDATOR(String val){
        CTDB_LAST_UPDATOR = val;
    }
    public void setCTDB_UPD_DATETIME(Timestamp val){
        CTDB_UPD_DATETIME = val;
    }
    public void setDISCOUNT_CATALOG_ID(String val){
        DISCOUNT_CATALOG_ID = val;
    }
    public void setDISCOUNT_NOT_EXIST(String val){
        DISCOUNT_NOT_EXIST = val;
    }
    public void setMAIN_ITEM_ID(String val){
        MAIN_ITEM_ID = val;
    }
    public void setORDER_ID(String val){
        ORDER_ID = val;
    }
    public void setPARENT_AP_ID(String val){
        PARENT_AP_ID = val;
    }
    public void setPRORATED_TAX_TOTAL_RC(Double val){
        PRORATED_TAX_TOTAL_RC = val;
    }
    public void setPRORATED_TOTAL_RC(Double val){
        PRORATED_TOTAL_RC = val;
    }
    public void setSTATUS(String val){
        STATUS = val;
    }
    public void setTAX_TOTAL_OC(Double val){
        TAX_TOTAL_OC = val;
    }
    public void setTAX_TOTAL_RC(Double val){
        TAX_TOTAL_RC = val;
    }
    public void setTOTAL_OC(Double val){
        TOTAL_OC = val;
    }
    public void setTOTAL_OC_DESC(String val){
        TOTAL_OC_DESC = val;
    }
    public void setTOTAL_RC(Double val){
        TOTAL_RC = val;
    }
    public void setTOTAL_RC_DESC(String val){
        TOTAL_RC_DESC = val;
    }

    /**
     * Zero means no load time has been recorded; setLoadTime only ever raises it, so it never
     * drops below zero.
     */
    private long _loadTime = 0;

    /**
     * Returns the recorded load time, or throws EpiIllegalArgumentException with message 42 while
     * it is still 0, so callers must call setLoadTime with a positive value first.
     */
    public long getLoadTime()
    {
        if(_loadTime > 0){
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Stores the value only when it is later than the current one and reports whether it did;
     * starting from 0, setLoadTime(100) returns true, then setLoadTime(50) and setLoadTime(100)
     * both return false and the time stays 100.
     */
    public boolean setLoadTime(long loadTime)
    {
        if(_loadTime < loadTime){
            _loadTime = loadTime;
            return true;
        }
        return false;
    }


    /**
     * The table name is fixed and carries no schema prefix.
     */
    public String getTableName()
    {
        return "ORDER_TMP_DISCOUNT";
    }
    /**
     * Because _ranks was built by matching attribute names against _cols, the column returned
     * always equals the attribute's own name; an attribute named ORDER_ID maps to position 9 and
     * gives "ORDER_ID".
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * The value is set to 0 in the static initializer and never changes.
     */
    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Reads the value at JDBC column position index of the current row into the field chosen by
     * the attribute; index is the result-set position and is unrelated to the rank, while the case
     * numbers follow the order of _cols.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank){
            case 0:	APM_MODIFIER_ID = rs.getString(index);
                return;
            case 1:	CROSS_PRODUCT_RULE_ID = rs.getString(index);
                return;
            case 2:	CTCV_CONV_ID = rs.getString(index);
                return;
            case 3:	CTDB_CRE_DATETIME = rs.getTimestamp(index);
                return;
            case 4:	CTDB_LAST_UPDATOR = rs.getString(index);
                return;
            case 5:	CTDB_UPD_DATETIME = rs.getTimestamp(index);
                return;
            case 6:	DISCOUNT_CATALOG_ID = rs.getString(index);
                return;
            case 7:	DISCOUNT_NOT_EXIST = rs.getString(index);
                return;
            case 8:	MAIN_ITEM_ID = rs.getString(index);
                return;
            case 9:	ORDER_ID = rs.getString(index);
                return;
            case 10:	PARENT_AP_ID = rs.getString(index);
                return;
            // getDouble returns 0 for SQL NULL, so wasNull must be checked right after it, before
            // any other read from rs, to tell a stored 0.0 from a missing value; only a real value
            // is boxed through the compatibility helper.
            case 11:	{ double value = rs.getDouble(index);
                if( rs.wasNull()){
                    PRORATED_TAX_TOTAL_RC = null;;
                } else {
                    PRORATED_TAX_TOTAL_RC = JdkCompatibilityHelperFactory.get().makeDouble(value);
                };
                return;	}
            case 12:	{ double value = rs.getDouble(index);
                if( rs.wasNull()){
                    PRORATED_TOTAL_RC = null;;
                } else {
                    PRORATED_TOTAL_RC = JdkCompatibilityHelperFactory.get().makeDouble(value);
                };
                return;	}
            case 13:	STATUS = rs.getString(index);
                return;
            case 14:	{ double value = rs.getDouble(index);
                if( rs.wasNull()){
                    TAX_TOTAL_OC = null;;
                } else {
                    TAX_TOTAL_OC = JdkCompatibilityHelperFactory.get().makeDouble(value);
                };
                return;	}
            case 15:	{ double value = rs.getDouble(index);
                if( rs.wasNull()){
                    TAX_TOTAL_RC = null;;
                } else {
                    TAX_TOTAL_RC = JdkCompatibilityHelperFactory.get().makeDouble(value);
                };
                return;	}
            case 16:	{ double value = rs.getDouble(index);
                if( rs.wasNull()){
                    TOTAL_OC = null;;
                } else {
                    TOTAL_OC = JdkCompatibilityHelperFactory.get().makeDouble(value);
                };
                return;	}
            case 17:	TOTAL_OC_DESC = rs.getString(index);
                return;
            case 18:	{ double value = rs.getDouble(index);
                if( rs.wasNull()){
                    TOTAL_RC = null;;
                } else {
                    TOTAL_RC = JdkCompatibilityHelperFactory.get().makeDouble(value);
                };
                return;	}
            case 19:	TOTAL_RC_DESC = rs.getString(index);
                return;
            // A position outside the listed cases leaves every field unchanged.
            default:	return;
        }
    }

    /**
     * Binds the field chosen by the attribute to placeholder index of pstmt; a null field is bound
     * with setNull and the column's SQL type (VARCHAR, TIMESTAMP or DOUBLE) so the driver sends a
     * typed NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank){
            case 0:	if(APM_MODIFIER_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, APM_MODIFIER_ID);
            }
                return;
            case 1:	if(CROSS_PRODUCT_RULE_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CROSS_PRODUCT_RULE_ID);
            }
                return;
            case 2:	if(CTCV_CONV_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTCV_CONV_ID);
            }
                return;
            case 3:	if(CTDB_CRE_DATETIME == null){
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
                return;
            case 4:	if(CTDB_LAST_UPDATOR == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
                return;
            case 5:	if(CTDB_UPD_DATETIME == null){
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
                return;
            case 6:	if(DISCOUNT_CATALOG_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DISCOUNT_CATALOG_ID);
            }
                return;
            case 7:	if(DISCOUNT_NOT_EXIST == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DISCOUNT_NOT_EXIST);
            }
                return;
            case 8:	if(MAIN_ITEM_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, MAIN_ITEM_ID);
            }
                return;
            case 9:	if(ORDER_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ORDER_ID);
            }
                return;
            case 10:	if(PARENT_AP_ID == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PARENT_AP_ID);
            }
                return;
            // Checking for null first is required here, because calling doubleValue on a null
            // Double would throw NullPointerException.
            case 11:	if(PRORATED_TAX_TOTAL_RC == null){
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setDouble(index, PRORATED_TAX_TOTAL_RC.doubleValue());
            }
                return;
            case 12:	if(PRORATED_TOTAL_RC == null){
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setDouble(index, PRORATED_TOTAL_RC.doubleValue());
            }
                return;
            case 13:	if(STATUS == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATUS);
            }
                return;
            case 14:	if(TAX_TOTAL_OC == null){
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setDouble(index, TAX_TOTAL_OC.doubleValue());
            }
                return;
            case 15:	if(TAX_TOTAL_RC == null){
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setDouble(index, TAX_TOTAL_RC.doubleValue());
            }
                return;
            case 16:	if(TOTAL_OC == null){
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setDouble(index, TOTAL_OC.doubleValue());
            }
                return;
            case 17:	if(TOTAL_OC_DESC == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, TOTAL_OC_DESC);
            }
                return;
            case 18:	if(TOTAL_RC == null){
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setDouble(index, TOTAL_RC.doubleValue());
            }
                return;
            case 19:	if(TOTAL_RC_DESC == null){
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, TOTAL_RC_DESC);
            }
                return;
            default:	return;
        }
    }

    /**
     * Reports whether the field for the attribute currently holds null, which is the same
     * condition under which setParameter writes SQL NULL.
     */
    public boolean isNull(Attribute atr){
        int rank = checkRank(atr);
        switch(rank){
            case 0:	return (APM_MODIFIER_ID == null);
            case 1:	return (CROSS_PRODUCT_RULE_ID == null);
            case 2:	return (CTCV_CONV_ID == null);
            case 3:	return (CTDB_CRE_DATETIME == null);
            case 4:	return (CTDB_LAST_UPDATOR == null);
            case 5:	return (CTDB_UPD_DATETIME == null);
            case 6:	return (DISCOUNT_CATALOG_ID == null);
            case 7:	return (DISCOUNT_NOT_EXIST == null);
            case 8:	return (MAIN_ITEM_ID == null);
            case 9:	return (ORDER_ID == null);
            case 10:	return (PARENT_AP_ID == null);
            case 11:	return (PRORATED_TAX_TOTAL_RC == null);
            case 12:	return (PRORATED_TOTAL_RC == null);
            case 13:	return (STATUS == null);
            case 14:	return (TAX_TOTAL_OC == null);
            case 15:	return (TAX_TOTAL_RC == null);
            case 16:	return (TOTAL_OC == null);
            case 17:	return (TOTAL_OC_DESC == null);
            case 18:	return (TOTAL_RC == null);
            case 19:	return (TOTAL_RC_DESC == null);
            // A position with no field reports not null.
            default:	return false;
        }
    }

    /**
     * Rejects a rank below zero or not below the size of _ranks by throwing
     * EpiIllegalArgumentException with message 42 and the attribute name; otherwise returns the
     * translated position into _cols.
     */
    private int checkRank(Attribute atr){
        int rank = atr.getRank();
        if(rank >= 0 && rank < _ranks.length){
            return _ranks[rank];
        } else {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * The order of names here defines the case numbers used by every switch in this class, so
     * adding or reordering a column means updating all of them together.
     */
    private static final String[] _cols;
    private static final int _dependencyOrder;
    /**
     * Indexed by an attribute's own rank; each entry holds the position of that attribute's column
     * in _cols.
     */
    private static final int[] _ranks;
    static
    {

        // 0 is what getDependencyOrder returns for this table.
        _dependencyOrder = 0;
        _cols = new String[]{
                "APM_MODIFIER_ID", "CROSS_PRODUCT_RULE_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
                "CTDB_UPD_DATETIME", "DISCOUNT_CATALOG_ID", "DISCOUNT_NOT_EXIST", "MAIN_ITEM_ID", "ORDER_ID", "PARENT_AP_ID",
                "PRORATED_TAX_TOTAL_RC", "PRORATED_TOTAL_RC", "STATUS", "TAX_TOTAL_OC", "TAX_TOTAL_RC", "TOTAL_OC", "TOTAL_OC_DESC",
                "TOTAL_RC", "TOTAL_RC_DESC"
        };
        // Map each attribute rank to the index of its column name
        Attribute[] atrs = Attribute.getAttributes(ORDER_TMP_DISCOUNT.class);
        // The array is as long as the number of attributes, and each attribute's rank is used
        // directly as its index.
        _ranks = new int[atrs.length];
        // A List view is taken only to use indexOf for the name lookup below.
        List cols = Arrays.asList(_cols);
        for (int i=0; i<atrs.length; i++){
            int origRank = atrs[i].getRank();
            // An attribute named STATUS gets position 13 in its slot, whatever its own rank is.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name is missing from _cols makes indexOf return -1; the unchecked
            // EpiIllegalStateException (message 54, naming the declaring class and attribute) is
            // thrown from the static initializer, so the class fails to initialize and cannot be
            // used.
            if(_ranks[origRank] == -1){
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
}

/*
 * Maps the rows of a joined product and order-action query onto one object per row, and binds that
 * object's values back into prepared statements. A static initializer runs once when the class
 * loads. It matches each reflected attribute to its position in the column-name list and fails the
 * class if any attribute has no column. checkRank turns an attribute into that position, and
 * setAttribute, setParameter, isNull and getColumnName all choose their field or name by it. Each
 * instance holds one row's values plus a load time that can only grow.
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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
  This class defines an intermediate object for the ordered product view query.
*/
public class ORDERED_PRODUCT_VIEW_INTER implements JdbcIntermediate 
{
    /**
     * Select list order must match _cols and the case numbers used in setAttribute, setParameter
     * and isNull. Only TBAP_ITEM rows with MAIN_IND '1' are returned, each joined to its product
     * definition by both id and version and to its order action through ORDER_UNIT_ID. ORDER_ID
     * and STATUS come from TBORDER_ACTION and LINE_OF_BUSINESS from the TBCATEGORY of the
     * product's TBCATALOG_ITEM_CTG row (null when it has none); all other columns come from
     * TBAP_ITEM.
     */
    public static final String atch__ORDERED_PRODUCT_VIEW_INTER__Query =
        "select " +
        "TBAP_ITEM.AP_ID, " +
        "TBAP_ITEM.AP_VERSION_ID, " +
        "TBAP_ITEM.PRODUCT_DEF_ID, " +
        "TBAP_ITEM.PRODUCT_DEF_VER, " +
        "TBAP_ITEM.SERVICE_ID, " +
        "TBAP_ITEM.SUBSCRIBER_ID, " +
        "TBCATEGORY.LINE_OF_BUSINESS, " +
        "TBAP_ITEM.OFFER_DEF_ID, " +
        "TBAP_ITEM.FINAL_STATUS, " +
        "TBAP_ITEM.AP_ID_DOMINANT, " +
        "TBAP_ITEM.ORDER_ACTION_ID, " +
        "TBAP_ITEM.START_DATE, " +
        "TBAP_ITEM.END_DATE, " +
        "TBAP_ITEM.LAST_SCHED_DATE, " +
        "TBAP_ITEM.INSTAL_ADDRESS_ID, " +
        "TBAP_ITEM.STATE, " +
        "TBAP_ITEM.CUSTOMER_ID, " +
        "TBAP_ITEM.ROOT_CUSTOMER_ID, " +
        "TBAP_ITEM.ACTION_TYPE, " +
        "TBAP_ITEM.SUB_TREE_CREATED, " +
	"TBORDER_ACTION.ORDER_ID, " +
	"TBORDER_ACTION.STATUS " +
        "from TBAP_ITEM, TBPRODUCT" +
	" LEFT JOIN TBCATALOG_ITEM_CTG ON TBCATALOG_ITEM_CTG.CID = TBPRODUCT.CID AND TBCATALOG_ITEM_CTG.PCVERSION_ID = TBPRODUCT.PCVERSION_ID" +
	" LEFT JOIN TBCATEGORY ON TBCATEGORY.CATEGORY_ID = TBCATALOG_ITEM_CTG.CATEGORY_ID, TBORDER_ACTION" +
	" where " +
        "TBAP_ITEM.MAIN_IND = '1' AND " +
        "TBAP_ITEM.PRODUCT_DEF_ID = TBPRODUCT.CID AND " +
        "TBAP_ITEM.PRODUCT_DEF_VER = TBPRODUCT.PCVERSION_ID " +
	"AND " +
	"TBORDER_ACTION.ORDER_UNIT_ID = " +
	"TBAP_ITEM.ORDER_ACTION_ID";


    /**
     * Indexed by an attribute's rank as Attribute reports it. Each entry holds that attribute's
     * position in _cols, which is also the case number used by every switch below. It is filled
     * once in the static block and never written after that.
     */
    private static final int[] _ranks;
    /**
     * Column names in the same order as the query's select list. A name's index here is the
     * position used by setAttribute, setParameter, isNull and getColumnName. Inserting a column
     * therefore means shifting every later case number as well as the select list. Every attribute
     * name of this class must appear here, or class loading fails.
     */
    private static final String[] _cols = { "AP_ID", "AP_VERSION_ID", "PRODUCT_DEF_ID", "PRODUCT_DEF_VER", "SERVICE_ID",
                                            "SUBSCRIBER_ID", "LINE_OF_BUSINESS", "OFFER_DEF_ID", "FINAL_STATUS",
                                            "AP_ID_DOMINANT", "ORDER_ACTION_ID", "START_DATE", "END_DATE",
                                            "LAST_SCHED_DATE", "INSTAL_ADDRESS_ID", "STATE", "CUSTOMER_ID",
                                            "ROOT_CUSTOMER_ID", "ACTION_TYPE", "SUB_TREE_CREATED", 
					    "ORDER_ID", "STATUS"
					    };

    /**
     * Fixed value handed out by getDependencyOrder; nothing in the class assigns it.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Time this row was loaded. 0 means no load time has been recorded yet, and getLoadTime throws
     * rather than return it.
     */
    private long _loadTime = 0l;
    static
    {
        // Collected once at class load, so all instances share one rank-to-column table.
        Attribute[] atrs = Attribute.getAttributes(ORDERED_PRODUCT_VIEW_INTER.class);
        // The table is sized by the attribute count, so every reported rank must lie in 0 to
        // atrs.length - 1. A larger rank throws ArrayIndexOutOfBoundsException and class
        // initialization fails.
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++)
        {
            // Example: an attribute named STATE reported with rank 4 is found at index 15 of
            // _cols, so _ranks[4] becomes 15. Every later call for that attribute then acts on
            // STATE through case 15.
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name is missing from _cols has no column to read or bind.
            // Throwing here makes the class unusable at once instead of silently skipping that
            // field at query time.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrs[i].getName());
                // Being thrown from a static initializer, this surfaces to callers as a class
                // initialization error, and later uses of the class fail too.
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    /** AP_ID */
    private String AP_ID;
    /** AP_VERSION_ID */
    private String AP_VERSION_ID;
    /** PRODUCT_DEF_ID */
    private String PRODUCT_DEF_ID;
    /** PRODUCT_DEF_VER */
    private Integer PRODUCT_DEF_VER;
    /** SERVICE_ID */
    private String SERVICE_ID;
    /** SUBSCRIBER_ID */
    private String SUBSCRIBER_ID;

    /** LINE_OF_BUSINESS */
    private String LINE_OF_BUSINESS;
    /** OFFER_DEF_ID */
    private String OFFER_DEF_ID;
    /** FINAL_STATUS */
    private String FINAL_STATUS;
    /** AP_ID_DOMINANT */
    private String AP_ID_DOMINANT;
    /** ORDER_ACTION_ID */
    private String ORDER_ACTION_ID;
    /** START_DATE */
    private Timestamp START_DATE;
    /** END_DATE */
    private Timestamp END_DATE;
    /** LAST_SCHED_DATE */
    private Timestamp LAST_SCHED_DATE;
    /** INSTAL_ADDRESS_ID */
    private String INSTAL_ADDRESS_ID;
    /** STATE */
    private String STATE;
    /** CUSTOMER_ID */
    private String CUSTOMER_ID;
    /** ROOT_CUSTOMER_ID */
    private String ROOT_CUSTOMER_ID;

    /** ACTION_TYPE */
    private String ACTION_TYPE;
    /** SUB_TREE_CREATED */
    private String SUB_TREE_CREATED;
    /* ORDER ID */
    private String ORDER_ID;
    /* Order Action status */
    private String STATUS;

    /**
       Get: AP_ID
     */
    public String getAP_ID()
    {
        return AP_ID;
    }

    /**
       Get: AP_VERSION_ID
     */
    public String getAP_VERSION_ID()
    {
        return AP_VERSION_ID;
    }

    /**
       Get: PRODUCT_DEF_ID
     */
    public String getPRODUCT_DEF_ID()
    {
        return PRODUCT_DEF_ID;
    }

    /**
       Get: PRODUCT_DEF_VER
     */
    public Integer getPRODUCT_DEF_VER()
    {
        // Null when the column was SQL NULL. setAttribute keeps that case apart from a stored 0.
        return PRODUCT_DEF_VER;
    }

    /**
       Get: SERVICE_ID
     */
    public String getSERVICE_ID()
    {
        return SERVICE_ID;
    }

    /**
       Get: SUBSCRIBER_ID
     */
    public String getSUBSCRIBER_ID()
    {
        return SUBSCRIBER_ID;
    }

    /**
       Get: LINE_OF_BUSINESS
     */
    public String getLINE_OF_BUSINESS()
    {
        return LINE_OF_BUSINESS;
    }

    /**
       Get: OFFER_DEF_ID
     */
    public String getOFFER_DEF_ID()
    {
        return OFFER_DEF_ID;
    }

    /**
       Get: FINAL_STATUS
     */
    public String getFINAL_STATUS()
    {
        return FINAL_STATUS;
    }

    /**
       Get: AP_ID_DOMINANT
     */
    public String getAP_ID_DOMINANT()
    {
        return AP_ID_DOMINANT;
    }

    /**
       Get: ORDER_ACTION_ID
     */
    public String getORDER_ACTION_ID()
    {
        return ORDER_ACTION_ID;
    }

    /**
       Get: START_DATE
     */
    public Timestamp getSTART_DATE()
    {
        return START_DATE;
    }

    /**
       Get: END_DATE
     */
    public Timestamp getEND_DATE()
    {
        return END_DATE;
    }

    /**
       Get: LAST_SCHED_DATE
     */
    public Timestamp getLAST_SCHED_DATE()
    {
        return LAST_SCHED_DATE;
    }

    /**
       Get: INSTAL_ADDRESS_ID
     */
    public String getINSTAL_ADDRESS_ID()
    {
        return INSTAL_ADDRESS_ID;
    }

    /**
       Get: STATE
     */
    public String getSTATE()
    {
        return STATE;
    }

    /**
       Get: CUSTOMER_ID
     */
    public String getCUSTOMER_ID()
    {
        return CUSTOMER_ID;
    }

    /**
       Get: ROOT_CUSTOMER_ID
     */
    public String getROOT_CUSTOMER_ID()
    {
        return ROOT_CUSTOMER_ID;
    }

    /**
       Get: ACTION_TYPE
     */
    public String getACTION_TYPE()
    {
        return ACTION_TYPE;
    }

    /**
       Get: SUB_TREE_CREATED
     */
    public String getSUB_TREE_CREATED()
    {
        return SUB_TREE_CREATED;
    }

    public String getORDER_ID()
    {
        return ORDER_ID;
    }

    public String getSTATUS()
    {
        return STATUS;
    }



    /**
       Set: AP_ID
     */
    public void setAP_ID(String val)
    {
        AP_ID = val;
    }

    /**
       Set: AP_VERSION_ID
     */
    public void setAP_VERSION_ID(String val)
    {
        AP_VERSION_ID = val;
    }

    /**
       Set: PRODUCT_DEF_ID
     */
    public void setPRODUCT_DEF_ID(String val)
    {
        PRODUCT_DEF_ID = val;
    }

    /**
       Set: PRODUCT_DEF_VER
     */
    public void setPRODUCT_DEF_VER(Integer val)
    {
        // Null is accepted and is later bound as an SQL INTEGER null by setParameter.
        PRODUCT_DEF_VER = val;
    }

    /**
       Set: SERVICE_ID
     */
    public void setSERVICE_ID(String val)
    {
        SERVICE_ID = val;
    }

    /**
       Set: SUBSCRIBER_ID
     */
    public void setSUBSCRIBER_ID(String val)
    {
        SUBSCRIBER_ID = val;
    }

    /**
       Set: LINE_OF_BUSINESS
     */
    public void setLINE_OF_BUSINESS(String val)
    {
        LINE_OF_BUSINESS = val;
    }

    /**
       Set: OFFER_DEF_ID
     */
    public void setOFFER_DEF_ID(String val)
    {
        OFFER_DEF_ID = val;
    }

    /**
       Set: FINAL_STATUS
     */
    public void setFINAL_STATUS(String val)
    {
        FINAL_STATUS = val;
    }

    /**
       Set: AP_ID_DOMINANT
     */
    public void setAP_ID_DOMINANT(String val)
    {
        AP_ID_DOMINANT = val;
    }

    /**
       Set: ORDER_ACTION_ID
     */
    public void setORDER_ACTION_ID(String val)
    {
        ORDER_ACTION_ID = val;
    }

    /**
       Set: START_DATE
     */
    public void setSTART_DATE(Timestamp val)
    {
        START_DATE = val;
    }

    /**
       Set: END_DATE
     */
    public void setEND_DATE(Timestamp val)
    {
        END_DATE = val;
    }

    /**
       Set: LAST_SCHED_DATE
     */
    public void setLAST_SCHED_DATE(Timestamp val)
    {
        LAST_SCHED_DATE = val;
    }

    /**
       Set: INSTAL_ADDRESS_ID
     */
    public void setINSTAL_ADDRESS_ID(String val)
    {
        INSTAL_ADDRESS_ID = val;
    }

    /**
       Set: STATE
     */
    public void setSTATE(String val)
    {
        STATE = val;
    }

    /**
       Set: CUSTOMER_ID
     */
    public void setCUSTOMER_ID(String val)
    {
        CUSTOMER_ID = val;
    }

    /**
       Set: ROOT_CUSTOMER_ID
     */
    public void setROOT_CUSTOMER_ID(String val)
    {
        ROOT_CUSTOMER_ID = val;
    }

    /**
       Set: ACTION_TYPE
     */
    public void setACTION_TYPE(String val)
    {
        ACTION_TYPE = val;
    }

    /**
       Set: SUB_TREE_CREATED
     */
    public void setSUB_TREE_CREATED(String val)
    {
        SUB_TREE_CREATED = val;
    }

    /**
       Set: Order Id
     */
    public void setORDER_ID(String val)
    {
        ORDER_ID = val;
    }

    /**
       Set: STATUS
     */
    public void setSTATUS(String val)
    {
        STATUS = val;
    }

    /**
     * Only a positive load time counts as set. Until setLoadTime has stored a positive value, this
     * throws EpiIllegalArgumentException with a message naming getLoadTime() instead of returning
     * 0.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0)
        {
            return _loadTime;
        }
        else
        {
            String msg = Msg.def.get(42,
                                     "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Load time only moves forward: a value is stored, and true returned, only when it is strictly
     * greater than the current one. Starting from 0, setLoadTime(100) stores 100 and returns true.
     * A later setLoadTime(90) or setLoadTime(100) returns false and keeps 100. Zero or negative
     * values are never stored.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()
    {
        return "";
    }

    /**
     * Goes through checkRank, so the name comes from the attribute's mapped position in _cols, not
     * its raw rank. An attribute whose rank is out of range throws instead of returning a name.
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Copies one value from the current result-set row into the field chosen by the attribute's
     * mapped position. The caller must have moved the result set onto a row. index is the JDBC
     * column index the caller supplies and is never checked against the mapped position. A
     * position outside 0 to 21 matches no case, and the call does nothing.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            // getString and getTimestamp return null for SQL NULL, so these cases need no wasNull
            // check, unlike case 3.
            case 0: AP_ID = rs.getString(index); break;
            case 1: AP_VERSION_ID = rs.getString(index); break;
            case 2: PRODUCT_DEF_ID = rs.getString(index); break;
            case 3:
            {
                // getInt returns 0 for SQL NULL, so wasNull is checked straight after the read to
                // keep a NULL version apart from a real version 0. wasNull reports on the last
                // column read, so no other read may come between the two calls.
                int _val3 = rs.getInt(index);
                if (rs.wasNull())
                {
                    PRODUCT_DEF_VER = null;
                    break;
                }
                PRODUCT_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(_val3);
                break;
            }
            case 4: SERVICE_ID = rs.getString(index); break;
            case 5: SUBSCRIBER_ID = rs.getString(index); break;
            case 6: LINE_OF_BUSINESS = rs.getString(index); break;
            case 7: OFFER_DEF_ID = rs.getString(index); break;
            case 8: FINAL_STATUS = rs.getString(index); break;
            case 9: AP_ID_DOMINANT = rs.getString(index); break;
            case 10: ORDER_ACTION_ID = rs.getString(index); break;
            // Date columns are read as Timestamps, which keeps the time of day as well as the
            // date.
            case 11: START_DATE = rs.getTimestamp(index); break;
            case 12: END_DATE = rs.getTimestamp(index); break;
            case 13: LAST_SCHED_DATE = rs.getTimestamp(index); break;
            case 14: INSTAL_ADDRESS_ID = rs.getString(index); break;
            case 15: STATE = rs.getString(index); break;
            case 16: CUSTOMER_ID = rs.getString(index); break;
            case 17: ROOT_CUSTOMER_ID = rs.getString(index); break;
            case 18: ACTION_TYPE = rs.getString(index); break;
            case 19: SUB_TREE_CREATED = rs.getString(index); break;
            // The two order-action columns come last in the select list, so they take the final
            // positions 20 and 21.
            case 20: ORDER_ID = rs.getString(index); break;
            case 21: STATUS = rs.getString(index); break;
        }
    }

    /**
     * Binds one field as the parameter at index, choosing the field by the attribute's mapped
     * position. A null field is bound with setNull and the JDBC type that matches it: VARCHAR for
     * strings, INTEGER for the version and TIMESTAMP for dates. As in setAttribute, an unmatched
     * position binds nothing and leaves that parameter unset.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0: 
            {
                if (AP_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, AP_ID); 
                break;
            }
            case 1: 
            {
                if (AP_VERSION_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, AP_VERSION_ID); 
                break;
            }
            case 2: 
            {
                if (PRODUCT_DEF_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, PRODUCT_DEF_ID); 
                break;
            }
            case 3: 
            {
                // The Integer is auto-unboxed for setInt, so the null check has to come first,
                // because unboxing null throws NullPointerException.
                if (PRODUCT_DEF_VER == null)
                    pstmt.setNull(index, Types.INTEGER);
                else
                    pstmt.setInt(index, PRODUCT_DEF_VER); 
                break;
            }
            case 4: 
            {
                if (SERVICE_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, SERVICE_ID); 
                break;
            }
            case 5: 
            {
                if (SUBSCRIBER_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, SUBSCRIBER_ID); 
                break;
            }
            case 6: 
            {
                if (LINE_OF_BUSINESS == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, LINE_OF_BUSINESS); 
                break;
            }
            case 7: 
            {
                if (OFFER_DEF_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, OFFER_DEF_ID); 
                break;
            }
            case 8: 
            {
                if (FINAL_STATUS == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, FINAL_STATUS); 
                break;
            }
            case 9: 
            {
                if (AP_ID_DOMINANT == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, AP_ID_DOMINANT); 
                break;
            }
            case 10: 
            {
                if (ORDER_ACTION_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ORDER_ACTION_ID); 
                break;
            }
            case 11: 
            {
                // Timestamps keep their time of day when bound, which matches how setAttribute
                // reads them.
                if (START_DATE == null)
                    pstmt.setNull(index, Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index, START_DATE); 
                break;
            }
            case 12: 
            {
                if (END_DATE == null)
                    pstmt.setNull(index, Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index, END_DATE); 
                break;
            }
            case 13: 
            {
                if (LAST_SCHED_DATE == null)
                    pstmt.setNull(index, Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index, LAST_SCHED_DATE); 
                break;
            }
            case 14: 
            {
                if (INSTAL_ADDRESS_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, INSTAL_ADDRESS_ID); 
                break;
            }
            case 15: 
            {
                if (STATE == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, STATE); 
                break;
            }
            case 16: 
            {
                if (CUSTOMER_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, CUSTOMER_ID); 
                break;
            }
            case 17: 
            {
                if (ROOT_CUSTOMER_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ROOT_CUSTOMER_ID); 
                break;
            }
            case 18: 
            {
                if (ACTION_TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ACTION_TYPE); 
                break;
            }
            case 19: 
            {
                if (SUB_TREE_CREATED == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, SUB_TREE_CREATED); 
                break;
            }
            case 20: 
            {
                if (ORDER_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ORDER_ID); 
                break;
            }
            case 21: 
            {
                if (STATUS == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, STATUS); 
                break;
            }
        }
    }

    /**
     * Reports whether the mapped field currently holds null. A rank outside the table's range
     * still throws from checkRank. A mapped position with no case answers false rather than
     * throwing.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0:  return (AP_ID == null);
            case 1:  return (AP_VERSION_ID == null);
            case 2:  return (PRODUCT_DEF_ID == null);
            case 3:  return (PRODUCT_DEF_VER == null);
            case 4:  return (SERVICE_ID == null);
            case 5:  return (SUBSCRIBER_ID==null);
            case 6: return (LINE_OF_BUSINESS == null);
            case 7: return (OFFER_DEF_ID == null);
            case 8: return (FINAL_STATUS == null);
            case 9: return (AP_ID_DOMINANT == null);
            case 10: return (ORDER_ACTION_ID == null);
            case 11: return (START_DATE == null);
            case 12: return (END_DATE == null);
            case 13: return (LAST_SCHED_DATE == null);
            case 14: return (INSTAL_ADDRESS_ID == null);
            case 15: return (STATE == null);
            case 16: return (CUSTOMER_ID == null);
            case 17: return (ROOT_CUSTOMER_ID == null);
            case 18: return (ACTION_TYPE == null);
            case 19: return (SUB_TREE_CREATED == null);
            case 20: return (ORDER_ID == null);
            case 21: return (STATUS == null);
            default: return false;
        }
    }

    /**
     * Translates an attribute's raw rank into its _cols position through the table built at class
     * load. For example, a rank of 4 that was mapped to 15 returns 15. A rank below 0, or at or
     * above the attribute count, throws EpiIllegalArgumentException naming the attribute before
     * any field is touched. Every public method that takes an Attribute depends on this check.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        if (rank >= 0 && rank < _ranks.length) return _ranks[rank];
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }
}

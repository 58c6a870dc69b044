/*
 * Holds one row of the TBOA_ISP table as thirteen fields and copies them to and from JDBC result
 * sets and prepared statements, column by column, through Attribute descriptors. At class
 * initialization a static block matches each Attribute's name against _cols and stores that
 * column's position under the attribute's rank, failing if a name is absent. checkRank performs
 * that lookup for getColumnName, setAttribute, setParameter and isNull, whose cases 0 to 12 follow
 * the _cols order. The load time stays unusable until setLoadTime stores a positive value.
 */
package mellano.oms.oem.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

public class TBOA_ISP extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Maps an attribute's rank to its column's position in _cols; that position is the case number
     * used by every switch in this class.
     */
    private static final int[] _ranks;
    /**
     * The order here fixes the case numbers in the three switches, so the list and the cases must
     * change together; names must match the attribute names of this class exactly, or the static
     * block throws.
     */
    private static final String[] _cols = {"APM_MODIFIER_ID","CTCV_CONV_ID","CTDB_CRE_DATETIME",
                                           "CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","CUST_DETAILS_IND",
                                           "ISP_DATE_IN_SERV","ISP_EMAIL_ADDRESS","ISP_LOGIN","ISP_PASSWORD",
                                           "ISP_STATUS","ISP_TYPE","ORDER_ACTION_ID"};

    /**
     * Constant zero; getDependencyOrder returns it unchanged.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero until setLoadTime records a larger value; it never decreases.
     */
    private        long      _loadTime          = 0;

    private String APM_MODIFIER_ID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String CUST_DETAILS_IND;
    private java.sql.Timestamp ISP_DATE_IN_SERV;
    private String ISP_EMAIL_ADDRESS;
    private String ISP_LOGIN;
    private String ISP_PASSWORD;
    private String ISP_STATUS;
    private String ISP_TYPE;
    private String ORDER_ACTION_ID;

    static
    {
        // Ranks index _ranks directly, and the array has one slot per attribute, so ranks are
        // expected to fall in 0 to atrs.length - 1.
        Attribute[]  atrs     = Attribute.getAttributes(TBOA_ISP.class);
        _ranks                = new int[atrs.length];
        java.util.List cols   = java.util.Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank   = atrs[i].getRank();
            // Example: an attribute named ISP_LOGIN gets indexOf 8, so all three switches route it
            // to case 8, the ISP_LOGIN field.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A name not found in _cols gives -1 and fails class initialization with message 54,
            // naming the declaring class and the attribute.
            if(_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getAPM_MODIFIER_ID(){ return APM_MODIFIER_ID;}
    public String getCTCV_CONV_ID(){ return CTCV_CONV_ID;}
    public java.sql.Timestamp getCTDB_CRE_DATETIME(){ return CTDB_CRE_DATETIME;}
    public String getCTDB_LAST_UPDATOR(){ return CTDB_LAST_UPDATOR;}
    public java.sql.Timestamp getCTDB_UPD_DATETIME(){ return CTDB_UPD_DATETIME;}
    public String getCUST_DETAILS_IND(){ return CUST_DETAILS_IND;}
    public java.sql.Timestamp getISP_DATE_IN_SERV(){ return ISP_DATE_IN_SERV;}
    public String getISP_EMAIL_ADDRESS(){ return ISP_EMAIL_ADDRESS;}
    public String getISP_LOGIN(){ return ISP_LOGIN;}
    public String getISP_PASSWORD(){ return ISP_PASSWORD;}
    public String getISP_STATUS(){ return ISP_STATUS;}
    public String getISP_TYPE(){ return ISP_TYPE;}
    public String getORDER_ACTION_ID(){ return ORDER_ACTION_ID;}

    public void setAPM_MODIFIER_ID(String val){ this.APM_MODIFIER_ID = val;}
    public void setCTCV_CONV_ID(String val){ this.CTCV_CONV_ID = val;}
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){ this.CTDB_CRE_DATETIME = val;}
    public void setCTDB_LAST_UPDATOR(String val){ this.CTDB_LAST_UPDATOR = val;}
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){ this.CTDB_UPD_DATETIME = val;}
    public void setCUST_DETAILS_IND(String val){ this.CUST_DETAILS_IND = val;}
    public void setISP_DATE_IN_SERV(java.sql.Timestamp val){ this.ISP_DATE_IN_SERV = val;}
    public void setISP_EMAIL_ADDRESS(String val){ this.ISP_EMAIL_ADDRESS = val;}
    public void setISP_LOGIN(String val){ this.ISP_LOGIN = val;}
    public void setISP_PASSWORD(String val){ this.ISP_PASSWORD = val;}
    public void setISP_STATUS(String val){ this.ISP_STATUS = val;}
    public void setISP_TYPE(String val){ this.ISP_TYPE = val;}
    public void setORDER_ACTION_ID(String val){ this.ORDER_ACTION_ID = val;}

    public long getLoadTime()
    {
        // Zero counts as unset: instead of returning it, the method throws
        // EpiIllegalArgumentException with message 42 naming itself.
        if (_loadTime > 0) { return _loadTime; }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Stores the argument only if it is strictly greater and returns whether it did. Example:
        // after setLoadTime(200) returns true, setLoadTime(150) returns false and 200 is kept.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()                   { return "TBOA_ISP";     }
    /**
     * Because the position came from looking the attribute's name up in _cols, the name returned
     * here equals the attribute's own name, for example ORDER_ACTION_ID at position 12.
     */
    public String getColumnName(Attribute atr)     { int rank = checkRank(atr);
                                                     return _cols[rank];              }
    public int    getDependencyOrder()             { return _dependencyOrder;         }

    public void setAttribute(java.sql.ResultSet rs, int index, Attribute atr)
           throws java.sql.SQLException
    {
        //sets the field of the input attribute from the result set.
        int rank = checkRank(atr);
        // The result-set column index is passed through as given. Positions 2, 4 and 6 are
        // timestamp columns read with getTimestamp; the rest are read with getString, and SQL NULL
        // becomes a null field.
        switch(rank)
        {
        case 0:
                APM_MODIFIER_ID = rs.getString(index);
                break;
               
        case 1:
                CTCV_CONV_ID = rs.getString(index);
                break;
                 
        case 2:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
                 
        case 3:
                CTDB_LAST_UPDATOR = rs.getString(index);
                break;
                 
        case 4:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
                 
        case 5:
                CUST_DETAILS_IND = rs.getString(index);
                break;
                 
        case 6:
                ISP_DATE_IN_SERV = rs.getTimestamp(index);
                break;
                 
        case 7:
                ISP_EMAIL_ADDRESS = rs.getString(index);
                break;
                 
        case 8:
                ISP_LOGIN = rs.getString(index);
                break;
                 
        case 9:
                ISP_PASSWORD = rs.getString(index);
                break;
                 
        case 10:
                ISP_STATUS = rs.getString(index);
                break;
                 
        case 11:
                ISP_TYPE = rs.getString(index);
                break;
                 
        case 12:
                 ORDER_ACTION_ID = rs.getString(index);
                 break;
                 
        }
    }

    public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr)
           throws java.sql.SQLException
    {
        //binds the field of the input attribute to the statement parameter.
        int rank = checkRank(atr);
        // Each null field is bound with setNull, using TIMESTAMP for positions 2, 4 and 6 and
        // VARCHAR for the others, so the statement receives a typed SQL NULL; non-null values use
        // setTimestamp or setString at the same index.
        switch(rank)
        {
        case 0:
                if (APM_MODIFIER_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, APM_MODIFIER_ID);
                break;
                
        case 1:
                if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, CTCV_CONV_ID);
                break;
                
        case 2:
                if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                break;
                
        case 3:
                if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, CTDB_LAST_UPDATOR);
                break;
                
        case 4:
                if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                break;
                
        case 5:
                if (CUST_DETAILS_IND == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, CUST_DETAILS_IND);
                break;
                
        case 6:
                if (ISP_DATE_IN_SERV == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                else pstmt.setTimestamp(index, ISP_DATE_IN_SERV);
                break;
                
        case 7:
                if (ISP_EMAIL_ADDRESS == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ISP_EMAIL_ADDRESS);
                break;
                
        case 8:
                if (ISP_LOGIN == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ISP_LOGIN);
                break;
                
        case 9:
                if (ISP_PASSWORD == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ISP_PASSWORD);
                break;
                
        case 10:
                if (ISP_STATUS == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ISP_STATUS);
                break;
                
        case 11:
                if (ISP_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ISP_TYPE);
                break;
                
        case 12:
                if (ORDER_ACTION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ORDER_ACTION_ID);
                break;
                
        }
    }

    //checks if the value of the input attribute is set to null.
    public boolean isNull(Attribute atr)
    {
        // This reports on the in-memory field only. A newly built object answers true for every
        // column until setAttribute or a setter fills it.
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
                return (APM_MODIFIER_ID == null);
                
        case 1:
                return (CTCV_CONV_ID == null);
                
        case 2:
                return (CTDB_CRE_DATETIME == null);
                
        case 3:
                return (CTDB_LAST_UPDATOR == null);
                
        case 4:
                return (CTDB_UPD_DATETIME == null);
                
        case 5:
                return  (CUST_DETAILS_IND == null);
                
        case 6:
                return (ISP_DATE_IN_SERV == null);
                
        case 7:
                return (ISP_EMAIL_ADDRESS == null);
                
        case 8:
                return (ISP_LOGIN == null);
                
        case 9:
                return (ISP_PASSWORD == null);
                
        case 10:
                return (ISP_STATUS == null);
                
        case 11:
                return (ISP_TYPE == null);
                
        case 12:
                return (ORDER_ACTION_ID == null);
                
        }
        // Reached only for a position outside 0 to 12, which the static block's indexOf over the
        // thirteen _cols entries does not produce.
        return false;
    }

    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // In range, this returns the position stored at class initialization. A negative rank, or
        // one not below the number of attributes found, throws EpiIllegalArgumentException with
        // message 42 and the attribute's name.
        if (0<=rank && rank < _ranks.length) return _ranks[rank];
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}

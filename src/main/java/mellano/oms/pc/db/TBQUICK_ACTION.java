/*
 * Holds one TBQUICK_ACTION row as typed fields and copies values between those fields and JDBC,
 * choosing each field by attribute rank. When the class loads, the static block maps each
 * reflected Attribute's rank to the position of its name in _cols. checkRank turns an attribute
 * into that position, and setAttribute, setParameter, isNull and getColumnName all switch on it.
 * Every case number must therefore match a position in _cols: case 8 is DISPLAY_PRIORITY because
 * that name sits at index 8. A load time must be given through setLoadTime before getLoadTime can
 * be read, and it only moves forward.
 */
package mellano.oms.pc.db;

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
 * This is a single row bean to represent the contents of a specific database
 * row.  
 */
public class TBQUICK_ACTION extends OmsAbstractIntermediate 
    implements JdbcIntermediate
{
    /* 
     * Maps attribute ranks to column indexes; filled in the static block
     * at the end of this class.
     */
    private static final int[] _ranks;

    /**
     * Column names whose array positions are the case numbers used by every switch below; each
     * attribute name must equal one entry exactly, because the static block finds it with indexOf,
     * and a missing name stops the class from loading.
     */
    private static final String[] _cols =
        {
          "AFFECTED_PRODUCT",
          "CAPTION",
          "CONDITIONS",
          "CTCV_CONV_ID",
          "CTDB_CRE_DATETIME",
          "CTDB_LAST_UPDATOR",
          "CTDB_UPD_DATETIME",
          "DISPLAY_PATH",
          "DISPLAY_PRIORITY",
          "EFFECTIVE_DATE",
          "EXPIRATION_DATE",
          "GROUP_CODE",
          "IS_DELETED",
          "NEGOTIABLE_STEPS",
          "ORDER_ACTION_TYPE",
          "PCVERSION_ID",
          "PERMISSION_GROUP",
          "PRODUCT_CONFIGURATION_MODE",
          "QUICK_ACTION_DISPLAY_AREA",
          "QUICK_ACTION_ID"
        };
           
    /**
     * Returned unchanged by getDependencyOrder; nothing else in this class reads it.
     */
    private static final int _dependencyOrder = 0;
    
    
    
    /**
     * Zero means no load time has been set; getLoadTime throws while it is zero or negative, and
     * setLoadTime only ever raises it.
     */
    private long _loadTime = 0;

    /**
     * Each field holds null when its column is SQL NULL; setAttribute writes null and setParameter
     * turns null back into setNull, so the null round-trips.
     */
    private String AFFECTED_PRODUCT;
    private String CAPTION;
    private String CONDITIONS;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DISPLAY_PATH;
    /**
     * Integer rather than int so that a NULL column can stay distinct from 0; the same holds for
     * PCVERSION_ID and QUICK_ACTION_ID.
     */
    private Integer DISPLAY_PRIORITY;
    private Timestamp EFFECTIVE_DATE;
    private Timestamp EXPIRATION_DATE;
    private String GROUP_CODE;
    private String IS_DELETED;
    private String NEGOTIABLE_STEPS;
    private String ORDER_ACTION_TYPE;
    private Integer PCVERSION_ID;
    private String PERMISSION_GROUP;
    private String PRODUCT_CONFIGURATION_MODE;
    private String QUICK_ACTION_DISPLAY_AREA;
    private Integer QUICK_ACTION_ID;
    
    
    
    public String getAFFECTED_PRODUCT()
    {
        return AFFECTED_PRODUCT;
    }
    
    public String getCAPTION()
    {
        return CAPTION;
    }
    
    public String getCONDITIONS()
    {
        return CONDITIONS;
    }
    
    public String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;
    }
    
    public Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;
    }
    
    public String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;
    }
    
    public Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;
    }
    
    public String getDISPLAY_PATH()
    {
        return DISPLAY_PATH;
    }
    
    public Integer getDISPLAY_PRIORITY()
    {
        return DISPLAY_PRIORITY;
    }
    
    public Timestamp getEFFECTIVE_DATE()
    {
        return EFFECTIVE_DATE;
    }
    
    public Timestamp getEXPIRATION_DATE()
    {
        return EXPIRATION_DATE;
    }
    
    public String getGROUP_CODE()
    {
        return GROUP_CODE;
    }
    
    public String getIS_DELETED()
    {
        return IS_DELETED;
    }
    
    public String getNEGOTIABLE_STEPS()
    {
        return NEGOTIABLE_STEPS;
    }
    
    public String getORDER_ACTION_TYPE()
    {
        return ORDER_ACTION_TYPE;
    }
    
    public Integer getPCVERSION_ID()
    {
        return PCVERSION_ID;
    }
    
    public String getPERMISSION_GROUP()
    {
        return PERMISSION_GROUP;
    }
    
    public String getPRODUCT_CONFIGURATION_MODE()
    {
        return PRODUCT_CONFIGURATION_MODE;
    }
    
    public String getQUICK_ACTION_DISPLAY_AREA()
    {
        return QUICK_ACTION_DISPLAY_AREA;
    }
    
    public Integer getQUICK_ACTION_ID()
    {
        return QUICK_ACTION_ID;
    }






    /**
     * Setters store the value as given, with no check, and leave _loadTime untouched.
     */
    public void setAFFECTED_PRODUCT(String val)
    {
        AFFECTED_PRODUCT = val;
    }
    
    public void setCAPTION(String val)
    {
        CAPTION = val;
    }
    
    public void setCONDITIONS(String val)
    {
        CONDITIONS = val;
    }
    
    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }
    
    public void setCTDB_CRE_DATETIME(Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }
    
    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }
    
    public void setCTDB_UPD_DATETIME(Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }
    
    public void setDISPLAY_PATH(String val)
    {
        DISPLAY_PATH = val;
    }
    
    public void setDISPLAY_PRIORITY(Integer val)
    {
        DISPLAY_PRIORITY = val;
    }
    
    public void setEFFECTIVE_DATE(Timestamp val)
    {
        EFFECTIVE_DATE = val;
    }
    
    public void setEXPIRATION_DATE(Timestamp val)
    {
        EXPIRATION_DATE = val;
    }
    
    public void setGROUP_CODE(String val)
    {
        GROUP_CODE = val;
    }
    
    public void setIS_DELETED(String val)
    {
        IS_DELETED = val;
    }
    
    public void setNEGOTIABLE_STEPS(String val)
    {
        NEGOTIABLE_STEPS = val;
    }
    
    public void setORDER_ACTION_TYPE(String val)
    {
        ORDER_ACTION_TYPE = val;
    }
    
    public void setPCVERSION_ID(Integer val)
    {
        PCVERSION_ID = val;
    }
    
    public void setPERMISSION_GROUP(String val)
    {
        PERMISSION_GROUP = val;
    }
    
    public void setPRODUCT_CONFIGURATION_MODE(String val)
    {
        PRODUCT_CONFIGURATION_MODE = val;
    }
    
    public void setQUICK_ACTION_DISPLAY_AREA(String val)
    {
        QUICK_ACTION_DISPLAY_AREA = val;
    }
    
    public void setQUICK_ACTION_ID(Integer val)
    {
        QUICK_ACTION_ID = val;
    }
    











    public long getLoadTime()
    {
        // A fresh bean has _loadTime 0, so reading it before any successful setLoadTime falls to
        // the else branch and throws.
        if (_loadTime > 0)
        {
            return _loadTime;
        }
        else
        {
            // The message is looked up in Msg.def under key 42 with the method name as its
            // argument.
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }
    
    
    public boolean setLoadTime(long loadTime)
    {
        // Only a strictly later time is accepted: with _loadTime at 1000, a call with 900 or 1000
        // returns false and keeps 1000, while 1500 returns true and stores 1500; on a fresh bean
        // any value of 0 or less is refused.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
    
    
    /** Returns the database table name */
    public String getTableName()
    {
        return "TBQUICK_ACTION";
    }


    /** Returns the database column that corresponds to the passed attribute.*/
    public String getColumnName(Attribute atr)
    {
        // checkRank returns the column position, not the attribute rank, so the lookup in _cols
        // lines up with the order of the switches.
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    
    /** Returns the _dependencyOrder field value */
    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }


    /** Assigns data from a ResultSet column to the field of the specified
        attribute.
        * @param rs
        * @param index The index of our column in the ResultSet
        * @param atr
        * @throws java.sql.SQLException
        */
     public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException
     {
         // index is the column position inside the ResultSet, while rank decides which field
         // receives the value; the two are unrelated and the caller supplies both.
         int rank = checkRank(atr);
         switch (rank)
         {
            // getString and getTimestamp already return null for SQL NULL, so only the Integer
            // columns need the wasNull check.
            case 0:     AFFECTED_PRODUCT = rs.getString(index); break;
            case 1:     CAPTION = rs.getString(index); break;
            case 2:     CONDITIONS = rs.getString(index); break;
            case 3:     CTCV_CONV_ID = rs.getString(index); break;
            case 4:     CTDB_CRE_DATETIME = rs.getTimestamp(index); break;
            case 5:     CTDB_LAST_UPDATOR = rs.getString(index); break;
            case 6:     CTDB_UPD_DATETIME = rs.getTimestamp(index); break;
            case 7:     DISPLAY_PATH = rs.getString(index); break;

            // getInt returns 0 for SQL NULL, so wasNull must be called right after it and before
            // any other read on rs, or NULL would be stored as 0.
            case 8:     int i = rs.getInt(index);
                        if (rs.wasNull()) DISPLAY_PRIORITY = null;
                        else DISPLAY_PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(i);
                        break;
            case 9:     EFFECTIVE_DATE = rs.getTimestamp(index); break;
            case 10:     EXPIRATION_DATE = rs.getTimestamp(index); break;
            case 11:     GROUP_CODE = rs.getString(index); break;
            case 12:     IS_DELETED = rs.getString(index); break;
            case 13:     NEGOTIABLE_STEPS = rs.getString(index); break;
            case 14:     ORDER_ACTION_TYPE = rs.getString(index); break;
            
            // Reuses the local i declared under case 8; the whole switch body is one scope, and i
            // is assigned here before it is read.
            case 15:     i = rs.getInt(index);
                        if (rs.wasNull()) PCVERSION_ID = null;
                        else PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(i);
                        break;
            case 16:     PERMISSION_GROUP = rs.getString(index); break;
            case 17:     PRODUCT_CONFIGURATION_MODE = rs.getString(index); break;
            case 18:     QUICK_ACTION_DISPLAY_AREA = rs.getString(index); break;
            
            // Last case, so leaving the switch without a break ends the method with the same
            // effect.
            case 19:     i = rs.getInt(index);
                        if (rs.wasNull()) QUICK_ACTION_ID = null;
                        else QUICK_ACTION_ID = JdkCompatibilityHelperFactory.get().makeInteger(i);
            
         }
     }



     public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
                              throws SQLException
     {
         // Converts the attribute to its column position, throwing for a rank outside _ranks
         // before any parameter is bound.
         int rank = checkRank(atr);
         switch (rank)
         {
            // A null field is bound with setNull and the JDBC type of its column, VARCHAR here, so
            // the driver receives a typed NULL.
            case 0: if (AFFECTED_PRODUCT == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, AFFECTED_PRODUCT); 
                    break;
            case 1: if (CAPTION == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, CAPTION); 
                    break;
            case 2: if (CONDITIONS == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, CONDITIONS); 
                    break;
            case 3: if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, CTCV_CONV_ID); 
                    break;
            case 4: if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                    else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                    break;
            case 5: if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, CTDB_LAST_UPDATOR); 
                    break;
            case 6: if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                    else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                    break;
            case 7: if (DISPLAY_PATH == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, DISPLAY_PATH); 
                    break;
            // The null test must come before setInt, because unboxing a null Integer throws
            // NullPointerException.
            case 8: if (DISPLAY_PRIORITY == null) pstmt.setNull(index, Types.INTEGER);
                    else pstmt.setInt(index, DISPLAY_PRIORITY);
                    break;
            case 9: if (EFFECTIVE_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                    else pstmt.setTimestamp(index, EFFECTIVE_DATE);
                    break;
            case 10: if (EXPIRATION_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                    else pstmt.setTimestamp(index, EXPIRATION_DATE);
                    break;
            case 11: if (GROUP_CODE == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, GROUP_CODE); 
                    break;
            case 12: if (IS_DELETED == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, IS_DELETED); 
                    break;
            case 13: if (NEGOTIABLE_STEPS == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, NEGOTIABLE_STEPS); 
                    break;
                    
            case 14: if (ORDER_ACTION_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, ORDER_ACTION_TYPE); 
                    break;
            case 15: if (PCVERSION_ID == null) pstmt.setNull(index, Types.INTEGER);
                    else pstmt.setInt(index, PCVERSION_ID);
                    break;
            case 16: if (PERMISSION_GROUP == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, PERMISSION_GROUP); 
                    break;
            case 17: if (PRODUCT_CONFIGURATION_MODE == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, PRODUCT_CONFIGURATION_MODE); 
                    break;
            case 18: if (QUICK_ACTION_DISPLAY_AREA == null) pstmt.setNull(index, Types.VARCHAR);
                    else pstmt.setString(index, QUICK_ACTION_DISPLAY_AREA); 
                    break;
            case 19: if (QUICK_ACTION_ID == null) pstmt.setNull(index, Types.INTEGER);
                    else pstmt.setInt(index, QUICK_ACTION_ID);
                    break;
         }
     }
     

    

    /** Returns whether the specified attribute is null */
    public boolean isNull(Attribute atr)
    {
        // Answers from the in-memory field, so it shows the last value read or set, not the
        // current database content.
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0:     return AFFECTED_PRODUCT == null;
            case 1:     return CAPTION == null;
            case 2:     return CONDITIONS == null;
            case 3:     return CTCV_CONV_ID == null;
            case 4:     return CTDB_CRE_DATETIME == null;
            case 5:     return CTDB_LAST_UPDATOR == null;
            case 6:     return CTDB_UPD_DATETIME == null;
            case 7:     return DISPLAY_PATH == null;
            case 8:     return DISPLAY_PRIORITY == null;                
            case 9:     return EFFECTIVE_DATE == null;
            case 10:     return EXPIRATION_DATE == null;
            case 11:     return GROUP_CODE == null;
            case 12:     return IS_DELETED == null;
            case 13:     return NEGOTIABLE_STEPS == null;
                
            case 14:     return ORDER_ACTION_TYPE == null;
            case 15:     return PCVERSION_ID == null;
            case 16:     return PERMISSION_GROUP == null;
            case 17:     return PRODUCT_CONFIGURATION_MODE == null;
            case 18:     return QUICK_ACTION_DISPLAY_AREA == null;
            case 19:     return QUICK_ACTION_ID == null;
            
            // Reached only by a column position without a case; such a position reports false
            // rather than throwing.
            default:    return false;
        }
    }
    
    
    /** Returns the rank from given atributte. 
        If the received atributte does not exist in the Attribute Array, 
        an exception is thrown.
        */
    private int checkRank(Attribute atr)
    {
        // _ranks is indexed by the attribute's own rank, and its length equals the number of
        // reflected attributes; for example rank -1 or rank 20 with 20 attributes fails the bounds
        // test and throws.
        int rank = atr.getRank();
        if (0 <= rank && rank < _ranks.length)
        {
            // Replaces the attribute rank with the column position built in the static block, such
            // as the attribute named DISPLAY_PRIORITY mapping to 8.
            rank = _ranks[rank];
        }
        else
        {
            // The message is built from key 42 and the attribute name, so the caller can see which
            // attribute was rejected.
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return rank;
    }




    /** Builds _ranks from the class attributes; fails if an attribute has
     * no matching column.
     */
    static
    {
        // Reflects the attributes of this class once, at class initialization, before any instance
        // or static call can use _ranks.
        Attribute [] atrs = Attribute.getAttributes(TBQUICK_ACTION.class);  
        // Sized by the attribute count, so each attribute rank must lie between 0 and that count
        // minus one, or the store below throws ArrayIndexOutOfBoundsException.
        _ranks = new int[atrs.length];
        // A fixed-size list view over _cols, used only so that indexOf can do an exact,
        // case-sensitive search by name.
        List cols = Arrays.asList(_cols);
        for (int i=0; i< atrs.length;  i++) 
        {
            int origRank = atrs[i].getRank();
            // Records, under the attribute's rank, the position of its name in _cols, or -1 when
            // no column has that name.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute without a matching column is fatal: the exception thrown from this
            // static block surfaces as ExceptionInInitializerError, and the class cannot be used.
            if (_ranks[origRank] == -1) 
            {
                // Message key 54 takes the declaring class name and the attribute name,
                // identifying which field lacks a column.
                String msg = Msg.def.get(54, 
                                         atrs[i].getDeclaringClass().getName(), 
                                         atrs[i].getName());
                throw new EpiIllegalStateException(msg);   
            }
        }
    }
}

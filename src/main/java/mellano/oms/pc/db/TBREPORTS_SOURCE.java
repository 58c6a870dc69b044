package mellano.oms.pc.db;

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

/**
 * The TBREPORTS_SOURCE class  represents an intermediate used to hold
 * the data from and to the database.
 */
public class TBREPORTS_SOURCE extends OmsAbstractIntermediate
    implements JdbcIntermediate
{
    // constants
    private final static int[] _ranks;
    /**
     * Column positions in this array are the case labels used in setAttribute, setParameter and
     * isNull. Reordering, inserting or removing an entry means renumbering all three switches. A
     * column with no matching attribute is allowed.
     */
    private final static String[] _cols = 
    {
        "REPORT_NAME",
        "DESCRIPTION",
        "SOURCE_PATH",
        "SOURCE_TYPE",
        "LANGUAGE",
        "CTDB_CRE_DATETIME",
        "CTDB_UPD_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTCV_CONV_ID",
        "ENTITY_TYPE",
        "APP_ID"
    };
    private final static int _dependencyOrder = 0;
    static {
        // map each attribute rank to its column index
        Attribute[] atrs = Attribute.getAttributes(TBREPORTS_SOURCE.class);
        // _ranks is indexed by attribute rank and holds a position in _cols. Ranks must therefore
        // fall between 0 and atrs.length - 1. A rank outside that range fails here with an array
        // index error while the class loads.
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; ++i) {
            int origRank = atrs[i].getRank();
            // The slot is reset to -1 before the search so that a missing column can be told apart
            // from a match at position 0.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j=0; j<_cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no column of exactly the same name, compared case-sensitively,
            // aborts class initialization, and every later use of this class then fails too.
            if (_ranks[origRank] == -1) {
                // attribute has no matching column
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    // members
    
    private long _loadTime = 0L;

    /**
     * The fields follow the _cols order here, but only the _cols order decides which case handles
     * which field.
     */
    private String REPORT_NAME;
    private String DESCRIPTION;
    private String SOURCE_PATH;
    private String SOURCE_TYPE;
    private String LANGUAGE;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String ENTITY_TYPE;
    private String APP_ID;
 

    /** 
     * Creates a bare intermediate
     */
    public TBREPORTS_SOURCE()
    {
    }

 
    public String getREPORT_NAME()
    {
        return REPORT_NAME;
    }

    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public String getSOURCE_PATH()
    {
        return SOURCE_PATH;
    }

    public String getSOURCE_TYPE()
    {
        return SOURCE_TYPE;
    }

    public String getLANGUAGE()
    {
        return LANGUAGE;
    }

    public Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;
    }

    public Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;
    }

    public String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;
    }

    public String getENTITY_TYPE()
    {
        return ENTITY_TYPE;
    }

    public String getAPP_ID()
    {
        return APP_ID;
    }
 
    public void setREPORT_NAME(String val)
    {
        REPORT_NAME = val;
    }

    public void setDESCRIPTION(String val)
    {
        DESCRIPTION = val;
    }

    public void setSOURCE_PATH(String val)
    {
        SOURCE_PATH = val;
    }

    public void setSOURCE_TYPE(String val)
    {
        SOURCE_TYPE = val;
    }

    public void setLANGUAGE(String val)
    {
        LANGUAGE = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }

    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }

    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }

    public void setAPP_ID(String val)
    {
        APP_ID = val;
    }

    /** 
     * Retrieves the load time value
     * @return a long value describing the load time
     * @exception EpiIllegalArgumentException if no load time was set
     */
    public long getLoadTime()
    {
        // Zero means no load time was ever stored. setLoadTime never stores zero or a negative
        // value, so any positive value is a real one.
        if (_loadTime > 0)
            return _loadTime;
        else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /** 
     * Sets the load time value
     * @param loadTime the new load time value
     * @returns  true if the value was updated,
     *              false otherwise
     */
    public boolean setLoadTime(long loadTime)
    {
        // The load time only moves forward, and an equal or older value is ignored with false. For
        // example, after 500 is stored, passing 400 or 500 returns false and passing 600 returns
        // true.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        else
            return false;
    }

    /**
     * Retrieves the DB table name of this intermediate
     * @return a String representing the DB table name
     */
    public String getTableName() 
    {
        return "TBREPORTS_SOURCE";
    }

    /**
     * Retrieves the intermediate column name that corresponds to this attribute
     * @param atr an Attribute
     * @return a String representing the DB column name
     */
    public String getColumnName(Attribute atr) 
    {
        // checkRank returns the column position, not the attribute rank, so the result is the
        // column name matched to this attribute by name.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /** 
     * Retrieves the order of dependency of this intermediate.
     *
     * @return an Int value describing the dependency order
     */
    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Initializes the given attribute with the value in the given column index
     * @param atr an Attribute
     * @param index the index of the column in the given result set
     * @param rs a ResultSet
     * @exception SQLException
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        // This switches on the column position from checkRank. Each case must read the field that
        // sits at that position in _cols, with a getter suited to its type.
        switch(rank)
        {
            case 0:
                REPORT_NAME = rs.getString(index);
                // getString and getTimestamp already return null for SQL NULL, so this check
                // changes nothing for these columns.
                if (rs.wasNull())
                    REPORT_NAME = null;   
            break;
            case 1:
                DESCRIPTION = rs.getString(index);
                if (rs.wasNull())
                    DESCRIPTION = null;   
            break;
            case 2:
                SOURCE_PATH = rs.getString(index);
                if (rs.wasNull())
                    SOURCE_PATH = null;   
            break;
            case 3:
                SOURCE_TYPE = rs.getString(index);
                if (rs.wasNull())
                    SOURCE_TYPE = null;   
            break;
            case 4:
                LANGUAGE = rs.getString(index);
                if (rs.wasNull())
                    LANGUAGE = null;   
            break;
            case 5:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull())
                    CTDB_CRE_DATETIME = null;   
            break;
            case 6:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull())
                    CTDB_UPD_DATETIME = null;   
            break;
            case 7:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull())
                    CTDB_LAST_UPDATOR = null;   
            break;
            case 8:
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull())
                    CTCV_CONV_ID = null;   
            break;
            case 9:
                ENTITY_TYPE = rs.getString(index);
                if (rs.wasNull())
                    ENTITY_TYPE = null;   
            break;
            case 10:
                APP_ID = rs.getString(index);
                if (rs.wasNull())
                    APP_ID = null;   
            break;
            // An index from checkRank always has a case, because _ranks only holds valid _cols
            // positions. Any other value would leave every field unchanged.
            default:
            break;
        }
    }

    /**
     * Sets the given attribute as a parameter in the given prepared statement
     * @param pstmt a PreparedStatement
     * @param index the index of the parameter in the given pstmt
     * @param atr an Attribute
     * @exception SQLException
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
            case 0:
                // A null field is bound through setNull with the column's SQL type, VARCHAR for
                // text and TIMESTAMP for the two dates, so the driver receives a typed null.
                if (REPORT_NAME == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, REPORT_NAME); 
            break;
            case 1:
                if (DESCRIPTION == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, DESCRIPTION); 
            break;
            case 2:
                if (SOURCE_PATH == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, SOURCE_PATH); 
            break;
            case 3:
                if (SOURCE_TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, SOURCE_TYPE); 
            break;
            case 4:
                if (LANGUAGE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, LANGUAGE); 
            break;
            case 5:
                if (CTDB_CRE_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP); 
                else
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
            break;
            case 6:
                if (CTDB_UPD_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP); 
                else
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
            break;
            case 7:
                if (CTDB_LAST_UPDATOR == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, CTDB_LAST_UPDATOR); 
            break;
            case 8:
                if (CTCV_CONV_ID == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, CTCV_CONV_ID); 
            break;
            case 9:
                if (ENTITY_TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, ENTITY_TYPE); 
            break;
            case 10:
                if (APP_ID == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, APP_ID); 
            break;
            default:
            break;
        }
    }

    /**
     * Checks if the given attribute is null
     * @param atr an Attribute
     * @return a boolean representing whether the atrribute is null
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch(rank)
        {
            case 0:
                return REPORT_NAME == null;
            case 1:
                return DESCRIPTION == null;
            case 2:
                return SOURCE_PATH == null;
            case 3:
                return SOURCE_TYPE == null;
            case 4:
                return LANGUAGE == null;
            case 5:
                return CTDB_CRE_DATETIME == null;
            case 6:
                return CTDB_UPD_DATETIME == null;
            case 7:
                return CTDB_LAST_UPDATOR == null;
            case 8:
                return CTCV_CONV_ID == null;
            case 9:
                return ENTITY_TYPE == null;
            case 10:
                return APP_ID == null;
        }
        // This is only reached for a position with no case, and it reports such an attribute as
        // not null.
        return false;
    }


    /** helper method for attribute rank checking - used by the set/get methods */
    private int checkRank(Attribute atr) 
    {
        int rank = atr.getRank();
        // Ranks outside the _ranks table are rejected with message 42 instead of an array index
        // error. For a rank inside the table, the stored column position is returned, and it is
        // always valid in _cols.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}

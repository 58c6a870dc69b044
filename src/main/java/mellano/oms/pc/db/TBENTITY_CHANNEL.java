/*
 * Holds one row of the TBENTITY_CHANNEL table as typed fields and moves values between those
 * fields and JDBC. A static table, built once at class load, turns an Attribute's rank into an
 * index into _cols. checkRank applies that table, and setAttribute, setParameter, isNull and
 * getColumnName all switch on or index by the result. Reading goes column by column from a
 * ResultSet through setAttribute, and writing goes placeholder by placeholder into a
 * PreparedStatement through setParameter, with Java null mapped to SQL NULL each way. The load
 * time is separate per-instance state that can only move forward.
 */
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

public class TBENTITY_CHANNEL extends OmsAbstractIntermediate implements JdbcIntermediate
{
    private static final int[] _ranks;
    /**
     * Column names in the order the switch cases below expect: case n handles _cols[n], so
     * reordering, inserting or removing an entry means renumbering every switch in setAttribute,
     * setParameter and isNull.
     */
    private static final String[] _cols = {
        "ENTITY_ID",
        "ENTITY_VERSION_ID",
        "ENTITY_TYPE",
        "CHANNEL_CODE",
        "CTDB_CRE_DATETIME",
        "CTDB_UPD_DATETIME",
        "CTCV_CONV_ID",
        "CTDB_LAST_UPDATOR",
        
    };
    private static final int _dependencyOrder = 0;  
    /**
     * Zero means no load time has been recorded; setLoadTime only ever raises it, so once set it
     * never returns to zero.
     */
    private long _loadTime = 0;
    private String ENTITY_ID;
    private Integer ENTITY_VERSION_ID;
    private String ENTITY_TYPE;
    private String CHANNEL_CODE;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTCV_CONV_ID;
    private String CTDB_LAST_UPDATOR;
        
    // Maps each attribute rank to the index of its column in _cols
    static
    {
        // Each attribute reported for this class needs a name equal, case-sensitively, to some
        // _cols entry, or the throw below aborts class initialisation, which the JVM surfaces as
        // ExceptionInInitializerError.
        Attribute[] atrs = Attribute.getAttributes(TBENTITY_CHANNEL.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {                
            // Ranks index _ranks directly, so they must lie in 0 to atrs.length - 1; a larger rank
            // throws ArrayIndexOutOfBoundsException here.
            int origRank = atrs[i].getRank(); 
            // Marks the slot unresolved so the check after the search can tell a missing column
            // apart from a match at index 0.
            _ranks[origRank] = -1;           
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                // Linear search by name where the first match wins, e.g. an attribute named
                // CHANNEL_CODE resolves to index 3.
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;                       
                    break;
                }
            }
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
                }
            }                
        }       
                    
    public String getENTITY_ID()
    {
        return ENTITY_ID;    
    }
            
    public Integer getENTITY_VERSION_ID()
    {
        return ENTITY_VERSION_ID;    
    }
            
    public String getENTITY_TYPE()
    {
        return ENTITY_TYPE;    
    }
            
    public String getCHANNEL_CODE()
    {
        return CHANNEL_CODE;    
    }
            
    public Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;    
    }
            
    public Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;    
    }
            
    public String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;    
    }
            
    public String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;    
    }
            
    public void setENTITY_ID(String val)
    {
        ENTITY_ID = val;
    }
        
    public void setENTITY_VERSION_ID(Integer val)
    {
        ENTITY_VERSION_ID = val;
    }
        
    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }
        
    public void setCHANNEL_CODE(String val)
    {
        CHANNEL_CODE = val;
    }
        
    public void setCTDB_CRE_DATETIME(Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }
        
    public void setCTDB_UPD_DATETIME(Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }
        
    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }
        
    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }
        
    /**
     * Returns the recorded time, or throws EpiIllegalArgumentException while it is still 0, which
     * is the unset marker; values at or below the current one are never stored.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0) 
        {
            return _loadTime;
        }
        else 
        {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }
        
    /**
     * Accepts only a strictly later time and reports whether it did: with _loadTime at 100,
     * setLoadTime(50) and setLoadTime(100) return false and keep 100, while setLoadTime(150)
     * stores 150 and returns true.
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
        return "TBENTITY_CHANNEL";
    }
    
    
    /**
     * Goes through the rank table, so it returns the column matched by name at class load, e.g.
     * "CHANNEL_CODE" for the attribute mapped to index 3.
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
     * Copies the value at the given ResultSet column position into the field picked by the
     * attribute's mapped index; nothing here checks that the position really holds the named
     * column, so the caller must pair them.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException
    {      
        int rank = checkRank(atr);
        switch (rank)
        {
        case 0: //ENTITY_ID
            this.ENTITY_ID = rs.getString(index);
            if (rs.wasNull())
            this.ENTITY_ID = null;
            break;
        case 1: //ENTITY_VERSION_ID
            {
                // getInt returns 0 for SQL NULL, so wasNull is what separates a stored 0 from a
                // missing version: a NULL column gives null, a stored 0 gives Integer 0.
                int value = rs.getInt(index);
                if (rs.wasNull())
                    this.ENTITY_VERSION_ID = null;
                else
                    this.ENTITY_VERSION_ID = new Integer(value);
            }
            break;
        case 2: //ENTITY_TYPE
            this.ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull())
            this.ENTITY_TYPE = null;
            break;
        case 3: //CHANNEL_CODE
            this.CHANNEL_CODE = rs.getString(index);
            if (rs.wasNull())
            this.CHANNEL_CODE = null;
            break;
        case 4: //CTDB_CRE_DATETIME
            this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
            this.CTDB_CRE_DATETIME = null;
            break;
        case 5: //CTDB_UPD_DATETIME
            this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
            this.CTDB_UPD_DATETIME = null;
            break;
        case 6: //CTCV_CONV_ID
            this.CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull())
            this.CTCV_CONV_ID = null;
            break;
        case 7: //CTDB_LAST_UPDATOR
            this.CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull())
            this.CTDB_LAST_UPDATOR = null;
            break;
        }
    }
    
    /**
     * Binds the field picked by the attribute to the given placeholder; a null field is bound with
     * setNull and the JDBC type of its column (VARCHAR for strings, INTEGER for the version,
     * TIMESTAMP for the dates).
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
        case 0: //ENTITY_ID
            if (ENTITY_ID == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, ENTITY_ID);
            break;
        case 1: //ENTITY_VERSION_ID
            if (ENTITY_VERSION_ID == null)
                pstmt.setNull(index, java.sql.Types.INTEGER);
            else
                pstmt.setInt(index, this.ENTITY_VERSION_ID.intValue());
            break;
        case 2: //ENTITY_TYPE
            if (ENTITY_TYPE == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, ENTITY_TYPE);
            break;
        case 3: //CHANNEL_CODE
            if (CHANNEL_CODE == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, CHANNEL_CODE);
            break;
        case 4: //CTDB_CRE_DATETIME
            if (CTDB_CRE_DATETIME == null)
                pstmt.setNull(index, java.sql.Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            break;
        case 5: //CTDB_UPD_DATETIME
            if (CTDB_UPD_DATETIME == null)
                pstmt.setNull(index, java.sql.Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            break;
        case 6: //CTCV_CONV_ID
            if (CTCV_CONV_ID == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, CTCV_CONV_ID);
            break;
        case 7: //CTDB_LAST_UPDATOR
            if (CTDB_LAST_UPDATOR == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            break;
        }   
    }
    
    /**
     * Reports whether the attribute's field is currently null; any mapped index outside the eight
     * cases falls to the default and yields false.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
        case 0: //ENTITY_ID
            return this.ENTITY_ID == null;
        case 1: //ENTITY_VERSION_ID
            return this.ENTITY_VERSION_ID == null;
        case 2: //ENTITY_TYPE
            return this.ENTITY_TYPE == null;
        case 3: //CHANNEL_CODE
            return this.CHANNEL_CODE == null;
        case 4: //CTDB_CRE_DATETIME
            return this.CTDB_CRE_DATETIME == null;
        case 5: //CTDB_UPD_DATETIME
            return this.CTDB_UPD_DATETIME == null;
        case 6: //CTCV_CONV_ID
            return this.CTCV_CONV_ID == null;
        case 7: //CTDB_LAST_UPDATOR
            return this.CTDB_LAST_UPDATOR == null;
        default: return false;                    
        }        
    }   
     
    /**
     * Throws EpiIllegalArgumentException for a rank outside the table, and otherwise returns the
     * column index rather than the rank, which is what every switch in this class keys on.
     */
    private int checkRank(Attribute atr)
    {               
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];                
    }

}

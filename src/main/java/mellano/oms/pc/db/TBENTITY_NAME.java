/*
 * Holds one row of the TBENTITY_NAME table, a text entry keyed by entity and language, as typed
 * fields and moves values between them and JDBC. At class load a static block matches each
 * Attribute's name against _cols and records, per rank, the column index; checkRank looks that
 * index up for every later call. setAttribute fills fields from a ResultSet, setParameter binds
 * them into a PreparedStatement, isNull tests them, and getColumnName returns the matched column
 * name, with SQL NULL and Java null mapped onto each other. The load time is per-instance state
 * that only increases.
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

public class TBENTITY_NAME extends OmsAbstractIntermediate implements JdbcIntermediate
{
    private static final int[] _ranks;
    /**
     * Columns in alphabetical order, and the switch case numbers follow this order exactly (case 4
     * is DESCRIPTION, case 8 is NAME_TEXT); any change here must be mirrored in setAttribute,
     * setParameter and isNull or fields will be read and bound to the wrong columns.
     */
    private static final String[] _cols = {
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "DESCRIPTION",
        "ENTITY_ID",
        "ENTITY_TYPE",
        "LANGUAGE_ID",
        "NAME_TEXT",
        
    };
    private static final int _dependencyOrder = 0;  
    /**
     * 0 stands for not yet loaded; since setLoadTime only stores larger values, it stays positive
     * once any positive time is accepted.
     */
    private long _loadTime = 0;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DESCRIPTION;
    private String ENTITY_ID;
    private String ENTITY_TYPE;
    private String LANGUAGE_ID;
    private String NAME_TEXT;
        
    // Maps each attribute rank to the index of its column in _cols
    static
    {
        // Every attribute reported for this class must match a _cols entry by exact,
        // case-sensitive name, or the static block throws and class initialisation fails with
        // ExceptionInInitializerError.
        Attribute[] atrs = Attribute.getAttributes(TBENTITY_NAME.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++)
        {                
            // The rank is used directly as a slot in _ranks, which has one entry per attribute, so
            // ranks outside 0 to atrs.length - 1 throw ArrayIndexOutOfBoundsException.
            int origRank = atrs[i].getRank(); 
            // -1 is the not-found marker checked after the search; 0 cannot serve because it is a
            // valid column index.
            _ranks[origRank] = -1;           
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
            {
                // Stops at the first equal name, e.g. an attribute named ENTITY_ID resolves to
                // index 5 and LANGUAGE_ID to 7.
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
            
    public String getDESCRIPTION()
    {
        return DESCRIPTION;    
    }
            
    public String getENTITY_ID()
    {
        return ENTITY_ID;    
    }
            
    public String getENTITY_TYPE()
    {
        return ENTITY_TYPE;    
    }
            
    public String getLANGUAGE_ID()
    {
        return LANGUAGE_ID;    
    }
            
    public String getNAME_TEXT()
    {
        return NAME_TEXT;    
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
        
    public void setDESCRIPTION(String val)
    {
        DESCRIPTION = val;
    }
        
    public void setENTITY_ID(String val)
    {
        ENTITY_ID = val;
    }
        
    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }
        
    public void setLANGUAGE_ID(String val)
    {
        LANGUAGE_ID = val;
    }
        
    public void setNAME_TEXT(String val)
    {
        NAME_TEXT = val;
    }
        
    /**
     * Throws EpiIllegalArgumentException until a positive time has been accepted by setLoadTime;
     * otherwise returns the latest time it accepted.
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
     * Keeps the greater of the stored and offered times and reports whether it changed: from 0,
     * setLoadTime(-5) returns false and leaves 0, so getLoadTime still throws, while
     * setLoadTime(20) stores 20 and returns true.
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
        return "TBENTITY_NAME";
    }
    
    
    /**
     * Looks up the index found at class load, so for the attribute named NAME_TEXT the rank maps
     * to 8 and the result is "NAME_TEXT".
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
     * Reads the value at the given ResultSet column position into the field picked by the
     * attribute's mapped index; the caller must make sure that position holds the column the
     * attribute names, since it is not checked here.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException
    {      
        int rank = checkRank(atr);
        switch (rank)
        {
        case 0: //CTCV_CONV_ID
            // getString already yields null for SQL NULL, and the wasNull branch leaves the field
            // null either way, so a NULL column always becomes a null field.
            this.CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull())
            this.CTCV_CONV_ID = null;
            break;
        case 1: //CTDB_CRE_DATETIME
            this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
            this.CTDB_CRE_DATETIME = null;
            break;
        case 2: //CTDB_LAST_UPDATOR
            this.CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull())
            this.CTDB_LAST_UPDATOR = null;
            break;
        case 3: //CTDB_UPD_DATETIME
            this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
            this.CTDB_UPD_DATETIME = null;
            break;
        case 4: //DESCRIPTION
            this.DESCRIPTION = rs.getString(index);
            if (rs.wasNull())
            this.DESCRIPTION = null;
            break;
        case 5: //ENTITY_ID
            this.ENTITY_ID = rs.getString(index);
            if (rs.wasNull())
            this.ENTITY_ID = null;
            break;
        case 6: //ENTITY_TYPE
            this.ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull())
            this.ENTITY_TYPE = null;
            break;
        case 7: //LANGUAGE_ID
            this.LANGUAGE_ID = rs.getString(index);
            if (rs.wasNull())
            this.LANGUAGE_ID = null;
            break;
        case 8: //NAME_TEXT
            this.NAME_TEXT = rs.getString(index);
            if (rs.wasNull())
            this.NAME_TEXT = null;
            break;
        }
    }
    
    /**
     * Binds the attribute's field to the given placeholder, passing null fields through setNull
     * with VARCHAR for text columns and TIMESTAMP for the two datetime columns so the driver
     * receives a typed NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
        case 0: //CTCV_CONV_ID
            if (CTCV_CONV_ID == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, CTCV_CONV_ID);
            break;
        case 1: //CTDB_CRE_DATETIME
            if (CTDB_CRE_DATETIME == null)
                pstmt.setNull(index, java.sql.Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            break;
        case 2: //CTDB_LAST_UPDATOR
            if (CTDB_LAST_UPDATOR == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            break;
        case 3: //CTDB_UPD_DATETIME
            if (CTDB_UPD_DATETIME == null)
                pstmt.setNull(index, java.sql.Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            break;
        case 4: //DESCRIPTION
            if (DESCRIPTION == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, DESCRIPTION);
            break;
        case 5: //ENTITY_ID
            if (ENTITY_ID == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, ENTITY_ID);
            break;
        case 6: //ENTITY_TYPE
            if (ENTITY_TYPE == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, ENTITY_TYPE);
            break;
        case 7: //LANGUAGE_ID
            if (LANGUAGE_ID == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, LANGUAGE_ID);
            break;
        case 8: //NAME_TEXT
            if (NAME_TEXT == null)
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            else
                pstmt.setString(index, NAME_TEXT);
            break;
        }   
    }
    
    /**
     * Answers from the current field, so it reflects whatever the last setter or setAttribute call
     * stored; a mapped index outside the nine cases yields false through the default branch.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
        case 0: //CTCV_CONV_ID
            return this.CTCV_CONV_ID == null;
        case 1: //CTDB_CRE_DATETIME
            return this.CTDB_CRE_DATETIME == null;
        case 2: //CTDB_LAST_UPDATOR
            return this.CTDB_LAST_UPDATOR == null;
        case 3: //CTDB_UPD_DATETIME
            return this.CTDB_UPD_DATETIME == null;
        case 4: //DESCRIPTION
            return this.DESCRIPTION == null;
        case 5: //ENTITY_ID
            return this.ENTITY_ID == null;
        case 6: //ENTITY_TYPE
            return this.ENTITY_TYPE == null;
        case 7: //LANGUAGE_ID
            return this.LANGUAGE_ID == null;
        case 8: //NAME_TEXT
            return this.NAME_TEXT == null;
        default: return false;                    
        }        
    }   
     
    /**
     * Guards the table lookup with EpiIllegalArgumentException for a negative or too large rank,
     * then returns the column index from the static table, not the rank itself.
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

/*
 * Holds one row of table TBDATE in eleven column fields and copies them between JDBC and the
 * object, driven by Attribute objects whose names must match the entries of _cols. The static
 * block builds _ranks once per class load, turning each attribute's reflection rank into the
 * column position that every switch below uses. checkRank does that lookup for getColumnName,
 * setAttribute, setParameter and isNull. A caller fills the object by calling setAttribute once
 * per ResultSet column, and binds it by calling setParameter once per PreparedStatement
 * placeholder. A positive load time must be recorded through setLoadTime before getLoadTime can be
 * read.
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
import java.sql.Types;

public class TBDATE extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Column names in the order the switch cases use: position j here is case j, so inserting or
     * reordering a name means renumbering every switch to match.
     */
    private static final String[] _cols = {
        "DATE_ID",                 /*    0 */
        "CTDB_CRE_DATETIME",       /*    1 */
        "CTDB_UPD_DATETIME",       /*    2 */
        "CTDB_LAST_UPDATOR",       /*    3 */
        "CTCV_CONV_ID",            /*    4 */
        "CID",                     /*    5 */
        "CONTEXT",                 /*    6 */
        "FROM_DATE",               /*    7 */
        "UNTIL_DATE",              /*    8 */
        "ENTITY_TYPE",             /*    9 */
        "PCVERSION_ID"             /*   10 */
    };

    /**
     * Returned unchanged by getDependencyOrder; nothing in the class alters it.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Maps an attribute rank to its column position in _cols; filled only by the static block and
     * read only through checkRank.
     */
    private static final int[] _ranks;
    /**
     * Stays zero until setLoadTime is called with a positive value, and getLoadTime rejects zero
     * or below.
     */
    private long _loadTime = 0;
    static
    {
        // Attribute ranks serve directly as indexes into _ranks, so every rank must fall in 0 to
        // atrs.length - 1 or the store below throws.
        Attribute[] atrs = Attribute.getAttributes(TBDATE.class);
        _ranks = new int[atrs.length];

        for(int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Marks the slot as unresolved so the check after the search can tell whether any
            // column name matched.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search by exact, case-sensitive name where the first match wins; for example,
            // an attribute named FROM_DATE gets column position 7.
            for(int j = 0; j < _cols.length; j++)
               if(atrName.equals(_cols[j]))
               {
                  _ranks[origRank] = j;
                  break;
               }

            // An attribute with no matching column aborts class loading with
            // EpiIllegalStateException, so the mapping is never left half built.
            if(_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Column values, where null stands for SQL NULL; each declared Java type decides which JDBC
     * getter and setter the switches call.
     */
    private String DATE_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String CID;
    private String CONTEXT;
    private Timestamp FROM_DATE;
    private Timestamp UNTIL_DATE;
    private String ENTITY_TYPE;
    private Integer PCVERSION_ID;

    public String getDATE_ID() { return DATE_ID; }

    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }

    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }

    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }

    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }

    public String getCID() { return CID; }

    public String getCONTEXT() { return CONTEXT; }

    public Timestamp getFROM_DATE() { return FROM_DATE; }

    public Timestamp getUNTIL_DATE() { return UNTIL_DATE; }

    public String getENTITY_TYPE() { return ENTITY_TYPE; }

    public Integer getPCVERSION_ID() { return PCVERSION_ID; }

    public void setDATE_ID(String val)
    {
        DATE_ID = val;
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

    public void setCID(String val)
    {
        CID = val;
    }

    public void setCONTEXT(String val)
    {
        CONTEXT = val;
    }

    public void setFROM_DATE(Timestamp val)
    {
        FROM_DATE = val;
    }

    public void setUNTIL_DATE(Timestamp val)
    {
        UNTIL_DATE = val;
    }

    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }

    public void setPCVERSION_ID(Integer val)
    {
        PCVERSION_ID = val;
    }

    
    /**
     * Fails with EpiIllegalArgumentException while the stored time is zero or negative, so a load
     * must be recorded first.
     */
    public long getLoadTime() 
    {
	    		if (_loadTime <= 0) { 
		        String msg = Msg.def.get(42, "getLoadTime()");
		        throw new EpiIllegalArgumentException(msg);
	    		} else {
	    			return _loadTime;
	    		}
    		}

    /**
     * Only moves the time forward: with 100 stored, passing 90 keeps 100 and returns false,
     * passing 100 also returns false, and passing 150 stores 150 and returns true.
     */
    public boolean setLoadTime(long loadTime)
    {
    		if (_loadTime < loadTime) {
    			_loadTime = loadTime; 
    			return true;
    		}
    		return false;
    }
    
    public String getTableName()
    {
        return "TBDATE";
    }

    /**
     * Resolves the position through checkRank and returns its name, so an attribute of rank r
     * yields _cols[_ranks[r]].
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
     * Reads column number index of the current ResultSet row into the field the attribute maps to;
     * the caller must already have the cursor on a row.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            DATE_ID = rs.getString(index);
            // wasNull refers to the last column read, so it has to follow the getter directly with
            // no other read in between.
            if (rs.wasNull()) DATE_ID = null;
            break;
        case 1:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) CTDB_CRE_DATETIME = null;
            break;
        case 2:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) CTDB_UPD_DATETIME = null;
            break;
        case 3:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
            break;
        case 4:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) CTCV_CONV_ID = null;
            break;
        case 5:
            CID = rs.getString(index);
            if (rs.wasNull()) CID = null;
            break;
        case 6:
            CONTEXT = rs.getString(index);
            if (rs.wasNull()) CONTEXT = null;
            break;
        case 7:
            FROM_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) FROM_DATE = null;
            break;
        case 8:
            UNTIL_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) UNTIL_DATE = null;
            break;
        case 9:
            ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) ENTITY_TYPE = null;
            break;
        case 10:
            // getInt yields 0 for SQL NULL, so wasNull is what tells a stored 0 from a missing
            // value; without it a NULL would load as 0.
            int pcVersion = rs.getInt(index);
            if (rs.wasNull()) PCVERSION_ID = null;
            else PCVERSION_ID = new Integer(pcVersion);
            break;
        default: break;
        }
    }

    /**
     * Binds the mapped field to placeholder number index; a null field goes out as a NULL tagged
     * with the column's SQL type instead of through the typed setter.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
            case 0:
                if (DATE_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, DATE_ID);
                break;
            case 1:
                if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                break;
            case 2:
                if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                break;
            case 3:
                if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CTDB_LAST_UPDATOR);
                break;
            case 4:
                if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CTCV_CONV_ID);
                break;
            case 5:
                if (CID == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CID);
                break;
            case 6:
                if (CONTEXT == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, CONTEXT);
                break;
            case 7:
                if (FROM_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, FROM_DATE);
                break;
            case 8:
                if (UNTIL_DATE == null) pstmt.setNull(index, Types.TIMESTAMP);
                else pstmt.setTimestamp(index, UNTIL_DATE);
                break;
            case 9:
                if (ENTITY_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
                else pstmt.setString(index, ENTITY_TYPE);
                break;
            case 10:
                // The Integer is unboxed only after the null test, since intValue on null would
                // throw NullPointerException.
                if (PCVERSION_ID == null) pstmt.setNull(index, Types.INTEGER);
                else pstmt.setInt(index, PCVERSION_ID.intValue());
                break;
            default: break;
        }
    }

    /**
     * Tells whether the mapped field holds null, the same condition under which setParameter sends
     * SQL NULL.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0: return (DATE_ID == null);
        case 1: return (CTDB_CRE_DATETIME == null);
        case 2: return (CTDB_UPD_DATETIME == null);
        case 3: return (CTDB_LAST_UPDATOR == null);
        case 4: return (CTCV_CONV_ID == null);
        case 5: return (CID == null);
        case 6: return (CONTEXT == null);
        case 7: return (FROM_DATE == null);
        case 8: return (UNTIL_DATE == null);
        case 9: return (ENTITY_TYPE == null);
        case 10: return (PCVERSION_ID == null);
        default: return false;
        }
    }

    /**
     * Rejects a rank outside the bounds of _ranks with EpiIllegalArgumentException; otherwise
     * returns the column position the static block stored for that rank.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        if(rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}

/*
 * Holds one row of the TBOMS_FEATURE_CODE table as seven nullable fields and copies them to and
 * from JDBC. A static initializer maps each reflected Attribute's rank to the position of its
 * same-named column in _cols. checkRank applies that map, and setAttribute, setParameter, isNull
 * and getColumnName all switch on or index by the resulting position, so cases follow _cols order.
 * The load time starts at zero, cannot be read until a positive value is set, and only ever
 * increases.
 */
package mellano.oms.osproduct.db;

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

public class TBOMS_FEATURE_CODE
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{

    /**
     * Indexed by attribute rank, holding a column position. An attribute rank at or beyond the
     * attribute count makes the static block fail with an array index error.
     */
    private static final int _ranks[];
    /**
     * Positions here are the case numbers below, so any reorder needs matching switch changes.
     */
    private static final String _cols[] = {
        "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "OMS_FEATURE_CODE", "OMS_GROUP_CODE", "PC_FEATURE_CODE"
    };
    private static final int _dependencyOrder = 0;
	/**
	 * Zero marks an instance whose load time was never set.
	 */
	private long _loadTime = 0L;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String OMS_FEATURE_CODE;
	private String OMS_GROUP_CODE;
	private String PC_FEATURE_CODE;

    // Map each attribute rank to the index of its column in _cols.
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBOMS_FEATURE_CODE.class);
        _ranks = new int[atrs.length];
        for(int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // Preset to -1 so that a name the inner loop never matches is detected below.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear scan that stops at the first equal name. For example, OMS_GROUP_CODE matches
            // at j = 5, so its rank maps to 5.
            for(int j = 0; j < _cols.length; j++)
                if(atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }

            // A field-backed attribute without a column aborts class initialization.
            if(_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }

    }

    public TBOMS_FEATURE_CODE()
    {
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

    public String getOMS_FEATURE_CODE()
    {
        return OMS_FEATURE_CODE;
    }

    public String getOMS_GROUP_CODE()
    {
        return OMS_GROUP_CODE;
    }

    public String getPC_FEATURE_CODE()
    {
        return PC_FEATURE_CODE;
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

    public void setOMS_FEATURE_CODE(String val)
    {
        OMS_FEATURE_CODE = val;
    }

    public void setOMS_GROUP_CODE(String val)
    {
        OMS_GROUP_CODE = val;
    }

    public void setPC_FEATURE_CODE(String val)
    {
        PC_FEATURE_CODE = val;
    }

    /**
     * Any value not above zero, including the initial one, causes an exception instead of a
     * return.
     */
    public long getLoadTime()
    {
        if(_loadTime > 0L)
        {
            return _loadTime;
        } else
        {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Rejects equal or earlier times: with 200 stored, 300 returns true and is kept, 200 returns
     * false.
     */
    public boolean setLoadTime(long loadTime)
    {
        if(_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        } else
        {
            return false;
        }
    }

    public String getTableName()
    {
        return "TBOMS_FEATURE_CODE";
    }

    /**
     * Column lookup goes through checkRank, so a bad rank throws instead of indexing _cols
     * wrongly.
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return 0;
    }

    /**
     * Each case reads the column and sets the field to null when wasNull reports SQL NULL.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            CTCV_CONV_ID = rs.getString(index);
            if(rs.wasNull())
                CTCV_CONV_ID = null;
            return;

        case 1:
        	CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if(rs.wasNull())
            	CTDB_CRE_DATETIME = null;
            return;

        case 2:
        	CTDB_LAST_UPDATOR = rs.getString(index);
            if(rs.wasNull())
            	CTDB_LAST_UPDATOR = null;
            return;

        case 3:
        	CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if(rs.wasNull())
            	CTDB_UPD_DATETIME = null;
            return;

        case 4:
        	OMS_FEATURE_CODE = rs.getString(index);
            if(rs.wasNull())
            	OMS_FEATURE_CODE = null;
            return;

        case 5:
        	OMS_GROUP_CODE = rs.getString(index);
            if(rs.wasNull())
            	OMS_GROUP_CODE = null;
            return;
            
        case 6:
        	PC_FEATURE_CODE  = rs.getString(index);
            if(rs.wasNull())
            	PC_FEATURE_CODE = null;
            return;

        // A column position without a case changes nothing.
        default:
            return;
        }
    }

    /**
     * Typed NULLs use java.sql.Types codes: 12 is VARCHAR and 93 is TIMESTAMP.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            if(CTCV_CONV_ID == null)
                pstmt.setNull(index, 12);
            else
            	pstmt.setString(index, CTCV_CONV_ID);
            return;

        case 1:
            if(CTDB_CRE_DATETIME == null)
                pstmt.setNull(index, 93);
            else
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            return;

        case 2:
            if(CTDB_LAST_UPDATOR == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            return;
            
        case 3:
            if(CTDB_UPD_DATETIME == null)
                pstmt.setNull(index, 93);
            else
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            return;
            
        case 4:
            if(OMS_FEATURE_CODE == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, OMS_FEATURE_CODE);
            return;

        case 5:
            if(OMS_GROUP_CODE == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, OMS_GROUP_CODE);
            return;
       
       
        case 6:
        	if(PC_FEATURE_CODE == null)
        		pstmt.setNull(index,12);
        	else
        		pstmt.setString(index, PC_FEATURE_CODE);
        	return;
        default:
            return;
        }
    }

    /**
     * Mirrors the cases of setParameter. A position with no case answers false.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
        	return CTCV_CONV_ID == null;

        case 1:
            return CTDB_CRE_DATETIME == null;

        case 2:
        	return CTDB_LAST_UPDATOR == null;

        case 3:
        	return CTDB_UPD_DATETIME == null;

        case 4:
            return OMS_FEATURE_CODE == null;

        case 5:
            return OMS_GROUP_CODE == null;

      
        case 6:
            return PC_FEATURE_CODE == null;
        default:
            return false;
        }
    }

    /**
     * Returns the mapped column position, not the rank itself. A negative rank or one at or past
     * _ranks.length throws EpiIllegalArgumentException.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        if(rank >= 0 && rank < _ranks.length)
        {
            return _ranks[rank];
        } else
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
    }

   
   
}

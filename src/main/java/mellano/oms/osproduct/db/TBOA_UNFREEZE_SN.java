/*
 * Holds one row of the TBOA_UNFREEZE_SN table as ten nullable fields and moves them between JDBC
 * and the object. A static initializer maps each reflected Attribute's rank to the position of its
 * same-named column in _cols. Every row operation then calls checkRank to turn an Attribute into
 * that column position and switches on it, so case numbers follow _cols order, not attribute
 * order. setAttribute reads one ResultSet column into a field, setParameter binds a field to a
 * PreparedStatement slot, and isNull reports whether a field is unset. A per-instance load time is
 * kept and may only move forward.
 */
package mellano.oms.osproduct.db;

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
import java.util.Arrays;
import java.util.List;

public class TBOA_UNFREEZE_SN
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{

    /**
     * Indexed by attribute rank, holding the column position in _cols. Ranks must lie in 0 to
     * attribute count minus one, or the static block fails with an array index error.
     */
    private static final int _ranks[];
    /**
     * A name's position here is the case number in every switch below, so reordering or inserting
     * names means renumbering those cases to match.
     */
    private static final String _cols[] = {
        "APM_MODIFIER_ID", "BLOCK_SIZE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "HANDLED", "NUMBER_TO_UNFREEZE", "ORDER_ACTION_ID","UNFREEZE_NUMBER_ID"
    };
    private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0L;
	private String APM_MODIFIER_ID;
	private Integer BLOCK_SIZE;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String HANDLED;
	private String NUMBER_TO_UNFREEZE;
	private String ORDER_ACTION_ID;
	private String UNFREEZE_NUMBER_ID;

    // Map each attribute rank to the index of its column in _cols.
    static
    {
        Attribute[] atrs = Attribute.getAttributes(TBOA_UNFREEZE_SN.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        // Example: if the attribute named HANDLED has rank 2, indexOf finds it at position 6, so
        // _ranks[2] becomes 6 and case 6 handles it.
        for(int i = 0; i < atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute with no same-named column stops class initialization, so every
            // attribute must appear in _cols; columns with no attribute are not checked.
            if(_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }

    }

    public TBOA_UNFREEZE_SN()
    {
    }

    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }

    public Integer getBLOCK_SIZE()
    {
        return BLOCK_SIZE;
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

    public String getHANDLED()
    {
        return HANDLED;
    }

    public String getNUMBER_TO_UNFREEZE()
    {
        return NUMBER_TO_UNFREEZE;
    }

    public String getORDER_ACTION_ID()
    {
        return ORDER_ACTION_ID;
    }

    public String getUNFREEZE_NUMBER_ID()
    {
        return UNFREEZE_NUMBER_ID;
    }

    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }

    public void setBLOCK_SIZE(Integer val)
    {
        BLOCK_SIZE = val;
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

    public void setHANDLED(String val)
    {
        HANDLED = val;
    }

    public void setNUMBER_TO_UNFREEZE(String val)
    {
        NUMBER_TO_UNFREEZE = val;
    }

    public void setORDER_ACTION_ID(String val)
    {
        ORDER_ACTION_ID = val;
    }

    public void setUNFREEZE_NUMBER_ID(String val)
    {
        UNFREEZE_NUMBER_ID = val;
    }

    /**
     * Throws instead of returning zero or any other non-positive value, so setLoadTime must first
     * have stored a positive time.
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
     * Accepts only a strictly later time: with 100 stored, 150 is kept and returns true, while 100
     * or 50 leave it unchanged and return false.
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
        return "TBOA_UNFREEZE_SN";
    }

    /**
     * Resolves the name through checkRank, so a rank out of range throws rather than returning a
     * wrong column.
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
     * Dispatches on column position from checkRank. String and timestamp columns take whatever the
     * driver returns, which is null for SQL NULL.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            APM_MODIFIER_ID = rs.getString(index);
            return;

        case 1:
        {
            // getInt yields 0 for SQL NULL, so wasNull is needed to tell a stored 0 apart from a
            // missing value.
            int value = rs.getInt(index);
            if(rs.wasNull())
            {
                BLOCK_SIZE = null;
            } else
            {
                BLOCK_SIZE = JdkCompatibilityHelperFactory.get().makeInteger(value);
            }
            return;
        }

        case 2:
           CTCV_CONV_ID = rs.getString(index);
            return;

        case 3:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            return;

        case 4:
            CTDB_LAST_UPDATOR = rs.getString(index);
            return;

        case 5:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            return;

        case 6:
            HANDLED = rs.getString(index);
            return;

        case 7:
            NUMBER_TO_UNFREEZE = rs.getString(index);
            return;

        case 8:
             ORDER_ACTION_ID = rs.getString(index);
            return;

        case 9:
            UNFREEZE_NUMBER_ID = rs.getString(index);
            return;

        // A position with no case leaves every field unchanged.
        default:
            return;
        }
    }

    /**
     * An unset field is bound as a typed NULL. The codes 12, 4 and 93 are the java.sql.Types
     * constants VARCHAR, INTEGER and TIMESTAMP.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            if(APM_MODIFIER_ID == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, APM_MODIFIER_ID);
            return;

        case 1:
            // Unboxing happens only after the null check, so a null BLOCK_SIZE cannot throw here.
            if(BLOCK_SIZE == null)
                pstmt.setNull(index, 4);
            else
                pstmt.setInt(index, BLOCK_SIZE.intValue());
            return;

        case 2:
            if(CTCV_CONV_ID == null)
                pstmt.setNull(index, 12);
            else
            	pstmt.setString(index, CTCV_CONV_ID);
            return;

        case 3:
            if(CTDB_CRE_DATETIME == null)
                pstmt.setNull(index, 93);
            else
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            return;

        case 4:
            if(CTDB_LAST_UPDATOR == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            return;
            
        case 5:
            if(CTDB_UPD_DATETIME == null)
                pstmt.setNull(index, 93);
            else
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            return;
            
        case 6:
            if(HANDLED == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, HANDLED);
            return;

        case 7:
            if(NUMBER_TO_UNFREEZE == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, NUMBER_TO_UNFREEZE);
            return;

        case 8:
            if(ORDER_ACTION_ID == null)
                pstmt.setNull(index, 12);
            else
                pstmt.setString(index, ORDER_ACTION_ID);
            return;

       
        case 9:
        	if(UNFREEZE_NUMBER_ID == null)
        		pstmt.setNull(index,12);
        	else
        		pstmt.setString(index, UNFREEZE_NUMBER_ID);
        	return;
        default:
            return;
        }
    }

    /**
     * Uses the same column-position dispatch as setParameter. A position with no case reports
     * false.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
        	return APM_MODIFIER_ID == null;

        case 1:
            return BLOCK_SIZE == null;

        case 2:
        	return CTCV_CONV_ID == null;

        case 3:
        	return CTDB_CRE_DATETIME == null;

        case 4:
            return CTDB_LAST_UPDATOR == null;

        case 5:
            return CTDB_UPD_DATETIME == null;

        case 6:
            return HANDLED == null;

        case 7:
            return NUMBER_TO_UNFREEZE== null;

        case 8:
            return ORDER_ACTION_ID == null;

      
        case 9:
            return UNFREEZE_NUMBER_ID == null;
        default:
            return false;
        }
    }

    /**
     * Checks only that the rank is in range, then returns the mapped column position that the
     * switches use as their case number. A negative rank or one past the end throws
     * EpiIllegalArgumentException.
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

/*
 * Binds one row of the TBORDER_LOG table to fourteen typed fields, reading them from a JDBC
 * ResultSet and writing them into a PreparedStatement one attribute at a time. When the class
 * loads, a static block builds _ranks, which turns an Attribute's rank into the position of its
 * column name in _cols. Each per-attribute method (getColumnName, setAttribute, setParameter,
 * isNull) first calls checkRank to get that position and then switches on it. The case numbers
 * therefore follow the order of _cols, not the attribute ranks. A separate load time can only move
 * forward, and it must be set to a positive value before getLoadTime can be called.
 */
package mellano.oms.infra.db;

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
 * Intermediate class for table: TBORDER_LOG<br>
 * 
 */

public class TBORDER_LOG extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Column names in the order that gives each one its index. The case numbers in setAttribute,
     * setParameter and isNull are these indexes, so reordering, adding or removing a name here
     * means the switches must be renumbered to match.
     */
    private static final String[] _cols = {
            "ACTIVITY_NAME",
            "APM_MODIFIER_ID",
            "CTCV_CONV_ID",
            "CTDB_CRE_DATETIME",
            "CTDB_LAST_UPDATOR",
            "CTDB_UPD_DATETIME",
            "EVENT_TIME",
            "EVENT_TYPE",
            "LOG_ID",
            "MESSAGE",
            "ORDER_ACTION_ID",
            "PERFORMER",
            "PROCESS_NAME",
            "SEVERITY",
            };
    
    /**
     * Maps an attribute rank to a column index in _cols and is filled once at class load. For
     * example, an attribute named LOG_ID with rank 3 gives _ranks[3] = 8, so checkRank returns 8
     * and setAttribute takes case 8.
     */
    private static final int _ranks[];
    static {
        // The array is sized by the attribute count, so every attribute's rank must be below that
        // count for the store into _ranks to stay in bounds.
        Attribute atrs[] = Attribute.getAttributes(TBORDER_LOG.class);
        _ranks = new int[atrs.length];
        // The list view lets indexOf do the name lookup, which matches by exact, case-sensitive
        // string equality.
        List cols = Arrays.asList(_cols);
        for (int i = 0;  i < atrs.length;  i++) {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A name with no matching column would leave -1, which would later index _cols out of
            // range. The static initializer therefore throws here, naming the declaring class and
            // the attribute, and the class fails to load.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    /**
     * Returned unchanged by getDependencyOrder; this table reports order 0.
     */
    private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded. setLoadTime only raises it, and getLoadTime
	 * refuses to return it while it is still zero.
	 */
	private long _loadTime = 0;
    
    /**
     * Column values. Each field's type matches the JDBC getter and setter used for it below, and
     * null stands for SQL NULL.
     */
    private String ACTIVITY_NAME;
    
    private String APM_MODIFIER_ID;
    
    private String CTCV_CONV_ID;
    
    private Timestamp CTDB_CRE_DATETIME;
    
    private String CTDB_LAST_UPDATOR;
    
    private Timestamp CTDB_UPD_DATETIME;
    
    private Timestamp EVENT_TIME;
    
    private Integer EVENT_TYPE;
    
    private String LOG_ID;
    
    private String MESSAGE;
    
    private String ORDER_ACTION_ID;
    
    private String PERFORMER;
    
    private String PROCESS_NAME;
    
    private String SEVERITY;
    
    public String getACTIVITY_NAME()
    {
        return ACTIVITY_NAME;
    }

    
    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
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

    
    public Timestamp getEVENT_TIME()
    {
        return EVENT_TIME;
    }

    
    public Integer getEVENT_TYPE()
    {
        return EVENT_TYPE;
    }

    
    public String getLOG_ID()
    {
        return LOG_ID;
    }

    
    public String getMESSAGE()
    {
        return MESSAGE;
    }

    
    public String getORDER_ACTION_ID()
    {
        return ORDER_ACTION_ID;
    }

    
    public String getPERFORMER()
    {
        return PERFORMER;
    }

    
    public String getPROCESS_NAME()
    {
        return PROCESS_NAME;
    }

    
    public String getSEVERITY()
    {
        return SEVERITY;
    }

    
    /**
     * Setters assign without any check. A null stored here is later bound as SQL NULL by
     * setParameter.
     */
    public void setACTIVITY_NAME(String val)
    {
       ACTIVITY_NAME = val;
    }

    
    public void setAPM_MODIFIER_ID(String val)
    {
       APM_MODIFIER_ID = val;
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

    
    public void setEVENT_TIME(Timestamp val)
    {
       EVENT_TIME = val;
    }

    
    public void setEVENT_TYPE(Integer val)
    {
       EVENT_TYPE = val;
    }

    
    public void setLOG_ID(String val)
    {
       LOG_ID = val;
    }

    
    public void setMESSAGE(String val)
    {
       MESSAGE = val;
    }

    
    public void setORDER_ACTION_ID(String val)
    {
       ORDER_ACTION_ID = val;
    }

    
    public void setPERFORMER(String val)
    {
       PERFORMER = val;
    }

    
    public void setPROCESS_NAME(String val)
    {
       PROCESS_NAME = val;
    }

    
    public void setSEVERITY(String val)
    {
       SEVERITY = val;
    }

	/**
	 * @return the _loadTime
	 */
	public long getLoadTime() {
		// Only a positive value counts as set. While it is still 0, because no positive time has
		// been passed to setLoadTime, this throws an EpiIllegalArgumentException instead of
		// returning.
		if ( _loadTime > 0) {
			return _loadTime;
		}
		else 
		{
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
			
	}

	/**
	 * @param a_loadTime the _loadTime to set
	 */
	public boolean setLoadTime(long a_loadTime) {
		// The time only moves forward. With _loadTime at 100, setLoadTime(150) stores 150 and
		// returns true, while setLoadTime(100) or setLoadTime(50) keeps 100 and returns false. A
		// zero or negative argument never changes an unset value.
		if (_loadTime < a_loadTime)
		{
			_loadTime = a_loadTime;
			return true;
		}
		return false;
	}
    
    /**
     * @return name of the table in the database
     */
    public String getTableName() 
    {
        return "TBORDER_LOG";
    }

    
    /**
     * @param atr metadata entity of attribute from this intermediate
     * @return name of the column of the table in the database
     */
    public String getColumnName(Attribute atr) 
    {
        // checkRank turns the attribute's rank into its column index, so the name comes from _cols
        // rather than from the attribute itself. The two agree because the static block matched
        // them by name.
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    
    /**
     * @return dependency order of intermediate from all intermediates in the database
     */
    public int getDependencyOrder() 
    {
        return _dependencyOrder;
    } 
    
    
    /**
     * Sets this attribute value from the result set
     * 
     * @param rs
     * @param index of column in result set
     * @param atr metadata entity of attribute from this intermediate
     * @throws SQLException
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException 
    {
        // The caller must pass the result-set position that holds this attribute's column. Only
        // the one field selected by the column index is overwritten.
        int rank = checkRank(atr);
        switch (rank)
        {
        
            case 0:
               ACTIVITY_NAME = rs.getString(index);
               break;
            case 1:
               APM_MODIFIER_ID = rs.getString(index);
               break;
            case 2:
               CTCV_CONV_ID = rs.getString(index);
               break;
            case 3:
               CTDB_CRE_DATETIME = rs.getTimestamp(index);
               break;
            case 4:
               CTDB_LAST_UPDATOR = rs.getString(index);
               break;
            case 5:
               CTDB_UPD_DATETIME = rs.getTimestamp(index);
               break;
            case 6:
               EVENT_TIME = rs.getTimestamp(index);
               break;
            case 7:
                {
                    // getInt returns 0 for SQL NULL, so wasNull must be checked right after this
                    // read to tell a stored 0 from a missing value. A missing value leaves the
                    // field null rather than 0.
                    final int eventType = rs.getInt(index);
                    if (rs.wasNull()) {
                        EVENT_TYPE = null;
                    }
                    else {
                        // A non-null value is boxed through the helper returned by
                        // JdkCompatibilityHelperFactory.get().
                        EVENT_TYPE = JdkCompatibilityHelperFactory.get().makeInteger( eventType );
                    }
                }
               break;
            case 8:
               LOG_ID = rs.getString(index);
               break;
            case 9:
               MESSAGE = rs.getString(index);
               break;
            case 10:
               ORDER_ACTION_ID = rs.getString(index);
               break;
            case 11:
               PERFORMER = rs.getString(index);
               break;
            case 12:
               PROCESS_NAME = rs.getString(index);
               break;
            case 13:
               SEVERITY = rs.getString(index);
               break;
        }
    }
    
    
    /**
     * Sets parameter with this attribute value of JDBC statement
     * 
     * @param pstmt JDBC statement
     * @param index of parameter in JDBC statement
     * @param atr metadata entity of attribute from this intermediate
     * @throws SQLException
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException 
    {
        // Binds this attribute's field to the parameter at index. A null field goes through
        // setNull with the column's SQL type (VARCHAR, TIMESTAMP or INTEGER), so the driver gets
        // an explicit type, and a null EVENT_TYPE is never unboxed for setInt.
        int rank = checkRank(atr);
        switch (rank)
        {
        
            case 0:
               if (ACTIVITY_NAME == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, ACTIVITY_NAME);
               break;
            case 1:
               if (APM_MODIFIER_ID == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, APM_MODIFIER_ID);
               break;
            case 2:
               if (CTCV_CONV_ID == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, CTCV_CONV_ID);
               break;
            case 3:
               if (CTDB_CRE_DATETIME == null)
                  pstmt.setNull(index, Types.TIMESTAMP);
               else 
                  pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
               break;
            case 4:
               if (CTDB_LAST_UPDATOR == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, CTDB_LAST_UPDATOR);
               break;
            case 5:
               if (CTDB_UPD_DATETIME == null)
                  pstmt.setNull(index, Types.TIMESTAMP);
               else 
                  pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
               break;
            case 6:
               if (EVENT_TIME == null)
                  pstmt.setNull(index, Types.TIMESTAMP);
               else 
                  pstmt.setTimestamp(index,EVENT_TIME);
               break;
            case 7:
               if (EVENT_TYPE == null)
                  pstmt.setNull(index, Types.INTEGER );
               else 
                  pstmt.setInt(index, EVENT_TYPE);
               break;
            case 8:
               if (LOG_ID == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, LOG_ID);
               break;
            case 9:
               if (MESSAGE == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, MESSAGE);
               break;
            case 10:
               if (ORDER_ACTION_ID == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, ORDER_ACTION_ID);
               break;
            case 11:
               if (PERFORMER == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, PERFORMER);
               break;
            case 12:
               if (PROCESS_NAME == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, PROCESS_NAME);
               break;
            case 13:
               if (SEVERITY == null)
                  pstmt.setNull(index, Types.VARCHAR);
               else 
                  pstmt.setString(index, SEVERITY);
               break;
        }
    }
    
    
    /**
     * @param atr metadata entity of attribute from this intermediate
     * @return true if attribute value is null false otherwise
     */
    public boolean isNull(Attribute atr)
    {
        // Answers from the in-memory field, not the database, so it reflects the last value read
        // or set.
        int rank = checkRank(atr);
        switch (rank)
        {
        
            case 0:
               return (ACTIVITY_NAME == null);
            case 1:
               return (APM_MODIFIER_ID == null);
            case 2:
               return (CTCV_CONV_ID == null);
            case 3:
               return (CTDB_CRE_DATETIME == null);
            case 4:
               return (CTDB_LAST_UPDATOR == null);
            case 5:
               return (CTDB_UPD_DATETIME == null);
            case 6:
               return (EVENT_TIME == null);
            case 7:
               return (EVENT_TYPE == null);
            case 8:
               return (LOG_ID == null);
            case 9:
               return (MESSAGE == null);
            case 10:
               return (ORDER_ACTION_ID == null);
            case 11:
               return (PERFORMER == null);
            case 12:
               return (PROCESS_NAME == null);
            case 13:
               return (SEVERITY == null);
        }
        return false;
    }
    
    
    /**
     * Check if given attribute is of this intermediate
     * @param atr metadata entity of attribute from this intermediate
     * @return rank of attribute
     */
    private int checkRank(Attribute atr)
    {
        // Only the range is checked here. A rank outside the table built at class load throws an
        // EpiIllegalArgumentException naming the attribute; a rank inside it is translated through
        // _ranks into a column index.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}

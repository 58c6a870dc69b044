package mellano.oms.apcore.db;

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

/**
 * Uses the same mapping scheme as the other intermediates, but attribute names are the column
 * names themselves. So _cols alone both matches attributes and names the columns.
 */
@SuppressWarnings("all")
public class SERVICE_ID_PARTITION extends OmsAbstractIntermediate implements JdbcIntermediate
{

	/** mapping between attribute ranks and _cols ranks */
	private static final int[] _ranks;

	/**
	 * The position of each name is the case number used in the switches below, so keep this order
	 * in step with them.
	 */
	private static final String[] _cols = {"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "PARTITION_KEY", "SERVICE_ID"};

	private static final int _dependencyOrder = 0;

	private long _loadTime = 0L;

	private String CTCV_CONV_ID;

	private Timestamp CTDB_CRE_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private Timestamp CTDB_UPD_DATETIME;

	private Integer PARTITION_KEY;

	private String SERVICE_ID;

	static {
	    // check class definition validity
	    Attribute[] atrs = Attribute.getAttributes(SERVICE_ID_PARTITION.class);
	    _ranks = new int[atrs.length];
	    // indexOf returns -1 for a name not in _cols, and the check below turns that into a
	    // failure while the class loads.
	    List cols = Arrays.asList(_cols);
	    for (int i = 0; i < atrs.length; i++) {
	        // _ranks is indexed by the attribute's rank and sized by the attribute count, so ranks
	        // must run from 0 to count-1.
	        int origRank = atrs[i].getRank();
	        _ranks[origRank] = cols.indexOf(atrs[i].getName());
	        if (_ranks[origRank] == -1) {
	            String msg = Msg.def.get(54,
	                atrs[i].getDeclaringClass().getName(), atrs[i].getName());
	            throw new EpiIllegalStateException(msg);
	        }
	    }
	}


    /**
	 * Returns a the value of the CTCV_CONV_ID attribute from this SERVICE_ID_PARTITION Object
	 */
	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID ;
	}

	/**
	 * Returns a the value of the CTDB_CRE_DATETIME attribute from this SERVICE_ID_PARTITION Object
	 */
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME ;
	}

	/**
	 * Returns a the value of the CTDB_LAST_UPDATOR attribute from this SERVICE_ID_PARTITION Object
	 */
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR ;
	}

	/**
	 * Returns a the value of the CTDB_UPD_DATETIME attribute from this SERVICE_ID_PARTITION Object
	 */
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME ;
	}

	/**
	 * Returns a the value of the PARTITION_KEY attribute from this SERVICE_ID_PARTITION Object
	 */
	public Integer getPARTITION_KEY()
	{
		return PARTITION_KEY ;
	}

	/**
	 * Returns a the value of the SERVICE_ID attribute from this SERVICE_ID_PARTITION Object
	 */
	public String getSERVICE_ID()
	{
		return SERVICE_ID ;
	}

  	/**
	 * Sets the value of the CTCV_CONV_ID attribute in the SERVICE_ID_PARTITION
	 */
	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val ;
	}

  	/**
	 * Sets the value of the CTDB_CRE_DATETIME attribute in the SERVICE_ID_PARTITION
	 */
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME = val ;
	}

  	/**
	 * Sets the value of the CTDB_LAST_UPDATOR attribute in the SERVICE_ID_PARTITION
	 */
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val ;
	}

  	/**
	 * Sets the value of the CTDB_UPD_DATETIME attribute in the SERVICE_ID_PARTITION
	 */
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME = val ;
	}

  	/**
	 * Sets the value of the PARTITION_KEY attribute in the SERVICE_ID_PARTITION
	 */
	public void setPARTITION_KEY(Integer val)
	{
		PARTITION_KEY = val ;
	}

  	/**
	 * Sets the value of the SERVICE_ID attribute in the SERVICE_ID_PARTITION
	 */
	public void setSERVICE_ID(String val)
	{
		SERVICE_ID = val ;
	}

    /**
     * Zero means nothing has been loaded, so asking for the time before setLoadTime stored a
     * positive value throws.
     */
    public long getLoadTime() {
        if(_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Keeps the newest time only. An older or equal value is ignored and reported as false.
     */
    public boolean setLoadTime(long loadTime) {
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;  /* change */
        }
        return false;   /* no change!! */
    }

	public String getTableName() {
		return "SERVICE_ID_PARTITION";
	}

	public String getColumnName(Attribute atr) {
    	int rank = checkRank(atr);
    	return _cols[rank];
	}

	public int getDependencyOrder() {
    	return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException  {
        int rank = checkRank(atr);
        switch(rank) {
        	//	CTCV_CONV_ID
    	    case 0:
    	       	// getString and getTimestamp already return null for an SQL NULL, so these cases
    	       	// need no wasNull check.
    	       	CTCV_CONV_ID = rs.getString(index);
    	    	break;
	    	//	CTDB_CRE_DATETIME
    	    case 1:
    	    	CTDB_CRE_DATETIME = rs.getTimestamp(index);
    	        break;
	    	//	CTDB_LAST_UPDATOR
    	    case 2:
    	       	CTDB_LAST_UPDATOR = rs.getString(index);
    	    	break;
	    	//	CTDB_UPD_DATETIME
    	    case 3:
    	    	CTDB_UPD_DATETIME = rs.getTimestamp(index);
    	        break;
	    	//	PARTITION_KEY
    	    case 4:
    	       	// getInt returns 0 for an SQL NULL, so wasNull is the only way to tell a NULL key
    	       	// from a real key of 0. It must be called before any other column is read.
    	       	int partitionKey = rs.getInt(index);
    	       	if (rs.wasNull()) {
    	       		PARTITION_KEY = null;
    	       	} else {
    	       		// Wrapping into an Integer happens only for values that were not NULL.
    	       		PARTITION_KEY =
    	       			JdkCompatibilityHelperFactory.get().
    	       			makeInteger(partitionKey);
    	       	}
    	    	break;
	    	//	SERVICE_ID
    	    case 5:
    	       	SERVICE_ID = rs.getString(index);
    	    	break;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException{
        int rank = checkRank(atr);
        switch(rank) {
        	//	CTCV_CONV_ID
    	    case 0:
				if(CTCV_CONV_ID == null) {
					pstmt.setNull(index,java.sql.Types.VARCHAR);
				}else
					pstmt.setString(index, CTCV_CONV_ID);
    	    	break;
			//	CTDB_CRE_DATETIME
    	    case 1:
				if(CTDB_CRE_DATETIME == null) {
					// The null type is given per column so that TIMESTAMP and INTEGER nulls are
					// bound with their column's SQL type.
					pstmt.setNull(index,java.sql.Types.TIMESTAMP);
				}else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
    	        break;
			//	CTDB_LAST_UPDATOR
    	    case 2:
				if(CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index,java.sql.Types.VARCHAR);
				}else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
    	    	break;
			//	CTDB_UPD_DATETIME
    	    case 3:
				if(CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index,java.sql.Types.TIMESTAMP);
				}else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
    	        break;
			//	PARTITION_KEY
    	    case 4:
				// Checked first because setInt unboxes PARTITION_KEY, which would throw on null.
				if(PARTITION_KEY == null) {
					pstmt.setNull(index,java.sql.Types.INTEGER);
				}else
					pstmt.setInt(index, PARTITION_KEY);
    	    	break;
			//	SERVICE_ID
    	    case 5:
				if(SERVICE_ID == null) {
					pstmt.setNull(index,java.sql.Types.VARCHAR);
				}else
					pstmt.setString(index, SERVICE_ID);
    	    	break;
        }
    }

    public boolean isNull(Attribute atr){
     	int rank = checkRank(atr);
        switch(rank) {
        	//	CTCV_CONV_ID
    	    case 0:
        		return (CTCV_CONV_ID == null);
			//	CTDB_CRE_DATETIME
    	    case 1:
        		return (CTDB_CRE_DATETIME == null);
			//	CTDB_LAST_UPDATOR
    	    case 2:
        		return (CTDB_LAST_UPDATOR == null);
			//	CTDB_UPD_DATETIME
    	    case 3:
        		return (CTDB_UPD_DATETIME == null);
			//	PARTITION_KEY
    	    case 4:
        		return (PARTITION_KEY == null);
			//	SERVICE_ID
    	    case 5:
        		return (SERVICE_ID == null);
    	   	// Not reached for valid attributes, since checkRank only yields 0 to 5 here.
    	   	default:
    	    	return false;
         }
    }


    /**
     * Maps the attribute's reflection rank to its _cols position; ranks beyond the table throw an
     * argument error.
     */
    private int checkRank(Attribute atr) {
    	int rank = atr.getRank();
    	if (rank >= 0  &&  rank < _ranks.length) {
    	    return _ranks[rank];
    	} else {
    	    String msg = Msg.def.get(42, atr.getName());
    	    throw new EpiIllegalArgumentException(msg);
    	}
    }
}

/*
 * Holds one row of TBMD_CLASS_NAME as seven fields, two Timestamps and five Strings, and converts
 * them to and from JDBC through the same rank-to-column lookup as the other table classes. Its
 * static block finds each attribute's column with an explicit loop over _cols and aborts class
 * loading on any unmatched name. The switch cases follow the declared column order rather than
 * name order, so ITEM_TYPE is 0 and IMPLEMENTED_APOBJ_NAME is 6. Null values are bound with
 * numeric type codes in place of named constants.
 */
package mellano.oms.apcore.db;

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

public class TBMD_CLASS_NAME
		extends OmsAbstractIntermediate
		implements JdbcIntermediate
{
  
    /**
     * Throws while the load time is still 0, meaning none has been stored.
     */
    public long getLoadTime() {
        if (_loadTime > 0)
          return _loadTime;
        
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    
    /**
     * Keeps the maximum seen so far: setLoadTime(20) after 30 returns false and leaves 30.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
          _loadTime = loadTime;
          return true;
        }
        
        return false;
    }
	
	private long _loadTime = 0L;
	/**
	 * These positions drive every switch: CTCV_CONV_ID is index 4, so case 4 handles it, and
	 * inserting a column shifts every later case.
	 */
	private static final String[] _cols = {
			  "ITEM_TYPE", 
			  "CTDB_CRE_DATETIME", 
			  "CTDB_UPD_DATETIME", 
			  "CTDB_LAST_UPDATOR", 
			  "CTCV_CONV_ID", 
			  "IMPLEMENTED_NAME", 
			  "IMPLEMENTED_APOBJ_NAME", 
	};
	private static final int[] _ranks;
	// maps each attribute rank to the index of its column in _cols
	static {
		Attribute[] atrs = Attribute.getAttributes(TBMD_CLASS_NAME.class);
		// Sized by the attribute count and indexed by rank, so ranks must lie in 0 to count-1.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Starting each entry at -1 makes a failed search detectable; left at the default 0,
			// it would silently map to ITEM_TYPE.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				// The first exact, case-sensitive match wins.
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			
			// A name that matched no column stops class initialization with an
			// EpiIllegalStateException.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	private static final int _dependencyOrder = 0;
	  
	  private String ITEM_TYPE;
	  private Timestamp CTDB_CRE_DATETIME;
	  private Timestamp CTDB_UPD_DATETIME;
	  private String CTDB_LAST_UPDATOR;
	  private String CTCV_CONV_ID;
	  private String IMPLEMENTED_NAME;
	  private String IMPLEMENTED_APOBJ_NAME;
	  
	public String getITEM_TYPE()
	{
	  return ITEM_TYPE;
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
	public String getIMPLEMENTED_NAME()
	{
	  return IMPLEMENTED_NAME;
	}
	public String getIMPLEMENTED_APOBJ_NAME()
	{
	  return IMPLEMENTED_APOBJ_NAME;
	}
	  
	  public void setITEM_TYPE(String val)
	  {
	    this.ITEM_TYPE = val;
	  }
	  public void setCTDB_CRE_DATETIME(Timestamp val)
	  {
	    this.CTDB_CRE_DATETIME = val;
	  }
	  public void setCTDB_UPD_DATETIME(Timestamp val)
	  {
	    this.CTDB_UPD_DATETIME = val;
	  }
	  public void setCTDB_LAST_UPDATOR(String val)
	  {
	    this.CTDB_LAST_UPDATOR = val;
	  }
	  public void setCTCV_CONV_ID(String val)
	  {
	    this.CTCV_CONV_ID = val;
	  }
	  public void setIMPLEMENTED_NAME(String val)
	  {
	    this.IMPLEMENTED_NAME = val;
	  }
	  public void setIMPLEMENTED_APOBJ_NAME(String val)
	  {
	    this.IMPLEMENTED_APOBJ_NAME = val;
	  }

	public String getTableName()
	{
	  return "TBMD_CLASS_NAME";
	}
	
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads the value at the caller's index into the field chosen by the rank's column position.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);

        switch (rank) {
		case 0:
			ITEM_TYPE = rs.getString(index);
			// wasNull refers to the most recent getter call, so it must come straight after
			// reading this column.
			if (rs.wasNull())
				ITEM_TYPE = null;
			break;
			
		case 1:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
				CTDB_CRE_DATETIME = null;
			break;
			
		case 2:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
				CTDB_UPD_DATETIME = null;
			break;
			
		case 3:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull())
				CTDB_LAST_UPDATOR = null;
			break;
			
		case 4:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull())
				CTCV_CONV_ID = null;
			break;
			
		case 5:
			IMPLEMENTED_NAME = rs.getString(index);
			if (rs.wasNull())
				IMPLEMENTED_NAME = null;
			break;
			
		case 6:
			IMPLEMENTED_APOBJ_NAME = rs.getString(index);
			if (rs.wasNull())
				IMPLEMENTED_APOBJ_NAME = null;
			break;
        }
    }

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
			throws SQLException
	{
		int rank = checkRank(atr);
        switch (rank) {
		case 0:
			// Every String column passes the same numeric type code to setNull, and both Timestamp
			// columns share another; a null carries no type of its own.
			if (ITEM_TYPE == null)
				pstmt.setNull(index, 12);
			else
				pstmt.setString(index, ITEM_TYPE);
			break;
			
		case 1:
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index, 93);
			else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;
			
		case 2:
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index, 93);
			else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;
			
		case 3:
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index, 12);
			else
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;
			
		case 4:
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index, 12);
			else
				pstmt.setString(index, CTCV_CONV_ID);
			break;
			
		case 5:
			if (IMPLEMENTED_NAME == null)
				pstmt.setNull(index, 12);
			else
				pstmt.setString(index, IMPLEMENTED_NAME);
			break;
			
		case 6:
			if (IMPLEMENTED_APOBJ_NAME == null)
				pstmt.setNull(index, 12);
			else
				pstmt.setString(index, IMPLEMENTED_APOBJ_NAME);
			break;
        }
	}
	
	/**
	 * Reports whether the in-memory field is null, not the database column.
	 */
	public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
		case 0:
			return ITEM_TYPE == null;
		case 1:
			return CTDB_CRE_DATETIME == null;
		case 2:
			return CTDB_UPD_DATETIME == null;
		case 3:
			return CTDB_LAST_UPDATOR == null;
		case 4:
			return CTCV_CONV_ID == null;
		case 5:
			return IMPLEMENTED_NAME == null;
		case 6:
			return IMPLEMENTED_APOBJ_NAME == null;
        }
        // Reached only for a column position with no case above.
        return false;
	}

	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		// With seven attributes, ranks 0 to 6 pass; any other rank throws
		// EpiIllegalArgumentException before _ranks is indexed.
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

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
import java.sql.Types;

/**
 * Holds one row of TBBILL_DOMAIN. Each DataManager call turns the attribute's rank into a position
 * in _cols through _ranks.
 */
public class TBBILL_DOMAIN extends OmsAbstractIntermediate implements JdbcIntermediate 
  {

  //~ Primitive Fields ::::::::::::::::::::::::::::::::::::::::::::::::::::::::

     private long _loadTime = 0L;

     private java.lang.String BILL_DOMAIN_NAME;
     private java.lang.String CTCV_CONV_ID;
     private java.sql.Timestamp CTDB_CRE_DATETIME;
     private java.lang.String CTDB_LAST_UPDATOR;
     private java.sql.Timestamp CTDB_UPD_DATETIME;
     private java.lang.String DATA_TYPE;
     
        
	//~ Static Fields :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	private static final int[] _ranks; 
	
	/**
	 * Each entry's index is its case label in setAttribute, setParameter and isNull, so the order
	 * here and the switches must change together. Names must match attribute names exactly.
	 */
	private static final String[] _cols =
	{
		"BILL_DOMAIN_NAME",  
		"CTCV_CONV_ID",  
		"CTDB_CRE_DATETIME",  
		"CTDB_LAST_UPDATOR",  
		"CTDB_UPD_DATETIME",  
		"DATA_TYPE",  
   };	

	private static final int _dependencyOrder = 0;
	  
	/**
	 * Builds the rank-to-column lookup once, when the class loads. For example, an attribute of
	 * rank 2 named "CTDB_CRE_DATETIME" gets _ranks[2] = 2. A rank outside 0..atrs.length-1, or a
	 * name missing from _cols, stops class initialization.
	 */
	static
	{
		// create static array for fast mapping between atrs and columns
		Attribute [] atrs = Attribute.getAttributes (TBBILL_DOMAIN.class);
		_ranks = new int [atrs.length];
		for (int i = 0; i < atrs.length; i++) 
		{
			int origRank = atrs [i].getRank ();
			// This sentinel is what the check below tests. Without it an unmatched attribute would
			// keep the default 0 and silently map to BILL_DOMAIN_NAME.
			_ranks [origRank] = -1;
			
			String atrName = atrs [i].getName ();
			for (int j = 0; j < _cols.length; j++) 
			{
				if (atrName.equals(_cols[j]))
			 	{
			 		_ranks [origRank] = j;
			 		break;
			 	}
			}
			if (_ranks [origRank] == -1)
			{ 
				// The message names the declaring class and the attribute that has no column.
				String msg = Msg.def.get (54, atrs [i].getDeclaringClass ().getName (), atrName);
				throw new EpiIllegalStateException (msg);
			}
		}		
	}

	//~ Properties accessor methods ::::::::::::::::::::::::::::::::::::::::::::::

  
     
	public java.lang.String getBILL_DOMAIN_NAME() 
	{
		return BILL_DOMAIN_NAME;
	}
  
	public java.lang.String getCTCV_CONV_ID() 
	{
		return CTCV_CONV_ID;
	}
  
	public java.sql.Timestamp getCTDB_CRE_DATETIME() 
	{
		return CTDB_CRE_DATETIME;
	}
  
	public java.lang.String getCTDB_LAST_UPDATOR() 
	{
		return CTDB_LAST_UPDATOR;
	}
  
	public java.sql.Timestamp getCTDB_UPD_DATETIME() 
	{
		return CTDB_UPD_DATETIME;
	}
  
	public java.lang.String getDATA_TYPE() 
	{
		return DATA_TYPE;
	}
  
     
    
     
	public void setBILL_DOMAIN_NAME(java.lang.String val) 
	{
		BILL_DOMAIN_NAME=val;
	}
  
	public void setCTCV_CONV_ID(java.lang.String val) 
	{
		CTCV_CONV_ID=val;
	}
  
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) 
	{
		CTDB_CRE_DATETIME=val;
	}
  
	public void setCTDB_LAST_UPDATOR(java.lang.String val) 
	{
		CTDB_LAST_UPDATOR=val;
	}
  
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) 
	{
		CTDB_UPD_DATETIME=val;
	}
  
	public void setDATA_TYPE(java.lang.String val) 
	{
		DATA_TYPE=val;
	}
  
     
	
	//~ DataManager methods ::::::::::::::::::::::::::::::::::::::::::::::::::::::


	  /**
	   * Return the load time of the intermediate
	   **/
	  public long getLoadTime()
	  {
	    // A load time of 0 means none was recorded, so the getter throws rather than returning it.
	    if (_loadTime > 0) return _loadTime;
	    String msg = Msg.def.get (42, "getLoadTime()");
	    throw new EpiIllegalArgumentException (msg);
	  }
	
	  /**
	   * Set the load time of the intermediate. Returned value indicates
	   * if the load time was set successfully.
	   **/
	  public boolean setLoadTime (long loadTime)
	  {
	    // Keeps only the newest load time: a smaller or equal time returns false. Because the
	    // field starts at 0, only positive times are ever stored.
	    if (_loadTime < loadTime)
	    {
	      _loadTime = loadTime;
	      return true;
	    }
	    return false;
	  }
	
	/**
	* Return the table name of the intermediate
	**/
	public String getTableName ()
	{
		return "TBBILL_DOMAIN";
	}

	/**
	* Return the column name of the passed attribute
	**/
	public String getColumnName (Attribute atr)
	{
		// checkRank has already mapped the rank to a _cols index, so no further translation is
		// needed.
		int rank = checkRank (atr);
     
		return _cols[rank];
	}

	/**
	* Return the dependency order of the intermediate
	**/
	public int getDependencyOrder ()
	{
		return 0;
	}

	/**
	* Read the data of the given attribute from the result set into
	* the field(s) of the intermediate.
	* @param rs JDBC ResultSet to read the given attribute from
	* @param index index of the column in the result set
	* @param atr attribute to read 
	**/
	public void setAttribute (ResultSet rs, int index, Attribute atr) 
   throws SQLException
	{
		int rank = checkRank (atr);

		switch (rank)
		{
			case 0: // BILL_DOMAIN_NAME
			{
				BILL_DOMAIN_NAME=rs.getString(index);
				if (rs.wasNull())
					BILL_DOMAIN_NAME=null;
				break;
			}
  
			case 1: // CTCV_CONV_ID
			{
				CTCV_CONV_ID=rs.getString(index);
				if (rs.wasNull())
					CTCV_CONV_ID=null;
				break;
			}
  
			case 2: // CTDB_CRE_DATETIME
			{
				// getTimestamp already returns null for SQL NULL, so the wasNull branch leaves the
				// result unchanged.
				CTDB_CRE_DATETIME=rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_CRE_DATETIME=null;
				break;
			}
  
			case 3: // CTDB_LAST_UPDATOR
			{
				CTDB_LAST_UPDATOR=rs.getString(index);
				if (rs.wasNull())
					CTDB_LAST_UPDATOR=null;
				break;
			}
  
			case 4: // CTDB_UPD_DATETIME
			{
				CTDB_UPD_DATETIME=rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_UPD_DATETIME=null;
				break;
			}
  
			case 5: // DATA_TYPE
			{
				DATA_TYPE=rs.getString(index);
				if (rs.wasNull())
					DATA_TYPE=null;
				break;
			}
  
		}
	}
  

	/**  
	 * Set a given attribute from the intermediate into
	 * the PreparedStatement at the given index. 
	 * 
	 * @param pstmt PreparedStatement to set the given attribute into
	 * @param index index of the given attribute relative to the PreparedStatement
	 * @param atr attribute to set into the statement
	 */
	public void setParameter (PreparedStatement pstmt, int index, Attribute atr) 
		throws SQLException
	{
		int rank = checkRank (atr);

		switch (rank)
		{
			case 0: // BILL_DOMAIN_NAME
			{
				if (BILL_DOMAIN_NAME == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, BILL_DOMAIN_NAME); 
				break;
			}
  
			case 1: // CTCV_CONV_ID
			{
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID); 
				break;
			}
  
			case 2: // CTDB_CRE_DATETIME
			{
				// Null timestamps are bound as Types.TIMESTAMP and null strings as VARCHAR, so
				// each null parameter still carries its column's SQL type.
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
				break;
			}
  
			case 3: // CTDB_LAST_UPDATOR
			{
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR); 
				break;
			}
  
			case 4: // CTDB_UPD_DATETIME
			{
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
				break;
			}
  
			case 5: // DATA_TYPE
			{
				if (DATA_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, DATA_TYPE); 
				break;
			}
  
		}
	}


	/**
	 * Check if the value of the requested attribute in the intermediate 
	 * is null.
	 * @param atr attribute in question
	 */
	public boolean isNull (Attribute atr)
	{
		int rank = checkRank (atr);
		switch (rank)
		{
			case 0: // BILL_DOMAIN_NAME  
				return BILL_DOMAIN_NAME == null;  
			case 1: // CTCV_CONV_ID  
				return CTCV_CONV_ID == null;  
			case 2: // CTDB_CRE_DATETIME  
				return CTDB_CRE_DATETIME == null;  
			case 3: // CTDB_LAST_UPDATOR  
				return CTDB_LAST_UPDATOR == null;  
			case 4: // CTDB_UPD_DATETIME  
				return CTDB_UPD_DATETIME == null;  
			case 5: // DATA_TYPE  
				return DATA_TYPE == null;  
		}
		return false;
	}


	//~ Methods ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	private int checkRank (Attribute atr)
	{
		// Guards the _ranks lookup against ranks outside 0.._ranks.length-1 and throws
		// EpiIllegalArgumentException with the attribute name.
		int rank = atr.getRank ();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get (42, atr.getName ());
			throw new EpiIllegalArgumentException (msg);
		}
		return _ranks [rank];
	}

  
}  //  class TBBILL_DOMAIN

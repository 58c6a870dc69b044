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
 * Holds one row of TBBILL_DOMAIN_VV. It uses the same rank-to-column mapping as TBBILL_DOMAIN but
 * has its own column list, including CODE and DECODE.
 */
public class TBBILL_DOMAIN_VV extends OmsAbstractIntermediate implements JdbcIntermediate
  {

  //~ Primitive Fields ::::::::::::::::::::::::::::::::::::::::::::::::::::::::

     private long _loadTime = 0L;

     private java.lang.String BILL_DOMAIN_NAME;
     private java.lang.String CODE;
     private java.sql.Timestamp CTDB_CRE_DATETIME;
     private java.sql.Timestamp CTDB_UPD_DATETIME;
     private java.lang.String CTDB_LAST_UPDATOR;
     private java.lang.String CTCV_CONV_ID;
     private java.lang.String DECODE;
     
        
	//~ Static Fields :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	
	private static final int[] _ranks; 
	
	/**
	 * The index of each name is its case number in the three switches. Unlike TBBILL_DOMAIN,
	 * CTDB_UPD_DATETIME is 3 and CTCV_CONV_ID is 5 here, so case numbers cannot be copied between
	 * the two classes.
	 */
	private static final String[] _cols =
	{
		"BILL_DOMAIN_NAME",  
		"CODE",  
		"CTDB_CRE_DATETIME",  
		"CTDB_UPD_DATETIME",  
		"CTDB_LAST_UPDATOR",  
		"CTCV_CONV_ID",  
		"DECODE",  
   };	

	private static final int _dependencyOrder = 0;
	  
	/**
	 * Runs once, when the class loads, and fills _ranks[attribute rank] with the matching _cols
	 * index. For example, an attribute of rank 6 named "DECODE" gets _ranks[6] = 6. Any exception
	 * here leaves the class unusable.
	 */
	static
	{
		// create static array for fast mapping between atrs and columns
		Attribute [] atrs = Attribute.getAttributes (TBBILL_DOMAIN_VV.class);
		_ranks = new int [atrs.length];
		for (int i = 0; i < atrs.length; i++) 
		{
			// Ranks must fall within 0..atrs.length-1. Otherwise the store below throws
			// ArrayIndexOutOfBoundsException during initialization.
			int origRank = atrs [i].getRank ();
			// The -1 sentinel lets the check below detect a name that matched no column. Without
			// it the slot would keep 0 and point at BILL_DOMAIN_NAME.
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
			// Every attribute must have a column of the same name, compared case-sensitively.
			if (_ranks [origRank] == -1)
			{ 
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
  
	public java.lang.String getCODE() 
	{
		return CODE;
	}
  
	public java.sql.Timestamp getCTDB_CRE_DATETIME() 
	{
		return CTDB_CRE_DATETIME;
	}
  
	public java.sql.Timestamp getCTDB_UPD_DATETIME() 
	{
		return CTDB_UPD_DATETIME;
	}
  
	public java.lang.String getCTDB_LAST_UPDATOR() 
	{
		return CTDB_LAST_UPDATOR;
	}
  
	public java.lang.String getCTCV_CONV_ID() 
	{
		return CTCV_CONV_ID;
	}
  
	public java.lang.String getDECODE() 
	{
		return DECODE;
	}
  
     
    
     
	public void setBILL_DOMAIN_NAME(java.lang.String val) 
	{
		BILL_DOMAIN_NAME=val;
	}
  
	public void setCODE(java.lang.String val) 
	{
		CODE=val;
	}
  
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) 
	{
		CTDB_CRE_DATETIME=val;
	}
  
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) 
	{
		CTDB_UPD_DATETIME=val;
	}
  
	public void setCTDB_LAST_UPDATOR(java.lang.String val) 
	{
		CTDB_LAST_UPDATOR=val;
	}
  
	public void setCTCV_CONV_ID(java.lang.String val) 
	{
		CTCV_CONV_ID=val;
	}
  
	public void setDECODE(java.lang.String val) 
	{
		DECODE=val;
	}
  
     
	
	//~ DataManager methods ::::::::::::::::::::::::::::::::::::::::::::::::::::::


	  /**
	   * Return the load time of the intermediate
	   **/
	  public long getLoadTime()
	  {
	    // Zero means the load time was never set, and asking for it then throws.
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
	    // Accepts only a strictly later time. Equal or older times return false and leave the
	    // stored value unchanged. Since the field starts at 0, only positive times are kept.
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
		return "TBBILL_DOMAIN_VV";
	}

	/**
	* Return the column name of the passed attribute
	**/
	public String getColumnName (Attribute atr)
	{
		// The rank is translated by checkRank, so the result indexes _cols directly.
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
  
			case 1: // CODE
			{
				CODE=rs.getString(index);
				if (rs.wasNull())
					CODE=null;
				break;
			}
  
			case 2: // CTDB_CRE_DATETIME
			{
				// getTimestamp already returns null for SQL NULL, so this branch does not change
				// the result.
				CTDB_CRE_DATETIME=rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_CRE_DATETIME=null;
				break;
			}
  
			case 3: // CTDB_UPD_DATETIME
			{
				CTDB_UPD_DATETIME=rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_UPD_DATETIME=null;
				break;
			}
  
			case 4: // CTDB_LAST_UPDATOR
			{
				CTDB_LAST_UPDATOR=rs.getString(index);
				if (rs.wasNull())
					CTDB_LAST_UPDATOR=null;
				break;
			}
  
			case 5: // CTCV_CONV_ID
			{
				CTCV_CONV_ID=rs.getString(index);
				if (rs.wasNull())
					CTCV_CONV_ID=null;
				break;
			}
  
			case 6: // DECODE
			{
				DECODE=rs.getString(index);
				if (rs.wasNull())
					DECODE=null;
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
  
			case 1: // CODE
			{
				if (CODE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CODE); 
				break;
			}
  
			case 2: // CTDB_CRE_DATETIME
			{
				// A null value is still bound with its column's SQL type, TIMESTAMP here and
				// VARCHAR for the string columns.
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
				break;
			}
  
			case 3: // CTDB_UPD_DATETIME
			{
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
				break;
			}
  
			case 4: // CTDB_LAST_UPDATOR
			{
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR); 
				break;
			}
  
			case 5: // CTCV_CONV_ID
			{
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID); 
				break;
			}
  
			case 6: // DECODE
			{
				if (DECODE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, DECODE); 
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
			case 1: // CODE  
				return CODE == null;  
			case 2: // CTDB_CRE_DATETIME  
				return CTDB_CRE_DATETIME == null;  
			case 3: // CTDB_UPD_DATETIME  
				return CTDB_UPD_DATETIME == null;  
			case 4: // CTDB_LAST_UPDATOR  
				return CTDB_LAST_UPDATOR == null;  
			case 5: // CTCV_CONV_ID  
				return CTCV_CONV_ID == null;  
			case 6: // DECODE  
				return DECODE == null;  
		}
		return false;
	}


	//~ Methods ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	private int checkRank (Attribute atr)
	{
		// Rejects a rank outside 0.._ranks.length-1 before it is used as an array index, naming
		// the attribute in the exception.
		int rank = atr.getRank ();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get (42, atr.getName ());
			throw new EpiIllegalArgumentException (msg);
		}
		return _ranks [rank];
	}


}  //  class TBBILL_DOMAIN_VV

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

/**
 * Class for JDBC intermediate object for the TBMARKETING_PARAMETER table.
 */
public class TBMARKETING_PARAMETER extends OmsAbstractIntermediate implements JdbcIntermediate
{
	// The table's column names.
	static final private String[] _cols =
	{ 
	      "CTCV_CONV_ID"          	//  0
	    , "CTDB_CRE_DATETIME"     	//  1
	    , "CTDB_LAST_UPDATOR"     	//  2
	    , "CTDB_UPD_DATETIME"     	//  3
	    , "DOMAIN_NAME"           	//  4
	    , "EXTERNAL_ID"           	//  5
	    , "PARAMETER_ID"          	//  6
	};

	// Mapping of attribute rank to column rank.
	private static final int[] _ranks;
	/**
	 * Builds _ranks once, when the class loads. Each attribute name must equal a name in _cols, or
	 * the class fails to initialize with the exception thrown below.
	 */
	static
	{
		final Attribute[] atrs = Attribute.getAttributes( TBMARKETING_PARAMETER.class );
		// The array is sized by the attribute count, so each attribute rank must lie between 0 and
		// atrs.length - 1. With seven attributes, a rank of 7 fails with an index error.
		_ranks = new int[ atrs.length ];
		for( int i = 0; i < atrs.length; i++ )
		{
			final int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			
			// Find rank j in the cols
			final String atrName = atrs[i].getName();
			for( int j = 0; j < _cols.length; j++ )
			{
				if( atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// A value still at -1 means no column has the attribute's name.
			if (  _ranks[origRank] == -1 )
			{
				final String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(),  atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	private static final int _dependencyOrder = 0;
	
	// The last load time.
	private long _loadTime=0;
	
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String DOMAIN_NAME;
	private String EXTERNAL_ID;
	private String PARAMETER_ID;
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
	public String getDOMAIN_NAME() 
	{
		return DOMAIN_NAME;
	}
	public String getEXTERNAL_ID() 
	{
		return EXTERNAL_ID;
	}
	public String getPARAMETER_ID() 
	{
		return PARAMETER_ID;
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
	public void setDOMAIN_NAME(String val)
	{
		 DOMAIN_NAME = val;
	}	
	public void setEXTERNAL_ID(String val)
	{
		 EXTERNAL_ID = val;
	}	
	public void setPARAMETER_ID(String val)
	{
		 PARAMETER_ID = val;
	}	
	
	/**
	 * A load time of 0 or less counts as never loaded, so this throws until a positive value is
	 * stored.
	 */
	public long getLoadTime()
	{
		if ( _loadTime > 0 )
		{
			return _loadTime;
		}
		else
		{
			String msg = Msg.def.get( 42, "getLoadTime()" );
			throw new EpiIllegalArgumentException(msg);
		}
	}
	
	/**
	 * The load time only moves forward. With 100 stored, 90 or 100 returns false and changes
	 * nothing. 120 replaces it and returns true.
	 */
	public boolean setLoadTime( long loadTime )
	{
		if ( _loadTime < loadTime )
		{
			_loadTime = loadTime;
			return true;
		}
		else 
		{
			return false;
		}
	}


    public String getTableName()
    {
        return "TBMARKETING_PARAMETER";
    }

	public String getColumnName(Attribute atr)
    {
		final int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
    {
		return _dependencyOrder;
	}

	/**
	 * Sets an attribute's value from a result set.
	 * Be careful to set the jdbc column type correctly.
	 * @param rs The ResultSet to use.
	 * @param index The index of the column in the result set. ( 1 based! )
	 * @param atr The Attribute whose value is to be set.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
		final int rank = checkRank(atr);
		// Case numbers are indexes into _cols. Adding or reordering a column means updating this
		// switch, setParameter and isNull together.
		switch( rank )
		{
			case 0:  // CTCV_CONV_ID
				CTCV_CONV_ID = rs.getString( index );
                // wasNull reports on the last column read, so it must directly follow the get on
                // this index.
                if ( rs.wasNull() ) CTCV_CONV_ID = null;
                break;
			case 1:  // CTDB_CRE_DATETIME
				CTDB_CRE_DATETIME = rs.getTimestamp( index );
                if ( rs.wasNull() ) CTDB_CRE_DATETIME = null;
                break;
			case 2:  // CTDB_LAST_UPDATOR
				CTDB_LAST_UPDATOR = rs.getString( index );
                if ( rs.wasNull() ) CTDB_LAST_UPDATOR = null;
                break;
			case 3:  // CTDB_UPD_DATETIME
				CTDB_UPD_DATETIME = rs.getTimestamp( index );
                if ( rs.wasNull() ) CTDB_UPD_DATETIME = null;
                break;
			case 4:  // DOMAIN_NAME
				DOMAIN_NAME = rs.getString( index );
                if ( rs.wasNull() ) DOMAIN_NAME = null;
                break;
			case 5:  // EXTERNAL_ID
				EXTERNAL_ID = rs.getString( index );
                if ( rs.wasNull() ) EXTERNAL_ID = null;
                break;
			case 6:  // PARAMETER_ID
				PARAMETER_ID = rs.getString( index );
                if ( rs.wasNull() ) PARAMETER_ID = null;
                break;
            default:
                break;
		}
	}

	/**
	 * Sets a PreparedStatement's input parameter from this object.
	 * Be careful to set the jdbc attribute type correctly.
	 * @param pstmt The PreparedStatement to use.
	 * @param index The index of the input parameter in the query.
	 * @param atr The Attribute whose value is to be read.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
		final int rank = checkRank(atr);
		// Nulls are bound with setNull and the column's SQL type. Every column here is VARCHAR
		// except the two TIMESTAMP columns.
		switch( rank )
		{			case 0:  // CTCV_CONV_ID
				if ( CTCV_CONV_ID == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, CTCV_CONV_ID );
				}
				break;
			case 1:  // CTDB_CRE_DATETIME
				if ( CTDB_CRE_DATETIME == null )
				{
					pstmt.setNull( index, Types.TIMESTAMP );
				}
				else
				{
					pstmt.setTimestamp( index, CTDB_CRE_DATETIME );
				}
				break;
			case 2:  // CTDB_LAST_UPDATOR
				if ( CTDB_LAST_UPDATOR == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, CTDB_LAST_UPDATOR );
				}
				break;
			case 3:  // CTDB_UPD_DATETIME
				if ( CTDB_UPD_DATETIME == null )
				{
					pstmt.setNull( index, Types.TIMESTAMP );
				}
				else
				{
					pstmt.setTimestamp( index, CTDB_UPD_DATETIME );
				}
				break;
			case 4:  // DOMAIN_NAME
				if ( DOMAIN_NAME == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, DOMAIN_NAME );
				}
				break;
			case 5:  // EXTERNAL_ID
				if ( EXTERNAL_ID == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, EXTERNAL_ID );
				}
				break;
			case 6:  // PARAMETER_ID
				if ( PARAMETER_ID == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, PARAMETER_ID );
				}
				break;
            default:
                break;
		}
	}
	
	/**
	 * Reports whether the field behind the attribute holds null. An out-of-range rank throws in
	 * checkRank instead.
	 */
	public boolean isNull(Attribute atr)
    {
		final int rank = checkRank(atr);
		switch( rank )
		{
			case 0:  // CTCV_CONV_ID
				return CTCV_CONV_ID == null;
			case 1:  // CTDB_CRE_DATETIME
				return CTDB_CRE_DATETIME == null;
			case 2:  // CTDB_LAST_UPDATOR
				return CTDB_LAST_UPDATOR == null;
			case 3:  // CTDB_UPD_DATETIME
				return CTDB_UPD_DATETIME == null;
			case 4:  // DOMAIN_NAME
				return DOMAIN_NAME == null;
			case 5:  // EXTERNAL_ID
				return EXTERNAL_ID == null;
			case 6:  // PARAMETER_ID
				return PARAMETER_ID == null;
            default:
                return false;
		}
	}

	/**
	 * Checks that the rank of the specified attribute is a valid column
	 * rank.  If not a valid column rank, an illegal argument exception
	 * is thrown.
	 * @param atr The Attribute to check.
	 * @return The corresponding column rank.
	 * @throws EpiIllegalArgumentException If not a valid column rank.
	 */
	private int checkRank( Attribute atr )
    {
		final int rank = atr.getRank();
		// Checks the rank before indexing _ranks, so a bad rank surfaces as
		// EpiIllegalArgumentException. The value returned is the column index used by the
		// switches.
		if ( rank < 0 || rank >= _ranks.length )
		{
			final String msg = Msg.def.get( 42, atr.getName() );
			throw new EpiIllegalArgumentException( msg );
		}
		return _ranks[rank];
	}

}

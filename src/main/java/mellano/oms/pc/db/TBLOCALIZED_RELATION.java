package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Class for JDBC intermediate object for the TBLOCALIZED_RELATION table.
 */
public class TBLOCALIZED_RELATION implements JdbcIntermediate
{
	// The table's column names.
	static final private String[] _cols =
	{ 
	      "CTCV_CONV_ID"          	//  0
	    , "CTDB_CRE_DATETIME"     	//  1
	    , "CTDB_LAST_UPDATOR"     	//  2
	    , "CTDB_UPD_DATETIME"     	//  3
	    , "DESCRIPTION"           	//  4
	    , "LANGUAGE"              	//  5
	    , "NAME_TEXT"             	//  6
	    , "PCVERSION_ID"          	//  7
	    , "RELATION_ID"           	//  8
	};

	// Mapping of attribute rank to column rank.
	private static final int[] _ranks;
	/**
	 * Builds _ranks once, when the class loads, so later lookups are plain array reads. Every
	 * attribute name must equal one of the names in _cols. An unmatched name throws here, and the
	 * class then fails to initialize.
	 */
	static
	{
		final Attribute[] atrs = Attribute.getAttributes( TBLOCALIZED_RELATION.class );
		// The array is sized by the attribute count, so each attribute rank must lie between 0 and
		// atrs.length - 1. With nine attributes, a rank of 9 fails with an index error.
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
	private String DESCRIPTION;
	private String LANGUAGE;
	private String NAME_TEXT;
	private Integer PCVERSION_ID;
	private String RELATION_ID;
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
	public String getLANGUAGE() 
	{
		return LANGUAGE;
	}
	public String getNAME_TEXT() 
	{
		return NAME_TEXT;
	}
	public Integer getPCVERSION_ID() 
	{
		return PCVERSION_ID;
	}
	public String getRELATION_ID() 
	{
		return RELATION_ID;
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
	public void setLANGUAGE(String val)
	{
		 LANGUAGE = val;
	}	
	public void setNAME_TEXT(String val)
	{
		 NAME_TEXT = val;
	}	
	public void setPCVERSION_ID(Integer val)
	{
		 PCVERSION_ID = val;
	}	
	public void setRELATION_ID(String val)
	{
		 RELATION_ID = val;
	}	
	
	/**
	 * A load time of 0 or less counts as never loaded, so this throws until setLoadTime has stored
	 * a positive value.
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
	 * The load time only moves forward. With 100 stored, passing 90 or 100 returns false and keeps
	 * 100. Passing 120 stores it and returns true.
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
        return "TBLOCALIZED_RELATION";
    }

	/**
	 * Maps the attribute to the column with the same name, through _ranks.
	 */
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
		// Case numbers are indexes into _cols, not attribute ranks. They must stay in step with
		// the order of _cols, here and in setParameter and isNull.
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
			case 4:  // DESCRIPTION
				DESCRIPTION = rs.getString( index );
                if ( rs.wasNull() ) DESCRIPTION = null;
                break;
			case 5:  // LANGUAGE
				LANGUAGE = rs.getString( index );
                if ( rs.wasNull() ) LANGUAGE = null;
                break;
			case 6:  // NAME_TEXT
				NAME_TEXT = rs.getString( index );
                if ( rs.wasNull() ) NAME_TEXT = null;
                break;
			case 7:  // PCVERSION_ID
                {
                    // getInt returns 0 for SQL NULL. wasNull is needed right after it to tell NULL
                    // from a real 0, and the Integer field can hold that null.
                    final int value = rs.getInt( index );                   
                    if ( rs.wasNull() )
                    {
                        PCVERSION_ID = null;
                    }
                    else
                    {
                        PCVERSION_ID = new Integer( value );
                    }
                }
                break;
			case 8:  // RELATION_ID
				RELATION_ID = rs.getString( index );
                if ( rs.wasNull() ) RELATION_ID = null;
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
		// Nulls are bound with setNull and the column's SQL type: VARCHAR, TIMESTAMP or INTEGER.
		// That type has to change with the column's type.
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
			case 4:  // DESCRIPTION
				if ( DESCRIPTION == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, DESCRIPTION );
				}
				break;
			case 5:  // LANGUAGE
				if ( LANGUAGE == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, LANGUAGE );
				}
				break;
			case 6:  // NAME_TEXT
				if ( NAME_TEXT == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, NAME_TEXT );
				}
				break;
			case 7:  // PCVERSION_ID
				if ( PCVERSION_ID == null )
				{
					pstmt.setNull( index, Types.INTEGER );
				}
				else
				{
					pstmt.setInt( index, PCVERSION_ID.intValue() );
				}
				break;
			case 8:  // RELATION_ID
				if ( RELATION_ID == null )
				{
					pstmt.setNull( index, Types.VARCHAR );
				}
				else
				{
					pstmt.setString( index, RELATION_ID );
				}
				break;
            default:
                break;
		}
	}
	
	/**
	 * Reports whether the field behind the attribute holds null. A rank outside _ranks throws in
	 * checkRank instead of returning.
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
			case 4:  // DESCRIPTION
				return DESCRIPTION == null;
			case 5:  // LANGUAGE
				return LANGUAGE == null;
			case 6:  // NAME_TEXT
				return NAME_TEXT == null;
			case 7:  // PCVERSION_ID
				return PCVERSION_ID == null;
			case 8:  // RELATION_ID
				return RELATION_ID == null;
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
		// EpiIllegalArgumentException rather than an index error. The value returned is the column
		// index, not the rank passed in.
		if ( rank < 0 || rank >= _ranks.length )
		{
			final String msg = Msg.def.get( 42, atr.getName() );
			throw new EpiIllegalArgumentException( msg );
		}
		return _ranks[rank];
	}

}

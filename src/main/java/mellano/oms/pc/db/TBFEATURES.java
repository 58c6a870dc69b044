/*
 * Holds one TBFEATURES row in seven typed fields and lets a JDBC layer read it from a ResultSet or
 * bind it to a PreparedStatement, one Attribute at a time. Each call first goes through checkRank,
 * which converts the attribute's rank into a position in _cols using the _ranks table. The static
 * initializer builds that table when the class loads, and the position it gives selects the field
 * in the switches of setAttribute, setParameter and isNull. getLoadTime throws until setLoadTime
 * has stored a positive time.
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

public class TBFEATURES extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Rank-to-column table: _ranks[rank] is the index in _cols of the column whose name equals the
	 * attribute's name.
	 */
	private static final int[] _ranks;
	/**
	 * The seven names keep this order because each switch below numbers its cases by position
	 * here, from 0 for CTCV_CONV_ID through 6 for FEATURE_ID.
	 */
	private static final String[] _cols = {
			"CTCV_CONV_ID",
			"CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME",
			"EXTERNAL_ID",
			"FEATURE_CODE",
			"FEATURE_ID"
	};
	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been stored yet.
	 */
	private long _loadTime = 0L;

	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String EXTERNAL_ID;
	private String FEATURE_CODE;
	private String FEATURE_ID;

	public TBFEATURES()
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

	public String getEXTERNAL_ID()
	{
		return EXTERNAL_ID;
	}

	public String getFEATURE_CODE()
	{
		return FEATURE_CODE;
	}

	public String getFEATURE_ID()
	{
		return FEATURE_ID;
	}

	public void setCTCV_CONV_ID(String val)
	{
		this.CTCV_CONV_ID = val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		this.CTDB_CRE_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(String val)
	{
		this.CTDB_LAST_UPDATOR = val;
	}

	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		this.CTDB_UPD_DATETIME = val;
	}

	public void setEXTERNAL_ID(String val)
	{
		this.EXTERNAL_ID = val;
	}

	public void setFEATURE_CODE(String val)
	{
		this.FEATURE_CODE = val;
	}

	public void setFEATURE_ID(String val)
	{
		this.FEATURE_ID = val;
	}

	public long getLoadTime()
	{
		// Any positive stored value is returned; while the value is still 0 the call fails with
		// EpiIllegalArgumentException.
		if(_loadTime > 0)
			return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(
				msg); //**Function shouldnt be called with out setting the load id
	}

	public boolean setLoadTime(long loadTime)
	{
		// Keeps the largest time seen: with 200 stored, 150 returns false, while 300 returns true
		// and replaces it.
		if(_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		return "TBFEATURES";
	}

	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		// An attribute outside the table fails in checkRank before the array is read.
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		// Every column here is a String or Timestamp, and JDBC returns null for these on SQL NULL,
		// so the wasNull checks leave the field null.
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0 /*CTCV_CONV_ID*/: 
			{
				CTCV_CONV_ID = rs.getString(index);
				if(rs.wasNull())
					CTCV_CONV_ID = null;
				break;
			}
			case 1 /*CTDB_CRE_DATETIME*/: 
			{
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull())
					CTDB_CRE_DATETIME = null;
				break;
			}
			case 2 /*CTDB_LAST_UPDATOR*/: 
			{
				CTDB_LAST_UPDATOR = rs.getString(index);
				if(rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				break;
			}
			case 3 /*CTDB_UPD_DATETIME*/: 
			{
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull())
					CTDB_UPD_DATETIME = null;
				break;
			}
			case 4 /*EXTERNAL_ID*/: 
			{
				EXTERNAL_ID = rs.getString(index);
				if(rs.wasNull())
					EXTERNAL_ID = null;
				break;
			}
			case 5 /*FEATURE_CODE*/: 
			{
				FEATURE_CODE = rs.getString(index);
				if(rs.wasNull())
					FEATURE_CODE = null;
				break;
			}
			case 6 /*FEATURE_ID*/: 
			{
				FEATURE_ID = rs.getString(index);
				if(rs.wasNull())
					FEATURE_ID = null;
				break;
			}
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0 /*CTCV_CONV_ID*/: 
			{
				// Each null field is bound with setNull and its SQL type, VARCHAR or TIMESTAMP, so
				// the driver receives a typed NULL.
				if(CTCV_CONV_ID == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,CTCV_CONV_ID);
				break;
			}
			case 1 /*CTDB_CRE_DATETIME*/: 
			{
				if(CTDB_CRE_DATETIME == null)
					pstmt.setNull(index,Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				break;
			}
			case 2 /*CTDB_LAST_UPDATOR*/: 
			{
				if(CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,CTDB_LAST_UPDATOR);
				break;
			}
			case 3 /*CTDB_UPD_DATETIME*/: 
			{
				if(CTDB_UPD_DATETIME == null)
					pstmt.setNull(index,Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				break;
			}
			case 4 /*EXTERNAL_ID*/: 
			{
				if(EXTERNAL_ID == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,EXTERNAL_ID);
				break;
			}
			case 5 /*FEATURE_CODE*/: 
			{
				if(FEATURE_CODE == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,FEATURE_CODE);
				break;
			}
			case 6 /*FEATURE_ID*/: 
			{
				if(FEATURE_ID == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,FEATURE_ID);
				break;
			}
		}
	}

	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0 /*CTCV_CONV_ID*/:
			{
				return CTCV_CONV_ID == null;
			}
			case 1 /*CTDB_CRE_DATETIME*/:
			{
				return CTDB_CRE_DATETIME == null;
			}
			case 2 /*CTDB_LAST_UPDATOR*/:
			{
				return CTDB_LAST_UPDATOR == null;
			}
			case 3 /*CTDB_UPD_DATETIME*/:
			{
				return CTDB_UPD_DATETIME == null;
			}
			case 4 /*EXTERNAL_ID*/:
			{
				return EXTERNAL_ID == null;
			}
			case 5 /*FEATURE_CODE*/:
			{
				return FEATURE_CODE == null;
			}
			case 6 /*FEATURE_ID*/:
			{
				return FEATURE_ID == null;
			}
		}
		// Reached only for a position without a case, which the static initializer never produces.
		return false;
	}

	private int checkRank(Attribute atr)
	{
		// Ranks below 0 or past the end of _ranks are rejected with an EpiIllegalArgumentException
		// built from the attribute's name.
		int rank = atr.getRank();
		if(rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

	// Maps each attribute rank to its column index in _cols
	static
	{
		// Runs once when the class loads. Each attribute's rank is used directly as an index, so
		// ranks must fall between 0 and atrs.length - 1.
		Attribute[] atrs = Attribute.getAttributes(TBFEATURES.class);
		_ranks = new int[atrs.length];
		for(int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for(int j = 0; j < _cols.length; j++)
			{
				// The first exact, case-sensitive name match wins.
				if(atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column name stops class initialization with
			// EpiIllegalStateException, naming the declaring class and the attribute.
			if(_ranks[origRank] == -1)
			{
				String msg =
						Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
}

/*
 * Holds one row of the TBITEM_CATEGORY_FEATURES table in eight typed fields and copies values
 * between those fields and JDBC one column at a time. When the class loads, a static initializer
 * maps each Attribute rank to the position of the same-named entry in _cols. checkRank reads that
 * map, so getColumnName, setAttribute, setParameter and isNull all switch on the column position
 * rather than on the raw rank. setAttribute fills a field from a ResultSet column, and
 * setParameter binds a field to a PreparedStatement parameter, sending a typed SQL NULL when the
 * field is null. A load time is also kept; it can only increase and cannot be read until it has
 * been set.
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

public class TBITEM_CATEGORY_FEATURES extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank, each slot holds the position in _cols of the column with the same
	 * name. It is sized to the attribute count and filled once at class load.
	 */
	private static final int[] _ranks;
	/**
	 * The position of a name here is the case number used by setAttribute, setParameter and
	 * isNull, so reordering these entries also requires renumbering those cases.
	 */
	private static final String[] _cols =
	{
		"CATEGORY_FEATURE_ID", // 0
		"CATEGORY_RELATION_ID", // 1
		"CID", // 2
		"VERSION_ID", // 3
		"CTDB_CRE_DATETIME", // 4
		"CTDB_UPD_DATETIME", // 5
		"CTCV_CONV_ID", // 6
		"CTDB_LAST_UPDATOR" // 7
	};
	
	private static final int _dependencyOrder = 0;
	
	/**
	 * Zero means the load time is not set yet; getLoadTime refuses to return it until setLoadTime
	 * has stored a larger, positive value.
	 */
	private long _loadTime = 0;
	private String CATEGORY_FEATURE_ID;
	private String CATEGORY_RELATION_ID;
	private String CID;
	private Integer VERSION_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTCV_CONV_ID;
	private String CTDB_LAST_UPDATOR;
	
	/**
	 * Runs once at class load. Ranks are used directly as indexes into an array sized to the
	 * attribute count, so they must fall in 0 to count-1. An attribute whose name matches no entry
	 * in _cols makes class initialisation fail with EpiIllegalStateException.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBITEM_CATEGORY_FEATURES.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
		int origRank = atrs[i].getRank(); 
		// Marks the slot as unmatched before the search, so the check after the loop can tell a
		// miss apart from a hit at position 0.
		_ranks[origRank] = -1;
		String atrName = atrs[i].getName();
		for (int j = 0; j < _cols.length; j++)
		{
			// The match is exact and case-sensitive, and the first matching entry wins because of
			// the break.
			if (atrName.equals(_cols[j]))
			{
			_ranks[origRank] = j;
			break;
			}
		}
		if (_ranks[origRank] == -1)
		{
			String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
			throw new EpiIllegalStateException(msg);
		}
		}
	}
	
	public TBITEM_CATEGORY_FEATURES()
	{
	}

	public String getCATEGORY_FEATURE_ID()
	{
		return this.CATEGORY_FEATURE_ID;
	}
	
	public String getCATEGORY_RELATION_ID()
	{
		return this.CATEGORY_RELATION_ID;
	}
	
	public String getCID()
	{
		return this.CID;
	}
	
	public Integer getVERSION_ID()
	{
		return this.VERSION_ID;
	}
	
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return this.CTDB_CRE_DATETIME;
	}
	
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return this.CTDB_UPD_DATETIME;
	}
	
	public String getCTCV_CONV_ID()
	{
		return this.CTCV_CONV_ID;
	}
	
	public String getCTDB_LAST_UPDATOR()
	{
		return this.CTDB_LAST_UPDATOR;
	}
	
	public void setCATEGORY_FEATURE_ID(String val)
	{
		this.CATEGORY_FEATURE_ID = val;
	}
	
	public void setCATEGORY_RELATION_ID(String val)
	{
		this.CATEGORY_RELATION_ID = val;
	}
	
	public void setCID(String val)
	{
		this.CID = val;
	}
	
	public void setVERSION_ID(Integer val)
	{
		this.VERSION_ID = val;
	}
	
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		this.CTDB_CRE_DATETIME = val;
	}
	
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		this.CTDB_UPD_DATETIME = val;
	}
	
	public void setCTCV_CONV_ID(String val)
	{
		this.CTCV_CONV_ID = val;
	}
	
	public void setCTDB_LAST_UPDATOR(String val)
	{
		this.CTDB_LAST_UPDATOR = val;
	}
	
	/**
	 * Returns the stored time only when it is positive; while the field is still 0 this throws
	 * EpiIllegalArgumentException.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0)
		{
		return _loadTime;
		}
		
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	
	/**
	 * The value only moves forward. For example, with 100 stored, setLoadTime(90) returns false
	 * and keeps 100, while setLoadTime(120) stores 120 and returns true. Because the field starts
	 * at 0, zero and negative values are never stored.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime)
		{
		_loadTime = loadTime;
		return true;
		}
		return false;
	}
	
	public String getTableName()
	{
		return "TBITEM_CATEGORY_FEATURES";
	}
	
	/**
	 * Translates a rank into a column name through checkRank. For example, if the CID attribute
	 * had rank 5, _ranks[5] would be 2 and "CID" would be returned.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}
	
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}
	
	/**
	 * index is the JDBC column index in the result set and is unrelated to the position in _cols,
	 * which only selects the field to fill.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		 throws SQLException
	{
		int rank = checkRank(atr);
	
		switch (rank)
		{
		case 0: //CATEGORY_FEATURE_ID
		{
			this.CATEGORY_FEATURE_ID = rs.getString(index);
			// wasNull reports on the last column read, so it has to follow the getter directly.
			if (rs.wasNull()) 
			{
				this.CATEGORY_FEATURE_ID = null;
			}
			break;
		}
		case 1: //CATEGORY_RELATION_ID
		{
			this.CATEGORY_RELATION_ID = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CATEGORY_RELATION_ID = null;
			}
			break;
		}
		case 2: //CID
		{
			this.CID = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CID = null;
			}
			break;
		}
		case 3: //VERSION_ID
		{
			// getInt yields 0 for SQL NULL, so only wasNull separates NULL from a stored 0;
			// without the check, VERSION_ID would become 0 instead of null.
			int versionId = rs.getInt(index);
			if (rs.wasNull()) 
			{
				this.VERSION_ID = null;
			}
			else
			{
				this.VERSION_ID = new Integer(versionId);
			}
			break;
		}
		case 4: //CTDB_CRE_DATETIME
		{
			this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) 
			{
				this.CTDB_CRE_DATETIME = null;
			}
			break;
		}
		case 5: //CTDB_UPD_DATETIME
		{
			this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) 
			{
				this.CTDB_UPD_DATETIME = null;
			}
			break;
		}
		case 6: //CTCV_CONV_ID
		{
			this.CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CTCV_CONV_ID = null;
			}
			break;
		}
		case 7: //CTDB_LAST_UPDATOR
		{
			this.CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CTDB_LAST_UPDATOR = null;
			}
			break;
		}
		}
	}
	
	/**
	 * Binds the field chosen by the attribute to parameter index. A null field goes out through
	 * setNull with the column's JDBC type (VARCHAR, INTEGER or TIMESTAMP) instead of through the
	 * typed setter.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		 throws SQLException
	{
		int rank = checkRank(atr);
	
		switch (rank)
		{
		case 0: //CATEGORY_FEATURE_ID
		{
			if (this.CATEGORY_FEATURE_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.CATEGORY_FEATURE_ID);
			}
			break;
		}
		case 1: //CATEGORY_RELATION_ID
		{
			if (this.CATEGORY_RELATION_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.CATEGORY_RELATION_ID);
			}
			break;
		}
		case 2: //CID
		{
			if (this.CID == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.CID);
			}
			break;
		}
		case 3: //VERSION_ID
		{
			if (this.VERSION_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.INTEGER);
			}
			else
			{
				// Unboxing happens only after the null check, because intValue on a null Integer
				// would throw NullPointerException.
				pstmt.setInt(index, this.VERSION_ID.intValue());
			}
			break;
		}
		case 4: //CTDB_CRE_DATETIME
		{
			if (this.CTDB_CRE_DATETIME == null)
			{
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
			}
			break;
		}
		case 5: //CTDB_UPD_DATETIME
		{
			if (this.CTDB_UPD_DATETIME == null)
			{
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
			}
			break;
		}
		case 6: //CTCV_CONV_ID
		{
			if (this.CTCV_CONV_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.CTCV_CONV_ID);
			}
			break;
		}
		case 7: //CTDB_LAST_UPDATOR
		{
			if (this.CTDB_LAST_UPDATOR == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.CTDB_LAST_UPDATOR);
			}
			break;
		}
		}
	}
	
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
	
		switch (rank)
		{
		case 0: //CATEGORY_FEATURE_ID
		{
			return this.CATEGORY_FEATURE_ID == null;
		}
		case 1: //CATEGORY_RELATION_ID
		{
			return this.CATEGORY_RELATION_ID == null;
		}
		case 2: //CID
		{
			return this.CID == null;
		}
		case 3: //VERSION_ID
		{
			return this.VERSION_ID == null;
		}
		case 4: //CTDB_CRE_DATETIME
		{
			return this.CTDB_CRE_DATETIME == null;
		}
		case 5: //CTDB_UPD_DATETIME
		{
			return this.CTDB_UPD_DATETIME == null;
		}
		case 6: //CTCV_CONV_ID
		{
			return this.CTCV_CONV_ID == null;
		}
		case 7: //CTDB_LAST_UPDATOR
		{
			return this.CTDB_LAST_UPDATOR == null;
		}
		default:
		{
			return false; // should not get here - error is checked in checkRank()
		}
		}
	}
	
	/**
	 * Rejects a rank outside the bounds of _ranks with EpiIllegalArgumentException and otherwise
	 * returns the column position. Every slot of _ranks holds a value from 0 to 7, so the switches
	 * that call this never see any other number.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

/*
 * Holds one row of the PREDEFINED_MASK_INFO table as typed fields and copies values between that
 * object and JDBC. The static block builds _ranks once, mapping each reflected attribute's rank to
 * the position of its column in _cols. checkRank turns an incoming Attribute into that position,
 * and getColumnName, setAttribute, setParameter and isNull use it to pick the field. A separate
 * load time, which can only move forward, records when the row was loaded.
 */
package mellano.oms.cih.services.masking.db;

import mellano.epi.datamanager.EpiBlob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

public class PREDEFINED_MASK_INFO 
	extends OmsAbstractIntermediate
	implements JdbcIntermediate
{
	/**
	 * Indexed by attribute rank; each entry holds the attribute's column position in _cols, which
	 * is also the case number in the switches below.
	 */
	private static final int[] _ranks;
	
	/**
	 * The order here must match the switch cases and the numbers beside the fields: position 5 is
	 * MASK_INFO in every switch.
	 */
	private static final String[] _cols = new String[]
	{
		"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", 
		"CTDB_UPD_DATETIME", "MASK_CONTEXT", "MASK_INFO", 
		"MASK_VALUE", "SALES_CHANNEL"
	};
	
	private static final int _dependencyOrder = 0;
	
	private long _loadTime = 0L;
	
	private String CTCV_CONV_ID;		// 0
	private java.sql.Timestamp CTDB_CRE_DATETIME;		// 1
	private String CTDB_LAST_UPDATOR;		// 2
	private java.sql.Timestamp CTDB_UPD_DATETIME;		// 3
	private String MASK_CONTEXT;		// 4
	private byte[] MASK_INFO;		// 5
	private String MASK_VALUE;		// 6
	private String SALES_CHANNEL;		// 7
	
	/**
	 * Fails class loading if any reflected attribute has no column of the same name; each rank
	 * must lie in 0 to atrs.length - 1, or the store into _ranks throws.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(PREDEFINED_MASK_INFO.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Preset to -1 so that a name found in no column can be detected after the search.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++)
			{
				if (atrName.equals(_cols[j]))
				{
					// For example, an attribute named MASK_VALUE gets position 6.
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
	
	// attributes access
	
	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}
	public java.sql.Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}
	public java.sql.Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}
	public String getMASK_CONTEXT()
	{
		return MASK_CONTEXT;
	}
	public byte[] getMASK_INFO()
	{
		return MASK_INFO;
	}
	public String getMASK_VALUE()
	{
		return MASK_VALUE;
	}
	public String getSALES_CHANNEL()
	{
		return SALES_CHANNEL;
	}
	
	
	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}
	public void setMASK_CONTEXT(String val)
	{
		MASK_CONTEXT = val;
	}
	public void setMASK_INFO(byte[] val)
	{
		MASK_INFO = val;
	}
	public void setMASK_VALUE(String val)
	{
		MASK_VALUE = val;
	}
	public void setSALES_CHANNEL(String val)
	{
		SALES_CHANNEL = val;
	}
	
	
	// load time handling
	
	public long getLoadTime()
	{
		// Zero means no load time was ever stored, so the call throws instead of returning it.
		if (_loadTime > 0)
		{
			return _loadTime;
		}
		
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	
	public boolean setLoadTime(long loadTime)
	{
		// Only a strictly later time is kept: with 100 stored, setLoadTime(100) returns false and
		// setLoadTime(150) stores it and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
	
	// implementation of JdbcIntermediate methods
	
	public String getTableName()
	{
		return "PREDEFINED_MASK_INFO";
	}
	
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
	 * Reads the value at the given result-set index into the field for the attribute's column.
	 * Each wasNull check forces the field to null for SQL NULL, whatever the getter returned.
	 */
	public void setAttribute(java.sql.ResultSet rs, int index, Attribute atr)
		throws java.sql.SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull())
			{
				CTCV_CONV_ID = null;
			}
			break;
		case 1:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				CTDB_CRE_DATETIME = null;
			}
			break;
		case 2:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull())
			{
				CTDB_LAST_UPDATOR = null;
			}
			break;
		case 3:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				CTDB_UPD_DATETIME = null;
			}
			break;
		case 4:
			MASK_CONTEXT = rs.getString(index);
			if (rs.wasNull())
			{
				MASK_CONTEXT = null;
			}
			break;
		case 5:
			// The BLOB column is read through EpiBlob rather than a plain ResultSet getter.
			MASK_INFO = EpiBlob.getBytes(rs, index);
			if (rs.wasNull())
			{
				MASK_INFO = null;
			}
			break;
		case 6:
			MASK_VALUE = rs.getString(index);
			if (rs.wasNull())
			{
				MASK_VALUE = null;
			}
			break;
		case 7:
			SALES_CHANNEL = rs.getString(index);
			if (rs.wasNull())
			{
				SALES_CHANNEL = null;
			}
			break;
		}
	}
	
	/**
	 * A null field is bound as a typed SQL NULL using the column's JDBC type (VARCHAR, TIMESTAMP
	 * or BLOB), so the driver knows the parameter type.
	 */
	public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr)
		throws java.sql.SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			if (CTCV_CONV_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, CTCV_CONV_ID);
			}
			break;
		case 1:
			if (CTDB_CRE_DATETIME == null)
			{
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
			break;
		case 2:
			if (CTDB_LAST_UPDATOR == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
			break;
		case 3:
			if (CTDB_UPD_DATETIME == null)
			{
				pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
			break;
		case 4:
			if (MASK_CONTEXT == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, MASK_CONTEXT);
			}
			break;
		case 5:
			if (MASK_INFO == null)
			{
				pstmt.setNull(index, java.sql.Types.BLOB);
			}
			else
			{
				// A non-null byte array is bound as a BLOB through EpiBlob.
				EpiBlob.setBlob(MASK_INFO, pstmt, index);
			}
			break;
		case 6:
			if (MASK_VALUE == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, MASK_VALUE);
			}
			break;
		case 7:
			if (SALES_CHANNEL == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, SALES_CHANNEL);
			}
			break;
		}
	}
	
	/**
	 * Reports whether the field behind the attribute's column currently holds null.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			return CTCV_CONV_ID == null;
		case 1:
			return CTDB_CRE_DATETIME == null;
		case 2:
			return CTDB_LAST_UPDATOR == null;
		case 3:
			return CTDB_UPD_DATETIME == null;
		case 4:
			return MASK_CONTEXT == null;
		case 5:
			return MASK_INFO == null;
		case 6:
			return MASK_VALUE == null;
		case 7:
			return SALES_CHANNEL == null;
		default:
			return false;
		}
	}
	
	/**
	 * Rejects a rank below 0 or at or beyond _ranks.length with EpiIllegalArgumentException;
	 * otherwise it returns the column position for that rank.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

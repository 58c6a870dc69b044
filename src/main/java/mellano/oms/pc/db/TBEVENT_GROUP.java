/*
 * Maps one row of the TBEVENT_GROUP table onto nine typed fields so a JDBC layer can read and
 * write it column by column. Callers pass an Attribute, and checkRank turns its rank into a
 * position in _cols through the _ranks table. The static initializer builds that table once, when
 * the class loads, by matching attribute names to column names. setAttribute copies a ResultSet
 * value into the field at that position, setParameter binds the field into a PreparedStatement,
 * and isNull reports whether the field is empty. A load time must be stored with setLoadTime
 * before getLoadTime is called.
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

public class TBEVENT_GROUP extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank; each entry holds the position in _cols of the matching column,
	 * filled by the static initializer.
	 */
	private static final int[] _ranks;
	/**
	 * The order of this array fixes the case numbers in setAttribute, setParameter and isNull, so
	 * a column that is added or moved here needs its case moved to the same position in all three
	 * switches.
	 */
	private static final String[] _cols = {
			"CID",
			"CTCV_CONV_ID",
			"CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME",
			"ENTITY_TYPE",
			"IS_PRIMARY",
			"PAYMENT_CATEGORY",
			"PCVERSION_ID"
	};
	private static final int _dependencyOrder = 0;
	/**
	 * Stays 0 until setLoadTime stores a larger value; getLoadTime treats 0 as unset.
	 */
	private long _loadTime = 0L;

	private String CID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String IS_PRIMARY;
	private String PAYMENT_CATEGORY;
	private Integer PCVERSION_ID;

	public TBEVENT_GROUP()
	{
	}

	public String getCID()
	{
		return CID;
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

	public String getENTITY_TYPE()
	{
		return ENTITY_TYPE;
	}

	public String getIS_PRIMARY()
	{
		return IS_PRIMARY;
	}

	public String getPAYMENT_CATEGORY()
	{
		return PAYMENT_CATEGORY;
	}

	public Integer getPCVERSION_ID()
	{
		return PCVERSION_ID;
	}

	public void setCID(String val)
	{
		this.CID = val;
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

	public void setENTITY_TYPE(String val)
	{
		this.ENTITY_TYPE = val;
	}

	public void setIS_PRIMARY(String val)
	{
		this.IS_PRIMARY = val;
	}

	public void setPAYMENT_CATEGORY(String val)
	{
		this.PAYMENT_CATEGORY = val;
	}

	public void setPCVERSION_ID(Integer val)
	{
		this.PCVERSION_ID = val;
	}

	public long getLoadTime()
	{
		// Throws rather than returning 0 while no load time has been stored.
		if(_loadTime > 0)
			return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(
				msg); //**Function shouldnt be called with out setting the load id
	}

	public boolean setLoadTime(long loadTime)
	{
		// Only moves forward: starting from 0, setting 100 returns true, while a later 50 or 100
		// returns false and leaves 100 in place. Zero or negative values are never stored.
		if(_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		return "TBEVENT_GROUP";
	}

	public String getColumnName(Attribute atr)
	{
		// checkRank already returns the position in _cols, so no further lookup is needed.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		// The cases below are positions in _cols, not attribute ranks.
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0 /*CID*/: 
			{
				CID = rs.getString(index);
				if(rs.wasNull())
					CID = null;
				break;
			}
			case 1 /*CTCV_CONV_ID*/: 
			{
				CTCV_CONV_ID = rs.getString(index);
				if(rs.wasNull())
					CTCV_CONV_ID = null;
				break;
			}
			case 2 /*CTDB_CRE_DATETIME*/: 
			{
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull())
					CTDB_CRE_DATETIME = null;
				break;
			}
			case 3 /*CTDB_LAST_UPDATOR*/: 
			{
				CTDB_LAST_UPDATOR = rs.getString(index);
				if(rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				break;
			}
			case 4 /*CTDB_UPD_DATETIME*/: 
			{
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if(rs.wasNull())
					CTDB_UPD_DATETIME = null;
				break;
			}
			case 5 /*ENTITY_TYPE*/: 
			{
				ENTITY_TYPE = rs.getString(index);
				if(rs.wasNull())
					ENTITY_TYPE = null;
				break;
			}
			case 6 /*IS_PRIMARY*/: 
			{
				IS_PRIMARY = rs.getString(index);
				if(rs.wasNull())
					IS_PRIMARY = null;
				break;
			}
			case 7 /*PAYMENT_CATEGORY*/: 
			{
				PAYMENT_CATEGORY = rs.getString(index);
				if(rs.wasNull())
					PAYMENT_CATEGORY = null;
				break;
			}
			case 8 /*PCVERSION_ID*/: 
			{
				// getInt gives 0 for SQL NULL, so wasNull is what tells a stored 0 apart from an
				// empty column.
				int intVal = rs.getInt(index);
				if(rs.wasNull())
					PCVERSION_ID = null;
				else
					PCVERSION_ID = new Integer(intVal);
				break;
			}
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0 /*CID*/: 
			{
				// Null fields are bound with setNull and an explicit SQL type: VARCHAR for
				// strings, TIMESTAMP for dates and INTEGER for PCVERSION_ID.
				if(CID == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,CID);
				break;
			}
			case 1 /*CTCV_CONV_ID*/: 
			{
				if(CTCV_CONV_ID == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,CTCV_CONV_ID);
				break;
			}
			case 2 /*CTDB_CRE_DATETIME*/: 
			{
				if(CTDB_CRE_DATETIME == null)
					pstmt.setNull(index,Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				break;
			}
			case 3 /*CTDB_LAST_UPDATOR*/: 
			{
				if(CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,CTDB_LAST_UPDATOR);
				break;
			}
			case 4 /*CTDB_UPD_DATETIME*/: 
			{
				if(CTDB_UPD_DATETIME == null)
					pstmt.setNull(index,Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				break;
			}
			case 5 /*ENTITY_TYPE*/: 
			{
				if(ENTITY_TYPE == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,ENTITY_TYPE);
				break;
			}
			case 6 /*IS_PRIMARY*/: 
			{
				if(IS_PRIMARY == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,IS_PRIMARY);
				break;
			}
			case 7 /*PAYMENT_CATEGORY*/: 
			{
				if(PAYMENT_CATEGORY == null)
					pstmt.setNull(index,Types.VARCHAR);
				else
					pstmt.setString(index,PAYMENT_CATEGORY);
				break;
			}
			case 8 /*PCVERSION_ID*/: 
			{
				// PCVERSION_ID is unboxed for setInt only after the null check, which keeps a null
				// Integer from throwing.
				if(PCVERSION_ID == null)
					pstmt.setNull(index,Types.INTEGER);
				else
					pstmt.setInt(index,PCVERSION_ID);
				break;
			}
		}
	}

	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0 /*CID*/:
			{
				return CID == null;
			}
			case 1 /*CTCV_CONV_ID*/:
			{
				return CTCV_CONV_ID == null;
			}
			case 2 /*CTDB_CRE_DATETIME*/:
			{
				return CTDB_CRE_DATETIME == null;
			}
			case 3 /*CTDB_LAST_UPDATOR*/:
			{
				return CTDB_LAST_UPDATOR == null;
			}
			case 4 /*CTDB_UPD_DATETIME*/:
			{
				return CTDB_UPD_DATETIME == null;
			}
			case 5 /*ENTITY_TYPE*/:
			{
				return ENTITY_TYPE == null;
			}
			case 6 /*IS_PRIMARY*/:
			{
				return IS_PRIMARY == null;
			}
			case 7 /*PAYMENT_CATEGORY*/:
			{
				return PAYMENT_CATEGORY == null;
			}
			case 8 /*PCVERSION_ID*/:
			{
				return PCVERSION_ID == null;
			}
		}
		// Reached only for a position with no case; every position the static initializer can
		// produce has one.
		return false;
	}

	/**
	 * Rejects ranks outside _ranks with EpiIllegalArgumentException, building the message from the
	 * attribute name, then translates the rank to a position in _cols.
	 */
	private int checkRank(Attribute atr)
	{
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
		// Each attribute's rank indexes _ranks directly, so ranks must lie between 0 and
		// atrs.length - 1.
		Attribute[] atrs = Attribute.getAttributes(TBEVENT_GROUP.class);
		_ranks = new int[atrs.length];
		for(int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// -1 marks the entry as unmatched until a column with the same name is found.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for(int j = 0; j < _cols.length; j++)
			{
				if(atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no column of its own name stops class loading with
			// EpiIllegalStateException, so each attribute from getAttributes must have a
			// same-named entry in _cols.
			if(_ranks[origRank] == -1)
			{
				String msg =
						Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
}

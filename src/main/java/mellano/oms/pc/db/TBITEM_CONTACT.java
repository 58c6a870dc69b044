/*
 * Carries one TBITEM_CONTACT row as eight typed fields and moves each value between those fields
 * and JDBC statements and result sets. The same rank-to-column map is built once at class load:
 * every Attribute name is matched against _cols, and a name with no column fails class
 * initialisation. Every per-column method resolves an attribute through checkRank and switches on
 * the resulting position in _cols, so the case numbers follow the order of _cols, with
 * PCVERSION_ID as the only integer column, at the end. The load time only advances and must hold a
 * positive value before it can be read.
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

public class TBITEM_CONTACT extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Maps an Attribute rank to a position in _cols, with one slot per attribute, written only by
	 * the static initializer.
	 */
	private static final int[] _ranks;
	/**
	 * The order of these names fixes the case numbers in the switches below, so an entry added or
	 * moved here needs matching cases.
	 */
	private static final String[] _cols =
	{
		"CONTACT_ID", // 0
		"CID", // 1
		"CTDB_CRE_DATETIME", // 2
		"CTDB_UPD_DATETIME", // 3
		"CTDB_LAST_UPDATOR", // 4
		"CTCV_CONV_ID", // 5
		"ENTITY_TYPE", // 6
		"PCVERSION_ID" // 7
	};
	
	private static final int _dependencyOrder = 0;
	
	/**
	 * Stays 0 until setLoadTime receives a larger value, and getLoadTime throws while it is 0.
	 */
	private long _loadTime = 0;
	private String CONTACT_ID;
	private String CID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private String CTCV_CONV_ID;
	private String ENTITY_TYPE;
	private Integer PCVERSION_ID;
	
	/**
	 * Fills _ranks before any instance exists. A rank outside 0 to count-1 would fail on the array
	 * store, and an unmatched name raises EpiIllegalStateException, so the class cannot load with
	 * a field that has no column.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBITEM_CONTACT.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
		int origRank = atrs[i].getRank(); 
		// The -1 sentinel lets the check after the loop detect a name that matched nothing, since
		// 0 is a real column position.
		_ranks[origRank] = -1;
		String atrName = atrs[i].getName();
		for (int j = 0; j < _cols.length; j++)
		{
			if (atrName.equals(_cols[j]))
			{
			_ranks[origRank] = j;
			break;
			}
		}
		if (_ranks[origRank] == -1)
		{
			// The message is built from the catalog with the declaring class name and the
			// attribute name that matched nothing.
			String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
			throw new EpiIllegalStateException(msg);
		}
		}
	}
	
	public TBITEM_CONTACT()
	{
	}

	public String getCONTACT_ID()
	{
		return this.CONTACT_ID;
	}
	
	public String getCID()
	{
		return this.CID;
	}
	
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return this.CTDB_CRE_DATETIME;
	}
	
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return this.CTDB_UPD_DATETIME;
	}
	
	public String getCTDB_LAST_UPDATOR()
	{
		return this.CTDB_LAST_UPDATOR;
	}
	
	public String getCTCV_CONV_ID()
	{
		return this.CTCV_CONV_ID;
	}
	
	public String getENTITY_TYPE()
	{
		return this.ENTITY_TYPE;
	}
	
	public Integer getPCVERSION_ID()
	{
		return this.PCVERSION_ID;
	}
	
	public void setCONTACT_ID(String val)
	{
		this.CONTACT_ID = val;
	}
	
	public void setCID(String val)
	{
		this.CID = val;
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
	
	public void setENTITY_TYPE(String val)
	{
		this.ENTITY_TYPE = val;
	}
	
	public void setPCVERSION_ID(Integer val)
	{
		this.PCVERSION_ID = val;
	}
	
	/**
	 * Reading is only allowed after a positive time has been stored; while the field is still 0
	 * this throws EpiIllegalArgumentException.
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
	 * Accepts only a strictly larger value. For example, with 50 stored, a call with 50 returns
	 * false and a call with 60 stores it and returns true, so calls that arrive out of order never
	 * roll the time back.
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
		return "TBITEM_CONTACT";
	}
	
	/**
	 * If the ENTITY_TYPE attribute had rank 0, _ranks[0] would be 6 and this would return
	 * "ENTITY_TYPE".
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
	 * Copies the result-set column at index into the field selected by the attribute. The JDBC
	 * index and the position in _cols are independent of each other.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		 throws SQLException
	{
		int rank = checkRank(atr);
	
		switch (rank)
		{
		case 0: //CONTACT_ID
		{
			this.CONTACT_ID = rs.getString(index);
			// wasNull applies to the most recent getter call, so it is checked immediately after
			// the getter.
			if (rs.wasNull()) 
			{
				this.CONTACT_ID = null;
			}
			break;
		}
		case 1: //CID
		{
			this.CID = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CID = null;
			}
			break;
		}
		case 2: //CTDB_CRE_DATETIME
		{
			this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) 
			{
				this.CTDB_CRE_DATETIME = null;
			}
			break;
		}
		case 3: //CTDB_UPD_DATETIME
		{
			this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) 
			{
				this.CTDB_UPD_DATETIME = null;
			}
			break;
		}
		case 4: //CTDB_LAST_UPDATOR
		{
			this.CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CTDB_LAST_UPDATOR = null;
			}
			break;
		}
		case 5: //CTCV_CONV_ID
		{
			this.CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.CTCV_CONV_ID = null;
			}
			break;
		}
		case 6: //ENTITY_TYPE
		{
			this.ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull()) 
			{
				this.ENTITY_TYPE = null;
			}
			break;
		}
		case 7: //PCVERSION_ID
		{
			// getInt gives 0 for SQL NULL, so wasNull is what keeps a NULL PCVERSION_ID as null
			// instead of 0.
			int pcversionId = rs.getInt(index);
			if (rs.wasNull()) 
			{
				this.PCVERSION_ID = null;
			}
			else
			{
				this.PCVERSION_ID = new Integer(pcversionId);
			}
			break;
		}
		}
	}
	
	/**
	 * Each field is bound with its typed setter, or with setNull and the matching java.sql.Types
	 * code when the field is null, so the driver always learns the column type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		 throws SQLException
	{
		int rank = checkRank(atr);
	
		switch (rank)
		{
		case 0: //CONTACT_ID
		{
			if (this.CONTACT_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.CONTACT_ID);
			}
			break;
		}
		case 1: //CID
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
		case 2: //CTDB_CRE_DATETIME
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
		case 3: //CTDB_UPD_DATETIME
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
		case 4: //CTDB_LAST_UPDATOR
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
		case 5: //CTCV_CONV_ID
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
		case 6: //ENTITY_TYPE
		{
			if (this.ENTITY_TYPE == null)
			{
				pstmt.setNull(index, java.sql.Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, this.ENTITY_TYPE);
			}
			break;
		}
		case 7: //PCVERSION_ID
		{
			if (this.PCVERSION_ID == null)
			{
				pstmt.setNull(index, java.sql.Types.INTEGER);
			}
			else
			{
				// The null check comes first, since calling intValue on a null Integer throws
				// NullPointerException.
				pstmt.setInt(index, this.PCVERSION_ID.intValue());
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
		case 0: //CONTACT_ID
		{
			return this.CONTACT_ID == null;
		}
		case 1: //CID
		{
			return this.CID == null;
		}
		case 2: //CTDB_CRE_DATETIME
		{
			return this.CTDB_CRE_DATETIME == null;
		}
		case 3: //CTDB_UPD_DATETIME
		{
			return this.CTDB_UPD_DATETIME == null;
		}
		case 4: //CTDB_LAST_UPDATOR
		{
			return this.CTDB_LAST_UPDATOR == null;
		}
		case 5: //CTCV_CONV_ID
		{
			return this.CTCV_CONV_ID == null;
		}
		case 6: //ENTITY_TYPE
		{
			return this.ENTITY_TYPE == null;
		}
		case 7: //PCVERSION_ID
		{
			return this.PCVERSION_ID == null;
		}
		default:
		{
			return false; // should not get here - error is checked in checkRank()
		}
		}
	}
	
	/**
	 * Guards the lookup against ranks outside _ranks, throwing EpiIllegalArgumentException, and
	 * returns the column position that the callers switch on. That position is always in 0 to 7.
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

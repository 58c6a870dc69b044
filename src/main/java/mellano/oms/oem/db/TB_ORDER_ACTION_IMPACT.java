/*
 * Maps one row of the TB_ORDER_ACTION_IMPACT table onto fields of this object and back again
 * through JDBC. A static block builds a table that turns each reflected attribute's rank into a
 * position in the column list. getColumnName, setAttribute, setParameter and isNull all pass the
 * attribute through checkRank, so the case numbers in their switches match positions in _cols. The
 * load time can only move forward, and it must be set to a positive value before it can be read.
 */
package mellano.oms.oem.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TB_ORDER_ACTION_IMPACT extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by an attribute's own rank. Holds that attribute's position in _cols, which is also
	 * the case number used in the switches below.
	 */
	private static final int[] _ranks;
	/**
	 * The order of these names fixes the switch case numbers, so reordering or inserting a column
	 * means renumbering every switch.
	 */
	private static final String[] _cols = 
		{
			"ACTIVITY",
			"CTCV_CONV_ID",
			"CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME",
			"EXECUTION_PRIORITY",
			"IMPACT_NAME",
			"IS_ACTIVE",
			"SALES_CHANNEL"
		};
	private static final int _dependencyOrder = 0;

	/**
	 * Runs once when the class loads and fills _ranks by matching each attribute name against
	 * _cols. For example, if IMPACT_NAME has rank 3, then _ranks[3] becomes 6.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TB_ORDER_ACTION_IMPACT.class);
		// The array is sized by the attribute count but written at each attribute's rank. Ranks
		// are therefore expected to fall between 0 and the count minus one.
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for(int i = 0; i < atrs.length; i++) 
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An attribute with no matching column stops class loading. A mismatch therefore shows
			// up at startup instead of on the first query.
			if(_ranks[origRank] == -1) 
			{
				String msg = Msg.def.get(54, 
					atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	/**
	 * Stays 0 until setLoadTime stores a larger value.
	 */
	private long _loadTime = 0;
	
	private String ACTIVITY;

	private String CTCV_CONV_ID;

	private Timestamp CTDB_CRE_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private Timestamp CTDB_UPD_DATETIME;

	private Integer EXECUTION_PRIORITY;

	private String IMPACT_NAME;

	private Integer IS_ACTIVE;

	private String SALES_CHANNEL;

	/**
	* Getter of attribute ACTIVITY.
	* @return A String value.
	**/
	public String getACTIVITY() 
	{
		return ACTIVITY;
	}

	/**
	* Getter of attribute CTCV_CONV_ID.
	* @return A String value.
	**/
	public String getCTCV_CONV_ID() 
	{
		return CTCV_CONV_ID;
	}

	/**
	* Getter of attribute CTDB_CRE_DATETIME.
	* @return A Timestamp value.
	**/
	public Timestamp getCTDB_CRE_DATETIME() 
	{
		return CTDB_CRE_DATETIME;
	}

	/**
	* Getter of attribute CTDB_LAST_UPDATOR.
	* @return A String value.
	**/
	public String getCTDB_LAST_UPDATOR() 
	{
		return CTDB_LAST_UPDATOR;
	}

	/**
	* Getter of attribute CTDB_UPD_DATETIME.
	* @return A Timestamp value.
	**/
	public Timestamp getCTDB_UPD_DATETIME() 
	{
		return CTDB_UPD_DATETIME;
	}

	/**
	* Getter of attribute EXECUTION_PRIORITY.
	* @return A Integer value.
	**/
	public Integer getEXECUTION_PRIORITY() 
	{
		return EXECUTION_PRIORITY;
	}

	/**
	* Getter of attribute IMPACT_NAME.
	* @return A String value.
	**/
	public String getIMPACT_NAME() 
	{
		return IMPACT_NAME;
	}

	/**
	* Getter of attribute IS_ACTIVE.
	* @return A Integer value.
	**/
	public Integer getIS_ACTIVE() 
	{
		return IS_ACTIVE;
	}

	/**
	* Getter of attribute SALES_CHANNEL.
	* @return A String value.
	**/
	public String getSALES_CHANNEL() 
	{
		return SALES_CHANNEL;
	}

	/**
	* Setter of attribute ACTIVITY.
	* @param val A String value.
	**/
	public void setACTIVITY(String val) 
	{
		ACTIVITY = val;
	}

	/**
	* Setter of attribute CTCV_CONV_ID.
	* @param val A String value.
	**/
	public void setCTCV_CONV_ID(String val) 
	{
		CTCV_CONV_ID = val;
	}

	/**
	* Setter of attribute CTDB_CRE_DATETIME.
	* @param val A Timestamp value.
	**/
	public void setCTDB_CRE_DATETIME(Timestamp val) 
	{
		CTDB_CRE_DATETIME = val;
	}

	/**
	* Setter of attribute CTDB_LAST_UPDATOR.
	* @param val A String value.
	**/
	public void setCTDB_LAST_UPDATOR(String val) 
	{
		CTDB_LAST_UPDATOR = val;
	}

	/**
	* Setter of attribute CTDB_UPD_DATETIME.
	* @param val A Timestamp value.
	**/
	public void setCTDB_UPD_DATETIME(Timestamp val) 
	{
		CTDB_UPD_DATETIME = val;
	}

	/**
	* Setter of attribute EXECUTION_PRIORITY.
	* @param val A Integer value.
	**/
	public void setEXECUTION_PRIORITY(Integer val) 
	{
		EXECUTION_PRIORITY = val;
	}

	/**
	* Setter of attribute IMPACT_NAME.
	* @param val A String value.
	**/
	public void setIMPACT_NAME(String val) 
	{
		IMPACT_NAME = val;
	}

	/**
	* Setter of attribute IS_ACTIVE.
	* @param val A Integer value.
	**/
	public void setIS_ACTIVE(Integer val) 
	{
		IS_ACTIVE = val;
	}

	/**
	* Setter of attribute SALES_CHANNEL.
	* @param val A String value.
	**/
	public void setSALES_CHANNEL(String val) 
	{
		SALES_CHANNEL = val;
	}

	public long getLoadTime() 
	{
		// A value of 0 means no load time has been recorded, so reading it throws instead of
		// returning 0.
		if(_loadTime > 0) 
		{
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) 
	{
		// Only a strictly later time is accepted. For example, if the stored time is 100, then
		// setLoadTime(50) and setLoadTime(100) both return false and leave it unchanged.
		if(_loadTime < loadTime) 
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() 
	{
		return "TB_ORDER_ACTION_IMPACT";
	}

	public String getColumnName(Attribute atr) 
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Always 0 for this class.
	 */
	public int getDependencyOrder() 
	{
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) 
		throws SQLException
	{
		// Translates the attribute's rank into a column position. A rank outside _ranks throws
		// before any read happens.
		int rank = checkRank(atr);
		switch(rank) 
		{
			case 0:
				ACTIVITY = rs.getString(index);
				break;

			case 1:
				CTCV_CONV_ID = rs.getString(index);
				break;

			case 2:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;

			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;

			case 4:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;

			case 5:
				// getInt returns 0 for SQL NULL. Checking wasNull afterwards keeps a stored 0
				// apart from a missing value, so only a real NULL leaves the field null.
				int _val5 = rs.getInt(index);
				if(rs.wasNull()) 
				{
					EXECUTION_PRIORITY = null;
				} 
				else 
				{
					EXECUTION_PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(_val5);
				}
				break;

			case 6:
				IMPACT_NAME = rs.getString(index);
				break;

			case 7:
				int _val7 = rs.getInt(index);
				if(rs.wasNull()) 
				{
					IS_ACTIVE = null;
				} 
				else 
				{
					IS_ACTIVE = JdkCompatibilityHelperFactory.get().makeInteger(_val7);
				}
				break;

			case 8:
				SALES_CHANNEL = rs.getString(index);
				break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, 
		Attribute atr) 
		throws SQLException
	{
		// Each null field is bound as an SQL NULL of its column's JDBC type. Non-null Integer
		// fields are unboxed into setInt.
		int rank = checkRank(atr);
		switch(rank) 
		{
			case 0:
				if(ACTIVITY == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, ACTIVITY);
				}
				break;

			case 1:
				if(CTCV_CONV_ID == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;

			case 2:
				if(CTDB_CRE_DATETIME == null) 
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				} 
				else 
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;

			case 3:
				if(CTDB_LAST_UPDATOR == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;

			case 4:
				if(CTDB_UPD_DATETIME == null) 
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				} 
				else 
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;

			case 5:
				if(EXECUTION_PRIORITY == null) 
				{
					pstmt.setNull(index, Types.INTEGER);
				} 
				else 
				{
					pstmt.setInt(index, EXECUTION_PRIORITY);
				}
				break;

			case 6:
				if(IMPACT_NAME == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, IMPACT_NAME);
				}
				break;

			case 7:
				if(IS_ACTIVE == null) 
				{
					pstmt.setNull(index, Types.INTEGER);
				} 
				else 
				{
					pstmt.setInt(index, IS_ACTIVE);
				}
				break;

			case 8:
				if(SALES_CHANNEL == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, SALES_CHANNEL);
				}
				break;
		}
	}

	public boolean isNull(Attribute atr) 
	{
		int rank = checkRank(atr);
		switch(rank) 
		{
			case 0:
				return ACTIVITY == null;

			case 1:
				return CTCV_CONV_ID == null;

			case 2:
				return CTDB_CRE_DATETIME == null;

			case 3:
				return CTDB_LAST_UPDATOR == null;

			case 4:
				return CTDB_UPD_DATETIME == null;

			case 5:
				return EXECUTION_PRIORITY == null;

			case 6:
				return IMPACT_NAME == null;

			case 7:
				return IS_ACTIVE == null;

			case 8:
				return SALES_CHANNEL == null;
		}
		// Reached only for a column position that has no case above.
		return false;
	}

	private int checkRank(Attribute atr) 
	{
		int rank = atr.getRank();
		// Guards the array lookup so that an unknown rank raises the framework's argument error
		// instead of an index error.
		if(rank < 0 || rank >= _ranks.length) 
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

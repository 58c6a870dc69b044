package mellano.oms.oem.db;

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
import java.util.Arrays;
import java.util.List;

/**
 * Row holder for table TBTRACKING_APP. Each field maps to one column in _cols. Reads and writes
 * are dispatched through the attribute's rank.
 */
public class TBTRACKING_APP extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by attribute rank. Each entry is the position of that attribute's column in _cols,
	 * which is also the case label used in the switches below.
	 */
	private static final int[] _ranks;
	/**
	 * Column names must equal the field names. The order here fixes the case numbers in
	 * setAttribute, setParameter and isNull, so inserting or reordering a name means renumbering
	 * every switch.
	 */
	private static final String[] _cols = 
		{
			"APM_MODIFIER_ID",
			"APVERSION",
			"CTCV_CONV_ID",
			"CTDB_CRE_DATETIME",
			"CTDB_LAST_UPDATOR",
			"CTDB_UPD_DATETIME",
			"ELEMENT_ID",
			"ELEMENT_TYPE",
			"MAIN_TRACKING_APP",
			"TRACKING_APP_CD",
			"TRACKING_ID"
		};
	private static final int _dependencyOrder = 0;

	/**
	 * Builds _ranks once, at class load. Every attribute rank must lie in 0..atrs.length-1, since
	 * it indexes _ranks directly.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBTRACKING_APP.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for(int i = 0; i < atrs.length; i++) 
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// A field with no matching column name aborts class initialization. The class is then
			// unusable rather than silently dropping that field.
			if(_ranks[origRank] == -1) 
			{
				String msg = Msg.def.get(54, 
					atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	/**
	 * Zero means no load time has been recorded yet.
	 */
	private long _loadTime = 0;
	
	private String APM_MODIFIER_ID;

	private String APVERSION;

	private String CTCV_CONV_ID;

	private Timestamp CTDB_CRE_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private Timestamp CTDB_UPD_DATETIME;

	private String ELEMENT_ID;

	private String ELEMENT_TYPE;

	private String MAIN_TRACKING_APP;

	private String TRACKING_APP_CD;

	private String TRACKING_ID;

	/**
	* Getter of attribute APM_MODIFIER_ID.
	* @return A String value.
	**/
	public String getAPM_MODIFIER_ID() 
	{
		return APM_MODIFIER_ID;
	}

	/**
	* Getter of attribute APVERSION.
	* @return A String value.
	**/
	public String getAPVERSION() 
	{
		return APVERSION;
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
	* Getter of attribute ELEMENT_ID.
	* @return A String value.
	**/
	public String getELEMENT_ID() 
	{
		return ELEMENT_ID;
	}

	/**
	* Getter of attribute ELEMENT_TYPE.
	* @return A String value.
	**/
	public String getELEMENT_TYPE() 
	{
		return ELEMENT_TYPE;
	}

	/**
	* Getter of attribute MAIN_TRACKING_APP.
	* @return A String value.
	**/
	public String getMAIN_TRACKING_APP() 
	{
		return MAIN_TRACKING_APP;
	}

	/**
	* Getter of attribute TRACKING_APP_CD.
	* @return A String value.
	**/
	public String getTRACKING_APP_CD() 
	{
		return TRACKING_APP_CD;
	}

	/**
	* Getter of attribute TRACKING_ID.
	* @return A String value.
	**/
	public String getTRACKING_ID() 
	{
		return TRACKING_ID;
	}

	/**
	* Setter of attribute APM_MODIFIER_ID.
	* @param val A String value.
	**/
	public void setAPM_MODIFIER_ID(String val) 
	{
		APM_MODIFIER_ID = val;
	}

	/**
	* Setter of attribute APVERSION.
	* @param val A String value.
	**/
	public void setAPVERSION(String val) 
	{
		APVERSION = val;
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
	* Setter of attribute ELEMENT_ID.
	* @param val A String value.
	**/
	public void setELEMENT_ID(String val) 
	{
		ELEMENT_ID = val;
	}

	/**
	* Setter of attribute ELEMENT_TYPE.
	* @param val A String value.
	**/
	public void setELEMENT_TYPE(String val) 
	{
		ELEMENT_TYPE = val;
	}

	/**
	* Setter of attribute MAIN_TRACKING_APP.
	* @param val A String value.
	**/
	public void setMAIN_TRACKING_APP(String val) 
	{
		MAIN_TRACKING_APP = val;
	}

	/**
	* Setter of attribute TRACKING_APP_CD.
	* @param val A String value.
	**/
	public void setTRACKING_APP_CD(String val) 
	{
		TRACKING_APP_CD = val;
	}

	/**
	* Setter of attribute TRACKING_ID.
	* @param val A String value.
	**/
	public void setTRACKING_ID(String val) 
	{
		TRACKING_ID = val;
	}

	public long getLoadTime() 
	{
		// Fails until setLoadTime has stored a positive value.
		if(_loadTime > 0) 
		{
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) 
	{
		// Load time only moves forward. With 100 stored, passing 90 or 100 returns false and keeps
		// 100, while passing 150 returns true and stores 150.
		if(_loadTime < loadTime) 
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() 
	{
		return "TBTRACKING_APP";
	}

	public String getColumnName(Attribute atr) 
	{
		// This is the column position taken from _ranks, not the raw attribute rank.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() 
	{
		return _dependencyOrder;
	}

	public void setAttribute(ResultSet rs, int index, Attribute atr) 
		throws SQLException
	{
		int rank = checkRank(atr);
		// All columns here are read with getString or getTimestamp, which return null for SQL
		// NULL, so no wasNull check is needed.
		switch(rank) 
		{
			case 0:
				APM_MODIFIER_ID = rs.getString(index);
				break;

			case 1:
				APVERSION = rs.getString(index);
				break;

			case 2:
				CTCV_CONV_ID = rs.getString(index);
				break;

			case 3:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;

			case 4:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;

			case 5:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;

			case 6:
				ELEMENT_ID = rs.getString(index);
				break;

			case 7:
				ELEMENT_TYPE = rs.getString(index);
				break;

			case 8:
				MAIN_TRACKING_APP = rs.getString(index);
				break;

			case 9:
				TRACKING_APP_CD = rs.getString(index);
				break;

			case 10:
				TRACKING_ID = rs.getString(index);
				break;
		}
	}

	public void setParameter(PreparedStatement pstmt, int index, 
		Attribute atr) 
		throws SQLException
	{
		int rank = checkRank(atr);
		switch(rank) 
		{
			// SQL NULL is bound with the JDBC type of the column, VARCHAR or TIMESTAMP, to match
			// the field.
			case 0:
				if(APM_MODIFIER_ID == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, APM_MODIFIER_ID);
				}
				break;

			case 1:
				if(APVERSION == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, APVERSION);
				}
				break;

			case 2:
				if(CTCV_CONV_ID == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;

			case 3:
				if(CTDB_CRE_DATETIME == null) 
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				} 
				else 
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;

			case 4:
				if(CTDB_LAST_UPDATOR == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;

			case 5:
				if(CTDB_UPD_DATETIME == null) 
				{
					pstmt.setNull(index, Types.TIMESTAMP);
				} 
				else 
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;

			case 6:
				if(ELEMENT_ID == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, ELEMENT_ID);
				}
				break;

			case 7:
				if(ELEMENT_TYPE == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, ELEMENT_TYPE);
				}
				break;

			case 8:
				if(MAIN_TRACKING_APP == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, MAIN_TRACKING_APP);
				}
				break;

			case 9:
				if(TRACKING_APP_CD == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, TRACKING_APP_CD);
				}
				break;

			case 10:
				if(TRACKING_ID == null) 
				{
					pstmt.setNull(index, Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, TRACKING_ID);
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
				return APM_MODIFIER_ID == null;

			case 1:
				return APVERSION == null;

			case 2:
				return CTCV_CONV_ID == null;

			case 3:
				return CTDB_CRE_DATETIME == null;

			case 4:
				return CTDB_LAST_UPDATOR == null;

			case 5:
				return CTDB_UPD_DATETIME == null;

			case 6:
				return ELEMENT_ID == null;

			case 7:
				return ELEMENT_TYPE == null;

			case 8:
				return MAIN_TRACKING_APP == null;

			case 9:
				return TRACKING_APP_CD == null;

			case 10:
				return TRACKING_ID == null;
		}
		// Fallback only. checkRank yields positions inside _cols, and each of them has a case.
		return false;
	}

	/**
	 * Rejects ranks outside _ranks with EpiIllegalArgumentException before any lookup. All
	 * column-based methods go through here.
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
}

/*
 * Holds one row of table TBTREE_VIEW_FILTER_AP as eighteen column fields and moves them between
 * JDBC result sets, prepared statements and the data manager's reflective Attribute objects. The
 * static initializer matches each attribute's name against _cols and records that position in
 * _ranks, so attribute names must equal column names exactly. checkRank turns an attribute into
 * that position, which picks the column name and the switch case in setAttribute, setParameter and
 * isNull. Four fields are Timestamp and use the timestamp JDBC calls and types, while the others
 * are String values bound as VARCHAR. Each instance's load time only moves forward and cannot be
 * read until a positive value is set.
 */
package mellano.oms.apqs.db;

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

public class TBTREE_VIEW_FILTER_AP extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by attribute rank. Each entry is the position in _cols of the attribute with that
	 * rank, and that position is the case number used by every switch below.
	 */
	private static final int[] _ranks;
	
	/**
	 * Serves as both the attribute-name list and the column-name list, and its order fixes the
	 * case numbers in setAttribute, setParameter and isNull. Inserting a name before STATUS, for
	 * example, shifts STATUS from 17 to 18, and every switch must be renumbered to match.
	 */
	private static final String[] _cols =
	{
		"ASS_SN",
		"BAN",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ENTITY_TYPE",
		"FILTER_ID",
		"INSTALL_ADDRESS_ID",
		"INSTALL_ADDR_DESC",
		"NAME",
		"PAYCHANNEL_DESC",
		"PRODUCT_DEF_ID",
		"PROVISIONING_DATE_FROM",
		"PROVISIONING_DATE_TO",
		"SERVICE_ID",
		"SERVICE_TYPE",
		"STATUS"
	};
	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;
	
	/**
	 * Must stay below the _cols initializer, because static initializers run in source order and
	 * an earlier block would find _cols null. It assumes every attribute rank lies in 0 to
	 * atrs.length-1, since origRank indexes the new array directly.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBTREE_VIEW_FILTER_AP.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Preset to -1 so the check after the search catches a name with no match in _cols.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// Linear, exact, case-sensitive name search; an attribute called FILTER_ID stops at j
			// = 7.
			for (int j = 0; j < _cols.length; j++)
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			// An attribute without a matching column fails class initialization with
			// EpiIllegalStateException, naming the declaring class and the attribute.
			if (_ranks[origRank] == -1)
			{
				String msg =
					Msg.def.get(
						54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	/**
	 * Zero marks that no load time has been stored; only setLoadTime raises it.
	 */
	private long _loadTime = 0;
	private String ASS_SN;
	private String BAN;
	private String CTCV_CONV_ID;
	/**
	 * The Timestamp fields at positions 3, 5, 13 and 14 use getTimestamp, setTimestamp and
	 * Types.TIMESTAMP in the switches; all other fields are strings bound as VARCHAR.
	 */
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String FILTER_ID;
	private String INSTALL_ADDRESS_ID;
	private String INSTALL_ADDR_DESC;
	private String NAME;
	private String PAYCHANNEL_DESC;
	private String PRODUCT_DEF_ID;
	private Timestamp PROVISIONING_DATE_FROM;
	private Timestamp PROVISIONING_DATE_TO;
	private String SERVICE_ID;
	private String SERVICE_TYPE;
	private String STATUS;
	
	public String getASS_SN()
	{
		return ASS_SN;
	}
	
	public String getBAN()
	{
		return BAN;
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
	
	public String getFILTER_ID()
	{
		return FILTER_ID;
	}
	
	public String getINSTALL_ADDRESS_ID()
	{
		return INSTALL_ADDRESS_ID;
	}
	
	public String getINSTALL_ADDR_DESC()
	{
		return INSTALL_ADDR_DESC;
	}
	
	public String getNAME()
	{
		return NAME;
	}
	
	public String getPAYCHANNEL_DESC()
	{
		return PAYCHANNEL_DESC;
	}
	
	public String getPRODUCT_DEF_ID()
	{
		return PRODUCT_DEF_ID;
	}
	
	public Timestamp getPROVISIONING_DATE_FROM()
	{
		return PROVISIONING_DATE_FROM;
	}
	
	public Timestamp getPROVISIONING_DATE_TO()
	{
		return PROVISIONING_DATE_TO;
	}
	
	public String getSERVICE_ID()
	{
		return SERVICE_ID;
	}
	
	public String getSERVICE_TYPE()
	{
		return SERVICE_TYPE;
	}
	
	public String getSTATUS()
	{
		return STATUS;
	}
	
	public void setASS_SN(String val)
	{
		ASS_SN = val;
	}
	
	public void setBAN(String val)
	{
		BAN = val;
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
	
	public void setENTITY_TYPE(String val)
	{
		ENTITY_TYPE = val;
	}
	
	public void setFILTER_ID(String val)
	{
		FILTER_ID = val;
	}
	
	public void setINSTALL_ADDRESS_ID(String val)
	{
		INSTALL_ADDRESS_ID = val;
	}
	
	public void setINSTALL_ADDR_DESC(String val)
	{
		INSTALL_ADDR_DESC = val;
	}
	
	public void setNAME(String val)
	{
		NAME = val;
	}
	
	public void setPAYCHANNEL_DESC(String val)
	{
		PAYCHANNEL_DESC = val;
	}
	
	public void setPRODUCT_DEF_ID(String val)
	{
		PRODUCT_DEF_ID = val;
	}
	
	public void setPROVISIONING_DATE_FROM(Timestamp val)
	{
		PROVISIONING_DATE_FROM = val;
	}
	
	public void setPROVISIONING_DATE_TO(Timestamp val)
	{
		PROVISIONING_DATE_TO = val;
	}
	
	public void setSERVICE_ID(String val)
	{
		SERVICE_ID = val;
	}
	
	public void setSERVICE_TYPE(String val)
	{
		SERVICE_TYPE = val;
	}
	
	public void setSTATUS(String val)
	{
		STATUS = val;
	}
	
	/**
	 * Throws EpiIllegalArgumentException naming getLoadTime() while no positive time has been
	 * stored.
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
	 * Accepts only a strictly later time and returns whether it was stored. With 200 stored, 200
	 * again returns false and 250 returns true. From the initial 0, a zero or negative value is
	 * refused.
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
	
	/**
	 * Returns the bare table name; the names in _cols carry no table prefix.
	 */
	public String getTableName()
	{
		return "TBTREE_VIEW_FILTER_AP";
	}
	
	/**
	 * Because _cols doubles as the attribute-name list, this returns a string equal to the
	 * attribute's own name once checkRank accepts it.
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
	 * Reads result column index into the field at the mapped position. A mapped position of 13,
	 * for example, fills PROVISIONING_DATE_FROM via getTimestamp, and a SQL NULL leaves the field
	 * null.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				ASS_SN = rs.getString(index);
				if (rs.wasNull())
					ASS_SN = null;
				break;
			
			case 1:
				BAN = rs.getString(index);
				if (rs.wasNull())
					BAN = null;
				break;
			
			case 2:
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())
					CTCV_CONV_ID = null;
				break;
			
			case 3:
				// Timestamp column: read with getTimestamp, matching the Types.TIMESTAMP binding
				// in setParameter.
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_CRE_DATETIME = null;
				break;
			
			case 4:
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				break;
			
			case 5:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_UPD_DATETIME = null;
				break;
			
			case 6:
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull())
					ENTITY_TYPE = null;
				break;
			
			case 7:
				FILTER_ID = rs.getString(index);
				if (rs.wasNull())
					FILTER_ID = null;
				break;
			
			case 8:
				INSTALL_ADDRESS_ID = rs.getString(index);
				if (rs.wasNull())
					INSTALL_ADDRESS_ID = null;
				break;
			
			case 9:
				INSTALL_ADDR_DESC = rs.getString(index);
				if (rs.wasNull())
					INSTALL_ADDR_DESC = null;
				break;
			
			case 10:
				NAME = rs.getString(index);
				if (rs.wasNull())
					NAME = null;
				break;
			
			case 11:
				PAYCHANNEL_DESC = rs.getString(index);
				if (rs.wasNull())
					PAYCHANNEL_DESC = null;
				break;
			
			case 12:
				PRODUCT_DEF_ID = rs.getString(index);
				if (rs.wasNull())
					PRODUCT_DEF_ID = null;
				break;
			
			case 13:
				PROVISIONING_DATE_FROM = rs.getTimestamp(index);
				if (rs.wasNull())
					PROVISIONING_DATE_FROM = null;
				break;
			
			case 14:
				PROVISIONING_DATE_TO = rs.getTimestamp(index);
				if (rs.wasNull())
					PROVISIONING_DATE_TO = null;
				break;
			
			case 15:
				SERVICE_ID = rs.getString(index);
				if (rs.wasNull())
					SERVICE_ID = null;
				break;
			
			case 16:
				SERVICE_TYPE = rs.getString(index);
				if (rs.wasNull())
					SERVICE_TYPE = null;
				break;
			
			case 17:
				STATUS = rs.getString(index);
				if (rs.wasNull())
					STATUS = null;
				break;
			
		}
	}
	
	/**
	 * Binds the field to placeholder index. Null fields go through setNull with the SQL type
	 * matching the field: TIMESTAMP for the four Timestamp fields and VARCHAR for the rest.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				if (ASS_SN == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, ASS_SN);
				break;
			
			case 1:
				if (BAN == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, BAN);
				break;
			
			case 2:
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			
			case 3:
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			
			case 4:
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			
			case 5:
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			
			case 6:
				if (ENTITY_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, ENTITY_TYPE);
				break;
			
			case 7:
				if (FILTER_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, FILTER_ID);
				break;
			
			case 8:
				if (INSTALL_ADDRESS_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, INSTALL_ADDRESS_ID);
				break;
			
			case 9:
				if (INSTALL_ADDR_DESC == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, INSTALL_ADDR_DESC);
				break;
			
			case 10:
				if (NAME == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, NAME);
				break;
			
			case 11:
				if (PAYCHANNEL_DESC == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, PAYCHANNEL_DESC);
				break;
			
			case 12:
				if (PRODUCT_DEF_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, PRODUCT_DEF_ID);
				break;
			
			case 13:
				if (PROVISIONING_DATE_FROM == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, PROVISIONING_DATE_FROM);
				break;
			
			case 14:
				if (PROVISIONING_DATE_TO == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, PROVISIONING_DATE_TO);
				break;
			
			case 15:
				if (SERVICE_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, SERVICE_ID);
				break;
			
			case 16:
				if (SERVICE_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, SERVICE_TYPE);
				break;
			
			case 17:
				if (STATUS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, STATUS);
				break;
			
		}
	}
	
	/**
	 * Tests the field picked by the mapped position for null; the static initializer stores only
	 * positions 0 to 17, each of which has its own case here.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				return ASS_SN == null;
			
			case 1:
				return BAN == null;
			
			case 2:
				return CTCV_CONV_ID == null;
			
			case 3:
				return CTDB_CRE_DATETIME == null;
			
			case 4:
				return CTDB_LAST_UPDATOR == null;
			
			case 5:
				return CTDB_UPD_DATETIME == null;
			
			case 6:
				return ENTITY_TYPE == null;
			
			case 7:
				return FILTER_ID == null;
			
			case 8:
				return INSTALL_ADDRESS_ID == null;
			
			case 9:
				return INSTALL_ADDR_DESC == null;
			
			case 10:
				return NAME == null;
			
			case 11:
				return PAYCHANNEL_DESC == null;
			
			case 12:
				return PRODUCT_DEF_ID == null;
			
			case 13:
				return PROVISIONING_DATE_FROM == null;
			
			case 14:
				return PROVISIONING_DATE_TO == null;
			
			case 15:
				return SERVICE_ID == null;
			
			case 16:
				return SERVICE_TYPE == null;
			
			case 17:
				return STATUS == null;
			
			default:
				return false;
		}
	}
	
	/**
	 * Checks the rank against _ranks.length and throws EpiIllegalArgumentException naming the
	 * attribute when it is out of range. The value returned is the _cols position, not the rank
	 * itself; for example, an attribute of rank 2 named ENTITY_TYPE yields 6.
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

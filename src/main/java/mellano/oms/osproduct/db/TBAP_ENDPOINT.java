/*
 * Holds one row of the TBAP_ENDPOINT table as thirteen fields and moves values between those
 * fields and JDBC by column position. When the class loads, each Attribute reported for this class
 * is matched by name against the _cols list, which records a column index for each attribute rank.
 * checkRank turns an attribute into that index, and setAttribute, setParameter and isNull switch
 * on it. setAttribute fills a field from a ResultSet column, setParameter binds a field to a
 * PreparedStatement placeholder, and isNull reports whether a field is unset. Each instance also
 * keeps a load time that can only move forward.
 */
package mellano.oms.osproduct.db;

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

public class TBAP_ENDPOINT extends OmsAbstractIntermediate implements JdbcIntermediate {

	// constructor
	public TBAP_ENDPOINT()
	{
	}

	// getters
	public String getAP_ID()
	{
		return AP_ID;
	}

	public String getAP_VERSION_ID()
	{
		return AP_VERSION_ID;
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

	public String getEND_POINT_TYPE()
	{
		return END_POINT_TYPE;
	}

	public String getENTITY_TYPE()
	{
		return ENTITY_TYPE;
	}

	public String getEXT_CONTRACT_NUM()
	{
		return EXT_CONTRACT_NUM;
	}

	public String getISP()
	{
		return ISP;
	}

	public String getWAN_GATEWAY()
	{
		return WAN_GATEWAY;
	}

	public String getWAN_IP_ADDRESS()
	{
		return WAN_IP_ADDRESS;
	}

	public String getWAN_SUBNETMASK()
	{
		return WAN_SUBNETMASK;
	}

	// setters
	public void setAP_ID(String val)
	{
		AP_ID = val;
	}

	public void setAP_VERSION_ID(String val)
	{
		AP_VERSION_ID = val;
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

	public void setEND_POINT_TYPE(String val)
	{
		END_POINT_TYPE = val;
	}

	public void setENTITY_TYPE(String val)
	{
		ENTITY_TYPE = val;
	}

	public void setEXT_CONTRACT_NUM(String val)
	{
		EXT_CONTRACT_NUM = val;
	}

	public void setISP(String val)
	{
		ISP = val;
	}

	public void setWAN_GATEWAY(String val)
	{
		WAN_GATEWAY = val;
	}

	public void setWAN_IP_ADDRESS(String val)
	{
		WAN_IP_ADDRESS = val;
	}

	public void setWAN_SUBNETMASK(String val)
	{
		WAN_SUBNETMASK = val;
	}

	// Intermediate methods
	public long getLoadTime()
	{
		// Zero means the time was never set, so a read before any successful setLoadTime fails
		// with the message 42 exception instead of returning 0.
		if ( _loadTime > 0L )
		{
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime)
	{
		// Only a strictly later time is kept. With 100 stored, setLoadTime(50) or setLoadTime(100)
		// returns false and leaves 100, while setLoadTime(150) stores 150 and returns true.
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

	/**
	 * Starts at 0, the value getLoadTime treats as not loaded.
	 */
	private long _loadTime = 0;

	// JDBC intermediate methods
	public String getTableName() { return "TBAP_ENDPOINT"; }

	public String getColumnName(Attribute atr)
	{
		// checkRank yields the column index, not the attribute rank, so the name comes from the
		// same _cols slot that the switches below use.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	// JDBC setters method is called when used in select statement
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		// Case numbers are positions in _cols, so ISP at index 9 reaches case 9 whatever its
		// attribute rank is. Reordering _cols without renumbering the cases would load values into
		// the wrong fields.
		int rank = checkRank(atr);
		switch (rank)
		{
			// Each field ends as null when the column is SQL NULL, so isNull and setParameter
			// later treat it as absent.
			case 0: AP_ID = rs.getString(index); if ( rs.wasNull() ) { AP_ID = null; } break;
			case 1: AP_VERSION_ID = rs.getString(index); if ( rs.wasNull() ) { AP_VERSION_ID = null; } break;
			case 2: CTCV_CONV_ID = rs.getString(index); if ( rs.wasNull() ) { CTCV_CONV_ID = null; } break;
			case 3: CTDB_CRE_DATETIME = rs.getTimestamp(index); if ( rs.wasNull() ) { CTDB_CRE_DATETIME = null; } break;
			case 4: CTDB_LAST_UPDATOR = rs.getString(index); if ( rs.wasNull() ) { CTDB_LAST_UPDATOR = null; } break;
			case 5: CTDB_UPD_DATETIME = rs.getTimestamp(index); if ( rs.wasNull() ) { CTDB_UPD_DATETIME = null; } break;
			case 6: END_POINT_TYPE = rs.getString(index); if ( rs.wasNull() ) { END_POINT_TYPE = null; } break;
			case 7: ENTITY_TYPE = rs.getString(index); if ( rs.wasNull() ) { ENTITY_TYPE = null; } break;
			case 8: EXT_CONTRACT_NUM = rs.getString(index); if ( rs.wasNull() ) { EXT_CONTRACT_NUM = null; } break;
			case 9: ISP = rs.getString(index); if ( rs.wasNull() ) { ISP = null; } break;
			case 10: WAN_GATEWAY = rs.getString(index); if ( rs.wasNull() ) { WAN_GATEWAY = null; } break;
			case 11: WAN_IP_ADDRESS = rs.getString(index); if ( rs.wasNull() ) { WAN_IP_ADDRESS = null; } break;
			case 12: WAN_SUBNETMASK = rs.getString(index); if ( rs.wasNull() ) { WAN_SUBNETMASK = null; } break;
			default: break;
		}
	}

	// JDBC getters method is called when used in insert statement
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			// A null field is bound with setNull using the column's SQL type, so the driver is
			// told the parameter type. That type is VARCHAR for text and TIMESTAMP for the two
			// datetime columns.
			case 0: if ( AP_ID == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, AP_ID); } break;
			case 1: if ( AP_VERSION_ID == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, AP_VERSION_ID); } break;
			case 2: if ( CTCV_CONV_ID == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, CTCV_CONV_ID); } break;
			case 3: if ( CTDB_CRE_DATETIME == null ) { pstmt.setNull(index, Types.TIMESTAMP); } else { pstmt.setTimestamp(index, CTDB_CRE_DATETIME); } break;
			case 4: if ( CTDB_LAST_UPDATOR == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, CTDB_LAST_UPDATOR); } break;
			case 5: if ( CTDB_UPD_DATETIME == null ) { pstmt.setNull(index, Types.TIMESTAMP); } else { pstmt.setTimestamp(index, CTDB_UPD_DATETIME); } break;
			case 6: if ( END_POINT_TYPE == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, END_POINT_TYPE); } break;
			case 7: if ( ENTITY_TYPE == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, ENTITY_TYPE); } break;
			case 8: if ( EXT_CONTRACT_NUM == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, EXT_CONTRACT_NUM); } break;
			case 9: if ( ISP == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, ISP); } break;
			case 10: if ( WAN_GATEWAY == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, WAN_GATEWAY); } break;
			case 11: if ( WAN_IP_ADDRESS == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, WAN_IP_ADDRESS); } break;
			case 12: if ( WAN_SUBNETMASK == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, WAN_SUBNETMASK); } break;
			default: break;
		}
	}

	public boolean isNull(Attribute atr)
	{
		// Tests only this object's field and reads no database state.
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: return AP_ID == null;
			case 1: return AP_VERSION_ID == null;
			case 2: return CTCV_CONV_ID == null;
			case 3: return CTDB_CRE_DATETIME == null;
			case 4: return CTDB_LAST_UPDATOR == null;
			case 5: return CTDB_UPD_DATETIME == null;
			case 6: return END_POINT_TYPE == null;
			case 7: return ENTITY_TYPE == null;
			case 8: return EXT_CONTRACT_NUM == null;
			case 9: return ISP == null;
			case 10: return WAN_GATEWAY == null;
			case 11: return WAN_IP_ADDRESS == null;
			case 12: return WAN_SUBNETMASK == null;
			default: return false;
		}
	}

	// private helpers methods
	private int checkRank(Attribute atr)
	{
		// The rank is bounds-checked before indexing _ranks. A negative or too-large rank raises
		// the message 42 exception carrying the attribute name.
		int rank = atr.getRank();
		if ( rank < 0 || rank >= _ranks.length )
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

	/**
	 * Indexed by attribute rank, and holds the matching _cols index. It is filled once by the
	 * static block below.
	 */
	static private final int[] _ranks;
	/**
	 * Each entry's index is the case number used by setAttribute, setParameter and isNull, so the
	 * order here must match those switches.
	 */
	static private final String[] _cols =
	{
		"AP_ID",
		"AP_VERSION_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"END_POINT_TYPE",
		"ENTITY_TYPE",
		"EXT_CONTRACT_NUM",
		"ISP",
		"WAN_GATEWAY",
		"WAN_IP_ADDRESS",
		"WAN_SUBNETMASK",
	};

	/**
	 * Returned by getDependencyOrder and fixed at 0 for this table.
	 */
	static private final int _dependencyOrder = 0;

	// class attributes
	private String AP_ID;
	private String AP_VERSION_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String END_POINT_TYPE;
	private String ENTITY_TYPE;
	private String EXT_CONTRACT_NUM;
	private String ISP;
	private String WAN_GATEWAY;
	private String WAN_IP_ADDRESS;
	private String WAN_SUBNETMASK;

	/**
	 * This block must stay after the _cols initializer, because static initializers run in text
	 * order and the name lookup would otherwise read a null array.
	 */
	static // load _ranks method
	{
		Attribute[] atrs = Attribute.getAttributes(TBAP_ENDPOINT.class);
		// Sized by the attribute count, so every attribute's rank must be below that count, or the
		// assignment below throws ArrayIndexOutOfBoundsException.
		_ranks = new int[atrs.length];

		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Setting -1 first lets the check after the search tell a missing column apart from a
			// match at index 0.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++)
			{
				if ( atrName.equals(_cols[j]) )
				{
					_ranks[origRank] = j;
					break;
				}
			}

			// An attribute with no column of the same name stops class loading with the message 54
			// exception, which names the declaring class and the attribute. Any new attribute
			// therefore needs a matching _cols entry.
			if ( _ranks[origRank] == -1 )
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	} // end of static constructor
}

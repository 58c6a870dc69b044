/*
 * Holds one row of the TBAP_FEATURE table as ten fields and copies them to and from JDBC by column
 * position. When the class loads, each Attribute reported for it is matched by name to an entry in
 * _cols, giving a table from rank to column index. checkRank applies that table, and setAttribute,
 * setParameter and isNull switch on the result. setAttribute reads a ResultSet column into a
 * field, setParameter binds a field or a typed null to a PreparedStatement, and isNull tests the
 * field. Each instance also tracks a load time that only increases.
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

public class TBAP_FEATURE extends OmsAbstractIntermediate implements JdbcIntermediate {

	// constructor
	public TBAP_FEATURE()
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

	public String getENTITY_TYPE()
	{
		return ENTITY_TYPE;
	}

	public String getFEATURE_VALUE()
	{
		return FEATURE_VALUE;
	}

	public String getREMARKS()
	{
		return REMARKS;
	}

	public String getVALUE_NAME()
	{
		return VALUE_NAME;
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

	public void setENTITY_TYPE(String val)
	{
		ENTITY_TYPE = val;
	}

	public void setFEATURE_VALUE(String val)
	{
		FEATURE_VALUE = val;
	}

	public void setREMARKS(String val)
	{
		REMARKS = val;
	}

	public void setVALUE_NAME(String val)
	{
		VALUE_NAME = val;
	}

	// Intermediate methods
	public long getLoadTime()
	{
		// A load time of 0 means setLoadTime never succeeded, and reading it then throws the
		// message 42 exception.
		if ( _loadTime > 0L )
		{
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime)
	{
		// The stored time only advances. With 200 held, setLoadTime(200) returns false and
		// setLoadTime(300) stores 300 and returns true.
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

	private long _loadTime = 0;

	// JDBC intermediate methods
	public String getTableName() { return "TBAP_FEATURE"; }

	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		// The name is taken from the column index that checkRank returns, not from the raw
		// attribute rank.
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	// JDBC setters method is called when used in select statement
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		// Switches on the _cols position, so REMARKS, which sits at index 8, is read by case 8.
		int rank = checkRank(atr);
		switch (rank)
		{
			// The wasNull test leaves the field null whenever the column holds SQL NULL.
			case 0: AP_ID = rs.getString(index); if ( rs.wasNull() ) { AP_ID = null; } break;
			case 1: AP_VERSION_ID = rs.getString(index); if ( rs.wasNull() ) { AP_VERSION_ID = null; } break;
			case 2: CTCV_CONV_ID = rs.getString(index); if ( rs.wasNull() ) { CTCV_CONV_ID = null; } break;
			case 3: CTDB_CRE_DATETIME = rs.getTimestamp(index); if ( rs.wasNull() ) { CTDB_CRE_DATETIME = null; } break;
			case 4: CTDB_LAST_UPDATOR = rs.getString(index); if ( rs.wasNull() ) { CTDB_LAST_UPDATOR = null; } break;
			case 5: CTDB_UPD_DATETIME = rs.getTimestamp(index); if ( rs.wasNull() ) { CTDB_UPD_DATETIME = null; } break;
			case 6: ENTITY_TYPE = rs.getString(index); if ( rs.wasNull() ) { ENTITY_TYPE = null; } break;
			case 7: FEATURE_VALUE = rs.getString(index); if ( rs.wasNull() ) { FEATURE_VALUE = null; } break;
			case 8: REMARKS = rs.getString(index); if ( rs.wasNull() ) { REMARKS = null; } break;
			case 9: VALUE_NAME = rs.getString(index); if ( rs.wasNull() ) { VALUE_NAME = null; } break;
			default: break;
		}
	}

	// JDBC getters method is called when used in insert statement
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			// A null field is bound through setNull with VARCHAR or TIMESTAMP to match the column,
			// and a non-null field is bound through the typed setter.
			case 0: if ( AP_ID == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, AP_ID); } break;
			case 1: if ( AP_VERSION_ID == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, AP_VERSION_ID); } break;
			case 2: if ( CTCV_CONV_ID == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, CTCV_CONV_ID); } break;
			case 3: if ( CTDB_CRE_DATETIME == null ) { pstmt.setNull(index, Types.TIMESTAMP); } else { pstmt.setTimestamp(index, CTDB_CRE_DATETIME); } break;
			case 4: if ( CTDB_LAST_UPDATOR == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, CTDB_LAST_UPDATOR); } break;
			case 5: if ( CTDB_UPD_DATETIME == null ) { pstmt.setNull(index, Types.TIMESTAMP); } else { pstmt.setTimestamp(index, CTDB_UPD_DATETIME); } break;
			case 6: if ( ENTITY_TYPE == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, ENTITY_TYPE); } break;
			case 7: if ( FEATURE_VALUE == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, FEATURE_VALUE); } break;
			case 8: if ( REMARKS == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, REMARKS); } break;
			case 9: if ( VALUE_NAME == null ) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, VALUE_NAME); } break;
			default: break;
		}
	}

	public boolean isNull(Attribute atr)
	{
		// Reflects the in-memory field only, for example after setAttribute has read a NULL
		// column.
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: return AP_ID == null;
			case 1: return AP_VERSION_ID == null;
			case 2: return CTCV_CONV_ID == null;
			case 3: return CTDB_CRE_DATETIME == null;
			case 4: return CTDB_LAST_UPDATOR == null;
			case 5: return CTDB_UPD_DATETIME == null;
			case 6: return ENTITY_TYPE == null;
			case 7: return FEATURE_VALUE == null;
			case 8: return REMARKS == null;
			case 9: return VALUE_NAME == null;
			default: return false;
		}
	}

	// private helpers methods
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		// Rejects a rank outside _ranks with the message 42 exception naming the attribute, before
		// the array is indexed.
		if ( rank < 0 || rank >= _ranks.length )
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

	/**
	 * Maps attribute rank to _cols index, and is built once when the class loads.
	 */
	static private final int[] _ranks;
	/**
	 * The position of each name is the case number shared by the three switch methods, so entries
	 * cannot be reordered alone.
	 */
	static private final String[] _cols =
	{
		"AP_ID",
		"AP_VERSION_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ENTITY_TYPE",
		"FEATURE_VALUE",
		"REMARKS",
		"VALUE_NAME",
	};

	static private final int _dependencyOrder = 0;

	// class attributes
	private String AP_ID;
	private String AP_VERSION_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String FEATURE_VALUE;
	private String REMARKS;
	private String VALUE_NAME;

	/**
	 * Runs after the _cols initializer because of text order, and _cols must already be set for
	 * the name search.
	 */
	static // load _ranks method
	{
		Attribute[] atrs = Attribute.getAttributes(TBAP_FEATURE.class);
		// One slot per attribute, so an attribute rank at or above the attribute count would
		// overflow this array.
		_ranks = new int[atrs.length];

		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// The -1 marks a slot whose name has not matched yet, which keeps a match at index 0
			// distinguishable.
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

			// An unmatched attribute name aborts class loading with the message 54 exception,
			// naming the class and attribute.
			if ( _ranks[origRank] == -1 )
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	} // end of static constructor
}

/*
 * Holds one row of the TBAP_TAX_INFO table as typed fields and moves values between those fields
 * and JDBC result sets and prepared statements. When the class loads, a static block pairs each
 * reflected Attribute rank with a position in _cols. Later, checkRank turns an Attribute into that
 * position. getColumnName and the switches in setAttribute, setParameter and isNull all use that
 * position to pick a field or column name. The caller supplies the JDBC column or parameter index;
 * this class only decides which field is read or written. A load time that can only grow is kept
 * alongside the row data.
 */
package mellano.oms.apbiz.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Besides plain getters and setters, the column-level JdbcIntermediate methods route every
 * Attribute through checkRank, so an Attribute's own rank never selects a field directly.
 */
public class TBAP_TAX_INFO extends OmsAbstractIntermediate implements JdbcIntermediate
{
	// mapping between the Attribute rank and the column name
	private static final int[] _ranks;
	/**
	 * The order of these names defines the column positions that cases 0 to 18 in setAttribute,
	 * setParameter and isNull rely on. Inserting or reordering a name shifts every later case, so
	 * those switches must change with it.
	 */
	private static final String[] _cols =
		{"APM_MODIFIER_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE",
		"EXEMPTION_TYPE", "MAIN_ITEM_ID", "PARENT_ID", "PARENT_TYPE", "PARENT_VERSION_ID", "PRORATED_TAX_AMOUNT", 
		"TAXABLE_AMOUNT", "TAX_AMOUNT", "TAX_AUTHORITY", "TAX_CODE", "TAX_ID", "TAX_RATE", "TAX_TYPE"};
	private static final int _dependencyOrder = 0;	
	// initialize the _ranks mapping
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBAP_TAX_INFO.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		// Each Attribute's rank is used as an index into _ranks, so ranks must lie between 0 and
		// one less than the attribute count. The stored value is where that attribute's name sits
		// in _cols; for example, an attribute named TAX_ID gets indexOf 16.
		for (int i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// A name that is missing from _cols makes the static initializer throw, so the class
			// fails to initialize instead of mapping an attribute to no column.
			if( _ranks[origRank] == -1 )
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	/**
	 * Zero means no load time has been recorded, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;
	private String APM_MODIFIER_ID;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String EXEMPTION_TYPE;
	private String MAIN_ITEM_ID;
	private String PARENT_ID;
	private String PARENT_TYPE;
	private String PARENT_VERSION_ID;
	private Double PRORATED_TAX_AMOUNT;
	private Double TAXABLE_AMOUNT;
	private Double TAX_AMOUNT;
	private String TAX_AUTHORITY;
	private String TAX_CODE;
	private String TAX_ID;
	private Double TAX_RATE;
	private String TAX_TYPE;
  
  
	public TBAP_TAX_INFO()
	{
	}
	public String getAPM_MODIFIER_ID()
	{
		return APM_MODIFIER_ID;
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
	public String getEXEMPTION_TYPE()
	{
		return EXEMPTION_TYPE;
	}
	public String getMAIN_ITEM_ID()
	{
		return MAIN_ITEM_ID;
	}
	public String getPARENT_ID()
	{
		return PARENT_ID;
	}
	public String getPARENT_TYPE()
	{
		return PARENT_TYPE;
	}
	public String getPARENT_VERSION_ID()
	{
		return PARENT_VERSION_ID;
	}
	public Double getPRORATED_TAX_AMOUNT()
	{
		return PRORATED_TAX_AMOUNT;
	}
	public Double getTAXABLE_AMOUNT()
	{
		return TAXABLE_AMOUNT;
	}
	public Double getTAX_AMOUNT()
	{
		return TAX_AMOUNT;
	}
	public String getTAX_AUTHORITY()
	{
		return TAX_AUTHORITY;
	}
	public String getTAX_CODE()
	{
		return TAX_CODE;
	}
	public String getTAX_ID()
	{
		return TAX_ID;
	}
	public Double getTAX_RATE()
	{
		return TAX_RATE;
	}
	public String getTAX_TYPE()
	{
		return TAX_TYPE;
	}
	public void setAPM_MODIFIER_ID(String val)
	{
		APM_MODIFIER_ID = val;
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
	public void setEXEMPTION_TYPE(String val)
	{
		EXEMPTION_TYPE = val;
	}
	public void setMAIN_ITEM_ID(String val)
	{
		MAIN_ITEM_ID = val;
	}
	public void setPARENT_ID(String val)
	{
		PARENT_ID = val;
	}
	public void setPARENT_TYPE(String val)
	{
		PARENT_TYPE = val;
	}
	public void setPARENT_VERSION_ID(String val)
	{
		PARENT_VERSION_ID = val;
	}
	public void setPRORATED_TAX_AMOUNT(Double val)
	{
		PRORATED_TAX_AMOUNT = val;
	}
	public void setTAXABLE_AMOUNT(Double val)
	{
		TAXABLE_AMOUNT = val;
	}
	public void setTAX_AMOUNT(Double val)
	{
		TAX_AMOUNT = val;
	}
	public void setTAX_AUTHORITY(String val)
	{
		TAX_AUTHORITY = val;
	}
	public void setTAX_CODE(String val)
	{
		TAX_CODE = val;
	}
	public void setTAX_ID(String val)
	{
		TAX_ID = val;
	}
	public void setTAX_RATE(Double val)
	{
		TAX_RATE = val;
	}
	public void setTAX_TYPE(String val)
	{
		TAX_TYPE = val;
	}
	/**
	 * Throws until setLoadTime has stored a positive value, so callers must record a load before
	 * asking for its time.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0) 
		{
			return _loadTime;
		} 
		else 
		{
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}
	/**
	 * Accepts only a strictly later time. With _loadTime at 100, passing 100 or 90 returns false
	 * and changes nothing, while passing 150 replaces it and returns true. A zero or negative
	 * value never replaces the initial 0.
	 */
	public boolean setLoadTime(long loadTime) 
	{
		if (_loadTime < loadTime) 
		{
			_loadTime = loadTime;
			return true;
		} 
		else 
		{
			return false;
		}
	} // end setLoadTime
	public String getTableName()
	{
		return "TBAP_TAX_INFO";
	}
	/**
	 * The name is looked up by the translated column position, not by the raw rank, so it follows
	 * the _cols order.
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
	 * Reads the value at the caller's result-set index into the field chosen by the attribute's
	 * column position. The index comes from the caller and is not checked against the attribute.
	 */
	public void setAttribute(java.sql.ResultSet rs, int index, Attribute atr)
		throws java.sql.SQLException
	{
		int rank = checkRank(atr);
		switch (rank) 
		{
			case 0: 
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 2:
				// getTimestamp and getString already return null for a SQL NULL column, so only
				// the Double columns need the separate wasNull check.
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 4:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 5:
				ENTITY_TYPE = rs.getString(index);
				break;
			case 6:
				EXEMPTION_TYPE = rs.getString(index);
				break;
			case 7:
				MAIN_ITEM_ID = rs.getString(index);
				break;
			case 8:
				PARENT_ID = rs.getString(index);
				break;
			case 9:
				PARENT_TYPE = rs.getString(index);
				break;
			case 10:
				PARENT_VERSION_ID = rs.getString(index);
				break;
			case 11:
				// getDouble reports SQL NULL as 0.0, so wasNull must be checked right after the
				// read; this keeps a NULL column as a null field rather than a zero amount.
				double value = rs.getDouble(index);        
				if (rs.wasNull()) 
				{                  
					PRORATED_TAX_AMOUNT = null;
				} 
				else 
				{                  
					// The helper turns the primitive that was read into the Double the field
					// holds.
					PRORATED_TAX_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(value);
				}
				break;
			case 12:
				// Same null handling as the prorated amount; without it, a NULL taxable amount
				// would arrive as 0.0.
				double value2 = rs.getDouble(index);        
				if (rs.wasNull()) 
				{                  
					TAXABLE_AMOUNT = null;
				} 
				else 
				{                  
					TAXABLE_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(value2);
				}
				break;
			case 13:
				double value3 = rs.getDouble(index);        
				if (rs.wasNull()) 
				{                  
					TAX_AMOUNT = null;
				} 
				else 
				{                  
					TAX_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(value3);
				}
				break;
			case 14:
				TAX_AUTHORITY = rs.getString(index);
				break;
			case 15:
				TAX_CODE = rs.getString(index);
				break;
			case 16:
				TAX_ID = rs.getString(index);
				break;
			case 17:
				double value4 = rs.getDouble(index);        
				if (rs.wasNull()) 
				{                  
					TAX_RATE = null;
				} 
				else 
				{                  
					TAX_RATE = JdkCompatibilityHelperFactory.get().makeDouble(value4);
				}
				break;
			case 18:
				TAX_TYPE = rs.getString(index);
				break;
			// Positions outside 0 to 18 leave every field unchanged.
			default:
				break;
		}
	}	// end setAttribute
	/**
	 * Binds the chosen field to the statement parameter at the caller's index. A null field is
	 * sent through setNull with a SQL type that matches the column kind (VARCHAR, TIMESTAMP or
	 * DOUBLE), because setNull requires a type.
	 */
	public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr)
		throws java.sql.SQLException
	{
		int rank = checkRank(atr);
		switch (rank) 
		{
			case 0:
				if (APM_MODIFIER_ID == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, APM_MODIFIER_ID);
				}
				break;
			case 1:
				if (CTCV_CONV_ID == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 2:
				if (CTDB_CRE_DATETIME == null) 
				{
					// Timestamp columns are bound as TIMESTAMP when null, keeping the declared
					// type consistent with setTimestamp in the non-null branch.
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				} 
				else 
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 3:
				if (CTDB_LAST_UPDATOR == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 4:
				if (CTDB_UPD_DATETIME == null) 
				{
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				} 
				else 
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 5:
				if (ENTITY_TYPE == null) 
				{ 				
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, ENTITY_TYPE);
				}
				break;
			case 6:
				if (EXEMPTION_TYPE == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, EXEMPTION_TYPE);
				}
				break;
			case 7:
				if (MAIN_ITEM_ID == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, MAIN_ITEM_ID);
				}
				break;
			case 8:
				if (PARENT_ID == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, PARENT_ID);
				}
				break;
			case 9:
				if (PARENT_TYPE == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, PARENT_TYPE);
				}
				break;
			case 10:
				if (PARENT_VERSION_ID == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, PARENT_VERSION_ID);
				}
				break;
			case 11:
				if (PRORATED_TAX_AMOUNT == null) 
				{
					pstmt.setNull(index, java.sql.Types.DOUBLE);
				} 
				else 
				{
					// doubleValue unboxes only after the null check above, so a null amount never
					// reaches this call.
					pstmt.setDouble(index, PRORATED_TAX_AMOUNT.doubleValue());
				}
				break;
			case 12:
				if (TAXABLE_AMOUNT == null) 
				{
					pstmt.setNull(index, java.sql.Types.DOUBLE);
				} 
				else 
				{
					pstmt.setDouble(index, TAXABLE_AMOUNT.doubleValue());
				}
				break;
			case 13:
				if (TAX_AMOUNT == null) 
				{
					pstmt.setNull(index, java.sql.Types.DOUBLE);
				} 
				else 
				{
					pstmt.setDouble(index, TAX_AMOUNT.doubleValue());
				}
				break;
			case 14:
				if (TAX_AUTHORITY == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, TAX_AUTHORITY);
				}
				break;
			case 15:
				if (TAX_CODE == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, TAX_CODE);
				}
				break;
			case 16:
				if (TAX_ID == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, TAX_ID);
				}
				break;
			case 17:
				if (TAX_RATE == null) 
				{
					pstmt.setNull(index, java.sql.Types.DOUBLE);
				} 
				else 
				{
					pstmt.setDouble(index, TAX_RATE.doubleValue());
				}
				break;
			case 18:
				if (TAX_TYPE == null) 
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				} 
				else 
				{
					pstmt.setString(index, TAX_TYPE);
				}
				break;
			default:
				break;
		}
	} // end setParameter
	/**
	 * Reports whether the attribute's field currently holds null. Positions outside 0 to 18 answer
	 * false rather than throwing.
	 */
	public boolean isNull(Attribute atr) 
	{
		int rank = checkRank(atr);
		switch (rank) 
		{
			case 0:
				return APM_MODIFIER_ID == null;
			case 1:
				return CTCV_CONV_ID == null;
			case 2:
				return CTDB_CRE_DATETIME == null;
			case 3:
				return CTDB_LAST_UPDATOR == null;
			case 4:
				return CTDB_UPD_DATETIME == null;
			case 5:
				return ENTITY_TYPE == null;
			case 6:
				return EXEMPTION_TYPE == null;
			case 7:
				return MAIN_ITEM_ID == null;
			case 8:
				return PARENT_ID == null;
			case 9:
				return PARENT_TYPE == null;
			case 10:
				return PARENT_VERSION_ID == null;
			case 11:
				return PRORATED_TAX_AMOUNT == null;
			case 12:
				return TAXABLE_AMOUNT == null;
			case 13:
				return TAX_AMOUNT == null;
			case 14:
				return TAX_AUTHORITY == null;
			case 15:
				return TAX_CODE == null;
			case 16:
				return TAX_ID == null;
			case 17:
				return TAX_RATE == null;
			case 18:
				return TAX_TYPE == null;
			default:
				return false;
		}
	}
	/**
	 * Rejects a rank outside the _ranks array with an EpiIllegalArgumentException, then returns
	 * the column position stored for it. For example, if the attribute named TAX_TYPE has rank 5,
	 * _ranks[5] holds 18. Callers then get 18, reach case 18, and getColumnName returns
	 * "TAX_TYPE".
	 */
	private int checkRank(Attribute atr) 
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) 
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		} 
		// The returned value is a _cols position, which is why every switch is numbered by column
		// order rather than by attribute rank.
		return _ranks[rank];
	} // end checkRank	
}

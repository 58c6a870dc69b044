/*
 * Maps one row of the TBAP_CUSTOMER_REF table onto 29 typed fields, so generic JDBC code can read
 * and write the row one attribute at a time. When the class loads, the static block matches each
 * reflected Attribute to a column by name. For each attribute rank it records that column's
 * position in _cols, and the same position selects the field in every switch. checkRank turns a
 * caller's Attribute into that position, which getColumnName, setAttribute, setParameter and
 * isNull all use. Text columns are bound as VARCHAR and the four Timestamp columns as TIMESTAMP,
 * and a null field is bound as a typed SQL NULL.
 */
package mellano.oms.apcore.db;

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
import java.util.Arrays;
import java.util.List;

public class TBAP_CUSTOMER_REF extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank. Each slot holds the position of that attribute's column in _cols,
	 * and the static block fills the array once.
	 */
	private static final int[] _ranks;
	/**
	 * The position of each name here is the case number used by setAttribute, setParameter and
	 * isNull. Inserting or reordering an entry shifts every later case, so the switches, the field
	 * types and this array must change together.
	 */
	private static final String[] _cols = { "ALL_CHANGED_ATTR",
											"APM_MODIFIER_ID",
											"AP_ID",
											"AP_ITEM_ID",
											"AP_VERSION_ID",
											"BAN",
											"CONTACT_ID",
											"CTCV_CONV_ID",
											"CTDB_CRE_DATETIME",
											"CTDB_LAST_UPDATOR",
											"CTDB_UPD_DATETIME",
											"CUSTOMER_ID",
											"END_DATE",
											"ENTITY_TYPE",
											"MAIN_ITEM_ID",
											"NAME",
											"ORDER_ACTION_ID",
											"ORDER_MODE",
											"ORGANIZATION_ID",
											"PAYING_PURPOSE",
											"PAYMENT_CATEGORY",
											"PURPOSE",
											"ROOT_CUSTOMER_ID",
											"ROOT_CUSTOMER_NAME",
											"START_DATE",
											"STATE",
											"STATUS",
											"SUPPORTING_IND",
											"SUB_STATE"
											};
	/**
	 * getDependencyOrder returns this value unchanged, and it is zero for this table.
	 */
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means the load time is not yet set. getLoadTime refuses to return it, and setLoadTime
	 * accepts only larger values.
	 */
	private long _loadTime = 0;
	/**
	 * There is one field per column. setParameter binds a null value as SQL NULL, and isNull
	 * reports it.
	 */
	private String ALL_CHANGED_ATTR ;
	private String APM_MODIFIER_ID ;
	private String AP_ID ;
	private String AP_ITEM_ID ;
	private String AP_VERSION_ID ;
	private String BAN ;
	private String CONTACT_ID ;
	private String CTCV_CONV_ID ;
	private Timestamp CTDB_CRE_DATETIME ;
	private String CTDB_LAST_UPDATOR ;
	private Timestamp CTDB_UPD_DATETIME ;
	private String CUSTOMER_ID ;
	private Timestamp END_DATE ;
	private String ENTITY_TYPE ;
	private String MAIN_ITEM_ID ;
	private String NAME ;
	private String ORDER_ACTION_ID ;
	private String ORDER_MODE ;
	private String ORGANIZATION_ID ;
	private String PAYING_PURPOSE ;
	private String PAYMENT_CATEGORY ;
	private String PURPOSE ;
	private String ROOT_CUSTOMER_ID ;
	private String ROOT_CUSTOMER_NAME ;
	private Timestamp START_DATE ;
	private String STATE ;
	private String STATUS ;
	private String SUPPORTING_IND ;
	private String SUB_STATE ;

	static 
	{

		// The loop assumes the ranks run from 0 to length-1, because each rank indexes _ranks
		// directly. A rank outside that span would fail with an array index error during class
		// initialization.
		Attribute[] atrs = Attribute.getAttributes(TBAP_CUSTOMER_REF.class);
		_ranks = new int[atrs.length];
		// A List view gives indexOf, which returns -1 when a name is absent from _cols.
		List cols = Arrays.asList(_cols);
		for (int i=0; i<atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Example: for an attribute named BAN with rank 3, _ranks[3] becomes 5, so later calls
			// for that attribute reach case 5 and column BAN.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An attribute with no matching column stops class initialization with
			// EpiIllegalStateException. The mismatch therefore shows up the first time the class
			// loads, not on a later query.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	// Getters
	public String getALL_CHANGED_ATTR()
	{
		// Each getter returns the field as stored, which is null when the column was NULL or the
		// field was never set.
		return ALL_CHANGED_ATTR ; 
	}
	public String getAPM_MODIFIER_ID()
	{
		return APM_MODIFIER_ID ; 
	}
	public String getAP_ID()
	{
		return AP_ID ; 
	}
	public String getAP_ITEM_ID()
	{
		return AP_ITEM_ID ; 
	}
	public String getAP_VERSION_ID()
	{
		return AP_VERSION_ID ; 
	}
	public String getBAN()
	{
		return BAN ; 
	}
	public String getCONTACT_ID()
	{
		return CONTACT_ID ; 
	}
	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID ; 
	}
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME ; 
	}
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR ; 
	}
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME ; 
	}
	public String getCUSTOMER_ID()
	{
		return CUSTOMER_ID ; 
	}
	public Timestamp getEND_DATE()
	{
		return END_DATE ; 
	}
	public String getENTITY_TYPE()
	{
		return ENTITY_TYPE ; 
	}
	public String getMAIN_ITEM_ID()
	{
		return MAIN_ITEM_ID ; 
	}
	public String getNAME()
	{
		return NAME ; 
	}
	public String getORDER_ACTION_ID()
	{
		return ORDER_ACTION_ID ; 
	}
	public String getORDER_MODE()
	{
		return ORDER_MODE ; 
	}
	public String getORGANIZATION_ID()
	{
		return ORGANIZATION_ID ; 
	}
	public String getPAYING_PURPOSE()
	{
		return PAYING_PURPOSE ; 
	}
	public String getPAYMENT_CATEGORY()
	{
		return PAYMENT_CATEGORY ; 
	}
	public String getPURPOSE()
	{
		return PURPOSE ; 
	}
	public String getROOT_CUSTOMER_ID()
	{
		return ROOT_CUSTOMER_ID ; 
	}
	public String getROOT_CUSTOMER_NAME()
	{
		return ROOT_CUSTOMER_NAME ; 
	}
	public Timestamp getSTART_DATE()
	{
		return START_DATE ; 
	}
	public String getSTATE()
	{
		return STATE ; 
	}
	public String getSTATUS()
	{
		return STATUS ; 
	}
	public String getSUPPORTING_IND()
	{
		return SUPPORTING_IND ; 
	}
	public String getSUB_STATE()
	{
		return SUB_STATE ; 
	}

	// Setters
	public void setALL_CHANGED_ATTR(String val)
	{
		// Setters store the value without any check. Null is allowed, and setParameter later binds
		// it as SQL NULL.
		ALL_CHANGED_ATTR  = val;
	}
	public void setAPM_MODIFIER_ID(String val)
	{
		APM_MODIFIER_ID  = val;
	}
	public void setAP_ID(String val)
	{
		AP_ID  = val;
	}
	public void setAP_ITEM_ID(String val)
	{
		AP_ITEM_ID  = val;
	}
	public void setAP_VERSION_ID(String val)
	{
		AP_VERSION_ID  = val;
	}
	public void setBAN(String val)
	{
		BAN  = val;
	}
	public void setCONTACT_ID(String val)
	{
		CONTACT_ID  = val;
	}
	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID  = val;
	}
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME  = val;
	}
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR  = val;
	}
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME  = val;
	}
	public void setCUSTOMER_ID(String val)
	{
		CUSTOMER_ID  = val;
	}
	public void setEND_DATE(Timestamp val)
	{
		END_DATE  = val;
	}
	public void setENTITY_TYPE(String val)
	{
		ENTITY_TYPE  = val;
	}
	public void setMAIN_ITEM_ID(String val)
	{
		MAIN_ITEM_ID  = val;
	}
	public void setNAME(String val)
	{
		NAME  = val;
	}
	public void setORDER_ACTION_ID(String val)
	{
		ORDER_ACTION_ID  = val;
	}
	public void setORDER_MODE(String val)
	{
		ORDER_MODE  = val;
	}
	public void setORGANIZATION_ID(String val)
	{
		ORGANIZATION_ID  = val;
	}
	public void setPAYING_PURPOSE(String val)
	{
		PAYING_PURPOSE  = val;
	}
	public void setPAYMENT_CATEGORY(String val)
	{
		PAYMENT_CATEGORY  = val;
	}
	public void setPURPOSE(String val)
	{
		PURPOSE  = val;
	}
	public void setROOT_CUSTOMER_ID(String val)
	{
		ROOT_CUSTOMER_ID  = val;
	}
	public void setROOT_CUSTOMER_NAME(String val)
	{
		ROOT_CUSTOMER_NAME  = val;
	}
	public void setSTART_DATE(Timestamp val)
	{
		START_DATE  = val;
	}
	public void setSTATE(String val)
	{
		STATE  = val;
	}
	public void setSTATUS(String val)
	{
		STATUS  = val;
	}
	public void setSUPPORTING_IND(String val)
	{
		SUPPORTING_IND  = val;
	}
	public void setSUB_STATE(String val)
	{
		SUB_STATE  = val;
	}

	public long getLoadTime()
	{
		// Only a positive value counts as set. Until a successful setLoadTime, this throws
		// EpiIllegalArgumentException instead of returning zero.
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

	public boolean setLoadTime(long loadTime)
	{
		// Only strictly later times are accepted. With _loadTime at 100, setLoadTime(150) stores
		// 150 and returns true, and a following setLoadTime(120) returns false and keeps 150. Zero
		// or negative input is never stored.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName()
	{
		return "TBAP_CUSTOMER_REF";
	}

	public String getColumnName(Attribute atr)
	{
		// The name comes from the mapped position, not the raw rank, so attribute order and _cols
		// order may differ without breaking the lookup.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	/**
	 * index is the result-set column position chosen by the caller and is unrelated to rank. The
	 * rank only decides which field receives the value.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		
		switch (rank)
		{
			case 0:
			{
				// getString and getTimestamp return null for SQL NULL, so a NULL column clears the
				// field rather than keeping an older value.
				ALL_CHANGED_ATTR = rs.getString(index);
			}
			break;
			case 1:
			{
				APM_MODIFIER_ID = rs.getString(index);
			}
			break;
			case 2:
			{
				AP_ID = rs.getString(index);
			}
			break;
			case 3:
			{
				AP_ITEM_ID = rs.getString(index);
			}
			break;
			case 4:
			{
				AP_VERSION_ID = rs.getString(index);
			}
			break;
			case 5:
			{
				BAN = rs.getString(index);
			}
			break;
			case 6:
			{
				CONTACT_ID = rs.getString(index);
			}
			break;
			case 7:
			{
				CTCV_CONV_ID = rs.getString(index);
			}
			break;
			case 8:
			{
				// The four date-time columns (cases 8, 10, 12 and 24) are read with getTimestamp,
				// and all other columns with getString. The case must match the field type
				// declared above.
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
			}
			break;
			case 9:
			{
				CTDB_LAST_UPDATOR = rs.getString(index);
			}
			break;
			case 10:
			{
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
			}
			break;
			case 11:
			{
				CUSTOMER_ID = rs.getString(index);
			}
			break;
			case 12:
			{
				END_DATE = rs.getTimestamp(index);
			}
			break;
			case 13:
			{
				ENTITY_TYPE = rs.getString(index);
			}
			break;
			case 14:
			{
				MAIN_ITEM_ID = rs.getString(index);
			}
			break;
			case 15:
			{
				NAME = rs.getString(index);
			}
			break;
			case 16:
			{
				ORDER_ACTION_ID = rs.getString(index);
			}
			break;
			case 17:
			{
				ORDER_MODE = rs.getString(index);
			}
			break;
			case 18:
			{
				ORGANIZATION_ID = rs.getString(index);
			}
			break;
			case 19:
			{
				PAYING_PURPOSE = rs.getString(index);
			}
			break;
			case 20:
			{
				PAYMENT_CATEGORY = rs.getString(index);
			}
			break;
			case 21:
			{
				PURPOSE = rs.getString(index);
			}
			break;
			case 22:
			{
				ROOT_CUSTOMER_ID = rs.getString(index);
			}
			break;
			case 23:
			{
				ROOT_CUSTOMER_NAME = rs.getString(index);
			}
			break;
			case 24:
			{
				START_DATE = rs.getTimestamp(index);
			}
			break;
			case 25:
			{
				STATE = rs.getString(index);
			}
			break;
			case 26:
			{
				STATUS = rs.getString(index);
			}
			break;
			case 27:
			{
				SUPPORTING_IND = rs.getString(index);
			}
			break;
			case 28:
			{
				SUB_STATE = rs.getString(index);
			}
			break;
		}
	}

	/**
	 * This binds the field chosen by the attribute's rank to parameter index. Null fields go
	 * through setNull with the column's JDBC type, so the statement receives a typed NULL rather
	 * than an untyped one.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);

		switch (rank)
		{
			case 0:
			{
				// VARCHAR is used for every String column. Reading a row with setAttribute and
				// binding it back here keeps a NULL column NULL.
				if (ALL_CHANGED_ATTR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ALL_CHANGED_ATTR);
			}
			break;
			case 1:
			{
				if (APM_MODIFIER_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, APM_MODIFIER_ID);
			}
			break;
			case 2:
			{
				if (AP_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, AP_ID);
			}
			break;
			case 3:
			{
				if (AP_ITEM_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, AP_ITEM_ID);
			}
			break;
			case 4:
			{
				if (AP_VERSION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, AP_VERSION_ID);
			}
			break;
			case 5:
			{
				if (BAN == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, BAN);
			}
			break;
			case 6:
			{
				if (CONTACT_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, CONTACT_ID);
			}
			break;
			case 7:
			{
				if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, CTCV_CONV_ID);
			}
			break;
			case 8:
			{
				// A Timestamp column binds as TIMESTAMP both for a value and for NULL. A new
				// date-time column needs the same pair in its own case.
				if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
			break;
			case 9:
			{
				if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
			break;
			case 10:
			{
				if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
			break;
			case 11:
			{
				if (CUSTOMER_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, CUSTOMER_ID);
			}
			break;
			case 12:
			{
				// This follows the same pattern as cases 8 and 10: a null END_DATE becomes a
				// TIMESTAMP NULL, and a set END_DATE is passed to setTimestamp.
				if (END_DATE == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index, END_DATE);
			}
			break;
			case 13:
			{
				if (ENTITY_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ENTITY_TYPE);
			}
			break;
			case 14:
			{
				if (MAIN_ITEM_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, MAIN_ITEM_ID);
			}
			break;
			case 15:
			{
				if (NAME == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, NAME);
			}
			break;
			case 16:
			{
				if (ORDER_ACTION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ORDER_ACTION_ID);
			}
			break;
			case 17:
			{
				if (ORDER_MODE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ORDER_MODE);
			}
			break;
			case 18:
			{
				if (ORGANIZATION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ORGANIZATION_ID);
			}
			break;
			case 19:
			{
				if (PAYING_PURPOSE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, PAYING_PURPOSE);
			}
			break;
			case 20:
			{
				if (PAYMENT_CATEGORY == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, PAYMENT_CATEGORY);
			}
			break;
			case 21:
			{
				if (PURPOSE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, PURPOSE);
			}
			break;
			case 22:
			{
				if (ROOT_CUSTOMER_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ROOT_CUSTOMER_ID);
			}
			break;
			case 23:
			{
				if (ROOT_CUSTOMER_NAME == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, ROOT_CUSTOMER_NAME);
			}
			break;
			case 24:
			{
				// START_DATE is the last Timestamp case. Every case from 25 on binds a String as
				// VARCHAR.
				if (START_DATE == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index, START_DATE);
			}
			break;
			case 25:
			{
				if (STATE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, STATE);
			}
			break;
			case 26:
			{
				if (STATUS == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, STATUS);
			}
			break;
			case 27:
			{
				if (SUPPORTING_IND == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, SUPPORTING_IND);
			}
			break;
			case 28:
			{
				if (SUB_STATE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
				else pstmt.setString(index, SUB_STATE);
			}
			break;
		}
	}

	/**
	 * This reports whether the field chosen by the attribute currently holds null. Right after
	 * setAttribute, that matches whether the column was NULL.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		
		switch (rank)
		{
			case 0:
			{
				// Each case returns directly, so no break is needed. The case numbers follow the
				// same _cols positions as in setAttribute and setParameter.
				return ALL_CHANGED_ATTR == null;
			}
			case 1:
			{
				return APM_MODIFIER_ID == null;
			}
			case 2:
			{
				return AP_ID == null;
			}
			case 3:
			{
				return AP_ITEM_ID == null;
			}
			case 4:
			{
				return AP_VERSION_ID == null;
			}
			case 5:
			{
				return BAN == null;
			}
			case 6:
			{
				return CONTACT_ID == null;
			}
			case 7:
			{
				return CTCV_CONV_ID == null;
			}
			case 8:
			{
				return CTDB_CRE_DATETIME == null;
			}
			case 9:
			{
				return CTDB_LAST_UPDATOR == null;
			}
			case 10:
			{
				return CTDB_UPD_DATETIME == null;
			}
			case 11:
			{
				return CUSTOMER_ID == null;
			}
			case 12:
			{
				return END_DATE == null;
			}
			case 13:
			{
				return ENTITY_TYPE == null;
			}
			case 14:
			{
				return MAIN_ITEM_ID == null;
			}
			case 15:
			{
				return NAME == null;
			}
			case 16:
			{
				return ORDER_ACTION_ID == null;
			}
			case 17:
			{
				return ORDER_MODE == null;
			}
			case 18:
			{
				return ORGANIZATION_ID == null;
			}
			case 19:
			{
				return PAYING_PURPOSE == null;
			}
			case 20:
			{
				return PAYMENT_CATEGORY == null;
			}
			case 21:
			{
				return PURPOSE == null;
			}
			case 22:
			{
				return ROOT_CUSTOMER_ID == null;
			}
			case 23:
			{
				return ROOT_CUSTOMER_NAME == null;
			}
			case 24:
			{
				return START_DATE == null;
			}
			case 25:
			{
				return STATE == null;
			}
			case 26:
			{
				return STATUS == null;
			}
			case 27:
			{
				return SUPPORTING_IND == null;
			}
			case 28:
			{
				return SUB_STATE == null;
			}
		}
		return false;
	}

	/**
	 * Every public method that takes an Attribute goes through here to translate its rank into a
	 * _cols position.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		// The bounds check turns a negative rank, or one at or past _ranks.length, into
		// EpiIllegalArgumentException instead of an array index error. For example, rank 29 in a
		// 29-slot table throws here.
		if (rank >= 0 && rank < _ranks.length)
		{
			// The mapped value is always a valid _cols position, because the static block stores
			// either an indexOf result of 0 or more or leaves the default 0.
			return _ranks[rank];
		}
		else
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
	}
}

/*
 * Holds one TBALROOT_SET row as thirteen column fields and moves values between those fields and
 * JDBC. When the class loads, a static block matches each Attribute reported for this class to a
 * column name, building a table from attribute rank to column index. checkRank reads that table,
 * and getColumnName, setAttribute, setParameter and isNull switch on the index it returns. A row
 * is filled from a ResultSet through setAttribute and written through setParameter, which binds
 * SQL NULL for null fields. The load time can only move forward.
 */
package mellano.oms.bpaproxy.db;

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

public class TBALROOT_SET extends OmsAbstractIntermediate implements JdbcIntermediate
{
	public TBALROOT_SET()
	{
	}

	/**
	 * The position of each name here is the case number used by every switch below, so reordering
	 * or inserting names changes which field each column reads or writes. For example, index 3 is
	 * CTDB_CRE_DATETIME, and case 3 reads and binds it as a Timestamp.
	 */
	private static final String[] _cols =
	{
		"APM_MODIFIER_ID",
		"CASE_DONE",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"DEF_PERFORMER_ID",
		"DO_ADD_PRODUCT",
		"ENTITY_TYPE",
		"LAST_COMP_STATUS",
		"MAIN_ROOT_SET_ID",
		"ORDER_ACTION_ID",
		"ROOT_SET_ID",
	};

		/**
		 * Indexed by attribute rank and sized to the attribute count, so each rank must fall in 0
		 * to count minus one; a larger rank makes the static block fail with
		 * ArrayIndexOutOfBoundsException.
		 */
		private static final int[] _ranks;
		// maps each attribute rank to the index of its column in _cols
		static
		{
			Attribute[] atrs = Attribute.getAttributes(TBALROOT_SET.class);
			_ranks = new int[atrs.length];
			List cols = Arrays.asList(_cols);
			for (int i = 0; i < atrs.length; ++i)
			{
				int origRank = atrs[i].getRank();
				// indexOf compares exact strings, so an attribute name must match a column name
				// here exactly, including case.
				_ranks[origRank] = cols.indexOf(atrs[i].getName());
				// A name with no matching column fails class initialization, so a mismatch
				// surfaces as soon as the class is first used rather than at query time.
				if (_ranks[origRank] == -1)
				{
					String msg = Msg.def.get(54, 
											 atrs[i].getDeclaringClass().getName(),
											 atrs[i].getName());
					throw new EpiIllegalStateException(msg);
				}
			}
		}

		private String APM_MODIFIER_ID;
		private String CASE_DONE;
		private String CTCV_CONV_ID;
		private Timestamp CTDB_CRE_DATETIME;
		private String CTDB_LAST_UPDATOR;
		private Timestamp CTDB_UPD_DATETIME;
		private String DEF_PERFORMER_ID;
		private String DO_ADD_PRODUCT;
		private String ENTITY_TYPE;
		private String LAST_COMP_STATUS;
		private String MAIN_ROOT_SET_ID;
		private String ORDER_ACTION_ID;
		private String ROOT_SET_ID;
	public String getAPM_MODIFIER_ID() 
	{
		return APM_MODIFIER_ID;
	}

	public String getCASE_DONE() 
	{
		return CASE_DONE;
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

	public String getDEF_PERFORMER_ID() 
	{
		return DEF_PERFORMER_ID;
	}

	public String getDO_ADD_PRODUCT() 
	{
		return DO_ADD_PRODUCT;
	}

	public String getENTITY_TYPE() 
	{
		return ENTITY_TYPE;
	}

	public String getLAST_COMP_STATUS() 
	{
		return LAST_COMP_STATUS;
	}

	public String getMAIN_ROOT_SET_ID() 
	{
		return MAIN_ROOT_SET_ID;
	}

	public String getORDER_ACTION_ID() 
	{
		return ORDER_ACTION_ID;
	}

	public String getROOT_SET_ID() 
	{
		return ROOT_SET_ID;
	}

	public void setAPM_MODIFIER_ID(String val) 
	{
		APM_MODIFIER_ID=val;
	}

	public void setCASE_DONE(String val) 
	{
		CASE_DONE=val;
	}

	public void setCTCV_CONV_ID(String val) 
	{
		CTCV_CONV_ID=val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) 
	{
		CTDB_CRE_DATETIME=val;
	}

	public void setCTDB_LAST_UPDATOR(String val) 
	{
		CTDB_LAST_UPDATOR=val;
	}

	public void setCTDB_UPD_DATETIME(Timestamp val) 
	{
		CTDB_UPD_DATETIME=val;
	}

	public void setDEF_PERFORMER_ID(String val) 
	{
		DEF_PERFORMER_ID=val;
	}

	public void setDO_ADD_PRODUCT(String val) 
	{
		DO_ADD_PRODUCT=val;
	}

	public void setENTITY_TYPE(String val) 
	{
		ENTITY_TYPE=val;
	}

	public void setLAST_COMP_STATUS(String val) 
	{
		LAST_COMP_STATUS=val;
	}

	public void setMAIN_ROOT_SET_ID(String val) 
	{
		MAIN_ROOT_SET_ID=val;
	}

	public void setORDER_ACTION_ID(String val) 
	{
		ORDER_ACTION_ID=val;
	}

	public void setROOT_SET_ID(String val) 
	{
		ROOT_SET_ID=val;
	}

		/**
		 * Zero means no load time has been recorded yet.
		 */
		private long _loadTime = 0L;
		public long getLoadTime() 
		{
			// Only a positive value counts as set; until setLoadTime stores one, this throws
			// instead of returning zero.
			if (_loadTime > 0) return _loadTime;
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}

		public boolean setLoadTime(long loadTime)
		{
			// Stores the value only if it is strictly later than the current one and reports
			// whether it did. From 100, a call with 100 returns false and one with 150 returns
			// true; from the initial 0, a negative value is never stored.
			if (_loadTime < loadTime) 
			{
				_loadTime = loadTime;
				return true;
			}
			return false;
		}

	public String getTableName()
	{
		return "TBALROOT_SET";
	}
	public String getColumnName(Attribute per)
	{
		// checkRank returns the column index, not the raw rank, so this works even when attribute
		// ranks differ from the order of the column names.
		int rank = checkRank(per);
		return _cols[rank];
	}
	public int getDependencyOrder()
	{
		return _dependencyOrder;
	}

	/**
	 * num is the ResultSet column position supplied by the caller. Cases 3 and 5 read timestamps
	 * and the others read strings, matching each field's declared type.
	 */
	public void setAttribute(ResultSet rs, int num, Attribute per) throws SQLException
	{
		int rank = checkRank(per);
		switch (rank)
		{
		case 0: APM_MODIFIER_ID = rs.getString(num);
		break;
		case 1: CASE_DONE = rs.getString(num);
		break;
		case 2: CTCV_CONV_ID = rs.getString(num);
		break;
		case 3: CTDB_CRE_DATETIME = rs.getTimestamp(num);
		break;
		case 4: CTDB_LAST_UPDATOR = rs.getString(num);
		break;
		case 5: CTDB_UPD_DATETIME = rs.getTimestamp(num);
		break;
		case 6: DEF_PERFORMER_ID = rs.getString(num);
		break;
		case 7: DO_ADD_PRODUCT = rs.getString(num);
		break;
		case 8: ENTITY_TYPE = rs.getString(num);
		break;
		case 9: LAST_COMP_STATUS = rs.getString(num);
		break;
		case 10: MAIN_ROOT_SET_ID = rs.getString(num);
		break;
		case 11: ORDER_ACTION_ID = rs.getString(num);
		break;
		case 12: ROOT_SET_ID = rs.getString(num);
		break;
		}
	}
	/**
	 * A null field is bound with setNull, using the SQL type that fits the field: TIMESTAMP for
	 * the two date fields and VARCHAR for the rest. This keeps the parameter typed even when it
	 * holds no value.
	 */
	public void setParameter(PreparedStatement pstmt, int num, Attribute per) throws SQLException
	{
		int rank = checkRank(per);
		switch (rank)
		{
		case 0:
			if (APM_MODIFIER_ID != null) pstmt.setString(num, APM_MODIFIER_ID);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 1:
			if (CASE_DONE != null) pstmt.setString(num, CASE_DONE);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 2:
			if (CTCV_CONV_ID != null) pstmt.setString(num, CTCV_CONV_ID);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 3:
			if (CTDB_CRE_DATETIME != null) pstmt.setTimestamp(num, CTDB_CRE_DATETIME);
			else pstmt.setNull(num, java.sql.Types.TIMESTAMP);
			break;
		case 4:
			if (CTDB_LAST_UPDATOR != null) pstmt.setString(num, CTDB_LAST_UPDATOR);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 5:
			if (CTDB_UPD_DATETIME != null) pstmt.setTimestamp(num, CTDB_UPD_DATETIME);
			else pstmt.setNull(num, java.sql.Types.TIMESTAMP);
			break;
		case 6:
			if (DEF_PERFORMER_ID != null) pstmt.setString(num, DEF_PERFORMER_ID);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 7:
			if (DO_ADD_PRODUCT != null) pstmt.setString(num, DO_ADD_PRODUCT);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 8:
			if (ENTITY_TYPE != null) pstmt.setString(num, ENTITY_TYPE);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 9:
			if (LAST_COMP_STATUS != null) pstmt.setString(num, LAST_COMP_STATUS);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 10:
			if (MAIN_ROOT_SET_ID != null) pstmt.setString(num, MAIN_ROOT_SET_ID);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 11:
			if (ORDER_ACTION_ID != null) pstmt.setString(num, ORDER_ACTION_ID);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		case 12:
			if (ROOT_SET_ID != null) pstmt.setString(num, ROOT_SET_ID);
			else pstmt.setNull(num, java.sql.Types.VARCHAR);
			break;
		}
	}
	/**
	 * Reports whether the field behind the attribute currently holds null, using the same
	 * rank-to-column lookup as the other accessors.
	 */
	public boolean isNull(Attribute per)
	{
		int rank = checkRank(per);
		switch (rank)
		{
		case 0: return APM_MODIFIER_ID == null;
		case 1: return CASE_DONE == null;
		case 2: return CTCV_CONV_ID == null;
		case 3: return CTDB_CRE_DATETIME == null;
		case 4: return CTDB_LAST_UPDATOR == null;
		case 5: return CTDB_UPD_DATETIME == null;
		case 6: return DEF_PERFORMER_ID == null;
		case 7: return DO_ADD_PRODUCT == null;
		case 8: return ENTITY_TYPE == null;
		case 9: return LAST_COMP_STATUS == null;
		case 10: return MAIN_ROOT_SET_ID == null;
		case 11: return ORDER_ACTION_ID == null;
		case 12: return ROOT_SET_ID == null;
		default: return false;
		}
	}

	private static final int _dependencyOrder = 0;

	/**
	 * Rejects a rank outside the table with EpiIllegalArgumentException, then translates it. For
	 * example, an attribute named ROOT_SET_ID maps to 12, whatever its own rank is.
	 */
	private int checkRank(Attribute per)
	{
		int rank = per.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, per.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

}

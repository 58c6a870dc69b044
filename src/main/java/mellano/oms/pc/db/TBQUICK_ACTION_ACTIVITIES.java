/*
 * Holds one row of the TBQUICK_ACTION_ACTIVITIES table as typed fields and copies it between JDBC
 * and the object. At class initialization a table is built that turns an Attribute's rank into the
 * position of its column name in _cols. That position selects the switch case in setAttribute,
 * setParameter and isNull, so each case number must match the order of _cols. checkRank performs
 * this translation for every per-attribute call, and the load time can only move forward.
 */
package mellano.oms.pc.db;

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
import java.util.Arrays;
import java.util.List;

public  class TBQUICK_ACTION_ACTIVITIES
    extends OmsAbstractIntermediate
    	implements JdbcIntermediate
{
	/**
	 * Indexed by Attribute rank; each entry is the index of that attribute's column in _cols,
	 * filled once in the static block.
	 */
	private static final int[] _ranks;
	/**
	 * Column names kept in alphabetical order; a name's index here is the case number used by the
	 * switches below, so inserting a name shifts every later case.
	 */
	private static final String[] _cols =
	{
           "ACTION"
         ,"ACTION_ARGUMENTS"
         ,"ACTIVITY_NAME"
         ,"ACTIVITY_ORDER"
         ,"CTCV_CONV_ID"
         ,"CTDB_CRE_DATETIME"
         ,"CTDB_LAST_UPDATOR"
         ,"CTDB_UPD_DATETIME"
         ,"GROUP_NAME"
         ,"PCVERSION_ID"
         ,"QUICK_ACTION_ID"
         ,"UNIQUE_ID"
     };
	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded yet, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;
	private String ACTION;
	private String ACTION_ARGUMENTS;
	private String ACTIVITY_NAME;
	private Integer ACTIVITY_ORDER;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String GROUP_NAME;
	private Integer PCVERSION_ID;
	private Integer QUICK_ACTION_ID;
	private Integer UNIQUE_ID;

   static
   {
      // Uses each attribute's rank as the slot and its name as the lookup key; the array is sized
      // by the attribute count.
      Attribute[] atrs = Attribute.getAttributes(TBQUICK_ACTION_ACTIVITIES.class);
	  _ranks = new int[atrs.length];
      List cols = Arrays.asList(_cols);
      for (int i=0; i < atrs.length; i++)
      {
         int origRank = atrs[i].getRank();
         // Example: an attribute named GROUP_NAME maps to 8 whatever its own rank is, so case 8
         // handles it everywhere.
         _ranks[origRank] = cols.indexOf(atrs[i].getName());
         // A name absent from _cols stops class initialization with an EpiIllegalStateException,
         // so the class cannot load unless every attribute matches a column.
         if ( _ranks[origRank] == -1 )
		 {
            String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
            throw new EpiIllegalStateException(msg);
         }
      }
   }

   public String getACTION()
   {
      return ACTION;
   }

   public String getACTION_ARGUMENTS()
   {
      return ACTION_ARGUMENTS;
   }

   public String getACTIVITY_NAME()
   {
      return ACTIVITY_NAME;
   }

   public Integer getACTIVITY_ORDER()
   {
      return ACTIVITY_ORDER;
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

   public String getGROUP_NAME()
   {
      return GROUP_NAME;
   }

   public Integer getPCVERSION_ID()
   {
      return PCVERSION_ID;
   }

   public Integer getQUICK_ACTION_ID()
   {
      return QUICK_ACTION_ID;
   }

   public Integer getUNIQUE_ID()
   {
      return UNIQUE_ID;
   }

   public void setACTION(String val)
   {
      ACTION = val;
   }

   public void setACTION_ARGUMENTS(String val)
   {
      ACTION_ARGUMENTS = val;
   }

   public void setACTIVITY_NAME(String val)
   {
      ACTIVITY_NAME = val;
   }

   public void setACTIVITY_ORDER(Integer val)
   {
      ACTIVITY_ORDER = val;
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

   public void setGROUP_NAME(String val)
   {
      GROUP_NAME = val;
   }

   public void setPCVERSION_ID(Integer val)
   {
      PCVERSION_ID = val;
   }

   public void setQUICK_ACTION_ID(Integer val)
   {
      QUICK_ACTION_ID = val;
   }

   public void setUNIQUE_ID(Integer val)
   {
      UNIQUE_ID = val;
   }

   /**
    * Fails with EpiIllegalArgumentException while _loadTime is still zero or negative, that is,
    * before setLoadTime has accepted a positive value.
    */
   public long getLoadTime()
   {
     if( _loadTime > 0)
     {
       return _loadTime;
     }
     else
     {
       String msg = Msg.def.get(42,"getLoadTime()");
       throw new EpiIllegalArgumentException(msg);
     }
   }

   /**
    * Accepts only a strictly later time and reports whether it did; with 100 stored, 90 or 100
    * returns false and keeps 100, while 120 returns true.
    */
   public boolean setLoadTime(long loadTime)
   {
      if ( _loadTime < loadTime )
      {
         _loadTime = loadTime;
         return true;
      }
      else
         return false;
   }

   public String getTableName()
   {
      return "TBQUICK_ACTION_ACTIVITIES";
   }

   /**
    * Translates the attribute through checkRank, so the returned name is the one its own name
    * matched at class load.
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
	 * Reads column index of rs into the field chosen by the attribute's mapped rank; strings and
	 * timestamps take the driver's null directly.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				ACTION = rs.getString(index);
				break;
			case 1:
				ACTION_ARGUMENTS = rs.getString(index);
				break;
			case 2:
				ACTIVITY_NAME = rs.getString(index);
				break;
			case 3:
			{
				// getInt yields 0 for SQL NULL, so wasNull must be checked right after it to keep
				// NULL distinct from a stored 0.
				int _val3 = rs.getInt(index);
				if (rs.wasNull())
				{
					ACTIVITY_ORDER = null;
				}
				else
				{
					ACTIVITY_ORDER = JdkCompatibilityHelperFactory.get().makeInteger(_val3);
				}
				break;
			}
			case 4:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 5:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 6:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 7:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 8:
				GROUP_NAME = rs.getString(index);
				break;
			case 9:
			{
				int _val9 = rs.getInt(index);
				if (rs.wasNull())
				{
					PCVERSION_ID = null;
				}
				else
				{
					PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(_val9);
				}
				break;
			}
			case 10:
			{
				int _val10 = rs.getInt(index);
				if (rs.wasNull())
				{
					QUICK_ACTION_ID = null;
				}
				else
				{
					QUICK_ACTION_ID = JdkCompatibilityHelperFactory.get().makeInteger(_val10);
				}
				break;
			}
			case 11:
			{
				int _val11 = rs.getInt(index);
				if (rs.wasNull())
				{
					UNIQUE_ID = null;
				}
				else
				{
					UNIQUE_ID = JdkCompatibilityHelperFactory.get().makeInteger(_val11);
				}
				break;
			}
		}
	}

	/**
	 * Binds the attribute's field to parameter index; a null field is sent with setNull and the
	 * JDBC type matching the column (VARCHAR, INTEGER or TIMESTAMP), otherwise the typed setter is
	 * used.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
			{
				if (ACTION == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, ACTION);
				}
				break;
			}
			case 1:
			{
				if (ACTION_ARGUMENTS == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, ACTION_ARGUMENTS);
				}
				break;
			}
			case 2:
			{
				if (ACTIVITY_NAME == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, ACTIVITY_NAME);
				}
				break;
			}
			case 3:
			{
				if (ACTIVITY_ORDER == null)
				{
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else
				{
					// Unboxing happens only after the null check, so a null Integer never reaches
					// intValue.
					pstmt.setInt(index, ACTIVITY_ORDER.intValue());
				}
				break;
			}
			case 4:
			{
				if (CTCV_CONV_ID == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			}
			case 5:
			{
				if (CTDB_CRE_DATETIME == null)
				{
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			}
			case 6:
			{
				if (CTDB_LAST_UPDATOR == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			}
			case 7:
			{
				if (CTDB_UPD_DATETIME == null)
				{
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else
				{
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			}
			case 8:
			{
				if (GROUP_NAME == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, GROUP_NAME);
				}
				break;
			}
			case 9:
			{
				if (PCVERSION_ID == null)
				{
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else
				{
					pstmt.setInt(index, PCVERSION_ID.intValue());
				}
				break;
			}
			case 10:
			{
				if (QUICK_ACTION_ID == null)
				{
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else
				{
					pstmt.setInt(index, QUICK_ACTION_ID.intValue());
				}
				break;
			}
			case 11:
			{
				if (UNIQUE_ID == null)
				{
					pstmt.setNull(index, java.sql.Types.INTEGER);
				}
				else
				{
					pstmt.setInt(index, UNIQUE_ID.intValue());
				}
				break;
			}
		}
	}

	/**
	 * Reports whether the field behind the attribute currently holds null, using the same case
	 * numbering as setAttribute.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				return ACTION == null;
			case 1:
				return ACTION_ARGUMENTS == null;
			case 2:
				return ACTIVITY_NAME == null;
			case 3:
				return ACTIVITY_ORDER == null;
			case 4:
				return CTCV_CONV_ID == null;
			case 5:
				return CTDB_CRE_DATETIME == null;
			case 6:
				return CTDB_LAST_UPDATOR == null;
			case 7:
				return CTDB_UPD_DATETIME == null;
			case 8:
				return GROUP_NAME == null;
			case 9:
				return PCVERSION_ID == null;
			case 10:
				return QUICK_ACTION_ID == null;
			case 11:
				return UNIQUE_ID == null;
			// Mapped ranks from the static table fall in 0 to 11, so this branch is reached only
			// for a value outside that range.
			default:
				return false;
		}
	}

	/**
	 * Shared gate for the per-attribute methods: validates the raw rank against the table size,
	 * then returns the column index stored for it.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// Rejects ranks that would index outside _ranks, throwing an EpiIllegalArgumentException
		// carrying the attribute's name before any array access.
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42,atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

/*
 * Holds one row of TBQUICK_ACTION_LOCALIZED, nine columns, as typed fields and copies them to and
 * from JDBC. At class load a static block maps every Attribute rank to its column's index in
 * _cols. checkRank applies that mapping for getColumnName, setAttribute, setParameter and isNull,
 * whose case numbers follow the order of _cols. Values arrive through setAttribute from a
 * ResultSet and leave through setParameter into a PreparedStatement, and the load time can only
 * increase.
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

public  class TBQUICK_ACTION_LOCALIZED
    extends OmsAbstractIntermediate
    	implements JdbcIntermediate
{
	/**
	 * Maps Attribute rank to _cols index; built in the static block and read only through
	 * checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * Alphabetical; a name's position here is its case number in each switch below, for example
	 * LANGUAGE is 5 and QUICK_ACTION_NAME is 8.
	 */
	private static final String[] _cols =
	{
           "CTCV_CONV_ID"
         ,"CTDB_CRE_DATETIME"
         ,"CTDB_LAST_UPDATOR"
         ,"CTDB_UPD_DATETIME"
         ,"DESCRIPTION"
         ,"LANGUAGE"
         ,"PCVERSION_ID"
         ,"QUICK_ACTION_ID"
         ,"QUICK_ACTION_NAME"
     };
	/**
	 * Constant reported by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Stays zero until setLoadTime receives a positive value.
	 */
	private long _loadTime = 0;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String DESCRIPTION;
	private String LANGUAGE;
	private Integer PCVERSION_ID;
	private Integer QUICK_ACTION_ID;
	private String QUICK_ACTION_NAME;

   static
   {
      // One pass over the class's attributes fills _ranks, whose length equals the attribute
      // count.
      Attribute[] atrs = Attribute.getAttributes(TBQUICK_ACTION_LOCALIZED.class);
	  _ranks = new int[atrs.length];
      List cols = Arrays.asList(_cols);
      for (int i=0; i < atrs.length; i++)
      {
         int origRank = atrs[i].getRank();
         _ranks[origRank] = cols.indexOf(atrs[i].getName());
         // An attribute whose name is not in _cols aborts class initialization with
         // EpiIllegalStateException.
         if ( _ranks[origRank] == -1 )
		 {
            String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
            throw new EpiIllegalStateException(msg);
         }
      }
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

   public String getDESCRIPTION()
   {
      return DESCRIPTION;
   }

   public String getLANGUAGE()
   {
      return LANGUAGE;
   }

   public Integer getPCVERSION_ID()
   {
      return PCVERSION_ID;
   }

   public Integer getQUICK_ACTION_ID()
   {
      return QUICK_ACTION_ID;
   }

   public String getQUICK_ACTION_NAME()
   {
      return QUICK_ACTION_NAME;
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

   public void setDESCRIPTION(String val)
   {
      DESCRIPTION = val;
   }

   public void setLANGUAGE(String val)
   {
      LANGUAGE = val;
   }

   public void setPCVERSION_ID(Integer val)
   {
      PCVERSION_ID = val;
   }

   public void setQUICK_ACTION_ID(Integer val)
   {
      QUICK_ACTION_ID = val;
   }

   public void setQUICK_ACTION_NAME(String val)
   {
      QUICK_ACTION_NAME = val;
   }

   /**
    * Throws EpiIllegalArgumentException until a positive load time has been stored.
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
    * Keeps the larger time: with 50 stored, an argument of 50 returns false, while 60 replaces it
    * and returns true.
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
      return "TBQUICK_ACTION_LOCALIZED";
   }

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
	 * Copies column index of rs into the field selected by the attribute's mapped rank; only the
	 * two Integer columns need extra handling.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 1:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 2:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 3:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 4:
				DESCRIPTION = rs.getString(index);
				break;
			case 5:
				LANGUAGE = rs.getString(index);
				break;
			case 6:
			{
				// wasNull is checked right after getInt because getInt returns 0 for SQL NULL;
				// skipping it would turn a missing id into 0.
				int _val6 = rs.getInt(index);
				if (rs.wasNull())
				{
					PCVERSION_ID = null;
				}
				else
				{
					PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(_val6);
				}
				break;
			}
			case 7:
			{
				int _val7 = rs.getInt(index);
				if (rs.wasNull())
				{
					QUICK_ACTION_ID = null;
				}
				else
				{
					QUICK_ACTION_ID = JdkCompatibilityHelperFactory.get().makeInteger(_val7);
				}
				break;
			}
			case 8:
				QUICK_ACTION_NAME = rs.getString(index);
				break;
		}
	}

	/**
	 * Binds the selected field to parameter index, using setNull with the column's JDBC type when
	 * the field is null and the typed setter otherwise.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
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
			case 1:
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
			case 2:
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
			case 3:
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
			case 4:
			{
				if (DESCRIPTION == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, DESCRIPTION);
				}
				break;
			}
			case 5:
			{
				if (LANGUAGE == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, LANGUAGE);
				}
				break;
			}
			case 6:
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
			case 7:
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
			case 8:
			{
				if (QUICK_ACTION_NAME == null)
				{
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else
				{
					pstmt.setString(index, QUICK_ACTION_NAME);
				}
				break;
			}
		}
	}

	/**
	 * True when the selected field holds null, with case numbers matching setAttribute.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				return CTCV_CONV_ID == null;
			case 1:
				return CTDB_CRE_DATETIME == null;
			case 2:
				return CTDB_LAST_UPDATOR == null;
			case 3:
				return CTDB_UPD_DATETIME == null;
			case 4:
				return DESCRIPTION == null;
			case 5:
				return LANGUAGE == null;
			case 6:
				return PCVERSION_ID == null;
			case 7:
				return QUICK_ACTION_ID == null;
			case 8:
				return QUICK_ACTION_NAME == null;
			// Mapped ranks run from 0 to 8, so this returns false only for an out-of-range value.
			default:
				return false;
		}
	}

	/**
	 * Bounds-checks the attribute's rank against _ranks, throwing EpiIllegalArgumentException with
	 * the attribute name, then returns the _cols index stored at that rank.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42,atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}

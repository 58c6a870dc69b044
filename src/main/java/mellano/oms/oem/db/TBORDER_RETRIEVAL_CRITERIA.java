/*
 * Maps one row of the TBORDER_RETRIEVAL_CRITERIA table onto eight fields, one per column, and
 * moves values between those fields and JDBC. A static table built once at class load turns each
 * reflected Attribute's rank into a column position. checkRank applies that table, and
 * getColumnName, setAttribute, setParameter and isNull all switch on the resulting position. The
 * order of _cols, the switch cases and the field list must therefore stay aligned. A separate load
 * time can only move forward.
 */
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
import java.util.Arrays;
import java.util.List;

public class TBORDER_RETRIEVAL_CRITERIA extends OmsAbstractIntermediate implements JdbcIntermediate 
{
  /**
   * Indexed by an Attribute's rank, each entry holds that attribute's position in _cols, which is
   * also the case number every switch below uses.
   */
  private static final int[] _ranks;
  /**
   * Column names in the order the switch cases number them: position 0 is APM_MODIFIER_ID and
   * position 7 is VALUE. Reordering this array without reordering the cases would bind values to
   * the wrong columns.
   */
  private static final String[] _cols = new String[] {"APM_MODIFIER_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "NAME", "ORDER_ID", "VALUE"};
  private static final int _dependencyOrder = 0;

  private long _loadTime;
  private String APM_MODIFIER_ID;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String NAME;
  private String ORDER_ID;
  private String VALUE;

  static
  {
    // If any reflected attribute name is missing from _cols, class loading fails with
    // EpiIllegalStateException, so a field added without a matching column name is caught on first
    // use of the class.
    Attribute[] atrs = Attribute.getAttributes(TBORDER_RETRIEVAL_CRITERIA.class);
    _ranks = new int[atrs.length];
    List cols = Arrays.asList(_cols);
    for(int i = 0; i < atrs.length; i += 1)
    {
      // Each rank must lie in 0..atrs.length-1, since it indexes an array of exactly that size.
      int origRank = atrs[i].getRank();
      // Example: an attribute named NAME is stored as 5 here, whatever its own rank is.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if(_ranks[origRank] == -1)
      {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  {
    // Zero means no load time has been recorded yet; getLoadTime rejects it, and any positive
    // setLoadTime replaces it.
    _loadTime = 0;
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

  public String getNAME()
  {
    return NAME;
  }

  public String getORDER_ID()
  {
    return ORDER_ID;
  }

  public String getVALUE()
  {
    return VALUE;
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

  public void setNAME(String val)
  {
    NAME = val;
  }

  public void setORDER_ID(String val)
  {
    ORDER_ID = val;
  }

  public void setVALUE(String val)
  {
    VALUE = val;
  }

  public long getLoadTime()
  {
    // Only a positive time counts as set, so before a successful setLoadTime this throws instead
    // of returning 0.
    if(_loadTime > 0)
    {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime)
  {
    // Keeps only the newest time. Starting from 0, setLoadTime(100) stores 100 and returns true; a
    // later setLoadTime(50) leaves 100 and returns false. A zero or negative argument never
    // replaces the initial 0.
    if(_loadTime < loadTime)
    {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName()
  {
    return "TBORDER_RETRIEVAL_CRITERIA";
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
   * index is the result-set column, independent of the attribute's position. getString and
   * getTimestamp return null for SQL NULL, so the field becomes null.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch(rank)
    {
      case 0:
        APM_MODIFIER_ID = rs.getString(index);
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
        NAME = rs.getString(index);
        break;
      case 6:
        ORDER_ID = rs.getString(index);
        break;
      case 7:
        VALUE = rs.getString(index);
        break;
    }
  }

  /**
   * When the field is null, sends a NULL typed VARCHAR or TIMESTAMP to match the field.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch(rank)
    {
      case 0:
        if(APM_MODIFIER_ID == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, APM_MODIFIER_ID);
        }
        break;
      case 1:
        if(CTCV_CONV_ID == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, CTCV_CONV_ID);
        }
        break;
      case 2:
        if(CTDB_CRE_DATETIME == null)
        {
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        }
        else
        {
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        }
        break;
      case 3:
        if(CTDB_LAST_UPDATOR == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        }
        break;
      case 4:
        if(CTDB_UPD_DATETIME == null)
        {
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        }
        else
        {
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        }
        break;
      case 5:
        if(NAME == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, NAME);
        }
        break;
      case 6:
        if(ORDER_ID == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, ORDER_ID);
        }
        break;
      case 7:
        if(VALUE == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, VALUE);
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
        return CTCV_CONV_ID == null;
      case 2:
        return CTDB_CRE_DATETIME == null;
      case 3:
        return CTDB_LAST_UPDATOR == null;
      case 4:
        return CTDB_UPD_DATETIME == null;
      case 5:
        return NAME == null;
      case 6:
        return ORDER_ID == null;
      case 7:
        return VALUE == null;
    }
    // checkRank only yields values taken from _ranks, which are 0 to 7, so this return only
    // satisfies the compiler.
    return false;
  }

  /**
   * Throws EpiIllegalArgumentException for a rank outside the table; otherwise returns the rank's
   * column position.
   */
  private int checkRank(Attribute atr)
  {
    int rank = atr.getRank();
    if((rank < 0) || (rank >= _ranks.length))
    {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
}

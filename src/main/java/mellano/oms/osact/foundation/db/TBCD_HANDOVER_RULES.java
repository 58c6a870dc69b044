package mellano.oms.osact.foundation.db;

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

/**
 * Row holder for TBCD_HANDOVER_RULES. Attribute names are the column names themselves, and the
 * index found in _cols also picks the switch case in each method below.
 */
public class TBCD_HANDOVER_RULES extends OmsAbstractIntermediate implements JdbcIntermediate
  {
  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getALLOW_HANDOVER()
    {
    return ALLOW_HANDOVER;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getCHANNEL_FOR_BILLING()
    {
    return CHANNEL_FOR_BILLING;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getCTCV_CONV_ID()
    {
    return CTCV_CONV_ID;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public Timestamp getCTDB_CRE_DATETIME()
    {
    return CTDB_CRE_DATETIME;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getCTDB_LAST_UPDATOR()
    {
    return CTDB_LAST_UPDATOR;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public Timestamp getCTDB_UPD_DATETIME()
    {
    return CTDB_UPD_DATETIME;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getRESTART_PROCESS()
    {
    return RESTART_PROCESS;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getSRC_CHANNEL()
    {
    return SRC_CHANNEL;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getTARGET_CHANNEL()
    {
    return TARGET_CHANNEL;
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setALLOW_HANDOVER(String val)
    {
    ALLOW_HANDOVER = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setCHANNEL_FOR_BILLING(String val)
    {
    CHANNEL_FOR_BILLING = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setCTCV_CONV_ID(String val)
    {
    CTCV_CONV_ID = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setCTDB_CRE_DATETIME(Timestamp val)
    {
    CTDB_CRE_DATETIME = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setCTDB_LAST_UPDATOR(String val)
    {
    CTDB_LAST_UPDATOR = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setCTDB_UPD_DATETIME(Timestamp val)
    {
    CTDB_UPD_DATETIME = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setRESTART_PROCESS(String val)
    {
    RESTART_PROCESS = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setSRC_CHANNEL(String val)
    {
    SRC_CHANNEL = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setTARGET_CHANNEL(String val)
    {
    TARGET_CHANNEL = val;
    return;
    }



  //------------------------------------------------
  // DO NOT MODIFY THE METHODS OF THIS SECTION!!!
  //------------------------------------------------

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getTableName()
    {
    return "TBCD_HANDOVER_RULES";
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getColumnName(Attribute atr)
    {
    // The index from checkRank is a position in _cols, so the column order here must match the
    // case order in setAttribute, setParameter and isNull.
    int rank = checkRank(atr);
    return _cols[rank];
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public int getDependencyOrder()
    {
    return _dependencyOrder;
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
    // Cases follow _cols order. For example, index 3 is CTDB_CRE_DATETIME and index 5 is
    // CTDB_UPD_DATETIME, and both are read as Timestamps.
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        // getString and getTimestamp already return null for SQL NULL, so no wasNull check is made
        // after them.
        ALLOW_HANDOVER = rs.getString(index);
        break;
      case 1:
        CHANNEL_FOR_BILLING = rs.getString(index);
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
        RESTART_PROCESS = rs.getString(index);
        break;
      case 7:
        SRC_CHANNEL = rs.getString(index);
        break;
      case 8:
        TARGET_CHANNEL = rs.getString(index);
        break;
      }
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)throws SQLException
    {
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        // A null is bound with setNull and the column's SQL type: VARCHAR for the text fields and
        // TIMESTAMP for the two datetime fields.
        if (ALLOW_HANDOVER == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, ALLOW_HANDOVER); }
        break;
      case 1:
        if (CHANNEL_FOR_BILLING == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, CHANNEL_FOR_BILLING); }
        break;
      case 2:
        if (CTCV_CONV_ID == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, CTCV_CONV_ID); }
        break;
      case 3:
        if (CTDB_CRE_DATETIME == null) { pstmt.setNull(index, java.sql.Types.TIMESTAMP); }
        else { pstmt.setTimestamp(index, CTDB_CRE_DATETIME); }
        break;
      case 4:
        if (CTDB_LAST_UPDATOR == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, CTDB_LAST_UPDATOR); }
        break;
      case 5:
        if (CTDB_UPD_DATETIME == null) { pstmt.setNull(index, java.sql.Types.TIMESTAMP); }
        else { pstmt.setTimestamp(index, CTDB_UPD_DATETIME); }
        break;
      case 6:
        if (RESTART_PROCESS == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, RESTART_PROCESS); }
        break;
      case 7:
        if (SRC_CHANNEL == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, SRC_CHANNEL); }
        break;
      case 8:
        if (TARGET_CHANNEL == null) { pstmt.setNull(index, java.sql.Types.VARCHAR); }
        else { pstmt.setString(index, TARGET_CHANNEL); }
        break;
      }
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public boolean isNull(Attribute atr)
    {
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        return(ALLOW_HANDOVER == null);
      case 1:
        return(CHANNEL_FOR_BILLING == null);
      case 2:
        return(CTCV_CONV_ID == null);
      case 3:
        return(CTDB_CRE_DATETIME == null);
      case 4:
        return(CTDB_LAST_UPDATOR == null);
      case 5:
        return(CTDB_UPD_DATETIME == null);
      case 6:
        return(RESTART_PROCESS == null);
      case 7:
        return(SRC_CHANNEL == null);
      case 8:
        return(TARGET_CHANNEL == null);
      }
    // Every index checkRank can return, 0 to 8, has a case, so this line is reached only if _cols
    // and the switch fall out of step.
    return false;
    }


  //------------------------------------------------
  // Private utilities.
  //------------------------------------------------


  // DO NOT MODIFY THIS METHOD - OR ANY VARIABLE OR VALUE REFERENCED FROM THIS METHOD!!
  private int checkRank(Attribute atr)
    {
    int rank = atr.getRank();
    // A rank outside the table throws. A rank inside it always holds a valid column index, because
    // the static initializer fails on any unmatched name.
    if (rank < 0 || rank >= _ranks.length)
      {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
      }
    return _ranks[rank];
    }


  // DO NOT MODIFY THESE FIELDS, METHODS OR INITIALIZATIONS!!!
  // private instance fields which correspond to persistent properties
  private String ALLOW_HANDOVER;
  private String CHANNEL_FOR_BILLING;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String RESTART_PROCESS;
  private String SRC_CHANNEL;
  private String TARGET_CHANNEL;



  // DO NOT MODIFY THIS VARIABLE VALUE OR ANY VARIABLE OR VALUE REFERENCED FROM THIS VARIABLE!!
  private static final String[] _cols =
    {
      "ALLOW_HANDOVER",
      "CHANNEL_FOR_BILLING",
      "CTCV_CONV_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTDB_UPD_DATETIME",
      "RESTART_PROCESS",
      "SRC_CHANNEL",
      "TARGET_CHANNEL"
      };

  private static final int _dependencyOrder = 0;
  // DO NOT MODIFY THIS VARIABLE VALUE OR ANY VARIABLE OR VALUE REFERENCED FROM THIS VARIABLE!!
  private static final int[] _ranks;



  // DO NOT MODIFY THIS INITIALIZER!!!
  // maps each attribute rank to its column index in _cols
  static
    {
    // Static initializers run in textual order, and _cols is read here, so its declaration must
    // stay above this block.
    Attribute[] atrs = Attribute.getAttributes(TBCD_HANDOVER_RULES.class);
    _ranks = new int[atrs.length];
    // indexOf on a list view of _cols gives the column position, or -1 when the attribute name has
    // no column. Matching is case-sensitive, and a duplicated column name would resolve to its
    // first position.
    List cols = Arrays.asList(_cols);
    for (int i = 0; i < atrs.length; ++i)
      {
      int origRank = atrs[i].getRank();
      // Ranks index _ranks directly, so they must lie in 0 to atrs.length - 1. Any other rank
      // fails class initialization with an index error.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if (_ranks[origRank] == -1)
        {
        // Throwing here fails class initialization. A field added without a matching _cols entry
        // makes the class unusable rather than leaving it silently unmapped.
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
        }
      }
    }



  //------------------------------------------------
  // DO NOT MODIFY THE METHODS OF THIS SECTION!!!
  //------------------------------------------------

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public long getLoadTime()
    {
    // Zero means setLoadTime has never stored a value, so asking for the load time before the
    // first load throws.
    if (_loadTime > 0)
      {
      return _loadTime;
      }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public boolean setLoadTime(long loadTime)
    {
    // Only a strictly later time is stored. With 500 stored, 500 returns false, while 501 returns
    // true and replaces it.
    if (_loadTime < loadTime)
      {
      _loadTime = loadTime;
      return true;
      }
    return false;
    }

  // DO NOT MODIFY THESE FIELDS, METHODS OR INITIALIZATIONS!!!
  // time this instance was loaded
  private long _loadTime = 0;

  }

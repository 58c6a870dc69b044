package mellano.oms.osact.foundation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * OMS intermediate.
 */
public class TBCD_SALES_CHANNEL
implements
JdbcIntermediate
  {
  //------------------------------------------------
  // DO NOT MODIFY THIS SECTION!!!
  //
  // This section contains the typical functionality of an Intermediate class.
  //------------------------------------------------


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getCODE()
    {
    return CODE;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getLANGUAGE()
    {
    return LANGUAGE;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getDECODE()
    {
    return DECODE;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getDEFAULT_TRACK_APP()
    {
    return DEFAULT_TRACK_APP;
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setCODE(String val)
    {
    CODE = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setLANGUAGE(String val)
    {
    LANGUAGE = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setDECODE(String val)
    {
    DECODE = val;
    return;
    }

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public void setDEFAULT_TRACK_APP(String val)
    {
    DEFAULT_TRACK_APP = val;
    return;
    }



  //------------------------------------------------
  // DO NOT MODIFY THE METHODS OF THIS SECTION!!!
  //------------------------------------------------

  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getTableName()
    {
    return "TBCD_SALES_CHANNEL";
    }


  // DO NOT MODIFY THIS METHOD - IT IS GENERATED FOR YOUR CONVENIENCE
  public String getColumnName(Attribute atr)
    {
    // The index from checkRank is a position in _cols, so CODE, LANGUAGE, DECODE and
    // DEFAULT_TRACK_APP must stay in the same order as the switch cases below.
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
    // An attribute outside the rank table fails in checkRank before any column is read.
    int rank = checkRank(atr);
    switch (rank)
      {
      case 0:
        CODE = rs.getString(index);
        // wasNull is valid only after the column has been read, so the check has to follow the
        // getString call. A SQL NULL leaves the field null.
        if (rs.wasNull())
          {
          CODE = null;
          }
        break;
      case 1:
        LANGUAGE = rs.getString(index);
        if (rs.wasNull())
          {
          LANGUAGE = null;
          }
        break;
      case 2:
        DECODE = rs.getString(index);
        if (rs.wasNull())
          {
          DECODE = null;
          }
        break;
      case 3:
        DEFAULT_TRACK_APP = rs.getString(index);
        if (rs.wasNull())
          {
          DEFAULT_TRACK_APP = null;
          }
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
        // A null field is bound with setNull and an explicit VARCHAR type, so the driver gets a
        // typed SQL NULL instead of a null string.
        if (CODE == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, CODE);
          }
        break;
      case 1:
        if (LANGUAGE == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, LANGUAGE);
          }
        break;
      case 2:
        if (DECODE == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, DECODE);
          }
        break;
      case 3:
        if (DEFAULT_TRACK_APP == null)
          {
          pstmt.setNull(index, Types.VARCHAR);
          }
        else
          {
          pstmt.setString(index, DEFAULT_TRACK_APP);
          }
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
        return(CODE == null);
      case 1:
        return(LANGUAGE == null);
      case 2:
        return(DECODE == null);
      case 3:
        return(DEFAULT_TRACK_APP == null);
      }
    // checkRank only returns indexes 0 to 3, and each has a case, so this line is reached only if
    // _cols and the switch fall out of step.
    return false;
    }


  //------------------------------------------------
  // DO NOT MODIFY THE FOLLOWING CODE!!!
  //
  // This section contains private methods and members that should not be modified in any way.
  //------------------------------------------------


  // DO NOT MODIFY THIS VARIABLE VALUE OR ANY VARIABLE OR VALUE REFERENCED FROM THIS VARIABLE!!
  private static final String[] _cols =
    {
      "CODE",
      "LANGUAGE",
      "DECODE",
      "DEFAULT_TRACK_APP"
      };


  // DO NOT MODIFY THIS VARIABLE VALUE OR ANY VARIABLE OR VALUE REFERENCED FROM THIS VARIABLE!!
  private static final int[] _ranks;


  // DO NOT MODIFY THIS FIELD - OR ANY VARIABLE OR VALUE REFERENCED FROM THIS FIELD!!
  private static final int _dependencyOrder = 0;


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
  private String CODE;
  private String LANGUAGE;
  private String DECODE;
  private String DEFAULT_TRACK_APP;


  // DO NOT MODIFY THIS INITIALIZER!!!
  // maps each attribute rank to its column index in _cols
  static
    {
    // Static initializers run in textual order, and _cols is read here, so its declaration must
    // stay above this block.
    Attribute[] atrs = Attribute.getAttributes(TBCD_SALES_CHANNEL.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; ++i)
      {
      // Ranks index _ranks directly, so they must lie in 0 to atrs.length - 1. Any other rank
      // fails class initialization with an index error.
      int origRank = atrs[i].getRank();
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _cols.length; ++j)
        {
        // Attribute names are matched against the column names with a case-sensitive equals. On a
        // match, the first matching position is kept.
        if (atrName.equals(_cols[j]))
          {
          _ranks[origRank] = j;
          break;
          }
        }
      if (_ranks[origRank] == -1)
        {
        // Throwing here fails class initialization. A field added without a matching _cols entry
        // makes the class unusable rather than leaving it silently unmapped.
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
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
    // Only a strictly later time replaces the stored one. The return value tells the caller
    // whether the update happened.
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

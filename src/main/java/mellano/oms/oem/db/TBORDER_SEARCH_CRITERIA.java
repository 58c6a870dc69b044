/*
 * Maps one row of the TBORDER_SEARCH_CRITERIA table onto eight fields and transfers them to and
 * from JDBC. At class load a static block pairs each reflected Attribute's rank with the position
 * of its name in _cols. Every per-attribute method resolves that position through checkRank and
 * dispatches on it. Seven columns travel as plain strings or timestamps. FILTER_FACETS is read and
 * written as a CLOB through EpiClob, with its own null handling.
 */
package mellano.oms.oem.db;

import mellano.epi.datamanager.EpiClob;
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

public class TBORDER_SEARCH_CRITERIA extends OmsAbstractIntermediate implements JdbcIntermediate 
{
  /**
   * Rank-to-position table: _ranks[rank] is the index in _cols, and the switch case, for the
   * attribute with that rank.
   */
  private static final int[] _ranks;
  /**
   * The switch cases number columns in this order (CATEGORY_ID is 0 and FILTER_FACETS is 5), so
   * any change here must be mirrored in every switch.
   */
  private static final String[] _cols = new String[] {"CATEGORY_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "FILTER_FACETS", "ORDER_ID", "SELECTED_OFFER_ID"};
  private static final int _dependencyOrder = 0;

  private long _loadTime;
  private String CATEGORY_ID;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String FILTER_FACETS;
  private String ORDER_ID;
  private String SELECTED_OFFER_ID;

  static
  {
    // Class loading stops with EpiIllegalStateException when an attribute's name has no entry in
    // _cols. A mismatched field therefore surfaces as soon as the class is first used.
    Attribute[] atrs = Attribute.getAttributes(TBORDER_SEARCH_CRITERIA.class);
    _ranks = new int[atrs.length];
    List cols = Arrays.asList(_cols);
    for(int i = 0; i < atrs.length; i += 1)
    {
      // The rank is used directly as an array index, so ranks have to fall within
      // 0..atrs.length-1.
      int origRank = atrs[i].getRank();
      // Example: the attribute named FILTER_FACETS maps to 5 no matter what rank it carries.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if(_ranks[origRank] == -1)
      {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  {
    // A load time of 0 counts as unset: getLoadTime refuses to return it.
    _loadTime = 0;
  }

  public String getCATEGORY_ID()
  {
    return CATEGORY_ID;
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

  public String getFILTER_FACETS()
  {
    return FILTER_FACETS;
  }

  public String getORDER_ID()
  {
    return ORDER_ID;
  }

  public String getSELECTED_OFFER_ID()
  {
    return SELECTED_OFFER_ID;
  }

  public void setCATEGORY_ID(String val)
  {
    CATEGORY_ID = val;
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

  public void setFILTER_FACETS(String val)
  {
    FILTER_FACETS = val;
  }

  public void setORDER_ID(String val)
  {
    ORDER_ID = val;
  }

  public void setSELECTED_OFFER_ID(String val)
  {
    SELECTED_OFFER_ID = val;
  }

  public long getLoadTime()
  {
    // Throws until setLoadTime has stored a positive value.
    if(_loadTime > 0)
    {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime)
  {
    // Only a strictly larger time is accepted. After setLoadTime(200), setLoadTime(200) and
    // setLoadTime(150) both return false and 200 stays.
    if(_loadTime < loadTime)
    {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName()
  {
    return "TBORDER_SEARCH_CRITERIA";
  }

  public String getColumnName(Attribute atr)
  {
    // The name is looked up by mapped position, not by the attribute's raw rank.
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder()
  {
    return _dependencyOrder;
  }

  /**
   * Copies result-set column index into the field chosen by the attribute's position. For the
   * timestamp and string columns, JDBC yields null for SQL NULL.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch(rank)
    {
      case 0:
        CATEGORY_ID = rs.getString(index);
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
        // The CLOB column is turned into a String by EpiClob rather than by rs.getString.
        FILTER_FACETS = EpiClob.getString(rs, index);
        // wasNull reports on the last value read from rs. If the CLOB column was SQL NULL, the
        // field is forced to null whatever EpiClob returned, which keeps isNull accurate.
        if (rs.wasNull()) {
          FILTER_FACETS = null;
        }
        break;
      case 6:
        ORDER_ID = rs.getString(index);
        break;
      case 7:
        SELECTED_OFFER_ID = rs.getString(index);
        break;
    }
  }

  /**
   * Writes the chosen field into parameter index, using setNull with a type that matches the
   * column when the field is null.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch(rank)
    {
      case 0:
        if(CATEGORY_ID == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, CATEGORY_ID);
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
          if(FILTER_FACETS == null)
          {
            // A null CLOB is bound as typed CLOB NULL rather than as VARCHAR, unlike the other
            // string columns.
            pstmt.setNull(index, java.sql.Types.CLOB);
          }
          else
          {
            // Non-null facet text is handed to EpiClob, which does the CLOB binding.
            EpiClob.setClob(FILTER_FACETS, pstmt, index);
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
        if(SELECTED_OFFER_ID == null)
        {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        }
        else
        {
          pstmt.setString(index, SELECTED_OFFER_ID);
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
        return CATEGORY_ID == null;
      case 1:
        return CTCV_CONV_ID == null;
      case 2:
        return CTDB_CRE_DATETIME == null;
      case 3:
        return CTDB_LAST_UPDATOR == null;
      case 4:
        return CTDB_UPD_DATETIME == null;
      case 5:
        return FILTER_FACETS == null;

      case 6:
        return ORDER_ID == null;
      case 7:
        return SELECTED_OFFER_ID == null;
    }
    // Positions from checkRank are always 0 to 7, so this fallback is only there to satisfy the
    // compiler.
    return false;
  }

  /**
   * Rejects an out-of-range rank with EpiIllegalArgumentException; otherwise returns the mapped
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

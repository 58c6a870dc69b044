/*
 * Maps one row of the TBDYNAMIC_BILL_PROP table to and from JDBC, keeping each column in its own
 * field. Class loading builds a rank-to-column table by matching reflected Attribute names against
 * _cols. Every per-column method routes through checkRank and switches on the resulting position:
 * setAttribute reads from a ResultSet, setParameter binds to a PreparedStatement and isNull
 * inspects the field. The load time is tracked on its own and only ever increases.
 */
package mellano.oms.pc.db;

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

public class TBDYNAMIC_BILL_PROP extends OmsAbstractIntermediate implements JdbcIntermediate
{
  /**
   * Indexed by Attribute rank; each entry is the position of that attribute's column in _cols.
   */
  private static final int   _ranks[];
  /**
   * The case numbers in the three switches follow this order: CTCV_CONV_ID is 0 and VALUE is 8. A
   * change here has to be mirrored in all of them.
   */
  private static final String  _cols[] = {"CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","ELEMENT_ID","ELEMENT_TYPE","PCVERSION_ID","PROPERTY_NAME","VALUE"};
  private static final int  _dependencyOrder = 0;

  private long    _loadTime = 0L;
  private String CTCV_CONV_ID;

  private Timestamp CTDB_CRE_DATETIME;

  private String CTDB_LAST_UPDATOR;

  private Timestamp CTDB_UPD_DATETIME;

  private String  ELEMENT_ID;

  private String  ELEMENT_TYPE;

  private Integer PCVERSION_ID;

  private String  PROPERTY_NAME;

  private String  VALUE;


  /**
   * Runs once at class load, so a field with no same-named column stops the class from
   * initialising. An attribute named VALUE maps to 8, its index in _cols.
   */
  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBDYNAMIC_BILL_PROP.class);
    _ranks = new int[atrs.length];

    for (int i=0 ; i<atrs.length ; i++)
    {
      int origRank = atrs[i].getRank();
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0 ; j<_cols.length ; j++)
      {
        if (atrName.equals(_cols[j]))
        {
          _ranks[origRank] = j;
          break;
        }
      }
      // Still -1 after the search means no column name equalled the attribute name.
      if (_ranks[origRank] == -1)
      {
         String msg = Msg.def.get(54,
                          atrs[i].getDeclaringClass().getName(),
                          atrName);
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

  public String getELEMENT_ID()
  {
    return ELEMENT_ID;
  }

  public String getELEMENT_TYPE()
  {
    return ELEMENT_TYPE;
  }

  public Integer getPCVERSION_ID()
  {
    return PCVERSION_ID;
  }

  public String getPROPERTY_NAME()
  {
    return PROPERTY_NAME;
  }

  public String getVALUE()
  {
    return VALUE;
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

  public void setELEMENT_ID(String val)
  {
    ELEMENT_ID = val;
  }

  public void setELEMENT_TYPE(String val)
  {
    ELEMENT_TYPE = val;
  }

  public void setPCVERSION_ID(Integer val)
  {
    PCVERSION_ID = val;
  }

  public void setPROPERTY_NAME(String val)
  {
    PROPERTY_NAME = val;
  }

  public void setVALUE(String val)
  {
    VALUE = val;
  }


  /**
   * Throws EpiIllegalArgumentException until setLoadTime has stored a value above zero.
   */
  public long getLoadTime()
  {
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }


  /**
   * Only a strictly greater time replaces the stored one. From 0, setLoadTime(10) returns true,
   * and a later setLoadTime(10) returns false.
   */
  public boolean setLoadTime(long loadTime)
  {
    if (_loadTime < loadTime)
    {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }


  public String getTableName()
  {
    return "TBDYNAMIC_BILL_PROP";
  }


  /**
   * Goes through checkRank, so an attribute whose name is PROPERTY_NAME resolves to _cols[7].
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
   * Reads the value at the caller's ResultSet index into the field picked by the attribute's
   * column position; the index must match that column's place in the query.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);

    switch (rank)
    {
      case 0: CTCV_CONV_ID = rs.getString(index);
              if (rs.wasNull()) CTCV_CONV_ID = null;
              break;

      case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index);
              if (rs.wasNull()) CTDB_CRE_DATETIME = null;
              break;

      case 2: CTDB_LAST_UPDATOR = rs.getString(index);
              if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
              break;

      case 3: CTDB_UPD_DATETIME = rs.getTimestamp(index);
              if (rs.wasNull()) CTDB_UPD_DATETIME = null;
              break;

      case 4: ELEMENT_ID = rs.getString(index);
              if (rs.wasNull()) ELEMENT_ID = null;
              break;

      case 5: ELEMENT_TYPE = rs.getString(index);
              if (rs.wasNull()) ELEMENT_TYPE = null;
              break;

      // getInt yields 0 for SQL NULL, so wasNull decides between a null PCVERSION_ID and a real 0.
      case 6: int pcVersionId = rs.getInt(index);
              if (rs.wasNull()) {
                PCVERSION_ID = null;
              } else {
                PCVERSION_ID = new Integer(pcVersionId);
              }
              break;

      case 7: PROPERTY_NAME = rs.getString(index);
              if (rs.wasNull()) PROPERTY_NAME = null;
              break;

      case 8: VALUE = rs.getString(index);
              if (rs.wasNull()) VALUE = null;
              break;

      default:break;
    }
  }


  /**
   * Binds the picked field at the given index, using setNull with the column's JDBC type when the
   * field is null.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);

    switch (rank)
    {
      case 0: if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, CTCV_CONV_ID);
              break;

      case 1: if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
              else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
              break;

      case 2: if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, CTDB_LAST_UPDATOR);
              break;

      case 3: if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
              else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
              break;

      case 4: if (ELEMENT_ID == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, ELEMENT_ID);
              break;

      case 5: if (ELEMENT_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, ELEMENT_TYPE);
              break;

      // The Integer is unboxed only after the null test, so setInt never receives null.
      case 6: if (PCVERSION_ID == null) pstmt.setNull(index, Types.INTEGER);
              else pstmt.setInt(index, PCVERSION_ID);
              break;

      case 7: if (PROPERTY_NAME == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, PROPERTY_NAME);
              break;

      case 8: if (VALUE == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, VALUE);
              break;

      default:break;
    }
  }


  /**
   * Checks the current field value, including changes made through setters since the row was read.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);

    switch (rank)
    {
      case 0: return (CTCV_CONV_ID == null);

      case 1: return (CTDB_CRE_DATETIME == null);

      case 2: return (CTDB_LAST_UPDATOR == null);

      case 3: return (CTDB_UPD_DATETIME == null);

      case 4: return (ELEMENT_ID == null);

      case 5: return (ELEMENT_TYPE == null);

      case 6: return (PCVERSION_ID == null);

      case 7: return (PROPERTY_NAME == null);

      case 8: return (VALUE == null);

      default: return false;
    }
  }


  /**
   * Throws for a rank outside the table built at class load; otherwise returns the column position
   * used by the switches.
   */
  private int checkRank(Attribute atr)
  {
    int rank = atr.getRank();
    if ((rank < 0) || (rank >= _ranks.length))
    {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

}

/*
 * Maps one row of the TBDOCUMENT table to and from JDBC, one field per column. A static
 * initializer matches each reflected Attribute to a column position in _cols by name, and
 * checkRank turns an Attribute into that position. setAttribute, setParameter and isNull then pick
 * a field with a switch on the position. Reading a row fills fields from a ResultSet, writing
 * binds them to a PreparedStatement, and isNull reports which ones are empty. The load time is
 * tracked separately and can only move forward.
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

public class TBDOCUMENT extends OmsAbstractIntermediate implements JdbcIntermediate
{
  /**
   * Indexed by an Attribute's rank, and holds that attribute's position in _cols; it is filled
   * once by the static block and read only through checkRank.
   */
  private static final int   _ranks[];
  /**
   * The order here fixes the case numbers in setAttribute, setParameter and isNull: CID is 0 and
   * TYPE is 12. Adding or reordering a column means renumbering all three switches to match.
   */
  private static final String  _cols[] = {"CID","CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","DOCUMENT_ID","DOCUMENT_PURPOSE","ENTITY_TYPE","HYPERLINK","IS_URL","LANGUAGE","PCVERSION_ID","TYPE"};
  private static final int  _dependencyOrder = 0;

  /**
   * Zero means no load time has been recorded, and getLoadTime refuses to return it.
   */
  private long    _loadTime = 0L;
  private String CID;

  private String CTCV_CONV_ID;

  private Timestamp CTDB_CRE_DATETIME;

  private String CTDB_LAST_UPDATOR;

  private Timestamp CTDB_UPD_DATETIME;

  private String  DOCUMENT_ID;

  private String  DOCUMENT_PURPOSE;

  private String  ENTITY_TYPE;

  private String  HYPERLINK;

  private String  IS_URL;

  private String  LANGUAGE;

  private Integer PCVERSION_ID;

  private String  TYPE;


  /**
   * Runs at class load, so a field without a matching column name makes the class itself fail to
   * initialise rather than failing on first use. For example, an attribute named DOCUMENT_ID with
   * rank 3 gets _ranks[3] = 5, its index in _cols.
   */
  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBDOCUMENT.class);
    _ranks = new int[atrs.length];

    for (int i=0 ; i<atrs.length ; i++)
    {
      int origRank = atrs[i].getRank();
      // The -1 marks "not found yet", so the check after the inner loop can tell whether any
      // column name matched.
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
      // No entry in _cols equals this attribute's name, so there is no column to map it to.
      if (_ranks[origRank] == -1)
      {
         String msg = Msg.def.get(54,
                          atrs[i].getDeclaringClass().getName(),
                          atrName);
         throw new EpiIllegalStateException(msg);
      }            
    }
  }


  public String getCID()
  {
    return CID;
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

  public String getDOCUMENT_ID()
  {
    return DOCUMENT_ID;
  }

  public String getDOCUMENT_PURPOSE()
  {
    return DOCUMENT_PURPOSE;
  }

  public String getENTITY_TYPE()
  {
    return ENTITY_TYPE;
  }

  public String getHYPERLINK()
  {
    return HYPERLINK;
  }

  public String getIS_URL()
  {
    return IS_URL;
  }

  public String getLANGUAGE()
  {
    return LANGUAGE;
  }

  public Integer getPCVERSION_ID()
  {
    return PCVERSION_ID;
  }

  public String getTYPE()
  {
    return TYPE;
  }

  public void setCID(String val)
  {
    CID = val;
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

  public void setDOCUMENT_ID(String val)
  {
    DOCUMENT_ID = val;
  }

  public void setDOCUMENT_PURPOSE(String val)
  {
    DOCUMENT_PURPOSE = val;
  }

  public void setENTITY_TYPE(String val)
  {
    ENTITY_TYPE = val;
  }

  public void setHYPERLINK(String val)
  {
    HYPERLINK = val;
  }

  public void setIS_URL(String val)
  {
    IS_URL = val;
  }

  public void setLANGUAGE(String val)
  {
    LANGUAGE = val;
  }

  public void setPCVERSION_ID(Integer val)
  {
    PCVERSION_ID = val;
  }

  public void setTYPE(String val)
  {
    TYPE = val;
  }


  /**
   * Returns the recorded time only once one greater than zero has been stored through setLoadTime;
   * otherwise it throws EpiIllegalArgumentException.
   */
  public long getLoadTime()
  {
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }


  /**
   * Accepts only a strictly later time. With 100 stored, setLoadTime(50) and setLoadTime(100) both
   * return false and leave 100. setLoadTime(150) stores 150 and returns true.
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
    return "TBDOCUMENT";
  }


  /**
   * Translates the attribute through checkRank, so an attribute with rank 3 and name DOCUMENT_ID
   * yields "DOCUMENT_ID" from _cols[5].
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
   * Copies the value at the given ResultSet index into the field chosen by the attribute's column
   * position. The caller supplies the index, so it must match where that column sits in the
   * query's select list.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);

    switch (rank)
    {
      case 0: CID = rs.getString(index);
              if (rs.wasNull()) CID = null;
              break;

      case 1: CTCV_CONV_ID = rs.getString(index);
              if (rs.wasNull()) CTCV_CONV_ID = null;
              break;

      case 2: CTDB_CRE_DATETIME = rs.getTimestamp(index);
              if (rs.wasNull()) CTDB_CRE_DATETIME = null;
              break;

      case 3: CTDB_LAST_UPDATOR = rs.getString(index);
              if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
              break;

      case 4: CTDB_UPD_DATETIME = rs.getTimestamp(index);
              if (rs.wasNull()) CTDB_UPD_DATETIME = null;
              break;

      case 5: DOCUMENT_ID = rs.getString(index);
              if (rs.wasNull()) DOCUMENT_ID = null;
              break;

      case 6: DOCUMENT_PURPOSE = rs.getString(index);
              if (rs.wasNull()) DOCUMENT_PURPOSE = null;
              break;

      case 7: ENTITY_TYPE = rs.getString(index);
              if (rs.wasNull()) ENTITY_TYPE = null;
              break;

      case 8: HYPERLINK = rs.getString(index);
              if (rs.wasNull()) HYPERLINK = null;
              break;

      case 9: IS_URL = rs.getString(index);
              if (rs.wasNull()) IS_URL = null;
              break;

      case 10: LANGUAGE = rs.getString(index);
              if (rs.wasNull()) LANGUAGE = null;
              break;

      // getInt returns 0 for SQL NULL, so wasNull is what keeps a NULL PCVERSION_ID as null
      // instead of 0.
      case 11: int pcVersionId = rs.getInt(index);
              if (rs.wasNull()) {
                PCVERSION_ID = null;
              } else {
                PCVERSION_ID = new Integer(pcVersionId);
              }
              break;

      case 12: TYPE = rs.getString(index);
              if (rs.wasNull()) TYPE = null;
              break;

      default:break;
    }
  }


  /**
   * Binds the chosen field at the given statement index. A null field is sent with setNull and the
   * column's JDBC type, so the statement still learns the type of an absent value.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);

    switch (rank)
    {
      case 0: if (CID == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, CID);
              break;

      case 1: if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, CTCV_CONV_ID);
              break;

      case 2: if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
              else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
              break;

      case 3: if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, CTDB_LAST_UPDATOR);
              break;

      case 4: if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
              else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
              break;

      case 5: if (DOCUMENT_ID == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, DOCUMENT_ID);
              break;

      case 6: if (DOCUMENT_PURPOSE == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, DOCUMENT_PURPOSE);
              break;

      case 7: if (ENTITY_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, ENTITY_TYPE);
              break;

      case 8: if (HYPERLINK == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, HYPERLINK);
              break;

      case 9: if (IS_URL == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, IS_URL);
              break;

      case 10: if (LANGUAGE == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, LANGUAGE);
              break;

      // A non-null Integer is unboxed into setInt.
      case 11: if (PCVERSION_ID == null) pstmt.setNull(index, Types.INTEGER);
              else pstmt.setInt(index, PCVERSION_ID);
              break;

      case 12: if (TYPE == null) pstmt.setNull(index, Types.VARCHAR);
              else pstmt.setString(index, TYPE);
              break;

      default:break;
    }
  }


  /**
   * Answers from the in-memory field rather than the database, so it reflects any setter calls
   * made since the row was read.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);

    switch (rank)
    {
      case 0: return (CID == null);

      case 1: return (CTCV_CONV_ID == null);

      case 2: return (CTDB_CRE_DATETIME == null);

      case 3: return (CTDB_LAST_UPDATOR == null);

      case 4: return (CTDB_UPD_DATETIME == null);

      case 5: return (DOCUMENT_ID == null);

      case 6: return (DOCUMENT_PURPOSE == null);

      case 7: return (ENTITY_TYPE == null);

      case 8: return (HYPERLINK == null);

      case 9: return (IS_URL == null);

      case 10: return (LANGUAGE == null);

      case 11: return (PCVERSION_ID == null);

      case 12: return (TYPE == null);

      // A position matching no case reports "not null".
      default: return false;
    }
  }


  /**
   * Rejects ranks outside the table built at class load, then returns the column position that the
   * switches in this class are numbered by.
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

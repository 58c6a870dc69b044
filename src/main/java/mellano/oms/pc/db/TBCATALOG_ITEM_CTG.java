/*
 * Holds one row of the table named by getTableName as nine typed fields, and moves those fields
 * between a JDBC ResultSet, a PreparedStatement and the Attribute descriptors that
 * Attribute.getAttributes returns for this class. A static initializer matches each attribute by
 * name to a position in _cols and stores that position under the attribute's rank. checkRank later
 * turns any attribute into that position, which picks the column name and the switch case in
 * setAttribute, setParameter and isNull. Reading fills fields from result set columns, writing
 * binds each field or a typed SQL NULL, and the load time only moves forward.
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

public class TBCATALOG_ITEM_CTG extends OmsAbstractIntermediate
                                implements JdbcIntermediate {
  /**
   * Indexed by attribute rank, each entry holds that attribute's position in _cols; filled once by
   * the static initializer and read only through checkRank.
   */
  private static final int[] _ranks;
  /**
   * Positions in this array are the case numbers used below: 0 is CID and 7 is PCVERSION_ID, so
   * reordering it means renumbering every switch in setAttribute, setParameter and isNull.
   */
  private static final String[] _cols = {
    "CID",
    "CATEGORY_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_UPD_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTCV_CONV_ID",
    "ENTITY_TYPE",
    "PCVERSION_ID",
    "CATEGORY_RELATION_ID"
  };
  private static final int _dependencyOrder = 0;

  /**
   * Zero means no load time has been recorded; setLoadTime only ever raises it.
   */
  private long _loadTime = 0;

  private String CID;
  private String CATEGORY_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private Timestamp CTDB_UPD_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private String CTCV_CONV_ID;
  private String ENTITY_TYPE;
  private Integer PCVERSION_ID;
  private String CATEGORY_RELATION_ID;

  static {
    // Each rank is used directly as an index into _ranks, so ranks must lie in 0 to atrs.length-1.
    // An attribute whose name matches no column aborts class initialization with
    // EpiIllegalStateException.
    Attribute[] atrs = Attribute.getAttributes(TBCATALOG_ITEM_CTG.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      // The search stops at the first matching name, and the -1 set above stays when no name
      // matches.
      for (int j = 0; j < _cols.length; j++) {
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
                                 atrs[i].getDeclaringClass().getName(),
                                 atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  public String getCID() {
      return CID;
  }

  public String getCATEGORY_ID() {
      return CATEGORY_ID;
  }

  public Timestamp getCTDB_CRE_DATETIME() {
      return CTDB_CRE_DATETIME;
  }

  public Timestamp getCTDB_UPD_DATETIME() {
      return CTDB_UPD_DATETIME;
  }

  public String getCTDB_LAST_UPDATOR() {
      return CTDB_LAST_UPDATOR;
  }

  public String getCTCV_CONV_ID() {
      return CTCV_CONV_ID;
  }

  public String getENTITY_TYPE() {
      return ENTITY_TYPE;
  }

  public Integer getPCVERSION_ID() {
      return PCVERSION_ID;
  }

  public String getCATEGORY_RELATION_ID() {
      return CATEGORY_RELATION_ID;
  }

  public void setCID(String val) {
      CID = val;
  }

  public void setCATEGORY_ID(String val) {
      CATEGORY_ID = val;
  }

  public void setCTDB_CRE_DATETIME(Timestamp val) {
      CTDB_CRE_DATETIME = val;
  }

  public void setCTDB_UPD_DATETIME(Timestamp val) {
      CTDB_UPD_DATETIME = val;
  }

  public void setCTDB_LAST_UPDATOR(String val) {
      CTDB_LAST_UPDATOR = val;
  }

  public void setCTCV_CONV_ID(String val) {
      CTCV_CONV_ID = val;
  }

  public void setENTITY_TYPE(String val) {
      ENTITY_TYPE = val;
  }

  public void setPCVERSION_ID(Integer val) {
      PCVERSION_ID = val;
  }

  public void setCATEGORY_RELATION_ID(String val) {
      CATEGORY_RELATION_ID = val;
  }


  // JdbcIntermediate methods

  public long getLoadTime() {
    // Zero or below means setLoadTime never stored a value, so the getter throws instead of
    // returning an unset time.
    if (_loadTime > 0) {
      return _loadTime;
    }

    String msg = Msg.def.get(42,
                             "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime) {
    // Only a strictly later time is kept: from 0, setLoadTime(100) returns true, then
    // setLoadTime(100) or setLoadTime(50) return false and leave 100.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }

    return false;
  }

  public String getTableName() {
    return "TBCATALOG_ITEM_CTG";
  }

  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);

    // The case number is the column position from checkRank, not the attribute's own rank.
    switch (rank) {
      case 0:
        CID = rs.getString(index);
        // Under JDBC, getString and getTimestamp already return null for SQL NULL, so this reset
        // only makes the null explicit.
        if (rs.wasNull()) {
            CID = null;
        }
        break;

      case 1:
        CATEGORY_ID = rs.getString(index);
        if (rs.wasNull()) {
            CATEGORY_ID = null;
        }
        break;

      case 2:
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) {
            CTDB_CRE_DATETIME = null;
        }
        break;

      case 3:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) {
            CTDB_UPD_DATETIME = null;
        }
        break;

      case 4:
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull()) {
            CTDB_LAST_UPDATOR = null;
        }
        break;

      case 5:
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull()) {
            CTCV_CONV_ID = null;
        }
        break;

      case 6:
        ENTITY_TYPE = rs.getString(index);
        if (rs.wasNull()) {
            ENTITY_TYPE = null;
        }
        break;

      case 7:
        {
          // getInt returns 0 for SQL NULL, so wasNull is what separates the two: a NULL column
          // leaves PCVERSION_ID null, while a stored 0 gives Integer 0.
          int value = rs.getInt(index);
          if (rs.wasNull()) {
              PCVERSION_ID = null;
          } else {
              PCVERSION_ID = new Integer(value);
          }
        }
        break;

      case 8:
        CATEGORY_RELATION_ID = rs.getString(index);
        if (rs.wasNull()) {
            CATEGORY_RELATION_ID = null;
        }
        break;

    }
  }  //  end of setAttribute method

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);

    switch (rank) {
      case 0:
        // A null field is bound as SQL NULL with the column's JDBC type: VARCHAR for text,
        // TIMESTAMP for the two dates and INTEGER for PCVERSION_ID.
        if (CID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CID);
        }
        break;

      case 1:
        if (CATEGORY_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CATEGORY_ID);
        }
        break;

      case 2:
        if (CTDB_CRE_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        }
        break;

      case 3:
        if (CTDB_UPD_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        }
        break;

      case 4:
        if (CTDB_LAST_UPDATOR == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        }
        break;

      case 5:
        if (CTCV_CONV_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CTCV_CONV_ID);
        }
        break;

      case 6:
        if (ENTITY_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ENTITY_TYPE);
        }
        break;

      case 7:
        if (PCVERSION_ID == null) {
          pstmt.setNull(index, Types.INTEGER);
        } else {
          pstmt.setInt(index, PCVERSION_ID.intValue());
        }
        break;

      case 8:
        if (CATEGORY_RELATION_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CATEGORY_RELATION_ID);
        }
        break;

    }
  }  //  end of setParameter method

  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);

    switch (rank) {
      case 0:
        return CID == null;

      case 1:
        return CATEGORY_ID == null;

      case 2:
        return CTDB_CRE_DATETIME == null;

      case 3:
        return CTDB_UPD_DATETIME == null;

      case 4:
        return CTDB_LAST_UPDATOR == null;

      case 5:
        return CTCV_CONV_ID == null;

      case 6:
        return ENTITY_TYPE == null;

      case 7:
        return PCVERSION_ID == null;

      case 8:
        return CATEGORY_RELATION_ID == null;

    }

    // Reached only when checkRank yields a position with no case, which then counts as not null.
    return false;
  }  //  end of isNull method

  /**
   * Turns an attribute's rank into its column position; a rank outside _ranks raises
   * EpiIllegalArgumentException rather than an array index error.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank >= 0 && rank < _ranks.length) {
      return _ranks[rank];
    }

    String msg = Msg.def.get(42,
                             atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }
}

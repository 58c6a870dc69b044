/*
 * Holds one row of the table named by getTableName as fourteen fields, twelve strings and two
 * timestamps. It copies them between a JDBC ResultSet, a PreparedStatement and the Attribute
 * descriptors that Attribute.getAttributes returns for this class. The static initializer maps
 * each attribute's rank to the position of its name in _cols. Every per-column method then goes
 * through checkRank to get that position and switches on it, so _cols order, field order in the
 * switches and case numbers must stay aligned. A load time can be recorded, and only a later time
 * replaces it.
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
import java.util.Arrays;
import java.util.List;

public class TBCATEGORY extends OmsAbstractIntermediate
                        implements JdbcIntermediate {
  /**
   * Indexed by attribute rank, each entry holds the position of that attribute's name in _cols;
   * written only by the static initializer.
   */
  private static final int[] _ranks;
  /**
   * Names are in alphabetical order, and that order fixes the case numbers below: 4 is
   * CTDB_CRE_DATETIME, 11 is PARENT_CATEGORY_ID and 13 is TYPE. Inserting a name shifts every
   * later case in setAttribute, setParameter and isNull.
   */
  private static final String[] _cols = {
    "CATEGORY_ID",
    "CATEGORY_NAME",
    "CODE",
    "CTCV_CONV_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTDB_UPD_DATETIME",
    "ENTITY_TYPE",
    "EXTERNAL_ID",
    "GENERATES_SUBSCRIPTION",
    "LINE_OF_BUSINESS",
    "PARENT_CATEGORY_ID",
    "PURPOSE",
    "TYPE"

  };
  /**
   * Returned unchanged by getDependencyOrder for every instance.
   */
  private static final int _dependencyOrder = 0;

  /**
   * Zero means no load time has been recorded; setLoadTime only raises it.
   */
  private long _loadTime = 0;

  private String CATEGORY_ID;
  private String CATEGORY_NAME;
  private String CODE;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String ENTITY_TYPE;
  private String EXTERNAL_ID;
  private String GENERATES_SUBSCRIPTION;
  private String LINE_OF_BUSINESS;
  private String PARENT_CATEGORY_ID;
  private String PURPOSE;
  private String TYPE;

  static {
    // Ranks are used directly as indices into _ranks, so each must fall in 0 to atrs.length-1. A
    // name missing from _cols aborts class initialization with EpiIllegalStateException.
    Attribute[] atrs = Attribute.getAttributes(TBCATEGORY.class);
    _ranks = new int[atrs.length];
    // Wrapping _cols as a list lets indexOf find a name's position. It gives -1 when the name is
    // absent and the first position when a name repeats.
    List cols = Arrays.asList(_cols);
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // The stored value depends only on the name: an attribute named PURPOSE maps to 12 whatever
      // its rank.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
                                 atrs[i].getDeclaringClass().getName(),
                                 atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  public String getCATEGORY_ID() {
      return CATEGORY_ID;
  }

  public String getCATEGORY_NAME() {
      return CATEGORY_NAME;
  }

  public String getCODE() {
      return CODE;
  }

  public String getCTCV_CONV_ID() {
      return CTCV_CONV_ID;
  }

  public Timestamp getCTDB_CRE_DATETIME() {
      return CTDB_CRE_DATETIME;
  }

  public String getCTDB_LAST_UPDATOR() {
      return CTDB_LAST_UPDATOR;
  }

  public Timestamp getCTDB_UPD_DATETIME() {
      return CTDB_UPD_DATETIME;
  }

  public String getENTITY_TYPE() {
      return ENTITY_TYPE;
  }

  public String getEXTERNAL_ID() {
      return EXTERNAL_ID;
  }

  public String getGENERATES_SUBSCRIPTION() {
      return GENERATES_SUBSCRIPTION;
  }

  public String getLINE_OF_BUSINESS() {
      return LINE_OF_BUSINESS;
  }

  public String getPARENT_CATEGORY_ID() {
      return PARENT_CATEGORY_ID;
  }

  public String getPURPOSE() {
      return PURPOSE;
  }

  public String getTYPE() {
      return TYPE;
  }

  public void setCATEGORY_ID(String val) {
      CATEGORY_ID = val;
  }

  public void setCATEGORY_NAME(String val) {
      CATEGORY_NAME = val;
  }

  public void setCODE(String val) {
      CODE = val;
  }

  public void setCTCV_CONV_ID(String val) {
      CTCV_CONV_ID = val;
  }

  public void setCTDB_CRE_DATETIME(Timestamp val) {
      CTDB_CRE_DATETIME = val;
  }

  public void setCTDB_LAST_UPDATOR(String val) {
      CTDB_LAST_UPDATOR = val;
  }

  public void setCTDB_UPD_DATETIME(Timestamp val) {
      CTDB_UPD_DATETIME = val;
  }

  public void setENTITY_TYPE(String val) {
      ENTITY_TYPE = val;
  }

  public void setEXTERNAL_ID(String val) {
      EXTERNAL_ID = val;
  }

  public void setGENERATES_SUBSCRIPTION(String val) {
      GENERATES_SUBSCRIPTION = val;
  }

  public void setLINE_OF_BUSINESS(String val) {
      LINE_OF_BUSINESS = val;
  }

  public void setPARENT_CATEGORY_ID(String val) {
      PARENT_CATEGORY_ID = val;
  }

  public void setPURPOSE(String val) {
      PURPOSE = val;
  }

  public void setTYPE(String val) {
      TYPE = val;
  }


  // JdbcIntermediate methods

  public long getLoadTime() {
    // Zero or below means no load time was ever accepted, so the getter throws instead of
    // returning an unset value.
    if (_loadTime > 0) {
      return _loadTime;
    }

    String msg = Msg.def.get(42,
                             "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime) {
    // Only a strictly later time is stored: from 0, setLoadTime(200) returns true, then
    // setLoadTime(200) or setLoadTime(150) return false and leave 200.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }

    return false;
  }

  public String getTableName() {
    return "TBCATEGORY";
  }

  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    // checkRank returns an entry of _ranks, and the initializer writes only positions it found in
    // _cols, so the lookup stays inside the array.
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);

    // Every field here is an object, and JDBC getString and getTimestamp return null for SQL NULL.
    // No wasNull check is therefore needed, unlike a primitive getter such as getInt, which would
    // return 0.
    switch (rank) {
      case 0:
        CATEGORY_ID = rs.getString(index);
        break;

      case 1:
        CATEGORY_NAME = rs.getString(index);
        break;

      case 2:
        CODE = rs.getString(index);
        break;

      case 3:
        CTCV_CONV_ID = rs.getString(index);
        break;

      case 4:
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        break;

      case 5:
        CTDB_LAST_UPDATOR = rs.getString(index);
        break;

      case 6:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        break;

      case 7:
        ENTITY_TYPE = rs.getString(index);
        break;

      case 8:
        EXTERNAL_ID = rs.getString(index);
        break;

      case 9:
        GENERATES_SUBSCRIPTION = rs.getString(index);
        break;

      case 10:
        LINE_OF_BUSINESS = rs.getString(index);
        break;

      case 11:
        PARENT_CATEGORY_ID = rs.getString(index);
        break;

      case 12:
        PURPOSE = rs.getString(index);
        break;

      case 13:
        TYPE = rs.getString(index);
        break;

    }
  }  //  end of setAttribute method

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);

    switch (rank) {
      case 0:
        // A null field is bound as SQL NULL with an explicit JDBC type, so the driver knows the
        // parameter's type even without a value.
        if (CATEGORY_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CATEGORY_ID);
        }
        break;

      case 1:
        if (CATEGORY_NAME == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CATEGORY_NAME);
        }
        break;

      case 2:
        if (CODE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CODE);
        }
        break;

      case 3:
        if (CTCV_CONV_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CTCV_CONV_ID);
        }
        break;

      case 4:
        // The two timestamp columns bind their NULL as TIMESTAMP; every other column here binds
        // VARCHAR.
        if (CTDB_CRE_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        }
        break;

      case 5:
        if (CTDB_LAST_UPDATOR == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        }
        break;

      case 6:
        if (CTDB_UPD_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        }
        break;

      case 7:
        if (ENTITY_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ENTITY_TYPE);
        }
        break;

      case 8:
        if (EXTERNAL_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, EXTERNAL_ID);
        }
        break;

      case 9:
        if (GENERATES_SUBSCRIPTION == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, GENERATES_SUBSCRIPTION);
        }
        break;

      case 10:
        if (LINE_OF_BUSINESS == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, LINE_OF_BUSINESS);
        }
        break;

      case 11:
        if (PARENT_CATEGORY_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PARENT_CATEGORY_ID);
        }
        break;

      case 12:
        if (PURPOSE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PURPOSE);
        }
        break;

      case 13:
        if (TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, TYPE);
        }
        break;

    }
  }  //  end of setParameter method

  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);

    // Tests the field behind the column position, not the database, so it reflects the last read
    // or setter call.
    switch (rank) {
      case 0:
        return CATEGORY_ID == null;

      case 1:
        return CATEGORY_NAME == null;

      case 2:
        return CODE == null;

      case 3:
        return CTCV_CONV_ID == null;

      case 4:
        return CTDB_CRE_DATETIME == null;

      case 5:
        return CTDB_LAST_UPDATOR == null;

      case 6:
        return CTDB_UPD_DATETIME == null;

      case 7:
        return ENTITY_TYPE == null;

      case 8:
        return EXTERNAL_ID == null;

      case 9:
        return GENERATES_SUBSCRIPTION == null;

      case 10:
        return LINE_OF_BUSINESS == null;

      case 11:
        return PARENT_CATEGORY_ID == null;

      case 12:
        return PURPOSE == null;

      case 13:
        return TYPE == null;

    }

    // Reached only when checkRank yields a position with no case, which is then reported as not
    // null.
    return false;
  }  //  end of isNull method

  /**
   * Turns an attribute's rank into its column position. A negative rank, or one at or past
   * _ranks.length, raises EpiIllegalArgumentException carrying the attribute's name.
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

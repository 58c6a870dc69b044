/*
 * Holds one milestone row and moves its six values between JDBC and plain fields; five values come
 * from TBMILESTONE columns and REFERENCE_NUMBER comes from TBORDER_ACTION. The framework names
 * each property by an Attribute whose rank is translated into a position in the parallel name and
 * column arrays. That translation table is built once, when the class loads. getColumnName,
 * setAttribute, setParameter and isNull all switch on that position. Each instance also keeps a
 * load time that only moves forward and must be set to a positive value before it can be read.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public  class OQS_MILESTONE_IN_RENDEZVOUS_FOR_PLAN_VIEW_INTERMEDIATE implements JdbcIntermediate {
  private String MILESTONE_STEP_ID;
  private String REFERENCE_NUMBER;
  private String MILESTONE_TYPE;
  private Timestamp EARLY_DATE;
  private Timestamp DUE_DATE;
  private String STATUS;

  public String getMILESTONE_STEP_ID() {
    return MILESTONE_STEP_ID;
  }
  public String getREFERENCE_NUMBER() {
    return REFERENCE_NUMBER;
  }
  public String getMILESTONE_TYPE() {
    return MILESTONE_TYPE;
  }
  public Timestamp getEARLY_DATE() {
    return EARLY_DATE;
  }
  public Timestamp getDUE_DATE() {
    return DUE_DATE;
  }
  public String getSTATUS() {
    return STATUS;
  }


  public void setMILESTONE_STEP_ID(String val) {
    MILESTONE_STEP_ID = val;
  }
  public void setREFERENCE_NUMBER(String val) {
    REFERENCE_NUMBER = val;
  }
  public void setMILESTONE_TYPE(String val) {
    MILESTONE_TYPE = val;
  }
  public void setEARLY_DATE(Timestamp val) {
    EARLY_DATE = val;
  }
  public void setDUE_DATE(Timestamp val) {
    DUE_DATE = val;
  }
  public void setSTATUS(String val) {
    STATUS = val;
  }


  //-- JdbcIntermediate Methods:


  private static final String[] _atrs = new String[] {
    "MILESTONE_STEP_ID", //0
    "REFERENCE_NUMBER", //1
    "MILESTONE_TYPE", //2
    "EARLY_DATE", //3
    "DUE_DATE", //4
    "STATUS" //5
  };

  /**
   * Qualified column for each property, kept at the same index as its name in _atrs; adding a
   * property means adding both entries at matching positions and a matching case in each switch.
   */
  private static final String[] _cols = new String[] {
    "TBMILESTONE.MILESTONE_STEP_ID", //MILESTONE_STEP_ID
    "TBORDER_ACTION.REFERENCE_NUMBER", //REFERENCE_NUMBER
    "TBMILESTONE.MILESTONE_TYPE", //MILESTONE_TYPE
    "TBMILESTONE.EARLY_DATE", //EARLY_DATE
    "TBMILESTONE.DUE_DATE", //DUE_DATE
    "TBMILESTONE.STATUS" //STATUS
  };

  
  /**
   * Both tables are returned as one comma-separated string, with no join condition given here.
   */
  public String getTableName() { return "TBMILESTONE, TBORDER_ACTION"; }

  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);

    return _cols[rank];
  }

  public int getDependencyOrder() { return 0;}

  /**
   * Maps an Attribute rank to the index of that attribute's name in _atrs and _cols; an attribute
   * named EARLY_DATE maps to 3 whatever rank it reports.
   */
  private static final int[] _ranks;

  static {
    // Fails class loading with message 54 if any reflected attribute name is absent from _atrs, so
    // a field added without an _atrs entry is caught before any row is read.
    Attribute[] atrs = Attribute.getAttributes(OQS_MILESTONE_IN_RENDEZVOUS_FOR_PLAN_VIEW_INTERMEDIATE.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // -1 marks the slot as unmatched until the inner search finds the name.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; j++) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * Reads one column at the given result set index into the field chosen by the attribute; index
   * is the JDBC column position and is independent of the rank.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException {
    int rank = checkRank(atr);

    switch (rank) {
      case 0: //MILESTONE_STEP_ID
        MILESTONE_STEP_ID = rs.getString(index);
        // Forces the field to null whenever the driver reports SQL NULL, regardless of what the
        // getter returned.
        if (rs.wasNull()) MILESTONE_STEP_ID = null;
        break;

      case 1: //REFERENCE_NUMBER
        REFERENCE_NUMBER = rs.getString(index);
        if (rs.wasNull()) REFERENCE_NUMBER = null;
        break;

      case 2: //MILESTONE_TYPE
        MILESTONE_TYPE = rs.getString(index);
        if (rs.wasNull()) MILESTONE_TYPE = null;
        break;

      case 3: //EARLY_DATE
        EARLY_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) EARLY_DATE = null;
        break;

      case 4: //DUE_DATE
        DUE_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) DUE_DATE = null;
        break;

      case 5: //STATUS
        STATUS = rs.getString(index);
        if (rs.wasNull()) STATUS = null;
        break;

      default:
        break;
    }
  }

  /**
   * Binds the field chosen by the attribute to the statement parameter at index, using setNull
   * with the column's SQL type when the field is null.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException {
    int rank = checkRank(atr);

    switch (rank) {
      case 0: //MILESTONE_STEP_ID
        if (MILESTONE_STEP_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, MILESTONE_STEP_ID);
        }
        break;

      case 1: //REFERENCE_NUMBER
        if (REFERENCE_NUMBER == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, REFERENCE_NUMBER);
        }
        break;

      case 2: //MILESTONE_TYPE
        if (MILESTONE_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, MILESTONE_TYPE);
        }
        break;

      case 3: //EARLY_DATE
        if (EARLY_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        }
        else {
          pstmt.setTimestamp(index, EARLY_DATE);
        }
        break;

      case 4: //DUE_DATE
        if (DUE_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        }
        else {
          pstmt.setTimestamp(index, DUE_DATE);
        }
        break;

      case 5: //STATUS
        if (STATUS == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, STATUS);
        }
        break;

      default:
        break;
    }
  }

  /**
   * Reports whether the chosen field is currently null; a position without a case answers false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);

    switch (rank) {
      case 0: //MILESTONE_STEP_ID
        return (MILESTONE_STEP_ID == null);

      case 1: //REFERENCE_NUMBER
        return (REFERENCE_NUMBER == null);

      case 2: //MILESTONE_TYPE
        return (MILESTONE_TYPE == null);

      case 3: //EARLY_DATE
        return (EARLY_DATE == null);

      case 4: //DUE_DATE
        return (DUE_DATE == null);

      case 5: //STATUS
        return (STATUS == null);

      default:
        return false;
    }
  }

  /**
   * Rejects a rank below 0, or at or beyond the number of reflected attributes, with message 42,
   * then returns the translated position.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();

    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  /**
   * Zero means no load time has been recorded yet.
   */
  private long _loadTime = 0;

  /**
   * Throws with message 42 until setLoadTime has stored a positive value.
   */
  public long getLoadTime() {
    if (_loadTime > 0) {
      return _loadTime;
    }

    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Only advances: with 100 stored, passing 90 returns false and keeps 100, while passing 150
   * stores 150 and returns true.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
}

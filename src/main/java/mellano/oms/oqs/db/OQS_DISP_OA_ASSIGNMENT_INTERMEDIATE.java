/*
 * Holds one row of ten named values read from the assignment table and the order-action table, and
 * maps each value to its SQL column expression. A static block runs once when the class loads and
 * builds _ranks, which turns each reflected Attribute rank into a position in the parallel _atrs
 * and _cols arrays. Every attribute-based method goes through checkRank to apply that table:
 * getColumnName and getTableName supply SQL text, setAttribute copies a ResultSet column into a
 * field, setParameter binds a field to a PreparedStatement, and isNull tests a field. A separate
 * load time only moves forward, and it must be set to a positive value before it can be read.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OQS_DISP_OA_ASSIGNMENT_INTERMEDIATE implements JdbcIntermediate {
  /**
   * Indexed by an Attribute's reflected rank; each entry holds the position of that attribute's
   * name in _atrs, and the static block fills it.
   */
  private static final int[] _ranks;
  /**
   * Parallel to _cols: the name at position j pairs with the column at the same position, so any
   * reordering must be applied to both arrays.
   */
  private static final String[] _atrs = {
    "DISPLAY_NAME", 
    "STATE", 
    "ROLE_ID", 
    "PERFORMER_ID", 
    "IS_EXCEPTION", 
    "EXECUTION_DATE", 
    "DUE_DATE", 
    "APPLICATION_DATE", 
    "ORG_OWNER_ID", 
    "COMPLETION_STATUS", 
  };
  /**
   * The prefixes ASS and ORDAC are the aliases declared in getTableName; DUE_DATE,
   * APPLICATION_DATE and ORG_OWNER_ID are read through ORDAC, and the rest through ASS.
   */
  private static final String[] _cols = {
    "ASS.DISPLAY_NAME", 
    "ASS.STATE", 
    "ASS.ROLE_ID", 
    "ASS.PERFORMER_ID", 
    "ASS.IS_EXCEPTION", 
    "ASS.EXECUTION_DATE", 
    "ORDAC.DUE_DATE", 
    "ORDAC.APPLICATION_DATE", 
    "ORDAC.ORG_OWNER_ID", 
    "ASS.COMPLETION_STATUS", 
  };
  private String DISPLAY_NAME;
  private String STATE;
  private String ROLE_ID;
  private String PERFORMER_ID;
  private String IS_EXCEPTION;
  private java.sql.Timestamp EXECUTION_DATE;
  private java.sql.Timestamp DUE_DATE;
  private java.sql.Timestamp APPLICATION_DATE;
  private String ORG_OWNER_ID;
  private String COMPLETION_STATUS;

  public OQS_DISP_OA_ASSIGNMENT_INTERMEDIATE() {
  }

  public String getDISPLAY_NAME() {
    return DISPLAY_NAME;
  }

  public String getSTATE() {
    return STATE;
  }

  public String getROLE_ID() {
    return ROLE_ID;
  }

  public String getPERFORMER_ID() {
    return PERFORMER_ID;
  }

  public String getIS_EXCEPTION() {
    return IS_EXCEPTION;
  }

  public java.sql.Timestamp getEXECUTION_DATE() {
    return EXECUTION_DATE;
  }

  public java.sql.Timestamp getDUE_DATE() {
    return DUE_DATE;
  }

  public java.sql.Timestamp getAPPLICATION_DATE() {
    return APPLICATION_DATE;
  }

  public String getORG_OWNER_ID() {
    return ORG_OWNER_ID;
  }

  public String getCOMPLETION_STATUS() {
    return COMPLETION_STATUS;
  }

  public void setDISPLAY_NAME(String val) {
    DISPLAY_NAME = val;
  }

  public void setSTATE(String val) {
    STATE = val;
  }

  public void setROLE_ID(String val) {
    ROLE_ID = val;
  }

  public void setPERFORMER_ID(String val) {
    PERFORMER_ID = val;
  }

  public void setIS_EXCEPTION(String val) {
    IS_EXCEPTION = val;
  }

  public void setEXECUTION_DATE(java.sql.Timestamp val) {
    EXECUTION_DATE = val;
  }

  public void setDUE_DATE(java.sql.Timestamp val) {
    DUE_DATE = val;
  }

  public void setAPPLICATION_DATE(java.sql.Timestamp val) {
    APPLICATION_DATE = val;
  }

  public void setORG_OWNER_ID(String val) {
    ORG_OWNER_ID = val;
  }

  public void setCOMPLETION_STATUS(String val) {
    COMPLETION_STATUS = val;
  }

  /**
   * A comma-separated FROM list that declares the aliases used in _cols; the string contains no
   * join condition.
   */
  public String getTableName() {
    return "TBASSIGNMENT ASS,TBORDER_ACTION ORDAC";
  }

  /**
   * ORG_OWNER_ID is at position 8 of _atrs, so the column returned for it is _cols[8], which is
   * ORDAC.ORG_OWNER_ID.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return 0;
  }

  /**
   * The switch uses the position in _atrs, not the raw rank, and index is the JDBC column index
   * passed by the caller. wasNull is checked right after each getter because it only describes the
   * last column read; on an SQL NULL the field is left null.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: {
        DISPLAY_NAME = rs.getString(index);
        if (rs.wasNull()) {
          DISPLAY_NAME = null;
        }
        break;
      }
      case 1: {
        STATE = rs.getString(index);
        if (rs.wasNull()) {
          STATE = null;
        }
        break;
      }
      case 2: {
        ROLE_ID = rs.getString(index);
        if (rs.wasNull()) {
          ROLE_ID = null;
        }
        break;
      }
      case 3: {
        PERFORMER_ID = rs.getString(index);
        if (rs.wasNull()) {
          PERFORMER_ID = null;
        }
        break;
      }
      case 4: {
        IS_EXCEPTION = rs.getString(index);
        if (rs.wasNull()) {
          IS_EXCEPTION = null;
        }
        break;
      }
      case 5: {
        EXECUTION_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) {
          EXECUTION_DATE = null;
        }
        break;
      }
      case 6: {
        DUE_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) {
          DUE_DATE = null;
        }
        break;
      }
      case 7: {
        APPLICATION_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) {
          APPLICATION_DATE = null;
        }
        break;
      }
      case 8: {
        ORG_OWNER_ID = rs.getString(index);
        if (rs.wasNull()) {
          ORG_OWNER_ID = null;
        }
        break;
      }
      case 9: {
        COMPLETION_STATUS = rs.getString(index);
        if (rs.wasNull()) {
          COMPLETION_STATUS = null;
        }
        break;
      }
    }
  }

  /**
   * A null field is bound as a typed SQL NULL, because setNull needs a SQL type: VARCHAR for the
   * string fields and TIMESTAMP for the three date fields.
   */
  public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: {
        if (DISPLAY_NAME == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, DISPLAY_NAME);
        }
        break;
      }
      case 1: {
        if (STATE == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, STATE);
        }
        break;
      }
      case 2: {
        if (ROLE_ID == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, ROLE_ID);
        }
        break;
      }
      case 3: {
        if (PERFORMER_ID == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, PERFORMER_ID);
        }
        break;
      }
      case 4: {
        if (IS_EXCEPTION == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, IS_EXCEPTION);
        }
        break;
      }
      case 5: {
        if (EXECUTION_DATE == null) {
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, EXECUTION_DATE);
        }
        break;
      }
      case 6: {
        if (DUE_DATE == null) {
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, DUE_DATE);
        }
        break;
      }
      case 7: {
        if (APPLICATION_DATE == null) {
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, APPLICATION_DATE);
        }
        break;
      }
      case 8: {
        if (ORG_OWNER_ID == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, ORG_OWNER_ID);
        }
        break;
      }
      case 9: {
        if (COMPLETION_STATUS == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, COMPLETION_STATUS);
        }
        break;
      }
    }
  }

  /**
   * Checks only the in-memory field, which holds whatever setAttribute or a setter last stored
   * there.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0:
        return DISPLAY_NAME == null;
      case 1:
        return STATE == null;
      case 2:
        return ROLE_ID == null;
      case 3:
        return PERFORMER_ID == null;
      case 4:
        return IS_EXCEPTION == null;
      case 5:
        return EXECUTION_DATE == null;
      case 6:
        return DUE_DATE == null;
      case 7:
        return APPLICATION_DATE == null;
      case 8:
        return ORG_OWNER_ID == null;
      case 9:
        return COMPLETION_STATUS == null;
    }
    return false;
  }

  /**
   * A rank outside 0 to _ranks.length - 1 is rejected with an EpiIllegalArgumentException built
   * from message 42 and the attribute name. Otherwise the mapped position is returned, and that
   * position is always between 0 and 9.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  // Maps each reflected attribute rank to its index in _atrs/_cols.
  static {
    // This block needs _atrs to be filled first, and static initializers run in textual order, so
    // it must stay below the array declarations. Each rank must fall in 0 to atrs.length - 1 so it
    // can index _ranks.
    Attribute[] atrs = Attribute.getAttributes(OQS_DISP_OA_ASSIGNMENT_INTERMEDIATE.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Marks the slot as unmatched, so that the check after the search can tell when a name is
      // missing from _atrs.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; j++) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // A reflected attribute with no entry in _atrs makes class initialization fail with
      // EpiIllegalStateException, built from message 54, the declaring class and the attribute
      // name.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * A value of zero means no load time has been recorded yet; only setLoadTime changes it.
   */
  private long _loadTime = 0L;

  /**
   * Throws EpiIllegalArgumentException (message 42) until a positive time has been stored.
   */
  public long getLoadTime() {
    if (_loadTime > 0L) {
      return _loadTime;
    } else {
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
    }
  }

  /**
   * Accepts only a strictly later time. Starting from 0, setLoadTime(100) stores the value and
   * returns true, while a second call with 100, or a call with 50, returns false. Zero or negative
   * values are never stored from the start.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

}

/*
 * Maps one row of the TBO_SYNC_STEP table, twelve columns, onto an object with one field per
 * column, for the JDBC data layer to use through the JdbcIntermediate methods. At class load the
 * static block looks up each reflected attribute's name in the alphabetically ordered _cols list.
 * It stores that position in _ranks under the attribute's rank and fails loading if a name is
 * missing. checkRank turns any attribute into that position, and setAttribute, setParameter,
 * isNull and getColumnName all switch or index on it. Reading a row therefore fills fields, and
 * writing a statement reads them back in the same column numbering.
 */
package mellano.oms.ahi.ahsynch.db;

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

public class TBO_SYNC_STEP extends OmsAbstractIntermediate
  implements JdbcIntermediate
{
  /**
   * Indexed by an attribute's rank and holding the position of its column in _cols; written only
   * by the static block and read only through checkRank.
   */
  private static final int[] _ranks;
  /**
   * Column names in alphabetical order; each name's position is the case number used in
   * setAttribute, setParameter and isNull, so any change to this list must be matched in all three
   * switches.
   */
  private static final String[] _cols = { "APM_MODIFIER_ID", "COMPLETION_DATE", "COMPLETION_STATUS", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "GROUP_ID", "ORDER_ACTION_ID", "REACHING_DATE", "STATUS", "STEP_ID" };

  private static final int _dependencyOrder = 0;
  /**
   * Zero means not yet loaded; getLoadTime throws until setLoadTime has stored a positive value.
   */
  private long _loadTime = 0L;
  private String APM_MODIFIER_ID;
  private Timestamp COMPLETION_DATE;
  private String COMPLETION_STATUS;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String GROUP_ID;
  private String ORDER_ACTION_ID;
  private Timestamp REACHING_DATE;
  private String STATUS;
  private String STEP_ID;

  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBO_SYNC_STEP.class);
    _ranks = new int[atrs.length];
    List cols = Arrays.asList(_cols);

    // For each attribute, e.g. one named ORDER_ACTION_ID, indexOf yields 8 and that is stored at
    // the attribute's rank; a name not found in _cols gives -1 and loading stops with an
    // illegal-state error naming the declaring class and the attribute.
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if (_ranks[origRank] != -1)
        continue;
      String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
      throw new EpiIllegalStateException(msg);
    }
  }

  public String getAPM_MODIFIER_ID()
  {
    return this.APM_MODIFIER_ID; } 
  public Timestamp getCOMPLETION_DATE() { return this.COMPLETION_DATE; } 
  public String getCOMPLETION_STATUS() { return this.COMPLETION_STATUS; } 
  public String getCTCV_CONV_ID() { return this.CTCV_CONV_ID; } 
  public Timestamp getCTDB_CRE_DATETIME() { return this.CTDB_CRE_DATETIME; } 
  public String getCTDB_LAST_UPDATOR() { return this.CTDB_LAST_UPDATOR; } 
  public Timestamp getCTDB_UPD_DATETIME() { return this.CTDB_UPD_DATETIME; } 
  public String getGROUP_ID() { return this.GROUP_ID; } 
  public String getORDER_ACTION_ID() { return this.ORDER_ACTION_ID; } 
  public Timestamp getREACHING_DATE() { return this.REACHING_DATE; } 
  public String getSTATUS() { return this.STATUS; } 
  public String getSTEP_ID() { return this.STEP_ID; } 
  public void setAPM_MODIFIER_ID(String val) {
    this.APM_MODIFIER_ID = val;
  }

  public void setCOMPLETION_DATE(Timestamp val) {
    this.COMPLETION_DATE = val;
  }

  public void setCOMPLETION_STATUS(String val) {
    this.COMPLETION_STATUS = val;
  }

  public void setCTCV_CONV_ID(String val) {
    this.CTCV_CONV_ID = val;
  }

  public void setCTDB_CRE_DATETIME(Timestamp val) {
    this.CTDB_CRE_DATETIME = val;
  }

  public void setCTDB_LAST_UPDATOR(String val) {
    this.CTDB_LAST_UPDATOR = val;
  }

  public void setCTDB_UPD_DATETIME(Timestamp val) {
    this.CTDB_UPD_DATETIME = val;
  }

  public void setGROUP_ID(String val) {
    this.GROUP_ID = val;
  }

  public void setORDER_ACTION_ID(String val) {
    this.ORDER_ACTION_ID = val;
  }

  public void setREACHING_DATE(Timestamp val) {
    this.REACHING_DATE = val;
  }

  public void setSTATUS(String val) {
    this.STATUS = val;
  }

  public void setSTEP_ID(String val) {
    this.STEP_ID = val;
  }

  /**
   * Returns the stored load time, or throws an illegal-argument error while it is still zero.
   */
  public long getLoadTime() {
    if (this._loadTime > 0L) {
      return this._loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Accepts only a strictly later time and reports whether it was stored; with 200 stored, 300
   * returns true and replaces it, while 200 or 150 returns false, so zero and negative values can
   * never be stored.
   */
  public boolean setLoadTime(long loadTime) {
    if (this._loadTime < loadTime) {
      this._loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName()
  {
    return "TBO_SYNC_STEP";
  }

  /**
   * Maps the attribute to its _cols position and returns that name, e.g. the attribute named
   * STEP_ID resolves to index 11 and yields "STEP_ID".
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  /**
   * Returns the literal 0 rather than reading the _dependencyOrder field.
   */
  public int getDependencyOrder() {
    return 0; }

  /**
   * Copies the ResultSet column at the given index into the field chosen by the attribute's column
   * position; all other fields keep their values.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      this.APM_MODIFIER_ID = rs.getString(index);
      return;
    case 1:
      // getTimestamp and getString return null for an SQL NULL, so unlike an int read these cases
      // need no wasNull check.
      this.COMPLETION_DATE = rs.getTimestamp(index);
      return;
    case 2:
      this.COMPLETION_STATUS = rs.getString(index);
      return;
    case 3:
      this.CTCV_CONV_ID = rs.getString(index);
      return;
    case 4:
      this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
      return;
    case 5:
      this.CTDB_LAST_UPDATOR = rs.getString(index);
      return;
    case 6:
      this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
      return;
    case 7:
      this.GROUP_ID = rs.getString(index);
      return;
    case 8:
      this.ORDER_ACTION_ID = rs.getString(index);
      return;
    case 9:
      this.REACHING_DATE = rs.getTimestamp(index);
      return;
    case 10:
      this.STATUS = rs.getString(index);
      return;
    case 11:
      this.STEP_ID = rs.getString(index);
    }
  }

  /**
   * Binds the field chosen by the attribute to the given statement parameter; a null field is sent
   * with setNull and its java.sql.Types code, 12 for the VARCHAR columns and 93 for the TIMESTAMP
   * columns COMPLETION_DATE, REACHING_DATE and the two CTDB datetimes.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      if (this.APM_MODIFIER_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.APM_MODIFIER_ID);
      break;
    case 1:
      if (this.COMPLETION_DATE == null) {
        pstmt.setNull(index, 93);
      }
      else
        pstmt.setTimestamp(index, this.COMPLETION_DATE);
      break;
    case 2:
      if (this.COMPLETION_STATUS == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.COMPLETION_STATUS);
      break;
    case 3:
      if (this.CTCV_CONV_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.CTCV_CONV_ID);
      break;
    case 4:
      if (this.CTDB_CRE_DATETIME == null) {
        pstmt.setNull(index, 93);
      }
      else
        pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
      break;
    case 5:
      if (this.CTDB_LAST_UPDATOR == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.CTDB_LAST_UPDATOR);
      break;
    case 6:
      if (this.CTDB_UPD_DATETIME == null) {
        pstmt.setNull(index, 93);
      }
      else
        pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
      break;
    case 7:
      if (this.GROUP_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.GROUP_ID);
      break;
    case 8:
      if (this.ORDER_ACTION_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.ORDER_ACTION_ID);
      break;
    case 9:
      if (this.REACHING_DATE == null) {
        pstmt.setNull(index, 93);
      }
      else
        pstmt.setTimestamp(index, this.REACHING_DATE);
      break;
    case 10:
      if (this.STATUS == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.STATUS);
      break;
    case 11:
      if (this.STEP_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.STEP_ID);
      break;
    }
  }

  /**
   * Reports whether the attribute's field is null; a position with no matching case falls through
   * to false.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      return this.APM_MODIFIER_ID == null;
    case 1:
      return this.COMPLETION_DATE == null;
    case 2:
      return this.COMPLETION_STATUS == null;
    case 3:
      return this.CTCV_CONV_ID == null;
    case 4:
      return this.CTDB_CRE_DATETIME == null;
    case 5:
      return this.CTDB_LAST_UPDATOR == null;
    case 6:
      return this.CTDB_UPD_DATETIME == null;
    case 7:
      return this.GROUP_ID == null;
    case 8:
      return this.ORDER_ACTION_ID == null;
    case 9:
      return this.REACHING_DATE == null;
    case 10:
      return this.STATUS == null;
    case 11:
      return this.STEP_ID == null;
    }
    return false;
  }

  /**
   * Converts an attribute's rank into a column position through _ranks, rejecting ranks below zero
   * or at or beyond the number of attributes with an illegal-argument error carrying the attribute
   * name.
   */
  private int checkRank(Attribute atr)
  {
    int rank = atr.getRank();
    if ((rank >= 0) && (rank < _ranks.length)) {
      return _ranks[rank];
    }
    String msg = Msg.def.get(42, atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }
}

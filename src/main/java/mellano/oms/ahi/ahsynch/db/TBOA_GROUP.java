/*
 * Maps one row of the TBOA_GROUP table onto an object with one field per column, for the JDBC data
 * layer to use through the JdbcIntermediate methods. When the class loads, the static block
 * matches each reflected attribute by name against the alphabetically ordered _cols list. It
 * records that column's index in _ranks, slotted by the attribute's rank. Every per-column method
 * passes its attribute through checkRank to get that index and switches on it. setAttribute reads
 * a ResultSet value into a field, setParameter binds a field to a PreparedStatement, and isNull
 * reports whether a field is null.
 */
package mellano.oms.ahi.ahsynch.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class TBOA_GROUP extends OmsAbstractIntermediate
  implements JdbcIntermediate
{
  /**
   * Indexed by an attribute's rank and holding the position of its column in _cols; filled once by
   * the static block and read only through checkRank.
   */
  private static final int[] _ranks;
  /**
   * Column names in alphabetical order; a name's position here is the case number used by every
   * switch below, so inserting or reordering a name means renumbering all those cases.
   */
  private static final String[] _cols = { "ACTIVITY_NAME", "APM_MODIFIER_ID", "COUNTER", "CRITERIA", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "GROUP_ID", "STATUS" };

  private static final int _dependencyOrder = 0;
  /**
   * Zero means not yet loaded; getLoadTime refuses to answer until setLoadTime has stored a
   * positive value.
   */
  private long _loadTime = 0L;
  private String ACTIVITY_NAME;
  private String APM_MODIFIER_ID;
  private Integer COUNTER;
  private String CRITERIA;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String GROUP_ID;
  private String STATUS;

  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBOA_GROUP.class);
    _ranks = new int[atrs.length];
    List cols = Arrays.asList(_cols);

    // For each attribute, e.g. one named COUNTER, indexOf yields 2, so _ranks at that attribute's
    // rank becomes 2; a name absent from _cols gives -1 and class loading fails with an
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

  public String getACTIVITY_NAME()
  {
    return this.ACTIVITY_NAME; } 
  public String getAPM_MODIFIER_ID() { return this.APM_MODIFIER_ID; } 
  public Integer getCOUNTER() { return this.COUNTER; } 
  public String getCRITERIA() { return this.CRITERIA; } 
  public String getCTCV_CONV_ID() { return this.CTCV_CONV_ID; } 
  public Timestamp getCTDB_CRE_DATETIME() { return this.CTDB_CRE_DATETIME; } 
  public String getCTDB_LAST_UPDATOR() { return this.CTDB_LAST_UPDATOR; } 
  public Timestamp getCTDB_UPD_DATETIME() { return this.CTDB_UPD_DATETIME; } 
  public String getGROUP_ID() { return this.GROUP_ID; } 
  public String getSTATUS() { return this.STATUS; } 
  public void setACTIVITY_NAME(String val) {
    this.ACTIVITY_NAME = val;
  }

  public void setAPM_MODIFIER_ID(String val) {
    this.APM_MODIFIER_ID = val;
  }

  public void setCOUNTER(Integer val) {
    this.COUNTER = val;
  }

  public void setCRITERIA(String val) {
    this.CRITERIA = val;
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

  public void setSTATUS(String val) {
    this.STATUS = val;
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
   * Stores loadTime only when it is strictly later than the current value and reports whether it
   * did; with 100 stored, passing 50 or 100 returns false and keeps 100, so the value never moves
   * backwards and zero or negative values are never stored.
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
    return "TBOA_GROUP";
  }

  /**
   * Translates the attribute to its _cols position, so the attribute named STATUS resolves to
   * index 9 and yields "STATUS".
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return 0; }

  /**
   * Copies the ResultSet column at the given index into the field chosen by the attribute's column
   * position; all other fields are left as they were.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      this.ACTIVITY_NAME = rs.getString(index);
      return;
    case 1:
      this.APM_MODIFIER_ID = rs.getString(index);
      return;
    case 2:
      // getInt returns 0 for an SQL NULL, so wasNull is checked right after it to keep a null
      // COUNTER distinct from a stored zero.
      int _val2 = rs.getInt(index);
      if (rs.wasNull())
        this.COUNTER = null;
      else {
        this.COUNTER = JdkCompatibilityHelperFactory.get().makeInteger(_val2);
      }
      return;
    case 3:
      this.CRITERIA = rs.getString(index);
      return;
    case 4:
      this.CTCV_CONV_ID = rs.getString(index);
      return;
    case 5:
      this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
      return;
    case 6:
      this.CTDB_LAST_UPDATOR = rs.getString(index);
      return;
    case 7:
      this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
      return;
    case 8:
      this.GROUP_ID = rs.getString(index);
      return;
    case 9:
      this.STATUS = rs.getString(index);
    }
  }

  /**
   * Binds the field chosen by the attribute to the given statement parameter; a null field is sent
   * with setNull and the column's java.sql.Types code: 12 for VARCHAR, 4 for INTEGER, 93 for
   * TIMESTAMP.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
    case 0:
      if (this.ACTIVITY_NAME == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.ACTIVITY_NAME);
      break;
    case 1:
      if (this.APM_MODIFIER_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.APM_MODIFIER_ID);
      break;
    case 2:
      if (this.COUNTER == null) {
        pstmt.setNull(index, 4);
      }
      else
        pstmt.setInt(index, this.COUNTER.intValue());
      break;
    case 3:
      if (this.CRITERIA == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.CRITERIA);
      break;
    case 4:
      if (this.CTCV_CONV_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.CTCV_CONV_ID);
      break;
    case 5:
      if (this.CTDB_CRE_DATETIME == null) {
        pstmt.setNull(index, 93);
      }
      else
        pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
      break;
    case 6:
      if (this.CTDB_LAST_UPDATOR == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.CTDB_LAST_UPDATOR);
      break;
    case 7:
      if (this.CTDB_UPD_DATETIME == null) {
        pstmt.setNull(index, 93);
      }
      else
        pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
      break;
    case 8:
      if (this.GROUP_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.GROUP_ID);
      break;
    case 9:
      if (this.STATUS == null) {
        pstmt.setNull(index, 12);
      }
      else
        pstmt.setString(index, this.STATUS);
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
      return this.ACTIVITY_NAME == null;
    case 1:
      return this.APM_MODIFIER_ID == null;
    case 2:
      return this.COUNTER == null;
    case 3:
      return this.CRITERIA == null;
    case 4:
      return this.CTCV_CONV_ID == null;
    case 5:
      return this.CTDB_CRE_DATETIME == null;
    case 6:
      return this.CTDB_LAST_UPDATOR == null;
    case 7:
      return this.CTDB_UPD_DATETIME == null;
    case 8:
      return this.GROUP_ID == null;
    case 9:
      return this.STATUS == null;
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

/*
 * Holds one row of the PCE_SORT_ENTITY table as ten typed fields and moves it between JDBC and the
 * attribute-based data layer through JdbcIntermediate. A static initializer builds _ranks, which
 * turns each reflected attribute's rank into a position in _cols. checkRank reads that table, and
 * getColumnName, setAttribute, setParameter and isNull all act on the position it returns.
 * setAttribute fills fields from a ResultSet, setParameter binds them into a PreparedStatement,
 * and the load-time pair records when the row was read.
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

public class PCE_SORT_ENTITY extends OmsAbstractIntermediate 
      implements JdbcIntermediate {

  /**
   * Indexed by attribute rank and holding that attribute's position in _cols, which is also its
   * switch case. It is sized to the number of reflected attributes, so ranks are expected to run
   * from 0 to that count minus one.
   */
  private static final int[] _ranks;
  /**
   * Column names in switch order. A column's position here is the case number used in
   * setAttribute, setParameter and isNull, so inserting or reordering an entry needs the same
   * change in all three switches.
   */
  private static final String[] _cols = { 
      "CONTEXT_ID", 
      "CTCV_CONV_ID", 
      "CTDB_CRE_DATETIME", 
      "CTDB_LAST_UPDATOR", 
      "CTDB_UPD_DATETIME", 
      "PARENT_CONTEXT_RELATION_ID", 
      "PCVERSION_ID", 
      "SALES_CHANNEL_CODE", 
      "SORT_ENTITY_RELATION_ID", 
      "SORT_ORDER",};
  
  private static final int _dependencyOrder = 0;

  /**
   * Zero means no load time has been recorded, and getLoadTime refuses to return it.
   */
  private long _loadTime = 0L;

  // maps each attribute rank to the index of its column; every attribute must have a column
  static {
    // Attribute names must equal column names exactly, since the match below uses case-sensitive
    // String.equals.
    Attribute[] atrs = Attribute.getAttributes(PCE_SORT_ENTITY.class);
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Set to -1 first so that a name found in no column can be detected once the scan ends.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0; j<_cols.length; j++) {
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // An attribute without a matching column stops class initialization with
      // EpiIllegalStateException, so the class cannot be used until the names agree. For example,
      // an attribute named SORT_ORDER matches position 9, so _ranks at its rank becomes 9.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(
          54,
          atrs[i].getDeclaringClass().getName(),
          atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  public String getCONTEXT_ID() { 
    return CONTEXT_ID; }
  public String getCTCV_CONV_ID() { 
    return CTCV_CONV_ID; }
  public Timestamp getCTDB_CRE_DATETIME() { 
    return CTDB_CRE_DATETIME; }
  public String getCTDB_LAST_UPDATOR() { 
    return CTDB_LAST_UPDATOR; }
  public Timestamp getCTDB_UPD_DATETIME() { 
    return CTDB_UPD_DATETIME; }
  public String getPARENT_CONTEXT_RELATION_ID() { 
    return PARENT_CONTEXT_RELATION_ID; }
  public Integer getPCVERSION_ID() { 
    return PCVERSION_ID; }
  public String getSALES_CHANNEL_CODE() { 
    return SALES_CHANNEL_CODE; }
  public String getSORT_ENTITY_RELATION_ID() { 
    return SORT_ENTITY_RELATION_ID; }
  public Integer getSORT_ORDER() { 
    return SORT_ORDER; }
  public void setCONTEXT_ID(String val) { 
    CONTEXT_ID = val; }
  public void setCTCV_CONV_ID(String val) { 
    CTCV_CONV_ID = val; }
  public void setCTDB_CRE_DATETIME(Timestamp val) { 
    CTDB_CRE_DATETIME = val; }
  public void setCTDB_LAST_UPDATOR(String val) { 
    CTDB_LAST_UPDATOR = val; }
  public void setCTDB_UPD_DATETIME(Timestamp val) { 
    CTDB_UPD_DATETIME = val; }
  public void setPARENT_CONTEXT_RELATION_ID(String val) { 
    PARENT_CONTEXT_RELATION_ID = val; }
  public void setPCVERSION_ID(Integer val) { 
    PCVERSION_ID = val; }
  public void setSALES_CHANNEL_CODE(String val) { 
    SALES_CHANNEL_CODE = val; }
  public void setSORT_ENTITY_RELATION_ID(String val) { 
    SORT_ENTITY_RELATION_ID = val; }
  public void setSORT_ORDER(Integer val) { 
    SORT_ORDER = val; }

  /**
   * Returns the time stored by setLoadTime. While the value is still 0, because it was never set
   * or was only offered non-positive values, this throws EpiIllegalArgumentException instead.
   */
  public long getLoadTime() {
    if (_loadTime > 0) {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Only moves the load time forward. With 100 stored, 90 or 100 returns false and keeps 100,
   * while 150 stores 150 and returns true.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
  
  public String getTableName() { return "PCE_SORT_ENTITY"; }
  /**
   * Looks the name up through checkRank, so an attribute rank outside _ranks throws instead of
   * returning a name.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
  public int getDependencyOrder() { return _dependencyOrder; }

  /**
   * Copies the ResultSet column at the caller's index into the field the attribute maps to. The
   * caller chooses the index and this method chooses only the field. For example, an attribute
   * named SORT_ORDER resolves to case 9 and fills SORT_ORDER.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case -1:
      // unmapped attribute - do nothing
      break;
    case 0:
      CONTEXT_ID = rs.getString(index);
      if (rs.wasNull()) CONTEXT_ID = null;
      break;
    case 1:
      CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull()) CTCV_CONV_ID = null;
      break;
    case 2:
      CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_CRE_DATETIME = null;
      break;
    case 3:
      CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
      break;
    case 4:
      CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_UPD_DATETIME = null;
      break;
    case 5:
      PARENT_CONTEXT_RELATION_ID = rs.getString(index);
      if (rs.wasNull()) PARENT_CONTEXT_RELATION_ID = null;
      break;
    case 6:
      {
      // getInt returns 0 for SQL NULL, so wasNull is what separates a stored 0 from a missing
      // value. Without this check a NULL would load as the Integer 0.
      int pcVersionIdValue = rs.getInt(index);
        if (rs.wasNull()) {
          PCVERSION_ID = null;
      } else {
          PCVERSION_ID = new Integer(pcVersionIdValue);
      }
      }
      break;
    case 7:
      SALES_CHANNEL_CODE = rs.getString(index);
      if (rs.wasNull()) SALES_CHANNEL_CODE = null;
      break;
    case 8:
      SORT_ENTITY_RELATION_ID = rs.getString(index);
      if (rs.wasNull()) SORT_ENTITY_RELATION_ID = null;
      break;
    case 9:
      {
      int sortOrderValue = rs.getInt(index);
        if (rs.wasNull()) {
          SORT_ORDER = null;
      } else {
          SORT_ORDER = new Integer(sortOrderValue);
      }
      }
      break;
    }
  }

  /**
   * Binds the mapped field at the given parameter index. A null field is sent as a typed SQL NULL
   * (VARCHAR, TIMESTAMP or INTEGER to match the column) instead of going through the value setter.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
        throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
    case -1:
      // unmapped attribute - do nothing
      break;
    case 0:
      if (CONTEXT_ID == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, CONTEXT_ID);
      }
      break;
    case 1:
      if (CTCV_CONV_ID == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, CTCV_CONV_ID);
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
      if (CTDB_LAST_UPDATOR == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, CTDB_LAST_UPDATOR);
      }
      break;
    case 4:
      if (CTDB_UPD_DATETIME == null) {
        pstmt.setNull(index, Types.TIMESTAMP);
      } else {
        pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      }
      break;
    case 5:
      if (PARENT_CONTEXT_RELATION_ID == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, PARENT_CONTEXT_RELATION_ID);
      }
      break;
    case 6:
      if (PCVERSION_ID == null) {
        pstmt.setNull(index, Types.INTEGER);
      } else {
        // The value is unboxed only after the null check, because intValue on a null Integer would
        // throw.
        pstmt.setInt(index, PCVERSION_ID.intValue());
      }
      break;
    case 7:
      if (SALES_CHANNEL_CODE == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, SALES_CHANNEL_CODE);
      }
      break;
    case 8:
      if (SORT_ENTITY_RELATION_ID == null) {
        pstmt.setNull(index, Types.VARCHAR);
      } else {
        pstmt.setString(index, SORT_ENTITY_RELATION_ID);
      }
      break;
    case 9:
      if (SORT_ORDER == null) {
        pstmt.setNull(index, Types.INTEGER);
      } else {
        pstmt.setInt(index, SORT_ORDER.intValue());
      }
      break;
    }
  }

  /**
   * Reports whether the mapped field is null. Positions that have no case here fall through to
   * false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      return (CONTEXT_ID == null);
    case 1:
      return (CTCV_CONV_ID == null);
    case 2:
      return (CTDB_CRE_DATETIME == null);
    case 3:
      return (CTDB_LAST_UPDATOR == null);
    case 4:
      return (CTDB_UPD_DATETIME == null);
    case 5:
      return (PARENT_CONTEXT_RELATION_ID == null);
    case 6:
      return (PCVERSION_ID == null);
    case 7:
      return (SALES_CHANNEL_CODE == null);
    case 8:
      return (SORT_ENTITY_RELATION_ID == null);
    case 9:
      return (SORT_ORDER == null);
    }
    return false;
  }

  /**
   * Translates an attribute's rank into its _cols position. A rank below 0 or at or past
   * _ranks.length throws EpiIllegalArgumentException built from message 42 and the attribute name.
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
   * Row values. A null field stands for SQL NULL both when reading and when binding.
   */
  private String CONTEXT_ID;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String PARENT_CONTEXT_RELATION_ID;
  private Integer PCVERSION_ID;
  private String SALES_CHANNEL_CODE;
  private String SORT_ENTITY_RELATION_ID;
  private Integer SORT_ORDER;

}

/*
 * Holds one row of the TBAP_AOS table and moves its eight columns between Java fields and JDBC. A
 * static initializer maps each reflected attribute's rank to a column position in _cols, and class
 * loading fails if any attribute has no matching column. Every access method passes the attribute
 * through checkRank to get that position. It then switches on the position to read a column from a
 * ResultSet, bind a field to a PreparedStatement, report whether a field is null, or return the
 * column name. The load time kept alongside only moves forward.
 */
package mellano.oms.gndemo.db;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBAP_AOS
extends mellano.oms.infra.OmsAbstractIntermediate
implements mellano.epi.datamanager.jdbc.JdbcIntermediate {
  /**
   * Column names in position order. A position here is the case number used in every switch below
   * and the index used by getColumnName, so reordering or inserting a column means renumbering
   * those cases too.
   */
  private static final String[] _cols = {
    "AP_ID", 
    "AP_VERSION_ID", 
    "CTDB_CRE_DATETIME", 
    "CTDB_UPD_DATETIME", 
    "CTDB_LAST_UPDATOR", 
    "CTCV_CONV_ID", 
    "ENTITY_TYPE", 
    "AREA_OF_SERVICES", 
    };

  /**
   * Indexed by an attribute's own rank and holding that attribute's position in _cols, so the two
   * numberings may differ.
   */
  private static final int[] _ranks;
  private static final int _dependencyOrder = 0;

  static {
    // Runs once at class load. The array is sized by the attribute count, so each attribute rank
    // must lie between zero and the count minus one, or the store below goes out of bounds.
    Attribute[] atrs = Attribute.getAttributes(TBAP_AOS.class);
    _ranks = new int[ atrs.length ];
    for (int i = 0; i < atrs.length; ++i) {
      // init ranks with unmapped value
      int origRank = atrs[i].getRank();
      _ranks[origRank] = -1;

      // find if mapped
      String atrName = atrs[i].getName();
      // Linear match of the attribute name against the column names; for example, an attribute
      // named ENTITY_TYPE stores 6 at its own rank, whatever that rank is.
      for (int j = 0; j < _cols.length; ++j) {
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }

      // validate attr has mapping
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(
          54,
          atrs[i].getDeclaringClass().getName(), atrName);
        // Throwing from a static initializer stops the class from loading, so an unmapped
        // attribute is caught before any row is touched.
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  private String AP_ID;

  private String AP_VERSION_ID;

  private java.sql.Timestamp CTDB_CRE_DATETIME;

  private java.sql.Timestamp CTDB_UPD_DATETIME;

  private String CTDB_LAST_UPDATOR;

  private String CTCV_CONV_ID;

  private String ENTITY_TYPE;

  private String AREA_OF_SERVICES;

  //getters
  public String getAP_ID() {return AP_ID;}

  public String getAP_VERSION_ID() {return AP_VERSION_ID;}

  public java.sql.Timestamp getCTDB_CRE_DATETIME() {return CTDB_CRE_DATETIME;}

  public java.sql.Timestamp getCTDB_UPD_DATETIME() {return CTDB_UPD_DATETIME;}

  public String getCTDB_LAST_UPDATOR() {return CTDB_LAST_UPDATOR;}

  public String getCTCV_CONV_ID() {return CTCV_CONV_ID;}

  public String getENTITY_TYPE() {return ENTITY_TYPE;}

  public String getAREA_OF_SERVICES() {return AREA_OF_SERVICES;}

  //setters
  public void setAP_ID(String val) {AP_ID = val;}

  public void setAP_VERSION_ID(String val) {AP_VERSION_ID = val;}

  public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {CTDB_CRE_DATETIME = val;}

  public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {CTDB_UPD_DATETIME = val;}

  public void setCTDB_LAST_UPDATOR(String val) {CTDB_LAST_UPDATOR = val;}

  public void setCTCV_CONV_ID(String val) {CTCV_CONV_ID = val;}

  public void setENTITY_TYPE(String val) {ENTITY_TYPE = val;}

  public void setAREA_OF_SERVICES(String val) {AREA_OF_SERVICES = val;}

  // load time API
  private long _loadTime = 0;

  /**
   * setLoadTime only ever raises the value above its starting zero, so the value is never
   * negative, and this method throws until a positive time has been stored.
   */
  public long getLoadTime() {
    // an unset (zero) load time is rejected
    if (_loadTime > 0) {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Keeps only a strictly later time and reports whether it changed: with 100 stored, 150 returns
   * true and stores 150, while 100 or 50 returns false and leaves 100.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  // get table name
  public String getTableName() { return "TBAP_AOS"; }

  // rank to column name
  public String getColumnName(Attribute atr) {
    // The translated position indexes _cols directly; an attribute whose rank maps to 7 yields
    // AREA_OF_SERVICES.
    int rank = checkRank(atr);
    return _cols[rank];
  }

  // dependency order among intermediates
  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  // access api
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException {
    // Each case tests wasNull right after its own read, because wasNull reports on the last column
    // read from the result set.
    int rank = checkRank(atr);
    switch (rank) {
      case 0: // AP_ID
        AP_ID = rs.getString(index);
        if (rs.wasNull()) {
          AP_ID = null;
        }
        break;
      case 1: // AP_VERSION_ID
        AP_VERSION_ID = rs.getString(index);
        if (rs.wasNull()) {
          AP_VERSION_ID = null;
        }
        break;
      case 2: // CTDB_CRE_DATETIME
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) {
          CTDB_CRE_DATETIME = null;
        }
        break;
      case 3: // CTDB_UPD_DATETIME
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) {
          CTDB_UPD_DATETIME = null;
        }
        break;
      case 4: // CTDB_LAST_UPDATOR
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull()) {
          CTDB_LAST_UPDATOR = null;
        }
        break;
      case 5: // CTCV_CONV_ID
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull()) {
          CTCV_CONV_ID = null;
        }
        break;
      case 6: // ENTITY_TYPE
        ENTITY_TYPE = rs.getString(index);
        if (rs.wasNull()) {
          ENTITY_TYPE = null;
        }
        break;
      case 7: // AREA_OF_SERVICES
        // This column is read through EpiClob rather than getString, matching the CLOB binding in
        // setParameter.
        AREA_OF_SERVICES = EpiClob.getString(rs, index);
        if (rs.wasNull()) {
          AREA_OF_SERVICES = null;
        }
        break;
    }

  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException {
    // A null field is bound with setNull and its column's SQL type (VARCHAR, TIMESTAMP or CLOB);
    // any other value goes through the setter for that type.
    int rank = checkRank(atr);
    switch (rank) {
      case 0: // AP_ID
        if (AP_ID == null) {
          pstmt.setNull(index,java.sql.Types.VARCHAR);
          break;
        }
        pstmt.setString(index, AP_ID);
        break;
      case 1: // AP_VERSION_ID
        if (AP_VERSION_ID == null) {
          pstmt.setNull(index,java.sql.Types.VARCHAR);
          break;
        }
        pstmt.setString(index, AP_VERSION_ID);
        break;
      case 2: // CTDB_CRE_DATETIME
        if (CTDB_CRE_DATETIME == null) {
          pstmt.setNull(index,java.sql.Types.TIMESTAMP);
          break;
        }
        pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        break;
      case 3: // CTDB_UPD_DATETIME
        if (CTDB_UPD_DATETIME == null) {
          pstmt.setNull(index,java.sql.Types.TIMESTAMP);
          break;
        }
        pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        break;
      case 4: // CTDB_LAST_UPDATOR
        if (CTDB_LAST_UPDATOR == null) {
          pstmt.setNull(index,java.sql.Types.VARCHAR);
          break;
        }
        pstmt.setString(index, CTDB_LAST_UPDATOR);
        break;
      case 5: // CTCV_CONV_ID
        if (CTCV_CONV_ID == null) {
          pstmt.setNull(index,java.sql.Types.VARCHAR);
          break;
        }
        pstmt.setString(index, CTCV_CONV_ID);
        break;
      case 6: // ENTITY_TYPE
        if (ENTITY_TYPE == null) {
          pstmt.setNull(index,java.sql.Types.VARCHAR);
          break;
        }
        pstmt.setString(index, ENTITY_TYPE);
        break;
      case 7: // AREA_OF_SERVICES
        if (AREA_OF_SERVICES == null) {
          pstmt.setNull(index,java.sql.Types.CLOB);
          break;
        }
        EpiClob.setClob(AREA_OF_SERVICES, pstmt, index);
        break;
    }

  }

  /**
   * Answers from the field alone, so it reflects the last read or set and not the database.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: // AP_ID
        return (AP_ID == null);
      case 1: // AP_VERSION_ID
        return (AP_VERSION_ID == null);
      case 2: // CTDB_CRE_DATETIME
        return (CTDB_CRE_DATETIME == null);
      case 3: // CTDB_UPD_DATETIME
        return (CTDB_UPD_DATETIME == null);
      case 4: // CTDB_LAST_UPDATOR
        return (CTDB_LAST_UPDATOR == null);
      case 5: // CTCV_CONV_ID
        return (CTCV_CONV_ID == null);
      case 6: // ENTITY_TYPE
        return (ENTITY_TYPE == null);
      case 7: // AREA_OF_SERVICES
        return (AREA_OF_SERVICES == null);
    }

    // return false if rank does not exist
    return false;
  }

  /**
   * Rejects a raw rank outside the _ranks array with EpiIllegalArgumentException, then returns the
   * compact column position; every access method relies on this before its switch.
   */
  private int checkRank(Attribute atr) {
    // check attribute
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }

    // translate to compact rank
    return _ranks[rank];
  }

  
}

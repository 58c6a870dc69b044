package mellano.oms.osproduct.db;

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

/**
 * An intermediate object for table "TBAP_SW_SRV_INDL" with 11 attributes.
 * This code is meant to perform the work with table data on JDBC level.
 */
public class TBAP_SW_SRV_INDL extends OmsAbstractIntermediate
    implements JdbcIntermediate{

  /**
   * Zero means no load time has been recorded yet; getLoadTime treats any value not above zero as
   * unset.
   */
  private long _loadTime = 0;

  // The array of all columns used by these intermediates, in fixed order
  private static final String[] _cols = {
      "AP_ID",
      "AP_VERSION_ID",
      "CTCV_CONV_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTDB_UPD_DATETIME",
      "ENTITY_TYPE",
      "GDN",
      "MAINT_LINES_NUM",
      "OPERATOR_NUMBER",
      "SECRET_IND"};

  // The intermediates dependency order relative to all other intermediates
  private static final int _dependencyOrder = 0;

  // The array converting attributes order to columns order
  private static final int[] _ranks;

  /**
   * One field per entry in _cols. A field's position in _cols is the case number used for it in
   * setAttribute, setParameter and isNull.
   */
  private String AP_ID;
  private String AP_VERSION_ID;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String ENTITY_TYPE;
  private String GDN;
  private Integer MAINT_LINES_NUM;
  private String OPERATOR_NUMBER;
  private String SECRET_IND;

  static {
    // Builds _ranks once, when the class loads. The index is an attribute's rank and the value is
    // that attribute's position in _cols. Every rank must lie in 0..atrs.length-1, or the store
    // below throws ArrayIndexOutOfBoundsException and class initialization fails.
    Attribute[] atrs = Attribute.getAttributes(TBAP_SW_SRV_INDL.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank    = atrs[i].getRank();
      // Marks the slot as unmatched first, so the check after the loop can tell a missing column
      // apart from a match at column 0.
      _ranks[origRank]= -1;
      String atrName  = atrs[i].getName();
      // Names must match exactly, case included. For example, an attribute named GDN resolves to
      // 7.
      for (int j = 0; j < _cols.length; j++)
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      // An attribute with no column of the same name stops class initialization, so no instance
      // can later read or write the wrong column.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
            atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * AP_ID
   * @return the value of the Attribute
   */

  public String getAP_ID() {
    return AP_ID;
  }
  /**
   * AP_VERSION_ID
   * @return the value of the Attribute
   */

  public String getAP_VERSION_ID() {
    return AP_VERSION_ID;
  }
  /**
   * CTCV_CONV_ID
   * @return the value of the Attribute
   */

  public String getCTCV_CONV_ID() {
    return CTCV_CONV_ID;
  }
  /**
   * Stamp of date in which the object was inserted
   * @return the value of the Attribute
   */

  public Timestamp getCTDB_CRE_DATETIME() {
    return CTDB_CRE_DATETIME;
  }
  /**
   * Holds the USER_ID of the user that was responsible for the last update of the attributes
   * @return the value of the Attribute
   */

  public String getCTDB_LAST_UPDATOR() {
    return CTDB_LAST_UPDATOR;
  }
  /**
   * The Last time the attribute has been updated
   * @return the value of the Attribute
   */

  public Timestamp getCTDB_UPD_DATETIME() {
    return CTDB_UPD_DATETIME;
  }
  /**
   * The Entity type
   * @return the value of the Attribute
   */

  public String getENTITY_TYPE() {
    return ENTITY_TYPE;
  }
  /**
   * GDN
   * @return the value of the Attribute
   */

  public String getGDN() {
    return GDN;
  }
  /**
   * Maintenance Lines Number
   * @return the value of the Attribute
   */

  public Integer getMAINT_LINES_NUM() {
    return MAINT_LINES_NUM;
  }
  /**
   * OPERATOR_NUMBER
   * @return the value of the Attribute
   */

  public String getOPERATOR_NUMBER() {
    return OPERATOR_NUMBER;
  }
  /**
   * SECRET_IND
   * @return the value of the Attribute
   */

  public String getSECRET_IND() {
    return SECRET_IND;
  }
  /**
   * AP_ID
   * @param val the new value to set
   */

  public void setAP_ID(String val) {
    this.AP_ID = val;
  }
  /**
   * AP_VERSION_ID
   * @param val the new value to set
   */

  public void setAP_VERSION_ID(String val) {
    this.AP_VERSION_ID = val;
  }
  /**
   * CTCV_CONV_ID
   * @param val the new value to set
   */

  public void setCTCV_CONV_ID(String val) {
    this.CTCV_CONV_ID = val;
  }
  /**
   * Stamp of date in which the object was inserted
   * @param val the new value to set
   */

  public void setCTDB_CRE_DATETIME(Timestamp val) {
    this.CTDB_CRE_DATETIME = val;
  }
  /**
   * Holds the USER_ID of the user that was responsible for the last update of the attributes
   * @param val the new value to set
   */

  public void setCTDB_LAST_UPDATOR(String val) {
    this.CTDB_LAST_UPDATOR = val;
  }
  /**
   * The Last time the attribute has been updated
   * @param val the new value to set
   */

  public void setCTDB_UPD_DATETIME(Timestamp val) {
    this.CTDB_UPD_DATETIME = val;
  }
  /**
   * The Entity type
   * @param val the new value to set
   */

  public void setENTITY_TYPE(String val) {
    this.ENTITY_TYPE = val;
  }
  /**
   * GDN
   * @param val the new value to set
   */

  public void setGDN(String val) {
    this.GDN = val;
  }
  /**
   * Maintenance Lines Number
   * @param val the new value to set
   */

  public void setMAINT_LINES_NUM(Integer val) {
    this.MAINT_LINES_NUM = val;
  }
  /**
   * OPERATOR_NUMBER
   * @param val the new value to set
   */

  public void setOPERATOR_NUMBER(String val) {
    this.OPERATOR_NUMBER = val;
  }
  /**
   * SECRET_IND
   * @param val the new value to set
   */

  public void setSECRET_IND(String val) {
    this.SECRET_IND = val;
  }
  /**
   * Returns the load time of the resultSet this instance represents.
   * @throws EpiIllegalArgumentException if load time has not been set yet.
   */
  public long getLoadTime() {
    // Zero and negative values both count as unset and throw here.
    if (_loadTime > 0)
      return _loadTime;
    String msg = Msg.def.get(42,
        "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }
  /**
   * Sets the load time of the resultSet this instance represents. Returns
   * <code>false</code> if the same or a later time was set already.
   */
  public boolean setLoadTime(long loadTime) {
    // Only a strictly later time is stored. Passing the current value again returns false and
    // changes nothing, so the load time never moves backwards.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
  /**
   * Returns the name of the table associated with this Intermediate.
   */
  public String getTableName() {
    return "TBAP_SW_SRV_INDL";
  }
  /**
   * Returns the name of the database column associated with an attribute.
   *
   * @param atr The associated attribute from which to derive the column name
   * @return The actual column name
   */
  public String getColumnName(Attribute atr) {
    // checkRank already yields a position in _cols, so this is a direct lookup.
    int rank = checkRank(atr);
    return _cols[rank];
  }
  /**
   * Returns the dependency order of this intermediate.
   */
  public int getDependencyOrder() {
    return _dependencyOrder;
  }
  /**
   * Sets the attribute from the result set according to its column.
   * 
   * @param rs
   *          the result set object.
   * @param index
   *          the index in the result set object.
   * @param atr
   *          the attribute.
   * @exception SQLException
   *              if a database access error occurs.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException {

    int rank = checkRank(atr);

    // Case numbers are positions in _cols. Reordering or inserting a column means renumbering
    // every case here, in setParameter and in isNull.
    switch (rank) {
      case 0:
        AP_ID = rs.getString(index);
        if (rs.wasNull())
          AP_ID = null;
        break;
      case 1:
        AP_VERSION_ID = rs.getString(index);
        if (rs.wasNull())
          AP_VERSION_ID = null;
        break;
      case 2:
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull())
          CTCV_CONV_ID = null;
        break;
      case 3:
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
          CTDB_CRE_DATETIME = null;
        break;
      case 4:
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull())
          CTDB_LAST_UPDATOR = null;
        break;
      case 5:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
          CTDB_UPD_DATETIME = null;
        break;
      case 6:
        ENTITY_TYPE = rs.getString(index);
        if (rs.wasNull())
          ENTITY_TYPE = null;
        break;
      case 7:
        GDN = rs.getString(index);
        if (rs.wasNull())
          GDN = null;
        break;
      case 8: {
        // getInt returns 0 for SQL NULL. Calling wasNull right after this read, before any other
        // column is read, is what separates NULL from a stored 0.
        int value = rs.getInt(index);
        if (rs.wasNull())
          MAINT_LINES_NUM = null;
        else
          MAINT_LINES_NUM = new Integer(value);
        break;
      }
      case 9:
        OPERATOR_NUMBER = rs.getString(index);
        if (rs.wasNull())
          OPERATOR_NUMBER = null;
        break;
      case 10:
        SECRET_IND = rs.getString(index);
        if (rs.wasNull())
          SECRET_IND = null;
        break;
    }
  }
  /**
   * Sets the prepared statement parameter according to the attribute's column.
   * 
   * @param pstmt
   *          the PreparedStatement object.
   * @param index
   *          the index in the PreparedStatement object.
   * @param atr
   *          the attribute.
   * @exception SQLException
   *              if a database access error occurs.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException {

    int rank = checkRank(atr);

    // A null field is bound with setNull and its column's SQL type, so the statement still knows
    // the parameter type.
    switch (rank) {
      case 0:
        if (this.AP_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.AP_ID);
        break;
      case 1:
        if (this.AP_VERSION_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.AP_VERSION_ID);
        break;
      case 2:
        if (this.CTCV_CONV_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.CTCV_CONV_ID);
        break;
      case 3:
        if (this.CTDB_CRE_DATETIME == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
        break;
      case 4:
        if (this.CTDB_LAST_UPDATOR == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.CTDB_LAST_UPDATOR);
        break;
      case 5:
        if (this.CTDB_UPD_DATETIME == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
        break;
      case 6:
        if (this.ENTITY_TYPE == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.ENTITY_TYPE);
        break;
      case 7:
        if (this.GDN == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.GDN);
        break;
      case 8:
        // The null test must come first: setInt unboxes the Integer and would throw
        // NullPointerException on null.
        if (this.MAINT_LINES_NUM == null)
          pstmt.setNull(index, Types.INTEGER);
        else
          pstmt.setInt(index, this.MAINT_LINES_NUM);
        break;
      case 9:
        if (this.OPERATOR_NUMBER == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.OPERATOR_NUMBER);
        break;
      case 10:
        if (this.SECRET_IND == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.SECRET_IND);
        break;
    }
  }
  /**
   * Tells if this value is null for database.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);

    switch (rank) {
      case 0:
        return (this.AP_ID == null);
      case 1:
        return (this.AP_VERSION_ID == null);
      case 2:
        return (this.CTCV_CONV_ID == null);
      case 3:
        return (this.CTDB_CRE_DATETIME == null);
      case 4:
        return (this.CTDB_LAST_UPDATOR == null);
      case 5:
        return (this.CTDB_UPD_DATETIME == null);
      case 6:
        return (this.ENTITY_TYPE == null);
      case 7:
        return (this.GDN == null);
      case 8:
        return (this.MAINT_LINES_NUM == null);
      case 9:
        return (this.OPERATOR_NUMBER == null);
      case 10:
        return (this.SECRET_IND == null);
      // Reached only for a column index outside 0..10.
      default:
        return false;
    }
  }

  private int checkRank(final Attribute atr) {
    // Only the rank's range is checked here. An in-range rank is translated through _ranks, and an
    // out-of-range one throws EpiIllegalArgumentException naming the attribute.
    int rank = atr.getRank();
    if (rank >= 0 && rank < _ranks.length)
      return _ranks[rank];
    String msg = Msg.def.get(42, atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }


}

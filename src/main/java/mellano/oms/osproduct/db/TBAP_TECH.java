package mellano.oms.osproduct.db;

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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * An intermediate object for table "TBAP_TECH" with 11 attributes.
 * This code is meant to perform the work with table data on JDBC level.
 */
public class TBAP_TECH extends OmsAbstractIntermediate
    implements JdbcIntermediate{

  /**
   * Zero marks the load time as not yet recorded; getLoadTime refuses any value that is not
   * positive.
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
      "LOCAL_NET_ID",
      "PARTITION_KEY",
      "SALES_CHANNEL",
      "SITE_IND"};

  // The intermediates dependency order relative to all other intermediates
  private static final int _dependencyOrder = 0;

  // The array converting attributes order to columns order
  private static final int[] _ranks;

  /**
   * Fields follow the order of _cols. Each field's index there is the case label used for it in
   * setAttribute, setParameter and isNull.
   */
  private String AP_ID;
  private String AP_VERSION_ID;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String ENTITY_TYPE;
  private String LOCAL_NET_ID;
  private Integer PARTITION_KEY;
  private String SALES_CHANNEL;
  private String SITE_IND;

  static {
    // Fills _ranks once per class load, mapping each attribute's rank to its column's position in
    // _cols. A rank outside 0..atrs.length-1 makes the store throw and the class fail to
    // initialize.
    Attribute[] atrs = Attribute.getAttributes(TBAP_TECH.class);
    _ranks = new int[atrs.length];
    // List view of _cols so that indexOf can search it. indexOf uses exact, case-sensitive
    // equality and returns -1 when the name is absent. For example, PARTITION_KEY resolves to 8.
    List<String> cols = Arrays.asList(_cols);
    for (int i = 0; i < atrs.length; i++) {
      int origRank    = atrs[i].getRank();
      _ranks[origRank]= cols.indexOf(atrs[i].getName());
      // A name with no column halts class initialization, rather than leaving a slot that would
      // send reads and writes to the wrong column.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
            atrs[i].getDeclaringClass().getName(), atrs[i].getName());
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
   * LOCAL_NET_ID
   * @return the value of the Attribute
   */

  public String getLOCAL_NET_ID() {
    return LOCAL_NET_ID;
  }
  /**
   * PARTITION_KEY
   * @return the value of the Attribute
   */

  public Integer getPARTITION_KEY() {
    return PARTITION_KEY;
  }
  /**
   * SALES_CHANNEL
   * @return the value of the Attribute
   */

  public String getSALES_CHANNEL() {
    return SALES_CHANNEL;
  }
  /**
   * SITE_IND
   * @return the value of the Attribute
   */

  public String getSITE_IND() {
    return SITE_IND;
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
   * LOCAL_NET_ID
   * @param val the new value to set
   */

  public void setLOCAL_NET_ID(String val) {
    this.LOCAL_NET_ID = val;
  }
  /**
   * PARTITION_KEY
   * @param val the new value to set
   */

  public void setPARTITION_KEY(Integer val) {
    this.PARTITION_KEY = val;
  }
  /**
   * SALES_CHANNEL
   * @param val the new value to set
   */

  public void setSALES_CHANNEL(String val) {
    this.SALES_CHANNEL = val;
  }
  /**
   * SITE_IND
   * @param val the new value to set
   */

  public void setSITE_IND(String val) {
    this.SITE_IND = val;
  }
  /**
   * Returns the load time of the resultSet this instance represents.
   * @throws EpiIllegalArgumentException if load time has not been set yet.
   */
  public long getLoadTime() {
    // Any value not above zero, including the initial 0, counts as unset.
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
    // Stores only a strictly later time. An equal or earlier value returns false and leaves the
    // current one in place.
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
    return "TBAP_TECH";
  }
  /**
   * Returns the name of the database column associated with an attribute.
   *
   * @param atr The associated attribute from which to derive the column name
   * @return The actual column name
   */
  public String getColumnName(Attribute atr) {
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

    // Labels are indexes into _cols. Changing the column order means renumbering these cases and
    // those in setParameter and isNull.
    switch (rank) {
      case 0:
        // JDBC getString and getTimestamp return null for SQL NULL, so these object columns need
        // no wasNull check.
        AP_ID = rs.getString(index);
        break;
      case 1:
        AP_VERSION_ID = rs.getString(index);
        break;
      case 2:
        CTCV_CONV_ID = rs.getString(index);
        break;
      case 3:
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        break;
      case 4:
        CTDB_LAST_UPDATOR = rs.getString(index);
        break;
      case 5:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        break;
      case 6:
        ENTITY_TYPE = rs.getString(index);
        break;
      case 7:
        LOCAL_NET_ID = rs.getString(index);
        break;
      case 8: {
        // getInt gives 0 for SQL NULL. wasNull must be called straight after this read to tell
        // NULL from a real 0, and only non-null reads reach makeInteger.
        int value = rs.getInt(index);
        if (rs.wasNull())
          PARTITION_KEY = null;
        else
          PARTITION_KEY = JdkCompatibilityHelperFactory.get().makeInteger(value);
        break;
      }
      case 9:
        SALES_CHANNEL = rs.getString(index);
        break;
      case 10:
        SITE_IND = rs.getString(index);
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

    // Null fields go through setNull with the column's SQL type, so the driver still receives a
    // typed parameter.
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
        if (this.LOCAL_NET_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.LOCAL_NET_ID);
        break;
      case 8:
        // Testing for null before setInt matters, because unboxing a null Integer throws
        // NullPointerException.
        if (this.PARTITION_KEY == null)
          pstmt.setNull(index, Types.INTEGER);
        else
          pstmt.setInt(index, this.PARTITION_KEY);
        break;
      case 9:
        if (this.SALES_CHANNEL == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.SALES_CHANNEL);
        break;
      case 10:
        if (this.SITE_IND == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, this.SITE_IND);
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
        return (this.LOCAL_NET_ID == null);
      case 8:
        return (this.PARTITION_KEY == null);
      case 9:
        return (this.SALES_CHANNEL == null);
      case 10:
        return (this.SITE_IND == null);
      // Only a column index outside 0..10 lands here.
      default:
        return false;
    }
  }

  private int checkRank(final Attribute atr) {
    // Rejects any rank outside _ranks with EpiIllegalArgumentException naming the attribute. An
    // accepted rank is returned as its column position in _cols.
    int rank = atr.getRank();
    if (rank >= 0 && rank < _ranks.length)
      return _ranks[rank];
    String msg = Msg.def.get(42, atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }


}

package mellano.oms.customerview.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Row holder for the TBAP_ITEM/TBAP_DEPOSIT join. Each attribute's rank is translated to a
 * position in _cols, and the switch cases below are those positions. A new column therefore needs
 * a field, an entry in _cols and matching cases in setAttribute, setParameter and isNull.
 */
public class DEPOSIT_VIEW_INTER implements JdbcIntermediate {

  /**
   * The select list names the same columns, in the same order, as _cols.
   */
  public static final String atch__DEPOSIT_VIEW_INTER__Query =
  "select TBAP_ITEM.AP_ID, TBAP_ITEM.AP_VERSION_ID, TBAP_ITEM.ITEM_DEF_ID, TBAP_ITEM.ITEM_DEF_VER, TBAP_ITEM.AP_ID_DOMINANT, TBAP_ITEM.PC_RELATION_ID, TBAP_ITEM.MAIN_ITEM_ID, TBAP_ITEM.STATE, TBAP_ITEM.STATUS, TBAP_ITEM.ORDER_ACTION_ID, TBAP_DEPOSIT.DEPOSIT_ID from TBAP_ITEM, TBAP_DEPOSIT where TBAP_ITEM.AP_ID = TBAP_DEPOSIT.ID AND TBAP_ITEM.AP_VERSION_ID = TBAP_DEPOSIT.AP_VERSION_ID";

  /**
   * Indexed by attribute rank; each entry holds the matching position in _cols.
   */
  private static final int[] _ranks;
  private static final String[] _cols = {
    "AP_ID","AP_VERSION_ID","ITEM_DEF_ID","ITEM_DEF_VER","AP_ID_DOMINANT","PC_RELATION_ID","MAIN_ITEM_ID","STATE","STATUS","ORDER_ACTION_ID","DEPOSIT_ID"
  };
  private static final int _dependencyOrder = 0;
  private long _loadTime = 0;
  private String AP_ID;
  private String AP_VERSION_ID;
  private String ITEM_DEF_ID;
  private Integer ITEM_DEF_VER;
  private String AP_ID_DOMINANT;
  private String PC_RELATION_ID;
  private String MAIN_ITEM_ID;
  private String STATE;
  private String STATUS;
  private String ORDER_ACTION_ID;
  private String DEPOSIT_ID;

  static {
    // Runs once at class load. Every rank must lie in 0 to attributes.length - 1, or the array
    // write throws. An attribute whose name is not in _cols aborts class loading with an
    // EpiIllegalStateException. For example, if ITEM_DEF_VER has rank 0, _ranks[0] becomes 3.
    Attribute[] attributes = Attribute.getAttributes(DEPOSIT_VIEW_INTER.class);
    _ranks = new int[attributes.length];
    List cols = Arrays.asList(_cols);
    for (int i=0; i<attributes.length; i++) {
      int origRank = attributes[i].getRank();
      _ranks[origRank] = cols.indexOf(attributes[i].getName());
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,attributes[i].getDeclaringClass().getName(),attributes[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /** Access method for the AP_ID property.
   * 
   * @return the current value of the AP_ID property 
   */
  public String getAP_ID() {
    return AP_ID;
  }

  /** Access method for the AP_VERSION_ID property.
   * 
   * @return the current value of the AP_VERSION_ID property 
   */
  public String getAP_VERSION_ID() {
    return AP_VERSION_ID;
  }

  /** Access method for the ITEM_DEF_ID property.
   * 
   * @return the current value of the ITEM_DEF_ID property 
   */
  public String getITEM_DEF_ID() {
    return ITEM_DEF_ID;
  }

  /** Access method for the ITEM_DEF_VER property.
   * 
   * @return the current value of the ITEM_DEF_VER property 
   */
  public Integer getITEM_DEF_VER() {
    return ITEM_DEF_VER;
  }

  /** Access method for the AP_ID_DOMINANT property.
   * 
   * @return the current value of the AP_ID_DOMINANT property 
   */
  public String getAP_ID_DOMINANT() {
    return AP_ID_DOMINANT;
  }

  /** Access method for the PC_RELATION_ID property.
   * 
   * @return the current value of the PC_RELATION_ID property 
   */
  public String getPC_RELATION_ID() {
    return PC_RELATION_ID;
  }

  /** Access method for the MAIN_ITEM_ID property.
   * 
   * @return the current value of the MAIN_ITEM_ID property 
   */
  public String getMAIN_ITEM_ID() {
    return MAIN_ITEM_ID;
  }

  /** Access method for the STATE property.
   * 
   * @return the current value of the STATE property 
   */
  public String getSTATE() {
    return STATE;
  }

  /** Access method for the STATUS property.
   * 
   * @return the current value of the STATUS property 
   */
  public String getSTATUS() {
    return STATUS;
  }

  /** Access method for the ORDER_ACTION_ID property.
   * 
   * @return the current value of the ORDER_ACTION_ID property 
   */
  public String getORDER_ACTION_ID() {
    return ORDER_ACTION_ID;
  }

  /** Access method for the DEPOSIT_ID property.
   * 
   * @return the current value of the DEPOSIT_ID property 
   */
  public String getDEPOSIT_ID() {
    return DEPOSIT_ID;
  }

  /** Setter method for the AP_ID property.
   *
   * @param val the new value for the AP_ID property
   */
  public void setAP_ID(String val) {
    AP_ID = val;
  }

  /** Setter method for the AP_VERSION_ID property.
   *
   * @param val the new value for the AP_VERSION_ID property
   */
  public void setAP_VERSION_ID(String val) {
    AP_VERSION_ID = val;
  }

  /** Setter method for the ITEM_DEF_ID property.
   *
   * @param val the new value for the ITEM_DEF_ID property
   */
  public void setITEM_DEF_ID(String val) {
    ITEM_DEF_ID = val;
  }

  /** Setter method for the ITEM_DEF_VER property.
   *
   * @param val the new value for the ITEM_DEF_VER property
   */
  public void setITEM_DEF_VER(Integer val) {
    ITEM_DEF_VER = val;
  }

  /** Setter method for the AP_ID_DOMINANT property.
   *
   * @param val the new value for the AP_ID_DOMINANT property
   */
  public void setAP_ID_DOMINANT(String val) {
    AP_ID_DOMINANT = val;
  }

  /** Setter method for the PC_RELATION_ID property.
   *
   * @param val the new value for the PC_RELATION_ID property
   */
  public void setPC_RELATION_ID(String val) {
    PC_RELATION_ID = val;
  }

  /** Setter method for the MAIN_ITEM_ID property.
   *
   * @param val the new value for the MAIN_ITEM_ID property
   */
  public void setMAIN_ITEM_ID(String val) {
    MAIN_ITEM_ID = val;
  }

  /** Setter method for the STATE property.
   *
   * @param val the new value for the STATE property
   */
  public void setSTATE(String val) {
    STATE = val;
  }

  /** Setter method for the STATUS property.
   *
   * @param val the new value for the STATUS property
   */
  public void setSTATUS(String val) {
    STATUS = val;
  }

  /** Setter method for the ORDER_ACTION_ID property.
   *
   * @param val the new value for the ORDER_ACTION_ID property
   */
  public void setORDER_ACTION_ID(String val) {
    ORDER_ACTION_ID = val;
  }

  /** Setter method for the DEPOSIT_ID property.
   *
   * @param val the new value for the DEPOSIT_ID property
   */
  public void setDEPOSIT_ID(String val) {
    DEPOSIT_ID = val;
  }

  /** Access method for the load time attribute.
   *
   * @return Returns the last timestamp the intermediate has been loaded.
   */
  public long getLoadTime() {
    // Zero means never loaded, so asking before any load throws rather than returning 0.
    if ( _loadTime > 0 ) {
      return _loadTime;
    }
    String msg = Msg.def.get(42,"getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /** Setter method for the load time attribute.
   *
   * @param loadTime the timestamp of the time of the execution of the load method
   * @return Returns <code>true</code> if loadTime is newer than the old load time.
   */
  public boolean setLoadTime(long loadTime) {
    // The load time only moves forward; an equal or older timestamp is ignored and reported as
    // false.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  /** Access method for the table name.
   * 
   * @return an empty string, as the intermediate is selected from a join
   */
  public String getTableName() {
    return "";
  }

  /** Access method for the column name.
   * 
   * @param atr the attribute that maps to the column
   * @return the name of the column
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  /** Access method for the dependency order.
   * 
   * @return the dependency order of the class
   */
  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /** Sets an attribute of the object.
   * 
   * @param rs the ResultSet to read from
   * @param index the index of the column in the result set to read from
   * @param atr the attribute to set
   * @throws SQLException if a SQL error occurs
   */
  public void setAttribute(ResultSet rs, int index,
                           Attribute atr) throws SQLException {
    // Cases are positions in _cols, not raw attribute ranks; checkRank has already translated
    // them.
    int rank = checkRank(atr);
    switch (rank) {
      case 0:
        AP_ID= rs.getString(index);
        break;
      case 1:
        AP_VERSION_ID= rs.getString(index);
        break;
      case 2:
        ITEM_DEF_ID= rs.getString(index);
        break;
      case 3:
        {
          // getInt yields 0 for SQL NULL, so wasNull is checked to keep NULL distinct from a
          // stored 0.
          int value = rs.getInt(index);
          if (rs.wasNull()) {
            ITEM_DEF_VER = null;
          }
          else {
            ITEM_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(value);
          }
          break;
        }
      case 4:
        AP_ID_DOMINANT= rs.getString(index);
        break;
      case 5:
        PC_RELATION_ID= rs.getString(index);
        break;
      case 6:
        MAIN_ITEM_ID= rs.getString(index);
        break;
      case 7:
        STATE= rs.getString(index);
        break;
      case 8:
        STATUS= rs.getString(index);
        break;
      case 9:
        ORDER_ACTION_ID= rs.getString(index);
        break;
      case 10:
        DEPOSIT_ID= rs.getString(index);
        break;
    }
  }

  /** Sets a statement parameter from an attribute of the object.
   *
   * @param pstmt the PreparedStatement to set on
   * @param index the index of the parameter in the prepared statement to set
   * @param atr the attribute to read the value from
   * @throws SQLException if a SQL error occurs
   */
  public void setParameter(PreparedStatement pstmt, int index,
                           Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0:
        // A null field is bound with setNull and its SQL type, so the statement receives NULL
        // instead of a value.
        if (AP_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, AP_ID);
        break;
      case 1:
        if (AP_VERSION_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, AP_VERSION_ID);
        break;
      case 2:
        if (ITEM_DEF_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, ITEM_DEF_ID);
        break;
      case 3:
        // Passing a null ITEM_DEF_VER to setInt would fail on unboxing, so the null check must
        // come first.
        if (ITEM_DEF_VER == null) pstmt.setNull(index, Types.INTEGER);
        else pstmt.setInt(index, ITEM_DEF_VER);
        break;
      case 4:
        if (AP_ID_DOMINANT == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, AP_ID_DOMINANT);
        break;
      case 5:
        if (PC_RELATION_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, PC_RELATION_ID);
        break;
      case 6:
        if (MAIN_ITEM_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, MAIN_ITEM_ID);
        break;
      case 7:
        if (STATE == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, STATE);
        break;
      case 8:
        if (STATUS == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, STATUS);
        break;
      case 9:
        if (ORDER_ACTION_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, ORDER_ACTION_ID);
        break;
      case 10:
        if (DEPOSIT_ID == null) pstmt.setNull(index, Types.VARCHAR);
        else pstmt.setString(index, DEPOSIT_ID);
        break;
    }
  }

  /** Access method for a null property.
   *
   * @param atr the attribute to check
   * @return true if the attribute is <code>null</code>
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0:
        return AP_ID == null;
      case 1:
        return AP_VERSION_ID == null;
      case 2:
        return ITEM_DEF_ID == null;
      case 3:
        return ITEM_DEF_VER == null;
      case 4:
        return AP_ID_DOMINANT == null;
      case 5:
        return PC_RELATION_ID == null;
      case 6:
        return MAIN_ITEM_ID == null;
      case 7:
        return STATE == null;
      case 8:
        return STATUS == null;
      case 9:
        return ORDER_ACTION_ID == null;
      case 10:
        return DEPOSIT_ID == null;
    }
    return false;
  }

  /**
   * Rejects a rank outside _ranks with an EpiIllegalArgumentException, then maps it to its _cols
   * position. Every entry in _ranks is a valid index into _cols, so the switches always see a
   * value from 0 to 10.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42,atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

}

/*
 * Holds one order action row and copies its thirteen values between JDBC and fields; the values
 * come mostly from TBORDER_ACTION, with SERVICE_TYPE and SERVICE_ID taken from TBAP_ITEM. Each
 * framework Attribute carries a rank that the static table _ranks turns into an index. That index
 * is shared by the _atrs names, the _cols column names and the case labels of every switch, so all
 * four must stay in step. Reads go through setAttribute from a ResultSet and writes through
 * setParameter into a PreparedStatement, while isNull answers from the current field values. A
 * per-instance load time can only grow and is readable once positive.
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

/**
 * Field values start null and stay null until a setter or setAttribute fills them.
 */
public  class OQS_ORDER_ACTION_FOR_PLAN_VIEW_INTERMEDIATE implements JdbcIntermediate {
  private String ORDER_UNIT_ID;
  private Timestamp APPLICATION_DATE;
  private Timestamp DUE_DATE;
  private String STATUS;
  private String SERVICE_TYPE;
  private String SERVICE_ID;
  private String ACTION_TYPE;
  private String REFERENCE_NUMBER;
  private String IS_ACTIVE;
  private String CONFIGURATION;
  private String PARENT_RELATION;
  private String ORG_OWNER_ID;
  /**
   * Boxed so that a missing quantity can be held as null rather than 0.0.
   */
  private Double QUANTITY;

  public String getORDER_UNIT_ID() {
    return ORDER_UNIT_ID;
  }
  public Timestamp getAPPLICATION_DATE() {
    return APPLICATION_DATE;
  }
  public Timestamp getDUE_DATE() {
    return DUE_DATE;
  }
  public String getSTATUS() {
    return STATUS;
  }
  public String getSERVICE_TYPE() {
    return SERVICE_TYPE;
  }
  public String getSERVICE_ID() {
    return SERVICE_ID;
  }
  public String getACTION_TYPE() {
    return ACTION_TYPE;
  }
  public String getREFERENCE_NUMBER() {
    return REFERENCE_NUMBER;
  }
  public String getIS_ACTIVE() {
    return IS_ACTIVE;
  }
  public String getCONFIGURATION() {
    return CONFIGURATION;
  }
  public String getPARENT_RELATION() {
    return PARENT_RELATION;
  }
  public String getORG_OWNER_ID() {
    return ORG_OWNER_ID;
  }
  public Double getQUANTITY() {
    return QUANTITY;
  }


  public void setORDER_UNIT_ID(String val) {
    ORDER_UNIT_ID = val;
  }
  public void setAPPLICATION_DATE(Timestamp val) {
    APPLICATION_DATE = val;
  }
  public void setDUE_DATE(Timestamp val) {
    DUE_DATE = val;
  }
  public void setSTATUS(String val) {
    STATUS = val;
  }
  public void setSERVICE_TYPE(String val) {
    SERVICE_TYPE = val;
  }
  public void setSERVICE_ID(String val) {
    SERVICE_ID = val;
  }
  public void setACTION_TYPE(String val) {
    ACTION_TYPE = val;
  }
  public void setREFERENCE_NUMBER(String val) {
    REFERENCE_NUMBER = val;
  }
  public void setIS_ACTIVE(String val) {
    IS_ACTIVE = val;
  }
  public void setCONFIGURATION(String val) {
    CONFIGURATION = val;
  }
  public void setPARENT_RELATION(String val) {
    PARENT_RELATION = val;
  }
  public void setORG_OWNER_ID(String val) {
    ORG_OWNER_ID = val;
  }
  public void setQUANTITY(Double val) {
    QUANTITY = val;
  }


  //-- JdbcIntermediate Methods:


  private static final String[] _atrs = new String[] {
    "ORDER_UNIT_ID", //0
    "APPLICATION_DATE", //1
    "DUE_DATE", //2
    "STATUS", //3
    "SERVICE_TYPE", //4
    "SERVICE_ID", //5
    "ACTION_TYPE", //6
    "REFERENCE_NUMBER", //7
    "IS_ACTIVE", //8
    "CONFIGURATION", //9
    "PARENT_RELATION", //10
    "ORG_OWNER_ID", //11
    "QUANTITY" //12
  };

  /**
   * Parallel to _atrs by position, so QUANTITY at index 12 in _atrs resolves to
   * TBORDER_ACTION.QUANTITY at index 12 here.
   */
  private static final String[] _cols = new String[] {
    "TBORDER_ACTION.ORDER_UNIT_ID", //ORDER_UNIT_ID
    "TBORDER_ACTION.APPLICATION_DATE", //APPLICATION_DATE
    "TBORDER_ACTION.DUE_DATE", //DUE_DATE
    "TBORDER_ACTION.STATUS", //STATUS
    "TBAP_ITEM.SERVICE_TYPE", //SERVICE_TYPE
    "TBAP_ITEM.SERVICE_ID", //SERVICE_ID
    "TBORDER_ACTION.ACTION_TYPE", //ACTION_TYPE
    "TBORDER_ACTION.REFERENCE_NUMBER", //REFERENCE_NUMBER
    "TBORDER_ACTION.IS_ACTIVE", //IS_ACTIVE
    "TBORDER_ACTION.CONFIGURATION", //CONFIGURATION
    "TBORDER_ACTION.PARENT_RELATION", //PARENT_RELATION
    "TBORDER_ACTION.ORG_OWNER_ID", //ORG_OWNER_ID
    "TBORDER_ACTION.QUANTITY" //QUANTITY
  };

  
  /**
   * Names both source tables in one comma-separated string, written without a space after the
   * comma.
   */
  public String getTableName() { return "TBORDER_ACTION,TBAP_ITEM"; }

  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);

    return _cols[rank];
  }

  public int getDependencyOrder() { return 0;}

  /**
   * Indexed by Attribute rank; each entry is that attribute's position in _atrs.
   */
  private static final int[] _ranks;

  static {
    // Builds _ranks once, when the class loads, by a linear search of _atrs for each reflected
    // attribute name; an attribute named APPLICATION_DATE, for example, gets entry 1.
    Attribute[] atrs = Attribute.getAttributes(OQS_ORDER_ACTION_FOR_PLAN_VIEW_INTERMEDIATE.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; j++) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // A name with no match aborts class initialization with message 54, which names the
      // declaring class and the attribute.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * Copies one column into the field that the attribute's rank selects, reading at JDBC position
   * index of the row the caller has already positioned the cursor on.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException {
    int rank = checkRank(atr);

    switch (rank) {
      case 0: //ORDER_UNIT_ID
        ORDER_UNIT_ID = rs.getString(index);
        // wasNull refers to the most recent getter call, which is why each case checks it straight
        // after reading its own column.
        if (rs.wasNull()) ORDER_UNIT_ID = null;
        break;

      case 1: //APPLICATION_DATE
        APPLICATION_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) APPLICATION_DATE = null;
        break;

      case 2: //DUE_DATE
        DUE_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) DUE_DATE = null;
        break;

      case 3: //STATUS
        STATUS = rs.getString(index);
        if (rs.wasNull()) STATUS = null;
        break;

      case 4: //SERVICE_TYPE
        SERVICE_TYPE = rs.getString(index);
        if (rs.wasNull()) SERVICE_TYPE = null;
        break;

      case 5: //SERVICE_ID
        SERVICE_ID = rs.getString(index);
        if (rs.wasNull()) SERVICE_ID = null;
        break;

      case 6: //ACTION_TYPE
        ACTION_TYPE = rs.getString(index);
        if (rs.wasNull()) ACTION_TYPE = null;
        break;

      case 7: //REFERENCE_NUMBER
        REFERENCE_NUMBER = rs.getString(index);
        if (rs.wasNull()) REFERENCE_NUMBER = null;
        break;

      case 8: //IS_ACTIVE
        IS_ACTIVE = rs.getString(index);
        if (rs.wasNull()) IS_ACTIVE = null;
        break;

      case 9: //CONFIGURATION
        CONFIGURATION = rs.getString(index);
        if (rs.wasNull()) CONFIGURATION = null;
        break;

      case 10: //PARENT_RELATION
        PARENT_RELATION = rs.getString(index);
        if (rs.wasNull()) PARENT_RELATION = null;
        break;

      case 11: //ORG_OWNER_ID
        ORG_OWNER_ID = rs.getString(index);
        if (rs.wasNull()) ORG_OWNER_ID = null;
        break;

      case 12: //QUANTITY
        // getDouble yields 0 for SQL NULL, so wasNull is what tells a stored zero from a missing
        // value; only a non-null read is boxed into QUANTITY.
        double vQUANTITY = rs.getDouble(index);
        if (rs.wasNull()) QUANTITY = null;
        else {
          QUANTITY = new Double(vQUANTITY);
        }
        break;

      default:
        break;
    }
  }

  /**
   * Binds one field to parameter position index; a null field is sent with setNull and the SQL
   * type of its column: VARCHAR for strings, TIMESTAMP for dates and DOUBLE for QUANTITY.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException {
    int rank = checkRank(atr);

    switch (rank) {
      case 0: //ORDER_UNIT_ID
        if (ORDER_UNIT_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, ORDER_UNIT_ID);
        }
        break;

      case 1: //APPLICATION_DATE
        if (APPLICATION_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        }
        else {
          pstmt.setTimestamp(index, APPLICATION_DATE);
        }
        break;

      case 2: //DUE_DATE
        if (DUE_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        }
        else {
          pstmt.setTimestamp(index, DUE_DATE);
        }
        break;

      case 3: //STATUS
        if (STATUS == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, STATUS);
        }
        break;

      case 4: //SERVICE_TYPE
        if (SERVICE_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, SERVICE_TYPE);
        }
        break;

      case 5: //SERVICE_ID
        if (SERVICE_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, SERVICE_ID);
        }
        break;

      case 6: //ACTION_TYPE
        if (ACTION_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, ACTION_TYPE);
        }
        break;

      case 7: //REFERENCE_NUMBER
        if (REFERENCE_NUMBER == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, REFERENCE_NUMBER);
        }
        break;

      case 8: //IS_ACTIVE
        if (IS_ACTIVE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, IS_ACTIVE);
        }
        break;

      case 9: //CONFIGURATION
        if (CONFIGURATION == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, CONFIGURATION);
        }
        break;

      case 10: //PARENT_RELATION
        if (PARENT_RELATION == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, PARENT_RELATION);
        }
        break;

      case 11: //ORG_OWNER_ID
        if (ORG_OWNER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else {
          pstmt.setString(index, ORG_OWNER_ID);
        }
        break;

      case 12: //QUANTITY
        if (QUANTITY == null) {
          pstmt.setNull(index, Types.DOUBLE);
        }
        else {
          // Unboxes only after the null check, since doubleValue() on a null QUANTITY would throw.
          pstmt.setDouble(index, QUANTITY.doubleValue());
        }
        break;

      default:
        break;
    }
  }

  /**
   * True when the selected field currently holds null, false for any position without a case.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);

    switch (rank) {
      case 0: //ORDER_UNIT_ID
        return (ORDER_UNIT_ID == null);

      case 1: //APPLICATION_DATE
        return (APPLICATION_DATE == null);

      case 2: //DUE_DATE
        return (DUE_DATE == null);

      case 3: //STATUS
        return (STATUS == null);

      case 4: //SERVICE_TYPE
        return (SERVICE_TYPE == null);

      case 5: //SERVICE_ID
        return (SERVICE_ID == null);

      case 6: //ACTION_TYPE
        return (ACTION_TYPE == null);

      case 7: //REFERENCE_NUMBER
        return (REFERENCE_NUMBER == null);

      case 8: //IS_ACTIVE
        return (IS_ACTIVE == null);

      case 9: //CONFIGURATION
        return (CONFIGURATION == null);

      case 10: //PARENT_RELATION
        return (PARENT_RELATION == null);

      case 11: //ORG_OWNER_ID
        return (ORG_OWNER_ID == null);

      case 12: //QUANTITY
        return (QUANTITY == null);

      default:
        return false;
    }
  }

  /**
   * Guards the array access: a rank below 0, or not less than the number of reflected attributes,
   * raises EpiIllegalArgumentException with message 42 before _ranks is indexed.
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
   * Zero marks no load time; setLoadTime is the only method that writes it.
   */
  private long _loadTime = 0;

  /**
   * Refuses to answer while no positive load time has been stored, raising message 42 with the
   * text getLoadTime().
   */
  public long getLoadTime() {
    if (_loadTime > 0) {
      return _loadTime;
    }

    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Stores loadTime only when it exceeds the stored value and reports whether it did; with 0
   * stored, passing 0 or a negative number returns false and leaves getLoadTime still failing.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
}

/*
 * Holds one row of the TBORDER table as typed fields and moves values between those fields and
 * JDBC statements. A static initializer builds _ranks, which turns each Attribute's rank into a
 * position in the alphabetical _cols array. checkRank applies that table, and getColumnName,
 * setAttribute, setParameter and isNull all act on the resulting position. setAttribute copies a
 * ResultSet column into its field, setParameter binds a field to a PreparedStatement as a value or
 * a typed SQL NULL, and isNull tests a field. Apart from the columns, each instance keeps
 * _loadTime, which only moves forward and must be set before getLoadTime is read.
 */
package mellano.oms.oem.db;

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

@SuppressWarnings("serial")
public class TBORDER extends OmsAbstractIntermediate implements JdbcIntermediate {
  /**
   * Indexed by Attribute rank; each slot holds the matching position in _cols. Its length is the
   * number of attributes reported for this class, so ranks must run from 0 to that number minus
   * one.
   */
  private static final int _ranks[];
  /**
   * Column names in alphabetical order. A name's position here is the case label used in every
   * switch below: ADDRESS_ID is 0, IS_SAVED is 22 and STATUS is 42. Inserting a column shifts
   * every later position, so the later cases in all three switches would have to be renumbered to
   * match.
   */
  private static final String _cols[] = {
  "ADDRESS_ID", "APM_MODIFIER_ID", "APPLICATION_DATE", "CHANGED_MODE_DATE", "CONTACT_ID", "CREATION_DATE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "CURRENT_SALES_CHANNEL", "CUSTOMER_ID", "CUST_ORDER_REF", "CUST_WILL_RCNT_IND", "DEALER_CODE", "DEPOSIT_ID", "ENTITY_TYPE", "EXT_REF_NUM", "EXT_REF_REMARK", "GROUP_ID", "IS_ACTIVE", "IS_CREATED_ANONYMOUS", "IS_SAVED", "MASS_FILE_ID", "OPPORTUNITY_ID", "ORDER_MODE", "ORDER_UNIT_ID", "ORDER_UNIT_TYPE", "ORG_OWNER_ID", "PORTING_INDICATOR", "PREVIOUS_MODE", "PRIORITY", "PROPOSAL_NAME", "PROP_EXPIRY_DATE", "RECONTACT_IN_MONTH", "RECONTACT_IN_YEAR", "RECONTACT_PERIOD", "REFERENCE_NUMBER", "ROOT_CUSTOMER_ID", "SALES_CHANNEL", "SERVICE_REQ_DATE", "SOURCE_ORDER", "STATUS"
  };
  /**
   * Returned unchanged by getDependencyOrder; this table declares 0.
   */
  private static final int _dependencyOrder = 0;

  /**
   * 0 means no load time has been recorded; getLoadTime throws until setLoadTime stores a larger
   * value.
   */
  private long _loadTime = 0;

  // Maps each attribute's declared rank to its index in _cols.
  static {
    // Reflection over this class supplies the Attribute list, and its length fixes the size of
    // _ranks.
    Attribute atrs[] = Attribute.getAttributes(TBORDER.class);
    _ranks = new int[atrs.length];
    // List view of _cols so indexOf can find each attribute name. The match is exact, including
    // case.
    List cols = Arrays.asList(_cols);
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Example: an attribute named PRIORITY with rank 3 stores 31 in _ranks[3]. A rank equal to
      // atrs.length or larger throws ArrayIndexOutOfBoundsException here. If two attributes share
      // a rank, the later one's position overwrites the earlier one.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      // A name with no column in _cols aborts class initialization. A field without a column
      // therefore fails the first time TBORDER is loaded, not on a later read or write.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * One field per column, declared in _cols order. String and Timestamp columns use null for SQL
   * NULL; the numeric columns use boxed Integer or Float so they can do the same.
   */
  private String ADDRESS_ID;
  private String APM_MODIFIER_ID;
  private Timestamp APPLICATION_DATE;
  private Timestamp CHANGED_MODE_DATE;
  private String CONTACT_ID;
  private Timestamp CREATION_DATE;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String CURRENT_SALES_CHANNEL;
  private String CUSTOMER_ID;
  private String CUST_ORDER_REF;
  private String CUST_WILL_RCNT_IND;
  private String DEALER_CODE;
  private String DEPOSIT_ID;
  private String ENTITY_TYPE;
  private String EXT_REF_NUM;
  private String EXT_REF_REMARK;
  private String GROUP_ID;
  private String IS_ACTIVE;
  private String IS_CREATED_ANONYMOUS;
  private Integer IS_SAVED; // Nullable
  private String MASS_FILE_ID;
  private String OPPORTUNITY_ID;
  private String ORDER_MODE;
  private String ORDER_UNIT_ID;
  private String ORDER_UNIT_TYPE;
  private String ORG_OWNER_ID;
  private String PORTING_INDICATOR;
  private String PREVIOUS_MODE;
  private Integer PRIORITY; // Nullable
  private String PROPOSAL_NAME;
  private Timestamp PROP_EXPIRY_DATE;
  private Float RECONTACT_IN_MONTH; // Nullable
  private Float RECONTACT_IN_YEAR; // Nullable
  private String RECONTACT_PERIOD;
  private String REFERENCE_NUMBER;
  private String ROOT_CUSTOMER_ID;
  private String SALES_CHANNEL;
  private Timestamp SERVICE_REQ_DATE;
  private String SOURCE_ORDER;
  private String STATUS;

  /**
   * Each getter and setter only reads or assigns its field, with no validation, and none of them
   * touch _loadTime.
   */
  public String getADDRESS_ID() {
    return ADDRESS_ID;
  }

  public String getAPM_MODIFIER_ID() {
    return APM_MODIFIER_ID;
  }

  public Timestamp getAPPLICATION_DATE() {
    return APPLICATION_DATE;
  }

  public Timestamp getCHANGED_MODE_DATE() {
    return CHANGED_MODE_DATE;
  }

  public String getCONTACT_ID() {
    return CONTACT_ID;
  }

  public Timestamp getCREATION_DATE() {
    return CREATION_DATE;
  }

  public String getCTCV_CONV_ID() {
    return CTCV_CONV_ID;
  }

  public Timestamp getCTDB_CRE_DATETIME() {
    return CTDB_CRE_DATETIME;
  }

  public String getCTDB_LAST_UPDATOR() {
    return CTDB_LAST_UPDATOR;
  }

  public Timestamp getCTDB_UPD_DATETIME() {
    return CTDB_UPD_DATETIME;
  }

  public String getCURRENT_SALES_CHANNEL() {
    return CURRENT_SALES_CHANNEL;
  }

  public String getCUSTOMER_ID() {
    return CUSTOMER_ID;
  }

  public String getCUST_ORDER_REF() {
    return CUST_ORDER_REF;
  }

  public String getCUST_WILL_RCNT_IND() {
    return CUST_WILL_RCNT_IND;
  }

  public String getDEALER_CODE() {
    return DEALER_CODE;
  }

  public String getDEPOSIT_ID() {
    return DEPOSIT_ID;
  }

  public String getENTITY_TYPE() {
    return ENTITY_TYPE;
  }

  public String getEXT_REF_NUM() {
    return EXT_REF_NUM;
  }

  public String getEXT_REF_REMARK() {
    return EXT_REF_REMARK;
  }

  public String getGROUP_ID() {
    return GROUP_ID;
  }

  public String getIS_ACTIVE() {
    return IS_ACTIVE;
  }

  public String getIS_CREATED_ANONYMOUS() {
    return IS_CREATED_ANONYMOUS;
  }

  /**
   * Returns null when the column held SQL NULL, so a caller unboxing to int must check first.
   */
  public Integer getIS_SAVED() {
    return IS_SAVED;
  }

  public String getMASS_FILE_ID() {
    return MASS_FILE_ID;
  }

  public String getOPPORTUNITY_ID() {
    return OPPORTUNITY_ID;
  }

  public String getORDER_MODE() {
    return ORDER_MODE;
  }

  public String getORDER_UNIT_ID() {
    return ORDER_UNIT_ID;
  }

  public String getORDER_UNIT_TYPE() {
    return ORDER_UNIT_TYPE;
  }

  public String getORG_OWNER_ID() {
    return ORG_OWNER_ID;
  }

  public String getPORTING_INDICATOR() {
    return PORTING_INDICATOR;
  }

  public String getPREVIOUS_MODE() {
    return PREVIOUS_MODE;
  }

  /**
   * Null means SQL NULL, not priority 0.
   */
  public Integer getPRIORITY() {
    return PRIORITY;
  }

  public String getPROPOSAL_NAME() {
    return PROPOSAL_NAME;
  }

  public Timestamp getPROP_EXPIRY_DATE() {
    return PROP_EXPIRY_DATE;
  }

  /**
   * Null means SQL NULL rather than 0.0; the same holds for getRECONTACT_IN_YEAR.
   */
  public Float getRECONTACT_IN_MONTH() {
    return RECONTACT_IN_MONTH;
  }

  public Float getRECONTACT_IN_YEAR() {
    return RECONTACT_IN_YEAR;
  }

  public String getRECONTACT_PERIOD() {
    return RECONTACT_PERIOD;
  }

  public String getREFERENCE_NUMBER() {
    return REFERENCE_NUMBER;
  }

  public String getROOT_CUSTOMER_ID() {
    return ROOT_CUSTOMER_ID;
  }

  public String getSALES_CHANNEL() {
    return SALES_CHANNEL;
  }

  public Timestamp getSERVICE_REQ_DATE() {
    return SERVICE_REQ_DATE;
  }

  public String getSOURCE_ORDER() {
    return SOURCE_ORDER;
  }

  public String getSTATUS() {
    return STATUS;
  }

  /**
   * Stores the value that setParameter binds later. Passing null makes setParameter send SQL NULL
   * of the column's type.
   */
  public void setADDRESS_ID(String value) {
    ADDRESS_ID = value;
  }

  public void setAPM_MODIFIER_ID(String value) {
    APM_MODIFIER_ID = value;
  }

  public void setAPPLICATION_DATE(Timestamp value) {
    APPLICATION_DATE = value;
  }

  public void setCHANGED_MODE_DATE(Timestamp value) {
    CHANGED_MODE_DATE = value;
  }

  public void setCONTACT_ID(String value) {
    CONTACT_ID = value;
  }

  public void setCREATION_DATE(Timestamp value) {
    CREATION_DATE = value;
  }

  public void setCTCV_CONV_ID(String value) {
    CTCV_CONV_ID = value;
  }

  public void setCTDB_CRE_DATETIME(Timestamp value) {
    CTDB_CRE_DATETIME = value;
  }

  public void setCTDB_LAST_UPDATOR(String value) {
    CTDB_LAST_UPDATOR = value;
  }

  public void setCTDB_UPD_DATETIME(Timestamp value) {
    CTDB_UPD_DATETIME = value;
  }

  public void setCURRENT_SALES_CHANNEL(String value) {
    CURRENT_SALES_CHANNEL = value;
  }

  public void setCUSTOMER_ID(String value) {
    CUSTOMER_ID = value;
  }

  public void setCUST_ORDER_REF(String value) {
    CUST_ORDER_REF = value;
  }

  public void setCUST_WILL_RCNT_IND(String value) {
    CUST_WILL_RCNT_IND = value;
  }

  public void setDEALER_CODE(String value) {
    DEALER_CODE = value;
  }

  public void setDEPOSIT_ID(String value) {
    DEPOSIT_ID = value;
  }

  public void setENTITY_TYPE(String value) {
    ENTITY_TYPE = value;
  }

  public void setEXT_REF_NUM(String value) {
    EXT_REF_NUM = value;
  }

  public void setEXT_REF_REMARK(String value) {
    EXT_REF_REMARK = value;
  }

  public void setGROUP_ID(String value) {
    GROUP_ID = value;
  }

  public void setIS_ACTIVE(String value) {
    IS_ACTIVE = value;
  }

  public void setIS_CREATED_ANONYMOUS(String value) {
    IS_CREATED_ANONYMOUS = value;
  }

  /**
   * A null here is bound as an INTEGER NULL, not as 0.
   */
  public void setIS_SAVED(Integer value) {
    IS_SAVED = value;
  }

  public void setMASS_FILE_ID(String value) {
    MASS_FILE_ID = value;
  }

  public void setOPPORTUNITY_ID(String value) {
    OPPORTUNITY_ID = value;
  }

  public void setORDER_MODE(String value) {
    ORDER_MODE = value;
  }

  public void setORDER_UNIT_ID(String value) {
    ORDER_UNIT_ID = value;
  }

  public void setORDER_UNIT_TYPE(String value) {
    ORDER_UNIT_TYPE = value;
  }

  public void setORG_OWNER_ID(String value) {
    ORG_OWNER_ID = value;
  }

  public void setPORTING_INDICATOR(String value) {
    PORTING_INDICATOR = value;
  }

  public void setPREVIOUS_MODE(String value) {
    PREVIOUS_MODE = value;
  }

  public void setPRIORITY(Integer value) {
    PRIORITY = value;
  }

  public void setPROPOSAL_NAME(String value) {
    PROPOSAL_NAME = value;
  }

  public void setPROP_EXPIRY_DATE(Timestamp value) {
    PROP_EXPIRY_DATE = value;
  }

  public void setRECONTACT_IN_MONTH(Float value) {
    RECONTACT_IN_MONTH = value;
  }

  public void setRECONTACT_IN_YEAR(Float value) {
    RECONTACT_IN_YEAR = value;
  }

  public void setRECONTACT_PERIOD(String value) {
    RECONTACT_PERIOD = value;
  }

  public void setREFERENCE_NUMBER(String value) {
    REFERENCE_NUMBER = value;
  }

  public void setROOT_CUSTOMER_ID(String value) {
    ROOT_CUSTOMER_ID = value;
  }

  public void setSALES_CHANNEL(String value) {
    SALES_CHANNEL = value;
  }

  public void setSERVICE_REQ_DATE(Timestamp value) {
    SERVICE_REQ_DATE = value;
  }

  public void setSOURCE_ORDER(String value) {
    SOURCE_ORDER = value;
  }

  public void setSTATUS(String value) {
    STATUS = value;
  }

  /**
   * Throws while _loadTime is still 0. After setLoadTime(500) it returns 500.
   */
  public long getLoadTime() {
    if (_loadTime > 0) {
      return _loadTime;
    }
    // Error message from Msg.def, with the method name as its argument.
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Keeps only the newest time. From 100, setLoadTime(150) stores 150 and returns true, while
   * setLoadTime(100) or setLoadTime(90) changes nothing and returns false. Because the start value
   * is 0, a zero or negative argument is never stored.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }


  /**
   * Fixed table name, independent of the Attribute list.
   */
  public String getTableName() {
    return "TBORDER";
  }


  /**
   * Two-step lookup: checkRank maps the rank to a position, then _cols maps the position to a
   * name. For example, a rank whose _ranks slot holds 11 yields CUSTOMER_ID.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }


  public int getDependencyOrder() {
    return _dependencyOrder;
  }


  /**
   * Reads column number index of the current ResultSet row into the field chosen by the attribute.
   * The caller picks index to match its SELECT list; the attribute only decides which field
   * receives the value. The switch has no default, so a position outside 0 to 42 reads nothing and
   * leaves all fields as they were.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      // getString and getTimestamp already return null for SQL NULL, so these cases need no
      // wasNull check.
      case 0: { ADDRESS_ID = rs.getString(index); break; }
      case 1: { APM_MODIFIER_ID = rs.getString(index); break; }
      case 2: { APPLICATION_DATE = rs.getTimestamp(index); break; }
      case 3: { CHANGED_MODE_DATE = rs.getTimestamp(index); break; }
      case 4: { CONTACT_ID = rs.getString(index); break; }
      case 5: { CREATION_DATE = rs.getTimestamp(index); break; }
      case 6: { CTCV_CONV_ID = rs.getString(index); break; }
      case 7: { CTDB_CRE_DATETIME = rs.getTimestamp(index); break; }
      case 8: { CTDB_LAST_UPDATOR = rs.getString(index); break; }
      case 9: { CTDB_UPD_DATETIME = rs.getTimestamp(index); break; }
      case 10: { CURRENT_SALES_CHANNEL = rs.getString(index); break; }
      case 11: { CUSTOMER_ID = rs.getString(index); break; }
      case 12: { CUST_ORDER_REF = rs.getString(index); break; }
      case 13: { CUST_WILL_RCNT_IND = rs.getString(index); break; }
      case 14: { DEALER_CODE = rs.getString(index); break; }
      case 15: { DEPOSIT_ID = rs.getString(index); break; }
      case 16: { ENTITY_TYPE = rs.getString(index); break; }
      case 17: { EXT_REF_NUM = rs.getString(index); break; }
      case 18: { EXT_REF_REMARK = rs.getString(index); break; }
      case 19: { GROUP_ID = rs.getString(index); break; }
      case 20: { IS_ACTIVE = rs.getString(index); break; }
      case 21: { IS_CREATED_ANONYMOUS = rs.getString(index); break; }
      // getInt returns 0 for SQL NULL. wasNull must be called right after that read, before any
      // other column is read, to tell a stored 0 from NULL.
      case 22: {
        int value = rs.getInt(index);
        if (rs.wasNull()) {
          IS_SAVED = null;
        } else {
          IS_SAVED = JdkCompatibilityHelperFactory.get().makeInteger(value);
        }
        break;
      }
      case 23: { MASS_FILE_ID = rs.getString(index); break; }
      case 24: { OPPORTUNITY_ID = rs.getString(index); break; }
      case 25: { ORDER_MODE = rs.getString(index); break; }
      case 26: { ORDER_UNIT_ID = rs.getString(index); break; }
      case 27: { ORDER_UNIT_TYPE = rs.getString(index); break; }
      case 28: { ORG_OWNER_ID = rs.getString(index); break; }
      case 29: { PORTING_INDICATOR = rs.getString(index); break; }
      case 30: { PREVIOUS_MODE = rs.getString(index); break; }
      // Same NULL handling as IS_SAVED, so PRIORITY stays null instead of becoming 0.
      case 31: {
        int value = rs.getInt(index);
        if (rs.wasNull()) {
          PRIORITY = null;
        } else {
          PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(value);
        }
        break;
      }
      case 32: { PROPOSAL_NAME = rs.getString(index); break; }
      case 33: { PROP_EXPIRY_DATE = rs.getTimestamp(index); break; }
      // getFloat also returns 0 for NULL, so the same wasNull test keeps RECONTACT_IN_MONTH null
      // rather than 0.0.
      case 34: {
        float value = rs.getFloat(index);
        if (rs.wasNull()) {
          RECONTACT_IN_MONTH = null;
        } else {
          RECONTACT_IN_MONTH = JdkCompatibilityHelperFactory.get().makeFloat(value);
        }
        break;
      }
      // Same pattern for the yearly figure; wasNull refers to this getFloat call only.
      case 35: {
        float value = rs.getFloat(index);
        if (rs.wasNull()) {
          RECONTACT_IN_YEAR = null;
        } else {
          RECONTACT_IN_YEAR = JdkCompatibilityHelperFactory.get().makeFloat(value);
        }
        break;
      }
      case 36: { RECONTACT_PERIOD = rs.getString(index); break; }
      case 37: { REFERENCE_NUMBER = rs.getString(index); break; }
      case 38: { ROOT_CUSTOMER_ID = rs.getString(index); break; }
      case 39: { SALES_CHANNEL = rs.getString(index); break; }
      case 40: { SERVICE_REQ_DATE = rs.getTimestamp(index); break; }
      case 41: { SOURCE_ORDER = rs.getString(index); break; }
      case 42: { STATUS = rs.getString(index); break; }
    }
  }

  /**
   * Binds the attribute's field to placeholder index of pstmt. A non-null field is set as a value;
   * a null field calls setNull with the column's JDBC type (VARCHAR, TIMESTAMP, INTEGER or FLOAT),
   * so it is sent as SQL NULL. As in setAttribute, a position with no case binds nothing and
   * leaves that placeholder unset.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      // Every String column uses Types.VARCHAR for its NULL.
      case 0: {
        if (ADDRESS_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ADDRESS_ID);
        }
        break;
      }
      case 1: {
        if (APM_MODIFIER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, APM_MODIFIER_ID);
        }
        break;
      }
      // Timestamp columns use Types.TIMESTAMP for their NULL.
      case 2: {
        if (APPLICATION_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, APPLICATION_DATE);
        }
        break;
      }
      case 3: {
        if (CHANGED_MODE_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CHANGED_MODE_DATE);
        }
        break;
      }
      case 4: {
        if (CONTACT_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CONTACT_ID);
        }
        break;
      }
      case 5: {
        if (CREATION_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CREATION_DATE);
        }
        break;
      }
      case 6: {
        if (CTCV_CONV_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CTCV_CONV_ID);
        }
        break;
      }
      case 7: {
        if (CTDB_CRE_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        }
        break;
      }
      case 8: {
        if (CTDB_LAST_UPDATOR == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        }
        break;
      }
      case 9: {
        if (CTDB_UPD_DATETIME == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        }
        break;
      }
      case 10: {
        if (CURRENT_SALES_CHANNEL == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CURRENT_SALES_CHANNEL);
        }
        break;
      }
      case 11: {
        if (CUSTOMER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CUSTOMER_ID);
        }
        break;
      }
      case 12: {
        if (CUST_ORDER_REF == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CUST_ORDER_REF);
        }
        break;
      }
      case 13: {
        if (CUST_WILL_RCNT_IND == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CUST_WILL_RCNT_IND);
        }
        break;
      }
      case 14: {
        if (DEALER_CODE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, DEALER_CODE);
        }
        break;
      }
      case 15: {
        if (DEPOSIT_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, DEPOSIT_ID);
        }
        break;
      }
      case 16: {
        if (ENTITY_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ENTITY_TYPE);
        }
        break;
      }
      case 17: {
        if (EXT_REF_NUM == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, EXT_REF_NUM);
        }
        break;
      }
      case 18: {
        if (EXT_REF_REMARK == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, EXT_REF_REMARK);
        }
        break;
      }
      case 19: {
        if (GROUP_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, GROUP_ID);
        }
        break;
      }
      case 20: {
        if (IS_ACTIVE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, IS_ACTIVE);
        }
        break;
      }
      case 21: {
        if (IS_CREATED_ANONYMOUS == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, IS_CREATED_ANONYMOUS);
        }
        break;
      }
      // The null test must stay before setInt. setInt takes an int, so the Integer is unboxed, and
      // a null would throw NullPointerException.
      case 22: {
        if (IS_SAVED == null) {
          pstmt.setNull(index, Types.INTEGER);
        } else {
          pstmt.setInt(index, IS_SAVED);
        }
        break;
      }
      case 23: {
        if (MASS_FILE_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, MASS_FILE_ID);
        }
        break;
      }
      case 24: {
        if (OPPORTUNITY_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, OPPORTUNITY_ID);
        }
        break;
      }
      case 25: {
        if (ORDER_MODE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ORDER_MODE);
        }
        break;
      }
      case 26: {
        if (ORDER_UNIT_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ORDER_UNIT_ID);
        }
        break;
      }
      case 27: {
        if (ORDER_UNIT_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ORDER_UNIT_TYPE);
        }
        break;
      }
      case 28: {
        if (ORG_OWNER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ORG_OWNER_ID);
        }
        break;
      }
      case 29: {
        if (PORTING_INDICATOR == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PORTING_INDICATOR);
        }
        break;
      }
      case 30: {
        if (PREVIOUS_MODE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PREVIOUS_MODE);
        }
        break;
      }
      // Same unboxing rule as IS_SAVED; keep the null branch first.
      case 31: {
        if (PRIORITY == null) {
          pstmt.setNull(index, Types.INTEGER);
        } else {
          pstmt.setInt(index, PRIORITY);
        }
        break;
      }
      case 32: {
        if (PROPOSAL_NAME == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PROPOSAL_NAME);
        }
        break;
      }
      case 33: {
        if (PROP_EXPIRY_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, PROP_EXPIRY_DATE);
        }
        break;
      }
      // Same unboxing rule for Float with setFloat; the null branch sends Types.FLOAT.
      case 34: {
        if (RECONTACT_IN_MONTH == null) {
          pstmt.setNull(index, Types.FLOAT);
        } else {
          pstmt.setFloat(index, RECONTACT_IN_MONTH);
        }
        break;
      }
      case 35: {
        if (RECONTACT_IN_YEAR == null) {
          pstmt.setNull(index, Types.FLOAT);
        } else {
          pstmt.setFloat(index, RECONTACT_IN_YEAR);
        }
        break;
      }
      case 36: {
        if (RECONTACT_PERIOD == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, RECONTACT_PERIOD);
        }
        break;
      }
      case 37: {
        if (REFERENCE_NUMBER == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, REFERENCE_NUMBER);
        }
        break;
      }
      case 38: {
        if (ROOT_CUSTOMER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ROOT_CUSTOMER_ID);
        }
        break;
      }
      case 39: {
        if (SALES_CHANNEL == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, SALES_CHANNEL);
        }
        break;
      }
      case 40: {
        if (SERVICE_REQ_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, SERVICE_REQ_DATE);
        }
        break;
      }
      case 41: {
        if (SOURCE_ORDER == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, SOURCE_ORDER);
        }
        break;
      }
      // Last column position; _cols holds 43 names, so cases run from 0 to 42.
      case 42: {
        if (STATUS == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, STATUS);
        }
        break;
      }
    }
  }

  /**
   * Answers from the in-memory field, not the database, so it reflects any setter called since the
   * last setAttribute.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0:
        return ADDRESS_ID == null;
      case 1:
        return APM_MODIFIER_ID == null;
      case 2:
        return APPLICATION_DATE == null;
      case 3:
        return CHANGED_MODE_DATE == null;
      case 4:
        return CONTACT_ID == null;
      case 5:
        return CREATION_DATE == null;
      case 6:
        return CTCV_CONV_ID == null;
      case 7:
        return CTDB_CRE_DATETIME == null;
      case 8:
        return CTDB_LAST_UPDATOR == null;
      case 9:
        return CTDB_UPD_DATETIME == null;
      case 10:
        return CURRENT_SALES_CHANNEL == null;
      case 11:
        return CUSTOMER_ID == null;
      case 12:
        return CUST_ORDER_REF == null;
      case 13:
        return CUST_WILL_RCNT_IND == null;
      case 14:
        return DEALER_CODE == null;
      case 15:
        return DEPOSIT_ID == null;
      case 16:
        return ENTITY_TYPE == null;
      case 17:
        return EXT_REF_NUM == null;
      case 18:
        return EXT_REF_REMARK == null;
      case 19:
        return GROUP_ID == null;
      case 20:
        return IS_ACTIVE == null;
      case 21:
        return IS_CREATED_ANONYMOUS == null;
      case 22:
        return IS_SAVED == null;
      case 23:
        return MASS_FILE_ID == null;
      case 24:
        return OPPORTUNITY_ID == null;
      case 25:
        return ORDER_MODE == null;
      case 26:
        return ORDER_UNIT_ID == null;
      case 27:
        return ORDER_UNIT_TYPE == null;
      case 28:
        return ORG_OWNER_ID == null;
      case 29:
        return PORTING_INDICATOR == null;
      case 30:
        return PREVIOUS_MODE == null;
      case 31:
        return PRIORITY == null;
      case 32:
        return PROPOSAL_NAME == null;
      case 33:
        return PROP_EXPIRY_DATE == null;
      case 34:
        return RECONTACT_IN_MONTH == null;
      case 35:
        return RECONTACT_IN_YEAR == null;
      case 36:
        return RECONTACT_PERIOD == null;
      case 37:
        return REFERENCE_NUMBER == null;
      case 38:
        return ROOT_CUSTOMER_ID == null;
      case 39:
        return SALES_CHANNEL == null;
      case 40:
        return SERVICE_REQ_DATE == null;
      case 41:
        return SOURCE_ORDER == null;
      case 42:
        return STATUS == null;
      // Reached only for a position outside 0 to 42, and such an attribute is reported as not
      // null.
      default:
        return false;
    }
  }

  /**
   * Maps the attribute's rank to its column index, rejecting ranks outside the known range.
   */
  private int checkRank(Attribute atr) {
    // The rank is range-checked against _ranks.length, so -1, or a rank equal to the attribute
    // count, throws here instead of indexing out of bounds.
    int rank = atr.getRank();
    if ((rank >= 0) && (rank < _ranks.length)) {
      // The returned value is a position in _cols, which every switch above uses as its case
      // label.
      return _ranks[rank];
    }
    // Error message from Msg.def, with the attribute name as its argument.
    String msg = Msg.def.get(42, atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }
}

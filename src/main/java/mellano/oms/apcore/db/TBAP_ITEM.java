/*
 * Holds one row of the TBAP_ITEM table as 75 typed fields and copies values between those fields
 * and JDBC. When the class loads, a static block matches each Attribute's name against the _cols
 * name list and builds _ranks, which maps attribute ranks to column positions. Every
 * attribute-driven method first calls checkRank to turn an Attribute into a column position.
 * getColumnName indexes _cols with it, while setAttribute, setParameter and isNull switch on it to
 * reach the matching field. The getters and setters give direct field access, and _loadTime
 * records a timestamp that can only move forward, so setLoadTime must succeed with a positive
 * value before getLoadTime returns anything.
 */
package mellano.oms.apcore.db;

import mellano.epi.datamanager.EpiClob;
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
 * A mutable row object: reads fill fields through setAttribute, writes bind them through
 * setParameter, and application code sees them only through the plain getters and setters below.
 */
public class TBAP_ITEM extends OmsAbstractIntermediate implements JdbcIntermediate {

  /**
   * Indexed by Attribute rank and holding the position of that attribute's column in _cols. It is
   * filled once by the static block below and only read afterwards, through checkRank.
   */
  private static final int [] _ranks;

  /**
   * Column names in alphabetical order, 75 entries at positions 0 to 74. A name's position is the
   * case number used for it in setAttribute, setParameter and isNull. Adding a column means adding
   * its field, accessors and a case at the same position in all three switches. Inserting a name
   * mid-list shifts every later position, so every later case would then read or bind the wrong
   * field.
   */
  private static final String [] _cols = {
    "ACTION_TYPE",
    "ADD_ON_OFFER_DEF_ID",
    "ADD_ON_OFFER_DEF_VER",
    "ALL_CHANGED_ATTR",
    "APM_MODIFIER_ID",
    "AP_ID",
    "AP_ID_DOMINANT",
    "AP_VERSION_ID",
    "BILL_START_DATE",
    "BULK_INDICATOR",
    "BULK_QUANTITY",
    "BUNDLE_VER_ID",
    "COMMITTED_IND",
    "CONNECTION_F_NAME",
    "CONNECTION_L_NAME",
    "CONNECTION_TITLE",
    "CONSTANT_SUBS",
    "CORRECTED_AP",
    "CTCV_CONV_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTDB_UPD_DATETIME",
    "CUSTOMER_ID",
    "DERIVED_FROM",
    "DERIVED_STATUS",
    "EFFECTIVE_PCVER",
    "END_DATE",
    "ENTITY_TYPE",
    "EXTERNAL_ID",
    "FINAL_STATUS",
    "INSTAL_ADDRESS_ID",
    "ITEM_ACTION_TYPE",
    "ITEM_ATRS_LIST",
    "ITEM_DEF_ID",
    "ITEM_DEF_VER",
    "ITEM_LEVEL",
    "LAST_SCHED_DATE",
    "LOCATION_ID",
    "MAIN_IND",
    "MAIN_ITEM_ID",
    "MIGRATED_PROD_ID",
    "MIGRATED_TO_ITEM",
    "OFFER_DEF_ID",
    "OFFER_DEF_VER",
    "ORDER_ACTION_ID",
    "ORDER_MODE",
    "PARENT_SEL_GROUP_RELATION_ID",
    "PARTITION_KEY",
    "PC_RELATION_ID",
    "PC_RELATION_VER",
    "PRIMARY_IDENTIFIER",
    "PRODUCT_DEF_ID",
    "PRODUCT_DEF_VER",
    "PROVIDER",
    "PROV_DATE",
    "PROV_SERVICE_ID",
    "PURPOSE",
    "REASON",
    "RELATION_ATRS_LIST",
    "REQ_EXP_DATE",
    "ROOT_CUSTOMER_ID",
    "SECRET_IND",
    "SERVICE_ID",
    "SERVICE_TYPE",
    "SITE_ID",
    "START_DATE",
    "STATE",
    "STATUS",
    "SUBSCRIBER_ID",
    "SUB_GROUPING_DATA",
    "SUB_STATE",
    "SUB_STATUS",
    "SUB_TREE_CREATED",
    "TEMPORARY_ID",
    "TEMPORARY_IND",
  };

  /**
   * Constant handed out by getDependencyOrder. Nothing else in this class reads it.
   */
  private static final int _dependencyOrder = 0;

  // maps each attribute rank to the index of its column in _cols
  static {
    // Runs during class initialisation, after _cols is set, because static initialisers execute in
    // source order. Moving _cols below this block would make Arrays.asList see null and fail.
    Attribute [] atrs = Attribute.getAttributes (TBAP_ITEM.class);
    // Sized by the attribute count, so each rank used as an index here must fall in 0 to
    // atrs.length-1. Otherwise an ArrayIndexOutOfBoundsException aborts class loading.
    _ranks = new int [atrs.length];
    // Wraps the array as a fixed-size List only so indexOf can be used. The search is linear but
    // runs once per attribute at load time.
    List cols = Arrays.asList (_cols);
    for (int i = 0; i < atrs.length; i++){
      // The attribute's rank, not the loop counter, picks the slot, so attributes may arrive in
      // any order.
      int origRank = atrs [i].getRank ();
      // Example: an attribute named "BULK_QUANTITY" with rank 3 gives _ranks[3] = 10, because
      // "BULK_QUANTITY" sits at position 10 in _cols. indexOf compares with equals, so the match
      // is exact and case-sensitive.
      _ranks [origRank] = cols.indexOf (atrs [i].getName ());
      // An attribute whose name has no column yields -1. Failing here stops the class loading at
      // all, rather than leaving a slot that would later index _cols or the switches with -1.
      if (_ranks [origRank] == -1) {
        // The message names both the declaring class and the attribute, so the unmatched name can
        // be found from the error alone.
        String msg = Msg.def.get (54, atrs [i].getDeclaringClass ().getName (), atrs [i].getName ());
        // Thrown from a static initialiser, this reaches callers as ExceptionInInitializerError,
        // and later uses of the class fail with NoClassDefFoundError.
        throw new EpiIllegalStateException (msg);
      }
    }
  }

  /**
   * Returns the field as stored. It is null when the column was SQL NULL on the last read, or when
   * nothing has set it yet.
   */
  public String getACTION_TYPE () {
    return ACTION_TYPE;
  }

  public String getADD_ON_OFFER_DEF_ID () {
    return ADD_ON_OFFER_DEF_ID;
  }

  /**
   * Null here means SQL NULL and is kept distinct from 0. setAttribute checks wasNull, so a stored
   * 0 really came from the column.
   */
  public Integer getADD_ON_OFFER_DEF_VER () {
    return ADD_ON_OFFER_DEF_VER;
  }

  public String getALL_CHANGED_ATTR () {
    return ALL_CHANGED_ATTR;
  }

  public String getAPM_MODIFIER_ID () {
    return APM_MODIFIER_ID;
  }

  public String getAP_ID () {
    return AP_ID;
  }

  public String getAP_ID_DOMINANT () {
    return AP_ID_DOMINANT;
  }

  public String getAP_VERSION_ID () {
    return AP_VERSION_ID;
  }

  /**
   * Hands back the stored Timestamp reference itself, and java.sql.Timestamp is mutable. Changing
   * the returned object changes this row's value and what setParameter later binds.
   */
  public Timestamp getBILL_START_DATE () {
    return BILL_START_DATE;
  }

  public String getBULK_INDICATOR () {
    return BULK_INDICATOR;
  }

  public Integer getBULK_QUANTITY () {
    return BULK_QUANTITY;
  }

  public String getBUNDLE_VER_ID () {
    return BUNDLE_VER_ID;
  }

  public String getCOMMITTED_IND () {
    return COMMITTED_IND;
  }

  public String getCONNECTION_F_NAME () {
    return CONNECTION_F_NAME;
  }

  public String getCONNECTION_L_NAME () {
    return CONNECTION_L_NAME;
  }

  public String getCONNECTION_TITLE () {
    return CONNECTION_TITLE;
  }

  public String getCONSTANT_SUBS () {
    return CONSTANT_SUBS;
  }

  public String getCORRECTED_AP () {
    return CORRECTED_AP;
  }

  public String getCTCV_CONV_ID () {
    return CTCV_CONV_ID;
  }

  public Timestamp getCTDB_CRE_DATETIME () {
    return CTDB_CRE_DATETIME;
  }

  public String getCTDB_LAST_UPDATOR () {
    return CTDB_LAST_UPDATOR;
  }

  public Timestamp getCTDB_UPD_DATETIME () {
    return CTDB_UPD_DATETIME;
  }

  public String getCUSTOMER_ID () {
    return CUSTOMER_ID;
  }

  public String getDERIVED_FROM () {
    return DERIVED_FROM;
  }

  public String getDERIVED_STATUS () {
    return DERIVED_STATUS;
  }

  public Integer getEFFECTIVE_PCVER () {
    return EFFECTIVE_PCVER;
  }

  public Timestamp getEND_DATE () {
    return END_DATE;
  }

  public String getENTITY_TYPE () {
    return ENTITY_TYPE;
  }

  public String getEXTERNAL_ID () {
    return EXTERNAL_ID;
  }

  public String getFINAL_STATUS () {
    return FINAL_STATUS;
  }

  public String getINSTAL_ADDRESS_ID () {
    return INSTAL_ADDRESS_ID;
  }

  public String getITEM_ACTION_TYPE () {
    return ITEM_ACTION_TYPE;
  }

  /**
   * The whole CLOB content is held in memory as one String. It is filled through EpiClob in
   * setAttribute rather than rs.getString.
   */
  public String getITEM_ATRS_LIST () {
    return ITEM_ATRS_LIST;
  }

  public String getITEM_DEF_ID () {
    return ITEM_DEF_ID;
  }

  public Integer getITEM_DEF_VER () {
    return ITEM_DEF_VER;
  }

  public String getITEM_LEVEL () {
    return ITEM_LEVEL;
  }

  public Timestamp getLAST_SCHED_DATE () {
    return LAST_SCHED_DATE;
  }

  public String getLOCATION_ID () {
    return LOCATION_ID;
  }

  public String getMAIN_IND () {
    return MAIN_IND;
  }

  public String getMAIN_ITEM_ID () {
    return MAIN_ITEM_ID;
  }

  public String getMIGRATED_PROD_ID () {
    return MIGRATED_PROD_ID;
  }

  public String getMIGRATED_TO_ITEM () {
    return MIGRATED_TO_ITEM;
  }

  public String getOFFER_DEF_ID () {
    return OFFER_DEF_ID;
  }

  public Integer getOFFER_DEF_VER () {
    return OFFER_DEF_VER;
  }

  public String getORDER_ACTION_ID () {
    return ORDER_ACTION_ID;
  }

  public String getORDER_MODE () {
    return ORDER_MODE;
  }

  public String getPARENT_SEL_GROUP_RELATION_ID () {
    return PARENT_SEL_GROUP_RELATION_ID;
  }

  public Integer getPARTITION_KEY () {
    return PARTITION_KEY;
  }

  public String getPC_RELATION_ID () {
    return PC_RELATION_ID;
  }

  public Integer getPC_RELATION_VER () {
    return PC_RELATION_VER;
  }

  public String getPRIMARY_IDENTIFIER () {
    return PRIMARY_IDENTIFIER;
  }

  public String getPRODUCT_DEF_ID () {
    return PRODUCT_DEF_ID;
  }

  public Integer getPRODUCT_DEF_VER () {
    return PRODUCT_DEF_VER;
  }

  public String getPROVIDER () {
    return PROVIDER;
  }

  public Timestamp getPROV_DATE () {
    return PROV_DATE;
  }

  public String getPROV_SERVICE_ID () {
    return PROV_SERVICE_ID;
  }

  public String getPURPOSE () {
    return PURPOSE;
  }

  public String getREASON () {
    return REASON;
  }

  public String getRELATION_ATRS_LIST () {
    return RELATION_ATRS_LIST;
  }

  public Timestamp getREQ_EXP_DATE () {
    return REQ_EXP_DATE;
  }

  public String getROOT_CUSTOMER_ID () {
    return ROOT_CUSTOMER_ID;
  }

  public String getSECRET_IND () {
    return SECRET_IND;
  }

  public String getSERVICE_ID () {
    return SERVICE_ID;
  }

  public String getSERVICE_TYPE () {
    return SERVICE_TYPE;
  }

  public String getSITE_ID () {
    return SITE_ID;
  }

  public Timestamp getSTART_DATE () {
    return START_DATE;
  }

  public String getSTATE () {
    return STATE;
  }

  public String getSTATUS () {
    return STATUS;
  }

  public String getSUBSCRIBER_ID () {
    return SUBSCRIBER_ID;
  }

  public String getSUB_GROUPING_DATA () {
    return SUB_GROUPING_DATA;
  }

  public String getSUB_STATE () {
    return SUB_STATE;
  }

  public String getSUB_STATUS () {
    return SUB_STATUS;
  }

  public String getSUB_TREE_CREATED () {
    return SUB_TREE_CREATED;
  }

  public String getTEMPORARY_ID () {
    return TEMPORARY_ID;
  }

  public String getTEMPORARY_IND () {
    return TEMPORARY_IND;
  }

  /**
   * Setters assign without any validation, length check or change tracking. A null is stored as-is
   * and later bound as SQL NULL by setParameter.
   */
  public void setACTION_TYPE (String val) {
    ACTION_TYPE = val;
  }

  public void setADD_ON_OFFER_DEF_ID (String val) {
    ADD_ON_OFFER_DEF_ID = val;
  }

  /**
   * Passing null makes setParameter bind SQL NULL of type INTEGER. Passing 0 binds the number 0.
   */
  public void setADD_ON_OFFER_DEF_VER (Integer val) {
    ADD_ON_OFFER_DEF_VER = val;
  }

  public void setALL_CHANGED_ATTR (String val) {
    ALL_CHANGED_ATTR = val;
  }

  public void setAPM_MODIFIER_ID (String val) {
    APM_MODIFIER_ID = val;
  }

  public void setAP_ID (String val) {
    AP_ID = val;
  }

  public void setAP_ID_DOMINANT (String val) {
    AP_ID_DOMINANT = val;
  }

  public void setAP_VERSION_ID (String val) {
    AP_VERSION_ID = val;
  }

  /**
   * Stores the caller's Timestamp reference, so later changes the caller makes to that object show
   * up in this row.
   */
  public void setBILL_START_DATE (Timestamp val) {
    BILL_START_DATE = val;
  }

  public void setBULK_INDICATOR (String val) {
    BULK_INDICATOR = val;
  }

  public void setBULK_QUANTITY (Integer val) {
    BULK_QUANTITY = val;
  }

  public void setBUNDLE_VER_ID (String val) {
    BUNDLE_VER_ID = val;
  }

  public void setCOMMITTED_IND (String val) {
    COMMITTED_IND = val;
  }

  public void setCONNECTION_F_NAME (String val) {
    CONNECTION_F_NAME = val;
  }

  public void setCONNECTION_L_NAME (String val) {
    CONNECTION_L_NAME = val;
  }

  public void setCONNECTION_TITLE (String val) {
    CONNECTION_TITLE = val;
  }

  public void setCONSTANT_SUBS (String val) {
    CONSTANT_SUBS = val;
  }

  public void setCORRECTED_AP (String val) {
    CORRECTED_AP = val;
  }

  public void setCTCV_CONV_ID (String val) {
    CTCV_CONV_ID = val;
  }

  public void setCTDB_CRE_DATETIME (Timestamp val) {
    CTDB_CRE_DATETIME = val;
  }

  public void setCTDB_LAST_UPDATOR (String val) {
    CTDB_LAST_UPDATOR = val;
  }

  public void setCTDB_UPD_DATETIME (Timestamp val) {
    CTDB_UPD_DATETIME = val;
  }

  public void setCUSTOMER_ID (String val) {
    CUSTOMER_ID = val;
  }

  public void setDERIVED_FROM (String val) {
    DERIVED_FROM = val;
  }

  public void setDERIVED_STATUS (String val) {
    DERIVED_STATUS = val;
  }

  public void setEFFECTIVE_PCVER (Integer val) {
    EFFECTIVE_PCVER = val;
  }

  public void setEND_DATE (Timestamp val) {
    END_DATE = val;
  }

  public void setENTITY_TYPE (String val) {
    ENTITY_TYPE = val;
  }

  public void setEXTERNAL_ID (String val) {
    EXTERNAL_ID = val;
  }

  public void setFINAL_STATUS (String val) {
    FINAL_STATUS = val;
  }

  public void setINSTAL_ADDRESS_ID (String val) {
    INSTAL_ADDRESS_ID = val;
  }

  public void setITEM_ACTION_TYPE (String val) {
    ITEM_ACTION_TYPE = val;
  }

  /**
   * The value is written back through EpiClob.setClob, not setString. A null value is sent as a
   * CLOB-typed NULL.
   */
  public void setITEM_ATRS_LIST (String val) {
    ITEM_ATRS_LIST = val;
  }

  public void setITEM_DEF_ID (String val) {
    ITEM_DEF_ID = val;
  }

  public void setITEM_DEF_VER (Integer val) {
    ITEM_DEF_VER = val;
  }

  public void setITEM_LEVEL (String val) {
    ITEM_LEVEL = val;
  }

  public void setLAST_SCHED_DATE (Timestamp val) {
    LAST_SCHED_DATE = val;
  }

  public void setLOCATION_ID (String val) {
    LOCATION_ID = val;
  }

  public void setMAIN_IND (String val) {
    MAIN_IND = val;
  }

  public void setMAIN_ITEM_ID (String val) {
    MAIN_ITEM_ID = val;
  }

  public void setMIGRATED_PROD_ID (String val) {
    MIGRATED_PROD_ID = val;
  }

  public void setMIGRATED_TO_ITEM (String val) {
    MIGRATED_TO_ITEM = val;
  }

  public void setOFFER_DEF_ID (String val) {
    OFFER_DEF_ID = val;
  }

  public void setOFFER_DEF_VER (Integer val) {
    OFFER_DEF_VER = val;
  }

  public void setORDER_ACTION_ID (String val) {
    ORDER_ACTION_ID = val;
  }

  public void setORDER_MODE (String val) {
    ORDER_MODE = val;
  }

  public void setPARENT_SEL_GROUP_RELATION_ID (String val) {
    PARENT_SEL_GROUP_RELATION_ID = val;
  }

  public void setPARTITION_KEY (Integer val) {
    PARTITION_KEY = val;
  }

  public void setPC_RELATION_ID (String val) {
    PC_RELATION_ID = val;
  }

  public void setPC_RELATION_VER (Integer val) {
    PC_RELATION_VER = val;
  }

  public void setPRIMARY_IDENTIFIER (String val) {
    PRIMARY_IDENTIFIER = val;
  }

  public void setPRODUCT_DEF_ID (String val) {
    PRODUCT_DEF_ID = val;
  }

  public void setPRODUCT_DEF_VER (Integer val) {
    PRODUCT_DEF_VER = val;
  }

  public void setPROVIDER (String val) {
    PROVIDER = val;
  }

  public void setPROV_DATE (Timestamp val) {
    PROV_DATE = val;
  }

  public void setPROV_SERVICE_ID (String val) {
    PROV_SERVICE_ID = val;
  }

  public void setPURPOSE (String val) {
    PURPOSE = val;
  }

  public void setREASON (String val) {
    REASON = val;
  }

  public void setRELATION_ATRS_LIST (String val) {
    RELATION_ATRS_LIST = val;
  }

  public void setREQ_EXP_DATE (Timestamp val) {
    REQ_EXP_DATE = val;
  }

  public void setROOT_CUSTOMER_ID (String val) {
    ROOT_CUSTOMER_ID = val;
  }

  public void setSECRET_IND (String val) {
    SECRET_IND = val;
  }

  public void setSERVICE_ID (String val) {
    SERVICE_ID = val;
  }

  public void setSERVICE_TYPE (String val) {
    SERVICE_TYPE = val;
  }

  public void setSITE_ID (String val) {
    SITE_ID = val;
  }

  public void setSTART_DATE (Timestamp val) {
    START_DATE = val;
  }

  public void setSTATE (String val) {
    STATE = val;
  }

  public void setSTATUS (String val) {
    STATUS = val;
  }

  public void setSUBSCRIBER_ID (String val) {
    SUBSCRIBER_ID = val;
  }

  public void setSUB_GROUPING_DATA (String val) {
    SUB_GROUPING_DATA = val;
  }

  public void setSUB_STATE (String val) {
    SUB_STATE = val;
  }

  public void setSUB_STATUS (String val) {
    SUB_STATUS = val;
  }

  public void setSUB_TREE_CREATED (String val) {
    SUB_TREE_CREATED = val;
  }

  public void setTEMPORARY_ID (String val) {
    TEMPORARY_ID = val;
  }

  public void setTEMPORARY_IND (String val) {
    TEMPORARY_IND = val;
  }

  /**
   * Zero means never set. The field only grows, through setLoadTime.
   */
  private long _loadTime = 0;

  /**
   * Succeeds only after setLoadTime has stored a positive value. Until then every call throws.
   */
  public long getLoadTime () {
    // Strictly positive is required, so the initial 0 counts as unset.
    if (_loadTime > 0) {
      return _loadTime;
    } else {
      // The message carries the method name as its argument.
      String msg = Msg.def.get (42, "getLoadTime()");
      throw new EpiIllegalArgumentException (msg);
    }
  }

  /**
   * Keeps only a later time and reports whether it was kept. Example: with 100 stored, passing 90
   * returns false and leaves 100, while passing 150 stores 150 and returns true.
   */
  public boolean setLoadTime (long loadTime) {
    // The comparison is strict, so passing the current value again returns false. Because the
    // field starts at 0, a zero or negative argument is never stored.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    } else {
      return false;
    }
  }

  // start of section that contains the implementation for JdbcIntermediate

  public String getTableName () {
    // Fixed name, independent of the _cols list.
    return "TBAP_ITEM";
  }

  /**
   * Maps an Attribute to its database column name. Example: an attribute whose rank maps to
   * position 10 returns "BULK_QUANTITY".
   */
  public String getColumnName (Attribute atr) {
    // Throws EpiIllegalArgumentException for a rank outside _ranks before _cols is touched.
    int rank = checkRank (atr);
    return _cols [rank];
  }

  /**
   * Always 0 for this class, read from the static constant.
   */
  public int getDependencyOrder () {
    return _dependencyOrder;
  }

  /**
   * Copies one column of the ResultSet's current row into the field chosen by atr. index is the
   * ResultSet column position and is independent of the _cols position. Callers pair each
   * Attribute with the index where its column appears in their SELECT, calling once per column.
   */
  public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank (atr);
    // Switches on the _cols position from checkRank, not on the raw rank. A position with no case
    // leaves every field untouched.
    switch (rank) {
      case 0:
        ACTION_TYPE = rs.getString (index);
        break;
      case 1:
        ADD_ON_OFFER_DEF_ID = rs.getString (index);
        break;
      case 2:
      {
        // getInt returns 0 for SQL NULL, so wasNull must be asked immediately afterwards, before
        // any other column is read, to tell NULL from a real 0.
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          ADD_ON_OFFER_DEF_VER = null;
        } else {
          // The int is boxed through the compatibility helper instead of autoboxing. The result is
          // stored as a non-null Integer.
          ADD_ON_OFFER_DEF_VER = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 3:
        ALL_CHANGED_ATTR = rs.getString (index);
        break;
      case 4:
        APM_MODIFIER_ID = rs.getString (index);
        break;
      case 5:
        AP_ID = rs.getString (index);
        break;
      case 6:
        AP_ID_DOMINANT = rs.getString (index);
        break;
      case 7:
        AP_VERSION_ID = rs.getString (index);
        break;
      case 8:
        // getTimestamp returns null for SQL NULL itself, so Timestamp and String columns need no
        // wasNull check.
        BILL_START_DATE = rs.getTimestamp (index);
        break;
      case 9:
        BULK_INDICATOR = rs.getString (index);
        break;
      case 10:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          BULK_QUANTITY = null;
        } else {
          BULK_QUANTITY = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 11:
        BUNDLE_VER_ID = rs.getString (index);
        break;
      case 12:
        COMMITTED_IND = rs.getString (index);
        break;
      case 13:
        CONNECTION_F_NAME = rs.getString (index);
        break;
      case 14:
        CONNECTION_L_NAME = rs.getString (index);
        break;
      case 15:
        CONNECTION_TITLE = rs.getString (index);
        break;
      case 16:
        CONSTANT_SUBS = rs.getString (index);
        break;
      case 17:
        CORRECTED_AP = rs.getString (index);
        break;
      case 18:
        CTCV_CONV_ID = rs.getString (index);
        break;
      case 19:
        CTDB_CRE_DATETIME = rs.getTimestamp (index);
        break;
      case 20:
        CTDB_LAST_UPDATOR = rs.getString (index);
        break;
      case 21:
        CTDB_UPD_DATETIME = rs.getTimestamp (index);
        break;
      case 22:
        CUSTOMER_ID = rs.getString (index);
        break;
      case 23:
        DERIVED_FROM = rs.getString (index);
        break;
      case 24:
        DERIVED_STATUS = rs.getString (index);
        break;
      case 25:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          EFFECTIVE_PCVER = null;
        } else {
          EFFECTIVE_PCVER = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 26:
        END_DATE = rs.getTimestamp (index);
        break;
      case 27:
        ENTITY_TYPE = rs.getString (index);
        break;
      case 28:
        EXTERNAL_ID = rs.getString (index);
        break;
      case 29:
        FINAL_STATUS = rs.getString (index);
        break;
      case 30:
        INSTAL_ADDRESS_ID = rs.getString (index);
        break;
      case 31:
        ITEM_ACTION_TYPE = rs.getString (index);
        break;
      case 32:
        {
          // The CLOB column is read through EpiClob into a String instead of rs.getString.
          ITEM_ATRS_LIST = EpiClob.getString (rs, index);
          // rs.wasNull reports on the last column read through rs. When it is true, this forces
          // the field to null whatever the helper returned.
          if (rs.wasNull ()) {
            ITEM_ATRS_LIST = null;
          }
        }
        break;
      case 33:
        ITEM_DEF_ID = rs.getString (index);
        break;
      case 34:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          ITEM_DEF_VER = null;
        } else {
          ITEM_DEF_VER = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 35:
        ITEM_LEVEL = rs.getString (index);
        break;
      case 36:
        LAST_SCHED_DATE = rs.getTimestamp (index);
        break;
      case 37:
        LOCATION_ID = rs.getString (index);
        break;
      case 38:
        MAIN_IND = rs.getString (index);
        break;
      case 39:
        MAIN_ITEM_ID = rs.getString (index);
        break;
      case 40:
        MIGRATED_PROD_ID = rs.getString (index);
        break;
      case 41:
        MIGRATED_TO_ITEM = rs.getString (index);
        break;
      case 42:
        OFFER_DEF_ID = rs.getString (index);
        break;
      case 43:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          OFFER_DEF_VER = null;
        } else {
          OFFER_DEF_VER = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 44:
        ORDER_ACTION_ID = rs.getString (index);
        break;
      case 45:
        ORDER_MODE = rs.getString (index);
        break;
      case 46:
        PARENT_SEL_GROUP_RELATION_ID = rs.getString (index);
        break;
      case 47:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          PARTITION_KEY = null;
        } else {
          PARTITION_KEY = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 48:
        PC_RELATION_ID = rs.getString (index);
        break;
      case 49:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          PC_RELATION_VER = null;
        } else {
          PC_RELATION_VER = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 50:
        PRIMARY_IDENTIFIER = rs.getString (index);
        break;
      case 51:
        PRODUCT_DEF_ID = rs.getString (index);
        break;
      case 52:
      {
        int intValue = rs.getInt (index);
        if (rs.wasNull ()) {
          PRODUCT_DEF_VER = null;
        } else {
          PRODUCT_DEF_VER = JdkCompatibilityHelperFactory.get ().makeInteger (intValue);
        }
        break;
      }
      case 53:
        PROVIDER = rs.getString (index);
        break;
      case 54:
        PROV_DATE = rs.getTimestamp (index);
        break;
      case 55:
        PROV_SERVICE_ID = rs.getString (index);
        break;
      case 56:
        PURPOSE = rs.getString (index);
        break;
      case 57:
        REASON = rs.getString (index);
        break;
      case 58:
        {
          // Same CLOB pattern as ITEM_ATRS_LIST: read through EpiClob, then cleared to null if the
          // column was NULL.
          RELATION_ATRS_LIST = EpiClob.getString (rs, index);
          if (rs.wasNull ()) {
            RELATION_ATRS_LIST = null;
          }
        }
        break;
      case 59:
        REQ_EXP_DATE = rs.getTimestamp (index);
        break;
      case 60:
        ROOT_CUSTOMER_ID = rs.getString (index);
        break;
      case 61:
        SECRET_IND = rs.getString (index);
        break;
      case 62:
        SERVICE_ID = rs.getString (index);
        break;
      case 63:
        SERVICE_TYPE = rs.getString (index);
        break;
      case 64:
        SITE_ID = rs.getString (index);
        break;
      case 65:
        START_DATE = rs.getTimestamp (index);
        break;
      case 66:
        STATE = rs.getString (index);
        break;
      case 67:
        STATUS = rs.getString (index);
        break;
      case 68:
        SUBSCRIBER_ID = rs.getString (index);
        break;
      case 69:
        SUB_GROUPING_DATA = rs.getString (index);
        break;
      case 70:
        SUB_STATE = rs.getString (index);
        break;
      case 71:
        SUB_STATUS = rs.getString (index);
        break;
      case 72:
        SUB_TREE_CREATED = rs.getString (index);
        break;
      case 73:
        TEMPORARY_ID = rs.getString (index);
        break;
      case 74:
        TEMPORARY_IND = rs.getString (index);
        break;
    }
  }

  /**
   * Binds the field chosen by atr into parameter index of the statement. index is the placeholder
   * position in the caller's SQL and is unrelated to the _cols position. A position with no case
   * binds nothing, leaving that placeholder unset.
   */
  public void setParameter (PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank (atr);
    switch (rank) {
      case 0:
        // Nulls are bound with setNull and the column's SQL type code, VARCHAR for String fields,
        // so the driver is told the intended type.
        if (ACTION_TYPE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ACTION_TYPE);
        }
        break;
      case 1:
        if (ADD_ON_OFFER_DEF_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ADD_ON_OFFER_DEF_ID);
        }
        break;
      case 2:
        if (ADD_ON_OFFER_DEF_VER == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          // The null test above is required. setInt takes a primitive, so the Integer is
          // auto-unboxed, and unboxing null would throw NullPointerException.
          pstmt.setInt (index, ADD_ON_OFFER_DEF_VER);
        }
        break;
      case 3:
        if (ALL_CHANGED_ATTR == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ALL_CHANGED_ATTR);
        }
        break;
      case 4:
        if (APM_MODIFIER_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, APM_MODIFIER_ID);
        }
        break;
      case 5:
        if (AP_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, AP_ID);
        }
        break;
      case 6:
        if (AP_ID_DOMINANT == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, AP_ID_DOMINANT);
        }
        break;
      case 7:
        if (AP_VERSION_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, AP_VERSION_ID);
        }
        break;
      case 8:
        if (BILL_START_DATE == null) {
          // Timestamp fields use Types.TIMESTAMP for null and setTimestamp otherwise.
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, BILL_START_DATE);
        }
        break;
      case 9:
        if (BULK_INDICATOR == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, BULK_INDICATOR);
        }
        break;
      case 10:
        if (BULK_QUANTITY == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, BULK_QUANTITY);
        }
        break;
      case 11:
        if (BUNDLE_VER_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, BUNDLE_VER_ID);
        }
        break;
      case 12:
        if (COMMITTED_IND == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, COMMITTED_IND);
        }
        break;
      case 13:
        if (CONNECTION_F_NAME == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CONNECTION_F_NAME);
        }
        break;
      case 14:
        if (CONNECTION_L_NAME == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CONNECTION_L_NAME);
        }
        break;
      case 15:
        if (CONNECTION_TITLE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CONNECTION_TITLE);
        }
        break;
      case 16:
        if (CONSTANT_SUBS == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CONSTANT_SUBS);
        }
        break;
      case 17:
        if (CORRECTED_AP == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CORRECTED_AP);
        }
        break;
      case 18:
        if (CTCV_CONV_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CTCV_CONV_ID);
        }
        break;
      case 19:
        if (CTDB_CRE_DATETIME == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, CTDB_CRE_DATETIME);
        }
        break;
      case 20:
        if (CTDB_LAST_UPDATOR == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CTDB_LAST_UPDATOR);
        }
        break;
      case 21:
        if (CTDB_UPD_DATETIME == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, CTDB_UPD_DATETIME);
        }
        break;
      case 22:
        if (CUSTOMER_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, CUSTOMER_ID);
        }
        break;
      case 23:
        if (DERIVED_FROM == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, DERIVED_FROM);
        }
        break;
      case 24:
        if (DERIVED_STATUS == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, DERIVED_STATUS);
        }
        break;
      case 25:
        if (EFFECTIVE_PCVER == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, EFFECTIVE_PCVER);
        }
        break;
      case 26:
        if (END_DATE == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, END_DATE);
        }
        break;
      case 27:
        if (ENTITY_TYPE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ENTITY_TYPE);
        }
        break;
      case 28:
        if (EXTERNAL_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, EXTERNAL_ID);
        }
        break;
      case 29:
        if (FINAL_STATUS == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, FINAL_STATUS);
        }
        break;
      case 30:
        if (INSTAL_ADDRESS_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, INSTAL_ADDRESS_ID);
        }
        break;
      case 31:
        if (ITEM_ACTION_TYPE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ITEM_ACTION_TYPE);
        }
        break;
      case 32:
        if (ITEM_ATRS_LIST == null) {
          // The CLOB columns send NULL with Types.CLOB, matching the type used when a value is
          // present.
          pstmt.setNull (index, Types.CLOB);
        } else {
          // A non-null CLOB value goes through the EpiClob helper, which is given the statement
          // and index to bind it.
          EpiClob.setClob (ITEM_ATRS_LIST, pstmt, index);
        }
        break;
      case 33:
        if (ITEM_DEF_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ITEM_DEF_ID);
        }
        break;
      case 34:
        if (ITEM_DEF_VER == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, ITEM_DEF_VER);
        }
        break;
      case 35:
        if (ITEM_LEVEL == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ITEM_LEVEL);
        }
        break;
      case 36:
        if (LAST_SCHED_DATE == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, LAST_SCHED_DATE);
        }
        break;
      case 37:
        if (LOCATION_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, LOCATION_ID);
        }
        break;
      case 38:
        if (MAIN_IND == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, MAIN_IND);
        }
        break;
      case 39:
        if (MAIN_ITEM_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, MAIN_ITEM_ID);
        }
        break;
      case 40:
        if (MIGRATED_PROD_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, MIGRATED_PROD_ID);
        }
        break;
      case 41:
        if (MIGRATED_TO_ITEM == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, MIGRATED_TO_ITEM);
        }
        break;
      case 42:
        if (OFFER_DEF_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, OFFER_DEF_ID);
        }
        break;
      case 43:
        if (OFFER_DEF_VER == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, OFFER_DEF_VER);
        }
        break;
      case 44:
        if (ORDER_ACTION_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ORDER_ACTION_ID);
        }
        break;
      case 45:
        if (ORDER_MODE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ORDER_MODE);
        }
        break;
      case 46:
        if (PARENT_SEL_GROUP_RELATION_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PARENT_SEL_GROUP_RELATION_ID);
        }
        break;
      case 47:
        if (PARTITION_KEY == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, PARTITION_KEY);
        }
        break;
      case 48:
        if (PC_RELATION_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PC_RELATION_ID);
        }
        break;
      case 49:
        if (PC_RELATION_VER == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, PC_RELATION_VER);
        }
        break;
      case 50:
        if (PRIMARY_IDENTIFIER == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PRIMARY_IDENTIFIER);
        }
        break;
      case 51:
        if (PRODUCT_DEF_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PRODUCT_DEF_ID);
        }
        break;
      case 52:
        if (PRODUCT_DEF_VER == null) {
          pstmt.setNull (index, Types.INTEGER);
        } else {
          pstmt.setInt (index, PRODUCT_DEF_VER);
        }
        break;
      case 53:
        if (PROVIDER == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PROVIDER);
        }
        break;
      case 54:
        if (PROV_DATE == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, PROV_DATE);
        }
        break;
      case 55:
        if (PROV_SERVICE_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PROV_SERVICE_ID);
        }
        break;
      case 56:
        if (PURPOSE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, PURPOSE);
        }
        break;
      case 57:
        if (REASON == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, REASON);
        }
        break;
      case 58:
        if (RELATION_ATRS_LIST == null) {
          pstmt.setNull (index, Types.CLOB);
        } else {
          EpiClob.setClob (RELATION_ATRS_LIST, pstmt, index);
        }
        break;
      case 59:
        if (REQ_EXP_DATE == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, REQ_EXP_DATE);
        }
        break;
      case 60:
        if (ROOT_CUSTOMER_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, ROOT_CUSTOMER_ID);
        }
        break;
      case 61:
        if (SECRET_IND == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SECRET_IND);
        }
        break;
      case 62:
        if (SERVICE_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SERVICE_ID);
        }
        break;
      case 63:
        if (SERVICE_TYPE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SERVICE_TYPE);
        }
        break;
      case 64:
        if (SITE_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SITE_ID);
        }
        break;
      case 65:
        if (START_DATE == null) {
          pstmt.setNull (index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp (index, START_DATE);
        }
        break;
      case 66:
        if (STATE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, STATE);
        }
        break;
      case 67:
        if (STATUS == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, STATUS);
        }
        break;
      case 68:
        if (SUBSCRIBER_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SUBSCRIBER_ID);
        }
        break;
      case 69:
        if (SUB_GROUPING_DATA == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SUB_GROUPING_DATA);
        }
        break;
      case 70:
        if (SUB_STATE == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SUB_STATE);
        }
        break;
      case 71:
        if (SUB_STATUS == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SUB_STATUS);
        }
        break;
      case 72:
        if (SUB_TREE_CREATED == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, SUB_TREE_CREATED);
        }
        break;
      case 73:
        if (TEMPORARY_ID == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, TEMPORARY_ID);
        }
        break;
      case 74:
        if (TEMPORARY_IND == null) {
          pstmt.setNull (index, Types.VARCHAR);
        } else {
          pstmt.setString (index, TEMPORARY_IND);
        }
        break;
    }
  }

  /**
   * Answers from the in-memory field, not the database, so a value set through a setter or read by
   * setAttribute is reflected at once.
   */
  public boolean isNull (Attribute atr) {
    int rank = checkRank (atr);
    switch (rank) {
      case 0:
        return ACTION_TYPE == null;
      case 1:
        return ADD_ON_OFFER_DEF_ID == null;
      case 2:
        return ADD_ON_OFFER_DEF_VER == null;
      case 3:
        return ALL_CHANGED_ATTR == null;
      case 4:
        return APM_MODIFIER_ID == null;
      case 5:
        return AP_ID == null;
      case 6:
        return AP_ID_DOMINANT == null;
      case 7:
        return AP_VERSION_ID == null;
      case 8:
        return BILL_START_DATE == null;
      case 9:
        return BULK_INDICATOR == null;
      case 10:
        return BULK_QUANTITY == null;
      case 11:
        return BUNDLE_VER_ID == null;
      case 12:
        return COMMITTED_IND == null;
      case 13:
        return CONNECTION_F_NAME == null;
      case 14:
        return CONNECTION_L_NAME == null;
      case 15:
        return CONNECTION_TITLE == null;
      case 16:
        return CONSTANT_SUBS == null;
      case 17:
        return CORRECTED_AP == null;
      case 18:
        return CTCV_CONV_ID == null;
      case 19:
        return CTDB_CRE_DATETIME == null;
      case 20:
        return CTDB_LAST_UPDATOR == null;
      case 21:
        return CTDB_UPD_DATETIME == null;
      case 22:
        return CUSTOMER_ID == null;
      case 23:
        return DERIVED_FROM == null;
      case 24:
        return DERIVED_STATUS == null;
      case 25:
        return EFFECTIVE_PCVER == null;
      case 26:
        return END_DATE == null;
      case 27:
        return ENTITY_TYPE == null;
      case 28:
        return EXTERNAL_ID == null;
      case 29:
        return FINAL_STATUS == null;
      case 30:
        return INSTAL_ADDRESS_ID == null;
      case 31:
        return ITEM_ACTION_TYPE == null;
      case 32:
        return ITEM_ATRS_LIST == null;
      case 33:
        return ITEM_DEF_ID == null;
      case 34:
        return ITEM_DEF_VER == null;
      case 35:
        return ITEM_LEVEL == null;
      case 36:
        return LAST_SCHED_DATE == null;
      case 37:
        return LOCATION_ID == null;
      case 38:
        return MAIN_IND == null;
      case 39:
        return MAIN_ITEM_ID == null;
      case 40:
        return MIGRATED_PROD_ID == null;
      case 41:
        return MIGRATED_TO_ITEM == null;
      case 42:
        return OFFER_DEF_ID == null;
      case 43:
        return OFFER_DEF_VER == null;
      case 44:
        return ORDER_ACTION_ID == null;
      case 45:
        return ORDER_MODE == null;
      case 46:
        return PARENT_SEL_GROUP_RELATION_ID == null;
      case 47:
        return PARTITION_KEY == null;
      case 48:
        return PC_RELATION_ID == null;
      case 49:
        return PC_RELATION_VER == null;
      case 50:
        return PRIMARY_IDENTIFIER == null;
      case 51:
        return PRODUCT_DEF_ID == null;
      case 52:
        return PRODUCT_DEF_VER == null;
      case 53:
        return PROVIDER == null;
      case 54:
        return PROV_DATE == null;
      case 55:
        return PROV_SERVICE_ID == null;
      case 56:
        return PURPOSE == null;
      case 57:
        return REASON == null;
      case 58:
        return RELATION_ATRS_LIST == null;
      case 59:
        return REQ_EXP_DATE == null;
      case 60:
        return ROOT_CUSTOMER_ID == null;
      case 61:
        return SECRET_IND == null;
      case 62:
        return SERVICE_ID == null;
      case 63:
        return SERVICE_TYPE == null;
      case 64:
        return SITE_ID == null;
      case 65:
        return START_DATE == null;
      case 66:
        return STATE == null;
      case 67:
        return STATUS == null;
      case 68:
        return SUBSCRIBER_ID == null;
      case 69:
        return SUB_GROUPING_DATA == null;
      case 70:
        return SUB_STATE == null;
      case 71:
        return SUB_STATUS == null;
      case 72:
        return SUB_TREE_CREATED == null;
      case 73:
        return TEMPORARY_ID == null;
      case 74:
        return TEMPORARY_IND == null;
      // A column position without a case reports false, meaning not null.
      default:
        return false;
    }
  }

  /**
   * Validates the raw rank against the _ranks bounds, then returns the _cols position built at
   * class load. Each attribute-driven method depends on this lookup.
   */
  private int checkRank (Attribute atr) {
    int rank = atr.getRank ();
    // Rejects a negative rank or one at or beyond the number of attributes found at load time.
    // Example: with 75 attributes, rank 75 throws here, while 74 passes.
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get (42, atr.getName ());
      throw new EpiIllegalArgumentException (msg);
    }
    // Returns the column position, not the rank. Example: rank 3 mapped to 10 makes the switches
    // use case 10.
    return _ranks [rank];
  }

  // end of section that contains the implementation for JdbcIntermediate

  // start of section that contains the declaration of all the fields
  private String ACTION_TYPE;
  /**
   * The order of these declarations has no effect. Only the order of _cols sets the case numbers.
   */
  private String ADD_ON_OFFER_DEF_ID;
  /**
   * Integer-typed fields keep SQL NULL as null. Both setAttribute and setParameter rely on that
   * distinction from 0.
   */
  private Integer ADD_ON_OFFER_DEF_VER;
  private String ALL_CHANGED_ATTR;
  private String APM_MODIFIER_ID;
  private String AP_ID;
  private String AP_ID_DOMINANT;
  private String AP_VERSION_ID;
  /**
   * Timestamp fields are shared references. See the getter and setter notes about mutability.
   */
  private Timestamp BILL_START_DATE;
  private String BULK_INDICATOR;
  private Integer BULK_QUANTITY;
  private String BUNDLE_VER_ID;
  private String COMMITTED_IND;
  private String CONNECTION_F_NAME;
  private String CONNECTION_L_NAME;
  private String CONNECTION_TITLE;
  private String CONSTANT_SUBS;
  private String CORRECTED_AP;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String CUSTOMER_ID;
  private String DERIVED_FROM;
  private String DERIVED_STATUS;
  private Integer EFFECTIVE_PCVER;
  private Timestamp END_DATE;
  private String ENTITY_TYPE;
  private String EXTERNAL_ID;
  private String FINAL_STATUS;
  private String INSTAL_ADDRESS_ID;
  private String ITEM_ACTION_TYPE;
  /**
   * Holds a CLOB column in full as a String. It is read and written only through EpiClob in the
   * JDBC methods.
   */
  private String ITEM_ATRS_LIST;
  private String ITEM_DEF_ID;
  private Integer ITEM_DEF_VER;
  private String ITEM_LEVEL;
  private Timestamp LAST_SCHED_DATE;
  private String LOCATION_ID;
  private String MAIN_IND;
  private String MAIN_ITEM_ID;
  private String MIGRATED_PROD_ID;
  private String MIGRATED_TO_ITEM;
  private String OFFER_DEF_ID;
  private Integer OFFER_DEF_VER;
  private String ORDER_ACTION_ID;
  private String ORDER_MODE;
  private String PARENT_SEL_GROUP_RELATION_ID;
  private Integer PARTITION_KEY;
  private String PC_RELATION_ID;
  private Integer PC_RELATION_VER;
  private String PRIMARY_IDENTIFIER;
  private String PRODUCT_DEF_ID;
  private Integer PRODUCT_DEF_VER;
  private String PROVIDER;
  private Timestamp PROV_DATE;
  private String PROV_SERVICE_ID;
  private String PURPOSE;
  private String REASON;
  /**
   * The second CLOB-backed field, handled the same way as ITEM_ATRS_LIST at position 58.
   */
  private String RELATION_ATRS_LIST;
  private Timestamp REQ_EXP_DATE;
  private String ROOT_CUSTOMER_ID;
  private String SECRET_IND;
  private String SERVICE_ID;
  private String SERVICE_TYPE;
  private String SITE_ID;
  private Timestamp START_DATE;
  private String STATE;
  private String STATUS;
  private String SUBSCRIBER_ID;
  private String SUB_GROUPING_DATA;
  private String SUB_STATE;
  private String SUB_STATUS;
  private String SUB_TREE_CREATED;
  private String TEMPORARY_ID;
  /**
   * Last column, at position 74, which is the highest case number in setAttribute, setParameter
   * and isNull.
   */
  private String TEMPORARY_IND;
  // end of section that contains the declaration of all the fields
}

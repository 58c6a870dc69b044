package mellano.oms.osact.cpe.db;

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
 * One row of TBCPE_COND_RULES. It holds one nullable field per column, plus the JDBC reading,
 * binding and null checks for each field, all addressed through the rank of a framework Attribute.
 */
public class TBCPE_COND_RULES implements JdbcIntermediate {

  /**
   * Maps an attribute's own rank to its index in _cols. It is filled in the static block below,
   * which must stay after the _cols declaration because it reads _cols during class
   * initialization.
   */
  private static final int[] _ranks;
  /**
   * The order here sets the rank used as the case number in setAttribute, setParameter and isNull:
   * index 0 is STATE_NUM and 29 is IS_DELIVERY_BY_TELCO. Reordering or inserting a name without
   * renumbering those cases makes each case read or write the wrong field.
   */
  private static final String[] _cols = {
    "STATE_NUM", "CUSTOMER_TYPE", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTB_LAST_UPDATOR",
    "CTCV_CONV_ID", "DELIVERY_METHOD", "CPE_CONDITION", "CHARGE_OPTION_VALUE", "IS_LEGAL_DATE",
    "PENALTY", "BAN", "RETURN_DATE", "CPE_TYPE", "CHARGE_OPTION", "OK", "BROKEN", "OTHER_CPE",
    "CHARGE", "NO_CHARGE", "BACK_END", "LEGAL_DATE", "ILEGAL_DATE", "IS_DELIVERY_BY_CUSTOMER",
    "IS_DELIVERY_BY_BELGACOM", "IS_DELIVERY_BY_OTHER", "LTR", "IS_RETROACTIVE", "MISSING", "IS_DELIVERY_BY_TELCO"
  };
  private static final int _dependencyOrder = 0;
  /**
   * Zero means no load time recorded yet, and getLoadTime refuses to return it.
   */
  private long _loadTime = 0;

  /**
   * Boxed types, so that a SQL NULL can be held as null instead of 0.
   */
  private java.lang.Integer STATE_NUM;
  private java.lang.String CUSTOMER_TYPE;
  private java.sql.Timestamp CTDB_CRE_DATETIME;
  private java.sql.Timestamp CTDB_UPD_DATETIME;
  private java.lang.String CTB_LAST_UPDATOR;
  private java.lang.String CTCV_CONV_ID;
  private java.lang.String DELIVERY_METHOD;
  private java.lang.String CPE_CONDITION;
  private java.lang.String CHARGE_OPTION_VALUE;
  private java.lang.String IS_LEGAL_DATE;
  private java.lang.String PENALTY;
  private java.lang.String BAN;
  private java.lang.String RETURN_DATE;
  private java.lang.String CPE_TYPE;
  private java.lang.String CHARGE_OPTION;
  private java.lang.Integer OK;
  private java.lang.Integer BROKEN;
  private java.lang.Integer OTHER_CPE;
  private java.lang.Integer CHARGE;
  private java.lang.Integer NO_CHARGE;
  private java.lang.Integer BACK_END;
  private java.lang.Integer LEGAL_DATE;
  private java.lang.Integer ILEGAL_DATE;
  private java.lang.Integer IS_DELIVERY_BY_CUSTOMER;
  private java.lang.Integer IS_DELIVERY_BY_BELGACOM;
  private java.lang.Integer IS_DELIVERY_BY_OTHER;
  private java.lang.Integer LTR;
  private java.lang.String IS_RETROACTIVE;
  private java.lang.Integer MISSING;
  private java.lang.Integer IS_DELIVERY_BY_TELCO;

  /**
   * getter for STATE_NUM attribute
   * @return STATE_NUM
   */
  public java.lang.Integer getSTATE_NUM() { return STATE_NUM; }

   /**
   * getter for CUSTOMER_TYPE attribute
   * @return CUSTOMER_TYPE
   */
  public java.lang.String getCUSTOMER_TYPE() { return CUSTOMER_TYPE; }

   /**
   * getter for CTDB_CRE_DATETIME attribute
   * @return CTDB_CRE_DATETIME
   */
  public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }

   /**
   * getter for CTDB_UPD_DATETIME attribute
   * @return CTDB_UPD_DATETIME
   */
  public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }

   /**
   * getter for CTB_LAST_UPDATOR attribute
   * @return CTB_LAST_UPDATOR
   */
  public java.lang.String getCTB_LAST_UPDATOR() { return CTB_LAST_UPDATOR; }

   /**
   * getter for CTCV_CONV_ID attribute
   * @return CTCV_CONV_ID
   */
  public java.lang.String getCTCV_CONV_ID() { return CTCV_CONV_ID; }

   /**
   * getter for DELIVERY_METHOD attribute
   * @return DELIVERY_METHOD
   */
  public java.lang.String getDELIVERY_METHOD() { return DELIVERY_METHOD; }

   /**
   * getter for CPE_CONDITION attribute
   * @return CPE_CONDITION
   */
  public java.lang.String getCPE_CONDITION() { return CPE_CONDITION; }

   /**
   * getter for CHARGE_OPTION_VALUE attribute
   * @return CHARGE_OPTION_VALUE
   */
  public java.lang.String getCHARGE_OPTION_VALUE() { return CHARGE_OPTION_VALUE; }

   /**
   * getter for IS_LEGAL_DATE attribute
   * @return IS_LEGAL_DATE
   */
  public java.lang.String getIS_LEGAL_DATE() { return IS_LEGAL_DATE; }

   /**
   * getter for PENALTY attribute
   * @return PENALTY
   */
  public java.lang.String getPENALTY() { return PENALTY; }

   /**
   * getter for BAN attribute
   * @return BAN
   */
  public java.lang.String getBAN() { return BAN; }

   /**
   * getter for RETURN_DATE attribute
   * @return RETURN_DATE
   */
  public java.lang.String getRETURN_DATE() { return RETURN_DATE; }

   /**
   * getter for CPE_TYPE attribute
   * @return CPE_TYPE
   */
  public java.lang.String getCPE_TYPE() { return CPE_TYPE; }

   /**
   * getter for CHARGE_OPTION attribute
   * @return CHARGE_OPTION
   */
  public java.lang.String getCHARGE_OPTION() { return CHARGE_OPTION; }

   /**
   * getter for OK attribute
   * @return OK
   */
  public java.lang.Integer getOK() { return OK; }

   /**
   * getter for BROKEN attribute
   * @return BROKEN
   */
  public java.lang.Integer getBROKEN() { return BROKEN; }

   /**
   * getter for OTHER_CPE attribute
   * @return OTHER_CPE
   */
  public java.lang.Integer getOTHER_CPE() { return OTHER_CPE; }

   /**
   * getter for CHARGE attribute
   * @return CHARGE
   */
  public java.lang.Integer getCHARGE() { return CHARGE; }

   /**
   * getter for NO_CHARGE attribute
   * @return NO_CHARGE
   */
  public java.lang.Integer getNO_CHARGE() { return NO_CHARGE; }

   /**
   * getter for BACK_END attribute
   * @return BACK_END
   */
  public java.lang.Integer getBACK_END() { return BACK_END; }

   /**
   * getter for LEGAL_DATE attribute
   * @return LEGAL_DATE
   */
  public java.lang.Integer getLEGAL_DATE() { return LEGAL_DATE; }

   /**
   * getter for ILEGAL_DATE attribute
   * @return ILEGAL_DATE
   */
  public java.lang.Integer getILEGAL_DATE() { return ILEGAL_DATE; }

   /**
   * getter for IS_DELIVERY_BY_CUSTOMER attribute
   * @return IS_DELIVERY_BY_CUSTOMER
   */
  public java.lang.Integer getIS_DELIVERY_BY_CUSTOMER() { return IS_DELIVERY_BY_CUSTOMER; }

   /**
   * getter for IS_DELIVERY_BY_BELGACOM attribute
   * @return IS_DELIVERY_BY_BELGACOM
   */
  public java.lang.Integer getIS_DELIVERY_BY_BELGACOM() { return IS_DELIVERY_BY_BELGACOM; }

   /**
   * getter for IS_DELIVERY_BY_OTHER attribute
   * @return IS_DELIVERY_BY_OTHER
   */
  public java.lang.Integer getIS_DELIVERY_BY_OTHER() { return IS_DELIVERY_BY_OTHER; }

   /**
   * getter for LTR attribute
   * @return LTR
   */
  public java.lang.Integer getLTR() { return LTR; }

   /**
   * getter for IS_RETROACTIVE attribute
   * @return IS_RETROACTIVE
   */
  public java.lang.String getIS_RETROACTIVE() { return IS_RETROACTIVE; }

   /**
   * getter for MISSING attribute
   * @return MISSING
   */
  public java.lang.Integer getMISSING() { return MISSING; }

   /**
   * getter for IS_DELIVERY_BY_TELCO attribute
   * @return IS_DELIVERY_BY_TELCO
   */
  public java.lang.Integer getIS_DELIVERY_BY_TELCO() { return IS_DELIVERY_BY_TELCO; }


  /**
   * setter for STATE_NUM attribute
   * @param val new attribute value
   */
  public void setSTATE_NUM(java.lang.Integer val) { STATE_NUM = val; }

   /**
   * setter for CUSTOMER_TYPE attribute
   * @param val new attribute value
   */
  public void setCUSTOMER_TYPE(java.lang.String val) { CUSTOMER_TYPE = val; }

   /**
   * setter for CTDB_CRE_DATETIME attribute
   * @param val new attribute value
   */
  public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { CTDB_CRE_DATETIME = val; }

   /**
   * setter for CTDB_UPD_DATETIME attribute
   * @param val new attribute value
   */
  public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { CTDB_UPD_DATETIME = val; }

   /**
   * setter for CTB_LAST_UPDATOR attribute
   * @param val new attribute value
   */
  public void setCTB_LAST_UPDATOR(java.lang.String val) { CTB_LAST_UPDATOR = val; }

   /**
   * setter for CTCV_CONV_ID attribute
   * @param val new attribute value
   */
  public void setCTCV_CONV_ID(java.lang.String val) { CTCV_CONV_ID = val; }

   /**
   * setter for DELIVERY_METHOD attribute
   * @param val new attribute value
   */
  public void setDELIVERY_METHOD(java.lang.String val) { DELIVERY_METHOD = val; }

   /**
   * setter for CPE_CONDITION attribute
   * @param val new attribute value
   */
  public void setCPE_CONDITION(java.lang.String val) { CPE_CONDITION = val; }

   /**
   * setter for CHARGE_OPTION_VALUE attribute
   * @param val new attribute value
   */
  public void setCHARGE_OPTION_VALUE(java.lang.String val) { CHARGE_OPTION_VALUE = val; }

   /**
   * setter for IS_LEGAL_DATE attribute
   * @param val new attribute value
   */
  public void setIS_LEGAL_DATE(java.lang.String val) { IS_LEGAL_DATE = val; }

   /**
   * setter for PENALTY attribute
   * @param val new attribute value
   */
  public void setPENALTY(java.lang.String val) { PENALTY = val; }

   /**
   * setter for BAN attribute
   * @param val new attribute value
   */
  public void setBAN(java.lang.String val) { BAN = val; }

   /**
   * setter for RETURN_DATE attribute
   * @param val new attribute value
   */
  public void setRETURN_DATE(java.lang.String val) { RETURN_DATE = val; }

   /**
   * setter for CPE_TYPE attribute
   * @param val new attribute value
   */
  public void setCPE_TYPE(java.lang.String val) { CPE_TYPE = val; }

   /**
   * setter for CHARGE_OPTION attribute
   * @param val new attribute value
   */
  public void setCHARGE_OPTION(java.lang.String val) { CHARGE_OPTION = val; }

   /**
   * setter for OK attribute
   * @param val new attribute value
   */
  public void setOK(java.lang.Integer val) { OK = val; }

   /**
   * setter for BROKEN attribute
   * @param val new attribute value
   */
  public void setBROKEN(java.lang.Integer val) { BROKEN = val; }

   /**
   * setter for OTHER_CPE attribute
   * @param val new attribute value
   */
  public void setOTHER_CPE(java.lang.Integer val) { OTHER_CPE = val; }

   /**
   * setter for CHARGE attribute
   * @param val new attribute value
   */
  public void setCHARGE(java.lang.Integer val) { CHARGE = val; }

   /**
   * setter for NO_CHARGE attribute
   * @param val new attribute value
   */
  public void setNO_CHARGE(java.lang.Integer val) { NO_CHARGE = val; }

   /**
   * setter for BACK_END attribute
   * @param val new attribute value
   */
  public void setBACK_END(java.lang.Integer val) { BACK_END = val; }

   /**
   * setter for LEGAL_DATE attribute
   * @param val new attribute value
   */
  public void setLEGAL_DATE(java.lang.Integer val) { LEGAL_DATE = val; }

   /**
   * setter for ILEGAL_DATE attribute
   * @param val new attribute value
   */
  public void setILEGAL_DATE(java.lang.Integer val) { ILEGAL_DATE = val; }

   /**
   * setter for IS_DELIVERY_BY_CUSTOMER attribute
   * @param val new attribute value
   */
  public void setIS_DELIVERY_BY_CUSTOMER(java.lang.Integer val) { IS_DELIVERY_BY_CUSTOMER = val; }

   /**
   * setter for IS_DELIVERY_BY_BELGACOM attribute
   * @param val new attribute value
   */
  public void setIS_DELIVERY_BY_BELGACOM(java.lang.Integer val) { IS_DELIVERY_BY_BELGACOM = val; }

   /**
   * setter for IS_DELIVERY_BY_OTHER attribute
   * @param val new attribute value
   */
  public void setIS_DELIVERY_BY_OTHER(java.lang.Integer val) { IS_DELIVERY_BY_OTHER = val; }

   /**
   * setter for LTR attribute
   * @param val new attribute value
   */
  public void setLTR(java.lang.Integer val) { LTR = val; }

   /**
   * setter for IS_RETROACTIVE attribute
   * @param val new attribute value
   */
  public void setIS_RETROACTIVE(java.lang.String val) { IS_RETROACTIVE = val; }

   /**
   * setter for MISSING attribute
   * @param val new attribute value
   */
  public void setMISSING(java.lang.Integer val) { MISSING = val; }

   /**
   * setter for IS_DELIVERY_BY_TELCO attribute
   * @param val new attribute value
   */
  public void setIS_DELIVERY_BY_TELCO(java.lang.Integer val) { IS_DELIVERY_BY_TELCO = val; }


  /**
   * Throws until setLoadTime has stored a positive value, since zero means never loaded.
   */
  public long getLoadTime() {
    if(_loadTime > 0)
      return _loadTime;
    else {
      // Same message key as an unknown attribute in checkRank, here with the method name as the
      // argument.
      String msg = Msg.def.get(42,
                               "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
    }
  }

  // will return true if time was updated
  public boolean setLoadTime(long loadTime) {
    // The load time only moves forward: an equal or older value is ignored and false is returned.
    // A zero or negative value therefore never sets it on a fresh object.
    if(_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  /**
   * A fixed name, the same as the class name.
   */
  public String getTableName() {
    return "TBCPE_COND_RULES";
  }

  /**
   * Throws EpiIllegalArgumentException for an attribute whose rank is outside this class's range.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  /**
   * Always 0 for this table.
   */
  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /**
   * Copies one column of the current row into the field chosen by the attribute. index is the
   * result set column position, not the attribute's rank.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException {
    int rank = checkRank(atr);
    switch(rank) {
    case 0: {
      // getInt gives 0 for SQL NULL, so wasNull is what tells a stored 0 from NULL. It reports on
      // the last column read, so it must follow the get directly, with no other read in between.
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.STATE_NUM = null;
      else
        this.STATE_NUM = new Integer(value);
    }
    break;
    case 1:
      // getString already yields null for SQL NULL. The wasNull check keeps the same shape as the
      // numeric cases.
      this.CUSTOMER_TYPE = rs.getString(index);
      if(rs.wasNull())
        this.CUSTOMER_TYPE = null;
      break;
    case 2:
      this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if(rs.wasNull())
        this.CTDB_CRE_DATETIME = null;
      break;
    case 3:
      this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if(rs.wasNull())
        this.CTDB_UPD_DATETIME = null;
      break;
    case 4:
      this.CTB_LAST_UPDATOR = rs.getString(index);
      if(rs.wasNull())
        this.CTB_LAST_UPDATOR = null;
      break;
    case 5:
      this.CTCV_CONV_ID = rs.getString(index);
      if(rs.wasNull())
        this.CTCV_CONV_ID = null;
      break;
    case 6:
      this.DELIVERY_METHOD = rs.getString(index);
      if(rs.wasNull())
        this.DELIVERY_METHOD = null;
      break;
    case 7:
      this.CPE_CONDITION = rs.getString(index);
      if(rs.wasNull())
        this.CPE_CONDITION = null;
      break;
    case 8:
      this.CHARGE_OPTION_VALUE = rs.getString(index);
      if(rs.wasNull())
        this.CHARGE_OPTION_VALUE = null;
      break;
    case 9:
      this.IS_LEGAL_DATE = rs.getString(index);
      if(rs.wasNull())
        this.IS_LEGAL_DATE = null;
      break;
    case 10:
      this.PENALTY = rs.getString(index);
      if(rs.wasNull())
        this.PENALTY = null;
      break;
    case 11:
      this.BAN = rs.getString(index);
      if(rs.wasNull())
        this.BAN = null;
      break;
    case 12:
      this.RETURN_DATE = rs.getString(index);
      if(rs.wasNull())
        this.RETURN_DATE = null;
      break;
    case 13:
      this.CPE_TYPE = rs.getString(index);
      if(rs.wasNull())
        this.CPE_TYPE = null;
      break;
    case 14:
      this.CHARGE_OPTION = rs.getString(index);
      if(rs.wasNull())
        this.CHARGE_OPTION = null;
      break;
    case 15: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.OK = null;
      else
        this.OK = new Integer(value);
    }
    break;
    case 16: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.BROKEN = null;
      else
        this.BROKEN = new Integer(value);
    }
    break;
    case 17: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.OTHER_CPE = null;
      else
        this.OTHER_CPE = new Integer(value);
    }
    break;
    case 18: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.CHARGE = null;
      else
        this.CHARGE = new Integer(value);
    }
    break;
    case 19: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.NO_CHARGE = null;
      else
        this.NO_CHARGE = new Integer(value);
    }
    break;
    case 20: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.BACK_END = null;
      else
        this.BACK_END = new Integer(value);
    }
    break;
    case 21: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.LEGAL_DATE = null;
      else
        this.LEGAL_DATE = new Integer(value);
    }
    break;
    case 22: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.ILEGAL_DATE = null;
      else
        this.ILEGAL_DATE = new Integer(value);
    }
    break;
    case 23: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.IS_DELIVERY_BY_CUSTOMER = null;
      else
        this.IS_DELIVERY_BY_CUSTOMER = new Integer(value);
    }
    break;
    case 24: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.IS_DELIVERY_BY_BELGACOM = null;
      else
        this.IS_DELIVERY_BY_BELGACOM = new Integer(value);
    }
    break;
    case 25: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.IS_DELIVERY_BY_OTHER = null;
      else
        this.IS_DELIVERY_BY_OTHER = new Integer(value);
    }
    break;
    case 26: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.LTR = null;
      else
        this.LTR = new Integer(value);
    }
    break;
    case 27:
      this.IS_RETROACTIVE = rs.getString(index);
      if(rs.wasNull())
        this.IS_RETROACTIVE = null;
      break;
    case 28: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.MISSING = null;
      else
        this.MISSING = new Integer(value);
    }
    break;
    case 29: {
      int value = rs.getInt(index);
      if(rs.wasNull())
        this.IS_DELIVERY_BY_TELCO = null;
      else
        this.IS_DELIVERY_BY_TELCO = new Integer(value);
    }
    break;
    }
  }

  /**
   * Binds the field chosen by the attribute to the statement parameter at index. Timestamps and
   * strings are passed as held, without conversion.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException {
    int rank = checkRank(atr);
    switch(rank) {
    case 0: {
      // Null fields are bound with setNull and the column's SQL type. A missing value is therefore
      // written as SQL NULL, not as 0 or an empty string.
      if(this.STATE_NUM == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.STATE_NUM.intValue());
    }
    break;
    case 1: {
      if(this.CUSTOMER_TYPE == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CUSTOMER_TYPE);
    }
    break;
    case 2: {
      if(this.CTDB_CRE_DATETIME == null)
        pstmt.setNull(index, Types.TIMESTAMP);
      else
        pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
    }
    break;
    case 3: {
      if(this.CTDB_UPD_DATETIME == null)
        pstmt.setNull(index, Types.TIMESTAMP);
      else
        pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
    }
    break;
    case 4: {
      if(this.CTB_LAST_UPDATOR == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CTB_LAST_UPDATOR);
    }
    break;
    case 5: {
      if(this.CTCV_CONV_ID == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CTCV_CONV_ID);
    }
    break;
    case 6: {
      if(this.DELIVERY_METHOD == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.DELIVERY_METHOD);
    }
    break;
    case 7: {
      if(this.CPE_CONDITION == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CPE_CONDITION);
    }
    break;
    case 8: {
      if(this.CHARGE_OPTION_VALUE == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CHARGE_OPTION_VALUE);
    }
    break;
    case 9: {
      if(this.IS_LEGAL_DATE == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.IS_LEGAL_DATE);
    }
    break;
    case 10: {
      if(this.PENALTY == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.PENALTY);
    }
    break;
    case 11: {
      if(this.BAN == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.BAN);
    }
    break;
    case 12: {
      if(this.RETURN_DATE == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.RETURN_DATE);
    }
    break;
    case 13: {
      if(this.CPE_TYPE == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CPE_TYPE);
    }
    break;
    case 14: {
      if(this.CHARGE_OPTION == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.CHARGE_OPTION);
    }
    break;
    case 15: {
      if(this.OK == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.OK.intValue());
    }
    break;
    case 16: {
      if(this.BROKEN == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.BROKEN.intValue());
    }
    break;
    case 17: {
      if(this.OTHER_CPE == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.OTHER_CPE.intValue());
    }
    break;
    case 18: {
      if(this.CHARGE == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.CHARGE.intValue());
    }
    break;
    case 19: {
      if(this.NO_CHARGE == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.NO_CHARGE.intValue());
    }
    break;
    case 20: {
      if(this.BACK_END == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.BACK_END.intValue());
    }
    break;
    case 21: {
      if(this.LEGAL_DATE == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.LEGAL_DATE.intValue());
    }
    break;
    case 22: {
      if(this.ILEGAL_DATE == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.ILEGAL_DATE.intValue());
    }
    break;
    case 23: {
      if(this.IS_DELIVERY_BY_CUSTOMER == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.IS_DELIVERY_BY_CUSTOMER.intValue());
    }
    break;
    case 24: {
      if(this.IS_DELIVERY_BY_BELGACOM == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.IS_DELIVERY_BY_BELGACOM.intValue());
    }
    break;
    case 25: {
      if(this.IS_DELIVERY_BY_OTHER == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.IS_DELIVERY_BY_OTHER.intValue());
    }
    break;
    case 26: {
      if(this.LTR == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.LTR.intValue());
    }
    break;
    case 27: {
      if(this.IS_RETROACTIVE == null)
        pstmt.setNull(index, Types.VARCHAR);
      else
        pstmt.setString(index, this.IS_RETROACTIVE);
    }
    break;
    case 28: {
      if(this.MISSING == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.MISSING.intValue());
    }
    break;
    case 29: {
      if(this.IS_DELIVERY_BY_TELCO == null)
        pstmt.setNull(index, Types.INTEGER);
      else
        pstmt.setInt(index, this.IS_DELIVERY_BY_TELCO.intValue());
    }
    break;
    }
  }

  /**
   * Tells whether the field chosen by the attribute holds null. An unknown attribute throws
   * instead of returning false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch(rank) {
    case 0: return this.STATE_NUM == null;
    case 1: return this.CUSTOMER_TYPE == null;
    case 2: return this.CTDB_CRE_DATETIME == null;
    case 3: return this.CTDB_UPD_DATETIME == null;
    case 4: return this.CTB_LAST_UPDATOR == null;
    case 5: return this.CTCV_CONV_ID == null;
    case 6: return this.DELIVERY_METHOD == null;
    case 7: return this.CPE_CONDITION == null;
    case 8: return this.CHARGE_OPTION_VALUE == null;
    case 9: return this.IS_LEGAL_DATE == null;
    case 10: return this.PENALTY == null;
    case 11: return this.BAN == null;
    case 12: return this.RETURN_DATE == null;
    case 13: return this.CPE_TYPE == null;
    case 14: return this.CHARGE_OPTION == null;
    case 15: return this.OK == null;
    case 16: return this.BROKEN == null;
    case 17: return this.OTHER_CPE == null;
    case 18: return this.CHARGE == null;
    case 19: return this.NO_CHARGE == null;
    case 20: return this.BACK_END == null;
    case 21: return this.LEGAL_DATE == null;
    case 22: return this.ILEGAL_DATE == null;
    case 23: return this.IS_DELIVERY_BY_CUSTOMER == null;
    case 24: return this.IS_DELIVERY_BY_BELGACOM == null;
    case 25: return this.IS_DELIVERY_BY_OTHER == null;
    case 26: return this.LTR == null;
    case 27: return this.IS_RETROACTIVE == null;
    case 28: return this.MISSING == null;
    case 29: return this.IS_DELIVERY_BY_TELCO == null;
    }
    // Reached only for a rank with no case. With the 30 columns listed in _cols, every mapped rank
    // has one.
    return false;
  }

  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    // Only the range of the attribute's own rank is checked here. The mapped value returned is
    // always a valid _cols index because of the static block.
    if(rank < 0 || rank >= _ranks.length) { // attribute not in this class
      String msg = Msg.def.get(42,
                               atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  static {
    // The reflected attributes are read once, when the class is loaded. Each one must have a
    // column in _cols with exactly the same name, case included. Otherwise class initialization
    // fails, and every later use of this class fails too.
    Attribute[] atrs = Attribute.getAttributes(TBCPE_COND_RULES.class);
    // Sized by the attribute count, so every attribute rank must lie in 0..length-1. A larger rank
    // throws ArrayIndexOutOfBoundsException here, during class initialization.
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Marked -1 first so that a name with no matching column is detected after the search loop.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _cols.length; j++) {
        // Names are compared with equals, so a field and a column that differ only in case do not
        // match. The first match wins, so a duplicate name later in _cols would never be reached.
        if(atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // Any unmatched attribute aborts initialization, so no -1 ever remains in _ranks. That is
      // why the switches below need no default branch.
      if(_ranks[origRank] == -1) {
          String msg = Msg.def.get(54,
                                   atrs[i].
                                   getDeclaringClass().
                                   getName(),
                                   atrName);
          throw new EpiIllegalStateException(msg);
      }
    }
  }
}

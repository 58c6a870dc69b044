/*
 * Holds one row of a query over the tables TBORDER_POOL_FILTER (alias PF) and TBFILTER (alias FL),
 * keeping thirty columns as nullable fields. The data layer passes an Attribute to each of
 * getColumnName, setAttribute, setParameter and isNull. Each of these sends it through checkRank,
 * which turns the attribute's own rank into a position in the parallel arrays _atrs and _cols, and
 * that position selects the switch case. The _ranks table behind that lookup is built once in the
 * static initializer, which fails class loading if any attribute name is absent from _atrs. A
 * separate load time can only move forward and can be read only after a positive value has been
 * set.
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

/**
 ** Intermediate class for OQS_TEAM_ORDER_POOL_FILTER
 **
 */
public class OQS_TEAM_ORDER_POOL_FILTER_INTERMEDIATE implements JdbcIntermediate
{

  /**
   * Fields are declared in the same order as the names in _atrs, so the Nth field here is the one
   * handled by case N in setAttribute, setParameter and isNull; adding a column means adding it to
   * the fields, _atrs, _cols and all three switches at the same position.
   */
  private String FILTER_ID                    ;
  private String FILTER_NAME                   ;
  private String FILTER_DESCRIPTION            ;
  private String ORDER_REF_NUMBER              ;
  private String OA_REF_NUMBER                 ;
  private String SERVICE_TYPE                  ;
  private String SERVICE_ID                    ;
  private String PROJECT_NAME                  ;
  private String ORDER_MODE                    ;
  private String ACTION_TYPE                   ;
  /**
   * The four timestamp fields hold bounds of date ranges and stay null when the column is SQL
   * NULL.
   */
  private java.sql.Timestamp  DUE_DATE_FROM    ;
  private java.sql.Timestamp  DUE_DATE_TO      ;
  private java.sql.Timestamp  APPLICATION_DATE_FROM    ;
  private java.sql.Timestamp  APPLICATION_DATE_TO      ;
  /**
   * Boxed Integer rather than int so that a SQL NULL can be kept as null instead of collapsing to
   * 0; ROW_COUNT below follows the same rule.
   */
  private Integer  PRIORITY                    ;
  private String PARENT_OA_REF_NUMBER          ;
  private String ACTIVITY_NAME                 ;
  private String CUSTOMER_ID                   ;
  private String PRODUCT_NAME                  ;
  private String OA_STATUS                     ;
  private String EXT_ORDER_REF_NUM             ;
  private String EXT_OA_REF_NUM                ;
  private String ORDER_ACTION_INITIATOR        ;
  private Integer ROW_COUNT       ;
  private String EXCLUSIVE_HANDLER_ID        ;
  private String MANUAL_EXCEPTION_IND        ;
  private String ASSOCIATED_SN        ;
  private String CUSTOMER_NAME        ;
  private String CUST_ORDER_REF        ;
  private String SALES_CHANNEL        ;

 /**
  *    Default constructor.
  */
  public OQS_TEAM_ORDER_POOL_FILTER_INTERMEDIATE() {}

 /**
  *   Getter methods
  */
  public String getFILTER_ID() { return FILTER_ID; }
  public String getFILTER_NAME() { return FILTER_NAME; }
  public String getFILTER_DESCRIPTION() { return FILTER_DESCRIPTION; }
  public String getORDER_REF_NUMBER() { return ORDER_REF_NUMBER; }
  public String getOA_REF_NUMBER() { return OA_REF_NUMBER; }
  public String getSERVICE_TYPE() { return SERVICE_TYPE; }
  public String getSERVICE_ID() { return SERVICE_ID; }
  public String getPROJECT_NAME() { return PROJECT_NAME; }
  public String getORDER_MODE() { return ORDER_MODE; }
  public String getACTION_TYPE() { return ACTION_TYPE; }
  public java.sql.Timestamp  getDUE_DATE_FROM() { return DUE_DATE_FROM; }
  public java.sql.Timestamp  getDUE_DATE_TO() { return DUE_DATE_TO; }
  public java.sql.Timestamp  getAPPLICATION_DATE_FROM() { return APPLICATION_DATE_FROM; }
  public java.sql.Timestamp  getAPPLICATION_DATE_TO() { return APPLICATION_DATE_TO; }
  public Integer getPRIORITY() { return PRIORITY; }
  public String getPARENT_OA_REF_NUMBER() { return PARENT_OA_REF_NUMBER; }
  public String getACTIVITY_NAME() { return ACTIVITY_NAME; }
  public String getCUSTOMER_ID() { return CUSTOMER_ID; }
  public String getPRODUCT_NAME() { return PRODUCT_NAME; }
  public String getOA_STATUS() { return OA_STATUS; }
  public String getEXT_ORDER_REF_NUM() { return EXT_ORDER_REF_NUM; }
  public String getEXT_OA_REF_NUM() { return EXT_OA_REF_NUM; }
  public String getORDER_ACTION_INITIATOR() { return ORDER_ACTION_INITIATOR; }
  public Integer getROW_COUNT() { return ROW_COUNT; }
  public String getEXCLUSIVE_HANDLER_ID() { return EXCLUSIVE_HANDLER_ID; }
  public String getMANUAL_EXCEPTION_IND() { return MANUAL_EXCEPTION_IND; }
  public String getASSOCIATED_SN() { return ASSOCIATED_SN; }
  public String getCUSTOMER_NAME() { return CUSTOMER_NAME; }
  public String getCUST_ORDER_REF() { return CUST_ORDER_REF; }
  public String getSALES_CHANNEL() { return SALES_CHANNEL; }

  /**
   *    Setter methods
   */

  public void setFILTER_ID(String val) { FILTER_ID = val; }
  public void setFILTER_NAME(String val) { FILTER_NAME = val; }
  public void setFILTER_DESCRIPTION(String val) { FILTER_DESCRIPTION = val; }
  public void setORDER_REF_NUMBER(String val) { ORDER_REF_NUMBER = val; }
  public void setOA_REF_NUMBER(String val) { OA_REF_NUMBER = val; }
  public void setSERVICE_TYPE(String val) { SERVICE_TYPE = val; }
  public void setSERVICE_ID(String val) { SERVICE_ID = val; }
  public void setPROJECT_NAME(String val) { PROJECT_NAME = val; }
  public void setORDER_MODE(String val) { ORDER_MODE = val; }
  public void setACTION_TYPE(String val) { ACTION_TYPE = val; }
  public void setDUE_DATE_FROM(java.sql.Timestamp  val) { DUE_DATE_FROM = val; }
  public void setDUE_DATE_TO(java.sql.Timestamp  val) { DUE_DATE_TO = val; }
  public void setAPPLICATION_DATE_FROM(java.sql.Timestamp  val) { APPLICATION_DATE_FROM = val; }
  public void setAPPLICATION_DATE_TO(java.sql.Timestamp  val) { APPLICATION_DATE_TO = val; }
  public void setPRIORITY(Integer  val) { PRIORITY = val; }
  public void setPARENT_OA_REF_NUMBER(String val) { PARENT_OA_REF_NUMBER = val; }
  public void setACTIVITY_NAME(String val) { ACTIVITY_NAME = val; }
  public void setCUSTOMER_ID(String val) { CUSTOMER_ID = val; }
  public void setPRODUCT_NAME(String val) { PRODUCT_NAME = val; }
  public void setOA_STATUS(String val) { OA_STATUS = val; }
  public void setEXT_ORDER_REF_NUM(String val) { EXT_ORDER_REF_NUM = val; }
  public void setEXT_OA_REF_NUM(String val) { EXT_OA_REF_NUM = val; }
  public void setORDER_ACTION_INITIATOR(String val) { ORDER_ACTION_INITIATOR = val; }
  public void setROW_COUNT(Integer  val) { ROW_COUNT = val; }
  public void setEXCLUSIVE_HANDLER_ID(String val) { EXCLUSIVE_HANDLER_ID = val; }
  public void setMANUAL_EXCEPTION_IND(String val) { MANUAL_EXCEPTION_IND = val; }
  public void setASSOCIATED_SN(String val) { ASSOCIATED_SN = val; }
  public void setCUSTOMER_NAME(String val) { CUSTOMER_NAME = val; }
  public void setCUST_ORDER_REF(String val) { CUST_ORDER_REF = val; }
  public void setSALES_CHANNEL(String val) { SALES_CHANNEL = val; }

  /**
   * Returns a comma-separated FROM list whose aliases PF and FL are the prefixes used in _cols, so
   * renaming an alias here requires changing every matching entry in _cols, or the generated
   * column names no longer resolve.
   */
  public String getTableName()
  {
    return "TBORDER_POOL_FILTER PF,TBFILTER FL";
  }



   /**
    *    Returns the column name of the given attribute
    *    @param atr the attribute
    *    @return the column name
    */
   public String getColumnName(Attribute atr)
   {
     // The attribute's rank is first translated through _ranks; for example, an attribute whose
     // name is "OA_STATUS" maps to position 19, so this returns "PF.OA_STATUS" whatever that
     // attribute's own rank is.
     int rank = checkRank(atr);
     return _cols[rank];
   }



   /**
    *    Returns the dependency order of this intermediate, always 0.
    *    @return the dependency order
    */
   public int getDependencyOrder()
   {
     // Returns the constant 0 regardless of the object's state.
     return 0;
   }

   /**
    *    Sets an attribute (readFromStream)
    *    @param rs    the result set
    *    @param index the index in the res.-set
    *    @param atr   the attribute
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
   {
     // The position returned by checkRank always lies in 0..29, because the static initializer
     // stores only indices of _atrs, so one of the cases below always runs; index is the
     // result-set column number supplied by the caller.
     int rank = checkRank(atr);
     switch (rank){
      case 0 :
             // getString already yields null for SQL NULL; the wasNull branch that follows sets
             // the field to null explicitly, and every string and timestamp case repeats this
             // pattern.
             FILTER_ID                       = rs.getString(index);
             if (rs.wasNull())
             {
                FILTER_ID = null;
             }
          break;
      case 1 :
             FILTER_NAME                     = rs.getString(index);
             if (rs.wasNull())
             {
                FILTER_NAME = null;
             }
          break;
      case 2 :
             FILTER_DESCRIPTION              = rs.getString(index);
             if (rs.wasNull())
             {
                FILTER_DESCRIPTION = null;
             }
          break;
      case 3 :
             ORDER_REF_NUMBER                = rs.getString(index);
             if (rs.wasNull())
             {
                ORDER_REF_NUMBER = null;
             }
          break;
      case 4 :
             OA_REF_NUMBER                   = rs.getString(index);
             if (rs.wasNull())
             {
                OA_REF_NUMBER = null;
             }
          break;
      case 5 :
             SERVICE_TYPE                    = rs.getString(index);
             if (rs.wasNull())
             {
                SERVICE_TYPE = null;
             }
          break;
      case 6 :
             SERVICE_ID                      = rs.getString(index);
             if (rs.wasNull())
             {
                SERVICE_ID = null;
             }
          break;
      case 7 :
             PROJECT_NAME                    = rs.getString(index);
             if (rs.wasNull())
             {
                PROJECT_NAME = null;
             }
          break;
      case 8 :
             ORDER_MODE                      = rs.getString(index);
             if (rs.wasNull())
             {
                ORDER_MODE = null;
             }
          break;
      case 9 :
             ACTION_TYPE                     = rs.getString(index);
             if (rs.wasNull())
             {
                ACTION_TYPE = null;
             }
          break;
      case 10 :
             // getTimestamp is called without a Calendar, so the driver interprets the stored
             // value in the JVM's default time zone; the three other timestamp cases behave the
             // same way.
             DUE_DATE_FROM                   = rs.getTimestamp(index);
             if (rs.wasNull())
             {
                DUE_DATE_FROM = null;
             }
          break;
      case 11 :
             DUE_DATE_TO                     = rs.getTimestamp(index);
             if (rs.wasNull())
             {
                DUE_DATE_TO = null;
             }
          break;
      case 12 :
             APPLICATION_DATE_FROM              = rs.getTimestamp(index);
             if (rs.wasNull())
             {
                APPLICATION_DATE_FROM = null;
             }
          break;
      case 13 :
             APPLICATION_DATE_TO                     = rs.getTimestamp(index);
             if (rs.wasNull())
             {
                APPLICATION_DATE_TO = null;
             }
          break;
      case 14 :
          {
             // getInt returns 0 for SQL NULL, so wasNull must be checked right after this read and
             // before any other column is read; otherwise a stored 0 and a NULL would both end up
             // as 0.
             int l1 = rs.getInt(index);
             if (rs.wasNull())
             {
                PRIORITY = null;
             }
             else
             {
                // Reached only when the column held a real value, so PRIORITY is non-null exactly
                // when the database value was non-null.
                PRIORITY = new Integer(l1);
             }
          }
          break;
      case 15 :
             PARENT_OA_REF_NUMBER            = rs.getString(index);
             if (rs.wasNull())
             {
                PARENT_OA_REF_NUMBER = null;
             }
          break;
      case 16 :
             ACTIVITY_NAME                   = rs.getString(index);
             if (rs.wasNull())
             {
                ACTIVITY_NAME = null;
             }
          break;
      case 17 :
             CUSTOMER_ID                     = rs.getString(index);
             if (rs.wasNull())
             {
                CUSTOMER_ID = null;
             }
          break;
      case 18 :
             PRODUCT_NAME                    = rs.getString(index);
             if (rs.wasNull())
             {
                PRODUCT_NAME = null;
             }
          break;
      case 19 :
             OA_STATUS                       = rs.getString(index);
             if (rs.wasNull())
             {
                OA_STATUS = null;
             }
          break;
      case 20 :
             EXT_ORDER_REF_NUM               = rs.getString(index);
             if (rs.wasNull())
             {
                EXT_ORDER_REF_NUM = null;
             }
          break;
      case 21 :
             EXT_OA_REF_NUM                  = rs.getString(index);
             if (rs.wasNull())
             {
                EXT_OA_REF_NUM = null;
             }
          break;
      case 22 :
             ORDER_ACTION_INITIATOR            = rs.getString(index);
             if (rs.wasNull())
             {
                ORDER_ACTION_INITIATOR = null;
             }
          break;
      case 23 :
          {
             // Same null handling as PRIORITY: the int is read first, then wasNull decides between
             // null and a boxed value, so a stored 0 stays 0 and NULL stays null.
             int l1 = rs.getInt(index);
             if (rs.wasNull())
             {
                ROW_COUNT = null;
             }
             else
             {
                ROW_COUNT = new Integer(l1);
             }
          }
          break;
      case 24 :
             EXCLUSIVE_HANDLER_ID                    = rs.getString(index);
             if (rs.wasNull())
             {
                EXCLUSIVE_HANDLER_ID = null;
             }
          break;
      case 25 :
             MANUAL_EXCEPTION_IND                    = rs.getString(index);
             if (rs.wasNull())
             {
                MANUAL_EXCEPTION_IND = null;
             }
          break;
      case 26 :
             ASSOCIATED_SN                    = rs.getString(index);
             if (rs.wasNull())
             {
                ASSOCIATED_SN = null;
             }
          break;
      case 27 :
             CUSTOMER_NAME                    = rs.getString(index);
             if (rs.wasNull())
             {
                CUSTOMER_NAME = null;
             }
          break;
      case 28 :
             CUST_ORDER_REF                    = rs.getString(index);
             if (rs.wasNull())
             {
                CUST_ORDER_REF = null;
             }
          break;
      case 29 :
             SALES_CHANNEL                    = rs.getString(index);
             if (rs.wasNull())
             {
                SALES_CHANNEL = null;
             }
          break;
    }
   }

   /**
    *    Sets an attribute value as pstmt.param
    *    @param pstmt the preparedStatement
    *    @param index the index
    *    @param atr   the attribute
    */
   public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
   {
     // Binds the selected field into the statement at the given parameter index, which JDBC
     // numbers from 1; the rank-to-case mapping is the same as in setAttribute, so a value read
     // from a column can be written back through the same attribute.
     int rank = checkRank(atr);
     switch (rank){
      case 0 :
          // A null field is bound with setNull and an SQL type that matches the column kind:
          // VARCHAR for strings, TIMESTAMP for dates and INTEGER for the two numeric fields, so
          // the driver sends a typed NULL rather than guessing the type.
          if (FILTER_ID == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, FILTER_ID);
          }
          break;
      case 1 :
          if (FILTER_NAME == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, FILTER_NAME);
          }
          break;
      case 2 :
          if (FILTER_DESCRIPTION == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, FILTER_DESCRIPTION);
          }
          break;
      case 3 :
          if (ORDER_REF_NUMBER == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, ORDER_REF_NUMBER);
          }
          break;
      case 4 :
          if (OA_REF_NUMBER == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, OA_REF_NUMBER);
          }
          break;
      case 5 :
          if (SERVICE_TYPE == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, SERVICE_TYPE);
          }
          break;
      case 6 :
          if (SERVICE_ID == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, SERVICE_ID);
          }
          break;
      case 7 :
          if (PROJECT_NAME == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, PROJECT_NAME);
          }
          break;
      case 8 :
          if (ORDER_MODE == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, ORDER_MODE);
          }
          break;
      case 9 :
          if (ACTION_TYPE == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, ACTION_TYPE);
          }
          break;
      case 10 :
          if (DUE_DATE_FROM == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
          } else {
             // setTimestamp without a Calendar also uses the JVM's default time zone, which
             // matches how setAttribute reads these columns.
             pstmt.setTimestamp(index, DUE_DATE_FROM);
          }
          break;
      case 11 :
          if (DUE_DATE_TO == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
          } else {
             pstmt.setTimestamp(index, DUE_DATE_TO);
          }
          break;
      case 12 :
          if (APPLICATION_DATE_FROM == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
          } else {
             pstmt.setTimestamp(index, APPLICATION_DATE_FROM);
          }
          break;
      case 13 :
          if (APPLICATION_DATE_TO == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
          } else {
             pstmt.setTimestamp(index, APPLICATION_DATE_TO);
          }
          break;
      case 14 :
          if (PRIORITY == null) {
            pstmt.setNull(index, java.sql.Types.INTEGER);
          } else {
             // This branch runs only when PRIORITY is non-null, so the intValue call cannot hit a
             // null reference.
             pstmt.setInt(index, PRIORITY.intValue());
          }
          break;
      case 15 :
          if (PARENT_OA_REF_NUMBER == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, PARENT_OA_REF_NUMBER);
          }
          break;
      case 16 :
          if (ACTIVITY_NAME == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, ACTIVITY_NAME);
          }
          break;
      case 17 :
          if (CUSTOMER_ID == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, CUSTOMER_ID);
          }
          break;
      case 18 :
          if (PRODUCT_NAME == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, PRODUCT_NAME);
          }
          break;
      case 19 :
          if (OA_STATUS == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, OA_STATUS);
          }
          break;
      case 20 :
          if (EXT_ORDER_REF_NUM == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, EXT_ORDER_REF_NUM);
          }
          break;
      case 21 :
          if (EXT_OA_REF_NUM == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, EXT_OA_REF_NUM);
          }
          break;
      case 22 :
          if (ORDER_ACTION_INITIATOR == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, ORDER_ACTION_INITIATOR);
          }
          break;
      case 23 :
          if (ROW_COUNT == null) {
            pstmt.setNull(index, java.sql.Types.INTEGER);
          } else {
             // As with PRIORITY, unboxing happens only after the null check, and a null ROW_COUNT
             // is sent as an INTEGER-typed NULL.
             pstmt.setInt(index, ROW_COUNT.intValue());
          }
          break;
      case 24 :
          if (EXCLUSIVE_HANDLER_ID == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, EXCLUSIVE_HANDLER_ID);
          }
          break;
      case 25 :
          if (MANUAL_EXCEPTION_IND == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, MANUAL_EXCEPTION_IND);
          }
          break;
      case 26 :
          if (ASSOCIATED_SN == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, ASSOCIATED_SN);
          }
          break;
      case 27 :
          if (CUSTOMER_NAME == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, CUSTOMER_NAME);
          }
          break;
      case 28 :
          if (CUST_ORDER_REF == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, CUST_ORDER_REF);
          }
          break;
      case 29 :
          if (SALES_CHANNEL == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
          } else {
             pstmt.setString(index, SALES_CHANNEL);
          }
          break;
    }
   }

   /**
    *    Returns true if the attribute is null
    *    @param atr the attribute
    *    @return true for null values, false otherwise
    */
   public boolean isNull(Attribute atr)
   {
     // Reports whether the field selected by the attribute currently holds null; after
     // setAttribute this reflects SQL NULL in the row, and before any read every field is null, so
     // this returns true.
     int rank = checkRank(atr);
     switch (rank){
      case 0 :
        return FILTER_ID == null;
      case 1 :
        return FILTER_NAME == null;
      case 2 :
        return FILTER_DESCRIPTION == null;
      case 3 :
        return ORDER_REF_NUMBER == null;
      case 4 :
        return OA_REF_NUMBER == null;
      case 5 :
        return SERVICE_TYPE == null;
      case 6 :
        return SERVICE_ID == null;
      case 7 :
        return PROJECT_NAME == null;
      case 8 :
        return ORDER_MODE == null;
      case 9 :
        return ACTION_TYPE == null;
      case 10 :
        return DUE_DATE_FROM == null;
      case 11 :
        return DUE_DATE_TO == null;
      case 12 :
        return APPLICATION_DATE_FROM == null;
      case 13 :
        return APPLICATION_DATE_TO == null;
      case 14 :
        return PRIORITY == null;
      case 15 :
        return PARENT_OA_REF_NUMBER == null;
      case 16 :
        return ACTIVITY_NAME == null;
      case 17 :
        return CUSTOMER_ID == null;
      case 18 :
        return PRODUCT_NAME == null;
      case 19 :
        return OA_STATUS == null;
      case 20 :
        return EXT_ORDER_REF_NUM == null;
      case 21 :
        return EXT_OA_REF_NUM == null;
      case 22 :
        return ORDER_ACTION_INITIATOR == null;
      case 23 :
        return ROW_COUNT == null;
      case 24 :
        return EXCLUSIVE_HANDLER_ID == null;
      case 25 :
        return MANUAL_EXCEPTION_IND == null;
      case 26 :
        return ASSOCIATED_SN == null;
      case 27 :
        return CUSTOMER_NAME == null;
      case 28 :
        return CUST_ORDER_REF == null;
      case 29 :
        return SALES_CHANNEL == null;
      // checkRank yields only values from 0 to 29, each of which has a case above, so this branch
      // returns false only if _atrs grows without a matching case here.
      default :
        return false;
    }
   }

   /**
    * Validates the attribute's rank against the size of _ranks and then maps it to an index into
    * _atrs and _cols; every public attribute-based method depends on it.
    */
   private int checkRank(Attribute atr)
   {
       int rank = atr.getRank();
       // With thirty attributes, _ranks has length 30, so rank 30 or -1 is rejected here with an
       // EpiIllegalArgumentException built from message 42 and the attribute name, before any
       // array access can go out of bounds.
       if ((rank < 0) || (rank >= _ranks.length)) {
           String msg = Msg.def.get(42, atr.getName());
           throw new EpiIllegalArgumentException(msg);
      }
      return _ranks[rank];
   }



   //--------------
   // Load Time
   //--------------
   private long _loadTime = 0L;

   /**
    * Throws until setLoadTime has stored a positive value, because _loadTime starts at 0 and only
    * a value above 0 passes the test.
    */
   public long getLoadTime()
   {
       if (_loadTime > 0L) {
           return _loadTime;
       } else {
           // Reuses message 42 with the method name as its argument, the same message key that
           // checkRank uses for a bad attribute.
           String msg = Msg.def.get(42, "getLoadTime()");
           throw new EpiIllegalArgumentException(msg);
      }
   }

   /**
    * Accepts only values strictly larger than the current one: starting from 0, setLoadTime(0) or
    * a negative value returns false and changes nothing; setLoadTime(100) returns true; a later
    * setLoadTime(90) returns false and keeps 100.
    */
   public boolean setLoadTime(long loadTime)
   {
       if (_loadTime < loadTime) {
           _loadTime = loadTime;
           return true;
       } else {
           return false;
      }
   }

   /**
    * Position j in this array is the case number used by every switch and the index into _cols.
    * Attribute names are matched here with equals, so spelling and case must agree exactly with
    * the names Attribute.getAttributes returns.
    */
   private  static final String _atrs[] = {
     "FILTER_ID",
     "FILTER_NAME",
     "FILTER_DESCRIPTION",
     "ORDER_REF_NUMBER",
     "OA_REF_NUMBER",
     "SERVICE_TYPE",
     "SERVICE_ID",
     "PROJECT_NAME",
     "ORDER_MODE",
     "ACTION_TYPE",
     "DUE_DATE_FROM",
     "DUE_DATE_TO",
     "APPLICATION_DATE_FROM",
     "APPLICATION_DATE_TO",
     "PRIORITY",
     "PARENT_OA_REF_NUMBER",
     "ACTIVITY_NAME",
     "CUSTOMER_ID",
     "PRODUCT_NAME",
     "OA_STATUS",
     "EXT_ORDER_REF_NUM",
     "EXT_OA_REF_NUM",
     "ORDER_ACTION_INITIATOR",
     "ROW_COUNT",
     "EXCLUSIVE_HANDLER_ID",
     "MANUAL_EXCEPTION_IND",
     "ASSOCIATED_SN",
     "CUSTOMER_NAME",
     "CUST_ORDER_REF",
     "SALES_CHANNEL"

  };

  /**
   * Kept parallel to _atrs, entry for entry: the first three columns are qualified with FL and the
   * rest with PF, matching the aliases declared in getTableName.
   */
  private static final String _cols[] = {
    "FL.FILTER_ID",
    "FL.FILTER_NAME",
    "FL.FILTER_DESCRIPTION",
    "PF.ORDER_REF_NUMBER",
    "PF.OA_REF_NUMBER",
    "PF.SERVICE_TYPE",
    "PF.SERVICE_ID",
    "PF.PROJECT_NAME",
    "PF.ORDER_MODE",
    "PF.ACTION_TYPE",
    "PF.DUE_DATE_FROM",
    "PF.DUE_DATE_TO",
    "PF.APPLICATION_DATE_FROM",
    "PF.APPLICATION_DATE_TO",
    "PF.PRIORITY",
    "PF.PARENT_OA_REF_NUMBER",
    "PF.ACTIVITY_NAME",
    "PF.CUSTOMER_ID",
    "PF.PRODUCT_NAME",
    "PF.OA_STATUS",
    "PF.EXT_ORDER_REF_NUM",
    "PF.EXT_OA_REF_NUM",
    "PF.ORDER_ACTION_INITIATOR",
    "PF.ROW_COUNT",
    "PF.EXCLUSIVE_HANDLER_ID",
    "PF.MANUAL_EXCEPTION_IND",
    "PF.ASSOCIATED_SN",
    "PF.CUSTOMER_NAME",
    "PF.CUST_ORDER_REF",
    "PF.SALES_CHANNEL"


  };

  /**
   * Indexed by an attribute's own rank, and holds that attribute's position in _atrs; filled once
   * in the static block and read only through checkRank.
   */
  private static final int _ranks[];

  static {
    //
    // initialize RANKS
    //

    Attribute[] atrs = Attribute.getAttributes(OQS_TEAM_ORDER_POOL_FILTER_INTERMEDIATE.class);
    // Sized by the number of attributes, so each attribute's rank must lie in 0..atrs.length-1; a
    // rank outside that range would raise ArrayIndexOutOfBoundsException during class
    // initialization.
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
       int origRank = atrs[i].getRank();
        // Marked -1 first so that the check after the search can tell whether any name in _atrs
        // matched.
        _ranks[origRank] = -1;
        String atrName = atrs[i].getName();
        // A linear search, in which the first equal name wins; for example, an attribute named
        // "PRIORITY" with rank 5 sets _ranks[5] to 14, so later calls with that attribute reach
        // case 14 and use getInt and setInt.
        for (int j = 0; j < _atrs.length; j++) {
            if (atrName.equals(_atrs[j])) {
                _ranks[origRank] = j;
                break;
            }
        }

        // An attribute with no entry in _atrs aborts class loading, with message 54 naming the
        // declaring class and the attribute. Because this throws from a static initializer, the
        // exception arrives wrapped in ExceptionInInitializerError, and the class cannot be used
        // afterwards.
        if (_ranks[origRank] == -1) {
            String msg = Msg.def.get(54,
                atrs[i].getDeclaringClass().getName(),
                atrName);
            throw new EpiIllegalStateException(msg);
        }

    }


  } //static
}

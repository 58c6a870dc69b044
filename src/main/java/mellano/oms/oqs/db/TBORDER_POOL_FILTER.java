/*
 * Maps one row of the TBORDER_POOL_FILTER table onto a Java object with one field per column,
 * holding filter criteria such as date ranges, reference numbers, status values and names. A
 * static initializer runs once per class load and turns each reflected Attribute rank into a
 * position in the column-name array. checkRank then turns any Attribute into that position, and
 * setAttribute, setParameter, isNull and getColumnName all switch on or index by it. Reads go from
 * ResultSet to field through setAttribute and writes go from field to PreparedStatement through
 * setParameter, with SQL NULL mapped to Java null both ways. Each instance keeps its own load
 * time, which may only move forward.
 */
package mellano.oms.oqs.db;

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

/**
 * Each column is reachable in two ways: through the public getters and setters, or through the
 * methods that take an Attribute and reach the same fields by their _cols position.
 */
@SuppressWarnings("serial")
public class TBORDER_POOL_FILTER extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Indexed by Attribute rank and holding the matching position in _cols; it is sized to the
     * number of reflected attributes, so every rank must lie in 0 to that count minus one or the
     * static block fails with an array index error.
     */
    private static final int _ranks[];
  /**
   * Column names in the order that defines each column's position; the case numbers in
   * setAttribute, setParameter and isNull are these positions, so inserting or reordering a name
   * here shifts every later case and must be matched there. For example PRIORITY sits at 11 and
   * ROW_COUNT at 26, the two integer columns.
   */
  private static final String _cols[] = {
      "FILTER_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_UPD_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTCV_CONV_ID",
      "ORDER_MODE",
      "ACTION_TYPE",
      "DUE_DATE_FROM",
      "DUE_DATE_TO",
      "APPLICATION_DATE_FROM",
      "APPLICATION_DATE_TO",
      "PRIORITY",
      "SERVICE_TYPE",
      "PROJECT_NAME",
      "ORDER_REF_NUMBER",
      "OA_REF_NUMBER",
      "PARENT_OA_REF_NUMBER",
      "SERVICE_ID",
      "ENTITY_TYPE",
      "CUSTOMER_ID",
      "ACTIVITY_NAME",
      "OA_STATUS",      
      "EXT_ORDER_REF_NUM",
      "EXT_OA_REF_NUM",
      "PROJECT_ID",
      "CUST_ORDER_REF",
      "ROW_COUNT",
      "ORDER_ACTION_INITIATOR",
      "EXCLUSIVE_HANDLER_ID",
      "RECORD_CREATION_DATE_FROM",
      "RECORD_CREATION_DATE_TO",
      "MANUAL_EXCEPTION_IND",
      "ASSOCIATED_SN",
      "CUSTOMER_NAME",
      "OA_CREATION_DATE_FROM",
      "OA_CREATION_DATE_TO",
      "EXCEPTION_DESC",
      "PRODUCT_NAME"
  };
  /**
   * Returned unchanged by getDependencyOrder.
   */
  private static final int _dependencyOrder = 0;
  /**
   * Per-instance load time; 0 means not yet set, a state in which getLoadTime throws.
   */
  private long _loadTime = 0;

  static {
    // Each attribute's name is compared against _cols to fill the _ranks slot for that attribute's
    // rank.
    final Attribute[] atrs = Attribute.getAttributes(TBORDER_POOL_FILTER.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Marks the slot as unresolved so the check after the search can tell a miss apart from a
      // genuine match at position 0.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      // Linear search with exact, case-sensitive String.equals, stopping at the first match; an
      // attribute named CUSTOMER_ID resolves to 19 whatever its own rank is.
      for (int j = 0; j < _cols.length; j++) {
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // An attribute with no column of the same name aborts class initialization, so the class
      // cannot be used at all; the message built from Msg.def carries the declaring class name and
      // the attribute name.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
                atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }
  


    /**
     * Fields mirror _cols one to one in name and order; timestamps use java.sql.Timestamp and the
     * two numeric columns use boxed Integer so they can hold null.
     */
    private String FILTER_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String ORDER_MODE;
    private String ACTION_TYPE;
    private Timestamp DUE_DATE_FROM;
    private Timestamp DUE_DATE_TO;
    private Timestamp APPLICATION_DATE_FROM;
    private Timestamp APPLICATION_DATE_TO;
    private Integer PRIORITY;
    private String SERVICE_TYPE;
    private String PROJECT_NAME;
    private String ORDER_REF_NUMBER;
    private String OA_REF_NUMBER;
    private String PARENT_OA_REF_NUMBER;
    private String SERVICE_ID;
    private String ENTITY_TYPE;
    private String CUSTOMER_ID;
    private String ACTIVITY_NAME;
    private String OA_STATUS;
    private String EXT_ORDER_REF_NUM;
    private String EXT_OA_REF_NUM;
    private String PROJECT_ID;
    private String CUST_ORDER_REF;
    private Integer ROW_COUNT;
    private String ORDER_ACTION_INITIATOR;
    private String EXCLUSIVE_HANDLER_ID;
    private Timestamp RECORD_CREATION_DATE_FROM;
    private Timestamp RECORD_CREATION_DATE_TO;
    private String MANUAL_EXCEPTION_IND;
    private String ASSOCIATED_SN;
    private String CUSTOMER_NAME;
    private Timestamp OA_CREATION_DATE_FROM;
    private Timestamp OA_CREATION_DATE_TO;
    private String EXCEPTION_DESC;
    private String PRODUCT_NAME;

  

	
	
	
    /**
     * Accessors hand back the stored reference itself; a Timestamp obtained here is the same
     * object the row holds, so mutating it changes the row.
     */
    public String getFILTER_ID() {
        return this.FILTER_ID;
    }
    
    public Timestamp getCTDB_CRE_DATETIME() {
        return this.CTDB_CRE_DATETIME;
    }
    
    public Timestamp getCTDB_UPD_DATETIME() {
        return this.CTDB_UPD_DATETIME;
    }
    
    public String getCTDB_LAST_UPDATOR() {
        return this.CTDB_LAST_UPDATOR;
    }
    
    public String getCTCV_CONV_ID() {
        return this.CTCV_CONV_ID;
    }
    
    public String getORDER_MODE() {
        return this.ORDER_MODE;
    }
    
    public String getACTION_TYPE() {
        return this.ACTION_TYPE;
    }
    
    public Timestamp getDUE_DATE_FROM() {
        return this.DUE_DATE_FROM;
    }
    
    public Timestamp getDUE_DATE_TO() {
        return this.DUE_DATE_TO;
    }
    
    public Timestamp getAPPLICATION_DATE_FROM() {
        return this.APPLICATION_DATE_FROM;
    }
    
    public Timestamp getAPPLICATION_DATE_TO() {
        return this.APPLICATION_DATE_TO;
    }
    
    public Integer getPRIORITY() {
        return this.PRIORITY;
    }
    
    public String getSERVICE_TYPE() {
        return this.SERVICE_TYPE;
    }
    
    public String getPROJECT_NAME() {
        return this.PROJECT_NAME;
    }
    
    public String getORDER_REF_NUMBER() {
        return this.ORDER_REF_NUMBER;
    }
    
    public String getOA_REF_NUMBER() {
        return this.OA_REF_NUMBER;
    }
    
    public String getPARENT_OA_REF_NUMBER() {
        return this.PARENT_OA_REF_NUMBER;
    }
    
    public String getSERVICE_ID() {
        return this.SERVICE_ID;
    }
    
    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }
    
    public String getCUSTOMER_ID() {
        return this.CUSTOMER_ID;
    }
    
    public String getACTIVITY_NAME() {
        return this.ACTIVITY_NAME;
    }
    
    
    public String getOA_STATUS() {
      return this.OA_STATUS;
    }
    
    public String getEXT_ORDER_REF_NUM() {
        return this.EXT_ORDER_REF_NUM;
    }
    
    public String getEXT_OA_REF_NUM() {
        return this.EXT_OA_REF_NUM;
    }
    
    public String getPROJECT_ID() {
        return this.PROJECT_ID;
    }
    
    public String getCUST_ORDER_REF() {
        return this.CUST_ORDER_REF;
    }
    
    public Integer getROW_COUNT() {
        return this.ROW_COUNT;
    }
    
    public String getORDER_ACTION_INITIATOR() {
        return this.ORDER_ACTION_INITIATOR;
    }
    
    public String getEXCLUSIVE_HANDLER_ID() {
        return this.EXCLUSIVE_HANDLER_ID;
    }
    
    public Timestamp getRECORD_CREATION_DATE_FROM() {
        return this.RECORD_CREATION_DATE_FROM;
    }
    
    public Timestamp getRECORD_CREATION_DATE_TO() {
        return this.RECORD_CREATION_DATE_TO;
    }
    
    public String getMANUAL_EXCEPTION_IND() {
        return this.MANUAL_EXCEPTION_IND;
    }
    
    public String getASSOCIATED_SN() {
        return this.ASSOCIATED_SN;
    }
    
    public String getCUSTOMER_NAME() {
      return this.CUSTOMER_NAME;
    }
    
    public Timestamp getOA_CREATION_DATE_FROM() {
        return this.OA_CREATION_DATE_FROM;
    }
    
    public Timestamp getOA_CREATION_DATE_TO() {
        return this.OA_CREATION_DATE_TO;
    }
    
    public String getEXCEPTION_DESC() {
      return this.EXCEPTION_DESC;
    }
    
    public String getPRODUCT_NAME() {
      return this.PRODUCT_NAME;
    }
    

	
	
	
    /**
     * Setters store the given reference with no checks; null is accepted and later bound as SQL
     * NULL by setParameter.
     */
    public void setFILTER_ID(String val) {
        this.FILTER_ID = val ;
    }
    
    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val ;
    }
    
    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val ;
    }
    
    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val ;
    }
    
    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val ;
    }
    
    public void setORDER_MODE(String val) {
        this.ORDER_MODE = val ;
    }
    
    public void setACTION_TYPE(String val) {
        this.ACTION_TYPE = val ;
    }
    
    public void setDUE_DATE_FROM(Timestamp val) {
        this.DUE_DATE_FROM = val ;
    }
    
    public void setDUE_DATE_TO(Timestamp val) {
        this.DUE_DATE_TO = val ;
    }
    
    public void setAPPLICATION_DATE_FROM(Timestamp val) {
        this.APPLICATION_DATE_FROM = val ;
    }
    
    public void setAPPLICATION_DATE_TO(Timestamp val) {
        this.APPLICATION_DATE_TO = val ;
    }
    
    public void setPRIORITY(Integer val) {
        this.PRIORITY = val ;
    }
    
    public void setSERVICE_TYPE(String val) {
        this.SERVICE_TYPE = val ;
    }
    
    public void setPROJECT_NAME(String val) {
        this.PROJECT_NAME = val ;
    }
    
    public void setORDER_REF_NUMBER(String val) {
        this.ORDER_REF_NUMBER = val ;
    }
    
    public void setOA_REF_NUMBER(String val) {
        this.OA_REF_NUMBER = val ;
    }
    
    public void setPARENT_OA_REF_NUMBER(String val) {
        this.PARENT_OA_REF_NUMBER = val ;
    }
    
    public void setSERVICE_ID(String val) {
        this.SERVICE_ID = val ;
    }
    
    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val ;
    }
    
    public void setCUSTOMER_ID(String val) {
        this.CUSTOMER_ID = val ;
    }
    
    public void setACTIVITY_NAME(String val) {
        this.ACTIVITY_NAME = val ;
    }
    
    
    public void setOA_STATUS(String val) {
      this.OA_STATUS = val ;
    }
    
    public void setEXT_ORDER_REF_NUM(String val) {
        this.EXT_ORDER_REF_NUM = val ;
    }
    
    public void setEXT_OA_REF_NUM(String val) {
        this.EXT_OA_REF_NUM = val ;
    }
    
    public void setPROJECT_ID(String val) {
        this.PROJECT_ID = val ;
    }
    
    public void setCUST_ORDER_REF(String val) {
        this.CUST_ORDER_REF = val ;
    }
    
    public void setROW_COUNT(Integer val) {
        this.ROW_COUNT = val ;
    }
    
    public void setORDER_ACTION_INITIATOR(String val) {
        this.ORDER_ACTION_INITIATOR = val ;
    }
    
    public void setEXCLUSIVE_HANDLER_ID(String val) {
        this.EXCLUSIVE_HANDLER_ID = val ;
    }
    
    public void setRECORD_CREATION_DATE_FROM(Timestamp val) {
        this.RECORD_CREATION_DATE_FROM = val ;
    }
    
    public void setRECORD_CREATION_DATE_TO(Timestamp val) {
        this.RECORD_CREATION_DATE_TO = val ;
    }
    
    public void setMANUAL_EXCEPTION_IND(String val) {
        this.MANUAL_EXCEPTION_IND = val ;
    }
    
    public void setASSOCIATED_SN(String val) {
        this.ASSOCIATED_SN = val ;
    }
    
    public void setCUSTOMER_NAME(String val) {
      this.CUSTOMER_NAME = val ;
    }
    
    public void setOA_CREATION_DATE_FROM(Timestamp val) {
        this.OA_CREATION_DATE_FROM = val ;
    }
    
    public void setOA_CREATION_DATE_TO(Timestamp val) {
        this.OA_CREATION_DATE_TO = val ;
    }
    
    public void setEXCEPTION_DESC(String val) {
      this.EXCEPTION_DESC = val ;
    }
    
    public void setPRODUCT_NAME(String val) {
      this.PRODUCT_NAME = val ;
    }
    
    
  /**
   * Returns the load time only after setLoadTime has stored a positive value; while it is still 0
   * the call throws EpiIllegalArgumentException with a message naming this method.
   */
  public long getLoadTime() {
    if (_loadTime > 0) {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Accepts only a strictly later time and reports whether it did. With _loadTime at 100,
   * setLoadTime(90) and setLoadTime(100) both return false and keep 100, while setLoadTime(150)
   * returns true and stores 150. A first call with 0 or a negative value is refused, so
   * getLoadTime keeps throwing.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Fixed table name, matching the column list above.
   */
  public String getTableName() {
    return "TBORDER_POOL_FILTER";
  }

  /**
   * Goes through checkRank and _ranks to the column name, so an attribute named OA_STATUS yields
   * the name at position 21 regardless of its own rank.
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
   * Copies the value at the given ResultSet column into the field that the attribute maps to. The
   * index argument addresses the ResultSet column and is separate from the _cols position the
   * switch chooses, so nothing here ties the two together.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws java.sql.SQLException {
	      // Throws before any read if the attribute rank falls outside _ranks.
	      int rank = checkRank(atr); // to validate
	      // Each case reads with the getter that fits the field type: getString, getTimestamp or
	      // getInt.
	      switch (rank) { 
        case 0:    
            this.FILTER_ID = rs.getString(index);
            if (rs.wasNull()) this.FILTER_ID = null;
            break;     
            
        case 1:    
            this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) this.CTDB_CRE_DATETIME = null;
            break;     
            
        case 2:    
            this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) this.CTDB_UPD_DATETIME = null;
            break;     
            
        case 3:    
            this.CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) this.CTDB_LAST_UPDATOR = null;
            break;     
            
        case 4:    
            this.CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) this.CTCV_CONV_ID = null;
            break;     
            
        case 5:    
            this.ORDER_MODE = rs.getString(index);
            if (rs.wasNull()) this.ORDER_MODE = null;
            break;     
            
        case 6:    
            this.ACTION_TYPE = rs.getString(index);
            if (rs.wasNull()) this.ACTION_TYPE = null;
            break;     
            
        case 7:    
            this.DUE_DATE_FROM = rs.getTimestamp(index);
            if (rs.wasNull()) this.DUE_DATE_FROM = null;
            break;     
            
        case 8:    
            this.DUE_DATE_TO = rs.getTimestamp(index);
            if (rs.wasNull()) this.DUE_DATE_TO = null;
            break;     
            
        case 9:    
            this.APPLICATION_DATE_FROM = rs.getTimestamp(index);
            if (rs.wasNull()) this.APPLICATION_DATE_FROM = null;
            break;     
            
        case 10:    
            this.APPLICATION_DATE_TO = rs.getTimestamp(index);
            if (rs.wasNull()) this.APPLICATION_DATE_TO = null;
            break;     
            
        case 11:    
            // getInt returns 0 for SQL NULL, so wasNull is what separates a stored 0 from a
            // missing value; a NULL leaves PRIORITY null while a stored 0 becomes Integer 0.
            int tmpINT11 = rs.getInt(index);
            if (rs.wasNull()) { this.PRIORITY = null; } else { this.PRIORITY = new Integer(tmpINT11); }
            break;     
            
        case 12:    
            this.SERVICE_TYPE = rs.getString(index);
            if (rs.wasNull()) this.SERVICE_TYPE = null;
            break;     
            
        case 13:    
            this.PROJECT_NAME = rs.getString(index);
            if (rs.wasNull()) this.PROJECT_NAME = null;
            break;     
            
        case 14:    
            this.ORDER_REF_NUMBER = rs.getString(index);
            if (rs.wasNull()) this.ORDER_REF_NUMBER = null;
            break;     
            
        case 15:    
            this.OA_REF_NUMBER = rs.getString(index);
            if (rs.wasNull()) this.OA_REF_NUMBER = null;
            break;     
            
        case 16:    
            this.PARENT_OA_REF_NUMBER = rs.getString(index);
            if (rs.wasNull()) this.PARENT_OA_REF_NUMBER = null;
            break;     
            
        case 17:    
            this.SERVICE_ID = rs.getString(index);
            if (rs.wasNull()) this.SERVICE_ID = null;
            break;     
            
        case 18:    
            this.ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) this.ENTITY_TYPE = null;
            break;     
            
        case 19:    
            this.CUSTOMER_ID = rs.getString(index);
            if (rs.wasNull()) this.CUSTOMER_ID = null;
            break;     
            
        case 20:    
            this.ACTIVITY_NAME = rs.getString(index);
            if (rs.wasNull()) this.ACTIVITY_NAME = null;
            break;     
        case 21:    
      	  this.OA_STATUS = rs.getString(index);
      	  if (rs.wasNull()) this.OA_STATUS = null;
      	  break;    
        case 22:    
            this.EXT_ORDER_REF_NUM = rs.getString(index);
            if (rs.wasNull()) this.EXT_ORDER_REF_NUM = null;
            break;     
            
        case 23:    
            this.EXT_OA_REF_NUM = rs.getString(index);
            if (rs.wasNull()) this.EXT_OA_REF_NUM = null;
            break;     
            
        case 24:    
            this.PROJECT_ID = rs.getString(index);
            if (rs.wasNull()) this.PROJECT_ID = null;
            break;     
            
        case 25:    
            this.CUST_ORDER_REF = rs.getString(index);
            if (rs.wasNull()) this.CUST_ORDER_REF = null;
            break;     
            
        case 26:    
            // Same null handling as PRIORITY: wasNull decides between null and a boxed value.
            int tmpINT26 = rs.getInt(index);
            if (rs.wasNull()) { this.ROW_COUNT = null; } else { this.ROW_COUNT = new Integer(tmpINT26); }
            break;     
            
        case 27:    
            this.ORDER_ACTION_INITIATOR = rs.getString(index);
            if (rs.wasNull()) this.ORDER_ACTION_INITIATOR = null;
            break;     
            
        case 28:    
            this.EXCLUSIVE_HANDLER_ID = rs.getString(index);
            if (rs.wasNull()) this.EXCLUSIVE_HANDLER_ID = null;
            break;     
            
        case 29:    
            this.RECORD_CREATION_DATE_FROM = rs.getTimestamp(index);
            if (rs.wasNull()) this.RECORD_CREATION_DATE_FROM = null;
            break;     
            
        case 30:    
            this.RECORD_CREATION_DATE_TO = rs.getTimestamp(index);
            if (rs.wasNull()) this.RECORD_CREATION_DATE_TO = null;
            break;     
            
        case 31:    
            this.MANUAL_EXCEPTION_IND = rs.getString(index);
            if (rs.wasNull()) this.MANUAL_EXCEPTION_IND = null;
            break;     
            
        case 32:    
            this.ASSOCIATED_SN = rs.getString(index);
            if (rs.wasNull()) this.ASSOCIATED_SN = null;
            break;     
            
        case 33:    
        	this.CUSTOMER_NAME = rs.getString(index);
        	if (rs.wasNull()) this.CUSTOMER_NAME = null;
        	break; 
        	
        case 34:    
            this.OA_CREATION_DATE_FROM = rs.getTimestamp(index);
            if (rs.wasNull()) this.OA_CREATION_DATE_FROM = null;
            break;     
            
        case 35:    
            this.OA_CREATION_DATE_TO = rs.getTimestamp(index);
            if (rs.wasNull()) this.OA_CREATION_DATE_TO = null;
            break;     
            
        case 36:    
        	this.EXCEPTION_DESC = rs.getString(index);
        	if (rs.wasNull()) this.EXCEPTION_DESC = null;
        	break;     
        case 37:    
            // Last position; the switch has no default, and no higher position can arrive because
            // _ranks only ever holds positions found in _cols or the default 0.
            this.PRODUCT_NAME = rs.getString(index);
            if (rs.wasNull()) this.PRODUCT_NAME = null;
            break;
        }
  }
  
  
  /**
   * Binds the mapped field to parameter i, sending null fields as typed SQL NULL: VARCHAR for
   * strings, TIMESTAMP for timestamps and INTEGER for the two Integer fields.
   */
  public void setParameter(PreparedStatement pstmt, int i, Attribute atr)
      throws java.sql.SQLException {
      // Validates the rank before binding anything, so a bad attribute leaves the statement
      // untouched.
      int rank = checkRank(atr); // to validate
      switch (rank) { case 0:
                  if (this.FILTER_ID == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.FILTER_ID);
          break;
        case 1:
                  if (this.CTDB_CRE_DATETIME == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.CTDB_CRE_DATETIME);
          break;
        case 2:
                  if (this.CTDB_UPD_DATETIME == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.CTDB_UPD_DATETIME);
          break;
        case 3:
                  if (this.CTDB_LAST_UPDATOR == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.CTDB_LAST_UPDATOR);
          break;
        case 4:
                  if (this.CTCV_CONV_ID == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.CTCV_CONV_ID);
          break;
        case 5:
                  if (this.ORDER_MODE == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ORDER_MODE);
          break;
        case 6:
                  if (this.ACTION_TYPE == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ACTION_TYPE);
          break;
        case 7:
                  if (this.DUE_DATE_FROM == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.DUE_DATE_FROM);
          break;
        case 8:
                  if (this.DUE_DATE_TO == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.DUE_DATE_TO);
          break;
        case 9:
                  if (this.APPLICATION_DATE_FROM == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.APPLICATION_DATE_FROM);
          break;
        case 10:
                  if (this.APPLICATION_DATE_TO == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.APPLICATION_DATE_TO);
          break;
        case 11:
                  // The null check has to come first because setInt unboxes PRIORITY, and unboxing
                  // null throws NullPointerException.
                  if (this.PRIORITY == null)   pstmt.setNull(i, java.sql.Types.INTEGER);
          else pstmt.setInt(i, this.PRIORITY);   
          break;
        case 12:
                  if (this.SERVICE_TYPE == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.SERVICE_TYPE);
          break;
        case 13:
                  if (this.PROJECT_NAME == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.PROJECT_NAME);
          break;
        case 14:
                  if (this.ORDER_REF_NUMBER == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ORDER_REF_NUMBER);
          break;
        case 15:
                  if (this.OA_REF_NUMBER == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.OA_REF_NUMBER);
          break;
        case 16:
                  if (this.PARENT_OA_REF_NUMBER == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.PARENT_OA_REF_NUMBER);
          break;
        case 17:
                  if (this.SERVICE_ID == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.SERVICE_ID);
          break;
        case 18:
                  if (this.ENTITY_TYPE == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ENTITY_TYPE);
          break;
        case 19:
                  if (this.CUSTOMER_ID == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.CUSTOMER_ID);
          break;
        case 20:
                  if (this.ACTIVITY_NAME == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ACTIVITY_NAME);
          break;
        case 21:
        	if (this.OA_STATUS == null) pstmt.setNull(i, java.sql.Types.VARCHAR);
        	else pstmt.setString(i, this.OA_STATUS);
        	break;
        case 22:
                  if (this.EXT_ORDER_REF_NUM == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.EXT_ORDER_REF_NUM);
          break;
        case 23:
                  if (this.EXT_OA_REF_NUM == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.EXT_OA_REF_NUM);
          break;
        case 24:
                  if (this.PROJECT_ID == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.PROJECT_ID);
          break;
        case 25:
                  if (this.CUST_ORDER_REF == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.CUST_ORDER_REF);
          break;
        case 26:
                  // The same guard protects the unboxing of ROW_COUNT.
                  if (this.ROW_COUNT == null)   pstmt.setNull(i, java.sql.Types.INTEGER);
          else pstmt.setInt(i, this.ROW_COUNT);   
          break;
        case 27:
                  if (this.ORDER_ACTION_INITIATOR == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ORDER_ACTION_INITIATOR);
          break;
        case 28:
                  if (this.EXCLUSIVE_HANDLER_ID == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.EXCLUSIVE_HANDLER_ID);
          break;
        case 29:
                  if (this.RECORD_CREATION_DATE_FROM == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.RECORD_CREATION_DATE_FROM);
          break;
        case 30:
                  if (this.RECORD_CREATION_DATE_TO == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.RECORD_CREATION_DATE_TO);
          break;
        case 31:
                  if (this.MANUAL_EXCEPTION_IND == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.MANUAL_EXCEPTION_IND);
          break;
        case 32:
                  if (this.ASSOCIATED_SN == null)   pstmt.setNull(i, java.sql.Types.VARCHAR);
          else pstmt.setString(i, this.ASSOCIATED_SN);
          break;
        case 33:
        	if (this.CUSTOMER_NAME == null) pstmt.setNull(i, java.sql.Types.VARCHAR);
        	else pstmt.setString(i, this.CUSTOMER_NAME);
        	break;
        	
        case 34:
                  if (this.OA_CREATION_DATE_FROM == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.OA_CREATION_DATE_FROM);
          break;
        case 35:
                  if (this.OA_CREATION_DATE_TO == null)   pstmt.setNull(i, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(i, this.OA_CREATION_DATE_TO);
          break;
        case 36:
        	if (this.EXCEPTION_DESC == null) pstmt.setNull(i, java.sql.Types.VARCHAR);
        	else pstmt.setString(i, this.EXCEPTION_DESC);
        	break;
        case 37:
            // Last column; values outside 0 to 37 match no case and bind nothing.
            if (this.PRODUCT_NAME == null) pstmt.setNull(i, java.sql.Types.VARCHAR);
          	else pstmt.setString(i, this.PRODUCT_NAME);
            break;
      }

  }

  /**
   * Reports whether the mapped field currently holds null, without touching the database. It
   * reflects the last setter or setAttribute call, so a freshly constructed row reports true for
   * every column.
   */
  public boolean isNull(Attribute atr)  {
      int rank = checkRank(atr); // to validate
      switch (rank) { case 0: 
            return (FILTER_ID == null);
        case 1: 
            return (CTDB_CRE_DATETIME == null);
        case 2: 
            return (CTDB_UPD_DATETIME == null);
        case 3: 
            return (CTDB_LAST_UPDATOR == null);
        case 4: 
            return (CTCV_CONV_ID == null);
        case 5: 
            return (ORDER_MODE == null);
        case 6: 
            return (ACTION_TYPE == null);
        case 7: 
            return (DUE_DATE_FROM == null);
        case 8: 
            return (DUE_DATE_TO == null);
        case 9: 
            return (APPLICATION_DATE_FROM == null);
        case 10: 
            return (APPLICATION_DATE_TO == null);
        case 11: 
            return (PRIORITY == null);
        case 12: 
            return (SERVICE_TYPE == null);
        case 13: 
            return (PROJECT_NAME == null);
        case 14: 
            return (ORDER_REF_NUMBER == null);
        case 15: 
            return (OA_REF_NUMBER == null);
        case 16: 
            return (PARENT_OA_REF_NUMBER == null);
        case 17: 
            return (SERVICE_ID == null);
        case 18: 
            return (ENTITY_TYPE == null);
        case 19: 
            return (CUSTOMER_ID == null);
        case 20: 
            return (ACTIVITY_NAME == null);
        case 21:
        	return (OA_STATUS == null);
        case 22: 
            return (EXT_ORDER_REF_NUM == null);
        case 23: 
            return (EXT_OA_REF_NUM == null);
        case 24: 
            return (PROJECT_ID == null);
        case 25: 
            return (CUST_ORDER_REF == null);
        case 26: 
            return (ROW_COUNT == null);
        case 27: 
            return (ORDER_ACTION_INITIATOR == null);
        case 28: 
            return (EXCLUSIVE_HANDLER_ID == null);
        case 29: 
            return (RECORD_CREATION_DATE_FROM == null);
        case 30: 
            return (RECORD_CREATION_DATE_TO == null);
        case 31: 
            return (MANUAL_EXCEPTION_IND == null);
        case 32: 
            return (ASSOCIATED_SN == null);
        case 33: 
            return (CUSTOMER_NAME == null);
        case 34: 
            return (OA_CREATION_DATE_FROM == null);
        case 35: 
            return (OA_CREATION_DATE_TO == null);
        case 36: 
            return (EXCEPTION_DESC == null);
        case 37: 
            return (PRODUCT_NAME == null);
      } 
      // Reached only for positions outside 0 to 37, which _ranks never holds since each entry is
      // either a found position or the default 0; the return is there because Java requires one
      // after the switch.
      return false;
  }

  /**
   * Checks the Attribute rank against the bounds of _ranks and throws EpiIllegalArgumentException
   * with the attribute name when it falls outside, then returns the _cols position. For example,
   * if an attribute named ACTION_TYPE had rank 3, _ranks[3] would be 6 and callers would take case
   * 6.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

    
}

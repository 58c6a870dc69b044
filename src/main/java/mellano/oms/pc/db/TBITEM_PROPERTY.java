/*
 * Holds one row of the TBITEM_PROPERTY table as typed fields and moves values between those fields
 * and JDBC. A static block matches each reflected Attribute of the class by name to an entry in
 * _cols, so that checkRank can turn an attribute's rank into a column index. setAttribute,
 * setParameter, isNull and getColumnName all switch on or index by that column index. setAttribute
 * fills fields from a ResultSet, setParameter binds them to a PreparedStatement, and the recorded
 * load time can only move forward.
 */
package mellano.oms.pc.db;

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

public class TBITEM_PROPERTY extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * The position of each name here is the case number every switch in this class uses for it, so
     * reordering or inserting a name shifts which field each case reads and writes; PCVERSION_ID,
     * for example, must stay at index 12 to match its cases.
     */
    private static final String[] _cols = {
    "ADDITIONAL_REF" ,"CID" ,"CTCV_CONV_ID" ,"CTDB_CRE_DATETIME" ,"CTDB_LAST_UPDATOR" ,"CTDB_UPD_DATETIME" ,"DEFAULT_VALUE" ,"DOMAIN_NAME" ,"ENTITY_TYPE" ,"IS_CONSTANT" ,"IS_DYNAMIC" 
    ,"IS_MANDATORY" ,"PCVERSION_ID" ,"PRIMARY_IDENTIFIER" ,"PROPERTY_ID" ,"USE_AS_SERVICE_ID" 
    };//_cols
    private static final int[] _ranks;
    // maps each attribute rank to the index of its column in _cols
    static {
    // _ranks is sized by the attribute count but indexed by each attribute's own rank, so ranks
    // are expected to run from 0 to length-1; a larger rank fails the array store while the class
    // is being initialised.
    Attribute[] atrs = Attribute.getAttributes(TBITEM_PROPERTY.class);
    _ranks = new int[atrs.length];
    for (int i=0; i< atrs.length; i++) {
    int origRank = atrs[i].getRank();
    _ranks[origRank] = -1;
    String atrName = atrs[i].getName();
    for (int j = 0; j < _cols.length; j++) {
    if (atrName.equals(_cols[j])) {
    _ranks[origRank] = j; break;
    }//if
    }//for
    // An attribute whose name matches no entry in _cols stops class initialisation with an
    // EpiIllegalStateException carrying message 54, so each reflected attribute needs a column
    // name here.
    if (_ranks[origRank] == -1) {
    String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
    throw new EpiIllegalStateException(msg);
    }//if


    }//for
    }//static

    private static final int _dependencyOrder = 0;
    /**
     * A value of 0 means no load time has been recorded; getLoadTime refuses to return it.
     */
    private long _loadTime = 0;

    private String ADDITIONAL_REF;
    public String getADDITIONAL_REF(){return  ADDITIONAL_REF;}

    private String CID;
    public String getCID(){return  CID;}

    private String CTCV_CONV_ID;
    public String getCTCV_CONV_ID(){return  CTCV_CONV_ID;}

    private Timestamp CTDB_CRE_DATETIME;
    public Timestamp getCTDB_CRE_DATETIME(){return  CTDB_CRE_DATETIME;}

    private String CTDB_LAST_UPDATOR;
    public String getCTDB_LAST_UPDATOR(){return  CTDB_LAST_UPDATOR;}

    private Timestamp CTDB_UPD_DATETIME;
    public Timestamp getCTDB_UPD_DATETIME(){return  CTDB_UPD_DATETIME;}

    private String DEFAULT_VALUE;
    public String getDEFAULT_VALUE(){return  DEFAULT_VALUE;}

    private String DOMAIN_NAME;
    public String getDOMAIN_NAME(){return  DOMAIN_NAME;}

    private String ENTITY_TYPE;
    public String getENTITY_TYPE(){return  ENTITY_TYPE;}

    private String IS_CONSTANT;
    public String getIS_CONSTANT(){return  IS_CONSTANT;}

    private String IS_DYNAMIC;
    public String getIS_DYNAMIC(){return  IS_DYNAMIC;}

    private String IS_MANDATORY;
    public String getIS_MANDATORY(){return  IS_MANDATORY;}

    /**
     * PCVERSION_ID is the only numeric column and is boxed as Integer so that an SQL NULL can be
     * held as null.
     */
    private Integer PCVERSION_ID;
    public Integer getPCVERSION_ID(){return  PCVERSION_ID;}

    private String PRIMARY_IDENTIFIER;
    public String getPRIMARY_IDENTIFIER(){return  PRIMARY_IDENTIFIER;}

    private String PROPERTY_ID;
    public String getPROPERTY_ID(){return  PROPERTY_ID;}

    private String USE_AS_SERVICE_ID;
    public String getUSE_AS_SERVICE_ID(){return  USE_AS_SERVICE_ID;}

    /*Begin of Setters*/
    public void setADDITIONAL_REF(String  val){ ADDITIONAL_REF = val; }//String
    public void setCID(String  val){ CID = val; }//String
    public void setCTCV_CONV_ID(String  val){ CTCV_CONV_ID = val; }//String
    public void setCTDB_CRE_DATETIME(Timestamp  val){ CTDB_CRE_DATETIME = val; }//Timestamp
    public void setCTDB_LAST_UPDATOR(String  val){ CTDB_LAST_UPDATOR = val; }//String
    public void setCTDB_UPD_DATETIME(Timestamp  val){ CTDB_UPD_DATETIME = val; }//Timestamp
    public void setDEFAULT_VALUE(String  val){ DEFAULT_VALUE = val; }//String
    public void setDOMAIN_NAME(String  val){ DOMAIN_NAME = val; }//String
    public void setENTITY_TYPE(String  val){ ENTITY_TYPE = val; }//String
    public void setIS_CONSTANT(String  val){ IS_CONSTANT = val; }//String
    public void setIS_DYNAMIC(String  val){ IS_DYNAMIC = val; }//String
    public void setIS_MANDATORY(String  val){ IS_MANDATORY = val; }//String
    public void setPCVERSION_ID(Integer  val){ PCVERSION_ID = val; }//Integer
    public void setPRIMARY_IDENTIFIER(String  val){ PRIMARY_IDENTIFIER = val; }//String
    public void setPROPERTY_ID(String  val){ PROPERTY_ID = val; }//String
    public void setUSE_AS_SERVICE_ID(String  val){ USE_AS_SERVICE_ID = val; }//String


  /*End of Getters/Setters*/


  public long getLoadTime() {
    // While _loadTime is still 0 this throws EpiIllegalArgumentException with message 42, so
    // setLoadTime must have stored a positive value first.
    if(_loadTime>0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime) {
    // Only a strictly later time is accepted: with 100 stored, 50 or 100 returns false and keeps
    // 100, while 200 returns true and replaces it. Because the field starts at 0, the first
    // accepted value must be above 0.
    if(_loadTime<loadTime) {
      _loadTime=loadTime;
      return true;
    }
    return false;
  }

  public String getTableName() { return "TBITEM_PROPERTY"; }
  /**
   * Uses the same translation as the other accessors, so an attribute of rank r yields
   * _cols[_ranks[r]].
   */
  public String getColumnName(Attribute atr){
    int rank = checkRank(atr);
    return _cols[rank];
  }
  public int getDependencyOrder() { return _dependencyOrder; }

  public void setAttribute(ResultSet rs, int index, Attribute atr)
  throws SQLException {
    // The switch is on the column index returned by checkRank, not on the attribute's raw rank.
    int rank = checkRank(atr);
    switch (rank) {
      case 0: //ADDITIONAL_REF
      ADDITIONAL_REF = rs.getString(index);
      // wasNull must be checked right after the getter for the same column; for string and
      // timestamp getters it only confirms the null those getters already return.
      if (rs.wasNull()) ADDITIONAL_REF = null;
      break;
      case 1: //CID
      CID = rs.getString(index);
      if (rs.wasNull()) CID = null;
      break;
      case 2: //CTCV_CONV_ID
      CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull()) CTCV_CONV_ID = null;
      break;
      case 3: //CTDB_CRE_DATETIME
      CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_CRE_DATETIME = null;
      break;
      case 4: //CTDB_LAST_UPDATOR
      CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
      break;
      case 5: //CTDB_UPD_DATETIME
      CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_UPD_DATETIME = null;
      break;
      case 6: //DEFAULT_VALUE
      DEFAULT_VALUE = rs.getString(index);
      if (rs.wasNull()) DEFAULT_VALUE = null;
      break;
      case 7: //DOMAIN_NAME
      DOMAIN_NAME = rs.getString(index);
      if (rs.wasNull()) DOMAIN_NAME = null;
      break;
      case 8: //ENTITY_TYPE
      ENTITY_TYPE = rs.getString(index);
      if (rs.wasNull()) ENTITY_TYPE = null;
      break;
      case 9: //IS_CONSTANT
      IS_CONSTANT = rs.getString(index);
      if (rs.wasNull()) IS_CONSTANT = null;
      break;
      case 10: //IS_DYNAMIC
      IS_DYNAMIC = rs.getString(index);
      if (rs.wasNull()) IS_DYNAMIC = null;
      break;
      case 11: //IS_MANDATORY
      IS_MANDATORY = rs.getString(index);
      if (rs.wasNull()) IS_MANDATORY = null;
      break;
      case 12: //PCVERSION_ID
      {
        // getInt returns 0 for an SQL NULL, so wasNull is what separates the two cases: a NULL
        // column gives null here, while a stored 0 gives an Integer holding 0.
        int pcVersionId = rs.getInt(index);
        if (rs.wasNull()) PCVERSION_ID = null;
        else PCVERSION_ID = new Integer(pcVersionId);
      }
      break;
      case 13: //PRIMARY_IDENTIFIER
      PRIMARY_IDENTIFIER = rs.getString(index);
      if (rs.wasNull()) PRIMARY_IDENTIFIER = null;
      break;
      case 14: //PROPERTY_ID
      PROPERTY_ID = rs.getString(index);
      if (rs.wasNull()) PROPERTY_ID = null;
      break;
      case 15: //USE_AS_SERVICE_ID
      USE_AS_SERVICE_ID = rs.getString(index);
      if (rs.wasNull()) USE_AS_SERVICE_ID = null;
      break;
      // An index with no case leaves every field unchanged.
      default : break;
    }
  }
  /**
   * Binds the field mapped to atr at the given parameter index. When the field is null, setNull is
   * called with that column's SQL type (VARCHAR, TIMESTAMP or INTEGER), so the driver receives a
   * typed NULL.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
  throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: //ADDITIONAL_REF
      if(ADDITIONAL_REF==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, ADDITIONAL_REF);
      break;
      case 1: //CID
      if(CID==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, CID);
      break;
      case 2: //CTCV_CONV_ID
      if(CTCV_CONV_ID==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, CTCV_CONV_ID);
      break;
      case 3: //CTDB_CRE_DATETIME
      if(CTDB_CRE_DATETIME==null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
      break;
      case 4: //CTDB_LAST_UPDATOR
      if(CTDB_LAST_UPDATOR==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, CTDB_LAST_UPDATOR);
      break;
      case 5: //CTDB_UPD_DATETIME
      if(CTDB_UPD_DATETIME==null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      break;
      case 6: //DEFAULT_VALUE
      if(DEFAULT_VALUE==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, DEFAULT_VALUE);
      break;
      case 7: //DOMAIN_NAME
      if(DOMAIN_NAME==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, DOMAIN_NAME);
      break;
      case 8: //ENTITY_TYPE
      if(ENTITY_TYPE==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, ENTITY_TYPE);
      break;
      case 9: //IS_CONSTANT
      if(IS_CONSTANT==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, IS_CONSTANT);
      break;
      case 10: //IS_DYNAMIC
      if(IS_DYNAMIC==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, IS_DYNAMIC);
      break;
      case 11: //IS_MANDATORY
      if(IS_MANDATORY==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, IS_MANDATORY);
      break;
      case 12: //PCVERSION_ID
      // The field is unboxed with intValue only after the null check, which keeps a null
      // PCVERSION_ID from reaching setInt.
      if(PCVERSION_ID==null) pstmt.setNull(index, java.sql.Types.INTEGER);
      else pstmt.setInt(index, PCVERSION_ID.intValue());
      break;
      case 13: //PRIMARY_IDENTIFIER
      if(PRIMARY_IDENTIFIER==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, PRIMARY_IDENTIFIER);
      break;
      case 14: //PROPERTY_ID
      if(PROPERTY_ID==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, PROPERTY_ID);
      break;
      case 15: //USE_AS_SERVICE_ID
      if(USE_AS_SERVICE_ID==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, USE_AS_SERVICE_ID);
      break;
      default : break;
    }
  }

  /**
   * Reports whether the field mapped to atr holds null; an index with no case reports false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: return ADDITIONAL_REF == null;
      case 1: return CID == null;
      case 2: return CTCV_CONV_ID == null;
      case 3: return CTDB_CRE_DATETIME == null;
      case 4: return CTDB_LAST_UPDATOR == null;
      case 5: return CTDB_UPD_DATETIME == null;
      case 6: return DEFAULT_VALUE == null;
      case 7: return DOMAIN_NAME == null;
      case 8: return ENTITY_TYPE == null;
      case 9: return IS_CONSTANT == null;
      case 10: return IS_DYNAMIC == null;
      case 11: return IS_MANDATORY == null;
      case 12: return PCVERSION_ID == null;
      case 13: return PRIMARY_IDENTIFIER == null;
      case 14: return PROPERTY_ID == null;
      case 15: return USE_AS_SERVICE_ID == null;
      default : return false;
    }
  }
  /**
   * Checks atr's rank against _ranks and returns the mapped column index. A rank below 0, or at or
   * beyond the attribute count, throws EpiIllegalArgumentException with message 42 naming the
   * attribute, so every public method taking an Attribute fails the same way.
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

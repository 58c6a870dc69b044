/*
 * Maps one row of the TBCATALOG_ITEM table onto plain fields and moves values between those fields
 * and JDBC. When the class loads, a static block matches each reflected Attribute to the position
 * of its name in the column list and stores that position in a table indexed by the attribute's
 * rank. setAttribute, setParameter, isNull and getColumnName all turn a rank into a column
 * position through checkRank, then use that position to pick a field. That is how a ResultSet
 * column is read into a field, how a field is bound to a PreparedStatement placeholder, and how a
 * null is checked. A separate load time only ever moves forward and must be set before it can be
 * read.
 */
package mellano.oms.pc.db;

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
 * Each instance holds the values of one row; the switch statements below are the only code that
 * uses the column positions to reach a field, so a new column needs a field, an entry in _cols and
 * a case in every switch, all with the same position.
 */
public class TBCATALOG_ITEM extends OmsAbstractIntermediate implements JdbcIntermediate {
  /**
   * Zero means no load time has been recorded; getLoadTime refuses to answer until setLoadTime has
   * stored a positive value.
   */
  private long    _loadTime             = 0;

  /**
   * The field names must match the strings in _cols exactly, because the static block finds an
   * attribute's column by name; a null field stands for SQL NULL in both directions.
   */
  private String  ADDITIONAL_REF;
  private String  CAPTION;
  private String  CHECKED_OUT_BY;
  private String  CHECKED_OUT_FOR;
  private String  CID;
  private String  CREATED_BY;
  private Timestamp CREATION_DATE;
  private String  CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String  CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String  DEFINITION_STATE;
  private String  ENT_TYPE;
  private String  EXTERNAL_ID;
  private String  IS_CONSTANT;
  private String  IS_DELETED;
  private String  IS_SELLABLE;
  private String  ITEM_TYPE;
  private Timestamp LAST_MODIFICATION_DATE;
  private String  LAST_MODIFIED_BY;
  /**
   * Boxed Integer rather than int so that SQL NULL can be held as null, apart from a real value of
   * 0.
   */
  private Integer PCVERSION_ID;

  /**
   * The getters return the stored values as they are; no accessor reads or updates _loadTime.
   */
  public String getADDITIONAL_REF() { return ADDITIONAL_REF; }
  public String getCAPTION() { return CAPTION; }
  public String getCHECKED_OUT_BY() { return CHECKED_OUT_BY; }
  public String getCHECKED_OUT_FOR() { return CHECKED_OUT_FOR; }
  public String getCID() { return CID; }
  public String getCREATED_BY() { return CREATED_BY; }
  public Timestamp getCREATION_DATE() { return CREATION_DATE; }
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  public String getDEFINITION_STATE() { return DEFINITION_STATE; }
  public String getENT_TYPE() { return ENT_TYPE; }
  public String getEXTERNAL_ID() { return EXTERNAL_ID; }
  public String getIS_CONSTANT() { return IS_CONSTANT; }
  public String getIS_DELETED() { return IS_DELETED; }
  public String getIS_SELLABLE() { return IS_SELLABLE; }
  public String getITEM_TYPE() { return ITEM_TYPE; }
  public Timestamp getLAST_MODIFICATION_DATE() { return LAST_MODIFICATION_DATE; }
  public String getLAST_MODIFIED_BY() { return LAST_MODIFIED_BY; }
  public Integer getPCVERSION_ID() { return PCVERSION_ID; }

  /**
   * The setters only replace the field value; a later setParameter call binds whatever value is
   * current at that time.
   */
  public void setADDITIONAL_REF(String val) { ADDITIONAL_REF = val; }
  public void setCAPTION(String val) { CAPTION = val; }
  public void setCHECKED_OUT_BY(String val) { CHECKED_OUT_BY = val; }
  public void setCHECKED_OUT_FOR(String val) { CHECKED_OUT_FOR = val; }
  public void setCID(String val) { CID = val; }
  public void setCREATED_BY(String val) { CREATED_BY = val; }
  public void setCREATION_DATE(Timestamp val) { CREATION_DATE = val; }
  public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
  public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
  public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
  public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
  public void setDEFINITION_STATE(String val) { DEFINITION_STATE = val; }
  public void setENT_TYPE(String val) { ENT_TYPE = val; }
  public void setEXTERNAL_ID(String val) { EXTERNAL_ID = val; }
  public void setIS_CONSTANT(String val) { IS_CONSTANT = val; }
  public void setIS_DELETED(String val) { IS_DELETED = val; }
  public void setIS_SELLABLE(String val) { IS_SELLABLE = val; }
  public void setITEM_TYPE(String val) { ITEM_TYPE = val; }
  public void setLAST_MODIFICATION_DATE(Timestamp val) { LAST_MODIFICATION_DATE = val; }
  public void setLAST_MODIFIED_BY(String val) { LAST_MODIFIED_BY = val; }
  public void setPCVERSION_ID(Integer val) { PCVERSION_ID = val; }

  /* ranks for attributes given at class static initialization */
  private static final int      _ranks[];
  /* attribute names for query/insert initialized at static initialization */
  private static final String   _cols[] = new String[] {
    "ADDITIONAL_REF",
    "CAPTION",
    "CHECKED_OUT_BY",
    "CHECKED_OUT_FOR",
    "CID",
    "CREATED_BY",
    "CREATION_DATE",
    "CTCV_CONV_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTDB_UPD_DATETIME",
    "DEFINITION_STATE",
    "ENT_TYPE",
    "EXTERNAL_ID",
    "IS_CONSTANT",
    "IS_DELETED",
    "IS_SELLABLE",
    "ITEM_TYPE",
    "LAST_MODIFICATION_DATE",
    "LAST_MODIFIED_BY",
    "PCVERSION_ID",
  };
  /**
   * Constant returned unchanged by getDependencyOrder.
   */
  private static final int      _dependencyOrder = 0;

  // assign all the static constants at class static initialization
  static {
    // ranks
    Attribute atrs[] = Attribute.getAttributes(TBCATALOG_ITEM.class);
    // One slot per reflected attribute, indexed by the attribute's rank and holding a column
    // position in _cols.
    _ranks = new int[atrs.length];
    // all attributes of this resource
    List cols = Arrays.asList(_cols);
    // Runs over every attribute of the class, so rank and position can differ and the switches
    // still reach the right field.
    for(int i=0 ; i<atrs.length ; ++i) {
      // map the attribute's rank to its column position
      int origRank = atrs[i].getRank();
      // For example, if the attribute named "CID" has rank 7, then _ranks[7] becomes 4, the index
      // of "CID" in _cols, and later calls with that attribute go to case 4.
      _ranks[ origRank ] = cols.indexOf(atrs[i].getName());
      // An attribute whose name is not in _cols gives -1; throwing here stops class
      // initialization, so the class cannot be used until the names and the column list agree.
      if(_ranks[ origRank ] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * Returns the recorded load time only when it is positive; otherwise it throws
   * EpiIllegalArgumentException with message 42 rather than returning a zero that might be
   * misread.
   */
  public long getLoadTime() {
    if(_loadTime > 0) {
      return _loadTime;
    }
    String msg = Msg.def.get(42,"getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime) {
    // The comparison is strict, so an equal or older time is rejected with false and the field is
    // left alone; with 100 stored, 100 returns false and 150 stores 150 and returns true.
    if(_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  /**
   * The table name is fixed to the class's single table.
   */
  public String getTableName() {
    return "TBCATALOG_ITEM";
  }

  public String getColumnName(Attribute atr) {
    // checkRank gives the column position, not the raw rank, so this index into _cols yields the
    // name that matches the attribute.
    int rank = checkRank(atr);
    return _cols[ rank ];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /**
   * Reads the value at JDBC column index into the field chosen by the attribute's column position;
   * index counts columns of the ResultSet, while rank picks the field.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    // Each case calls the getter that fits the column's Java type: getString for text columns,
    // getTimestamp for date columns and getInt for PCVERSION_ID.
    switch(rank) {
      case    0: ADDITIONAL_REF = rs.getString(index);
                 // wasNull refers to the most recent get on this ResultSet, so it must follow the
                 // read at once; for SQL NULL the field ends up null.
                 if(rs.wasNull()) ADDITIONAL_REF = null;
                 break;
      case    1: CAPTION = rs.getString(index);
                 if(rs.wasNull()) CAPTION = null;
                 break;
      case    2: CHECKED_OUT_BY = rs.getString(index);
                 if(rs.wasNull()) CHECKED_OUT_BY = null;
                 break;
      case    3: CHECKED_OUT_FOR = rs.getString(index);
                 if(rs.wasNull()) CHECKED_OUT_FOR = null;
                 break;
      case    4: CID = rs.getString(index);
                 if(rs.wasNull()) CID = null;
                 break;
      case    5: CREATED_BY = rs.getString(index);
                 if(rs.wasNull()) CREATED_BY = null;
                 break;
      // Timestamp columns follow the same read-then-check pattern with getTimestamp.
      case    6: CREATION_DATE = rs.getTimestamp(index);
                 if(rs.wasNull()) CREATION_DATE = null;
                 break;
      case    7: CTCV_CONV_ID = rs.getString(index);
                 if(rs.wasNull()) CTCV_CONV_ID = null;
                 break;
      case    8: CTDB_CRE_DATETIME = rs.getTimestamp(index);
                 if(rs.wasNull()) CTDB_CRE_DATETIME = null;
                 break;
      case    9: CTDB_LAST_UPDATOR = rs.getString(index);
                 if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
                 break;
      case   10: CTDB_UPD_DATETIME = rs.getTimestamp(index);
                 if(rs.wasNull()) CTDB_UPD_DATETIME = null;
                 break;
      case   11: DEFINITION_STATE = rs.getString(index);
                 if(rs.wasNull()) DEFINITION_STATE = null;
                 break;
      case   12: ENT_TYPE = rs.getString(index);
                 if(rs.wasNull()) ENT_TYPE = null;
                 break;
      case   13: EXTERNAL_ID = rs.getString(index);
                 if(rs.wasNull()) EXTERNAL_ID = null;
                 break;
      case   14: IS_CONSTANT = rs.getString(index);
                 if(rs.wasNull()) IS_CONSTANT = null;
                 break;
      case   15: IS_DELETED = rs.getString(index);
                 if(rs.wasNull()) IS_DELETED = null;
                 break;
      case   16: IS_SELLABLE = rs.getString(index);
                 if(rs.wasNull()) IS_SELLABLE = null;
                 break;
      case   17: ITEM_TYPE = rs.getString(index);
                 if(rs.wasNull()) ITEM_TYPE = null;
                 break;
      case   18: LAST_MODIFICATION_DATE = rs.getTimestamp(index);
                 if(rs.wasNull()) LAST_MODIFICATION_DATE = null;
                 break;
      case   19: LAST_MODIFIED_BY = rs.getString(index);
                 if(rs.wasNull()) LAST_MODIFIED_BY = null;
                 break;
      case   20: {
                   // getInt returns the primitive 0 for SQL NULL, so only wasNull tells a stored 0
                   // apart from NULL.
                   int pcVersionId = rs.getInt(index);
                   if(!rs.wasNull()) {
                     // A NULL gives PCVERSION_ID null, while a stored 0 becomes the boxed value 0
                     // made by the compatibility helper.
                     PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(pcVersionId);
                   } else {
                     PCVERSION_ID = null;
                   }
                 }
                 break;
      // A column position outside 0 to 20 leaves every field unchanged and raises no error.
      default:   break;
    }
  }

  /**
   * Binds the field chosen by the attribute's column position to placeholder index; null fields
   * are sent with setNull and a JDBC type matching the column, because setNull needs a type code.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch(rank) {
      // Text columns use Types.VARCHAR for null and setString otherwise.
      case    0: if(ADDITIONAL_REF == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, ADDITIONAL_REF);
                 }
                 break;
      case    1: if(CAPTION == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CAPTION);
                 }
                 break;
      case    2: if(CHECKED_OUT_BY == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CHECKED_OUT_BY);
                 }
                 break;
      case    3: if(CHECKED_OUT_FOR == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CHECKED_OUT_FOR);
                 }
                 break;
      case    4: if(CID == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CID);
                 }
                 break;
      case    5: if(CREATED_BY == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CREATED_BY);
                 }
                 break;
      // Date columns use Types.TIMESTAMP for null and setTimestamp otherwise.
      case    6: if(CREATION_DATE == null) {
                   pstmt.setNull(index, Types.TIMESTAMP);
                 } else {
                   pstmt.setTimestamp(index, CREATION_DATE);
                 }
                 break;
      case    7: if(CTCV_CONV_ID == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CTCV_CONV_ID);
                 }
                 break;
      case    8: if(CTDB_CRE_DATETIME == null) {
                   pstmt.setNull(index, Types.TIMESTAMP);
                 } else {
                   pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                 }
                 break;
      case    9: if(CTDB_LAST_UPDATOR == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, CTDB_LAST_UPDATOR);
                 }
                 break;
      case   10: if(CTDB_UPD_DATETIME == null) {
                   pstmt.setNull(index, Types.TIMESTAMP);
                 } else {
                   pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                 }
                 break;
      case   11: if(DEFINITION_STATE == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, DEFINITION_STATE);
                 }
                 break;
      case   12: if(ENT_TYPE == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, ENT_TYPE);
                 }
                 break;
      case   13: if(EXTERNAL_ID == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, EXTERNAL_ID);
                 }
                 break;
      case   14: if(IS_CONSTANT == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, IS_CONSTANT);
                 }
                 break;
      case   15: if(IS_DELETED == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, IS_DELETED);
                 }
                 break;
      case   16: if(IS_SELLABLE == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, IS_SELLABLE);
                 }
                 break;
      case   17: if(ITEM_TYPE == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, ITEM_TYPE);
                 }
                 break;
      case   18: if(LAST_MODIFICATION_DATE == null) {
                   pstmt.setNull(index, Types.TIMESTAMP);
                 } else {
                   pstmt.setTimestamp(index, LAST_MODIFICATION_DATE);
                 }
                 break;
      case   19: if(LAST_MODIFIED_BY == null) {
                   pstmt.setNull(index, Types.VARCHAR);
                 } else {
                   pstmt.setString(index, LAST_MODIFIED_BY);
                 }
                 break;
      // PCVERSION_ID is unboxed with intValue only after the null check; a null value is bound
      // with Types.INTEGER instead.
      case   20: if(PCVERSION_ID == null) {
                   pstmt.setNull(index, Types.INTEGER);
                 } else {
                   pstmt.setInt(index, PCVERSION_ID.intValue());
                 }
                 break;
      // As in setAttribute, an unknown column position binds nothing, so the placeholder stays
      // unset.
      default:   break;
    }
  }

  /**
   * Reports whether the field chosen by the attribute's column position is null, the same
   * condition that makes setParameter call setNull.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch(rank) {
      case   0: return ADDITIONAL_REF == null;
      case   1: return CAPTION == null;
      case   2: return CHECKED_OUT_BY == null;
      case   3: return CHECKED_OUT_FOR == null;
      case   4: return CID == null;
      case   5: return CREATED_BY == null;
      case   6: return CREATION_DATE == null;
      case   7: return CTCV_CONV_ID == null;
      case   8: return CTDB_CRE_DATETIME == null;
      case   9: return CTDB_LAST_UPDATOR == null;
      case  10: return CTDB_UPD_DATETIME == null;
      case  11: return DEFINITION_STATE == null;
      case  12: return ENT_TYPE == null;
      case  13: return EXTERNAL_ID == null;
      case  14: return IS_CONSTANT == null;
      case  15: return IS_DELETED == null;
      case  16: return IS_SELLABLE == null;
      case  17: return ITEM_TYPE == null;
      case  18: return LAST_MODIFICATION_DATE == null;
      case  19: return LAST_MODIFIED_BY == null;
      case  20: return PCVERSION_ID == null;
      // An unknown column position is reported as not null.
      default:  return false;
    }
  }


  /*
   * check that the rank of an attribute of this resource is valid for DB and
   * return the DB rank.
   */
  private int checkRank(Attribute atr) {
    // assert the rank not out of range...
    int rank = atr.getRank();
    // Only the raw rank is checked against the size of _ranks; for example, with 21 attributes,
    // rank 21 or -1 throws EpiIllegalArgumentException with message 42 and the attribute name.
    if(rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    // Returns the column position stored by the static block, which every caller uses as the
    // switch case and as the index into _cols.
    return _ranks[ rank ];
  }
}

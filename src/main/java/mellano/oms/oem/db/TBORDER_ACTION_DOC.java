/*
 * Holds one row of the TBORDER_ACTION_DOC table as seventeen nullable fields and moves them
 * between JDBC and the object by Attribute. When the class loads, a static block matches every
 * reflected Attribute of the class to a position in the column-name array by name. checkRank then
 * turns a caller's Attribute rank into that column index, and getColumnName, setAttribute,
 * setParameter and isNull all use it to pick the column name or the field. setAttribute copies a
 * ResultSet value in, setParameter binds a field or a typed null into a PreparedStatement, and the
 * load time only ever moves forward.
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

/**
 * Public getters and setters expose each column by name, while the Attribute-driven methods below
 * let generic JDBC code fill and bind the same fields without knowing their names.
 */
public class TBORDER_ACTION_DOC extends OmsAbstractIntermediate implements JdbcIntermediate {

 /**
  * Newest load time recorded for this row; 0 means none has been set yet, which makes getLoadTime
  * throw.
  */
 private long _loadTime = 0;

 private String APM_MODIFIER_ID;
 private String CID;
 private String CTCV_CONV_ID;
 private Timestamp CTDB_CRE_DATETIME;
 private String CTDB_LAST_UPDATOR;
 private Timestamp CTDB_UPD_DATETIME;
 private String DOCUMENT_ID;
 private String DOCUMENT_PURPOSE;
 private String DOCUMENT_TYPE;
 private String DOC_ADDRESS;
 private String DOC_CODE;
 private String DOC_LANGUAGE;
 private String ENTITY_TYPE;
 private String MEDIA;
 private String ORDER_UNIT_ID;
 private Long QUANTITY;
 private Timestamp SEND_DATE;

 /**
  * Column names in the order the switch cases use: a name's position here is its case number, so
  * adding or moving a column means changing this array and the cases in setAttribute, setParameter
  * and isNull together.
  */
 private static final String[] _cols = {
  "APM_MODIFIER_ID",
  "CID",
  "CTCV_CONV_ID",
  "CTDB_CRE_DATETIME",
  "CTDB_LAST_UPDATOR",
  "CTDB_UPD_DATETIME",
  "DOCUMENT_ID",
  "DOCUMENT_PURPOSE",
  "DOCUMENT_TYPE",
  "DOC_ADDRESS",
  "DOC_CODE",
  "DOC_LANGUAGE",
  "ENTITY_TYPE",
  "MEDIA",
  "ORDER_UNIT_ID",
  "QUANTITY",
  "SEND_DATE"
 };

 /**
  * Fixed at 0 for every instance and returned as-is by getDependencyOrder.
  */
 private static final int _dependencyOrder = 0;
 /**
  * Maps an Attribute's rank to the index of its column in _cols, filled once when the class loads.
  */
 private static final int[] _ranks;
 static {
   Attribute[] atrs = Attribute.getAttributes(TBORDER_ACTION_DOC.class);
   // The array is sized by the attribute count and each rank is used directly as a slot, so ranks
   // are expected to run from 0 to one less than that count.
   _ranks = new int[atrs.length];
   List cols = Arrays.asList(_cols);
   for (int i = 0; i < atrs.length; i++) {
     int origRank = atrs[i].getRank();
     // Lookup is by exact name, e.g. an attribute named QUANTITY resolves to 15, its place in
     // _cols.
     _ranks[origRank] = cols.indexOf(atrs[i].getName());
     // An attribute with no matching column stops class loading with an EpiIllegalStateException
     // built from message 54, instead of leaving -1 to reach the switches later.
     if (_ranks[origRank] == -1) {
       String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
       throw new EpiIllegalStateException(msg);
     }
   }
 }

 public String getAPM_MODIFIER_ID() {
  return APM_MODIFIER_ID;
 }

 public String getCID() {
  return CID;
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

 public String getDOCUMENT_ID() {
  return DOCUMENT_ID;
 }

 public String getDOCUMENT_PURPOSE() {
  return DOCUMENT_PURPOSE;
 }

 public String getDOCUMENT_TYPE() {
  return DOCUMENT_TYPE;
 }

 public String getDOC_ADDRESS() {
  return DOC_ADDRESS;
 }

 public String getDOC_CODE() {
  return DOC_CODE;
 }

 public String getDOC_LANGUAGE() {
  return DOC_LANGUAGE;
 }

 public String getENTITY_TYPE() {
  return ENTITY_TYPE;
 }

 public String getMEDIA() {
  return MEDIA;
 }

 public String getORDER_UNIT_ID() {
  return ORDER_UNIT_ID;
 }

 public Long getQUANTITY() {
  return QUANTITY;
 }

 public Timestamp getSEND_DATE() {
  return SEND_DATE;
 }

 public void setAPM_MODIFIER_ID(String val) {
  APM_MODIFIER_ID = val;
 }

 public void setCID(String val) {
  CID = val;
 }

 public void setCTCV_CONV_ID(String val) {
  CTCV_CONV_ID = val;
 }

 public void setCTDB_CRE_DATETIME(Timestamp val) {
  CTDB_CRE_DATETIME = val;
 }

 public void setCTDB_LAST_UPDATOR(String val) {
  CTDB_LAST_UPDATOR = val;
 }

 public void setCTDB_UPD_DATETIME(Timestamp val) {
  CTDB_UPD_DATETIME = val;
 }

 public void setDOCUMENT_ID(String val) {
  DOCUMENT_ID = val;
 }

 public void setDOCUMENT_PURPOSE(String val) {
  DOCUMENT_PURPOSE = val;
 }

 public void setDOCUMENT_TYPE(String val) {
  DOCUMENT_TYPE = val;
 }

 public void setDOC_ADDRESS(String val) {
  DOC_ADDRESS = val;
 }

 public void setDOC_CODE(String val) {
  DOC_CODE = val;
 }

 public void setDOC_LANGUAGE(String val) {
  DOC_LANGUAGE = val;
 }

 public void setENTITY_TYPE(String val) {
  ENTITY_TYPE = val;
 }

 public void setMEDIA(String val) {
  MEDIA = val;
 }

 public void setORDER_UNIT_ID(String val) {
  ORDER_UNIT_ID = val;
 }

 public void setQUANTITY(Long val) {
  QUANTITY = val;
 }

 public void setSEND_DATE(Timestamp val) {
  SEND_DATE = val;
 }

 /**
 * return this intermediate's load time.
 * @return long the load time. throw exception if load time is not set.
 */
 public long getLoadTime() {
   // Only a positive value counts as set; the initial 0 falls through to an
   // EpiIllegalArgumentException from message 42.
   if (_loadTime > 0) {
     return _loadTime;
   }
   String msg = Msg.def.get(42, "getLoadTime()");
   throw new EpiIllegalArgumentException(msg);
 }

/**
* set this intermediate's load time.
* @param loadTime the intermediate's current load time.
* @return boolean true if the loadTime has been increased.
*/
 public boolean setLoadTime(long loadTime) {
   // Only a strictly larger value is stored, so the load time never moves back: with 100 stored,
   // 90 or 100 return false and leave it, while 150 replaces it and returns true.
   if (_loadTime < loadTime) {
     _loadTime = loadTime;
     return true;
   }
   return false;
 }

 public String getTableName() {
   return "TBORDER_ACTION_DOC";
 }

 /**
  * Translates the attribute to its column name through checkRank, so an out-of-range rank throws
  * rather than returning a name.
  */
 public String getColumnName(Attribute atr) {
   int rank = checkRank(atr);
   return _cols[rank];
 }

 public int getDependencyOrder() {
   return _dependencyOrder;
 }

 /**
  * Copies the value at JDBC column number index into the field chosen by the attribute's column
  * position; index is unrelated to that position.
  */
 public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
   int rank = checkRank(atr);
   switch (rank) {
    case 0:
     APM_MODIFIER_ID = rs.getString(index);
     break;

    case 1:
     CID = rs.getString(index);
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
     DOCUMENT_ID = rs.getString(index);
     break;

    case 7:
     DOCUMENT_PURPOSE = rs.getString(index);
     break;

    case 8:
     DOCUMENT_TYPE = rs.getString(index);
     break;

    case 9:
     DOC_ADDRESS = rs.getString(index);
     break;

    case 10:
     DOC_CODE = rs.getString(index);
     break;

    case 11:
     DOC_LANGUAGE = rs.getString(index);
     break;

    case 12:
     ENTITY_TYPE = rs.getString(index);
     break;

    case 13:
     MEDIA = rs.getString(index);
     break;

    case 14:
     ORDER_UNIT_ID = rs.getString(index);
     break;

    case 15:
     {
     // getLong returns 0 for SQL NULL, so wasNull must be checked right after it to tell a stored
     // 0 from an absent quantity.
     long longValue = rs.getLong(index);
     if(rs.wasNull())
       {
       QUANTITY = null;
       }
       else
       {
       // Wraps the primitive as a Long through the compatibility helper.
       QUANTITY = JdkCompatibilityHelperFactory.get().makeLong(longValue);
       }
     }
     break;

    case 16:
     SEND_DATE = rs.getTimestamp(index);
     break;
  default: break;
  }
 }

 /**
  * Binds the chosen field at placeholder index; a null field goes through setNull with a SQL type
  * instead of the typed setter.
  */
 public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
   int rank = checkRank(atr);
   switch (rank) {
    case 0:
     if (APM_MODIFIER_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, APM_MODIFIER_ID);
     }
     break;

    case 1:
     if (CID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, CID);
     }
     break;

    case 2:
     if (CTCV_CONV_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, CTCV_CONV_ID);
     }
     break;

    case 3:
     if (CTDB_CRE_DATETIME == null) {
       pstmt.setNull(index, Types.TIMESTAMP);
     }
     else {
       pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
     }
     break;

    case 4:
     if (CTDB_LAST_UPDATOR == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, CTDB_LAST_UPDATOR);
     }
     break;

    case 5:
     if (CTDB_UPD_DATETIME == null) {
       pstmt.setNull(index, Types.TIMESTAMP);
     }
     else {
       pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
     }
     break;

    case 6:
     if (DOCUMENT_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, DOCUMENT_ID);
     }
     break;

    case 7:
     if (DOCUMENT_PURPOSE == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, DOCUMENT_PURPOSE);
     }
     break;

    case 8:
     if (DOCUMENT_TYPE == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, DOCUMENT_TYPE);
     }
     break;

    case 9:
     if (DOC_ADDRESS == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, DOC_ADDRESS);
     }
     break;

    case 10:
     if (DOC_CODE == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, DOC_CODE);
     }
     break;

    case 11:
     if (DOC_LANGUAGE == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, DOC_LANGUAGE);
     }
     break;

    case 12:
     if (ENTITY_TYPE == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, ENTITY_TYPE);
     }
     break;

    case 13:
     if (MEDIA == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, MEDIA);
     }
     break;

    case 14:
     if (ORDER_UNIT_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, ORDER_UNIT_ID);
     }
     break;

    case 15:
     if (QUANTITY == null) {
       pstmt.setNull(index, Types.INTEGER);
     }
     else {
       // QUANTITY is unboxed here, which is why the null check above must come first; a null Long
       // would throw a NullPointerException.
       pstmt.setLong(index, QUANTITY);
     }
     break;

    case 16:
     if (SEND_DATE == null) {
       pstmt.setNull(index, Types.TIMESTAMP);
     }
     else {
       pstmt.setTimestamp(index, SEND_DATE);
     }
     break;
  default: break;
  }
 }

 /**
  * Reports whether the field for the attribute's column currently holds null, without touching the
  * database.
  */
 public boolean isNull(Attribute atr) {
   int rank = checkRank(atr);
   switch (rank) {
    case 0:
      return APM_MODIFIER_ID == null;

    case 1:
      return CID == null;

    case 2:
      return CTCV_CONV_ID == null;

    case 3:
      return CTDB_CRE_DATETIME == null;

    case 4:
      return CTDB_LAST_UPDATOR == null;

    case 5:
      return CTDB_UPD_DATETIME == null;

    case 6:
      return DOCUMENT_ID == null;

    case 7:
      return DOCUMENT_PURPOSE == null;

    case 8:
      return DOCUMENT_TYPE == null;

    case 9:
      return DOC_ADDRESS == null;

    case 10:
      return DOC_CODE == null;

    case 11:
      return DOC_LANGUAGE == null;

    case 12:
      return ENTITY_TYPE == null;

    case 13:
      return MEDIA == null;

    case 14:
      return ORDER_UNIT_ID == null;

    case 15:
      return QUANTITY == null;

    case 16:
      return SEND_DATE == null;
  default: break;
  }
  // Reached only for a column index outside 0 to 16, which is reported as not null.
  return false;
}

   /**
    * Shared guard for the Attribute methods: turns an Attribute's rank into a column index through
    * _ranks.
    */
   private int checkRank(Attribute atr) {
     int rank = atr.getRank();
     if (rank >= 0 && rank < _ranks.length) {
       return _ranks[rank];
     }
     // A negative rank, or one at or past the attribute count, is rejected with an
     // EpiIllegalArgumentException from message 42 naming the attribute; in-range slots were
     // checked when the class loaded.
     String msg = Msg.def.get(42, atr.getName());
     throw new EpiIllegalArgumentException(msg);
   }
}

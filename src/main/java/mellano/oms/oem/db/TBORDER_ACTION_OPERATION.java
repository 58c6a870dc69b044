/*
 * Holds one row of TBORDER_ACTION_OPERATION as ten nullable string and timestamp fields and
 * exchanges them with JDBC by Attribute. When the class loads, a static block resolves each
 * reflected Attribute to its column's position in _cols by name, and loading fails if any name is
 * missing. checkRank then turns an Attribute's rank into that position, and getColumnName,
 * setAttribute, setParameter and isNull use it to select the column name or field. The load time
 * is kept separately and only ever grows.
 */
package mellano.oms.oem.db;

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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBORDER_ACTION_OPERATION extends OmsAbstractIntermediate implements JdbcIntermediate {

 /**
  * Largest load time accepted so far; stays 0 until setLoadTime is given a positive value, and
  * getLoadTime throws while it is 0.
  */
 private long _loadTime = 0;

 private String APM_MODIFIER_ID;
 private String CTCV_CONV_ID;
 private Timestamp CTDB_CRE_DATETIME;
 private String CTDB_LAST_UPDATOR;
 private Timestamp CTDB_UPD_DATETIME;
 private String OPERATION_ID;
 private String OPERATION_TYPE;
 private String ORDER_ACTION_ID;
 private String REASON;
 private String REASON_TEXT;

 /**
  * Each entry's position is the case number used by the three switches, so this order, those cases
  * and the fields must be changed together.
  */
 private static final String[] _cols = {
  "APM_MODIFIER_ID",
  "CTCV_CONV_ID",
  "CTDB_CRE_DATETIME",
  "CTDB_LAST_UPDATOR",
  "CTDB_UPD_DATETIME",
  "OPERATION_ID",
  "OPERATION_TYPE",
  "ORDER_ACTION_ID",
  "REASON",
  "REASON_TEXT"
 };

 private static final int _dependencyOrder = 0;
 /**
  * Indexed by Attribute rank; each slot holds the matching column's position in _cols.
  */
 private static final int[] _ranks;
 static {
   Attribute[] atrs = Attribute.getAttributes(TBORDER_ACTION_OPERATION.class);
   // Sized by the attribute count, with each rank written to directly, so ranks are expected to
   // cover 0 up to that count minus one.
   _ranks = new int[atrs.length];
   List cols = Arrays.asList(_cols);
   for (int i = 0; i < atrs.length; i++) {
     int origRank = atrs[i].getRank();
     // Resolves by name, e.g. an attribute named ORDER_ACTION_ID gets 7, and a name absent from
     // _cols gives -1, which is rejected just below with message 54.
     _ranks[origRank] = cols.indexOf(atrs[i].getName());
     if (_ranks[origRank] == -1) {
       String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
       throw new EpiIllegalStateException(msg);
     }
   }
 }

 public String getAPM_MODIFIER_ID() {
  return APM_MODIFIER_ID;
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

 public String getOPERATION_ID() {
  return OPERATION_ID;
 }

 public String getOPERATION_TYPE() {
  return OPERATION_TYPE;
 }

 public String getORDER_ACTION_ID() {
  return ORDER_ACTION_ID;
 }

 public String getREASON() {
  return REASON;
 }

 public String getREASON_TEXT() {
  return REASON_TEXT;
 }

 public void setAPM_MODIFIER_ID(String val) {
  APM_MODIFIER_ID = val;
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

 public void setOPERATION_ID(String val) {
  OPERATION_ID = val;
 }

 public void setOPERATION_TYPE(String val) {
  OPERATION_TYPE = val;
 }

 public void setORDER_ACTION_ID(String val) {
  ORDER_ACTION_ID = val;
 }

 public void setREASON(String val) {
  REASON = val;
 }

 public void setREASON_TEXT(String val) {
  REASON_TEXT = val;
 }

 /**
 * return this intermediate's load time.
 * @return long the load time. throw exception if load time is not set.
 */
 public long getLoadTime() {
   // The initial 0 is treated as never loaded and raises an EpiIllegalArgumentException from
   // message 42.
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
   // Strictly greater values only: from 200, a call with 200 returns false and keeps it, and a
   // call with 250 stores 250 and returns true.
   if (_loadTime < loadTime) {
     _loadTime = loadTime;
     return true;
   }
   return false;
 }

 public String getTableName() {
   return "TBORDER_ACTION_OPERATION";
 }

 /**
  * An invalid rank throws from checkRank, so a name is returned only for a resolved column.
  */
 public String getColumnName(Attribute atr) {
   int rank = checkRank(atr);
   return _cols[rank];
 }

 public int getDependencyOrder() {
   return _dependencyOrder;
 }

 /**
  * Reads the value at JDBC column number index into the field picked by the attribute; all ten
  * columns are read as strings or timestamps, which come back null for SQL NULL.
  */
 public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
   int rank = checkRank(atr);
   switch (rank) {
    case 0:
     APM_MODIFIER_ID = rs.getString(index);
     break;

    case 1:
     CTCV_CONV_ID = rs.getString(index);
     break;

    case 2:
     CTDB_CRE_DATETIME = rs.getTimestamp(index);
     break;

    case 3:
     CTDB_LAST_UPDATOR = rs.getString(index);
     break;

    case 4:
     CTDB_UPD_DATETIME = rs.getTimestamp(index);
     break;

    case 5:
     OPERATION_ID = rs.getString(index);
     break;

    case 6:
     OPERATION_TYPE = rs.getString(index);
     break;

    case 7:
     ORDER_ACTION_ID = rs.getString(index);
     break;

    case 8:
     REASON = rs.getString(index);
     break;

    case 9:
     REASON_TEXT = rs.getString(index);
     break;
  default: break;
  }
 }

 /**
  * Binds the picked field to placeholder index, using setNull with VARCHAR or TIMESTAMP when the
  * field is null.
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
     if (CTCV_CONV_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, CTCV_CONV_ID);
     }
     break;

    case 2:
     if (CTDB_CRE_DATETIME == null) {
       pstmt.setNull(index, Types.TIMESTAMP);
     }
     else {
       pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
     }
     break;

    case 3:
     if (CTDB_LAST_UPDATOR == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, CTDB_LAST_UPDATOR);
     }
     break;

    case 4:
     if (CTDB_UPD_DATETIME == null) {
       pstmt.setNull(index, Types.TIMESTAMP);
     }
     else {
       pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
     }
     break;

    case 5:
     if (OPERATION_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, OPERATION_ID);
     }
     break;

    case 6:
     if (OPERATION_TYPE == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, OPERATION_TYPE);
     }
     break;

    case 7:
     if (ORDER_ACTION_ID == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, ORDER_ACTION_ID);
     }
     break;

    case 8:
     if (REASON == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, REASON);
     }
     break;

    case 9:
     if (REASON_TEXT == null) {
       pstmt.setNull(index, Types.VARCHAR);
     }
     else {
       pstmt.setString(index, REASON_TEXT);
     }
     break;
  default: break;
  }
 }

 /**
  * True when the attribute's field holds null; an index matching no case falls through to false.
  */
 public boolean isNull(Attribute atr) {
   int rank = checkRank(atr);
   switch (rank) {
    case 0:
      return APM_MODIFIER_ID == null;

    case 1:
      return CTCV_CONV_ID == null;

    case 2:
      return CTDB_CRE_DATETIME == null;

    case 3:
      return CTDB_LAST_UPDATOR == null;

    case 4:
      return CTDB_UPD_DATETIME == null;

    case 5:
      return OPERATION_ID == null;

    case 6:
      return OPERATION_TYPE == null;

    case 7:
      return ORDER_ACTION_ID == null;

    case 8:
      return REASON == null;

    case 9:
      return REASON_TEXT == null;
  default: break;
  }
  return false;
}

   /**
    * Ranks below 0 or at or beyond the attribute count throw an EpiIllegalArgumentException from
    * message 42 with the attribute name; valid ranks return the position computed in the static
    * block.
    */
   private int checkRank(Attribute atr) {
     int rank = atr.getRank();
     if (rank >= 0 && rank < _ranks.length) {
       return _ranks[rank];
     }
     String msg = Msg.def.get(42, atr.getName());
     throw new EpiIllegalArgumentException(msg);
   }
}

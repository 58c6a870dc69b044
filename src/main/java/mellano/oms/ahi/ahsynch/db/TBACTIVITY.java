/*
 * Maps one row of the TBACTIVITY table onto nine fields and moves those fields to and from JDBC. A
 * static initializer links each reflected Attribute to a column position in _cols. Every
 * per-column method first calls checkRank, which turns an attribute's rank into that position.
 * setAttribute then reads a ResultSet value into the matching field, setParameter binds the field
 * to a PreparedStatement, and isNull tests it. A load time is also kept, and it only ever moves
 * forward.
 */
package mellano.oms.ahi.ahsynch.db;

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

public class TBACTIVITY extends OmsAbstractIntermediate implements JdbcIntermediate
{
  private String ACTIVATE_STEP_ID;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String ENTITY_TYPE;
  private String IS_APPLIED;
  private String IS_VALID;
  private String ORDER_ACTION_ID;

  /**
   * The position of each name here is the column index that the switch cases 0 to 8 in
   * setAttribute, setParameter and isNull depend on, so reordering or adding names needs matching
   * changes to those cases.
   */
  static private final String _cols[] = new String[] {
    "ACTIVATE_STEP_ID",
    "CTCV_CONV_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTDB_UPD_DATETIME",
    "ENTITY_TYPE",
    "IS_APPLIED",
    "IS_VALID",
    "ORDER_ACTION_ID",
    };

   /**
    * Indexed by an attribute's rank, each slot holds that attribute's position in _cols.
    */
   static private final int _ranks[];
   private static final int _dependencyOrder = 0;
   private long _loadTime = 0;


  /**
   * Runs once when the class loads. Any attribute whose name matches no column name aborts loading
   * with EpiIllegalStateException. It also assumes that every rank lies between zero and the
   * attribute count minus one, since _ranks is sized by that count.
   */
  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBACTIVITY.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Marks the slot as -1 before the search, so a failed name match can be seen after the inner
      // loop.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _cols.length; j++) {
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
                                 atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  public String getACTIVATE_STEP_ID() {
    return ACTIVATE_STEP_ID;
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

  public String getENTITY_TYPE() {
    return ENTITY_TYPE;
  }

  public String getIS_APPLIED() {
    return IS_APPLIED;
  }

  public String getIS_VALID() {
    return IS_VALID;
  }

  public String getORDER_ACTION_ID() {
    return ORDER_ACTION_ID;
  }

  public void setACTIVATE_STEP_ID(String val) {
    ACTIVATE_STEP_ID = val;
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

  public void setENTITY_TYPE(String val) {
    ENTITY_TYPE = val;
  }

  public void setIS_APPLIED(String val) {
    IS_APPLIED = val;
  }

  public void setIS_VALID(String val) {
    IS_VALID = val;
  }

  public void setORDER_ACTION_ID(String val) {
    ORDER_ACTION_ID = val;
  }


 /**
  * returns the database table's name
  */
 public String getTableName() {
  return "TBACTIVITY";
 }


 /**
  * Zero means no load time was ever recorded, and reading it then throws rather than returning
  * zero.
  */
 public long getLoadTime() {
  if (_loadTime > 0)
    return _loadTime;
  String msg = Msg.def.get(42, "getLoadTime()");
  throw new EpiIllegalArgumentException(msg);
 }


 /**
  * The stored time only increases. With 100 stored, a call with 90 returns false and keeps 100,
  * while a call with 120 stores 120 and returns true. Because the start is 0, a zero or negative
  * time is never stored.
  */
 public boolean setLoadTime(long loadTime) {
  if (_loadTime < loadTime) {
    _loadTime = loadTime;
    return true;
  }
  return false;
 }

 /**
  * For example, an attribute named IS_VALID resolves through _ranks to 7, so this returns
  * "IS_VALID".
  */
 public String getColumnName(Attribute atr) {
  int rank = checkRank(atr);
  return _cols[rank];
 }


 public int getDependencyOrder() {
  return _dependencyOrder;
 }

 /**
  * Fills only the field chosen by the attribute's column position, reading it from the given
  * result column index. The wasNull check makes the field null whenever the database value is SQL
  * NULL.
  */
 public void setAttribute(ResultSet rs, int index, Attribute atr)
  throws SQLException {
  int rank = checkRank(atr);
  switch (rank) {
   case 0:
    ACTIVATE_STEP_ID = rs.getString(index);
    if (rs.wasNull()) ACTIVATE_STEP_ID = null;
    break;
   case 1:
    CTCV_CONV_ID = rs.getString(index);
    if (rs.wasNull()) CTCV_CONV_ID = null;
    break;
   case 2:
    CTDB_CRE_DATETIME = rs.getTimestamp(index);
    if (rs.wasNull()) CTDB_CRE_DATETIME = null;
    break;
   case 3:
    CTDB_LAST_UPDATOR = rs.getString(index);
    if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
    break;
   case 4:
    CTDB_UPD_DATETIME = rs.getTimestamp(index);
    if (rs.wasNull()) CTDB_UPD_DATETIME = null;
    break;
   case 5:
    ENTITY_TYPE = rs.getString(index);
    if (rs.wasNull()) ENTITY_TYPE = null;
    break;
   case 6:
    IS_APPLIED = rs.getString(index);
    if (rs.wasNull()) IS_APPLIED = null;
    break;
   case 7:
    IS_VALID = rs.getString(index);
    if (rs.wasNull()) IS_VALID = null;
    break;
   case 8:
    ORDER_ACTION_ID = rs.getString(index);
    if (rs.wasNull()) ORDER_ACTION_ID = null;
    break;
  }
 }

 /**
  * A null field is bound with setNull and the SQL type of its column, which is TIMESTAMP for the
  * two datetime fields and VARCHAR for the rest.
  */
 public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
  throws SQLException {
  int rank = checkRank(atr);
  switch (rank) {
   case 0:
    if (ACTIVATE_STEP_ID == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, ACTIVATE_STEP_ID);
    break;
   case 1:
    if (CTCV_CONV_ID == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, CTCV_CONV_ID);
    break;
   case 2:
    if (CTDB_CRE_DATETIME == null)
     pstmt.setNull(index,java.sql.Types.TIMESTAMP);
    else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
    break;
   case 3:
    if (CTDB_LAST_UPDATOR == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, CTDB_LAST_UPDATOR);
    break;
   case 4:
    if (CTDB_UPD_DATETIME == null)
     pstmt.setNull(index,java.sql.Types.TIMESTAMP);
    else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
    break;
   case 5:
    if (ENTITY_TYPE == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, ENTITY_TYPE);
    break;
   case 6:
    if (IS_APPLIED == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, IS_APPLIED);
    break;
   case 7:
    if (IS_VALID == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, IS_VALID);
    break;
   case 8:
    if (ORDER_ACTION_ID == null)
     pstmt.setNull(index,java.sql.Types.VARCHAR);
    else pstmt.setString(index, ORDER_ACTION_ID);
    break;
  }
 }

/**
 * Reports whether the field chosen by the attribute's column position currently holds null.
 */
public boolean isNull(Attribute atr) {
 int rank = checkRank(atr);

 switch (rank) {
 case 0:
  return ACTIVATE_STEP_ID == null;
  case 1:
  return CTCV_CONV_ID == null;
  case 2:
  return CTDB_CRE_DATETIME == null;
  case 3:
  return CTDB_LAST_UPDATOR == null;
  case 4:
  return CTDB_UPD_DATETIME == null;
  case 5:
  return ENTITY_TYPE == null;
  case 6:
  return IS_APPLIED == null;
  case 7:
  return IS_VALID == null;
  case 8:
  return ORDER_ACTION_ID == null;
 }
 return false;
}

 /**
  * Rejects a rank outside the bounds of _ranks with EpiIllegalArgumentException, then returns the
  * column position that the static initializer stored for that rank.
  */
 private int checkRank(Attribute atr) {
  int rank = atr.getRank();
  if ((rank < 0) || (rank >= _ranks.length)) {
   String msg = Msg.def.get(42, atr.getName());
   throw new EpiIllegalArgumentException(msg);
  }
  return _ranks[rank];
 }

}

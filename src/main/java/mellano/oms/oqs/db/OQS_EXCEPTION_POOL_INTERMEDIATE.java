/*
 * Holds one row of a query that joins seven order and assignment tables, and moves that row
 * between JDBC and plain fields. A caller passes an Attribute; checkRank turns its rank, through
 * the _ranks table built once when the class loads, into a position shared by the parallel _atrs
 * and _cols arrays. That position picks the SQL column name, the field that setAttribute fills
 * from a ResultSet, the field that setParameter binds to a PreparedStatement, and the field that
 * isNull tests. Every per-attribute method depends on the static block having completed. The 22
 * fields are otherwise plain get/set properties, and loadTime is a separate value that none of the
 * JDBC methods touch.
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
import java.sql.Timestamp;

public class OQS_EXCEPTION_POOL_INTERMEDIATE
  implements JdbcIntermediate
{
  /**
   * Indexed by an attribute's rank, holds that attribute's position in _atrs and _cols; filled by
   * the static block, so its length equals the number of attributes Attribute.getAttributes
   * returns for this class.
   */
  private static final int[] _ranks;
  /**
   * Attribute names whose order defines each position: entry j pairs with entry j of _cols and
   * with case j in setAttribute, setParameter and isNull, so reordering or inserting an entry
   * means changing all four together. For example DUE_DATE sits at 5, beside
   * TBORDER_ACTION.DUE_DATE, and case 5 reads and binds a Timestamp.
   */
  private static final String[] _atrs = { "ASS_STEP_INSTANCE_ID", 
  "APPLICATION_DATE", "CUSTOMER_ID", "MESSAGE_TEXT", "DISPLAY_NAME", 
  "DUE_DATE", "PRIORITY", "OA_REFERENCE_NUMBER", "ACTION_TYPE", 
  "ORDER_MODE", "O_REFERENCE_NUMBER", "SERVICE_ID", "NAME_TEXT", 
  "ORDER_ACTION_ID", "ACTIVITY_CATEGORY", "ASS_EXC_STEP_INSTANCE_ID", 
  "MESSAGE_CODE", "ORDER_ID", "NAME", "PARENT_RELATION", 
  "CTDB_CRE_DATETIME", "SALES_CHANNEL" };
  /**
   * Qualified table.column names returned by getColumnName. The same column name can appear from
   * two tables, as TBASSIGNMENT.STEP_INSTANCE_ID at 0 and TBASSIGN_EXC.STEP_INSTANCE_ID at 15, or
   * the two REFERENCE_NUMBER columns at 7 and 10; the distinct attribute names at those positions
   * keep them apart.
   */
  private static final String[] _cols = { "TBASSIGNMENT.STEP_INSTANCE_ID", 
  "TBORDER_ACTION.APPLICATION_DATE", "TBORDER_ACTION.CUSTOMER_ID", 
  "TBASSIGN_EXC.MESSAGE_TEXT", "TBASSIGNMENT.DISPLAY_NAME", 
  "TBORDER_ACTION.DUE_DATE", "TBORDER_ACTION.PRIORITY", 
  "TBORDER_ACTION.REFERENCE_NUMBER", "TBORDER_ACTION.ACTION_TYPE", 
  "TBORDER.ORDER_MODE", "TBORDER.REFERENCE_NUMBER", "TBAP_ITEM.SERVICE_ID", 
  "TBNAME.NAME_TEXT", "TBASSIGNMENT.ORDER_ACTION_ID", 
  "TBASSIGNMENT.ACTIVITY_CATEGORY", "TBASSIGN_EXC.STEP_INSTANCE_ID", 
  "TBASSIGN_EXC.MESSAGE_CODE", "TBORDER_ACTION.ORDER_ID", "TBORDER_GROUP.NAME", 
  "TBORDER_ACTION.PARENT_RELATION", "TBASSIGNMENT.CTDB_CRE_DATETIME", 
  "TBORDER_ACTION.SALES_CHANNEL" };

  /**
   * Each field name equals one _atrs entry; null stands for SQL NULL both after setAttribute reads
   * a row and when setParameter binds a value. Only the fields at positions 1, 5 and 20 are
   * Timestamps, the rest are Strings.
   */
  private String ASS_STEP_INSTANCE_ID;
  private Timestamp APPLICATION_DATE;
  private String CUSTOMER_ID;
  private String MESSAGE_TEXT;
  private String DISPLAY_NAME;
  private Timestamp DUE_DATE;
  private String PRIORITY;
  private String OA_REFERENCE_NUMBER;
  private String ACTION_TYPE;
  private String ORDER_MODE;
  private String O_REFERENCE_NUMBER;
  private String SERVICE_ID;
  private String NAME_TEXT;
  private String ORDER_ACTION_ID;
  private String ACTIVITY_CATEGORY;
  private String ASS_EXC_STEP_INSTANCE_ID;
  private String MESSAGE_CODE;
  private String ORDER_ID;
  private String NAME;
  private String PARENT_RELATION;
  private Timestamp CTDB_CRE_DATETIME;
  private String SALES_CHANNEL;

  /**
   * Getters return the stored reference itself, so a caller that mutates a returned Timestamp
   * changes this row's value.
   */
  public String getASS_STEP_INSTANCE_ID()
  {
    return this.ASS_STEP_INSTANCE_ID;
  }

  public Timestamp getAPPLICATION_DATE()
  {
    return this.APPLICATION_DATE;
  }

  public String getCUSTOMER_ID()
  {
    return this.CUSTOMER_ID;
  }

  public String getMESSAGE_TEXT()
  {
    return this.MESSAGE_TEXT;
  }

  public String getDISPLAY_NAME()
  {
    return this.DISPLAY_NAME;
  }

  public Timestamp getDUE_DATE()
  {
    return this.DUE_DATE;
  }

  public String getPRIORITY()
  {
    return this.PRIORITY;
  }

  public String getOA_REFERENCE_NUMBER()
  {
    return this.OA_REFERENCE_NUMBER;
  }

  public String getACTION_TYPE()
  {
    return this.ACTION_TYPE;
  }

  public String getORDER_MODE()
  {
    return this.ORDER_MODE;
  }

  public String getO_REFERENCE_NUMBER()
  {
    return this.O_REFERENCE_NUMBER;
  }

  public String getSERVICE_ID()
  {
    return this.SERVICE_ID;
  }

  public String getNAME_TEXT()
  {
    return this.NAME_TEXT;
  }

  public String getORDER_ACTION_ID()
  {
    return this.ORDER_ACTION_ID;
  }

  public String getACTIVITY_CATEGORY()
  {
    return this.ACTIVITY_CATEGORY;
  }

  public String getASS_EXC_STEP_INSTANCE_ID()
  {
    return this.ASS_EXC_STEP_INSTANCE_ID;
  }

  public String getMESSAGE_CODE()
  {
    return this.MESSAGE_CODE;
  }

  public String getORDER_ID()
  {
    return this.ORDER_ID;
  }

  public String getNAME()
  {
    return this.NAME;
  }

  public String getPARENT_RELATION()
  {
    return this.PARENT_RELATION;
  }

  public Timestamp getCTDB_CRE_DATETIME()
  {
    return this.CTDB_CRE_DATETIME;
  }

  public String getSALES_CHANNEL()
  {
    return this.SALES_CHANNEL;
  }

  /**
   * Setters store the value as given, null included; the stored value is exactly what setParameter
   * later binds.
   */
  public void setASS_STEP_INSTANCE_ID(String val)
  {
    this.ASS_STEP_INSTANCE_ID = val;
  }

  public void setAPPLICATION_DATE(Timestamp val)
  {
    this.APPLICATION_DATE = val;
  }

  public void setCUSTOMER_ID(String val)
  {
    this.CUSTOMER_ID = val;
  }

  public void setMESSAGE_TEXT(String val)
  {
    this.MESSAGE_TEXT = val;
  }

  public void setDISPLAY_NAME(String val)
  {
    this.DISPLAY_NAME = val;
  }

  public void setDUE_DATE(Timestamp val)
  {
    this.DUE_DATE = val;
  }

  public void setPRIORITY(String val)
  {
    this.PRIORITY = val;
  }

  public void setOA_REFERENCE_NUMBER(String val)
  {
    this.OA_REFERENCE_NUMBER = val;
  }

  public void setACTION_TYPE(String val)
  {
    this.ACTION_TYPE = val;
  }

  public void setORDER_MODE(String val)
  {
    this.ORDER_MODE = val;
  }

  public void setO_REFERENCE_NUMBER(String val)
  {
    this.O_REFERENCE_NUMBER = val;
  }

  public void setSERVICE_ID(String val)
  {
    this.SERVICE_ID = val;
  }

  public void setNAME_TEXT(String val)
  {
    this.NAME_TEXT = val;
  }

  public void setORDER_ACTION_ID(String val)
  {
    this.ORDER_ACTION_ID = val;
  }

  public void setACTIVITY_CATEGORY(String val)
  {
    this.ACTIVITY_CATEGORY = val;
  }

  public void setASS_EXC_STEP_INSTANCE_ID(String val)
  {
    this.ASS_EXC_STEP_INSTANCE_ID = val;
  }

  public void setMESSAGE_CODE(String val)
  {
    this.MESSAGE_CODE = val;
  }

  public void setORDER_ID(String val)
  {
    this.ORDER_ID = val;
  }

  public void setNAME(String val)
  {
    this.NAME = val;
  }

  public void setPARENT_RELATION(String val)
  {
    this.PARENT_RELATION = val;
  }

  public void setCTDB_CRE_DATETIME(Timestamp val)
  {
    this.CTDB_CRE_DATETIME = val;
  }

  public void setSALES_CHANNEL(String val)
  {
    this.SALES_CHANNEL = val;
  }

  /**
   * Comma-separated list of the seven joined tables, spelled the same as the table prefixes used
   * in _cols.
   */
  public String getTableName()
  {
    return "TBASSIGNMENT,TBORDER_ACTION,TBORDER,TBAP_ITEM,TBNAME,TBASSIGN_EXC,TBORDER_GROUP";
  }

  public String getColumnName(Attribute atr)
  {
    // checkRank throws before the array is indexed, so an out-of-range rank never surfaces as an
    // ArrayIndexOutOfBoundsException here.
    int rank = checkRank(atr);
    return _cols[rank];
  }

  /**
   * Always 0 for this class, whatever the row holds.
   */
  public int getDependencyOrder()
  {
    return 0;
  }

  public void setAttribute(ResultSet rs, int index, Attribute atr)
     throws SQLException
  {
    // index is the column position inside rs and has no relation to the rank; the rank only
    // chooses which field is filled and whether getString or getTimestamp reads it. rs must
    // already be positioned on a row.
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      this.ASS_STEP_INSTANCE_ID = rs.getString(index);
      // wasNull describes the column read just before, so it must follow the get call directly;
      // when it reports SQL NULL the field is set to null regardless of what the getter returned.
      if (rs.wasNull()) this.ASS_STEP_INSTANCE_ID = null;
      break;
    case 1:
      this.APPLICATION_DATE = rs.getTimestamp(index);
      if (rs.wasNull()) this.APPLICATION_DATE = null;
      break;
    case 2:
      this.CUSTOMER_ID = rs.getString(index);
      if (rs.wasNull()) this.CUSTOMER_ID = null;
      break;
    case 3:
      this.MESSAGE_TEXT = rs.getString(index);
      if (rs.wasNull()) this.MESSAGE_TEXT = null;
      break;
    case 4:
      this.DISPLAY_NAME = rs.getString(index);
      if (rs.wasNull()) this.DISPLAY_NAME = null;
      break;
    case 5:
      this.DUE_DATE = rs.getTimestamp(index);
      if (rs.wasNull()) this.DUE_DATE = null;
      break;
    case 6:
      this.PRIORITY = rs.getString(index);
      if (rs.wasNull()) this.PRIORITY = null;
      break;
    case 7:
      this.OA_REFERENCE_NUMBER = rs.getString(index);
      if (rs.wasNull()) this.OA_REFERENCE_NUMBER = null;
      break;
    case 8:
      this.ACTION_TYPE = rs.getString(index);
      if (rs.wasNull()) this.ACTION_TYPE = null;
      break;
    case 9:
      this.ORDER_MODE = rs.getString(index);
      if (rs.wasNull()) this.ORDER_MODE = null;
      break;
    case 10:
      this.O_REFERENCE_NUMBER = rs.getString(index);
      if (rs.wasNull()) this.O_REFERENCE_NUMBER = null;
      break;
    case 11:
      this.SERVICE_ID = rs.getString(index);
      if (rs.wasNull()) this.SERVICE_ID = null;
      break;
    case 12:
      this.NAME_TEXT = rs.getString(index);
      if (rs.wasNull()) this.NAME_TEXT = null;
      break;
    case 13:
      this.ORDER_ACTION_ID = rs.getString(index);
      if (rs.wasNull()) this.ORDER_ACTION_ID = null;
      break;
    case 14:
      this.ACTIVITY_CATEGORY = rs.getString(index);
      if (rs.wasNull()) this.ACTIVITY_CATEGORY = null;
      break;
    case 15:
      this.ASS_EXC_STEP_INSTANCE_ID = rs.getString(index);
      if (rs.wasNull()) this.ASS_EXC_STEP_INSTANCE_ID = null;
      break;
    case 16:
      this.MESSAGE_CODE = rs.getString(index);
      if (rs.wasNull()) this.MESSAGE_CODE = null;
      break;
    case 17:
      this.ORDER_ID = rs.getString(index);
      if (rs.wasNull()) this.ORDER_ID = null;
      break;
    case 18:
      this.NAME = rs.getString(index);
      if (rs.wasNull()) this.NAME = null;
      break;
    case 19:
      this.PARENT_RELATION = rs.getString(index);
      if (rs.wasNull()) this.PARENT_RELATION = null;
      break;
    case 20:
      this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) this.CTDB_CRE_DATETIME = null;
      break;
    case 21:
      this.SALES_CHANNEL = rs.getString(index);
      if (rs.wasNull()) this.SALES_CHANNEL = null;
      break;

    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
     throws SQLException
  {
    // Binds the chosen field at parameter position index; a null field is bound with setNull using
    // the java.sql.Types code for its kind, 12 for VARCHAR and 93 for TIMESTAMP, so the driver
    // knows the type of the missing value.
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      if (this.ASS_STEP_INSTANCE_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ASS_STEP_INSTANCE_ID); } break;
    case 1:
      if (this.APPLICATION_DATE == null) {
        pstmt.setNull(index, 93);
      }
      else
      {
        pstmt.setTimestamp(index, this.APPLICATION_DATE); } break;
    case 2:
      if (this.CUSTOMER_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.CUSTOMER_ID); } break;
    case 3:
      if (this.MESSAGE_TEXT == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.MESSAGE_TEXT); } break;
    case 4:
      if (this.DISPLAY_NAME == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.DISPLAY_NAME); } break;
    case 5:
      if (this.DUE_DATE == null) {
        pstmt.setNull(index, 93);
      }
      else
      {
        pstmt.setTimestamp(index, this.DUE_DATE); } break;
    case 6:
      if (this.PRIORITY == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.PRIORITY); } break;
    case 7:
      if (this.OA_REFERENCE_NUMBER == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.OA_REFERENCE_NUMBER); } break;
    case 8:
      if (this.ACTION_TYPE == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ACTION_TYPE); } break;
    case 9:
      if (this.ORDER_MODE == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ORDER_MODE); } break;
    case 10:
      if (this.O_REFERENCE_NUMBER == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.O_REFERENCE_NUMBER); } break;
    case 11:
      if (this.SERVICE_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.SERVICE_ID); } break;
    case 12:
      if (this.NAME_TEXT == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.NAME_TEXT); } break;
    case 13:
      if (this.ORDER_ACTION_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ORDER_ACTION_ID); } break;
    case 14:
      if (this.ACTIVITY_CATEGORY == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ACTIVITY_CATEGORY); } break;
    case 15:
      if (this.ASS_EXC_STEP_INSTANCE_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ASS_EXC_STEP_INSTANCE_ID); } break;
    case 16:
      if (this.MESSAGE_CODE == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.MESSAGE_CODE); } break;
    case 17:
      if (this.ORDER_ID == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.ORDER_ID); } break;
    case 18:
      if (this.NAME == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.NAME); } break;
    case 19:
      if (this.PARENT_RELATION == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.PARENT_RELATION); } break;
    case 20:
      if (this.CTDB_CRE_DATETIME == null) {
        pstmt.setNull(index, 93);
      }
      else
      {
        pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME); } break;
    // Last case, so no break is needed after it.
    case 21:
      if (this.SALES_CHANNEL == null) {
        pstmt.setNull(index, 12);
      }
      else
      {
        pstmt.setString(index, this.SALES_CHANNEL);
      }
    }
  }

  public boolean isNull(Attribute atr)
  {
    // Tests the field held in memory, not the database column, so it reflects any setter calls
    // made after the row was read.
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
      return this.ASS_STEP_INSTANCE_ID == null;
    case 1:
      return this.APPLICATION_DATE == null;
    case 2:
      return this.CUSTOMER_ID == null;
    case 3:
      return this.MESSAGE_TEXT == null;
    case 4:
      return this.DISPLAY_NAME == null;
    case 5:
      return this.DUE_DATE == null;
    case 6:
      return this.PRIORITY == null;
    case 7:
      return this.OA_REFERENCE_NUMBER == null;
    case 8:
      return this.ACTION_TYPE == null;
    case 9:
      return this.ORDER_MODE == null;
    case 10:
      return this.O_REFERENCE_NUMBER == null;
    case 11:
      return this.SERVICE_ID == null;
    case 12:
      return this.NAME_TEXT == null;
    case 13:
      return this.ORDER_ACTION_ID == null;
    case 14:
      return this.ACTIVITY_CATEGORY == null;
    case 15:
      return this.ASS_EXC_STEP_INSTANCE_ID == null;
    case 16:
      return this.MESSAGE_CODE == null;
    case 17:
      return this.ORDER_ID == null;
    case 18:
      return this.NAME == null;
    case 19:
      return this.PARENT_RELATION == null;
    case 20:
      return this.CTDB_CRE_DATETIME == null;
    case 21:
      return this.SALES_CHANNEL == null;
    }
    // Reached only when the mapped position has no case above, which answers false instead of
    // throwing.
    return false;
  }

  /**
   * Validates the attribute's rank against the length of _ranks and returns the mapped position;
   * if the attribute named DUE_DATE has rank r, _ranks[r] is 5. A negative or too-large rank
   * throws EpiIllegalArgumentException with message entry 42 of Msg.def, filled with the
   * attribute's name.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if ((rank < 0) || (rank >= _ranks.length)) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  // Maps each reflected attribute's rank to its position in _atrs/_cols.
  static {
    // Runs once when the class initializes, after _atrs and _cols are set because their
    // initializers appear earlier in the text; an exception here leaves the class unusable.
    Attribute[] atrs = Attribute.getAttributes(OQS_EXCEPTION_POOL_INTERMEDIATE.class);

    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Marks the slot unmatched before searching, so a name absent from _atrs leaves -1 and trips
      // the check below. The code expects every rank to lie between 0 and atrs.length - 1, or this
      // store throws.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; j++) {
        // Exact, case-sensitive comparison; the first matching position wins and ends the search.
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // An attribute with no _atrs entry aborts class initialization with
      // EpiIllegalStateException, whose message entry 54 names the declaring class and the
      // attribute.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);

        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * Starts at 0 until setLoadTime is called; setAttribute and setParameter neither read nor change
   * it.
   */
  private long loadTime = 0L;

  public long getLoadTime()
  {
    return this.loadTime; }

  /**
   * Stores the value with no check and always returns true.
   */
  public boolean setLoadTime(long loadTime) {
    this.loadTime = loadTime;
    return true;
  }
}

/*
 * Maps one row of the TBASSIGNMENT_LOG table to a Java object and moves values between that object
 * and JDBC. A static initializer pairs each Attribute reported for the class with a position in
 * the column-name list. Every attribute-based method goes through checkRank to turn an Attribute
 * into that position before switching on it. setAttribute copies one ResultSet column into the
 * matching field, setParameter binds a field into a PreparedStatement, isNull tests a field, and
 * getColumnName yields the SQL column name. A load timestamp is kept per instance and can only
 * move forward.
 */
package mellano.oms.bpaproxy.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Jdbc Intermediate type class.
 *
 */
public class TBASSIGNMENT_LOG extends OmsAbstractIntermediate implements JdbcIntermediate
{
  /**
   * Indexed by Attribute rank; each entry holds the position of that attribute's column in _cols,
   * which is also the case number used by the switches below. It is filled once in the static
   * block, with one slot per attribute.
   */
  private static final int[] _ranks;
  /**
   * Column names in the order the switch cases use: position 0 is APM_MODIFIER_ID and position 20
   * is STEP_INSTANCE_ID. Inserting or reordering a name here shifts every case number in
   * setAttribute, setParameter and isNull.
   */
  private static final String[] _cols = {"APM_MODIFIER_ID", "APPLICATION_DATE", "ASSIGNMENT_LOG_IDX", "COMPLETION_STATUS", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DISPLAY_NAME", "DUE_DATE", "ENTITY_TYPE", "EXECUTION_DATE", "IS_EXCEPTION", "OA_CREATION_DATE", "OA_DUE_DATE", "ORDER_UNIT_ID", "ORG_OWNER_ID", "PERFORMER_ID", "ROLE_ID", "STATE", "STEP_INSTANCE_ID", };
  /**
   * Returned unchanged by getDependencyOrder.
   */
  private static final int _dependencyOrder = 0;
  /**
   * Zero means no load time has been recorded yet; getLoadTime refuses to return it in that state.
   */
  private long _loadTime = 0;
  private String APM_MODIFIER_ID;
  private java.sql.Timestamp APPLICATION_DATE;
  private Integer ASSIGNMENT_LOG_IDX;
  private String COMPLETION_STATUS;
  private String CTCV_CONV_ID;
  private java.sql.Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private java.sql.Timestamp CTDB_UPD_DATETIME;
  private String DISPLAY_NAME;
  private java.sql.Timestamp DUE_DATE;
  private String ENTITY_TYPE;
  private java.sql.Timestamp EXECUTION_DATE;
  private String IS_EXCEPTION;
  private java.sql.Timestamp OA_CREATION_DATE;
  private java.sql.Timestamp OA_DUE_DATE;
  private String ORDER_UNIT_ID;
  private String ORG_OWNER_ID;
  private String PERFORMER_ID;
  private String ROLE_ID;
  private String STATE;
  private String STEP_INSTANCE_ID;
  static
  {
    // Builds the rank-to-column table. Each attribute's rank is used as the slot, so ranks must
    // lie in 0 to atrs.length - 1 and be distinct for every slot to be filled.
    Attribute[] atrs = Attribute.getAttributes(TBASSIGNMENT_LOG.class);
    _ranks = new int[atrs.length];
    List  cols = Arrays.asList(_cols);
    for (int i = 0; i < atrs.length; ++i)
    {
      int origRank = atrs[i].getRank();
      // indexOf matches the attribute name exactly against _cols; for example, an attribute named
      // DISPLAY_NAME gets 8 whatever its own rank is.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      // A name with no matching column gives -1, and class initialization then fails with message
      // 54 naming the declaring class and the attribute. A field added without a matching column
      // name therefore makes the class unusable instead of being routed to the wrong column.
      if (_ranks[origRank] == -1)
      {
        String msg = mellano.epi.datamanager.jdbc.Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }
  /**
   * Plain accessors; the values are whatever setAttribute or the setters stored, with null
   * standing for SQL NULL.
   */
  public String getAPM_MODIFIER_ID()
  {
    return APM_MODIFIER_ID;
  }
  public java.sql.Timestamp getAPPLICATION_DATE()
  {
    return APPLICATION_DATE;
  }
  public Integer getASSIGNMENT_LOG_IDX()
  {
    return ASSIGNMENT_LOG_IDX;
  }
  public String getCOMPLETION_STATUS()
  {
    return COMPLETION_STATUS;
  }
  public String getCTCV_CONV_ID()
  {
    return CTCV_CONV_ID;
  }
  public java.sql.Timestamp getCTDB_CRE_DATETIME()
  {
    return CTDB_CRE_DATETIME;
  }
  public String getCTDB_LAST_UPDATOR()
  {
    return CTDB_LAST_UPDATOR;
  }
  public java.sql.Timestamp getCTDB_UPD_DATETIME()
  {
    return CTDB_UPD_DATETIME;
  }
  public String getDISPLAY_NAME()
  {
    return DISPLAY_NAME;
  }
  public java.sql.Timestamp getDUE_DATE()
  {
    return DUE_DATE;
  }
  public String getENTITY_TYPE()
  {
    return ENTITY_TYPE;
  }
  public java.sql.Timestamp getEXECUTION_DATE()
  {
    return EXECUTION_DATE;
  }
  public String getIS_EXCEPTION()
  {
    return IS_EXCEPTION;
  }
  public java.sql.Timestamp getOA_CREATION_DATE()
  {
    return OA_CREATION_DATE;
  }
  public java.sql.Timestamp getOA_DUE_DATE()
  {
    return OA_DUE_DATE;
  }
  public String getORDER_UNIT_ID()
  {
    return ORDER_UNIT_ID;
  }
  public String getORG_OWNER_ID()
  {
    return ORG_OWNER_ID;
  }
  public String getPERFORMER_ID()
  {
    return PERFORMER_ID;
  }
  public String getROLE_ID()
  {
    return ROLE_ID;
  }
  public String getSTATE()
  {
    return STATE;
  }
  public String getSTEP_INSTANCE_ID()
  {
    return STEP_INSTANCE_ID;
  }
  /**
   * Plain mutators; a null value set here is later bound as a typed SQL NULL by setParameter.
   */
  public void setAPM_MODIFIER_ID(String val)
  {
    APM_MODIFIER_ID = val;
  }
  public void setAPPLICATION_DATE(java.sql.Timestamp val)
  {
    APPLICATION_DATE = val;
  }
  public void setASSIGNMENT_LOG_IDX(Integer val)
  {
    ASSIGNMENT_LOG_IDX = val;
  }
  public void setCOMPLETION_STATUS(String val)
  {
    COMPLETION_STATUS = val;
  }
  public void setCTCV_CONV_ID(String val)
  {
    CTCV_CONV_ID = val;
  }
  public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
  {
    CTDB_CRE_DATETIME = val;
  }
  public void setCTDB_LAST_UPDATOR(String val)
  {
    CTDB_LAST_UPDATOR = val;
  }
  public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
  {
    CTDB_UPD_DATETIME = val;
  }
  public void setDISPLAY_NAME(String val)
  {
    DISPLAY_NAME = val;
  }
  public void setDUE_DATE(java.sql.Timestamp val)
  {
    DUE_DATE = val;
  }
  public void setENTITY_TYPE(String val)
  {
    ENTITY_TYPE = val;
  }
  public void setEXECUTION_DATE(java.sql.Timestamp val)
  {
    EXECUTION_DATE = val;
  }
  public void setIS_EXCEPTION(String val)
  {
    IS_EXCEPTION = val;
  }
  public void setOA_CREATION_DATE(java.sql.Timestamp val)
  {
    OA_CREATION_DATE = val;
  }
  public void setOA_DUE_DATE(java.sql.Timestamp val)
  {
    OA_DUE_DATE = val;
  }
  public void setORDER_UNIT_ID(String val)
  {
    ORDER_UNIT_ID = val;
  }
  public void setORG_OWNER_ID(String val)
  {
    ORG_OWNER_ID = val;
  }
  public void setPERFORMER_ID(String val)
  {
    PERFORMER_ID = val;
  }
  public void setROLE_ID(String val)
  {
    ROLE_ID = val;
  }
  public void setSTATE(String val)
  {
    STATE = val;
  }
  public void setSTEP_INSTANCE_ID(String val)
  {
    STEP_INSTANCE_ID = val;
  }
  public long getLoadTime()
  {
    // Only a positive value counts as set; until setLoadTime has stored one, the call fails with
    // message 42 instead of returning 0.
    if (_loadTime > 0)
      return _loadTime;
    String msg = mellano.epi.datamanager.jdbc.Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }
  public boolean setLoadTime(long loadTime)
  {
    // The stored time only grows. With _loadTime at 100, setLoadTime(90) and setLoadTime(100)
    // return false and change nothing, while setLoadTime(150) stores 150 and returns true. Zero or
    // negative arguments never replace the initial 0.
    if (_loadTime < loadTime)
    {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
  public String getTableName()
  {
    return "TBASSIGNMENT_LOG";
  }
  public String getColumnName(Attribute atr)
  {
    // checkRank converts the attribute's rank into a column position; for example, a rank whose
    // slot holds 8 returns "DISPLAY_NAME".
    int rank = checkRank(atr);
    return _cols[rank];
  }
  public int getDependencyOrder()
  {
    return _dependencyOrder;
  }
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
  {
    // The switch works on the column position, not the raw rank, so case numbers follow the order
    // of _cols. index is the JDBC column index in rs and is passed through unchanged.
    int rank = checkRank(atr);
    switch (rank)
    {
      case(0):
        // getString and getTimestamp return null for SQL NULL, so the text and date fields need no
        // wasNull check.
        APM_MODIFIER_ID = rs.getString(index);
        break;
      case(1):
        APPLICATION_DATE = rs.getTimestamp(index);
        break;
      case(2):
      {
        // getInt returns 0 for SQL NULL, so wasNull is checked right after the read to tell a
        // stored 0 from a missing value. The check must follow this call before any other column
        // of rs is read.
        int value = rs.getInt(index);
        if (rs.wasNull())
          ASSIGNMENT_LOG_IDX = null;
        else
          ASSIGNMENT_LOG_IDX = JdkCompatibilityHelperFactory.get().makeInteger(value);
        break;

      }
      case(3):
        COMPLETION_STATUS = rs.getString(index);
        break;
      case(4):
        CTCV_CONV_ID = rs.getString(index);
        break;
      case(5):
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        break;
      case(6):
        CTDB_LAST_UPDATOR = rs.getString(index);
        break;
      case(7):
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        break;
      case(8):
        DISPLAY_NAME = rs.getString(index);
        break;
      case(9):
        DUE_DATE = rs.getTimestamp(index);
        break;
      case(10):
        ENTITY_TYPE = rs.getString(index);
        break;
      case(11):
        EXECUTION_DATE = rs.getTimestamp(index);
        break;
      case(12):
        IS_EXCEPTION = rs.getString(index);
        break;
      case(13):
        OA_CREATION_DATE = rs.getTimestamp(index);
        break;
      case(14):
        OA_DUE_DATE = rs.getTimestamp(index);
        break;
      case(15):
        ORDER_UNIT_ID = rs.getString(index);
        break;
      case(16):
        ORG_OWNER_ID = rs.getString(index);
        break;
      case(17):
        PERFORMER_ID = rs.getString(index);
        break;
      case(18):
        ROLE_ID = rs.getString(index);
        break;
      case(19):
        STATE = rs.getString(index);
        break;
      case(20):
        STEP_INSTANCE_ID = rs.getString(index);
        break;
    }
  }
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    // Uses the same column-position switch as setAttribute; index is the parameter position in
    // pstmt.
    switch (rank)
    {
      case(0):
        // Null fields are bound with setNull and the column's JDBC type (VARCHAR for text,
        // TIMESTAMP for dates, INTEGER for the index), so the driver receives a typed NULL rather
        // than a value.
        if (APM_MODIFIER_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, APM_MODIFIER_ID);
        break;
      case(1):
        if (APPLICATION_DATE == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, APPLICATION_DATE);
        break;
      case(2):
        // The Integer is unboxed for setInt only after the null check, because unboxing null would
        // throw a NullPointerException.
        if (ASSIGNMENT_LOG_IDX == null)
          pstmt.setNull(index, Types.INTEGER);
        else
          pstmt.setInt(index, ASSIGNMENT_LOG_IDX);
        break;
      case(3):
        if (COMPLETION_STATUS == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, COMPLETION_STATUS);
        break;
      case(4):
        if (CTCV_CONV_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, CTCV_CONV_ID);
        break;
      case(5):
        if (CTDB_CRE_DATETIME == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        break;
      case(6):
        if (CTDB_LAST_UPDATOR == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        break;
      case(7):
        if (CTDB_UPD_DATETIME == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        break;
      case(8):
        if (DISPLAY_NAME == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, DISPLAY_NAME);
        break;
      case(9):
        if (DUE_DATE == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, DUE_DATE);
        break;
      case(10):
        if (ENTITY_TYPE == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, ENTITY_TYPE);
        break;
      case(11):
        if (EXECUTION_DATE == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, EXECUTION_DATE);
        break;
      case(12):
        if (IS_EXCEPTION == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, IS_EXCEPTION);
        break;
      case(13):
        if (OA_CREATION_DATE == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, OA_CREATION_DATE);
        break;
      case(14):
        if (OA_DUE_DATE == null)
          pstmt.setNull(index, Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, OA_DUE_DATE);
        break;
      case(15):
        if (ORDER_UNIT_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, ORDER_UNIT_ID);
        break;
      case(16):
        if (ORG_OWNER_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, ORG_OWNER_ID);
        break;
      case(17):
        if (PERFORMER_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, PERFORMER_ID);
        break;
      case(18):
        if (ROLE_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, ROLE_ID);
        break;
      case(19):
        if (STATE == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, STATE);
        break;
      case(20):
        if (STEP_INSTANCE_ID == null)
          pstmt.setNull(index, Types.VARCHAR);
        else
          pstmt.setString(index, STEP_INSTANCE_ID);
        break;
    }
  }
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      case(0):
        return (APM_MODIFIER_ID == null);
      case(1):
        return (APPLICATION_DATE == null);
      case(2):
        return (ASSIGNMENT_LOG_IDX == null);
      case(3):
        return (COMPLETION_STATUS == null);
      case(4):
        return (CTCV_CONV_ID == null);
      case(5):
        return (CTDB_CRE_DATETIME == null);
      case(6):
        return (CTDB_LAST_UPDATOR == null);
      case(7):
        return (CTDB_UPD_DATETIME == null);
      case(8):
        return (DISPLAY_NAME == null);
      case(9):
        return (DUE_DATE == null);
      case(10):
        return (ENTITY_TYPE == null);
      case(11):
        return (EXECUTION_DATE == null);
      case(12):
        return (IS_EXCEPTION == null);
      case(13):
        return (OA_CREATION_DATE == null);
      case(14):
        return (OA_DUE_DATE == null);
      case(15):
        return (ORDER_UNIT_ID == null);
      case(16):
        return (ORG_OWNER_ID == null);
      case(17):
        return (PERFORMER_ID == null);
      case(18):
        return (ROLE_ID == null);
      case(19):
        return (STATE == null);
      case(20):
        return (STEP_INSTANCE_ID == null);
      // Any position without a case reports the field as not null.
      default:
        return false;
    }
  }
  private int checkRank(Attribute atr)
  {
    // Rejects ranks outside the table, such as a negative rank or one equal to the number of
    // attributes, with message 42 naming the attribute. This check runs for every method here that
    // takes an Attribute.
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length)
    {
      String msg = mellano.epi.datamanager.jdbc.Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    // Returns the column position recorded in the static block. It lies in 0 to 20, because every
    // slot holds either an index found in _cols or the int array default of 0.
    return _ranks[rank];
  }
}

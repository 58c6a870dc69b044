/*
 * Maps one row of the TBCONNECTION table onto a Java object for a JDBC data layer. A static
 * initializer builds _ranks, which turns each reflected Attribute's rank into the position of its
 * column name in _cols. checkRank then gives getColumnName, setAttribute, setParameter and isNull
 * the same column position to dispatch on. setAttribute fills fields from a ResultSet,
 * setParameter binds them into a PreparedStatement with typed nulls, and isNull reports unset
 * values. The load time can only move forward, and reading it before a positive value is stored
 * throws.
 */
package mellano.oms.osmediation.db;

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
import java.util.Arrays;
import java.util.List;

public class TBCONNECTION extends OmsAbstractIntermediate
  implements JdbcIntermediate
{
  /**
   * Indexed by an Attribute's own rank; each entry holds that attribute's position in _cols,
   * filled once by the static initializer.
   */
  private static final int[] _ranks;
  /**
   * The order of this array fixes the switch cases below: position 0 is APM_MODIFIER_ID and 13 is
   * USER_NAME, so reordering it changes which field each case reads or writes.
   */
  private static final String[] _cols = { "APM_MODIFIER_ID", "CONNECTION_ID", "CONN_STATE", "CONN_STATE_DATE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "CUSTOMER_ID", "DIAL_NUMBER", "ENTITY_TYPE", "IS_SECRET", "LOCATION_ID", "USER_NAME" };

  private static final int _dependencyOrder = 0;
  /**
   * Zero means no load time has been recorded, and getLoadTime refuses to return it.
   */
  private long _loadTime = 0L;
  private String APM_MODIFIER_ID;
  private String CONNECTION_ID;
  private String CONN_STATE;
  private Timestamp CONN_STATE_DATE;
  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String CUSTOMER_ID;
  private String DIAL_NUMBER;
  private String ENTITY_TYPE;
  private String IS_SECRET;
  private String LOCATION_ID;
  private String USER_NAME;

public String getAPM_MODIFIER_ID()
  {
    return this.APM_MODIFIER_ID;
  }

  public String getCONNECTION_ID()
  {
    return this.CONNECTION_ID;
  }

  public String getCONN_STATE()
  {
    return this.CONN_STATE;
  }

  public Timestamp getCONN_STATE_DATE()
  {
    return this.CONN_STATE_DATE;
  }

  public String getCTCV_CONV_ID()
  {
    return this.CTCV_CONV_ID;
  }

  public Timestamp getCTDB_CRE_DATETIME()
  {
    return this.CTDB_CRE_DATETIME;
  }

  public String getCTDB_LAST_UPDATOR()
  {
    return this.CTDB_LAST_UPDATOR;
  }

  public Timestamp getCTDB_UPD_DATETIME()
  {
    return this.CTDB_UPD_DATETIME;
  }

  public String getCUSTOMER_ID()
  {
    return this.CUSTOMER_ID;
  }

  public String getDIAL_NUMBER()
  {
    return this.DIAL_NUMBER;
  }

  public String getENTITY_TYPE()
  {
    return this.ENTITY_TYPE;
  }

  public String getIS_SECRET()
  {
    return this.IS_SECRET;
  }

  public String getLOCATION_ID()
  {
    return this.LOCATION_ID;
  }

  public String getUSER_NAME()
  {
    return this.USER_NAME;
  }

  public void setAPM_MODIFIER_ID(String val)
  {
    this.APM_MODIFIER_ID = val;
  }

  public void setCONNECTION_ID(String val)
  {
    this.CONNECTION_ID = val;
  }

  public void setCONN_STATE(String val)
  {
    this.CONN_STATE = val;
  }

  public void setCONN_STATE_DATE(Timestamp val)
  {
    this.CONN_STATE_DATE = val;
  }

  public void setCTCV_CONV_ID(String val)
  {
    this.CTCV_CONV_ID = val;
  }

  public void setCTDB_CRE_DATETIME(Timestamp val)
  {
    this.CTDB_CRE_DATETIME = val;
  }

  public void setCTDB_LAST_UPDATOR(String val)
  {
    this.CTDB_LAST_UPDATOR = val;
  }

  public void setCTDB_UPD_DATETIME(Timestamp val)
  {
    this.CTDB_UPD_DATETIME = val;
  }

  public void setCUSTOMER_ID(String val)
  {
    this.CUSTOMER_ID = val;
  }

  public void setDIAL_NUMBER(String val)
  {
    this.DIAL_NUMBER = val;
  }

  public void setENTITY_TYPE(String val)
  {
    this.ENTITY_TYPE = val;
  }

  public void setIS_SECRET(String val)
  {
    this.IS_SECRET = val;
  }

  public void setLOCATION_ID(String val)
  {
    this.LOCATION_ID = val;
  }

  public void setUSER_NAME(String val)
  {
    this.USER_NAME = val;
  }

  public long getLoadTime()
  {
    // Only a positive value counts as set, so calls to setLoadTime with zero or a negative value
    // leave this method throwing.
    if (this._loadTime > 0L) {
      return this._loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");

    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime)
  {
    // The comparison is strict: setLoadTime(100) returns true, and a second setLoadTime(100) or
    // setLoadTime(50) returns false and keeps 100, so an older time never overwrites a newer one.
    if (this._loadTime < loadTime) {
      this._loadTime = loadTime;
      return true;
    }
    return false;
  }

  public String getTableName()
  {
    return "TBCONNECTION";
  }

  public String getColumnName(Attribute atr) {
    // checkRank yields the column position, so an attribute named DIAL_NUMBER maps to position 9
    // and gets back "DIAL_NUMBER".
    int rank = checkRank(atr);

    return _cols[rank];
  }

  public int getDependencyOrder() {
    // Returns the same constant as _dependencyOrder.
    return 0;
  }

  /**
   * index is the column index within the ResultSet, separate from the attribute's rank. Timestamp
   * columns are read with getTimestamp and all others with getString, so a SQL NULL leaves the
   * field null.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    // checkRank throws for an unknown rank before any field is touched, so a bad attribute never
    // half-updates the object.
    int rank = checkRank(atr);

    switch (rank)
    {
    case 0:
      this.APM_MODIFIER_ID = rs.getString(index);
      break;
    case 1:
      this.CONNECTION_ID = rs.getString(index);
      break;
    case 2:
      this.CONN_STATE = rs.getString(index);
      break;
    case 3:
      this.CONN_STATE_DATE = rs.getTimestamp(index);
      break;
    case 4:
      this.CTCV_CONV_ID = rs.getString(index);
      break;
    case 5:
      this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
      break;
    case 6:
      this.CTDB_LAST_UPDATOR = rs.getString(index);
      break;
    case 7:
      this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
      break;
    case 8:
      this.CUSTOMER_ID = rs.getString(index);
      break;
    case 9:
      this.DIAL_NUMBER = rs.getString(index);
      break;
    case 10:
      this.ENTITY_TYPE = rs.getString(index);
      break;
    case 11:
      this.IS_SECRET = rs.getString(index);
      break;
    case 12:
      this.LOCATION_ID = rs.getString(index);
      break;
    case 13:
      this.USER_NAME = rs.getString(index);
      break;
    }
  }

  /**
   * Each null field is bound with setNull and an explicit java.sql.Types code, because the driver
   * needs a type for a null parameter: 12 is VARCHAR for the string fields and 93 is TIMESTAMP for
   * the three date fields.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);

    switch (rank)
    {
    case 0:
      if (this.APM_MODIFIER_ID == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.APM_MODIFIER_ID);
      }

      break;
    case 1:
      if (this.CONNECTION_ID == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.CONNECTION_ID);
      }

      break;
    case 2:
      if (this.CONN_STATE == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.CONN_STATE);
      }

      break;
    case 3:
      if (this.CONN_STATE_DATE == null)
        pstmt.setNull(index, 93);
      else {
        pstmt.setTimestamp(index, this.CONN_STATE_DATE);
      }

      break;
    case 4:
      if (this.CTCV_CONV_ID == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.CTCV_CONV_ID);
      }

      break;
    case 5:
      if (this.CTDB_CRE_DATETIME == null)
        pstmt.setNull(index, 93);
      else {
        pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
      }

      break;
    case 6:
      if (this.CTDB_LAST_UPDATOR == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.CTDB_LAST_UPDATOR);
      }

      break;
    case 7:
      if (this.CTDB_UPD_DATETIME == null)
        pstmt.setNull(index, 93);
      else {
        pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
      }

      break;
    case 8:
      if (this.CUSTOMER_ID == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.CUSTOMER_ID);
      }

      break;
    case 9:
      if (this.DIAL_NUMBER == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.DIAL_NUMBER);
      }

      break;
    case 10:
      if (this.ENTITY_TYPE == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.ENTITY_TYPE);
      }

      break;
    case 11:
      if (this.IS_SECRET == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.IS_SECRET);
      }

      break;
    case 12:
      if (this.LOCATION_ID == null)
        pstmt.setNull(index, 12);
      else {
        pstmt.setString(index, this.LOCATION_ID);
      }

      break;
    case 13:
      if (this.USER_NAME == null)
        pstmt.setNull(index, 12);
      else
        pstmt.setString(index, this.USER_NAME);
    }
  }

  public boolean isNull(Attribute atr)
  {
    // The rank is translated here so the cases below use the same column positions as setAttribute
    // and setParameter.
    int rank = checkRank(atr);

    switch (rank)
    {
    case 0:
      return this.APM_MODIFIER_ID == null;
    case 1:
      return this.CONNECTION_ID == null;
    case 2:
      return this.CONN_STATE == null;
    case 3:
      return this.CONN_STATE_DATE == null;
    case 4:
      return this.CTCV_CONV_ID == null;
    case 5:
      return this.CTDB_CRE_DATETIME == null;
    case 6:
      return this.CTDB_LAST_UPDATOR == null;
    case 7:
      return this.CTDB_UPD_DATETIME == null;
    case 8:
      return this.CUSTOMER_ID == null;
    case 9:
      return this.DIAL_NUMBER == null;
    case 10:
      return this.ENTITY_TYPE == null;
    case 11:
      return this.IS_SECRET == null;
    case 12:
      return this.LOCATION_ID == null;
    case 13:
      return this.USER_NAME == null;
    }
    // Only reached when the translated rank matches none of the cases above.
    return false;
  }

  private int checkRank(Attribute atr) {
    // This is the attribute's reflected rank, not yet the column position.
    int rank = atr.getRank();

    // The bound is the number of reflected attributes, since _ranks was sized from them; a rank
    // outside it throws before the array is read.
    if ((rank < 0) || (rank >= _ranks.length)) {
      String msg = Msg.def.get(42, atr.getName());

      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  static
  {
    // Runs once when the class loads, so a mismatch between fields and column names makes class
    // initialization fail instead of failing on a later call.
    Attribute[] atrs = Attribute.getAttributes(TBCONNECTION.class);
    // The array is sized by attribute count and indexed by rank, which assumes the reflected ranks
    // run from zero up to that count minus one.
    _ranks = new int[atrs.length];
    // The list is a fixed-size view over _cols, used only for indexOf, which matches names by
    // equals.
    List cols = Arrays.asList(_cols);

    for (int i = 0; i < atrs.length; ++i) {
      int origRank = atrs[i].getRank();
      // For example, an attribute whose name is CONN_STATE stores 2 here, at the slot given by its
      // own rank.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      // indexOf returns -1 when an attribute name has no entry in _cols, so every reflected
      // attribute must have a column name in the array.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());

        throw new EpiIllegalStateException(msg);
      }
    }
  }
}

/*
 * Maps one row of the TBSTAGE table onto twelve fields, eleven text or timestamp values and one
 * Integer, and moves values between them and JDBC statements. A static block run at class load
 * builds _ranks, which turns an Attribute's rank into the position of its column name in _cols,
 * and stops initialisation if any reflected attribute name is absent from _cols. checkRank applies
 * that table for every per-column method, so setAttribute, setParameter, isNull and getColumnName
 * all select the same field for a given attribute. Load time is tracked per instance and can only
 * grow.
 */
package mellano.oms.bpaproxy.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBSTAGE  extends OmsAbstractIntermediate implements JdbcIntermediate
{
  /**
   * Case numbers in the switches below are positions in this array: APPLICATION_ID is 0,
   * IS_VISIBLE is 8 and VISIBLE_FOR_NOT_ANONYMOUS is 11, so any change here must be mirrored in
   * every switch.
   */
  private static final String[] _cols =
    {
      "APPLICATION_ID",
      "ATTACHMENT",
      "CTCV_CONV_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTDB_UPD_DATETIME",
      "DISPLAY_BREAKPOINT",
      "DOMAIN_NAME",
      "IS_VISIBLE",
      "SALES_CHANNEL",
      "STAGE_CODE",
      "VISIBLE_FOR_NOT_ANONYMOUS"
    };

  /**
   * Maps Attribute rank to _cols position; written only by the static block and read only by
   * checkRank.
   */
  private static final int[] _ranks;

  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBSTAGE.class);
    // Sized by attribute count, with each rank used directly as a slot, so ranks are expected to
    // lie between 0 and the count minus one.
    _ranks = new int[atrs.length];
    for (int i=0; i<atrs.length; i++)
    {
      int origRank = atrs[i].getRank();
      // Preset to -1 so that a name the loop below does not find can be detected afterwards.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      // Linear search that stops at the first equal name. Example: an attribute IS_VISIBLE with
      // rank 2 ends with _ranks[2] set to 8.
      for (int j=0; j<_cols.length; j++)
      {
        if (atrName.equals(_cols[j]))
        {
          _ranks[origRank] = j;
          break;
        }
      }
      // Fails class initialisation when an attribute has no column, rather than leaving -1 to be
      // used later as an index.
      if (_ranks[origRank] == -1)
      {
        String msg = Msg.def.get(54,
          atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }
  private static final int _dependencyOrder=0;
  /**
   * Zero means unset: getLoadTime throws while it is 0, and setLoadTime accepts only larger
   * values.
   */
  private long _loadTime = 0;
  private java.lang.String APPLICATION_ID;
  private java.lang.String ATTACHMENT;
  private java.lang.String CTCV_CONV_ID;
  private java.sql.Timestamp CTDB_CRE_DATETIME;
  private java.lang.String CTDB_LAST_UPDATOR;
  private java.sql.Timestamp CTDB_UPD_DATETIME;
  private java.lang.String DISPLAY_BREAKPOINT;
  private java.lang.String DOMAIN_NAME;
  /**
   * Boxed so that SQL NULL can be held as null, distinct from a stored 0.
   */
  private Integer IS_VISIBLE;
  private java.lang.String SALES_CHANNEL;
  private java.lang.String STAGE_CODE;
  private java.lang.String VISIBLE_FOR_NOT_ANONYMOUS;

  public TBSTAGE()
  {
  }


  /**
   * Get the value of APPLICATION_ID member.
   */
  public java.lang.String getAPPLICATION_ID()
  { 
    return this.APPLICATION_ID;
  }
  /**
   * Get the value of ATTACHMENT member.
   */
  public java.lang.String getATTACHMENT()
  { 
    return this.ATTACHMENT;
  }
  /**
   * Get the value of CTCV_CONV_ID member.
   */
  public java.lang.String getCTCV_CONV_ID()
  { 
    return this.CTCV_CONV_ID;
  }
  /**
   * Get the value of CTDB_CRE_DATETIME member.
   */
  public java.sql.Timestamp getCTDB_CRE_DATETIME()
  { 
    return this.CTDB_CRE_DATETIME;
  }
  /**
   * Get the value of CTDB_LAST_UPDATOR member.
   */
  public java.lang.String getCTDB_LAST_UPDATOR()
  { 
    return this.CTDB_LAST_UPDATOR;
  }
  /**
   * Get the value of CTDB_UPD_DATETIME member.
   */
  public java.sql.Timestamp getCTDB_UPD_DATETIME()
  { 
    return this.CTDB_UPD_DATETIME;
  }
  /**
   * Get the value of DISPLAY_BREAKPOINT member.
   */
  public java.lang.String getDISPLAY_BREAKPOINT()
  { 
    return this.DISPLAY_BREAKPOINT;
  }
  /**
   * Get the value of DOMAIN_NAME member.
   */
  public java.lang.String getDOMAIN_NAME()
  { 
    return this.DOMAIN_NAME;
  }
  /**
   * Get the value of IS_VISIBLE member.
   */
  public Integer getIS_VISIBLE()
  { 
    return this.IS_VISIBLE;
  }
  /**
   * Get the value of SALES_CHANNEL member.
   */
  public java.lang.String getSALES_CHANNEL()
  { 
    return this.SALES_CHANNEL;
  }
  /**
   * Get the value of STAGE_CODE member.
   */
  public java.lang.String getSTAGE_CODE()
  { 
    return this.STAGE_CODE;
  }
  /**
   * Get the value of VISIBLE_FOR_NOT_ANONYMOUS member.
   */
  public java.lang.String getVISIBLE_FOR_NOT_ANONYMOUS()
  { 
    return this.VISIBLE_FOR_NOT_ANONYMOUS;
  }
  /**
   * Set the value of APPLICATION_ID member.
   */
  public void setAPPLICATION_ID(java.lang.String val)
  { 
    this.APPLICATION_ID=val;
  }
  /**
   * Set the value of ATTACHMENT member.
   */
  public void setATTACHMENT(java.lang.String val)
  { 
    this.ATTACHMENT=val;
  }
  /**
   * Set the value of CTCV_CONV_ID member.
   */
  public void setCTCV_CONV_ID(java.lang.String val)
  { 
    this.CTCV_CONV_ID=val;
  }
  /**
   * Set the value of CTDB_CRE_DATETIME member.
   */
  public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
  { 
    this.CTDB_CRE_DATETIME=val;
  }
  /**
   * Set the value of CTDB_LAST_UPDATOR member.
   */
  public void setCTDB_LAST_UPDATOR(java.lang.String val)
  { 
    this.CTDB_LAST_UPDATOR=val;
  }
  /**
   * Set the value of CTDB_UPD_DATETIME member.
   */
  public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
  { 
    this.CTDB_UPD_DATETIME=val;
  }
  /**
   * Set the value of DISPLAY_BREAKPOINT member.
   */
  public void setDISPLAY_BREAKPOINT(java.lang.String val)
  { 
    this.DISPLAY_BREAKPOINT=val;
  }
  /**
   * Set the value of DOMAIN_NAME member.
   */
  public void setDOMAIN_NAME(java.lang.String val)
  { 
    this.DOMAIN_NAME=val;
  }
  /**
   * Set the value of IS_VISIBLE member.
   */
  public void setIS_VISIBLE(Integer val)
  { 
    this.IS_VISIBLE=val;
  }
  /**
   * Set the value of SALES_CHANNEL member.
   */
  public void setSALES_CHANNEL(java.lang.String val)
  { 
    this.SALES_CHANNEL=val;
  }
  /**
   * Set the value of STAGE_CODE member.
   */
  public void setSTAGE_CODE(java.lang.String val)
  { 
    this.STAGE_CODE=val;
  }
  /**
   * Set the value of VISIBLE_FOR_NOT_ANONYMOUS member.
   */
  public void setVISIBLE_FOR_NOT_ANONYMOUS(java.lang.String val)
  { 
    this.VISIBLE_FOR_NOT_ANONYMOUS=val;
  }
  /**
   * Returns the load time only after setLoadTime has stored a positive value; otherwise it throws
   * rather than return 0.
   */
  public long getLoadTime()
  {
    if (_loadTime > 0) return _loadTime;

    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Moves the stored time forward only: from 200, passing 200 or 150 returns false, while passing
   * 300 stores it and returns true.
   */
  public boolean setLoadTime(long loadTime)
  {
    if (_loadTime < loadTime)
    {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }


  public String getTableName()
  {
    return "TBSTAGE";
  }

  public String getColumnName(Attribute atr)
  {
    int rank = checkRank(atr);
    // Names the column through the same position lookup the switches use, so the name matches the
    // field those methods pick.
    return _cols[rank];
  }

  public int getDependencyOrder()
  {
    return _dependencyOrder;
  }

  /**
   * Copies one column of the current row into the field chosen by position. Each case reads the
   * column and then consults wasNull, which reports whether that last read was SQL NULL.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      case 0:
        APPLICATION_ID = rs.getString(index);
        if (rs.wasNull())
        {
          APPLICATION_ID = null;
        }
        break;
      case 1:
        ATTACHMENT = rs.getString(index);
        if (rs.wasNull())
        {
          ATTACHMENT = null;
        }
        break;
      case 2:
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull())
        {
          CTCV_CONV_ID = null;
        }
        break;
      case 3:
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
        {
          CTDB_CRE_DATETIME = null;
        }
        break;
      case 4:
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull())
        {
          CTDB_LAST_UPDATOR = null;
        }
        break;
      case 5:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
        {
          CTDB_UPD_DATETIME = null;
        }
        break;
      case 6:
        DISPLAY_BREAKPOINT = rs.getString(index);
        if (rs.wasNull())
        {
          DISPLAY_BREAKPOINT = null;
        }
        break;
      case 7:
        DOMAIN_NAME = rs.getString(index);
        if (rs.wasNull())
        {
          DOMAIN_NAME = null;
        }
        break;
      case 8:
        // getInt returns 0 for SQL NULL, so wasNull decides: a NULL column gives a null field,
        // while a stored 0 gives an Integer holding 0.
        int _IS_VISIBLE = rs.getInt(index);
        if (rs.wasNull())
        {
          IS_VISIBLE = null;
        }
        else
        {
          IS_VISIBLE = new Integer(_IS_VISIBLE);
        }
        break;
      case 9:
        SALES_CHANNEL = rs.getString(index);
        if (rs.wasNull())
        {
          SALES_CHANNEL = null;
        }
        break;
      case 10:
        STAGE_CODE = rs.getString(index);
        if (rs.wasNull())
        {
          STAGE_CODE = null;
        }
        break;
      case 11:
        VISIBLE_FOR_NOT_ANONYMOUS = rs.getString(index);
        if (rs.wasNull())
        {
          VISIBLE_FOR_NOT_ANONYMOUS = null;
        }
        break;
    }
  }

  /**
   * Binds the chosen field to parameter index; null fields go through setNull with VARCHAR,
   * TIMESTAMP or INTEGER to match the column, other values through the typed setter.
   */
  public void setParameter(PreparedStatement pstmt, int index,
    Attribute atr) throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      case 0:
        if (APPLICATION_ID == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, APPLICATION_ID);
        break;
      case 1:
        if (ATTACHMENT == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, ATTACHMENT);
        break;
      case 2:
        if (CTCV_CONV_ID == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, CTCV_CONV_ID);
        break;
      case 3:
        if (CTDB_CRE_DATETIME == null)
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        break;
      case 4:
        if (CTDB_LAST_UPDATOR == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, CTDB_LAST_UPDATOR);
        break;
      case 5:
        if (CTDB_UPD_DATETIME == null)
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        break;
      case 6:
        if (DISPLAY_BREAKPOINT == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, DISPLAY_BREAKPOINT);
        break;
      case 7:
        if (DOMAIN_NAME == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, DOMAIN_NAME);
        break;
      case 8:
        // The null test comes before unboxing because intValue on a null field would throw
        // NullPointerException.
        if (IS_VISIBLE == null)
          pstmt.setNull(index, java.sql.Types.INTEGER);
        else
          pstmt.setInt(index, IS_VISIBLE.intValue());
        break;
      case 9:
        if (SALES_CHANNEL == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, SALES_CHANNEL);
        break;
      case 10:
        if (STAGE_CODE == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, STAGE_CODE);
        break;
      case 11:
        if (VISIBLE_FOR_NOT_ANONYMOUS == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, VISIBLE_FOR_NOT_ANONYMOUS);
        break;
    }
  }

  /**
   * True when the field for this attribute currently holds null; IS_VISIBLE is null only when set
   * to null or loaded from SQL NULL, never for a stored 0.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      case 0:
        return APPLICATION_ID == null;
      case 1:
        return ATTACHMENT == null;
      case 2:
        return CTCV_CONV_ID == null;
      case 3:
        return CTDB_CRE_DATETIME == null;
      case 4:
        return CTDB_LAST_UPDATOR == null;
      case 5:
        return CTDB_UPD_DATETIME == null;
      case 6:
        return DISPLAY_BREAKPOINT == null;
      case 7:
        return DOMAIN_NAME == null;
      case 8:
        return IS_VISIBLE == null;
      case 9:
        return SALES_CHANNEL == null;
      case 10:
        return STAGE_CODE == null;
      case 11:
        return VISIBLE_FOR_NOT_ANONYMOUS == null;
    }
    // Reached only for a position with no case; the static block yields positions 0 to 11, each of
    // which returns above.
    return false;
  }

  /**
   * Returns the _cols position for the attribute after refusing a rank outside _ranks with an
   * EpiIllegalArgumentException naming the attribute, so an out-of-range rank never indexes
   * _ranks.
   */
  private int checkRank(Attribute atr)
  {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length)
    {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
}

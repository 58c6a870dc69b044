/*
 * Maps one row of the TBRENDEZVOUS table onto sixteen typed fields and moves values between those
 * fields and JDBC statements. A static block runs once at class load and builds _ranks, which
 * turns an Attribute's rank into the position of its column name in _cols. Every per-column method
 * goes through checkRank to get that position. setAttribute copies a ResultSet column into the
 * matching field, setParameter binds that field into a PreparedStatement, and isNull reports
 * whether it is unset, all keyed by the same position. The class initialises only if each
 * attribute name reflected from it appears in _cols.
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
import java.util.Arrays;
import java.util.List;

public class TBRENDEZVOUS  extends OmsAbstractIntermediate implements JdbcIntermediate
{
  /**
   * Column names in the order the switch cases use: the position here is the case number, so
   * ACHIEVEMENT_DATE is 0 and STATUS is 15. Inserting or reordering a name shifts every later
   * position and must be matched in setAttribute, setParameter and isNull.
   */
  private static final String[] _cols =
    {
      "ACHIEVEMENT_DATE",
      "APM_MODIFIER_ID",
      "CTCV_CONV_ID",
      "CTDB_CRE_DATETIME",
      "CTDB_LAST_UPDATOR",
      "CTDB_UPD_DATETIME",
      "DESCRIPTION",
      "DUE_DATE",
      "EARLY_DATE",
      "ENTITY_TYPE",
      "IS_DELETED",
      "IS_MANDATORY",
      "REACHING_DATE",
      "REFERENCE_OA_ID",
      "RENDEZVOUS_ID",
      "STATUS"
    };

  /**
   * Indexed by Attribute rank, holding the _cols position for that attribute; filled once in the
   * static block and read only by checkRank.
   */
  private static final int[] _ranks;

  static
  {
    // Each attribute's rank is used directly as a slot in _ranks, which is sized to the attribute
    // count, so ranks are expected to run from 0 to that count minus one.
    Attribute[] atrs = Attribute.getAttributes(TBRENDEZVOUS.class);
    _ranks = new int[atrs.length];
    // Wraps _cols as a list so indexOf can find a name; indexOf returns the first equal entry or
    // -1 when there is none.
    final List cols = Arrays.asList(_cols);
    for (int i=0; i<atrs.length; i++)
    {
      int origRank = atrs[i].getRank();
      // Example: an attribute named DUE_DATE with rank 3 stores 7 in _ranks[3], since DUE_DATE
      // sits at position 7 in _cols.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      // A name missing from _cols leaves -1, which is rejected here so the class fails to
      // initialise instead of later indexing _cols or a switch with -1.
      if (_ranks[origRank] == -1)
      {
        String msg = Msg.def.get(54,
          atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }
  /**
   * Returned unchanged by getDependencyOrder; fixed at 0 for this table.
   */
  private static final int _dependencyOrder=0;
  /**
   * Zero means no load time has been recorded; getLoadTime rejects that value and setLoadTime only
   * ever raises it.
   */
  private long _loadTime = 0;
  private java.sql.Timestamp ACHIEVEMENT_DATE;
  private java.lang.String APM_MODIFIER_ID;
  private java.lang.String CTCV_CONV_ID;
  private java.sql.Timestamp CTDB_CRE_DATETIME;
  private java.lang.String CTDB_LAST_UPDATOR;
  private java.sql.Timestamp CTDB_UPD_DATETIME;
  private java.lang.String DESCRIPTION;
  private java.sql.Timestamp DUE_DATE;
  private java.sql.Timestamp EARLY_DATE;
  private java.lang.String ENTITY_TYPE;
  private java.lang.String IS_DELETED;
  private java.lang.String IS_MANDATORY;
  private java.sql.Timestamp REACHING_DATE;
  private java.lang.String REFERENCE_OA_ID;
  private java.lang.String RENDEZVOUS_ID;
  private java.lang.String STATUS;

  public TBRENDEZVOUS()
  {
  }


  /**
   * Get the value of ACHIEVEMENT_DATE member.
   */
  public java.sql.Timestamp getACHIEVEMENT_DATE()
  { 
    return this.ACHIEVEMENT_DATE;
  }
  /**
   * Get the value of APM_MODIFIER_ID member.
   */
  public java.lang.String getAPM_MODIFIER_ID()
  { 
    return this.APM_MODIFIER_ID;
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
   * Get the value of DESCRIPTION member.
   */
  public java.lang.String getDESCRIPTION()
  { 
    return this.DESCRIPTION;
  }
  /**
   * Get the value of DUE_DATE member.
   */
  public java.sql.Timestamp getDUE_DATE()
  { 
    return this.DUE_DATE;
  }
  /**
   * Get the value of EARLY_DATE member.
   */
  public java.sql.Timestamp getEARLY_DATE()
  { 
    return this.EARLY_DATE;
  }
  /**
   * Get the value of ENTITY_TYPE member.
   */
  public java.lang.String getENTITY_TYPE()
  { 
    return this.ENTITY_TYPE;
  }
  /**
   * Get the value of IS_DELETED member.
   */
  public java.lang.String getIS_DELETED()
  { 
    return this.IS_DELETED;
  }
  /**
   * Get the value of IS_MANDATORY member.
   */
  public java.lang.String getIS_MANDATORY()
  { 
    return this.IS_MANDATORY;
  }
  /**
   * Get the value of REACHING_DATE member.
   */
  public java.sql.Timestamp getREACHING_DATE()
  { 
    return this.REACHING_DATE;
  }
  /**
   * Get the value of REFERENCE_OA_ID member.
   */
  public java.lang.String getREFERENCE_OA_ID()
  { 
    return this.REFERENCE_OA_ID;
  }
  /**
   * Get the value of RENDEZVOUS_ID member.
   */
  public java.lang.String getRENDEZVOUS_ID()
  { 
    return this.RENDEZVOUS_ID;
  }
  /**
   * Get the value of STATUS member.
   */
  public java.lang.String getSTATUS()
  { 
    return this.STATUS;
  }
  /**
   * Set the value of ACHIEVEMENT_DATE member.
   */
  public void setACHIEVEMENT_DATE(java.sql.Timestamp val)
  { 
    this.ACHIEVEMENT_DATE=val;
  }
  /**
   * Set the value of APM_MODIFIER_ID member.
   */
  public void setAPM_MODIFIER_ID(java.lang.String val)
  { 
    this.APM_MODIFIER_ID=val;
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
   * Set the value of DESCRIPTION member.
   */
  public void setDESCRIPTION(java.lang.String val)
  { 
    this.DESCRIPTION=val;
  }
  /**
   * Set the value of DUE_DATE member.
   */
  public void setDUE_DATE(java.sql.Timestamp val)
  { 
    this.DUE_DATE=val;
  }
  /**
   * Set the value of EARLY_DATE member.
   */
  public void setEARLY_DATE(java.sql.Timestamp val)
  { 
    this.EARLY_DATE=val;
  }
  /**
   * Set the value of ENTITY_TYPE member.
   */
  public void setENTITY_TYPE(java.lang.String val)
  { 
    this.ENTITY_TYPE=val;
  }
  /**
   * Set the value of IS_DELETED member.
   */
  public void setIS_DELETED(java.lang.String val)
  { 
    this.IS_DELETED=val;
  }
  /**
   * Set the value of IS_MANDATORY member.
   */
  public void setIS_MANDATORY(java.lang.String val)
  { 
    this.IS_MANDATORY=val;
  }
  /**
   * Set the value of REACHING_DATE member.
   */
  public void setREACHING_DATE(java.sql.Timestamp val)
  { 
    this.REACHING_DATE=val;
  }
  /**
   * Set the value of REFERENCE_OA_ID member.
   */
  public void setREFERENCE_OA_ID(java.lang.String val)
  { 
    this.REFERENCE_OA_ID=val;
  }
  /**
   * Set the value of RENDEZVOUS_ID member.
   */
  public void setRENDEZVOUS_ID(java.lang.String val)
  { 
    this.RENDEZVOUS_ID=val;
  }
  /**
   * Set the value of STATUS member.
   */
  public void setSTATUS(java.lang.String val)
  { 
    this.STATUS=val;
  }
  /**
   * Returns the recorded load time only once setLoadTime has stored a positive value; while it is
   * still 0 the call throws instead of returning zero.
   */
  public long getLoadTime()
  {
    if (_loadTime > 0) return _loadTime;

    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Keeps the largest value seen: with 100 stored, passing 50 returns false and keeps 100, while
   * passing 150 stores it and returns true. Passing 0 or a negative value never changes the
   * initial 0.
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
    return "TBRENDEZVOUS";
  }

  /**
   * Looks the name up by the attribute's column position, so it names the same column whose field
   * the switch methods below read and write.
   */
  public String getColumnName(Attribute atr)
  {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder()
  {
    return _dependencyOrder;
  }

  /**
   * Copies column index of the current row into the field chosen by the attribute's column
   * position. getString and getTimestamp return null for SQL NULL, so these fields hold null for a
   * NULL column without a wasNull check.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
  {
    int rank = checkRank(atr);
    // Case numbers are _cols positions, so case 7 handles DUE_DATE because _cols[7] is DUE_DATE.
    switch (rank)
    {
      case 0:
        ACHIEVEMENT_DATE = rs.getTimestamp(index);
        break;
      case 1:
        APM_MODIFIER_ID = rs.getString(index);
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
        DESCRIPTION = rs.getString(index);
        break;
      case 7:
        DUE_DATE = rs.getTimestamp(index);
        break;
      case 8:
        EARLY_DATE = rs.getTimestamp(index);
        break;
      case 9:
        ENTITY_TYPE = rs.getString(index);
        break;
      case 10:
        IS_DELETED = rs.getString(index);
        break;
      case 11:
        IS_MANDATORY = rs.getString(index);
        break;
      case 12:
        REACHING_DATE = rs.getTimestamp(index);
        break;
      case 13:
        REFERENCE_OA_ID = rs.getString(index);
        break;
      case 14:
        RENDEZVOUS_ID = rs.getString(index);
        break;
      case 15:
        STATUS = rs.getString(index);
        break;
    }
  }

  /**
   * Binds the chosen field as parameter index of the statement. A null field is sent with setNull
   * and the column's SQL type, TIMESTAMP for the date fields and VARCHAR for the text fields,
   * because setNull requires a type code.
   */
  public void setParameter(PreparedStatement pstmt, int index,
    Attribute atr) throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      case 0:
        if (ACHIEVEMENT_DATE == null)
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, ACHIEVEMENT_DATE);
        break;
      case 1:
        if (APM_MODIFIER_ID == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, APM_MODIFIER_ID);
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
        if (DESCRIPTION == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, DESCRIPTION);
        break;
      case 7:
        if (DUE_DATE == null)
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, DUE_DATE);
        break;
      case 8:
        if (EARLY_DATE == null)
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, EARLY_DATE);
        break;
      case 9:
        if (ENTITY_TYPE == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, ENTITY_TYPE);
        break;
      case 10:
        if (IS_DELETED == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, IS_DELETED);
        break;
      case 11:
        if (IS_MANDATORY == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, IS_MANDATORY);
        break;
      case 12:
        if (REACHING_DATE == null)
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        else
          pstmt.setTimestamp(index, REACHING_DATE);
        break;
      case 13:
        if (REFERENCE_OA_ID == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, REFERENCE_OA_ID);
        break;
      case 14:
        if (RENDEZVOUS_ID == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, RENDEZVOUS_ID);
        break;
      case 15:
        if (STATUS == null)
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        else
          pstmt.setString(index, STATUS);
        break;
    }
  }

  /**
   * Reports whether the field for this attribute currently holds null, using the same column
   * position as setAttribute and setParameter.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      case 0:
        return ACHIEVEMENT_DATE == null;
      case 1:
        return APM_MODIFIER_ID == null;
      case 2:
        return CTCV_CONV_ID == null;
      case 3:
        return CTDB_CRE_DATETIME == null;
      case 4:
        return CTDB_LAST_UPDATOR == null;
      case 5:
        return CTDB_UPD_DATETIME == null;
      case 6:
        return DESCRIPTION == null;
      case 7:
        return DUE_DATE == null;
      case 8:
        return EARLY_DATE == null;
      case 9:
        return ENTITY_TYPE == null;
      case 10:
        return IS_DELETED == null;
      case 11:
        return IS_MANDATORY == null;
      case 12:
        return REACHING_DATE == null;
      case 13:
        return REFERENCE_OA_ID == null;
      case 14:
        return RENDEZVOUS_ID == null;
      case 15:
        return STATUS == null;
    }
    // Reached only for a position with no case; each of the 16 _cols positions has one, so every
    // position produced by the static block returns above.
    return false;
  }

  /**
   * Turns an attribute into its _cols position. A rank outside _ranks is refused with an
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

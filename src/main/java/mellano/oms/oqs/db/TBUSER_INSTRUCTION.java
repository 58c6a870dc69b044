/*
 * Maps the four columns of TBUSER_INSTRUCTION to fields and moves them between JDBC and reflected
 * Attribute descriptors. Every Attribute-based method goes through checkRank, which translates the
 * attribute's rank into an index into _cols; that index selects the switch case. Here the column
 * names double as attribute names, so _cols alone drives the lookup built in the static
 * initializer.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBUSER_INSTRUCTION implements JdbcIntermediate
{
  public String getACTIVITY_LOGICAL_NAME()
  {
    return ACTIVITY_LOGICAL_NAME;
  }

  public String getFULFILLMENT_STATUS()
  {
    return FULFILLMENT_STATUS;
  }

  public BigDecimal getMSG_ID()
  {
    return MSG_ID;
  }

  public String getOA_PARENT_RELATION()
  {
    return OA_PARENT_RELATION;
  }

  public void setACTIVITY_LOGICAL_NAME(String val) 
  {
    ACTIVITY_LOGICAL_NAME = val;
  }

  public void setFULFILLMENT_STATUS(String val) 
  {
    FULFILLMENT_STATUS = val;
  }

  public void setMSG_ID(BigDecimal val) 
  {
    MSG_ID = val;
  }

  public void setOA_PARENT_RELATION(String val) 
  {
    OA_PARENT_RELATION = val;
  }

  public String getTableName()
  {
    return "TBUSER_INSTRUCTION";
  }

  public String getColumnName(Attribute atr)
  {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder()
  {
    return _dependencyOrder;
  }

  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException 
  {
    // No wasNull check follows these getters; in JDBC, getString and getBigDecimal already return
    // null for SQL NULL.
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
    ACTIVITY_LOGICAL_NAME = rs.getString(index);
    break;
    case 1:
    FULFILLMENT_STATUS = rs.getString(index);
    break;
    case 2:
    MSG_ID = rs.getBigDecimal(index);
    break;
    case 3:
    OA_PARENT_RELATION = rs.getString(index);
    break;
    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException 
  {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
    if(ACTIVITY_LOGICAL_NAME==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, ACTIVITY_LOGICAL_NAME);
    break;
    case 1:
    if(FULFILLMENT_STATUS==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, FULFILLMENT_STATUS);
    break;
    case 2:
    // MSG_ID is bound as DECIMAL when null and through setBigDecimal otherwise, matching its
    // BigDecimal field.
    if(MSG_ID==null)pstmt.setNull(index,Types.DECIMAL);
    else pstmt.setBigDecimal(index, MSG_ID);
    break;
    case 3:
    if(OA_PARENT_RELATION==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, OA_PARENT_RELATION);
    break;
    }
  }

  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
    return ACTIVITY_LOGICAL_NAME==null;
    case 1:
    return FULFILLMENT_STATUS==null;
    case 2:
    return MSG_ID==null;
    case 3:
    return OA_PARENT_RELATION==null;
    }
    return false;
  }


  private int checkRank(Attribute atr)
  {
    int rank = atr.getRank();
    // An out-of-range rank throws an argument exception carrying message 42 and the attribute
    // name, instead of failing on the array index.
    if (rank >= 0 && rank < _ranks.length)
      return _ranks[rank];
    String msg = Msg.def.get(42,atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }



  /**
   * Serves as both the column list and the attribute-name list: position j here is case j in each
   * switch. A field whose name differed from its column would therefore fail the static
   * initializer.
   */
  private static final String[] _cols = {/*0*/"ACTIVITY_LOGICAL_NAME",/*1*/"FULFILLMENT_STATUS",/*2*/"MSG_ID",/*3*/"OA_PARENT_RELATION",};
  private static final int _dependencyOrder = 0;

  private static final int[] _ranks;
  static {

    Attribute[] atrs = Attribute.getAttributes(TBUSER_INSTRUCTION.class);
    _ranks = new int[atrs.length];
    // indexOf compares with equals and returns -1 when the attribute name is not a column; for
    // example, MSG_ID yields 2.
    List cols = Arrays.asList(_cols);
    for (int i=0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      // An unknown name stops class loading with message 54, so _ranks never holds -1 afterwards.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  private String ACTIVITY_LOGICAL_NAME;
  private String FULFILLMENT_STATUS;
  private BigDecimal MSG_ID;
  private String OA_PARENT_RELATION;


  // returns the time when this object containing
  // the item was loaded.
  public long getLoadTime() {
    // Throws message 42 until a positive load time has been set.
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  // sets the time when this object containing
  // the item was loaded.  Returns true if the time was successfully set,
  // or false if the previous load time was more recent.
  public boolean setLoadTime(long loadTime) {
    // Only a strictly later time replaces the stored one; an equal or earlier time leaves it
    // unchanged and returns false.
    if (_loadTime < loadTime)
    { _loadTime = loadTime; return true; }
    else
    { return false; }
  }

  /**
   * Starts at 0, so the first positive load time is always accepted.
   */
  private long _loadTime = 0;

}

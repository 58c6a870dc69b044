/*
 * Holds one row of an order search spanning order, order-group and customer tables, and moves it
 * between reflected Attribute descriptors and JDBC. Each Attribute-based method first calls
 * checkRank, which turns the attribute's own rank into a position in the parallel _atrs and _cols
 * arrays. That position picks the SQL column expression, the field read from a ResultSet, the
 * field bound into a PreparedStatement, or the field tested for null. The static initializer
 * builds _ranks when the class loads, and fails if any reflected attribute has no name in _atrs.
 * Load time is tracked separately and only moves forward.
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
import java.sql.Types;

public class SEARCH_RESULT_ORDER_BASE_INTERMEDIATE implements JdbcIntermediate
{
  public String getCUSTOMER_ID()
  {
    return CUSTOMER_ID;
  }

  public String getREFERENCE_NUMBER()
  {
    return REFERENCE_NUMBER;
  }

  public String getNAME()
  {
    return NAME;
  }

  public String getORG_OWNER_ID()
  {
    return ORG_OWNER_ID;
  }

  public Timestamp getAPPLICATION_DATE()
  {
    return APPLICATION_DATE;
  }

  public String getORDER_UNIT_ID()
  {
    return ORDER_UNIT_ID;
  }

  public String getos_customerName()
  {
    return os_customerName;
  }

  public String getEXT_REF_NUM()
  {
    return EXT_REF_NUM;
  }

  public Timestamp getCTDB_CRE_DATETIME()
  {
    return CTDB_CRE_DATETIME;
  }

  public String getTITLE()
  {
    return TITLE;
  }

  public void setCUSTOMER_ID(String val) 
  {
    CUSTOMER_ID = val;
  }

  public void setREFERENCE_NUMBER(String val) 
  {
    REFERENCE_NUMBER = val;
  }

  public void setNAME(String val) 
  {
    NAME = val;
  }

  public void setORG_OWNER_ID(String val) 
  {
    ORG_OWNER_ID = val;
  }

  public void setAPPLICATION_DATE(Timestamp val) 
  {
    APPLICATION_DATE = val;
  }

  public void setORDER_UNIT_ID(String val) 
  {
    ORDER_UNIT_ID = val;
  }

  public void setos_customerName(String val) 
  {
    os_customerName = val;
  }

  public void setEXT_REF_NUM(String val) 
  {
    EXT_REF_NUM = val;
  }

  public void setCTDB_CRE_DATETIME(Timestamp val) 
  {
    CTDB_CRE_DATETIME = val;
  }

  public void setTITLE(String val) 
  {
    TITLE = val;
  }

  public String getTableName()
  {
    // The returned string carries no join condition. The ORD, ORDGR and CUST aliases it declares
    // are the prefixes used by every entry of _cols.
    return "TBORDER ORD, TBORDER_GROUP ORDGR, TBCUSTOMER CUST";
  }

  public String getColumnName(Attribute atr)
  {
    // The result may be an expression rather than a plain column: the attribute named
    // os_customerName maps through checkRank to position 6, giving CUST.LAST_NAME ||
    // CUST.FIRST_NAME.
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder()
  {
    return 0;
  }

  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException 
  {
    int rank = checkRank(atr);
    // Cases 0 to 9 cover every value checkRank can return, because the static initializer stores
    // only indexes found in the ten-entry _atrs. The index parameter is the ResultSet column
    // position chosen by the caller, not the rank.
    switch (rank) {
    case 0:
    CUSTOMER_ID = rs.getString(index);
    // wasNull refers to the getter just called on this column, so it must stay directly after it;
    // it forces the field to null when the column held SQL NULL.
    if(rs.wasNull()) CUSTOMER_ID=null;
    break;
    case 1:
    REFERENCE_NUMBER = rs.getString(index);
    if(rs.wasNull()) REFERENCE_NUMBER=null;
    break;
    case 2:
    NAME = rs.getString(index);
    if(rs.wasNull()) NAME=null;
    break;
    case 3:
    ORG_OWNER_ID = rs.getString(index);
    if(rs.wasNull()) ORG_OWNER_ID=null;
    break;
    case 4:
    APPLICATION_DATE = rs.getTimestamp(index);
    if(rs.wasNull()) APPLICATION_DATE=null;
    break;
    case 5:
    ORDER_UNIT_ID = rs.getString(index);
    if(rs.wasNull()) ORDER_UNIT_ID=null;
    break;
    case 6:
    os_customerName = rs.getString(index);
    if(rs.wasNull()) os_customerName=null;
    break;
    case 7:
    EXT_REF_NUM = rs.getString(index);
    if(rs.wasNull()) EXT_REF_NUM=null;
    break;
    case 8:
    CTDB_CRE_DATETIME = rs.getTimestamp(index);
    if(rs.wasNull()) CTDB_CRE_DATETIME=null;
    break;
    case 9:
    TITLE = rs.getString(index);
    if(rs.wasNull()) TITLE=null;
    break;
    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException 
  {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
    // A null field is bound as a typed SQL NULL, VARCHAR for the string fields and TIMESTAMP for
    // the two date fields, rather than being passed to setString or setTimestamp.
    if(CUSTOMER_ID==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, CUSTOMER_ID);
    break;
    case 1:
    if(REFERENCE_NUMBER==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, REFERENCE_NUMBER);
    break;
    case 2:
    if(NAME==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, NAME);
    break;
    case 3:
    if(ORG_OWNER_ID==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, ORG_OWNER_ID);
    break;
    case 4:
    if(APPLICATION_DATE==null)pstmt.setNull(index,Types.TIMESTAMP);
    else pstmt.setTimestamp(index, APPLICATION_DATE);
    break;
    case 5:
    if(ORDER_UNIT_ID==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, ORDER_UNIT_ID);
    break;
    case 6:
    if(os_customerName==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, os_customerName);
    break;
    case 7:
    if(EXT_REF_NUM==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, EXT_REF_NUM);
    break;
    case 8:
    if(CTDB_CRE_DATETIME==null)pstmt.setNull(index,Types.TIMESTAMP);
    else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
    break;
    case 9:
    if(TITLE==null)pstmt.setNull(index,Types.VARCHAR);
    else pstmt.setString(index, TITLE);
    break;
    }
  }

  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank) {
    case 0:
    // Tests the Java field, so the answer reflects the last set or read value, not the database.
    return CUSTOMER_ID==null;
    case 1:
    return REFERENCE_NUMBER==null;
    case 2:
    return NAME==null;
    case 3:
    return ORG_OWNER_ID==null;
    case 4:
    return APPLICATION_DATE==null;
    case 5:
    return ORDER_UNIT_ID==null;
    case 6:
    return os_customerName==null;
    case 7:
    return EXT_REF_NUM==null;
    case 8:
    return CTDB_CRE_DATETIME==null;
    case 9:
    return TITLE==null;
    }
    return false;
  }


  private int checkRank(Attribute atr)
  {
    // The attribute's own rank indexes _ranks. A rank outside 0 to _ranks.length-1 gets message 42
    // with the attribute name and an argument exception instead of an array error.
    int rank = atr.getRank();
    if (rank >= 0 && rank < _ranks.length)
      return _ranks[rank];
    String msg = Msg.def.get(42,atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }


  /**
   * _atrs and _cols are parallel: entry j of _atrs names the field handled by case j in each
   * switch, and entry j of _cols is its SQL expression. Adding a field therefore means adding to
   * both at the same index and adding a case to every switch.
   */
  private static final String[] _atrs = {"CUSTOMER_ID","REFERENCE_NUMBER","NAME","ORG_OWNER_ID","APPLICATION_DATE","ORDER_UNIT_ID","os_customerName","EXT_REF_NUM","CTDB_CRE_DATETIME","TITLE",};
  private static final String[] _cols = {/*0*/"ORD.CUSTOMER_ID",/*1*/"ORD.REFERENCE_NUMBER",/*2*/"ORDGR.NAME",/*3*/"ORD.ORG_OWNER_ID",/*4*/"ORD.APPLICATION_DATE",/*5*/"ORD.ORDER_UNIT_ID",/*6*/"CUST.LAST_NAME || CUST.FIRST_NAME",/*7*/"ORD.EXT_REF_NUM",/*8*/"ORD.CTDB_CRE_DATETIME",/*9*/"CUST.TITLE",};

  private static final int[] _ranks;
  static {
    // Runs once at class load. For each reflected attribute it searches _atrs linearly for the
    // attribute's name and stores the found index under the attribute's rank; for example, an
    // attribute named TITLE gets 9.
    Attribute[] atrs = Attribute.getAttributes(SEARCH_RESULT_ORDER_BASE_INTERMEDIATE.class);
    _ranks = new int[atrs.length];
     for (int i=0; i < atrs.length; i++) {
                    int origRank = atrs[i].getRank();
                    // -1 marks "not found" until the search below overwrites it.
                    _ranks[origRank] = -1;

                    String atrName = atrs[i].getName();
                    for (int j=0; j < _atrs.length; j++) {
                    if (atrName.equals(_atrs[j])) {
                        _ranks[origRank] = j;
                    break;
                    }
                    }

                    // A name absent from _atrs aborts class initialization with message 54, which
                    // names the declaring class and the attribute. As a result, _ranks never holds
                    // -1 once the class is usable.
                    if (_ranks[origRank] == -1) {
                    String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                    throw new EpiIllegalStateException(msg);
                    }
                  }
  }

  private String CUSTOMER_ID;
  private String REFERENCE_NUMBER;
  private String NAME;
  private String ORG_OWNER_ID;
  private Timestamp APPLICATION_DATE;
  private String ORDER_UNIT_ID;
  private String os_customerName;
  private String EXT_REF_NUM;
  private Timestamp CTDB_CRE_DATETIME;
  private String TITLE;


  // returns the time when this object containing
  // the item was loaded.
  public long getLoadTime() {
    // Zero means the time was never set, so any call made before setLoadTime has stored a positive
    // value throws with message 42.
    if (_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  // sets the time when this object containing
  // the item was loaded.  Returns true if the time was successfully set,
  // or false if the previous load time was more recent.
  public boolean setLoadTime(long loadTime) {
    // The comparison is strict. With 100 stored, passing 100 returns false, while passing 150
    // stores 150 and returns true.
    if (_loadTime < loadTime)
    { _loadTime = loadTime; return true; }
    else
    { return false; }
  }

  /**
   * Starts at 0, so the first positive setLoadTime always succeeds.
   */
  private long _loadTime = 0;

};

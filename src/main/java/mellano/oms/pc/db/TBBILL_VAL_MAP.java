/*
 * Holds one row of the TBBILL_VAL_MAP table as eight nullable string and timestamp fields and
 * copies them between JDBC and the object. The static initializer maps each Attribute rank to the
 * position of its column name in _cols. Every per-column method goes through checkRank and then
 * switches on that position. setAttribute reads a ResultSet column into a field, setParameter
 * binds a field to a PreparedStatement placeholder, and a null field stands for SQL NULL in both
 * directions.
 */
package mellano.oms.pc.db;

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

/** Intermediate class - JDBC */
public class TBBILL_VAL_MAP extends OmsAbstractIntermediate implements JdbcIntermediate  {


	/**
	 * Attribute rank to _cols position; for example, the attribute named BILLING_CODE leads to 7.
	 */
	static private final int _ranks[];

  /**
   * Case numbers in the three switches follow this order, so reordering the array requires
   * renumbering the cases.
   */
  private static final String _cols[] = { 
	"DOMAIN_NAME", 
	"DISCRETE_CODE", 
	"CTDB_CRE_DATETIME", 
	"CTDB_UPD_DATETIME", 
	"CTDB_LAST_UPDATOR", 
	"CTCV_CONV_ID", 
	"BILL_DOMAIN_NAME", 
	"BILLING_CODE" } ;

	static {
	  // Fails class initialization with EpiIllegalStateException when an attribute name has no
	  // matching column. Each rank is used directly as an index and must fall within the attribute
	  // count.
	  Attribute _atrs[] = Attribute.getAttributes(TBBILL_VAL_MAP.class);
	  _ranks = new int[_atrs.length];
	  for(int i = 0; i < _atrs.length; i++) {
	    int origRank = _atrs[i].getRank();
	    // Set to -1 first, so that a name found at position 0 is not mistaken for a miss.
	    _ranks[origRank] = -1; 
	    String atrName = _atrs[i].getName();
	    for(int j = 0; j < _cols.length; j++) {
	      if(atrName.equals(_cols[j])) { _ranks[origRank] = j; break; }
      }
      if(_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
            _atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /* DOMAIN_NAME */
  public String getDOMAIN_NAME() { return DOMAIN_NAME; }
  
  /* DISCRETE_CODE */
  public String getDISCRETE_CODE() { return DISCRETE_CODE; }
  
  /* CTDB_CRE_DATETIME */
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  
  /* CTDB_UPD_DATETIME */
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  
  /* CTDB_LAST_UPDATOR */
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  
  /* CTCV_CONV_ID */
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  
  /* BILL_DOMAIN_NAME */
  public String getBILL_DOMAIN_NAME() { return BILL_DOMAIN_NAME; }
  
  /* BILLING_CODE */
  public String getBILLING_CODE() { return BILLING_CODE; }
	

  public void setDOMAIN_NAME(String val) { DOMAIN_NAME = val; }
  public void setDISCRETE_CODE(String val) { DISCRETE_CODE = val; }
  public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
  public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
  public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
  public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
  public void setBILL_DOMAIN_NAME(String val) { BILL_DOMAIN_NAME = val; }
  public void setBILLING_CODE(String val) { BILLING_CODE = val; }

  /**
   * Throws while no load time has been set, since 0 is the unset marker.
   */
  public long getLoadTime() { 
    if(_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Moves forward only: it returns true and stores the value when it exceeds the current time, and
   * returns false otherwise.
   */
  public boolean setLoadTime(long loadTime) { 
    if(_loadTime < loadTime) { _loadTime = loadTime; return true; }
    return false;
  }

  public String getTableName() { return "TBBILL_VAL_MAP"; }
	
  /**
   * Returns the _cols entry that checkRank finds for the attribute's rank.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
	
  public int getDependencyOrder() { return _dependencyOrder; }
	
  /**
   * Only the field chosen by the attribute changes, and a SQL NULL column sets it to null.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
    throws SQLException 
  {
	int rank = checkRank(atr);
	switch(rank) {
	case 0: 
	  DOMAIN_NAME = rs.getString(index);
	  if(rs.wasNull()) DOMAIN_NAME = null;
	  break;
	case 1: 
	  DISCRETE_CODE = rs.getString(index);
	  if(rs.wasNull()) DISCRETE_CODE = null;
	  break;
	case 2: 
	  // getTimestamp returns null for SQL NULL, so the wasNull test only repeats that outcome.
	  CTDB_CRE_DATETIME = rs.getTimestamp(index);
	  if(rs.wasNull()) CTDB_CRE_DATETIME = null;
	  break;
	case 3: 
	  CTDB_UPD_DATETIME = rs.getTimestamp(index);
	  if(rs.wasNull()) CTDB_UPD_DATETIME = null;
	  break;
	case 4: 
	  CTDB_LAST_UPDATOR = rs.getString(index);
	  if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
	  break;
	case 5: 
	  CTCV_CONV_ID = rs.getString(index);
	  if(rs.wasNull()) CTCV_CONV_ID = null;
	  break;
	case 6: 
	  BILL_DOMAIN_NAME = rs.getString(index);
	  if(rs.wasNull()) BILL_DOMAIN_NAME = null;
	  break;
	case 7: 
	  BILLING_CODE = rs.getString(index);
	  if(rs.wasNull()) BILLING_CODE = null;
	  break;
	default: 
	  break;
	}
  }
	
  /**
   * A null field is bound as setNull with VARCHAR or TIMESTAMP to match the column, and any other
   * value is bound with the typed setter.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
    throws SQLException 
  {
	int rank = checkRank(atr);
	switch(rank) {
	case 0: 
	  if (DOMAIN_NAME == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, DOMAIN_NAME);
	  break;
	case 1: 
	  if (DISCRETE_CODE == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, DISCRETE_CODE);
	  break;
	case 2: 
	  if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
	  else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
	  break;
	case 3: 
	  if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
	  else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
	  break;
	case 4: 
	  if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, CTDB_LAST_UPDATOR);
	  break;
	case 5: 
	  if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, CTCV_CONV_ID);
	  break;
	case 6: 
	  if (BILL_DOMAIN_NAME == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, BILL_DOMAIN_NAME);
	  break;
	case 7: 
	  if (BILLING_CODE == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, BILLING_CODE);
	  break;
	default: 
	  break;
	}
  }
	
  /**
   * Reports a null field, which is the same condition under which setParameter binds SQL NULL.
   */
  public boolean isNull(Attribute atr) {
	int rank = checkRank(atr);
	switch(rank) {
	case 0: return DOMAIN_NAME == null;
	case 1: return DISCRETE_CODE == null;
	case 2: return CTDB_CRE_DATETIME == null;
	case 3: return CTDB_UPD_DATETIME == null;
	case 4: return CTDB_LAST_UPDATOR == null;
	case 5: return CTCV_CONV_ID == null;
	case 6: return BILL_DOMAIN_NAME == null;
	case 7: return BILLING_CODE == null;
	default: return false;
	}
  }
	
  /**
   * A rank below 0 or past the end of _ranks raises EpiIllegalArgumentException instead of an
   * array index error.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if(rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
	
  /**
   * Constant 0, returned by getDependencyOrder.
   */
  private static final int _dependencyOrder = 0;
  /**
   * Per-instance load time; 0 until setLoadTime stores a larger value.
   */
  private long _loadTime = 0;
	
  private String DOMAIN_NAME;
  private String DISCRETE_CODE;
  private Timestamp CTDB_CRE_DATETIME;
  private Timestamp CTDB_UPD_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private String CTCV_CONV_ID;
  private String BILL_DOMAIN_NAME;
  private String BILLING_CODE;
	
}

/*
 * Holds one row of the TBBILL_PARAM_PROP table as twelve nullable fields and copies them between
 * JDBC and the object. A static initializer builds _ranks, which turns an Attribute's rank into
 * the position of its column name in _cols. checkRank applies that lookup, so getColumnName,
 * setAttribute, setParameter and isNull all switch on the column position. setAttribute fills one
 * field from a ResultSet column and setParameter binds one field to a PreparedStatement
 * placeholder, and both carry SQL NULL as Java null. Each instance keeps its own load time, which
 * can only move forward.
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
public class TBBILL_PARAM_PROP extends OmsAbstractIntermediate implements JdbcIntermediate  {


	/**
	 * Indexed by Attribute rank; each entry holds the position in _cols of the column with the
	 * same name, so the attribute named CID leads to 1. It is filled once by the static block.
	 */
	static private final int _ranks[];

  /**
   * The order here is the numbering the switch cases use in setAttribute, setParameter and isNull.
   * Moving an entry changes which field a case number reaches, so the cases must move with it.
   */
  private static final String _cols[] = { 
	"RELATION_ID", 
	"CID", 
	"PARAM_NAME", 
	"PROPERTY_ID", 
	"CTDB_CRE_DATETIME", 
	"CTDB_UPD_DATETIME", 
	"CTDB_LAST_UPDATOR", 
	"CTCV_CONV_ID", 
	"IGNORE_VALUE_MAP", 
	"BILL_DOMAIN_NAME", 
	"PCVERSION_ID", 
	"PARAM_ID" } ;

	static {
	  // Any attribute whose name matches no _cols entry stops class initialization with
	  // EpiIllegalStateException, so a mismatch appears on first use of the class and not in the
	  // middle of a query. Ranks index the array directly, so they must lie between 0 and the
	  // attribute count minus one.
	  Attribute _atrs[] = Attribute.getAttributes(TBBILL_PARAM_PROP.class);
	  _ranks = new int[_atrs.length];
	  for(int i = 0; i < _atrs.length; i++) {
	    int origRank = _atrs[i].getRank();
	    // Marks the slot as unmatched before the search, so the test below can tell a missing name
	    // apart from a match at position 0.
	    _ranks[origRank] = -1; 
	    String atrName = _atrs[i].getName();
	    for(int j = 0; j < _cols.length; j++) {
	      // equals compares names case-sensitively, so the attribute and column spellings must
	      // agree exactly.
	      if(atrName.equals(_cols[j])) { _ranks[origRank] = j; break; }
      }
      if(_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
            _atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /* RELATION_ID */
  public String getRELATION_ID() { return RELATION_ID; }
  
  /* CID */
  public String getCID() { return CID; }
  
  /* PARAM_NAME */
  public String getPARAM_NAME() { return PARAM_NAME; }
  
  /* PROPERTY_ID */
  public String getPROPERTY_ID() { return PROPERTY_ID; }
  
  /* CTDB_CRE_DATETIME */
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  
  /* CTDB_UPD_DATETIME */
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  
  /* CTDB_LAST_UPDATOR */
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  
  /* CTCV_CONV_ID */
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  
  /* IGNORE_VALUE_MAP */
  public String getIGNORE_VALUE_MAP() { return IGNORE_VALUE_MAP; }
  
  /* BILL_DOMAIN_NAME */
  public String getBILL_DOMAIN_NAME() { return BILL_DOMAIN_NAME; }
  
  /* PCVERSION_ID */
  public Integer getPCVERSION_ID() { return PCVERSION_ID; }
  
  /* PARAM_ID */
  public String getPARAM_ID() { return PARAM_ID; }
	

  public void setRELATION_ID(String val) { RELATION_ID = val; }
  public void setCID(String val) { CID = val; }
  public void setPARAM_NAME(String val) { PARAM_NAME = val; }
  public void setPROPERTY_ID(String val) { PROPERTY_ID = val; }
  public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
  public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
  public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
  public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
  public void setIGNORE_VALUE_MAP(String val) { IGNORE_VALUE_MAP = val; }
  public void setBILL_DOMAIN_NAME(String val) { BILL_DOMAIN_NAME = val; }
  public void setPCVERSION_ID(Integer val) { PCVERSION_ID = val; }
  public void setPARAM_ID(String val) { PARAM_ID = val; }

  /**
   * Zero means no load time has been recorded yet, and reading it then throws instead of returning
   * 0.
   */
  public long getLoadTime() { 
    if(_loadTime > 0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Only a strictly later time is accepted. With _loadTime at 100, setLoadTime(150) stores it and
   * returns true, while 100 or 50 leaves it unchanged and returns false.
   */
  public boolean setLoadTime(long loadTime) { 
    if(_loadTime < loadTime) { _loadTime = loadTime; return true; }
    return false;
  }

  public String getTableName() { return "TBBILL_PARAM_PROP"; }
	
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }
	
  public int getDependencyOrder() { return _dependencyOrder; }
	
  /**
   * Reads column index of the current row into the single field the attribute selects and leaves
   * the other fields untouched.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) 
    throws SQLException 
  {
	int rank = checkRank(atr);
	switch(rank) {
	case 0: 
	  RELATION_ID = rs.getString(index);
	  // getString already returns null for SQL NULL, and the wasNull test keeps every case in the
	  // same form.
	  if(rs.wasNull()) RELATION_ID = null;
	  break;
	case 1: 
	  CID = rs.getString(index);
	  if(rs.wasNull()) CID = null;
	  break;
	case 2: 
	  PARAM_NAME = rs.getString(index);
	  if(rs.wasNull()) PARAM_NAME = null;
	  break;
	case 3: 
	  PROPERTY_ID = rs.getString(index);
	  if(rs.wasNull()) PROPERTY_ID = null;
	  break;
	case 4: 
	  CTDB_CRE_DATETIME = rs.getTimestamp(index);
	  if(rs.wasNull()) CTDB_CRE_DATETIME = null;
	  break;
	case 5: 
	  CTDB_UPD_DATETIME = rs.getTimestamp(index);
	  if(rs.wasNull()) CTDB_UPD_DATETIME = null;
	  break;
	case 6: 
	  CTDB_LAST_UPDATOR = rs.getString(index);
	  if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
	  break;
	case 7: 
	  CTCV_CONV_ID = rs.getString(index);
	  if(rs.wasNull()) CTCV_CONV_ID = null;
	  break;
	case 8: 
	  IGNORE_VALUE_MAP = rs.getString(index);
	  if(rs.wasNull()) IGNORE_VALUE_MAP = null;
	  break;
	case 9: 
	  BILL_DOMAIN_NAME = rs.getString(index);
	  if(rs.wasNull()) BILL_DOMAIN_NAME = null;
	  break;
	case 10: 
	  // getInt returns 0 for SQL NULL, so wasNull is what separates a stored 0 from a missing
	  // value. A NULL column leaves PCVERSION_ID null and not 0.
	  int PCVERSION_ID_intVal = rs.getInt(index);
	  if(rs.wasNull()) PCVERSION_ID = null;
      else PCVERSION_ID = new Integer(PCVERSION_ID_intVal);
	  break;
	case 11: 
	  PARAM_ID = rs.getString(index);
	  if(rs.wasNull()) PARAM_ID = null;
	  break;
	default: 
	  break;
	}
  }
	
  /**
   * Binds the selected field to placeholder index. A null field goes through setNull with the
   * column's SQL type (VARCHAR, TIMESTAMP or INTEGER), so the driver gets a type even when there
   * is no value.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
    throws SQLException 
  {
	int rank = checkRank(atr);
	switch(rank) {
	case 0: 
	  if (RELATION_ID == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, RELATION_ID);
	  break;
	case 1: 
	  if (CID == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, CID);
	  break;
	case 2: 
	  if (PARAM_NAME == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, PARAM_NAME);
	  break;
	case 3: 
	  if (PROPERTY_ID == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, PROPERTY_ID);
	  break;
	case 4: 
	  if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
	  else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
	  break;
	case 5: 
	  if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
	  else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
	  break;
	case 6: 
	  if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, CTDB_LAST_UPDATOR);
	  break;
	case 7: 
	  if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, CTCV_CONV_ID);
	  break;
	case 8: 
	  if (IGNORE_VALUE_MAP == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, IGNORE_VALUE_MAP);
	  break;
	case 9: 
	  if (BILL_DOMAIN_NAME == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, BILL_DOMAIN_NAME);
	  break;
	case 10: 
	  if (PCVERSION_ID == null) pstmt.setNull(index, Types.INTEGER);
	  else pstmt.setInt(index, PCVERSION_ID.intValue());
	  break;
	case 11: 
	  if (PARAM_ID == null) pstmt.setNull(index, Types.VARCHAR);
	  else pstmt.setString(index, PARAM_ID);
	  break;
	default: 
	  break;
	}
  }
	
  /**
   * True when the selected field holds null, which is exactly the case where setParameter binds
   * SQL NULL.
   */
  public boolean isNull(Attribute atr) {
	int rank = checkRank(atr);
	switch(rank) {
	case 0: return RELATION_ID == null;
	case 1: return CID == null;
	case 2: return PARAM_NAME == null;
	case 3: return PROPERTY_ID == null;
	case 4: return CTDB_CRE_DATETIME == null;
	case 5: return CTDB_UPD_DATETIME == null;
	case 6: return CTDB_LAST_UPDATOR == null;
	case 7: return CTCV_CONV_ID == null;
	case 8: return IGNORE_VALUE_MAP == null;
	case 9: return BILL_DOMAIN_NAME == null;
	case 10: return PCVERSION_ID == null;
	case 11: return PARAM_ID == null;
	default: return false;
	}
  }
	
  /**
   * Rejects a rank outside _ranks with EpiIllegalArgumentException before the array is indexed.
   * Otherwise it returns the column position that the static block stored for that rank.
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
   * A fixed 0, reported by getDependencyOrder.
   */
  private static final int _dependencyOrder = 0;
  /**
   * Stays 0 until setLoadTime accepts a positive time; until then getLoadTime throws.
   */
  private long _loadTime = 0;
	
  /**
   * Row values, where null stands for SQL NULL both when read and when bound.
   */
  private String RELATION_ID;
  private String CID;
  private String PARAM_NAME;
  private String PROPERTY_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private Timestamp CTDB_UPD_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private String CTCV_CONV_ID;
  private String IGNORE_VALUE_MAP;
  private String BILL_DOMAIN_NAME;
  private Integer PCVERSION_ID;
  private String PARAM_ID;
	
}

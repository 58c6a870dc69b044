/*
 * Maps one row of the TBITEM_CATEGORIES_CRITERIA table to an object that extends
 * OmsAbstractIntermediate, with one private field per column. setAttribute reads fields from a
 * ResultSet, setParameter binds them to a PreparedStatement, and isNull tests them. Each of these
 * converts an Attribute's rank to a column index through checkRank and the static _ranks table.
 * The switch cases are numbered by position in _cols. The static initializer fills _ranks when the
 * class loads and fails that load for any attribute without a column.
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

public class TBITEM_CATEGORIES_CRITERIA extends OmsAbstractIntermediate
  implements JdbcIntermediate {
  /**
   * Indexed by attribute rank, holding the matching position in _cols; it is sized to the
   * attribute count, not the column count.
   */
  static private final int[] _ranks;

  /**
   * Array order fixes the case numbers used in every switch, e.g. "VERSION_ID" at index 3 is read
   * as an int in case 3, so the order here and the switches must change together.
   */
  static private final String[] _cols = {
    "CATEGORY_CRITERION_ID",
    "CATEGORY_RELATION_ID",
    "CID",
    "VERSION_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_UPD_DATETIME",
    "CTCV_CONV_ID",
    "CTDB_LAST_UPDATOR"
  };

  // maps each attribute rank to the index of its column
  static{
    Attribute[] atrs = Attribute.getAttributes(TBITEM_CATEGORIES_CRITERIA.class);
    _ranks = new int[atrs.length];
    for(int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Set to -1 as a not-found marker before the search, so the check after the loop can tell a
      // match at index 0 from no match.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j=0;j < _cols.length; j++) {
        // Exact, case-sensitive name match; the first matching column wins.
        if (atrName.equals(_cols[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54,
                atrs[i].getDeclaringClass().getName(), atrName);
        // Thrown from a static initializer, so it surfaces as ExceptionInInitializerError and
        // leaves the class unusable.
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  static private final int _dependencyOrder = 0;

  /**
   * Zero means no load time yet; setLoadTime only raises it, so it never goes negative.
   */
  private long _loadTime = 0L;

  private String CATEGORY_CRITERION_ID;
  private String CATEGORY_RELATION_ID;
  private String CID;
  private Integer VERSION_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private Timestamp CTDB_UPD_DATETIME;
  private String CTCV_CONV_ID;
  private String CTDB_LAST_UPDATOR;
  public String getCATEGORY_CRITERION_ID(){
    return CATEGORY_CRITERION_ID;
  }

  public String getCATEGORY_RELATION_ID(){
    return CATEGORY_RELATION_ID;
  }

  public String getCID() { return CID; }
  public Integer getVERSION_ID() { return VERSION_ID; }
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  
  public void setCATEGORY_CRITERION_ID( String val ){
    CATEGORY_CRITERION_ID = val;
  }

  public void setCATEGORY_RELATION_ID( String val ){
    CATEGORY_RELATION_ID = val;
  }

  public void setCID( String val ){ CID = val; }
  public void setVERSION_ID( Integer val ){ VERSION_ID = val; }
  public void setCTDB_CRE_DATETIME( Timestamp val ){ CTDB_CRE_DATETIME = val; }
  public void setCTDB_UPD_DATETIME( Timestamp val ){ CTDB_UPD_DATETIME = val; }
  public void setCTCV_CONV_ID( String val ){ CTCV_CONV_ID = val; }
  public void setCTDB_LAST_UPDATOR( String val ){ CTDB_LAST_UPDATOR = val; }
  
  /** @return the current load time */
  public long getLoadTime() {
    // An unset value of 0 fails this test and makes the call throw rather than return 0.
    if(_loadTime > 0)
      return _loadTime;

    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException( msg );
  }

  /**
   * Updates the load time attribute.
   * @return true if loadTime is newer than the current load time.
   */
  public boolean setLoadTime( long loadTime ) {
    // Strictly greater only: with 500 stored, passing 500 or 400 returns false and keeps 500,
    // while passing 501 stores it.
    if( _loadTime < loadTime ){
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
    
  /** @return the DB table name */
  public String getTableName(){
    return "TBITEM_CATEGORIES_CRITERIA";
  }

  public String getColumnName(Attribute atr) {
    // The value is a column index, not a rank, so it can index _cols directly.
    int rank = checkRank( atr );
    return _cols[rank];
  }

  /** @return the persist order of this object relatively to the others */
  public int getDependencyOrder(){
    return _dependencyOrder;
  }

  /**
   * index is the JDBC column position in rs; column indexes 0 to 7, the only ones _ranks holds,
   * each have a case.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank( atr );
    switch(rank){
      case 0: {
        CATEGORY_CRITERION_ID = rs.getString(index);
        if (rs.wasNull()){
          CATEGORY_CRITERION_ID = null;
        }
        break;
      }
      case 1: {
        CATEGORY_RELATION_ID = rs.getString(index);
        if (rs.wasNull()){
          CATEGORY_RELATION_ID = null;
        }
        break;
      }
      case 2: {
        CID = rs.getString(index);
        if (rs.wasNull()){
          CID = null;
        }
      } break;
      case 3: {
        // getInt yields 0 for SQL NULL, so wasNull separates a NULL VERSION_ID from a stored 0.
        int versionId = rs.getInt(index);
        if (rs.wasNull()) {
          VERSION_ID = null;
        }
        else {
          VERSION_ID = new Integer(versionId);
        }
      }
      break;
      case 4: {
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()){
          CTDB_CRE_DATETIME = null;
        }
      } break;
      case 5: {
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()){
          CTDB_UPD_DATETIME = null;
        }
      } break;
      case 6: {
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull()){
          CTCV_CONV_ID = null;
        }
      } break;
      case 7: {
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull()){
          CTDB_LAST_UPDATOR = null;
        }
      } break;
    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank( atr );
    switch(rank){
      case 0: {
        // Null fields are bound as typed SQL NULLs that match the column kind, and VERSION_ID is
        // unboxed to int only when present.
        if (CATEGORY_CRITERION_ID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else{
          pstmt.setString( index, CATEGORY_CRITERION_ID );
        }
        break;
      }
      case 1: {
        if (CATEGORY_RELATION_ID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else{
          pstmt.setString( index, CATEGORY_RELATION_ID );
        }
        break;
      }
      case 2: {
        if (CID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else{
          pstmt.setString( index, CID );
        }
        break;
      }
      case 3: {
        if (VERSION_ID == null) {
          pstmt.setNull(index, Types.INTEGER);
        }
        else {
          pstmt.setInt(index, VERSION_ID.intValue());
        }
        break;
      }
      case 4: {
        if (CTDB_CRE_DATETIME == null){
          pstmt.setNull(index,Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp( index, CTDB_CRE_DATETIME );
        }
        break;
      }
      case 5: {
        if (CTDB_UPD_DATETIME == null){
          pstmt.setNull(index,Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp( index, CTDB_UPD_DATETIME );
        }
        break;
      }
      case 6: {
        if (CTCV_CONV_ID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else {
          pstmt.setString( index, CTCV_CONV_ID );
        }
        break;
      }
      case 7: {
        if (CTDB_LAST_UPDATOR == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else {
          pstmt.setString( index, CTDB_LAST_UPDATOR );
        }
        break;
      }
    }
  }

  public boolean isNull(Attribute atr){
    int rank = checkRank( atr );
    switch(rank){
      case 0: {
        return (CATEGORY_CRITERION_ID == null );
      }
      case 1: {
        return (CATEGORY_RELATION_ID == null );
      }
      case 2: {
        return (CID == null );
      }
      case 3: {
        return (VERSION_ID == null );
      }
      case 4: {
        return (CTDB_CRE_DATETIME == null );
      }
      case 5: {
        return (CTDB_UPD_DATETIME == null );
      }
      case 6: {
        return (CTCV_CONV_ID == null );
      }
      case 7: {
        return (CTDB_LAST_UPDATOR == null );
      }
    }
    // Reached only if the column index falls outside 0 to 7, which _ranks never holds.
    return false;
  }

  private int checkRank( Attribute atr ){
    // Guards the _ranks lookup: a negative rank or one at least equal to the attribute count
    // throws EpiIllegalArgumentException instead of ArrayIndexOutOfBoundsException.
    int rank = atr.getRank();
    if( rank < 0 || rank >= _ranks.length ){
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException( msg );
    }
    return _ranks[rank];
  }
}

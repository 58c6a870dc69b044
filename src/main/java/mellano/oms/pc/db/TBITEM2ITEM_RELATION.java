/*
 * Maps one row of the TBITEM2ITEM_RELATION table to an object for a JDBC data layer, with one
 * private field per column. setAttribute fills a field from a ResultSet, setParameter binds a
 * field to a PreparedStatement, and isNull tests a field. Each of these takes an Attribute and
 * calls checkRank, which turns the attribute's rank into a column index through the static _ranks
 * table. Their switch cases are numbered by position in _cols, not by attribute rank. The static
 * initializer builds _ranks once when the class loads, and _loadTime only moves forward through
 * setLoadTime.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBITEM2ITEM_RELATION implements JdbcIntermediate {
  /**
   * Indexed by attribute rank, holding that attribute's position in _cols; its length is the
   * number of attributes returned by Attribute.getAttributes.
   */
  static private final int[] _ranks;

  /**
   * Array order fixes the case numbers in setAttribute, setParameter and isNull, e.g. "SOURCE_CID"
   * sits at index 4 and is handled by case 4, so reordering entries means reordering every switch.
   */
  static private final String[] _cols = {
    "CTCV_CONV_ID",
    "CTDB_CRE_DATETIME",
    "CTDB_LAST_UPDATOR",
    "CTDB_UPD_DATETIME",
    "SOURCE_CID",
    "SRC_PCVERSION_ID",
    "TARGET_CID",
    "TRG_PCVERSION_ID"
  };

  // maps each attribute rank to the index of its column
  static{
    Attribute[] atrs = Attribute.getAttributes(TBITEM2ITEM_RELATION.class);
    _ranks = new int[atrs.length];
    List cols = Arrays.asList(_cols);
    for(int i=0; i<atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // indexOf compares names exactly, case included, and gives -1 when no column matches; a rank
      // outside 0 to atrs.length-1 makes this assignment throw ArrayIndexOutOfBoundsException.
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
                atrs[i].getName());
        // Thrown inside a static initializer, so it surfaces as ExceptionInInitializerError and
        // the class cannot be used at all.
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  static private final int _dependencyOrder = 0;

  /**
   * Zero means no load time yet; it starts at 0 and setLoadTime only raises it, so it is never
   * negative.
   */
  private long _loadTime = 0L;

  private String CTCV_CONV_ID;
  private Timestamp CTDB_CRE_DATETIME;
  private String CTDB_LAST_UPDATOR;
  private Timestamp CTDB_UPD_DATETIME;
  private String SOURCE_CID;
  private Integer SRC_PCVERSION_ID;
  private String TARGET_CID;
  private Integer TRG_PCVERSION_ID;
  
  public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
  public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
  public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
  public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
  public String getSOURCE_CID() { return SOURCE_CID; }
  public Integer getSRC_PCVERSION_ID(){ return SRC_PCVERSION_ID; }
  public String getTARGET_CID() { return TARGET_CID; }
  public Integer getTRG_PCVERSION_ID(){ return TRG_PCVERSION_ID; }
  
  public void setCTCV_CONV_ID( String val ){ CTCV_CONV_ID = val; }
  public void setCTDB_CRE_DATETIME( Timestamp val ){ CTDB_CRE_DATETIME = val; }
  public void setCTDB_LAST_UPDATOR( String val ){ CTDB_LAST_UPDATOR = val; }
  public void setCTDB_UPD_DATETIME( Timestamp val ){ CTDB_UPD_DATETIME = val; }
  public void setSOURCE_CID( String val ){ SOURCE_CID = val; }
  public void setSRC_PCVERSION_ID( Integer val ){ SRC_PCVERSION_ID = val; }
  public void setTARGET_CID( String val ){ TARGET_CID = val; }
  public void setTRG_PCVERSION_ID( Integer val ){ TRG_PCVERSION_ID = val; }
  
  /** @return the current load time */
  public long getLoadTime() {
    // Only an unset value of 0 fails this test, and then the call throws instead of returning 0.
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
    // Strictly greater only: with a current value of 1000, passing 1000 returns false and changes
    // nothing, while passing 1001 stores it and returns true.
    if( _loadTime < loadTime ){
      _loadTime = loadTime;
      return true;
    }
    return false;
  }
    
  /** @return the DB table name */
  public String getTableName(){
    return "TBITEM2ITEM_RELATION";
  }

  public String getColumnName(Attribute atr) {
    // checkRank already yields the column index, so it can index _cols directly.
    int rank = checkRank( atr );
    return _cols[rank];
  }

  /** @return the persist order of this object relatively to the others */
  public int getDependencyOrder(){
    return _dependencyOrder;
  }

  /**
   * index is the JDBC column position in rs; every column index that _ranks can hold, 0 to 7, has
   * a case here.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank( atr );
    switch(rank){
      case 0: {
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull()){
          CTCV_CONV_ID = null;
        }
      } break;
      case 1: {
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()){
          CTDB_CRE_DATETIME = null;
        }
      } break;
      case 2: {
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull()){
          CTDB_LAST_UPDATOR = null;
        }
      } break;
      case 3: {
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()){
          CTDB_UPD_DATETIME = null;
        }
      } break;
      case 4: {
        SOURCE_CID = rs.getString(index);
        if (rs.wasNull()){
          SOURCE_CID = null;
        }
      } break;
      case 5: {
        // getInt returns 0 for SQL NULL, so wasNull is the only way to tell a NULL from a stored 0
        // before boxing.
        int srcPcVersionId = rs.getInt(index);
        if (rs.wasNull()) {
          SRC_PCVERSION_ID = null;
        }
        else {
          SRC_PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(srcPcVersionId);
        }
      }
      break;
      case 6: {
        TARGET_CID = rs.getString(index);
        if (rs.wasNull()){
          TARGET_CID = null;
        }
      } break;
      case 7: {
        int trgPcVersionId = rs.getInt(index);
        if (rs.wasNull()) {
          TRG_PCVERSION_ID = null;
        }
        else {
          TRG_PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(trgPcVersionId);
        }
      }
      break;
    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank( atr );
    switch(rank){
      case 0: {
        // A null field is bound as a typed SQL NULL whose type matches the column kind: VARCHAR,
        // TIMESTAMP or INTEGER.
        if (CTCV_CONV_ID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else{
          pstmt.setString( index, CTCV_CONV_ID );
        }
        break;
      }
      case 1: {
        if (CTDB_CRE_DATETIME == null){
          pstmt.setNull(index,Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp( index, CTDB_CRE_DATETIME );
        }
        break;
      }
      case 2: {
        if (CTDB_LAST_UPDATOR == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else {
          pstmt.setString( index, CTDB_LAST_UPDATOR );
        }
        break;
      }
      case 3: {
        if (CTDB_UPD_DATETIME == null){
          pstmt.setNull(index,Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp( index, CTDB_UPD_DATETIME );
        }
        break;
      }
      case 4: {
        if (SOURCE_CID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else {
          pstmt.setString( index, SOURCE_CID );
        }
        break;
      }
      case 5: {
        if (SRC_PCVERSION_ID == null) {
          pstmt.setNull(index, Types.INTEGER);
        }
        else {
          pstmt.setInt(index, SRC_PCVERSION_ID.intValue());
        }
        break;
      }
      case 6: {
        if (TARGET_CID == null){
          pstmt.setNull(index,Types.VARCHAR);
        } else {
          pstmt.setString( index, TARGET_CID );
        }
        break;
      }
      case 7: {
        if (TRG_PCVERSION_ID == null) {
          pstmt.setNull(index, Types.INTEGER);
        }
        else {
          pstmt.setInt(index, TRG_PCVERSION_ID.intValue());
        }
        break;
      }
    }
  }

  public boolean isNull(Attribute atr){
    int rank = checkRank( atr );
    switch(rank){
      case 0:{
        return (CTCV_CONV_ID == null );
      }
      case 1:{
        return (CTDB_CRE_DATETIME == null );
      }
      case 2:{
        return (CTDB_LAST_UPDATOR == null );
      }
      case 3:{
        return (CTDB_UPD_DATETIME == null );
      }
      case 4:{
        return (SOURCE_CID == null );
      }
      case 5:{
        return (SRC_PCVERSION_ID == null );
      }
      case 6:{
        return (TARGET_CID == null );
      }
      case 7:{
        return (TRG_PCVERSION_ID == null );
      }
    }
    // Reached only for a column index outside 0 to 7, which _ranks never holds.
    return false;
  }

  private int checkRank( Attribute atr ){
    // Rejects ranks outside the bounds of _ranks, e.g. rank 8 when eight attributes exist, before
    // the array lookup.
    int rank = atr.getRank();
    if( rank < 0 || rank >= _ranks.length ){
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException( msg );
    }
    return _ranks[rank];
  }
}

/*
 * Holds one row of the TBLOCALIZED_PROP table as typed String and Timestamp fields and copies them
 * to and from JDBC. A static block matches each reflected Attribute of the class by name to an
 * entry in _cols, and checkRank uses that map to turn an attribute's rank into a column index.
 * setAttribute, setParameter, isNull and getColumnName all switch on or index by that column
 * index. The recorded load time can only increase.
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

public class TBLOCALIZED_PROP extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * These names are not in alphabetical order, and each one's position is its case number in
     * setAttribute, setParameter and isNull. LANGUAGE, for example, is index 1, so moving a name
     * means moving its cases too.
     */
    private static final String[] _cols = {
    "PROPERTY_ID" ,"LANGUAGE" ,"CTDB_CRE_DATETIME" ,"CTDB_UPD_DATETIME" ,"CTDB_LAST_UPDATOR" ,"CTCV_CONV_ID" ,"NAME_VALUE" ,"DESCRIPTION_VALUE" ,"ENTITY_TYPE" 
    };//_cols
    private static final int[] _ranks;
    // maps each attribute rank to the index of its column in _cols
    static {
    // _ranks is sized by the attribute count but indexed by each attribute's rank, so ranks are
    // expected to lie in 0 to length-1; anything larger fails the array store during class
    // initialisation.
    Attribute[] atrs = Attribute.getAttributes(TBLOCALIZED_PROP.class);
    _ranks = new int[atrs.length];
    for (int i=0; i< atrs.length; i++) {
    int origRank = atrs[i].getRank();
    _ranks[origRank] = -1;
    String atrName = atrs[i].getName();
    for (int j = 0; j < _cols.length; j++) {
    if (atrName.equals(_cols[j])) {
    _ranks[origRank] = j; break;
    }//if
    }//for
    // An attribute name missing from _cols stops class initialisation with an
    // EpiIllegalStateException carrying message 54.
    if (_ranks[origRank] == -1) {
    String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
    throw new EpiIllegalStateException(msg);
    }//if


    }//for
    }//static

    private static final int _dependencyOrder = 0;
    /**
     * A value of 0 means no load time has been recorded yet.
     */
    private long _loadTime = 0;

    private String PROPERTY_ID;
    public String getPROPERTY_ID(){return  PROPERTY_ID;}

    private String LANGUAGE;
    public String getLANGUAGE(){return  LANGUAGE;}

    private Timestamp CTDB_CRE_DATETIME;
    public Timestamp getCTDB_CRE_DATETIME(){return  CTDB_CRE_DATETIME;}

    private Timestamp CTDB_UPD_DATETIME;
    public Timestamp getCTDB_UPD_DATETIME(){return  CTDB_UPD_DATETIME;}

    private String CTDB_LAST_UPDATOR;
    public String getCTDB_LAST_UPDATOR(){return  CTDB_LAST_UPDATOR;}

    private String CTCV_CONV_ID;
    public String getCTCV_CONV_ID(){return  CTCV_CONV_ID;}

    private String NAME_VALUE;
    public String getNAME_VALUE(){return  NAME_VALUE;}

    private String DESCRIPTION_VALUE;
    public String getDESCRIPTION_VALUE(){return  DESCRIPTION_VALUE;}

    private String ENTITY_TYPE;
    public String getENTITY_TYPE(){return  ENTITY_TYPE;}

    /*Begin of Setters*/
    public void setPROPERTY_ID(String  val){ PROPERTY_ID = val; }//String
    public void setLANGUAGE(String  val){ LANGUAGE = val; }//String
    public void setCTDB_CRE_DATETIME(Timestamp  val){ CTDB_CRE_DATETIME = val; }//Timestamp
    public void setCTDB_UPD_DATETIME(Timestamp  val){ CTDB_UPD_DATETIME = val; }//Timestamp
    public void setCTDB_LAST_UPDATOR(String  val){ CTDB_LAST_UPDATOR = val; }//String
    public void setCTCV_CONV_ID(String  val){ CTCV_CONV_ID = val; }//String
    public void setNAME_VALUE(String  val){ NAME_VALUE = val; }//String
    public void setDESCRIPTION_VALUE(String  val){ DESCRIPTION_VALUE = val; }//String
    public void setENTITY_TYPE(String  val){ ENTITY_TYPE = val; }//String


  /*End of Getters/Setters*/


  public long getLoadTime() {
    // Throws EpiIllegalArgumentException with message 42 until setLoadTime has stored a positive
    // value.
    if(_loadTime>0) return _loadTime;
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  public boolean setLoadTime(long loadTime) {
    // Accepts only a strictly larger value and returns whether it was stored. With 300 held, 300
    // returns false and 301 returns true.
    if(_loadTime<loadTime) {
      _loadTime=loadTime;
      return true;
    }
    return false;
  }

  public String getTableName() { return "TBLOCALIZED_PROP"; }
  /**
   * Returns _cols at the index that checkRank maps the attribute's rank to.
   */
  public String getColumnName(Attribute atr){
    int rank = checkRank(atr);
    return _cols[rank];
  }
  public int getDependencyOrder() { return _dependencyOrder; }

  public void setAttribute(ResultSet rs, int index, Attribute atr)
  throws SQLException {
    // The case labels below are column indexes from checkRank, not raw attribute ranks.
    int rank = checkRank(atr);
    switch (rank) {
      case 0: //PROPERTY_ID
      PROPERTY_ID = rs.getString(index);
      // wasNull is checked straight after the getter for the same column; for these object getters
      // it only confirms the null they already return.
      if (rs.wasNull()) PROPERTY_ID = null;
      break;
      case 1: //LANGUAGE
      LANGUAGE = rs.getString(index);
      if (rs.wasNull()) LANGUAGE = null;
      break;
      case 2: //CTDB_CRE_DATETIME
      CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_CRE_DATETIME = null;
      break;
      case 3: //CTDB_UPD_DATETIME
      CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull()) CTDB_UPD_DATETIME = null;
      break;
      case 4: //CTDB_LAST_UPDATOR
      CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
      break;
      case 5: //CTCV_CONV_ID
      CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull()) CTCV_CONV_ID = null;
      break;
      case 6: //NAME_VALUE
      NAME_VALUE = rs.getString(index);
      if (rs.wasNull()) NAME_VALUE = null;
      break;
      case 7: //DESCRIPTION_VALUE
      DESCRIPTION_VALUE = rs.getString(index);
      if (rs.wasNull()) DESCRIPTION_VALUE = null;
      break;
      case 8: //ENTITY_TYPE
      ENTITY_TYPE = rs.getString(index);
      if (rs.wasNull()) ENTITY_TYPE = null;
      break;
      // An index with no case leaves every field unchanged.
      default : break;
    }
  }
  /**
   * Binds the field mapped to atr at the given parameter index. A null field is sent with setNull
   * as VARCHAR or TIMESTAMP, matching the column's type.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
  throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: //PROPERTY_ID
      if(PROPERTY_ID==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, PROPERTY_ID);
      break;
      case 1: //LANGUAGE
      if(LANGUAGE==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, LANGUAGE);
      break;
      case 2: //CTDB_CRE_DATETIME
      if(CTDB_CRE_DATETIME==null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
      break;
      case 3: //CTDB_UPD_DATETIME
      if(CTDB_UPD_DATETIME==null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
      else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      break;
      case 4: //CTDB_LAST_UPDATOR
      if(CTDB_LAST_UPDATOR==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, CTDB_LAST_UPDATOR);
      break;
      case 5: //CTCV_CONV_ID
      if(CTCV_CONV_ID==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, CTCV_CONV_ID);
      break;
      case 6: //NAME_VALUE
      if(NAME_VALUE==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, NAME_VALUE);
      break;
      case 7: //DESCRIPTION_VALUE
      if(DESCRIPTION_VALUE==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, DESCRIPTION_VALUE);
      break;
      case 8: //ENTITY_TYPE
      if(ENTITY_TYPE==null) pstmt.setNull(index, java.sql.Types.VARCHAR);
      else pstmt.setString(index, ENTITY_TYPE);
      break;
      default : break;
    }
  }

  /**
   * Reports whether the field mapped to atr holds null; an index with no case reports false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: return PROPERTY_ID == null;
      case 1: return LANGUAGE == null;
      case 2: return CTDB_CRE_DATETIME == null;
      case 3: return CTDB_UPD_DATETIME == null;
      case 4: return CTDB_LAST_UPDATOR == null;
      case 5: return CTCV_CONV_ID == null;
      case 6: return NAME_VALUE == null;
      case 7: return DESCRIPTION_VALUE == null;
      case 8: return ENTITY_TYPE == null;
      default : return false;
    }
  }
  /**
   * Rejects a rank below 0 or not below the attribute count with EpiIllegalArgumentException and
   * message 42, then returns the column index that _ranks holds for that rank.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
}

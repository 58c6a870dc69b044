/*
 * Holds one row's seven column values as a bean and copies them between JDBC result sets, prepared
 * statements and its own fields. A static initializer builds _ranks, which turns each Attribute's
 * rank into a position in _cols. Every attribute-based method calls checkRank to get that position
 * and then switches on it, so the order of names in _cols decides which field each switch case
 * reads or writes. A separate load time can only move forward, and it must be set to a positive
 * value before it can be read.
 */
package mellano.oms.osact.general.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
 * This class represents a intermediate class that is based on the TBTASK_REJECT_TEXT table.
 */
public class TBACT_TASK_TEXT extends OmsAbstractIntermediate
                                implements JdbcIntermediate{

    /**
     * The order of these names fixes the switch cases below: index 0 is TEXT_ID and index 6 is
     * TEXT. Reordering or inserting a name shifts which field each case handles in setAttribute,
     * setParameter and isNull.
     */
    private static final String[] _cols = {

        "TEXT_ID", 
        "LANGUAGE", 
        "CTDB_CRE_DATETIME", 
        "CTDB_UPD_DATETIME",
        "CTCV_CONV_ID",
        "CTDB_LAST_UPDATOR",
        "TEXT"

      };


    /**
     * Indexed by Attribute rank, each entry holds the position in _cols of the column with the
     * same name. The static initializer fills it once.
     */
    private static final int[] _ranks;
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet, and getLoadTime refuses to return it.
     */
    private long _loadTime = 0;

    private String TEXT_ID;
    private String LANGUAGE;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String CTCV_CONV_ID;
    private String CTDB_LAST_UPDATOR;
    private String TEXT;

/**Maps each attribute rank to the index of its column in _cols
 */
    static{
      Attribute[] atrs=Attribute.getAttributes(TBACT_TASK_TEXT.class);

      _ranks=new int[atrs.length];

      for (int i=0;i<atrs.length;i++){
        int origRank=atrs[i].getRank();
        // Marks this rank as unmatched until a column with the same name is found in the inner
        // loop.
        _ranks[origRank] = -1;
        String atrName = atrs[i].getName();
        for (int j=0;j<_cols.length;j++){
          if (atrName.equals(_cols[j])){
            _ranks[origRank] = j;
            break;
          }
        }
        // An attribute whose name appears nowhere in _cols makes class initialization fail with
        // message 54, naming the declaring class and the attribute, so a mismatch shows up the
        // first time the class is used.
        if (_ranks[origRank] == -1){
          String msg = Msg.def.get(54,
                                   atrs[i].getDeclaringClass().
                                           getName(),atrName);
          throw new EpiIllegalStateException(msg);
        }
      }
    }
    
/**Getter for TEXT_ID
 */

public String getTEXT_ID() {
  return TEXT_ID;
}
    
/**Getter for LANGUAGE
 */

public String getLANGUAGE() {
  return LANGUAGE;
}
/**Getter for CTDB_CRE_DATETIME
 */

public java.sql.Timestamp getCTDB_CRE_DATETIME() {
  return CTDB_CRE_DATETIME;
}
/**Getter for CTDB_UPD_DATETIME
 */

public java.sql.Timestamp getCTDB_UPD_DATETIME() {
  return CTDB_UPD_DATETIME;
}
/**Getter for CTCV_CONV_ID
 */

public String getCTCV_CONV_ID() {
  return CTCV_CONV_ID;
}
/**Getter for CTDB_LAST_UPDATOR
 */

public String getCTDB_LAST_UPDATOR() {
  return CTDB_LAST_UPDATOR;
}
/**Getter for TEXT
 */

public String getTEXT() {
  return TEXT;
}
    
/**Setter for TEXT_ID
 */

public void setTEXT_ID(String val) {
  this.TEXT_ID = val;
}
/**Setter for LANGUAGE
 */

public void setLANGUAGE(String val) {
  this.LANGUAGE = val;
}
/**Setter for CTDB_CRE_DATETIME
 */

public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
  this.CTDB_CRE_DATETIME = val;
}
/**Setter for CTDB_UPD_DATETIME
 */

public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
  this.CTDB_UPD_DATETIME = val;
}
/**Setter for CTCV_CONV_ID
 */

public void setCTCV_CONV_ID(String val) {
  this.CTCV_CONV_ID = val;
}
/**Setter for CTDB_LAST_UPDATOR
 */

public void setCTDB_LAST_UPDATOR(String val) {
  this.CTDB_LAST_UPDATOR = val;
}
/**Setter for TEXT
 */

public void setTEXT(String val) {
  this.TEXT = val;
}

    public long getLoadTime() {
     // A positive value is returned only after setLoadTime has accepted one; until then every call
     // throws with message 42.
     if (_loadTime >0){
       return _loadTime;
     }
     String msg = Msg.def.get(42,"getLoadTime()");
     throw new EpiIllegalArgumentException(msg);
    }
    public boolean setLoadTime(long loadTime) {
     // Only a strictly later time is accepted: with _loadTime at 100, a call with 90 or 100
     // returns false and keeps 100, while a call with 150 stores 150 and returns true.
     if (_loadTime<loadTime){
       _loadTime = loadTime;
       return true;
     }
     return false;
    }

   public String getTableName() {
     return "TBTASK_REJECT_TEXT";
   }
   public String getColumnName(Attribute atr) {
     // checkRank returns a column position, so an attribute that _ranks maps to 1 yields
     // "LANGUAGE".
     int rank = checkRank(atr);
     return _cols[rank];
   }
   public int getDependencyOrder() {
     return _dependencyOrder;
   }

   /**
     * setAttribute - for a given attribute 
     *                - get the value from result set then set it in Bean
     *
     * @param ResultSet rs
     * @param int index
     * @param Attribute atr
     *
     * @return void
     **/

    public void setAttribute(ResultSet rs,int index, Attribute atr)
             throws SQLException {
     // rank here is the column position, not the attribute's own rank. For example, if the TEXT
     // attribute has rank 0, _ranks[0] is 6, so case 6 fills TEXT.
     int rank = checkRank(atr);

     switch (rank){
        case 0 : 
                TEXT_ID = rs.getString(index);
                // wasNull reports on the value just read at index, so it has to come right after
                // the getter call; a SQL NULL leaves the field null.
                if (rs.wasNull()) TEXT_ID = null;
              break;
        case 1 :
                LANGUAGE = rs.getString(index);
                if (rs.wasNull()) LANGUAGE = null;
              break;
        case 2 : 
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_CRE_DATETIME = null;
              break;
        case 3 : 
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_UPD_DATETIME = null;
              break;
              case 4 : 
                      CTCV_CONV_ID = rs.getString(index);
                      if (rs.wasNull()) CTCV_CONV_ID = null;
                    break;
              case 5 : 
                      CTDB_LAST_UPDATOR = rs.getString(index);
                      if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
                    break;
              case 6 : 
                      TEXT = rs.getString(index);
                      if (rs.wasNull()) TEXT = null;
                    break;              
     }
    }

    /**
     * setParameter - for a given attribute
     *                - get the value from Bean then set it in Prepared statement
     *
     * @param PreparedStatement pstmt
     * @param int index
     * @param Attribute atr
     *
     * @return void
     **/

    public void setParameter(PreparedStatement pstmt,int index,Attribute atr)
                        throws SQLException {
     int rank = checkRank(atr);

     switch (rank){
       case 0 : 
                  // A null field is bound as a typed SQL NULL, VARCHAR for the string columns and
                  // TIMESTAMP for the two date columns, instead of going through setString or
                  // setTimestamp.
                  if (TEXT_ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                  else pstmt.setString(index,TEXT_ID);
              break;
       case 1 : 
                  if (LANGUAGE == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                  else pstmt.setString(index,LANGUAGE);
              break;
       case 2 : 
                  if (CTDB_CRE_DATETIME == null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                  else pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
              break;
       case 3 : 
                  if (CTDB_UPD_DATETIME == null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                  else pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
              break;
       case 4 : 
                  if (CTCV_CONV_ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                  else pstmt.setString(index,CTCV_CONV_ID);
              break;
       case 5 : 
                  if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                  else pstmt.setString(index,CTDB_LAST_UPDATOR);
              break;
       case 6 : 
                  if (TEXT == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                  else pstmt.setString(index,TEXT);
              break;              
     }

    }

    public boolean isNull(Attribute atr) {
     int rank = checkRank(atr);
     boolean ret = false;
     // Positions come only from _ranks, which the initializer fills with values 0 to 6, so each
     // column has a case here; any other value would fall through to the false in ret.
     switch (rank){
       case 0 : return TEXT_ID == null;
       case 1 : return LANGUAGE == null;
       case 2 : return CTDB_CRE_DATETIME == null;
       case 3 : return CTDB_UPD_DATETIME == null;
       case 4 : return CTCV_CONV_ID == null;
       case 5 : return CTDB_LAST_UPDATOR == null;
       case 6 : return TEXT == null;
     }
     return ret;
    }

    private int checkRank(Attribute atr){
        int rank = atr.getRank();
        // A rank outside _ranks fails with message 42 naming the attribute before the array is
        // read, so callers get a library exception instead of an index error.
        if (rank<0 || rank >= _ranks.length){
           String msg = Msg.def.get(42, atr.getName());
          throw new EpiIllegalArgumentException(msg);
        }
       return _ranks[rank];
    }

}

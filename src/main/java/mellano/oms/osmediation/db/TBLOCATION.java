/*
 * Maps one row of the TBLOCATION table onto a plain object whose eleven column values live in
 * fields and move between JDBC statements one attribute at a time. A static block runs once at
 * class load and matches each reflected Attribute to the position of its name in _cols, storing
 * that position under the attribute's rank. Every per-attribute method goes through checkRank to
 * turn an Attribute into that column position and then switches on it, so the case numbers, the
 * _cols order and the fields must stay aligned. The load time can only move forward and must be
 * set before it is read.
 */
package mellano.oms.osmediation.db;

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
import java.util.Arrays;
import java.util.List;

public class TBLOCATION
extends OmsAbstractIntermediate
implements JdbcIntermediate
{
 
   /**
    * Column names in the order the switch cases use: index 0 is ADDRESS_ID and index 10 is UNIT.
    * Reordering or adding an entry means renumbering the cases in setAttribute, setParameter and
    * isNull as well.
    */
   private static final String [] _cols=new String [] {
"ADDRESS_ID",
"APM_MODIFIER_ID",
"BLOCK",
"CTCV_CONV_ID",
"CTDB_CRE_DATETIME",
"CTDB_LAST_UPDATOR",
"CTDB_UPD_DATETIME",
"ENTITY_TYPE",
"FLOOR",
"LOCATION_ID",
"UNIT"};
   
   private static final int _dependencyOrder= 0;
   /**
    * Indexed by attribute rank, each slot holds that attribute's position in _cols; the array is
    * sized to the number of attributes, so a rank at or past that count has no slot.
    */
   private static final int[] _ranks;

static {
    // Fills _ranks from the attributes found on this class, relying on each attribute's rank lying
    // between 0 and the attribute count minus one.
    Attribute [] atrs=Attribute.getAttributes(TBLOCATION.class);
   _ranks=new int[atrs.length];
   List cols=Arrays.asList(_cols);
   for (int i=0;i<atrs.length;i++) {
      int origrank=atrs[i].getRank();
         // indexOf gives -1 when no entry in _cols carries the attribute's name, and the check
         // below then fails class loading.
         _ranks[origrank]=cols.indexOf(atrs[i].getName());
         if (_ranks[origrank]==-1)
{
      // column name not found in table, build error message and throw exception
    String msg= Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
    throw new EpiIllegalStateException(msg);
   }
   }
}

   /**
    * Zero means no load time has been recorded yet; getLoadTime refuses to return it until
    * setLoadTime stores a larger value.
    */
   private long _loadTime=0;


   private String   ADDRESS_ID;
   private String   APM_MODIFIER_ID;
   private String   BLOCK;
   private String   CTCV_CONV_ID;
   private Timestamp    CTDB_CRE_DATETIME;
   private String   CTDB_LAST_UPDATOR;
   private Timestamp    CTDB_UPD_DATETIME;
   private String   ENTITY_TYPE;
   private String   FLOOR;
   private String   LOCATION_ID;
   private String   UNIT;
   
   
  
      public String getADDRESS_ID() {
      return  ADDRESS_ID;
      }
      public String getAPM_MODIFIER_ID() {
      return  APM_MODIFIER_ID;
      }
      public String getBLOCK() {
      return  BLOCK;
      }
      public String getCTCV_CONV_ID() {
      return  CTCV_CONV_ID;
      }
      public Timestamp getCTDB_CRE_DATETIME() {
      return  CTDB_CRE_DATETIME;
      }
      public String getCTDB_LAST_UPDATOR() {
      return  CTDB_LAST_UPDATOR;
      }
      public Timestamp getCTDB_UPD_DATETIME() {
      return  CTDB_UPD_DATETIME;
      }
      public String getENTITY_TYPE() {
      return  ENTITY_TYPE;
      }
      public String getFLOOR() {
      return  FLOOR;
      }
      public String getLOCATION_ID() {
      return  LOCATION_ID;
      }
      public String getUNIT() {
      return  UNIT;
      }
   
   
      public void setADDRESS_ID(String val) {
        this.ADDRESS_ID=val;
      }
      public void setAPM_MODIFIER_ID(String val) {
        this.APM_MODIFIER_ID=val;
      }
      public void setBLOCK(String val) {
        this.BLOCK=val;
      }
      public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID=val;
      }
      public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME=val;
      }
      public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR=val;
      }
      public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME=val;
      }
      public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE=val;
      }
      public void setFLOOR(String val) {
        this.FLOOR=val;
      }
      public void setLOCATION_ID(String val) {
        this.LOCATION_ID=val;
      }
      public void setUNIT(String val) {
        this.UNIT=val;
      }
   

   /**
    * Throws instead of returning a time that was never set, so setLoadTime must first be called
    * with a positive value.
    */
   public long getLoadTime() {
   if (_loadTime<=0)
   {
      String msg= Msg.def.get(42,"getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }
   return _loadTime;
   }
   /**
    * Stores the time only if it is later than the current one: with 100 stored, a call with 150
    * keeps 150 and returns true, while 100 or 90 leave the value unchanged and return false.
    */
   public boolean setLoadTime(long loadTime) {
      if (_loadTime<loadTime)
      {
         _loadTime=loadTime;
         return true;
      }
      else
      {
            return false;
      }
   }
  public String getTableName() { return "TBLOCATION";}
  
   /**
    * Resolves the attribute to its column position and returns the name there, so the attribute
    * mapped to FLOOR gives _cols[8].
    */
   public String getColumnName(Attribute atr) {
   int rank=checkRank(atr);
   return _cols[rank];
   }
   
   public int getDependencyOrder() { return _dependencyOrder;}
   
   /**
    * Reads result set column index into the field at the attribute's column position, using
    * getString for the text columns and getTimestamp for the two datetime columns.
    */
   public void setAttribute(ResultSet rs,int index, Attribute atr)
   throws SQLException {
   int rank=checkRank(atr);
   switch (rank) {
   case 0: ADDRESS_ID=rs.getString(index);
   break;
      case 1: APM_MODIFIER_ID=rs.getString(index);
      break;
      case 2: BLOCK=rs.getString(index);
      break;
      case 3: CTCV_CONV_ID=rs.getString(index);
      break;
      case 4: CTDB_CRE_DATETIME=rs.getTimestamp(index);
      break;
      case 5: CTDB_LAST_UPDATOR=rs.getString(index);
      break;
      case 6: CTDB_UPD_DATETIME=rs.getTimestamp(index);
      break;
      case 7: ENTITY_TYPE=rs.getString(index);
      break;
      case 8: FLOOR=rs.getString(index);
      break;
      case 9: LOCATION_ID=rs.getString(index);
      break;
      case 10: UNIT=rs.getString(index);
      break;
      
   }
   } 
   
  /**
   * Binds the attribute's field to parameter index; a null field is sent as SQL NULL typed VARCHAR
   * or TIMESTAMP to match the column kind, and any other value goes through the matching setter.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)   throws SQLException  {
   int rank=checkRank(atr);
   switch (rank) {
   case 0: if (ADDRESS_ID==null) 
     pstmt.setNull(index,java.sql.Types.VARCHAR);
     else
     pstmt.setString(index,ADDRESS_ID); 
     break;
      case 1: if (APM_MODIFIER_ID==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,APM_MODIFIER_ID); 
        break;
      case 2: if (BLOCK==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,BLOCK); 
        break;
      case 3: if (CTCV_CONV_ID==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,CTCV_CONV_ID); 
        break;
      case 4: if (CTDB_CRE_DATETIME==null) 
        pstmt.setNull(index,java.sql.Types.TIMESTAMP);
        else
        pstmt.setTimestamp(index,CTDB_CRE_DATETIME); 
        break;
      case 5: if (CTDB_LAST_UPDATOR==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,CTDB_LAST_UPDATOR); 
        break;
      case 6: if (CTDB_UPD_DATETIME==null) 
        pstmt.setNull(index,java.sql.Types.TIMESTAMP);
        else
        pstmt.setTimestamp(index,CTDB_UPD_DATETIME); 
        break;
      case 7: if (ENTITY_TYPE==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,ENTITY_TYPE); 
        break;
      case 8: if (FLOOR==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,FLOOR); 
        break;
      case 9: if (LOCATION_ID==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,LOCATION_ID); 
        break;
      case 10: if (UNIT==null) 
        pstmt.setNull(index,java.sql.Types.VARCHAR);
        else
        pstmt.setString(index,UNIT); 
        break;
      
   }
   }
   /**
    * Reports whether the field behind the attribute currently holds null.
    */
   public boolean isNull(Attribute atr) {
   int rank=checkRank(atr);
      switch (rank) {
      case 0: return ADDRESS_ID==null;
      case 1: return APM_MODIFIER_ID==null;
      case 2: return BLOCK==null;
      case 3: return CTCV_CONV_ID==null;
      case 4: return CTDB_CRE_DATETIME==null;
      case 5: return CTDB_LAST_UPDATOR==null;
      case 6: return CTDB_UPD_DATETIME==null;
      case 7: return ENTITY_TYPE==null;
      case 8: return FLOOR==null;
      case 9: return LOCATION_ID==null;
      case 10: return UNIT==null;
      }
   return false;
   }
   
   /**
    * Translates an attribute's rank into its column position, throwing when the rank is negative
    * or not below the number of attributes mapped at class load.
    */
   private int checkRank(Attribute atr)
   {
   int rank=atr.getRank();
   if (rank<0 || rank>=_ranks.length)
   {
      String msg= Msg.def.get(42,atr.getName());
      throw new EpiIllegalArgumentException(msg);

   }
   return _ranks[rank];
   }
}

/*
 * Holds one row of the TBMD_COMP_TMPL table as eight nullable fields and moves values between JDBC
 * and the object, one attribute at a time. The static initializer builds _ranks, which turns each
 * attribute's rank into a position in _cols. checkRank applies that table, so getColumnName,
 * setAttribute, setParameter and isNull all select the same column by the same position.
 * setAttribute copies one ResultSet column into a field, setParameter binds a field into a
 * PreparedStatement, and isNull reports whether a field is unset. A load time can be read only
 * after a positive value has been recorded, and it can only move forward.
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

public class TBMD_COMP_TMPL extends OmsAbstractIntermediate implements JdbcIntermediate  {

   /**
    * Indexed by attribute rank; each entry holds that attribute's position in _cols, and it is
    * filled once by the static initializer.
    */
   private static final int[] _ranks;
   /**
    * The order of these names defines the positions used by the switch cases below, so position 2
    * (INSTANCE_NUMBER) is the Long case in every switch; reordering entries requires reordering
    * those cases to match.
    */
   private static final String [] _cols = new String[] {
      "TID",
"TC_ID",
"INSTANCE_NUMBER",
"CTDB_CRE_DATETIME",
"CTDB_UPD_DATETIME",
"CTDB_LAST_UPDATOR",
"CTCV_CONV_ID",
"IS_MAIN"
   };

   private static final int _dependencyOrder = 0;
   /**
    * Zero means no load time has been recorded yet, and getLoadTime throws while it stays zero.
    */
   private long _loadTime = 0;

   
 		      private String TID;
 		      private String TC_ID;
 		      private Long INSTANCE_NUMBER;
 		      private Timestamp CTDB_CRE_DATETIME;
 		      private Timestamp CTDB_UPD_DATETIME;
 		      private String CTDB_LAST_UPDATOR;
 		      private String CTCV_CONV_ID;
 		      private String IS_MAIN;
 
   static {
      // Each attribute's rank is used directly as an index into _ranks, so ranks must lie between
      // 0 and the attribute count minus one. Each name must equal one _cols entry exactly; the
      // first match is kept. If an attribute named "FOO" matches nothing, class initialization
      // fails with an EpiIllegalStateException built from message 54, the declaring class and
      // "FOO".
      Attribute[] atrs = Attribute.getAttributes(TBMD_COMP_TMPL.class);
      _ranks = new int[atrs.length];
      for (int i = 0; i < atrs.length; ++i) {
         int origRank = atrs[i].getRank();
         // Preset the sentinel -1 so the check after the inner loop can tell that no column name
         // matched.
         _ranks[origRank] = -1;
         String atrName = atrs[i].getName();
         for (int j = 0; j < _cols.length; ++j)
            if (atrName.equals(_cols[j])) {
               _ranks[origRank] = j;
               break;
            }
         if (_ranks[origRank] == -1) {
            String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
            throw new EpiIllegalStateException(msg);
         }
      }
   }
   
   
 		      public String getTID(){
 		         return TID;
 		      }
 
 
 		      public String getTC_ID(){
 		         return TC_ID;
 		      }
 
 
 		      public Long getINSTANCE_NUMBER(){
 		         return INSTANCE_NUMBER;
 		      }
 
 
 		      public Timestamp getCTDB_CRE_DATETIME(){
 		         return CTDB_CRE_DATETIME;
 		      }
 
 
 		      public Timestamp getCTDB_UPD_DATETIME(){
 		         return CTDB_UPD_DATETIME;
 		      }
 
 
 		      public String getCTDB_LAST_UPDATOR(){
 		         return CTDB_LAST_UPDATOR;
 		      }
 
 
 		      public String getCTCV_CONV_ID(){
 		         return CTCV_CONV_ID;
 		      }
 
 
 		      public String getIS_MAIN(){
 		         return IS_MAIN;
 		      }
 
 
 		      public void setTID (String val){
 		         TID = val;
 		      }

 
 		      public void setTC_ID (String val){
 		         TC_ID = val;
 		      }

 
 		      public void setINSTANCE_NUMBER (Long val){
 		         INSTANCE_NUMBER = val;
 		      }

 
 		      public void setCTDB_CRE_DATETIME (Timestamp val){
 		         CTDB_CRE_DATETIME = val;
 		      }

 
 		      public void setCTDB_UPD_DATETIME (Timestamp val){
 		         CTDB_UPD_DATETIME = val;
 		      }

 
 		      public void setCTDB_LAST_UPDATOR (String val){
 		         CTDB_LAST_UPDATOR = val;
 		      }

 
 		      public void setCTCV_CONV_ID (String val){
 		         CTCV_CONV_ID = val;
 		      }

 
 		      public void setIS_MAIN (String val){
 		         IS_MAIN = val;
 		      }
 

   /**
    * Returns the recorded time only once it is positive; otherwise it throws
    * EpiIllegalArgumentException using message 42, so callers must call setLoadTime with a
    * positive value first.
    */
   public long getLoadTime() {
      if (_loadTime > 0)
         return _loadTime;
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   /**
    * Accepts only a strictly later time and reports whether it did: from 0, setLoadTime(100)
    * returns true, then setLoadTime(50) or setLoadTime(100) returns false and the value stays 100.
    */
   public boolean setLoadTime(long loadTime) {
      if (_loadTime < loadTime) {
         _loadTime = loadTime;
         return true;
      } else 
         return false;
   }

   public String getTableName() {
      return "TBMD_COMP_TMPL";
   }
   
   

	
   /**
    * Resolves the attribute to its position through checkRank and returns the matching _cols name,
    * for example "IS_MAIN" for position 7.
    */
   public String getColumnName(Attribute atr) {
      int rank = checkRank(atr);
      return _cols[rank];
      
   }
	
   public int getDependencyOrder() {
      return _dependencyOrder;
   }

   /**
    * index is the JDBC column index within rs, chosen by the caller and independent of the
    * position in _cols; the attribute alone decides which field receives the value.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank) {

         case 0:
            TID = rs.getString(index);
            if (rs.wasNull())
               TID = null;
            break;
         case 1:
            TC_ID = rs.getString(index);
            if (rs.wasNull())
               TC_ID = null;
            break;
         case 2:
            // getLong yields 0 for SQL NULL, so only wasNull tells a NULL INSTANCE_NUMBER apart
            // from a stored 0; a NULL becomes null here rather than 0L.
            long _val2  = rs.getLong(index);
            if (rs.wasNull()) {
               INSTANCE_NUMBER = null;
            } else {
               INSTANCE_NUMBER = new  Long(_val2);
            }
            break;
         case 3:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
               CTDB_CRE_DATETIME = null;
            break;
         case 4:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull())
               CTDB_UPD_DATETIME = null;
            break;
         case 5:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull())
               CTDB_LAST_UPDATOR = null;
            break;
         case 6:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull())
               CTCV_CONV_ID = null;
            break;
         case 7:
            IS_MAIN = rs.getString(index);
            if (rs.wasNull())
               IS_MAIN = null;
            break;
         
      }
   }
   
   
   /**
    * Binds the field selected by the attribute to parameter index; a null field is sent as a typed
    * SQL NULL through setNull instead of a value.
    */
   public void setParameter( PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank) {

         case 0:
            if ( TID ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, TID);
            break;
         case 1:
            if ( TC_ID ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, TC_ID);
            break;
         case 2:
            // A null INSTANCE_NUMBER is bound as SQL NULL of type Types.INTEGER, while a present
            // value is bound with setLong.
            if ( INSTANCE_NUMBER ==null)
               pstmt.setNull(index, Types.INTEGER);
            else
              pstmt.setLong(index, INSTANCE_NUMBER.longValue());
            break;
         case 3:
            if ( CTDB_CRE_DATETIME ==null)
               pstmt.setNull(index, Types.TIMESTAMP);
            else
              pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            break;
         case 4:
            if ( CTDB_UPD_DATETIME ==null)
               pstmt.setNull(index, Types.TIMESTAMP);
            else
              pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            break;
         case 5:
            if ( CTDB_LAST_UPDATOR ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, CTDB_LAST_UPDATOR);
            break;
         case 6:
            if ( CTCV_CONV_ID ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, CTCV_CONV_ID);
            break;
         case 7:
            if ( IS_MAIN ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, IS_MAIN);
            break;
         
      }
   }
   
   /**
    * Reports whether the field for this attribute currently holds null; a position matched by no
    * case falls through to false.
    */
   public boolean isNull(Attribute atr) {
      int rank = checkRank(atr);
      switch (rank) {
         case 0:
            return TID==null;
         case 1:
            return TC_ID==null;
         case 2:
            return INSTANCE_NUMBER==null;
         case 3:
            return CTDB_CRE_DATETIME==null;
         case 4:
            return CTDB_UPD_DATETIME==null;
         case 5:
            return CTDB_LAST_UPDATOR==null;
         case 6:
            return CTCV_CONV_ID==null;
         case 7:
            return IS_MAIN==null;
         
      }
      return false;
   }

   /**
    * Maps an attribute's rank to its position in _cols. A rank below 0 or at least the attribute
    * count throws EpiIllegalArgumentException, using message 42 and the attribute name.
    */
   private int checkRank(Attribute atr) {
      int rank = atr.getRank();
      if (rank >= 0 && rank < _ranks.length)
         return _ranks[rank];
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
   }

}

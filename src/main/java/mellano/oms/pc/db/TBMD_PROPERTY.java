/*
 * Holds one row of the TBMD_PROPERTY table as twelve nullable fields, ten strings and two
 * timestamps, and transfers them between JDBC and the object through attribute descriptors. When
 * the class loads, the static initializer fills _ranks, mapping each attribute's rank to a
 * position in _cols. checkRank consults that mapping so that getColumnName, setAttribute,
 * setParameter and isNull agree on which field a given attribute means. setAttribute loads a field
 * from a ResultSet column, setParameter writes a field into a PreparedStatement parameter, and
 * isNull tests a field for null. A load-time stamp must be set to a positive value before it can
 * be read, and later calls can only raise it.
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

public class TBMD_PROPERTY extends OmsAbstractIntermediate implements JdbcIntermediate  {

   /**
    * Translation table from attribute rank to column position, filled once at class load; after a
    * successful load every entry is a valid index into _cols.
    */
   private static final int[] _ranks;
   /**
    * Position in this array is what each switch below keys on, so position 7 (DEFAULT_VALUE) is
    * case 7 in setAttribute, setParameter and isNull; any change to the order must be mirrored in
    * all three switches.
    */
   private static final String [] _cols = new String[] {
      "PROPERTY_ID",
"TC_ID",
"RELATION_ID",
"CTDB_CRE_DATETIME",
"CTDB_UPD_DATETIME",
"CTDB_LAST_UPDATOR",
"CTCV_CONV_ID",
"DEFAULT_VALUE",
"IS_CONSTANT",
"IS_MANDATORY",
"DOMAIN_NAME",
"IS_DYNAMIC"
   };

   /**
    * Fixed at 0 and returned unchanged by getDependencyOrder.
    */
   private static final int _dependencyOrder = 0;
   /**
    * Stays 0 until setLoadTime accepts a positive value; getLoadTime refuses to answer while it is
    * 0.
    */
   private long _loadTime = 0;

   
 		      private String PROPERTY_ID;
 		      private String TC_ID;
 		      private String RELATION_ID;
 		      private Timestamp CTDB_CRE_DATETIME;
 		      private Timestamp CTDB_UPD_DATETIME;
 		      private String CTDB_LAST_UPDATOR;
 		      private String CTCV_CONV_ID;
 		      private String DEFAULT_VALUE;
 		      private String IS_CONSTANT;
 		      private String IS_MANDATORY;
 		      private String DOMAIN_NAME;
 		      private String IS_DYNAMIC;
 
   static {
      // For every attribute, the rank is the slot in _ranks and the name is looked up among the
      // twelve column names by exact equality. A rank at or beyond the attribute count would not
      // fit the table. An attribute whose name appears nowhere in _cols stops class initialization
      // with EpiIllegalStateException (message 54, declaring class name and attribute name), so
      // the class is unusable until names and columns agree.
      Attribute[] atrs = Attribute.getAttributes(TBMD_PROPERTY.class);
      _ranks = new int[atrs.length];
      for (int i = 0; i < atrs.length; ++i) {
         int origRank = atrs[i].getRank();
         // Marking the slot -1 before searching lets the following check detect an attribute with
         // no matching column.
         _ranks[origRank] = -1;
         String atrName = atrs[i].getName();
         // The search stops at the first equal name, so a repeated name in _cols would always
         // resolve to its earlier position.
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
   
   
 		      public String getPROPERTY_ID(){
 		         return PROPERTY_ID;
 		      }
 
 
 		      public String getTC_ID(){
 		         return TC_ID;
 		      }
 
 
 		      public String getRELATION_ID(){
 		         return RELATION_ID;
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
 
 
 		      public String getDEFAULT_VALUE(){
 		         return DEFAULT_VALUE;
 		      }
 
 
 		      public String getIS_CONSTANT(){
 		         return IS_CONSTANT;
 		      }
 
 
 		      public String getIS_MANDATORY(){
 		         return IS_MANDATORY;
 		      }
 
 
 		      public String getDOMAIN_NAME(){
 		         return DOMAIN_NAME;
 		      }
 
 
 		      public String getIS_DYNAMIC(){
 		         return IS_DYNAMIC;
 		      }
 
 
 		      public void setPROPERTY_ID (String val){
 		         PROPERTY_ID = val;
 		      }

 
 		      public void setTC_ID (String val){
 		         TC_ID = val;
 		      }

 
 		      public void setRELATION_ID (String val){
 		         RELATION_ID = val;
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

 
 		      public void setDEFAULT_VALUE (String val){
 		         DEFAULT_VALUE = val;
 		      }

 
 		      public void setIS_CONSTANT (String val){
 		         IS_CONSTANT = val;
 		      }

 
 		      public void setIS_MANDATORY (String val){
 		         IS_MANDATORY = val;
 		      }

 
 		      public void setDOMAIN_NAME (String val){
 		         DOMAIN_NAME = val;
 		      }

 
 		      public void setIS_DYNAMIC (String val){
 		         IS_DYNAMIC = val;
 		      }
 

   /**
    * Returns the stored stamp when it is above zero. Before any successful setLoadTime it throws
    * EpiIllegalArgumentException with message 42 and the text "getLoadTime()".
    */
   public long getLoadTime() {
      if (_loadTime > 0)
         return _loadTime;
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   /**
    * Keeps the stamp monotonic: a value is stored only if it exceeds the current one, and the
    * boolean says whether it was stored. With 200 stored, 300 returns true and replaces it, while
    * 150 returns false; from the initial 0, passing 0 or a negative value is refused.
    */
   public boolean setLoadTime(long loadTime) {
      if (_loadTime < loadTime) {
         _loadTime = loadTime;
         return true;
      } else 
         return false;
   }

   public String getTableName() {
      return "TBMD_PROPERTY";
   }
   
   

	
   /**
    * Looks up the column name through the same rank-to-position mapping used for reads and writes,
    * so an attribute of rank r gives _cols[_ranks[r]].
    */
   public String getColumnName(Attribute atr) {
      int rank = checkRank(atr);
      return _cols[rank];
      
   }
	
   public int getDependencyOrder() {
      return _dependencyOrder;
   }

   /**
    * Reads column index from the current row of rs into the field chosen by the attribute's
    * position; the JDBC index and the position are separate, so a query selecting only IS_DYNAMIC
    * reads index 1 into case 11.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank) {

         case 0:
            // Every case follows getString or getTimestamp with a wasNull check, assigning null
            // whenever the driver reports SQL NULL for that column.
            PROPERTY_ID = rs.getString(index);
            if (rs.wasNull())
               PROPERTY_ID = null;
            break;
         case 1:
            TC_ID = rs.getString(index);
            if (rs.wasNull())
               TC_ID = null;
            break;
         case 2:
            RELATION_ID = rs.getString(index);
            if (rs.wasNull())
               RELATION_ID = null;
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
            DEFAULT_VALUE = rs.getString(index);
            if (rs.wasNull())
               DEFAULT_VALUE = null;
            break;
         case 8:
            IS_CONSTANT = rs.getString(index);
            if (rs.wasNull())
               IS_CONSTANT = null;
            break;
         case 9:
            IS_MANDATORY = rs.getString(index);
            if (rs.wasNull())
               IS_MANDATORY = null;
            break;
         case 10:
            DOMAIN_NAME = rs.getString(index);
            if (rs.wasNull())
               DOMAIN_NAME = null;
            break;
         case 11:
            IS_DYNAMIC = rs.getString(index);
            if (rs.wasNull())
               IS_DYNAMIC = null;
            break;
         
      }
   }
   
   
   /**
    * Writes the selected field into parameter index of pstmt. Null fields go through setNull with
    * the column's SQL type, Types.VARCHAR for the strings and Types.TIMESTAMP for the two dates,
    * so the statement always receives a typed NULL rather than a missing binding.
    */
   public void setParameter( PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank) {

         case 0:
            if ( PROPERTY_ID ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, PROPERTY_ID);
            break;
         case 1:
            if ( TC_ID ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, TC_ID);
            break;
         case 2:
            if ( RELATION_ID ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, RELATION_ID);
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
            if ( DEFAULT_VALUE ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, DEFAULT_VALUE);
            break;
         case 8:
            if ( IS_CONSTANT ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, IS_CONSTANT);
            break;
         case 9:
            if ( IS_MANDATORY ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, IS_MANDATORY);
            break;
         case 10:
            if ( DOMAIN_NAME ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, DOMAIN_NAME);
            break;
         case 11:
            if ( IS_DYNAMIC ==null)
               pstmt.setNull(index, Types.VARCHAR);
            else
              pstmt.setString(index, IS_DYNAMIC);
            break;
         
      }
   }
   
   /**
    * True when the field selected by the attribute is null; since checkRank only returns positions
    * 0 to 11, the trailing false is the result for any position no case lists.
    */
   public boolean isNull(Attribute atr) {
      int rank = checkRank(atr);
      switch (rank) {
         case 0:
            return PROPERTY_ID==null;
         case 1:
            return TC_ID==null;
         case 2:
            return RELATION_ID==null;
         case 3:
            return CTDB_CRE_DATETIME==null;
         case 4:
            return CTDB_UPD_DATETIME==null;
         case 5:
            return CTDB_LAST_UPDATOR==null;
         case 6:
            return CTCV_CONV_ID==null;
         case 7:
            return DEFAULT_VALUE==null;
         case 8:
            return IS_CONSTANT==null;
         case 9:
            return IS_MANDATORY==null;
         case 10:
            return DOMAIN_NAME==null;
         case 11:
            return IS_DYNAMIC==null;
         
      }
      return false;
   }

   /**
    * Converts an attribute to its column position through _ranks after checking that its rank lies
    * within the table. Out-of-range ranks, negative or too large, raise
    * EpiIllegalArgumentException with message 42 and the attribute's name. Every public accessor
    * that takes an Attribute relies on this check.
    */
   private int checkRank(Attribute atr) {
      int rank = atr.getRank();
      if (rank >= 0 && rank < _ranks.length)
         return _ranks[rank];
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
   }

}

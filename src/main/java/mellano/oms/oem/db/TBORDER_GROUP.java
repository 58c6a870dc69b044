/*
 * Holds one row of the TBORDER_GROUP table as eleven typed fields and copies values between those
 * fields and JDBC. At class load a static block builds _ranks, which turns an Attribute's rank
 * into the index of its column name in _cols. checkRank reads that table, and getColumnName,
 * setAttribute, setParameter and isNull all switch on the index it returns, so the case numbers
 * follow the order of _cols, not attribute ranks. The load time is a separate counter that can
 * only move forward and must be set before it is read.
 */
package mellano.oms.oem.db;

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
import java.util.Arrays;
import java.util.List;

public class TBORDER_GROUP extends OmsAbstractIntermediate
                           implements JdbcIntermediate {
   /**
    * Indexed by attribute rank; each entry is the position of that attribute's column in _cols,
    * filled once by the static block.
    */
   private static final int[] _ranks;
   /**
    * The order here fixes the case numbers in every switch below: moving, adding or removing a
    * name means renumbering those cases to match.
    */
   private static final String[] _cols = {
            "APM_MODIFIER_ID",
            "CROSS_CUSTOMERS",
            "CTCV_CONV_ID",
            "CTDB_CRE_DATETIME",
            "CTDB_LAST_UPDATOR",
            "CTDB_UPD_DATETIME",
            "CUSTOMER_ID",
            "DESCRIPTION",
            "ENTITY_TYPE",
            "GROUP_ID",
            "NAME"};
   private static final int _dependencyOrder = 0;

   static {
      // Map each attribute rank to the index of its column in _cols
      Attribute[] atrs = Attribute.getAttributes(TBORDER_GROUP.class);
      // Sized by the attribute count, so every rank reported by getRank must fall in 0 to
      // atrs.length - 1 or the store below goes out of bounds during class initialisation.
      _ranks = new int[atrs.length];

      // Wrapping the array as a list lets indexOf search the column names; the search is exact and
      // case-sensitive.
      List cols = Arrays.asList(_cols);
      for (int i = 0; i < atrs.length; i++) {
         int origRank = atrs[i].getRank();
         // For example, an attribute named GROUP_ID gets the value 9 stored at its own rank, so
         // its later calls all land in case 9.
         _ranks[origRank] = cols.indexOf(atrs[i].getName());
         // An attribute with no matching column fails class loading at once, so a bad name shows
         // up here and not as a silent miss in a switch.
         if (_ranks[origRank] == -1) {
            String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
            throw new EpiIllegalStateException(msg);
         }
      }
   }

   /**
    * Zero means no load time has been recorded; getLoadTime rejects that value.
    */
   private long _loadTime = 0;
   private String APM_MODIFIER_ID;
   private String CROSS_CUSTOMERS;
   private String CTCV_CONV_ID;
   private Timestamp CTDB_CRE_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private Timestamp CTDB_UPD_DATETIME;
   private String CUSTOMER_ID;
   private String DESCRIPTION;
   private String ENTITY_TYPE;
   private String GROUP_ID;
   private String NAME;



   public String getAPM_MODIFIER_ID() {
      return APM_MODIFIER_ID;
   }

   public String getCROSS_CUSTOMERS() {
      return CROSS_CUSTOMERS;
   }

   public String getCTCV_CONV_ID() {
      return CTCV_CONV_ID;
   }

   public Timestamp getCTDB_CRE_DATETIME() {
      return CTDB_CRE_DATETIME;
   }

   public String getCTDB_LAST_UPDATOR() {
      return CTDB_LAST_UPDATOR;
   }

   public Timestamp getCTDB_UPD_DATETIME() {
      return CTDB_UPD_DATETIME;
   }

   public String getCUSTOMER_ID() {
      return CUSTOMER_ID;
   }

   public String getDESCRIPTION() {
      return DESCRIPTION;
   }

   public String getENTITY_TYPE() {
      return ENTITY_TYPE;
   }

   public String getGROUP_ID() {
      return GROUP_ID;
   }

   public String getNAME() {
      return NAME;
   }

   public void setAPM_MODIFIER_ID(String val) {
      APM_MODIFIER_ID = val;
   }

   public void setCROSS_CUSTOMERS(String val) {
      CROSS_CUSTOMERS = val;
   }

   public void setCTCV_CONV_ID(String val) {
      CTCV_CONV_ID = val;
   }

   public void setCTDB_CRE_DATETIME(Timestamp val) {
      CTDB_CRE_DATETIME = val;
   }

   public void setCTDB_LAST_UPDATOR(String val) {
      CTDB_LAST_UPDATOR = val;
   }

   public void setCTDB_UPD_DATETIME(Timestamp val) {
      CTDB_UPD_DATETIME = val;
   }

   public void setCUSTOMER_ID(String val) {
      CUSTOMER_ID = val;
   }

   public void setDESCRIPTION(String val) {
      DESCRIPTION = val;
   }

   public void setENTITY_TYPE(String val) {
      ENTITY_TYPE = val;
   }

   public void setGROUP_ID(String val) {
      GROUP_ID = val;
   }

   public void setNAME(String val) {
      NAME = val;
   }



   /**
    * Throws until setLoadTime has stored a positive value, so a caller cannot read the unset 0.
    */
   public long getLoadTime() {
      if (_loadTime > 0) {
         return _loadTime;
      } else {
         String msg = Msg.def.get(42, "getLoadTime()");
         throw new EpiIllegalArgumentException(msg);
      }
   }

   /**
    * Accepts only a strictly later time: starting from 0, setLoadTime(100) returns true, then
    * setLoadTime(100) or setLoadTime(50) returns false and leaves 100 in place.
    */
   public boolean setLoadTime(long loadTime) {
      if (_loadTime < loadTime) {
         _loadTime = loadTime;
         return true;
      } else {
         return false;
      }
   }

   public String getTableName() {
      return "TBORDER_GROUP";
   }

   /**
    * The rank is turned into a column index first, so _cols is read at that index, not at the raw
    * rank.
    */
   public String getColumnName(Attribute atr) {
      int rank = checkRank(atr);
      return _cols[rank];
   }

   public int getDependencyOrder() {
      return _dependencyOrder;
   }

   /**
    * Reads column index of rs into the field chosen by the attribute; getString and getTimestamp
    * give null for SQL NULL, so no wasNull check is needed here.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr)
                            throws SQLException {
      int rank = checkRank(atr);
      switch (rank) {
         case 0 : APM_MODIFIER_ID = rs.getString(index); break;
         case 1 : CROSS_CUSTOMERS = rs.getString(index); break;
         case 2 : CTCV_CONV_ID = rs.getString(index); break;
         case 3 : CTDB_CRE_DATETIME = rs.getTimestamp(index); break;
         case 4 : CTDB_LAST_UPDATOR = rs.getString(index); break;
         case 5 : CTDB_UPD_DATETIME = rs.getTimestamp(index); break;
         case 6 : CUSTOMER_ID = rs.getString(index); break;
         case 7 : DESCRIPTION = rs.getString(index); break;
         case 8 : ENTITY_TYPE = rs.getString(index); break;
         case 9 : GROUP_ID = rs.getString(index); break;
         case 10 : NAME = rs.getString(index); break;
      }
   }

   /**
    * Binds the chosen field to parameter index, sending a typed SQL NULL when the field is null so
    * the driver gets a column type instead of a null object.
    */
   public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
                            throws SQLException {
      int rank = checkRank(atr);
      switch (rank) {
         case 0 :
            if (APM_MODIFIER_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, APM_MODIFIER_ID);
            }
            break;
         case 1 :
            if (CROSS_CUSTOMERS == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CROSS_CUSTOMERS);
            }
            break;
         case 2 :
            if (CTCV_CONV_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CTCV_CONV_ID);
            }
            break;
         case 3 :
            if (CTDB_CRE_DATETIME == null) {
               pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;
         case 4 :
            if (CTDB_LAST_UPDATOR == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;
         case 5 :
            if (CTDB_UPD_DATETIME == null) {
               pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;
         case 6 :
            if (CUSTOMER_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CUSTOMER_ID);
            }
            break;
         case 7 :
            if (DESCRIPTION == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, DESCRIPTION);
            }
            break;
         case 8 :
            if (ENTITY_TYPE == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ENTITY_TYPE);
            }
            break;
         case 9 :
            if (GROUP_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, GROUP_ID);
            }
            break;
         case 10 :
            if (NAME == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, NAME);
            }
            break;
      }
   }

   /**
    * Answers from the in-memory field, not from the database.
    */
   public boolean isNull(Attribute atr) {
      int rank = checkRank(atr);
      switch (rank) {
         case 0 :
            return (APM_MODIFIER_ID == null);
         case 1 :
            return (CROSS_CUSTOMERS == null);
         case 2 :
            return (CTCV_CONV_ID == null);
         case 3 :
            return (CTDB_CRE_DATETIME == null);
         case 4 :
            return (CTDB_LAST_UPDATOR == null);
         case 5 :
            return (CTDB_UPD_DATETIME == null);
         case 6 :
            return (CUSTOMER_ID == null);
         case 7 :
            return (DESCRIPTION == null);
         case 8 :
            return (ENTITY_TYPE == null);
         case 9 :
            return (GROUP_ID == null);
         case 10 :
            return (NAME == null);
      }
      // Reached only if the index matches no case; with the eleven names in _cols every index the
      // static block can store is covered.
      return false;
   }



   /**
    * Throws for a rank outside the table; inside it returns the mapped column index, which is what
    * every switch in this class uses.
    */
   private int checkRank(Attribute atr) {
      int rank = atr.getRank();
      if (rank >= 0 && rank < _ranks.length) {
         return _ranks[rank];
      } else {
         String msg = Msg.def.get(42, atr.getName());
         throw new EpiIllegalArgumentException(msg);
      }
   }
}

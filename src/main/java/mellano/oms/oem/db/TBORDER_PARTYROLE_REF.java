/*
 * Holds one row of the TBORDER_PARTYROLE_REF table as ten typed fields and copies values between
 * them and JDBC. A static block run at class load maps each Attribute's rank to its column's
 * position in _cols. checkRank applies that map, and the column lookup, result-set read, parameter
 * binding and null test all switch on the index it returns. INVOLVEMENT_ID is the one numeric
 * field and needs its own null handling on both the read and the write side. The load time can
 * only increase and must be set before it is read.
 */
package mellano.oms.oem.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBORDER_PARTYROLE_REF extends OmsAbstractIntermediate
                                   implements JdbcIntermediate {
   /**
    * Indexed by attribute rank; each entry holds the position of that attribute's column in _cols.
    */
   private static final int[] _ranks;
   /**
    * The position of each name here is the case number used for it in every switch below, so the
    * two must change together.
    */
   private static final String[] _cols = {
            "APM_MODIFIER_ID",
            "CTCV_CONV_ID",
            "CTDB_CRE_DATETIME",
            "CTDB_LAST_UPDATOR",
            "CTDB_UPD_DATETIME",
            "END_DATE",
            "INVOLVEMENT_ID",
            "ORDER_ID",
            "PARTY_ROLE_ID",
            "START_DATE"};
   private static final int _dependencyOrder = 0;

   static {
      // Map each attribute rank to the index of its column in _cols
      Attribute[] atrs = Attribute.getAttributes(TBORDER_PARTYROLE_REF.class);
      // Every rank from getRank must lie in 0 to atrs.length - 1, or this array is indexed out of
      // bounds while the class loads.
      _ranks = new int[atrs.length];

      List cols = Arrays.asList(_cols);
      for (int i = 0; i < atrs.length; i++) {
         int origRank = atrs[i].getRank();
         // For example, the attribute named ORDER_ID maps to 7, so reads, binds and null checks
         // for it all go through case 7.
         _ranks[origRank] = cols.indexOf(atrs[i].getName());
         // A missing column name stops class initialisation with an illegal-state error and does
         // not fall through to a switch with no matching case.
         if (_ranks[origRank] == -1) {
            String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
            throw new EpiIllegalStateException(msg);
         }
      }
   }

   /**
    * Zero marks "never loaded", and getLoadTime throws while it holds that value.
    */
   private long _loadTime = 0;
   private String APM_MODIFIER_ID;
   private String CTCV_CONV_ID;
   private Timestamp CTDB_CRE_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private Timestamp CTDB_UPD_DATETIME;
   private Timestamp END_DATE;
   private Long INVOLVEMENT_ID;
   private String ORDER_ID;
   private String PARTY_ROLE_ID;
   private Timestamp START_DATE;



   public String getAPM_MODIFIER_ID() {
      return APM_MODIFIER_ID;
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

   public Timestamp getEND_DATE() {
      return END_DATE;
   }

   public Long getINVOLVEMENT_ID() {
      return INVOLVEMENT_ID;
   }

   public String getORDER_ID() {
      return ORDER_ID;
   }

   public String getPARTY_ROLE_ID() {
      return PARTY_ROLE_ID;
   }

   public Timestamp getSTART_DATE() {
      return START_DATE;
   }

   public void setAPM_MODIFIER_ID(String val) {
      APM_MODIFIER_ID = val;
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

   public void setEND_DATE(Timestamp val) {
      END_DATE = val;
   }

   public void setINVOLVEMENT_ID(Long val) {
      INVOLVEMENT_ID = val;
   }

   public void setORDER_ID(String val) {
      ORDER_ID = val;
   }

   public void setPARTY_ROLE_ID(String val) {
      PARTY_ROLE_ID = val;
   }

   public void setSTART_DATE(Timestamp val) {
      START_DATE = val;
   }



   /**
    * Valid only after a successful setLoadTime with a positive value.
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
    * Keeps the latest time only: from 0, setLoadTime(200) returns true; a later setLoadTime(150)
    * or setLoadTime(200) returns false and the value stays 200.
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
      return "TBORDER_PARTYROLE_REF";
   }

   /**
    * Looks up _cols through the mapped index, not through the attribute's raw rank.
    */
   public String getColumnName(Attribute atr) {
      int rank = checkRank(atr);
      return _cols[rank];
   }

   public int getDependencyOrder() {
      return _dependencyOrder;
   }

   /**
    * Copies column index of the current row of rs into the field chosen by the attribute; string
    * and timestamp getters already return null for SQL NULL.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr)
                            throws SQLException {
      int rank = checkRank(atr);
      switch (rank) {
         case 0 : APM_MODIFIER_ID = rs.getString(index); break;
         case 1 : CTCV_CONV_ID = rs.getString(index); break;
         case 2 : CTDB_CRE_DATETIME = rs.getTimestamp(index); break;
         case 3 : CTDB_LAST_UPDATOR = rs.getString(index); break;
         case 4 : CTDB_UPD_DATETIME = rs.getTimestamp(index); break;
         case 5 : END_DATE = rs.getTimestamp(index); break;
         case 6 :
            // getLong returns 0 for SQL NULL, so wasNull must be checked right after this call to
            // tell a stored 0 from a missing value.
            long _val6 = rs.getLong(index);
            if (rs.wasNull()) {
               INVOLVEMENT_ID = null;
            } else {
               // A real value, including 0, is boxed through the helper, so a non-null
               // INVOLVEMENT_ID always means the column held a value.
               INVOLVEMENT_ID = JdkCompatibilityHelperFactory.get().makeLong(_val6);
            }
            break;
         case 7 : ORDER_ID = rs.getString(index); break;
         case 8 : PARTY_ROLE_ID = rs.getString(index); break;
         case 9 : START_DATE = rs.getTimestamp(index); break;
      }
   }

   /**
    * Binds the chosen field to parameter index, sending a typed SQL NULL when the field is null.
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
            if (CTCV_CONV_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CTCV_CONV_ID);
            }
            break;
         case 2 :
            if (CTDB_CRE_DATETIME == null) {
               pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;
         case 3 :
            if (CTDB_LAST_UPDATOR == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;
         case 4 :
            if (CTDB_UPD_DATETIME == null) {
               pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;
         case 5 :
            if (END_DATE == null) {
               pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, END_DATE);
            }
            break;
         case 6 :
            if (INVOLVEMENT_ID == null) {
               pstmt.setNull(index, Types.INTEGER);
            } else {
               // The field is non-null on this branch, so unboxing it for setLong cannot fail.
               pstmt.setLong(index, INVOLVEMENT_ID);
            }
            break;
         case 7 :
            if (ORDER_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDER_ID);
            }
            break;
         case 8 :
            if (PARTY_ROLE_ID == null) {
               pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, PARTY_ROLE_ID);
            }
            break;
         case 9 :
            if (START_DATE == null) {
               pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, START_DATE);
            }
            break;
      }
   }

   /**
    * Checks the in-memory field only; INVOLVEMENT_ID is null only when the column was NULL or the
    * setter was given null.
    */
   public boolean isNull(Attribute atr) {
      int rank = checkRank(atr);
      switch (rank) {
         case 0 :
            return (APM_MODIFIER_ID == null);
         case 1 :
            return (CTCV_CONV_ID == null);
         case 2 :
            return (CTDB_CRE_DATETIME == null);
         case 3 :
            return (CTDB_LAST_UPDATOR == null);
         case 4 :
            return (CTDB_UPD_DATETIME == null);
         case 5 :
            return (END_DATE == null);
         case 6 :
            return (INVOLVEMENT_ID == null);
         case 7 :
            return (ORDER_ID == null);
         case 8 :
            return (PARTY_ROLE_ID == null);
         case 9 :
            return (START_DATE == null);
      }
      // Only reached for an index outside 0 to 9, which the ten names in _cols rule out.
      return false;
   }



   /**
    * Rejects ranks outside the table with an illegal-argument error; otherwise returns the column
    * index that each switch in this class relies on.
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

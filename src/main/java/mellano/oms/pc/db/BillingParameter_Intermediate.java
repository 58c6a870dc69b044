/*
 * Carries one row joining billing parameter properties (alias PP) with billing parameters (alias
 * BP) and converts its seven string fields between that row and JDBC. The name list _atrs and the
 * column list _cols are parallel, and the static block fills _ranks so that an Attribute's rank
 * picks the matching slot. Reading goes from a ResultSet through setAttribute into the fields, and
 * writing goes from the fields through setParameter into a PreparedStatement. Every per-attribute
 * method first passes through checkRank, which throws on a rank outside the table. The load time
 * is set once and only ever raised.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The class implements an intermediate data structure which is used by the data manager.
 */
public class BillingParameter_Intermediate implements JdbcIntermediate
{

   /**
    * Indexed by Attribute rank; holds the position of that attribute in _atrs, _cols and the
    * switch cases.
    */
   private static final int _ranks[];
   /**
    * Order matters: position j here matches _cols[j] and case j below, so inserting a name means
    * shifting all three.
    */
   private static final String _atrs[] = {
      "CID", "RELATION_ID", "PROPERTY_ID", "PARAM_NAME", "IGNORE_VALUE_MAP", "BILL_DOMAIN_NAME", "POSITION"}
   ;
   /**
    * All entries but the last come from the PP alias; POSITION is read from the BP table.
    */
   private static final String _cols[] = {
      "PP.CID", "PP.RELATION_ID", "PP.PROPERTY_ID", "PP.PARAM_NAME", "PP.IGNORE_VALUE_MAP", "pp.BILL_DOMAIN_NAME", "BP.POSITION"}
   ;
   private static final int _dependencyOrder = 0;

   // attributes getter methods
   public String getCID() {return CID;}
   public String getRELATION_ID() {return RELATION_ID;}
   public String getPROPERTY_ID() {return PROPERTY_ID;}
   public String getPARAM_NAME() {return PARAM_NAME;}
   public String getIGNORE_VALUE_MAP() {return IGNORE_VALUE_MAP;}
   public String getBILL_DOMAIN_NAME() {return BILL_DOMAIN_NAME;}
   public String getPOSITION() {return POSITION;}

   // attributes setter methods
   public void setCID(String val) {CID = val;}
   public void setRELATION_ID(String val) {RELATION_ID = val;}
   public void setPROPERTY_ID(String val) {PROPERTY_ID = val;}
   public void setPARAM_NAME(String val) {PARAM_NAME = val;}
   public void setIGNORE_VALUE_MAP(String val) {IGNORE_VALUE_MAP = val;}
   public void setBILL_DOMAIN_NAME(String val) {BILL_DOMAIN_NAME = val;}
   public void setPOSITION(String val) {POSITION = val;}

   private long _loadTime = 0;

   /**
    * Throws until setLoadTime has stored a positive time, since 0 marks the unset state.
    */
   public long getLoadTime()
   {
      if (_loadTime>0)
         return _loadTime;
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   /**
    * Returns whether the stored time changed; equal or older values are ignored, so 200 followed
    * by 200 returns true then false.
    */
   public boolean setLoadTime(long loadTime)
   {
      if (_loadTime<loadTime)
      {
         _loadTime = loadTime;
         return true;
      }
      return false;
   }

   private String CID;
   private String RELATION_ID;
   private String PROPERTY_ID;
   private String PARAM_NAME;
   private String IGNORE_VALUE_MAP;
   private String BILL_DOMAIN_NAME;
   private String POSITION;

   public String getTableName()
   {
      // The comma-separated list names both tables with the aliases that _cols relies on.
      return "TBBILL_PARAM_PROP PP,TBCC_BILL_PARAM BP";
   }

   public String getColumnName(Attribute atr)
   {
      int rank = checkRank(atr);
      return _cols[rank];
   }

   static
   {
      // Maps each attribute found for this class to its slot in _atrs and fails the class load
      // with EpiIllegalStateException if a name has no slot. A rank at or above the attribute
      // count would overrun _ranks here.
      Attribute atrs[] = Attribute.getAttributes(BillingParameter_Intermediate.class);
      _ranks = new int[atrs.length];
      for (int i=0; i<atrs.length; ++i)
      {
         int origRank = atrs[i].getRank();
         _ranks[origRank] = -1;
         String atrName = atrs[i].getName();
         for (int j=0; j<_atrs.length; ++j)
         {
            if (atrName.equals(_atrs[j]))
            {
               _ranks[origRank] = j;
               break;
            }
         }
         if (_ranks[origRank] == -1)
         {
            String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
            throw new EpiIllegalStateException(msg);
         }
      }
   }

   public int getDependencyOrder()
   {
      return _dependencyOrder;
   }

   /**
    * Reads column index into the field selected by the attribute; a rank with no case changes
    * nothing.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         // When the column is SQL NULL, the wasNull test leaves the field null.
         case 0 : CID = rs.getString(index); if (rs.wasNull()) CID = null; break;
         case 1 : RELATION_ID = rs.getString(index); if (rs.wasNull()) RELATION_ID = null; break;
         case 2 : PROPERTY_ID = rs.getString(index); if (rs.wasNull()) PROPERTY_ID = null; break;
         case 3 : PARAM_NAME = rs.getString(index); if (rs.wasNull()) PARAM_NAME = null; break;
         case 4 : IGNORE_VALUE_MAP = rs.getString(index); if (rs.wasNull()) IGNORE_VALUE_MAP = null; break;
         case 5 : BILL_DOMAIN_NAME = rs.getString(index); if (rs.wasNull()) BILL_DOMAIN_NAME = null; break;
         case 6 : POSITION = rs.getString(index); if (rs.wasNull()) POSITION = null; break;
      }
   }

   public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         // A null field is bound with setNull and VARCHAR, because setNull needs an SQL type.
         case 0 : if (CID==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, CID); break;
         case 1 : if (RELATION_ID==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, RELATION_ID); break;
         case 2 : if (PROPERTY_ID==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, PROPERTY_ID); break;
         case 3 : if (PARAM_NAME==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, PARAM_NAME); break;
         case 4 : if (IGNORE_VALUE_MAP==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, IGNORE_VALUE_MAP); break;
         case 5 : if (BILL_DOMAIN_NAME==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, BILL_DOMAIN_NAME); break;
         case 6 : if (POSITION==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, POSITION); break;
      }
   }

   /**
    * Answers from the Java field, not the database, so it reflects the last setter or setAttribute
    * call.
    */
   public boolean isNull(Attribute atr)
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         case 0 : return CID==null;
         case 1 : return RELATION_ID==null;
         case 2 : return PROPERTY_ID==null;
         case 3 : return PARAM_NAME==null;
         case 4 : return IGNORE_VALUE_MAP==null;
         case 5 : return BILL_DOMAIN_NAME==null;
         case 6 : return POSITION==null;
      }
      // Only reached for a position outside 0 to 6, which the static mapping never produces.
      return false;
   }

   /**
    * Guards the array lookup so a bad rank becomes EpiIllegalArgumentException, not an index
    * error.
    */
   private int checkRank(Attribute atr)
   {
      int rank = atr.getRank();
      if (rank<0 || rank>=_ranks.length)
      {
         String msg = Msg.def.get(42, atr.getName());
         throw new EpiIllegalArgumentException(msg);
      }
      return _ranks[rank];
   }
}

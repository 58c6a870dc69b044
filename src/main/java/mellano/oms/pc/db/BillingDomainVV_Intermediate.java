/*
 * Holds one row of a read across two tables, domain values under alias VV and mapping rows under
 * alias MP, and moves its five string fields to and from JDBC. Three parallel arrays drive the
 * class: _atrs lists the attribute names, _cols lists the qualified column for each, and the
 * static block builds _ranks, which turns an Attribute's own rank into the shared position used by
 * every switch. setAttribute, setParameter, isNull and getColumnName all resolve that position
 * through checkRank first. The load time starts unset and can only move forward.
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
public class BillingDomainVV_Intermediate implements JdbcIntermediate
{

   /**
    * Turns an Attribute rank into a position in _atrs and _cols; the static block fills it once,
    * and after that block completes no entry is -1.
    */
   private static final int _ranks[];
   /**
    * Entry j here, _cols[j] and case j in each switch refer to the same field, so all of them must
    * be edited together.
    */
   private static final String _atrs[] = {
      "name", "code", "decode", "pcDomainName", "pcCode" }
   ;
   private static final String _cols[] = {
      "VV.BILL_DOMAIN_NAME", "VV.CODE", "VV.DECODE", "MP.DOMAIN_NAME", "MP.DISCRETE_CODE" }
   ;
   private static final int _dependencyOrder = 0;

   // attributes getter methods
   public String getname() {return name;}
   public String getcode() {return code;}
   public String getdecode() {return decode;}
   public String getpcDomainName() {return pcDomainName;}
   public String getpcCode() {return pcCode;}

   // attributes setter methods
   public void setname(String val) {name = val;}
   public void setcode(String val) {code = val;}
   public void setdecode(String val) {decode = val;}
   public void setpcDomainName(String val) {pcDomainName = val;}
   public void setpcCode(String val) {pcCode = val;}

   private long _loadTime = 0;

   /**
    * Zero means setLoadTime has never accepted a time, so the call throws instead of returning 0.
    */
   public long getLoadTime()
   {
      if (_loadTime>0)
         return _loadTime;
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   /**
    * Keeps only a strictly later time: starting from 100, passing 90 or 100 returns false and
    * leaves 100, while passing 150 stores it and returns true.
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

   private String name;
   private String code;
   private String decode;
   private String pcDomainName;
   private String pcCode;

   public String getTableName()
   {
      // VV and MP here are the aliases that prefix the entries of _cols.
      return "TBBILL_DOMAIN_VV VV, TBBILL_VAL_MAP MP";
   }

   public String getColumnName(Attribute atr)
   {
      int rank = checkRank(atr);
      return _cols[rank];
   }

   static
   {
      // Runs at class load; an attribute whose name is absent from _atrs throws, so the class
      // can't load with a mismatched list. Each rank must lie in 0 to length-1 because it indexes
      // _ranks directly.
      Attribute atrs[] = Attribute.getAttributes(BillingDomainVV_Intermediate.class);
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

   public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         // The wasNull check leaves the field null whenever the column holds SQL NULL.
         case 0 : name = rs.getString(index); if (rs.wasNull()) name = null; break;
         case 1 : code = rs.getString(index); if (rs.wasNull()) code = null; break;
         case 2 : decode = rs.getString(index); if (rs.wasNull()) decode = null; break;
         case 3 : pcDomainName = rs.getString(index); if (rs.wasNull()) pcDomainName = null; break;
         case 4 : pcCode = rs.getString(index); if (rs.wasNull()) pcCode = null; break;
      }
   }

   public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         // setNull needs an SQL type, so a null field is bound as a VARCHAR NULL.
         case 0 : if (name==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, name); break;
         case 1 : if (code==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, code); break;
         case 2 : if (decode==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, decode); break;
         case 3 : if (pcDomainName==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, pcDomainName); break;
         case 4 : if (pcCode==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, pcCode); break;
      }
   }

   public boolean isNull(Attribute atr)
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         case 0 : return name == null;
         case 1 : return code == null;
         case 2 : return decode == null;
         case 3 : return pcDomainName == null;
         case 4 : return pcCode == null;
      }
      // Satisfies Java's return rule; the static mapping only yields positions 0 to 4, which the
      // cases cover.
      return false;
   }

   private int checkRank(Attribute atr)
   {
      // Rejects a rank outside _ranks before indexing, for example -1 or any value at or above the
      // number of attributes found.
      int rank = atr.getRank();
      if (rank<0 || rank>=_ranks.length)
      {
         String msg = Msg.def.get(42, atr.getName());
         throw new EpiIllegalArgumentException(msg);
      }
      return _ranks[rank];
   }
}

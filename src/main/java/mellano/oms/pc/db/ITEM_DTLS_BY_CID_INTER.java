/*
 * Carries one component row read across four tables: an id, a name text, sale start and end
 * timestamps, a decode id and a version id, and maps each field to and from JDBC. The attribute
 * names in _atrs and the columns in _cols are parallel, and the static block turns each Attribute
 * rank into that shared position through _ranks. setAttribute, setParameter and isNull pick the
 * field by that position after checkRank validates it. The two date fields go through JDBC
 * timestamp calls, and the others go through string calls.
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
import java.sql.Timestamp;
import java.sql.Types;

public class ITEM_DTLS_BY_CID_INTER implements JdbcIntermediate
{
   /**
    * Filled once at class load; entry r is where the attribute of rank r sits in _atrs and _cols.
    */
   private static final int _ranks[];
   /**
    * Position j here must match _cols[j] and case j in each switch below.
    */
   private static final String _atrs[] = {
      "Cid" , "Name" , "SaleStartDate" , "SaleEndDate" , "ServiceTypeCode" , "PcversionId"}
   ;
   /**
    * Columns are qualified by full table name because getTableName uses no aliases.
    */
   private static final String _cols[] = {
      "TBCOMPONENT.CID" , "TBNAME.NAME_TEXT" , "TBDATE.FROM_DATE" , "TBDATE.UNTIL_DATE" , "TBDECODE.DECODE_ID" , "TBCOMPONENT.PCVERSION_ID"}
   ;
   
   

   // attributes getter methods
   public String getCid() {return Cid;}
   public java.lang.String getName() {return Name;}
   public java.sql.Timestamp getSaleStartDate() {return SaleStartDate;}
   public java.sql.Timestamp getSaleEndDate() {return SaleEndDate;}
   public java.lang.String getServiceTypeCode() {return ServiceTypeCode;}
   public java.lang.String getPcversionId() {return PcversionId;}

   // attributes setter methods
   public void setCid(String val) {Cid = val;}
   public void setName(java.lang.String val) {Name = val;}
   public void setSaleStartDate(java.sql.Timestamp val) {SaleStartDate = val;}
   public void setSaleEndDate(java.sql.Timestamp val) {SaleEndDate = val;}
   public void setServiceTypeCode(java.lang.String val) {ServiceTypeCode = val;}
   public void setPcversionId(java.lang.String val) {PcversionId = val;}

   private String Cid;
   private java.lang.String Name;
   private java.sql.Timestamp SaleStartDate;
   private java.sql.Timestamp SaleEndDate;
   private java.lang.String ServiceTypeCode;
   private java.lang.String PcversionId;
   private long _loadTime = 0;

   /**
    * Throws while the load time is still 0, meaning setLoadTime has not yet accepted a value.
    */
   public long getLoadTime()
   {
      if (_loadTime>0)
         return _loadTime;
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
   }

   /**
    * Only moves forward: with 50 stored, 40 returns false, and 60 replaces it and returns true.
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

   
   public String getTableName()
   {
      return "TBCOMPONENT,TBNAME,TBDATE,TBDECODE";
   }

   public String getColumnName(Attribute atr)
   {
      int rank = checkRank(atr);
      return _cols[rank];
   }

   static
   {
      // Fails the class load with EpiIllegalStateException if any attribute found here has no
      // matching name in _atrs. Ranks index _ranks directly, so each must be below the attribute
      // count.
      Attribute atrs[] = Attribute.getAttributes(ITEM_DTLS_BY_CID_INTER.class);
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

   /**
    * Returns the constant 0 directly; this class keeps no field for it.
    */
   public int getDependencyOrder()
   {
      return 0;
   }

   /**
    * Fills one field from column index, choosing the field by the position checkRank returns.
    */
   public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         case 0: Cid = rs.getString(index); if (rs.wasNull()) Cid = null; break;
         case 1 : Name = rs.getString(index); if (rs.wasNull()) Name = null; break;
         // Timestamps use getTimestamp; wasNull keeps the field null when the column is SQL NULL.
         case 2 : SaleStartDate = rs.getTimestamp(index); if (rs.wasNull()) SaleStartDate = null; break;
         case 3 : SaleEndDate = rs.getTimestamp(index); if (rs.wasNull()) SaleEndDate = null; break;
         case 4 : ServiceTypeCode = rs.getString(index); if (rs.wasNull()) ServiceTypeCode = null; break;
         case 5 : PcversionId = rs.getString(index); if (rs.wasNull()) PcversionId = null; break;
      }
   }

   /**
    * Binds one field as a statement parameter, using setNull with the matching SQL type when the
    * field is null.
    */
   public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         case 0: if (Cid==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, Cid); break;
         case 1 : if (Name==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, Name); break;
         // Date fields bind their null as TIMESTAMP, not VARCHAR, so the declared type fits the
         // column.
         case 2 : if (SaleStartDate==null) pstmt.setNull(index, Types.TIMESTAMP); else pstmt.setTimestamp(index, SaleStartDate); break;
         case 3 : if (SaleEndDate==null) pstmt.setNull(index, Types.TIMESTAMP); else pstmt.setTimestamp(index, SaleEndDate); break;
         case 4 : if (ServiceTypeCode==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, ServiceTypeCode); break;
         case 5 : if (PcversionId==null) pstmt.setNull(index, Types.VARCHAR); else pstmt.setString(index, PcversionId); break;
      }
   }

   /**
    * Checks only the in-memory field, whatever the database holds.
    */
   public boolean isNull(Attribute atr)
   {
      int rank = checkRank(atr);
      switch (rank)
      {
         case 0: return Cid==null;
         case 1 : return Name==null;
         case 2 : return SaleStartDate==null;
         case 3 : return SaleEndDate==null;
         case 4 : return ServiceTypeCode==null;
         case 5 : return PcversionId==null;
      }
      // Not reached for ranks that pass checkRank, because the static block maps them to 0 to 5
      // only.
      return false;
   }

   private int checkRank(Attribute atr)
   {
      // A rank below 0 or at or above _ranks.length throws EpiIllegalArgumentException before any
      // array access.
      int rank = atr.getRank();
      if (rank<0 || rank>=_ranks.length)
      {
         String msg = Msg.def.get(42, atr.getName());
         throw new EpiIllegalArgumentException(msg);
      }
      return _ranks[rank];
   }

}

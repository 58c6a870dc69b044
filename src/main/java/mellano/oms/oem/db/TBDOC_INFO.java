/*
 * Maps one row of the TBDOC_INFO table onto an object with seventeen column fields: fifteen
 * strings and two timestamps. A static initializer pairs each reflected Attribute of the class
 * with that attribute's position in the _cols name list, and stores the position in _ranks under
 * the attribute's rank. Every per-column method first turns an attribute into that position with
 * checkRank and then switches on it, so the case numbers, the _cols order and the fields must stay
 * aligned. Reading fills fields from a ResultSet, and writing binds them into a PreparedStatement,
 * with nulls sent as typed SQL nulls. A separate load time only moves forward and must be set
 * before it can be read.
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

public class TBDOC_INFO extends OmsAbstractIntermediate
    implements JdbcIntermediate
{
      /**
       * _ranks[attribute rank] holds that attribute's index in _cols; it is filled once in the
       * static block and only read afterwards, through checkRank.
       */
      private static final int [] _ranks;
      /**
       * Column names in the order the switch cases use: index 0 is APM_MODIFIER_ID, 8 is DOC_ID
       * and 16 is SEND_LOCATION_ID. Reordering or inserting a name shifts every later index, and
       * the cases in setAttribute, setParameter and isNull would then have to be renumbered to
       * match.
       */
      private static final String [] _cols =
      { "APM_MODIFIER_ID",
        "CARE_OF_NAME",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "DEFAULT_DOC_LANGUAGE",
        "DOC_ADDRESS_TYPE",
        "DOC_ID",
        "DOC_TREATMENT",
        "EMAIL_ADDRESS",
        "FAX_NUMBER",
        "INV_DOC_ADDRESS_ID",
        "ORDER_ACTION_ID",
        "SEND_ADDRESS_ID",
        "SEND_LETTER_IND",
        "SEND_LOCATION_ID"
     };

      /**
       * Fixed value returned by getDependencyOrder; nothing in this class changes it.
       */
      private static final int _dependencyOrder = 0;

      /**
       * Runs once when the class loads, before any instance method can consult _ranks.
       */
      static
      {
        // Reflected attribute descriptors for this class; their count sizes _ranks, and each one's
        // rank serves as an index into it.
        Attribute [] atrs = Attribute.getAttributes(TBDOC_INFO.class);

        _ranks = new int[atrs.length];

        // List view of _cols so that indexOf can find a name's position; indexOf returns -1 when
        // the name is absent.
        List cols = Arrays.asList(_cols);

        // check and analyze mismatch between class and table definition
        for( int i = 0; i < atrs.length; i++ )
        {
           int origRank = atrs[i].getRank();
           // Example: an attribute named DOC_ID with rank r stores 8 in _ranks[r], because DOC_ID
           // is the ninth entry of _cols; checkRank later returns 8, and case 8 handles the DOC_ID
           // field.
           _ranks[origRank] = cols.indexOf(atrs[i].getName());
           // An attribute whose name matches no column fails class initialization, so a mismatch
           // surfaces as soon as the class is loaded rather than when a row is read or written.
           if( _ranks[origRank] == -1 )
           {
             // Message number 54 is filled with the declaring class name and the attribute name.
             String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
                                      atrs[i].getName());
             throw new EpiIllegalStateException(msg);
           }
        }
      }

      /**
       * Zero means no load time has been recorded yet; setLoadTime only raises it, and getLoadTime
       * rejects any value not above zero.
       */
      private long _loadTime = 0;

      private String APM_MODIFIER_ID;
      private String CARE_OF_NAME;
      private String CTCV_CONV_ID;
      /**
       * CTDB_CRE_DATETIME and CTDB_UPD_DATETIME are the only Timestamp fields; they use
       * getTimestamp, setTimestamp and Types.TIMESTAMP, where every other field uses the String
       * forms and Types.VARCHAR.
       */
      private Timestamp CTDB_CRE_DATETIME;
      private String CTDB_LAST_UPDATOR;
      private Timestamp CTDB_UPD_DATETIME;
      private String DEFAULT_DOC_LANGUAGE;
      private String DOC_ADDRESS_TYPE;
      private String DOC_ID;
      private String DOC_TREATMENT;
      private String EMAIL_ADDRESS;
      private String FAX_NUMBER;
      private String INV_DOC_ADDRESS_ID;
      private String ORDER_ACTION_ID;
      private String SEND_ADDRESS_ID;
      private String SEND_LETTER_IND;
      private String SEND_LOCATION_ID;

      /**
       * Plain accessors that read the fields directly, without going through the rank mapping.
       */
      public String getAPM_MODIFIER_ID(){ return APM_MODIFIER_ID;}
      public String getCARE_OF_NAME(){ return CARE_OF_NAME;}
      public String getCTCV_CONV_ID(){ return CTCV_CONV_ID;}
      public Timestamp getCTDB_CRE_DATETIME(){ return CTDB_CRE_DATETIME;}
      public String getCTDB_LAST_UPDATOR(){ return CTDB_LAST_UPDATOR;}
      public Timestamp getCTDB_UPD_DATETIME(){ return CTDB_UPD_DATETIME;}
      public String getDEFAULT_DOC_LANGUAGE(){ return DEFAULT_DOC_LANGUAGE;}
      public String getDOC_ADDRESS_TYPE(){ return DOC_ADDRESS_TYPE;}
      public String getDOC_ID(){ return DOC_ID;}
      public String getDOC_TREATMENT(){ return DOC_TREATMENT;}
      public String getEMAIL_ADDRESS(){ return EMAIL_ADDRESS;}
      public String getFAX_NUMBER(){ return FAX_NUMBER;}
      public String getINV_DOC_ADDRESS_ID(){ return INV_DOC_ADDRESS_ID;}
      public String getORDER_ACTION_ID(){ return ORDER_ACTION_ID;}
      public String getSEND_ADDRESS_ID(){ return SEND_ADDRESS_ID;}
      public String getSEND_LETTER_IND(){ return SEND_LETTER_IND;}
      public String getSEND_LOCATION_ID(){ return SEND_LOCATION_ID;}

      /**
       * Setters assign without validation; null is accepted, and setParameter later writes it as
       * an SQL null of the column's type.
       */
      public void setAPM_MODIFIER_ID(String val){ APM_MODIFIER_ID = val;}
      public void setCARE_OF_NAME(String val){ CARE_OF_NAME = val;}
      public void setCTCV_CONV_ID(String val){ CTCV_CONV_ID = val;}
      public void setCTDB_CRE_DATETIME(Timestamp val){ CTDB_CRE_DATETIME = val;}
      public void setCTDB_LAST_UPDATOR(String val){ CTDB_LAST_UPDATOR = val;}
      public void setCTDB_UPD_DATETIME(Timestamp val){ CTDB_UPD_DATETIME = val;}
      public void setDEFAULT_DOC_LANGUAGE(String val){ DEFAULT_DOC_LANGUAGE = val;}
      public void setDOC_ADDRESS_TYPE(String val){ DOC_ADDRESS_TYPE = val;}
      public void setDOC_ID(String val){ DOC_ID = val;}
      public void setDOC_TREATMENT(String val){ DOC_TREATMENT = val;}
      public void setEMAIL_ADDRESS(String val){ EMAIL_ADDRESS = val;}
      public void setFAX_NUMBER(String val){ FAX_NUMBER = val;}
      public void setINV_DOC_ADDRESS_ID(String val){ INV_DOC_ADDRESS_ID = val;}
      public void setORDER_ACTION_ID(String val){ ORDER_ACTION_ID = val;}
      public void setSEND_ADDRESS_ID(String val){ SEND_ADDRESS_ID = val;}
      public void setSEND_LETTER_IND(String val){ SEND_LETTER_IND = val;}
      public void setSEND_LOCATION_ID(String val){ SEND_LOCATION_ID = val;}


      /**
       * Returns the recorded load time, or throws an EpiIllegalArgumentException built from
       * message 42 if setLoadTime has never stored a positive value.
       */
      public long getLoadTime()
      {
                if( _loadTime > 0 )
         return _loadTime;
               String msg = Msg.def.get(42, "getLoadTime()");
               throw new EpiIllegalArgumentException(msg);
       }

       public boolean setLoadTime(long loadTime)
       {
                // Accepts only a strictly larger value: with 100 stored, 50 or 100 returns false
                // and keeps 100, while 200 replaces it and returns true.
                if( _loadTime < loadTime )
                {
                   _loadTime = loadTime;
                   return true;
                }
                return false;
       }


      /**
       * The table name is a constant string; it matches the class name but is not derived from it.
       */
      public String getTableName()
      {
                return "TBDOC_INFO";
      }

      /**
       * The attribute is translated to its _cols index, so the returned name comes from _cols and
       * not from the attribute itself.
       */
      public String getColumnName(Attribute atr)
      {
           int rank = checkRank(atr);
           return _cols[rank];
      }

      public int getDependencyOrder()
      {
           return _dependencyOrder;
      }

      /**
       * Copies column index of the result set into the field the attribute maps to, using
       * getString for the string columns and getTimestamp for the two timestamp columns. Here
       * index is the JDBC column position, which is independent of the rank, and an SQL NULL
       * yields a null field.
       */
      public void setAttribute(ResultSet rs, int index, Attribute atr)
                                                       throws SQLException
      {
           int rank = checkRank(atr);

           // Case numbers are _cols indices; a mapped index with no case leaves every field
           // unchanged.
           switch(rank)
           {
               case 0: APM_MODIFIER_ID = rs.getString(index); break;
               case 1: CARE_OF_NAME = rs.getString(index); break;
               case 2: CTCV_CONV_ID = rs.getString(index); break;
               case 3: CTDB_CRE_DATETIME = rs.getTimestamp(index); break;
               case 4: CTDB_LAST_UPDATOR = rs.getString(index); break;
               case 5: CTDB_UPD_DATETIME = rs.getTimestamp(index); break;
               case 6: DEFAULT_DOC_LANGUAGE = rs.getString(index); break;
               case 7: DOC_ADDRESS_TYPE = rs.getString(index); break;
               case 8: DOC_ID = rs.getString(index); break;
               case 9: DOC_TREATMENT = rs.getString(index); break;
               case 10: EMAIL_ADDRESS = rs.getString(index); break;
               case 11: FAX_NUMBER = rs.getString(index); break;
               case 12: INV_DOC_ADDRESS_ID = rs.getString(index); break;
               case 13: ORDER_ACTION_ID = rs.getString(index); break;
               case 14: SEND_ADDRESS_ID = rs.getString(index); break;
               case 15: SEND_LETTER_IND = rs.getString(index); break;
               case 16: SEND_LOCATION_ID = rs.getString(index); break;

           }
      }

      /**
       * Binds the mapped field into parameter index of the statement. A null field goes through
       * setNull with the column's JDBC type rather than through setString or setTimestamp, so the
       * driver is told the SQL type of the null.
       */
      public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
                                                                 throws SQLException
      {
           int rank = checkRank(atr);

           switch(rank)
           {
               // Each case follows the same pattern: test the field for null, bind either a typed
               // null or the value, then break so that no later case runs.
               case 0: 
               if( APM_MODIFIER_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, APM_MODIFIER_ID);
               break;

               case 1: 
               if( CARE_OF_NAME == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, CARE_OF_NAME);
               break;

               case 2: 
               if( CTCV_CONV_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, CTCV_CONV_ID);
               break;

               // Timestamp column: its null is bound as TIMESTAMP, not VARCHAR.
               case 3: 
               if( CTDB_CRE_DATETIME == null )
                   pstmt.setNull(index, Types.TIMESTAMP);
               else
                   pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
               break;

               case 4: 
               if( CTDB_LAST_UPDATOR == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, CTDB_LAST_UPDATOR);
               break;

               case 5: 
               if( CTDB_UPD_DATETIME == null )
                   pstmt.setNull(index, Types.TIMESTAMP);
               else
                   pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
               break;

               case 6: 
               if( DEFAULT_DOC_LANGUAGE == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, DEFAULT_DOC_LANGUAGE);
               break;

               case 7: 
               if( DOC_ADDRESS_TYPE == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, DOC_ADDRESS_TYPE);
               break;

               case 8: 
               if( DOC_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, DOC_ID);
               break;

               case 9: 
               if( DOC_TREATMENT == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, DOC_TREATMENT);
               break;

               case 10: 
               if( EMAIL_ADDRESS == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, EMAIL_ADDRESS);
               break;

               case 11: 
               if( FAX_NUMBER == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, FAX_NUMBER);
               break;

               case 12: 
               if( INV_DOC_ADDRESS_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, INV_DOC_ADDRESS_ID);
               break;

               case 13: 
               if( ORDER_ACTION_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, ORDER_ACTION_ID);
               break;

               case 14: 
               if( SEND_ADDRESS_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, SEND_ADDRESS_ID);
               break;

               case 15: 
               if( SEND_LETTER_IND == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, SEND_LETTER_IND);
               break;

               case 16: 
               if( SEND_LOCATION_ID == null )
                   pstmt.setNull(index, Types.VARCHAR);
               else
                   pstmt.setString(index, SEND_LOCATION_ID);
               break;

           }
      }

      /**
       * Reports whether the field the attribute maps to currently holds null.
       */
      public boolean isNull(Attribute atr)
      {
           int rank = checkRank(atr);

           switch(rank)
           {
               case 0: return APM_MODIFIER_ID == null;
               case 1: return CARE_OF_NAME == null;
               case 2: return CTCV_CONV_ID == null;
               case 3: return CTDB_CRE_DATETIME == null;
               case 4: return CTDB_LAST_UPDATOR == null;
               case 5: return CTDB_UPD_DATETIME == null;
               case 6: return DEFAULT_DOC_LANGUAGE == null;
               case 7: return DOC_ADDRESS_TYPE == null;
               case 8: return DOC_ID == null;
               case 9: return DOC_TREATMENT == null;
               case 10: return EMAIL_ADDRESS == null;
               case 11: return FAX_NUMBER == null;
               case 12: return INV_DOC_ADDRESS_ID == null;
               case 13: return ORDER_ACTION_ID == null;
               case 14: return SEND_ADDRESS_ID == null;
               case 15: return SEND_LETTER_IND == null;
               case 16: return SEND_LOCATION_ID == null;

            }
            // Reached only when the mapped index has no case above; such an attribute is reported
            // as not null.
            return false;
      }

      // returns the rank by which to set the field
      private int checkRank(Attribute atr)
      {
           // The attribute's own rank indexes _ranks. The bounds check turns a rank outside the
           // array into an EpiIllegalArgumentException, built from message 42 and the attribute
           // name, instead of an array index error.
           int rank = atr.getRank();
           if( rank < 0 || rank >= _ranks.length )
           {
                String msg = Msg.def.get(42,  atr.getName());
                 throw new EpiIllegalArgumentException(msg);
           }
           // The stored value is the _cols index, for example 8 for DOC_ID, and the callers'
           // switch statements use it as their case number.
           return _ranks[rank];
      }
}

/*
 * Maps one row of the TBMILESTONE table onto eighteen typed fields and moves values between those
 * fields and JDBC. A static initializer pairs each reflected Attribute's rank with that column's
 * position in the _cols name array. Each per-column method first turns the caller's Attribute into
 * that position through checkRank, then switches on it. setAttribute copies a ResultSet column
 * into a field, setParameter binds a field into a PreparedStatement, and isNull and getColumnName
 * answer per attribute. A load time is kept per instance and can only be raised through
 * setLoadTime.
 */
package mellano.oms.bpaproxy.db;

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
import java.util.Arrays;
import java.util.List;

/**
 * Row object for the JDBC layer; its getters and setters are plain field access with no checks, so
 * a null stored through a setter is later bound as SQL NULL by setParameter.
 */
public class TBMILESTONE extends OmsAbstractIntermediate implements JdbcIntermediate
{
  // ------------------ begin: native column declarations ------------------

   private static final String[] _cols = {"ACHIEVEMENT_DATE","APM_MODIFIER_ID","CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","DOMINANT_MS_COUNTER","DUE_DATE","EARLY_DATE","ENTITY_TYPE","MILESTONE_ID","MILESTONE_STEP_ID","MILESTONE_TYPE","OA_CONFIG","ORDER_ACTION_ID","REACHING_DATE","SEQUENCE_MS_NUM","STATUS"};
   /**
    * Indexed by Attribute rank and holding the matching position in _cols; filled once by the
    * static block and read by checkRank.
    */
   private static final int[] _ranks;
   /**
    * Returned unchanged by getDependencyOrder; as a constant it makes every instance report 0.
    */
   private static final int _dependencyOrder = 0;
   /**
    * Zero means no load time recorded yet; getLoadTime rejects that state and setLoadTime only
    * ever raises the value.
    */
   private long _loadTime = 0L;

   private java.sql.Timestamp ACHIEVEMENT_DATE; 
   private java.lang.String APM_MODIFIER_ID; 
   private java.lang.String CTCV_CONV_ID; 
   private java.sql.Timestamp CTDB_CRE_DATETIME; 
   private java.lang.String CTDB_LAST_UPDATOR; 
   private java.sql.Timestamp CTDB_UPD_DATETIME; 
   private java.lang.Integer DOMINANT_MS_COUNTER; 
   private java.sql.Timestamp DUE_DATE; 
   private java.sql.Timestamp EARLY_DATE; 
   private java.lang.String ENTITY_TYPE; 
   private java.lang.String MILESTONE_ID; 
   private java.lang.String MILESTONE_STEP_ID; 
   private java.lang.String MILESTONE_TYPE; 
   private java.lang.String OA_CONFIG; 
   private java.lang.String ORDER_ACTION_ID; 
   private java.sql.Timestamp REACHING_DATE; 
   private java.lang.Integer SEQUENCE_MS_NUM; 
   private java.lang.String STATUS; 

   static { Attribute [] atrs = Attribute.getAttributes (TBMILESTONE.class);
            // Sized by the number of reflected attributes, so each attribute's rank must fall
            // between 0 and that count minus one to be stored here.
            _ranks = new int [atrs.length];
            List cols = Arrays.asList (_cols);
            for (int i=0; i < atrs.length; i++)
            { int origRank = atrs [i].getRank ();
              // Looks the attribute's name up among the column names; for example, an attribute
              // named DUE_DATE gets 7 stored at its own rank, whatever that rank is, and a name
              // absent from _cols gets -1 from indexOf.
              _ranks [origRank] = cols.indexOf (atrs [i].getName ());
              // A reflected attribute with no matching column aborts class initialization, so the
              // mismatch shows up when the class is first used rather than on a later read or
              // bind.
              if (_ranks [origRank] == -1)
              { String msg = Msg.def.get (54, atrs [i].getDeclaringClass ().getName (), atrs [i].getName ());
                throw new EpiIllegalStateException (msg);
              }
            }
   }

   /**
    * The getters return the field reference itself, so a Timestamp obtained here is the same
    * object this row holds.
    */
   public java.sql.Timestamp getACHIEVEMENT_DATE() { return ACHIEVEMENT_DATE; } 
   public java.lang.String getAPM_MODIFIER_ID() { return APM_MODIFIER_ID; } 
   public java.lang.String getCTCV_CONV_ID() { return CTCV_CONV_ID; } 
   public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; } 
   public java.lang.String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; } 
   public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; } 
   public java.lang.Integer getDOMINANT_MS_COUNTER() { return DOMINANT_MS_COUNTER; } 
   public java.sql.Timestamp getDUE_DATE() { return DUE_DATE; } 
   public java.sql.Timestamp getEARLY_DATE() { return EARLY_DATE; } 
   public java.lang.String getENTITY_TYPE() { return ENTITY_TYPE; } 
   public java.lang.String getMILESTONE_ID() { return MILESTONE_ID; } 
   public java.lang.String getMILESTONE_STEP_ID() { return MILESTONE_STEP_ID; } 
   public java.lang.String getMILESTONE_TYPE() { return MILESTONE_TYPE; } 
   public java.lang.String getOA_CONFIG() { return OA_CONFIG; } 
   public java.lang.String getORDER_ACTION_ID() { return ORDER_ACTION_ID; } 
   public java.sql.Timestamp getREACHING_DATE() { return REACHING_DATE; } 
   public java.lang.Integer getSEQUENCE_MS_NUM() { return SEQUENCE_MS_NUM; } 
   public java.lang.String getSTATUS() { return STATUS; } 

   /**
    * The setters store the reference as given, including null, which setParameter then binds as
    * SQL NULL and isNull reports as true.
    */
   public void setACHIEVEMENT_DATE (java.sql.Timestamp val) { ACHIEVEMENT_DATE = val; } 
   public void setAPM_MODIFIER_ID (java.lang.String val) { APM_MODIFIER_ID = val; } 
   public void setCTCV_CONV_ID (java.lang.String val) { CTCV_CONV_ID = val; } 
   public void setCTDB_CRE_DATETIME (java.sql.Timestamp val) { CTDB_CRE_DATETIME = val; } 
   public void setCTDB_LAST_UPDATOR (java.lang.String val) { CTDB_LAST_UPDATOR = val; } 
   public void setCTDB_UPD_DATETIME (java.sql.Timestamp val) { CTDB_UPD_DATETIME = val; } 
   public void setDOMINANT_MS_COUNTER (java.lang.Integer val) { DOMINANT_MS_COUNTER = val; } 
   public void setDUE_DATE (java.sql.Timestamp val) { DUE_DATE = val; } 
   public void setEARLY_DATE (java.sql.Timestamp val) { EARLY_DATE = val; } 
   public void setENTITY_TYPE (java.lang.String val) { ENTITY_TYPE = val; } 
   public void setMILESTONE_ID (java.lang.String val) { MILESTONE_ID = val; } 
   public void setMILESTONE_STEP_ID (java.lang.String val) { MILESTONE_STEP_ID = val; } 
   public void setMILESTONE_TYPE (java.lang.String val) { MILESTONE_TYPE = val; } 
   public void setOA_CONFIG (java.lang.String val) { OA_CONFIG = val; } 
   public void setORDER_ACTION_ID (java.lang.String val) { ORDER_ACTION_ID = val; } 
   public void setREACHING_DATE (java.sql.Timestamp val) { REACHING_DATE = val; } 
   public void setSEQUENCE_MS_NUM (java.lang.Integer val) { SEQUENCE_MS_NUM = val; } 
   public void setSTATUS (java.lang.String val) { STATUS = val; } 

   /**
    * Only a positive value counts as recorded; 0, the initial value, makes the call throw
    * EpiIllegalArgumentException instead of returning.
    */
   public long getLoadTime () 
   { if (_loadTime > 0L) 
        return _loadTime; 
     String msg = Msg.def.get (42, "getLoadTime()");
     throw new EpiIllegalArgumentException (msg);
   }

   /**
    * Accepts only a strictly later time and reports whether it did: with 100 stored, 90 or 100
    * return false and leave it, while 150 returns true and stores 150.
    */
   public boolean setLoadTime (long loadTime)
   { if (_loadTime < loadTime) 
     { _loadTime = loadTime;
       return true;
     }
     return false;
   }

   public String getTableName () 
   { return "TBMILESTONE";
   }

   /**
    * Translates rank to column position first, so an attribute of rank r yields _cols[_ranks[r]],
    * not _cols[r].
    */
   public String getColumnName (Attribute atr)
   { int rank = checkRank (atr);
     return _cols [rank];
   }

   public int getDependencyOrder () 
   { return _dependencyOrder;
   }

   /**
    * The attribute alone decides which field receives the value, while index is passed to the
    * ResultSet unchanged as its column index. A position without a case leaves every field as it
    * was.
    */
   public void setAttribute (ResultSet rs, int index, Attribute atr)
   throws SQLException
   { int rank = checkRank (atr);
     switch (rank)
     { case 0:  // ACHIEVEMENT_DATE
         ACHIEVEMENT_DATE = rs.getTimestamp (index); 
         break;
       case 1:  // APM_MODIFIER_ID
         APM_MODIFIER_ID = rs.getString (index); 
         break;
       case 2:  // CTCV_CONV_ID
         CTCV_CONV_ID = rs.getString (index); 
         break;
       case 3:  // CTDB_CRE_DATETIME
         CTDB_CRE_DATETIME = rs.getTimestamp (index); 
         break;
       case 4:  // CTDB_LAST_UPDATOR
         CTDB_LAST_UPDATOR = rs.getString (index); 
         break;
       case 5:  // CTDB_UPD_DATETIME
         CTDB_UPD_DATETIME = rs.getTimestamp (index); 
         break;
       case 6:  // DOMINANT_MS_COUNTER
         { int _val6 = rs.getInt (index);
           if (rs.wasNull())
             DOMINANT_MS_COUNTER = null;
           else
             DOMINANT_MS_COUNTER = JdkCompatibilityHelperFactory.get().makeInteger (_val6); 
         }
         break;
       case 7:  // DUE_DATE
         DUE_DATE = rs.getTimestamp (index); 
         break;
       case 8:  // EARLY_DATE
         EARLY_DATE = rs.getTimestamp (index); 
         break;
       case 9:  // ENTITY_TYPE
         ENTITY_TYPE = rs.getString (index); 
         break;
       case 10:  // MILESTONE_ID
         MILESTONE_ID = rs.getString (index); 
         break;
       case 11:  // MILESTONE_STEP_ID
         MILESTONE_STEP_ID = rs.getString (index); 
         break;
       case 12:  // MILESTONE_TYPE
         MILESTONE_TYPE = rs.getString (index); 
         break;
       case 13:  // OA_CONFIG
         OA_CONFIG = rs.getString (index); 
         break;
       case 14:  // ORDER_ACTION_ID
         ORDER_ACTION_ID = rs.getString (index); 
         break;
       case 15:  // REACHING_DATE
         REACHING_DATE = rs.getTimestamp (index); 
         break;
       case 16:  // SEQUENCE_MS_NUM
         { int _val16 = rs.getInt (index);
           if (rs.wasNull())
             SEQUENCE_MS_NUM = null;
           else
             SEQUENCE_MS_NUM = JdkCompatibilityHelperFactory.get().makeInteger (_val16); 
         }
         break;
       case 17:  // STATUS
         STATUS = rs.getString (index); 
         break;
     }
   }

   /**
    * Binds the chosen field to parameter index of the statement. A null field goes through setNull
    * with a java.sql.Types code that depends on the field's Java type: one code for all Timestamp
    * fields, another for all String fields and a third for both Integer fields.
    */
   public void setParameter (PreparedStatement pstmt, int index, Attribute atr)
   throws SQLException 
   { int rank = checkRank (atr);
     switch (rank)
     { case 0:  // ACHIEVEMENT_DATE
       { if (ACHIEVEMENT_DATE == null)
           pstmt.setNull (index, 93);
         else
           pstmt.setTimestamp (index, ACHIEVEMENT_DATE);
       }
       break;
       case 1:  // APM_MODIFIER_ID
       { if (APM_MODIFIER_ID == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, APM_MODIFIER_ID);
       }
       break;
       case 2:  // CTCV_CONV_ID
       { if (CTCV_CONV_ID == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, CTCV_CONV_ID);
       }
       break;
       case 3:  // CTDB_CRE_DATETIME
       { if (CTDB_CRE_DATETIME == null)
           pstmt.setNull (index, 93);
         else
           pstmt.setTimestamp (index, CTDB_CRE_DATETIME);
       }
       break;
       case 4:  // CTDB_LAST_UPDATOR
       { if (CTDB_LAST_UPDATOR == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, CTDB_LAST_UPDATOR);
       }
       break;
       case 5:  // CTDB_UPD_DATETIME
       { if (CTDB_UPD_DATETIME == null)
           pstmt.setNull (index, 93);
         else
           pstmt.setTimestamp (index, CTDB_UPD_DATETIME);
       }
       break;
       // The null test has to come first here, because setInt takes an int and unboxing a null
       // Integer would throw NullPointerException.
       case 6:  // DOMINANT_MS_COUNTER
       { if (DOMINANT_MS_COUNTER == null)
           pstmt.setNull (index, 4);
         else
           pstmt.setInt (index, DOMINANT_MS_COUNTER);
       }
       break;
       case 7:  // DUE_DATE
       { if (DUE_DATE == null)
           pstmt.setNull (index, 93);
         else
           pstmt.setTimestamp (index, DUE_DATE);
       }
       break;
       case 8:  // EARLY_DATE
       { if (EARLY_DATE == null)
           pstmt.setNull (index, 93);
         else
           pstmt.setTimestamp (index, EARLY_DATE);
       }
       break;
       case 9:  // ENTITY_TYPE
       { if (ENTITY_TYPE == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, ENTITY_TYPE);
       }
       break;
       case 10:  // MILESTONE_ID
       { if (MILESTONE_ID == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, MILESTONE_ID);
       }
       break;
       case 11:  // MILESTONE_STEP_ID
       { if (MILESTONE_STEP_ID == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, MILESTONE_STEP_ID);
       }
       break;
       case 12:  // MILESTONE_TYPE
       { if (MILESTONE_TYPE == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, MILESTONE_TYPE);
       }
       break;
       case 13:  // OA_CONFIG
       { if (OA_CONFIG == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, OA_CONFIG);
       }
       break;
       case 14:  // ORDER_ACTION_ID
       { if (ORDER_ACTION_ID == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, ORDER_ACTION_ID);
       }
       break;
       case 15:  // REACHING_DATE
       { if (REACHING_DATE == null)
           pstmt.setNull (index, 93);
         else
           pstmt.setTimestamp (index, REACHING_DATE);
       }
       break;
       // Same ordering rule as DOMINANT_MS_COUNTER: check for null before the Integer is unboxed
       // for setInt.
       case 16:  // SEQUENCE_MS_NUM
       { if (SEQUENCE_MS_NUM == null)
           pstmt.setNull (index, 4);
         else
           pstmt.setInt (index, SEQUENCE_MS_NUM);
       }
       break;
       case 17:  // STATUS
       { if (STATUS == null)
           pstmt.setNull (index, 12);
         else
           pstmt.setString (index, STATUS);
       }
       break;
     }
   }

   /**
    * Reports the in-memory field, not the database, so a column read as SQL NULL by setAttribute
    * shows up here as true.
    */
   public boolean isNull (Attribute atr)
   { int rank = checkRank (atr);
     switch (rank)
     { case 0:  // ACHIEVEMENT_DATE
         return ACHIEVEMENT_DATE == null;
       case 1:  // APM_MODIFIER_ID
         return APM_MODIFIER_ID == null;
       case 2:  // CTCV_CONV_ID
         return CTCV_CONV_ID == null;
       case 3:  // CTDB_CRE_DATETIME
         return CTDB_CRE_DATETIME == null;
       case 4:  // CTDB_LAST_UPDATOR
         return CTDB_LAST_UPDATOR == null;
       case 5:  // CTDB_UPD_DATETIME
         return CTDB_UPD_DATETIME == null;
       case 6:  // DOMINANT_MS_COUNTER
         return DOMINANT_MS_COUNTER == null;
       case 7:  // DUE_DATE
         return DUE_DATE == null;
       case 8:  // EARLY_DATE
         return EARLY_DATE == null;
       case 9:  // ENTITY_TYPE
         return ENTITY_TYPE == null;
       case 10:  // MILESTONE_ID
         return MILESTONE_ID == null;
       case 11:  // MILESTONE_STEP_ID
         return MILESTONE_STEP_ID == null;
       case 12:  // MILESTONE_TYPE
         return MILESTONE_TYPE == null;
       case 13:  // OA_CONFIG
         return OA_CONFIG == null;
       case 14:  // ORDER_ACTION_ID
         return ORDER_ACTION_ID == null;
       case 15:  // REACHING_DATE
         return REACHING_DATE == null;
       case 16:  // SEQUENCE_MS_NUM
         return SEQUENCE_MS_NUM == null;
       case 17:  // STATUS
         return STATUS == null;
     }
     // Reached only for a column position without a case, which is then reported as not null.
     return false;
   }

   // ------------------ end: native column declarations ------------------

   // ------------------ begin: private implementations ------------------

   private int checkRank (Attribute atr)
   { int rank = atr.getRank ();
     // Guards the lookup into _ranks: a rank below 0, or at or above the number of reflected
     // attributes, is rejected with EpiIllegalArgumentException carrying the attribute name,
     // before any switch runs.
     if (rank >= 0 && rank < _ranks.length)
       return _ranks [rank];
     String msg = Msg.def.get (42, atr.getName ());
     throw new EpiIllegalArgumentException (msg);
   }

   // ------------------ end: private implementations ------------------
}

/*
 * Keeps one row of table TBDESCRIPTION, a purpose, language and text plus the shared audit and
 * version columns, in fields that are copied to and from JDBC one column at a time. A static block
 * matches each reflected Attribute by name against _cols and records the column position under the
 * attribute's rank in _ranks. Every per-column operation passes through checkRank and then a
 * switch on that position, so _cols, the fields and the switch cases must stay aligned. Loading
 * goes through setAttribute with a ResultSet, writing through setParameter with a
 * PreparedStatement, and getLoadTime works only after a positive setLoadTime.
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

public class TBDESCRIPTION extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Position in this array equals the case number in setAttribute, setParameter and isNull; a
     * change here must be mirrored in all three switches.
     */
    private static final String[] _cols = {	
    		"DESCRIPTION_ID", /* 0 */
        "CTDB_CRE_DATETIME", /* 1 */
        "CTDB_UPD_DATETIME", /* 2 */
        "CTDB_LAST_UPDATOR", /* 3 */
        "CTCV_CONV_ID", /* 4 */
        "CID", /* 5 */
        "DESCRIPTION_PURPOSE", /* 6 */
        "LANGUAGE", /* 7 */
        "DESCRIPTION_TEXT", /* 8 */
        "ENTITY_TYPE", /* 9 */
        "PCVERSION_ID" /* 10 */
    };

    /**
     * Constant handed back by getDependencyOrder and never changed by this class.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Indexed by attribute rank, holds the matching position in _cols; written only during class
     * initialisation.
     */
    private static final int[] _ranks;
    /**
     * Zero means no load recorded yet, which getLoadTime treats as an error.
     */
    private long _loadTime = 0;

    static {
        // One slot per attribute, addressed by each attribute's own rank, so ranks must cover 0 to
        // atrs.length - 1 without exceeding it.
        Attribute[] atrs = Attribute.getAttributes(TBDESCRIPTION.class);
        _ranks = new int[atrs.length];

        for(int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Starts the slot at -1 so a failed name search is detectable below.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Compares names exactly; for example, an attribute named LANGUAGE resolves to
            // position 7 and stops the search there.
            for(int j = 0; j < _cols.length; j++)
               if(atrName.equals(_cols[j])) {
                  _ranks[origRank] = j;
                  break;
               }

            // Any unmatched attribute stops class initialisation with EpiIllegalStateException
            // instead of leaving a -1 that the switches would silently skip.
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * One field per column; null represents SQL NULL throughout, and the Java type selects the
     * JDBC accessor used for it.
     */
    private String DESCRIPTION_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String CID;
    private String DESCRIPTION_PURPOSE;
    private String LANGUAGE;
    private String DESCRIPTION_TEXT;
    private String ENTITY_TYPE;
    private Integer PCVERSION_ID;

    public String getDESCRIPTION_ID() { return DESCRIPTION_ID; }

    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }

    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }

    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }

    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }

    public String getCID() { return CID; }

    public String getDESCRIPTION_PURPOSE() { return DESCRIPTION_PURPOSE; }

    public String getLANGUAGE() { return LANGUAGE; }

    public String getDESCRIPTION_TEXT() { return DESCRIPTION_TEXT; }

    public String getENTITY_TYPE() { return ENTITY_TYPE; }

    public Integer getPCVERSION_ID() { return PCVERSION_ID; }

    public void setDESCRIPTION_ID(String val) {
      DESCRIPTION_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
      CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
      CTDB_UPD_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
      CTDB_LAST_UPDATOR = val;
    }

    public void setCTCV_CONV_ID(String val) {
      CTCV_CONV_ID = val;
    }

    public void setCID(String val) {
      CID = val;
    }

    public void setDESCRIPTION_PURPOSE(String val) {
      DESCRIPTION_PURPOSE = val;
    }

    public void setLANGUAGE(String val) {
      LANGUAGE = val;
    }

    public void setDESCRIPTION_TEXT(String val) {
      DESCRIPTION_TEXT = val;
    }

    public void setENTITY_TYPE(String val) {
      ENTITY_TYPE = val;
    }

    public void setPCVERSION_ID(Integer val) {
      PCVERSION_ID = val;
    }

    /**
     * Throws EpiIllegalArgumentException until setLoadTime has stored a value above zero.
     */
    public long getLoadTime()  {
  	    if (_loadTime <= 0) {
          String msg = Msg.def.get(42, "getLoadTime()");
          throw new EpiIllegalArgumentException(msg);
  	    } else {
    			return _loadTime;
    			}
		}

    /**
     * Accepts only a strictly later time: with 200 stored, 200 or 150 returns false and changes
     * nothing, while 300 is stored and returns true.
     */
    public boolean setLoadTime(long loadTime) {
  		if (_loadTime < loadTime) {
  			_loadTime = loadTime;
  			return true;
  		}
  		return false;
  }
    
    public String getTableName() 	{
        return "TBDESCRIPTION";
    }

    /**
     * Goes from attribute rank to column position through checkRank, then to the name in _cols;
     * for example, the attribute for DESCRIPTION_TEXT yields position 8 and that name.
     */
    public String getColumnName(Attribute atr) {
      int rank = checkRank(atr);
      return _cols[rank];
    }
    
    public int getDependencyOrder() {
      return _dependencyOrder;
    }

    /**
     * Copies column number index of the ResultSet's current row into the mapped field; the cursor
     * must already be on a valid row.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
      int rank = checkRank(atr);
      
      switch(rank) {
        case 0:
            DESCRIPTION_ID = rs.getString(index);
            // wasNull describes the column read just before it, so the check must stay directly
            // after its getter.
            if (rs.wasNull()) DESCRIPTION_ID = null;
            break;
        case 1:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) CTDB_CRE_DATETIME = null;
            break;
        case 2:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) CTDB_UPD_DATETIME = null;
            break;
        case 3:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
            break;
        case 4:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) CTCV_CONV_ID = null;
            break;
        case 5:
            CID = rs.getString(index);
            if (rs.wasNull()) CID = null;
            break;
        case 6:
        	  DESCRIPTION_PURPOSE = rs.getString(index);
            if (rs.wasNull()) DESCRIPTION_PURPOSE = null;
            break;
        case 7:
            LANGUAGE = rs.getString(index);
            if (rs.wasNull()) LANGUAGE = null;
            break;
        case 8:
            DESCRIPTION_TEXT = rs.getString(index);
            if (rs.wasNull()) DESCRIPTION_TEXT = null;
            break;
        case 9:
            ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) ENTITY_TYPE = null;
            break;
        case 10:
            // A NULL integer column comes back from getInt as 0, and only wasNull distinguishes
            // it, keeping PCVERSION_ID null rather than 0.
            int pcVersion = rs.getInt(index);
            if (rs.wasNull()) PCVERSION_ID = null;
            else PCVERSION_ID = new Integer(pcVersion);
            break;
        default: break;
      }
  	}

    /**
     * Sets placeholder number index from the mapped field, sending a typed NULL (VARCHAR,
     * TIMESTAMP or INTEGER to match the column) whenever the field is null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
      int rank = checkRank(atr);
      switch(rank) {
        case 0:
          if (DESCRIPTION_ID == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, DESCRIPTION_ID);
          break;
        case 1:
          if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
          else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
          break;
        case 2:
          if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
          else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
          break;
        case 3:
          if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, CTDB_LAST_UPDATOR);
          break;
        case 4:
          if (CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, CTCV_CONV_ID);
          break;
        case 5:
          if (CID == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, CID);
          break;
        case 6:
          if (DESCRIPTION_PURPOSE == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, DESCRIPTION_PURPOSE);
          break;
        case 7:
          if (LANGUAGE == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, LANGUAGE);
          break;
        case 8:
          if (DESCRIPTION_TEXT == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, DESCRIPTION_TEXT);
          break;
        case 9:
          if (ENTITY_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
          else pstmt.setString(index, ENTITY_TYPE);
          break;
        case 10:
          // Checks for null before intValue, which would otherwise throw NullPointerException on a
          // missing version.
          if (PCVERSION_ID == null) pstmt.setNull(index, Types.INTEGER);
          else pstmt.setInt(index, PCVERSION_ID.intValue());
          break;
        default: break;
      }
    }

    /**
     * Answers from the current field value, so it agrees with what setParameter would bind as SQL
     * NULL.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0: return (DESCRIPTION_ID == null);
        case 1: return (CTDB_CRE_DATETIME == null);
        case 2: return (CTDB_UPD_DATETIME == null);
        case 3: return (CTDB_LAST_UPDATOR == null);
        case 4: return (CTCV_CONV_ID == null);
        case 5: return (CID == null);
        case 6: return (DESCRIPTION_PURPOSE == null);
        case 7: return (LANGUAGE == null);
        case 8: return (DESCRIPTION_TEXT == null);
        case 9: return (ENTITY_TYPE == null);
        case 10: return (PCVERSION_ID == null);
        default: return false;
        }
    }

    /**
     * Guards the lookup into _ranks, throwing EpiIllegalArgumentException for a negative rank or
     * one past the last attribute, and returns the stored column position otherwise.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if(rank < 0 || rank >= _ranks.length)    
            {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
            }
        return _ranks[rank];
    }
}

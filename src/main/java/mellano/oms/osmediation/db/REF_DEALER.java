/*
 * Maps one row of the REF_DEALER table onto six fields for a JDBC data manager: four string
 * columns and two timestamp columns. A static block, run once when the class loads, turns each
 * reflected attribute's rank into the index of its column in _cols. Every per-attribute method
 * calls checkRank to get that index and then switches on it. setAttribute copies a ResultSet value
 * into a field, setParameter binds a field into a PreparedStatement, and isNull tests a field,
 * while the load time can only move forward.
 */
package mellano.oms.osmediation.db;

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

public class REF_DEALER extends OmsAbstractIntermediate implements JdbcIntermediate  {
    /**
     * An entry's position is the column index that every switch below uses, so this order must
     * match case numbers 0 to 5.
     */
    private static final String[] _cols = {
         "CTCV_CONV_ID",
         "CTDB_CRE_DATETIME",
         "CTDB_LAST_UPDATOR",
         "CTDB_UPD_DATETIME",
         "DEALER_CODE",
         "DEALER_DECODE"
    };

    /**
     * Indexed by attribute rank and holding the column index; for example, an attribute named
     * DEALER_CODE with rank 2 gets _ranks[2] = 4.
     */
    private static final int[] _ranks;
    /**
     * Returned unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;
    // maps each attribute rank to its column index in _cols
    static
    {
        // The array is sized by the attribute count and indexed by rank, so ranks must run from 0
        // to count minus one or the writes below fail.
        Attribute[] atrs = Attribute.getAttributes(REF_DEALER.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marks the slot unmatched before the linear name search.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                // A name must equal a column exactly, case included, and the first match wins.
                if (atrName.equals(_cols[j])){ _ranks[origRank] = j;break;}
            }
            // An attribute with no column of the same name stops class initialisation with message
            // 54, naming the declaring class and the attribute.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means never loaded; setLoadTime only raises it.
     */
    private long _loadTime = 0;

    private String CTCV_CONV_ID;

    private java.sql.Timestamp CTDB_CRE_DATETIME;

    private String CTDB_LAST_UPDATOR;

    private java.sql.Timestamp CTDB_UPD_DATETIME;

    private String DEALER_CODE;

    private String DEALER_DECODE;

    // start REF_DEALER

    /**
    * <p>
    * Getter for attribute CTCV_CONV_ID
    */
    public String getCTCV_CONV_ID() {
	    return CTCV_CONV_ID;
    }

    /**
    * <p>
    * Getter for attribute CTDB_CRE_DATETIME
    */
    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
	    return CTDB_CRE_DATETIME;
    }

    /**
    * <p>
    * Getter for attribute CTDB_LAST_UPDATOR
    */
    public String getCTDB_LAST_UPDATOR() {
	    return CTDB_LAST_UPDATOR;
    }

    /**
    * <p>
    * Getter for attribute CTDB_UPD_DATETIME
    */
    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
	    return CTDB_UPD_DATETIME;
    }

    /**
    * <p>
    * Getter for attribute DEALER_CODE
    */
    public String getDEALER_CODE() {
	    return DEALER_CODE;
    }

    /**
    * <p>
    * Getter for attribute DEALER_DECODE
    */
    public String getDEALER_DECODE() {
	    return DEALER_DECODE;
    }


    /**
    * <p>
    * Setter for attribute CTCV_CONV_ID
    */
    public void setCTCV_CONV_ID(String val) {
    	    this.CTCV_CONV_ID = val;
    }

    /**
    * <p>
    * Setter for attribute CTDB_CRE_DATETIME
    */
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
    	    this.CTDB_CRE_DATETIME = val;
    }

    /**
    * <p>
    * Setter for attribute CTDB_LAST_UPDATOR
    */
    public void setCTDB_LAST_UPDATOR(String val) {
    	    this.CTDB_LAST_UPDATOR = val;
    }

    /**
    * <p>
    * Setter for attribute CTDB_UPD_DATETIME
    */
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
    	    this.CTDB_UPD_DATETIME = val;
    }

    /**
    * <p>
    * Setter for attribute DEALER_CODE
    */
    public void setDEALER_CODE(String val) {
    	    this.DEALER_CODE = val;
    }

    /**
    * <p>
    * Setter for attribute DEALER_DECODE
    */
    public void setDEALER_DECODE(String val) {
    	    this.DEALER_DECODE = val;
    }

    /**
    * <p>
    * Return last load-time for this object
    */
    public long getLoadTime() {
        // Throws message 42 until a positive load time has been set.
        if (_loadTime > 0) return _loadTime;
          String msg = Msg.def.get(42,"getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
      }

    /**
    * <p>
    * Set load time for this object. Return TRUE if
    ** this time is the latest
    */
    public boolean setLoadTime(long ltime) {
        // Accepts only a strictly later time: with 100 stored, 90 or 100 returns false and keeps
        // 100, while 120 returns true and stores 120.
        boolean latest = (_loadTime < ltime);
        if (latest) _loadTime = ltime;
        return latest;
    }

    /**
    * <p>
    * Get table name
    */
    public String getTableName() {
        return "REF_DEALER";
    }

    /**
     * Get column name for the attribute
     */
    public String getColumnName(Attribute atr) {
        // checkRank yields the column index, not the raw rank, and that index is what selects from
        // _cols.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Get dependency order.
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
    * <p>
    * Set value of persistent attribute from JDBC.
    * The parameter index is explicitly provided as arg.
    */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        // The case number is the column index from checkRank, so case 4 fills DEALER_CODE whatever
        // rank that attribute has.
        int rank = checkRank(atr);
        switch(rank) {
        case 0: CTCV_CONV_ID = rs.getString(index);
          // wasNull is checked after each read so a SQL NULL leaves the field null.
          if (rs.wasNull()) CTCV_CONV_ID = null;
          break;
        case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index);
          if (rs.wasNull()) CTDB_CRE_DATETIME = null;
          break;
        case 2: CTDB_LAST_UPDATOR = rs.getString(index);
          if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
          break;
        case 3: CTDB_UPD_DATETIME = rs.getTimestamp(index);
          if (rs.wasNull()) CTDB_UPD_DATETIME = null;
          break;
        case 4: DEALER_CODE = rs.getString(index);
          if (rs.wasNull()) DEALER_CODE = null;
          break;
        case 5: DEALER_DECODE = rs.getString(index);
          if (rs.wasNull()) DEALER_DECODE = null;
          break;
        }
    }

    /**
    * <p>
    * Set value from object's attribute into JDBC PreparedStatement parameter.
    */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        // Binds by column index like setAttribute; a null field is sent as SQL NULL, typed VARCHAR
        // for strings and TIMESTAMP for the two date-time columns.
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
          if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
          else pstmt.setString(index, CTCV_CONV_ID);
          break;
        case 1:
          if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
          break;
        case 2:
          if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
          else pstmt.setString(index, CTDB_LAST_UPDATOR);
          break;
        case 3:
          if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
          else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
          break;
        case 4:
          if (DEALER_CODE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
          else pstmt.setString(index, DEALER_CODE);
          break;
        case 5:
          if (DEALER_DECODE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
          else pstmt.setString(index, DEALER_DECODE);
          break;
        }
    }

    /**
     * Reports whether the field for the attribute's column holds null.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0: return (CTCV_CONV_ID == null);
        case 1: return (CTDB_CRE_DATETIME == null);
        case 2: return (CTDB_LAST_UPDATOR == null);
        case 3: return (CTDB_UPD_DATETIME == null);
        case 4: return (DEALER_CODE == null);
        case 5: return (DEALER_DECODE == null);
        }
        // checkRank only returns indexes into _cols, so one case always returns first and this
        // line is not reached.
        return false;
    }

    // end REF_DEALER
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // A rank outside the attributes counted at class load throws message 42 with the attribute
        // name instead of an array index error.
        if (rank < 0 || rank >= _ranks.length) {
          String msg = Msg.def.get(42,atr.getName());
          throw new EpiIllegalArgumentException(msg);
        }
        // Translates the rank into the column index that the switches use.
        return _ranks[rank];
    }
 }

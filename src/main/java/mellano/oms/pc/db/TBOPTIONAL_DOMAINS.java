/*
 * Holds one row of the TBOPTIONAL_DOMAINS table as eight typed fields and moves values between
 * those fields and JDBC one attribute at a time. When the class loads, a static initializer builds
 * _ranks, which maps each reflected attribute's rank to the index of the same-named column in
 * _cols. Every per-attribute method first turns the attribute into that column index through
 * checkRank and then switches on it. setAttribute copies one ResultSet column into a field,
 * setParameter binds a field to a PreparedStatement placeholder, and isNull tests a field. A
 * separate load time is kept beside the row and can only grow.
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

public class TBOPTIONAL_DOMAINS extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Maps an attribute's rank to the index of its column in the table.
     */
    private static final int[] _ranks;

    /**
     * The column names in the database
     */
    private static final String[] _cols = {
        "PROPERTY_ID",
        "TC_ID",
        "RELATION_ID",
        "DOMAIN_NAME",
        "CTDB_CRE_DATETIME",
        "CTDB_UPD_DATETIME",
        "CTCV_CONV_ID",
        "CTDB_LAST_UPDATOR"
    };

    private static final int _dependencyOrder = 0;

    static {
        /**
         * The attributes are not guaranteed to be returned in declaration order,
         * so each one is matched to its column by name.
         */
        Attribute[] atrs = Attribute.getAttributes(TBOPTIONAL_DOMAINS.class);
        // The array is sized by the attribute count and indexed by rank, so every rank must lie
        // between 0 and atrs.length - 1; a rank outside that range throws an array index exception
        // while the class loads.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i) {
            int origRank = atrs[i].getRank();
            // -1 means "no column found yet", which the check after the inner loop relies on,
            // because a real column index is never negative.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j; 
                    break;
                }
            }
            // Throwing here stops class initialization, so an attribute without a same-named
            // column makes the class unusable at once instead of causing a wrong mapping later.
            // For example, if DOMAIN_NAME has rank 5, the inner loop stops at j = 3 and _ranks[5]
            // becomes 3.
            if (_ranks[origRank] == -1) { // No matching column
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    /**
     * Stays 0 until setLoadTime first stores a larger value, and getLoadTime treats 0 as "not
     * set".
     */
    private long _loadTime;

    /**
     * A null in any of these fields stands for SQL NULL: setAttribute stores null when the column
     * was NULL, and setParameter binds a null field as a typed NULL.
     */
    private String PROPERTY_ID;
    private String TC_ID;
    private String RELATION_ID;
    private String DOMAIN_NAME;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTCV_CONV_ID;
    private String CTDB_LAST_UPDATOR;

    public String getPROPERTY_ID() { return PROPERTY_ID; }
    public String getTC_ID() { return TC_ID; }
    public String getRELATION_ID() { return RELATION_ID; }
    public String getDOMAIN_NAME() { return DOMAIN_NAME; }
    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }


    public void setPROPERTY_ID(String val) { PROPERTY_ID = val; }
    public void setTC_ID(String val) { TC_ID = val; }
    public void setRELATION_ID(String val) { RELATION_ID = val; }
    public void setDOMAIN_NAME(String val) { DOMAIN_NAME = val; }
    public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
    public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }

    public long getLoadTime() {
        // A value of zero or less means no load time was recorded, so the getter throws instead of
        // returning 0 as if it were a real time.
        if (_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }
    
    public boolean setLoadTime(long loadTime) {
        // Only a strictly later time replaces the stored one. With 100 stored, passing 90 or 100
        // returns false and keeps 100, while 120 returns true and stores 120.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * get the Table Name of this intermediate. e.g. 'TAB1'
     * @return the table name
     */
    public String getTableName() {
        return "TBOPTIONAL_DOMAINS";
    }   // getTableName()


    public String getColumnName(Attribute atr) {
        // checkRank already returns the column index rather than the raw rank, so the result
        // indexes _cols directly.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return 0;
    }


    /**
     * set value of attribute
     * @param rs     JDBC ResultSet
     * @param index  index of value to set (corresponding to column)
     * @param atr    the attribute to set
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        // The case labels are column indexes in _cols (0 is PROPERTY_ID, and 4 and 5 are the two
        // timestamps), not attribute ranks.
        switch (rank) {
            case 0   :
                PROPERTY_ID = rs.getString(index);              
                // The wasNull test sets the field to null whenever the column held SQL NULL,
                // whatever value the getter returned.
                if (rs.wasNull()) {
                    PROPERTY_ID = null;
                }
                break;
            case 1   :
                TC_ID = rs.getString(index);              
                if (rs.wasNull()) {
                    TC_ID = null;
                }
                break;
            case 2   :
                RELATION_ID = rs.getString(index);              
                if (rs.wasNull()) {
                    RELATION_ID = null;
                }
                break;
            case 3   :
                DOMAIN_NAME = rs.getString(index);              
                if (rs.wasNull()) {
                    DOMAIN_NAME = null;
                }
                break;
            case 4   :
                CTDB_CRE_DATETIME = rs.getTimestamp(index);              
                if (rs.wasNull()) {
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 5   :
                CTDB_UPD_DATETIME = rs.getTimestamp(index);              
                if (rs.wasNull()) {
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 6   :
                CTCV_CONV_ID = rs.getString(index);              
                if (rs.wasNull()) {
                    CTCV_CONV_ID = null;
                }
                break;
            case 7   :
                CTDB_LAST_UPDATOR = rs.getString(index);              
                if (rs.wasNull()) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;
        }
    }

    /**
     * set PreparedStatement parameter from attribute.
     *
     * @param pstmt  the PreparedStatement to fill.
     * @param index  index of value to set (corresponding to a question-mark).
     * @param atr    the attribute to set.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
                            throws SQLException {
        int rank = checkRank(atr);
        // A null field is bound with setNull and the SQL type that matches the column: VARCHAR for
        // the text columns and TIMESTAMP for the two datetime columns.
        switch (rank) {
            case 0   :
                if (PROPERTY_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, PROPERTY_ID);
                }
                break;
            case 1   :
                if (TC_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, TC_ID);
                }
                break;
            case 2   :
                if (RELATION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, RELATION_ID);
                }
                break;
            case 3   :
                if (DOMAIN_NAME == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, DOMAIN_NAME);
                }
                break;
            case 4   :
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            case 5   :
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;
            case 6   :
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            case 7   :
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;
        }
    }

    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        // Reads only the Java field. After setAttribute it is true exactly when the column was SQL
        // NULL, and after a setter it reflects the value last set.
        switch (rank) {
            case 0   : return (PROPERTY_ID == null);
            case 1   : return (TC_ID == null);
            case 2   : return (RELATION_ID == null);
            case 3   : return (DOMAIN_NAME == null);
            case 4   : return (CTDB_CRE_DATETIME == null);
            case 5   : return (CTDB_UPD_DATETIME == null);
            case 6   : return (CTCV_CONV_ID == null);
            case 7   : return (CTDB_LAST_UPDATOR == null);
        }
        // Reached only for a column index with no case above. Every index the static initializer
        // stores is between 0 and 7, and all of those have cases.
        return false;
    }

    /**
     * Checks that the rank of a given attribute is legal for the current intermediate.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // Guards the lookup into _ranks: an attribute whose rank falls outside 0 to _ranks.length
        // - 1 gets an EpiIllegalArgumentException naming the attribute instead of an array index
        // error.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];        
    }
}   // class

/*
 * Holds one row of TBPCCONTACT as thirteen typed fields, eleven strings and two timestamps, and
 * moves them to and from JDBC one attribute at a time. When the class loads, a static block
 * matches every reflected attribute by name to a column in _cols and records the mapping from rank
 * to column index in _ranks. checkRank then turns any incoming attribute into that column index.
 * setAttribute reads a ResultSet column into the matching field, setParameter writes a field into
 * a PreparedStatement placeholder, and isNull tests a field, each by switching on the column
 * index. A load time kept beside the row can only advance.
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

public class TBPCCONTACT extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Maps an attribute's rank to the index of its column in the table.
     */
    private static final int[] _ranks;

    /**
     * The column names in the database
     */
    private static final String[] _cols = {
        "CONTACT_ID",
        "CONTACT_NAME",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "EMPLOYEE_ID",
        "EXTERNAL_ID",
        "E_MAIL",
        "FAX",
        "MOBILE",
        "PHONE",
        "ROLE"
    };

    private static final int _dependencyOrder = 0;

    static {
        /**
         * The attributes are not guaranteed to be returned in declaration order,
         * so each one is matched to its column by name.
         */
        Attribute[] atrs = Attribute.getAttributes(TBPCCONTACT.class);
        // Sized by the attribute count and indexed by rank, so each rank must fall between 0 and
        // atrs.length - 1; otherwise the assignments below throw an array index exception during
        // class loading.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i) {
            int origRank = atrs[i].getRank();
            // Starts the entry at -1 so the test after the inner loop can tell a real match, which
            // is never negative, from no match.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // A linear scan over the thirteen names. The break keeps the first match, so a
            // duplicated name in _cols would always resolve to its earlier index.
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j; 
                    break;
                }
            }
            // An attribute with no same-named column aborts class initialization with an
            // EpiIllegalStateException that names the declaring class and the attribute. For
            // example, an attribute E_MAIL with rank 2 matches at j = 8 and sets _ranks[2] = 8,
            // while a name missing from _cols leaves -1 and throws.
            if (_ranks[origRank] == -1) { // No matching column
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    /**
     * Zero means no load time yet; only setLoadTime changes it, and only upward.
     */
    private long _loadTime;

    /**
     * Each field corresponds to the column of the same name, and null means SQL NULL in both
     * directions: it is read from a NULL column and written back as a typed NULL.
     */
    private String CONTACT_ID;
    private String CONTACT_NAME;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String EMPLOYEE_ID;
    private String EXTERNAL_ID;
    private String E_MAIL;
    private String FAX;
    private String MOBILE;
    private String PHONE;
    private String ROLE;

    public String getCONTACT_ID() { return CONTACT_ID; }
    public String getCONTACT_NAME() { return CONTACT_NAME; }
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getEMPLOYEE_ID() { return EMPLOYEE_ID; }
    public String getEXTERNAL_ID() { return EXTERNAL_ID; }
    public String getE_MAIL() { return E_MAIL; }
    public String getFAX() { return FAX; }
    public String getMOBILE() { return MOBILE; }
    public String getPHONE() { return PHONE; }
    public String getROLE() { return ROLE; }


    public void setCONTACT_ID(String val) { CONTACT_ID = val; }
    public void setCONTACT_NAME(String val) { CONTACT_NAME = val; }
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
    public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
    public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
    public void setEMPLOYEE_ID(String val) { EMPLOYEE_ID = val; }
    public void setEXTERNAL_ID(String val) { EXTERNAL_ID = val; }
    public void setE_MAIL(String val) { E_MAIL = val; }
    public void setFAX(String val) { FAX = val; }
    public void setMOBILE(String val) { MOBILE = val; }
    public void setPHONE(String val) { PHONE = val; }
    public void setROLE(String val) { ROLE = val; }

    public long getLoadTime() {
        // Any value of zero or less is treated as never loaded, so callers must call setLoadTime
        // with a positive time before reading it.
        if (_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }
    
    public boolean setLoadTime(long loadTime) {
        // A time is accepted only when strictly later than the stored one. Starting from 0,
        // setLoadTime(50) returns true, a following setLoadTime(50) or setLoadTime(40) returns
        // false, and 50 is kept.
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
        return "TBPCCONTACT";
    }   // getTableName()


    public String getColumnName(Attribute atr) {
        // checkRank returns the column index, so this maps an attribute to its column name in one
        // step; an E_MAIL attribute gives index 8 and therefore "E_MAIL".
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        // The result is always 0 for this table.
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
        // Switches on the column index from checkRank, not on the attribute's rank, so case 8 is
        // E_MAIL wherever E_MAIL falls among the reflected attributes.
        switch (rank) {
            case 0   :
                CONTACT_ID = rs.getString(index);              
                // Checking wasNull right after the read sets the field to null whenever the column
                // held SQL NULL, whatever value the getter returned.
                if (rs.wasNull()) {
                    CONTACT_ID = null;
                }
                break;
            case 1   :
                CONTACT_NAME = rs.getString(index);              
                if (rs.wasNull()) {
                    CONTACT_NAME = null;
                }
                break;
            case 2   :
                CTCV_CONV_ID = rs.getString(index);              
                if (rs.wasNull()) {
                    CTCV_CONV_ID = null;
                }
                break;
            case 3   :
                // The two datetime columns, indexes 3 and 5, are read with getTimestamp. This
                // keeps them as Timestamp, which setParameter binds back with setTimestamp.
                CTDB_CRE_DATETIME = rs.getTimestamp(index);              
                if (rs.wasNull()) {
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 4   :
                CTDB_LAST_UPDATOR = rs.getString(index);              
                if (rs.wasNull()) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;
            case 5   :
                CTDB_UPD_DATETIME = rs.getTimestamp(index);              
                if (rs.wasNull()) {
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 6   :
                EMPLOYEE_ID = rs.getString(index);              
                if (rs.wasNull()) {
                    EMPLOYEE_ID = null;
                }
                break;
            case 7   :
                EXTERNAL_ID = rs.getString(index);              
                if (rs.wasNull()) {
                    EXTERNAL_ID = null;
                }
                break;
            case 8   :
                E_MAIL = rs.getString(index);              
                if (rs.wasNull()) {
                    E_MAIL = null;
                }
                break;
            case 9   :
                FAX = rs.getString(index);              
                if (rs.wasNull()) {
                    FAX = null;
                }
                break;
            case 10   :
                MOBILE = rs.getString(index);              
                if (rs.wasNull()) {
                    MOBILE = null;
                }
                break;
            case 11   :
                PHONE = rs.getString(index);              
                if (rs.wasNull()) {
                    PHONE = null;
                }
                break;
            case 12   :
                ROLE = rs.getString(index);              
                if (rs.wasNull()) {
                    ROLE = null;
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
        // Uses the same column-index labels as setAttribute, so a field read from column n is
        // written to the placeholder for column n.
        switch (rank) {
            case 0   :
                // A null field is bound with setNull, which needs an SQL type code: VARCHAR for
                // the eleven text columns and TIMESTAMP for CTDB_CRE_DATETIME and
                // CTDB_UPD_DATETIME.
                if (CONTACT_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CONTACT_ID);
                }
                break;
            case 1   :
                if (CONTACT_NAME == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CONTACT_NAME);
                }
                break;
            case 2   :
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            case 3   :
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            case 4   :
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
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
                if (EMPLOYEE_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, EMPLOYEE_ID);
                }
                break;
            case 7   :
                if (EXTERNAL_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, EXTERNAL_ID);
                }
                break;
            case 8   :
                if (E_MAIL == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, E_MAIL);
                }
                break;
            case 9   :
                if (FAX == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, FAX);
                }
                break;
            case 10   :
                if (MOBILE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, MOBILE);
                }
                break;
            case 11   :
                if (PHONE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, PHONE);
                }
                break;
            case 12   :
                if (ROLE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ROLE);
                }
                break;
        }
    }

    public boolean isNull(Attribute atr) {
        // Reports on the current field value, so it reflects the last setAttribute or setter call
        // for that column rather than the database.
        int rank = checkRank(atr);
        switch (rank) {
            case 0   : return (CONTACT_ID == null);
            case 1   : return (CONTACT_NAME == null);
            case 2   : return (CTCV_CONV_ID == null);
            case 3   : return (CTDB_CRE_DATETIME == null);
            case 4   : return (CTDB_LAST_UPDATOR == null);
            case 5   : return (CTDB_UPD_DATETIME == null);
            case 6   : return (EMPLOYEE_ID == null);
            case 7   : return (EXTERNAL_ID == null);
            case 8   : return (E_MAIL == null);
            case 9   : return (FAX == null);
            case 10   : return (MOBILE == null);
            case 11   : return (PHONE == null);
            case 12   : return (ROLE == null);
        }
        // Only a column index without a case reaches this line. The static block stores only
        // indexes 0 to 12, and each of those has a case above.
        return false;
    }

    /**
     * Checks that the rank of a given attribute is legal for the current intermediate.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // Rejects ranks outside 0 to _ranks.length - 1 with an EpiIllegalArgumentException naming
        // the attribute, before _ranks is indexed.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Returns the mapped column index that the switches and getColumnName use; any in-range
        // rank that the static block never filled still holds the int default of 0.
        return _ranks[rank];        
    }
}   // class

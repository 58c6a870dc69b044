/*
 * Row holder for the TBAP_CIRCUIT table that moves each column between JDBC and a typed field.
 * Each Attribute carries a rank, and a table built once at class load maps that rank to a position
 * in _cols. The getColumnName, setAttribute, setParameter and isNull methods all go through
 * checkRank, then switch on that position to reach the matching field. So the order of _cols, the
 * switch cases and the field types must stay aligned. The load time only moves forward and must be
 * set before it is read.
 */
package mellano.oms.osproduct.db;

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

public class TBAP_CIRCUIT extends  OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Zero means no load time has been recorded; setLoadTime only raises it.
     */
    private long _loadTime = 0;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String BITRATE;
    private String BITRATE_DOWNSTREAM;
    private String BITRATE_UPSTREAM;
    private String CIRCUIT_TYPE;
    private String COMMITED_BITRATE;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String PORT_NUMBER;
    private String SERVICE_CATEGORY;
    private String SERVICE_RATE;
    private String WIRING;
    /**
     * The index in this array is the case label used by every switch below, from AP_ID at 0 to
     * WIRING at 15. Adding a column needs a field, an entry here and a case in setAttribute,
     * setParameter and isNull, in the same position.
     */
    private static final String[] _cols = {
        "AP_ID",
        "AP_VERSION_ID",
        "BITRATE",
        "BITRATE_DOWNSTREAM",
        "BITRATE_UPSTREAM",
        "CIRCUIT_TYPE",
        "COMMITED_BITRATE",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "ENTITY_TYPE",
        "PORT_NUMBER",
        "SERVICE_CATEGORY",
        "SERVICE_RATE",
        "WIRING"
    };
    /**
     * Indexed by an attribute's own rank and holding that attribute's index in _cols. The static
     * block fills it, and after a successful class load it never holds -1.
     */
    private static final int _ranks[];
    private static final int _dependencyOrder = 0;

    /**
     * Getters and setters hand the raw field value in and out with no checks; null stands for SQL
     * NULL both when read and when written.
     */
    public String getAP_ID() {
        return AP_ID;
    }
    public String getAP_VERSION_ID() {
        return AP_VERSION_ID;
    }
    public String getBITRATE() {
        return BITRATE;
    }
    public String getBITRATE_DOWNSTREAM() {
        return BITRATE_DOWNSTREAM;
    }
    public String getBITRATE_UPSTREAM() {
        return BITRATE_UPSTREAM;
    }
    public String getCIRCUIT_TYPE() {
        return CIRCUIT_TYPE;
    }
    public String getCOMMITED_BITRATE() {
        return COMMITED_BITRATE;
    }
    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }
    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }
    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }
    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }
    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }
    public String getPORT_NUMBER() {
        return PORT_NUMBER;
    }
    public String getSERVICE_CATEGORY() {
        return SERVICE_CATEGORY;
    }
    public String getSERVICE_RATE() {
        return SERVICE_RATE;
    }
    public String getWIRING() {
        return WIRING;
    }

    public void setAP_ID(String val) {
        AP_ID = val;
    }
    public void setAP_VERSION_ID(String val) {
        AP_VERSION_ID = val;
    }
    public void setBITRATE(String val) {
        BITRATE = val;
    }
    public void setBITRATE_DOWNSTREAM(String val) {
        BITRATE_DOWNSTREAM = val;
    }
    public void setBITRATE_UPSTREAM(String val) {
        BITRATE_UPSTREAM = val;
    }
    public void setCIRCUIT_TYPE(String val) {
        CIRCUIT_TYPE = val;
    }
    public void setCOMMITED_BITRATE(String val) {
        COMMITED_BITRATE = val;
    }
    public void setCTCV_CONV_ID(String val) {
        CTCV_CONV_ID = val;
    }
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }
    public void setCTDB_LAST_UPDATOR(String val) {
        CTDB_LAST_UPDATOR = val;
    }
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }
    public void setENTITY_TYPE(String val) {
        ENTITY_TYPE = val;
    }
    public void setPORT_NUMBER(String val) {
        PORT_NUMBER = val;
    }
    public void setSERVICE_CATEGORY(String val) {
        SERVICE_CATEGORY = val;
    }
    public void setSERVICE_RATE(String val) {
        SERVICE_RATE = val;
    }
    public void setWIRING(String val) {
        WIRING = val;
    }

    /**
     * Reading before any positive load time was stored throws with message 42; for example, a
     * fresh object with _loadTime 0 throws here.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a strictly larger value: with 100 stored, 90 returns false and keeps 100, while
     * 120 returns true. A value of 0 or less never changes a fresh object.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBAP_CIRCUIT";
    }

    /**
     * The attribute's rank is first mapped to its _cols index, so the name returned follows the
     * _cols order, not the attribute order.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Index is the column position in the result set, separate from the rank; the rank only picks
     * which field receives the value.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                AP_ID = rs.getString(index);
                // JDBC requires wasNull to be called right after the get on the same column,
                // before any other column is read.
                if (rs.wasNull()) {
                    AP_ID = null;
                }
                break;
            case 1:
                AP_VERSION_ID = rs.getString(index);
                if (rs.wasNull()) {
                    AP_VERSION_ID = null;
                }
                break;
            case 2:
                BITRATE = rs.getString(index);
                if (rs.wasNull()) {
                    BITRATE = null;
                }
                break;
            case 3:
                BITRATE_DOWNSTREAM = rs.getString(index);
                if (rs.wasNull()) {
                    BITRATE_DOWNSTREAM = null;
                }
                break;
            case 4:
                BITRATE_UPSTREAM = rs.getString(index);
                if (rs.wasNull()) {
                    BITRATE_UPSTREAM = null;
                }
                break;
            case 5:
                CIRCUIT_TYPE = rs.getString(index);
                if (rs.wasNull()) {
                    CIRCUIT_TYPE = null;
                }
                break;
            case 6:
                COMMITED_BITRATE = rs.getString(index);
                if (rs.wasNull()) {
                    COMMITED_BITRATE = null;
                }
                break;
            case 7:
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) {
                    CTCV_CONV_ID = null;
                }
                break;
            case 8:
                // Columns 8 and 10 are read as timestamps; every other column is read as a string.
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 9:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;
            case 10:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 11:
                ENTITY_TYPE = rs.getString(index);
                if (rs.wasNull()) {
                    ENTITY_TYPE = null;
                }
                break;
            case 12:
                PORT_NUMBER = rs.getString(index);
                if (rs.wasNull()) {
                    PORT_NUMBER = null;
                }
                break;
            case 13:
                SERVICE_CATEGORY = rs.getString(index);
                if (rs.wasNull()) {
                    SERVICE_CATEGORY = null;
                }
                break;
            case 14:
                SERVICE_RATE = rs.getString(index);
                if (rs.wasNull()) {
                    SERVICE_RATE = null;
                }
                break;
            case 15:
                WIRING = rs.getString(index);
                if (rs.wasNull()) {
                    WIRING = null;
                }
                break;
        }
    }

    /**
     * Null fields are bound with setNull using the column's SQL type, TIMESTAMP for positions 8
     * and 10 and VARCHAR otherwise, so the statement carries an explicit typed NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                if (AP_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, AP_ID);
                }
                break;
            case 1:
                if (AP_VERSION_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, AP_VERSION_ID);
                }
                break;
            case 2:
                if (BITRATE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, BITRATE);
                }
                break;
            case 3:
                if (BITRATE_DOWNSTREAM == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, BITRATE_DOWNSTREAM);
                }
                break;
            case 4:
                if (BITRATE_UPSTREAM == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, BITRATE_UPSTREAM);
                }
                break;
            case 5:
                if (CIRCUIT_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CIRCUIT_TYPE);
                }
                break;
            case 6:
                if (COMMITED_BITRATE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, COMMITED_BITRATE);
                }
                break;
            case 7:
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            case 8:
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            case 9:
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;
            case 10:
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;
            case 11:
                if (ENTITY_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ENTITY_TYPE);
                }
                break;
            case 12:
                if (PORT_NUMBER == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, PORT_NUMBER);
                }
                break;
            case 13:
                if (SERVICE_CATEGORY == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, SERVICE_CATEGORY);
                }
                break;
            case 14:
                if (SERVICE_RATE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, SERVICE_RATE);
                }
                break;
            case 15:
                if (WIRING == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, WIRING);
                }
                break;
        }
    }

    /**
     * The closing false is reached only for a position without a case, which the rank table cannot
     * produce, since every entry is a valid _cols index.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                return (AP_ID == null);
            case 1:
                return (AP_VERSION_ID == null);
            case 2:
                return (BITRATE == null);
            case 3:
                return (BITRATE_DOWNSTREAM == null);
            case 4:
                return (BITRATE_UPSTREAM == null);
            case 5:
                return (CIRCUIT_TYPE == null);
            case 6:
                return (COMMITED_BITRATE == null);
            case 7:
                return (CTCV_CONV_ID == null);
            case 8:
                return (CTDB_CRE_DATETIME == null);
            case 9:
                return (CTDB_LAST_UPDATOR == null);
            case 10:
                return (CTDB_UPD_DATETIME == null);
            case 11:
                return (ENTITY_TYPE == null);
            case 12:
                return (PORT_NUMBER == null);
            case 13:
                return (SERVICE_CATEGORY == null);
            case 14:
                return (SERVICE_RATE == null);
            case 15:
                return (WIRING == null);
        }
        return false;
    }

    /**
     * An attribute rank outside 0 to _ranks.length - 1 throws with message 42 and the attribute
     * name; with 16 attributes, rank 16 is rejected.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if ((rank < 0) || (rank >= _ranks.length)) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
    static {
        // Runs once when the class loads; each attribute's rank is used as an array index, so the
        // ranks must run from 0 to atrs.length - 1.
        Attribute[] atrs = Attribute.getAttributes(TBAP_CIRCUIT.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Minus one marks the attribute as unmatched until a column with the same name is
            // found.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search by exact, case-sensitive name; the first equal entry wins.
            for (int j=0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no matching column throws EpiIllegalStateException with message
            // 54, naming the declaring class and the attribute. Because this happens in a static
            // initializer, class loading fails with ExceptionInInitializerError.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
}

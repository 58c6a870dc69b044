/*
 * Holds one row of the TBAP_ROUTING table as one field per column, and lets the JDBC data layer
 * move values between that object and SQL statements. The static initializer matches each
 * attribute that Attribute.getAttributes reports for this class to a column name in _cols by exact
 * name, and caches the result in _ranks indexed by attribute rank. Every per-attribute call
 * (getColumnName, setAttribute, setParameter, isNull) goes through checkRank, which turns an
 * attribute's rank into its position in _cols, and that position picks the switch case.
 * ROUTING_DETAILS is read and written as a CLOB through EpiClob, the two timestamps as TIMESTAMP,
 * and the rest as VARCHAR. A separate load time can only move forward and must be set to a
 * positive value before it can be read.
 */
package mellano.oms.gndemo.db;

import mellano.epi.datamanager.EpiClob;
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

public class TBAP_ROUTING extends OmsAbstractIntermediate
        implements JdbcIntermediate {

    // -------------------- Static Members --------------------

    private static final int[] _ranks;
    
    /**
     * An entry's index in this array is its column position. getColumnName looks names up by it,
     * and setAttribute, setParameter and isNull number their switch cases by it, so reordering or
     * inserting a name means renumbering all three switches to match.
     */
    private static final String[] _cols = {
        "AP_ID",
        "AP_VERSION_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_UPD_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTCV_CONV_ID",
        "ENTITY_TYPE",
        "ROUTING_DETAILS",
        "DEP_ORIGIN",
        "DEP_TIME",
        "DEP_PERCENT",
        "ACTIVE",
        "ROUTING_PLAN",
        "PREVIOUS_NAME"
        };

    /**
     * Constant returned by getDependencyOrder; nothing in this class changes it.
     */
    private static final int _dependencyOrder = 0;
    
    static {
        // cache the sql ranks
        // iter: attributes
        Attribute[] atrs = Attribute.getAttributes(TBAP_ROUTING.class);
        // Sized by the attribute count and indexed by attribute rank, so every rank must lie in
        // 0..atrs.length-1; a larger rank throws ArrayIndexOutOfBoundsException here during class
        // initialization.
        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; i++) {
            // Example: an attribute of rank 3 named DEP_TIME is found at _cols[9], so _ranks[3]
            // becomes 9 and later calls with that attribute land in case 9.
            int origRank = atrs[i].getRank();

            // set it as not-found
            _ranks[origRank] = -1;

            // locate this rank on the column list
            String atrName = atrs[i].getName();
            // The match on the name is exact and case-sensitive; the first matching column wins
            // and the break stops the scan.
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }

            // assert we found a column
            if (_ranks[origRank] == -1) {
                String msg =
                        Msg.def.get(
                                54,
                                atrs[i].getDeclaringClass().getName(),
                                atrName);
                // Throwing from the static initializer aborts loading the class. The first use
                // fails with ExceptionInInitializerError and later uses with NoClassDefFoundError,
                // so an attribute with no matching column name makes the whole class unusable
                // rather than failing per call.
                throw new EpiIllegalStateException(msg);
            }

            // done iterating over attributes
        }
        
    }  // static init
    
    // -------------------- Members --------------------

    // refresh time
    private long _loadTime = 0;

    // data members
    private String AP_ID;
    private String AP_VERSION_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String ENTITY_TYPE;
    /**
     * Kept as a String in memory although the column is moved as a CLOB; see case 7 of
     * setAttribute and setParameter.
     */
    private String ROUTING_DETAILS;
    private String DEP_ORIGIN;
    private String DEP_TIME;
    private String DEP_PERCENT;
    private String ACTIVE;
    private String ROUTING_PLAN;
    private String PREVIOUS_NAME;

    // -------------------- Accessors --------------------

    // data members

    public String getAP_ID() {
        return AP_ID;
    }

    public String getAP_VERSION_ID() {
        return AP_VERSION_ID;
    }

    public Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }

    public Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }

    public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }

    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }

    public String getROUTING_DETAILS() {
        return ROUTING_DETAILS;
    }

    public String getDEP_ORIGIN() {
        return DEP_ORIGIN;
    }

    public String getDEP_TIME() {
        return DEP_TIME;
    }

    public String getDEP_PERCENT() {
        return DEP_PERCENT;
    }

    public String getACTIVE() {
        return ACTIVE;
    }

    public String getROUTING_PLAN() {
        return ROUTING_PLAN;
    }

    public String getPREVIOUS_NAME() {
        return PREVIOUS_NAME;
    }


    // mutators
    public void setAP_ID(String val) {
        this.AP_ID = val;
    }

    public void setAP_VERSION_ID(String val) {
        this.AP_VERSION_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    public void setROUTING_DETAILS(String val) {
        this.ROUTING_DETAILS = val;
    }

    public void setDEP_ORIGIN(String val) {
        this.DEP_ORIGIN = val;
    }

    public void setDEP_TIME(String val) {
        this.DEP_TIME = val;
    }

    public void setDEP_PERCENT(String val) {
        this.DEP_PERCENT = val;
    }

    public void setACTIVE(String val) {
        this.ACTIVE = val;
    }

    public void setROUTING_PLAN(String val) {
        this.ROUTING_PLAN = val;
    }

    public void setPREVIOUS_NAME(String val) {
        this.PREVIOUS_NAME = val;
    }


    public long getLoadTime() {
        // Zero or less means no load time has been accepted yet, since setLoadTime never stores a
        // value that is not above the initial 0; callers must set one first or this throws.
        if (_loadTime <= 0) {
            throw new EpiIllegalArgumentException(
                    Msg.def.get(42, "getLoadTime()"));
        } else {
            return _loadTime;
        }
    }

    public boolean setLoadTime(long loadTime) {
        // Only moves forward: with _loadTime at 100, setLoadTime(90) or setLoadTime(100) returns
        // false and keeps 100, while setLoadTime(150) stores 150 and returns true. The return
        // value tells the caller whether the stored time changed.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    // -------------------- Implement JdbcIntermediate Abstract Methods --------------------
    
    public String getTableName() {
        return "TBAP_ROUTING";
    }

    public String getColumnName(Attribute atr) {
        // checkRank yields the column position, which indexes _cols directly.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }
    
    /**
     * Copies the column at the given ResultSet index into the field for the attribute, choosing
     * the field by the column position from checkRank. The attribute and index must refer to the
     * same column, as nothing here checks that they agree.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException {

        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            AP_ID = rs.getString(index);
            // wasNull reports whether the last column read from rs was SQL NULL, so it must follow
            // the read it refers to; a NULL column leaves the field null, which isNull then
            // reports.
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
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_CRE_DATETIME = null;
            }
            break;
        case 3:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_UPD_DATETIME = null;
            }
            break;
        case 4:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) {
                CTDB_LAST_UPDATOR = null;
            }
            break;
        case 5:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) {
                CTCV_CONV_ID = null;
            }
            break;
        case 6:
            ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                ENTITY_TYPE = null;
            }
            break;
        case 7:
            // Read through EpiClob rather than rs.getString, matching the EpiClob.setClob write in
            // setParameter.
            ROUTING_DETAILS = EpiClob.getString(rs, index);
            if (rs.wasNull()) {
                ROUTING_DETAILS = null;
            }
            break;
        case 8:
            DEP_ORIGIN = rs.getString(index);
            if (rs.wasNull()) {
                DEP_ORIGIN = null;
            }
            break;
        case 9:
            DEP_TIME = rs.getString(index);
            if (rs.wasNull()) {
                DEP_TIME = null;
            }
            break;
        case 10:
            DEP_PERCENT = rs.getString(index);
            if (rs.wasNull()) {
                DEP_PERCENT = null;
            }
            break;
        case 11:
            ACTIVE = rs.getString(index);
            if (rs.wasNull()) {
                ACTIVE = null;
            }
            break;
        case 12:
            ROUTING_PLAN = rs.getString(index);
            if (rs.wasNull()) {
                ROUTING_PLAN = null;
            }
            break;
        case 13:
            PREVIOUS_NAME = rs.getString(index);
            if (rs.wasNull()) {
                PREVIOUS_NAME = null;
            }
            break;

            // Reached only for a column position outside 0..13; the fields stay unchanged.
            default:
                // do nothing
                break;
        }
    }


    /**
     * Binds the attribute's field to the given parameter index of pstmt, again choosing the field
     * by column position; a null field is bound as a typed SQL NULL instead of a value.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException {

        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            if (AP_ID == null) {
                // setNull needs the column's SQL type, so each case passes VARCHAR, TIMESTAMP or
                // CLOB to match how the non-null value is bound.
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
            if (CTDB_CRE_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;
        case 3:
            if (CTDB_UPD_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
            break;
        case 4:
            if (CTDB_LAST_UPDATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
            break;
        case 5:
            if (CTCV_CONV_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTCV_CONV_ID);
            }
            break;
        case 6:
            if (ENTITY_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ENTITY_TYPE);
            }
            break;
        case 7:
            if (ROUTING_DETAILS == null) {
                pstmt.setNull(index, Types.CLOB);
            } else {
                // The non-null text is handed to EpiClob for binding as a CLOB, the counterpart of
                // EpiClob.getString in setAttribute.
                EpiClob.setClob(ROUTING_DETAILS, pstmt, index);
            }
            break;
        case 8:
            if (DEP_ORIGIN == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DEP_ORIGIN);
            }
            break;
        case 9:
            if (DEP_TIME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DEP_TIME);
            }
            break;
        case 10:
            if (DEP_PERCENT == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, DEP_PERCENT);
            }
            break;
        case 11:
            if (ACTIVE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ACTIVE);
            }
            break;
        case 12:
            if (ROUTING_PLAN == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ROUTING_PLAN);
            }
            break;
        case 13:
            if (PREVIOUS_NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PREVIOUS_NAME);
            }
            break;

            default:
                // do nothing
                break;
        }
    }

    /**
     * Tells whether the attribute's field currently holds null, so it reflects SQL NULLs read by
     * setAttribute as well as values cleared through the setters.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            return AP_ID == null;
        case 1:
            return AP_VERSION_ID == null;
        case 2:
            return CTDB_CRE_DATETIME == null;
        case 3:
            return CTDB_UPD_DATETIME == null;
        case 4:
            return CTDB_LAST_UPDATOR == null;
        case 5:
            return CTCV_CONV_ID == null;
        case 6:
            return ENTITY_TYPE == null;
        case 7:
            return ROUTING_DETAILS == null;
        case 8:
            return DEP_ORIGIN == null;
        case 9:
            return DEP_TIME == null;
        case 10:
            return DEP_PERCENT == null;
        case 11:
            return ACTIVE == null;
        case 12:
            return ROUTING_PLAN == null;
        case 13:
            return PREVIOUS_NAME == null;

        default:
            // A column position without a case counts as not null.
            return false;
        }
    }
    
    /**
     * Shared guard used by every per-attribute method. It rejects a rank outside the bounds of
     * _ranks with EpiIllegalArgumentException, and otherwise returns the cached column position
     * for that rank.
     */
    private int checkRank(Attribute atr) {
        // verify the column is a valid Index
        int rank = atr.getRank();
        if ((rank < 0) || (rank >= _ranks.length)) {
            String msg =
                    Msg.def.get(
                            42,
                            atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }

        // map the attribute rank to its column
        return _ranks[rank];
    }
    
}

/*
 * Maps one row of the TBAP_COMMITMENT_TERM table onto nine fields and moves those values between
 * JDBC and the object. A static initializer matches each Attribute reported for this class to a
 * column name by equal name, and stores the column's position in _ranks at the attribute's rank.
 * checkRank turns an Attribute into that position. getColumnName, setAttribute, setParameter and
 * isNull all select their column with it. setAttribute fills a field from a ResultSet column, and
 * setParameter binds a field to a PreparedStatement, using setNull with the column's SQL type when
 * the field is null.
 */
package mellano.oms.apbiz.db;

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

public class TBAP_COMMITMENT_TERM
    extends OmsAbstractIntermediate implements JdbcIntermediate {


    /**
     * The index of a name in this array is the column position that _ranks stores and that the
     * switch cases in setAttribute, setParameter and isNull test, so reordering entries requires
     * renumbering those cases to match.
     */
    private static final String[] _cols = {
        "AP_ID",
        "AP_VERSION_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_UPD_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTCV_CONV_ID",
        "PERIOD_IN_MONTHS",
        "ENTITY_TYPE",
        "COMMIT_START_DATE"
    };

    // AP_ID --> 0, AP_VERSION_ID --> 1, CTDB_CRE_DATETIME --> 2, 
    // CTDB_UPD_DATETIME --> 3, CTDB_LAST_UPDATOR --> 4, 
    // CTCV_CONV_ID --> 5, PERIOD_IN_MONTHS --> 6, ENTITY_TYPE --> 7, 
    // COMMIT_START_DATE --> 8
    private static final int[] _ranks;

    static {
        // _ranks is indexed by attribute rank and sized by the attribute count, so each rank must
        // lie in 0..atrs.length-1 or the assignment below throws during class initialization.
        Attribute[] atrs = Attribute.getAttributes(TBAP_COMMITMENT_TERM.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Preset to -1 so that a name matching no column is still -1 after the search.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search that stops at the first equal name; for example, an attribute named
            // PERIOD_IN_MONTHS gets position 6.
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Any attribute with no column of the same name aborts class initialization with
            // message 54, which names the declaring class and the attribute; after that the class
            // cannot be used.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, 
                                atrs[i].getDeclaringClass().getName(), 
                                atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Constant returned by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Zero means no load time has been recorded, and getLoadTime throws until setLoadTime stores a
     * positive value.
     */
    private long _loadTime = 0;
    private String AP_ID;
    private String AP_VERSION_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    /**
     * Boxed Integer rather than int, so an SQL NULL can be held as null instead of 0.
     */
    private java.lang.Integer PERIOD_IN_MONTHS;
    private String ENTITY_TYPE;
    private Timestamp COMMIT_START_DATE;

    public TBAP_COMMITMENT_TERM() {}

    // AP_ID
    public String getAP_ID() {
        return this.AP_ID;
    }

    // AP_VERSION_ID
    public String getAP_VERSION_ID() {
        return this.AP_VERSION_ID;
    }

    // CTDB_CRE_DATETIME
    public Timestamp getCTDB_CRE_DATETIME() {
        return this.CTDB_CRE_DATETIME;
    }

    // CTDB_UPD_DATETIME
    public Timestamp getCTDB_UPD_DATETIME() {
        return this.CTDB_UPD_DATETIME;
    }

    // CTDB_LAST_UPDATOR
    public String getCTDB_LAST_UPDATOR() {
        return this.CTDB_LAST_UPDATOR;
    }

    // CTCV_CONV_ID
    public String getCTCV_CONV_ID() {
        return this.CTCV_CONV_ID;
    }

    // PERIOD_IN_MONTHS
    public java.lang.Integer getPERIOD_IN_MONTHS() {
        return this.PERIOD_IN_MONTHS;
    }

    // ENTITY_TYPE
    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }

    // COMMIT_START_DATE
    public Timestamp getCOMMIT_START_DATE() {
        return this.COMMIT_START_DATE;
    }

    // AP_ID
    public void setAP_ID(String val) {
        this.AP_ID = val;
    }

    // AP_VERSION_ID
    public void setAP_VERSION_ID(String val) {
        this.AP_VERSION_ID = val;
    }

    // CTDB_CRE_DATETIME
    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    // CTDB_UPD_DATETIME
    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    // CTDB_LAST_UPDATOR
    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    // CTCV_CONV_ID
    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    // PERIOD_IN_MONTHS
    public void setPERIOD_IN_MONTHS(java.lang.Integer val) {
        this.PERIOD_IN_MONTHS = val;
    }

    // ENTITY_TYPE
    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    // COMMIT_START_DATE
    public void setCOMMIT_START_DATE(Timestamp val) {
        this.COMMIT_START_DATE = val;
    }

    /**
     * Answers only once a positive load time is stored; otherwise it throws
     * EpiIllegalArgumentException with message 42 naming this method.
     */
    @Override 
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Accepts only a strictly later time: with 100 stored, 90 or 100 returns false and leaves it
     * unchanged, while 150 stores 150 and returns true.
     */
    @Override 
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else {
            return false;
        }
    }

    @Override 
    public String getTableName() {
        return "TBAP_COMMITMENT_TERM";
    }

    /**
     * The attribute's rank goes through checkRank to a position in _cols; for example, the
     * attribute named COMMIT_START_DATE maps to position 8 and returns "COMMIT_START_DATE".
     */
    @Override 
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    @Override 
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads the column at the given ResultSet index into the field chosen by the attribute's
     * mapped position; each wasNull call must come right after its getter, because JDBC reports on
     * the last column read.
     */
    @Override 
    public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            this.AP_ID = rs.getString(index);
            if (rs.wasNull()) 
                this.AP_ID = null;
            break;
        case 1:
            this.AP_VERSION_ID = rs.getString(index);
            if (rs.wasNull()) 
                this.AP_VERSION_ID = null;
            break;
        case 2:
            this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) 
                this.CTDB_CRE_DATETIME = null;
            break;
        case 3:
            this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) 
                this.CTDB_UPD_DATETIME = null;
            break;
        case 4:
            this.CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) 
                this.CTDB_LAST_UPDATOR = null;
            break;
        case 5:
            this.CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) 
                this.CTCV_CONV_ID = null;
            break;
        // getInt returns 0 for an SQL NULL, so wasNull is the only way to tell NULL from a stored
        // 0; without it, NULL would become Integer 0.
        case 6: {
            int periodInMonths = rs.getInt(index);
            if (rs.wasNull()) 
                PERIOD_IN_MONTHS = null;
            else 
                PERIOD_IN_MONTHS = new java.lang.Integer(periodInMonths);
            break;
        }

        case 7:
            this.ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) 
                this.ENTITY_TYPE = null;
            break;
        case 8:
            this.COMMIT_START_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) 
                this.COMMIT_START_DATE = null;
            break;
        }
    }

    /**
     * Binds the field chosen by the attribute's position to the statement parameter at index; a
     * null field is sent with setNull and the column's JDBC type (VARCHAR, TIMESTAMP or INTEGER),
     * since setNull requires a type.
     */
    @Override 
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            if (this.AP_ID == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.AP_ID);
            break;
        case 1:
            if (this.AP_VERSION_ID == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.AP_VERSION_ID);
            break;
        case 2:
            if (this.CTDB_CRE_DATETIME == null) 
                pstmt.setNull(index, Types.TIMESTAMP);
            else 
                pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
            break;
        case 3:
            if (this.CTDB_UPD_DATETIME == null) 
                pstmt.setNull(index, Types.TIMESTAMP);
            else 
                pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
            break;
        case 4:
            if (this.CTDB_LAST_UPDATOR == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.CTDB_LAST_UPDATOR);
            break;
        case 5:
            if (this.CTCV_CONV_ID == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.CTCV_CONV_ID);
            break;
        // Unboxing with intValue happens only on the non-null branch; calling it on a null field
        // would throw NullPointerException.
        case 6:
            if (this.PERIOD_IN_MONTHS == null) 
                pstmt.setNull(index, Types.INTEGER);
            else 
                pstmt.setInt(index, 
                             this.PERIOD_IN_MONTHS.intValue());
            break;
        case 7:
            if (this.ENTITY_TYPE == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.ENTITY_TYPE);
            break;
        case 8:
            if (this.COMMIT_START_DATE == null) 
                pstmt.setNull(index, Types.TIMESTAMP);
            else 
                pstmt.setTimestamp(index, this.COMMIT_START_DATE);
            break;
        }
    }

    /**
     * Reports whether the field behind the attribute's column currently holds null.
     */
    @Override 
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return (this.AP_ID == null);
        case 1:
            return (this.AP_VERSION_ID == null);
        case 2:
            return (this.CTDB_CRE_DATETIME == null);
        case 3:
            return (this.CTDB_UPD_DATETIME == null);
        case 4:
            return (this.CTDB_LAST_UPDATOR == null);
        case 5:
            return (this.CTCV_CONV_ID == null);
        case 6:
            return (this.PERIOD_IN_MONTHS == null);
        case 7:
            return (this.ENTITY_TYPE == null);
        case 8:
            return (this.COMMIT_START_DATE == null);
        }
        // Reached only for positions outside 0..8, which checkRank does not produce, because
        // _ranks holds only indices into the nine-entry _cols.
        return false;
    }

    /**
     * Rejects ranks outside the bounds of _ranks with EpiIllegalArgumentException (message 42,
     * naming the attribute) before the array lookup, then returns the column position stored for
     * that rank.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if ((rank < 0) || (rank >= _ranks.length)) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}

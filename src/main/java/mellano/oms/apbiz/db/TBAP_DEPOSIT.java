/*
 * Maps one row of the TBAP_DEPOSIT table onto nine fields, using the same scheme of attribute rank
 * to column position as its sibling table classes. The static initializer uses List.indexOf over
 * _cols to build _ranks. checkRank translates each Attribute into a position, and getColumnName,
 * setAttribute, setParameter and isNull switch on that position. Reads take String and Timestamp
 * values as the driver returns them. Only PARTITION_KEY checks wasNull, and it gets its Integer
 * through JdkCompatibilityHelperFactory. Load time can only move forward and must be set before it
 * is read.
 */
package mellano.oms.apbiz.db;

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
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBAP_DEPOSIT
    extends OmsAbstractIntermediate implements JdbcIntermediate {


    /**
     * Here the names run in alphabetical order; an entry's index is the case number used by every
     * switch below, so the two must change together.
     */
    private static final String[] _cols = {
        "AP_ID",
        "AP_VERSION_ID",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "DEPOSIT_ID",
        "ENTITY_TYPE",
        "PARTITION_KEY"
    };

    // AP_ID --> 0, AP_VERSION_ID --> 1, CTCV_CONV_ID --> 2, 
    // CTDB_CRE_DATETIME --> 3, CTDB_LAST_UPDATOR --> 4, 
    // CTDB_UPD_DATETIME --> 5, DEPOSIT_ID --> 6, ENTITY_TYPE --> 7, 
    // PARTITION_KEY --> 8
    private static final int[] _ranks;

    static {
        // _ranks is sized by the attribute count and indexed by each attribute's rank, so ranks
        // outside 0..atrs.length-1 fail class initialization.
        Attribute[] atrs = Attribute.getAttributes(TBAP_DEPOSIT.class);
        _ranks = new int[atrs.length];
        // Arrays.asList gives a list view of _cols whose indexOf returns the first equal entry's
        // index or -1; for example, "DEPOSIT_ID" gives 6.
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute name missing from _cols aborts class initialization with message 54,
            // which names the declaring class and the attribute.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, 
                                atrs[i].getDeclaringClass().getName(), 
                                atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Constant returned by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Zero means no load has been recorded; getLoadTime throws while it is not positive.
     */
    private long _loadTime = 0;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DEPOSIT_ID;
    private String ENTITY_TYPE;
    /**
     * Boxed Integer, so an SQL NULL in PARTITION_KEY can be held as null.
     */
    private java.lang.Integer PARTITION_KEY;

    public TBAP_DEPOSIT() {}

    // AP_ID
    public String getAP_ID() {
        return this.AP_ID;
    }

    // AP_VERSION_ID
    public String getAP_VERSION_ID() {
        return this.AP_VERSION_ID;
    }

    // CTCV_CONV_ID
    public String getCTCV_CONV_ID() {
        return this.CTCV_CONV_ID;
    }

    // CTDB_CRE_DATETIME
    public Timestamp getCTDB_CRE_DATETIME() {
        return this.CTDB_CRE_DATETIME;
    }

    // CTDB_LAST_UPDATOR
    public String getCTDB_LAST_UPDATOR() {
        return this.CTDB_LAST_UPDATOR;
    }

    // CTDB_UPD_DATETIME
    public Timestamp getCTDB_UPD_DATETIME() {
        return this.CTDB_UPD_DATETIME;
    }

    // DEPOSIT_ID
    public String getDEPOSIT_ID() {
        return this.DEPOSIT_ID;
    }

    // ENTITY_TYPE
    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }

    // PARTITION_KEY
    public java.lang.Integer getPARTITION_KEY() {
        return this.PARTITION_KEY;
    }

    // AP_ID
    public void setAP_ID(String val) {
        this.AP_ID = val;
    }

    // AP_VERSION_ID
    public void setAP_VERSION_ID(String val) {
        this.AP_VERSION_ID = val;
    }

    // CTCV_CONV_ID
    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    // CTDB_CRE_DATETIME
    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    // CTDB_LAST_UPDATOR
    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    // CTDB_UPD_DATETIME
    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    // DEPOSIT_ID
    public void setDEPOSIT_ID(String val) {
        this.DEPOSIT_ID = val;
    }

    // ENTITY_TYPE
    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    // PARTITION_KEY
    public void setPARTITION_KEY(java.lang.Integer val) {
        this.PARTITION_KEY = val;
    }

    /**
     * Returns the recorded time only when positive; otherwise it throws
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
     * Stores the argument only if it is strictly greater than the current value: 0 then 500
     * returns true, and a later 500 or 300 returns false.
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
        return "TBAP_DEPOSIT";
    }

    /**
     * The position from checkRank indexes _cols; for example, the attribute named ENTITY_TYPE maps
     * to 7 and returns "ENTITY_TYPE".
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
     * JDBC getString and getTimestamp return null for an SQL NULL, so these cases assign the
     * result directly without a wasNull check.
     */
    @Override 
    public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            this.AP_ID = rs.getString(index);
            break;
        case 1:
            this.AP_VERSION_ID = rs.getString(index);
            break;
        case 2:
            this.CTCV_CONV_ID = rs.getString(index);
            break;
        case 3:
            this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
            break;
        case 4:
            this.CTDB_LAST_UPDATOR = rs.getString(index);
            break;
        case 5:
            this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
            break;
        case 6:
            this.DEPOSIT_ID = rs.getString(index);
            break;
        case 7:
            this.ENTITY_TYPE = rs.getString(index);
            break;
        // getInt yields 0 for SQL NULL, so wasNull must follow immediately to keep NULL as null; a
        // non-null value becomes the Integer field through the helper's makeInteger.
        case 8: {
            int partitionKey = rs.getInt(index);
            if (rs.wasNull()) 
                PARTITION_KEY = null;
            else 
                PARTITION_KEY = 
                        JdkCompatibilityHelperFactory.get().makeInteger(partitionKey);
            break;
        }

        }
    }

    /**
     * Binds the mapped field to parameter index; null values go through setNull with VARCHAR,
     * TIMESTAMP or INTEGER to match the field's Java type, because setNull requires an SQL type.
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
            if (this.CTCV_CONV_ID == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.CTCV_CONV_ID);
            break;
        case 3:
            if (this.CTDB_CRE_DATETIME == null) 
                pstmt.setNull(index, Types.TIMESTAMP);
            else 
                pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
            break;
        case 4:
            if (this.CTDB_LAST_UPDATOR == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.CTDB_LAST_UPDATOR);
            break;
        case 5:
            if (this.CTDB_UPD_DATETIME == null) 
                pstmt.setNull(index, Types.TIMESTAMP);
            else 
                pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
            break;
        case 6:
            if (this.DEPOSIT_ID == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.DEPOSIT_ID);
            break;
        case 7:
            if (this.ENTITY_TYPE == null) 
                pstmt.setNull(index, Types.VARCHAR);
            else 
                pstmt.setString(index, this.ENTITY_TYPE);
            break;
        // intValue is called only after the null check, because unboxing a null PARTITION_KEY
        // would throw NullPointerException.
        case 8:
            if (this.PARTITION_KEY == null) 
                pstmt.setNull(index, Types.INTEGER);
            else 
                pstmt.setInt(index, 
                             this.PARTITION_KEY.intValue());
            break;
        }
    }

    /**
     * True when the field behind the attribute's column is null; positions come only from
     * checkRank.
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
            return (this.CTCV_CONV_ID == null);
        case 3:
            return (this.CTDB_CRE_DATETIME == null);
        case 4:
            return (this.CTDB_LAST_UPDATOR == null);
        case 5:
            return (this.CTDB_UPD_DATETIME == null);
        case 6:
            return (this.DEPOSIT_ID == null);
        case 7:
            return (this.ENTITY_TYPE == null);
        case 8:
            return (this.PARTITION_KEY == null);
        }
        // Not reached in practice, since _ranks holds only positions 0..8 of _cols.
        return false;
    }

    /**
     * Guards the _ranks lookup: a rank below 0 or at least _ranks.length throws
     * EpiIllegalArgumentException with message 42 and the attribute name; otherwise the mapped
     * column position is returned.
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

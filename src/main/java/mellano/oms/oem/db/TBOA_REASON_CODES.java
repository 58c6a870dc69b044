/*
 * Maps one row of the TBOA_REASON_CODES table onto an object whose eleven nullable fields mirror
 * its columns. A static initializer translates each reflected Attribute's rank into a position in
 * the column-name array. Every column-dependent method resolves its Attribute through checkRank
 * and then switches on that position. setAttribute copies one column out of a ResultSet,
 * setParameter binds one field into a PreparedStatement, and isNull reports whether a field is
 * empty, with Java null standing for SQL NULL in each direction. A separate load timestamp can
 * only move forward and must be set before it can be read.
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

public class TBOA_REASON_CODES
    extends OmsAbstractIntermediate
    implements JdbcIntermediate {

    /**
     * Position in this array is the number used as the case label in every switch below, so a
     * column added here needs a matching field and a new case in setAttribute, setParameter and
     * isNull.
     */
    private static final String[] _cols = {
        "APPLICATION_ID", // 0
        "CTCV_CONV_ID", // 1
        "CTDB_CRE_DATETIME", // 2
        "CTDB_LAST_UPDATOR", // 3
        "CTDB_UPD_DATETIME", // 4
        "ISDEFAULT", // 5
        "ISREASONTEXTREQUIRED", // 6
        "LANGUAGE", // 7
        "ORDER_ACTION_TYPE", // 8
        "REASON", // 9
        "REASON_ID", // 10
    };

    /**
     * Indexed by an attribute's own rank and holding that attribute's position in _cols, so
     * attributes can be declared in any order relative to the column list.
     */
    private static final int[] _ranks;

    static {
        // Ranks are used directly as indices into an array sized by the attribute count, so they
        // must run from zero up to one less than that count.
        Attribute[] atrs = Attribute.getAttributes(TBOA_REASON_CODES.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marking the slot -1 before the search lets the check after the inner loop detect a
            // name with no matching column, e.g. an attribute named REASON ends with its slot set
            // to 9, while an unknown name keeps -1.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute without a column name aborts class initialization, so the mismatch
            // surfaces the first time the class is used rather than when a query runs.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(
                    54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load has been recorded yet, since setLoadTime only ever raises this value.
     */
    private long _loadTime = 0;

	private static final int _dependencyOrder = 0;

    /**
     * Each field may be null, which setParameter writes as SQL NULL and setAttribute produces when
     * the column read was NULL.
     */
    private String APPLICATION_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    /**
     * Boxed Integer rather than int so a NULL column can be held distinctly from zero.
     */
    private Integer ISDEFAULT;
    private Integer ISREASONTEXTREQUIRED;
    private String LANGUAGE;
    private String ORDER_ACTION_TYPE;
    private String REASON;
    private String REASON_ID;

    public String getAPPLICATION_ID() {
    	return APPLICATION_ID;
    }

    public String getCTCV_CONV_ID() {
    	return CTCV_CONV_ID;
    }

    public Timestamp getCTDB_CRE_DATETIME() {
    	return CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
    	return CTDB_LAST_UPDATOR;
    }

    public Timestamp getCTDB_UPD_DATETIME() {
    	return CTDB_UPD_DATETIME;
    }

    public Integer getISDEFAULT() {
    	return ISDEFAULT;
    }

    public Integer getISREASONTEXTREQUIRED() {
    	return ISREASONTEXTREQUIRED;
    }

    public String getLANGUAGE() {
    	return LANGUAGE;
    }

    public String getORDER_ACTION_TYPE() {
    	return ORDER_ACTION_TYPE;
    }

    public String getREASON() {
    	return REASON;
    }

    public String getREASON_ID() {
    	return REASON_ID;
    }

    public void setAPPLICATION_ID(String val) {
    	APPLICATION_ID = val;
    }

    public void setCTCV_CONV_ID(String val) {
    	CTCV_CONV_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
    	CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
    	CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
    	CTDB_UPD_DATETIME = val;
    }

    public void setISDEFAULT(Integer val) {
    	ISDEFAULT = val;
    }

    public void setISREASONTEXTREQUIRED(Integer val) {
    	ISREASONTEXTREQUIRED = val;
    }

    public void setLANGUAGE(String val) {
    	LANGUAGE = val;
    }

    public void setORDER_ACTION_TYPE(String val) {
    	ORDER_ACTION_TYPE = val;
    }

    public void setREASON(String val) {
    	REASON = val;
    }

    public void setREASON_ID(String val) {
    	REASON_ID = val;
    }

    /**
     * Throws EpiIllegalArgumentException until setLoadTime has stored a positive time, so callers
     * must record a load before asking for it.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Only a strictly later time is accepted. With 100 stored, setLoadTime(90) returns false and
     * keeps 100, while setLoadTime(150) stores 150 and returns true. From the initial zero, any
     * value of zero or below is refused.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime)  {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
    public String getTableName() {
        return "TBOA_REASON_CODES";
    }

    /**
     * Goes from the attribute's rank through _ranks to the column name, e.g. the attribute named
     * REASON yields "REASON".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
    	return _dependencyOrder;
    }
    /**
     * Reads the column at the given result-set position into the field chosen by the attribute.
     * _ranks holds only positions 0 to 10, so every attribute that passes checkRank lands in a
     * case.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: // APPLICATION_ID
                APPLICATION_ID = rs.getString(index);
                if (rs.wasNull()) {
                    APPLICATION_ID = null;
                }
                break;
            case 1: // CTCV_CONV_ID
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) {
                    CTCV_CONV_ID = null;
                }
                break;
            case 2: // CTDB_CRE_DATETIME
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 3: // CTDB_LAST_UPDATOR
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;
            case 4: // CTDB_UPD_DATETIME
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 5: // ISDEFAULT
                {
                // getInt returns 0 for SQL NULL, so wasNull must be asked right after this read,
                // before any other read on rs, to tell a NULL from a stored zero.
                int value = rs.getInt(index);
                if (rs.wasNull()) {
                    ISDEFAULT = null;
                } else {
                    ISDEFAULT = new Integer(value);
                }
                }
                break;
            case 6: // ISREASONTEXTREQUIRED
                {
                // Same NULL-versus-zero distinction as ISDEFAULT: a NULL column leaves the field
                // null instead of 0.
                int value = rs.getInt(index);
                if (rs.wasNull()) {
                    ISREASONTEXTREQUIRED = null;
                } else {
                    ISREASONTEXTREQUIRED = new Integer(value);
                }
                }
                break;
            case 7: // LANGUAGE
                LANGUAGE = rs.getString(index);
                if (rs.wasNull()) {
                    LANGUAGE = null;
                }
                break;
            case 8: // ORDER_ACTION_TYPE
                ORDER_ACTION_TYPE = rs.getString(index);
                if (rs.wasNull()) {
                    ORDER_ACTION_TYPE = null;
                }
                break;
            case 9: // REASON
                REASON = rs.getString(index);
                if (rs.wasNull()) {
                    REASON = null;
                }
                break;
            case 10: // REASON_ID
                REASON_ID = rs.getString(index);
                if (rs.wasNull()) {
                    REASON_ID = null;
                }
                break;
        }
    }

    /**
     * Binds the field chosen by the attribute to the placeholder at index. A null field is sent
     * with setNull and the JDBC type matching the column's Java type, VARCHAR, TIMESTAMP or
     * INTEGER, so the statement still carries the parameter's type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: // APPLICATION_ID
                if (APPLICATION_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, APPLICATION_ID);
                }
                break;
            case 1: // CTCV_CONV_ID
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            // Both timestamp columns are bound as TIMESTAMP, both for null and for non-null
            // values.
            case 2: // CTDB_CRE_DATETIME
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            case 3: // CTDB_LAST_UPDATOR
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;
            case 4: // CTDB_UPD_DATETIME
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;
            // The null check must come first because unboxing a null Integer with intValue would
            // throw a NullPointerException.
            case 5: // ISDEFAULT
                if (ISDEFAULT == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, ISDEFAULT.intValue());
                }
                break;
            case 6: // ISREASONTEXTREQUIRED
                if (ISREASONTEXTREQUIRED == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, ISREASONTEXTREQUIRED.intValue());
                }
                break;
            case 7: // LANGUAGE
                if (LANGUAGE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, LANGUAGE);
                }
                break;
            case 8: // ORDER_ACTION_TYPE
                if (ORDER_ACTION_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_ACTION_TYPE);
                }
                break;
            case 9: // REASON
                if (REASON == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, REASON);
                }
                break;
            case 10: // REASON_ID
                if (REASON_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, REASON_ID);
                }
                break;
        }
    }

    /**
     * Lets callers learn whether a column is empty without fetching or binding its value. The
     * result depends only on the in-memory field, so it reflects the latest setter call or
     * setAttribute read.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0: // APPLICATION_ID
                return (APPLICATION_ID == null);
            case 1: // CTCV_CONV_ID
                return (CTCV_CONV_ID == null);
            case 2: // CTDB_CRE_DATETIME
                return (CTDB_CRE_DATETIME == null);
            case 3: // CTDB_LAST_UPDATOR
                return (CTDB_LAST_UPDATOR == null);
            case 4: // CTDB_UPD_DATETIME
                return (CTDB_UPD_DATETIME == null);
            case 5: // ISDEFAULT
                return (ISDEFAULT == null);
            case 6: // ISREASONTEXTREQUIRED
                return (ISREASONTEXTREQUIRED == null);
            case 7: // LANGUAGE
                return (LANGUAGE == null);
            case 8: // ORDER_ACTION_TYPE
                return (ORDER_ACTION_TYPE == null);
            case 9: // REASON
                return (REASON == null);
            case 10: // REASON_ID
                return (REASON_ID == null);
        }
        // Reached only if the mapped position matches no case, which the static initializer's
        // mapping to 0 through 10 does not produce.
        return false;
    }

    /**
     * Rejects a rank outside the bounds of _ranks with EpiIllegalArgumentException naming the
     * attribute, e.g. rank 11 when eleven attributes exist. Otherwise it returns the column
     * position recorded at class initialization.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}

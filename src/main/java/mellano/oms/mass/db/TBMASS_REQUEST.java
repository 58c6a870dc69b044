/*
 * Maps one row of the TBMASS_REQUEST table to Java fields and back through the JdbcIntermediate
 * methods. When the class loads, it builds _ranks, which turns each Attribute's rank into the
 * position of its column name in _cols. checkRank applies that table, and getColumnName,
 * setAttribute, setParameter and isNull all index or switch on its result. setAttribute fills a
 * field from a ResultSet column and setParameter binds a field to a PreparedStatement placeholder;
 * the two CLOB columns go through EpiClob. _loadTime is per-instance state that only moves
 * forward, and it must be set before getLoadTime is read.
 */
package mellano.oms.mass.db;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Intermediate class for table TBMASS_REQUEST
 */
public class TBMASS_REQUEST implements JdbcIntermediate {

    /**
     * Indexed by Attribute rank, each entry holds the position in _cols of the column with the
     * same name as that attribute, and that position is the case number every switch below uses.
     */
    static private final int [] _ranks;

    /**
     * Column names in alphabetical order; each name's index is the case value for its field in
     * setAttribute, setParameter and isNull, so inserting or reordering a name means renumbering
     * all three switches.
     */
    static private final String [] _cols = new String [] {
        "APM_MODIFIER_ID",
        "DETAILS_DATA",
        "EXECUTION_DATE",
        "EXTERNAL_MASS_REQUEST_ID",
        "FAIL_REASON",
        "FILE_NAME",
        "HEADER_DATA",
        "MASS_REQUEST_ID",
        "MASS_REQUEST_TYPE",
        "STATUS",
        "STATUS_DATE"
    };

    static {
        // Runs once at class load; the array is sized by the attribute count but written at each
        // attribute's own rank, so ranks are expected to run from 0 to count minus one.
        Attribute [] atrs = Attribute.getAttributes(TBMASS_REQUEST.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Example: an attribute of rank 3 named FILE_NAME gets _ranks[3] = 5, so later calls
            // for it land in case 5.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name matches no column fails class initialisation with
            // EpiIllegalStateException, so the attribute list and _cols must stay in step.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                        atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    static private final int _dependencyOrder = 0;

    /**
     * Zero means no load time has been recorded; setLoadTime can only raise it.
     */
    private long _loadTime = 0;
    private String APM_MODIFIER_ID;
    private String DETAILS_DATA;
    private Timestamp EXECUTION_DATE;
    private String EXTERNAL_MASS_REQUEST_ID;
    private String FAIL_REASON;
    private String FILE_NAME;
    private String HEADER_DATA;
    private String MASS_REQUEST_ID;
    private String MASS_REQUEST_TYPE;
    private String STATUS;
    private Timestamp STATUS_DATE;

    public String getAPM_MODIFIER_ID() { 
        return APM_MODIFIER_ID;
    }
    public String getDETAILS_DATA() { 
        return DETAILS_DATA;
    }
    public Timestamp getEXECUTION_DATE() { 
        return EXECUTION_DATE;
    }
    public String getEXTERNAL_MASS_REQUEST_ID() { 
        return EXTERNAL_MASS_REQUEST_ID;
    }
    public String getFAIL_REASON() { 
        return FAIL_REASON;
    }
    public String getFILE_NAME() { 
        return FILE_NAME;
    }
    public String getHEADER_DATA() { 
        return HEADER_DATA;
    }
    public String getMASS_REQUEST_ID() { 
        return MASS_REQUEST_ID;
    }
    public String getMASS_REQUEST_TYPE() { 
        return MASS_REQUEST_TYPE;
    }
    public String getSTATUS() { 
        return STATUS;
    }
    public Timestamp getSTATUS_DATE() { 
        return STATUS_DATE;
    }

    public void setAPM_MODIFIER_ID(String val) { 
        APM_MODIFIER_ID = val;
    }
    public void setDETAILS_DATA(String val) { 
        DETAILS_DATA = val;
    }
    public void setEXECUTION_DATE(Timestamp val) { 
        EXECUTION_DATE = val;
    }
    public void setEXTERNAL_MASS_REQUEST_ID(String val) { 
        EXTERNAL_MASS_REQUEST_ID = val;
    }
    public void setFAIL_REASON(String val) { 
        FAIL_REASON = val;
    }
    public void setFILE_NAME(String val) { 
        FILE_NAME = val;
    }
    public void setHEADER_DATA(String val) { 
        HEADER_DATA = val;
    }
    public void setMASS_REQUEST_ID(String val) { 
        MASS_REQUEST_ID = val;
    }
    public void setMASS_REQUEST_TYPE(String val) { 
        MASS_REQUEST_TYPE = val;
    }
    public void setSTATUS(String val) { 
        STATUS = val;
    }
    public void setSTATUS_DATE(Timestamp val) { 
        STATUS_DATE = val;
    }

    /**
     * Throws EpiIllegalArgumentException while the value is still 0, that is, before any
     * setLoadTime call has succeeded.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Keeps the largest time seen: with _loadTime at 100, a call with 100 or 90 returns false and
     * changes nothing, while 150 is stored and returns true; 0 or a negative value is never
     * stored.
     */
    public boolean setLoadTime(long loadTime){
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBMASS_REQUEST";
    }

    /**
     * Goes through checkRank, so it throws for an out-of-range rank just as the value accessors
     * do.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies one column of the current row, at the given 1-based JDBC index, into the field chosen
     * by the attribute; the index and the attribute are independent, so the caller must pair them
     * to match its query's column order.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            APM_MODIFIER_ID = rs.getString(index);
            break;
        case 1:
            // wasNull reports on the column just read, so a SQL NULL forces the field to null
            // whatever EpiClob returned.
            DETAILS_DATA = EpiClob.getString(rs,index);
            if (rs.wasNull()) {
                DETAILS_DATA = null;
            }
            break;
        case 2:
            EXECUTION_DATE = rs.getTimestamp(index);
            break;
        case 3:
            EXTERNAL_MASS_REQUEST_ID = rs.getString(index);
            break;
        case 4:
            FAIL_REASON = rs.getString(index);
            break;
        case 5:
            FILE_NAME = rs.getString(index);
            break;
        case 6:
            HEADER_DATA = EpiClob.getString(rs,index);
            if (rs.wasNull()) {
                HEADER_DATA = null;
            }
            break;
        case 7:
            MASS_REQUEST_ID = rs.getString(index);
            break;
        case 8:
            MASS_REQUEST_TYPE = rs.getString(index);
            break;
        case 9:
            STATUS = rs.getString(index);
            break;
        case 10:
            STATUS_DATE = rs.getTimestamp(index);
            break;
        }
    }

    /**
     * A null field is bound with setNull and its column's SQL type (VARCHAR, CLOB or TIMESTAMP);
     * other values go through the setter that matches the field, with CLOB text handed to EpiClob.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            if (APM_MODIFIER_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, APM_MODIFIER_ID);
            }
            break;
        case 1:
            if (DETAILS_DATA == null) {
                pstmt.setNull(index, Types.CLOB);
            } else {
                EpiClob.setClob(DETAILS_DATA, pstmt, index);
            }
            break;
        case 2:
            if (EXECUTION_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, EXECUTION_DATE);
            }
            break;
        case 3:
            if (EXTERNAL_MASS_REQUEST_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, EXTERNAL_MASS_REQUEST_ID);
            }
            break;
        case 4:
            if (FAIL_REASON == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, FAIL_REASON);
            }
            break;
        case 5:
            if (FILE_NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, FILE_NAME);
            }
            break;
        case 6:
            if (HEADER_DATA == null) {
                pstmt.setNull(index, Types.CLOB);
            } else {
                EpiClob.setClob(HEADER_DATA, pstmt, index);
            }
            break;
        case 7:
            if (MASS_REQUEST_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, MASS_REQUEST_ID);
            }
            break;
        case 8:
            if (MASS_REQUEST_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, MASS_REQUEST_TYPE);
            }
            break;
        case 9:
            if (STATUS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATUS);
            }
            break;
        case 10:
            if (STATUS_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, STATUS_DATE);
            }
            break;
        }
    }

    /**
     * Uses the same rank mapping as the read and bind methods, so the answer always refers to the
     * field that those methods would touch.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return (APM_MODIFIER_ID == null);
        case 1:
            return (DETAILS_DATA == null);
        case 2:
            return (EXECUTION_DATE == null);
        case 3:
            return (EXTERNAL_MASS_REQUEST_ID == null);
        case 4:
            return (FAIL_REASON == null);
        case 5:
            return (FILE_NAME == null);
        case 6:
            return (HEADER_DATA == null);
        case 7:
            return (MASS_REQUEST_ID == null);
        case 8:
            return (MASS_REQUEST_TYPE == null);
        case 9:
            return (STATUS == null);
        case 10:
            return (STATUS_DATE == null);
        }
        // Reached only when checkRank yields a position outside 0 to 10.
        return false;
    }

    /**
     * Ranks below 0, or at or above the attribute count (for example 11 when there are 11
     * attributes), throw EpiIllegalArgumentException rather than an array error.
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

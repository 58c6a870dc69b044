/*
 * Maps one row of the TBMASS_REQUEST_LINE table to Java fields and back through the
 * JdbcIntermediate methods, in the same way as the mass request table mapper. When the class
 * loads, it builds _ranks, which links each Attribute's rank to the position of its column in
 * _cols. checkRank then feeds that position to the switches in setAttribute, setParameter and
 * isNull and to the lookup in getColumnName. Text columns use String, LINE_DATA is a CLOB handled
 * by EpiClob, the two numeric columns use BigDecimal, and STATUS_DATE uses Timestamp. _loadTime is
 * per-instance and only moves forward.
 */
package mellano.oms.mass.db;

import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Intermediate class for table TBMASS_REQUEST_LINE
 */
public class TBMASS_REQUEST_LINE implements JdbcIntermediate {

    /**
     * Filled once in the static block: entry r holds the _cols position of the attribute of rank
     * r, which is also the case number chosen for it in every switch.
     */
    static private final int [] _ranks;

    /**
     * Twelve names in alphabetical order; case 0 to case 11 in each switch follow this order
     * exactly, so a change here must be mirrored in all three switches.
     */
    static private final String [] _cols = new String [] {
        "APM_MODIFIER_ID",
        "FAIL_REASON",
        "JOB_ID",
        "KEY0",
        "KEY1",
        "KEY2",
        "LINE_DATA",
        "MASS_REQUEST_ID",
        "MASS_REQUEST_LINE_ID",
        "SOURCE_LINE_NUMBER",
        "STATUS",
        "STATUS_DATE"
    };

    static {
        // Ranks are used directly as array indices, so the attributes must carry ranks 0 to count
        // minus one for the table to be filled without gaps or overflow.
        Attribute [] atrs = Attribute.getAttributes(TBMASS_REQUEST_LINE.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Example: an attribute named LINE_DATA, whatever its rank, maps to 6, because
            // LINE_DATA is the seventh name in _cols.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // indexOf returns -1 for a name not in _cols, and class loading then stops with
            // EpiIllegalStateException naming the declaring class and the attribute.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                        atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    static private final int _dependencyOrder = 0;

    /**
     * Stays 0 until the first setLoadTime call with a positive value; getLoadTime treats 0 as
     * unset.
     */
    private long _loadTime = 0;
    private String APM_MODIFIER_ID;
    private String FAIL_REASON;
    private String JOB_ID;
    private String KEY0;
    private String KEY1;
    private String KEY2;
    private String LINE_DATA;
    private String MASS_REQUEST_ID;
    private BigDecimal MASS_REQUEST_LINE_ID;
    private BigDecimal SOURCE_LINE_NUMBER;
    private String STATUS;
    private Timestamp STATUS_DATE;

    public String getAPM_MODIFIER_ID() { 
        return APM_MODIFIER_ID;
    }
    public String getFAIL_REASON() { 
        return FAIL_REASON;
    }
    public String getJOB_ID() { 
        return JOB_ID;
    }
    public String getKEY0() { 
        return KEY0;
    }
    public String getKEY1() { 
        return KEY1;
    }
    public String getKEY2() { 
        return KEY2;
    }
    public String getLINE_DATA() { 
        return LINE_DATA;
    }
    public String getMASS_REQUEST_ID() { 
        return MASS_REQUEST_ID;
    }
    public BigDecimal getMASS_REQUEST_LINE_ID() { 
        return MASS_REQUEST_LINE_ID;
    }
    public BigDecimal getSOURCE_LINE_NUMBER() { 
        return SOURCE_LINE_NUMBER;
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
    public void setFAIL_REASON(String val) { 
        FAIL_REASON = val;
    }
    public void setJOB_ID(String val) { 
        JOB_ID = val;
    }
    public void setKEY0(String val) { 
        KEY0 = val;
    }
    public void setKEY1(String val) { 
        KEY1 = val;
    }
    public void setKEY2(String val) { 
        KEY2 = val;
    }
    public void setLINE_DATA(String val) { 
        LINE_DATA = val;
    }
    public void setMASS_REQUEST_ID(String val) { 
        MASS_REQUEST_ID = val;
    }
    public void setMASS_REQUEST_LINE_ID(BigDecimal val) { 
        MASS_REQUEST_LINE_ID = val;
    }
    public void setSOURCE_LINE_NUMBER(BigDecimal val) { 
        SOURCE_LINE_NUMBER = val;
    }
    public void setSTATUS(String val) { 
        STATUS = val;
    }
    public void setSTATUS_DATE(Timestamp val) { 
        STATUS_DATE = val;
    }

    /**
     * Throws EpiIllegalArgumentException while no positive load time has been stored, so callers
     * must call setLoadTime first.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Returns true only when the new time is strictly later: from 0, a call with 5 stores 5 and
     * returns true, and a second call with 5 returns false.
     */
    public boolean setLoadTime(long loadTime){
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBMASS_REQUEST_LINE";
    }

    /**
     * Returns the table column for the attribute, not the attribute's own name, although the two
     * match by construction of _ranks.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads the value at the caller's JDBC index into the field picked by the attribute's mapped
     * rank; a rank that maps to no case leaves every field untouched.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            APM_MODIFIER_ID = rs.getString(index);
            break;
        case 1:
            FAIL_REASON = rs.getString(index);
            break;
        case 2:
            JOB_ID = rs.getString(index);
            break;
        case 3:
            KEY0 = rs.getString(index);
            break;
        case 4:
            KEY1 = rs.getString(index);
            break;
        case 5:
            KEY2 = rs.getString(index);
            break;
        case 6:
            // EpiClob reads the CLOB text, and the wasNull check that follows turns a SQL NULL
            // into a null field.
            LINE_DATA = EpiClob.getString(rs,index);
            if (rs.wasNull()) {
                LINE_DATA = null;
            }
            break;
        case 7:
            MASS_REQUEST_ID = rs.getString(index);
            break;
        case 8:
            // getBigDecimal returns null for a SQL NULL, so the numeric columns need no separate
            // wasNull check.
            MASS_REQUEST_LINE_ID = rs.getBigDecimal(index);
            break;
        case 9:
            SOURCE_LINE_NUMBER = rs.getBigDecimal(index);
            break;
        case 10:
            STATUS = rs.getString(index);
            break;
        case 11:
            STATUS_DATE = rs.getTimestamp(index);
            break;
        }
    }

    /**
     * Each null field is bound with setNull and a declared SQL type, and each non-null field with
     * the setter for its Java type, so the statement receives a typed value for every placeholder.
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
            if (FAIL_REASON == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, FAIL_REASON);
            }
            break;
        case 2:
            if (JOB_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, JOB_ID);
            }
            break;
        case 3:
            if (KEY0 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, KEY0);
            }
            break;
        case 4:
            if (KEY1 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, KEY1);
            }
            break;
        case 5:
            if (KEY2 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, KEY2);
            }
            break;
        case 6:
            if (LINE_DATA == null) {
                pstmt.setNull(index, Types.CLOB);
            } else {
                EpiClob.setClob(LINE_DATA, pstmt, index);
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
            // The numeric ids declare Types.DOUBLE when null, but a non-null value is bound
            // through setBigDecimal.
            if (MASS_REQUEST_LINE_ID == null) {
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setBigDecimal(index, MASS_REQUEST_LINE_ID);
            }
            break;
        case 9:
            if (SOURCE_LINE_NUMBER == null) {
                pstmt.setNull(index, Types.DOUBLE);
            } else {
                pstmt.setBigDecimal(index, SOURCE_LINE_NUMBER);
            }
            break;
        case 10:
            if (STATUS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATUS);
            }
            break;
        case 11:
            if (STATUS_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, STATUS_DATE);
            }
            break;
        }
    }

    /**
     * Reports whether the mapped field holds null, using the same rank mapping as setAttribute and
     * setParameter.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return (APM_MODIFIER_ID == null);
        case 1:
            return (FAIL_REASON == null);
        case 2:
            return (JOB_ID == null);
        case 3:
            return (KEY0 == null);
        case 4:
            return (KEY1 == null);
        case 5:
            return (KEY2 == null);
        case 6:
            return (LINE_DATA == null);
        case 7:
            return (MASS_REQUEST_ID == null);
        case 8:
            return (MASS_REQUEST_LINE_ID == null);
        case 9:
            return (SOURCE_LINE_NUMBER == null);
        case 10:
            return (STATUS == null);
        case 11:
            return (STATUS_DATE == null);
        }
        // Only reached if checkRank returns a position outside 0 to 11.
        return false;
    }

    /**
     * Rejects ranks below 0 or at or above the attribute count with EpiIllegalArgumentException,
     * then returns the _cols position that selects the switch case.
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

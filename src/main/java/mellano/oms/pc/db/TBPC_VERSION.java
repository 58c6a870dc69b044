/*
 * Maps one row of the TBPC_VERSION table to and from JDBC, holding its thirteen column values as
 * nullable fields. A static initializer builds a table from each reflected Attribute's rank to
 * that attribute's position in _cols. checkRank uses this table to translate a caller's Attribute,
 * so getColumnName, setAttribute, setParameter and isNull all switch on the same column position.
 * setAttribute copies a ResultSet column into a field, and setParameter binds a field into a
 * PreparedStatement. The load-time pair records when the row was read.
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

public class TBPC_VERSION 
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{
    /**
     * Indexed by attribute rank and holding the matching position in _cols, sized to the number of
     * reflected attributes.
     */
    private static final int[] _ranks;
    /**
     * The position of each name here is the case number used in every switch below, so reordering
     * or inserting a column means renumbering setAttribute, setParameter and isNull to match.
     */
    private static final String[] _cols = new String[] {
        "PCVERSION_ID",
"CTDB_CRE_DATETIME",
"CTDB_UPD_DATETIME",
"CTDB_LAST_UPDATOR",
"CTCV_CONV_ID",
"MAIN_VERSION",
"MID_VERSION",
"SUB_VERSION",
"DESCRIPTION",
"STATUS",
"CREATED_BY",
"CREATION_DATE",
"PRODUCTION_DATE"
    };
    private static final int _dependencyOrder = 0;

    static {
        // The attributes reflected from this class; their ranks are used directly as array
        // indexes, so they must fall within 0 to atrs.length - 1.
        Attribute[] atrs = Attribute.getAttributes(TBPC_VERSION.class);
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Start each slot at -1, so that a name matching no column can still be detected once
            // the search ends.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j=0; j<_cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    // For example, an attribute named STATUS stores 9 in its rank's slot, because
                    // STATUS is _cols[9].
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Throwing inside a static initializer makes class initialization fail, so an
            // attribute without a matching column is reported the first time the class is used
            // rather than during a later query.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    /**
     * Zero means no load time has been recorded; getLoadTime refuses to answer until setLoadTime
     * stores a positive value.
     */
    private long _loadTime = 0;
    private Integer PCVERSION_ID;
private Timestamp CTDB_CRE_DATETIME;
private Timestamp CTDB_UPD_DATETIME;
private String CTDB_LAST_UPDATOR;
private String CTCV_CONV_ID;
private Integer MAIN_VERSION;
private Integer MID_VERSION;
private Integer SUB_VERSION;
private String DESCRIPTION;
private String STATUS;
private String CREATED_BY;
private Timestamp CREATION_DATE;
private Timestamp PRODUCTION_DATE;

    public Integer getPCVERSION_ID() {
        return PCVERSION_ID;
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

    public Integer getMAIN_VERSION() {
        return MAIN_VERSION;
    }

    public Integer getMID_VERSION() {
        return MID_VERSION;
    }

    public Integer getSUB_VERSION() {
        return SUB_VERSION;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getCREATED_BY() {
        return CREATED_BY;
    }

    public Timestamp getCREATION_DATE() {
        return CREATION_DATE;
    }

    public Timestamp getPRODUCTION_DATE() {
        return PRODUCTION_DATE;
    }

    public void setPCVERSION_ID(Integer val) {
        PCVERSION_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        CTDB_LAST_UPDATOR = val;
    }

    public void setCTCV_CONV_ID(String val) {
        CTCV_CONV_ID = val;
    }

    public void setMAIN_VERSION(Integer val) {
        MAIN_VERSION = val;
    }

    public void setMID_VERSION(Integer val) {
        MID_VERSION = val;
    }

    public void setSUB_VERSION(Integer val) {
        SUB_VERSION = val;
    }

    public void setDESCRIPTION(String val) {
        DESCRIPTION = val;
    }

    public void setSTATUS(String val) {
        STATUS = val;
    }

    public void setCREATED_BY(String val) {
        CREATED_BY = val;
    }

    public void setCREATION_DATE(Timestamp val) {
        CREATION_DATE = val;
    }

    public void setPRODUCTION_DATE(Timestamp val) {
        PRODUCTION_DATE = val;
    }

 
    // JdbcIntermediate Methods
    public long getLoadTime() {
        // Callers must have called setLoadTime with a positive time first; otherwise this throws
        // instead of returning 0.
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42,
                                 "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime) {
        // The stored time only moves forward: with 100 stored, setLoadTime(90) returns false and
        // keeps 100, while setLoadTime(120) stores 120 and returns true.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBPC_VERSION";
    }

    public String getColumnName(Attribute atr) {
        // Translates the attribute's rank through _ranks, so the name comes from the column order
        // in _cols, not from the order of the reflected attributes.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        // Each case number is the column's position in _cols, and index is the caller's ResultSet
        // column index.
        int rank = checkRank(atr);
        switch (rank) {
case 0:
        {
            // getInt returns 0 for SQL NULL, so wasNull is what tells a real zero apart from NULL;
            // without this check a NULL id would load as 0.
            int intVal = rs.getInt(index);
            if (rs.wasNull()) {
                PCVERSION_ID = null;
            } else {
                PCVERSION_ID = new Integer(intVal);
            }
        }
        break;
case 1:
        // getTimestamp already yields null for SQL NULL; the wasNull check keeps the same pattern
        // as the integer columns.
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) {
            CTDB_CRE_DATETIME = null;
        }
        break;
case 2:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull()) {
            CTDB_UPD_DATETIME = null;
        }
        break;
case 3:
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull()) {
            CTDB_LAST_UPDATOR = null;
        }
        break;
case 4:
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull()) {
            CTCV_CONV_ID = null;
        }
        break;
case 5:
        {
            // Same NULL handling as the id column: without the wasNull check, a NULL major version
            // would read as 0.
            int intVal = rs.getInt(index);
            if (rs.wasNull()) {
                MAIN_VERSION = null;
            } else {
                MAIN_VERSION = new Integer(intVal);
            }
        }
        break;
case 6:
        {
            int intVal = rs.getInt(index);
            if (rs.wasNull()) {
                MID_VERSION = null;
            } else {
                MID_VERSION = new Integer(intVal);
            }
        }
        break;
case 7:
        {
            int intVal = rs.getInt(index);
            if (rs.wasNull()) {
                SUB_VERSION = null;
            } else {
                SUB_VERSION = new Integer(intVal);
            }
        }
        break;
case 8:
        // getString also yields null for SQL NULL, so the check only repeats that result.
        DESCRIPTION = rs.getString(index);
        if (rs.wasNull()) {
            DESCRIPTION = null;
        }
        break;
case 9:
        STATUS = rs.getString(index);
        if (rs.wasNull()) {
            STATUS = null;
        }
        break;
case 10:
        CREATED_BY = rs.getString(index);
        if (rs.wasNull()) {
            CREATED_BY = null;
        }
        break;
case 11:
        CREATION_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) {
            CREATION_DATE = null;
        }
        break;
case 12:
        PRODUCTION_DATE = rs.getTimestamp(index);
        if (rs.wasNull()) {
            PRODUCTION_DATE = null;
        }
        break;
        }
    }

    /**
     * Binds the current field value for the column at the given parameter index, using the same
     * positions as setAttribute.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) {
case 0:
        // A null Integer cannot be unboxed for setInt, so NULL is bound explicitly with the
        // column's JDBC type: INTEGER, TIMESTAMP or VARCHAR, depending on the field.
        if (PCVERSION_ID == null) {
            pstmt.setNull(index, java.sql.Types.INTEGER);
        } else {
            pstmt.setInt(index, PCVERSION_ID.intValue());
        }
        break;
case 1:
        if (CTDB_CRE_DATETIME == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
            pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
        }
        break;
case 2:
        if (CTDB_UPD_DATETIME == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
            pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
        }
        break;
case 3:
        if (CTDB_LAST_UPDATOR == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
            pstmt.setString(index, CTDB_LAST_UPDATOR);
        }
        break;
case 4:
        if (CTCV_CONV_ID == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
            pstmt.setString(index, CTCV_CONV_ID);
        }
        break;
case 5:
        // The three version parts are bound independently, so any of them can be NULL while the
        // others hold values.
        if (MAIN_VERSION == null) {
            pstmt.setNull(index, java.sql.Types.INTEGER);
        } else {
            pstmt.setInt(index, MAIN_VERSION.intValue());
        }
        break;
case 6:
        if (MID_VERSION == null) {
            pstmt.setNull(index, java.sql.Types.INTEGER);
        } else {
            pstmt.setInt(index, MID_VERSION.intValue());
        }
        break;
case 7:
        if (SUB_VERSION == null) {
            pstmt.setNull(index, java.sql.Types.INTEGER);
        } else {
            pstmt.setInt(index, SUB_VERSION.intValue());
        }
        break;
case 8:
        if (DESCRIPTION == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
            pstmt.setString(index, DESCRIPTION);
        }
        break;
case 9:
        if (STATUS == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
            pstmt.setString(index, STATUS);
        }
        break;
case 10:
        if (CREATED_BY == null) {
            pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
            pstmt.setString(index, CREATED_BY);
        }
        break;
case 11:
        if (CREATION_DATE == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
            pstmt.setTimestamp(index, CREATION_DATE);
        }
        break;
case 12:
        // The final case; every position from 0 to 12 has an explicit branch, so no field is ever
        // bound from a default.
        if (PRODUCTION_DATE == null) {
            pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
            pstmt.setTimestamp(index, PRODUCTION_DATE);
        }
        break;
        }
    }

    /**
     * Reports whether the field behind the attribute is null, using the same column positions as
     * the switches above.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        boolean isNull;
        switch (rank) {
        case 0:
            isNull = PCVERSION_ID == null;
            break;

        case 1:
            isNull = CTDB_CRE_DATETIME == null;
            break;

        case 2:
            isNull = CTDB_UPD_DATETIME == null;
            break;

        case 3:
            isNull = CTDB_LAST_UPDATOR == null;
            break;

        case 4:
            isNull = CTCV_CONV_ID == null;
            break;

        case 5:
            isNull = MAIN_VERSION == null;
            break;

        case 6:
            isNull = MID_VERSION == null;
            break;

        case 7:
            isNull = SUB_VERSION == null;
            break;

        case 8:
            isNull = DESCRIPTION == null;
            break;

        case 9:
            isNull = STATUS == null;
            break;

        case 10:
            isNull = CREATED_BY == null;
            break;

        case 11:
            isNull = CREATION_DATE == null;
            break;

        case 12:
            isNull = PRODUCTION_DATE == null;
            break;

        // Reached only for a position outside 0 to 12, which the static table never produces,
        // since every stored value is an index into _cols.
        default:
            isNull = false;
        }
        return isNull;
    }

    // Private
    private int checkRank(Attribute atr) {
        // The range check covers the attribute's own rank, which indexes _ranks; the value
        // returned is the column position stored there.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42,
                                     atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // For example, an attribute whose rank is 3 and whose name is DESCRIPTION returns 8 here,
        // which selects case 8 in each switch.
        rank = _ranks[rank];
        return rank;
    }
}

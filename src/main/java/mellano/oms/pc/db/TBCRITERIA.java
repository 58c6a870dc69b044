/*
 * Holds one row of the TBCRITERIA table as eight column fields and moves values between them and
 * JDBC one attribute at a time, as TBCOMPONENT does. A static map turns each attribute's rank into
 * a _cols position, and switches on that position handle column names, reads, binding and null
 * checks. The static initializer finds each position with a nested loop over _cols. setAttribute
 * follows every read with a wasNull check. All eight columns are strings or timestamps, so no
 * numeric conversion is involved.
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
import java.sql.Types;

/**
 *  Persistent object class that represents table: TBCRITERIA
 */
public class TBCRITERIA extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Maps an attribute's rank to its column's position in _cols. A rank from getAttributes
     * outside 0 to count minus one would fail with ArrayIndexOutOfBoundsException while the class
     * loads.
     */
    private static final int _ranks[];

    /**
     * Positions 0 to 7 here are the case numbers used by every switch in this class; for example,
     * DOMAIN_NAME is 6 and EXTERNAL_ID is 7.
     */
    private static final String[] _cols = new String[] {
        "CRITERIA_ID", "CRITERION_CODE", "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME", "DOMAIN_NAME", "EXTERNAL_ID"
    };

    static {
        Attribute[] atrs = Attribute.getAttributes(TBCRITERIA.class);
        _ranks = new int[atrs.length];
        for(int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Each entry starts at -1 to mark it unmatched until the inner loop finds the name.
            // Otherwise the default 0 from array creation would look like a match to CRITERIA_ID.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j=0; j<_cols.length; j++) {
                // The comparison is exact and case-sensitive, and the break keeps the first match,
                // so a name appearing twice in _cols would only ever get its earlier position.
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no matching column stops class loading with message 54, which
            // names the declaring class and the attribute.
            if (_ranks[origRank] == -1) {
                String msg = mellano.epi.datamanager.jdbc.Msg.def.get(
                    54,
                    atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    private static final int _dependencyOrder = 0;

    /**
     * Stays 0 until setLoadTime receives a larger value; getLoadTime throws while it is 0.
     */
    private long _loadTime = 0;

    // Columns
    private String CRITERIA_ID;
    private String CRITERION_CODE;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String DOMAIN_NAME;
    private String EXTERNAL_ID;

    public String getCRITERIA_ID() {
        return CRITERIA_ID;
    }

    public String getCRITERION_CODE() {
        return CRITERION_CODE;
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

    public String getDOMAIN_NAME() {
        return DOMAIN_NAME;
    }

    public String getEXTERNAL_ID() {
        return EXTERNAL_ID;
    }

    public void setCRITERIA_ID(String val) {
        this.CRITERIA_ID = val;
    }

    public void setCRITERION_CODE(String val) {
        this.CRITERION_CODE = val;
    }

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setDOMAIN_NAME(String val) {
        this.DOMAIN_NAME = val;
    }

    public void setEXTERNAL_ID(String val) {
        this.EXTERNAL_ID = val;
    }

    /**
     * Throws EpiIllegalArgumentException with message 42 until a positive load time has been
     * stored.
     */
    public long getLoadTime() {
        if(_loadTime > 0) {
            return _loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Only a strictly larger value is stored, and true means it was. Example: from 0, passing 50
     * stores it and returns true, and passing 50 again returns false.
     */
    public boolean setLoadTime(long loadTime) {
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    
    public String getTableName() {
        return "TBCRITERIA";
    }

    /**
     * Returns the name at the position checkRank yields, so getColumnName and the switches always
     * agree on which column an attribute means.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads one column at the caller's index into the field picked by the attribute's _cols
     * position; positions outside 0 to 7 leave the object unchanged.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                CRITERIA_ID = rs.getString(index);
                if(rs.wasNull()) {
                    CRITERIA_ID = null;
                }
                break;

            case 1:
                CRITERION_CODE = rs.getString(index);
                if(rs.wasNull()) {
                    CRITERION_CODE = null;
                }
                break;

            case 2:
                CTCV_CONV_ID = rs.getString(index);
                if(rs.wasNull()) {
                    CTCV_CONV_ID = null;
                }
                break;

            case 3:
                // getTimestamp returns null for a SQL NULL, so a missing creation time ends up as
                // a null field.
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if(rs.wasNull()) {
                    CTDB_CRE_DATETIME = null;
                }
                break;

            case 4:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if(rs.wasNull()) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;

            case 5:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if(rs.wasNull()) {
                    CTDB_UPD_DATETIME = null;
                }
                break;

            case 6:
                DOMAIN_NAME = rs.getString(index);
                if(rs.wasNull()) {
                    DOMAIN_NAME = null;
                }
                break;

            case 7:
                EXTERNAL_ID = rs.getString(index);
                if(rs.wasNull()) {
                    EXTERNAL_ID = null;
                }
                break;
        }
    }

    /**
     * Null fields are bound with setNull and VARCHAR or TIMESTAMP to match the field's Java type;
     * non-null values go through setString or setTimestamp at the same index.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                if (CRITERIA_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CRITERIA_ID);
                }
                break;

            case 1:
                if (CRITERION_CODE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CRITERION_CODE);
                }
                break;

            case 2:
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;

            case 3:
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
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
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;

            case 6:
                if (DOMAIN_NAME == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, DOMAIN_NAME);
                }
                break;

            case 7:
                if (EXTERNAL_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, EXTERNAL_ID);
                }
                break;
        }
    }

    /**
     * True only when the chosen field holds null; a position outside 0 to 7 gives false.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                return (CRITERIA_ID == null);

            case 1:
                return (CRITERION_CODE == null);

            case 2:
                return (CTCV_CONV_ID == null);

            case 3:
                return (CTDB_CRE_DATETIME == null);

            case 4:
                return (CTDB_LAST_UPDATOR == null);

            case 5:
                return (CTDB_UPD_DATETIME == null);

            case 6:
                return (DOMAIN_NAME == null);

            case 7:
                return (EXTERNAL_ID == null);

            default:
                return false;
        }
    }
    
    /**
     * An out-of-range rank throws EpiIllegalArgumentException with message 42 naming the
     * attribute. An in-range rank returns the position stored by the static initializer.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank >= 0 && rank < _ranks.length) {
            return _ranks[rank];
        } else {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
    }
    
}

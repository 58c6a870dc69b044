/*
 * Maps one row of the TBOFFER2OFFER_RELATION table onto ten nullable fields and back for the JDBC
 * data layer. A static initializer reflects the class's attributes once and builds a table from
 * each attribute's rank to the position of its column name in _cols. Class loading fails if an
 * attribute has no matching column. Each attribute-driven method first turns the attribute into
 * that column position through checkRank and then switches on it: setAttribute copies a result-set
 * column into a field, setParameter binds a field into a prepared statement, and isNull reports
 * whether the field is empty. The load time kept alongside only moves forward.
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

public class TBOFFER2OFFER_RELATION extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Indexed by attribute rank; each entry holds the position in _cols of the column whose name
     * equals the attribute's name, and that position is the case number used by the switches
     * below.
     */
    private static final int[] _ranks;
    /**
     * Column names in switch-case order, so CTCV_CONV_ID is case 0 and TARGET_OFFER_CID is case 9;
     * reordering this array changes which field each case reads or writes.
     */
    private static final String[] _cols = {"CTCV_CONV_ID","CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","IS_DELETED","PCVERSION_ID","RELATION_ID","RELATION_ROLE","SOURCE_OFFER_CID","TARGET_OFFER_CID"};
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time is recorded yet; getLoadTime refuses to answer until setLoadTime
     * stores a positive value.
     */
    private long _loadTime = 0;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String IS_DELETED;
    private Integer PCVERSION_ID;
    private String RELATION_ID;
    private String RELATION_ROLE;
    private String SOURCE_OFFER_CID;
    private String TARGET_OFFER_CID;

    // Maps each attribute rank to the index of its column in _cols
    static {
        // The rank table is sized by the attribute count and indexed directly by each attribute's
        // rank, so ranks are expected to run from zero to one less than that count.
        Attribute[] atrs = Attribute.getAttributes(TBOFFER2OFFER_RELATION.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marks the slot unmatched before the name search so a failed search shows up after
            // the inner loop.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute whose name appears nowhere in _cols aborts class initialisation with an
            // illegal-state error instead of leaving -1 for later lookups.
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    

    // getter methods
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getIS_DELETED() { return IS_DELETED; }
    public Integer getPCVERSION_ID() { return PCVERSION_ID; }
    public String getRELATION_ID() { return RELATION_ID; }
    public String getRELATION_ROLE() { return RELATION_ROLE; }
    public String getSOURCE_OFFER_CID() { return SOURCE_OFFER_CID; }
    public String getTARGET_OFFER_CID() { return TARGET_OFFER_CID; }
    // setter methods
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID=val; }
    public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME=val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR=val; }
    public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME=val; }
    public void setIS_DELETED(String val) { IS_DELETED=val; }
    public void setPCVERSION_ID(Integer val) { PCVERSION_ID=val; }
    public void setRELATION_ID(String val) { RELATION_ID=val; }
    public void setRELATION_ROLE(String val) { RELATION_ROLE=val; }
    public void setSOURCE_OFFER_CID(String val) { SOURCE_OFFER_CID=val; }
    public void setTARGET_OFFER_CID(String val) { TARGET_OFFER_CID=val; }

    /**
     * Returns the stored time only once it is positive; on a fresh instance, where it is still 0,
     * this throws an illegal-argument error rather than returning zero.
     */
    public long getLoadTime() {
        if( _loadTime > 0 ) { return _loadTime; }
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Stores the value only if it is later than the current one and reports whether it did, e.g.
     * with 100 stored, setLoadTime(50) returns false and keeps 100, while setLoadTime(150) returns
     * true.
     */
    public boolean setLoadTime(long loadTime) {
        if( _loadTime < loadTime ) { _loadTime = loadTime; return true; }
        return false;
    }

    public String getTableName() { return "TBOFFER2OFFER_RELATION"; }
    /**
     * Resolves the attribute to its column position and returns that name, e.g. an attribute named
     * IS_DELETED resolves to position 4 and yields "IS_DELETED".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    public int getDependencyOrder() { return 0; }

    /**
     * Reads the column at the given JDBC index of the current row into the field chosen by the
     * attribute's column position; the index belongs to the result set, not to _cols.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch( rank ) {
            case 0:
                CTCV_CONV_ID = rs.getString(index);
                if( rs.wasNull() ) {
                    CTCV_CONV_ID = null;
                }
                break;
            case 1:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if( rs.wasNull() ) {
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 2:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if( rs.wasNull() ) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;
            case 3:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if( rs.wasNull() ) {
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 4:
                IS_DELETED = rs.getString(index);
                if( rs.wasNull() ) {
                    IS_DELETED = null;
                }
                break;
            case 5:
                {
                    // getInt yields 0 for an SQL NULL, so wasNull is what separates a stored 0
                    // from a missing value and keeps PCVERSION_ID null in that case.
                    int value = rs.getInt(index);
                    if( rs.wasNull() ) {
                        PCVERSION_ID = null;
                    } else {
                        PCVERSION_ID = value;
                    }
                }
                break;
            case 6:
                RELATION_ID = rs.getString(index);
                if( rs.wasNull() ) {
                    RELATION_ID = null;
                }
                break;
            case 7:
                RELATION_ROLE = rs.getString(index);
                if( rs.wasNull() ) {
                    RELATION_ROLE = null;
                }
                break;
            case 8:
                SOURCE_OFFER_CID = rs.getString(index);
                if( rs.wasNull() ) {
                    SOURCE_OFFER_CID = null;
                }
                break;
            case 9:
                TARGET_OFFER_CID = rs.getString(index);
                if( rs.wasNull() ) {
                    TARGET_OFFER_CID = null;
                }
                break;
            // A position with no case leaves all fields unchanged.
            default:
                break;
        }
    }

    /**
     * Binds the chosen field to the given statement parameter; a null field is sent as an SQL NULL
     * typed to match the column (VARCHAR, TIMESTAMP or INTEGER), since the typed setters need a
     * value.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch( rank ) {
            case 0:
                if( CTCV_CONV_ID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,CTCV_CONV_ID);
                }
                break;
            case 1:
                if( CTDB_CRE_DATETIME == null ) {
                    pstmt.setNull(index,Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                }
                break;
            case 2:
                if( CTDB_LAST_UPDATOR == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,CTDB_LAST_UPDATOR);
                }
                break;
            case 3:
                if( CTDB_UPD_DATETIME == null ) {
                    pstmt.setNull(index,Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                }
                break;
            case 4:
                if( IS_DELETED == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,IS_DELETED);
                }
                break;
            case 5:
                if( PCVERSION_ID == null ) {
                    pstmt.setNull(index,Types.INTEGER);
                } else {
                    // Unboxing happens only after the null check, so a null PCVERSION_ID never
                    // reaches intValue.
                    pstmt.setInt(index,PCVERSION_ID.intValue());
                }
                break;
            case 6:
                if( RELATION_ID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,RELATION_ID);
                }
                break;
            case 7:
                if( RELATION_ROLE == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,RELATION_ROLE);
                }
                break;
            case 8:
                if( SOURCE_OFFER_CID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,SOURCE_OFFER_CID);
                }
                break;
            case 9:
                if( TARGET_OFFER_CID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,TARGET_OFFER_CID);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the field behind the attribute currently holds null.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch( rank ) {
            case 0 :
                return (CTCV_CONV_ID == null);
            case 1 :
                return (CTDB_CRE_DATETIME == null);
            case 2 :
                return (CTDB_LAST_UPDATOR == null);
            case 3 :
                return (CTDB_UPD_DATETIME == null);
            case 4 :
                return (IS_DELETED == null);
            case 5 :
                return (PCVERSION_ID == null);
            case 6 :
                return (RELATION_ID == null);
            case 7 :
                return (RELATION_ROLE == null);
            case 8 :
                return (SOURCE_OFFER_CID == null);
            case 9 :
                return (TARGET_OFFER_CID == null);
            // A position outside 0 to 9 answers false.
            default:
                return false;
        }
    }

    /**
     * Checks the attribute's rank against the size of the rank table, throwing an illegal-argument
     * error for a negative or too-large rank, and returns the mapped column position rather than
     * the rank.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if( rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42,atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

}

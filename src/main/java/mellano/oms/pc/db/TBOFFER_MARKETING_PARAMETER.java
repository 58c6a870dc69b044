/*
 * Maps one row of the TBOFFER_MARKETING_PARAMETER table onto eight nullable fields and back, using
 * the same scheme as the relation table class. It builds a static rank-to-column table by matching
 * reflected attribute names against _cols, routes every attribute method through checkRank, and
 * switches on column position to read from a result set, bind into a prepared statement or test
 * for null. Here _cols is not alphabetical, so case numbers follow the array order, with OFFER_ID
 * first and CTDB_LAST_UPDATOR last. The load time stays unset until a positive value is stored and
 * afterwards only increases.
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

public class TBOFFER_MARKETING_PARAMETER extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Holds, for each attribute rank, the position of the matching name in _cols; those positions
     * are the case labels in setAttribute, setParameter and isNull.
     */
    private static final int[] _ranks;
    /**
     * Array order fixes the case numbers, e.g. PARAMETER_VALUE is position 3 and CTDB_CRE_DATETIME
     * is position 4.
     */
    private static final String[] _cols = {"OFFER_ID","VERSION_ID","PARAMETER_ID","PARAMETER_VALUE","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTCV_CONV_ID","CTDB_LAST_UPDATOR"};
    private static final int _dependencyOrder = 0;
    /**
     * Stays 0 until setLoadTime stores a larger value; getLoadTime throws while it is 0.
     */
    private long _loadTime = 0;
    private String OFFER_ID;
    private Integer VERSION_ID;
    private String PARAMETER_ID;
    private String PARAMETER_VALUE;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTCV_CONV_ID;
    private String CTDB_LAST_UPDATOR;

    // Maps each attribute rank to the index of its column in _cols
    static {
        Attribute[] atrs = Attribute.getAttributes(TBOFFER_MARKETING_PARAMETER.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Sentinel for no matching column, checked once the search ends.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no column of the same name makes class initialisation fail with an
            // illegal-state error whose message is built from the declaring class and the
            // attribute name.
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    

    // getter methods
    public String getOFFER_ID() { return OFFER_ID; }
    public Integer getVERSION_ID() { return VERSION_ID; }
    public String getPARAMETER_ID() { return PARAMETER_ID; }
    public String getPARAMETER_VALUE() { return PARAMETER_VALUE; }
    public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    // setter methods
    public void setOFFER_ID(String val) { OFFER_ID=val; }
    public void setVERSION_ID(Integer val) { VERSION_ID=val; }
    public void setPARAMETER_ID(String val) { PARAMETER_ID=val; }
    public void setPARAMETER_VALUE(String val) { PARAMETER_VALUE=val; }
    public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME=val; }
    public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME=val; }
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID=val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR=val; }

    /**
     * Throws an illegal-argument error while no positive load time has been stored.
     */
    public long getLoadTime() {
        if( _loadTime > 0 ) { return _loadTime; }
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a later time: with 0 stored any positive value is taken and true returned,
     * while a value equal to or below the current one returns false and changes nothing.
     */
    public boolean setLoadTime(long loadTime) {
        if( _loadTime < loadTime ) { _loadTime = loadTime; return true; }
        return false;
    }

    public String getTableName() { return "TBOFFER_MARKETING_PARAMETER"; }
    /**
     * For example, an attribute named VERSION_ID maps to position 1 and the call returns
     * "VERSION_ID".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    /**
     * Returns the same value as _dependencyOrder.
     */
    public int getDependencyOrder() { return 0; }

    /**
     * Copies one column of the current row, at the caller's JDBC index, into the field selected by
     * the attribute's column position.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch( rank ) {
            case 0:
                OFFER_ID = rs.getString(index);
                if( rs.wasNull() ) {
                    OFFER_ID = null;
                }
                break;
            case 1:
                {
                    // wasNull is needed here because getInt reports SQL NULL as 0; without it a
                    // missing VERSION_ID would read back as 0.
                    int value = rs.getInt(index);
                    if( rs.wasNull() ) {
                        VERSION_ID = null;
                    } else {
                        VERSION_ID = new Integer(value);
                    }
                }
                break;
            case 2:
                PARAMETER_ID = rs.getString(index);
                if( rs.wasNull() ) {
                    PARAMETER_ID = null;
                }
                break;
            case 3:
                PARAMETER_VALUE = rs.getString(index);
                if( rs.wasNull() ) {
                    PARAMETER_VALUE = null;
                }
                break;
            case 4:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if( rs.wasNull() ) {
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 5:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if( rs.wasNull() ) {
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 6:
                CTCV_CONV_ID = rs.getString(index);
                if( rs.wasNull() ) {
                    CTCV_CONV_ID = null;
                }
                break;
            case 7:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if( rs.wasNull() ) {
                    CTDB_LAST_UPDATOR = null;
                }
                break;
            // Positions without a case are ignored.
            default:
                break;
        }
    }

    /**
     * Writes the selected field into the statement at the given index, sending a typed SQL NULL
     * for a null field.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch( rank ) {
            case 0:
                if( OFFER_ID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,OFFER_ID);
                }
                break;
            case 1:
                // The INTEGER null type keeps the VERSION_ID parameter typed, and the value is
                // unboxed only on the non-null branch.
                if( VERSION_ID == null ) {
                    pstmt.setNull(index,Types.INTEGER);
                } else {
                    pstmt.setInt(index,VERSION_ID.intValue());
                }
                break;
            case 2:
                if( PARAMETER_ID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,PARAMETER_ID);
                }
                break;
            case 3:
                if( PARAMETER_VALUE == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,PARAMETER_VALUE);
                }
                break;
            case 4:
                if( CTDB_CRE_DATETIME == null ) {
                    pstmt.setNull(index,Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                }
                break;
            case 5:
                if( CTDB_UPD_DATETIME == null ) {
                    pstmt.setNull(index,Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                }
                break;
            case 6:
                if( CTCV_CONV_ID == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,CTCV_CONV_ID);
                }
                break;
            case 7:
                if( CTDB_LAST_UPDATOR == null ) {
                    pstmt.setNull(index,Types.VARCHAR);
                } else {
                    pstmt.setString(index,CTDB_LAST_UPDATOR);
                }
                break;
            default:
                break;
        }
    }

    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch( rank ) {
            case 0 :
                return (OFFER_ID == null);
            case 1 :
                return (VERSION_ID == null);
            case 2 :
                return (PARAMETER_ID == null);
            case 3 :
                return (PARAMETER_VALUE == null);
            case 4 :
                return (CTDB_CRE_DATETIME == null);
            case 5 :
                return (CTDB_UPD_DATETIME == null);
            case 6 :
                return (CTCV_CONV_ID == null);
            case 7 :
                return (CTDB_LAST_UPDATOR == null);
            // Any position without a case answers false.
            default:
                return false;
        }
    }

    /**
     * Bounds-checks the rank before indexing the rank table and returns the column position it
     * maps to; an out-of-range rank raises an illegal-argument error.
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

/*
 * Holds one row of the TBAP_SW_SERVICE table as typed fields and copies them to and from JDBC. At
 * class load a static block maps each attribute rank to a position in _cols, and checkRank applies
 * that map before setAttribute, setParameter, isNull and getColumnName switch on the position. The
 * load time is a forward-only value that throws if read before it is first set.
 */
package mellano.oms.osproduct.db;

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

public class TBAP_SW_SERVICE extends OmsAbstractIntermediate implements JdbcIntermediate {
    
    /**
     * Indexed by attribute rank; each entry holds the matching position in _cols.
     */
    private static final int[]    _ranks;
    /**
     * Eight column names. Here position 2 is CTCV_CONV_ID and 7 is PORT_NUMBER, and every switch
     * below follows this order.
     */
    private static final String[] _cols =  { "AP_ID", "AP_VERSION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE", "PORT_NUMBER" };
    private static final int      _dependencyOrder =  0;
    
    /**
     * Zero means unset; only a larger value can replace it.
     */
    private        long         _loadTime = 0;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String PORT_NUMBER;

    static {
        Attribute[] atrs = Attribute.getAttributes(TBAP_SW_SERVICE.class);
        // The rank of each attribute is used as an index here, so ranks must fall within the
        // attribute count.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank(); 
            // A -1 that survives the name search means the attribute has no column, and the class
            // fails to initialise.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
                if (atrName.equals(_cols[j])) {
                    // The position is found by exact name, so ENTITY_TYPE maps to 6.
                    _ranks[origRank] = j;
                    break;
                }
            if (_ranks[origRank] == -1) {
                // $JL-EXC$ throw only if internal error
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    public String getAP_ID() {
        return AP_ID;
    }
    public String getAP_VERSION_ID() {
        return AP_VERSION_ID;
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
    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }

    public String getPORT_NUMBER() {
        return PORT_NUMBER;
    }


    public void setAP_ID(String val) {
        AP_ID = val;
    }

    public void setAP_VERSION_ID(String val) {
        AP_VERSION_ID = val;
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

    public void setENTITY_TYPE(String val) {
        ENTITY_TYPE = val;
    }

    public void setPORT_NUMBER(String val) {
        PORT_NUMBER = val;
    }

    public long getLoadTime() {
        // Throws while the value is still 0, meaning setLoadTime never accepted a value.
        if (_loadTime > 0)
            return _loadTime;
        // $JL-EXC$ internal error
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime) {
		// Accepts only a strictly larger value and returns whether it was stored; setting 300
		// twice returns true, then false.
		if (_loadTime < loadTime) {
		    _loadTime = loadTime;
            return true;
        }
        return false;
    }
     
    public String getTableName() {
        return "TBAP_SW_SERVICE";
    }
    
    /**
     * checkRank supplies the position into _cols, not the raw rank.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies the result-set column at index into the field chosen by the attribute's column
     * position. getString and getTimestamp already give null for SQL NULL, so each field ends up
     * null in that case.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case    0:
        AP_ID = rs.getString(index);
        if (rs.wasNull())
            AP_ID = null;
        break;
        case    1:
        AP_VERSION_ID = rs.getString(index);
        if (rs.wasNull())
            AP_VERSION_ID = null;
        break;
        case    2:
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull())
            CTCV_CONV_ID = null;
        break;
        case    3:
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
            CTDB_CRE_DATETIME = null;
        break;
        case    4:
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull())
            CTDB_LAST_UPDATOR = null;
        break;
        case    5:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
            CTDB_UPD_DATETIME = null;
        break;
        case    6:
        ENTITY_TYPE = rs.getString(index);
        if (rs.wasNull())
            ENTITY_TYPE = null;
        break;
        case    7:
        PORT_NUMBER = rs.getString(index);
        if (rs.wasNull())
            PORT_NUMBER = null;
        break;
        }
    }
    
    /**
     * Binds the chosen field to parameter index, using setNull with VARCHAR or TIMESTAMP when the
     * field is null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case    0:
            if(AP_ID == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, AP_ID);
            break;
        case    1:
            if(AP_VERSION_ID == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, AP_VERSION_ID);
            break;
        case    2:
            if(CTCV_CONV_ID == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, CTCV_CONV_ID);
            break;
        case    3:
            if(CTDB_CRE_DATETIME == null)
                pstmt.setNull(index,Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);    
            break;
        case    4:
            if(CTDB_LAST_UPDATOR == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            break;
        case    5:
            if(CTDB_UPD_DATETIME == null)
                pstmt.setNull(index,Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);    
            break;
        case    6:
            if(ENTITY_TYPE == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, ENTITY_TYPE);
            break;
        case    7:
            if(PORT_NUMBER == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, PORT_NUMBER);
            break;
        }
    }

    /**
     * Reports only Java null; an empty string returns false.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case    0:
            return (AP_ID == null);
        case    1:
            return (AP_VERSION_ID == null);
        case    2:
            return (CTCV_CONV_ID == null);
        case    3:
            return (CTDB_CRE_DATETIME == null);
        case    4:
            return (CTDB_LAST_UPDATOR == null);
        case    5:
            return (CTDB_UPD_DATETIME == null);
        case    6:
            return (ENTITY_TYPE == null);
        case    7:
            return (PORT_NUMBER == null);
        }
        // Unreachable in practice, since every position in _ranks is between 0 and 7.
        return false;
    }
    
    /**
     * Guards the _ranks lookup against ranks outside the array and throws
     * EpiIllegalArgumentException for them.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            // $JL-EXC$ throw only if internal error
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

}

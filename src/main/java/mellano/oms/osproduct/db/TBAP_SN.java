/*
 * Holds one row of the TBAP_SN table as typed fields and moves values between those fields and
 * JDBC. When the class loads, a static block builds _ranks, which turns each attribute's rank into
 * the position of its column in _cols. Every per-column method goes through checkRank and then
 * switches on that position, so the field order in the switches must match _cols. setAttribute
 * fills fields from a ResultSet column, setParameter binds them into a PreparedStatement, and
 * isNull reports whether a field is empty. A separate load time can only move forward and must be
 * set before it is read.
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

/**
 * Each instance is one row; every column field starts null and stays null until a setter or
 * setAttribute fills it.
 */
public class TBAP_SN extends OmsAbstractIntermediate implements JdbcIntermediate {
    
    /**
     * Indexed by attribute rank; each entry is the position of that attribute's column in _cols,
     * filled once by the static block.
     */
    private static final int[]    _ranks;
    /**
     * Column names in the order the switch cases use: position 0 is AP_ID, 2 is BLOCK_SIZE and 17
     * is VANITY_CLASS. Adding or reordering a name here needs the same change in setAttribute,
     * setParameter and isNull.
     */
    private static final String[] _cols =  { "AP_ID", "AP_VERSION_ID", "BLOCK_SIZE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE", "NP_COMPLEXITY", "NP_GROUPING_CODE", "NP_ROUTING_INFO", "NUMBER_TYPE", "OLO_NAME", "PORTING_IND", "SECRET_NUM_CHARGE", "SN_STATUS", "SUBSCRIPTION_TYPE", "VANITY_CLASS" };
    private static final int      _dependencyOrder =  0;
    
    /**
     * Zero means no load time has been set yet; setLoadTime only ever raises it.
     */
    private        long         _loadTime = 0;
    private String AP_ID;
    private String AP_VERSION_ID;
    private Integer BLOCK_SIZE;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String NP_COMPLEXITY;
    private String NP_GROUPING_CODE;
    private String NP_ROUTING_INFO;
    private String NUMBER_TYPE;
    private String OLO_NAME;
    private String PORTING_IND;
    private String SECRET_NUM_CHARGE;
    private String SN_STATUS;
    private String SUBSCRIPTION_TYPE;
    private String VANITY_CLASS;

    static {
        // Runs once when the class loads; a throw here fails class initialisation, so the class
        // cannot be used at all.
        Attribute[] atrs = Attribute.getAttributes(TBAP_SN.class);
        // Sized by the attribute count, so each rank is taken to lie between 0 and that count
        // minus one.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank(); 
            // Marked -1 first so that an attribute whose name matches no column is caught after
            // the search.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++)
                if (atrName.equals(_cols[j])) {
                    // The match is by exact, case-sensitive name, so an attribute named BLOCK_SIZE
                    // gets 2 whatever its own rank is.
                    _ranks[origRank] = j;
                    break;
                }
            if (_ranks[origRank] == -1) {
                // $JL-EXC$ throw only if internal error
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                // The message is built from the declaring class and the attribute name.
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

    public Integer getBLOCK_SIZE() {
        return BLOCK_SIZE;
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

    public String getNP_COMPLEXITY() {
        return NP_COMPLEXITY;
    }
    public String getNP_GROUPING_CODE() {
        return NP_GROUPING_CODE;
    }

    public String getNP_ROUTING_INFO() {
        return NP_ROUTING_INFO;
    }
    public String getNUMBER_TYPE() {
        return NUMBER_TYPE;
    }

    public String getOLO_NAME() {
        return OLO_NAME;
    }
    public String getPORTING_IND() {
        return PORTING_IND;
    }

    public String getSECRET_NUM_CHARGE() {
        return SECRET_NUM_CHARGE;
    }
    public String getSN_STATUS() {
        return SN_STATUS;
    }

    public String getSUBSCRIPTION_TYPE() {
        return SUBSCRIPTION_TYPE;
    }
    public String getVANITY_CLASS() {
        return VANITY_CLASS;
    }


    public void setAP_ID(String val) {
        AP_ID = val;
    }

    public void setAP_VERSION_ID(String val) {
        AP_VERSION_ID = val;
    }

    public void setBLOCK_SIZE(Integer val) {
        BLOCK_SIZE = val;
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

    public void setNP_COMPLEXITY(String val) {
        NP_COMPLEXITY = val;
    }

    public void setNP_GROUPING_CODE(String val) {
        NP_GROUPING_CODE = val;
    }

    public void setNP_ROUTING_INFO(String val) {
        NP_ROUTING_INFO = val;
    }

    public void setNUMBER_TYPE(String val) {
        NUMBER_TYPE = val;
    }

    public void setOLO_NAME(String val) {
        OLO_NAME = val;
    }

    public void setPORTING_IND(String val) {
        PORTING_IND = val;
    }

    public void setSECRET_NUM_CHARGE(String val) {
        SECRET_NUM_CHARGE = val;
    }

    public void setSN_STATUS(String val) {
        SN_STATUS = val;
    }

    public void setSUBSCRIPTION_TYPE(String val) {
        SUBSCRIPTION_TYPE = val;
    }

    public void setVANITY_CLASS(String val) {
        VANITY_CLASS = val;
    }

    public long getLoadTime() {
        // Only a positive value counts as set; while it is still the initial 0 the call throws
        // instead of returning.
        if (_loadTime > 0)
            return _loadTime;
        // $JL-EXC$ internal error
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime) {
		// Keeps the largest value seen: starting from 100, passing 50 returns false and keeps 100,
		// while passing 200 stores it and returns true. A value of 0 or less never replaces the
		// initial 0.
		if (_loadTime < loadTime) {
		    _loadTime = loadTime;
            return true;
        }
        return false;
    }
     
    public String getTableName() {
        return "TBAP_SN";
    }
    
    /**
     * The lookup uses the column position from checkRank, not the raw rank.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    /**
     * A constant 0 for this table.
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads the column at the JDBC index into the field chosen by the attribute's column position.
     * The index is the result-set column number and is independent of that position. The ResultSet
     * must already be on the wanted row.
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
        {
            // getInt gives 0 for SQL NULL, so wasNull is the only way to tell a real 0 from NULL;
            // NULL becomes a null Integer.
            int intVal = rs.getInt(index);
            if (rs.wasNull())
               BLOCK_SIZE = null;
            else
               BLOCK_SIZE = new Integer(intVal);
                 break;
        }
        case    3:
        CTCV_CONV_ID = rs.getString(index);
        if (rs.wasNull())
            CTCV_CONV_ID = null;
        break;
        case    4:
        // A SQL NULL timestamp leaves the field null.
        CTDB_CRE_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
            CTDB_CRE_DATETIME = null;
        break;
        case    5:
        CTDB_LAST_UPDATOR = rs.getString(index);
        if (rs.wasNull())
            CTDB_LAST_UPDATOR = null;
        break;
        case    6:
        CTDB_UPD_DATETIME = rs.getTimestamp(index);
        if (rs.wasNull())
            CTDB_UPD_DATETIME = null;
        break;
        case    7:
        ENTITY_TYPE = rs.getString(index);
        if (rs.wasNull())
            ENTITY_TYPE = null;
        break;
        case    8:
        NP_COMPLEXITY = rs.getString(index);
        if (rs.wasNull())
            NP_COMPLEXITY = null;
        break;
        case    9:
        NP_GROUPING_CODE = rs.getString(index);
        if (rs.wasNull())
            NP_GROUPING_CODE = null;
        break;
        case    10:
        NP_ROUTING_INFO = rs.getString(index);
        if (rs.wasNull())
            NP_ROUTING_INFO = null;
        break;
        case    11:
        NUMBER_TYPE = rs.getString(index);
        if (rs.wasNull())
            NUMBER_TYPE = null;
        break;
        case    12:
        OLO_NAME = rs.getString(index);
        if (rs.wasNull())
            OLO_NAME = null;
        break;
        case    13:
        PORTING_IND = rs.getString(index);
        if (rs.wasNull())
            PORTING_IND = null;
        break;
        case    14:
        SECRET_NUM_CHARGE = rs.getString(index);
        if (rs.wasNull())
            SECRET_NUM_CHARGE = null;
        break;
        case    15:
        SN_STATUS = rs.getString(index);
        if (rs.wasNull())
            SN_STATUS = null;
        break;
        case    16:
        SUBSCRIPTION_TYPE = rs.getString(index);
        if (rs.wasNull())
            SUBSCRIPTION_TYPE = null;
        break;
        case    17:
        VANITY_CLASS = rs.getString(index);
        if (rs.wasNull())
            VANITY_CLASS = null;
        break;
        }
    }
    
    /**
     * Binds the field chosen by the attribute's column position to parameter index. A null field
     * goes out through setNull with the column's SQL type (VARCHAR, INTEGER or TIMESTAMP) rather
     * than as a typed value.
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
            // Unboxing happens only after the null check, because intValue on a null Integer would
            // throw.
            if(BLOCK_SIZE == null)
                pstmt.setNull(index,Types.INTEGER);
            else
                pstmt.setInt(index, BLOCK_SIZE.intValue());        
            break;
        case    3:
            if(CTCV_CONV_ID == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, CTCV_CONV_ID);
            break;
        case    4:
            if(CTDB_CRE_DATETIME == null)
                pstmt.setNull(index,Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);    
            break;
        case    5:
            if(CTDB_LAST_UPDATOR == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, CTDB_LAST_UPDATOR);
            break;
        case    6:
            if(CTDB_UPD_DATETIME == null)
                pstmt.setNull(index,Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);    
            break;
        case    7:
            if(ENTITY_TYPE == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, ENTITY_TYPE);
            break;
        case    8:
            if(NP_COMPLEXITY == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, NP_COMPLEXITY);
            break;
        case    9:
            if(NP_GROUPING_CODE == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, NP_GROUPING_CODE);
            break;
        case    10:
            if(NP_ROUTING_INFO == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, NP_ROUTING_INFO);
            break;
        case    11:
            if(NUMBER_TYPE == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, NUMBER_TYPE);
            break;
        case    12:
            if(OLO_NAME == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, OLO_NAME);
            break;
        case    13:
            if(PORTING_IND == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, PORTING_IND);
            break;
        case    14:
            if(SECRET_NUM_CHARGE == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, SECRET_NUM_CHARGE);
            break;
        case    15:
            if(SN_STATUS == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, SN_STATUS);
            break;
        case    16:
            if(SUBSCRIPTION_TYPE == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, SUBSCRIPTION_TYPE);
            break;
        case    17:
            if(VANITY_CLASS == null)
                pstmt.setNull(index,Types.VARCHAR);
            else
                pstmt.setString(index, VANITY_CLASS);
            break;
        }
    }

    /**
     * True when the field for the attribute is null; a field holding an empty string counts as not
     * null.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case    0:
            return (AP_ID == null);
        case    1:
            return (AP_VERSION_ID == null);
        case    2:
            return (BLOCK_SIZE == null);
        case    3:
            return (CTCV_CONV_ID == null);
        case    4:
            return (CTDB_CRE_DATETIME == null);
        case    5:
            return (CTDB_LAST_UPDATOR == null);
        case    6:
            return (CTDB_UPD_DATETIME == null);
        case    7:
            return (ENTITY_TYPE == null);
        case    8:
            return (NP_COMPLEXITY == null);
        case    9:
            return (NP_GROUPING_CODE == null);
        case    10:
            return (NP_ROUTING_INFO == null);
        case    11:
            return (NUMBER_TYPE == null);
        case    12:
            return (OLO_NAME == null);
        case    13:
            return (PORTING_IND == null);
        case    14:
            return (SECRET_NUM_CHARGE == null);
        case    15:
            return (SN_STATUS == null);
        case    16:
            return (SUBSCRIPTION_TYPE == null);
        case    17:
            return (VANITY_CLASS == null);
        }
        // Reached only if the position matches no case; positions come from _ranks, whose entries
        // are always between 0 and 17.
        return false;
    }
    
    /**
     * Rejects a rank outside _ranks with EpiIllegalArgumentException before indexing, then returns
     * the column position. getColumnName, setAttribute, setParameter and isNull all depend on it.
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

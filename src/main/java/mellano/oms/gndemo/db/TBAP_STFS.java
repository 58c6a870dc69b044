/*
 * Holds one row of the TBAP_STFS table as one field per column, and lets the JDBC data layer move
 * values between that object and SQL statements. While the class loads, each attribute
 * Attribute.getAttributes reports for it is looked up by exact name in _cols, and its column
 * position is cached in _ranks under the attribute's rank. getColumnName, setAttribute,
 * setParameter and isNull all pass the attribute through checkRank and use the resulting position
 * to pick a switch case, so the case numbers follow _cols. The two audit timestamps and EXP_DATE
 * travel as TIMESTAMP, every other column as VARCHAR. A load time is kept beside the row and can
 * only be raised.
 */
package mellano.oms.gndemo.db;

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

public class TBAP_STFS extends OmsAbstractIntermediate
        implements JdbcIntermediate {

    // -------------------- Static Members --------------------

    private static final int[] _ranks;
    
    /**
     * Thirteen column names. A name's index here is its column position, used directly by
     * getColumnName and as the case number in setAttribute, setParameter and isNull, so changing
     * the order means renumbering those cases too.
     */
    private static final String[] _cols = {
        "AP_ID",
        "AP_VERSION_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_UPD_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTCV_CONV_ID",
        "ENTITY_TYPE",
        "RESP_ORG",
        "IS_RESP_CHANGED",
        "EXP_DATE",
        "CONTACT_ID",
        "ROUTING_CONTACT_ID",
        "BTN"
        };

    /**
     * Fixed at 0 and returned unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;
    
    static {
        // cache the sql ranks
        // iter: attributes
        Attribute[] atrs = Attribute.getAttributes(TBAP_STFS.class);
        // One slot per attribute, indexed by rank rather than by loop counter, so ranks must run
        // within 0..atrs.length-1 or initialization fails with ArrayIndexOutOfBoundsException.
        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; i++) {
            // Example: an attribute of rank 2 named EXP_DATE matches _cols[9], so _ranks[2] = 9
            // and that attribute is handled by case 9 of each switch.
            int origRank = atrs[i].getRank();

            // set it as not-found
            _ranks[origRank] = -1;

            // locate this rank on the column list
            String atrName = atrs[i].getName();
            // Names must match exactly, including case; the break keeps the first match.
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }

            // assert we found a column
            if (_ranks[origRank] == -1) {
                String msg =
                        Msg.def.get(
                                54,
                                atrs[i].getDeclaringClass().getName(),
                                atrName);
                // Thrown during static initialization, so the class itself fails to load
                // (ExceptionInInitializerError on first use, NoClassDefFoundError afterwards)
                // instead of an error surfacing on a later call.
                throw new EpiIllegalStateException(msg);
            }

            // done iterating over attributes
        }
        
    }  // static init
    
    // -------------------- Members --------------------

    // refresh time
    private long _loadTime = 0;

    // data members
    private String AP_ID;
    private String AP_VERSION_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String ENTITY_TYPE;
    private String RESP_ORG;
    private String IS_RESP_CHANGED;
    /**
     * Unlike the other non-audit columns, EXP_DATE is a Timestamp and is read and bound as
     * TIMESTAMP.
     */
    private Timestamp EXP_DATE;
    private String CONTACT_ID;
    private String ROUTING_CONTACT_ID;
    private String BTN;

    // -------------------- Accessors --------------------

    // data members

    public String getAP_ID() {
        return AP_ID;
    }

    public String getAP_VERSION_ID() {
        return AP_VERSION_ID;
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

    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }

    public String getRESP_ORG() {
        return RESP_ORG;
    }

    public String getIS_RESP_CHANGED() {
        return IS_RESP_CHANGED;
    }

    public Timestamp getEXP_DATE() {
        return EXP_DATE;
    }

    public String getCONTACT_ID() {
        return CONTACT_ID;
    }

    public String getROUTING_CONTACT_ID() {
        return ROUTING_CONTACT_ID;
    }

    public String getBTN() {
        return BTN;
    }


    // mutators
    public void setAP_ID(String val) {
        this.AP_ID = val;
    }

    public void setAP_VERSION_ID(String val) {
        this.AP_VERSION_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    public void setRESP_ORG(String val) {
        this.RESP_ORG = val;
    }

    public void setIS_RESP_CHANGED(String val) {
        this.IS_RESP_CHANGED = val;
    }

    public void setEXP_DATE(Timestamp val) {
        this.EXP_DATE = val;
    }

    public void setCONTACT_ID(String val) {
        this.CONTACT_ID = val;
    }

    public void setROUTING_CONTACT_ID(String val) {
        this.ROUTING_CONTACT_ID = val;
    }

    public void setBTN(String val) {
        this.BTN = val;
    }


    public long getLoadTime() {
        // A value of 0 or less means setLoadTime has never accepted a time, because the field
        // starts at 0 and only ever grows; reading it then throws EpiIllegalArgumentException.
        if (_loadTime <= 0) {
            throw new EpiIllegalArgumentException(
                    Msg.def.get(42, "getLoadTime()"));
        } else {
            return _loadTime;
        }
    }

    public boolean setLoadTime(long loadTime) {
        // Accepts strictly greater values only: from 0, setLoadTime(-5) and setLoadTime(0) return
        // false, setLoadTime(40) stores 40 and returns true, and a later setLoadTime(40) returns
        // false again.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    // -------------------- Implement JdbcIntermediate Abstract Methods --------------------
    
    public String getTableName() {
        return "TBAP_STFS";
    }

    public String getColumnName(Attribute atr) {
        // checkRank has already converted the rank to a position inside _cols.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }
    
    /**
     * Fills the field for one attribute from the column at the given ResultSet index. The field is
     * chosen from the attribute's column position, so the caller must pass the index that actually
     * holds that column.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
            throws SQLException {

        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            AP_ID = rs.getString(index);
            // wasNull refers to the last column read from rs, so it is checked right after the
            // read; a SQL NULL leaves the field null for isNull and setParameter to see.
            if (rs.wasNull()) {
                AP_ID = null;
            }
            break;
        case 1:
            AP_VERSION_ID = rs.getString(index);
            if (rs.wasNull()) {
                AP_VERSION_ID = null;
            }
            break;
        case 2:
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_CRE_DATETIME = null;
            }
            break;
        case 3:
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_UPD_DATETIME = null;
            }
            break;
        case 4:
            CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) {
                CTDB_LAST_UPDATOR = null;
            }
            break;
        case 5:
            CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) {
                CTCV_CONV_ID = null;
            }
            break;
        case 6:
            ENTITY_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                ENTITY_TYPE = null;
            }
            break;
        case 7:
            RESP_ORG = rs.getString(index);
            if (rs.wasNull()) {
                RESP_ORG = null;
            }
            break;
        case 8:
            IS_RESP_CHANGED = rs.getString(index);
            if (rs.wasNull()) {
                IS_RESP_CHANGED = null;
            }
            break;
        case 9:
            EXP_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                EXP_DATE = null;
            }
            break;
        case 10:
            CONTACT_ID = rs.getString(index);
            if (rs.wasNull()) {
                CONTACT_ID = null;
            }
            break;
        case 11:
            ROUTING_CONTACT_ID = rs.getString(index);
            if (rs.wasNull()) {
                ROUTING_CONTACT_ID = null;
            }
            break;
        case 12:
            BTN = rs.getString(index);
            if (rs.wasNull()) {
                BTN = null;
            }
            break;

            // Only a position past 12 would land here, and the fields are left as they were.
            default:
                // do nothing
                break;
        }
    }


    /**
     * Writes the attribute's field into pstmt at the given index, picking the field by column
     * position; null fields become typed SQL NULL parameters.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
            throws SQLException {

        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            if (AP_ID == null) {
                // setNull takes the SQL type of the column, so each case names VARCHAR or
                // TIMESTAMP to mirror the setter used for a present value.
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, AP_ID);
            }
            break;
        case 1:
            if (AP_VERSION_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, AP_VERSION_ID);
            }
            break;
        case 2:
            if (CTDB_CRE_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            }
            break;
        case 3:
            if (CTDB_UPD_DATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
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
            if (CTCV_CONV_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CTCV_CONV_ID);
            }
            break;
        case 6:
            if (ENTITY_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ENTITY_TYPE);
            }
            break;
        case 7:
            if (RESP_ORG == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, RESP_ORG);
            }
            break;
        case 8:
            if (IS_RESP_CHANGED == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, IS_RESP_CHANGED);
            }
            break;
        case 9:
            if (EXP_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, EXP_DATE);
            }
            break;
        case 10:
            if (CONTACT_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CONTACT_ID);
            }
            break;
        case 11:
            if (ROUTING_CONTACT_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ROUTING_CONTACT_ID);
            }
            break;
        case 12:
            if (BTN == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, BTN);
            }
            break;

            default:
                // do nothing
                break;
        }
    }

    /**
     * Reports whether the attribute's field is null right now, whether it came from a SQL NULL
     * read in setAttribute or from a setter.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            return AP_ID == null;
        case 1:
            return AP_VERSION_ID == null;
        case 2:
            return CTDB_CRE_DATETIME == null;
        case 3:
            return CTDB_UPD_DATETIME == null;
        case 4:
            return CTDB_LAST_UPDATOR == null;
        case 5:
            return CTCV_CONV_ID == null;
        case 6:
            return ENTITY_TYPE == null;
        case 7:
            return RESP_ORG == null;
        case 8:
            return IS_RESP_CHANGED == null;
        case 9:
            return EXP_DATE == null;
        case 10:
            return CONTACT_ID == null;
        case 11:
            return ROUTING_CONTACT_ID == null;
        case 12:
            return BTN == null;

        default:
            // Positions without a case report not null.
            return false;
        }
    }
    
    /**
     * Every per-attribute method calls this first. A rank below 0 or not below _ranks.length
     * raises EpiIllegalArgumentException; any other rank returns the column position cached at
     * class load.
     */
    private int checkRank(Attribute atr) {
        // verify the column is a valid Index
        int rank = atr.getRank();
        if ((rank < 0) || (rank >= _ranks.length)) {
            String msg =
                    Msg.def.get(
                            42,
                            atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }

        // map the attribute rank to its column
        return _ranks[rank];
    }
    
}

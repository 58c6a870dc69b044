/*
 * Maps one row of the TBAP_CPE table to a Java object with one field per column, so a generic JDBC
 * layer can load and store rows attribute by attribute. A static initializer matches each
 * reflected Attribute of this class to a column name in _cols and records that column's position
 * under the attribute's rank. checkRank turns any attribute into that position, and setAttribute,
 * setParameter, isNull and getColumnName all switch on it. Reads use wasNull so SQL NULL becomes
 * Java null, and writes bind null fields with the matching java.sql.Types code. A separate load
 * timestamp can only move forward and must be set before it is read.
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

/**
 * Instances are mutable and have no synchronization; every setter stores the given reference
 * directly, including null.
 */
public class TBAP_CPE extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Indexed by an attribute's rank; each entry holds the position of that attribute's column in
     * _cols. Its length is the number of reflected attributes, which checkRank uses as the upper
     * bound for valid ranks.
     */
    private static final int[] _ranks;
    /**
     * Column names in a fixed order; a name's position is the case number used by every switch
     * below, so reordering or inserting a name needs the same change in setAttribute, setParameter
     * and isNull.
     */
    private static final String[] _cols;
    /**
     * Constant 0 for this table, handed out unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder;
    // Maps each attribute rank to the index of its column in _cols
    static {
        // _cols must be filled before the loop below, because the matching searches it by name.
        _cols = new String[] { "ACQUISITION_TYPE", "AP_ID", "AP_VERSION_ID", "CONFIGURATION", "CPE_COND", "CPE_OWNERSHIP", "CPE_RETURN_DATE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "DELIVERY_METHOD", "ENTITY_TYPE", "EXTENSIONS_NUMBER", "INSTALL_IND", "OTHER_CPE", "PENALTY" };
        _dependencyOrder = 0;
        // The loop writes _ranks[origRank], so it relies on attribute ranks running from 0 to
        // atrs.length - 1 with no gaps.
        final Attribute[] atrs = Attribute.getAttributes(TBAP_CPE.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; ++i) {
            final int origRank = atrs[i].getRank();
            // -1 marks the rank as unmatched until the name search finds a column.
            TBAP_CPE._ranks[origRank] = -1;
            final String atrName = atrs[i].getName();
            // Linear, case-sensitive search that stops at the first hit; for example, an attribute
            // named "CPE_COND" gets position 4.
            for (int j = 0; j < _cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    TBAP_CPE._ranks[origRank] = j;
                    break;
                }
            }
            // Any attribute with no column of the same name aborts class initialization, so every
            // reflected attribute must appear in _cols before the class can be used at all.
            if (TBAP_CPE._ranks[origRank] == -1) {
                final String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    /**
     * Zero means no load time has been recorded yet; only setLoadTime changes it.
     */
    private long _loadTime;
    private String ACQUISITION_TYPE;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String CONFIGURATION;
    private String CPE_COND;
    private String CPE_OWNERSHIP;
    private Timestamp CPE_RETURN_DATE;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DELIVERY_METHOD;
    private String ENTITY_TYPE;
    /**
     * Boxed so that SQL NULL can be held as null, which an int field could not express.
     */
    private Integer EXTENSIONS_NUMBER;
    private String INSTALL_IND;
    private String OTHER_CPE;
    private String PENALTY;
    
    /**
     * Starting at 0 makes getLoadTime throw until setLoadTime has stored a positive value.
     */
    public TBAP_CPE() {
        this._loadTime = 0L;
    }
    
    public String getACQUISITION_TYPE() {
        return this.ACQUISITION_TYPE;
    }
    
    public String getAP_ID() {
        return this.AP_ID;
    }
    
    public String getAP_VERSION_ID() {
        return this.AP_VERSION_ID;
    }
    
    public String getCONFIGURATION() {
        return this.CONFIGURATION;
    }
    
    public String getCPE_COND() {
        return this.CPE_COND;
    }
    
    public String getCPE_OWNERSHIP() {
        return this.CPE_OWNERSHIP;
    }
    
    public Timestamp getCPE_RETURN_DATE() {
        return this.CPE_RETURN_DATE;
    }
    
    public String getCTCV_CONV_ID() {
        return this.CTCV_CONV_ID;
    }
    
    public Timestamp getCTDB_CRE_DATETIME() {
        return this.CTDB_CRE_DATETIME;
    }
    
    public String getCTDB_LAST_UPDATOR() {
        return this.CTDB_LAST_UPDATOR;
    }
    
    public Timestamp getCTDB_UPD_DATETIME() {
        return this.CTDB_UPD_DATETIME;
    }
    
    public String getDELIVERY_METHOD() {
        return this.DELIVERY_METHOD;
    }
    
    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }
    
    public Integer getEXTENSIONS_NUMBER() {
        return this.EXTENSIONS_NUMBER;
    }
    
    public String getINSTALL_IND() {
        return this.INSTALL_IND;
    }
    
    public String getOTHER_CPE() {
        return this.OTHER_CPE;
    }
    
    public String getPENALTY() {
        return this.PENALTY;
    }
    
    public void setACQUISITION_TYPE(final String val) {
        this.ACQUISITION_TYPE = val;
    }
    
    public void setAP_ID(final String val) {
        this.AP_ID = val;
    }
    
    public void setAP_VERSION_ID(final String val) {
        this.AP_VERSION_ID = val;
    }
    
    public void setCONFIGURATION(final String val) {
        this.CONFIGURATION = val;
    }
    
    public void setCPE_COND(final String val) {
        this.CPE_COND = val;
    }
    
    public void setCPE_OWNERSHIP(final String val) {
        this.CPE_OWNERSHIP = val;
    }
    
    public void setCPE_RETURN_DATE(final Timestamp val) {
        this.CPE_RETURN_DATE = val;
    }
    
    public void setCTCV_CONV_ID(final String val) {
        this.CTCV_CONV_ID = val;
    }
    
    public void setCTDB_CRE_DATETIME(final Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }
    
    public void setCTDB_LAST_UPDATOR(final String val) {
        this.CTDB_LAST_UPDATOR = val;
    }
    
    public void setCTDB_UPD_DATETIME(final Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }
    
    public void setDELIVERY_METHOD(final String val) {
        this.DELIVERY_METHOD = val;
    }
    
    public void setENTITY_TYPE(final String val) {
        this.ENTITY_TYPE = val;
    }
    
    public void setEXTENSIONS_NUMBER(final Integer val) {
        this.EXTENSIONS_NUMBER = val;
    }
    
    public void setINSTALL_IND(final String val) {
        this.INSTALL_IND = val;
    }
    
    public void setOTHER_CPE(final String val) {
        this.OTHER_CPE = val;
    }
    
    public void setPENALTY(final String val) {
        this.PENALTY = val;
    }
    
    /**
     * Returns the recorded load time only once it is positive; before any successful setLoadTime
     * it throws EpiIllegalArgumentException with a message built from Msg.def.
     */
    public long getLoadTime() {
        if (this._loadTime > 0L) {
            return this._loadTime;
        }
        final String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    
    /**
     * Keeps the load time monotonic: with 100 stored, setLoadTime(150) stores 150 and returns
     * true, and a later setLoadTime(120) or setLoadTime(150) returns false and leaves 150. Because
     * the field starts at 0, zero or negative values are never stored.
     */
    public boolean setLoadTime(final long loadTime) {
        if (this._loadTime < loadTime) {
            this._loadTime = loadTime;
            return true;
        }
        return false;
    }
    
    /**
     * The table name is a constant and does not depend on any field.
     */
    public String getTableName() {
        return "TBAP_CPE";
    }
    
    /**
     * Maps the attribute through checkRank, so an attribute whose name is "PENALTY" yields
     * _cols[16], "PENALTY"; an out-of-range rank throws before the array is read.
     */
    public String getColumnName(final Attribute atr) {
        final int rank = this.checkRank(atr);
        return TBAP_CPE._cols[rank];
    }
    
    /**
     * Every instance reports the same class-wide value.
     */
    public int getDependencyOrder() {
        return TBAP_CPE._dependencyOrder;
    }
    
    /**
     * Copies the column at the given JDBC parameter index of the current row into the field chosen
     * by the attribute; the caller must already have positioned the ResultSet on a row. Case
     * numbers are positions in _cols.
     */
    public void setAttribute(final ResultSet rs, final int index, final Attribute atr) throws SQLException {
        final int rank = this.checkRank(atr);
        switch (rank) {
            case 0: {
                this.ACQUISITION_TYPE = rs.getString(index);
                // getString already yields null for SQL NULL; the wasNull check makes that result
                // explicit.
                if (rs.wasNull()) {
                    this.ACQUISITION_TYPE = null;
                    break;
                }
                break;
            }
            case 1: {
                this.AP_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.AP_ID = null;
                    break;
                }
                break;
            }
            case 2: {
                this.AP_VERSION_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.AP_VERSION_ID = null;
                    break;
                }
                break;
            }
            case 3: {
                this.CONFIGURATION = rs.getString(index);
                if (rs.wasNull()) {
                    this.CONFIGURATION = null;
                    break;
                }
                break;
            }
            case 4: {
                this.CPE_COND = rs.getString(index);
                if (rs.wasNull()) {
                    this.CPE_COND = null;
                    break;
                }
                break;
            }
            case 5: {
                this.CPE_OWNERSHIP = rs.getString(index);
                if (rs.wasNull()) {
                    this.CPE_OWNERSHIP = null;
                    break;
                }
                break;
            }
            case 6: {
                // Timestamp columns follow the same pattern as the string columns, using
                // getTimestamp.
                this.CPE_RETURN_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CPE_RETURN_DATE = null;
                    break;
                }
                break;
            }
            case 7: {
                this.CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.CTCV_CONV_ID = null;
                    break;
                }
                break;
            }
            case 8: {
                this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_CRE_DATETIME = null;
                    break;
                }
                break;
            }
            case 9: {
                this.CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) {
                    this.CTDB_LAST_UPDATOR = null;
                    break;
                }
                break;
            }
            case 10: {
                this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_UPD_DATETIME = null;
                    break;
                }
                break;
            }
            case 11: {
                this.DELIVERY_METHOD = rs.getString(index);
                if (rs.wasNull()) {
                    this.DELIVERY_METHOD = null;
                    break;
                }
                break;
            }
            case 12: {
                this.ENTITY_TYPE = rs.getString(index);
                if (rs.wasNull()) {
                    this.ENTITY_TYPE = null;
                    break;
                }
                break;
            }
            case 13: {
                // getInt returns 0 for SQL NULL, so wasNull is the only way to tell a NULL from a
                // real 0: NULL stores null, and a stored 0 becomes Integer 0.
                final int _val = rs.getInt(index);
                if (rs.wasNull()) {
                    this.EXTENSIONS_NUMBER = null;
                    break;
                }
                // Boxes the value only after the null check, so a NULL never turns into 0.
                this.EXTENSIONS_NUMBER = new Integer(_val);
                break;
            }
            case 14: {
                this.INSTALL_IND = rs.getString(index);
                if (rs.wasNull()) {
                    this.INSTALL_IND = null;
                    break;
                }
                break;
            }
            case 15: {
                this.OTHER_CPE = rs.getString(index);
                if (rs.wasNull()) {
                    this.OTHER_CPE = null;
                    break;
                }
                break;
            }
            case 16: {
                this.PENALTY = rs.getString(index);
                if (rs.wasNull()) {
                    this.PENALTY = null;
                    break;
                }
                break;
            }
            // Leaves every field unchanged for a position outside 0 to 16.
            default: {
                break;
            }
        }
    }
    
    /**
     * Binds the field chosen by the attribute to the placeholder at index. Non-null values use the
     * typed setter; null values go through setNull with the java.sql.Types code of the column's
     * SQL type, so the driver gets a typed NULL.
     */
    public void setParameter(final PreparedStatement pstmt, final int index, final Attribute atr) throws SQLException {
        final int rank = this.checkRank(atr);
        switch (rank) {
            case 0: {
                if (this.ACQUISITION_TYPE == null) {
                    // 12 is java.sql.Types.VARCHAR, the code used for every string column here.
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.ACQUISITION_TYPE);
                break;
            }
            case 1: {
                if (this.AP_ID == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.AP_ID);
                break;
            }
            case 2: {
                if (this.AP_VERSION_ID == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.AP_VERSION_ID);
                break;
            }
            case 3: {
                if (this.CONFIGURATION == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.CONFIGURATION);
                break;
            }
            case 4: {
                if (this.CPE_COND == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.CPE_COND);
                break;
            }
            case 5: {
                if (this.CPE_OWNERSHIP == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.CPE_OWNERSHIP);
                break;
            }
            case 6: {
                if (this.CPE_RETURN_DATE == null) {
                    // 93 is java.sql.Types.TIMESTAMP, the code used for the three timestamp
                    // columns.
                    pstmt.setNull(index, 93);
                    break;
                }
                pstmt.setTimestamp(index, this.CPE_RETURN_DATE);
                break;
            }
            case 7: {
                if (this.CTCV_CONV_ID == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.CTCV_CONV_ID);
                break;
            }
            case 8: {
                if (this.CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, 93);
                    break;
                }
                pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                break;
            }
            case 9: {
                if (this.CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                break;
            }
            case 10: {
                if (this.CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, 93);
                    break;
                }
                pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                break;
            }
            case 11: {
                if (this.DELIVERY_METHOD == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.DELIVERY_METHOD);
                break;
            }
            case 12: {
                if (this.ENTITY_TYPE == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.ENTITY_TYPE);
                break;
            }
            case 13: {
                if (this.EXTENSIONS_NUMBER == null) {
                    // 4 is java.sql.Types.INTEGER, matching the int binding below.
                    pstmt.setNull(index, 4);
                    break;
                }
                // Auto-unboxes the Integer, which is why the null check above must come first;
                // otherwise this would throw NullPointerException.
                pstmt.setInt(index, this.EXTENSIONS_NUMBER);
                break;
            }
            case 14: {
                if (this.INSTALL_IND == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.INSTALL_IND);
                break;
            }
            case 15: {
                if (this.OTHER_CPE == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.OTHER_CPE);
                break;
            }
            case 16: {
                if (this.PENALTY == null) {
                    pstmt.setNull(index, 12);
                    break;
                }
                pstmt.setString(index, this.PENALTY);
                break;
            }
            // Binds nothing for an unmatched position, so the placeholder keeps whatever it held
            // before.
            default: {
                break;
            }
        }
    }
    
    /**
     * Tells whether the field chosen by the attribute currently holds null, whether it was set
     * that way by a setter or by setAttribute reading SQL NULL; it uses the same case order as
     * _cols.
     */
    public boolean isNull(final Attribute atr) {
        final int rank = this.checkRank(atr);
        switch (rank) {
            case 0: {
                return this.ACQUISITION_TYPE == null;
            }
            case 1: {
                return this.AP_ID == null;
            }
            case 2: {
                return this.AP_VERSION_ID == null;
            }
            case 3: {
                return this.CONFIGURATION == null;
            }
            case 4: {
                return this.CPE_COND == null;
            }
            case 5: {
                return this.CPE_OWNERSHIP == null;
            }
            case 6: {
                return this.CPE_RETURN_DATE == null;
            }
            case 7: {
                return this.CTCV_CONV_ID == null;
            }
            case 8: {
                return this.CTDB_CRE_DATETIME == null;
            }
            case 9: {
                return this.CTDB_LAST_UPDATOR == null;
            }
            case 10: {
                return this.CTDB_UPD_DATETIME == null;
            }
            case 11: {
                return this.DELIVERY_METHOD == null;
            }
            case 12: {
                return this.ENTITY_TYPE == null;
            }
            case 13: {
                return this.EXTENSIONS_NUMBER == null;
            }
            case 14: {
                return this.INSTALL_IND == null;
            }
            case 15: {
                return this.OTHER_CPE == null;
            }
            case 16: {
                return this.PENALTY == null;
            }
            // An unmatched position reports false rather than throwing.
            default: {
                return false;
            }
        }
    }
    
    /**
     * Converts an attribute into its column position. The raw rank must lie between 0 and
     * _ranks.length - 1; for example, rank -1 throws EpiIllegalArgumentException with a message
     * built from Msg.def and the attribute's name. Otherwise it returns the position that the
     * static initializer stored for that rank.
     */
    private int checkRank(final Attribute atr) {
        final int rank = atr.getRank();
        if (rank < 0 || rank >= TBAP_CPE._ranks.length) {
            final String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return TBAP_CPE._ranks[rank];
    }
}

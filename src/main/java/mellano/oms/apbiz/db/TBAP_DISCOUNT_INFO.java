/*
 * Maps rows of the TBAP_DISCOUNT_INFO table to a Java object, with one field per column for
 * strings, timestamps and two Double amounts. Callers name a column with an Attribute, and
 * checkRank turns the attribute's rank into a position in _cols through the _ranks table built at
 * class load. setAttribute reads a ResultSet value into the field at that position, setParameter
 * writes the field into a PreparedStatement, and isNull and getColumnName report on the same
 * column. The two amount columns are read with an explicit SQL NULL check so that a missing value
 * stays null rather than becoming zero. The load time can only increase and must be set before it
 * is read.
 */
package mellano.oms.apbiz.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

public class TBAP_DISCOUNT_INFO extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Column names whose array positions are the case numbers used by setAttribute, setParameter
     * and isNull: 0 is APM_MODIFIER_ID, 7 is DISCOUNT_AMOUNT, and 14 is PRORATED_DISCOUNT_AMOUNT.
     * Changing this order without changing those switches would mix up fields, and any attribute
     * whose name is missing here prevents the class from loading.
     */
    private static final String[] _cols = { "APM_MODIFIER_ID", "CHARGE_CODE_TYPE", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "CURRENCY", "DISCOUNT_AMOUNT", "DISCOUNT_ID", "DISCOUNT_LEVEL", "ENTITY_TYPE", "MAIN_ITEM_ID", "PARENT_ID", "PARENT_VERSION_ID", "PRORATED_DISCOUNT_AMOUNT" };
    /**
     * Translation table from Attribute.getRank() to a position in _cols. It is filled in the
     * static block and consulted only by checkRank.
     */
    private static final int[] _ranks;
    /**
     * Set to 0 in the static block; getDependencyOrder returns it as is.
     */
    private static final int _dependencyOrder;
    /**
     * Remains 0 until setLoadTime is called with a positive value, and getLoadTime refuses to
     * return any value that is not above zero.
     */
    private long _loadTime;
    /**
     * Column fields; the two Double fields are boxed so that null can represent SQL NULL, which a
     * primitive double could not hold.
     */
    private String APM_MODIFIER_ID;
    private String CHARGE_CODE_TYPE;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String CURRENCY;
    private Double DISCOUNT_AMOUNT;
    private String DISCOUNT_ID;
    private String DISCOUNT_LEVEL;
    private String ENTITY_TYPE;
    private String MAIN_ITEM_ID;
    private String PARENT_ID;
    private String PARENT_VERSION_ID;
    private Double PRORATED_DISCOUNT_AMOUNT;
    
    /**
     * Getters and setters store and return values without validation; a null set here is bound as
     * SQL NULL by setParameter.
     */
    public String getAPM_MODIFIER_ID() {
        return this.APM_MODIFIER_ID;
    }
    
    public String getCHARGE_CODE_TYPE() {
        return this.CHARGE_CODE_TYPE;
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
    
    public String getCURRENCY() {
        return this.CURRENCY;
    }
    
    /**
     * Returns the boxed amount, which is null when the column was SQL NULL, so unboxing it without
     * a check can throw NullPointerException.
     */
    public Double getDISCOUNT_AMOUNT() {
        return this.DISCOUNT_AMOUNT;
    }
    
    public String getDISCOUNT_ID() {
        return this.DISCOUNT_ID;
    }
    
    public String getDISCOUNT_LEVEL() {
        return this.DISCOUNT_LEVEL;
    }
    
    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }
    
    public String getMAIN_ITEM_ID() {
        return this.MAIN_ITEM_ID;
    }
    
    public String getPARENT_ID() {
        return this.PARENT_ID;
    }
    
    public String getPARENT_VERSION_ID() {
        return this.PARENT_VERSION_ID;
    }
    
    public Double getPRORATED_DISCOUNT_AMOUNT() {
        return this.PRORATED_DISCOUNT_AMOUNT;
    }
    
    public void setAPM_MODIFIER_ID(final String val) {
        this.APM_MODIFIER_ID = val;
    }
    
    public void setCHARGE_CODE_TYPE(final String val) {
        this.CHARGE_CODE_TYPE = val;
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
    
    public void setCURRENCY(final String val) {
        this.CURRENCY = val;
    }
    
    public void setDISCOUNT_AMOUNT(final Double val) {
        this.DISCOUNT_AMOUNT = val;
    }
    
    public void setDISCOUNT_ID(final String val) {
        this.DISCOUNT_ID = val;
    }
    
    public void setDISCOUNT_LEVEL(final String val) {
        this.DISCOUNT_LEVEL = val;
    }
    
    public void setENTITY_TYPE(final String val) {
        this.ENTITY_TYPE = val;
    }
    
    public void setMAIN_ITEM_ID(final String val) {
        this.MAIN_ITEM_ID = val;
    }
    
    public void setPARENT_ID(final String val) {
        this.PARENT_ID = val;
    }
    
    public void setPARENT_VERSION_ID(final String val) {
        this.PARENT_VERSION_ID = val;
    }
    
    public void setPRORATED_DISCOUNT_AMOUNT(final Double val) {
        this.PRORATED_DISCOUNT_AMOUNT = val;
    }
    
    /**
     * Throws EpiIllegalArgumentException when no positive load time has been stored, so a
     * successful setLoadTime call has to come first.
     */
    public long getLoadTime() {
        if (this._loadTime > 0L) {
            return this._loadTime;
        }
        final String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    
    /**
     * Accepts only a strictly larger load time and returns whether it was stored. For example,
     * from 0, a value of 200 is stored and returns true; 200 again, or 150, returns false and
     * leaves 200. A value of 0 or below on a new object is ignored.
     */
    public boolean setLoadTime(final long loadTime) {
        if (this._loadTime < loadTime) {
            this._loadTime = loadTime;
            return true;
        }
        return false;
    }
    
    public String getTableName() {
        return "TBAP_DISCOUNT_INFO";
    }
    
    /**
     * Looks the attribute up via checkRank and returns its name from _cols, so an attribute of
     * rank r yields _cols[_ranks[r]].
     */
    public String getColumnName(final Attribute atr) {
        final int rank = this.checkRank(atr);
        return TBAP_DISCOUNT_INFO._cols[rank];
    }
    
    public int getDependencyOrder() {
        return TBAP_DISCOUNT_INFO._dependencyOrder;
    }
    
    /**
     * Reads the value at ResultSet column index into the field selected by the attribute's column
     * position. The index refers to the result set, not to _cols. String and timestamp columns are
     * stored as returned, so SQL NULL becomes null directly.
     */
    public void setAttribute(final ResultSet rs, final int index, final Attribute atr) throws SQLException {
        final int rank = this.checkRank(atr);
        assign: {
            switch (rank) {
                case 0: {
                    this.APM_MODIFIER_ID = rs.getString(index);
                    break;
                }
                case 1: {
                    this.CHARGE_CODE_TYPE = rs.getString(index);
                    break;
                }
                case 2: {
                    this.CTCV_CONV_ID = rs.getString(index);
                    break;
                }
                case 3: {
                    this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                    break;
                }
                case 4: {
                    this.CTDB_LAST_UPDATOR = rs.getString(index);
                    break;
                }
                case 5: {
                    this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                    break;
                }
                case 6: {
                    this.CURRENCY = rs.getString(index);
                    break;
                }
                case 7: {
                    // getDouble returns 0.0 for SQL NULL, so wasNull must be checked immediately
                    // after the read to tell the two apart: a NULL column gives 0.0 with wasNull
                    // true and leaves the field null, while a stored 0 gives 0.0 with wasNull
                    // false and stores a Double of 0.0.
                    final double _val7 = rs.getDouble(index);
                    if (rs.wasNull()) {
                        this.DISCOUNT_AMOUNT = null;
                        break;
                    }
                    // Converts the primitive read into the Double field through the shared helper
                    // returned by JdkCompatibilityHelperFactory.get().
                    this.DISCOUNT_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(_val7);
                    break;
                }
                case 8: {
                    this.DISCOUNT_ID = rs.getString(index);
                    break;
                }
                case 9: {
                    this.DISCOUNT_LEVEL = rs.getString(index);
                    break;
                }
                case 10: {
                    this.ENTITY_TYPE = rs.getString(index);
                    break;
                }
                case 11: {
                    this.MAIN_ITEM_ID = rs.getString(index);
                    break;
                }
                case 12: {
                    this.PARENT_ID = rs.getString(index);
                    break;
                }
                case 13: {
                    this.PARENT_VERSION_ID = rs.getString(index);
                    break;
                }
                case 14: {
                    // Follows the same wasNull pattern as the discount amount, so a NULL prorated
                    // amount stays null instead of becoming 0.0.
                    final double _val14 = rs.getDouble(index);
                    if (rs.wasNull()) {
                        this.PRORATED_DISCOUNT_AMOUNT = null;
                        break;
                    }
                    this.PRORATED_DISCOUNT_AMOUNT = JdkCompatibilityHelperFactory.get().makeDouble(_val14);
                    break;
                }
                // Leaves every field unchanged; this is unreachable once the static block has
                // succeeded, because each _ranks entry then indexes one of the fifteen _cols
                // names, and every index has its own case.
                default: {
                    break assign;
                }
            }
        }
    }
    
    /**
     * Writes the field chosen by the attribute into statement parameter index. A null field is
     * bound with setNull and its column's JDBC type code: 12 (java.sql.Types.VARCHAR) for strings,
     * 93 (java.sql.Types.TIMESTAMP) for timestamps and 8 (java.sql.Types.DOUBLE) for the amounts.
     */
    public void setParameter(final PreparedStatement pstmt, final int index, final Attribute atr) throws SQLException {
        final int rank = this.checkRank(atr);
        bind: {
            switch (rank) {
                case 0: {
                    if (this.APM_MODIFIER_ID == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.APM_MODIFIER_ID);
                    break;
                }
                case 1: {
                    if (this.CHARGE_CODE_TYPE == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.CHARGE_CODE_TYPE);
                    break;
                }
                case 2: {
                    if (this.CTCV_CONV_ID == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.CTCV_CONV_ID);
                    break;
                }
                case 3: {
                    if (this.CTDB_CRE_DATETIME == null) {
                        pstmt.setNull(index, 93);
                        break;
                    }
                    pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                    break;
                }
                case 4: {
                    if (this.CTDB_LAST_UPDATOR == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                    break;
                }
                case 5: {
                    if (this.CTDB_UPD_DATETIME == null) {
                        pstmt.setNull(index, 93);
                        break;
                    }
                    pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                    break;
                }
                case 6: {
                    if (this.CURRENCY == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.CURRENCY);
                    break;
                }
                case 7: {
                    if (this.DISCOUNT_AMOUNT == null) {
                        pstmt.setNull(index, 8);
                        break;
                    }
                    // Unboxes the amount for setDouble; the null check above has already routed a
                    // missing amount to setNull, so unboxing cannot fail here.
                    pstmt.setDouble(index, this.DISCOUNT_AMOUNT);
                    break;
                }
                case 8: {
                    if (this.DISCOUNT_ID == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.DISCOUNT_ID);
                    break;
                }
                case 9: {
                    if (this.DISCOUNT_LEVEL == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.DISCOUNT_LEVEL);
                    break;
                }
                case 10: {
                    if (this.ENTITY_TYPE == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.ENTITY_TYPE);
                    break;
                }
                case 11: {
                    if (this.MAIN_ITEM_ID == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.MAIN_ITEM_ID);
                    break;
                }
                case 12: {
                    if (this.PARENT_ID == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.PARENT_ID);
                    break;
                }
                case 13: {
                    if (this.PARENT_VERSION_ID == null) {
                        pstmt.setNull(index, 12);
                        break;
                    }
                    pstmt.setString(index, this.PARENT_VERSION_ID);
                    break;
                }
                case 14: {
                    if (this.PRORATED_DISCOUNT_AMOUNT == null) {
                        pstmt.setNull(index, 8);
                        break;
                    }
                    // Unboxed the same way as DISCOUNT_AMOUNT, after the preceding null check has
                    // sent a missing value to setNull.
                    pstmt.setDouble(index, this.PRORATED_DISCOUNT_AMOUNT);
                    break;
                }
                default: {
                    break bind;
                }
            }
        }
    }
    
    /**
     * Applies the same null test that setParameter uses for choosing setNull, so a true result
     * here means that the attribute will be bound as SQL NULL. A position without a case returns
     * false.
     */
    public boolean isNull(final Attribute atr) {
        final int rank = this.checkRank(atr);
        switch (rank) {
            case 0: {
                return this.APM_MODIFIER_ID == null;
            }
            case 1: {
                return this.CHARGE_CODE_TYPE == null;
            }
            case 2: {
                return this.CTCV_CONV_ID == null;
            }
            case 3: {
                return this.CTDB_CRE_DATETIME == null;
            }
            case 4: {
                return this.CTDB_LAST_UPDATOR == null;
            }
            case 5: {
                return this.CTDB_UPD_DATETIME == null;
            }
            case 6: {
                return this.CURRENCY == null;
            }
            case 7: {
                return this.DISCOUNT_AMOUNT == null;
            }
            case 8: {
                return this.DISCOUNT_ID == null;
            }
            case 9: {
                return this.DISCOUNT_LEVEL == null;
            }
            case 10: {
                return this.ENTITY_TYPE == null;
            }
            case 11: {
                return this.MAIN_ITEM_ID == null;
            }
            case 12: {
                return this.PARENT_ID == null;
            }
            case 13: {
                return this.PARENT_VERSION_ID == null;
            }
            case 14: {
                return this.PRORATED_DISCOUNT_AMOUNT == null;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Returns the _cols position for the attribute's rank, or throws EpiIllegalArgumentException
     * naming the attribute when the rank is negative or not below the number of attributes. With
     * fifteen attributes, rank 15 throws, and rank 7 returns the index in _cols of the rank-7
     * attribute's name.
     */
    private int checkRank(final Attribute atr) {
        final int rank = atr.getRank();
        if (rank >= 0 && rank < TBAP_DISCOUNT_INFO._ranks.length) {
            return TBAP_DISCOUNT_INFO._ranks[rank];
        }
        final String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }
    
    // Maps each attribute rank to the index of its column in _cols
    static {
        // Every attribute returned for this class is matched by name against _cols, and the
        // resulting index is stored at its rank. If indexOf returns -1, class loading stops with
        // EpiIllegalStateException naming the declaring class and the attribute, so each new
        // attribute needs its column name listed in _cols.
        _dependencyOrder = 0;
        final Attribute[] atrs = Attribute.getAttributes(TBAP_DISCOUNT_INFO.class);
        _ranks = new int[atrs.length];
        final List cols = Arrays.asList(TBAP_DISCOUNT_INFO._cols);
        for (int i = 0; i < atrs.length; ++i) {
            final int origRank = atrs[i].getRank();
            TBAP_DISCOUNT_INFO._ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (TBAP_DISCOUNT_INFO._ranks[origRank] == -1) {
                final String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
}

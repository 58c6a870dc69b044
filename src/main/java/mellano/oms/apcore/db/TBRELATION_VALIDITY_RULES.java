/*
 * Maps one row of the TBRELATION_VALIDITY_RULES table onto a plain object with one field per
 * column, for use by the JDBC data layer. When the class loads, the static block builds `_ranks`,
 * a lookup from each reflected attribute's rank to that attribute's position in `_cols`. Every
 * per-attribute method first calls `checkRank` to turn an `Attribute` into a column index, then
 * switches on that index. Depending on the method, it copies a `ResultSet` value into a field,
 * binds a field to a `PreparedStatement`, or reports whether the field is null. A separate load
 * timestamp can only move forward and must be set before it is read.
 */
package mellano.oms.apcore.db;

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

public class TBRELATION_VALIDITY_RULES extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Indexed by attribute rank; each slot holds the position of that attribute's column in
     * `_cols`. The static block fills every slot, so any value read through `checkRank` lies
     * between 0 and 8.
     */
    private static final int[] _ranks;
    /**
     * The position of each name here is the case number used in `setAttribute`, `setParameter` and
     * `isNull`. For example, "RELATION_ID" sits at index 5 and is handled by case 5 in each
     * switch. Reordering this array without updating those switches would wire values to the wrong
     * fields.
     */
    private static final String[] _cols = new String[]{"CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "REFSUBPRODUCT_STATUS", "RELATION_ID", "RELATION_ROLE", "SUBPRODUCT_STATUS", "VAL_RULE_ID"};
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded; `setLoadTime` only ever raises it.
     */
    private long _loadTime = 0L;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String REFSUBPRODUCT_STATUS;
    private String RELATION_ID;
    private String RELATION_ROLE;
    private String SUBPRODUCT_STATUS;
    private Long VAL_RULE_ID;

    static {
        // For each reflected attribute, look up its name in `_cols` and store the matching index
        // under the attribute's rank. This assumes ranks run from 0 to `atrs.length - 1`; a larger
        // rank would throw `ArrayIndexOutOfBoundsException`. For example, an attribute named
        // VAL_RULE_ID with rank r ends up with `_ranks[r] = 8`.
        Attribute[] atrs = Attribute.getAttributes(TBRELATION_VALIDITY_RULES.class);
        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; ++i) {
            int origRank = atrs[i].getRank();
            // -1 marks "no column found" until the search below succeeds.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();

            for (int j = 0; j < _cols.length; ++j) {
                // Names must match exactly, including case.
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }

            if (_ranks[origRank] == -1) {
                // An attribute with no matching column fails class initialisation. The class then
                // cannot be loaded at all, instead of misbehaving later at query time.
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }

    }

    public TBRELATION_VALIDITY_RULES() {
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

    public String getREFSUBPRODUCT_STATUS() {
        return this.REFSUBPRODUCT_STATUS;
    }

    public String getRELATION_ID() {
        return this.RELATION_ID;
    }

    public String getRELATION_ROLE() {
        return this.RELATION_ROLE;
    }

    public String getSUBPRODUCT_STATUS() {
        return this.SUBPRODUCT_STATUS;
    }

    public Long getVAL_RULE_ID() {
        return this.VAL_RULE_ID;
    }

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setREFSUBPRODUCT_STATUS(String val) {
        this.REFSUBPRODUCT_STATUS = val;
    }

    public void setRELATION_ID(String val) {
        this.RELATION_ID = val;
    }

    public void setRELATION_ROLE(String val) {
        this.RELATION_ROLE = val;
    }

    public void setSUBPRODUCT_STATUS(String val) {
        this.SUBPRODUCT_STATUS = val;
    }

    public void setVAL_RULE_ID(Long val) {
        this.VAL_RULE_ID = val;
    }

    /**
     * Throws rather than returning 0 when no positive load time has been stored.
     */
    public long getLoadTime() {
        if (this._loadTime > 0L) {
            return this._loadTime;
        } else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Accepts only a strictly larger value and reports whether the stored time changed. For
     * example, with 100 stored, passing 100 returns false and leaves it unchanged, while passing
     * 150 stores 150 and returns true.
     */
    public boolean setLoadTime(long loadTime) {
        if (this._loadTime < loadTime) {
            this._loadTime = loadTime;
            return true;
        } else {
            return false;
        }
    }

    public String getTableName() {
        return "TBRELATION_VALIDITY_RULES";
    }

    /**
     * Translates the attribute's rank to a column index, then returns the column name at that
     * index.
     */
    public String getColumnName(Attribute atr) {
        int rank = this.checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return 0;
    }

    /**
     * Reads column `index` of the current row into the field that belongs to `atr`. The `wasNull`
     * checks force the field to null whenever the database value was SQL NULL. An index outside 0
     * to 8 would match no case and leave every field unchanged.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = this.checkRank(atr);
        switch(rank) {
            case 0:
                this.CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.CTCV_CONV_ID = null;
                }
                break;
            case 1:
                this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_CRE_DATETIME = null;
                }
                break;
            case 2:
                this.CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) {
                    this.CTDB_LAST_UPDATOR = null;
                }
                break;
            case 3:
                this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_UPD_DATETIME = null;
                }
                break;
            case 4:
                this.REFSUBPRODUCT_STATUS = rs.getString(index);
                if (rs.wasNull()) {
                    this.REFSUBPRODUCT_STATUS = null;
                }
                break;
            case 5:
                this.RELATION_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.RELATION_ID = null;
                }
                break;
            case 6:
                this.RELATION_ROLE = rs.getString(index);
                if (rs.wasNull()) {
                    this.RELATION_ROLE = null;
                }
                break;
            case 7:
                this.SUBPRODUCT_STATUS = rs.getString(index);
                if (rs.wasNull()) {
                    this.SUBPRODUCT_STATUS = null;
                }
                break;
            case 8:
                // `getLong` returns 0 for SQL NULL, so only `wasNull` can tell a stored 0 apart
                // from a missing rule id.
                long ruleId = rs.getLong(index);
                if (rs.wasNull()) {
                    this.VAL_RULE_ID = null;
                } else {
                    this.VAL_RULE_ID = new Long(ruleId);
                }
        }

    }

    /**
     * Binds the field for `atr` to parameter `index`. Null strings are bound as
     * `java.sql.Types.VARCHAR` (12) and null timestamps as `Types.TIMESTAMP` (93), so the driver
     * knows the SQL type of each null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = this.checkRank(atr);
        switch(rank) {
            case 0:
                if (this.CTCV_CONV_ID == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.CTCV_CONV_ID);
                }
                break;
            case 1:
                if (this.CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, 93);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                }
                break;
            case 2:
                if (this.CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                }
                break;
            case 3:
                if (this.CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, 93);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                }
                break;
            case 4:
                if (this.REFSUBPRODUCT_STATUS == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.REFSUBPRODUCT_STATUS);
                }
                break;
            case 5:
                if (this.RELATION_ID == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.RELATION_ID);
                }
                break;
            case 6:
                if (this.RELATION_ROLE == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.RELATION_ROLE);
                }
                break;
            case 7:
                if (this.SUBPRODUCT_STATUS == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.SUBPRODUCT_STATUS);
                }
                break;
            case 8:
                if (this.VAL_RULE_ID == null) {
                    // -5 is java.sql.Types.BIGINT.
                    pstmt.setNull(index, -5);
                } else {
                    // The non-null `Long` is unboxed to a primitive long for binding.
                    pstmt.setLong(index, this.VAL_RULE_ID);
                }
        }

    }

    /**
     * Returns true when the field behind `atr` holds no value. The default branch is never reached
     * while `_ranks` holds only indices 0 to 8.
     */
    public boolean isNull(Attribute atr) {
        int rank = this.checkRank(atr);
        switch(rank) {
            case 0:
                return this.CTCV_CONV_ID == null;
            case 1:
                return this.CTDB_CRE_DATETIME == null;
            case 2:
                return this.CTDB_LAST_UPDATOR == null;
            case 3:
                return this.CTDB_UPD_DATETIME == null;
            case 4:
                return this.REFSUBPRODUCT_STATUS == null;
            case 5:
                return this.RELATION_ID == null;
            case 6:
                return this.RELATION_ROLE == null;
            case 7:
                return this.SUBPRODUCT_STATUS == null;
            case 8:
                return this.VAL_RULE_ID == null;
            default:
                return false;
        }
    }

    /**
     * Converts an attribute's reflected rank to a column index. The attribute's own rank is
     * range-checked against `_ranks`. A rank outside that range throws, with a message built from
     * entry 42 and the attribute name.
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

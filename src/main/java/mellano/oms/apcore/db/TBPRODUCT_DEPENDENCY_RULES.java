/*
 * Maps one row of the TBPRODUCT_DEPENDENCY_RULES table onto a bean of 21 nullable column fields,
 * and moves values between that bean and JDBC. Callers pass an Attribute. checkRank turns the
 * attribute's rank, through the static _ranks table, into a column index from 0 to 20. That index
 * selects the column name in _cols and the matching switch case in setAttribute (ResultSet to
 * field), setParameter (field to PreparedStatement) and isNull. The static initializer builds
 * _ranks once at class load by matching each reflected attribute name against _cols, and class
 * loading fails if any name has no column. Each instance also keeps a load time that can only
 * grow.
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

/**
 * Holds one row's values. Every column field is an object type, so an SQL NULL stays a Java null
 * rather than turning into a default number.
 */
public class TBPRODUCT_DEPENDENCY_RULES extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Indexed by Attribute rank, each entry holds the column index into _cols. It is sized from
     * the reflected attribute count and filled only by the static initializer.
     */
    private static final int[] _ranks;
    /**
     * Column names by column index. The same index is the case number in setAttribute,
     * setParameter and isNull, so reordering this array without reordering those switches would
     * bind values to the wrong columns.
     */
    private static final String[] _cols = new String[21];
    /**
     * Holds the same value that getDependencyOrder returns.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded. setLoadTime only raises it, and getLoadTime
     * refuses to return it while it is not positive.
     */
    private long _loadTime = 0L;
    private String ACTION_TYPE;
    /**
     * The Float columns are read with getFloat and bound as java.sql.Types.FLOAT.
     */
    private Float CHANGED_ADDRESS;
    private Float CHANGED_OWNER;
    private Float CHANGED_STATUS;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    /**
     * Read with getLong and bound as BIGINT.
     */
    private Long DEP_RULE_ID;
    private Float INFORMUSER;
    private Float IS_AUTOMATIC;
    private Float MANDATORY;
    private Float MANDATORY_FOR_REF;
    private String MESSAGE;
    private Float MUST_RESOLVE;
    private String ORDERACTION_TYPES;
    private String PRODUCT_STATUS;
    private String RELATION_ID;
    private String RELATION_ROLE;
    private String RUN_MODE;
    private String SALES_CHANNEL;

    /**
     * The getters and setters return and store references exactly as given, with no validation;
     * null is allowed everywhere.
     */
    public String getACTION_TYPE() {
        return this.ACTION_TYPE;
    }

    public Float getCHANGED_ADDRESS() {
        return this.CHANGED_ADDRESS;
    }

    public Float getCHANGED_OWNER() {
        return this.CHANGED_OWNER;
    }

    public Float getCHANGED_STATUS() {
        return this.CHANGED_STATUS;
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

    public Long getDEP_RULE_ID() {
        return this.DEP_RULE_ID;
    }

    public Float getINFORMUSER() {
        return this.INFORMUSER;
    }

    public Float getIS_AUTOMATIC() {
        return this.IS_AUTOMATIC;
    }

    public Float getMANDATORY() {
        return this.MANDATORY;
    }

    public Float getMANDATORY_FOR_REF() {
        return this.MANDATORY_FOR_REF;
    }

    public String getMESSAGE() {
        return this.MESSAGE;
    }

    public Float getMUST_RESOLVE() {
        return this.MUST_RESOLVE;
    }

    public String getORDERACTION_TYPES() {
        return this.ORDERACTION_TYPES;
    }

    public String getPRODUCT_STATUS() {
        return this.PRODUCT_STATUS;
    }

    public String getRELATION_ID() {
        return this.RELATION_ID;
    }

    public String getRELATION_ROLE() {
        return this.RELATION_ROLE;
    }

    public String getRUN_MODE() {
        return this.RUN_MODE;
    }

    public String getSALES_CHANNEL() {
        return this.SALES_CHANNEL;
    }

    public void setACTION_TYPE(String val) {
        this.ACTION_TYPE = val;
    }

    public void setCHANGED_ADDRESS(Float val) {
        this.CHANGED_ADDRESS = val;
    }

    public void setCHANGED_OWNER(Float val) {
        this.CHANGED_OWNER = val;
    }

    public void setCHANGED_STATUS(Float val) {
        this.CHANGED_STATUS = val;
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

    public void setDEP_RULE_ID(Long val) {
        this.DEP_RULE_ID = val;
    }

    public void setINFORMUSER(Float val) {
        this.INFORMUSER = val;
    }

    public void setIS_AUTOMATIC(Float val) {
        this.IS_AUTOMATIC = val;
    }

    public void setMANDATORY(Float val) {
        this.MANDATORY = val;
    }

    public void setMANDATORY_FOR_REF(Float val) {
        this.MANDATORY_FOR_REF = val;
    }

    public void setMESSAGE(String val) {
        this.MESSAGE = val;
    }

    public void setMUST_RESOLVE(Float val) {
        this.MUST_RESOLVE = val;
    }

    public void setORDERACTION_TYPES(String val) {
        this.ORDERACTION_TYPES = val;
    }

    public void setPRODUCT_STATUS(String val) {
        this.PRODUCT_STATUS = val;
    }

    public void setRELATION_ID(String val) {
        this.RELATION_ID = val;
    }

    public void setRELATION_ROLE(String val) {
        this.RELATION_ROLE = val;
    }

    public void setRUN_MODE(String val) {
        this.RUN_MODE = val;
    }

    public void setSALES_CHANNEL(String val) {
        this.SALES_CHANNEL = val;
    }

    /**
     * Until setLoadTime has stored a positive value, this throws EpiIllegalArgumentException built
     * from message code 42, so callers must record a load time before reading it.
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
     * Accepts only a strictly larger value, so the time never moves backward. Starting from 0,
     * setLoadTime(100) returns true; a repeat setLoadTime(100) or a later setLoadTime(50) returns
     * false and keeps 100. Zero or negative arguments never replace the initial 0.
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
        return "TBPRODUCT_DEPENDENCY_RULES";
    }

    /**
     * For example, an attribute whose rank maps to column index 13 yields "MESSAGE". An attribute
     * whose rank is out of range throws from checkRank before the array is read.
     */
    public String getColumnName(Attribute atr) {
        int rank = this.checkRank(atr);
        return _cols[rank];
    }

    /**
     * Fixed at 0 for this table, the same as _dependencyOrder.
     */
    public int getDependencyOrder() {
        return 0;
    }

    /**
     * Copies the value at position index of rs into the field chosen by the attribute. Here index
     * is the JDBC column position in the result set; it is unrelated to the rank or to the _cols
     * index. The switch has no default, so an index outside 0 to 20 changes nothing.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = this.checkRank(atr);
        // Case numbers are column indexes from _cols, not attribute ranks.
        switch(rank) {
            case 0:
                this.ACTION_TYPE = rs.getString(index);
                // For strings and timestamps, JDBC getters already return null for SQL NULL; the
                // wasNull branch keeps these cases in the same shape as the numeric ones.
                if (rs.wasNull()) {
                    this.ACTION_TYPE = null;
                }
                break;
            case 1:
                // getFloat returns 0 for SQL NULL, so wasNull, read right after the getter and
                // before any other column, is what tells null apart from a stored 0.0.
                float CHANGED_ADDRESS_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.CHANGED_ADDRESS = null;
                } else {
                    this.CHANGED_ADDRESS = new Float(CHANGED_ADDRESS_VALUE);
                }
                break;
            case 2:
                float CHANGED_OWNER_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.CHANGED_OWNER = null;
                } else {
                    this.CHANGED_OWNER = new Float(CHANGED_OWNER_VALUE);
                }
                break;
            case 3:
                float CHANGED_STATUS_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.CHANGED_STATUS = null;
                } else {
                    this.CHANGED_STATUS = new Float(CHANGED_STATUS_VALUE);
                }
                break;
            case 4:
                this.CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.CTCV_CONV_ID = null;
                }
                break;
            case 5:
                this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_CRE_DATETIME = null;
                }
                break;
            case 6:
                this.CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) {
                    this.CTDB_LAST_UPDATOR = null;
                }
                break;
            case 7:
                this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_UPD_DATETIME = null;
                }
                break;
            case 8:
                // The same null handling as the Float cases applies, since getLong also returns 0
                // for SQL NULL.
                long DEP_RULE_ID_VALUE = rs.getLong(index);
                if (rs.wasNull()) {
                    this.DEP_RULE_ID = null;
                } else {
                    this.DEP_RULE_ID = new Long(DEP_RULE_ID_VALUE);
                }
                break;
            case 9:
                float INFORMUSER_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.INFORMUSER = null;
                } else {
                    this.INFORMUSER = new Float(INFORMUSER_VALUE);
                }
                break;
            case 10:
                float IS_AUTOMATIC_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.IS_AUTOMATIC = null;
                } else {
                    this.IS_AUTOMATIC = new Float(IS_AUTOMATIC_VALUE);
                }
                break;
            case 11:
                float MANDATORY_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.MANDATORY = null;
                } else {
                    this.MANDATORY = new Float(MANDATORY_VALUE);
                }
                break;
            case 12:
                float MANDATORY_FOR_REF_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.MANDATORY_FOR_REF = null;
                } else {
                    this.MANDATORY_FOR_REF = new Float(MANDATORY_FOR_REF_VALUE);
                }
                break;
            case 13:
                this.MESSAGE = rs.getString(index);
                if (rs.wasNull()) {
                    this.MESSAGE = null;
                }
                break;
            case 14:
                float MUST_RESOLVE_VALUE = rs.getFloat(index);
                if (rs.wasNull()) {
                    this.MUST_RESOLVE = null;
                } else {
                    this.MUST_RESOLVE = new Float(MUST_RESOLVE_VALUE);
                }
                break;
            case 15:
                this.ORDERACTION_TYPES = rs.getString(index);
                if (rs.wasNull()) {
                    this.ORDERACTION_TYPES = null;
                }
                break;
            case 16:
                this.PRODUCT_STATUS = rs.getString(index);
                if (rs.wasNull()) {
                    this.PRODUCT_STATUS = null;
                }
                break;
            case 17:
                this.RELATION_ID = rs.getString(index);
                if (rs.wasNull()) {
                    this.RELATION_ID = null;
                }
                break;
            case 18:
                this.RELATION_ROLE = rs.getString(index);
                if (rs.wasNull()) {
                    this.RELATION_ROLE = null;
                }
                break;
            case 19:
                this.RUN_MODE = rs.getString(index);
                if (rs.wasNull()) {
                    this.RUN_MODE = null;
                }
                break;
            case 20:
                // This is the last column index; a rank mapped beyond it falls out of the switch.
                this.SALES_CHANNEL = rs.getString(index);
                if (rs.wasNull()) {
                    this.SALES_CHANNEL = null;
                }
        }

    }

    /**
     * Binds the chosen field to parameter position index of pstmt. When the field is null it sends
     * an explicit NULL typed for that column.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = this.checkRank(atr);
        switch(rank) {
            case 0:
                if (this.ACTION_TYPE == null) {
                    // 12 is java.sql.Types.VARCHAR, used for every String column.
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.ACTION_TYPE);
                }
                break;
            case 1:
                if (this.CHANGED_ADDRESS == null) {
                    // 6 is java.sql.Types.FLOAT. The null test must come first, because setFloat
                    // unboxes the Float and would throw NullPointerException on null.
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.CHANGED_ADDRESS);
                }
                break;
            case 2:
                if (this.CHANGED_OWNER == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.CHANGED_OWNER);
                }
                break;
            case 3:
                if (this.CHANGED_STATUS == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.CHANGED_STATUS);
                }
                break;
            case 4:
                if (this.CTCV_CONV_ID == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.CTCV_CONV_ID);
                }
                break;
            case 5:
                if (this.CTDB_CRE_DATETIME == null) {
                    // 93 is java.sql.Types.TIMESTAMP, used for both timestamp columns.
                    pstmt.setNull(index, 93);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                }
                break;
            case 6:
                if (this.CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                }
                break;
            case 7:
                if (this.CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, 93);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                }
                break;
            case 8:
                if (this.DEP_RULE_ID == null) {
                    // -5 is java.sql.Types.BIGINT.
                    pstmt.setNull(index, -5);
                } else {
                    // Unboxing to long here relies on the null case being handled just above.
                    pstmt.setLong(index, this.DEP_RULE_ID);
                }
                break;
            case 9:
                if (this.INFORMUSER == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.INFORMUSER);
                }
                break;
            case 10:
                if (this.IS_AUTOMATIC == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.IS_AUTOMATIC);
                }
                break;
            case 11:
                if (this.MANDATORY == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.MANDATORY);
                }
                break;
            case 12:
                if (this.MANDATORY_FOR_REF == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.MANDATORY_FOR_REF);
                }
                break;
            case 13:
                if (this.MESSAGE == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.MESSAGE);
                }
                break;
            case 14:
                if (this.MUST_RESOLVE == null) {
                    pstmt.setNull(index, 6);
                } else {
                    pstmt.setFloat(index, this.MUST_RESOLVE);
                }
                break;
            case 15:
                if (this.ORDERACTION_TYPES == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.ORDERACTION_TYPES);
                }
                break;
            case 16:
                if (this.PRODUCT_STATUS == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.PRODUCT_STATUS);
                }
                break;
            case 17:
                if (this.RELATION_ID == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.RELATION_ID);
                }
                break;
            case 18:
                if (this.RELATION_ROLE == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.RELATION_ROLE);
                }
                break;
            case 19:
                if (this.RUN_MODE == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.RUN_MODE);
                }
                break;
            // This is the final column; like setAttribute, this switch has no default, so an
            // unmapped index binds nothing.
            case 20:
                if (this.SALES_CHANNEL == null) {
                    pstmt.setNull(index, 12);
                } else {
                    pstmt.setString(index, this.SALES_CHANNEL);
                }
        }

    }

    /**
     * Reports whether the field behind the attribute currently holds null. The default branch
     * answers false for a column index outside 0 to 20, so such an attribute counts as set.
     */
    public boolean isNull(Attribute atr) {
        int rank = this.checkRank(atr);
        switch(rank) {
            case 0:
                return this.ACTION_TYPE == null;
            case 1:
                return this.CHANGED_ADDRESS == null;
            case 2:
                return this.CHANGED_OWNER == null;
            case 3:
                return this.CHANGED_STATUS == null;
            case 4:
                return this.CTCV_CONV_ID == null;
            case 5:
                return this.CTDB_CRE_DATETIME == null;
            case 6:
                return this.CTDB_LAST_UPDATOR == null;
            case 7:
                return this.CTDB_UPD_DATETIME == null;
            case 8:
                return this.DEP_RULE_ID == null;
            case 9:
                return this.INFORMUSER == null;
            case 10:
                return this.IS_AUTOMATIC == null;
            case 11:
                return this.MANDATORY == null;
            case 12:
                return this.MANDATORY_FOR_REF == null;
            case 13:
                return this.MESSAGE == null;
            case 14:
                return this.MUST_RESOLVE == null;
            case 15:
                return this.ORDERACTION_TYPES == null;
            case 16:
                return this.PRODUCT_STATUS == null;
            case 17:
                return this.RELATION_ID == null;
            case 18:
                return this.RELATION_ROLE == null;
            case 19:
                return this.RUN_MODE == null;
            case 20:
                return this.SALES_CHANNEL == null;
            default:
                return false;
        }
    }

    /**
     * Translates an attribute's rank into a column index. The rank must lie in 0 to _ranks.length
     * - 1; otherwise it throws EpiIllegalArgumentException with message code 42 and the attribute
     * name. Every column method here goes through this check.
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

    static {
        // These entries must be filled before the matching loop below reads _cols; the field
        // initializer has already allocated the 21 slots.
        _cols[0] = "ACTION_TYPE";
        _cols[1] = "CHANGED_ADDRESS";
        _cols[2] = "CHANGED_OWNER";
        _cols[3] = "CHANGED_STATUS";
        _cols[4] = "CTCV_CONV_ID";
        _cols[5] = "CTDB_CRE_DATETIME";
        _cols[6] = "CTDB_LAST_UPDATOR";
        _cols[7] = "CTDB_UPD_DATETIME";
        _cols[8] = "DEP_RULE_ID";
        _cols[9] = "INFORMUSER";
        _cols[10] = "IS_AUTOMATIC";
        _cols[11] = "MANDATORY";
        _cols[12] = "MANDATORY_FOR_REF";
        _cols[13] = "MESSAGE";
        _cols[14] = "MUST_RESOLVE";
        _cols[15] = "ORDERACTION_TYPES";
        _cols[16] = "PRODUCT_STATUS";
        _cols[17] = "RELATION_ID";
        _cols[18] = "RELATION_ROLE";
        _cols[19] = "RUN_MODE";
        _cols[20] = "SALES_CHANNEL";

        // The attributes reflected from this class; their count sizes _ranks.
        Attribute[] atrs = Attribute.getAttributes(TBPRODUCT_DEPENDENCY_RULES.class);
        _ranks = new int[atrs.length];

        // Map each attribute's rank to the index of its column name
        for(int i = 0; i < atrs.length; ++i) {
            // Writing -1 first marks the entry as unmatched. The loop assumes every rank lies in 0
            // to atrs.length - 1, because a larger rank would make this store throw
            // ArrayIndexOutOfBoundsException.
            int origRank = atrs[i].getRank();
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();

            for(int j = 0; j < _cols.length; ++j) {
                // Names are compared exactly, including case, and the first match wins. For
                // example, an attribute named RUN_MODE stops at j = 19, so its rank maps to 19.
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }

            // An attribute with no column name throws EpiIllegalStateException with message code
            // 54, the declaring class name and the attribute name. Thrown from the static
            // initializer, this makes the class fail to load with ExceptionInInitializerError.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
}

/*
 * Holds one row of the TBCOMPONENT table as nineteen column fields and moves values between those
 * fields and JDBC one attribute at a time. When the class loads, a static initializer reads the
 * class's Attribute list once and builds _ranks, which maps each attribute's rank to the position
 * of its name in _cols. checkRank applies that map, and getColumnName, setAttribute, setParameter
 * and isNull use the resulting position. setAttribute copies one ResultSet column into a field,
 * setParameter binds a field to a PreparedStatement placeholder, and isNull reports whether a
 * field is unset. The case numbers in those switches must stay in the same order as _cols, and
 * getLoadTime throws until setLoadTime has stored a positive time.
 */
package mellano.oms.pc.db;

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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 *  Persistent object class that represents table: TBCOMPONENT
 */
public class TBCOMPONENT extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Indexed by an attribute's rank, each entry holds the position of that attribute's column
     * name in _cols. The static initializer fills it once, so every rank from getAttributes must
     * lie between 0 and the attribute count minus one, or the assignment there throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int _ranks[];

    /**
     * Column names in the order the switch cases use: position 0 is CID and position 18 is
     * IS_GROUP. Adding or moving a name shifts later positions, so every switch below must be
     * renumbered to match.
     */
    private static final String[] _cols = new String[] {
        "CID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME", "ENTITY_TYPE", "IMP_COMP_ID",
        "IS_COMPOSITE_ROOT", "IS_GLOBAL", "IS_IGNORED",
        "IS_SUSPEND_ALLOWED", "PCVERSION_ID",
        "PRE_ACCEPTANCE_IND", "PROMOTIONAL_OFFER_IND",
        "PROMOTION_CUT_DATE", "PROMOTION_DURATION",
        "PROMOTION_INTERVAL", "SERVICE_TYPE", "IS_GROUP"
    };

    static {
        // The attribute list is read once, at class load; an exception thrown in this block stops
        // the class from initializing, and no instance can be used.
        Attribute[] atrs = Attribute.getAttributes(TBCOMPONENT.class);
        _ranks = new int[atrs.length];
        // Wrapping _cols as a List lets indexOf find a name's position; indexOf compares with
        // equals and returns -1 when the name is absent.
        List cols = Arrays.asList(_cols);
        for(int i=0; i<atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Example: an attribute named IS_GLOBAL with rank 3 stores _ranks[3] = 8, so later
            // calls for that attribute take case 8 and getColumnName returns IS_GLOBAL.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name matches no column aborts class loading with message 54,
            // which names the declaring class and the attribute. This keeps a -1 position from
            // ever reaching the switches.
            if (_ranks[origRank] == -1) {
                String msg = mellano.epi.datamanager.jdbc.Msg.def.get(
                    54,
                    atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Returned unchanged by getDependencyOrder; the same constant applies to every instance.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Zero means no load time has been recorded yet; setLoadTime only moves it upward.
     */
    private long _loadTime = 0;

    // Columns
    private String CID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String IMP_COMP_ID;
    /**
     * Numeric columns use Integer rather than int so that null can stand for a SQL NULL, which
     * setParameter and isNull both rely on.
     */
    private Integer IS_COMPOSITE_ROOT;
    private String IS_GLOBAL;
    private Integer IS_IGNORED;
    private Integer IS_SUSPEND_ALLOWED;
    private Integer PCVERSION_ID;
    private String PRE_ACCEPTANCE_IND;
    private String PROMOTIONAL_OFFER_IND;
    private java.sql.Timestamp PROMOTION_CUT_DATE;
    private Integer PROMOTION_DURATION;
    private String PROMOTION_INTERVAL;
    private String SERVICE_TYPE;
    private String IS_GROUP;

    /**
     * The getters and setters read and write the fields directly, with no checks, and none of them
     * touches _loadTime. A value stored by a setter is the value setParameter later binds.
     */
    public String getCID() {
        return CID;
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

    public String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }

    public String getIMP_COMP_ID() {
        return IMP_COMP_ID;
    }

    public Integer getIS_COMPOSITE_ROOT() {
        return IS_COMPOSITE_ROOT;
    }

    public String getIS_GLOBAL() {
        return IS_GLOBAL;
    }

    public Integer getIS_IGNORED() {
        return IS_IGNORED;
    }

    public Integer getIS_SUSPEND_ALLOWED() {
        return IS_SUSPEND_ALLOWED;
    }

    public Integer getPCVERSION_ID() {
        return PCVERSION_ID;
    }

    public String getPRE_ACCEPTANCE_IND() {
        return PRE_ACCEPTANCE_IND;
    }

    public String getPROMOTIONAL_OFFER_IND() {
        return PROMOTIONAL_OFFER_IND;
    }

    public java.sql.Timestamp getPROMOTION_CUT_DATE() {
        return PROMOTION_CUT_DATE;
    }

    public Integer getPROMOTION_DURATION() {
        return PROMOTION_DURATION;
    }

    public String getPROMOTION_INTERVAL() {
        return PROMOTION_INTERVAL;
    }

    public String getSERVICE_TYPE() {
        return SERVICE_TYPE;
    }

    public String getIS_GROUP() {
        return IS_GROUP;
    }

    public void setCID(String val) {
        this.CID = val;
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

    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    public void setIMP_COMP_ID(String val) {
        this.IMP_COMP_ID = val;
    }

    public void setIS_COMPOSITE_ROOT(Integer val) {
        this.IS_COMPOSITE_ROOT = val;
    }

    public void setIS_GLOBAL(String val) {
        this.IS_GLOBAL = val;
    }

    public void setIS_IGNORED(Integer val) {
        this.IS_IGNORED = val;
    }

    public void setIS_SUSPEND_ALLOWED(Integer val) {
        this.IS_SUSPEND_ALLOWED = val;
    }

    public void setPCVERSION_ID(Integer val) {
        this.PCVERSION_ID = val;
    }

    public void setPRE_ACCEPTANCE_IND(String val) {
        this.PRE_ACCEPTANCE_IND = val;
    }

    public void setPROMOTIONAL_OFFER_IND(String val) {
        this.PROMOTIONAL_OFFER_IND = val;
    }

    public void setPROMOTION_CUT_DATE(java.sql.Timestamp val) {
        this.PROMOTION_CUT_DATE = val;
    }

    public void setPROMOTION_DURATION(Integer val) {
        this.PROMOTION_DURATION = val;
    }

    public void setPROMOTION_INTERVAL(String val) {
        this.PROMOTION_INTERVAL = val;
    }

    public void setSERVICE_TYPE(String val) {
        this.SERVICE_TYPE = val;
    }

    public void setIS_GROUP(String val) {
        this.IS_GROUP = val;
    }

    /**
     * Throws EpiIllegalArgumentException with message 42 while no positive time has been stored,
     * so a caller must first pass a value above zero to setLoadTime.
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
     * Keeps the larger of the current time and the given one, and reports whether it changed.
     * Example: with _loadTime at 100, passing 100 or 90 returns false and leaves 100, while
     * passing 150 stores 150 and returns true. A zero or negative value never replaces the initial
     * 0.
     */
    public boolean setLoadTime(long loadTime) {
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    
    public String getTableName() {
        return "TBCOMPONENT";
    }

    /**
     * The name is looked up by the _cols position that checkRank returns, not by the attribute's
     * own name; the static initializer has already made the two agree.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies the column at the given ResultSet index into the field chosen by the attribute. The
     * caller supplies both the index and the attribute, and this method does not move the cursor.
     * A position with no case leaves every field unchanged.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        // The switch is on the _cols position from checkRank, not on the attribute's raw rank.
        switch(rank) {
            case 0:
                // Under JDBC, getString and getTimestamp already return null for a SQL NULL, so
                // the String and Timestamp cases need no wasNull check.
                CID = rs.getString(index);
                break;

            case 1:
                CTCV_CONV_ID = rs.getString(index);
                break;

            case 2:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;

            case 3:
                CTDB_LAST_UPDATOR = rs.getString(index);
                break;

            case 4:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;

            case 5:
                ENTITY_TYPE = rs.getString(index);
                break;

            case 6:
                IMP_COMP_ID = rs.getString(index);
                break;

            case 7:
                // getInt returns 0 for a SQL NULL, so wasNull must be called right after the read
                // to tell a stored 0 from a missing value. The same pattern is used for every
                // Integer column.
                int IS_COMPOSITE_ROOT_INT = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_COMPOSITE_ROOT = null;
                } else {
                    // A non-null int is turned into the Integer field value through the helper
                    // returned by JdkCompatibilityHelperFactory.get().
                    IS_COMPOSITE_ROOT = JdkCompatibilityHelperFactory.get().makeInteger(IS_COMPOSITE_ROOT_INT);
                }
                break;

            case 8:
                IS_GLOBAL = rs.getString(index);
                break;

            case 9:
                int IS_IGNORED_INT = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_IGNORED = null;
                } else {
                    IS_IGNORED = JdkCompatibilityHelperFactory.get().makeInteger(IS_IGNORED_INT);
                }
                break;

            case 10:
                int IS_SUSPEND_ALLOWED_INT = rs.getInt(index);
                if (rs.wasNull()) {
                    IS_SUSPEND_ALLOWED = null;
                } else {
                    IS_SUSPEND_ALLOWED = JdkCompatibilityHelperFactory.get().makeInteger(IS_SUSPEND_ALLOWED_INT);
                }
                break;

            case 11:
                int PCVERSION_ID_INT = rs.getInt(index);
                if (rs.wasNull()) {
                    PCVERSION_ID = null;
                } else {
                    PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(PCVERSION_ID_INT);
                }
                break;

            case 12:
                PRE_ACCEPTANCE_IND = rs.getString(index);
                break;

            case 13:
                PROMOTIONAL_OFFER_IND = rs.getString(index);
                break;

            case 14:
                PROMOTION_CUT_DATE = rs.getTimestamp(index);
                break;

            case 15:
                int PROMOTION_DURATION_INT = rs.getInt(index);
                if (rs.wasNull()) {
                    PROMOTION_DURATION = null;
                } else {
                    PROMOTION_DURATION = JdkCompatibilityHelperFactory.get().makeInteger(PROMOTION_DURATION_INT);
                }
                break;

            case 16:
                PROMOTION_INTERVAL = rs.getString(index);
                break;

            case 17:
                SERVICE_TYPE = rs.getString(index);
                break;

            case 18:
                IS_GROUP = rs.getString(index);
                break;
        }
    }

    /**
     * Binds the chosen field to the placeholder at index. A null field is sent with setNull and
     * the java.sql.Types code matching its Java type: VARCHAR for String, TIMESTAMP for Timestamp
     * and INTEGER for Integer. A position with no case binds nothing.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                if (CID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CID);
                }
                break;

            case 1:
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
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
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;

            case 4:
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;

            case 5:
                if (ENTITY_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, ENTITY_TYPE);
                }
                break;

            case 6:
                if (IMP_COMP_ID == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, IMP_COMP_ID);
                }
                break;

            case 7:
                if (IS_COMPOSITE_ROOT == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    // The Integer is unboxed for setInt, which is why the null test comes first;
                    // unboxing a null would throw NullPointerException. The same order holds for
                    // every Integer case.
                    pstmt.setInt(index, IS_COMPOSITE_ROOT);
                }
                break;

            case 8:
                if (IS_GLOBAL == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_GLOBAL);
                }
                break;

            case 9:
                if (IS_IGNORED == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, IS_IGNORED);
                }
                break;

            case 10:
                if (IS_SUSPEND_ALLOWED == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, IS_SUSPEND_ALLOWED);
                }
                break;

            case 11:
                if (PCVERSION_ID == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, PCVERSION_ID);
                }
                break;

            case 12:
                if (PRE_ACCEPTANCE_IND == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, PRE_ACCEPTANCE_IND);
                }
                break;

            case 13:
                if (PROMOTIONAL_OFFER_IND == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, PROMOTIONAL_OFFER_IND);
                }
                break;

            case 14:
                if (PROMOTION_CUT_DATE == null) {
                    pstmt.setNull(index, Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, PROMOTION_CUT_DATE);
                }
                break;

            case 15:
                if (PROMOTION_DURATION == null) {
                    pstmt.setNull(index, Types.INTEGER);
                } else {
                    pstmt.setInt(index, PROMOTION_DURATION);
                }
                break;

            case 16:
                if (PROMOTION_INTERVAL == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, PROMOTION_INTERVAL);
                }
                break;

            case 17:
                if (SERVICE_TYPE == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, SERVICE_TYPE);
                }
                break;

            case 18:
                if (IS_GROUP == null) {
                    pstmt.setNull(index, Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_GROUP);
                }
                break;
        }
    }

    /**
     * Reports whether the attribute's field holds null. A position outside 0 to 18 returns false
     * rather than throwing, but checkRank still throws for a rank outside _ranks.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
            case 0:
                return (CID == null);

            case 1:
                return (CTCV_CONV_ID == null);

            case 2:
                return (CTDB_CRE_DATETIME == null);

            case 3:
                return (CTDB_LAST_UPDATOR == null);

            case 4:
                return (CTDB_UPD_DATETIME == null);

            case 5:
                return (ENTITY_TYPE == null);

            case 6:
                return (IMP_COMP_ID == null);

            case 7:
                return (IS_COMPOSITE_ROOT == null);

            case 8:
                return (IS_GLOBAL == null);

            case 9:
                return (IS_IGNORED == null);

            case 10:
                return (IS_SUSPEND_ALLOWED == null);

            case 11:
                return (PCVERSION_ID == null);

            case 12:
                return (PRE_ACCEPTANCE_IND == null);

            case 13:
                return (PROMOTIONAL_OFFER_IND == null);

            case 14:
                return (PROMOTION_CUT_DATE == null);

            case 15:
                return (PROMOTION_DURATION == null);

            case 16:
                return (PROMOTION_INTERVAL == null);

            case 17:
                return (SERVICE_TYPE == null);

            case 18:
                return (IS_GROUP == null);

            default:
                return false;
        }
    }
    
    /**
     * Translates an attribute's rank into its _cols position through _ranks. A rank below 0, or at
     * or beyond _ranks.length, throws EpiIllegalArgumentException with message 42 naming the
     * attribute. Every method here that takes an Attribute therefore fails the same way for an
     * unknown one.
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

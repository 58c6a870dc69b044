/*
 * Holds one row of the TBASSIGNMENT table as 49 nullable fields and copies single columns between
 * those fields and JDBC, one attribute at a time. Each framework Attribute carries a reflected
 * rank. checkRank turns that rank into a column index from 0 to 48 through the static _ranks
 * table. That one index picks the column name in _cols and the case in setAttribute, setParameter
 * and isNull. The _ranks table is built once, when the class initializes, by matching each
 * attribute's name against _cols. A per-instance load time can only move forward and must be set
 * to a positive value before it is read.
 */
package mellano.oms.bpaproxy.db;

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

/**
 * Each instance is one row. Every column has a field whose boxed Java type matches the SQL type
 * that setParameter binds: String for VARCHAR, Integer for INTEGER, Timestamp for TIMESTAMP and
 * Long for BIGINT.
 */
public class TBASSIGNMENT
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{
    /* ********** ATTRIBUTES ********** */
    private String ACTIVITY_CATEGORY;

    /**
     * Fields follow the same alphabetical order as _cols, but the static initializer pairs
     * attributes with columns by name, not by position. The column an attribute reaches is
     * therefore decided by its name, and adding a field needs a matching _cols entry or class
     * initialization fails.
     */
    private String ACTIVITY_ID;

    /**
     * String columns need no null flag: getString already returns null for SQL NULL, and
     * setParameter sends a null field back as a VARCHAR NULL.
     */
    private String ACTIVITY_MODE;

    private String APM_MODIFIER_ID;

    private String ASSIGNMENT_CONFIG;

    /**
     * Boxed so SQL NULL can be held as null. getInt reports NULL as 0, so setAttribute case 5 asks
     * wasNull to tell a real 0 from NULL.
     */
    private Integer ASSIGNMENT_IDX;

    /**
     * Timestamp columns map straight through getTimestamp, which yields null for SQL NULL, so no
     * wasNull check is needed when reading them.
     */
    private Timestamp COMPLETION_DATE;

    private String COMPLETION_STATUS;

    private String CTCV_CONV_ID;

    /**
     * Nothing in this class fills this column or CTDB_UPD_DATETIME by itself; they hold only what
     * the result set or the setters put in.
     */
    private Timestamp CTDB_CRE_DATETIME;

    private String CTDB_LAST_UPDATOR;

    private Timestamp CTDB_UPD_DATETIME;

    private String DESCRIPTION;

    private String DISPLAY_NAME;

    private Timestamp DUE_DATE;

    private String ENTITY_TYPE;

    /**
     * Another INTEGER column, read with the same getInt and wasNull pair as ASSIGNMENT_IDX (case
     * 16) and bound as an INTEGER NULL when null.
     */
    private Integer EVENT_TYPE;

    private String EXCLUDE_MIGRATE_IND;

    private Timestamp EXECUTION_DATE;

    private Timestamp FIRST_EXECUTION_DATE;

    private String FORM_ID;

    private Timestamp HOLD_UNTIL_DATE;

    private String IS_APPLIED;

    private String IS_BACK_ALLOWED;

    private String IS_EXCEPTION;

    private String IS_PROMPT_FORM;

    private String IS_REDO_ALLOWED;

    private String IS_SKIP_IF_COMPLETED;

    private String IS_SKIP_ON_BACK;

    private String LAST_NEGOTIABLE_STEP;

    private String LAST_STEP;

    private String MAIN_CASE_ID;

    /**
     * INTEGER column handled by case 32 with the same null handling as the other Integer fields.
     */
    private Integer MID_STAT;

    private String ORDER_ACTION_ID;

    private String ORDER_ID;

    private String PERFORMER_ID;

    /**
     * INTEGER column at index 36; a null here is sent to the database as NULL, not as 0.
     */
    private Integer PRIORITY;

    private String QUANTITY_STEP_INST_ID;

    /**
     * INTEGER column at index 38; 0 and null stay distinct through both reading and binding.
     */
    private Integer RETRY_ATTEMPTS_LEFT;

    private Timestamp RETRY_NEXT_DATE;

    private String RETRY_POLICY_ID;

    private String ROLE_ID;

    private String STATE;

    private String STEP_ID;

    private String STEP_IMPL_FUNC;

    private String STEP_INSTANCE_ID;

    private String TEAM;

    private String XML_CUSTOMER_ID;

    /**
     * The only BIGINT column. It is Long rather than Integer so the full 64-bit value from getLong
     * fits, and it uses the same wasNull check as the Integer fields.
     */
    private Long XML_ID;

    /* ********** SETTERS & GETTERS ********** */
    public String getACTIVITY_CATEGORY()
    {
        // Getters and setters do no checking or conversion. Null is a legal value for every
        // column, and setParameter binds it as SQL NULL.
        return ACTIVITY_CATEGORY;
    }
    
    public String getACTIVITY_ID()
    {
        return ACTIVITY_ID;
    }
    
    public String getACTIVITY_MODE()
    {
        return ACTIVITY_MODE;
    }
    
    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }
    
    public String getASSIGNMENT_CONFIG()
    {
        return ASSIGNMENT_CONFIG;
    }
    
    public Integer getASSIGNMENT_IDX()
    {
        return ASSIGNMENT_IDX;
    }
    
    /**
     * Timestamp getters hand back the field object itself, so changing the returned Timestamp
     * changes what setParameter binds later for this row.
     */
    public Timestamp getCOMPLETION_DATE()
    {
        return COMPLETION_DATE;
    }
    
    public String getCOMPLETION_STATUS()
    {
        return COMPLETION_STATUS;
    }
    
    public String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;
    }
    
    public Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;
    }
    
    public String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;
    }
    
    public Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;
    }
    
    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }
    
    public String getDISPLAY_NAME()
    {
        return DISPLAY_NAME;
    }
    
    public Timestamp getDUE_DATE()
    {
        return DUE_DATE;
    }
    
    public String getENTITY_TYPE()
    {
        return ENTITY_TYPE;
    }
    
    public Integer getEVENT_TYPE()
    {
        return EVENT_TYPE;
    }
    
    public String getEXCLUDE_MIGRATE_IND()
    {
        return EXCLUDE_MIGRATE_IND;
    }
    
    public Timestamp getEXECUTION_DATE()
    {
        return EXECUTION_DATE;
    }
    
    public Timestamp getFIRST_EXECUTION_DATE()
    {
        return FIRST_EXECUTION_DATE;
    }
    
    public String getFORM_ID()
    {
        return FORM_ID;
    }
    
    public Timestamp getHOLD_UNTIL_DATE()
    {
        return HOLD_UNTIL_DATE;
    }
    
    public String getIS_APPLIED()
    {
        return IS_APPLIED;
    }
    
    public String getIS_BACK_ALLOWED()
    {
        return IS_BACK_ALLOWED;
    }
    
    public String getIS_EXCEPTION()
    {
        return IS_EXCEPTION;
    }
    
    public String getIS_PROMPT_FORM()
    {
        return IS_PROMPT_FORM;
    }
    
    public String getIS_REDO_ALLOWED()
    {
        return IS_REDO_ALLOWED;
    }
    
    public String getIS_SKIP_IF_COMPLETED()
    {
        return IS_SKIP_IF_COMPLETED;
    }
    
    public String getIS_SKIP_ON_BACK()
    {
        return IS_SKIP_ON_BACK;
    }
    
    public String getLAST_NEGOTIABLE_STEP()
    {
        return LAST_NEGOTIABLE_STEP;
    }
    
    public String getLAST_STEP()
    {
        return LAST_STEP;
    }
    
    public String getMAIN_CASE_ID()
    {
        return MAIN_CASE_ID;
    }
    
    public Integer getMID_STAT()
    {
        return MID_STAT;
    }
    
    public String getORDER_ACTION_ID()
    {
        return ORDER_ACTION_ID;
    }
    
    public String getORDER_ID()
    {
        return ORDER_ID;
    }
    
    public String getPERFORMER_ID()
    {
        return PERFORMER_ID;
    }
    
    public Integer getPRIORITY()
    {
        return PRIORITY;
    }
    
    public String getQUANTITY_STEP_INST_ID()
    {
        return QUANTITY_STEP_INST_ID;
    }
    
    public Integer getRETRY_ATTEMPTS_LEFT()
    {
        return RETRY_ATTEMPTS_LEFT;
    }
    
    public Timestamp getRETRY_NEXT_DATE()
    {
        return RETRY_NEXT_DATE;
    }
    
    public String getRETRY_POLICY_ID()
    {
        return RETRY_POLICY_ID;
    }
    
    public String getROLE_ID()
    {
        return ROLE_ID;
    }
    
    public String getSTATE()
    {
        return STATE;
    }
    
    public String getSTEP_ID()
    {
        return STEP_ID;
    }
    
    public String getSTEP_IMPL_FUNC()
    {
        return STEP_IMPL_FUNC;
    }
    
    public String getSTEP_INSTANCE_ID()
    {
        return STEP_INSTANCE_ID;
    }
    
    public String getTEAM()
    {
        return TEAM;
    }
    
    public String getXML_CUSTOMER_ID()
    {
        return XML_CUSTOMER_ID;
    }
    
    public Long getXML_ID()
    {
        return XML_ID;
    }
    
    /**
     * Setters accept any value, null included. They leave _loadTime alone, so a changed field is
     * not reflected in getLoadTime.
     */
    public void setACTIVITY_CATEGORY(String val)
    {
        ACTIVITY_CATEGORY = val;
    }
    
    public void setACTIVITY_ID(String val)
    {
        ACTIVITY_ID = val;
    }
    
    public void setACTIVITY_MODE(String val)
    {
        ACTIVITY_MODE = val;
    }
    
    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }
    
    public void setASSIGNMENT_CONFIG(String val)
    {
        ASSIGNMENT_CONFIG = val;
    }
    
    /**
     * An Integer set here is later unboxed and bound with setInt; a null is bound as an INTEGER
     * NULL instead.
     */
    public void setASSIGNMENT_IDX(Integer val)
    {
        ASSIGNMENT_IDX = val;
    }
    
    public void setCOMPLETION_DATE(Timestamp val)
    {
        COMPLETION_DATE = val;
    }
    
    public void setCOMPLETION_STATUS(String val)
    {
        COMPLETION_STATUS = val;
    }
    
    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }
    
    public void setCTDB_CRE_DATETIME(Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }
    
    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }
    
    public void setCTDB_UPD_DATETIME(Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }
    
    public void setDESCRIPTION(String val)
    {
        DESCRIPTION = val;
    }
    
    public void setDISPLAY_NAME(String val)
    {
        DISPLAY_NAME = val;
    }
    
    public void setDUE_DATE(Timestamp val)
    {
        DUE_DATE = val;
    }
    
    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }
    
    public void setEVENT_TYPE(Integer val)
    {
        EVENT_TYPE = val;
    }
    
    public void setEXCLUDE_MIGRATE_IND(String val)
    {
        EXCLUDE_MIGRATE_IND = val;
    }
    
    public void setEXECUTION_DATE(Timestamp val)
    {
        EXECUTION_DATE = val;
    }
    
    public void setFIRST_EXECUTION_DATE(Timestamp val)
    {
        FIRST_EXECUTION_DATE = val;
    }
    
    public void setFORM_ID(String val)
    {
        FORM_ID = val;
    }
    
    public void setHOLD_UNTIL_DATE(Timestamp val)
    {
        HOLD_UNTIL_DATE = val;
    }
    
    public void setIS_APPLIED(String val)
    {
        IS_APPLIED = val;
    }
    
    public void setIS_BACK_ALLOWED(String val)
    {
        IS_BACK_ALLOWED = val;
    }
    
    public void setIS_EXCEPTION(String val)
    {
        IS_EXCEPTION = val;
    }
    
    public void setIS_PROMPT_FORM(String val)
    {
        IS_PROMPT_FORM = val;
    }
    
    public void setIS_REDO_ALLOWED(String val)
    {
        IS_REDO_ALLOWED = val;
    }
    
    public void setIS_SKIP_IF_COMPLETED(String val)
    {
        IS_SKIP_IF_COMPLETED = val;
    }
    
    public void setIS_SKIP_ON_BACK(String val)
    {
        IS_SKIP_ON_BACK = val;
    }
    
    public void setLAST_NEGOTIABLE_STEP(String val)
    {
        LAST_NEGOTIABLE_STEP = val;
    }
    
    public void setLAST_STEP(String val)
    {
        LAST_STEP = val;
    }
    
    public void setMAIN_CASE_ID(String val)
    {
        MAIN_CASE_ID = val;
    }
    
    public void setMID_STAT(Integer val)
    {
        MID_STAT = val;
    }
    
    public void setORDER_ACTION_ID(String val)
    {
        ORDER_ACTION_ID = val;
    }
    
    public void setORDER_ID(String val)
    {
        ORDER_ID = val;
    }
    
    public void setPERFORMER_ID(String val)
    {
        PERFORMER_ID = val;
    }
    
    public void setPRIORITY(Integer val)
    {
        PRIORITY = val;
    }
    
    public void setQUANTITY_STEP_INST_ID(String val)
    {
        QUANTITY_STEP_INST_ID = val;
    }
    
    public void setRETRY_ATTEMPTS_LEFT(Integer val)
    {
        RETRY_ATTEMPTS_LEFT = val;
    }
    
    public void setRETRY_NEXT_DATE(Timestamp val)
    {
        RETRY_NEXT_DATE = val;
    }
    
    public void setRETRY_POLICY_ID(String val)
    {
        RETRY_POLICY_ID = val;
    }
    
    public void setROLE_ID(String val)
    {
        ROLE_ID = val;
    }
    
    public void setSTATE(String val)
    {
        STATE = val;
    }
    
    public void setSTEP_ID(String val)
    {
        STEP_ID = val;
    }
    
    public void setSTEP_IMPL_FUNC(String val)
    {
        STEP_IMPL_FUNC = val;
    }
    
    public void setSTEP_INSTANCE_ID(String val)
    {
        STEP_INSTANCE_ID = val;
    }
    
    public void setTEAM(String val)
    {
        TEAM = val;
    }
    
    public void setXML_CUSTOMER_ID(String val)
    {
        XML_CUSTOMER_ID = val;
    }
    
    /**
     * A Long set here is bound with setLong, or as a BIGINT NULL when null.
     */
    public void setXML_ID(Long val)
    {
        XML_ID = val;
    }
    /* ********** INTERFACE IMPLEMENTATION ********** */
    private long _loadTime = 0L;

    /**
     * Returns the load time only once a positive value is stored. While _loadTime still holds its
     * starting 0, the call throws EpiIllegalArgumentException with message 42, so setLoadTime with
     * a positive value must come first.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0L) { return _loadTime; }
        // Message 42 is filled with the method name here, while checkRank fills the same message
        // with an attribute name.
        String msg = 
            Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Stores the new load time only if it is strictly later than the stored one, and reports
     * whether it did. Example: with 100 stored, setLoadTime(50) and setLoadTime(100) both return
     * false and keep 100, while setLoadTime(150) returns true. A zero or negative argument never
     * replaces the starting 0, so getLoadTime keeps throwing after such calls.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime < loadTime) { _loadTime = loadTime; return true; }
        return false;
    }

    public String getTableName()
    {
        // Fixed table name, the same for every instance, used alongside the column names from
        // getColumnName.
        return "TBASSIGNMENT";
    }

    /**
     * Resolves the attribute through checkRank and returns the matching _cols entry. Example: an
     * attribute named STATE resolves to index 42 and returns "STATE". An out-of-range rank throws
     * from checkRank before _cols is touched.
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        // Always 0, through the constant _dependencyOrder.
        return _dependencyOrder;
    }

    /**
     * Reads the column at the given result-set position into the field chosen by the attribute.
     * The position index and the attribute are separate inputs, so the caller must pass the
     * result-set position that holds this attribute's column.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException
    {
        // rank here is the column index from _ranks, not the attribute's own reflected rank; the
        // case numbers follow the order of _cols.
        int rank = checkRank(atr);
        // Every index from 0 to 48 has a case. With no default, any other value would leave all
        // fields unchanged.
        switch (rank)
        {
            case 0:
            {
                // getString returns null for SQL NULL, so a NULL column clears any earlier value
                // in the field.
                ACTIVITY_CATEGORY = rs.getString(index);
                break;
            }
            case 1:
            {
                ACTIVITY_ID = rs.getString(index);
                break;
            }
            case 2:
            {
                ACTIVITY_MODE = rs.getString(index);
                break;
            }
            case 3:
            {
                APM_MODIFIER_ID = rs.getString(index);
                break;
            }
            case 4:
            {
                ASSIGNMENT_CONFIG = rs.getString(index);
                break;
            }
            case 5:
            {
                // getInt gives 0 for SQL NULL. wasNull must be called right after this read and
                // before any other column is read from rs, or a NULL would be stored as 0.
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    ASSIGNMENT_IDX = null;
                } else {
                    // makeInteger turns the primitive into the Integer kept in the field; this
                    // branch runs only when the column held a real value.
                    ASSIGNMENT_IDX = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 6:
            {
                // getTimestamp already returns null for SQL NULL, so the field is assigned
                // directly with no wasNull check.
                COMPLETION_DATE = rs.getTimestamp(index);
                break;
            }
            case 7:
            {
                COMPLETION_STATUS = rs.getString(index);
                break;
            }
            case 8:
            {
                CTCV_CONV_ID = rs.getString(index);
                break;
            }
            case 9:
            {
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
            }
            case 10:
            {
                CTDB_LAST_UPDATOR = rs.getString(index);
                break;
            }
            case 11:
            {
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
            }
            case 12:
            {
                DESCRIPTION = rs.getString(index);
                break;
            }
            case 13:
            {
                DISPLAY_NAME = rs.getString(index);
                break;
            }
            case 14:
            {
                DUE_DATE = rs.getTimestamp(index);
                break;
            }
            case 15:
            {
                ENTITY_TYPE = rs.getString(index);
                break;
            }
            case 16:
            {
                // Same null-versus-0 handling as case 5. Keeping wasNull immediately after getInt
                // is what makes it refer to this column.
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    EVENT_TYPE = null;
                } else {
                    EVENT_TYPE = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 17:
            {
                EXCLUDE_MIGRATE_IND = rs.getString(index);
                break;
            }
            case 18:
            {
                EXECUTION_DATE = rs.getTimestamp(index);
                break;
            }
            case 19:
            {
                FIRST_EXECUTION_DATE = rs.getTimestamp(index);
                break;
            }
            case 20:
            {
                FORM_ID = rs.getString(index);
                break;
            }
            case 21:
            {
                HOLD_UNTIL_DATE = rs.getTimestamp(index);
                break;
            }
            case 22:
            {
                IS_APPLIED = rs.getString(index);
                break;
            }
            case 23:
            {
                IS_BACK_ALLOWED = rs.getString(index);
                break;
            }
            case 24:
            {
                IS_EXCEPTION = rs.getString(index);
                break;
            }
            case 25:
            {
                IS_PROMPT_FORM = rs.getString(index);
                break;
            }
            case 26:
            {
                IS_REDO_ALLOWED = rs.getString(index);
                break;
            }
            case 27:
            {
                IS_SKIP_IF_COMPLETED = rs.getString(index);
                break;
            }
            case 28:
            {
                IS_SKIP_ON_BACK = rs.getString(index);
                break;
            }
            case 29:
            {
                LAST_NEGOTIABLE_STEP = rs.getString(index);
                break;
            }
            case 30:
            {
                LAST_STEP = rs.getString(index);
                break;
            }
            case 31:
            {
                MAIN_CASE_ID = rs.getString(index);
                break;
            }
            case 32:
            {
                // Same getInt and wasNull pattern for MID_STAT; a stored 0 and a NULL stay
                // distinct.
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    MID_STAT = null;
                } else {
                    MID_STAT = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 33:
            {
                ORDER_ACTION_ID = rs.getString(index);
                break;
            }
            case 34:
            {
                ORDER_ID = rs.getString(index);
                break;
            }
            case 35:
            {
                PERFORMER_ID = rs.getString(index);
                break;
            }
            case 36:
            {
                // Same pattern for PRIORITY. Without the wasNull check, a NULL priority would read
                // back as 0.
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    PRIORITY = null;
                } else {
                    PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 37:
            {
                QUANTITY_STEP_INST_ID = rs.getString(index);
                break;
            }
            case 38:
            {
                // Same pattern for RETRY_ATTEMPTS_LEFT, so a NULL does not become an explicit 0.
                int intValue = rs.getInt(index);
                if (rs.wasNull()) {
                    RETRY_ATTEMPTS_LEFT = null;
                } else {
                    RETRY_ATTEMPTS_LEFT = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
                }
                break;
            }
            case 39:
            {
                RETRY_NEXT_DATE = rs.getTimestamp(index);
                break;
            }
            case 40:
            {
                RETRY_POLICY_ID = rs.getString(index);
                break;
            }
            case 41:
            {
                ROLE_ID = rs.getString(index);
                break;
            }
            case 42:
            {
                STATE = rs.getString(index);
                break;
            }
            case 43:
            {
                STEP_ID = rs.getString(index);
                break;
            }
            case 44:
            {
                STEP_IMPL_FUNC = rs.getString(index);
                break;
            }
            case 45:
            {
                STEP_INSTANCE_ID = rs.getString(index);
                break;
            }
            case 46:
            {
                TEAM = rs.getString(index);
                break;
            }
            case 47:
            {
                XML_CUSTOMER_ID = rs.getString(index);
                break;
            }
            case 48:
            {
                // getLong gives 0 for SQL NULL, so wasNull must follow at once for the same reason
                // as the Integer cases.
                long longValue = rs.getLong(index);
                if (rs.wasNull()) {
                    XML_ID = null;
                } else {
                    // makeLong turns the primitive into the Long kept in XML_ID.
                    XML_ID = JdkCompatibilityHelperFactory.get().makeLong(longValue);
                }
                break;
            }
        }
    }

    /**
     * Binds one field to the statement parameter at the given position, choosing the setter by
     * column index. A null field goes through setNull with the column's SQL type, so the driver
     * receives a typed NULL rather than an untyped one.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
        throws SQLException
    {
        // An unknown attribute throws from checkRank here, before anything is bound, so a failed
        // call leaves the statement untouched.
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0:
            {
                // Testing for null first matters for every column type. For String and Timestamp
                // it picks setNull with the right SQL type instead of passing null to the typed
                // setter.
                if (ACTIVITY_CATEGORY == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ACTIVITY_CATEGORY);
                }
                break;
            }
            case 1:
            {
                if (ACTIVITY_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ACTIVITY_ID);
                }
                break;
            }
            case 2:
            {
                if (ACTIVITY_MODE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ACTIVITY_MODE);
                }
                break;
            }
            case 3:
            {
                if (APM_MODIFIER_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, APM_MODIFIER_ID);
                }
                break;
            }
            case 4:
            {
                if (ASSIGNMENT_CONFIG == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ASSIGNMENT_CONFIG);
                }
                break;
            }
            case 5:
            {
                // The null test must come before setInt, because unboxing a null Integer in the
                // else branch would throw NullPointerException.
                if (ASSIGNMENT_IDX == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // ASSIGNMENT_IDX is auto-unboxed to int here; this is safe to do only because
                    // the null case was taken above.
                    pstmt.setInt(index, ASSIGNMENT_IDX);
                }
                break;
            }
            case 6:
            {
                if (COMPLETION_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    // setTimestamp receives the field's own Timestamp object, so the value bound
                    // is whatever that object holds at this moment.
                    pstmt.setTimestamp(index, COMPLETION_DATE);
                }
                break;
            }
            case 7:
            {
                if (COMPLETION_STATUS == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, COMPLETION_STATUS);
                }
                break;
            }
            case 8:
            {
                if (CTCV_CONV_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTCV_CONV_ID);
                }
                break;
            }
            case 9:
            {
                if (CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                }
                break;
            }
            case 10:
            {
                if (CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, CTDB_LAST_UPDATOR);
                }
                break;
            }
            case 11:
            {
                if (CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                }
                break;
            }
            case 12:
            {
                if (DESCRIPTION == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, DESCRIPTION);
                }
                break;
            }
            case 13:
            {
                if (DISPLAY_NAME == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, DISPLAY_NAME);
                }
                break;
            }
            case 14:
            {
                if (DUE_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, DUE_DATE);
                }
                break;
            }
            case 15:
            {
                if (ENTITY_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ENTITY_TYPE);
                }
                break;
            }
            case 16:
            {
                if (EVENT_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // Auto-unboxed like case 5. The preceding null check keeps a null EVENT_TYPE
                    // from throwing.
                    pstmt.setInt(index, EVENT_TYPE);
                }
                break;
            }
            case 17:
            {
                if (EXCLUDE_MIGRATE_IND == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, EXCLUDE_MIGRATE_IND);
                }
                break;
            }
            case 18:
            {
                if (EXECUTION_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, EXECUTION_DATE);
                }
                break;
            }
            case 19:
            {
                if (FIRST_EXECUTION_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, FIRST_EXECUTION_DATE);
                }
                break;
            }
            case 20:
            {
                if (FORM_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, FORM_ID);
                }
                break;
            }
            case 21:
            {
                if (HOLD_UNTIL_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, HOLD_UNTIL_DATE);
                }
                break;
            }
            case 22:
            {
                if (IS_APPLIED == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_APPLIED);
                }
                break;
            }
            case 23:
            {
                if (IS_BACK_ALLOWED == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_BACK_ALLOWED);
                }
                break;
            }
            case 24:
            {
                if (IS_EXCEPTION == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_EXCEPTION);
                }
                break;
            }
            case 25:
            {
                if (IS_PROMPT_FORM == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_PROMPT_FORM);
                }
                break;
            }
            case 26:
            {
                if (IS_REDO_ALLOWED == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_REDO_ALLOWED);
                }
                break;
            }
            case 27:
            {
                if (IS_SKIP_IF_COMPLETED == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_SKIP_IF_COMPLETED);
                }
                break;
            }
            case 28:
            {
                if (IS_SKIP_ON_BACK == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, IS_SKIP_ON_BACK);
                }
                break;
            }
            case 29:
            {
                if (LAST_NEGOTIABLE_STEP == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, LAST_NEGOTIABLE_STEP);
                }
                break;
            }
            case 30:
            {
                if (LAST_STEP == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, LAST_STEP);
                }
                break;
            }
            case 31:
            {
                if (MAIN_CASE_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, MAIN_CASE_ID);
                }
                break;
            }
            case 32:
            {
                if (MID_STAT == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // Same unboxing guarded by the null check; MID_STAT null becomes an INTEGER
                    // NULL.
                    pstmt.setInt(index, MID_STAT);
                }
                break;
            }
            case 33:
            {
                if (ORDER_ACTION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_ACTION_ID);
                }
                break;
            }
            case 34:
            {
                if (ORDER_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ORDER_ID);
                }
                break;
            }
            case 35:
            {
                if (PERFORMER_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, PERFORMER_ID);
                }
                break;
            }
            case 36:
            {
                if (PRIORITY == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // PRIORITY is unboxed only on the non-null branch, matching the other Integer
                    // columns.
                    pstmt.setInt(index, PRIORITY);
                }
                break;
            }
            case 37:
            {
                if (QUANTITY_STEP_INST_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, QUANTITY_STEP_INST_ID);
                }
                break;
            }
            case 38:
            {
                if (RETRY_ATTEMPTS_LEFT == null) {
                    pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
                    // RETRY_ATTEMPTS_LEFT is unboxed only when non-null; a null goes out as
                    // INTEGER NULL.
                    pstmt.setInt(index, RETRY_ATTEMPTS_LEFT);
                }
                break;
            }
            case 39:
            {
                if (RETRY_NEXT_DATE == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, RETRY_NEXT_DATE);
                }
                break;
            }
            case 40:
            {
                if (RETRY_POLICY_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, RETRY_POLICY_ID);
                }
                break;
            }
            case 41:
            {
                if (ROLE_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, ROLE_ID);
                }
                break;
            }
            case 42:
            {
                if (STATE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, STATE);
                }
                break;
            }
            case 43:
            {
                if (STEP_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, STEP_ID);
                }
                break;
            }
            case 44:
            {
                if (STEP_IMPL_FUNC == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, STEP_IMPL_FUNC);
                }
                break;
            }
            case 45:
            {
                if (STEP_INSTANCE_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, STEP_INSTANCE_ID);
                }
                break;
            }
            case 46:
            {
                if (TEAM == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, TEAM);
                }
                break;
            }
            case 47:
            {
                if (XML_CUSTOMER_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, XML_CUSTOMER_ID);
                }
                break;
            }
            case 48:
            {
                if (XML_ID == null) {
                    // XML_ID is the only column bound as BIGINT, which matches the getLong read in
                    // setAttribute case 48.
                    pstmt.setNull(index, java.sql.Types.BIGINT);
                } else {
                    // Auto-unboxed to long, guarded by the null test above.
                    pstmt.setLong(index, XML_ID);
                }
                break;
            }
        }
    }

    /**
     * Reports whether the field for the attribute currently holds null, which setParameter would
     * bind as SQL NULL. It uses the same checkRank lookup, so an unknown attribute throws instead
     * of returning false.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0:
            {
                // Answers for the field only. An empty string counts as non-null here and is bound
                // with setString.
                return (ACTIVITY_CATEGORY == null);
            }
            case 1:
            {
                return (ACTIVITY_ID == null);
            }
            case 2:
            {
                return (ACTIVITY_MODE == null);
            }
            case 3:
            {
                return (APM_MODIFIER_ID == null);
            }
            case 4:
            {
                return (ASSIGNMENT_CONFIG == null);
            }
            case 5:
            {
                return (ASSIGNMENT_IDX == null);
            }
            case 6:
            {
                return (COMPLETION_DATE == null);
            }
            case 7:
            {
                return (COMPLETION_STATUS == null);
            }
            case 8:
            {
                return (CTCV_CONV_ID == null);
            }
            case 9:
            {
                return (CTDB_CRE_DATETIME == null);
            }
            case 10:
            {
                return (CTDB_LAST_UPDATOR == null);
            }
            case 11:
            {
                return (CTDB_UPD_DATETIME == null);
            }
            case 12:
            {
                return (DESCRIPTION == null);
            }
            case 13:
            {
                return (DISPLAY_NAME == null);
            }
            case 14:
            {
                return (DUE_DATE == null);
            }
            case 15:
            {
                return (ENTITY_TYPE == null);
            }
            case 16:
            {
                return (EVENT_TYPE == null);
            }
            case 17:
            {
                return (EXCLUDE_MIGRATE_IND == null);
            }
            case 18:
            {
                return (EXECUTION_DATE == null);
            }
            case 19:
            {
                return (FIRST_EXECUTION_DATE == null);
            }
            case 20:
            {
                return (FORM_ID == null);
            }
            case 21:
            {
                return (HOLD_UNTIL_DATE == null);
            }
            case 22:
            {
                return (IS_APPLIED == null);
            }
            case 23:
            {
                return (IS_BACK_ALLOWED == null);
            }
            case 24:
            {
                return (IS_EXCEPTION == null);
            }
            case 25:
            {
                return (IS_PROMPT_FORM == null);
            }
            case 26:
            {
                return (IS_REDO_ALLOWED == null);
            }
            case 27:
            {
                return (IS_SKIP_IF_COMPLETED == null);
            }
            case 28:
            {
                return (IS_SKIP_ON_BACK == null);
            }
            case 29:
            {
                return (LAST_NEGOTIABLE_STEP == null);
            }
            case 30:
            {
                return (LAST_STEP == null);
            }
            case 31:
            {
                return (MAIN_CASE_ID == null);
            }
            case 32:
            {
                return (MID_STAT == null);
            }
            case 33:
            {
                return (ORDER_ACTION_ID == null);
            }
            case 34:
            {
                return (ORDER_ID == null);
            }
            case 35:
            {
                return (PERFORMER_ID == null);
            }
            case 36:
            {
                return (PRIORITY == null);
            }
            case 37:
            {
                return (QUANTITY_STEP_INST_ID == null);
            }
            case 38:
            {
                return (RETRY_ATTEMPTS_LEFT == null);
            }
            case 39:
            {
                return (RETRY_NEXT_DATE == null);
            }
            case 40:
            {
                return (RETRY_POLICY_ID == null);
            }
            case 41:
            {
                return (ROLE_ID == null);
            }
            case 42:
            {
                return (STATE == null);
            }
            case 43:
            {
                return (STEP_ID == null);
            }
            case 44:
            {
                return (STEP_IMPL_FUNC == null);
            }
            case 45:
            {
                return (STEP_INSTANCE_ID == null);
            }
            case 46:
            {
                return (TEAM == null);
            }
            case 47:
            {
                return (XML_CUSTOMER_ID == null);
            }
            case 48:
            {
                return (XML_ID == null);
            }
        }
        // Every value checkRank returns is within 0 to 48. _ranks holds only indexOf results that
        // passed the -1 check or its starting 0. This return exists because Java needs one after a
        // switch with no default.
        return false;
    }

    /* ********** LOCAL METHODS ********** */
    private int checkRank(Attribute atr)
    {
        // Two-step lookup: the attribute's reflected rank indexes _ranks, and the entry found
        // there is the column index used by all three switches. Example: an attribute named
        // PRIORITY with reflected rank r finds _ranks[r] == 36, which selects case 36 everywhere.
        int rank = atr.getRank();
        // Ranks below 0, or at or above _ranks.length (the number of attributes found at class
        // initialization), are rejected here rather than causing an array error.
        if ((rank >= 0) && (rank < _ranks.length)) { return _ranks[rank]; }
        // Message 42 is filled with the attribute's name so the failing attribute can be
        // identified.
        String msg = 
            Msg.def.get(42, atr.getName());
        // The same exception type as getLoadTime, so callers see one failure kind for an unknown
        // attribute and an unset load time.
        throw new EpiIllegalArgumentException(msg);
    }

    /* ********** STATIC VARIABLES ********** */
    private static final String[] _cols =
    {
        "ACTIVITY_CATEGORY",
        "ACTIVITY_ID",
        "ACTIVITY_MODE",
        "APM_MODIFIER_ID",
        "ASSIGNMENT_CONFIG",
        "ASSIGNMENT_IDX",
        "COMPLETION_DATE",
        "COMPLETION_STATUS",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "DESCRIPTION",
        "DISPLAY_NAME",
        "DUE_DATE",
        "ENTITY_TYPE",
        "EVENT_TYPE",
        "EXCLUDE_MIGRATE_IND",
        "EXECUTION_DATE",
        "FIRST_EXECUTION_DATE",
        "FORM_ID",
        "HOLD_UNTIL_DATE",
        "IS_APPLIED",
        "IS_BACK_ALLOWED",
        "IS_EXCEPTION",
        "IS_PROMPT_FORM",
        "IS_REDO_ALLOWED",
        "IS_SKIP_IF_COMPLETED",
        "IS_SKIP_ON_BACK",
        "LAST_NEGOTIABLE_STEP",
        "LAST_STEP",
        "MAIN_CASE_ID",
        "MID_STAT",
        "ORDER_ACTION_ID",
        "ORDER_ID",
        "PERFORMER_ID",
        "PRIORITY",
        "QUANTITY_STEP_INST_ID",
        "RETRY_ATTEMPTS_LEFT",
        "RETRY_NEXT_DATE",
        "RETRY_POLICY_ID",
        "ROLE_ID",
        "STATE",
        "STEP_ID",
        "STEP_IMPL_FUNC",
        "STEP_INSTANCE_ID",
        "TEAM",
        "XML_CUSTOMER_ID",
        "XML_ID"
    };
    
    /**
     * Indexed by reflected attribute rank; each entry is that attribute's position in _cols. It is
     * filled once in the static initializer and read only by checkRank.
     */
    private static final int[] _ranks;
    
    /**
     * Returned by getDependencyOrder and fixed at 0 for this table.
     */
    private static final int _dependencyOrder = 0;

    // Maps each attribute's reflected rank to its index in _cols.
    static
    {
        // _cols is declared above this block, and static initializers run in textual order, so the
        // array is already filled here. Moving its declaration below this block would leave it
        // null when the block runs.
        Attribute[] atrs = Attribute.getAttributes(TBASSIGNMENT.class);
        // Sized by the attribute count, so checkRank's upper bound comes from how many attributes
        // reflection finds, not from the 49 entries of _cols.
        _ranks = new int[atrs.length];
        // Wraps _cols as a list only to use indexOf. The match is by exact, case-sensitive name,
        // and the first match wins if a name repeats.
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; ++i)
        {
            // origRank is used directly as the slot, so each reflected rank must fall in 0 to
            // atrs.length - 1, or this loop throws ArrayIndexOutOfBoundsException during class
            // initialization.
            int origRank = atrs[i].getRank();
            // Example: an attribute named MID_STAT gets indexOf 32, so _ranks at its rank becomes
            // 32 and case 32 handles it in every switch.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A result of -1 means the attribute name has no column in _cols. Stopping here keeps
            // a -1 index from reaching _cols or the switches later.
            if (_ranks[origRank] == -1)
            {
                // Message 54 names the declaring class and the attribute, which points to the
                // exact field lacking a column entry.
                String msg =
                    Msg.def.get(54,
                            atrs[i].getDeclaringClass().getName(),
                            atrs[i].getName());
                // Thrown from a static initializer, this surfaces as ExceptionInInitializerError,
                // and the class cannot be used afterwards.
                throw new EpiIllegalStateException(msg);
            }
        }
    }
}

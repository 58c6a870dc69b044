/*
 * Maps one row of a query over the TBORDER_POOL_FILTER and TBFILTER tables onto eighteen typed
 * fields, and binds those fields back as statement parameters. Each JdbcIntermediate call passes
 * an Attribute, and checkRank turns its rank into a position through the static _ranks table. That
 * position selects the column name in _cols and the switch case in setAttribute, setParameter and
 * isNull. _ranks is built once when the class loads, by matching every Attribute name of this
 * class against _atrs, and the class fails to load if any name has no match. A load time, which
 * can only grow, is kept next to the row data.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Holds one joined row, with a null field standing for SQL NULL. All lookups go through checkRank,
 * so the order of _atrs, _cols and the switch cases is the contract that ties attributes to
 * fields.
 */
public class OQS_ORDER_POOL_FILTER_INTERMEDIATE 
    implements JdbcIntermediate
{

    /**
     * Indexed by an Attribute's own rank, and holding that attribute's position in _atrs and
     * _cols. It is filled by the static initializer below and has one slot per attribute that
     * Attribute.getAttributes reports for this class.
     */
    private static final int[] _ranks;
    /**
     * Attribute names, whose index is also the case number in every switch below. For example,
     * "PRIORITY" sits at index 14, so PRIORITY is read, bound and null-checked under case 14.
     * Reordering this array without reordering _cols and the switches would pair attributes with
     * the wrong fields.
     */
    private static final String[] _atrs = {"FILTER_ID","FILTER_NAME","FILTER_DESCRIPTION","ORDER_REF_NUMBER","OA_REF_NUMBER","SERVICE_TYPE","SERVICE_ID","PROJECT_NAME","ORDER_MODE","ACTION_TYPE","DUE_DATE_FROM","DUE_DATE_TO","APPLICATION_DATE_FROM","APPLICATION_DATE_TO","PRIORITY","PARENT_OA_REF_NUMBER","ACTIVITY_NAME","CUSTOMER_ID"};
    /**
     * Column names matching _atrs position by position, qualified with the FL and PF aliases
     * declared in getTableName. Only the first three come from FL, and the other fifteen come from
     * PF.
     */
    private static final String[] _cols = {"FL.FILTER_ID","FL.FILTER_NAME","FL.FILTER_DESCRIPTION","PF.ORDER_REF_NUMBER","PF.OA_REF_NUMBER","PF.SERVICE_TYPE","PF.SERVICE_ID","PF.PROJECT_NAME","PF.ORDER_MODE","PF.ACTION_TYPE","PF.DUE_DATE_FROM","PF.DUE_DATE_TO","PF.APPLICATION_DATE_FROM","PF.APPLICATION_DATE_TO","PF.PRIORITY","PF.PARENT_OA_REF_NUMBER","PF.ACTIVITY_NAME","PF.CUSTOMER_ID"};


    /**
     * Text columns are kept as String. A null field is read from and written as SQL NULL.
     */
    private String FILTER_ID;
    private String FILTER_NAME;
    private String FILTER_DESCRIPTION;
    private String ORDER_REF_NUMBER;
    private String OA_REF_NUMBER;
    private String SERVICE_TYPE;
    private String SERVICE_ID;
    private String PROJECT_NAME;
    private String ORDER_MODE;
    private String ACTION_TYPE;
    /**
     * The four date-range bounds are Timestamps and are bound with Types.TIMESTAMP when null.
     */
    private java.sql.Timestamp DUE_DATE_FROM;
    private java.sql.Timestamp DUE_DATE_TO;
    private java.sql.Timestamp APPLICATION_DATE_FROM;
    private java.sql.Timestamp APPLICATION_DATE_TO;
    /**
     * Boxed, so that null can be told apart from a stored 0.
     */
    private Integer PRIORITY;
    private String PARENT_OA_REF_NUMBER;
    private String ACTIVITY_NAME;
    private String CUSTOMER_ID;

    /**
     * Returns FILTER_ID
     * @return FILTER_ID
     */
    public String getFILTER_ID()
    {
        return FILTER_ID;
    }

    /**
     * Returns FILTER_NAME
     * @return FILTER_NAME
     */
    public String getFILTER_NAME()
    {
        return FILTER_NAME;
    }

    /**
     * Returns FILTER_DESCRIPTION
     * @return FILTER_DESCRIPTION
     */
    public String getFILTER_DESCRIPTION()
    {
        return FILTER_DESCRIPTION;
    }

    /**
     * Returns ORDER_REF_NUMBER
     * @return ORDER_REF_NUMBER
     */
    public String getORDER_REF_NUMBER()
    {
        return ORDER_REF_NUMBER;
    }

    /**
     * Returns OA_REF_NUMBER
     * @return OA_REF_NUMBER
     */
    public String getOA_REF_NUMBER()
    {
        return OA_REF_NUMBER;
    }

    /**
     * Returns SERVICE_TYPE
     * @return SERVICE_TYPE
     */
    public String getSERVICE_TYPE()
    {
        return SERVICE_TYPE;
    }

    /**
     * Returns SERVICE_ID
     * @return SERVICE_ID
     */
    public String getSERVICE_ID()
    {
        return SERVICE_ID;
    }

    /**
     * Returns PROJECT_NAME
     * @return PROJECT_NAME
     */
    public String getPROJECT_NAME()
    {
        return PROJECT_NAME;
    }

    /**
     * Returns ORDER_MODE
     * @return ORDER_MODE
     */
    public String getORDER_MODE()
    {
        return ORDER_MODE;
    }

    /**
     * Returns ACTION_TYPE
     * @return ACTION_TYPE
     */
    public String getACTION_TYPE()
    {
        return ACTION_TYPE;
    }

    /**
     * Returns DUE_DATE_FROM
     * @return DUE_DATE_FROM
     */
    public java.sql.Timestamp getDUE_DATE_FROM()
    {
        return DUE_DATE_FROM;
    }

    /**
     * Returns DUE_DATE_TO
     * @return DUE_DATE_TO
     */
    public java.sql.Timestamp getDUE_DATE_TO()
    {
        return DUE_DATE_TO;
    }

    /**
     * Returns APPLICATION_DATE_FROM
     * @return APPLICATION_DATE_FROM
     */
    public java.sql.Timestamp getAPPLICATION_DATE_FROM()
    {
        return APPLICATION_DATE_FROM;
    }

    /**
     * Returns APPLICATION_DATE_TO
     * @return APPLICATION_DATE_TO
     */
    public java.sql.Timestamp getAPPLICATION_DATE_TO()
    {
        return APPLICATION_DATE_TO;
    }

    /**
     * Returns PRIORITY
     * @return PRIORITY
     */
    public Integer getPRIORITY()
    {
        return PRIORITY;
    }

    /**
     * Returns PARENT_OA_REF_NUMBER
     * @return PARENT_OA_REF_NUMBER
     */
    public String getPARENT_OA_REF_NUMBER()
    {
        return PARENT_OA_REF_NUMBER;
    }

    /**
     * Returns ACTIVITY_NAME
     * @return ACTIVITY_NAME
     */
    public String getACTIVITY_NAME()
    {
        return ACTIVITY_NAME;
    }

    /**
     * Returns CUSTOMER_ID
     * @return CUSTOMER_ID
     */
    public String getCUSTOMER_ID()
    {
        return CUSTOMER_ID;
    }


    /**
     * Sets FILTER_ID
     * @param val FILTER_ID
     */
    public void setFILTER_ID(String val)
    {
        FILTER_ID = val;
    }

    /**
     * Sets FILTER_NAME
     * @param val FILTER_NAME
     */
    public void setFILTER_NAME(String val)
    {
        FILTER_NAME = val;
    }

    /**
     * Sets FILTER_DESCRIPTION
     * @param val FILTER_DESCRIPTION
     */
    public void setFILTER_DESCRIPTION(String val)
    {
        FILTER_DESCRIPTION = val;
    }

    /**
     * Sets ORDER_REF_NUMBER
     * @param val ORDER_REF_NUMBER
     */
    public void setORDER_REF_NUMBER(String val)
    {
        ORDER_REF_NUMBER = val;
    }

    /**
     * Sets OA_REF_NUMBER
     * @param val OA_REF_NUMBER
     */
    public void setOA_REF_NUMBER(String val)
    {
        OA_REF_NUMBER = val;
    }

    /**
     * Sets SERVICE_TYPE
     * @param val SERVICE_TYPE
     */
    public void setSERVICE_TYPE(String val)
    {
        SERVICE_TYPE = val;
    }

    /**
     * Sets SERVICE_ID
     * @param val SERVICE_ID
     */
    public void setSERVICE_ID(String val)
    {
        SERVICE_ID = val;
    }

    /**
     * Sets PROJECT_NAME
     * @param val PROJECT_NAME
     */
    public void setPROJECT_NAME(String val)
    {
        PROJECT_NAME = val;
    }

    /**
     * Sets ORDER_MODE
     * @param val ORDER_MODE
     */
    public void setORDER_MODE(String val)
    {
        ORDER_MODE = val;
    }

    /**
     * Sets ACTION_TYPE
     * @param val ACTION_TYPE
     */
    public void setACTION_TYPE(String val)
    {
        ACTION_TYPE = val;
    }

    /**
     * Sets DUE_DATE_FROM
     * @param val DUE_DATE_FROM
     */
    public void setDUE_DATE_FROM(java.sql.Timestamp val)
    {
        DUE_DATE_FROM = val;
    }

    /**
     * Sets DUE_DATE_TO
     * @param val DUE_DATE_TO
     */
    public void setDUE_DATE_TO(java.sql.Timestamp val)
    {
        DUE_DATE_TO = val;
    }

    /**
     * Sets APPLICATION_DATE_FROM
     * @param val APPLICATION_DATE_FROM
     */
    public void setAPPLICATION_DATE_FROM(java.sql.Timestamp val)
    {
        APPLICATION_DATE_FROM = val;
    }

    /**
     * Sets APPLICATION_DATE_TO
     * @param val APPLICATION_DATE_TO
     */
    public void setAPPLICATION_DATE_TO(java.sql.Timestamp val)
    {
        APPLICATION_DATE_TO = val;
    }

    /**
     * Sets PRIORITY
     * @param val PRIORITY
     */
    public void setPRIORITY(Integer val)
    {
        PRIORITY = val;
    }

    /**
     * Sets PARENT_OA_REF_NUMBER
     * @param val PARENT_OA_REF_NUMBER
     */
    public void setPARENT_OA_REF_NUMBER(String val)
    {
        PARENT_OA_REF_NUMBER = val;
    }

    /**
     * Sets ACTIVITY_NAME
     * @param val ACTIVITY_NAME
     */
    public void setACTIVITY_NAME(String val)
    {
        ACTIVITY_NAME = val;
    }

    /**
     * Sets CUSTOMER_ID
     * @param val CUSTOMER_ID
     */
    public void setCUSTOMER_ID(String val)
    {
        CUSTOMER_ID = val;
    }


    /**
     * Returns DB table name
     */
    public String getTableName()
    {
        // Lists both tables with their aliases, separated by a comma. This string carries no join
        // condition, and every column in _cols uses one of these two aliases.
        return "TBORDER_POOL_FILTER PF,TBFILTER FL";
    }

    /**
     * Returns column name by attribute
     */
    public String getColumnName(Attribute atr)
    {
        // checkRank rejects ranks outside _ranks, then the translated position picks the column.
        // For example, an attribute named SERVICE_ID translates to 6, which gives "PF.SERVICE_ID".
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Get intermediate's dependency order
     */
    public int getDependencyOrder()
    {
        // A constant 0 that depends on no field.
        return 0;
    }

    /**
     * Set attribute from {@link ResultSet}
     * @see mellano.epi.datamanager.jdbc.JdbcIntermediate#setAttribute(ResultSet, int, Attribute)
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException 
    {
        // Reads the column at the given result-set index into the field chosen by the translated
        // rank. The caller supplies both the index and the attribute, so they must refer to the
        // same column.
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            FILTER_ID = rs.getString(index);
            // JDBC's getString already yields null for SQL NULL. The wasNull test leaves the field
            // null in that case.
            if (rs.wasNull())
                FILTER_ID = null;
            break;
        case 1:
            FILTER_NAME = rs.getString(index);
            if (rs.wasNull())
                FILTER_NAME = null;
            break;
        case 2:
            FILTER_DESCRIPTION = rs.getString(index);
            if (rs.wasNull())
                FILTER_DESCRIPTION = null;
            break;
        case 3:
            ORDER_REF_NUMBER = rs.getString(index);
            if (rs.wasNull())
                ORDER_REF_NUMBER = null;
            break;
        case 4:
            OA_REF_NUMBER = rs.getString(index);
            if (rs.wasNull())
                OA_REF_NUMBER = null;
            break;
        case 5:
            SERVICE_TYPE = rs.getString(index);
            if (rs.wasNull())
                SERVICE_TYPE = null;
            break;
        case 6:
            SERVICE_ID = rs.getString(index);
            if (rs.wasNull())
                SERVICE_ID = null;
            break;
        case 7:
            PROJECT_NAME = rs.getString(index);
            if (rs.wasNull())
                PROJECT_NAME = null;
            break;
        case 8:
            ORDER_MODE = rs.getString(index);
            if (rs.wasNull())
                ORDER_MODE = null;
            break;
        case 9:
            ACTION_TYPE = rs.getString(index);
            if (rs.wasNull())
                ACTION_TYPE = null;
            break;
        case 10:
            // The Timestamp columns follow the same pattern: getTimestamp yields null for SQL
            // NULL, and the wasNull test keeps it null.
            DUE_DATE_FROM = rs.getTimestamp(index);
            if (rs.wasNull())
                DUE_DATE_FROM = null;
            break;
        case 11:
            DUE_DATE_TO = rs.getTimestamp(index);
            if (rs.wasNull())
                DUE_DATE_TO = null;
            break;
        case 12:
            APPLICATION_DATE_FROM = rs.getTimestamp(index);
            if (rs.wasNull())
                APPLICATION_DATE_FROM = null;
            break;
        case 13:
            APPLICATION_DATE_TO = rs.getTimestamp(index);
            if (rs.wasNull())
                APPLICATION_DATE_TO = null;
            break;
        case 14:
            // getInt returns 0 for SQL NULL, so wasNull must be checked straight after it to tell
            // them apart. A NULL column gives PRIORITY null, while a stored 0 gives Integer 0.
            int priorityValue = rs.getInt(index);
            if (rs.wasNull()) {
                PRIORITY = null;
            }
            else {
                PRIORITY = new java.lang.Integer(priorityValue);
            }
            break;
        case 15:
            PARENT_OA_REF_NUMBER = rs.getString(index);
            if (rs.wasNull())
                PARENT_OA_REF_NUMBER = null;
            break;
        case 16:
            ACTIVITY_NAME = rs.getString(index);
            if (rs.wasNull())
                ACTIVITY_NAME = null;
            break;
        case 17:
            CUSTOMER_ID = rs.getString(index);
            if (rs.wasNull())
                CUSTOMER_ID = null;
            break;
        }
    }

    /**
     * Set attribute to {@link PreparedStatement}
     * @see mellano.epi.datamanager.jdbc.JdbcIntermediate#setParameter(PreparedStatement, int, Attribute)
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
        throws SQLException 
    {
        // Binds the field chosen by the translated rank to placeholder index. A null field is
        // bound with setNull, using the SQL type that matches the field: VARCHAR for strings,
        // TIMESTAMP for dates and INTEGER for PRIORITY.
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            if (FILTER_ID == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, FILTER_ID);
            break;
        case 1:
            if (FILTER_NAME == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, FILTER_NAME);
            break;
        case 2:
            if (FILTER_DESCRIPTION == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, FILTER_DESCRIPTION);
            break;
        case 3:
            if (ORDER_REF_NUMBER == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, ORDER_REF_NUMBER);
            break;
        case 4:
            if (OA_REF_NUMBER == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, OA_REF_NUMBER);
            break;
        case 5:
            if (SERVICE_TYPE == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, SERVICE_TYPE);
            break;
        case 6:
            if (SERVICE_ID == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, SERVICE_ID);
            break;
        case 7:
            if (PROJECT_NAME == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, PROJECT_NAME);
            break;
        case 8:
            if (ORDER_MODE == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, ORDER_MODE);
            break;
        case 9:
            if (ACTION_TYPE == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, ACTION_TYPE);
            break;
        case 10:
            if (DUE_DATE_FROM == null)
                pstmt.setNull(index, Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, DUE_DATE_FROM);
            break;
        case 11:
            if (DUE_DATE_TO == null)
                pstmt.setNull(index, Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, DUE_DATE_TO);
            break;
        case 12:
            if (APPLICATION_DATE_FROM == null)
                pstmt.setNull(index, Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, APPLICATION_DATE_FROM);
            break;
        case 13:
            if (APPLICATION_DATE_TO == null)
                pstmt.setNull(index, Types.TIMESTAMP);
            else
                pstmt.setTimestamp(index, APPLICATION_DATE_TO);
            break;
        case 14:
            // An unset PRIORITY goes out as an INTEGER NULL, and any other value is unboxed with
            // intValue. This keeps a missing priority from being stored as 0.
            if (PRIORITY == null)
                pstmt.setNull(index, Types.INTEGER);
            else
                pstmt.setInt(index, PRIORITY.intValue());
            break;
        case 15:
            if (PARENT_OA_REF_NUMBER == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, PARENT_OA_REF_NUMBER);
            break;
        case 16:
            if (ACTIVITY_NAME == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, ACTIVITY_NAME);
            break;
        case 17:
            if (CUSTOMER_ID == null)
                pstmt.setNull(index, Types.VARCHAR);
            else
                pstmt.setString(index, CUSTOMER_ID);
            break;
        }
    }

    /**
     * Returns true if attribute is null 
     */
    public boolean isNull(Attribute atr)
    {
        // Reports whether the chosen field is null. After setAttribute reads a SQL NULL, this
        // returns true for that attribute.
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
            return FILTER_ID == null;
        case 1:
            return FILTER_NAME == null;
        case 2:
            return FILTER_DESCRIPTION == null;
        case 3:
            return ORDER_REF_NUMBER == null;
        case 4:
            return OA_REF_NUMBER == null;
        case 5:
            return SERVICE_TYPE == null;
        case 6:
            return SERVICE_ID == null;
        case 7:
            return PROJECT_NAME == null;
        case 8:
            return ORDER_MODE == null;
        case 9:
            return ACTION_TYPE == null;
        case 10:
            return DUE_DATE_FROM == null;
        case 11:
            return DUE_DATE_TO == null;
        case 12:
            return APPLICATION_DATE_FROM == null;
        case 13:
            return APPLICATION_DATE_TO == null;
        case 14:
            return PRIORITY == null;
        case 15:
            return PARENT_OA_REF_NUMBER == null;
        case 16:
            return ACTIVITY_NAME == null;
        case 17:
            return CUSTOMER_ID == null;
        }
        // Returned for any translated rank that has no case above.
        return false;
    }

    /*
     * Attribute rank to column rank  
     */
    private int checkRank(Attribute atr)
    {
        // The attribute's own rank must index into _ranks. Otherwise an
        // EpiIllegalArgumentException is thrown, with message 42 of Msg.def filled with the
        // attribute name.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = mellano.epi.datamanager.jdbc.Msg.def.get(42, atr.getName());
            throw new mellano.epi.error.EpiIllegalArgumentException(msg);
        }
        // Returns the position in _atrs and _cols that the static initializer stored for this
        // rank.
        return _ranks[rank];
    }
    
    static {
        // Runs once when the class loads, before any instance method can use _ranks. For each
        // attribute it records where the attribute's name sits in _atrs. For example, an attribute
        // named CUSTOMER_ID with rank r sets _ranks[r] to 17.
        Attribute[] atrs = Attribute.getAttributes(OQS_ORDER_POOL_FILTER_INTERMEDIATE.class);
        // Sized by the attribute count, so every attribute's rank must be below that count, or the
        // write into _ranks throws.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Marks the slot as unmatched, so that a failed name search below can be detected.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _atrs.length; j++) {
                if (atrName.equals(_atrs[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute name missing from _atrs aborts class initialization with
            // EpiIllegalStateException, built from message 54 with the declaring class and the
            // name. Because this happens in a static initializer, the class cannot be used at all.
            if (_ranks[origRank] == -1) {
                String msg = mellano.epi.datamanager.jdbc.Msg.def.get(
                        54,
                        atrs[i].getDeclaringClass().getName(),
                        atrName);
                throw new mellano.epi.error.EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded yet.
     */
    private long _loadTime = 0;

    /**
     * Returns the load time; fails if it has not been set yet
     */
    public long getLoadTime()
    {
        // Only a positive value counts as set. Otherwise an EpiIllegalArgumentException is thrown,
        // with message 42 filled with "getLoadTime()".
        if (_loadTime > 0)
            return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Set intermediate loadTime
     * Set real loadTime only if given loadTime is greater than current
     */
    public boolean setLoadTime(long loadTime)
    {
        // The stored time only ever grows. With 100 stored, setLoadTime(50) returns false and
        // keeps 100, while setLoadTime(200) stores it and returns true. Because the value starts
        // at 0, a zero or negative argument is never stored.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
}

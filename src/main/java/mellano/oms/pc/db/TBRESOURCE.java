/*
 * Holds one row of the TBRESOURCE table as typed fields and copies values between those fields and
 * JDBC result sets and prepared statements. The static initializer builds _ranks, which maps each
 * Attribute rank reported for this class to the position of that attribute's name in _cols.
 * getColumnName, setAttribute, setParameter and isNull all pass the Attribute through checkRank to
 * get that position and then switch on it, so their case numbers follow the order of _cols. The
 * load time is kept apart from the row data: it only moves forward, and it must be set to a
 * positive value before getLoadTime can return it.
 */
package mellano.oms.pc.db;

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
 * The TBRESOURCE class  represents an intermediate used to hold
 * the data from and to the database.
 */
public class TBRESOURCE extends OmsAbstractIntermediate
    implements JdbcIntermediate
{
    // constants
    private final static int[] _ranks;
    /**
     * The position of each name here is the case label used for that column in setAttribute,
     * setParameter and isNull, and it is the index getColumnName reads. Reordering or inserting a
     * name means renumbering all three switches. Any attribute whose name is missing from this
     * list makes the class fail to initialize.
     */
    private final static String[] _cols = 
    {
        "CID",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "ENTITY_TYPE",
        "EXTERNAL_TYPE",
        "IS_DISPLAYABLE",
        "IS_GUIDING",
        "IS_MANUAL",
        "ITEM_LEVEL",
        "PACKAGE_PARENT",
        "PCVERSION_ID",
        "SCOPE",
        "SELECTION_MODE",
        "TYPE"
    };
    /**
     * getDependencyOrder returns this value unchanged, so it reports 0 for every instance.
     */
    private final static int _dependencyOrder = 0;
    static {
        // map each attribute rank to its column index
        Attribute[] atrs = Attribute.getAttributes(TBRESOURCE.class);
        // The array is sized by the attribute count and indexed by each attribute's own rank.
        // Ranks must therefore lie in 0 to count-1, or the assignment below throws
        // ArrayIndexOutOfBoundsException while the class initializes.
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; ++i) {
            int origRank = atrs[i].getRank();
            // -1 means no column has matched yet. It lets the check after the inner loop detect an
            // attribute name that is absent from _cols.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Matching is by exact, case-sensitive name. For example, an attribute named
            // PCVERSION_ID with rank r gets _ranks[r] = 12, because that is its index in _cols.
            for (int j=0; j<_cols.length; ++j) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Every slot set for an attribute ends up holding a column position between 0 and 15,
            // so the checkRank callers only ever switch on positions that have a case.
            if (_ranks[origRank] == -1) {
                // attribute has no matching column
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                // A static initializer can only throw unchecked exceptions. This one reaches the
                // first user of the class wrapped in an ExceptionInInitializerError, and later
                // uses of the class fail as well.
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    // members
    
    private long _loadTime = 0L;

    /**
     * Every column field starts as null and may hold null. setParameter writes a null field as SQL
     * NULL, and isNull reports true for it.
     */
    private String CID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String EXTERNAL_TYPE;
    private String IS_DISPLAYABLE;
    private String IS_GUIDING;
    private String IS_MANUAL;
    private String ITEM_LEVEL;
    private String PACKAGE_PARENT;
    /**
     * This is the only numeric column. It is a boxed Integer so that an SQL NULL can be kept as
     * null instead of collapsing to 0.
     */
    private Integer PCVERSION_ID;
    private String SCOPE;
    private String SELECTION_MODE;
    private String TYPE;
 

    /** 
     * Creates a bare intermediate
     */
    public TBRESOURCE()
    {
    }

 
    public String getCID()
    {
        return CID;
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

    public String getENTITY_TYPE()
    {
        return ENTITY_TYPE;
    }

    public String getEXTERNAL_TYPE()
    {
        return EXTERNAL_TYPE;
    }

    public String getIS_DISPLAYABLE()
    {
        return IS_DISPLAYABLE;
    }

    public String getIS_GUIDING()
    {
        return IS_GUIDING;
    }

    public String getIS_MANUAL()
    {
        return IS_MANUAL;
    }

    public String getITEM_LEVEL()
    {
        return ITEM_LEVEL;
    }

    public String getPACKAGE_PARENT()
    {
        return PACKAGE_PARENT;
    }

    public Integer getPCVERSION_ID()
    {
        return PCVERSION_ID;
    }

    public String getSCOPE()
    {
        return SCOPE;
    }

    public String getSELECTION_MODE()
    {
        return SELECTION_MODE;
    }

    public String getTYPE()
    {
        return TYPE;
    }
 
    /**
     * Setters store the value exactly as given, null included. They do no validation and do not
     * touch the load time.
     */
    public void setCID(String val)
    {
        CID = val;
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

    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }

    public void setEXTERNAL_TYPE(String val)
    {
        EXTERNAL_TYPE = val;
    }

    public void setIS_DISPLAYABLE(String val)
    {
        IS_DISPLAYABLE = val;
    }

    public void setIS_GUIDING(String val)
    {
        IS_GUIDING = val;
    }

    public void setIS_MANUAL(String val)
    {
        IS_MANUAL = val;
    }

    public void setITEM_LEVEL(String val)
    {
        ITEM_LEVEL = val;
    }

    public void setPACKAGE_PARENT(String val)
    {
        PACKAGE_PARENT = val;
    }

    public void setPCVERSION_ID(Integer val)
    {
        PCVERSION_ID = val;
    }

    public void setSCOPE(String val)
    {
        SCOPE = val;
    }

    public void setSELECTION_MODE(String val)
    {
        SELECTION_MODE = val;
    }

    public void setTYPE(String val)
    {
        TYPE = val;
    }

    /** 
     * Retrieves the load time value
     * @return a long value describing the load time
     * @exception EpiIllegalArgumentException if no load time was set
     */
    public long getLoadTime()
    {
        // Zero, the initial value, counts as unset, and so does any negative value. Reading the
        // load time before a positive setLoadTime throws instead of returning 0.
        if (_loadTime > 0)
            return _loadTime;
        else {
            // The message comes from Msg.def with code 42 and the method name as its argument.
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /** 
     * Sets the load time value
     * @param loadTime the new load time value
     * @returns  true if the value was updated,
     *              false otherwise
     */
    public boolean setLoadTime(long loadTime)
    {
        // Only a strictly larger value is stored, so the load time never moves backward. For
        // example, with 1000 stored, setLoadTime(900) and setLoadTime(1000) both return false and
        // leave 1000, while setLoadTime(1500) stores 1500 and returns true. On a fresh object, 0
        // or a negative value returns false and leaves the load time unset.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        else
            return false;
    }

    /**
     * Retrieves the DB table name of this intermediate
     * @return a String representing the DB table name
     */
    public String getTableName() 
    {
        // This name is a literal, separate from the class name, so renaming the class does not
        // change the table it reports.
        return "TBRESOURCE";
    }

    /**
     * Retrieves the intermediate column name that corresponds to this attribute
     * @param atr an Attribute
     * @return a String representing the DB column name
     */
    public String getColumnName(Attribute atr) 
    {
        // checkRank returns a column position, not the attribute's rank, which is why it can index
        // _cols directly.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /** 
     * Retrieves the order of dependency of this intermediate.
     *
     * @return an Int value describing the dependency order
     */
    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Initializes the given attribute with the value in the given column index
     * @param atr an Attribute
     * @param index the index of the column in the given result set
     * @param rs a ResultSet
     * @exception SQLException
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        // Case labels are positions in _cols, not field declaration order. CTDB_LAST_UPDATOR, for
        // instance, is case 3 because it is _cols[3].
        switch(rank)
        {
            case 0:
                CID = rs.getString(index);
                if (rs.wasNull())
                    CID = null;   
            break;
            case 1:
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull())
                    CTCV_CONV_ID = null;   
            break;
            case 2:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull())
                    CTDB_CRE_DATETIME = null;   
            break;
            case 3:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull())
                    CTDB_LAST_UPDATOR = null;   
            break;
            case 4:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull())
                    CTDB_UPD_DATETIME = null;   
            break;
            case 5:
                ENTITY_TYPE = rs.getString(index);
                if (rs.wasNull())
                    ENTITY_TYPE = null;   
            break;
            case 6:
                EXTERNAL_TYPE = rs.getString(index);
                if (rs.wasNull())
                    EXTERNAL_TYPE = null;   
            break;
            case 7:
                IS_DISPLAYABLE = rs.getString(index);
                if (rs.wasNull())
                    IS_DISPLAYABLE = null;   
            break;
            case 8:
                IS_GUIDING = rs.getString(index);
                if (rs.wasNull())
                    IS_GUIDING = null;   
            break;
            case 9:
                IS_MANUAL = rs.getString(index);
                if (rs.wasNull())
                    IS_MANUAL = null;   
            break;
            case 10:
                ITEM_LEVEL = rs.getString(index);
                if (rs.wasNull())
                    ITEM_LEVEL = null;   
            break;
            case 11:
                PACKAGE_PARENT = rs.getString(index);
                if (rs.wasNull())
                    PACKAGE_PARENT = null;   
            break;
            case 12:
                // getInt returns 0 for SQL NULL, so wasNull has to be consulted right after the
                // read to tell a stored 0 apart from NULL. NULL leaves PCVERSION_ID as null, and a
                // stored 0 becomes Integer 0.
                int val = rs.getInt(index);
                if (rs.wasNull())
                    PCVERSION_ID = null;   
                else
                    PCVERSION_ID = new Integer(val);
            break;
            case 13:
                SCOPE = rs.getString(index);
                if (rs.wasNull())
                    SCOPE = null;   
            break;
            case 14:
                SELECTION_MODE = rs.getString(index);
                if (rs.wasNull())
                    SELECTION_MODE = null;   
            break;
            case 15:
                TYPE = rs.getString(index);
                if (rs.wasNull())
                    TYPE = null;   
            break;
            default:
            break;
        }
    }

    /**
     * Sets the given attribute as a parameter in the given prepared statement
     * @param pstmt a PreparedStatement
     * @param index the index of the parameter in the given pstmt
     * @param atr an Attribute
     * @exception SQLException
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        // setNull needs a JDBC type. Each case therefore passes the type matching the field's Java
        // type: VARCHAR for String, TIMESTAMP for Timestamp, and INTEGER for the Integer column.
        switch(rank)
        {
            case 0:
                if (CID == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, CID); 
            break;
            case 1:
                if (CTCV_CONV_ID == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, CTCV_CONV_ID); 
            break;
            case 2:
                if (CTDB_CRE_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP); 
                else
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME); 
            break;
            case 3:
                if (CTDB_LAST_UPDATOR == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, CTDB_LAST_UPDATOR); 
            break;
            case 4:
                if (CTDB_UPD_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP); 
                else
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME); 
            break;
            case 5:
                if (ENTITY_TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, ENTITY_TYPE); 
            break;
            case 6:
                if (EXTERNAL_TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, EXTERNAL_TYPE); 
            break;
            case 7:
                if (IS_DISPLAYABLE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, IS_DISPLAYABLE); 
            break;
            case 8:
                if (IS_GUIDING == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, IS_GUIDING); 
            break;
            case 9:
                if (IS_MANUAL == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, IS_MANUAL); 
            break;
            case 10:
                if (ITEM_LEVEL == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, ITEM_LEVEL); 
            break;
            case 11:
                if (PACKAGE_PARENT == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, PACKAGE_PARENT); 
            break;
            case 12:
                // The null test has to come first, because setInt takes a primitive int and
                // unboxing a null PCVERSION_ID would throw NullPointerException.
                if (PCVERSION_ID == null)
                    pstmt.setNull(index, Types.INTEGER); 
                else
                    pstmt.setInt(index, PCVERSION_ID); 
            break;
            case 13:
                if (SCOPE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, SCOPE); 
            break;
            case 14:
                if (SELECTION_MODE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, SELECTION_MODE); 
            break;
            case 15:
                if (TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR); 
                else
                    pstmt.setString(index, TYPE); 
            break;
            default:
            break;
        }
    }

    /**
     * Checks if the given attribute is null
     * @param atr an Attribute
     * @return a boolean representing whether the atrribute is null
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        // The answer reflects the in-memory field, not the database. A freshly constructed object
        // reports true for every column until setAttribute or the setters fill it.
        switch(rank)
        {
            case 0:
                return CID == null;
            case 1:
                return CTCV_CONV_ID == null;
            case 2:
                return CTDB_CRE_DATETIME == null;
            case 3:
                return CTDB_LAST_UPDATOR == null;
            case 4:
                return CTDB_UPD_DATETIME == null;
            case 5:
                return ENTITY_TYPE == null;
            case 6:
                return EXTERNAL_TYPE == null;
            case 7:
                return IS_DISPLAYABLE == null;
            case 8:
                return IS_GUIDING == null;
            case 9:
                return IS_MANUAL == null;
            case 10:
                return ITEM_LEVEL == null;
            case 11:
                return PACKAGE_PARENT == null;
            case 12:
                return PCVERSION_ID == null;
            case 13:
                return SCOPE == null;
            case 14:
                return SELECTION_MODE == null;
            case 15:
                return TYPE == null;
        }
        // This is reached only if the mapped position has no case; positions built by the static
        // initializer always have one.
        return false;
    }


    /** helper method for attribute rank checking - used by the set/get methods */
    private int checkRank(Attribute atr) 
    {
        int rank = atr.getRank();
        // Ranks below 0, or at or above the number of attributes found for this class, are
        // rejected before indexing _ranks. That turns a bad rank into an
        // EpiIllegalArgumentException whose message is built from code 42 and the attribute name,
        // instead of an array index error.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // This translates the rank into a column position. For example, if the attribute with rank
        // 3 is named ENTITY_TYPE, this returns 5, and every switch then treats it as case 5.
        return _ranks[rank];
    }
}

/*
 * Holds one row of the TBPRODUCT table as typed fields and transfers them to and from JDBC.
 * Callers identify a column by Attribute, and checkRank turns its rank into a position in _cols
 * via _ranks. The static block fills _ranks once by looking each attribute's name up in _cols.
 * That position selects the column name in getColumnName and the case in setAttribute,
 * setParameter and isNull, so the order of _cols and the case numbers must match. A load-time
 * stamp travels with the row and only ever advances.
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
 * Intermediate data for TBPRODUCT manipulation. 
 */
public class TBPRODUCT extends OmsAbstractIntermediate implements JdbcIntermediate
{
	    /**
	     * Column order defines each column's position: CID is 0 and USE_GLOBAL_PROCESSES is 11,
	     * the same numbers the switch cases use. Reordering here requires renumbering them.
	     */
	    private static final String[] _cols = { 
        "CID",
        "CLASSIFICATION_ID",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "ENTITY_TYPE",
        "IS_PROVISIONING_REQD",
        "ITEM_LEVEL",
        "PCVERSION_ID",
        "PRODUCT_TMPL_ID",
        "USE_GLOBAL_PROCESSES",
    };

    private static final int _dependencyOrder = 0;

    /**
     * 0 means not yet stamped; getLoadTime refuses to return it.
     */
    private long         _loadTime = 0L;

    /**
     * Nullable object types let each field carry an SQL NULL; the two integer columns use Integer
     * for that reason.
     */
    private String CID;
private String CLASSIFICATION_ID;
private String CTCV_CONV_ID;
private Timestamp CTDB_CRE_DATETIME;
private String CTDB_LAST_UPDATOR;
private Timestamp CTDB_UPD_DATETIME;
private String ENTITY_TYPE;
private Integer IS_PROVISIONING_REQD;
private String ITEM_LEVEL;
private Integer PCVERSION_ID;
private String PRODUCT_TMPL_ID;
private String USE_GLOBAL_PROCESSES;
    

    public String getCID()
{
    return CID;
}



public String getCLASSIFICATION_ID()
{
    return CLASSIFICATION_ID;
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



public Integer getIS_PROVISIONING_REQD()
{
    return IS_PROVISIONING_REQD;
}



public String getITEM_LEVEL()
{
    return ITEM_LEVEL;
}



public Integer getPCVERSION_ID()
{
    return PCVERSION_ID;
}



public String getPRODUCT_TMPL_ID()
{
    return PRODUCT_TMPL_ID;
}



public String getUSE_GLOBAL_PROCESSES()
{
    return USE_GLOBAL_PROCESSES;
}



public void setCID(String val)
{
    CID = val;
}



public void setCLASSIFICATION_ID(String val)
{
    CLASSIFICATION_ID = val;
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



public void setIS_PROVISIONING_REQD(Integer val)
{
    IS_PROVISIONING_REQD = val;
}



public void setITEM_LEVEL(String val)
{
    ITEM_LEVEL = val;
}



public void setPCVERSION_ID(Integer val)
{
    PCVERSION_ID = val;
}



public void setPRODUCT_TMPL_ID(String val)
{
    PRODUCT_TMPL_ID = val;
}



public void setUSE_GLOBAL_PROCESSES(String val)
{
    USE_GLOBAL_PROCESSES = val;
}



    /**
     * Throws EpiIllegalArgumentException until a positive stamp has been stored, so a caller
     * cannot mistake an unloaded row for one loaded at time 0.
     */
    public long getLoadTime() 
    {
        if (_loadTime > 0L)
            return (_loadTime);

        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Stores the value only if it is greater than the current stamp and reports whether it did.
     * From 2000, passing 2000 returns false and passing 2500 returns true.
     */
    public boolean setLoadTime(long loadTime) 
    {
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return (true);
        }
        return (false);
    }

    public String getTableName() { return ("TBPRODUCT"); }

    /**
     * Maps the attribute to its column position and names that column, e.g. position 10 gives
     * PRODUCT_TMPL_ID.
     */
    public String getColumnName(Attribute atr) 
    {
        int rank = checkRank(atr);
        return(_cols[rank]); 
    }

    public int getDependencyOrder() 
    {
        return (_dependencyOrder);
    }

    /**
     * Reads the ResultSet column at the caller's 1-based index into the field selected by the
     * attribute's position. String and Timestamp columns take the getter's result directly, since
     * JDBC getString and getTimestamp return null for SQL NULL.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException 
    {
        int rank = checkRank(atr);
        switch(rank) 
        {
                case 0:
                CID  = rs.getString(index);


                break;
                                case 1:
                CLASSIFICATION_ID  = rs.getString(index);


                break;
                                case 2:
                CTCV_CONV_ID  = rs.getString(index);


                break;
                                case 3:
                CTDB_CRE_DATETIME  = rs.getTimestamp(index);


                break;
                                case 4:
                CTDB_LAST_UPDATOR  = rs.getString(index);


                break;
                                case 5:
                CTDB_UPD_DATETIME  = rs.getTimestamp(index);


                break;
                                case 6:
                ENTITY_TYPE  = rs.getString(index);


                break;
                                case 7:
                // getInt returns 0 for SQL NULL, so wasNull decides the outcome. NULL leaves the
                // field null, while a real 0 is stored as the non-null result of makeInteger.
                int IS_PROVISIONING_REQD_int = rs.getInt(index);

                if (rs.wasNull())
                    IS_PROVISIONING_REQD = null;

                else
                    IS_PROVISIONING_REQD = JdkCompatibilityHelperFactory.get().makeInteger(IS_PROVISIONING_REQD_int);

                break;
                                case 8:
                ITEM_LEVEL  = rs.getString(index);


                break;
                                case 9:
                int PCVERSION_ID_int = rs.getInt(index);

                if (rs.wasNull())
                    PCVERSION_ID = null;

                else
                    PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(PCVERSION_ID_int);

                break;
                                case 10:
                PRODUCT_TMPL_ID  = rs.getString(index);


                break;
                                case 11:
                USE_GLOBAL_PROCESSES  = rs.getString(index);


                break;
                            }
    }

    /**
     * Binds the selected field to parameter index. Whenever the field is null it uses setNull with
     * the JDBC type matching the field's Java type, so the driver receives a typed NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException 
    {
        int rank = checkRank(atr);
        switch(rank) 
        {
                case 0:

                if (CID == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, CID);

                break;
                                case 1:

                if (CLASSIFICATION_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, CLASSIFICATION_ID);

                break;
                                case 2:

                if (CTCV_CONV_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, CTCV_CONV_ID);

                break;
                                case 3:

                if (CTDB_CRE_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP);

                else
                    pstmt.setTimestamp(index, CTDB_CRE_DATETIME);

                break;
                                case 4:

                if (CTDB_LAST_UPDATOR == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, CTDB_LAST_UPDATOR);

                break;
                                case 5:

                if (CTDB_UPD_DATETIME == null)
                    pstmt.setNull(index, Types.TIMESTAMP);

                else
                    pstmt.setTimestamp(index, CTDB_UPD_DATETIME);

                break;
                                case 6:

                if (ENTITY_TYPE == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, ENTITY_TYPE);

                break;
                                case 7:

                // Unboxing happens only on the non-null branch, avoiding a NullPointerException
                // for an unset value.
                if (IS_PROVISIONING_REQD == null)
                    pstmt.setNull(index, Types.INTEGER);

                else
                    pstmt.setInt(index, IS_PROVISIONING_REQD.intValue());

                break;
                                case 8:

                if (ITEM_LEVEL == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, ITEM_LEVEL);

                break;
                                case 9:

                if (PCVERSION_ID == null)
                    pstmt.setNull(index, Types.INTEGER);

                else
                    pstmt.setInt(index, PCVERSION_ID.intValue());

                break;
                                case 10:

                if (PRODUCT_TMPL_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, PRODUCT_TMPL_ID);

                break;
                                case 11:

                if (USE_GLOBAL_PROCESSES == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, USE_GLOBAL_PROCESSES);

                break;
                            }
    }

    /**
     * Tells whether the selected field is null; positions without a case return false.
     */
    public boolean isNull(Attribute atr) 
    {
        int rank = checkRank(atr);
        switch(rank) 
        {
                case 0:
                return (CID == null);
                case 1:
                return (CLASSIFICATION_ID == null);
                case 2:
                return (CTCV_CONV_ID == null);
                case 3:
                return (CTDB_CRE_DATETIME == null);
                case 4:
                return (CTDB_LAST_UPDATOR == null);
                case 5:
                return (CTDB_UPD_DATETIME == null);
                case 6:
                return (ENTITY_TYPE == null);
                case 7:
                return (IS_PROVISIONING_REQD == null);
                case 8:
                return (ITEM_LEVEL == null);
                case 9:
                return (PCVERSION_ID == null);
                case 10:
                return (PRODUCT_TMPL_ID == null);
                case 11:
                return (USE_GLOBAL_PROCESSES == null);
                            }

        return(false);
    }

    /**
     * Attribute rank to _cols position, filled once in the static block and consulted only by
     * checkRank.
     */
    private static final int[] _ranks;

    /**
     * Declared after _cols, so source-order static initialisation guarantees that array exists
     * when the lookup runs.
     */
    static 
    {
        Attribute[] atrs = Attribute.getAttributes(TBPRODUCT.class);
        _ranks = new int[atrs.length];
        // A list view of _cols supplies indexOf, which returns the first position whose name
        // equals the attribute name, or -1 when none does.
        List cols = Arrays.asList(_cols);

        for (int i = 0; i < atrs.length; i++) 
        {
            int origRank = atrs[i].getRank();
            // The slot is addressed by the attribute's own rank, e.g. an attribute named
            // ITEM_LEVEL with rank 2 stores 8 in _ranks[2].
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A name missing from _cols stops class initialisation with EpiIllegalStateException,
            // so each attribute must have a same-named column entry.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Guards the _ranks lookup: a negative rank, or one at or beyond the table length, throws
     * EpiIllegalArgumentException instead of an array index error.
     */
    private int checkRank(Attribute atr) 
    {
        int rank = atr.getRank();

        if (rank < 0 || rank >= _ranks.length) 
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }

        return (_ranks[rank]);
    }
}

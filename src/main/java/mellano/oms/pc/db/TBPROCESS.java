/*
 * Holds one row of the TBPROCESS table as typed fields and moves values between those fields and
 * JDBC, reading from a ResultSet and binding to a PreparedStatement. Each column operation
 * receives an Attribute, and checkRank turns that attribute's rank into a position in _cols
 * through the _ranks table. The static block builds _ranks once by matching attribute names
 * against column names. That position picks both the column name and the switch case that touches
 * the matching field, so the order of _cols and the case numbers must stay in step. A load-time
 * stamp is kept alongside the row data and can only move forward.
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
 * Intermediate data for TBPROCESS manipulation. 
 */
public class TBPROCESS extends OmsAbstractIntermediate implements JdbcIntermediate
{
	    /**
	     * Column names in the order that fixes each column's position: position n here is case n
	     * in setAttribute, setParameter and isNull. Inserting or reordering a name means
	     * renumbering every one of those switches.
	     */
	    private static final String[] _cols = { 
        "CID",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "ENTITY_TYPE",
        "IS_CANCEL",
        "IS_GLOBAL",
        "IS_PREDICTABLE_PATH",
        "IS_VALID_FOR_GROUP_LEVEL",
        "LINE_OF_BUSINESS",
        "PCVERSION_ID",
        "PROCESS_MAP_ACTION",
        "PROCESS_MAP_NAME",
        "SALES_CHANNEL",
    };

    private static final int _dependencyOrder = 0;

    /**
     * Stays 0 until setLoadTime receives a positive value; getLoadTime treats 0 as not yet loaded.
     */
    private long         _loadTime = 0L;

    /**
     * Every column field is a nullable object type so an SQL NULL can be held as null; the integer
     * columns use Integer rather than int for the same reason.
     */
    private String CID;
private String CTCV_CONV_ID;
private Timestamp CTDB_CRE_DATETIME;
private String CTDB_LAST_UPDATOR;
private Timestamp CTDB_UPD_DATETIME;
private String ENTITY_TYPE;
private String IS_CANCEL;
private String IS_GLOBAL;
private Integer IS_PREDICTABLE_PATH;
private Integer IS_VALID_FOR_GROUP_LEVEL;
private String LINE_OF_BUSINESS;
private Integer PCVERSION_ID;
private String PROCESS_MAP_ACTION;
private String PROCESS_MAP_NAME;
private String SALES_CHANNEL;
    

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



public String getIS_CANCEL()
{
    return IS_CANCEL;
}



public String getIS_GLOBAL()
{
    return IS_GLOBAL;
}



public Integer getIS_PREDICTABLE_PATH()
{
    return IS_PREDICTABLE_PATH;
}



public Integer getIS_VALID_FOR_GROUP_LEVEL()
{
    return IS_VALID_FOR_GROUP_LEVEL;
}



public String getLINE_OF_BUSINESS()
{
    return LINE_OF_BUSINESS;
}



public Integer getPCVERSION_ID()
{
    return PCVERSION_ID;
}



public String getPROCESS_MAP_ACTION()
{
    return PROCESS_MAP_ACTION;
}



public String getPROCESS_MAP_NAME()
{
    return PROCESS_MAP_NAME;
}



public String getSALES_CHANNEL()
{
    return SALES_CHANNEL;
}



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



public void setIS_CANCEL(String val)
{
    IS_CANCEL = val;
}



public void setIS_GLOBAL(String val)
{
    IS_GLOBAL = val;
}



public void setIS_PREDICTABLE_PATH(Integer val)
{
    IS_PREDICTABLE_PATH = val;
}



public void setIS_VALID_FOR_GROUP_LEVEL(Integer val)
{
    IS_VALID_FOR_GROUP_LEVEL = val;
}



public void setLINE_OF_BUSINESS(String val)
{
    LINE_OF_BUSINESS = val;
}



public void setPCVERSION_ID(Integer val)
{
    PCVERSION_ID = val;
}



public void setPROCESS_MAP_ACTION(String val)
{
    PROCESS_MAP_ACTION = val;
}



public void setPROCESS_MAP_NAME(String val)
{
    PROCESS_MAP_NAME = val;
}



public void setSALES_CHANNEL(String val)
{
    SALES_CHANNEL = val;
}



    /**
     * Returns the stamp only once setLoadTime has stored a value above zero. Before that, or if
     * only zero or negative values were offered, it throws EpiIllegalArgumentException instead of
     * returning 0.
     */
    public long getLoadTime() 
    {
        if (_loadTime > 0L)
            return (_loadTime);

        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Moves the stamp forward only and reports whether it changed. With a stored 1000, a call with
     * 900 returns false and keeps 1000, while 1500 stores 1500 and returns true. Equal values also
     * return false because the test is strictly greater.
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

    public String getTableName() { return ("TBPROCESS"); }

    /**
     * Translates the attribute to its column position and returns that column's name, e.g. an
     * attribute named CID maps to position 0 and yields CID.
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
     * Copies the value at the caller's 1-based ResultSet index into the field chosen by the
     * attribute's column position. The index and the position are independent, so the caller
     * decides which result column feeds which field.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException 
    {
        int rank = checkRank(atr);
        switch(rank) 
        {
                case 0:
                CID  = rs.getString(index);

                if (rs.wasNull())
                    CID = null;


                break;
                                case 1:
                CTCV_CONV_ID  = rs.getString(index);

                if (rs.wasNull())
                    CTCV_CONV_ID = null;


                break;
                                case 2:
                CTDB_CRE_DATETIME  = rs.getTimestamp(index);

                if (rs.wasNull())
                    CTDB_CRE_DATETIME = null;


                break;
                                case 3:
                CTDB_LAST_UPDATOR  = rs.getString(index);

                if (rs.wasNull())
                    CTDB_LAST_UPDATOR = null;


                break;
                                case 4:
                CTDB_UPD_DATETIME  = rs.getTimestamp(index);

                if (rs.wasNull())
                    CTDB_UPD_DATETIME = null;


                break;
                                case 5:
                ENTITY_TYPE  = rs.getString(index);

                if (rs.wasNull())
                    ENTITY_TYPE = null;


                break;
                                case 6:
                IS_CANCEL  = rs.getString(index);

                if (rs.wasNull())
                    IS_CANCEL = null;


                break;
                                case 7:
                IS_GLOBAL  = rs.getString(index);

                if (rs.wasNull())
                    IS_GLOBAL = null;


                break;
                                case 8:
                // getInt yields 0 for an SQL NULL, so wasNull is what separates a stored 0 from a
                // missing value: a NULL IS_PREDICTABLE_PATH leaves the field null rather than
                // Integer 0.
                int IS_PREDICTABLE_PATH_int = rs.getInt(index);

                if (rs.wasNull())
                    IS_PREDICTABLE_PATH = null;

                else
                    IS_PREDICTABLE_PATH = new Integer(IS_PREDICTABLE_PATH_int);

                break;
                                case 9:
                int IS_VALID_FOR_GROUP_LEVEL_int = rs.getInt(index);

                if (rs.wasNull())
                    IS_VALID_FOR_GROUP_LEVEL = null;

                else
                    IS_VALID_FOR_GROUP_LEVEL = new Integer(IS_VALID_FOR_GROUP_LEVEL_int);

                break;
                                case 10:
                LINE_OF_BUSINESS  = rs.getString(index);

                if (rs.wasNull())
                    LINE_OF_BUSINESS = null;


                break;
                                case 11:
                // Same NULL-versus-0 handling as the other integer columns, so a NULL version
                // stays null instead of becoming 0.
                int PCVERSION_ID_int = rs.getInt(index);

                if (rs.wasNull())
                    PCVERSION_ID = null;

                else
                    PCVERSION_ID = new Integer(PCVERSION_ID_int);

                break;
                                case 12:
                PROCESS_MAP_ACTION  = rs.getString(index);

                if (rs.wasNull())
                    PROCESS_MAP_ACTION = null;


                break;
                                case 13:
                PROCESS_MAP_NAME  = rs.getString(index);

                if (rs.wasNull())
                    PROCESS_MAP_NAME = null;


                break;
                                case 14:
                SALES_CHANNEL  = rs.getString(index);

                if (rs.wasNull())
                    SALES_CHANNEL = null;


                break;
                            }
    }

    /**
     * Binds the field picked by the attribute's column position to the statement parameter at
     * index. A null field is bound with setNull and the SQL type matching its Java type: VARCHAR
     * for String, TIMESTAMP for Timestamp, INTEGER for Integer.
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

                if (IS_CANCEL == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, IS_CANCEL);

                break;
                                case 7:

                if (IS_GLOBAL == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, IS_GLOBAL);

                break;
                                case 8:

                // The Integer is unboxed with intValue only on the non-null branch, which keeps an
                // unset field from throwing here.
                if (IS_PREDICTABLE_PATH == null)
                    pstmt.setNull(index, Types.INTEGER);

                else
                    pstmt.setInt(index, IS_PREDICTABLE_PATH.intValue());

                break;
                                case 9:

                if (IS_VALID_FOR_GROUP_LEVEL == null)
                    pstmt.setNull(index, Types.INTEGER);

                else
                    pstmt.setInt(index, IS_VALID_FOR_GROUP_LEVEL.intValue());

                break;
                                case 10:

                if (LINE_OF_BUSINESS == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, LINE_OF_BUSINESS);

                break;
                                case 11:

                if (PCVERSION_ID == null)
                    pstmt.setNull(index, Types.INTEGER);

                else
                    pstmt.setInt(index, PCVERSION_ID.intValue());

                break;
                                case 12:

                if (PROCESS_MAP_ACTION == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, PROCESS_MAP_ACTION);

                break;
                                case 13:

                if (PROCESS_MAP_NAME == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, PROCESS_MAP_NAME);

                break;
                                case 14:

                if (SALES_CHANNEL == null)
                    pstmt.setNull(index, Types.VARCHAR);

                else
                    pstmt.setString(index, SALES_CHANNEL);

                break;
                            }
    }

    /**
     * Reports whether the field for the attribute's column currently holds null; a position with
     * no case falls through to false.
     */
    public boolean isNull(Attribute atr) 
    {
        int rank = checkRank(atr);
        switch(rank) 
        {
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
                return (IS_CANCEL == null);
                case 7:
                return (IS_GLOBAL == null);
                case 8:
                return (IS_PREDICTABLE_PATH == null);
                case 9:
                return (IS_VALID_FOR_GROUP_LEVEL == null);
                case 10:
                return (LINE_OF_BUSINESS == null);
                case 11:
                return (PCVERSION_ID == null);
                case 12:
                return (PROCESS_MAP_ACTION == null);
                case 13:
                return (PROCESS_MAP_NAME == null);
                case 14:
                return (SALES_CHANNEL == null);
                            }

        return(false);
    }

    /**
     * Maps an attribute's rank to its position in _cols. It is filled once by the static block
     * below and read only through checkRank.
     */
    private static final int[] _ranks;

    /**
     * Static initialisation follows source order, so _cols is already built when this block reads
     * it. For each attribute of this class the block searches _cols by name; for example, an
     * attribute named PCVERSION_ID with rank 3 gets _ranks[3] = 11.
     */
    static 
    {
        Attribute[] atrs = Attribute.getAttributes(TBPROCESS.class);
        // The table is sized by the attribute count and indexed by each attribute's own rank.
        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; i++) 
        {
            int origRank = atrs[i].getRank();
            // -1 means not found until the inner loop meets a matching name and breaks at the
            // first match.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();

            for (int j = 0; j < _cols.length; j++)
            {
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            
            // An attribute whose name matches no column fails class initialisation with
            // EpiIllegalStateException, so every attribute needs a same-named entry in _cols.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Rejects a negative rank or one at or beyond the _ranks length with
     * EpiIllegalArgumentException; otherwise returns the column position. getColumnName,
     * setAttribute, setParameter and isNull all resolve columns through here.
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

/*
 * Holds one row of the TBLIGHT_CONSTRAINT table as fifteen fields and moves values between them
 * and JDBC, one column at a time, through Attribute descriptors. When the class initializes, the
 * static block looks up each Attribute's name in _cols and records that column's position under
 * the attribute's rank. Any name that is missing from _cols makes initialization fail.
 * getColumnName, setAttribute, setParameter and isNull all call checkRank to turn an attribute
 * into that position, and their switch cases 0 to 14 follow the _cols order. The load time starts
 * at zero and must be raised through setLoadTime before getLoadTime returns it.
 */
package mellano.oms.oem.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

public class TBLIGHT_CONSTRAINT extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Indexed by an attribute's rank, each entry holds the position of that attribute's column in
     * _cols, which is also the case number every switch below uses; it is filled once by the
     * static block.
     */
    private static final int[] _ranks;
    /**
     * The position of a name here is the case number in setAttribute, setParameter and isNull, so
     * reordering or inserting names without renumbering those cases would send values to the wrong
     * fields; each name must also equal an attribute name reported by Attribute.getAttributes, or
     * the static block throws.
     */
    private static final String[] _cols = {"ACTION","APM_MODIFIER_ID","ASSOCIATION_AP_ID","CTCV_CONV_ID",
                                           "CTDB_CRE_DATETIME","CTDB_LAST_UPDATOR","CTDB_UPD_DATETIME","FIRST_ORDERACTION_ID",
                                           "IS_ACTIVE","IS_DEPENDENT_ON_FIRST","IS_DEPENDENT_ON_SECOND","IS_FIRST_MANDATORY",
                                           "IS_SECOND_MANDATORY","OA_CREATED_BY_DEPENDENCY","SECOND_ORDERACTION_ID"};

    /**
     * Always zero for this table; getDependencyOrder returns it as is.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Per instance; zero means no load time has been recorded, and setLoadTime only ever raises
     * it.
     */
    private        long      _loadTime          = 0;

    private String ACTION;
    private String APM_MODIFIER_ID;
    private String ASSOCIATION_AP_ID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String FIRST_ORDERACTION_ID;
    private String IS_ACTIVE;
    private String IS_DEPENDENT_ON_FIRST;
    private String IS_DEPENDENT_ON_SECOND;
    private String IS_FIRST_MANDATORY;
    private String IS_SECOND_MANDATORY;
    private String OA_CREATED_BY_DEPENDENCY;
    private String SECOND_ORDERACTION_ID;

    static
    {
        // Each attribute's rank is used directly as an index into _ranks, which is sized to the
        // attribute count, so ranks are expected to run from 0 to atrs.length - 1.
        Attribute[]  atrs     = Attribute.getAttributes(TBLIGHT_CONSTRAINT.class);
        _ranks                = new int[atrs.length];
        java.util.List cols   = java.util.Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; ++i)
        {
            int origRank   = atrs[i].getRank();
            // Example: an attribute named IS_ACTIVE gets indexOf 8, so _ranks at its rank becomes
            // 8, and every switch then picks case 8, the IS_ACTIVE field, whatever the rank itself
            // is.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A result of -1 means the attribute's name is not among the columns; throwing during
            // class initialization makes such a mismatch surface on first use of the class rather
            // than on some later read or write.
            if(_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54,
                                         atrs[i].getDeclaringClass().getName(),
                                         atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    public String getACTION(){ return ACTION;}
    public String getAPM_MODIFIER_ID(){ return APM_MODIFIER_ID;}
    public String getASSOCIATION_AP_ID(){ return ASSOCIATION_AP_ID;}
    public String getCTCV_CONV_ID(){ return CTCV_CONV_ID;}
    public java.sql.Timestamp getCTDB_CRE_DATETIME(){ return CTDB_CRE_DATETIME;}
    public String getCTDB_LAST_UPDATOR(){ return CTDB_LAST_UPDATOR;}
    public java.sql.Timestamp getCTDB_UPD_DATETIME(){ return CTDB_UPD_DATETIME;}
    public String getFIRST_ORDERACTION_ID(){ return FIRST_ORDERACTION_ID;}
    public String getIS_ACTIVE(){ return IS_ACTIVE;}
    public String getIS_DEPENDENT_ON_FIRST(){ return IS_DEPENDENT_ON_FIRST;}
    public String getIS_DEPENDENT_ON_SECOND(){ return IS_DEPENDENT_ON_SECOND;}
    public String getIS_FIRST_MANDATORY(){ return IS_FIRST_MANDATORY;}
    public String getIS_SECOND_MANDATORY(){ return IS_SECOND_MANDATORY;}
    public String getOA_CREATED_BY_DEPENDENCY(){ return OA_CREATED_BY_DEPENDENCY;}
    public String getSECOND_ORDERACTION_ID(){ return SECOND_ORDERACTION_ID;}

    public void setACTION(String val){ this.ACTION = val;}
    public void setAPM_MODIFIER_ID(String val){ this.APM_MODIFIER_ID = val;}
    public void setASSOCIATION_AP_ID(String val){ this.ASSOCIATION_AP_ID = val;}
    public void setCTCV_CONV_ID(String val){ this.CTCV_CONV_ID = val;}
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){ this.CTDB_CRE_DATETIME = val;}
    public void setCTDB_LAST_UPDATOR(String val){ this.CTDB_LAST_UPDATOR = val;}
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){ this.CTDB_UPD_DATETIME = val;}
    public void setFIRST_ORDERACTION_ID(String val){ this.FIRST_ORDERACTION_ID = val;}
    public void setIS_ACTIVE(String val){ this.IS_ACTIVE = val;}
    public void setIS_DEPENDENT_ON_FIRST(String val){ this.IS_DEPENDENT_ON_FIRST = val;}
    public void setIS_DEPENDENT_ON_SECOND(String val){ this.IS_DEPENDENT_ON_SECOND = val;}
    public void setIS_FIRST_MANDATORY(String val){ this.IS_FIRST_MANDATORY = val;}
    public void setIS_SECOND_MANDATORY(String val){ this.IS_SECOND_MANDATORY = val;}
    public void setOA_CREATED_BY_DEPENDENCY(String val){ this.OA_CREATED_BY_DEPENDENCY = val;}
    public void setSECOND_ORDERACTION_ID(String val){ this.SECOND_ORDERACTION_ID = val;}

    /**
     * While _loadTime is still zero, this throws EpiIllegalArgumentException with message 42
     * naming this method instead of returning zero, so a positive value must be set first.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0) { return _loadTime; }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime)
    {
        // Only a strictly larger value is stored, and the result tells whether it was. Example:
        // from 0, setLoadTime(100) returns true, then setLoadTime(50) or setLoadTime(100) returns
        // false and the value stays 100. A zero or negative argument on a fresh object returns
        // false and leaves getLoadTime throwing.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName()                   { return "TBLIGHT_CONSTRAINT";     }
    /**
     * Goes from attribute to position to name: an attribute named CTCV_CONV_ID maps to position 3,
     * which yields "CTCV_CONV_ID". For any attribute that passed the static check, the result is
     * therefore its own name.
     */
    public String getColumnName(Attribute atr)     { int rank = checkRank(atr);
                                                     return _cols[rank];              }
    public int    getDependencyOrder()             { return _dependencyOrder;         }

    public void setAttribute(java.sql.ResultSet rs, int index, Attribute atr)
           throws java.sql.SQLException
    {
        //sets the field of the input attribute from the result set.
        int rank = checkRank(atr);
        // The index is handed to the ResultSet unchanged; the attribute only chooses which field
        // receives the value. A SQL NULL arrives as null under JDBC for both getString and
        // getTimestamp.
        switch(rank)
        {
        case 0:
                ACTION = rs.getString(index);
                break;
               
        case 1:
                APM_MODIFIER_ID = rs.getString(index);
                break;
                 
        case 2:
                ASSOCIATION_AP_ID = rs.getString(index);
                break;
                 
        case 3:
                CTCV_CONV_ID = rs.getString(index);
                break;
                 
        case 4:
                // Only positions 4 and 6 are timestamp columns and are read with getTimestamp;
                // every other column is read as a string.
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
                 
        case 5:
                CTDB_LAST_UPDATOR = rs.getString(index);
                break;
                 
        case 6:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
                 
        case 7:
                FIRST_ORDERACTION_ID = rs.getString(index);
                break;
                 
        case 8:
                IS_ACTIVE = rs.getString(index);
                break;
                 
        case 9:
                IS_DEPENDENT_ON_FIRST = rs.getString(index);
                break;
                 
        case 10:
                IS_DEPENDENT_ON_SECOND = rs.getString(index);
                break;
                 
        case 11:
                IS_FIRST_MANDATORY = rs.getString(index);
                break;
                 
        case 12:
                IS_SECOND_MANDATORY = rs.getString(index);
                break;
                 
        case 13:
                 OA_CREATED_BY_DEPENDENCY = rs.getString(index);
                 break;
                 
        case 14:
                 SECOND_ORDERACTION_ID = rs.getString(index);
                 break;
                 
        }
    }

    public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr)
           throws java.sql.SQLException
    {
        //binds the field of the input attribute to the statement parameter.
        int rank = checkRank(atr);
        // A null field is bound with setNull, typed TIMESTAMP at positions 4 and 6 and VARCHAR
        // elsewhere; otherwise the value goes through setTimestamp or setString. The index is the
        // statement parameter position and is passed on unchanged.
        switch(rank)
        {
        case 0:
                if (ACTION == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ACTION);
                break;
                
        case 1:
                if (APM_MODIFIER_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, APM_MODIFIER_ID);
                break;
                
        case 2:
                if (ASSOCIATION_AP_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, ASSOCIATION_AP_ID);
                break;
                
        case 3:
                if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, CTCV_CONV_ID);
                break;
                
        case 4:
                if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                break;
                
        case 5:
                if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, CTDB_LAST_UPDATOR);
                break;
                
        case 6:
                if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                break;
                
        case 7:
                if (FIRST_ORDERACTION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, FIRST_ORDERACTION_ID);
                break;
                
        case 8:
                if (IS_ACTIVE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, IS_ACTIVE);
                break;
                
        case 9:
                if (IS_DEPENDENT_ON_FIRST == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, IS_DEPENDENT_ON_FIRST);
                break;
                
        case 10:
                if (IS_DEPENDENT_ON_SECOND == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, IS_DEPENDENT_ON_SECOND);
                break;
                
        case 11:
                if (IS_FIRST_MANDATORY == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, IS_FIRST_MANDATORY);
                break;
                
        case 12:
                if (IS_SECOND_MANDATORY == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, IS_SECOND_MANDATORY);
                break;
                
        case 13:
                if (OA_CREATED_BY_DEPENDENCY == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, OA_CREATED_BY_DEPENDENCY);
                break;
                
        case 14:
                if (SECOND_ORDERACTION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
                else pstmt.setString(index, SECOND_ORDERACTION_ID);
                break;
                
        }
    }

    //checks if the value of the input attribute is set to null.
    public boolean isNull(Attribute atr)
    {
        // This looks at the field as it stands in this object, not at the database. Since fields
        // start out null, a new object reports true for every column until a setter or
        // setAttribute gives it a value.
        int rank = checkRank(atr);
        switch(rank)
        {
        case 0:
                return (ACTION == null);
                
        case 1:
                return (APM_MODIFIER_ID == null);
                
        case 2:
                return (ASSOCIATION_AP_ID == null);
                
        case 3:
                return (CTCV_CONV_ID == null);
                
        case 4:
                return (CTDB_CRE_DATETIME == null);
                
        case 5:
                return (CTDB_LAST_UPDATOR == null);
                
        case 6:
                return (CTDB_UPD_DATETIME == null);
                
        case 7:
                return  (FIRST_ORDERACTION_ID == null);
                
        case 8:
                return (IS_ACTIVE == null);
                
        case 9:
                return (IS_DEPENDENT_ON_FIRST == null);
                
        case 10:
                return (IS_DEPENDENT_ON_SECOND == null);
                
        case 11:
                return (IS_FIRST_MANDATORY == null);
                
        case 12:
                return (IS_SECOND_MANDATORY == null);
                
        case 13:
                return (OA_CREATED_BY_DEPENDENCY == null);
                
        case 14:
                return (SECOND_ORDERACTION_ID == null);
                
        }
        // Reached only if the position matches no case. Stored positions come from indexOf over
        // the fifteen _cols entries, with -1 rejected, so they lie in 0 to 14, and each of those
        // has a case above.
        return false;
    }

    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A rank inside the array returns the column position stored by the static block. A rank
        // outside it, for example 20 when _ranks has 15 entries, throws
        // EpiIllegalArgumentException with message 42 and the attribute's name.
        if (0<=rank && rank < _ranks.length) return _ranks[rank];
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}

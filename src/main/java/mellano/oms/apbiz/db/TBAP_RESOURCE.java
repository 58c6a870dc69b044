/*
 * Holds one row of the TBAP_RESOURCE table and moves its eleven column values between JDBC result
 * sets, prepared statements and typed fields. A static block builds _ranks, which maps each
 * reflected attribute's rank to that attribute's column index in _cols. Each per-attribute method
 * calls checkRank to turn an Attribute into that index, then switches on it. setAttribute reads
 * one column into a field, setParameter binds a field to a statement parameter, and isNull tests a
 * field, with SQL NULL and Java null mapped to each other. _loadTime only moves forward and must
 * be set before it can be read.
 */
package mellano.oms.apbiz.db;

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

public class TBAP_RESOURCE extends OmsAbstractIntermediate implements JdbcIntermediate {
   /**
    * Indexed by attribute rank; each entry is a position in _cols, and that position is the case
    * number used by every switch below.
    */
   private static final int[] _ranks;
   /**
    * The order here fixes the case numbers in setAttribute, setParameter and isNull, so reordering
    * these names means renumbering all three switches.
    */
   private static final String[] _cols={"AP_ID", "AP_VERSION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME",
           "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE", "IS_SYNC_WITH_EXTERNAL_SYSTEM", "POOL_ID",
           "STATUS", "PARTITION_KEY"};
   private static final int _dependencyOrder=0;

    // Maps each attribute rank to its column index in _cols
    static{
        Attribute[] atrs=Attribute.getAttributes(TBAP_RESOURCE.class);
        // The array is sized by the attribute count and indexed by rank, so the ranks are expected
        // to run from 0 to count minus 1.
        _ranks=new int[atrs.length];
        for(int i=0;i<atrs.length;i++){
            int origRank=atrs[i].getRank();
            // The -1 marks the attribute as unmatched until a column name equal to it is found, so
            // the check after the loop can detect it.
            _ranks[origRank]=-1;
            String atrName=atrs[i].getName();
            for(int j=0;j<_cols.length;j++){
                // The match is exact and case-sensitive; for example, an attribute named STATUS
                // gets index 9.
                if(atrName.equals(_cols[j])){
                    _ranks[origRank]=j;
                    break;
                }
            }
            if(_ranks[origRank]==-1){
                // Because this is thrown from a static initializer, the class fails to load,
                // wrapped in ExceptionInInitializerError, if any attribute has no matching column.
                String msg=Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    /**
     * Zero means no load time has been recorded; getLoadTime refuses to return it until
     * setLoadTime stores something larger.
     */
    private long   _loadTime=0L;

   private String AP_ID;
   private String AP_VERSION_ID;
   private String CTCV_CONV_ID;
   private Timestamp CTDB_CRE_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private Timestamp CTDB_UPD_DATETIME;
   private String ENTITY_TYPE;
   private Integer IS_SYNC_WITH_EXTERNAL_SYSTEM;
   private String POOL_ID;
   private String STATUS;
   private Integer PARTITION_KEY;

    public String getAP_ID(){
        return AP_ID;
    }

    public String getAP_VERSION_ID(){
        return AP_VERSION_ID;
    }

    public String getCTCV_CONV_ID(){
        return CTCV_CONV_ID;
    }

    public Timestamp getCTDB_CRE_DATETIME(){
        return CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR(){
        return CTDB_LAST_UPDATOR;
    }

    public Timestamp getCTDB_UPD_DATETIME(){
        return CTDB_UPD_DATETIME;
    }

    public String getENTITY_TYPE(){
        return ENTITY_TYPE;
    }

    public Integer getIS_SYNC_WITH_EXTERNAL_SYSTEM(){
        return IS_SYNC_WITH_EXTERNAL_SYSTEM;
    }

    public String getPOOL_ID(){
        return POOL_ID;
    }

    public String getSTATUS(){
        return STATUS;
    }

    public Integer getPARTITION_KEY(){
        return PARTITION_KEY;
    }

    public void setAP_ID(String val){
        this.AP_ID=val;
    }

    public void setAP_VERSION_ID(String val){
        this.AP_VERSION_ID=val;
    }

    public void setCTCV_CONV_ID(String val){
        this.CTCV_CONV_ID=val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val){
        this.CTDB_CRE_DATETIME=val;
    }

    public void setCTDB_LAST_UPDATOR(String val){
        this.CTDB_LAST_UPDATOR=val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val){
        this.CTDB_UPD_DATETIME=val;
    }

    public void setENTITY_TYPE(String val){
        this.ENTITY_TYPE=val;
    }

    public void setIS_SYNC_WITH_EXTERNAL_SYSTEM(Integer val){
        this.IS_SYNC_WITH_EXTERNAL_SYSTEM=val;
    }

    public void setPOOL_ID(String val){
        this.POOL_ID=val;
    }

    public void setSTATUS(String val){
        this.STATUS=val;
    }

    public void setPARTITION_KEY(Integer val){
        this.PARTITION_KEY=val;
    }

    public long getLoadTime(){
        // Only a positive value counts as set; a zero value, including the initial one, leads to
        // the message-42 error.
        if(_loadTime>0L) return _loadTime;
        String msg=Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    public boolean setLoadTime(long loadTime){
        // Accepts only a strictly later time and reports whether it was stored; with 100 stored,
        // passing 100 returns false and passing 150 returns true. From the initial 0, a zero or
        // negative time is never stored.
        if(_loadTime<loadTime){
            _loadTime=loadTime;
            return true;
        }
        return false;
    }

    public String getTableName(){
        return "TBAP_RESOURCE";
    }

    public String getColumnName(Attribute atr){
        // Translates through _ranks, so the name comes from the column index, not directly from
        // the attribute's rank.
        int rank=checkRank(atr);
        return _cols[rank];
    }

    /**
     * Returns the dependency order for the intermediate.
     */
    public int getDependencyOrder(){
        return 0;
    }

    /**
     * Sets the specified intermediate attribute.
     * This method is called when populating an intermediate from an
     * arbitrary <code>ResultSet</code>.
     * @param rs the result set from which to read the attribute
     * @param index the index in the result set
     * @param atr the attribute to set
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException{
        // The case number is the column index, so an attribute whose name is
        // IS_SYNC_WITH_EXTERNAL_SYSTEM lands in case 7 whatever its own rank is.
        int rank=checkRank(atr);
        switch(rank){
        case 0:
            AP_ID=rs.getString(index);
            // wasNull describes the column read just before it, so it has to come straight after
            // the getter.
            if(rs.wasNull()) AP_ID=null;
            break;
        case 1:
            AP_VERSION_ID=rs.getString(index);
            if(rs.wasNull()) AP_VERSION_ID=null;
            break;
        case 2:
            CTCV_CONV_ID=rs.getString(index);
            if(rs.wasNull()) CTCV_CONV_ID=null;
            break;
        case 3:
            CTDB_CRE_DATETIME=rs.getTimestamp(index);
            if(rs.wasNull()) CTDB_CRE_DATETIME=null;
            break;
        case 4:
            CTDB_LAST_UPDATOR=rs.getString(index);
            if(rs.wasNull()) CTDB_LAST_UPDATOR=null;
            break;
        case 5:
            CTDB_UPD_DATETIME=rs.getTimestamp(index);
            if(rs.wasNull()) CTDB_UPD_DATETIME=null;
            break;
        case 6:
            ENTITY_TYPE=rs.getString(index);
            if(rs.wasNull()) ENTITY_TYPE=null;
            break;
        case 7:
            // getInt yields 0 for a SQL NULL, so wasNull is what tells a NULL column apart from a
            // stored 0; without it, NULL would become Integer 0.
            int _IS_SYNC_WITH_EXTERNAL_SYSTEM=rs.getInt(index);
            if(rs.wasNull()) IS_SYNC_WITH_EXTERNAL_SYSTEM=null;
            else IS_SYNC_WITH_EXTERNAL_SYSTEM=new Integer(_IS_SYNC_WITH_EXTERNAL_SYSTEM);
            break;
        case 8:
            POOL_ID=rs.getString(index);
            if(rs.wasNull()) POOL_ID=null;
            break;
        case 9:
            STATUS=rs.getString(index);
            if(rs.wasNull()) STATUS=null;
            break;
        case 10:
            // Same NULL handling as case 7; without the wasNull check, a NULL partition key would
            // be read as 0.
            int _PARTITION_KEY=rs.getInt(index);
            if(rs.wasNull()) PARTITION_KEY=null;
            else PARTITION_KEY=new Integer(_PARTITION_KEY);
            break;
        }
    }

    /**
     * Sets the specified attribute for the parameter at the
     * specified index of the <code>PreparedStatement</code>.
     * @param pstmt the <code>PreparedStatement</code> in which to
     *                            set the attribute
     * @param index the position of the parameter to set
     * @param atr the attribute to set
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException{
        // Uses the same column-index mapping as setAttribute, so the same attribute binds the same
        // field it was read into.
        int rank=checkRank(atr);
        switch(rank){
        case 0:
            // Null fields are bound with setNull and a SQL type that matches the column kind:
            // VARCHAR for strings, TIMESTAMP for timestamps and INTEGER for the Integer fields.
            if(AP_ID==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, AP_ID);
            break;
        case 1:
            if(AP_VERSION_ID==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, AP_VERSION_ID);
            break;
        case 2:
            if(CTCV_CONV_ID==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, CTCV_CONV_ID);
            break;
        case 3:
            if(CTDB_CRE_DATETIME==null) pstmt.setNull(index, Types.TIMESTAMP);
            else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
            break;
        case 4:
            if(CTDB_LAST_UPDATOR==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, CTDB_LAST_UPDATOR);
            break;
        case 5:
            if(CTDB_UPD_DATETIME==null) pstmt.setNull(index, Types.TIMESTAMP);
            else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            break;
        case 6:
            if(ENTITY_TYPE==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, ENTITY_TYPE);
            break;
        case 7:
            // The null test has to come before intValue, because unboxing a null Integer throws
            // NullPointerException.
            if(IS_SYNC_WITH_EXTERNAL_SYSTEM==null) pstmt.setNull(index, Types.INTEGER);
            else pstmt.setInt(index, IS_SYNC_WITH_EXTERNAL_SYSTEM.intValue());
            break;
        case 8:
            if(POOL_ID==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, POOL_ID);
            break;
        case 9:
            if(STATUS==null) pstmt.setNull(index, Types.VARCHAR);
            else pstmt.setString(index, STATUS);
            break;
        case 10:
            if(PARTITION_KEY==null) pstmt.setNull(index, Types.INTEGER);
            else pstmt.setInt(index, PARTITION_KEY.intValue());
            break;
        }
    }

    /**
     * Determines whether or not the value of the given
     * attribute is <code>null</code>.  A primitive type
     * is never <code>null</code>.
     * @param atr the attribute to test
     * @return <code>true</code> iff the attribute value is <code>null</code>.
     */
    public boolean isNull(Attribute atr){
        // Reports on the field the mapped column index selects, in line with which fields
        // setParameter binds as NULL.
        int rank=checkRank(atr);
        switch(rank){
        case 0:
            return (AP_ID==null);
        case 1:
            return (AP_VERSION_ID==null);
        case 2:
            return (CTCV_CONV_ID==null);
        case 3:
            return (CTDB_CRE_DATETIME==null);
        case 4:
            return (CTDB_LAST_UPDATOR==null);
        case 5:
            return (CTDB_UPD_DATETIME==null);
        case 6:
            return (ENTITY_TYPE==null);
        case 7:
            return (IS_SYNC_WITH_EXTERNAL_SYSTEM==null);
        case 8:
            return (POOL_ID==null);
        case 9:
            return (STATUS==null);
        case 10:
            return (PARTITION_KEY==null);
        }
        // Reached only if the index matches no case; every index taken from _ranks is a position
        // in _cols, from 0 to 10.
        return false;
    }

    private int checkRank(Attribute atr){
        int rank=atr.getRank();
        // The rank is bounds-checked before the array access, so an out-of-range rank gives the
        // message-42 error instead of an ArrayIndexOutOfBoundsException. The value returned is the
        // column index, not the rank.
        if(rank>=0 && rank<_ranks.length){
            return _ranks[rank];
        }
        String msg=Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}

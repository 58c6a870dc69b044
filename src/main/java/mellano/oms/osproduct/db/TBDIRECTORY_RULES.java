package mellano.oms.osproduct.db;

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
 * Auto-generated JdbcIntermediate class
 * <br>---------------------- Details ------------------------
 * <br> Table: TBDIRECTORY_RULES
 * <br> Type Name: TBDIRECTORY_RULES
 * <br> ----------------------------------------------------------------
 * @generated
 */

public class TBDIRECTORY_RULES
       extends OmsAbstractIntermediate
       implements JdbcIntermediate
{

    // ---  attributes fields  --------------------------------------------

    /** @generated */
    private long _loadTime = 0;
    /** @generated */
    private String ANTI_REVERSE_QUERY;
    /** @generated */
    private String CATEGORY;
    /** @generated */
    private String CHARGED_SECRET_IND;
    /** @generated */
    private String CTCV_CONV_ID;
    /** @generated */
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    /** @generated */
    private String CTDB_LAST_UPDATOR;
    /** @generated */
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    /** @generated */
    private String IS_EDITABLE;
    /** @generated */
    private String OPERATOR_SERVICES;
    /** @generated */
    private String PUBLICITY_LEVEL;
    /** @generated */
    private String RESTRICTEL_IND;
    /** @generated */
    private Integer ROW_NUMBER;
    /** @generated */
    private String SECRET_NUM_CHARGE;
    /** @generated */
    private String WHITE_PAGES;

    // ---  metadata  --------------------------------------------

    /**
     * map between index by orig attribute rank to index by table order
     * @generated
     */
    private static final int[] _ranks;
    
    /**
     * Names and order of DB columns
     * @generated
     */
    private static final String[] _cols = {"ANTI_REVERSE_QUERY", "CATEGORY", "CHARGED_SECRET_IND", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "IS_EDITABLE", "OPERATOR_SERVICES", "PUBLICITY_LEVEL", "RESTRICTEL_IND", "ROW_NUMBER", "SECRET_NUM_CHARGE", "WHITE_PAGES"};

    // ---  methods  --------------------------------------------

    static {
        Attribute[] atrs = Attribute.getAttributes(TBDIRECTORY_RULES.class);
        _ranks = new int[atrs.length];
        for(int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for(int j = 0; j < _cols.length; j++) {
                if(atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            } // j
            if(_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        } // i
    }

    /** @generated */
    public String getANTI_REVERSE_QUERY(){
        return ANTI_REVERSE_QUERY;
    }
    /** @generated */
    public String getCATEGORY(){
        return CATEGORY;
    }
    /** @generated */
    public String getCHARGED_SECRET_IND(){
        return CHARGED_SECRET_IND;
    }
    /** @generated */
    public String getCTCV_CONV_ID(){
        return CTCV_CONV_ID;
    }
    /** @generated */
    public java.sql.Timestamp getCTDB_CRE_DATETIME(){
        return CTDB_CRE_DATETIME;
    }
    /** @generated */
    public String getCTDB_LAST_UPDATOR(){
        return CTDB_LAST_UPDATOR;
    }
    /** @generated */
    public java.sql.Timestamp getCTDB_UPD_DATETIME(){
        return CTDB_UPD_DATETIME;
    }
    /** @generated */
    public String getIS_EDITABLE(){
        return IS_EDITABLE;
    }
    /** @generated */
    public String getOPERATOR_SERVICES(){
        return OPERATOR_SERVICES;
    }
    /** @generated */
    public String getPUBLICITY_LEVEL(){
        return PUBLICITY_LEVEL;
    }
    /** @generated */
    public String getRESTRICTEL_IND(){
        return RESTRICTEL_IND;
    }
    /** @generated */
    public Integer getROW_NUMBER(){
        return ROW_NUMBER;
    }
    /** @generated */
    public String getSECRET_NUM_CHARGE(){
        return SECRET_NUM_CHARGE;
    }
    /** @generated */
    public String getWHITE_PAGES(){
        return WHITE_PAGES;
    }
    
    /** @generated */
    public void setANTI_REVERSE_QUERY(String val){
        ANTI_REVERSE_QUERY =  val;
    }
    /** @generated */
    public void setCATEGORY(String val){
        CATEGORY =  val;
    }
    /** @generated */
    public void setCHARGED_SECRET_IND(String val){
        CHARGED_SECRET_IND =  val;
    }
    /** @generated */
    public void setCTCV_CONV_ID(String val){
        CTCV_CONV_ID =  val;
    }
    /** @generated */
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){
        CTDB_CRE_DATETIME =  val;
    }
    /** @generated */
    public void setCTDB_LAST_UPDATOR(String val){
        CTDB_LAST_UPDATOR =  val;
    }
    /** @generated */
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){
        CTDB_UPD_DATETIME =  val;
    }
    /** @generated */
    public void setIS_EDITABLE(String val){
        IS_EDITABLE =  val;
    }
    /** @generated */
    public void setOPERATOR_SERVICES(String val){
        OPERATOR_SERVICES =  val;
    }
    /** @generated */
    public void setPUBLICITY_LEVEL(String val){
        PUBLICITY_LEVEL =  val;
    }
    /** @generated */
    public void setRESTRICTEL_IND(String val){
        RESTRICTEL_IND =  val;
    }
    /** @generated */
    public void setROW_NUMBER(Integer val){
        ROW_NUMBER =  val;
    }
    /** @generated */
    public void setSECRET_NUM_CHARGE(String val){
        SECRET_NUM_CHARGE =  val;
    }
    /** @generated */
    public void setWHITE_PAGES(String val){
        WHITE_PAGES =  val;
    }
    
    /** @generated */
    public long getLoadTime() {
        if(_loadTime > 0) return _loadTime;
        
        // throw an exception
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    
    /** @generated */
    public boolean setLoadTime(long loadTime) {
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
    
    /**
     * get table name
     * @return table name
     * @generated
     */
    public String getTableName() {
        return "TBDIRECTORY_RULES";
    }
    
    /**
     * get column name according to attribute
     * @param atr - the attribute
     * @return column name
     * @generated
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Get dependency order, When perform commit collection  order by this value
     * @return dependency order
     * @generated
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }
    /** @generated */
    private static final int _dependencyOrder = 0;
    
    /**
     * set attribute according to result set
     * @param rs - the result set
     * @param atr - the attribute to set
     * @param index - index of attribute nad result set
     * @generated
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank) {
        case 0: // ANTI_REVERSE_QUERY=0
             ANTI_REVERSE_QUERY = rs.getString(index);
             if(rs.wasNull()) ANTI_REVERSE_QUERY = null;
             break;
        case 1: // CATEGORY=1
             CATEGORY = rs.getString(index);
             if(rs.wasNull()) CATEGORY = null;
             break;
        case 2: // CHARGED_SECRET_IND=2
             CHARGED_SECRET_IND = rs.getString(index);
             if(rs.wasNull()) CHARGED_SECRET_IND = null;
             break;
        case 3: // CTCV_CONV_ID=3
             CTCV_CONV_ID = rs.getString(index);
             if(rs.wasNull()) CTCV_CONV_ID = null;
             break;
        case 4: // CTDB_CRE_DATETIME=4
             CTDB_CRE_DATETIME = rs.getTimestamp(index);
             if(rs.wasNull()) CTDB_CRE_DATETIME = null;
             break;
        case 5: // CTDB_LAST_UPDATOR=5
             CTDB_LAST_UPDATOR = rs.getString(index);
             if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
             break;
        case 6: // CTDB_UPD_DATETIME=6
             CTDB_UPD_DATETIME = rs.getTimestamp(index);
             if(rs.wasNull()) CTDB_UPD_DATETIME = null;
             break;
        case 7: // IS_EDITABLE=7
             IS_EDITABLE = rs.getString(index);
             if(rs.wasNull()) IS_EDITABLE = null;
             break;
        case 8: // OPERATOR_SERVICES=8
             OPERATOR_SERVICES = rs.getString(index);
             if(rs.wasNull()) OPERATOR_SERVICES = null;
             break;
        case 9: // PUBLICITY_LEVEL=9
             PUBLICITY_LEVEL = rs.getString(index);
             if(rs.wasNull()) PUBLICITY_LEVEL = null;
             break;
        case 10: // RESTRICTEL_IND=10
             RESTRICTEL_IND = rs.getString(index);
             if(rs.wasNull()) RESTRICTEL_IND = null;
             break;
        case 11: // ROW_NUMBER=11
             {
                int value = rs.getInt(index);
                if(rs.wasNull()) ROW_NUMBER = null;
                else ROW_NUMBER = new Integer(value);
             }
             break;
        case 12: // SECRET_NUM_CHARGE=12
             SECRET_NUM_CHARGE = rs.getString(index);
             if(rs.wasNull()) SECRET_NUM_CHARGE = null;
             break;
        case 13: // WHITE_PAGES=13
             WHITE_PAGES = rs.getString(index);
             if(rs.wasNull()) WHITE_PAGES = null;
             break;
        default:
        }
    }
    
    /**
     * set insert/update statment parameter according to attribute
     * @param pstmt - the prepared statement
     * @param atr - the attribute
     * @param index - index of attribute
     * @generated
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch(rank) {
        case 0: // ANTI_REVERSE_QUERY=0
             if(ANTI_REVERSE_QUERY == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, ANTI_REVERSE_QUERY );
             break;
        case 1: // CATEGORY=1
             if(CATEGORY == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, CATEGORY );
             break;
        case 2: // CHARGED_SECRET_IND=2
             if(CHARGED_SECRET_IND == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, CHARGED_SECRET_IND );
             break;
        case 3: // CTCV_CONV_ID=3
             if(CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, CTCV_CONV_ID );
             break;
        case 4: // CTDB_CRE_DATETIME=4
             if(CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
             else pstmt.setTimestamp(index, CTDB_CRE_DATETIME );
             break;
        case 5: // CTDB_LAST_UPDATOR=5
             if(CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, CTDB_LAST_UPDATOR );
             break;
        case 6: // CTDB_UPD_DATETIME=6
             if(CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
             else pstmt.setTimestamp(index, CTDB_UPD_DATETIME );
             break;
        case 7: // IS_EDITABLE=7
             if(IS_EDITABLE == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, IS_EDITABLE );
             break;
        case 8: // OPERATOR_SERVICES=8
             if(OPERATOR_SERVICES == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, OPERATOR_SERVICES );
             break;
        case 9: // PUBLICITY_LEVEL=9
             if(PUBLICITY_LEVEL == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, PUBLICITY_LEVEL );
             break;
        case 10: // RESTRICTEL_IND=10
             if(RESTRICTEL_IND == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, RESTRICTEL_IND );
             break;
        case 11: // ROW_NUMBER=11
             if(ROW_NUMBER == null) pstmt.setNull(index, Types.INTEGER);
             else pstmt.setInt(index, ROW_NUMBER.intValue());
             break;
        case 12: // SECRET_NUM_CHARGE=12
             if(SECRET_NUM_CHARGE == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, SECRET_NUM_CHARGE );
             break;
        case 13: // WHITE_PAGES=13
             if(WHITE_PAGES == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, WHITE_PAGES );
             break;
        default:
        }
    }
    
    /**
     * Check if the given field is null (only by JAVA)
     * @param atr the attribute
     * @return is null
     * @generated
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
        case 0: // ANTI_REVERSE_QUERY=0
             return (ANTI_REVERSE_QUERY == null);
        case 1: // CATEGORY=1
             return (CATEGORY == null);
        case 2: // CHARGED_SECRET_IND=2
             return (CHARGED_SECRET_IND == null);
        case 3: // CTCV_CONV_ID=3
             return (CTCV_CONV_ID == null);
        case 4: // CTDB_CRE_DATETIME=4
             return (CTDB_CRE_DATETIME == null);
        case 5: // CTDB_LAST_UPDATOR=5
             return (CTDB_LAST_UPDATOR == null);
        case 6: // CTDB_UPD_DATETIME=6
             return (CTDB_UPD_DATETIME == null);
        case 7: // IS_EDITABLE=7
             return (IS_EDITABLE == null);
        case 8: // OPERATOR_SERVICES=8
             return (OPERATOR_SERVICES == null);
        case 9: // PUBLICITY_LEVEL=9
             return (PUBLICITY_LEVEL == null);
        case 10: // RESTRICTEL_IND=10
             return (RESTRICTEL_IND == null);
        case 11: // ROW_NUMBER=11
             return (ROW_NUMBER == null);
        case 12: // SECRET_NUM_CHARGE=12
             return (SECRET_NUM_CHARGE == null);
        case 13: // WHITE_PAGES=13
             return (WHITE_PAGES == null);
        default:
            return false;
        }
    }

    /**
     * Check the given attribute rank and returns the matching value
     * @param atr the attribute
     * @return attribute rank
     * @generated
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if(rank < 0 || rank >= _ranks.length) {
            // throw an exception
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

} // TBDIRECTORY_RULES

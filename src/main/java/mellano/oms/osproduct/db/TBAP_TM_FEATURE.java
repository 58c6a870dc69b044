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
 * <br> Table: TBAP_TM_FEATURE
 * <br> Type Name: TBAP_TM_FEATURE
 * <br> ----------------------------------------------------------------
 * @generated
 */

public class TBAP_TM_FEATURE
       extends OmsAbstractIntermediate
       implements JdbcIntermediate
{

    // ---  attributes fields  --------------------------------------------

    /** @generated */
    private long _loadTime = 0;
    /** @generated */
    private String AP_ID;
    /** @generated */
    private String AP_VERSION_ID;
    /** @generated */
    private String CTCV_CONV_ID;
    /** @generated */
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    /** @generated */
    private String CTDB_LAST_UPDATOR;
    /** @generated */
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    /** @generated */
    private String ENTITY_TYPE;
    /** @generated */
    private Double SERVICE_QUANTITY;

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
    private static final String[] _cols = {"AP_ID", "AP_VERSION_ID", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "ENTITY_TYPE", "SERVICE_QUANTITY"};

    // ---  methods  --------------------------------------------

    static {
        Attribute[] atrs = Attribute.getAttributes(TBAP_TM_FEATURE.class);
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
    public String getAP_ID(){
        return AP_ID;
    }
    /** @generated */
    public String getAP_VERSION_ID(){
        return AP_VERSION_ID;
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
    public String getENTITY_TYPE(){
        return ENTITY_TYPE;
    }
    /** @generated */
    public Double getSERVICE_QUANTITY(){
        return SERVICE_QUANTITY;
    }
    
    /** @generated */
    public void setAP_ID(String val){
        AP_ID =  val;
    }
    /** @generated */
    public void setAP_VERSION_ID(String val){
        AP_VERSION_ID =  val;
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
    public void setENTITY_TYPE(String val){
        ENTITY_TYPE =  val;
    }
    /** @generated */
    public void setSERVICE_QUANTITY(Double val){
        SERVICE_QUANTITY =  val;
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
        return "TBAP_TM_FEATURE";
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
        case 0: // AP_ID=0
             AP_ID = rs.getString(index);
             if(rs.wasNull()) AP_ID = null;
             break;
        case 1: // AP_VERSION_ID=1
             AP_VERSION_ID = rs.getString(index);
             if(rs.wasNull()) AP_VERSION_ID = null;
             break;
        case 2: // CTCV_CONV_ID=2
             CTCV_CONV_ID = rs.getString(index);
             if(rs.wasNull()) CTCV_CONV_ID = null;
             break;
        case 3: // CTDB_CRE_DATETIME=3
             CTDB_CRE_DATETIME = rs.getTimestamp(index);
             if(rs.wasNull()) CTDB_CRE_DATETIME = null;
             break;
        case 4: // CTDB_LAST_UPDATOR=4
             CTDB_LAST_UPDATOR = rs.getString(index);
             if(rs.wasNull()) CTDB_LAST_UPDATOR = null;
             break;
        case 5: // CTDB_UPD_DATETIME=5
             CTDB_UPD_DATETIME = rs.getTimestamp(index);
             if(rs.wasNull()) CTDB_UPD_DATETIME = null;
             break;
        case 6: // ENTITY_TYPE=6
             ENTITY_TYPE = rs.getString(index);
             if(rs.wasNull()) ENTITY_TYPE = null;
             break;
        case 7: // SERVICE_QUANTITY=7
             {
                double value = rs.getDouble(index);
                if(rs.wasNull()) SERVICE_QUANTITY = null;
                else SERVICE_QUANTITY = new Double(value);
             }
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
        case 0: // AP_ID=0
             if(AP_ID == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, AP_ID );
             break;
        case 1: // AP_VERSION_ID=1
             if(AP_VERSION_ID == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, AP_VERSION_ID );
             break;
        case 2: // CTCV_CONV_ID=2
             if(CTCV_CONV_ID == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, CTCV_CONV_ID );
             break;
        case 3: // CTDB_CRE_DATETIME=3
             if(CTDB_CRE_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
             else pstmt.setTimestamp(index, CTDB_CRE_DATETIME );
             break;
        case 4: // CTDB_LAST_UPDATOR=4
             if(CTDB_LAST_UPDATOR == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, CTDB_LAST_UPDATOR );
             break;
        case 5: // CTDB_UPD_DATETIME=5
             if(CTDB_UPD_DATETIME == null) pstmt.setNull(index, Types.TIMESTAMP);
             else pstmt.setTimestamp(index, CTDB_UPD_DATETIME );
             break;
        case 6: // ENTITY_TYPE=6
             if(ENTITY_TYPE == null) pstmt.setNull(index, Types.VARCHAR);
             else pstmt.setString(index, ENTITY_TYPE );
             break;
        case 7: // SERVICE_QUANTITY=7
             if(SERVICE_QUANTITY == null) pstmt.setNull(index, Types.DOUBLE);
             else pstmt.setDouble(index, SERVICE_QUANTITY.doubleValue());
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
        case 0: // AP_ID=0
             return (AP_ID == null);
        case 1: // AP_VERSION_ID=1
             return (AP_VERSION_ID == null);
        case 2: // CTCV_CONV_ID=2
             return (CTCV_CONV_ID == null);
        case 3: // CTDB_CRE_DATETIME=3
             return (CTDB_CRE_DATETIME == null);
        case 4: // CTDB_LAST_UPDATOR=4
             return (CTDB_LAST_UPDATOR == null);
        case 5: // CTDB_UPD_DATETIME=5
             return (CTDB_UPD_DATETIME == null);
        case 6: // ENTITY_TYPE=6
             return (ENTITY_TYPE == null);
        case 7: // SERVICE_QUANTITY=7
             return (SERVICE_QUANTITY == null);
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

} // TBAP_TM_FEATURE

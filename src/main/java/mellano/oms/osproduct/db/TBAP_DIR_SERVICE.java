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

/**
 * This class represents all entries that come from table TBAP_DIR_SERVICE
 */
public class TBAP_DIR_SERVICE extends OmsAbstractIntermediate implements JdbcIntermediate{
    /**
     * This is indexed by attribute rank and holds a position in _cols. It is filled once in the
     * static block and never changed afterwards.
     */
    private static final int[] _ranks;

    /**
     * The order of these names fixes the case numbers used by setAttribute, setParameter and
     * isNull. Each name must exactly match an attribute name for the class to load.
     */
    private static final String[] _cols = {
        "ANTI_REVERSE_QUERY",
        "AP_ID",
        "AP_VERSION_ID",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "ENTITY_TYPE",
        "LISTED_NUMBER",
        "LISTING_FIRST_NAME",
        "LISTING_LANGUAGE",
        "LISTING_LAST_NAME",
        "LISTING_TITLE",
        "OPERATOR_SERVICES",
        "RESTRICTEL_IND",
        "WHITE_PAGES"
    };
    /**
     * With 0, this intermediate takes the first position when intermediates are ordered by
     * dependency.
     */
    private static final int _dependencyOrder =  0;

    // - Maps each attribute rank to the index of its column in _cols
    static {
        Attribute[] atrs = Attribute.getAttributes(TBAP_DIR_SERVICE.class);
        _ranks = new int[atrs.length];
        for(int i = 0; i < atrs.length; i++){
            // Each rank must be at least 0 and below the number of attributes, because it indexes
            // _ranks directly. A rank outside that range fails class loading with an array index
            // error.
            int origRank = atrs[i].getRank();
            // The -1 marker stays in place only when no column name matches. In that case the
            // check below stops class loading.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for(int j = 0; j < _cols.length; j++){
                if (atrName.equals(_cols[j])){
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no matching column makes the class unusable, not just that one
            // attribute. Because of this check, every value in _ranks is a valid index into _cols.
            if (_ranks[origRank] == -1){
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    // - Fields of All Attributes derived from the TBAP_DIR_SERVICE Intermediate
    private long _loadTime = 0;
    /**
     * One field per column in _cols, with the same name. A null field stands for SQL NULL, both
     * when read and when written.
     */
    private String ANTI_REVERSE_QUERY;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String LISTED_NUMBER;
    private String LISTING_FIRST_NAME;
    private String LISTING_LANGUAGE;
    private String LISTING_LAST_NAME;
    private String LISTING_TITLE;
    private String OPERATOR_SERVICES;
    private String RESTRICTEL_IND;
    private String WHITE_PAGES;
    
    /**
     * Getter for Attribute: ANTI_REVERSE_QUERY
     */
    public  String  getANTI_REVERSE_QUERY(){
        return ANTI_REVERSE_QUERY;
    }
    /**
     * Getter for Attribute: AP_ID
     */
    public  String  getAP_ID(){
        return AP_ID;
    }
    /**
     * Getter for Attribute: AP_VERSION_ID
     */
    public  String  getAP_VERSION_ID(){
        return AP_VERSION_ID;
    }
    /**
     * Getter for Attribute: CTCV_CONV_ID
     */
    public  String  getCTCV_CONV_ID(){
        return CTCV_CONV_ID;
    }
    /**
     * Getter for Attribute: CTDB_CRE_DATETIME
     */
    public  java.sql.Timestamp  getCTDB_CRE_DATETIME(){
        return CTDB_CRE_DATETIME;
    }
    /**
     * Getter for Attribute: CTDB_LAST_UPDATOR
     */
    public  String  getCTDB_LAST_UPDATOR(){
        return CTDB_LAST_UPDATOR;
    }
    /**
     * Getter for Attribute: CTDB_UPD_DATETIME
     */
    public  java.sql.Timestamp  getCTDB_UPD_DATETIME(){
        return CTDB_UPD_DATETIME;
    }
    /**
     * Getter for Attribute: ENTITY_TYPE
     */
    public  String  getENTITY_TYPE(){
        return ENTITY_TYPE;
    }
    /**
     * Getter for Attribute: LISTED_NUMBER
     */
    public  String  getLISTED_NUMBER(){
        return LISTED_NUMBER;
    }
    /**
     * Getter for Attribute: LISTING_FIRST_NAME
     */
    public  String  getLISTING_FIRST_NAME(){
        return LISTING_FIRST_NAME;
    }
    /**
     * Getter for Attribute: LISTING_LANGUAGE
     */
    public  String  getLISTING_LANGUAGE(){
        return LISTING_LANGUAGE;
    }
    /**
     * Getter for Attribute: LISTING_LAST_NAME
     */
    public  String  getLISTING_LAST_NAME(){
        return LISTING_LAST_NAME;
    }
    /**
     * Getter for Attribute: LISTING_TITLE
     */
    public  String  getLISTING_TITLE(){
        return LISTING_TITLE;
    }
    /**
     * Getter for Attribute: OPERATOR_SERVICES
     */
    public  String  getOPERATOR_SERVICES(){
        return OPERATOR_SERVICES;
    }
    /**
     * Getter for Attribute: RESTRICTEL_IND
     */
    public  String  getRESTRICTEL_IND(){
        return RESTRICTEL_IND;
    }
    /**
     * Getter for Attribute: WHITE_PAGES
     */
    public  String  getWHITE_PAGES(){
        return WHITE_PAGES;
    }
    /**
     * Setter for Attribute: ANTI_REVERSE_QUERY
     */
    public  void  setANTI_REVERSE_QUERY(String val){
        this.ANTI_REVERSE_QUERY = val;
    }
    /**
     * Setter for Attribute: AP_ID
     */
    public  void  setAP_ID(String val){
        this.AP_ID = val;
    }
    /**
     * Setter for Attribute: AP_VERSION_ID
     */
    public  void  setAP_VERSION_ID(String val){
        this.AP_VERSION_ID = val;
    }
    /**
     * Setter for Attribute: CTCV_CONV_ID
     */
    public  void  setCTCV_CONV_ID(String val){
        this.CTCV_CONV_ID = val;
    }
    /**
     * Setter for Attribute: CTDB_CRE_DATETIME
     */
    public  void  setCTDB_CRE_DATETIME(java.sql.Timestamp val){
        this.CTDB_CRE_DATETIME = val;
    }
    /**
     * Setter for Attribute: CTDB_LAST_UPDATOR
     */
    public  void  setCTDB_LAST_UPDATOR(String val){
        this.CTDB_LAST_UPDATOR = val;
    }
    /**
     * Setter for Attribute: CTDB_UPD_DATETIME
     */
    public  void  setCTDB_UPD_DATETIME(java.sql.Timestamp val){
        this.CTDB_UPD_DATETIME = val;
    }
    /**
     * Setter for Attribute: ENTITY_TYPE
     */
    public  void  setENTITY_TYPE(String val){
        this.ENTITY_TYPE = val;
    }
    /**
     * Setter for Attribute: LISTED_NUMBER
     */
    public  void  setLISTED_NUMBER(String val){
        this.LISTED_NUMBER = val;
    }
    /**
     * Setter for Attribute: LISTING_FIRST_NAME
     */
    public  void  setLISTING_FIRST_NAME(String val){
        this.LISTING_FIRST_NAME = val;
    }
    /**
     * Setter for Attribute: LISTING_LANGUAGE
     */
    public  void  setLISTING_LANGUAGE(String val){
        this.LISTING_LANGUAGE = val;
    }
    /**
     * Setter for Attribute: LISTING_LAST_NAME
     */
    public  void  setLISTING_LAST_NAME(String val){
        this.LISTING_LAST_NAME = val;
    }
    /**
     * Setter for Attribute: LISTING_TITLE
     */
    public  void  setLISTING_TITLE(String val){
        this.LISTING_TITLE = val;
    }
    /**
     * Setter for Attribute: OPERATOR_SERVICES
     */
    public  void  setOPERATOR_SERVICES(String val){
        this.OPERATOR_SERVICES = val;
    }
    /**
     * Setter for Attribute: RESTRICTEL_IND
     */
    public  void  setRESTRICTEL_IND(String val){
        this.RESTRICTEL_IND = val;
    }
    /**
     * Setter for Attribute: WHITE_PAGES
     */
    public  void  setWHITE_PAGES(String val){
        this.WHITE_PAGES = val;
    }

    /**
     * This throws until setLoadTime has stored a positive value. Callers must not use it to test
     * whether a load has happened.
     */
    public long getLoadTime(){
        if (_loadTime > 0){
            return _loadTime;
        }else{
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }
    /**
     * The load time only moves forward. The call returns false, and changes nothing, when the new
     * value is equal to or older than the stored one. Since the field starts at 0, a value of 0 or
     * below is never accepted.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime){
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
    /**
     * This method returns the table name of this intermediate.
     * @return String The table name.
     */
    public  String  getTableName(){
        // This must stay equal to the table whose columns are listed in _cols.
        return "TBAP_DIR_SERVICE";
    }

    /**
     * This method get the table column name for a given attribute ID.
     * @param atr Attribute The given attribute.
     * @return String The column name.
     */
    public  String  getColumnName(Attribute atr) {
        // This throws on a rank outside the attribute range rather than returning null.
        int rank = checkRank(atr);         // Also checks that attribute is OK
        return _cols[rank];
    }

    /**
     * This method returns the ordinal position of this intermediate in dependency order, when compared to other intermediates.
     * @return int  The dependency order.
     */
    public  int  getDependencyOrder(){
        return _dependencyOrder;
    }

    /**
     * This method will set the value of attribute from the given result set that is at the given position in the result set.
     * You must call next on the result set before calling this method the first time.
     * @param rs ResultSet Source of data.
     * @param ind int Index of value in result set.
     * @param atr Attribute Attribute to be set.
     */
    public  void  setAttribute(ResultSet rs, int ind, Attribute atr) throws SQLException{
        // ind is the JDBC column index and starts at 1. The result set must already be on a row,
        // and an unknown attribute throws before the row is read.
        int rank = checkRank(atr);         // Also checks that attribute is OK
        // The case numbers are positions in _cols, not attribute ranks; checkRank has already
        // translated the rank. If an attribute named LISTED_NUMBER has rank 3, then _ranks[3] is
        // 8, and case 8 reads the value. Reordering or inserting names in _cols shifts these
        // positions, so every switch in this class must be renumbered with it.
        switch(rank) {
            case 0:
                ANTI_REVERSE_QUERY = rs.getString(ind);
                // Per JDBC, getString returns null for SQL NULL. This check keeps the field null
                // in that case, so isNull and setParameter treat it as absent.
                if (rs.wasNull()){
                    ANTI_REVERSE_QUERY = null;
                }
                break;
            case 1:
                AP_ID = rs.getString(ind);
                if (rs.wasNull()){
                    AP_ID = null;
                }
                break;
            case 2:
                AP_VERSION_ID = rs.getString(ind);
                if (rs.wasNull()){
                    AP_VERSION_ID = null;
                }
                break;
            case 3:
                CTCV_CONV_ID = rs.getString(ind);
                if (rs.wasNull()){
                    CTCV_CONV_ID = null;
                }
                break;
            case 4:
                // getTimestamp also returns null for SQL NULL, so a null here means the column
                // held no value.
                CTDB_CRE_DATETIME = rs.getTimestamp(ind);
                if (rs.wasNull()){
                    CTDB_CRE_DATETIME = null;
                }
                break;
            case 5:
                CTDB_LAST_UPDATOR = rs.getString(ind);
                if (rs.wasNull()){
                    CTDB_LAST_UPDATOR = null;
                }
                break;
            case 6:
                CTDB_UPD_DATETIME = rs.getTimestamp(ind);
                if (rs.wasNull()){
                    CTDB_UPD_DATETIME = null;
                }
                break;
            case 7:
                ENTITY_TYPE = rs.getString(ind);
                if (rs.wasNull()){
                    ENTITY_TYPE = null;
                }
                break;
            case 8:
                LISTED_NUMBER = rs.getString(ind);
                if (rs.wasNull()){
                    LISTED_NUMBER = null;
                }
                break;
            case 9:
                LISTING_FIRST_NAME = rs.getString(ind);
                if (rs.wasNull()){
                    LISTING_FIRST_NAME = null;
                }
                break;
            case 10:
                LISTING_LANGUAGE = rs.getString(ind);
                if (rs.wasNull()){
                    LISTING_LANGUAGE = null;
                }
                break;
            case 11:
                LISTING_LAST_NAME = rs.getString(ind);
                if (rs.wasNull()){
                    LISTING_LAST_NAME = null;
                }
                break;
            case 12:
                LISTING_TITLE = rs.getString(ind);
                if (rs.wasNull()){
                    LISTING_TITLE = null;
                }
                break;
            case 13:
                OPERATOR_SERVICES = rs.getString(ind);
                if (rs.wasNull()){
                    OPERATOR_SERVICES = null;
                }
                break;
            case 14:
                RESTRICTEL_IND = rs.getString(ind);
                if (rs.wasNull()){
                    RESTRICTEL_IND = null;
                }
                break;
            case 15:
                WHITE_PAGES = rs.getString(ind);
                if (rs.wasNull()){
                    WHITE_PAGES = null;
                }
                break;
        }
    }

    /**
     * This method will set parameter ind of prepared statement pstmt to the value of attribute atr.
     * @param pstmt PreparedStatement The PreparedStatement to update.
     * @param ind int The index of the parameter in the prepared statement.
     * @param atr Attribute The Atribute to set in the prepared statement.
     */
    public  void  setParameter(PreparedStatement pstmt, int ind, Attribute atr) throws SQLException{
        // ind is the 1-based parameter index. Only the one parameter for this attribute is set;
        // any other parameters are left as they were.
        int rank = checkRank(atr);         // Also checks that attribute is OK
        switch(rank) {
            case 0:
                // A null field is bound with setNull and the column's SQL type, VARCHAR here,
                // rather than passing null to setString. Some drivers need the type to bind a
                // NULL.
                if (ANTI_REVERSE_QUERY == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, ANTI_REVERSE_QUERY);
                break;
            case 1:
                if (AP_ID == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, AP_ID);
                break;
            case 2:
                if (AP_VERSION_ID == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, AP_VERSION_ID);
                break;
            case 3:
                if (CTCV_CONV_ID == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, CTCV_CONV_ID);
                break;
            case 4:
                if (CTDB_CRE_DATETIME == null){
                    // Timestamp columns are bound as NULL with TIMESTAMP, which matches how
                    // setAttribute reads them with getTimestamp.
                    pstmt.setNull(ind, java.sql.Types.TIMESTAMP);
                    break;
                }
                pstmt.setTimestamp(ind, CTDB_CRE_DATETIME);
                break;
            case 5:
                if (CTDB_LAST_UPDATOR == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, CTDB_LAST_UPDATOR);
                break;
            case 6:
                if (CTDB_UPD_DATETIME == null){
                    pstmt.setNull(ind, java.sql.Types.TIMESTAMP);
                    break;
                }
                pstmt.setTimestamp(ind, CTDB_UPD_DATETIME);
                break;
            case 7:
                if (ENTITY_TYPE == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, ENTITY_TYPE);
                break;
            case 8:
                if (LISTED_NUMBER == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, LISTED_NUMBER);
                break;
            case 9:
                if (LISTING_FIRST_NAME == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, LISTING_FIRST_NAME);
                break;
            case 10:
                if (LISTING_LANGUAGE == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, LISTING_LANGUAGE);
                break;
            case 11:
                if (LISTING_LAST_NAME == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, LISTING_LAST_NAME);
                break;
            case 12:
                if (LISTING_TITLE == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, LISTING_TITLE);
                break;
            case 13:
                if (OPERATOR_SERVICES == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, OPERATOR_SERVICES);
                break;
            case 14:
                if (RESTRICTEL_IND == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, RESTRICTEL_IND);
                break;
            case 15:
                if (WHITE_PAGES == null){
                    pstmt.setNull(ind, java.sql.Types.VARCHAR);
                    break;
                }
                pstmt.setString(ind, WHITE_PAGES);
                break;
        }
    }

    /**
     * This method will return true if the given attribute ID is currently null, false otherwise
     * @param atr Attribute The Attribute in questiion.
     * @return boolean true if attribute is null, false otherwise.
     */
    public  boolean  isNull(Attribute atr){
        // Null here means the field holds no value, either because it was read as SQL NULL or
        // because it was never set.
        int rank = checkRank(atr);         // Also checks that attribute is OK
        // The false default is never reached for a rank checkRank accepts, since every column
        // position has a case.
        boolean retVal = false;
        switch(rank) {
            case 0:
                retVal = ANTI_REVERSE_QUERY  == null;
                break;
            case 1:
                retVal = AP_ID  == null;
                break;
            case 2:
                retVal = AP_VERSION_ID  == null;
                break;
            case 3:
                retVal = CTCV_CONV_ID  == null;
                break;
            case 4:
                retVal = CTDB_CRE_DATETIME  == null;
                break;
            case 5:
                retVal = CTDB_LAST_UPDATOR  == null;
                break;
            case 6:
                retVal = CTDB_UPD_DATETIME  == null;
                break;
            case 7:
                retVal = ENTITY_TYPE  == null;
                break;
            case 8:
                retVal = LISTED_NUMBER  == null;
                break;
            case 9:
                retVal = LISTING_FIRST_NAME  == null;
                break;
            case 10:
                retVal = LISTING_LANGUAGE  == null;
                break;
            case 11:
                retVal = LISTING_LAST_NAME  == null;
                break;
            case 12:
                retVal = LISTING_TITLE  == null;
                break;
            case 13:
                retVal = OPERATOR_SERVICES  == null;
                break;
            case 14:
                retVal = RESTRICTEL_IND  == null;
                break;
            case 15:
                retVal = WHITE_PAGES  == null;
                break;
        }
        return retVal;
    }

    /**
     * Turns an attribute's rank into its column position. A rank below 0 or at least the number of
     * attributes is rejected with message 42 and the attribute name, before any field is touched.
     */
    private int checkRank(Attribute atr){
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length){
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Always in 0..15, because the static block rejected any attribute without a column.
        return _ranks[rank];
    }
}

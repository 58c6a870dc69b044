/*
 * Holds one row of a search over orders and their order actions, joined to status history, service
 * item, product name and offer name, and lets a generic JDBC layer move values between that row
 * and SQL through Attribute objects. When the class loads, a static block maps each reflected
 * attribute's rank to its position in _cols. checkRank looks that position up, and getColumnName,
 * setAttribute, setParameter and isNull all index or switch on it, so each position in _cols, its
 * case label and the field it touches must stay in step. setAttribute fills fields from a
 * ResultSet, setParameter binds them to a PreparedStatement, and a null field stands for SQL NULL
 * in both directions. Each instance also carries a load time that can only move forward and must
 * be set before it is read.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

public class OQS_SEARCH_ORDER_INTERMEDIATE implements JdbcIntermediate {

    /**
     * Oracle-style join where (+) marks the optional side. An action with no tbstatus row, no name
     * rows, or no dominant offer item still appears, with NULL in OA_STATUS_HISTORY, PRODUCT_NAME
     * or OFFER_NAME; when the offer item is missing, offer.item_def_id is NULL and the offer name
     * lookup matches nothing. An order with no action, or an action without a tbap_item row for
     * both its ap_id and ap_version_id, drops out. An action with several tbstatus rows yields one
     * result row per status row. Each output is aliased so its label equals an entry of _cols, and
     * the 33 outputs follow the same order as _cols.
     */
    public static final String atch__OQS_SEARCH_ORDER_INTERMEDIATE__Query = "select ord.order_unit_id, ord.root_customer_id,  ord.reference_number order_reference_number,  ord.application_date order_application_date, ord.prop_expiry_date,  ord.status order_status, ord.sales_channel,  ord.ext_ref_num order_ext_ref_num,  ord.cust_order_ref order_cust_order_ref, oa.order_unit_id oa_unit_id,  oa.reference_number oa_reference_number, oa.action_type,  oa.status oa_status, oa.application_date oa_application_date,  oa.due_date, oa.service_req_date oa_service_req_date,  oa.ext_ref_num oa_ext_ref_num, oa.cust_order_ref oa_cust_order_ref,  oa.customer_id, oa.ap_id, oa.ap_version_id, oa.parent_order_unit,  oa.is_active, oa.parent_relation, oa_stat.oa_status oa_status_history,  ap.service_id, ap.partition_key, ap.instal_address_id, ap.service_type,  prd_name.name_text product_name, off_name.name_text offer_name,oa.reason_free_text as reason_free_text,oa.reason_id    as reason_id from tborder ord,  tborder_action oa,  tbstatus oa_stat,  tbap_item ap,  tbname prd_name,  tbap_item offer,  tbname off_name where ord.order_unit_id = oa.order_id  AND oa.order_unit_id = oa_stat.order_action_id(+)  AND oa.ap_id = ap.ap_id  AND oa.ap_version_id = ap.ap_version_id  AND ap.product_def_id = prd_name.cid(+)  AND ap.product_def_ver = prd_name.pcversion_id(+)  AND ap.ap_id_dominant = offer.ap_id(+)  AND offer.item_def_id = off_name.cid(+)  AND offer.item_def_ver = off_name.pcversion_id(+)";

    /**
     * Column labels in switch-case order. The index of a name here is the case number that
     * setAttribute, setParameter and isNull use for it, so PARTITION_KEY at index 26 is read with
     * getInt and bound as INTEGER. Every attribute name reported for this class must appear here
     * or the static block throws. A new column needs an entry here, a field, and a case with the
     * same index in each switch.
     */
    private static final String[] _cols = new String[] {
			    			"ORDER_UNIT_ID",
            				"ROOT_CUSTOMER_ID",
            				"ORDER_REFERENCE_NUMBER",
			  				"ORDER_APPLICATION_DATE",
			  				"PROP_EXPIRY_DATE",
			  				"ORDER_STATUS",
			  				"SALES_CHANNEL",
			  				"ORDER_EXT_REF_NUM",
			  				"ORDER_CUST_ORDER_REF",
			  				"OA_UNIT_ID",
			  				"OA_REFERENCE_NUMBER",
			  				"ACTION_TYPE",
			  				"OA_STATUS",
			  				"OA_APPLICATION_DATE",
		    				"DUE_DATE",
       						"OA_SERVICE_REQ_DATE",
			  				"OA_EXT_REF_NUM",
			  				"OA_CUST_ORDER_REF",
			  				"CUSTOMER_ID",
			  				"AP_ID",
			  				"AP_VERSION_ID",
			  				"PARENT_ORDER_UNIT",
			  				"IS_ACTIVE",
			  				"PARENT_RELATION",
			  				"OA_STATUS_HISTORY",
			  				"SERVICE_ID",
			  				"PARTITION_KEY",
			  				"INSTAL_ADDRESS_ID",
			  				"SERVICE_TYPE",
			  				"PRODUCT_NAME",
			  				"OFFER_NAME",
			  				"REASON_FREE_TEXT",
			  				"REASON_ID"
			  				};

    /**
     * Indexed by attribute rank, each slot holds that attribute's index in _cols; filled once in
     * the static block and read through checkRank.
     */
    private static final int[] _ranks;

    /**
     * Constant 0 returned by getDependencyOrder; nothing in this class changes it.
     */
    private static final int _dependencyOrder = 0;

    // Maps each attribute rank to its column index; fails if an attribute has no matching column
    static {
        // Each attribute's rank must lie between 0 and the attribute count minus one, because the
        // rank indexes _ranks, which is sized by that count.
        Attribute atrs[] = Attribute.getAttributes(OQS_SEARCH_ORDER_INTERMEDIATE.class);
        _ranks = new int[atrs.length];
        // The list view provides indexOf, which compares with equals and is therefore
        // case-sensitive, so a name spelled order_unit_id would not match ORDER_UNIT_ID.
        java.util.List cols = java.util.Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Example: an attribute named OA_STATUS with rank r stores 12 at _ranks[r]. A name
            // absent from _cols gives -1, which the next check turns into a failure.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1) {
                // Message 54 of the shared catalog is filled with the declaring class and
                // attribute name. Throwing here aborts class initialization, so the class cannot
                // be used at all until the names agree.
                String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded yet; getLoadTime throws rather than return it.
     */
    private long _loadTime = 0;
    
    private java.lang.String ORDER_UNIT_ID;

    private java.lang.String ROOT_CUSTOMER_ID;

    private java.lang.String ORDER_REFERENCE_NUMBER;

    /**
     * Timestamp fields are read with getTimestamp and bound with setTimestamp, so they carry the
     * time of day as well as the date.
     */
    private java.sql.Timestamp ORDER_APPLICATION_DATE;

    private java.sql.Timestamp PROP_EXPIRY_DATE;

    private java.lang.String ORDER_STATUS;

    private java.lang.String SALES_CHANNEL;

    private java.lang.String ORDER_EXT_REF_NUM;

    private java.lang.String ORDER_CUST_ORDER_REF;

    private java.lang.String OA_UNIT_ID;

    private java.lang.String OA_REFERENCE_NUMBER;

    private java.lang.String ACTION_TYPE;

    private java.lang.String OA_STATUS;

    private java.sql.Timestamp OA_APPLICATION_DATE;

    private java.sql.Timestamp DUE_DATE;

    private java.sql.Timestamp OA_SERVICE_REQ_DATE;

    private java.lang.String OA_EXT_REF_NUM;

    private java.lang.String OA_CUST_ORDER_REF;

    private java.lang.String CUSTOMER_ID;

    private java.lang.String AP_ID;

    private java.lang.String AP_VERSION_ID;

    private java.lang.String PARENT_ORDER_UNIT;

    private java.lang.String IS_ACTIVE;

    private java.lang.String PARENT_RELATION;

    /**
     * Filled from the outer-joined tbstatus, so it is null for an action that has no status row.
     */
    private java.lang.String OA_STATUS_HISTORY;

    private java.lang.String SERVICE_ID;

    /**
     * Integer rather than int so that a SQL NULL stays distinct from 0.
     */
    private java.lang.Integer PARTITION_KEY;

    private java.lang.String INSTAL_ADDRESS_ID;

    private java.lang.String SERVICE_TYPE;

    /**
     * Filled from an outer-joined name row, so it is null when the item has no matching name for
     * its definition id and version.
     */
    private java.lang.String PRODUCT_NAME;

    /**
     * Null both when the dominant offer item is missing and when that item has no matching name
     * row.
     */
    private java.lang.String OFFER_NAME;

    private java.lang.String REASON_FREE_TEXT;
    
    private java.lang.String REASON_ID;


    // % ------------ Get data  from current instance below here ---------
    public java.lang.String getREASON_FREE_TEXT() {
        return this.REASON_FREE_TEXT;
    }

    public void setREASON_FREE_TEXT(java.lang.String reason_free_text) {
        this.REASON_FREE_TEXT = reason_free_text;
    }
    
    
    public java.lang.String getREASON_ID() {
        return REASON_ID;
    }

    public void setREASON_ID(java.lang.String reason_id) {
    	this.REASON_ID = reason_id;
    }    
    
    public java.lang.String getORDER_UNIT_ID() {
        return this.ORDER_UNIT_ID;
    }

    
    public java.lang.String getROOT_CUSTOMER_ID() {
        return this.ROOT_CUSTOMER_ID;
    }

    public java.lang.String getORDER_REFERENCE_NUMBER() {
        return this.ORDER_REFERENCE_NUMBER;
    }

    public java.sql.Timestamp getORDER_APPLICATION_DATE() {
        return this.ORDER_APPLICATION_DATE;
    }

    public java.sql.Timestamp getPROP_EXPIRY_DATE() {
        return this.PROP_EXPIRY_DATE;
    }

    public java.lang.String getORDER_STATUS() {
        return this.ORDER_STATUS;
    }

    public java.lang.String getSALES_CHANNEL() {
        return this.SALES_CHANNEL;
    }

    public java.lang.String getORDER_EXT_REF_NUM() {
        return this.ORDER_EXT_REF_NUM;
    }

    public java.lang.String getORDER_CUST_ORDER_REF() {
        return this.ORDER_CUST_ORDER_REF;
    }

    public java.lang.String getOA_UNIT_ID() {
        return this.OA_UNIT_ID;
    }

    public java.lang.String getOA_REFERENCE_NUMBER() {
        return this.OA_REFERENCE_NUMBER;
    }

    public java.lang.String getACTION_TYPE() {
        return this.ACTION_TYPE;
    }

    public java.lang.String getOA_STATUS() {
        return this.OA_STATUS;
    }

    public java.sql.Timestamp getOA_APPLICATION_DATE() {
        return this.OA_APPLICATION_DATE;
    }

    public java.sql.Timestamp getDUE_DATE() {
        return this.DUE_DATE;
    }

    public java.sql.Timestamp getOA_SERVICE_REQ_DATE() {
        return this.OA_SERVICE_REQ_DATE;
    }

    public java.lang.String getOA_EXT_REF_NUM() {
        return this.OA_EXT_REF_NUM;
    }

    public java.lang.String getOA_CUST_ORDER_REF() {
        return this.OA_CUST_ORDER_REF;
    }

    public java.lang.String getCUSTOMER_ID() {
        return this.CUSTOMER_ID;
    }

    public java.lang.String getAP_ID() {
        return this.AP_ID;
    }

    public java.lang.String getAP_VERSION_ID() {
        return this.AP_VERSION_ID;
    }

    public java.lang.String getPARENT_ORDER_UNIT() {
        return this.PARENT_ORDER_UNIT;
    }

    public java.lang.String getIS_ACTIVE() {
        return this.IS_ACTIVE;
    }

    public java.lang.String getPARENT_RELATION() {
        return this.PARENT_RELATION;
    }

    public java.lang.String getOA_STATUS_HISTORY() {
        return this.OA_STATUS_HISTORY;
    }

    public java.lang.String getSERVICE_ID() {
        return this.SERVICE_ID;
    }

    public java.lang.String getINSTAL_ADDRESS_ID() {
        return this.INSTAL_ADDRESS_ID;
    }

    public java.lang.String getSERVICE_TYPE() {
        return this.SERVICE_TYPE;
    }

    public java.lang.String getPRODUCT_NAME() {
        return this.PRODUCT_NAME;
    }

    public java.lang.String getOFFER_NAME() {
        return this.OFFER_NAME;
    }

    /**
     * Null when the column was SQL NULL, so unbox only after checking.
     */
    public java.lang.Integer getPARTITION_KEY() {
        return this.PARTITION_KEY;
    }

    // % ------------ Set data  to current instance below here ---------

    public void setORDER_UNIT_ID(java.lang.String val) {
        this.ORDER_UNIT_ID = val;
    }

    public void setROOT_CUSTOMER_ID(java.lang.String val) {
        this.ROOT_CUSTOMER_ID = val;
    }

    public void setORDER_REFERENCE_NUMBER(java.lang.String val) {
        this.ORDER_REFERENCE_NUMBER = val;
    }

    public void setORDER_APPLICATION_DATE(java.sql.Timestamp val) {
        this.ORDER_APPLICATION_DATE = val;
    }

    public void setPROP_EXPIRY_DATE(java.sql.Timestamp val) {
        this.PROP_EXPIRY_DATE = val;
    }

    public void setORDER_STATUS(java.lang.String val) {
        this.ORDER_STATUS = val;
    }

    public void setSALES_CHANNEL(java.lang.String val) {
        this.SALES_CHANNEL = val;
    }

    public void setORDER_EXT_REF_NUM(java.lang.String val) {
        this.ORDER_EXT_REF_NUM = val;
    }

    public void setORDER_CUST_ORDER_REF(java.lang.String val) {
        this.ORDER_CUST_ORDER_REF = val;
    }

    public void setOA_UNIT_ID(java.lang.String val) {
        this.OA_UNIT_ID = val;
    }

    public void setOA_REFERENCE_NUMBER(java.lang.String val) {
        this.OA_REFERENCE_NUMBER = val;
    }

    public void setACTION_TYPE(java.lang.String val) {
        this.ACTION_TYPE = val;
    }

    public void setOA_STATUS(java.lang.String val) {
        this.OA_STATUS = val;
    }

    public void setOA_APPLICATION_DATE(java.sql.Timestamp val) {
        this.OA_APPLICATION_DATE = val;
    }

    public void setDUE_DATE(java.sql.Timestamp val) {
        this.DUE_DATE = val;
    }

    public void setOA_SERVICE_REQ_DATE(java.sql.Timestamp val) {
        this.OA_SERVICE_REQ_DATE = val;
    }

    public void setOA_EXT_REF_NUM(java.lang.String val) {
        this.OA_EXT_REF_NUM = val;
    }

    public void setOA_CUST_ORDER_REF(java.lang.String val) {
        this.OA_CUST_ORDER_REF = val;
    }

    public void setCUSTOMER_ID(java.lang.String val) {
        this.CUSTOMER_ID = val;
    }

    public void setAP_ID(java.lang.String val) {
        this.AP_ID = val;
    }

    public void setAP_VERSION_ID(java.lang.String val) {
        this.AP_VERSION_ID = val;
    }

    public void setPARENT_ORDER_UNIT(java.lang.String val) {
        this.PARENT_ORDER_UNIT = val;
    }

    public void setIS_ACTIVE(java.lang.String val) {
        this.IS_ACTIVE = val;
    }

    public void setPARENT_RELATION(java.lang.String val) {
        this.PARENT_RELATION = val;
    }

    public void setOA_STATUS_HISTORY(java.lang.String val) {
        this.OA_STATUS_HISTORY = val;
    }

    public void setSERVICE_ID(java.lang.String val) {
        this.SERVICE_ID = val;
    }

    public void setINSTAL_ADDRESS_ID(java.lang.String val) {
        this.INSTAL_ADDRESS_ID = val;
    }

    public void setSERVICE_TYPE(java.lang.String val) {
        this.SERVICE_TYPE = val;
    }

    public void setPRODUCT_NAME(java.lang.String val) {
        this.PRODUCT_NAME = val;
    }

    public void setOFFER_NAME(java.lang.String val) {
        this.OFFER_NAME = val;
    }

    /**
     * Passing null here makes setParameter bind a SQL NULL of type INTEGER.
     */
    public void setPARTITION_KEY(java.lang.Integer val) {
        this.PARTITION_KEY = val;
    }

    /**
     * Returns the stored time only after setLoadTime has raised it above zero. Before that it
     * throws, with catalog message 42 naming this method.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a strictly later time and reports whether it was taken. From 0,
     * setLoadTime(100) returns true; a following setLoadTime(100) or setLoadTime(50) returns false
     * and keeps 100. A zero or negative value on a fresh instance is rejected, so getLoadTime
     * still throws afterwards.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return ""; 
    }

    /**
     * Goes through checkRank to the attribute's _cols position and returns the label there.
     * Because that position came from matching the name, an attribute named SERVICE_ID gets back
     * the label SERVICE_ID at index 25.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * The case is chosen by the attribute's _cols position, but the value is read from the
     * caller's JDBC column index, and the two are independent. An attribute named DUE_DATE read
     * from result column 15 lands in case 14 and calls getTimestamp(15).
     */
    public void setAttribute(java.sql.ResultSet rs,int index, Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {

        case 0:
            this.ORDER_UNIT_ID = rs.getString(index);
            // wasNull reports on the most recent getter, so it must follow the get directly with
            // no other read between. For getString a SQL NULL already yields null, and this branch
            // leaves the field as it is.
            if(rs.wasNull()) {
                this.ORDER_UNIT_ID = null;
            }
            break;
        case 1:
            this.ROOT_CUSTOMER_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.ROOT_CUSTOMER_ID = null;
            }
            break;
        case 2:
            this.ORDER_REFERENCE_NUMBER = rs.getString(index);
            if(rs.wasNull()) {
                this.ORDER_REFERENCE_NUMBER = null;
            }
            break;
        case 3:
            // getTimestamp likewise returns null for SQL NULL, so the field ends up null either
            // way.
            this.ORDER_APPLICATION_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) {
                this.ORDER_APPLICATION_DATE = null;
            }
            break;
        case 4:
            this.PROP_EXPIRY_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) {
                this.PROP_EXPIRY_DATE = null;
            }
            break;
        case 5:
            this.ORDER_STATUS = rs.getString(index);
            if(rs.wasNull()) {
                this.ORDER_STATUS = null;
            }
            break;
        case 6:
            this.SALES_CHANNEL = rs.getString(index);
            if(rs.wasNull()) {
                this.SALES_CHANNEL = null;
            }
            break;
        case 7:
            this.ORDER_EXT_REF_NUM = rs.getString(index);
            if(rs.wasNull()) {
                this.ORDER_EXT_REF_NUM = null;
            }
            break;
        case 8:
            this.ORDER_CUST_ORDER_REF = rs.getString(index);
            if(rs.wasNull()) {
                this.ORDER_CUST_ORDER_REF = null;
            }
            break;
        case 9:
            this.OA_UNIT_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.OA_UNIT_ID = null;
            }
            break;
        case 10:
            this.OA_REFERENCE_NUMBER = rs.getString(index);
            if(rs.wasNull()) {
                this.OA_REFERENCE_NUMBER = null;
            }
            break;
        case 11:
            this.ACTION_TYPE = rs.getString(index);
            if(rs.wasNull()) {
                this.ACTION_TYPE = null;
            }
            break;
        case 12:
            this.OA_STATUS = rs.getString(index);
            if(rs.wasNull()) {
                this.OA_STATUS = null;
            }
            break;
        case 13:
            this.OA_APPLICATION_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) {
                this.OA_APPLICATION_DATE = null;
            }
            break;
        case 14:
            this.DUE_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) {
                this.DUE_DATE = null;
            }
            break;
        case 15:
            this.OA_SERVICE_REQ_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) {
                this.OA_SERVICE_REQ_DATE = null;
            }
            break;
        case 16:
            this.OA_EXT_REF_NUM = rs.getString(index);
            if(rs.wasNull()) {
                this.OA_EXT_REF_NUM = null;
            }
            break;
        case 17:
            this.OA_CUST_ORDER_REF = rs.getString(index);
            if(rs.wasNull()) {
                this.OA_CUST_ORDER_REF = null;
            }
            break;
        case 18:
            this.CUSTOMER_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.CUSTOMER_ID = null;
            }
            break;
        case 19:
            this.AP_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.AP_ID = null;
            }
            break;
        case 20:
            this.AP_VERSION_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.AP_VERSION_ID = null;
            }
            break;
        case 21:
            this.PARENT_ORDER_UNIT = rs.getString(index);
            if(rs.wasNull()) {
                this.PARENT_ORDER_UNIT = null;
            }
            break;
        case 22:
            this.IS_ACTIVE = rs.getString(index);
            if(rs.wasNull()) {
                this.IS_ACTIVE = null;
            }
            break;
        case 23:
            this.PARENT_RELATION = rs.getString(index);
            if(rs.wasNull()) {
                this.PARENT_RELATION = null;
            }
            break;
        case 24:
            this.OA_STATUS_HISTORY = rs.getString(index);
            if(rs.wasNull()) {
                this.OA_STATUS_HISTORY = null;
            }
            break;
        case 25:
            this.SERVICE_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.SERVICE_ID = null;
            }
            break;
        case 26:
            {
                // getInt returns 0 for SQL NULL, so wasNull is the only way to tell NULL from a
                // real 0. Without it, a missing partition key would be stored as 0 and isNull
                // would report false.
                int value = rs.getInt(index);
                if (rs.wasNull()) {
                    this.PARTITION_KEY = null;
                } else {
                    // The helper turns the primitive into the Integer kept in the field.
                    this.PARTITION_KEY = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
        case 27:
            this.INSTAL_ADDRESS_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.INSTAL_ADDRESS_ID = null;
            }
            break;
        case 28:
            this.SERVICE_TYPE = rs.getString(index);
            if(rs.wasNull()) {
                this.SERVICE_TYPE = null;
            }
            break;
        case 29:
            this.PRODUCT_NAME = rs.getString(index);
            if(rs.wasNull()) {
                this.PRODUCT_NAME = null;
            }
            break;
        case 30:
            this.OFFER_NAME = rs.getString(index);
            if(rs.wasNull()) {
                this.OFFER_NAME = null;
            }
            break;
        
        case 31:
            this.REASON_FREE_TEXT = rs.getString(index);
            if(rs.wasNull()) {
                this.REASON_FREE_TEXT = null;
            }
            break;
      
        // There is no default branch, so a position without a case would read nothing and leave
        // every field unchanged.
        case 32:
            this.REASON_ID = rs.getString(index);
            if(rs.wasNull()) {
                this.REASON_ID = null;
            }
            break;


            }
    }


    /**
     * Binds the field at the attribute's _cols position to the given parameter index; a null
     * OA_STATUS becomes setNull(index, VARCHAR). The SQL type given to setNull follows the field's
     * Java type: VARCHAR for String, TIMESTAMP for Timestamp, and INTEGER for the partition key.
     */
    public void setParameter(java.sql.PreparedStatement pstmt,int index, Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {

        case 0:
            if(this.ORDER_UNIT_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ORDER_UNIT_ID);
            }
            break;
        case 1:
            if(this.ROOT_CUSTOMER_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ROOT_CUSTOMER_ID);
            }
            break;
        case 2:
            if(this.ORDER_REFERENCE_NUMBER == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ORDER_REFERENCE_NUMBER);
            }
            break;
        case 3:
            if(this.ORDER_APPLICATION_DATE == null) {
                // A null Timestamp is sent as a typed NULL of TIMESTAMP, matching the type used
                // when the value is present.
                pstmt.setNull(index,java.sql.Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index,this.ORDER_APPLICATION_DATE);
            }
            break;
        case 4:
            if(this.PROP_EXPIRY_DATE == null) {
                pstmt.setNull(index,java.sql.Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index,this.PROP_EXPIRY_DATE);
            }
            break;
        case 5:
            if(this.ORDER_STATUS == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ORDER_STATUS);
            }
            break;
        case 6:
            if(this.SALES_CHANNEL == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.SALES_CHANNEL);
            }
            break;
        case 7:
            if(this.ORDER_EXT_REF_NUM == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ORDER_EXT_REF_NUM);
            }
            break;
        case 8:
            if(this.ORDER_CUST_ORDER_REF == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ORDER_CUST_ORDER_REF);
            }
            break;
        case 9:
            if(this.OA_UNIT_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OA_UNIT_ID);
            }
            break;
        case 10:
            if(this.OA_REFERENCE_NUMBER == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OA_REFERENCE_NUMBER);
            }
            break;
        case 11:
            if(this.ACTION_TYPE == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.ACTION_TYPE);
            }
            break;
        case 12:
            if(this.OA_STATUS == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OA_STATUS);
            }
            break;
        case 13:
            if(this.OA_APPLICATION_DATE == null) {
                pstmt.setNull(index,java.sql.Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index,this.OA_APPLICATION_DATE);
            }
            break;
        case 14:
            if(this.DUE_DATE == null) {
                pstmt.setNull(index,java.sql.Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index,this.DUE_DATE);
            }
            break;
        case 15:
            if(this.OA_SERVICE_REQ_DATE == null) {
                pstmt.setNull(index,java.sql.Types.TIMESTAMP);
            }
            else {
                pstmt.setTimestamp(index,this.OA_SERVICE_REQ_DATE);
            }
            break;
        case 16:
            if(this.OA_EXT_REF_NUM == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OA_EXT_REF_NUM);
            }
            break;
        case 17:
            if(this.OA_CUST_ORDER_REF == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OA_CUST_ORDER_REF);
            }
            break;
        case 18:
            if(this.CUSTOMER_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.CUSTOMER_ID);
            }
            break;
        case 19:
            if(this.AP_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.AP_ID);
            }
            break;
        case 20:
            if(this.AP_VERSION_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.AP_VERSION_ID);
            }
            break;
        case 21:
            if(this.PARENT_ORDER_UNIT == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.PARENT_ORDER_UNIT);
            }
            break;
        case 22:
            if(this.IS_ACTIVE == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.IS_ACTIVE);
            }
            break;
        case 23:
            if(this.PARENT_RELATION == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.PARENT_RELATION);
            }
            break;
        case 24:
            if(this.OA_STATUS_HISTORY == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OA_STATUS_HISTORY);
            }
            break;
        case 25:
            if(this.SERVICE_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.SERVICE_ID);
            }
            break;
        case 26:
            // The null test must come before intValue, which throws NullPointerException on a null
            // Integer.
            if (this.PARTITION_KEY == null) {
                pstmt.setNull(index, java.sql.Types.INTEGER);
            } else {
                pstmt.setInt(index, this.PARTITION_KEY.intValue());
            }
        break;
        case 27:
            if(this.INSTAL_ADDRESS_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.INSTAL_ADDRESS_ID);
            }
            break;
        case 28:
            if(this.SERVICE_TYPE == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.SERVICE_TYPE);
            }
            break;
        case 29:
            if(this.PRODUCT_NAME == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.PRODUCT_NAME);
            }
            break;
        case 30:
            if(this.OFFER_NAME == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.OFFER_NAME);
            }
            break;
        case 31:
            if(this.REASON_FREE_TEXT == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.REASON_FREE_TEXT);
            }
            break;
            
        // The last case matches the last _cols entry. A column added after it needs a case here as
        // well as in setAttribute and isNull.
        case 32:
            if(this.REASON_ID == null) {
                pstmt.setNull(index,java.sql.Types.VARCHAR);
            }
            else {
                pstmt.setString(index,this.REASON_ID);
            }
            break;

            }
        }

    /**
     * Reports whether the field at the attribute's _cols position holds null, which after
     * setAttribute means the column was SQL NULL. For PARTITION_KEY, a stored 0 counts as not
     * null.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0: return this.ORDER_UNIT_ID == null;
        case 1: return this.ROOT_CUSTOMER_ID == null;
        case 2: return this.ORDER_REFERENCE_NUMBER == null;
        case 3: return this.ORDER_APPLICATION_DATE == null;
        case 4: return this.PROP_EXPIRY_DATE == null;
        case 5: return this.ORDER_STATUS == null;
        case 6: return this.SALES_CHANNEL == null;
        case 7: return this.ORDER_EXT_REF_NUM == null;
        case 8: return this.ORDER_CUST_ORDER_REF == null;
        case 9: return this.OA_UNIT_ID == null;
        case 10: return this.OA_REFERENCE_NUMBER == null;
        case 11: return this.ACTION_TYPE == null;
        case 12: return this.OA_STATUS == null;
        case 13: return this.OA_APPLICATION_DATE == null;
        case 14: return this.DUE_DATE == null;
        case 15: return this.OA_SERVICE_REQ_DATE == null;
        case 16: return this.OA_EXT_REF_NUM == null;
        case 17: return this.OA_CUST_ORDER_REF == null;
        case 18: return this.CUSTOMER_ID == null;
        case 19: return this.AP_ID == null;
        case 20: return this.AP_VERSION_ID == null;
        case 21: return this.PARENT_ORDER_UNIT == null;
        case 22: return this.IS_ACTIVE == null;
        case 23: return this.PARENT_RELATION == null;
        case 24: return this.OA_STATUS_HISTORY == null;
        case 25: return this.SERVICE_ID == null;
        case 26: return this.PARTITION_KEY == null;
        case 27: return this.INSTAL_ADDRESS_ID == null;
        case 28: return this.SERVICE_TYPE == null;
        case 29: return this.PRODUCT_NAME == null;
        case 30: return this.OFFER_NAME == null;
        case 31: return this.REASON_FREE_TEXT == null;
        case 32: return this.REASON_ID == null;
        // Not reached while every position in _cols has a case; a position without one would
        // report false.
        default: break;
        }
        return false;
    }

    /**
     * Returns the attribute's _cols position, not its rank. For example, an attribute named
     * OFFER_NAME yields 30 whatever its rank is. A rank below zero, or at or above the attribute
     * count, throws with catalog message 42 naming the attribute, before any switch runs.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank >=0 && rank < _ranks.length) {
            return _ranks[rank];
        }
        String msg = Msg.def.get(42,atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }
}

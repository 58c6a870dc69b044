/*
 * Holds one row of an order-action search and moves its values between JDBC and plain fields. The
 * query string joins order actions with their open status, the item version, customer references,
 * catalog entries, names and the dominant offer item, and it labels every selected column. Each
 * label has one field here. Callers pass an Attribute, and its rank is translated once, in the
 * static block, into a position in the column-label array. That position selects the field in
 * setAttribute, setParameter, isNull and getColumnName. A per-instance load time can only grow,
 * and it must be set to a positive value before it can be read.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Instances are mutable, have no synchronization, and keep every column value in a separate field.
 * All rank-based methods route through checkRank, so the static mapping in _ranks must be complete
 * before any instance method runs.
 */
public class OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE implements JdbcIntermediate {

    /**
     * The (+) markers make outer joins: operation, component and product catalog rows, names,
     * relation and offer rows may be missing, and their columns then come back NULL. For example,
     * an order action with no operation row still appears, with OPERATION_TYPE and REASON NULL.
     * The oa_stat.end_date IS NULL filter keeps only status rows that are still open. ap_first_ver
     * is pinned to version 0 and supplies PROV_DATE. A customer reference matches either through
     * the same order action when STATE is 'CA', or when the item's START_DATE falls inside the
     * reference's date range.
     */
    public static final String atch__OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE__Query = "select oa.order_unit_id, oa.reference_number, oa.is_active, oa.order_id,    oa.parent_order_unit, oa.action_type, oa.status AS oa_status,    oa.due_date, oa.service_req_date, oa.sales_channel, oa.cust_order_ref,    oa.ext_ref_num, oa.customer_id AS oa_customer_id, oa.parent_relation,    oa.application_date, oa.creator_id, oa.replaced_offer_ap_id,    oper.operation_type, oper.reason,    oa_stat.oa_status AS oa_curr_situation, ap.ap_id, ap.ap_version_id,    ap.service_id, ap.subscriber_id, ap.customer_id AS ap_customer_id,    ap.service_type, ap.item_def_id, ap.item_def_ver, ap.product_def_id,    ap.product_def_ver, ap.status AS ap_status, ap.sub_status AS ap_sub_status, ap.state, ap.site_id,    ap.instal_address_id, ap.start_date, ap.end_date, ap.main_ind,    ap.external_id AS ap_external_id,    rel.is_mandatory AS is_mandatory_in_offer, ap_first_ver.prov_date,    cust_ref.root_customer_id, comp_cat.caption,    comp_cat.external_id AS comp_external_id,    prod_cat.external_id AS product_external_id,    prd_name.name_text AS product_name, offer.ap_id AS offer_ap_id,    offer.item_def_id AS offer_item_def_id,    offer.item_def_ver AS offer_item_def_ver,    offer_cat.external_id AS offer_external_id,    offer_name.name_text AS offer_name, oa.reason_id, oa.reason_free_text from tborder_action oa, tbstatus oa_stat, tbap_item ap, tbap_customer_ref cust_ref, tbcatalog_item comp_cat, tbcatalog_item prod_cat, tbname prd_name, tbap_item offer, tbcatalog_item offer_cat, tbname offer_name, tbap_item ap_first_ver, tbrelation rel, tborder_action_operation oper where oper.order_action_id(+) = oa.order_unit_id AND oa_stat.order_action_id = oa.order_unit_id AND oa_stat.end_date IS NULL AND oa.ap_id = ap.ap_id AND oa.ap_version_id = ap.ap_version_id AND ap.item_def_id = comp_cat.cid(+) AND ap.item_def_ver = comp_cat.pcversion_id(+) AND ap.pc_relation_id = rel.relation_id(+) AND ap.ap_id = ap_first_ver.ap_id AND ap_first_ver.ap_version_id = 0 AND ap.ap_id = cust_ref.ap_item_id AND  \t\t\t((ap.STATE = 'CA' AND cust_ref.ORDER_ACTION_ID = ap.ORDER_ACTION_ID) OR \t\t\t(ap.START_DATE >= cust_ref.START_DATE AND \t\t\tcust_ref.END_DATE > ap.START_DATE)) AND ap.product_def_ver = prod_cat.pcversion_id(+) AND ap.product_def_id = prod_cat.cid(+) AND ap.product_def_ver = prd_name.pcversion_id(+) AND ap.product_def_id = prd_name.cid(+) AND ap.ap_id_dominant = offer.ap_id(+) AND offer.ap_version_id(+) = 0 AND offer.item_def_id = offer_cat.cid(+) AND offer.item_def_ver = offer_cat.pcversion_id(+) AND offer.item_def_ver = offer_name.pcversion_id(+) AND offer.item_def_id = offer_name.cid(+)";

    /**
     * Indexed by Attribute rank, holding the position of that attribute's name in _cols. The
     * static block fills it, and checkRank reads it, so every switch below is keyed by a _cols
     * position rather than by the raw rank.
     */
    private static final int[] _ranks;
    /**
     * The order here defines the case numbers in setAttribute, setParameter and isNull. For
     * example, "AP_ID" sits at position 20, so case 20 handles AP_ID everywhere. Reordering,
     * adding or removing an entry means renumbering all three switches. Each name must equal an
     * attribute name exactly, because the lookup uses List.indexOf, which compares with equals.
     */
    private static final String[] _cols = { "ORDER_UNIT_ID", "REFERENCE_NUMBER", "IS_ACTIVE", "ORDER_ID", "PARENT_ORDER_UNIT", "ACTION_TYPE", "OA_STATUS", "DUE_DATE", "SERVICE_REQ_DATE", "SALES_CHANNEL", "CUST_ORDER_REF", "EXT_REF_NUM", "OA_CUSTOMER_ID", "PARENT_RELATION", "APPLICATION_DATE", "CREATOR_ID", "REPLACED_OFFER_AP_ID", "OPERATION_TYPE", "REASON", "OA_CURR_SITUATION", "AP_ID", "AP_VERSION_ID", "SERVICE_ID", "SUBSCRIBER_ID", "AP_CUSTOMER_ID", "SERVICE_TYPE", "ITEM_DEF_ID", "ITEM_DEF_VER", "PRODUCT_DEF_ID", "PRODUCT_DEF_VER", "AP_STATUS", "AP_SUB_STATUS", "STATE", "SITE_ID", "INSTAL_ADDRESS_ID", "START_DATE", "END_DATE", "MAIN_IND", "AP_EXTERNAL_ID", "IS_MANDATORY_IN_OFFER", "PROV_DATE", "ROOT_CUSTOMER_ID", "CAPTION", "COMP_EXTERNAL_ID", "PRODUCT_EXTERNAL_ID", "PRODUCT_NAME", "OFFER_AP_ID", "OFFER_ITEM_DEF_ID", "OFFER_ITEM_DEF_VER", "OFFER_EXTERNAL_ID", "OFFER_NAME", "REASON_ID", "REASON_FREE_TEXT" };
    /**
     * Holds the same constant that getDependencyOrder returns as a literal.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero means the load time has not been recorded; getLoadTime refuses to return any value that
     * is not positive.
     */
    private long _loadTime = 0;
    /**
     * One field per entry of _cols, declared in the same order. A null field stands for SQL NULL,
     * or for a value that was never loaded or set.
     */
    private String ORDER_UNIT_ID;
    private String REFERENCE_NUMBER;
    private String IS_ACTIVE;
    private String ORDER_ID;
    private String PARENT_ORDER_UNIT;
    private String ACTION_TYPE;
    private String OA_STATUS;
    /**
     * Timestamp columns are read with getTimestamp and bound with setTimestamp, keeping the full
     * date and time rather than only the date.
     */
    private Timestamp DUE_DATE;
    private Timestamp SERVICE_REQ_DATE;
    private String SALES_CHANNEL;
    private String CUST_ORDER_REF;
    private String EXT_REF_NUM;
    private String OA_CUSTOMER_ID;
    private String PARENT_RELATION;
    private Timestamp APPLICATION_DATE;
    private String CREATOR_ID;
    private String REPLACED_OFFER_AP_ID;
    private String OPERATION_TYPE;
    private String REASON;
    private String OA_CURR_SITUATION;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String SERVICE_ID;
    private String SUBSCRIBER_ID;
    private String AP_CUSTOMER_ID;
    private String SERVICE_TYPE;
    private String ITEM_DEF_ID;
    /**
     * The version columns are boxed Integer rather than int, so that SQL NULL can stay null
     * instead of collapsing to 0.
     */
    private Integer ITEM_DEF_VER;
    private String PRODUCT_DEF_ID;
    private Integer PRODUCT_DEF_VER;
    private String AP_STATUS;
    private String AP_SUB_STATUS;
    private String STATE;
    private String SITE_ID;
    private String INSTAL_ADDRESS_ID;
    private Timestamp START_DATE;
    private Timestamp END_DATE;
    private String MAIN_IND;
    private String AP_EXTERNAL_ID;
    private String IS_MANDATORY_IN_OFFER;
    private Timestamp PROV_DATE;
    private String ROOT_CUSTOMER_ID;
    private String CAPTION;
    private String COMP_EXTERNAL_ID;
    private String PRODUCT_EXTERNAL_ID;
    private String PRODUCT_NAME;
    private String OFFER_AP_ID;
    private String OFFER_ITEM_DEF_ID;
    private Integer OFFER_ITEM_DEF_VER;
    private String OFFER_EXTERNAL_ID;
    private String OFFER_NAME;
    private String REASON_ID;
    private String REASON_FREE_TEXT;

    // Maps each attribute rank to its column index in _cols; fails if an attribute has no matching column.
    static {
        // Runs once, when the class is initialized. Any exception thrown here reaches callers as
        // ExceptionInInitializerError, and the class stays unusable after that.
        final Attribute[] atrs = Attribute.getAttributes(OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE.class);
        // Sized by the number of attributes but indexed by rank, so ranks are expected to run from
        // 0 to the count minus one. A rank outside that range would throw
        // ArrayIndexOutOfBoundsException during class initialization.
        _ranks = new int[atrs.length];
        final List cols = Arrays.asList(OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE._cols);
        for (int i = 0; i < atrs.length; ++i) {
            final int origRank = atrs[i].getRank();
            // For example, an attribute named "AP_ID" with rank r stores 20 at _ranks[r]. indexOf
            // returns -1 when no _cols entry equals the name.
            OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE._ranks[origRank] = cols.indexOf(atrs[i].getName());
            // Stops initialization for an attribute without a matching column label. Because of
            // this, every value left in _ranks lies from 0 to 52, the valid _cols positions.
            if (OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE._ranks[origRank] == -1) {
                // The message is built from message id 54, with the declaring class name and the
                // attribute name as arguments.
                final String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Each getter returns the stored field as is. No getter performs a database access or
     * conversion.
     */
    public String getORDER_UNIT_ID() {
        return this.ORDER_UNIT_ID;
    }

    public String getREFERENCE_NUMBER() {
        return this.REFERENCE_NUMBER;
    }

    public String getIS_ACTIVE() {
        return this.IS_ACTIVE;
    }

    public String getORDER_ID() {
        return this.ORDER_ID;
    }

    public String getPARENT_ORDER_UNIT() {
        return this.PARENT_ORDER_UNIT;
    }

    public String getACTION_TYPE() {
        return this.ACTION_TYPE;
    }

    public String getOA_STATUS() {
        return this.OA_STATUS;
    }

    public Timestamp getDUE_DATE() {
        return this.DUE_DATE;
    }

    public Timestamp getSERVICE_REQ_DATE() {
        return this.SERVICE_REQ_DATE;
    }

    public String getSALES_CHANNEL() {
        return this.SALES_CHANNEL;
    }

    public String getCUST_ORDER_REF() {
        return this.CUST_ORDER_REF;
    }

    public String getEXT_REF_NUM() {
        return this.EXT_REF_NUM;
    }

    public String getOA_CUSTOMER_ID() {
        return this.OA_CUSTOMER_ID;
    }

    public String getPARENT_RELATION() {
        return this.PARENT_RELATION;
    }

    public Timestamp getAPPLICATION_DATE() {
        return this.APPLICATION_DATE;
    }

    public String getCREATOR_ID() {
        return this.CREATOR_ID;
    }

    public String getREPLACED_OFFER_AP_ID() {
        return this.REPLACED_OFFER_AP_ID;
    }

    public String getOPERATION_TYPE() {
        return this.OPERATION_TYPE;
    }

    public String getREASON() {
        return this.REASON;
    }

    public String getOA_CURR_SITUATION() {
        return this.OA_CURR_SITUATION;
    }

    public String getAP_ID() {
        return this.AP_ID;
    }

    public String getAP_VERSION_ID() {
        return this.AP_VERSION_ID;
    }

    public String getSERVICE_ID() {
        return this.SERVICE_ID;
    }

    public String getSUBSCRIBER_ID() {
        return this.SUBSCRIBER_ID;
    }

    public String getAP_CUSTOMER_ID() {
        return this.AP_CUSTOMER_ID;
    }

    public String getSERVICE_TYPE() {
        return this.SERVICE_TYPE;
    }

    public String getITEM_DEF_ID() {
        return this.ITEM_DEF_ID;
    }

    public Integer getITEM_DEF_VER() {
        return this.ITEM_DEF_VER;
    }

    public String getPRODUCT_DEF_ID() {
        return this.PRODUCT_DEF_ID;
    }

    public Integer getPRODUCT_DEF_VER() {
        return this.PRODUCT_DEF_VER;
    }

    public String getAP_STATUS() {
        return this.AP_STATUS;
    }

    public String getAP_SUB_STATUS() {
        return this.AP_SUB_STATUS;
    }

    public String getSTATE() {
        return this.STATE;
    }

    public String getSITE_ID() {
        return this.SITE_ID;
    }

    public String getINSTAL_ADDRESS_ID() {
        return this.INSTAL_ADDRESS_ID;
    }

    public Timestamp getSTART_DATE() {
        return this.START_DATE;
    }

    public Timestamp getEND_DATE() {
        return this.END_DATE;
    }

    public String getMAIN_IND() {
        return this.MAIN_IND;
    }

    public String getAP_EXTERNAL_ID() {
        return this.AP_EXTERNAL_ID;
    }

    public String getIS_MANDATORY_IN_OFFER() {
        return this.IS_MANDATORY_IN_OFFER;
    }

    public Timestamp getPROV_DATE() {
        return this.PROV_DATE;
    }

    public String getROOT_CUSTOMER_ID() {
        return this.ROOT_CUSTOMER_ID;
    }

    public String getCAPTION() {
        return this.CAPTION;
    }

    public String getCOMP_EXTERNAL_ID() {
        return this.COMP_EXTERNAL_ID;
    }

    public String getPRODUCT_EXTERNAL_ID() {
        return this.PRODUCT_EXTERNAL_ID;
    }

    public String getPRODUCT_NAME() {
        return this.PRODUCT_NAME;
    }

    public String getOFFER_AP_ID() {
        return this.OFFER_AP_ID;
    }

    public String getOFFER_ITEM_DEF_ID() {
        return this.OFFER_ITEM_DEF_ID;
    }

    public Integer getOFFER_ITEM_DEF_VER() {
        return this.OFFER_ITEM_DEF_VER;
    }

    public String getOFFER_EXTERNAL_ID() {
        return this.OFFER_EXTERNAL_ID;
    }

    public String getOFFER_NAME() {
        return this.OFFER_NAME;
    }

    public String getREASON_ID() {
        return this.REASON_ID;
    }

    public String getREASON_FREE_TEXT() {
        return this.REASON_FREE_TEXT;
    }

    /**
     * Each setter stores the value without validation. The value only reaches a statement when
     * setParameter binds the matching attribute.
     */
    public void setORDER_UNIT_ID(final String val) {
        this.ORDER_UNIT_ID = val;
    }

    public void setREFERENCE_NUMBER(final String val) {
        this.REFERENCE_NUMBER = val;
    }

    public void setIS_ACTIVE(final String val) {
        this.IS_ACTIVE = val;
    }

    public void setORDER_ID(final String val) {
        this.ORDER_ID = val;
    }

    public void setPARENT_ORDER_UNIT(final String val) {
        this.PARENT_ORDER_UNIT = val;
    }

    public void setACTION_TYPE(final String val) {
        this.ACTION_TYPE = val;
    }

    public void setOA_STATUS(final String val) {
        this.OA_STATUS = val;
    }

    public void setDUE_DATE(final Timestamp val) {
        this.DUE_DATE = val;
    }

    public void setSERVICE_REQ_DATE(final Timestamp val) {
        this.SERVICE_REQ_DATE = val;
    }

    public void setSALES_CHANNEL(final String val) {
        this.SALES_CHANNEL = val;
    }

    public void setCUST_ORDER_REF(final String val) {
        this.CUST_ORDER_REF = val;
    }

    public void setEXT_REF_NUM(final String val) {
        this.EXT_REF_NUM = val;
    }

    public void setOA_CUSTOMER_ID(final String val) {
        this.OA_CUSTOMER_ID = val;
    }

    public void setPARENT_RELATION(final String val) {
        this.PARENT_RELATION = val;
    }

    public void setAPPLICATION_DATE(final Timestamp val) {
        this.APPLICATION_DATE = val;
    }

    public void setCREATOR_ID(final String val) {
        this.CREATOR_ID = val;
    }

    public void setREPLACED_OFFER_AP_ID(final String val) {
        this.REPLACED_OFFER_AP_ID = val;
    }

    public void setOPERATION_TYPE(final String val) {
        this.OPERATION_TYPE = val;
    }

    public void setREASON(final String val) {
        this.REASON = val;
    }

    public void setOA_CURR_SITUATION(final String val) {
        this.OA_CURR_SITUATION = val;
    }

    public void setAP_ID(final String val) {
        this.AP_ID = val;
    }

    public void setAP_VERSION_ID(final String val) {
        this.AP_VERSION_ID = val;
    }

    public void setSERVICE_ID(final String val) {
        this.SERVICE_ID = val;
    }

    public void setSUBSCRIBER_ID(final String val) {
        this.SUBSCRIBER_ID = val;
    }

    public void setAP_CUSTOMER_ID(final String val) {
        this.AP_CUSTOMER_ID = val;
    }

    public void setSERVICE_TYPE(final String val) {
        this.SERVICE_TYPE = val;
    }

    public void setITEM_DEF_ID(final String val) {
        this.ITEM_DEF_ID = val;
    }

    public void setITEM_DEF_VER(final Integer val) {
        this.ITEM_DEF_VER = val;
    }

    public void setPRODUCT_DEF_ID(final String val) {
        this.PRODUCT_DEF_ID = val;
    }

    public void setPRODUCT_DEF_VER(final Integer val) {
        this.PRODUCT_DEF_VER = val;
    }

    public void setAP_STATUS(final String val) {
        this.AP_STATUS = val;
    }

    public void setAP_SUB_STATUS(final String val) {
        this.AP_SUB_STATUS = val;
    }

    public void setSTATE(final String val) {
        this.STATE = val;
    }

    public void setSITE_ID(final String val) {
        this.SITE_ID = val;
    }

    public void setINSTAL_ADDRESS_ID(final String val) {
        this.INSTAL_ADDRESS_ID = val;
    }

    public void setSTART_DATE(final Timestamp val) {
        this.START_DATE = val;
    }

    public void setEND_DATE(final Timestamp val) {
        this.END_DATE = val;
    }

    public void setMAIN_IND(final String val) {
        this.MAIN_IND = val;
    }

    public void setAP_EXTERNAL_ID(final String val) {
        this.AP_EXTERNAL_ID = val;
    }

    public void setIS_MANDATORY_IN_OFFER(final String val) {
        this.IS_MANDATORY_IN_OFFER = val;
    }

    public void setPROV_DATE(final Timestamp val) {
        this.PROV_DATE = val;
    }

    public void setROOT_CUSTOMER_ID(final String val) {
        this.ROOT_CUSTOMER_ID = val;
    }

    public void setCAPTION(final String val) {
        this.CAPTION = val;
    }

    public void setCOMP_EXTERNAL_ID(final String val) {
        this.COMP_EXTERNAL_ID = val;
    }

    public void setPRODUCT_EXTERNAL_ID(final String val) {
        this.PRODUCT_EXTERNAL_ID = val;
    }

    public void setPRODUCT_NAME(final String val) {
        this.PRODUCT_NAME = val;
    }

    public void setOFFER_AP_ID(final String val) {
        this.OFFER_AP_ID = val;
    }

    public void setOFFER_ITEM_DEF_ID(final String val) {
        this.OFFER_ITEM_DEF_ID = val;
    }

    public void setOFFER_ITEM_DEF_VER(final Integer val) {
        this.OFFER_ITEM_DEF_VER = val;
    }

    public void setOFFER_EXTERNAL_ID(final String val) {
        this.OFFER_EXTERNAL_ID = val;
    }

    public void setOFFER_NAME(final String val) {
        this.OFFER_NAME = val;
    }

    public void setREASON_ID(final String val) {
        this.REASON_ID = val;
    }

    public void setREASON_FREE_TEXT(final String val) {
        this.REASON_FREE_TEXT = val;
    }

    /**
     * Returns the recorded time only when it is positive. An instance whose load time was never
     * set throws, using message id 42 with the method name as its argument.
     */
    public long getLoadTime() {
        if (this._loadTime > 0L) {
            return this._loadTime;
        }
        final String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a value strictly greater than the current one and reports whether it was
     * stored. Starting from 0, setLoadTime(100) returns true, then setLoadTime(50) returns false
     * and the time stays 100. A later setLoadTime(100) also returns false, because equal values
     * are rejected. Zero or negative input is never stored from the initial state.
     */
    public boolean setLoadTime(final long loadTime) {
        if (this._loadTime < loadTime) {
            this._loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "";
    }

    /**
     * Maps the attribute to its column label. For example, an attribute whose rank maps to 20
     * yields "AP_ID". An out-of-range rank throws inside checkRank before the array is read.
     */
    public String getColumnName(final Attribute atr) {
        final int rank = this.checkRank(atr);
        return OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE._cols[rank];
    }

    /**
     * A fixed value. It does not read _dependencyOrder, so changing that field alone does not
     * change this result.
     */
    public int getDependencyOrder() {
        return 0;
    }

    /**
     * The index is the ResultSet column position chosen by the caller, while the attribute's
     * mapped rank chooses which field receives the value. The two must refer to the same column,
     * or a value lands in the wrong field. There is no default case. Every value checkRank can
     * return lies in 0..52, so one case always runs.
     */
    public void setAttribute(final ResultSet rs, final int index, final Attribute atr) throws SQLException {
        final int rank = this.checkRank(atr);
        switch (rank) {
        case 0: {
            // getString already yields null for SQL NULL. The wasNull check sets the field to null
            // explicitly either way, matching the pattern the typed cases need.
            this.ORDER_UNIT_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.ORDER_UNIT_ID = null;
                break;
            }
            break;
        }
        case 1: {
            this.REFERENCE_NUMBER = rs.getString(index);
            if (rs.wasNull()) {
                this.REFERENCE_NUMBER = null;
                break;
            }
            break;
        }
        case 2: {
            this.IS_ACTIVE = rs.getString(index);
            if (rs.wasNull()) {
                this.IS_ACTIVE = null;
                break;
            }
            break;
        }
        case 3: {
            this.ORDER_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.ORDER_ID = null;
                break;
            }
            break;
        }
        case 4: {
            this.PARENT_ORDER_UNIT = rs.getString(index);
            if (rs.wasNull()) {
                this.PARENT_ORDER_UNIT = null;
                break;
            }
            break;
        }
        case 5: {
            this.ACTION_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                this.ACTION_TYPE = null;
                break;
            }
            break;
        }
        case 6: {
            this.OA_STATUS = rs.getString(index);
            if (rs.wasNull()) {
                this.OA_STATUS = null;
                break;
            }
            break;
        }
        case 7: {
            this.DUE_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                this.DUE_DATE = null;
                break;
            }
            break;
        }
        case 8: {
            this.SERVICE_REQ_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                this.SERVICE_REQ_DATE = null;
                break;
            }
            break;
        }
        case 9: {
            this.SALES_CHANNEL = rs.getString(index);
            if (rs.wasNull()) {
                this.SALES_CHANNEL = null;
                break;
            }
            break;
        }
        case 10: {
            this.CUST_ORDER_REF = rs.getString(index);
            if (rs.wasNull()) {
                this.CUST_ORDER_REF = null;
                break;
            }
            break;
        }
        case 11: {
            this.EXT_REF_NUM = rs.getString(index);
            if (rs.wasNull()) {
                this.EXT_REF_NUM = null;
                break;
            }
            break;
        }
        case 12: {
            this.OA_CUSTOMER_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.OA_CUSTOMER_ID = null;
                break;
            }
            break;
        }
        case 13: {
            this.PARENT_RELATION = rs.getString(index);
            if (rs.wasNull()) {
                this.PARENT_RELATION = null;
                break;
            }
            break;
        }
        case 14: {
            this.APPLICATION_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                this.APPLICATION_DATE = null;
                break;
            }
            break;
        }
        case 15: {
            this.CREATOR_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.CREATOR_ID = null;
                break;
            }
            break;
        }
        case 16: {
            this.REPLACED_OFFER_AP_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.REPLACED_OFFER_AP_ID = null;
                break;
            }
            break;
        }
        // With the query above, this value is NULL whenever no operation row joins to the order
        // action, because that join is outer.
        case 17: {
            this.OPERATION_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                this.OPERATION_TYPE = null;
                break;
            }
            break;
        }
        case 18: {
            this.REASON = rs.getString(index);
            if (rs.wasNull()) {
                this.REASON = null;
                break;
            }
            break;
        }
        // Filled from the oa_stat alias, which is limited to status rows whose end date is still
        // open.
        case 19: {
            this.OA_CURR_SITUATION = rs.getString(index);
            if (rs.wasNull()) {
                this.OA_CURR_SITUATION = null;
                break;
            }
            break;
        }
        case 20: {
            this.AP_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.AP_ID = null;
                break;
            }
            break;
        }
        case 21: {
            this.AP_VERSION_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.AP_VERSION_ID = null;
                break;
            }
            break;
        }
        case 22: {
            this.SERVICE_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.SERVICE_ID = null;
                break;
            }
            break;
        }
        case 23: {
            this.SUBSCRIBER_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.SUBSCRIBER_ID = null;
                break;
            }
            break;
        }
        case 24: {
            this.AP_CUSTOMER_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.AP_CUSTOMER_ID = null;
                break;
            }
            break;
        }
        case 25: {
            this.SERVICE_TYPE = rs.getString(index);
            if (rs.wasNull()) {
                this.SERVICE_TYPE = null;
                break;
            }
            break;
        }
        case 26: {
            this.ITEM_DEF_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.ITEM_DEF_ID = null;
                break;
            }
            break;
        }
        case 27: {
            // getInt returns 0 for SQL NULL, so wasNull is the only way to tell NULL from a real
            // 0. For a NULL column, intValue is 0, wasNull is true, and the field becomes null. A
            // stored 0 yields Integer 0 through the helper below.
            final int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                this.ITEM_DEF_VER = null;
                break;
            }
            // Builds the boxed value through the compatibility helper rather than by autoboxing.
            // This only runs when the column was not NULL.
            this.ITEM_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
            break;
        }
        case 28: {
            this.PRODUCT_DEF_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.PRODUCT_DEF_ID = null;
                break;
            }
            break;
        }
        case 29: {
            // Same NULL handling as ITEM_DEF_VER: a NULL column becomes null, not 0.
            final int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                this.PRODUCT_DEF_VER = null;
                break;
            }
            this.PRODUCT_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
            break;
        }
        case 30: {
            this.AP_STATUS = rs.getString(index);
            if (rs.wasNull()) {
                this.AP_STATUS = null;
                break;
            }
            break;
        }
        case 31: {
            this.AP_SUB_STATUS = rs.getString(index);
            if (rs.wasNull()) {
                this.AP_SUB_STATUS = null;
                break;
            }
            break;
        }
        case 32: {
            this.STATE = rs.getString(index);
            if (rs.wasNull()) {
                this.STATE = null;
                break;
            }
            break;
        }
        case 33: {
            this.SITE_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.SITE_ID = null;
                break;
            }
            break;
        }
        case 34: {
            this.INSTAL_ADDRESS_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.INSTAL_ADDRESS_ID = null;
                break;
            }
            break;
        }
        case 35: {
            this.START_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                this.START_DATE = null;
                break;
            }
            break;
        }
        case 36: {
            this.END_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                this.END_DATE = null;
                break;
            }
            break;
        }
        case 37: {
            this.MAIN_IND = rs.getString(index);
            if (rs.wasNull()) {
                this.MAIN_IND = null;
                break;
            }
            break;
        }
        case 38: {
            this.AP_EXTERNAL_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.AP_EXTERNAL_ID = null;
                break;
            }
            break;
        }
        case 39: {
            this.IS_MANDATORY_IN_OFFER = rs.getString(index);
            if (rs.wasNull()) {
                this.IS_MANDATORY_IN_OFFER = null;
                break;
            }
            break;
        }
        // With the query above, this comes from the version-0 row of the same item, not from the
        // version selected by the order action.
        case 40: {
            this.PROV_DATE = rs.getTimestamp(index);
            if (rs.wasNull()) {
                this.PROV_DATE = null;
                break;
            }
            break;
        }
        case 41: {
            this.ROOT_CUSTOMER_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.ROOT_CUSTOMER_ID = null;
                break;
            }
            break;
        }
        case 42: {
            this.CAPTION = rs.getString(index);
            if (rs.wasNull()) {
                this.CAPTION = null;
                break;
            }
            break;
        }
        case 43: {
            this.COMP_EXTERNAL_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.COMP_EXTERNAL_ID = null;
                break;
            }
            break;
        }
        case 44: {
            this.PRODUCT_EXTERNAL_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.PRODUCT_EXTERNAL_ID = null;
                break;
            }
            break;
        }
        case 45: {
            this.PRODUCT_NAME = rs.getString(index);
            if (rs.wasNull()) {
                this.PRODUCT_NAME = null;
                break;
            }
            break;
        }
        // With the query above, this and the other offer columns are NULL when the item has no
        // dominant offer row of version 0.
        case 46: {
            this.OFFER_AP_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.OFFER_AP_ID = null;
                break;
            }
            break;
        }
        case 47: {
            this.OFFER_ITEM_DEF_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.OFFER_ITEM_DEF_ID = null;
                break;
            }
            break;
        }
        case 48: {
            // Same NULL handling as the other Integer columns: wasNull is checked before boxing,
            // so NULL never turns into 0.
            final int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                this.OFFER_ITEM_DEF_VER = null;
                break;
            }
            this.OFFER_ITEM_DEF_VER = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
            break;
        }
        case 49: {
            this.OFFER_EXTERNAL_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.OFFER_EXTERNAL_ID = null;
                break;
            }
            break;
        }
        case 50: {
            this.OFFER_NAME = rs.getString(index);
            if (rs.wasNull()) {
                this.OFFER_NAME = null;
                break;
            }
            break;
        }
        case 51: {
            this.REASON_ID = rs.getString(index);
            if (rs.wasNull()) {
                this.REASON_ID = null;
                break;
            }
            break;
        }
        case 52: {
            this.REASON_FREE_TEXT = rs.getString(index);
            if (rs.wasNull()) {
                this.REASON_FREE_TEXT = null;
                break;
            }
            break;
        }
        }
    }

    /**
     * The index is the statement's parameter position chosen by the caller, and the attribute
     * picks the field. A null field is bound with setNull and a java.sql.Types code. In this
     * method, 12 is VARCHAR, 93 is TIMESTAMP and 4 is INTEGER. Like setAttribute, it has no
     * default case, and every mapped rank hits one of the cases.
     */
    public void setParameter(final PreparedStatement pstmt, final int index, final Attribute atr) throws SQLException {
        final int rank = this.checkRank(atr);
        switch (rank) {
        case 0: {
            if (this.ORDER_UNIT_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.ORDER_UNIT_ID);
            break;
        }
        case 1: {
            if (this.REFERENCE_NUMBER == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.REFERENCE_NUMBER);
            break;
        }
        case 2: {
            if (this.IS_ACTIVE == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.IS_ACTIVE);
            break;
        }
        case 3: {
            if (this.ORDER_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.ORDER_ID);
            break;
        }
        case 4: {
            if (this.PARENT_ORDER_UNIT == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.PARENT_ORDER_UNIT);
            break;
        }
        case 5: {
            if (this.ACTION_TYPE == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.ACTION_TYPE);
            break;
        }
        case 6: {
            if (this.OA_STATUS == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OA_STATUS);
            break;
        }
        case 7: {
            if (this.DUE_DATE == null) {
                // The TIMESTAMP type code matches the setTimestamp call used for non-null values
                // of this column.
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, this.DUE_DATE);
            break;
        }
        case 8: {
            if (this.SERVICE_REQ_DATE == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, this.SERVICE_REQ_DATE);
            break;
        }
        case 9: {
            if (this.SALES_CHANNEL == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.SALES_CHANNEL);
            break;
        }
        case 10: {
            if (this.CUST_ORDER_REF == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.CUST_ORDER_REF);
            break;
        }
        case 11: {
            if (this.EXT_REF_NUM == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.EXT_REF_NUM);
            break;
        }
        case 12: {
            if (this.OA_CUSTOMER_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OA_CUSTOMER_ID);
            break;
        }
        case 13: {
            if (this.PARENT_RELATION == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.PARENT_RELATION);
            break;
        }
        case 14: {
            if (this.APPLICATION_DATE == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, this.APPLICATION_DATE);
            break;
        }
        case 15: {
            if (this.CREATOR_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.CREATOR_ID);
            break;
        }
        case 16: {
            if (this.REPLACED_OFFER_AP_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.REPLACED_OFFER_AP_ID);
            break;
        }
        case 17: {
            if (this.OPERATION_TYPE == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OPERATION_TYPE);
            break;
        }
        case 18: {
            if (this.REASON == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.REASON);
            break;
        }
        case 19: {
            if (this.OA_CURR_SITUATION == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OA_CURR_SITUATION);
            break;
        }
        case 20: {
            if (this.AP_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.AP_ID);
            break;
        }
        case 21: {
            if (this.AP_VERSION_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.AP_VERSION_ID);
            break;
        }
        case 22: {
            if (this.SERVICE_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.SERVICE_ID);
            break;
        }
        case 23: {
            if (this.SUBSCRIBER_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.SUBSCRIBER_ID);
            break;
        }
        case 24: {
            if (this.AP_CUSTOMER_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.AP_CUSTOMER_ID);
            break;
        }
        case 25: {
            if (this.SERVICE_TYPE == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.SERVICE_TYPE);
            break;
        }
        case 26: {
            if (this.ITEM_DEF_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.ITEM_DEF_ID);
            break;
        }
        case 27: {
            if (this.ITEM_DEF_VER == null) {
                // The INTEGER type code pairs with the setInt call below.
                pstmt.setNull(index, 4);
                break;
            }
            // The Integer is unboxed into setInt only after the null check, so a null field never
            // reaches the unboxing and no NullPointerException comes from here.
            pstmt.setInt(index, this.ITEM_DEF_VER);
            break;
        }
        case 28: {
            if (this.PRODUCT_DEF_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.PRODUCT_DEF_ID);
            break;
        }
        case 29: {
            if (this.PRODUCT_DEF_VER == null) {
                pstmt.setNull(index, 4);
                break;
            }
            pstmt.setInt(index, this.PRODUCT_DEF_VER);
            break;
        }
        case 30: {
            if (this.AP_STATUS == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.AP_STATUS);
            break;
        }
        case 31: {
            if (this.AP_SUB_STATUS == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.AP_SUB_STATUS);
            break;
        }
        case 32: {
            if (this.STATE == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.STATE);
            break;
        }
        case 33: {
            if (this.SITE_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.SITE_ID);
            break;
        }
        case 34: {
            if (this.INSTAL_ADDRESS_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.INSTAL_ADDRESS_ID);
            break;
        }
        case 35: {
            if (this.START_DATE == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, this.START_DATE);
            break;
        }
        case 36: {
            if (this.END_DATE == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, this.END_DATE);
            break;
        }
        case 37: {
            if (this.MAIN_IND == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.MAIN_IND);
            break;
        }
        case 38: {
            if (this.AP_EXTERNAL_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.AP_EXTERNAL_ID);
            break;
        }
        case 39: {
            if (this.IS_MANDATORY_IN_OFFER == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.IS_MANDATORY_IN_OFFER);
            break;
        }
        case 40: {
            if (this.PROV_DATE == null) {
                pstmt.setNull(index, 93);
                break;
            }
            pstmt.setTimestamp(index, this.PROV_DATE);
            break;
        }
        case 41: {
            if (this.ROOT_CUSTOMER_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.ROOT_CUSTOMER_ID);
            break;
        }
        case 42: {
            if (this.CAPTION == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.CAPTION);
            break;
        }
        case 43: {
            if (this.COMP_EXTERNAL_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.COMP_EXTERNAL_ID);
            break;
        }
        case 44: {
            if (this.PRODUCT_EXTERNAL_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.PRODUCT_EXTERNAL_ID);
            break;
        }
        case 45: {
            if (this.PRODUCT_NAME == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.PRODUCT_NAME);
            break;
        }
        case 46: {
            if (this.OFFER_AP_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OFFER_AP_ID);
            break;
        }
        case 47: {
            if (this.OFFER_ITEM_DEF_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OFFER_ITEM_DEF_ID);
            break;
        }
        case 48: {
            if (this.OFFER_ITEM_DEF_VER == null) {
                pstmt.setNull(index, 4);
                break;
            }
            pstmt.setInt(index, this.OFFER_ITEM_DEF_VER);
            break;
        }
        case 49: {
            if (this.OFFER_EXTERNAL_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OFFER_EXTERNAL_ID);
            break;
        }
        case 50: {
            if (this.OFFER_NAME == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.OFFER_NAME);
            break;
        }
        case 51: {
            if (this.REASON_ID == null) {
                pstmt.setNull(index, 12);
                break;
            }
            pstmt.setString(index, this.REASON_ID);
            break;
        }
        case 52: {
            if (this.REASON_FREE_TEXT == null) {
                // This column binds its NULL with -9, java.sql.Types.NVARCHAR, unlike the VARCHAR
                // code 12 used for every other String column. Non-null values still go through
                // setString.
                pstmt.setNull(index, -9);
                break;
            }
            pstmt.setString(index, this.REASON_FREE_TEXT);
            break;
        }
        }
    }

    /**
     * Answers from the field alone, without a database access. A field set to null through a
     * setter reports true, just like a column loaded as SQL NULL.
     */
    public boolean isNull(final Attribute atr) {
        final int rank = this.checkRank(atr);
        switch (rank) {
        case 0: {
            return this.ORDER_UNIT_ID == null;
        }
        case 1: {
            return this.REFERENCE_NUMBER == null;
        }
        case 2: {
            return this.IS_ACTIVE == null;
        }
        case 3: {
            return this.ORDER_ID == null;
        }
        case 4: {
            return this.PARENT_ORDER_UNIT == null;
        }
        case 5: {
            return this.ACTION_TYPE == null;
        }
        case 6: {
            return this.OA_STATUS == null;
        }
        case 7: {
            return this.DUE_DATE == null;
        }
        case 8: {
            return this.SERVICE_REQ_DATE == null;
        }
        case 9: {
            return this.SALES_CHANNEL == null;
        }
        case 10: {
            return this.CUST_ORDER_REF == null;
        }
        case 11: {
            return this.EXT_REF_NUM == null;
        }
        case 12: {
            return this.OA_CUSTOMER_ID == null;
        }
        case 13: {
            return this.PARENT_RELATION == null;
        }
        case 14: {
            return this.APPLICATION_DATE == null;
        }
        case 15: {
            return this.CREATOR_ID == null;
        }
        case 16: {
            return this.REPLACED_OFFER_AP_ID == null;
        }
        case 17: {
            return this.OPERATION_TYPE == null;
        }
        case 18: {
            return this.REASON == null;
        }
        case 19: {
            return this.OA_CURR_SITUATION == null;
        }
        case 20: {
            return this.AP_ID == null;
        }
        case 21: {
            return this.AP_VERSION_ID == null;
        }
        case 22: {
            return this.SERVICE_ID == null;
        }
        case 23: {
            return this.SUBSCRIBER_ID == null;
        }
        case 24: {
            return this.AP_CUSTOMER_ID == null;
        }
        case 25: {
            return this.SERVICE_TYPE == null;
        }
        case 26: {
            return this.ITEM_DEF_ID == null;
        }
        case 27: {
            return this.ITEM_DEF_VER == null;
        }
        case 28: {
            return this.PRODUCT_DEF_ID == null;
        }
        case 29: {
            return this.PRODUCT_DEF_VER == null;
        }
        case 30: {
            return this.AP_STATUS == null;
        }
        case 31: {
            return this.AP_SUB_STATUS == null;
        }
        case 32: {
            return this.STATE == null;
        }
        case 33: {
            return this.SITE_ID == null;
        }
        case 34: {
            return this.INSTAL_ADDRESS_ID == null;
        }
        case 35: {
            return this.START_DATE == null;
        }
        case 36: {
            return this.END_DATE == null;
        }
        case 37: {
            return this.MAIN_IND == null;
        }
        case 38: {
            return this.AP_EXTERNAL_ID == null;
        }
        case 39: {
            return this.IS_MANDATORY_IN_OFFER == null;
        }
        case 40: {
            return this.PROV_DATE == null;
        }
        case 41: {
            return this.ROOT_CUSTOMER_ID == null;
        }
        case 42: {
            return this.CAPTION == null;
        }
        case 43: {
            return this.COMP_EXTERNAL_ID == null;
        }
        case 44: {
            return this.PRODUCT_EXTERNAL_ID == null;
        }
        case 45: {
            return this.PRODUCT_NAME == null;
        }
        case 46: {
            return this.OFFER_AP_ID == null;
        }
        case 47: {
            return this.OFFER_ITEM_DEF_ID == null;
        }
        case 48: {
            return this.OFFER_ITEM_DEF_VER == null;
        }
        case 49: {
            return this.OFFER_EXTERNAL_ID == null;
        }
        case 50: {
            return this.OFFER_NAME == null;
        }
        case 51: {
            return this.REASON_ID == null;
        }
        case 52: {
            return this.REASON_FREE_TEXT == null;
        }
        // Reached only for a mapped value outside 0..52. Since checkRank throws for out-of-range
        // ranks and the static block rejects unmatched names, no such value is produced.
        default: {
            return false;
        }
        }
    }

    /**
     * Validates the raw rank against the length of _ranks, then translates it into the _cols
     * position. For example, a rank of -1, or one equal to _ranks.length, throws. That exception
     * uses message id 42 with the attribute name, the same message id getLoadTime uses. A valid
     * rank r returns _ranks[r], such as 20 for AP_ID.
     */
    private int checkRank(final Attribute atr) {
        final int rank = atr.getRank();
        if (rank >= 0 && rank < OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE._ranks.length) {
            return OQS_SEARCH_ORDER_OA_INFO_INTERMEDIATE._ranks[rank];
        }
        final String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }
}

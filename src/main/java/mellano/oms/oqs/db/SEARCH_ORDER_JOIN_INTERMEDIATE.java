/*
 * Holds one row of a fixed five-table join (orders, order actions, items, catalog items and
 * English names) and moves its values between JDBC and typed fields by attribute rank. When the
 * class loads, the static block maps each reflected attribute's rank to a position in the
 * column-name list, and fails the class load if any attribute name has no column. Every
 * per-attribute call first passes through checkRank, which turns an attribute's rank into that
 * column position. setAttribute fills a field from a ResultSet, setParameter binds it to a
 * PreparedStatement, and isNull tests it. A separate load time may only move forward and must be
 * set before it is read.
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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Mutable row holder for the JdbcIntermediate contract; one instance carries one joined row, and
 * every per-attribute method selects its field by the column position that checkRank returns, not
 * by the JDBC index it is given.
 */
public class SEARCH_ORDER_JOIN_INTERMEDIATE implements JdbcIntermediate {

    /**
     * Query for this compound auxiliary table:
     * select tborder.order_unit_id, tborder.reference_number, tborder.order_mode,
     *    tborder.status, tborder.proposal_name, tborder.application_date,
     *    tborder.service_req_date, tborder.sales_channel,
     *    tborder.prop_expiry_date, tborder.cust_order_ref, tborder.ext_ref_num,
     *    tborder.root_customer_id, tborder_action.order_unit_id,
     *    tborder_action.reference_number, tborder_action.action_type,
     *    tborder_action.status, tborder_action.due_date,
     *    tborder_action.service_req_date, tborder_action.sales_channel,
     *    tborder_action.cust_order_ref, tborder_action.ext_ref_num,
     *    tbap_item.customer_id, tborder_action.parent_relation,
     *    tborder_action.application_date, tborder_action.order_unit_id,
     *    tborder_action.creator_id, tbap_item.ap_id, tbap_item.ap_version_id,
     *    tbap_item.external_id, tbap_item.service_id, tbap_item.subscriber_id,
     *    tbap_item.customer_id, tbap_item.service_type, tbcatalog_item.cid,
     *    tbcatalog_item.pcversion_id, tbcatalog_item.external_id,
     *    tbcatalog_item.caption, tbname.name_text, tbap_item.status, tbap_item.SUB_STATUS,
     *     tbap_item.state, tbap_item.prov_date, tbap_item.start_date,
     *    tbap_item.end_date, tbap_item.main_ind from tborder, tborder_action, tbap_item, tbcatalog_item, tbname where tborder_action.order_id = tborder.order_unit_id  AND tbap_item.order_action_id = tborder_action.order_unit_id  AND (  tbap_item.item_def_ver = tbcatalog_item.pcversion_id     AND tbap_item.item_def_id = tbcatalog_item.cid    )  AND (  tbcatalog_item.pcversion_id = tbname.pcversion_id     AND tbcatalog_item.cid = tbname.cid    )  AND tbname.LANGUAGE = 'EN'  AND ROWNUM < 10
     */
    public static final String atch__SEARCH_ORDER_JOIN_INTERMEDIATE__Query = "select tborder.order_unit_id, tborder.reference_number, tborder.order_mode, "
                                                                             + "   tborder.status, tborder.proposal_name, tborder.application_date, "
                                                                             + "   tborder.service_req_date, tborder.sales_channel, "
                                                                             + "   tborder.prop_expiry_date, tborder.cust_order_ref, tborder.ext_ref_num, "
                                                                             + "   tborder.root_customer_id, tborder_action.order_unit_id, "
                                                                             + "   tborder_action.reference_number, tborder_action.action_type, "
                                                                             + "   tborder_action.status, tborder_action.due_date, "
                                                                             + "   tborder_action.service_req_date, tborder_action.sales_channel, "
                                                                             + "   tborder_action.cust_order_ref, tborder_action.ext_ref_num, "
                                                                             + "   tbap_item.customer_id, tborder_action.parent_relation, "
                                                                             + "   tborder_action.application_date, tborder_action.order_unit_id, "
                                                                             + "   tborder_action.creator_id, tbap_item.ap_id, tbap_item.ap_version_id, "
                                                                             + "   tbap_item.external_id, tbap_item.service_id, tbap_item.subscriber_id, "
                                                                             + "   tbap_item.customer_id, tbap_item.service_type, tbcatalog_item.cid, "
                                                                             + "   tbcatalog_item.pcversion_id, tbcatalog_item.external_id, "
                                                                             + "   tbcatalog_item.caption, tbname.name_text, tbap_item.status, tbap_item.SUB_STATUS, "
                                                                             + "    tbap_item.state, tbap_item.prov_date, tbap_item.start_date, "
                                                                             + "   tbap_item.end_date, tbap_item.main_ind from tborder, tborder_action, "
                                                                             + "tbap_item, tbcatalog_item, tbname where tborder_action.order_id = tborder.order_unit_id "
                                                                             + " AND tbap_item.order_action_id = tborder_action.order_unit_id "
                                                                             + " AND (  tbap_item.item_def_ver = tbcatalog_item.pcversion_id    "
                                                                             + " AND tbap_item.item_def_id = tbcatalog_item.cid "
                                                                             + "   )  AND (  tbcatalog_item.pcversion_id = tbname.pcversion_id    "
                                                                             + " AND tbcatalog_item.cid = tbname.cid    )  AND tbname.LANGUAGE = 'EN'  AND ROWNUM < 10";

    /**
     * Maps an attribute's rank, as an index, to that attribute's position in the column list; it
     * has one slot per reflected attribute and is filled only in the static block.
     */
    private static final int[] _ranks;
    /**
     * Column names in select-list order. Where a column name repeats, the later copy carries its
     * own zero-based position as a suffix: the second ORDER_UNIT_ID sits at position 12 and is
     * named ORDER_UNIT_ID12, and STATUS appears as STATUS15 and STATUS38. Lookups compare with
     * equals, so attribute names must match these strings exactly, case included.
     */
    private static final String[] _cols = {
        "ORDER_UNIT_ID",
        "REFERENCE_NUMBER",
        "ORDER_MODE",
        "STATUS",
        "PROPOSAL_NAME",
        "APPLICATION_DATE",
        "SERVICE_REQ_DATE",
        "SALES_CHANNEL",
        "PROP_EXPIRY_DATE",
        "CUST_ORDER_REF",
        "EXT_REF_NUM",
        "ROOT_CUSTOMER_ID",
        "ORDER_UNIT_ID12",
        "REFERENCE_NUMBER13",
        "ACTION_TYPE",
        "STATUS15",
        "DUE_DATE",
        "SERVICE_REQ_DATE17",
        "SALES_CHANNEL18",
        "CUST_ORDER_REF19",
        "EXT_REF_NUM20",
        "CUSTOMER_ID",
        "PARENT_RELATION",
        "APPLICATION_DATE23",
        "ORDER_UNIT_ID24",
        "CREATOR_ID",
        "AP_ID",
        "AP_VERSION_ID",
        "EXTERNAL_ID",
        "SERVICE_ID",
        "SUBSCRIBER_ID",
        "CUSTOMER_ID31",
        "SERVICE_TYPE",
        "CID",
        "PCVERSION_ID",
        "EXTERNAL_ID35",
        "CAPTION",
        "NAME_TEXT",
        "STATUS38",
        "SUB_STATUS",
        "STATE",
        "PROV_DATE",
        "START_DATE",
        "END_DATE",
        "MAIN_IND"
    };
    /**
     * Constant returned by getDependencyOrder; no instance code changes it.
     */
    private static final int _dependencyOrder = 0;

    static {
        // Each reflected attribute supplies a name and a rank, and both drive the mapping built
        // below.
        Attribute[] atrs = Attribute.getAttributes(SEARCH_ORDER_JOIN_INTERMEDIATE.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for(int i=0; i<atrs.length; i++) {
            // The rank is used directly as an index into an array sized to the attribute count, so
            // every rank must fall in 0 to count-1 and ranks should be distinct; a rank outside
            // that range throws ArrayIndexOutOfBoundsException here and the class fails to load.
            int origRank = atrs[i].getRank();
            // Looks up the attribute's name in the column list. For example, an attribute named
            // STATUS15 with rank 7 stores 15 in slot 7, so later calls for that attribute reach
            // case 15 and the STATUS15 field.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A -1 from indexOf means the attribute name is not in the column list. Stopping here
            // means that no stored mapping can ever be -1, so checkRank only returns positions 0
            // to 44.
            if(_ranks[origRank] == -1) {
                // Message 54 is built from the declaring class name and the attribute name.
                String msg = Msg.def.get(
                                 54,
                                 atrs[i].getDeclaringClass().getName(),
                                 atrs[i].getName());
                // The exception is thrown from a static initializer, so it must be unchecked. The
                // JVM wraps it in ExceptionInInitializerError, and later uses of the class then
                // fail with NoClassDefFoundError.
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded; only setLoadTime raises it.
     */
    private long _loadTime = 0;
    private String ORDER_UNIT_ID;
    private String REFERENCE_NUMBER;
    private String ORDER_MODE;
    private String STATUS;
    private String PROPOSAL_NAME;
    private java.sql.Timestamp APPLICATION_DATE;
    private java.sql.Timestamp SERVICE_REQ_DATE;
    private String SALES_CHANNEL;
    private java.sql.Timestamp PROP_EXPIRY_DATE;
    private String CUST_ORDER_REF;
    private String EXT_REF_NUM;
    private String ROOT_CUSTOMER_ID;
    /**
     * Second copy of the order-action order unit id; the query selects
     * tborder_action.order_unit_id both here at position 12 and again for ORDER_UNIT_ID24.
     */
    private String ORDER_UNIT_ID12;
    private String REFERENCE_NUMBER13;
    private String ACTION_TYPE;
    private String STATUS15;
    private java.sql.Timestamp DUE_DATE;
    private java.sql.Timestamp SERVICE_REQ_DATE17;
    private String SALES_CHANNEL18;
    private String CUST_ORDER_REF19;
    private String EXT_REF_NUM20;
    /**
     * Both this field and CUSTOMER_ID31 come from tbap_item.customer_id, at positions 21 and 31 of
     * the select list.
     */
    private String CUSTOMER_ID;
    private String PARENT_RELATION;
    private java.sql.Timestamp APPLICATION_DATE23;
    private String ORDER_UNIT_ID24;
    private String CREATOR_ID;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String EXTERNAL_ID;
    private String SERVICE_ID;
    private String SUBSCRIBER_ID;
    private String CUSTOMER_ID31;
    private String SERVICE_TYPE;
    private String CID;
    /**
     * This is the one numeric field. It is boxed so that null can stand for SQL NULL, which a
     * primitive int could not hold.
     */
    private Integer PCVERSION_ID;
    private String EXTERNAL_ID35;
    private String CAPTION;
    private String NAME_TEXT;
    private String STATUS38;
    private String SUB_STATUS;
    private String STATE;
    private java.sql.Timestamp PROV_DATE;
    private java.sql.Timestamp START_DATE;
    private java.sql.Timestamp END_DATE;
    private String MAIN_IND;

    /**
     * Getters return the stored field as is; null means the column was SQL NULL when read, or that
     * the field was never set.
     */
    public String getORDER_UNIT_ID()  { return ORDER_UNIT_ID;   }
    public String getREFERENCE_NUMBER()  { return REFERENCE_NUMBER;   }
    public String getORDER_MODE()  { return ORDER_MODE;   }
    public String getSTATUS()  { return STATUS;   }
    public String getPROPOSAL_NAME()  { return PROPOSAL_NAME;   }
    public java.sql.Timestamp getAPPLICATION_DATE()  { return APPLICATION_DATE;   }
    public java.sql.Timestamp getSERVICE_REQ_DATE()  { return SERVICE_REQ_DATE;   }
    public String getSALES_CHANNEL()  { return SALES_CHANNEL;   }
    public java.sql.Timestamp getPROP_EXPIRY_DATE()  { return PROP_EXPIRY_DATE;   }
    public String getCUST_ORDER_REF()  { return CUST_ORDER_REF;   }
    public String getEXT_REF_NUM()  { return EXT_REF_NUM;   }
    public String getROOT_CUSTOMER_ID()  { return ROOT_CUSTOMER_ID;   }
    public String getORDER_UNIT_ID12()  { return ORDER_UNIT_ID12;   }
    public String getREFERENCE_NUMBER13()  { return REFERENCE_NUMBER13;   }
    public String getACTION_TYPE()  { return ACTION_TYPE;   }
    public String getSTATUS15()  { return STATUS15;   }
    public java.sql.Timestamp getDUE_DATE()  { return DUE_DATE;   }
    public java.sql.Timestamp getSERVICE_REQ_DATE17()  { return SERVICE_REQ_DATE17;   }
    public String getSALES_CHANNEL18()  { return SALES_CHANNEL18;   }
    public String getCUST_ORDER_REF19()  { return CUST_ORDER_REF19;   }
    public String getEXT_REF_NUM20()  { return EXT_REF_NUM20;   }
    public String getCUSTOMER_ID()  { return CUSTOMER_ID;   }
    public String getPARENT_RELATION()  { return PARENT_RELATION;   }
    public java.sql.Timestamp getAPPLICATION_DATE23()  { return APPLICATION_DATE23;   }
    public String getORDER_UNIT_ID24()  { return ORDER_UNIT_ID24;   }
    public String getCREATOR_ID()  { return CREATOR_ID;   }
    public String getAP_ID()  { return AP_ID;   }
    public String getAP_VERSION_ID()  { return AP_VERSION_ID;   }
    public String getEXTERNAL_ID()  { return EXTERNAL_ID;   }
    public String getSERVICE_ID()  { return SERVICE_ID;   }
    public String getSUBSCRIBER_ID()  { return SUBSCRIBER_ID;   }
    public String getCUSTOMER_ID31()  { return CUSTOMER_ID31;   }
    public String getSERVICE_TYPE()  { return SERVICE_TYPE;   }
    public String getCID()  { return CID;   }
    public Integer getPCVERSION_ID()  { return PCVERSION_ID;   }
    public String getEXTERNAL_ID35()  { return EXTERNAL_ID35;   }
    public String getCAPTION()  { return CAPTION;   }
    public String getNAME_TEXT()  { return NAME_TEXT;   }
    public String getSTATUS38()  { return STATUS38;   }
    public String getSUB_STATUS()  { return SUB_STATUS;   }
    public String getSTATE()  { return STATE;   }
    public java.sql.Timestamp getPROV_DATE()  { return PROV_DATE;   }
    public java.sql.Timestamp getSTART_DATE()  { return START_DATE;   }
    public java.sql.Timestamp getEND_DATE()  { return END_DATE;   }
    public String getMAIN_IND()  { return MAIN_IND;   }

    /**
     * Setters write the field directly, with no rank check. A value set here is what setParameter
     * later binds and what isNull reports.
     */
    public void setORDER_UNIT_ID(String val) {
         ORDER_UNIT_ID = val;
    }

    public void setREFERENCE_NUMBER(String val) {
         REFERENCE_NUMBER = val;
    }

    public void setORDER_MODE(String val) {
         ORDER_MODE = val;
    }

    public void setSTATUS(String val) {
         STATUS = val;
    }

    public void setPROPOSAL_NAME(String val) {
         PROPOSAL_NAME = val;
    }

    public void setAPPLICATION_DATE(java.sql.Timestamp val) {
         APPLICATION_DATE = val;
    }

    public void setSERVICE_REQ_DATE(java.sql.Timestamp val) {
         SERVICE_REQ_DATE = val;
    }

    public void setSALES_CHANNEL(String val) {
         SALES_CHANNEL = val;
    }

    public void setPROP_EXPIRY_DATE(java.sql.Timestamp val) {
         PROP_EXPIRY_DATE = val;
    }

    public void setCUST_ORDER_REF(String val) {
         CUST_ORDER_REF = val;
    }

    public void setEXT_REF_NUM(String val) {
         EXT_REF_NUM = val;
    }

    public void setROOT_CUSTOMER_ID(String val) {
         ROOT_CUSTOMER_ID = val;
    }

    public void setORDER_UNIT_ID12(String val) {
         ORDER_UNIT_ID12 = val;
    }

    public void setREFERENCE_NUMBER13(String val) {
         REFERENCE_NUMBER13 = val;
    }

    public void setACTION_TYPE(String val) {
         ACTION_TYPE = val;
    }

    public void setSTATUS15(String val) {
         STATUS15 = val;
    }

    public void setDUE_DATE(java.sql.Timestamp val) {
         DUE_DATE = val;
    }

    public void setSERVICE_REQ_DATE17(java.sql.Timestamp val) {
         SERVICE_REQ_DATE17 = val;
    }

    public void setSALES_CHANNEL18(String val) {
         SALES_CHANNEL18 = val;
    }

    public void setCUST_ORDER_REF19(String val) {
         CUST_ORDER_REF19 = val;
    }

    public void setEXT_REF_NUM20(String val) {
         EXT_REF_NUM20 = val;
    }

    public void setCUSTOMER_ID(String val) {
         CUSTOMER_ID = val;
    }

    public void setPARENT_RELATION(String val) {
         PARENT_RELATION = val;
    }

    public void setAPPLICATION_DATE23(java.sql.Timestamp val) {
         APPLICATION_DATE23 = val;
    }

    public void setORDER_UNIT_ID24(String val) {
         ORDER_UNIT_ID24 = val;
    }

    public void setCREATOR_ID(String val) {
         CREATOR_ID = val;
    }

    public void setAP_ID(String val) {
         AP_ID = val;
    }

    public void setAP_VERSION_ID(String val) {
         AP_VERSION_ID = val;
    }

    public void setEXTERNAL_ID(String val) {
         EXTERNAL_ID = val;
    }

    public void setSERVICE_ID(String val) {
         SERVICE_ID = val;
    }

    public void setSUBSCRIBER_ID(String val) {
         SUBSCRIBER_ID = val;
    }

    public void setCUSTOMER_ID31(String val) {
         CUSTOMER_ID31 = val;
    }

    public void setSERVICE_TYPE(String val) {
         SERVICE_TYPE = val;
    }

    public void setCID(String val) {
         CID = val;
    }

    public void setPCVERSION_ID(Integer val) {
         PCVERSION_ID = val;
    }

    public void setEXTERNAL_ID35(String val) {
         EXTERNAL_ID35 = val;
    }

    public void setCAPTION(String val) {
         CAPTION = val;
    }

    public void setNAME_TEXT(String val) {
         NAME_TEXT = val;
    }

    public void setSTATUS38(String val) {
         STATUS38 = val;
    }

    public void setSUB_STATUS(String val) {
         SUB_STATUS = val;
    }

    public void setSTATE(String val) {
         STATE = val;
    }

    public void setPROV_DATE(java.sql.Timestamp val) {
         PROV_DATE = val;
    }

    public void setSTART_DATE(java.sql.Timestamp val) {
         START_DATE = val;
    }

    public void setEND_DATE(java.sql.Timestamp val) {
         END_DATE = val;
    }

    public void setMAIN_IND(String val) {
         MAIN_IND = val;
    }

    /**
     * A load time counts as present only when it is positive; a fresh instance, still at 0, throws
     * instead of returning 0.
     */
    public long getLoadTime() {
        if(_loadTime > 0) {
            return _loadTime;
        } else {
            // Message 42 gets the method name here, while checkRank passes an attribute name to
            // the same message.
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Keeps the load time monotonic. From 0, setLoadTime(500) stores 500 and returns true,
     * setLoadTime(400) then returns false and leaves 500, and setLoadTime(500) again returns false
     * because the test is strict. A non-positive argument on a fresh instance returns false, so
     * getLoadTime still throws.
     */
    public boolean setLoadTime(long loadTime) {
        if(_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns an empty name rather than a table name, since the columns come from the multi-table
     * join in the query constant.
     */
    public java.lang.String getTableName() {
        return "";
    }


    /**
     * Translates the attribute through checkRank and returns the column-list name, so a repeated
     * column comes back with its suffix, such as STATUS38.
     */
    public java.lang.String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }


    public int getDependencyOrder() {
        return _dependencyOrder;
    }


    /**
     * Reads the value at the caller's JDBC index into the field that the attribute's column
     * position selects. The index locates the value in the result set, while the attribute picks
     * the destination, so the two are chosen separately. Values are read with the getter that
     * matches the field type.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        // The switch runs on the column position, not on the raw attribute rank; every position
        // from 0 to 44 has a case.
        switch(rank) {
        case 0:
            ORDER_UNIT_ID = rs.getString(index);
            // wasNull reports on the last getter call, so this check must follow the read
            // directly. It forces null for an SQL NULL column.
            if(rs.wasNull()) ORDER_UNIT_ID = null;
            break;
        case 1:
            REFERENCE_NUMBER = rs.getString(index);
            if(rs.wasNull()) REFERENCE_NUMBER = null;
            break;
        case 2:
            ORDER_MODE = rs.getString(index);
            if(rs.wasNull()) ORDER_MODE = null;
            break;
        case 3:
            STATUS = rs.getString(index);
            if(rs.wasNull()) STATUS = null;
            break;
        case 4:
            PROPOSAL_NAME = rs.getString(index);
            if(rs.wasNull()) PROPOSAL_NAME = null;
            break;
        case 5:
            // Date columns are read as Timestamp, which keeps both the date and the time of day.
            APPLICATION_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) APPLICATION_DATE = null;
            break;
        case 6:
            SERVICE_REQ_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) SERVICE_REQ_DATE = null;
            break;
        case 7:
            SALES_CHANNEL = rs.getString(index);
            if(rs.wasNull()) SALES_CHANNEL = null;
            break;
        case 8:
            PROP_EXPIRY_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) PROP_EXPIRY_DATE = null;
            break;
        case 9:
            CUST_ORDER_REF = rs.getString(index);
            if(rs.wasNull()) CUST_ORDER_REF = null;
            break;
        case 10:
            EXT_REF_NUM = rs.getString(index);
            if(rs.wasNull()) EXT_REF_NUM = null;
            break;
        case 11:
            ROOT_CUSTOMER_ID = rs.getString(index);
            if(rs.wasNull()) ROOT_CUSTOMER_ID = null;
            break;
        case 12:
            ORDER_UNIT_ID12 = rs.getString(index);
            if(rs.wasNull()) ORDER_UNIT_ID12 = null;
            break;
        case 13:
            REFERENCE_NUMBER13 = rs.getString(index);
            if(rs.wasNull()) REFERENCE_NUMBER13 = null;
            break;
        case 14:
            ACTION_TYPE = rs.getString(index);
            if(rs.wasNull()) ACTION_TYPE = null;
            break;
        case 15:
            STATUS15 = rs.getString(index);
            if(rs.wasNull()) STATUS15 = null;
            break;
        case 16:
            DUE_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) DUE_DATE = null;
            break;
        case 17:
            SERVICE_REQ_DATE17 = rs.getTimestamp(index);
            if(rs.wasNull()) SERVICE_REQ_DATE17 = null;
            break;
        case 18:
            SALES_CHANNEL18 = rs.getString(index);
            if(rs.wasNull()) SALES_CHANNEL18 = null;
            break;
        case 19:
            CUST_ORDER_REF19 = rs.getString(index);
            if(rs.wasNull()) CUST_ORDER_REF19 = null;
            break;
        case 20:
            EXT_REF_NUM20 = rs.getString(index);
            if(rs.wasNull()) EXT_REF_NUM20 = null;
            break;
        case 21:
            CUSTOMER_ID = rs.getString(index);
            if(rs.wasNull()) CUSTOMER_ID = null;
            break;
        case 22:
            PARENT_RELATION = rs.getString(index);
            if(rs.wasNull()) PARENT_RELATION = null;
            break;
        case 23:
            APPLICATION_DATE23 = rs.getTimestamp(index);
            if(rs.wasNull()) APPLICATION_DATE23 = null;
            break;
        case 24:
            ORDER_UNIT_ID24 = rs.getString(index);
            if(rs.wasNull()) ORDER_UNIT_ID24 = null;
            break;
        case 25:
            CREATOR_ID = rs.getString(index);
            if(rs.wasNull()) CREATOR_ID = null;
            break;
        case 26:
            AP_ID = rs.getString(index);
            if(rs.wasNull()) AP_ID = null;
            break;
        case 27:
            AP_VERSION_ID = rs.getString(index);
            if(rs.wasNull()) AP_VERSION_ID = null;
            break;
        case 28:
            EXTERNAL_ID = rs.getString(index);
            if(rs.wasNull()) EXTERNAL_ID = null;
            break;
        case 29:
            SERVICE_ID = rs.getString(index);
            if(rs.wasNull()) SERVICE_ID = null;
            break;
        case 30:
            SUBSCRIBER_ID = rs.getString(index);
            if(rs.wasNull()) SUBSCRIBER_ID = null;
            break;
        case 31:
            CUSTOMER_ID31 = rs.getString(index);
            if(rs.wasNull()) CUSTOMER_ID31 = null;
            break;
        case 32:
            SERVICE_TYPE = rs.getString(index);
            if(rs.wasNull()) SERVICE_TYPE = null;
            break;
        case 33:
            CID = rs.getString(index);
            if(rs.wasNull()) CID = null;
            break;
        case 34:
            {
                // getInt returns 0 for an SQL NULL, so the wasNull test below is what separates a
                // stored 0 from a missing value.
                int value = rs.getInt(index);
                if(rs.wasNull()) {
                    PCVERSION_ID = null;
                } else {
                    // A non-null int is boxed through the compatibility helper, so the field holds
                    // an Integer object rather than a primitive.
                    PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
        case 35:
            EXTERNAL_ID35 = rs.getString(index);
            if(rs.wasNull()) EXTERNAL_ID35 = null;
            break;
        case 36:
            CAPTION = rs.getString(index);
            if(rs.wasNull()) CAPTION = null;
            break;
        case 37:
            NAME_TEXT = rs.getString(index);
            if(rs.wasNull()) NAME_TEXT = null;
            break;
        case 38:
            STATUS38 = rs.getString(index);
            if(rs.wasNull()) STATUS38 = null;
            break;
        case 39:
            SUB_STATUS = rs.getString(index);
            if(rs.wasNull()) SUB_STATUS = null;
            break;
        case 40:
            STATE = rs.getString(index);
            if(rs.wasNull()) STATE = null;
            break;
        case 41:
            PROV_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) PROV_DATE = null;
            break;
        case 42:
            START_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) START_DATE = null;
            break;
        case 43:
            END_DATE = rs.getTimestamp(index);
            if(rs.wasNull()) END_DATE = null;
            break;
        // Last case, position 44, which matches the final entry of the column list and the final
        // select expression.
        case 44:
            MAIN_IND = rs.getString(index);
            if(rs.wasNull()) MAIN_IND = null;
            break;
        }
    }


    /**
     * Binds the field that the attribute selects to the caller's parameter index, which makes it
     * the reverse of setAttribute. Each branch passes setNull the SQL type that matches the
     * field's Java type, so a null is still typed for the driver.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);
        // Uses the same column position as setAttribute, so a value read at position n and then
        // bound for the same attribute makes a round trip unchanged.
        switch(rank) {
        case 0:
            if(ORDER_UNIT_ID == null) {
                // VARCHAR goes with String fields; the Timestamp cases use TIMESTAMP and the
                // Integer case uses INTEGER.
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ORDER_UNIT_ID);
            }
            break;
        case 1:
            if(REFERENCE_NUMBER == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, REFERENCE_NUMBER);
            }
            break;
        case 2:
            if(ORDER_MODE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ORDER_MODE);
            }
            break;
        case 3:
            if(STATUS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATUS);
            }
            break;
        case 4:
            if(PROPOSAL_NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PROPOSAL_NAME);
            }
            break;
        case 5:
            if(APPLICATION_DATE == null) {
                // A null Timestamp is bound as a typed TIMESTAMP null rather than passed to
                // setTimestamp.
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, APPLICATION_DATE);
            }
            break;
        case 6:
            if(SERVICE_REQ_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, SERVICE_REQ_DATE);
            }
            break;
        case 7:
            if(SALES_CHANNEL == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SALES_CHANNEL);
            }
            break;
        case 8:
            if(PROP_EXPIRY_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, PROP_EXPIRY_DATE);
            }
            break;
        case 9:
            if(CUST_ORDER_REF == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CUST_ORDER_REF);
            }
            break;
        case 10:
            if(EXT_REF_NUM == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, EXT_REF_NUM);
            }
            break;
        case 11:
            if(ROOT_CUSTOMER_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ROOT_CUSTOMER_ID);
            }
            break;
        case 12:
            if(ORDER_UNIT_ID12 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ORDER_UNIT_ID12);
            }
            break;
        case 13:
            if(REFERENCE_NUMBER13 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, REFERENCE_NUMBER13);
            }
            break;
        case 14:
            if(ACTION_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ACTION_TYPE);
            }
            break;
        case 15:
            if(STATUS15 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATUS15);
            }
            break;
        case 16:
            if(DUE_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, DUE_DATE);
            }
            break;
        case 17:
            if(SERVICE_REQ_DATE17 == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, SERVICE_REQ_DATE17);
            }
            break;
        case 18:
            if(SALES_CHANNEL18 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SALES_CHANNEL18);
            }
            break;
        case 19:
            if(CUST_ORDER_REF19 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CUST_ORDER_REF19);
            }
            break;
        case 20:
            if(EXT_REF_NUM20 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, EXT_REF_NUM20);
            }
            break;
        case 21:
            if(CUSTOMER_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CUSTOMER_ID);
            }
            break;
        case 22:
            if(PARENT_RELATION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, PARENT_RELATION);
            }
            break;
        case 23:
            if(APPLICATION_DATE23 == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, APPLICATION_DATE23);
            }
            break;
        case 24:
            if(ORDER_UNIT_ID24 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, ORDER_UNIT_ID24);
            }
            break;
        case 25:
            if(CREATOR_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CREATOR_ID);
            }
            break;
        case 26:
            if(AP_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, AP_ID);
            }
            break;
        case 27:
            if(AP_VERSION_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, AP_VERSION_ID);
            }
            break;
        case 28:
            if(EXTERNAL_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, EXTERNAL_ID);
            }
            break;
        case 29:
            if(SERVICE_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SERVICE_ID);
            }
            break;
        case 30:
            if(SUBSCRIBER_ID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SUBSCRIBER_ID);
            }
            break;
        case 31:
            if(CUSTOMER_ID31 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CUSTOMER_ID31);
            }
            break;
        case 32:
            if(SERVICE_TYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SERVICE_TYPE);
            }
            break;
        case 33:
            if(CID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CID);
            }
            break;
        case 34:
            if(PCVERSION_ID == null) {
                // PCVERSION_ID is the only field bound with INTEGER and setInt, and it is unboxed
                // only after the null check, so intValue never runs on null.
                pstmt.setNull(index, Types.INTEGER);
            } else {
                pstmt.setInt(index, PCVERSION_ID.intValue());
            }
            break;
        case 35:
            if(EXTERNAL_ID35 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, EXTERNAL_ID35);
            }
            break;
        case 36:
            if(CAPTION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, CAPTION);
            }
            break;
        case 37:
            if(NAME_TEXT == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, NAME_TEXT);
            }
            break;
        case 38:
            if(STATUS38 == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATUS38);
            }
            break;
        case 39:
            if(SUB_STATUS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, SUB_STATUS);
            }
            break;
        case 40:
            if(STATE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, STATE);
            }
            break;
        case 41:
            if(PROV_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, PROV_DATE);
            }
            break;
        case 42:
            if(START_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, START_DATE);
            }
            break;
        case 43:
            if(END_DATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, END_DATE);
            }
            break;
        // MAIN_IND is bound as text like the other indicator and status columns.
        case 44:
            if(MAIN_IND == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
                pstmt.setString(index, MAIN_IND);
            }
            break;
        }
    }


    /**
     * Reports whether the selected field is currently null, which mirrors the null branch that
     * setParameter would take for the same attribute.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
        case 0:
            return ORDER_UNIT_ID == null;
        case 1:
            return REFERENCE_NUMBER == null;
        case 2:
            return ORDER_MODE == null;
        case 3:
            return STATUS == null;
        case 4:
            return PROPOSAL_NAME == null;
        case 5:
            return APPLICATION_DATE == null;
        case 6:
            return SERVICE_REQ_DATE == null;
        case 7:
            return SALES_CHANNEL == null;
        case 8:
            return PROP_EXPIRY_DATE == null;
        case 9:
            return CUST_ORDER_REF == null;
        case 10:
            return EXT_REF_NUM == null;
        case 11:
            return ROOT_CUSTOMER_ID == null;
        case 12:
            return ORDER_UNIT_ID12 == null;
        case 13:
            return REFERENCE_NUMBER13 == null;
        case 14:
            return ACTION_TYPE == null;
        case 15:
            return STATUS15 == null;
        case 16:
            return DUE_DATE == null;
        case 17:
            return SERVICE_REQ_DATE17 == null;
        case 18:
            return SALES_CHANNEL18 == null;
        case 19:
            return CUST_ORDER_REF19 == null;
        case 20:
            return EXT_REF_NUM20 == null;
        case 21:
            return CUSTOMER_ID == null;
        case 22:
            return PARENT_RELATION == null;
        case 23:
            return APPLICATION_DATE23 == null;
        case 24:
            return ORDER_UNIT_ID24 == null;
        case 25:
            return CREATOR_ID == null;
        case 26:
            return AP_ID == null;
        case 27:
            return AP_VERSION_ID == null;
        case 28:
            return EXTERNAL_ID == null;
        case 29:
            return SERVICE_ID == null;
        case 30:
            return SUBSCRIBER_ID == null;
        case 31:
            return CUSTOMER_ID31 == null;
        case 32:
            return SERVICE_TYPE == null;
        case 33:
            return CID == null;
        case 34:
            return PCVERSION_ID == null;
        case 35:
            return EXTERNAL_ID35 == null;
        case 36:
            return CAPTION == null;
        case 37:
            return NAME_TEXT == null;
        case 38:
            return STATUS38 == null;
        case 39:
            return SUB_STATUS == null;
        case 40:
            return STATE == null;
        case 41:
            return PROV_DATE == null;
        case 42:
            return START_DATE == null;
        case 43:
            return END_DATE == null;
        case 44:
            return MAIN_IND == null;
        }
        // Reached only for a position with no case; because the static block rejects unmatched
        // names, checkRank returns 0 to 44 and every such value has a case above.
        return false;
    }

    /**
     * Every per-attribute method goes through this method, so a bad attribute is rejected before
     * any field is touched.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // The bound is the attribute count, the size of the rank map, not the number of columns.
        // For example, with 45 attributes, rank 44 passes and rank 45 or -1 throws.
        if ((rank >= 0) && (rank < _ranks.length)) {
            return _ranks[rank];
        }
        // Message 42 with the attribute's name; EpiIllegalArgumentException leaves all fields
        // unchanged.
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
    }

}

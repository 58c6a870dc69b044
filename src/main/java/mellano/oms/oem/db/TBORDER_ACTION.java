/*
 * Holds one row of the TBORDER_ACTION table as 96 typed fields and moves values between those
 * fields and JDBC: setAttribute reads them from a ResultSet and setParameter binds them into a
 * PreparedStatement. Each column-based method first calls checkRank. It turns an Attribute's rank
 * into a position in _cols through the _ranks table, which the static initializer builds once, and
 * that position picks the case in each switch. The case numbers, the _cols order and the field
 * each case touches must stay aligned, so adding or moving a column means changing _cols and all
 * three switches together. Numeric columns are held boxed so that SQL NULL survives the round trip
 * as Java null. _loadTime records the latest load time accepted by setLoadTime.
 */
package mellano.oms.oem.db;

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
 *  Table intermediate for table TBORDER_ACTION.
 */
public class TBORDER_ACTION
                extends OmsAbstractIntermediate
                implements JdbcIntermediate
{

    /**
     * Maps an Attribute's rank, used as the array index, to that column's position in _cols,
     * stored as the value. It is sized by the number of attributes reported for this class, filled
     * once by the static initializer and read only through checkRank.
     */
    private static final int[] _ranks;
    /**
     * Column names in the order that fixes each column's position: 0 is ACTION_TYPE and 95 is
     * XML_ID, and these positions are the case labels in setAttribute, setParameter and isNull.
     * DYNAMIC_ATTRS sits at 74, between QUANTITY and QUICK_ACTION_ID rather than in alphabetical
     * place, and the switches use that same slot. Moving a name here without renumbering the cases
     * would send values to the wrong field.
     */
    private static final String[] _cols = new String[]{ "ACTION_TYPE", "ACTIVE_CASE_ID", "ADD_PRODUCT_IND", "ALLOC_TYPE",
                    "AMEND_ALLOWED_IND", "AMEND_DUE_DATE_IND", "APM_MODIFIER_ID", "APPLICATION_DATE", "APPLICATION_NAME",
                    "APPLICATION_REF_ID", "AP_ID", "AP_VERSION_ID", "ASSIGNMENT_HISTORY", "BACK_ASSIGNMENT_ID", "BUSINESS_PROCESS_ID",
                    "CANCEL_ALLOWED", "CANCEL_REASON", "CASE_ID", "CONFIGURATION", "CONTACT_ID", "CREATION_DATE", "CREATOR_ID",
                    "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "CUSTOMER_ID", "CUST_ORDER_REF",
                    "CUST_WILL_RCNT_IND", "DESC_FLAGS", "DUE_DATE", "EARLY_DATE", "ENTITY_TYPE", "EXT_REF_NUM", "EXT_REF_REMARK",
                    "FUTURE_RESUME_DATE", "GROUP_ID", "IMPL_ITEMS", "INITIAL_BUSINESS_PROCESS_ID", "INITIAL_CASE_ID",
                    "INITIAL_PROCESS_DEFINITION_ID", "INST_ADDRESS_TYPE", "IS_ACTIVE", "IS_CURRENT_QUOTE_UPD", "IS_IN_ERROR",
                    "IS_PASS_SELECT_OFFER_PRODUCT", "IS_QUICK_ACTION_MODE", "IS_STARTED", "IS_TO_SKIP_MRO", "ITEM_PARTITION_KEY",
                    "LANGUAGE", "LAST_UPDATED_USER", "LOGICAL_SERVER_NAME", "MAIN_IND", "MILESTONE_DONE", "OA_ID_BEFORE_RO",
                    "OFFER_AP_ID", "OFFER_MUST_BE_REPLACED", "ON_HOLD_IND", "ORDER_ID", "ORDER_UNIT_ID", "ORDER_UNIT_TYPE",
                    "ORG_OWNER_ID", "ORIGINATING_OA", "OWNER_ROLE", "PARENT_ASSOCIATED_ID", "PARENT_ORDER_UNIT", "PARENT_RELATION",
                    "PRIORITY", "PRIVS_KEY", "PRODUCT_MUST_BE_REPLACED", "PROVISIONING_DATE", "QSEQUENCE_NUM", "QUANTITY",
                    "DYNAMIC_ATTRS", "QUICK_ACTION_ID", "QUICK_ACTION_VERSION_ID", "REASON_FREE_TEXT", "REASON_ID",
                    "RECONTACT_IN_MONTH", "RECONTACT_IN_YEAR", "RECONTACT_PERIOD", "REFERENCE_NUMBER", "REPLACED_OFFER_AP_ID",
                    "REPLACE_OFFER_IND", "REQUEST_IDS", "REQUEST_LINE_ID", "SALES_CHANNEL", "SENT_CONTRACT_NAMES", "SERVICE_REQ_DATE",
                    "SPLIT_STEP_NAME", "SRD_CEASE_MOVE", "STATUS", "XML_FILE_NAME", "XML_FILE_PATH", "XML_ID" };


    /**
     * Returned unchanged by getDependencyOrder; nothing else in this class reads it.
     */
    private static final int _dependencyOrder = 0;

    /**
     * Latest load time accepted by setLoadTime. It starts at 0, which getLoadTime treats as not
     * yet loaded, and because setLoadTime only raises it, it never goes negative.
     */
    private long _loadTime = 0;
    private String ACTION_TYPE;
    private String ACTIVE_CASE_ID;
    private String ADD_PRODUCT_IND;
    private String ALLOC_TYPE;
    private String AMEND_ALLOWED_IND;
    private String AMEND_DUE_DATE_IND;
    private String APM_MODIFIER_ID;
    private Timestamp APPLICATION_DATE;
    private String APPLICATION_NAME;
    private String APPLICATION_REF_ID;
    private String AP_ID;
    private String AP_VERSION_ID;
    private String ASSIGNMENT_HISTORY;
    private String BACK_ASSIGNMENT_ID;
    private String BUSINESS_PROCESS_ID;
    private String CANCEL_ALLOWED;
    private String CANCEL_REASON;
    private String CASE_ID;
    private String CONFIGURATION;
    private String CONTACT_ID;
    private Timestamp CREATION_DATE;
    private String CREATOR_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String CUSTOMER_ID;
    private String CUST_ORDER_REF;
    private String CUST_WILL_RCNT_IND;
    /**
     * Boxed so that a SQL NULL read by setAttribute stays null instead of turning into 0; every
     * Integer, Long, Float and Double field in this class relies on the same rule.
     */
    private Long DESC_FLAGS;
    private Timestamp DUE_DATE;
    private Timestamp EARLY_DATE;
    private String ENTITY_TYPE;
    private String EXT_REF_NUM;
    private String EXT_REF_REMARK;
    private Timestamp FUTURE_RESUME_DATE;
    private String GROUP_ID;
    private String IMPL_ITEMS;
    private String INITIAL_BUSINESS_PROCESS_ID;
    private String INITIAL_CASE_ID;
    private String INITIAL_PROCESS_DEFINITION_ID;
    private String INST_ADDRESS_TYPE;
    private String IS_ACTIVE;
    private String IS_CURRENT_QUOTE_UPD;
    /**
     * Held as Integer, unlike the String-typed IS_ columns around it, so it is read with getInt
     * and bound with setInt; IS_PASS_SELECT_OFFER_PRODUCT and IS_TO_SKIP_MRO follow the same
     * pattern.
     */
    private Integer IS_IN_ERROR;
    private Integer IS_PASS_SELECT_OFFER_PRODUCT;
    private String IS_QUICK_ACTION_MODE;
    private String IS_STARTED;
    private Integer IS_TO_SKIP_MRO;
    private Integer ITEM_PARTITION_KEY;
    private String LANGUAGE;
    private String LAST_UPDATED_USER;
    private String LOGICAL_SERVER_NAME;
    private String MAIN_IND;
    private String MILESTONE_DONE;
    private String OA_ID_BEFORE_RO;
    private String OFFER_AP_ID;
    private String OFFER_MUST_BE_REPLACED;
    private String ON_HOLD_IND;
    private String ORDER_ID;
    private String ORDER_UNIT_ID;
    private String ORDER_UNIT_TYPE;
    private String ORG_OWNER_ID;
    private String ORIGINATING_OA;
    private String OWNER_ROLE;
    private String PARENT_ASSOCIATED_ID;
    private String PARENT_ORDER_UNIT;
    private String PARENT_RELATION;
    private Integer PRIORITY;
    private String PRIVS_KEY;
    private String PRODUCT_MUST_BE_REPLACED;
    private Timestamp PROVISIONING_DATE;
    private Long QSEQUENCE_NUM;
    private Long QUANTITY;
    /**
     * Declared between QUANTITY and QUICK_ACTION_ID, matching its out-of-order slot 74 in _cols
     * and in the switches.
     */
    private String DYNAMIC_ATTRS;
    private Integer QUICK_ACTION_ID;
    private Integer QUICK_ACTION_VERSION_ID;
    private String REASON_FREE_TEXT;
    private String REASON_ID;
    /**
     * Read with getFloat and bound with setFloat, so values pass through single precision in both
     * directions; RECONTACT_IN_YEAR is handled the same way.
     */
    private Float RECONTACT_IN_MONTH;
    private Float RECONTACT_IN_YEAR;
    private String RECONTACT_PERIOD;
    private String REFERENCE_NUMBER;
    private String REPLACED_OFFER_AP_ID;
    private String REPLACE_OFFER_IND;
    private String REQUEST_IDS;
    /**
     * The only Double field, so it is the only column read with getDouble and bound with
     * Types.DOUBLE.
     */
    private Double REQUEST_LINE_ID;
    private String SALES_CHANNEL;
    private String SENT_CONTRACT_NAMES;
    private Timestamp SERVICE_REQ_DATE;
    private String SPLIT_STEP_NAME;
    private Timestamp SRD_CEASE_MOVE;
    private String STATUS;
    private String XML_FILE_NAME;
    private String XML_FILE_PATH;
    private Long XML_ID;


    /**
     * Runs once when the class is loaded. If any attribute name is missing from _cols, the
     * exception stops class initialisation, so no instance can be created until the names and
     * columns agree.
     */
    static
    {
        // The attribute list for this class decides the size of _ranks and which slots receive an
        // entry.
        Attribute[] atrs = Attribute.getAttributes(TBORDER_ACTION.class);
        _ranks = new int[atrs.length];
        // A list view over _cols, used only for indexOf. Each lookup scans from the start, so
        // building the table costs about attributes times columns string comparisons, paid once.
        List cols = Arrays.asList(_cols);
        for(int i = 0;i<atrs.length;i++)
        {
            // The attribute's own rank is the slot to fill, so ranks must lie between 0 and
            // atrs.length - 1. If two attributes shared a rank, only the later one's position
            // would remain.
            int origRank = atrs[i].getRank();
            // indexOf compares with equals, so spelling and case must match exactly; for example,
            // an attribute named CASE_ID with rank r stores 17 in _ranks[r].
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // A result of -1 means the attribute name is not one of this table's columns.
            if(_ranks[origRank] == -1)
            {
                // Message 54 of the shared message set is filled with the declaring class name and
                // the attribute name.
                String msg = Msg.def.get(54,
                    atrs[i].getDeclaringClass().getName(),atrs[i].getName());
                // This exception must be unchecked because a static initializer cannot throw
                // checked exceptions. The first code that touches the class receives it wrapped in
                // an ExceptionInInitializerError.
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     *  Returns the value of column ACTION_TYPE.
     */
    public String getACTION_TYPE()
    {
            // The String is kept exactly as the driver returned it or as the setter received it;
            // nothing here trims or changes it.
            return ACTION_TYPE;
    }

    /**
     *  Returns the value of column ACTIVE_CASE_ID.
     */
    public String getACTIVE_CASE_ID()
    {
            return ACTIVE_CASE_ID;
    }

    /**
     *  Returns the value of column ADD_PRODUCT_IND.
     */
    public String getADD_PRODUCT_IND()
    {
            return ADD_PRODUCT_IND;
    }

    /**
     *  Returns the value of column ALLOC_TYPE.
     */
    public String getALLOC_TYPE()
    {
            return ALLOC_TYPE;
    }

    /**
     *  Returns the value of column AMEND_ALLOWED_IND.
     */
    public String getAMEND_ALLOWED_IND()
    {
            return AMEND_ALLOWED_IND;
    }

    /**
     *  Returns the value of column AMEND_DUE_DATE_IND.
     */
    public String getAMEND_DUE_DATE_IND()
    {
            return AMEND_DUE_DATE_IND;
    }

    /**
     *  Returns the value of column APM_MODIFIER_ID.
     */
    public String getAPM_MODIFIER_ID()
    {
            return APM_MODIFIER_ID;
    }

    /**
     *  Returns the value of column APPLICATION_DATE.
     */
    public Timestamp getAPPLICATION_DATE()
    {
            // Returns the held Timestamp object itself, not a copy. A caller that calls setTime on
            // it changes this row's value and what setParameter binds next.
            return APPLICATION_DATE;
    }

    /**
     *  Returns the value of column APPLICATION_NAME.
     */
    public String getAPPLICATION_NAME()
    {
            return APPLICATION_NAME;
    }

    /**
     *  Returns the value of column APPLICATION_REF_ID.
     */
    public String getAPPLICATION_REF_ID()
    {
            return APPLICATION_REF_ID;
    }

    /**
     *  Returns the value of column AP_ID.
     */
    public String getAP_ID()
    {
            return AP_ID;
    }

    /**
     *  Returns the value of column AP_VERSION_ID.
     */
    public String getAP_VERSION_ID()
    {
            return AP_VERSION_ID;
    }

    /**
     *  Returns the value of column ASSIGNMENT_HISTORY.
     */
    public String getASSIGNMENT_HISTORY()
    {
            return ASSIGNMENT_HISTORY;
    }

    /**
     *  Returns the value of column BACK_ASSIGNMENT_ID.
     */
    public String getBACK_ASSIGNMENT_ID()
    {
            return BACK_ASSIGNMENT_ID;
    }

    /**
     *  Returns the value of column BUSINESS_PROCESS_ID.
     */
    public String getBUSINESS_PROCESS_ID()
    {
            return BUSINESS_PROCESS_ID;
    }

    /**
     *  Returns the value of column CANCEL_ALLOWED.
     */
    public String getCANCEL_ALLOWED()
    {
            return CANCEL_ALLOWED;
    }

    /**
     *  Returns the value of column CANCEL_REASON.
     */
    public String getCANCEL_REASON()
    {
            return CANCEL_REASON;
    }

    /**
     *  Returns the value of column CASE_ID.
     */
    public String getCASE_ID()
    {
            return CASE_ID;
    }

    /**
     *  Returns the value of column CONFIGURATION.
     */
    public String getCONFIGURATION()
    {
            return CONFIGURATION;
    }

    /**
     *  Returns the value of column CONTACT_ID.
     */
    public String getCONTACT_ID()
    {
            return CONTACT_ID;
    }

    /**
     *  Returns the value of column CREATION_DATE.
     */
    public Timestamp getCREATION_DATE()
    {
            // Shares its reference with the caller, like the other Timestamp getters. It is null
            // when the column was SQL NULL or was never set.
            return CREATION_DATE;
    }

    /**
     *  Returns the value of column CREATOR_ID.
     */
    public String getCREATOR_ID()
    {
            return CREATOR_ID;
    }

    /**
     *  Returns the value of column CTCV_CONV_ID.
     */
    public String getCTCV_CONV_ID()
    {
            return CTCV_CONV_ID;
    }

    /**
     *  Returns the value of column CTDB_CRE_DATETIME.
     */
    public Timestamp getCTDB_CRE_DATETIME()
    {
            // Null after a read means the row held SQL NULL, because getTimestamp reports NULL as
            // null.
            return CTDB_CRE_DATETIME;
    }

    /**
     *  Returns the value of column CTDB_LAST_UPDATOR.
     */
    public String getCTDB_LAST_UPDATOR()
    {
            return CTDB_LAST_UPDATOR;
    }

    /**
     *  Returns the value of column CTDB_UPD_DATETIME.
     */
    public Timestamp getCTDB_UPD_DATETIME()
    {
            // Returns whichever reference was stored last, by setAttribute or by
            // setCTDB_UPD_DATETIME.
            return CTDB_UPD_DATETIME;
    }

    /**
     *  Returns the value of column CUSTOMER_ID.
     */
    public String getCUSTOMER_ID()
    {
            return CUSTOMER_ID;
    }

    /**
     *  Returns the value of column CUST_ORDER_REF.
     */
    public String getCUST_ORDER_REF()
    {
            return CUST_ORDER_REF;
    }

    /**
     *  Returns the value of column CUST_WILL_RCNT_IND.
     */
    public String getCUST_WILL_RCNT_IND()
    {
            return CUST_WILL_RCNT_IND;
    }

    /**
     *  Returns the value of column DESC_FLAGS.
     */
    public Long getDESC_FLAGS()
    {
            // Null means SQL NULL or never set. A real 0 read from the table comes back non-null,
            // because setAttribute checks wasNull before boxing.
            return DESC_FLAGS;
    }

    /**
     *  Returns the value of column DUE_DATE.
     */
    public Timestamp getDUE_DATE()
    {
            // Shares its Timestamp reference with the caller, as the other date getters do.
            return DUE_DATE;
    }

    /**
     *  Returns the value of column EARLY_DATE.
     */
    public Timestamp getEARLY_DATE()
    {
            return EARLY_DATE;
    }

    /**
     *  Returns the value of column ENTITY_TYPE.
     */
    public String getENTITY_TYPE()
    {
            return ENTITY_TYPE;
    }

    /**
     *  Returns the value of column EXT_REF_NUM.
     */
    public String getEXT_REF_NUM()
    {
            return EXT_REF_NUM;
    }

    /**
     *  Returns the value of column EXT_REF_REMARK.
     */
    public String getEXT_REF_REMARK()
    {
            return EXT_REF_REMARK;
    }

    /**
     *  Returns the value of column FUTURE_RESUME_DATE.
     */
    public Timestamp getFUTURE_RESUME_DATE()
    {
            return FUTURE_RESUME_DATE;
    }

    /**
     *  Returns the value of column GROUP_ID.
     */
    public String getGROUP_ID()
    {
            return GROUP_ID;
    }

    /**
     *  Returns the value of column IMPL_ITEMS.
     */
    public String getIMPL_ITEMS()
    {
            return IMPL_ITEMS;
    }

    /**
     *  Returns the value of column INITIAL_BUSINESS_PROCESS_ID.
     */
    public String getINITIAL_BUSINESS_PROCESS_ID()
    {
            return INITIAL_BUSINESS_PROCESS_ID;
    }

    /**
     *  Returns the value of column INITIAL_CASE_ID.
     */
    public String getINITIAL_CASE_ID()
    {
            return INITIAL_CASE_ID;
    }

    /**
     *  Returns the value of column INITIAL_PROCESS_DEFINITION_ID.
     */
    public String getINITIAL_PROCESS_DEFINITION_ID()
    {
            return INITIAL_PROCESS_DEFINITION_ID;
    }

    /**
     *  Returns the value of column INST_ADDRESS_TYPE.
     */
    public String getINST_ADDRESS_TYPE()
    {
            return INST_ADDRESS_TYPE;
    }

    /**
     *  Returns the value of column IS_ACTIVE.
     */
    public String getIS_ACTIVE()
    {
            return IS_ACTIVE;
    }

    /**
     *  Returns the value of column IS_CURRENT_QUOTE_UPD.
     */
    public String getIS_CURRENT_QUOTE_UPD()
    {
            return IS_CURRENT_QUOTE_UPD;
    }

    /**
     *  Returns the value of column IS_IN_ERROR.
     */
    public Integer getIS_IN_ERROR()
    {
            // Integer rather than String. It is null when unset or SQL NULL, which is distinct
            // from a stored 0.
            return IS_IN_ERROR;
    }

    /**
     *  Returns the value of column IS_PASS_SELECT_OFFER_PRODUCT.
     */
    public Integer getIS_PASS_SELECT_OFFER_PRODUCT()
    {
            // Boxed Integer, so a caller must check for null before unboxing or it will get a
            // NullPointerException.
            return IS_PASS_SELECT_OFFER_PRODUCT;
    }

    /**
     *  Returns the value of column IS_QUICK_ACTION_MODE.
     */
    public String getIS_QUICK_ACTION_MODE()
    {
            return IS_QUICK_ACTION_MODE;
    }

    /**
     *  Returns the value of column IS_STARTED.
     */
    public String getIS_STARTED()
    {
            return IS_STARTED;
    }

    /**
     *  Returns the value of column IS_TO_SKIP_MRO.
     */
    public Integer getIS_TO_SKIP_MRO()
    {
            // Numeric flag kept as Integer; null when the column is NULL.
            return IS_TO_SKIP_MRO;
    }

    /**
     *  Returns the value of column ITEM_PARTITION_KEY.
     */
    public Integer getITEM_PARTITION_KEY()
    {
            // Boxed Integer filled through getInt plus wasNull, so null means the column was NULL.
            return ITEM_PARTITION_KEY;
    }

    /**
     *  Returns the value of column LANGUAGE.
     */
    public String getLANGUAGE()
    {
            return LANGUAGE;
    }

    /**
     *  Returns the value of column LAST_UPDATED_USER.
     */
    public String getLAST_UPDATED_USER()
    {
            return LAST_UPDATED_USER;
    }

    /**
     *  Returns the value of column LOGICAL_SERVER_NAME.
     */
    public String getLOGICAL_SERVER_NAME()
    {
            return LOGICAL_SERVER_NAME;
    }

    /**
     *  Returns the value of column MAIN_IND.
     */
    public String getMAIN_IND()
    {
            return MAIN_IND;
    }

    /**
     *  Returns the value of column MILESTONE_DONE.
     */
    public String getMILESTONE_DONE()
    {
            return MILESTONE_DONE;
    }

    /**
     *  Returns the value of column OA_ID_BEFORE_RO.
     */
    public String getOA_ID_BEFORE_RO()
    {
            return OA_ID_BEFORE_RO;
    }

    /**
     *  Returns the value of column OFFER_AP_ID.
     */
    public String getOFFER_AP_ID()
    {
            return OFFER_AP_ID;
    }

    /**
     *  Returns the value of column OFFER_MUST_BE_REPLACED.
     */
    public String getOFFER_MUST_BE_REPLACED()
    {
            return OFFER_MUST_BE_REPLACED;
    }

    /**
     *  Returns the value of column ON_HOLD_IND.
     */
    public String getON_HOLD_IND()
    {
            return ON_HOLD_IND;
    }

    /**
     *  Returns the value of column ORDER_ID.
     */
    public String getORDER_ID()
    {
            return ORDER_ID;
    }

    /**
     *  Returns the value of column ORDER_UNIT_ID.
     */
    public String getORDER_UNIT_ID()
    {
            return ORDER_UNIT_ID;
    }

    /**
     *  Returns the value of column ORDER_UNIT_TYPE.
     */
    public String getORDER_UNIT_TYPE()
    {
            return ORDER_UNIT_TYPE;
    }

    /**
     *  Returns the value of column ORG_OWNER_ID.
     */
    public String getORG_OWNER_ID()
    {
            return ORG_OWNER_ID;
    }

    /**
     *  Returns the value of column ORIGINATING_OA.
     */
    public String getORIGINATING_OA()
    {
            return ORIGINATING_OA;
    }

    /**
     *  Returns the value of column OWNER_ROLE.
     */
    public String getOWNER_ROLE()
    {
            return OWNER_ROLE;
    }

    /**
     *  Returns the value of column PARENT_ASSOCIATED_ID.
     */
    public String getPARENT_ASSOCIATED_ID()
    {
            return PARENT_ASSOCIATED_ID;
    }

    /**
     *  Returns the value of column PARENT_ORDER_UNIT.
     */
    public String getPARENT_ORDER_UNIT()
    {
            return PARENT_ORDER_UNIT;
    }

    /**
     *  Returns the value of column PARENT_RELATION.
     */
    public String getPARENT_RELATION()
    {
            return PARENT_RELATION;
    }

    /**
     *  Returns the value of column PRIORITY.
     */
    public Integer getPRIORITY()
    {
            // Null when the column is NULL; unboxing it without a check throws a
            // NullPointerException.
            return PRIORITY;
    }

    /**
     *  Returns the value of column PRIVS_KEY.
     */
    public String getPRIVS_KEY()
    {
            return PRIVS_KEY;
    }

    /**
     *  Returns the value of column PRODUCT_MUST_BE_REPLACED.
     */
    public String getPRODUCT_MUST_BE_REPLACED()
    {
            return PRODUCT_MUST_BE_REPLACED;
    }

    /**
     *  Returns the value of column PROVISIONING_DATE.
     */
    public Timestamp getPROVISIONING_DATE()
    {
            // Shared Timestamp reference; changing it through its own setters changes this object.
            return PROVISIONING_DATE;
    }

    /**
     *  Returns the value of column QSEQUENCE_NUM.
     */
    public Long getQSEQUENCE_NUM()
    {
            // Boxed Long. It is null for NULL, and otherwise holds the full 64-bit value read with
            // getLong.
            return QSEQUENCE_NUM;
    }

    /**
     *  Returns the value of column QUANTITY.
     */
    public Long getQUANTITY()
    {
            // Boxed Long with the same null rules as QSEQUENCE_NUM.
            return QUANTITY;
    }

    /**
     *  Returns the value of column DYNAMIC_ATTRS.
     */
    public String getDYNAMIC_ATTRS()
    {
            // This column sits at position 74 in _cols, out of alphabetical order, while the
            // getter itself is a plain read.
            return DYNAMIC_ATTRS;
    }

    /**
     *  Returns the value of column QUICK_ACTION_ID.
     */
    public Integer getQUICK_ACTION_ID()
    {
            // Boxed Integer; null when the column is NULL, and never 0 because of NULL.
            return QUICK_ACTION_ID;
    }

    /**
     *  Returns the value of column QUICK_ACTION_VERSION_ID.
     */
    public Integer getQUICK_ACTION_VERSION_ID()
    {
            // Same Integer null handling as QUICK_ACTION_ID.
            return QUICK_ACTION_VERSION_ID;
    }

    /**
     *  Returns the value of column REASON_FREE_TEXT.
     */
    public String getREASON_FREE_TEXT()
    {
            return REASON_FREE_TEXT;
    }

    /**
     *  Returns the value of column REASON_ID.
     */
    public String getREASON_ID()
    {
            return REASON_ID;
    }

    /**
     *  Returns the value of column RECONTACT_IN_MONTH.
     */
    public Float getRECONTACT_IN_MONTH()
    {
            // Filled with getFloat, so the value carries single-precision rounding; null for NULL.
            return RECONTACT_IN_MONTH;
    }

    /**
     *  Returns the value of column RECONTACT_IN_YEAR.
     */
    public Float getRECONTACT_IN_YEAR()
    {
            // Float handling identical to RECONTACT_IN_MONTH.
            return RECONTACT_IN_YEAR;
    }

    /**
     *  Returns the value of column RECONTACT_PERIOD.
     */
    public String getRECONTACT_PERIOD()
    {
            return RECONTACT_PERIOD;
    }

    /**
     *  Returns the value of column REFERENCE_NUMBER.
     */
    public String getREFERENCE_NUMBER()
    {
            return REFERENCE_NUMBER;
    }

    /**
     *  Returns the value of column REPLACED_OFFER_AP_ID.
     */
    public String getREPLACED_OFFER_AP_ID()
    {
            return REPLACED_OFFER_AP_ID;
    }

    /**
     *  Returns the value of column REPLACE_OFFER_IND.
     */
    public String getREPLACE_OFFER_IND()
    {
            return REPLACE_OFFER_IND;
    }

    /**
     *  Returns the value of column REQUEST_IDS.
     */
    public String getREQUEST_IDS()
    {
            return REQUEST_IDS;
    }

    /**
     *  Returns the value of column REQUEST_LINE_ID.
     */
    public Double getREQUEST_LINE_ID()
    {
            // Filled with getDouble, the table's only double-precision column; null for NULL.
            return REQUEST_LINE_ID;
    }

    /**
     *  Returns the value of column SALES_CHANNEL.
     */
    public String getSALES_CHANNEL()
    {
            return SALES_CHANNEL;
    }

    /**
     *  Returns the value of column SENT_CONTRACT_NAMES.
     */
    public String getSENT_CONTRACT_NAMES()
    {
            return SENT_CONTRACT_NAMES;
    }

    /**
     *  Returns the value of column SERVICE_REQ_DATE.
     */
    public Timestamp getSERVICE_REQ_DATE()
    {
            // Shared Timestamp reference; null for NULL or when never set.
            return SERVICE_REQ_DATE;
    }

    /**
     *  Returns the value of column SPLIT_STEP_NAME.
     */
    public String getSPLIT_STEP_NAME()
    {
            return SPLIT_STEP_NAME;
    }

    /**
     *  Returns the value of column SRD_CEASE_MOVE.
     */
    public Timestamp getSRD_CEASE_MOVE()
    {
            // Shared Timestamp reference, like the other date columns.
            return SRD_CEASE_MOVE;
    }

    /**
     *  Returns the value of column STATUS.
     */
    public String getSTATUS()
    {
            return STATUS;
    }

    /**
     *  Returns the value of column XML_FILE_NAME.
     */
    public String getXML_FILE_NAME()
    {
            return XML_FILE_NAME;
    }

    /**
     *  Returns the value of column XML_FILE_PATH.
     */
    public String getXML_FILE_PATH()
    {
            return XML_FILE_PATH;
    }

    /**
     *  Returns the value of column XML_ID.
     */
    public Long getXML_ID()
    {
            // Boxed Long; null for NULL, otherwise the value read with getLong.
            return XML_ID;
    }

    /**
     *  Sets the value of column ACTION_TYPE.
     */
    public void setACTION_TYPE(String val)
    {
        // Stores the value as given, with no length or content check here. A null makes isNull
        // report true and makes setParameter bind SQL NULL for this column. Setters never touch
        // _loadTime, so a modified object still reports its earlier load time.
        ACTION_TYPE = val;
    }

    /**
     *  Sets the value of column ACTIVE_CASE_ID.
     */
    public void setACTIVE_CASE_ID(String val)
    {
        ACTIVE_CASE_ID = val;
    }

    /**
     *  Sets the value of column ADD_PRODUCT_IND.
     */
    public void setADD_PRODUCT_IND(String val)
    {
        ADD_PRODUCT_IND = val;
    }

    /**
     *  Sets the value of column ALLOC_TYPE.
     */
    public void setALLOC_TYPE(String val)
    {
        ALLOC_TYPE = val;
    }

    /**
     *  Sets the value of column AMEND_ALLOWED_IND.
     */
    public void setAMEND_ALLOWED_IND(String val)
    {
        AMEND_ALLOWED_IND = val;
    }

    /**
     *  Sets the value of column AMEND_DUE_DATE_IND.
     */
    public void setAMEND_DUE_DATE_IND(String val)
    {
        AMEND_DUE_DATE_IND = val;
    }

    /**
     *  Sets the value of column APM_MODIFIER_ID.
     */
    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }

    /**
     *  Sets the value of column APPLICATION_DATE.
     */
    public void setAPPLICATION_DATE(Timestamp val)
    {
        // Keeps the caller's Timestamp object rather than a copy, so later changes the caller
        // makes to that object also reach this row.
        APPLICATION_DATE = val;
    }

    /**
     *  Sets the value of column APPLICATION_NAME.
     */
    public void setAPPLICATION_NAME(String val)
    {
        APPLICATION_NAME = val;
    }

    /**
     *  Sets the value of column APPLICATION_REF_ID.
     */
    public void setAPPLICATION_REF_ID(String val)
    {
        APPLICATION_REF_ID = val;
    }

    /**
     *  Sets the value of column AP_ID.
     */
    public void setAP_ID(String val)
    {
        AP_ID = val;
    }

    /**
     *  Sets the value of column AP_VERSION_ID.
     */
    public void setAP_VERSION_ID(String val)
    {
        AP_VERSION_ID = val;
    }

    /**
     *  Sets the value of column ASSIGNMENT_HISTORY.
     */
    public void setASSIGNMENT_HISTORY(String val)
    {
        ASSIGNMENT_HISTORY = val;
    }

    /**
     *  Sets the value of column BACK_ASSIGNMENT_ID.
     */
    public void setBACK_ASSIGNMENT_ID(String val)
    {
        BACK_ASSIGNMENT_ID = val;
    }

    /**
     *  Sets the value of column BUSINESS_PROCESS_ID.
     */
    public void setBUSINESS_PROCESS_ID(String val)
    {
        BUSINESS_PROCESS_ID = val;
    }

    /**
     *  Sets the value of column CANCEL_ALLOWED.
     */
    public void setCANCEL_ALLOWED(String val)
    {
        CANCEL_ALLOWED = val;
    }

    /**
     *  Sets the value of column CANCEL_REASON.
     */
    public void setCANCEL_REASON(String val)
    {
        CANCEL_REASON = val;
    }

    /**
     *  Sets the value of column CASE_ID.
     */
    public void setCASE_ID(String val)
    {
        CASE_ID = val;
    }

    /**
     *  Sets the value of column CONFIGURATION.
     */
    public void setCONFIGURATION(String val)
    {
        CONFIGURATION = val;
    }

    /**
     *  Sets the value of column CONTACT_ID.
     */
    public void setCONTACT_ID(String val)
    {
        CONTACT_ID = val;
    }

    /**
     *  Sets the value of column CREATION_DATE.
     */
    public void setCREATION_DATE(Timestamp val)
    {
        // Keeps the caller's reference, as the other Timestamp setters do.
        CREATION_DATE = val;
    }

    /**
     *  Sets the value of column CREATOR_ID.
     */
    public void setCREATOR_ID(String val)
    {
        CREATOR_ID = val;
    }

    /**
     *  Sets the value of column CTCV_CONV_ID.
     */
    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }

    /**
     *  Sets the value of column CTDB_CRE_DATETIME.
     */
    public void setCTDB_CRE_DATETIME(Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }

    /**
     *  Sets the value of column CTDB_LAST_UPDATOR.
     */
    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }

    /**
     *  Sets the value of column CTDB_UPD_DATETIME.
     */
    public void setCTDB_UPD_DATETIME(Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }

    /**
     *  Sets the value of column CUSTOMER_ID.
     */
    public void setCUSTOMER_ID(String val)
    {
        CUSTOMER_ID = val;
    }

    /**
     *  Sets the value of column CUST_ORDER_REF.
     */
    public void setCUST_ORDER_REF(String val)
    {
        CUST_ORDER_REF = val;
    }

    /**
     *  Sets the value of column CUST_WILL_RCNT_IND.
     */
    public void setCUST_WILL_RCNT_IND(String val)
    {
        CUST_WILL_RCNT_IND = val;
    }

    /**
     *  Sets the value of column DESC_FLAGS.
     */
    public void setDESC_FLAGS(Long val)
    {
        // A null here is bound as SQL NULL; any other value is unboxed with longValue when
        // setParameter runs.
        DESC_FLAGS = val;
    }

    /**
     *  Sets the value of column DUE_DATE.
     */
    public void setDUE_DATE(Timestamp val)
    {
        DUE_DATE = val;
    }

    /**
     *  Sets the value of column EARLY_DATE.
     */
    public void setEARLY_DATE(Timestamp val)
    {
        EARLY_DATE = val;
    }

    /**
     *  Sets the value of column ENTITY_TYPE.
     */
    public void setENTITY_TYPE(String val)
    {
        ENTITY_TYPE = val;
    }

    /**
     *  Sets the value of column EXT_REF_NUM.
     */
    public void setEXT_REF_NUM(String val)
    {
        EXT_REF_NUM = val;
    }

    /**
     *  Sets the value of column EXT_REF_REMARK.
     */
    public void setEXT_REF_REMARK(String val)
    {
        EXT_REF_REMARK = val;
    }

    /**
     *  Sets the value of column FUTURE_RESUME_DATE.
     */
    public void setFUTURE_RESUME_DATE(Timestamp val)
    {
        FUTURE_RESUME_DATE = val;
    }

    /**
     *  Sets the value of column GROUP_ID.
     */
    public void setGROUP_ID(String val)
    {
        GROUP_ID = val;
    }

    /**
     *  Sets the value of column IMPL_ITEMS.
     */
    public void setIMPL_ITEMS(String val)
    {
        IMPL_ITEMS = val;
    }

    /**
     *  Sets the value of column INITIAL_BUSINESS_PROCESS_ID.
     */
    public void setINITIAL_BUSINESS_PROCESS_ID(String val)
    {
        INITIAL_BUSINESS_PROCESS_ID = val;
    }

    /**
     *  Sets the value of column INITIAL_CASE_ID.
     */
    public void setINITIAL_CASE_ID(String val)
    {
        INITIAL_CASE_ID = val;
    }

    /**
     *  Sets the value of column INITIAL_PROCESS_DEFINITION_ID.
     */
    public void setINITIAL_PROCESS_DEFINITION_ID(String val)
    {
        INITIAL_PROCESS_DEFINITION_ID = val;
    }

    /**
     *  Sets the value of column INST_ADDRESS_TYPE.
     */
    public void setINST_ADDRESS_TYPE(String val)
    {
        INST_ADDRESS_TYPE = val;
    }

    /**
     *  Sets the value of column IS_ACTIVE.
     */
    public void setIS_ACTIVE(String val)
    {
        IS_ACTIVE = val;
    }

    /**
     *  Sets the value of column IS_CURRENT_QUOTE_UPD.
     */
    public void setIS_CURRENT_QUOTE_UPD(String val)
    {
        IS_CURRENT_QUOTE_UPD = val;
    }

    /**
     *  Sets the value of column IS_IN_ERROR.
     */
    public void setIS_IN_ERROR(Integer val)
    {
        // Takes an Integer, so null is allowed and becomes SQL NULL when bound.
        IS_IN_ERROR = val;
    }

    /**
     *  Sets the value of column IS_PASS_SELECT_OFFER_PRODUCT.
     */
    public void setIS_PASS_SELECT_OFFER_PRODUCT(Integer val)
    {
        IS_PASS_SELECT_OFFER_PRODUCT = val;
    }

    /**
     *  Sets the value of column IS_QUICK_ACTION_MODE.
     */
    public void setIS_QUICK_ACTION_MODE(String val)
    {
        IS_QUICK_ACTION_MODE = val;
    }

    /**
     *  Sets the value of column IS_STARTED.
     */
    public void setIS_STARTED(String val)
    {
        IS_STARTED = val;
    }

    /**
     *  Sets the value of column IS_TO_SKIP_MRO.
     */
    public void setIS_TO_SKIP_MRO(Integer val)
    {
        IS_TO_SKIP_MRO = val;
    }

    /**
     *  Sets the value of column ITEM_PARTITION_KEY.
     */
    public void setITEM_PARTITION_KEY(Integer val)
    {
        // No range check is made here; whatever int the Integer holds is bound as given.
        ITEM_PARTITION_KEY = val;
    }

    /**
     *  Sets the value of column LANGUAGE.
     */
    public void setLANGUAGE(String val)
    {
        LANGUAGE = val;
    }

    /**
     *  Sets the value of column LAST_UPDATED_USER.
     */
    public void setLAST_UPDATED_USER(String val)
    {
        LAST_UPDATED_USER = val;
    }

    /**
     *  Sets the value of column LOGICAL_SERVER_NAME.
     */
    public void setLOGICAL_SERVER_NAME(String val)
    {
        LOGICAL_SERVER_NAME = val;
    }

    /**
     *  Sets the value of column MAIN_IND.
     */
    public void setMAIN_IND(String val)
    {
        MAIN_IND = val;
    }

    /**
     *  Sets the value of column MILESTONE_DONE.
     */
    public void setMILESTONE_DONE(String val)
    {
        MILESTONE_DONE = val;
    }

    /**
     *  Sets the value of column OA_ID_BEFORE_RO.
     */
    public void setOA_ID_BEFORE_RO(String val)
    {
        OA_ID_BEFORE_RO = val;
    }

    /**
     *  Sets the value of column OFFER_AP_ID.
     */
    public void setOFFER_AP_ID(String val)
    {
        OFFER_AP_ID = val;
    }

    /**
     *  Sets the value of column OFFER_MUST_BE_REPLACED.
     */
    public void setOFFER_MUST_BE_REPLACED(String val)
    {
        OFFER_MUST_BE_REPLACED = val;
    }

    /**
     *  Sets the value of column ON_HOLD_IND.
     */
    public void setON_HOLD_IND(String val)
    {
        ON_HOLD_IND = val;
    }

    /**
     *  Sets the value of column ORDER_ID.
     */
    public void setORDER_ID(String val)
    {
        ORDER_ID = val;
    }

    /**
     *  Sets the value of column ORDER_UNIT_ID.
     */
    public void setORDER_UNIT_ID(String val)
    {
        ORDER_UNIT_ID = val;
    }

    /**
     *  Sets the value of column ORDER_UNIT_TYPE.
     */
    public void setORDER_UNIT_TYPE(String val)
    {
        ORDER_UNIT_TYPE = val;
    }

    /**
     *  Sets the value of column ORG_OWNER_ID.
     */
    public void setORG_OWNER_ID(String val)
    {
        ORG_OWNER_ID = val;
    }

    /**
     *  Sets the value of column ORIGINATING_OA.
     */
    public void setORIGINATING_OA(String val)
    {
        ORIGINATING_OA = val;
    }

    /**
     *  Sets the value of column OWNER_ROLE.
     */
    public void setOWNER_ROLE(String val)
    {
        OWNER_ROLE = val;
    }

    /**
     *  Sets the value of column PARENT_ASSOCIATED_ID.
     */
    public void setPARENT_ASSOCIATED_ID(String val)
    {
        PARENT_ASSOCIATED_ID = val;
    }

    /**
     *  Sets the value of column PARENT_ORDER_UNIT.
     */
    public void setPARENT_ORDER_UNIT(String val)
    {
        PARENT_ORDER_UNIT = val;
    }

    /**
     *  Sets the value of column PARENT_RELATION.
     */
    public void setPARENT_RELATION(String val)
    {
        PARENT_RELATION = val;
    }

    /**
     *  Sets the value of column PRIORITY.
     */
    public void setPRIORITY(Integer val)
    {
        // Any int value, negatives included, is stored and later bound unchanged.
        PRIORITY = val;
    }

    /**
     *  Sets the value of column PRIVS_KEY.
     */
    public void setPRIVS_KEY(String val)
    {
        PRIVS_KEY = val;
    }

    /**
     *  Sets the value of column PRODUCT_MUST_BE_REPLACED.
     */
    public void setPRODUCT_MUST_BE_REPLACED(String val)
    {
        PRODUCT_MUST_BE_REPLACED = val;
    }

    /**
     *  Sets the value of column PROVISIONING_DATE.
     */
    public void setPROVISIONING_DATE(Timestamp val)
    {
        PROVISIONING_DATE = val;
    }

    /**
     *  Sets the value of column QSEQUENCE_NUM.
     */
    public void setQSEQUENCE_NUM(Long val)
    {
        // A null is stored as null and later bound as SQL NULL rather than 0.
        QSEQUENCE_NUM = val;
    }

    /**
     *  Sets the value of column QUANTITY.
     */
    public void setQUANTITY(Long val)
    {
        // Same Long null rule as QSEQUENCE_NUM.
        QUANTITY = val;
    }

    /**
     *  Sets the value of column DYNAMIC_ATTRS.
     */
    public void setDYNAMIC_ATTRS(String val)
    {
        // Fills the out-of-order column at position 74; the assignment itself is plain.
        DYNAMIC_ATTRS = val;
    }

    /**
     *  Sets the value of column QUICK_ACTION_ID.
     */
    public void setQUICK_ACTION_ID(Integer val)
    {
        // A null clears the value, so the column is bound as NULL on the next setParameter call.
        QUICK_ACTION_ID = val;
    }

    /**
     *  Sets the value of column QUICK_ACTION_VERSION_ID.
     */
    public void setQUICK_ACTION_VERSION_ID(Integer val)
    {
        QUICK_ACTION_VERSION_ID = val;
    }

    /**
     *  Sets the value of column REASON_FREE_TEXT.
     */
    public void setREASON_FREE_TEXT(String val)
    {
        REASON_FREE_TEXT = val;
    }

    /**
     *  Sets the value of column REASON_ID.
     */
    public void setREASON_ID(String val)
    {
        REASON_ID = val;
    }

    /**
     *  Sets the value of column RECONTACT_IN_MONTH.
     */
    public void setRECONTACT_IN_MONTH(Float val)
    {
        // The Float is later sent with setFloat, so the database receives its single-precision
        // value.
        RECONTACT_IN_MONTH = val;
    }

    /**
     *  Sets the value of column RECONTACT_IN_YEAR.
     */
    public void setRECONTACT_IN_YEAR(Float val)
    {
        RECONTACT_IN_YEAR = val;
    }

    /**
     *  Sets the value of column RECONTACT_PERIOD.
     */
    public void setRECONTACT_PERIOD(String val)
    {
        RECONTACT_PERIOD = val;
    }

    /**
     *  Sets the value of column REFERENCE_NUMBER.
     */
    public void setREFERENCE_NUMBER(String val)
    {
        REFERENCE_NUMBER = val;
    }

    /**
     *  Sets the value of column REPLACED_OFFER_AP_ID.
     */
    public void setREPLACED_OFFER_AP_ID(String val)
    {
        REPLACED_OFFER_AP_ID = val;
    }

    /**
     *  Sets the value of column REPLACE_OFFER_IND.
     */
    public void setREPLACE_OFFER_IND(String val)
    {
        REPLACE_OFFER_IND = val;
    }

    /**
     *  Sets the value of column REQUEST_IDS.
     */
    public void setREQUEST_IDS(String val)
    {
        REQUEST_IDS = val;
    }

    /**
     *  Sets the value of column REQUEST_LINE_ID.
     */
    public void setREQUEST_LINE_ID(Double val)
    {
        // The Double is later sent with setDouble; a null becomes SQL NULL.
        REQUEST_LINE_ID = val;
    }

    /**
     *  Sets the value of column SALES_CHANNEL.
     */
    public void setSALES_CHANNEL(String val)
    {
        SALES_CHANNEL = val;
    }

    /**
     *  Sets the value of column SENT_CONTRACT_NAMES.
     */
    public void setSENT_CONTRACT_NAMES(String val)
    {
        SENT_CONTRACT_NAMES = val;
    }

    /**
     *  Sets the value of column SERVICE_REQ_DATE.
     */
    public void setSERVICE_REQ_DATE(Timestamp val)
    {
        SERVICE_REQ_DATE = val;
    }

    /**
     *  Sets the value of column SPLIT_STEP_NAME.
     */
    public void setSPLIT_STEP_NAME(String val)
    {
        SPLIT_STEP_NAME = val;
    }

    /**
     *  Sets the value of column SRD_CEASE_MOVE.
     */
    public void setSRD_CEASE_MOVE(Timestamp val)
    {
        SRD_CEASE_MOVE = val;
    }

    /**
     *  Sets the value of column STATUS.
     */
    public void setSTATUS(String val)
    {
        // Plain assignment; nothing in this class reacts to a change of this value.
        STATUS = val;
    }

    /**
     *  Sets the value of column XML_FILE_NAME.
     */
    public void setXML_FILE_NAME(String val)
    {
        XML_FILE_NAME = val;
    }

    /**
     *  Sets the value of column XML_FILE_PATH.
     */
    public void setXML_FILE_PATH(String val)
    {
        XML_FILE_PATH = val;
    }

    /**
     *  Sets the value of column XML_ID.
     */
    public void setXML_ID(Long val)
    {
        // Last column in _cols (position 95); a null is later bound as SQL NULL.
        XML_ID = val;
    }

    /**
     * Returns the last time accepted by setLoadTime. While no positive time has been accepted, for
     * example on a new object whose _loadTime is still 0, it throws EpiIllegalArgumentException
     * with message 42 naming getLoadTime().
     */
    public long getLoadTime()
    {
        // Any positive value counts as loaded. Because setLoadTime never lowers the field from its
        // starting 0, the only value that fails here is 0.
        if(_loadTime >0)
        {
            return _loadTime;
        }
        // Message 42 is the same one checkRank uses, here given the method name instead of an
        // attribute name.
        String msg = Msg.def.get(42,
                                 "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);

    }

    /**
     * Moves _loadTime forward only and reports whether it did. Starting from 100, setLoadTime(50)
     * and setLoadTime(100) both return false and leave 100, while setLoadTime(200) returns true
     * and stores 200. Because the start is 0, a zero or negative time is never accepted.
     */
    public boolean setLoadTime(long loadTime)
    {
        // The comparison is strict, so a time equal to the current one counts as not newer.
        if(_loadTime<loadTime)
        {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    /**
     * Constant table name that does not depend on any state of the object.
     */
    public String getTableName()
    {
        return "TBORDER_ACTION";
    }

    /**
     * Maps an attribute to its column name through checkRank, so it rejects the same out-of-range
     * ranks as the read and bind methods. For example, an attribute that resolves to position 17
     * yields CASE_ID.
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Always 0 for this table, taken from the constant _dependencyOrder.
     */
    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Copies column index of the current row of rs into the field chosen by the attribute's column
     * position. The caller pairs index with atr and must have moved rs onto a row. String and
     * Timestamp columns take whatever the driver returns, including null. Numeric columns are read
     * as primitives and set to null when wasNull reports SQL NULL. A position with no case leaves
     * every field unchanged.
     */
    public void setAttribute(ResultSet rs,int index ,Attribute atr)
        throws SQLException
    {
        // This is a column position, not the raw rank. An out-of-range rank throws here before rs
        // is touched.
        int rank = checkRank(atr);
       switch(rank)
       {
       case 0 :
            // getString returns null for SQL NULL, so String columns such as this one need no
            // wasNull check.
            ACTION_TYPE = rs.getString(index);
            break;
       case 1 :
            ACTIVE_CASE_ID = rs.getString(index);
            break;
       case 2 :
            ADD_PRODUCT_IND = rs.getString(index);
            break;
       case 3 :
            ALLOC_TYPE = rs.getString(index);
            break;
       case 4 :
            AMEND_ALLOWED_IND = rs.getString(index);
            break;
       case 5 :
            AMEND_DUE_DATE_IND = rs.getString(index);
            break;
       case 6 :
            APM_MODIFIER_ID = rs.getString(index);
            break;
       case 7 :
            // getTimestamp also returns null for SQL NULL, so the Timestamp columns need no
            // wasNull check either.
            APPLICATION_DATE = rs.getTimestamp(index);
            break;
       case 8 :
            APPLICATION_NAME = rs.getString(index);
            break;
       case 9 :
            APPLICATION_REF_ID = rs.getString(index);
            break;
       case 10 :
            AP_ID = rs.getString(index);
            break;
       case 11 :
            AP_VERSION_ID = rs.getString(index);
            break;
       case 12 :
            ASSIGNMENT_HISTORY = rs.getString(index);
            break;
       case 13 :
            BACK_ASSIGNMENT_ID = rs.getString(index);
            break;
       case 14 :
            BUSINESS_PROCESS_ID = rs.getString(index);
            break;
       case 15 :
            CANCEL_ALLOWED = rs.getString(index);
            break;
       case 16 :
            CANCEL_REASON = rs.getString(index);
            break;
       case 17 :
            CASE_ID = rs.getString(index);
            break;
       case 18 :
            CONFIGURATION = rs.getString(index);
            break;
       case 19 :
            CONTACT_ID = rs.getString(index);
            break;
       case 20 :
            // Same plain Timestamp read as APPLICATION_DATE; the driver's object is stored
            // directly.
            CREATION_DATE = rs.getTimestamp(index);
            break;
       case 21 :
            CREATOR_ID = rs.getString(index);
            break;
       case 22 :
            CTCV_CONV_ID = rs.getString(index);
            break;
       case 23 :
            CTDB_CRE_DATETIME = rs.getTimestamp(index);
            break;
       case 24 :
            CTDB_LAST_UPDATOR = rs.getString(index);
            break;
       case 25 :
            CTDB_UPD_DATETIME = rs.getTimestamp(index);
            break;
       case 26 :
            CUSTOMER_ID = rs.getString(index);
            break;
       case 27 :
            CUST_ORDER_REF = rs.getString(index);
            break;
       case 28 :
            CUST_WILL_RCNT_IND = rs.getString(index);
            break;
       case 29 :
            {
                // getLong returns 0 for SQL NULL, so the value alone cannot tell NULL from a real
                // 0. wasNull must be called right after this read and before any other read on rs.
                long value = rs.getLong(index);
                if(rs.wasNull())
                {
                    // SQL NULL stays null, so isNull and setParameter later treat the column as
                    // NULL again.
                    DESC_FLAGS =null;
                }
                else
                {
                    // Non-NULL values, including a real 0, take this branch and are boxed by the
                    // shared compatibility helper.
                    DESC_FLAGS = JdkCompatibilityHelperFactory.get().makeLong(value);
                }
            }
            break;
       case 30 :
            DUE_DATE = rs.getTimestamp(index);
            break;
       case 31 :
            EARLY_DATE = rs.getTimestamp(index);
            break;
       case 32 :
            ENTITY_TYPE = rs.getString(index);
            break;
       case 33 :
            EXT_REF_NUM = rs.getString(index);
            break;
       case 34 :
            EXT_REF_REMARK = rs.getString(index);
            break;
       case 35 :
            FUTURE_RESUME_DATE = rs.getTimestamp(index);
            break;
       case 36 :
            GROUP_ID = rs.getString(index);
            break;
       case 37 :
            IMPL_ITEMS = rs.getString(index);
            break;
       case 38 :
            INITIAL_BUSINESS_PROCESS_ID = rs.getString(index);
            break;
       case 39 :
            INITIAL_CASE_ID = rs.getString(index);
            break;
       case 40 :
            INITIAL_PROCESS_DEFINITION_ID = rs.getString(index);
            break;
       case 41 :
            INST_ADDRESS_TYPE = rs.getString(index);
            break;
       case 42 :
            IS_ACTIVE = rs.getString(index);
            break;
       case 43 :
            IS_CURRENT_QUOTE_UPD = rs.getString(index);
            break;
       case 44 :
            {
                // Integer columns use getInt plus wasNull in the same way, so NULL and 0 stay
                // distinct.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    IS_IN_ERROR =null;
                }
                else
                {
                    // Boxed through makeInteger from the same helper that DESC_FLAGS uses for
                    // longs.
                    IS_IN_ERROR = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 45 :
            {
                // Same Integer pattern as IS_IN_ERROR.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    IS_PASS_SELECT_OFFER_PRODUCT =null;
                }
                else
                {
                    IS_PASS_SELECT_OFFER_PRODUCT = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 46 :
            IS_QUICK_ACTION_MODE = rs.getString(index);
            break;
       case 47 :
            IS_STARTED = rs.getString(index);
            break;
       case 48 :
            {
                // Numeric although several neighbouring IS_ columns are strings; it follows the
                // Integer pattern.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    IS_TO_SKIP_MRO =null;
                }
                else
                {
                    IS_TO_SKIP_MRO = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 49 :
            {
                // ITEM_PARTITION_KEY follows the same Integer read-then-wasNull pattern.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    ITEM_PARTITION_KEY =null;
                }
                else
                {
                    ITEM_PARTITION_KEY = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 50 :
            LANGUAGE = rs.getString(index);
            break;
       case 51 :
            LAST_UPDATED_USER = rs.getString(index);
            break;
       case 52 :
            LOGICAL_SERVER_NAME = rs.getString(index);
            break;
       case 53 :
            MAIN_IND = rs.getString(index);
            break;
       case 54 :
            MILESTONE_DONE = rs.getString(index);
            break;
       case 55 :
            OA_ID_BEFORE_RO = rs.getString(index);
            break;
       case 56 :
            OFFER_AP_ID = rs.getString(index);
            break;
       case 57 :
            OFFER_MUST_BE_REPLACED = rs.getString(index);
            break;
       case 58 :
            ON_HOLD_IND = rs.getString(index);
            break;
       case 59 :
            ORDER_ID = rs.getString(index);
            break;
       case 60 :
            ORDER_UNIT_ID = rs.getString(index);
            break;
       case 61 :
            ORDER_UNIT_TYPE = rs.getString(index);
            break;
       case 62 :
            ORG_OWNER_ID = rs.getString(index);
            break;
       case 63 :
            ORIGINATING_OA = rs.getString(index);
            break;
       case 64 :
            OWNER_ROLE = rs.getString(index);
            break;
       case 65 :
            PARENT_ASSOCIATED_ID = rs.getString(index);
            break;
       case 66 :
            PARENT_ORDER_UNIT = rs.getString(index);
            break;
       case 67 :
            PARENT_RELATION = rs.getString(index);
            break;
       case 68 :
            {
                // PRIORITY uses the Integer pattern, so a NULL priority stays null rather than
                // becoming 0.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    PRIORITY =null;
                }
                else
                {
                    PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 69 :
            PRIVS_KEY = rs.getString(index);
            break;
       case 70 :
            PRODUCT_MUST_BE_REPLACED = rs.getString(index);
            break;
       case 71 :
            PROVISIONING_DATE = rs.getTimestamp(index);
            break;
       case 72 :
            {
                // Long read, then wasNull, as for DESC_FLAGS.
                long value = rs.getLong(index);
                if(rs.wasNull())
                {
                    QSEQUENCE_NUM =null;
                }
                else
                {
                    QSEQUENCE_NUM = JdkCompatibilityHelperFactory.get().makeLong(value);
                }
            }
            break;
       case 73 :
            {
                // QUANTITY follows the same Long pattern, so a NULL quantity is kept apart from a
                // real 0.
                long value = rs.getLong(index);
                if(rs.wasNull())
                {
                    QUANTITY =null;
                }
                else
                {
                    QUANTITY = JdkCompatibilityHelperFactory.get().makeLong(value);
                }
            }
            break;
       case 74 :
            // Case 74 matches the out-of-order DYNAMIC_ATTRS slot in _cols, so numbering continues
            // without a gap into QUICK_ACTION_ID at 75.
            DYNAMIC_ATTRS = rs.getString(index);
            break;
       case 75 :
            {
                // Integer pattern again; wasNull must directly follow getInt.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    QUICK_ACTION_ID =null;
                }
                else
                {
                    QUICK_ACTION_ID = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 76 :
            {
                // Same Integer handling as QUICK_ACTION_ID.
                int value = rs.getInt(index);
                if(rs.wasNull())
                {
                    QUICK_ACTION_VERSION_ID =null;
                }
                else
                {
                    QUICK_ACTION_VERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(value);
                }
            }
            break;
       case 77 :
            REASON_FREE_TEXT = rs.getString(index);
            break;
       case 78 :
            REASON_ID = rs.getString(index);
            break;
       case 79 :
            {
                // getFloat also returns 0 for NULL, so wasNull decides again; the value is kept at
                // float precision.
                float value = rs.getFloat(index);
                if(rs.wasNull())
                {
                    RECONTACT_IN_MONTH =null;
                }
                else
                {
                    RECONTACT_IN_MONTH = JdkCompatibilityHelperFactory.get().makeFloat(value);
                }
            }
            break;
       case 80 :
            {
                // Float handling identical to RECONTACT_IN_MONTH.
                float value = rs.getFloat(index);
                if(rs.wasNull())
                {
                    RECONTACT_IN_YEAR =null;
                }
                else
                {
                    RECONTACT_IN_YEAR = JdkCompatibilityHelperFactory.get().makeFloat(value);
                }
            }
            break;
       case 81 :
            RECONTACT_PERIOD = rs.getString(index);
            break;
       case 82 :
            REFERENCE_NUMBER = rs.getString(index);
            break;
       case 83 :
            REPLACED_OFFER_AP_ID = rs.getString(index);
            break;
       case 84 :
            REPLACE_OFFER_IND = rs.getString(index);
            break;
       case 85 :
            REQUEST_IDS = rs.getString(index);
            break;
       case 86 :
            {
                // getDouble returns 0 for NULL as well, and wasNull separates the two cases for
                // the single Double column.
                double value = rs.getDouble(index);
                if(rs.wasNull())
                {
                    REQUEST_LINE_ID =null;
                }
                else
                {
                    REQUEST_LINE_ID = JdkCompatibilityHelperFactory.get().makeDouble(value);
                }
            }
            break;
       case 87 :
            SALES_CHANNEL = rs.getString(index);
            break;
       case 88 :
            SENT_CONTRACT_NAMES = rs.getString(index);
            break;
       case 89 :
            // Plain Timestamp read; null for SQL NULL.
            SERVICE_REQ_DATE = rs.getTimestamp(index);
            break;
       case 90 :
            SPLIT_STEP_NAME = rs.getString(index);
            break;
       case 91 :
            SRD_CEASE_MOVE = rs.getTimestamp(index);
            break;
       case 92 :
            STATUS = rs.getString(index);
            break;
       case 93 :
            XML_FILE_NAME = rs.getString(index);
            break;
       case 94 :
            XML_FILE_PATH = rs.getString(index);
            break;
       case 95 :
            {
                // Last case: a Long read with the wasNull check, for the column at position 95.
                long value = rs.getLong(index);
                if(rs.wasNull())
                {
                    XML_ID =null;
                }
                else
                {
                    XML_ID = JdkCompatibilityHelperFactory.get().makeLong(value);
                }
            }
            break;
        // Reached for any position without a case; the call then has no effect and raises no
        // error.
        default:
            break;
       }
    }

    /**
     * Binds one field into pstmt at index, choosing the field by the attribute's column position;
     * the caller decides which parameter slot index refers to. A null field is bound with setNull
     * and a JDBC type code. Otherwise the matching typed setter is used, and boxed numbers are
     * unboxed first. No other conversion or check takes place.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        // Same rank check as setAttribute; an out-of-range rank throws before pstmt is touched.
        int rank = checkRank(atr);
       switch(rank)
       {
       case 0 :
            // String columns bind NULL with Types.VARCHAR. setNull is called explicitly so that
            // the driver receives a type code together with the NULL.
            if(ACTION_TYPE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                // The String is passed unchanged; any length limit is left to the database.
                pstmt.setString(index,ACTION_TYPE);
            }
            break;
       case 1 :
            if(ACTIVE_CASE_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ACTIVE_CASE_ID);
            }
            break;
       case 2 :
            if(ADD_PRODUCT_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ADD_PRODUCT_IND);
            }
            break;
       case 3 :
            if(ALLOC_TYPE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ALLOC_TYPE);
            }
            break;
       case 4 :
            if(AMEND_ALLOWED_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,AMEND_ALLOWED_IND);
            }
            break;
       case 5 :
            if(AMEND_DUE_DATE_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,AMEND_DUE_DATE_IND);
            }
            break;
       case 6 :
            if(APM_MODIFIER_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,APM_MODIFIER_ID);
            }
            break;
       case 7 :
            if(APPLICATION_DATE ==null)
            {
                // Timestamp columns bind NULL with Types.TIMESTAMP.
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                // The Timestamp object held by the field is handed to the driver directly.
                pstmt.setTimestamp(index,APPLICATION_DATE);
            }
            break;
       case 8 :
            if(APPLICATION_NAME ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,APPLICATION_NAME);
            }
            break;
       case 9 :
            if(APPLICATION_REF_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,APPLICATION_REF_ID);
            }
            break;
       case 10 :
            if(AP_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,AP_ID);
            }
            break;
       case 11 :
            if(AP_VERSION_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,AP_VERSION_ID);
            }
            break;
       case 12 :
            if(ASSIGNMENT_HISTORY ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ASSIGNMENT_HISTORY);
            }
            break;
       case 13 :
            if(BACK_ASSIGNMENT_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,BACK_ASSIGNMENT_ID);
            }
            break;
       case 14 :
            if(BUSINESS_PROCESS_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,BUSINESS_PROCESS_ID);
            }
            break;
       case 15 :
            if(CANCEL_ALLOWED ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CANCEL_ALLOWED);
            }
            break;
       case 16 :
            if(CANCEL_REASON ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CANCEL_REASON);
            }
            break;
       case 17 :
            if(CASE_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CASE_ID);
            }
            break;
       case 18 :
            if(CONFIGURATION ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CONFIGURATION);
            }
            break;
       case 19 :
            if(CONTACT_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CONTACT_ID);
            }
            break;
       case 20 :
            if(CREATION_DATE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,CREATION_DATE);
            }
            break;
       case 21 :
            if(CREATOR_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CREATOR_ID);
            }
            break;
       case 22 :
            if(CTCV_CONV_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CTCV_CONV_ID);
            }
            break;
       case 23 :
            if(CTDB_CRE_DATETIME ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
            }
            break;
       case 24 :
            if(CTDB_LAST_UPDATOR ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CTDB_LAST_UPDATOR);
            }
            break;
       case 25 :
            if(CTDB_UPD_DATETIME ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
            }
            break;
       case 26 :
            if(CUSTOMER_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CUSTOMER_ID);
            }
            break;
       case 27 :
            if(CUST_ORDER_REF ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CUST_ORDER_REF);
            }
            break;
       case 28 :
            if(CUST_WILL_RCNT_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,CUST_WILL_RCNT_IND);
            }
            break;
       case 29 :
            if(DESC_FLAGS ==null)
            {
                // The NULL type code used for the Long columns DESC_FLAGS, QSEQUENCE_NUM, QUANTITY
                // and XML_ID is Types.INTEGER, while their values go through setLong.
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                // longValue is reached only when the field is non-null, so unboxing here cannot
                // throw a NullPointerException.
                pstmt.setLong(index,DESC_FLAGS.longValue());
            }
            break;
       case 30 :
            if(DUE_DATE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,DUE_DATE);
            }
            break;
       case 31 :
            if(EARLY_DATE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,EARLY_DATE);
            }
            break;
       case 32 :
            if(ENTITY_TYPE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ENTITY_TYPE);
            }
            break;
       case 33 :
            if(EXT_REF_NUM ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,EXT_REF_NUM);
            }
            break;
       case 34 :
            if(EXT_REF_REMARK ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,EXT_REF_REMARK);
            }
            break;
       case 35 :
            if(FUTURE_RESUME_DATE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,FUTURE_RESUME_DATE);
            }
            break;
       case 36 :
            if(GROUP_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,GROUP_ID);
            }
            break;
       case 37 :
            if(IMPL_ITEMS ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,IMPL_ITEMS);
            }
            break;
       case 38 :
            if(INITIAL_BUSINESS_PROCESS_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,INITIAL_BUSINESS_PROCESS_ID);
            }
            break;
       case 39 :
            if(INITIAL_CASE_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,INITIAL_CASE_ID);
            }
            break;
       case 40 :
            if(INITIAL_PROCESS_DEFINITION_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,INITIAL_PROCESS_DEFINITION_ID);
            }
            break;
       case 41 :
            if(INST_ADDRESS_TYPE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,INST_ADDRESS_TYPE);
            }
            break;
       case 42 :
            if(IS_ACTIVE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,IS_ACTIVE);
            }
            break;
       case 43 :
            if(IS_CURRENT_QUOTE_UPD ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,IS_CURRENT_QUOTE_UPD);
            }
            break;
       case 44 :
            if(IS_IN_ERROR ==null)
            {
                // Integer columns use Types.INTEGER for NULL and setInt for values.
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                // intValue unboxes only on the non-null branch.
                pstmt.setInt(index,IS_IN_ERROR.intValue());
            }
            break;
       case 45 :
            if(IS_PASS_SELECT_OFFER_PRODUCT ==null)
            {
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setInt(index,IS_PASS_SELECT_OFFER_PRODUCT.intValue());
            }
            break;
       case 46 :
            if(IS_QUICK_ACTION_MODE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,IS_QUICK_ACTION_MODE);
            }
            break;
       case 47 :
            if(IS_STARTED ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,IS_STARTED);
            }
            break;
       case 48 :
            if(IS_TO_SKIP_MRO ==null)
            {
                // IS_TO_SKIP_MRO binds as an Integer like IS_IN_ERROR.
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setInt(index,IS_TO_SKIP_MRO.intValue());
            }
            break;
       case 49 :
            if(ITEM_PARTITION_KEY ==null)
            {
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setInt(index,ITEM_PARTITION_KEY.intValue());
            }
            break;
       case 50 :
            if(LANGUAGE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,LANGUAGE);
            }
            break;
       case 51 :
            if(LAST_UPDATED_USER ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,LAST_UPDATED_USER);
            }
            break;
       case 52 :
            if(LOGICAL_SERVER_NAME ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,LOGICAL_SERVER_NAME);
            }
            break;
       case 53 :
            if(MAIN_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,MAIN_IND);
            }
            break;
       case 54 :
            if(MILESTONE_DONE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,MILESTONE_DONE);
            }
            break;
       case 55 :
            if(OA_ID_BEFORE_RO ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,OA_ID_BEFORE_RO);
            }
            break;
       case 56 :
            if(OFFER_AP_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,OFFER_AP_ID);
            }
            break;
       case 57 :
            if(OFFER_MUST_BE_REPLACED ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,OFFER_MUST_BE_REPLACED);
            }
            break;
       case 58 :
            if(ON_HOLD_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ON_HOLD_IND);
            }
            break;
       case 59 :
            if(ORDER_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ORDER_ID);
            }
            break;
       case 60 :
            if(ORDER_UNIT_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ORDER_UNIT_ID);
            }
            break;
       case 61 :
            if(ORDER_UNIT_TYPE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ORDER_UNIT_TYPE);
            }
            break;
       case 62 :
            if(ORG_OWNER_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ORG_OWNER_ID);
            }
            break;
       case 63 :
            if(ORIGINATING_OA ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,ORIGINATING_OA);
            }
            break;
       case 64 :
            if(OWNER_ROLE ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,OWNER_ROLE);
            }
            break;
       case 65 :
            if(PARENT_ASSOCIATED_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,PARENT_ASSOCIATED_ID);
            }
            break;
       case 66 :
            if(PARENT_ORDER_UNIT ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,PARENT_ORDER_UNIT);
            }
            break;
       case 67 :
            if(PARENT_RELATION ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,PARENT_RELATION);
            }
            break;
       case 68 :
            if(PRIORITY ==null)
            {
                // PRIORITY binds NULL as Types.INTEGER, keeping a missing priority distinct from
                // 0.
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setInt(index,PRIORITY.intValue());
            }
            break;
       case 69 :
            if(PRIVS_KEY ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,PRIVS_KEY);
            }
            break;
       case 70 :
            if(PRODUCT_MUST_BE_REPLACED ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,PRODUCT_MUST_BE_REPLACED);
            }
            break;
       case 71 :
            if(PROVISIONING_DATE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,PROVISIONING_DATE);
            }
            break;
       case 72 :
            if(QSEQUENCE_NUM ==null)
            {
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                // A non-null QSEQUENCE_NUM is sent at full long width through setLong.
                pstmt.setLong(index,QSEQUENCE_NUM.longValue());
            }
            break;
       case 73 :
            if(QUANTITY ==null)
            {
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setLong(index,QUANTITY.longValue());
            }
            break;
       case 74 :
            if(DYNAMIC_ATTRS ==null)
            {
                // Case 74 again matches the DYNAMIC_ATTRS slot in _cols; it binds like any other
                // String column.
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,DYNAMIC_ATTRS);
            }
            break;
       case 75 :
            if(QUICK_ACTION_ID ==null)
            {
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setInt(index,QUICK_ACTION_ID.intValue());
            }
            break;
       case 76 :
            if(QUICK_ACTION_VERSION_ID ==null)
            {
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setInt(index,QUICK_ACTION_VERSION_ID.intValue());
            }
            break;
       case 77 :
            if(REASON_FREE_TEXT ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,REASON_FREE_TEXT);
            }
            break;
       case 78 :
            if(REASON_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,REASON_ID);
            }
            break;
       case 79 :
            if(RECONTACT_IN_MONTH ==null)
            {
                // Float columns bind NULL with Types.FLOAT and values with setFloat.
                pstmt.setNull(index,Types.FLOAT);
            }
            else
            {
                pstmt.setFloat(index,RECONTACT_IN_MONTH.floatValue());
            }
            break;
       case 80 :
            if(RECONTACT_IN_YEAR ==null)
            {
                pstmt.setNull(index,Types.FLOAT);
            }
            else
            {
                // Same Float binding as RECONTACT_IN_MONTH.
                pstmt.setFloat(index,RECONTACT_IN_YEAR.floatValue());
            }
            break;
       case 81 :
            if(RECONTACT_PERIOD ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,RECONTACT_PERIOD);
            }
            break;
       case 82 :
            if(REFERENCE_NUMBER ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,REFERENCE_NUMBER);
            }
            break;
       case 83 :
            if(REPLACED_OFFER_AP_ID ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,REPLACED_OFFER_AP_ID);
            }
            break;
       case 84 :
            if(REPLACE_OFFER_IND ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,REPLACE_OFFER_IND);
            }
            break;
       case 85 :
            if(REQUEST_IDS ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,REQUEST_IDS);
            }
            break;
       case 86 :
            if(REQUEST_LINE_ID ==null)
            {
                // The single Double column binds NULL with Types.DOUBLE and values with setDouble.
                pstmt.setNull(index,Types.DOUBLE);
            }
            else
            {
                pstmt.setDouble(index,REQUEST_LINE_ID.doubleValue());
            }
            break;
       case 87 :
            if(SALES_CHANNEL ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,SALES_CHANNEL);
            }
            break;
       case 88 :
            if(SENT_CONTRACT_NAMES ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,SENT_CONTRACT_NAMES);
            }
            break;
       case 89 :
            if(SERVICE_REQ_DATE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,SERVICE_REQ_DATE);
            }
            break;
       case 90 :
            if(SPLIT_STEP_NAME ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,SPLIT_STEP_NAME);
            }
            break;
       case 91 :
            if(SRD_CEASE_MOVE ==null)
            {
                pstmt.setNull(index,Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index,SRD_CEASE_MOVE);
            }
            break;
       case 92 :
            if(STATUS ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,STATUS);
            }
            break;
       case 93 :
            if(XML_FILE_NAME ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,XML_FILE_NAME);
            }
            break;
       case 94 :
            if(XML_FILE_PATH ==null)
            {
                pstmt.setNull(index,Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index,XML_FILE_PATH);
            }
            break;
       case 95 :
            if(XML_ID ==null)
            {
                // XML_ID, the last position, binds NULL as Types.INTEGER and a value through
                // setLong, like the other Long columns.
                pstmt.setNull(index,Types.INTEGER);
            }
            else
            {
                pstmt.setLong(index,XML_ID.longValue());
            }
            break;
        // Any position without a case binds nothing, so the parameter at index stays as the caller
        // left it.
        default:
            break;
       }
    }

    /**
     * Reports whether the field for the attribute's column holds null right now. After
     * setAttribute it reflects SQL NULL in the row read, and after a setter it reflects the Java
     * value passed in. A position without a case returns false, the same answer as a non-null
     * column.
     */
    public boolean isNull(Attribute atr)
    {
        // An out-of-range rank throws here rather than returning false.
        int rank = checkRank(atr);
       switch(rank)
       {
       case 0 :
            // String columns are null only when the driver returned null or a setter stored null;
            // an empty string counts as non-null here.
            return ACTION_TYPE == null;
       case 1 :
            return ACTIVE_CASE_ID == null;
       case 2 :
            return ADD_PRODUCT_IND == null;
       case 3 :
            return ALLOC_TYPE == null;
       case 4 :
            return AMEND_ALLOWED_IND == null;
       case 5 :
            return AMEND_DUE_DATE_IND == null;
       case 6 :
            return APM_MODIFIER_ID == null;
       case 7 :
            return APPLICATION_DATE == null;
       case 8 :
            return APPLICATION_NAME == null;
       case 9 :
            return APPLICATION_REF_ID == null;
       case 10 :
            return AP_ID == null;
       case 11 :
            return AP_VERSION_ID == null;
       case 12 :
            return ASSIGNMENT_HISTORY == null;
       case 13 :
            return BACK_ASSIGNMENT_ID == null;
       case 14 :
            return BUSINESS_PROCESS_ID == null;
       case 15 :
            return CANCEL_ALLOWED == null;
       case 16 :
            return CANCEL_REASON == null;
       case 17 :
            return CASE_ID == null;
       case 18 :
            return CONFIGURATION == null;
       case 19 :
            return CONTACT_ID == null;
       case 20 :
            return CREATION_DATE == null;
       case 21 :
            return CREATOR_ID == null;
       case 22 :
            return CTCV_CONV_ID == null;
       case 23 :
            return CTDB_CRE_DATETIME == null;
       case 24 :
            return CTDB_LAST_UPDATOR == null;
       case 25 :
            return CTDB_UPD_DATETIME == null;
       case 26 :
            return CUSTOMER_ID == null;
       case 27 :
            return CUST_ORDER_REF == null;
       case 28 :
            return CUST_WILL_RCNT_IND == null;
       case 29 :
            // Numeric columns are boxed, so this null test works for them as it does for strings,
            // and a stored 0 is not null.
            return DESC_FLAGS == null;
       case 30 :
            return DUE_DATE == null;
       case 31 :
            return EARLY_DATE == null;
       case 32 :
            return ENTITY_TYPE == null;
       case 33 :
            return EXT_REF_NUM == null;
       case 34 :
            return EXT_REF_REMARK == null;
       case 35 :
            return FUTURE_RESUME_DATE == null;
       case 36 :
            return GROUP_ID == null;
       case 37 :
            return IMPL_ITEMS == null;
       case 38 :
            return INITIAL_BUSINESS_PROCESS_ID == null;
       case 39 :
            return INITIAL_CASE_ID == null;
       case 40 :
            return INITIAL_PROCESS_DEFINITION_ID == null;
       case 41 :
            return INST_ADDRESS_TYPE == null;
       case 42 :
            return IS_ACTIVE == null;
       case 43 :
            return IS_CURRENT_QUOTE_UPD == null;
       case 44 :
            // True only for SQL NULL or an unset value, never because of a 0 in the column.
            return IS_IN_ERROR == null;
       case 45 :
            return IS_PASS_SELECT_OFFER_PRODUCT == null;
       case 46 :
            return IS_QUICK_ACTION_MODE == null;
       case 47 :
            return IS_STARTED == null;
       case 48 :
            return IS_TO_SKIP_MRO == null;
       case 49 :
            return ITEM_PARTITION_KEY == null;
       case 50 :
            return LANGUAGE == null;
       case 51 :
            return LAST_UPDATED_USER == null;
       case 52 :
            return LOGICAL_SERVER_NAME == null;
       case 53 :
            return MAIN_IND == null;
       case 54 :
            return MILESTONE_DONE == null;
       case 55 :
            return OA_ID_BEFORE_RO == null;
       case 56 :
            return OFFER_AP_ID == null;
       case 57 :
            return OFFER_MUST_BE_REPLACED == null;
       case 58 :
            return ON_HOLD_IND == null;
       case 59 :
            return ORDER_ID == null;
       case 60 :
            return ORDER_UNIT_ID == null;
       case 61 :
            return ORDER_UNIT_TYPE == null;
       case 62 :
            return ORG_OWNER_ID == null;
       case 63 :
            return ORIGINATING_OA == null;
       case 64 :
            return OWNER_ROLE == null;
       case 65 :
            return PARENT_ASSOCIATED_ID == null;
       case 66 :
            return PARENT_ORDER_UNIT == null;
       case 67 :
            return PARENT_RELATION == null;
       case 68 :
            return PRIORITY == null;
       case 69 :
            return PRIVS_KEY == null;
       case 70 :
            return PRODUCT_MUST_BE_REPLACED == null;
       case 71 :
            return PROVISIONING_DATE == null;
       case 72 :
            return QSEQUENCE_NUM == null;
       case 73 :
            return QUANTITY == null;
       case 74 :
            // Case 74, the out-of-order DYNAMIC_ATTRS slot, consistent with the other two
            // switches.
            return DYNAMIC_ATTRS == null;
       case 75 :
            return QUICK_ACTION_ID == null;
       case 76 :
            return QUICK_ACTION_VERSION_ID == null;
       case 77 :
            return REASON_FREE_TEXT == null;
       case 78 :
            return REASON_ID == null;
       case 79 :
            return RECONTACT_IN_MONTH == null;
       case 80 :
            return RECONTACT_IN_YEAR == null;
       case 81 :
            return RECONTACT_PERIOD == null;
       case 82 :
            return REFERENCE_NUMBER == null;
       case 83 :
            return REPLACED_OFFER_AP_ID == null;
       case 84 :
            return REPLACE_OFFER_IND == null;
       case 85 :
            return REQUEST_IDS == null;
       case 86 :
            // The Double column is tested by reference like the others; a 0.0 value is not null.
            return REQUEST_LINE_ID == null;
       case 87 :
            return SALES_CHANNEL == null;
       case 88 :
            return SENT_CONTRACT_NAMES == null;
       case 89 :
            return SERVICE_REQ_DATE == null;
       case 90 :
            return SPLIT_STEP_NAME == null;
       case 91 :
            return SRD_CEASE_MOVE == null;
       case 92 :
            return STATUS == null;
       case 93 :
            return XML_FILE_NAME == null;
       case 94 :
            return XML_FILE_PATH == null;
       case 95 :
            // Last case, position 95, matching XML_ID in _cols.
            return XML_ID == null;
       // Unmatched positions report non-null rather than failing.
       default:
            return false;
       }
    }

    /**
     * Guard shared by every column-based method: it checks the attribute's rank against _ranks and
     * returns the column position stored there. For example, an attribute whose slot in _ranks
     * holds 29 resolves to DESC_FLAGS in each switch. A rank below 0, or equal to or above
     * _ranks.length, throws EpiIllegalArgumentException with message 42 and the attribute name.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // The bounds come from _ranks, the number of attributes, not from _cols.
        if(rank<0 || rank >=_ranks.length)
        {
            // The attribute name goes into the message so the rejected attribute can be
            // identified.
            String msg = Msg.def.get(42,
                                     atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Returns the translated position; no switch uses the raw rank as a case label.
        return _ranks[rank];
    }
}

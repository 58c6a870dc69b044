/*
 * Maps one row of a nine-table assignment query onto typed fields and back, for callers that
 * address columns through Attribute objects. The select text defines 44 aliased columns, and _cols
 * lists the same aliases in upper case and in the same order. The static initializer builds
 * _ranks, which turns each Attribute's rank into a position in _cols. getColumnName, setAttribute,
 * setParameter and isNull all go through checkRank and then switch on that position, so the field
 * order in every switch must stay in step with _cols. A separate load time guards getLoadTime,
 * which fails until setLoadTime has stored a positive value.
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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * One instance holds one result row; every column field is an object type, so null can stand for
 * SQL NULL, and a field reads null until setAttribute or its setter fills it.
 */
public class OQS_TEAM_ASSIGNMENT_POOL_INTERMEDIATE implements JdbcIntermediate {

    /**
     * The select list ends with the from list of nine tables and holds no join or filter
     * conditions; each alias, upper-cased, must appear in _cols at the same position (assignmentId
     * is first and maps to ASSIGNMENTID at 0), and the customer column is built as LAST_NAME, a
     * space, then FIRST_NAME, so "X" and "Y" give "X Y".
     */
    public static final String atch__OQS_TEAM_ASSIGNMENT_POOL_INTERMEDIATE__Query =
                                    "select TBASSIGNMENT.STEP_INSTANCE_ID as assignmentId, "
                    + "TBORDER_ACTION.APPLICATION_DATE as creationDate, "
                    + "TBORDER_ACTION.CUSTOMER_ID as customerId, "
                    + "TBASSIGNMENT.DESCRIPTION as description, "
                    + "TBASSIGNMENT.DISPLAY_NAME as name, "
                    + "TBORDER_ACTION.DUE_DATE as orderActionDueDate, "
                    + "TBORDER_ACTION.PRIORITY as orderActionPriority, "
                    + "TBORDER_ACTION.REFERENCE_NUMBER as orderActionReferenceNumber, "
                    + "TBORDER_ACTION.ACTION_TYPE as orderActionType, "
                    + "TBORDER.ORDER_MODE as orderMode, "
                    + "TBORDER.REFERENCE_NUMBER as orderReferenceNumber, "
                    + "TBAP_ITEM.SERVICE_ID as serviceId, "
                    + "TBNAME.NAME_TEXT as itemCaption, "
                    + "TBASSIGNMENT.ORDER_ACTION_ID as orderActionId, "
                    + "TBASSIGNMENT.ACTIVITY_CATEGORY as activityCategory, "
                    + "TBORDER_ACTION.ORDER_ID as orderId, "
                    + "TBORDER_GROUP.NAME as groupName, "
                    + "TBORDER_ACTION.CONFIGURATION as configuration, "
                    + "TBORDER_ACTION.PARENT_RELATION as parentRelation, "
                    + "TBORDER_ACTION.CTDB_CRE_DATETIME as oaCTDBCreDateTime, "
                    + "TBASSIGNMENT.CTDB_CRE_DATETIME as assCTDBCreDateTime, "
                    + "TBCUSTOMER.LAST_NAME ||" + " ' ' ||" + " TBCUSTOMER.FIRST_NAME as customer, "
                    + "TBASSIGNMENT.PERFORMER_ID as performer, "
                    + "TBASSIGNMENT.TEAM as team, "
                    + "TBORDER_ACTION.CREATOR_ID as creator, "
                    + "TBORDER_ACTION.STATUS as oaStatus, "
                    + "TBORDER.EXT_REF_NUM as extOrderRefNum, "
                    + "TBORDER_ACTION.EXT_REF_NUM as extOrderActionRefNum, "
                    + "TBORDER_ACTION.ORG_OWNER_ID as oaOwnerTeam, "
                    + "TBPROVISIONING.PORTING_IND as portingInd, "
                    + "TBAP_ITEM.SECRET_IND as secretIndicator, "
                    + "TBASSIGN_EXC.MANUAL_EXCEPTION_IND as manualExceptionIndicator, "
                    + "TBASSIGNMENT.DUE_DATE as dueDate, "
                    + "TBORDER.CUST_ORDER_REF as custOrderRef, "
                    + "TBASSIGN_EXC.STEP_INSTANCE_ID as stepInstanceId, "
                    + "TBASSIGN_EXC.MESSAGE_CODE as messageCode, "
                    + "TBORDER_ACTION.SALES_CHANNEL as salesChannel, "
                    + "TBASSIGNMENT.XML_ID as xmlId, "
                    + "TBASSIGNMENT.XML_CUSTOMER_ID as xmlCustomerId, "
                    + "TBASSIGNMENT.STATE as assignmentState, "
                    + "TBASSIGNMENT.EVENT_TYPE as eventType, "
                    + "TBPROVISIONING.DELIVERY_STATUS as FulfillmentStatus, "
                    + "TBORDER_ACTION.GROUP_ID as FulfillmentGroupId, "
                    + "TBASSIGNMENT.FORM_ID as ActivityLogicalName "
                    + "from TBASSIGNMENT, TBORDER_ACTION, TBORDER, TBAP_ITEM, TBNAME, TBPROVISIONING, TBORDER_GROUP, TBCUSTOMER, TBASSIGN_EXC";
     /**
      * Position in this array is the case number used by every switch below, so an entry cannot be
      * moved or removed without renumbering setAttribute, setParameter and isNull; a new column
      * goes at the end with its own field, accessors and a case in each switch.
      */
     private static final String[] _cols = new String[] {
            "ASSIGNMENTID",
            "CREATIONDATE",
            "CUSTOMERID",
            "DESCRIPTION",
            "NAME",
            "ORDERACTIONDUEDATE",
            "ORDERACTIONPRIORITY",
            "ORDERACTIONREFERENCENUMBER",
            "ORDERACTIONTYPE",
            "ORDERMODE",
            "ORDERREFERENCENUMBER",
            "SERVICEID",
            "ITEMCAPTION",
            "ORDERACTIONID",
            "ACTIVITYCATEGORY",
            "ORDERID",
            "GROUPNAME",
            "CONFIGURATION",
            "PARENTRELATION",
            "OACTDBCREDATETIME",
            "ASSCTDBCREDATETIME",
            "CUSTOMER",
            "PERFORMER",
            "TEAM",
            "CREATOR",
            "OASTATUS",
            "EXTORDERREFNUM",
            "EXTORDERACTIONREFNUM",
            "OAOWNERTEAM",
            "PORTINGIND",
            "SECRETINDICATOR",
            "MANUALEXCEPTIONINDICATOR",
            "DUEDATE",
            "CUSTORDERREF",
            "STEPINSTANCEID",
            "MESSAGECODE",
            "SALESCHANNEL",
            "XMLID",
            "XMLCUSTOMERID",
            "ASSIGNMENTSTATE",
            "EVENTTYPE",
            "FULFILLMENTSTATUS",
            "FULFILLMENTGROUPID",
            "ACTIVITYLOGICALNAME",
        };


    /**
     * Indexed by Attribute rank, each slot holding the matching position in _cols; its length
     * equals the number of attributes reported for this class, which is also the upper bound
     * checkRank enforces.
     */
    private static final int[] _ranks;
    /**
     * Constant returned as-is by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been accepted yet; setLoadTime only ever raises it, so once
     * positive it never falls back to zero.
     */
    private long _loadTime = 0;

    /**
     * Column fields keep the declaration order of _cols down to EVENTTYPE; the last three columns
     * are declared further down next to their getters.
     */
    private String ASSIGNMENTID;
    private Timestamp CREATIONDATE;
    private String CUSTOMERID;
    private String DESCRIPTION;
    private String NAME;
    private Timestamp ORDERACTIONDUEDATE;
    private Integer ORDERACTIONPRIORITY;
    private String ORDERACTIONREFERENCENUMBER;
    private String ORDERACTIONTYPE;
    private String ORDERMODE;
    private String ORDERREFERENCENUMBER;
    private String SERVICEID;
    private String ITEMCAPTION;
    private String ORDERACTIONID;
    private String ACTIVITYCATEGORY;
    private String ORDERID;
    private String GROUPNAME;
    private String CONFIGURATION;
    private String PARENTRELATION;
    private Timestamp OACTDBCREDATETIME;
    private Timestamp ASSCTDBCREDATETIME;
    private String CUSTOMER;
    private String PERFORMER;
    private String TEAM;
    private String CREATOR;
    private String OASTATUS;
    private String EXTORDERREFNUM;
    private String EXTORDERACTIONREFNUM;
    private String OAOWNERTEAM;
    private String PORTINGIND;
    private String SECRETINDICATOR;
    private String MANUALEXCEPTIONINDICATOR;
    private Timestamp DUEDATE;
    private String CUSTORDERREF;
    private String STEPINSTANCEID;
    private String MESSAGECODE;
    private String SALESCHANNEL;
    /**
     * Long rather than Integer, matching the getLong read and BIGINT binding used for this column.
     */
    private Long XMLID;
    private String XMLCUSTOMERID;
    private String ASSIGNMENTSTATE;
    private Integer EVENTTYPE;

    static {
        // Runs once when the class initializes, so a name mismatch surfaces on first use of the
        // class instead of on the first row read.
        Attribute[] atrs = Attribute.getAttributes(OQS_TEAM_ASSIGNMENT_POOL_INTERMEDIATE.class);
        // Sized by the attribute count, so every rank in 0..count-1 gets a slot; a rank outside
        // that range here would stop initialization with an index error.
        _ranks = new int[atrs.length];
        // A list view lets indexOf search _cols; the search uses equals and is case-sensitive, so
        // attribute names must match the upper-case entries exactly.
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; ++i) {
            // The rank chooses the slot in _ranks, while the name chooses the value; for example
            // an attribute named TEAM with rank 5 gives _ranks[5] = 23, since TEAM is at position
            // 23 of _cols.
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // indexOf returns -1 when the name is absent; rejecting it here guarantees every
            // stored value lies in 0..43, which is what lets the switches below skip any default
            // branch.
            if (_ranks[origRank] == -1) {
                String msg =
                        Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                // Thrown from a static initializer, so in Java the first user of the class sees an
                // ExceptionInInitializerError wrapping this exception, and later uses fail to load
                // the class.
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * The getters return the stored reference or boxed value directly, null included, and never
     * consult the load time.
     */
    public String getASSIGNMENTID() {
        return ASSIGNMENTID;
    }

    public Timestamp getCREATIONDATE() {
        return CREATIONDATE;
    }

    public String getCUSTOMERID() {
        return CUSTOMERID;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getNAME() {
        return NAME;
    }

    public Timestamp getORDERACTIONDUEDATE() {
        return ORDERACTIONDUEDATE;
    }

    public Integer getORDERACTIONPRIORITY() {
        return ORDERACTIONPRIORITY;
    }

    public String getORDERACTIONREFERENCENUMBER() {
        return ORDERACTIONREFERENCENUMBER;
    }

    public String getORDERACTIONTYPE() {
        return ORDERACTIONTYPE;
    }

    public String getORDERMODE() {
        return ORDERMODE;
    }

    public String getORDERREFERENCENUMBER() {
        return ORDERREFERENCENUMBER;
    }

    public String getSERVICEID() {
        return SERVICEID;
    }

    public String getITEMCAPTION() {
        return ITEMCAPTION;
    }

    public String getORDERACTIONID() {
        return ORDERACTIONID;
    }

    public String getACTIVITYCATEGORY() {
        return ACTIVITYCATEGORY;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public String getCONFIGURATION() {
        return CONFIGURATION;
    }

    public String getPARENTRELATION() {
        return PARENTRELATION;
    }

    public Timestamp getOACTDBCREDATETIME() {
        return OACTDBCREDATETIME;
    }

    public Timestamp getASSCTDBCREDATETIME() {
        return ASSCTDBCREDATETIME;
    }

    public String getCUSTOMER() {
        return CUSTOMER;
    }

    public String getPERFORMER() {
        return PERFORMER;
    }

    public String getTEAM() {
        return TEAM;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public String getOASTATUS() {
        return OASTATUS;
    }

    public String getEXTORDERREFNUM() {
        return EXTORDERREFNUM;
    }

    public String getEXTORDERACTIONREFNUM() {
        return EXTORDERACTIONREFNUM;
    }

    public String getOAOWNERTEAM() {
        return OAOWNERTEAM;
    }

    public String getPORTINGIND() {
        return PORTINGIND;
    }

    public String getSECRETINDICATOR() {
        return SECRETINDICATOR;
    }

    public String getMANUALEXCEPTIONINDICATOR() {
        return MANUALEXCEPTIONINDICATOR;
    }

    public Timestamp getDUEDATE() {
        return DUEDATE;
    }

    public String getCUSTORDERREF() {
        return CUSTORDERREF;
    }

    public String getSTEPINSTANCEID() {
        return STEPINSTANCEID;
    }

    public String getMESSAGECODE() {
        return MESSAGECODE;
    }

    public String getSALESCHANNEL() {
        return SALESCHANNEL;
    }

    public Long getXMLID() {
        return XMLID;
    }

    public String getXMLCUSTOMERID() {
        return XMLCUSTOMERID;
    }

    public String getASSIGNMENTSTATE() {
        return ASSIGNMENTSTATE;
    }
    
    public Integer getEVENTTYPE() {
        return EVENTTYPE;
    }

    /**
     * Declared apart from the other column fields, but still position 41 in _cols and read and
     * bound like any other string column.
     */
    private String FULFILLMENTSTATUS;

    public String getFULFILLMENTSTATUS() {
       return FULFILLMENTSTATUS; 
    }

    /**
     * Position 42 in _cols; read and bound as a string even though the query takes it from a group
     * id column.
     */
    private String FULFILLMENTGROUPID;

    public String getFULFILLMENTGROUPID() {
       return FULFILLMENTGROUPID; 
    }

    /**
     * Position 43 in _cols, the last column, filled from the form id in the select list.
     */
    private String ACTIVITYLOGICALNAME;

    public String getACTIVITYLOGICALNAME() {
       return ACTIVITYLOGICALNAME;
    }

    /**
     * The setters assign the given value, null included, without checking it and without changing
     * the load time.
     */
    public void setASSIGNMENTID(String val) {
        ASSIGNMENTID = val;
    }

    public void setCREATIONDATE(Timestamp val) {
        CREATIONDATE = val;
    }

    public void setCUSTOMERID(String val) {
        CUSTOMERID = val;
    }

    public void setDESCRIPTION(String val) {
        DESCRIPTION = val;
    }

    public void setNAME(String val) {
        NAME = val;
    }

    public void setORDERACTIONDUEDATE(Timestamp val) {
        ORDERACTIONDUEDATE = val;
    }

    public void setORDERACTIONPRIORITY(Integer val) {
        ORDERACTIONPRIORITY = val;
    }

    public void setORDERACTIONREFERENCENUMBER(String val) {
        ORDERACTIONREFERENCENUMBER = val;
    }

    public void setORDERACTIONTYPE(String val) {
        ORDERACTIONTYPE = val;
    }

    public void setORDERMODE(String val) {
        ORDERMODE = val;
    }

    public void setORDERREFERENCENUMBER(String val) {
        ORDERREFERENCENUMBER = val;
    }

    public void setSERVICEID(String val) {
        SERVICEID = val;
    }

    public void setITEMCAPTION(String val) {
        ITEMCAPTION = val;
    }

    public void setORDERACTIONID(String val) {
        ORDERACTIONID = val;
    }

    public void setACTIVITYCATEGORY(String val) {
        ACTIVITYCATEGORY = val;
    }

    public void setORDERID(String val) {
        ORDERID = val;
    }

    public void setGROUPNAME(String val) {
        GROUPNAME = val;
    }

    public void setCONFIGURATION(String val) {
        CONFIGURATION = val;
    }

    public void setPARENTRELATION(String val) {
        PARENTRELATION = val;
    }

    public void setOACTDBCREDATETIME(Timestamp val) {
        OACTDBCREDATETIME = val;
    }

    public void setASSCTDBCREDATETIME(Timestamp val) {
        ASSCTDBCREDATETIME = val;
    }

    public void setCUSTOMER(String val) {
        CUSTOMER = val;
    }

    public void setPERFORMER(String val) {
        PERFORMER = val;
    }

    public void setTEAM(String val) {
        TEAM = val;
    }

    public void setCREATOR(String val) {
        CREATOR = val;
    }

    public void setOASTATUS(String val) {
        OASTATUS = val;
    }

    public void setEXTORDERREFNUM(String val) {
        EXTORDERREFNUM = val;
    }

    public void setEXTORDERACTIONREFNUM(String val) {
        EXTORDERACTIONREFNUM = val;
    }

    public void setOAOWNERTEAM(String val) {
        OAOWNERTEAM = val;
    }

    public void setPORTINGIND(String val) {
        PORTINGIND = val;
    }

    public void setSECRETINDICATOR(String val) {
        SECRETINDICATOR = val;
    }

    public void setMANUALEXCEPTIONINDICATOR(String val) {
        MANUALEXCEPTIONINDICATOR = val;
    }

    public void setDUEDATE(Timestamp val) {
        DUEDATE = val;
    }

    public void setCUSTORDERREF(String val) {
        CUSTORDERREF = val;
    }

    public void setSTEPINSTANCEID(String val) {
        STEPINSTANCEID = val;
    }

    public void setMESSAGECODE(String val) {
        MESSAGECODE = val;
    }

    public void setSALESCHANNEL(String val) {
        SALESCHANNEL = val;
    }

    public void setXMLID(Long val) {
        XMLID = val;
    }

    public void setXMLCUSTOMERID(String val) {
        XMLCUSTOMERID = val;
    }

    public void setASSIGNMENTSTATE(String val) {
        ASSIGNMENTSTATE = val;
    }
    
    public void setEVENTTYPE(Integer val) {
        EVENTTYPE = val;
    }

    public void setFULFILLMENTSTATUS(String val) {
       FULFILLMENTSTATUS = val;
    }
 
    public void setFULFILLMENTGROUPID(String val) {
       FULFILLMENTGROUPID = val;
    }
 
    public void setACTIVITYLOGICALNAME(String val) {
       ACTIVITYLOGICALNAME = val;
    }
          
    /**
     * Gives the last accepted load time; with zero meaning never set, the method throws instead of
     * returning 0, so callers must have called setLoadTime with a positive value first.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Accepts only a strictly larger value and reports whether it did; from 100, a call with 90
     * returns false and keeps 100, a call with 150 returns true and stores 150, and from the
     * initial 0 a call with 0 or a negative value is refused, leaving getLoadTime still throwing.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string instead of a table name, since the row comes from the joined select
     * rather than from one table.
     */
    public String getTableName() {
        return "";
    }

    /**
     * Translates the attribute's rank through checkRank and returns the upper-case alias at that
     * position; for the TEAM example above, rank 5 becomes 23 and the result is "TEAM".
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Always 0 for this class, as the constant is never reassigned.
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * The index argument is the JDBC column position in the result set, counted from 1, and is
     * used as given; the attribute only chooses which field receives the value, so index and
     * attribute must refer to the same column.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        // Cases use positions in _cols, not raw attribute ranks, because checkRank has already
        // translated the rank.
        switch (rank) {
        case 0:
            ASSIGNMENTID = rs.getString(index);
            break;
        case 1:
            CREATIONDATE = rs.getTimestamp(index);
            break;
        case 2:
            CUSTOMERID = rs.getString(index);
            break;
        case 3:
            DESCRIPTION = rs.getString(index);
            break;
        case 4:
            NAME = rs.getString(index);
            break;
        case 5:
            ORDERACTIONDUEDATE = rs.getTimestamp(index);
            break;
        case 6: {
            // getInt yields 0 for SQL NULL, so wasNull must be asked right after the read to tell
            // a stored 0 from a missing value: NULL leaves the field null, while a real 0 is kept
            // as a boxed 0.
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                ORDERACTIONPRIORITY = null;
            } else {
                // The primitive is passed to the JDK compatibility helper to obtain the Integer
                // that is stored.
                ORDERACTIONPRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
            }
            break;
        }
        case 7:
            ORDERACTIONREFERENCENUMBER = rs.getString(index);
            break;
        case 8:
            ORDERACTIONTYPE = rs.getString(index);
            break;
        case 9:
            ORDERMODE = rs.getString(index);
            break;
        case 10:
            ORDERREFERENCENUMBER = rs.getString(index);
            break;
        case 11:
            SERVICEID = rs.getString(index);
            break;
        case 12:
            ITEMCAPTION = rs.getString(index);
            break;
        case 13:
            ORDERACTIONID = rs.getString(index);
            break;
        case 14:
            ACTIVITYCATEGORY = rs.getString(index);
            break;
        case 15:
            ORDERID = rs.getString(index);
            break;
        case 16:
            GROUPNAME = rs.getString(index);
            break;
        case 17:
            CONFIGURATION = rs.getString(index);
            break;
        case 18:
            PARENTRELATION = rs.getString(index);
            break;
        case 19:
            OACTDBCREDATETIME = rs.getTimestamp(index);
            break;
        case 20:
            ASSCTDBCREDATETIME = rs.getTimestamp(index);
            break;
        case 21:
            CUSTOMER = rs.getString(index);
            break;
        case 22:
            PERFORMER = rs.getString(index);
            break;
        case 23:
            TEAM = rs.getString(index);
            break;
        case 24:
            CREATOR = rs.getString(index);
            break;
        case 25:
            OASTATUS = rs.getString(index);
            break;
        case 26:
            EXTORDERREFNUM = rs.getString(index);
            break;
        case 27:
            EXTORDERACTIONREFNUM = rs.getString(index);
            break;
        case 28:
            OAOWNERTEAM = rs.getString(index);
            break;
        case 29:
            PORTINGIND = rs.getString(index);
            break;
        case 30:
            SECRETINDICATOR = rs.getString(index);
            break;
        case 31:
            MANUALEXCEPTIONINDICATOR = rs.getString(index);
            break;
        case 32:
            DUEDATE = rs.getTimestamp(index);
            break;
        case 33:
            CUSTORDERREF = rs.getString(index);
            break;
        case 34:
            STEPINSTANCEID = rs.getString(index);
            break;
        case 35:
            MESSAGECODE = rs.getString(index);
            break;
        case 36:
            SALESCHANNEL = rs.getString(index);
            break;
        case 37: {
        	// Same NULL handling as the priority column, but with getLong; a missing value leaves
        	// XMLID null rather than 0L.
        	long longValue = rs.getLong(index);
        	if (rs.wasNull()) {
        		XMLID = null;
        	} else {
        		XMLID = JdkCompatibilityHelperFactory.get().makeLong(longValue);
        	}
        	break;
        	}
        case 38:
            XMLCUSTOMERID = rs.getString(index);
            break;
        case 39:
            ASSIGNMENTSTATE = rs.getString(index);
            break;
        case 40: {
            // Same wasNull pattern as the priority column, applied to the event type.
            int intValue = rs.getInt(index);
            if (rs.wasNull()) {
                EVENTTYPE = null;
            } else {
                EVENTTYPE = JdkCompatibilityHelperFactory.get().makeInteger(intValue);
            }
            break;
        }
        // From here on the remaining columns are plain strings read with getString, which already
        // returns null for SQL NULL and needs no wasNull check.
        case 41:
            FULFILLMENTSTATUS = rs.getString(index);
            break;
        case 42:
            FULFILLMENTGROUPID = rs.getString(index);
            break;
        case 43:
            ACTIVITYLOGICALNAME = rs.getString(index);
            break;
        }
    }

    /**
     * Binds the field chosen by the attribute to the given statement parameter position; the field
     * itself is left unchanged.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        // Each case sends SQL NULL with the JDBC type that matches the field, and otherwise binds
        // the value through the setter of that type.
        switch (rank) {
        case 0:
            if (ASSIGNMENTID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ASSIGNMENTID);
            }
            break;
        case 1:
            if (CREATIONDATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, CREATIONDATE);
            }
            break;
        case 2:
            if (CUSTOMERID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CUSTOMERID);
            }
            break;
        case 3:
            if (DESCRIPTION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, DESCRIPTION);
            }
            break;
        case 4:
            if (NAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, NAME);
            }
            break;
        case 5:
            if (ORDERACTIONDUEDATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, ORDERACTIONDUEDATE);
            }
            break;
        case 6:
            if (ORDERACTIONPRIORITY == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
               // ORDERACTIONPRIORITY is an Integer, and the null check above is what keeps
               // auto-unboxing for setInt from failing with a NullPointerException.
               pstmt.setInt(index, ORDERACTIONPRIORITY);
            }
            break;
        case 7:
            if (ORDERACTIONREFERENCENUMBER == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDERACTIONREFERENCENUMBER);
            }
            break;
        case 8:
            if (ORDERACTIONTYPE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDERACTIONTYPE);
            }
            break;
        case 9:
            if (ORDERMODE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDERMODE);
            }
            break;
        case 10:
            if (ORDERREFERENCENUMBER == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDERREFERENCENUMBER);
            }
            break;
        case 11:
            if (SERVICEID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, SERVICEID);
            }
            break;
        case 12:
            if (ITEMCAPTION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ITEMCAPTION);
            }
            break;
        case 13:
            if (ORDERACTIONID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDERACTIONID);
            }
            break;
        case 14:
            if (ACTIVITYCATEGORY == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ACTIVITYCATEGORY);
            }
            break;
        case 15:
            if (ORDERID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ORDERID);
            }
            break;
        case 16:
            if (GROUPNAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, GROUPNAME);
            }
            break;
        case 17:
            if (CONFIGURATION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CONFIGURATION);
            }
            break;
        case 18:
            if (PARENTRELATION == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, PARENTRELATION);
            }
            break;
        case 19:
            if (OACTDBCREDATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, OACTDBCREDATETIME);
            }
            break;
        case 20:
            if (ASSCTDBCREDATETIME == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, ASSCTDBCREDATETIME);
            }
            break;
        case 21:
            if (CUSTOMER == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CUSTOMER);
            }
            break;
        case 22:
            if (PERFORMER == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, PERFORMER);
            }
            break;
        case 23:
            if (TEAM == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, TEAM);
            }
            break;
        case 24:
            if (CREATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CREATOR);
            }
            break;
        case 25:
            if (OASTATUS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, OASTATUS);
            }
            break;
        case 26:
            if (EXTORDERREFNUM == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, EXTORDERREFNUM);
            }
            break;
        case 27:
            if (EXTORDERACTIONREFNUM == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, EXTORDERACTIONREFNUM);
            }
            break;
        case 28:
            if (OAOWNERTEAM == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, OAOWNERTEAM);
            }
            break;
        case 29:
            if (PORTINGIND == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, PORTINGIND);
            }
            break;
        case 30:
            if (SECRETINDICATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, SECRETINDICATOR);
            }
            break;
        case 31:
            if (MANUALEXCEPTIONINDICATOR == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, MANUALEXCEPTIONINDICATOR);
            }
            break;
        case 32:
            if (DUEDATE == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            } else {
               pstmt.setTimestamp(index, DUEDATE);
            }
            break;
        case 33:
            if (CUSTORDERREF == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, CUSTORDERREF);
            }
            break;
        case 34:
            if (STEPINSTANCEID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, STEPINSTANCEID);
            }
            break;
        case 35:
            if (MESSAGECODE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, MESSAGECODE);
            }
            break;
        case 36:
            if (SALESCHANNEL == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, SALESCHANNEL);
            }
            break;
        // BIGINT mirrors the Long field, and the non-null branch unboxes XMLID for setLong.
        case 37:
            if (XMLID == null) {
                pstmt.setNull(index, Types.BIGINT);
            } else {
               pstmt.setLong(index, XMLID);
            }
            break;
        case 38:
            if (XMLCUSTOMERID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, XMLCUSTOMERID);
            }
            break;
        case 39:
            if (ASSIGNMENTSTATE == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ASSIGNMENTSTATE);
            }
            break;
        case 40:
            if (EVENTTYPE == null) {
                pstmt.setNull(index, Types.INTEGER);
            } else {
               // Unboxes EVENTTYPE for setInt; the preceding null check keeps that unboxing from
               // failing.
               pstmt.setInt(index, EVENTTYPE);
            }
            break;
        case 41:
            if (FULFILLMENTSTATUS == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, FULFILLMENTSTATUS);
            }
            break;
        case 42:
            if (FULFILLMENTGROUPID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, FULFILLMENTGROUPID);
            }
            break;
        case 43:
            if (ACTIVITYLOGICALNAME == null) {
                pstmt.setNull(index, Types.VARCHAR);
            } else {
               pstmt.setString(index, ACTIVITYLOGICALNAME);
            }
            break;
        }
    }

    /**
     * Reports whether the field chosen by the attribute holds null, which covers both a column
     * read as SQL NULL and a field that was never filled.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch(rank) {
        case 0:
            return ASSIGNMENTID == null;
        case 1:
            return CREATIONDATE == null;
        case 2:
            return CUSTOMERID == null;
        case 3:
            return DESCRIPTION == null;
        case 4:
            return NAME == null;
        case 5:
            return ORDERACTIONDUEDATE == null;
        case 6:
            return ORDERACTIONPRIORITY == null;
        case 7:
            return ORDERACTIONREFERENCENUMBER == null;
        case 8:
            return ORDERACTIONTYPE == null;
        case 9:
            return ORDERMODE == null;
        case 10:
            return ORDERREFERENCENUMBER == null;
        case 11:
            return SERVICEID == null;
        case 12:
            return ITEMCAPTION == null;
        case 13:
            return ORDERACTIONID == null;
        case 14:
            return ACTIVITYCATEGORY == null;
        case 15:
            return ORDERID == null;
        case 16:
            return GROUPNAME == null;
        case 17:
            return CONFIGURATION == null;
        case 18:
            return PARENTRELATION == null;
        case 19:
            return OACTDBCREDATETIME == null;
        case 20:
            return ASSCTDBCREDATETIME == null;
        case 21:
            return CUSTOMER == null;
        case 22:
            return PERFORMER == null;
        case 23:
            return TEAM == null;
        case 24:
            return CREATOR == null;
        case 25:
            return OASTATUS == null;
        case 26:
            return EXTORDERREFNUM == null;
        case 27:
            return EXTORDERACTIONREFNUM == null;
        case 28:
            return OAOWNERTEAM == null;
        case 29:
            return PORTINGIND == null;
        case 30:
            return SECRETINDICATOR == null;
        case 31:
            return MANUALEXCEPTIONINDICATOR == null;
        case 32:
            return DUEDATE == null;
        case 33:
            return CUSTORDERREF == null;
        case 34:
            return STEPINSTANCEID == null;
        case 35:
            return MESSAGECODE == null;
        case 36:
            return SALESCHANNEL == null;
        case 37:
            return XMLID == null;
        case 38:
            return XMLCUSTOMERID == null;
        case 39:
            return ASSIGNMENTSTATE == null;
        case 40:
            return EVENTTYPE == null;
        case 41:
            return FULFILLMENTSTATUS == null;
        case 42:
            return FULFILLMENTGROUPID == null;
        case 43:
            return ACTIVITYLOGICALNAME == null;
        }
        // Only reached if a mapped position fell outside 0..43, which the static initializer rules
        // out, since every stored value is a found index in the 44-entry _cols.
        return false;
    }

    /**
     * Shared entry point for the per-column methods: it validates the attribute's rank and
     * converts it to a position in _cols.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // The rank must index _ranks; for example with 44 attributes a rank of 44 or of -1 is
        // rejected here, with a message that names the attribute, before any array access.
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // The stored value is already known to be a valid position in _cols, because the static
        // initializer rejected every name it could not find.
        return _ranks[rank];
    }

}

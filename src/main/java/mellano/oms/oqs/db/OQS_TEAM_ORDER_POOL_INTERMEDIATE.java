/*
 * Carries one row of a nine-table order query as 28 nullable typed fields and moves values between
 * JDBC and those fields. The static block links each reflected attribute rank to a position shared
 * by the name array, the column array and the switch cases. Every per-attribute method first turns
 * its Attribute into that position through checkRank. setAttribute fills fields from a ResultSet,
 * setParameter binds them into a PreparedStatement, and isNull and getColumnName use the same
 * position. A separate load time must be set to a positive value before getLoadTime returns.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Instances are mutable: setAttribute and the setters write the same fields that setParameter,
 * isNull and the getters read, so each result depends on what was loaded or set most recently.
 */
public class OQS_TEAM_ORDER_POOL_INTERMEDIATE implements JdbcIntermediate
{
    /**
     * Indexed by an attribute's reflected rank; each entry is the position of that attribute's
     * name in _atrs, which is also the position of its column in _cols and the case number used in
     * the switch statements. It is sized to the number of reflected attributes, so checkRank
     * rejects a rank at or beyond that count.
     */
    static private final int[] _ranks;

    /**
     * Attribute names, kept aligned entry by entry with _cols and with the case numbers in
     * setAttribute, setParameter and isNull; inserting a name in the middle shifts every later
     * index, so _cols and all three switches must be renumbered together.
     */
    static private final String[] _atrs =
    {
        "orderActionId",
        "customerId",
        "orderActionReferenceNumber",
        "orderReferenceNumber",
        "parentOrderActionReferenceNumber",
        "orderActionType",
        "serviceId",
        "itemCaption",
        "orderMode",
        "orderActionPriority",
        "orderActionDueDate",
        "orderStatus",
        "oaStatus",
        "groupName",
        "cancelReason",
        "orderId",
        "parentRelation",
        "customer",
        "creationDate",
        "portingInd",
        "extOrderRefNum",
        "extOrderActionRefNum",
        "secretIndicator",
        "oaCTDBCreDateTime",
        "reason",
        "reasonFreeText",
        "custOrderRef",
        "salesChannel",
    };

    /**
     * Column expressions for the select list, paired by position with _atrs; each keeps its table
     * prefix because the same column name occurs in several tables, e.g. index 2 reads
     * REFERENCE_NUMBER from TBORDER_ACTION and index 3 reads it from TBORDER. Index 17 is an
     * expression joining last name, a space and first name rather than a single column.
     */
    static private final String[] _cols =
    {
        "TBORDER_ACTION.ORDER_UNIT_ID",
        "TBORDER_ACTION.CUSTOMER_ID",
        "TBORDER_ACTION.REFERENCE_NUMBER",
        "TBORDER.REFERENCE_NUMBER",
        "TBORDER_ACTION.PARENT_ORDER_UNIT",
        "TBORDER_ACTION.ACTION_TYPE",
        "TBAP_ITEM.SERVICE_ID",
        "TBNAME.NAME_TEXT",
        "TBORDER.ORDER_MODE",
        "TBORDER_ACTION.PRIORITY",
        "TBORDER_ACTION.DUE_DATE",
        "TBORDER.STATUS",
        "TBORDER_ACTION.STATUS",
        "TBORDER_GROUP.NAME",
        "TBORDER_ACTION.CANCEL_REASON",
        "TBORDER_ACTION.ORDER_ID",
        "TBORDER_ACTION.PARENT_RELATION",
        "TBCUSTOMER.LAST_NAME || ' ' || TBCUSTOMER.FIRST_NAME",
        "TBORDER_ACTION.APPLICATION_DATE",
        "TBPROVISIONING.PORTING_IND",
        "TBORDER.EXT_REF_NUM",
        "TBORDER_ACTION.EXT_REF_NUM",
        "TBAP_TECH_GEN.SECRET_IND",
        "TBORDER_ACTION.CTDB_CRE_DATETIME",
        "TBOA_REASON_CODES.REASON",
        "TBORDER_ACTION.REASON_FREE_TEXT",
        "TBORDER.CUST_ORDER_REF",
        "TBORDER_ACTION.SALES_CHANNEL",
    };

    // Maps each reflected attribute rank to its index in _atrs/_cols
    static
    {
        // Runs once when the class is initialized; an exception here escapes class initialization,
        // so the first use of the class fails until every reflected name appears in _atrs.
        Attribute[] atrs = Attribute.getAttributes(OQS_TEAM_ORDER_POOL_INTERMEDIATE.class);
        _ranks = new int[atrs.length];
        for (int i=0; i<atrs.length; ++i)
        {
            // The rank is used directly as the array slot, so reflected ranks must lie between 0
            // and atrs.length-1.
            int origRank = atrs[i].getRank();
            // Marked -1 first so the check after the search can tell whether any name in _atrs
            // matched.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear search over the 28 names, where the first equal name wins. Example: an
            // attribute named serviceId stops at j = 6, so 6 is stored in that attribute's rank
            // slot.
            for (int j=0; j<_atrs.length; ++j)
            {
                if (atrName.equals(_atrs[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute with no entry in _atrs would have no column and no switch case. It is
            // therefore reported with message 54, the declaring class name and the attribute name,
            // rather than being skipped.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }


    /**
     * Backing fields, one per _atrs entry and in the same order; all are references, so a SQL NULL
     * can be held as null.
     */
    private String orderActionId;
    private String customerId;
    private String orderActionReferenceNumber;
    private String orderReferenceNumber;
    private String parentOrderActionReferenceNumber;
    private String orderActionType;
    private String serviceId;
    private String itemCaption;
    private String orderMode;
    /**
     * Integer rather than int, so that a NULL priority stays distinct from a priority of 0.
     */
    private Integer orderActionPriority;
    /**
     * The Timestamp fields (this one, creationDate and oaCTDBCreDateTime) are read with
     * getTimestamp and bound with setTimestamp, or with Types.TIMESTAMP when null.
     */
    private Timestamp orderActionDueDate;
    private String orderStatus;
    private String oaStatus;
    private String groupName;
    private String cancelReason;
    private String orderId;
    private String parentRelation;
    /**
     * Filled from the concatenated last-name and first-name expression at _cols index 17, not from
     * a single column.
     */
    private String customer;
    private Timestamp creationDate;
    private String portingInd;
    private String extOrderRefNum;
    private String extOrderActionRefNum;
    private String secretIndicator;
    private Timestamp oaCTDBCreDateTime;
    private String reason;
    private String reasonFreeText;
    private String custOrderRef;
    private String salesChannel;


    /**
     * Getters return the stored reference itself, so a caller receiving a Timestamp shares that
     * same object with this instance.
     */
    public String getorderActionId() { return orderActionId; }
    public String getcustomerId() { return customerId; }
    public String getorderActionReferenceNumber() { return orderActionReferenceNumber; }
    public String getorderReferenceNumber() { return orderReferenceNumber; }
    public String getparentOrderActionReferenceNumber() { return parentOrderActionReferenceNumber; }
    public String getorderActionType() { return orderActionType; }
    public String getserviceId() { return serviceId; }
    public String getitemCaption() { return itemCaption; }
    public String getorderMode() { return orderMode; }
    public Integer getorderActionPriority() { return orderActionPriority; }
    public Timestamp getorderActionDueDate() { return orderActionDueDate; }
    public String getorderStatus() { return orderStatus; }
    public String getoaStatus() { return oaStatus; }
    public String getgroupName() { return groupName; }
    public String getcancelReason() { return cancelReason; }
    public String getorderId() { return orderId; }
    public String getparentRelation() { return parentRelation; }
    public String getcustomer() { return customer; }
    public Timestamp getcreationDate() { return creationDate; }
    public String getportingInd() { return portingInd; }
    public String getextOrderRefNum() { return extOrderRefNum; }
    public String getextOrderActionRefNum() { return extOrderActionRefNum; }
    public String getsecretIndicator() { return secretIndicator; }
    public Timestamp getoaCTDBCreDateTime() { return oaCTDBCreDateTime; }
    public String getreason() { return reason; }
    public String getreasonFreeText() { return reasonFreeText; }
    public String getcustOrderRef() { return custOrderRef; }
    public String getsalesChannel() { return salesChannel; }

    /**
     * Setters store the given reference as is, null included; a null later binds as a typed SQL
     * NULL in setParameter and makes isNull report true.
     */
    public void setorderActionId(String val) { orderActionId = val; }
    public void setcustomerId(String val) { customerId = val; }
    public void setorderActionReferenceNumber(String val) { orderActionReferenceNumber = val; }
    public void setorderReferenceNumber(String val) { orderReferenceNumber = val; }
    public void setparentOrderActionReferenceNumber(String val) { parentOrderActionReferenceNumber = val; }
    public void setorderActionType(String val) { orderActionType = val; }
    public void setserviceId(String val) { serviceId = val; }
    public void setitemCaption(String val) { itemCaption = val; }
    public void setorderMode(String val) { orderMode = val; }
    public void setorderActionPriority(Integer val) { orderActionPriority = val; }
    public void setorderActionDueDate(Timestamp val) { orderActionDueDate = val; }
    public void setorderStatus(String val) { orderStatus = val; }
    public void setoaStatus(String val) { oaStatus = val; }
    public void setgroupName(String val) { groupName = val; }
    public void setcancelReason(String val) { cancelReason = val; }
    public void setorderId(String val) { orderId = val; }
    public void setparentRelation(String val) { parentRelation = val; }
    public void setcustomer(String val) { customer = val; }
    public void setcreationDate(Timestamp val) { creationDate = val; }
    public void setportingInd(String val) { portingInd = val; }
    public void setextOrderRefNum(String val) { extOrderRefNum = val; }
    public void setextOrderActionRefNum(String val) { extOrderActionRefNum = val; }
    public void setsecretIndicator(String val) { secretIndicator = val; }
    public void setoaCTDBCreDateTime(Timestamp val) { oaCTDBCreDateTime = val; }
    public void setreason(String val) { reason = val; }
    public void setreasonFreeText(String val) { reasonFreeText = val; }
    public void setcustOrderRef(String val) { custOrderRef = val; }
    public void setsalesChannel(String val) { salesChannel = val; }

    /**
     * Lists nine tables separated by commas; the string carries no join conditions between them.
     */
    public String getTableName()
    {
        return "TBORDER_ACTION,"
                + "TBAP_ITEM,"
                + "TBNAME,"
                + "TBORDER,"
                + "TBORDER_GROUP,"
                + "TBCUSTOMER,"
                + "TBPROVISIONING,"
                + "TBAP_TECH_GEN,"
                + "TBOA_REASON_CODES";
    }
    /**
     * Translates the attribute through checkRank and returns the paired _cols entry. Example: if
     * the attribute is named orderStatus, its slot holds 11 and the result is TBORDER.STATUS.
     */
    public String getColumnName(Attribute atr)
    {
        // checkRank throws for an out-of-range rank before _cols is indexed.
        int rank = checkRank(atr);
        return _cols[rank];
    }
    public int getDependencyOrder() { return 0; }

    /**
     * Reads the value at the given JDBC column index into the field chosen by the attribute's
     * mapped position; that index is the caller's position in the result set and is unrelated to
     * the _cols position.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        // A position outside 0 to 27 matches no case and leaves every field unchanged.
        switch (rank)
        {
        case    0:
            orderActionId = rs.getString(index);
            // getString already returns null for SQL NULL, and the string and timestamp cases
            // below repeat this same read-then-wasNull shape.
            if (rs.wasNull()) orderActionId = null;
            break;
        case    1:
            customerId = rs.getString(index);
            if (rs.wasNull()) customerId = null;
            break;
        case    2:
            orderActionReferenceNumber = rs.getString(index);
            if (rs.wasNull()) orderActionReferenceNumber = null;
            break;
        case    3:
            orderReferenceNumber = rs.getString(index);
            if (rs.wasNull()) orderReferenceNumber = null;
            break;
        case    4:
            parentOrderActionReferenceNumber = rs.getString(index);
            if (rs.wasNull()) parentOrderActionReferenceNumber = null;
            break;
        case    5:
            orderActionType = rs.getString(index);
            if (rs.wasNull()) orderActionType = null;
            break;
        case    6:
            serviceId = rs.getString(index);
            if (rs.wasNull()) serviceId = null;
            break;
        case    7:
            itemCaption = rs.getString(index);
            if (rs.wasNull()) itemCaption = null;
            break;
        case    8:
            orderMode = rs.getString(index);
            if (rs.wasNull()) orderMode = null;
            break;
        case    9:
        {
            // getInt returns 0 for SQL NULL, so wasNull must be checked right after this call,
            // before any other read on rs, to keep NULL apart from a real 0. Example: a NULL
            // column gives 0 with wasNull true, so the field becomes null; a stored 0 gives 0 with
            // wasNull false, so the field becomes Integer 0.
            int priorityValue = rs.getInt(index);
            if (rs.wasNull())
            {
                orderActionPriority = null;
            }
            else
            {
                orderActionPriority = Integer.valueOf(priorityValue);
            }
            break;

        }
        case    10:
            orderActionDueDate = rs.getTimestamp(index);
            if (rs.wasNull()) orderActionDueDate = null;
            break;
        case    11:
            orderStatus = rs.getString(index);
            if (rs.wasNull()) orderStatus = null;
            break;
        case    12:
            oaStatus = rs.getString(index);
            if (rs.wasNull()) oaStatus = null;
            break;
        case    13:
            groupName = rs.getString(index);
            if (rs.wasNull()) groupName = null;
            break;
        case    14:
            cancelReason = rs.getString(index);
            if (rs.wasNull()) cancelReason = null;
            break;
        case    15:
            orderId = rs.getString(index);
            if (rs.wasNull()) orderId = null;
            break;
        case    16:
            parentRelation = rs.getString(index);
            if (rs.wasNull()) parentRelation = null;
            break;
        case    17:
            customer = rs.getString(index);
            if (rs.wasNull()) customer = null;
            break;
        case    18:
            creationDate = rs.getTimestamp(index);
            if (rs.wasNull()) creationDate = null;
            break;
        case    19:
            portingInd = rs.getString(index);
            if (rs.wasNull()) portingInd = null;
            break;
        case    20:
            extOrderRefNum = rs.getString(index);
            if (rs.wasNull()) extOrderRefNum = null;
            break;
        case    21:
            extOrderActionRefNum = rs.getString(index);
            if (rs.wasNull()) extOrderActionRefNum = null;
            break;
        case    22:
            secretIndicator = rs.getString(index);
            if (rs.wasNull()) secretIndicator = null;
            break;
        case    23:
            oaCTDBCreDateTime = rs.getTimestamp(index);
            if (rs.wasNull()) oaCTDBCreDateTime = null;
            break;
        case    24:
            reason = rs.getString(index);
            if (rs.wasNull()) reason = null;
            break;
        case    25:
            reasonFreeText = rs.getString(index);
            if (rs.wasNull()) reasonFreeText = null;
            break;
        case    26:
            custOrderRef = rs.getString(index);
            if (rs.wasNull()) custOrderRef = null;
            break;
        case    27:
            salesChannel = rs.getString(index);
            if (rs.wasNull()) salesChannel = null;
            break;
        }
    }

    /**
     * Binds the field chosen by the attribute to the given parameter index. A null field is bound
     * with setNull and a type code matching the field's kind (VARCHAR, INTEGER or TIMESTAMP),
     * because setNull takes a SQL type; a non-null field goes through the matching typed setter.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
        case    0:
            if (orderActionId == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderActionId);
            }
            break;
        case    1:
            if (customerId == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, customerId);
            }
            break;
        case    2:
            if (orderActionReferenceNumber == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderActionReferenceNumber);
            }
            break;
        case    3:
            if (orderReferenceNumber == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderReferenceNumber);
            }
            break;
        case    4:
            if (parentOrderActionReferenceNumber == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, parentOrderActionReferenceNumber);
            }
            break;
        case    5:
            if (orderActionType == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderActionType);
            }
            break;
        case    6:
            if (serviceId == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, serviceId);
            }
            break;
        case    7:
            if (itemCaption == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, itemCaption);
            }
            break;
        case    8:
            if (orderMode == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderMode);
            }
            break;
        case    9:
            if (orderActionPriority == null)
            {
                pstmt.setNull(index, Types.INTEGER);
            }
            else
            {
                // Unboxing happens only in this branch, after the null check above has ruled out
                // null.
                pstmt.setInt(index, orderActionPriority.intValue());
            }
            break;
        case    10:
            if (orderActionDueDate == null)
            {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index, orderActionDueDate);
            }
            break;
        case    11:
            if (orderStatus == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderStatus);
            }
            break;
        case    12:
            if (oaStatus == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, oaStatus);
            }
            break;
        case    13:
            if (groupName == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, groupName);
            }
            break;
        case    14:
            if (cancelReason == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, cancelReason);
            }
            break;
        case    15:
            if (orderId == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, orderId);
            }
            break;
        case    16:
            if (parentRelation == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, parentRelation);
            }
            break;
        case    17:
            if (customer == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, customer);
            }
            break;
        case    18:
            if (creationDate == null)
            {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index, creationDate);
            }
            break;
        case    19:
            if (portingInd == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, portingInd);
            }
            break;
        case    20:
            if (extOrderRefNum == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, extOrderRefNum);
            }
            break;
        case    21:
            if (extOrderActionRefNum == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, extOrderActionRefNum);
            }
            break;
        case    22:
            if (secretIndicator == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, secretIndicator);
            }
            break;
        case    23:
            if (oaCTDBCreDateTime == null)
            {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
            else
            {
                pstmt.setTimestamp(index, oaCTDBCreDateTime);
            }
            break;
        case    24:
            if (reason == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, reason);
            }
            break;
        case    25:
            if (reasonFreeText == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, reasonFreeText);
            }
            break;
        case    26:
            if (custOrderRef == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, custOrderRef);
            }
            break;
        case    27:
            if (salesChannel == null)
            {
                pstmt.setNull(index, Types.VARCHAR);
            }
            else
            {
                pstmt.setString(index, salesChannel);
            }
            break;
        }
    }

    /**
     * Reports whether the field behind the attribute currently holds null, without touching the
     * database; right after setAttribute this mirrors whether that column was SQL NULL.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
        case    0:
            return orderActionId == null;
        case    1:
            return customerId == null;
        case    2:
            return orderActionReferenceNumber == null;
        case    3:
            return orderReferenceNumber == null;
        case    4:
            return parentOrderActionReferenceNumber == null;
        case    5:
            return orderActionType == null;
        case    6:
            return serviceId == null;
        case    7:
            return itemCaption == null;
        case    8:
            return orderMode == null;
        case    9:
            return orderActionPriority == null;
        case    10:
            return orderActionDueDate == null;
        case    11:
            return orderStatus == null;
        case    12:
            return oaStatus == null;
        case    13:
            return groupName == null;
        case    14:
            return cancelReason == null;
        case    15:
            return orderId == null;
        case    16:
            return parentRelation == null;
        case    17:
            return customer == null;
        case    18:
            return creationDate == null;
        case    19:
            return portingInd == null;
        case    20:
            return extOrderRefNum == null;
        case    21:
            return extOrderActionRefNum == null;
        case    22:
            return secretIndicator == null;
        case    23:
            return oaCTDBCreDateTime == null;
        case    24:
            return reason == null;
        case    25:
            return reasonFreeText == null;
        case    26:
            return custOrderRef == null;
        case    27:
            return salesChannel == null;
        }
        // Reached only for a position outside 0 to 27, which is reported as not null.
        return false;
    }

    /**
     * Shared first step of every per-attribute method: it validates the attribute's own rank
     * against the _ranks table and returns the mapped position in _atrs and _cols.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // A negative rank, or one at or beyond the number of reflected attributes, gets message 42
        // with the attribute name as an EpiIllegalArgumentException instead of an array index
        // error.
        if (rank < 0 || rank >= _ranks.length)
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // Returns the translated position, not the rank; the two differ whenever the reflected
        // order differs from the order of _atrs.
        return _ranks[rank];
    }

    /**
     * Zero means no load time has been recorded; only positive values can ever be stored, because
     * setLoadTime accepts a value only when it is larger than the current one.
     */
    private long _loadTime = 0;
    public long getLoadTime() {
      // Throws until a positive time has been stored, so setLoadTime must be called with a
      // positive value first.
      if (_loadTime > 0)
      {
        return _loadTime;
      }
      else
      {
        // Reuses message 42, passing the method name where other callers pass an attribute name.
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
      }
    }
    /**
     * Moves the load time forward only and returns true when the value changed. Example: with 100
     * stored, 90 returns false and keeps 100, 100 also returns false, and 150 returns true and
     * stores 150.
     */
    public boolean setLoadTime(long loadTime) {
      if (_loadTime < loadTime)
      {
        _loadTime = loadTime;
        return true;
      }
      return false;
    }

}

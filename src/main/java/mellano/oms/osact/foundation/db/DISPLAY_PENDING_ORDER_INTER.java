/*
 * Holds one row of a pending-order view that joins the order, order action and item tables, and
 * moves its twenty-one fields to and from JDBC. The static block maps each reflected Attribute's
 * rank to a position in _atrs. That position picks the field in every switch and the column
 * expression in _cols, so the two arrays must stay in the same order. setAttribute reads a
 * ResultSet column into a field, setParameter binds a field to a PreparedStatement with a typed
 * NULL when it is empty, and isNull reports whether a field is empty. A load time is also kept,
 * and it can only move forward.
 */
package mellano.oms.osact.foundation.db;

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
 * As a JdbcIntermediate, every per-column method receives a reflected Attribute, not a field name,
 * and resolves it through checkRank before touching a field.
 */
public class DISPLAY_PENDING_ORDER_INTER implements JdbcIntermediate {
    /**
     * Indexed by an Attribute's own rank, it gives that attribute's position in _atrs and _cols;
     * the static block fills it once at class load.
     */
    static private final int [] _ranks; 
    /**
     * These are the field names in switch-case order, and the static block matches reflected
     * attribute names against them exactly, case included.
     */
    static private final String [] _atrs = {
        "orderRefNum", // 0
        "orderId", // 1
        "orderActionRefNum", // 2
        "orderActionId", // 3
        "orderMode", // 4
        "orderActionType", // 5
        "serviceType", // 6
        "serviceId", // 7
        "parentOrderActionRefNum", // 8
        "parentOrderActionId", // 9
        "projectId", // 10
        "orderStatus", // 11
        "dueDate", // 12
        "extOrderRefNum", // 13
        "extOrderActionRefNum", // 14
        "custOrderRef", // 15
        "applicationDate", // 16
        "serviceRequiredDate", // 17
        "inError", // 18
        "realOrderStatus", // 19
        "contactID" // 20
    };

    /**
     * These column expressions follow the same order as _atrs; entry 8 is a correlated subquery
     * that fetches the parent action's reference number, not a plain column, so it can be selected
     * but not written.
     */
    static private final String [] _cols =  {
        "TBORDER.REFERENCE_NUMBER", // orderRefNum
        "TBORDER_ACTION.ORDER_ID", // orderId
        "TBORDER_ACTION.REFERENCE_NUMBER", // orderActionRefNum
        "TBORDER_ACTION.ORDER_UNIT_ID", // orderActionId
        "TBORDER.ORDER_MODE", // orderMode
        "TBORDER_ACTION.ACTION_TYPE", // orderActionType
        "TBAP_ITEM.SERVICE_TYPE", // serviceType
        "TBAP_ITEM.SERVICE_ID", // serviceId
        "(SELECT PARENT.REFERENCE_NUMBER FROM TBORDER_ACTION PARENT WHERE PARENT.ORDER_UNIT_ID = TBORDER_ACTION.PARENT_ORDER_UNIT)", // parentOrderActionRefNum
        "TBORDER_ACTION.PARENT_ORDER_UNIT", // parentOrderActionId
        "TBORDER.GROUP_ID", // projectId
        "TBORDER_ACTION.STATUS", // orderStatus
        "TBORDER_ACTION.DUE_DATE", // dueDate
        "TBORDER.EXT_REF_NUM", // extOrderRefNum
        "TBORDER_ACTION.EXT_REF_NUM", // extOrderActionRefNum
        "TBORDER_ACTION.CUST_ORDER_REF", // custOrderRef
        "TBORDER_ACTION.APPLICATION_DATE", // applicationDate
        "TBORDER_ACTION.SERVICE_REQ_DATE", // serviceRequiredDate
        "TBORDER_ACTION.IS_IN_ERROR", // inError
        "TBORDER.STATUS", // realOrderStatus
        "TBORDER.CONTACT_ID" // contactID
        };

    /**
     * Any field may be null, and SQL NULL is kept as Java null, which is why the one flag is a
     * boxed Boolean rather than a boolean.
     */
    private String orderRefNum;
    private String orderId;
    private String orderActionRefNum;
    private String orderActionId;
    private String orderMode;
    private String orderActionType;
    private String serviceType;
    private String serviceId;
    private String parentOrderActionRefNum;
    private String parentOrderActionId;
    private String projectId;
    private String orderStatus;
    /**
     * The three date fields are Timestamps, read with getTimestamp and bound as Types.TIMESTAMP.
     */
    private Timestamp dueDate;
    private String extOrderRefNum;
    private String extOrderActionRefNum;
    private String custOrderRef;
    private Timestamp applicationDate;
    private Timestamp serviceRequiredDate;
    private Boolean inError;
    private String realOrderStatus;
    private String contactID;

    public String getorderRefNum() {
        return orderRefNum;
    }
    public String getorderId() {
        return orderId;
    }
    public String getorderActionRefNum() {
        return orderActionRefNum;
    }
    public String getorderActionId() {
        return orderActionId;
    }
    public String getorderMode() {
        return orderMode;
    }
    public String getorderActionType() {
        return orderActionType;
    }
    public String getserviceType() {
        return serviceType;
    }
    public String getserviceId() {
        return serviceId;
    }
    public String getparentOrderActionRefNum() {
        return parentOrderActionRefNum;
    }
    public String getparentOrderActionId() {
        return parentOrderActionId;
    }
    public String getprojectId() {
        return projectId;
    }
    public String getorderStatus() {
        return orderStatus;
    }
    public Timestamp getdueDate() {
        return dueDate;
    }
    public String getextOrderRefNum() {
        return extOrderRefNum;
    }
    public String getextOrderActionRefNum() {
        return extOrderActionRefNum;
    }
    public String getcustOrderRef() {
        return custOrderRef;
    }
    public Timestamp getapplicationDate() {
        return applicationDate;
    }
    public Timestamp getserviceRequiredDate() {
        return serviceRequiredDate;
    }
    public Boolean getinError() {
        return inError;
    }
    public String getrealOrderStatus() {
        return realOrderStatus;
    }
	public String getcontactID() {
        return contactID;
    }


    public void setorderRefNum(String val) {
        orderRefNum = val;
    }
	
    public void setorderId(String val) {
        orderId = val;
    }
	
    public void setorderActionRefNum(String val) {
        orderActionRefNum = val;
    }
	
    public void setorderActionId(String val) {
        orderActionId = val;
    }
	
    public void setorderMode(String val) {
        orderMode = val;
    }
	
    public void setorderActionType(String val) {
        orderActionType = val;
    }
	
    public void setserviceType(String val) {
        serviceType = val;
    }
	
    public void setserviceId(String val) {
        serviceId = val;
    }
	
    public void setparentOrderActionRefNum(String val) {
        parentOrderActionRefNum = val;
    }
	
    public void setparentOrderActionId(String val) {
        parentOrderActionId = val;
    }
	
    public void setprojectId(String val) {
        projectId = val;
    }
	
    public void setorderStatus(String val) {
        orderStatus = val;
    }
	
    public void setdueDate(Timestamp val) {
        dueDate = val;
    }
	
    public void setextOrderRefNum(String val) {
        extOrderRefNum = val;
    }
	
    public void setextOrderActionRefNum(String val) {
        extOrderActionRefNum = val;
    }
	
    public void setcustOrderRef(String val) {
        custOrderRef = val;
    }
	
    public void setapplicationDate(Timestamp val) {
        applicationDate = val;
    }
	
    public void setserviceRequiredDate(Timestamp val) {
        serviceRequiredDate = val;
    }
	
    public void setinError(Boolean val) {
        inError = val;
    }
	
    public void setrealOrderStatus(String val) {
        realOrderStatus = val;
    }
	
    public void setcontactID(String val) {
        contactID = val;
    }
	/**
	 * Lists the three tables as one comma-separated string; this class supplies no join condition
	 * between them.
	 */
	public String getTableName() {
        return "TBORDER, TBORDER_ACTION, TBAP_ITEM";     
    }

    /**
     * For example, if dueDate had reflected rank 4, _ranks[4] would be 12 and the result would be
     * TBORDER_ACTION.DUE_DATE.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    public int getDependencyOrder() {
        return 0;
    }

    /**
     * Reads the column at index into the field chosen by the attribute's position, using the
     * getter that matches the field type; every case sets the field to null when wasNull reports
     * SQL NULL.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) 
        throws SQLException
    {
        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            this.orderRefNum = rs.getString(index);
            if (rs.wasNull()) this.orderRefNum = null;
            break;

        case 1:
            this.orderId = rs.getString(index);
            if (rs.wasNull()) this.orderId = null;
            break;

        case 2:
            this.orderActionRefNum = rs.getString(index);
            if (rs.wasNull()) this.orderActionRefNum = null;
            break;

        case 3:
            this.orderActionId = rs.getString(index);
            if (rs.wasNull()) this.orderActionId = null;
            break;

        case 4:
            this.orderMode = rs.getString(index);
            if (rs.wasNull()) this.orderMode = null;
            break;

        case 5:
            this.orderActionType = rs.getString(index);
            if (rs.wasNull()) this.orderActionType = null;
            break;

        case 6:
            this.serviceType = rs.getString(index);
            if (rs.wasNull()) this.serviceType = null;
            break;

        case 7:
            this.serviceId = rs.getString(index);
            if (rs.wasNull()) this.serviceId = null;
            break;

        case 8:
            this.parentOrderActionRefNum = rs.getString(index);
            if (rs.wasNull()) this.parentOrderActionRefNum = null;
            break;

        case 9:
            this.parentOrderActionId = rs.getString(index);
            if (rs.wasNull()) this.parentOrderActionId = null;
            break;

        case 10:
            this.projectId = rs.getString(index);
            if (rs.wasNull()) this.projectId = null;
            break;

        case 11:
            this.orderStatus = rs.getString(index);
            if (rs.wasNull()) this.orderStatus = null;
            break;

        case 12:
            this.dueDate = rs.getTimestamp(index);
            if (rs.wasNull()) this.dueDate = null;
            break;

        case 13:
            this.extOrderRefNum = rs.getString(index);
            if (rs.wasNull()) this.extOrderRefNum = null;
            break;

        case 14:
            this.extOrderActionRefNum = rs.getString(index);
            if (rs.wasNull()) this.extOrderActionRefNum = null;
            break;

        case 15:
            this.custOrderRef = rs.getString(index);
            if (rs.wasNull()) this.custOrderRef = null;
            break;

        case 16:
            this.applicationDate = rs.getTimestamp(index);
            if (rs.wasNull()) this.applicationDate = null;
            break;

        case 17:
            this.serviceRequiredDate = rs.getTimestamp(index);
            if (rs.wasNull()) this.serviceRequiredDate = null;
            break;

        case 18:
		{
            // getBoolean returns false for SQL NULL, so wasNull is the only way to tell NULL from
            // a stored false; without the check a NULL would read as not in error.
            boolean inErrorVal = rs.getBoolean(index);
            if (rs.wasNull())
			{
                this.inError = null;
            }
			else 
			{
                inError = new Boolean(inErrorVal);
            }
            break;
		}
        case 19:
            this.realOrderStatus = rs.getString(index);
            if (rs.wasNull()) this.realOrderStatus = null;
            break;

		case 20:
            this.contactID = rs.getString(index);
            if (rs.wasNull()) this.contactID = null;
            break;
        }
    }

    /**
     * Binds the chosen field at index; a null field goes through setNull with the SQL type that
     * matches the field, VARCHAR for strings, TIMESTAMP for dates and BOOLEAN for the flag.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
        throws SQLException
    {
        int rank = checkRank(atr);

        switch (rank) {
        case 0:
            if (this.orderRefNum == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderRefNum);
            }
            break;

        case 1:
            if (this.orderId == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderId);
            }
            break;

        case 2:
            if (this.orderActionRefNum == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderActionRefNum);
            }
            break;

        case 3:
            if (this.orderActionId == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderActionId);
            }
            break;

        case 4:
            if (this.orderMode == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderMode);
            }
            break;

        case 5:
            if (this.orderActionType == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderActionType);
            }
            break;

        case 6:
            if (this.serviceType == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.serviceType);
            }
            break;

        case 7:
            if (this.serviceId == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.serviceId);
            }
            break;

        case 8:
            if (this.parentOrderActionRefNum == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.parentOrderActionRefNum);
            }
            break;

        case 9:
            if (this.parentOrderActionId == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.parentOrderActionId);
            }
            break;

        case 10:
            if (this.projectId == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.projectId);
            }
            break;

        case 11:
            if (this.orderStatus == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.orderStatus);
            }
            break;

        case 12:
            if (this.dueDate == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
			else 
			{
                pstmt.setTimestamp(index, this.dueDate);
            }
            break;

        case 13:
            if (this.extOrderRefNum == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.extOrderRefNum);
            }
            break;

        case 14:
            if (this.extOrderActionRefNum == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.extOrderActionRefNum);
            }
            break;

        case 15:
            if (this.custOrderRef == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.custOrderRef);
            }
            break;

        case 16:
            if (this.applicationDate == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
			else 
			{
                pstmt.setTimestamp(index, this.applicationDate);
            }
            break;

        case 17:
            if (this.serviceRequiredDate == null) {
                pstmt.setNull(index, Types.TIMESTAMP);
            }
			else 
			{
                pstmt.setTimestamp(index, this.serviceRequiredDate);
            }
            break;

        case 18:
            if (this.inError == null) {
                pstmt.setNull(index, Types.BOOLEAN);
            }
			else 
			{
                // The Boolean is unboxed here; the null case was taken by the branch above, so
                // this line never unboxes null.
                pstmt.setBoolean(index, this.inError);
            }
            break;

        case 19:
            if (this.realOrderStatus == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.realOrderStatus);
            }
            break;

        case 20:
            if (this.contactID == null) {
                pstmt.setNull(index, Types.VARCHAR);
            }
			else 
			{
                pstmt.setString(index, this.contactID);
            }
            break;
        }
    }

    /**
     * Returns true when the field chosen by the attribute holds null.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        
        switch (rank) {
        case 0:
            return this.orderRefNum == null;

        case 1:
            return this.orderId == null;

        case 2:
            return this.orderActionRefNum == null;

        case 3:
            return this.orderActionId == null;

        case 4:
            return this.orderMode == null;

        case 5:
            return this.orderActionType == null;

        case 6:
            return this.serviceType == null;

        case 7:
            return this.serviceId == null;

        case 8:
            return this.parentOrderActionRefNum == null;

        case 9:
            return this.parentOrderActionId == null;

        case 10:
            return this.projectId == null;

        case 11:
            return this.orderStatus == null;

        case 12:
            return this.dueDate == null;

        case 13:
            return this.extOrderRefNum == null;

        case 14:
            return this.extOrderActionRefNum == null;

        case 15:
            return this.custOrderRef == null;

        case 16:
            return this.applicationDate == null;

        case 17:
            return this.serviceRequiredDate == null;

        case 18:
            return this.inError == null;

        case 19:
            return this.realOrderStatus == null;

        case 20:
            return this.contactID == null;

        // Not reached for any attribute that passes checkRank, since every position the static
        // block stores lies between 0 and 20.
        default:
            break;
        }
        
        return false;
    }

    /**
     * Translates a reflected rank into a position in _atrs; a rank below zero or past the end of
     * _ranks throws EpiIllegalArgumentException with message 42 and the attribute name.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42,
                                     atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
	

	
	//Process static variables
    static {

        // This runs once, when the class is loaded; any exception here stops the class from being
        // initialised at all.
        final Attribute [] atrs = Attribute.getAttributes(DISPLAY_PENDING_ORDER_INTER.class);
        // Each attribute's rank is used directly as an index, so the reflected ranks must run from
        // 0 to atrs.length - 1.
        _ranks = new int[atrs.length];
        for(int i=0; i<atrs.length; i++) {
            final int origRank = atrs[i].getRank();
            // The entry is marked -1 first, so the check after the inner loop can tell whether any
            // name in _atrs matched.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j=0; j<_atrs.length; j++) {
                if (atrName.equals(_atrs[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // A reflected attribute with no match in _atrs stops class loading with message 54,
            // naming the declaring class and the attribute; every reflected attribute must be
            // listed in _atrs, with its column at the same index in _cols.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                        atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }   
        } 
    }

	/**
	 * Zero means no load time has been recorded yet.
	 */
	private long _loadTime = 0;
	
	/**
	 * Returns the stored time only once it is positive; until setLoadTime has stored a positive
	 * value, this throws EpiIllegalArgumentException with message 42.
	 */
	public long getLoadTime() {
		
		if (_loadTime > 0)
			return _loadTime;
		
		String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Only moves the time forward: with 100 stored, 90 returns false and keeps 100, 100 also
	 * returns false, and 120 returns true and stores 120.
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

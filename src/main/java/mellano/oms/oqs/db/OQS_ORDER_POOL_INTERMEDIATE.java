/*
 * Copies one joined order-action row between JDBC and Java fields. Each reflected Attribute of the
 * class is turned, by its rank, into a position in the parallel _atrs and _cols arrays, and that
 * position picks both the SQL column and the field. The static initializer builds this mapping
 * once when the class loads, and checkRank uses it, so getColumnName, setAttribute, setParameter
 * and isNull all depend on it. setAttribute fills a field from a result-set column, setParameter
 * writes a field into a prepared-statement slot (a typed NULL when the field is empty), and isNull
 * tells whether a field is unset. A separate load-time stamp must be set before it can be read,
 * and it only moves forward.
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

public class
	OQS_ORDER_POOL_INTERMEDIATE
implements
	JdbcIntermediate
{
	/**
	 * Indexed by Attribute.getRank(); each entry holds the position of that attribute's name in
	 * _atrs and _cols. It is filled only by the static initializer.
	 */
	private static final int[] _ranks;
	/**
	 * Attribute names in column order: entry j pairs with _cols[j] and with case j of each switch
	 * below, so reordering, adding or removing an entry means changing _cols and all three
	 * switches the same way.
	 */
	private static final String[] _atrs = new String[]{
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
		"orderActionStatus",
		"groupName",
		"cancelReason",
		"orderId",
		"parentRelation"};
	/**
	 * Qualified column for the _atrs entry at the same position, drawn from the tables in
	 * getTableName. For example, position 10 pairs orderActionDueDate with
	 * TBORDER_ACTION.DUE_DATE.
	 */
	private static final String[] _cols = new String[]{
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
		"TBORDER_ACTION.PARENT_RELATION"};

	private String
		orderActionId;
	private String
		customerId;
	private String
		orderActionReferenceNumber;
	private String
		orderReferenceNumber;
	private String
		parentOrderActionReferenceNumber;
	private String
		orderActionType;
	private String
		serviceId;
	private String
		itemCaption;
	private String
		orderMode;
	/**
	 * Boxed so that a SQL NULL priority can be told apart from zero; see case 9 of setAttribute.
	 */
	private Integer
		orderActionPriority;
	private Timestamp
		orderActionDueDate;
	private String
		orderStatus;
	private String
		orderActionStatus;
	private String
		groupName;
	private String
		cancelReason;
	private String
		orderId;
	private String
		parentRelation;

	public OQS_ORDER_POOL_INTERMEDIATE()
	{
	}

	public String
	getorderActionId()
	{
		return orderActionId;
	}

	public String
	getcustomerId()
	{
		return customerId;
	}

	public String
	getorderActionReferenceNumber()
	{
		return orderActionReferenceNumber;
	}

	public String
	getorderReferenceNumber()
	{
		return orderReferenceNumber;
	}

	public String
	getparentOrderActionReferenceNumber()
	{
		return parentOrderActionReferenceNumber;
	}

	public String
	getorderActionType()
	{
		return orderActionType;
	}

	public String
	getserviceId()
	{
		return serviceId;
	}

	public String
	getitemCaption()
	{
		return itemCaption;
	}

	public String
	getorderMode()
	{
		return orderMode;
	}

	public Integer
	getorderActionPriority()
	{
		return orderActionPriority;
	}

	public Timestamp
	getorderActionDueDate()
	{
		return orderActionDueDate;
	}

	public String
	getorderStatus()
	{
		return orderStatus;
	}

	public String
	getorderActionStatus()
	{
		return orderActionStatus;
	}

	public String
	getgroupName()
	{
		return groupName;
	}

	public String
	getcancelReason()
	{
		return cancelReason;
	}

	public String
	getorderId()
	{
		return orderId;
	}

	public String
	getparentRelation()
	{
		return parentRelation;
	}

	public void
	setorderActionId(String val)
	{
		orderActionId = val;
	}

	public void
	setcustomerId(String val)
	{
		customerId = val;
	}

	public void
	setorderActionReferenceNumber(String val)
	{
		orderActionReferenceNumber = val;
	}

	public void
	setorderReferenceNumber(String val)
	{
		orderReferenceNumber = val;
	}

	public void
	setparentOrderActionReferenceNumber(String val)
	{
		parentOrderActionReferenceNumber = val;
	}

	public void
	setorderActionType(String val)
	{
		orderActionType = val;
	}

	public void
	setserviceId(String val)
	{
		serviceId = val;
	}

	public void
	setitemCaption(String val)
	{
		itemCaption = val;
	}

	public void
	setorderMode(String val)
	{
		orderMode = val;
	}

	public void
	setorderActionPriority(Integer val)
	{
		orderActionPriority = val;
	}

	public void
	setorderActionDueDate(Timestamp val)
	{
		orderActionDueDate = val;
	}

	public void
	setorderStatus(String val)
	{
		orderStatus = val;
	}

	public void
	setorderActionStatus(String val)
	{
		orderActionStatus = val;
	}

	public void
	setgroupName(String val)
	{
		groupName = val;
	}

	public void
	setcancelReason(String val)
	{
		cancelReason = val;
	}

	public void
	setorderId(String val)
	{
		orderId = val;
	}

	public void
	setparentRelation(String val)
	{
		parentRelation = val;
	}

	/**
	 * Returns the five tables, comma-separated, that the qualified names in _cols refer to.
	 */
	public String
	getTableName()
	{
		return "TBORDER_ACTION, TBAP_ITEM, TBNAME, TBORDER, TBORDER_GROUP";
	}

	/**
	 * Goes through checkRank, so an attribute with an out-of-range rank throws instead of
	 * returning a name. For example, orderStatus maps to position 11 and yields TBORDER.STATUS.
	 */
	public String
	getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int
	getDependencyOrder()
	{
		return 0;
	}

	/**
	 * Reads column index of the current row into the field picked by the attribute's mapped
	 * position. The JDBC index is taken as given and is not derived from that position.
	 */
	public void
	setAttribute(ResultSet rs, int index, Attribute atr)
	throws
		SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				orderActionId = rs.getString(index);
				// wasNull reports on the column read last, so it has to follow the getter on the
				// same index; a NULL column leaves the field null.
				if (rs.wasNull())
					orderActionId = null;
				break;
			case 1:
				customerId = rs.getString(index);
				if (rs.wasNull())
					customerId = null;
				break;
			case 2:
				orderActionReferenceNumber = rs.getString(index);
				if (rs.wasNull())
					orderActionReferenceNumber = null;
				break;
			case 3:
				orderReferenceNumber = rs.getString(index);
				if (rs.wasNull())
					orderReferenceNumber = null;
				break;
			case 4:
				parentOrderActionReferenceNumber = rs.getString(index);
				if (rs.wasNull())
					parentOrderActionReferenceNumber = null;
				break;
			case 5:
				orderActionType = rs.getString(index);
				if (rs.wasNull())
					orderActionType = null;
				break;
			case 6:
				serviceId = rs.getString(index);
				if (rs.wasNull())
					serviceId = null;
				break;
			case 7:
				itemCaption = rs.getString(index);
				if (rs.wasNull())
					itemCaption = null;
				break;
			case 8:
				orderMode = rs.getString(index);
				if (rs.wasNull())
					orderMode = null;
				break;
			case 9:
				// getInt returns 0 for SQL NULL, so only wasNull separates a NULL priority (field
				// set to null) from a stored 0.
				int priorityValue = rs.getInt(index);
				if (rs.wasNull())
					orderActionPriority = null;
				else
					orderActionPriority = new Integer(priorityValue);
				break;
			case 10:
				orderActionDueDate = rs.getTimestamp(index);
				if (rs.wasNull())
					orderActionDueDate = null;
				break;
			case 11:
				orderStatus = rs.getString(index);
				if (rs.wasNull())
					orderStatus = null;
				break;
			case 12:
				orderActionStatus = rs.getString(index);
				if (rs.wasNull())
					orderActionStatus = null;
				break;
			case 13:
				groupName = rs.getString(index);
				if (rs.wasNull())
					groupName = null;
				break;
			case 14:
				cancelReason = rs.getString(index);
				if (rs.wasNull())
					cancelReason = null;
				break;
			case 15:
				orderId = rs.getString(index);
				if (rs.wasNull())
					orderId = null;
				break;
			case 16:
				parentRelation = rs.getString(index);
				if (rs.wasNull())
					parentRelation = null;
				break;
		}
	}

	/**
	 * Does the reverse of setAttribute: binds the field picked by the attribute's mapped position
	 * to parameter slot index of the statement.
	 */
	public void
	setParameter(PreparedStatement pstmt, int index, Attribute atr)
	throws
		SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				// A null field is sent as a NULL of the column's JDBC type instead of being passed
				// to setString. String fields use VARCHAR, the priority uses INTEGER and the due
				// date uses TIMESTAMP.
				if (orderActionId == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderActionId);
				break;
			case 1:
				if (customerId == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, customerId);
				break;
			case 2:
				if (orderActionReferenceNumber == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderActionReferenceNumber);
				break;
			case 3:
				if (orderReferenceNumber == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderReferenceNumber);
				break;
			case 4:
				if (parentOrderActionReferenceNumber == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, parentOrderActionReferenceNumber);
				break;
			case 5:
				if (orderActionType == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderActionType);
				break;
			case 6:
				if (serviceId == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, serviceId);
				break;
			case 7:
				if (itemCaption == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, itemCaption);
				break;
			case 8:
				if (orderMode == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderMode);
				break;
			// The priority is unboxed only after the null check, because intValue on a null
			// Integer would throw NullPointerException.
			case 9:
				if (orderActionPriority == null)
					pstmt.setNull(index, Types.INTEGER);
				else
					pstmt.setInt(index, orderActionPriority.intValue());
				break;
			case 10:
				if (orderActionDueDate == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, orderActionDueDate);
				break;
			case 11:
				if (orderStatus == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderStatus);
				break;
			case 12:
				if (orderActionStatus == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderActionStatus);
				break;
			case 13:
				if (groupName == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, groupName);
				break;
			case 14:
				if (cancelReason == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, cancelReason);
				break;
			case 15:
				if (orderId == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, orderId);
				break;
			case 16:
				if (parentRelation == null)
					pstmt.setNull(index, Types.VARCHAR);
				else
					pstmt.setString(index, parentRelation);
				break;
		}
	}

	/**
	 * True when the mapped field holds null, whether it was never set or was read as SQL NULL. An
	 * unknown attribute throws from checkRank before the switch is reached.
	 */
	public boolean
	isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0:
				return orderActionId == null;
			case 1:
				return customerId == null;
			case 2:
				return orderActionReferenceNumber == null;
			case 3:
				return orderReferenceNumber == null;
			case 4:
				return parentOrderActionReferenceNumber == null;
			case 5:
				return orderActionType == null;
			case 6:
				return serviceId == null;
			case 7:
				return itemCaption == null;
			case 8:
				return orderMode == null;
			case 9:
				return orderActionPriority == null;
			case 10:
				return orderActionDueDate == null;
			case 11:
				return orderStatus == null;
			case 12:
				return orderActionStatus == null;
			case 13:
				return groupName == null;
			case 14:
				return cancelReason == null;
			case 15:
				return orderId == null;
			case 16:
				return parentRelation == null;
			default:
				return false;
		}
	}

	/**
	 * Turns an Attribute into a position in _cols. Its own rank must lie inside _ranks, and the
	 * entry stored there is returned; for example, an attribute named orderStatus yields 11
	 * whatever its own rank is. An out-of-range rank raises EpiIllegalArgumentException with the
	 * attribute name.
	 */
	private int
	checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length)
			return _ranks[rank];
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Runs once at class load. It matches the name of every reflected Attribute against _atrs and
	 * stores the matching position under that attribute's own rank. A name with no _atrs entry
	 * aborts class initialization with EpiIllegalStateException.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(OQS_ORDER_POOL_INTERMEDIATE.class);
		// The array is sized by the attribute count, so every getRank() value must be below
		// atrs.length; a larger rank would throw ArrayIndexOutOfBoundsException here.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; ++i)
		{
			int origRank = atrs[i].getRank();
			// Set to -1 first so the check after the search can tell "no match" apart from a match
			// at position 0.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _atrs.length; ++j)
			{
				if (atrName.equals(_atrs[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, 
				    atrs[i].getDeclaringClass().getName(), 
				    atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

////////// Loader Timing
	
	private long _loadTime = 0;
	/**
	 * Returns the recorded load time, but throws EpiIllegalArgumentException instead of returning
	 * 0 until setLoadTime has stored a positive value.
	 */
	public long getLoadTime()
	{
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 * Stores loadTime and returns true only when it is strictly greater than the current value.
	 * For example, starting from 0, setLoadTime(100) returns true; a later setLoadTime(100) or
	 * setLoadTime(50) returns false and leaves 100.
	 */
	public boolean setLoadTime(long loadTime)
	{
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
}

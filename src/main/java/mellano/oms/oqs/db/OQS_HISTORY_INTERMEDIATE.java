/*
 * Holds one row of twelve nullable String attributes taken from columns of the name, order,
 * order-action, item and reason-code tables, and moves them between the row and JDBC. Its static
 * initializer maps each Attribute rank to an index into the parallel _atrs/_cols arrays by name.
 * getColumnName, setAttribute, setParameter and isNull each resolve the attribute through
 * checkRank before touching a field. setAttribute fills a field from a ResultSet column and
 * setParameter binds it to a PreparedStatement, while getLoadTime refuses to answer until
 * setLoadTime has stored a positive time.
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
import java.sql.Types;

public class OQS_HISTORY_INTERMEDIATE implements JdbcIntermediate
{
	//maps attribute rank to index in _atrs/_cols
	private static final int[] _ranks;
	/**
	 * Attribute names whose positions are the indexes used by _cols and by every switch below;
	 * changing the order of one means changing all of them.
	 */
	private static final String[] _atrs;
	/**
	 * Holds a table-qualified column per index; orderActionId and orderId both read an
	 * ORDER_UNIT_ID column, from TBORDER_ACTION and from TBORDER respectively, so only the prefix
	 * tells them apart.
	 */
	private static final String[] _cols;
	//declare attribute fields
	private String orderActionId;
	private String orderId;
	private String orderReferenceNumber;
	private String orderActionReferenceNumber;
	private String customerId;
	private String orderTypeName;
	private String orderActionStatus;
	private String reason;
	private String reasonFreeText;
	private String orderMode;
	private String serviceId;
	private String serviceType;


	//getter
	public String getorderActionId()
	{
	
	return orderActionId; 
} 
	public String getorderId()
	{
	
	return orderId; 
} 
	public String getorderReferenceNumber()
	{
	
	return orderReferenceNumber; 
} 
	public String getorderActionReferenceNumber()
	{
	
	return orderActionReferenceNumber; 
} 
	public String getcustomerId()
	{
	
	return customerId; 
} 
	public String getorderTypeName()
	{
	
	return orderTypeName; 
} 
	public String getorderActionStatus()
	{
	
	return orderActionStatus; 
} 
	public String getreason()
	{
	
	return reason; 
} 
	public String getreasonFreeText()
	{
	
	return reasonFreeText; 
} 
	public String getorderMode()
	{
	
	return orderMode; 
} 
	public String getserviceId()
	{
	
	return serviceId; 
} 
	public String getserviceType()
	{
	
	return serviceType; 
} 

	//setter

	
	public void setorderActionId(String val)
	{
		orderActionId=val; 
	} 
	public void setorderId(String val)
	{
		orderId=val; 
	} 
	public void setorderReferenceNumber(String val)
	{
		orderReferenceNumber=val; 
	} 
	public void setorderActionReferenceNumber(String val)
	{
		orderActionReferenceNumber=val; 
	} 
	public void setcustomerId(String val)
	{
		customerId=val; 
	} 
	public void setorderTypeName(String val)
	{
		orderTypeName=val; 
	} 
	public void setorderActionStatus(String val)
	{
		orderActionStatus=val; 
	} 
	public void setreason(String val)
	{
		reason=val; 
	} 
	public void setreasonFreeText(String val)
	{
		reasonFreeText=val; 
	} 
	public void setorderMode(String val)
	{
		orderMode=val; 
	} 
	public void setserviceId(String val)
	{
		serviceId=val; 
	} 
	public void setserviceType(String val)
	{
		serviceType=val; 
	} 


	
	public String getTableName()
	{
		// The five table names as a single comma-separated string, covering every prefix used in
		// _cols.
		return "TBNAME, TBORDER, TBORDER_ACTION, TBAP_ITEM, TBOA_REASON_CODES";
	}

	
	/**
	 * Looks up the column through the mapped index, e.g. an attribute named reason maps to index 7
	 * and gives TBOA_REASON_CODES.REASON.
	 */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	
	public int getDependencyOrder() {
		return 0;
    }

	
	/**
	 * The caller's index must be the ResultSet position of the column that getColumnName returns
	 * for this attribute; the value read there lands in the field for that attribute.
	 */
	public void  setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		
		{
			case 0: //orderActionId
	orderActionId=rs.getString(index); 
if(rs.wasNull())
	orderActionId=null; 
break;
			case 1: //orderId
	orderId=rs.getString(index); 
if(rs.wasNull())
	orderId=null; 
break;
			case 2: //orderReferenceNumber
	orderReferenceNumber=rs.getString(index); 
if(rs.wasNull())
	orderReferenceNumber=null; 
break;
			case 3: //orderActionReferenceNumber
	orderActionReferenceNumber=rs.getString(index); 
if(rs.wasNull())
	orderActionReferenceNumber=null; 
break;
			case 4: //customerId
	customerId=rs.getString(index); 
if(rs.wasNull())
	customerId=null; 
break;
			case 5: //orderTypeName
	orderTypeName=rs.getString(index); 
if(rs.wasNull())
	orderTypeName=null; 
break;
			case 6: //orderActionStatus
	orderActionStatus=rs.getString(index); 
if(rs.wasNull())
	orderActionStatus=null; 
break;
			case 7: //reason
	reason=rs.getString(index); 
if(rs.wasNull())
	reason=null; 
break;
			case 8: //reasonFreeText
	reasonFreeText=rs.getString(index); 
if(rs.wasNull())
	reasonFreeText=null; 
break;
			case 9: //orderMode
	orderMode=rs.getString(index); 
if(rs.wasNull())
	orderMode=null; 
break;
			case 10: //serviceId
	serviceId=rs.getString(index); 
if(rs.wasNull())
	serviceId=null; 
break;
			case 11: //serviceType
	serviceType=rs.getString(index); 
if(rs.wasNull())
	serviceType=null; 
break;
		}
	}//end setAttribute()
	
	
    /**
     * Every field here is bound as a string, and a null field is sent as a VARCHAR NULL.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
            switch (rank) {
            case 0: //orderActionId
            if(orderActionId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderActionId);
                    break;           
             case 1: //orderId
            if(orderId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderId);
                    break;           
             case 2: //orderReferenceNumber
            if(orderReferenceNumber==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderReferenceNumber);
                    break;           
             case 3: //orderActionReferenceNumber
            if(orderActionReferenceNumber==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderActionReferenceNumber);
                    break;           
             case 4: //customerId
            if(customerId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, customerId);
                    break;           
             case 5: //orderTypeName
            if(orderTypeName==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderTypeName);
                    break;           
             case 6: //orderActionStatus
            if(orderActionStatus==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderActionStatus);
                    break;           
             case 7: //reason
            if(reason==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, reason);
                    break;           
             case 8: //reasonFreeText
            if(reasonFreeText==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, reasonFreeText);
                    break;           
             case 9: //orderMode
            if(orderMode==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderMode);
                    break;           
             case 10: //serviceId
            if(serviceId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, serviceId);
                    break;           
             case 11: //serviceType
            if(serviceType==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, serviceType);
                    break;           

        }//end switch
    }//end setParameter()
	
	/**
	 * Answers from the current field value, so a field that was never read or set also counts as
	 * null.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: //orderActionId
				return (orderActionId==null);
			case 1: //orderId
				return (orderId==null);
			case 2: //orderReferenceNumber
				return (orderReferenceNumber==null);
			case 3: //orderActionReferenceNumber
				return (orderActionReferenceNumber==null);
			case 4: //customerId
				return (customerId==null);
			case 5: //orderTypeName
				return (orderTypeName==null);
			case 6: //orderActionStatus
				return (orderActionStatus==null);
			case 7: //reason
				return (reason==null);
			case 8: //reasonFreeText
				return (reasonFreeText==null);
			case 9: //orderMode
				return (orderMode==null);
			case 10: //serviceId
				return (serviceId==null);
			case 11: //serviceType
				return (serviceType==null);

		}//end switch
		// Needed only because the switch has no default; mapped indexes 0 to 11 all return
		// earlier.
		return false;
	}//end isNull()
	
	/**
	 * Accepts raw ranks from 0 to _ranks.length - 1 and throws EpiIllegalArgumentException for any
	 * other, so a wrong rank never reaches the switches.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
		{
			String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
	
	// initialize Attribute Ranks Table
	static
	{
		int i;
		// init _atrs and _cols tables
		_atrs = new String[] {"orderActionId","orderId","orderReferenceNumber","orderActionReferenceNumber","customerId","orderTypeName","orderActionStatus","reason","reasonFreeText","orderMode","serviceId","serviceType",};
		_cols = new String[] {"TBORDER_ACTION.ORDER_UNIT_ID","TBORDER.ORDER_UNIT_ID","TBORDER.REFERENCE_NUMBER","TBORDER_ACTION.REFERENCE_NUMBER","TBORDER_ACTION.CUSTOMER_ID","TBORDER_ACTION.ACTION_TYPE","TBORDER_ACTION.STATUS","TBOA_REASON_CODES.REASON","TBORDER_ACTION.REASON_FREE_TEXT","TBORDER.ORDER_MODE","TBAP_ITEM.SERVICE_ID","TBNAME.NAME_TEXT",};
		
		// Sizes _ranks by the number of attributes found for this class and indexes it by each
		// attribute's rank, so those ranks must fit inside that size.
		Attribute[] atrs = Attribute.getAttributes(OQS_HISTORY_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		for (i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Sentinel that stays -1 only if no _atrs entry matches the name.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _atrs.length; j++)
			{
				// The first matching name sets the slot, e.g. orderMode stores 9.
				if (atrName.equals(_atrs[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute without an _atrs entry stops class initialization with
			// EpiIllegalStateException, so adding an attribute needs a new name, column and switch
			// case.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
                throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	/**
	 * Starts at 0, which getLoadTime treats as not yet loaded.
	 */
	private long _loadTime = 0;
	
	public long getLoadTime()
	{
		if (_loadTime > 0)
			return _loadTime;
		else
		{
			String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
		}
	}
	
	public boolean setLoadTime(long loadTime)
	{
		// Keeps the largest value seen and reports whether this call raised it: from 50, a call
		// with 40 returns false and one with 60 returns true.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
}

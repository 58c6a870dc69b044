/*
 * Holds one row whose sixteen nullable fields come from columns of four tables, and moves those
 * values between the row and JDBC. A static initializer builds _ranks, which turns an Attribute's
 * rank into an index into the parallel _atrs/_cols arrays by matching names. getColumnName,
 * setAttribute, setParameter and isNull each resolve their Attribute through checkRank before
 * choosing a field or column. setAttribute copies a ResultSet column into a field, and
 * setParameter binds a field to a PreparedStatement, sending a typed NULL when the field is null.
 * A load time can only move forward through setLoadTime, and getLoadTime throws until a positive
 * one is stored.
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

public class OQS_EXPANDED_TREE_INTERMEDIATE implements JdbcIntermediate
{
	//maps attribute rank to index in _atrs/_cols
	private static final int[] _ranks;
	/**
	 * Attribute names in index order; entry i pairs with entry i of _cols and with case i in each
	 * switch below, so all three must be reordered together.
	 */
	private static final String[] _atrs;
	/**
	 * Table-qualified column for each index, for example index 12 (quantity) is
	 * TBORDER_ACTION.QUANTITY; several attributes read a column with a different name, such as
	 * serviceType from TBNAME.NAME_TEXT.
	 */
	private static final String[] _cols;
	//declare attribute fields
	private String orderUnitId;
	private String orderActionTypeName;
	private Timestamp orderActionDueDate;
	private Timestamp orderActionEarlyDate;
	private String orderActionStatus;
	private String serviceType;
	private String serviceId;
	private Timestamp applicationDate;
	private String subItemDefinition;
	private String parentRelation;
	private String referenceNumber;
	private String configuration;
	/**
	 * Boxed so that a NULL QUANTITY column can be held as null instead of 0.
	 */
	private Integer quantity;
	private String orgOwnerId;
	private String os_extOrderActionRef;
	private String os_secretInd;


	//getter
	public String getorderUnitId()
	{
	
	return orderUnitId; 
} 
	public String getorderActionTypeName()
	{
	
	return orderActionTypeName; 
} 
	public Timestamp getorderActionDueDate()
	{
	
	return orderActionDueDate; 
} 
	public Timestamp getorderActionEarlyDate()
	{
	
	return orderActionEarlyDate; 
} 
	public String getorderActionStatus()
	{
	
	return orderActionStatus; 
} 
	public String getserviceType()
	{
	
	return serviceType; 
} 
	public String getserviceId()
	{
	
	return serviceId; 
} 
	public Timestamp getapplicationDate()
	{
	
	return applicationDate; 
} 
	public String getsubItemDefinition()
	{
	
	return subItemDefinition; 
} 
	public String getparentRelation()
	{
	
	return parentRelation; 
} 
	public String getreferenceNumber()
	{
	
	return referenceNumber; 
} 
	public String getconfiguration()
	{
	
	return configuration; 
} 
	public Integer getquantity()
	{
	
	return quantity; 
} 
	public String getorgOwnerId()
	{
	
	return orgOwnerId; 
} 
	public String getos_extOrderActionRef()
	{
	
	return os_extOrderActionRef; 
} 
	public String getos_secretInd()
	{
	
	return os_secretInd; 
} 

	//setter

	
	public void setorderUnitId(String val)
	{
		orderUnitId=val; 
	} 
	public void setorderActionTypeName(String val)
	{
		orderActionTypeName=val; 
	} 
	public void setorderActionDueDate(Timestamp val)
	{
		orderActionDueDate=val; 
	} 
	public void setorderActionEarlyDate(Timestamp val)
	{
		orderActionEarlyDate=val; 
	} 
	public void setorderActionStatus(String val)
	{
		orderActionStatus=val; 
	} 
	public void setserviceType(String val)
	{
		serviceType=val; 
	} 
	public void setserviceId(String val)
	{
		serviceId=val; 
	} 
	public void setapplicationDate(Timestamp val)
	{
		applicationDate=val; 
	} 
	public void setsubItemDefinition(String val)
	{
		subItemDefinition=val; 
	} 
	public void setparentRelation(String val)
	{
		parentRelation=val; 
	} 
	public void setreferenceNumber(String val)
	{
		referenceNumber=val; 
	} 
	public void setconfiguration(String val)
	{
		configuration=val; 
	} 
	public void setquantity(Integer val)
	{
		quantity=val; 
	} 
	public void setorgOwnerId(String val)
	{
		orgOwnerId=val; 
	} 
	public void setos_extOrderActionRef(String val)
	{
		os_extOrderActionRef=val; 
	} 
	public void setos_secretInd(String val)
	{
		os_secretInd=val; 
	} 


	
	public String getTableName()
	{
		// One comma-separated string naming the four tables that the prefixes in _cols refer to.
		return "TBORDER_ACTION,TBAP_ITEM,TBNAME,TBAP_TECH_GEN";
	}

	
	/**
	 * An out-of-range rank throws in checkRank instead of returning a wrong column; for example,
	 * if quantity's Attribute had rank 3, _ranks[3] would be 12 and this would return
	 * TBORDER_ACTION.QUANTITY.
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
	 * Reads the ResultSet column at the caller's index into the field chosen by the mapped index,
	 * so index must point at the column that getColumnName gives for the same attribute; after
	 * each read, wasNull clears the field when the driver reports SQL NULL.
	 */
	public void  setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		int rank = checkRank(atr);
		switch (rank)
		
		{
			case 0: //orderUnitId
	orderUnitId=rs.getString(index); 
if(rs.wasNull())
	orderUnitId=null; 
break;
			case 1: //orderActionTypeName
	orderActionTypeName=rs.getString(index); 
if(rs.wasNull())
	orderActionTypeName=null; 
break;
			case 2: //orderActionDueDate
	orderActionDueDate=rs.getTimestamp(index); 
if(rs.wasNull())
	orderActionDueDate=null; 
break;
			case 3: //orderActionEarlyDate
	orderActionEarlyDate=rs.getTimestamp(index); 
if(rs.wasNull())
	orderActionEarlyDate=null; 
break;
			case 4: //orderActionStatus
	orderActionStatus=rs.getString(index); 
if(rs.wasNull())
	orderActionStatus=null; 
break;
			case 5: //serviceType
	serviceType=rs.getString(index); 
if(rs.wasNull())
	serviceType=null; 
break;
			case 6: //serviceId
	serviceId=rs.getString(index); 
if(rs.wasNull())
	serviceId=null; 
break;
			case 7: //applicationDate
	applicationDate=rs.getTimestamp(index); 
if(rs.wasNull())
	applicationDate=null; 
break;
			case 8: //subItemDefinition
	subItemDefinition=rs.getString(index); 
if(rs.wasNull())
	subItemDefinition=null; 
break;
			case 9: //parentRelation
	parentRelation=rs.getString(index); 
if(rs.wasNull())
	parentRelation=null; 
break;
			case 10: //referenceNumber
	referenceNumber=rs.getString(index); 
if(rs.wasNull())
	referenceNumber=null; 
break;
			case 11: //configuration
	configuration=rs.getString(index); 
if(rs.wasNull())
	configuration=null; 
break;
			case 12: //quantity
    // getInt yields 0 for SQL NULL, so wasNull is what tells a NULL quantity from a stored 0: NULL
    // leaves quantity null, while 0 gives an Integer of 0.
    int quantity_Val = rs.getInt(index);
    if (rs.wasNull()) { 
        quantity = null;
    } else {
        quantity = new Integer(quantity_Val);
    }
break;
			case 13: //orgOwnerId
	orgOwnerId=rs.getString(index); 
if(rs.wasNull())
	orgOwnerId=null; 
break;
			case 14: //os_extOrderActionRef
	os_extOrderActionRef=rs.getString(index); 
if(rs.wasNull())
	os_extOrderActionRef=null; 
break;
			case 15: //os_secretInd
	os_secretInd=rs.getString(index); 
if(rs.wasNull())
	os_secretInd=null; 
break;
		}
	}//end setAttribute()
	
	
    /**
     * Binds the selected field to parameter position index; a null field goes through setNull with
     * the JDBC type matching the field (VARCHAR, TIMESTAMP or INTEGER), because setNull needs a
     * SQL type code.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
            switch (rank) {
            case 0: //orderUnitId
            if(orderUnitId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderUnitId);
                    break;           
             case 1: //orderActionTypeName
            if(orderActionTypeName==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderActionTypeName);
                    break;           
             case 2: //orderActionDueDate
            if(orderActionDueDate==null)
	pstmt.setNull(index, Types.TIMESTAMP);
else
 pstmt.setTimestamp(index, orderActionDueDate);
                    break;           
             case 3: //orderActionEarlyDate
            if(orderActionEarlyDate==null)
	pstmt.setNull(index, Types.TIMESTAMP);
else
 pstmt.setTimestamp(index, orderActionEarlyDate);
                    break;           
             case 4: //orderActionStatus
            if(orderActionStatus==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orderActionStatus);
                    break;           
             case 5: //serviceType
            if(serviceType==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, serviceType);
                    break;           
             case 6: //serviceId
            if(serviceId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, serviceId);
                    break;           
             case 7: //applicationDate
            if(applicationDate==null)
	pstmt.setNull(index, Types.TIMESTAMP);
else
 pstmt.setTimestamp(index, applicationDate);
                    break;           
             case 8: //subItemDefinition
            if(subItemDefinition==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, subItemDefinition);
                    break;           
             case 9: //parentRelation
            if(parentRelation==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, parentRelation);
                    break;           
             case 10: //referenceNumber
            if(referenceNumber==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, referenceNumber);
                    break;           
             case 11: //configuration
            if(configuration==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, configuration);
                    break;           
             case 12: //quantity
            // intValue is called only after the null check, so a null quantity never reaches the
            // unboxing and throws NullPointerException.
            if(quantity==null)
	pstmt.setNull(index, Types.INTEGER);
else
 pstmt.setInt(index, quantity.intValue());
                    break;           
             case 13: //orgOwnerId
            if(orgOwnerId==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, orgOwnerId);
                    break;           
             case 14: //os_extOrderActionRef
            if(os_extOrderActionRef==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, os_extOrderActionRef);
                    break;           
             case 15: //os_secretInd
            if(os_secretInd==null)
	pstmt.setNull(index, Types.VARCHAR);
else
 pstmt.setString(index, os_secretInd);
                    break;           

        }//end switch
    }//end setParameter()
	
	/**
	 * True when the selected field holds null, either because setAttribute read SQL NULL or
	 * because nothing has set it yet.
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch (rank)
		{
			case 0: //orderUnitId
				return (orderUnitId==null);
			case 1: //orderActionTypeName
				return (orderActionTypeName==null);
			case 2: //orderActionDueDate
				return (orderActionDueDate==null);
			case 3: //orderActionEarlyDate
				return (orderActionEarlyDate==null);
			case 4: //orderActionStatus
				return (orderActionStatus==null);
			case 5: //serviceType
				return (serviceType==null);
			case 6: //serviceId
				return (serviceId==null);
			case 7: //applicationDate
				return (applicationDate==null);
			case 8: //subItemDefinition
				return (subItemDefinition==null);
			case 9: //parentRelation
				return (parentRelation==null);
			case 10: //referenceNumber
				return (referenceNumber==null);
			case 11: //configuration
				return (configuration==null);
			case 12: //quantity
				return (quantity==null);
			case 13: //orgOwnerId
				return (orgOwnerId==null);
			case 14: //os_extOrderActionRef
				return (os_extOrderActionRef==null);
			case 15: //os_secretInd
				return (os_secretInd==null);

		}//end switch
		// Mapped indexes run from 0 to 15 and each has a case, but Java still needs a return after
		// a switch with no default.
		return false;
	}//end isNull()
	
	/**
	 * Rejects a negative rank or one at least _ranks.length with EpiIllegalArgumentException,
	 * built from message 42 and the attribute name; otherwise returns the mapped index into
	 * _atrs/_cols.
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
		// Runs once when the class loads; the lookup below reads _atrs, so _atrs must be assigned
		// before the loop.
		int i;
		// init _atrs and _cols tables
		_atrs = new String[] {"orderUnitId","orderActionTypeName","orderActionDueDate","orderActionEarlyDate","orderActionStatus","serviceType","serviceId","applicationDate","subItemDefinition","parentRelation","referenceNumber","configuration","quantity","orgOwnerId","os_extOrderActionRef","os_secretInd",};
		_cols = new String[] {"TBORDER_ACTION.ORDER_UNIT_ID","TBORDER_ACTION.ACTION_TYPE","TBORDER_ACTION.DUE_DATE","TBORDER_ACTION.EARLY_DATE","TBORDER_ACTION.STATUS","TBNAME.NAME_TEXT","TBAP_ITEM.SERVICE_ID","TBORDER_ACTION.APPLICATION_DATE","TBAP_ITEM.ITEM_DEF_ID","TBORDER_ACTION.PARENT_RELATION","TBORDER_ACTION.REFERENCE_NUMBER","TBORDER_ACTION.CONFIGURATION","TBORDER_ACTION.QUANTITY","TBORDER_ACTION.ORG_OWNER_ID","TBORDER_ACTION.EXT_REF_NUM","TBAP_TECH_GEN.SECRET_IND",};
		
		// Each Attribute's own rank is used directly as a slot in _ranks, so the ranks must lie
		// from 0 to atrs.length - 1.
		Attribute[] atrs = Attribute.getAttributes(OQS_EXPANDED_TREE_INTERMEDIATE.class);
		_ranks = new int[atrs.length];
		for (i = 0; i < atrs.length; i++)
		{
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched so that a name missing from _atrs can be detected after
			// the inner search.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _atrs.length; j++)
			{
				// Linear search where the first equal name wins; an attribute named serviceId, for
				// example, stores 6.
				if (atrName.equals(_atrs[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// A name with no entry in _atrs throws EpiIllegalStateException, and because this runs
			// in a static initializer the class then fails to initialize.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
                throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	/**
	 * 0 means no load time has been recorded.
	 */
	private long _loadTime = 0;
	
	public long getLoadTime()
	{
		// Before any successful setLoadTime the value is still 0, so this throws
		// EpiIllegalArgumentException instead of returning it.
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
		// Accepts only a strictly later time, so the value never goes back: with 100 stored,
		// setLoadTime(90) returns false and keeps 100, while setLoadTime(120) stores 120 and
		// returns true; zero or a negative argument never replaces the initial 0.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
}

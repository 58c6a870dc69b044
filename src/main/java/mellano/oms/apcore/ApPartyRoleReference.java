/*
 * Persistent record holding an involvement id, an assigned product id, a party role id and start
 * and end dates. create goes through the Factory, while find goes straight to the data manager by
 * primary key. getNewInvolvementID draws the next id from the database name service registered as
 * APPartyRoleInvolvementIdService. It reports the outcome through the caller's ErrorCodeHolder
 * instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;

public abstract class ApPartyRoleReference extends IlEntity implements Persistent
{

	public abstract String getInvolvementID();

	public abstract void setInvolvementID(String involvementID);

	public abstract String getAssignedProductID();

	public abstract void setAssignedProductID(String param);

	public abstract String getPartyRoleID();

	public abstract void setPartyRoleID(String param);

	public abstract Date getStartDate();

	public abstract void setStartDate(Date start);

	public abstract Date getEndDate();

	public abstract void setEndDate(Date end);

	public static final String atch$ApPartyRoleReference$PrimaryKey = "ObjName";

	/**
	 * The Factory result is cast straight to this type, so callers get an ApPartyRoleReference
	 * rather than a plain IlEntity as find returns.
	 */
	static public ApPartyRoleReference create(String pk) throws DataManagerException
	{
		return ((ApPartyRoleReference) mellano.oms.infra.Factory.Create(ApPartyRoleReference.class, pk));
	}

	static public IlEntity find(String pk)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(ApPartyRoleReference.class, pk));
	}

	/**
	 * Both plain failure cases, a missing name service and a null id, push message 170, set
	 * oStatus to errorCN and return null. Callers must check oStatus or the null result before
	 * using the id.
	 */
	public static String getNewInvolvementID(ErrorCodeHolder oStatus)
	{
		try
		{
			DatabaseNameService nameService = mellano.oms.infra.DatabaseNameService.find("APPartyRoleInvolvementIdService");
			if (nameService == null)
			{
				IlMessage msg = new IlMessage(170);
				IlSession.getSession().getMessageStack().push(msg);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}

			String newId = nameService.getNextId();
			if (newId == null)
			{
				IlMessage msg = new IlMessage(170);
				IlSession.getSession().getMessageStack().push(msg);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			oStatus.value = ErrorCode.successCN;
			return newId;
		}
		catch (Exception e)
		{
			// On an exception message 3009 is pushed, oStatus is set to errorCN and null is
			// returned.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
	}
}

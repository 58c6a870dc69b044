/*
 * Provides one shared, lazily created CpeInventoryInterface through which callers send a CPE
 * availability check. getInstance and getCpeInventoryInstance build the object once through
 * Factory.CreateAnon. cpeCheckAvailability packs the request and response entities into the list
 * shapes the inherited callInterface takes, under the call name in cpeCheckAvailabilityCN.
 * Failures are not thrown: they are pushed onto the session message stack and become a null
 * instance or an errorCN result.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class CpeInventoryInterface extends Interface  implements BusinessObject
{

	public static final java.lang.String atch$CpeInventoryInterface$PrimaryKey = "ObjName";


	public static  Interface find(String pk)
	{
		return (Interface)DataManagerFactory.get().findByPrimaryKey(CpeInventoryInterface.class,pk);
	}

	public static  Interface create(String pk) throws DataManagerException
	{
		return (Interface)DataManagerFactory.get().create(CpeInventoryInterface.class,pk);
	}


	/**
	 * Volatile so that a thread reading it outside the lock in getCpeInventoryInstance sees an
	 * object fully built by createCpeInventoryInstance.
	 */
	static private volatile CpeInventoryInterface interfaceObj = null;
	static final public String cpeCheckAvailabilityCN = "CpeCheckAvailability";

	static public Interface getInstance()
	{
		return getCpeInventoryInstance();
	}

	static public CpeInventoryInterface getCpeInventoryInstance()
	{
		CpeInventoryInterface inst = null;
		try
		{
			// The unlocked check keeps the usual path free of synchronization;
			// createCpeInventoryInstance checks again under the lock, so two racing threads create
			// only one object.
			if (interfaceObj == null) 
				createCpeInventoryInstance();
			inst = interfaceObj;

		}
		catch (Exception e)
		{
			// After a failure the caller gets null, so callers must check the result.
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return inst;
	}

	static synchronized private void createCpeInventoryInstance()
	{
		if(interfaceObj == null) 
			interfaceObj = (CpeInventoryInterface) Factory.CreateAnon(CpeInventoryInterface.class);
	}

	public ErrorCode cpeCheckAvailability(IlEntity requestInfo,IlEntity responseInfo) 
	{
		ErrorCode returnCode = null;
		try
		{
			// The response entity is the only entry of an output list wrapped in a holder, while
			// the request travels as a one-element typed list.
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(responseInfo);
			ListSetHolder outListH = new ListSetHolder(outList);
			returnCode = callInterface(cpeCheckAvailabilityCN, 
					EpiCollections.singletonTypedListSet(IlEntity.class,requestInfo),outListH);
			outList = new ProtectableListSet(outListH.value);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// Any exception while building the lists or making the call yields errorCN instead of
			// propagating.
			returnCode = ErrorCode.errorCN;
		}
		return returnCode;
	}
}

/*
 * Provides one shared, lazily created DirectoryInterface through which callers reach the directory
 * system with two calls: fetching a directory listing and sending a notification about an
 * activity. getDirInstance creates the object once under a lock. Each call method passes its name
 * constant, a one-element request list and an output holder to the inherited callInterface.
 * Exceptions are pushed to the session message stack and come back as errorCN, or as a null
 * instance from getDirInstance.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.osswitch.DispDirectoryListing;

public abstract class DirectoryInterface extends Interface   implements BusinessObject
{
	public static final java.lang.String atch$DirectoryInterface$PrimaryKey = "ObjName";

	public static  Interface find(String pk)
	{
		return (Interface)DataManagerFactory.get().findByPrimaryKey(DirectoryInterface.class,pk);
	}

	public static  Interface create(String pk) throws DataManagerException
	{
		return (Interface)DataManagerFactory.get().create(DirectoryInterface.class,pk);
	}

	/**
	 * Volatile so that the unlocked read in getDirInstance sees an object fully built by
	 * createDirInstance.
	 */
	static private volatile DirectoryInterface interfaceObj = null;
	static final public String getDirectoryListingCN = "GetDirectoryListing";
	static final public String notifyDirectorySystemCN = "NotifyDirectorySystem";

	static public DirectoryInterface getDirInstance()
	{
		DirectoryInterface inst = null;
		try
		{
			if (interfaceObj == null) 
				createDirInstance();
			inst = interfaceObj;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Null after a failed creation, so callers must check before calling on it.
		return inst;

	}

	static synchronized private void createDirInstance()
	{
		// The second check inside the synchronized method stops two threads that both saw null
		// from each creating an object.
		if (interfaceObj == null) 
			interfaceObj = (DirectoryInterface) Factory.CreateAnon(DirectoryInterface.class);
	}

	public ErrorCode getDirectoryListing(DispDirectoryListing directory) 
	{
		ErrorCode returnCode = null;
		try
		{
			// The same DispDirectoryListing object is both the single request entry and the only
			// entry of the output holder.
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(directory);
			ListSetHolder outListH = new ListSetHolder(outList);
			returnCode = callInterface(getDirectoryListingCN, 
					EpiCollections.singletonTypedListSet(IlEntity.class,directory),outListH);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			returnCode = ErrorCode.errorCN;
		}
		return returnCode;
	}

	/**
	 * Here the caller supplies the output holder itself and keeps a reference to it, unlike
	 * getDirectoryListing, which builds its holder locally.
	 */
	public ErrorCode notifyDirectorySystem(IlEntity activity,ListSetHolder io_statusObj) 
	{
		ErrorCode returnCode = null;
		try
		{
			returnCode = callInterface(notifyDirectorySystemCN, 
					EpiCollections.singletonTypedListSet(IlEntity.class,activity),io_statusObj);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			returnCode = ErrorCode.errorCN;
		}
		return returnCode;
	}

}

/*
 * Provides one shared, lazily created DocumentInterface whose only call notifies the document
 * management system. getDocInstance builds the object once under a lock.
 * notifyDocumentManagementSystem wraps the request entity as a one-element typed list and the
 * status entity in an output holder, then passes both with the call name to the inherited
 * callInterface. Errors are pushed to the session message stack and become a null instance or
 * errorCN.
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

public abstract class DocumentInterface extends Interface   implements BusinessObject
{

	public static final java.lang.String atch$DocumentInterface$PrimaryKey = "ObjName";


	public static  Interface find(String pk)
	{
		return (Interface)DataManagerFactory.get().findByPrimaryKey(DocumentInterface.class,pk);
	}

	public static  Interface create(String pk) throws DataManagerException
	{
		return (Interface)DataManagerFactory.get().create(DocumentInterface.class,pk);
	}


	/**
	 * Volatile; read without a lock in getDocInstance and written only inside the synchronized
	 * createDocInstance.
	 */
	static private volatile DocumentInterface interfaceObj = null;
	static final public String notifyDocumentManagementSystemCN = "NotifyDocumentManagementSystem";

	static public DocumentInterface getDocInstance()
	{
		DocumentInterface inst = null;
		try
		{
			if (interfaceObj == null) 
				createDocInstance();
			inst = interfaceObj;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);

		}
		return inst;

	}

	static synchronized private void createDocInstance()
	{
		// Rechecked under the lock so that only the first caller creates the instance.
		if(interfaceObj==null) 
			interfaceObj = (DocumentInterface) Factory.CreateAnon(DocumentInterface.class);
	}

	public ErrorCode notifyDocumentManagementSystem (IlEntity requestInfo,IlEntity statusObj) 
	{
		ErrorCode returnCode = null;
		try
		{
			// The caller's statusObj is the only entry of the output list; the holder is local and
			// is not returned.
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(statusObj);
			ListSetHolder outListH = new ListSetHolder(outList);
			returnCode = callInterface(notifyDocumentManagementSystemCN, 
					EpiCollections.singletonTypedListSet(IlEntity.class,requestInfo),outListH);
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

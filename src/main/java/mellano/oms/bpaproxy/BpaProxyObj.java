/*
 * Abstract cache-managed entity keyed by its ObjName. Its find and create go through the
 * DataManagerFactory data manager, and getNewId draws fresh ids from the "BPA_PROXY_OBJ" name
 * service.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class BpaProxyObj extends IlEntity
        implements BusinessObject
{

	/**
	 * Metadata constants marking the class as cache managed and naming ObjName as its primary key.
	 */
	public static final String atch$BpaProxyObj$CacheManagedClass="Yes";
	public static final String atch$BpaProxyObj$PrimaryKey="ObjName";
	public static IlEntity find ( String FieldValue )
	{

		return (IlEntity) DataManagerFactory.get()
			.findByPrimaryKey( BpaProxyObj.class, FieldValue  );

	}

	public static IlEntity create (String pkValue) throws DataManagerException
	{
		return  (IlEntity) DataManagerFactory.get().create( BpaProxyObj.class , pkValue);
	}

	/**
	 * Returns the next id with oStatus set to successCN. A missing name service or a null next id
	 * pushes message 472 with an empty string list, sets errorCN and returns null. An exception is
	 * reported as message 3009 and returns null with oStatus left unassigned.
	 */
	public static String getNewId(ErrorCodeHolder oStatus) {
		try {
            DatabaseNameService instance = DatabaseNameService.find("BPA_PROXY_OBJ");
			String newId = null;
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = 
			   session.getMESSAGE_STACKVal();
			
			if (instance == null) {
				msgStack.push(472, 
							new TypedList(String.class),
							null,
							null,
							null,
							null,
							0);
				
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			
			newId = instance.getNextId();
			if (newId == null) {
								
				msgStack.push(472, 
							new TypedList(String.class),
							null,
							null,
							null,
							null,
							0);
				
				oStatus.value = ErrorCode.errorCN;
				return null;				
			}
		    oStatus.value = ErrorCode.successCN;
			return Utils.strCast(newId);
	    }catch (Exception e) {
			
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}    	
     return null;
    }
}

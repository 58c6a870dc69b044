/*
 * Billing cease notification built on NotifyBillingBase. Its init completes the activity
 * immediately with success instead of waiting on a form. Any exception is pushed as message 3009,
 * and errorCN is returned.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

public abstract class NotifyBillingCease extends NotifyBillingBase implements BusinessObject, NeedsAssignment
{
	public static IlEntity find(String PK)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyBillingCease.class, PK);
	}
	public static IlEntity create(String PK) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(NotifyBillingCease.class, PK);
	}
	public static final String atch$NotifyBillingCease$PrimaryKey = "ObjName";
			
	 /**
	  * io_isToPromptForm is ignored. complete runs before the status holder is set, so an
	  * exception from it leaves o_status unset while the error is reported.
	  */
	 protected ErrorCode init(mellano.epi.util.params.BooleanHolder io_isToPromptForm, ActivityCompletionStatusHolder o_status)
	 {        
		try 
	    { 
	        complete(ActivityCompletionStatusTP.Success);  // pass the form 				
	    	o_status.value = ActivityCompletionStatusTP.Success;
	    	        
			return ErrorCode.successCN;
	    }
		 
	    catch (Exception ex)
	    {
	    	IlMessage msg = new IlMessage(3009,ex,true);        
			IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;         	
	    }
	 }		
}

/*
 * Carries a response from an external system to the activity machinery. New creates an anonymous
 * instance, stores the data as a String or as an object and the context as a String or a Context,
 * then calls init. init passes the stored context and this response to
 * Interface.getInstance().readContext, and New returns null unless that returns successCN.
 * performMethod hands the response, the assignment and the holders to
 * ActivityManager.handleResponse.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ExternalResponse;
import mellano.oms.ahi.Assignment;
import mellano.oms.alcore.Cookie;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.omscontext.Context;

public abstract class AsyncResponse extends Cookie implements Persistent, NonTransactional,ExternalResponse
{


	public static final String atch$AsyncResponse$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AsyncResponse.class,pk);
	}

	public static IlEntity create(String pk) throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(AsyncResponse.class,pk);
	}

	public static AsyncResponse New(Object data, Object context)
	{
		try {

			AsyncResponse asyncResponse = (AsyncResponse)Factory.CreateAnon(AsyncResponse.class);
			// Null or non-String data goes to setdataObject.
			if (data instanceof String)
				asyncResponse.setdata((String)data);
			else 
				asyncResponse.setdataObject(data);

			// A context that is neither a String nor a Context fails the cast, which ends as
			// message 3009 and null.
			if (context instanceof String)
				asyncResponse.setcontext((String)context);
			else 
				asyncResponse.setContextObj((Context)context);

			if (asyncResponse.init() != ErrorCode.successCN) {
				return null;
			}
			return asyncResponse;
		}  catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;	
	}

	protected ErrorCode init()
	{
		try {

			Object context = null;

			// The object context, when set, is used in preference to the String one.
			if (getContextObj() != null)
				context = getContextObj();
			else 
				context = getcontext();


			return Interface.getInstance().readContext(context, this);

		} catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	@Override
	public ErrorCode performMethod(Assignment assignment, BooleanHolder io_oCompleteSFActivity, ActivityCompletionStatusHolder io_oCompletionStatus)
	{
		try {
			// Any exception is reported as 3009 and turned into errorCN instead of propagating to
			// the caller.
			return ActivityManager.getInstance().handleResponse(this, assignment, io_oCompleteSFActivity, io_oCompletionStatus);      
		} catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;	
	}
}

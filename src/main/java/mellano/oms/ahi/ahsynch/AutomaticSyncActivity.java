/*
 * Adds asynchronous response handling to the negotiable sync activity. An incoming response is
 * treated as a Cookie and processed, and on success all other sync activities are then processed
 * in turn.
 */
package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ExternalResponse;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.alcore.Cookie;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public abstract class AutomaticSyncActivity extends NegotiableSyncActivity implements BusinessObject, NeedsAssignment {

  public static final String atch$AutomaticSyncActivity$PrimaryKey = "ObjName";
  private static final Log _log = LogManagerCls.findLog(AutomaticSyncActivity.class);

  public static IlEntity find(String pk) { return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AutomaticSyncActivity.class, pk); }
  public static IlEntity create(String pk) throws DataManagerException { return (IlEntity) DataManagerFactory.get().create(AutomaticSyncActivity.class, pk); }

    /**
     * Method:  handleAsyncResponse
     * Description:
     *     Passes the response as a Cookie to performAsyncResponse.
     *
     */
      public ErrorCode handleAsyncResponse(ExternalResponse response, BooleanHolder io_oStatus,ActivityCompletionStatusHolder io_completionStatus){


		// The cast is outside any try block, so a response that is not a Cookie throws
		// ClassCastException to the caller; null passes the cast.
		return performAsyncResponse((Cookie)response, io_oStatus, io_completionStatus);
	}

	 public ErrorCode performAsyncResponse(Cookie response,BooleanHolder io_oStatus,ActivityCompletionStatusHolder io_completionStatus) {

	     try {

			  // The other sync activities run only when this response is processed successfully,
			  // and their result becomes the return value. An exception from either step is
			  // reported as message 3009 with errorCN.
			  if( processAsyncResponse(response, io_oStatus, io_completionStatus) == ErrorCode.successCN)
			  {
				  return processAllOtherSyncActivities();
			  }
			  else
			  {
				  return ErrorCode.errorCN;
			  }
		  }
		  catch(Exception e)
		  {
			IlMessage msg = new IlMessage(3009,e,true);
	    	IlSession.getSession().getMessageStack().push(msg);

	    	return ErrorCode.errorCN;
	    }
	}


}

/*
 * Supplies the negotiable layer of sync activities as thin delegations to inherited behaviour:
 * committing entity data, processing all sync activities, converting them to automatic, and
 * starting negotiation on init.
 */
package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public abstract class NegotiableSyncActivity extends Sync implements BusinessObject, NeedsAssignment {

  public static final String atch$NegotiableSyncActivity$PrimaryKey = "ObjName";
  protected static final Log _log = LogManagerCls.findLog(NegotiableSyncActivity.class);

  public static IlEntity find(String pk) { return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiableSyncActivity.class, pk); }
  public static IlEntity create(String pk) throws DataManagerException { return (IlEntity) DataManagerFactory.get().create(NegotiableSyncActivity.class, pk); }

  protected ErrorCode commitActivity(ActivityCompletionStatusHolder o_completionStatus )
  {
	 return commitEntityData(o_completionStatus);
  }

  /**
   * Exposes the inherited processAllSyncActivities under a class-prefixed name and passes both
   * arguments through unchanged.
   */
  protected ErrorCode NegotiableSyncActivity_processAllSyncActivities(String stepInstanceId,boolean includeThis)
  {
	  return processAllSyncActivities(stepInstanceId, includeThis);
  }

   /**
    * Forwards to the no-argument overload, so role does not change the result. Exceptions become
    * message 3009 with errorCN, while a returned error code passes through as it is.
    */
   protected ErrorCode convertAllSyncActivitiesToAutomatic( String role)
   {
      try
      {
	       return convertAllSyncActivitiesToAutomatic( );
      }
      catch(Exception e)
      {
              IlMessage msg = new IlMessage(3009,e,true); //3009 internal error
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
      }
   }



	/**
      * Method:  initActivity
      * Description: Basic mechanism that invokes the startNegotiation
      */
	public ErrorCode initActivity(BooleanHolder ioIsToPromptForm,ListSetHolder oDisplayInfo) {
		// Only the prompt holder reaches startNegotiation, whose code is returned; oDisplayInfo is
		// not written here.
		return startNegotiation(ioIsToPromptForm);
	}

}

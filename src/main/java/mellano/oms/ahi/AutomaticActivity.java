package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Automatic;
import mellano.ofc.process.ExternalResponse;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ValidationStageTP;

import java.util.ArrayList;
import java.util.List;

/**
 * AutomaticActivity - AutomaticActivity is a class that must inherit from
 * <DL>
 *  <DT>Must Inherit</DT>
 *  <DD>
 *  NegotiableActivity
 * </DD>
 * </DL>
 */


public abstract class AutomaticActivity extends NegotiableActivity implements Automatic, BusinessObject, OnCreate, OnLoad, NeedsAssignment
{
public static final String atch$AutomaticActivity$PrimaryKey = "ObjName";

/**   find entity by id.
**    @param pk Note: the PK type is String
**/
public static IlEntity find( String pk )
{
	// The lookup is keyed by this class and a String primary key, and the result is cast to
	// IlEntity.
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey( AutomaticActivity.class, pk );
}

/**
create entity with the given id
** @param pk Note: the PK type is String
**/
public static IlEntity create( String pk ) throws DataManagerException
{
	return (IlEntity) DataManagerFactory.get().create( AutomaticActivity.class, pk );
}


/**
 * Run an AutomaticActivity object including automatic processing and completion.
 * If the method succeeds, oCompleteActivity and oCompletionStatus returns the outcome of the Init.
 * @param oCompleteActivity Boolean
 * @param oCompletionStatus ActivityCompletionStatus
 *
 */

public  ErrorCode run( final BooleanHolder oCompleteActivity, final ActivityCompletionStatusHolder oCompletionStatus)  {
 // Calls init directly rather than going through ActivityManager. Unless init is overridden, the
 // activity completes with Success.
 return init(oCompleteActivity,oCompletionStatus);
}

 
/**
 * Runs the activity through the ActivityManager
  */
 public ErrorCode runAutomatic() {
   // Unlike run, this hands the activity to ActivityManager instead of calling init itself.
   return initAuthomaticActivityHandler();
  }
 
 
  
  /**
     * Run the automatic activity through the ActivityManager.
     * @return ErrorCode 
     */

    public ErrorCode initAuthomaticActivityHandler() {
        return ActivityManager.getInstance().runAutomaticActivity(this);
    }
  
/**
 * This method is where the processing for the activity should happen.
 *
 * @param ioIsToPromptForm BooleanHolder  An indicator if the form should be prompted once the init ends
 * @param oStatus ActivityCompletionStatusHolder  activity completion status.
 * @return ErrorCode success / error.
 */
 @Override
protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {

  try {

    // Both outputs are set before complete is called, so if complete throws, the holders still
    // read true and Success even though an error is returned.
    ioIsToPromptForm.value = true;
    oStatus.value = ActivityCompletionStatusTP.Success;
    if (complete(oStatus.value) == ErrorCode.errorCN) { return ErrorCode.errorCN; }
    return ErrorCode.successCN;
  } catch (Exception ex) {
      // An exception never propagates from here. It becomes message 3009 on the session stack, and
      // errorCN is returned.
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  
}

  
  /**
 * continuation indicator
 *
 * @return true if the negotiation should continue.
 */
protected boolean continueNegotiation() {
  
  // Always true unless a subclass overrides updateContinueOA.
  return updateContinueOA();
}

 protected boolean updateContinueOA() {
  
  
  
  return true;
}

  /**
 * Complete Activity.
 * Start the transaction and complete the activity
 * @param iStepInstanceId String the Step Instance ID of the OA to complete.
 * @param iCompletionStatus ActivityCompletionStatus the completion status for the activity.
 * @return ErrorCode.
 */
public ErrorCode completeSemiFinalActivity( final String iStepInstanceId,
                                            final ActivityCompletionStatusTP.ActivityCompletionStatus iCompletionStatus) {

  boolean inTransaction = false;
  try {
      
   ErrorCode retStatus = ErrorCode.errorCN;
      // Start transaction
     if ( startTransaction() == ErrorCode.errorCN) {return ( ErrorCode.errorCN );}
      inTransaction = true;
      // The transaction is started before completing. A failed complete is rolled back with
      // endTransaction(false), while a successful one is committed with endTransaction(true).
      retStatus= complete(iCompletionStatus);
      if ( retStatus == ErrorCode.errorCN) { inTransaction = false; IlSession.endTransaction(false);return ( ErrorCode.errorCN );}
    inTransaction = false;
    IlSession.endTransaction(true);
    return( ErrorCode.successCN );
 } catch ( Exception ex) {
    if (inTransaction) {
      try { IlSession.endTransaction(false); } catch (Exception rollbackEx) { /* the original error is reported below */ }
    }
    IlMessage msg = new IlMessage(3009, ex, true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}
/**
   * isValidForManuallyComplition.
   * Check if the activity is valid for manual completion.
   *
   * @param  iStepInstanceId String
   * @return The completion status OK or NOT
   */
public static boolean isValidForManuallyComplition(final String iStepInstanceId) {
    try {

        
        // A null id pushes message 145, and an unknown task pushes 3226. Both return false rather
        // than throwing.
        if (iStepInstanceId == null) { IlMessage msg = new IlMessage(145); IlSession.getSession().getMESSAGE_STACKVal().push(msg); return false; }

         ActivityManager manager = ActivityManager.getInstance();
         ProcessTask task = manager.getTask(iStepInstanceId);

         if (task == null)
        { IlMessage msg = new IlMessage(3226); IlSession.getSession().getMessageStack().push(msg); return false; }
      
         return manager.isValidForManualCompletion(task);

         } 
 catch (Exception ex) {
         IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg); return false;
 }
 
 
 
 
}

/**
   * doManualCompletion method.
   * Complete the activity manually with the given completion status.
   *
   * @param  iCompletionStatus ActivityCompletionStatus
   * @return success/error.
   */
public ErrorCode doManualCompletion(final ActivityCompletionStatusTP.ActivityCompletionStatus   iCompletionStatus) {
    try {
        // The status is wrapped in a new holder, so any status written back by completeManually
        // does not reach the caller.
        return completeManually( new ActivityCompletionStatusHolder(iCompletionStatus));
     } catch (Exception ex) {
     IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);  return ErrorCode.errorCN;
 }
  
 
}

/**
   * completeActivity method.
   * Complete the activity by setting its status
   *
   * @param iCompletionStatus ActivityCompletionStatus
   * @return success/error.
   */
 
protected ErrorCode completeActivity(final ActivityCompletionStatusTP.ActivityCompletionStatus iCompletionStatus) {
    try {
        ErrorCode retStatus = ErrorCode.errorCN;
        retStatus = complete(iCompletionStatus);
        return retStatus;
    
        } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);  return ErrorCode.errorCN;
}
  
 
 
 

}
/**
   * setActivityCompletionStatusForOA.
   * Does nothing and returns success.
   *
   * @param  iOrderActionId String
   * @param  iStatus  ActivityCompletionStatus
   * @return success/error.
   */
 public ErrorCode setActivityCompletionStatusForOA(   final String iOrderActionId, final ActivityCompletionStatusTP.ActivityCompletionStatus   iStatus) { 
    // Always returns success, and both arguments are ignored.
    try{return ErrorCode.successCN; } catch (Exception ex) { IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg); return ErrorCode.errorCN;
 }
  
}
   
   
   
   /**
  * Resets the task log of this activity.
  *
  * @return ErrorCode success/error
       */

 protected ErrorCode resetTaskLog() {
  
  // Delegates to resetAssignmentLog, so a subclass may override either method.
  return  resetAssignmentLog();
  
}



    protected ErrorCode resetAssignmentLog() {
        return ActivityManager.getInstance().resetTaskLog( this );
    }
   
   
   
   
   
       /**
   * Runs the compatibility rules for the automatic activity.
   *
   * @return ErrorCode success / error /warning.
   */

 public ErrorCode runRulesForAutomatic() {

 ErrorCode stat;
   // When rules are not allowed, this returns success without selecting, checking or removing
   // anything.
   if (isRulesAllowed()) {
     // If the mandatory items cannot be selected, the result is a warning, and the rules and the
     // removal are skipped.
     if (getbaseItemForRules().setSelectedAllMandatory() == ErrorCode.errorCN)
        return ErrorCode.warningCN;

        List validationStage = new ArrayList();
        validationStage.add(ValidationStageTP.COMPLETE_BMC);
        validationStage.add(ValidationStageTP.COMPLETION);

        RulesParameters rulesParam = RulesParameters.createRulesParameters(getGUIFormNamesVal(), validationStage);

       stat = getbaseItemForRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(
       getitemTypes(), getrelationRoles(), getassociationTypes(), false, rulesParam);

      // After a rule error the failure hook always runs. Only a false result from postEditRules
      // turns it into an error. Otherwise processing goes on to remove the unselected items.
      if (stat == ErrorCode.errorCN) {
        onCompatibilityRulesFailure();
        if (!postEditRules()) return ErrorCode.errorCN;
      }

    /*Remove unselected items*/
      if (getbaseItemForRules().removeUnselectedItems() == ErrorCode.errorCN)
        return ErrorCode.errorCN;
   }
   return ErrorCode.successCN;
}

public ErrorCode handleAsyncResponse(final ExternalResponse response, final BooleanHolder io_oStatus, final ActivityCompletionStatusHolder io_completionStatus)
  {
    // Any status other than success is returned as is, and the other synchronized activities are
    // not processed.
    ErrorCode status = processAsyncResponse(response, io_oStatus, io_completionStatus);
    if(status != ErrorCode.successCN)
    {
      return status;
    }

    // Only activities that are both marked synchronized and implement SynchronizableSingleInst
    // process the other synchronized activities, and that result replaces success.
    if(isMarkedAsSynchronized() && this instanceof SynchronizableSingleInst)
    {
      return processAllOtherSyncActivities();
    }

    return status;
  }


}
